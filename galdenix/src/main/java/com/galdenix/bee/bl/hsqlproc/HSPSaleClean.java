/*
 * Declares spsale_clean's status and message outputs and a long interval input once at
 * construction, then each execute call stores the interval and hands off to the inherited execute.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.HBProcSimple;
import com.borland.dx.dataset.Variant;

/**
 * Runs spsale_clean, passing intervaltime through unchanged as pintervaltime.
 */
public class HSPSaleClean extends HBProcSimple {
    
    public HSPSaleClean() {
        super(BDM.getDefault(), "spsale_clean");
        init();
    }

    private void init(){
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pintervaltime", Variant.LONG, PARAM_IN);

        // initParams runs only after all three paramAdd calls, so every parameter is declared
        // first.
        initParams();
    }
    
    public void execute(Long intervaltime) throws Exception {
        // The value is set before super.execute, so the call uses this interval.
        params.setLong("pintervaltime", intervaltime);
        
        super.execute();
    }

}
