/*
 * A checked exception, so callers of memorize, unmemorize and import must handle it; the second
 * constructor keeps the underlying error as the cause.
 */
package com.galdenix.bee.bl.util.memorized;

/**
 * Raised when a transaction cannot be memorized, unmemorized or imported from a memorized one.
 */
public class MemorizedException extends Exception {

    public MemorizedException(String message) {
        super(message);
    }

    public MemorizedException(String message, Throwable cause) {
        super(message, cause);
    }
}
