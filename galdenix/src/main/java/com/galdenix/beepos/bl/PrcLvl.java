/*
 * Holds the price-level table (id, code, name, active, updated_at), ordered by id, as one shared
 * instance that is built and loaded on first use. It is registered with InstanceMgr, and doUpdate
 * drops it so the next getInstance rebuilds it. Lookups by id return a level's code or name.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrcLvl extends BTable implements InstanceObserver, ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcLvl.class);
  private static PrcLvl prclvl = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public PrcLvl() {
    super(BDM.getDefault(), "pricelvl", "id", "");
    initBTable();
  }

  /**
   * addAdditionalColumn may extend the fixed columns before the dataset is created; the dataset is
   * opened empty and filled by Load.
   */
  private void initBTable() {
    Column[] cols = {new Column("id", getResourcesBL("col.id"), Variant.LONG),
        new Column("code", getResourcesBL("col.code"), Variant.STRING),
        new Column("name", getResourcesBL("col.name"), Variant.STRING),
        new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
        new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)};
    cols = addAdditionalColumn(cols);
    setOrderBy("id");
    createDataSet(cols);
    dataset.open();
  }

  public static synchronized PrcLvl getInstance() {
    if (prclvl == null) {
      // Built through BTableProvider rather than the constructor; a load failure is only logged,
      // so the instance is still registered and returned, possibly empty.
      prclvl = BTableProvider.createTable(PrcLvl.class);
      try {
        prclvl.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(prclvl);
    }
    return prclvl;
  }
  
  /**
   * Installs the given instance only when none exists yet; otherwise the call has no effect.
   */
  public static void setSingleton(PrcLvl Prclvl)
  {
    if(prclvl == null)
      prclvl = Prclvl;
  }

  public String getName(Long ID) {
    return find("id", ID, "name");
  }

  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  public void doUpdate() {
    prclvl = null;
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(PrcLvl.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(PrcLvl.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(PrcLvl.class, key);
  }

  public String getCode(Long id) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    return find("id", longVar, "code");
  }

  /**
   * Looks in the loaded table first and asks the given finder only when the code is not found
   * there and a finder is given.
   */
  public String getCode(Long id, DataSetFinder finder) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    
    String retval = find("id", longVar, "code");
    if(retval == null && finder != null) {
      retval = finder.find("id", longVar, "code");
    }
    
    return retval;
  }
}
