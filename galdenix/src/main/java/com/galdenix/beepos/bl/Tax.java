/*
 * Holds the tax table as a column-defined dataset and looks up a tax's name, expression and
 * calcdpp value by code. One shared instance is built and loaded on first use and registered with
 * the instance manager; doUpdate clears it so the next getInstance rebuilds it. Edits to
 * acc_onpurc or acc_onsale are re-announced as property changes. validate checks the current row
 * before saving, and saveChanges reloads the shared instance afterwards.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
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

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tax extends BTable implements InstanceObserver, ResourceGetter, ColumnChangeListener, Locatable {

  private static final Logger _l = LoggerFactory.getLogger(Tax.class);

  private final LocaleInstance l = LocaleInstance.getInstance();
  
  /**
   * Shared instance: filled by setSingleton or getInstance and cleared by doUpdate.
   */
  private static Tax singleton = null;

  public Tax() {
    super(BDM.getDefault(), "tax", "code", "");
    initBTable();
  }

  private void initBTable() {
    Column col[] = new Column[] {
      new Column("code", getResourcesBL("col.code"), Variant.STRING),
      new Column("name", getResourcesBL("col.name"), Variant.STRING),
      new Column("acc_onpurc", getResourcesBL("col.acc_onpurc"), Variant.LONG),
      new Column("acc_onsale", getResourcesBL("col.acc_onsale"), Variant.LONG),
      new Column("expr", getResourcesBL("col.expr"), Variant.STRING),
      new Column("expr_noreg", getResourcesBL("col.expr_noreg"), Variant.STRING),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
      new Column("version", getResourcesBL("col.version"), Variant.LONG),
      new Column("isdefault", getResourcesBL("col.isdefault"), Variant.BOOLEAN),
      new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
      new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
      new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),
      new Column("calcdpp", getResourcesBL("col.calcdpp"), Variant.STRING),
    };
    col = addAdditionalColumn(col);
    BLUtil.setDataPreferredOrdinal(col);
    setOrderBy("code");

    createDataSet(col);

    // If registering the column listener fails, the error is only logged and the dataset is still
    // opened, so changed() will not run for this table.
    try {
      dataset.addColumnChangeListener(this);
    } catch (DataSetException ex) {
      _l.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      _l.error("TooManyListenerException", ex);
    }
    dataset.open();
  }
  
  /**
   * The first instance passed in wins; calls made after a singleton exists, including one built by
   * getInstance, are ignored.
   */
  public static void setSingleton(Tax tax) {
    if (singleton == null) {
      singleton = tax;
    }
  }
  
  public synchronized static Tax getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(Tax.class);
      try {
        // A failed Load is only logged, so callers may get a registered instance whose dataset is
        // empty.
        singleton.Load();
      } catch (Exception ex) {
        _l.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  @Override
  public void saveChanges() throws Exception {
    super.saveChanges();
    // Reloads the shared instance, which need not be this object, so lookups through getInstance
    // see the saved rows.
    getInstance().Load();
  }

  public String getName(String code) {
    return find("code", code, "name");
  }

  public String getExpr(String code) {
    return find("code", code, "expr");
  }
  
  /**
   * Never returns null or empty: a null or empty code, or a tax whose calcdpp is null or empty,
   * yields "1", so getCalcDPP("") returns "1".
   */
  public String getCalcDPP(String code) {
    String calcdpp = null;
    if (code != null && code.length() > 0) {
      calcdpp = find("code", code, "calcdpp");
    }
    if (calcdpp == null || calcdpp.length() <= 0) {
      calcdpp = "1";
    }
    return calcdpp;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  /**
   * Checks only the current row and throws on the first failing field; code is tested without
   * trimming, so a blank code of spaces passes while a blank name does not.
   */
  public void validate() throws Exception {
    if (getDataSet().isNull("code")
        || getDataSet().getString("code").length() == 0) {
      throw new Exception(getResourcesBL("ex.code"));
    }
    if (getDataSet().isNull("name")
        || getDataSet().getString("name").trim().length() == 0) {
      throw new Exception(getResourcesBL("ex.name"));
    }
    if (getDataSet().isNull("expr")
        || getDataSet().getString("expr").trim().length() == 0) {
      throw new Exception(getResourcesBL("ex.expr"));
    }
    if (getDataSet().isNull("expr_noreg")
        || getDataSet().getString("expr_noreg").trim().length() == 0) {
      throw new Exception(getResourcesBL("ex.expr_noreg"));
    }
    // Account columns must be set and non-zero, so an account id of 0 is rejected the same as
    // null.
    if (BHelp.isNullOrZeroLong(getDataSet(), "acc_onpurc")) {
      throw new Exception(getResourcesBL("ex.acc_onpurc"));
    }
    if (BHelp.isNullOrZeroLong(getDataSet(), "acc_onsale")) {
      throw new Exception(getResourcesBL("ex.acc_onsale"));
    }
    if (getDataSet().isNull("active")
        || getDataSet().getString("active").trim().length() == 0) {
      throw new Exception(getResourcesBL("ex.active"));
    }
  }

  @Override
  public void doUpdate() {
    // Dropping the reference makes the next getInstance create, load and register a fresh table.
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(Tax.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Tax.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Tax.class, key);
  }

  @Override
  public void changed(DataSet ds, com.borland.dx.dataset.Column c,
                      Variant oldvalue) {
    // While bypass is set, edits raise no property changes.
    if (bypass) return;
    if (c.getColumnName().equalsIgnoreCase("acc_onpurc")) {
      // The old value is passed as null and the new value is read back from the row; column names
      // match case-insensitively.
      firePropertyChange("acc_onpurc", null, ds.getLong("acc_onpurc"));
    }
    else if (c.getColumnName().equalsIgnoreCase("acc_onsale")) {
      firePropertyChange("acc_onsale", null, ds.getLong("acc_onsale"));
    }
  }

  /**
   * Per-column validation is empty, so any value is accepted as it is entered.
   */
  @Override
  public void validate(DataSet ds, com.borland.dx.dataset.Column c,
                       Variant newval) throws Exception, DataSetException {
  }
}
