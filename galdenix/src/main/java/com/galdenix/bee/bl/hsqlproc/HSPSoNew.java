/*
 * Runs the spSO_new procedure for the sales order number in psono, set to null at construction.
 * execute binds the two VARCHAR outputs and the number, runs the call, and saves the status and
 * message. getErrNo and getErrMsg read the saved values.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPSoNew extends BProcSimple {

    private String errorNumber, errorMessage;

    public HSPSoNew() {
        super(BDM.getDefault(), "spSO_new", "psono");
        initialize();
    }

    private void initialize() {
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);
        initParams();
        paramSetString("psono", null);
    }

    @Override
    public void execute() throws Exception {
        // The outputs come first at positions 1 and 2, with the number at 3. try-with-resources
        // closes the statement on every path.
        try (CallableStatement call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString())) {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setString(3, params.getString("psono"));

            call.executeUpdate();

            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        }
    }

    /**
     * Returns 1 only when the saved status equals ERR, otherwise 0, including while it is still
     * null.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
