/*
 * Runs the database procedure spRecurring_Update on the default BDM connection. The constructor
 * declares six input parameters and then calls initParams. Each execute overload fills those
 * inputs by name and then calls the inherited execute, so a call is one assignment pass followed
 * by one run.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;

public class SPRecurringUpdate extends BProcSimple {

  public SPRecurringUpdate() {
    super(BDM.getDefault(), "spRecurring_Update");

    // Names and type codes here must match the paramSet calls in both execute overloads.
    paramAdd("p_newno", Variant.STRING, PARAM_IN);
    paramAdd("p_newdesc", Variant.STRING, PARAM_IN);
    paramAdd("p_recurno", Variant.STRING, PARAM_IN);
    paramAdd("p_recurdno", Variant.SHORT, PARAM_IN);
    paramAdd("p_executed", Variant.BOOLEAN, PARAM_IN);
    paramAdd("p_total", Variant.BIGDECIMAL, PARAM_IN);

    initParams();
  }

  /**
   * Assigns all six declared inputs from the arguments, in the order they were declared.
   */
  public void execute(long newNo, String newDesc, long recurNo, short recurDNo, boolean executed,
      BigDecimal total) throws Exception {

    paramSetLong("p_newno", newNo);
    paramSetString("p_newdesc", newDesc);
    paramSetLong("p_recurno", recurNo);
    paramSetShort("p_recurdno", recurDNo);
    paramSetBoolean("p_executed", executed);
    paramSetBigDecimal("p_total", total);

    // Runs only after every assignment above, so the procedure receives this call's values.
    super.execute();
  }

  /**
   * This overload does not assign p_total.
   */
  public void execute(long newNo, String newDesc, long recurNo, short recurDNo, boolean executed)
      throws Exception {
    paramSetLong("p_newno", newNo);
    paramSetString("p_newdesc", newDesc);
    paramSetLong("p_recurno", recurNo);
    paramSetShort("p_recurdno", recurDNo);
    paramSetBoolean("p_executed", executed);

    // Runs the procedure once the five assignments above are done.
    super.execute();
  }

}
