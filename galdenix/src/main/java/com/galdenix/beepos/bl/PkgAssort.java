/*
 * Holds the pkgassort rows in one shared dataset and answers single-field lookups against it.
 * getInstance builds the table through BTableProvider, loads it and registers it with InstanceMgr,
 * and doUpdate clears the static reference so the next getInstance builds a new one. Each getter
 * fills a key row holding one column, runs a FIRST lookup into a fresh result row and reads one
 * field from it. When nothing matches, the getter returns null.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cached table of "pkgassort" rows, ordered by code, shared through getInstance.
 */
public class PkgAssort extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable{
	
	/**
	 * Null until the first getInstance and again after doUpdate. getInstance is synchronized, so
	 * two threads making the first call together still build only one instance.
	 */
	private static PkgAssort singleton;
	private final LocaleInstance l = LocaleInstance.getInstance();

	private static final Logger LOGGER = LoggerFactory.getLogger(PkgAssort.class);


	public PkgAssort() {
		
		super(BDM.getDefault(), "pkgassort", "id", "");
		// The dataset is opened here, but its rows come from Load, which getInstance calls after
		// construction.
		initTable();
		
	}
	
	private void initTable() {
		Column[] cols = {
	                new Column("id", "id", Variant.LONG),
	                new Column("code", "code", Variant.STRING),
	                new Column("name", "name", Variant.STRING),
	                new Column("item_id", "item_id", Variant.LONG),
	                new Column("branch_id", "branchid", Variant.LONG),
	                new Column("created_by", "created_by", Variant.LONG),
	                new Column("created_at", "created_at", Variant.TIMESTAMP),
	                new Column("updated_by", "updated_by", Variant.LONG),
	                new Column("updated_at", "updated_at", Variant.TIMESTAMP),
	                new Column("note", "note", Variant.STRING),
	                new Column("isactive", "isactive", Variant.BOOLEAN)
	                };
	    cols = addAdditionalColumn(cols);
	    // Order and columns must be set before createDataSet and open build the dataset from them.
	    setOrderBy("code");
	    createDataSet(cols);
	    dataset.open();
	}
	
	/**
     * getInstance
     *
     * @return PkgAssort
     */
    public static synchronized PkgAssort getInstance() {
    	// A failed Load is only logged. The instance is still cached, registered and returned,
    	// possibly holding no rows.
    	if (singleton == null) {
    		singleton = BTableProvider.createTable(PkgAssort.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Once registered, doUpdate drops the cache so the next call rebuilds and reloads it.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    /**
     * Returns the id of the first row with this item_id, or null when none matches.
     */
    public Long getID(Long item_id) {
    	// The key row holds only item_id, so the match ignores every other column. If several
    	// packages share the item, the first row in dataset order wins.
    	DataRow row = new DataRow(dataset, new String[] {"item_id"});
    	// New buffers on every call, so nothing carries over between lookups.
    	DataRow rResult = new DataRow(dataset);
        row.setLong("item_id", item_id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getLong("id");
        } else {
            return null;
        }
    }
    
    /**
     * Reverse of getID: maps a package id to its item_id, or null when the id has no row.
     */
    public Long getItemID(Long id) {
    	DataRow row = new DataRow(dataset, new String[] {"id"});
    	DataRow rResult = new DataRow(dataset);
        row.setLong("id", id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getLong("item_id");
        } else {
            return null;
        }
    }
    
    /**
     * Same lookup by id as getItemID, reading name instead.
     */
    public String getName(Long id) {
    	DataRow row = new DataRow(dataset, new String[] {"id"});
    	DataRow rResult = new DataRow(dataset);
        row.setLong("id", id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getString("name");
        } else {
            return null;
        }
    }
    
    /**
     * Same lookup by id, reading branch_id, or null when the id has no row.
     */
    public Long getBranch(Long id) {
    	DataRow row = new DataRow(dataset, new String[] {"id"});
    	DataRow rResult = new DataRow(dataset);
        row.setLong("id", id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getLong("branch_id");
        } else {
            return null;
        }
    }
    
    /**
     * Returns null, not false, when no package uses this item. Callers must check for null before
     * unboxing.
     */
    public Boolean isActive(Long item_id) {
    	// Matches on item_id alone, like getID, so with several packages for one item only the
    	// first row's flag is returned.
    	DataRow row = new DataRow(dataset, new String[] {"item_id"});
    	DataRow rResult = new DataRow(dataset);
        row.setLong("item_id", item_id);
        if (dataset.lookup(row, rResult, Locate.FIRST)) {
            return rResult.getBoolean("isactive");
        } else {
            return null;
        }
    }
    
    @Override
    public void doUpdate() {
        // The dataset is not reloaded here. The next getInstance builds a new instance.
        singleton = null;
    }
    
	@Override
	public String getResourcesUI(String key) {
	    // PkgAssort.class is passed rather than getClass(), so a subclass still reads this class's
	    // messages.
	    return l.getMessageUI(PkgAssort.class, key);

	}

	@Override
	public String getResourcesBL(String key) {
	    return l.getMessageBL(PkgAssort.class, key);

	}

	@Override
	public String getResourcesLib(String key) {
	    return l.getMessageLib(PkgAssort.class, key);

	}
	
	

}
