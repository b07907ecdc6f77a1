/*
 * Wraps spRcv_Void around p_rcvid and sets defaults right after initParams: p_dodelete false, a
 * null note and p_insertposses true. A caller then needs to set only p_rcvid and any default it
 * wants to change.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spRcv_Void extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spRcv_Void() {
        super(BDM.getDefault(), "spRcv_Void", "p_rcvid");
        paramAdd("p_dodelete", Variant.BOOLEAN, PARAM_IN);
        paramAdd("p_rcvnote", Variant.STRING, PARAM_IN);
        paramAdd("p_insertposses", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetBoolean("p_dodelete", false);
        paramSetBoolean("p_insertposses", true);
        paramSetString("p_rcvnote", null);
    }
}
