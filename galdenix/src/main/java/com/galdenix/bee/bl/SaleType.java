/*
 * Maintains the saletype code table of types and descriptions as one shared instance. getInstance
 * loads it and registers it with InstanceMgr as an observer. doUpdate drops the cached instance,
 * so the next getInstance builds and loads a new one. saveChanges refuses to save when the current
 * row's saletypedesc is empty.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class SaleType extends BTable implements InstanceObserver, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(SaleType.class);
  private final LocaleInstance l = LocaleInstance.getInstance();

  public SaleType() {
    super(BDM.getDefault(), "saletype", "saletype", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("saletype", "saletype", Variant.STRING),
      new Column("saletypedesc", "saletypedesc", Variant.STRING),};
    cols = addAdditionalColumn(cols);
    setOrderBy("saletype");
    createDataSet(cols);
    // Widths are set after createDataSet, on the same Column objects that were passed to it.
    cols[0].setWidth(7);
    cols[1].setWidth(18);
    dataset.open();
  }
  private static SaleType tabel = null;

  public static synchronized SaleType getInstance() {
    if (tabel == null) {
      tabel = BTableProvider.createTable(
              SaleType.class);
      try {
        tabel.Load();
      } catch (java.lang.Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(tabel);
    }
    return tabel;
  }

  /**
   * Loads with a null filter and the order set in initBTable.
   */
  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  /**
   * Any failure, from validate or from the save, is rethrown as a plain Exception carrying BHelp's
   * detail text, so the original exception type is not kept.
   */
  @Override
  public void saveChanges() throws Exception {
    try {
      validate();
      dataset.saveChanges();
    } catch (Exception ex) {
      throw new Exception(BHelp.getExceptionDetail(ex));
    }
  }

  /**
   * Only the current row is checked; a null or empty saletypedesc throws before anything is saved.
   */
  private void validate() throws Exception {
    if ((getDataSet().isNull("saletypedesc") == true) ||
            (getDataSet().getString("saletypedesc").length() == 0)) {
      throw new Exception("Kolom Keterangan Kosong!!");
    }
  }

  /**
   * Clears only the cached reference; anyone already holding the old instance keeps using it.
   */
  @Override
  public void doUpdate() {
    tabel = null;
  }
}
