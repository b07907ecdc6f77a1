/*
 * Maps the cadj table of the default data manager, with its columns declared one by one, and hands
 * out one shared, preloaded instance of it. getInstance builds that instance through
 * BTableProvider, loads its rows and registers it with InstanceMgr as an observer. doUpdate clears
 * the shared reference, so the next getInstance call builds and loads a fresh copy. CAdjTrans
 * creates its own instance as the master table of a transaction instead of using the shared one.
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

public class CAdj extends BTable<Long, BTrans> implements InstanceObserver{

	/**
	 * Shared instance returned by getInstance; null until the first call and null again after
	 * doUpdate.
	 */
	private static CAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory
            .getLogger(CAdj.class);
	
	 public CAdj() {
        super(BDM.getDefault(), "cadj", "id", "");
		// Columns mirror the cadj table, keyed by id as passed to the super constructor, and use
		// the raw column names as labels rather than localized text. The dataset is created and
		// opened here so rows can be loaded into it later.
		Column[] cols = {
				new Column("id", "id", Variant.LONG),
				new Column("trxno", "trxno", Variant.STRING),
				new Column("trxdate", "trxdate", Variant.TIMESTAMP),
				new Column("branch_id", "branch_id", Variant.LONG),
				new Column("emp_id", "emp_id", Variant.LONG),
				new Column("bp_id", "bp_id", Variant.LONG),
				new Column("reftype", "reftype", Variant.STRING),
				new Column("refid", "refid", Variant.LONG),
				new Column("trxtype", "trxtype", Variant.STRING),
				new Column("xrefno", "xrefno", Variant.STRING),
				new Column("version", "version", Variant.LONG),
				new Column("isdraft", "isdraft", Variant.BOOLEAN),
				new Column("printcount", "printcount", Variant.SHORT),
				new Column("isvoid", "isvoid", Variant.BOOLEAN),
				new Column("status", "status", Variant.STRING),
				new Column("note", "note", Variant.STRING),
				new Column("note_emp", "note_emp", Variant.STRING),
				new Column("isautogen", "isautogen", Variant.BOOLEAN),
				new Column("created_at", "created_at", Variant.TIMESTAMP),
				new Column("created_by", "created_by", Variant.LONG),
				new Column("updated_at", "updated_at", Variant.TIMESTAMP),
				new Column("updated_by", "updated_by", Variant.LONG),
				new Column("crc_id", "crc_id", Variant.LONG),
				new Column("excrate", "excrate", Variant.BIGDECIMAL),
				new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
				new Column("prj_id", "prj_id", Variant.LONG),
				new Column("dept_id", "dept_id", Variant.LONG),
				new Column("cash_id", "cash_id", Variant.LONG),
				new Column("acc_cadj", "acc_cadj", Variant.LONG),
				new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
				new Column("memorizednote", "memorizednote", Variant.STRING),
				new Column("amount", "amount", Variant.BIGDECIMAL),
				new Column("reserved_var1", "reserved_var1", Variant.STRING),
				new Column("reserved_var2", "reserved_var2", Variant.STRING),
				new Column("reserved_var3", "reserved_var3", Variant.STRING),
				new Column("reserved_int1", "reserved_int1", Variant.INT),
				new Column("reserved_int2", "reserved_int2", Variant.INT),
				new Column("reserved_int3", "reserved_int3", Variant.INT),
				new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
				new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
				new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
				new Column("isprocess", "isprocess", Variant.BOOLEAN)
		};
			createDataSet(cols);
            dataset.open();
	 }

	public static synchronized CAdj getInstance(){
		if (singleton == null) {
            singleton = BTableProvider.createTable(CAdj.class);
            try {
                // A failed load is only logged: the instance is still registered and returned,
                // possibly with no rows.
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
		// Only drops the reference; the next getInstance call rebuilds and reloads the table.
		singleton = null;
	}

}
