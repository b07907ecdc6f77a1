package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Tombol item sidebar POS. Dua state: <b>aktif</b> (fill brand + teks putih — modul
 * yang sedang tampil) dan <b>tidak aktif</b> (fill permukaan + outline samar + ikon
 * chevron kanan). Sekaligus bertugas sebagai penanda navigasi: properti
 * {@link #setActive(boolean) active} menyalakan state aktif.
 *
 * <p><b>Cara pakai:</b>
 * <pre>{@code
 * BSideNavBtn btnKasir = new BSideNavBtn();   // belum aktif, ikon chevron muncul otomatis
 * btnKasir.setText("Kasir");
 * btnKasir.setActive(true);                   // modul sedang tampil
 * btnKasir.setActive(false);                  // modul lain dibuka
 *
 * BSideNavBtn btnMeja = new BSideNavBtn();
 * btnMeja.setText("Meja");
 * btnMeja.setHotkey("Ctrl+M");                // hotkey kecil di kanan
 * btnMeja.setChevron(false);                  // tanpa chevron
 * }</pre>
 *
 * <p>Komponen ini hanya menggambar <i>rounded-rect fill</i>, ikon chevron, dan teks
 * hotkey. Chevron memakai {@link PosIcon} prosedural, hotkey berwarna {@code BRAND}
 * saat tidak aktif dan {@code BRAND_ON} saat aktif. Warna fill/outline/teks diekspos
 * agar bisa disesuaikan caller.
 */
public class BSideNavBtn extends JButton {

    /** Jarak antar teks hotkey dan ruang chevron di kanan tombol. */
    private static final int HOTKEY_GAP = 12;
    /** Jarak tambahan yang disisakan di samping glyph chevron. */
    private static final int CHEVRON_GAP = 10;

    /**
     * Starts inactive. Only setActive changes it, and it takes priority over pressed and hover
     * when choosing the fill.
     */
    private boolean active;
    /**
     * An empty or null hotkey both mean no hotkey. Paint and width checks treat them the same, so
     * no right space is reserved.
     */
    private String hotkey = "";
    private boolean chevron = true;

    // warna state-fill (dapat diganti untuk adaptasi tema)
    private Color activeFill = PosTheme.BRAND;
    private Color activeText = Color.WHITE;
    private Color activeHotkey = PosTheme.BRAND_ON;
    private Color fill = PosTheme.CARD_BG;
    private Color hoverFill = PosTheme.HOVER;
    private Color pressedFill = PosTheme.PRESSED;
    private Color lineColor = PosTheme.CARD_BORDER;
    private Color textColor = PosTheme.TEXT;
    private Color hotkeyColor = PosTheme.BRAND;

    /**
     * This is a radius. It is doubled when painted, so the default 10 gives 20 px arc corners.
     */
    private int arc = 10;
    private int padX = 16;
    private int padY = 16;
    private int chevronSize = 14;

    private Font hotkeyFont = PosTheme.bold(11);

    public BSideNavBtn() {
        // The look and feel paints nothing behind the button, so the only background is the
        // rounded fill from paintBackground. Square corners would otherwise show outside the arc.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setOpaque(false);
        setRolloverEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setHorizontalAlignment(SwingConstants.LEFT);
        setFont(PosTheme.bold(14));
        applyPadding();
        // Syncs the text color with the initial state (inactive, enabled) before the first paint.
        refreshForeground();
    }

    /** State aktif = modul ini sedang tampil. */
    public boolean isActive() { return active; }

    /**
     * Tandai modul ini aktif. Menyalakan fill brand dan memperbarui warna teks.
     *
     * @param active {@code true} bila modul ini sedang tampil
     */
    public void setActive(boolean active) {
        this.active = active;
        refreshForeground();
    }

    /** Teks hotkey kecil di kanan (kosong = tanpa hotkey). */
    public String getHotkey() { return hotkey; }

    /**
     * Set teks hotkey kecil di kanan.
     *
     * @param hotkey label hotkey, mis. {@code "Ctrl+M"}
     */
    public void setHotkey(String hotkey) {
        // Changing the hotkey changes the reserved right inset, so the layout is recomputed, not
        // just repainted.
        this.hotkey = hotkey;
        applyPadding();
    }

    public boolean isChevron() { return chevron; }

    /**
     * Tampilkan/sembunyikan ikon chevron kanan.
     *
     * @param chevron {@code true} bila chevron ditampilkan
     */
    public void setChevron(boolean chevron) {
        this.chevron = chevron;
        applyPadding();
    }

    public Color getActiveFill() { return activeFill; }

    /**
     * Set warna fill state aktif (default {@link PosTheme#BRAND}).
     *
     * @param activeFill warna fill aktif
     */
    public void setActiveFill(Color activeFill) {
        // Only color changes here, so a repaint is enough. Size and inset stay the same.
        this.activeFill = activeFill;
        repaint();
    }

    public Color getActiveText() { return activeText; }

    /**
     * Set warna teks state aktif.
     *
     * @param activeText warna teks aktif
     */
    public void setActiveText(Color activeText) {
        // The label text color comes from the foreground property, so it must be pushed again.
        this.activeText = activeText;
        refreshForeground();
    }

    public Color getFill() { return fill; }

    /**
     * Set warna fill state tidak aktif.
     *
     * @param fill warna fill tidak aktif
     */
    public void setFill(Color fill) {
        this.fill = fill;
        repaint();
    }

    public Color getLineColor() { return lineColor; }

    /**
     * Set warna outline state tidak aktif.
     *
     * @param lineColor warna outline
     */
    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
        repaint();
    }

    public Color getTextColor() { return textColor; }

    /**
     * Set warna teks state tidak aktif.
     *
     * @param textColor warna teks tidak aktif
     */
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        refreshForeground();
    }

    public int getArc() { return arc; }

    /**
     * Set lengkung sudut rounded-rect (px).
     *
     * @param arc jari-jari lengkung dasar; dikali 2 di {@code paintBackground}
     */
    public void setArc(int arc) {
        this.arc = arc;
        repaint();
    }

    public int getPadX() { return padX; }

    /**
     * Set padding horizontal kiri tombol dan jarak chevron dari tepi kanan.
     *
     * @param padX padding horizontal dalam px
     */
    public void setPadX(int padX) {
        this.padX = padX;
        applyPadding();
    }

    public int getPadY() { return padY; }

    /**
     * Set padding vertikal atas/bawah tombol.
     *
     * @param padY padding vertikal dalam px
     */
    public void setPadY(int padY) {
        this.padY = padY;
        applyPadding();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Overridden so that disabling switches to TEXT_DISABLED, whatever the active state.
        super.setEnabled(enabled);
        refreshForeground();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The order matters. The fill goes first, then super draws the label on it, then the
        // hotkey and chevron are drawn on top.
        paintBackground(g);
        super.paintComponent(g);
        paintHotkey(g);
        paintChevron(g);
    }

    /** Isi fill rounded-rect + outline bila tidak aktif. */
    private void paintBackground(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Minus 1 keeps the 1px outline stroke inside the component bounds.
            int w = getWidth() - 1;
            int h = getHeight() - 1;

            g2.setColor(resolveFill());
            g2.fillRoundRect(0, 0, w, h, arc * 2, arc * 2);

            // Only inactive buttons get an outline. A null lineColor turns it off.
            if (!active && lineColor != null) {
                g2.setColor(lineColor);
                g2.drawRoundRect(0, 0, w, h, arc * 2, arc * 2);
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Pilih fill sesuai state saat ini: aktif &gt; ditekan &gt; hover &gt; normal.
     *
     * @return warna fill yang harus dipakai untuk repaint saat ini
     */
    private Color resolveFill() {
        if (active) return activeFill;
        ButtonModel model = getModel();
        if (model.isPressed()) return pressedFill;
        if (model.isRollover()) return hoverFill;
        return fill;
    }

    /** Hotkey kecil rata kanan, di sebelah kiri ruang chevron. */
    private void paintHotkey(Graphics g) {
        if (hotkey == null || hotkey.length() == 0) return;
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setFont(hotkeyFont);
            g2.setColor(active ? activeHotkey : hotkeyColor);
            FontMetrics fm = g2.getFontMetrics();
            // For example, with width 200, padX 16, chevron 14+10 and hotkey width 30, x = 130.
            // The text ends at 160, 10 px before the chevron at 170.
            int x = getWidth() - padX - chevronSpace() - hotkeyWidth();
            // Centers the font's line height vertically, then moves down by the ascent to get the
            // baseline.
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            g2.drawString(hotkey, x, y);
        } finally {
            g2.dispose();
        }
    }

    /** Chevron kanan, diwarnai sesuai state. */
    private void paintChevron(Graphics g) {
        if (!chevron) return;
        PosIcon icon = new PosIcon(PosIcon.Type.CHEVRON_RIGHT, chevronSize,
                active ? activeText : PosTheme.TEXT_MUTED, 2f);
        icon.paintIcon(this, g, getWidth() - padX - chevronSize,
                (getHeight() - chevronSize) / 2);
    }

    /** Lebar teks hotkey, atau 0 bila tanpa hotkey. */
    private int hotkeyWidth() {
        if (hotkey == null || hotkey.length() == 0) return 0;
        // Measured with the component's metrics rather than a Graphics, so the inset can be
        // computed outside painting.
        return getFontMetrics(hotkeyFont).stringWidth(hotkey);
    }

    /** Ruang yang disisakan di kanan bila chevron tampil (nol bila tidak). */
    private int chevronSpace() {
        // With the defaults this is 14 + 10 = 24 px.
        return chevron ? chevronSize + CHEVRON_GAP : 0;
    }

    /** Sinkronkan warna teks state (aktif / tidak aktif / nonaktif samar). */
    private void refreshForeground() {
        // Disabled wins over active, so a disabled active button still shows grey text.
        if (!isEnabled()) {
            setForeground(PosTheme.TEXT_DISABLED);
        } else {
            setForeground(active ? activeText : textColor);
        }
        repaint();
    }

    /** Ruang kanan yang disisakan untuk hotkey + chevron + padding. */
    private int reservedRight() {
        int hk = hotkeyWidth();
        // For example, with padX 16, chevron 24 and hotkey 30, this is 16 + 24 + 42 = 82. The
        // label text stops 12 px before the hotkey.
        return padX + chevronSpace() + (hk == 0 ? 0 : hk + HOTKEY_GAP);
    }

    /** Terapkan ulang inset: kanan menyisakan ruang hotkey dan chevron. */
    private void applyPadding() {
        // Replaces any border set by the caller. The padding only lives in this empty border.
        setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, reservedRight()));
        revalidate();
        repaint();
    }

    @Override
    public Dimension getMinimumSize() {
        // Fixed at 140x40 whatever the text, hotkey or padding.
        return new Dimension(140, 40);
    }
}
