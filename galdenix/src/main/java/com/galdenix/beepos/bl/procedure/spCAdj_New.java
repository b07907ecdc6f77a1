/*
 * Binds the database procedure spcadj_new with no added parameters, passing p_cadjid to the base
 * constructor.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

public class spCAdj_New extends BProcSimple {

    public spCAdj_New() {
        super(BDM.getDefault(), "spcadj_new", "p_cadjid");
        initParams();
    }
}
