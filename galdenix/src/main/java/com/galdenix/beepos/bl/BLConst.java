/*
 * Gathers constants used across the business layer: table column names, their display captions,
 * dialog result codes and two BigDecimal values. Nothing here holds state or needs setup.
 */
package com.galdenix.beepos.bl;

import java.math.BigDecimal;

/**
 * AUTO equals the literal code that BP.Default_Values writes into the code column of a new
 * partner.
 */
public class BLConst {
  /**
   * The constants up to VENDORID hold column names; the *_CAP constants below hold caption text.
   */
  public static final String AUTO = "AUTO";
  /**
   * A name constant pairs with the caption of the same name plus _CAP where one exists, so WHID
   * "Wh_ID" is shown as "Gd". TAXAMT, DISCAMT, both prices, both subtotals, CUSTID and VENDORID
   * have no caption.
   */
  public static final String WHID = "Wh_ID";
  public static final String ITEMID = "Item_ID";
  public static final String ITEMDESC = "ItemName";
  public static final String UNIT = "Unit";
  public static final String QTY = "Qty";
  public static final String QTYX = "QtyX";
  public static final String TAXID = "Tax_Code";
  public static final String TAXAMT = "TaxAmt";
  public static final String PID = "PID";
  public static final String DISCEXP = "DiscExp";
  public static final String DISCAMT = "DiscAmt";
  public static final String ACCID = "Acc_ID";
  public static final String PRJID = "Prj_ID";
  public static final String DEPTID = "Dept_ID";
  public static final String BASEPRICE = "BasePrice";
  public static final String LISTPRICE = "ListPrice";
  public static final String SUBTOTAL = "SubTotal";
  public static final String SUBTOTALTAX = "SubTotalTax";
  public static final String CUSTID = "CustID";
  public static final String VENDORID = "VendorID";

  public static final String WHID_CAP = "Gd";
  public static final String ITEMID_CAP = "Kode";
  public static final String ITEMDESC_CAP = "Nama Item";
  public static final String UNIT_CAP = "Satuan";
  public static final String QTY_CAP = "Qty";
  public static final String QTYX_CAP = "QtyX";
  public static final String TAXID_CAP = "Pajak";
  public static final String PID_CAP = "PID";
  public static final String DISCEXP_CAP = "Disc%";
  public static final String ACCID_CAP = "Acc#";
  public static final String PRJID_CAP = "Prj";
  public static final String DEPTID_CAP = "Dept";
  public static final String NOTE_CAP = "Catatan";
  public static final String ACC_WIP = "WIPINVENTORY";
  public static String getPRODUK(){return null;}
  /**
   * Dialog result codes with the same values as javax.swing.JOptionPane: YES 0, NO 1, CANCEL 2,
   * CLOSED -1.
   */
  public static final int YES_OPTION = 0;
  public static final int NO_OPTION = 1;
  public static final int CANCEL_OPTION = 2;
  public static final int CLOSED_OPTION = -1;
  /**
   * Shared BigDecimal constants; multiplying by MINUS flips the sign, e.g. 25 × -1 = -25.
   */
  public static final BigDecimal HUNDRED = new BigDecimal("100");
  /**
   * BigDecimal is immutable, so sharing these single instances cannot let one caller change the
   * value another sees.
   */
  public static final BigDecimal MINUS = new BigDecimal("-1");

  
}
