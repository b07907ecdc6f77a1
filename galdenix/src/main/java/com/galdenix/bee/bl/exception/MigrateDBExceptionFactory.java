/*
 * Detects one database-open failure, text containing "Database may be already in use". It turns
 * that into a localized BITSException tagged DATABASE_ALREADY_OPEN that keeps the original cause.
 * Any other non-empty text comes back as a plain Exception holding the raw text.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class MigrateDBExceptionFactory extends ExceptionFactory {

    public static MigrateDBExceptionFactory INSTANCE = new MigrateDBExceptionFactory();

    private final LocaleInstance l = LocaleInstance.getInstance();

    @Override
    public Exception createException(String pkMessage, Exception cause) {
        if (pkMessage == null || pkMessage.length() == 0) {
            // Null or empty text returns the caller's cause unchanged.
            return cause;
        }
        Exception e = new Exception(pkMessage);

        String key = null;
        Class clazz = null;
        String correctMessage = null;

        new Exception(pkMessage);
        if (pkMessage.indexOf("Database may be already in use") >= 0) {
            key = "ex.dbalreadyopen";
            // The template goes through String.format with no arguments, so a "%%" in it comes out
            // as a single "%".
            correctMessage = String.format(getResourcesBL(clazz, key));
            correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.DATABASE_ALREADY_OPEN);
            // Replaces the raw-text default; the cause is kept here.
            e = new BITSException("0", correctMessage, cause);
        }
        return e;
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
