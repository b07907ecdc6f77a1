package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.HBProcSimple;

/**
 * Runs spbp_add with seven business partner fields as inputs, plus pstatus and pmessage as
 * outputs.
 */
public class HSPBpNew extends HBProcSimple {
    
    public HSPBpNew() {
        super(BDM.getDefault(), "spbp_add");
        init();
    }

    /**
     * The outputs pstatus and pmessage are added first, then the inputs. initParams is called only
     * after every paramAdd.
     */
    private void init(){
        paramAdd("pstatus", 16, PARAM_OUT);
        paramAdd("pmessage", 16, PARAM_OUT);
        paramAdd("pbpcode", 16, PARAM_IN);
        paramAdd("pbpname", 16, PARAM_IN);
        paramAdd("pmobile", 16, PARAM_IN);
        paramAdd("pprclvl", 16, PARAM_IN);
        paramAdd("pmail", 16, PARAM_IN);
        paramAdd("pcity", 16, PARAM_IN);
        paramAdd("paddress", 16, PARAM_IN);

        initParams();
    }
    
    /**
     * Each argument fills the input of the same meaning, then HBProcSimple.execute runs the
     * procedure.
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
