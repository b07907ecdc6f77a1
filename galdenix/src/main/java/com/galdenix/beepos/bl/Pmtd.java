/*
 * Holds one shared, loaded copy of the pmtd table, keyed by id. Each row is a payment method with
 * an index, code, name, cash account, MDR and surcharge settings, branch, settlement days and
 * active flag. getInstance creates and loads it once and registers it with InstanceMgr, and
 * doUpdate clears it for reload. setSingleton lets an instance be supplied only while none is
 * cached. The getters map an id to single fields through find or lookup, map a code back to an id,
 * and find the cash method by its idx.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pmtd extends BTable implements ResourceGetter, InstanceObserver, Locatable {

	private static final Logger logger = LoggerFactory.getLogger(Pmtd.class);
	private final LocaleInstance l = LocaleInstance.getInstance();
	private static Pmtd pmtd;

	/**
	 * getPmtdCash looks for the row whose idx equals this value.
	 */
	public static final int PMTD_IDX_CASH = 0;
	public static final int PMTD_IDX_OTHER = 99;

	public Pmtd() {
		super(BDM.getDefault(), "pmtd", "id", "");
		initBTable();
	}

	private void initBTable() {
		Column[] cols = { 
				new Column("id", getResourcesBL("col.id"), Variant.LONG),
				new Column("idx", getResourcesBL("col.idx"), Variant.INT),
				new Column("code", getResourcesBL("col.code"), Variant.STRING),
				new Column("name", getResourcesBL("col.name"), Variant.STRING),
				new Column("cash_id", getResourcesBL("col.cash_id"), Variant.LONG),
				new Column("mdrexp", getResourcesBL("col.mdrexp"), Variant.BIGDECIMAL),
				new Column("mdracc", getResourcesBL("col.mdracc"), Variant.LONG),
				new Column("surcexp", getResourcesBL("col.surcexp"), Variant.BIGDECIMAL),
				new Column("surcacc", getResourcesBL("col.surcacc"), Variant.LONG),
				new Column("branch_id", getResourcesBL("col.branch_id"), Variant.LONG),
				new Column("settledays", getResourcesBL("col.settledays"), Variant.INT),
                new Column("mdrchrg", getResourcesBL("col.mdrchrg"), Variant.BIGDECIMAL),
				new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
		};

		createDataSet(cols);
		dataset.open();
	}
	
	/**
	 * A failed Load is logged and the possibly empty table is still cached and returned.
	 */
	public static synchronized Pmtd getInstance() {
		if (null == pmtd) {
			pmtd = BTableProvider.createTable(Pmtd.class);
			try {
				pmtd.Load();
			} catch (Exception ex) {
				logger.error("", ex);
			}
			InstanceMgr.getInstance().addObserver(pmtd);
		}
		return pmtd;
	}
	
	/**
	 * Takes effect only while no instance is cached. After getInstance or an earlier setSingleton
	 * it is ignored until doUpdate clears the cache.
	 */
	public static void setSingleton(Pmtd singleton) {
		if(pmtd == null)
			pmtd = singleton;
	}
	
	/**
	 * Returns the id of the first row whose code equals the argument, or null when no row matches.
	 */
	public Long getID(String code) {
		DataRow row = new DataRow(dataset, new String[] {"code"});
		DataRow rResult = new DataRow(dataset);
        row.setString("code", code);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getLong("id");
        } else {
            return null;
        }
    }
	
	/**
	 * These getters delegate to find or findLong, which search by key column and return the named
	 * column's value from the match.
	 */
	public String getCode(Long id) {
        return this.find("id", id, "code");
    }
	
	public String getName(Long id) {
        return this.find("id", id, "name");
    }
	
	public Long getCashID(Long id) {
        return this.findLong("id", id, "cash_id");
    }
	
	public String getCCType(Long id) {
        return this.find("id", id, "cctype");
    }
	
	public String getEdcSurcType(Long id) {
        return this.find("id", id, "edcsurctype");
    }
	
	public String getEdcSurcTypeFromCode(String code) {
        return this.find("code", code, "edcsurctype");
    }

	public Long getSurcAcc(Long id) {
        return this.findLong("id", id, "surcacc");
    }
	
	public Long getMdrAcc(Long id) {
        return this.findLong("id", id, "mdracc");
    }

	/**
	 * Returns null when no row has the id, rather than a default index.
	 */
	public Integer getIdx(Long id) {
        DataRow row = new DataRow(dataset, "id");
        DataRow rResult = new DataRow(dataset);
        BHelp.setLong2(row, "id", id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getInt("idx");
        } else {
            return null;
        }
    }
	
	/**
	 * Returns the id of the first row with idx 0 in dataset order, or null if there is none; other
	 * rows with idx 0 are not considered.
	 */
	public Long getPmtdCash() {
        DataRow row = new DataRow(dataset, "idx");
        DataRow rResult = new DataRow(dataset);
        row.setInt("idx", PMTD_IDX_CASH);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getLong("id");
        } else {
            return null;
        }
    }
	
	public Long getEdcID(Long id){
		return this.findLong("id", id, "edc_id");
	}

	@Override
	public String getResourcesUI(String key) {
		return l.getMessageUI(this.getClass(), key);
	}

	@Override
	public String getResourcesBL(String key) {
		return l.getMessageBL(this.getClass(), key);
	}

	@Override
	public String getResourcesLib(String key) {
		return l.getMessageLib(this.getClass(), key);
	}
	@Override
	public void doUpdate() {
		// Only clears the static reference; objects already handed out keep their loaded rows.
		pmtd = null;
	}

}
