/*
 * Wraps the procedure spItemUnit_Change, which takes an item ID, unitlama and unitbaru as string
 * inputs; execute sets all three by name and then runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class spItemUnit_Change extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spItemUnit_Change.class);

    public spItemUnit_Change()
    {
        super(BDM.getDefault(), "spItemUnit_Change");
        paramAdd("itemid", Variant.STRING, PARAM_IN);
        paramAdd("unitlama", Variant.STRING, PARAM_IN);
        paramAdd("unitbaru", Variant.STRING, PARAM_IN);
        // initParams follows all three paramAdd calls, so each parameter is declared before
        // execute sets it.
        initParams();
    }

    public void execute(String itemid, String unitlama, String unitbaru) throws Exception
    {
        paramSetString("itemid", itemid);
        paramSetString("unitlama", unitlama);
        paramSetString("unitbaru", unitbaru);
        execute();
    }
}
