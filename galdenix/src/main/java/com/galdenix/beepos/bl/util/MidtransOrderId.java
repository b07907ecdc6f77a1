package com.galdenix.beepos.bl.util;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;

/**
 * Sanitize + compose the value Midtrans receives as {@code transaction_details.order_id}.
 *
 * <p>The cashier-facing transaction number may contain characters that are not allowed in an
 * order_id. Rules: only {@code [A-Za-z0-9-_~.]} and max 36 chars.
 *
 * <p>Build the order_id for a payment attempt with {@link #build(String, java.util.Date)}.
 */
public final class MidtransOrderId {
    
    private static final LocaleInstance l = LocaleInstance.getInstance();
    public static final int MAX_LENGTH = 36;
    private static final String ALLOWED_SYMBOLS = "-_~.";
    private static final char REPLACEMENT = '-';
    private static final char SUFFIX_SEPARATOR = '-';
    // hms (6) + ms (3) = 9 chars -> unique per millisecond
    private static final String SUFFIX_PATTERN = "HHmmssSSS";
    
    private MidtransOrderId() {
    }
    
    /**
     * Build the order_id for a new payment attempt.
     * Format: {@code <trxno-sanitized>-<HHmmssSSS>} (prefix = sanitized trxno).
     *
     * @param trxno       cashier-facing transaction number
     * @param attemptTime attempt time (null = now)
     * @return order_id, unique per millisecond, max {@value #MAX_LENGTH} chars
     */
    public static String build(String trxno, java.util.Date attemptTime) {
        return buildWithSuffix(trxno, formatSuffix(attemptTime));
    }
    
    /**
     * Same as {@link #build} but with a caller-supplied suffix.
     */
    static String buildWithSuffix(String trxno, String suffix) {
        // A blank or whitespace-only trxno is rejected before any sanitizing, so an all-space
        // number never turns into a run of '-' characters.
        if (trxno == null || trxno.trim().isEmpty()) {
            throw new IllegalArgumentException(BeeposExceptionHandler.getException(getMessageBL("msg.ex.emptymidtranstrx")));
        }
        
        // Trim before sanitizing so surrounding spaces are dropped instead of becoming '-'.
        String cleanTrx = sanitize(trxno.trim());
        // A null suffix becomes empty but the separator is still appended, e.g. trxno "INV1" gives
        // "INV1-".
        String cleanSuffix = suffix == null ? "" : sanitize(suffix);
        
        // prefix budget = transaction id only, truncated if longer (keep the tail).
        int prefixBudget = MAX_LENGTH - cleanSuffix.length() - 1;
        // The -1 above reserves the separator. A suffix of 35 or more chars leaves no room, so the
        // trxno is dropped and the suffix alone is cut to 36.
        if (prefixBudget < 1) {
            return cleanSuffix.substring(0, Math.min(cleanSuffix.length(), MAX_LENGTH));
        }
        if (cleanTrx.length() > prefixBudget) {
            // With the 9-char time suffix the budget is 26, so a 30-char trxno keeps its last 26
            // chars and the result is exactly 36.
            cleanTrx = cleanTrx.substring(cleanTrx.length() - prefixBudget);
        }
        
        return cleanTrx + SUFFIX_SEPARATOR + cleanSuffix;
    }
    
    /**
     * Replace every char outside [A-Za-z0-9-_~.] with '-'. No trailing-'-' trim.
     * null -> "".
     */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        // Each char maps to exactly one output char, so length is unchanged; a surrogate pair
        // becomes "--".
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean valid = (c >= 'A' && c <= 'Z')
                || (c >= 'a' && c <= 'z')
                || (c >= '0' && c <= '9')
                || ALLOWED_SYMBOLS.indexOf(c) >= 0;
            sb.append(valid ? c : REPLACEMENT);
        }
        return sb.toString();
    }
    
    static String formatSuffix(java.util.Date attemptTime) {
        java.util.Date time = attemptTime == null ? new java.util.Date() : attemptTime;
        // Only time of day in the default time zone, so the suffix repeats daily and distinct ids
        // across days depend on the prefix.
        return new java.text.SimpleDateFormat(SUFFIX_PATTERN).format(time);
    }
    
    public static String getMessageBL(String key) {
        return l.getMessageBL(MidtransOrderId.class, key);
    }

}
