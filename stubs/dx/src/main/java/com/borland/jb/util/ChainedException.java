// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.jb.util;

public class ChainedException extends RuntimeException {

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The chained cause, or null when there is none. */
    public ExceptionChain getExceptionChain() {
        return getCause() == null ? null : new ExceptionChain(getCause());
    }
}
