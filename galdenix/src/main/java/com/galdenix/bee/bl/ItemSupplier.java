/*
 * Maps the "itemsupplier" table, keyed by itemid plus bpid with an isdefault flag, and caches one
 * loaded instance. Unlike most tables here, it is built with new rather than BTableProvider, its
 * dataset is not opened in the constructor, and it is not registered with InstanceMgr, so the
 * cached instance is kept once created.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

import org.openide.util.Exceptions;
import com.borland.dx.dataset.Variant;

public class ItemSupplier extends BTable implements Locatable {

  private static ItemSupplier singleton;

  public ItemSupplier() {
    super(BDM.getDefault(), "itemsupplier", "itemid, bpid", "");
    // Headers are the column names themselves, with no resource lookup.
    Column[] cols = {
        new Column("itemid", "itemid", Variant.STRING),
        new Column("bpid", "bpid", Variant.STRING),
        new Column("isdefault", "isdefault", Variant.BOOLEAN)
    };
    
    cols = addAdditionalColumn(cols);
    this.setOrderBy("itemid");
    this.createDataSet(cols);    
  }

  public static synchronized ItemSupplier getInstance() {
    if (null == singleton) {
      singleton = new ItemSupplier();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        // A load failure is printed through the NetBeans Exceptions helper, and the instance is
        // still cached and returned.
        Exceptions.printStackTrace(ex);
      }
    }    
    return singleton;
  }
}
