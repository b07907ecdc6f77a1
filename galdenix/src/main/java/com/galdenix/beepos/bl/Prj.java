/*
 * Backs the project table as a shared BTable ordered by code. The constructor defines the columns,
 * appends any additional ones, sets the order, and builds and opens the dataset. getInstance then
 * creates the instance through BTableProvider, loads it and registers it with InstanceMgr, so
 * doUpdate can clear the static reference and the next call rebuilds it. New sets defaults,
 * validate_data checks and cleans the current row, and saveChanges turns database errors into
 * localized messages.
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
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project table ordered by code.
 */
public class Prj extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Prj.class);
  private static Prj prj;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public Prj() {
    super(BDM.getDefault(), "project", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {new Column("id", getResourcesBL("col.id"), Variant.LONG),
        new Column("code", getResourcesBL("col.code"), Variant.STRING),
        new Column("name", getResourcesBL("col.name"), Variant.STRING),
        new Column("emp_id", getResourcesBL("col.emp_id"), Variant.LONG),
        new Column("bp_id", getResourcesBL("col.bp_id"), Variant.LONG),
        new Column("upid", getResourcesBL("col.upid"), Variant.LONG),
        new Column("startdate", getResourcesBL("col.startdate"), Variant.DATE),
        new Column("enddate", getResourcesBL("col.enddate"), Variant.DATE),
        new Column("completion", getResourcesBL("col.completion"), Variant.BIGDECIMAL),
        new Column("level", getResourcesBL("col.level"), Variant.SHORT),
        new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
        new Column("version", getResourcesBL("col.version"), Variant.LONG),
        new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
        new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
        new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
        new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)};
    // The returned array replaces cols, so any additional columns are part of the dataset built
    // below.
    cols = addAdditionalColumn(cols);
    setOrderBy("code");
    createDataSet(cols);

    // Widths and visibility are adjusted through a map of the columns by name. Employee, partner,
    // parent, completion and level stay hidden.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("code")).setWidth(4);
    ((Column) hm.get("active")).setWidth(4);
    ((Column) hm.get("emp_id")).setVisible(0);
    ((Column) hm.get("bp_id")).setVisible(0);
    ((Column) hm.get("upid")).setVisible(0);
    ((Column) hm.get("completion")).setVisible(0);
    ((Column) hm.get("level")).setVisible(0);

    // Only opens the dataset. getInstance calls Load after construction, using the order set
    // above.
    dataset.open();
  }

  public static synchronized Prj getInstance() {
    if (prj == null) {
      // Built through BTableProvider rather than new. A failed Load is only logged, and the
      // instance is still registered and returned.
      prj = BTableProvider.createTable(Prj.class);
      try {
        prj.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(prj);
    }
    return prj;
  }

  public String getName(Long id) {
    // Passes the raw Long to find, unlike getCode, which wraps the id in a LONG Variant.
    return find("id", id, "name");
  }

  public void Load() throws Exception {
    // Passes null as the first argument together with the inherited orderBy.
    super.Load(null, orderBy);
  }

  /**
   * Turns database errors into messages. Error text holding "pk_" gives the key message, "fk_" the
   * has-child message, and anything else is passed on as its detail.
   */
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // indexOf must be greater than zero, so the marker has to appear after the first character,
      // and a detail starting with pk_ falls through to the next checks. pk_ is tested before fk_,
      // so text holding both gives the key message.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.pk"));
      } else if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.havechild"));
      } else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  /**
   * Code and name must be non-empty. Zero emp_id or bp_id is stored as null, so zero never stands
   * as a reference.
   */
  public void validate_data() throws Exception {
    // Null and empty text are both rejected. Code is checked before name, so a row missing both
    // reports the code message.
    if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
      throw new Exception(getResourcesBL("ex.code"));
    } else if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
      throw new Exception(getResourcesBL("ex.name"));
    }
    if (!getDataSet().isNull("emp_id") && getDataSet().getLong("emp_id") == 0) {
      getDataSet().setAssignedNull("emp_id");
    }
    if (!getDataSet().isNull("bp_id") && getDataSet().getLong("bp_id") == 0) {
      getDataSet().setAssignedNull("bp_id");
    }
  }

  /**
   * A new project starts with code "AUTO", active, and trans code "PRJ".
   */
  public void New() {
    // The base New runs first, so the trans code and field defaults below are applied after it.
    super.New();
    super.setTransCode("PRJ");
    getDataSet().setString("code", "AUTO");
    getDataSet().setBoolean("active", true);
  }

  public void doUpdate() {
    // Only the static reference is cleared. Callers holding the old instance keep using it.
    prj = null;
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(Prj.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(Prj.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(Prj.class, key);
  }

  public String getCode(Long id) {
    // The id is wrapped in a LONG Variant for the lookup. A null id reaches setLong unchanged.
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    return find("id", longVar, "code");
  }

  public String getCode(Long id, DataSetFinder finder) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    
    String retval = find("id", longVar, "code");
    // The finder is asked only when this table yields null, so a code found here always wins. With
    // a null finder, a miss stays null.
    if(retval == null && finder != null) {
      retval = finder.find("id", longVar, "code");
    }
    
    return retval;
  }
}
