package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the database procedure spItemUnit_Change, which takes three string inputs: an item id, the
 * old unit and the new unit.
 */
public class spItemUnit_Change extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spItemUnit_Change.class);

    public spItemUnit_Change() {
        super(BDM.getDefault(), "spItemUnit_Change");
        paramAdd("itemid", Variant.STRING, PARAM_IN);
        paramAdd("unitlama", Variant.STRING, PARAM_IN);
        paramAdd("unitbaru", Variant.STRING, PARAM_IN);
        initParams();

    }

    /**
     * Sets all three inputs and runs the procedure in one step. Failures from the base execute
     * propagate to the caller.
     */
    public void execute(String itemid, String unitlama, String unitbaru) throws Exception {
        paramSetString("itemid", itemid);
        paramSetString("unitlama", unitlama);
        paramSetString("unitbaru", unitbaru);
        execute();
    }

}
