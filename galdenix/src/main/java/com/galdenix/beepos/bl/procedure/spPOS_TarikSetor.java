/*
 * Wraps the procedure spPoS_Collect, which needs a session number plus seven inputs that describe
 * a cash movement. The session number is not declared with paramAdd; it is the name passed as the
 * third constructor argument, and only setParameter sets it. execute fills the other seven inputs
 * and runs the procedure but leaves the session number untouched, so setParameter has to supply it
 * beforehand.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPOS_TarikSetor extends BProcSimple {

    private final static Logger LOGGER = LoggerFactory.getLogger(spPOS_TarikSetor.class);

    public spPOS_TarikSetor() {
        super(BDM.getDefault(), "spPoS_Collect", "possesno");
        paramAdd("posid", Variant.STRING, PARAM_IN);
        paramAdd("usrid", Variant.STRING, PARAM_IN);
        paramAdd("cstrtype", Variant.STRING, PARAM_IN);
        paramAdd("reftype", Variant.STRING, PARAM_IN);
        paramAdd("refno", Variant.STRING, PARAM_IN);
        paramAdd("amount", Variant.BIGDECIMAL, PARAM_IN);
        paramAdd("cstrnote", Variant.STRING, PARAM_IN);
        initParams();
    }

    public void setParameter(String possesno)
            throws Exception {
        paramSetString("possesno", possesno);
    }

    /**
     * The Java arguments map onto the declared parameters as follows: cstrType goes to cstrtype,
     * refType goes to reftype and note goes to cstrnote.
     */
    public void execute(String posid, String usrid, String cstrType,
            String refType, String refno, BigDecimal amount, String note)
            throws Exception {
        paramSetString("posid", posid);
        paramSetString("usrid", usrid);
        paramSetString("cstrtype", cstrType);
        paramSetString("reftype", refType);
        paramSetString("refno", refno);
        paramSetBigDecimal("amount", amount);
        paramSetString("cstrnote", note);
        execute();
    }
}
