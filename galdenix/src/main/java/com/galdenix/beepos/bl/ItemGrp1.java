/*
 * Holds the itemgrp1 rows, keyed by id, in one shared loaded dataset and answers name lookups by
 * code. getInstance builds the table through BTableProvider, loads it and registers it with
 * InstanceMgr, and only logs the error if Load fails. doUpdate clears the reference so the next
 * call rebuilds the table.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemGrp1 extends BTable implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(ItemGrp1.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private static ItemGrp1 singleton;

    public ItemGrp1() {
        super(BDM.getDefault(), "itemgrp1", "id", "");
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("level", "level", Variant.SHORT),
            new Column("up_id", "up_id", Variant.LONG),
            new Column("itemtype_code", "itemtype_code", Variant.STRING),
            new Column("accinv", "accinv", Variant.LONG),
            new Column("acccost", "acccost", Variant.LONG),
            new Column("accsale", "accsale", Variant.LONG),
            new Column("accsret", "accsret", Variant.LONG)};
        // The dataset is created and opened here in the constructor, before getInstance calls Load
        // on it.
        this.createDataSet(cols);
        getDataSet().open();
    }

    public static synchronized ItemGrp1 getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ItemGrp1.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Returns the name column of the row whose code equals the argument, through the base find.
     */
    public String getDesc(String code) {
        return this.find("code", code, "name");
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
