/*
 * Holds the cashatype table as one shared BTable that maps a code to its name. The constructor
 * defines two string columns, plus whatever addAdditionalColumn appends, sets the order to name
 * and opens the empty dataset. getInstance then loads the rows and registers the instance with
 * InstanceMgr. When InstanceMgr calls doUpdate, the cached reference is dropped, so the next
 * getInstance call builds and loads a fresh table.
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

public class CashAType extends BTable implements InstanceObserver,
    ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(CashAType.class);

    /**
     * Null until the first getInstance call, and null again after doUpdate.
     */
    private static CashAType cashAType = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public CashAType() {
        super(BDM.getDefault(), "cashatype", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("code",
                       getResourcesBL("col.code"), Variant.STRING),
            new Column("name",
                       getResourcesBL("col.name"), Variant.STRING)
        };
        cols = this.addAdditionalColumn(cols);
        // Load reads orderBy later, so this order is what the loaded rows are sorted by.
        setOrderBy("name");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized CashAType getInstance() {
        if (cashAType == null) {
            cashAType = BTableProvider.createTable(CashAType.class);
            try {
                // A failed load is only logged; the instance is still cached and registered, so
                // callers get it without rows until doUpdate forces a rebuild.
                cashAType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(cashAType);
        }
        return cashAType;
    }

    public String getName(String code) {
        return find("code", code, "name");
    }

    @Override
    public void Load() throws Exception {
        // A null filter loads every row of the table, sorted by name as set in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        cashAType = null;
    }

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
