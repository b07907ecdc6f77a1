package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.BarcodeText;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Install formatting onto the barcode text field. Never rejects or blocks input. */
public final class BarcodeField {
    private BarcodeField() {}

    /**
     * Only inserts trigger a reformat; deletions and attribute changes are left alone, so removing
     * characters never moves the caret.
     */
    public static void install(JTextField field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void insertUpdate(DocumentEvent e) { reformat(field); }
            @Override public void removeUpdate(DocumentEvent e) { }
            @Override public void changedUpdate(DocumentEvent e) { }
        });
    }

    /** Strip unwanted chars after the insert has been applied. */
    private static void reformat(final JTextComponent field) {
        // Deferred because a DocumentListener may not modify the document it is being notified
        // about. Swing rejects that, so the cleanup runs after the insert has finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                String old = field.getText();
                String cleaned = BarcodeText.filter(old);
                if (cleaned.equals(old)) return;      // already clean - leave caret alone

                // Keep the caret at the same conceptual place: count how many
                // legal chars sit before it, then find that index in cleaned.
                String before = old.substring(0, Math.min(field.getCaretPosition(), old.length()));
                int count = BarcodeText.filter(before).length();

                // setText fires its own insert, which schedules another pass. That pass stops at
                // the equality check once filtering the cleaned text changes nothing.
                field.setText(cleaned);
                field.setCaretPosition(Math.min(count, cleaned.length()));
            }
        });
    }
}
