/*
 * Resolves the POS payment dialog factory. The synchronized getDefault caches the first
 * AbstractPOSPaymentDialogFactoryCustom registered in Lookup, and falls back to
 * DefaultPOSPaymentDialogFactoryCustom when none is found.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.impl.PnlPOSStandard;

import org.openide.util.Lookup;

public abstract class AbstractPOSPaymentDialogFactoryCustom
{
    private static AbstractPOSPaymentDialogFactoryCustom singleton;
    private final static DefaultPOSPaymentDialogFactoryCustom singletonDefault = new DefaultPOSPaymentDialogFactoryCustom();

        /**
     * Get the best dialog factory available.
     */
    public static synchronized AbstractPOSPaymentDialogFactoryCustom getDefault()
    {
        if (null == singleton)
        {
            singleton =
            Lookup.getDefault().lookup(AbstractPOSPaymentDialogFactoryCustom.class);
        }

        return (singleton != null) ? singleton : singletonDefault;
    }

    /**
     * Implementations return a dialog for the given PnlPOSStandard parent, either built new or
     * reused.
     */
    public abstract AbstractPOSPaymentDialogCustom getDialog(PnlPOSStandard parent);
}
