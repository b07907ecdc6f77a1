/*
 * Backs a cash transfer dialog by filling the master row of a CsTrTrans. setup starts a new
 * transaction, and setSetorFromPoS writes the source and destination cash ids, the amount and the
 * POS id as the note. saveSetoran checks the lock state, then validates and saves through
 * ProcsRunner, sending any exception to the view's error message. isValid and
 * isCashCrcEqualToDefault read the same master row, so they reflect whatever the setters last
 * wrote.
 */
package com.galdenix.beepos.presenter.dialog;

import com.galdenix.bee.bl.Cash;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.bee.bl.CsTrTrans;
import com.galdenix.beepos.bl.procedure.spPOS_TarikSetor;
import com.galdenix.beepos.functional.ProcsRunner;
import com.galdenix.beepos.view.dialog.DlgCsTrView;
import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.math.BigDecimal;

public class CsTrPresenter {

    private final CsTrTrans trans;
    private final spPOS_TarikSetor spTarik;
    private final DlgCsTrView view;

    public CsTrPresenter(DlgCsTrView view) {
        this.trans = new CsTrTrans();
        this.spTarik = new spPOS_TarikSetor();
        this.view = view;
    }

    public CsTrTrans getTrans() {
        return trans;
    }

    public void setup() {
        trans.New();
    }

    private void setFromPoS(String kasAsal, String kasTujuan) {
        final DataSet master = trans.getDataSetMaster();
        master.setString("cashid1", kasAsal);
        master.setString("cashid2", kasTujuan);
    }

    public void setSetorFromPoS(String kasAsal, String kasTujuan, BigDecimal amount, String posId) {
        setFromPoS(kasAsal, kasTujuan);
        final DataSet master = trans.getDataSetMaster();
        master.setBigDecimal("cstramt", amount);
        master.setString("cstrnote", posId);
    }

    /**
     * True only when both the source and the destination cash ids are set.
     */
    public boolean isCashIdNotNull() {
        final DataSet master = trans.getDataSetMaster();
        return !master.isNull("cashid1") && !master.isNull("cashid2");
    }

    public boolean isValid() {
        boolean retval = true;
        DataSet master = trans.getDataSetMaster();
        // compareTo returning -1 means the amount is below one, so 0.5 is rejected and 1 passes;
        // the destination check runs only once the amount passes, so each call shows at most one
        // message.
        if (master.getBigDecimal("cstramt").compareTo(BigDecimal.ONE)
                == -1) {
            retval = false;
            view.showErrorMessage("Nominal tidak boleh kosong atau nol!");
        } else {
            if (master.isNull("cashid2")) {
                retval = false;
                view.showErrorMessage("Kas tujuan tidak boleh kosong!");
            }
        }
        return retval;
    }

    public boolean isCashCrcEqualToDefault(String columnNameOfCash) {
        // String.valueOf turns the default currency id into text so it can be compared, ignoring
        // case, with the currency id of the cash account named in the given column.
        String crcDefa = String.valueOf(Crc.getInstance().getCrcID_Default());
        String cash = trans.getDataSetMaster().getString(columnNameOfCash);
        String crcCash = Cash.getInstance().getCrcID(cash);
        return crcDefa.equalsIgnoreCase(crcCash);
    }

    private void save() throws Exception {
        // trans.validate may throw before isValid runs; Save happens only when both pass.
        trans.validate();
        if (isValid()) {
            trans.Save();
        }
    }

    public void saveSetoran(Component parent) {
        // The save runs only when checkIsLocked returns true; otherwise the call does nothing.
        if (trans.checkIsLocked()) {
            ProcsRunner.runProcess(parent, this::save,
                    ex -> view.showErrorMessage(ex.getMessage(), ex));
        }
    }

    public boolean isTransLocked() {
        return trans.checkIsLocked();
    }
}
