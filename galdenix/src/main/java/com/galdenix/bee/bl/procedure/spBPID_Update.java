/*
 * Wraps the procedure spBPID_Update, which takes an old and a new BPID as string inputs; execute
 * sets both by name and then runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.Variant;

public class spBPID_Update extends BProcSimple
{
    public spBPID_Update() {
        super(BDM.getDefault(), "spBPID_Update");
        paramAdd("oldBPID",Variant.STRING,PARAM_IN);
        paramAdd("newBPID",Variant.STRING,PARAM_IN);
        initParams();
    }

    public void execute(String oldid, String newid) throws Exception {
      paramSetString("oldBPID", oldid);
      paramSetString("newBPID", newid);
      execute();
    }
}
