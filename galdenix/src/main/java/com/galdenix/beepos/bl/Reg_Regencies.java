/*
 * Holds the reg_regencies lookup, where each regency code carries a province_code, a name and an
 * active flag, as one shared instance. getInstance builds and loads that instance and registers it
 * with InstanceMgr. getName resolves a code to its name and falls back to an empty string when
 * nothing matches. doUpdate clears the shared reference so that the next getInstance reloads the
 * table.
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

public class Reg_Regencies extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private final static Logger LOGGER = LoggerFactory.getLogger(Reg_Regencies.class);

    private static Reg_Regencies singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("province_code", getResourcesBL("col.province_code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        
        createDataSet(cols);
        // The order is set after the dataset exists, and Load below sends orderBy, so rows arrive
        // sorted by name.
        setOrderBy("name");
    }
    
    public Reg_Regencies() {
        super(BDM.getDefault(), "reg_regencies", "code", "");
        initBTable();
        // The constructor opens the dataset once initBTable has created it.
        dataset.open();
    }
    
    /**
     * Only takes effect while no instance is held. getInstance then returns the given instance
     * without calling Load or adding it as an InstanceMgr observer.
     */
    public static void setSingleton(Reg_Regencies reg_regencies) {
        if (singleton == null) {
            singleton = reg_regencies;
        }
    }
    
    public static synchronized Reg_Regencies getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Reg_Regencies.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A load failure is only logged, and the instance stays stored and registered
                // until doUpdate clears it.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public String getName(String code) {
        String retval = find("code", code, "name");
        // An unknown regency code gives an empty string instead of null.
        if (retval == null) {
            retval = "";
        }
        return retval;
    }
    
    
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }
    
    /**
     * Only the static field is reset, and existing references to the old instance remain valid.
     */
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key){
      return l.getMessageUI(Reg_Regencies.class, key);
    }

    public String getResourcesBL(String key){
      return l.getMessageBL(Reg_Regencies.class, key);
    }

    public String getResourcesLib(String key){
      return l.getMessageLib(Reg_Regencies.class, key);
    }
}
