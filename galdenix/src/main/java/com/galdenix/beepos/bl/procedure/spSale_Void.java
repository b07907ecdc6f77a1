/*
 * Wraps spSale_Void around p_saleid with three declared inputs that are preset after initParams:
 * pdodelete and pdovoid both false, and psalenote null. A caller changes only the values it needs
 * before running the inherited execute.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_Void extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spSale_Void.class);

    public spSale_Void() {
        super(BDM.getDefault(), "spSale_Void", "p_saleid");
        paramAdd("pdodelete", Variant.BOOLEAN, PARAM_IN);
        paramAdd("psalenote", Variant.STRING, PARAM_IN);
        paramAdd("pdovoid", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetBoolean("pdodelete", false);
        paramSetString("psalenote", null);
        paramSetBoolean("pdovoid", false);
    }
}
