/*
 * Reads the decimal and grouping separator characters from the JVM's default FORMAT-category
 * locale, looking the symbols up again on each call so a later change of the default locale is
 * picked up.
 */
package com.galdenix.bee.bl.format;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormats {

    public NumberFormats() {
    }

    /**
     * getDecimalSeparator.
     *
     * @return char
     */
    public static char getDecimalSeparator() {
        java.text.DecimalFormatSymbols symbols =
                java.text.DecimalFormatSymbols.getInstance(Locale.getDefault(Locale.Category.FORMAT));
        return symbols.getDecimalSeparator();
    }

    /**
     * getGroupingSeparator.
     *
     * @return char
     */
    public static char getGroupingSeparator() {
        java.text.DecimalFormatSymbols symbols =
                java.text.DecimalFormatSymbols.getInstance(Locale.getDefault(Locale.Category.FORMAT));
        return symbols.getGroupingSeparator();
    }
}
