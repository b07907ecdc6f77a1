package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spLogTrans_New extends BProcSimple {
    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spLogTrans_New.class);

    /**
     * Declares six inputs before initParams runs. This class sets none of them, so callers fill
     * all six before executing.
     */
    public spLogTrans_New() {
        super(BDM.getDefault(), "spLogTrans_New");
        paramAdd("reftype", 16, PARAM_IN);
        paramAdd("refid", 5, PARAM_IN);
        paramAdd("created_by", 5, PARAM_IN);
        paramAdd("status", 16, PARAM_IN);
        paramAdd("created_at", 15, PARAM_IN);
        paramAdd("note", 16, PARAM_IN);
        initParams();
    }
}
