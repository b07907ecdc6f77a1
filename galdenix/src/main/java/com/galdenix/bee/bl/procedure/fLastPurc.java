/*
 * Looks up the last purchase of an item in a currency through the database function fLastPurcCrc
 * and exposes the price, discount, unit, tax and date columns of the result row. Each getLP
 * accessor calls search first, which skips the query when isMatchLastResult accepts the arguments
 * and otherwise executes it again. getInstance hands out one shared, observer-registered instance,
 * and doUpdate clears it so the next getInstance creates a new one. A failed or empty search gives
 * ZERO for the list price and null from the other accessors.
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

public class fLastPurc extends BFuncSimple
   implements InstanceObserver {

  private static Logger logger = LoggerFactory.getLogger(fLastPurc.class);
  private static fLastPurc lp = null;
  private String lastMatchItemID = null;
  private String lastMatchCrcID = null;

  public fLastPurc() {
    super(BDM.getDefault(), "fLastPurcCrc");
    paramAdd("itemid",Variant.STRING,PARAM_IN);
    paramAdd("crcid",Variant.STRING,PARAM_IN);
    initParams();
    // The dataset is opened once during construction, before any parameter values are set.
    open(); 
  }

  public void execute(String itemid, String crcid) throws Exception {
    paramSetString("itemid", itemid);
    paramSetString("crcid", crcid);
    execute(); 
  }
  
  /**
   * True only when both arguments and both stored IDs are non-null, the dataset has rows, and each
   * stored ID equals its argument ignoring case, e.g. "A1" matches a stored "a1".
   */
  private boolean isMatchLastResult(String itemid, String crcid){
    if ((itemid != null) && (getRowCount()>0) && (lastMatchItemID != null) && (lastMatchItemID.equalsIgnoreCase(itemid))){
        if ((crcid != null) && (lastMatchCrcID != null) && (lastMatchCrcID.equalsIgnoreCase(crcid))){
          return true;
        }
    }
    return false;
  }
  
  public boolean search(String itemid, String crcid){
    //If match then no need re-execute the data
    if (isMatchLastResult(itemid, crcid)){
        return true;
    }       
    try {
      execute(itemid, crcid);
    }
    catch (Exception ex) {
      logger.error("Failed Searchin",ex);
      return false;
    }
    // Only the item ID is recorded after a hit; a failed or empty query leaves both stored IDs
    // unchanged.
    if (getRowCount() > 0){ //if row count =0 means not finding any purchase 
        lastMatchItemID = itemid;
        return true;
    }else{
        return false;
    }
  }

  public static synchronized fLastPurc getInstance() {
    if (lp == null) {
      lp = new fLastPurc();
      InstanceMgr.getInstance().addObserver(lp);
    }
    return lp;
  }

  public BigDecimal getLPListPrice(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getBigDecimal("purcprice");
    }else {
      // Gives ZERO rather than null, so callers can use the price in arithmetic without a null
      // check.
      return BigDecimal.ZERO;
    }    
  }
  
  public String getLPDiscExp(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return  getString("purcdiscexp");
    }else {
      return null;
    }    
  }
  
  public BigDecimal getLPDiscAmt(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getBigDecimal("purcdiscamt");
    }else {
      return null;
    }    
  }
  
  public String getLPUnit(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getString("purcunit");
    }else {
      return null;
    }    
  }
    
  public String getLPTaxID(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getString("purctaxid");
    }else {
      return null;
    }    
  }
  
  public BigDecimal getLPTaxAmt(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getBigDecimal("purctaxamt");
    }else {
      return null;
    }    
  }
  
  
  public Date getLPDate(String itemid, String crcid) {
    if (search(itemid, crcid)) {
      return getDate("purcdate");
    }else {
      return null;
    }    
  }
  

  @Override
  public void doUpdate() {
    lp=null;
  }

}
