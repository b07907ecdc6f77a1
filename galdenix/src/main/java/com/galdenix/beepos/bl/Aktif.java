/*
 * Keeps one shared two-row lookup table of the values TRUE and FALSE, each with a localized label
 * from the business-layer bundle. getInstance builds the instance through BTableProvider on first
 * use and registers it with InstanceMgr. doUpdate drops it, so the next getInstance call builds
 * and registers a new one. The mode setters reload the rows with labels from another key family.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class Aktif extends BTable implements InstanceObserver, ResourceGetter {
  private static final Logger logger = LoggerFactory.getLogger(Aktif.class);
  
  private static Aktif aktif = null;
  /**
   * Selects the label keys: "aktif" reads row.aktif.true and row.aktif.false, and "autogen" reads
   * row.autogen.true and row.autogen.false.
   */
  private String tipe = "aktif";

  private final LocaleInstance l = LocaleInstance.getInstance();

  public Aktif() {
    super(BDM.getDefault(), "aktif", "aktif", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[] {
      new Column("aktif", getResourcesBL("col.aktif"), Variant.STRING),
      new Column("keterangan", getResourcesBL("col.keterangan"), Variant.STRING)
    };
    cols = addAdditionalColumn(cols);
    createDataSet(cols);
    initRow();
  }

  public static synchronized Aktif getInstance() {
    if (aktif == null) {
      aktif = BTableProvider.createTable(Aktif.class);
      InstanceMgr.getInstance().addObserver(aktif);
    }
    return aktif;
  }

  private void initRow() {
    if (dataset.open()) {
      dataset.close();
    }
    dataset.open();
    // Column 0 holds the stored value and column 1 its label. The same DataRow is filled again for
    // the FALSE row after the TRUE row is added.
    DataRow row = new DataRow(dataset);
    row.setString(0, "TRUE");
    row.setString(1, getResourcesBL("row." + tipe + ".true"));
    dataset.addRow(row);

    row.setString(0, "FALSE");
    row.setString(1, getResourcesBL("row." + tipe + ".false"));
    dataset.addRow(row);
  }

  public void setAktifMode() {
    // Rows are cleared first so that switching modes leaves two rows instead of appending two
    // more.
    dataset.deleteAllRows();
    tipe = "aktif";
    initRow();
  }

  public void setAutoGenMode() {
    dataset.deleteAllRows();
    tipe = "autogen";
    initRow();
  }

  @Override
  public void doUpdate() {
    aktif = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(getClass(), key);
  }
}
