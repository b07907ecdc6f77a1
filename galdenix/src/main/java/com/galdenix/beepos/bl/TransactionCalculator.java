/*
 * Computes money fields for transaction datasets: per-line discounts, tax, base prices and
 * subtotals, splitting a quantity into unit levels, header totals and cash rounding of the header
 * total. Line methods read and write columns on the dataset's current row, such as listprice,
 * discamt, qty or qtysellin and tax_code. They get the tax expression and DPP factor from the Tax
 * singleton and unit data from ItemList. Tax and subtotal methods read discamt, and subtotal also
 * reads baseprice, so those columns must be filled first. The updateMaster methods fold each
 * line's old and new values into the header by delta, and sumDetail re-totals a column over all
 * rows. The class holds no state of its own beyond four string constants.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.util.BLConst;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class TransactionCalculator
{
    public static final String PURC = "PURC";
    public static final String PO = "PO";
    public static final String SALE = "SALE";
    public static final String DELI = "DELI";

    public TransactionCalculator() {
    }

    /**
     * Sets discamt on the current row from its discount expression, and does nothing when the
     * dataset has no rows. A null or empty discexp counts as no discount, so discamt is reset to
     * zero rather than keeping an old value.
     */
    public void discCalc(DataSet ds) {
        // cek row count apa null ato tidak
        if (ds.getRowCount() != 0) {
              // cek apa discexp mengandung null ato null
              if (!ds.isNull("discexp")
                  && ds.getString("discexp").length() > 0)
              {
                  // hitung disc dari discexp lalu simpan ke field discamt
                  ds.setBigDecimal("discamt",
                                   this.getDetailDiscAmt(ds));
              }
              else {
                  ds.setBigDecimal("discamt", BigDecimal.ZERO);
              }
        }
    }

    /**
     * Exclusive-tax shortcut, the same as taxCalc(ds, false), so the list price is treated as
     * already net of tax.
     */
    public void taxCalc(DataSet ds) {
      taxCalc(ds,false);
    }

    /**
     * Works out the per-unit tax on the current row into taxamt. The tax code's expression is
     * evaluated against a base of 1 and multiplied by 100 to give a percent, and the DPP
     * expression gives the taxable share of the price. With taxInc, the net price is first divided
     * by 100 plus percent times DPP to strip the tax out. Example, inclusive: listprice 110,
     * discamt 0, disc2amt 0, percent 10 and DPP 1 give 110 / 110 * 100 = 100 taxable and 100 * 10
     * / 100 = 10 tax; exclusive with listprice 100 gives the same 10.
     */
    public void taxCalc(DataSet ds,boolean taxInc)  {
        Long itemid = ds.getLong("item_id");

        //setting scale /decimal place
        MathContext mc = BLUtil.MC_FOUR;
        //check apa ada record pada dataset atau tidak
        if (ds.getRowCount() != 0) {
            // check apa tax_code mengandung nilai null atau tidak
            if (!ds.isNull("tax_code")) {
                // The item's purchase tax code is fetched here but written back only at the end,
                // after the tax has been worked out from the tax_code already in the row.
                String taxid = ItemList.getInstance().getPurcTaxCode(itemid);

                //manggil method di TAX.java
                String taxexp = Tax.getInstance().getExpr(ds.getString("tax_code"));
                //manggil method bits package
                BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
                multiply(BLConst.HUNDRED, mc);
                // Get Tax DPP
                String calcdpp = Tax.getInstance().getCalcDPP(ds.getString("tax_code"));
                // calcdppamt is used twice: in the inclusive divisor and as the multiplier on the
                // taxable amount, so a DPP of 1 taxes the whole net price.
                BigDecimal calcdppamt = BLUtil.eval(calcdpp);
                BigDecimal nettprice = ds.getBigDecimal("listprice").subtract(ds.getBigDecimal("discamt"), mc);
                BigDecimal pembilang = TaxPcn;
                BigDecimal penyebut;
                if (taxInc) {
                   // pajak inklusif
                   penyebut = BLConst.HUNDRED.add(TaxPcn.multiply(calcdppamt, mc),mc);
                } else {
                   // pajak eklusif
                   penyebut = BLConst.HUNDRED;
                }
                // disc2amt is taken off after the tax has been stripped from the price, so it
                // lowers the taxable base at its pre-tax value; the DPP factor is applied last.
                BigDecimal taxableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED,mc).subtract(ds.getBigDecimal("disc2amt")).multiply(calcdppamt, mc);
                penyebut = BLConst.HUNDRED;
                // This multiply has no MathContext, so taxamt keeps the full precision of
                // taxableamt times the rate and is not scaled here.
                BigDecimal taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

                // tax_code is replaced with the item's purchase tax code; taxamt stays as computed
                // from the code that was in the row on entry.
                ds.setString("tax_code", taxid);
                ds.setBigDecimal("taxamt", taxamt);
            }
            else {
                // A row without a tax code carries zero tax.
                ds.setBigDecimal("taxamt", BigDecimal.ZERO);
            }
        }
    }



    /**
     * Builds a new ItemExplode holding unit-level rows for one line. With split_qty, ItemList
     * breaks qtyDue into up to three unit quantities, and each nonzero one becomes a row with its
     * unit, conversion factor, and price times that factor, so price is the price of unit 1.
     * Example: if the split gives qty1 2, qty2 0 and qty3 1, with conv3 12 and price 5, two rows
     * are added: 2 of unit1 at conv 1 and price 5, and 1 of unit3 at conv 12 and price 60.
     */
    public ItemExplode itemExplode(DataSet ds, String type, BigDecimal qtyDue,
                               BigDecimal price, boolean split_qty) {

        ItemExplode itemexp = new ItemExplode();
        MathContext mc = BLUtil.MC_FOUR;

        Long itemid = ds.getLong("item_id");

        QtyExplode qtyexplode = ItemList.getInstance().getQtyExplode(ds.getLong("item_id"), qtyDue);

        // One DataRow is refilled on each pass; every branch rewrites the same five fields, so no
        // value from an earlier level carries into the next added row.
        DataRow row =new DataRow(itemexp.getDataSet());
          if (split_qty) {
              // The loop index picks the unit level. A zero quantity at that level hits continue,
              // so no row is added for it, and only the flag for the current level can be true.
              for (int j = 1 ; j <=3 ; j++) {
                  boolean satu=false;
                  boolean dua=false;
                  boolean tiga=false;

                  if (j==1) {
                      if (qtyexplode.getQty1().compareTo(BigDecimal.ZERO) != 0) {
                          satu = true;
                      }
                      else continue;
                  }
                  if (j==2) {
                      if (qtyexplode.getQty2().compareTo(BigDecimal.ZERO) != 0) {
                          dua = true;
                      }
                      else continue;
                  }
                  if (j==3) {
                      if (qtyexplode.getQty3().compareTo(BigDecimal.ZERO) != 0) {
                          tiga = true;
                      }
                      else continue;
                  }

                  if (satu) {
                      BHelp.setLong(row, "item_id", itemid);
                      row.setBigDecimal("qty", qtyexplode.getQty1());//qty1
                      BHelp.setLong(row, "unit",ItemList.getInstance().getUnit1(itemid));//unit1
                      row.setBigDecimal("conv",BigDecimal.ONE);//1
                      row.setBigDecimal("price",price);//price
                  }
                  if (dua) {
                      BHelp.setLong(row, "item_id", itemid);
                      row.setBigDecimal("qty", qtyexplode.getQty2());//qty2
                      BHelp.setLong(row, "unit", ItemList.getInstance().getUnit2(itemid));//unit2
                      row.setBigDecimal("conv", ItemList.getInstance().getConv2(itemid));//conv2
                      row.setBigDecimal("price",price.multiply(ItemList.getInstance().getConv2(itemid), mc));//price*conv2
                  }
                  if (tiga) {
                      BHelp.setLong(row, "item_id", itemid);
                      row.setBigDecimal("qty", qtyexplode.getQty3()); //qty3
                      BHelp.setLong(row,("unit"),ItemList.getInstance().getUnit3(itemid) );//unit3
                      row.setBigDecimal("conv",ItemList.getInstance().getConv3(itemid) );//conv3
                      row.setBigDecimal("price",price.multiply(ItemList.getInstance().getConv3(itemid), mc));//price*conv3
                  }

                  itemexp.getDataSet().addRow(row);
              }
          }
          else {
              // A zero qtyDue leaves the returned ItemExplode untouched. Otherwise the values go
              // straight into the current row of the ItemExplode dataset, with unit and conv
              // copied from the source line instead of being looked up.
              if (qtyDue.compareTo(BigDecimal.ZERO) != 0) {
                  BHelp.setLong(itemexp.getDataSet(), "item_id", itemid);
                  itemexp.getDataSet().setBigDecimal("qty",qtyDue);
                  BHelp.setLong2(itemexp.getDataSet(),"unit",ds,"unit");
                  itemexp.getDataSet().setBigDecimal("price",price);
                  itemexp.getDataSet().setBigDecimal("conv",ds.getBigDecimal("conv"));
              }
          }
        return itemexp;
    }

   /**
    * Stores baseprice, which is the list price with tax taken out when taxInc is set. Only the
    * part after the discount is divided by 100 plus percent times DPP; discamt is added back at
    * face value. Example: listprice 110, discamt 10, percent 10 and DPP 1 give penyebut 110, so
    * basePrice = 10 + 100 * (100 / 110), about 100.91, with the ratio rounded under MC_FOUR.
    * Without taxInc, baseprice is simply listprice. The inclusive path expects a row with a tax
    * code that Tax can resolve.
    */
   public void calcDetailBaseprice(DataSet dataSet,boolean taxInc) {
       // taxInc True artinya untuk harga termasuk tax (PPN)

        BigDecimal seratus =new BigDecimal(100);
        BigDecimal basePrice;

        if ( taxInc) {

                String taxexp = Tax.getInstance().
                        getExpr(dataSet.getString("tax_code"));

                //manggil method bits package
                BigDecimal TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(seratus);

                // Get Tax DPP
                String calcdpp = Tax.getInstance().getCalcDPP(dataSet.
                        getString("tax_code"));
                BigDecimal calcdppamt = BLUtil.eval(calcdpp);

                // penyebut untuk harga termasuk pajak
                BigDecimal penyebut = seratus.add(TaxPcn.multiply(calcdppamt, BLUtil.MC_FOUR));

                BigDecimal discamt= dataSet.getBigDecimal("discamt");
                BigDecimal hargaDisc = dataSet.getBigDecimal("listprice").subtract(discamt);

                // get value
                basePrice = discamt.add(hargaDisc.multiply(seratus.divide(penyebut,BLUtil.MC_FOUR)));

        } else {
                // kalau exclude tax maka basePrice = listPrice
                basePrice = dataSet.getBigDecimal("listprice");
        }

        dataSet.setBigDecimal("baseprice",basePrice);

   }

  /**
   * Like discCalc, but it also stores the line's discount total: totaldiscamt is the scaled
   * per-unit discamt times qty, so 5 off each of 3 units gives 15.
   */
  public void calcDetailDisc(DataSet ds) {
            // hitung disc dari discexp lalu akumulasi ke field totaldiscamt
        if (!ds.isNull("discexp")
            && ds.getString("discexp").length() > 0)
        {
            ds.setBigDecimal("discamt",
                             this.getDetailDiscAmt(ds));
            ds.setBigDecimal("totaldiscamt", BLUtil.setScaling(ds.getBigDecimal("discamt").multiply(ds.getBigDecimal("qty"))) );
        }
        else {
            ds.setBigDecimal("totaldiscamt", BigDecimal.ZERO);
            ds.setBigDecimal("discamt", BigDecimal.ZERO);
        }
  }

  /**
   * Evaluates the row's discount expression against listprice to get a per-unit discount. A result
   * equal to listprice, a full discount, is returned unscaled so that it still cancels the price
   * exactly; any other result goes through BLUtil.setScaling.
   */
  private BigDecimal getDetailDiscAmt(DataSet ds){
     BigDecimal discAmtFinal = BigDecimal.ZERO;
     BigDecimal listPrice = ds.getBigDecimal("listprice");

     //untuk menghindari 50000 yang asli tapi hasilnya 49999.999999999
     BigDecimal discAmt = BHelp.EvalDiscExp(listPrice,ds.getString("discexp"));
     if (listPrice.compareTo(discAmt) == 0){
       discAmtFinal = discAmt;
     }else{
       discAmtFinal = BLUtil.setScaling(discAmt);
     }
     return discAmtFinal;
  }

  /**
   * Same as calcDetailDisc, but the total is multiplied by qtysellin instead of qty, for rows that
   * keep the quantity in that column.
   */
  public void calcDetailConsDisc(DataSet ds) {
          // hitung disc dari discexp lalu akumulasi ke field totaldiscamt
      if (!ds.isNull("discexp")
          && ds.getString("discexp").length() > 0)
      {
          ds.setBigDecimal("discamt",
                           this.getDetailDiscAmt(ds));
          ds.setBigDecimal("totaldiscamt", BLUtil.setScaling(ds.getBigDecimal("discamt").multiply(ds.getBigDecimal("qtysellin"))) );
      }
      else {
          ds.setBigDecimal("totaldiscamt", BigDecimal.ZERO);
          ds.setBigDecimal("discamt", BigDecimal.ZERO);
      }
  }

  /**
   * Line-level form of taxCalc: the discounted unit price is multiplied by qty before the tax is
   * stripped, and totaldisc2amt is taken off the line's pre-tax amount. Results go to totaltaxamt,
   * its values at fisRate and excRate, taxableamt, and a per-unit taxamt. Example, exclusive:
   * listprice 100, discamt 10, qty 2, totaldisc2amt 0, percent 10 and DPP 1 give nettprice 180,
   * taxableamt 180, totaltaxamt 18 and per-unit taxamt 9; an excRate of 15000 gives
   * basetotaltaxamt 270000. Unlike taxCalc, tax_code is left as it is.
   */
  public void calcDetailTax(DataSet ds,boolean taxInc,BigDecimal fisRate,BigDecimal excRate) {
        Long itemid = ds.getLong("item_id");

        //setting scale /decimal place
        MathContext mc = BLUtil.MC_FOUR;
        //check apa ada record pada dataset atau tidak
        if (ds.getRowCount() != 0) {
            // check apa tax_code mengandung nilai null atau tidak
            if (!ds.isNull("tax_code")) {
                //manggil method di TAX.java
                String taxexp = Tax.getInstance().getExpr(ds.getString("tax_code"));
                //manggil method bits package
                BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
                multiply(BLConst.HUNDRED, mc);
                // Get Tax DPP
                String calcdpp = Tax.getInstance().getCalcDPP(ds.getString("tax_code"));
                BigDecimal calcdppamt = BLUtil.eval(calcdpp);
                BigDecimal pembilang = TaxPcn;
                BigDecimal penyebut;
                if (taxInc) {
                   // pajak inklusif
                   penyebut = BLConst.HUNDRED.add(TaxPcn.multiply(calcdppamt, mc),mc);
                } else {
                   // pajak eklusif
                   penyebut = BLConst.HUNDRED;
                }
                BigDecimal nettprice = ds.getBigDecimal("listprice").subtract(ds.getBigDecimal("discamt")).multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);                

                BigDecimal taxableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED,mc).subtract(ds.getBigDecimal("totaldisc2amt")).multiply(calcdppamt, mc);
                penyebut = BLConst.HUNDRED;
                BigDecimal taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));
                // taxamt yang perlu dibuat
                taxamt = BLUtil.setScaling(taxamt);
                ds.setBigDecimal("totaltaxamt", BLUtil.setScaling(taxamt));
                // Both base amounts read totaltaxamt back from the row, so it must be set on the
                // line above before these two.
                ds.setBigDecimal("basefistotaltaxamt", BLUtil.setScaling(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
                ds.setBigDecimal("basetotaltaxamt",    BLUtil.setScaling(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));
                ds.setBigDecimal("taxableamt",taxableamt);
                // A zero qty stores zero per-unit tax instead of dividing by zero; a non-null,
                // nonzero qty gets the scaled line tax divided by qty.
                if(!ds.isNull("qty") && (BigDecimal.ZERO.compareTo(ds.getBigDecimal("qty"))==0)){
                  ds.setBigDecimal("taxamt",BigDecimal.ZERO);
                }else if (!ds.isNull("qty") || (BigDecimal.ZERO.compareTo(ds.getBigDecimal("qty"))>0)){
                  ds.setBigDecimal("taxamt",taxamt.divide(ds.getBigDecimal("qty"),BLUtil.MC_FOUR));
                }
            }
            else {
                // With no tax code, all five tax columns are cleared, so a line that loses its
                // code keeps no old tax values.
                ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
                ds.setBigDecimal("basefistotaltaxamt", BigDecimal.ZERO);
                ds.setBigDecimal("basetotaltaxamt",    BigDecimal.ZERO);
                ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
                ds.setBigDecimal("taxamt", BigDecimal.ZERO);
            }
        }
    }

    /**
     * Same steps as calcDetailTax, but qtysellin is the quantity, and the totals are scaled with
     * setScalingTax and setScalingBaseTax instead of setScaling.
     */
    public void calcDetailConsTax(DataSet ds,boolean taxInc,BigDecimal fisRate,BigDecimal excRate) {
          Long itemid = ds.getLong("item_id");

          //setting scale /decimal place
          MathContext mc = BLUtil.MC_FOUR;
          //check apa ada record pada dataset atau tidak
          if (ds.getRowCount() != 0) {
              // check apa tax_code mengandung nilai null atau tidak
              if (!ds.isNull("tax_code")) {
                  //manggil method di TAX.java
                  String taxexp = Tax.getInstance().getExpr(ds.getString("tax_code"));
                  //manggil method bits package
                  BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
                  multiply(BLConst.HUNDRED, mc);
                  // Get Tax DPP
                  String calcdpp = Tax.getInstance().getCalcDPP(ds.getString("tax_code"));
                  BigDecimal calcdppamt = BLUtil.eval(calcdpp);
                  BigDecimal pembilang = TaxPcn;
                  BigDecimal penyebut;
                  if (taxInc) {
                     // pajak inklusif
                     penyebut = BLConst.HUNDRED.add(TaxPcn.multiply(calcdppamt, mc),mc);
                  } else {
                     // pajak eklusif
                     penyebut = BLConst.HUNDRED;
                  }
                  BigDecimal nettprice = ds.getBigDecimal("listprice").subtract(ds.getBigDecimal("discamt")).multiply(ds.getBigDecimal("qtysellin"), BLUtil.MC_FOUR);
                  BigDecimal taxableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED,mc).subtract(ds.getBigDecimal("totaldisc2amt")).multiply(calcdppamt, mc);
                  penyebut = BLConst.HUNDRED;
                  BigDecimal taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

                  // taxamt yang perlu dibuat
                  taxamt = BLUtil.setScaling(taxamt);
                  ds.setBigDecimal("totaltaxamt", BLUtil.setScalingTax(taxamt));
                  ds.setBigDecimal("basefistotaltaxamt", BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
                  ds.setBigDecimal("basetotaltaxamt",    BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));
                  ds.setBigDecimal("taxableamt",taxableamt);
                  // A zero qtysellin stores zero per-unit tax instead of dividing by zero.
                  if (BigDecimal.ZERO.compareTo(ds.getBigDecimal("qtysellin"))==0) {
                    ds.setBigDecimal("taxamt",BigDecimal.ZERO);
                  } else {
                    ds.setBigDecimal("taxamt",taxamt.divide(ds.getBigDecimal("qtysellin"),BLUtil.MC_FOUR));
                  }
              }
              else {
                  ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
                  ds.setBigDecimal("basefistotaltaxamt", BigDecimal.ZERO);
                  ds.setBigDecimal("basetotaltaxamt",    BigDecimal.ZERO);
                  ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
                  ds.setBigDecimal("taxamt", BigDecimal.ZERO);
              }
          }
      }

    /**
     * Same calculation as calcDetailTax, with the totals scaled by setScalingTax and
     * setScalingBaseTax as in calcDetailConsTax, for rows that carry an fa_id column.
     */
    public void calcDetailFATax(DataSet ds,boolean taxInc,BigDecimal fisRate,BigDecimal excRate) {
      Long faID = ds.getLong("fa_id");

          //setting scale /decimal place
          MathContext mc = BLUtil.MC_FOUR;
          //check apa ada record pada dataset atau tidak
          if (ds.getRowCount() != 0) {
              // check apa tax_code mengandung nilai null atau tidak
              if (!ds.isNull("tax_code")) {
                  //manggil method di TAX.java
                  String taxexp = Tax.getInstance().getExpr(ds.getString("tax_code"));
                  //manggil method bits package
                  BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
                  multiply(BLConst.HUNDRED, mc);
                  // Get Tax DPP
                  String calcdpp = Tax.getInstance().getCalcDPP(ds.getString("tax_code"));
                  BigDecimal calcdppamt = BLUtil.eval(calcdpp);
                  BigDecimal pembilang = TaxPcn;
                  BigDecimal penyebut;
                  if (taxInc) {
                     // pajak inklusif
                     penyebut = BLConst.HUNDRED.add(TaxPcn.multiply(calcdppamt, mc),mc);
                  } else {
                     // pajak eklusif
                     penyebut = BLConst.HUNDRED;
                  }
                  BigDecimal nettprice = ds.getBigDecimal("listprice").subtract(ds.getBigDecimal("discamt")).multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                  BigDecimal taxableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED,mc).subtract(ds.getBigDecimal("totaldisc2amt")).multiply(calcdppamt, mc);
                  penyebut = BLConst.HUNDRED;
                  BigDecimal taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

                  // taxamt yang perlu dibuat
                  taxamt = BLUtil.setScaling(taxamt);
                  ds.setBigDecimal("totaltaxamt", BLUtil.setScalingTax(taxamt));
                  ds.setBigDecimal("basefistotaltaxamt", BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
                  ds.setBigDecimal("basetotaltaxamt",    BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));
                  ds.setBigDecimal("taxableamt",taxableamt);
                  if (BigDecimal.ZERO.compareTo(ds.getBigDecimal("qty"))==0) {
                    ds.setBigDecimal("taxamt",BigDecimal.ZERO);
                  } else {
                    ds.setBigDecimal("taxamt",taxamt.divide(ds.getBigDecimal("qty"),BLUtil.MC_FOUR));
                  }
              }
              else {
                  ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
                  ds.setBigDecimal("basefistotaltaxamt", BigDecimal.ZERO);
                  ds.setBigDecimal("basetotaltaxamt",    BigDecimal.ZERO);
                  ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
                  ds.setBigDecimal("taxamt", BigDecimal.ZERO);
              }
          }
      }

  /**
   * Subtotal with an exchange rate of 1, so basesubtotal equals the scaled subtotal.
   */
  public void calcDetailSubtotal(DataSet dataSet) {
      calcDetailSubtotal(dataSet,BigDecimal.ONE);
  }

  /**
   * subtotal is qty times (baseprice minus discamt), scaled, and basesubtotal is that subtotal
   * times excRate. basesubtotal reads subtotal back from the row, so the order of the two sets
   * matters, and baseprice and discamt must already be filled. Example: qty 2, baseprice 100 and
   * discamt 10 give 180; an excRate of 15000 gives 2700000.
   */
  public void calcDetailSubtotal(DataSet dataSet,
                                 BigDecimal excRate)
  {
      dataSet.setBigDecimal("subtotal",
                              BLUtil.setScaling(dataSet.getBigDecimal("qty").multiply(
                                dataSet.getBigDecimal("baseprice").subtract(dataSet.getBigDecimal("discamt"))
                                                                         )
                             ));

      dataSet.setBigDecimal("basesubtotal",
                            BLUtil.setScaling(dataSet.getBigDecimal("subtotal").multiply(excRate, BLUtil.MC_FOUR))
                            );
  }

  /**
   * Same as calcDetailSubtotal, with qtysellin as the quantity.
   */
  public void calcDetailConsSubtotal(DataSet dataSet,
                                 BigDecimal excRate)
  {
      dataSet.setBigDecimal("subtotal",
                              BLUtil.setScaling(dataSet.getBigDecimal("qtysellin").multiply(
                                dataSet.getBigDecimal("baseprice").subtract(dataSet.getBigDecimal("discamt"))
                                                                         )
                             ));

      dataSet.setBigDecimal("basesubtotal",
                            BLUtil.setScaling(dataSet.getBigDecimal("subtotal").multiply(excRate, BLUtil.MC_FOUR))
                            );
  }

  /**
   * Keeps the header subtotal in step with one line by swapping the line's old value for its new
   * one, without re-summing every row. A null old value, as for a new line, and a null new value,
   * as for a removed line, both count as zero. Example: a header at 500 whose line changes from
   * 180 to 200 becomes 520.
   */
  public void updateMasterTotal(DataSet dataSet,
                                BigDecimal oldValue, BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("subtotal",
                          dataSet.getBigDecimal("subtotal").subtract(oldValue).
                          add(newValue));
  }

  /**
   * Same delta update, applied to basesubtotal.
   */
  public void updateMasterBaseTotal(DataSet dataSet,
                                    BigDecimal oldValue, BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("basesubtotal",
                          dataSet.getBigDecimal("basesubtotal").subtract(
        oldValue).
                          add(newValue));
  }

  /**
   * Same delta update, applied to the header taxamt.
   */
  public void updateMasterTax(DataSet dataSet,
                              BigDecimal oldValue, BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("taxamt",
                          dataSet.getBigDecimal("taxamt").subtract(oldValue).add(newValue));
  }
    /**
     * Same delta update, applied to basefistaxamt.
     */
    public void updateMasterBaseFTax(DataSet dataSet,
                                 BigDecimal oldValue, BigDecimal newValue) {
      if (oldValue == null) {
        oldValue = BigDecimal.ZERO;
      }
      if (newValue == null) {
        newValue = BigDecimal.ZERO;
      }
      dataSet.setBigDecimal("basefistaxamt",
                            dataSet.getBigDecimal("basefistaxamt").subtract(oldValue).add(newValue));
    }
  /**
   * Same delta update, applied to basetaxamt.
   */
  public void updateMasterBaseTax(DataSet dataSet,
                                  BigDecimal oldValue, BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("basetaxamt",
                          dataSet.getBigDecimal("basetaxamt").subtract(oldValue).
                          add(newValue));
  }

  /**
   * Adds up columnName over every row and returns zero for an empty dataset. The current row is
   * bookmarked, and while the cursor walks the rows the transaction has bypass on and dataset
   * events off. The finally block turns events back on, returns to the bookmarked row and clears
   * bypass, even if the loop throws.
   */
  public BigDecimal sumDetail(BTrans trans, DataSet dataSet, String columnName) {
    BigDecimal retval = BigDecimal.ZERO;
    int bookmark = dataSet.getRow();
    try {
      trans.setBypass(true);
      trans.enableDataSetEvents(false);
      int rowCount = dataSet.getRowCount();
      for (int i = 0; i < rowCount; i++) {
        dataSet.goToRow(i);
        retval = retval.add(dataSet.getBigDecimal(columnName));
      }
    }
    finally {
      trans.enableDataSetEvents(true);
      dataSet.goToRow(bookmark);
      trans.setBypass(false);
    }
    return retval;
  }

  /**
   * Adds tax to a pre-tax price: listPrice plus listPrice times DPP times percent over 100.
   * Example: 100 with percent 10 and DPP 1 gives 110. A null or empty taxid returns listPrice
   * unchanged.
   */
  public BigDecimal getPriceWithTax(BigDecimal listPrice, String taxid){
    BigDecimal retval = listPrice;
    if ((taxid != null) && (taxid.length() > 0)) {
      String taxexp = Tax.getInstance().getExpr(taxid);

      MathContext mc = BLUtil.MC_FOUR;

      BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
          multiply(BLConst.HUNDRED, mc);

      String calcdpp = Tax.getInstance().getCalcDPP(taxid);
      BigDecimal calcdppamt = BLUtil.eval(calcdpp);
      BigDecimal pembilang = TaxPcn;
      BigDecimal penyebut = BLConst.HUNDRED;

      retval = listPrice.add(listPrice.multiply(calcdppamt,mc).multiply(pembilang.divide(
          penyebut, mc),mc));
    }
    return retval;
  }

  /**
   * Inverse of getPriceWithTax: multiplies by 100 over (100 plus percent times DPP). Example: 110
   * with percent 10 and DPP 1 gives 110 * (100 / 110), about 100, with the ratio rounded under
   * MC_FOUR. A null or empty taxid returns the price unchanged.
   */
  public BigDecimal getPriceBeforeTax(BigDecimal taxincPrice, String taxid){
    //mencari value beforetax
    BigDecimal retval = taxincPrice;
    if ((taxid != null) && (taxid.length() > 0)) {
      //manggil method di TAX.java
      String taxexp = Tax.getInstance().getExpr(taxid);
      //setting scale /decimal place
      MathContext mc = BLUtil.MC_FOUR;
      //manggil method bits package
      BigDecimal TaxPcn = BHelp.EvalDiscExp(new BigDecimal(1), taxexp).
          multiply(BLConst.HUNDRED, mc);

      // Get Tax DPP
      String calcdpp = Tax.getInstance().getCalcDPP(taxid);
      BigDecimal calcdppamt = BLUtil.eval(calcdpp);
      BigDecimal penyebut = BLConst.HUNDRED.add(TaxPcn.multiply(calcdppamt, mc), mc);
      BigDecimal pembilang = BLConst.HUNDRED;

      //retval taxincPrice
      retval = taxincPrice.multiply(pembilang.divide(penyebut, mc),mc);
    }
    return retval;
  }

  /**
   * Rounds the header total to a multiple of ten raised to the length of roundDigits; only that
   * length is used, not the characters. Rounding runs only when it is enabled, roundDigits is
   * non-empty, the master has a rounding column and total is above zero. When the rounded total
   * differs, total is replaced and basetotal is recomputed from it. The difference is written to
   * rounding at the end, zero when nothing was rounded, and an exception inside the try is printed
   * without stopping that final write.
   */
  public void setRoundDigit(DataSet dataSetMaster,
                            boolean isRoundEnable,
                            String roundDigits,
                            BigDecimal roundBelow)
  {
      BigDecimal rounding = BigDecimal.ZERO;
      try {
        if (isRoundEnable && (roundDigits != null) && (roundDigits.length() > 0)) {
              // The null check on hasColumn decides whether the master has a rounding column;
              // without one, total is left alone.
              if ( dataSetMaster.hasColumn("rounding")!=null){
                BigDecimal total = dataSetMaster.getBigDecimal("total");

                if (total.compareTo(BigDecimal.ZERO) > 0) {
                  BigDecimal totalRound = getRoundingTotal(total,
                      roundDigits.length(),
                      roundBelow);
                  // rounding is a signed adjustment: positive when the total was rounded up,
                  // negative when it was rounded down.
                  rounding = totalRound.subtract(total);

                  if (rounding.compareTo(BigDecimal.ZERO) != 0) {
                    dataSetMaster.setBigDecimal("total", totalRound);
                    // basetotal reads total back after the update, so it reflects the rounded
                    // figure times excrate.
                    dataSetMaster.setBigDecimal("basetotal",
                        BLUtil.setScaling(dataSetMaster.
                                          getBigDecimal("total").
                                          multiply(dataSetMaster.
                        getBigDecimal("excrate"),
                        BLUtil.MC_FOUR)));
                  }
                }
            }
        }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      if ( dataSetMaster.hasColumn("rounding")!=null){
        dataSetMaster.setBigDecimal("rounding", rounding);
      }
  }

  /**
   * Menghitung nilai rounding
   * @param total nilai yang mau dirounding
   * @param roundDigits jumlah digit rounding
   * @param minRound nilai minimum untuk round up
   * @return jumlah setelah round
   */
  private BigDecimal getRoundingTotal(BigDecimal total, int roundDigits,
                                              BigDecimal minRound) {
    // Uses two views of total. The last roundDigits digits of total, rounded half-up to a whole
    // number, decide the direction, while the remainder of the unrounded total by the divider is
    // what gets removed, so any cents go too.
    BigDecimal totalRound = BigDecimal.ZERO;

    // set nilai decimal menjadi 0
    BigDecimal totalRoundDecimal = total.setScale(0, RoundingMode.HALF_UP);
    // ubah format dari decimal ke string
    String totalRoundDecimalString = totalRoundDecimal.toPlainString();
    // digit terakhir dari total yang sudah dibulatkan
    BigDecimal totalLastRoundDigits = BigDecimal.ZERO;
    // kalau total yang sudah dibulatkan tidak nol
    if (!totalRoundDecimalString.equals("0")) {
      // kalau jumlah digit lebih panjang dari jumlah digit rounding
      if (totalRoundDecimalString.length() > roundDigits) {
        // ambil digit terakhir sejumlah digit rounding
        totalLastRoundDigits = new BigDecimal(totalRoundDecimalString.substring(totalRoundDecimalString.length() -
            roundDigits,
            totalRoundDecimalString.length()));
      }
      else { // kalau tidak
        // ambil semua digit
        totalLastRoundDigits = new BigDecimal(totalRoundDecimalString);
      }
    }
    // bikin pembagi
    BigDecimal divider = new BigDecimal(intToString(1, roundDigits));
    // hitung sisa
    BigDecimal totalRemainder = total.remainder(divider);

    // cek apakah digit terakhir lebih besar dari minimum rounding
    if (totalLastRoundDigits.compareTo(minRound) > 0) {
      // Strictly above minRound rounds up by one divider, and equal to it rounds down. Example
      // with roundDigits 2 and minRound 50: total 12345.67 gives last digits 46 from 12346 and
      // remainder 45.67, so 12300.00; total 12375.20 gives 75 and remainder 75.20, so 12400.00.
      totalRound = total.subtract(totalRemainder).add(divider);
    }
    else {
      totalRound = total.subtract(totalRemainder);
    }

    return totalRound;
  }

  /**
   * Appends zeros until the string is longer than digits, so a one-digit num ends up followed by
   * exactly digits zeros: intToString(1, 2) is "100" and a digits of 0 gives "1". This makes the
   * divider 10 to the power of digits.
   */
  private String intToString(int num, int digits) {
    // create variable to be filled with the result
    String output = Integer.toString(num);
    // now loop repeatedly adding zeros until the string
    // is long enough
    while (output.length() <= digits) {
      output = output + "0";
    }
    // return the string with the correct number of 0's
    return output;
  }
}
