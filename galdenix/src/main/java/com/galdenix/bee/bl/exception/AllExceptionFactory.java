/*
 * Turns a raw error message into a more specific exception by offering it to a fixed series of
 * factories. It stops at the first factory whose result carries a message different from the
 * input.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.lib.i18n.LocaleInstance;

public class AllExceptionFactory extends ExceptionFactory {

    public static AllExceptionFactory INSTANCE = new AllExceptionFactory();
    private final LocaleInstance l = LocaleInstance.getInstance();

    @Override
    public Exception createException(String message, Exception cause) {
        // An empty or null message gives back the cause unchanged, and that cause may itself be
        // null.
        if (message == null || message.length() == 0) {
            return cause;
        }
        // This exception only supplies the input message for comparison. A factory that did not
        // recognise the text is detected by its returning the same message, and the next factory
        // is then tried.
        Exception exOld = new Exception(message);

        Exception ex = SaveToDBExceptionFactory.INSTANCE.createException(message, cause);
        if (ex.getMessage().equals(exOld.getMessage())) {
            ex = MigrateDBExceptionFactory.INSTANCE.createException(message, cause);
        }
        if (ex.getMessage().equals(exOld.getMessage())) {
            ex = SyncExceptionFactory.INSTANCE.createException(message, cause);
        }
        if (ex.getMessage().equals(exOld.getMessage())) {
            ex = ConnectionExceptionFactory.INSTANCE.createException(message, cause);
        }
        if (ex.getMessage().equals(exOld.getMessage())) {
            ex = OtherExceptionFactory.INSTANCE.createException(message, cause);
        }
        return ex;
    }

    public String getResourcesUI(Class clazz, String key) {
        return l.getMessageUI(clazz, key);
    }

    public String getResourcesBL(Class clazz, String key) {
        return l.getMessageBL(clazz, key);
    }

    public String getResourcesLib(Class clazz, String key) {
        return l.getMessageLib(clazz, key);
    }

}
