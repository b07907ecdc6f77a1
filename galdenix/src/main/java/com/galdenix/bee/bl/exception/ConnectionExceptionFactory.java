/*
 * Recognises network and mail-connection failures in an error message by substring and replaces
 * them with a localized BITSException carrying the internet-connection code. Any other message
 * comes back as a plain Exception with the same text, which AllExceptionFactory reads as not
 * handled.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class ConnectionExceptionFactory extends ExceptionFactory {

    public static ConnectionExceptionFactory INSTANCE = new ConnectionExceptionFactory();
    private final LocaleInstance l = LocaleInstance.getInstance();

    @Override
    public Exception createException(String errormsg, Exception cause) {
        // Null or empty text returns the cause itself.
        if (errormsg == null || errormsg.length() == 0) {
            return cause;
        }
        Throwable e = new Exception(errormsg);
        //----------- mulai conversi
        String key = null;
        Class clazz = null;
        String correctMessage = null;
        Exception exception = new Exception(errormsg);

        // The match is a case-sensitive contains test against timeout phrases, exception class
        // names and several host names, so "Read time out" would not match.
        if (errormsg.contains("read time out") || errormsg.contains("api.pos-cloud.example") || errormsg.contains("socket time out") || errormsg.contains("SocketTimeoutException") || errormsg.contains("UnknownHostException") || errormsg.contains("Network is unreachable") || errormsg.contains("Unknown SMTP host: smtp.gmail.com") || errormsg.contains("mail.pos-vendor.example") || errormsg.contains("apibc.pos-vendor.example")) {
            key = "ex.conn.inet";//koneksi internet
            correctMessage = String.format(getResourcesBL(clazz, key));
            correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.INTERNET_CONNECTION_FAILED);
            // The given cause is not attached. The new exception's number is "0" and its cause is
            // an Exception with an empty message.
            e = new BITSException("0", correctMessage, new Exception(""));
        }
        return (Exception) e;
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
