package com.galdenix.beepos.registration;

/**
 * Teks nomor telepon: yang disimpan hanya digitnya, yang ditampilkan dikelompokkan per 4 digit
 * dengan "-", mis. "0812-3456-7890".
 */
public final class PhoneText {

    private static final int GROUP = 4;

    private PhoneText() {}

    /** Hanya digit ASCII dari teks; null dibaca sebagai teks kosong. */
    public static String digitsOf(String raw) {
        if (raw == null) return "";
        StringBuilder out = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c >= '0' && c <= '9') {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Digit teks dikelompokkan per 4 dengan "-". */
    public static String format(String raw) {
        String digits = digitsOf(raw);
        StringBuilder out = new StringBuilder(digits.length() + digits.length() / GROUP);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                out.append('-');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /**
     * Posisi kursor di teks hasil format yang sesuai dengan posisi caret di teks mentah: tepat
     * setelah digit yang sama banyaknya dengan digit sebelum caret.
     */
    public static int caretAfterFormat(String raw, int caret) {
        int digits = digitsOf(raw.substring(0, Math.max(0, Math.min(caret, raw.length())))).length();
        // Each full group before the caret adds one "-", except a group that ends at the caret.
        return digits + (digits > 0 ? (digits - 1) / GROUP : 0);
    }
}
