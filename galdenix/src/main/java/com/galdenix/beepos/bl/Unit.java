/*
 * Holds per-item units, each row giving an item, a slot index 1 to 3, a unit label and a
 * conversion factor. Lookups match rows on item_id and idx. getQtyDesc and getQtyExplode both
 * split a quantity in base units into whole larger units, dividing first by the slot 3 factor and
 * then by the slot 2 factor. The remainder is left in the base unit. The text form and the
 * QtyExplode form differ in how they treat a quantity that equals a factor exactly.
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

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.openide.util.Exceptions;

public class Unit extends BTable implements Locatable {

  /**
   * Unlike the other tables here, this singleton is built with new, not registered with
   * InstanceMgr, and nothing in this class clears it.
   */
  private static Unit singleton;
  
  public Unit() {
    super(BDM.getDefault(), "unit", "id", "");
    Column col[] = new Column[] {
             new Column("id","id",  Variant.LONG),
             new Column("item_id","item_id", Variant.LONG),
             new Column("idx","idx",   Variant.SHORT),
             new Column("unit","unit", Variant.STRING),
             new Column("conv", "conv", Variant.BIGDECIMAL),
             new Column("updated_at","updated_at", Variant.TIMESTAMP)

    };
    col = addAdditionalColumn(col);
    setOrderBy("item_id");
    createDataSet(col);
    dataset.open();
  }

  public synchronized static Unit getInstance() {
    if (null == singleton) {
      singleton = new Unit();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
    return singleton;
  }

  public String getUnitDesc(Long id) {
    return find("id", id, "unit");
  }

  /**
   * Looks up by the unit row's own id; an unknown id gives a factor of 1, not null.
   */
  public BigDecimal getConv(Long id) {
    DataRow result = new DataRow(dataset);
    DataRow f = new DataRow(dataset, new String[] {"id"});
    BHelp.setLong2(f, "id", id);
    if (dataset.lookup(f, result, Locate.FIRST)) {
      return result.getBigDecimal("conv");
    }
    return BigDecimal.ONE;
  }
  
  public Long getUnit1ID(Long item_id){
    return getUnitID(item_id,(short)1);
  }
  
  public Long getUnit2ID(Long item_id){
    return getUnitID(item_id,(short)2);
  }
  
  public Long getUnit3ID(Long item_id){
    return getUnitID(item_id,(short)3);
  }

  public String getUnit1Desc(Long item_id) {
    return getUnitDesc(item_id, (short)1);
  }

  public String getUnit2Desc(Long item_id) {
    return getUnitDesc(item_id, (short)2);
  }

  public String getUnit3Desc(Long item_id) {
    return getUnitDesc(item_id, (short)3);
  }

  public BigDecimal getUnit2Conv(Long item_id) {
    return getUnitConv(item_id, (short)2);
  }

  public BigDecimal getUnit3Conv(Long item_id) {
    return getUnitConv(item_id, (short)3);
  }

  /**
   * Returns null when the item has no row for that slot.
   */
  public String getUnitDesc(Long item_id, Short idx) {

    DataRow result = new DataRow(dataset);
    DataRow f = new DataRow(dataset, new String[] {"item_id", "idx"});

    BHelp.setLong2(f, "item_id", item_id);
    BHelp.setShort2(f, "idx", idx);

    if (dataset.lookup(f, result, Locate.FIRST)) {
      return result.getString("unit");
    }
    return null;

  }
  
  public Long getUnitID(Long item_id, Short idx) {

    DataRow result = new DataRow(dataset);
    DataRow f = new DataRow(dataset, new String[] {"item_id", "idx"});

    BHelp.setLong2(f, "item_id", item_id);
    BHelp.setShort2(f, "idx", idx);

    if (dataset.lookup(f, result, Locate.FIRST)) {
      return result.getLong("id");
    }
    return null;
  }
  

  /**
   * Missing slots give a factor of 1, so callers that divide by it never see null.
   */
  public BigDecimal getUnitConv(Long item_id, Short idx) {

    DataRow result = new DataRow(dataset);
    DataRow f = new DataRow(dataset, new String[] {"item_id", "idx"});

    BHelp.setLong2(f, "item_id", item_id);
    BHelp.setShort2(f, "idx", idx);

    if (dataset.lookup(f, result, Locate.FIRST)) {
      return result.getBigDecimal("conv");
    }
    return BigDecimal.ONE;
  }

  /**
   * True if the item has a unit row in any slot.
   */
  private boolean isExist(Long item_id) {

    DataRow f = new DataRow(dataset, new String[] {"item_id"});
    DataRow result = new DataRow(dataset);

    BHelp.setLong2(f, "item_id", item_id);

    return dataset.lookup(f, result, Locate.FIRST);
  }

  /**
   * Returns null for an item with no unit rows; otherwise builds a text such as, with box = 12 and
   * carton = 144, qty -300 giving "-2 carton, 1 box": 300 / 144 = 2 with 12 left, 12 / 12 = 1 with
   * 0 left, and a zero remainder adds no base-unit part.
   */
  public String getQtyDesc(Long item_id, BigDecimal qty1) {

    if (!isExist(item_id))
      return null;

    StringBuilder buff = new StringBuilder();
    String minus = "";

    // qty1 must not be null once the item exists, or abs throws NullPointerException.
    BigDecimal tmp = qty1.abs();
    String L_Unit1 = getUnit1Desc(item_id);
    String L_Unit2 = getUnit2Desc(item_id);
    String L_Unit3 = getUnit3Desc(item_id);
    BigDecimal L_conv2 = getUnit2Conv(item_id);
    BigDecimal L_conv3 = getUnit3Conv(item_id);

    if (qty1.compareTo(BigDecimal.ZERO) < 0) {
      minus = "-";
    }

    // A zero quantity prints as "0" plus the slot 1 label, with no minus sign.
    if (tmp.compareTo(BigDecimal.ZERO) == 0) {
      buff.append("0 ").append(L_Unit1);
    } else {

      // Slot 3 is used only if it has a label, a non-zero factor and the quantity reaches at least
      // one whole unit; >= means exactly 144 gives "1 carton".
      if (L_Unit3 != null && !L_Unit3.equalsIgnoreCase("")
              && tmp.compareTo(L_conv3) >= 0
              && L_conv3.compareTo(BigDecimal.ZERO) != 0) {

        // Scale 0 with DOWN keeps only whole units; the remainder goes on to the next smaller
        // unit.
        BigDecimal hasilbagi = tmp.divide(L_conv3, 0, RoundingMode.DOWN);
        tmp = tmp.subtract(hasilbagi.multiply(L_conv3));
        buff.append(hasilbagi.toPlainString()).append(" ").append(L_Unit3);
      }


      if (L_Unit2 != null && !L_Unit2.equalsIgnoreCase("")
              && tmp.compareTo(L_conv2) >= 0
              && L_conv2.compareTo(BigDecimal.ZERO) != 0) {

        BigDecimal hasilbagi = tmp.divide(L_conv2, 0, RoundingMode.DOWN);
        tmp = tmp.subtract(hasilbagi.multiply(L_conv2));
        if (buff.length() > 0) {
          buff.append(", ");
        }

        buff.append(hasilbagi.toPlainString()).append(" ").append(L_Unit2);
      }

      // Any fractional or leftover base quantity is printed with trailing zeros stripped, so 2.50
      // shows as 2.5.
      if (tmp.compareTo(BigDecimal.ZERO) !=0) {
        if (buff.length() > 0) {
          buff.append(", ");
        }
        buff.append(tmp.stripTrailingZeros().toPlainString()).append(" ").append(L_Unit1);

      }
    }

    return minus + buff.toString();
  }
  
  /**
   * Same split as getQtyDesc, but filled into QtyExplode fields, each negated when the input is
   * negative, and zero input goes through reset.
   */
  public QtyExplode getQtyExplode(Long item_id, BigDecimal qty1) {
    
     if (!isExist(item_id))
      return null;

    QtyExplode qtyexplode = new QtyExplode();
    BigDecimal tmp = qty1.abs();
    
    if (qty1.compareTo(BigDecimal.ZERO) < 0) {
      qtyexplode.minus = true;
    }
    
    String unit2 = getUnit2Desc(item_id);
    String unit3 = getUnit3Desc(item_id);
    BigDecimal conv2 = getUnit2Conv(item_id);
    BigDecimal conv3 = getUnit3Conv(item_id);

    if (tmp.compareTo(BigDecimal.ZERO) == 0) {      
      qtyexplode.reset();
    } else {
      
      // Strict >, unlike getQtyDesc: a quantity equal to the factor, such as exactly 144, stays in
      // the smaller units instead of becoming 1 carton.
      if(unit3 != null && !unit3.equalsIgnoreCase("") && tmp.compareTo(conv3) > 0
              && conv3.compareTo(BigDecimal.ZERO) != 0){
         BigDecimal hasilbagi = tmp.divide(conv3, 0, RoundingMode.DOWN);
         tmp = tmp.subtract(hasilbagi.multiply(conv3));
         qtyexplode.qty3 = hasilbagi;
         if (qtyexplode.minus) {
            qtyexplode.qty3 = qtyexplode.qty3.negate();
         }
      }
      
      if(unit2 != null && !unit2.equalsIgnoreCase("") && tmp.compareTo(conv2) > 0
              && conv2.compareTo(BigDecimal.ZERO) != 0){
         BigDecimal hasilbagi = tmp.divide(conv2, 0, RoundingMode.DOWN);
         tmp = tmp.subtract(hasilbagi.multiply(conv2));
         qtyexplode.qty2 = hasilbagi;
         if (qtyexplode.minus) {
            qtyexplode.qty2 = qtyexplode.qty2.negate();
         }
      }
      
      // Fields for slots that took nothing are left as QtyExplode set them.
      if(tmp.compareTo(BigDecimal.ZERO) != 0){
         qtyexplode.qty1 = tmp.stripTrailingZeros();
         if (qtyexplode.minus) {
            qtyexplode.qty1 = qtyexplode.qty1.negate();
         }
      }
    }

    return qtyexplode;
  }
}
