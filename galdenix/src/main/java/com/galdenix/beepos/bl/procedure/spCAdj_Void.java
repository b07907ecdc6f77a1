/*
 * Binds the database procedure spcadj_void with no added parameters, passing p_cadjid to the base
 * constructor.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spCAdj_Void extends BProcSimple {

    public spCAdj_Void() {
        super(BDM.getDefault(), "spcadj_void", "p_cadjid");
        initParams();
    }
}
