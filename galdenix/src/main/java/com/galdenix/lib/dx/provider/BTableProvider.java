/*
 * Creates table objects reflectively from their class, making a fresh instance on every call.
 */
package com.galdenix.lib.dx.provider;

/**
 * Factory of table objects: each call returns a new instance made by the class's public no-arg
 * constructor (callers cache it as their singleton).
 */
public final class BTableProvider {

    private BTableProvider() {
    }

    public static <T> T createTable(Class<T> tableClass) {
        try {
            return tableClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create " + tableClass.getName(), ex);
        }
    }
}
