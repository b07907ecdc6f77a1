/*
 * Defines the itemexplode table, keyed by item_id, with quantity, unit, conversion and price
 * columns. Column captions come from the class's BL message bundle. The dataset is created and
 * opened in the constructor, with no shared instance and no load step here.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemExplode extends BTable implements ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(ItemExplode.class);
  private LocaleInstance l = LocaleInstance.getInstance();

  public ItemExplode() {
    super(BDM.getDefault(), "itemexplode", "item_id", "");
    initBTable();
  }

  private void initBTable() {
    // Captions can be resolved here because field initializers, including l, run right after
    // super() and before this method is called.
    Column[] cols = new Column[]{
      new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
      new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
      new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
      new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
      new Column("price", getResourcesBL("col.price"), Variant.BIGDECIMAL)};

    cols = addAdditionalColumn(cols);
    this.setOrderBy("item_id");
    this.createDataSet(cols);
    dataset.open();
  }

  @Override
  public String getResourcesUI(String key) {
    // getClass() makes a subclass resolve keys against its own bundle.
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
