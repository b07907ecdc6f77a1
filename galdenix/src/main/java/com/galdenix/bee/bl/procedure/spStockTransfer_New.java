/*
 * Wraps the stored procedure spsttr_new on the default data manager, passing sttrno in the same
 * constructor slot through which spUsr_Remove names the parameter it later sets.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spStockTransfer_New extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spStockTransfer_New.class);

    public spStockTransfer_New() {
        super(BDM.getDefault(), "spsttr_new", "sttrno");
        initParams();
    }
}
