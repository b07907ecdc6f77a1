/*
 * Wraps the procedure spBns_Void, giving the base class bnsno as its single named parameter.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spBns_Void extends BProcSimple {

  public spBns_Void() {
    super(BDM.getDefault(), "spBns_Void","bnsno");
    initParams();
  }

  
 
}
