/*
 * Holds an unchangeable code and its display label; toString returns only the label, which is what
 * default Swing list renderers show.
 */
package com.galdenix.beepos.registration;

/**
 * Pilihan dari server: nilai (kode) dan label yang ditampilkan.
 */
public class NamedOption {

    private final String value;
    private final String label;

    public NamedOption(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
