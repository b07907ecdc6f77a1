package com.galdenix.jobs.dg;

import com.galdenix.PosTestDb;
import com.galdenix.jobs.updater.CloudStand;

import java.util.concurrent.Callable;

/**
 * The digital-goods installation, once per JVM: the shared test database (PosTestDb) with the
 * digital-goods products (brands, item groups, items with price and dg_item rows), and the cloud
 * stand-in (CloudStand) with a session of the example account.
 */
final class DgEnv {

    /**
     * Set only after every insert has run, so a failure part-way leaves it false.
     */
    private static boolean ready;

    private DgEnv() {
    }

    static synchronized void init() throws Exception {
        if (ready) {
            return;
        }
        CloudStand.start();
        PosTestDb.init();
        CloudStand.session();
        // The tests expect prices prefixed with "Rp.", built from this currency symbol.
        PosTestDb.exec("UPDATE crc SET symbol='Rp'");
        // An upsert, so the default price level is 1 whether or not the row already exists; the
        // price rows below use level 1.
        PosTestDb.exec("INSERT INTO reg (code, value) VALUES ('PRCLVL_DEFAULT', '1') ON CONFLICT (code) DO UPDATE SET value = EXCLUDED.value");
        PosTestDb.exec("INSERT INTO itemgrp1 (id, code, name, active) VALUES (11, 'DG', 'Digital Good', true), "
                + "(12, 'EM', 'E-Money', true), (13, 'VG', 'Voucher Game', true)");
        PosTestDb.exec("INSERT INTO brand (id, code, name, active) VALUES (11, 'DG-TSEL', 'Telkomsel', true), (12, 'PLN', 'PLN', true), "
                + "(13, 'EMONEY', 'E-Money', true), (14, 'MEGAXUS', 'Megaxus', true), (15, 'TELKOM', 'Telkom', true)");
        // id, code, name2 (the e-money and voucher buttons' label), brand, group, dg_code, dg_value, dg_type, price
        Object[][] items = {
            {101L, "TSEL10", "10.000", 11L, 11L, "TSEL10", 10000, "PULSA", 11500},
            {102L, "TSEL5", "5.000", 11L, 11L, "TSEL5", 5000, "PULSA", 6500},
            {111L, "PLN20", "20.000", 12L, 11L, "PLN20", 20000, "PLNPRA", 22500},
            {121L, "EM50", "50.000", 13L, 12L, "EM50", 50000, "EMONEY", 51500},
            {131L, "MGX10", "Megaxus 10.000", 14L, 13L, "MGX10", 10000, "GAME", 10500},
            {141L, "TLKM", "Telkom", 15L, 11L, "TELKOM", 0, "TELKOM", 2500}};
        // Item 101, for example, gets unit row 101, price 11500 at level 1 and a dg_item row with
        // code TSEL10, value 10000 and type PULSA.
        for (Object[] i : items) {
            PosTestDb.exec("INSERT INTO item (id, code, name1, name2, brand_id, itemgrp1_id, itemtype_code, issale, isstock, active, "
                    + "saleunit, stockunit, usepid) VALUES (?, ?, ?, ?, ?, ?, 'SERVICE', true, false, true, ?, ?, false)",
                    i[0], i[1], i[1], i[2], i[3], i[4], i[0], i[0]);
            PosTestDb.exec("INSERT INTO itempos (item_id, ispos) VALUES (?, true)", i[0]);
            PosTestDb.exec("INSERT INTO unit (id, item_id, idx, unit, conv) VALUES (?, ?, 1, 'PCS', 1)", i[0], i[0]);
            PosTestDb.exec("INSERT INTO price (item_id, pricelvl_id, crc_id, price1) VALUES (?, 1, 1, ?)", i[0], i[8]);
            PosTestDb.exec("INSERT INTO dg_item (id, dg_code, item_id, dg_value, dg_type) VALUES (?, ?, ?, ?, ?)", i[0], i[5], i[0], i[6], i[7]);
        }
        ready = true;
    }

    /** Polls until the value is non-null (30 s at most). */
    static <T> T await(Callable<T> value) throws Exception {
        // 300 tries 100 ms apart is about 30 s plus the calls' own time. Callers express a yes/no
        // condition as cond ? true : null, since only non-null ends the wait.
        for (int i = 0; i < 300; i++) {
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
