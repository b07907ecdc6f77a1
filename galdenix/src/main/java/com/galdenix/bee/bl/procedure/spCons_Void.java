/*
 * Wraps the procedure spCons_Void, giving the base class consno as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spCons_Void extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spCons_Void.class);
 
    public spCons_Void()
    {
        super(BDM.getDefault(), "spCons_Void", "consno");
        initParams();
    }

    
  
}
