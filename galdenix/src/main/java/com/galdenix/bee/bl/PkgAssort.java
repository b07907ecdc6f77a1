/*
 * Keeps the "pkgassort" table in memory as one shared instance and answers single-value lookups,
 * either by item id or by the numeric id. getInstance creates it, loads all rows and registers it
 * with InstanceMgr. doUpdate clears the reference, so the next call rebuilds the table. Each
 * lookup builds its own key and result rows and returns null when nothing matches, so no lookup
 * state carries over between calls.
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
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PkgAssort extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static PkgAssort singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.getLogger(PkgAssort.class);

    public PkgAssort() {
        // The key column given to BTable is the numeric id, while rows are ordered by code.
        super(BDM.getDefault(), "pkgassort", "id", "");
        initTable();
    }

    private void initTable() {
        // Some captions come from resources, while others are the literal column name.
        Column[] cols = {
            new Column("code", getResourcesBL("code"), Variant.STRING),
            new Column("name", getResourcesBL("name"), Variant.STRING),
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING),
            new Column("branchid", getResourcesBL("branchid"), Variant.STRING),
            new Column("crtby", getResourcesBL("crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("crtdate"), Variant.TIMESTAMP),
            new Column("updby", "updby", Variant.STRING),
            new Column("upddate", getResourcesBL("upddate"), Variant.TIMESTAMP),
            new Column("id", "id", Variant.LONG),
            new Column("note", "note", Variant.STRING),
            new Column("active", "active", Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized PkgAssort getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PkgAssort.class);
            // A failed load is only logged; the instance is still registered and returned.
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
     * Locate.FIRST takes the first row for the item in the loaded order, so when several rows
     * share an itemid only that row's id is returned. null means no row has the item.
     */
    public Long getID(String itemId) {
        final DataRow lookupRow = new DataRow(dataset, new String[]{"itemid"});
        final DataRow resultRow = new DataRow(dataset);
        lookupRow.setString("itemid", itemId);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getLong("id");
        }

        return null;
    }

    /**
     * The reverse of getID: the row is found by id and its itemid is returned, or null when no row
     * matches.
     */
    public String getItemID(Long id) {
        final DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        final DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("itemid");
        }

        return null;
    }

    /**
     * Looks up the row by id and returns its name, or null when no row matches.
     */
    public String getName(Long id) {
        final DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        final DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("name");
        }

        return null;
    }

    /**
     * Looks up the row by id and returns its branchid, or null when no row matches.
     */
    public String getBranch(Long id) {
        final DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        final DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("branchid");
        }

        return null;
    }

    /**
     * The return type is Boolean, so null can mean no row exists for the item, as distinct from an
     * inactive row (false).
     */
    public Boolean isActive(String itemId) {
        final DataRow lookupRow = new DataRow(dataset, new String[]{"itemid"});
        final DataRow resultRow = new DataRow(dataset);
        lookupRow.setString("itemid", itemId);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("active");
        }

        return null;
    }

    /**
     * Clears the shared reference, so the next getInstance call creates, loads and registers a new
     * table.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Messages are looked up with PkgAssort.class rather than getClass(), so a subclass still
     * reads this class's resource entries.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PkgAssort.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PkgAssort.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PkgAssort.class, key);
    }

}
