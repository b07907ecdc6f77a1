/*
 * Computes a unit cost by selecting the database function funitcost, cast to NUMERIC(19,4),
 * through one QueryDataSet whose SQL text is rebuilt for every lookup. Callers get one shared
 * instance from getInstance, registered with InstanceMgr; doUpdate clears it. Each getter calls a
 * refresh overload and then reads the first column of the result.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

public class fUnitCost implements InstanceObserver{
    private static fUnitCost singleton = null;
    private QueryDataSet qds = new QueryDataSet();
    
    public static synchronized fUnitCost getInstance(){
        if (singleton==null){
            singleton = new fUnitCost();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    /**
     * Each argument passes through BHelp.QuoteSingle into the SQL text; the dataset is closed
     * first when open, so the new query takes effect when it is reopened.
     */
    private void refresh(String itemid, String whid, String pid, String unit){
        StringBuilder sql = new StringBuilder("select CAST(funitcost("
                + BHelp.QuoteSingle(itemid) + "," 
                + BHelp.QuoteSingle(whid) + "," 
                + BHelp.QuoteSingle(pid) + ","
                + BHelp.QuoteSingle(unit) + ") AS NUMERIC(19,4))");
        
        if (qds.isOpen()){
            qds.close();
        }        
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),sql.toString()));
        qds.open();        
    }
    
    /**
     * Same as the four-argument form, but places qty between pid and unit as its toString text,
     * e.g. a qty of 2.50 appears as 2.50 in the call.
     */
    private void refresh(String itemid, String whid, String pid, BigDecimal qty, String unit){
        StringBuilder sql = new StringBuilder("select CAST(funitcost("
                + BHelp.QuoteSingle(itemid) + "," 
                + BHelp.QuoteSingle(whid) + "," 
                + BHelp.QuoteSingle(pid) + ","                
                + qty + ","                
                + BHelp.QuoteSingle(unit) + ") AS NUMERIC(19,4))");
        
        if (qds.isOpen()){
            qds.close();
        }        
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),sql.toString()));
        qds.open();        
    }
    /**
     * Passes null as pid to refresh.
     */
    public BigDecimal getUnitCost(String itemid, String whid, String unit){
        refresh(itemid, whid, null, unit);
        return qds.getBigDecimal(0);
    }
    
    public BigDecimal getUnitCostPID(String itemid, String whid, String pid, String unit){
        refresh(itemid, whid, pid, unit);
        return qds.getBigDecimal(0);
    }
    
    public BigDecimal getUnitCostPID(String itemid, String whid, String pid, BigDecimal qty, String unit){
        refresh(itemid, whid, pid, qty, unit);
        return qds.getBigDecimal(0);
    }

    @Override
    public void doUpdate() {
        singleton=null;
    }
    
}
