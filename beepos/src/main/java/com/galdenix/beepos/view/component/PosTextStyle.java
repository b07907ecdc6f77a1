/*
 * Maps named text variants to a font and colour and applies them to labels. The step is worked out
 * once at class load, from the beepos.ui.textstep property or the screen width. The style map is
 * then built with that step added to the reading sizes, so later screen or property changes have
 * no effect. apply looks a variant up by its trimmed name, then its lower-case form, and otherwise
 * uses the VALUE style.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Gaya label/teks terpusat untuk UI POS: font dan warna per jenis teks.
 *
 * Ukuran teks baca naik bertahap sesuai lebar layar: di bawah 1600 -> +0,
 * mulai 1600 -> +1, mulai 1920 -> +4. Properti sistem beepos.ui.textstep
 * (bilangan bulat, dibatasi 0 sampai MAX_STEP) menggantikan nilai otomatis.
 *
 * Cara pakai di form:
 *   PosTextStyle.apply(lblShift, PosTextStyle.LABEL);
 *
 * Font memakai keluarga dari PosTheme agar seluruh UI seragam.
 */
public final class PosTextStyle {

    /**
     * Variant names accepted by apply; each is a key in STYLES.
     */
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String PAGE_DESC = "pageDesc";
    public static final String CARD_TITLE = "cardTitle";
    public static final String HEADING = "heading";
    public static final String LABEL = "label";
    public static final String DETAIL = "detail";
    public static final String CAPTION = "caption";
    public static final String VALUE = "value";
    public static final String AMOUNT = "amount";
    public static final String AMOUNT_IN = "amountIn";
    public static final String AMOUNT_OUT = "amountOut";
    public static final String HOTKEY = "hotkey";
    public static final String STATUS = "status";
    public static final String BADGE = "badge";

    public static final String BRAND_NAME = "brandName";
    public static final String BRAND_ACCENT = "brandAccent";

    public static final String SMALL_MUTED = "smallMuted";
    public static final String SMALL_VALUE = "smallValue";

    private static final int WIDE_WIDTH = 1600;
    private static final int WIDER_WIDTH = 1920;
    private static final String STEP_PROPERTY = "beepos.ui.textstep";
    private static final int MAX_STEP = 6;
    /**
     * Must stay above STYLES: static fields initialise in source order, and createStyles reads
     * STEP through bodySize, so moving this below would build every style with step 0.
     */
    private static final int STEP = resolveStep();

    private static final Map<String, Style> STYLES = createStyles();
    /**
     * Must follow STYLES for the same reason; a null or unknown variant gets the VALUE style.
     */
    private static final Style FALLBACK = STYLES.get(VALUE);

    private PosTextStyle() {
    }

    /**
     * The label must not be null. The shared Font and Color instances are set directly, so all
     * labels of one variant use the same objects.
     */
    public static void apply(JLabel label, String variant) {
        Style style = resolve(variant);
        label.setFont(style.font);
        label.setForeground(style.color);
    }

    private static Style resolve(String variant) {
        if (variant == null) {
            return FALLBACK;
        }
        // Exact match on the trimmed name comes first. The lower-case retry only helps
        // all-lower-case keys: " LABEL " finds label, while "PAGEDESC" becomes pagedesc, misses
        // pageDesc and falls back to VALUE.
        String key = variant.trim();
        Style style = STYLES.get(key);
        if (style != null) {
            return style;
        }
        style = STYLES.get(key.toLowerCase(Locale.ROOT));
        return style != null ? style : FALLBACK;
    }

    /** Ukuran teks baca: ukuran dasar ditambah langkah yang berlaku. */
    public static int bodySize(int size) {
        return size + STEP;
    }

    /** Langkah yang berlaku (untuk ukuran tombol/kolom yang menyesuaikan teks). */
    public static int step() {
        return STEP;
    }

