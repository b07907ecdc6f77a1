/*
 * A point-of-sale screen that rings items into one SaleTrans and, by the current mode, pays for
 * it, saves it or prints it as a sale, a sales order (SOTrans) or a stock request (SreqTrans).
 * init attaches the header, amount, footer, menu bar and side menu panels to that sale and
 * registers this panel as their action handler. initListener routes changes of chosen master and
 * detail columns to the two inner adapters. Those adapters refresh the panels, export the last
 * activity and queue a promotion check on the Swing event queue, and promoPending lets only one
 * check wait at a time. The mode set through setUI decides the title, the access object, the pay
 * button, the sale's termtype (C or R), how a saved transaction is loaded and which path
 * doSaveData and doPrint take.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.bee.bl.promo.PromoListener;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.DgSale;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.SreqTrans;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.util.JSonSale;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.dialog.DlgAddBonus;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.DlgDGUploadProgress;
import com.galdenix.beepos.view.dialog.DlgDigitalGoods;
import com.galdenix.beepos.view.dialog.DlgPOSChange;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgRedeemPoint;
import com.galdenix.beepos.view.dialog.DlgRemoveBonus;
import com.galdenix.beepos.view.dialog.DlgValidateSO;
import com.galdenix.beepos.view.dialog.DlgSO;
import com.galdenix.beepos.view.dialog.DlgSale;
import com.galdenix.beepos.view.dialog.impl.DlgSaveDraft;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.factory.DialogFactoryType;
import com.galdenix.beepos.view.impl.base.MenuBarInterface;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;
import com.galdenix.beepos.view.listener.POSTotalEvent;
import com.galdenix.beepos.view.sret.PnlSretAmount;
import com.galdenix.beepos.view.sret.PnlSretFooter;
import com.galdenix.beepos.view.sret.PnlSretHeader;
import com.galdenix.beepos.view.sret.PnlSretMenuBar;
import com.galdenix.beepos.view.sret.PnlSretSideMenu;
import com.galdenix.beepos.view.sret.SretSideMenuActionInterface;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTableDataSet;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The POS screen. Items are rung up into one sale for every mode: "CASH" and "CREDIT" sales are
 * paid in DlgPOSPaymentMulti, a "SALES ORDER" is saved there with its down payment, and an "SREQ"
 * stock request is saved from the rung-up items without payment.
 */
public class PnlPOSStandard extends PnlTransAbstract implements POSSaleForm, SretSideMenuActionInterface, MenuBarInterface, PromoListener {

    private final static Logger LOGGER = LoggerFactory.getLogger(PnlPOSStandard.class);
    /**
     * Access object of plain sales; setHakAkses(String) falls back to it for CASH, CREDIT and any
     * mode it does not list.
     */
    public static final String OBJID = OBJ_POSMODULE_POS_SALE;
    /**
     * The sale that every mode edits on screen; doEditData copies sales orders and stock requests
     * into it, and doSaveData copies stock requests out of it.
     */
    private final SaleTrans saletrans = com.galdenix.beepos.bl.factory.AbstractSaleTransFactory.getDefault().createSalePOSTrans();
    /**
     * Loaded by doEditData in SALES ORDER mode, handed to DlgValidateSO before payment, and read
     * for the saved flag and for printing in that mode.
     */
    private final SOTrans sotrans = new SOTrans();
    /**
     * Filled from the sale by importSaletoSreq and saved in doSaveData; doEditData loads it and
     * importSreq copies its lines back onto the sale.
     */
    private final SreqTrans sreqtrans = new SreqTrans();
    /**
     * Reset in doNew and when a sales order is opened; here it is only handed out through
     * getRcvtrans.
     */
    private final RcvTrans rcvtrans = new RcvTrans();
    /**
     * Made once by getDlgBayar; while it is showing, a batch of deleted lines does not pull the
     * focus back.
     */
    private DlgPOSPaymentMulti dlgBayar;
    /**
     * Null until getFrame first runs; setVisibleFrame reads that null to bind the keys only in the
     * call that creates the window.
     */
    private FrmPOSPanel frame;
    private PnlSretHeader pnlHeader;
    private PnlSretAmount pnlAmount;
    private PnlSretMenuBar pnlMenuBar;
    private PnlSretSideMenu pnlSideMenu;
    private PnlSretFooter pnlFooter;
    /**
     * false hides the cash/credit switch (F10), as for sales orders.
     */
    private boolean visibleFlag = true;
    /**
     * Listens to the sale's master columns named in initListener.
     */
    private final SaleAdapter saleAdapter = new SaleAdapter();
    /**
     * Listens to detail row inserts, deletes and moves, and to the detail columns named in
     * initListener.
     */
    private final SaleDAdapter saleDAdapter = new SaleDAdapter();
    /**
     * true from a change of the lines until the promotions are checked again.
     */
    private boolean promoPending;

    public PnlPOSStandard() {
        initAll();
    }

