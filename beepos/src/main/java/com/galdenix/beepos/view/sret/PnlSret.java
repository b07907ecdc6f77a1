/*
 * Runs the entry screen for an SRet transaction. init creates one SRetTrans and binds the header,
 * amount, footer, side-menu and menu-bar panels to it; the two adapters keep those panels current
 * and export the last activity as master and detail values change. After initialization, and after
 * each save, draft save or new, an option dialog sets the input mode: sale attached on save, lines
 * imported from a chosen sale, or manual entry. That mode and isContainDataImport decide which
 * controls stay enabled and which save checks run. Function keys go through the side-menu or
 * menu-bar buttons, so both routes reach the same handlers.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SRet;
import com.galdenix.beepos.bl.SRetD;
import com.galdenix.beepos.bl.SRetTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.JSonSale;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.impl.base.MenuBarInterface;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;
import com.galdenix.beepos.view.listener.POSTotalEvent;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTableDataSet;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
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

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements both callback interfaces so that the side menu, header and menu bar created in init
 * can call back into this panel through the doClick and doCLick methods.
 */
public class PnlSret extends PnlTransAbstract implements SretSideMenuActionInterface, MenuBarInterface {

    private final static Logger LOGGER = LoggerFactory.getLogger(PnlSret.class);
    protected LocaleInstance l = LocaleInstance.getInstance();
    private PnlSretHeader pnlSretHeader;
    private PnlSretAmount pnlSretAmount;
    private PnlSretMenuBar pnlSretMenuBar;
    private PnlSretSideMenu pnlSretSideMenu;
    private PnlSretFooter pnlSretFooter;
    /**
     * Object id passed to setHakAkses, to every DlgOptionSRet and to BAuthMgr.getAuthDlg, so all
     * privilege checks for this screen use one key.
     */
    private final String OBJID = "CSRD-203";
    private final boolean displayTrxno = true;
    private SRetTrans sretTrans;
    private boolean isEditUnit = true;
    private boolean isEditQty = true;
    /**
     * Name of the detail column that the inherited grid focuses by default; handed over in init.
     */
    private String defaultColumnFocus = "Qty";
    private String columnNote = "note";
    /**
     * View index of the discount column in the grid, set by initTable: 7 when the PID column is
     * shown, 6 otherwise. doNew installs customRenderDisc at this index, so it must match the
     * visible column layout.
     */
    private int columnDiscPosition;
    /**
     * Placeholder text that init replaces from the UI resources before setUI first uses it.
     */
    private String posModeText = "Retur Penjualan"; 

    /**
     * Privilege switches passed to base-class setters in init, or to the price, discount and
     * discount-master dialogs.
     */
    private boolean useDrowPrevilage = true;
    private boolean useDraftPrevilage = true;
    private boolean useDiscPrevilage = true;
    private boolean useDiscMasterPrevilage = true;
    private boolean usePricePrevilage = true;
    private boolean checkSavePrevilageOnClickBtnSave = false;
    private String sourcePrice = "PRICELVL";
    private boolean useDraft = true;
    /**
     * List price taken in doBeforeChangeUnit. The next logged unit change reads it once and then
     * resets it to null.
     */
    private BigDecimal oldPriceBeforeUnitChange;
    /**
     * True while the detail holds lines imported from a sale. While it is set, the member button,
     * the channel shortcuts and the add-member editable flag are disabled.
     * updateIsContainDataImport clears it once the detail is empty.
     */
    private boolean isContainDataImport = false;
    /**
     * The three input-mode values. They are compared with equals, and inputMode holds one of them
     * or is null before its first assignment.
     */
    private static String MODE_INPUT_MANUAL = "MODE_INPUT_MANUAL";
    private static String MODE_INPUT_NOTA = "MODE_INPUT_NOTA";
    private static String MODE_INPUT_NOTA_ONSAVE = "MODE_INPUT_NOTA_ONSAVE";
    /**
     * Current input mode. It is exported with the transaction in doExportLastActivity and restored
     * in endInitialize.
     */
    private String inputMode;
    /**
     * When false, endInitialize neither restores the last activity nor shows the entry dialog.
     */
    private boolean showInitialDlgOnVisible = true;
    /**
     * Renderer for the discount column, used only when the decimal separator is not a dot.
     */
    private TextFieldRenderer customRenderDisc = new TextFieldRenderer();
    /**
     * One adapter instance per role, so initListener registers each instance with every source it
     * listens to.
     */
    private SretAdapter sretAdapter = new SretAdapter();
    private SretDAdapter sretDAdapter = new SretDAdapter();

    /**
     * Field initializers run before this body, so the adapters, flags and constants already exist
     * when the inherited initAll runs.
     */
    public PnlSret() {
        initAll();
    }

