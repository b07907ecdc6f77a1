/*
 * Holds the reftype lookup table of code and name pairs, sorted by name, as one shared instance.
 * getInstance creates and loads that instance and registers it with InstanceMgr. getName maps a
 * code to its name through find. doUpdate drops the shared reference, so the next getInstance call
 * builds and loads a fresh table.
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

public class RefType extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private static Logger logger = LoggerFactory.getLogger(RefType.class);
    private static RefType reftype = null;
    private LocaleInstance l = LocaleInstance.getInstance();
    
    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("name");
        createDataSet(cols);
        
        dataset.open();
    }
    
    public RefType() {
        super(BDM.getDefault(), "reftype", "code", "");
        initBTable();
    }

    /**
     * If Load fails, the error is logged and the instance is still stored and registered, and it
     * is not reloaded until doUpdate clears it.
     */
    public static synchronized RefType getInstance() {
        if (reftype == null) {
            reftype = BTableProvider.createTable(RefType.class);
            
            try {
                reftype.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(reftype);
        }
        
        return reftype;
    }
    
    public String getName(String code) {
        return find("code", code, "name");
    }
    
    /**
     * Loads with no filter argument and the order that initBTable set.
     */
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }
    
    /**
     * Only the static reference is cleared, so callers still holding the old instance keep using
     * it.
     */
    public void doUpdate() {
        reftype = null;
    }
    
    public String getResourcesUI(String key){
      return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key){
      return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key){
      return l.getMessageLib(this.getClass(), key);
    }
}
