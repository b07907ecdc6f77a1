// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public class SortDescriptor {

    final String[] keys;
    final boolean[] descending;
    final boolean caseInsensitive;

    /**
     * The name, unique and locale arguments are dropped here, while the DataExpress class keeps
     * them.
     */
    public SortDescriptor(String name, String[] keys, boolean[] descending, boolean caseInsensitive, boolean unique, String locale) {
        this.keys = keys.clone();
        this.descending = descending == null ? new boolean[keys.length] : descending.clone();
        this.caseInsensitive = caseInsensitive;
    }
}
