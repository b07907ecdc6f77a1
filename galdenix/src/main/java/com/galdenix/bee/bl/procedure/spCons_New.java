/*
 * Wraps the procedure spCons_New, giving the base class consno as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spCons_New extends BProcSimple
{

    private static Logger logger =LoggerFactory.getLogger(spCons_New.class);
    
    public spCons_New()
    {
        super(BDM.getDefault(), "spCons_New", "consno");
        initParams();
        
    }
    
}
