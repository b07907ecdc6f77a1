/*
 * Picker with Long keys where, unlike JBPicker, the code shown differs from the key. codeOf and
 * keyOf go through the subclass's getCode and getID, and describe goes through getDescription.
 * chooseInDialog returns the id selected in the JBDialogLong from getDefaultDialog, or null when
 * there is no dialog.
 */
package com.galdenix.lib.dataswing;

import java.awt.Font;

/**
 * POS picker with a Long key: the field shows the key's code, the label its description.
 */
public abstract class JBPickerPOSLong extends PickerBase<Long> {

    public JBPickerPOSLong() {
        super(true);
        // The derived font keeps the text component's own font family and only changes the style
        // and size.
        getTextComponent().setFont(getTextComponent().getFont().deriveFont(Font.PLAIN, 14f));
    }

    protected abstract String getDescription(Long id);

    protected abstract String getCode(Long id);

    /** Key of a typed code, or null when there is none. */
    protected abstract Long getID(String code);

    public abstract JBDialogLong getDefaultDialog();

    public void setKeyValue(Long keyvalue) {
        // Unlike the String pickers there is no empty-value mapping, so null is the only value
        // meaning no key.
        setKey(keyvalue);
    }

    public Long getKeyValue() {
        return key();
    }

    @Override
    String codeOf(Long key) {
        return getCode(key);
    }

    @Override
    Long keyOf(String code) {
        return getID(code);
    }

    @Override
    String describe(Long key) {
        return getDescription(key);
    }

    @Override
    void applyKey(Long key) {
        setKeyValue(key);
    }

    @Override
    Long chooseInDialog() {
        JBDialogLong dialog = getDefaultDialog();
        if (dialog == null) {
            return null;
        }
        show(dialog);
        return dialog.getSelectedID();
    }
}
