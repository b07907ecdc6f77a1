/*
 * Maps model codes to names through the "model" table, keyed on code and ordered by name.
 * getInstance lazily builds, loads and registers one shared instance with InstanceMgr, and
 * doUpdate discards it. setSingleton lets a caller install a prepared instance instead, but only
 * while none exists. getName finds the row with a given code and returns its name column.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Model extends BTable implements InstanceObserver,
        ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Model.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static Model singleton = null;

    /**
     * Field initializers such as l run before initBTable, so the resource lookups for column
     * captions already have a LocaleInstance.
     */
    public Model() {
        super(BDM.getDefault(), "model", "code", "");
        initBTable();
    }

    private void initBTable() throws DataSetException {
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING), //0
            new Column("name", getResourcesBL("col.name"), Variant.STRING), //1
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP) //2
        };
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        setOrderBy("name");
        // Widths are set after createDataSet because the dataset columns exist only once it has
        // been created; code gets 5 and name gets 13.
        dataset.getColumn(0).setWidth(5);
        dataset.getColumn(1).setWidth(13);
        dataset.open();
    }

    /**
     * Ignores the argument when an instance is already held, so it cannot replace an existing
     * singleton.
     */
    public static void setSingleton(Model model) {
        if (singleton == null) {
            singleton = model;
        }
    }

    public static synchronized Model getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Model.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void Load() throws Exception {
        // Loads with a null first argument and the "name" order set in initBTable.
        super.Load(null, orderBy);
    }

    public String getName(String code) {
        return find("code", code, "name");
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Model.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Model.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Model.class, key);
    }
}
