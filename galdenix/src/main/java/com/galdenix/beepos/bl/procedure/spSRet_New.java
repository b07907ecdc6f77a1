/*
 * Wraps the stored procedure spSRet_New on the default BDM; initParams runs after super has
 * declared p_sretid.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spSRet_New extends BProcSimple {

    public spSRet_New() {
        // p_sretid is the only parameter, given as the constructor's third argument.
        super(BDM.getDefault(), "spSRet_New", "p_sretid");
        initParams();
    }
}
