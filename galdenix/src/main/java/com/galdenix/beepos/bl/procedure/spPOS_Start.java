/*
 * Wraps spPoS_Start with five inputs: cashier, shift, branch, user and starting balance.
 * setParameter fills all five in one call, but no execute is defined here, so the caller must run
 * the inherited execute afterwards.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPOS_Start extends BProcSimple {

    private final static Logger logger = LoggerFactory.getLogger(spPOS_Start.class);

    public spPOS_Start() {
        super(BDM.getDefault(), "spPoS_Start");
        paramAdd("pcashier_id", Variant.LONG, PARAM_IN);
        paramAdd("pshift", Variant.STRING, PARAM_IN);
        paramAdd("pbranch_id", Variant.LONG, PARAM_IN);
        paramAdd("pusr_id", Variant.LONG, PARAM_IN);
        paramAdd("pstartbal", Variant.BIGDECIMAL, PARAM_IN);
        initParams();
    }

    /**
     * This setter declares no checked exception. Each argument is stored under the name declared
     * in the constructor, in the same order.
     */
    public void setParameter(Long pcashier_id, String pshift,
            Long pbranch_id, Long pusr_id, BigDecimal pstartbal) {
        paramSetLong("pcashier_id", pcashier_id);
        paramSetString("pshift", pshift);
        paramSetLong("pbranch_id", pbranch_id);
        paramSetLong("pusr_id", pusr_id);
        paramSetBigDecimal("pstartbal", pstartbal);
    }
}
