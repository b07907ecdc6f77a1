/*
 * Base JBDialog for a custom POS payment dialog, built only with a Frame owner. Subclasses receive
 * a PnlPOSStandard form and a pos id. They implement saving a sales order, a credit sale and
 * SavePelunasan with a note, plus a log type and a previous-draft flag.
 */
package com.galdenix.beepos.view.abstraction.dlg;

import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Frame;

public abstract class AbstractPOSPaymentDialogCustom extends JBDialog {
    
    /**
     * Overloaded constructor.
     * @param frame
     * @param title
     */
    public AbstractPOSPaymentDialogCustom(Frame frame, String title) {
        super(frame, title);
    }
    
    public abstract void setForm(PnlPOSStandard form);
    
    public abstract void setPosses(Long posId);
    
    public abstract void saveSalesOrder();
    
    public abstract void save_SaleCredit();
    
    public abstract void setTypeTrxLog(String typeTrxLog);
    
    public abstract void setPreviousDraft(boolean isPreviousDraft);
    
    public abstract void SavePelunasan(String note);
}
