// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import com.borland.jb.util.ChainedException;

public class DataSetException extends ChainedException {

    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Rethrows runtime exceptions as they are and wraps checked ones. */
    static RuntimeException wrap(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new DataSetException(String.valueOf(e.getMessage()), e);
    }
}
