/*
 * Wraps the database procedure spBPID_Update, passing an old and a new BPID string as its two
 * input parameters.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spBPID_Update extends BProcSimple{

    public spBPID_Update() {
        super(BDM.getDefault(), "spBPID_Update");
        paramAdd("oldBPID", Variant.STRING, PARAM_IN);
        paramAdd("newBPID", Variant.STRING, PARAM_IN);

        initParams();
    }

    /**
     * Sets both parameters and then runs the procedure through the inherited execute().
     */
    public void execute(String oldid, String newid) throws Exception {
        paramSetString("oldBPID", oldid);
        paramSetString("newBPID", newid);
        execute();
    }
}
