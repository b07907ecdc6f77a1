/*
 * Wraps the procedure spDeO_New, giving the base class deono as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spDeO_New extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spDeO_New.class);
    
    public spDeO_New()
    {
        super(BDM.getDefault(), "spDeO_New", "deono");
        initParams();
    }
    
}
