/*
 * Defines the sadj header table with its column layout and opens its dataset at construction, then
 * shares one loaded copy through getInstance. The first getInstance call obtains the table from
 * BTableProvider, runs Load on it and registers it with InstanceMgr as an observer. A later
 * doUpdate clears the static reference, so the next getInstance call repeats the whole build, load
 * and register sequence.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data table over sadj header rows keyed by id, shared as a lazily built singleton.
 */
public class SAdj extends BTable<Long, BTrans> implements InstanceObserver {

    /**
     * Null means the table has not been built yet or was dropped by doUpdate. Otherwise all
     * callers of getInstance share this one table.
     */
    private static SAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(SAdj.class);

    public SAdj() {
        // Binds the table to the default BDM under the name "sadj", with id as its key column.
        super(BDM.getDefault(), "sadj", "id", "");

        // Each column uses its own name as its caption, and its Variant type sets how values are
        // stored and read.
        Column cols[] = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("emp_id", "emp_id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("reftype", "reftype", Variant.STRING),
            new Column("refid", "refid", Variant.LONG),
            new Column("trxtype", "trxtype", Variant.STRING),
            new Column("sadjmtd", "sadjmtd", Variant.STRING),
            new Column("isdraft", "isdraft", Variant.BOOLEAN),
            new Column("printcount", "printcount", Variant.SHORT),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("status", "status", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("acc_sadj", "acc_sadj", Variant.LONG),
            new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
            new Column("memorizednote", "memorizednote", Variant.STRING),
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
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("approvedby", "approvedby", Variant.STRING),
            new Column("wh_id", "wh_id", Variant.LONG),
            new Column("prj_id", "prj_id", Variant.LONG),
            new Column("dept_id", "dept_id", Variant.LONG),
            new Column("note_emp", "note_emp", Variant.STRING)
        };
        // The dataset is built from these columns and opened at once, so the table can be loaded
        // or read as soon as construction ends.
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A failed Load is only
     * logged, so the returned table may hold no rows.
     */
    public static synchronized SAdj getInstance() {
        if (singleton == null) {
            // Each call made while the reference is set returns the same object without reloading
            // it.
            singleton = BTableProvider.createTable(SAdj.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // The exception is logged with its stack trace under an empty message, and the
                // unloaded table is still kept and returned.
                LOGGER.error("", ex);
            }
            // Registered so that a later doUpdate can drop this instance.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh table. References handed out earlier still
        // point to the old one.
        singleton = null;
    }
}
