/*
 * Holds the cashier table as one shared BTable: each register row carries its code, name, cash,
 * branch, warehouse and cash-branch ids. getInstance builds the table through BTableProvider,
 * loads every row sorted by code and registers it with InstanceMgr. doUpdate clears the cached
 * reference, so the next call rebuilds it. setSingleton lets a caller put in a prepared instance,
 * but only while none is cached. The getters read one column of the row matching an id, or a
 * cash_id in getID, through findLong and find.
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
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pos extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Pos.class);

    private static Pos singleton = null;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public Pos() {
        super(BDM.getDefault(), "cashier", "id", "");
        initBTable();
    }

    private void initBTable() {
        // Captions come from the BL resource bundle, except is_used, whose caption is the literal
        // column name.
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"),
            Variant.LONG),
            new Column("code", getResourcesBL("col.code"),
            Variant.STRING),
            new Column("cash_id", getResourcesBL("col.cash_id"),
            Variant.LONG),
            new Column("name", getResourcesBL("col.name"),
            Variant.STRING),
            new Column("branch_id", getResourcesBL("col.branch_id"),
            Variant.LONG),
            new Column("wh_id", getResourcesBL("col.wh_id"),
            Variant.LONG),
            new Column("cashbranch_id", getResourcesBL("col.cashbranch_id"),
            Variant.LONG),
            new Column("active", getResourcesBL("col.active"),
            Variant.BOOLEAN),
            new Column("version", getResourcesBL("col.version"),
            Variant.SHORT),
            new Column("is_used", "is_used",
            Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"),
            Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"),
            Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"),
            Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"),
            Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    public static void setSingleton(Pos pos) {
        // An instance that is already cached is never replaced; the argument is then ignored.
        if (!(singleton == null)) {
            return;
        }
        singleton = pos;
    }

    public static synchronized Pos getInstance() {
        if (singleton == null) {
            singleton
                    = BTableProvider.
                    createTable(Pos.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A failed load is only logged. The instance is still cached and registered, so
                // later calls return it without retrying the load.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void saveChanges() throws Exception {
        // Adds nothing to the base save; any error passes through unchanged.
        super.saveChanges();
    }

    public Long getID(Long cash_id) {
        // Reverse lookup: it matches on cash_id and returns that row's id.
        return findLong("cash_id", cash_id, "id");
    }

    public Long getCashID(Long id) {
        return findLong("id", id, "cash_id");
    }

    public Long getCashBranchID(Long id) {
        return findLong("id", id, "cashbranch_id");
    }

    public Long getWhID(Long id) {
        return findLong("id", id, "wh_id");
    }

    public Long getBranchID(Long id) {
        return findLong("id", id, "branch_id");
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    public boolean isExist(Long id) {
        // Uses id as both the search column and the result, so a null result means no loaded row
        // has that id.
        return findLong("id", id, "id") != null;
    }

    @Override
    public void Load() throws Exception {
        // A null filter loads every cashier row, sorted by orderBy, which initBTable set to code.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Pos.class, key);
    }

    @Override
    public String getResourcesBL(String value) {
        return l.getMessageBL(Pos.class, value);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Pos.class, key);
    }
}
