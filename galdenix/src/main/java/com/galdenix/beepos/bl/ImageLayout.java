/*
 * Provides a fixed, shared lookup of four image layout codes, each paired with a localized
 * description. The constructor defines two columns, opens the dataset and adds the rows.
 * getInstance creates the instance on first use without loading from the database and registers it
 * with InstanceMgr. doUpdate then drops the cached instance, so the next call rebuilds the rows.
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

/**
 * Image layout choices with their localized descriptions.
 * 
 * <p>
 * Possible values: DEFAULT, CENTER, STRETCH, SCALE. The rows are built in
 * memory, not loaded from the database.
 * </p>
 */
public class ImageLayout extends BTable implements InstanceObserver,
    ResourceGetter {
  private static final Logger logger = LoggerFactory
      .getLogger(ImageLayout.class);
  private static ImageLayout layout = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public ImageLayout() {
    super(BDM.getDefault(), "layout", "layoutid", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[] {
        new Column("layoutid", getResourcesBL("col.layoutid"), Variant.STRING),
        new Column("layoutdesc", getResourcesBL("col.layoutdesc"),
            Variant.STRING),
        };
    cols = addAdditionalColumn(cols);

    createDataSet(cols);
    dataset.open();

    // One buffer row is refilled and added four times. Index 0 is layoutid and index 1 is
    // layoutdesc, following the column order above.
    DataRow row = new DataRow(dataset);

    row.setString(0, "DEFAULT");
    row.setString(1, getResourcesBL("row.default"));
    dataset.addRow(row);

    row.setString(0, "CENTER");
    row.setString(1, getResourcesBL("row.center"));
    dataset.addRow(row);

    row.setString(0, "STRETCH");
    row.setString(1, getResourcesBL("row.stretch"));
    dataset.addRow(row);

    row.setString(0, "SCALE");
    row.setString(1, getResourcesBL("row.scale"));
    dataset.addRow(row);
  }

  /**
   * Unlike the database-backed tables, no Load call is made here, because the constructor already
   * adds every row.
   */
  public static synchronized ImageLayout getInstance() {
    if (layout == null) {
      layout = BTableProvider.createTable(ImageLayout.class);
      InstanceMgr.getInstance().addObserver(layout);
    }
    return layout;
  }

  @Override
  public void doUpdate() {
    // Clearing the reference makes the next getInstance call build a new table with freshly
    // looked-up descriptions.
    layout = null;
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
