package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.log.sql.LogQuerySale;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Rcv;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.spRcv_New;
import com.galdenix.beepos.bl.procedure.spRcv_Void;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;

import io.reactivex.functions.Action;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;

/**
 * Payment dialog that saves a sale as credit, with or without a down payment, or settles it. It
 * also writes the matching receipt records, logs each step and publishes a change event when done.
 */
public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements
		ResourceGetter, PropertyChangeListener, NavigationListener, LoadingView {
	POSSaleForm parent = null;
	private JPanel pnlCash;
    private BPosTxtField txtPayment;
    private BPosTxtField txtTrackNo;
	LocaleInstance l = LocaleInstance.getInstance();
	SaleTrans saleTrans;
    JPanel currentPanel;    
	private RcvTrans rcvtrans;
	private boolean alwaysontop;
	private String typeTrxLog;
	private boolean previousDraft = false;
	private boolean isPaymentNotEligable = false;

	
	/**
	 * Simpan Sale DP
	 */
	@Override
	public void save_SaleCredit() {
		DataSet dsMaster = saleTrans.getDataSetMaster();
		saveToTable();
		// Stop when the payment has been flagged as not eligible after copying it to the table.
		if (isPaymentNotEligable) {
			return;
		}

		// Nothing is saved unless editing is allowed for a sale that was a draft.
		if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
			String validateTransaction = validateTransaction(dsMaster);
			switch (validateTransaction) {
			case "TrxWithDP": //kasir yg memasukan dp
			case "TrxWithoutDP":
				//klaim poin dengan cek akses stok	
				if (Plugin.getInstance().isInstalled("POINT") && saleTrans.isRedeem()) {
					
					// Runs after the point stock update succeeds, or when the user chooses to go
					// on offline. The points are validated against the customer's fetched balance
					// before the credit sale is saved.
					Action actSuccess = () -> {
						try {
							hideLoadingAndDisableAction();
							saleTrans.validate_Poin(PoinCalculator.getInstance().getPoin(saleTrans.getDataSetMaster().getLong("bp_id")));
							save_SaleCredit(validateTransaction);
						} catch (Exception ex) {
							showMessage("Error", ex ,  LogUtil.getLogger(getClass(), typeTrxLog), getResourcesUI("log.ex.save"));
							Exceptions.printStackTrace(ex);
						}
					};
					
					Action actError = () -> {
						hideLoadingAndDisableAction();
						
						Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
						
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(PnlMessage.TEXT, "Cancel / Batal");
						map.put(PnlMessage.STYLE, 2);
						map.put(PnlMessage.HOTKEY, "ESC");
						map.put(PnlMessage.KEY_EVENT, 27);
						map.put(PnlMessage.MAIN, false);

						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put(PnlMessage.TEXT, "Ya, Lanjutkan");
						map2.put(PnlMessage.STYLE, 1);
						map2.put(PnlMessage.HOTKEY, "F12");
						map2.put(PnlMessage.KEY_EVENT, 123);
						map2.put(PnlMessage.MAIN, true);
						
						mapBtnProperties.put(1, map);
						mapBtnProperties.put(2, map2);
						
						String status = "";
						String statusDetail = "";
						if (saleTrans.isRedeemActive()) {
							status = "klaim";
							statusDetail = "Klaim";
						} else {
							status = "batal klaim";
							statusDetail = "Batal klaim";
						}
						
						String message = "Yakin tetap melanjutkan " + status + " poin saat internet offline ?";
						
						String msgDetail = statusDetail + " poin saat offline dapat memungkinkan terjadinya selisih nilai saldo poin pada backoffice Beecloud." 
								+ "\nJika terjadi selisih saldo poin anda dapat menyesuikan saldo poin melalui Beecloud.";	
						
						int option = MessageUtil.showErrorMessage(
								message,
								BeeposExceptionHandler.getException(msgDetail, (Exception) SyncDataUtil.getThrowable()),
								LogUtil.getLogger(getClass(), LogConstant.LOG_SALE), mapBtnProperties);
						
						// 2 is the key of the "Ya, Lanjutkan" button in mapBtnProperties. Any
						// other choice cancels the save and only restores the always-on-top state.
						if (option == 2) { //Ya
                            actSuccess.run();
                        } else {
                        	setAlwaysOnTop(alwaysontop);
                        }	
					};
					
					// The loading view is shown before the asynchronous call, and both callbacks
					// hide it.
					showLoadingAndDisableAction();
					SyncDataUtil.updatePoinStock(saleTrans.getDataSetMaster().getLong("bp_id"), actSuccess, actError);
					
					// The save happens in actSuccess, not here, so this branch must not fall
					// through to the direct save.
					break;
				} else {
					save_SaleCredit(validateTransaction);
				}
				
				break;
			case "Batal":
				//tidak berbuat apa-apa
				break;

			}
		}
	
	}
	
    private void save_SaleCredit(String validateTransaction){
    	 DataSet dsMaster = saleTrans.getDataSetMaster();
    	 
		// "Batal" is a no-op, and the dialog then stays open because the sale is not saved.
		switch(validateTransaction){
		case "TrxWithDP": //kasir yg memasukan dp
			doSaveSaleCredit();
			if (saleTrans.isSaved()) {
				try {
//					Do Create rcv(dp)
					rcvtrans.CreateDP(saleTrans, null, null, saleTrans.getLastID());
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail(1));
					rcvtrans.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster(), rcvtrans.getDataSetDetail(1));
					
					RcvTrans rcvtransRcvDP = new RcvTrans();
					// An empty trxno or "AUTO" means the DP receipt has no number yet. Only a
					// numbered one has an existing settlement receipt to load and reuse instead of
					// a new one.
					if (!rcvtrans.getDataSetMaster().getString("trxno").isEmpty() && !rcvtrans.getDataSetMaster().getString("trxno").equalsIgnoreCase("AUTO")) {
						Long rcvnoPelunasanDP = Rcv.getInstance().getRcvNoPelunasanDPSale(rcvtrans.getDataSetMaster().getString("trxno")).getLong("id");
						rcvtransRcvDP.LoadID(rcvnoPelunasanDP);
					}
					
//					Do Create Rcv Pelunasan DP
					rcvtransRcvDP.AutoPaidDPSale(saleTrans, rcvtrans);
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetDetail(1));
					rcvtransRcvDP.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetMaster(), rcvtransRcvDP.getDataSetDetail(1));
					// Print only once the DP receipt itself has been saved.
					if(rcvtrans.isIsSaved()){
						parent.checkDGItem();
						parent.doPrint();
					}

					Long sale_id = saleTrans.getDataSetMaster().getLong("id");
					Long bp_id = saleTrans.getDataSetMaster().getLong("bp_id");
					// The customer's point stock is uploaded only after the sale and both receipts
					// have been saved.
					SyncDataUtil.uploadPoinStock("SALE", sale_id, bp_id);

				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
					// Show the detail of the cause when it has any text, otherwise the exception
					// itself.
					if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
						showMessage(l.getMessageUI(null, "ex.save"), new Exception(BHelp.getExceptionDetail(ex.getCause())), LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
					} else {
						showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
					}
					new DlgError(BHelp.getExceptionDetail(ex.getCause()));
				}
		
			}
		
			break;
		case "TrxWithoutDP":
			doSaveSaleCredit();
			
			if(saleTrans.isSaved()) {
				// Once the sale is saved without a DP, any DP, MDR/surcharge and settlement
				// receipts from an earlier version of this sale are voided.
				Voidrcvwhenedit("CREDIT", saleTrans.getDataSetMaster().getLong("id"));
				parent.checkDGItem();
				parent.doPrint();
				Long sale_id = saleTrans.getDataSetMaster().getLong("id");
				Long bp_id = saleTrans.getDataSetMaster().getLong("bp_id");
				SyncDataUtil.uploadPoinStock("SALE", sale_id, bp_id);
			}
			
			break;
		case "Batal":
			//tidak berbuat apa-apa
			break;

		}
		// The dialog closes and the change amount is published only after a successful save.
		if(saleTrans.isSaved()){
			setVisible(false);
			EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
		}
    	
    }

	@Override
	public void SavePelunasan(String mode) {
		DataSet dsMaster = saleTrans.getDataSetMaster();
		saveToTable();
		if (isPaymentNotEligable) {
			return;
		}
	
		// A negative totchgamt means the payments fall short of the total, so nothing is saved.
		// Focus goes back to the cash field, which is also cleared, or to the track number field.
		if (dsMaster.getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) == -1) {
			DlgError dlg = new DlgError("Total Pembayaran Kurang");
			if (dlg.isConfirmation()) {
				if (currentPanel == pnlCash) {
					txtPayment.setText(null);
					txtPayment.requestFocus();
				} else {
					txtTrackNo.requestFocus();
				}
			}
		} else {
			try {
				
				doSavePelunasan(mode);
				
				// The paid receipt is created only after the sale itself has saved.
				if (saleTrans.isSaved()) {
					RcvTrans rcvtransPaid = new RcvTrans();
					rcvtransPaid.New();
					rcvtransPaid.CreatePaid(saleTrans, mode);
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetDetail(1));
					rcvtransPaid.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetMaster(), rcvtransPaid.getDataSetDetail(1));
					
					// Pada mode CREDIT, perubahan master sale disimpan langsung ke database
					if (mode.equalsIgnoreCase("CREDIT")) {
						ArrayList<DataSet> dsList = new ArrayList<DataSet>();

						dsList.add(saleTrans.getDataSetMaster());

						DataSet[] arrayOfDs = new DataSet[dsList.size()];
						dsList.toArray(arrayOfDs);
						BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
						dsList.clear();
						new LogQuerySale().logUpdate(saleTrans.getDataSetMaster().getLong("id"));
					}
				
					CetakNotaSO(mode, false);

					// Point stock is uploaded only in SALES ORDER mode.
					if (mode.equalsIgnoreCase("SALES ORDER")) {
						Long sale_id = saleTrans.getDataSetMaster().getLong("id");
						Long bp_id = saleTrans.getDataSetMaster().getLong("bp_id");
						SyncDataUtil.uploadPoinStock("SALE", sale_id, bp_id);
					}
					
				}
			
			} catch (Exception ex) {
				Exceptions.printStackTrace(ex);
				if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
					showMessage(l.getMessageUI(null, "ex.save"), new Exception(BHelp.getExceptionDetail(ex.getCause())), LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
				} else {
					showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
				}
			}
			// Runs even after a save exception, so the dialog closes and the event is published
			// either way.
			setVisible(false);
			EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
		
		}
	}

	private void CreateRcvForMdrSurc() {
		
		try {
			RcvTrans rcvtransMdrSurc = new RcvTrans();
			spRcv_New SpRcv_New = new spRcv_New();
			spRcv_Void SpRcv_Void = new spRcv_Void();
			
			// Both the new and void procedures get p_insertposses false, and the void procedure
			// also gets p_dodelete true.
			SpRcv_New.paramSetBoolean("p_insertposses", false);
			SpRcv_Void.paramSetBoolean("p_insertposses", false);
			SpRcv_Void.paramSetBoolean("p_dodelete", true);
			rcvtransMdrSurc.setspNew(SpRcv_New);
			rcvtransMdrSurc.setspVoid(SpRcv_Void);
			
			Long rcvnoMdrSurc = null;
			// Same trxno rule as the DP settlement: an existing MDR/surcharge receipt is loaded
			// only when the DP receipt already has a real number. Failures are only printed, never
			// shown to the user.
			if (!rcvtrans.getDataSetMaster().getString("trxno").isEmpty() && !rcvtrans.getDataSetMaster().getString("trxno").equalsIgnoreCase("AUTO")) {
//				Search rcv MDR/Surcharge
				rcvnoMdrSurc = Rcv.getInstance().getRcvIdMdrSurc(rcvtrans.getDataSetMaster().getString("trxno")).getLong("id");
				rcvtransMdrSurc.LoadID(rcvnoMdrSurc);
			}
			
//			Do Create Rcv MDR/Surcharge
			rcvtransMdrSurc.RcvMdrSurc(saleTrans, rcvtrans);
			rcvtransMdrSurc.Save();
			
	    }catch (Exception ex) {
			Exceptions.printStackTrace(ex);
		}
	}
	private void doSaveSaleCredit(){
		DataSet dsBayar = saleTrans.getDataSetDetail(2);
		DataSet dsMaster = saleTrans.getDataSetMaster();

		try {
			// The down payment is the sum of rcvamt minus surcamt over every payment row, so
			// surcharges never count toward it. When that sum reaches the sale total, totchgamt is
			// taken off and the sale is marked paystatus F. For example, rows of 60,000 and 50,000
			// with no surcharge against a total of 100,000 and totchgamt of 10,000 give 110,000,
			// then dpamt 100,000, status F.
			BigDecimal dpamt = new BigDecimal(BigInteger.ZERO);
			for (int i = 0; i < dsBayar.getRowCount(); i++) {
				dsBayar.goToRow(i);
				dpamt = dpamt.add(dsBayar.getBigDecimal("rcvamt").subtract(
						dsBayar.getBigDecimal("surcamt")));
			}
			if (dpamt.compareTo(dsMaster.getBigDecimal("total")) >= 0) {
				dpamt = dpamt.subtract(dsMaster.getBigDecimal("totchgamt"));
				dsMaster.setString("paystatus", "F");
			}
			// dpamt and paidamt are set to the same value, whether the sale is fully paid or not.
			dsMaster.setBigDecimal("dpamt", dpamt);
			dsMaster.setBigDecimal("paidamt", dpamt);
			LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
			LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.saveitem"), typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
			LogHelper.setLogViewPoin(getClass(), l.getMessageUI(null, "log.detail.savepoin"), typeTrxLog, saleTrans.getDataSetDetail(5));	
			
			saleTrans.Save();
			LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
			LogHelper.setLogViewPoinStock(getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"), typeTrxLog, saleTrans.getDataSetMaster().getLong("bp_id"));
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
			if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
				showMessage(l.getMessageUI(null, "ex.save"), new Exception(BHelp.getExceptionDetail(ex.getCause())), LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
			} else {
				showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
			}
		}
		
	}

	/**
	 * In CREDIT mode, the DP receipt, its MDR/surcharge receipt and its settlement receipt are
	 * found through the DP trxno and voided in one call.
	 */
	private void Voidrcvwhenedit(String mode, Long id) {
		try {
			String rcvremark = String.format("Dihapus ketika edit transaksi (%s)", new Date().getTime());
			RcvTrans rcvtransVoid = new RcvTrans();
			if (mode.equalsIgnoreCase("SALES ORDER")) {
				Long rcv_id = Rcv.getInstance().getRcvNo(id).getLong("id");
			} else if (mode.equalsIgnoreCase("CREDIT")) {
//				DP (Uang Muka)
				Long rcv_id = Rcv.getInstance().getRcvNoSaleDP(id).getLong("id");
				String trxno = Rcv.getInstance().getRcvNoSaleDP(id).getString("trxno");
//				MDR/Surcharge DP
				Long refidMdrSurc = Rcv.getInstance().getRcvIdMdrSurc(trxno).getLong("id");
//				Pelunasan DP (ISPELUNASAN)
				DataSet dsRcvNoPelunasanDPSale = Rcv.getInstance().getRcvNoPelunasanDPSale(trxno);
				Long refid = dsRcvNoPelunasanDPSale.getLong("id");
				String trxnoRcvNoPelunasanDPSale = dsRcvNoPelunasanDPSale.getString("trxno");

				//insert log hanya bila rcv ditemukan
				if(!BHelp.isNullOrZero(rcv_id)) {
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx"), typeTrxLog, trxno);
				}
				if(!BHelp.isNullOrZero(refid)) {
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx"), typeTrxLog, trxnoRcvNoPelunasanDPSale);
				}
				//proses void
				rcvtransVoid.VoidRcv(rcvtransVoid, rcv_id, refidMdrSurc, refid);
				
				//insert log hanya bila rcv ditemukan
				if(!BHelp.isNullOrZero(rcv_id)) {
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx.ok"), typeTrxLog, trxno);
				}
				if(!BHelp.isNullOrZero(refid)) {
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx.ok"), typeTrxLog, trxnoRcvNoPelunasanDPSale);
				}
			}
			
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
			showMessage(l.getMessageUI(null, "ex.voidtrx"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.void"));	
		}
	}


	
	
	}
