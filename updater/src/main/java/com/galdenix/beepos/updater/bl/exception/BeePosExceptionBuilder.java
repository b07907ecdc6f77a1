/*
 * Collects the values for a BeePosException before it is created. The constructor fixes message
 * and cause, each setter returns the builder itself so calls chain, and build hands the builder to
 * the exception's constructor, which copies every value through the getters. Defaults equal those
 * of the exception: null strings, cryptic true, convert false.
 */
package com.galdenix.beepos.updater.bl.exception;

/**
 * Builder Pattern for BeePosException
 * 
 */
public class BeePosExceptionBuilder {

	private String errorCode = null;
	private String message = null;
	private Throwable cause = null;
	private boolean errMsgCryptic = true;
	private String link = null;
	private String guide = null;
	private String initialMessage = null;
	private boolean errMsgConvert = false;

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
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getCause() {
		return cause;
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
	 * Nothing is reset, so calling build again gives another exception with the same values,
	 * including the same cause.
	 */
	public BeePosException build() {
		return new BeePosException(this);
	}
}
