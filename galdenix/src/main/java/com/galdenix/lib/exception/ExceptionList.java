/*
 * Accumulates throwables during a batch so they can be reported together afterwards.
 */
package com.galdenix.lib.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects exceptions raised during a batch so they can be shown together afterwards.
 */
public class ExceptionList {

    private final List<Throwable> exceptionList = new ArrayList<>();

    public List<Throwable> getExceptionList() {
        // Returns the live list: callers add to it directly, and a reset empties it for every
        // holder of the reference.
        return exceptionList;
    }

    public void resetExceptionList() {
        exceptionList.clear();
    }
}
