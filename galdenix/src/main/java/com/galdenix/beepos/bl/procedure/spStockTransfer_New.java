/*
 * Wraps the procedure spsttr_new with no declared inputs, passing sttrno to the base class as an
 * extra name. initParams then runs with no parameters added.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spStockTransfer_New extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spStockTransfer_New.class);

    public spStockTransfer_New() {
        super(BDM.getDefault(), "spsttr_new", "sttrno");
        initParams();
    }
}
