/*
 * Wraps spPoSSes_Update, which takes a session number, a received amount and a change amount.
 * setParameter only stores the three values, while execute stores the same three and runs the
 * procedure in one step.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPoSSes_Update extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spPoSSes_Update.class);

    public spPoSSes_Update() {
        super(BDM.getDefault(), "spPoSSes_Update");
        paramAdd("possesno", Variant.STRING, PARAM_IN);
        paramAdd("rcvamt", Variant.BIGDECIMAL, PARAM_IN);
        paramAdd("chgamt", Variant.BIGDECIMAL, PARAM_IN);
        initParams();
    }

    /**
     * rcv is stored as rcvamt and chg as chgamt. Use this method when the call itself is made
     * later through the inherited execute.
     */
    public void setParameter(String possesno, BigDecimal rcv, BigDecimal chg) throws Exception {
        paramSetString("possesno", possesno);
        paramSetBigDecimal("rcvamt", rcv);
        paramSetBigDecimal("chgamt", chg);
    }    
    
    public void execute(String possesno, BigDecimal rcv, BigDecimal chg) throws Exception {
        paramSetString("possesno", possesno);
        paramSetBigDecimal("rcvamt", rcv);
        paramSetBigDecimal("chgamt", chg);
        execute();
    }
}
