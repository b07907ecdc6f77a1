/*
 * Wraps spSreq_New, which declares no inputs of its own and passes p_sreqid to the base class as
 * its one named value.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSreq_New extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spSreq_New() {
        super(BDM.getDefault(), "spSreq_New", "p_sreqid");
        initParams();
    }
}
