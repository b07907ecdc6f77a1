/*
 * Tests sale returns built from saved cash sales. A return takes over the sale's lines, quantities
 * and total, and is numbered and saved. Once one saved return holds a sale, a second return may
 * not import it. The database is prepared once per class, and each test opens the cashier's shift
 * before making its sale.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.borland.dx.dataset.DataSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SRetTransTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    /**
     * Every return is started with New and then setPOS for the test cashier before anything is
     * imported, in the same order newSale uses for sales.
     */
    private static SRetTrans newReturn() {
        SRetTrans rt = new SRetTrans();
        rt.New();
        rt.setPOS(true, PosTestDb.CASHIER);
        return rt;
    }

    @Test
    void returnOfASaleTakesItsLinesAndAmountsAndIsSaved() throws Exception {
        PosTestDb.ensureShift();
        // Going by the prices the sale tests assert, this sale is 2 × 10000 for ITEM plus 20000
        // for ITEM_TAX with 10% tax of 2000, so 42000 in all, paid with 50000.
        long sale = SaleTransTest.payCashAndSave(SaleTransTest.newSale(PosTestDb.ITEM, 2, null, PosTestDb.ITEM_TAX, 1, null), "50000");
        SRetTrans rt = newReturn();
        rt.import_Sale(sale, PosTestDb.CASHIER);
        DataSet d = rt.getDataSetDetail();
        // Each of the sale's two lines gives one detail row, and row 0 is ITEM with qty 2.
        assertEquals(2, d.getRowCount());
        d.goToRow(0);
        assertEquals(sale, d.getLong("sale_id"));
        PosTestDb.assertAmount("2", d.getBigDecimal("qty"));
        PosTestDb.assertAmount("42000", rt.getDataSetMaster().getBigDecimal("total"));
        rt.validate_Sret();
        rt.Save();
        long id = rt.getDataSetMaster().getLong("id");
        assertTrue(PosTestDb.value("SELECT trxno FROM sret WHERE id = ?", id).toString().startsWith("SR/B101"));
        PosTestDb.assertAmount("42000", PosTestDb.num("SELECT total FROM sret WHERE id = ?", id));
        // The sale's lines were 2 of ITEM and 1 of ITEM_TAX, so the saved detail rows tied to that
        // sale add up to 3.
        PosTestDb.assertAmount("3", PosTestDb.num("SELECT sum(qty) FROM sretd WHERE sret_id = ? AND sale_id = ?", id, sale));
    }

    @Test
    void aSaleCanBeReturnedOnlyOnce() throws Exception {
        PosTestDb.ensureShift();
        long sale = SaleTransTest.payCashAndSave(SaleTransTest.newSale(PosTestDb.ITEM, 1, null), "10000");
        SRetTrans first = newReturn();
        first.import_Sale(sale, PosTestDb.CASHIER);
        first.Save();
        SRetTrans second = newReturn();
        Exception ex = assertThrows(Exception.class, () -> second.import_Sale(sale, PosTestDb.CASHIER));
        // The refusal message is the importsale.returned resource filled in with the sale's trxno.
        assertEquals(String.format(second.getResourcesBL("importsale.returned"),
                PosTestDb.value("SELECT trxno FROM sale WHERE id = ?", sale)), ex.getMessage());
        // The failed import leaves the second return without any rows.
        assertEquals(0, second.getDataSetDetail().getRowCount());
    }
}
