/*
 * Wraps the procedure spPoS_Start with four string inputs: posid, posshift, usrid and branchid.
 * setParameter only stores values, while execute stores them and runs the call; both
 * three-argument forms pass null for branchid.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class spPOS_Start extends BProcSimple
{
     private static final Logger logger = LoggerFactory.getLogger(spPOS_Start.class);
    
     public spPOS_Start()
     {
        super(BDM.getDefault(), "spPoS_Start");
        paramAdd("posid", Variant.STRING, PARAM_IN);
        paramAdd("posshift", Variant.STRING, PARAM_IN);
        paramAdd("usrid", Variant.STRING, PARAM_IN);
        
        paramAdd("branchid", Variant.STRING, PARAM_IN);        
        initParams();
     }
     
     public void setParameter(final String posid, final String posshift, final String usrid, final String branchid)
     {
         paramSetString("posid", posid);
         paramSetString("usrid", usrid);
         paramSetString("posshift", posshift);         
         paramSetString("branchid", branchid);
     }
     
     /**
      * Delegates with a null branchid, so any branch stored by an earlier call is replaced by
      * null.
      */
     public void setParameter(final String posid, final String posshift, final String usrid)
     {
         setParameter(posid, posshift, usrid, null);
     }
     
     public void execute(final String posid, final String posshift, final String usrid, final String branchid) throws Exception
     {
         paramSetString("posid", posid);
         paramSetString("usrid", usrid);
         paramSetString("posshift", posshift);         
         paramSetString("branchid", branchid);
         execute();
     }
     
     /**
      * Same as the three-argument setParameter, but also runs the procedure.
      */
     public void execute(final String posid, final String posshift, final String usrid) throws Exception
     {
         execute(posid, posshift, usrid, null);
     }
}
