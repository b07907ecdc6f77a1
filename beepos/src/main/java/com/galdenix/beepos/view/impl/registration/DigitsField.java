package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.DigitsText;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Install digit filtering onto a numeric text field. Never rejects or blocks input. */
public final class DigitsField {
    private DigitsField() {}

    /** @param allowDecimal whether a decimal part is kept by the filter. */
    public static void install(JTextField field, boolean allowDecimal) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            // Each field keeps the allowDecimal value it was installed with for as long as it
            // lives.
            @Override public void insertUpdate(DocumentEvent e) { reformat(field, allowDecimal); }
            @Override public void removeUpdate(DocumentEvent e) { }
            @Override public void changedUpdate(DocumentEvent e) { }
        });
    }

    private static void reformat(final JTextComponent field, final boolean allowDecimal) {
        // Runs later on the event thread, because changing the document from inside its own insert
        // notification is refused by Swing.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                String old = field.getText();
                String cleaned = DigitsText.filter(old, allowDecimal);
                if (cleaned.equals(old)) return;      // already clean - leave caret alone

                // Keep the caret at the same conceptual place: count how many
                // legal chars sit before it, then find that index in cleaned.
                String before = old.substring(0, Math.min(field.getCaretPosition(), old.length()));
                // The caret index in the cleaned text is the count of characters before the caret
                // that the filter keeps.
                int count = DigitsText.filter(before, allowDecimal).length();

                field.setText(cleaned);
                // Clamped so the caret can never land past the end of the shorter cleaned text.
                field.setCaretPosition(Math.min(count, cleaned.length()));
            }
        });
    }
}
