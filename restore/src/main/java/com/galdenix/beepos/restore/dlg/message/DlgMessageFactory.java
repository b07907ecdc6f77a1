/*
 * Maps mode strings to new dialog instances, a fresh one on every call, split into plain message
 * and error message kinds.
 */
package com.galdenix.beepos.restore.dlg.message;

public class DlgMessageFactory {

    public static String DLG_MSG = "DLG_MSG";
    public static String DLG_MSG_ERR = "DLG_MSG_ERR";
    public static String DLG_MSG_ERR_DETAIL = "DLG_MSG_ERR_DETAIL";
    public static String DLG_MSG_ERR_AUTO = "DLG_MSG_ERR_AUTO";

    /**
     * Only DLG_MSG yields a dialog and any other mode gives null; a null mode throws
     * NullPointerException from equals.
     */
    public static AbstractMessageDialog getDialogMessage(String mode) {

        if (mode.equals(DLG_MSG)) return new DlgMessage();
        else return null;
    }

    /**
     * Each of the three error modes maps to its own class, and an unknown mode returns null.
     */
    public static AbstractErrorMessageDialog getDialogErrorMessage(String mode) {

        if (mode.equals(DLG_MSG_ERR)) return new DlgErrorMessage();
        else if (mode.equals(DLG_MSG_ERR_DETAIL)) return new DlgErrorMessageDetail();
        else if (mode.equals(DLG_MSG_ERR_AUTO)) return new DlgErrorMessageAuto();
        else return null;
    }
}
