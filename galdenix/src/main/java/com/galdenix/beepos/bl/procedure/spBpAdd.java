/*
 * Wraps the database procedure spBpAdd, which takes eleven input parameters (codes, names and
 * contact text as strings, price level, group, user, cashier and branch ids as longs). The
 * constructor declares the parameters in the order the procedure expects and then calls
 * initParams. setParameter fills every one of them, so it must be called before running the
 * procedure.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spBpAdd extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(spBpAdd.class);

    public spBpAdd() {
        super(BDM.getDefault(), "spBpAdd");
        this.paramAdd("pbpcode", Variant.STRING, PARAM_IN);
        this.paramAdd("pbpname", Variant.STRING, PARAM_IN);
        this.paramAdd("pmobile", Variant.STRING, PARAM_IN);
        this.paramAdd("pprclvl", Variant.LONG, PARAM_IN);
        this.paramAdd("bpgrpid", Variant.LONG, PARAM_IN);
        this.paramAdd("pmail", Variant.STRING, PARAM_IN);
        this.paramAdd("pcity", Variant.STRING, PARAM_IN);
        this.paramAdd("paddress", Variant.STRING, PARAM_IN);
        this.paramAdd("puserid", Variant.LONG, PARAM_IN);
        this.paramAdd("pcashierid", Variant.LONG, PARAM_IN);
        this.paramAdd("pbranchid", Variant.LONG, PARAM_IN);
        initParams();
    }
    
    /**
     * Sets all eleven inputs in one call, each with the typed setter that matches its declared
     * Variant type. The Long arguments go straight to paramSetLong without any conversion.
     */
    public void setParameter(String pbpcode, String pbpname, String pmobile, Long pprclvl, 
            Long bpgrpid, String pmail, String pcity, String paddress, 
            Long puserid, Long pcashierid, Long pbranchid){
        paramSetString("pbpcode", pbpcode);
        paramSetString("pbpname", pbpname);
        paramSetString("pmobile", pmobile);
        paramSetLong("pprclvl", pprclvl);
        paramSetLong("bpgrpid", bpgrpid);
        paramSetString("pmail", pmail);
        paramSetString("pcity", pcity);
        paramSetString("paddress", paddress);
        paramSetLong("puserid", puserid);
        paramSetLong("pcashierid", pcashierid);
        paramSetLong("pbranchid", pbranchid);
    }
}
