package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * PasswordReveal merupakan util menambahkan tombol mata show/hide pada
 * sebuah {@link JPasswordField} tanpa membuat kelas komponen baru.
 *
 * <p>Fasilitas ini dipasang lewat metode {@code install}. Sebuah ikon mata
 * kecil diletakkan di pojok kanan dalam field menggunakan {@link TrailingLayout},
 * lalu menekannya bergantian menampilkan dan menyembunyikan teks password
 * dengan mengubah {@code echoChar}.
 *
 * <p>Pemakaian:
 * <pre>{@code
 *   JPasswordField f = new JPasswordField();
 *   ...
 *   PasswordReveal.install(f);
 * }</pre>
 *
 * <p>Tombol mata hanya menukar visibilitas secara lokal dan tidak pernah
 * membaca isi field.
 */
public final class PasswordReveal {

    /** Ukuran ikon mata, dalam piksel. */
    private static final int ICON_SIZE = 18;

    /** Jarak ikon dari tepi kanan field, dalam piksel. */
    private static final int GAP = 10;

    private PasswordReveal() {
    }

    /**
     * Memasang tombol mata show/hide ke field password yang diberikan.
     *
     * @param field field password yang menjadi target
     */
    public static void install(final JPasswordField field) {
        // The echo char is captured at install time. Hiding again restores this char, not whatever
        // the field held later.
        final char echo = field.getEchoChar();
        final Icon eye = new PosIcon(PosIcon.Type.EYE, ICON_SIZE, PosTheme.TEXT_SOFT);
        final Icon eyeOff = new PosIcon(PosIcon.Type.EYE_OFF, ICON_SIZE, PosTheme.TEXT_SOFT);

        // The icon starts as eyeOff with the show tooltip, matching a field that starts masked.
        final JLabel toggle = new JLabel(eyeOff);
        toggle.setToolTipText(toolTip(true));
        toggle.setCursor(new Cursor(Cursor.HAND_CURSOR));
        toggle.setFocusable(false);
        toggle.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (!field.isEnabled()) {
                    return;
                }
                // An echo char of 0 means the field shows plain text.
                final boolean hidden = field.getEchoChar() != 0;
                field.setEchoChar(hidden ? (char) 0 : echo);
                toggle.setIcon(hidden ? eye : eyeOff);
                // Passes !hidden: after revealing, the tooltip offers to hide, and the other way
                // round.
                toggle.setToolTipText(toolTip(!hidden));
            }
        });

        // ruang kanan untuk ikon mata, dikurangi inset kanan yang sudah ada
        final int reserve = Math.max(0, 32 - field.getInsets().right);
        // Centered text gets the same reserve on the left so it stays centered.
        final int left = field.getHorizontalAlignment() == SwingConstants.CENTER ? reserve : 0;
        // The existing border is kept on the outside, and the extra space is added inside it.
        field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(),
                BorderFactory.createEmptyBorder(0, left, 0, reserve)));
        field.setLayout(new TrailingLayout());
        field.add(toggle);
    }

    /** Teks tooltip dua keadaan (tampilkan/sembunyikan), dari {@link LocaleInstance}. */
    public static String toolTip(final boolean hidden) {
        return LocaleInstance.getInstance().getMessageUI(PasswordReveal.class,
                hidden ? "toolTipText.show" : "toolTipText.hide");
    }

    /** Layout yang menaruh komponen tunggal di pojok kanan dalam, vertikal-tengah. */
    private static final class TrailingLayout implements LayoutManager {
        @Override
        public void layoutContainer(final Container parent) {
            // With no child there is nothing to place.
            if (parent.getComponentCount() == 0) {
                return;
            }
            // Only the first child is positioned. Any others keep their bounds.
            final Component toggle = parent.getComponent(0);
            final Dimension ps = toggle.getPreferredSize();
            final Insets in = parent.getInsets();
            // Measured from the outer width, ignoring the right inset. For example, with width 200
            // and icon 18, x = 172.
            final int x = parent.getWidth() - GAP - ps.width;
            // Centered within the height left after the top and bottom insets.
            final int y = in.top + (parent.getHeight() - in.top - in.bottom - ps.height) / 2;
            toggle.setBounds(x, y, ps.width, ps.height);
        }

        @Override
        public Dimension preferredLayoutSize(final Container parent) {
            // Returns zero so the layout never adds to the field's size.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension minimumLayoutSize(final Container parent) {
            return new Dimension(0, 0);
        }

        @Override
        public void addLayoutComponent(final String name, final Component comp) {
            // tidak terpakai
        }

        @Override
        public void removeLayoutComponent(final Component comp) {
            // tidak terpakai
        }
    }
}
