/*
 * Loads the bcodefix table, ordered by bcodefixid, with a name, a start index and a length per
 * row, and keeps one shared instance. getInstance creates the table, loads it, moves to the first
 * row and registers it for InstanceMgr updates. Load also builds a reusable key row, so locate
 * depends on Load having run first.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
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

public class BCodeFix extends BTable implements InstanceObserver, ResourceGetter {

  private static final Logger LOGGER = LoggerFactory.getLogger(BCodeFix.class);
  private static BCodeFix bcodefix = null;
  private DataRow locrow;
  private final LocaleInstance l = LocaleInstance.getInstance();


  public BCodeFix() {
    super(BDM.getDefault(), "bcodefix", "bcodefixid", "");
    initBTable();
  }

  private void initBTable() {
    Column cols[] = {new Column("bcodefixid", getResourcesBL("col.bcodefixid"), Variant.STRING),
      new Column("bcodefixname", getResourcesBL("col.bcodefixname"), Variant.STRING),
      new Column("startidx", getResourcesBL("col.startidx"), Variant.SHORT),
      new Column("len", getResourcesBL("col.len"), Variant.SHORT)
    };
    cols = addAdditionalColumn(cols);
    this.setOrderBy("bcodefixid");
    createDataSet(cols);
    dataset.open();
  }

  public static synchronized BCodeFix getInstance() {
    if (bcodefix == null) {
      bcodefix = BTableProvider.createTable(BCodeFix.class);
      try {
        bcodefix.Load();
      } catch (Exception ex) {
        // A load failure is only logged, and the instance is still moved to its first row,
        // registered and returned; its key row is then still unset.
        LOGGER.error("", ex);
      }
      bcodefix.getDataSet().first();
      InstanceMgr.getInstance().addObserver(bcodefix);
    }
    return bcodefix;
  }

  @Override
  public void Load() throws Exception {
    // The base load receives null and the current orderBy, and the key row is then rebuilt against
    // the freshly loaded dataset.
    super.Load(null, orderBy);
    locrow = new DataRow(getDataSet(), "bcodefixid");
  }

  public boolean locate(String bcodefixid) {
    // The same key row is overwritten on every call. A true result leaves the cursor on the first
    // row with that id, and false means no row matched.
    locrow.setString("bcodefixid", bcodefixid);
    return getDataSet().locate(locrow, Locate.FIRST);
  }

  @Override
  public void doUpdate() {
    bcodefix = null;
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
