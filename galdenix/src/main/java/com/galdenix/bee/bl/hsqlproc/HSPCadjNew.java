/*
 * Runs the spcadj_new procedure for the number in the pcadjno parameter, which starts as null, so
 * execute sends null until it is set. execute binds two VARCHAR outputs and the number on a JDBC
 * CallableStatement. It then keeps the returned status and message for getErrNo and getErrMsg.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPCadjNew extends BProcSimple {

    private String errorNumber, errorMessage;

    public HSPCadjNew() {
        super(BDM.getDefault(), "spcadj_new", "pcadjno");
        initialize();
    }

    private void initialize() {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        initParams();
        paramSetString("pcadjno", null);
    }

    @Override
    public void execute() throws Exception {
        // Index 1 is the status, 2 the message and 3 the number, so the placeholders in the query
        // string must follow that order. The finally block closes the statement even when the call
        // throws.
        CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString());
        try {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("pcadjno"));

            call.executeUpdate();

            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        } finally {
            call.close();
        }
    }

    public int getErrNo() {
        // Only the exact status ERR gives 1. Any other status, or null before the first execute,
        // gives 0.
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
