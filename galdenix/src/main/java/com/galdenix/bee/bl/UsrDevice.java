/*
 * Holds the "usrdevice" table, keyed by "id", as a shared dataset of user-to-device rows ordered
 * by id. getInstance creates and loads it on first use and returns the cached instance afterwards.
 * doUpdate drops the cache so the next call reloads it. Only construction, loading and message
 * lookup are defined here; row access relies on inherited members.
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
 * Class untuk menyimpan struktur table UsrDevice.<br>
 * dengan menggunakan singleton pattern.<br>
 */
public class UsrDevice extends BTable implements ResourceGetter, FindIdAble, Locatable, InstanceObserver {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);

    private static UsrDevice singleton;

    /**
     * Constructor untuk singleton pattern.<br>
     * Secara otomatis akan memanggil metode initTable()
     */
    public UsrDevice() {
        // The base class gets table "usrdevice" and key "id"; initTable then defines the four
        // columns and opens the dataset.
        super(BDM.getDefault(), "usrdevice", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("usrid", getResourcesBL("usrid"), Variant.STRING),
            new Column("deviceid", getResourcesBL("deviceid"), Variant.STRING),
            new Column("devicename", getResourcesBL("devicename"), Variant.STRING)
        };

        // The possibly extended column array is reassigned before createDataSet uses it.
        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Membuat instance dari class ini dengan metode singleton pattern.
     *
     * @return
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
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(UsrDevice.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(UsrDevice.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(UsrDevice.class, key);
    }

}
