/*
 * Holds usrinfo rows with a company name, a login, a database name and a registration id, keyed by
 * regid and ordered by it. getInstance builds and loads one cached instance and registers it with
 * InstanceMgr, and doUpdate drops it so that the next call rebuilds it.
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

public class UsrInfo extends BTable implements InstanceObserver, ResourceGetter, FindIdAble,Locatable {

    private final LocaleInstance locale = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
    private static UsrInfo singleton;

    public UsrInfo() {
        super(BDM.getDefault(), "usrinfo", "regid", "");
        initTable();
    }

    private void initTable() {
        // These captions use the bare column names as resource keys, without the col. prefix the
        // other tables use.
        Column[] cols = {
            new Column("cmpname", getResourcesBL("cmpname"), Variant.STRING),
            new Column("login", getResourcesBL("login"), Variant.STRING),
            new Column("dbname", getResourcesBL("dbname"), Variant.STRING),
            new Column("regid", getResourcesBL("regid"), Variant.STRING)};
        
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        setOrderBy("regid");
        dataset.open();
    }

    public synchronized static UsrInfo getInstance() {
        if (singleton == null) {
            singleton = new UsrInfo();
            try {
                // A failed Load is printed and not retried. The empty table stays cached until
                // doUpdate clears it.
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
        // Clearing the reference makes the next getInstance create, load and register a new
        // instance.
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return locale.getMessageUI(UsrInfo.class, key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(UsrInfo.class, key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(UsrInfo.class, key);
    }
}
