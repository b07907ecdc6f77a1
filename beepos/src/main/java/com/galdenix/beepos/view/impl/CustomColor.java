/*
 * Both added methods wrap the text in html and nobr tags and put text2 after text1 with one space,
 * in italics; the first also colours it red, while the second keeps the label's colour.
 */
package com.galdenix.beepos.view.impl;

/**
 * HTML label texts for the POS screens. The common forms (getCustomTextColor, -2, -3, -Exit,
 * -Mandatory) come from the restore tool's CustomColor; this class adds the no-wrap variants.
 * Arguments go in unescaped.
 */
public class CustomColor extends com.galdenix.beepos.restore.ui.CustomColor {

    /** As getCustomTextColor, but the text is kept on one line. */
    public static String getCustomTextColorNoWrap(String text1, String text2) {
        // ("Bayar", "(F5)") gives "Bayar" followed by an italic red " (F5)", all on one line.
        return "<html><nobr>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></nobr></html>";
    }

    /** As getCustomTextColor2, but the text is kept on one line. */
    public static String getCustomTextColor2NoWrap(String text1, String text2) {
        return "<html><nobr>" + text1 + "<i> " + text2 + "</i></nobr></html>";
    }
}
