/*
 * Keeps the dept table of departments, ordered by code, in a shared singleton that getInstance
 * builds, loads and registers with InstanceMgr. doUpdate clears the singleton, so the next
 * getInstance call reloads it. New fills in defaults for a new department, validate_data checks
 * the required fields, and saveChanges turns database errors into localized messages. getName
 * turns a department id into its name through find.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dept extends BTable implements InstanceObserver, ResourceGetter,
  FindIdAble, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Dept.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static Dept dept;

  public Dept() {
    super(BDM.getDefault(), "dept", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
      new Column("id", getResourcesBL("col.id"), Variant.LONG),
      new Column("code", getResourcesBL("col.code"), Variant.STRING),
      new Column("name", getResourcesBL("col.name"), Variant.STRING),
      new Column("note", getResourcesBL("col.note"), Variant.STRING),
      new Column("level", getResourcesBL("col.level"), Variant.SHORT),
      new Column("upid", getResourcesBL("col.upid"), Variant.LONG),
      new Column("version", getResourcesBL("col.version"), Variant.LONG),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
      new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
      new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
      new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
    };
    cols = addAdditionalColumn(cols);

    setOrderBy("code");
    createDataSet(cols);

    // Looks columns up by name, so the width and visibility settings don't depend on the order of
    // cols after addAdditionalColumn.
    final HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("code")).setWidth(4);
    ((Column) hm.get("active")).setWidth(4);
    ((Column) hm.get("upid")).setVisible(0);
    ((Column) hm.get("level")).setVisible(0);

    dataset.open();
  }

  public static synchronized Dept getInstance() {
    if (dept == null) {
      dept = BTableProvider.createTable(Dept.class);
      try {
        dept.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(dept);
    }
    return dept;
  }

  public String getName(Long id) {
    return find("id", id, "name");
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // Sorts failures by the exception detail text: "pk_" gives ex.pk, then "fk_" gives
      // ex.havechild, and anything else rethrows the detail text. Because the test is indexOf(...)
      // > 0, a marker at the very start of the text does not count.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.pk"));
      } else if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.havechild"));
      } else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  public void validate_data() throws Exception {
    // code is checked before name, so a row missing both reports ex.code.
    if (getDataSet().isNull("code")
      || getDataSet().getString("code").length() == 0) {
      throw new Exception(this.getResourcesBL("ex.code"));
    }
    if (getDataSet().isNull("name")
      || getDataSet().getString("name").length() == 0) {
      throw new Exception(this.getResourcesBL("ex.name"));
    }
  }

  @Override
  public void New() {
    super.New();
    super.setTransCode("DEPT");
    // "AUTO" is non-empty, so a new department passes the code check in validate_data.
    getDataSet().setString("code", "AUTO");
    getDataSet().setBoolean("active", true);

    // created_by and updated_by are set only for a non-null, non-zero user id; the two timestamps
    // are set in every case.
    final Long usr_id = BAuthMgr.getDefault().getUserID();
    if (!BHelp.isNullOrZero(usr_id)) {
      getDataSet().setLong("created_by", usr_id);
      getDataSet().setLong("updated_by", usr_id);
    }
    getDataSet().setTimestamp("created_at", BHelp.getCurrentDateTime());
    getDataSet().setTimestamp("updated_at", BHelp.getCurrentDateTime());
  }

  @Override
  public void doUpdate() {
    dept = null;
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(Dept.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(Dept.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(Dept.class, key);
  }
}
