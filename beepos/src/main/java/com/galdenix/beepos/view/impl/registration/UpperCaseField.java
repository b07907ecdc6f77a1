/*
 * Keeps a text field upper case. It listens for inserts on the field's document and rewrites the
 * text afterwards.
 */
package com.galdenix.beepos.view.impl.registration;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class UpperCaseField {

    private UpperCaseField() {
    }

    public static void install(final JTextField field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Only inserts are handled, because removing characters cannot add lowercase ones.
                reformat(field);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private static void reformat(final JTextComponent field) {
        // The rewrite is deferred because a Swing document may not be changed from inside its own
        // listener notification.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String current = field.getText();
                String upper = current.toUpperCase();
                // This check ends the cycle: setText fires another insert, and that second pass
                // finds the text already upper case. Note that toUpperCase uses the default
                // locale.
                if (upper.equals(current)) {
                    return;
                }
                int caret = field.getCaretPosition();
                field.setText(upper);
                // The caret is clamped in case the rewritten text is shorter than the old caret
                // position.
                field.setCaretPosition(Math.min(caret, upper.length()));
            }
        });
    }
}
