/*
 * Formats and writes log entries for transactions and for the application, and rotates and prunes
 * the log files for each kind on disk. A caller builds a parameter map with one of the
 * getParameter methods or getParameterLogApp, then passes it to info or error on the singleton.
 * Those methods read the LOG_TYPE, TYPE_VIEW and TYPE_TRX entries to choose a logger by
 * transaction kind and to append column labels and values to the message, then put the class and
 * the current user in front. info does nothing unless the log.system property is set, unless it is
 * told to skip that check. The static renameLogFile and cleanLog work on one folder per log name
 * under getPathLog, renaming a file over 50 MB and deleting dated files older than cleanlog.time
 * days.
 */
package com.galdenix.bee.bl.log;

import com.galdenix.bee.conf.PathMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.time.DateUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

    /**
     * Shared by every call and reassigned by info and error just before each write, so it holds
     * whichever logger was chosen last.
     */
    private static Logger LOGGER;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    private static LogUtil singleton;

    /**
     * Creates the one instance on first use; synchronized so two first calls at the same time
     * cannot create two instances.
     */
    public static synchronized LogUtil getInstance() {
        if (singleton == null) {
            singleton = new LogUtil();
        }
        return singleton;
    }

    /**
     * True when the log.system property is present and non-empty. Its value is not otherwise read,
     * so any text at all, "false" included, turns logging on.
     */
    public static boolean isActive() {
        String clean = System.getProperty("log.system");
        boolean active = false;

        if (clean != null && clean.length() > 0) {
            active = true;
        }

        return active;
    }

    /**
     * Compares the column name in lower case and returns its display label, so "TrxNo" gives
     * "Nota". An unknown name comes back unchanged in its original case, so "Foo" gives "Foo". A
     * null name throws.
     */
    private String convertColumnKet(String column) {
        String columnKet = column;
        String columnLC = column.toLowerCase();
        switch (columnLC) {
            case "reqdate":
            case "sreqreqdate":
                columnKet = "Req. Date";
                break;
            case "isdraft":
                columnKet = "Draft";
                break;
            case "empname":
                columnKet = "Pegawai";
                break;
            case "emp_id":
                columnKet = "ID Pegawai";
                break;
            case "srepname":
                columnKet = "Sales";
                break;
            case "srep_id":
                columnKet = "ID Sales";
                break;
            case "termtype":
                columnKet = "Termin";
                break;
            case "total":
                columnKet = "Total";
                break;
            case "id":
                columnKet = "ID Nota";
                break;
            case "trxno":
                columnKet = "Nota";
                break;
            case "phone":
                columnKet = "Telpon";
                break;
            case "address":
                columnKet = "Alamat";
                break;
            case "itemname":
                columnKet = "Item";
                break;
            case "item_id":
                columnKet = "ID Item";
                break;
            case "crc_id":
                columnKet = "MU";
                break;
            case "bpname":
                columnKet = "Customer";
                break;
            // Cases that fall through share one label: bp_id and custid both give "ID Customer".
            case "bp_id":
            case "custid":
                columnKet = "ID Customer";
                break;
            case "unit":
            case "unit_desc":
                columnKet = "Satuan";
                break;
            case "pid":
                columnKet = "PID";
                break;
            case "qty":
                columnKet = "Qty";
                break;
            case "discexp":
                columnKet = "Diskon";
                break;
            case "note":
                columnKet = "Keterangan";
                break;
            case "dpamt":
                columnKet = "Bayar DP";
                break;
            case "listprice":
                columnKet = "Harga";
                break;
        }
        return columnKet;
    }

    /**
     * Chooses a named logger by transaction kind, ignoring case: sale, saled, CASH and CREDIT go
     * to SALE; so and SALES ORDER go to SO; sreq goes to SREQ; chgitem goes to CHGITEM. Any other
     * kind gets the class's own logger, and a null kind throws.
     */
    public static Logger getLogger(Class clazz, String type_trx) {
        if (type_trx.equalsIgnoreCase("sale")
                || type_trx.equalsIgnoreCase("saled")
                || type_trx.equalsIgnoreCase("CASH")
                || type_trx.equalsIgnoreCase("CREDIT")) {
            return LoggerFactory.getLogger(LogConstant.LOG_SALE);
        }
        if (type_trx.equalsIgnoreCase("so")
                || type_trx.equalsIgnoreCase("SALES ORDER")) {
            return LoggerFactory.getLogger(LogConstant.LOG_SO);
        }
        if (type_trx.equalsIgnoreCase("sreq")
                || type_trx.equalsIgnoreCase("SREQ")) {
            return LoggerFactory.getLogger(LogConstant.LOG_SREQ);
        }
        if (type_trx.equalsIgnoreCase("chgitem")
                || type_trx.equalsIgnoreCase("CHGITEM")) {
            return LoggerFactory.getLogger(LogConstant.LOG_CHGITEM);
        }

        return LoggerFactory.getLogger(clazz);
    }

    /**
     * Base map for a transaction entry. The column array and the newValue map are stored as given,
     * and the view type decides which of them info reads.
     */
    public static Map<String, Object> getParameter(String type_view, String type_trx, String[] columnName, Map<String, Object> newValue) {
        Map<String, Object> map = new HashMap();
        map.put(LogConstant.LOG_TYPE, LogConstant.LOG_TRX);
        map.put(LogConstant.TYPE_VIEW, type_view);
        map.put(LogConstant.TYPE_TRX, type_trx);
        map.put(LogConstant.COLUMN, columnName);
        map.put(LogConstant.NEW_VALUE, newValue);
        return map;
    }

    /**
     * Adds the key map. info writes its non-null entries as label : value pairs ahead of the
     * columns in the EDITMULTI, EDIT and CHANGE views.
     */
    public static Map<String, Object> getParameter(String type_view, String type_trx, String[] columnName, Map<String, Object> newValue, Map<String, Object> key) {
        Map<String, Object> map = getParameter(type_view, type_trx, columnName, newValue);
        map.put(LogConstant.KEY, key);
        return map;
    }

    /**
     * Adds the old values that the EDITMULTI view needs to show each column as old > new.
     */
    public static Map<String, Object> getParameter(String type_view, String type_trx, String[] columnName, Map<String, Object> oldValue, Map<String, Object> newValue, Map<String, Object> key) {
        Map<String, Object> map = getParameter(type_view, type_trx, columnName, newValue, key);
        map.put(LogConstant.OLD_VALUE, oldValue);
        return map;
    }

    /**
     * Single-column EDIT entry. Here COLUMN holds one name rather than an array, and the old and
     * new values are plain objects that info writes with toString, with null written as empty
     * text.
     */
    public static Map<String, Object> getParameterEdit(String type_trx, String columnName, Object oldValue, Object newValue, Map<String, Object> key) {
        Map<String, Object> map = new HashMap();
        map.put(LogConstant.LOG_TYPE, LogConstant.LOG_TRX);
        map.put(LogConstant.TYPE_VIEW, LogConstant.TYPE_VIEW_EDIT);
        map.put(LogConstant.TYPE_TRX, type_trx);
        map.put(LogConstant.COLUMN, columnName);
        map.put(LogConstant.OLD_VALUE, oldValue);
        map.put(LogConstant.NEW_VALUE, newValue);
        map.put(LogConstant.KEY, key);
        return map;
    }

    /**
     * Marks an application entry, for which info and error skip all column formatting and only add
     * the user.
     */
    public static Map<String, Object> getParameterLogApp() {
        Map<String, Object> map = new HashMap();
        map.put(LogConstant.LOG_TYPE, LogConstant.LOG_APP);
        return map;
    }

    /**
     * Checks the log.system switch every time.
     */
    public void info(Class clazz, Map<String, Object> map, String msg) {
        info(clazz, map, msg, true);
    }

    /**
     * With checkSettingLogIsActive false the entry is written even when log.system is unset. Any
     * exception while formatting, such as a missing key or a value of the wrong type, is caught
     * and printed, so the entry is dropped and the caller is not told.
     */
    public void info(Class clazz, Map<String, Object> map, String msg, boolean checkSettingLogIsActive) {
        try {
            if (checkSettingLogIsActive) {
                if (!isActive()) {
                    return;
                }
            }
            // LOG_TYPE must be present; if it is missing this throws, and the catch below drops
            // the entry.
            String logType = map.get(LogConstant.LOG_TYPE).toString();
            // Starts from the calling class's logger; the TYPE_TRX checks below may replace it
            // with a named one.
            LOGGER = LoggerFactory.getLogger(clazz);
            if (logType.equals(LogConstant.LOG_TRX)) {
                // TYPE_VIEW is required for TRX entries; without it nothing is logged.
                String type_view = map.get(LogConstant.TYPE_VIEW).toString();
                if (map.get(LogConstant.TYPE_TRX) != null) {
                    String type_trx = map.get(LogConstant.TYPE_TRX).toString();
                    if (type_trx.equalsIgnoreCase("sale")
                            || type_trx.equalsIgnoreCase("saled")
                            || type_trx.equalsIgnoreCase("CASH")
                            || type_trx.equalsIgnoreCase("CREDIT")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SALE);
                    }
                    if (type_trx.equalsIgnoreCase("so")
                            || type_trx.equalsIgnoreCase("SALES ORDER")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SO);
                    }
                    if (type_trx.equalsIgnoreCase("sreq")
                            || type_trx.equalsIgnoreCase("SREQ")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SREQ);
                    }
                    if (type_trx.equalsIgnoreCase("chgitem")
                            || type_trx.equalsIgnoreCase("CHGITEM")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_CHGITEM);
                    }
                }
                if (type_view.equals(LogConstant.TYPE_VIEW_EDITMULTI)) {
                    // EDITMULTI needs OLD_VALUE, NEW_VALUE and COLUMN to be non-null, and writes
                    // each column as label : "old > new".
                    Map oldValue = (Map) map.get(LogConstant.OLD_VALUE);
                    Map newValue = (Map) map.get(LogConstant.NEW_VALUE);
                    String[] column = (String[]) map.get(LogConstant.COLUMN);
                    Map<String, Object> keyMap = (Map) map.get(LogConstant.KEY);
                    if (keyMap != null) {
                        String keyDesc = "";
                        // Key pairs come in the key map's iteration order and null values are left
                        // out. A comma goes only between pairs that are written, because keyDesc
                        // is still empty at the first one.
                        for (String key : keyMap.keySet()) {
                            if (keyMap.get(key) != null) {
                                if (keyDesc.length() == 0) {
                                    keyDesc += convertColumnKet(key) + " : " + keyMap.get(key);
                                } else {
                                    keyDesc += ", " + convertColumnKet(key) + " : " + keyMap.get(key);
                                }
                            }
                        }
                        // The quoted key text ends with a comma so that the column pairs can
                        // follow on the same line.
                        String text = "\"%s\", ";
                        msg += String.format(text, keyDesc);
                    }
                    for (int i = 0; i < column.length; i++) {
                        String val = "";
                        if (newValue.get(column[i]) != null) {
                            val = newValue.get(column[i]).toString();
                        }
                        String oldval = "";
                        if (oldValue.get(column[i]) != null) {
                            oldval = oldValue.get(column[i]).toString();
                        }
                        // The last column gets no trailing comma. Example: columns {qty, note},
                        // old {qty=1}, new {qty=2, note=x} gives Qty : "1 > 2", Keterangan : " >
                        // x". An empty column array adds nothing.
                        if (i != column.length - 1) {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + oldval + " > " + val + "\", ";
                        } else {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + oldval + " > " + val + "\"";
                        }
                    }
                } else if (type_view.equals(LogConstant.TYPE_VIEW_DETAIL)) {
                    // DETAIL writes only new values, as label : "value", with no key part.
                    Map newValue = (Map) map.get(LogConstant.NEW_VALUE);
                    String[] column = (String[]) map.get(LogConstant.COLUMN);
                    for (int i = 0; i < column.length; i++) {
                        String val = "";
                        if (newValue.get(column[i]) != null) {
                            val = newValue.get(column[i]).toString();
                        }
                        if (i != column.length - 1) {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\", ";
                        } else {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\"";
                        }
                    }
                } else if (type_view.equals(LogConstant.TYPE_VIEW_EDIT)) {
                    // A null old or new value becomes empty text so that the arrow still shows;
                    // null to 5 gives " > 5".
                    String oldValue = "";
                    if (map.get(LogConstant.OLD_VALUE) != null) {
                        oldValue = map.get(LogConstant.OLD_VALUE).toString();
                    }
                    String newValue = "";
                    if (map.get(LogConstant.NEW_VALUE) != null) {
                        newValue = map.get(LogConstant.NEW_VALUE).toString();
                    }
                    // The name is lowercased before the lookup, so a column with no label shows in
                    // lower case.
                    String column = map.get(LogConstant.COLUMN).toString().toLowerCase();
                    Map<String, Object> keyMap = (Map) map.get(LogConstant.KEY);
                    if (keyMap != null) {
                        String keyDesc = "";
                        for (String key : keyMap.keySet()) {
                            if (keyMap.get(key) != null) {
                                if (keyDesc.length() == 0) {
                                    keyDesc += convertColumnKet(key) + " : " + keyMap.get(key);
                                } else {
                                    keyDesc += ", " + convertColumnKet(key) + " : " + keyMap.get(key);
                                }
                            }
                        }
                        // Example: key {trxno=A1}, column qty, old 1, new 2 gives "Nota : A1", Qty
                        // : "1 > 2". Without a key the quoted key part is left out.
                        String text = "\"%s\", %s : \"%s > %s\"";
                        msg += String.format(text, keyDesc, convertColumnKet(column), oldValue, newValue);
                    } else {
                        String text = "%s : \"%s > %s\"";
                        msg += String.format(text, convertColumnKet(column), oldValue, newValue);
                    }
                } else if (type_view.equals(LogConstant.TYPE_VIEW_GENERAL)) {
                    //do nothing
                } else if (type_view.equals(LogConstant.TYPE_VIEW_CHANGE)) {
                    // CHANGE writes the key, then a > mark, then the new values. When KEY is null
                    // neither part is added, and only the caller's text and the prefix are logged.
                    Map newValue = (Map) map.get(LogConstant.NEW_VALUE);
                    String[] column = (String[]) map.get(LogConstant.COLUMN);
                    Map<String, Object> keyMap = (Map) map.get(LogConstant.KEY);
                    if (keyMap != null) {
                        String keyDesc = "";
                        for (String key : keyMap.keySet()) {
                            if (keyMap.get(key) != null) {
                                if (keyDesc.length() == 0) {
                                    keyDesc += convertColumnKet(key) + " : " + keyMap.get(key);
                                } else {
                                    keyDesc += ", " + convertColumnKet(key) + " : " + keyMap.get(key);
                                }
                            }
                        }
                        String text = "\"%s\" > ";
                        msg += String.format(text, keyDesc);
                        for (int i = 0; i < column.length; i++) {
                            String val = "";
                            if (newValue.get(column[i]) != null) {
                                val = newValue.get(column[i]).toString();
                            }
                            if (i != column.length - 1) {
                                msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\", ";
                            } else {
                                msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\"";
                            }
                        }
                    }

                }
                // The class name and the current user's ID and name go in front of every TRX
                // entry, after all the text for its view has been added.
                msg = clazz.getName() + " -  User " + BAuthMgr.getDefault().getUserID() + "-" + BAuthMgr.getDefault().getUserName() + ", " + msg;
            } else {
                // The user goes in front of an application entry only once: a message that already
                // contains this exact user text is kept as it is.
                String usr = "User " + BAuthMgr.getDefault().getUserID() + "-" + BAuthMgr.getDefault().getUserName();
                if (!msg.contains(usr)) {
                    msg = usr + ", " + msg;
                }
            }
            LOGGER.info(msg);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Works like info without the log.system check, so errors are written whatever that property
     * says. Of the views only DETAIL adds column text; the others log just the message with the
     * prefix.
     */
    public void error(Class clazz, Map<String, Object> map, String msg, Throwable e) {
        try {
            String logType = map.get(LogConstant.LOG_TYPE).toString();
            LOGGER = LoggerFactory.getLogger(clazz);
            if (logType.equals(LogConstant.LOG_TRX)) {
                String type_view = map.get(LogConstant.TYPE_VIEW).toString();
                if (map.get(LogConstant.TYPE_TRX) != null) {
                    String type_trx = map.get(LogConstant.TYPE_TRX).toString();
                    if (type_trx.equalsIgnoreCase("sale")
                            || type_trx.equalsIgnoreCase("saled")
                            || type_trx.equalsIgnoreCase("CASH")
                            || type_trx.equalsIgnoreCase("CREDIT")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SALE);
                    }
                    if (type_trx.equalsIgnoreCase("so")
                            || type_trx.equalsIgnoreCase("SALES ORDER")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SO);
                    }
                    if (type_trx.equalsIgnoreCase("sreq")
                            || type_trx.equalsIgnoreCase("SREQ")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SREQ);
                    }
                    if (type_trx.equalsIgnoreCase("chgitem")
                            || type_trx.equalsIgnoreCase("CHGITEM")) {
                        LOGGER = LoggerFactory.getLogger(LogConstant.LOG_CHGITEM);
                    }
                }
                if (type_view.equals(LogConstant.TYPE_VIEW_DETAIL)) {
                    Map newValue = (Map) map.get(LogConstant.NEW_VALUE);
                    String[] column = (String[]) map.get(LogConstant.COLUMN);
                    for (int i = 0; i < column.length; i++) {
                        String val = "";
                        if (newValue.get(column[i]) != null) {
                            val = newValue.get(column[i]).toString();
                        }
                        if (i != column.length - 1) {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\", ";
                        } else {
                            msg = msg + convertColumnKet(column[i]) + " : \"" + val + "\"";
                        }
                    }
                }
                msg = clazz.getName() + " -  User " + BAuthMgr.getDefault().getUserID() + "-" + BAuthMgr.getDefault().getUserName() + ", " + msg;
            } else {
                // Unlike info, this adds the user prefix even when the message already has it.
                msg = "User " + BAuthMgr.getDefault().getUserID() + "-" + BAuthMgr.getDefault().getUserName() + ", " + msg;
            }
            // The throwable goes both to the chosen logger and to the platform's exception
            // reporter.
            LOGGER.error(msg, e);
            Exceptions.printStackTrace(e);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Runs rename for the APP, SALE, SO, SREQ and CHGITEM logs in turn. rename catches its own
     * errors, so a failure on one log does not stop the rest.
     */
    public static void renameLogFile() {
        LogUtil.rename(LogConstant.LOG_APP);
        LogUtil.rename(LogConstant.LOG_SALE);
        LogUtil.rename(LogConstant.LOG_SO);
        LogUtil.rename(LogConstant.LOG_SREQ);
        LogUtil.rename(LogConstant.LOG_CHGITEM);
    }

    /**
     * The result of PathMgr.getPathFile() is joined to "logs" with no separator, so that value
     * must already end with one.
     */
    public static String getPathLog() {
        return PathMgr.getPathFile() + "logs";
    }

    /**
     * Size in mebibytes as a fraction; 52428800 bytes gives 50.0.
     */
    private static double getFileSizeMegaBytes(File file) {
        return (double) file.length() / (1024 * 1024);
    }

    /**
     * Rotates logs/<name>/<name>.log by renaming it. A file that is missing, or that is 50 MB or
     * less, is left alone.
     */
    public static void rename(String logName) {
        try {
            String logNameLC = logName.toLowerCase();
            String path = getPathLog() + File.separator + logNameLC;
            String pathLog = path + File.separator + logNameLC + ".log";
            File dirPathLog = new File(pathLog);
            if (!dirPathLog.exists()) {
                return;
            }

            // A file of exactly 50 MB stays; only sizes above it are rotated.
            if (getFileSizeMegaBytes(dirPathLog) <= 50) {
                return;
            }

            File dirLog = new File(path);
            File[] directoryListing = dirLog.listFiles();
            // The counter starts at the number of entries already in the folder, the active log
            // included, and goes up until the name is free. With sale.log and two older files
            // present, the first name tried is p3_sale_<timestamp>.log. If the folder cannot be
            // listed it starts at 1.
            int countFile = 1;
            if (directoryListing != null) {
                countFile = directoryListing.length;
            }
            // The timestamp begins with yyyy-MM-dd, which cleanLog later reads back from the text
            // after "<name>_".
            String currentDate = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());
            boolean val = true;
            while (val) {
                String newPath = path + File.separator + "p" + String.valueOf(countFile) + "_" + logNameLC + "_" + currentDate + ".log";
                File fileNewPath = new File(newPath);
                if (fileNewPath.exists()) {
                    countFile++;
                } else {
                    // The loop stops after the first free name whether or not renameTo succeeds.
                    dirPathLog.renameTo(fileNewPath);
                    val = false;
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Prunes the same five logs as renameLogFile. cleanLog catches its own errors, so a failure on
     * one log does not stop the rest.
     */
    public static void cleanLog() {
        LogUtil.cleanLog(LogConstant.LOG_APP);
        LogUtil.cleanLog(LogConstant.LOG_SALE);
        LogUtil.cleanLog(LogConstant.LOG_SO);
        LogUtil.cleanLog(LogConstant.LOG_SREQ);
        LogUtil.cleanLog(LogConstant.LOG_CHGITEM);
    }

    public static void cleanLog(String logName) {
        try {
            // cleanlog.time is a whole number of days. If the property is missing or is not a
            // number this throws, and the catch skips the cleanup for this log.
            int cleanlogTime = Integer.valueOf(System.getProperty("cleanlog.time"));
            Date currentDate = BHelp.getCurrentDate_SQL();

            String logNameLC = logName.toLowerCase();
            String path = getPathLog() + File.separator + logNameLC;
            File dirLog = new File(path);
            File[] directoryListing = dirLog.listFiles();
            // The cutoff is the current date minus the retention days. A file whose parsed date is
            // before it is deleted, so with 30 days a file dated 31 days back is removed.
            Date date = DateUtils.addDays(currentDate, -cleanlogTime);
            if (directoryListing != null) {
                int countFile = directoryListing.length;
                File file = null;
                String dateString = "";
                for (int i = 0; i < countFile; i++) {
                    file = directoryListing[i];
                    // This expects files named [p<n>_]<name>_yyyy-MM-dd...; the text after "<name>_",
                    // without the extension, holds the date for parsing. Files without "<name>_",
                    // such as the active log, are skipped. A name that does not parse throws,
                    // which ends the pass for the remaining files through the catch.
                    String fileName = file.getName();
                    int idx = fileName.indexOf(logNameLC + "_");
                    if (idx < 0) {
                        continue;
                    }
                    // DateFormat.parse reads only the leading yyyy-MM-dd and ignores the _HHmmss
                    // that rename adds after it.
                    dateString = FilenameUtils.removeExtension(fileName.substring(idx + logNameLC.length() + 1));
                    Date dateLog = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);

                    if (date.after(dateLog)) {
                        // A file that cannot be deleted stays in place and is tried again on the
                        // next pass.
                        file.delete();
                    }
                }
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

    }

}
