/*
 * Fallback factory that AbstractBPDialogFactory.getDefault returns when Lookup has none. Each
 * getDialog call builds a fresh DlgBP, passing the boolean through to its constructor when one is
 * given.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.dialog.DlgBP;

public class DefaultBPDialogFactory extends AbstractBPDialogFactory
{

    public DefaultBPDialogFactory()
    {
    }

    @Override
    public AbstractBPDialog getDialog()
    {
        return new DlgBP();
    }

    @Override
    public AbstractBPDialog getDialog(boolean value) {
        return new DlgBP(value);
    }
}
