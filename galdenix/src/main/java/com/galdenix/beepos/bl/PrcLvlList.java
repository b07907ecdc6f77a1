/*
 * Holds a shared dataset of active price levels, sorted by name, that is filled on a worker
 * thread. getInstance builds the instance on first use, starts the load through Load (which runs
 * loadingProcess via run) and registers with InstanceMgr, so doUpdate can drop the static
 * reference and the next getInstance builds and loads again. getInstance and getRowCount both wait
 * for the current load thread to end before returning.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Active price levels ordered by name, loaded on a background thread.
 */
public class PrcLvlList implements InstanceObserver, BThread {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcLvlList.class);
  private final QueryDataSet dataset = new QueryDataSet();
  private static PrcLvlList singleton = null;
  private DataRow lookuprow;
  private DataRow resultrow;
  
  private Thread instanceThread;
  
  
  /**
   * Waits until the load thread has finished before returning the instance.
   */
  public static synchronized PrcLvlList getInstance() {
    if (singleton == null) {
      singleton = new PrcLvlList();
      singleton.Load();
      InstanceMgr.getInstance().addObserver(singleton);
    }
    
    // Spins until the load thread ends. instanceThread stays set afterwards, so once that thread
    // is dead, later calls pass straight through.
    if(singleton.instanceThread != null) {
      while(singleton.instanceThread.isAlive());
    }
    
    return singleton;
  }

  public void Load() {
    
    // Each call starts a new thread and replaces instanceThread, so the waits in getInstance and
    // getRowCount follow the latest load.
    instanceThread = new Thread(this);
    instanceThread.start();
  }

  public DataSet getDataSet() {
    return dataset;
  }

  public int getRowCount() {
    Thread loader = instanceThread;
    if (loader != null) {
      try {
        // Blocks until the load ends. If interrupted, the flag is restored and the count is read
        // anyway.
        loader.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    return dataset.getRowCount();
  }

  public void doUpdate() {
    singleton = null;
  }

  public void loadingProcess() {
    String sql = "SELECT * FROM pricelvl where active = true ORDER BY name ";
    // Closed first so the query can be replaced and the dataset reopened.
    dataset.close();
    dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
    dataset.open();

    // Lookup row keyed on id alone.
    lookuprow = new DataRow(dataset, "id");
    resultrow = new DataRow(dataset);
  }

  public void run() {
    loadingProcess();
  }
}
