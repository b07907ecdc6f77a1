/*
 * Wraps the procedure spPoinStock_Update with a LONG bp_id and a BIGDECIMAL qty; setParameter only
 * stores them, while execute stores them and then runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;
import com.borland.dx.dataset.Variant;

public class spPoinStock_Update extends BProcSimple
{
    
    public spPoinStock_Update()
    {
        super(BDM.getDefault(), "spPoinStock_Update");
        // bp_id is declared as LONG here, while spBPID_Update takes its IDs as strings.
        paramAdd("bp_id", Variant.LONG, PARAM_IN);
        paramAdd("qty", Variant.BIGDECIMAL, PARAM_IN);        
        initParams();
    }
    
    public void setParameter(final Long bp_id, final BigDecimal qty)
    {
      paramSetLong("bp_id", bp_id);
      paramSetBigDecimal("qty", qty);      
    }
     
     
     public void execute(final Long bp_id, final BigDecimal qty) throws Exception
     {
       paramSetLong("bp_id", bp_id);
       paramSetBigDecimal("qty", qty);      
         execute();
     }
}
