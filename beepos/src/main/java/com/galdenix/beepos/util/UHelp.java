/*
 * Static helpers for a point-of-sale desktop client: locale-aware decimal parsing and formatting,
 * keystroke filters and re-formatters for Swing text fields, pixel-width text truncation for
 * labels and text areas, Windows registry access through the reg tool, ID generation, masking of
 * sensitive JSON fields before logging, swapping in a new updater jar, sale totals, and a local
 * database reset. The key-typed handlers call the character filters (isNumericCurrency or
 * isIntegerCurrency), then validateMaxIntegerDigit, then formatDecimal. formatDecimal,
 * formatBigDecimal and parseBigDecimal all share one static DecimalFormat instance. The masking
 * methods read a rule table that the static initializer fills once.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.DummyDM;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.security.NetworkInfo;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.FocusTraversalPolicy;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.openide.util.Exceptions;

public class UHelp {

    private static final NumberFormat fNumber = NumberFormat.getInstance();
    /**
     * Used only by formatCurrency, with grouping and at most four fraction digits under the
     * default locale's symbols and HALF_EVEN rounding; e.g. 1234567.891234 gives "1,234,567.8912"
     * with comma grouping.
     */
    private static DecimalFormat fDecimal = new DecimalFormat("#,##0.####");
    /**
     * Shared by formatDecimal, formatBigDecimal and parseBigDecimal; each of them sets
     * setParseBigDecimal(true) before parsing so parse returns a BigDecimal and large or
     * long-fraction values are not squeezed into a double.
     */
    private static DecimalFormat fDecimal_ParseBigDecimal = new DecimalFormat("#,##0.####");
    /**
     * Same pattern as fDecimal, so DataSet columns masked with it display numbers the way
     * formatCurrency writes them.
     */
    public static final String DISPLAY_MASK_FDECIMAL = "#,##0.####";
    private static final String SALE = "SALE";
    private static final String SO = "SO";
    private static String mode;
    /**
     * Read by cekdiscexp: none of these may start or end a discount expression, and a '%' must
     * follow a character from NUMBER and must not be followed by one.
     */
    static final String OPERATOR_CHARACTERS = "+-/*.";
    static final String NUMBER = "0123456789";
    static final String SPECIAL_CHARACTERS = "%";

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    /**
     * Built once when the class loads: a space, the VERSION config value, a dot and the load-time
     * timestamp; appended to the updater jar's path to name its backup, so every backup made
     * during one run gets the same name.
     */
    private static final String formatbackup = " " + ConfMgr.getConfig().getValByTag("VERSION") + "." + sdf.format(BHelp.getCurrentDateTime());
    private static final String UPDATER = "updater.jar";
    private static final String UPDATERNEW = "updater-new.jar";

    /**
     * A field whose text is blank after trimming is switched into prompt mode and shows its hint
     * with the caret at the start; a field with real text is left untouched.
     */
    public static void setActiveHints(BPosToggleTxtField txt) {
        if (txt.getText().trim().isEmpty()) {
            txt.setIsPromptText(true);
            txt.setText(txt.getHints());
            txt.setCaretPosition(0);
        }
    }

    /**
     * A malformed URI or a browse failure is logged rather than thrown, so callers get no signal
     * that nothing opened.
     */
    public static void goToLink(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Any failure is logged and becomes an empty string, so callers always get a non-null value.
     */
    public static String getMACAddress() {
        try {
            return NetworkInfo.getMACAddress();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return "";
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset; the 32-byte SHA-256 digest
     * encodes to a 44-character Base64 string ending in one '='.
     */
    public static String HashingSHA256(String serialNumber) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] encodedhash = digest.digest(serialNumber.getBytes());
        return Base64.getEncoder().encodeToString(encodedhash);
    }

    /**
     * Builds one reg add command string with /f so an existing value is overwritten without a
     * prompt; waitFor blocks until reg exits, and its exit code is not read.
     */
    public static void addToRegistry(String registryPath, String valueName, String data) {
        try {
            String command = String.format("reg add %s /v %s /t REG_SZ /d \"%s\" /f", registryPath, valueName, data);
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            System.out.println("Registry key berhasil ditambahkan!");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static String readFromRegistry(String registryPath, String valueName) {
        try {
            // argumen dikirim langsung ke reg tanpa melalui shell
            ProcessBuilder processBuilder = new ProcessBuilder("reg", "query", registryPath, "/v", valueName);
            Process process = processBuilder.start();

            // Only standard output is read; the first line that mentions valueName is taken as the
            // result row.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(valueName)) {
                    // Fields are split on runs of two or more spaces, so single spaces inside the
                    // data survive and the last field, the data column, is returned; null comes
                    // back when no line matches or the process cannot start.
                    String[] parts = line.split("\\s{2,}");
                    return parts[parts.length - 1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String generateUUID() {
        // A random UUID is 36 characters with four hyphens; removing them leaves 32 hex digits, of
        // which the first 20 are kept.
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
    }

    /**
     * Epoch milliseconds followed by seven random digits, so two calls in the same millisecond
     * differ only in their random tail.
     */
    public static String generateUniqueCodeFromTimestamp() {

        String timestamp = String.valueOf(Instant.now().toEpochMilli());
        String randomDigits = generateRandomDigits(7);
        return timestamp + randomDigits;
    }

    /**
     * Each digit is drawn uniformly from 0 to 9; a length of zero or less yields an empty string.
     */
    private static String generateRandomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(new SecureRandom().nextInt(10));
        }
        return sb.toString();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True for null, for empty and for any character outside ASCII 0-9: "12a" and "" give true,
     * "007" gives false.
     */
    public static boolean isContainsNonDigit(String str) {
        return str == null || !str.matches("[0-9]+");
    }

    /**
     * The KeyEvent constants are compared as chars; they equal the backspace, delete, newline and
     * tab characters that key-typed events deliver. '+' and '%' are let through so discount
     * expressions such as "10%+5" can be typed; '-', '*' and '/' are not.
     */
    public static boolean isNotNumeric(char c) {
        char decimalSeparator = NumberFormats.getDecimalSeparator();
        boolean b = false;
        // true jika bukan 0-9, backspace, delete, enter, tab, decimal separator, '+' atau '%'
        if (!((c >= '0') && (c <= '9')
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE)
                || (c == KeyEvent.VK_ENTER)
                || (c == KeyEvent.VK_TAB)
                || (c == decimalSeparator)
                || (c == '+')
                || (c == '%'))) {
            b = true;
        }
        return b;
    }

    /**
     * Same filter as isNotNumeric (with the result inverted) but without '+' and '%'; the
     * separator comes from NumberFormats, so where it is ',' the '.' key is rejected.
     */
    public static boolean isNumericCurrency(char c) {
        char decimalSeparator = NumberFormats.getDecimalSeparator();
        boolean b = true;
        // 0-9, backspace, delete, enter, tab, decimal separator
        if ((c >= '0') && (c <= '9')
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE)
                || (c == KeyEvent.VK_ENTER)
                || (c == KeyEvent.VK_TAB)
                || (c == decimalSeparator)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Like isNumericCurrency but without the decimal separator, so only whole numbers can be
     * typed.
     */
    public static boolean isIntegerCurrency(char c) {
        boolean b = true;
        // 0-9, backspace, delete, enter, tab
        if ((c >= '0') && (c <= '9')
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE)
                || (c == KeyEvent.VK_ENTER)
                || (c == KeyEvent.VK_TAB)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Always shows up to four fraction digits, whatever the ROUND setting; formatCurrencyRound
     * applies that setting.
     */
    public static String formatCurrency(BigDecimal input) {
        return fDecimal.format(input);
    }

    /**
     * Builds a fresh DecimalFormat from the ROUND setting on every call, so a changed setting
     * applies at once.
     */
    public static String formatCurrencyRound(BigDecimal input) {
        return ProcessRounding().format(input);
    }

    /**
     * Parses and re-formats, which normalizes grouping and caps fractions at four digits:
     * "1234567.5" becomes "1,234,567.5". Parsing stops at the first character it cannot use, so
     * "12abc" becomes "12" and "12." becomes "12". Text that cannot be parsed at all is logged and
     * returned unchanged; empty text is returned as is. There is no null check here.
     */
    public static String formatDecimal(String nominal) {
        String decimalResult = nominal;
        if (!nominal.isEmpty()) {
            try {
                fDecimal_ParseBigDecimal.setParseBigDecimal(true);
                Number num = fDecimal_ParseBigDecimal.parse(nominal);
                decimalResult = fDecimal_ParseBigDecimal.format(num);
            } catch (ParseException e) {
                Exceptions.printStackTrace(e);
            }
        }
        return decimalResult;
    }

    /**
     * Turns a BigDecimal.toString-style string, which always uses '.', into display form: with ','
     * as the separator, "1234.5" becomes "1234,5" before formatDecimal re-groups it. Null and
     * empty are returned unchanged.
     */
    public static String formatDecimal_FromBigDecimalFormat(String nominal) {
        String decimalResult = nominal;
        if (nominal != null && !nominal.isEmpty()) {
            String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            String nominalTmp = nominal;
            // ** jika decimalSeparator != "."
            if (!decimalSeparator.equals(".")) {
                // ganti "." dengan decimalSeparator (karena format BigDecimal selalu ".")
                nominalTmp = nominalTmp.replaceAll("\\.", decimalSeparator);
            }
            decimalResult = formatDecimal(nominalTmp);
        }
        return decimalResult;
    }

    /**
     * Inverse of formatDecimal_FromBigDecimalFormat: parses display text and returns
     * BigDecimal.toString, with no grouping and '.' as separator, e.g. "1,234.5" gives "1234.5".
     * Empty or unparseable text comes back unchanged.
     */
    public static String formatBigDecimal(String nominal) {
        String bigDecimalResult = nominal;
        if (!nominal.isEmpty()) {
            try {
                fDecimal_ParseBigDecimal.setParseBigDecimal(true);
                Number num = fDecimal_ParseBigDecimal.parse(nominal);
                bigDecimalResult = num.toString();
            } catch (ParseException e) {
                Exceptions.printStackTrace(e);
            }
        }
        return bigDecimalResult;
    }

    /**
     * Returns null when the text cannot be parsed, so callers must handle a null result.
     */
    public static BigDecimal parseBigDecimal(String value) {
        BigDecimal retval = null;
        try {
            fDecimal_ParseBigDecimal.setParseBigDecimal(true);
            retval = new BigDecimal(fDecimal_ParseBigDecimal.parse(value).toString());
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        return retval;
    }

    /**
     * Digunakan untuk menformat display format dari kolom BigDecimal ke format
     * #,##0.####
     *
     * @param ds
     * @param columnName
     */
    public static void setDisplayMask_FormatDecimal(DataSet ds, String columnName) {
        Column column = ds.getColumn(columnName);
        column.setDisplayMask(UHelp.DISPLAY_MASK_FDECIMAL);
    }

    /**
     * Validates a discount expression and writes "0" into an empty field, which then counts as
     * valid. "10%+5" passes; "+10" fails on its first character; "10%5" fails because a digit
     * follows '%'; "10%" passes because a trailing '%' ends the scan.
     */
    public static boolean cekdiscexp(BPosTxtField textfield) {

        boolean cek = false;
        String discexp = textfield.getText();

        if (discexp.length() < 1) {
            textfield.setText("0");
            cek = true;
        } else if ((OPERATOR_CHARACTERS.indexOf(discexp.charAt(0)) < 0) && (OPERATOR_CHARACTERS.indexOf(discexp.charAt(discexp.length() - 1)) < 0)) {
            cek = true;
        } else {
            cek = false;
        }

        if (cek) {

            // These adjacent pairs are rejected anywhere in the text, before the per-'%' checks
            // run.
            if (discexp.contains("++") || discexp.contains("+%") || discexp.contains("%%")) {
                cek = false;
            } else if (discexp.contains(SPECIAL_CHARACTERS)) {

                int index = discexp.indexOf(SPECIAL_CHARACTERS);
                // Visits each '%' in turn, with index advanced to the next occurrence at the end
                // of the body; the text does not change inside the loop, so the match count stays
                // fixed.
                for (int i = 0; i < StringUtils.countMatches(discexp, SPECIAL_CHARACTERS); i++) {

                    if (index == 0) {
                        cek = false;
                        break;
                    } else if (index >= discexp.length() - 1) {
                        break;
                    } else {
                        if ((NUMBER.indexOf(discexp.charAt(index - 1)) < 0) || (NUMBER.indexOf(discexp.charAt(index + 1)) >= 0)) {
                            cek = false;
                            break;
                        }
                    }
                    index = discexp.indexOf(SPECIAL_CHARACTERS, index + 1);
                }
            }
        }
        return cek;
    }

    /**
     * Null or empty gives "-"; text longer than size keeps its first size characters plus "...",
     * so the result can be size + 3 long: ("Espresso", 4) gives "Espr...".
     */
    public static String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {

            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                if (text.length() == 0) {
                    sb.append("-");
                } else {
                    sb.append(text);
                }
            }

        } else {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * Wraps text for a label by measuring the current line plus the next character; once that
     * would reach width - sizeminus, a "<br>" is inserted, and on the last allowed row the last
     * three characters become "..." and the loop stops. At 10px per character, width 35, sizeminus
     * 0: "abcdef" with row 2 gives "abc<br>def", and with row 1 gives "...". A width of 0 means
     * the label's current width.
     */
    public static synchronized String trimText(JLabel lbl, String text, int row, int sizeminus, int width) {

        String trimText = "";
        String trimTextTmp = "";

        if (width == 0) {
            width = lbl.getSize().width; // get label width
        }
        int rowTmp = 1;
        for (int i = 0; i < text.length(); i++) {
            trimText += text.charAt(i);
            if (i < (text.length() - 1)) {
                trimTextTmp += text.charAt(i);
                String trimTextPlus1 = trimTextTmp + text.charAt(i + 1);
                int StringWidthPlus1 = lbl.getFontMetrics(lbl.getFont()).stringWidth(trimTextPlus1);
                if (StringWidthPlus1 >= (width - sizeminus)) {
                    if (rowTmp == row) {
                        trimText = trimText.substring(0, Math.max(0, trimText.length() - 3)) + "...";
                        break;
                    }
                    trimText += "<br>";
                    trimTextTmp = "";
                    rowTmp++;
                }
            }
        }
        return trimText;

    }

    /**
     * Null text returns null. A text longer than maxLengthText is cut first and then always ends
     * in "..."; otherwise the full text is tried first. After that, one character at a time is
     * dropped from the end, with "..." appended, until the rendered width is below widthLbl -
     * padding. If nothing fits, the last candidate (first character plus "...") is returned
     * anyway; empty text gives "".
     */
    public static String trimText(JLabel lbl, String text, Integer maxLengthText, Integer widthLbl, int padding) {
        if (text == null) {
            return null;
        }

        String trimText = "";

        if (widthLbl == null) {
            widthLbl = lbl.getSize().width; // get label width
        }

        boolean isTextCut = false;
        if (maxLengthText != null) {
            if (text.length() > maxLengthText) {
                isTextCut = true;
                text = text.substring(0, maxLengthText);
            }
        }

        for (int i = 0; i < text.length(); i++) {
            if (!isTextCut && i == 0) {
                trimText = text;
            } else {
                trimText = text.substring(0, (text.length() -i)) + "...";
            }
            int StringWidth = lbl.getFontMetrics(lbl.getFont()).stringWidth(trimText);

            if (StringWidth < (widthLbl - padding)) {
                break;
            }
        }
        return trimText;
    }

    /**
     * ROUND values 0 to 4 set the maximum number of fraction digits, and any other value falls
     * back to none. With ROUND 2, 1234.567 formats as "1,234.57".
     */
    private static DecimalFormat ProcessRounding() {
        DecimalFormat result = null;
        switch (Reg.getInstance().getValueInt("ROUND")) {
            case 0:
                result = new DecimalFormat("#,##0");
                break;
            case 1:
                result = new DecimalFormat("#,##0.#");
                break;
            case 2:
                result = new DecimalFormat("#,##0.##");
                break;
            case 3:
                result = new DecimalFormat("#,##0.###");
                break;
            case 4:
                result = new DecimalFormat("#,##0.####");
                break;
            default:
                result = new DecimalFormat("#,##0");
                break;
        }
        return result;
    }

    /**
     * Sums taxableamt over the rows that have a tax_code, giving zero for an empty set; the cursor
     * is left on the last row visited, not restored.
     */
    public static BigDecimal calcDPP(DataSet dsDetail) {
        BigDecimal dpp = BigDecimal.ZERO;
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (!dsDetail.isNull("tax_code")) {
                dpp = dpp.add(dsDetail.getBigDecimal("taxableamt"));
            }
        }
        return dpp;
    }

    /**
     * The policy copies the vector, so later changes to the caller's vector do not alter the focus
     * order.
     */
    public static traversalPolicy tra(Vector<JTextField> v) {
        return new traversalPolicy(v);
    }

    /**
     * Moves focus through the given fields in list order, wrapping at both ends, and selects the
     * target field's text so the next keystroke replaces it.
     */
    static class traversalPolicy extends FocusTraversalPolicy {

        Vector<JTextField> vector;

        traversalPolicy(Vector<JTextField> v) {
            vector = new Vector<>(v.size());
            vector.addAll(v);
        }

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            // With three fields, leaving the last one (index 2) gives (2 + 1) % 3 = 0, wrapping to
            // the first; a component not in the list gives index -1 and lands on the first field.
            // An empty list makes the modulo divide by zero, so the policy needs at least one
            // field.
            int idx = (vector.indexOf(aComponent) + 1) % vector.size();
            vector.get(idx).selectAll();
            return vector.get(idx);
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            // Going back from the first field, or from a component not in the list, lands on the
            // last field.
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

    /**
     * Sends a HEAD request to the API base URL and treats any 2xx or 3xx status as reachable;
     * every IOException, including a malformed URL, yields false.
     */
    public static boolean pingURL() {
        String url = com.galdenix.cloud.syncengine.client.api.ApiProvider.getInstance().getBaseUrl();
        // The anchored pattern rewrites only a leading "https" scheme; a base URL already using
        // http is unchanged.
        url = url.replaceFirst("^https", "http");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            if (200 <= responseCode && responseCode <= 399) {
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
     * Inserts hyphens after the fourth and ninth characters while digits are typed: "12345" with
     * no hyphen becomes "1234-5", and "1234-56789", holding one hyphen, becomes "1234-5678-9". On
     * backspace, a trailing hyphen left at length 5 or 10 is removed, so "1234-" becomes "1234".
     */
    public static void addStripText(KeyEvent evt, JTextField textfield) {
        StringBuilder sb = new StringBuilder(15);
        char[] chars = textfield.getText().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!textfield.getText().contains("-") && i == 4) {
                sb.append("-");
            }
            if ((textfield.getText().chars().filter(ch -> ch == '-').count()) < 2 && i == 9) {
                sb.append("-");
            }
            sb.append(chars[i]);
        }
        textfield.setText(sb.toString());

        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE && textfield.getText().length() == 5) {
            textfield.setText(textfield.getText().substring(0, 4));
        }
        if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE && textfield.getText().length() == 10) {
            textfield.setText(textfield.getText().substring(0, 9));
        }
    }

    /**
     * Wraps each input line to the area's width minus padding on both sides, inserting newlines,
     * and limits the output to row rows, marking the cut with "...". The area first receives the
     * untrimmed text, so if anything below throws, the empty catch leaves that text showing.
     */
    public static synchronized void trimText(JTextArea textArea, String text, int row, int pading) {
        try {
            textArea.setText(text);
            String trimText = "";
            String trimTextTmp = "";
            String[] textArr = text.split("\n");
            int width = textArea.getSize().width; // get label width
            int rowTmp = 1;
            boolean stop = false;
            for (int j = 0; j < textArr.length; j++) {
                String text_j = textArr[j];
                for (int i = 0; i < text_j.length(); i++) {
                    trimText += text_j.charAt(i);

                    if (i < (text_j.length() - 1)) {
                        trimTextTmp += text_j.charAt(i);
                        String trimTextPlus1 = trimTextTmp + text_j.charAt(i + 1);
                        int StringWidthPlus1 = textArea.getFontMetrics(textArea.getFont()).stringWidth(trimTextPlus1);
                        if (StringWidthPlus1 >= (width - (2 * pading))) {
                            if (rowTmp == row) {
                                // When a line is cut on the last allowed row, its last three
                                // characters are replaced by "..."; with fewer than three
                                // characters the substring throws, and the untrimmed text stays.
                                trimText = trimText.substring(0, trimText.length() - 3) + "...";
                                stop = true;
                                break;
                            }
                            trimText += "\n";
                            trimTextTmp = "";
                            rowTmp++;
                        }
                    }
                }
                if (stop) {
                    break;
                }
                // The end of each input line uses up a row: with row 2 and three short lines, the
                // result is "line0\nline1..." because rowTmp exceeds 2 while lines remain.
                rowTmp = rowTmp + 1;
                if (rowTmp > row) {
                    if (j < textArr.length - 1) {
                        trimText = trimText.trim() + "...";
                    }
                    break;
                }
                trimText += "\n";
                trimTextTmp = "";

            }
            textArea.setText(trimText);

        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the stored credentials have no client_id. It terminates connections before
     * dropping the local database because PostgreSQL will not drop a database that others are
     * connected to. Each later cleanup step is in its own try, so a failure in one does not stop
     * the rest, and the temporary connection is closed in finally.
     */
    public static void resetDataInitial() {
        if (CredsInfo.getInstance().getDataSet().isNull("client_id") || CredsInfo.getInstance().getDataSet().getString("client_id").length() <= 0) {
            DummyDM bdm = new DummyDM();
            try {
                BDM.resetConnection();
                DBUtil.terminateAllConnection(bdm, false, DataDM.getDefault().getDbName());
                DBUtil.dropDatabasePG(bdm, false, DataDM.getDefault().getDbName());

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                bdm.getDatabase().closeConnection();
            }

            try {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            try {
                LogQueryBackup.clearLog();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            SystemProperties.getDefault().deleteProperties();
        }
    }

    public static boolean isNumber(char c) {
        boolean b = true;
        // 0-9
        if ((c >= '0') && (c <= '9')) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Returns false only when a limit above zero is set, the typed character is a digit, the caret
     * is inside the integer part, and that part (grouping removed) already has
     * maximumIntegerDigits digits. With a limit of 3 and "123.45", typing at caret 2 is refused,
     * but typing at caret 5 in the fraction is allowed. Empty text, or any exception, allows the
     * key.
     */
    public static boolean validateMaxIntegerDigit(char additionalChar, int position, String nominal, Integer maximumIntegerDigits) {
        boolean result = true;
        try {
            if (maximumIntegerDigits != null && maximumIntegerDigits > 0) {
                if (isNumber(additionalChar)) {
                    String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
                    String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());

                    // split and replaceAll take regular expressions, so a '.' separator must be
                    // escaped or it would match every character.
                    String decimalSeparatorFlter = decimalSeparator;
                    if (decimalSeparator.equals(".")) {
                        decimalSeparatorFlter = "\\.";
                    }

                    String groupingSeparatorFlter = groupingSeparator;
                    if (groupingSeparator.equals(".")) {
                        groupingSeparatorFlter = "\\.";
                    }

                    String[] inputArr = nominal.split(decimalSeparatorFlter);
                    String integerFormat = inputArr[0];
                    String integer = integerFormat.replaceAll(groupingSeparatorFlter, "");

                    if (integer != null && integer.length() > 0) {

                        // Cek hanya integer saja
                        if (position > integerFormat.length()) {
                            return result;
                        }

                        if (integer.length() < maximumIntegerDigits) {
                            return result;
                        }

                        result = false;
                    }
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }

    /**
     * False once the text has reached maxTextLength, so a key handler can block the next
     * character: with a limit of 5, "abcd" passes and "abcde" does not. Zero or a negative limit
     * means no limit.
     */
    public static boolean validateMaxText(String text, int maxTextLength) {
        // Jika tidak ada overide maxTextLength
        if (maxTextLength <= 0 || text == null || text.length() < maxTextLength) {
            return true;
        }
        return false;
    }

    /**
     * Re-formats after a keystroke without eating input that formatDecimal would drop. A typed '0'
     * after the separator is left alone while the fraction has fewer than four digits, so "1.0"
     * stays and becomes "1.05" on the next key. A separator typed at the end is kept, so "12."
     * does not fall back to "12".
     */
    public static void rewriteToFormatDecimalOnKeyReleased(KeyEvent evt, JTextField jTextField, boolean setZeroOnEmpty, boolean alwaysRewriteToDecimal) {
        // When alwaysRewriteToDecimal is false, only keys that isNumericCurrency accepts,
        // backspace included, trigger a rewrite.
        if (alwaysRewriteToDecimal || !alwaysRewriteToDecimal && isNumericCurrency(evt.getKeyChar())) {
            char decimalSeparator = NumberFormats.getDecimalSeparator();
            if (evt.getKeyChar() != decimalSeparator) {
                // Jika karakter decimal belum ada
                if (!jTextField.getText().contains(String.valueOf(decimalSeparator))) {
                    jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
                } else {
                    if (evt.getKeyChar() != '0' || (evt.getKeyChar() == '0' && jTextField.getText().substring(jTextField.getText().lastIndexOf(String.valueOf(decimalSeparator)) + 1).length() >= 4)) {
                        jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
                    }
                }
            } else {
                // A second separator makes the parse stop there: "1.2.3" becomes "1.2".
                if (jTextField.getText().chars().filter(ch -> ch == decimalSeparator).count() > 1) {
                    jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
                } else if (evt.getKeyChar() == decimalSeparator && jTextField.getText().contains(String.valueOf(decimalSeparator)) && jTextField.getText().substring(jTextField.getText().lastIndexOf(String.valueOf(decimalSeparator)) + 1).length() > 0) {
                    jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
                }
            }

            // After the last digit is deleted, the field shows "0" instead of becoming empty.
            if (setZeroOnEmpty) {
                if (jTextField.getText().isEmpty() || jTextField.getText().length() < 1) {
                    jTextField.setText("0");
                }
            }
        }
    }

    public static void checkNumericOnKeyTyped(KeyEvent evt, JTextField jTextField, Integer maximumIntegerDigit) {
        checkNumericOnKeyTyped(evt, jTextField, maximumIntegerDigit, true);
    }

    /**
     * Consuming the event keeps the character out of the field; when the integer-digit limit
     * blocks a key, the existing text can still be re-formatted.
     */
    public static void checkNumericOnKeyTyped(KeyEvent evt, JTextField jTextField, Integer maximumIntegerDigit, boolean formatDecimal) {
        if (!UHelp.isNumericCurrency(evt.getKeyChar())) {
            evt.consume();
        } else if (!UHelp.validateMaxIntegerDigit(evt.getKeyChar(), jTextField.getCaretPosition(), jTextField.getText(), maximumIntegerDigit)) {
            evt.consume();
            if (formatDecimal) {
                jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
            }
        }
    }

    public static void checkIntegerOnKeyTyped(KeyEvent evt, JTextField jTextField, Integer maximumIntegerDigit) {
        checkIntegerOnKeyTyped(evt, jTextField, maximumIntegerDigit, true);
    }

    /**
     * Same as checkNumericOnKeyTyped but rejects the decimal separator, so only whole numbers can
     * be typed.
     */
    public static void checkIntegerOnKeyTyped(KeyEvent evt, JTextField jTextField, Integer maximumIntegerDigit, boolean formatDecimal) {
        if (!UHelp.isIntegerCurrency(evt.getKeyChar())) {
            evt.consume();
        } else if (!UHelp.validateMaxIntegerDigit(evt.getKeyChar(), jTextField.getCaretPosition(), jTextField.getText(), maximumIntegerDigit)) {
            evt.consume();
            if (formatDecimal) {
                jTextField.setText(UHelp.formatDecimal(jTextField.getText()));
            }
        }
    }

    public static boolean isValidEmail(String email) {
        String emailRegex = "^[\\w.-]+@[\\w.-]+\\.[a-zA-Z]{2,}$";
        return email != null && email.matches(emailRegex);
    }

    /**
     * Acts only when both updater.jar and updater-new.jar exist in the FileInfo path. The current
     * jar is moved to a backup named with formatbackup, and the new jar is moved into its place.
     * Each move tries renameTo first and falls back to copy-then-delete; copy errors are shown in
     * a dialog and logged.
     */
    public static void handlerCopyUpdaterJar() {
        //cek file update apakah tersedia
        String updaterpath = FileInfo.getInstance().getPath() + File.separator + UPDATER;
        File fileupdater = new File(updaterpath);
        File fileUpdaterNew = new File(FileInfo.getInstance().getPath() + File.separator + UPDATERNEW);
        if (fileupdater.exists() && fileUpdaterNew.exists()) {
            //cek file updater-old apakah tersedia
            File fileOld = new File(fileupdater + formatbackup);
            if (fileOld.exists()) {
                fileOld.delete();
            }

            if (!fileupdater.renameTo(fileOld)) {
                try {
                    //paksa di copy apabila rename gagal dilakukan
                    FileUtils.copyFile(fileupdater, fileOld);
                    //hapus file lama
                    if (fileupdater.exists()) {
                        System.out.println("File Lama : " + fileupdater.getPath());
                        fileupdater.delete();
                    }
                } catch (IOException ex) {
                    MessageUtil.showErrorMessage("Error!", ex, null);
                    Exceptions.printStackTrace(ex);
                }
            }

            // FileUtils.copyFile overwrites an existing destination, so the fallback still
            // replaces updater.jar even if the backup step could not remove it.
            if (!fileUpdaterNew.renameTo(new File(updaterpath))) {
                try {
                    //paksa di copy apabila rename gagal dilakukan
                    FileUtils.copyFile(fileUpdaterNew, new File(updaterpath));
                    //hapus file updater-new
                    if (fileUpdaterNew.exists()) {
                        System.out.println("File Lama : " + fileUpdaterNew.getPath());
                        fileUpdaterNew.delete();
                    }
                } catch (IOException ex) {
                    MessageUtil.showErrorMessage("Error!", ex, null);
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * A fixed rule keeps showPrefix leading and showSuffix trailing characters and stars the
     * middle. A random rule replaces the whole value with minLength to maxLength stars, so the
     * real length is hidden.
     */
    private static class MaskRule {

        final int showPrefix;
        final int showSuffix;
        final boolean randomLength;
        final int minLength;
        final int maxLength;

        private MaskRule(int showPrefix, int showSuffix, boolean randomLength,
                int minLength, int maxLength) {
            this.showPrefix = showPrefix;
            this.showSuffix = showSuffix;
            this.randomLength = randomLength;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        static MaskRule fixed(int show_prefix, int show_suffix) {
            return new MaskRule(show_prefix, show_suffix, false, 0, 0);
        }

        static MaskRule random(int min, int max) {
            return new MaskRule(0, 0, true, min, max);
        }
    }

    /**
     * Fallback for getOrDefault: one visible character at each end.
     */
    private static final MaskRule DEFAULT_MASK_RULE
            = new MaskRule(1, 1, false, 0, 0);

    /**
     * Keys are lower case and lookups lower-case the JSON key, so "PIN" and "Pin" match "pin"; the
     * map is filled once in the static initializer and only read afterwards.
     */
    private static final Map<String, MaskRule> MASK_RULES = new HashMap<>();

    static {
        MASK_RULES.put("pin", MaskRule.fixed(1, 1));
        MASK_RULES.put("password", MaskRule.random(8, 8));
        MASK_RULES.put("username", MaskRule.fixed(1, 1));
        MASK_RULES.put("serial_number", MaskRule.fixed(3, 3));
        MASK_RULES.put("client_id", MaskRule.fixed(3, 3));
        MASK_RULES.put("client_secret", MaskRule.fixed(3, 3));
        MASK_RULES.put("name_user", MaskRule.fixed(1, 1));
        MASK_RULES.put("email", MaskRule.fixed(1, 1));
    }

    public static JSONObject maskJsonForLogging(JSONObject original) {
        if (original == null) {
            return null;
        }
        // Serializing and parsing again makes a deep copy, so masking never changes the caller's
        // object, even in nested objects and arrays.
        JSONObject cloned = new JSONObject(original.toString());
        maskJsonRecursive(cloned);
        return cloned;
    }

    /**
     * Walks nested objects and arrays in place. A value is masked only when its key has a rule and
     * the value is a non-empty string; a number under "pin" or an array of strings under a
     * sensitive key is left as is, because array elements have no key.
     */
    private static void maskJsonRecursive(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);

                if (value instanceof JSONObject || value instanceof JSONArray) {
                    maskJsonRecursive(value);
                    continue;
                }

                if (isSensitiveKey(key) && value instanceof String) {
                    String str = (String) value;
                    if (!isNotNullOrEmpty(str)) {
                        continue;
                    }

                    MaskRule rule = MASK_RULES.getOrDefault(key.toLowerCase(), DEFAULT_MASK_RULE);
                    json.put(key, maskValue(str, rule));
                }
            }
        } else if (obj instanceof JSONArray) {
            JSONArray arr = (JSONArray) obj;
            for (int i = 0; i < arr.length(); i++) {
                maskJsonRecursive(arr.get(i));
            }
        }

    }

    private static boolean isSensitiveKey(String key) {
        return key != null && MASK_RULES.containsKey(key.toLowerCase());
    }

    /**
     * With (3, 3), "1234567890" becomes "123****890"; a value no longer than prefix + suffix is
     * fully starred, e.g. "abcde" gives "*****". "password" uses random(8, 8), so it always
     * becomes eight stars.
     */
    private static String maskValue(String value, MaskRule rule) {
        if (rule.randomLength) {
            int len = randomBetween(rule.minLength, rule.maxLength);
            return repeatChar('*', len);
        }

        int len = value.length();
        int prefix = rule.showPrefix;
        int suffix = rule.showSuffix;

        if (len <= prefix + suffix) {
            return repeatChar('*', len);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(value.substring(0, prefix));
        for (int i = 0; i < (len - prefix - suffix); i++) {
            sb.append('*');
        }
        sb.append(value.substring(len - suffix));
        return sb.toString();
    }

    private static String repeatChar(char c, int count) {
        if (count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Both bounds are inclusive: (8, 8) gives nextInt(1) = 0, so the result is always 8.
     */
    private static int randomBetween(int min, int max) {
        return min + new Random().nextInt((max - min) + 1);
    }

    /**
     * Converts each detail row's qty with the unit's conversion factor and writes the total
     * quantity, the number of distinct item_ids and a summary string to the master row. Rows with
     * item 7 qty 2 at factor 12, item 7 qty 1 at factor 1 and item 9 qty 3 at factor 1 give 25 + 3
     * = 28 and 2 items: "Qty 28, SKU 2".
     */
    public static void calculateTotalQtyAndItem(SaleTrans saleTrans) {
        DataSet dsMaster = saleTrans.getDataSetMaster();
        DataSet dsDetail = saleTrans.getDataSetDetail();

        Map<Long, BigDecimal> mapItem = new HashMap<>();

        int bookmark = dsDetail.getRow();
        int rowCount = dsDetail.getRowCount();

        BigDecimal totalQty = BigDecimal.ZERO;

        for (int i = 0; i < rowCount; i++) {
            dsDetail.goToRow(i);
            Long itemId = dsDetail.getLong("item_id");
            // Rows whose item_id is null or zero are skipped; they count toward neither the
            // quantity nor the item count.
            if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                BigDecimal qty = dsDetail.getBigDecimal("qty");
                Long unitId = dsDetail.getLong("unit");
                BigDecimal convertedQty = Unit.getInstance().getConv(unitId).multiply(qty);
                // merge keeps one entry per item_id, so the map's size is the distinct-item count
                // no matter how many rows repeat an item.
                mapItem.merge(itemId, convertedQty, BigDecimal::add);
                totalQty = totalQty.add(convertedQty);
            }
        }
        // Restores the row that was current before the scan, so the caller's cursor position is
        // unchanged.
        dsDetail.goToRow(bookmark);

        BigDecimal totalItem = BigDecimal.valueOf(mapItem.size());
        dsMaster.setBigDecimal("totalitem", totalItem);
        dsMaster.setBigDecimal("totalqty", totalQty);
        dsMaster.setString("desctotqtyitem", String.format("Qty %s, SKU %s", UHelp.formatCurrency(totalQty), totalItem));
    }

}
