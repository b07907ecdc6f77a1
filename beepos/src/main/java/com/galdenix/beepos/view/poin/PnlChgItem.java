/*
 * Runs the point-redemption screen of the POS, where a member's loyalty points are exchanged for
 * items listed in active redeem programs. The panel owns one ChgItemTrans master/detail
 * transaction and attaches header, footer, note, side-menu and menu-bar subpanels to it. Listeners
 * on the master bp_id and on the detail qty/qtypoin recompute the balance shown and export the
 * in-progress transaction through JSonSale, so it can be offered again on the next initialize.
 * Saving and changing member both first call SyncDataUtil.updatePoinStock, then run a success
 * action, or run it after an offline confirmation. Opening a saved transaction credits its spent
 * points back onto the member's shown balance.
 */
package com.galdenix.beepos.view.poin;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.poin.ChgItem;
import com.galdenix.bee.bl.poin.ChgItemD;
import com.galdenix.bee.bl.poin.ChgItemTrans;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.bee.bl.poin.RedeemItemList;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.Emp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.procedure.fRedeemList;
import com.galdenix.beepos.util.JSonSale;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.restore.dlg.DlgConfirmCustom;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgAddBP;
import com.galdenix.beepos.view.dialog.DlgStockItemTukar;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.factory.DialogFactoryType;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.impl.base.PnlMenuBarDefault;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dataswing.listener.PreDeleteRowInterceptor;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implements PoinSubActionInterface so the side panel's buttons call back into the doClick*
 * methods below, and is registered as the menu bar's interface so its buttons reach the doCLick*
 * methods.
 */
public class PnlChgItem extends PnlTransAbstract implements PoinSubActionInterface {

    private PnChgItemlHeader pnlChgItemlHeader;
    private PnlPoinCount pnlPoinCount;
    private PnlPoinSubAction pnlPoinSubAction;
    private PnlSaldoPoin pnlSaldoPoin;
    private PnlMenuBarDefault pnlMenuBarDefault;
    private ChgItemTrans chgItemTrans;
    /**
     * Points already spent by the transaction opened in doEdit; loadHeader adds them back onto the
     * stock balance. New_Checked resets it to zero.
     */
    private BigDecimal poinUsage = BigDecimal.ZERO;
    /**
     * Balance available for this transaction, as computed by loadHeader: PoinStock points plus
     * poinUsage. calcEndPoint and validate_Data subtract the master totalpoin from it without
     * reloading it.
     */
    private BigDecimal saldoPoin = BigDecimal.ZERO;

    /**
     * Both adapters are kept as fields so initListener registers these same instances on the
     * master, the detail and the detail dataset.
     */
    private ChgItemAdapter chgAdp = new ChgItemAdapter();
    private ChgItemDAdapter chgDAdp = new ChgItemDAdapter();

    /**
     * Member and spent points of the transaction opened by doEdit. loadHeader credits the points
     * back only while the master bp_id still equals bpOpenTrx, so switching member on a saved
     * transaction credits nothing to the new member.
     */
    private BigDecimal poinUsageBpOpenTrx;
    private Long bpOpenTrx;

    /**
     * Set by TablePreDeleteRowInterceptor before a row with an item is deleted; ChgItemDAdapter
     * consumes it on a later event-queue pass to renumber and re-export once.
     */
    private boolean deleteInvokeLater = false;
    /**
     * True while the STOCK download started by addToTable for a PID item is running; backAction
     * cancels the sync only when this is set and the download mode is STOCK.
     */
    private boolean isDownloadStock_AddItemPid = false;
    /**
     * getKeyVisible() value taken when that download starts; the completion callback opens the PID
     * dialog only if the panel is visible and getKeyVisible() still returns this value.
     */
    private int keyVisibleAddItemPid;

    public PnlChgItem() {
        init();
    }

    /**
     * Order matters: the transaction must exist before setDataSetTbl and initTable read its detail
     * dataset, RedeemItemList must be loaded before initHintComponent reads its dataset, and
     * initListener runs last because it attaches to the master and detail objects.
     */
    public void init() {
        chgItemTrans = new ChgItemTrans();
        pnlChgItemlHeader = new PnChgItemlHeader();
        pnlPoinCount = new PnlPoinCount();
        pnlPoinSubAction = new PnlPoinSubAction();
        pnlSaldoPoin = new PnlSaldoPoin();

        pnlMenuBarDefault = new PnlMenuBarDefault();

        // Draft and help buttons are hidden; their callbacks doCLickSaveDraft, doCLickOpenDraft
        // and doCLickHelp are empty.
        pnlMenuBarDefault.setVisibleBtnDraft(false);
        pnlMenuBarDefault.setVisibleOpnDraft(false);
        pnlMenuBarDefault.setVisibleBtnHelp(false);

        pnlMenuBarDefault.setMenuBarInterface(this);
        pnlPoinSubAction.setPoinSubActionInterface(this);

        addPnlHeader(pnlChgItemlHeader);
        addPnlFooter(pnlPoinCount);
        addPnlNote(pnlSaldoPoin);
        addPnlSideMenu(pnlPoinSubAction);
        addPnlMenuBar(pnlMenuBarDefault);

        setDataSetTbl(chgItemTrans.getDataSetDetail());
        initTable();

        setHakAkses(this, "CSRD-601");
        // Loads the ITEM redeem list before any member is chosen; each later change of member
        // calls fRedeemList.setBpId and reloads this list.
        RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
        initHintComponent(RedeemItemList.getInstance().getDataSet(), "item_id", "item_code", "item_name", "item_code", this);
        setDefaultColumnFocus("Qty");
        setTextBtnBayar(CustomColor.getCustomTextColor2("SIMPAN", "(F12)"));
        setPosMode("CHGITEM", "Tukar Poin");
        initListener();
    }

