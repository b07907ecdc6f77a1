package com.galdenix.beepos.registration.captcha;

/**
 * Raised when no captcha token could be obtained; the message is shown to the user.
 */
public class CaptchaException extends Exception {

    public CaptchaException(String message) {
        super(message);
    }

    public CaptchaException(String message, Throwable cause) {
        super(message, cause);
    }
}
