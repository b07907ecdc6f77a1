/*
 * Common contract: turn a message and cause into an exception.
 */
package com.galdenix.bee.bl.exception;

public abstract class ExceptionFactory {
    
    public abstract Exception createException(String message, Exception ex);
    
}
