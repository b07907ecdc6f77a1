/*
 * Turns point-of-sale data into structured log entries and hands them to LogUtil. Each method
 * gathers values from a DataSet, a DataRow or its arguments, and looks up display names through
 * the BPList, ItemList, SRepList, EmpList, Pmtd and PoinStock singletons. It then builds an
 * ordered column-name array and a map keyed by those same names, and passes both, with a
 * LogConstant view type and the transaction type, to a LogUtil.getParameter overload. Most methods
 * write only while LogUtil.isActive() is true; the error and warning helpers do not check it. Each
 * method catches and discards any Exception, so logging never fails the calling screen.
 */
package com.galdenix.bee.bl.log;

import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.EmpList;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import org.slf4j.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; every member is a static method, and the methods share nothing except the
 * LogUtil instance and the lookup singletons they call.
 */
public class LogHelper {

    /**
     * Writes a general entry tagged with typeTrx only while LogUtil.isActive() is true, passing
     * null for the column list and values, so the entry carries just the message.
     */
    public static void setLog(Class clazz, String msg, String typeTrx) {
        try {
            if (LogUtil.isActive()) {
                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, typeTrx, null, null), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Defaults to honouring the isActive switch, the same as passing true to the three-argument
     * form.
     */
    public static void setLogApp(Class clazz, String msg) {
        setLogApp(clazz, msg, true);
    }

    /**
     * With checkSettingLogIsActive false, the isActive test is short-circuited and the entry is
     * written even when logging is switched off. The flag is also forwarded to LogUtil.info, so
     * LogUtil receives the same choice.
     */
    public static void setLogApp(Class clazz, String msg, boolean checkSettingLogIsActive) {
        try {
            if (!checkSettingLogIsActive || LogUtil.isActive()) {
                LogUtil.getInstance().info(clazz, LogUtil.getParameterLogApp(), msg, checkSettingLogIsActive);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Writes to the application log even when LogUtil.isActive() is false.
     */
    public static void setLogAppBypass(Class clazz, String msg) {
        setLogApp(clazz, msg, false);
    }

    /**
     * Unlike the info helpers, this makes no isActive check, so an error reaches LogUtil whether
     * or not logging is switched on; the Throwable is passed along as received.
     */
    public static void setLogError(Class clazz, String msg, Throwable e) {
        try {
            LogUtil.getInstance().error(clazz, LogUtil.getParameterLogApp(), msg, e);
        } catch (Exception ex) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * A null logger is passed on, so the message takes the application-log path, which does check
     * LogUtil.isActive().
     */
    public static void setLogInfoAuto(Class clazz, String msg) {
        setLogInfoAuto(null, clazz, msg);
    }

    /**
     * Writes to the caller's logger when one is given, otherwise to the application log of clazz.
     */
    public static void setLogInfoAuto(Logger logger, Class clazz, String msg) {
        // Without a logger, the application log and its isActive check decide whether anything is
        // written. A supplied slf4j logger is written to regardless of that setting.
        if (logger == null) {
            setLogApp(clazz, msg);
            return;
        }
        try {
            logger.info(msg);
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Writes to the caller's logger when one is given, otherwise to the application log of clazz.
     */
    public static void setLogErrorAuto(Logger logger, Class clazz, String msg, Throwable e) {
        // Both branches write without consulting LogUtil.isActive(): setLogError makes no such
        // check, and a supplied logger is called directly.
        if (logger == null) {
            setLogError(clazz, msg, e);
            return;
        }
        try {
            logger.error(msg, e);
        } catch (Exception ex) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * A warning to the caller's logger when one is given, otherwise to the logger of clazz.
     */
    public static void setLogWarnAuto(Logger logger, Class clazz, String msg, Throwable e) {
        // When no logger is given, LoggerFactory.getLogger(clazz) is looked up on every call.
        // LogUtil and its isActive switch play no part in warnings.
        try {
            (logger != null ? logger : org.slf4j.LoggerFactory.getLogger(clazz)).warn(msg, e);
        } catch (Exception ex) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Same as the application-level setLogError, but the entry is built as a general view tagged
     * with typeTrx; there is still no isActive check.
     */
    public static void setLogError(Class clazz, String msg, String typeTrx, Throwable e) {
        try {
            LogUtil.getInstance().
                    error(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, typeTrx, null, null), msg, e);
        } catch (Exception ex) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * ColumnName fixes which columns appear and in what order, and mapValueOld and mapValueNew are
     * expected to be keyed by those exact names. The row-key argument of getParameter is null
     * here, whereas the item variants fill it with the line's identity.
     */
    public static void setLogEditNotaMulti(Class clazz, String msg, String typeTrx, DataSet dsMaster, String ColumnName[],
            Map mapValueOld, Map mapValueNew) {
        try {
            if (LogUtil.isActive()) {
                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_EDITMULTI, typeTrx, ColumnName, mapValueOld, mapValueNew, null), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Same as the master variant, but it identifies the edited line: item_id, itemname and pid are
     * read from drValue's current row into a key map, which is passed as the last getParameter
     * argument.
     */
    public static void setLogEditItemMulti(Class clazz, String msg, String typeTrx, DataRow drValue, String ColumnName[],
            Map mapValueOld, Map mapValueNew) {
        try {
            if (LogUtil.isActive()) {

                Map<String, Object> mapKey = new HashMap<String, Object>();
                mapKey.put("item_id", drValue.getLong("item_id"));
                mapKey.put("itemname", drValue.getString("itemname"));
                mapKey.put("pid", drValue.getString("pid"));

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_EDITMULTI, typeTrx, ColumnName, mapValueOld, mapValueNew, mapKey), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }
    
    /**
     * The column list depends on crc_id. For example, crc_id 0 or null gives the four columns
     * bp_id, bpname, address and phone, while crc_id 7 gives five columns with crc_id third. Name,
     * address and phone are looked up from bp_id rather than read from a row.
     */
    public static void setLogDetailCustomer(Class clazz, String msg, String typeTrx, Long bp_id, Long crc_id){
        try {
            if (LogUtil.isActive()) {
                String[] columnName;
                Map<String, Object> mapValue = new HashMap<String, Object>();
                if (BHelp.isNullOrZero(crc_id)) {
                    columnName = new String[]{"bp_id", "bpname", "address", "phone"};
                } else {
                    columnName = new String[]{"bp_id", "bpname", "crc_id", "address", "phone"};
                    mapValue.put("crc_id", crc_id);
                }
                mapValue.put("bp_id", bp_id);
                mapValue.put("bpname", BPList.getInstance().getBPName(bp_id));
                mapValue.put("address", BPAddress.getInstance().getAddress(bp_id));
                mapValue.put("phone", BPAddress.getInstance().getPhone(bp_id));
                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, columnName, mapValue), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Builds the old and new maps itself from two rows. The key is taken from the new row, so a
     * line whose item was swapped is keyed by its new item. A null typeTrx throws on equals, the
     * catch swallows it, and no entry is written.
     */
    public static void setLogEditItemMulti(Class clazz, String msg, String typeTrx, DataRow drOldValue, DataRow drNewValue) {
        try {
            if (LogUtil.isActive()) {

                Map<String, Object> mapKey = new HashMap<String, Object>();
                mapKey.put("item_id", drNewValue.getLong("item_id"));
                mapKey.put("itemname", drNewValue.getString("itemname"));
                mapKey.put("pid", drNewValue.getString("pid"));

                String ColumnName[] = null;
                // The same three-way test on typeTrx is repeated below for the new map and again
                // for the old map. A new type must be added in all three places, or array names
                // will lack matching map keys.
                if (typeTrx.equals("SREQ")) {
                    String temp[] = {"qty", "unit", "sreqreqdate"};
                    ColumnName = temp;
                } else if (typeTrx.equals("CHGITEM")) {
                    String temp[] = {"qty", "unit", "qtypoin", "redeem_id"};
                    ColumnName = temp;
                } else {
                    String temp[] = {"qty", "unit", "listprice", "discexp"};
                    ColumnName = temp;
                }

                Map<String, Object> mapValueNew = new HashMap<String, Object>();
                mapValueNew.put("qty", drNewValue.getBigDecimal("qty"));
                mapValueNew.put("unit", drNewValue.getLong("unit"));
                if (typeTrx.equals("SREQ")) {
                    // A null request date is stored as an empty string rather than a null map
                    // value, in both the old and the new map.
                    if (!drNewValue.isNull("sreqreqdate")) {
                        mapValueNew.put("sreqreqdate", drNewValue.getDate("sreqreqdate"));
                    } else {
                        mapValueNew.put("sreqreqdate", "");
                    }
                } else if (typeTrx.equals("CHGITEM")) {
                    mapValueNew.put("qtypoin", drNewValue.getBigDecimal("qtypoin"));
                    mapValueNew.put("redeem_id", drNewValue.getLong("redeem_id"));
                } else {
                    mapValueNew.put("listprice", drNewValue.getBigDecimal("listprice"));
                    mapValueNew.put("discexp", drNewValue.getString("discexp"));
                }

                Map<String, Object> mapValueOld = new HashMap<String, Object>();
                mapValueOld.put("qty", drOldValue.getBigDecimal("qty"));
                mapValueOld.put("unit", drOldValue.getLong("unit"));
                if (typeTrx.equals("SREQ")) {
                    if (!drOldValue.isNull("sreqreqdate")) {
                        mapValueOld.put("sreqreqdate", drOldValue.getDate("sreqreqdate"));
                    } else {
                        mapValueOld.put("sreqreqdate", "");
                    }
                } else if (typeTrx.equals("CHGITEM")) {
                    mapValueOld.put("qtypoin", drOldValue.getBigDecimal("qtypoin"));
                    mapValueOld.put("redeem_id", drOldValue.getLong("redeem_id"));
                } else {
                    mapValueOld.put("listprice", drOldValue.getBigDecimal("listprice"));
                    mapValueOld.put("discexp", drOldValue.getString("discexp"));
                }

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_EDITMULTI, typeTrx, ColumnName, mapValueOld, mapValueNew, mapKey), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Logs one detail column, the transaction number exactly as given; a null trxno goes into the
     * map as null.
     */
    public static void setLogInputTrx(Class clazz, String msg, String typeTrx, String trxno) {
        try {
            if (LogUtil.isActive()) {
                String temp[] = {"trxno"};

                Map<String, Object> mapValue = new HashMap<String, Object>();
                mapValue.put("trxno", trxno);

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, temp, mapValue), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }

    }

    /**
     * qty is optional. When it is null, the qty column is dropped from both the array and the map,
     * so a scan without a quantity logs item_id, itemname and pid only. A null pid is logged as an
     * empty string, and itemname comes from ItemList by item_id.
     */
    public static void setLogInputItem(Class clazz, String msg, String typeTrx, Long item_id, String pid, BigDecimal qty) {
        try {
            if (LogUtil.isActive()) {
                String[] columnName;
                
                if (qty != null) {
                    String temp[] = {"item_id", "itemname", "pid", "qty"};
                    columnName = temp;
                } else {
                    String temp[] = {"item_id", "itemname", "pid"};
                    columnName = temp;
                }
                
                Map<String, Object> mapValue = new HashMap<String, Object>();
                mapValue.put("item_id", item_id);
                mapValue.put("itemname", ItemList.getInstance().getItemName(item_id));
                if (pid != null) {
                    mapValue.put("pid", pid);
                } else {
                    mapValue.put("pid", "");
                }
                if (qty != null) {
                    mapValue.put("qty", qty);
                }

                
                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, columnName, mapValue), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Only SREQ, CREDIT, CASH, SALES ORDER and CHGITEM produce an entry, matched exactly and
     * case-sensitively. Any other typeTrx leaves ColumnName null, and nothing is written.
     */
    public static void setLogDetailItem(Class clazz, String msg, String typeTrx, DataRow drRow) {
        try {
            if (LogUtil.isActive()) {
                String ColumnName[] = null;
                if (typeTrx.equals("SREQ")) {
                    String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "sreqreqdate"};
                    ColumnName = temp;
                } else if (typeTrx.equals("CREDIT") || typeTrx.equals("CASH") || typeTrx.equals("SALES ORDER")) {
                    String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "listprice", "discexp"};
                    ColumnName = temp;
                } else if (typeTrx.equals("CHGITEM")) {
                    String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "qtypoin", "redeem_id"};
                    ColumnName = temp;
                }

                // Because this guard wraps every drRow read, an unknown transaction type never
                // touches the row, so a row lacking these columns cannot throw.
                if (ColumnName != null) {
                    Map<String, Object> mapValue = new HashMap<String, Object>();
                    mapValue.put("item_id", drRow.getLong("item_id"));
                    mapValue.put("itemname", drRow.getString("itemname"));
                    if (drRow.getString("pid") != null) {
                        mapValue.put("pid", drRow.getString("pid"));
                    } else {
                        mapValue.put("pid", "");
                    }
                    mapValue.put("qty", drRow.getBigDecimal("qty"));
                    mapValue.put("unit", drRow.getLong("unit"));

                    if (typeTrx.equals("SREQ")) {
                        if (!drRow.isNull("sreqreqdate")) {
                            mapValue.put("sreqreqdate", drRow.getDate("sreqreqdate"));
                        } else {
                            mapValue.put("sreqreqdate", "");
                        }
                    } else if (typeTrx.equals("CREDIT") || typeTrx.equals("CASH") || typeTrx.equals("SALES ORDER")) {
                        mapValue.put("listprice", drRow.getBigDecimal("listprice"));
                        mapValue.put("discexp", drRow.getString("discexp"));
                    } else if (typeTrx.equals("CHGITEM")) {
                        mapValue.put("qtypoin", drRow.getBigDecimal("qtypoin"));
                        mapValue.put("redeem_id", drRow.getLong("redeem_id"));
                    }

                    LogUtil.getInstance().info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, ColumnName, mapValue), msg);
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Logs only a real change: one side null and the other not, or both non-null and unequal by
     * equals(). Two nulls or equal values write nothing. BigDecimal 1.0 against 1.00 counts as a
     * change, because BigDecimal.equals also compares scale.
     */
    public static void setLogEditMaster(Class clazz, String msg, String typeTrx, String ColumnName, Object oldVal, Object newVal) {
        try {
            if (LogUtil.isActive() && ((oldVal == null && newVal != null) || (oldVal != null && newVal == null) || (oldVal != null && newVal != null && !oldVal.equals(newVal)))) {
                LogUtil.getInstance().info(clazz, LogUtil.getParameterEdit(typeTrx, ColumnName, oldVal, newVal, null), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Uses the same change test as setLogEditMaster. drRow is read for item_id, itemname and pid
     * only after the test passes, so an unchanged value never touches the row.
     */
    public static void setLogEditItem(Class clazz, String msg, String typeTrx, String ColumnName, Object oldVal, Object newVal,
            DataRow drRow) {
        try {
            if (LogUtil.isActive() && ((oldVal == null && newVal != null) || (oldVal != null && newVal == null) || (oldVal != null && newVal != null && !oldVal.equals(newVal)))) {

                Map<String, Object> mapKey = new HashMap<String, Object>();
                mapKey.put("item_id", drRow.getLong("item_id"));
                mapKey.put("itemname", drRow.getString("itemname"));
                mapKey.put("pid", drRow.getString("pid"));

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameterEdit(typeTrx, ColumnName, oldVal, newVal, mapKey), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * The key holds the replaced item, which is oldItem with its name from ItemList; the value map
     * holds the line's current contents from drRow. SREQ logs the request date. Every other type,
     * CHGITEM included, reads listprice and discexp, so drRow needs those columns, or the read
     * throws and nothing is logged.
     */
    public static void setLogChangeItem(Class clazz, String msg, String typeTrx, Long oldItem, DataRow drRow) {
        try {
            if (LogUtil.isActive()) {
                Map<String, Object> mapKey = new HashMap<String, Object>();
                mapKey.put("item_id", oldItem);
                mapKey.put("itemname", ItemList.getInstance().getItemName(oldItem));

                String ColumnName[];
                if (typeTrx.equals("SREQ")) {
                    String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "sreqreqdate"};
                    ColumnName = temp;
                } else {
                    String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "listprice", "discexp"};
                    ColumnName = temp;
                }

                Map<String, Object> mapValue = new HashMap<String, Object>();
                mapValue.put("item_id", drRow.getLong("item_id"));
                mapValue.put("itemname", drRow.getString("itemname"));
                if (drRow.getString("pid") != null) {
                    mapValue.put("pid", drRow.getString("pid"));
                } else {
                    mapValue.put("pid", "");
                }
                mapValue.put("qty", drRow.getBigDecimal("qty"));
                mapValue.put("unit", drRow.getLong("unit"));
                if (typeTrx.equals("SREQ")) {
                    if (!drRow.isNull("sreqreqdate")) {
                        mapValue.put("sreqreqdate", drRow.getDate("sreqreqdate"));
                    } else {
                        mapValue.put("sreqreqdate", "");
                    }
                } else {
                    mapValue.put("listprice", drRow.getBigDecimal("listprice"));
                    mapValue.put("discexp", drRow.getString("discexp"));
                }

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_CHANGE, typeTrx, ColumnName, mapValue, mapKey), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * bp_id is read from the current row of dr. CHGITEM is matched ignoring case here, unlike the
     * exact matches elsewhere in this class. For CHGITEM, crc_id is neither read nor logged; every
     * other type reads it from the same row.
     */
    public static void setLogCustomer(Class clazz, String msg, String typeTrx, DataSet dr) {
        try {
            if (LogUtil.isActive()) {

                Map<String, Object> mapValue = new HashMap<String, Object>();
                String[] ColumnName;
                Long bp_id;
                if(typeTrx.equalsIgnoreCase("CHGITEM")){
                    String temp[] = {"bp_id", "bpname", "address", "phone"};
                    ColumnName = temp;
                    bp_id = dr.getLong("bp_id");
                } else {
                    String temp[] = {"bp_id", "bpname", "crc_id", "address", "phone"};
                    ColumnName = temp;
                    bp_id = dr.getLong("bp_id");
                    mapValue.put("crc_id", dr.getLong("crc_id"));
                }
                mapValue.put("bp_id", bp_id);
                mapValue.put("bpname", BPList.getInstance().getBPName(bp_id));
                mapValue.put("address", BPAddress.getInstance().getAddress(bp_id));
                mapValue.put("phone", BPAddress.getInstance().getPhone(bp_id));

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, ColumnName, mapValue), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * The key names the old customer by id and name only, while the value map carries the new
     * customer's full details. crc_id is added to the array and the map under the same
     * BHelp.isNullOrZero test, which keeps the two aligned.
     */
    public static void setLogChangeCustomer(Class clazz, String msg, String typeTrx, Long oldBP, Long newBP, Long newCrcID) {
        try {
            if (LogUtil.isActive()) {

                Map<String, Object> mapKey = new HashMap<String, Object>();
                mapKey.put("bp_id", oldBP);
                mapKey.put("bpname", BPList.getInstance().getBPName(oldBP));

                String[] ColumnName;
                if (!BHelp.isNullOrZero(newCrcID)) {
                    String temp[] = {"bp_id", "bpname", "crc_id", "address", "phone"};
                    ColumnName = temp;
                } else {
                    String temp[] = {"bp_id", "bpname", "address", "phone"};
                    ColumnName = temp;
                }

                Map<String, Object> mapValue = new HashMap<String, Object>();
                mapValue.put("bp_id", newBP);
                mapValue.put("bpname", BPList.getInstance().getBPName(newBP));
                if (!BHelp.isNullOrZero(newCrcID)) {
                    mapValue.put("crc_id", newCrcID);
                }
                mapValue.put("address", BPAddress.getInstance().getAddress(newBP));
                mapValue.put("phone", BPAddress.getInstance().getPhone(newBP));

                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_CHANGE, typeTrx, ColumnName, mapValue, mapKey), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * A null posMode lets the dataset's own table name alone choose the layout.
     */
    public static void setLogViewMaster(Class clazz, String msg, String typeTrx, BTrans trans, DataSet dsMaster) {
        setLogViewMaster(clazz, msg, typeTrx, trans, dsMaster, null);
    }

    /**
     * Logs one entry for dsMaster's current row. The table name picks the field set, and a
     * non-null posMode overrides it: CASH or CREDIT give sale, SALES ORDER gives so, and SREQ
     * gives sreq. The tables chgitem and rcv are reached only through the dataset's own name. Any
     * other table writes nothing.
     */
    public static void setLogViewMaster(Class clazz, String msg, String typeTrx, BTrans trans, DataSet dsMaster, String posMode) {
        try {
            if (LogUtil.isActive()) {
                try{
                    // Bypass and dataset events stay switched off for the whole read and are
                    // switched back on in the finally, even if a getter throws. The cursor is
                    // never moved, so no bookmark is kept.
                    trans.setBypass(true);
                    trans.enableDataSetEvents(false);
                    String columnName[] = null;
                    Map<String, Object> mapValue = new HashMap<String, Object>();
                    String tableName = dsMaster.getTableName();
                    // Names the column read for ID Posses on a sales order. It is refid by
                    // default, but becomes posses_id when the dataset's table is sale and posMode
                    // is SALES ORDER; tableName then becomes so, and posses_id is read.
                    String columnName_SO_PossesID = "refid";

                    if (posMode != null) {
                        if (posMode.equalsIgnoreCase("CASH") || posMode.equalsIgnoreCase("CREDIT")) {
                            tableName = "sale";
                        } else if (posMode.equalsIgnoreCase("SALES ORDER")) {
                            // This test must run before tableName is reassigned on the next line,
                            // because it inspects the dataset's own table name.
                            if (tableName != null && tableName.equalsIgnoreCase("sale")) {
                                columnName_SO_PossesID = "posses_id";
                            }
                            tableName = "so";
                        } else if (posMode.equalsIgnoreCase("SREQ")) {
                            tableName = "sreq";
                        }
                    }

                    // Labels such as Terbayar and ID Posses are logged from differently named
                    // columns, paidamt and posses_id. Array entries and map keys must match
                    // exactly, including spaces and case.
                    if (tableName != null && tableName.equalsIgnoreCase("sale")) {
                        String temp[] = {"id", "trxno", "bp_id", "bpname", "srep_id", "srepname", "crc_id", "termtype", "isdraft",
                        "discexp", "total", "dpamt", "Terbayar", "note", "ID Posses"};
                        columnName = temp;

                        mapValue.put("id", dsMaster.getLong("id"));
                        mapValue.put("trxno", dsMaster.getString("trxno"));
                        mapValue.put("bp_id", dsMaster.getLong("bp_id"));
                        mapValue.put("bpname", BPList.getInstance().getBPName(dsMaster.getLong("bp_id")));
                        mapValue.put("srep_id", dsMaster.getLong("srep_id"));
                        mapValue.put("srepname", SRepList.getInstance().getSRepName(dsMaster.getLong("srep_id")));
                        mapValue.put("crc_id", dsMaster.getLong("crc_id"));
                        mapValue.put("termtype", dsMaster.getString("termtype"));
                        mapValue.put("isdraft", dsMaster.getBoolean("isdraft"));
                        mapValue.put("discexp", dsMaster.getString("discexp"));
                        mapValue.put("total", dsMaster.getBigDecimal("total"));
                        mapValue.put("dpamt", dsMaster.getBigDecimal("dpamt"));
                        mapValue.put("Terbayar", dsMaster.getBigDecimal("paidamt"));
                        mapValue.put("note", dsMaster.getString("note"));
                        mapValue.put("ID Posses", dsMaster.getLong("posses_id"));
                    } else if (tableName != null && tableName.equalsIgnoreCase("so")) {
                        String temp[] = {"id", "trxno", "bp_id", "bpname", "srep_id", "srepname", "crc_id", "isdraft",
                        "discexp", "total", "dpamt", "note", "ID Posses"};
                        columnName = temp;

                        mapValue.put("id", dsMaster.getLong("id"));
                        mapValue.put("trxno", dsMaster.getString("trxno"));
                        mapValue.put("bp_id", dsMaster.getLong("bp_id"));
                        mapValue.put("bpname", BPList.getInstance().getBPName(dsMaster.getLong("bp_id")));
                        mapValue.put("srep_id", dsMaster.getLong("srep_id"));
                        mapValue.put("srepname", SRepList.getInstance().getSRepName(dsMaster.getLong("srep_id")));
                        mapValue.put("crc_id", dsMaster.getLong("crc_id"));
                        mapValue.put("isdraft", dsMaster.getBoolean("isdraft"));
                        mapValue.put("discexp", dsMaster.getString("discexp"));
                        mapValue.put("total", dsMaster.getBigDecimal("total"));
                        mapValue.put("dpamt", dsMaster.getBigDecimal("dpamt"));
                        mapValue.put("note", dsMaster.getString("note"));
                        mapValue.put("ID Posses", dsMaster.getLong(columnName_SO_PossesID));
                    } else if (tableName != null && tableName.equalsIgnoreCase("sreq")) {
                        String temp[] = {"id", "trxno", "emp_id", "empname", "Total Item", "Total Qty", "isdraft", "note"};
                        columnName = temp;

                        mapValue.put("id", dsMaster.getLong("id"));
                        mapValue.put("trxno", dsMaster.getString("trxno"));
                        mapValue.put("emp_id", dsMaster.getLong("emp_id"));
                        mapValue.put("empname", EmpList.getInstance().getEmpName(dsMaster.getLong("emp_id")));
                        mapValue.put("Total Item", dsMaster.getBigDecimal("totalitem"));
                        mapValue.put("Total Qty", dsMaster.getBigDecimal("totalqty"));
                        mapValue.put("isdraft", dsMaster.getBoolean("isdraft"));
                        mapValue.put("note", dsMaster.getString("note"));
                    } else if (tableName != null && tableName.equalsIgnoreCase("chgitem")) {
                        String temp[] = {"id", "trxno", "bp_id", "bpname", "ID Posses", "totalpoin"};
                        columnName = temp;

                        mapValue.put("id", dsMaster.getLong("id"));
                        mapValue.put("trxno", dsMaster.getString("trxno"));
                        mapValue.put("bp_id", dsMaster.getLong("bp_id"));
                        mapValue.put("bpname", BPList.getInstance().getBPName(dsMaster.getLong("bp_id")));
                        mapValue.put("ID Posses", dsMaster.getLong("posses_id"));
                        mapValue.put("totalpoin", dsMaster.getBigDecimal("totalpoin"));
                    } else if (tableName != null && tableName.equalsIgnoreCase("rcv")) {
                        String temp[] = 
                            {
                                "ID Nota", 
                                "Nota", 
                                "Tipe Transaksi",
                                "ID Posses",
                                "Total Bayar",
                                "Total Piutang yang Dibayar",
                                "Lebih Bayar"
                            };
                        columnName = temp;
                        // Every rcv value is logged under a display label; id and trxno appear as
                        // ID Nota and Nota.
                        mapValue.put("ID Nota", dsMaster.getLong("id"));
                        mapValue.put("Nota", dsMaster.getString("trxno"));
                        mapValue.put("Tipe Transaksi", dsMaster.getString("trxtype"));
                        mapValue.put("ID Posses", dsMaster.getLong("posses_id"));
                        mapValue.put("Total Bayar", dsMaster.getBigDecimal("totrcvamt"));
                        mapValue.put("Total Piutang yang Dibayar", dsMaster.getBigDecimal("totpaidamt"));
                        mapValue.put("Lebih Bayar", dsMaster.getBigDecimal("overrcvamt"));

                    }

                    // columnName is null only when the table matched no branch, so unknown tables
                    // are skipped quietly while the finally still restores bypass and events.
                    if (columnName != null) {
                        LogUtil.getInstance().
                                info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, columnName, mapValue), msg);
                    }
                }finally{
                    trans.enableDataSetEvents(true);
                    trans.setBypass(false);
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * A null posMode lets the dataset's own table name alone choose the layout.
     */
    public static void setLogViewDetail(Class clazz, String msg, String typeTrx, BTrans trans, DataSet dsDetail) {
        setLogViewDetail(clazz, msg, typeTrx, trans, dsDetail, null);
    }

    /**
     * Writes one entry per row of dsDetail, from row 0 to getRowCount() minus one, then returns
     * the cursor to where it was. posMode maps CASH and CREDIT to saled, SALES ORDER to sod, and
     * SREQ to sreqd; chgitemd and spaid come only from the dataset's own name.
     */
    public static void setLogViewDetail(Class clazz, String msg, String typeTrx, BTrans trans, DataSet dsDetail, String posMode) {
        try {
            if (LogUtil.isActive()) {
                trans.setBypass(true);
                // The current row is saved before the scan, so that the finally block can move the
                // cursor back to it.
                int bookmark = dsDetail.getRow();
                trans.enableDataSetEvents(false);
                try{
                    
                    String column[] = null;
                    Map<String, Object> mapValue = new HashMap<String, Object>();
                    String tableName = dsDetail.getTableName();
                    // The request-date column is reqdate on a real sreqd table but sreqreqdate
                    // when saled rows are viewed in SREQ mode. That one name serves as the array
                    // entry, the map key and the column read, so the logged label follows it.
                    String columnName_Sreq_Reqdate = "reqdate";
                    if (posMode != null) {
                        if (posMode.equalsIgnoreCase("CASH") || posMode.equalsIgnoreCase("CREDIT")) {
                            tableName = "saled";
                        } else if (posMode.equalsIgnoreCase("SALES ORDER")) {
                            tableName = "sod";
                        } else if (posMode.equalsIgnoreCase("SREQ")) {
                            if (tableName != null && tableName.equalsIgnoreCase("saled")) {
                                columnName_Sreq_Reqdate = "sreqreqdate";
                            }
                            tableName = "sreqd";
                        }
                    }
    
                    if (tableName != null && tableName.equalsIgnoreCase("sreqd")) {
                        String temp[] = {"item_id", "itemname", "pid", "qty", "unit", columnName_Sreq_Reqdate};
                        column = temp;
                    } else if (tableName != null && (tableName.equalsIgnoreCase("saled") || tableName.equalsIgnoreCase("sod"))) {
                        String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "listprice", "discexp"};
                        column = temp;
                    } else if (tableName != null && tableName.equalsIgnoreCase("chgitemd")) {
                        String temp[] = {"item_id", "itemname", "pid", "qty", "unit", "redeem_id", "qtypoin"};
                        column = temp;
                    } else if (tableName != null && tableName.equalsIgnoreCase("spaid")) {
                        String temp[] = {"Tipe", "No. Ref", "Jumlah Bayar"};
                        column = temp;
                    }
                    
                    // For a table without a column list, the loop still visits every row but
                    // writes nothing.
                    for (long i = 0; i < dsDetail.getRowCount(); i++) {
                        dsDetail.goToRow(i);
                        // The same map is reused for each row and cleared first, so one row's
                        // values never carry into the next row's entry.
                        mapValue.clear();
                        if (tableName != null && (tableName.equalsIgnoreCase("sreqd") 
                                || tableName.equalsIgnoreCase("saled")
                                || tableName.equalsIgnoreCase("sod")
                                || tableName.equalsIgnoreCase("chgitemd"))) {
                            mapValue.put("item_id", dsDetail.getLong("item_id"));
                            mapValue.put("itemname", dsDetail.getString("itemname"));
                            if (dsDetail.getString("pid") != null) {
                                mapValue.put("pid", dsDetail.getString("pid"));
                            } else {
                                mapValue.put("pid", "");
                            }
                            mapValue.put("qty", dsDetail.getBigDecimal("qty"));
                            mapValue.put("unit", dsDetail.getLong("unit"));
    
                            if (tableName != null && tableName.equalsIgnoreCase("sreqd")) {
                                if (!dsDetail.isNull(columnName_Sreq_Reqdate)) {
                                    mapValue.put(columnName_Sreq_Reqdate, dsDetail.getDate(columnName_Sreq_Reqdate));
                                } else {
                                    mapValue.put(columnName_Sreq_Reqdate, "");
                                }
                            } else if (tableName != null && (tableName.equalsIgnoreCase("saled") || tableName.equalsIgnoreCase("sod"))) {
                                mapValue.put("listprice", dsDetail.getBigDecimal("listprice"));
                                mapValue.put("discexp", dsDetail.getString("discexp"));
                            } else if (tableName != null && tableName.equalsIgnoreCase("chgitemd")) {
                                mapValue.put("qtypoin", dsDetail.getBigDecimal("qtypoin"));
                                mapValue.put("redeem_id", dsDetail.getLong("redeem_id"));
                            }
    
                        } else if (tableName != null && tableName.equalsIgnoreCase("spaid")) {
                            mapValue.put("Tipe", dsDetail.getString("reftype"));

                            // refid is read only when the cell is not null, so a payment line
                            // without a reference is logged with a null No. Ref.
                            Long refid = null;
                            if (!dsDetail.isNull("refid")) {
                                refid = dsDetail.getLong("refid");
                            }
                            mapValue.put("No. Ref", refid);
                            mapValue.put("Jumlah Bayar", dsDetail.getBigDecimal("amount"));
                        }
                        
                        if(column != null){
                            LogUtil.getInstance().
                                    info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, column, mapValue), msg);
                        }
                    }
                }finally{
                    // The restore runs in this order: events back on, the cursor back to the
                    // bookmark, then bypass off. It runs even when a row read throws, so the
                    // caller keeps its row position.
                    trans.enableDataSetEvents(true);
                    dsDetail.goToRow(bookmark);
                    trans.setBypass(false);
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * Writes one entry per payment row using a fixed ten-column layout. salecrcv and rcvd rows are
     * mapped onto the same labels; rows of any other table leave the map empty and are skipped.
     */
    public static void setLogViewPayment(Class clazz, String msg, String typeTrx, BTrans trans, DataSet ds) {
        try {
            if (LogUtil.isActive()) {
                trans.setBypass(true);
                int bookmark = ds.getRow();
                trans.enableDataSetEvents(false);
                
                try{
                    String tableName = ds.getTableName();
                    String column[];
                    String temp[] = {"ID Cara Bayar", "Kode Cara Bayar", "Cara Bayar", "ID Kas",
                    "Track No", "Nominal", "Surc %", "Mdr %", "Total", "Keterangan"};
                    column = temp;
                    
                    Map<String, Object> mapValue = new HashMap<String, Object>();
    
                    for (long i = 0; i < ds.getRowCount(); i++) {
                        ds.goToRow(i);
                        mapValue.clear();
                        if (tableName != null && tableName.equalsIgnoreCase("salecrcv")) {
                            Long pmtd_id = ds.getLong("pmtd_id");

                            mapValue.put("ID Cara Bayar", pmtd_id);
                            mapValue.put("Kode Cara Bayar", Pmtd.getInstance().getCode(pmtd_id));
                            mapValue.put("Cara Bayar", Pmtd.getInstance().getName(pmtd_id));
                            mapValue.put("ID Kas", ds.getLong("cash_id"));
                            mapValue.put("Track No", ds.getString("track_no"));
                            // Nominal is rcvamt minus surcamt; for example, rcvamt 105000 with
                            // surcamt 5000 gives Nominal 100000 and Total 105000. A null in either
                            // column throws, which ends the whole scan after the finally restores
                            // the cursor.
                            mapValue.put("Nominal", ds.getBigDecimal("rcvamt").subtract(ds.getBigDecimal("surcamt")));
                            mapValue.put("Surc %", ds.getBigDecimal("surcexp"));
                            mapValue.put("Mdr %", ds.getBigDecimal("mdrexp"));
                            mapValue.put("Total", ds.getBigDecimal("rcvamt"));
                            mapValue.put("Keterangan", ds.getString("note"));
                        } else if(tableName != null && tableName.equalsIgnoreCase("rcvd")){
                            // rcvd stores the payment method's code, so its id is looked up
                            // through Pmtd.getID and its name through that id.
                            String pmtd_code = ds.getString("rcvdmtd");
                            Long pmtd_id = Pmtd.getInstance().getID(pmtd_code);
                            
                            mapValue.put("ID Cara Bayar", pmtd_id);
                            mapValue.put("Kode Cara Bayar", pmtd_code);
                            mapValue.put("Cara Bayar", Pmtd.getInstance().getName(pmtd_id));
                            // ID Kas comes from refid in rcvd, whereas salecrcv supplies cash_id.
                            mapValue.put("ID Kas", ds.getLong("refid"));
                            mapValue.put("Track No", ds.getString("track_no"));
                            mapValue.put("Nominal", ds.getBigDecimal("amount"));
                            mapValue.put("Surc %", ds.getBigDecimal("surcexp"));
                            mapValue.put("Mdr %", ds.getBigDecimal("mdrexp"));
                            // Here amount is the base and Total adds surcamt: amount 100000 with
                            // surcamt 5000 gives Nominal 100000 and Total 105000, matching the
                            // salecrcv figures.
                            mapValue.put("Total", ds.getBigDecimal("amount").add(ds.getBigDecimal("surcamt")));
                            mapValue.put("Keterangan", null);
                        }
                        // The column array is never null in this method, so an empty map is the
                        // test that skips rows from unrecognised tables.
                        if(!mapValue.isEmpty()){
                            LogUtil.getInstance().
                                    info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, column, mapValue), msg);
                        }
                    }
                }finally{
                    trans.enableDataSetEvents(true);
                    ds.goToRow(bookmark);
                    trans.setBypass(false);
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }
    
    /**
     * Writes one entry for the master row plus a Bayar column that sums up every row of dsBayar in
     * one string. Only sale and rcv masters have a column list; any other master writes nothing,
     * although dsBayar is still scanned.
     */
    public static void setLogViewTransactionSummary(Class clazz, String msg, String typeTrx, BTrans trans,
            DataSet dsMaster, DataSet dsBayar){

        try {
            if (LogUtil.isActive()) {
                // When dsBayar is null this stays 0 and is never used, because both the save and
                // the restore are skipped.
                int bookmark = 0;
                trans.setBypass(true);
                if(dsBayar != null){
                    bookmark = dsBayar.getRow();
                }
                
                trans.enableDataSetEvents(false);
                try{
                    String columnName[] = null;
                    Map<String, Object> mapValue = new HashMap<String, Object>();
                    String tableName = dsMaster.getTableName();
                    if (tableName != null && tableName.equalsIgnoreCase("sale")) {
                        String temp[] = {"id", "trxno", "bp_id", "bpname", "srep_id", "srepname", "crc_id", "termtype", "isdraft",
                        "discexp", "total", "dpamt", "Terbayar", "note", "ID Posses", "Bayar"};
                        columnName = temp;

                        mapValue.put("id", dsMaster.getLong("id"));
                        mapValue.put("trxno", dsMaster.getString("trxno"));
                        mapValue.put("bp_id", dsMaster.getLong("bp_id"));
                        mapValue.put("bpname", BPList.getInstance().getBPName(dsMaster.getLong("bp_id")));
                        mapValue.put("srep_id", dsMaster.getLong("srep_id"));
                        mapValue.put("srepname", SRepList.getInstance().getSRepName(dsMaster.getLong("srep_id")));
                        mapValue.put("crc_id", dsMaster.getLong("crc_id"));
                        mapValue.put("termtype", dsMaster.getString("termtype"));
                        mapValue.put("isdraft", dsMaster.getBoolean("isdraft"));
                        mapValue.put("discexp", dsMaster.getString("discexp"));
                        mapValue.put("total", dsMaster.getBigDecimal("total"));
                        mapValue.put("dpamt", dsMaster.getBigDecimal("dpamt"));
                        mapValue.put("Terbayar", dsMaster.getBigDecimal("paidamt"));
                        mapValue.put("note", dsMaster.getString("note"));
                        mapValue.put("ID Posses", dsMaster.getLong("posses_id"));
                    } else if (tableName != null && tableName.equalsIgnoreCase("rcv")) {
                        String temp[] = 
                            {
                                "ID Nota", 
                                "Nota", 
                                "Tipe Transaksi",
                                "ID Posses",
                                "Total Bayar",
                                "Total Piutang yang Dibayar",
                                "Lebih Bayar",
                                "Bayar"
                            };
                        columnName = temp;
                        mapValue.put("ID Nota", dsMaster.getLong("id"));
                        mapValue.put("Nota", dsMaster.getString("trxno"));
                        mapValue.put("Tipe Transaksi", dsMaster.getString("trxtype"));
                        mapValue.put("ID Posses", dsMaster.getLong("posses_id"));
                        mapValue.put("Total Bayar", dsMaster.getBigDecimal("totrcvamt"));
                        mapValue.put("Total Piutang yang Dibayar", dsMaster.getBigDecimal("totpaidamt"));
                        mapValue.put("Lebih Bayar", dsMaster.getBigDecimal("overrcvamt"));
                    }

                    StringBuilder payment = new StringBuilder();
                    if(dsBayar != null){
                        String tableNamePayment = dsBayar.getTableName();
                        for(long i = 0; i < dsBayar.getRowCount() ; i ++){
                            dsBayar.goToRow(i);
                            // A separator comes before every entry except the first. For example,
                            // two salecrcv rows with rcvamt 50000 and 105000 give "<name> 50000,
                            // <name> 105000", with each name from Pmtd.getName.
                            if(payment.length() > 0){
                                payment.append(", ");
                            } 
                            Long pmtd_id = null;
                            BigDecimal amount = null;
                            // The salecrcv rcvamt is used as is, while the rcvd amount has surcamt
                            // added, giving the same figure as the Total column of
                            // setLogViewPayment. For any other table the amount stays null, and
                            // StringBuilder.append writes the text null.
                            if (tableNamePayment != null && tableNamePayment.equalsIgnoreCase("salecrcv")) {
                                pmtd_id = dsBayar.getLong("pmtd_id");
                                amount = dsBayar.getBigDecimal("rcvamt");
                            } else if(tableNamePayment != null && tableNamePayment.equalsIgnoreCase("rcvd")){
                                String pmtd_code = dsBayar.getString("rcvdmtd");
                                pmtd_id = Pmtd.getInstance().getID(pmtd_code);
                                amount = dsBayar.getBigDecimal("amount").add(dsBayar.getBigDecimal("surcamt"));
                            }
                            String pmtd_name = Pmtd.getInstance().getName(pmtd_id);
                            payment.append(pmtd_name).append(" ").append(amount);
                        }
                    }
                    
                    // The StringBuilder itself goes into the map, not a String. Bayar is added
                    // even when dsBayar is null or empty, as an empty builder.
                    mapValue.put("Bayar", payment);

                    if (columnName != null) {
                        LogUtil.getInstance().
                                info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, columnName, mapValue), msg);
                    }
                }finally{
                    trans.enableDataSetEvents(true);
                    if(dsBayar != null){
                        dsBayar.goToRow(bookmark);
                    }
                    trans.setBypass(false);
                }
                
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }

    /**
     * The layout depends on pmtd_idx. 0 is logged as TUNAI with four columns; 99 is logged as
     * LAINNYA with nine columns, adding track number, surcharge, Mdr, total and note. A null
     * pmtd_idx or any other value leaves column null, and nothing is written.
     */
    public static void setLogPayment(Class clazz, String msg, String typeTrx, DataRow drValue) {
        try {
            if (LogUtil.isActive()) {
                String column[] = null;
                Map<String, Object> mapValue = new HashMap<String, Object>();
                
                String typePayment = null;
                
                if (!drValue.isNull("pmtd_idx") && drValue.getInt("pmtd_idx") == 0) {
                    typePayment = "TUNAI";
                } else if (!drValue.isNull("pmtd_idx") && drValue.getInt("pmtd_idx") == 99) {
                    typePayment = "LAINNYA";
                }

                // All of these are read before the layout is chosen, so drValue must have every
                // column, even for the short TUNAI layout or when nothing ends up being logged.
                Long pmtd_id = drValue.getLong("pmtd_id");
                String trackno = drValue.getString("track_no");
                // Nominal is rcvamt minus surcamt; for example, 52500 minus 2500 gives 50000.
                // TUNAI logs only this net figure, while LAINNYA logs it beside the gross Total.
                BigDecimal Nominal = drValue.getBigDecimal("rcvamt").subtract(drValue.getBigDecimal("surcamt"));
                BigDecimal surcexp = drValue.getBigDecimal("surcexp");
                BigDecimal mdrexp = drValue.getBigDecimal("mdrexp");
                BigDecimal total = drValue.getBigDecimal("rcvamt");
                String note = drValue.getString("note");

                if (typePayment != null && typePayment.equalsIgnoreCase("TUNAI")) {
                    String temp[] = {"Bayar", "ID Cara Bayar", "Cara Bayar", "Nominal"};
                    column = temp;

                    mapValue.put("Bayar", typePayment);
                    mapValue.put("ID Cara Bayar", pmtd_id);
                    mapValue.put("Cara Bayar", Pmtd.getInstance().getName(pmtd_id));
                    mapValue.put("Nominal", Nominal);
                } else if (typePayment != null && typePayment.equalsIgnoreCase("LAINNYA")) {
                    String temp[] = {"Bayar", "ID Cara Bayar", "Cara Bayar", "Track No", "Nominal", "Surc %", "Mdr %", "Total", "Keterangan"};
                    column = temp;

                    mapValue.put("Bayar", typePayment);
                    mapValue.put("ID Cara Bayar", pmtd_id);
                    mapValue.put("Cara Bayar", Pmtd.getInstance().getName(pmtd_id));
                    mapValue.put("Track No", trackno);
                    mapValue.put("Nominal", Nominal);
                    mapValue.put("Surc %", surcexp);
                    mapValue.put("Mdr %", mdrexp);
                    mapValue.put("Total", total);
                    mapValue.put("Keterangan", note);
                }
                if(column != null){
                    LogUtil.getInstance().
                            info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, column, mapValue), msg);
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }
    
    /**
     * Writes one entry of totals, not one per row, and only when the POINT plugin is installed and
     * ds has rows. For CHGITEM, qtypoin is summed. Otherwise POINRULE rows add qty to Perolehan
     * poin, and REDEEM rows add negated qty to Poin terpakai, so REDEEM rows of -20 and -5 give
     * 25. A null pointype throws, and nothing is logged.
     */
    public static void setLogViewPoin(Class clazz, String msg, String typeTrx, DataSet ds){
        try {
            if (LogUtil.isActive() && Plugin.getInstance().isInstalled("POINT")) {
                if(ds != null && ds.getRowCount() > 0){
                    String column[] = null;
                    Map<String, Object> mapValue = new HashMap<String, Object>();
                    BigDecimal perolehanPoin = BigDecimal.ZERO;
                    BigDecimal poinTerpakai = BigDecimal.ZERO;
                    for(long i = 0; i < ds.getRowCount(); i++){
                        ds.goToRow(i);
                        
                        if(typeTrx.equals("CHGITEM")){
                            poinTerpakai = poinTerpakai.add(ds.getBigDecimal("qtypoin"));
                        }else{
                            if(ds.getString("pointype").equals("POINRULE")){
                                perolehanPoin = perolehanPoin.add(ds.getBigDecimal("qty"));
                            }
                            if(ds.getString("pointype").equals("REDEEM")){
                                poinTerpakai = poinTerpakai.add(ds.getBigDecimal("qty").negate());
                            }
                        }
                    }
                    if(ds.getRowCount() > 0){
                        if(typeTrx.equals("CHGITEM")){
                            String temp[] = {"Poin terpakai"};
                            column = temp;
                        }else{
                            String temp[] = {"Perolehan poin", "Poin terpakai"};
                            column = temp;
                            mapValue.put("Perolehan poin", perolehanPoin);
                        }
                        mapValue.put("Poin terpakai", poinTerpakai);
                        LogUtil.getInstance().
                                            info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, column, mapValue), msg);
                    }
                }
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }
    
    /**
     * Logs the customer's current point balance from PoinStock.getPoin(bp_id) with the name from
     * BPList. Like setLogViewPoin, it writes only while logging is active and the POINT plugin is
     * installed.
     */
    public static void setLogViewPoinStock(Class clazz, String msg, String typeTrx, Long bp_id){
        try {
            if (LogUtil.isActive() && Plugin.getInstance().isInstalled("POINT")) {
                BigDecimal qtyPoin = PoinStock.getInstance().getPoin(bp_id);
                String column[];
                String temp[] = {"bp_id", "bpname", "Poin"};
                column = temp;
                Map<String, Object> mapValue = new HashMap<String, Object>();
                mapValue.put("bp_id", bp_id);
                mapValue.put("bpname", BPList.getInstance().getBPName(bp_id));
                mapValue.put("Poin", qtyPoin);
                LogUtil.getInstance().
                        info(clazz, LogUtil.getParameter(LogConstant.TYPE_VIEW_DETAIL, typeTrx, column, mapValue), msg);
            }
        } catch (Exception e) {
            //Kalau error jangan dipropagate keluar.
        }
    }
}
