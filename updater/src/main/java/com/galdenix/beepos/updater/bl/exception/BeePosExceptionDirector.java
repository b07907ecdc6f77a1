/*
 * Static shortcuts that start a builder from a throwable.
 */
package com.galdenix.beepos.updater.bl.exception;

/**
 * Builder Pattern for BeePosException
 * 
 */
public class BeePosExceptionDirector {

	public static BeePosExceptionBuilder craeteException(Throwable t) {
		// The throwable's own message becomes the message, so t must not be null.
		return new BeePosExceptionBuilder(t.getMessage(), t);
	}

	public static BeePosExceptionBuilder craeteException(String errorCode, String msg, Throwable t) {
		BeePosExceptionBuilder builder = new BeePosExceptionBuilder(msg, t);
		builder.setErrorCode(errorCode);
		return builder;
	}

}
