/*
 * Wraps spSreq_Void around p_sreqid in the same shape as the sale void wrapper. After initParams,
 * p_dodelete and p_dovoid are preset to false and p_sreqnote to null, and these defaults hold
 * until a caller overrides them by name.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSreq_Void extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spSreq_Void() {
        super(BDM.getDefault(), "spSreq_Void", "p_sreqid");
        paramAdd("p_dodelete", Variant.BOOLEAN, PARAM_IN);
        paramAdd("p_sreqnote", Variant.STRING, PARAM_IN);
        paramAdd("p_dovoid", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetBoolean("p_dodelete", false);
        paramSetString("p_sreqnote", null);
        paramSetBoolean("p_dovoid", false);
    }
}
