/*
 * Supplies a two-row lookup of draft flags, the strings "true" and "false", with localized
 * descriptions, built in memory. getInstance creates it directly with new and registers it with
 * InstanceMgr. doUpdate drops the cached instance, so the next call rebuilds it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsDraft extends BSimpleData implements InstanceObserver,
    ResourceGetter {
  private final static Logger LOGGER = LoggerFactory.getLogger(IsDraft.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static IsDraft isdraft = null;

  public IsDraft() {
    super("isdraft", "isdraft");
    // Columns and rows are built right after the superclass is set up, so a new instance is
    // complete before getInstance returns it.
    initBTable();
  }

  public static synchronized IsDraft getInstance() {
    if (isdraft == null) {
      isdraft = new IsDraft();
      InstanceMgr.getInstance().addObserver(isdraft);
    }
    return isdraft;
  }

  @Override
  public void doUpdate() {
    // Only the static reference is reset. The next getInstance call constructs and registers a new
    // instance.
    isdraft = null;
  }

  @Override
  public String getResourcesUI(String key) {
    // Messages are looked up against IsDraft.class rather than getClass(), so a subclass would
    // still read this class's resource keys.
    return l.getMessageUI(IsDraft.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(IsDraft.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(IsDraft.class, key);
  }

  private void initBTable() {
    Column[] cols = new Column[] {
        new Column("isdraft", getResourcesBL("col.isdraft"), Variant.STRING),
        new Column("isdraftdesc", getResourcesBL("col.isdraftdesc"),
            Variant.STRING), };
    cols = addAdditionalColumn(cols);

    createDataSet(cols);
    dataset.open();

    DataRow row = new DataRow(dataset);

    // The flag is stored as text in a STRING column, so callers match against "true" and "false"
    // rather than boolean values.
    row.setString(0, "true");
    row.setString(1, getResourcesBL("row.true"));
    dataset.addRow(row);

    row.setString(0, "false");
    row.setString(1, getResourcesBL("row.false"));
    dataset.addRow(row);
  }
}
