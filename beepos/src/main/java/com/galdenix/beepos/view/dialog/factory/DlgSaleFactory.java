/*
 * Caches sale dialogs per class and owner window in the inherited mapDialog; the one-argument
 * getDialog uses ScreenManager.getParent as the owner.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.dialog.DlgSale;
import com.galdenix.beepos.view.factory.AbstractDialogFactory;
import com.galdenix.beepos.view.factory.KeyTuple;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Window;

public class DlgSaleFactory extends AbstractDialogFactory
{

    public DlgSaleFactory()
    {
    }

    @Override
    public JBDialogLong getDialog(Class clazz)
    {
        return getDialog(clazz, ScreenManager.getParent());
    }

    @Override
    public DlgSale getDialog(Class clazz, Window window)
    {
        KeyTuple key = new KeyTuple(clazz, window);
        if (mapDialog.containsKey(key))
        {
            return (DlgSale) mapDialog.get(key);
        }

        // The window only shapes the cache key; each new key stores whatever DlgSale.getInstance
        // returns.
        DlgSale dlg = DlgSale.getInstance();
        mapDialog.put(key, dlg);

        return dlg;
    }
}
