/*
 * Wraps the spbp_add procedure for adding a business partner through HBProcSimple. The constructor
 * declares the status and message string outputs first, then seven string inputs. execute copies
 * its arguments into those inputs and runs the inherited execute.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.HBProcSimple;
import com.borland.dx.dataset.Variant;

public class HSPBpNew extends HBProcSimple {
    
    public HSPBpNew() {
        super(BDM.getDefault(), "spbp_add");
        init();
    }

    private void init(){
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pbpcode", Variant.STRING, PARAM_IN);
        paramAdd("pbpname", Variant.STRING, PARAM_IN);
        paramAdd("pmobile", Variant.STRING, PARAM_IN);
        paramAdd("pprclvl", Variant.STRING, PARAM_IN);
        paramAdd("pmail", Variant.STRING, PARAM_IN);
        paramAdd("pcity", Variant.STRING, PARAM_IN);
        paramAdd("paddress", Variant.STRING, PARAM_IN);

        // initParams follows the last paramAdd, as in each procedure class here, so all nine
        // parameters are declared before it runs.
        initParams();
    }
    
    /**
     * Each argument is stored under its own parameter name, not by position: bpmobile fills
     * pmobile, and mail fills pmail.
     */
    public void execute(String bpcode, String bpname, String bpmobile, 
            String prclvl, String mail,  
            String city, String address) throws Exception {
        params.setString("pbpcode", bpcode);
        params.setString("pbpname", bpname);
        params.setString("pmobile", bpmobile);
        params.setString("pprclvl", prclvl);
        params.setString("pmail", mail);
        params.setString("pcity", city);
        params.setString("paddress", address);
        
        super.execute();
    }
}
