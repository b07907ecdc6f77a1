/*
 * Maps the "model" table of model ids and names and serves it as one lazily loaded shared
 * instance. getInstance creates it through BTableProvider, loads all rows ordered by modelname and
 * registers it with InstanceMgr. doUpdate clears the cache so the next call rebuilds it, and
 * getModelName searches the loaded rows.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Model extends BTable implements InstanceObserver, ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Model.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static Model singleton = null;

  public Model() {
    super(BDM.getDefault(), "model", "modelid", "");
    initBTable();
  }

  private void initBTable() throws DataSetException {
    // Both headers come from this class's BL resources.
    Column[] cols = {
      new Column("modelid", getResourcesBL("col.modelid"), Variant.STRING),
      new Column("modelname", getResourcesBL("col.modelname"), Variant.STRING)
    };
    
    cols = addAdditionalColumn(cols);
    
    this.createDataSet(cols);
    // Load passes orderBy, so rows are read in name order.
    this.setOrderBy("modelname");
    // Widths are set once the dataset exists. Index 0 is modelid and index 1 is modelname.
    dataset.getColumn(0).setWidth(5);
    dataset.getColumn(1).setWidth(13);

    dataset.open();
  }

  /**
   * Takes effect only while nothing is cached, so it must run before the first getInstance call or
   * after doUpdate.
   */
  public static void setSingleton(Model model) {
    if (singleton == null) {
      singleton = model;
    }    
  }

  /**
   * Synchronized lazy creation. If Load fails, the error is logged and the possibly empty instance
   * is still cached and registered.
   */
  public static synchronized Model getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(Model.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        LOGGER.error("", ex);
      }      
      InstanceMgr.getInstance().addObserver(singleton);
    }    
    return singleton;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }
  
  /**
   * Returns the modelname of the row whose modelid equals id, as found by BTable.find.
   */
  public String getModelName(String id) {
    return find("modelid",id,"modelname");
  }

  @Override
  public void doUpdate() {
    // Clears the cache so the next getInstance call builds and loads a fresh table.
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    // Uses the Model class literal, so a subclass would still read Model's bundle.
    return l.getMessageUI(Model.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Model.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Model.class, key);
  }
}
