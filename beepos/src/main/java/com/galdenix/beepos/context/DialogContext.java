package com.galdenix.beepos.context;

import com.galdenix.lib.dataswing.JBDialogLong;

/**
 * Base class for extended dialog View Model.
 */
public abstract class DialogContext <T extends JBDialogLong> {
    
    /**
     * Subclasses adapt the dialog for the given class; an implementation may leave it untouched.
     */
    public abstract void filter(Class dataProvider, T dialog);
    
}
