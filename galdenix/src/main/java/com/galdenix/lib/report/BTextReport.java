/*
 * Builds a report's text by reading its template from the database and filling band lines from
 * data sets. process drives it all: it loads the template, then walks the bands, collecting output
 * in lines through emit. emit adds margin, clipping and page breaks. Running totals live in
 * totals, are fed once per detail row and are dropped at page breaks for PAGE scope. Sub-reports
 * run process recursively, and their lines pass again through the parent's emit. The parent link
 * lets them read the enclosing report's data. getPrintBytes, Print and Preview only read what the
 * last process call left.
 */
package com.galdenix.lib.report;

import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fixed-width text report (receipt) built from a template stored in the database: rpt (page
 * settings), rband (lines by rowno: TITLE, PAGEHEADER, DETAIL, SUBREPORT, SUMMARY, PAGEFOOTER;
 * bandopt 1 = skip the line when all its values are empty), rvar (variables: column rvarfield of
 * the data set named rvardataset, width rvarlen, alignment L/C/R, number or date format) and rpar
 * (aggregates rparfunc of the variable or column rparexp over the detail rows, reset per REPORT
 * or PAGE). A band line refers to a variable or aggregate as [ID]. DETAIL lines repeat for every
 * row of the report's data set; the i-th SUBREPORT line inserts the i-th sub-report, and
 * sub-reports without such a line follow the summary. PAGEHEADER and PAGEFOOTER print in the
 * outermost report only.
 */
public class BTextReport {

    /**
     * Group 1 is the ID between brackets; nested brackets are excluded, so "[a[b]" matches only
     * "[b]".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private final BDM bdm;
    private final String dataSetName;
    private final String rptId;
    private final DataSet data;
    private final List<BTextReport> subReports = new ArrayList<>();
    /**
     * Set by addSubReport. dataSet and varValue use it to reach outer data, and emitBands uses it
     * to suppress page bands.
     */
    private BTextReport parent;

    /**
     * rpt maps lower-cased column labels to values and is read through setting and flag. bands
     * holds {TYPE, text, option} in rowno order. vars holds {dataset, field, len, align, format}
     * and pars holds {FUNC, RESET, exp, align, format}, both keyed by upper-cased ID.
     */
    private final Map<String, Object> rpt = new HashMap<>();
    private final List<String[]> bands = new ArrayList<>();
    private final Map<String, String[]> vars = new HashMap<>();
    private final Map<String, String[]> pars = new HashMap<>();
    /**
     * Created on the first accumulate for each rpar; removing an entry restarts that aggregate.
     */
    private final Map<String, Aggregate> totals = new HashMap<>();
    private final List<String> lines = new ArrayList<>();
    /**
     * Count of lines on the current page, compared with pagerows in emit.
     */
    private int pageLines;

    public BTextReport(BDM bdm, String dataSetName, String rptId, DataSet data) {
        this.bdm = bdm;
        this.dataSetName = dataSetName;
        this.rptId = rptId;
        this.data = data;
    }

    public void addSubReport(BTextReport sub) {
        sub.parent = this;
        subReports.add(sub);
    }

