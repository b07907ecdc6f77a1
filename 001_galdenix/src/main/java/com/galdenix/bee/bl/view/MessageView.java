package com.galdenix.bee.bl.view;

/**
 * Lets the business layer report messages and errors without knowing how they are displayed.
 */
public interface MessageView {

    public void showMessage(String message);

    public void showMessage(String message, int messageType);
    
    public void showMessage(String message, Exception exception);

    public boolean ErrorMessageHandler(Throwable t);

}
