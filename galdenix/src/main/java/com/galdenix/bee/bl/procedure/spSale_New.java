/*
 * Wraps the procedure spSale_New, giving the base class saleno as its one parameter name; no
 * execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_New extends BProcSimple {

  private static Logger logger = LoggerFactory.getLogger(spSale_New.class);
    
  public spSale_New() {
    super(BDM.getDefault(), "spSale_New","saleno");
    initParams();
  }
  
}
