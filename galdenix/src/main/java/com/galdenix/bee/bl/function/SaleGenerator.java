/*
 * Generates a batch of sales by cloning template rows already held in the Sale, SaleD and SaleCRcv
 * datasets. The constructor first finds the open cashier session, a non-draft sale of that
 * session, its first detail row and its CASH receipt, and fails with an error dialog and
 * IllegalStateException if the session or sale is missing. Each loop pass takes a new number from
 * the ftransnoget function and adds a header, a random number of one-unit lines at level 0 prices,
 * and a receipt for their sum. The fields carry the pass counter and the grand total, which is
 * added to the session before all four datasets are saved.
 */
package com.galdenix.bee.bl.function;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.PrcList;
import com.galdenix.bee.bl.Sale;
import com.galdenix.bee.bl.SaleCRcv;
import com.galdenix.bee.bl.SaleD;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.util.concurrent.ThreadLocalRandom;

import org.openide.util.Exceptions;

public class SaleGenerator {

    /**
     * Number of the open cashier session found in the constructor; stays null when no session row
     * has iscollect false.
     */
    String possesno = null;
    /**
     * One-based number of the sale being generated; the loop runs while it is at most salecount,
     * so salecount 3 gives passes 1, 2 and 3.
     */
    Integer vtransaksi = 1;
    /**
     * Sum of all generated sale totals, added to the session's totin and endbal at the end.
     */
    BigDecimal totin = BigDecimal.ZERO;

    /**
     * Returns a whole number from min to max inclusive: with min 2 and max 4, Math.random() times
     * 3 lies in [0, 3), plus 2 lies in [2, 5), and the int cast truncates this to 2, 3 or 4.
     */
    public static int getRandomDoubleBetweenRange(Integer min, Integer max) {

        return (int) ((Math.random() * ((max - min) + 1)) + min);
    }

