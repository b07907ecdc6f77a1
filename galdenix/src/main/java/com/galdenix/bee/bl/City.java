/*
 * Holds the city table of ids, names and an active flag as one shared, lazily loaded instance
 * sorted by name. InstanceMgr resets it through doUpdate. getCityId and getCityName translate
 * between name and id and return an empty string when nothing matches. The getCityId overload with
 * a DataSetFinder checks this table first and falls back to the finder. setSingleton installs a
 * prepared instance only while none is cached.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class City extends BTable implements InstanceObserver, ResourceGetter,
    Locatable, ColumnChangeListener {

  private static final Logger LOGGER = LoggerFactory.getLogger(City.class);

  private static City singleton = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public City() {
    super(BDM.getDefault(), "city", "cityid", "");
    initBTable();
    dataset.open();
  }

  private void initBTable() {
    Column[] cols = new Column[] {
      new Column("cityid", "Kode Kota", Variant.STRING),
      new Column("cityname", "Nama Kota", Variant.STRING),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)};
    cols = addAdditionalColumn(cols);
    createDataSet(cols);
    // Narrows the display width of the first column, cityid.
    cols[0].setWidth(7);
    // Load reads orderBy, so setting it after createDataSet is enough as long as it happens before
    // the first load.
    setOrderBy("cityname");
  }

  /**
   * Ignored while an instance is cached, so it cannot replace a loaded table.
   */
  public static void setSingleton(City city) {
    if (singleton == null) {
      singleton = city;
    }
  }

  public static synchronized City getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(City.class);
      try {
        singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  public String getCityId(String cityname) {
    String retval = find("cityname", cityname, "cityid");
    // Example: a city name with no match yields "" rather than null.
    if (retval == null) {
      retval = "";
    }
    return retval;
  }

  public String getCityName(String cityid) {
    String retval = find("cityid", cityid, "cityname");
    if (retval == null) {
      retval = "";
    }
    return retval;
  }

  public String getCityId(String id, DataSetFinder finder) {
    Variant longVar = new Variant(Variant.STRING);
    longVar.setString(id);
    // Looks up cityid by cityid, so a non-null result confirms the id exists here. Only a miss
    // with a non-null finder reaches the finder, and the result can still be null.
    String retval = find("cityid", longVar, "cityid");
    if (retval == null && finder != null) {
      retval = finder.find("cityid", longVar, "cityid");
    }
    return retval;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(City.class ,key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(City.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(City.class, key);
  }

  @Override
  public void changed(DataSet ds, com.borland.dx.dataset.Column column, Variant vrnt) {
    System.out.println("a");
  }

  @Override
  public void validate(DataSet ds, com.borland.dx.dataset.Column column, Variant vrnt) throws Exception, DataSetException {
    System.out.println("b");
  }

}
