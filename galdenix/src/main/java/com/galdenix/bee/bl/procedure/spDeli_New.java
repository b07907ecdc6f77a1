/*
 * Wraps the procedure spDeli_New, giving the base class delino as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spDeli_New extends BProcSimple
{

    private static Logger logger = LoggerFactory.getLogger(spDeli_New.class);

    public spDeli_New()
    {
        super(BDM.getDefault(), "spDeli_New", "delino");
        initParams();
    }
}
