/*
 * Wraps the procedure spBns_New, giving the base class bnsno as its single named parameter.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spBns_New extends BProcSimple {

  public spBns_New() {
    super(BDM.getDefault(), "spBns_New","bnsno");
    initParams();
  }
}
