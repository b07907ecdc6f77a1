/*
 * Defines the sreq request-header table and a shared, loaded copy of it that InstanceMgr can
 * discard. Building an instance creates the column list, open data set and ordering. Nine
 * print-only columns (the cmp* fields and empname) are marked non-resolvable; SreqTrans.initPrint
 * fills them from company, branch and employee data. getInstance creates, loads and registers the
 * shared copy once, and doUpdate clears it so the next call rebuilds it.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table over "sreq", keyed by "id" but listed in trxno order.
 */
public class Sreq extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable  {

    private static final Logger LOGGER = LoggerFactory.getLogger(Sreq.class);
    /**
     * Null until the first getInstance call, and again after each doUpdate.
     */
    private static Sreq singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
        //bc status
    public static String BCSTATUS_PROSES = "PROSES";

    /**
     * Each constructed Sreq gets its own columns and an open, still unloaded data set.
     */
    public Sreq() {
        super(BDM.getDefault(), "sreq", "id", "");
        // Runs after super(...) returns, when the final field l is already set, so the
        // getResourcesBL calls inside initBTable can use it.
        initBTable();
    }

    /**
     * The array order sets the data set's column order.
     */
    private void initBTable() {
        // Most captions are the raw column names. Only the cmp* columns and empname get localized
        // captions.
        Column[] cols = new Column[]{new Column("id", "id", Variant.LONG),
                new Column("trxno", "trxno", Variant.STRING),
                new Column("trxdate", "trxdate", Variant.TIMESTAMP),
                new Column("branch_id", "branch_id", Variant.LONG),
                new Column("emp_id", "emp_id", Variant.LONG),
                new Column("reftype", "reftype", Variant.STRING),
                new Column("refid", "refid", Variant.LONG),
                new Column("trxtype", "trxtype", Variant.STRING),
                new Column("version", "version", Variant.LONG),
                new Column("isdraft", "isdraft", Variant.BOOLEAN),
                new Column("printcount", "printcount", Variant.SHORT),
                new Column("isvoid", "isvoid", Variant.BOOLEAN),
                new Column("status", "status", Variant.STRING),
                new Column("note", "note", Variant.STRING),
                new Column("created_at", "created_at", Variant.TIMESTAMP),
                new Column("created_by", "created_by", Variant.LONG),
                new Column("updated_at", "updated_at", Variant.TIMESTAMP),
                new Column("updated_by", "updated_by", Variant.LONG),
                new Column("reserved_var1", "reserved_var1", Variant.STRING),
                new Column("reserved_var2", "reserved_var2", Variant.STRING),
                new Column("reserved_var3", "reserved_var3", Variant.STRING),
                new Column("reserved_int1", "reserved_int1", Variant.INT),
                new Column("reserved_int2", "reserved_int2", Variant.INT),
                new Column("reserved_int3", "reserved_int3", Variant.INT),
                new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
                new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
                new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
                new Column("isautogen", "isautogen", Variant.BOOLEAN),
                new Column("checkedby", "checkedby", Variant.STRING),
                new Column("approvedby", "approvedby", Variant.LONG),
                new Column("active", "active", Variant.BOOLEAN),
                new Column("xrefno", "xrefno", Variant.STRING),
                new Column("prj_id", "prj_id", Variant.LONG),
                new Column("dept_id", "dept_id", Variant.LONG),
                new Column("note_emp", "note_emp", Variant.STRING),
                new Column("isprocess", "isprocess", Variant.BOOLEAN),
                new Column("totalitem", "totalitem", Variant.BIGDECIMAL),
                new Column("totalqty", "totalqty", Variant.BIGDECIMAL),
                new Column("bcstatus", "bcstatus", Variant.STRING),
                new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
                new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
                new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
                new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
                new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
                new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
                new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
                new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
                new Column("empname", getResourcesBL("col.empname"), Variant.STRING)};

        // The returned array replaces cols, so later steps, including the name lookups below, work
        // on the full list.
        cols = addAdditionalColumn(cols);
        // Runs after addAdditionalColumn, so added columns are scaled too.
        BLUtil.setBigDecimalScale(cols);

        // Columns are looked up by name with no null check. Renaming or dropping any of the
        // columns below makes initBTable throw NullPointerException.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("empname")).setResolvable(false);

        setOrderBy("trxno");
        // setOrderBy has to come before this, since the data set is built with the order already
        // in place.
        createDataSet(cols);
        // Opened here so the table works right after construction; rows arrive only when Load is
        // called.
        dataset.open();
    }

    /**
     * Like SendEmail, this getInstance registers with InstanceMgr. A failed Load is logged and the
     * unloaded table stays cached.
     */
    public static synchronized Sreq getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Sreq.class);
            try {
                // Calls the no-argument Load inherited from BTable, not the Load(String) declared
                // below.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registration happens even when Load failed, so doUpdate can still drop a table that
            // never loaded.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Forwards the filter unchanged to BTable.Load(String), which is how callers load a subset of
     * rows.
     */
    public void Load(String filter) throws Exception {
        super.Load(filter);
    }

    @Override
    public void doUpdate() {
        // Drops the cached copy, so the next getInstance creates and loads a new one.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Uses the Sreq class literal, so a subclass still reads Sreq's keys.
        return l.getMessageUI(Sreq.class, key);
    }

    /**
     * The col.* caption keys used in initBTable are read here under Sreq's name.
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Sreq.class, key);
    }

    /**
     * Like the other two lookups, this one is keyed by the Sreq class literal.
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Sreq.class, key);
    }
}
