/*
 * Describes the point-rule detail table, where each row ties a rule id to one typed numeric value,
 * and gives one loaded shared instance through getInstance. The constructor binds the table and
 * its three-column key. initTable then builds the columns, appends any extra ones, creates the
 * dataset and opens it.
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
 * Model of the pointruled table, keyed by pointrule_id, type and value together. This lets one
 * rule list many values of each type.
 */
public class PoinRuleD extends BTable implements ResourceGetter, FindIdAble,
        Locatable {

    private static PoinRuleD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRuleD.class);

    public PoinRuleD() {
        // All three columns form the key, so a row is identified only by the full triple of rule
        // id, type and value.
        super(BDM.getDefault(), "pointruled", "pointrule_id, type, value", "");
        initTable();
    }

    private void initTable() {
        Column cols[] = new Column[]{
            new Column("pointrule_id", "pointrule_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG),};

        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        dataset.open();

    }

    /**
     * A failed Load is only logged, and the instance is kept even if it has no rows.
     */
    public static synchronized PoinRuleD getInstance() {
        if (singleton == null) {
            // Synchronization keeps concurrent first callers from building two instances.
            singleton = BTableProvider.createTable(PoinRuleD.class);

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
        return l.getMessageUI(PoinRuleD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinRuleD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinRuleD.class, key);
    }
}
