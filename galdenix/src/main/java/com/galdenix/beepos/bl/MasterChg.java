/*
 * Holds the "masterchg" table, keyed and ordered by id, whose rows record a source id and code, a
 * table name, a type and a creation time. A single shared instance is built directly with new,
 * loaded once, and registered with InstanceMgr. doUpdate clears it, so the following getInstance
 * call reconstructs and reloads it. A failed Load is printed as a stack trace and still leaves the
 * unloaded instance in place.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterChg extends BTable implements InstanceObserver,
        ResourceGetter, FindIdAble, Locatable {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
    private static MasterChg singleton;

    public MasterChg() {
        super(BDM.getDefault(), "masterchg", "id", "");
        initTable();
    }

     private void initTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),//0
            new Column("source_id", "source_id", Variant.LONG),//1
            new Column("source_code", "source_code", Variant.STRING),//2
            new Column("table_name", "table_name", Variant.STRING),//3
            new Column("type", "type", Variant.STRING),//4
            new Column("created_at", "created_at", Variant.TIMESTAMP)//5
        };
        cols = addAdditionalColumn(cols);

        setOrderBy("id");

        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so the check, creation, load and observer registration happen once even when
     * several threads ask at the same time.
     */
    public synchronized static MasterChg getInstance() {
        if (singleton == null) {
            singleton = new MasterChg();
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
        // Objects still holding the old instance keep using it; only later getInstance calls see a
        // reloaded table.
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(UsrDevice.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(UsrDevice.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(UsrDevice.class, key);
    }
}
