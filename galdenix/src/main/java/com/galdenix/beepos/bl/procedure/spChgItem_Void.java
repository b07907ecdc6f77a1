/*
 * Binds the database procedure spChgItem_Void with no added parameters, passing p_chgitemid to the
 * base constructor before initParams runs.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spChgItem_Void extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spChgItem_Void() {
        super(BDM.getDefault(), "spChgItem_Void", "p_chgitemid");
        initParams();
    }
}
