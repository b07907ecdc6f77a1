/*
 * Wraps the procedure spDeli_Void, giving the base class delino as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spDeli_Void extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spDeli_Void.class);
 
    public spDeli_Void()
    {
        super(BDM.getDefault(), "spDeli_Void", "delino");
        initParams();
    }
  

  
}
