/*
 * Maps the redeemd table as one lazily created, shared dataset. Each row links a redeem_id to a
 * typed value under a three-column key. RedeemDList reads the same table for its BRANCH and BPGRP1
 * checks.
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
 * Class ini digunakan untuk menghandle table RedeemD
 * 
 * 
 */
public class RedeemD extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static RedeemD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(RedeemD.class);

    public RedeemD(){
        // The key spans all three columns, so a row is identified only by its full redeem_id, type
        // and value triple. One redeem can therefore carry many values of one type.
        super(BDM.getDefault(), "redeemd", "redeem_id, type, value", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("redeem_id", "redeem_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG)};

        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        dataset.open();
    }

    /**
     * Synchronized so only one instance is built. A failed Load is only logged, and the unloaded
     * instance stays cached and is returned to every later caller.
     */
    public static synchronized RedeemD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(RedeemD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(RedeemD.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(RedeemD.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(RedeemD.class, key);
    }
}
