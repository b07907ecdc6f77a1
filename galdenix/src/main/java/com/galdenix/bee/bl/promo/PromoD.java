/*
 * Keeps the promod table of (promo_id, type, value) rows in memory as a lazily loaded shared
 * instance. It resolves UI, business and library message keys through LocaleInstance under the
 * PromoD class. Unlike Promo, it sets no ordering or preferred ordinals, does not register for
 * change notices and has no method that clears the shared instance.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoD extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static PromoD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoD.class);
    
    public PromoD() {
        // The key spans all three columns, so one promo may hold many rows that differ by type or
        // value.
        super(BDM.getDefault(), "promod", "promo_id, type, value", "");
        initTable();
    }

    private void initTable() {
        Column columns[] = {
            new Column("promo_id", "promo_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG),};
        columns = this.addAdditionalColumn(columns);

        createDataSet(columns);
        dataset.open();
    }

    public static synchronized PromoD getInstance() {
        if (singleton == null) {
            // A failed Load is logged, not thrown, so the instance is still cached and returned.
            singleton = com.galdenix.lib.data.provider.BTableProvider.createTable(PromoD.class);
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
        // All three lookups pass PromoD.class, so message keys are resolved against this class.
        return this.l.getMessageUI(PromoD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return this.l.getMessageBL(PromoD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return this.l.getMessageLib(PromoD.class, key);
    }
}
