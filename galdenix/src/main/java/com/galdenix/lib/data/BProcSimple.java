/*
 * Holds a routine's parameter declarations in insertion order. After initParams, their values sit
 * in a one-row DataExpress DataRow whose columns follow the placeholder order. execute builds the
 * call text from that order, binds or registers each position, runs the call and copies OUT
 * results back into the same row, so callers read them from params afterwards. Declarations made
 * after initParams reach neither the row nor the call until initParams runs again.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A database procedure call. The subclass declares the parameters with paramAdd (name, Variant
 * type code, PARAM_IN or PARAM_OUT) and then calls initParams; values are set with paramSetXxx
 * (or setID for the id parameter named in the constructor) and execute runs
 * <code>{call name(?, ...)}</code> on the BDM connection, inside whatever transaction is running
 * there. Placeholders follow this order: OUT parameters first, then the id parameter, then the
 * IN parameters in declaration order; IN values are bound as JDBC parameters and OUT values are
 * read back into params.
 */
public class BProcSimple {

    /**
     * Kind codes kept as the second element of each declared entry; anything not equal to
     * PARAM_OUT is handled as an input.
     */
    public static final int PARAM_IN = 1;
    public static final int PARAM_OUT = 2;

    protected BDM bdm;
    /** Current parameter values, one column per parameter (available after initParams). */
    protected DataRow params;
    private final String procName;
    private final String idName;
    /**
     * Maps each name to {Variant type code, kind}. The LinkedHashMap keeps declaration order,
     * which initParams relies on. Declaring a name twice replaces its entry but keeps its first
     * position.
     */
    private final Map<String, int[]> declared = new LinkedHashMap<>();
    /**
     * Parameter names by placeholder position, index 0 being JDBC position 1; each initParams
     * rebuilds it.
     */
    private final List<String> order = new ArrayList<>();

    public BProcSimple(BDM bdm, String procName) {
        this(bdm, procName, null);
    }

    public BProcSimple(BDM bdm, String procName, String idName) {
        this.bdm = bdm;
        this.procName = procName;
        this.idName = idName;
    }

    public void paramAdd(String paramName, int dataType, int paramType) {
        declared.put(paramName, new int[]{dataType, paramType});
    }

    public void paramAdd(String paramName, int dataType) {
        paramAdd(paramName, dataType, PARAM_IN);
    }

    /**
     * Declares the result columns of a row-returning routine; groupBy (may be null) names the
     * column whose first row per value is kept. The plain call keeps no result rows, so this is
     * only meaningful for subclasses that hold them.
     */
    public void columnAdd(Column[] cols, String groupBy) {
        // Always throws here, so calling it on a plain procedure fails at once, naming the
        // routine.
        throw new UnsupportedOperationException(procName + " returns no rows");
    }

    /**
     * Fixes the placeholder order and creates the parameter row (all values null).
     */
    public void initParams() {
        // Three passes build the order: OUT names in declaration order, then the id, then the
        // remaining IN names. For example, declarations a IN, r OUT, b IN with id x give r, x, a,
        // b. Clearing first makes a second call rebuild the order instead of appending to it.
        order.clear();
        declared.forEach((name, def) -> {
            if (def[1] == PARAM_OUT) {
                order.add(name);
            }
        });
        if (idName != null) {
            // An id the subclass did not declare is added as a LONG input; a declared one keeps
            // its own type.
            declared.putIfAbsent(idName, new int[]{Variant.LONG, PARAM_IN});
            order.add(idName);
        }
        declared.forEach((name, def) -> {
            if (def[1] != PARAM_OUT && !name.equals(idName)) {
                order.add(name);
            }
        });
        // The StorageDataSet only gives the DataRow its columns; values stay null until set, so
        // unset inputs bind as SQL NULL.
        StorageDataSet sds = new StorageDataSet();
        for (String name : order) {
            sds.addColumn(name, declared.get(name)[0]);
        }
        sds.open();
        params = new DataRow(sds);
    }

    boolean hasParam(String name) {
        return declared.containsKey(name);
    }

    protected List<String> getParamOrder() {
        return order;
    }

    protected int getParamType(String name) {
        return declared.get(name)[1];
    }

    public String getProcName() {
        return procName;
    }

    // <editor-fold defaultstate="collapsed" desc="values">
    public void setID(Long id) {
        // Needs an id name from the constructor and a prior initParams; without them there is no
        // column to set.
        paramSetLong(idName, id);
    }

    public void paramSetString(String name, String value) {
        if (value == null) {
            // An assigned null makes params.isNull true, so bind sends setNull for this position.
            params.setAssignedNull(name);
        } else {
            params.setString(name, value);
        }
    }

