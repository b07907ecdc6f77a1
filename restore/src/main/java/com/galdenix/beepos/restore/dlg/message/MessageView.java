/*
 * Gives every method of this view interface a default body, so an implementing screen gets message
 * and error dialogs without writing code of its own. Plain messages and errors are passed to
 * MessageUtil. The shorter retry overloads fill the missing header and message with null and
 * funnel into the four-argument form, which returns MessageUtil's retry result.
 */
package com.galdenix.beepos.restore.dlg.message;

import javax.swing.JOptionPane;

public interface MessageView extends com.galdenix.bee.bl.view.MessageView {

    default void showMessage(String header) {
        MessageUtil.showMessage(header);
    }

    default void showMessage(String header, String message) {
        MessageUtil.showMessage(header, message);
    }

    /**
     * The base interface's message type has no counterpart here; the plain message dialog is shown.
     */
    default void showMessage(String message, int messageType) {
        MessageUtil.showMessage(message);
    }

    /**
     * The exception is shown with a null logger.
     */
    default void showMessage(String message, Exception exception) {
        MessageUtil.showAutoErrorMessage(message, exception, null);
    }

    /**
     * Shows the error with a retry option and returns true when the user chose to retry.
     */
    default boolean ErrorMessageHandler(Throwable t) {
        // Passes no header, message or logger, so the result depends only on the throwable and on
        // what MessageUtil returns.
        return showAutoRetryErrorMessage(t, null);
    }

    /**
     * Each of these overloads passes its arguments unchanged to the MessageUtil method with the
     * same name and parameter shape.
     */
    default void showAutoErrorMessage(Throwable ex, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(ex, logger);
    }

    default void showAutoErrorMessage(String header, Throwable ex, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(header, ex, logger);
    }

    default void showAutoErrorMessage(String header, String message, Throwable ex, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(header, message, ex, logger);
    }

    default void showAutoErrorMessage(String detail, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(detail, logger);
    }

    default void showAutoErrorMessage(String header, String detail, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(header, detail, logger);
    }

    default void showAutoErrorMessage(String header, String message, String detail, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(header, message, detail, logger);
    }

    default void showAutoErrorMessage(String header, String message, String detail, Throwable ex, org.slf4j.Logger logger) {
        MessageUtil.showAutoErrorMessage(header, message, detail, ex, logger);
    }

    /**
     * Both shorter retry overloads end in the four-argument form below; for example,
     * showAutoRetryErrorMessage("Load", ex, log) becomes ("Load", null, ex, log).
     */
    default boolean showAutoRetryErrorMessage(Throwable ex, org.slf4j.Logger logger) {
        return showAutoRetryErrorMessage(null, null, ex, logger);
    }

    default boolean showAutoRetryErrorMessage(String header, Throwable ex, org.slf4j.Logger logger) {
        return showAutoRetryErrorMessage(header, null, ex, logger);
    }

    default boolean showAutoRetryErrorMessage(String header, String message, Throwable ex, org.slf4j.Logger logger) {
        return MessageUtil.showAutoRetryErrorMessage(header, message, ex, logger);
    }

    /**
     * Returns JOptionPane.OK_OPTION for any arguments without showing anything, and does not use
     * the key, exception or logger.
     */
    default int showConverterErrorMessage(String key, Throwable ex, org.slf4j.Logger logger){
        return JOptionPane.OK_OPTION;
    };
}
