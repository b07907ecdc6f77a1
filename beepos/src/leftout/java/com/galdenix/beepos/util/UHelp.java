/*
 * Static helpers for Swing entry fields: key filters for numeric input, number formatting and
 * parsing whose fraction digits follow the registry value "ROUND", discount-expression checking,
 * text shortening for fields and labels, a wrapping focus order over a fixed list of text fields,
 * dash insertion for a code field, and a reachability check of a fixed address. formatCurrency,
 * formatDecimal and parseBigDecimal each rebuild the shared fDecimal from ProcessRounding before
 * using it, so a change of the registry value takes effect on the next call.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.Reg;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.component.BPosTxtField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.FocusTraversalPolicy;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;

public class UHelp {

    private static final NumberFormat fNumber = NumberFormat.getInstance();
    /**
     * ProcessRounding replaces this at the start of every method here that formats or parses, so
     * the initial pattern is not the one used.
     */
    private static DecimalFormat fDecimal = new DecimalFormat("#,##0.####");
    private final static String SALE = "SALE";
    private final static String SO = "SO";
    private static String mode;
    /**
     * These three character sets are what cekdiscexp checks an expression's characters against.
     */
    final static String OPERATOR_CHARACTERS = "+-/*.";
    final static String NUMBER = "0123456789";
    final static String SPECIAL_CHARACTERS = "%";

    /**
     * Shows the hint as prompt text only when the field is blank, and puts the caret at position 0
     * so that typing starts at the front.
     */
    public static void setActiveHints(BPosToggleTxtField txt) {
        if (txt.getText().trim().isEmpty()) {
            txt.setIsPromptText(true);
            txt.setText(txt.getHints());
            txt.setCaretPosition(0);
        }
    }

    /**
     * A malformed URI or a browse failure is logged through Exceptions and not rethrown.
     */
    public static void goToLink(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * True means the key should be rejected; digits, backspace, delete, enter, tab, '.', '+' and
     * '%' pass, so 'a' gives true and '%' gives false.
     */
    public static boolean isNotNumeric(char c) {
        boolean b = false;
        if (((c < '0') || (c > '9'))
                && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE) && (c != KeyEvent.VK_ENTER)
                && (c != KeyEvent.VK_TAB)
                && (c != '.')
                && (c != '+') && (c != '%')) {
            b = true;
        }
        return b;
    }

    /**
     * Unlike isNotNumeric, returns true for allowed keys, and here '+' and '%' are not allowed.
     */
    public static boolean isNumericCurrency(char c) {
        boolean b = true;
        if (((c < '0') || (c > '9'))
                && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE) && (c != KeyEvent.VK_ENTER)
                && (c != KeyEvent.VK_TAB)
                && (c != '.')) {
            b = false;
        }

        return b;
    }

    /**
     * Example: with ROUND set to 2, 1234.567 formats as "1,234.57".
     */
    public static String formatCurrency(BigDecimal input) {
        fDecimal = ProcessRounding();
        return fDecimal.format(input);
    }

    /**
     * Normalises text by parsing and reformatting it, for instance "12345" becomes "12,345". Empty
     * text, and text with no leading number, come back unchanged; parsing stops at the first
     * character it cannot read, so "12a" becomes "12".
     */
    public static String formatDecimal(String nominal) {
        fDecimal = ProcessRounding();
        String decimalResult = nominal;
        if (!nominal.isEmpty()) {
            try {
                Number num = fDecimal.parse(nominal);
                decimalResult = fDecimal.format(num);
            } catch (ParseException e) {
                Exceptions.printStackTrace(e);
            }
        }
        return decimalResult;
    }

    /**
     * Reformats the field on each key event. The skip branch exists because formatting would drop
     * a fraction zero being typed, turning "1.0" into "1".
     */
    public static void rewriteToDecimal(JTextComponent field, KeyEvent evt) {
        if (evt.getKeyChar() != '.') {
            if (field.getText().contains(".") && evt.getKeyChar() == '0' && field.getText().substring(field.getText().lastIndexOf(".") + 1).length() < 4) {
                // leave trailing zeros of the fraction untouched while typing
            } else {
                field.setText(formatDecimal(field.getText()));
            }
        } else {
            // A single dot is left alone so the fraction can still be typed; the text is
            // reformatted only once it holds more than one dot.
            if (field.getText().chars().filter(ch -> ch == '.').count() > 1) {
                field.setText(formatDecimal(field.getText()));
            }
        }
    }

    /**
     * Grouping separators are accepted, so "1,234.5" gives 1234.5; null is returned when no number
     * can be parsed.
     */
    public static BigDecimal parseBigDecimal(String value) {
        fDecimal = ProcessRounding();
        BigDecimal retval = null;
        try {
            retval = new BigDecimal(fDecimal.parse(value).toString());
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        return retval;
    }

    public static boolean cekdiscexp(BPosTxtField textfield) {
        boolean cek = false;
        String discexp = textfield.getText();
        if (discexp.length() < 1) {
            textfield.setText("0");
            cek = true;
        } else if ((UHelp.OPERATOR_CHARACTERS.indexOf(discexp.charAt(0)) < 0)
                && (UHelp.OPERATOR_CHARACTERS.indexOf(discexp.charAt(discexp.length() - 1)) < 0)) {
            cek = true;
        } else {
            cek = false;
        }
        if (cek) {
            if (discexp.contains("++")
                    || discexp.contains("+%")
                    || discexp.contains("%%")) {
                cek = false;
            } else {
                if (discexp.contains("%")) {
                    int index = discexp.indexOf("%");
                    for (int i = 0; i < StringUtils.countMatches(discexp, "%"); i++) {
                        // A '%' in first place has no digit before it.
                        if (index == 0) {
                            cek = false;
                            break;
                        } else if ((index < discexp.length() - 1)) {
                            if ((UHelp.NUMBER.indexOf(discexp.charAt(index - 1)) < 0)
                                    || (UHelp.NUMBER.indexOf(discexp.charAt(index + 1)) >= 0)) {
                                cek = false;
                                break;
                            }
                        } else {
                            // A '%' in last place is the final one, so nothing remains to check.
                            break;
                        }
                        index = discexp.indexOf("%", index + 1);
                    }
                }
            }
        }
        return cek;
    }

    /**
     * Null or empty text gives "-"; longer text is cut to size characters plus "...", for instance
     * ("Coffee", 3) gives "Cof...".
     */
    public static String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            String replace = "";
            if (text.length() > size) {
                replace = text.substring(0, size);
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
     * ROUND values 0 to 4 select that many optional fraction digits; any other value falls back to
     * whole numbers. A new DecimalFormat is built on each call, so the registry is read afresh
     * each time.
     */
    private static DecimalFormat ProcessRounding() {
        DecimalFormat result = null;
        switch (Reg.getInstance().getValueInt("ROUND")) {
            case 0: {
                result = new DecimalFormat("#,##0");
            }
            break;
            case 1: {
                result = new DecimalFormat("#,##0.#");
            }
            break;
            case 2: {
                result = new DecimalFormat("#,##0.##");
            }
            break;
            case 3: {
                result = new DecimalFormat("#,##0.###");
            }
            break;
            case 4: {
                result = new DecimalFormat("#,##0.####");
            }
            break;
            default:
                result = new DecimalFormat("#,##0");
        }
        return result;
    }

    public static traversalPolicy tra(Vector<JTextField> vector) {
        return new traversalPolicy(vector);
    }

    /**
     * Tab order follows the list order and wraps at both ends, and the text of the field that
     * receives focus is selected. A component that is not in the list moves forward to the first
     * field or back to the last one.
     */
    static class traversalPolicy extends FocusTraversalPolicy {

        Vector<JTextField> vector;

        traversalPolicy(Vector<JTextField> v) {
            super();
            // Copied so that later changes to the caller's vector leave this focus order
            // unchanged.
            vector = new Vector<JTextField>(v.size());
            vector.addAll(v);
        }

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            int idx = (vector.indexOf(aComponent) + 1) % vector.size();
            vector.get(idx).selectAll();
            return vector.get(idx);
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            int idx = vector.indexOf(aComponent) - 1;
            if (idx < 0) {
                idx = vector.size() - 1;
            }
            vector.get(idx).selectAll();
            return vector.get(idx);
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return vector.firstElement();
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return vector.lastElement();
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return vector.firstElement();
        }
    }

    public static void setMode(String mode) {
        UHelp.mode = mode;
    }
    
    /**
     * Sends a HEAD request to a fixed address and treats status codes from 200 to 399 as
     * reachable; an IOException counts as unreachable.
     */
    public static boolean pingURL() {
        String url = "https://app.cloudpos.example";
        // The ^ anchor limits the change to a leading "https".
        url = url.replaceFirst("^https", "http");
        
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK <= responseCode && responseCode <= 399) {
                System.out.println("BERHASIL");
                return true;
            } else {
                return false;
            }
        } catch (IOException exception) {
            System.out.println("GAGAL :" + exception.toString());
            return false;
        }
    }
    
    /**
     * Inserts dashes after the fourth and ninth original characters, giving the shape
     * xxxx-xxxxx-…; typing "12345" becomes "1234-5". An existing dash stops the first insertion,
     * and two stop the second. On backspace, a dash left dangling at the end is removed, so
     * "1234-" becomes "1234".
     */
    public static void addStripText(KeyEvent evt, JTextField textfield) {
        StringBuilder sb = new StringBuilder(15);
        char[] chars = textfield.getText().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((!textfield.getText().contains("-") && i == 4)) {
                sb.append("-");
            }
            if ((textfield.getText().chars().filter(ch -> ch == '-').count() < 2 && i == 9)) {
                sb.append("-");
            }
            sb.append(chars[i]);
        }
        textfield.setText(sb.toString());

        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE && (textfield.getText().length() == 5)) {
            textfield.setText(textfield.getText().substring(0, 4));
        }
        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE && (textfield.getText().length() == 10)) {
            textfield.setText(textfield.getText().substring(0, 9));
        }
    }

    /**
     * Wraps text to fit the label's current width, less 40 pixels, measured with its font. When
     * adding the next character would reach that limit, "<br>" starts a new row; on the last
     * allowed row, the final three characters are replaced by "..." and scanning stops. A JLabel
     * renders the breaks only in text that begins with "<html>".
     */
    public static synchronized String trimText(JLabel lbl, String text, int row) {
        String trimText = "";
        String trimTextTmp = "";
        int width = lbl.getSize().width;
        int rowTmp = 1;
        for (int i = 0; i < text.length(); i++) {
            trimText += text.charAt(i);
            if (i < text.length() - 1) {
                trimTextTmp += text.charAt(i);
                String trimTextPlus1 = trimTextTmp + text.charAt(i + 1);
                int StringWidthPlus1 = lbl.getFontMetrics(lbl.getFont()).stringWidth(trimTextPlus1);
                if (StringWidthPlus1 >= (width - 40)) {
                    if (rowTmp == row) {
                        trimText = trimText.substring(0, Math.max(0, trimText.length() - 3)) + "...";
                        break;
                    } else {
                        trimText += "<br>";
                        trimTextTmp = "";
                        rowTmp++;
                    }
                }
            }
        }
        return trimText;
    }
}
