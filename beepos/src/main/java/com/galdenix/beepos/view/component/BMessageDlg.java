package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.impl.CustomColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Base of the small modal message dialogs (DlgError, DlgConfirm): a centered red message and one
 * or two buttons. The yes/OK button answers F12 and Enter and makes isConfirmation() true; the
 * no button, ESC and closing the window leave it false.
 */
abstract class BMessageDlg extends JDialog {

    private boolean confirmation = false;
    protected final JLabel lblMessage = new JLabel("", SwingConstants.CENTER);
    protected final JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    protected final BPosBtn btnYes = createButton(new Color(192, 0, 15), Color.WHITE);

    protected BMessageDlg() {
        super(ScreenManager.getParent(), "", true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel main = new JPanel(new BorderLayout(0, 10));
        main.setBackground(Color.WHITE);
        main.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        lblMessage.setForeground(new Color(192, 0, 15));
        pnlButton.setOpaque(false);
        main.add(lblMessage, BorderLayout.CENTER);
        main.add(pnlButton, BorderLayout.SOUTH);
        setContentPane(main);
        btnYes.addActionListener(e -> {
            confirmation = true;
            dispose();
        });
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), btnYes);
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), btnYes);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    protected static BPosBtn createButton(Color fill, Color text) {
        BPosBtn btn = new BPosBtn();
        btn.setDefaultColor(fill);
        btn.setRollOverColor(fill.darker());
        btn.setPressedColor(fill.darker().darker());
        btn.setTxtColorStart(text);
        btn.setTxtColorClicked(Color.WHITE);
        btn.setRoundBorderColor(Color.GRAY);
        btn.setRoundedCorner(true);
        btn.setFont(new Font("Dialog", Font.BOLD, 14));
        btn.setPreferredSize(new Dimension(130, 40));
        return btn;
    }

    protected void bindKey(KeyStroke key, BPosBtn btn) {
        String name = key.toString();
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
        getRootPane().getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btn.doClick();
            }
        });
    }

    /**
     * Shows the message modally; returns when the dialog is closed. A width of 0 or less sizes the
     * dialog to its content.
     */
    protected void display(String message, int size, int width, int height) {
        btnYes.setText(CustomColor.getCustomTextColor2(btnYes.getText(), "(F12)"));
        lblMessage.setText("<html><center>" + message + "</center></html>");
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        if (width > 0) {
            setSize(width, height);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
        setAlwaysOnTop(true);
        setVisible(true);
    }

    public boolean isConfirmation() {
        return confirmation;
    }
}
