/*
 * Runs a named stored function through JDBC and keeps its single out value. execute(Object...)
 * stores the arguments and delegates to execute(). That method opens a transaction if none is
 * running, binds the arguments after the out parameter, runs the call and reads parameter 1 into
 * value. The transaction is committed or rolled back, and then ended, only when this call started
 * it.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBHelp;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

public class H2FC extends H2Proc {

    private Object[] object;

    public H2FC(String procname) {
        super(BDM.getDefault(), procname);
        init();
    }

    private void init() {
        paramAdd("pvalue", 17, PARAM_OUT);
    }

    @Override
    public void columnAdd(Column[] cols, String groupBy) {
        this.groupBy = groupBy;
        dataset = new QueryDataSet();
        // Each call replaces the dataset with a freshly opened QueryDataSet built from cols.
        JBHelp.initColumns(dataset, cols, new String[]{"retval"}, "retval");
        dataset.open();
    }

    @Override
    public void execute(Object... object) throws Exception {
        // The arguments stay stored on the instance, so a later plain execute() reuses them.
        this.object = object;
        execute();
    }

    @Override
    public void execute() throws Exception {
        // Ownership flag: a transaction already begun by a caller is left for that caller to
        // commit or roll back.
        boolean isTransOwner = false;
        if (!bdm.isTransactionStarted()) {
            bdm.begin();
            isTransOwner = true;
        }

        CallableStatement call = null;
        try {
            call = bdm.getDatabase().getJdbcConnection().prepareCall(getProcedure().getQueryString());
            // ftransnoget returns the number as text; the driver refuses any other out type for it
            call.registerOutParameter(1, "ftransnoget".equalsIgnoreCase(getProcName()) ? Types.VARCHAR : Types.JAVA_OBJECT);

            if (object != null) {
                for (int i = 0; i < object.length; i++) {
                    // index 1 is the out parameter
                    int paramIndex = i + 2;
                    Object obj = object[i];
                    // Null is bound through setString; an argument of a type not listed below gets
                    // no set call.
                    if (obj instanceof String || obj == null) {
                        call.setString(paramIndex, (String) obj);
                    } else if (obj instanceof Long) {
                        call.setLong(paramIndex, (Long) obj);
                    } else if (obj instanceof java.math.BigDecimal) {
                        call.setBigDecimal(paramIndex, (BigDecimal) obj);
                    } else if (obj instanceof Boolean) {
                        call.setBoolean(paramIndex, (boolean) obj);
                    } else if (obj instanceof Timestamp) {
                        call.setTimestamp(paramIndex, (Timestamp) obj);
                    } else if (obj instanceof Date) {
                        call.setDate(paramIndex, (Date) obj);
                    } else if (obj instanceof Integer) {
                        call.setInt(paramIndex, (int) obj);
                    }
                }
            }

            call.executeUpdate();
            // Read after executeUpdate, because the call is what fills the out parameter.
            this.value = call.getObject(1);
            if (isTransOwner) {
                // Queued dataset changes are saved before the commit.
                bdm.saveTransaction();
                bdm.commit();
            }
        } catch (Exception ex) {
            if (isTransOwner) {
                bdm.rollback();
            }
            // The original exception is rethrown after any rollback.
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                }
            } finally {
                if (isTransOwner) {
                    bdm.end();
                }
            }
        }
    }

}
