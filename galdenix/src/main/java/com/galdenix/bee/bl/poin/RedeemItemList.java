/*
 * Holds the dataset produced by the fRedeemList procedure for a point limit, a set of redeem types
 * and a show-all flag, as a shared singleton. The first loadDataSet keeps the procedure's dataset
 * itself. Later loads copy rows into that dataset, so getDataSet keeps handing out the same
 * object. doUpdate drops the singleton, and the new instance has no dataset until loadDataSet runs
 * again.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.bl.procedure.fRedeemList;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import org.openide.util.Exceptions;

public class RedeemItemList implements InstanceObserver {
    private static RedeemItemList singleton;
    private QueryDataSet dataset;
    
    public static synchronized RedeemItemList getInstance(){
        if (singleton == null) {
            singleton = new RedeemItemList();
        }
        return singleton;
    }
    
    public void loadDataSet(int maxPoint, String[] pointype, boolean showall){
        fRedeemList fredeemlist = new fRedeemList();
        try {
            boolean first = true;
            StringBuilder sbredeemtype = new StringBuilder();
            // Builds the redeemtype parameter by passing each type through BHelp.QuoteSingle and
            // joining the results with commas, with no trailing comma. An empty array gives an
            // empty string.
            for(int i=0;i<pointype.length;i++){
                if(first){
                    sbredeemtype.append(BHelp.QuoteSingle(pointype[i]));
                    first = false;
                }else{
                    sbredeemtype.append(",").append(BHelp.QuoteSingle(pointype[i]));
                }
            }
            fredeemlist.paramAdd("maxpoint", maxPoint);
            fredeemlist.paramAdd("redeemtype", sbredeemtype.toString());
            fredeemlist.paramAdd("showall", showall);
            fredeemlist.execute();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        
        if(dataset == null){
            dataset = (QueryDataSet) fredeemlist.getValue();
        }else{
            // refill the existing dataset so bound views keep their reference
            QueryDataSet qds = (QueryDataSet) fredeemlist.getValue();
            dataset.emptyAllRows();
            for(int i=0;i<qds.getRowCount();i++){
                qds.goToRow(i);
                dataset.insertRow(false);
                dataset.setLong("id", qds.getLong("id"));
                dataset.setString("name", qds.getString("name"));
                // item_id and unit are set only when they are non-null and non-zero, so such rows
                // leave those columns unset instead of holding zero.
                if(!BHelp.isNullOrZero(qds.getLong("item_id"))){
                    dataset.setLong("item_id", qds.getLong("item_id"));                    
                }
                dataset.setString("item_name", qds.getString("item_name"));
                dataset.setString("item_code", qds.getString("item_code"));
                dataset.setString("redeemtype_name", qds.getString("redeemtype_name"));
                dataset.setString("qtydesc", qds.getString("qtydesc"));
                dataset.setBigDecimal("qty", qds.getBigDecimal("qty"));
                if(!BHelp.isNullOrZero(qds.getLong("unit"))){
                    dataset.setLong("unit", qds.getLong("unit"));
                }
                // qtypoin is copied through getInt and setInt, so it is carried as a whole number
                // here.
                dataset.setInt("qtypoin", qds.getInt("qtypoin"));
                dataset.setString("discexp", qds.getString("discexp"));
            }
        }
    }  
    
    public DataSet getDataSet(){
        return dataset;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
