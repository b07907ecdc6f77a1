/*
 * Tests two business-logic classes against the test database that PosTestDb.init prepares once
 * before the tests. The first checks how Rekap.RekapDetail sums detail rows into a summary row.
 * The second checks the defaults BPAddress puts on a newly inserted address row.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RekapAddressTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    @Test
    void detailWithoutPriceColumnsIsSummedWithAZeroSubtotal() {
        // The input has only item, unit, PID and quantity columns, so no line carries a price and
        // the summary's subtotal is expected to be 0.
        StorageDataSet ds = new StorageDataSet();
        ds.addColumn("Item_ID", Variant.LONG);
        ds.addColumn("Unit", Variant.LONG);
        ds.addColumn("PID", Variant.STRING);
        ds.addColumn("Qty", Variant.BIGDECIMAL);
        ds.addColumn("QtyX", Variant.BIGDECIMAL);
        ds.open();
        // Two rows share one item and unit, with PIDs "1" and "2" and qty 1 each. The summary is
        // expected to be a single row with note "1, 2" and qty 1 + 1 = 2.
        for (int pid = 1; pid <= 2; pid++) {
            ds.insertRow(false);
            ds.setLong("Item_ID", PosTestDb.ITEM);
            ds.setLong("Unit", PosTestDb.UNIT_PCS);
            ds.setString("PID", String.valueOf(pid));
            ds.setBigDecimal("Qty", BigDecimal.ONE);
            ds.setBigDecimal("QtyX", BigDecimal.ONE);
            ds.post();
        }
        Rekap rekap = new Rekap();
        rekap.RekapDetail(ds);
        DataSet out = rekap.getDataSet();
        assertEquals(1, out.getRowCount());
        assertEquals("1, 2", out.getString("note"));
        PosTestDb.assertAmount("2", out.getBigDecimal("qty"));
        PosTestDb.assertAmount("0", out.getBigDecimal("subtotal"));
    }

    @Test
    void firstAddressOfAPartnerIsBillAndShipAddressWhileOtherPartnersAddressesAreLoaded() throws Exception {
        BPAddress addresses = new BPAddress();
        addresses.Load();
        DataSet ds = addresses.getDataSet();
        // A row of another partner is added before the MEMBER row is inserted. The flags are
        // therefore expected even when the dataset already holds a different partner's address.
        DataRow other = new DataRow(ds);
        other.setLong("id", 9101);
        other.setLong("bp_id", PosTestDb.CUST);
        ds.addRow(other);
        ds.insertRow(false);
        ds.setLong("bp_id", PosTestDb.MEMBER);
        assertTrue(ds.getBoolean("isbilladdr"));
        assertTrue(ds.getBoolean("isshipaddr"));
    }
}
