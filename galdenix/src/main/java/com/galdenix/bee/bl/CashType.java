/*
 * Holds the cashtype lookup table of codes and descriptions as one shared instance sorted by code.
 * getInstance creates it through BTableProvider, loads it and registers it with InstanceMgr.
 * doUpdate clears the cached reference so that the next getInstance builds and loads a fresh
 * table.
 */
package com.galdenix.bee.bl;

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

public class CashType extends BTable implements InstanceObserver,
        ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            CashType.class);

    /**
     * Null before the first getInstance call and after each doUpdate.
     */
    private static CashType cashType = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public CashType() {
        super(BDM.getDefault(), "cashtype", "cashtype", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cashtype", getResourcesBL("col.cashtype"),
            Variant.STRING),
            new Column("cashtypedesc", getResourcesBL("col.cashtypedesc"),
            Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        // Load passes this orderBy with no filter, so every row loads sorted by code.
        setOrderBy("cashtype");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized CashType getInstance() {
        if (cashType == null) {
            cashType = BTableProvider.createTable(CashType.class);
            try {
                cashType.Load();
            } catch (Exception ex) {
                // A load failure is logged only. The possibly empty table is still cached and
                // registered.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(cashType);
        }
        return cashType;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        cashType = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
