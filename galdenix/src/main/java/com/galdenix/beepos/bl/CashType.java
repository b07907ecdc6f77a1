/*
 * Holds cash types with code, name and updated_at. getInstance builds the table through
 * BTableProvider, loads every row and registers it with InstanceMgr. doUpdate drops the cached
 * reference so the next call rebuilds and reloads it.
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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cached table of cash types keyed by code and sorted by code.
 */
public class CashType extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(CashType.class);

    private static CashType cashType = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public CashType() {
        super(BDM.getDefault(), "cashtype", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code",
                       getResourcesBL("col.code"), Variant.STRING),
            new Column("name",
                       getResourcesBL("col.name"), Variant.STRING),
            new Column("updated_at",
                       getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
        };
        // Extra columns are appended before createDataSet, so they become part of the dataset.
        cols = this.addAdditionalColumn(cols);
        // Must be set before Load runs, because Load passes orderBy to the query.
        setOrderBy("code");
        createDataSet(cols);
        // The dataset is opened at construction. Rows come from Load, which getInstance calls.
        dataset.open();
    }

    /**
     * Load errors are logged, not thrown. The instance is cached and registered either way and
     * stays unloaded until doUpdate resets it.
     */
    public static synchronized CashType getInstance() {
        if (cashType == null) {
            cashType = BTableProvider.createTable(CashType.class);
            try {
                cashType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(cashType);
        }
        return cashType;
    }

    @Override
    public void Load() throws Exception {
        // Loads every row, with no filter, in the order set in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // Callers still holding the old reference keep its stale rows. Only a new getInstance call
        // yields a freshly loaded table.
        cashType = null;
    }

    /**
     * Keys resolve against the runtime class, so a subclass would read its own bundle rather than
     * CashType's.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
