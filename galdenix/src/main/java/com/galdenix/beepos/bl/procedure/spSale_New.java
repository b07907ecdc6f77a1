/*
 * Wraps spSale_New with no declared inputs, passing saleno to the base class as an extra name
 * before initParams.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_New extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spSale_New.class);

    public spSale_New() {
        super(BDM.getDefault(), "spSale_New", "saleno");
        initParams();
    }
}
