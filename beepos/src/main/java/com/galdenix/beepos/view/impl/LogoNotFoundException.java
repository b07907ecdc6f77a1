/*
 * A checked exception that always carries the fixed message "Logo not found".
 */
package com.galdenix.beepos.view.impl;

/**
 * Thrown when the path of a logo file cannot be built.
 */
public class LogoNotFoundException extends Exception {

    public LogoNotFoundException() {
        super("Logo not found");
    }
}
