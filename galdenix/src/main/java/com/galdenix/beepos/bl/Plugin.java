/*
 * Holds one shared, loaded copy of the plugin table, which lists plugin codes with an installed
 * flag, keyed and ordered by code. getInstance creates and loads it once and registers it with
 * InstanceMgr; doUpdate clears the cache so the next call reloads it. isInstalled answers whether
 * a given code is present and flagged as installed.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Plugin extends BTable implements InstanceObserver, ResourceGetter, Locatable{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Plugin.class);
	private static Plugin singleton = null;
	private final LocaleInstance l = LocaleInstance.getInstance();

	public Plugin() {

		super(BDM.getDefault(), "plugin", "code", "");
		initBTable();

	}

	private void initBTable() {
		Column[] cols = { new Column("code", getResourcesBL("col.code"), Variant.STRING),				                
				new Column("isinstalled", getResourcesBL("col.isinstalled"), Variant.BOOLEAN)};
		cols = addAdditionalColumn(cols);
		BLUtil.setDataPreferredOrdinal(cols);
		createDataSet(cols);
		// Rows are ordered by code.
		setOrderBy("code");
		dataset.open();
	}

    /**
     * A failed Load is logged and the possibly empty table is still cached and returned.
     */
    public static synchronized Plugin getInstance() {
    	if (null == singleton) {
    		singleton = BTableProvider.createTable(Plugin.class);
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
     * Returns false for a null or empty code, or for a code with no row. Otherwise
     * locateByStringColumn moves the cursor to the matching row and that row's isinstalled value
     * is returned. Any exception during the search also yields false.
     */
    public boolean isInstalled(String code) {
        try {
			return (code != null && !code.isEmpty()) && (locateByStringColumn("code", code) && getDataSet().getBoolean("isinstalled"));
		} catch (Exception e) {
			return false;
		}
        
    }

	@Override
	public void doUpdate() {
        singleton = null;
	}

	@Override
	public String getResourcesUI(String key) {
	    return l.getMessageUI(Plugin.class, key);

	}

	@Override
	public String getResourcesBL(String key) {
	    return l.getMessageBL(Plugin.class, key);

	}

	@Override
	public String getResourcesLib(String key) {
	    return l.getMessageLib(Plugin.class, key);

	}
	
}
