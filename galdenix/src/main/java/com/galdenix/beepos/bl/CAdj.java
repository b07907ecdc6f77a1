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
 * Table binding for the cadj rows, keyed by "id". CAdjTrans uses it as its master table.
 */
public class CAdj extends BTable<Long, BTrans> implements InstanceObserver{

	private static CAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory
            .getLogger(CAdj.class);
	
	 public CAdj() {
        super(BDM.getDefault(), "cadj", "id", "");
		Column[] cols = {
				new Column("id", "id", 5),
				new Column("trxno", "trxno", 16),
				new Column("trxdate", "trxdate", 15),
				new Column("branch_id", "branch_id", 5),
				new Column("emp_id", "emp_id", 5),
				new Column("bp_id", "bp_id", 5),
				new Column("reftype", "reftype", 16),
				new Column("refid", "refid", 5),
				new Column("trxtype", "trxtype", 16),
				new Column("xrefno", "xrefno", 16),
				new Column("version", "version", 5),
				new Column("isdraft", "isdraft", 11),
				new Column("printcount", "printcount", 3),
				new Column("isvoid", "isvoid", 11),
				new Column("status", "status", 16),
				new Column("note", "note", 16),
				new Column("note_emp", "note_emp", 16),
				new Column("isautogen", "isautogen", 11),
				new Column("created_at", "created_at", 15),
				new Column("created_by", "created_by", 5),
				new Column("updated_at", "updated_at", 15),
				new Column("updated_by", "updated_by", 5),
				new Column("crc_id", "crc_id", 5),
				new Column("excrate", "excrate", 10),
				new Column("fisrate", "fisrate", 10),
				new Column("prj_id", "prj_id", 5),
				new Column("dept_id", "dept_id", 5),
				new Column("cash_id", "cash_id", 5),
				new Column("acc_cadj", "acc_cadj", 5),
				new Column("ismemorized", "ismemorized", 11),
				new Column("memorizednote", "memorizednote", 16),
				new Column("amount", "amount", 10),
				new Column("reserved_var1", "reserved_var1", 16),
				new Column("reserved_var2", "reserved_var2", 16),
				new Column("reserved_var3", "reserved_var3", 16),
				new Column("reserved_int1", "reserved_int1", 4),
				new Column("reserved_int2", "reserved_int2", 4),
				new Column("reserved_int3", "reserved_int3", 4),
				new Column("reserved_num1", "reserved_num1", 10),
				new Column("reserved_num2", "reserved_num2", 10),
				new Column("reserved_num3", "reserved_num3", 10),
				new Column("isprocess", "isprocess", 11)
		};
			// The dataset is opened right after it is created, so the table can be loaded or
			// edited as soon as the constructor returns.
			createDataSet(cols);
            dataset.open();
	 }

	/**
	 * Builds and loads the shared instance on first use. A load failure is only logged, so callers
	 * can get an instance with no rows. The instance registers with InstanceMgr, whose doUpdate
	 * call drops the cache.
	 */
	public static synchronized CAdj getInstance(){
		if (singleton == null) {
            singleton = (CAdj)BTableProvider.createTable(CAdj.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton ;
	}
	
	@Override
	public void doUpdate() {
		// Clears the cache so that the next getInstance call builds and loads a fresh table.
		singleton = null;
	}

}
