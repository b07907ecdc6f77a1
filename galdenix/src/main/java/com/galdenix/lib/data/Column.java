/*
 * Extends the DataExpress column with a required flag that stays false unless the four-argument
 * constructor sets it; isRequired reads it back, while name, caption and type go straight to the
 * superclass.
 */
package com.galdenix.lib.data;

/**
 * DataExpress column declared by the table classes: name, caption and Variant type code.
 */
public class Column extends com.borland.dx.dataset.Column {

    private boolean required;

    public Column(String columnName, String caption, int dataType) {
        super(columnName, caption, dataType);
    }

    /**
     * As the three-argument form, additionally marking the column as one that must hold a value
     * when saved.
     */
    public Column(String columnName, String caption, int dataType, boolean required) {
        this(columnName, caption, dataType);
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}
