/*
 * Resolves one item dialog factory. getDefault caches the first AbstractItemDialogFactory found
 * through Lookup and otherwise returns the DefaultItemDialogFactory created in the static
 * initializer.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;

import java.awt.Window;

import org.openide.util.Lookup;

public abstract class AbstractItemDialogFactory
{
    private static AbstractItemDialogFactory singleton;
    private static DefaultItemDialogFactory singletonDefault = null;
    
    static{
        singletonDefault = new DefaultItemDialogFactory();
    }

    /**
     * Get the best dialog factory available. */
    public synchronized static AbstractItemDialogFactory getDefault()
    {
        if (null == singleton)
        {
            singleton = Lookup.getDefault().lookup(AbstractItemDialogFactory.class);
        }

        return (singleton != null) ? singleton : singletonDefault;
    }
    
    /**
     * This owner-taking variant returns null here; DefaultItemDialogFactory overrides it.
     */
    public AbstractItemDialog getDialog(Window window){
        return null;
    }
            
    public abstract AbstractItemDialog getDialog();    
}
