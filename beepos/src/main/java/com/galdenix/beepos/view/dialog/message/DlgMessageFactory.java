/*
 * Maps a mode string to a new message or error dialog, creating a fresh instance on each call.
 * Message modes choose between the plain and the confirm dialog, and one option mode also enables
 * Esc. Error modes choose between the plain and the detail error dialog, and the retry mode also
 * fills in its two buttons. The throwable overload picks the error mode itself and then applies
 * the caller's button map, keyed by button position with each entry holding the properties under
 * PnlMessage's keys.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the message dialog for a mode. Option modes use the plain dialogs, whose buttons the
 * caller's button map then replaces. An unknown mode gives null.
 */
public class DlgMessageFactory {

    /**
     * Modes are compared with equals, so callers must pass these exact strings; a null mode
     * matches none of them.
     */
    public static final String DLG_MSG = "DLG_MSG";
    public static final String DLG_MSG_CONFIRM = "DLG_MSG_CONFIRM";
    public static final String DLG_MSG_OPTION = "DLG_MSG_OPTION";
    public static final String DLG_MSG_OPTION_WITH_ESC = "DLG_MSG_OPTION_WITH_ESC";
    public static final String DLG_MSG_DETAIL_OPTION = "DLG_MSG_DETAIL_OPTION";
    public static final String DLG_MSG_ERR = "DLG_MSG_ERR";
    public static final String DLG_MSG_ERR_OPTION = "DLG_MSG_ERR_OPTION";
    public static final String DLG_MSG_ERR_DETAIL = "DLG_MSG_ERR_DETAIL";
    public static final String DLG_MSG_ERR_DETAIL_OPTION = "DLG_MSG_ERR_DETAIL_OPTION";
    public static final String DLG_MSG_ERR_DETAIL_RETRY = "DLG_MSG_ERR_DETAIL_RETRY";

    /** No message-detail dialog exists, so DLG_MSG_DETAIL_OPTION gives null like any unknown mode. */
    public static AbstractMessageDialog getDialogMessage(String mode) {
        // Both modes give the same plain dialog; an option dialog differs only by the button map
        // the caller sets afterwards.
        if (DLG_MSG.equals(mode) || DLG_MSG_OPTION.equals(mode)) {
            return new DlgMessage();
        } else if (DLG_MSG_OPTION_WITH_ESC.equals(mode)) {
            DlgMessage dlg = new DlgMessage();
            dlg.setEscapeEnabled(true);
            return dlg;
        } else if (DLG_MSG_CONFIRM.equals(mode)) {
            return new DlgConfirmMessage();
        }
        return null;
    }

    /**
     * The retry mode is the detail dialog with two buttons: LEWATI (key 1, ESC) and ULANGI (key
     * 2, F12, main), so option 2 means retry.
     */
    public static AbstractErrorDialog getDialogErrorMessage(String mode) {
        if (DLG_MSG_ERR.equals(mode) || DLG_MSG_ERR_OPTION.equals(mode)) {
            return new DlgErrorMessage();
        } else if (DLG_MSG_ERR_DETAIL.equals(mode) || DLG_MSG_ERR_DETAIL_OPTION.equals(mode)) {
            return new DlgErrorMessageDetail();
        } else if (DLG_MSG_ERR_DETAIL_RETRY.equals(mode)) {
            DlgErrorMessageDetail dlg = new DlgErrorMessageDetail();
            Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
            // Position 1 is the skip button with style 2, and position 2 is the main retry button
            // with style 1.
            mapBtnProperties.put(1, button("LEWATI", 2, "ESC", KeyEvent.VK_ESCAPE, false));
            mapBtnProperties.put(2, button("ULANGI", 1, "F12", KeyEvent.VK_F12, true));
            dlg.setMapBtnProperties(mapBtnProperties);
            return dlg;
        }
        return null;
    }

    /** With a throwable the detail dialog (showing the trace), otherwise the plain error dialog. */
    public static AbstractErrorDialog getDialogErrorMessage(Throwable throwable, Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Both of these modes always produce a dialog, so dlg here is never null.
        AbstractErrorDialog dlg = getDialogErrorMessage(throwable != null ? DLG_MSG_ERR_DETAIL : DLG_MSG_ERR);
        // A null map leaves the dialog's own default buttons in place.
        if (mapBtnProperties != null) {
            dlg.setMapBtnProperties(mapBtnProperties);
        }
        return dlg;
    }

    /**
     * The hotkey is the text shown for the button, and keyEvent is the key code; both are stored
     * side by side under separate keys.
     */
    private static Map<String, Object> button(String text, int style, String hotkey, int keyEvent, boolean main) {
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, text);
        map.put(PnlMessage.STYLE, style);
        map.put(PnlMessage.HOTKEY, hotkey);
        map.put(PnlMessage.KEY_EVENT, keyEvent);
        map.put(PnlMessage.MAIN, main);
        return map;
    }
}
