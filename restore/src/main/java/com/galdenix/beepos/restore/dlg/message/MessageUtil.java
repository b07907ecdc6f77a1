/*
 * Static helpers that configure and show message and error dialogs and return the option each
 * dialog reports. Every public call passes through layers of overloads that fill the unspecified
 * arguments with null, false or fixed key defaults. Each chain ends in one of two dispatchers,
 * showDialogMessage or showDialogErrorMessage. The dispatcher fetches a dialog from
 * DlgMessageFactory by mode string, copies the non-null settings onto it, calls display() and then
 * getOption(). The two-button helpers build a button property map keyed 1 and 2, and the boolean
 * confirm and retry helpers return true only when the option equals 2. Their captions come from
 * the shared LocaleInstanceRestore held in a static field.
 */
package com.galdenix.beepos.restore.dlg.message;

import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Four dialog families share one overload pattern: plain messages (DLG_MSG), auto error messages
 * (DLG_MSG_ERR_AUTO), error messages (DLG_MSG_ERR) and detailed error messages
 * (DLG_MSG_ERR_DETAIL). Within each family, the short WithEsc overloads pass showEscHeader true
 * together with a message title. The short overloads without that suffix pass false and a null
 * title. Overload choice throughout depends on static argument types, so the position of a literal
 * null decides which overload a call reaches.
 */
public class MessageUtil {

	/**
	 * Fetched once when the class is initialised and reused by getResourcesRestore for every
	 * caption lookup, so every helper reads from the same locale instance.
	 */
	private final static LocaleInstanceRestore localeInstance = LocaleInstanceRestore
			.getInstance();

	/**
	 * Returns the factory's dialog for the mode without configuring it. The dispatchers below
	 * apply the attributes and call display().
	 */
	private static AbstractMessageDialog getDialogMessage(String mode) {
		return DlgMessageFactory.getDialogMessage(mode);
	}

	/**
	 * Treats null as "leave the dialog as it is": each setter runs only for a non-null argument,
	 * so any value the dialog already holds survives. There are two exceptions. The header is set
	 * even when it is null, and the body is set only when it is non-empty.
	 */
	private static void setAtributDlgMessage(AbstractMessageDialog dlg,
			String title, String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle,
			Boolean showMessageDetail, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties) {
		if (title != null) {
			dlg.setTitle(title);
		}
		// Runs unconditionally, unlike every other field here, so a null header is handed to the
		// dialog instead of being skipped.
		dlg.setMessage(messageHeader);
		if (messageHeaderFontSize != null) {
			dlg.setMessageFontSize(messageHeaderFontSize);
		}
		if (messageHeaderColor != null) {
			dlg.setMessageColor(messageHeaderColor);
		}
		// Example: messageBody "" fails the length check, so setMessageBody is not called and the
		// body the dialog already had stays, exactly as with null.
		if (messageBody != null && messageBody.length() > 0) {
			dlg.setMessageBody(messageBody);
		}
		if (messageBodyFontSize != null) {
			dlg.setMessageBodyFontSize(messageBodyFontSize);
		}
		if (messageBodyColor != null) {
			dlg.setMessageBodyColor(messageBodyColor);
		}
		// A null map leaves the dialog's own buttons in place. showMessage and the
		// showErrorMessage families rely on this when they pass no buttons.
		if (mapBtnProperties != null) {
			dlg.setMapBtnProperties(mapBtnProperties);
		}
		if (dialogWidth != null) {
			dlg.setDialogWidth(dialogWidth);
		}
		if (autoResizeDependOnMessage != null) {
			dlg.setAutoResizeDependOnMessage(autoResizeDependOnMessage);
		}
		if (showEscHeader != null) {
			dlg.setShowEscHeader(showEscHeader);
		}
		if (messageTitle != null) {
			dlg.setMessageTitle(messageTitle);
		}
		// setAtributDlgErrMessage always passes null for this flag, so error dialogs never have
		// setShowMessageDetail called from this class.
		if (showMessageDetail != null) {
			dlg.setShowMessageDetail(showMessageDetail);
		}
		// Only null is skipped here. An empty detail string is still passed on, unlike the body
		// check above.
		if (messageDetail != null) {
			dlg.setMessageDetail(messageDetail);
		}
		if (messageDetailFontSize != null) {
			dlg.setMessageDetailFontSize(messageDetailFontSize);
		}
		if (messageDetailColor != null) {
			dlg.setMessageDetailColor(messageDetailColor);
		}
		if (mapBtnFooterProperties != null) {
			dlg.setMapBtnFooterProperties(mapBtnFooterProperties);
		}
	}

	/**
	 * Dispatcher for every plain message. It picks the dialog, applies the attributes, shows the
	 * dialog and returns its option. Every plain overload in this class reaches it with mode
	 * DLG_MSG.
	 */
	private static int showDialogMessage(String mode, String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle,
			Boolean showMessageDetail, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties) {
		AbstractMessageDialog dlg;
		// For DLG_MSG the dialog comes through getDialogMessage(), which casts it to DlgMessage. A
		// factory result of another type would therefore throw ClassCastException at this point.
		// Any other mode skips the cast.
		if (DlgMessageFactory.DLG_MSG.equals(mode)) {
			dlg = getDialogMessage();
		} else {
			dlg = getDialogMessage(mode);
		}
		// Attributes are applied before display(), so the dialog is shown with them.
		setAtributDlgMessage(dlg, title, messageHeader, messageHeaderFontSize,
				messageHeaderColor, messageBody, messageBodyFontSize,
				messageBodyColor, mapBtnProperties, dialogWidth,
				autoResizeDependOnMessage, showEscHeader, messageTitle,
				showMessageDetail, messageDetail, messageDetailFontSize,
				messageDetailColor, mapBtnFooterProperties);
		dlg.display();
		// Read after display() returns. The int is whatever the dialog reports, and the confirm
		// helpers compare it with 2.
		return dlg.getOption();
	}

