/*
 * Provides a fixed two-row lookup of codes "F" and "N" with descriptions from BL resources, built
 * in memory when the table is constructed rather than read by Load. getInstance creates it through
 * BTableProvider and registers it with InstanceMgr. doUpdate drops it, so the next call builds it
 * again and reads the descriptions from resources again.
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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lunas
    extends BTable implements InstanceObserver, ResourceGetter {

  private static final Logger logger = LoggerFactory.getLogger(Lunas.class);
  private final LocaleInstance l = LocaleInstance.getInstance();

  private static Lunas lunas = null;

  public Lunas() {
    // The lunas code column is both the key and the first column.
    super(BDM.getDefault(), "lunas", "lunas", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
        new Column("lunas", getResourcesBL("col.lunas"), Variant.STRING),
        new Column("lunasdesc", getResourcesBL("col.lunasdesc"), Variant.STRING)
    };
    
    cols = addAdditionalColumn(cols);
    
    this.setOrderBy("lunas");
    this.createDataSet(cols);

    // The dataset must be open before rows can be added.
    dataset.open();
    // addRow copies the values of the DataRow into the dataset, so the same DataRow is refilled
    // for the second row.
    DataRow row = new DataRow(dataset);
    row.setString(0, "F");
    row.setString(1, getResourcesBL("row.f"));
    dataset.addRow(row);

    row.setString(0, "N");
    row.setString(1, getResourcesBL("row.n"));
    dataset.addRow(row);
  }

  /**
   * There is no Load call, because the rows come only from initBTable.
   */
  public static synchronized Lunas getInstance() {
    if (lunas == null) {
      lunas = BTableProvider.createTable(Lunas.class);
      InstanceMgr.getInstance().addObserver(lunas);
    }
    return lunas;
  }

  @Override
  public void doUpdate() {
    // Drops the cache so the next getInstance call rebuilds both rows.
    lunas = null;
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
