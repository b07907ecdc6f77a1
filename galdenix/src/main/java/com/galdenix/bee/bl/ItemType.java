/*
 * Maps the "itemtype" table, where each type code carries a description and flags for stock,
 * purchase, sale and manufacturing use and for how pid is used. getInstance creates it through
 * BTableProvider, loads all rows ordered by description and registers it with InstanceMgr.
 * doUpdate clears the cache so the next call rebuilds and reloads it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemType extends BTable implements InstanceObserver, ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(ItemType.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static ItemType itemType = null;

  public ItemType() {
    // Keyed by the itemtype code alone.
    super(BDM.getDefault(), "itemtype", "itemtype", "");
    initBTable();
  }

  private void initBTable() throws DataSetException {
    // Only the code and description take headers from resources; the flag columns are labelled
    // with their own names.
    Column[] cols = {
      new Column("itemtype", getResourcesBL("col.itemtype"), Variant.STRING),
      new Column("itemtypedesc", getResourcesBL("col.itemtypedesc"), Variant.STRING),
      new Column("isstock", "isstock", Variant.BOOLEAN),
      new Column("ispurc", "ispurc", Variant.BOOLEAN),
      new Column("issale", "issale", Variant.BOOLEAN),
      new Column("ismfg", "ismfg", Variant.BOOLEAN),
      new Column("usepid", "usepid", Variant.BOOLEAN),
      new Column("uniquepid", "uniquepid", Variant.BOOLEAN),
      new Column("sousepid", "sousepid", Variant.BOOLEAN),
      new Column("pousepid", "pousepid", Variant.BOOLEAN)
    };

    cols = addAdditionalColumn(cols);
    // Rows are ordered by description rather than by the key, and Load uses this order.
    this.setOrderBy("itemtypedesc");
    this.createDataSet(cols);
    // Widths are set after createDataSet, because the dataset columns exist only from then on.
    // Index 0 is itemtype and index 1 is itemtypedesc.
    dataset.getColumn(0).setWidth(8);
    dataset.getColumn(1).setWidth(13);

    dataset.open();
  }

  /**
   * Synchronized lazy creation. If Load fails, the error is logged and the possibly empty instance
   * is still cached and registered.
   */
  public static synchronized ItemType getInstance() {
    if (itemType == null) {
      itemType = BTableProvider.createTable(ItemType.class);
      try {
        itemType.Load();
      }
      catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(itemType);      
    }
    return itemType;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }
  
  @Override
  public void doUpdate() {
    // Clears the cache so the next getInstance call builds and loads a fresh table.
    itemType = null;
  }
  
  @Override
  public String getResourcesUI(String key) {
    // Messages are keyed by this.getClass().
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
