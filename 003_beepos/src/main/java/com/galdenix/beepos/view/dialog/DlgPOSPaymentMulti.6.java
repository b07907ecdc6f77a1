package com.galdenix.beepos.view.dialog;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCboPmtd;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;
import com.intellij.ui.JBCardLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Payment dialog that can record several payments for one sale in detail dataset 2 of saleTrans.
 * Rows with pmtd_idx 0 are cash and rows with pmtd_idx 99 are other methods. The input panels are
 * the JBCardLayout cards "tunai", "cc" and "dp".
 */
public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter, PropertyChangeListener, NavigationListener, LoadingView {
   
    private BPosBtn btnSave;
    private BPosBtn btnAdd;
    private BPosBtn btnCard;
    private BPosBtn btnDelete;
    private BPosBtn btnTunai;
    private JCboPmtd jCboPmtd;
    private BPosTbl jtblSaleD;
    private JPanel pnlAddCC;
    private JPanel pnlAddCash;
    private JPanel pnlCC;
    private JPanel pnlCaraByr;
    private JPanel pnlCash;
    private JPanel pnlMainGroup;
    private BPosTxtField txtCardNote1;
    private BPosTxtField txtNominal1;
    private BPosTxtField txtPayment;
    private BPosTxtField txtRcvAmt1;
    private BPosTxtField txtSurcAmt;
    private BPosTxtField txtSurcExp;
    private BPosTxtField txtTrackNo;
    private BPosTxtField txtVoucherAmt;
    private BPosTxtField txtVoucherNo;
    private BPosTxtField txtVoucherNote;
    /**
     * Holds the last surcharge amount. saveToTable copies it, together with mdrAmt, into the new
     * card row and adds both to the master totals.
     */
    private BigDecimal surcAmt = BigDecimal.ZERO;
    private BigDecimal mdrAmt = BigDecimal.ZERO;

    LocaleInstance l = LocaleInstance.getInstance();
    SaleTrans saleTrans;
    JPanel currentPanel;

    /**
     * Held false only while the F2 key handler calls showPnlCC.
     */
    private boolean doF2Event = true;
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Pressing Enter in jCboPmtd clears this, so the next focus loss of txtTrackNo pulls focus
     * back. That handler then sets it true again, so it affects only one focus loss.
     */
    boolean allowlostfocus = true;
    /**
     * Labels already placed in pnlCaraByr. The list size decides the layout row of the next pair.
     */
    ArrayList<Component> elements = new ArrayList<>();
    private boolean editData = false;
    /**
     * The table row loaded for editing. saveToTable deletes it before adding the replacement row.
     */
    private int rowEdit;
    private String typeTrxLog;
    private boolean checkPromo = true;
    private boolean isPaymentNotEligable = false;
    /**
     * Set false while saveToTable calls checkTxtSurcExp itself, so the focus-lost handler skips
     * its own check during that call.
     */
    private boolean isCheckTxtSurcExpFocusLost = true;

    private void formWindowActivated(WindowEvent evt) {
        txtPaymentFocus();
        txtPayment.selectAll();
    }
    private void formWindowClosing(WindowEvent evt) {
        clearDataSetValue();
        clearText();
    }
    private void btnF5ActionPerformed(ActionEvent evt) {
        actionF5Performed();
    }
    private void jCboPmtdItemStateChanged(ItemEvent evt) {
        calcSurcharge(false);
    }
    /**
     * Places the label in column 1 and the amount in column 3 of the next free row. With two
     * labels placed, the new pair goes to row 3. A label already in elements (same instance) is
     * ignored.
     */
    private void addLabel(JLabel lbl, JLabel amount) {
        boolean b = false;
        int length = elements.size() + 1;
        for (Component value: elements) {
            if (value == lbl) {
                b = true;
            }
        }
        if (!b) {
            pnlCaraByr.add(lbl, "1, "+length+"");
            pnlCaraByr.add(amount, "3, "+length+"");
            elements.add(lbl);
        }
    }
    private void btnAddActionPerformed(ActionEvent evt) {
        saveToTable();
    }
    private void btnDeleteActionPerformed(ActionEvent evt) {
        deleteValueTable(jtblSaleD.getSelectedRow());
        calcSurcharge(false);
    }
    private void btnTunaiActionPerformed(ActionEvent evt) {
        showPnlTUNAI();
    }
    private void btnDebetActionPerformed(ActionEvent evt) {
    }
    private void btnCreditActionPerformed(ActionEvent evt) {
        showPnlCC(false);
    }
    private void btnSaveActionPerformed(ActionEvent evt) {
        doSave();
    }
    /**
     * Enter loads the selected payment back into its panel for editing and marks that row as
     * rowEdit. Other pmtd_idx values leave the dialog unchanged. goToRow also moves the dataset
     * cursor.
     */
    private void jtblSaleDKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                DataSet ds = saleTrans.getDataSetDetail(2);
                ds.goToRow(jtblSaleD.getSelectedRow());
                int type = ds.getInt("pmtd_idx");
                switch (type) {
                    case 0:
                        showPnlTUNAI();
                        txtPayment.setText(UHelp.formatCurrency(ds.getBigDecimal("rcvamt")));
                        editData = true;
                        rowEdit = jtblSaleD.getSelectedRow();
                        break;
                    case 99:
                        showPnlCC(true);
                        jCboPmtd.setKeyValue(ds.getLong("pmtd_id"));
                        // The percent is shown with a "%" suffix. The focus-gained handler resets
                        // the text through getSurcExpFromtxtSurcExp before editing.
                        txtSurcExp.setText(UHelp.formatCurrency(ds.getBigDecimal("surcexp"))+"%");
                        txtSurcAmt.setText(UHelp.formatCurrency(ds.getBigDecimal("surcamt")));
                        txtRcvAmt1.setText(UHelp.formatCurrency(ds.getBigDecimal("rcvamt")));
                        txtCardNote1.setText(ds.getString("note"));
                        txtTrackNo.setText(ds.getString("track_no"));
                        editData = true;
                        rowEdit = jtblSaleD.getSelectedRow();
                        break;
                }
                break;
            case KeyEvent.VK_F2:
                doF2Event = false;
                showPnlCC(false);
                doF2Event = true;
                break;
            case KeyEvent.VK_F8:
                btnDelete.doClick();
                break;
        }
    }
    private void txtVoucherNoActionPerformed(ActionEvent evt) {
    }
    private void txtVoucherNoFocusGained(FocusEvent evt) {
    }
    private void txtRcvAmt1ActionPerformed(ActionEvent evt) {
    }
    private void btnEditActionPerformed(ActionEvent evt) {
        jtblSaleD.requestFocus();
        jtblSaleD.changeSelection(jtblSaleD.getSelectedRow(), 0, false, false);
    }
    private void jtblSaleDKeyReleased(KeyEvent evt) {
    }
    private void txtCardNote1FocusGained(FocusEvent evt) {
        txtCardNote1.selectAll();
    }
    private void txtVoucherAmtFocusGained(FocusEvent evt) {
        txtVoucherNo.select(0, 0);
    }
    private void txtVoucherNoteFocusGained(FocusEvent evt) {
        txtVoucherNote.selectAll();
    }
    private void txtVoucherNoFocusLost(FocusEvent evt) {
    }
    private void txtNominal1FocusLost(FocusEvent evt) {
        calcSurcharge(true);
        txtNominal1.setText(UHelp.formatDecimal(txtNominal1.getText()));
        txtNominal1.setSelectionEnd(0);
    }
    private void txtNominal1FocusGained(FocusEvent evt) {
        txtNominal1.selectAll();
    }
    private void txtVoucherAmtFocusLost(FocusEvent evt) {
        txtVoucherAmt.setText(UHelp.formatDecimal(txtVoucherAmt.getText()));
    }
    private void txtNominal1KeyTyped(KeyEvent evt) {
        UHelp.checkNumericOnKeyTyped(evt, txtNominal1, null);
    }
    private void btnCancelActionPerformed(ActionEvent evt) {
        Cancel();
    }
    private void txtCardNote1ActionPerformed(ActionEvent evt) {
        saveToTable();
    }
    private void txtVoucherNoteActionPerformed(ActionEvent evt) {
        saveToTable();
    }
    private void txtVoucherAmtKeyTyped(KeyEvent evt) {
        UHelp.checkNumericOnKeyTyped(evt, txtVoucherAmt, null);
    }
    private void txtVoucherAmtKeyReleased(KeyEvent evt) {
    }
    private void txtVoucherAmtActionPerformed(ActionEvent evt) {
    }
    private void btnEmoneyActionPerformed(ActionEvent evt) {
    }
    private void btnCardActionPerformed(ActionEvent evt) {
        showPnlCC(false);
    }
    private void txtSurcExpFocusGained(FocusEvent evt) {
        txtSurcExp.setText(getSurcExpFromtxtSurcExp());
        txtSurcExp.selectAll();
    }
    private void txtSurcExpFocusLost(FocusEvent evt) {
        if (isCheckTxtSurcExpFocusLost) {
            checkTxtSurcExp();
        }
    }
    private void txtCardNote1FocusLost(FocusEvent evt) {
        txtCardNote1.setSelectionEnd(0);
    }
    private void txtNominal1KeyReleased(KeyEvent evt) {
        calcSurcharge(true);
        // The surcharge is recalculated on every key release, before the text is reformatted.
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal1, false, true);
    }
    private void txtPaymentKeyReleased(KeyEvent evt) {
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtPayment, false, true);
    }
    private void txtPaymentKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnAdd.doClick();
        }
    }
    private void txtPaymentKeyTyped(KeyEvent evt){
        UHelp.checkNumericOnKeyTyped(evt, txtPayment, null);
    }
    private void txtPaymentActionPerformed(ActionEvent evt) {
    }
    private void txtPaymentFocusLost(FocusEvent evt) {
       txtPayment.setText(UHelp.formatDecimal(txtPayment.getText()));

    }
    private void txtPaymentFocusGained(FocusEvent evt) {
        txtPayment.selectAll();
    }
    private void txtTrackNoFocusGained(FocusEvent evt) {
        txtTrackNo.selectAll();
    }
    private void txtTrackNoFocusLost(FocusEvent evt) {
        if(!allowlostfocus) {
            txtTrackNo.requestFocus();
        } else {
            txtTrackNo.setSelectionEnd(0);
        }
        allowlostfocus = true;
    }
    private void txtTrackNoKeyReleased(KeyEvent evt) {
    }
    private void txtTrackNoKeyTyped(KeyEvent evt) {
    }
    private void txtSurcExpKeyTyped(KeyEvent evt) {
        UHelp.checkNumericOnKeyTyped(evt, txtSurcExp, 3);
    }
    private void btnVoucherActionPerformed(ActionEvent evt) {
    }
    
    private void jCboPmtdKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            allowlostfocus = false; 
        }
    }
    private void txtSurcExpKeyReleased(KeyEvent evt) {
       UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtSurcExp, true,false);
    }
    /**
     * Moves the single btnAdd into the given panel. A Swing component has only one parent, so this
     * takes it out of the other panel.
     */
    private void addBtnPnl(JPanel pnl) {
        pnl.setLayout(new BorderLayout());
        pnl.add(btnAdd);
    }
    private void showPnlTUNAI(){
        // Focus is requested in the swipe callback, not right after the call.
        cardLayout.swipe(pnlMainGroup, "tunai", JBCardLayout.SwipeDirection.FORWARD , ()->{
            txtPayment.requestFocus();
            txtPayment.requestFocusInWindow();
        });
        clearCash();
        addBtnPnl(pnlAddCash);
        currentPanel = pnlCash;
        // Switching panels always leaves edit mode, so the next add creates a new row.
        editData = false;
        updateBtnColor(btnTunai);
    }
    /**
     * Reloads the method list for the current branch. With no rows it shows a message and falls
     * back to the cash panel.
     */
    private void showPnlCC(boolean isLoad) {
        PmtdList.getInstance().LoadByBranch(POSBLUtil.getBranchProp());
        if (PmtdList.getInstance().getDataSet().rowCount() < 1) {
            MessageUtil.showMessage("Cara pembayaran lainnya tidak ditemukan. Anda dapat menambahkannya pada Beeloud!");
            showPnlTUNAI();
            return;
        }
        cardLayout.swipe(pnlMainGroup, "cc", JBCardLayout.SwipeDirection.FORWARD , ()->{
            jCboPmtd.requestFocus();
            jCboPmtd.requestFocusInWindow();
        });
        // Card fields are cleared only when coming from another panel. Showing the card panel
        // again keeps what was typed.
        if (currentPanel != pnlCC) {
            clearCard();
        }
        currentPanel = pnlCC;
        addBtnPnl(pnlAddCC);
        editData = false;
        updateBtnColor(btnCard);
        setPnlSetting(isLoad);
    }
    /**
     * With isLoad, the nominal starts as rcvamt minus surcamt of the current payment row.
     * Otherwise it starts as the negated totchgamt: a totchgamt of -25000 gives 25000.
     */
    public void setPnlSetting(boolean isLoad) {
        jCboPmtd.Load();
        if(isLoad) {
            DataSet dsBayar = saleTrans.getDataSetDetail(2);
            jCboPmtd.setKeyValue(dsBayar.getLong("pmtd_id"));
            setAutoNominal(txtNominal1,
              dsBayar.getBigDecimal("rcvamt").subtract(dsBayar.getBigDecimal("surcamt")));
        } else {
            setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
        }
        if (PmtdList.getInstance().getDataSet().rowCount() > 0) {
            jCboPmtd.setSelectedIndex(0);
        } else {
            jCboPmtd.setKeyValue(null);
        }
        // The surcharge is calculated only when a method is selected.
        if (!BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
            calcSurcharge(false);
        }
    }
    private void actionF5Performed() {
        cardLayout.swipe(pnlMainGroup, "dp", JBCardLayout.SwipeDirection.FORWARD , ()->{});
    }
    /**
     * Returns false when the other-method total exceeds the sale total. An equal amount is
     * accepted.
     */
    private boolean checkTotalBayarLainnya(){
        DataSet dsMaster = saleTrans.getDataSetMaster();
        BigDecimal tototheramt = dsMaster.getBigDecimal("tototheramt");
        BigDecimal total = dsMaster.getBigDecimal("total");
        if (tototheramt.compareTo(total) > 0) {
            showMessage("Total cara bayar lainnya tidak boleh lebih dari Total !");
            return false;
        }
        return true;
    }
    private void cekPromo() {
        if (PromoCalculator.isActive()){
            if (checkPromo) {
            }
        }
    }
    public void setCheckPromo(boolean promo) {
        checkPromo = promo;
    }
    /**
     * Adds the payment from the visible panel. An edit is a delete of rowEdit followed by a fresh
     * add. checkPromo is held false during each delete here, and cekPromo runs once at the end if
     * any row was added or deleted.
     */
    private void saveToTable() {
        isPaymentNotEligable = false;
        boolean isAdded = false;
        boolean isDeleted = false;
        if (editData) {
            setCheckPromo(false);
            isDeleted = true;
            deleteValueTable(rowEdit);
            setCheckPromo(true);
            txtPayment.requestFocus();
        }
        DataSet dsBayar = saleTrans.getDataSetDetail(2);
        DataSet dsMaster = saleTrans.getDataSetMaster();
        editData = false;
        if (currentPanel == pnlCash) {
            // With no text and no payments yet, a zero cash row is still recorded.
            if (txtPayment.getText().isEmpty() && dsBayar.isEmpty()) {
                txtPayment.setText("0");
            }
            // Only one cash row is kept. An existing pmtd_idx 0 row is removed before the new one
            // is added.
            if (!txtPayment.getText().isEmpty() && !dsBayar.isEmpty()) {
                DataRow lookupRow = new DataRow(dsBayar, "pmtd_idx");
                lookupRow.setInt("pmtd_idx", 0);
                if (dsBayar.locate(lookupRow, 32)) {
                    setCheckPromo(false);
                    isDeleted = true;
                    
                    deleteValueTable(dsBayar.getRow());
                    setCheckPromo(true);
                }
            }
            DataRow row = new DataRow(dsBayar);
            BHelp.setLong(row,"sale_id",Long.valueOf(dsMaster.getLong("id")));
            BHelp.setLong(row,"pmtd_id",Pmtd.getInstance().getPmtdCash());
            BHelp.setLong(row,"cash_id",Pos.getInstance().getCashID(Long.valueOf(dsMaster.getLong("cashier_id"))));
            if (!txtPayment.getText().isEmpty() && !validateSameType(row)) {            
                row.setBigDecimal("rcvamt",UHelp.parseBigDecimal(txtPayment.getText()));   
                
                // totrcvamt is increased before the row is added to dsBayar.
                dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").add(row.getBigDecimal("rcvamt")));
                dsBayar.addRow(row);
                isAdded = true;
                LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.newpayment"), typeTrxLog, row);
            }
            clearCash(); 
            btnSave.requestFocus();
            // When validateMaxCaraBayar returns true, the row is removed again, passing the row
            // count as the index, and the payment is marked not eligible.
            if (validateMaxCaraBayar()) {
                isPaymentNotEligable = true;                
                setCheckPromo(false);
                isDeleted = true;
                deleteValueTable(dsBayar.getRowCount());
                setCheckPromo(true);
            } else {
                isPaymentNotEligable = false;
            }
        } else if (currentPanel == pnlCC) {
            // A card row is added only for a received amount above zero. A zero or negative amount
            // goes to the validation-only branch below.
            if (UHelp.parseBigDecimal(txtRcvAmt1.getText()).compareTo(BigDecimal.ZERO) > 0) {
                isCheckTxtSurcExpFocusLost = false;
                boolean checkTxtSurcExp = checkTxtSurcExp();
                isCheckTxtSurcExpFocusLost = true;
                if (checkTxtSurcExp && validateCard()) {
                    DataRow row = new DataRow(dsBayar); 
                    BHelp.setLong(row,"sale_id",Long.valueOf(dsMaster.getLong("id")));
                    BHelp.setLong(row,"pmtd_id",jCboPmtd.getKeyValue());
                    BHelp.setLong(row,"cash_id",Pmtd.getInstance().getCashID(jCboPmtd.getKeyValue()));
                    row.setString("track_no",txtTrackNo.getText());
                    row.setString("note",txtCardNote1.getText());                    
                    if (!txtRcvAmt1.getText().isEmpty()) {
                       if (!validateSameType(row) || (validateSameType(row))) {                        
                            row.setBigDecimal("rcvamt",UHelp.parseBigDecimal(txtRcvAmt1.getText()));
                            // tototheramt grows by the nominal, not by the received amount. rcvamt
                            // comes from txtRcvAmt1.
                            dsMaster.setBigDecimal("tototheramt",
                               dsMaster.getBigDecimal("tototheramt").add(UHelp.parseBigDecimal(txtNominal1.getText())));
                            
                            row.setBigDecimal("surcexp",UHelp.parseBigDecimal(getSurcExpFromtxtSurcExp()));
                            row.setBigDecimal("surcAmt",surcAmt);
                            row.setBigDecimal("mdrexp",UHelp.parseBigDecimal(getMdrExpWithoutPercent()));
                            row.setBigDecimal("mdramt",mdrAmt);
                            // Surcharge and MDR totals on the master accumulate once per added
                            // card row.
                            dsMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt").add(surcAmt));
                            dsMaster.setBigDecimal("totmdramt", dsMaster.getBigDecimal("totmdramt").add(mdrAmt));
                            dsBayar.addRow(row);
                            isAdded = true;
                            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.newpayment"), typeTrxLog, row);
                        }
                    }                    
                    // After a card row is added, the fields are cleared, the nominal is reset and
                    // the dialog returns to the cash panel.
                    clearCard();                       
                    setPnlSetting(false);
                    showPnlTUNAI();
                    btnSave.requestFocus();
                    if (validateMaxCaraBayar()) {
                        isPaymentNotEligable = true;                
                        setCheckPromo(false);
                        isDeleted = true;
                        deleteValueTable(dsBayar.getRowCount());
                        setCheckPromo(true);
                    } else {
                        isPaymentNotEligable = false;
                    }                
                } else {
                    // On failed validation no row is added and focus goes back to the add button.
                    btnAdd.requestFocus();
                    isPaymentNotEligable = true;
                }
            } else {
                // Nothing is added here. The row only carries pmtd_id so the same-type and limit
                // checks can run.
                DataRow row = new DataRow(dsBayar);
                BHelp.setLong(row,"pmtd_id",jCboPmtd.getKeyValue());
                if (!validateSameType(row)) {                
                    if (validateMaxCaraBayar()) {
                        validateCard();
                    } else {
                        isPaymentNotEligable = false;
                    }
                }                
            }
            
            
        }
        // At most 4 payment rows are kept. A fifth row is deleted, passing the row count as the
        // index.
        if (dsBayar.getRowCount() > 4) {
            setCheckPromo(false);
            isDeleted = true;
            deleteValueTable(dsBayar.getRowCount());
            setCheckPromo(true);
        } 
        
        dsBayar.goToRow(dsBayar.getRowCount());
        if (isAdded || isDeleted) {
            cekPromo();
        }
        
    }

   
}
