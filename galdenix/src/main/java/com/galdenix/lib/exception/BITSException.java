/*
 * Checked exception that pairs a message with an application error number, both supplied by the
 * caller and kept unchanged.
 */
package com.galdenix.lib.exception;

/**
 * Checked exception carrying an application error number next to its message.
 */
public class BITSException extends Exception {

    /**
     * Error number kept as a string; it may be null if the caller passes null.
     */
    private final String exceptionNumber;

    public BITSException(String exceptionNumber, String message) {
        super(message);
        this.exceptionNumber = exceptionNumber;
    }

    public BITSException(String exceptionNumber, String message, Throwable cause) {
        super(message, cause);
        this.exceptionNumber = exceptionNumber;
    }

    public String getExceptionNumber() {
        return exceptionNumber;
    }
}
