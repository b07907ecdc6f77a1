/*
 * Adapts PickerBase to String keys where the key is also the code shown, so codeOf and keyOf
 * return their argument unchanged. Subclasses supply only a description lookup and a selection
 * dialog. chooseInDialog shows that dialog and returns its selected id.
 */
package com.galdenix.lib.dataswing;

/**
 * Picker with a String key (the key is also the code shown).
 */
public abstract class JBPicker extends PickerBase<String> {

    public JBPicker() {
        super(true);
    }

    /** Description of the key, shown beside it. */
    protected abstract String getDescription(String id);

    /** Dialog offering the keys to choose from; null when there is none. */
    public abstract JBDialog getDefaultDialog();

    public void setKeyValue(String keyvalue) {
        // An empty string is stored as null, so a cleared field and no key both read as null from
        // getKeyValue.
        setKey(keyvalue == null || keyvalue.isEmpty() ? null : keyvalue);
    }

    public String getKeyValue() {
        return key();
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
        return getDescription(key);
    }

    @Override
    void applyKey(String key) {
        setKeyValue(key);
    }

    @Override
    String chooseInDialog() {
        JBDialog dialog = getDefaultDialog();
        // Without a dialog nothing is chosen and null is returned at once.
        if (dialog == null) {
            return null;
        }
        show(dialog);
        return dialog.getSelectedID();
    }
}