    /**
     * Removes the panel as an observer before adding it, so calling initialize repeatedly keeps a
     * single registration. It starts a fresh transaction, then on a later event-queue pass offers
     * to reopen the last exported activity.
     */
    @Override
    public void initialize() {
        setLogOpenPnl();
        ProgresBarMgr.getInstance().removeObserver(this);
        ProgresBarMgr.getInstance().addObserver(this);
        JSonSale.setMode(getPosMode());

        New_Checked();

        SwingUtilities.invokeLater(() -> {
            boolean showdlgmember = true;
            // A stored activity is offered only when one exists and it belongs to the currently
            // active session.
            if (JSonSale.checkLastSale() && JSonSale.checkSamePosses(ActivePossesMgr.getInstance().getCurrentActivePosses())) {
                DlgConfirm dlg = new DlgConfirm("Buka aktivitas terakhir?");
                if (dlg.isConfirmation()) {
                    showdlgmember = false;
                    LogHelper.setLog(PnlChgItem.this.getClass(), l.getMessageUI(null, "log.openlasttrx"), getPosMode());
                    OpenLastTrx();
                }
            }

            // The member prompt is skipped only when the user chose to reopen the last activity;
            // confirming it runs actF5, which opens the member dialog through the side panel.
            if (showdlgmember) {
                // tampilkan konfirmasi member
                DlgConfirmCustom dlg = new DlgConfirmCustom();
                dlg.setButtonText("UBAH MEMBER", "NANTI");
                dlg.setButtonWidth(180);
                dlg.display("Penukaran poin disarankan merubah member! Ubah Sekarang ?", 18, 650, 146);

                if (dlg.isConfirmation()) {
                    actF5();
                }
            }
            requestFocusDefault();
        });

    }

