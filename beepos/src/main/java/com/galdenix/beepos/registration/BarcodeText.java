/*
 * Filters barcode text down to ASCII letters, digits and hyphens, one character at a time.
 */
package com.galdenix.beepos.registration;

/**
 * Penyaring teks barcode: hanya huruf dan angka ASCII serta tanda "-" yang disimpan.
 */
public final class BarcodeText {

    private BarcodeText() {}

    /** Membuang karakter selain A-Z, a-z, 0-9 dan "-"; null dibaca sebagai teks kosong. */
    public static String filter(String raw) {
        if (raw == null) return "";
        StringBuilder out = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Fixed ASCII ranges instead of Character.isLetterOrDigit, so accented and non-Latin
            // letters are dropped; "ab_12-é" becomes "ab12-".
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '-') {
                out.append(c);
            }
        }
        return out.toString();
    }
}