    public SaleGenerator(Integer salecount, Integer minitem, Integer maxitem) {
        
        Sale sale = Sale.getInstance();
        SaleD saled = SaleD.getInstance();
        SaleCRcv rcv = SaleCRcv.getInstance();
        Posses poss = Posses.getInstance();
        DataRow lookupRow;

        DataSet dsPoss = poss.getDataSet();
        // The first session row whose iscollect is false is taken as the open session.
        lookupRow = new DataRow(dsPoss, new String[]{"iscollect"});
        lookupRow.setBoolean("iscollect", false);
        if (dsPoss.locate(lookupRow, Locate.FIRST)) {
            possesno = dsPoss.getString("possesno");
        }
        if(possesno == null){
            new DlgError("Buka kasir dulu!!");
            throw new IllegalStateException("error");
        }
        
        DataSet dsSale = sale.getDataSet();
        DataRow resultSaleRow = null;
        // The template sale must belong to that session and not be a draft; its values seed every
        // generated header.
        lookupRow = new DataRow(dsSale, new String[]{"possesno", "isdraft"});
        lookupRow.setString("possesno", possesno);
        lookupRow.setBoolean("isdraft", false);
        if (dsSale.locate(lookupRow, Locate.FIRST)) {
            resultSaleRow = new DataRow(dsSale);
            dsSale.copyTo(resultSaleRow);
        }
        if(resultSaleRow == null){
            new DlgError("Buat 1 penjualan dulu!!");
            throw new IllegalStateException("error");
        }
        
        DataSet dsSaleD = saled.getDataSet();
        // Starts as a copy of whatever row dsSaleD is on, so when the template sale has no detail
        // rows, that current row becomes the line template.
        DataRow resultSaleDRow = new DataRow(dsSaleD);
        dsSaleD.copyTo(resultSaleDRow);
        lookupRow = new DataRow(dsSaleD, new String[]{"saleno"});
        lookupRow.setString("saleno", resultSaleRow.getString("saleno"));
        if (dsSaleD.locate(lookupRow, Locate.FIRST)) {
            resultSaleDRow = new DataRow(dsSaleD);
            dsSaleD.copyTo(resultSaleDRow);
        }
        
        DataSet dsRcv = rcv.getDataSet();
        // Like the line template, this starts from the current receipt row and is replaced only if
        // a CASH receipt for the template sale is found.
        DataRow resultRcvRow = new DataRow(dsRcv);
        dsRcv.copyTo(resultRcvRow);
        lookupRow = new DataRow(dsRcv, new String[]{"saleno", "rcvtype"});
        lookupRow.setString("saleno", resultSaleRow.getString("saleno"));
        lookupRow.setString("rcvtype", "CASH");
        if (dsRcv.locate(lookupRow, Locate.FIRST)) {
            resultRcvRow = new DataRow(dsRcv);
            dsRcv.copyTo(resultRcvRow);
        }
        if(resultRcvRow == null){
            new DlgError("Buat 1 pembayaran CASH dulu!!");
            throw new IllegalStateException("error");
        }
        
        DataSet dsUnit = Unit.getInstance().getDataSet();
        DataSet dsPrc = PrcList.getInstance().getDataSet();
        
        // Both flags are set for the whole generation and cleared only after the final saves.
        sale.setBypass(true);
        saled.setBypass(true);
        while (vtransaksi <= salecount) {
            
            String saleno = null;
            // The number comes from ftransnoget, keyed by SALE, today's date and the branch.id and
            // cashier.id system properties; a missing or non-numeric property makes Long.valueOf
            // throw, which, like any other failure here, ends generation with
            // IllegalStateException.
            H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
            try {
                ftransnoget.execute("SALE", BHelp.getCurrentDate_SQL(),
                        Long.valueOf(System.getProperty("branch.id")),
                        Long.valueOf(System.getProperty("cashier.id")));
                saleno = ftransnoget.getValue().toString();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                throw new IllegalStateException("error");
            }
            if(saleno == null){
                new DlgError("Saleno null!!");
                throw new IllegalStateException("error");
            }
            
            // The header clones the template sale and replaces only its number and dates; totals
            // are filled in after the lines are added.
            DataRow drSale = new DataRow(dsSale);
            resultSaleRow.copyTo(drSale);
            drSale.setString("saleno", saleno);
            drSale.setDate("saledate", BHelp.getCurrentDate_SQL());
            drSale.setTimestamp("crtdate", BHelp.getCurrentDateTime());
            drSale.setTimestamp("upddate", BHelp.getCurrentDateTime());
            dsSale.addRow(drSale);
            
            // Line numbers restart at 1 for each sale, and the total restarts at zero.
            Short saledno = 1;
            BigDecimal total = BigDecimal.ZERO;

            DataSet dsItem = ItemList.getInstance().getDataSet();

            // The line count is drawn from minitem to maxitem inclusive, so 1 and 3 give 1, 2 or 3
            // lines; nextInt throws if minitem exceeds maxitem.
            int randomLengthItem = ThreadLocalRandom.current().nextInt(minitem, maxitem + 1);
            for (int i = 0; i < randomLengthItem; i++) {

                // rows are zero-based
                int randomRowItem = ThreadLocalRandom.current().nextInt(0, dsItem.getRowCount());

                // nextInt(0, rowCount) throws when the item list is empty, and the same item may
                // be picked more than once in one sale.
                dsItem.goToRow(randomRowItem);

                String itemid = dsItem.getString("itemid");
                String unit = null;
                BigDecimal price = null;

                lookupRow = new DataRow(dsPrc, new String[]{"itemid", "prclvlid"});
                lookupRow.setString("itemid", itemid);
                lookupRow.setString("prclvlid", "0");
                // The price is price1 of the item's level 0 price row; an item without one is sold
                // at 10 and reported on standard output.
                if (dsPrc.locate(lookupRow, Locate.FIRST)) {
                    price = dsPrc.getBigDecimal("price1");
                }
                if(price == null){
                    price = BigDecimal.TEN;
                    System.out.println(String.format("%s price null!!", itemid));
                }
                
                lookupRow = new DataRow(dsUnit, new String[]{"itemid","idx"});
                lookupRow.setString("itemid", itemid);
                lookupRow.setShort("idx", (short)1);
                // The unit is taken from the item's unit row with idx 1.
                if (dsUnit.locate(lookupRow, Locate.FIRST)) {
                    unit = dsUnit.getString("unit");
                }
                if(unit == null){
                    System.out.println(String.format("%s unit null!!", itemid));
                    // Without such a unit the line loop stops for this sale and keeps the lines
                    // and total gathered so far, so a sale can end with zero lines.
                    break;
                }

                // Each line clones the template line and sets quantity 1 and conversion 1, so
                // every price and subtotal column receives the same price.
                DataRow drSaleD = new DataRow(dsSaleD);
                resultSaleDRow.copyTo(drSaleD);
                drSaleD.setString("saleno", saleno);
                drSaleD.setShort("saledno", saledno);
                drSaleD.setString("itemid", itemid);
                drSaleD.setString("itemdesc", dsItem.getString("itemdesc"));
                drSaleD.setBigDecimal("qty", BigDecimal.ONE);
                drSaleD.setString("unit", unit);
                drSaleD.setBigDecimal("conv", BigDecimal.ONE);
                drSaleD.setBigDecimal("baseprice", price);
                drSaleD.setBigDecimal("listprice", price);
                drSaleD.setBigDecimal("subtotal", price);
                drSaleD.setBigDecimal("basesubtotal", price);
                dsSaleD.addRow(drSaleD);
                
                // Example: lines priced 5000 and 7500 give a total of 12500 and leave saledno at 3
                // after the loop.
                total = total.add(price);
                saledno++;
            }

            // The new header is located again by its number so that its four total columns receive
            // the summed line prices.
            lookupRow = new DataRow(dsSale, new String[]{"saleno"});
            lookupRow.setString("saleno", saleno);
            if (dsSale.locate(lookupRow, Locate.FIRST)) {
                dsSale.setBigDecimal("subtotal", total);
                dsSale.setBigDecimal("basesubtotal", total);
                dsSale.setBigDecimal("total", total);
                dsSale.setBigDecimal("basetotal", total);
                dsSale.setTimestamp("upddate", BHelp.getCurrentDateTime());
            }
            
            // Exactly one receipt is made per sale, cloned from the CASH template, with rcvamt
            // equal to the sale total.
            DataRow drRcv = new DataRow(dsRcv);
            resultRcvRow.copyTo(drRcv);
            drRcv.setString("saleno", saleno);
            drRcv.setBigDecimal("rcvamt", total);
            dsRcv.addRow(drRcv);
            
            System.out.println(String.format("%s done!",vtransaksi));
            vtransaksi++;
            totin = totin.add(total);
        }
        
        // Example: two sales of 12500 and 8000 make totin 20500, which is added to both the
        // session's totin and its endbal.
        lookupRow = new DataRow(dsPoss, new String[]{"possesno"});
        lookupRow.setString("possesno", possesno);
        if (dsPoss.locate(lookupRow, Locate.FIRST)) {
            dsPoss.setBigDecimal("totin", dsPoss.getBigDecimal("totin").add(totin));
            dsPoss.setBigDecimal("endbal", dsPoss.getBigDecimal("endbal").add(totin));
        }
        // All added rows and the session update are saved here, only after the loop has finished.
        dsSale.saveChanges();
        dsSaleD.saveChanges();
        dsRcv.saveChanges();
        dsPoss.saveChanges();
        sale.setBypass(false);
        saled.setBypass(false);
    }
    
}
