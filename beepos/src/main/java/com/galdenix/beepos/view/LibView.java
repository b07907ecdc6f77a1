package com.galdenix.beepos.view;

import com.galdenix.bee.bl.view.BeeposBLView;
import com.galdenix.bee.bl.view.MessageView;
import com.galdenix.beepos.view.dialog.DlgStock;
import com.galdenix.beepos.view.dialog.message.MessageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The message view of the business layer: created once, it registers itself with BeeposBLView, so
 * messages raised in the library are shown with the POS message dialogs.
 */
public class LibView implements MessageView {

    private static final Logger LOGGER = LoggerFactory.getLogger(LibView.class);

    private static LibView singleton;

    private LibView() {
        BeeposBLView.setMessageView(this);
        DlgStock.setMessageView(this);
    }

    public static synchronized LibView getInstance() {
        if (singleton == null) {
            singleton = new LibView();
        }
        return singleton;
    }

    @Override
    public void showMessage(String message) {
        MessageUtil.showMessage(message);
    }

    @Override
    public void showMessage(String message, int messageType) {
        MessageUtil.showMessage(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        MessageUtil.showErrorMessage(message, exception, LOGGER);
    }

    @Override
    public boolean ErrorMessageHandler(Throwable t) {
        // Shows the error with a retry option; true when the user chose to retry (option 2).
        return MessageUtil.showRetryMessage(null, t, LOGGER) == 2;
    }
}
