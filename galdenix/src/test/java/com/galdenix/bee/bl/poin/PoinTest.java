/*
 * Runs point-program cases against the PosTestDb database: earning points on a member sale and
 * booking them on save, refusing a redeem larger than the balance, the text of the point-stock
 * procedure call, and rescaling the points of an exchange line. Setup installs the POINT plugin
 * row and one amount rule. memberSale builds a POS sale for the points member with one item line
 * and runs PoinCalculator on it; earned sums the resulting point lines; SaleTransSaver pays and
 * saves a sale. The database persists between runs, so the setup inserts use ON CONFLICT DO
 * NOTHING and the stock check reads the balance before saving.
 */
package com.galdenix.bee.bl.poin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galdenix.PosTestDb;
import com.galdenix.bee.bl.procedure.spPoinStock_Update;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.DefaultSaleTransFactory;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PoinTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
        // Marks the POINT plugin as installed; ON CONFLICT keeps a repeated run from failing on
        // the existing row.
        PosTestDb.exec("INSERT INTO plugin (code, isinstalled) VALUES ('POINT', true) ON CONFLICT DO NOTHING");
        // 1 point for every full 10,000 of the sale, valid for a year
        PosTestDb.exec("INSERT INTO pointrule (id, code, name, priority, pointype_code, ismultiple, amount, qtypoin, minamt, "
                + "isbranch, isbpgrp1, isperiode, istargetallitem, active, isvoid, xday) "
                + "VALUES (1, 'P1', 'Poin belanja', 1, 'AMOUNT', true, 10000, 1, 20000, false, false, false, true, true, false, 365) "
                + "ON CONFLICT DO NOTHING");
    }

    private static SaleTrans memberSale(int qty) throws Exception {
        // Each member sale first makes sure that a cashier shift exists.
        PosTestDb.ensureShift();
        SaleTrans st = new DefaultSaleTransFactory().createSalePOSTrans();
        st.New(PosTestDb.POIN_MEMBER);
        st.setPOS(true, PosTestDb.CASHIER);
        DataSet d = st.getDataSetDetail();
        d.setLong("item_id", PosTestDb.ITEM);
        d.setBigDecimal("qty", new BigDecimal(qty));
        // Posting commits the item line so that the calculator sees it.
        d.post();
        PoinCalculator pc = PoinCalculator.getInstance();
        pc.setTrans(st);
        // Fills the sale's SALEPOIN lines from the point rules.
        pc.doCheckRulePoin(false);
        return st;
    }

    /**
     * Sums qty over every SALEPOIN row, moving that dataset's cursor; the result is 0 when the
     * sale earned nothing.
     */
    private static BigDecimal earned(SaleTrans st) {
        DataSet p = st.getDataSetDetail(SaleTrans.SALEPOIN);
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < p.getRowCount(); i++) {
            p.goToRow(i);
            sum = sum.add(p.getBigDecimal("qty"));
        }
        return sum;
    }

    @Test
    void pointsAreEarnedPerFullRuleAmountOnlyFromTheMinimumAndBookedToTheMemberOnSave() throws Exception {
        // One item earns nothing and five earn 5. With one point per full 10,000 from a 20,000
        // minimum, this fits an item priced at 10,000: 50,000 gives 5 steps, while 10,000 is below
        // the minimum.
        PosTestDb.assertAmount("0", earned(memberSale(1)));
        SaleTrans st = memberSale(5);
        PosTestDb.assertAmount("5", earned(st));
        // Read before saving so that the check holds whatever earlier runs left; null counts as 0.
        BigDecimal before = PoinStock.getInstance().getPoin(PosTestDb.POIN_MEMBER);
        SaleTransSaver.payAndSave(st);
        // The card row carries the sale's id and expires 365 days ahead, the rule's xday.
        PosTestDb.assertAmount("5", PosTestDb.num("SELECT totalqty FROM pointcard WHERE reftype = 'SALE' AND refid = ? "
                + "AND bp_id = ? AND CAST(expdate AS date) = current_date + 365", st.getLastID(), PosTestDb.POIN_MEMBER));
        PosTestDb.assertAmount((before == null ? BigDecimal.ZERO : before).add(new BigDecimal("5")).toPlainString(),
                PoinStock.getInstance().getPoin(PosTestDb.POIN_MEMBER));
    }

    @Test
    void pointStockUpdateCallTakesTheMemberAndTheQty() throws Exception {
        spPoinStock_Update sp = new spPoinStock_Update();
        sp.setParameter(PosTestDb.POIN_MEMBER, new BigDecimal("5"));
        // Checks only the JDBC call text: two placeholders, the member first and then the qty.
        assertEquals("{call spPoinStock_Update(?,?)}", sp.getProcedure().getQueryString());
    }

    @Test
    void redeemingMorePointsThanTheMemberHoldsIsRefused() throws Exception {
        SaleTrans st = memberSale(1);
        DataSet p = st.getDataSetDetail(SaleTrans.SALEPOIN);
        // A REDEEM line of -10 points, which validate_Poin compares with the balance it is given.
        p.insertRow(false);
        p.setString("pointype", "REDEEM");
        p.setBigDecimal("qty", new BigDecimal("-10"));
        p.post();
        // A balance of 9 is below the 10 redeemed and is refused; 10 passes, so a redeem equal to
        // the balance is allowed.
        Exception ex = assertThrows(Exception.class, () -> st.validate_Poin(new BigDecimal("9")));
        assertEquals("Poin redeem melebihi saldo poin member !", ex.getMessage());
        st.validate_Poin(new BigDecimal("10"));
    }

    @Test
    void changingAnExchangeLineQtyRescalesItsPointsFromTheWholeProduct() throws Exception {
        // 10 points for 3 pieces: 6 pieces are 20 points, not 3.3333 x 6 = 19.9998 (refused as decimal points)
        DataSet d = new ChgItemD().getDataSet();
        d.insertRow(false);
        d.setBigDecimal("qty", new BigDecimal(3));
        d.setBigDecimal("qtypoin", new BigDecimal(10));
        d.setBigDecimal("qty", new BigDecimal(6));
        // qty keeps the value just set; only qtypoin is recomputed.
        PosTestDb.assertAmount("6", d.getBigDecimal("qty"));
        PosTestDb.assertAmount("20", d.getBigDecimal("qtypoin"));
    }

    /** Cash payment of the exact total, as the payment dialog saves it. */
    static final class SaleTransSaver {
        static void payAndSave(SaleTrans st) throws Exception {
            DataSet m = st.getDataSetMaster();
            // Clearing isdraft makes the sale a finished sale, so it is not saved as a draft.
            m.setBoolean("isdraft", false);
            // Adds a cash receipt for exactly the master total; the two remaining amounts are
            // passed as zero.
            st.generateSaleCRcv(st.getDataSetDetail(SaleTrans.SALECRCV), m.getBigDecimal("total"), BigDecimal.ZERO, BigDecimal.ZERO);
            st.Save();
        }
    }
}
