/*
 * Generates a batch of test sales by copying an existing sale, its first detail line and its cash
 * receipt, all taken from the first cashier session whose iscollect is false. The constructor does
 * all the work. It first finds the template rows. Then, for each of salecount transactions, it
 * takes a new number from the ftransnoget function, adds a header, adds between minitem and
 * maxitem random one-unit item lines priced from price level 1, writes their sum into the header
 * and adds a matching receipt. The sum of all totals is added to the session before the sale,
 * detail, receipt and session datasets are saved in that order.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.util.concurrent.ThreadLocalRandom;

import org.openide.util.Exceptions;

public class SaleGenerator {

    /**
     * Id of the matched session row; if it stays null, generation aborts before any row is added.
     */
    private Long posses_id = null;
    /**
     * One-based counter of the transaction being built; the loop runs while it is at most
     * salecount, so 3 gives transactions 1, 2 and 3, and 0 gives none.
     */
    Integer vtransaksi = 1;
    /**
     * Sum of every generated sale total, added to the session's totin and endbal after the loop.
     */
    BigDecimal totin = BigDecimal.ZERO;

    /**
     * Maps Math.random() in [0,1) onto [min, max] inclusive by scaling by (max - min + 1) and
     * truncating, e.g. min 2 and max 4 yields 2, 3 or 4; null arguments throw on unboxing.
     */
    public static int getRandomIntBetweenRange(Integer min, Integer max) {
        return (int) ((Math.random() * ((max - min) + 1)) + min);
    }

    /**
     * A missing open session or non-draft sale shows an error dialog and throws
     * IllegalStateException before any row is added; minitem greater than maxitem makes nextInt
     * throw IllegalArgumentException.
     */
    public SaleGenerator(Integer salecount, Integer minitem, Integer maxitem) {
        Sale sale = Sale.getInstance();
        SaleD saled = SaleD.getInstance();
        SaleCRcv rcv = SaleCRcv.getInstance();
        Posses poss = Posses.getInstance();
        DataRow lookupRow;

        DataSet dsPoss = poss.getDataSet();
        // The lookup row holds only iscollect, so locate matches on that single column.
        lookupRow = new DataRow(dsPoss, new String[]{"iscollect"});

        lookupRow.setBoolean("iscollect", false);
        // locate moves the dataset cursor to the match, which is why getLong reads the session id
        // from it.
        if (dsPoss.locate(lookupRow, Locate.FIRST)) {
            posses_id = dsPoss.getLong("id");
        }

        if (posses_id == null) {
            new DlgError("Buka kasir dulu!!");
            throw new IllegalStateException("error");
        }

        DataSet dsSale = sale.getDataSet();
        DataRow resultSaleRow = null;

        lookupRow = new DataRow(dsSale, new String[]{"posses_id", "isdraft"});
        lookupRow.setLong("posses_id", posses_id);
        lookupRow.setBoolean("isdraft", false);
        if (dsSale.locate(lookupRow, Locate.FIRST)) {
            // The matched row is copied because later locates and addRow calls move the cursor.
            resultSaleRow = new DataRow(dsSale);
            dsSale.copyTo(resultSaleRow);
        }

        if (resultSaleRow == null) {
            new DlgError("Buat 1 penjualan dulu!!");
            throw new IllegalStateException("error");
        }

        DataSet dsSaleD = saled.getDataSet();
        DataRow resultSaleDRow = new DataRow(dsSaleD);
        // Starts from a copy of whatever row is current, so a sale without detail lines still
        // yields a template.
        dsSaleD.copyTo(resultSaleDRow);

        lookupRow = new DataRow(dsSaleD, new String[]{"sale_id"});
        lookupRow.setLong("sale_id", resultSaleRow.getLong("sale_id"));
        if (dsSaleD.locate(lookupRow, Locate.FIRST)) {
            resultSaleDRow = new DataRow(dsSaleD);
            dsSaleD.copyTo(resultSaleDRow);
        }

        DataSet dsRcv = rcv.getDataSet();
        DataRow resultRcvRow = new DataRow(dsRcv);
        dsRcv.copyTo(resultRcvRow);

        lookupRow = new DataRow(dsRcv, new String[]{"sale_id", "rcvtype_code"});
        lookupRow.setLong("sale_id", resultSaleRow.getLong("sale_id"));
        lookupRow.setString("rcvtype_code", "CASH");
        if (dsRcv.locate(lookupRow, Locate.FIRST)) {
            resultRcvRow = new DataRow(dsRcv);
            dsRcv.copyTo(resultRcvRow);
        }

        if (resultRcvRow == null) {
            new DlgError("Buat 1 pembayaran CASH dulu!!");
            throw new IllegalStateException("error");
        }

        /**
         * ambil data master untuk dipakai di transaksi
         */
        DataSet dsUnit = Unit.getInstance().getDataSet();
        DataSet dsPrc = PrcList.getInstance().getDataSet();

        // Bypass is turned on for the header and detail tables while rows are added and is turned
        // off only after all four saves return.
        sale.setBypass(true);
        saled.setBypass(true);

        while (vtransaksi <= salecount) {
            //fNo Transaksi//
            String saleno = null;
            H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
            try {
                // Called with type SALE, today's date and the branch and cashier properties; any
                // exception is printed and rethrown as IllegalStateException.
                ftransnoget.execute("SALE", BHelp.getCurrentDate_SQL(),
                        POSBLUtil.getBranchProp(), POSBLUtil.getCashierProp());
                saleno = ftransnoget.getValue().toString();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                throw new IllegalStateException("error");
            }

            if (saleno == null) {
                new DlgError("Saleno null!!");
                throw new IllegalStateException("error");
            }

            /**
             * Header
             */
            DataRow drSale = new DataRow(dsSale);
            // Every column of the template sale is carried over, totals included, until
            // overwritten below.
            resultSaleRow.copyTo(drSale);

            Long id = QueryUtil.getNextID("sale");
            BHelp.setLong(drSale, "id", id);

            drSale.setString("saleno", saleno);
            drSale.setTimestamp("trxdate", BHelp.getCurrentDateTime());

            drSale.setTimestamp("created_at", BHelp.getCurrentDateTime());
            drSale.setTimestamp("updated_at", BHelp.getCurrentDateTime());

            dsSale.addRow(drSale);

            /**
             * Detail
             */
            Short saledno = 1;
            BigDecimal total = BigDecimal.ZERO;
            DataSet dsItem = ItemList.getInstance().getDataSet();

            // nextInt excludes its upper bound, so maxitem + 1 makes maxitem reachable, e.g. 2 and
            // 5 give 2 to 5 lines.
            int randomLengthItem = ThreadLocalRandom.current().nextInt(minitem, maxitem + 1);

            for (int i = 0; i < randomLengthItem; i++) {
                // Picks a row position from 1 to the row count; an empty item list makes
                // nextInt(1, 1) throw IllegalArgumentException.
                int randomRowItem = ThreadLocalRandom.current().nextInt(1, dsItem.getRowCount() + 1);
                dsItem.goToRow(randomRowItem);

                Long itemid = dsItem.getLong("id");
                Long unit = null;
                BigDecimal price = null;

                lookupRow = new DataRow(dsPrc, new String[]{"item_id", "pricelvl_id"});
                lookupRow.setLong("item_id", itemid);
                lookupRow.setLong("pricelvl_id", 1);

                if (dsPrc.locate(lookupRow, Locate.FIRST)) {
                    price = dsPrc.getBigDecimal("price1");
                }

                // An item with no level-1 price is charged 10 and reported on standard output.
                if (price == null) {
                    price = BigDecimal.TEN;
                    System.out.println(String.format("%s price null!!", itemid));
                }

                lookupRow = new DataRow(dsUnit, new String[]{"item_id", "idx"});
                lookupRow.setLong("item_id", itemid);
                lookupRow.setShort("idx", (short) 1);

                if (dsUnit.locate(lookupRow, Locate.FIRST)) {
                    unit = dsUnit.getLong("unit");
                }

                // An item without a unit at idx 1 ends this sale's detail loop; lines already
                // added stay, so if the third item has no unit the sale keeps two lines.
                if (unit == null) {
                    System.out.println(String.format("%s unit null!!", itemid));
                    break;
                }

                    /*
                 * detail
                 */
                DataRow drSaleD = new DataRow(dsSaleD);
                // Quantity and conversion are fixed at 1, so subtotal and basesubtotal both equal
                // the price.
                resultSaleDRow.copyTo(drSaleD);

                drSaleD.setLong("sale_id", id);
                drSaleD.setShort("dno", saledno);
                drSaleD.setLong("item_id", itemid);
                drSaleD.setString("itemname", dsItem.getString("name1"));
                drSaleD.setBigDecimal("qty", BigDecimal.ONE);
                drSaleD.setLong("unit", unit);
                drSaleD.setBigDecimal("conv", BigDecimal.ONE);

                drSaleD.setBigDecimal("baseprice", price);
                drSaleD.setBigDecimal("listprice", price);
                drSaleD.setBigDecimal("subtotal", price);
                drSaleD.setBigDecimal("basesubtotal", price);

                dsSaleD.addRow(drSaleD);

                total = total.add(price);
                saledno++;
            }

            /**
             * Header total
             */
            lookupRow = new DataRow(dsSale, new String[]{"id"});
            lookupRow.setLong("id", id);
            if (dsSale.locate(lookupRow, Locate.FIRST)) {
                dsSale.setBigDecimal("subtotal", total);
                dsSale.setBigDecimal("basesubtotal", total);
                dsSale.setBigDecimal("total", total);
                dsSale.setBigDecimal("basetotal", total);
                dsSale.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            }

            /**
             * Rcv
             */
            DataRow drRcv = new DataRow(dsRcv);
            // The receipt copies the cash template and pays exactly the sale total.
            resultRcvRow.copyTo(drRcv);

            drRcv.setLong("sale_id", id);
            drRcv.setBigDecimal("rcvamt", total);
            dsRcv.addRow(drRcv);

            System.out.println(String.format("%s done!", vtransaksi));
            vtransaksi++;
            totin = totin.add(total);
        }

        /*
         * Simpan total ke poss
         */
        lookupRow = new DataRow(dsPoss, new String[]{"id"});
        lookupRow.setLong("id", posses_id);
        if (dsPoss.locate(lookupRow, Locate.FIRST)) {
            dsPoss.setBigDecimal("totin", dsPoss.getBigDecimal("totin").add(totin));
            dsPoss.setBigDecimal("endbal", dsPoss.getBigDecimal("endbal").add(totin));
        }
        
        dsSale.saveChanges();
        dsSaleD.saveChanges();
        dsRcv.saveChanges();
        dsPoss.saveChanges();

        sale.setBypass(false);
        saled.setBypass(false);
    }
}
