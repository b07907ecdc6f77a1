/*
 * Tests transaction numbers from fTransNoGet and from the library's FTransNoGet. A number is made
 * of the series, branch, date and a per-day counter. A series given no date, branch or cashier
 * uses a plain counter kept in ncount.
 */
package com.galdenix.beepos.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.lib.data.FTransNoGet;
import com.galdenix.lib.data.BDM;

import java.sql.Date;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TransNoTest {

    @BeforeAll
    static void db() throws Exception {
        PosTestDb.init();
    }

    @Test
    void numberCarriesSeriesBranchCashierDateAndDailyCounter() throws Exception {
        fTransNoGet f = new fTransNoGet();
        Date day = Date.valueOf(LocalDate.of(2030, 1, 31));
        // Both calls use the same series, date, branch and cashier, so the second one advances the
        // counter.
        String first = f.getNewNo("SO", day, PosTestDb.BRANCH, PosTestDb.CASHIER);
        String second = f.getNewNo("SO", day, PosTestDb.BRANCH, PosTestDb.CASHIER);
        String otherDay = f.getNewNo("SO", Date.valueOf(LocalDate.of(2030, 2, 1)), PosTestDb.BRANCH, PosTestDb.CASHIER);
        // For 2030-01-31 the number is SO/B101, then 300131 (yyMMdd), four more digits, and
        // counter 001. The next call gives 002, and the next day starts again at 001.
        assertTrue(first.matches("SO/B101300131\\d{4}/001"), first);
        assertTrue(second.matches("SO/B101300131\\d{4}/002"), second);
        assertTrue(otherDay.matches("SO/B101300201\\d{4}/001"), otherDay);
    }

    @Test
    void seriesWithoutDateBranchOrCashierCountsOnInNcount() throws Exception {
        fTransNoGet f = new fTransNoGet();
        String a = f.getNewNo("NEWSERIES", null, null, null);
        String b = f.getNewNo("NEWSERIES", null, null, null);
        // With no date, branch or cashier, only the series code, four digits and the counter
        // remain.
        assertTrue(a.matches("NEWSERIES\\d{4}/001") && b.matches("NEWSERIES\\d{4}/002"), a + " " + b);
        // The test assumes NEWSERIES is new to this database, so two calls leave its curno at 2.
        assertEquals(2, PosTestDb.num("SELECT curno FROM ncount WHERE code = 'NEWSERIES'").intValue());
    }

    @Test
    void libraryNumberGetterUsesTodayAndTheWorkstationBranchAndCashier() throws Exception {
        // The library getter is given CADJ, yet the number starts with CA and carries today's
        // date.
        String no = new FTransNoGet(BDM.getDefault(), "CADJ").getNewNo();
        String day = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyMMdd"));
        assertTrue(no.matches("CA/B101" + day + "\\d{4}/\\d{3}"), no);
    }
}
