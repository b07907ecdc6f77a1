/*
 * Ends a POS session through the sppos_end procedure. After the status and message outputs it
 * declares one string input, pposid. execute(posId) stores the id there before running the
 * inherited HBProcSimple execute.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.HBProcSimple;
import com.borland.dx.dataset.Variant;

public class HSPPosEnd extends HBProcSimple {
    
    public HSPPosEnd() {
        super(BDM.getDefault(), "sppos_end");
        init();
    }

    private void init(){
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pposid", Variant.STRING, PARAM_IN);

        initParams();
    }
    
    public void execute(String posId) throws Exception {
        params.setString("pposid", posId);
        
        super.execute();
    }

}
