/*
 * Base for procedures that return rows: execute runs executeQuery inside a transaction and stores
 * its result in value, and getValue turns a List of column-to-value Maps into a QueryDataSet
 * shaped by colsReturn, keeping one row per groupBy value when groupBy is set.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Locate;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public abstract class BFC extends BProc {

  /**
   * Holds executeQuery's raw result until getValue replaces a List with the built dataset; later
   * calls then return that dataset without rebuilding it.
   */
  protected Object value = null;
  protected com.borland.dx.sql.dataset.QueryDataSet dataset;
  protected String groupBy = null;
  protected Column[] colsReturn = null;

  public BFC(String procname) {
    super(BDM.getDefault(), procname);
  }

  public void setGroupBy(String groupBy) {
    this.groupBy = groupBy;
  }

  public void execute() throws Exception {
    // Joins a transaction that is already in progress; only a call that began the transaction
    // saves, commits, rolls back and ends it, so nested calls leave that to the outer owner.
    boolean isTransOwner = false;
    if (!bdm.isTransactionStarted()) {
      bdm.begin();
      isTransOwner = true;
    }
    try {
      value = executeQuery();
      if (isTransOwner) {
        bdm.saveTransaction();
        bdm.commit();
      }
    } catch (Exception ex) {
      if (isTransOwner) {
        bdm.rollback();
      }
      throw ex;
    } finally {
      if (isTransOwner) {
        bdm.end();
      }
    }
  }

  public Object getValue() {

    if (value instanceof List) {
      dataset = new com.borland.dx.sql.dataset.QueryDataSet();
      if (colsReturn != null) {
        com.galdenix.lib.data.JBHelp.initColumns(dataset, colsReturn, new String[] { "retval" },
            "retval");
      }

      // Opened before any rows are added or looked up.
      dataset.open();

      ((List)value).forEach(row -> {
        com.borland.dx.dataset.DataRow dr = new com.borland.dx.dataset.DataRow(dataset);

        ((Map)row).forEach((k, v) -> {
          // Values are set by their runtime type; any other type leaves the column unset in the
          // row.
          if (v instanceof String) {
            dr.setString(k.toString(), v.toString());
          } else if (v instanceof Long) {
            dr.setLong(k.toString(), (Long)v);
          } else if (v instanceof BigDecimal) {
            dr.setBigDecimal(k.toString(), (BigDecimal)v);
          } else if (v instanceof Boolean) {
            dr.setBoolean(k.toString(), (Boolean)v);
          } else if (v instanceof Timestamp) {
            dr.setTimestamp(k.toString(), (Timestamp)v);
          } else if (v instanceof Date) {
            dr.setDate(k.toString(), (Date)v);
          } else if (v instanceof Integer) {
            dr.setInt(k.toString(), (Integer)v);
          } else if (v == null) {
            dr.setString(k.toString(), null);
          }
        });

        // keep only the first row for each groupBy value
        if (groupBy != null) {
          com.borland.dx.dataset.DataRow resultRow = new com.borland.dx.dataset.DataRow(dataset);
          com.borland.dx.dataset.DataRow lookupRow = new com.borland.dx.dataset.DataRow(dataset,
              groupBy);
          // Matching uses the column's string form, so incoming rows A, B, A produce only the two
          // rows A and B.
          lookupRow.setString(groupBy, dr.getString(groupBy));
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

}
