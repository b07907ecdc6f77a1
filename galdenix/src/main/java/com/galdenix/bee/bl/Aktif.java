/*
 * Holds a two-row lookup table of TRUE and FALSE codes with localized descriptions, shared as one
 * lazily created instance. The row labels come from resource keys built from the current mode, so
 * switching between the aktif and autogen modes clears the rows and rebuilds them under the other
 * key prefix. When InstanceMgr calls doUpdate, the cached instance is dropped and the next
 * getInstance call builds and registers a fresh one.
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

public class Aktif extends BTable implements InstanceObserver, ResourceGetter {

  private static final Logger logger = LoggerFactory.getLogger(Aktif.class);
  private static Aktif aktif = null;
  private String tipe = "aktif";
  private final LocaleInstance l = LocaleInstance.getInstance();

  public Aktif() {
    super(BDM.getDefault(), "aktif", "aktif", "");
    // The field initializers for tipe and l have already run at this point, and the row labels
    // built here depend on both.
    initBTable();
  }


  private void initBTable() {
    Column cols[] = {new Column("aktif", getResourcesBL("col.aktif"), Variant.STRING),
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
    // An open dataset is closed and reopened before the rows are added; with tipe "aktif" the
    // labels come from the keys row.aktif.true and row.aktif.false.
    if (dataset.open()) {
      dataset.close();
    }
    dataset.open();
    DataRow row = new DataRow(dataset);
    row.setString(0, "TRUE");
    row.setString(1, getResourcesBL("row." + tipe + ".true"));
    dataset.addRow(row);
    row.setString(0, "FALSE");
    row.setString(1, getResourcesBL("row." + tipe + ".false"));
    dataset.addRow(row);
  }

  public void setAktifMode() {
    // The rows are deleted before the rebuild, because initRow only adds rows and would otherwise
    // leave a second TRUE/FALSE pair.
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
    // Only the static cache is cleared, so code holding the old reference keeps using it.
    aktif = null;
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
