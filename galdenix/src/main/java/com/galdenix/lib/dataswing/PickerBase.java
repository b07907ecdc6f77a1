/*
 * Holds one key of type K and keeps a code field, a description label and the field's tooltip in
 * step with it. Subclasses map keys to codes and descriptions and supply the selection dialog.
 * Typed text reaches the key through commitText, on Enter or on a permanent focus loss. The button
 * reaches it through pick. Both hand the new key to applyKey, which in turn comes back to setKey.
 * setKey is the one place that refreshes the display and notifies the panel's action listeners.
 */
package com.galdenix.lib.dataswing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Objects;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Picker: a code field, a "..." button opening the selection dialog and a description label.
 * A typed code is taken on Enter or when the field loses the focus; a choice in the dialog
 * replaces it. Action listeners hear every change of the key.
 */
abstract class PickerBase<K> extends JPanel implements FocusListener {

    private final JTextField txtID = new JTextField();
    private final JButton btnPick = new JButton("...");
    private final JLabel lblDesc = new JLabel();
    private BeforeShowHandler beforeShowHandler;
    private K keyValue;

    PickerBase(boolean showDescription) {
        super(new BorderLayout(2, 0));
        JPanel field = new JPanel(new BorderLayout());
        txtID.setColumns(8);
        btnPick.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnPick.setPreferredSize(new Dimension(24, 19));
        // A button that cannot take focus means a click does not make the text field lose focus,
        // so focusLost does not commit half-typed text just because the button was pressed.
        btnPick.setFocusable(false);
        field.add(txtID, BorderLayout.CENTER);
        field.add(btnPick, BorderLayout.EAST);
        // With a description, the field sits WEST at its preferred width and the label takes the
        // remaining space; without one, the field fills the panel.
        add(field, showDescription ? BorderLayout.WEST : BorderLayout.CENTER);
        if (showDescription) {
            add(lblDesc, BorderLayout.CENTER);
        }
        txtID.addFocusListener(this);
        txtID.addActionListener(e -> commitText());
        btnPick.addActionListener(e -> pick());
    }

    /** Code shown for a key. */
    abstract String codeOf(K key);

    /** Key for a typed code, or null. */
    abstract K keyOf(String code);

    /** Description shown beside the code. */
    abstract String describe(K key);

    /** Key chosen in the dialog, or null when nothing is chosen or no dialog is given. */
    abstract K chooseInDialog();

    public void setBeforeShowHandler(BeforeShowHandler handler) {
        beforeShowHandler = handler;
    }

    public JTextComponent getTextComponent() {
        return txtID;
    }

    K key() {
        return keyValue;
    }

    /**
     * The text, label and tooltip are refreshed even when the key is unchanged. A null key or null
     * code shows an empty field, and a null description clears the label and removes the tooltip.
     */
    void setKey(K key) {
        K old = keyValue;
        keyValue = key;
        String code = key == null ? "" : codeOf(key);
        txtID.setText(code == null ? "" : code);
        String desc = key == null ? null : describe(key);
        lblDesc.setText(desc == null ? "" : desc);
        txtID.setToolTipText(desc);
        // Objects.equals handles nulls, so going from null to null, or setting an equal key again,
        // fires nothing; any real change fires one ACTION_PERFORMED event with command "keyValue".
        if (!Objects.equals(old, key)) {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "keyValue");
            for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                l.actionPerformed(e);
            }
        }
    }

    void setTxtIDEditable(boolean b) {
        txtID.setEditable(b);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Compares the trimmed text with the current key's code, so leaving the field without editing
     * does not re-apply the key; for example, typing " A01 " while the code is "A01" does nothing.
     * Blank text applies null, and an unknown code applies whatever keyOf returns, which may be
     * null.
     */
    private void commitText() {
        String text = txtID.getText().trim();
        String current = keyValue == null ? "" : Objects.toString(codeOf(keyValue), "");
        if (!text.equals(current)) {
            applyKey(text.isEmpty() ? null : keyOf(text));
        }
    }

    /** Sets the key through the public (overridable) setKeyValue. */
    abstract void applyKey(K key);

    /**
     * The handler runs before the dialog so it can prepare it. A null choice, such as a cancelled
     * dialog, leaves the current key as it is, and focus always returns to the code field
     * afterwards.
     */
    private void pick() {
        if (beforeShowHandler != null) {
            beforeShowHandler.beforeShow();
        }
        K chosen = chooseInDialog();
        if (chosen != null) {
            applyKey(chosen);
        }
        txtID.requestFocusInWindow();
    }

    /** Shows a selection dialog modally next to the picker. */
    void show(BDialogBase dialog) {
        // The selection is reset first so that a choice left over from an earlier opening is not
        // read as the new one.
        dialog.resetSelection();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    @Override
    public void focusGained(FocusEvent e) {
        txtID.selectAll();
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Temporary focus losses, such as switching windows or opening the dialog, do not commit;
        // only a permanent move to another component does.
        if (!e.isTemporary()) {
            commitText();
        }
    }

    @Override
    public void setEnabled(boolean b) {
        // Disabling a JPanel does not disable its children, so the field and button are switched
        // explicitly.
        super.setEnabled(b);
        txtID.setEnabled(b);
        btnPick.setEnabled(b);
    }
}
