/*
 * Abstract message dialog that also takes the Throwable behind an error and a Logger, which
 * subclasses can use when reporting it.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.Frame;

import org.slf4j.Logger;

public abstract class AbstractErrorDialog extends AbstractMessageDialog {

    public AbstractErrorDialog(Frame parent, String title) {
        super(parent, title);
    }
    
    public abstract void setThrowable(Throwable exthrowable);
    
    public abstract void setLogger(Logger Logger);
}
