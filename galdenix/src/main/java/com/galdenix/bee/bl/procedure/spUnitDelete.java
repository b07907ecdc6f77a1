/*
 * Wraps spUnitDelete, declaring its two string input parameters by hand and offering an execute
 * overload that fills both and runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class spUnitDelete extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spUnitDelete.class);

    public spUnitDelete() {
        super(BDM.getDefault(), "spUnitDelete");
        paramAdd("itemid", Variant.STRING, PARAM_IN);
        paramAdd("unit", Variant.STRING, PARAM_IN);
        // initParams comes after both paramAdd calls, so every parameter name is declared before
        // it runs.
        initParams();
    }

    /**
     * unitlama is bound to the parameter named unit, while itemid maps to the parameter of the
     * same name.
     */
    public void execute(String itemid, String unitlama) throws Exception {
        this.paramSetString("itemid", itemid);
        this.paramSetString("unit", unitlama);
        this.execute();
    }
}
