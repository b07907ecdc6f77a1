/*
 * Binds the database procedure spCheck_Batch with one string input, pdummy.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.Variant;

public class spCheck_Batch extends BProcSimple {

    public spCheck_Batch() {
        super(BDM.getDefault(), "spCheck_Batch");
        this.paramAdd("pdummy", Variant.STRING, PARAM_IN);
        initParams();
        // Defaults pdummy to null so the procedure can run without a call to setParameter.
        this.paramSetString("pdummy", null);
    }

    public void setParameter(String pdummy) throws Exception {
        this.paramSetString("pdummy", pdummy);
    }
}
