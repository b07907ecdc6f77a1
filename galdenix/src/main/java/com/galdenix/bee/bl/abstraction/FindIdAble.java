package com.galdenix.bee.bl.abstraction;

import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

/**
 * override method to get DataSet from child
 */
public interface FindIdAble {

    /**
     * search id by column and column value
     * <pre>
     * example :
     * if column = partid and columnValue = 10101
     * and in result is :
     *    _____________
     *   | id | partid |
     * 1 |  1 |  10102 |
     * 2 |  2 |  10101 |
     * </pre>
     * According to the results shown id = 2
     */
    public default Long getIdByColumn(String column, String columnValue) {
        // Each call builds new lookup and result rows against the current getDataSet(). lookup
        // copies the match into resultRow and does not move the dataset cursor.
        DataSet dataSet = getDataSet();
        DataRow lookupRow = new DataRow(dataSet, column);
        DataRow resultRow = new DataRow(dataSet);
        lookupRow.setString(column, columnValue);
        if (dataSet.lookup(lookupRow, resultRow, Locate.FIRST)) {
            // Needs a long column named "id". If no row has the value, this returns null and not
            // an exception.
            return resultRow.getLong("id");
        }
        return null;
    }

    /**
     * get column from DataSet by id
     * <pre>
     * if id = 3 and columnIdName = partid and in result is :
     *    _____________
     *   | id | partid |
     * 1 |  1 |  10101 |
     * 2 |  2 |  10102 |
     * 3 |  3 |  10103 |
     * </pre>
     * expected column id with name partid is 10103
     * 
     * @param id object id
     * @param columnIdName name of column that want to get
     * @return column id
     */
    public default String getColIdById(Long id, String columnIdName) {
        // Same as getColumnById. The dataset needs an "id" column, and a missing id gives null.
        DataSet dataSet = getDataSet();
        DataRow lookupRow = new DataRow(dataSet, "id");
        DataRow resultRow = new DataRow(dataSet);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataSet.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString(columnIdName);
        }
        return null;
    }

    /**
     * get column from dataSet by id
     * <pre>
     * if id = 2 and column = memo and in result is :
     *    ___________________________
     *   | id | partid |      memo   |
     * 1 |  1 |  10101 |  example 1  |
     * 2 |  2 |  10102 |  example 2  |
     * 3 |  3 |  10103 |  example 3  |
     * </pre>
     * expected value of column memo at id 2 is example 2
     * 
     * @param id object id
     * @param column column from dataSet
     * @return value string at column
     */
    public default String getColumnById(Long id, String column) {
        // Only the first row that matches the id is read. The column is read as a string.
        DataSet dataSet = getDataSet();
        DataRow lookupRow = new DataRow(dataSet, "id");
        DataRow resultRow = new DataRow(dataSet);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataSet.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString(column);
        }
        return null;
    }

    /**
     *
     * @return DataSet object
     */
    DataSet getDataSet();

}
