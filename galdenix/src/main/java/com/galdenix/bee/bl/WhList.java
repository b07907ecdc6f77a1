/*
 * Caches a warehouse list (whid, whname) in a QueryDataSet and uses it for name lookup, scrolling
 * and building SQL filters. It keeps two static instances. The per-user one is filled
 * synchronously from the "fwhlist" H2 function. The shared one is filled by a background thread
 * that queries active warehouses ordered by name, and getInstance blocks until that thread ends.
 * Both register with InstanceMgr, and doUpdate drops both references so the next getInstance
 * builds fresh ones.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhList implements InstanceObserver, BThread {

  private static final Logger LOGGER = LoggerFactory.getLogger(
          WhList.class);

  private QueryDataSet dataset = new QueryDataSet();
  private static WhList singleton = null;
  private static WhList singletonAll = null;
  private String usrid;
  private DataRow lookuprow;
  private DataRow resultrow;
  /**
   * Row last reached by whScroll; a later call with a key other than '+' or '-' goes back to it.
   */
  private int row = 0;
  /**
   * Only Load() sets this, so only the shared instance has a loader thread to wait on.
   */
  private Thread instanceThread;

  /**
   * The usrid is used only on the call that creates the instance; later calls return the cached
   * one until doUpdate clears it.
   */
  public static synchronized WhList getInstance(String usrid) {
    if (singleton == null) {
      singleton = new WhList();
      singleton.Load(usrid);
      InstanceMgr.getInstance().addObserver(singleton);
    }
    if (singleton.instanceThread!=null) {
      // wait until the background loading has finished
      while (singleton.instanceThread.isAlive());
    }
    return singleton;
  }
  
  public static synchronized WhList getInstance() {
    if (singletonAll == null) {
      singletonAll = new WhList();
      singletonAll.Load();
      InstanceMgr.getInstance().addObserver(singletonAll);
    }
    if (singletonAll.instanceThread!=null) {
      // wait until the background loading has finished
      while (singletonAll.instanceThread.isAlive());
    }
    return singletonAll;
  }

  public void Load(String usrid) {
    try {
      // On any exception the trace is printed and dataset, lookuprow and resultrow keep their
      // previous values.
      H2Proc fwhlist = H2Factory.getFunction("fwhlist");
      fwhlist.execute(usrid);
      dataset = (QueryDataSet)fwhlist.getValue();
      lookuprow = new DataRow(dataset, "whid");
      resultrow = new DataRow(dataset);

    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }

  }

  public DataSet getDataSet() {
    return dataset;
  }

  /**
   * Copies the first row whose whid matches into resultrow, which getWhName then reads.
   */
  public boolean isMatchLastResult(String whid) {
    lookuprow.setString("whid", whid);
    return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
  }

  public void Load() {

    instanceThread = new Thread(this);
    instanceThread.start();
  }

  public int getRowCount() {
    return dataset.getRowCount();
  }

  public String getWhName(String whid) {
    if (isMatchLastResult(whid)) {
      return resultrow.getString("whname");
    } else {
      return null;
    }
  }

  /**
   * With 5 rows, oldWH at row 4 and '+' gives 5, which equals the count and wraps to row 0; oldWH
   * at row 0 and '-' gives -1 and wraps to row 4.
   */
  public String whScroll(String oldWH, char key) {
    lookuprow.setString("whid", oldWH);
    dataset.locate(lookuprow, Locate.FIRST);
    if (key == '+') {
      row = dataset.getRow() + 1;
      if (row == dataset.getRowCount()) {
        row = 0;
      }
    } else if (key == '-') {
      row = dataset.getRow() - 1;
      if (row < 0) {
        row = dataset.getRowCount() - 1;
      }
    }
    dataset.goToRow(row);
    return dataset.getString("whid");
  }

  /**
   * For rows A, B, C this yields ( f=q(A) OR f=q(B) OR f=q(C) OR f IS NULL OR f='' ), where q is
   * BHelp.QuoteSingle; an empty dataset yields an empty string.
   */
  public String getFilterList(String fieldname) {
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < getDataSet().getRowCount(); i++) {
      getDataSet().goToRow(i);
      if (i == 0) {
        buf.append("( ").append(fieldname).append("=").append(BHelp.
                QuoteSingle(
                getDataSet().
                getString("whid")));
      } else if (i == getDataSet().getRowCount() - 1) {
        buf.append(" OR ").append(fieldname).append("=").append(BHelp.
                QuoteSingle(
                getDataSet().
                getString("whid"))).append(" OR ").append(fieldname).
                append(" IS NULL OR ").append(fieldname).
                append("=''").append(" ) ");
      } else {
        buf.append(" OR ").append(fieldname).append("=").append(BHelp.
                QuoteSingle(
                getDataSet().
                getString("whid")));
      }
    }
    // With one row the loop only runs the i == 0 branch, so the null/empty tail and the closing
    // parenthesis are appended here.
    if (getDataSet().getRowCount() == 1) {
      buf.append(" OR ").append(fieldname).
              append(" IS NULL OR ").append(fieldname).
              append("=''").append(" ) ");
    }
    return buf.toString();
  }

  @Override
  public void doUpdate() {
    if (singleton != null) {
      singleton = null;
    }

    if (singletonAll != null) {
      singletonAll = null;
    }
  }

  public void loadingProcess(){
    String sql = "select whid,whname from wh "
              + "where active = true AND whid <> '-1' order by whname";
      dataset.close();
      dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),sql));

      dataset.open();
      // The lookup rows are rebuilt after open so they match the queried columns.
      lookuprow = new DataRow(dataset, "whid");
      resultrow = new DataRow(dataset);
  }

  @Override
  public void run() {
    loadingProcess();
  }
  
}
