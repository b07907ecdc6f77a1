/*
 * Default methods that move the cursor of the implementor's getDataSet to the first row matching
 * one or more column values. Each builds a DataRow limited to the given columns, fills it, and
 * returns the result of locate with Locate.FIRST, which is true when a row was found.
 */
package com.galdenix.bee.bl.abstraction;

import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.util.List;

/**
 *
 * override method to get DataSet and search dataSet by column and value
 * 
 */
public interface Locatable {

    /**
     * values[i] goes to columns[i]; passing more values than columns throws
     * ArrayIndexOutOfBoundsException.
     */
    public default boolean locateByStringColumn(String[] columns, String[] values) {
        DataRow lookupRow = new DataRow(getDataSet(), columns);
        int index = 0;
        for (String value : values) {
            lookupRow.setString(columns[index], value);
            index++;
        }
        return getDataSet().locate(lookupRow, Locate.FIRST);
    }

    public default boolean locateByStringColumn(String column, String value) {
        DataRow lookupRow = new DataRow(getDataSet(), column);
        lookupRow.setString(column, value);
        return getDataSet().locate(lookupRow, Locate.FIRST);
    }

    /**
     * Long values are set through BHelp.setLong2 rather than DataRow.setLong.
     */
    public default boolean locateByLongColumn(String column, Long value) {
        DataRow lookupRow = new DataRow(getDataSet(), column);
        BHelp.setLong2(lookupRow, column, value);
        return getDataSet().locate(lookupRow, Locate.FIRST);
    }

    public default boolean locateByLongColumn(String[] columns, Long[] values) {
        DataRow lookupRow = new DataRow(getDataSet(), columns);
        int index = 0;
        for (Long value : values) {
            BHelp.setLong2(lookupRow, columns[index], value);
            index++;
        }
        return getDataSet().locate(lookupRow, Locate.FIRST);
    }

    /**
     * Values of other types are skipped, but index still advances so later values stay paired with
     * their columns; for example String, Double, Long fills columns 0 and 2 only.
     */
    public default boolean locateByColumn(String[] columns, List<Object> values) {

        DataRow lookupRow = new DataRow(getDataSet(), columns);
        int index = 0;
        for (Object value : values) {
            if (value instanceof String)
                lookupRow.setString(columns[index], (String) value);
            else if (value instanceof Long)
                BHelp.setLong2(lookupRow, columns[index], (Long) value);
            else if (value instanceof Integer)
                lookupRow.setInt(columns[index], (Integer) value);
            else if (value instanceof Short)
                lookupRow.setShort(columns[index], (Short) value);
            
            index++;
        }
        return getDataSet().locate(lookupRow, Locate.FIRST);
    }

    /**
     *
     * @return DataSet object
     */
    DataSet getDataSet();

}
