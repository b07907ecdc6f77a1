package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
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
    private static Sreq singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
        //bc status
    public static String BCSTATUS_PROSES = "PROSES";

    public Sreq() {
        super(BDM.getDefault(), "sreq", "id", "");
        initBTable();
    }

    private void initBTable() {
        // Most captions are the raw column names. Only the cmp* columns and empname get localized
        // captions.
        Column[] cols = new Column[]{new Column("id", "id", 5),
                new Column("trxno", "trxno", 16),
                new Column("trxdate", "trxdate", 15),
                new Column("branch_id", "branch_id", 5),
                new Column("emp_id", "emp_id", 5),
                new Column("reftype", "reftype", 16),
                new Column("refid", "refid", 5),
                new Column("trxtype", "trxtype", 16),
                new Column("version", "version", 5),
                new Column("isdraft", "isdraft", 11),
                new Column("printcount", "printcount", 3),
                new Column("isvoid", "isvoid", 11),
                new Column("status", "status", 16),
                new Column("note", "note", 16),
                new Column("created_at", "created_at", 15),
                new Column("created_by", "created_by", 5),
                new Column("updated_at", "updated_at", 15),
                new Column("updated_by", "updated_by", 5),
                new Column("reserved_var1", "reserved_var1", 16),
                new Column("reserved_var2", "reserved_var2", 16),
                new Column("reserved_var3", "reserved_var3", 16),
                new Column("reserved_int1", "reserved_int1", 4),
                new Column("reserved_int2", "reserved_int2", 4),
                new Column("reserved_int3", "reserved_int3", 4),
                new Column("reserved_num1", "reserved_num1", 10),
                new Column("reserved_num2", "reserved_num2", 10),
                new Column("reserved_num3", "reserved_num3", 10),
                new Column("isautogen", "isautogen", 11),
                new Column("checkedby", "checkedby", 16),
                new Column("approvedby", "approvedby", 5),
                new Column("active", "active", 11),
                new Column("xrefno", "xrefno", 16),
                new Column("prj_id", "prj_id", 5),
                new Column("dept_id", "dept_id", 5),
                new Column("note_emp", "note_emp", 16),
                new Column("isprocess", "isprocess", 11),
                new Column("totalitem", "totalitem", 10),
                new Column("totalqty", "totalqty", 10),
                new Column("bcstatus", "bcstatus", 16),
                new Column("cmpname", getResourcesBL("col.cmpname"), 16),
                new Column("cmpownername", getResourcesBL("col.cmpownername"), 16),
                new Column("cmpaddr", getResourcesBL("col.cmpaddr"), 16),
                new Column("cmpphone", getResourcesBL("col.cmpphone"), 16),
                new Column("cmpcity", getResourcesBL("col.cmpcity"), 16),
                new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), 16),
                new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), 16),
                new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), 13),
                new Column("empname", getResourcesBL("col.empname"), 16)};

        cols = (Column[])addAdditionalColumn(cols);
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
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Unlike SendEmail, this getInstance does not register with InstanceMgr. A failed Load is
     * logged and the unloaded table stays cached.
     */
    public static synchronized Sreq getInstance() {
        if (singleton == null) {
            singleton = (Sreq)BTableProvider.createTable(Sreq.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }

        }
        return singleton;
    }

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

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Sreq.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Sreq.class, key);
    }
}
