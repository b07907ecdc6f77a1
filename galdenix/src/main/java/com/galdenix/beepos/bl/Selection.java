/*
 * Describes the selection master table, keyed and ordered by id, with code, name, audit columns,
 * note and an active flag. One cached instance is registered with InstanceMgr, and doUpdate clears
 * the cache so the next getInstance reloads. getNameById resolves an id to its name by a lookup on
 * the loaded rows. The three getters fetch messages keyed by Selection.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Selection extends BTable implements InstanceObserver,
        ResourceGetter, FindIdAble, Locatable {

    private static Selection singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.getLogger(Selection.class);

    public Selection() {
        super(BDM.getDefault(), "selection", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[9];
        cols[0] = new Column("id", "id", Variant.LONG);
        cols[1] = new Column("code", "code", Variant.STRING);
        cols[2] = new Column("name", "name", Variant.STRING);
        cols[3] = new Column("created_by", "created_by", Variant.LONG);
        cols[4] = new Column("created_at", "created_at", Variant.TIMESTAMP);
        cols[5] = new Column("updated_by", "updated_by", Variant.LONG);
        cols[6] = new Column("updated_at", "updated_at", Variant.TIMESTAMP);
        cols[7] = new Column("note", "note", Variant.STRING);
        cols[8] = new Column("isactive", "isactive", Variant.BOOLEAN);

        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so concurrent first calls build one instance; a load failure is logged and the
     * instance is still registered and cached.
     */
    public synchronized static Selection getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Selection.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * dataSet.lookup copies the first row whose id matches into resultRow and leaves the cursor
     * where it was; when no row matches, null is returned.
     */
    public String getNameById(Long id) {
        DataSet dataSet = getDataSet();
        DataRow lookupRow = new DataRow(dataSet, "id");
        DataRow resultRow = new DataRow(dataSet);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataSet.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("name");
        }
        return null;
    }

    @Override
    public void doUpdate() {
        // The next getInstance call builds, loads and registers a new instance.
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Selection.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Selection.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Selection.class, key);
    }
}
