/*
 * Runs the database function fBnsTotal for a sale date, customer ID and total, and copies bnsno
 * and multi from the current result row into fields. One shared instance comes from getInstance,
 * which registers it with InstanceMgr; doUpdate drops that reference so the next getInstance
 * builds and registers a new one. search catches and logs any failure and returns false instead of
 * throwing.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BFuncSimple;

import java.math.BigDecimal;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class fBnsTotal extends BFuncSimple
    implements InstanceObserver {

  private static Logger logger = LoggerFactory.getLogger(fBnsTotal.class);
  /**
   * The shared instance; doUpdate resets it to null.
   */
  private static fBnsTotal singleton = null;
  
  private String bnsno;
  private BigDecimal multi;

  public fBnsTotal() {
    super(BDM.getDefault(), "fBnsTotal");
    paramAdd("saledate",Variant.DATE,PARAM_IN);
    paramAdd("bpid",Variant.STRING,PARAM_IN);
    paramAdd("total",Variant.BIGDECIMAL,PARAM_IN);
    initParams();
  }

  public static synchronized fBnsTotal getInstance() {
    if (singleton == null) {
      singleton = new fBnsTotal();
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  public void execute(Date saledate, String custid, BigDecimal total) throws
      Exception {
    paramSetDate("saledate", saledate);
    paramSetString("bpid", custid);
    paramSetBigDecimal("total", total);
    execute();
  }

  /**
   * Returns true only when the call succeeds and yields at least one row; on false, bnsno and
   * multi keep the values from the last successful search.
   */
  public boolean search(Date saledate, String custid, BigDecimal total){
    try {
      execute(saledate, custid, total);        
    }
    catch (Exception ex) {
      logger.error("Failed Searching",ex);
      return false;
    }
    if (getRowCount() > 0){
      bnsno = getString("bnsno");
      multi = getBigDecimal("multi");
      return true;
    }else{
      return false;
    }
  }
    
  /**
   * Reads bnsno from the dataset row rather than the field, and gives null when search returns
   * false.
   */
  public String getBnsNo(Date saledate, String custid, BigDecimal total){
    if (search(saledate, custid, total)){
        return getString("bnsno");
    }else {
        return null;
    }
      
  }
  
  public String getBnsNo(){
      return bnsno;
  }
  
  public BigDecimal getMulti(){
      return multi;
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }
}
