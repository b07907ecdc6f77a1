/*
 * Wraps the procedure spPoSSes_Update, which takes a session number and two amounts, rcvamt and
 * chgamt; setParameter only stores the three values, while execute stores them and runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class spPoSSes_Update extends BProcSimple
{
    private static Logger logger = LoggerFactory.getLogger(spPoSSes_Update.class);
    
    public spPoSSes_Update()
    {
        super(BDM.getDefault(), "spPoSSes_Update");
        paramAdd("possesno", Variant.STRING, PARAM_IN);
        paramAdd("rcvamt", Variant.BIGDECIMAL, PARAM_IN);
        paramAdd("chgamt", Variant.BIGDECIMAL, PARAM_IN);
        initParams();
    }
    
    /**
     * rcv and chg map to rcvamt and chgamt; e.g. receiving 100.00 with change 15.00 sets rcvamt to
     * 100.00 and chgamt to 15.00.
     */
    public void setParameter(final String possesno, final BigDecimal rcv, final BigDecimal chg) throws Exception
    {
      paramSetString("possesno", possesno);
      paramSetBigDecimal("rcvamt", rcv);
      paramSetBigDecimal("chgamt", chg);
    }
    
     public void execute(final String possesno, final BigDecimal rcv, final BigDecimal chg) throws Exception
    {
      paramSetString("possesno", possesno);
      paramSetBigDecimal("rcvamt", rcv);
      paramSetBigDecimal("chgamt", chg);
        execute();
    }
    
}
