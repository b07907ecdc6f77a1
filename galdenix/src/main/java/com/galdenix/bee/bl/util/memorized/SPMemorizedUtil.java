/*
 * Calls the database procedure "spMemorizedUtil" to set or clear the memorized flag and note on a
 * referenced record. The constructor declares five input parameters, and execute fills them and
 * runs the call.
 */
package com.galdenix.bee.bl.util.memorized;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.Variant;

public class SPMemorizedUtil extends BProcSimple {

    public SPMemorizedUtil() {
        super(BDM.getDefault(), "spMemorizedUtil");
        paramAdd("reftype", Variant.STRING, PARAM_IN);
        paramAdd("refcolumn", Variant.STRING, PARAM_IN);
        paramAdd("refno", Variant.STRING, PARAM_IN);
        paramAdd("ismemorized", Variant.BOOLEAN, PARAM_IN);
        paramAdd("memorizednote", Variant.STRING, PARAM_IN);
        // All parameters must be added before this call, because it sets up the declared parameter
        // list.
        initParams();
    }
    
    public void execute(String refType, String refColumn, String refNo, boolean isMemorized, String memorizedNote) throws Exception {
        paramSetString("reftype", refType);
        paramSetString("refcolumn", refColumn);
        paramSetString("refno", refNo);
        paramSetBoolean("ismemorized", isMemorized);
        paramSetString("memorizednote", memorizedNote);
        // Runs the inherited no-argument execute with the values just set. Any database failure
        // propagates to the caller.
        execute();
    }
    
}
