/*
 * Plain instantiable base class with no state or behaviour of its own.
 */
package com.galdenix.lib.dataswing.util;

/**
 * Base of the table helpers; applications add their static helpers in a subclass.
 */
public class TableUtil {

    public TableUtil() {
    }
}
