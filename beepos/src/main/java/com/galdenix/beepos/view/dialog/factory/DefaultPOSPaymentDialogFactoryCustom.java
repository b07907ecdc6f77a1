/*
 * Fallback POS payment factory that hands out one DlgPOSPaymentCustom held in a static field,
 * shared by every caller and instance; the first parent supplied is the one it is built with.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.temp.DlgPOSPaymentCustom;

public class DefaultPOSPaymentDialogFactoryCustom extends AbstractPOSPaymentDialogFactoryCustom
{
    private static AbstractPOSPaymentDialogCustom singletonDialog;

    @Override
    public AbstractPOSPaymentDialogCustom getDialog(PnlPOSStandard parent)
    {
        if (null == singletonDialog)
        {
            singletonDialog = new DlgPOSPaymentCustom(parent);
        }

        // This runs on every call, so the shared dialog is pointed at the latest parent rather
        // than the one it was built with.
        singletonDialog.setForm(parent);

        return singletonDialog;
    }

}
