/*
 * Keeps the emp table in a shared BTable, with localized column captions, id lookups and save
 * rules. getInstance creates it through BTableProvider, loads it, logs any load failure and
 * registers it with InstanceMgr, whose doUpdate call clears it for the next rebuild. New rows
 * start with transaction code "EMP" and code "AUTO". validate_data requires code and name, and
 * saveChanges turns database errors into plain exceptions with readable messages.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Emp extends BTable implements InstanceObserver, ResourceGetter,
    FindIdAble, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Emp.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static Emp singleton;

  public Emp() {
    super(BDM.getDefault(), "emp", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("id", getResourcesBL("col.id"), Variant.LONG),
      new Column("code", getResourcesBL("col.code"), Variant.STRING),
      new Column("regency_code", getResourcesBL("col.regency_code"),
          Variant.STRING),
      new Column("name", getResourcesBL("col.name"), Variant.STRING),
      new Column("address", getResourcesBL("col.address"), Variant.STRING),
      new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING),
      new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
      new Column("mobile", getResourcesBL("col.mobile"), Variant.STRING),
      new Column("email", getResourcesBL("col.email"), Variant.STRING),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
      new Column("version", getResourcesBL("col.version"), Variant.LONG),
      new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
      new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
      new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
    };
    cols = addAdditionalColumn(cols);
    createDataSet(cols);
    dataset.open();
  }

  /**
   * Loads the table first when it has no rows, then copies the first row with this id into a
   * separate row without moving the cursor; null when no row matches.
   */
  public String getName(Long id) {
    if (getDataSet().getRowCount() == 0) {
      try {
        Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
    }
    DataRow readRow = new DataRow(dataset, "id");
    DataRow dataRow = new DataRow(dataset);
    BHelp.setLong2(readRow, "id", id);
    if (dataset.lookup(readRow, dataRow, Locate.FIRST)) {
      return dataRow.getString("name");
    }
    return null;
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

  public static void setSingleton(Emp emp) {
    if (singleton == null) {
      singleton = emp;
    }
  }

  public static synchronized Emp getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(Emp.class);
      try {
        singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);

      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // A detail message containing "pk_" after its first character is reported with the localized
      // "ex.pk" text; any other failure keeps the detail text. In both cases the original
      // exception is not attached.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(getResourcesBL("ex.pk"));
      } else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  @Override
  public void validate_data() throws Exception {
    // Code is checked before name, so only the first missing field is reported; a null value and
    // an empty string fail the same way.
    if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
      throw new Exception(getResourcesBL("ex.code"));
    } else if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
      throw new Exception(getResourcesBL("ex.name"));
    }
  }

  @Override
  public void New() {
    super.New();
    // The transaction code is set after super.New() so that it applies to the freshly added row.
    super.setTransCode("EMP");
    getDataSet().setString("code", "AUTO");
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(Emp.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Emp.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Emp.class, key);
  }

}
