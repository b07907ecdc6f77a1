package com.galdenix.beepos.view.dialog;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.beepos.bl.Rcv;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.spRcv_Void;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.GlassPane;
import com.galdenix.beepos.view.component.JCboPmtd;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BTextReport;
import com.borland.dbswing.JdbLabel;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.NavigationListener;
import com.intellij.ui.JBCardLayout;

import info.clearthought.layout.TableLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.sql.LogQuerySale;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.procedure.spRcv_New;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.data.BDM;
import io.reactivex.functions.Action;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.lib.BUtil;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.Reg;
import com.borland.dx.dataset.DataRow;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.NavigationEvent;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.beans.PropertyChangeEvent;
import javax.swing.JTextField;

/**
 * Payment dialog that saves a sale as credit, with or without a down payment, or settles it. It
 * also writes the matching receipt records, logs each step and publishes a change event when done.
 *
 * Payment dialog for a POS sale that takes several payment lines, covering cash, new credit sales,
 * and settlement of credit sales or sales orders; also drives point-redemption sync before
 * finishing.
 *
 * This is a payment dialog built on AbstractPOSPaymentDialogCustom. Its screen is built once in
 * initComponents, and each button, text field, combo box, table and window event is routed from
 * there to a handler method of this class.
 *
 * Payment dialog that can record several payments for one sale in detail dataset 2 of saleTrans.
 * Rows with pmtd_idx 0 are cash and rows with pmtd_idx 99 are other methods. The input panels are
 * the JBCardLayout cards "tunai", "cc" and "dp".
 */
