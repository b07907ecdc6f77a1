/*
 * Returns the text it is given, unchanged; the class holds no state and cannot be instantiated.
 */
package com.galdenix.lib.security;

/**
 * The key captured from an update's config XML. Hidden strings are not decoded here: the key is handed on as it is
 * stored (its only reader, ConfigXMLReader's chal, has no caller).
 */
public final class EscapeString {

    private EscapeString() {
    }

    public static String capturedString(String text) {
        return text;
    }
}
