package com.galdenix.beepos.registration;

import java.math.BigDecimal;

/**
 * Membaca teks angka dengan titik atau koma, lalu menormalkan ke {@link BigDecimal}.
 *
 * <p>Aturan ditebak dari kemunculan terakhir "." dan ",":
 * <ul>
 *   <li>keduanya ada: yang di belakang adalah desimal, sisanya (ribuan) dibuang;
 *   <li>hanya salah satu: bila di belakangnya tepat 3 digit dan bagian depannya bukan
 *       kosong atau "0" (contoh: "1,250" atau "1.250.000") maka pemisah ribuan; selain itu
 *       jadi desimal ("1,50" tetap 1,5).
 * </ul>
 */
public final class NumberText {

    private NumberText() {}

    /** Membaca teks angka; mengembalikan null bila bukan angka. */
    public static BigDecimal parse(String raw) {
        if (raw == null) return null;
        // Inner spaces are removed too, so "1 250 000" reads as 1250000.
        String trimmed = raw.trim().replace(" ", "");
        if (trimmed.isEmpty()) return null;
        try {
            // BigDecimal also accepts a leading sign and exponents such as "1E3".
            return new BigDecimal(normalize(trimmed));
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    private static String normalize(String s) {
        int lastDot = s.lastIndexOf('.');
        int lastComma = s.lastIndexOf(',');

        if (lastDot >= 0 && lastComma >= 0) {
            char decimal = lastDot > lastComma ? '.' : ',';
            char thousand = decimal == '.' ? ',' : '.';
            // E.g. "1.250,75": the last comma comes after the last dot, so the dots are dropped
            // and the comma becomes the point, giving 1250.75.
            return s.replace(String.valueOf(thousand), "").replace(decimal, '.');
        }
        if (lastDot < 0 && lastComma < 0) {
            return s;
        }

        int separatorAt = lastDot >= 0 ? lastDot : lastComma;
        // The minus is ignored here, so "-1.250" is still read as thousands (-1250), while "0,500"
        // and ",500" stay 0.5.
        String whole = s.substring(0, separatorAt).replace("-", "");
        boolean thousandOnly = s.length() - separatorAt - 1 == 3
                && !whole.isEmpty() && !whole.equals("0");
        if (thousandOnly) {
            return s.replace(".", "").replace(",", "");
        }
        // Several separators of one kind without a 3-digit tail, e.g. "1.2.3", stay as they are;
        // BigDecimal then rejects them and parse returns null.
        return s.replace(',', '.');
    }
}
