/*
 * Runs a stored procedure over the JDBC connection of the default BDM, binding its parameters
 * either from a caller-supplied array or from values read out of params by the type codes in
 * mapParams. execute(Object...) stores the array and then delegates to execute(), which prepares
 * the call from getProcedure().getQueryString(), binds an optional leading id, binds the rest by
 * position and runs executeUpdate. It begins, commits, rolls back and ends a transaction only when
 * none was already open, so a call nested inside an outer transaction leaves those steps to the
 * outer owner.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class H2SP extends H2Proc {

    /**
     * Positional arguments bound after the optional id; replaced by a list built from params when
     * isValueFromParam is set.
     */
    private Object[] object;
    /**
     * When non-null, the id is read from params under this name and bound as parameter 1, shifting
     * every other argument one slot right.
     */
    private String idName;
    private String procName;

    public H2SP(String procname) {
        super(BDM.getDefault(), procname);
        this.procName = procname;
    }

    public H2SP(String procname, String idName) {
        super(BDM.getDefault(), procname, idName);
        this.idName = idName;
        this.procName = procname;
    }

    @Override
    public void execute(Object... object) throws Exception {
        this.object = object;
        // The flag is set before execute() runs, because execute() checks isValueFromParam to
        // decide whether to overwrite object.
        setValueFromParam(false);
        execute();
    }

    @Override
    public void execute() throws Exception {
        // isTransOwner records whether this call opened the transaction; only then does it save,
        // commit, roll back and end it.
        boolean isTransOwner = false;
        if (!bdm.isTransactionStarted()) {
            bdm.begin();
            isTransOwner = true;
        }
        CallableStatement call = null;
        try {
            call = bdm.getDatabase().getJdbcConnection()
                    .prepareCall(getProcedure().getQueryString());
            if (idName != null) {
                call.setString(1, params.getString(idName));
            }

            if (isValueFromParam) {
                // Parameter order follows the iteration order of mapParams, so that order has to
                // match the procedure's parameter order.
                List<Object> list = new ArrayList<Object>();
                // keys are parameter names, values are Variant type codes
                for (Map.Entry<String, Integer> entry : mapParams.entrySet()) {
                    // Codes other than the six listed add no value, so the values after them bind
                    // one position earlier.
                    switch (entry.getValue()) {
                        case Variant.STRING:
                            list.add(params.getString(entry.getKey()));
                            break;
                        case Variant.BOOLEAN:
                            list.add(params.getBoolean(entry.getKey()));
                            break;
                        case Variant.TIMESTAMP:
                            list.add(params.getTimestamp(entry.getKey()));
                            break;
                        case Variant.LONG:
                            list.add(params.getLong(entry.getKey()));
                            break;
                        case Variant.BIGDECIMAL:
                            list.add(params.getBigDecimal(entry.getKey()));
                            break;
                        case Variant.DATE:
                            list.add(params.getDate(entry.getKey()));
                        default:
                            break;
                    }
                }
                object = new Object[list.size()];
                list.toArray(object);
            }
            if (object != null) {
                for (int i = 0; i < object.length; i++) {
                    // Example: with idName set, object[0] binds to parameter 2 because parameter 1
                    // already holds the id; without it, object[0] binds to parameter 1.
                    int paramIndex = idName == null ? i + 1 : i + 2;
                    Object obj = object[i];
                    // A null value is bound through setString and reaches the procedure as SQL
                    // NULL; a value of a type not matched below leaves its parameter unbound.
                    if (obj instanceof String || obj == null) {
                        call.setString(paramIndex, (String) obj);
                    } else if (obj instanceof Long) {
                        call.setLong(paramIndex, (Long) obj);
                    } else if (obj instanceof BigDecimal) {
                        call.setBigDecimal(paramIndex, (BigDecimal) obj);
                    } else if (obj instanceof Boolean) {
                        call.setBoolean(paramIndex, (Boolean) obj);
                    } else if (obj instanceof Timestamp) {
                        call.setTimestamp(paramIndex, (Timestamp) obj);
                    } else if (obj instanceof Date) {
                        call.setDate(paramIndex, (Date) object[i]);
                    }
                }
            }
            call.executeUpdate();
            // Only the owner saves and commits, with saveTransaction running before commit; a
            // caller that opened the transaction itself must do both.
            if (isTransOwner) {
                bdm.saveTransaction();
                bdm.commit();
            }
        } catch (Exception ex) {
            // The exception is rethrown after the rollback so the caller still sees the failure.
            if (isTransOwner) {
                bdm.rollback();
            }
            throw ex;
        } finally {
            // The nested finally makes end() run for the owner even if close() throws.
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
