/*
 * Binds to the pointstockout table. Each row records a quantity of points taken from a member, the
 * point card involved and the pointstockin row it draws on. A single instance is created and
 * loaded by a synchronized getInstance, and the resource getters return localized text for this
 * class.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointStockOut extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static PointStockOut singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PointStockOut.class);
    private QueryDataSet qds;

    public PointStockOut() {
        super(BDM.getDefault(), "pointstockout", "id", "");
        initTable();
    }

    /**
     * addAdditionalColumn adds the table's extra columns to the list before createDataSet builds
     * the dataset and open makes it usable.
     */
    private void initTable() {
        Column[] cols = new Column[]{new Column("id", "id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("pointcard_id", "pointcard_id", Variant.LONG),
            new Column("pointcardno", "pointcardno", Variant.STRING),
            new Column("pointstockin_id", "pointstockin_id", Variant.LONG),
            new Column("bcstatus", "bcstatus", Variant.STRING),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP)};

        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * A Load failure is only logged. The instance is still returned, and it is not reloaded on
     * later calls.
     */
    public static synchronized PointStockOut getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PointStockOut.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * These three getters look up text for this class in the UI, BL and Lib message sets of the
     * shared LocaleInstance.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PointStockOut.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PointStockOut.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PointStockOut.class, key);
    }

}
