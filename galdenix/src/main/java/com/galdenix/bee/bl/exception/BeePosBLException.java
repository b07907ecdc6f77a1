/*
 * Extends BITSException with one free-form object that the thrower can attach; constructors
 * without obj leave it null.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.lib.exception.BITSException;

public class BeePosBLException extends BITSException {

    /**
     * Set only through init or setObj. BeePos1Exception relies on its own setObj call running
     * after this constructor, which replaces the null default.
     */
    private Object obj;

    /**
     * No exception number is passed, so super receives null for it.
     */
    public BeePosBLException(String message) {
        super(null, message);
        init(null);
    }

    public BeePosBLException(String message, Object obj) {
        super(null, message);
        init(obj);
    }

    public BeePosBLException(String exceptionNumber, String message) {
        super(exceptionNumber, message);
        init(null);
    }

    public BeePosBLException(String exceptionNumber, String message, Throwable cause) {
        super(exceptionNumber, message, cause);
        init(null);
    }

    public BeePosBLException(String exceptionNumber, String message, Throwable cause, Object obj) {
        super(exceptionNumber, message, cause);
        init(obj);
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    private void init(Object obj) {
        setObj(obj);
    }

}
