/*
 * Runs the spSO_Void procedure for the order number in psono, with the delete flag fixed by the
 * constructor. execute binds status and message outputs, then the number and the flag, runs the
 * call, and keeps both outputs for getErrNo and getErrMsg.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPSoVoid extends BProcSimple {

    private String errorNumber, errorMessage;

    /**
     * Every instance must pick the delete choice here, since there is no no-argument constructor.
     */
    public HSPSoVoid(boolean dodelete) {
        super(BDM.getDefault(), "spSO_Void", "psono");
        initialize(dodelete);
    }

    private void initialize(boolean dodelete) {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pdodelete", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetString("psono", null);
        paramSetBoolean("pdodelete", dodelete);
    }

    @Override
    public void execute() throws Exception {
        // Positions are status, message, order number, delete flag. The statement closes even when
        // executeUpdate throws.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("psono"));
            call.setBoolean(4, params.getBoolean("pdodelete"));

            call.executeUpdate();

            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * Status ERR yields 1. Any other status, or a null one before execute, yields 0.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
