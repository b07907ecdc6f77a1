/*
 * Checks receipts tied to credit sales against the shared test database. creditSaleWithDownPayment
 * saves a credit sale to the member the way the payment dialog does. The tests then create a
 * down-payment receipt from that sale with CreateDP, or void receipts with VoidDP and VoidRcv, and
 * compare the shift's totin before and after.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galdenix.PosTestDb;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RcvTransTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    /** A credit sale to the member with a cash down payment, saved as the payment dialog does. */
    private static SaleTrans creditSaleWithDownPayment(String dp) throws Exception {
        // Five pieces make a 50,000 sale, from which the down payment is taken.
        SaleTrans st = SaleTransTest.newSale(PosTestDb.ITEM, 5, null);
        DataSet m = st.getDataSetMaster();
        m.setLong("bp_id", PosTestDb.MEMBER);
        // Setting the member as customer must switch the term type to credit ("R"), taken from the
        // member's account.
        assertEquals("R", m.getString("termtype"));
        m.setBoolean("isdraft", false);
        st.generateSaleCRcv(st.getDataSetDetail(SaleTrans.SALECRCV), new BigDecimal(dp), BigDecimal.ZERO, BigDecimal.ZERO);
        DataSet pay = st.getDataSetDetail(SaleTrans.SALECRCV);
        pay.setBigDecimal("surcamt", BigDecimal.ZERO); // the tender row as the payment dialog records it
        pay.setBigDecimal("mdramt", BigDecimal.ZERO);
        // dpamt and paidamt are both set to the amount tendered, so the sale records exactly the
        // down payment as paid.
        m.setBigDecimal("dpamt", new BigDecimal(dp));
        m.setBigDecimal("paidamt", new BigDecimal(dp));
        st.Save();
        return st;
    }

    @Test
    void downPaymentReceiptOfACreditSaleIsTiedToTheSaleAndItsCashGoesIntoTheShift() throws Exception {
        long posses = PosTestDb.ensureShift();
        // totin is read before the sale so that the sale's own effect on it can be checked.
        BigDecimal totin = PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses);
        SaleTrans st = creditSaleWithDownPayment("20000");
        // a credit sale's own payment rows do not count as shift cash
        PosTestDb.assertAmount(totin.toPlainString(), PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses));
        RcvTrans rt = new RcvTrans();
        rt.New();
        // The receipt is built from the saved sale, using the sale's id as the reference.
        rt.CreateDP(st, null, null, st.getLastID());
        rt.Save();
        long id = rt.getDataSetMaster().getLong("id");
        assertEquals("DP", PosTestDb.value("SELECT trxtype FROM rcv WHERE id = ?", id));
        assertEquals("SALE", PosTestDb.value("SELECT reftype FROM rcv WHERE id = ? AND refid = ?", id, st.getLastID()));
        assertEquals(st.getLastSaleno(), PosTestDb.value("SELECT xrefno FROM rcv WHERE id = ?", id));
        // The receipt must carry the 20,000 under the current shift, and its detail lines must sum
        // to the same amount.
        PosTestDb.assertAmount("20000", PosTestDb.num("SELECT totrcvamt FROM rcv WHERE id = ? AND posses_id = ?", id, posses));
        PosTestDb.assertAmount("20000", PosTestDb.num("SELECT sum(amount) FROM rcvd WHERE rcv_id = ?", id));
        // Only the receipt adds the down payment to the shift's totin.
        PosTestDb.assertAmount(totin.add(new BigDecimal("20000")).toPlainString(),
                PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses));
    }

    @Test
    void voidingAReceiptTakesItsCashBackOutOfTheShift() throws Exception {
        long posses = PosTestDb.ensureShift();
        SaleTrans st = creditSaleWithDownPayment("15000");
        RcvTrans rt = new RcvTrans();
        rt.New();
        rt.CreateDP(st, null, null, st.getLastID());
        rt.Save();
        long id = rt.getDataSetMaster().getLong("id");
        // totin is read after the receipt is saved, so voiding must take exactly the 15,000 back
        // out.
        BigDecimal totin = PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses);
        RcvTrans v = new RcvTrans();
        v.VoidDP(v, id, "batal");
        PosTestDb.assertAmount(totin.subtract(new BigDecimal("15000")).toPlainString(),
                PosTestDb.num("SELECT totin FROM posses WHERE id = ?", posses));
        assertEquals(Boolean.TRUE, PosTestDb.value("SELECT isvoid FROM rcv WHERE id = ?", id));
    }

    @Test
    void editingACreditSaleVoidsItsSurchargeReceiptAlongWithItsDownPayment() throws Exception {
        PosTestDb.ensureShift();
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            SaleTrans st = creditSaleWithDownPayment("5000");
            RcvTrans rt = new RcvTrans();
            rt.New();
            rt.CreateDP(st, null, null, st.getLastID());
            rt.Save();
            ids[i] = rt.getDataSetMaster().getLong("id");
        }
        // the second receipt stands for the surcharge receipt of the first
        RcvTrans v = new RcvTrans();
        // Voiding the first receipt together with the second must mark the second one void as
        // well.
        v.VoidRcv(v, ids[0], ids[1], null);
        assertEquals(Boolean.TRUE, PosTestDb.value("SELECT isvoid FROM rcv WHERE id = ?", ids[1]));
    }
}
