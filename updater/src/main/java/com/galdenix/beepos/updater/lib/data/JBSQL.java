/*
 * Static helpers that build SQL text and filter fragments by string concatenation, and set up
 * columns that are not persisted on datasets. Filter builders return fragments such as name='x'.
 * ANDFilter joins fragments into a buffer, and setWHERE, setORDERBY, setGROUPBY and setLIMIT
 * append clauses in whatever order the caller invokes them. Date helpers render a java.util.Date
 * as a JDBC escape {d 'yyyy-mm-dd'} or as a quoted date literal.
 */
package com.galdenix.beepos.updater.lib.data;

import com.galdenix.beepos.updater.lib.BHelp;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;

import java.util.Date;
import java.util.HashMap;

public class JBSQL {
    /**
     * Wraps the value in % on both sides before quoting, so abc becomes a quoted %abc%. Any % or _
     * inside the value still acts as a wildcard.
     */
    public static String formatLike(String value) {
        return BHelp.QuoteSingle("%" + value + "%");
    }

    /**
     * Both sides are upper-cased, so the match ignores case.
     */
    public static String filterUpperLike(String ColumnName, String value) {
        return String.format("UPPER(%s) LIKE UPPER(%s)", ColumnName, formatLike(value));
    }

    /**
     * A null value renders as ColumnName=null, which matches no row in SQL.
     */
    public static String filterLong(String ColumnName, Long value) {
        return String.format("%s=%s", ColumnName, value);
    }

    public static String filterStandar(String ColumnName, String value) {
        return String.format("%s=%s", ColumnName, BHelp.QuoteSingle(value));
    }

    /**
     * Null or empty fragments are skipped. The first fragment is appended bare and later ones get
     * an AND prefix, so a then b gives a AND b.
     */
    public static void ANDFilter(StringBuffer Filter, String NewFilter) {
        if ((NewFilter != null) && (NewFilter.length() > 0))
            if (Filter.length() > 0)
                Filter.append(" AND ").append(NewFilter);
            else
                Filter.append(NewFilter);
    }

    public static void ANDFilter(StringBuilder Filter, String NewFilter) {
        if ((NewFilter != null) && (NewFilter.length() > 0))
            if (Filter.length() > 0)
                Filter.append(" AND ").append(NewFilter);
            else
                Filter.append(NewFilter);
    }

    /**
     * Pairs each field with its value as field='value', joined by AND. Mismatched array lengths
     * print a message and return null instead of throwing.
     */
    public static String FilterID(String[] FieldNames, String[] ID_Values) {
        if (FieldNames.length != ID_Values.length) {
            System.err.println("JBSQL: Number of ID values do not match ID field definitions !");
            return null;
        }

        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < FieldNames.length; i++) {
            ANDFilter(temp, FieldNames[i] + "=" + BHelp.QuoteSingle(ID_Values[i]));
        }

