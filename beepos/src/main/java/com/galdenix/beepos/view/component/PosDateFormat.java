package com.galdenix.beepos.view.component;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PosDateFormat merupakan pemformat tanggal bertema POS.
 *
 * <p>Menulis tanggal dengan pola {@code dd MMMM yyyy} (dan {@code dd MMMM yyyy HH:mm:ss}
 * untuk tanggal-waktu).
 *
 * <p>Bila negara locale sistem adalah {@code ID}, dipakai locale Indonesia sehingga nama
 * bulan tampil dalam bahasa Indonesia; selain itu locale sistem dipakai apa adanya.
 */
public final class PosDateFormat {

    private static final String COUNTRY_ID = "ID";
    /**
     * "in" is the legacy language code Java uses for Indonesian.
     */
    private static final Locale LOCALE_ID = new Locale("in", "ID");
    private static final String PATTERN_DATE = "dd MMMM yyyy";
    private static final String PATTERN_DATE_TIME = "dd MMMM yyyy HH:mm:ss";

    private PosDateFormat() {
    }

    /**
     * Tentukan locale efektif: {@link #LOCALE_ID} bila negara locale sistem Indonesia,
     * jika tidak {@code Locale.getDefault()}.
     *
     * @return locale yang dipakai formatter POS
     */
    public static Locale resolveLocale() {
        Locale def = Locale.getDefault();
        // Only the country is checked, case-insensitively. For example, en_ID still becomes in_ID.
        return COUNTRY_ID.equalsIgnoreCase(def.getCountry()) ? LOCALE_ID : def;
    }

    /**
     * Bentuk tanggal sebagai teks untuk ditampilkan field form.
     *
     * @param date tanggal sumber; {@code null} menghasilkan string kosong
     * @return {@code dd MMMM yyyy} dalam locale {@link #resolveLocale()}
     */
    public static String formatDate(Date date) {
        // A new formatter is made on every call. SimpleDateFormat is not thread-safe, and the
        // default locale is re-read each time.
        return date == null ? "" : new SimpleDateFormat(PATTERN_DATE, resolveLocale()).format(date);
    }

    /**
     * Bentuk tanggal-waktu sebagai teks, sama dengan {@link #formatDate} tapi menyertakan
     * jam {@code HH:mm:ss}.
     *
     * @param date instan sumber; {@code null} menghasilkan string kosong
     * @return {@code dd MMMM yyyy HH:mm:ss} dalam locale {@link #resolveLocale()}
     */
    public static String formatDateTime(Date date) {
        // HH is the 24-hour clock, so no AM/PM marker appears.
        return date == null ? "" : new SimpleDateFormat(PATTERN_DATE_TIME, resolveLocale()).format(date);
    }

}
