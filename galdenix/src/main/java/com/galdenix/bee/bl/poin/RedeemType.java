/*
 * Keeps the redeem types, one row per code with its name, that Redeem rows refer to through their
 * redeemtype_code column. The constructor defines the columns and opens the dataset, and
 * getInstance then loads one shared copy that every caller reuses. The three resource getters look
 * up localized text by key, scoped to this class.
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
 * Class ini digunakan untuk menghandle table RedeemType.
 * 
 * 
 */
public class RedeemType extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static RedeemType singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(RedeemType.class);

    /**
     * 
     * #method diisi dengan struktur table
     */
    public RedeemType(){
        // Rows are keyed by code alone.
        super(BDM.getDefault(), "redeemtype", "code", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING)};

        // Any columns that addAdditionalColumn adds must be in the array before createDataSet, or
        // the dataset would lack them.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        // Opening here gives Load, called later by getInstance, a ready dataset to fill.
        dataset.open();
    }

    /**
     * Builds and loads one shared instance on first use. A failed Load is only logged, and the
     * instance is still returned.
     */
    public static synchronized RedeemType getInstance() {
        // Because the method is synchronized, two threads arriving together still get one
        // instance.
        if (singleton == null) {
            singleton = BTableProvider.createTable(RedeemType.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(RedeemType.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(RedeemType.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(RedeemType.class, key);
    }
}
