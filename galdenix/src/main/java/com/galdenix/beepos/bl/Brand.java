/*
 * Exposes the "brand" table as a shared table object sorted by name, with lookups of name and
 * code. getInstance creates and loads it through BTableProvider and registers it with InstanceMgr,
 * so doUpdate can clear it. setSingleton installs an instance only when none is cached.
 * saveChanges turns any save error into a primary-key exception with a localized message. One
 * getCode overload falls back to a caller-supplied DataSetFinder when the id is not found locally.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Brand extends BTable implements InstanceObserver, ResourceGetter, Locatable, FindIdAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(Brand.class);
    /**
     * Null until first use and after doUpdate; setSingleton fills it only when it is null.
     */
    private static Brand singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Brand() {
        super(BDM.getDefault(), "brand", "id", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
        };

        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        // The sort column is set after createDataSet; Load passes orderBy to the base load, so
        // loaded rows come back by name.
        setOrderBy("name");

        dataset.open();

    }

    /**
     * Never overwrites an existing instance, and does not load or register the one it is given.
     */
    public static void setSingleton(Brand brand) {
        if (singleton == null) {
            singleton = brand;
        }
    }

    public static synchronized Brand getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Brand.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // Errors from Load are logged, and the possibly empty instance is still cached.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    /**
     * Searches any column for the given text value and returns the "code" of the match, e.g.
     * getCode("name", "X") reads the code of the row named X.
     */
    public String getCode(String fieldname, String value) {
        return find(fieldname, value, "code");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {

            super.saveChanges();
        } catch (Exception ex) {
            // Wraps every failure from the base save with the detail text, the cause and the
            // localized "ex.pk" message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void doUpdate() {
        // Clears the shared instance so the next getInstance reloads the table.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Brand.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Brand.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Brand.class, key);
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    /**
     * Tries the loaded rows first. Only when that gives null and a finder is supplied does it wrap
     * the id in a LONG Variant and ask the finder. For example, id 5 missing locally leads to
     * finder.find("id", 5, "code").
     */
    public String getCode(Long id, DataSetFinder finder) {
        String retval = find("id", id, "code");
        if (retval == null && finder != null) {
            Variant longVar = new Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }

        return retval;
    }
}