public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter,
        PropertyChangeListener, NavigationListener, LoadingView {

    /**
     * Passed to setSelectedID by doSavePelunasan; continueOK passes the same text as a literal.
     */
    final static String OK = "OK";
    String amt;
    /**
     * The sale form this dialog serves. setForm replaces the null with the PnlPOSStandard given to
     * the constructor, and the save paths use it for the edit-rights check, the POS mode, printing
     * and as the source of the published POSChangeEvent.
     */
    POSSaleForm parent = null;
    /**
     * Taken from parent.getSaletrans() in setForm; its master and SALECRCV detail datasets hold
     * every amount this dialog reads and writes.
     */
    SaleTrans saleTrans;
    BTextReport btrp;
    BTextReport btrd;
    BTextReport btrbns;
    private Long posses_ID = null;
    GroupLayout groupLayout;
    GroupLayout mainGroupLayout;
    /**
     * Either pnlCash or pnlCC. saveToTable reads it to decide which input to commit, and the
     * shortfall handlers read it to decide where focus goes.
     */
    JPanel currentPanel;

    /**
     * Cleared by jtblSaleDKeyPressed only for the length of its showPnlCC call on F2, then set
     * back.
     */
    private boolean doF2Event = true;
    JComponent lastComponent = null;
    /**
     * Installed on pnlCC in initForm, so Tab moves through the card fields in a fixed order that
     * skips disabled fields.
     */
    SaleTraversalPolicy traversalPolicy = new SaleTraversalPolicy();
    VoucherTraversalPolicy vtp = new VoucherTraversalPolicy();
    /**
     * Locale helper behind every UI and log message this dialog looks up.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Source of the per-method MDR charge threshold and the default MDR and surcharge percentages
     * that calcSurcharge reads.
     */
    private final PmtdList pmtdList = PmtdList.getInstance();
    /**
     * These five hold the results of the last calcSurcharge run: percentage strings with their %
     * sign, and amounts computed from rcvAmt. saveToTable copies them into a new card row, so
     * calcSurcharge must run on the current input before a card row is added, which
     * checkTxtSurcExp does.
     */
    private String surcExp = null;
    private BigDecimal surcAmt = BigDecimal.ZERO;
    private BigDecimal rcvAmt = BigDecimal.ZERO;
    private String mdrExp = null;
    private BigDecimal mdrAmt = BigDecimal.ZERO;
    /**
     * Switches pnlMainGroup between the "tunai" and "cc" input cards; currentPanel records which
     * one is showing.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Set false when Enter is pressed in jCboPmtd; txtTrackNoFocusLost then pulls focus back once
     * and sets it true again.
     */
    boolean allowlostfocus = true;
    /**
     * Labels already placed in pnlCaraByr by addLabel; its size picks the next TableLayout row.
     */
    ArrayList<Component> elements = new ArrayList<>();
    /**
     * True while a table row loaded with Enter is being edited, and rowEdit is that row's index.
     * saveToTable deletes that row before adding the re-entered one, and every panel switch clears
     * the flag.
     */
    private boolean editData = false;
    private int rowEdit;
    private boolean isDispose = false;
    /**
     * The parent's sales order transaction: doSaveSO fills and saves it, and CetakNotaSO prints
     * it.
     */
    private SOTrans sotrans;
    /**
     * The parent's receipt transaction, reused as the DP receipt of a sales order or credit sale.
     */
    private RcvTrans rcvtrans;
    /**
     * Read again in setForm. checkTxtSurcExp uses it to complete a surcharge typed as a bare
     * separator or one that starts or ends with a separator.
     */
    private char decimalSeparator = NumberFormats.getDecimalSeparator();
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Always-on-top state saved at the start of OK. It is restored when the save stops, or by the
     * point-sync callbacks when a sync runs.
     */
    private boolean alwaysontop;

    /**
     * Builds the components first and only then binds to the parent, because setForm fills labels
     * and the table that initForm creates.
     */
    public DlgPOSPaymentMulti(POSSaleForm parent) {
        super(ScreenManager.getParent(), "Pembayaran POS");
        initialize(parent);

    }

    /**
     * The cast means the parent must be a PnlPOSStandard; any other POSSaleForm fails here with a
     * ClassCastException.
     */
    private void initialize(POSSaleForm parent) {
        initForm();
        setForm((PnlPOSStandard) parent);
        setBackground(ComponentResources.DIALOG_BACKGROUND);
    }

    /**
     * Order matters. initComponents creates every component the later steps touch. initKeyStroke
     * runs after it, so its DO_NOTHING_ON_CLOSE replaces the DISPOSE_ON_CLOSE set there.
     * initLayout replaces pnlCaraByr's generated GroupLayout with a TableLayout.
     */
    private void initForm() {
        initComponents();
        this.setGlassPane(glassPane);
        // Replaces the plain captions set in initComponents with HTML captions that show each
        // hotkey.
        initComponentText();
        ScreenManager.setCenter(this);
        initKeyStroke();
        initCardLayout();
        initLayout();

        pnlCC.setFocusCycleRoot(true);
        pnlCC.setFocusTraversalPolicy(traversalPolicy);

        elements = new ArrayList<>();

        // The Edit button stays hidden; Enter on a table row still starts an edit through
        // jtblSaleDKeyPressed.
        btnEdit.setVisible(false);
        jCboPmtd.setEnableRightClickEvent(false);

    }

    /**
     * Four 30-pixel rows sit between zero-size edges. Label column 1 (120 px) and amount column 3
     * (150 px) are separated by a 30-pixel gap. addLabel puts its first pair in cells "1, 1" and
     * "3, 1", its second in row 2, and so on.
     */
    private void initLayout() {
        double size[][] = {{0, 120, 30, 150, 0},
        {0, 30, 30, 30, 30, 0}};
        pnlCaraByr.setLayout(new TableLayout(size));
    }

    private void initComponentText() {
        btnAdd.setText(getCustomTextColor2("ADD", "(F9)"));
        btnDelete.setText(getCustomTextColor("DELETE", "(F8)"));
        btnEdit.setText(getCustomTextColor("EDIT", "(F7)"));
        btnTunai.setText(getCustomTextColor("TUNAI", "(F1)"));
        btnDebet.setText(getCustomTextColor("DEBET", "(F2)"));
        btnCredit.setText(getCustomTextColor("CREDIT", "(F3)"));
        btnSave.setText(getCustomTextColor2("SAVE", "(F12)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));

        btnCard.setText(getCustomTextColor("LAINNYA", "(F2)"));
        lblSave.setText(getCustomTextColor2("SAVE", "(F12)"));
        // A null transfer handler removes cut, copy, paste and drag-and-drop from these two
        // fields, so amounts arrive only through the key handlers that filter and reformat them.
        txtPayment.setTransferHandler(null);
        txtSurcExp.setTransferHandler(null);

        // Marks the track number as mandatory; validateCard enforces it while the
        // POS_TRACKNO_REQUIRED setting is on.
        lblTrackNo.setText(CustomColor.getCustomTextColorMandatory("TRACK NO", " :"));
    }

    /**
     * Runs from initForm and again from setForm. Each time it returns to the cash card with btnAdd
     * in pnlAddCash and the Tunai button highlighted.
     */
    private void initCardLayout() {
        //add cardlayout
        pnlMainGroup.setLayout(cardLayout);
        //add panel
        pnlMainGroup.add("tunai", pnlCash);
        pnlMainGroup.add("cc", pnlCC);
        //swipe to first panel
        cardLayout.swipe(pnlMainGroup, "tunai", JBCardLayout.SwipeDirection.FORWARD);
        // btnAdd is one component shared by both cards; addBtnPnl moves it into the panel of the
        // card being shown.
        addBtnPnl(pnlAddCash);
        currentPanel = pnlCash;
        updateBtnColor(btnTunai);
    }

    /**
     * Shows the given method button in white and the other three in grey; a button not in the
     * array leaves all four grey.
     */
    private void updateBtnColor(BPosBtn btn) {
        BPosBtn[] bBtn
                = {btnTunai, btnCard, btnVoucher, btnEmoney};
        for (BPosBtn bBtn1 : bBtn) {
            if (bBtn1 == btn) {
                bBtn1.setDefaultColor(Color.WHITE);
                bBtn1.setRoundBorderColor(Color.WHITE);
                bBtn1.repaint();
            } else {
                bBtn1.setDefaultColor(new Color(190, 190, 190));
                bBtn1.setRoundBorderColor(new Color(190, 190, 190));
                bBtn1.repaint();
            }
        }
    }

    /*
     * 
     * saves the payment rows, then confirms the payment when the draft may be edited
     * 
     */
    private void saveWithNota() {
        saveToTable();

        // saveToTable sets this flag when it refused the pending input or removed a row over the
        // limit, and OK is then not reached.
        if (isPaymentNotEligable) {
            return;
        }
        if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
            this.OK();
        }
    }

    /**
     * Decides whether a credit-type save carries a down payment. A customer whose BPAccList term
     * type is "C" always goes without one. Otherwise a positive totpayamt means with DP, and zero
     * or less asks the cashier. Refusing removes the selected payment row, clears the cash field
     * and returns BATAL, so the caller saves nothing.
     */
    private String validateTransaction(DataSet dsMaster) {
        String saveTrx = "";
        if (BPAccList.getInstance().
                getBPTermType(dsMaster.
                        getLong("bp_id")).
                equalsIgnoreCase("C")) {
            saveTrx = TRXWITHOUTDP;
        } else {
            if (dsMaster.getBigDecimal("totpayamt").compareTo(BigDecimal.ZERO) <= 0) {
                DlgConfirm dlg = new DlgConfirm("Anda yakin tidak menggunakan Uang Muka?", 18, 500, 146);
                if (dlg.isConfirmation()) {
                    saveTrx = TRXWITHOUTDP;
                } else {
                    deleteValueTable(jtblSaleD.getSelectedRow());
                    txtPayment.setText(null);
                    txtPayment.requestFocus();
                    saveTrx = BATAL;
                }
            } else {
                saveTrx = TRXWITHDP;
            }
        }
        return saveTrx;
    }

    /**
     * Saves a sales order with or without a down payment. doSaveSO writes the order first, and the
     * DP receipt is built only once sotrans reports it saved, because CreateDP needs the order's
     * new id from getLastID. Receipt errors are shown, not rethrown, so the order can stay saved
     * without its receipt.
     */
    @Override
    public void saveSalesOrder() {
        DataSet dsMaster = saleTrans.getDataSetMaster();

        saveToTable();

        if (isPaymentNotEligable) {
            return;
        }

        if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
            switch (validateTransaction(dsMaster)) {
                case TRXWITHDP:
                    doSaveSO();
                    if (sotrans.isIsSaved()) {
                        try {
                            // On an edit, the DP entered now replaces the order's earlier DP receipt.
                            if (sotrans.isEdit()) {
                                Voidrcvwhenedit("SALES ORDER", sotrans.getLastID());
                            }
                            // Links the receipt to the saved order id and passes null for the sale
                            // id; save_SaleCredit passes the reverse.
                            rcvtrans.CreateDP(saleTrans, sotrans, sotrans.getLastID(), null);
                            LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster());
                            LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail());
                            LogHelper.setLogViewPayment(this.getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail(RcvTrans.RCVD));
                            // Master, paid detail and payment detail are logged before Save and a
                            // summary after it, the same pattern every receipt save in this class
                            // follows.
                            rcvtrans.Save();
                            LogHelper.setLogViewTransactionSummary(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster(), rcvtrans.getDataSetDetail(RcvTrans.RCVD));
                            if (rcvtrans.isIsSaved()) {
                                this.CetakNotaSO(null, true);
                            }

                        } catch (Exception ex) {
                            Exceptions.printStackTrace(ex);
                            // When the cause carries detail text, only that detail is shown,
                            // wrapped in a new Exception; otherwise the exception itself is shown.
                            // Every save path here reports errors this way.
                            if (ex.getCause() != null
                                    && BHelp.getExceptionDetail(
                                            ex.getCause()).length() > 0) {
                                showMessage(
                                        l.getMessageUI(null, "ex.save"),
                                        new Exception(
                                                BHelp.getExceptionDetail(
                                                        ex.getCause())),
                                        LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
                            } else {
                                showMessage(
                                        l.getMessageUI(null, "ex.save"),
                                        ex, LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
                            }
                        }

                    }
                    break;

                case TRXWITHOUTDP:
                    doSaveSO();
                    // When an order that now has no down payment is edited, any receipt already
                    // recorded for it is voided, so its earlier DP stops counting.
                    if (sotrans.isEdit() && sotrans.isIsSaved()) {
                        Long rcv_id = Rcv.
                                getInstance().
                                getRcvNo(sotrans.
                                        getLastID()).
                                getLong("id");

                        if (!BHelp.isNullOrZero(rcv_id)) {
                            // A local RcvTrans that shadows the rcvtrans field, so the dialog's
                            // shared receipt is neither loaded nor voided here.
                            RcvTrans rcvtrans = new RcvTrans();
                            try {
                                rcvtrans.LoadID(rcv_id);
                                spRcv_Void sprcv_void = new spRcv_Void();
                                sprcv_void.paramSetString("p_rcvnote", rcvtrans.getDataSetMaster().getString("note"));
                                sprcv_void.paramSetLong("p_rcvid", rcv_id);
                                // p_dodelete is false here, while CreateRcvForMdrSurc sets it true
                                // on its own void procedure.
                                sprcv_void.paramSetBoolean("p_dodelete", false);
                                rcvtrans.setspVoid(sprcv_void);
                                LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx"), typeTrxLog, rcvtrans.getDataSetMaster().getString("trxno"));
                                rcvtrans.Void();
                                LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx.ok"), typeTrxLog, rcvtrans.getDataSetMaster().getString("trxno"));
                            } catch (Exception ex) {
                                Exceptions.printStackTrace(ex);
                                if (ex.getCause() != null
                                        && BHelp.getExceptionDetail(
                                                ex.getCause()).length() > 0) {
                                    showMessage(
                                            l.getMessageUI(null, "ex.save"),
                                            new Exception(
                                                    BHelp.getExceptionDetail(
                                                            ex.getCause())),
                                            LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
                                } else {
                                    showMessage(
                                            l.getMessageUI(null, "ex.save"),
                                            ex, LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
                                }
                            }
                        }
                    }
                    // Printing is offered only for a saved order; in the DP branch it waits until
                    // the receipt is saved as well.
                    if (sotrans.isIsSaved()) {
                        CetakNotaSO(null, true);
                    }
                    break;
                case BATAL:
                    break;

            }

            // Runs for every case, BATAL included, and closes the dialog only when sotrans reports
            // a saved order.
            if (sotrans.isIsSaved()) {
                this.setVisible(false);
                EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
            }
        }

    }

    /**
     * Copies the order details collected by DlgValidateSO, derives the down payment from the
     * payment rows and saves the sales order. Errors are shown and swallowed, so callers learn the
     * outcome only from sotrans.isIsSaved().
     */
    private void doSaveSO() {
        try {
            DataSet dsMaster = saleTrans.getDataSetMaster();
            DataSet dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
            DataSet soMaster = sotrans.getDataSetMaster();

            soMaster.setTimestamp("reqdtime", DlgValidateSO.getInstance().getOrderReqDate());
            // With a bill name, both addresses on the sale master become that name, a space and
            // the mobile number. Without one, the order master takes the sale master's addresses.
            if (DlgValidateSO.getInstance().getBillName() != null) {
                saleTrans.getDataSetMaster().setString(
                        "shipaddr",
                        DlgValidateSO.getInstance().getBillName() + " " + DlgValidateSO.getInstance().getBillMobile());
                saleTrans.getDataSetMaster().setString(
                        "billaddr",
                        DlgValidateSO.getInstance().getBillName() + " " + DlgValidateSO.getInstance().getBillMobile());
            } else {
                soMaster.setString("shipaddr", saleTrans.getDataSetMaster().getString("shipaddr"));
                soMaster.setString("billaddr", saleTrans.getDataSetMaster().getString("billaddr"));
            }
            saleTrans.getDataSetMaster().setString("note", DlgValidateSO.getInstance().getKeterangan());

            // check dp amt
            BigDecimal dpamt = new BigDecimal(BigInteger.ZERO);
            // The down payment is the sum of rcvamt minus surcamt over every payment row, so card
            // surcharges are left out. The loop leaves the dataset cursor on the last row.
            for (int i = 0; i < dsBayar.getRowCount(); i++) {
                dsBayar.goToRow(i);
                dpamt = dpamt.add(dsBayar.getBigDecimal("rcvamt").subtract(dsBayar.getBigDecimal("surcamt")));
            }
            // When the payments reach the total, the change is taken back out. Total 100 with rows
            // of 60 and 52.5 (surcharge 2.5) sums to 110, and with totchgamt 10 dpamt becomes 100.
            // A sum of 40 stays 40.
            if (dpamt.compareTo(dsMaster.getBigDecimal("total")) >= 0) {
                dpamt = dpamt.subtract(dsMaster.getBigDecimal("totchgamt"));
            }
            dsMaster.setBigDecimal("dpamt", dpamt);
            // Both masters get the same dpamt before ImportSaletoSO copies the sale into the
            // order.
            soMaster.setBigDecimal("dpamt", dpamt);

            soMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt"));
            soMaster.setBigDecimal("totmdramt", dsMaster.getBigDecimal("totmdramt"));

            sotrans.ImportSaletoSO(saleTrans);

            LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, sotrans, sotrans.getDataSetMaster());
            LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"), typeTrxLog, sotrans, sotrans.getDataSetDetail());
            sotrans.Save();
            LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, sotrans, sotrans.getDataSetMaster());

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            if (ex.getCause() != null
                    && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
                showMessage(l.getMessageUI(null, "ex.save"),
                        new Exception(
                                BHelp.getExceptionDetail(ex.getCause())),
                        LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
            } else {
                showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(this.getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));
            }
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(DlgPOSPaymentMulti.class);

    private String typeTrxLog;
    private boolean previousDraft = false;
    private GlassPane glassPane = new GlassPane();
    private boolean isDisableAction = false;

    private final String TRXWITHDP = "TrxWithDP";
    private final String TRXWITHOUTDP = "TrxWithoutDP";
    private final String BATAL = "Batal";

    private boolean checkPromo = true;
    private BigDecimal initTotal;

    private boolean isPaymentNotEligable = false;
    private boolean isCheckTxtSurcExpFocusLost = true;
    

    private BPosBtn btnAdd;
    private BPosBtn btnCancel;
    private BPosBtn btnCard;
    private BPosBtn btnCredit;
    private BPosBtn btnDebet;
    private BPosBtn btnDelete;
    private BPosBtn btnEdit;
    private BPosBtn btnEmoney;
    private javax.swing.JButton btnF5;
    private BPosBtn btnSave;
    private BPosBtn btnTunai;
    private BPosBtn btnVoucher;
    private JCboPmtd jCboPmtd;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private BPosTbl jtblSaleD;
    private JLabel lblCC;
    private javax.swing.JLabel lblCash;
    private javax.swing.JLabel lblDC;
    private JdbLabel lblKembali;
    private javax.swing.JLabel lblSave;
    private JdbLabel lblTerbilang;
    private JdbLabel lblTotal;
    private javax.swing.JLabel lblTrackNo;
    private JdbLabel lblTunai;
    private JLabel lblVoucher;
    private JPanel pnlAddCC;
    private javax.swing.JPanel pnlAddCash;
    private JPanel pnlAddCash1;
    private JPanel pnlAddDC;
    private JPanel pnlCC;
    private JPanel pnlCaraByr;
    private javax.swing.JPanel pnlCash;
    private javax.swing.JPanel pnlDC;
    private JPanel pnlEmoney;
    private javax.swing.JPanel pnlMainGroup;
    private JPanel pnlVoucher;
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

	
	/**
	 * Simpan Sale DP
	 */
	@Override
	public void save_SaleCredit() {
		// Commits the pending input, checks edit rights and picks the down-payment case. Both
		// saving results of validateTransaction share one case and differ only inside
		// save_SaleCredit(String).
		DataSet dsMaster = saleTrans.getDataSetMaster();
		saveToTable();
		if (isPaymentNotEligable) {
			return;
		}

		if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
			// Effectively final, because the point-sync callbacks below capture it.
			String validateTransaction = validateTransaction(dsMaster);
			switch (validateTransaction) {
			// No break here: TrxWithDP falls through, so both results share the point check and
			// the save call.
			case "TrxWithDP": //kasir yg memasukan dp
			case "TrxWithoutDP":
				//klaim poin dengan cek akses stok	
				if (Plugin.getInstance().isInstalled("POINT") && saleTrans.isRedeem()) {
					
					// Runs when the point sync succeeds, or when the cashier chooses to go on
					// after it fails. The redemption is checked against the balance PoinCalculator
					// now reports for the customer, and then the sale is saved.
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
					
					// Runs when the sync fails and asks the cashier whether to continue with
					// points offline. Button 2 is the main F12 continue button and runs
					// actSuccess. Any other choice only restores the state held in the alwaysontop
					// field, leaving the sale unsaved and the dialog open.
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
						
						// The wording depends on whether the sale claims points or cancels a
						// claim.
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
						
						if (option == 2) { //Ya
                            actSuccess.run();
                        } else {
                        	setAlwaysOnTop(alwaysontop);
                        }	
					};
					
					// The loading glass pane goes up and isDisableAction is set until a callback
					// calls hideLoadingAndDisableAction; the save itself happens inside whichever
					// callback runs.
					showLoadingAndDisableAction();
					SyncDataUtil.updatePoinStock(saleTrans.getDataSetMaster().getLong("bp_id"), actSuccess, actError);
					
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
	
    /**
     * Saves the credit sale and its receipts for one validateTransaction result, then closes the
     * dialog and publishes the change once saleTrans reports saved. No receipt step runs unless
     * the sale save before it succeeded.
     */
    private void save_SaleCredit(String validateTransaction){
    	 DataSet dsMaster = saleTrans.getDataSetMaster();
    	 
		switch(validateTransaction){
		case "TrxWithDP": //kasir yg memasukan dp
			doSaveSaleCredit();
			if (saleTrans.isSaved()) {
				try {
//					Do Create rcv(dp)
					rcvtrans.CreateDP(saleTrans, null, null, saleTrans.getLastID());
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail(RcvTrans.RCVD));
					rcvtrans.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster(), rcvtrans.getDataSetDetail(RcvTrans.RCVD));
					
					RcvTrans rcvtransRcvDP = new RcvTrans();
					// A DP receipt that already has a real number may have a settlement receipt
					// from an earlier save, so that receipt is loaded and AutoPaidDPSale updates
					// it. With an empty or AUTO trxno, a fresh RcvTrans is used.
					if (!rcvtrans.getDataSetMaster().getString("trxno").isEmpty() && !rcvtrans.getDataSetMaster().getString("trxno").equalsIgnoreCase("AUTO")) {
						Long rcvnoPelunasanDP = Rcv.getInstance().getRcvNoPelunasanDPSale(rcvtrans.getDataSetMaster().getString("trxno")).getLong("id");
						rcvtransRcvDP.LoadID(rcvnoPelunasanDP);
					}
					
//					Do Create Rcv Pelunasan DP
					rcvtransRcvDP.AutoPaidDPSale(saleTrans, rcvtrans);
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetDetail(RcvTrans.RCVD));
					rcvtransRcvDP.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtransRcvDP, rcvtransRcvDP.getDataSetMaster(), rcvtransRcvDP.getDataSetDetail(RcvTrans.RCVD));
					// The sale form prints only when the DP receipt saved.
					if(rcvtrans.isIsSaved()){
						parent.checkDGItem();
						parent.doPrint();
					}

					Long sale_id = saleTrans.getDataSetMaster().getLong("id");
					Long bp_id = saleTrans.getDataSetMaster().getLong("bp_id");
					// The point stock upload runs whether or not rcvtrans reports saved, but not
					// after an exception.
					SyncDataUtil.uploadPoinStock("SALE", sale_id, bp_id);

				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
					if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
						showMessage(l.getMessageUI(null, "ex.save"), new Exception(BHelp.getExceptionDetail(ex.getCause())), LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
					} else {
						showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.save"));	
					}
					// A second error dialog follows the first and shows the cause detail on its
					// own.
					new DlgError(BHelp.getExceptionDetail(ex.getCause()));
				}
		
			}
		
			break;
		case "TrxWithoutDP":
			doSaveSaleCredit();
			
			if(saleTrans.isSaved()) {
				// With no down payment now, any DP receipt, MDR/surcharge receipt and settlement
				// receipt left from an earlier save of this sale are voided.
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
		// Runs for every result and closes the dialog once the sale itself is saved, even when a
		// receipt step failed.
		if(saleTrans.isSaved()){
			setVisible(false);
			EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
		}
    	
    }

	/**
	 * Settles a credit sale or a sales order. A short payment is refused; otherwise the sale is
	 * saved through doSavePelunasan and a paid receipt is recorded for it. mode is "CREDIT" or
	 * "SALES ORDER" as doSave passes it, and it also picks the receipt and the print layout.
	 */
	@Override
	public void SavePelunasan(String mode) {
		DataSet dsMaster = saleTrans.getDataSetMaster();
		saveToTable();
		if (isPaymentNotEligable) {
			return;
		}
	
		// A negative totchgamt means the payments fall short, and BigDecimal.compareTo then
		// returns exactly -1. With totchgamt at -20 nothing is saved and the cashier is sent back
		// to enter more.
		if (dsMaster.getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) == -1) {
			DlgError dlg = new DlgError("Total Pembayaran Kurang");
			if (dlg.isConfirmation()) {
				// Focus goes back to the input of the card showing: the cash field is cleared, or
				// the card panel's track number field takes focus.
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
				
				if (saleTrans.isSaved()) {
					RcvTrans rcvtransPaid = new RcvTrans();
					// New starts a fresh receipt before CreatePaid fills it. The DP receipts
					// instead reuse the dialog's rcvtrans or a loaded one.
					rcvtransPaid.New();
					rcvtransPaid.CreatePaid(saleTrans, mode);
					LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetMaster());
					LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetDetail());
					LogHelper.setLogViewPayment(getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetDetail(RcvTrans.RCVD));
					rcvtransPaid.Save();
					LogHelper.setLogViewTransactionSummary(getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtransPaid, rcvtransPaid.getDataSetMaster(), rcvtransPaid.getDataSetDetail(RcvTrans.RCVD));
					
					// Pada mode CREDIT, perubahan master sale disimpan langsung ke database
					if (mode.equalsIgnoreCase("CREDIT")) {
						// Goes through the database's saveChanges with the master dataset alone,
						// as doSavePelunasan does in this mode, and the update is logged for the
						// sale id.
						ArrayList<DataSet> dsList = new ArrayList<DataSet>();

						dsList.add(saleTrans.getDataSetMaster());

						DataSet[] arrayOfDs = new DataSet[dsList.size()];
						dsList.toArray(arrayOfDs);
						BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
						dsList.clear();
						new LogQuerySale().logUpdate(saleTrans.getDataSetMaster().getLong("id"));
					}
				
					// Prints with the settlement layout for the mode. CetakNotaSO reports print
					// failures itself, and they don't undo the save.
					CetakNotaSO(mode, false);

					// Point stock is uploaded for a settled sales order, not for a settled credit
					// sale.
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
			// The dialog closes and the event is published only after the sale has been saved.
			if (saleTrans.isSaved()) {
				setVisible(false);
				EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
			}
		
		}
	}

	/**
	 * Creates or updates the MDR/surcharge receipt that goes with the DP receipt in rcvtrans. Its
	 * own new and void procedures are set with p_insertposses false, and its void deletes. Errors
	 * are only printed, never shown, so a failure here gives the cashier no message.
	 */
	private void CreateRcvForMdrSurc() {
		
		try {
			RcvTrans rcvtransMdrSurc = new RcvTrans();
			spRcv_New SpRcv_New = new spRcv_New();
			spRcv_Void SpRcv_Void = new spRcv_Void();
			
			SpRcv_New.paramSetBoolean("p_insertposses", false);
			SpRcv_Void.paramSetBoolean("p_insertposses", false);
			SpRcv_Void.paramSetBoolean("p_dodelete", true);
			rcvtransMdrSurc.setspNew(SpRcv_New);
			rcvtransMdrSurc.setspVoid(SpRcv_Void);
			
			Long rcvnoMdrSurc = null;
			// Only a DP receipt with a real number can already have an MDR/surcharge receipt. That
			// receipt is found by the number and loaded, so RcvMdrSurc updates it instead of
			// adding another.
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
	/**
	 * Finishes a credit sale: derives the amount paid from the payment rows, marks the sale as no
	 * longer a draft and saves sale, detail and point data. A failure is shown and swallowed, so
	 * callers check saleTrans.isSaved().
	 */
	private void doSaveSaleCredit(){
		DataSet dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
		DataSet dsMaster = saleTrans.getDataSetMaster();

		try {
			BigDecimal dpamt = new BigDecimal(BigInteger.ZERO);
			for (int i = 0; i < dsBayar.getRowCount(); i++) {
				dsBayar.goToRow(i);
				dpamt = dpamt.add(dsBayar.getBigDecimal("rcvamt").subtract(
						dsBayar.getBigDecimal("surcamt")));
			}
			// Paying the full total makes the credit sale fully paid: the change is subtracted and
			// paystatus becomes "F". Total 200 with one row of 50 leaves dpamt and paidamt at 50
			// and paystatus unchanged.
			if (dpamt.compareTo(dsMaster.getBigDecimal("total")) >= 0) {
				dpamt = dpamt.subtract(dsMaster.getBigDecimal("totchgamt"));
				dsMaster.setString("paystatus", "F");
			}
			dsMaster.setBigDecimal("dpamt", dpamt);
			dsMaster.setBigDecimal("paidamt", dpamt);
			dsMaster.setBoolean("isdraft", false);
			LogHelper.setLogViewMaster(getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
			LogHelper.setLogViewDetail(getClass(), l.getMessageUI(null, "log.detail.saveitem"), typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
			LogHelper.setLogViewPoin(getClass(), l.getMessageUI(null, "log.detail.savepoin"), typeTrxLog, saleTrans.getDataSetDetail(SaleTrans.SALEPOIN));	
			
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
	 * found through the DP trxno and voided in one call. In SALES ORDER mode, the order's valid
	 * DP receipt is voided with the note.
	 */
	private void Voidrcvwhenedit(String mode, Long id) {
		try {
			// The remark carries the current time in epoch milliseconds, so each void gets its own
			// text.
			String rcvremark = String.format("Dihapus ketika edit transaksi (%s)", new Date().getTime());
			RcvTrans rcvtransVoid = new RcvTrans();
			if (mode.equalsIgnoreCase("SALES ORDER")) {
				DataSet dsRcv = Rcv.getInstance().getRcvNo(id);
				Long rcv_id = dsRcv.getLong("id");
				String trxno = dsRcv.getString("trxno");
				// Nothing is voided when the order has no receipt, which shows as a null or zero
				// id.
				if(!BHelp.isNullOrZero(rcv_id)) {
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx"), typeTrxLog, trxno);
					rcvtransVoid.VoidDP(rcvtransVoid, rcv_id, rcvremark);
					LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx.ok"), typeTrxLog, trxno);
				}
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
					// Log lines are written only for receipts that exist, but VoidRcv below is
					// called with all three ids, null or zero ones included.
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
			// Void failures are shown but not rethrown, so the save that called this still goes on
			// to print and close.
			showMessage(l.getMessageUI(null, "ex.voidtrx"), ex, LogUtil.getLogger(getClass(), typeTrxLog), l.getMessageUI(null, "log.ex.void"));	
		}
	}

    /**
     * Turns the sale into a fully paid settlement and saves it. The display values are read first,
     * because total is raised by the down payment below. In CREDIT mode only the master row is
     * saved and isSaved is set by hand, since saleTrans.Save is not called and callers rely on
     * isSaved.
     */
    private void doSavePelunasan(String mode) {
        DataSet dsMaster = saleTrans.getDataSetMaster();
        try {
            BigDecimal tmpTotalSurc = dsMaster.getBigDecimal("totalsurc");
            BigDecimal tmpPayAmt = dsMaster.getBigDecimal("totpayamt");
            BigDecimal tmpChgAmt = dsMaster.getBigDecimal("totchgamt");

            dsMaster.setBigDecimal("chgamtpaid", tmpChgAmt);
            dsMaster.setBigDecimal("totdpamt", dsMaster.getBigDecimal("dpamt"));
            // Adds the earlier down payment back onto total and marks the whole amount paid. Total
            // 70 with dpamt 30 gives total 100, paidamt 100 and totdpamt 30.
            dsMaster.setBigDecimal("total", dsMaster.getBigDecimal("total").add(dsMaster.getBigDecimal("dpamt")));
            dsMaster.setBigDecimal("paidamt", dsMaster.getBigDecimal("total"));
            dsMaster.setString("paystatus", "F");
            // A settled sales order gets the current time and moves to the cashier's active POS
            // session when that session has a non-zero id different from the stored one.
            if (mode.equalsIgnoreCase("SALES ORDER")) {
                dsMaster.setTimestamp("created_at", BHelp.getCurrentDateTime());
                dsMaster.setTimestamp("updated_at", BHelp.getCurrentDateTime());
                Long activePosses_id = Posses.getActivePosses(dsMaster.getLong("cashier_id")).getDataSet().getLong("id");
                if (!BHelp.isNullOrZero(activePosses_id) && !BHelp.compare(dsMaster.getLong("posses_id"), activePosses_id)) {
                    dsMaster.setLong("posses_id", activePosses_id);
                }
            }
            // The three labels are unbound from the master and given fixed text from the values
            // read at the start, so they keep showing those figures after total changes.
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
            if (mode.equalsIgnoreCase("CREDIT")) {
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                ArrayList<DataSet> dsList = new ArrayList<>();
                dsList.add(saleTrans.getDataSetMaster());
                DataSet[] arrayOfDs = new DataSet[dsList.size()];
                dsList.toArray(arrayOfDs);
                BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
                dsList.clear();
                // Set by hand because this route skips saleTrans.Save, and SavePelunasan reads
                // isSaved right after.
                saleTrans.setIsSaved(true);
                new LogQuerySale().logUpdate(saleTrans.getDataSetMaster().getLong("id"));
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
            } else {
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"), typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
                LogHelper.setLogViewPoin(this.getClass(), l.getMessageUI(null, "log.detail.savepoin"), typeTrxLog, saleTrans.getDataSetDetail(SaleTrans.SALEPOIN));
                saleTrans.Save();
                LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, saleTrans, saleTrans.getDataSetMaster());
                LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"), typeTrxLog, saleTrans.getDataSetMaster().getLong("bp_id"));
            }
            setStatus(l.getMessageUI(null, "ok.save"));
            saleTrans.setSPHelp(null);
            setSelectedID(OK);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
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
     * Prints the order or settlement note: without asking when the AUTO_PRINT setting is "true" in
     * any letter case, otherwise after the cashier confirms. isSO picks PrintSO with sotrans;
     * otherwise the mode goes to PrintUtil before PrintPelunasan. Print errors are shown and
     * swallowed, and a message containing "Not supported yet" is reported as a printer that is not
     * installed or set up.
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
     * Routes Save (btnSave and F12) to a save path. Mode SALES ORDER goes to saveSalesOrder. Term
     * type "C" without so_id goes to saveWithNota. Term type "R" with trxno "AUTO" and no so_id
     * goes to save_SaleCredit. Any sale with so_id goes to SavePelunasan("SALES ORDER"). Term type
     * "R" with a stored trxno and a paystatus other than "N" goes to SavePelunasan("CREDIT"). Any
     * other term type without so_id saves nothing.
     */
    private void doSave() {
        if (parent.getPosMode().equals("SALES ORDER")) {
            saveSalesOrder();
        } else {
            String termtype = saleTrans.getDataSetMaster().getString("termtype");
            // Read from the current row of the sale's default detail dataset.
            Long so_id = saleTrans.getDataSetDetail().getLong("so_id");
            String trxno = saleTrans.getDataSetMaster().getString("trxno");
            String paystatus = saleTrans.getDataSetMaster().getString("paystatus");
            // Cash sales not linked to a sales order print a receipt; a sale that carries so_id
            // settles its order, whatever its term.
            if (termtype.equalsIgnoreCase("C") && BHelp.isNullOrZero(so_id)) {
                saveWithNota();
            } else if (termtype.equalsIgnoreCase("R") || !BHelp.isNullOrZero(so_id)) {
                // Credit sales linked to a sales order, or already numbered and not unpaid, are settlements
                if ((trxno.equals("AUTO") || !trxno.equals("AUTO") && paystatus.equalsIgnoreCase("N")) && BHelp.isNullOrZero(so_id)) {
                    save_SaleCredit();
                } else {
                    if (!BHelp.isNullOrZero(so_id)) {
                        SavePelunasan("SALES ORDER");
                    } else if (!trxno.equals("AUTO")) {
                        SavePelunasan("CREDIT");
                    }
                }
            }
        }
    }

    /**
     * Binds the dialog's hotkeys on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work from
     * any field unless the focused component handles the key first. F9 calls saveToTable directly,
     * while the other function keys click their buttons.
     */
    private void initKeyStroke() {
        // The close box no longer disposes the dialog; the listener below clicks Cancel instead,
        // and does nothing while a point sync holds isDisableAction. The closing listener from
        // initComponents also clears the inputs on the same event.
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
                // F2 does nothing while btnCard is disabled.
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

        // UP and DOWN move the payment dataset's cursor rather than the table selection, and UP
        // stops at row 0.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UP");
        actionMap.put("UP", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DataSet dataSet = jtblSaleD.getDataSet();
                int row = dataSet.getRow();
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
     * Binds the total, payment, change and spelled-out amount labels to the sale master so they
     * follow the totals, and shows the SALECRCV rows in the table. doSavePelunasan later unbinds
     * three of these labels.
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
        DataSet dsCrcv = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
        jtblSaleD.setDataSet(dsCrcv);
    }

    /**
     * Hides every column and makes all of them read-only, then shows only method name, track
     * number, amount, surcharge percentage and surcharge amount. updateModel makes the table pick
     * up the change.
     */
    private void initTable() {
        DataSet ds = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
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

    /**
     * Has no body, so the status text passed by the save paths is not shown anywhere.
     */
    public void setStatus(String msg) {
    }

    private boolean isSaved() {
        return saleTrans.isSaved();
    }

    /**
     * Saves a cash sale. It returns early on a shortfall, on other-method totals above the sale
     * total while a promotion is active, and when the cashier has no active POS session. Otherwise
     * the master is tied to the cashier, cash account and session, and continueOK saves either now
     * or, when points are redeemed, after the point sync. Always-on-top is off while messages may
     * appear and is restored in finally, unless the sync callbacks take over that job.
     */
    @Override
    public void OK() {
        alwaysontop = this.isAlwaysOnTop();
        // When the sale is already saved, this only hides the dialog.
        if (isSaved()) {
            this.setVisible(false);
        } else {
            boolean updatePoinStock = false;
            try {
                setAlwaysOnTop(false);
                if (saleTrans.getDataSetMaster().getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) == -1) {
                    DlgError dlg = new DlgError("Total Pembayaran Kurang");
                    if (dlg.isConfirmation()) {
                        if (currentPanel == pnlCash) {
                            txtPayment.setText(null);
                            txtPayment.requestFocus();
                        } else {
                            // Focus on the card field is requested later on the event thread.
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
                // Everything below needs an active POS session; without one only an error is shown
                // and nothing is saved.
                if (!BHelp.isNullOrZero(ActivePossesMgr.getInstance().getCurrentActivePosses())) {
                    DataSet dsMaster = saleTrans.getDataSetMaster();
                    Long cashier_id = POSBLUtil.getCashierProp();
                    BHelp.setLong(dsMaster, "cashier_id", cashier_id);
                    BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(dsMaster.getLong("cashier_id")));

                    // Moves the sale to the cashier's active session when that session id is
                    // non-zero and differs from the stored one.
                    Long activePosses_id = Posses.getActivePosses(dsMaster.getLong("cashier_id")).getDataSet().getLong("id");
                    if (!BHelp.isNullOrZero(activePosses_id) && !BHelp.compare(dsMaster.getLong("posses_id"), activePosses_id)) {
                        dsMaster.setLong("posses_id", activePosses_id);
                    }
                    dsMaster.setBoolean("isdraft", false);
                    // Passes the SALECRCV rows and the master's received, voucher and change
                    // totals to generateSaleCRcv before validation. catchErrorSave calls the
                    // one-argument form when a later step fails.
                    saleTrans.generateSaleCRcv(saleTrans.getDataSetDetail(SaleTrans.SALECRCV),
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
                                    saleTrans.validate_Poin(PoinCalculator.getInstance().getPoin(saleTrans.getDataSetMaster().getLong("bp_id")));
                                    continueOK();
                                } catch (Exception e) {
                                    // A failure after the sync restores always-on-top here,
                                    // because the finally block in OK skipped it.
                                    catchErrorSave(e);
                                    setAlwaysOnTop(alwaysontop);
                                }
                            };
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

                                // Button 2 is the F12 continue button.
                                if (option == 2) {
                                    actSuccess.run();
                                } else {
                                    setAlwaysOnTop(alwaysontop);
                                }
                            };

                            showLoadingAndDisableAction();
                            SyncDataUtil.updatePoinStock(saleTrans.getDataSetMaster().getLong("bp_id"), actSuccess, actError);
                            // Tells finally to leave always-on-top alone, because the callbacks
                            // restore it.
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

  /**
   * Saves the sale and voids receipts from an earlier save when the sale was already numbered. It
   * then offers printing, uploads point stock, hides the dialog and publishes the change.
   * Exceptions propagate to the caller, which reports them through catchErrorSave.
   */
  private void continueOK() throws Exception {
    DataSet dsMaster = saleTrans.getDataSetMaster();
    BigDecimal kembalian = dsMaster.getBigDecimal("totchgamt");
    LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"),
        typeTrxLog,saleTrans, saleTrans.getDataSetMaster());
    LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"),
        typeTrxLog, saleTrans, saleTrans.getDataSetDetail());
    LogHelper.setLogViewPayment(this.getClass(), l.getMessageUI(null, "log.detail.savepayment"),
        typeTrxLog, saleTrans, saleTrans.getDataSetDetail(SaleTrans.SALECRCV));
    LogHelper.setLogViewPoin(this.getClass(), l.getMessageUI(null, "log.detail.savepoin"),
        typeTrxLog, saleTrans.getDataSetDetail(SaleTrans.SALEPOIN));

    // Read before Save. A value other than AUTO means the sale already had a number when this save
    // began, so its earlier DP, MDR/surcharge and settlement receipts are voided after the save.
    String trxno = dsMaster.getString("trxno");
    saleTrans.Save();

    if (trxno != null && !trxno.equals("AUTO")) {
        Voidrcvwhenedit("CREDIT", saleTrans.getDataSetMaster().getLong("id"));
    }
    Long sale_id = dsMaster.getLong("id");
    Long bp_id = dsMaster.getLong("bp_id");
    LogHelper.setLogViewTransactionSummary(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"),
        typeTrxLog, saleTrans, saleTrans.getDataSetMaster(), saleTrans.getDataSetDetail(SaleTrans.SALECRCV));
    LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"),
        typeTrxLog, saleTrans.getDataSetMaster().getLong("bp_id"));
    setStatus(l.getMessageUI(null, "ok.save"));
    saleTrans.setSPHelp(null);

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

  /**
   * Handles a failed cash save: calls the one-argument generateSaleCRcv with totrcvamt, then shows
   * the error with the sale log category.
   */
  private void catchErrorSave(Exception ex) {
    DataSet dsMaster = saleTrans.getDataSetMaster();
    saleTrans.generateSaleCRcv(dsMaster.getBigDecimal("totrcvamt"));

    showMessage("Gagal Simpan Transaksi!", ex, LogUtil.getLogger(this.getClass(),
        LogConstant.LOG_SALE), getResourcesUI("log.ex.save"));
    Exceptions.printStackTrace(ex);
  }

  /**
   * Puts the loading glass pane over the parent and blocks the close box until
   * hideLoadingAndDisableAction runs.
   */
  private void showLoadingAndDisableAction() {
    ScreenManager.showGlasPaneParent(this);
    isDisableAction = true;
  }

  private void hideLoadingAndDisableAction() {
    ScreenManager.hideGlasPaneParent(this);
    isDisableAction = false;
  }

  /**
   * Prints the sale receipt: the parent's Jasper invoice when ISPOS_GRAPHICS is "true" in any
   * letter case, otherwise the text receipt. Boolean.valueOf treats a missing setting as false.
   * Print errors are reported as in CetakNotaSO and don't undo the save.
   */
  private void CetakNotaPOS() {
    try {
      if (Boolean.valueOf(ConfMgr.getConfig().getValByTag("ISPOS_GRAPHICS"))) {
        parent.printJasperInvoice();
      } else {
        PrintUtil.PrintSale(saleTrans);
      }
    } catch (Exception e) {
      if (e != null && e.getMessage() != null && e.getMessage().contains("Not supported yet")) {
        new DlgError("Gagal cetak nota! Printer belum terpasang atau tersetting.", 16);
      } else {
        showMessage("Gagal cetak nota!", e);
      }
      e.printStackTrace();
    }
  }

  /**
   * Logs the cancel against the sale number and clears the selection result before the base class
   * closes the dialog.
   */
  @Override
  public void Cancel() {
    LogHelper.setLogInputTrx(this.getClass(), getResourcesUI("log.cancelbayar"), typeTrxLog,
        saleTrans.getDataSetMaster().getString("trxno"));

    setSelectedID(null);
    super.Cancel();
  }

  private void txtPaymentFocus() {
    txtPayment.setRequestFocusEnabled(true);
    txtPayment.requestFocus();
  }

  /**
   * Prepares on show and clears on hide, and both run before super.setVisible. Showing records the
   * sale total and enables the card button in sales-order mode, for term types "C" and "R", and
   * for any sale with so_id. Any other term type without so_id leaves the button as it was.
   */
  @Override
  public void setVisible(boolean b) {
    if (b) {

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
      // Hiding clears every input, so a dialog shown again for the next sale starts empty.
      setStatus(null);
      clearDataSetValue();
      clearText();
    }

    super.setVisible(b);
  }

  public void clearDataSetValue() {
    saleTrans.getDataSetMaster();
  }

  /**
   * Clears the cash, voucher and card inputs, but unlike clearCard it leaves the track number.
   */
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
    DataSet ds = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
    DataRow result = new DataRow(ds);
    DataRow lookup = new DataRow(ds, "pmtd_idx");
    // The index is looked up from the row's method id, so it matches the pmtd_idx of stored rows
    // of that method. Locate.FIRST stops at the first match, and only the found flag is returned.
    lookup.setInt("pmtd_idx", Pmtd.getInstance().getIdx(dr.getLong("pmtd_id")));
    return ds.lookup(lookup, result, Locate.FIRST);
  }

  /**
   * Checks the card input in a fixed order and stops at the first failure, showing its message and
   * focusing a field. It requires a selected method, a nominal, a positive total, a track number
   * while POS_TRACKNO_REQUIRED is on, a surcharge ending in %, and a nominal no larger than the
   * shortfall.
   */
  private boolean validateCard() {
    if (jCboPmtd.getSelectedIndex() == -1 && BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
      new DlgError("Mesin Edc tidak boleh kosong !");
      jCboPmtd.requestFocus();
      return false;
    }

    // Empty or exactly "0" counts as missing. Text such as "0.00" passes this check and is judged
    // by the next one, on the computed total.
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

    // The setting defaults to true when absent, so the track number is required unless it is
    // turned off.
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

    // The surcharge must end with %, which checkTxtSurcExp adds whenever it runs.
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

    // The shortfall is totchgamt negated. With totchgamt -150,000, a nominal of 200,000 is refused
    // and 150,000 is accepted.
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
    DataSet ds = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
    // Called right after a row is added, so a count of five means the new row is one too many.
    if (ds.getRowCount() > 4) {
      new DlgError("Cara pembayaran maksimal 4 !");
      btnSave.requestFocus();
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Computes the MDR and surcharge amounts for the card input. manualCalc false resets the
   * surcharge field to the method's default percentage, and true keeps what the cashier typed. The
   * MDR rate is the method's rate only when rcvAmt exceeds the method's MDR charge threshold,
   * otherwise 0%. That comparison uses rcvAmt as the previous run left it, because rcvAmt is
   * refreshed from txtNominal1 further down.
   */
  protected void calcSurcharge(boolean manualCalc) {
    if (!BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
      BigDecimal mdrchrg = pmtdList.getMdrchrg(jCboPmtd.getKeyValue());
      if (mdrchrg != null && rcvAmt.compareTo(mdrchrg) > 0) {
        mdrExp = UHelp.formatCurrency(pmtdList.getExp(jCboPmtd.getKeyValue())[0]) + "%";
      } else {
        mdrExp = "0%";
      }
      if(!manualCalc) {
        txtSurcExp.setText(UHelp.formatCurrency(pmtdList.getExp(jCboPmtd.getKeyValue())[1])+"%");
      }
    } else {
      mdrExp = "0%";
      txtSurcExp.setText(null);
    }

    // Nothing is computed while the nominal is empty, so the amount fields keep their earlier
    // values.
    if (!txtNominal1.getText().isEmpty()) {
      rcvAmt = UHelp.parseBigDecimal(txtNominal1.getText());
      if (txtSurcExp.getText().isEmpty()) {
        surcExp = "0%";
      } else {
        surcExp = UHelp.formatBigDecimal(getSurcExpFromtxtSurcExp()) + "%";
      }
      // Both amounts come from BHelp.EvalDiscExp on the nominal. If it yields 2,000 for 100,000 at
      // "2%", txtSurcAmt shows 2,000 and txtRcvAmt1 shows 102,000, the total the card row stores
      // as rcvamt.
      surcAmt = BLUtil.setScaling(BHelp.EvalDiscExp(rcvAmt, surcExp));
      mdrAmt = BLUtil.setScaling(BHelp.EvalDiscExp(rcvAmt, UHelp.formatBigDecimal(getMdrExpWithoutPercent()) + "%"));

      txtSurcAmt.setText(UHelp.formatCurrency(surcAmt));
      txtRcvAmt1.setText(UHelp.formatCurrency(surcAmt.add(rcvAmt)));
    }
  }

  /**
   * Strips one trailing % so the text can be parsed: "2.5%" gives "2.5", and text without % is
   * returned unchanged.
   */
  private String getSurcExpFromtxtSurcExp() {
    if (txtSurcExp.getText().endsWith("%")) {
      return txtSurcExp.getText().substring(0, txtSurcExp.getText().length() - 1);
    } else {
      return txtSurcExp.getText();
    }
  }

  /**
   * Does the same for mdrExp, and a null mdrExp comes back null.
   */
  private String getMdrExpWithoutPercent() {
    if (mdrExp != null && mdrExp.endsWith("%")) {
      return mdrExp.substring(0, mdrExp.length() - 1);
    } else {
      return mdrExp;
    }
  }

  /**
   * Normalizes and checks the surcharge percentage, then recomputes the amounts from it. An empty
   * field or a lone separator becomes "0", a leading separator gets a 0 in front, a trailing one
   * gets a 0 after it, and the % sign is added. A value over 100 shows an error, resets the field
   * to the method default and returns false with focus on the field; typing "150" ends with the
   * default percentage and false.
   */
  private boolean checkTxtSurcExp() {
    boolean nilaisurc = true;
    boolean validate = true;

    String errMsg = null;

    txtSurcExp.setSelectionEnd(0);

    if (txtSurcExp.getText().isEmpty() || txtSurcExp.getText().equals(String.valueOf(decimalSeparator))) {
      txtSurcExp.setText("0");
    } else {
      if (txtSurcExp.getText().startsWith(String.valueOf(decimalSeparator))) {
        txtSurcExp.setText("0".concat(txtSurcExp.getText()));
      } else if (txtSurcExp.getText().endsWith(String.valueOf(decimalSeparator))) {
        txtSurcExp.setText(txtSurcExp.getText().concat("0"));
      }
    }

    if (!txtSurcExp.getText().contains("%")) {
      // Checked only when no % is present, as is the case while the field has focus.
      if (UHelp.parseBigDecimal(getSurcExpFromtxtSurcExp()).compareTo(new BigDecimal(100)) > 0) {
        errMsg = "Nilai Surcharge tidak boleh lebih dari 100%";
        new DlgError(errMsg);
        calcSurcharge(false);
        nilaisurc = true;
        validate = false;
      }
    }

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

    // Creates the payment screen components, lays them out and wires their listeners.
    private void initComponents() {

        jLabel10 = new JLabel();
        btnF5 = new JButton();
        jLabel26 = new JLabel();
        lblCC = new JLabel();
        jLabel33 = new JLabel();
        lblDC = new JLabel();
        jLabel34 = new JLabel();
        lblVoucher = new JLabel();
        jLabel35 = new JLabel();
        lblCash = new JLabel();
        pnlCaraByr = new JPanel();
        txtNominal = new BPosTxtField();
        jPanel3 = new JPanel();
        pnlCash = new JPanel();
        jLabel6 = new JLabel();
        txtPayment = new BPosTxtField();
        pnlAddCash = new JPanel();
        pnlDC = new JPanel();
        pnlAddDC = new JPanel();
        pnlCC = new JPanel();
        jLabel24 = new JLabel();
        jCboPmtd = new JCboPmtd();
        lblTrackNo = new JLabel();
        txtNominal1 = new BPosTxtField();
        jLabel31 = new JLabel();
        jLabel30 = new JLabel();
        txtSurcExp = new BPosTxtField();
        txtSurcAmt = new BPosTxtField();
        txtRcvAmt1 = new BPosTxtField();
        jLabel29 = new JLabel();
        txtCardNote1 = new BPosTxtField();
        pnlAddCC = new JPanel();
        txtTrackNo = new BPosTxtField();
        jLabel32 = new JLabel();
        pnlVoucher = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtVoucherNo = new BPosTxtField();
        txtVoucherAmt = new BPosTxtField();
        txtVoucherNote = new BPosTxtField();
        pnlAddCash1 = new JPanel();
        btnAdd = new BPosBtn();
        btnDebet = new BPosBtn();
        btnCredit = new BPosBtn();
        pnlEmoney = new JPanel();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        lblSave = new JLabel();
        jLabel13 = new JLabel();
        btnVoucher = new BPosBtn();
        jPanel6 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblTotal = new JdbLabel();
        lblTerbilang = new JdbLabel();
        jPanel7 = new JPanel();
        pnlMainGroup = new JPanel();
        jPanel4 = new JPanel();
        btnTunai = new BPosBtn();
        btnCard = new BPosBtn();
        btnEmoney = new BPosBtn();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblSaleD = new BPosTbl();
        jPanel5 = new JPanel();
        btnDelete = new BPosBtn();
        btnEdit = new BPosBtn();
        jPanel10 = new JPanel();
        jLabel2 = new JLabel();
        lblTunai = new JdbLabel();
        jLabel7 = new JLabel();
        lblKembali = new JdbLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        jLabel10.setText("[F1]");

        btnF5.setBackground(new java.awt.Color(255, 255, 255));
        btnF5.setText("DEPOSIT [F5]");
        btnF5.setMargin(new java.awt.Insets(3, 3, 3, 3));
        // F5 swipes pnlMainGroup to the "dp" card.
        btnF5.addActionListener(this::btnF5ActionPerformed);

        jLabel26.setBackground(new java.awt.Color(255, 255, 255));
        jLabel26.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Credit Card :");
        jLabel26.setOpaque(true);

        lblCC.setBackground(new java.awt.Color(255, 255, 255));
        lblCC.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblCC.setText("0");
        lblCC.setOpaque(true);

        jLabel33.setBackground(new java.awt.Color(255, 255, 255));
        jLabel33.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Debit Card :");
        jLabel33.setOpaque(true);

        lblDC.setBackground(new java.awt.Color(255, 255, 255));
        lblDC.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblDC.setHorizontalAlignment(SwingConstants.LEFT);
        lblDC.setText("0");
        lblDC.setOpaque(true);

        jLabel34.setBackground(new java.awt.Color(255, 255, 255));
        jLabel34.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel34.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel34.setText("Voucher :");
        jLabel34.setOpaque(true);

        lblVoucher.setBackground(new java.awt.Color(255, 255, 255));
        lblVoucher.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblVoucher.setHorizontalAlignment(SwingConstants.LEFT);
        lblVoucher.setText("0");
        lblVoucher.setOpaque(true);

        jLabel35.setBackground(new java.awt.Color(255, 255, 255));
        jLabel35.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel35.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel35.setText("Tunai :");
        jLabel35.setOpaque(true);

        lblCash.setBackground(new java.awt.Color(255, 255, 255));
        lblCash.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblCash.setHorizontalAlignment(SwingConstants.LEFT);
        lblCash.setText("0");
        lblCash.setOpaque(true);

        // initLayout replaces this GroupLayout with a TableLayout.
        pnlCaraByr.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout pnlCaraByrLayout = new GroupLayout(pnlCaraByr);
        pnlCaraByr.setLayout(pnlCaraByrLayout);
        pnlCaraByrLayout.setHorizontalGroup(
                pnlCaraByrLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 794, Short.MAX_VALUE)
        );
        pnlCaraByrLayout.setVerticalGroup(
                pnlCaraByrLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 320, Short.MAX_VALUE)
        );

        txtNominal.setBackground(new java.awt.Color(238, 238, 238));
        txtNominal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtNominal.setPreferredSize(new Dimension(170, 32));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 158, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 59, Short.MAX_VALUE)
        );

        pnlCash.setBackground(new java.awt.Color(255, 255, 255));
        pnlCash.setPreferredSize(new Dimension(837, 220));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel6.setText("TUNAI:");

        txtPayment.setBackground(new java.awt.Color(238, 238, 238));
        txtPayment.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPayment.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPayment.setPreferredSize(new Dimension(255, 32));
        // Gaining focus selects the whole amount and losing it reformats the text. Enter adds the
        // row through btnAdd, typed keys are filtered to numbers, and the text is reformatted
        // after each key.
        txtPayment.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPaymentFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtPaymentFocusLost(evt);
            }
        });
        txtPayment.addActionListener(this::txtPaymentActionPerformed);
        txtPayment.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPaymentKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtPaymentKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtPaymentKeyTyped(evt);
            }
        });

        pnlAddCash.setBackground(new java.awt.Color(255, 255, 255));
        pnlAddCash.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCashLayout = new GroupLayout(pnlAddCash);
        pnlAddCash.setLayout(pnlAddCashLayout);
        pnlAddCashLayout.setHorizontalGroup(
                pnlAddCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCashLayout.setVerticalGroup(
                pnlAddCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlCashLayout = new GroupLayout(pnlCash);
        pnlCash.setLayout(pnlCashLayout);
        pnlCashLayout.setHorizontalGroup(
                pnlCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCashLayout.createSequentialGroup()
                                .addGap(40, 40, 40)
                                .addComponent(jLabel6)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(471, Short.MAX_VALUE))
                        .addGroup(Alignment.TRAILING, pnlCashLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(pnlAddCash, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(36, 36, 36))
        );
        pnlCashLayout.setVerticalGroup(
                pnlCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCashLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCashLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel6)
                                        .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED, 118, Short.MAX_VALUE)
                                .addComponent(pnlAddCash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        pnlDC.setBackground(new java.awt.Color(255, 255, 255));
        pnlDC.setPreferredSize(new Dimension(837, 220));

        pnlAddDC.setBackground(new java.awt.Color(255, 255, 255));
        pnlAddDC.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddDCLayout = new GroupLayout(pnlAddDC);
        pnlAddDC.setLayout(pnlAddDCLayout);
        pnlAddDCLayout.setHorizontalGroup(
                pnlAddDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddDCLayout.setVerticalGroup(
                pnlAddDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlDCLayout = new GroupLayout(pnlDC);
        pnlDC.setLayout(pnlDCLayout);
        pnlDCLayout.setHorizontalGroup(
                pnlDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlDCLayout.createSequentialGroup()
                                .addContainerGap(651, Short.MAX_VALUE)
                                .addComponent(pnlAddDC, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(36, 36, 36))
        );
        pnlDCLayout.setVerticalGroup(
                pnlDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlDCLayout.createSequentialGroup()
                                .addContainerGap(162, Short.MAX_VALUE)
                                .addComponent(pnlAddDC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        pnlCC.setBackground(new java.awt.Color(255, 255, 255));
        pnlCC.setPreferredSize(new Dimension(837, 220));

        jLabel24.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("CARA BAYAR :");

        jCboPmtd.setBackground(new java.awt.Color(238, 238, 238));
        jCboPmtd.setPreferredSize(new Dimension(255, 32));
        // Choosing another method recomputes the amounts and resets the surcharge field to that
        // method's default.
        jCboPmtd.addItemListener(this::jCboPmtdItemStateChanged);
        // Enter here arms allowlostfocus, which txtTrackNoFocusLost reads.
        jCboPmtd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jCboPmtdKeyPressed(evt);
            }
        });

        lblTrackNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTrackNo.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTrackNo.setText("TRACK NO :");

        txtNominal1.setBackground(new java.awt.Color(238, 238, 238));
        txtNominal1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtNominal1.setPreferredSize(new Dimension(255, 32));
        // The nominal recomputes surcharge and total on each key release and again on focus loss,
        // keeping the cashier's surcharge percentage.
        txtNominal1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNominal1FocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtNominal1FocusLost(evt);
            }
        });
        txtNominal1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtNominal1KeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtNominal1KeyTyped(evt);
            }
        });

        jLabel31.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel31.setText("TOTAL :");

        jLabel30.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel30.setText("SURCHARGE :");

        txtSurcExp.setBackground(new java.awt.Color(238, 238, 238));
        txtSurcExp.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts disabled; setForm enables it only for users holding the SURC right on
        // PnlPOSStandard.OBJID.
        txtSurcExp.setEnabled(false);
        txtSurcExp.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtSurcExp.setPreferredSize(new Dimension(170, 32));
        txtSurcExp.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSurcExpFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtSurcExpFocusLost(evt);
            }
        });
        txtSurcExp.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSurcExpKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtSurcExpKeyTyped(evt);
            }
        });

        txtSurcAmt.setBackground(new java.awt.Color(238, 238, 238));
        txtSurcAmt.setHorizontalAlignment(SwingConstants.RIGHT);
        // calcSurcharge computes the surcharge amount and the total, so the cashier can't edit
        // them.
        txtSurcAmt.setEnabled(false);
        txtSurcAmt.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtSurcAmt.setPreferredSize(new Dimension(170, 32));

        txtRcvAmt1.setBackground(new java.awt.Color(238, 238, 238));
        txtRcvAmt1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtRcvAmt1.setEnabled(false);
        txtRcvAmt1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtRcvAmt1.setPreferredSize(new Dimension(255, 32));
        txtRcvAmt1.addActionListener(this::txtRcvAmt1ActionPerformed);

        jLabel29.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel29.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel29.setText("KETERANGAN :");

        txtCardNote1.setBackground(new java.awt.Color(238, 238, 238));
        txtCardNote1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCardNote1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtCardNote1.setPreferredSize(new Dimension(255, 32));
        txtCardNote1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCardNote1FocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtCardNote1FocusLost(evt);
            }
        });
        // Enter in the note field adds the card row.
        txtCardNote1.addActionListener(this::txtCardNote1ActionPerformed);

        pnlAddCC.setBackground(new java.awt.Color(255, 255, 255));
        pnlAddCC.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCCLayout = new GroupLayout(pnlAddCC);
        pnlAddCC.setLayout(pnlAddCCLayout);
        pnlAddCCLayout.setHorizontalGroup(
                pnlAddCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCCLayout.setVerticalGroup(
                pnlAddCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        txtTrackNo.setBackground(new java.awt.Color(238, 238, 238));
        txtTrackNo.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTrackNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtTrackNo.setPreferredSize(new Dimension(255, 32));
        txtTrackNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtTrackNoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtTrackNoFocusLost(evt);
            }
        });
        txtTrackNo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtTrackNoKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtTrackNoKeyTyped(evt);
            }
        });

        jLabel32.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel32.setText("NOMINAL :");

        GroupLayout pnlCCLayout = new GroupLayout(pnlCC);
        pnlCC.setLayout(pnlCCLayout);
        pnlCCLayout.setHorizontalGroup(
                pnlCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCCLayout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(jCboPmtd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(29, 29, 29)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(jLabel31, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel30, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(lblTrackNo, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                                                        .addComponent(jLabel32, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtNominal1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(txtTrackNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addPreferredGap(ComponentPlacement.UNRELATED, 12, Short.MAX_VALUE)
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(Alignment.TRAILING, pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                .addGroup(pnlCCLayout.createSequentialGroup()
                                                        .addComponent(txtSurcExp, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(txtSurcAmt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addComponent(txtRcvAmt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtCardNote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(pnlAddCC, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(37, Short.MAX_VALUE))
        );
        pnlCCLayout.setVerticalGroup(
                pnlCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCCLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel24, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                                        .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel30)
                                                .addComponent(txtSurcExp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtSurcAmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jCboPmtd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel31)
                                                        .addComponent(txtRcvAmt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel29)
                                                        .addComponent(txtCardNote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
                                                .addComponent(pnlAddCC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap())
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtTrackNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblTrackNo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtNominal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        pnlVoucher.setBackground(new java.awt.Color(255, 255, 255));
        pnlVoucher.setPreferredSize(new Dimension(837, 220));

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setText("KODE:");

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setText("NOMINAL:");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel5.setText("KETERANGAN:");

        txtVoucherNo.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherNo.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtVoucherNo.setPreferredSize(new Dimension(19, 32));
        txtVoucherNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherNoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtVoucherNoFocusLost(evt);
            }
        });
        txtVoucherNo.addActionListener(this::txtVoucherNoActionPerformed);

        txtVoucherAmt.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherAmt.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherAmt.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtVoucherAmt.setPreferredSize(new Dimension(19, 32));
        txtVoucherAmt.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherAmtFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtVoucherAmtFocusLost(evt);
            }
        });
        txtVoucherAmt.addActionListener(this::txtVoucherAmtActionPerformed);
        txtVoucherAmt.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtVoucherAmtKeyTyped(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtVoucherAmtKeyReleased(evt);
            }
        });

        txtVoucherNote.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherNote.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherNote.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtVoucherNote.setPreferredSize(new Dimension(19, 32));
        txtVoucherNote.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherNoteFocusGained(evt);
            }
        });
        txtVoucherNote.addActionListener(this::txtVoucherNoteActionPerformed);

        pnlAddCash1.setBackground(new java.awt.Color(255, 255, 255));
        pnlAddCash1.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCash1Layout = new GroupLayout(pnlAddCash1);
        pnlAddCash1.setLayout(pnlAddCash1Layout);
        pnlAddCash1Layout.setHorizontalGroup(
                pnlAddCash1Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCash1Layout.setVerticalGroup(
                pnlAddCash1Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlVoucherLayout = new GroupLayout(pnlVoucher);
        pnlVoucher.setLayout(pnlVoucherLayout);
        pnlVoucherLayout.setHorizontalGroup(
                pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, pnlVoucherLayout.createSequentialGroup()
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.TRAILING)
                                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(pnlAddCash1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                                .addGap(40, 40, 40)
                                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel3, Alignment.TRAILING)
                                                        .addComponent(jLabel4, Alignment.TRAILING))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtVoucherNo, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                                                        .addComponent(txtVoucherAmt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(18, 27, Short.MAX_VALUE)
                                                .addComponent(jLabel5)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(txtVoucherNote, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)))
                                .addGap(36, 36, 36))
        );
        pnlVoucherLayout.setVerticalGroup(
                pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(txtVoucherNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel5))
                                        .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel3)
                                                .addComponent(txtVoucherNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(12, 12, 12)
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtVoucherAmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4))
                                .addPreferredGap(ComponentPlacement.RELATED, 74, Short.MAX_VALUE)
                                .addComponent(pnlAddCash1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        btnAdd.setForeground(new java.awt.Color(255, 255, 255));
        btnAdd.setText("ADD (F9)");
        btnAdd.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnAdd.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnAdd.setPreferredSize(new Dimension(140, 35));
        btnAdd.setPressedColor(new java.awt.Color(51, 51, 51));
        btnAdd.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnAdd.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnAdd.setRoundedCorner(true);
        btnAdd.setTxtColorClicked(Color.white);
        btnAdd.setTxtColorStart(Color.white);
        btnAdd.addActionListener(this::btnAddActionPerformed);

        btnDebet.setBackground(new java.awt.Color(166, 166, 166));
        btnDebet.setForeground(new java.awt.Color(51, 51, 51));
        btnDebet.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/debet.png"))); // NOI18N
        btnDebet.setText("<html>DEBET (F2)<br>on going</html>");
        btnDebet.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnDebet.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnDebet.setHorizontalAlignment(SwingConstants.LEFT);
        btnDebet.setPreferredSize(new Dimension(175, 55));
        btnDebet.setPressedColor(new java.awt.Color(51, 51, 51));
        btnDebet.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnDebet.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnDebet.setRoundedCorner(false);
        btnDebet.addActionListener(this::btnDebetActionPerformed);

        btnCredit.setBackground(new java.awt.Color(166, 166, 166));
        btnCredit.setForeground(new java.awt.Color(51, 51, 51));
        btnCredit.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/credit-card.png"))); // NOI18N
        btnCredit.setText("<html>CREDIT (F3)<br>on going</html>");
        btnCredit.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnCredit.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCredit.setHorizontalAlignment(SwingConstants.LEFT);
        btnCredit.setPreferredSize(new Dimension(175, 55));
        btnCredit.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCredit.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCredit.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCredit.setRoundedCorner(false);
        btnCredit.addActionListener(this::btnCreditActionPerformed);

        pnlEmoney.setBackground(new java.awt.Color(255, 255, 255));
        pnlEmoney.setPreferredSize(new Dimension(837, 220));

        jLabel9.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle 24x24.png"))); // NOI18N

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        jLabel11.setText("Pembayaran GoPay telah diterima.");

        lblSave.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        lblSave.setText("SAVE (F12)");

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        jLabel13.setText("untuk melanjutkan.");

        GroupLayout pnlEmoneyLayout = new GroupLayout(pnlEmoney);
        pnlEmoney.setLayout(pnlEmoneyLayout);
        pnlEmoneyLayout.setHorizontalGroup(
                pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                .addGap(235, 235, 235)
                                .addComponent(jLabel9)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                                .addComponent(lblSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(2, 2, 2)
                                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jLabel11))
                                .addContainerGap(294, Short.MAX_VALUE))
        );
        pnlEmoneyLayout.setVerticalGroup(
                pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                .addGap(74, 74, 74)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel11)
                                        .addComponent(jLabel9))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblSave)
                                        .addComponent(jLabel13))
                                .addContainerGap(87, Short.MAX_VALUE))
        );

        btnVoucher.setBackground(new java.awt.Color(166, 166, 166));
        btnVoucher.setForeground(new java.awt.Color(51, 51, 51));
        btnVoucher.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/voucher.png"))); // NOI18N
        btnVoucher.setText("<html>VOUCHER (F3)<br>coming soon</html>");
        btnVoucher.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnVoucher.setEnabled(false);
        btnVoucher.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnVoucher.setHorizontalAlignment(SwingConstants.LEFT);
        btnVoucher.setPreferredSize(new Dimension(175, 55));
        btnVoucher.setPressedColor(new java.awt.Color(51, 51, 51));
        btnVoucher.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnVoucher.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnVoucher.setRoundedCorner(false);
        btnVoucher.addActionListener(this::btnVoucherActionPerformed);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            // Each activation puts focus on the cash field with its text selected, and closing
            // clears all inputs.
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(192, 0, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("TOTAL :");

        lblTotal.setForeground(new java.awt.Color(192, 0, 15));
        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text until initTrans binds these labels to the sale master.
        lblTotal.setText("9,999,999");
        lblTotal.setVerticalAlignment(SwingConstants.TOP);
        lblTotal.setFont(new java.awt.Font("Dialog", 1, 60)); // NOI18N

        lblTerbilang.setForeground(new java.awt.Color(192, 0, 15));
        lblTerbilang.setText("<html><i>Sembilan Ratus Sembilan Puluh Sembilan Ribu Sembilan Ratus Sembilan Puluh Sembilan</i></html>");
        lblTerbilang.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTerbilang.setHorizontalTextPosition(SwingConstants.LEFT);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(lblTerbilang, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                                .addComponent(lblTerbilang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));
        jPanel7.setBorder(BorderFactory.createLineBorder(new java.awt.Color(190, 190, 190)));
        jPanel7.setPreferredSize(new Dimension(1014, 220));

        pnlMainGroup.setBackground(new java.awt.Color(255, 255, 255));
        pnlMainGroup.setMinimumSize(new Dimension(628, 216));
        pnlMainGroup.setPreferredSize(new Dimension(380, 410));

        // initCardLayout replaces this GroupLayout with the card layout.
        GroupLayout pnlMainGroupLayout = new GroupLayout(pnlMainGroup);
        pnlMainGroup.setLayout(pnlMainGroupLayout);
        pnlMainGroupLayout.setHorizontalGroup(
                pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlMainGroupLayout.setVerticalGroup(
                pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 220, Short.MAX_VALUE)
        );

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        // Three rows, one for each of the three method buttons added below.
        jPanel4.setLayout(new GridLayout(3, 0));

        btnTunai.setBackground(new java.awt.Color(166, 166, 166));
        btnTunai.setForeground(new java.awt.Color(51, 51, 51));
        btnTunai.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cash-multiple.png"))); // NOI18N
        btnTunai.setText("TUNAI (F1)");
        btnTunai.setToolTipText("");
        btnTunai.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnTunai.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnTunai.setHorizontalAlignment(SwingConstants.LEFT);
        btnTunai.setPreferredSize(new Dimension(175, 55));
        btnTunai.setPressedColor(new java.awt.Color(51, 51, 51));
        btnTunai.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnTunai.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnTunai.setRoundedCorner(false);
        btnTunai.addActionListener(this::btnTunaiActionPerformed);
        jPanel4.add(btnTunai);

        btnCard.setBackground(new java.awt.Color(166, 166, 166));
        btnCard.setForeground(new java.awt.Color(51, 51, 51));
        btnCard.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/credit-card.png"))); // NOI18N
        btnCard.setText("<html>CARD (F2)</html>");
        btnCard.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnCard.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCard.setHorizontalAlignment(SwingConstants.LEFT);
        btnCard.setPreferredSize(new Dimension(175, 55));
        btnCard.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCard.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCard.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCard.setRoundedCorner(false);
        btnCard.addActionListener(this::btnCardActionPerformed);
        jPanel4.add(btnCard);

        btnEmoney.setBackground(new java.awt.Color(166, 166, 166));
        btnEmoney.setForeground(new java.awt.Color(51, 51, 51));
        btnEmoney.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/wallet.png"))); // NOI18N
        btnEmoney.setText("<html>QRIS (F4)<br>coming soon</html>");
        btnEmoney.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnEmoney.setEnabled(false);
        btnEmoney.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnEmoney.setHorizontalAlignment(SwingConstants.LEFT);
        btnEmoney.setPreferredSize(new Dimension(175, 55));
        btnEmoney.setPressedColor(new java.awt.Color(51, 51, 51));
        btnEmoney.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnEmoney.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnEmoney.setRoundedCorner(false);
        btnEmoney.addActionListener(this::btnEmoneyActionPerformed);
        jPanel4.add(btnEmoney);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(pnlMainGroup, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlMainGroup, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jtblSaleD.setAutoResizeMode(BPosTbl.AUTO_RESIZE_ALL_COLUMNS);
        // The table itself can neither delete nor append rows. Rows change only through
        // saveToTable and deleteValueTable, which also keep the master totals in step.
        jtblSaleD.setEnableDeleteAction(false);
        jtblSaleD.setEnabledAppendRow(false);
        jtblSaleD.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        jtblSaleD.setHeaderBackground(new java.awt.Color(192, 0, 15));
        jtblSaleD.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jtblSaleD.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        jtblSaleD.setHeaderHeight(30);

        jtblSaleD.setHeightHeader(40);
        jtblSaleD.setPopupMenuEnabled(false);
        jtblSaleD.setRowHeaderVisible(false);
        jtblSaleD.setRowHeight(30);
        jtblSaleD.setSelectionBackground(new java.awt.Color(214, 214, 214));
        jtblSaleD.setSelectionForeground(new java.awt.Color(192, 0, 15));
        jtblSaleD.setShowHorizontalLines(false);
        jtblSaleD.customHeader();
        // Enter edits the selected row, F2 opens the card panel and F8 deletes.
        jtblSaleD.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtblSaleDKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                jtblSaleDKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jtblSaleD);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));

        btnDelete.setText("DELETE (F8)");
        btnDelete.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnDelete.setPreferredSize(new Dimension(34, 35));
        btnDelete.setPressedColor(new java.awt.Color(51, 51, 51));
        btnDelete.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnDelete.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnDelete.setRoundedCorner(true);
        btnDelete.addActionListener(this::btnDeleteActionPerformed);

        btnEdit.setText("EDIT (F7)");
        btnEdit.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnEdit.setPreferredSize(new Dimension(34, 35));
        btnEdit.setPressedColor(new java.awt.Color(51, 51, 51));
        btnEdit.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnEdit.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnEdit.setRoundedCorner(true);
        btnEdit.addActionListener(this::btnEditActionPerformed);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel10.setBackground(new java.awt.Color(255, 255, 255));

        jLabel2.setFont(new java.awt.Font("Dialog", 1, 22)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("PEMBAYARAN :");

        lblTunai.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTunai.setText("9,999,999");
        lblTunai.setFont(new java.awt.Font("Dialog", 1, 46)); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(192, 0, 15));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("KEMBALI :");

        lblKembali.setForeground(new java.awt.Color(192, 0, 15));
        lblKembali.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKembali.setText("9,999,999");
        lblKembali.setFont(new java.awt.Font("Dialog", 1, 46)); // NOI18N

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnSave.setPreferredSize(new Dimension(34, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(this::btnSaveActionPerformed);

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCancel.setPreferredSize(new Dimension(34, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(this::btnCancelActionPerformed);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblTunai, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jSeparator2)
                                        .addComponent(jSeparator1)
                                        .addComponent(lblKembali, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel10Layout.createSequentialGroup()
                                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jLabel7))
                                                .addContainerGap())
                                        .addGroup(jPanel10Layout.createSequentialGroup()
                                                .addGap(0, 76, Short.MAX_VALUE)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))))
        );
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(lblTunai, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel7)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(lblKembali, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(20, 20, 20)
                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 16, Short.MAX_VALUE))
                                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 1017, Short.MAX_VALUE)
                                        .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(25, 25, 25))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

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
     * Adds a method label and its amount label as the next pnlCaraByr row; a label already in
     * elements, compared by identity, is not added twice. With two labels placed, the next pair
     * goes to row 3.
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
    /**
     * After the delete, the card input's amounts are recomputed with the method's default
     * surcharge.
     */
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
     * Enter loads the selected payment row into the matching input card for editing. The panel is
     * shown first, because showPnlTUNAI clears the cash field and both panel switches clear
     * editData. The values and the edit state are set after it.
     */
    private void jtblSaleDKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                DataSet ds = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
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
                        // Set again after showPnlCC, because its setPnlSetting moves the combo box
                        // to the first entry.
                        jCboPmtd.setKeyValue(ds.getLong("pmtd_id"));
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
                // doF2Event is false only while this showPnlCC call runs.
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
    /**
     * Moves focus to the table and selects column 0 of the current row, ready for Enter to edit
     * it.
     */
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
    /**
     * Recomputes with the cashier's surcharge, then reformats the nominal and drops the selection.
     */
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
    /**
     * The % sign is removed while the field has focus, and checkTxtSurcExp adds it back when focus
     * leaves.
     */
    private void txtSurcExpFocusGained(FocusEvent evt) {
        txtSurcExp.setText(getSurcExpFromtxtSurcExp());
        txtSurcExp.selectAll();
    }
    /**
     * Skipped while saveToTable runs the same check itself.
     */
    private void txtSurcExpFocusLost(FocusEvent evt) {
        if (isCheckTxtSurcExpFocusLost) {
            checkTxtSurcExp();
        }
    }
    private void txtCardNote1FocusLost(FocusEvent evt) {
        txtCardNote1.setSelectionEnd(0);
    }
    /**
     * Runs on every key release, so the total follows the nominal as it is typed.
     */
    private void txtNominal1KeyReleased(KeyEvent evt) {
        calcSurcharge(true);
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal1, false, true);
    }
    private void txtPaymentKeyReleased(KeyEvent evt) {
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtPayment, false, true);
    }
    /**
     * Enter adds the cash row through btnAdd.
     */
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
    /**
     * After Enter in the method combo box, the next focus loss here sends focus back to this
     * field. The flag is reset on every loss, so only that one loss is undone.
     */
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
    /**
     * Passes 3 where the other numeric fields pass null.
     */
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
     * A Swing component has only one parent, so adding btnAdd here takes it out of the other
     * card's panel.
     */
    private void addBtnPnl(JPanel pnl) {
        pnl.setLayout(new BorderLayout());
        pnl.add(btnAdd);
    }
    /**
     * Swipes to the cash card and focuses the cash field when the swipe finishes. It clears the
     * cash field and resets editData, so callers that load a row must fill the field afterwards.
     */
    private void showPnlTUNAI(){
        cardLayout.swipe(pnlMainGroup, "tunai", JBCardLayout.SwipeDirection.FORWARD , ()->{
            txtPayment.requestFocus();
            txtPayment.requestFocusInWindow();
        });
        clearCash();
        addBtnPnl(pnlAddCash);
        currentPanel = pnlCash;
        editData = false;
        updateBtnColor(btnTunai);
    }
    /**
     * Reloads the branch's payment methods; with none, it shows a message and returns to cash.
     * Card fields are cleared only when arriving from the cash card, so reopening the card panel
     * keeps its input. isLoad is passed on to setPnlSetting.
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
     * Reloads the combo box and fills the nominal. With isLoad it takes the current payment row's
     * amount minus surcharge, so rcvamt 102,000 with surcamt 2,000 gives 100,000. Otherwise it
     * takes the shortfall, totchgamt negated, so -75,000 gives 75,000. The first method is then
     * selected when the list has rows, and the amounts are recomputed for it.
     */
    public void setPnlSetting(boolean isLoad) {
        jCboPmtd.Load();
        if(isLoad) {
            DataSet dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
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
        if (!BHelp.isNullOrZero(jCboPmtd.getKeyValue())) {
            calcSurcharge(false);
        }
    }
    /**
     * Swipes to the card named "dp" with an empty callback.
     */
    private void actionF5Performed() {
        cardLayout.swipe(pnlMainGroup, "dp", JBCardLayout.SwipeDirection.FORWARD , ()->{});
    }
    /**
     * Refuses a save when the other-method nominals exceed the sale total: total 100 with 120 in
     * other methods fails, and exactly 100 passes.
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
     * Commits the input on the showing card as a SALECRCV row and updates the master totals. It
     * resets isPaymentNotEligable, then sets it again when the input is refused or a row over the
     * limit is removed; the save paths check it right after calling here.
     */
    private void saveToTable() {
        isPaymentNotEligable = false;
        boolean isAdded = false;
        boolean isDeleted = false;
        // The edited row is removed first so the re-entered values replace it. checkPromo is off
        // so the delete skips the extra promotion refresh.
        if (editData) {
            setCheckPromo(false);
            isDeleted = true;
            deleteValueTable(rowEdit);
            setCheckPromo(true);
            txtPayment.requestFocus();
        }
        DataSet dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
        DataSet dsMaster = saleTrans.getDataSetMaster();
        editData = false;
        if (currentPanel == pnlCash) {
            // With an empty field and no rows yet, a cash row of 0 is still added.
            if (txtPayment.getText().isEmpty() && dsBayar.isEmpty()) {
                txtPayment.setText("0");
            }
            // Only one cash row is kept: an existing one is deleted before the new amount is
            // added. Entering 50 and then 80 leaves one row of 80 and totrcvamt at 80.
            if (!txtPayment.getText().isEmpty() && !dsBayar.isEmpty()) {
                DataRow lookupRow = new DataRow(dsBayar, "pmtd_idx");
                lookupRow.setInt("pmtd_idx", 0);
                if (dsBayar.locate(lookupRow, Locate.FIRST)) {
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
            // A row is added only when the field has text and no row with the cash method's index
            // remains.
            if (!txtPayment.getText().isEmpty() && !validateSameType(row)) {            
                row.setBigDecimal("rcvamt",UHelp.parseBigDecimal(txtPayment.getText()));   
                row.setBigDecimal("surcamt", BigDecimal.ZERO);
                row.setBigDecimal("mdramt", BigDecimal.ZERO);
                
                dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").add(row.getBigDecimal("rcvamt")));
                dsBayar.addRow(row);
                isAdded = true;
                LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.newpayment"), typeTrxLog, row);
            }
            clearCash(); 
            btnSave.requestFocus();
            // When validateMaxCaraBayar returns true, the last row is removed again and the
            // payment is marked not eligible.
            if (validateMaxCaraBayar()) {
                isPaymentNotEligable = true;                
                setCheckPromo(false);
                isDeleted = true;
                dsBayar.goToRow(dsBayar.getRowCount() - 1);
                deleteValueTable(dsBayar.getRowCount() - 1);
                setCheckPromo(true);
            } else {
                isPaymentNotEligable = false;
            }
        } else if (currentPanel == pnlCC) {
            if (UHelp.parseBigDecimal(txtRcvAmt1.getText()).compareTo(BigDecimal.ZERO) > 0) {
                // checkTxtSurcExp also runs calcSurcharge(true), so surcAmt and mdrAmt match the
                // input when the row is built.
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
                            // rcvamt stores nominal plus surcharge, while tototheramt grows by the
                            // nominal alone; deleteValueTable reverses this with rcvamt minus
                            // surcamt. A nominal of 100 with a surcharge of 5 gives rcvamt 105 and
                            // raises tototheramt by 100.
                            row.setBigDecimal("rcvamt",UHelp.parseBigDecimal(txtRcvAmt1.getText()));
                            dsMaster.setBigDecimal("tototheramt",
                               dsMaster.getBigDecimal("tototheramt").add(UHelp.parseBigDecimal(txtNominal1.getText())));
                            
                            row.setBigDecimal("surcexp",UHelp.parseBigDecimal(getSurcExpFromtxtSurcExp()));
                            row.setBigDecimal("surcAmt",surcAmt);
                            row.setBigDecimal("mdrexp",UHelp.parseBigDecimal(getMdrExpWithoutPercent()));
                            row.setBigDecimal("mdramt",mdrAmt);
                            dsMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt").add(surcAmt));
                            dsMaster.setBigDecimal("totmdramt", dsMaster.getBigDecimal("totmdramt").add(mdrAmt));
                            dsBayar.addRow(row);
                            isAdded = true;
                            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.newpayment"), typeTrxLog, row);
                        }
                    }                    
                    // After adding, the card fields are cleared, the nominal is refilled with the
                    // new shortfall, and the cash card is shown again.
                    clearCard();                       
                    setPnlSetting(false);
                    showPnlTUNAI();
                    btnSave.requestFocus();
                    if (validateMaxCaraBayar()) {
                        isPaymentNotEligable = true;                
                        setCheckPromo(false);
                        isDeleted = true;
                        dsBayar.goToRow(dsBayar.getRowCount() - 1);
                        deleteValueTable(dsBayar.getRowCount() - 1);
                        setCheckPromo(true);
                    } else {
                        isPaymentNotEligable = false;
                    }                
                } else {
                    // Refused input keeps the card open and marks the payment not eligible.
                    btnAdd.requestFocus();
                    isPaymentNotEligable = true;
                }
            } else {
                // With a zero or empty total no row is built. When no row of this method's index
                // exists and the row count is already over the limit, validateCard runs to show
                // which card field is missing.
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
        // At most 4 payment rows are kept. A fifth row, the last one, is deleted.
        if (dsBayar.getRowCount() > 4) {
            setCheckPromo(false);
            isDeleted = true;
            dsBayar.goToRow(dsBayar.getRowCount() - 1);
            deleteValueTable(dsBayar.getRowCount() - 1);
            setCheckPromo(true);
        } 
        
        dsBayar.goToRow(dsBayar.getRowCount());
        if (isAdded || isDeleted) {
            cekPromo();
        }
        
    }

    /**
     * Removes one payment row and takes its amounts out of the master totals. With a table cell
     * selected, the row at the given index is removed when it is a cash or card row; without a
     * selection, only a cash row at the cursor is removed. Each delete is logged with a copy of
     * the row, and the card nominal is reset to the new shortfall (in the selected-row branch only
     * when no edit is in progress).
     */
    private void deleteValueTable(int row) {
        DataSet dsBayar, dsMaster;
        dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);
        dsMaster = saleTrans.getDataSetMaster();
        boolean isDelete = false;

        if (jtblSaleD.getSelectedColumn() != -1 && jtblSaleD.getSelectedRow() != -1) {

            dsBayar.goToRow(row);
            DataRow drValue = new DataRow(dsBayar);
            // The copy is logged, so the log shows the row as it was before deletion.
            dsBayar.copyTo(drValue);
            if (!dsBayar.isNull("pmtd_idx")) {
                drValue.setInt("pmtd_idx", dsBayar.getInt("pmtd_idx"));
            }
            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.delpayment"), typeTrxLog, drValue);

            // A cash row lowers totrcvamt by its rcvamt.
            if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
                dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").subtract(dsBayar.getBigDecimal("rcvamt")));
                dsBayar.deleteRow();
                isDelete = true;
                if (!editData) {
                    setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
                }
                txtPayment.requestFocus();
            } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 99) {
                // The card branch reads its amounts from the table's selected row and moves there
                // again after the move to row.
                dsBayar.goToRow(jtblSaleD.getSelectedRow());
                // This row's rcvamt includes its surcharge, so only the net part leaves
                // tototheramt. With rcvamt 105, surcamt 5 and mdramt 2, tototheramt drops by 100,
                // totsurcamt drops by 5 and totmdramt drops by 2.
                dsMaster.setBigDecimal("tototheramt", dsMaster.getBigDecimal("tototheramt").subtract(dsBayar.getBigDecimal("rcvamt")).add(dsBayar.getBigDecimal("surcamt")));
                dsMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt").subtract(dsBayar.getBigDecimal("surcamt")));
                dsMaster.setBigDecimal("totmdramt", dsMaster.getBigDecimal("totmdramt").subtract(dsBayar.getBigDecimal("mdramt")));
                dsBayar.deleteRow();
                isDelete = true;
                if (!editData) {
                    setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
                }
                jCboPmtd.requestFocus();
            }

        } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
            DataRow drValue = new DataRow(dsBayar);
            dsBayar.copyTo(drValue);
            if (!dsBayar.isNull("pmtd_idx")) {
                drValue.setInt("pmtd_idx", dsBayar.getInt("pmtd_idx"));
            }
            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.delpayment"), typeTrxLog, drValue);

            dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").subtract(dsBayar.getBigDecimal("rcvamt")));
            dsBayar.deleteRow();
            isDelete = true;
            setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
            txtPayment.requestFocus();
        }

        // With a promotion active and checkPromo on, the card nominal is refreshed once more after
        // the promotion step.
        if (isDelete) {
            cekPromo();
            if (PromoCalculator.isActive() && checkPromo) {
                setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Called on dataset navigation. Shows the card that matches the current payment row and fills
     * its fields with the row's values; a card row's method is set only when its pmtd_id is
     * non-zero.
     */
    public void navigated(NavigationEvent ne) {
        DataSet dsBayar;
        dsBayar = saleTrans.getDataSetDetail(SaleTrans.SALECRCV);

        if (dsBayar.getRowCount() > 0) {
            dsBayar.getRow();
            if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
                showPnlTUNAI();
                txtPayment.setText(com.galdenix.beepos.util.UHelp.formatCurrency(dsBayar.getBigDecimal("rcvamt")));
            } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 99) {
                showPnlCC(false);
                if (!BHelp.isNullOrZero(dsBayar.getLong("pmtd_id"))) {
                    jCboPmtd.setKeyValue(dsBayar.getLong("pmtd_id"));
                }
                txtRcvAmt1.setText(UHelp.formatCurrency(dsBayar.getBigDecimal("rcvamt")));
                txtTrackNo.setText(dsBayar.getString("track_no"));
                txtCardNote1.setText(dsBayar.getString("note"));
            }
        }
    }

    /**
     * Puts the hotkey in red italics after the caption. getCustomTextColor2 below uses italics
     * only and serves the red buttons.
     */
    private String getCustomTextColor(String text1, String text2) {

        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    private String getCustomTextColor2(String text1, String text2) {

        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Binds the dialog to a sale form and must run before the dialog is shown, because every save
     * path reads the transactions set here. It rebinds labels and table, returns to the cash card
     * and sets the log category to the POS mode.
     */
    @Override
    public void setForm(PnlPOSStandard parent) {
        this.parent = parent;
        this.saleTrans = parent.getSaletrans();
        this.sotrans = parent.getSotrans();
        this.rcvtrans = parent.getRcvtrans();
        this.decimalSeparator = NumberFormats.getDecimalSeparator();
        this.groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());

        initTrans();
        initTable();
        initCardLayout();

        /**
         * Check Authorization untuk data-data sensitive
         */
        txtSurcExp.setEnabled(BAuthMgr.getDefault().getAuth(PnlPOSStandard.OBJID, "SURC"));

        // Overwrites any category given earlier through setTypeTrxLog.
        this.typeTrxLog = parent.getPosMode();
        ScreenManager.setCenter(this);
    }

    @Override
    public void setTypeTrxLog(String type) {
        this.typeTrxLog = type;
    }

    @Override
    public void setPreviousDraft(boolean previousDraft) {
        this.previousDraft = previousDraft;
    }

    /**
     * Tab order inside pnlCC runs combo box, track number, nominal, surcharge, note, skipping the
     * nominal or the surcharge when disabled. Without the SURC right, Tab goes from the nominal
     * straight to the note, and any component not listed leads to the combo box.
     */
    class SaleTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent == jCboPmtd) {
                return txtTrackNo;
            } else if (aComponent == txtTrackNo) {
                if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else {
                    return txtCardNote1;
                }
            } else if (aComponent == txtSurcExp) {
                return txtCardNote1;
            } else if (aComponent == txtNominal1) {
                if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else {
                    return txtCardNote1;
                }
            } else {
                return jCboPmtd;
            }
        }

        /**
         * Shift-Tab walks the same order backwards, and from the combo box it wraps to the note.
         */
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == txtNominal1) {
                return txtTrackNo;
            } else if (aComponent == txtTrackNo) {
                return jCboPmtd;
            } else if (aComponent == jCboPmtd) {
                return txtCardNote1;
            } else if (aComponent == txtCardNote1) {
                if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else {
                    return txtTrackNo;
                }
            } else if (aComponent == txtSurcExp) {
                if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else {
                    return txtTrackNo;
                }
            } else {
                return jCboPmtd;
            }
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return jCboPmtd;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return txtCardNote1;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return jCboPmtd;
        }
    }

    /**
     * Tab order for the voucher fields runs number, amount, note, then back to number.
     */
    class VoucherTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent == txtVoucherNo) {
                return txtVoucherAmt;
            } else if (aComponent == txtVoucherAmt) {
                return txtVoucherNote;
            } else {
                return txtVoucherNo;
            }
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == txtVoucherNote) {
                return txtVoucherAmt;
            } else if (aComponent == txtVoucherAmt) {
                return txtVoucherNo;
            } else {
                return txtVoucherNo;
            }
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return txtVoucherNo;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return txtVoucherNo;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return txtVoucherNo;
        }
    }

    private void initLang() {
    }

    /**
     * Writes the amount as formatted currency; callers pass a shortfall or a row's net amount.
     */
    private void setAutoNominal(JTextField txt, BigDecimal nominal) {
        txt.setText(com.galdenix.beepos.util.UHelp.formatCurrency(nominal));
    }

    /**
     * Loading shows as a busy cursor on the dialog.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * Shows the error in a detail dialog without logging it; print failures use this form.
     */
    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Logs the error as well as showing it; the save paths use this form with their log category.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    //<editor-fold defaultstate="collapsed" desc="RESOURCES">
    public String getResourcesUI(String key) {
        // Message lookups here are scoped to this class, unlike the l.getMessageUI(null, ...)
        // calls in the save paths.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    //</editor-fold>
}