    @Override
    public void init() {
        // The base panel works on the sale and its detail dataset whatever the mode, since orders
        // and requests are edited as sale lines.
        setTrans(saletrans);
        setDataSetTbl(saletrans.getDataSetDetail());

        pnlHeader = new PnlSretHeader();
        pnlHeader.setTrans(saletrans);
        pnlHeader.setSretSideMenuActionInterface(this);
        pnlHeader.displayTrxno(true);
        pnlHeader.AutoDisplaySrep();
        pnlAmount = new PnlSretAmount();
        pnlAmount.setTrans(saletrans);
        pnlMenuBar = new PnlSretMenuBar();
        pnlMenuBar.setMenuBarInterface(this);
        pnlSideMenu = new PnlSretSideMenu();
        pnlSideMenu.setSretSideMenuActionInterface(this);
        pnlFooter = new PnlSretFooter();
        // The footer reads these columns of the sale by name.
        pnlFooter.setFooter(saletrans, "discexp", "taxamt", "subtotal", "total", "totalitem", "totalqty");

        addPnlHeader(pnlHeader);
        addPnlFooter(pnlFooter);
        addPnlNote(pnlAmount);
        addPnlSideMenu(pnlSideMenu);
        addPnlMenuBar(pnlMenuBar);

        // Starts on the sale's access object; display and setHakAkses(String) switch it by mode
        // later.
        setHakAkses(this, OBJID);
        setIsEditUnit(true);
        setIsEditQty(true);
        setDefaultColumnFocus("Qty");
        setColumnNote("note");
        setLOGGER(LOGGER);

        // The item list must be loaded before its dataset goes to the hint component, which
        // searches items by id, code and name1.
        ItemList.getInstance().LoadItemShowing();
        initHintComponent(ItemList.getInstance().getDataSet(), "id", "code", "name1", "code", this);
        // Needs pnlSideMenu, made above, because setUI enables or disables its member button; the
        // screen starts in CASH mode.
        setUI("CASH");
        // The shared calculator is bound to this sale and listener and switched on; cekPromo binds
        // it again before each check.
        PromoCalculator.getInstance().setTrans(saletrans);
        PromoCalculator.getInstance().setPromoListener(this);
        PromoCalculator.setActive(true);
    }

