/*
 * Static helpers that join caller text into HTML strings, which Swing labels and buttons render as
 * styled text; the red used throughout is rgb(192,0,15).
 */
package com.galdenix.beepos.updater.ui;

public class CustomColor {

    public static String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    public static String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * First text in italic red, second in black, third in italic red again.
     */
    public static String getCustomTextColor3(String text1, String text2, String text3) {
        return "<html><i><font color = \"rgb(192,0,15)\">" + text1 + "</i>"
                + "<font color = \"rgb(0,0,0)\"> " + text2 + "<i><font color = \"rgb(192,0,15)\"> " + text3 + "</font></i></html>";
    }

    /**
     * Puts a bold red asterisk between the two texts with no spaces added, so Name and : display
     * as Name*: with a red star.
     */
    public static String getCustomTextColorMandatory(String text1, String text2) {
        return "<html>" + text1 + "<font color = \"rgb(192,0,15)\"><b>*</b></font>" + text2 + "</html>";
    }

    public static String getCustomTextColorExit(String text1, String text2) {
        return "<html><center>" + text1 + "<br><i><font color = \"rgb(192,0,15)\"> " + text2 + "</center></font></i></html>";
    }
}
