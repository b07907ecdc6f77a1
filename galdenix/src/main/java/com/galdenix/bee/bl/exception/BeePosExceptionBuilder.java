/*
 * Collects the fields of a BeePosException in fluent style. Message and cause are fixed in the
 * constructor, each setter returns this so calls can chain, and build reads every getter into a
 * new exception.
 */
package com.galdenix.bee.bl.exception;

public class BeePosExceptionBuilder {

    private String errorCode = null;
    private String message = null;
    private Throwable cause = null;
    /**
     * With these defaults, an exception built with no setters is cryptic and not converted, with
     * null code, link, guide and initial message.
     */
    private boolean errMsgCryptic = true;
    private String link = null;
    private String guide = null;
    private String initialMessage = null;
    private boolean errMsgConvert = false;

    /**
     * Either argument may be null; both are stored as given.
     */
    public BeePosExceptionBuilder(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;

    }

    public BeePosExceptionBuilder setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public BeePosExceptionBuilder setErrMsgCryptic(boolean errMsgCryptic) {
        this.errMsgCryptic = errMsgCryptic;
        return this;
    }

    public BeePosExceptionBuilder setLink(String link) {
        this.link = link;
        return this;
    }

    public BeePosExceptionBuilder setGuide(String guide) {
        this.guide = guide;
        return this;
    }

    public BeePosExceptionBuilder setInitialMessage(String initialMessage) {
        this.initialMessage = initialMessage;
        return this;
    }

    public BeePosExceptionBuilder setErrMsgConvert(boolean errMsgConvert) {
        this.errMsgConvert = errMsgConvert;
        return this;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public boolean isErrMsgCryptic() {
        return errMsgCryptic;
    }

    public String getLink() {
        return link;
    }

    public String getGuide() {
        return guide;
    }

    public String getInitialMessage() {
        return initialMessage;
    }

    public boolean isErrMsgConvert() {
        return errMsgConvert;
    }

    /**
     * Each call creates a separate exception. Later setter calls on this builder do not alter an
     * exception already built, since the constructor copies the fields.
     */
    public BeePosException build() {
        return new BeePosException(this);
    }
}
