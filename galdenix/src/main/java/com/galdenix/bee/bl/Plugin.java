/*
 * Loads the plugin table, one isinstalled flag per plugin code, into a shared table and answers
 * whether a given plugin is installed. getInstance creates the single instance through
 * BTableProvider, loads it, logs a load failure instead of throwing, and registers it with
 * InstanceMgr. doUpdate clears the shared reference, so the next call builds and loads a new
 * instance. isInstalled finds the row by code and reads its flag.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Plugin extends BTable 
        implements InstanceObserver, ResourceGetter, Locatable {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(Plugin.class);    
    private static Plugin singleton = null;    
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Plugin() {        
        super(BDM.getDefault(), "plugin", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column cols[] = new Column[]{
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("isinstalled", getResourcesBL("col.isinstalled"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        // Preferred ordinals are applied to the full array, additional columns included, before
        // the dataset is built from it.
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        setOrderBy("code");
        dataset.open();
    }

    public static synchronized Plugin getInstance() {
        if (singleton == null) {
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
    
    public boolean isInstalled(String code) {
        try {
            // An unknown code answers false; on a match the flag is read from the dataset's
            // current row.
            if (!locateByStringColumn("code", code)) {
                return false;
            }
            return getDataSet().getBoolean("isinstalled");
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
