/*
 * Defines the in-memory table for point card records: a fixed set of columns for the number,
 * dates, rule and redeem links, business partner, totals and reference fields. The set is widened
 * by addAdditionalColumn and becomes an open dataset during construction. Callers share one loaded
 * copy through getInstance. Message lookups go through the shared locale instance, keyed to this
 * class.
 */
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
import com.borland.dx.dataset.Variant;

/**
 * Table over pointcard. The created_at column maps to the stored name crtdate.
 */
public class PoinCard extends BTable implements ResourceGetter, FindIdAble, Locatable {

    /**
     * Shared instance handed out by getInstance. It stays null until the first call.
     */
    private static PoinCard singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinCard.class);

    public PoinCard() {
        // Binds the table to pointcard with id as its key argument. The column setup finishes
        // before the constructor returns.
        super(BDM.getDefault(), "pointcard", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("expdate", "expdate", Variant.TIMESTAMP),
            new Column("poinrule_id", "poinrule_id", Variant.LONG),
            new Column("redeem_id", "redeem_id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("totalqty", "totalqty", Variant.BIGDECIMAL),
            new Column("refid", "refid", Variant.LONG),
            new Column("refno", "refno", Variant.STRING),
            new Column("reftype", "reftype", Variant.STRING),
            new Column("refdno", "refdno", Variant.SHORT),
            new Column("type", "type", Variant.STRING),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("created_at", "crtdate", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("qty_upload", "qty_upload", Variant.BIGDECIMAL)
        };

        // Extra columns are appended before the name map and the dataset are built, so the widened
        // array is what both following calls receive.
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
            singleton = BTableProvider.createTable(PoinCard.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * The three getters differ only in which LocaleInstance method they call. Each passes
     * PoinCard.class, so a key resolves among this class's messages.
     */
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
