/*
 * Maps a mode string to a new dialog instance, one method for plain message dialogs and one for
 * error dialogs.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

public class DlgMessageFactory {

  public static String DLG_MSG = "DLG_MSG";
  public static String DLG_MSG_ERR = "DLG_MSG_ERR";
  public static String DLG_MSG_ERR_DETAIL = "DLG_MSG_ERR_DETAIL";
  public static String DLG_MSG_ERR_AUTO = "DLG_MSG_ERR_AUTO";

  /**
   * Only DLG_MSG is recognised. Any other mode returns null, and a null mode throws
   * NullPointerException from equals.
   */
  public static AbstractMessageDialog getDialogMessage(String mode) {
    if (mode.equals(DLG_MSG)) {
      return new DlgMessage();
    }
    //others
    return null;
  }

  /**
   * Each of the three error modes builds a fresh dialog. An unmatched mode returns null.
   */
  public static AbstractErrorMessageDialog getDialogErrorMessage(String mode) {
    if (mode.equals(DLG_MSG_ERR)) {
      return new DlgErrorMessage();
    } else if (mode.equals(DLG_MSG_ERR_DETAIL)) {
      return new DlgErrorMessageDetail();
    } else if (mode.equals(DLG_MSG_ERR_AUTO)) {
      return new DlgErrorMessageAuto();
    }
    //others
    return null;
  }
}
