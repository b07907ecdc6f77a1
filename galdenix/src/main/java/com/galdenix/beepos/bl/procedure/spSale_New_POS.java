/*
 * Wraps spSale_New_POS around p_saleid and one declared flag, pcheckposses. The constructor sets
 * the flag to true after initParams, so each new instance starts with it on.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_New_POS extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spSale_New_POS() {
        super(BDM.getDefault(), "spSale_New_POS", "p_saleid");
        paramAdd("pcheckposses", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetBoolean("pcheckposses", true);
    }
}
