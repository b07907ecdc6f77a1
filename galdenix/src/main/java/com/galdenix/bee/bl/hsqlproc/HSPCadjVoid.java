/*
 * Runs the spcadj_void procedure for the number in pcadjno, together with a pdodelete flag that
 * starts false. execute binds status and message outputs, then the number and the flag, runs the
 * call, and stores both outputs. getErrNo and getErrMsg report those stored outputs.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPCadjVoid extends BProcSimple {

    private String errorNumber, errorMessage;

    public HSPCadjVoid() {
        super(BDM.getDefault(), "spcadj_void", "pcadjno");
        initialize();
    }

    private void initialize() {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pdodelete", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetString("pcadjno", null);
        paramSetBoolean("pdodelete", false);
    }

    @Override
    public void execute() throws Exception {
        // try-with-resources closes the statement on every path. Positions run status, message,
        // number, flag, and the query string's placeholders must match.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("pcadjno"));
            call.setBoolean(4, params.getBoolean("pdodelete"));

            call.executeUpdate();

            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * The result is 1 for status ERR and 0 otherwise, including before execute has run, when the
     * status is still null.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
