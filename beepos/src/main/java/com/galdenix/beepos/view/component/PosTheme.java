/*
 * Holds the shared colour palette and builds fonts, input borders and combo styling from it. The
 * font family is chosen once at class load from a preference list, falling back to the Dialog
 * logical font, and every plain, bold or italic call creates a new Font in that family. Input
 * height comes from the PosTextStyle step, so fields grow with the text on wide screens.
 * styleCombo also wraps the combo renderer so the closed box shows its value without selection
 * highlighting.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Palet warna, font dan border standar untuk halaman POS. Palet ada di sini
 * supaya ubah warna cukup di satu tempat.
 */
public final class PosTheme {

    public static final Color PAGE_BG = new Color(0xF4F5F7);

    public static final Color CARD_BG = Color.WHITE;
    public static final Color CARD_BORDER = new Color(0xDDE1E6);
    public static final Color DIVIDER = new Color(0xF0F1F4);
    public static final Color HOVER = new Color(0xF3F4F6);
    public static final Color PRESSED = new Color(0xE7E9ED);

    public static final Color TEXT = new Color(0x1F2229);
    public static final Color TEXT_MUTED = new Color(0x8B919C);
    public static final Color TEXT_SOFT = new Color(0x5B6270);
    public static final Color TEXT_DISABLED = new Color(0xC2C6CE);

    public static final Color BRAND = new Color(0xC0000F);
    public static final Color BRAND_HOVER = new Color(0xA8000D);
    public static final Color BRAND_PRESSED = new Color(0x8C000B);
    public static final Color BRAND_SOFT = new Color(0xFDEBED);
    public static final Color BRAND_ON = new Color(0xFFD3D7);

    public static final Color SUCCESS = new Color(0x16A34A);
    public static final Color SUCCESS_SOFT = new Color(0xE7F6ED);
    public static final Color DANGER = new Color(0xDC2626);
    public static final Color DANGER_SOFT = new Color(0xFDECEC);
    public static final Color WARNING = new Color(0xB45309);
    public static final Color WARNING_TEXT = new Color(0x92400E);
    public static final Color WARNING_SOFT = new Color(0xFFF7E6);
    public static final Color WARNING_BORDER = new Color(0xF5D9A6);

    public static final Color WARNING_STRONG = new Color(0xF1960C);
    public static final Color INFO = new Color(0x2563EB);
    public static final Color INFO_SOFT = new Color(0xE9F0FE);
    public static final Color VIOLET = new Color(0x7C3AED);
    public static final Color VIOLET_SOFT = new Color(0xF1EAFE);
    public static final Color NEUTRAL_SOFT = new Color(0xF2F3F5);

    // Warna garis border input (JTextField, JComboBox, dll).
    public static final Color INPUT_BORDER = new Color(0x9AA0AA);

    /**
     * Base input height before the text step is added.
     */
    private static final int FIELD_HEIGHT = 34;
    /**
     * Tried in order; the first family the system reports is used.
     */
    private static final String[] PREFERRED_FAMILIES = {"Segoe UI", "Roboto", "Noto Sans", "SansSerif"};
    /**
     * Resolved once when the class loads; fonts created later never re-check the system.
     */
    private static final String FAMILY = resolveFamily();

    private PosTheme() {
    }

    /**
     * Border input standar: garis tipis bersudut membulat berwarna
     * INPUT_BORDER.
     */
    public static Border fieldBorder() {
        return new FieldBorder(INPUT_BORDER);
    }

    /** Border input yang sama dengan warna garis pilihan. */
    public static Border fieldBorder(Color line) {
        return new FieldBorder(line);
    }

    private static final class FieldBorder extends AbstractBorder {

        /**
         * Corner radius; drawRoundRect takes the arc diameter, hence ARC * 2 = 16.
         */
        private static final int ARC = 8;
        private final Color line;

        private FieldBorder(Color line) {
            this.line = line;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(line);
                // Width and height minus one keep the right and bottom strokes inside the
                // component bounds.
                g2.drawRoundRect(x, y, width - 1, height - 1, ARC * 2, ARC * 2);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Both overloads report the same fixed insets, 6 vertical and 12 horizontal, whatever
            // the component, so layout does not depend on which one Swing calls.
            return new Insets(6, 12, 6, 12);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Fills and returns the caller's Insets object instead of allocating a new one.
            insets.bottom = 6;
            insets.top = 6;
            insets.right = 12;
            insets.left = 12;
            return insets;
        }
    }

    /** Tinggi standar kolom input, naik mengikuti langkah teks PosTextStyle. */
    public static int fieldHeight() {
        // With step 0 this is 34; a step of 4 on a screen at least 1920 wide gives 38.
        return FIELD_HEIGHT + PosTextStyle.step();
    }

    public static void styleCombo(JComboBox combo) {
        combo.setBackground(CARD_BG);
        combo.setForeground(TEXT);
        combo.setFont(plain(14));
        // Fixed preferred width of 120 with the standard input height; a caller that needs another
        // width must set it after this call.
        combo.setPreferredSize(new Dimension(120, fieldHeight()));

        // Renderer dibungkus agar item terpilih tidak tampil tersorot di
        // kotak combo yang tertutup.
        ListCellRenderer asli = combo.getRenderer();
        // The instanceof check stops repeated styleCombo calls from stacking wrappers; a null
        // renderer is left alone.
        if (asli != null && !(asli instanceof TanpaSorotFokus)) {
            combo.setRenderer(new TanpaSorotFokus(asli));
        }
    }

    // Membungkus renderer asli: baris daftar tetap digambar renderer asli,
    // sedangkan tampilan di kotak combo (indeks < 0) tanpa sorotan, berlatar
    // putih dengan warna teks mengikuti status aktif daftar.
    private static final class TanpaSorotFokus implements ListCellRenderer {

        private final ListCellRenderer asli;

        private TanpaSorotFokus(ListCellRenderer asli) {
            this.asli = asli;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Selection is passed through only for real list rows (index 0 or more). For index -1,
            // the closed box, the original renderer is told nothing is selected.
            Component isi = asli.getListCellRendererComponent(list, value, index, index >= 0 && isSelected,
                    cellHasFocus);
            if (index < 0 && isi instanceof JComponent) {
                JComponent jc = (JComponent) isi;
                // Opaque with the card background so the closed box is white. Text uses the
                // disabled colour only when a list is given and it is disabled.
                jc.setOpaque(true);
                jc.setBackground(CARD_BG);
                jc.setForeground(list == null || list.isEnabled() ? TEXT : TEXT_DISABLED);
            }
            return isi;
        }
    }

    public static Font plain(int size) {
        // Each call returns a new Font in the resolved family.
        return new Font(FAMILY, Font.PLAIN, size);
    }

    public static Font bold(int size) {
        return new Font(FAMILY, Font.BOLD, size);
    }

    public static Font italic(int size) {
        return new Font(FAMILY, Font.ITALIC, size);
    }

    private static String resolveFamily() {
        try {
            // A set gives quick membership checks over the system's family names.
            Set<String> available = new HashSet<>(Arrays.asList(
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
            for (String family : PREFERRED_FAMILIES) {
                if (available.contains(family)) {
                    return family;
                }
            }
            // None of the preferred families is installed, so the Dialog logical font is used.
            return Font.DIALOG;
        } catch (Throwable ex) {
            // Any failure while reading the font list also falls back to Dialog instead of
            // breaking class loading.
            System.err.println("PosTheme: gagal membaca daftar font sistem, memakai Dialog (" + ex + ")");
            return Font.DIALOG;
        }
    }
}
