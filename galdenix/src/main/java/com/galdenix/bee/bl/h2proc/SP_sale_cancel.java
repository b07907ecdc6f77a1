/*
 * Compares a stored sale with the caller's SaleTrans copy and, if they differ, rolls back what was
 * written and then fails. It reloads the sale header and its five detail tables by saleno and
 * checks each detail table against the matching SaleTrans detail set through cekIsSame. If every
 * check matches, it returns without changing anything. Otherwise it writes the caller's point
 * stock, cash and session figures back, deletes point cards and cash activity tied to the header's
 * upddate, and deletes the sale itself when isNew. It then reloads the shared Sale, SaleD and
 * SaleCRcv instances and throws.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.CashA;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Sale;
import com.galdenix.bee.bl.SaleBns;
import com.galdenix.bee.bl.SaleCRcv;
import com.galdenix.bee.bl.SaleD;
import com.galdenix.bee.bl.SalePoin;
import com.galdenix.bee.bl.SalePromo;
import com.galdenix.bee.bl.SaleTrans;
import com.galdenix.bee.bl.poin.PoinCard;
import com.galdenix.bee.bl.poin.PoinCardItem;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class SP_sale_cancel {

    /**
     * isNew decides whether the sale rows themselves are removed. dsPoinStockOld may be null,
     * which skips the point-stock step. dsCashOld and dsPossesOld are read without a null check,
     * and dsPossesOld is read at its current row. The method returns normally only when every
     * comparison matches; every other path ends in an exception.
     */
    public static void execute(String psaleno, boolean isNew, SaleTrans transOld, DataSet dsPossesOld,
            DataSet dsCashOld, DataSet dsPoinStockOld) throws Exception {

        //get dataset sale
        String filterSale = String.format("saleno = %s", BHelp.QuoteSingle(psaleno));
        // All six loads share one quoted saleno filter, so each dataset holds only this sale's
        // rows.
        Sale sale = new Sale();
        sale.Load(filterSale);
        DataSet dsSale = sale.getDataSet();
        //--get dataset sale detail
        SaleD saleD = new SaleD();
        saleD.Load(filterSale);
        DataSet dsSaleD = saleD.getDataSet();
        //--get dataset sale credit receive
        SaleCRcv saleCrcv = new SaleCRcv();
        saleCrcv.Load(filterSale);
        DataSet dsSaleCrcv = saleCrcv.getDataSet();
        //--get dataset sale promo
        SalePromo salePromo = new SalePromo();
        salePromo.Load(filterSale);
        DataSet dsSalePromo = salePromo.getDataSet();
        //--get dataset sale poin
        SalePoin salePoin = new SalePoin();
        salePoin.Load(filterSale);
        DataSet dsSalePoin = salePoin.getDataSet();
        //--get dataset sale bonus
        SaleBns saleBns = new SaleBns();
        saleBns.Load(filterSale);
        DataSet dsSaleBns = saleBns.getDataSet();

        // Without a header row there is nothing to compare or roll back, so this fails before any
        // check runs.
        if (dsSale.getRowCount() == 0) {
            throw new Exception("Gagal Simpan penjualan !");
        }

        // Each check after the first runs only while isCorrect is still true, so the first
        // mismatch skips the rest. Row counts are the only thing compared.
        boolean isCorrect = true;

        //cek dataset sale detail
        if (!cekIsSame(transOld.getDataSetDetail(SaleTrans.SALED), dsSaleD)) {
            isCorrect = false;
        }
        //cek return payment
        if (isCorrect && !cekIsSame(transOld.getDataSetDetail(SaleTrans.SALECRCV), dsSaleCrcv)) {
            isCorrect = false;
        }
        //cek promo
        if (isCorrect && !cekIsSame(transOld.getDataSetDetail(SaleTrans.SALEPROMO), dsSalePromo)) {
            isCorrect = false;
        }
        //cek poin
        if (isCorrect && !cekIsSame(transOld.getDataSetDetail(SaleTrans.SALEPOIN), dsSalePoin)) {
            isCorrect = false;
        }
        //cek bns
        if (isCorrect && !cekIsSame(transOld.getDataSetDetail(SaleTrans.SALEBNS), dsSaleBns)) {
            isCorrect = false;
        }

        //jika ok maka return
        if (isCorrect) {
            return;
        }

        //get sale upddate
        Timestamp pupddate = dsSale.getTimestamp("upddate");
        //get sale posses no
        String vpossesno = dsSale.getString("possesno");
        //get sale cust
        String vcustid = dsSale.getString("custid");

        //rollback poinstock
        if (dsPoinStockOld != null) {
            // isCorrect is reused as a "something was restored" flag by each rollback step, which
            // is why it is reset before each one.
            isCorrect = true;
            //--get dataset poinstock new
            PoinStock poinStock = new PoinStock();
            // Point stock is loaded for the customer read from the header row's custid.
            poinStock.Load(String.format("bpid = %s", BHelp.QuoteSingle(vcustid)));
            DataSet dsPoinStockNew = poinStock.getDataSet();
            //--cek qty
            DataRow lookupRow = new DataRow(dsPoinStockNew, "poinrule_id");
            // Each old row is matched to the current row with the same poinrule_id. Old rows with
            // no current match are skipped, and current rows missing from the old set stay as they
            // are. Example: old qty 10 and current qty 7 sets current back to 10 and marks a save.
            for (int i = 0; i < dsPoinStockOld.getRowCount(); i++) {
                dsPoinStockOld.goToRow(i);
                lookupRow.setLong("poinrule_id", dsPoinStockOld.getLong("poinrule_id"));

                if (dsPoinStockNew.locate(lookupRow, Locate.FIRST)) {
                    //check qty only
                    BigDecimal qtyOld = dsPoinStockOld.getBigDecimal("qty");
                    BigDecimal qty_uploadOld = dsPoinStockOld.getBigDecimal("qty_upload");

                    BigDecimal qtyNew = dsPoinStockNew.getBigDecimal("qty");
                    BigDecimal qty_uploadNew = dsPoinStockNew.getBigDecimal("qty_upload");

                    // compareTo ignores scale, so 5.0 against 5.00 counts as equal and is not
                    // rewritten.
                    if (qtyNew.compareTo(qtyOld) != 0) {
                        dsPoinStockNew.setBigDecimal("qty", qtyOld);
                        isCorrect = false;
                    }
                    if (qty_uploadNew.compareTo(qty_uploadOld) != 0) {
                        dsPoinStockNew.setBigDecimal("qty_upload", qty_uploadOld);
                        isCorrect = false;
                    }
                }
            }
            //--save changes poinstock
            if (!isCorrect) {
                // The dataset is saved only when a value was changed, and the shared PoinStock
                // instance is then reloaded so it sees the restored quantities.
                dsPoinStockNew.saveChanges();
                //--reload poinstock
                PoinStock.getInstance().Load();
            }
        }

        //delete poin card & poincard item
        PoinCard poinCard = new PoinCard();
        // Only this sale's cards with updated_at at or after the header's upddate are selected.
        // The timestamp goes into the filter as its quoted toString text.
        poinCard.Load(String.format("reftype = 'SALE' AND refno = %s AND updated_at >= %s",
                BHelp.QuoteSingle(psaleno), BHelp.QuoteSingle(pupddate.toString())));
        DataSet dsPoinCardNew = poinCard.getDataSet();
        if (dsPoinCardNew.getRowCount() > 0) {

            // Each card's items are deleted and saved first, and the cards themselves are all
            // deleted together afterwards.
            for (int i = 0; i < dsPoinCardNew.getRowCount(); i++) {
                dsPoinCardNew.goToRow(i);

                PoinCardItem poinCardItem = new PoinCardItem();
                poinCardItem.Load(String.format("poincardno = %s",
                        BHelp.QuoteSingle(dsPoinCardNew.getString("poincardno"))));
                DataSet dsPoinCardItemNew = poinCardItem.getDataSet();

                if (dsPoinCardItemNew.getRowCount() > 0) {
                    dsPoinCardItemNew.deleteAllRows();
                    dsPoinCardItemNew.saveChanges();
                }
            }

            dsPoinCardNew.deleteAllRows();
            dsPoinCardNew.saveChanges();

        }

        //rollback bank/cash
        isCorrect = true;
        //--get dataset cash new
        Cash cash = new Cash();
        // All cash accounts are loaded with no filter; only those matched from dsCashOld are
        // touched.
        cash.Load();
        DataSet dsCashNew = cash.getDataSet();
        //--cek amt and base amt
        DataRow lookupRow = new DataRow(dsCashNew, "cashid");
        // The same restore rule as for point stock applies, matched by cashid: cashbal and
        // basecashbal are set back when they differ. Example: old cashbal 100 and current 130 sets
        // current to 100.
        for (int i = 0; i < dsCashOld.getRowCount(); i++) {
            dsCashOld.goToRow(i);
            lookupRow.setString("cashid", dsCashOld.getString("cashid"));

            if (dsCashNew.locate(lookupRow, Locate.FIRST)) {
                //check cash bal only
                BigDecimal cashbalOld = dsCashOld.getBigDecimal("cashbal");
                BigDecimal baseCashbalOld = dsCashOld.getBigDecimal("basecashbal");

                BigDecimal cashbalNew = dsCashNew.getBigDecimal("cashbal");
                BigDecimal baseCashbalNew = dsCashNew.getBigDecimal("basecashbal");

                if (cashbalNew.compareTo(cashbalOld) != 0) {
                    dsCashNew.setBigDecimal("cashbal", cashbalOld);
                    isCorrect = false;
                }
                if (baseCashbalNew.compareTo(baseCashbalOld) != 0) {
                    dsCashNew.setBigDecimal("basecashbal", baseCashbalOld);
                    isCorrect = false;
                }
            }
        }
        //--save changes cash
        if (!isCorrect) {
            dsCashNew.saveChanges();
            //--reload cash
            Cash.getInstance().Load();
        }

        //delete casha
        CashA cashA = new CashA();
        // Cash activity must equal upddate exactly, whereas point cards above use at-or-after.
        cashA.Load(String.format("reftype = 'SALE' AND refno = %s AND upddate = %s",
                BHelp.QuoteSingle(psaleno), BHelp.QuoteSingle(pupddate.toString())));
        DataSet dsCashANew = cashA.getDataSet();
        if (dsCashANew.getRowCount() > 0) {
            dsCashANew.deleteAllRows();
            dsCashANew.saveChanges();
            //--reload casha
            CashA.getInstance().Load();
        }

        //rollback posses
        isCorrect = true;
        //--get dataset posses new
        Posses posses = new Posses();
        posses.Load(String.format("possesno = %s", BHelp.QuoteSingle(vpossesno)));
        DataSet dsPossesNew = posses.getDataSet();
        // Only the first loaded row for possesno is compared with dsPossesOld's current row; when
        // no session row is found, nothing is restored. Example: old endbal 500 and current 530
        // sets endbal back to 500, and totin is handled the same way.
        if (dsPossesNew.getRowCount() > 0) {
            BigDecimal endBalNew = dsPossesNew.getBigDecimal("endbal");
            BigDecimal totInNew = dsPossesNew.getBigDecimal("totin");

            BigDecimal endBalOld = dsPossesOld.getBigDecimal("endbal");
            BigDecimal totInOld = dsPossesOld.getBigDecimal("totin");

            //--cek end balance and total in
            if (endBalNew.compareTo(endBalOld) != 0) {
                dsPossesNew.setBigDecimal("endbal", endBalOld);
                isCorrect = false;
            }
            if (totInNew.compareTo(totInOld) != 0) {
                dsPossesNew.setBigDecimal("totin", totInOld);
                isCorrect = false;
            }

            //--save changes posses
            if (!isCorrect) {
                dsPossesNew.saveChanges();
                //--reload posses
                Posses.getInstance().Load();
            }
        }

        //delete sale and its details
        if (isNew) {
            // Detail tables are cleared before the header and saved in the same order, so the
            // header row goes last.
            dsSalePoin.deleteAllRows();
            dsSaleBns.deleteAllRows();
            dsSalePromo.deleteAllRows();
            dsSaleCrcv.deleteAllRows();
            dsSaleD.deleteAllRows();
            dsSale.deleteAllRows();
            //--save changes
            dsSalePoin.saveChanges();
            dsSaleBns.saveChanges();
            dsSalePromo.saveChanges();
            dsSaleCrcv.saveChanges();
            dsSaleD.saveChanges();
            dsSale.saveChanges();
        }

        //--reload sale
        Sale.getInstance().Load();
        //--reload sale detail
        SaleD.getInstance().Load();
        //--reload sale credit receive
        SaleCRcv.getInstance().Load();

        // This is reached after any mismatch, even when every rollback step succeeded, so the
        // caller always sees the save as failed.
        throw new Exception("Gagal Simpan Penjualan !");
    }

    /**
     * Two datasets count as the same when their row counts are equal; contents are not compared.
     * Example: 3 old rows against 4 new rows returns false, while 3 against 3 with different
     * values returns true.
     */
    private static boolean cekIsSame(DataSet dsOld, DataSet dsNew) {
        if (dsOld.getRowCount() != dsNew.getRowCount()) {
            return false;
        }

        return true;
    }
}
