/*
 * Shows grey hint text inside an empty text component. set stores the text as a client property.
 * On the first call for a field, it also wraps the field's current border in PlaceholderBorder and
 * attaches a listener that repaints on every document edit and follows document replacement.
 * Drawing happens inside the border: after the wrapped border is painted, the hint appears only
 * while the document is empty and the stored text is non-empty.
 */
package com.galdenix.beepos.view.component;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Teks contoh abu-abu di dalam kolom teks yang masih kosong.
 *
 * Teks disimpan sebagai client property kolom dan digambar oleh border
 * pembungkus di atas border asli kolom tersebut.
 */
public final class PosPlaceholder {

    /**
     * Both keys live on the field itself, so each component carries its own hint text and
     * installed flag.
     */
    private static final String TEXT_KEY = "PosPlaceholder.text";
    private static final String INSTALLED_KEY = "PosPlaceholder.installed";

    private PosPlaceholder() {
    }

    /**
     * A null field is ignored. A null or empty text is stored as given and simply draws nothing,
     * while the border and listener are still installed.
     */
    public static void set(JTextComponent field, String text) {
        if (field == null) {
            return;
        }
        field.putClientProperty(TEXT_KEY, text);
        install(field);
        field.repaint();
    }

    public static String get(JTextComponent field) {
        Object text = field == null ? null : field.getClientProperty(TEXT_KEY);
        return text == null ? null : text.toString();
    }

    private static void install(JTextComponent field) {
        // The flag stops repeated set calls from wrapping the border again or adding duplicate
        // listeners.
        if (Boolean.TRUE.equals(field.getClientProperty(INSTALLED_KEY))) {
            return;
        }
        field.putClientProperty(INSTALLED_KEY, Boolean.TRUE);
        field.setBorder(new PlaceholderBorder(field.getBorder()));

        // Bila dokumen diganti (setDocument), listener dipindah ke dokumen baru.
        final DocumentListener repaint = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                field.repaint();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                field.repaint();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                field.repaint();
            }
        };
        field.getDocument().addDocumentListener(repaint);
        // The same listener instance moves from the old document to the new one, so edits still
        // repaint after setDocument and the old document stops holding it.
        field.addPropertyChangeListener("document", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getOldValue() instanceof Document) {
                    ((Document) evt.getOldValue()).removeDocumentListener(repaint);
                }
                if (evt.getNewValue() instanceof Document) {
                    ((Document) evt.getNewValue()).addDocumentListener(repaint);
                }
                field.repaint();
            }
        });
    }

    private static final class PlaceholderBorder implements Border {

        private final Border delegate;

        private PlaceholderBorder(Border delegate) {
            this.delegate = delegate;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The original border is painted first so the hint sits on top; a null delegate means
            // no frame is drawn.
            if (delegate != null) {
                delegate.paintBorder(c, g, x, y, width, height);
            }
            if (!(c instanceof JTextComponent)) {
                return;
            }
            JTextComponent field = (JTextComponent) c;
            // Any content, even a single space, hides the hint.
            if (field.getDocument().getLength() > 0) {
                return;
            }
            String text = get(field);
            if (text == null || text.isEmpty()) {
                return;
            }
            draw(field, g, x, y, width, height, text);
        }

        private void draw(JTextComponent field, Graphics g, int x, int y, int width, int height, String text) {
            // Works on a copy of the graphics so the hint, colour and clip below do not leak into
            // later painting; the copy is disposed in finally.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                Font font = field.getFont();
                g2.setFont(font);
                g2.setColor(field.isEnabled() ? PosTheme.TEXT_MUTED : PosTheme.TEXT_DISABLED);

                Insets insets = field.getInsets();
                Insets margin = field.getMargin();
                // Text starts at the content edge, for example a left inset of 12 plus a margin of
                // 2 places it 14 pixels from x.
                int left = insets.left + (margin == null ? 0 : margin.left);
                int right = insets.right + (margin == null ? 0 : margin.right);

                FontMetrics metrics = g2.getFontMetrics(font);
                // Centres the line vertically: with height 34, a font height of 20 and an ascent
                // of 15, the baseline is y + 7 + 15 = y + 22.
                int baseline = y + (height - metrics.getHeight()) / 2 + metrics.getAscent();
                // Klip ke area isi supaya teks tidak melewati inset kanan.
                g2.clipRect(x + left, y, Math.max(0, width - left - right), height);
                // Long hints are cut at the clip, not wrapped or shortened; the clip width is
                // floored at zero for fields narrower than their insets.
                g2.drawString(text, x + left, baseline);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Reports the wrapped border's insets unchanged, or zero without one, so wrapping
            // never changes the field's layout size.
            return delegate == null ? new Insets(0, 0, 0, 0) : delegate.getBorderInsets(c);
        }

        @Override
        public boolean isBorderOpaque() {
            return delegate != null && delegate.isBorderOpaque();
        }
    }
}
