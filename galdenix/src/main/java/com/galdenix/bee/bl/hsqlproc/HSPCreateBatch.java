/*
 * Runs the spcreate_batch procedure, which takes no inputs here, and keeps its status and message
 * outputs. getInstance hands out one shared instance, made on the first call. The constructor is
 * public too, so further instances can still be created, each holding its own results.
 */
package com.galdenix.bee.bl.hsqlproc;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import java.sql.CallableStatement;
import java.sql.Types;
import com.borland.dx.dataset.Variant;

public class HSPCreateBatch  extends BProcSimple {

    private String errorNumber, errorMessage;
    private static HSPCreateBatch singleton = null;

    /**
     * synchronized stops two threads from each creating an instance when both make the first call
     * at once.
     */
    public static synchronized HSPCreateBatch getInstance() {
        if (null == singleton) {
            singleton = new HSPCreateBatch();
        }
        return singleton;
    }

    /**
     * Creates a new instance of HSPCreateBatch.
     */
    public HSPCreateBatch() {
        super(BDM.getDefault(), "spcreate_batch");
        
        paramAdd("pstatus", Variant.STRING, PARAM_OUT);
        paramAdd("pmessage", Variant.STRING, PARAM_OUT);

        initParams();
    }

    @Override
    public void execute() throws Exception {
        CallableStatement call = bdm.getDatabase()
                .getJdbcConnection()
                .prepareCall(getProcedure().getQueryString());

        try {
            call.registerOutParameter(1, Types.VARCHAR);
            call.registerOutParameter(2, Types.VARCHAR);

            call.executeUpdate();

            // These fields are overwritten on every execute, so a caller reading the shared
            // instance sees the most recent run's result.
            this.errorNumber = call.getString(1);
            this.errorMessage = call.getString(2);
        } finally {
            call.close();
        }
    }

    /**
     * The status must equal ERR exactly to give 1. A null status gives 0.
     */
    public int getErrNo() {
        return "ERR".equals(errorNumber) ? 1 : 0;
    }

    public String getErrMsg() {
        return errorMessage;
    }
}
