package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.PhoneText;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Memaksa pemformatan nomor telepon pada kolom yang terpasang: setelah tiap sisipan atau
 * penghapusan, teks diformat ulang lewat PhoneText dan posisi kursor disesuaikan.
 */
public final class PhoneField {

    private PhoneField() {
    }

    /**
     * Only inserts and removals trigger formatting. changedUpdate reports attribute changes, not
     * text changes.
     */
    public static void install(final JTextField field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                reformat(field);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                reformat(field);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // tidak dipakai; pemformatan ditangani di sisi sisip/hapus
            }
        });
    }

    private static void reformat(final JTextComponent field) {
        // Ditunda: hindari modifikasi dokumen di dalam callback DocumentListener.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String raw = field.getText();
                String formatted = PhoneText.format(raw);
                // setText below fires its own remove and insert events, which schedule reformat
                // again. This equality check ends that loop once the text is already formatted.
                if (formatted.equals(raw)) {
                    return;
                }
                // The caret is mapped from the raw text before setText moves it, then clamped to
                // the formatted length.
                int caret = PhoneText.caretAfterFormat(raw, field.getCaretPosition());
                field.setText(formatted);
                field.setCaretPosition(Math.min(caret, formatted.length()));
            }
        });
    }
}
