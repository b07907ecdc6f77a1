/*
 * Records a transaction log entry through the procedure splogtrans_new, overriding execute to call
 * it directly with JDBC so its two output values can be read back. The six inputs are stored by
 * name on the base parameters; execute registers outputs 1 and 2 and copies the inputs to
 * positions 3 to 8, and getErrNo and getErrMsg report the outputs.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class spLogTrans_New extends BProcSimple{
    private String errorNumber;
    private String errorMessage;
      
    public spLogTrans_New() {  
        super(BDM.getDefault(), "splogtrans_new");
        paramAdd("pstatus",Variant.STRING,PARAM_OUT);
        paramAdd("pmessage",Variant.STRING,PARAM_OUT);          
        
        paramAdd("reftype",Variant.STRING,PARAM_IN); 
        paramAdd("refno",Variant.STRING,PARAM_IN);
        paramAdd("crtby",Variant.STRING,PARAM_IN);
        paramAdd("status",Variant.STRING,PARAM_IN);    
        paramAdd("crtdate",Variant.TIMESTAMP,PARAM_IN);
        paramAdd("note",Variant.STRING,PARAM_IN);
       
        initParams();
    }       
  
  @Override
    public void execute() throws Exception {
        // The statement is prepared before the try, so if prepareCall throws there is nothing to
        // close.
        CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString());        
        
        try {
        //register param out
        call.registerOutParameter(1, Types.VARCHAR);
        call.registerOutParameter(2, Types.VARCHAR);
        //set param in
        call.setString(3, params.getString("reftype"));        
        call.setString(4, params.getString("refno"));
        call.setString(5, params.getString("crtby"));
        call.setString(6, params.getString("status"));        
        call.setTimestamp(7, params.getTimestamp("crtdate"));
        call.setString(8,params.getString("note"));
      
        // The outputs are read right after the call; if it throws, errorNumber and errorMessage
        // keep their earlier values.
        call.executeUpdate();
        errorNumber = call.getString(1);
        errorMessage = call.getString(2);
        } finally {
            call.close();
        }
    }
   
  /**
   * Gives 1 only when the status output is exactly "ERR"; null, as before any call, or any other
   * value gives 0.
   */
  public int getErrNo(){
      if("ERR".equals(errorNumber))
          return 1;
      else
          return 0;
  }
  
  public String getErrMsg(){
      return errorMessage;
  }
  
}
