/*
 * Lets a cashier redeem a customer's loyalty points for items, and browse past redemptions. The
 * entry card and the list card share one container and are swapped by a card layout. The entry
 * card edits a ChgItemTrans master/detail pair. Listeners on its bpid and qtypoin properties and
 * on detail data changes reload the customer header and recompute the ending balance. The list
 * card reads non-voided redemptions into two query datasets shown through static views, and moving
 * in the master view re-queries the detail. Root-pane key bindings route each shortcut by the
 * current card, and init must build components before wiring keys, cards, hints, texts, listeners
 * and access.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.BLHelper;
import com.galdenix.bee.bl.BPAddress;
import com.galdenix.bee.bl.BPList;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.h2func.FC_fredeemlist;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.poin.ChgItem;
import com.galdenix.bee.bl.poin.ChgItemD;
import com.galdenix.bee.bl.poin.ChgItemTrans;
import com.galdenix.bee.bl.poin.RedeemItemList;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.abstraction.TransactionForm;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl2;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JBOSPeriode;
import com.galdenix.beepos.view.component.PikCustPOS;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.lib.data.AccessValidator;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBToolbarMediator;
import com.galdenix.lib.dataswing.listener.PreDeleteRowInterceptor;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the transaction-form actions, accepts picks from the item hint picker, resolves
 * localized strings for its own class and acts as a loading view. getInstance keeps one lazily
 * created instance, but the public constructor can still build more.
 */