    @Override
    public void init() {
        // Must run before setUI at the end of init, because setUI passes posModeText to
        // setPosMode.
        posModeText = getResourcesUI("posmodetext");
        // The single transaction object for this panel's lifetime. The grid, header, amount and
        // footer all read its datasets, and later calls such as New and LoadID refill it in place.
        sretTrans = new SRetTrans();
        setTrans(sretTrans);
        setDataSetTbl(getTrans().getDataSetDetail());

        pnlSretHeader = new PnlSretHeader();
        pnlSretHeader.setTrans(getTrans());
        pnlSretHeader.setSretSideMenuActionInterface(this);
        pnlSretHeader.displayTrxno(displayTrxno);
        pnlSretHeader.AutoDisplaySrep();

        pnlSretAmount = new PnlSretAmount();
        pnlSretAmount.setTrans(getTrans());

        pnlSretMenuBar = new PnlSretMenuBar();
        pnlSretMenuBar.setMenuBarInterface(this);
        
        pnlSretSideMenu = new PnlSretSideMenu();
        pnlSretSideMenu.setSretSideMenuActionInterface(this);

        pnlSretFooter = new PnlSretFooter();
        // Binds the footer to master columns by name; each name must exist in the master dataset.
        pnlSretFooter.setFooter(getTrans(), "discexp", "taxamt", "subtotal", "total", "totalitem", "totalqty");

        addPnlHeader(pnlSretHeader);
        addPnlFooter(pnlSretFooter);
        addPnlNote(pnlSretAmount);
        addPnlSideMenu(pnlSretSideMenu);
        addPnlMenuBar(pnlSretMenuBar);

        // Applies the privilege rules for OBJID before the edit and draft switches below are set.
        setHakAkses(this, OBJID);
        setIsEditUnit(isEditUnit);
        setIsEditQty(isEditQty);
        setDefaultColumnFocus(defaultColumnFocus);
        setColumnNote(columnNote);
        setLOGGER(LOGGER);
        setUseDrowPrevilage(useDrowPrevilage);
        setUseDraft(useDraft);
        setUseDraftPrevilage(useDraftPrevilage);
        setCheckSavePrevilageOnClickBtnSave(checkSavePrevilageOnClickBtnSave);
        setSourcePrice(sourcePrice);
        
        // Loads the visible item list before its dataset is handed to the item hint field. The
        // hint field is keyed on id and looks up by code and name1.
        ItemList.getInstance().LoadItemShowing();
        initHintComponent(ItemList.getInstance().getDataSet(), "id", "code", "name1", "code", this);
        // A new screen starts in cash mode.
        setUI("SRET_CASH");
    }   
    
