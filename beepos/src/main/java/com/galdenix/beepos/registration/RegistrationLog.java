package com.galdenix.beepos.registration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jejak kegiatan operator pendaftaran ke log: aksi, langkah alur, pesan yang ditampilkan,
 * dan pilihan dialog.
 */
public final class RegistrationLog {

    private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationLog.class);

    private RegistrationLog() {
    }

    /** Operator menekan tombol yang punya efek. */
    public static void action(String action, Object... args) {
        // The action text becomes the SLF4J pattern, so each "{}" in it is filled from args in
        // order.
        LOGGER.info("[aksi] " + action, args);
    }

    /** Langkah penting dalam alur. */
    public static void flow(String message, Object... args) {
        LOGGER.info("[alur] " + message, args);
    }

    /**
     * Pesan yang ditampilkan; baris baru di isinya diratakan menjadi " / ".
     */
    public static void message(String header, String detail) {
        LOGGER.info("[pesan] {} | {}", header, flatten(detail));
    }

    /**
     * Pilihan dialog konfirmasi ({@code option} 1 = pilihan pertama, 2 = pilihan kedua,
     * lainnya = ditutup tanpa memilih). Tag HTML dihapus dari teks pilihan.
     *
     * @param yes teks label pilihan pertama
     * @param no  teks label pilihan kedua
     */
    public static void choice(String header, String yes, String no, int option) {
        String choice;
        if (option == 1) {
            choice = yes;
        } else if (option == 2) {
            choice = no;
        } else {
            choice = "ditutup tanpa memilih";
        }
        // Any option other than 1 or 2, e.g. -1, is logged as closed without a choice.
        LOGGER.info("[aksi] Dialog \"{}\" -> {}", header, stripHtml(choice));
    }

    /** Kejadian mencurigakan dalam alur, dicatat sebagai warning. */
    public static void warn(String message, Object... args) {
        LOGGER.warn("[alur] " + message, args);
    }

    private static String stripHtml(String s) {
        // Removes everything from "<" to the next ">", e.g. "<html><b>Ya</b></html>" becomes "Ya".
        return s == null ? "" : s.replaceAll("<[^>]*>", "").trim();
    }

    private static String flatten(String s) {
        // \s* also consumes "\r", so "A\r\n  B" becomes "A / B".
        return s == null ? "" : s.replaceAll("\\s*\\n\\s*", " / ").trim();
    }
}
