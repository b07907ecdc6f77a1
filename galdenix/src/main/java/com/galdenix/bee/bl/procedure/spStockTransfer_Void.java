/*
 * Wraps spsttr_void the same way as the stock transfer creation wrapper, again passing sttrno as
 * the third constructor argument before initParams runs.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spStockTransfer_Void extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spStockTransfer_Void.class);

    public spStockTransfer_Void() {
        super(BDM.getDefault(), "spsttr_void", "sttrno");
        initParams();
    }
}