	/**
	 * Returns the factory's DLG_MSG dialog cast to DlgMessage, neither configured nor displayed.
	 */
	public static DlgMessage getDialogMessage() {
		return (DlgMessage) getDialogMessage(DlgMessageFactory.DLG_MSG);
	}

	/**
	 * Full-control entry point for plain messages. Each nullable argument except messageHeader is
	 * skipped when null, so the dialog keeps its own value for it. Every shorter plain overload
	 * ends here.
	 */
	public static int showOptionMessage(String title, String messageHeader,
			Integer messageHeaderFontSize, Color messageHeaderColor,
			String messageBody, Integer messageBodyFontSize,
			Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle,
			Boolean showMessageDetail, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties) {
		return showDialogMessage(DlgMessageFactory.DLG_MSG, title,
				messageHeader, messageHeaderFontSize, messageHeaderColor,
				messageBody, messageBodyFontSize, messageBodyColor,
				mapBtnProperties, dialogWidth, autoResizeDependOnMessage,
				showEscHeader, messageTitle, showMessageDetail, messageDetail,
				messageDetailFontSize, messageDetailColor,
				mapBtnFooterProperties);
	}

	/**
	 * Derives showMessageDetail from messageDetail and passes null for every font, color, width,
	 * resize and window title argument. Only the texts, the button maps and the Esc header flag
	 * reach the dialog.
	 */
	public static int showOptionMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Map<String, Object> mapBtnFooterProperties) {
		Boolean showMessageDetail = false;
		// Example: messageDetail "Disk full" gives true, while null or "" gives false. An empty
		// detail is still non-null, so setMessageDetail is called with "" while the detail is
		// hidden.
		if (messageDetail != null && messageDetail.length() > 0) {
			showMessageDetail = true;
		}
		return showOptionMessage(null, messageHeader, null, null, messageBody,
				null, null, mapBtnProperties, null, null, showEscHeader,
				messageTitle, showMessageDetail, messageDetail, null, null,
				mapBtnFooterProperties);
	}

	/**
	 * Shows the Esc header and the title. The footer button map is always null on this path.
	 */
	public static int showOptionMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessage(true, messageTitle, messageHeader,
				messageBody, messageDetail, mapBtnProperties, null);
	}

	/**
	 * No title, no Esc header and a null footer map. The three shorter plain overloads below feed
	 * into this one.
	 */
	public static int showOptionMessage(String messageHeader,
			String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessage(false, null, messageHeader, messageBody,
				messageDetail, mapBtnProperties, null);
	}

	/**
	 * Passes a null detail, so showMessageDetail ends up false.
	 */
	public static int showOptionMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessageWithEsc(messageTitle, messageHeader,
				messageBody, null, mapBtnProperties);
	}

	/**
	 * Both detail and title are null. showMessage ends its chain here after building its optional
	 * button map.
	 */
	public static int showOptionMessage(String messageHeader,
			String messageBody, Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessage(messageHeader, messageBody, null,
				mapBtnProperties);
	}

	/**
	 * Only the title, header and buttons carry content. Body and detail both become null further
	 * down the chain.
	 */
	public static int showOptionMessageWithEsc(String messageTitle,
			String messageHeader,
			Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessageWithEsc(messageTitle, messageHeader, null,
				mapBtnProperties);
	}

	/**
	 * Header and buttons only. The call reaches the (header, body, map) overload because its third
	 * argument is a Map.
	 */
	public static int showOptionMessage(String messageHeader,
			Map<Integer, Map<String, Object>> mapBtnProperties) {
		return showOptionMessage(messageHeader, null, mapBtnProperties);
	}

	/**
	 * Builds the standard two-button map. Key 1 holds the secondary button (style 2, MAIN false)
	 * and key 2 the main button (style 1, MAIN true), each with its caption, hotkey label and key
	 * code. The three error-side builders below rebuild the same layout, so a change to button
	 * order or styles has to be repeated there. Captions and hotkeys are not checked, so nulls go
	 * straight into the map.
	 */
	private static int showOptionMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			String btn1, String btn2, String hotkey1, String hotkey2, int key1,
			int key2) {
		Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PnlDetailMessage.TEXT, btn1);
		map.put(PnlDetailMessage.STYLE, 2);
		map.put(PnlDetailMessage.HOTKEY, hotkey1);
		map.put(PnlDetailMessage.KEY_EVENT, key1);
		map.put(PnlDetailMessage.MAIN, false);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(PnlDetailMessage.TEXT, btn2);
		map2.put(PnlDetailMessage.STYLE, 1);
		map2.put(PnlDetailMessage.HOTKEY, hotkey2);
		map2.put(PnlDetailMessage.KEY_EVENT, key2);
		// Exactly one entry in the map is marked MAIN, the second button.
		map2.put(PnlDetailMessage.MAIN, true);

		// The confirm helpers test the returned option against 2, the same number used here as the
		// key of the main button.
		mapBtnProperties.put(1, map);
		mapBtnProperties.put(2, map2);

		// Message detail is passed as null, so showMessageDetail is false for every two-button
		// plain dialog.
		return showOptionMessage(showEscHeader, messageTitle, messageHeader,
				messageBody, null, mapBtnProperties, null);
	}

	/**
	 * Caller supplies both captions, hotkey labels and key codes. The Esc header is on.
	 */
	public static int showOptionMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String btn1, String btn2,
			String hotkey1, String hotkey2, int key1, int key2) {
		return showOptionMessage(true, messageTitle, messageHeader,
				messageBody, btn1, btn2, hotkey1, hotkey2, key1, key2);
	}

	/**
	 * Same as the WithEsc variant but without a title and with the Esc header off.
	 */
	public static int showOptionMessage(String messageHeader,
			String messageBody, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showOptionMessage(false, null, messageHeader, messageBody,
				btn1, btn2, hotkey1, hotkey2, key1, key2);
	}

	/**
	 * Supplies the default key bindings. The first button gets hotkey label "ESC" with code 27 and
	 * the second gets "F12" with code 123. These are the values java.awt.event.KeyEvent defines
	 * for VK_ESCAPE and VK_F12.
	 */
	private static int showOptionMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			String btn1, String btn2) {
		return showOptionMessage(showEscHeader, messageTitle, messageHeader,
				messageBody, btn1, btn2, "ESC", "F12", 27, 123);
	}

	/**
	 * Two captions with the default ESC/F12 bindings, no title and no Esc header.
	 */
	public static int showOptionMessage(String messageHeader,
			String messageBody, String btn1, String btn2) {
		return showOptionMessage(false, null, messageHeader, messageBody, btn1,
				btn2);
	}

	/**
	 * Resolves to the four-String overload because btn2 is a String, so the body becomes null.
	 */
	public static int showOptionMessage(String messageHeader, String btn1,
			String btn2) {
		return showOptionMessage(messageHeader, null, btn1, btn2);
	}

	/**
	 * Header only. It passes a null body and null button text, so the dialog's own buttons are
	 * used.
	 */
	public static void showMessage(String messageHeader) {
		showMessage(messageHeader, null);
	}

	public static void showMessage(String messageHeader, String messageBody) {
		showMessage(messageHeader, messageBody, null);
	}

	/**
	 * Shows a plain message and discards the returned option.
	 */
	public static void showMessage(String messageHeader, String messageBody,
			String btnText) {
		Map<Integer, Map<String, Object>> mapBtnProperties = null;

		// With null or empty btnText the map stays null, so setMapBtnProperties is never called
		// and the dialog keeps whatever buttons it already has. Otherwise a single main button is
		// stored under key 1 with style 1 and the F12 binding (code 123).
		if (btnText != null && btnText.length() > 0) {
			mapBtnProperties = new HashMap<Integer, Map<String, Object>>();
			Map<String, Object> map;

			map = new HashMap<String, Object>();
			map.put(PnlDetailMessage.TEXT, btnText);
			map.put(PnlDetailMessage.STYLE, 1);
			map.put(PnlDetailMessage.HOTKEY, "F12");
			map.put(PnlDetailMessage.KEY_EVENT, 123);
			map.put(PnlDetailMessage.MAIN, true);
			mapBtnProperties.put(1, map);
		}

		// Goes through the (header, body, map) overload, so detail and title are null and the Esc
		// header is off.
		showOptionMessage(messageHeader, messageBody, mapBtnProperties);
	}

	public static boolean showConfirmMessage(String messageHeader) {
		return showConfirmMessage(messageHeader, null);
	}

	/**
	 * Shows two localized buttons. The option1 text becomes the ESC button at key 1 and the
	 * option2 text becomes the main F12 button at key 2.
	 */
	public static boolean showConfirmMessage(String messageHeader,
			String messageBody) {
		int option = showOptionMessage(messageHeader, messageBody,
				getResourcesRestore("dlgconfirmmessage.option1.text"),
				getResourcesRestore("dlgconfirmmessage.option2.text"));
		// True only when the dialog reports 2. Any other option counts as false.
		return option == 2;
	}

	/**
	 * Returns the factory's error dialog for the given mode, neither configured nor displayed.
	 */
	private static AbstractErrorMessageDialog getDialogErrorMessage(String mode) {
		AbstractErrorMessageDialog dlgErr = DlgMessageFactory
				.getDialogErrorMessage(mode);
		return dlgErr;
	}

	/**
	 * Reuses setAtributDlgMessage for all shared fields, then adds the throwable and the logger.
	 * The showMessageDetail slot always gets null, so the detail visibility of error dialogs is
	 * never set by this class.
	 */
	private static void setAtributDlgErrMessage(
			AbstractErrorMessageDialog dlgError, String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties, Throwable throwable,
			Logger logger) {
		setAtributDlgMessage(dlgError, title, messageHeader,
				messageHeaderFontSize, messageHeaderColor, messageBody,
				messageBodyFontSize, messageBodyColor, mapBtnProperties,
				dialogWidth, autoResizeDependOnMessage, showEscHeader,
				messageTitle, null, messageDetail, messageDetailFontSize,
				messageDetailColor, mapBtnFooterProperties);
		// Passed even when null, whereas the logger below is only handed over when non-null.
		dlgError.setThrowable(throwable);
		if (logger != null) {
			dlgError.setLogger(logger);
		}
	}

	/**
	 * Dispatcher for every error dialog family. The flow is the same as showDialogMessage, with
	 * the throwable and logger added.
	 */
	private static int showDialogErrorMessage(String mode, String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties, Throwable throwable,
			Logger logger) {
		AbstractErrorMessageDialog dlgError;
		// The three known modes go through typed getters that cast the factory result to
		// DlgErrorMessageAuto, DlgErrorMessage or DlgErrorMessageDetail. Any other mode string
		// goes to the factory directly with no cast.
		if (DlgMessageFactory.DLG_MSG_ERR_AUTO.equals(mode)) {
			dlgError = getDialogErrorMessageAuto();
		} else if (DlgMessageFactory.DLG_MSG_ERR.equals(mode)) {
			dlgError = getDialogErrorMessage();
		} else if (DlgMessageFactory.DLG_MSG_ERR_DETAIL.equals(mode)) {
			dlgError = getDialogErrorMessageDetail();
		} else {
			dlgError = getDialogErrorMessage(mode);
		}
		setAtributDlgErrMessage(dlgError, title, messageHeader,
				messageHeaderFontSize, messageHeaderColor, messageBody,
				messageBodyFontSize, messageBodyColor, mapBtnProperties,
				dialogWidth, autoResizeDependOnMessage, showEscHeader,
				messageTitle, messageDetail, messageDetailFontSize,
				messageDetailColor, mapBtnFooterProperties, throwable, logger);
		dlgError.display();
		// Read after display() returns. The retry and confirm error helpers compare it with 2.
		return dlgError.getOption();
	}

	/**
	 * Public, unlike the DLG_MSG_ERR and DLG_MSG_ERR_DETAIL getters. The dialog is returned cast
	 * and unconfigured.
	 */
	public static DlgErrorMessageAuto getDialogErrorMessageAuto() {
		return (DlgErrorMessageAuto) getDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR_AUTO);
	}

	/**
	 * Full-control entry point for auto error dialogs. Every shorter showAutoOptionErrorMessage,
	 * showAutoOptionErrorMessageWithEsc, showAutoErrorMessage, showAutoRetryErrorMessage and
	 * showAutoConfirmErrorMessage overload ends here.
	 */
	public static int showAutoOptionErrorMessage(String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties, Throwable throwable,
			Logger logger) {
		return showDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR_AUTO,
				title, messageHeader, messageHeaderFontSize, messageHeaderColor,
				messageBody, messageBodyFontSize, messageBodyColor,
				mapBtnProperties, dialogWidth, autoResizeDependOnMessage,
				showEscHeader, messageTitle, messageDetail,
				messageDetailFontSize, messageDetailColor,
				mapBtnFooterProperties, throwable, logger);
	}

	/**
	 * Unlike the standard and detailed error chains, this one carries messageDetail through to the
	 * dialog. Fonts, colors, width, resize, window title and the footer map are all null.
	 */
	private static int showAutoOptionErrorMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessage(null, messageHeader, null, null,
				messageBody, null, null, mapBtnProperties, null, null,
				showEscHeader, messageTitle, messageDetail, null, null, null,
				throwable, logger);
	}

	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessage(true, messageTitle, messageHeader,
				messageBody, messageDetail, mapBtnProperties, throwable, logger);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessage(false, null, messageHeader,
				messageBody, messageDetail, mapBtnProperties, throwable, logger);
	}

	/**
	 * The throwable is omitted and passed as null, which still reaches setThrowable.
	 */
	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				messageBody, messageDetail, mapBtnProperties, null, logger);
	}

	/**
	 * Same as the overload above but with a null throwable.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessage(messageHeader, messageBody,
				messageDetail, mapBtnProperties, null, logger);
	}

	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				messageBody, null, mapBtnProperties, throwable, logger);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessage(messageHeader, messageBody, null,
				mapBtnProperties, throwable, logger);
	}

	/**
	 * Unlike the overload at 407, the third String here is the detail, and the body is passed as
	 * null.
	 */
	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				null, messageDetail, mapBtnProperties, logger);
	}

	/**
	 * Header and detail only. The body is null and the throwable is dropped.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessage(messageHeader, null, messageDetail,
				mapBtnProperties, logger);
	}

	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				null, mapBtnProperties, throwable, logger);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		// The literal null fills the body slot. The Map in third position selects the (header,
		// body, map, throwable, logger) overload.
		return showAutoOptionErrorMessage(messageHeader, null,
				mapBtnProperties, throwable, logger);
	}

	/**
	 * Title and detail only, so header and body both end up null.
	 */
	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, null,
				messageDetail, mapBtnProperties, logger);
	}

	/**
	 * Example: showAutoOptionErrorMessage("Timeout", buttons, log) shows "Timeout" as the detail
	 * with a null header, through the (header, detail, map, logger) overload.
	 */
	public static int showAutoOptionErrorMessage(String messageDetail,
			Map<Integer, Map<String, Object>> mapBtnProperties, Logger logger) {
		return showAutoOptionErrorMessage(null, messageDetail,
				mapBtnProperties, logger);
	}

	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, null,
				mapBtnProperties, throwable, logger);
	}

	/**
	 * Only the buttons, throwable and logger carry content. Header, body and detail are null.
	 */
	public static int showAutoOptionErrorMessage(
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showAutoOptionErrorMessage(null, mapBtnProperties, throwable,
				logger);
	}

	/**
	 * Auto-error copy of the two-button builder, with the same key, style and MAIN layout as the
	 * plain one. Unlike the plain builder, it forwards messageDetail.
	 */
	private static int showAutoOptionErrorMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			String messageDetail, Throwable throwable, Logger logger,
			String btn1, String btn2, String hotkey1, String hotkey2, int key1,
			int key2) {
		Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PnlDetailMessage.TEXT, btn1);
		map.put(PnlDetailMessage.STYLE, 2);
		map.put(PnlDetailMessage.HOTKEY, hotkey1);
		map.put(PnlDetailMessage.KEY_EVENT, key1);
		map.put(PnlDetailMessage.MAIN, false);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(PnlDetailMessage.TEXT, btn2);
		map2.put(PnlDetailMessage.STYLE, 1);
		map2.put(PnlDetailMessage.HOTKEY, hotkey2);
		map2.put(PnlDetailMessage.KEY_EVENT, key2);
		map2.put(PnlDetailMessage.MAIN, true);

		mapBtnProperties.put(1, map);
		mapBtnProperties.put(2, map2);

		return showAutoOptionErrorMessage(showEscHeader, messageTitle,
				messageHeader, messageBody, messageDetail, mapBtnProperties,
				throwable, logger);
	}

	/**
	 * Caller-supplied captions, hotkeys and codes with the Esc header on.
	 */
	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String messageDetail,
			Throwable throwable, Logger logger, String btn1, String btn2,
			String hotkey1, String hotkey2, int key1, int key2) {
		return showAutoOptionErrorMessage(true, messageTitle, messageHeader,
				messageBody, messageDetail, throwable, logger, btn1, btn2,
				hotkey1, hotkey2, key1, key2);
	}

	/**
	 * No title and Esc header off. The other custom-hotkey auto overloads funnel here.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Throwable throwable,
			Logger logger, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showAutoOptionErrorMessage(false, null, messageHeader,
				messageBody, messageDetail, throwable, logger, btn1, btn2,
				hotkey1, hotkey2, key1, key2);
	}

	/**
	 * Same as the overload above but with a null throwable.
	 */
	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, String messageDetail,
			Logger logger, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				messageBody, messageDetail, null, logger, btn1, btn2, hotkey1,
				hotkey2, key1, key2);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Logger logger,
			String btn1, String btn2, String hotkey1, String hotkey2, int key1,
			int key2) {
		return showAutoOptionErrorMessage(messageHeader, messageBody,
				messageDetail, null, logger, btn1, btn2, hotkey1, hotkey2, key1,
				key2);
	}

	public static int showAutoOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, Throwable throwable,
			Logger logger, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showAutoOptionErrorMessageWithEsc(messageTitle, messageHeader,
				messageBody, null, throwable, logger, btn1, btn2, hotkey1,
				hotkey2, key1, key2);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger, String btn1,
			String btn2, String hotkey1, String hotkey2, int key1, int key2) {
		return showAutoOptionErrorMessage(messageHeader, messageBody, null,
				throwable, logger, btn1, btn2, hotkey1, hotkey2, key1, key2);
	}

	/**
	 * Applies the default bindings for the auto family: ESC with code 27 on the first button and
	 * F12 with code 123 on the second.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Throwable throwable,
			Logger logger, String btn1, String btn2) {
		return showAutoOptionErrorMessage(messageHeader, messageBody,
				messageDetail, throwable, logger, btn1, btn2, "ESC", "F12", 27,
				123);
	}

	/**
	 * Resolves to the overload above with a null throwable.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Logger logger,
			String btn1, String btn2) {
		return showAutoOptionErrorMessage(messageHeader, messageBody,
				messageDetail, null, logger, btn1, btn2);
	}

	/**
	 * Detail becomes null, so only header, body and throwable carry content.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger,
			String btn1, String btn2) {
		return showAutoOptionErrorMessage(messageHeader, messageBody, null,
				throwable, logger, btn1, btn2);
	}

	/**
	 * Because the third argument is a String, this reaches the detail overload with a null body
	 * rather than the throwable overload.
	 */
	public static int showAutoOptionErrorMessage(String messageHeader,
			String messageDetail, Logger logger, String btn1, String btn2) {
		return showAutoOptionErrorMessage(messageHeader, null, messageDetail,
				logger, btn1, btn2);
	}

	public static int showAutoOptionErrorMessage(String messageHeader,
			Throwable throwable, Logger logger, String btn1, String btn2) {
		return showAutoOptionErrorMessage(messageHeader, null, throwable,
				logger, btn1, btn2);
	}

	/**
	 * With only a detail string, the header and body are null.
	 */
	public static int showAutoOptionErrorMessage(String messageDetail,
			Logger logger, String btn1, String btn2) {
		return showAutoOptionErrorMessage(null, messageDetail, logger, btn1,
				btn2);
	}

	/**
	 * Only the throwable and logger carry content. Header, body and detail are null.
	 */
	public static int showAutoOptionErrorMessage(Throwable throwable,
			Logger logger, String btn1, String btn2) {
		return showAutoOptionErrorMessage(null, throwable, logger, btn1, btn2);
	}

	/**
	 * The showAutoErrorMessage overloads pass a null button map, so the dialog's own buttons are
	 * used, and the option is discarded.
	 */
	public static void showAutoErrorMessage(Throwable throwable, Logger logger) {
		showAutoErrorMessage(null, throwable, logger);
	}

	public static void showAutoErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		showAutoErrorMessage(messageHeader, null, throwable, logger);
	}

	public static void showAutoErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		showAutoErrorMessage(messageHeader, messageBody, null, throwable,
				logger);
	}

	/**
	 * Differs from the overload above only in the static type of its first argument: a String here
	 * is shown as the detail, not treated as a throwable.
	 */
	public static void showAutoErrorMessage(String messageDetail, Logger logger) {
		showAutoErrorMessage(null, messageDetail, logger);
	}

	public static void showAutoErrorMessage(String messageHeader,
			String messageDetail, Logger logger) {
		showAutoErrorMessage(messageHeader, null, messageDetail, logger);
	}

	public static void showAutoErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Logger logger) {
		showAutoErrorMessage(messageHeader, messageBody, messageDetail, null,
				logger);
	}

	/**
	 * Reaches the (header, body, detail, map, throwable, logger) overload with a null map, so
	 * setMapBtnProperties is skipped.
	 */
	public static void showAutoErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Throwable throwable,
			Logger logger) {
		showAutoOptionErrorMessage(messageHeader, messageBody, messageDetail,
				null, throwable, logger);
	}

	public static boolean showAutoRetryErrorMessage(Throwable throwable,
			Logger logger) {
		return showAutoRetryErrorMessage(null, throwable, logger);
	}

	public static boolean showAutoRetryErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		return showAutoRetryErrorMessage(messageHeader, null, throwable, logger);
	}

	/**
	 * Uses the localized retry captions: option1 on the ESC button and option2 on the main F12
	 * button. True means the option was 2. Detail is null on this path.
	 */
	public static boolean showAutoRetryErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		int option = showAutoOptionErrorMessage(messageHeader, messageBody,
				throwable, logger,
				getResourcesRestore("dlgautoretryerrormessage.option1.text"),
				getResourcesRestore("dlgautoretryerrormessage.option2.text"));
		return option == 2;
	}
	
	public static boolean showAutoConfirmErrorMessage(Throwable throwable,
			Logger logger) {
		return showAutoConfirmErrorMessage(null, throwable, logger);
	}

	public static boolean showAutoConfirmErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		return showAutoConfirmErrorMessage(messageHeader, null, throwable, logger);
	}

	public static boolean showAutoConfirmErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		return showAutoConfirmErrorMessage(messageHeader, messageBody, null, throwable, logger);
	}
	
	/**
	 * A lone String is treated as the detail, so the header and body are null.
	 */
	public static boolean showAutoConfirmErrorMessage(String messageDetail,
			Logger logger) {
		return showAutoConfirmErrorMessage(null, messageDetail, logger);
	}

	public static boolean showAutoConfirmErrorMessage(String messageHeader,
			String messageDetail, Logger logger) {
		return showAutoConfirmErrorMessage(messageHeader, null, messageDetail,
				logger);
	}

	public static boolean showAutoConfirmErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Logger logger) {
		return showAutoConfirmErrorMessage(messageHeader, messageBody,
				messageDetail, null, logger);
	}

	/**
	 * Like the retry helper but with the confirm captions, and it also carries a detail. True only
	 * for option 2.
	 */
	public static boolean showAutoConfirmErrorMessage(String messageHeader,
			String messageBody, String messageDetail, Throwable throwable,
			Logger logger) {
		int option = showAutoOptionErrorMessage(messageHeader, messageBody,
				messageDetail, throwable, logger,
				getResourcesRestore("dlgautoconfirmerrormessage.option1.text"),
				getResourcesRestore("dlgautoconfirmerrormessage.option2.text"));
		return option == 2;
	}

	/**
	 * Returns the dialog cast to DlgErrorMessage. A factory result of another type would throw
	 * ClassCastException.
	 */
	private static DlgErrorMessage getDialogErrorMessage() {
		return (DlgErrorMessage) getDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR);
	}

	/**
	 * Full-control entry point for standard error dialogs. The shorter overloads below pass null
	 * for messageDetail, so only this method can set a detail on a DLG_MSG_ERR dialog.
	 */
	public static int showOptionErrorMessage(String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties, Throwable throwable,
			Logger logger) {
		return showDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR, title,
				messageHeader, messageHeaderFontSize, messageHeaderColor,
				messageBody, messageBodyFontSize, messageBodyColor,
				mapBtnProperties, dialogWidth, autoResizeDependOnMessage,
				showEscHeader, messageTitle, messageDetail,
				messageDetailFontSize, messageDetailColor,
				mapBtnFooterProperties, throwable, logger);
	}

	/**
	 * This short chain has no messageDetail parameter. Null goes in its slot, so setMessageDetail
	 * is never called from these overloads.
	 */
	private static int showOptionErrorMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessage(null, messageHeader, null, null,
				messageBody, null, null, mapBtnProperties, null, null,
				showEscHeader, messageTitle, null, null, null, null, throwable,
				logger);
	}

	public static int showOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessage(true, messageTitle, messageHeader,
				messageBody, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessage(String messageHeader,
			String messageBody, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessage(false, null, messageHeader, messageBody,
				mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessageWithEsc(messageTitle, messageHeader,
				null, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessage(String messageHeader,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessage(messageHeader, null, mapBtnProperties,
				throwable, logger);
	}

	public static int showOptionErrorMessageWithEsc(String messageTitle,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessageWithEsc(messageTitle, null,
				mapBtnProperties, throwable, logger);
	}

	/**
	 * Only the buttons, throwable and logger carry content.
	 */
	public static int showOptionErrorMessage(
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessage(null, mapBtnProperties, throwable, logger);
	}

	/**
	 * Third copy of the two-button builder, feeding the standard error chain. Keys 1 and 2 follow
	 * the same style and MAIN rules.
	 */
	private static int showOptionErrorMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Throwable throwable, Logger logger, String btn1, String btn2,
			String hotkey1, String hotkey2, int key1, int key2) {
		Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PnlDetailMessage.TEXT, btn1);
		map.put(PnlDetailMessage.STYLE, 2);
		map.put(PnlDetailMessage.HOTKEY, hotkey1);
		map.put(PnlDetailMessage.KEY_EVENT, key1);
		map.put(PnlDetailMessage.MAIN, false);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(PnlDetailMessage.TEXT, btn2);
		map2.put(PnlDetailMessage.STYLE, 1);
		map2.put(PnlDetailMessage.HOTKEY, hotkey2);
		map2.put(PnlDetailMessage.KEY_EVENT, key2);
		map2.put(PnlDetailMessage.MAIN, true);

		mapBtnProperties.put(1, map);
		mapBtnProperties.put(2, map2);

		return showOptionErrorMessage(showEscHeader, messageTitle,
				messageHeader, messageBody, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageWithEsc(String messageTitle,
			String messageHeader, String messageBody, Throwable throwable,
			Logger logger, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showOptionErrorMessage(true, messageTitle, messageHeader,
				messageBody, throwable, logger, btn1, btn2, hotkey1, hotkey2,
				key1, key2);
	}

	public static int showOptionErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger, String btn1,
			String btn2, String hotkey1, String hotkey2, int key1, int key2) {
		return showOptionErrorMessage(false, null, messageHeader, messageBody,
				throwable, logger, btn1, btn2, hotkey1, hotkey2, key1, key2);
	}

	/**
	 * Default bindings for standard error dialogs: ESC with code 27 and F12 with code 123.
	 */
	private static int showOptionErrorMessage(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Throwable throwable, Logger logger, String btn1, String btn2) {
		return showOptionErrorMessage(showEscHeader, messageTitle,
				messageHeader, messageBody, throwable, logger, btn1, btn2,
				"ESC", "F12", 27, 123);
	}

	public static int showOptionErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger, String btn1,
			String btn2) {
		return showOptionErrorMessage(false, null, messageHeader, messageBody,
				throwable, logger, btn1, btn2);
	}

	/**
	 * Literal null fills the body, and the Throwable in second place selects the (header, body,
	 * throwable, logger, btn1, btn2) overload.
	 */
	public static int showOptionErrorMessage(String messageHeader,
			Throwable throwable, Logger logger, String btn1, String btn2) {
		return showOptionErrorMessage(messageHeader, null, throwable, logger,
				btn1, btn2);
	}

	public static int showOptionErrorMessage(Throwable throwable, Logger logger,
			String btn1, String btn2) {
		return showOptionErrorMessage(null, throwable, logger, btn1, btn2);
	}

	/**
	 * The showErrorMessage overloads pass a null button map and discard the option, so the
	 * dialog's own buttons are shown.
	 */
	public static void showErrorMessage(Throwable throwable, Logger logger) {
		showErrorMessage(null, throwable, logger);
	}

	public static void showErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		showErrorMessage(messageHeader, null, throwable, logger);
	}

	public static void showErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		showOptionErrorMessage(messageHeader, messageBody, null, throwable,
				logger);
	}

	public static boolean showRetryErrorMessage(Throwable throwable,
			Logger logger) {
		return showRetryErrorMessage(null, throwable, logger);
	}

	public static boolean showRetryErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		return showRetryErrorMessage(messageHeader, null, throwable, logger);
	}

	/**
	 * Retry captions on the standard error dialog. True only when the option is 2.
	 */
	public static boolean showRetryErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		int option = showOptionErrorMessage(messageHeader, messageBody,
				throwable, logger,
				getResourcesRestore("dlgretryerrormessage.option1.text"),
				getResourcesRestore("dlgretryerrormessage.option2.text"));
		return option == 2;
	}
	
	public static boolean showConfirmErrorMessage(Throwable throwable, Logger logger) {
		return showConfirmErrorMessage(null, throwable, logger);
	}

	public static boolean showConfirmErrorMessage(String messageHeader,
			Throwable throwable, Logger logger) {
		return showConfirmErrorMessage(messageHeader, null, throwable, logger);
	}

	/**
	 * Confirm captions on the standard error dialog. True only when the option is 2.
	 */
	public static boolean showConfirmErrorMessage(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		int option = showOptionErrorMessage(messageHeader, messageBody,
				throwable, logger,
				getResourcesRestore("dlgconfirmerrormessage.option1.text"),
				getResourcesRestore("dlgconfirmerrormessage.option2.text"));
		return option == 2;
	}

	/**
	 * Returns the dialog cast to DlgErrorMessageDetail, unconfigured.
	 */
	private static DlgErrorMessageDetail getDialogErrorMessageDetail() {
		return (DlgErrorMessageDetail) getDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR_DETAIL);
	}

	/**
	 * Full-control entry point for detailed error dialogs. It is identical to
	 * showOptionErrorMessage apart from the mode.
	 */
	public static int showOptionErrorMessageDetail(String title,
			String messageHeader, Integer messageHeaderFontSize,
			Color messageHeaderColor, String messageBody,
			Integer messageBodyFontSize, Color messageBodyColor,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Integer dialogWidth, Boolean autoResizeDependOnMessage,
			Boolean showEscHeader, String messageTitle, String messageDetail,
			Integer messageDetailFontSize, Color messageDetailColor,
			Map<String, Object> mapBtnFooterProperties, Throwable throwable,
			Logger logger) {
		return showDialogErrorMessage(DlgMessageFactory.DLG_MSG_ERR_DETAIL,
				title, messageHeader, messageHeaderFontSize, messageHeaderColor,
				messageBody, messageBodyFontSize, messageBodyColor,
				mapBtnProperties, dialogWidth, autoResizeDependOnMessage,
				showEscHeader, messageTitle, messageDetail,
				messageDetailFontSize, messageDetailColor,
				mapBtnFooterProperties, throwable, logger);
	}

	/**
	 * Mirrors the standard error chain argument for argument. messageDetail is again null, so the
	 * detail comes only from whatever the dialog does with the throwable.
	 */
	private static int showOptionErrorMessageDetail(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessageDetail(null, messageHeader, null, null,
				messageBody, null, null, mapBtnProperties, null, null,
				showEscHeader, messageTitle, null, null, null, null, throwable,
				logger);
	}

	public static int showOptionErrorMessageDetailWithEsc(String messageTitle,
			String messageHeader, String messageBody,
			Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessageDetail(true, messageTitle, messageHeader,
				messageBody, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetail(String messageHeader,
			String messageBody, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessageDetail(false, null, messageHeader,
				messageBody, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetailWithEsc(String messageTitle,
			String messageHeader, Map<Integer, Map<String, Object>> mapBtnProperties,
			Throwable throwable, Logger logger) {
		return showOptionErrorMessageDetailWithEsc(messageTitle, messageHeader,
				null, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetail(String messageHeader,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessageDetail(messageHeader, null,
				mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetailWithEsc(String messageTitle,
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessageDetailWithEsc(messageTitle, null,
				mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetail(
			Map<Integer, Map<String, Object>> mapBtnProperties, Throwable throwable,
			Logger logger) {
		return showOptionErrorMessageDetail(null, mapBtnProperties, throwable,
				logger);
	}

	/**
	 * Fourth copy of the two-button builder, for the detailed error chain. It has the same key,
	 * style and MAIN layout as the others.
	 */
	private static int showOptionErrorMessageDetail(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Throwable throwable, Logger logger, String btn1, String btn2,
			String hotkey1, String hotkey2, int key1, int key2) {
		Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PnlDetailMessage.TEXT, btn1);
		map.put(PnlDetailMessage.STYLE, 2);
		map.put(PnlDetailMessage.HOTKEY, hotkey1);
		map.put(PnlDetailMessage.KEY_EVENT, key1);
		map.put(PnlDetailMessage.MAIN, false);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(PnlDetailMessage.TEXT, btn2);
		map2.put(PnlDetailMessage.STYLE, 1);
		map2.put(PnlDetailMessage.HOTKEY, hotkey2);
		map2.put(PnlDetailMessage.KEY_EVENT, key2);
		map2.put(PnlDetailMessage.MAIN, true);

		mapBtnProperties.put(1, map);
		mapBtnProperties.put(2, map2);

		return showOptionErrorMessageDetail(showEscHeader, messageTitle,
				messageHeader, messageBody, mapBtnProperties, throwable, logger);
	}

	public static int showOptionErrorMessageDetailWithEsc(String messageTitle,
			String messageHeader, String messageBody, Throwable throwable,
			Logger logger, String btn1, String btn2, String hotkey1,
			String hotkey2, int key1, int key2) {
		return showOptionErrorMessageDetail(true, messageTitle, messageHeader,
				messageBody, throwable, logger, btn1, btn2, hotkey1, hotkey2,
				key1, key2);
	}

	public static int showOptionErrorMessageDetail(String messageHeader,
			String messageBody, Throwable throwable, Logger logger, String btn1,
			String btn2, String hotkey1, String hotkey2, int key1, int key2) {
		return showOptionErrorMessageDetail(false, null, messageHeader,
				messageBody, throwable, logger, btn1, btn2, hotkey1, hotkey2,
				key1, key2);
	}

	/**
	 * Default bindings for detailed error dialogs: ESC with code 27 and F12 with code 123.
	 */
	private static int showOptionErrorMessageDetail(Boolean showEscHeader,
			String messageTitle, String messageHeader, String messageBody,
			Throwable throwable, Logger logger, String btn1, String btn2) {
		return showOptionErrorMessageDetail(showEscHeader, messageTitle,
				messageHeader, messageBody, throwable, logger, btn1, btn2,
				"ESC", "F12", 27, 123);
	}

	public static int showOptionErrorMessageDetail(String messageHeader,
			String messageBody, Throwable throwable, Logger logger, String btn1,
			String btn2) {
		return showOptionErrorMessageDetail(false, null, messageHeader,
				messageBody, throwable, logger, btn1, btn2);
	}

	public static int showOptionErrorMessageDetail(String messageHeader,
			Throwable throwable, Logger logger, String btn1, String btn2) {
		return showOptionErrorMessageDetail(messageHeader, null, throwable,
				logger, btn1, btn2);
	}

	public static int showOptionErrorMessageDetail(Throwable throwable,
			Logger logger, String btn1, String btn2) {
		return showOptionErrorMessageDetail(null, throwable, logger, btn1, btn2);
	}

	/**
	 * Null button map and discarded option, as in showErrorMessage.
	 */
	public static void showErrorMessageDetail(Throwable throwable, Logger logger) {
		showErrorMessageDetail(null, throwable, logger);
	}

	public static void showErrorMessageDetail(String messageHeader,
			Throwable throwable, Logger logger) {
		showErrorMessageDetail(messageHeader, null, throwable, logger);
	}

	public static void showErrorMessageDetail(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		showOptionErrorMessageDetail(messageHeader, messageBody, null,
				throwable, logger);
	}

	public static boolean showRetryErrorMessageDetail(Throwable throwable,
			Logger logger) {
		return showRetryErrorMessageDetail(null, throwable, logger);
	}

	public static boolean showRetryErrorMessageDetail(String messageHeader,
			Throwable throwable, Logger logger) {
		return showRetryErrorMessageDetail(messageHeader, null, throwable,
				logger);
	}

	/**
	 * Uses the detail-specific retry captions. True only when the option is 2.
	 */
	public static boolean showRetryErrorMessageDetail(String messageHeader,
			String messageBody, Throwable throwable, Logger logger) {
		int option = showOptionErrorMessageDetail(messageHeader, messageBody,
				throwable, logger,
				getResourcesRestore("dlgretryerrormessagedetail.option1.text"),
				getResourcesRestore("dlgretryerrormessagedetail.option2.text"));
		return option == 2;
	}

	/**
	 * Looks up a localized string by key, scoped to MessageUtil.class. The captions of every
	 * confirm and retry helper come from here.
	 */
	public static String getResourcesRestore(String key) {
		return localeInstance.getMessageRestore(MessageUtil.class, key);
	}

}
