/*
 * Wraps the procedure spSO_Void, giving the base class sono as its one parameter name; no paramAdd
 * or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSO_Void extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spSO_Void.class);
   
    public spSO_Void()
    {
        super(BDM.getDefault(), "spSO_Void", "sono");
        initParams();
    }

}
