/*
 * Defines the sadjd detail table, whose rows hold per-item lines such as item, warehouse, PID,
 * quantities and costs. Its lifecycle matches SAdj: built and loaded on the first getInstance
 * call, registered with InstanceMgr, and cleared by doUpdate.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detail rows of sadj, keyed by sadj_id and dno.
 */
public class SAdjD extends BTable<Long, BTrans> implements InstanceObserver {

    private static SAdjD singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(SAdjD.class);

    public SAdjD() {
        // The key spans two columns, so a row is identified by its sadj_id together with its dno.
        super(BDM.getDefault(), "sadjd", "sadj_id, dno", "");

        // sadj_id links each detail row to a header row, and dno is stored as a SHORT.
        Column cols[] = new Column[]{
            new Column("sadj_id", "sadj_id", Variant.LONG),
            new Column("dno", "dno", Variant.SHORT),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("wh_id", "wh_id", Variant.LONG),
            new Column("pid", "pid", Variant.STRING),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("unit", "unit", Variant.LONG),
            new Column("conv", "conv", Variant.BIGDECIMAL),
            new Column("qtyx", "qtyx", Variant.BIGDECIMAL),
            new Column("oldcost", "oldcost", Variant.BIGDECIMAL),
            new Column("newcost", "newcost", Variant.BIGDECIMAL),
            new Column("prj_id", "prj_id", Variant.LONG),
            new Column("dept_id", "dept_id", Variant.LONG),
            new Column("dnote", "dnote", Variant.STRING)
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Same lazy singleton as SAdj. A failed Load is logged and the table is returned anyway.
     */
    public static synchronized SAdjD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SAdjD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registering only when a new table is built means each instance is added as an
            // observer a single time.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        // Forces the next getInstance to rebuild and reload the table.
        singleton = null;
    }
}