    /**
     * Ctrl+U is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever
     * component in the window has focus. It clicks the side panel's stock button, which reaches
     * doClickStockItemTukar.
     */
    @Override
    public void initKeyStroke() {
        super.initKeyStroke();

        Action actCtrlU = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pnlPoinSubAction.doClickStockItemTukar();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK), "CTRL-U");
        actionMap.put("CTRL-U", actCtrlU);
    }

    /**
     * Sets the table's append-focus column to index 2, enables qty editing and applies the decimal
     * display mask to both quantity columns of the detail dataset.
     */
    @Override
    public void initTable() {
        getbPosTbl().setAppendFocusColumn(2);
        initColumnQtyEdit();
        DataSet dsDetail = chgItemTrans.getDataSetDetail();
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qty");
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qtypoin");
    }

    /**
     * Master bp_id changes go to ChgItemAdapter. Detail qty/qtypoin property changes and detail
     * dataset events go to ChgItemDAdapter, and row deletes in the table pass through
     * TablePreDeleteRowInterceptor first.
     */
    public void initListener() {
        ChgItem chgItem = (ChgItem) chgItemTrans.getMaster();
        chgItem.addPropertyChangeListener("bp_id", chgAdp);
        DataSet dsDetail = chgItemTrans.getDataSetDetail();
        ChgItemD chgItemd = (ChgItemD) chgItemTrans.getDetail();
        chgItemd.addPropertyChangeListener("qtypoin", chgDAdp);
        chgItemd.addPropertyChangeListener("qty", chgDAdp);
        dsDetail.addDataChangeListener(chgDAdp);
        getbPosTbl().setPreDeleteRowInterceptor(new TablePreDeleteRowInterceptor());
    }

    /**
     * Merges the current row into an earlier row for the same item. The lookup key is item_id,
     * plus pid when the current row has a non-empty pid. locate moves the cursor to the first
     * match, so a dno different from the current row's means a duplicate exists. Example: rows dno
     * 1 (item 10, qty 2) and dno 2 (item 10, qty 1, current) lead to checkAndDeleteRow. When the
     * current row is itself the first match, nothing changes.
     */
    private void mergeQty() {

        DataSet ds = getTrans().getDataSetDetail();
        Long item_id = ds.getLong("item_id");
        short chgitemDNo = ds.getShort("dno");
        String pid = ds.isNull("pid") ? null : ds.getString("pid");

        List<String> listLookup = new ArrayList<>();
        listLookup.add("item_id");
        if (pid != null && pid.length() > 0) {
            listLookup.add("pid");
        }

        String[] lookupFields = new String[listLookup.size()];
        listLookup.toArray(lookupFields);
        DataRow lookupRow = new DataRow(ds, lookupFields);
        lookupRow.setLong("item_id", item_id);
        if (pid != null && pid.length() > 0) {
            lookupRow.setString("pid", pid);
        }

        if (ds.locate(lookupRow, Locate.FIRST)) {

            if (chgitemDNo != ds.getShort("dno")) {
                checkAndDeleteRow(ds, lookupRow);
            }
        }
    }

    /**
     * Called with the cursor on the first matching row. It deletes that row and moves its dno onto
     * the last remaining match. The quantity is summed only for an item whose PID is not unique
     * and which DgItem does not find. Otherwise the survivor takes the deleted row's qty and an
     * error is shown. Example from mergeQty: deleting dno 1 (qty 2) leaves the former dno 2 row
     * renumbered 1 with qty 3.
     */
    private void checkAndDeleteRow(DataSet ds, DataRow lookupRow) {
        Short chgitemdno = ds.getShort("dno");
        BigDecimal qty = ds.getBigDecimal("qty");

        // The row is copied before deleteRow so the log still has its values.
        DataRow drOldValue = new DataRow(ds);
        ds.copyTo(drOldValue);
        ds.deleteRow();

        LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.delitem.merge"), getPosMode(), drOldValue);

        if (ds.locate(lookupRow, Locate.LAST)) {

            drOldValue = new DataRow(ds);
            ds.copyTo(drOldValue);
            BigDecimal tmpQty;
            if (!ItemList.getInstance().isPIDUnique(ds.getLong("item_id"))
                    && DgItem.getInstance().find("item_id", ds.getLong("item_id"), "item_id") == null) {
                tmpQty = ds.getBigDecimal("qty").add(qty);
            } else {
                tmpQty = qty;
                new DlgError("Item sudah masuk dalam daftar belanja");
            }

            // The survivor takes the deleted row's number; addChgItemD renumbers all rows right
            // after mergeQty anyway.
            ds.setShort("dno", chgitemdno);
            ds.setBigDecimal("qty", tmpQty);

            DataRow drNewValue = new DataRow(ds);
            ds.copyTo(drNewValue);
            LogHelper.setLogEditItemMulti(this.getClass(), l.getMessageUI(null, "log.detail.edititem.merge"), getPosMode(), drOldValue, drNewValue);

        }
    }

    /**
     * The cashier label shows the employee name linked to the creating user, and falls back to the
     * user name when no employee name is found. The date comes from trxdate and the POS name from
     * cashier_id.
     */
    private void setHeader() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        String empName = Emp.getInstance().getName(Usr.getInstance().getEmpID(dsMaster.getLong("created_by")));
        if (empName != null) {
            pnlChgItemlHeader.setCashierName(empName);
        } else {
            pnlChgItemlHeader.setCashierName(Usr.getInstance().getUserName(dsMaster.getLong("created_by")));
        }

        pnlChgItemlHeader.setDate(new Date(dsMaster.getTimestamp("trxdate").getTime()));
        pnlChgItemlHeader.setPosDesc(Pos.getInstance().getName(dsMaster.getLong("cashier_id")));
    }

    @Override
    public String getColumnNote() {
        return "note";
    }

    /**
     * Clears the spent points and the opened-transaction marker, so a fresh transaction shows only
     * the member's stock balance. chgItemTrans.New must run before setHeader and the logs, because
     * they read the new master row.
     */
    @Override
    public void New_Checked() {
        super.New_Checked();
        poinUsage = BigDecimal.ZERO;
        chgItemTrans.emptyAllRows();
        chgItemTrans.New();
        setState(1);
        clearLastItem();
        clearBPPoinUsage();
        setHeader();
        SwingUtilities.invokeLater(() -> {
            requestFocusDefault();
        });
        DataSet dsMaster = getTrans().getDataSetMaster();
        LogHelper.setLogDetailCustomer(this.getClass(), l.getMessageUI(null, "log.detail.customer"), getPosMode(), dsMaster.getLong("bp_id"), null);
        LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.poin"), getPosMode(), dsMaster.getLong("bp_id"));
        LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.nota"), getPosMode(), getTrans(), dsMaster);
    }

    /**
     * The F12 button is labelled SIMPAN on this screen, so payment means save.
     */
    @Override
    public void doPayment() {
        doSave();
    }

    /**
     * Reloads the header so saldoPoin reflects the current stock, recomputes the master totalpoin
     * from the detail and refreshes the footer. It throws when the balance minus totalpoin is
     * below zero; e.g. 50 - 80 = -30 aborts the save.
     */
    private void validate_Data() throws Exception {
        loadHeader();
        chgItemTrans.totalPoinCalc();
        calcEndPoint();

        //VALIDASI ENDPOINT kurang dari 0
        int endPoint = saldoPoin.subtract(chgItemTrans.getDataSetMaster().getBigDecimal("totalpoin")).intValue();
        if (endPoint < 0) {
            throw (new Exception(getResourcesUI("validate.endpoint")));
        }

    }

    /**
     * The save runs inside actSuccess, handed to SyncDataUtil.updatePoinStock for the master's
     * member. actError warns that the device is offline and runs the same actSuccess only when the
     * user picks the confirm button. Validation or save failures go to catchErrorSave, and the
     * finally block hides the loading indicator.
     */
    @Override
    public void doSave() {
        if (isAccessSaveAllowed()) {
            showLoadingAndDisableAction();
            io.reactivex.functions.Action actSuccess = () -> {
                try {
                    hideLoadingAndDisableAction();
                    showLoading();
                    validate_Data();

                    LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), getPosMode(), chgItemTrans, chgItemTrans.getDataSetMaster());
                    LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"), getPosMode(), chgItemTrans, chgItemTrans.getDataSetDetail());
                    LogHelper.setLogViewPoin(this.getClass(), l.getMessageUI(null, "log.detail.savepoin"), getPosMode(), chgItemTrans.getDataSetDetail());

                    chgItemTrans.Save();
                    // Id and member are read after Save and kept in locals so the upload uses them
                    // after doPrint; doNew runs only after the upload.
                    Long chgitem_id = chgItemTrans.getDataSetMaster().getLong("id");
                    Long bp_id = chgItemTrans.getDataSetMaster().getLong("bp_id");
                    LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), getPosMode(), chgItemTrans, chgItemTrans.getDataSetMaster());
                    LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.ok.savepoin"), getPosMode(), chgItemTrans.getDataSetMaster().getLong("bp_id"));
                    
                    doPrint();                 
                    SyncDataUtil.uploadPoinStock("CHGITEM", chgitem_id, bp_id);                    
                    new DlgError("Simpan Berhasil");
                    
                    doNew();
                    
                } catch (Exception ex) {
                    catchErrorSave(ex);
                } finally {
                    hideLoading();
                }
            };

            io.reactivex.functions.Action actError = () -> {
                hideLoadingAndDisableAction();

                Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
                Map<String, Object> mapCancel = new HashMap<>();
                mapCancel.put(PnlMessage.TEXT, "Cancel / Batal");
                mapCancel.put(PnlMessage.STYLE, 2);
                mapCancel.put(PnlMessage.HOTKEY, "ESC");
                mapCancel.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
                mapCancel.put(PnlMessage.MAIN, false);

                Map<String, Object> mapConfirm = new HashMap<>();
                mapConfirm.put(PnlMessage.TEXT, "Ya, Lanjutkan");
                mapConfirm.put(PnlMessage.STYLE, 1);
                mapConfirm.put(PnlMessage.HOTKEY, "F12");
                mapConfirm.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
                mapConfirm.put(PnlMessage.MAIN, true);

                mapBtnProperties.put(1, mapCancel);
                mapBtnProperties.put(2, mapConfirm);

                String message = "Yakin tetap melanjutkan klaim poin saat internet offline ?";
                String msgDetail = "Klaim poin saat offline dapat memungkinkan terjadinya selisih nilai saldo poin pada backoffice Beecloud.\n"
                        + "Jika terjadi selisih saldo poin anda dapat menyesuikan saldo poin melalui Beecloud.";
                int option = MessageUtil.showErrorMessage(message,
                        BeeposExceptionHandler.getException(msgDetail, (Exception) SyncDataUtil.getThrowable()),
                        LogUtil.getLogger(PnlChgItem.this.getClass(), LogConstant.LOG_CHGITEM),
                        mapBtnProperties);
                // 2 is the key under which mapConfirm (Ya, Lanjutkan / F12) was put into
                // mapBtnProperties; Cancel or ESC returns without saving.
                if (option == 2) {
                    actSuccess.run();
                }
            };

            SyncDataUtil.updatePoinStock(chgItemTrans.getDataSetMaster().getLong("bp_id"), actSuccess, actError);
        }

    }

    /**
     * Shows the save error through the panel's message helper and logs it to the LOG_CHGITEM
     * logger.
     */
    private void catchErrorSave(Exception ex) {
        showMessage(l.getMessageUI(null, "ex.save"), ex, LogUtil.getLogger(this.getClass(), LogConstant.LOG_CHGITEM), l.getMessageUI(null, "log.ex.save"));
    }

    @Override
    public void Print(BTrans trans, boolean reprint) throws Exception {
        PrintUtil.PrintChgItem((ChgItemTrans) trans, reprint);
    }

    /**
     * Writes the whole transaction through JSonSale after each relevant edit; OpenLastTrx restores
     * from it. An IOException is only printed, so editing continues without a stored copy.
     */
    @Override
    public void exportTrans() {
        try {
            JSonSale.exportChgItem(chgItemTrans);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }

    /**
     * A restored activity whose trxno is not AUTO is a saved transaction and is reloaded by id
     * through doEdit. An AUTO one stays as imported, and only the member filter, redeem list,
     * balance, footer and header are rebuilt. poinUsage stays at the zero set by New_Checked.
     */
    @Override
    public void OpenLastTrx() {
        JSonSale.importChgItem(chgItemTrans);
        if (!getTrans().getDataSetMaster().getString("trxno").equals("AUTO")) {
            doEdit(getTrans().getDataSetMaster().getLong("id"));
        } else {
            logOpenTrx(null);
            Long bp_id = chgItemTrans.getDataSetMaster().getLong("bp_id");
            fRedeemList.setBpId(bp_id);
            RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
            loadHeader();
            calcEndPoint();
            setHeader();
            clearLastItem();
        }
    }


    @Override
    public JPanel getPnlSideMenu() {
        return pnlPoinSubAction;
    }

    /**
     * Unit changes are not handled on this screen and throw if called.
     */
    @Override
    public void setUnit(Long itemid, Long newunit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * On every master bp_id change: refresh the member name and balance, recompute the footer,
     * export the transaction and reload the redeemable items for the new member.
     */
    class ChgItemAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("bp_id".equalsIgnoreCase(propertyName)) {
                Long bp_id = chgItemTrans.getDataSetMaster().getLong("bp_id");
                loadHeader();
                calcEndPoint();
                exportTrans();
                fRedeemList.setBpId(bp_id);
                RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
            }
        }
    }

    /**
     * Keeps the footer and the exported copy in step with detail edits and row events.
     */
    class ChgItemDAdapter implements DataChangeListener, PropertyChangeListener {

        @Override
        public void dataChanged(DataChangeEvent dce) throws Exception {
            // For event id 2 the footer is recomputed at once; renumbering and export wait for a
            // later event-queue pass and run only if the delete interceptor set the flag.
            if (dce.getID() == 2) {
                calcEndPoint();
                if (deleteInvokeLater) {
                    SwingUtilities.invokeLater(() -> {
                        // The flag is checked again and cleared inside the queued task, so several
                        // queued tasks do the work once.
                        if (deleteInvokeLater) {
                            deleteInvokeLater = false;
                            runumberDetail();
                            if (getTrans().getDataSetDetail().getRowCount() > 0) {
                                exportTrans();
                            } else {
                                JSonSale.reset();
                            }
                            requestFocusDefault();
                        }
                    });
                }
            } else if (dce.getID() == 1) {
                DataSet dsDetail = getTrans().getDataSetDetail();
                if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                    requestFocusDefault();
                    allowLostFocus = false;
                }
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // qtypoin changes the total, so the footer is recomputed; qty alone only needs a new
            // export.
            if ("qtypoin".equalsIgnoreCase(propertyName)) {
                calcEndPoint();
                exportTrans();
            } else if ("qty".equalsIgnoreCase(propertyName)) {
                exportTrans();
            }
        }

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {

        }
    }

    /**
     * Never blocks a delete, since it always returns true. For a row that has an item it logs the
     * row when logging is active and sets deleteInvokeLater.
     */
    private class TablePreDeleteRowInterceptor implements PreDeleteRowInterceptor {

        @Override
        public boolean isDeleteAllowed() {
            if (!BHelp.isNullOrZeroLong(chgItemTrans.getDataSetDetail(), "item_id")) {
                if (LogUtil.isActive()) {
                    DataSet dsDetail = chgItemTrans.getDataSetDetail();
                    DataRow drOldValue = new DataRow(dsDetail);
                    dsDetail.copyTo(drOldValue);
                    LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.delitem"), getPosMode(), drOldValue);
                }
                deleteInvokeLater = true;
            }
            return true;
        }
    }

    /**
     * Renumbers dno 1..n in row order and restores the cursor to its earlier row. Example: after
     * deleting dno 2 of 3, the rows numbered 1 and 3 become 1 and 2.
     */
    private void runumberDetail() {

        DataSet ds = chgItemTrans.getDataSetDetail();
        int rowCount = ds.getRowCount();
        int bookmark = ds.getRow();
        for (int i = 0; i < rowCount; i++) {
            ds.goToRow(i);
            short newNumber = (short) (i + 1);
            ds.setShort("dno", newNumber);
        }
        ds.goToRow(bookmark);
    }

    /**
     * For a saved transaction (trxno not AUTO), poinUsage is the opened transaction's points when
     * the member still matches bpOpenTrx, and zero otherwise; an AUTO transaction keeps the
     * current poinUsage. Example: stock 40 with an opened transaction that spent 60 gives
     * saldoPoin 100; switching to another member with stock 40 gives 40.
     */
    private void loadHeader() {
        DataSet dsMaster = chgItemTrans.getDataSetMaster();
        Long bp_id = dsMaster.getLong("bp_id");
        if (!dsMaster.getString("trxno").equals("AUTO")) {
            if (BHelp.compareNotNullOrZero(bp_id, bpOpenTrx)) {
                poinUsage = poinUsageBpOpenTrx;
            } else {
                poinUsage = BigDecimal.ZERO;
            }
        }
        pnlChgItemlHeader.setBpName(BPList.getInstance().getBPName(bp_id));
        saldoPoin = PoinStock.getInstance().getPoin(bp_id).add(poinUsage);
        pnlSaldoPoin.setLblSaldoPoinAmount(saldoPoin);
    }

    /**
     * Uses the saldoPoin last set by loadHeader, e.g. saldo 100 and totalpoin 30 show 30 redeemed
     * and 70 remaining.
     */
    private void calcEndPoint() {
        BigDecimal redeemPoint = chgItemTrans.getDataSetMaster().getBigDecimal("totalpoin");
        BigDecimal endPoint = saldoPoin.subtract(redeemPoint);
        pnlPoinCount.setText(redeemPoint, endPoint);
    }

    /**
     * Works only when the master has a row. It lists items for the branch, the member's group and
     * today's date, appends a new detail row for the chosen item and fills it through addToTable
     * with the selected pid, if any.
     */
    @Override
    public void showDlgItem() {
        BTrans trans = getTrans();
        DataSet dsMaster = trans.getDataSetMaster();
        if (dsMaster.getRowCount() > 0) {
            Long branchid = dsMaster.getLong("branch_id");
            Long bpgrpid = BP.getInstance().getBPGprID(dsMaster.getLong("bp_id"));

            Date currDate = BHelp.getCurrentDate_SQL();
            AbstractItemDialog dlg
                    = (AbstractItemDialog) AbstractDialogFactoryMgr.getFactory(DialogFactoryType.ITEM_DIALOG).getDialog(this.getClass(), SwingUtilities.windowForComponent(this));

            if (dlg == null) {
                return;
            }

            // Lists items from active, non-void ITEM redeem programs. The branch, member-group and
            // period conditions apply only when that program's flag is set. GROUP BY ri.item_id
            // collapses the duplicate rows the joins produce, and each item's barcodes are joined
            // into one comma-separated value.
            String query = "SELECT  i.code as code, ibc.barcode, i.name1 as itemdesc, i.unitdesc as Unit, i.id FROM item i "
                    + "LEFT JOIN (SELECT item_id, string_agg(barcode, ', ') AS barcode FROM itembarcode group by item_id) ibc ON i.id=ibc.item_id JOIN "
                    + "(select ri.item_id from redeemitem ri "
                    + "LEFT JOIN redeem r ON r.id=ri.redeem_id "
                    + "LEFT JOIN redeemd rd ON rd.redeem_id=ri.redeem_id "
                    + "WHERE r.redeemtype_code='ITEM' "
                    + "AND (r.isbranch = FALSE OR (r.isbranch=TRUE AND rd.type='BRANCH' AND rd.value=" + branchid + ")) "
                    + "AND (r.isbpgrp1 = FALSE OR (r.isbpgrp1=TRUE AND rd.type='BPGRP1' AND rd.value=" + bpgrpid + ")) "
                    + "AND (r.isperiode = FALSE OR (r.isperiode=TRUE AND r.startdate <= " + BHelp.QuoteDate(currDate)
                    + " AND r.enddate >= " + BHelp.QuoteDate(currDate) + ")) "
                    + "AND r.active = TRUE AND r.isvoid = FALSE "
                    + " GROUP BY ri.item_id) ri ON ri.item_id = i.id";

            dlg.setQuery(query);

            dlg.setVisible(true);
            Long retval = dlg.getSelectedID();
            String pid = dlg.getSelectedObject() != null ? dlg.getSelectedObject().toString() : null;

            if (!BHelp.isNullOrZero(retval)) {

                // Moves to the last row so insertRow(false) adds the new row after it, at the end
                // of the table.
                while (!getbPosTbl().getDataSet().atLast()) {
                    getbPosTbl().getDataSet().next();
                }

                getbPosTbl().getDataSet().insertRow(false);

                setFocusLastRow(getbPosTbl().getRowCount() - 1);
                addToTable(retval, pid);
            }

            requestFocusDefault();
        }
    }

    /**
     * Resolves typed text to an item id by barcode or by code according to useBarcode; null or
     * empty text passes a null id on.
     */
    @Override
    public void addToTableString(String retval) {
        Long newitemid = null;
        if (retval != null && retval.length() > 0) {
            ItemList itemList = ItemList.getInstance();
            if (useBarcode) {
                newitemid = itemList.getItemIDByBarCode(retval);
            } else {
                newitemid = itemList.getItemID(retval);
            }
        }
        addToTable(newitemid);
    }

    /**
     * A null or zero id only clears allowLostFocus. An item not found in the redeem list shows an
     * error. A PID item with no pid first downloads STOCK data, and its callback opens the PID
     * entry through actionLoadBC; other items are written at once by addChgItemD.
     */
    @Override
    public void addToTable(Long retval, String pid, BigDecimal qty, Long unit) {
        boolean doLastAction = true;
        if (!BHelp.isNullOrZero(retval)) {

            ItemList itemList = ItemList.getInstance();
            DataSet dsDetail = chgItemTrans.getDataSetDetail();

            DataSet dsItemRedeem = RedeemItemList.getInstance().getDataSet();
            DataRow lookupRow = new DataRow(dsItemRedeem, "item_id");
            lookupRow.setLong("item_id", retval);
            DataRow resultRow = new DataRow(dsItemRedeem);

            if (dsItemRedeem.lookup(lookupRow, resultRow, Locate.FIRST)) {
                if (itemList.usePID(retval)) {
                    if (pid != null) {
                        addChgItemD(retval, pid);
                    } else {
                        try {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item_id", retval);
                            map.put("wh_id", wh_id);
                            // The callback clears the download flag and the loading state before
                            // checking visibility, so they are reset even when no dialog opens.
                            DataUtil.setAction(() -> {
                                isDownloadStock_AddItemPid = false;
                                if (isShowLoadingAndDisableAction()) {
                                    hideLoadingAndDisableAction();
                                }
                                if (isVisible() && keyVisibleAddItemPid == getKeyVisible()) {
                                    actionLoadBC(retval, dsDetail, itemList.isPIDUnique(retval), null, null);
                                }
                            });
                            DataUtil.setMap(map);
                            DataUtil.setSaveSyncAt(false);
                            showLoadingAndDisableAction(false);
                            // The snapshot and flag are set before dlData starts, so the callback
                            // and backAction see them.
                            keyVisibleAddItemPid = getKeyVisible();
                            isDownloadStock_AddItemPid = true;
                            DataUtil.dlData("STOCK");
                            // Focus is left alone while the download runs; if setup throws before
                            // this line, doLastAction stays true and focus is restored as usual.
                            doLastAction = false;
                        } catch (Exception ex) {
                            isDownloadStock_AddItemPid = false;
                            if (isShowLoadingAndDisableAction()) {
                                hideLoadingAndDisableAction();
                            }
                        }
                    }
                } else {
                    addChgItemD(retval, null);
                }
            } else {
                showMessage(getResourcesUI("ex.itemnotfound"));
            }
        } else {
            allowLostFocus = false;
        }
        if (doLastAction) {
            SwingUtilities.invokeLater(() -> {
                setActiveHints(false);
                requestFocusDefault();
            });
        }
    }

    /**
     * Fills the current detail row from the matching redeem-list row: qty, unit, qtypoin (read as
     * an int) and the redeem id in redeem_id. It then shows the item and its points, logs, merges
     * and renumbers when MERGE_QTY is set, and exports.
     */
    private void addChgItemD(Long retval, String pid) {
        DataSet dsDetail = chgItemTrans.getDataSetDetail();
        DataSet dsItemRedeem = RedeemItemList.getInstance().getDataSet();
        DataRow lookupRow = new DataRow(dsItemRedeem, "item_id");
        lookupRow.setLong("item_id", retval);
        DataRow resultRow = new DataRow(dsItemRedeem);
        
        if (dsItemRedeem.lookup(lookupRow, resultRow, Locate.FIRST)) {
            dsDetail.setLong("item_id", retval);
            if (pid != null && pid.length() > 0) {
                dsDetail.setString("pid", pid);
            } else {
                // An explicit null pid means mergeQty looks the row up by item_id alone.
                dsDetail.setAssignedNull("pid");
            }

            dsDetail.setBigDecimal("qty", resultRow.getBigDecimal("qty"));
            dsDetail.setLong("unit", resultRow.getLong("unit"));
            dsDetail.setBigDecimal("qtypoin", new BigDecimal(resultRow.getInt("qtypoin")));
            dsDetail.setLong("redeem_id", resultRow.getLong("id"));

            setItemDisplay(dsDetail.getString("itemname"), String.valueOf(resultRow.getInt("qtypoin")));

            DataRow drValue = new DataRow(dsDetail);
            dsDetail.copyTo(drValue);
            LogHelper.setLogInputItem(this.getClass(), l.getMessageUI(null, "log.detail.additem.input"), getPosMode(), retval, pid, null);
            LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.additem"), getPosMode(), drValue);

            if (MERGE_QTY) {
                mergeQty();
                runumberDetail();
            }
            exportTrans();
        } else {
            showMessage(getResourcesUI("ex.itemnotfound"));
        }
    }

    /**
     * Cancels the STOCK download started by addToTable before leaving, so its callback flag is
     * cleared. A failure to cancel is only logged and navigation still goes ahead.
     */
    @Override
    public void backAction() {
        try {
            if (isDownloadStock_AddItemPid && DataUtil.getModeDl() != null && DataUtil.getModeDl().equals("STOCK")) {
                DataUtil.cancelSync();
                isDownloadStock_AddItemPid = false;
            }
        } catch (Exception ex) {
            LogHelper.setLogError(this.getClass(), "Error cancel sync", getPosMode(), ex);
        }
        super.backAction();
    }

    /**
     * The second text holds points: null or empty shows "0 Poin", anything else is passed through
     * formatDecimal, e.g. "25" becomes the formatted value followed by " Poin".
     */
    @Override
    public void setItemDisplay(String text1, String text2) {
        String point = null;
        if (text2 == null) {
            point = "0";
        } else {
            if (text2.length() == 0) {
                point = "0";
            } else {
                point = formatDecimal(text2);
            }
        }
        super.setItemDisplay(text1, String.format("%s Poin", point));
    }

    /**
     * Marks which member the opened transaction's spent points belong to, for loadHeader.
     */
    private void setBPPoinUsage(Long bp, BigDecimal point) {
        this.poinUsageBpOpenTrx = point;
        this.bpOpenTrx = bp;
    }

    private void clearBPPoinUsage() {
        this.poinUsageBpOpenTrx = BigDecimal.ZERO;
        this.bpOpenTrx = null;
    }

    /**
     * Passes the master trxdate to BAuthMgr as the transaction date.
     */
    public void checkDateAccess() {
        BAuthMgr.getDefault().setTransDate(new Date(getTrans().getDataSetMaster().getTimestamp("trxdate").getTime()));
    }

    @Override
    public void Load() {

    }

    @Override
    public void actF4() {
        pnlMenuBarDefault.doCLickEditQty();
    }

    @Override
    public void actF5() {
        pnlPoinSubAction.doClickMember();
    }

    @Override
    public void actF6() {
        pnlPoinSubAction.doClickNote();
    }

    @Override
    public void actF11() {
        pnlMenuBarDefault.doCLickNew();
    }

    /**
     * Quick member add: sets bp_id directly, which fires ChgItemAdapter, without the point-stock
     * sync that changeBp runs first.
     */
    @Override
    public void actCtrlF5() {
        DlgAddBP dlg = DlgAddBP.getInstance();
        dlg.setPnlPos(null);
        dlg.setVisible(true);
        if (!BHelp.isNullOrZero(dlg.getSelectedID())) {
            DataSet dsMaster = getTrans().getDataSetMaster();
            setLogChangeBP(dsMaster.getLong("bp_id"), null, dlg.getSelectedID(), null);
            dsMaster.setLong("bp_id", dlg.getSelectedID());
            requestFocusDefault();
        }
    }

    @Override
    public void actCtrlF11() {
        pnlMenuBarDefault.doCLickOpen();
    }

    @Override
    public void actCtrlB() {
        pnlPoinSubAction.doClickSync();
    }

    @Override
    public void actCtrlH() {
    }

    @Override
    public void actCtrlS() {
    }

    @Override
    public void actShift() {
        super.focusUnit();
    }

    @Override
    public void doOpen() {

    }

    @Override
    public void doEdit() {

    }

    /**
     * Records the load of transNo, which is null for an unsaved restored activity, and logs
     * master, customer, point stock and detail.
     */
    private void logOpenTrx(String transNo) {
        setLogLoad(transNo);
        LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.loadnota"), getPosMode(), chgItemTrans, chgItemTrans.getDataSetMaster());
        LogHelper.setLogCustomer(this.getClass(), l.getMessageUI(null, "log.detail.customer"), getPosMode(), chgItemTrans.getDataSetMaster());
        LogHelper.setLogViewPoinStock(this.getClass(), l.getMessageUI(null, "log.detail.poin"), getPosMode(), chgItemTrans.getDataSetMaster().getLong("bp_id"));
        LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.loaditem"), getPosMode(), chgItemTrans, chgItemTrans.getDataSetDetail());
    }

    /**
     * Loads a saved transaction by id and takes its totalpoin as poinUsage for its member, so the
     * shown balance adds back what it already spent. Example: stock 10 with totalpoin 50 shows 60.
     * The state is then set to 2. The cursor is reset on both the success and error paths; a null
     * or zero id shows an empty-selection message.
     */
    @Override
    public void doEdit(Long id) {
        if (!BHelp.isNullOrZero(id)) {
            if (isAccessEditAllowed()) {
                chgItemTrans.getDataSetDetail();
                try {
                    ScreenManager.setCursorThinking(this);
                    chgItemTrans.LoadID(id);
                    String transNo = chgItemTrans.getDataSetMaster().getString("trxno");
                    logOpenTrx(transNo);
                    poinUsage = chgItemTrans.getDataSetMaster().getBigDecimal("totalpoin");
                    Long bp_id = chgItemTrans.getDataSetMaster().getLong("bp_id");
                    setBPPoinUsage(bp_id, poinUsage);
                    fRedeemList.setBpId(bp_id);
                    RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
                    loadHeader();
                    calcEndPoint();
                    setHeader();
                    setState(2);
                    clearLastItem();
                    ScreenManager.setCursorDefault(this);
                    SwingUtilities.invokeLater(() -> {
                        requestFocusDefault();
                    });
                } catch (Exception ex) {
                    showMessage(l.getMessageUI(null, "ex.edit"), ex,
                            LogUtil.getLogger(this.getClass(), LogConstant.LOG_CHGITEM),
                            l.getMessageUI(null, "log.ex.edit"));
                    ScreenManager.setCursorDefault(this);
                }
            }
        } else {
            showMessage(getResourcesUI("ex.empty"));
        }
    }

    @Override
    public void doCancel() {

    }

    @Override
    public void doDelete() {

    }

    @Override
    public void doVoid() {

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void setTransState(int state) {

    }

    @Override
    public JInternalFrame getFormComponent() {
        return null;
    }

    @Override
    public BTrans getTrans() {
        return this.chgItemTrans;
    }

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
     * Opens the member dialog from the factory; a null dialog leaves everything unchanged.
     */
    @Override
    public void doClickMember() {
        AbstractBPDialog dlg
                = (AbstractBPDialog) AbstractDialogFactoryMgr.getFactory(DialogFactoryType.BP_DIALOG).getDialog(this.getClass(), SwingUtilities.windowForComponent(this));
        if (dlg == null) {
            return;
        }

        dlg.setPnlPos(null);
        dlg.setVisible(true);
        changeBp(dlg.getSelectedID());
    }

    /**
     * Mirrors doSave: updatePoinStock runs first, and only the success action, or a confirmed
     * offline warning, writes bp_id, which triggers ChgItemAdapter. Focus is requested now and
     * again on a later event-queue pass; a null or zero id only restores focus.
     */
    private void changeBp(Long bpid) {

        if (!BHelp.isNullOrZero(bpid)) {
            showLoadingAndDisableAction();
            io.reactivex.functions.Action actSuccess = () -> {
                hideLoadingAndDisableAction();

                if (!BHelp.isNullOrZero(bpid)) {
                    DataSet dsMaster = getTrans().getDataSetMaster();
                    setLogChangeBP(dsMaster.getLong("bp_id"), null, bpid, null);
                    dsMaster.setLong("bp_id", bpid);
                }

                requestFocusDefault();
                SwingUtilities.invokeLater(this::requestFocusDefault);
            };

            io.reactivex.functions.Action actError = () -> {
                hideLoadingAndDisableAction();

                Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
                Map<String, Object> mapCancel = new HashMap<>();
                mapCancel.put(PnlMessage.TEXT, "Cancel / Batal");
                mapCancel.put(PnlMessage.STYLE, 2);
                mapCancel.put(PnlMessage.HOTKEY, "ESC");
                mapCancel.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
                mapCancel.put(PnlMessage.MAIN, false);

                Map<String, Object> mapConfirm = new HashMap<>();
                mapConfirm.put(PnlMessage.TEXT, "Ya, Lanjutkan");
                mapConfirm.put(PnlMessage.STYLE, 1);
                mapConfirm.put(PnlMessage.HOTKEY, "F12");
                mapConfirm.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
                mapConfirm.put(PnlMessage.MAIN, true);

                mapBtnProperties.put(1, mapCancel);
                mapBtnProperties.put(2, mapConfirm);

                String message = "Yakin tetap melanjutkan klaim poin saat internet offline ?";
                String msgDetail = "Klaim poin saat offline dapat memungkinkan terjadinya selisih nilai saldo poin pada backoffice Beecloud.\n"
                        + "Jika terjadi selisih saldo poin anda dapat menyesuikan saldo poin melalui Beecloud.";
                int option = MessageUtil.showErrorMessage(message,
                        BeeposExceptionHandler.getException(msgDetail, (Exception) SyncDataUtil.getThrowable()),
                        LogUtil.getLogger(PnlChgItem.this.getClass(), LogConstant.LOG_CHGITEM),
                        mapBtnProperties);
                // Option 2 is the confirm button under key 2; anything else leaves the member
                // unchanged.
                if (option == 2) {
                    actSuccess.run();
                } else {
                    requestFocusDefault();
                    SwingUtilities.invokeLater(this::requestFocusDefault);
                }
            };

            SyncDataUtil.updatePoinStock(bpid, actSuccess, actError);
        } else {
            requestFocusDefault();
            SwingUtilities.invokeLater(this::requestFocusDefault);
        }
    }

    @Override
    public void doClickNote() {
        super.actF6();
    }

    @Override
    public void doClickStockItemTukar() {
        DlgStockItemTukar dlgStock = new DlgStockItemTukar();
        dlgStock.setVisible(true);

    }

    @Override
    public void doClickSync() {
        super.actCtrlB();
    }

    @Override
    public void doCLickNew() {
        super.actF11();
    }

    /**
     * Opens the transaction list with this panel as parent, logs its opening and closing, and
     * edits the selected id when one is returned.
     */
    @Override
    public void doCLickOpen() {
        DlgChgItem dlg = DlgChgItem.getInstance();
        dlg.setParent(this);
        setLogOpenDialogTrans(false);
        dlg.setVisible(true);
        Long retval = dlg.getSelectedID();
        setLogCloseDialogTrans(false);
        if (!BHelp.isNullOrZero(retval)) {
            doEdit(retval);
        }
    }

    /**
     * Moves focus to the quantity column; the false argument is passed to focusQty as is.
     */
    @Override
    public void doCLickEditQty() {
        focusQty(false);
    }

    @Override
    public void doCLickSaveDraft() {
    }

    @Override
    public void doCLickOpenDraft() {
    }

    @Override
    public void doCLickHelp() {
    }
}
