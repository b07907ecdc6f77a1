package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.log.sql.LogQuerySale;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbLabel;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;

import io.reactivex.functions.Action;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.openide.util.Exceptions;

/**
 * Payment dialog for a POS sale that takes several payment lines, covering cash, new credit sales,
 * and settlement of credit sales or sales orders; also drives point-redemption sync before
 * finishing.
 */
public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter, PropertyChangeListener,
        NavigationListener, LoadingView {

    /**
     * Passed to setSelectedID once a settlement save succeeds.
     */
    final static String OK = "OK";
    POSSaleForm parent = null;
    SaleTrans saleTrans;
    private Long posses_ID = null;
    JPanel currentPanel;
    LocaleInstance l = LocaleInstance.getInstance();
    private SOTrans sotrans;
    private boolean alwaysontop;
    private String typeTrxLog;
    private boolean isDisableAction = false;
    private BPosBtn btnCancel;
    private BPosBtn btnCard;
    private BPosBtn btnDelete;
    private BPosBtn btnEdit;
    private BPosBtn btnSave;
    private BPosTbl jtblSaleD;
    private JdbLabel lblKembali;
    private JdbLabel lblTerbilang;
    private JdbLabel lblTotal;
    private JdbLabel lblTunai;
    private JPanel pnlCash;
    private BPosTxtField txtPayment;
    private BPosTxtField txtTrackNo;

    /**
     * Settles an open credit sale or sales order in full and saves it; mode is "SALES ORDER" or
     * "CREDIT", and any other value takes the full-save path.
     */
    private void doSavePelunasan(String mode) {
        DataSet dsMaster = saleTrans.getDataSetMaster();
        try {
            // Snapshot the displayed totals before the master row is changed, so the labels can
            // keep showing them afterwards.
            BigDecimal tmpTotalSurc = dsMaster.getBigDecimal("totalsurc");
            BigDecimal tmpPayAmt = dsMaster.getBigDecimal("totpayamt");
            BigDecimal tmpChgAmt = dsMaster.getBigDecimal("totchgamt");

            dsMaster.setBigDecimal("chgamtpaid", tmpChgAmt);
            dsMaster.setBigDecimal("totdpamt", dsMaster.getBigDecimal("dpamt"));
            // Down payment is folded back into total before paidamt copies it, e.g. total 700 and
            // dpamt 300 give total 1000 and paidamt 1000; swapping these two lines would record
            // 700 as paid.
            dsMaster.setBigDecimal("total", dsMaster.getBigDecimal("total").add(dsMaster.getBigDecimal("dpamt")));
            dsMaster.setBigDecimal("paidamt", dsMaster.getBigDecimal("total"));
            dsMaster.setString("paystatus", "F");
            // A sales order settled now gets fresh timestamps and is moved to the cashier's active
            // session, but only when one exists and differs from the stored one.
            if (mode.equalsIgnoreCase("SALES ORDER")) {
                dsMaster.setTimestamp("created_at", BHelp.getCurrentDateTime());
                dsMaster.setTimestamp("updated_at", BHelp.getCurrentDateTime());
                Long activePosses_id = Posses.getActivePosses(dsMaster.getLong("cashier_id")).getDataSet().getLong("id");
                if (!BHelp.isNullOrZero(activePosses_id) && !BHelp.compare(dsMaster.getLong("posses_id"), activePosses_id)) {
                    dsMaster.setLong("posses_id", activePosses_id);
                }
            }
            // Labels are unbound from the dataset and given the snapshot text, so later changes to
            // the master row do not alter what the cashier sees.
            lblTotal.setColumnName(null);
            lblTotal.setDataSet(null);
            lblTerbilang.setColumnName(null);
            lblTerbilang.setDataSet(null);
            lblTunai.setColumnName(null);
            lblTunai.setDataSet(null);
            lblTotal.setText(UHelp.formatCurrency(tmpTotalSurc));
            lblTerbilang.setText(BUtil.terbilang(tmpTotalSurc));
            lblTunai.setText(UHelp.formatCurrency(tmpPayAmt));
            saleTrans.validate_Sale();
            // CREDIT settlement writes only the master row, in one saveChanges call, and marks the
            // transaction saved itself; other modes go through saleTrans.Save().
            if (mode.equalsIgnoreCase("CREDIT")) {
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                ArrayList<DataSet> dsList = new ArrayList<>();
                dsList.add(saleTrans.getDataSetMaster());
                DataSet[] arrayOfDs = new DataSet[dsList.size()];
                dsList.toArray(arrayOfDs);
                BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
                dsList.clear();
                saleTrans.setIsSaved(true);
                new LogQuerySale().logUpdate(saleTrans.getDataSetMaster().getLong("id"));
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
            } else {
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"), typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
                LogHelper.setLogViewPoin(this.getClass(), l.getMessageUI(null, "log.detail.savepoin"), typeTrxLog, saleTrans.getDataSetDetail(5));
                saleTrans.Save();
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"), typeTrxLog, saleTrans.getDataSetMaster().getLong("bp_id"));
            }
            setStatus(l.getMessageUI(null, "ok.save"));
            saleTrans.setSPHelp(null);
            setSelectedID(OK);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // The cause's detail is shown when it has text; otherwise the outer exception is
            // reported.
            if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
                showMessage(l.getMessageUI(null, "ex.save"), new Exception(BHelp.getExceptionDetail(ex.getCause())),
                        LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
            } else {
                showMessage(l.getMessageUI(null, "ex.save"), ex,
                        LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
            }
        }
    }

    /**
     * Prints either the sales order (isSO) or the settlement receipt; AUTO_PRINT set to "true" in
     * any letter case skips the confirmation prompt.
     */
    private void CetakNotaSO(String mode, boolean isSO) {
        boolean isprint = false;
        String autoprint = ConfMgr.getConfig().getValByTag("AUTO_PRINT");
        if (autoprint != null && autoprint.equalsIgnoreCase("true")) {
            isprint = true;
        } else {
            DlgConfirm dlg = new DlgConfirm("Cetak nota?");
            if (dlg.isConfirmation()) {
                isprint = true;
            }
        }
        if (isprint) {
            try {
                if (isSO) {
                    PrintUtil.PrintSO(this.sotrans);
                } else {
                    PrintUtil.setMode(mode);

                    PrintUtil.PrintPelunasan(saleTrans);
                }
            } catch (Exception e) {
                // This message text is treated as a printer that is not installed or configured,
                // and gets a fixed dialog instead of the raw error.
                if (e != null && e.getMessage() != null && e.getMessage().contains("Not supported yet")) {
                    new DlgError("Gagal cetak nota! Printer belum terpasang atau tersetting.", 16);
                } else {
                    showMessage("Gagal cetak nota!", e);
                }
                Exceptions.printStackTrace(e);
            }
        }
    }

    /**
     * Routes the save by POS mode, term type, sales-order link and transaction number.
     */
    private void doSave() {
        if (parent.getPosMode().equals("SALES ORDER")) {
            saveSalesOrder();
        } else {
            String termtype = saleTrans.getDataSetMaster().getString("termtype");
            Long so_id = saleTrans.getDataSetDetail().getLong("so_id");
            String trxno = saleTrans.getDataSetMaster().getString("trxno");
            String paystatus = saleTrans.getDataSetMaster().getString("paystatus");
            // Cash sales not linked to a sales order print a receipt; cash sales that carry so_id
            // are not saved here.
            if (termtype.equalsIgnoreCase("C") && BHelp.isNullOrZero(so_id)) {
                saveWithNota();
            } else if (termtype.equalsIgnoreCase("R")) {
                // Credit sales linked to a sales order, or already numbered and not unpaid, are settlements
                if ((trxno.equals("AUTO") || !trxno.equals("AUTO") && paystatus.equalsIgnoreCase("N")) && BHelp.isNullOrZero(so_id)) {
                    // New credit sale: still numbered "AUTO" or marked unpaid ("N"), and not
                    // linked to a sales order.
                    save_SaleCredit();
                } else {
                    // A sales-order link takes priority over the numbered-credit case.
                    if (!BHelp.isNullOrZero(so_id)) {
                        SavePelunasan("SALES ORDER");
                    } else if (!trxno.equals("AUTO")) {
                        SavePelunasan("CREDIT");
                    }
                }
            }
        }
    }

    private void initKeyStroke() {
        // Closing the window goes through the cancel button so the same cancel handling runs; it
        // is ignored while actions are disabled during the loading view.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (!isDisableAction) {
                    btnCancel.doClick();
                }
            }
        });

        javax.swing.Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPnlTUNAI();
            }
        };
        javax.swing.Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F2 respects the card button's state, so the key cannot open card payment when
                // the button is disabled.
                if (btnCard.isEnabled()) {
                    btnCard.doClick();
                }
            }
        };
        javax.swing.Action actF7 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEdit.doClick();
            }
        };
        javax.swing.Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        javax.swing.Action actFocusTable = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jtblSaleD.requestFocus();
            }
        };
        javax.swing.Action actSaveToTable = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveToTable();
            }
        };
        javax.swing.Action actDeleteTable = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnDelete.doClick();
            }
        };

        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW so the keys work whichever child
        // component holds focus.
        InputMap inputMap = getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.ALT_MASK), "ALT-1");
        actionMap.put("ALT-1", actFocusTable);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        actionMap.put("F9", actSaveToTable);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        actionMap.put("F8", actDeleteTable);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        actionMap.put("F7", actF7);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UP");
        actionMap.put("UP", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DataSet dataSet = jtblSaleD.getDataSet();
                int row = dataSet.getRow();
                // Stays on the first row instead of moving above it.
                if (row != 0) {
                    dataSet.goToRow(row - 1);
                }
            }
        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DOWN");
        actionMap.put("DOWN", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DataSet dataSet = jtblSaleD.getDataSet();
                int row = dataSet.getRow();
                int rowCount = dataSet.getRowCount();
                if (row != rowCount) {
                    dataSet.goToRow(row + 1);
                }
            }
        });
    }

    @Override
    public void setPosses(Long posses_id) {
        this.posses_ID = posses_id;
    }

    /**
     * Binds the total, paid, change and spelled-out-amount labels to the master row, and shows
     * detail set 2 in the table.
     */
    public void initTrans() {
        DataSet dsMaster = saleTrans.getDataSetMaster();
        lblTotal.setColumnName("totalsurc");
        lblTotal.setDataSet(dsMaster);
        lblTunai.setColumnName("totpayamt");
        lblTunai.setDataSet(dsMaster);
        lblKembali.setColumnName("totchgamt");
        lblKembali.setDataSet(dsMaster);
        lblTerbilang.setColumnName("terbilang");
        lblTerbilang.setDataSet(dsMaster);
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "totalsurc");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "totpayamt");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "totchgamt");
        DataSet dsCrcv = saleTrans.getDataSetDetail(2);
        jtblSaleD.setDataSet(dsCrcv);
    }

    private void initTable() {
        DataSet ds = saleTrans.getDataSetDetail(2);
        // Every column is first hidden and made read-only; only the five listed below are shown
        // again, and none of them is editable.
        for (int i = 0; i < ds.getColumnCount(); ++i) {
            ds.getColumn(i).setVisible(0);
            ds.getColumn(i).setEditable(false);
        }
        ds.getColumn("pmtdname").setVisible(1);
        ds.getColumn("pmtdname").setCaption("Cara Bayar");
        ds.getColumn("track_no").setVisible(1);
        ds.getColumn("track_no").setCaption("Track No");
        ds.getColumn("rcvamt").setVisible(1);
        ds.getColumn("rcvamt").setCaption("Nominal");
        ds.getColumn("surcexp").setVisible(1);
        ds.getColumn("surcexp").setCaption("Surc.Exp");
        ds.getColumn("surcamt").setVisible(1);
        ds.getColumn("surcamt").setCaption("Nilai Surcharge");

        UHelp.setDisplayMask_FormatDecimal(ds, "rcvamt");
        UHelp.setDisplayMask_FormatDecimal(ds, "surcexp");
        UHelp.setDisplayMask_FormatDecimal(ds, "surcamt");
        jtblSaleD.updateModel();
    }

    public void setStatus(String msg) {
    }

    private boolean isSaved() {
        return saleTrans.isSaved();
    }

    /**
     * Finishes payment; if the sale is already saved it only hides the dialog.
     */
    @Override
    public void OK() {
        // Always-on-top is turned off so the message dialogs appear above this one. It is restored
        // in finally, or by the callbacks when an asynchronous point sync is pending.
        alwaysontop = this.isAlwaysOnTop();
        if (isSaved()) {
            this.setVisible(false);
        } else {
            boolean updatePoinStock = false;
            try {
                setAlwaysOnTop(false);
                // A negative change amount means the received total is short of the amount due;
                // focus returns to the field the cashier was using.
                if (saleTrans.getDataSetMaster().getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) == -1) {
                    DlgError dlg = new DlgError("Total Pembayaran Kurang");
                    if (dlg.isConfirmation()) {
                        if (currentPanel == pnlCash) {
                            txtPayment.setText(null);
                            txtPayment.requestFocus();
                        } else {
                            // Deferred so the focus request runs after the error dialog has
                            // closed.
                            SwingUtilities.invokeLater(() -> {
                                txtTrackNo.requestFocus();
                            });
                        }
                    }
                    return;
                }
                if (PromoCalculator.isActive()) {
                    if (!checkTotalBayarLainnya()) {
                        return;
                    }
                }
                // Saving requires an active POS session; the cashier and cash ids are stamped from
                // the current cashier before validation.
                if (!BHelp.isNullOrZero(ActivePossesMgr.getInstance().getCurrentActivePosses())) {
                    DataSet dsMaster = saleTrans.getDataSetMaster();
                    Long cashier_id = POSBLUtil.getCashierProp();
                    BHelp.setLong(dsMaster, "cashier_id", cashier_id);
                    BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(dsMaster.getLong("cashier_id")));

                    Long activePosses_id = Posses.getActivePosses(dsMaster.getLong("cashier_id")).getDataSet().getLong("id");
                    if (!BHelp.isNullOrZero(activePosses_id) && !BHelp.compare(dsMaster.getLong("posses_id"), activePosses_id)) {
                        dsMaster.setLong("posses_id", activePosses_id);
                    }
                    dsMaster.setBoolean("isdraft", false);
                    // Payment lines are generated from the received, voucher and change totals
                    // before validation, so the validators see the final lines.
                    saleTrans.generateSaleCRcv(saleTrans.getDataSetDetail(2),
                            dsMaster.getBigDecimal("totrcvamt"),
                            dsMaster.getBigDecimal("totvcramt"),
                            dsMaster.getBigDecimal("totchgamt"));
                    saleTrans.validate_Sale();
                    saleTrans.validatePOS();
                    if (Plugin.getInstance().isInstalled("POINT")) {
                        if (saleTrans.isRedeem()) {
                            // Point redemption first syncs the customer's point balance, then continues asynchronously
                            Action actSuccess = () -> {
                                try {
                                    hideLoadingAndDisableAction();
                                    // Points are validated against the balance just synced for the
                                    // customer.
                                    saleTrans.validate_Poin(PoinCalculator.getInstance().getPoin(saleTrans.getDataSetMaster().getLong("bp_id")));
                                    continueOK();
                                } catch (Exception e) {
                                    catchErrorSave(e);
                                    setAlwaysOnTop(alwaysontop);
                                }
                            };
                            // Sync failed: the cashier may cancel, or confirm and continue as if
                            // the sync had succeeded.
                            Action actError = () -> {
                                hideLoadingAndDisableAction();
                                Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
                                Map<String, Object> map = new HashMap<>();
                                map.put(PnlMessage.TEXT, "Cancel / Batal");
                                map.put(PnlMessage.STYLE, 2);
                                map.put(PnlMessage.HOTKEY, "ESC");
                                map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
                                map.put(PnlMessage.MAIN, false);
                                Map<String, Object> map2 = new HashMap<>();
                                map2.put(PnlMessage.TEXT, "Ya, Lanjutkan");
                                map2.put(PnlMessage.STYLE, 1);
                                map2.put(PnlMessage.HOTKEY, "F12");
                                map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
                                map2.put(PnlMessage.MAIN, true);
                                mapBtnProperties.put(1, map);
                                mapBtnProperties.put(2, map2);

                                String status;
                                String statusDetail;
                                // Wording depends on whether the redemption is being applied or
                                // undone.
                                boolean isRedeemActive = saleTrans.isRedeemActive();
                                if (isRedeemActive) {
                                    status = "klaim";
                                    statusDetail = "Klaim";
                                } else {
                                    status = "batal klaim";
                                    statusDetail = "Batal klaim";
                                }
                                String message = "Yakin tetap melanjutkan " + status + " poin saat internet offline ?";
                                String msgDetail = statusDetail + " poin saat offline dapat memungkinkan terjadinya selisih nilai saldo poin pada backoffice Beecloud.\n"
                                        + "Jika terjadi selisih saldo poin anda dapat menyesuikan saldo poin melalui Beecloud.";

                                int option = MessageUtil.showErrorMessage(message, BeeposExceptionHandler.getException(msgDetail, (Exception) SyncDataUtil.getThrowable()), LogUtil.getLogger(this.getClass(), LogConstant.LOG_SALE), mapBtnProperties);

                                // Button 2 is "Ya, Lanjutkan" (F12); any other choice, including
                                // ESC, cancels and only restores always-on-top.
                                if (option == 2) {
                                    actSuccess.run();
                                } else {
                                    setAlwaysOnTop(alwaysontop);
                                }
                            };

                            // The sync finishes on the callbacks, not here.
                            showLoadingAndDisableAction();
                            SyncDataUtil.updatePoinStock(saleTrans.getDataSetMaster().getLong("bp_id"), actSuccess, actError);
                            // Set only after the sync call returns; if that call throws, finally
                            // still restores always-on-top.
                            updatePoinStock = true;
                        } else {
                            continueOK();
                        }
                    } else {
                        continueOK();
                    }
                } else {
                    new DlgError("Tidak ada sesi POS yang aktif untuk kasir ini !", 16);
                }
            } catch (Exception e) {
                catchErrorSave(e);
            } finally {
                if (!updatePoinStock) {
                    setAlwaysOnTop(alwaysontop);
                }
            }
        }
    }

}
