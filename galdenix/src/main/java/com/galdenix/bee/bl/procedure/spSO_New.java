/*
 * Wraps the procedure spSO_New, giving the base class sono as its one parameter name; no execute
 * overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSO_New extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spSO_New.class);

    public spSO_New()
    {
        super(BDM.getDefault(), "spSO_New", "sono");
        initParams();
    }

}
