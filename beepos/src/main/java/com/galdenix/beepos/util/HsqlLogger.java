/*
 * Runs again the SQL recorded in the database's log file for transactions that are not yet stored.
 * recheckDataTransaction scans the log for blocks that open with an ftransnoget or spsale_void
 * call on the given day. It turns each block into a key plus one semicolon-joined SQL text, held
 * in listLogTransaction, and hands the list to executeQuery. executeQuery asks getList which sale
 * and cadj numbers already exist for the session, runs only the blocks whose key is not among
 * them, and commits each block on its own. The singleton's date formats, datasets and list are
 * reused across calls rather than created per call.
 */
package com.galdenix.beepos.util;

import com.galdenix.beepos.config.FileInfo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;

public class HsqlLogger {

    /**
     * Created lazily by getInstance; every caller shares this one instance, and with it the
     * datasets and listLogTransaction.
     */
    private static HsqlLogger singleton = null;
    /**
     * A date parsed with sdfDate is re-formatted with sdfCode into the six-digit yyMMdd text that
     * log lines are matched against.
     */
    private final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdfCode = new SimpleDateFormat("yyMMdd");
    private final QueryDataSet qds = new QueryDataSet();
    private final DataSetView dsv = new DataSetView();

    /**
     * File name inside the dbpos folder; getPathDbLog joins the two.
     */
    private final String LOGFILE = "beepos_reguler.sql.log";
    /**
     * Markers that open a log block: a ftransnoget block keeps only lines from the session number
     * on, while a spsale_void block keeps every line.
     */
    private final String ftransnoget = "CALL ftransnoget";
    private final String spsalevoid = "CALL spsale_void";
    /**
     * A line containing this text, an empty line or a single space ends a block (see isFinish).
     */
    private final String COMMIT = "COMMIT";

    /**
     * cleansing cuts the text from the first (?, through the first ,?) out of a line.
     */
    private final String trashPrefix = "(?,";
    private final String trashSuffix = ",?)";

    /**
     * cleansing rewrites NULL to the name param, which this statement declares as VARCHAR(25); it
     * is run as the first entry, under key 0.
     */
    private final String declareParam = "DECLARE param VARCHAR(25);";

    /**
     * Each entry is {key, sql}: the key is the text between (' and ', on the block's opening line,
     * and the sql is the block's kept lines, each followed by ';'. Cleared at the start of every
     * recheck.
     */
    private final List<String[]> listLogTransaction = new ArrayList<>();

    /**
     * Kept as a field so the finally block in recheckDataTransaction can close it.
     */
    private FileReader fileReader = null;

    public static synchronized HsqlLogger getInstance() {
        if (singleton == null) {
            singleton = new HsqlLogger();
        }
        return singleton;
    }

    /**
     * Checks the log for the current day, passing BHelp.getCurrentDate().toString() as the date
     * text.
     */
    public void recheckDataTransaction(String possesno) {
        recheckDataTransaction(possesno, BHelp.getCurrentDate().toString());
    }

