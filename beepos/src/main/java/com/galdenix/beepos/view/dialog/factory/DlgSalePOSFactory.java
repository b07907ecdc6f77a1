/*
 * Caches DlgSalePOS dialogs per class and owner window in the inherited mapDialog, building each
 * with the Frame or Dialog constructor that matches the owner. The one-argument getDialog defaults
 * the owner to ScreenManager.getParent.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.dialog.DlgSalePOS;
import com.galdenix.beepos.view.factory.AbstractDialogFactory;
import com.galdenix.beepos.view.factory.KeyTuple;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgSalePOSFactory extends AbstractDialogFactory
{
    private final static Logger LOGGER = LoggerFactory.getLogger(DlgSalePOSFactory.class);

    public DlgSalePOSFactory()
    {
    }

    @Override
    public DlgSalePOS getDialog(Class clazz, Window window)
    {

        KeyTuple key = new KeyTuple(clazz, window);
        if (mapDialog.containsKey(key))
        {
            return (DlgSalePOS) mapDialog.get(key);
        }

        DlgSalePOS dlg = null;
        
        // A null owner, or a Window that is neither a Frame nor a Dialog, leaves dlg null.
        if (window instanceof Frame) 
        {
            dlg = new DlgSalePOS((Frame) window);
        }
        else if (window instanceof Dialog) 
        {
            dlg = new DlgSalePOS((Dialog) window);
        }

        // Requests keyed by PnlPOSStandard get a dialog with setIsPOS(false); other classes keep
        // the dialog's own setting.
        if(PnlPOSStandard.class.equals(clazz) && null != dlg) 
        {
            dlg.setIsPOS(false);
        }
        // The result is cached even when null, so later calls with the same key get null straight
        // from the cache without another attempt.
        mapDialog.put(key, dlg);

        return dlg;
    }

    @Override
    public JBDialogLong getDialog(Class clazz)
    {
        return getDialog(clazz, ScreenManager.getParent());
    }
}
