/*
 * String-key picker without a description, since describe always returns null and each key is its
 * own code. Choosing goes through the dialog given with setDialog. showDialog shows it, then
 * Close_Dialog hides it and copies a non-null selected id into the key. That is why chooseInDialog
 * itself always returns null: the key is applied directly rather than through the return value.
 */
package com.galdenix.lib.dataswing;

/**
 * Small picker (code field and "..." button, no description) for table cells: the button shows
 * the dialog given with setDialog, and closing it takes the chosen id.
 */
public class JBSPicker extends PickerBase<String> {

    private JBDialog dialog;

    public JBSPicker() {
        super(false);
    }

    public void setDialog(JBDialog dialog) {
        this.dialog = dialog;
    }

    public void setKeyValue(String keyvalue) {
        setKey(keyvalue == null || keyvalue.isEmpty() ? null : keyvalue);
    }

    public String getKeyValue() {
        return key();
    }

    /** Shows the dialog modally, then closes it through Close_Dialog. */
    protected void showDialog() {
        if (dialog != null) {
            show(dialog);
            // Close_Dialog runs once show returns, so the id is picked up at that point; it needs
            // a non-null dialog, which the check above guarantees.
            Close_Dialog();
        }
    }

    /** Hides the dialog and takes its chosen id, if any. */
    protected void Close_Dialog() {
        if (dialog.isVisible()) {
            dialog.setVisible(false);
        }
        // A null id, as after resetSelection, leaves the current key unchanged.
        if (dialog.getSelectedID() != null) {
            setKeyValue(dialog.getSelectedID());
        }
    }

    @Override
    String codeOf(String key) {
        return key;
    }

    @Override
    String keyOf(String code) {
        return code;
    }

    @Override
    String describe(String key) {
        return null;
    }

    @Override
    void applyKey(String key) {
        setKeyValue(key);
    }

    @Override
    String chooseInDialog() {
        showDialog();
        return null;
    }
}
