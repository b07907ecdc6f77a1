/*
 * Holds one shared copy of the selection table, keyed by id and ordered by id, and resolves a
 * selection's name from its id. getInstance creates it through BTableProvider, loads it and
 * registers it with InstanceMgr as an observer. doUpdate clears the cached copy, so the next
 * getInstance call rebuilds and reloads it. Texts are looked up with Selection.class as the key
 * rather than the runtime class.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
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
    private final static Logger LOGGER = LoggerFactory.
            getLogger(Selection.class);

    public Selection() {
        super(BDM.getDefault(), "selection", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols1 = new Column[]{
            new Column("code", getResourcesBL("code"), Variant.STRING),
            new Column("name", getResourcesBL("name"), Variant.STRING),
            new Column("crtby", getResourcesBL("crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("crtdate"), Variant.TIMESTAMP),
            new Column("updby", "updby", Variant.STRING),
            new Column("upddate", getResourcesBL("upddate"), Variant.TIMESTAMP),
            new Column("id", "id", Variant.LONG)
        };

        // Extra columns are appended before createDataSet so they become part of the dataset.
        // updby and id use fixed captions instead of resource lookups.
        cols1 = addAdditionalColumn(cols1);
        setOrderBy("id");
        createDataSet(cols1);
        dataset.open();
    }

    public static synchronized Selection getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    Selection.class);
            try {
                // A failed Load is only logged, and the instance is still cached and registered,
                // so callers may get a table with no rows.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getNameById(Long id) {
        DataSet dataSet = getDataSet();
        // lookupRow holds only the id column, so the search matches on id alone. resultRow
        // receives all columns of the first matching row, and null is returned when no row has
        // that id.
        DataRow lookupRow = new DataRow(dataSet, "id");
        DataRow resultRow = new DataRow(dataSet);
        lookupRow.setLong("id", id);
        if (dataSet.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("name");
        }
        return null;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Selection.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Selection.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Selection.class, key);
    }
}
