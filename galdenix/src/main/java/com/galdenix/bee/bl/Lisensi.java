/*
 * Maps the "lisensi" table, keyed by serial_number, with expiry, e-mail, device, item,
 * company-name and creation columns. getInstance creates it through BTableProvider and loads it
 * once. Load errors are printed to standard output, and the instance is not registered with
 * InstanceMgr, so it stays cached once created.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

public class Lisensi extends BTable implements Locatable {

  /**
   * Because the field shares the class's simple name, expressions such as Lisensi.Load() inside
   * the class resolve to this field: Java prefers a variable over a type with the same name.
   */
  private static Lisensi Lisensi;

  public Lisensi() {
    super(BDM.getDefault(), "lisensi", "serial_number", "");

    initBTable();
  }

  private void initBTable() {
    // Column types are given as numeric codes rather than Variant constants, and headers are the
    // column names.
    Column[] cols = {
        new Column("serial_number", "serial_number", 16),
        new Column("expdate", "expdate", 13),
        new Column("email", "email", 16),
        new Column("deviceinfo", "deviceinfo", 16),
        new Column("devicetype", "devicetype", 16),
        new Column("item", "item", 16),
        new Column("cmpname", "cmpname", 16),
        new Column("crtdate", "crtdate", 15)
    };
    
    // The extra BTable columns are appended before the dataset is created.
    cols = addAdditionalColumn(cols);
    
    this.createDataSet(cols);
    dataset.setMetaDataUpdate(0);
    dataset.open();
  }

  public static synchronized Lisensi getInstance() {
    if (Lisensi == null) {
      Lisensi = (Lisensi) BTableProvider.createTable(Lisensi.class);
      try {
        Lisensi.Load();
      }
      catch (Exception ex) {
        // The failure is only printed, and the instance is still cached and returned.
        System.out.println(ex.toString());
      }
    }
    return Lisensi;
  }
}
