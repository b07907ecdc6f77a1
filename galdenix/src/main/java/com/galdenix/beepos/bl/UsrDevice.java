/*
 * Holds the usrdevice rows, each tying a usr_id to a device id and a device name, in one shared
 * BTable instance. getInstance builds, loads and hands out that instance, and doUpdate drops it so
 * that the next getInstance builds and loads a fresh copy.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsrDevice extends BTable implements ResourceGetter, FindIdAble, Locatable, InstanceObserver {

    /**
     * Set before initTable reads it, because field initializers run right after super() returns
     * and before the rest of the constructor body.
     */
    private final LocaleInstance locale = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
    private static UsrDevice singleton;

    public UsrDevice() {
        super(BDM.getDefault(), "usrdevice", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("usr_id", getResourcesBL("col.usr_id"), Variant.LONG),
            new Column("deviceid", getResourcesBL("col.deviceid"), Variant.STRING),
            new Column("devicename", getResourcesBL("col.devicename"), Variant.STRING)};
        
        // The array is passed through addAdditionalColumn and its result replaces cols, so
        // createDataSet gets whatever columns that call returns, not only the four listed above.
        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances. If Load
     * fails, the error is printed and the open but unloaded table is still cached and returned.
     */
    public synchronized static UsrDevice getInstance() {
        if (singleton == null) {
            singleton = new UsrDevice();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        InstanceMgr.getInstance().addObserver(singleton);
        return singleton;
    }
    
    @Override
    public void doUpdate() {
        // Only the cached reference is cleared, so code holding the old instance keeps using it.
        singleton = null;
    }    

    public String getResourcesUI(String key) {
        return locale.getMessageUI(UsrDevice.class, key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(UsrDevice.class, key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(UsrDevice.class, key);
    }
}
