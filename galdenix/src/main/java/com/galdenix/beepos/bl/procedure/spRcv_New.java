/*
 * Wraps spRcv_New, passing p_rcvid to the base class as an extra name and presetting both declared
 * inputs in the constructor.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spRcv_New extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_New_POS.class);

    public spRcv_New() {
        super(BDM.getDefault(), "spRcv_New", "p_rcvid");
        paramAdd("p_cashierid", Variant.LONG, PARAM_IN);
        paramAdd("p_insertposses", Variant.BOOLEAN, PARAM_IN);
        initParams();
        // The cashier id is read only once, when this object is built. A later change to that
        // property does not reach an existing instance unless p_cashierid is set again.
        paramSetLong("p_cashierid", POSBLUtil.getCashierProp());
        paramSetBoolean("p_insertposses", true);
    }
}
