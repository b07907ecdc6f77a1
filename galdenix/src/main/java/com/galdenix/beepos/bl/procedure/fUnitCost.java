/*
 * Fetches an item's unit cost from the database function funitcost through a lazily created
 * singleton. The singleton clears itself when InstanceMgr calls doUpdate, so the next getInstance
 * builds a fresh one. Each getter rebuilds the SQL with its arguments inlined, reruns it on the
 * one shared QueryDataSet, and reads the first column, cast to NUMERIC(19,4).
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

public class fUnitCost implements InstanceObserver {

    private static fUnitCost singleton = null;

    public static synchronized fUnitCost getInstance() {
        if (singleton == null) {
            singleton = new fUnitCost();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Reused by every call, so each result has to be read before the next query replaces it.
     */
    private QueryDataSet qds = new QueryDataSet();

    private void refresh(Long item_id, Long wh_id, String pid, Long unit) {
        // A null Long argument is concatenated as the text null and reaches funitcost as SQL NULL.
        StringBuilder sql = new StringBuilder("select CAST(funitcost("
                + item_id + "," + wh_id + "," + BHelp.QuoteSingle(pid) + "," + unit + ") AS NUMERIC(19,4))");
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
    }

    /**
     * Works like the four-argument form but also passes qty, so it calls the five-argument
     * funitcost.
     */
    private void refresh(Long item_id, Long wh_id, String pid, BigDecimal qty, Long unit) {

        StringBuilder sql = new StringBuilder("select CAST(funitcost("
                + item_id + "," + wh_id + "," + BHelp.QuoteSingle(pid) + "," + qty + "," + unit + ") AS NUMERIC(19,4))");
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
    }

    public BigDecimal getUnitCost(Long item_id, Long wh_id, Long unit) {
        refresh(item_id, wh_id, null, unit);
        return qds.getBigDecimal(0);
    }

    public BigDecimal getUnitCostPID(Long item_id, Long wh_id, String pid, Long unit) {
        refresh(item_id, wh_id, pid, unit);
        return qds.getBigDecimal(0);
    }

    public BigDecimal getUnitCostPID(Long item_id, Long wh_id, String pid, BigDecimal qty, Long unit) {
        refresh(item_id, wh_id, pid, qty, unit);
        return qds.getBigDecimal(0);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
