/*
 * Drives POS sales through SaleTrans against the test database: building lines, computing totals,
 * paying cash, saving, voiding and validating. newSale and payCashAndSave do what the POS screens
 * do, and most tests first call ensureShift so the cashier has an open shift for the sale's
 * posses_id. Amounts are compared with PosTestDb.assertAmount against strings. The last two tests
 * check the price list lookup, and check that InstanceMgr.notifyObserver renews cached tables so
 * rows inserted meanwhile become visible.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.factory.DefaultSaleTransFactory;
import com.galdenix.beepos.bl.procedure.spSale_Void;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SaleTransTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    /** A POS sale of the cashier's open shift with lines of (item id, qty, line discount or null). */
    static SaleTrans newSale(Object... lines) {
        SaleTrans st = new DefaultSaleTransFactory().createSalePOSTrans();
        st.New();
        st.setPOS(true, PosTestDb.CASHIER);
        DataSet d = st.getDataSetDetail();
        // Arguments come in triples. The first triple fills the row the detail is on after New,
        // and each later one inserts a row first. With no arguments the detail stays without
        // lines, which saleWithoutLinesIsRefused relies on.
        for (int i = 0; i < lines.length; i += 3) {
            if (i > 0) {
                d.insertRow(false);
            }
            // The item id must be a boxed Long or the cast fails. The qty goes through toString,
            // so an int such as 3 becomes BigDecimal 3.
            d.setLong("item_id", (Long) lines[i]);
            d.setBigDecimal("qty", new BigDecimal(lines[i + 1].toString()));
            if (lines[i + 2] != null) {
                d.setString("discexp", (String) lines[i + 2]);
            }
            d.post();
        }
        return st;
    }

    /** Pays in cash as the payment dialog does (cash received, change) and saves. */
    static long payCashAndSave(SaleTrans st, String cash) throws Exception {
        DataSet m = st.getDataSetMaster();
        BigDecimal paid = new BigDecimal(cash);
        // Change is cash received minus the already computed total, e.g. 100000 − 52000 = 48000.
        m.setBigDecimal("totrcvamt", paid);
        m.setBigDecimal("totchgamt", paid.subtract(m.getBigDecimal("total")));
        m.setBoolean("isdraft", false);
        // The cash receipt lines are built from the received amount, zero and the change. The
        // tests expect their rcvamt to sum to the sale total, that is, cash net of change.
        st.generateSaleCRcv(st.getDataSetDetail(SaleTrans.SALECRCV), paid, BigDecimal.ZERO, m.getBigDecimal("totchgamt"));
        // POS validation runs before Save, and the id returned is the saved sale's, read through
        // getLastID.
        st.validatePOS();
        st.Save();
        return st.getLastID();
    }

    private static BigDecimal m(SaleTrans st, String col) {
        return st.getDataSetMaster().getBigDecimal(col);
    }

    @Test
    void totalsAddLineDiscountsAndTaxOfTaxedItems() throws Exception {
        PosTestDb.ensureShift();
        // The expectations imply prices of 10000 for ITEM and 20000 for ITEM_TAX. 3 × 10000 less
        // 10% gives 27000, and 2 × (20000 − 1000) gives 38000, so the fixed discount "1000" counts
        // per unit.
        SaleTrans st = newSale(PosTestDb.ITEM, 3, "10%", PosTestDb.ITEM_TAX, 2, "1000");
        DataSet d = st.getDataSetDetail();
        d.goToRow(0);
        PosTestDb.assertAmount("27000", d.getBigDecimal("subtotal"));
        d.goToRow(1);
        assertEquals("PPN", d.getString("tax_code"));
        PosTestDb.assertAmount("38000", d.getBigDecimal("subtotal"));
        // Tax is 10% of the taxed line's discounted subtotal, 3800 of 38000. The untaxed line adds
        // none, so the total is 65000 + 3800 = 68800.
        PosTestDb.assertAmount("3800", d.getBigDecimal("totaltaxamt"));
        PosTestDb.assertAmount("65000", m(st, "subtotal"));
        PosTestDb.assertAmount("3800", m(st, "taxamt"));
        PosTestDb.assertAmount("68800", m(st, "total"));
    }

    @Test
    void saleDiscountIsSpreadOverTheLinesAndTaxFollowsIt() throws Exception {
        PosTestDb.ensureShift();
        SaleTrans st = newSale(PosTestDb.ITEM, 2, null, PosTestDb.ITEM_TAX, 1, null);
        // The sale-level discount is set on the master and totalCalc applies it; 10% of the 40000
        // subtotal is 4000.
        st.getDataSetMaster().setString("discexp", "10%");
        st.totalCalc();
        PosTestDb.assertAmount("40000", m(st, "subtotal"));
        PosTestDb.assertAmount("4000", m(st, "discamt"));
        DataSet d = st.getDataSetDetail();
        d.goToRow(1);
        // The taxed line holds half the subtotal, so it takes 2000 of the 4000 discount. Its tax
        // is then 10% of 18000 = 1800, and the total is 40000 − 4000 + 1800 = 37800.
        PosTestDb.assertAmount("2000", d.getBigDecimal("totaldisc2amt"));
        PosTestDb.assertAmount("1800", m(st, "taxamt"));
        PosTestDb.assertAmount("37800", m(st, "total"));
    }

    @Test
    void cashSaleIsNumberedAndItsCashNetOfChangeGoesIntoTheShift() throws Exception {
        long posses = PosTestDb.ensureShift();
        // The shift's totin is read before the sale so that only this sale's effect is measured.
        BigDecimal totin = PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses);
        SaleTrans st = newSale(PosTestDb.ITEM, 3, null, PosTestDb.ITEM_TAX, 1, null);
        // 100000 is paid for a 52000 total, leaving 48000 change. The receipts are expected to sum
        // to 52000 and the shift's totin to grow by 52000, not by the cash received.
        long id = payCashAndSave(st, "100000");
        assertTrue(PosTestDb.value("SELECT trxno FROM sale WHERE id = ?", id).toString().matches("SL/B101\\d{10}/\\d{3}"));
        PosTestDb.assertAmount("52000", PosTestDb.num("SELECT total FROM sale WHERE id = ?", id));
        assertEquals(posses, ((Number) PosTestDb.value("SELECT posses_id FROM sale WHERE id = ?", id)).longValue());
        PosTestDb.assertAmount("52000", PosTestDb.num("SELECT sum(rcvamt) FROM salecrcv WHERE sale_id = ?", id));
        PosTestDb.assertAmount(totin.add(new BigDecimal("52000")).toPlainString(), PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses));
    }

    @Test
    void voidedSaleIsMarkedVoidWithItsNoteAndItsCashLeavesTheShift() throws Exception {
        long posses = PosTestDb.ensureShift();
        long id = payCashAndSave(newSale(PosTestDb.ITEM, 1, null), "20000");
        // totin is read after the sale is saved, so the check measures only the void, which
        // removes that sale's 10000 total.
        BigDecimal totin = PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses);
        SaleTrans st = new DefaultSaleTransFactory().createSalePOSTrans();
        st.LoadID(id);
        // The void reason and the pdovoid flag are passed as parameters of spSale_Void, which Void
        // uses once setspVoid hands it over. The note is expected on the sale row that is marked
        // isvoid.
        spSale_Void sp = new spSale_Void();
        sp.paramSetString("psalenote", "salah input");
        sp.paramSetBoolean("pdovoid", true);
        st.setspVoid(sp);
        st.Void();
        assertEquals("salah input", PosTestDb.value("SELECT note FROM sale WHERE id = ? AND isvoid", id));
        PosTestDb.assertAmount(totin.subtract(new BigDecimal("10000")).toPlainString(),
                PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses));
    }

    @Test
    void creditSaleToACashOnlyCustomerIsRefusedAndNothingIsSaved() throws Exception {
        PosTestDb.ensureShift();
        BigDecimal before = PosTestDb.num("SELECT count(*) FROM sale");
        SaleTrans st = newSale(PosTestDb.ITEM, 1, null);
        // The customer is left as New set it, and term type "R" is expected to make Save throw.
        // The unchanged sale count shows that no row was written.
        st.getDataSetMaster().setString("termtype", "R");
        Exception ex = assertThrows(Exception.class, st::Save);
        assertTrue(String.valueOf(ex.getMessage()).contains("tidak diperkenankan kredit"), ex.getMessage());
        assertEquals(before, PosTestDb.num("SELECT count(*) FROM sale"));
    }

    @Test
    void creditSaleToAMemberTakesItsReceivableDueDaysAndPassesValidation() throws Exception {
        PosTestDb.ensureShift();
        SaleTrans st = newSale(PosTestDb.ITEM, 1, null);
        st.getDataSetMaster().setLong("bp_id", PosTestDb.MEMBER);
        // bp_id is set before setSaletype, which the test expects to fill duedays with the
        // member's 30 receivable days.
        st.setSaletype("B");
        assertEquals(30, st.getDataSetMaster().getShort("duedays"));
        st.validate_Sale();
    }

    @Test
    void saleWithoutLinesIsRefused() throws Exception {
        PosTestDb.ensureShift();
        // With no triples the detail is empty, and validate_Sale must throw exactly the
        // validatesale.notransaction message.
        SaleTrans st = newSale();
        Exception ex = assertThrows(Exception.class, st::validate_Sale);
        assertEquals(st.getResourcesBL("validatesale.notransaction"), ex.getMessage());
    }

    @Test
    void quantityPriceTakesNoDiscountFromTheItemPricedBefore() throws Exception {
        // item 9001 has a list price with a discount; item 9002 has only a quantity price
        PosTestDb.exec("INSERT INTO price (item_id, pricelvl_id, crc_id, price1, discexp1) VALUES (9001, ?, ?, 5000, '10%')",
                PosTestDb.PRICELVL, PosTestDb.CRC);
        PosTestDb.exec("INSERT INTO qtyprice (id, item_id, qty, unit, crc_id, price) VALUES (9001, 9002, 1, 9002, ?, 7500)", PosTestDb.CRC);
        PrcList prices = PrcList.getInstance();
        prices.Load(null);
        assertEquals("10%", prices.getPrice_Level(PosTestDb.CRC, 9001L, 9001L, PosTestDb.PRICELVL, BigDecimal.ONE, "QTY").getDiscExp());
        // This lookup comes right after the discounted item 9001. Its list price must be the 7500
        // quantity price and its discount null, not the 10% found for 9001.
        Price price = prices.getPrice_Level(PosTestDb.CRC, 9002L, 9002L, PosTestDb.PRICELVL, BigDecimal.ONE, "QTY");
        PosTestDb.assertAmount("7500", price.getListPrice());
        assertNull(price.getDiscExp());
    }

    @Test
    void cachedTablesShowRowsAddedBeforeTheInstanceManagerRenewsThem() throws Exception {
        // as a login or a branch change does: the cached tables are renewed and read the rows added since
        int sreqs = Sreq.getInstance().getDataSet().getRowCount();
        // Every cached table here is fetched before its own row is inserted below, so a new row
        // can show only after notifyObserver renews the caches. PmtdList is fetched only so that
        // it is cached.
        PmtdList.getInstance();
        int itemBranches = ItemBranch.getInstance().getDataSet().getRowCount();
        // the bee tables read the older layout (sreqno ...), which this schema lacks: their renewal shows as a new instance
        com.galdenix.bee.bl.Sreq beeSreq = com.galdenix.bee.bl.Sreq.getInstance();
        PosTestDb.exec("INSERT INTO sreq (trxno, branch_id) VALUES ('SR/1', ?)", PosTestDb.BRANCH);
        PosTestDb.exec("INSERT INTO pmtd (id, idx, code, name, cash_id, active) VALUES (9001, 99, 'QRIS', 'QRIS', ?, true)", PosTestDb.CASH);
        PosTestDb.exec("INSERT INTO item_branch (id, item_id, branch_id) VALUES (9001, 9003, ?)", PosTestDb.BRANCH);
        // SreqD and the caches after it are fetched after the first inserts, but still before
        // their own rows go in.
        int sreqds = SreqD.getInstance().getDataSet().getRowCount();
        com.galdenix.bee.bl.SreqD beeSreqD = com.galdenix.bee.bl.SreqD.getInstance();
        int addresses = BPAddress.getInstance().getDataSet().getRowCount();
        int contacts = BPContact.getInstance().getDataSet().getRowCount();
        int saleTaxes = ItemSaleTax.getInstance().getDataSet().getRowCount();
        int purcTaxes = ItemPurcTax.getInstance().getDataSet().getRowCount();
        int bps = BPList.getInstance().getDataSet().getRowCount();
        PosTestDb.exec("INSERT INTO sreqd (sreq_id, dno, item_id, unit) VALUES (9001, 1, ?, ?)", PosTestDb.ITEM, PosTestDb.UNIT_PCS);
        PosTestDb.exec("INSERT INTO bp (id, code, name, active) VALUES (9001, 'M9', 'Member baru', true)");
        PosTestDb.exec("INSERT INTO bpbptype (bptype_code, bp_id) VALUES ('CUST', 9001)");
        assertEquals(bps + 1, BPList.getInstance().getRowCount()); // reloads before counting
        PosTestDb.exec("INSERT INTO bpaddr (id, bp_id, address) VALUES (9001, 9001, 'Jl. Baru 1')");
        PosTestDb.exec("INSERT INTO bpcont (id, bp_id, mobile) VALUES (9001, 9001, '0812')");
        PosTestDb.exec("INSERT INTO itemsaletax (id, item_id, idx, tax_code) VALUES (9001, 9003, 1, 'PPN')");
        PosTestDb.exec("INSERT INTO itempurctax (item_id, idx, tax_code) VALUES (9003, 1, 'PPN')");
        // After this renewal, each count below expects exactly one more row, and the bee Sreq and
        // SreqD getInstance calls must return new objects.
        InstanceMgr.getInstance().notifyObserver();
        assertEquals(sreqs + 1, Sreq.getInstance().getDataSet().getRowCount());
        assertNotSame(beeSreq, com.galdenix.bee.bl.Sreq.getInstance());
        assertEquals("QRIS", PmtdList.getInstance().getString(9001L, "code"));
        assertEquals(itemBranches + 1, ItemBranch.getInstance().getDataSet().getRowCount());
        assertEquals(sreqds + 1, SreqD.getInstance().getDataSet().getRowCount());
        assertNotSame(beeSreqD, com.galdenix.bee.bl.SreqD.getInstance());
        assertEquals(addresses + 1, BPAddress.getInstance().getDataSet().getRowCount());
        assertEquals(contacts + 1, BPContact.getInstance().getDataSet().getRowCount());
        assertEquals(saleTaxes + 1, ItemSaleTax.getInstance().getDataSet().getRowCount());
        assertEquals(purcTaxes + 1, ItemPurcTax.getInstance().getDataSet().getRowCount());
    }
}
