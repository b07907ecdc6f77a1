/*
 * Fallback factory returned by AbstractPrjDialogFactory when Lookup has none; it builds a new
 * DlgPrj on every call.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPrjDlg;
import com.galdenix.beepos.view.impl.DlgPrj;

public class DefaulPrjDialogFactory extends AbstractPrjDialogFactory{
    @Override
    public AbstractPrjDlg getDialog() {
        return new DlgPrj();
    }
}
