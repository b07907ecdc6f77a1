/*
 * Wraps spUnitDelete, which takes an item id and a unit name. execute sets both and runs the
 * procedure in one call.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spUnitDelete extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spUnitDelete.class);

    public spUnitDelete() {
        super(BDM.getDefault(), "spUnitDelete");
        paramAdd("itemid", Variant.STRING, PARAM_IN);
        paramAdd("unit", Variant.STRING, PARAM_IN);
        initParams();
    }

    /**
     * The unitlama argument is stored under the parameter named unit, and itemid under itemid,
     * before the inherited execute runs.
     */
    public void execute(String itemid, String unitlama) throws Exception {
        paramSetString("itemid", itemid);
        paramSetString("unit", unitlama);
        execute();
    }
}
