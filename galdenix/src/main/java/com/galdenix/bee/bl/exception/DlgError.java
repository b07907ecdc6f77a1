/*
 * Builds a red-on-white message dialog with one OK button and blocks inside its constructor until
 * the dialog closes, so a caller can read isConfirmation as soon as construction returns.
 */
package com.galdenix.bee.bl.exception;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Modal single-button error dialog shown by its constructor. isConfirmation() is true only after
 * OK, F12 or Enter; closing the window leaves it false.
 */
public class DlgError extends JDialog {

    private boolean confirmation = false;

    public DlgError(String message) {
        // The one-argument form uses a 24-point font.
        this(message, 24);
    }

    public DlgError(String message, int size) {
        // A null owner gives an ownerless dialog, and true makes it modal, so setVisible at the
        // end blocks until dispose.
        super((java.awt.Frame) null, "", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel lblMessage = new JLabel(message, SwingConstants.CENTER);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        lblMessage.setForeground(new Color(192, 0, 15));
        JButton btnOK = new JButton("<html>OK<i> (F12)</i></html>");
        btnOK.setBackground(new Color(192, 0, 15));
        btnOK.setForeground(Color.white);
        btnOK.addActionListener(e -> {
            // The flag is set before dispose, so it is already true when the blocking setVisible
            // call returns.
            confirmation = true;
            dispose();
        });
        JPanel pnl = new JPanel(new BorderLayout(10, 10));
        pnl.setBackground(Color.white);
        pnl.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        pnl.add(lblMessage, BorderLayout.CENTER);
        JPanel pnlBtn = new JPanel();
        pnlBtn.setOpaque(false);
        pnlBtn.add(btnOK);
        pnl.add(pnlBtn, BorderLayout.SOUTH);
        getContentPane().add(pnl);

        // F12 and Enter click OK wherever focus sits.
        AbstractAction actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick runs the same listener as a mouse click, so the keys and the button
                // share one path to confirmation.
                btnOK.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "OK");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "OK");
        getRootPane().getActionMap().put("OK", actOK);

        // pack comes first so that setLocationRelativeTo(null) centres the dialog on screen using
        // its final size.
        pack();
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        // This must stay last: for a modal dialog it blocks, so any setup placed after it would
        // run only after closing.
        setVisible(true);
    }

    public boolean isConfirmation() {
        return confirmation;
    }
}
