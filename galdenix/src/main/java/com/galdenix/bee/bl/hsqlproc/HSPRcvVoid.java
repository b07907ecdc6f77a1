/*
 * Runs the spRcv_Void procedure for the number in prcvno, with the delete choice fixed when the
 * object is made. execute binds status and message outputs, then the number and the flag, runs the
 * call, and keeps both outputs for getErrNo and getErrMsg.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPRcvVoid extends BProcSimple {

    private String errorNumber, errorMessage;

    /**
     * There is no default here: each caller picks true or false at construction, and that value is
     * stored in pdodelete.
     */
    public HSPRcvVoid(boolean dodelete) {
        super(BDM.getDefault(), "spRcv_Void", "prcvno");
        initialize(dodelete);
    }

    private void initialize(boolean dodelete) {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pdodelete", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetString("prcvno", null);
        paramSetBoolean("pdodelete", dodelete);
    }

    @Override
    public void execute() throws Exception {
        // Positions are status, message, number and flag. The statement closes automatically even
        // if executeUpdate throws.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("prcvno"));
            call.setBoolean(4, params.getBoolean("pdodelete"));

            call.executeUpdate();

            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * Status ERR maps to 1, and every other value, null included, maps to 0.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
