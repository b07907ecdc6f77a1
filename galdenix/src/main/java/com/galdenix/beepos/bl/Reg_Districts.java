/*
 * Holds the reg_districts lookup of district codes, each with a regency_code, a name and an active
 * flag, as one shared instance. getInstance creates and loads that instance and registers it with
 * InstanceMgr. getName turns a code into its name and gives an empty string when nothing is found.
 * doUpdate clears the shared reference so that the next call reloads.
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

public class Reg_Districts extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private final static Logger LOGGER = LoggerFactory.getLogger(Reg_Districts.class);
    
    private static Reg_Districts singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("regency_code", getResourcesBL("col.regency_code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        
        createDataSet(cols);
        // The sort order is set after createDataSet. Load below passes the inherited orderBy, so
        // rows are read back sorted by name.
        setOrderBy("name");
    }
    
    public Reg_Districts() {
        super(BDM.getDefault(), "reg_districts", "code", "");
        initBTable();
        // The dataset is opened here in the constructor, after initBTable has created it.
        dataset.open();
    }
    
    /**
     * The first instance offered wins. Once one is set, getInstance returns it without loading it
     * or registering it with InstanceMgr.
     */
    public static void setSingleton(Reg_Districts reg_districts) {
        if (singleton == null) {
            singleton = reg_districts;
        }
    }
    
    public static synchronized Reg_Districts getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Reg_Districts.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A failed Load is only logged, and the instance is still stored and registered,
                // so the failure is not retried until doUpdate runs.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public String getName(String code) {
        String retval = find("code", code, "name");
        // A code that find cannot resolve gives "" instead of null.
        if (retval == null) {
            retval = "";
        }
        return retval;
    }
    
    
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }
    
    /**
     * Only the static reference is cleared, and holders of the old instance keep it.
     */
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key){
      return l.getMessageUI(Reg_Districts.class, key);
    }

    public String getResourcesBL(String key){
      return l.getMessageBL(Reg_Districts.class, key);
    }

    public String getResourcesLib(String key){
      return l.getMessageLib(Reg_Districts.class, key);
    }
}
