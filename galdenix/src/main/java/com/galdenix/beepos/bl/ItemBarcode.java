/*
 * Holds the item barcode table, where each row ties an item and a numbered slot idx to a barcode
 * and a unit. getInstance() creates and loads one shared copy. Each query builds its own key and
 * result rows and returns values from the first matching row, or null when nothing matches.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class ItemBarcode extends BTable implements Locatable {

  private static ItemBarcode singleton;

  public ItemBarcode() {
    super(BDM.getDefault(), "itembarcode", "id", "");
    Column[] cols = new Column[]{
      new Column("id", "id", Variant.LONG),
      new Column("item_id", "item_id", Variant.LONG),
      new Column("idx", "idx", Variant.SHORT),
      new Column("unit", "unit", Variant.LONG),
      new Column("barcode", "barcode", Variant.STRING),
      new Column("updated_at", "updated_at", Variant.TIMESTAMP),};
    cols = addAdditionalColumn(cols);
    this.setOrderBy("id");
    this.createDataSet(cols);
  }

  /**
   * A load failure is only printed; the instance is still cached and returned.
   */
  public static synchronized ItemBarcode getInstance() {
    if (null == singleton) {
      singleton = new ItemBarcode();
      try {
        singleton.Load();
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
    return singleton;
  }

  /**
   * Matches on both item_id and slot; the first match is used.
   */
  public String getBarcode(Long item_id, Short idx) {
    DataRow resultRow = new DataRow(this.dataset);
    DataRow lookupRow = new DataRow(this.dataset, new String[]{"item_id", "idx"});
    BHelp.setLong2(lookupRow, "item_id", item_id);
    BHelp.setShort2(lookupRow, "idx", idx);
    if (this.dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
      return resultRow.getString("barcode");
    }
    return null;
  }

  /**
   * Returns the unit of the first row carrying this barcode.
   */
  public Long getUnitByBarCode(String barcode) {
    DataRow resultRow = new DataRow(this.dataset);
    DataRow lookupRow = new DataRow(this.dataset, new String[]{"barcode"});
    lookupRow.setString("barcode", barcode);
    if (this.dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
      return resultRow.getLong("unit");
    }
    return null;
  }

  /**
   * Tries slots 1, 2 and 3 in that order and returns the first non-empty barcode. For example,
   * slot 1 empty and slot 2 "X" returns "X"; slots above 3 are never checked.
   */
  public String getBarCodeByItemID(Long item_id) {
    String barcode = null;
    for (int i = 1; i <= 3; i++) {
      String barcodetmp = getBarcode(item_id, ((short) i));
      if (barcodetmp != null && barcodetmp.length() > 0) {
        barcode = barcodetmp;
        break;
      }
    }
    return barcode;
  }

  /**
   * Returns the item of the first row carrying this barcode.
   */
  public Long getItemIDByBarCode(String barcode) {
    DataRow readRow1 = new DataRow(this.dataset, "barcode");
    DataRow dataRow1 = new DataRow(this.dataset);
    readRow1.setString("barcode", barcode);
    if (this.dataset.lookup(readRow1, dataRow1, Locate.FIRST)) {
      return dataRow1.getLong("item_id");
    }
    return null;
  }
}
