package com.galdenix.beepos.view.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Kolom input dengan label sufiks abu-abu (mis. satuan) di tepi kanannya,
 * dibungkus satu bingkai.
 *
 * Fokus, status aktif dan warna latar diteruskan ke kolom teks di dalamnya.
 * Teks sufiks diisi pemanggil lewat setSuffix.
 */
public class PosSuffixField extends JPanel {

    private final JTextField field;
    private final JLabel suffix = new JLabel();

    /**
     * The field must not be null. Its own border is replaced by 6-pixel side padding, and this
     * panel draws the single frame.
     */
    public PosSuffixField(JTextField field) {
        this.field = field;
        setLayout(new BorderLayout());
        setBackground(PosTheme.CARD_BG);
        setBorder(PosTheme.fieldBorder());
        field.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        field.setFont(PosTheme.plain(14));
        add(field, BorderLayout.CENTER);

        suffix.setHorizontalAlignment(SwingConstants.CENTER);
        suffix.setFont(PosTheme.plain(14));
        suffix.setForeground(PosTheme.TEXT_MUTED);
        suffix.setOpaque(true);
        suffix.setBackground(PosTheme.NEUTRAL_SOFT);
        suffix.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PosTheme.CARD_BORDER));
        // The suffix starts at the minimum width until setSuffix resizes it.
        suffix.setPreferredSize(new Dimension(SUFFIX_WIDTH, PosTheme.fieldHeight()));
        add(suffix, BorderLayout.EAST);
    }

    private static final int SUFFIX_WIDTH = 46;
    private static final int SUFFIX_MAX_WIDTH = 76;
    /**
     * 8 pixels of padding on each side of the suffix text.
     */
    private static final int SUFFIX_PADDING = 2 * 8;

    /** Lebar total untuk kolom selebar fieldWidth ditambah sufiks minimum. */
    public static int widthFor(int fieldWidth) {
        // Assumes the minimum suffix width. A suffix widened by setSuffix can make the real width
        // up to 30 pixels larger.
        return fieldWidth + SUFFIX_WIDTH;
    }

    public JTextField getField() {
        return field;
    }

    /**
     * Lebar label mengikuti teks, antara SUFFIX_WIDTH dan SUFFIX_MAX_WIDTH;
     * teks lengkap tampil sebagai tooltip.
     */
    public void setSuffix(String text) {
        String value = text == null ? "" : text;
        suffix.setText(value);
        suffix.setToolTipText(value.isEmpty() ? null : value);
        int textWidth = suffix.getFontMetrics(suffix.getFont()).stringWidth(value);
        // For example, text 20 pixels wide gives 36, raised to 46, and text 50 wide gives 66. Text
        // 80 wide gives 96, capped at 76, so it is clipped and shown in full only in the tooltip.
        int width = Math.max(SUFFIX_WIDTH, Math.min(SUFFIX_MAX_WIDTH, textWidth + SUFFIX_PADDING));
        suffix.setPreferredSize(new Dimension(width, PosTheme.fieldHeight()));
        revalidate();
    }

    public String getSuffix() {
        return suffix.getText();
    }

    // Permintaan fokus diteruskan ke kolom teks.
    @Override
    public void requestFocus() {
        field.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return field.requestFocusInWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        suffix.setForeground(enabled ? PosTheme.TEXT_MUTED : PosTheme.TEXT_DISABLED);
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The null check covers calls made while the JPanel constructor runs, before field is
        // assigned.
        if (field != null) {
            field.setBackground(bg);
        }
    }
}
