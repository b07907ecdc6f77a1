package com.galdenix.bee.bl.exception;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * <p>Membuat referensi error unik untuk korelasi antara pesan yang
 * ditampilkan ke operator dan catatan di log. Formatnya {@code yyyyMMdd-HHmm-XXXX}.</p>
 *
 */
public class ErrorRef {

    /**
     * The alphabet has 32 characters, so four picks give 32^4 = 1,048,576 possible suffixes per
     * minute stamp.
     */
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"; // tanpa 0/O dan 1/I
    private static final Random RANDOM = new Random();

    private ErrorRef() {}

    /**
     * @return referensi error unik berformat {@code yyyyMMdd-HHmm-XXXX}.
     */
    public static String generate() {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. The default time
        // zone applies.
        String time = new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date());
        StringBuilder suffix = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            suffix.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return time + "-" + suffix;
    }
}
