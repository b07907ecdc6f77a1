/*
 * Keeps the grp table (id, code, name, active, updated_at), sorted by code, in a shared BTable
 * that InstanceMgr can reset through doUpdate. getInstance creates it through BTableProvider,
 * loads it with that ordering and logs any load failure. Code lookups can fall back to a
 * DataSetFinder, and saves require both code and name.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Grp extends BTable implements InstanceObserver, ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Grp.class);
  private static Grp grp = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public Grp() {
    super(BDM.getDefault(), "grp", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("id", getResourcesBL("col.id"), Variant.LONG),
      new Column("code", getResourcesBL("col.code"), Variant.STRING),
      new Column("name", getResourcesBL("col.name"), Variant.STRING),      
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
    };

    cols = addAdditionalColumn(cols);
    // The sort order is set while the dataset is being built, and Load later passes that orderBy
    // to the base loader.
    setOrderBy("code");
    createDataSet(cols);
    dataset.open();
  }

  public static synchronized Grp getInstance() {
    if (grp == null) {
      grp = BTableProvider.createTable(Grp.class);
      try {
        grp.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(grp);
    }
    return grp;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  public String getCode(Long id) {
    return find("id", id, "code");
  }

  /**
   * When the local find returns null, the id is wrapped in a LONG Variant and the given finder is
   * asked for the code instead.
   */
  public String getCode(Long id, DataSetFinder finder) {
    String retval = find("id", id, "code");
    if (retval == null && finder != null) {
      Variant longVar = new Variant(Variant.LONG);
      BHelp.setLong2(longVar, id);
      retval = finder.find("id", longVar, "code");
    }
    return retval;
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // A detail message containing "pk_" after its first character becomes the localized "ex.pk"
      // message; any other failure keeps the detail text.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(getResourcesBL("ex.pk"));
      } else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  @Override
  public void validate_data() throws Exception {
    if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
      throw new Exception(getResourcesBL("ex.code"));
    } else if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
      throw new Exception(getResourcesBL("ex.name"));
    }
  }

  @Override
  public void doUpdate() {
    grp = null;
  }

  /**
   * Only installs the given table while no instance exists; an existing one is kept.
   */
  public static void setSingleton(Grp group) {
    if (grp == null) {
      grp = group;
    }
  }

  @Override
  public String getResourcesUI(String key) {
    // Uses the runtime class, so a subclass reads its own messages rather than those of Grp.
    return l.getMessageUI(this.getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
