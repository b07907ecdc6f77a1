/*
 * Resolves one process-wide BP dialog factory. getDefault, synchronized on the class, asks the
 * NetBeans Lookup for a registered subclass and caches it, and otherwise hands back the
 * DefaultBPDialogFactory built at class load.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;

import java.awt.Window;

import org.openide.util.Lookup;

public abstract class AbstractBPDialogFactory
{
    private static AbstractBPDialogFactory singleton;
    private final static DefaultBPDialogFactory singletonDefault = new DefaultBPDialogFactory();

        /**
     * Get the best dialog factory available.
     */
    public synchronized static AbstractBPDialogFactory getDefault()
    {
        // Only a successful lookup is cached; while none is registered, each call queries Lookup
        // again.
        if (null == singleton)
        {
            singleton =
            Lookup.getDefault().lookup(AbstractBPDialogFactory.class);
        }

        return (singleton != null) ? singleton : singletonDefault;
    }
    
    public AbstractBPDialog getDialog(Window owner){
        return null;
    }
    
    public abstract AbstractBPDialog getDialog();

    public abstract AbstractBPDialog getDialog(boolean value);
    
}
