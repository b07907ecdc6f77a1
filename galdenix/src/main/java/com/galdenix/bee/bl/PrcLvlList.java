/*
 * Keeps a QueryDataSet of the active prclvl rows, ordered by description and filled on a
 * background thread. getInstance creates it once, starts the load and registers for updates, then
 * spins on each call until the loading thread ends. getRowCount reruns the query and joins that
 * thread before counting, so its count comes from a fresh load.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrcLvlList implements InstanceObserver, BThread {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcLvlList.class);
  /**
   * A single dataset reused across loads. loadingProcess closes it and reopens it with the query.
   */
  private final QueryDataSet dataset = new QueryDataSet();
  private static PrcLvlList singleton = null;
  private DataRow lookuprow, resultrow;
  private Thread instanceThread;

  public static synchronized PrcLvlList getInstance(){
    if (singleton == null) {
      singleton = new PrcLvlList();
      singleton.Load();
      InstanceMgr.getInstance().addObserver(singleton);
    }
    if (singleton.instanceThread != null) {
      while (singleton.instanceThread.isAlive()) {
        //----wait it to finish----
      }
    }
    return singleton;
  }

  public void Load(){
    instanceThread = new Thread(this);
    instanceThread.start();
  }

  public DataSet getDataSet(){
    return dataset;
  }

  /**
   * If the join is interrupted, the interrupt flag is restored and the count is taken at that
   * moment, possibly mid-load.
   */
  public int getRowCount(){
    Load();
    try {
      instanceThread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return dataset.getRowCount();
  }

  @Override
  public void doUpdate(){
    singleton = null;
  }

  @Override
  public void loadingProcess(){
    String sql = "SELECT * FROM prclvl where active = true ORDER BY prclvldesc ";
    // Closed before the query is replaced, so the following open runs the new query.
    dataset.close();
    dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
    dataset.open();
    lookuprow = new DataRow(dataset, "prclvlid");
    resultrow = new DataRow(dataset);
  }

  @Override
  public void run(){
    loadingProcess();
  }

}
