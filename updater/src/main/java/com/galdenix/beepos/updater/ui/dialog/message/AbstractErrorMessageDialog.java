/*
 * Message dialog base that requires subclasses to accept a throwable and an SLF4J logger through
 * setters.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import java.awt.Frame;

import org.slf4j.Logger;

public abstract class AbstractErrorMessageDialog extends AbstractMessageDialog {

    public AbstractErrorMessageDialog( Frame parent, String title ) {

        super( parent, title );
    }

    public abstract void setThrowable( Throwable throwable );
    public abstract void setLogger( Logger logger );
}
