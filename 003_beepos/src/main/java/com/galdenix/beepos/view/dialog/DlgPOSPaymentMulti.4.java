package com.galdenix.beepos.view.dialog;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboPmtd;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;

public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter,
    PropertyChangeListener, NavigationListener, LoadingView {

  POSSaleForm parent = null;
  SaleTrans saleTrans;
  LocaleInstance l = LocaleInstance.getInstance();
  private final PmtdList pmtdList = PmtdList.getInstance();
  private String surcExp = null;
  private BigDecimal surcAmt = BigDecimal.ZERO;
  private BigDecimal rcvAmt = BigDecimal.ZERO;
  private String mdrExp = null;
  private BigDecimal mdrAmt = BigDecimal.ZERO;
  private char decimalSeparator = NumberFormats.getDecimalSeparator();
  private String typeTrxLog;
  private boolean isDisableAction = false;
  private BigDecimal initTotal;
  private BPosBtn btnCard;
  private BPosBtn btnSave;
  private JCboPmtd jCboPmtd;
  private BPosTxtField txtCardNote1;
  private BPosTxtField txtNominal;
  private BPosTxtField txtNominal1;
  private BPosTxtField txtPayment;
  private BPosTxtField txtRcvAmt1;
  private BPosTxtField txtSurcAmt;
  private BPosTxtField txtSurcExp;
  private BPosTxtField txtTrackNo;
  private BPosTxtField txtVoucherAmt;
  private BPosTxtField txtVoucherNo;
  private BPosTxtField txtVoucherNote;

  private void continueOK() throws Exception {
    DataSet dsMaster = saleTrans.getDataSetMaster();
    // The change amount is taken before Save() and is what gets published with the change event
    // once the dialog closes.
    BigDecimal kembalian = dsMaster.getBigDecimal("totchgamt");
    LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"),
        typeTrxLog,saleTrans, saleTrans.getDataSetMaster());
    LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"),
        typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
    LogHelper.setLogViewPayment(this.getClass(), l.getMessageUI(null, "log.detail.savepayment"),
        typeTrxLog, saleTrans, saleTrans.getDataSetDetail(2));
    LogHelper.setLogViewPoin(this.getClass(), l.getMessageUI(null, "log.detail.savepoin"),
        typeTrxLog, saleTrans.getDataSetDetail(5));

    String trxno = dsMaster.getString("trxno");
    saleTrans.Save();

    // trxno is read before Save(), so this check sees the number the record had before saving;
    // receipts are voided only when that number was neither null nor "AUTO".
    if (trxno != null && !trxno.equals("AUTO")) {
        Voidrcvwhenedit("CREDIT", saleTrans.getDataSetMaster().getLong("id"));
    }
    // Read after Save(), so these ids belong to the stored record.
    Long sale_id = dsMaster.getLong("id");
    Long bp_id = dsMaster.getLong("bp_id");
    LogHelper.setLogViewTransactionSummary(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"),
        typeTrxLog, saleTrans, saleTrans.getDataSetMaster(), saleTrans.getDataSetDetail(2));
    LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"),
        typeTrxLog, saleTrans.getDataSetMaster().getLong("bp_id"));
    setStatus(l.getMessageUI(null, "ok.save"));
    saleTrans.setSPHelp(null);

    // Marked "OK" before printing and sync so callers see the save even if printing fails.
    setSelectedID("OK");

    if (saleTrans.isSaved()) {
      parent.checkDGItem();
      String autoprint = ConfMgr.getConfig().getValByTag("AUTO_PRINT");
      if (autoprint != null && autoprint.equalsIgnoreCase("true")) {
        CetakNotaPOS();
      }else {
        DlgConfirm dlg = new DlgConfirm("Cetak nota?");
        if (dlg.isConfirmation()){
          CetakNotaPOS();
        }
      }
      SyncDataUtil.uploadPoinStock("SALE", sale_id, bp_id);
    }

    setVisible(false);
    EventBus.publish(new POSChangeEvent(parent, kembalian, true));
  }

  private void catchErrorSave(Exception ex) {
    DataSet dsMaster = saleTrans.getDataSetMaster();
    // Rebuilds the cash receipt from totrcvamt before the error is shown.
    saleTrans.generateSaleCRcv(dsMaster.getBigDecimal("totrcvamt"));

    showMessage("Gagal Simpan Transaksi!", ex, LogUtil.getLogger(this.getClass(),
        LogConstant.LOG_SALE), getResourcesUI("log.ex.save"));
    Exceptions.printStackTrace(ex);
  }

  private void showLoadingAndDisableAction() {
    ScreenManager.showGlasPaneParent(this);
    isDisableAction = true;
  }

  private void hideLoadingAndDisableAction() {
    ScreenManager.hideGlasPaneParent(this);
    isDisableAction = false;
  }

  private void CetakNotaPOS() {
    try {
      if (Boolean.valueOf(ConfMgr.getConfig().getValByTag("ISPOS_GRAPHICS"))) {
        parent.printJasperInvoice();
      } else {
        PrintUtil.PrintSale(saleTrans);
      }
    } catch (Exception e) {
      // A failure whose message contains "Not supported yet" is reported as a printer that is not
      // installed or configured; other failures get the generic print error.
      if (e != null && e.getMessage() != null && e.getMessage().contains("Not supported yet")) {
        new DlgError("Gagal cetak nota! Printer belum terpasang atau tersetting.", 16);
      } else {
        showMessage("Gagal cetak nota!", e);
      }
      e.printStackTrace();
    }
  }

  @Override
  public void Cancel() {
    LogHelper.setLogInputTrx(this.getClass(), getResourcesUI("log.cancelbayar"), typeTrxLog,
        saleTrans.getDataSetMaster().getString("trxno"));

    // A cancelled dialog reports no selection, unlike "OK" after a save.
    setSelectedID(null);
    super.Cancel();
  }

  private void txtPaymentFocus() {
    txtPayment.setRequestFocusEnabled(true);
    txtPayment.requestFocus();
  }

  @Override
  public void setVisible(boolean b) {
    if (b) {

      // The total is captured each time the dialog is shown.
      initTotal = saleTrans.getDataSetMaster().getBigDecimal("total");

      if (parent.getPosMode().equals("SALES ORDER")) {
        btnCard.setEnabled(true);
      }else{
        String termtype = saleTrans.getDataSetMaster().getString("termtype");
        Long so_id = saleTrans.getDataSetDetail().getLong("so_id");
        if (termtype.equalsIgnoreCase("C") && BHelp.isNullOrZero(so_id)) {
          btnCard.setEnabled(true);
        }else if(termtype.equalsIgnoreCase("R") || !BHelp.isNullOrZero(so_id)){
          btnCard.setEnabled(true);
        }
      }
    } else {
      // Hiding the dialog clears the status and every input field, so the next opening starts
      // empty.
      setStatus(null);
      clearDataSetValue();
      clearText();
    }

    super.setVisible(b);
  }

  public void clearDataSetValue() {
    saleTrans.getDataSetMaster();
  }

  public void clearText() {
    txtPayment.setText(null);

    txtVoucherAmt.setText(null);
    txtVoucherNo.setText(null);
    txtVoucherNote.setText(null);

    txtCardNote1.setText(null);
    txtRcvAmt1.setText(null);
    txtSurcExp.setText(null);
    txtSurcAmt.setText(null);
    txtNominal1.setText("");
  }

  public void clearCash() {
    txtPayment.setText(null);
  }

  public void clearCard() {
    txtCardNote1.setText(null);
    txtTrackNo.setText(null);
    txtRcvAmt1.setText(null);
    txtSurcExp.setText(null);
    txtSurcAmt.setText(null);
    txtNominal1.setText("");
  }

  public void clearVoucher() {
    txtVoucherAmt.setText(null);
    txtVoucherNo.setText(null);
    txtVoucherNote.setText(null);
  }

  // Looks for an existing payment row with the same payment method index.
  private boolean validateSameType(DataRow dr) {
    // Returns true when a payment row already uses the same payment method index as dr.
    DataSet ds = saleTrans.getDataSetDetail(2);
    DataRow result = new DataRow(ds);
    DataRow lookup = new DataRow(ds, "pmtd_idx");
    lookup.setInt("pmtd_idx", Pmtd.getInstance().getIdx(dr.getLong("pmtd_id")));
    return ds.lookup(lookup, result, 32);
  }

  private boolean validateCard() {
    if (jCboPmtd.getSelectedIndex() == -1 && BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
      new DlgError("Mesin Edc tidak boleh kosong !");
      jCboPmtd.requestFocus();
      return false;
    }

    // A nominal of "0" or empty is rejected before the received amount is parsed.
    if (txtNominal1.getText().isEmpty() || txtNominal1.getText().equals("0")) {
      new DlgError("Nominal tidak boleh kosong !");
      txtNominal.requestFocus();
      return false;
    }

    BigDecimal localRcvAmt = UHelp.parseBigDecimal(txtRcvAmt1.getText());
    if (localRcvAmt.compareTo(BigDecimal.ZERO) <= 0) {
      new DlgError("Nominal harus lebih dari 0 !");
      txtNominal1.requestFocus();
      return false;
    }

    if (Reg.getInstance().getValueBoolean("POS_TRACKNO_REQUIRED", true)
        && txtTrackNo.getText().isEmpty() && txtTrackNo.getText().length() < 1) {
      new DlgError("Track No tidak boleh kosong !");
      txtTrackNo.requestFocus();
      return false;
    }

    if (txtSurcExp.getText().isEmpty() && txtSurcExp.getText().length() < 1) {
      new DlgError("Kesalahan Nominal Surcharge!");
      calcSurcharge(false);
      txtSurcExp.requestFocus();
      return false;
    }

    // The surcharge must end with "%", as checkTxtSurcExp leaves it; otherwise it is recalculated
    // from the default and focus returns to it.
    if(!txtSurcExp.getText().endsWith("%")) {
      calcSurcharge(false);
      new DlgError("Kesalahan Nominal Surcharge!");
      txtSurcExp.requestFocus();
      return false;
    }

    if(!txtSurcExp.getText().endsWith("%")) {
      calcSurcharge(false);
      new DlgError("Kesalahan Nominal Surcharge!");
      txtSurcExp.requestFocus();
      return false;
    }

    // The nominal is capped at totchgamt with its sign flipped: with totchgamt -50000, any nominal
    // above 50000 is refused.
    if (UHelp.parseBigDecimal(txtNominal1.getText())
        .compareTo(saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1))) > 0) {
      new DlgError("Nominal tidak boleh lebih dari Total !");
      txtNominal1.requestFocus();
      return false;
    }

    return true;
  }

  // Returns true when there are more payment rows than allowed.
  private boolean validateMaxCaraBayar() {
    DataSet ds = saleTrans.getDataSetDetail(2);
    // More than 4 payment rows fails, so exactly 4 is accepted. Note the inverted result: true
    // means the limit is exceeded.
    if (ds.getRowCount() > 4) {
      new DlgError("Cara pembayaran maksimal 4 !");
      btnSave.requestFocus();
      return true;
    } else {
      return false;
    }
  }
  
  protected void calcSurcharge(boolean manualCalc) {
    if (!BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
      BigDecimal mdrchrg = pmtdList.getMdrchrg(jCboPmtd.getKeyValue());
      // rcvAmt here still holds the nominal from the previous call; it is refreshed from
      // txtNominal1 further down. The MDR percent applies only when that amount exceeds the
      // method's mdrchrg, otherwise it is 0%.
      if (mdrchrg != null && rcvAmt.compareTo(mdrchrg) > 0) {
        mdrExp = UHelp.formatCurrency(pmtdList.getExp(jCboPmtd.getKeyValue())[0]) + "%";
      } else {
        mdrExp = "0%";
      }
      // With manualCalc false the surcharge field is overwritten with the method's default
      // percent; true keeps what the user typed.
      if(!manualCalc) {
        txtSurcExp.setText(UHelp.formatCurrency(pmtdList.getExp(jCboPmtd.getKeyValue())[1])+"%");
      }
    } else {
      mdrExp = "0%";
      txtSurcExp.setText(null);
    }

    if (!txtNominal1.getText().isEmpty()) {
      rcvAmt = UHelp.parseBigDecimal(txtNominal1.getText());
      if (txtSurcExp.getText().isEmpty()) {
        surcExp = "0%";
      } else {
        surcExp = UHelp.formatBigDecimal(getSurcExpFromtxtSurcExp()) + "%";
      }
      surcAmt = BLUtil.setScaling(BHelp.EvalDiscExp(rcvAmt, surcExp));
      mdrAmt = BLUtil.setScaling(BHelp.EvalDiscExp(rcvAmt, UHelp.formatBigDecimal(getMdrExpWithoutPercent()) + "%"));

      txtSurcAmt.setText(UHelp.formatCurrency(surcAmt));
      // The field shows the nominal plus surcharge: a nominal of 100000 with a surcharge of 2000
      // shows 102000.
      txtRcvAmt1.setText(UHelp.formatCurrency(surcAmt.add(rcvAmt)));
    }
  }

  private String getSurcExpFromtxtSurcExp() {
    // Strips one trailing "%", so "2.5%" gives "2.5".
    if (txtSurcExp.getText().endsWith("%")) {
      return txtSurcExp.getText().substring(0, txtSurcExp.getText().length() - 1);
    } else {
      return txtSurcExp.getText();
    }
  }

  private String getMdrExpWithoutPercent() {
    if (mdrExp != null && mdrExp.endsWith("%")) {
      return mdrExp.substring(0, mdrExp.length() - 1);
    } else {
      // Returns null when mdrExp is null.
      return mdrExp;
    }
  }

  private boolean checkTxtSurcExp() {
    boolean nilaisurc = true;
    boolean validate = true;

    String errMsg = null;

    txtSurcExp.setSelectionEnd(0);

    // Normalises a bare or dangling decimal separator, e.g. with "." as separator "." becomes "0",
    // ".5" becomes "0.5" and "5." becomes "5.0".
    if (txtSurcExp.getText().isEmpty() || txtSurcExp.getText().equals(String.valueOf(decimalSeparator))) {
      txtSurcExp.setText("0");
    } else {
      if (txtSurcExp.getText().startsWith(String.valueOf(decimalSeparator))) {
        txtSurcExp.setText("0".concat(txtSurcExp.getText()));
      } else if (txtSurcExp.getText().endsWith(String.valueOf(decimalSeparator))) {
        txtSurcExp.setText(txtSurcExp.getText().concat("0"));
      }
    }

    // The 100% cap is checked only when the user typed no "%"; text already holding "%" skips it.
    if (!txtSurcExp.getText().contains("%")) {
      if (UHelp.parseBigDecimal(getSurcExpFromtxtSurcExp()).compareTo(new BigDecimal(100)) > 0) {
        errMsg = "Nilai Surcharge tidak boleh lebih dari 100%";
        new DlgError(errMsg);
        // On an over-100 value the field is reset to the method's default surcharge, which already
        // ends with "%", so the suffix below is not doubled.
        calcSurcharge(false);
        nilaisurc = true;
        validate = false;
      }
    }

    // Every value leaves here ending with "%", which validateCard requires.
    if (!txtSurcExp.getText().endsWith("%")) {
      txtSurcExp.setText(txtSurcExp.getText().concat("%"));
    }

    if (nilaisurc) {
      calcSurcharge(true);
    } else {
      txtSurcExp.requestFocus();
    }

    if (!validate) {
      txtSurcExp.requestFocus();
      return false;
    }

    return true;
  }

  @Override
  public void dispose() {
    super.dispose();
  }
}
