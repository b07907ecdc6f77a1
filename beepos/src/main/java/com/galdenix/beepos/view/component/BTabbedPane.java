package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * {@link JTabbedPane} datar dengan indikator tab-aktif berupa <b>underline</b>.
 *
 * <p><b>Cara pakai:</b>
 * <pre>{@code
 * BTabbedPane tabs = new BTabbedPane();
 * tabs.addTab("Pesanan",    panelPesanan);
 * tabs.addTab("Tersaji",    panelTersaji);
 * tabs.addTab("Dikembalikan", panelKembali);   // garis bawah tab aktif = brand, otomatis
 *
 * tabs.setActiveColor(PosTheme.BRAND_ON);
 * tabs.setUnderline(2);
 * tabs.setTabPadX(20);
 * }</pre>
 *
 * <ul>
 *   <li><b>Tanpa pill, tanpa pembatas.</b> Semua tab memakai warna latar komponen.</li>
 *   <li><b>Penanda aktif</b> = garis aksen {@link #underline}px di tepi bawah tab aktif,
 *       warna {@link #activeColor}.</li>
 *   <li><b>Label</b> = {@link PosTheme#bold(int)} ukuran 14, warna aktif
 *       {@link #activeColor} / tidak aktif {@link #inactiveColor}.</li>
 *   <li><b>Padding</b> = {@link #tabPadY} × {@link #tabPadX} px di luar label.</li>
 *   <li><b>Baseline & panel konten</b> = garis 1px {@link #baselineColor} di tepi bawah area
 *       tab, lalu kotak {@link #contentBorderColor} mengelilingi area konten selebar komponen.</li>
 *   <li><b>Fokus</b>: outline fokus tidak digambar.</li>
 *   <li><b>Kursor</b>: kursor tangan saat berada di atas tab yang aktif-enabled, bila
 *       {@link #handCursorOnTabs} menyala.</li>
 * </ul>
 */
public class BTabbedPane extends JTabbedPane {

    // warna & ukuran tab dapat diganti untuk gaya alternatif
    private Color activeColor = PosTheme.BRAND;
    private Color inactiveColor = PosTheme.TEXT_MUTED;
    /** Garis 1px di tepi bawah area tab. */
    private Color baselineColor = PosTheme.CARD_BORDER;
    /** Garis kotak di sekeliling area konten. */
    private Color contentBorderColor = PosTheme.CARD_BORDER;
    /**
     * A value of 0 or less hides the active underline entirely.
     */
    private int underline = 3;
    private int tabPadX = 18;
    private int tabPadY = 12;
    private boolean handCursorOnTabs = true;

    public BTabbedPane() {
        setOpaque(true);
        setBackground(PosTheme.CARD_BG);
        setForeground(PosTheme.TEXT);
        setFont(PosTheme.bold(14));
        setFocusable(false);
        // JTabbedPane's constructor already calls updateUI before this class's fields are set, so
        // the first FlatTabUI saw zero paddings. Installing again here picks up tabPadX and
        // tabPadY.
        installFlatUi();
        installTabCursor();
    }

    /** Pasang listener yang mengganti kursor sesuai posisi mouse terhadap tab. */
    private void installTabCursor() {
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The cursor is recomputed on every move, because the tab under the pointer can
                // change without an enter or exit event.
                refreshCursor(e.getX(), e.getY());
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Resets the cursor, otherwise a hand cursor would stay after leaving over a tab.
                setCursor(Cursor.getDefaultCursor());
            }
        });
    }

    /** Kursor tangan bila titik berada di atas tab yang enabled, selain itu kursor default. */
    private void refreshCursor(int x, int y) {
        if (!handCursorOnTabs) {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        // This is -1 when the point is not on any tab.
        int index = indexAtLocation(x, y);
        boolean overTab = index >= 0 && isEnabledAt(index);
        setCursor(overTab ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
    }

    /** Warna teks + garis-bawah tab aktif. */
    public Color getActiveColor() { return activeColor; }

    public void setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
        repaint();
    }

    /** Warna teks tab non-aktif. */
    public Color getInactiveColor() { return inactiveColor; }

    public void setInactiveColor(Color inactiveColor) {
        this.inactiveColor = inactiveColor;
        repaint();
    }

    /** Warna garis 1px di tepi bawah area tab. */
    public Color getBaselineColor() { return baselineColor; }

    public void setBaselineColor(Color baselineColor) {
        this.baselineColor = baselineColor;
        repaint();
    }

    /** Warna kotak di sekeliling area konten. */
    public Color getContentBorderColor() { return contentBorderColor; }

    public void setContentBorderColor(Color contentBorderColor) {
        this.contentBorderColor = contentBorderColor;
        repaint();
    }

    /** Tebal underline tab aktif, px. */
    public int getUnderline() { return underline; }

    public void setUnderline(int underline) {
        this.underline = underline;
        repaint();
    }

    /** Padding horizontal per tab, px. */
    public int getTabPadX() { return tabPadX; }

    public void setTabPadX(int tabPadX) {
        this.tabPadX = tabPadX;
        // The padding is only read in installDefaults, so a new UI must be installed. A repaint
        // alone would not change tab sizes.
        installFlatUi();
    }

    /** Padding vertikal per tab, px. */
    public int getTabPadY() { return tabPadY; }

    public void setTabPadY(int tabPadY) {
        this.tabPadY = tabPadY;
        installFlatUi();
    }

    /** Tampilkan kursor tangan saat mouse berada di atas tab. */
    public boolean isHandCursorOnTabs() { return handCursorOnTabs; }

    public void setHandCursorOnTabs(boolean handCursorOnTabs) {
        this.handCursorOnTabs = handCursorOnTabs;
        // Resets now, otherwise the hand cursor remains until the next mouse move.
        if (!handCursorOnTabs) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Pastikan flat-UI tetap terpasang setelah ganti L&amp;F. */
    @Override
    public void updateUI() {
        // super is never called, so a look-and-feel switch cannot replace FlatTabUI.
        installFlatUi();
    }

    private void installFlatUi() {
        setUI(new FlatTabUI());
    }

    /**
     * FlatTabUI — UI datar yang menggambar tab dengan warna latar komponen, indikator aktif
     * berupa underline warna aksen, padding {@code tabPadY} × {@code tabPadX} px, garis
     * baseline di bawah area tab, dan kotak pembatas area konten.
     */
    private final class FlatTabUI extends BasicTabbedPaneUI {
        @Override
        protected void installDefaults() {
            super.installDefaults();
            // The tab area height, and so the content top, comes from these insets.
            tabInsets = new Insets(tabPadY, tabPadX, tabPadY, tabPadX);
            // Keeps the selected tab the same size as the others.
            selectedTabPadInsets = new Insets(0, 0, 0, 0);
            tabAreaInsets = new Insets(0, 6, 0, 0);
            // Leaves the 1px strip that paintContentBorder draws on each side.
            contentBorderInsets = new Insets(1, 1, 1, 1);
            // All bevel colors are fixed to CARD_BG, not to getBackground(), so any basic border
            // painting blends only with the default background.
            lightHighlight = PosTheme.CARD_BG;
            highlight = PosTheme.CARD_BG;
            shadow = PosTheme.CARD_BG;
            darkShadow = PosTheme.CARD_BG;
            focus = PosTheme.CARD_BG;
        }

        @Override
        protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                boolean isSelected) {
            // Selected and unselected tabs share the component background. Only the underline and
            // the text color mark selection.
            g.setColor(getBackground());
            g.fillRect(x, y, w, h);
        }

        @Override
        protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                boolean isSelected) {
            // Unselected tabs draw no border at all.
            if (isSelected && underline > 0) {
                g.setColor(activeColor);
                g.fillRect(x, y + h - underline, w, underline);
                return;
            }
        }

        @Override
        protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
                String title, Rectangle textRect, boolean isSelected) {
            g.setFont(font);
            g.setColor(isSelected ? activeColor : inactiveColor);
            // Draws at the baseline. Mnemonics and disabled styling are not drawn.
            g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
        }

        @Override
        protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
                Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        }

        @Override
        protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            // baseline panjang-penuh — 1px di tepi bawah area tab.
            int top = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            if (baselineColor != null) {
                g.setColor(baselineColor);
                g.fillRect(0, top - 1, tabPane.getWidth(), 1);
            }
            // kotak pembatas konten panjang-penuh di bawah header tab.
            if (contentBorderColor != null) {
                g.setColor(contentBorderColor);
                // For example, with height 300 and top 40, the box spans y 39 to 299, which is the
                // last pixel row.
                g.drawRect(0, top - 1, tabPane.getWidth() - 1, tabPane.getHeight() - top);
            }
        }
    }
}
