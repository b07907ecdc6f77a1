package com.galdenix.bee.bl.view;

import org.slf4j.Logger;

/**
 * Lets the business layer report messages and errors without knowing how they are displayed.
 */
public interface MessageView {

    public void showMessage(String message);

    public void showMessage(String message, int messageType);
    
    public void showMessage(String message, Exception exception);

    public boolean ErrorMessageHandler(Throwable t);

    /**
     * Logs the message as an error to the caller's logger (when given), then shows it as an error.
     */
    public default void showAutoErrorMessage(String message, Logger logger) {
        if (logger != null) {
            logger.error(message);
        }
        showMessage(message, (Exception) null);
    }

}
