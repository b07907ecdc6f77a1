/*
 * Wraps the procedure spDeO_Void, giving the base class deono as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spDeO_Void extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spDeO_Void.class);

    public spDeO_Void()
    {
        super(BDM.getDefault(), "spDeO_Void", "deono");
        initParams();
    }

}
