/*
 * Backs the rvar table, keyed by rptid plus rvarid, as a dataset of report variable definitions
 * with localized column captions. The constructor builds the columns, registers the instance as
 * its own data change listener and opens the dataset. getInstance then creates one shared instance
 * through BTableProvider and loads it once. Posting a row that has no rvarid empties that row.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RVar extends BTable implements ResourceGetter, DataChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(RVar.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static RVar singleton = null;

    public RVar() {
        super(BDM.getDefault(), "rvar", "rptid,rvarid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("rptid", getResourcesBL("col.rptid"), Variant.STRING),
            new Column("rvarid", getResourcesBL("col.rvarid"), Variant.STRING),
            new Column("rvardesc", getResourcesBL("col.rvardesc"), Variant.STRING),
            new Column("rvardataset", getResourcesBL("col.rvardataset"), Variant.STRING),
            new Column("rvardstype", getResourcesBL("col.rvardstype"), Variant.STRING),
            new Column("rvardsname", getResourcesBL("col.rvardsname"), Variant.STRING),
            new Column("rvarfield", getResourcesBL("col.rvarfield"), Variant.STRING),
            new Column("rvarlen", getResourcesBL("col.rvarlen"), Variant.SHORT),
            new Column("rvaralign", getResourcesBL("col.rvaralign"), Variant.STRING),
            new Column("rvarformat", getResourcesBL("col.rvarformat"), Variant.STRING)
        };
        // The fixed indexes 0 and 3 below apply to the array returned here, so they hide rptid and
        // rvardataset only while addAdditionalColumn leaves the declared columns first.
        cols = addAdditionalColumn(cols);
        cols[0].setVisible(0); //sembunyikan
        cols[3].setVisible(0);
        setOrderBy("rvarid");
        createDataSet(cols);
        try {
            // A failure to register is only logged, and the dataset still opens, but postRow will
            // then not run for it.
            dataset.addDataChangeListener(this);
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
        dataset.open();
    }

    /**
     * Creates the shared instance on first call and is synchronized, so concurrent first calls
     * build only one. A failed Load is logged, and the instance is still cached and returned, so
     * later calls do not retry the load.
     */
    public static synchronized RVar getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(RVar.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public void postRow(DataChangeEvent dce) throws Exception {
        // Called as a row is posted: a row without rvarid is emptied rather than kept with one key
        // part missing.
        if (getDataSet().isNull("rvarid")) {
            getDataSet().emptyRow();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent dce) {
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(com.galdenix.bee.bl.RVar.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(com.galdenix.bee.bl.RVar.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(com.galdenix.bee.bl.RVar.class, key);
    }
}
