/*
 * Defines a BTable over "itemexplode" with item id, quantity, unit and price columns, whose
 * headers come from BL resources and which is ordered by itemid. Each instance builds and opens
 * its own dataset at construction; nothing here loads rows or shares an instance.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class ItemExplode extends BTable implements ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(ItemExplode.class);
  private LocaleInstance l = LocaleInstance.getInstance();

  public ItemExplode() {
    super(BDM.getDefault(), "itemexplode", "itemid", "");
    initBTable();
  }

  private void initBTable() {

    // Quantity and price use BIGDECIMAL so amounts keep their exact decimal scale.
    Column[] cols = {
        new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
        new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
        new Column("unit", getResourcesBL("col.unit"), Variant.STRING),        
        new Column("price", getResourcesBL("col.price"), Variant.BIGDECIMAL)        
    };
    
    // The extra columns from BTable are appended before the dataset is created, so they exist once
    // it opens.
    cols = addAdditionalColumn(cols);
    this.setOrderBy("itemid");
    this.createDataSet(cols);
    
    dataset.open();
  }


  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);  
  }
  
  /**
   * Messages are looked up under this.getClass(), so a subclass reads its own bundle.
   */
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);  
  }
  
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);  
  }

}
