/*
 * Holds one shared, loaded copy of the pkgassortd table, which records the quantity and dno of
 * each selection within a package assortment, keyed on pkgassort_id and selection_id. It uses the
 * same lifecycle as the other cached tables: getInstance creates and loads it once and registers
 * it with InstanceMgr, and doUpdate clears the cache so the next call reloads it. The two getQty
 * overloads read quantities from it, either summed across an assortment or for a single selection.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PkgAssortD extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable{
	
	private static PkgAssortD singleton;
	private final LocaleInstance l = LocaleInstance.getInstance();

	private static final Logger LOGGER = LoggerFactory.getLogger(PkgAssortD.class);


	public PkgAssortD() {
		
		super(BDM.getDefault(), "pkgassortd", "pkgassort_id, selection_id", "");
		initTable();
		
	}
	
	private void initTable() {
		Column[] cols = {
	                new Column("pkgassort_id", getResourcesBL("pkgassort_id"), Variant.LONG),
	                new Column("selection_id", getResourcesBL("selection_id"), Variant.LONG),
	                new Column("qty", getResourcesBL("qty"), Variant.BIGDECIMAL),
	                new Column("dno", getResourcesBL("dno"), Variant.SHORT),
	                };
	    cols = addAdditionalColumn(cols);
	    createDataSet(cols);
	    dataset.open();
	}
	
	/**
     * getInstance
     *
     * @return PkgAssortD
     */
    public static synchronized PkgAssortD getInstance() {
    	if (singleton == null) {
    		singleton = BTableProvider.createTable(PkgAssortD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    /**
     * Adds up qty over every row whose pkgassort_id matches, by locating the first match and then
     * each next one. For example, rows with qty 2 and 3 give 5, and an id with no rows gives 0.
     * locate moves the current row of the shared dataset as it searches.
     */
    public BigDecimal getQty(Long pkgassortid) {
    	BigDecimal qty = BigDecimal.ZERO;
    	// The search row carries only pkgassort_id, so locate matches on that column alone and
    	// ignores selection_id.
    	DataRow row = new DataRow(dataset, "pkgassort_id");
        row.setLong("pkgassort_id", pkgassortid);
        if (dataset.locate(row, Locate.FIRST)) {
        	qty = qty.add(dataset.getBigDecimal("qty"));
            while (dataset.locate(row, Locate.NEXT)) {
            	qty = qty.add(dataset.getBigDecimal("qty"));
            }
            return qty;
        } else {
            return qty;
        }
    }
    
    /**
     * Reads qty from the first row matching both keys, copied into rResult by lookup. A missing
     * pair returns 0, not null, so callers cannot tell a missing row from a zero quantity.
     */
    public BigDecimal getQty(Long pkgassortid, Long selectionid) {
    
    	DataRow row = new DataRow(dataset, new String[] {"pkgassort_id", "selection_id"});
    	DataRow rResult = new DataRow(dataset);
    	row.setLong("pkgassort_id", pkgassortid);
    	row.setLong("selection_id", selectionid);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getBigDecimal("qty");
        } else {
            return BigDecimal.ZERO;
        }
    }
    
    @Override
    public void doUpdate() {
        // Only clears the static reference; the next getInstance creates and loads a new table.
        singleton = null;
    }
    
	@Override
	public String getResourcesUI(String key) {
	    // These lookups are fixed to PkgAssortD.class, so message keys resolve under this class
	    // even for a subclass instance.
	    return l.getMessageUI(PkgAssortD.class, key);

	}

	@Override
	public String getResourcesBL(String key) {
	    return l.getMessageBL(PkgAssortD.class, key);

	}

	@Override
	public String getResourcesLib(String key) {
	    return l.getMessageLib(PkgAssortD.class, key);

	}
	
	

}
