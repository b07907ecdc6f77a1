/*
 * Asks for a WhatsApp number in a modal dialog and hands back its digits. ask() clears the field
 * and blocks in setVisible until the dialog is disposed, then returns phone. Save, F12 and Enter
 * in the field all reach save(). save() reduces the text to digits and runs three checks in order,
 * and only when all pass does it set phone and dispose. Cancel and ESC set phone to null before
 * disposing, and PhoneField formats the field as the user types.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.PhoneText;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosPlaceholder;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.RegistrationMessageView;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog input nomor WhatsApp. Mengembalikan digit nomor yang lolos validasi, atau null
 * bila dibatalkan.
 */
public class DlgWhatsappNumber extends JDialog implements RegistrationMessageView, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final JTextField txtPhone = new JTextField();
    private final BPosBtn btnCancel = new BPosBtn();
    private final BPosBtn btnSave = new BPosBtn();

    /**
     * Read by ask() once the modal dialog closes; written only by save() on success and by the
     * cancel listener.
     */
    private String phone;

    /**
     * The dialog is modal with an owner from ScreenManager.getParent(), so setVisible(true) in
     * ask() does not return until dispose(). The layout is built before pack() so the dialog is
     * sized to its content, and it is centered after pack() so centering uses that final size.
     */
    public DlgWhatsappNumber() {
        super(ScreenManager.getParent(), true);
        setTitle("");
        setUndecorated(false);
        buildLayout();
        initKeyStroke();
        initListener();
        pack();
        this.setResizable(false);
        ScreenManager.setCenter(this);
    }

    private void buildLayout() {
        JPanel root = new JPanel(new GridBagLayout());
        root.setBackground(Color.WHITE);

        BText lblTitle = new BText();
        lblTitle.setVariant("heading");
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        // Title and hint span both columns with no fill, so each keeps its preferred width and
        // sits centered; every row shares the 28-pixel side insets.
        root.add(lblTitle, gbc(0, 0, 2, new Insets(22, 28, 0, 28), GridBagConstraints.NONE));

        BText lblHint = new BText();
        lblHint.setVariant("caption");
        lblHint.setText(getResourcesUI("lblHint.text"));
        root.add(lblHint, gbc(0, 1, 2, new Insets(6, 28, 0, 28), GridBagConstraints.NONE));

        txtPhone.setFont(PosTheme.plain(15));
        txtPhone.setBorder(PosTheme.fieldBorder());
        // Width is fixed at 320 while the height follows the theme; setting the minimum as well
        // keeps GridBagLayout from shrinking the field when space is short.
        Dimension d = new Dimension(320, PosTheme.fieldHeight());
        txtPhone.setPreferredSize(d);
        txtPhone.setMinimumSize(d);
        // Installed before the placeholder is set and before any text is entered, so later edits
        // pass through the formatter.
        PhoneField.install(txtPhone);
        root.add(txtPhone, gbc(0, 2, 2, new Insets(16, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        ProductButtons.style(btnCancel, false);
        ProductButtons.style(btnSave, true);
        btnCancel.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnCancel.text"), "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnSave.text"), "(F12)"));

        PosPlaceholder.set(txtPhone, getResourcesUI("txtPhone.hint"));

        // Both buttons get weightx 1 and the same fill, so extra row width is split evenly between
        // them.
        GridBagConstraints left = gbc(0, 3, 1, new Insets(22, 28, 22, 6), GridBagConstraints.HORIZONTAL);
        left.weightx = 1;
        root.add(btnCancel, left);
        GridBagConstraints right = gbc(1, 3, 1, new Insets(22, 6, 22, 28), GridBagConstraints.HORIZONTAL);
        right.weightx = 1;
        root.add(btnSave, right);

        setContentPane(root);
    }

    /**
     * Builds one constraint from the given cell, span, insets and fill. Weights stay 0 and anchor
     * stays CENTER, so callers set weightx themselves where a cell should grow.
     */
    private GridBagConstraints gbc(int x, int y, int w, Insets insets, int fill) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.insets = insets;
        g.fill = fill;
        return g;
    }

    /**
     * Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so ESC and F12 fire whichever child has
     * focus. Each key just clicks its button, which keeps key and mouse on the same listeners.
     */
    private void initKeyStroke() {
        JComponent root = getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        root.getActionMap().put("ESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        });
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        root.getActionMap().put("F12", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        });
    }

    private void initListener() {
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel returns null from ask() even if an earlier ask() on this instance had
                // stored a number.
                phone = null;
                dispose();
            }
        });
        txtPhone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter in the field submits, the same as F12.
                btnSave.doClick();
            }
        });
    }

    /**
     * Checks run in the order empty, prefix, length, so an empty entry gets the empty message
     * rather than the prefix one. Each failure shows its message, puts focus back on the field and
     * leaves the dialog open with phone unchanged.
     */
    private void save() {
        // Validation and the result both use the digits, not the formatted text shown in the
        // field.
        String digits = PhoneText.digitsOf(txtPhone.getText());
        if (!RegistrationValidator.isFilled(digits)) {
            showMessage(getResourcesUI("msg.header.ex.phoneempty"), getResourcesUI("msg.ex.phoneempty"));
            txtPhone.requestFocusInWindow();
            return;
        }
        if (!RegistrationValidator.hasPhonePrefix(digits)) {
            showMessage(getResourcesUI("msg.header.ex.phone"), getResourcesUI("msg.ex.phoneprefix"));
            txtPhone.requestFocusInWindow();
            return;
        }
        if (!RegistrationValidator.hasPhoneLength(digits)) {
            showMessage(getResourcesUI("msg.header.ex.phone"), getResourcesUI("msg.ex.phone"));
            txtPhone.requestFocusInWindow();
            return;
        }
        phone = digits;
        dispose();
    }

    /**
     * Because the dialog is modal, this blocks until dispose() and then returns whatever save() or
     * cancel left in phone.
     */
    public String ask() {
        // Clears text left over from an earlier ask() before showing.
        txtPhone.setText("");
        txtPhone.requestFocusInWindow();
        this.setVisible(true);
        return phone;
    }

    @Override
    public String getResourcesUI(String key) {
        // Keys are looked up under this class, so every message used here comes from this dialog's
        // entries.
        return l.getMessageUI(DlgWhatsappNumber.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgWhatsappNumber.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgWhatsappNumber.class, key);
    }
}
