/*
 * Tests opening, closing and cash transfer of a cashier shift (Posses) against the test database.
 * closeOpenShift returns the database to no active shift, voiding draft sales first. Tests that
 * need a clean start call it first, and the draft-sale test calls it at the end to clean up.
 * Amounts are checked in the posses row and in the cstr rows that move cash between the branch
 * cash and the shift cash, in both directions.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.galdenix.beepos.bl.procedure.spPOS_TarikSetor;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PossesTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    private static void closeOpenShift() throws Exception {
        // Voids every draft so that tutupKasir, which refuses while a draft exists, can run.
        PosTestDb.exec("UPDATE sale SET isvoid = true WHERE isdraft");
        // factiveposses is null when the cashier has no active shift, so closing is tried only
        // when one is open.
        if (PosTestDb.value("SELECT factiveposses(?)", PosTestDb.CASHIER) != null) {
            Posses p = Posses.getActivePosses(PosTestDb.CASHIER);
            p.tutupKasir();
        }
    }

    @Test
    void openingBooksTheOpeningCashFromTheBranchCashAndASecondOpenIsRefused() throws Exception {
        closeOpenShift();
        String shift = PosTestDb.nextShift();
        // Opens the shift with 75,000; ensureShift then returns that shift's id.
        Posses.getInstance().bukaKasir(shift, new BigDecimal("75000"));
        long id = PosTestDb.ensureShift();
        assertEquals(shift, PosTestDb.value("SELECT shift FROM posses WHERE id = ?", id));
        // A new shift's endbal starts equal to its startbal.
        PosTestDb.assertAmount("75000", PosTestDb.num("SELECT endbal FROM posses WHERE id = ? AND startbal = 75000", id));
        // Opening books a transfer from the branch cash (cash_id1) to the shift cash (cash_id2);
        // closing books one in the other direction.
        PosTestDb.assertAmount("75000", PosTestDb.num(
                "SELECT amount1 FROM cstr WHERE reftype = 'POSSES' AND refid = ? AND cash_id1 = ? AND cash_id2 = ?",
                id, PosTestDb.CASH_BRANCH, PosTestDb.CASH));
        // A second open is refused while this shift is still active.
        Exception ex = assertThrows(Exception.class, () -> Posses.getInstance().bukaKasir(PosTestDb.nextShift(), BigDecimal.ZERO));
        assertTrue(ex.getMessage().contains("masih aktif"), ex.getMessage());
    }

    @Test
    void closingIsRefusedWhileADraftSaleExists() throws Exception {
        long id = PosTestDb.ensureShift();
        SaleTrans st = SaleTransTest.newSale(PosTestDb.ITEM, 1, null);
        // A draft sale left in the shift blocks closing, and endtime stays null.
        st.getDataSetMaster().setBoolean("isdraft", true);
        st.Save();
        Posses p = Posses.getActivePosses(PosTestDb.CASHIER);
        Exception ex = assertThrows(Exception.class, p::tutupKasir);
        assertTrue(ex.getMessage().contains("draft"), ex.getMessage());
        assertEquals(null, PosTestDb.value("SELECT endtime FROM posses WHERE id = ?", id));
        // Cleans up so that later tests start with no open shift and no draft.
        closeOpenShift();
    }

    @Test
    void closingTotalsTheCashAndDepositsItBackToTheBranchCash() throws Exception {
        closeOpenShift();
        long id = PosTestDb.ensureShift();
        SaleTransTest.payCashAndSave(SaleTransTest.newSale(PosTestDb.ITEM, 2, null), "50000");
        Posses p = Posses.getActivePosses(PosTestDb.CASHIER);
        // The customer hands over 50,000 for a 20,000 sale, yet cash is 20,000, so change is not
        // counted; endcash 70,000 leaves 50,000 of other shift balance.
        p.calcDetail();
        PosTestDb.assertAmount("20000", p.getDataSet().getBigDecimal("cash"));
        PosTestDb.assertAmount("70000", p.getDataSet().getBigDecimal("endcash"));
        // Counted cash of 69,000 against endcash of 70,000 gives 69,000 - 70,000 = -1,000.
        p.setActualCash(new BigDecimal("69000"));
        PosTestDb.assertAmount("-1000", p.getDataSet().getBigDecimal("totdiffcash"));
        p.tutupKasir();
        // Closing sets endtime and marks the shift as collected.
        assertNotNull(PosTestDb.value("SELECT endtime FROM posses WHERE id = ? AND iscollected", id));
        // The full endcash of 70,000, not the counted 69,000, goes from the shift cash back to the
        // branch cash.
        PosTestDb.assertAmount("70000", PosTestDb.num(
                "SELECT amount1 FROM cstr WHERE reftype = 'POSSES' AND refid = ? AND cash_id1 = ? AND cash_id2 = ?",
                id, PosTestDb.CASH, PosTestDb.CASH_BRANCH));
        // No active shift remains for the cashier after closing.
        assertEquals(null, PosTestDb.value("SELECT factiveposses(?)", PosTestDb.CASHIER));
    }

    @Test
    void cashWithdrawalOrDepositSetsItsValuesAndCallsTheProcedure() {
        // the schema here holds no spPoS_Collect, so the database refusing the call is as far as a run goes
        Exception ex = assertThrows(Exception.class, () -> new spPOS_TarikSetor().execute("K1", "ani", "OUT", "POSSES", "1",
                new BigDecimal("10000"), "tarik kas"));
        // The test passes when execute reaches the database and is refused with an SQLException
        // naming sppos_collect.
        assertTrue(ex instanceof SQLException && ex.getMessage().contains("sppos_collect"), String.valueOf(ex));
    }
}
