/*
 * Maps codes to account ids through the defa table, loaded into a shared singleton ordered by
 * code. getInstance builds and loads the instance and registers it with InstanceMgr. doUpdate
 * drops the instance, so the next getInstance call builds and loads a fresh copy. getValue reads
 * the shared lookup and result rows, so it depends on Load or the fallback in getInstance having
 * created them. goOrInsert moves the dataset cursor to a code's row or adds a new row.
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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Defa extends BTable implements InstanceObserver, ResourceGetter,
  Locatable {

  private DataRow lookuprow;
  private DataRow resultrow;
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static final Logger LOGGER = LoggerFactory.getLogger(Defa.class);

  private static Defa defa = null;

  public Defa() {
    super(BDM.getDefault(), "defa", "code", "");
    initBTable();
  }

  private void initBTable() throws DataSetException {
    Column[] cols = new Column[]{
      new Column("code", getResourcesBL("col.code"), Variant.STRING),
      new Column("acc_id", getResourcesBL("col.acc_id"), Variant.LONG)
    };

    cols = addAdditionalColumn(cols);

    setOrderBy("code");
    createDataSet(cols);

    dataset.getColumn(0).setWidth(5);
    dataset.getColumn(1).setWidth(5);

    dataset.open();
  }

  @Override
  public void Load() throws Exception {
    // getValue reuses these two rows; getInstance also builds them if Load fails.
    super.Load(null, orderBy);
    String[] _col = new String[]{"code"};
    lookuprow = new DataRow(dataset, _col);
    resultrow = new DataRow(dataset);
  }

  public static synchronized Defa getInstance() {
    if (defa == null) {
      defa = BTableProvider.createTable(Defa.class);
      try {
        defa.Load();
      } catch (Exception ex) {
        // If the load fails, the lookup and result rows are still built, so getValue on the
        // returned instance does not meet null rows.
        LOGGER.error("",ex);
        defa.lookuprow = new DataRow(defa.dataset, new String[]{"code"});
        defa.resultrow = new DataRow(defa.dataset);
      }
      InstanceMgr.getInstance().addObserver(defa);
    }
    return defa;
  }

  public Long getValue(String code) {
    boolean found;
    lookuprow.setString("code", code);
    found = dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    // A missing code gives null, and so does an acc_id that is null or zero; for example, a row
    // with acc_id 0 returns null, not 0.
    if (found && !BHelp.isNullOrZeroLong(resultrow, "acc_id")) {
      return resultrow.getLong("acc_id");
    } else {
      return null;
    }
  }

  @Override
  public void doUpdate() {
    defa = null;
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(Defa.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(Defa.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(Defa.class, key);
  }

  public void goOrInsert(String code) {
    // Uses a local lookup row, leaving the shared lookuprow used by getValue untouched.
    DataRow lookupRow = new DataRow(dataset, "code");
    lookupRow.setString("code", code);

    // locate moves the cursor to the first row with this code. If there is none, a new row is
    // inserted, and this method does not set code on it.
    if (!dataset.locate(lookupRow, Locate.FIRST)) {
      dataset.insertRow(false);
    }
  }
}
