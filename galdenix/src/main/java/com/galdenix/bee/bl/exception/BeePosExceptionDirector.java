/*
 * Static entry points that start a BeePosExceptionBuilder from an existing throwable or from an
 * explicit code and message.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.lib.exception.BITSException;

public class BeePosExceptionDirector {

    public static BeePosExceptionBuilder craeteException(Throwable t) {
        return new BeePosExceptionBuilder(t.getMessage(), t);
    }

    /**
     * Chosen over the Throwable overload whenever the static type is BITSException, so its
     * exception number becomes the error code.
     */
    public static BeePosExceptionBuilder craeteException(BITSException exp) {
        BeePosExceptionBuilder builder = new BeePosExceptionBuilder(exp.getMessage(), exp);
        builder.setErrorCode(exp.getExceptionNumber());
        return builder;
    }

    public static BeePosExceptionBuilder craeteException(String errorCode, String msg, Throwable t) {
        BeePosExceptionBuilder builder = new BeePosExceptionBuilder(msg, t);
        builder.setErrorCode(errorCode);
        return builder;
    }

}
