/*
 * Holds the cashprv table, keyed by the pair cash_id and grp_id, as a lazily created singleton
 * BTable. The constructor defines four columns, changes the display setting of the enabled and
 * acsval columns, and opens the dataset. getInstance then loads it once. It is not registered with
 * InstanceMgr and has no doUpdate, so nothing in this class ever clears the cached instance.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashPrv extends BTable implements ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(CashPrv.class);

    /**
     * Set on the first getInstance call and never reset here.
     */
    private static CashPrv singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public CashPrv() {
        super(BDM.getDefault(), "cashprv", "cash_id, grp_id", "");
        initBTable();
    }

    public static synchronized CashPrv getInstance() {
        if (null == singleton) {
            singleton = new CashPrv();
            try {
                singleton.Load();
            }
            catch (Exception ex) {
                // A load failure is printed through the NetBeans Exceptions helper, and the
                // instance is still cached and returned.
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    private void initBTable() throws DataSetException {
        Column[] cols = new Column[] {
                new Column(
                        "cash_id", getResourcesBL("col.cash_id"), Variant.LONG),
                new Column(
                        "grp_id", getResourcesBL("col.grp_id"), Variant.LONG),
                new Column(
                        "enabled",
                        getResourcesBL("col.enabled"), Variant.BOOLEAN),
                new Column(
                        "acsval",
                        getResourcesBL("col.acsval"), Variant.STRING)
        };
        cols = this.addAdditionalColumn(cols);
        createDataSet(cols);
        // Indexes 2 and 3 are enabled and acsval in the order declared above; reordering that
        // array changes which columns these two calls affect.
        dataset.getColumn(2).setVisible(0);
        dataset.getColumn(3).setVisible(0);
        dataset.open();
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
