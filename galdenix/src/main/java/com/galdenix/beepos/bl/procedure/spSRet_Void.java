/*
 * Wraps the stored procedure spSRet_Void; besides p_sretid, three input parameters are declared
 * before initParams, so they are part of the parameter set it prepares.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spSRet_Void extends BProcSimple {

    public spSRet_Void() {
        super(BDM.getDefault(), "spSRet_Void", "p_sretid");
        paramAdd("p_dodelete", Variant.BOOLEAN, PARAM_IN);
        paramAdd("p_note", Variant.STRING, PARAM_IN);
        paramAdd("p_usr_id", Variant.LONG, PARAM_IN);
        // Defaults are set after initParams: p_dodelete is false and p_note is null. SRetTrans
        // sets p_usr_id (and p_dodelete) before each run.
        initParams();
        paramSetBoolean("p_dodelete", false);
        paramSetString("p_note", null);
    }
}
