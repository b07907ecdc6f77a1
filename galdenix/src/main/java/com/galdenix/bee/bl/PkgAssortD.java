/*
 * Holds the pkgassortd rows, one qty per pair of pkgassort_id and selection_id, in a shared table
 * and answers quantity questions from them. getInstance builds the single instance through
 * BTableProvider, loads it, logs a load failure instead of throwing, and registers it with
 * InstanceMgr. doUpdate drops that instance, so the next getInstance call builds and loads a fresh
 * one. Both getQty methods read only the loaded rows and return zero when nothing matches.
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

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PkgAssortD extends BTable
        implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    /**
     * Shared instance, set by getInstance and cleared by doUpdate.
     */
    private static PkgAssortD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PkgAssortD.class);

    public PkgAssortD() {
        super(BDM.getDefault(), "pkgassortd", "pkgassort_id, selection_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("pkgassort_id", getResourcesBL("pkgassort_id"), Variant.LONG),
            new Column("selection_id", getResourcesBL("selection_id"), Variant.LONG),
            new Column("qty", getResourcesBL("qty"), Variant.BIGDECIMAL)
        };
        // Additional columns are merged into the array before createDataSet, so the dataset is
        // built with the full column set.
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized PkgAssortD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PkgAssortD.class);
            try {
                // A failed load is only logged; the instance is still registered and returned,
                // possibly without rows.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Sums the qty of all rows belonging to the given assortment.
     *
     * @param pkgassortid
     * @return total qty
     */
    public BigDecimal getQty(Long pkgassortid) {
        BigDecimal result = BigDecimal.ZERO;
        // Keyed on pkgassort_id alone, so every selection of the assortment matches.
        DataRow lookupRow = new DataRow(dataset, "pkgassort_id");
        lookupRow.setLong("pkgassort_id", pkgassortid);
        // locate moves the dataset cursor onto each match, so getBigDecimal reads the matched row;
        // FIRST and then repeated NEXT visit each match once. Example: rows with qty 2 and 3 for
        // the same id give 5, and an id with no rows leaves ZERO.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            result = result.add(dataset.getBigDecimal("qty"));
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                result = result.add(dataset.getBigDecimal("qty"));
            }
        }
        return result;
    }

    public BigDecimal getQty(Long pkgassortid, Long selectionid) {
        // Both key columns must match; lookup copies the first matching row into resultRow and
        // leaves the dataset cursor where it was.
        DataRow lookupRow = new DataRow(dataset, new String[]{"pkgassort_id", "selection_id"});
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("pkgassort_id", pkgassortid);
        lookupRow.setLong("selection_id", selectionid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("qty");
        } else {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void doUpdate() {
        // Only the shared reference is cleared; callers already holding the old object keep using
        // it.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PkgAssortD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PkgAssortD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PkgAssortD.class, key);
    }
}
