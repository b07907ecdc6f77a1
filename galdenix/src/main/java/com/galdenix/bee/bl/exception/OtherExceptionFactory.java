/*
 * Maps two known failure texts to localized messages and leaves anything else as a plain Exception
 * with the raw text. A mail-send failure caused by certificate path validation becomes a
 * BITSException tagged AV_BLOCK_MAIL that keeps the cause. Text about missing or invalid field
 * characters becomes a plain Exception with the localized text, with no code and no cause.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class OtherExceptionFactory extends ExceptionFactory {

    public static OtherExceptionFactory INSTANCE = new OtherExceptionFactory();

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
        // The whole four-line text, newlines included, must appear as one unbroken substring; text
        // holding only some of those lines does not match.
        if (pkMessage.indexOf("Can't send command to SMTP host\n"
                + "sun.security.validator.ValidatorException: PKIX path building failed: sun.security.provider.certpath.SunCertPathBuilderException: unable to find valid certification path to requested target\n"
                + "PKIX path building failed: sun.security.provider.certpath.SunCertPathBuilderException: unable to find valid certification path to requested target\n"
                + "unable to find valid certification path to requested target") >= 0) {
            key = "ex.avblockmail";
            correctMessage = String.format(getResourcesBL(clazz, key));
            // Only this case appends a code; the invalid-character case below does not.
            correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.AV_BLOCK_MAIL);
            e = new BITSException("0", correctMessage, cause);
        } else if (pkMessage.indexOf("Missing or invalid characters in field") >= 0) {
            key = "ex.invalidchar";
            correctMessage = String.format(getResourcesBL(clazz, key));
            // Unlike the mail case, this result carries no code and does not keep the cause.
            e = new Exception(correctMessage);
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