    public void paramSetLong(String name, Long value) {
        if (value == null) {
            params.setAssignedNull(name);
        } else {
            params.setLong(name, value);
        }
    }

    public void paramSetBoolean(String name, boolean value) {
        params.setBoolean(name, value);
    }

    public void paramSetShort(String name, short value) {
        params.setShort(name, value);
    }

    public void paramSetBigDecimal(String name, BigDecimal value) {
        if (value == null) {
            params.setAssignedNull(name);
        } else {
            params.setBigDecimal(name, value);
        }
    }

    public void paramSetDate(String name, java.util.Date value) {
        if (value == null) {
            params.setAssignedNull(name);
        } else {
            params.setDate(name, new java.sql.Date(value.getTime()));
        }
    }
    // </editor-fold>

    /**
     * The call text, e.g. <code>{call spSale_Void(?,?,?,?)}</code>.
     */
    public Procedure getProcedure() {
        return new Procedure("{call " + procName + "(" + placeholders(order.size()) + ")}");
    }

    static String placeholders(int n) {
        // Comma-joined question marks: 3 gives ?,?,? and 0 gives none, so the call reads name().
        return String.join(",", java.util.Collections.nCopies(n, "?"));
    }

    public void execute() throws Exception {
        // The connection is taken from BDM on each call and is not closed here; only the statement
        // is, so the call runs within whatever transaction that connection holds.
        Connection con = bdm.getDatabase().getJdbcConnection();
        try (CallableStatement call = con.prepareCall(getProcedure().getQueryString())) {
            for (int i = 0; i < order.size(); i++) {
                String name = order.get(i);
                if (getParamType(name) == PARAM_OUT) {
                    // OUT positions are registered with the JDBC type mapped from their Variant
                    // code; IN positions are bound from the current params values.
                    call.registerOutParameter(i + 1, sqlType(declared.get(name)[0]));
                } else {
                    bind(call, i + 1, name);
                }
            }
            call.execute();
            // After the call, each OUT value is read at its own position and written back into
            // params. A null stays NULL, STRING columns take its text, and anything else goes
            // through BTable.setValue, which picks the setter from the Java type the driver
            // returned.
            for (int i = 0; i < order.size(); i++) {
                String name = order.get(i);
                if (getParamType(name) == PARAM_OUT) {
                    Object v = call.getObject(i + 1);
                    if (v == null) {
                        params.setAssignedNull(name);
                    } else if (declared.get(name)[0] == Variant.STRING) {
                        params.setString(name, v.toString());
                    } else {
                        BTable.setValue(params, name, v);
                    }
                }
            }
        }
    }

    /**
     * Binds the value of parameter name at position pos, typed after its Variant code.
     */
    protected void bind(PreparedStatement ps, int pos, String name) throws Exception {
        int type = declared.get(name)[0];
        if (params.isNull(name)) {
            // A NULL is bound with the type from sqlType; for example, an unset LONG gives
            // Types.BIGINT.
            ps.setNull(pos, sqlType(type));
            return;
        }
        switch (type) {
            case Variant.SHORT -> ps.setShort(pos, params.getShort(name));
            case Variant.INT -> ps.setInt(pos, params.getInt(name));
            case Variant.LONG -> ps.setLong(pos, params.getLong(name));
            case Variant.BIGDECIMAL -> ps.setBigDecimal(pos, params.getBigDecimal(name));
            case Variant.BOOLEAN -> ps.setBoolean(pos, params.getBoolean(name));
            case Variant.DATE -> ps.setDate(pos, params.getDate(name));
            case Variant.TIMESTAMP -> ps.setTimestamp(pos, params.getTimestamp(name));
            // Codes without their own case, STRING included, are bound as text.
            default -> ps.setString(pos, params.getString(name));
        }
    }

    /**
     * Maps the Variant codes that bind handles to java.sql.Types; any other code gives
     * JAVA_OBJECT.
     */
    static int sqlType(int variantType) {
        return switch (variantType) {
            case Variant.SHORT -> Types.SMALLINT;
            case Variant.INT -> Types.INTEGER;
            case Variant.LONG -> Types.BIGINT;
            case Variant.BIGDECIMAL -> Types.NUMERIC;
            case Variant.BOOLEAN -> Types.BOOLEAN;
            case Variant.DATE -> Types.DATE;
            case Variant.TIMESTAMP -> Types.TIMESTAMP;
            case Variant.STRING -> Types.VARCHAR;
            default -> Types.JAVA_OBJECT;
        };
    }

    /**
     * Call text of a procedure, as handed to Connection.prepareCall.
     */
    public static class Procedure {

        private final String queryString;

        public Procedure(String queryString) {
            this.queryString = queryString;
        }

        public String getQueryString() {
            return queryString;
        }
    }
}
