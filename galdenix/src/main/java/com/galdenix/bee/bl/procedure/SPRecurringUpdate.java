/*
 * Wraps the database procedure spRecurring_Update with six typed input parameters, declared once
 * in the constructor and filled by either execute overload before the base class runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;
import com.borland.dx.dataset.Variant;

public class SPRecurringUpdate extends BProcSimple {
  public SPRecurringUpdate() {
    super(BDM.getDefault(), "spRecurring_Update");
    paramAdd("p_newno", Variant.STRING, PARAM_IN);
    paramAdd("p_newdesc", Variant.STRING, PARAM_IN);
    paramAdd("p_recurno", Variant.STRING, PARAM_IN);
    paramAdd("p_recurdno", Variant.SHORT, PARAM_IN);
    paramAdd("p_executed", Variant.BOOLEAN, PARAM_IN);
    paramAdd("p_total", Variant.BIGDECIMAL, PARAM_IN);
    // initParams comes after every paramAdd call, so all six parameters are declared before any
    // execute overload sets them.
    initParams();
  }

  public void execute(String p_newno, String p_newdesc, String p_recurno,
                      short p_recurdno, boolean p_executed, BigDecimal p_total) throws
      Exception {
    paramSetString("p_newno", p_newno);
    paramSetString("p_newdesc", p_newdesc);
    paramSetString("p_recurno", p_recurno);
    paramSetShort("p_recurdno", p_recurdno);
    paramSetBoolean("p_executed", p_executed);
    paramSetBigDecimal("p_total", p_total);
    super.execute();
  }

  /**
   * Assigns only the first five parameters before running the call; p_total is not set in this
   * overload.
   */
  public void execute(String p_newno, String p_newdesc, String p_recurno,
                      short p_recurdno, boolean p_executed) throws Exception {
    paramSetString("p_newno", p_newno);
    paramSetString("p_newdesc", p_newdesc);
    paramSetString("p_recurno", p_recurno);
    paramSetShort("p_recurdno", p_recurdno);
    paramSetBoolean("p_executed", p_executed);
    super.execute();
  }
}
