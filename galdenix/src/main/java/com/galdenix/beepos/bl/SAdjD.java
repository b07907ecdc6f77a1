package com.galdenix.beepos.bl;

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
        super(BDM.getDefault(), "sadjd", "sadj_id, dno", "");

        Column cols[] = new Column[]{
            new Column("sadj_id", "sadj_id", 5),
            new Column("dno", "dno", 3),
            new Column("item_id", "item_id", 5),
            new Column("wh_id", "wh_id", 5),
            new Column("pid", "pid", 16),
            new Column("qty", "qty", 10),
            new Column("unit", "unit", 5),
            new Column("conv", "conv", 10),
            new Column("qtyx", "qtyx", 10),
            new Column("oldcost", "oldcost", 10),
            new Column("newcost", "newcost", 10),
            new Column("prj_id", "prj_id", 5),
            new Column("dept_id", "dept_id", 5),
            new Column("dnote", "dnote", 16)
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Same lazy singleton as SAdj. A failed Load is logged and the table is returned anyway.
     */
    public static synchronized SAdjD getInstance() {
        if (singleton == null) {
            singleton = (SAdjD) BTableProvider.createTable(SAdjD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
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
