/*
 * Shows a one-line text prompt through the inherited BMessageDlg display and reads back what was
 * typed. The numeric variant puts a DocumentFilter on the field that tests each edit against the
 * whole resulting text. Enter in the field clicks the OK button.
 */
package com.galdenix.beepos.view.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Modal prompt for one line of text. It opens on the first getInput() call, so the caller can set
 * it always-on-top first; later calls return the same answer. getInput() is null when the prompt
 * was cancelled (ESC or closing the window).
 */
public class DlgInput extends BMessageDlg {

    private final JTextField txtInput = new JTextField(20);
    private final String message;
    /**
     * Set by the first getInput call, so later calls return the stored answer without opening the
     * prompt again.
     */
    private boolean shown = false;

    public DlgInput(String message) {
        this(message, false);
    }

    /** With numeric set, only digits and one decimal point can be typed. */
    public DlgInput(String message, boolean numeric) {
        txtInput.setFont(new Font("Dialog", Font.PLAIN, 18));
        if (numeric) {
            ((AbstractDocument) txtInput.getDocument()).setDocumentFilter(new DocumentFilter() {
                @Override
                public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                        throws BadLocationException {
                    // The candidate text is built from the current text with the edit applied.
                    // Example: "12.5" with "." inserted at the end gives "12.5.", which fails the
                    // pattern, so the edit is dropped.
                    String doc = fb.getDocument().getText(0, fb.getDocument().getLength());
                    String next = doc.substring(0, offset) + (text == null ? "" : text) + doc.substring(offset + length);
                    // The pattern allows an empty field, "5.", ".5" and "12.50", but not a second
                    // point. Deletions go through remove, which is not filtered; removing
                    // characters can never add a point, so the text still matches.
                    if (next.matches("\\d*\\.?\\d*")) {
                        super.replace(fb, offset, length, text, attrs);
                    }
                }
            });
        }
        txtInput.addActionListener(e -> btnYes.doClick());
        this.message = message;
        lblMessage.setForeground(Color.BLACK);
        // The prompt goes above the field; the buttons stay at the bottom.
        getContentPane().add(lblMessage, BorderLayout.NORTH);
        getContentPane().add(txtInput, BorderLayout.CENTER);
        btnYes.setText("OK");
        pnlButton.add(btnYes);
    }

    public String getInput() {
        if (!shown) {
            shown = true;
            display(message, 16, 0, 0);
        }
        // Cancel is read from the inherited confirmation flag, so a cancelled prompt answers null
        // on every call.
        return isCancel() ? null : txtInput.getText();
    }

    public boolean isCancel() {
        return !isConfirmation();
    }
}
