/*
 * Runs the spsale_new_pos procedure for the sale number in psaleno, which starts as null, together
 * with a pcheckposses flag. execute binds status and message outputs, the number and the flag,
 * runs the call, and keeps both outputs for getErrNo and getErrMsg.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPSaleNewPOS extends BProcSimple {

    private String errorNumber, errorMessage;

    public HSPSaleNewPOS() {
        super(BDM.getDefault(), "spsale_new_pos", "psaleno");
        initialize();
    }

    private void initialize() {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pcheckposses", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetString("psaleno", null);
        // pcheckposses starts true, so the check flag is sent as true unless it is changed before
        // execute.
        paramSetBoolean("pcheckposses", true);
    }

    @Override
    public void execute() throws Exception {
        // Index order is status, message, sale number, check flag. try-with-resources closes the
        // statement on every path.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("psaleno"));
            call.setBoolean(4, params.getBoolean("pcheckposses"));
            
            call.executeUpdate();
            
            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * Only the exact text ERR makes this 1. Anything else, or a null status before execute, makes
     * it 0.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
