package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spItemUnit_Change extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spItemUnit_Change.class);

    public spItemUnit_Change()
    {
        super(BDM.getDefault(), "spItemUnit_Change");
        paramAdd("itemid", 16, PARAM_IN);
        paramAdd("unitlama", 16, PARAM_IN);
        paramAdd("unitbaru", 16, PARAM_IN);
        initParams();
    }

    /**
     * Sets itemid, unitlama and unitbaru in argument order, then runs the inherited no-argument
     * execute. Swapping the two unit arguments swaps their roles.
     */
    public void execute(String itemid, String unitlama, String unitbaru) throws Exception
    {
        paramSetString("itemid", itemid);
        paramSetString("unitlama", unitlama);
        paramSetString("unitbaru", unitbaru);
        execute();
    }
}
