package com.galdenix.beepos.registration;

/**
 * Penyaring teks angka sementara — dipakai selagi admin masih mengetik, tanpa
 * memutuskan pemisah ribuan atau desimalnya. Konversi yang sesungguhnya lewat
 * {@link NumberText#parse(String)}.
*/
public final class DigitsText {

    private DigitsText() {}

    /**
     * Mengembalikan teks yang hanya berisi digit dan, bila diizinkan, satu "." atau ","
     * pertama sebagai tanda desimal. Tanda lain diabaikan.
     */
    public static String filter(String raw, boolean allowDecimalSeparator) {
        // Null reads as empty text, so callers always get a non-null string.
        if (raw == null) return "";
        StringBuilder out = new StringBuilder(raw.length());
        boolean decimalUsed = false;
        for (int i = 0; i < raw.length(); i++) {
            char character = raw.charAt(i);
            // Character.isDigit also passes non-ASCII digits. A minus sign is always dropped, so
            // negatives cannot be typed here.
            if (Character.isDigit(character)) {
                out.append(character);
            } else if (allowDecimalSeparator && !decimalUsed
                    && (character == '.' || character == ',')) {
                out.append(character);
                decimalUsed = true;
            }
        }
        return out.toString();
    }
}
