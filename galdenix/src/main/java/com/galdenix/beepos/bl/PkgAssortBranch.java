/*
 * Holds one shared, loaded copy of the pkgassrt_branch table, which pairs a package assortment id
 * with a branch id and is keyed on both columns. getInstance creates the table through
 * BTableProvider, loads it and registers it with InstanceMgr. doUpdate then clears the cached
 * reference, so the next getInstance call builds and reloads a fresh copy.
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
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PkgAssortBranch extends BTable implements InstanceObserver, FindIdAble, Locatable{
	
	private static PkgAssortBranch singleton;

	private static final Logger LOGGER = LoggerFactory.getLogger(PkgAssortBranch.class);


	public PkgAssortBranch() {
		
		super(BDM.getDefault(), "pkgassrt_branch", "pkgassort_id, branch_id", "");
		initTable();
		
	}
	
	private void initTable() {
		Column[] cols = {
	                new Column("pkgassort_id", "pkgassort_id", Variant.LONG),
	                new Column("branch_id", "branch_id", Variant.LONG)
	                };
	    cols = addAdditionalColumn(cols);
	    createDataSet(cols);
	    dataset.open();
	}
	
	/**
     * getInstance
     *
     * @return PkgAssortBranch
     */
    public static synchronized PkgAssortBranch getInstance() {
    	if (singleton == null) {
    		// A failed Load is only logged; the object is still cached and returned, possibly with
    		// no rows.
    		singleton = BTableProvider.createTable(PkgAssortBranch.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    @Override
    public void doUpdate() {
        // Only the static reference is dropped; code still holding the old object keeps reading
        // its old rows.
        singleton = null;
    }
	

}
