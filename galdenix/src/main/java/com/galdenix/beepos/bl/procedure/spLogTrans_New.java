/*
 * Describes the database procedure spLogTrans_New to the shared procedure base class by declaring
 * its six input parameters by name and type before initParams. No setter or execute overload is
 * defined here, so callers set values by these names and run the procedure through inherited
 * methods.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spLogTrans_New extends BProcSimple {
    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spLogTrans_New.class);

    public spLogTrans_New() {
        super(BDM.getDefault(), "spLogTrans_New");
        paramAdd("reftype", Variant.STRING, PARAM_IN);
        paramAdd("refid", Variant.LONG, PARAM_IN);
        paramAdd("created_by", Variant.LONG, PARAM_IN);
        paramAdd("status", Variant.STRING, PARAM_IN);
        paramAdd("created_at", Variant.TIMESTAMP, PARAM_IN);
        paramAdd("note", Variant.STRING, PARAM_IN);
        initParams();
    }
}