    private static int resolveStep() {
        String nilai = System.getProperty(STEP_PROPERTY);
        if (nilai != null && nilai.trim().length() > 0) {
            try {
                // Property values are clamped, so "9" gives 6 and "-2" gives 0. A non-integer is
                // reported, and the screen width is used instead.
                return Math.max(0, Math.min(MAX_STEP, Integer.parseInt(nilai.trim())));
            } catch (NumberFormatException ex) {
                System.err.println("PosTextStyle: " + STEP_PROPERTY + " bukan angka bulat: " + nilai);
            }
        }
        int lebar;
        try {
            // Uses the full screen size, not the usable work area: a width of 1920 or more gives
            // 4, 1600 to 1919 gives 1, and anything narrower gives 0.
            lebar = Toolkit.getDefaultToolkit().getScreenSize().width;
            if (lebar >= WIDER_WIDTH) {
                return 4;
            }
        } catch (Throwable ex) {
            // Lingkungan tanpa layar: teks tidak dinaikkan.
            System.err.println("PosTextStyle: gagal membaca ukuran layar, teks tidak dinaikkan (" + ex + ")");
            return 0;
        }
        return lebar >= WIDE_WIDTH ? 1 : 0;
    }

    private static Map<String, Style> createStyles() {
        Map<String, Style> styles = new HashMap<>();
        // Titles, page descriptions, card titles, brand text and the two small styles keep fixed
        // sizes. All others add the step, so with step 4 LABEL becomes bold 20 and VALUE plain 18.
        styles.put(TITLE, new Style(PosTheme.bold(22), PosTheme.TEXT));
        styles.put(SUBTITLE, new Style(PosTheme.plain(bodySize(13)), PosTheme.TEXT_MUTED));
        styles.put(PAGE_DESC, new Style(PosTheme.plain(14), PosTheme.TEXT_SOFT));
        styles.put(CARD_TITLE, new Style(PosTheme.bold(17), PosTheme.TEXT));
        styles.put(HEADING, new Style(PosTheme.bold(bodySize(14)), PosTheme.TEXT));
        styles.put(LABEL, new Style(PosTheme.bold(bodySize(16)), PosTheme.TEXT_SOFT));
        styles.put(DETAIL, new Style(PosTheme.bold(bodySize(17)), PosTheme.TEXT));
        styles.put(CAPTION, new Style(PosTheme.plain(bodySize(13)), PosTheme.TEXT_MUTED));
        styles.put(VALUE, new Style(PosTheme.plain(bodySize(14)), PosTheme.TEXT));
        styles.put(AMOUNT, new Style(PosTheme.bold(bodySize(19)), PosTheme.TEXT));
        styles.put(AMOUNT_IN, new Style(PosTheme.bold(bodySize(19)), PosTheme.SUCCESS));
        styles.put(AMOUNT_OUT, new Style(PosTheme.bold(bodySize(19)), PosTheme.DANGER));
        styles.put(HOTKEY, new Style(PosTheme.bold(bodySize(11)), PosTheme.BRAND));
        styles.put(STATUS, new Style(PosTheme.bold(bodySize(13)), PosTheme.TEXT));
        styles.put(BADGE, new Style(PosTheme.bold(bodySize(13)), PosTheme.SUCCESS));
        styles.put(BRAND_NAME, new Style(PosTheme.bold(26), PosTheme.TEXT));
        styles.put(BRAND_ACCENT, new Style(PosTheme.bold(26), PosTheme.BRAND));
        styles.put(SMALL_MUTED, new Style(PosTheme.plain(12), PosTheme.TEXT_MUTED));
        styles.put(SMALL_VALUE, new Style(PosTheme.plain(12), PosTheme.TEXT));
        return styles;
    }

    /**
     * Immutable font and colour pair shared by every label that uses the variant.
     */
    private static final class Style {

        private final Font font;
        private final Color color;

        private Style(Font font, Color color) {
            this.font = font;
            this.color = color;
        }
    }
}