    // <editor-fold defaultstate="collapsed" desc="template">
    private List<Object[]> query(Connection con, String sql) throws SQLException {
        // Binds rptId to the single parameter and copies every column by position, so callers
        // index r[0], r[1] and so on in SELECT order.
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, rptId);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private void loadTemplate() throws SQLException {
        // Only statements and result sets are closed here; the connection belongs to the BDM's
        // database.
        Connection con = bdm.getDatabase().getJdbcConnection();
        try (PreparedStatement ps = con.prepareStatement("SELECT * FROM rpt WHERE rptid = ?")) {
            ps.setString(1, rptId);
            try (ResultSet rs = ps.executeQuery()) {
                // A missing template row raises IllegalArgumentException, which process does not
                // catch.
                if (!rs.next()) {
                    throw new IllegalArgumentException("Report " + rptId + " not found");
                }
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Labels are lower-cased so setting("paperwidth") and the like work whatever
                    // case the database reports.
                    rpt.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
                }
            }
        }
        for (Object[] r : query(con, "SELECT bandtype, bandtext, bandopt FROM rband WHERE rptid = ? ORDER BY rowno")) {
            // Types are upper-cased to match emitBands' names; null text and option become "".
            bands.add(new String[]{str(r[0]).toUpperCase(), str(r[1]), str(r[2])});
        }
        for (Object[] r : query(con, "SELECT rvarid, rvardataset, rvarfield, rvarlen, rvaralign, rvarformat FROM rvar WHERE rptid = ?")) {
            // IDs are upper-cased because fill upper-cases placeholders; with duplicate IDs, the
            // later row wins.
            vars.put(str(r[0]).toUpperCase(), new String[]{str(r[1]), str(r[2]), str(r[3]), str(r[4]), str(r[5])});
        }
        for (Object[] r : query(con, "SELECT rparid, rparfunc, rparreset, rparexp, rparalign, rparformat FROM rpar WHERE rptid = ?")) {
            pars.put(str(r[0]).toUpperCase(), new String[]{str(r[1]).toUpperCase(), str(r[2]).toUpperCase(), str(r[3]), str(r[4]), str(r[5])});
        }
    }

    private int setting(String name) {
        Object v = rpt.get(name);
        // A missing or non-numeric setting reads 0, which every caller treats as off: no margin,
        // no clipping, no paging and no minimum detail.
        return v instanceof Number n ? n.intValue() : 0;
    }

    private boolean flag(String name) {
        // Only a Boolean TRUE value enables a flag; any other type or null reads false.
        return Boolean.TRUE.equals(rpt.get(name));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="values">
    private static Object columnValue(DataSet ds, String column) {
        // Reads the current row; it yields null for no data set, an empty one, an unknown column
        // or a null value.
        if (ds == null || ds.getRowCount() == 0 || ds.hasColumn(column) == null || ds.isNull(column)) {
            return null;
        }
        return switch (ds.hasColumn(column).getDataType()) {
            // Integer types widen to long, so format and Aggregate always see a Number for them.
            case Variant.SHORT, Variant.INT, Variant.LONG -> ds.getLong(column);
            case Variant.BIGDECIMAL -> ds.getBigDecimal(column);
            case Variant.BOOLEAN -> ds.getBoolean(column);
            case Variant.DATE -> ds.getDate(column);
            case Variant.TIMESTAMP -> ds.getTimestamp(column);
            default -> ds.getString(column);
        };
    }

    /**
     * The data set of this report or of the enclosing report with that name.
     */
    private DataSet dataSet(String name) {
        // Walks outward from this report; an empty name matches at once. A name that matches no
        // report falls back to this report's own data.
        for (BTextReport r = this; r != null; r = r.parent) {
            if (name.isEmpty() || name.equalsIgnoreCase(r.dataSetName)) {
                return r.data;
            }
        }
        return data;
    }

    private Object varValue(String id) {
        String[] v = vars.get(id);
        if (v != null) {
            return columnValue(dataSet(v[0]), v[1]);
        }
        // An ID that is not a variable is read as a lower-cased column of this data when present,
        // otherwise up the parent chain. The outermost report reads its own data, giving null if
        // the column is missing.
        return parent == null || (data != null && data.hasColumn(id.toLowerCase()) != null)
                ? columnValue(data, id.toLowerCase()) : parent.varValue(id);
    }

    private static String format(Object value, String pattern) {
        if (value == null) {
            return "";
        }
        // Dates default to dd/MM/yyyy when no pattern is given.
        if (value instanceof java.util.Date d) {
            return new SimpleDateFormat(pattern.isEmpty() ? "dd/MM/yyyy" : pattern).format(d);
        }
        if (value instanceof Number n) {
            if (!pattern.isEmpty()) {
                return new DecimalFormat(pattern).format(n);
            }
            // Without a pattern, a BigDecimal loses trailing zeros in plain notation: 12.500 gives
            // "12.5" and 100 stays "100".
            return n instanceof BigDecimal b ? b.stripTrailingZeros().toPlainString() : n.toString();
        }
        return value.toString();
    }

    private static String align(String text, String width, String alignment) {
        // An empty or non-positive width returns the text unchanged; a non-numeric width throws
        // NumberFormatException.
        int len = width.isEmpty() ? 0 : Integer.parseInt(width.trim());
        if (len <= 0) {
            return text;
        }
        if (text.length() >= len) {
            // Too-long text is cut: "abcdefg" at width 5 gives "abcde".
            return text.substring(0, len);
        }
        int pad = len - text.length();
        // With pad 3, "R" puts 3 spaces before; "C" puts 1 before and 2 after; anything else, or
        // none, pads on the right.
        return switch (alignment.isEmpty() ? 'L' : Character.toUpperCase(alignment.charAt(0))) {
            case 'R' -> " ".repeat(pad) + text;
            case 'C' -> " ".repeat(pad / 2) + text + " ".repeat(pad - pad / 2);
            default -> text + " ".repeat(pad);
        };
    }

    /**
     * Running aggregate of one rpar.
     */
    private static final class Aggregate {
        /**
         * count includes every row, even null or non-numeric values; sum, min and max see only
         * Numbers, so min and max stay null, printed as "", until one arrives.
         */
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal min;
        BigDecimal max;
        long count;

        void add(Object value) {
            count++;
            if (value instanceof Number n) {
                // Going through toString converts Long, BigDecimal and Double alike into an exact
                // BigDecimal.
                BigDecimal b = new BigDecimal(n.toString());
                sum = sum.add(b);
                min = min == null || b.compareTo(min) < 0 ? b : min;
                max = max == null || b.compareTo(max) > 0 ? b : max;
            }
        }

        Object value(String func) {
            return switch (func) {
                case "COUNT" -> count;
                // AVG divides by count to 4 places, half up: sum 10 over 3 rows gives 3.3333, and
                // with no format 2.5000 prints as "2.5".
                case "AVG" -> count == 0 ? BigDecimal.ZERO : sum.divide(BigDecimal.valueOf(count), 4, java.math.RoundingMode.HALF_UP);
                case "MIN" -> min;
                case "MAX" -> max;
                // SUM and any unrecognised function give the sum.
                default -> sum;
            };
        }
    }

    private void accumulate() {
        // Runs before the row's DETAIL lines are emitted, so an aggregate shown in a detail line
        // already includes the current row.
        pars.forEach((id, p) -> totals.computeIfAbsent(id, k -> new Aggregate()).add(varValue(p[2].toUpperCase())));
    }

    /**
     * Replaces the placeholders of a band line; null when the line must be skipped.
     */
    private String fill(String text, String option) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder sb = new StringBuilder();
        boolean any = false;
        boolean allEmpty = true;
        while (m.find()) {
            String id = m.group(1).trim().toUpperCase();
            String value;
            if (pars.containsKey(id)) {
                String[] p = pars.get(id);
                Aggregate a = totals.get(id);
                // An aggregate with no accumulated rows is null and prints empty.
                value = align(format(a == null ? null : a.value(p[0]), p[4]), "", p[3]);
            } else if (vars.containsKey(id)) {
                String[] v = vars.get(id);
                value = align(format(varValue(id), v[4]), v[2], v[3]);
            } else {
                // Unknown IDs print as the raw column value, with no width or format.
                value = format(varValue(id), "");
            }
            any = true;
            // Padding spaces count as blank, so an aligned empty value still leaves allEmpty true.
            allEmpty &= value.isBlank();
            // quoteReplacement makes '$' and '\' in values literal rather than group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        // Option "1" drops a line only if it has placeholders and all are blank: "Note: [NOTE]"
        // with NOTE null is skipped, while plain text is always printed.
        return "1".equals(option) && any && allEmpty ? null : sb.toString();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="layout">
    private void emit(String line) {
        // The margin is added before clipping, so it uses up paper width: at width 40 with margin
        // 2, 38 characters of the line remain.
        String margin = " ".repeat(Math.max(0, setting("marginleft")));
        int width = setting("paperwidth");
        String out = margin + line;
        lines.add(width > 0 && out.length() > width ? out.substring(0, width) : out);
        pageLines++;
        int pageRows = setting("pagerows");
        // Breaking early leaves room for the footer: pagerows 20 with 2 footer lines breaks once
        // 18 lines are on the page.
        if (flag("limitpage") && pageRows > 0 && pageLines >= pageRows - footerSize()) {
            pageBreak();
        }
    }

    private int footerSize() {
        // Counts PAGEFOOTER template lines, even those fill may skip.
        return (int) bands.stream().filter(b -> "PAGEFOOTER".equals(b[0])).count();
    }

    private void emitBands(String type) {
        // page bands belong to the pages of the outermost report, which a sub-report's lines are on
        if (parent != null && type.startsWith("PAGE")) {
            return;
        }
        for (String[] b : bands) {
            if (type.equals(b[0])) {
                String line = fill(b[1], b[2]);
                if (line != null) {
                    emit(line);
                }
            }
        }
    }

    private void pageBreak() {
        // Starting the count at minus the footer size keeps the footer's own emits below the
        // threshold, so printing the footer cannot trigger another break.
        pageLines = -footerSize();
        emitBands("PAGEFOOTER");
        // The form feed is its own entry in lines: Preview removes it, while print bytes send it
        // as a line.
        lines.add("\f");
        pageLines = 0;
        // PAGE-scope totals restart on the new page; all others keep running.
        pars.forEach((id, p) -> {
            if (BRptReset.PAGE.equals(p[1])) {
                totals.remove(id);
            }
        });
        // The header opens the next page after the feed and counts toward its lines.
        emitBands("PAGEHEADER");
    }

    /**
     * Reads the template and builds the text of this report and its sub-reports.
     */
    public void process() {
        // Per-run state is reset so process can run again; sub-reports are reprocessed every time
        // their parent runs.
        lines.clear();
        bands.clear();
        totals.clear();
        pageLines = 0;
        try {
            loadTemplate();
        } catch (SQLException ex) {
            // Database failures become unchecked.
            throw new IllegalStateException(ex);
        }
        emitBands("TITLE");
        emitBands("PAGEHEADER");
        int subIndex = 0;
        int detailLines = 0;
        boolean detailDone = false;
        // The first DETAIL band line prints every DETAIL line for each row, so later DETAIL
        // entries are skipped here; SUBREPORT lines take sub-reports in order.
        for (String[] b : bands) {
            if ("DETAIL".equals(b[0]) && !detailDone) {
                detailDone = true;
                int before = lines.size();
                // The cursor is restored afterwards, so sub-reports and other code reading this
                // data see the row it started on.
                int bookmark = data.getRowCount() > 0 ? data.getRow() : 0;
                for (int i = 0; i < data.getRowCount(); i++) {
                    data.goToRow(i);
                    accumulate();
                    emitBands("DETAIL");
                }
                if (data.getRowCount() > 0) {
                    data.goToRow(bookmark);
                }
                // This count also includes page-break lines emitted during the detail.
                detailLines = lines.size() - before;
                // Pads to detailmin: with detailmin 10 and 3 rows of one line, 7 filler lines
                // follow, each nulldtltxt when nulldtlfill is set, otherwise blank.
                for (int i = detailLines; i < setting("detailmin"); i++) {
                    emit(flag("nulldtlfill") ? str(rpt.get("nulldtltxt")) : "");
                }
            } else if ("SUBREPORT".equals(b[0]) && subIndex < subReports.size()) {
                BTextReport sub = subReports.get(subIndex++);
                // The sub-report builds its own text fully, then each line passes through this
                // report's emit for margin, clipping and paging.
                sub.process();
                sub.lines.forEach(this::emit);
            }
        }
        emitBands("SUMMARY");
        // Sub-reports without a matching SUBREPORT line are placed after the summary.
        for (; subIndex < subReports.size(); subIndex++) {
            BTextReport sub = subReports.get(subIndex);
            sub.process();
            sub.lines.forEach(this::emit);
        }
        // The closing footer is not followed by a form feed, and the last page is not padded to
        // pagerows.
        emitBands("PAGEFOOTER");
    }
    // </editor-fold>

    private String getText() {
        return String.join("\n", lines);
    }

    /**
     * Printer bytes: the template's init codes (comma separated decimal byte values), the lines
     * (CR LF), and a form feed when the template asks for it.
     */
    byte[] getPrintBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each comma-separated value is written as one byte (write keeps its low 8 bits); a
        // non-numeric entry throws NumberFormatException.
        for (String code : str(rpt.get("initcodes")).split(",")) {
            if (!code.isBlank()) {
                out.write(Integer.parseInt(code.trim()));
            }
        }
        // A CR LF follows every line including the last. ISO-8859-1 encoding replaces characters
        // outside that set with '?'.
        byte[] text = String.join("\r\n", lines).concat("\r\n").getBytes(StandardCharsets.ISO_8859_1);
        out.write(text, 0, text.length);
        if (flag("sendff")) {
            out.write('\f');
        }
        return out.toByteArray();
    }

    /**
     * Prints the processed text on a printer the user picks.
     */
    public void Print() {
        // Uses getPrintBytes, so process must have run first; otherwise the output is empty and no
        // template settings apply.
        TextPrinting p = new TextPrinting(this);
        p.setshowPrintDialog(true);
        p.print();
    }

    /**
     * Shows the processed text in a modal window.
     */
    public void Preview() {
        JTextArea area = new JTextArea(getText().replace("\f", ""));
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        JDialog dlg = new JDialog((java.awt.Frame) null, rptId, true);
        dlg.add(new JScrollPane(area));
        // Allows about 9 pixels per column plus 60, at least 320: paperwidth 40 gives 420.
        dlg.setSize(Math.max(320, setting("paperwidth") * 9 + 60), 600);
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }
}
