/*
 * Checks that FKExceptionFactory picks the message of the exact constraint named in a
 * referential-integrity error text, even when another constraint's name begins the same way. Each
 * case wraps a different constraint name in the same error text and compares the whole message,
 * trailing newline included.
 */
package com.galdenix.bee.bl.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FKExceptionFactoryTest {

    /** The message made for a referential-integrity error on the constraint, for parent code R1. */
    private static String message(String constraint) {
        // Only the constraint name varies; the rest of the text, including the quoted parent code
        // 'R1', is the same in every case, so a different message can come only from the
        // constraint lookup.
        return FKExceptionFactory.INSTANCE.createException("Referential integrity constraint violation: \"" + constraint
                + ": PUBLIC.T FOREIGN KEY(P) REFERENCES PUBLIC.P(ID) ('R1')\"", null).getMessage();
    }

    @Test
    void constraintWhoseNameExtendsAShorterOneGetsItsOwnMessage() {
        // The names come in groups that share a beginning, such as REDEEM and REDEEMTYPE, CASH and
        // CASHATYP, and ACCTYPE1 and ACCTYPE2; each name must still get its own message.
        assertEquals("Data Tukar Poin R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_REDEEM"));
        assertEquals("Data Jenis Hadiah R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_REDEEMTYPE"));
        assertEquals("Data Kas R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_CASH"));
        assertEquals("Data Tipe Penyesuaian Kas R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_CASHATYP"));
        assertEquals("Data Grup Pelanggan R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_BPGRP"));
        assertEquals("Data Tipe Pelanggan R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_BPTYPE"));
        assertEquals("Data Tipe Akun 1 R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_ACCTYPE1"));
        assertEquals("Data Tipe Akun 2 R1 tidak ditemukan atau masih dipakai\n", message("RELATIONS_ACCTYPE2"));
    }
}
