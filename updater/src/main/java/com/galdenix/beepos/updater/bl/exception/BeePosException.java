/*
 * Checked exception that carries, next to message and cause, an error code, a link, a guide, an
 * initial detail message and two flags for whether the message is cryptic and whether it came from
 * conversion. Values arrive either all at once from a builder, or through the message and cause
 * constructors, which only fill the initial message from the cause's detail. All fields stay
 * mutable through setters.
 */
package com.galdenix.beepos.updater.bl.exception;

/**
 * Exception class for BEEPOS. Carries an error code, a link, a guide and the
 * initial message in addition to the message and cause.
 */
public class BeePosException extends Exception {

	private String errorCode = null;
	/**
	 * Defaults to true; only the builder constructor or the setter change it.
	 */
	private boolean errMsgCryptic = true;
	private String link = null;
	private String guide = null;
	private String initialMessage = null;
	private boolean errMsgConvert = false;

	public BeePosException(BeePosExceptionBuilder beePosExceptionBuilder) {
		super(beePosExceptionBuilder.getMessage(), beePosExceptionBuilder.getCause());
		errorCode = beePosExceptionBuilder.getErrorCode();
		errMsgCryptic = beePosExceptionBuilder.isErrMsgCryptic();
		link = beePosExceptionBuilder.getLink();
		guide = beePosExceptionBuilder.getGuide();
		initialMessage = beePosExceptionBuilder.getInitialMessage();
		errMsgConvert = beePosExceptionBuilder.isErrMsgConvert();
	}

	public BeePosException(String message) {
		this(message, null);
	}

	public BeePosException(String message, Throwable cause) {
		super(message, cause);
		// Other fields keep their defaults here: no error code, cryptic true, convert false.
		initialMessage = BeeposExceptionHandler.getExceptionDetail(cause);
	}

	public String getErrorCode() {
		return errorCode;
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
	 * if you want to set it without using builder
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrMsgCryptic(boolean errMsgCryptic) {
		this.errMsgCryptic = errMsgCryptic;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public void setInitialMessage(String initialMessage) {
		this.initialMessage = initialMessage;
	}

	public void setErrMsgConvert(boolean errMsgConvert) {
		this.errMsgConvert = errMsgConvert;
	}

}
