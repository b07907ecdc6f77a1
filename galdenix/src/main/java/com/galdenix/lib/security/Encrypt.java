/*
 * Applies a repeating-key XOR to a text, character by character. The same operation both hides and
 * restores the text, so one method serves both directions.
 */
package com.galdenix.lib.security;

/**
 * XORs each character of the text with the key, cycling the key; running the output through it
 * again with the same key restores the input.
 */
public class Encrypt {

    private final char[] string;
    private final char[] key;

    public Encrypt(String string, String key) {
        this.string = string.toCharArray();
        this.key = key.toCharArray();
    }

    public String encrypt() {
        for (int i = 0; i < string.length; i++) {
            // The key index wraps with the modulo, so with a 3-character key, text position 4 uses
            // key character 1. The array is changed in place, so a second encrypt call on the same
            // instance XORs again and returns the original text. An empty key makes the modulo
            // throw ArithmeticException for any non-empty text.
            string[i] ^= key[i % key.length];
        }
        return String.valueOf(string);
    }
}
