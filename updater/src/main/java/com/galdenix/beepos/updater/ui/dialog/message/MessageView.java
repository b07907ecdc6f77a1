/*
 * Mixin interface whose default methods let any implementing class show plain or error message
 * dialogs. Each method forwards its arguments unchanged to the static MessageUtil method of the
 * same name. The overloads differ only in which of header, body, detail, throwable and logger they
 * pass. The retry variants fill a missing header and body with null and all funnel into the
 * four-argument form, returning MessageUtil's boolean unchanged.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.MessageUtil;

import org.slf4j.Logger;

public interface MessageView {

    default void showMessage(String messageHeader) {
        MessageUtil.showMessage(messageHeader);
    }

    default void showMessage(String messageHeader, String messageBody) {
        MessageUtil.showMessage(messageHeader, messageBody);
    }

    /**
     * The caller's Logger is passed along so MessageUtil can log under the caller's name rather
     * than this interface's.
     */
    default void showAutoErrorMessage(Throwable ex, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(ex, LOGGER);
    }

    default void showAutoErrorMessage(String messageHeader, Throwable ex, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageHeader, ex, LOGGER);
    }

    default void showAutoErrorMessage(String messageHeader, String messageBody, Throwable ex, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageHeader, messageBody, ex, LOGGER);
    }

    default void showAutoErrorMessage(String messageDetail, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageDetail, LOGGER);
    }

    default void showAutoErrorMessage(String messageHeader, String messageDetail, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageHeader, messageDetail, LOGGER);
    }

    default void showAutoErrorMessage(String messageHeader, String messageBody, String messageDetail, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageHeader, messageBody, messageDetail, LOGGER);
    }

    default void showAutoErrorMessage(String messageHeader, String messageBody, String messageDetail, Throwable ex, Logger LOGGER) {
        MessageUtil.showAutoErrorMessage(messageHeader, messageBody, messageDetail, ex, LOGGER);
    }

    /**
     * Both header and body are null here, so MessageUtil receives only the throwable and logger.
     */
    default boolean showAutoRetryErrorMessage(Throwable ex, Logger LOGGER) {
        return showAutoRetryErrorMessage(null, null, ex, LOGGER);
    }

    default boolean showAutoRetryErrorMessage(String messageHeader, Throwable ex, Logger LOGGER) {
        return showAutoRetryErrorMessage(messageHeader, null, ex, LOGGER);
    }

    /**
     * Every retry overload ends here, so changing this call changes all three.
     */
    default boolean showAutoRetryErrorMessage(String messageHeader, String messageBody, Throwable ex, Logger LOGGER) {
        return MessageUtil.showAutoRetryErrorMessage(messageHeader, messageBody, ex, LOGGER);
    }
}