    @Override
    public void initTable() {
        BTrans trans = getTrans();
        DataSet dsDetail = trans.getDataSetDetail();
        
        // Makes a newly appended row take focus at view column 2.
        getbPosTbl().setAppendFocusColumn(2);
        
        int columnCount = dsDetail.getColumnCount();
        Column column;
        // Hides every detail column and makes it read-only, so the grid shows only the columns
        // switched back on below.
        for (int i = 0; i < columnCount; i++) {
            column = dsDetail.getColumn(i);
            column.setVisible(0);
            column.setEditable(false);
        }       
        
        column = dsDetail.getColumn("dno");
        column.setVisible(1);
        column.setWidth(4);        
        
        column = dsDetail.getColumn("item_code");
        column.setWidth(16);
        column.setVisible(1);
        
        column = dsDetail.getColumn("itemname");
        column.setWidth(29);
        column.setVisible(1);        
        
        // When PID_ENABLED is set, the extra pid column shifts every later column one place right,
        // including the discount column.
        Reg reg = Reg.getInstance();
        if (reg.getValueBoolean("PID_ENABLED")) {
            column = dsDetail.getColumn("pid");
            column.setWidth(17);
            column.setVisible(1);
            
            columnDiscPosition = 7;
        } else {
            columnDiscPosition = 6;
        }
        
        // The inherited helper sets up the quantity column, placed between the item columns and
        // the unit column.
        initColumnQtyEdit();
        
        column = dsDetail.getColumn("unit_desc");
        column.setWidth(10);
        column.setVisible(1);
        
        column = dsDetail.getColumn("listprice");
        column.setVisible(1);
        
        column = dsDetail.getColumn("discexp");
        column.setVisible(1);        
        column.setWidth(7);
        
        column = dsDetail.getColumn("subtotaltax");
        column.setVisible(1);          
        column.setWidth(20);
        
        // Display masks for the master totals and the detail amounts shown in the grid and footer.
        DataSet dsMaster = trans.getDataSetMaster();
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "total");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "subtotal");
        UHelp.setDisplayMask_FormatDecimal(dsMaster, "taxamt");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qty");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "listprice");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "pricelist");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "subtotaltax");
    }    

    @Override
    public void initListener() {
        BTrans trans = getTrans();
        DataSet dsDetail = trans.getDataSetDetail();
        // Row changes and navigation on the detail dataset go to SretDAdapter.dataChanged and
        // SretDAdapter.navigated.
        dsDetail.addDataChangeListener(sretDAdapter);
        dsDetail.addNavigationListener(sretDAdapter);

        // Only the named master properties reach SretAdapter; a property not listed here never
        // triggers a header refresh or an export.
        SRet sret = (SRet) trans.getMaster();
        sret.addPropertyChangeListener("bp_id", sretAdapter);
        sret.addPropertyChangeListener("discexp", sretAdapter);
        sret.addPropertyChangeListener("crc_id", sretAdapter);
        sret.addPropertyChangeListener("channel_id", sretAdapter);
        sret.addPropertyChangeListener("termtype", sretAdapter);
        sret.addPropertyChangeListener("cash_id", sretAdapter);
        sret.addPropertyChangeListener("srep_id", sretAdapter);
        sret.addPropertyChangeListener("created_by", sretAdapter);
        sret.addPropertyChangeListener("chashier_id", sretAdapter);
        
        // Detail properties feed logging, qty merging, renumbering and export in
        // SretDAdapter.propertyChange.
        SRetD sretd = (SRetD) trans.getDetail();
        sretd.addPropertyChangeListener("item_id", sretDAdapter);
        sretd.addPropertyChangeListener("subtotal", sretDAdapter);
        sretd.addPropertyChangeListener("qty", sretDAdapter);
        sretd.addPropertyChangeListener("unit", sretDAdapter);
        sretd.addPropertyChangeListener("listprice", sretDAdapter);
        sretd.addPropertyChangeListener("discexp", sretDAdapter);
        sretd.addPropertyChangeListener("lastchange", sretDAdapter);
        
        sretd.setBDBExceptionHandler(BDBExceptionHandler.getInstance());
    }

    @Override
    public void setVisible(boolean aFlag) {
        // The header is resized after each visibility change, so its layout follows the panel's
        // current size.
        super.setVisible(aFlag);
        pnlSretHeader.doResize();
    }

    @Override
    public void initInitialize() {
        // Each initialization resets the screen to cash mode.
        setUI("SRET_CASH");
    }

    @Override
    public void endInitialize() {
        // Tries to restore the previously exported transaction. A manual-mode snapshot needs
        // ITEM_INPUT authorization first, and a snapshot with no stored mode is treated as
        // sale-on-save. For example, if the stored mode is manual and authorization is refused,
        // nothing is imported and the entry dialog opens instead.
        if(showInitialDlgOnVisible) {
            boolean showDlgEntrydata = true;
            boolean openLastTrx = openLastTrx_Check();
            if(openLastTrx) {
                try {
                    boolean doImportLastActivity = true;
                    String inputMode_LastActivity = JSonSale.getInputModeSRet();
                    if(inputMode_LastActivity != null && inputMode_LastActivity.equals(MODE_INPUT_MANUAL)) {
                        doImportLastActivity = BAuthMgr.getDefault().getAuthDlg(OBJID, "ITEM_INPUT");
                    } else if(inputMode_LastActivity == null) {
                        inputMode_LastActivity = MODE_INPUT_NOTA_ONSAVE;
                    }
                    if(doImportLastActivity) {
                        JSonSale.importSRet(sretTrans);
                        // In sale-on-save mode the flag is forced back to false even when the
                        // snapshot holds sale links, so member and channel controls stay enabled.
                        isContainDataImport = sretTrans.isContainSale();//kalau ada salelist berarti ada impordata
                        inputMode = inputMode_LastActivity;
                        if(inputMode != null && inputMode.equals(MODE_INPUT_NOTA_ONSAVE))
                            isContainDataImport = false;
                        reloadUI(true);
                        logLoadTrx();
                        showDlgEntrydata = false;
                    }
                } catch (Exception ex) {
                    // A failed restore clears the transaction and falls back to the entry dialog.
                    showDlgEntrydata = true;
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.openlastactivity"), ex, LOGGER);
                    doNew_Checked(false);
                }
            }
            
            if(showDlgEntrydata) {
                showDialogEntryData();
            }
        }    
    }

    @Override
    public void doExportLastActivity() throws Exception {
        // Stores inputMode with the transaction, so endInitialize can restore the same mode.
        JSonSale.exportSRet(sretTrans,inputMode);
    }

    /**
     * Shows the mode dialog. Option 0 selects sale-on-save, 1 imports a chosen sale, and 2 selects
     * manual entry; any other value leaves inputMode and the import flag unchanged. In option 1,
     * cancelling the sale list or a failed import reopens this dialog recursively, so the user
     * stays here until a path succeeds.
     */
    private void showDialogEntryData() {
        DlgOptionSRet dlg = new DlgOptionSRet(DlgOptionSRet.MODE_NEW_OPTION);
        dlg.setOBJID(OBJID);
        dlg.setVisible(true);
        int option = dlg.getOption();
        switch (option) {
            case 0: {//entry nota onsave
                isContainDataImport = false;
                inputMode = MODE_INPUT_NOTA_ONSAVE;
                LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.entry.nota.onsave"));
                break;
            }
            case 1: {//entry from nota
                //load salelist
                DlgSaleList dlgSaleList = DlgSaleList.getInstance();
                dlgSaleList.setParent(this);
                dlgSaleList.setVisible(true);
                Long sale_id = dlgSaleList.getSelectedID();
                //import sale_id
                if (!BHelp.isNullOrZero(sale_id)) {
                    try {
                        LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.entry.nota"));
                        LogHelper.setLogInfoAuto(getClass(),String.format(getResourcesUI("log.entry.nota.id"), sale_id));
                        // Imports the chosen sale's lines into sretTrans for the current cashier.
                        sretTrans.import_Sale(sale_id,POSBLUtil.getCashierProp());
                        reloadUI(true);
                        logViewTrx();
                        // Set after reloadUI, whose enabledUI still sees the old flag; the
                        // enabledUI call at the end of this method applies the new state.
                        isContainDataImport = true;
                        inputMode = MODE_INPUT_NOTA;
                    } catch (Exception ex) {
                        showAutoErrorMessage(getResourcesUI("msg.header.ex.importsale"), ex, LOGGER);
                        // Clears the partly imported transaction before the dialog is shown again.
                        doNew_Checked(false);
                        showDialogEntryData();
                    }
                }else{
                    showDialogEntryData();
                }
                break;
            }
            case 2: {//entry manual
                isContainDataImport = false;
                inputMode = MODE_INPUT_MANUAL;
                LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.entry.manual"));
                break;
            }
        }
        enabledUI();
        // Focus is requested after pending events, so the closing dialogs cannot take it back.
        SwingUtilities.invokeLater(() -> requestFocusDefault());
    }

    @Override
    public void doNew() {
        // Resets to sale-on-save mode. reloadUI(false) keeps the current cash or credit mode
        // instead of reading it from the empty master.
        sretTrans.New();
        isContainDataImport = false;
        inputMode = MODE_INPUT_NOTA_ONSAVE;
        reloadUI(false);
        
        // With a non-dot decimal separator, the discount column gets the custom renderer at the
        // index computed in initTable.
        if (!getDecimalSeparator().equals(".")) {
            getbPosTbl().getColumnModel().getColumn(columnDiscPosition).setCellRenderer(customRenderDisc);
        }        
    }

    @Override
    public Long showDlgListTrx(boolean isDraft) {
        DlgSRet dlgSret = DlgSRet.getInstance();
        dlgSret.setParent(this);
        // Filters the transaction list by term type: R in credit mode, C in any other mode. The
        // method returns the selected id.
        if(getPosMode().equals("SRET_CREDIT"))
            dlgSret.setTermtype("R");
        else
            dlgSret.setTermtype("C");
        dlgSret.setIsDraft(isDraft);
        dlgSret.setVisible(true);
        
        return dlgSret.getSelectedID();
    }

    @Override
    public void doEditData(Long id) throws Exception {
        // The input mode follows from the loaded data: NOTA when the transaction contains sale
        // links, otherwise MANUAL. Sale-on-save mode is never restored here.
        sretTrans.LoadID(id);
        logLoadTrx();
        isContainDataImport = sretTrans.isContainSale();
        if(isContainDataImport)
            inputMode = MODE_INPUT_NOTA;
        else
            inputMode = MODE_INPUT_MANUAL;
        // Cash or credit mode is taken from the loaded master's termtype.
        reloadUI(true);
    }
    
    @Override
    public boolean isSaved() {
        return sretTrans.isSaved();
    }

    private boolean validateEmpty() {
        // The grid can hold a single blank appended row, so one row without item_id counts as
        // empty, just like zero rows.
        int rowCount = getTrans().getDataSetDetail().getRowCount();
        if (rowCount == 0 || (rowCount == 1 && BHelp.isNullOrZeroLong(getTrans().getDataSetDetail(), "item_id"))) {
            showAutoErrorMessage(getResourcesUI("msg.ex.emptyitem"), LOGGER);
            return false;
        }
        return true;
    }

    private boolean validateSrep() {
        Reg reg = Reg.getInstance();
        // The sales rep is required only when both POS_SREP and POS_SREP_REQUIRED are set.
        if (reg.getValueBoolean("POS_SREP")
                && reg.getValueBoolean("POS_SREP_REQUIRED")) {
            DataSet dsMaster = getTrans().getDataSetMaster();

            if (BHelp.isNullOrZeroLong(dsMaster, "srep_id")) {
                showAutoErrorMessage(getResourcesUI("msg.ex.emptysrep"), LOGGER);
                return false;
            }
        }
        return true;
    }

    private boolean validateChannel() {
        // The channel is required only in manual mode and only when POS_CHANNEL_REQUIRED is set.
        if (inputMode != null && inputMode.equals(MODE_INPUT_MANUAL) && Reg.getInstance().getValueBoolean("POS_CHANNEL_REQUIRED")) {
            DataSet dsMaster = getTrans().getDataSetMaster();

            if (BHelp.isNullOrZeroLong(dsMaster, "channel_id")) {
                showAutoErrorMessage(getResourcesUI("msg.ex.emptychannel"), LOGGER);
                return false;
            }
        }
        return true;        
    }
    
    /**
     * Applies only in sale-on-save mode. If any line lacks a sale link, or checkSale fails, the
     * method returns false even after entrySale runs, so the user must press save again once the
     * sale is attached.
     */
    private boolean validateInputMode() {
        if(inputMode != null && inputMode.equals(MODE_INPUT_NOTA_ONSAVE)) {
            boolean isValid = true;
            if(sretTrans.isContainNullSale()) {//ada salelist row yg null
                isValid = false;
                DlgOptionSRet dlg = new DlgOptionSRet(DlgOptionSRet.MODE_SAVE_OPTION);
                dlg.setOBJID(OBJID);
                dlg.setVisible(true);
                int option = dlg.getOption();
                if(option == 1) {
                    entrySale();
                }
            } else {
                try {
                    isValid = sretTrans.checkSale();
                } catch (Exception ex) {
                    isValid = false;
                    String errMsg = BeeposExceptionHandler.getErrMessage(ex);
                    // Matches the localized business-layer message text to detect the sale
                    // mismatch case. Only that case offers the option to attach a different sale;
                    // option 2 opens the sale picker.
                    if(errMsg != null && errMsg.contains(l.getMessageBL(SRetTrans.class, "checksale.diffsalesret"))) {
                        int option = MessageUtil.showAutoOptionErrorMessage(getResourcesUI("msg.header.ex.checksale"), ex, LOGGER,getResourcesUI("dlgdiffsalesret.option1.text"), getResourcesUI("dlgdiffsalesret.option2.text"));
                        if(option == 2) {
                            entrySale();
                        }
                    } else {
                        showAutoErrorMessage(getResourcesUI("msg.header.ex.checksalefail"), ex, LOGGER);
                    }
                }
            }
            
            if(!isValid) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Attaches a chosen sale to the existing lines. An item-not-found error offers a retry through
     * option 1, while any other error reopens the picker. Cancelling the picker skips the reload
     * and export below.
     */
    private void entrySale() {
        //load salelist
        DlgSaleList dlgSaleList = DlgSaleList.getInstance();
        dlgSaleList.setParent(this);
        dlgSaleList.setVisible(true);
        Long sale_id = dlgSaleList.getSelectedID();
        //import sale_id
        if (!BHelp.isNullOrZero(sale_id)) {
            try {
                sretTrans.entrySale(sale_id);
                MessageUtil.showMessage(getResourcesUI("msg.header.ok.entrysale"));
            } catch (Exception ex) {
                String errMsg = BeeposExceptionHandler.getErrMessage(ex);
                if(errMsg != null && errMsg.contains(l.getMessageBL(SRetTrans.class, "entrysale.itemnotfound"))) {
                    DlgOptionSRet dlg = new DlgOptionSRet(DlgOptionSRet.MODE_SAVE_VALIDATE);
                    dlg.setOBJID(OBJID);
                    dlg.setVisible(true);
                    int option = dlg.getOption();
                    if(option == 1) {
                        entrySale();
                    }
                } else {
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.entrysale"), ex, LOGGER);
                    entrySale();
                }
            }
        
            // Runs after any retry has returned, so the screen and the exported snapshot reflect
            // the final state even after a failed attempt.
            reloadUI(true);
            logViewTrx();
            exportLastActivity();
        }        
    }
    
    @Override
    public void doSave() {
        super.doSave();
        
        // After a successful save the entry dialog opens at once for the next transaction.
        if(isIsSuccessSaved()) {
            showDialogEntryData();
        }
    }    
    
    @Override
    public Boolean doSaveData() {
        // Stays null when a validation fails, or when credit-mode draft access is refused. It
        // becomes false only when an exception occurs.
        Boolean isSaved = null;
        // Short-circuit order matters: validateInputMode may open dialogs, so it runs only after
        // the grid is known not to be empty.
        if (validateEmpty()
                && validateInputMode()
                && validateSrep()
                && validateChannel()) {
            BTrans trans = getTrans();
            DataSet dsMaster = trans.getDataSetMaster();

            try {
                showLoading();
                
                // Publishes the total with the currency symbol before payment, so subscribers can
                // show the amount.
                EventBus.publish(new POSTotalEvent(
                        dsMaster.getBigDecimal("total"),
                        Crc.getInstance().getSymbol(dsMaster.getLong("crc_id")),
                        POSTotalEvent.MODE.TOTAL
                ));

                Long cashier_id = POSBLUtil.getCashierProp();
                dsMaster.setLong("cashier_id", cashier_id);

                // A cash transaction takes the cashier's cash id from Pos; a credit transaction
                // gets a null cash_id.
                if (dsMaster.getString("termtype").equals("C")) {
                    BHelp.setLong(dsMaster, "cash_id",
                            Pos.getInstance().getCashID(cashier_id));
                } else {
                    dsMaster.setAssignedNull("cash_id");
                }
                
                // Moves the transaction into the currently active POS session when it was recorded
                // under another one.
                if(!BHelp.compare(
                        dsMaster.getLong("posses_id"),
                        ActivePossesMgr.getInstance().getCurrentActivePosses())) {
                    dsMaster.setLong("posses_id", ActivePossesMgr.getInstance().getCurrentActivePosses());
                }

                String termtype = dsMaster.getString("termtype");
                if (termtype.equals("C")) {// cash
                    // In cash mode the payment dialog performs the save, and its isDoSave result
                    // becomes the return value.
                    DlgPaymentSRet dlgPaymentSRet = DlgPaymentSRet.getInstance();
                    dlgPaymentSRet.setParent(this);
                    dlgPaymentSRet.setTrans(sretTrans);
                    dlgPaymentSRet.setVisible(true);
                    isSaved = dlgPaymentSRet.isDoSave();
                } else {// credit
                    if(isAccessEditDraftAllowed(isPreviousDraft())) {
                        isSaved = save();
                    }
                }
            } catch (Exception ex) {
                isSaved = false;
                showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
            } finally {
                // Runs on every path, including the payment dialog and errors, so the loading
                // overlay is always removed.
                hideLoading();
            }
        }

        return isSaved;
    }

    /**
     * Validates, saves, prints and confirms. Once Save has succeeded, a later failure in printing
     * or in the message is only logged and true is still returned, because the data is already
     * stored; failures before Save are shown to the user and return false.
     */
    public boolean save() {
        boolean isSaved = false;

        try {
            sretTrans.validate_Sret();

            logBeforeSave();

            sretTrans.Save();
            isSaved = true;

            logAfterSaveSuccess();

            doPrint();

            MessageUtil.showMessage(getResourcesUI("msg.header.ok.save"));
        } catch (Exception ex) {
            if (isSaved) {
                LOGGER.error(ex.getMessage(), ex);
            } else {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
            }
        }

        return isSaved;
    }

    @Override
    public void doPrint(BTrans trans, boolean reprint) throws Exception {
        PrintUtil.PrintSRet((SRetTrans) trans, reprint);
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
    public void doBeforeSetItemDisplay() {
        String lastItem = getLastItem();
        String lastItemKet = getLastItemKet();
        // When there is no item price text yet, a zero amount in the master currency is shown; a
        // currency symbol S gives "S. 0".
        String price_format = lastItemKet;
        if(lastItemKet == null || lastItemKet.length() == 0) {
            price_format = String.format("%s. %s", Crc.getInstance().getSymbol(getTrans().getDataSetMaster().getLong("crc_id")), BigDecimal.ZERO);
        }
        setLastItem(lastItem);
        setLastItemKet(price_format);
    }

    @Override
    public void doBeforeChangeUnit() {
        DataSet dsDetail = getTrans().getDataSetDetail();
        // Captures the list price before the unit changes, so the unit-change log can include the
        // earlier price.
        oldPriceBeforeUnitChange = dsDetail.getBigDecimal("listprice");
    }
    
    @Override
    public void showPoleDisplay_Item() {
        showPoleDisplay_Item_Default(false);
    }    
    
    /**
     * Records the mode and its text, then relabels the pay button. Only SRET_CASH and SRET_CREDIT
     * change the button text and icon; any other mode only updates the pos mode.
     */
    public void setUI(String mode) {
        setPosMode(mode, posModeText);
        
        switch (mode) {
            case "SRET_CASH": {
                setTextBtnBayar(CustomColor.getCustomTextColor2(getResourcesUI("btnSave.cash"), "(F12)"));
                setIconBtnBayar(getClass().getResource("/com/galdenix/beepos/view/iconpos/bayar.png"));
                break;
            }
            case "SRET_CREDIT": {
                setTextBtnBayar(CustomColor.getCustomTextColor2(getResourcesUI("btnSave.credit"), "(F12)"));
                setIconBtnBayar(getClass().getResource("/com/galdenix/beepos/view/iconpos/icon-save-credit.png"));
                break;
            }
        }
    }
    
    /**
     * Toggles between cash and credit, showing a message only when switching to credit.
     * reloadUI(false) then writes the matching termtype into the master.
     */
    public void switchCaraBayar() {
        String newPosMode;
        if(getPosMode().equals("SRET_CASH")) {
            newPosMode = "SRET_CREDIT";
            showMessage(getResourcesUI("msg.header.creditactive"));
        } else {
            newPosMode = "SRET_CASH";
        }
        
        setUI(newPosMode);
        reloadUI(false);
        
        SwingUtilities.invokeLater(() -> requestFocusDefault());
    }
    
    private void setTermtype() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        
        // Turns the pos mode into the master termtype: C for cash, R for credit. Each write fires
        // the termtype listener, which exports and refreshes the header.
        switch(getPosMode()) {
            case "SRET_CASH": {
                dsMaster.setString("termtype", "C");
                break;
            }
            case "SRET_CREDIT": {
                dsMaster.setString("termtype", "R");
                break;
            }
        }
        
        // Re-applies the POS session setting and the cashier to the transaction, then stores the
        // snapshot.
        sretTrans.setPOS(
                Reg.getInstance().getValueBoolean("POSSES_ENABLED"),
                POSBLUtil.getCashierProp()
        );        
        
        exportLastActivity();
    }
    
    private void showMember(boolean createNew) {
        Long old_crc_id = getTrans().getDataSetMaster().getLong("crc_id");
        Long bp_id;
        // A new member can be created with editing enabled only when no sale has been imported.
        // After a member is chosen, the termtype is applied again, and if the currency helper
        // reports that the old and new currency differ, the item display is cleared.
        if(!createNew)
            bp_id = openDlgMember(true);
        else
            bp_id = openDlgAddMember(true,!isContainDataImport);
        
        if(!BHelp.isNullOrZero(bp_id)) {
            setTermtype();

            Long new_crc_id = getTrans().getDataSetMaster().getLong("crc_id");
            if(!BHelp.compareNotNullOrZero(old_crc_id, new_crc_id)) {//currency berubah, maka list item dikosongi
                clearItemDisplay();
            }
        }        
    }
    
    private void updateIsContainDataImport() {// import flag is cleared once the detail has no items left
        if(isContainDataImport) {
            DataSet dsDetail = getTrans().getDataSetDetail();
            int rowCount = dsDetail.getRowCount();
            // Uses the same emptiness test as validateEmpty: no rows, or one row without an item.
            if(rowCount <= 0 || (rowCount == 1 && BHelp.isNullOrZeroLong(dsDetail, "item_id"))) {
                isContainDataImport = false;
            }
        }
    }
    
    /**
     * With TermTypByMaster, a master termtype of R gives credit mode and any other value gives
     * cash mode; otherwise the current mode is kept. setUI must run before setTermtype, because
     * setTermtype reads the pos mode that setUI sets.
     */
    private void reloadUI(boolean TermTypByMaster) {
        String newPosMode;
        if(TermTypByMaster) {
            String termtype = getTrans().getDataSetMaster().getString("termtype");

            if(termtype.equals("R")) {
                newPosMode = "SRET_CREDIT";
            } else {
                newPosMode = "SRET_CASH";
            }
        } else
            newPosMode = getPosMode();
        
        setUI(newPosMode);
        
        setTermtype();
        
        updateHeader();
        updateFooter();
        
        enabledUI();
    }
    
    /**
     * In NOTA mode, item entry and row appending are disabled, so the lines come only from the
     * imported sale. The member button is disabled whenever imported data is present.
     */
    private void enabledUI() {
        pnlSretSideMenu.setEnabledMember(!isContainDataImport);
        if(inputMode.equals(MODE_INPUT_NOTA)) {
            getTxtItem().setEnabled(false);
            getbPosTbl().setEnabledAppendRow(false);
        } else {
            getTxtItem().setEnabled(true);
            getbPosTbl().setEnabledAppendRow(true);
        }
    }
    
    private void updateHeader() {
        pnlSretHeader.updateHeader();
    }    
    
    private void updateFooter() {        
        pnlSretFooter.updateFooterDefault();
    }
    
    private void updateAmount() {
        pnlSretAmount.updateAmount();
    }

    @Override
    public void doUpdate() {
        super.doUpdate();
        
        // On narrow screens or frames, at or below the small-resolution width, the progress bar is
        // hidden after each update.
        if(isVisible()) {
            if(getPnlProgresBar().isVisible()) {
                int frmWidth = ScreenManager.getParent().getWidth();
                int screenWidth = ScreenManager.getDimension().width;
                if(screenWidth <= ScreenManager.WIDTH_MAX_SMALLRESOLUTION || frmWidth <= ScreenManager.WIDTH_MAX_SMALLRESOLUTION) {
                    getPnlProgresBar().setVisible(false);
                }
            }
        }
    }

    public void setShowInitialDlgOnVisible(boolean showInitialDlgOnVisible) {
        this.showInitialDlgOnVisible = showInitialDlgOnVisible;
    }

    @Override
    public void doCLickNew() {
        // The entry dialog opens only after the inherited new-transaction check succeeds.
        boolean isNew = doValidateNew();
        if(isNew) {
            showDialogEntryData();
        }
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
        // A successful draft save starts the next entry through the mode dialog.
        boolean isSaved = doSaveDraft();
        if(isSaved)
            showDialogEntryData();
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
        showDlgPriceEdit(usePricePrevilage);
    }

    @Override
    public void doClickDiscItem() {
        showDlgDiscItemEdit(useDiscPrevilage);
    }

    @Override
    public void doClickMember() {
        showMember(false);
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
        super.actF6();
    }

    @Override
    public void doClickNextOther() {
        pnlSretSideMenu.switchPnlMenu();
    }

    @Override
    public void doClickCadjOut() {
        showDlgCadj(DlgCAdj.CadjMode.CASH_OUT);
    }

    @Override
    public void doClickStock() {
        showDlgStock();
    }

    @Override
    public void doClickSync() {
        super.actCtrlB();
    }

    @Override
    public void doClickBackOther() {
        pnlSretSideMenu.switchPnlMenu();
    }

    /**
     * The item dialog opens only when the item field is enabled, so in NOTA mode F1 does nothing.
     */
    @Override
    public void actF1() {
        if(getTxtItem().isEnabled())
            showDlgItemDefault();
    }

    @Override
    public void actF2() {
        // Function keys press the side-menu or menu-bar button instead of calling the action
        // directly, so keyboard and mouse share one path.
        pnlSretSideMenu.doClickPrice();
    }

    @Override
    public void actF3() {
        pnlSretSideMenu.doClickDiscItem();
    }

    @Override
    public void actF4() {
        pnlSretMenuBar.doCLickEditQty();
    }

    @Override
    public void actF5() {
        pnlSretSideMenu.doClickMember();
    }

    @Override
    public void actF6() {
        pnlSretSideMenu.doClickNote();
    }

    @Override
    public void actF7() {
        pnlSretMenuBar.doCLickSaveDraft();
    }

    @Override
    public void actF8() {
        pnlSretSideMenu.doClickSales();
    }

    @Override
    public void actF9() {
    }

    @Override
    public void actF10() {
        // F10 switches between cash and credit.
        switchCaraBayar();
    }

    @Override
    public void actF11() {
        pnlSretMenuBar.doCLickNew();
    }

    @Override
    public void actShiftF1() {
        if(getTxtItem().isEnabled())
            super.actShiftF1();
    }

    @Override
    public void actCtrlF1() {
    }

    @Override
    public void actCtrlF2() {
        pnlSretSideMenu.doClickCheckPrice();
    }

    @Override
    public void actCtrlF3() {
        showDlgDiscMaster(useDiscMasterPrevilage);
    }

    @Override
    public void actCtrlF5() {
        showMember(true);
    }

    @Override
    public void actCtrlF7() {
        pnlSretMenuBar.doCLickOpenDraft();
    }

    @Override
    public void actCtrlF11() {
        pnlSretMenuBar.doCLickOpen();
    }

    @Override
    public void actAltF12() {
        openCashDrawer();
    }

    @Override
    public void actCtrlB() {
        pnlSretSideMenu.doClickSync();
    }

    @Override
    public void actCtrlE() {
    }

    @Override
    public void actCtrlH() {
        pnlSretMenuBar.doCLickHelp();
    }

    @Override
    public void actCtrlI() {
    }

    @Override
    public void actCtrlK() {
        pnlSretSideMenu.doClickCadjOut();
    }

    @Override
    public void actCtrlL() {
        // Channel selection and channel reset are blocked while imported sale data is present.
        if(!isContainDataImport)
            showDlgChannel();
    }

    @Override
    public void actCtrlM() {
    }

    @Override
    public void actCtrlP() {
    }

    @Override
    public void actCtrlS() {
        pnlSretSideMenu.doClickStock();
    }

    @Override
    public void actPageUP() {
        pnlSretSideMenu.doClickNextOther();
    }

    @Override
    public void actPageDown() {
        pnlSretSideMenu.doClickBackOther();
    }

    @Override
    public void actShift() {
        focusUnit();
    }

    @Override
    public void actCtrlShiftL() {
        if(!isContainDataImport)
            resetChannel();
    }

    @Override
    public void actCtrlShiftF8() {
        resetSales();
    }
    
    @Override
    public String getResourcesUI(String key) {
        // Resource lookups are keyed by this panel's class.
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
     * Handles the master properties registered in initListener. Changes to member, discount,
     * currency, cash and term type export the last activity; sales rep, channel, POS and cashier
     * changes only refresh the header.
     */
    class SretAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("bp_id".equalsIgnoreCase(propertyName)) {
                exportLastActivity();
                pnlSretHeader.updateBp();
            } else if ("discexp".equalsIgnoreCase(propertyName)) {
                // The old and new discount values are logged only while logging is active.
                if(LogUtil.isActive()) {
                    Object oldValue = evt.getOldValue();
                    Object newValue = evt.getNewValue();
                    logChangeDiscExpMaster(oldValue,newValue);
                }
                exportLastActivity();
                pnlSretFooter.updateFooterDiscTxt();
            } else if("crc_id".equalsIgnoreCase(propertyName)) {
                exportLastActivity();
            } else if("cash_id".equalsIgnoreCase(propertyName)) {
                exportLastActivity();
            } else if("termtype".equalsIgnoreCase(propertyName)) {
                exportLastActivity();
                pnlSretHeader.updateMode();
            } else if("srep_id".equalsIgnoreCase(propertyName)) {
                pnlSretHeader.updateSales();
            } else if("channel_id".equalsIgnoreCase(propertyName)) {
                pnlSretHeader.updateChannel();
            } else if("chashier_id".equalsIgnoreCase(propertyName)) {
                pnlSretHeader.updatePosDesc();
            } else if("created_by".equalsIgnoreCase(propertyName)) {
                pnlSretHeader.updateCashierName();
            }
        }
    }

    class SretDAdapter implements DataChangeListener, NavigationListener, PropertyChangeListener {

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {
        }

        @Override
        public void dataChanged(DataChangeEvent dce) throws Exception {
            // An event with ID 1 refreshes the amount panel; if the current row has no item, focus
            // returns to the default field and allowLostFocus is cleared.
            if(dce.getID() == 1) {
                updateAmount();
                
                DataSet dsDetail = getTrans().getDataSetDetail();
                if(BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                    requestFocusDefault();
                    allowLostFocus = false;
                }
            } else if (dce.getID() == 2) {
                if(dce.getID() == 2) {
                    // A bypassed transaction skips all delete handling.
                    if (sretTrans.isBypass()) {
                        return;
                    }
                    // The footer counts and import state are updated at once, while renumbering,
                    // export and focus wait for later. The inner flag check lets only the first
                    // queued runnable act when several deletes queue it.
                    if (deleteInvokeLater) {
                        pnlSretFooter.updateFootercountItemQtyDefault(); 
                        sretTrans.checkResetImportVariable();
                        updateIsContainDataImport();
                        enabledUI();
                        
                        SwingUtilities.invokeLater(() -> {
                            if (deleteInvokeLater) {
                                deleteInvokeLater = false;
                                sretTrans.runumberDetail();
                                
                                // With rows left the snapshot is exported; an emptied detail
                                // resets the stored last activity instead.
                                if (getTrans().getDataSetDetail().getRowCount() > 0) {
                                    exportLastActivity();
                                } else {
                                    resetLastActivity();
                                }
                                
                                requestFocusDefault();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void navigated(NavigationEvent ne) throws Exception {
            BTrans trans = getTrans();
            DataSet dsDetail = trans.getDataSetDetail();

            // The amount panel is refreshed only while the table dataset has events enabled; the
            // cast requires the detail to be a BTableDataSet.
            if (((BTableDataSet) dsDetail).isDataSetEventsEnable()) {
                updateAmount();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("qty".equalsIgnoreCase(propertyName) ||
                    "discexp".equalsIgnoreCase(propertyName) ||
                    "unit".equalsIgnoreCase(propertyName) ||
                    "listprice".equalsIgnoreCase(propertyName)) {
                if(LogUtil.isActive()) {
                    Object oldValue = evt.getOldValue();
                    Object newValue = evt.getNewValue();
                    
                    // A unit change logs the price captured in doBeforeChangeUnit once and then
                    // clears it, so a later unit change without that capture logs no earlier
                    // price.
                    if(oldPriceBeforeUnitChange!=null && "unit".equalsIgnoreCase(propertyName)) {
                        logEditItem(propertyName, oldValue, newValue,oldPriceBeforeUnitChange);            
                        oldPriceBeforeUnitChange = null;
                    } else {
                        logEditItem(propertyName, oldValue, newValue, null);
                    }
                }
            }
            
            if("item_id".equalsIgnoreCase(propertyName)) {
                if (LogUtil.isActive()) {
                    Object oldValue = evt.getOldValue();
                    Object newValue = evt.getNewValue();
                    logChangeItem(oldValue,newValue);
                }
                
                // When MERGE_QTY is on, a newly chosen item may merge into an existing line; after
                // a merge the line numbers are rebuilt.
                if(MERGE_QTY) {//merge qty
                    boolean isMerge = mergeQty_Default();
                    if(isMerge) {
                        sretTrans.runumberDetail();
                    }
                }
            } else if("qty".equalsIgnoreCase(propertyName)) {
                showPoleDisplay_Item_Default(true);
            } else if("lastchange".equalsIgnoreCase(propertyName)) {
                logViewDetailItem();
                exportLastActivity();
                pnlSretFooter.updateFootercountItemQtyDefault();
            }
        }
    }
}