        return temp.toString();
    }

    /**
     * Removes the trailing comma and space, so {a, b} gives a, b. An empty array throws, because
     * delete receives a start index of -2.
     */
    public static String StringsToCSV(String[] names) {
        StringBuilder buff = new StringBuilder();

        for (String name : names) {
            buff.append(name).append(", ");
        }

        buff.delete(buff.length() - 2, buff.length());

        return buff.toString();
    }

    /**
     * Builds a JDBC call escape with one placeholder per parameter: ProcSQL(p, 3) gives { call
     * p(?,?,?)}, and a count of zero gives { call p()}.
     */
    public static String ProcSQL(String ProcedureName, int ParameterCount) {
        StringBuilder sql = new StringBuilder("{ call " + ProcedureName);
        sql.append("(");
        for (int i = 0; i < ParameterCount; i++) {
            if (i == ParameterCount - 1)
                sql.append("?");
            else
                sql.append("?,");
        }
        sql.append(")}");

        return sql.toString();
    }


    /**
     * A null date adds nothing. Otherwise field tgl with operator >= gives tgl>={d 'yyyy-mm-dd'},
     * with the day taken in the JVM's default time zone.
     */
    public static void ANDFilterDate(StringBuffer Filter, String FieldName, String operator, Date value) {
        if (value != null) {
            StringBuilder buf = new StringBuilder();
            buf.append(String.format("%s%s{d '%s'}", FieldName, operator, new java.sql.Date(value.getTime()).toString()));
            ANDFilter(Filter, buf.toString());
        }
    }

    public static String SQLDateString(Date d) {
        return String.format("{d '%s'}", new java.sql.Date(d.getTime()).toString());
    }

    public static String QuoteDate(Date d) {
        return BHelp.QuoteSingle(new java.sql.Date(d.getTime()).toString());
    }

    public static String compareString(String fieldName, String val) {
        StringBuilder buff = new StringBuilder();


        buff.append(fieldName).append("=").
                append(BHelp.QuoteSingle(val));

        return buff.toString();
    }

    /**
     * Produces field={d 'yyyy-mm-dd'}, where the date text is quoted by BHelp.QuoteSingle.
     */
    public static String compareDate(String fieldName, Date val) {
        StringBuilder buff = new StringBuilder();

        buff.append(fieldName).append("={d ").
                append(BHelp.QuoteSingle(new java.sql.Date(val.getTime()).toString())).
                append("}");

        return buff.toString();
    }


    /**
     * A null or empty where adds nothing, so callers can call this unconditionally.
     */
    public static void setWHERE(StringBuffer sql, StringBuffer where) {
        if ((where != null) && (where.length() > 0)) {
            sql.append(" WHERE ").append(where);
        }
    }

    public static void setWHERE(StringBuilder sql, StringBuilder where) {
        if ((where != null) && (where.length() > 0)) {
            sql.append(" WHERE ").append(where);
        }
    }

    /**
     * Unlike setWHERE, a null orderby throws; an empty one adds nothing. The String overloads of
     * setORDERBY, setGROUPBY and setLIMIT behave the same way.
     */
    public static void setORDERBY(StringBuffer sql, StringBuffer orderby) {
        if (orderby.length() > 0) {
            sql.append(" ORDER BY ").append(orderby);
        }
    }

    public static void setORDERBY(StringBuffer sql, String orderby) {
        setORDERBY(sql, new StringBuffer(orderby));
    }

    public static void setGROUPBY(StringBuffer sql, StringBuffer groupby) {
        if (groupby.length() > 0) {
            sql.append(" GROUP BY ").append(groupby);
        }
    }

    public static void setGROUPBY(StringBuffer sql, String groupby) {
        setGROUPBY(sql, new StringBuffer(groupby));
    }

    /**
     * The limit text is appended as given, so 10 gives LIMIT 10.
     */
    public static void setLIMIT(StringBuffer sql, StringBuffer limit) {
        if (limit.length() > 0) {
            sql.append(" LIMIT ").append(limit);
        }
    }

    public static void setLIMIT(StringBuffer sql, String limit) {
        setLIMIT(sql, new StringBuffer(limit));
    }

    /**
     * Marks the column as calculated and sets resolvable to false, so it is not written back when
     * the dataset is saved.
     */
    public static void setCalc(Column c) {
        c.setCalcType(1);
        c.setResolvable(false);
    }

    /**
     * Keys are lower-cased column names, so when two columns differ only in case, the later one
     * replaces the earlier.
     */
    public static HashMap<String, Column> ColumnsToHashMap(Column[] cols) {
        HashMap<String, Column> hm = new HashMap<String, Column>();

        for (Column col : cols) {
            hm.put(col.getColumnName().toLowerCase(), col);
        }

        return hm;
    }

    public static void AddCalcColumn(StorageDataSet ds, Column c) {
        setCalc(c);
        ds.addColumn(c);
    }

    public static void AddCalcColumn(StorageDataSet ds, String columnName, String caption, int type) {
        AddCalcColumn(ds, new Column(columnName, caption, type));
    }

    /**
     * Unlike AddCalcColumn, the column is not marked as calculated and is not added to any
     * dataset.
     */
    public static Column createDummyCol(String columnName, String caption, int type) {
        Column newCol = new Column(columnName, caption, type);
        newCol.setResolvable(false);
        return newCol;
    }


}