    public void recheckDataTransaction(String possesno, String date) {

        final Timestamp start = BHelp.getCurrentDateTime();

        // prefix kode transaksi
        // kode[0] - baris
        // kode[1] - baris
        // kode[x] - baris
        listLogTransaction.clear();

        try {

            fileReader = new FileReader(getPathDbLog());

            BufferedReader bufferedReader = new BufferedReader(fileReader);

            // The parse happens inside the try, so a date not in yyyy-MM-dd form ends in the
            // ParseException catch with an empty list, and nothing is run.
            final String fDate = sdfCode.format(sdfDate.parse(date));

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                StringBuilder query = new StringBuilder();

                // An opening line must contain both the marker and the day code anywhere in its
                // text.
                if (line.contains(ftransnoget) && line.contains(fDate)) {

                    // Lines before the first one containing possesno are skipped; from that line
                    // on, isCheckin keeps every later line of the block, even lines without the
                    // number.
                    boolean isCheckin = false;
                    String code = StringUtils.substringBetween(line, "('", "',");

                    // This loop reads on from the same reader, so the block's lines, including the
                    // one that ends it, are consumed here and the outer loop resumes after them.
                    // If the file ends before isFinish matches, the partial block is dropped.
                    while ((line = bufferedReader.readLine()) != null) {

                        if (isFinish(line)) {
                            // A block with no kept lines adds nothing.
                            if (query.length() > 0) {
                                listLogTransaction.add(new String[]{code, query.toString()});
                            }
                            break;
                        } else if (line.contains(possesno) || isCheckin) {

                            line = cleansing(line);
                            isCheckin = true;
                            query.append(line).append(';');
                        }
                    }
                } else if (line.contains(spsalevoid) && line.contains(fDate)) {

                    // Here the opening line is cleansed before the key is cut from it, unlike the
                    // ftransnoget branch.
                    line = cleansing(line);

                    String code = StringUtils.substringBetween(line, "('", "',");

                    while ((line = bufferedReader.readLine()) != null) {

                        if (isFinish(line)) {
                            if (query.length() > 0) {
                                listLogTransaction.add(new String[]{code, query.toString()});
                            }
                            break;
                        }

                        line = cleansing(line);

                        // Parameterised DELETE or UPDATE lines carry their values after the
                        // statement, in parentheses. Example: 'DELETE FROM t WHERE a = ? AND b = ?
                        // (7,9)' gives the values 7 and 9; the text from the first '(' on is cut,
                        // and each '?' is replaced in turn, giving 'DELETE FROM t WHERE a = 7 AND
                        // b = 9 '.
                        if ((line.contains("DELETE") || line.contains("UPDATE")) && line.contains("WHERE") && line.contains("= ?")) {

                            String[] values = StringUtils.substringBetween(line, "(", ")").split(",");

                            line = new StringBuilder(line).replace(line.indexOf("("), line.length(), "").toString();

                            for (String str : values) {
                                line = line.replaceFirst("\\?", str);
                            }

                            query.append(line).append(';');

                        } else {
                            query.append(line).append(';');
                        }
                    }
                }
            }

        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException | ParseException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                System.out.println(start + " - " + BHelp.getCurrentDateTime());
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // The DECLARE entry is put at index 0, and the list is run, only when at least one block
        // was collected.
        if (listLogTransaction.size() > 0) {

            // Declare param
            listLogTransaction.add(0, new String[]{"0", declareParam});

            try {
                executeQuery(possesno, listLogTransaction);
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private void executeQuery(String possesno, List<String[]> listLogTransaction) throws SQLException {

        Timestamp start = BHelp.getCurrentDateTime();

        // Autocommit on this connection is switched off below and set back to true in finally,
        // whatever happens.
        Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
        // cek data dulu

        List listDataAlreadyExists = getList(possesno);

        // listDataAlreadyExists holds sale and cadj numbers already stored for this session; a
        // block whose key matches is skipped, so a repeated recheck does not execute it twice.
        try {
            dbConnection.setAutoCommit(false);

            for (String[] sArray : listLogTransaction) {

                String code = sArray[0];

                // The DECLARE entry's key 0 is checked the same way as any other key.
                if (!listDataAlreadyExists.contains(code)) {

                    String query = sArray[1];
                    Statement statement = dbConnection.createStatement();

                    try {
                        // The sql may hold several statements joined by ';' and goes out in one
                        // execute call. Each block commits or rolls back by itself, so a failing
                        // block leaves the earlier ones committed, and the loop goes on.
                        statement.execute(query);
                        dbConnection.commit();
                    } catch (Exception ex) {
                        dbConnection.rollback();
                        Exceptions.printStackTrace(ex);
                    }
                }
            }

        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            dbConnection.setAutoCommit(true);
            System.out.println(start + " - " + BHelp.getCurrentDateTime());
        }
    }

    /**
     * Returns the saleno of sale rows and the cadjno of cadj rows that belong to possesno, in one
     * UNION ALL result. The union's column takes the first SELECT's name, which is why every row
     * is read as saleno.
     */
    private List getList(String possesno) {

        List<String> result = new ArrayList<>();

        // escape quotes so the value stays inside the SQL literal
        String safePossesno = possesno.replace("'", "''");

        String query = "SELECT saleno FROM sale WHERE possesno = '".concat(safePossesno).concat("'")
                .concat("UNION ALL SELECT cadjno FROM cadj WHERE refno = '").concat(safePossesno).concat("';");

        // qds and dsv are fields reused on every call, so each is closed before it is pointed at
        // the new query.
        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
        qds.open();

        if (dsv.isOpen()) {
            dsv.close();
        }

        dsv.setStorageDataSet(qds);
        dsv.open();

        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            result.add(dsv.getString("saleno"));
        }

        return result;
    }

    /**
     * After the span removal and the NULL renaming, everything before index 26 of the line is
     * dropped.
     */
    private String cleansing(String text) {

        if (text.contains(trashPrefix) && text.contains(trashSuffix)) {
            String trash = text.substring(text.indexOf(trashPrefix), text.indexOf(trashSuffix) + trashSuffix.length());
            text = text.replace(trash, "");
        }

        if (text.contains("NULL")) {
            text = text.replace("NULL", "param");
        }

        return text.substring(26, text.length());
    }

    /**
     * True for an empty line, a line that is exactly one space, or a line containing COMMIT
     * anywhere; any of these ends the current block.
     */
    private boolean isFinish(String text) {
        return (text.length() < 1 || text.equals(" ") || text.contains(COMMIT)) ? true : false;
    }

    private String getPathDb() {
        return FileInfo.getInstance().getPath() + File.separator + "dbpos";
    }

    private String getPathDbLog() {
        return getPathDb() + File.separator + LOGFILE;
    }
}
