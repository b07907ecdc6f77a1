/*
 * Abstract message dialog for errors; subclasses must accept the throwable to show and the logger
 * to report it with.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.Frame;

import org.slf4j.Logger;

public abstract class AbstractErrorMessageDialog extends AbstractMessageDialog {

    public AbstractErrorMessageDialog(Frame parent, String title) {
        super(parent, title);
    }
    
    public abstract void setThrowable(Throwable ex);
    public abstract void setLogger(Logger logger);

}
