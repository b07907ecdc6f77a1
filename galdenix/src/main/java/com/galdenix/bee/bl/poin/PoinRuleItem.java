/*
 * Describes the point-rule item table, where each rule holds numbered lines, and gives one loaded
 * shared instance through getInstance. The constructor binds the table and its two-column key.
 * initTable then builds the seven columns, lets addAdditionalColumn extend them, creates the
 * dataset and opens it before any Load runs.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

/**
 * Model of the pointruleitem table, with one row per rule line keyed by pointrule_id and dno. Each
 * line holds item_id, qtymin, unit, conv and qtypoin.
 */
public class PoinRuleItem extends BTable implements ResourceGetter, FindIdAble,
        Locatable {

    private static PoinRuleItem singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRuleItem.class);

    public PoinRuleItem() {
        // dno, a SHORT, numbers the lines within one rule, so two lines of the same rule need
        // different dno values while different rules may reuse the same dno.
        super(BDM.getDefault(), "pointruleitem", "pointrule_id, dno", "");
        initTable();
    }

    private void initTable() {
        // Quantities and the conversion factor are BigDecimal, while item_id and unit are stored
        // as LONG ids.
        Column cols[] = new Column[]{
            new Column("pointrule_id", "pointrule_id", Variant.LONG),
            new Column("dno", "dno", Variant.SHORT),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("qtymin", "qtymin", Variant.BIGDECIMAL),
            new Column("unit", "unit", Variant.LONG),
            new Column("conv", "conv", Variant.BIGDECIMAL),
            new Column("qtypoin", "qtypoin", Variant.BIGDECIMAL),};

        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        dataset.open();

    }

    /**
     * A failed Load is only logged, and the instance is still returned for later lookups.
     */
    public static synchronized PoinRuleItem getInstance() {
        if (singleton == null) {
            // Synchronization keeps concurrent first callers from creating or loading two
            // instances. Once set, the field is not reset in this class.
            singleton = BTableProvider.createTable(PoinRuleItem.class);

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
        return l.getMessageUI(PoinRuleItem.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinRuleItem.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinRuleItem.class, key);
    }
}
