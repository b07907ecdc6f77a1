/*
 * Declares an error dialog as a message dialog whose subclasses must also accept the throwable to
 * report and the logger to use.
 */
package com.galdenix.beepos.restore.dlg.message;

import java.awt.Frame;

import org.slf4j.Logger;

public abstract class AbstractErrorMessageDialog extends AbstractMessageDialog {

    public AbstractErrorMessageDialog(Frame parent, String title) {
        super(parent, title);
    }

    public abstract void setThrowable(Throwable throwable);

    public abstract void setLogger(Logger LOGGER);

}
