/*
 * Resolves one Prj dialog factory. getDefault caches the first AbstractPrjDialogFactory found
 * through Lookup and otherwise returns the DefaulPrjDialogFactory created in the static
 * initializer.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPrjDlg;

import java.awt.Window;

import org.openide.util.Lookup;

public abstract class AbstractPrjDialogFactory
{
    private static AbstractPrjDialogFactory singleton;
    private static DefaulPrjDialogFactory singletonDefault = null;
    
    static{
        singletonDefault = new DefaulPrjDialogFactory();
    }

    /**
     * Get the best dialog factory available. */
    public synchronized static AbstractPrjDialogFactory getDefault()
    {
        // A null lookup result is not cached, so Lookup is queried again on the next call.
        if (null == singleton)
        {
            singleton = Lookup.getDefault().lookup(AbstractPrjDialogFactory.class);
        }

        return (singleton != null) ? singleton : singletonDefault;
    }
    
    public AbstractPrjDialogFactory getDialog(Window window){
        return null;
    }
            
    public abstract AbstractPrjDlg getDialog();    
}
