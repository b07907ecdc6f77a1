/*
 * Turns a failed-row-insert message into a user-facing exception by trying several recognizers in
 * turn. It examines only messages containing "An error occurred adding a row". Those go first to
 * the primary-key factory, then the foreign-key factory, then the value-too-long and
 * null-not-allowed checks. Each later step runs only while the result still carries the original
 * text, so the first step that changes the message wins.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class SaveToDBExceptionFactory extends ExceptionFactory {

  public static SaveToDBExceptionFactory INSTANCE = new SaveToDBExceptionFactory();
  private final LocaleInstance l = LocaleInstance.getInstance();

  @Override
  public Exception createException(String pkMessage, Exception cause) {
    if (pkMessage == null || pkMessage.length() == 0) {
      return cause;
    }
    Throwable e = new Exception(pkMessage);
    String key = null;
    Class clazz = null;
    String correctMessage = null;
    // Kept only for equality checks that tell whether an earlier step replaced e.
    Exception exOld = new Exception(pkMessage);

    if (pkMessage.indexOf("An error occurred adding a row") >= 0) {
      // A null correctMessage lets the primary-key factory use its own catalog text.
      e = PKExceptionFactory.INSTANCE.createException(pkMessage, cause, null);
      if (((Exception) e).getMessage().equals(exOld.getMessage())) {
        e = FKExceptionFactory.INSTANCE.createException(pkMessage, cause);
      }
      if (((Exception) e).getMessage().equals(exOld.getMessage())
              && pkMessage.indexOf("Value too long") >= 0) {
        key = "ex.valuetoolong";
        // clazz is still null, so the lookup passes a null class with this key; String.format gets
        // no arguments, so the catalog text must not contain conversions that need one.
        correctMessage = String.format(this.getResourcesBL(clazz, key));
        correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.VALUE_TOO_LONG);
        e = new BITSException("0", correctMessage, cause);
      }
      if (((Exception) e).getMessage().equals(exOld.getMessage())
              && pkMessage.indexOf("NULL not allowed") >= 0) {
        key = "ex.nullnotallowed";
        String prefixRef = "NULL not allowed for column ";
        String sufixRef = "\";";
        String reference = "";
        if (((Exception) e).getMessage().contains(prefixRef)
                && ((Exception) e).getMessage().contains(sufixRef)) {
          // Example: for text containing NULL not allowed for column "NAME"; the slice starts
          // after the prefix and ends one character past the first ";, giving "NAME" with both
          // quotes.
          reference = ((Exception) e).getMessage().substring(((Exception) e).getMessage().indexOf(
                  prefixRef) + prefixRef.length(),
                  ((Exception) e).getMessage().indexOf(sufixRef) + 1);
        }
        // reference stays an empty string when either marker is absent, and it fills the first
        // placeholder of the catalog text.
        correctMessage = String.format(this.getResourcesBL(clazz, key), reference);
        correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.NULL_NOT_ALLOWED);
        e = new BITSException("0", correctMessage, cause);
      }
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
