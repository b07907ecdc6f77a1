/*
 * Fixes the pattern once in the constructor; HH is the 24-hour clock, so 9:15 PM shows as
 * 21:15:00.
 */
package com.galdenix.bee.bl;

import com.borland.dx.text.DateFormatter;

/**
 * Column formatter for timestamps: day, month, year and time to the second, e.g.
 * "31/01/2024 09:15:00".
 */
public class BTimeStampFormatter extends DateFormatter {

    public BTimeStampFormatter() {
        applyPattern("dd/MM/yyyy HH:mm:ss");
    }
}