    @Override
    public void initTable() {
        DataSet dsDetail = saletrans.getDataSetDetail();
        getbPosTbl().setAppendFocusColumn(2);
        // Every detail column is first hidden and made read-only, so only the columns shown below
        // appear; showColumn changes visibility and width, not editability.
        for (int i = 0; i < dsDetail.getColumnCount(); i++) {
            dsDetail.getColumn(i).setVisible(0);
            dsDetail.getColumn(i).setEditable(false);
        }
        showColumn(dsDetail, "dno", 4);
        showColumn(dsDetail, "item_code", 16);
        showColumn(dsDetail, "itemname", 29);
        // The pid column appears only when the PID_ENABLED register flag is on.
        if (Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            showColumn(dsDetail, "pid", 17);
        }
        initColumnQtyEdit();
        showColumn(dsDetail, "unit_desc", 10);
        showColumn(dsDetail, "listprice", 12);
        showColumn(dsDetail, "discexp", 7);
        showColumn(dsDetail, "subtotaltax", 20);

        // Totals on the master, and quantity, list price and line total on the detail, get the
        // decimal display mask.
        DataSet dsMaster = saletrans.getDataSetMaster();
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "total");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "subtotal");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "taxamt");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qty");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "listprice");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "subtotaltax");
    }

    private void showColumn(DataSet ds, String name, int width) {
        Column column = ds.getColumn(name);
        column.setVisible(1);
        column.setWidth(width);
    }

    @Override
    public void initListener() {
        // Row inserts, deletes and moves of the detail go to saleDAdapter, whose dataChanged and
        // navigated refresh amounts, counts and promotions.
        DataSet dsDetail = saletrans.getDataSetDetail();
        dsDetail.addDataChangeListener(saleDAdapter);
        dsDetail.addNavigationListener(saleDAdapter);
        // Only these master columns reach SaleAdapter; a column added here needs its own case
        // there, or its default branch passes it over.
        for (String column : new String[]{"bp_id", "discexp", "crc_id", "channel_id", "termtype", "cash_id", "srep_id", "created_by", "cashier_id"}) {
            saletrans.getMaster().addPropertyChangeListener(column, saleAdapter);
        }
        // Detail edits of these columns go to SaleDAdapter.propertyChange, which logs them, merges
        // quantities on item changes and queues a promotion check.
        for (String column : new String[]{"item_id", "qty", "unit", "listprice", "discexp"}) {
            saletrans.getDetail().addPropertyChangeListener(column, saleDAdapter);
        }
    }

    /**
     * "CASH", "CREDIT", "SALES ORDER" or "SREQ".
     */
    public void setUI(String mode) {
        // The title comes from getTitle(mode); the pay button's text and icon and the member
        // button then follow. Example: setUI("SREQ") gives the title PERMINTAAN BARANG, the
        // fallback text SIMPAN, the bayar icon and a disabled member button.
        setPosMode(mode);
        String text = switch (mode) {
            case "CREDIT" -> "KREDIT";
            case "SALES ORDER", "SREQ" -> "SIMPAN";
            default -> "BAYAR";
        };
        // The label's key is btnBayar. plus the mode, such as btnBayar.CREDIT, with the switch
        // result passed as the third argument; (F12) goes to CustomColor with the label.
        setTextBtnBayar(CustomColor.getCustomTextColor2(l.getMessageUI(getClass(), "btnBayar." + mode, text), "(F12)"));
        setIconBtnBayar(getClass().getResource("CREDIT".equals(mode)
                ? "/com/galdenix/beepos/view/iconpos/icon-save-credit.png" : "/com/galdenix/beepos/view/iconpos/bayar.png"));
        // The member button is off only in SREQ, in step with doClickMember and actCtrlF5, which
        // skip the member dialogs in that mode.
        pnlSideMenu.setEnabledMember(!"SREQ".equals(mode));
    }

    public void setPosMode(String mode) {
        setPosMode(mode, getTitle(mode));
    }

    /**
     * Chooses the access object of the mode: sale, sales order or stock request.
     */
    public void setHakAkses(String mode) {
        // Both the panel's access and the sale's OBJID follow the mode, so a stock request is
        // checked against OBJ_POSMODULE_POS_SREQ and a CASH or CREDIT sale against OBJID.
        String objid = switch (mode) {
            case "SALES ORDER" -> OBJ_POSMODULE_POS_SO;
            case "SREQ" -> OBJ_POSMODULE_POS_SREQ;
            default -> OBJID;
        };
        setHakAkses(this, objid);
        saletrans.setOBJID(objid);
    }

    public String getTitle() {
        return getTitle(getPosMode());
    }

    private String getTitle(String mode) {
        // CASH and any mode not listed fall to PENJUALAN.
        return switch (mode) {
            case "SALES ORDER" -> "SALES ORDER";
            case "SREQ" -> "PERMINTAAN BARANG";
            case "CREDIT" -> "PENJUALAN KREDIT";
            default -> "PENJUALAN";
        };
    }

    /**
     * false makes switchCaraBayar return without switching.
     */
    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    /**
     * Shows this screen in its own window, as the program's POS window. The caller binds the keys.
     */
    public void display() {
        // The access object must match the current mode before the access check below. The window
        // opens either way; without enable rights initialize is skipped and the denial is logged.
        setHakAkses(getPosMode());
        getFrame().setTitle(getTitle());
        frame.setVisible(true);
        if (getAccess().isEnableAllowed()) {
            initialize();
        } else {
            setLogAccessNewDeny();
        }
    }

    /**
     * Shows or hides the window that holds this screen. The keys are bound when it is made.
     */
    public void setVisibleFrame(boolean visible) {
        // Read before getFrame, which assigns frame, so created is true only on the call that
        // makes the window.
        boolean created = frame == null;
        getFrame().setTitle(getTitle());
        frame.setVisible(visible);
        // Keys are bound only when the window is made and shown in the same call.
        if (visible && created) {
            initKeyStroke();
        }
        if (visible) {
            // Focus is asked for after the events already queued, such as those of showing the
            // window.
            SwingUtilities.invokeLater(this::requestFocusDefault);
        }
    }

    private FrmPOSPanel getFrame() {
        // Made once; the frame becomes the base panel's JFrame and its panel view listener.
        if (frame == null) {
            frame = new FrmPOSPanel(this);
            setJFrame(frame);
            setPanelViewListener(frame);
        }
        return frame;
    }

    @Override
    public void doNew() {
        // All four transactions are reset together, so nothing from the last order or request
        // carries over; branch and employee come from the branch property and the logged-in user.
        // reloadUI(false) then writes the current mode's termtype into the fresh sale.
        saletrans.New();
        saletrans.getDataSetMaster().setString("note", "");
        BHelp.setLong(saletrans.getDataSetMaster(), "branch_id", POSBLUtil.getBranchProp());
        BHelp.setLong(saletrans.getDataSetMaster(), "emp_id", Usr.getInstance().getEmpID(BAuthMgr.getDefault().getUserID()));
        sotrans.New();
        sreqtrans.New();
        rcvtrans.New();
        reloadUI(false);
    }

    /**
     * Starts a new transaction, as callers that reuse this screen for a payment expect.
     */
    @Override
    public void New_Checked() {
        // The base reset runs first, then doNew clears the four transactions.
        super.New_Checked();
        doNew();
    }

    @Override
    public void OpenLastTrx() {
        // The last sale comes back from its JSON export; reloadUI(true) lets its saved termtype
        // pick CASH or CREDIT.
        JSonSale.importSale(saletrans);
        reloadUI(true);
        logLoadTrx();
    }

    @Override
    public void doExportLastActivity() throws Exception {
        JSonSale.exportSale(saletrans);
    }

    public void Open(Long id, String mode) {
        Open(id, mode, false);
    }

    /**
     * Loads a saved transaction in the given mode. With modeByTrx, a loaded credit sale switches
     * the screen to "CREDIT".
     */
    public void Open(Long id, String mode, boolean modeByTrx) {
        // The mode is set first because doEditData chooses what to load by it. On any failure the
        // error is shown and a new transaction replaces the partial load.
        setUI(mode);
        try {
            doEditData(id);
            if (modeByTrx) {
                reloadUI(true);
            }
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.open"), ex, LOGGER);
            New_Checked();
        }
    }

    @Override
    public void doEditData(Long id) throws Exception {
        // Example: in SALES ORDER mode the order with that id is loaded and copied into a fresh
        // sale with a fresh receipt; in CASH or CREDIT mode the sale itself is loaded.
        switch (getPosMode()) {
            case "SALES ORDER" -> {
                sotrans.LoadID(id);
                saletrans.New();
                rcvtrans.New();
                saletrans.ImportSOtoSale(sotrans);
            }
            case "SREQ" -> {
                sreqtrans.LoadID(id);
                saletrans.New();
                importSreq();
            }
            default -> saletrans.LoadID(id);
        }
        // Only a loaded sale lets its termtype choose the mode; a copied order or request gets
        // termtype C. Example: a sale with termtype R opened in CASH mode turns the screen to
        // CREDIT.
        reloadUI(!"SALES ORDER".equals(getPosMode()) && !"SREQ".equals(getPosMode()));
        logLoadTrx();
    }

    /**
     * Puts the items of the loaded stock request on the sale, so it can be edited and saved again.
     */
    private void importSreq() {
        DataSet src = sreqtrans.getDataSetDetail();
        DataSet ds = saletrans.getDataSetDetail();
        // Lines the sale already holds are dropped first, so the request's lines are not added on
        // top of them.
        ds.deleteAllRows();
        // Only item_id, unit and qty are copied per line; no price or discount comes from the
        // request. The request's cursor ends on its last row.
        for (int i = 0; i < src.getRowCount(); i++) {
            src.goToRow(i);
            ds.insertRow(false);
            ds.setLong("item_id", src.getLong("item_id"));
            ds.setLong("unit", src.getLong("unit"));
            ds.setBigDecimal("qty", src.getBigDecimal("qty"));
            ds.post();
        }
        // The note is the one master field carried over.
        saletrans.getDataSetMaster().setString("note", sreqtrans.getDataSetMaster().getString("note"));
    }

    @Override
    public Long showDlgListTrx(boolean isDraft) {
        // Sales orders have their own list dialog; every other mode uses the factory's sale list,
        // draft or not, told the current mode.
        if ("SALES ORDER".equals(getPosMode())) {
            DlgSO dlg = DlgSO.getInstance();
            dlg.setForm(this);
            dlg.setIsDraft(isDraft);
            dlg.setVisible(true);
            return dlg.getSelectedID();
        }
        DlgSale dlg = (DlgSale) AbstractDialogFactoryMgr.getFactory(isDraft ? DialogFactoryType.SALEPOS_DIALOG_DRAFT : DialogFactoryType.SALEPOS_DIALOG)
                .getDialog(getClass(), SwingUtilities.windowForComponent(this));
        dlg.setPosMode(getPosMode());
        dlg.setIsDraft(isDraft);
        dlg.setVisible(true);
        return dlg.getSelectedID();
    }

    /**
     * Drafts are saved with a note through DlgSaveDraft, for every mode.
     */
    @Override
    public boolean doSaveDraft() {
        DataSet ds = saletrans.getDataSetDetail();
        // A sale with no rows, or with exactly one row whose item_id is null or 0, is not saved as
        // a draft, nor is one the user may not edit as a draft; both return false.
        if (ds.getRowCount() == 0 || (ds.getRowCount() == 1 && BHelp.isNullOrZeroLong(ds, "item_id"))
                || !isAccessEditDraftAllowed(isPreviousDraft())) {
            return false;
        }
        DlgSaveDraft dlg = new DlgSaveDraft(saletrans);
        dlg.setForm(this);
        dlg.setVisible(true);
        // The saved flag is read from the transaction the mode saves into: the order, the request
        // or the sale.
        boolean saved = switch (getPosMode()) {
            case "SALES ORDER" -> sotrans.isIsSaved();
            case "SREQ" -> sreqtrans.isSaved();
            default -> saletrans.isSaved();
        };
        // After a saved draft a new transaction starts; otherwise the lines stay and the sale's
        // isdraft is set to false.
        if (saved) {
            doNew_Checked(true);
        } else {
            saletrans.getDataSetMaster().setBoolean("isdraft", false);
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
        return saved;
    }

    private boolean validateEmpty() {
        DataSet ds = saletrans.getDataSetDetail();
        // Same emptiness rule as doSaveDraft: zero rows, or one row whose item_id is null or 0.
        // Two rows with one blank still pass.
        if (ds.getRowCount() == 0 || (ds.getRowCount() == 1 && BHelp.isNullOrZeroLong(ds, "item_id"))) {
            showAutoErrorMessage(getResourcesUI("msg.ex.emptyitem"), LOGGER);
            return false;
        }
        return true;
    }

    private boolean validateSrep() {
        Reg reg = Reg.getInstance();
        // A salesperson is required only when both POS_SREP and POS_SREP_REQUIRED are on, and
        // never for a stock request.
        if (!"SREQ".equals(getPosMode()) && reg.getValueBoolean("POS_SREP") && reg.getValueBoolean("POS_SREP_REQUIRED")
                && BHelp.isNullOrZeroLong(saletrans.getDataSetMaster(), "srep_id")) {
            showAutoErrorMessage(getResourcesUI("msg.ex.emptysrep"), LOGGER);
            return false;
        }
        return true;
    }

    /**
     * Stock requests are saved here; the other modes are paid and saved in DlgPOSPaymentMulti.
     */
    @Override
    public Boolean doSaveData() {
        // Three results: null when a check fails or the user backs out, false when saving throws,
        // otherwise the saved flag of the mode's transaction.
        if (!validateEmpty() || !validateSrep()) {
            return null;
        }
        DataSet dsMaster = saletrans.getDataSetMaster();
        try {
            // Stock requests skip payment: the sale's lines are copied into sreqtrans, saved and
            // printed here.
            if ("SREQ".equals(getPosMode())) {
                if (!isAccessEditDraftAllowed(isPreviousDraft())) {
                    return null;
                }
                // hideLoading in finally runs on every exit, including the returns made before
                // showLoading.
                showLoading();
                dsMaster.setBoolean("isdraft", false);
                sreqtrans.importSaletoSreq(saletrans);
                logBeforeSave();
                sreqtrans.Save();
                logAfterSaveSuccess();
                doPrint();
                return sreqtrans.isSaved();
            }
            // The total and its currency symbol go to EventBus subscribers before any dialog
            // opens.
            EventBus.publish(new POSTotalEvent(dsMaster.getBigDecimal("total"),
                    Crc.getInstance().getSymbol(dsMaster.getLong("crc_id")), POSTotalEvent.MODE.TOTAL));
            // The cashier is stamped on every paid sale; only cash sales (termtype C) look up the
            // cashier's cash_id, so a credit sale keeps whatever it holds.
            Long cashier_id = POSBLUtil.getCashierProp();
            dsMaster.setLong("cashier_id", cashier_id);
            if ("C".equals(dsMaster.getString("termtype"))) {
                BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(cashier_id));
            }
            // The sale is moved onto the session active now whenever it holds a different one.
            Long posses_id = ActivePossesMgr.getInstance().getCurrentActivePosses();
            if (!BHelp.compare(dsMaster.getLong("posses_id"), posses_id)) {
                dsMaster.setLong("posses_id", posses_id);
            }
            // A sales order must get past DlgValidateSO first; leaving it without going on returns
            // null and nothing is paid.
            if ("SALES ORDER".equals(getPosMode())) {
                // pickup date, orderer and note, which the payment dialog saves with the order
                DlgValidateSO dlgSO = DlgValidateSO.getInstance();
                dlgSO.setSotrans(sotrans);
                dlgSO.setTrans(saletrans);
                dlgSO.setCustid(dsMaster.getLong("bp_id"));
                dlgSO.setVisible(true);
                if (!dlgSO.isNextflow()) {
                    return null;
                }
            }
            // One payment dialog serves all paying modes; it pays and saves, and this method only
            // reads back whether that worked.
            DlgPOSPaymentMulti dlg = getDlgBayar();
            dlg.setForm(this);
            dlg.setPreviousDraft(isPreviousDraft());
            dlg.setVisible(true);
            // A sales order is saved into sotrans, every other paying mode into the sale.
            boolean saved = "SALES ORDER".equals(getPosMode()) ? sotrans.isIsSaved() : saletrans.isSaved();
            // abs() drops the sign of totchgamt, so -5000 and 5000 both show as 5000, formatted,
            // after the symbol and a dot.
            if (saved) {
                // the change (or what is still owed), with the receipt's duplicate when receipts print by themselves
                DlgPOSChange.getInstance().showChange(this, String.format("%s. %s", Crc.getInstance().getSymbol(dsMaster.getLong("crc_id")),
                        UHelp.formatCurrency(dsMaster.getBigDecimal("totchgamt").abs())), "true".equalsIgnoreCase(ConfMgr.getConfig().getValByTag("AUTO_PRINT")));
            }
            return saved;
        } catch (Exception ex) {
            // A thrown save is reported and returns false, unlike the null of a failed check.
            showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
            return false;
        } finally {
            hideLoading();
        }
    }

    public DlgPOSPaymentMulti getDlgBayar() {
        // Made on first use with this panel passed in, then kept.
        if (dlgBayar == null) {
            dlgBayar = new DlgPOSPaymentMulti(this);
        }
        return dlgBayar;
    }

    @Override
    public void doPrint(BTrans trans, boolean reprint) throws Exception {
        // Requests and orders print their own transaction; sales first settle digital goods, then
        // print graphically when ISPOS_GRAPHICS is true.
        switch (getPosMode()) {
            case "SREQ" -> PrintUtil.PrintSreq(sreqtrans, reprint);
            case "SALES ORDER" -> PrintUtil.PrintSO(sotrans, reprint);
            default -> {
                checkDGItem();
                if (Boolean.parseBoolean(ConfMgr.getConfig().getValByTag("ISPOS_GRAPHICS"))) {
                    // This path catches and shows print errors itself, while the text path below
                    // lets them reach the caller.
                    printJasperInvoice(reprint);
                } else {
                    PrintUtil.setPreviewNota(isPreviewNota());
                    PrintUtil.PrintSale(saletrans, reprint);
                }
            }
        }
    }

    @Override
    public void printJasperInvoice() {
        printJasperInvoice(false);
    }

    /**
     * The graphic receipt: the sale receipt, previewed when preview is on, with the duplicate mark on reprint.
     */
    public void printJasperInvoice(boolean reprint) {
        try {
            PrintUtil.setPreviewNota(isPreviewNota());
            PrintUtil.PrintSale(saletrans, reprint);
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.print"), ex, LOGGER);
        } finally {
            // Preview is switched off after each graphic print, so it covers one receipt.
            setPreviewNota(false);
        }
    }

    /**
     * Uploads the saved sale's digital-goods lines that have no dg_sale row yet (DlgDGUploadProgress),
     * then marks whether the sale holds digital goods, so their slip is printed after the receipt.
     */
    @Override
    public void checkDGItem() {
        boolean dg = false;
        Long sale_id = saletrans.getDataSetMaster().getLong("id");
        DataSet ds = saletrans.getDataSetDetail();
        int row = ds.getRow();
        List<Integer> upload = new ArrayList<>();
        // First pass: collect the row indexes of lines whose item DgItem finds with a non-null,
        // non-zero item_id but which have no dg_sale row for this sale and line number (dno).
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            if (!BHelp.isNullOrZero(DgItem.getInstance().findLong("item_id", ds.getLong("item_id"), "item_id"))
                    && DgSale.getInstance().getID(sale_id, ds.getShort("dno")) == null) {
                upload.add(i);
            }
        }
        // Only those rows are uploaded; with none, the upload dialog is not opened.
        if (!upload.isEmpty()) {
            DlgDGUploadProgress.getInstance().processDG(saletrans, upload);
        }
        for (int i = 0; i < ds.getRowCount() && !dg; i++) {
            ds.goToRow(i);
            dg = DgSale.getInstance().getID(sale_id, ds.getShort("dno")) != null;
        }
        // The cursor both passes moved is put back on the row the user was on.
        ds.goToRow(row);
        PrintUtil.setDgitem(dg);
    }

    /**
     * Applies (or, with isEdit, re-applies) the sale promotions after a payment change.
     */
    @Override
    public void cekPromo(Long promoId, boolean isEdit) {
        // Automatic promotion is turned on for the sale, its promo lines recomputed and the footer
        // refreshed; no calculator check runs here.
        saletrans.setIsAutoCalculatePromo(true);
        saletrans.updateSalePromo();
        updateFooter();
    }

    /**
     * Checks the promotions of the sale (all that apply when promoId is null), as the lines change; a stock request has none.
     */
    @Override
    public void cekPromo(Long promoId) {
        // promoPending stays true through the check, so column changes the calculator makes
        // meanwhile queue no other check; finally clears it even when the check throws.
        promoPending = true;
        try {
            // Nothing is calculated while the calculator is off or in SREQ mode, yet the footer is
            // still refreshed.
            if (PromoCalculator.isActive() && !"SREQ".equals(getPosMode())) {
                // The shared calculator is rebound to this sale, this listener and the current
                // mode as its transaction type before each check.
                PromoCalculator pc = PromoCalculator.getInstance();
                pc.setTrans(saletrans);
                pc.setPromoListener(this);
                PromoCalculator.setTrxType(getPosMode());
                pc.checkPromo(promoId, false);
                saletrans.updateSalePromo();
            }
        } finally {
            promoPending = false;
        }
        updateFooter();
    }

    /**
     * The check runs once the current edit is done; the calculator's own changes come with the bypass on.
     */
    private void laterCekPromo() {
        // The first change queues one cekPromo and sets promoPending; changes before it runs find
        // the flag set. Example: deleting three lines before the queue runs raises three delete
        // events but one check.
        if (!promoPending && !saletrans.isBypass()) {
            promoPending = true;
            // The cast picks the one-argument overload.
            SwingUtilities.invokeLater(() -> cekPromo((Long) null));
        }
    }

    /**
     * Asked by the calculator during a check: the bonus items a promo gives (DlgAddBonus), or whether the bonus
     * lines of a promo that lapsed are taken off (DlgRemoveBonus; lines kept lose their promo price).
     */
    @Override
    @SuppressWarnings("unchecked")
    public void showDialogPromo() {
        PromoCalculator pc = PromoCalculator.getInstance();
        // Adding a bonus is asked first; a reset is asked only when no bonus is being applied, and
        // with neither nothing happens.
        if (PromoCalculator.isApplyBonus()) {
            DlgAddBonus dlg = DlgAddBonus.getInstance();
            dlg.resetSelection();
            dlg.setPromoid(PromoCalculator.getApplyBonusPromoid());
            dlg.setMaxQty(PromoCalculator.getBonusQty());
            dlg.setListItemBonus(PromoCalculator.getListAvailableItemBonus());
            dlg.setVisible(true);
            // Bonus items are added only when a selection was made; the dialog's selected object
            // is read as a Long to BigDecimal map.
            if (dlg.getSelectedID() != null) {
                pc.addBonus(dlg.getSelectedID(), (Map<Long, BigDecimal>) dlg.getSelectedObject(), dlg.getMapItemPID());
            }
        } else if (PromoCalculator.isResetBonus()) {
            Long promoId = PromoCalculator.getResetBonusPromoid();
            DlgRemoveBonus dlg = DlgRemoveBonus.getInstance();
            dlg.setDataSet(saletrans.getDataSetDetail(SaleTrans.SALEPROMO));
            dlg.setPromoid(promoId);
            dlg.setVisible(true);
            // The calculator hears back whatever the answer, with the dialog's confirmation flag.
            pc.removeBonus(promoId, dlg.isConfirmation());
        }
    }

    @Override
    public SaleTrans getSaletrans() {
        return saletrans;
    }

    @Override
    public SOTrans getSotrans() {
        return sotrans;
    }

    public SreqTrans getSreqtrans() {
        return sreqtrans;
    }

    @Override
    public RcvTrans getRcvtrans() {
        return rcvtrans;
    }

    public boolean isDeleteAllowed() {
        return isAccessDeleteAllowed();
    }

    public boolean isReprintAllowed() {
        return isAccessRePrintAllowed();
    }

    /**
     * True while this cashier has an active POS session.
     */
    public boolean isAktifKasir() {
        // Null or zero from the session manager means no active session.
        return !BHelp.isNullOrZero(ActivePossesMgr.getInstance().getCurrentActivePosses());
    }

    /**
     * Toggles cash and credit; only sales can switch.
     */
    public void switchCaraBayar() {
        // A hidden switch, or any mode besides CASH and CREDIT, leaves everything unchanged.
        if (!visibleFlag || !("CASH".equals(getPosMode()) || "CREDIT".equals(getPosMode()))) {
            return;
        }
        // Only the turn to credit shows a message.
        if ("CASH".equals(getPosMode())) {
            setUI("CREDIT");
            showMessage(getResourcesUI("msg.header.creditactive"));
        } else {
            setUI("CASH");
        }
        // reloadUI(false) writes the new mode into the sale's termtype: CASH to CREDIT makes it R,
        // back to CASH makes it C.
        reloadUI(false);
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * With modeByTrx the screen takes cash or credit from the loaded termtype; otherwise the
     * screen mode is written into it.
     */
    private void reloadUI(boolean modeByTrx) {
        DataSet dsMaster = saletrans.getDataSetMaster();
        // The mode is read from termtype before termtype is written below, so with modeByTrx the
        // write gives back the same value, and without it the screen's mode wins. Orders and
        // requests are never switched and always get C.
        if (modeByTrx && ("CASH".equals(getPosMode()) || "CREDIT".equals(getPosMode()))) {
            setUI("R".equals(dsMaster.getString("termtype")) ? "CREDIT" : "CASH");
        }
        dsMaster.setString("termtype", "CREDIT".equals(getPosMode()) ? "R" : "C");
        // The sale is told whether POS sessions are on and which cashier is set; header, footer
        // and the last-activity export follow.
        saletrans.setPOS(Reg.getInstance().getValueBoolean("POSSES_ENABLED"), POSBLUtil.getCashierProp());
        pnlHeader.updateHeader();
        updateFooter();
        exportLastActivity();
    }

    private void updateFooter() {
        pnlFooter.updateFooterDefault();
    }

    @Override
    public void doPayment() {
        // Points come before payment; doSave runs only when redeemPoint lets the sale go on.
        if (redeemPoint()) {
            doSave();
        }
    }

    /**
     * With the POINT plugin, a member on a cash sale (not customer 1, whom the points engine
     * passes over) earns the points of the rules the sale meets, which the redeem dialog shows and
     * a skip keeps, and may redeem points first; false when the cashier goes back to the sale.
     */
    private boolean redeemPoint() {
        Long bp_id = saletrans.getDataSetMaster().getLong("bp_id");
        // Example: a CREDIT sale, a sale with no customer, customer 1, or a program without the
        // POINT plugin returns true at once and goes straight to saving.
        if (!"CASH".equals(getPosMode()) || !Plugin.getInstance().isInstalled("POINT")
                || BHelp.isNullOrZero(bp_id) || BHelp.compareNotNullOrZero(bp_id, 1L)) {
            return true;
        }
        // Earned points are worked out on the sale before the dialog shows them.
        PoinCalculator.getInstance().setTrans(saletrans);
        PoinCalculator.getInstance().doCheckRulePoin(false);
        DlgRedeemPoint dlg = DlgRedeemPoint.getInstance();
        dlg.setPnlPOS(this);
        dlg.setTrans(saletrans);
        dlg.setVisible(true);
        // Any status other than SAVE sends the cashier back to the sale.
        return "SAVE".equals(dlg.getStatus());
    }

    @Override
    public void addToTableString(String retval) {
        addToTableStringDefault(retval);
    }

    @Override
    public void addToTable(Long retval, String pid, BigDecimal qty, Long unit) {
        addToTableDefault(retval, pid, qty, unit);
    }

    @Override
    public void doCLickNew() {
        doValidateNew();
    }

    @Override
    public void doCLickOpen() {
        doOpen();
    }

    @Override
    public void doCLickEditQty() {
        focusQty(false);
    }

    @Override
    public void doCLickSaveDraft() {
        doSaveDraft();
    }

    @Override
    public void doCLickOpenDraft() {
        doOpenDraft();
    }

    @Override
    public void doCLickHelp() {
        showDlgHelp();
    }

    @Override
    public void doClickPrice() {
        showDlgPriceEdit(true);
    }

    @Override
    public void doClickDiscItem() {
        showDlgDiscItemEdit(true);
    }

    @Override
    public void doClickMember() {
        // Members are not attached in SREQ mode.
        if (!"SREQ".equals(getPosMode())) {
            openDlgMember(true);
        }
    }

    @Override
    public void doClickSales() {
        openDlgSales();
    }

    @Override
    public void doClickCheckPrice() {
        showDlgCheckPrice();
    }

    @Override
    public void doClickNote() {
        // super is called because this class's actF6 presses the side menu's note button; the base
        // F6 behaviour runs here.
        super.actF6();
    }

    @Override
    public void doClickNextOther() {
        // The same toggle serves next and back, so both flip the side menu page.
        pnlSideMenu.switchPnlMenu();
    }

    @Override
    public void doClickCadjOut() {
        // Cash out; actCtrlI opens the same dialog for cash in.
        showDlgCadj(DlgCAdj.CadjMode.CASH_OUT);
    }

    @Override
    public void doClickStock() {
        showDlgStock();
    }

    @Override
    public void doClickSync() {
        // super is called because this class's actCtrlB presses the side menu's sync button.
        super.actCtrlB();
    }

    @Override
    public void doClickBackOther() {
        pnlSideMenu.switchPnlMenu();
    }

    @Override
    public void actF2() {
        // Most keys press a side menu or menu bar button, so a key and a click on that button
        // share one path.
        pnlSideMenu.doClickPrice();
    }

    @Override
    public void actF3() {
        pnlSideMenu.doClickDiscItem();
    }

    @Override
    public void actF4() {
        pnlMenuBar.doCLickEditQty();
    }

    @Override
    public void actF5() {
        pnlSideMenu.doClickMember();
    }

    @Override
    public void actF6() {
        pnlSideMenu.doClickNote();
    }

    @Override
    public void actF7() {
        pnlMenuBar.doCLickSaveDraft();
    }

    @Override
    public void actF8() {
        pnlSideMenu.doClickSales();
    }

    /**
     * Digital goods: the product chosen in DlgDigitalGoods goes on the sale with its customer
     * number as the line's note, which its dg_sale row keeps as dg_cust_code1.
     */
    @Override
    public void actF9() {
        DlgDigitalGoods dlg = DlgDigitalGoods.getInstance();
        dlg.setVisible(true);
        // Without a customer number nothing is added and focus returns.
        if (dlg.getCustId1() == null) {
            requestFocusDefault();
            return;
        }
        // the number goes on the entry row before the item, whose name on the line then carries it
        DataSet ds = saletrans.getDataSetDetail();
        goToEntryRow(ds);
        ds.setString("dnote", dlg.getCustId1());
        // Long.valueOf turns the dialog's selected id into the item id addToTable takes; no pid,
        // quantity or unit is passed.
        addToTable(Long.valueOf(dlg.getSelectedID()), null, null, null);
    }

    @Override
    public void actF10() {
        switchCaraBayar();
    }

    @Override
    public void actF11() {
        pnlMenuBar.doCLickNew();
    }

    @Override
    public void actCtrlF2() {
        pnlSideMenu.doClickCheckPrice();
    }

    @Override
    public void actCtrlF3() {
        // Ctrl+F3 opens the sale-wide discount directly, not through a button.
        showDlgDiscMaster(true);
    }

    @Override
    public void actCtrlF5() {
        // Adding a member is blocked in SREQ, as the member button is.
        if (!"SREQ".equals(getPosMode())) {
            openDlgAddMember(true, true);
        }
    }

    @Override
    public void actCtrlF7() {
        pnlMenuBar.doCLickOpenDraft();
    }

    @Override
    public void actCtrlF11() {
        pnlMenuBar.doCLickOpen();
    }

    @Override
    public void actAltF12() {
        openCashDrawer();
    }

    @Override
    public void actCtrlB() {
        pnlSideMenu.doClickSync();
    }

    @Override
    public void actCtrlH() {
        pnlMenuBar.doCLickHelp();
    }

    /**
     * Cash in.
     */
    @Override
    public void actCtrlI() {
        showDlgCadj(DlgCAdj.CadjMode.CASH_IN);
    }

    @Override
    public void actCtrlK() {
        pnlSideMenu.doClickCadjOut();
    }

    @Override
    public void actCtrlL() {
        showDlgChannel();
    }

    /**
     * The sales orders' screen opens the list of orders and credit sales to settle (FrmSOList).
     */
    @Override
    public void actCtrlP() {
        // In every other mode Ctrl+P does nothing.
        if ("SALES ORDER".equals(getPosMode())) {
            FrmSOList.getInstance().setVisible(true);
        }
    }

    @Override
    public void actCtrlS() {
        pnlSideMenu.doClickStock();
    }

    @Override
    public void actPageUP() {
        pnlSideMenu.doClickNextOther();
    }

    @Override
    public void actPageDown() {
        pnlSideMenu.doClickBackOther();
    }

    @Override
    public void actShift() {
        focusUnit();
    }

    @Override
    public void actCtrlShiftL() {
        resetChannel();
    }

    @Override
    public void actCtrlShiftF8() {
        resetSales();
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * Keeps the header, footer and last-activity export in step with the master columns registered
     * in initListener.
     */
    class SaleAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Names are lowercased, so a registered name matches its case whatever its letter
            // case.
            switch (evt.getPropertyName().toLowerCase()) {
                // A new customer can change which promotions apply, so it queues a check besides
                // refreshing the header.
                case "bp_id" -> {
                    exportLastActivity();
                    pnlHeader.updateBp();
                    laterCekPromo();
                }
                // The master discount is logged with its old and new values only when logging is
                // on, then the footer's discount text is redrawn.
                case "discexp" -> {
                    if (LogUtil.isActive()) {
                        logChangeDiscExpMaster(evt.getOldValue(), evt.getNewValue());
                    }
                    exportLastActivity();
                    pnlFooter.updateFooterDiscTxt();
                }
                // Currency and cash account only need the last activity exported again.
                case "crc_id", "cash_id" -> exportLastActivity();
                case "termtype" -> {
                    exportLastActivity();
                    pnlHeader.updateMode();
                }
                // These refresh only their part of the header; nothing is exported.
                case "srep_id" -> pnlHeader.updateSales();
                case "channel_id" -> pnlHeader.updateChannel();
                case "cashier_id" -> pnlHeader.updatePosDesc();
                case "created_by" -> pnlHeader.updateCashierName();
                default -> {
                }
            }
        }
    }

    /**
     * Follows the detail lines: row changes and moves through the dataset listeners, column edits
     * through property changes.
     */
    class SaleDAdapter implements DataChangeListener, NavigationListener, PropertyChangeListener {

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {
        }

        /**
         * 1 (row added) refreshes the amounts; 2 (row deleted) refreshes the counts and, once per
         * batch of deletes, saves or clears the last activity.
         */
        @Override
        public void dataChanged(DataChangeEvent dce) throws Exception {
            // Every delete asks for a promotion check; laterCekPromo turns it down while the sale
            // is in bypass.
            if (dce.getID() == 2) {
                laterCekPromo();
            }
            if (dce.getID() == 1) {
                pnlAmount.updateAmount();
            } else if (dce.getID() == 2 && !saletrans.isBypass() && deleteInvokeLater) {
                pnlFooter.updateFootercountItemQtyDefault();
                // Several deletes can queue this task; the first clears deleteInvokeLater, so the
                // rest do nothing. Example: removing three lines exports once, or resets the last
                // activity once if no line is left.
                SwingUtilities.invokeLater(() -> {
                    if (deleteInvokeLater) {
                        deleteInvokeLater = false;
                        if (saletrans.getDataSetDetail().getRowCount() > 0) {
                            exportLastActivity();
                        } else {
                            resetLastActivity();
                        }
                        // no entry row while the payment is open: its save reads the current line's so_id
                        if (dlgBayar == null || !dlgBayar.isShowing()) {
                            requestFocusDefault();
                        }
                    }
                });
            }
        }

        @Override
        public void navigated(NavigationEvent ne) throws Exception {
            // While the detail dataset has its events off, moving between rows leaves the amount
            // panel as it is.
            if (((BTableDataSet) saletrans.getDataSetDetail()).isDataSetEventsEnable()) {
                pnlAmount.updateAmount();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String name = evt.getPropertyName();
            // Each edited column is logged with old and new values, except item_id, which gets its
            // own item-change log.
            if (LogUtil.isActive() && !"item_id".equalsIgnoreCase(name)) {
                logEditItem(name, evt.getOldValue(), evt.getNewValue(), null);
            }
            if ("item_id".equalsIgnoreCase(name)) {
                if (LogUtil.isActive()) {
                    logChangeItem(evt.getOldValue(), evt.getNewValue());
                }
                // After an item change the base panel's quantity merge runs, only when MERGE_QTY
                // is on.
                if (MERGE_QTY) {
                    mergeQty_Default();
                }
            } else if ("qty".equalsIgnoreCase(name)) {
                // A quantity change updates the pole display for the item.
                showPoleDisplay_Item_Default(true);
            }
            // Every registered column change then refreshes the item and quantity counts, exports
            // the last activity and queues a promotion check.
            pnlFooter.updateFootercountItemQtyDefault();
            exportLastActivity();
            laterCekPromo();
        }
    }
}
