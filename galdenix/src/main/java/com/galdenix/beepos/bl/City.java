/*
 * Holds the city table keyed by code as a shared BTable that converts between a city's code and
 * its name. getInstance builds the table, loads it and registers it with InstanceMgr. doUpdate
 * clears the cache so the next call reloads. setSingleton installs an instance only while none is
 * cached. The getCode overload that takes a DataSetFinder searches this table first and asks the
 * finder only when nothing matches.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class City extends BTable
        implements InstanceObserver, ResourceGetter, Locatable, ColumnChangeListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(City.class);
    /**
     * Filled by getInstance or setSingleton; cleared by doUpdate.
     */
    private static City singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public City() {
        super(BDM.getDefault(), "city", "code", "");
        initBTable();
        dataset.open();
    }

    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code",
                       getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("active",
                       getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("updated_at",
                       getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
        };
        cols = this.addAdditionalColumn(cols);
        createDataSet(cols);
        // Sets the display width of the code column, the first declared column.
        cols[0].setWidth(7);
        setOrderBy("name");
    }

    public static void setSingleton(City city) {
        // Fills only an empty slot and keeps any cached instance. The instance passed in is
        // neither loaded nor registered with InstanceMgr.
        if(singleton == null) singleton = city;
    }

    public static synchronized City getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(City.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    public String getCode(String name) {
        String retval = find("name", name, "code");
        // A missing name yields an empty string rather than null; getName does the same for a
        // missing code.
        if (retval == null) {
            retval = "";
        }

        return retval;
    }

    public String getName(String code) {
        String retval = find("code", code, "name");
        if (retval == null) {
            retval = "";
        }

        return retval;
    }
    
    /**
     * Wraps id in a STRING Variant, matches it against code and returns the code itself, so a
     * non-null result means the code exists. For example, with "A1" absent here but known to the
     * finder, the finder's result is returned. If neither has it, or finder is null, the result is
     * null.
     */
    public String getCode(String id, DataSetFinder finder) {
        Variant stringVar = new Variant(Variant.STRING);
        stringVar.setString(id);
        String retval = find("code", stringVar, "code");
        if(retval == null && finder != null)
            retval = finder.find("code", stringVar, "code");
        return retval;
    }

    @Override
    public void Load() throws Exception {
        // Loads every row with no filter, sorted by name.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(City.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(City.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(City.class, key);
    }

    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        System.out.println("a");
    }

    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
        System.out.println("b");
    }
}
