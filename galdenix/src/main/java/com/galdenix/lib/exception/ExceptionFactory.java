package com.galdenix.lib.exception;

/**
 * Base of the factories that turn database errors into user-facing exceptions. Subclasses define
 * their own createException variants.
 */
public abstract class ExceptionFactory {
}
