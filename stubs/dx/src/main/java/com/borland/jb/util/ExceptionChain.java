// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.jb.util;

public class ExceptionChain {

    private final Throwable exception;

    public ExceptionChain(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
