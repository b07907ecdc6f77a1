package com.galdenix.beepos.bl;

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

    private static SAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(SAdj.class);

    public SAdj() {
        super(BDM.getDefault(), "sadj", "id", "");

        Column cols[] = new Column[]{
            new Column("id", "id", 5),
            new Column("trxno", "trxno", 16),
            new Column("trxdate", "trxdate", 15),
            new Column("branch_id", "branch_id", 5),
            new Column("emp_id", "emp_id", 5),
            new Column("bp_id", "bp_id", 5),
            new Column("reftype", "reftype", 16),
            new Column("refid", "refid", 5),
            new Column("trxtype", "trxtype", 16),
            new Column("sadjmtd", "sadjmtd", 16),
            new Column("isdraft", "isdraft", 11),
            new Column("printcount", "printcount", 3),
            new Column("isvoid", "isvoid", 11),
            new Column("status", "status", 16),
            new Column("note", "note", 16),
            new Column("acc_sadj", "acc_sadj", 5),
            new Column("ismemorized", "ismemorized", 11),
            new Column("memorizednote", "memorizednote", 16),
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
            new Column("created_at", "created_at", 15),
            new Column("created_by", "created_by", 5),
            new Column("updated_at", "updated_at", 15),
            new Column("updated_by", "updated_by", 5),
            new Column("approvedby", "approvedby", 16),
            new Column("wh_id", "wh_id", 5),
            new Column("prj_id", "prj_id", 5),
            new Column("dept_id", "dept_id", 5),
            new Column("note_emp", "note_emp", 16)
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A failed Load is only
     * logged, so the returned table may hold no rows.
     */
    public static synchronized SAdj getInstance() {
        if (singleton == null) {
            singleton = (SAdj) BTableProvider.createTable(SAdj.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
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
