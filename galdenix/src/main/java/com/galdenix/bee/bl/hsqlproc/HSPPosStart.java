/*
 * Starts a POS session through the sppos_start procedure by way of HBProcSimple. Besides the
 * status and message outputs, it declares the cashier, branch and user ids as LONG inputs and the
 * shift as a STRING input. execute fills all four by name, then runs the inherited execute.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.HBProcSimple;
import com.borland.dx.dataset.Variant;

public class HSPPosStart extends HBProcSimple {
    
    public HSPPosStart() {
        super(BDM.getDefault(), "sppos_start");
        init();
    }

    private void init(){
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pcashierid", Variant.LONG, PARAM_IN);
        paramAdd("pshift", Variant.STRING, PARAM_IN);
        paramAdd("pbranchid", Variant.LONG, PARAM_IN);
        paramAdd("puserid", Variant.LONG, PARAM_IN);

        initParams();
    }
    
    public void execute(Long cashierId, String shift, Long branchId, Long userId) throws Exception {
        params.setLong("pcashierid", cashierId);
        params.setString("pshift", shift);
        params.setLong("pbranchid", branchId);
        params.setLong("puserid", userId);
        
        super.execute();
    }

}
