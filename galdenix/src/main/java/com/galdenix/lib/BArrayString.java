/*
 * Copies a string array into a HashSet once at construction; isExist scans it without regard to
 * case, and filter strips each item from a text.
 */
package com.galdenix.lib;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A fixed set of strings (column names, unwanted characters) for membership tests and filtering.
 */
public class BArrayString {

    private final Set<String> items;

    public BArrayString(String[] items) {
        // Duplicate strings collapse into one entry.
        this.items = new HashSet<>(Arrays.asList(items));
    }

    /**
     * Case-insensitive membership, since server column names may come back in another case.
     */
    public boolean isExist(String s) {
        if (s == null) {
            return false;
        }
        // A linear scan rather than contains, since HashSet lookup is case-sensitive.
        for (String item : items) {
            if (item.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text with every occurrence of every item removed.
     */
    public String filter(String s) {
        if (s == null) {
            return null;
        }
        String retval = s;
        // Items are removed one after another in the set's iteration order, which HashSet does not
        // fix; with overlapping items such as ab and b, the text aab can end as a or aa.
        for (String item : items) {
            if (!item.isEmpty()) {
                retval = retval.replace(item, "");
            }
        }
        return retval;
    }
}
