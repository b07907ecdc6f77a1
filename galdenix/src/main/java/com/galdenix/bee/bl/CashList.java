/*
 * Keeps a cash account list in one QueryDataSet and answers per-account questions: currency and
 * the auto-reconcile flags. There are two shared instances. One is filled from fCashList for a
 * user id. The other holds all rows of the cash table and is loaded on a background thread started
 * by Load(). Each load replaces the query and rebuilds the lookup and result rows that the query
 * methods reuse. doUpdate from InstanceMgr clears both instances so that later calls reload.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashList implements InstanceObserver, BThread {

  private static final Logger LOGGER = LoggerFactory.getLogger(CashList.class);
  private final QueryDataSet dataset = new QueryDataSet();

  /**
   * The per-user instance. getInstance(Long) fills it from the fCashList load for the first user
   * id passed.
   */
  private static CashList singleton = null;
  /**
   * The all-accounts instance. getInstance() fills it by the threaded load.
   */
  private static CashList singletonAll = null;
  private String usrid;
  private DataRow lookuprow;
  private DataRow resultrow;
  private Thread instanceThread;

  public CashList() {
  }

  public static synchronized CashList getInstance(Long usrid) {
      if (singleton == null) {
        singleton = new CashList();
        singleton.Load(usrid);
        InstanceMgr.getInstance().addObserver(singleton);
      }
      if (singleton.instanceThread != null) {
        while (singleton.instanceThread.isAlive()) {

        }
      }
      return singleton;
  }
  
  public static synchronized CashList getInstance() {
    if (singletonAll == null) {
      singletonAll = new CashList();
      singletonAll.Load();
      InstanceMgr.getInstance().addObserver(singletonAll);
    }
    // Spins until a background load started by Load() ends, so the caller never reads a
    // half-filled dataset.
    if (singletonAll.instanceThread != null) {
      while (singletonAll.instanceThread.isAlive()) {
      }
    }
    return singletonAll;
  }

  /**
   * The user id is quoted with BHelp.QuoteSingle. The where text is appended as raw SQL only when
   * it is non-null and non-empty. Example: where "f.x=1" yields "... LEFT JOIN cash c ON
   * f.cashid=c.cashid WHERE f.x=1 ORDER BY f.cashdesc ".
   */
  public void Load(String usrid, String where) {
        String sql = "SELECT DISTINCT f.*, c.crcid"
                + " FROM fCashList(" + BHelp.QuoteSingle(usrid) + ") f"
                + " LEFT JOIN cash c ON f.cashid=c.cashid";
        if (where != null && where.length() > 0) {
            sql += " WHERE " + where;
        }
        sql += " ORDER BY f.cashdesc ";

        dataset.close();
        dataset.setQuery(
                new QueryDescriptor(BDM.getDefault().getDatabase(), sql));

        dataset.open();

        // Both rows are rebuilt after open so that they are bound to the columns of the query just
        // opened.
        lookuprow = new DataRow(dataset, "cashid");
        resultrow = new DataRow(dataset);
    }

  public void Load(Long usrid) {
        String sql = "SELECT * FROM fCashList(" + usrid + ")";
        sql += " ORDER BY cashdesc ";

        dataset.close();
        dataset.setQuery(
                new QueryDescriptor(BDM.getDefault().getDatabase(), sql));

        dataset.open();

        lookuprow = new DataRow(dataset, "cashid");
        resultrow = new DataRow(dataset);
    }

  public DataSet getDataSet() {
    return dataset;
  }

  /**
   * Finds the first row whose cashid equals the argument and copies it into resultrow. The getters
   * read resultrow after a true result. This needs a prior load, because lookuprow is null until
   * then.
   */
  public boolean isMatchLastResult(String cashid) {
    lookuprow.setString("cashid", cashid);
    return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
  }

  public int getRowCount() {
    if (instanceThread != null) {
      while (instanceThread.isAlive()) {}
    }
    return dataset.getRowCount();
  }
  
  /**
   * Starts loadingProcess on a new thread and returns at once. getRowCount waits for that thread
   * to finish.
   */
  public void Load(){
    instanceThread = new Thread(this);
    instanceThread.start();
  }

  @Override
  public void doUpdate() {
    singleton = null;
    singletonAll = null;
  }

  public String getCrcID(String cashid) {
    if (isMatchLastResult(cashid)) {
      return resultrow.getString("crcid");
    }
    return null;
  }

  public boolean isAutoReconOut(String cashid) {
    if (isMatchLastResult(cashid)) {
      return resultrow.getBoolean("isautoreconcileout");
    }
    // An unknown cash id counts as auto-reconciling: with no matching row the method returns true.
    return Boolean.TRUE;
  }

  public boolean isAutoReconIn(String cashid) {
    if (isMatchLastResult(cashid)) {
      return resultrow.getBoolean("isautoreconcilein");
    }
    return Boolean.TRUE;
  }
  
  public void loadingProcess() {
    String sql = "SELECT id, "
            + "cashid, "
            + "cashdesc, "
            + "crcid, "
            + "isautoreconcileout, "
            + "isautoreconcilein "
            + "FROM cash "
            + "ORDER BY cashdesc";

    dataset.close();
    dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
    dataset.open();
    lookuprow = new DataRow(dataset, "cashid");
    resultrow = new DataRow(dataset);
  }

  @Override
  public void run() {
    loadingProcess();
  }
}
