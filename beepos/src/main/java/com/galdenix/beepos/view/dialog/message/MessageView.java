/*
 * Gives any implementing view a set of default message methods that forward to two static
 * MessageUtil classes. The one in this package handles plain, error, retry and Throwable-based
 * automatic error dialogs. The one under the restore dialog package handles the detail-string
 * automatic error variants. Shorter overloads pass null for the font size and delegate to the
 * longer ones, so callers supply only the arguments they need.
 */
package com.galdenix.beepos.view.dialog.message;

import org.slf4j.Logger;

/**
 * Default methods let a view show messages by delegating to MessageUtil without holding its own
 * dialog logic.
 */
public interface MessageView {

    public default void showMessage(String message) {
        // The cast to Integer selects the (String, Integer) overload. Without it, a bare null
        // would be ambiguous against showMessage(String, String).
        showMessage(message, (Integer) null);
    }

    public default void showMessage(String message, Integer messageFontSize) {
        // The unqualified MessageUtil is the class in this same package, since no import names
        // another one.
        MessageUtil.showMessage(message, messageFontSize);
    }

    public default void showErrorMessage(String message, Throwable throwable, Logger logger) {
        // Passes null for the font size, and the four-argument form hands that null on to
        // MessageUtil unchanged.
        showErrorMessage(message, throwable, null, logger);
    }

    /**
     * The dialog's option is not returned, so callers cannot tell which button closed it.
     */
    public default void showErrorMessage(String message, Throwable throwable, Integer messageFontSize, Logger logger) {
        MessageUtil.showErrorMessage(message, throwable, messageFontSize, logger, null);
    }

    public default boolean showRetryMessage(String message, Throwable throwable, Logger logger) {
        return showRetryMessage(message, throwable, null, logger);
    }

    /**
     * True only when the dialog returns option 2. Every other value, including any other button,
     * counts as not retrying.
     */
    public default boolean showRetryMessage(String message, Throwable throwable, Integer messageFontSize, Logger logger) {
        int option = MessageUtil.showRetryMessage(message, throwable, messageFontSize, logger);
        return (option == 2);
    }

    public default void showMessage(String messageHeader, String messageBody) {
        MessageUtil.showMessage(messageHeader, messageBody);
    }

    public default void showAutoErrorMessage(String messageDetail, Logger logger) {
        // Both MessageUtil classes share a simple name, so this class must be written with its
        // full package.
        com.galdenix.beepos.restore.dlg.message.MessageUtil.showAutoErrorMessage(messageDetail, logger);
    }

    public default void showAutoErrorMessage(String messageHeader, String messageDetail, Logger logger) {
        com.galdenix.beepos.restore.dlg.message.MessageUtil.showAutoErrorMessage(messageHeader, messageDetail, logger);
    }

    public default void showAutoErrorMessage(String messageHeader, String messageBody, String messageDetail, Logger logger) {
        com.galdenix.beepos.restore.dlg.message.MessageUtil.showAutoErrorMessage(messageHeader, messageBody, messageDetail, logger);
    }

    public default void showAutoErrorMessage(String messageHeader, Throwable throwable, Logger logger) {
        MessageUtil.showAutoErrorMessage(messageHeader, throwable, logger);
    }

    public default void showAutoErrorMessage(String messageHeader, String messageBody, Throwable throwable, Logger logger) {
        MessageUtil.showAutoErrorMessage(messageHeader, messageBody, throwable, logger);
    }

    public default boolean showAutoRetryErrorMessage(String messageHeader, String messageBody, Throwable throwable, Logger logger) {
        return com.galdenix.beepos.restore.dlg.message.MessageUtil.showAutoRetryErrorMessage(messageHeader, messageBody, throwable, logger);
    }
}
