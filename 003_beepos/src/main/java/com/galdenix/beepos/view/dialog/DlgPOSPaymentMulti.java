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

public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter,
        PropertyChangeListener, NavigationListener, LoadingView {

    final static String OK = "OK";
    String amt;
    POSSaleForm parent = null;
    SaleTrans saleTrans;
    BTextReport btrp;
    BTextReport btrd;
    BTextReport btrbns;
    private Long posses_ID = null;
    GroupLayout groupLayout;
    GroupLayout mainGroupLayout;
    JPanel currentPanel;
    private boolean doF2Event = true;
    JComponent lastComponent = null;
    SaleTraversalPolicy traversalPolicy = new SaleTraversalPolicy();
    VoucherTraversalPolicy vtp = new VoucherTraversalPolicy();
    LocaleInstance l = LocaleInstance.getInstance();
    private final PmtdList pmtdList = PmtdList.getInstance();
    private String surcExp = null;
    private BigDecimal surcAmt = BigDecimal.ZERO;
    private BigDecimal rcvAmt = BigDecimal.ZERO;
    private String mdrExp = null;
    private BigDecimal mdrAmt = BigDecimal.ZERO;
    private final JBCardLayout cardLayout = new JBCardLayout();
    boolean allowlostfocus = true;
    ArrayList<Component> elements = new ArrayList<>();
    private boolean editData = false;
    private int rowEdit;
    private boolean isDispose = false;
    private SOTrans sotrans;
    private RcvTrans rcvtrans;
    /**
     * Both separators are read once, when the dialog is built.
     */
    private char decimalSeparator = NumberFormats.getDecimalSeparator();
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    private boolean alwaysontop;

    public DlgPOSPaymentMulti(POSSaleForm parent) {
        super(ScreenManager.getParent(), "Pembayaran POS");
        initialize(parent);

    }

    /**
     * The form is built before setForm receives the parent, so the components exist by the time
     * the form is set.
     */
    private void initialize(POSSaleForm parent) {
        initForm();
        setForm((PnlPOSStandard) parent);
        setBackground(ComponentResources.DIALOG_BACKGROUND);
    }

    private void initForm() {
        initComponents();
        this.setGlassPane(glassPane);
        initComponentText();
        ScreenManager.setCenter(this);
        initKeyStroke();
        initCardLayout();
        initLayout();

        // Makes pnlCC a focus cycle root, so Tab stays inside the card panel in the order
        // traversalPolicy gives.
        pnlCC.setFocusCycleRoot(true);
        pnlCC.setFocusTraversalPolicy(traversalPolicy);

        elements = new ArrayList<>();

        btnEdit.setVisible(false);
        jCboPmtd.setEnableRightClickEvent(false);

    }

    private void initLayout() {
        // The first array holds column widths and the second row heights, in pixels. The zero-size
        // first and last entries frame the grid: two content columns of 120 and 150 with a 30 gap
        // between them, and four rows of 30.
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
        // A null TransferHandler turns off clipboard paste and drag-and-drop into these fields, so
        // text reaches them only by typing.
        txtPayment.setTransferHandler(null);
        txtSurcExp.setTransferHandler(null);

        lblTrackNo.setText(CustomColor.getCustomTextColorMandatory("TRACK NO", " :"));
    }

    private void initCardLayout() {
        //add cardlayout
        pnlMainGroup.setLayout(cardLayout);
        //add panel
        pnlMainGroup.add("tunai", pnlCash);
        pnlMainGroup.add("cc", pnlCC);
        //swipe to first panel
        cardLayout.swipe(pnlMainGroup, "tunai", JBCardLayout.SwipeDirection.FORWARD);
        addBtnPnl(pnlAddCash);
        currentPanel = pnlCash;
        updateBtnColor(btnTunai);
    }

    /**
     * Only the given button is drawn white; the rest are grey (190,190,190). A button outside this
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

        // The flag is read after saveToTable, so that call decides whether the payment is
        // confirmed.
        if (isPaymentNotEligable) {
            return;
        }
        // OK() runs only when editing the draft is allowed; otherwise this returns silently.
        if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
            this.OK();
        }
    }

    /**
     * Returns TRXWITHOUTDP, TRXWITHDP or BATAL, which are the case labels of the switch in
     * saveSalesOrder. A partner whose term type is "C" (any letter case) never gets a down payment
     * and is never asked. Otherwise a totpayamt of zero or less needs confirmation.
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
                    // Declining the confirmation removes the selected payment row, clears the
                    // amount field, focuses it and returns BATAL, so nothing is saved.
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

    @Override
    public void saveSalesOrder() {
        DataSet dsMaster = saleTrans.getDataSetMaster();

        saveToTable();

        // The flag is read after saveToTable, so that call decides whether saving goes on.
        if (isPaymentNotEligable) {
            return;
        }

        // Without permission to edit the draft, nothing is saved and no message is shown here.
        if (parent.getAccess().isEditDraftAllowed(previousDraft)) {
            switch (validateTransaction(dsMaster)) {
                case TRXWITHDP:
                    doSaveSO();
                    // The down payment receipt is created only after the SO is saved, because it
                    // takes the SO id from sotrans.getLastID(). If SO saving fails, no receipt is
                    // made.
                    if (sotrans.isIsSaved()) {
                        try {
                            rcvtrans.CreateDP(saleTrans, sotrans, sotrans.getLastID(), null);
                            LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster());
                            LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.savespaid"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail());
                            LogHelper.setLogViewPayment(this.getClass(), l.getMessageUI(null, "log.detail.savepayment"), typeTrxLog, rcvtrans, rcvtrans.getDataSetDetail(1));
                            rcvtrans.Save();
                            LogHelper.setLogViewTransactionSummary(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), typeTrxLog, rcvtrans, rcvtrans.getDataSetMaster(), rcvtrans.getDataSetDetail(1));
                            // The SO note is printed only once the receipt has saved as well.
                            if (rcvtrans.isIsSaved()) {
                                this.CetakNotaSO(null, true);
                            }

                        } catch (Exception ex) {
                            Exceptions.printStackTrace(ex);
                            // When the cause carries detail text, that text is shown in place of
                            // the outer exception. Otherwise the outer exception is shown. The
                            // same rule is used in every catch block here.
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
                    // When an existing SO is saved without a down payment, the receipt found for
                    // it is voided with p_dodelete false. This runs only after the SO save has
                    // succeeded.
                    if (sotrans.isEdit() && sotrans.isIsSaved()) {
                        Long rcv_id = Rcv.
                                getInstance().
                                getRcvNo(sotrans.
                                        getLastID()).
                                getLong("id");

                        // A null or zero id means the SO has no receipt, so nothing is voided.
                        if (!BHelp.isNullOrZero(rcv_id)) {
                            RcvTrans rcvtrans = new RcvTrans();
                            try {
                                rcvtrans.LoadID(rcv_id);
                                spRcv_Void sprcv_void = new spRcv_Void();
                                sprcv_void.paramSetString("p_rcvnote", rcvtrans.getDataSetMaster().getString("note"));
                                sprcv_void.paramSetLong("p_rcvid", rcv_id);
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
                    if (sotrans.isIsSaved()) {
                        CetakNotaSO(null, true);
                    }
                    break;
                case BATAL:
                    break;

            }

            // The dialog closes and POSChangeEvent is published only when the SO has saved. After
            // BATAL or a failed save, the dialog stays open.
            if (sotrans.isIsSaved()) {
                this.setVisible(false);
                EventBus.publish(new POSChangeEvent(parent, dsMaster.getBigDecimal("totchgamt"), true));
            }
        }

    }

    private void doSaveSO() {
        try {
            DataSet dsMaster = saleTrans.getDataSetMaster();
            DataSet dsBayar = saleTrans.getDataSetDetail(2);
            DataSet soMaster = sotrans.getDataSetMaster();

            soMaster.setTimestamp("reqdtime", DlgValidateSO.getInstance().getOrderReqDate());
            // With a bill name given, shipaddr and billaddr on the sale master become the name, a
            // space and the mobile number. Without one, the SO master takes both addresses from
            // the sale master.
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
            // The note from DlgValidateSO replaces the sale master note on every save, even when
            // no bill name is set.
            saleTrans.getDataSetMaster().setString("note", DlgValidateSO.getInstance().getKeterangan());

            // check dp amt
            BigDecimal dpamt = new BigDecimal(BigInteger.ZERO);
            for (int i = 0; i < dsBayar.getRowCount(); i++) {
                dsBayar.goToRow(i);
                dpamt = dpamt.add(dsBayar.getBigDecimal("rcvamt").subtract(dsBayar.getBigDecimal("surcamt")));
            }
            if (dpamt.compareTo(dsMaster.getBigDecimal("total")) >= 0) {
                dpamt = dpamt.subtract(dsMaster.getBigDecimal("totchgamt"));
            }
            // The same dpamt goes on both the sale master and the SO master, and is set before
            // ImportSaletoSO and Save run.
            dsMaster.setBigDecimal("dpamt", dpamt);
            soMaster.setBigDecimal("dpamt", dpamt);

            // The surcharge and MDR totals are copied from the sale master to the SO master before
            // the import.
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

    /**
     * These instance constants are compile-time constants, which the string switch in
     * saveSalesOrder needs for its case labels.
     */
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
}
