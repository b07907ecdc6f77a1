/*
 * Static helpers that get a message or error dialog, fill it with the caller's texts, fonts,
 * colours and buttons, display it and return the option it reports. Most dialogs come from
 * DlgMessageFactory by a mode constant. The automatic error style instead constructs
 * DlgErrorMessageAuto directly. Every path goes through setAtributDlgMessage, which only overrides
 * the dialog's own defaults for arguments that are given. Buttons travel as a map from option key
 * to a property map keyed by PnlMessage constants, and the boolean variants treat key 2, the F12
 * main button, as the positive answer. The class holds no fields, so each call depends only on its
 * arguments.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class MessageUtil {

    
    /**
     * The mode picks the concrete dialog class in the factory; the remaining arguments are applied
     * afterwards, so a null for any of them keeps what that dialog already has.
     */
    public static AbstractMessageDialog getDialogMessage(String mode, String message, Integer messageFontSize, Color messageColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor, Map<Integer, Map<String, Object>> mapBtnProperties) {
        AbstractMessageDialog dlg = DlgMessageFactory.getDialogMessage(mode);
        setAtributDlgMessage(dlg, message, messageFontSize, messageColor, messageBody, messageBodyFontSize, messageBodyColor, mapBtnProperties);
        return dlg;
    }

    /**
     * Only the message text is set unconditionally, even when null; each other setting is skipped
     * when null, so callers pass null to mean "leave as is".
     */
    public static void setAtributDlgMessage(AbstractMessageDialog dlg, String message, Integer messageFontSize, Color messageColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor, Map<Integer, Map<String, Object>> mapBtnProperties) {
        dlg.setMessage(message);
        if (null != messageFontSize) {
            dlg.setMessageFontSize(messageFontSize);
        }
        if (null != messageColor) {
            dlg.setMessageColor(messageColor);
        }
        // An empty body counts as absent, so "" neither replaces the body nor turns it on. The
        // show flag is only ever set to true here, never cleared.
        if (null != messageBody && messageBody.length() > 0) {
            dlg.setMessageBody(messageBody);
            dlg.setShowMessageBody(true);
        }
        if (null != messageBodyFontSize) {
            dlg.setMessageBodyFontSize(messageBodyFontSize);
        }
        if (null != messageBodyColor) {
            dlg.setMessageBodyColor(messageBodyColor);
        }
        if (null != mapBtnProperties) {
            dlg.setMapBtnProperties(mapBtnProperties);
        }
    }
    
    /**
     * Precondition: the mode must yield an AbstractMessageDetailDialog. Otherwise the cast on the
     * next line throws ClassCastException before any attribute is set.
     */
    public static AbstractMessageDialog getDialogMessageDetail(String mode, String message, String messageDetail, Integer messageFontSize, Map<Integer, Map<String, Object>> mapBtnProperties) {
        AbstractMessageDialog dlg = DlgMessageFactory.getDialogMessage(mode);
        setAtributDlgMessageDetail((AbstractMessageDetailDialog) dlg, message, messageDetail, messageFontSize, mapBtnProperties);
        return dlg;
    }
    
    public static void setAtributDlgMessageDetail(AbstractMessageDetailDialog dlg, String message, String messageDetail, Integer messageFontSize, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Detail dialogs take no colours or body from here; those four nulls leave the dialog
        // defaults in place before the detail text is added.
        setAtributDlgMessage(dlg, message, messageFontSize, null, null, null, null, mapBtnProperties);
        dlg.setMessageDetail(messageDetail);
    }
    
    public static AbstractErrorDialog getDialogErrorMessage(String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // This overload has no mode, so the factory chooses the dialog from the throwable and
        // button map. The same map is applied again by setAtributDlgErrMessage.
        AbstractErrorDialog dlgErr = DlgMessageFactory.getDialogErrorMessage(throwable, mapBtnProperties);
        setAtributDlgErrMessage(dlgErr, message, throwable, messageFontSize, logger, mapBtnProperties);
        return dlgErr;
    }
    
    public static AbstractErrorDialog getDialogErrorMessage(String mode, String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        AbstractErrorDialog dlgErr = DlgMessageFactory.getDialogErrorMessage(mode);
        setAtributDlgErrMessage(dlgErr, message, throwable, messageFontSize, logger, mapBtnProperties);
        return dlgErr;
    }
    
    public static void setAtributDlgErrMessage(AbstractErrorDialog dlgErr, String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // A null or empty message becomes "Error". This is what callers such as
        // showDefaultErrorMessage and showOptionErrorMessage get, since they pass a null message.
        if(message == null || message.length() ==0){
            message = "Error";
        }
        setAtributDlgMessage(dlgErr, message, messageFontSize, null, null, null, null, mapBtnProperties);
        // The throwable is set even when it is null, unlike the logger, which is only set when
        // given.
        dlgErr.setThrowable(throwable);
        if (null != logger) {
            dlgErr.setLogger(logger);
        }
    }

    public static void showMessage(String message) {
        // The cast is required because showMessage(String, String) also exists, and a bare null
        // would make the call ambiguous.
        showMessage(message, (Integer) null);
    }

    public static void showMessage(String message, Integer messageFontSize) {
        // Plain message mode with no colours, body or buttons, so everything except the text and
        // optional font size keeps the dialog defaults.
        AbstractMessageDialog dlg = MessageUtil.getDialogMessage(DlgMessageFactory.DLG_MSG, message, messageFontSize, null, null, null, null, null);
        dlg.display();
    }

    /** True only for YES (option 2, F12). */
    public static boolean showConfirmMessage(String message) {
        // The cast picks the int overload over showConfirmMessage(String, String). Any option
        // other than 2, including one where no button was pressed, yields false.
        return showConfirmMessage(message, (Integer) null) == 2;
    }

    public static int showConfirmMessage(String message, Integer messageFontSize) {
        return showConfirmMessage(message, messageFontSize, null, null, null, null);
    }

    public static int showConfirmMessage(String message, Integer messageFontSize, Color messageColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor) {
        AbstractMessageDialog dlg = MessageUtil.getDialogMessage(DlgMessageFactory.DLG_MSG_CONFIRM, message, messageFontSize, messageColor, messageBody, messageBodyFontSize, messageBodyColor, null);
        // The option is read right after display returns, so it reflects whatever the dialog
        // recorded by then.
        dlg.display();
        return dlg.getOption();
    }

    public static boolean showOptionMessage(String message, String btn1, String btn2) {
        return showOptionMessage(message, null, btn1, btn2);
    }

    public static boolean showOptionMessage(String message, Integer messageFontSize, String btn1, String btn2) {
        // Builds the same two-button map that optionButtons(btn1, btn2) would: key 1 is btn1 with
        // style 2 on ESC, and key 2 is btn2 with style 1, the main button on F12.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(PnlMessage.TEXT, btn1);
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "ESC");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        map.put(PnlMessage.MAIN, false);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put(PnlMessage.TEXT, btn2);
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);

        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);
        int option = showOptionMessage(message, messageFontSize, mapBtnProperties);
        // Only the F12 main button, key 2, counts as true; ESC or any other outcome gives false.
        return (option == 2);
    }

    public static int showOptionMessage(String message, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionMessage(message, null, mapBtnProperties);
    }

    public static int showOptionMessage(String message, Integer messageFontSize, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionMessage(message, messageFontSize, null, null, null, null, mapBtnProperties);
    }

    public static int showOptionMessage(String message, Integer messageFontSize, Color messageColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor, Map<Integer, Map<String, Object>> mapBtnProperties) {
        AbstractMessageDialog dlg = MessageUtil.getDialogMessage(DlgMessageFactory.DLG_MSG_OPTION, message, messageFontSize, messageColor, messageBody, messageBodyFontSize, messageBodyColor, mapBtnProperties);
        dlg.display();
        return dlg.getOption();
    }

    public static int showOptionMessageWithEsc(String message, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionMessageWithEsc(message, null, mapBtnProperties);
    }

    public static int showOptionMessageWithEsc(String message, Integer messageFontSize, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionMessageWithEsc(message, messageFontSize, null, null, null, null, mapBtnProperties);
    }

    public static int showOptionMessageWithEsc(String message, Integer messageFontSize, Color messageColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Same as showOptionMessage except for the mode constant, so any difference in how escape
        // is handled lies in the dialog the factory returns for that mode.
        AbstractMessageDialog dlg = MessageUtil.getDialogMessage(DlgMessageFactory.DLG_MSG_OPTION_WITH_ESC, message, messageFontSize, messageColor, messageBody, messageBodyFontSize, messageBodyColor, mapBtnProperties);
        dlg.display();
        return dlg.getOption();
    }

    public static int showOptionMessageDetail(String message, String messageDetail, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionMessageDetail(message, null, messageDetail, mapBtnProperties);
    }

    public static int showOptionMessageDetail(String message, Integer messageFontSize, String messageDetail, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Passes DLG_MSG_DETAIL_OPTION so that the cast in getDialogMessageDetail succeeds for
        // this mode.
        AbstractMessageDialog dlg = MessageUtil.getDialogMessageDetail(DlgMessageFactory.DLG_MSG_DETAIL_OPTION, message, messageDetail, messageFontSize, mapBtnProperties);
        dlg.display();
        return dlg.getOption();
    }

    public static void showErrorMessage(String message, Throwable throwable, Logger logger) {
        // The void overload drops the option returned by the int overload.
        showErrorMessage(message, throwable, null, logger, null);
    }

    public static int showErrorMessage(String message, Throwable throwable, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showErrorMessage(message, throwable, null, logger, mapBtnProperties);
    }

    public static int showErrorMessage(String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Uses the mode-less getter, so the dialog kind depends on the throwable and button map
        // rather than on a mode constant.
        AbstractErrorDialog dlgError = MessageUtil.getDialogErrorMessage(message, throwable, messageFontSize, logger, mapBtnProperties);
        dlgError.display();
        return dlgError.getOption();
    }

    public static void showDefaultErrorMessage(Throwable throwable, Logger logger) {
        showDefaultErrorMessage(throwable, null, logger);
    }

    public static void showDefaultErrorMessage(Throwable throwable, Integer messageFontSize, Logger logger) {
        // A null message here becomes the header "Error" in setAtributDlgErrMessage.
        showModeErrorMessage(DlgMessageFactory.DLG_MSG_ERR, null, throwable, messageFontSize, logger, null);
    }

    public static boolean showOptionErrorMessage(Throwable throwable, Logger logger, String btn1, String btn2) {
        return showOptionErrorMessage(throwable, null, logger, btn1, btn2);
    }

    public static boolean showOptionErrorMessage(Throwable throwable, Integer messageFontSize, Logger logger, String btn1, String btn2) {
        // Same key layout as the message variant: key 1 is btn1 on ESC and key 2 is btn2, the main
        // button on F12. The result is true only for key 2.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(PnlMessage.TEXT, btn1);
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "ESC");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        map.put(PnlMessage.MAIN, false);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put(PnlMessage.TEXT, btn2);
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);

        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);
        int option = showOptionErrorMessage(throwable, messageFontSize, logger, mapBtnProperties);
        return (option == 2);
    }

    public static int showOptionErrorMessage(Throwable throwable, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionErrorMessage(throwable, null, logger, mapBtnProperties);
    }

    public static int showOptionErrorMessage(Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // There is no message parameter, so the dialog header is always "Error" on this path.
        return showModeErrorMessage(DlgMessageFactory.DLG_MSG_ERR_OPTION, null, throwable, messageFontSize, logger, mapBtnProperties);
    }

    public static void showErrorMessageDetail(String message, Throwable throwable, Logger logger) {
        showErrorMessageDetail(message, throwable, null, logger);
    }

    public static void showErrorMessageDetail(String message, Throwable throwable, Integer messageFontSize, Logger logger) {
        showModeErrorMessage(DlgMessageFactory.DLG_MSG_ERR_DETAIL, message, throwable, messageFontSize, logger, null);
    }

    public static int showOptionErrorMessageDetail(String message, Throwable throwable, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showOptionErrorMessageDetail(message, throwable, null, logger, mapBtnProperties);
    }

    public static int showOptionErrorMessageDetail(String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showModeErrorMessage(DlgMessageFactory.DLG_MSG_ERR_DETAIL_OPTION, message, throwable, messageFontSize, logger, mapBtnProperties);
    }

    public static int showRetryMessage(String message, Throwable throwable, Logger logger) {
        return showRetryMessage(message, throwable, null, logger);
    }

    public static int showRetryMessage(String message, Throwable throwable, Integer messageFontSize, Logger logger) {
        // Returns the raw option so the caller can decide whether to retry; no loop is run here.
        return showModeErrorMessage(DlgMessageFactory.DLG_MSG_ERR_DETAIL_RETRY, message, throwable, messageFontSize, logger, null);
    }

    /**
     * Shared tail of the mode-based error variants: get the dialog by mode, apply the attributes,
     * display it, then read the option.
     */
    public static int showModeErrorMessage(String mode, String message, Throwable throwable, Integer messageFontSize, Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        AbstractErrorDialog dlgError = getDialogErrorMessage(mode, message, throwable, messageFontSize, logger, mapBtnProperties);
        dlgError.display();
        
        return dlgError.getOption();
    }

    public static void showMessage(String message, String messageBody) {
        // The body is shown only if it is non-empty; otherwise this behaves like
        // showMessage(message).
        getDialogMessage(DlgMessageFactory.DLG_MSG, message, null, null, messageBody, null, null, null).display();
    }

    /** True only for YES (option 2, F12). */
    public static boolean showConfirmMessage(String message, String messageBody) {
        // The body goes through the six-argument overload, so the font and colour settings stay at
        // their defaults.
        return showConfirmMessage(message, null, null, messageBody, null, null) == 2;
    }

    /**
     * One button per text, under keys 1, 2, ...: the first answers ESC, the last is the main
     * button on F12. Returns the key of the button pressed, 0 when none was.
     */
    public static int showOptionMessage(String message, String messageBody, String... buttons) {
        // Calls the seven-argument overload explicitly. A shorter call with a null font size could
        // clash with the other showOptionMessage overloads.
        return showOptionMessage(message, null, null, messageBody, null, null, optionButtons(buttons));
    }

    /**
     * Example with "A", "B", "C": key 1 is A with style 2 on ESC, key 2 is B with style 2 and no
     * hotkey, and key 3 is C with style 1, main on F12. A single button is both first and last, so
     * it gets F12 and no ESC. No buttons gives an empty, non-null map, which is still set on the
     * dialog.
     */
    private static Map<Integer, Map<String, Object>> optionButtons(String... buttons) {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();
        for (int i = 0; i < buttons.length; i++) {
            boolean main = i == buttons.length - 1;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(PnlMessage.TEXT, buttons[i]);
            map.put(PnlMessage.STYLE, main ? 1 : 2);
            if (main) {
                map.put(PnlMessage.HOTKEY, "F12");
                map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
            } else if (i == 0) {
                map.put(PnlMessage.HOTKEY, "ESC");
                map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
            }
            map.put(PnlMessage.MAIN, main);
            mapBtnProperties.put(i + 1, map);
        }
        return mapBtnProperties;
    }

    /**
     * Error dialog in the automatic style (DlgErrorMessageAuto, one OK button unless a button map
     * is given). Of the layout options only the title, escape header, message title, width, fonts
     * and colours are applied; a detail text is shown as the body when there is no body. Returns
     * the key of the button pressed.
     */
    public static int showAutoOptionErrorMessage(String title, String messageHeader, Integer messageHeaderFontSize,
            Color messageHeaderColor, String messageBody, Integer messageBodyFontSize, Color messageBodyColor,
            Map<Integer, Map<String, Object>> mapBtnProperties, Integer dialogWidth, Boolean autoResizeDependOnMessage,
            Boolean showEscHeader, String messageTitle, String messageDetail, Integer messageDetailFontSize,
            Color messageDetailColor, Map<String, Object> mapBtnFooterProperties, Throwable throwable, Logger logger) {
        // Built directly rather than through the factory, so no mode constant is involved and the
        // dialog class is fixed.
        AbstractErrorDialog dlg = new DlgErrorMessageAuto();
        if (messageHeader == null || messageHeader.length() == 0) {
            messageHeader = "Error";
        }
        // The detail text stands in for an empty body. For example, body "" with detail "Timeout"
        // shows "Timeout". If both are empty, the body stays hidden, because setAtributDlgMessage
        // ignores null or empty.
        if (messageBody == null || messageBody.length() == 0) {
            messageBody = messageDetail;
        }
        setAtributDlgMessage(dlg, messageHeader, messageHeaderFontSize, messageHeaderColor, messageBody,
                messageBodyFontSize, messageBodyColor, mapBtnProperties);
        // The explicit title wins over messageTitle. When both are null, setTitle is not called
        // and the dialog keeps its own title.
        if (title != null || messageTitle != null) {
            dlg.setTitle(title != null ? title : messageTitle);
        }
        // A null Boolean leaves the escape setting as the dialog has it; only a given value is
        // unboxed and applied.
        if (showEscHeader != null) {
            dlg.setEscapeEnabled(showEscHeader);
        }
        if (dialogWidth != null) {
            dlg.setDialogWidth(dialogWidth);
        }
        // The throwable is set even when null, as on the paths through setAtributDlgErrMessage.
        dlg.setThrowable(throwable);
        if (logger != null) {
            dlg.setLogger(logger);
        }
        dlg.display();
        return dlg.getOption();
    }

    /**
     * Fills every layout option with null, so only the header, body, buttons, throwable and logger
     * reach the dialog.
     */
    private static int showAutoError(String messageHeader, String messageBody, Throwable throwable,
            Logger logger, Map<Integer, Map<String, Object>> mapBtnProperties) {
        return showAutoOptionErrorMessage(null, messageHeader, null, null, messageBody, null, null, mapBtnProperties,
                null, null, null, null, null, null, null, null, throwable, logger);
    }

    /** Two buttons: btn1 on ESC (key 1), btn2 the main one on F12 (key 2). */
    public static int showAutoOptionErrorMessage(String messageHeader, Throwable throwable, Logger logger, String btn1, String btn2) {
        // A literal null as the second argument would match both this overload and the String one,
        // so a caller must cast it.
        return showAutoError(messageHeader, null, throwable, logger, optionButtons(btn1, btn2));
    }

    public static int showAutoOptionErrorMessage(String messageHeader, String messageDetail, Logger logger, String btn1, String btn2) {
        // The detail text is passed as the body and the throwable is null, so only the texts and
        // the logger reach the dialog.
        return showAutoError(messageHeader, messageDetail, null, logger, optionButtons(btn1, btn2));
    }

    public static void showAutoErrorMessage(String messageHeader, Throwable throwable, Logger logger) {
        showAutoErrorMessage(messageHeader, null, throwable, logger);
    }

    public static void showAutoErrorMessage(String messageHeader, String messageBody, Throwable throwable, Logger logger) {
        // A null button map leaves DlgErrorMessageAuto with its own buttons, per the note on
        // showAutoOptionErrorMessage.
        showAutoError(messageHeader, messageBody, throwable, logger, null);
    }

    /** TIDAK on ESC, YA on F12; true only for YA. */
    public static boolean showAutoConfirmErrorMessage(String messageHeader, String messageBody, Throwable throwable, Logger logger) {
        // optionButtons puts TIDAK under key 1 and YA under key 2, so comparing with 2 tests for
        // YA.
        return showAutoError(messageHeader, messageBody, throwable, logger, optionButtons("TIDAK", "YA")) == 2;
    }
}
