/*
 * Holds whprv rows that grant a group (grp_id) access to a warehouse (wh_id), with an enabled flag
 * and an access value, keyed by that pair. One instance is cached by getInstance, which loads it
 * and registers it with InstanceMgr, or is installed by setSingleton. doUpdate drops the cached
 * instance so that the next getInstance rebuilds it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class WhPrv extends BTable implements ResourceGetter, Locatable, InstanceObserver {
    private final LocaleInstance locale = LocaleInstance.getInstance();
    private static WhPrv singleton;    
    
    public WhPrv() {
        super(BDM.getDefault(),"whprv","wh_id, grp_id","");
        initBTable();
    }
    
    private void initBTable(){
        Column [] cols = new Column[]{
            new Column("wh_id",getResourcesBL("col.wh_id"),Variant.LONG),
            new Column("grp_id",getResourcesBL("col.grp_id"),Variant.LONG),
            new Column("enabled",getResourcesBL("col.enabled"),Variant.BOOLEAN),
            new Column("acsval",getResourcesBL("col.acsval"),Variant.STRING),
        };
        
        // The columns go straight to createDataSet, without addAdditionalColumn and without an
        // order set.
        this.createDataSet(cols);
        this.getDataSet().open();
    }
    
    public String getResourcesUI(String key) {
        // Uses the runtime class, so a subclass resolves messages under its own name.
        return locale.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(this.getClass(), key);
    }    
    
    /**
     * Only fills an empty cache. The given instance is not loaded or registered with InstanceMgr
     * here.
     */
    public static void setSingleton(WhPrv whprv){
        if (singleton == null){
            singleton = whprv;
        }
    }
    
    public synchronized static WhPrv getInstance() {
        if (null == singleton) {
            singleton = new WhPrv();
            try {
               // A failed Load is printed, and the empty table is still cached, registered and
               // returned.
               singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }            
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    @Override
    public void doUpdate() {
        singleton = null;
    }    
}
