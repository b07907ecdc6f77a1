/*
 * Opens the cash adjustment dialog for the cashier in the current row of the given view. It loads
 * that cashier's POS record, fills the dialog from it, the PKKAS default and the session id, and
 * reports any failure through the view.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.view.POSView;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.borland.dx.dataset.DataSetView;

public class POSCashPresenter {

    private final POSView view;

    public POSCashPresenter(POSView view) {
        this.view = view;
    }

    public void newCash(Pos pos, DataSetView dsv2, DlgCAdj.CadjMode cadjmode) {
        try {
            pos.LoadID(dsv2.getLong("cashier_id"));
            DlgCAdj dlgCADJ = new DlgCAdj(ScreenManager.getParent(), "");
            dlgCADJ.setMode(cadjmode);
            dlgCADJ.setNewCADJ(pos.getLong("cash_id"),
                    Defa.getInstance().getValue("PKKAS"),
                    dsv2.getLong("posses_id")
            );
            // The item editor is reset before the dialog is shown, and focus is handed back only
            // after setVisible returns.
            view.resetItemEditor();
            dlgCADJ.setVisible(true);
            view.askForFocus(false);
            
        } catch (Exception ex) {
            view.showErrorMessage(ex.getMessage(), ex);
        }
    }

}
