package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table over pointcard. The created_at column maps to the stored name crtdate.
 */
public class PoinCard extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static PoinCard singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinCard.class);

    public PoinCard() {
        super(BDM.getDefault(), "pointcard", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("id", "id", 5),
            new Column("trxno", "trxno", 16),
            new Column("trxdate", "trxdate", 15),
            new Column("expdate", "expdate", 15),
            new Column("poinrule_id", "poinrule_id", 5),
            new Column("redeem_id", "redeem_id", 5),
            new Column("bp_id", "bp_id", 5),
            new Column("totalqty", "totalqty", 10),
            new Column("refid", "refid", 5),
            new Column("refno", "refno", 16),
            new Column("reftype", "reftype", 16),
            new Column("refdno", "refdno", 3),
            new Column("type", "type", 16),
            new Column("isvoid", "isvoid", 11),
            new Column("created_at", "crtdate", 15),
            new Column("created_by", "created_by", 5),
            new Column("updated_at", "updated_at", 15),
            new Column("updated_by", "updated_by", 5),
            new Column("qty_upload", "qty_upload", 10)
        };

        cols = addAdditionalColumn(cols);

        JBSQL.ColumnsToHashMap(cols);
        createDataSet(cols);
        // Opened here, so the table is usable even before Load.
        dataset.open();
    }

    /**
     * Created and loaded only once. Synchronization makes concurrent first calls share one
     * instance. A failed load is only logged, and the same, possibly empty, instance is returned
     * from then on without reloading.
     */
    public static synchronized PoinCard getInstance() {
        if (singleton == null) {
            singleton = (PoinCard) BTableProvider.createTable(PoinCard.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PoinCard.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinCard.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinCard.class, key);
    }

}
