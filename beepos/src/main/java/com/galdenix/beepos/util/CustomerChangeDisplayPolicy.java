package com.galdenix.beepos.util;

import com.galdenix.bee.conf.SystemProperties;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.Map;

/**
 * Kebijakan kapan blok "Kembalian untuk Customer" boleh muncul di customer
 * display, per kombinasi tipe transaksi x apakah pembayaran memakai QRIS.
 *
 * <p>Default per kombinasi bisa di-override lewat konfigurasi
 * (lihat {@link #readOverride}).
 */
public final class CustomerChangeDisplayPolicy {

    /**
     * Kategori tipe transaksi untuk keperluan kebijakan ini.
     */
    public enum Kind {
        CASH,
        CREDIT,
        SALESORDER,
        PELUNASAN_SO,
        PELUNASAN_CREDIT
    }

    /**
     * {@code ALWAYS}: selalu tampil. {@code HIDE_WHEN_ZERO}:
     * disembunyikan kalau kembalian kosong atau nol. {@code NEVER}:
     * selalu disembunyikan untuk tipe transaksi ini.
     */
    public enum Mode {
        ALWAYS,
        HIDE_WHEN_ZERO,
        NEVER
    }

    /**
     * Default QRIS ({@code viaQris=true}): CASH/PELUNASAN_SO/PELUNASAN_CREDIT
     * disembunyikan kalau nol, {@code SALESORDER}/{@code CREDIT} selalu tampil.
     */
    private static final Map<Kind, Mode> DEFAULTS_QRIS = new EnumMap<>(Kind.class);
    /**
     * Non-QRIS defaults; this map is also the last fallback, through DEFAULTS.
     */
    private static final Map<Kind, Mode> DEFAULTS_NON_QRIS = new EnumMap<>(Kind.class);
    static {
        DEFAULTS_QRIS.put(Kind.CASH,             Mode.HIDE_WHEN_ZERO);
        DEFAULTS_QRIS.put(Kind.CREDIT,           Mode.ALWAYS);
        DEFAULTS_QRIS.put(Kind.SALESORDER,       Mode.ALWAYS);
        DEFAULTS_QRIS.put(Kind.PELUNASAN_SO,     Mode.HIDE_WHEN_ZERO);
        DEFAULTS_QRIS.put(Kind.PELUNASAN_CREDIT, Mode.HIDE_WHEN_ZERO);
        // Pembayaran non-QRIS: semua tipe transaksi selalu tampil.
        DEFAULTS_NON_QRIS.put(Kind.CASH,             Mode.ALWAYS);
        DEFAULTS_NON_QRIS.put(Kind.CREDIT,           Mode.ALWAYS);
        DEFAULTS_NON_QRIS.put(Kind.SALESORDER,       Mode.ALWAYS);
        DEFAULTS_NON_QRIS.put(Kind.PELUNASAN_SO,     Mode.ALWAYS);
        DEFAULTS_NON_QRIS.put(Kind.PELUNASAN_CREDIT, Mode.ALWAYS);
    }

    /**
     * Fallback terakhir bila Kind tidak ada di peta default per-mode.
     */
    private static final Map<Kind, Mode> DEFAULTS = DEFAULTS_NON_QRIS;

    private CustomerChangeDisplayPolicy() {
    }

    /**
     * Override konfigurasi bisa per kombinasi (Kind, viaQris) lewat
     * system property; tidak ada/tidak dikenali = fallback ke default-nya
     * masing-masing. Kind null selalu {@code ALWAYS}.
     */
    public static Mode resolve(Kind kind, boolean viaQris) {
        // Checked first so that readOverride never builds a key from a null kind.
        if (kind == null) {
            return Mode.ALWAYS;
        }
        // Lookup order is override, then the map for the payment type, then DEFAULTS, then ALWAYS.
        Mode override = readOverride(kind, viaQris);
        if (override != null) {
            return override;
        }
        // Both maps fill in every Kind, so the later fallbacks only matter if a new Kind gets no
        // entries here.
        Mode byMode = (viaQris ? DEFAULTS_QRIS : DEFAULTS_NON_QRIS).get(kind);
        return byMode != null ? byMode : DEFAULTS.getOrDefault(kind, Mode.ALWAYS);
    }

    /**
     * Menggabungkan mode dan nilai kembalian untuk memutuskan apakah blok
     * kembalian ditampilkan.
     */
    public static boolean shouldShow(Kind kind, boolean viaQris, BigDecimal kembalian) {
        Mode mode = resolve(kind, viaQris);
        if (mode == Mode.NEVER) {
            return false;
        }
        // compareTo ignores scale, so 0.00 also counts as zero, which equals would not do.
        if (mode == Mode.HIDE_WHEN_ZERO) {
            // null dianggap sama artinya dengan nol di sini.
            return kembalian != null && kembalian.compareTo(BigDecimal.ZERO) != 0;
        }
        return true;
    }

    /**
     * Baca {@code customer.display.change.<kind>.<qris|nonqris>}
     * (nama Kind dalam lowercase) dari {@link SystemProperties}. Nilai
     * (case-insensitive): {@code always} | {@code hideWhenZero} /
     * {@code hide_when_zero} | {@code never} / {@code hide}. Nilai lain,
     * kosong, atau gagal baca = tidak override.
     */
    private static Mode readOverride(Kind kind, boolean viaQris) {
        try {
            // Example: PELUNASAN_SO paid by QRIS reads customer.display.change.pelunasan_so.qris.
            String key = "customer.display.change."
                    + kind.name().toLowerCase()
                    + "." + (viaQris ? "qris" : "nonqris");
            String v = SystemProperties.getDefault().getSystemProperty(key);
            if (v == null || v.trim().isEmpty()) {
                return null;
            }
            // The value is trimmed and lowercased before matching, so " HideWhenZero " still gives
            // HIDE_WHEN_ZERO.
            switch (v.trim().toLowerCase()) {
                case "always":
                    return Mode.ALWAYS;
                case "hidewhenzero":
                case "hide_when_zero":
                    return Mode.HIDE_WHEN_ZERO;
                case "never":
                case "hide":
                    return Mode.NEVER;
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any failure while reading configuration falls back to the defaults instead of
            // reaching display code.
            return null;
        }
    }
}
