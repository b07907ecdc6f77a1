/*
 * Text helpers for Swing input and display. They shorten strings with an ellipsis to fit a
 * character count, a label's pixel width or a text area's rows, insert dashes into a field as the
 * user types, and filter numeric keystrokes.
 */
package com.galdenix.beepos.restore.util;

import com.galdenix.bee.bl.format.NumberFormats;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UHelp {

    /**
     * Cuts the text to size characters plus "..." and shows "-" for null or empty text; for
     * example, "abcdef" with size 4 gives "abcd...".
     */
    public static String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else if (text.length() == 0) {
                sb.append("-");
            } else {
                sb.append(text);
            }
        } else {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * A width of 0 means the label's current width is used. Line breaks are inserted as "<br>"
     * tags, and at most row lines are produced.
     */
    public synchronized static String trimText(JLabel lbl, String text, int row, int sizeminus, int width) {
        String trimText = "";
        String trimTextTmp = "";
        if (width == 0) {
            width = lbl.getSize().width;
        }

        int rowTmp = 1;
        for (int i = 0; i < text.length(); i++) {
            trimText = trimText + text.charAt(i);
            if (i < text.length() - 1) {
                trimTextTmp = trimTextTmp + text.charAt(i);

                // Measures the current line plus the next character and breaks before the line
                // would reach width minus sizeminus pixels.
                String trimTextPlus1 = trimTextTmp + text.charAt(i + 1);
                int StringWidthPlus1 = lbl.getFontMetrics(lbl.getFont()).stringWidth(trimTextPlus1);

                if (StringWidthPlus1 >= width - sizeminus) {
                    if (rowTmp == row) {
                        // On the last allowed row the final three characters give way to "...";
                        // Math.max keeps the cut index from going negative on short text.
                        trimText = trimText.substring(0, Math.max(0, trimText.length() - 3)) + "...";
                        return trimText;
                    }
                    trimText = trimText + "<br>";
                    trimTextTmp = "";
                    rowTmp++;
                }
            }
        }
        return trimText;
    }

    /**
     * The full text is set first, so if any step throws, the area is left showing untrimmed text.
     * Each newline in text starts a new row, and wrapped lines also count toward row.
     */
    public synchronized static void trimText(JTextArea textArea, String text, int row, int pading) {
        try {
            textArea.setText(text);

            String trimText = "";
            String trimTextTmp = "";
            String[] textArr = text.split("\n");
            int width = textArea.getSize().width;
            int rowTmp = 1;

            boolean stop = false;
            for (int j = 0; j < textArr.length; j++) {
                String text_j = textArr[j];
                for (int i = 0; i < text_j.length(); i++) {
                    trimText = trimText + text_j.charAt(i);
                    if (i < text_j.length() - 1) {
                        trimTextTmp = trimTextTmp + text_j.charAt(i);

                        String trimTextPlus1 = trimTextTmp + text_j.charAt(i + 1);
                        int StringWidthPlus1 = textArea.getFontMetrics(textArea.getFont()).stringWidth(trimTextPlus1);

                        // pading is subtracted once for each side of the area's width.
                        if (StringWidthPlus1 >= width - (2 * pading)) {
                            if (rowTmp == row) {
                                // With fewer than three characters built so far this substring
                                // throws, which leaves the untrimmed text from the first setText.
                                trimText = trimText.substring(0, trimText.length() - 3) + "...";
                                stop = true;
                                break;
                            }
                            trimText = trimText + "\n";
                            trimTextTmp = "";
                            rowTmp++;
                        }
                    }
                }
                if (stop) {
                    break;
                }
                rowTmp++;
                // Past the row limit, "..." marks that more source lines were dropped; when this
                // was the last line, nothing is appended.
                if (rowTmp > row) {
                    if (j < textArr.length - 1) {
                        trimText = trimText.trim() + "...";
                    }
                    break;
                }
                trimText = trimText + "\n";
                trimTextTmp = "";

            }

            textArea.setText(trimText);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Rebuilds the text, inserting a dash before index 4 when none exists and before index 9 when
     * fewer than two exist. For example, "12345678" becomes "1234-5678" and "1234-56789" becomes
     * "1234-5678-9".
     */
    public static void addStripText(KeyEvent evt, JTextField textfield) {
        StringBuilder sb = new StringBuilder(15);
        char[] chars = textfield.getText().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!textfield.getText().contains("-") && i == 4) {
                sb.append("-");
            }  
            if (textfield.getText().chars().filter(ch -> ch == '-').count() < 2 && i == 9) {
                sb.append("-");
            }

            sb.append(chars[i]);
        }
        textfield.setText(sb.toString());
        // On backspace, text of length 5 or 10 is cut by one character, which drops the dash that
        // would otherwise sit at the end.
        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE &&  textfield.getText().length() == 5) {
            textfield.setText(textfield.getText().substring(0, 4));
        }
        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE && textfield.getText().length() == 10) {
            textfield.setText(textfield.getText().substring(0, 9));
        }        
    }

    // Returns true when the character is not an accepted numeric input key.
    public static boolean isNotNumeric(char c) {
        // The accepted separator is whatever NumberFormats returns, and the control keys plus '+'
        // and '%' are also accepted.
        char decimalSeparator = NumberFormats.getDecimalSeparator();
        boolean b = false;
        if ((c < '0' || c > '9')  
            && (c != KeyEvent.VK_BACK_SPACE) 
            && (c != KeyEvent.VK_DELETE) 
            && (c != KeyEvent.VK_ENTER) 
            && (c != KeyEvent.VK_TAB)            
            && (c != decimalSeparator)
            && (c != '+')
            && (c != '%')) {
            b = true;
        }
        return b;
    }
}
