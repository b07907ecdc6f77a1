/*
 * Base for procedures whose execute stores a result in value, either directly or as a list of
 * column-name-to-value maps. getValue copies such a list into rows of dataset, keeping only the
 * first row per groupBy value when groupBy is set, and then replaces value with that dataset.
 * Parameters are registered as IN parameters. When setValueFromParam was switched on first, they
 * are also recorded by name and type in mapParams.
 */
package com.galdenix.bee.bl.abstraction;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class H2Proc extends BProcSimple {

    /**
     * Holds either the final result or a List of maps that getValue copies into dataset.
     */
    protected Object value = null;
    protected QueryDataSet dataset;

    protected String groupBy = null;
    
    /**
     * The LinkedHashMap keeps parameters in the order paramAdd was called.
     */
    protected Map<String, Integer> mapParams = new LinkedHashMap<>();
    protected boolean isValueFromParam = false;

    public H2Proc(BDM bdm, String procName) {
        super(bdm, procName);
    }
    
    public H2Proc(BDM bdm, String procName, String idName) {
        super(bdm, procName, idName);
    }

    public Object getValue() {

        // dataset must already exist, with columns named like the map keys. After conversion value
        // holds the dataset, so later calls return it without adding the rows again.
        if (value instanceof List) {
            ((List<Map<Object, Object>>) value).forEach(map -> {
                DataRow dr = new DataRow(dataset);

                map.forEach((k, v) -> {
                    // A value of any other type leaves that column unset in the row.
                    if (v instanceof String) {
                        dr.setString(k.toString(), v.toString());
                    } else if (v instanceof Long) {
                        dr.setLong(k.toString(), (Long) v);
                    } else if (v instanceof BigDecimal) {
                        dr.setBigDecimal(k.toString(), (BigDecimal) v);
                    } else if (v instanceof Boolean) {
                        dr.setBoolean(k.toString(), (Boolean) v);
                    } else if (v instanceof Timestamp) {
                        dr.setTimestamp(k.toString(), (Timestamp) v);
                    } else if (v instanceof Date) {
                        dr.setDate(k.toString(), (Date) v);
                    } else if (v instanceof Integer) {
                        dr.setInt(k.toString(), (Integer) v);
                    } else if (v == null) {
                        dr.setString(k.toString(), null);
                    }
                });
                // with groupBy set, only the first row of each group is added
                if (groupBy != null) {
                    DataRow resultRow = new DataRow(dataset);
                    DataRow lookupRow = new DataRow(dataset, groupBy);
                    lookupRow.setString(groupBy, dr.getString(groupBy));
                    // The check also covers rows already in dataset, so with groupBy on whid the
                    // maps A, A, B add one A row and one B row.
                    if (!dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
                        dataset.addRow(dr);
                    }
                } else {
                    dataset.addRow(dr);
                }
            });
            value = dataset;
        }

        return value;
    }

    public abstract void execute(Object... obj) throws Exception;
    
    public void setValueFromParam(boolean valueFromParam){
        isValueFromParam = valueFromParam;
    }
    
    @Override
    public void paramAdd(String paramName, int dataType) {
        paramAdd(paramName, dataType, PARAM_IN);
        // Only parameters added after setValueFromParam(true) are recorded.
        if(isValueFromParam){
            mapParams.put(paramName, dataType);
        }
    }
    
    @Override
    public void columnAdd(Column[] cols, String paramName) {
        
    }
    
    public int getErrNo() {
        return 0;
    }

}
