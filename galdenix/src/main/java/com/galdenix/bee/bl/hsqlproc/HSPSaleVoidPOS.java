/*
 * Runs the spsale_void procedure for the sale number in psaleno, with a pdodelete flag chosen by
 * the constructor. execute binds two VARCHAR outputs, the number and the flag, runs the call, and
 * stores the status and message that getErrNo and getErrMsg return.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPSaleVoidPOS extends BProcSimple {

    private String errorNumber, errorMessage;

    /**
     * The no-argument form is the same as passing false to the other constructor: pdodelete is set
     * to false.
     */
    public HSPSaleVoidPOS() {
        super(BDM.getDefault(), "spsale_void", "psaleno");
        initialize(false);
    }

    public HSPSaleVoidPOS(boolean dodelete) {
        super(BDM.getDefault(), "spsale_void", "psaleno");
        initialize(dodelete);
    }

    private void initialize(boolean dodelete) {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        paramAdd("pdodelete", Variant.BOOLEAN, PARAM_IN);
        initParams();
        paramSetString("psaleno", null);
        paramSetBoolean("pdodelete", dodelete);
    }

    @Override
    public void execute() throws Exception {
        // The placeholders must run status, message, sale number, flag. The statement is closed
        // automatically even when the call fails.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("psaleno"));
            call.setBoolean(4, params.getBoolean("pdodelete"));
            
            call.executeUpdate();
            
            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * ERR gives 1. Every other status, or none yet, gives 0.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
