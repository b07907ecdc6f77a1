/*
 * Wraps the procedure spSale_Void, giving the base class saleno as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_Void extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spSale_Void.class);
   
  public spSale_Void() {
    super(BDM.getDefault(), "spSale_Void","saleno");
    initParams();
  }

  
}
