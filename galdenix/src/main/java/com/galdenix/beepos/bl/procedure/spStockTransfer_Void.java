/*
 * Wraps spsttr_void with the same shape as the transfer-creation wrapper: no declared inputs,
 * sttrno passed to the base class as an extra name, then initParams.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spStockTransfer_Void extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spStockTransfer_Void.class);

    public spStockTransfer_Void() {
        super(BDM.getDefault(), "spsttr_void", "sttrno");
        initParams();
    }
    
}
