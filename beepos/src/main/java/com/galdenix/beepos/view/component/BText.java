package com.galdenix.beepos.view.component;

import javax.swing.JLabel;

/**
 * BText — label teks bertema POS. Gaya teks ditentukan oleh varian (salah satu konstanta
 * di kelas ini) dan diterapkan lewat {@link PosTextStyle}, sehingga pemakai cukup memilih
 * varian tanpa mengatur font/warna sendiri.
 *
 * <p>Varian diterapkan di konstruktor (default {@link #VALUE}) dan setiap kali
 * {@link #setVariant(String)} dipanggil.
 *
 * @see PosTextStyle
 */
public class BText extends JLabel {

    /**
     * These are the only names passed to PosTextStyle.apply from here. setVariant accepts any
     * string and passes it on unchanged.
     */
    public static final String TITLE        = "title";
    public static final String SUBTITLE     = "subtitle";
    public static final String PAGE_DESC    = "pageDesc";
    public static final String CARD_TITLE   = "cardTitle";
    public static final String HEADING      = "heading";
    public static final String LABEL        = "label";
    public static final String DETAIL       = "detail";
    public static final String CAPTION      = "caption";
    public static final String VALUE        = "value";
    public static final String AMOUNT       = "amount";
    public static final String AMOUNT_IN    = "amountIn";
    public static final String AMOUNT_OUT   = "amountOut";
    public static final String HOTKEY       = "hotkey";
    public static final String STATUS       = "status";
    public static final String BADGE        = "badge";
    public static final String BRAND_NAME   = "brandName";
    public static final String BRAND_ACCENT = "brandAccent";

    /**
     * Defaults to VALUE, and the constructor applies it, so a new BText is already styled.
     */
    private String variant = VALUE;

    public BText() {
        applyVariant();
    }

    public String getVariant() {
        return variant;
    }

    /** Ganti varian lalu terapkan gayanya lewat {@link PosTextStyle}. */
    public void setVariant(String variant) {
        // Setting the same variant again reapplies the style and overwrites any font or color set
        // directly.
        this.variant = variant;
        applyVariant();
    }

    /** Terapkan varian saat ini lewat {@link PosTextStyle}. */
    private void applyVariant() {
        PosTextStyle.apply(this, variant);
    }

}