public class DlgTukarItem extends JBDialog implements TransactionForm, IntelliHintAccept, ResourceGetter, JBToolbarMediator, LoadingView {
    /**
     * Created on first getInstance call and kept after doCancel disposes the window, so later
     * calls return the same dialog object.
     */
    private static DlgTukarItem singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgTukarItem.class);
    /**
     * Point balance used by calcEndPoint and validate_Data, which subtract the transaction's
     * totalpoin from it; e.g. a balance of 720 with 100 redeemed leaves 620.
     */
    private int saldoPoin;
    /**
     * Created during field initialization, before the constructor body runs init, because
     * initComponents binds bTblRedeem to its detail dataset and initListener registers on its
     * master and detail.
     */
    private ChgItemTrans chgItemTrans = new ChgItemTrans();
    /**
     * Customer id of the entry card, re-read from the master dataset whenever the bpid property
     * changes and in loadHeader; it is also passed to FC_fredeemlist to scope the redeemable item
     * list.
     */
    private String bpid;
    private final JBCardLayout jbCardLayout = new JBCardLayout();
    /**
     * Every key action compares this value with the two card names below. initCardLayout sets it
     * to the first card, and switchToPanelMain sets it on each switch.
     */
    private String currPanel = null;
    /**
     * Card name of the past-redemptions list (pnlListRedeem); the key actions and
     * switchToPanelMain compare currPanel against this value.
     */
    private final String PNL_TUKARITEMLIST = "pnl_tukaritemlist";
    /**
     * Card name of the entry screen (pnlMain), which initCardLayout makes the first and initially
     * shown card.
     */
    private final String PNL_REDEEMTUKARITEM = "pnl_redeemti";


    /**
     * Reacts to bpid changes on the master ChgItem and is registered once in initListener.
     */
    private ChgItemAdapter chgAdp = new ChgItemAdapter();
    /**
     * Registered both as a data change listener on the detail dataset and as a qtypoin property
     * listener, so either path ends in calcEndPoint.
     */
    private ChgItemDAdapter chgDAdp = new ChgItemDAdapter();



    /**
     * Keeps the list card's header fields and detail table in step with the selected master row.
     */
    private DsvMasterAdapter dsvMasterAdapter = new DsvMasterAdapter();
    /**
     * Reloads the redemption list whenever the period component reports any property change.
     */
    private JBOSPeriodeAdapter jBOSPeriodeAdapter = new JBOSPeriodeAdapter();

    /**
     * Built once by initHintComponent over the RedeemItemList dataset, matching on itemid and
     * showing itemdesc; picks come back through accept.
     */
    private PickerIntelliHints hints;
    protected Reg reg = Reg.getInstance();
    /**
     * Read once when the dialog is created; when false, every later initHintComponent call reloads
     * the redeem item list instead of reusing the loaded one.
     */
    private final boolean isCached = reg.getValueBooleanDefaultTrue("CACHEDLIST");
    protected LocaleInstance l = LocaleInstance.getInstance();

    /**
     * lastItem and lastPoin are shown again in the item labels each time txtItem gains focus,
     * through setItemDisplay.
     */
    private String lastItem;
    private int lastPoin;
    /**
     * One-shot guard: when false, the next focus loss of txtItem pulls focus back to item entry,
     * and txtItemFocusLost then resets it to true.
     */
    private boolean allowLostFocus = true;

    private PnlPOSStandard pnlPos;
    private String OBJID;
    /**
     * Shared with the AccessValidator built in setHakAkses; init sets it to 0 after construction.
     */
    private final BdbState state = new BdbState();
    private AccessValidator access;
    /**
     * qdsMaster and qdsDetail hold the list card's query results; refreshMaster and refreshDetail
     * close, re-query and reopen them on every reload.
     */
    private final QueryDataSet qdsMaster = new QueryDataSet();
    private final QueryDataSet qdsDetail = new QueryDataSet();
    /**
     * Static, so these views are shared by every instance of the dialog; bTblTukarItem and
     * bTblTukarItemD display them, and refreshMaster and refreshDetail re-point them at the query
     * storage.
     */
    private static final DataSetView dsvMaster = new DataSetView();
    private static final DataSetView dsvDetail = new DataSetView();

    /**
     * Starts at 0 and is not read or written by any method in this class.
     */
    private int poinUsage = 0;

    /**
     * Read by doBack: true sends Back to doNew, false returns to the entry card. Nothing in this
     * class sets it, so it stays false.
     */
    private boolean backNew = false;
    private BPosLbl bPosLbl20;
    private BPosLbl bPosLbl21;
    private BPosLbl bPosLbl23;
    private BPosLbl bPosLbl24;
    private BPosTbl2 bTblRedeem;
    private BPosTbl2 bTblTukarItem;
    private BPosTbl2 bTblTukarItemD;
    private BPosBtn btnBack;
    private BPosBtn btnBackTI;
    private BPosBtn btnDaftarRedeem;
    private BPosBtn btnEdit;
    private BPosBtn btnNew;
    private BPosBtn btnSaveTI;
    private BPosBtn btnVoid;
    private JBOSPeriode jBOSPeriode1;
    private JPanel jPanel4;
    private BPosLbl lblAddItem;
    private BPosLbl lblAddr;
    private BPosLbl lblCurrPoint;
    private BPosLbl lblDelRow;
    private BPosLbl lblEndPoint;
    private BPosLbl lblIcon1;
    private BPosLbl lblIcon2;
    private BPosLbl lblItem2;
    private BPosLbl lblMember;
    private BPosLbl lblMembersc;
    private BPosLbl lblPoin;
    private BPosLbl lblPoinItem;
    private BPosLbl lblRedeemPoint;
    private BPosLbl lblRedeemPoint2;
    private BPosLbl lblsaldopoin;
    private PikCustPOS pikCustPOS1;
    private JPanel pnlListRedeem;
    private JPanel pnlMain;
    private JPanel pnlMainContainer;
    private JPanel pnlPoinMember;
    private JPanel pnlRedeem;
    private JPanel pnlTukarItem;
    private JScrollPane scrollPane;
    private JScrollPane scrollPane1;
    private JScrollPane scrollPane2;
    private JLabel txtBp;
    private JLabel txtCode;
    private BPosTxtField txtDate;
    private JLabel txtDateTrx;
    private BPosTxtField txtItem;
    private BPosTxtField txtKode;
    private JLabel txtPeriode;

    /**
     * Parents the dialog to the screen manager's window with a fixed title, then builds and wires
     * everything through init.
     */
    public DlgTukarItem() {
        super(ScreenManager.getParent(), "Redeem Poin");
        init();
    }

    /**
     * Synchronized, so concurrent first calls cannot both see null and create two dialogs.
     */
    public static synchronized DlgTukarItem getInstance() {
        if (singleton == null) {
            singleton = new DlgTukarItem();
        }
        return singleton;
    }

    /**
     * Order matters: initComponents creates every widget the later steps dereference.
     * initCardLayout must replace the container layout before any card switch. setHakAkses must
     * run before setVisible(true) uses access. The period listener is registered before
     * UIMgr.setPeriode, so a property change fired by that setter reaches loadListChg.
     */
    private void init() {
        initComponents();
        initKeyStroke();
        initCardLayout();
        initHintComponent();
        initTextComponents();
        initListener();
        setHakAkses();
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
        state.setState(0);
        txtKode.setEditable(false);
        txtDate.setEditable(false);
        ScreenManager.setCenter(this);
    }

    /**
     * Binds the access checks (new, open, delete) used elsewhere to the fixed object id and to the
     * shared state.
     */
    public void setHakAkses() {
        OBJID = "CSRD-601";
        access = new AccessValidator(this, BAuthMgr.getDefault(), state, OBJID);
    }

    /**
     * removeAll drops the GroupLayout content that initComponents placed in pnlMainContainer
     * before the card layout takes over. The entry card is added first, so it is the one shown
     * initially, and currPanel is set to match it for the key actions.
     */
    private void initCardLayout() {
        pnlMainContainer.removeAll();
        pnlMainContainer.setLayout(jbCardLayout);
        pnlMainContainer.add(pnlMain, PNL_REDEEMTUKARITEM);
        pnlMainContainer.add(pnlListRedeem, PNL_TUKARITEMLIST);
        currPanel = PNL_REDEEMTUKARITEM;
    }

    /**
     * The detail dataset gets a data change listener and the detail bean gets a qtypoin listener,
     * so both row edits and quantity-point changes trigger the balance recalculation.
     */
    private void initListener() {
        ChgItem chgItem = (ChgItem) chgItemTrans.getMaster();
        chgItem.addPropertyChangeListener("bpid", chgAdp);
        DataSet dsDetail = chgItemTrans.getDataSetDetail();
        ChgItemD chgItemd = (ChgItemD) chgItemTrans.getDetail();
        chgItemd.addPropertyChangeListener("qtypoin", chgDAdp);
        dsDetail.addDataChangeListener(chgDAdp);
        dsvMaster.addNavigationListener(dsvMasterAdapter);
        jBOSPeriode1.addPropertyChangeListener(jBOSPeriodeAdapter);

        // Every row delete on the entry table passes through this interceptor, which logs the row
        // and schedules renumbering.
        bTblRedeem.setPreDeleteRowInterceptor(new TablePreDeleteRowInterceptor());

        // Because initComponents sets DO_NOTHING_ON_CLOSE, this listener is the only thing the
        // window close button does: log and dispose through doCancel.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });
    }

    /**
     * Replaces the fixed captions set in initComponents with localized text plus the shortcut
     * hint, so it must run after initComponents. Shared words come from the global bundle
     * (l.getMessageUI with null); screen-specific ones come from this class's bundle.
     */
    private void initTextComponents() {
        btnVoid.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "void"), "(CTRL+DEL)"));
        btnBack.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "back"), "(ESC)"));
        btnNew.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "new"), "(F11)"));
        txtPeriode.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "date"), "(F4)"));
        txtBp.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "cust"), "(F5)"));
        btnEdit.setText(CustomColor.getCustomTextColor(this.getResourcesUI("edit"), "(F12)"));

        lblMembersc.setText(CustomColor.getCustomTextColor(this.getResourcesUI("member"), "(F5)"));
        lblAddItem.setText(CustomColor.getCustomTextColor(this.getResourcesUI("additem"), "(F1)"));
        btnDaftarRedeem.setText(CustomColor.getCustomTextColor(this.getResourcesUI("listredeem"), "(F11)"));
        btnBackTI.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "back"), "(ESC)"));
        btnSaveTI.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "save"), "(F12)"));

        lblDelRow.setText(this.getResourcesUI("del"));

        lblsaldopoin.setText(this.getResourcesUI("saldo"));
        bPosLbl20.setText(this.getResourcesUI("currbalance"));
        bPosLbl23.setText(this.getResourcesUI("poinredeem"));
        bPosLbl21.setText(this.getResourcesUI("endbalance"));
        bPosLbl24.setText(this.getResourcesUI("totpoin"));
        txtCode.setText(this.getResourcesUI("code"));
        txtDateTrx.setText(this.getResourcesUI("date"));

    }

    /**
     * The first call loads the redeem item list and builds the picker over it, with this dialog as
     * acceptor. Later calls reload the list only when caching is off. init calls it once, so the
     * first branch is the one taken during construction.
     */
    private void initHintComponent() {
        if (null == hints) {
            RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
            hints = new PickerIntelliHints(txtItem, RedeemItemList.getInstance().getDataSet(), "itemid", "itemdesc",
                    "itemid", null, this);
        } else {
            if (!isCached) {
                RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
            }
        }
    }

    /**
     * When a phone number is available, the name is cut to 25 characters to leave room for the
     * gray phone suffix; otherwise up to 35 are kept. E.g. a 30-character name with a phone
     * becomes its first 25 characters plus "...". The address is cut to 40 the same way.
     */
    private void loadHeader() {
        bpid = chgItemTrans.getDataSetMaster().getString("bpid");
        String phone = BLHelper.getFormatPhone(bpid);
        if (phone != null && phone.length() > 0) {
            lblMember.setText(getCustomTextColor2(trimText(BPList.getInstance().getBPName(bpid), 25), "(" + phone + ")"));
        } else {
            lblMember.setText(getCustomTextColor2(trimText(BPList.getInstance().getBPName(bpid), 35), null));
        }

        lblAddr.setText(trimText(BPAddress.getInstance().getAddr(bpid), 40));
        setSaldoPoint();
    }

    private void setSaldoPoint() {
    }

    /**
     * totalpoin is read as BigDecimal and truncated by intValue. With saldoPoin 720 and totalpoin
     * 100 the labels read "100 Point" and "620 Point". A total above the balance shows a negative
     * ending value here; only validate_Data rejects it.
     */
    private void calcEndPoint() {
        int redeemPoint = chgItemTrans.getDataSetMaster().getBigDecimal("totalpoin").intValue();
        lblRedeemPoint.setText(String.valueOf(redeemPoint) + " Point");

        int endPoint = saldoPoin - redeemPoint;
        lblEndPoint.setText(String.valueOf(endPoint) + " Point");
    }

    /**
     * The dialog is shown even when creating new entries is not allowed; only centering, the
     * visibility log and doNew are skipped in that case.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (access.isNewAllowed()) {
                ScreenManager.setCenter(this);
                LogHelper.setLog(this.getClass(), this.getResourcesUI("log.visible"), "CHGITEM");
                doNew();
            }
        }
        super.setVisible(visible);
    }

    /**
     * Accepts every row, so no row is hidden by this form's filter.
     */
    @Override
    public boolean filter(ReadRow readRow) {
        return true;
    }

    /**
     * Called by the hint picker with the chosen itemid. The field is filled first so the text
     * matches the added row, then the hint popup is turned off.
     */
    @Override
    public void accept(String result) {
        txtItem.setText(result);
        addToTable(result);
        hints.setActiveHints(false);
    }

    /**
     * Converts the master row's chgitemdate timestamp to a java.sql.Date for the authorization
     * manager's transaction date; a null chgitemdate fails on getTime.
     */
    public void checkDateAccess() {
        BAuthMgr.getDefault().setTransDate(new Date(chgItemTrans.getDataSetMaster().getTimestamp("chgitemdate").getTime()));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String pesan) {
        // Constructing the error dialog is the whole action; nothing is returned or kept.
        new DlgError(pesan);
    }

    @Override
    public void showMessage(String pesan, Exception e) {
        // The stack trace is printed before the detail dialog is created, so it is recorded even
        // if the dialog is dismissed.
        Exceptions.printStackTrace(e);
        new DlgErrorDetail(pesan, e);
    }

    public void showMessage(String pesan, Exception e, Logger logger, String logMsg) {
        // Passes the caller's logger and log text to the detail dialog instead of printing the
        // stack trace here.
        new DlgErrorDetail(pesan, e, logger, logMsg);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * On a bpid change, refreshes the header and balance labels, then scopes the redeem item list
     * to the new customer. setBpId runs before loadDataSet so the reload uses the new id.
     */
    class ChgItemAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("bpid".equalsIgnoreCase(propertyName)) {
                bpid = chgItemTrans.getDataSetMaster().getString("bpid");
                loadHeader();
                calcEndPoint();
                FC_fredeemlist.setBpId(bpid);
                RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
            }
        }
    }

    /**
     * Keeps the balance labels current while detail rows are edited and moves focus back to item
     * entry when a blank row appears.
     */
    class ChgItemDAdapter implements DataChangeListener, PropertyChangeListener {

        @Override
        public void dataChanged(DataChangeEvent dce) throws Exception {
            // Event id 2 only recomputes the balance. Id 1 on a row whose itemid is blank sends
            // focus back to item entry and blocks the next focus loss of txtItem.
            if (dce.getID() == 2) {
                calcEndPoint();
            } else if (dce.getID() == 1) {
                if (bTblRedeem.getDataSet().getString("itemid").isEmpty() || bTblRedeem.getDataSet().getString("itemid").equals("")) {
                    requestFocusDefault();
                    allowLostFocus = false;
                }
            }
        }

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {
        }

        /**
         * Fires when the qtypoin bean property changes, so a quantity edit updates the ending
         * balance without waiting for a row post.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("qtypoin".equalsIgnoreCase(propertyName)) {
                calcEndPoint();
            }
        }
    }

    /**
     * Every column is first hidden and locked, then only the named ones are shown, so a new column
     * in the detail dataset stays hidden unless added here. The pid column appears only when the
     * PID_ENABLED registry flag is on.
     */
    private void initTable() {
        DataSet dsDetail = chgItemTrans.getDataSetDetail();

        int columnCount = dsDetail.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            dsDetail.getColumn(i).setEditable(false);
            dsDetail.getColumn(i).setVisible(0);
        }

        Column column;
        column = dsDetail.getColumn("qty");        
            column.setCaption("Qty");
            column.setWidth(6);
            column.setVisible(1);

        column = dsDetail.getColumn("chgitemdno");
        column.setCaption("No");
        column.setVisible(1);
        column.setWidth(2);

        column = dsDetail.getColumn("unit");
        column.setCaption("Satuan");
        column.setWidth(10);
        column.setVisible(1);

        column = dsDetail.getColumn("qtypoin");
        column.setCaption("Poin Dibutuhkan");
        column.setWidth(10);        
            column.setVisible(1);


        column = dsDetail.getColumn("itemid");
        column.setCaption("Kode Item");
        column.setWidth(10);
        column.setVisible(1);

        column = dsDetail.getColumn("itemdesc");
        column.setCaption("Nama Item");
        column.setWidth(30);
        column.setVisible(1);

        if (Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            column = dsDetail.getColumn("pid");
            column.setCaption("PID");
            column.setWidth(10);
            column.setVisible(1);
        }
    }

    /**
     * currPanel is updated here so the key actions follow the card on screen. A constant matching
     * neither card name still swipes and updates currPanel, but leaves the title unchanged.
     */
    public void switchToPanelMain(String constant) {
        jbCardLayout.swipe(pnlMainContainer, constant, JBCardLayout.SwipeDirection.FORWARD);
        currPanel = constant;

        if (constant.equals(PNL_REDEEMTUKARITEM)) {
            setTitle(this.getResourcesUI("titleredeem"));
        } else if (constant.equals(PNL_TUKARITEMLIST)) {
            setTitle(this.getResourcesUI("titlelist"));
        }
    }

    /**
     * Builds bold HTML with text2 in red at the given font size; neither text is escaped, so
     * markup in them is rendered.
     */
    private String getCustomTextColor(String text1, String text2, int size) {
        String result;
        result = "<html><b><font face=\"Dialog\" size=\"" + size + "\"> " + text1 + "</font>"
                + "<font face=\"Dialog\" size=\"" + size + "\" color = \"rgb(192,0,15)\"> " + text2 + "</font></b></html>";
        return result;
    }

    /**
     * A null or empty text2 yields just bold text1. E.g. ("Name", "(x)") gives "<html><b>Name</b>"
     * followed by a gray size-4 " (x)" and "</html>".
     */
    private String getCustomTextColor2(String text1, String text2) {
        if (text2 != null && text2.length() > 0) {
            return "<html><b>" + text1 + "</b><font face=\"Dialog\" size=\"4\" color = \"rgb(153,153,153)\"> " + text2 + "</font></html>";
        } else {
            return "<html><b>" + text1 + "</b></html>";
        }
    }

    /**
     * Null gives "". Text longer than size is cut and suffixed with "...", so the result can be up
     * to size + 3 characters. E.g. trimText("abcdefg", 5) is "abcde...", while "abc" is returned
     * unchanged.
     */
    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Bindings are on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work whichever child
     * has focus. Each action reads currPanel only when pressed; initCardLayout, which init runs
     * right after this method, sets it before any key can arrive.
     */
    private void initKeyStroke() {

        // F12 saves on the entry card and edits on the list card.
        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_REDEEMTUKARITEM)) {
                    btnSaveTI.doClick();
                } else if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    btnEdit.doClick();
                }
            }
        };

        // F1 jumps to the item code field, on the entry card only.
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_REDEEMTUKARITEM)) {
                    txtItem.requestFocus();
                }
            }
        };

        // Ctrl+Delete voids only on the list card; on the entry card the key reaches the table's
        // own handling.
        Action actCTRLDEL = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    btnVoid.doClick();
                }
            }
        };

        // ESC on the list card returns to the entry card through btnBack. On the entry card it
        // goes through btnBackTI, which closes the whole dialog.
        Action actESC = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    btnBack.doClick();
                } else if (currPanel.equals(PNL_REDEEMTUKARITEM)) {
                    btnBackTI.doClick();
                }
            }
        };

        // F5 opens the customer dialog on the entry card and focuses the customer filter picker on
        // the list card.
        Action actF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_REDEEMTUKARITEM)) {
                    OpenDlgCust();
                } else if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    pikCustPOS1.requestFocus();
                }
            }
        };

        // F11 opens the redemption list from the entry card and starts a new redemption from the
        // list card.
        Action actF11 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_REDEEMTUKARITEM)) {
                    btnDaftarRedeem.doClick();
                } else if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    btnNew.doClick();
                }
            }
        };

        // F4 focuses the period filter, which exists only on the list card.
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_TUKARITEMLIST)) {
                    focusPeriode();
                }
            }
        };

        // Each key maps to an action name in the input map and the name to its action in the
        // action map; both must use the same string.
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actESC);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "F11");
        actionMap.put("F11", actF11);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actF5);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        // Ctrl+Delete is also caught by bTblTukarItemKeyPressed when the list table has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK), "CTRL-DEL");
        actionMap.put("CTRL-DEL", actCTRLDEL);
    }

    /**
     * Re-enables request focus first, because a component with it disabled ignores requestFocus,
     * then asks for focus both ways.
     */
    private void focusPeriode() {
        jBOSPeriode1.setRequestFocusEnabled(true);
        jBOSPeriode1.requestFocus();
        jBOSPeriode1.requestFocusInWindow();

    }

    /**
     * Blocks for the user's answer and returns the dialog's confirmation result.
     */
    private static boolean isConfirmDialog(String text) {
        DlgConfirm dlgconf = new DlgConfirm(text, 14, 800, 146);
        return dlgconf.isConfirmation();
    }

    private void OpenDlgCust() {
    }

    /**
     * Stores the POS panel reference; no other method here reads it.
     */
    public void setPnlPos(PnlPOSStandard pnl) {
        pnlPos = pnl;
    }

    private void actionLoadBC(String barcode, DataSet dsDetail, boolean isPIDUnique) {
    }

    /**
     * Single-argument form used when no PID is given, as on Enter in txtItem and on a hint pick.
     */
    private void addToTable(String items) {
        addToTable(items, null);
    }

    private void addToTable(String items, String pid) {
    }

    private void addChgItemD(String items, String pid) {
    }

    /**
     * Delegates through itemIDFocus to addNewRow, so asking for the default focus may also append
     * or move to a detail row.
     */
    private void requestFocusDefault() {
        itemIDFocus();
    }

    private void itemIDFocus() {
        addNewRow();
    }

    /**
     * Appends a blank row only when the table and its dataset allow inserts, no new row is already
     * being edited and the storage is not read-only. That guard stops repeated focus requests from
     * stacking blank rows. At the last row it inserts a row and selects the bottom table row;
     * elsewhere it just advances the cursor.
     */
    public void addNewRow() {
        try {
            if (bTblRedeem.isEditable()
                    && bTblRedeem.getDataSet() != null
                    && bTblRedeem.getDataSet().isEnableInsert()
                    && !bTblRedeem.getDataSet().isEditingNewRow()
                    && bTblRedeem.getDataSet().isEditable()) {
                boolean isReadOnly = false;
                if (bTblRedeem.getDataSet() instanceof StorageDataSet) {
                    isReadOnly = ((StorageDataSet) bTblRedeem.getDataSet()).isReadOnly();
                }
                if (!isReadOnly) {
                    try {
                        if (bTblRedeem.getDataSet().atLast()) {
                            bTblRedeem.getDataSet().insertRow(false);
                            bTblRedeem.getDataSet().moveRow(0);
                            setFocusLastRow(bTblRedeem.getRowCount() - 1);
                        } else {
                            bTblRedeem.getDataSet().next();
                        }
                    } catch (DataSetException ex) {
                        // A refused insert is shown through the dataset exception handler and
                        // logged with the dataset error text, then focus still moves to txtItem
                        // below.
                        BDBExceptionHandler.handleException(bTblRedeem.getDataSet(), bTblRedeem, ex);
                        LogHelper.setLogError(this.getClass(), getResourcesUI("ex.dataset"), "CHGITEM", ex);
                    }
                }
            } else {
                // When inserts are not possible, the cursor still advances one row unless it is
                // already at the end.
                if (null != bTblRedeem.getDataSet() && !bTblRedeem.getDataSet().atLast()) {
                    bTblRedeem.getDataSet().next();
                }
            }
            // Deferred so the focus move and clearing happen after the current event, including
            // focus handlers that called this method, finishes.
            SwingUtilities.invokeLater(() -> {
                txtItem.requestFocus();
                txtItem.requestFocusInWindow();
                txtItem.setText(null);
            });

        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Selects exactly one row and scrolls its first-column cell into view; e.g. with 5 rows,
     * addNewRow passes 4.
     */
    private void setFocusLastRow(int row) {
        bTblRedeem.getSelectionModel().setSelectionInterval(row, row);
        bTblRedeem.scrollRectToVisible(new Rectangle(bTblRedeem.getCellRect(row, 0, true)));
    }

    /**
     * Builds the widgets, their listeners and the nested GroupLayouts for both cards; captions set
     * here are later replaced by initTextComponents.
     */
    private void initComponents() {

        pnlListRedeem = new JPanel();
        scrollPane = new JScrollPane();
        bTblTukarItemD = new BPosTbl2();
        btnBack = new BPosBtn();
        scrollPane2 = new JScrollPane();
        bTblTukarItem = new BPosTbl2();
        btnVoid = new BPosBtn();
        btnNew = new BPosBtn();
        bPosLbl24 = new BPosLbl();
        lblRedeemPoint2 = new BPosLbl();
        txtPeriode = new JLabel();
        jBOSPeriode1 = new JBOSPeriode();
        txtBp = new JLabel();
        txtCode = new JLabel();
        txtDateTrx = new JLabel();
        txtKode = new BPosTxtField();
        txtDate = new BPosTxtField();
        pikCustPOS1 = new PikCustPOS();
        btnEdit = new BPosBtn();
        pnlMainContainer = new JPanel();
        pnlMain = new JPanel();
        jPanel4 = new JPanel();
        lblMember = new BPosLbl();
        lblAddr = new BPosLbl();
        lblPoin = new BPosLbl();
        lblsaldopoin = new BPosLbl();
        lblIcon1 = new BPosLbl();
        lblIcon2 = new BPosLbl();
        lblMembersc = new BPosLbl();
        pnlRedeem = new JPanel();
        pnlTukarItem = new JPanel();
        btnBackTI = new BPosBtn();
        btnDaftarRedeem = new BPosBtn();
        btnSaveTI = new BPosBtn();
        pnlPoinMember = new JPanel();
        bPosLbl20 = new BPosLbl();
        bPosLbl21 = new BPosLbl();
        lblCurrPoint = new BPosLbl();
        lblEndPoint = new BPosLbl();
        bPosLbl23 = new BPosLbl();
        lblRedeemPoint = new BPosLbl();
        lblDelRow = new BPosLbl();
        lblAddItem = new BPosLbl();
        txtItem = new BPosTxtField();
        lblPoinItem = new BPosLbl();
        lblItem2 = new BPosLbl();
        scrollPane1 = new JScrollPane();
        bTblRedeem = new BPosTbl2();

        pnlListRedeem.setBackground(new Color(255, 255, 255));

        scrollPane.setBackground(new Color(255, 255, 255));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The list card's detail table is read-only and cannot append rows; refreshDetail supplies
        // its data.
        bTblTukarItemD.setDataSet(dsvDetail);
        bTblTukarItemD.setEditable(false);
        bTblTukarItemD.setEnabled(false);
        bTblTukarItemD.setEnabledAppendRow(false);
        scrollPane.setViewportView(bTblTukarItemD);

        btnBack.setText("BACK (ESC)");
        btnBack.setPressedColor(new Color(51, 51, 51));
        btnBack.setRollOverColor(new Color(102, 102, 102));
        btnBack.setRoundBorderColor(Color.gray);
        btnBack.setRoundedCorner(true);
        btnBack.setTxtColorStart(Color.black);
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });

        scrollPane2.setBackground(new Color(255, 255, 255));
        scrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Read-only master list; its key listener forwards Ctrl+Delete to the void button.
        bTblTukarItem.setDataSet(dsvMaster);
        bTblTukarItem.setEditable(false);
        bTblTukarItem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                bTblTukarItemKeyPressed(evt);
            }
        });
        scrollPane2.setViewportView(bTblTukarItem);

        btnVoid.setText("VOID (CTRL+DEL)");
        btnVoid.setPressedColor(new Color(51, 51, 51));
        btnVoid.setRollOverColor(new Color(102, 102, 102));
        btnVoid.setRoundBorderColor(Color.gray);
        btnVoid.setRoundedCorner(true);
        btnVoid.setTxtColorStart(Color.black);
        btnVoid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVoidActionPerformed(evt);
            }
        });

        btnNew.setText("NEW (F11)");
        btnNew.setPressedColor(new Color(51, 51, 51));
        btnNew.setRollOverColor(new Color(102, 102, 102));
        btnNew.setRoundBorderColor(Color.gray);
        btnNew.setRoundedCorner(true);
        btnNew.setTxtColorStart(Color.black);
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        bPosLbl24.setForeground(new Color(192, 0, 15));
        bPosLbl24.setText("Redeem in this purchase");
        bPosLbl24.setFont(new Font("Dialog", 1, 14));

        lblRedeemPoint2.setForeground(new Color(192, 0, 15));
        lblRedeemPoint2.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRedeemPoint2.setText("100 Point");
        lblRedeemPoint2.setFont(new Font("Dialog", 1, 14));
        lblRedeemPoint2.setHorizontalTextPosition(SwingConstants.RIGHT);

        txtPeriode.setFont(new Font("Dialog", 1, 14));
        txtPeriode.setHorizontalAlignment(SwingConstants.LEFT);
        txtPeriode.setText("Tanggal (F4)");

        jBOSPeriode1.setFont(new Font("Dialog", 1, 14));

        txtBp.setFont(new Font("Dialog", 1, 14));
        txtBp.setText("Customer (F5)");

        txtCode.setFont(new Font("Dialog", 1, 14));
        txtCode.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCode.setText("Kode :");

        txtDateTrx.setFont(new Font("Dialog", 1, 14));
        txtDateTrx.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDateTrx.setText("Tanggal :");

        // txtKode and txtDate display the selected redemption's number and date; init makes both
        // non-editable and setDisplay fills them.
        txtKode.setBackground(new Color(238, 238, 238));
        txtKode.setFont(new Font("Dialog", 1, 18));
        txtKode.setHints("Masukkan Kode Item...");
        txtKode.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtKodeFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtKodeFocusLost(evt);
            }
        });
        txtKode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtKodeActionPerformed(evt);
            }
        });
        txtKode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKodeKeyPressed(evt);
            }
        });

        txtDate.setBackground(new Color(238, 238, 238));
        txtDate.setFont(new Font("Dialog", 1, 18));
        txtDate.setHints("Masukkan Kode Item...");
        txtDate.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDateFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtDateFocusLost(evt);
            }
        });
        txtDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDateActionPerformed(evt);
            }
        });
        txtDate.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDateKeyPressed(evt);
            }
        });

        pikCustPOS1.setToolTipText("Pilih Customer");
        pikCustPOS1.setFont(new Font("Dialog", 1, 14));
        pikCustPOS1.setOpaque(false);
        pikCustPOS1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pikCustPOS1ActionPerformed(evt);
            }
        });

        btnEdit.setText("EDIT (F12)");
        btnEdit.setPressedColor(new Color(51, 51, 51));
        btnEdit.setRollOverColor(new Color(102, 102, 102));
        btnEdit.setRoundBorderColor(Color.gray);
        btnEdit.setRoundedCorner(true);
        btnEdit.setTxtColorStart(Color.black);
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        // The list card puts the master table at a fixed width of 361 beside a stretching detail
        // table, with filters above and buttons below.
        GroupLayout pnlListRedeemLayout = new GroupLayout(pnlListRedeem);
        pnlListRedeem.setLayout(pnlListRedeemLayout);
        pnlListRedeemLayout.setHorizontalGroup(
                pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                                .addGap(15, 15, 15)
                                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                                                .addComponent(scrollPane2, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(scrollPane))
                                                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(txtBp, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtPeriode, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(pikCustPOS1, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtDateTrx, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(txtCode, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(txtKode, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 286, Short.MAX_VALUE))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlListRedeemLayout.createSequentialGroup()
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(lblRedeemPoint2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))))
                                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                                .addGap(24, 24, 24)
                                                .addComponent(btnNew, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                                .addGap(28, 28, 28)
                                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(btnBack, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                                .addGap(28, 28, 28)
                                                        .addComponent(btnVoid, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                                .addGap(13, 13, 13))
                                ).addGap(15, 15, 15))
        );
        pnlListRedeemLayout.setVerticalGroup(
                pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(txtCode, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtKode, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtPeriode, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)

                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtBp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pikCustPOS1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDateTrx, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                .addGap(23, 23, 23)
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addGroup(pnlListRedeemLayout.createSequentialGroup()
                                                .addComponent(scrollPane2, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                                                .addGap(8, 8, 8)
                                        ))
                                .addGap(63, 63, 63)
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(lblRedeemPoint2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(50, 50, 50)
                                .addGroup(pnlListRedeemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnBack, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnVoid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(14, 14, 14))
        );

        // Closing is handled by the window listener registered in initListener, which calls
        // doCancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        pnlMain.setBackground(new Color(255, 255, 255));

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        lblMember.setText("Andi Pratama (000-000-000-000)");
        lblMember.setFont(new Font("Dialog", 1, 16));

        lblAddr.setBackground(new Color(255, 255, 255));
        lblAddr.setForeground(new Color(153, 153, 153));
        lblAddr.setText("Jl Contoh 1, Kota Contoh");
        lblAddr.setFont(new Font("Dialog", 1, 14));

        lblPoin.setText("500 Point");
        lblPoin.setFont(new Font("Dialog", 1, 16));

        lblsaldopoin.setBackground(new Color(255, 255, 255));
        lblsaldopoin.setForeground(new Color(153, 153, 153));
        lblsaldopoin.setText("Saldo Poin");
        lblsaldopoin.setFont(new Font("Dialog", 1, 14));

        lblIcon1.setHorizontalAlignment(SwingConstants.CENTER);
        lblIcon1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/account-circle.png")));
        lblIcon1.setFont(new Font("Dialog", 1, 16));

        lblIcon2.setHorizontalAlignment(SwingConstants.CENTER);
        lblIcon2.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Crown.png")));
        lblIcon2.setFont(new Font("Dialog", 1, 16));

        lblMembersc.setText("Member (F5)");
        lblMembersc.setFont(new Font("Dialog", 1, 12));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap(91, Short.MAX_VALUE)
                                .addComponent(lblIcon1, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblMembersc, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblAddr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMember, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 55, Short.MAX_VALUE)
                                .addComponent(lblIcon2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblsaldopoin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(84, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblIcon1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblIcon2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblMembersc, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                .addGap(2, 2, 2)
                                                .addComponent(lblMember, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblAddr, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addGap(26, 26, 26)
                                                .addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblsaldopoin, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(20, Short.MAX_VALUE))
        );

        pnlRedeem.setBackground(new Color(255, 255, 255));

        pnlTukarItem.setBackground(new Color(255, 255, 255));

        btnBackTI.setText("BACK (ESC)");
        btnBackTI.setPressedColor(new Color(51, 51, 51));
        btnBackTI.setRollOverColor(new Color(102, 102, 102));
        btnBackTI.setRoundBorderColor(Color.gray);
        btnBackTI.setRoundedCorner(true);
        btnBackTI.setTxtColorStart(Color.black);
        btnBackTI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBackTIActionPerformed(evt);
            }
        });

        btnDaftarRedeem.setText("DAFTAR REDEEM  (F11)");
        btnDaftarRedeem.setPressedColor(new Color(51, 51, 51));
        btnDaftarRedeem.setRollOverColor(new Color(102, 102, 102));
        btnDaftarRedeem.setRoundBorderColor(Color.gray);
        btnDaftarRedeem.setRoundedCorner(true);
        btnDaftarRedeem.setTxtColorStart(Color.black);
        btnDaftarRedeem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDaftarRedeemActionPerformed(evt);
            }
        });

        btnSaveTI.setText("SAVE (F12)");
        btnSaveTI.setDefaultColor(new Color(192, 0, 15));
        btnSaveTI.setRoundBorderColor(Color.gray);
        btnSaveTI.setRoundedCorner(true);
        btnSaveTI.setTxtColorStart(Color.white);
        btnSaveTI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveTIActionPerformed(evt);
            }
        });

        pnlPoinMember.setBackground(new Color(255, 255, 255));
        pnlPoinMember.setOpaque(false);

        bPosLbl20.setText("Current Balance");
        bPosLbl20.setFont(new Font("Dialog", 1, 14));

        bPosLbl21.setForeground(new Color(192, 0, 15));
        bPosLbl21.setText("Ending balance poin");
        bPosLbl21.setFont(new Font("Dialog", 1, 14));

        lblCurrPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCurrPoint.setText("720 Point");
        lblCurrPoint.setFont(new Font("Dialog", 1, 14));
        lblCurrPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        lblEndPoint.setForeground(new Color(192, 0, 15));
        lblEndPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEndPoint.setText("620 Point");
        lblEndPoint.setFont(new Font("Dialog", 1, 14));
        lblEndPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        bPosLbl23.setText("Redeem in this purchase");
        bPosLbl23.setFont(new Font("Dialog", 1, 14));

        lblRedeemPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRedeemPoint.setText("100 Point");
        lblRedeemPoint.setFont(new Font("Dialog", 1, 14));
        lblRedeemPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        GroupLayout pnlPoinMemberLayout = new GroupLayout(pnlPoinMember);
        pnlPoinMember.setLayout(pnlPoinMemberLayout);
        pnlPoinMemberLayout.setHorizontalGroup(
                pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlPoinMemberLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(bPosLbl20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bPosLbl23, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bPosLbl21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(lblCurrPoint, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                        .addComponent(lblRedeemPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblEndPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, 0))
        );
        pnlPoinMemberLayout.setVerticalGroup(
                pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlPoinMemberLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(bPosLbl20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCurrPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLbl23, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblRedeemPoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(pnlPoinMemberLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bPosLbl21, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEndPoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        lblDelRow.setBackground(new Color(255, 255, 255));
        lblDelRow.setForeground(new Color(153, 153, 153));
        lblDelRow.setText("*CTRL+DEL  untuk hapus baris");
        lblDelRow.setFont(new Font("Dialog", 0, 14));

        lblAddItem.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/tambah_item.png")));
        lblAddItem.setText("<html><center>TAMBAH ITEM<i><font color=\\\"red\\\"> (F1)</font></i></center></html>");
        lblAddItem.setFont(new Font("Dialog", 1, 14));

        txtItem.setBackground(new Color(238, 238, 238));
        txtItem.setFont(new Font("Dialog", 1, 18));
        txtItem.setHints("Masukkan Kode Item...");
        txtItem.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItemFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtItemFocusLost(evt);
            }
        });
        txtItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });
        txtItem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtItemKeyPressed(evt);
            }
        });

        lblPoinItem.setForeground(new Color(153, 153, 153));
        lblPoinItem.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPoinItem.setText("120 Poin");
        lblPoinItem.setFont(new Font("Dialog", 1, 16));

        lblItem2.setForeground(new Color(153, 153, 153));
        lblItem2.setText("Item");
        lblItem2.setFont(new Font("Dialog", 1, 16));

        scrollPane1.setBackground(new Color(255, 255, 255));
        scrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The entry table edits the transaction's own detail dataset, so edits and deletes here
        // fire chgDAdp and the pre-delete interceptor.
        bTblRedeem.setDataSet(chgItemTrans.getDataSetDetail());
        bTblRedeem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                bTblRedeemKeyPressed(evt);
            }
        });
        scrollPane1.setViewportView(bTblRedeem);

        GroupLayout pnlTukarItemLayout = new GroupLayout(pnlTukarItem);
        pnlTukarItem.setLayout(pnlTukarItemLayout);
        pnlTukarItemLayout.setHorizontalGroup(
                pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlTukarItemLayout.createSequentialGroup()
                                .addGap(32, 32, 32)
                                .addComponent(btnDaftarRedeem, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnBackTI, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                                .addGap(31, 31, 31)
                                .addComponent(btnSaveTI, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                .addGap(32, 32, 32))
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlTukarItemLayout.createSequentialGroup()
                                .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                .addGap(99, 99, 99)
                                                .addComponent(lblDelRow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 405, Short.MAX_VALUE)
                                                .addComponent(pnlPoinMember, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, pnlTukarItemLayout.createSequentialGroup()
                                                        .addGap(109, 109, 109)
                                                .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                                .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(txtItem, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 854, Short.MAX_VALUE)
                                                                        .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                                                .addComponent(lblItem2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                        .addComponent(lblPoinItem, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)))
                                                                .addGap(10, 10, 10))
                                                        .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                                .addComponent(lblAddItem)
                                                                .addGap(12, 12, 12))
                                                )
                                        ))
                                .addGap(99, 99, 99))
                        .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                .addGap(99, 99, 99)
                                        .addComponent(scrollPane1, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
                                        .addGap(98, 98, 98))
                        )
        );

        // Forces the Back and Save buttons to share one width.
        pnlTukarItemLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{btnBackTI, btnSaveTI});

        pnlTukarItemLayout.setVerticalGroup(
                pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblAddItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtItem, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblItem2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblPoinItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 247, Short.MAX_VALUE)
                                .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(pnlPoinMember, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDelRow, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addGap(45, 45, 45)
                        .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(btnSaveTI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnBackTI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnDaftarRedeem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()
                        )
                        .addGroup(pnlTukarItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(pnlTukarItemLayout.createSequentialGroup()
                                                        .addGap(144, 144, 144)
                                                        .addComponent(scrollPane1, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                                        .addGap(184, 184, 184))
                        )

        );

        GroupLayout pnlRedeemLayout = new GroupLayout(pnlRedeem);
        pnlRedeem.setLayout(pnlRedeemLayout);
        pnlRedeemLayout.setHorizontalGroup(
                pnlRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 1072, Short.MAX_VALUE)
                        .addGroup(pnlRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pnlTukarItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlRedeemLayout.setVerticalGroup(
                pnlRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 533, Short.MAX_VALUE)
                        .addGroup(pnlRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlRedeemLayout.createSequentialGroup()
                                        .addContainerGap()
                                    .addComponent(pnlTukarItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                        )
        );

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlRedeem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );
        pnlMainLayout.setVerticalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pnlRedeem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        GroupLayout pnlMainContainerLayout = new GroupLayout(pnlMainContainer);
        pnlMainContainer.setLayout(pnlMainContainerLayout);
        pnlMainContainerLayout.setHorizontalGroup(
                pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 1072, Short.MAX_VALUE)
                        .addGroup(pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlMainContainerLayout.createSequentialGroup()
                                        .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(0, 0, 0)
                                )
                        )
        );
        pnlMainContainerLayout.setVerticalGroup(
                pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 677, Short.MAX_VALUE)
                        .addGroup(pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pnlMain, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 1072, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 677, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        // Sizes the dialog from the preferred sizes of the layouts above.
        this.pack();
    }

    /**
     * On the list card, Back goes to doBack, which normally returns to the entry card.
     */
    private void btnBackActionPerformed(ActionEvent evt) {
        doBack();
    }

    /**
     * On the entry card, Back closes the dialog rather than switching cards.
     */
    private void btnBackTIActionPerformed(ActionEvent evt) {

        doCancel();
    }

    private void btnDaftarRedeemActionPerformed(ActionEvent evt) {
        doOpen();
    }

    private void btnSaveTIActionPerformed(ActionEvent evt) {
        doSave();
    }

    /**
     * Selects the last table row and ensures a row is ready for a new item, hides the field's
     * placeholder hint while typing, and shows the last item added.
     */
    private void txtItemFocusGained(FocusEvent evt) {
        if (bTblRedeem.getRowCount() > 0) {
            bTblRedeem.setRowSelectionInterval(bTblRedeem.getRowCount() - 1, bTblRedeem.getRowCount() - 1);
        }
        requestFocusDefault();
        txtItem.showHints(false);
        setItemDisplay(lastItem, lastPoin);
    }

    /**
     * If a detail change set allowLostFocus to false, focus is pulled back once; the flag then
     * resets so later focus moves are allowed.
     */
    private void txtItemFocusLost(FocusEvent evt) {
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;
        txtItem.showHints(true);
    }

    /**
     * Enter adds the typed code as-is, with no PID.
     */
    private void txtItemActionPerformed(ActionEvent evt) {

        addToTable(txtItem.getText());
    }

    /**
     * Up or Down leave the field for the table only when the hint popup is not active, so the
     * arrows still move through hint suggestions.
     */
    private void txtItemKeyPressed(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) && !hints.isActiveHints()) {
            allowLostFocus = true;
            focusQty();
        }
    }

    private void btnVoidActionPerformed(ActionEvent evt) {
        doVoid();
    }

    private void btnNewActionPerformed(ActionEvent evt) {
        doNew();
    }

    private void txtKodeFocusGained(FocusEvent evt) {

    }

    private void txtKodeFocusLost(FocusEvent evt) {

    }

    private void txtKodeActionPerformed(ActionEvent evt) {

    }

    private void txtKodeKeyPressed(KeyEvent evt) {

    }

    private void txtDateFocusGained(FocusEvent evt) {

    }

    private void txtDateFocusLost(FocusEvent evt) {

    }

    private void txtDateActionPerformed(ActionEvent evt) {

    }

    private void txtDateKeyPressed(KeyEvent evt) {

    }

    /**
     * A customer pick in the list filter reloads the list.
     */
    private void pikCustPOS1ActionPerformed(ActionEvent evt) {
        loadListChg();
    }

    private void btnEditActionPerformed(ActionEvent evt) {
    }

    /**
     * Enter in the entry table returns to item entry and keeps focus there through the next focus
     * loss.
     */
    private void bTblRedeemKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            requestFocusDefault();
            allowLostFocus = false;
        }
    }

    /**
     * Gives Ctrl+Delete on the master list table the same effect as the void button.
     */
    private void bTblTukarItemKeyPressed(KeyEvent evt) {

        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_DELETE) {
            btnVoid.doClick();
        }
    }

    /**
     * Selects the row above the current one in the column found by name Qty, the caption initTable
     * gives the qty column; e.g. with row 3 selected it selects row 2.
     */
    private void focusQty() {
        bTblRedeem.requestFocus();
        bTblRedeem.changeSelection(bTblRedeem.getSelectedRow() - 1, bTblRedeem.getColumnIndex("Qty"), false, false);
    }

    private void setLastItem(String lastItem) {
        this.lastItem = lastItem;
    }

    private void setLastPoin(int lastPoin) {
        this.lastPoin = lastPoin;
    }

    /**
     * Stores the item and its points and shows them at once.
     */
    private void setLastItemPoin(String item, int point) {
        setLastItem(item);
        setLastPoin(point);
        setItemDisplay(item, point);
    }

    /**
     * Resets to an empty item and zero points, so the labels show nothing and "0 Poin".
     */
    private void clearLastItem() {
        setLastItem("");
        setLastPoin(0);
        setItemDisplay(null, 0);
    }

    /**
     * %s formats the int as plain digits, e.g. 120 becomes "120 Poin".
     */
    private void setItemDisplay(String item, int point) {
        lblItem2.setText(item);
        lblPoinItem.setText(String.format("%s Poin", point));
    }

    @Override
    public void doNew() {
    }

    /**
     * Does nothing unless opening is allowed. The tables are re-bound to the static views before
     * loadListChg re-points those views at fresh query results.
     */
    @Override
    public void doOpen() {
        if (access.isOpenAllowed()) {
            switchToPanelMain(PNL_TUKARITEMLIST);
            bTblTukarItem.setDataSet(dsvMaster);
            bTblTukarItemD.setDataSet(dsvDetail);
            loadListChg();
            LogHelper.setLog(this.getClass(), this.getResourcesUI("log.open"), "CHGITEM");
        }
    }

    @Override
    public void doEdit() {
    }

    @Override
    public void doEdit(Long transNo) {
    }

    /**
     * Recomputes totalpoin on the transaction first so the check uses current rows. E.g. a balance
     * of 50 with a total of 80 gives -30 and throws with the localized validate.endpoint message;
     * exactly 0 passes.
     */
    private void validate_Data() throws Exception {
        chgItemTrans.totalPoinCalc();
        int remainingPoint = (saldoPoin - (chgItemTrans.getDataSetMaster().getBigDecimal("totalpoin").intValue()));

        if (remainingPoint < 0) {
            throw new Exception(this.getResourcesUI("validate.endpoint"));
        }
    }

    @Override
    public void doSave() {
    }

    /**
     * Logs before disposing; the singleton still holds the disposed dialog, which setVisible(true)
     * can show again.
     */
    @Override
    public void doCancel() {
        LogHelper.setLog(this.getClass(), this.getResourcesUI("log.cancel"), "CHGITEM");
        this.dispose();
    }

    @Override
    public void doDelete() {
    }

    @Override
    public void doVoid() {
    }

    @Override
    public void doPrint() {
    }

    @Override
    public void doRefresh() {
    }

    @Override
    public void setTransState(int i) {
    }

    /**
     * Callers asking for an internal frame or transaction object get an
     * UnsupportedOperationException.
     */
    @Override
    public JInternalFrame getFormComponent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BTrans getTrans() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Looks up keys in this class's own UI bundle; getResourcesBL and getResourcesLib do the same
     * for the business-layer and library bundles.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Must run after qdsMaster is opened, since the columns come from the query. Only date and
     * customer name stay visible, with localized captions.
     */
    private void initTableMaster() {
        for (int i = 0; i < qdsMaster.getColumnCount(); i++) {
            qdsMaster.getColumn(i).setEditable(false);
            qdsMaster.getColumn(i).setVisible(0);
        }

        Column col;
        col = qdsMaster.getColumn("chgitemdate");
        col.setCaption(this.getResourcesUI("col.chgitemdate"));
        col.setWidth(20);
        col.setVisible(1);

        col = qdsMaster.getColumn("bpname");
        col.setCaption(this.getResourcesUI("col.bpname"));
        col.setWidth(60);
        col.setVisible(1);
    }

    /**
     * Like initTableMaster, runs after each detail query opens: hides and locks every column, then
     * shows seven columns with localized captions.
     */
    private void initTableDetail() {
        DataSet dsDetail = qdsDetail;

        for (int i = 0; i < dsDetail.getColumnCount(); i++) {
            dsDetail.getColumn(i).setEditable(false);
            dsDetail.getColumn(i).setVisible(0);
        }

        Column col;
        col = dsDetail.getColumn("chgitemdno");
        col.setCaption(this.getResourcesUI("col.chgitemdno"));
        col.setWidth(2);
        col.setVisible(1);

        col = dsDetail.getColumn("itemid");
        col.setCaption(this.getResourcesUI("col.itemid"));
        col.setWidth(7);
        col.setVisible(1);

        col = dsDetail.getColumn("itemdesc");
        col.setCaption(this.getResourcesUI("col.itemdesc"));
        col.setWidth(27);
        col.setVisible(1);

        col = dsDetail.getColumn("pid");
        col.setCaption(this.getResourcesUI("col.pid"));
        col.setWidth(7);
        col.setVisible(1);

        col = dsDetail.getColumn("qty");
        col.setCaption(this.getResourcesUI("col.qty"));
        col.setWidth(2);
        col.setVisible(1);


        col = dsDetail.getColumn("unit");
        col.setCaption(this.getResourcesUI("col.unit"));
        col.setWidth(5);
        col.setVisible(1);

        col = dsDetail.getColumn("qtypoin");
        col.setCaption(this.getResourcesUI("col.qtypoin"));
        col.setWidth(7);
        col.setVisible(1);

    }

    /**
     * Lists non-voided redemptions joined to the customer name, narrowed by the customer picker
     * and the period on the date part of chgitemdate. Newest dates come first, and within one date
     * the higher number comes first.
     */
    private void refreshMaster() {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("SELECT ci.chgitemno, CAST(ci.chgitemdate AS DATE) AS chgitemdate, ci.possesno, ci.totalpoin,  b.bpname FROM chgitem ci JOIN bp b ON b.bpid = ci.bpid");

        JBSQL.ANDFilter(filter, "ci.isvoid = false");
        JBSQL.ANDFilterPicker(filter, "ci.bpid", pikCustPOS1);

        JBSQL.ANDFilterPeriode(filter, "CAST(ci.chgitemdate AS DATE)", jBOSPeriode1);

        JBSQL.setWHERE(sql, filter);

        JBSQL.setORDERBY(sql, "ci.chgitemdate desc, ci.chgitemno desc");

        // The dataset is closed before its query is replaced, and reopened after.
        if (qdsMaster.isOpen()) {
            qdsMaster.close();
        }
        qdsMaster.setMetaDataUpdate(MetaDataUpdate.NONE);
        qdsMaster.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsMaster.open();
        // chgitemno is marked as the row id, and the view is rebuilt over the new storage so the
        // master table sees the fresh rows.
        qdsMaster.setRowId("chgitemno", true);
        initTableMaster();
        if (dsvMaster.isOpen()) {
            dsvMaster.close();
        }
        dsvMaster.setStorageDataSet(qdsMaster.getStorageDataSet());
        dsvMaster.open();

    }

    /**
     * With no master rows, null replaces the number before it goes to the filter helper. Detail
     * rows come back in line-number order with the item description from a left join, so a detail
     * whose item is missing still appears.
     */
    private void refreshDetail(String chgitemno) {
        if (dsvMaster.getRowCount() <= 0) {
            chgitemno = null;
        }

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("SELECT cd.chgitemdno, cd.itemid, item.itemdesc, cd.qty, cd.pid, cd.unit, cd.qtypoin FROM chgitemd cd "
        + "left join item on cd.itemid=item.itemid");

        JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("cd.chgitemno", chgitemno));

        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "cd.chgitemdno asc");

        if (qdsDetail.isOpen()) {
            qdsDetail.close();
        }

        QueryDescriptor qd = new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString());
        qdsDetail.setQuery(qd);
        qdsDetail.open();

        // Columns are reconfigured on every reload, because a reopened query yields fresh column
        // objects.
        initTableDetail();
        if (dsvDetail.isOpen()) {
            dsvDetail.close();
        }

        dsvDetail.setStorageDataSet(qdsDetail.getStorageDataSet());
        dsvDetail.open();
    }

    /**
     * With at least one master row, shows the current row's date, number and total; with none, it
     * clears the fields and hides the total's caption.
     */
    private void setDisplay() {
        if (dsvMaster.getRowCount() > 0) {
            txtDate.setText(dsvMaster.getDate("chgitemdate").toString());
            txtKode.setText(dsvMaster.getString("chgitemno"));
            lblRedeemPoint2.setText(dsvMaster.getBigDecimal("totalpoin").intValue() + " Point");
            bPosLbl24.setVisible(true);
        } else {
            txtDate.setText(null);
            txtKode.setText(null);
            lblRedeemPoint2.setText(null);
            bPosLbl24.setVisible(false);
        }
    }

    /**
     * Each move in the master list refreshes the header fields and re-queries the detail for the
     * new row.
     */
    class DsvMasterAdapter implements NavigationListener {

        @Override
        public void navigated(NavigationEvent ne) {
            setDisplay();
            refreshDetail(dsvMaster.getString("chgitemno"));
        }
    }

    /**
     * Any property change from the period component, not only a value change, triggers a full
     * reload.
     */
    class JBOSPeriodeAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            loadListChg();
        }
    }

    /**
     * The busy cursor covers both queries. setDisplay and refreshDetail run explicitly after
     * refreshMaster so the fields and detail match the first row even if no navigation event
     * fires. Focus goes to the master table after the reload's events finish.
     */
    private void loadListChg() {
        ScreenManager.setCursorThinking(this);
        refreshMaster();
        setDisplay();
        refreshDetail(dsvMaster.getString("chgitemno"));
        ScreenManager.setCursorDefault(this);
        SwingUtilities.invokeLater(() -> {
            bTblTukarItem.requestFocus();
            bTblTukarItem.requestFocusInWindow();
        });
    }

    /**
     * Reads the cashier id from the cashier.id system property; if it is missing or not numeric,
     * Long.valueOf throws NumberFormatException. Returns whether the active session on that
     * cashier's POS has the given session number.
     */
    private boolean validateTrans(String possesno) {
        String posid = Pos.getInstance().getPosId(Long.valueOf(System.getProperty("cashier.id")));
        Posses pos = Posses.getActivePosses(posid);
        return pos.getDataSet().getString("possesno").equals(possesno);
    }

    /**
     * Exposes the delete right from the same validator used for new and open.
     */
    public boolean isDeleteAllowed() {
        return access.isDeleteAllowed();
    }

    /**
     * Logs, then either starts over through doNew or returns to the entry card. In the second case
     * it reloads the header and balance and, after pending events, sends focus to item entry.
     */
    private void doBack() {
        LogHelper.setLog(this.getClass(), this.getResourcesUI("log.back"), "CHGITEM");
        if (backNew) {
                doNew();
        } else {
            switchToPanelMain(PNL_REDEEMTUKARITEM);
            loadHeader();
            calcEndPoint();
            SwingUtilities.invokeLater(() -> {
                requestFocusDefault();
            });
        }
    }

    /**
     * Lets every delete proceed; its job is to log the row being removed and renumber the rows
     * that remain.
     */
    private class TablePreDeleteRowInterceptor implements PreDeleteRowInterceptor {

        @Override
        public boolean isDeleteAllowed() {
            String chgitemno = chgItemTrans.getDataSetMaster().getString("chgitemno");
            String itemid = chgItemTrans.getDataSetDetail().getString("itemid");
            // Only rows with an itemid are logged, and only while logging is active. The row is
            // copied into a DataRow first so its values survive the delete.
            if (itemid != null && itemid.length() > 0) {
                if (LogUtil.isActive()) {
                    DataSet dsDetail = chgItemTrans.getDataSetDetail();
                    DataRow drOldValue = new DataRow(dsDetail);
                    dsDetail.copyTo(drOldValue);
                    LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.delitem"), "CHGITEM", drOldValue);
                }
            }

            // Deferred so renumbering runs after the delete has removed the row, not before.
            SwingUtilities.invokeLater(() -> {
                runumberDetail();
                requestFocusDefault();
            });

            return true;
        }
    }

    // Renumbers the detail rows sequentially, starting at 1.
    private void runumberDetail() {
        DataSet ds = chgItemTrans.getDataSetDetail();
        int rowCount = ds.getRowCount();
        int bookmark = ds.getRow();
        for (int i = 0; i < rowCount; i++) {
            ds.goToRow(i);
            // Numbers are stored as short, so a row count above 32767 would wrap to negative
            // values.
            short newNumber = (short) (i + 1);
            ds.setShort("chgitemdno", newNumber);
        }
        ds.goToRow(bookmark);
    }
}
