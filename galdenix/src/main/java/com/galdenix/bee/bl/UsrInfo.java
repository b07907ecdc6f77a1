/*
 * Exposes the "usrinfo" table, keyed by "regid", as a shared dataset whose rows hold company name,
 * login, database name and registration ID. getInstance creates, loads and registers the instance
 * with InstanceMgr on first use only. doUpdate discards it so the next call reloads it. Messages
 * are resolved against UsrInfo.class.
 */
package com.galdenix.bee.bl;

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

/**
 * Class untuk menyimpan struktur table UsrInfo.<br>
 * dengan menggunakan singleton pattern.<br>
 */
public class UsrInfo extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);

    private static UsrInfo singleton;

    public UsrInfo() {
        // The base class gets table "usrinfo" and key "regid"; initTable then builds and opens the
        // dataset.
        super(BDM.getDefault(), "usrinfo", "regid", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("cmpname", getResourcesBL("cmpname"), Variant.STRING),
            new Column("login", getResourcesBL("login"), Variant.STRING),
            new Column("dbname", getResourcesBL("dbname"), Variant.STRING),
            new Column("regid", getResourcesBL("regid"), Variant.STRING),};
        // The possibly extended column array is reassigned before createDataSet uses it.
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        setOrderBy("regid");
        dataset.open();

    }

    /**
     * Synchronized first-call creation. A Load failure is printed and the instance is still
     * cached, registered and returned.
     */
    public synchronized static UsrInfo getInstance() {
        if (singleton == null) {
            singleton = new UsrInfo();
            try {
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

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(UsrInfo.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(UsrInfo.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(UsrInfo.class, key);
    }

}
