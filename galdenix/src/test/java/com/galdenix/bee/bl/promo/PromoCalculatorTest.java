/*
 * Checks an item-discount promotion against the shared test database. The BeforeAll inserts a 10%
 * promotion on item 1 that needs at least 3 pieces, and turns the calculator on for this class
 * only. Each test builds a sale, runs checkPromo through the shared PromoCalculator, and reads the
 * promotion rows and the sale total.
 */
package com.galdenix.bee.bl.promo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galdenix.PosTestDb;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.DefaultSaleTransFactory;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PromoCalculatorTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
        // 10% off item 1 from 3 pieces on
        PosTestDb.exec("INSERT INTO promo (id, code, name, type, promo_cat, isactive, isvoid, priority, isbranch, isperiode, istime, isdow, "
                + "isbpgrp1, isminamt, istargetitem, item_id, isminqty, minqty, item_discexp, isdiskon, isbonusitem, isdealsameitem, "
                + "use_product_condition, ispmtd, istargetallitem, ismulti) VALUES (1, 'PR1', 'Diskon sabun', 'S', 'XX', true, false, 1, "
                + "false, false, false, false, false, false, true, ?, true, 3, '10%', true, false, false, false, false, false, false)", PosTestDb.ITEM);
        // The promod row links promotion 1 to item 1.
        PosTestDb.exec("INSERT INTO promod (promo_id, type, value) VALUES (1, 'ITEM', ?)", PosTestDb.ITEM);
        // The active flag is static, so it is turned off again in AfterAll to keep other test
        // classes unaffected.
        PromoCalculator.setActive(true);
    }

    @AfterAll
    static void off() {
        PromoCalculator.setActive(false);
    }

    private static SaleTrans saleWithPromoCheck(int qty) throws Exception {
        PosTestDb.ensureShift();
        SaleTrans st = new DefaultSaleTransFactory().createSalePOSTrans();
        st.New();
        st.setPOS(true, PosTestDb.CASHIER);
        DataSet d = st.getDataSetDetail();
        d.setLong("item_id", PosTestDb.ITEM);
        d.setBigDecimal("qty", new BigDecimal(qty));
        d.post();
        PromoCalculator pc = PromoCalculator.getInstance();
        pc.setTrans(st);
        // checkPromo runs against the sale set by setTrans on the shared calculator.
        pc.checkPromo(null, false);
        return st;
    }

    @Test
    void itemDiscountPromoAppliesFromItsMinimumQuantity() throws Exception {
        // Two pieces are 20,000, below the minimum quantity, so no promotion row is made. The
        // calculator's message is passed as the assertion message to help diagnosis.
        SaleTrans below = saleWithPromoCheck(2);
        assertEquals(0, below.getDataSetDetail(SaleTrans.SALEPROMO).getRowCount(), PromoCalculator.getMessage());
        PosTestDb.assertAmount("20000", below.getDataSetMaster().getBigDecimal("total"));
        SaleTrans st = saleWithPromoCheck(3);
        DataSet sp = st.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow deal = new DataRow(sp, new String[]{"promo_id", "promo_role", "saledno"});
        deal.setLong("promo_id", 1L);
        deal.setString("promo_role", PromoConstants.DEAL);
        deal.setShort("saledno", (short) 1);
        assertEquals(true, sp.locate(deal, Locate.FIRST), PromoCalculator.getMessage());
        PosTestDb.assertAmount("3", sp.getBigDecimal("promo_qty"));
        assertEquals("10%", st.getDataSetDetail().getString("discexp"));
        // Three pieces are 30,000, and 10% off leaves 27,000.
        PosTestDb.assertAmount("27000", st.getDataSetMaster().getBigDecimal("total"));
    }

    @Test
    void itemDiscountPromoLapsesWhenTheQuantityFallsBelowItsMinimum() throws Exception {
        SaleTrans st = saleWithPromoCheck(3);
        DataSet sp = st.getDataSetDetail(SaleTrans.SALEPROMO);
        // The quantity is changed on the same sale, and the calculator still holds it from
        // saleWithPromoCheck, so the recheck below works on this sale.
        st.getDataSetDetail().setBigDecimal("qty", new BigDecimal(2));
        st.getDataSetDetail().post();
        PromoCalculator.getInstance().checkPromo(null, false);
        // At 2 pieces the promotion no longer applies, so its rows are removed and the total
        // returns to the undiscounted 20,000.
        assertEquals(0, sp.getRowCount());
        PosTestDb.assertAmount("20000", st.getDataSetMaster().getBigDecimal("total"));
    }
}
