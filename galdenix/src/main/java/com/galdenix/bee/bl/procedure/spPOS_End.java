/*
 * Wraps the procedure spPoS_End, whose one parameter posid is named through the base constructor;
 * setParameter only stores posid, while execute stores it and runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPOS_End extends BProcSimple {
    private static final Logger logger = LoggerFactory.getLogger(spPOS_End.class);

    public spPOS_End() {
        super(BDM.getDefault(), "spPoS_End", "posid");
        initParams();

    }
    
    public void setParameter(final String posid) throws Exception {
            paramSetString("posid", posid);
        }
    
     public void execute(final String posid) throws Exception {
            paramSetString("posid", posid);
            execute();
        }
   
}
