/*
 * Holds the usr table and answers per-id lookups of name, login, employee id, password, auth key
 * and active flag. The shared instance is built on first getInstance, loaded and registered with
 * the instance manager, and doUpdate clears it for rebuilding. saveChanges converts any save
 * failure into an exception from PKExceptionFactory, and validate_data checks login and name on
 * the current row.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Usr extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

  private static final Logger _l = LoggerFactory.getLogger(Usr.class);

  /**
   * Shared instance, set by setSingleton or getInstance and cleared by doUpdate.
   */
  private static Usr singleton = null;
  private final LocaleInstance l = LocaleInstance.getInstance();
  
  public Usr() {
    super(BDM.getDefault(), "usr", "id", "");
    initBTable();
  }

  private void initBTable() {
    //create usr dataset
    Column col[] = new Column[]{
      new Column("id", getResourcesBL("col.id"), Variant.LONG),
      new Column("login", getResourcesBL("col.login"), Variant.STRING),
      new Column("emp_id", getResourcesBL("col.emp_id"), Variant.LONG),
      new Column("name", getResourcesBL("col.name"), Variant.STRING),
      new Column("passwd", getResourcesBL("col.passwd"), Variant.STRING),
      new Column("lastlogintime", getResourcesBL("col.lastlogintime"), Variant.TIMESTAMP),
      new Column("lastloginfrom", getResourcesBL("col.lastloginfrom"), Variant.STRING),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
      new Column("auth_key", getResourcesBL("col.auth_key"), Variant.STRING),
      new Column("pin", getResourcesBL("col.pin"), Variant.STRING),
      new Column("ispos", getResourcesBL("col.ispos"), Variant.BOOLEAN),
      new Column("grp_id", getResourcesBL("col.grp_id"), Variant.LONG),
      new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
      new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
      new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)};
    col = addAdditionalColumn(col);
    setOrderBy("login");
    // Hides id and passwd by flagging their columns before createDataSet, so the dataset is built
    // from the already-flagged columns.
    HashMap<String, com.borland.dx.dataset.Column> fl = JBSQL.ColumnsToHashMap(col);
    fl.get("id").setVisible(0);
    fl.get("passwd").setVisible(0);

    createDataSet(col);
    dataset.open();
  }

  /**
   * Only the first instance given is kept; later calls, and calls once getInstance has built one,
   * are ignored.
   */
  public static void setSingleton(Usr usr) {
    if (singleton == null) {
      singleton = usr;
    }
  }
  
  public synchronized static Usr getInstance() {
    if (singleton == null) {
      singleton = new Usr();
      try {
        // A failed Load is logged and the possibly empty instance is still returned and
        // registered.
        singleton.Load();
      } catch (Exception ex) {
        _l.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  public String getUserName(Long id) {
    return find("id", id, "name");
  }

  public Long getEmpID(Long id) {
    return findLong("id", id, "emp_id");
  }

  public String getPassword(Long id) {
    return find("id", id, "passwd");
  }

  public String getAuthKey(Long id) {
    return find("id", id, "auth_key");
  }

  public String getLogin(Long id) {
    return find("id", id, "login");
  }

  /**
   * Falls back to the given finder only when this table has no login for the id; the id is wrapped
   * in a LONG Variant for that finder.
   */
  public String getLogin(Long id, DataSetFinder dsf) {
    String retval = find("id", id, "login");
    if (retval == null && dsf != null) {
      Variant v = new Variant(Variant.LONG);
      BHelp.setLong2(v, id);
      retval = dsf.find("id", v, "login");
    }
    return (retval);
  }

  /**
   * An id with no row counts as inactive.
   */
  public boolean isActive(Long id) {
    DataRow result = new DataRow(dataset);
    DataRow f = new DataRow(dataset, "id");
    BHelp.setLong2(f, "id", id);
    if (dataset.lookup(f, result, Locate.FIRST)) {
      return result.getBoolean("active");
    }
    return false;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    }
    catch (Exception ex) {
      // Every save failure is rethrown through PKExceptionFactory with the exception detail text,
      // the original exception and the ex.pk message.
      throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex),
                                                        ex, getResourcesBL("ex.pk"));
    }
  }

  /**
   * Login and name are checked without trimming, so values of only spaces pass; the first failing
   * field decides the message.
   */
  public void validate_data() throws Exception {
    if (getDataSet().isNull("login") || getDataSet().getString("login").length() == 0) {
      throw new Exception(getResourcesBL("ex.login"));
    }
    if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
      throw new Exception(getResourcesBL("ex.name"));
    }
  }

  @Override
  public void doUpdate() {
    // Lets the next getInstance create, load and register a fresh table.
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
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
