/*
 * Base Swing panel for point-of-sale transaction screens: it lays out an item entry field, a
 * detail table, a pay button, a sync progress bar and five card containers that subclasses fill,
 * and it binds window-wide keys to overridable act* hooks. Items that are typed, picked or found
 * by PID go through addToTable into the detail dataset of the trans given to setTrans, and most
 * edits then call exportLastActivity so JSonSale keeps this mode's last activity. Access checks
 * use the validator built by setHakAkses, which must run before initialize. initialize starts a
 * new transaction and then offers to reopen the last activity.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.Emp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.beepos.bl.Stock;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.confui.ResizeUIMgr;
import com.galdenix.beepos.confui.ResizeUIObserver;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.JSonSale;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.component.BCellEditorNumeric;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgAddBP;
import com.galdenix.beepos.view.dialog.DlgBatchList;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.DlgChannel;
import com.galdenix.beepos.view.dialog.DlgCheckPrice;
import com.galdenix.beepos.view.dialog.DlgItemListPID;
import com.galdenix.beepos.view.dialog.DlgSalenote;
import com.galdenix.beepos.view.dialog.DlgSrep;
import com.galdenix.beepos.view.dialog.DlgStock;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.factory.DialogFactoryType;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.DlgHelp;
import com.galdenix.beepos.view.impl.DlgPID;
import com.galdenix.beepos.view.impl.DlgPIDList;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.intellihint.IntelliHintAcceptLong;
import com.galdenix.beepos.view.intellihint.PickerIntelliHintsLong;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.customerdisplay.api.provider.PoleDisplayProvider;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.AccessValidator;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.dataswing.JBToolbarMediator;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dbswing.Res;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers itself with ResizeUIMgr in the constructor and with ProgresBarMgr in initialize,
 * removing itself from each manager first so a repeated call does not add it twice.
 */
public abstract class PnlTransAbstract extends AbstractPOSPanel
        implements KeyStrokeInterface, MenuBarInterface, IntelliHintAcceptLong,
        PosTransForm, ResourceGetter, JBToolbarMediator, InstanceObserver, LoadingView, ResizeUIObserver {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(PnlTransAbstract.class);
    /**
     * Locale helper for the localized log and error texts read with getMessageUI; protected so
     * subclasses format the same messages.
     */
    protected final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * One card layout per container; initCardLayout installs them, and each add* method puts a
     * panel into its container under that container's card name from the constants below.
     */
    private final JBCardLayout cardLayoutSwitchSideMenu = new JBCardLayout();
    private final JBCardLayout cardLayoutSwitchMenuBar = new JBCardLayout();
    private final JBCardLayout cardLayoutSwitchHeader = new JBCardLayout();
    private final JBCardLayout cardLayoutSwitchFooter = new JBCardLayout();
    private final JBCardLayout cardLayoutSwitchNote = new JBCardLayout();
    /**
     * Card names passed as layout constraints by the add* methods; public so other code can name
     * the same cards.
     */
    public static final String pnlSideMenuCons = "PNL_SIDEMENU";
    public static final String pnlMenuBarCons = "PNL_MENUBAR";
    public static final String pnlHeaderCons = "PNL_HEADER";
    public static final String pnlFooterCons = "PNL_FOOTER";
    public static final String pnlNoteCons = "PNL_NOTE";
    /**
     * Item picker attached to txtItem. It exists only after initHintComponent, and accept,
     * setActiveHints and the Up/Down handler of the item field all dereference it, so
     * initHintComponent must run before those paths are reached.
     */
    private PickerIntelliHintsLong hints;
    protected Reg reg = Reg.getInstance();
    /**
     * Read once from the CACHEDLIST registry value when the panel is built; this class only
     * exposes it through isIsCached.
     */
    private final boolean isCached = reg.getValueBooleanDefaultTrue("CACHEDLIST");
    /**
     * Armed by itemIDFocus each time focus returns to item entry. A left mouse press on the table
     * moves the dataset cursor to the pressed row only while it is true, and then clears it.
     */
    protected boolean allowFocusTable = false;
    /**
     * When false, the next focus loss of the item field is undone by pulling focus back.
     * txtItemFocusLost then sets it to true again, so one false value reverses at most one focus
     * loss.
     */
    protected boolean allowLostFocus = true;
    /**
     * Column that Up and Down jump to from the item field while the picker popup is inactive; null
     * until setDefaultColumnFocus is called.
     */
    private String defaultColumnFocus;
    private AccessValidator access;
    /**
     * Shared with the AccessValidator created in setHakAkses, so setState and setTransState change
     * the state that the validator sees.
     */
    private BdbState state = new BdbState();
    /**
     * Formats progress percentages with at most two decimals: 45.678 becomes 45.68 and 50.0
     * becomes 50.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    private boolean previewNota = false;
    /**
     * Warehouse id parsed from the wh.id system property when the panel is built. Long.valueOf
     * throws NumberFormatException when the value is not a whole number, and construction then
     * fails. It selects the stock that is downloaded and loaded for PID items.
     */
    public final Long wh_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("wh.id"));
    /**
     * Name and "qty x price" text of the item added last. txtItemFocusGained shows them again each
     * time the item field gets focus, and clearLastItem empties both.
     */
    private String lastItem = "";
    private String lastItemKet = "";
    /**
     * Mode key of this screen. The JSonSale calls here set it first so the last-activity data is
     * kept per mode, and most log entries are tagged with it.
     */
    private String posMode = "";
    private String posModeText = "";
    /**
     * Read once from the MERGE_QTY_POS registry value when the panel is built and kept protected
     * for subclasses; mergeQty_Default does not read it.
     */
    protected final boolean MERGE_QTY = reg.getValueBooleanDefaultFalse("MERGE_QTY_POS");
    /**
     * Chooses which lookup addToTableStringDefault tries first: barcode when true, item code when
     * false. The other lookup is the fallback.
     */
    protected boolean useBarcode = true;
    private PanelView panelView;
    /**
     * Width pinned onto lblItem. It starts at the 250 of the layout, doResize recomputes it, and
     * the lblItem resize listener added in initKeyStroke reapplies it after every resize.
     */
    private int lblItem2Width = 250;
    private JFrame frame;
    /**
     * Set by focusOnColumn(String) when it lands on the Qty column. The next focus gain of the Qty
     * editor selects the editor's whole text and clears the flag.
     */
    private boolean EditQtyEvent = false;
    /**
     * Decimal separator of the current number format; a comma makes initColumnQtyEdit use the
     * numeric cell editor for Qty.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    /**
     * True after initColumnQtyEdit or setIsEditQty(true); only then does a digit pressed on the
     * table open the Qty editor.
     */
    private boolean isEditQty = false;
    /**
     * One character typed on the table that is waiting for the Qty editor; txtQtyFocusGained
     * writes it into the editor and empties it.
     */
    private String newQty = "";
    /**
     * Cached results of the last isAccessNewAllowed and isAccessOpenAllowed calls. The get*
     * methods read them back without asking the validator again, and both are false before the
     * first check.
     */
    private boolean isAccessNewAllowed = false;
    private boolean isAccessOpenAllowed = false;
    /**
     * Panel constant that backAction switches to; set with setPnlBackConstant.
     */
    private String pnlBackConstant;
    /**
     * Anonymous subclass because BposTable1Adapter is declared abstract; the constructor registers
     * it for the table's componentPopupMenu property.
     */
    private BposTable1Adapter bPosTbl1Adp = new BposTable1Adapter() {
    };
    /**
     * When true, the window close button does nothing; showLoadingAndDisableAction sets it and
     * hideLoadingAndDisableAction clears it.
     */
    private boolean isDisableCloseAction = false;
    /**
     * True while the glass pane from showLoadingAndDisableAction is up; backAction hides that pane
     * before leaving the screen.
     */
    private boolean showLoadingAndDisableAction = false;
    /**
     * Counts setVisible(true) calls, so after the screen has been shown twice getKeyVisible
     * returns 2; nothing here resets it.
     */
    private int keyVisible = 0;

    /**
     * Builds the components, swaps in the card layouts, sets the hotkey label texts and registers
     * for resize notices. The order matters because initCardLayout and myInitComponents touch
     * components that initComponents creates.
     */
    public PnlTransAbstract() {
        initComponents();
        initCardLayout();
        myInitComponents();
        // Removing before adding keeps this instance registered once with the resize manager.
        ResizeUIMgr.getInstance().removeObserver(this);
        ResizeUIMgr.getInstance().addObserver(this);
        // The progress panel stays hidden until doUpdate has progress to show.
        pnlProgresBar.setVisible(false);
        setState(0);
        // Any popup menu set on the table later passes through the adapter, which disables its
        // sort item.
        bPosTbl1.addPropertyChangeListener("componentPopupMenu", bPosTbl1Adp);
        // Column order and sorting are fixed. Hard-coded column indexes, such as 0 in focusOnCol0
        // and 1 in the Alt handler and focusTbl, therefore keep pointing at the same columns, and
        // rows keep the dataset order that the row indexes rely on.
        bPosTbl1.getTableHeader().setReorderingAllowed(false);
        bPosTbl1.setColumnSortEnabled(false);
    }

    /**
     * Counts each show and runs doResize after the visibility change. doResize needs the side menu
     * panel, so addPnlSideMenu must run before setVisible is first called.
     */
    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            keyVisible += 1;
        }
        super.setVisible(aFlag);
        doResize();
    }

    /**
     * Reopens the last activity offered by endInitialize. Screens that restore it themselves in
     * endInitialize leave this as is.
     */
    public void OpenLastTrx() {
    }

    /**
     * Entry point when the screen opens. It logs the opening and then starts a transaction; when
     * new-transaction access is denied it only logs the denial and creates no transaction.
     */
    public void initialize() {

        setLogOpenPnl();
        if (isAccessNewAllowed()) {
            // Removing first keeps a repeated initialize from registering this panel twice with
            // the progress manager.
            ProgresBarMgr.getInstance().removeObserver(PnlTransAbstract.this);
            ProgresBarMgr.getInstance().addObserver(PnlTransAbstract.this);

            // The mode is set before the hooks run, so JSonSale reads and writes this mode's data.
            JSonSale.setMode(getPosMode());

            initInitialize();
            // Passing false keeps the saved last activity, so endInitialize can still offer to
            // reopen it.
            doNew_Checked(false);
            SwingUtilities.invokeLater(() -> {
                // The last activity is offered in endInitialize, queued on the event thread so it
                // runs after the open sequence finishes. Declining keeps the new transaction.
                endInitialize();

                // Runs after endInitialize in the same queued task, so focus lands on the item
                // field even when an activity was reopened.
                requestFocusDefault();

            });
        } else {
            setLogAccessNewDeny();
        }

    }

    /**
     * Returns the value cached by the last isAccessNewAllowed call without asking the validator;
     * false if that call has not happened yet.
     */
    public boolean getAccessNewAllowed() {
        return isAccessNewAllowed;
    }

    public boolean getAccessOpenAllowed() {
        return isAccessOpenAllowed;
    }

    /**
     * Creates the picker on txtItem. The callback passed as accept receives the chosen id and
     * text; passing this panel routes it to accept below, which adds the item.
     */
    public void initHintComponent(DataSet ds, String resultColumn, String idColumn, String findColumn1, final String findColumn2, IntelliHintAcceptLong accept) {
        hints = new PickerIntelliHintsLong(txtItem, ds, resultColumn, idColumn, findColumn1, findColumn2, null, accept);
    }

    /**
     * Stores the object id used by the supervisor dialogs in isAuth and builds the validator that
     * every isAccess* method calls. Those methods dereference it, so this must run before
     * initialize and before any access check.
     */
    public void setHakAkses(JBToolbarMediator mediator, final String OBJID) {
        this.OBJID = OBJID;
        access = new AccessValidator(mediator, BAuthMgr.getDefault(), state, OBJID);
    }

    /**
     * Sets the label texts with their hotkeys: F1 for adding an item, Escape, and Ctrl+Shift+R for
     * cancelling a sync.
     */
    private void myInitComponents() {
        bPosLbl11.setText(CustomColor.getCustomTextColor("TAMBAH ITEM", "(F1)"));
        bPosLbl14.setText(CustomColor.getCustomTextColor("", "(ESC)"));
        lblProgresBar.setText(CustomColor.getCustomTextColor("CANCEL", "(CTRL+SHIFT+R)"));
    }

    /**
     * Replaces the layouts of the five containers with card layouts. It runs after initComponents,
     * which sets other layouts on them, and before any add* call, so the names those calls pass
     * become card names.
     */
    private void initCardLayout() {
        pnlHeaderContainer.setLayout(cardLayoutSwitchHeader);
        pnlFooterContainer.setLayout(cardLayoutSwitchFooter);
        pnlNoteContainer.setLayout(cardLayoutSwitchNote);
        pnlSideMenuContainer.setLayout(cardLayoutSwitchSideMenu);
        pnlMenuBarContainer.setLayout(cardLayoutSwitchMenuBar);
    }

    /**
     * Each add* method adds one panel under its container's fixed card name.
     */
    public void addPnlHeader(final JPanel pnl) {
        pnlHeaderContainer.add(pnl, pnlHeaderCons);
    }

    public void addPnlFooter(final JPanel pnl) {
        pnlFooterContainer.add(pnl, pnlFooterCons);
    }

    public void addPnlNote(final JPanel pnl) {
        pnlNoteContainer.add(pnl, pnlNoteCons);
    }

    /**
     * Also keeps the panel for getPnlSideMenu, whose width doResize sets.
     */
    public void addPnlSideMenu(final JPanel pnl) {
        pnlSideMenu = pnl;
        pnlSideMenuContainer.add(pnl, pnlSideMenuCons);
    }

    public void addPnlMenuBar(final JPanel pnl) {
        pnlMenuBarContainer.add(pnl, pnlMenuBarCons);
    }

    /**
     * Shows a name on the left label and its detail text on the right label.
     */
    public void setItemDisplay(String text1, String text2) {
        lblItem.setText(text1);
        lblItemKet.setText(text2);
    }

    /**
     * Called with the raw text when Enter is pressed in the item field; addToTableStringDefault is
     * a complete implementation that a subclass can delegate to.
     */
    public abstract void addToTableString(String item);

    /**
     * The overloads fill the missing arguments with null, and each one ends in the four-argument
     * addToTable.
     */
    public void addToTable(Long retval) {
        addToTable(retval, null, null);
    }

    public void addToTable(Long retval, String pid) {
        addToTable(retval, pid, null, null);
    }

    public void addToTable(Long retval, String pid, Long unit) {
        addToTable(retval, pid, null, unit);
    }

    /**
     * Adds the item to the detail. addToTableDefault is a complete implementation, and callers may
     * pass a null or zero id when nothing was found.
     */
    public abstract void addToTable(Long itemId, String pid, BigDecimal qty, Long unit);

    /**
     * Runs after a PID item's stock was downloaded. It loads that stock for wh_id into Stock, asks
     * for a PID in the PID list and adds the item with the chosen PID; at the end it drops the
     * loaded stock whether or not a PID was chosen.
     */
    public void actionLoadBC(Long retval, DataSet dsDetail, boolean isPIDUnique, BigDecimal qty, Long unit) {
        try {
            // A failed load is printed, and the PID list still opens.
            Stock.getInstance().LoadID(retval, null, wh_id);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        DlgPIDList dlg = DlgPIDList.getInstance();
        dlg.setItemID(retval);
        dlg.setVisible(true);
        // The choice is read right after setVisible returns; a null choice adds nothing and only
        // turns the picker off and restores focus.
        if (dlg.getSelectedObject() != null) {
            addToTable(retval, dlg.getSelectedObject().toString(), qty, unit);
        } else {
            SwingUtilities.invokeLater(() -> {
                setActiveHints(false);
                requestFocusDefault();
            });
        }
        // Runs on both paths, so the cached stock of this item is released after each PID prompt.
        Stock.getInstance().deleteStock(retval);
    }

    /**
     * Scrolls the unit of the current detail row with the + and - keys while the Satuan column is
     * selected and unit editing is on; other keys and columns are ignored.
     */
    public void changeUnitKeyAction(KeyEvent evt) {

        if ((evt.getKeyChar() == '+' || evt.getKeyChar() == '-')
                && isEditUnit && bPosTbl1.getSelectedColumnName().equalsIgnoreCase("Satuan")) {
            BTrans trans = getTrans();
            ItemList itemList = ItemList.getInstance();
            DataSet dsDetail = trans.getDataSetDetail();

            Long itemid = dsDetail.getLong("Item_ID");

            // Rows whose item the item list rejects keep their unit.
            if (itemList.isItemValid(itemid)) {

                // The visited column and the selected column are saved before the unit change and
                // put back after it. The cursor therefore stays on the unit cell, and the next +
                // or - scrolls again.
                final String cols = dsDetail.getLastColumnVisited();
                final int kol = bPosTbl1.getSelectedColumn();

                // UnitScroll returns the next unit for the pressed sign. A null or zero result
                // means no change, and setUnit is skipped.
                final Long newunit = itemList.UnitScroll(itemid, dsDetail.getLong("Unit"), evt.getKeyChar());
                if (!BHelp.isNullOrZero(newunit)) {
                    setUnit(itemid, newunit);
                }
                dsDetail.setLastColumnVisited(cols);
                bPosTbl1.setColumnSelectionInterval(kol, kol);
            }
        }
    }

    /**
     * Key handler of the detail table. The branches are tested in order, so a key that matches an
     * earlier branch never reaches a later one.
     */
    public void processTableKeyEvent(final KeyEvent evt) {
        // Enter returns to item entry and sets allowLostFocus to false, so if the item field then
        // loses focus once, it takes focus back.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            requestFocusDefault();
            allowLostFocus = false;
        } else if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            // Ctrl, and the plain F5 to F12 keys in the next branch, only move the cursor to
            // column 0 of the current row.
            focusOnCol0();
        } else if (evt.getKeyCode() == KeyEvent.VK_F5
                || evt.getKeyCode() == KeyEvent.VK_F6
                || evt.getKeyCode() == KeyEvent.VK_F7
                || evt.getKeyCode() == KeyEvent.VK_F8
                || evt.getKeyCode() == KeyEvent.VK_F9
                || evt.getKeyCode() == KeyEvent.VK_F10
                || evt.getKeyCode() == KeyEvent.VK_F11
                || evt.getKeyCode() == KeyEvent.VK_F12) {
            focusOnCol0();
        } else if (evt.getKeyCode() == KeyEvent.VK_F4) {
            // F4 and F2 on the table call the same hooks as the window bindings.
            actF4();

        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            actF2();
        } else if (evt.getKeyCode() == KeyEvent.VK_ALT) {
            // Alt moves the selection to column 1 of the current row.
            bPosTbl1.changeSelection(bPosTbl1.getSelectedRow(), 1, false, false);
            bPosTbl1.requestFocus();

        } else if (evt.getKeyCode() == KeyEvent.VK_SHIFT || evt.isShiftDown()) {
            actShift();
        } else if (!evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F3) {
            actF3();
        } else if (evt.getKeyCode() != KeyEvent.VK_ESCAPE) {
            if (evt.getKeyCode() == KeyEvent.VK_0
                    || evt.getKeyCode() == KeyEvent.VK_1
                    || evt.getKeyCode() == KeyEvent.VK_2
                    || evt.getKeyCode() == KeyEvent.VK_3
                    || evt.getKeyCode() == KeyEvent.VK_4
                    || evt.getKeyCode() == KeyEvent.VK_5
                    || evt.getKeyCode() == KeyEvent.VK_6
                    || evt.getKeyCode() == KeyEvent.VK_7
                    || evt.getKeyCode() == KeyEvent.VK_8
                    || evt.getKeyCode() == KeyEvent.VK_9
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD0
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD1
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD2
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD3
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD4
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD5
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD6
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD7
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD8
                    || evt.getKeyCode() == KeyEvent.VK_NUMPAD9
                    || evt.getKeyCode() == KeyEvent.VK_PERIOD
                    || evt.getKeyCode() == KeyEvent.VK_DECIMAL) {
                if (isEditQty) {
                    // a digit typed on the table starts editing the Qty cell with that digit
                    newQty = Character.toString(evt.getKeyChar());
                    // focusQty(false) targets the Qty cell of the current row, or of the row above
                    // when the current row has no item. From the blank entry row at the end, for
                    // example, it edits the last item.
                    focusQty(false);
                }
            } else if (bPosTbl1.getSelectedColumnName().equalsIgnoreCase("Qty")
                    && evt.getKeyCode() != KeyEvent.VK_UP
                    && evt.getKeyCode() != KeyEvent.VK_DOWN
                    && evt.getKeyCode() != KeyEvent.VK_RIGHT
                    && evt.getKeyCode() != KeyEvent.VK_LEFT
                    && isNotNumeric(evt.getKeyChar())) {
                // Reached only for keys other than the digit and period keys above. On the Qty
                // column, a character that isNotNumeric flags is swallowed here so it never reaches
                // the cell editor. Arrow keys always pass, so navigation still works from that
                // column.
                evt.consume();
            }
        }
    }

    /**
     * Makes Qty an editable, visible column six units wide whose editor wraps txtQty, so the
     * txtQty listeners drive quantity editing. It reads the trans detail, so setTrans must come
     * first.
     */
    public void initColumnQtyEdit() {
        BTrans trans = getTrans();
        DataSet dsDetail = trans.getDataSetDetail();
        Column column = dsDetail.getColumn("Qty");
        column.setEditable(true);
        column.setWidth(6);
        column.setVisible(1);
        // A comma separator gets the numeric editor; any other separator gets the plain editor.
        if (decimalSeparator.equals(",")) {
            column.setItemEditor(new BCellEditorNumeric(txtQty));
        } else {
            column.setItemEditor(new BCellEditor(txtQty));
        }
        // From here on, a digit pressed on the table opens the Qty editor.
        isEditQty = true;
    }

    public abstract void initTable();

    /**
     * Keeps the current row and moves the selection to column 0.
     */
    public void focusOnCol0() {
        bPosTbl1.requestFocus();
        bPosTbl1.changeSelection(bPosTbl1.getSelectedRow(), 0, false, false);
        bPosTbl1.requestFocus();
    }

    /**
     * Selects the named column on the row above the current selection; a selection on row 4 lands
     * on row 3. When called from the item field, the selection is the entry row at the end, so it
     * reaches the last item.
     */
    public void focusOnColumn(String columnName) {
        bPosTbl1.requestFocus();
        bPosTbl1.changeSelection(bPosTbl1.getSelectedRow() - 1, bPosTbl1.getColumnIndex(columnName), false, false);
        
        // Landing on Qty arms EditQtyEvent, so the editor selects its text when it gains focus and
        // typing replaces the old quantity.
        if (bPosTbl1.getSelectedColumnName().equalsIgnoreCase("Qty")) {
            EditQtyEvent=true;
        }
    }

    public void focusUnit() {
        bPosTbl1.changeSelection(bPosTbl1.getSelectedRow(), bPosTbl1.getColumnIndex("Satuan"), false, false);
        bPosTbl1.requestFocus();
    }

    /**
     * Lets the item field lose focus before moving to the Qty column; pLastRow -1 means the
     * table's selected row.
     */
    public void focusQty(boolean isFocus) {
        allowLostFocus = true;
        focusOnColumn("Qty", isFocus, -1);
    }

    /**
     * Moves to columnName. When the current detail row has no item, or isFocus is true, it goes
     * one row up and wraps from row 0 to the last row; otherwise it stays on the same row. With 5
     * rows, from row 4 without an item it goes to row 3, and from row 0 it goes to row 4.
     */
    public void focusOnColumn(String columnName, boolean isFocus, int pLastRow) {
        // The row test uses this row, while the row moved to is computed from the table's selected
        // row; with pLastRow -1 the two are the same.
        int row = pLastRow == -1 ? bPosTbl1.getSelectedRow() : pLastRow;
        bPosTbl1.requestFocus();
        DataSet dsDetail = bPosTbl1.getDataSet();

        // The item check reads the detail dataset's current row, not row.
        if (BHelp.isNullOrZeroLong(dsDetail, "item_id") || isFocus) {
            // Wrap case: the last table row is selected and scrolled into view, and the method
            // returns.
            if (row == 0) {
                bPosTbl1.changeSelectionAll(bPosTbl1.getRowCount() - 1,
                        bPosTbl1.getColumnIndex(columnName), false, false);
                setFocusLastRow(bPosTbl1.getRowCount() - 1);
                bPosTbl1.setRowSelectionInterval(bPosTbl1.getRowCount() - 1, bPosTbl1.getRowCount() - 1);
                return;
            }
            bPosTbl1.changeSelectionAll(bPosTbl1.getSelectedRow() - 1,
                    bPosTbl1.getColumnIndex(columnName), false, false);
            setFocusLastRow(bPosTbl1.getSelectedRow() - 1);
            bPosTbl1.setRowSelectionInterval(row - 1, row - 1);
        } else {
            // The current row has an item and isFocus is false, so only the column changes.
            bPosTbl1.changeSelectionAll(bPosTbl1.getSelectedRow(),
                    bPosTbl1.getColumnIndex(columnName), false, false);
            setFocusLastRow(bPosTbl1.getSelectedRow());
            bPosTbl1.setRowSelectionInterval(row, row);
        }
    }

    /**
     * Common way back to item entry after dialogs and actions. It makes sure an entry row exists,
     * then focuses and clears the item field.
     */
    public void requestFocusDefault() {
        itemIDFocus();
    }

    private void itemIDFocus() {
        // Arms one table click to move the dataset cursor, as handled in bPosTbl1MousePressed.
        allowFocusTable = true;
        addNewRow();
    }

    /**
     * Moves the table's dataset to an entry position: on the last row it inserts a new row, and on
     * any earlier row it steps one row forward. It then focuses and empties the item field later
     * on the event queue. Exceptions are printed, not rethrown.
     */
    public void addNewRow() {
        try {

            // Inserting needs an editable table and an editable dataset with insert enabled. The
            // isEditingNewRow test keeps a second blank row from being added while the new row is
            // still open.
            if (bPosTbl1.isEditable()
                    && bPosTbl1.getDataSet() != null
                    && bPosTbl1.getDataSet().isEnableInsert()
                    && !bPosTbl1.getDataSet().isEditingNewRow()
                    && bPosTbl1.getDataSet().isEditable()) {
                boolean readOnly = false;

                // A read-only storage dataset gets no new row even when the checks above pass.
                if (bPosTbl1.getDataSet() instanceof StorageDataSet) {
                    readOnly = ((StorageDataSet) bPosTbl1.getDataSet()).isReadOnly();
                }

                if (!readOnly) {
                    try {
                        // A row is inserted only after the last row; setFocusLastRow then selects
                        // the new bottom row and scrolls to it.
                        if (bPosTbl1.getDataSet().atLast()) {
                            bPosTbl1.getDataSet().insertRow(false);
                            bPosTbl1.getDataSet().moveRow(0);
                            setFocusLastRow(bPosTbl1.getRowCount() - 1);
                        } else {
                            // A single step forward; repeated calls walk toward the last row.
                            bPosTbl1.getDataSet().next();
                        }
                    } catch (DataSetException ex) {
                        // Dataset errors go to the dataset's exception handler and are logged with
                        // the localized ex.dataset text.
                        BDBExceptionHandler.handleException(
                                bPosTbl1.getDataSet(), bPosTbl1, ex);

                        LOGGER.error(getResourcesUI("ex.dataset"), ex);
                    }
                }
            } else if (null != bPosTbl1.getDataSet() && !bPosTbl1.getDataSet().atLast()) {
                // When rows cannot be inserted, the cursor still steps forward one row and stops
                // at the last one.
                bPosTbl1.getDataSet().next();
            }

            // Queued so that the focus request and the clearing run after the current event has
            // been handled.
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
     * Makes row the only selected table row and scrolls its first cell into view; it does not move
     * the dataset cursor.
     */
    public void setFocusLastRow(final int row) {
        bPosTbl1.getSelectionModel().setSelectionInterval(row, row);
        bPosTbl1.scrollRectToVisible(new Rectangle(bPosTbl1.getCellRect(row, 0, true)));
    }

    /**
     * Every row passes this filter.
     */
    @Override
    public boolean filter(ReadRow row) {
        return true;
    }

    /**
     * Picker callback: shows the chosen text, adds the item by id through the one-argument
     * addToTable, and closes the hint popup.
     */
    @Override
    public void accept(Long value, String value2) {
        txtItem.setText(value2);
        addToTable(value);
        hints.setActiveHints(false);
    }

    /**
     * Adds an item by PID when the PID_ENABLED registry value is on; otherwise it does nothing.
     */
    public void openInputPID() {
        if (Reg.getInstance().getValueBoolean("PID_ENABLED")) {

            DlgPID dlg = DlgPID.getInstance();
            dlg.setVisible(true);
            // A PID found in DlgPID adds its item, with that PID, to a new row at the end.
            if (dlg.getSelectedID() != null) {
                // The cursor is walked to the last row first, so the inserted row follows every
                // existing row.
                while (!bPosTbl1.getDataSet().atLast()) {
                    bPosTbl1.getDataSet().next();
                }

                bPosTbl1.getDataSet().insertRow(false);
                setFocusLastRow(bPosTbl1.getRowCount() - 1);

                addToTable(dlg.getSelectedID(), dlg.getSelectedObject().toString());
            } else {
                // With no PID chosen, any choice held by the DlgItemListPID singleton is used
                // instead, and resetSelection clears it so it is not added twice.
                DlgItemListPID dlgitem = DlgItemListPID.getInstance();
                if (!BHelp.isNullOrZero(dlgitem.getSelectedID())) {
                    while (!bPosTbl1.getDataSet().atLast()) {
                        bPosTbl1.getDataSet().next();
                    }

                    bPosTbl1.getDataSet().insertRow(false);
                    setFocusLastRow(bPosTbl1.getRowCount() - 1);
                    addToTable(dlgitem.getSelectedID(), dlgitem.getSelectedObject().toString(), null);
                    dlgitem.resetSelection();
                }
            }
        }
    }

    /**
     * Binds window-wide hotkeys to the act* hooks through the root pane's input and action maps.
     * The panel must already be inside a window so that getRootPane is not null, and setJFrame
     * must have run because the close listener is added to that frame. A subclass changes what a
     * key does by overriding its act* method.
     */
    @Override
    public void initKeyStroke() {
        final Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF1();
            }
        };

        final Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF2();
            }
        };

        final Action actF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF3();
            }
        };

        final Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF4();
            }
        };

        final Action actF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF5();
            }
        };

        final Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF6();
            }
        };

        final Action actF7 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF7();
            }
        };

        final Action actF8 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF8();
            }
        };

        final Action actF9 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF9();
            }
        };

        final Action actF10 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF10();
            }
        };

        final Action actF11 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF11();
            }
        };

        final Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actF12();
            }
        };

        final Action actCtrlF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF1();
            }
        };

        final Action actCtrlF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF2();
            }
        };

        final Action actCtrlF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF3();
            }
        };

        final Action actCtrlF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF5();
            }
        };

        final Action actCtrlF7 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF7();
            }
        };

        final Action actCtrlF11 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlF11();
            }
        };

        final Action actShiftF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actShiftF1();
            }
        };

        final Action actAltF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actAltF12();
            }
        };

        final Action actCtrlB = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlB();
            }
        };

        final Action actCtrlE = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlE();
            }
        };

        final Action actCtrlH = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlH();
            }
        };

        final Action actCtrlI = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlI();
            }
        };

        final Action actCtrlK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlK();
            }
        };

        final Action actCtrlL = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlL();
            }
        };

        final Action actCtrlP = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlP();
            }
        };

        final Action actCtrlR = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlR();
            }
        };

        final Action actCtrlS = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlS();
            }
        };

        final Action actCtrlT = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlT();
            }
        };

        final Action actPageUP = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actPageUP();
            }
        };

        final Action actPageDown = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actPageDown();
            }
        };

        final Action actShiftEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actShiftEsc();
            }
        };

        final Action actCtrlShiftR = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlShiftR();
            }
        };

        final Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actEsc();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets these keys fire whichever component in the window has focus.
        final InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actionMap = getRootPane().getActionMap();

        // F1-F12
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actF5);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        actionMap.put("F7", actF7);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        actionMap.put("F8", actF8);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        actionMap.put("F9", actF9);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        actionMap.put("F10", actF10);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "F11");
        actionMap.put("F11", actF11);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        // CTRL-F keys
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK), "CTRL-F1");
        actionMap.put("CTRL-F1", actCtrlF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "CTRL-F2");
        actionMap.put("CTRL-F2", actCtrlF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_MASK), "CTRL-F3");
        actionMap.put("CTRL-F3", actCtrlF3);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL-F5");
        actionMap.put("CTRL-F5", actCtrlF5);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.CTRL_MASK), "CTRL-F7");
        actionMap.put("CTRL-F7", actCtrlF7);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_MASK), "CTRL-F11");
        actionMap.put("CTRL-F11", actCtrlF11);

        // SHIFT-F1
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_DOWN_MASK), "SHIFT-F1");
        actionMap.put("SHIFT-F1", actShiftF1);

        // ALT-F12
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.ALT_MASK), "ALT-F12");
        actionMap.put("ALT-F12", actAltF12);

        // CTRL-[AZ]
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK), "CTRL-B");
        actionMap.put("CTRL-B", actCtrlB);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), "CTRL-E");
        actionMap.put("CTRL-E", actCtrlE);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "CTRL-H");
        actionMap.put("CTRL-H", actCtrlH);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "CTRL-I");
        actionMap.put("CTRL-I", actCtrlI);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "CTRL-K");
        actionMap.put("CTRL-K", actCtrlK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "CTRL-L");
        actionMap.put("CTRL-L", actCtrlL);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "CTRL-P");
        actionMap.put("CTRL-P", actCtrlP);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), "CTRL-R");
        actionMap.put("CTRL-R", actCtrlR);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "CTRL-S");
        actionMap.put("CTRL-S", actCtrlS);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK), "CTRL-T");
        actionMap.put("CTRL-T", actCtrlT);

        // PGUP, PGDWN
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "PAGEUP");
        actionMap.put("PAGEUP", actPageUP);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "PAGEDOWN");
        actionMap.put("PAGEDOWN", actPageDown);

        // SHIFT + ESC
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC");
        actionMap.put("SHIFT-ESC", actShiftEsc);

        // The masks are separate bits, so adding them equals OR-ing them: CTRL_MASK 2 plus
        // SHIFT_MASK 1 gives 3, meaning Ctrl and Shift together.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "CTRL-SHIFT-R");
        actionMap.put("CTRL-SHIFT-R", actCtrlShiftR);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK), "CTRL-M");
        actionMap.put("CTRL-M", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlM();
            }
        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "CTRL-SHIFT-L");
        actionMap.put("CTRL-SHIFT-L", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlShiftL();
            }
        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "CTRL-SHIFT-F8");
        actionMap.put("CTRL-SHIFT-F8", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actCtrlShiftF8();
            }
        });
        // ESC
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        actionMap.put("ESCAPE", actEsc);

        // Closing the window leaves the screen the same way Shift+Escape does, unless a loading
        // state has disabled closing.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (!isDisableCloseAction) {
                    actShiftEsc();
                }
            }
        });

        // After each resize lblItem is forced back to lblItem2Width by 21 pixels, so the layout
        // cannot stretch it past the width doResize computed.
        lblItem.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                lblItem.setPreferredSize(new Dimension(lblItem2Width, 21));
                lblItem.setSize(new Dimension(lblItem2Width, 21));
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
    }

    /**
     * Starts a new transaction, asking first unless the detail looks empty. It returns false only
     * when the user declines, and focus then goes back to item entry.
     */
    public boolean doValidateNew() {
        final DataSet ds = getTrans().getDataSetDetail();
        // Empty means at most one row and no item on the current row. A single blank entry row
        // passes, while two rows trigger the question even if the cursor is on the blank one.
        if (BHelp.isNullOrZeroLong(ds, "item_id") && ds.getRowCount() <= 1) {
            doNew();
        } else {
            final DlgConfirm dlg = new DlgConfirm("Data belum disimpan, buat transaksi baru ?", 14);
            if (dlg.isConfirmation()) {
                doNew();
            } else {
                requestFocusDefault();
                return false;
            }
        }
        return true;
    }

    /**
     * In this class it resets the JSonSale data of the mode last set and writes the
     * new-transaction log through New_Checked.
     */
    @Override
    public void doNew() {
        JSonSale.reset();
        New_Checked();
    }

    /**
     * Writes the new-transaction log entry tagged with the mode.
     */
    public void New_Checked() {
        LogHelper.setLog(this.getClass(), l.getMessageUI(null, "log.newtrx"), getPosMode());
    }

    @Override
    public void actCtrlT() {
        focusTbl();
    }

    /**
     * Moves focus to column 1 of the last table row and empties the item field afterwards on the
     * event queue.
     */
    public void focusTbl() {
        bPosTbl1.requestFocus();
        bPosTbl1.changeSelection(bPosTbl1.getRowCount() - 1, 1, false, false);
        SwingUtilities.invokeLater(() -> {
            txtItem.setText(null);
        });
    }

    /**
     * F1 opens the item dialog.
     */
    @Override
    public void actF1() {
        showDlgItem();
    }

    /**
     * Empty hooks like this one are bound to their keys in initKeyStroke and do nothing until a
     * subclass overrides them.
     */
    @Override
    public void actF2() {
    }

    @Override
    public void actF3() {

    }

    @Override
    public void actF4() {
    }

    @Override
    public void actF5() {
    }

    /**
     * F6 edits the transaction note.
     */
    @Override
    public void actF6() {
        showDlgNote();
    }

    @Override
    public void actF7() {
    }

    @Override
    public void actF8() {
    }

    @Override
    public void actF9() {
    }

    @Override
    public void actF10() {
    }

    /**
     * F11 starts a new transaction after the unsaved-data check.
     */
    @Override
    public void actF11() {
        doValidateNew();
    }

    /**
     * F12 clicks the pay button, so the key and the mouse take the same path into doPayment.
     */
    @Override
    public void actF12() {
        btnBayar.doClick();
    }

    @Override
    public void actCtrlF1() {
    }

    @Override
    public void actCtrlF2() {
    }

    @Override
    public void actCtrlF3() {
    }

    @Override
    public void actCtrlF5() {
    }

    @Override
    public void actCtrlF7() {
    }

    @Override
    public void actCtrlF11() {
    }

    /**
     * Shift+F1 adds an item by PID.
     */
    @Override
    public void actShiftF1() {
        openInputPID();
    }

    @Override
    public void actAltF12() {
    }

    /**
     * Ctrl+B lists the sync batches; Ctrl+H shows help, Ctrl+R starts a full sync and Ctrl+S shows
     * stock.
     */
    @Override
    public void actCtrlB() {
        showDlgDaftarSync();
    }

    @Override
    public void actCtrlE() {
    }

    @Override
    public void actCtrlH() {
        showDlgHelp();
    }

    @Override
    public void actCtrlI() {
    }

    @Override
    public void actCtrlK() {
    }

    @Override
    public void actCtrlL() {
    }

    @Override
    public void actCtrlP() {
    }

    @Override
    public void actCtrlR() {
        showDlgSync();
    }

    @Override
    public void actCtrlS() {
        showDlgStock();
    }

    /**
     * Escape returns to item entry, while Shift+Escape and the close button leave the screen.
     */
    @Override
    public void actEsc() {
        requestFocusDefault();
    }

    @Override
    public void actShiftEsc() {
        backAction();
    }

    @Override
    public void actPageUP() {
    }

    @Override
    public void actPageDown() {
    }

    /**
     * Called by the table key handler for any key pressed with Shift held.
     */
    @Override
    public void actShift() {
    }

    /**
     * The pay button saves the transaction.
     */
    public void doPayment() {
        doSave();
    }

    @Override
    public String getPosMode() {
        return posMode;
    }

    /**
     * posModeText is the readable name put into the open, close and denial log messages.
     */
    public void setPosMode(String posMode, String posModeText) {
        this.posMode = posMode;
        this.posModeText = posModeText;
        JSonSale.setMode(posMode);
    }

    /**
     * Starts the SYNCALL sync through the shared sync dialog.
     */
    public void showDlgSync() {
        final DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpdate("SYNCALL", true);
    }

    @Override
    public void actCtrlShiftR() {
        cancelSync();
    }

    /**
     * Cancels a running sync only while the progress panel is visible.
     */
    public void cancelSync() {
        if (pnlProgresBar.isVisible()) {
            DataUtil.cancelSync();
        }
    }

    /**
     * Shows the hotkey help image, then returns focus to item entry.
     */
    public void showDlgHelp() {
        final DlgHelp dlg = DlgHelp.getInstance();
        dlg.setIcon("/com/galdenix/beepos/view/iconpos/Hotkey BPD rev14.png");
        dlg.setVisible(true);
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    public void showDlgDaftarSync() {
        DlgBatchList.getInstance().setVisible(true);
    }

    /**
     * A new stock dialog is made on each call, unlike the shared instances used for most other
     * dialogs here.
     */
    public void showDlgStock() {
        DlgStock dlgStock = new DlgStock();
        dlgStock.setVisible(true);
    }

    public String getColumnNote() {
        return columnNote;
    }

    /**
     * Opens the note dialog on this transaction's note column, and exports the last activity after
     * a save.
     */
    private void showDlgNote() {
        // A note that holds the [DRAFT marker is cleared before the dialog opens, so the dialog
        // starts empty.
        if (getTrans().getDataSetMaster().getString(getColumnNote()).contains("[DRAFT")) {
            getTrans().getDataSetMaster().setString(getColumnNote(), null);
        }
        DlgSalenote dlg = DlgSalenote.getInstance();
        dlg.setColumnNote(getColumnNote());
        dlg.setPosMode(getPosMode());
        dlg.setTrans(getTrans());
        dlg.setVisible(true);
        if (dlg.isSaved()) {
            exportTrans();
        }
    }

    /**
     * Picks an item in the dialog that the factory supplies for this screen class and appends it
     * on a new row. With no master row nothing happens, and a null dialog returns without
     * refocusing.
     */
    public void showDlgItem() {
        BTrans trans = getTrans();
        DataSet dsMaster = trans.getDataSetMaster();
        if (dsMaster.getRowCount() > 0) {
            AbstractItemDialog dlg = (AbstractItemDialog) AbstractDialogFactoryMgr.getFactory(DialogFactoryType.ITEM_DIALOG).getDialog(this.getClass(), SwingUtilities.windowForComponent(this));
            if (dlg == null) {
                return;
            }

            dlg.setVisible(true);
            Long retval = dlg.getSelectedID();
            // The dialog's selected object, when present, is passed on as the PID.
            String pid = dlg.getSelectedObject() != null ? dlg.getSelectedObject().toString() : null;
            if (!BHelp.isNullOrZero(retval)) {
                // Walks to the last row so the new row follows the existing ones; a null or zero
                // selection skips this and only refocuses.
                while (!bPosTbl1.getDataSet().atLast()) {
                    bPosTbl1.getDataSet().next();
                }

                bPosTbl1.getDataSet().insertRow(false);
                setFocusLastRow(bPosTbl1.getRowCount() - 1);

                addToTable(retval, pid);
            }
            requestFocusDefault();
        }
    }

    /**
     * Fits the side menu, the progress panel and the item label to the window. It uses wide sizes
     * when both the screen and the frame exceed ScreenManager.WIDTH_MAX_SMALLRESOLUTION, and
     * narrow sizes otherwise.
     */
    @Override
    public void doResize() {

        int widthChannel;
        int widthPnlMenu;
        int widthProgressBar;
        final int screenWidth = ScreenManager.getDimension().width;
        final int frmWidth = ScreenManager.getParent().getWidth();
        // Both widths must be above the threshold; a wide screen with a narrow frame gets the
        // narrow sizes.
        if (screenWidth > ScreenManager.WIDTH_MAX_SMALLRESOLUTION
                && frmWidth > ScreenManager.WIDTH_MAX_SMALLRESOLUTION) {
            widthPnlMenu = 295;
            widthProgressBar = 300;
            widthChannel = 120;
        } else {
            widthPnlMenu = 231;
            widthProgressBar = 250;
            widthChannel = 50;
        }
        // The item label gets what is left of the search panel after the right label and 20
        // pixels; with the initial layout widths that is 637 - 152 - 20 = 465.
        lblItem2Width = pnlItemSearch.getSize().width - lblItemKet.getSize().width - 20;
        lblItem.setPreferredSize(new Dimension(lblItem2Width, 21));
        lblItem.setSize(new Dimension(lblItem2Width, 21));

        // Only the widths change; the heights are kept from the current sizes.
        getPnlSideMenu().setPreferredSize(new Dimension(widthPnlMenu, getPnlSideMenu().getPreferredSize().height));
        getPnlSideMenu().setSize(new Dimension(widthPnlMenu, getPnlSideMenu().getSize().height));
        pnlProgresBar.setPreferredSize(new Dimension(widthProgressBar, pnlProgresBar.getPreferredSize().height));
        pnlProgresBar.setSize(new Dimension(widthProgressBar, pnlProgresBar.getSize().height));
    }

    public JPanel getPnlSideMenu() {
        return pnlSideMenu;
    }

    /**
     * Writes the last activity; backAction and the note dialog go through here.
     */
    public void exportTrans() {
        exportLastActivity();
    }

    /**
     * Asks the validator and caches the answer for getAccessNewAllowed; setHakAkses must have run.
     */
    public boolean isAccessNewAllowed() {
        isAccessNewAllowed = this.access.isNewAllowed();
        return isAccessNewAllowed;
    }

    public boolean isAccessOpenAllowed() {
        isAccessOpenAllowed = this.access.isOpenAllowed();
        return isAccessOpenAllowed;
    }

    /**
     * The remaining checks ask the validator on each call and cache nothing.
     */
    public boolean isAccessSaveAllowed() {
        return this.access.isSaveAllowed();
    }

    public boolean isAccessEnableAllowed() {
        return this.access.isEnableAllowed();
    }

    /**
     * Same check as isAccessEditDraftAllowed; previousDraft tells whether the loaded transaction
     * was a draft.
     */
    public boolean EditDraftAllowed(final boolean previousDraft) {
        return this.access.isEditDraftAllowed(previousDraft);
    }

    public boolean isAccessEditAllowed() {
        return this.access.isEditAllowed();
    }

    public boolean isAccessPrintAllowed() {

        return this.access.isPrintAllowed();
    }

    public boolean isAccessRePrintAllowed() {
        return this.access.isRePrintAllowed();
    }

    public boolean isAccessDeleteAllowed() {
        return this.access.isDeleteAllowed();
    }

    public boolean isAccessVoidAllowed() {
        return this.access.isVoidAllowed();
    }

    /**
     * Cuts text to size characters and appends "...": ("ABCDEFG", 4) gives "ABCD...". Text of
     * exactly size characters is unchanged, null gives an empty string, and the result can be size
     * + 3 characters long.
     */
    public String trimText(final String text, final int size) {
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
     * Shows the sync progress. It reads the DataUtil progress first, switches to the UploadUtil_V2
     * progress when the first stands at 0, and hides the panel when there is nothing left to show.
     */
    public void doUpdate() {
        // && binds before ||, so the panel updates when this screen is visible and the sync dialog
        // is hidden, or whenever the progress panel is already showing.
        if (this.isVisible() && !DlgSync.getInstance().isVisible() || (pnlProgresBar.isVisible())) {
            pnlProgresBar.setVisible(true);
            lblProgresBar.setVisible(true);
            // Each progress list holds a Double percent at index 0 and a label at index 1; the
            // casts need that Double.
            List<Object> data = DataUtil.getProgress();
            int value = ((Double) data.get(0)).intValue();
            String text = "";
            // At 0 the cancel label is hidden and the upload progress is used instead; without an
            // upload label the text stays empty.
            if (value == 0) {
                lblProgresBar.setVisible(false);
                List<Object> dataUpload = UploadUtil_V2.getProgress();
                value = ((Double) dataUpload.get(0)).intValue();
                if (dataUpload.get(1) != null) {
                    text = dataUpload.get(1).toString().concat(df.format(dataUpload.get(0))).concat("%");
                }
            } else {
                // The text is the label followed by the formatted percent, so 45.678 gives the
                // label plus "45.68%".
                text = data.get(1).toString().concat(df.format(data.get(0))).concat("%");
            }

            jProgressBar1.setValue(value);
            jProgressBar1.setString(text);
            // A value of 0 or above 98 hides the panel again: 99 hides it, while 98 keeps it.
            if (value == 0 || value > 98) {
                pnlProgresBar.setVisible(false);
            }

        }
    }

    /**
     * Prints without asking when the AUTO_PRINT config value is "true" in any letter case, and
     * otherwise only after a confirm dialog. Print errors are printed, not thrown.
     */
    @Override
    public void doPrint() {
        boolean isprint = false;

        String autoprint = ConfMgr.getConfig().getValByTag("AUTO_PRINT");

        if (autoprint != null && autoprint.equalsIgnoreCase("true")) {
            isprint = true;
        } else {
            final DlgConfirm dlg = new DlgConfirm("Cetak nota?");
            if (dlg.isConfirmation()) {
                isprint = true;
            }
        }

        if (isprint) {
            try {
                Print();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Both Print overloads pass the current trans to doPrint(trans, reprint), the hook that a
     * subclass fills.
     */
    @Override
    public void Print() throws Exception {
        Print(getTrans(), false);
    }

    @Override
    public void Print(boolean reprint) throws Exception {
        Print(getTrans(), reprint);
    }

    public void Print(final BTrans trans, boolean reprint) throws Exception {
        doPrint(trans, reprint);
    }

    /**
     * Only stored; subclasses read it through isPreviewNota.
     */
    @Override
    public void setPreviewNota(boolean previewNota) {
        this.previewNota = previewNota;
    }

    public boolean isPreviewNota() {
        return previewNota;
    }

    /**
     * posModeText fills the localized template, and isDraft picks the draft variant;
     * setLogCloseDialogTrans does the same for closing.
     */
    public void setLogOpenDialogTrans(final boolean isDraft) {
        if (!isDraft) {
            LogHelper.setLog(this.getClass(), String.format(l.getMessageUI(null,
                    "log.opendlg"), getPosModeText()), getPosMode());
        } else {
            LogHelper.setLog(this.getClass(), String.format(l.getMessageUI(null,
                    "log.opendlg.draft"), getPosModeText()), getPosMode());
        }
    }

    public void setLogCloseDialogTrans(final boolean isDraft) {
        if (!isDraft) {
            LogHelper.setLog(this.getClass(), String.format(l.getMessageUI(null,
                    "log.closedlg"), getPosModeText()), getPosMode());
        } else {
            LogHelper.setLog(this.getClass(), String.format(l.getMessageUI(null,
                    "log.closedlg.draft"), getPosModeText()), getPosMode());
        }
    }

    /**
     * The denial, the opening and the closing of the panel go to both the application log and the
     * mode-tagged log.
     */
    public void setLogAccessNewDeny() {
        String msg = String.format(l.getMessageUI(null, "log.newaccssesdeny"), getPosModeText());
        LogHelper.setLogApp(this.getClass(), msg);
        LogHelper.setLog(this.getClass(), msg, getPosMode());
    }

    public void setLogOpenPnl() {
        String msg = String.format(l.getMessageUI(null, "log.openpnl"), getPosModeText());
        LogHelper.setLogApp(this.getClass(), msg);
        LogHelper.setLog(this.getClass(), msg, getPosMode());
    }

    public void setLogClosePnl() {
        String msg = String.format(l.getMessageUI(null, "log.closepnl"), getPosModeText());
        LogHelper.setLogApp(this.getClass(), msg);
        LogHelper.setLog(this.getClass(), msg, getPosMode());
    }

    /**
     * Nothing is logged without a transaction number.
     */
    public void setLogLoad(final String trxno) {
        if (trxno != null) {
            LogHelper.setLogInputTrx(this.getClass(),
                    l.getMessageUI(null, "log.detail.opentrx"),
                    getPosMode(), trxno);
        }
    }

    /**
     * Logs the salesperson change as before and after values of srep_id and srepname against the
     * master row, with the names looked up by id.
     */
    public void setLogChangeSrep(final Long oldSrepID, final Long newSrepID) {
        final DataSet dsMaster = getTrans().getDataSetMaster();
        final String column[] = {"srep_id", "srepname"};

        final Map<String, Object> mapValueOld = new HashMap<>();
        mapValueOld.put("srep_id", oldSrepID);
        mapValueOld.put("srepname", SRepList.getInstance().getSRepName(oldSrepID));

        final Map<String, Object> mapValueNew = new HashMap<>();
        mapValueNew.put("srep_id", newSrepID);
        mapValueNew.put("srepname", SRepList.getInstance().getSRepName(newSrepID));

        LogHelper.setLogEditNotaMulti(this.getClass(),
                l.getMessageUI(null, "log.edit.nota.input"),
                getPosMode(), dsMaster, column, mapValueOld, mapValueNew);
    }

    public void setLogChangeEmp(final Long empidOld, final Long newEmpID) {
        final DataSet dsMaster = getTrans().getDataSetMaster();
        final String column[] = {"emp_id", "empname"};

        final Map<String, Object> mapValueOld = new HashMap<>();
        mapValueOld.put("emp_id", empidOld);
        mapValueOld.put("empname", Emp.getInstance().getName(empidOld));

        final Map<String, Object> mapValueNew = new HashMap<>();
        mapValueNew.put("emp_id", newEmpID);
        mapValueNew.put("empname", Emp.getInstance().getName(newEmpID));

        LogHelper.setLogEditNotaMulti(this.getClass(),
                l.getMessageUI(null, "log.edit.nota.input"),
                getPosMode(), dsMaster, column, mapValueOld, mapValueNew);
    }

    /**
     * Logs a member change. The currency joins the logged columns only when newCrcID is not null,
     * and changeBP passes a non-null value only when the currency changed.
     */
    public void setLogChangeBP(final Long oldBPID, final Long oldCrcID, final Long newBPID, final Long newCrcID) {

        final DataSet dsMaster = getTrans().getDataSetMaster();

        final Map<String, Object> mapValueOld = new HashMap<>();
        mapValueOld.put("bp_id", oldBPID);
        mapValueOld.put("bpname", BPList.getInstance().getBPName(oldBPID));

        final Map<String, Object> mapValueNew = new HashMap<>();
        mapValueNew.put("bp_id", newBPID);
        mapValueNew.put("bpname", BPList.getInstance().getBPName(newBPID));
        final String column[];
        if (newCrcID == null) {
            column = new String[]{"bp_id", "bpname"};
        } else {
            column = new String[]{"bp_id", "bpname", "crc_id"};

            mapValueOld.put("crc_id", oldCrcID);

            mapValueNew.put("crc_id", newCrcID);
        }

        LogHelper.setLogEditNotaMulti(this.getClass(),
                l.getMessageUI(null, "log.edit.nota.input"),
                getPosMode(), dsMaster, column, mapValueOld, mapValueNew);

        // After the change log, two further entries for the new member are written with the
        // log.detail.customer and log.detail.poin messages.
        LogHelper.setLogDetailCustomer(this.getClass(),
                l.getMessageUI(null, "log.detail.customer"),
                getPosMode(), newBPID, null);

        LogHelper.setLogViewPoinStock(this.getClass(),
                l.getMessageUI(null, "log.detail.poin"),
                getPosMode(), newBPID);
    }

    public String getPosModeText() {
        return posModeText;
    }

    public void setPnlBackConstant(final String pnlBackConstant) {
        this.pnlBackConstant = pnlBackConstant;
    }

    /**
     * Leaves the screen: clears any loading overlay, saves the last activity, logs the close and
     * switches the panel view to pnlBackConstant. setPanelViewListener must have run.
     */
    public void backAction() {

        // The overlay is removed first so it does not stay over the next panel.
        if (showLoadingAndDisableAction) {
            hideLoadingAndDisableAction();
        }
        exportTrans();
        setLogClosePnl();
        panelView.setObject(pnlBackConstant);
        panelView.switchToPanel(pnlBackConstant);
    }

    public void setJFrame(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        this.panelView = panelView;
    }

    /**
     * Error dialog built from the message alone.
     */
    @Override
    public void showMessage(final String message) {
        new DlgError(message);
    }

    /**
     * Prints the stack trace and shows the detail dialog for the exception.
     */
    @Override
    public void showMessage(final String message, final Exception exception) {
        Exceptions.printStackTrace(exception);
        new DlgErrorDetail(message, exception);
    }

    public void showMessage(final String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * The default form also disables the close button.
     */
    public void showLoadingAndDisableAction() {
        showLoadingAndDisableAction(true);
    }

    /**
     * Removes the glass pane and enables closing again.
     */
    public void hideLoadingAndDisableAction() {
        ScreenManager.hideGlasPaneParent();
        isDisableCloseAction = false;
        showLoadingAndDisableAction = false;
    }

    /**
     * Covers the parent window with its glass pane; isDisableCloseAction decides whether the close
     * button is ignored in the meantime.
     */
    public void showLoadingAndDisableAction(boolean isDisableCloseAction) {
        ScreenManager.showGlasPaneParent();
        this.isDisableCloseAction = isDisableCloseAction;
        showLoadingAndDisableAction = true;
    }

    public boolean isShowLoadingAndDisableAction() {
        return showLoadingAndDisableAction;
    }    

    public int getKeyVisible() {
        return keyVisible;
    }

    /**
     * Only changes the cursor; unlike showLoadingAndDisableAction it puts no glass pane over the
     * window.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    public void setLastItem(String lastItem) {
        this.lastItem = lastItem;
    }

    public void setLastItemKet(String lastItemKet) {
        this.lastItemKet = lastItemKet;
    }

    /**
     * Empties the remembered item and both labels.
     */
    public void clearLastItem() {
        setLastItem("");
        setLastItemKet("");
        setItemDisplay("", "");
    }

    public String formatCurrency(BigDecimal input) {
        return UHelp.formatCurrency(input);
    }

    public String formatDecimal(String input) {
        return UHelp.formatDecimal(input);
    }

    /**
     * Declared abstract without abstract methods; the field bPosTbl1Adp creates it as an anonymous
     * subclass.
     */
    abstract class BposTable1Adapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // When the table receives a popup menu, the item whose text equals Res._SortBy is
            // disabled, in line with the sorting turned off in the constructor.
            if ("componentPopupMenu".equalsIgnoreCase(propertyName)) {
                if (bPosTbl1.getComponentPopupMenu() != null
                        && bPosTbl1.getComponentPopupMenu().getComponents() != null) {
                    for (Component c : bPosTbl1.getComponentPopupMenu().getComponents()) {

                        if (c instanceof JMenuItem && ((JMenuItem) c).getText() != null) {
                            if (((JMenuItem) c).getText().equals(Res._SortBy)) {
                                ((JMenuItem) c).setEnabled(false);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // txtQty is placed in no layout below; it serves only as the Qty cell editor set in
        // initColumnQtyEdit.
        txtQty = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        pnlHeaderContainer = new javax.swing.JPanel();
        pnlItemSearch = new javax.swing.JPanel();
        bPosLbl11 = new com.galdenix.beepos.view.component.BPosLbl();
        txtItem = new com.galdenix.beepos.view.component.BPosTxtField();
        lblItem = new com.galdenix.beepos.view.component.BPosLbl();
        lblItemKet = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLbl14 = new com.galdenix.beepos.view.component.BPosLbl();
        pnlUtama = new javax.swing.JPanel();
        pnlMenuBarContainer = new javax.swing.JPanel();
        scrollPaneSale = new javax.swing.JScrollPane();
        bPosTbl1 = new com.galdenix.beepos.view.component.BPosTbl();
        pnlSideMenuContainer = new javax.swing.JPanel();
        pnlProgresBar = new javax.swing.JPanel();
        jProgressBar1 = new javax.swing.JProgressBar();
        lblProgresBar = new javax.swing.JLabel();
        btnBayar = new com.galdenix.beepos.view.component.BPosBtn();
        pnlFooterContainer = new javax.swing.JPanel();
        pnlNoteContainer = new javax.swing.JPanel();

        txtQty.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtQtyFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtQtyFocusLost(evt);
            }
        });
        txtQty.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQtyKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtQtyKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQtyKeyTyped(evt);
            }
        });

        jPanel1.setPreferredSize(new java.awt.Dimension(1368, 695));

        jSeparator1.setBackground(new java.awt.Color(192, 0, 15));
        jSeparator1.setForeground(new java.awt.Color(192, 0, 15));
        jSeparator1.setOpaque(true);
        jSeparator1.setPreferredSize(new java.awt.Dimension(50, 5));

        pnlHeaderContainer.setBackground(new java.awt.Color(0, 0, 0));

        // The layouts set here on the five containers are replaced by card layouts in
        // initCardLayout right after this method returns.
        javax.swing.GroupLayout pnlHeaderContainerLayout = new javax.swing.GroupLayout(pnlHeaderContainer);
        pnlHeaderContainer.setLayout(pnlHeaderContainerLayout);
        pnlHeaderContainerLayout.setHorizontalGroup(
            pnlHeaderContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1368, Short.MAX_VALUE)
        );
        pnlHeaderContainerLayout.setVerticalGroup(
            pnlHeaderContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 99, Short.MAX_VALUE)
        );

        pnlItemSearch.setBackground(new java.awt.Color(255, 255, 255));
        pnlItemSearch.setPreferredSize(new java.awt.Dimension(400, 121));

        bPosLbl11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/tambah_item.png"))); // NOI18N
        bPosLbl11.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.bPosLbl11.text")); // NOI18N
        bPosLbl11.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtItem.setBackground(new java.awt.Color(238, 238, 238));
        txtItem.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        txtItem.setHints(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.txtItem.hints")); // NOI18N
        txtItem.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtItemFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtItemFocusLost(evt);
            }
        });
        txtItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });
        txtItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtItemKeyPressed(evt);
            }
        });

        lblItem.setForeground(new java.awt.Color(153, 153, 153));
        lblItem.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.lblItem.text")); // NOI18N
        lblItem.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N

        lblItemKet.setForeground(new java.awt.Color(153, 153, 153));
        lblItemKet.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItemKet.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.lblItemKet.text")); // NOI18N
        lblItemKet.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N

        bPosLbl14.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.bPosLbl14.text")); // NOI18N
        bPosLbl14.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        javax.swing.GroupLayout pnlItemSearchLayout = new javax.swing.GroupLayout(pnlItemSearch);
        pnlItemSearch.setLayout(pnlItemSearchLayout);
        // lblItem starts 250 wide and lblItemKet 152 wide; doResize later derives lblItem's width
        // from the panel and lblItemKet widths.
        pnlItemSearchLayout.setHorizontalGroup(
            pnlItemSearchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlItemSearchLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlItemSearchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl11)
                    .addGroup(pnlItemSearchLayout.createSequentialGroup()
                        .addComponent(txtItem, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bPosLbl14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlItemSearchLayout.createSequentialGroup()
                        .addComponent(lblItem, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblItemKet, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlItemSearchLayout.setVerticalGroup(
            pnlItemSearchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlItemSearchLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bPosLbl11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlItemSearchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtItem, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(bPosLbl14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlItemSearchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblItemKet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlUtama.setBackground(new java.awt.Color(255, 255, 255));

        pnlMenuBarContainer.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlMenuBarContainerLayout = new javax.swing.GroupLayout(pnlMenuBarContainer);
        pnlMenuBarContainer.setLayout(pnlMenuBarContainerLayout);
        pnlMenuBarContainerLayout.setHorizontalGroup(
            pnlMenuBarContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1348, Short.MAX_VALUE)
        );
        pnlMenuBarContainerLayout.setVerticalGroup(
            pnlMenuBarContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        bPosTbl1.setModel(new com.galdenix.beepos.bl.SaleDTableModel());
        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        bPosTbl1.setHeaderHeight(40);
        bPosTbl1.setHeightHeader(40);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(30);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                bPosTbl1MousePressed(evt);
            }
        });
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        scrollPaneSale.setViewportView(bPosTbl1);

        pnlSideMenuContainer.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlSideMenuContainerLayout = new javax.swing.GroupLayout(pnlSideMenuContainer);
        pnlSideMenuContainer.setLayout(pnlSideMenuContainerLayout);
        pnlSideMenuContainerLayout.setHorizontalGroup(
            pnlSideMenuContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 231, Short.MAX_VALUE)
        );
        pnlSideMenuContainerLayout.setVerticalGroup(
            pnlSideMenuContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 299, Short.MAX_VALUE)
        );

        pnlProgresBar.setBackground(new java.awt.Color(255, 255, 255));

        jProgressBar1.setForeground(new java.awt.Color(192, 0, 15));
        jProgressBar1.setStringPainted(true);

        lblProgresBar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblProgresBar.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.lblProgresBar.text")); // NOI18N

        javax.swing.GroupLayout pnlProgresBarLayout = new javax.swing.GroupLayout(pnlProgresBar);
        pnlProgresBar.setLayout(pnlProgresBarLayout);
        // The progress bar starts 300 wide; doResize sets the panel to 300 or 250.
        pnlProgresBarLayout.setHorizontalGroup(
            pnlProgresBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlProgresBarLayout.createSequentialGroup()
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(lblProgresBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlProgresBarLayout.setVerticalGroup(
            pnlProgresBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlProgresBarLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(lblProgresBar, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        btnBayar.setText(org.openide.util.NbBundle.getMessage(PnlTransAbstract.class, "PnlTransAbstract.btnBayar.text")); // NOI18N
        btnBayar.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnBayar.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnBayar.setIconTextGap(10);
        btnBayar.setPreferredSize(new java.awt.Dimension(186, 42));
        btnBayar.setPressedColor(new java.awt.Color(0, 0, 0));
        btnBayar.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnBayar.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnBayar.setRoundedCorner(true);
        btnBayar.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnBayar.setTxtColorStart(new java.awt.Color(255, 255, 255));
        // Clicking the pay button runs doPayment, and actF12 presses the button from code.
        btnBayar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBayarActionPerformed(evt);
            }
        });

        pnlFooterContainer.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlFooterContainerLayout = new javax.swing.GroupLayout(pnlFooterContainer);
        pnlFooterContainer.setLayout(pnlFooterContainerLayout);
        pnlFooterContainerLayout.setHorizontalGroup(
            pnlFooterContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlFooterContainerLayout.setVerticalGroup(
            pnlFooterContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 71, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout pnlUtamaLayout = new javax.swing.GroupLayout(pnlUtama);
        pnlUtama.setLayout(pnlUtamaLayout);
        pnlUtamaLayout.setHorizontalGroup(
            pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlUtamaLayout.createSequentialGroup()
                .addGroup(pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlUtamaLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlUtamaLayout.createSequentialGroup()
                                .addComponent(pnlProgresBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(pnlFooterContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(scrollPaneSale))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(pnlSideMenuContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnBayar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(pnlUtamaLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pnlMenuBarContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlUtamaLayout.setVerticalGroup(
            pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlUtamaLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlMenuBarContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addGroup(pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pnlSideMenuContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(scrollPaneSale, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlUtamaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlProgresBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBayar, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlFooterContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlNoteContainer.setBackground(new java.awt.Color(255, 255, 255));
        pnlNoteContainer.setPreferredSize(new java.awt.Dimension(800, 130));

        javax.swing.GroupLayout pnlNoteContainerLayout = new javax.swing.GroupLayout(pnlNoteContainer);
        pnlNoteContainer.setLayout(pnlNoteContainerLayout);
        pnlNoteContainerLayout.setHorizontalGroup(
            pnlNoteContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 725, Short.MAX_VALUE)
        );
        pnlNoteContainerLayout.setVerticalGroup(
            pnlNoteContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 130, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(pnlItemSearch, javax.swing.GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlNoteContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE))
            .addComponent(pnlUtama, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlHeaderContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(pnlHeaderContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(pnlItemSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlNoteContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlUtama, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1368, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 695, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On focus the last table row is selected, item entry is set up again and the remembered item
     * is shown.
     */
    private void txtItemFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemFocusGained

        bPosTbl1.setRowSelectionInterval(bPosTbl1.getRowCount() - 1, bPosTbl1.getRowCount() - 1);
        // requestFocusDefault also makes sure an entry row exists, and clears the field on the
        // event queue.
        requestFocusDefault();

        // The field's hints are turned off while it has focus and on again after it loses focus.
        txtItem.showHints(false);

        setItemDisplay(lastItem, lastItemKet);
    }//GEN-LAST:event_txtItemFocusGained

    /**
     * Undoes one focus loss when allowLostFocus was false, then resets the flag.
     */
    private void txtItemFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemFocusLost
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;

        txtItem.showHints(true);
    }//GEN-LAST:event_txtItemFocusLost

    /**
     * Enter in the item field passes the typed text to addToTableString.
     */
    private void txtItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtItemActionPerformed

        addToTableString(txtItem.getText());
    }//GEN-LAST:event_txtItemActionPerformed

    private void txtItemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItemKeyPressed

        // Up and Down leave the item field for defaultColumnFocus on the row above, but only while
        // the picker popup is inactive; while it is active this handler does nothing.
        if ((evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) && !hints.isActiveHints()) {
            allowLostFocus = true;
            focusOnColumn(defaultColumnFocus);
        }
    }//GEN-LAST:event_txtItemKeyPressed

    private void bPosTbl1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Table keys go to processTableKeyEvent.
     */
    private void bPosTbl1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        processTableKeyEvent(evt);

    }//GEN-LAST:event_bPosTbl1KeyPressed

    private void btnBayarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBayarActionPerformed

        doPayment();
    }//GEN-LAST:event_btnBayarActionPerformed

    /**
     * Fills the Qty editor as it gains focus. A digit waiting in newQty replaces the text, so "5"
     * typed on the table starts the edit with 5; otherwise a move from focusOnColumn selects the
     * whole text.
     */
    private void txtQtyFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusGained
        if (!newQty.isEmpty() && newQty.length() > 0) {
            txtQty.requestFocus();
            txtQty.setText(newQty);
            newQty = "";
        } else if (EditQtyEvent) {
            txtQty.requestFocus();
            txtQty.selectAll();
        }
        // Cleared on every focus gain, so a later focus selects text only after another landing
        // through focusOnColumn.
        EditQtyEvent = false;
    }//GEN-LAST:event_txtQtyFocusGained

    private void txtQtyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusLost
    }//GEN-LAST:event_txtQtyFocusLost

    private void txtQtyKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyPressed
        // getKeyChar is compared with VK_ENTER, and both are 10 for Enter. Enter therefore selects
        // the last row and returns to item entry with allowLostFocus set to false.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            bPosTbl1.setRowSelectionInterval(bPosTbl1.getRowCount() - 1, bPosTbl1.getRowCount() - 1);
            SwingUtilities.invokeLater(() -> {
                requestFocusDefault();
                allowLostFocus = false;
            });
        } else if (evt.getKeyCode() == KeyEvent.VK_F4 || evt.getKeyCode() == KeyEvent.VK_UP) {
            // F4 or Up moves to Qty on the row above (isFocus true), from row 3 to row 2 for
            // example, and wraps from row 0 to the last row.
            focusQty(true);
        }
    }//GEN-LAST:event_txtQtyKeyPressed

    private void txtQtyKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyTyped
        UHelp.checkNumericOnKeyTyped(evt, txtQty, 15, false);
    }//GEN-LAST:event_txtQtyKeyTyped

    /**
     * A left press while allowFocusTable is armed moves the detail dataset's cursor to the pressed
     * row and then disarms it, so the dataset follows a click once after each return to item
     * entry.
     */
    private void bPosTbl1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MousePressed

        if (evt.getButton() == MouseEvent.BUTTON1 && allowFocusTable) {
            Point p = evt.getPoint();
            int pressedRow = bPosTbl1.rowAtPoint(p);
            bPosTbl1.requestFocus();
            DataSet dsDetail = bPosTbl1.getDataSet();
            dsDetail.goToRow(pressedRow);
            dsDetail.goToRow(pressedRow);
            allowLostFocus = true;
            allowFocusTable = false;
        }
    }//GEN-LAST:event_bPosTbl1MousePressed

    private void txtQtyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyReleased
    }//GEN-LAST:event_txtQtyKeyReleased

    /**
     * Returns false for digits and for backspace, delete, newline, tab, comma, period, plus,
     * minus, percent and parentheses, and true for anything else: 'a' gives true and '%' gives
     * false.
     */
    public boolean isNotNumeric(char c) {
        boolean b = false;
        if (c < '0' || c > '9') {
            if (c != '\b'
                    && c != '\u007f'
                    && c != '\n' && c != '\t'
                    && c != ',' && c != '.'
                    && c != '+' && c != '-'
                    && c != '%'
                    && c != ')'
                    && c != '(') {
                b = true;
            }
        }
        return b;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl11;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl14;
    private com.galdenix.beepos.view.component.BPosTbl bPosTbl1;
    private com.galdenix.beepos.view.component.BPosBtn btnBayar;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JSeparator jSeparator1;
    private com.galdenix.beepos.view.component.BPosLbl lblItem;
    private com.galdenix.beepos.view.component.BPosLbl lblItemKet;
    private javax.swing.JLabel lblProgresBar;
    private javax.swing.JPanel pnlFooterContainer;
    private javax.swing.JPanel pnlHeaderContainer;
    private javax.swing.JPanel pnlItemSearch;
    private javax.swing.JPanel pnlMenuBarContainer;
    private javax.swing.JPanel pnlNoteContainer;
    private javax.swing.JPanel pnlProgresBar;
    private javax.swing.JPanel pnlSideMenuContainer;
    private javax.swing.JPanel pnlUtama;
    private javax.swing.JScrollPane scrollPaneSale;
    private com.galdenix.beepos.view.component.BPosTxtField txtItem;
    private javax.swing.JTextField txtQty;
    // End of variables declaration//GEN-END:variables

    public static Logger getLOGGER() {
        return LOGGER;
    }

    public static String getPnlSideMenuCons() {
        return pnlSideMenuCons;
    }

    public PickerIntelliHintsLong getHints() {
        return hints;
    }

    /**
     * Needs the picker created by initHintComponent.
     */
    public void setActiveHints(boolean activehints) {
        hints.setActiveHints(activehints);
    }

    /**
     * Changes the state object that the access validator shares.
     */
    public void setState(int newstate) {
        state.setState(newstate);
    }

    public Reg getReg() {
        return reg;
    }

    public boolean isIsCached() {
        return isCached;
    }

    public boolean isAllowFocusTable() {
        return allowFocusTable;
    }

    public boolean isAllowLostFocus() {
        return allowLostFocus;
    }

    public com.galdenix.beepos.view.component.BPosLbl getbPosLbl11() {
        return bPosLbl11;
    }

    public com.galdenix.beepos.view.component.BPosLbl getbPosLbl14() {
        return bPosLbl14;
    }

    public com.galdenix.beepos.view.component.BPosTbl getbPosTbl() {
        return bPosTbl1;
    }

    /**
     * The table's dataset. showDlgItem and openInputPID insert rows through it and then fill them
     * through getTrans().getDataSetDetail(), so both act on one row only when the trans detail is
     * the dataset bound with setDataSetTbl.
     */
    public DataSet getDataSetTbl() {
        return bPosTbl1.getDataSet();
    }

    public void setDataSetTbl(final DataSet ds) {
        bPosTbl1.setDataSet(ds);
    }

    public com.galdenix.beepos.view.component.BPosBtn getBtnBayar() {
        return btnBayar;
    }

    public void setTextBtnBayar(final String text) {
        btnBayar.setText(text);
    }

    public JPanel getjPanel1() {
        return jPanel1;
    }

    public JProgressBar getjProgressBar1() {
        return jProgressBar1;
    }

    public JSeparator getjSeparator1() {
        return jSeparator1;
    }

    /**
     * Returns lblItem, the left label of the item display.
     */
    public com.galdenix.beepos.view.component.BPosLbl getLblItem2() {
        return lblItem;
    }

    /**
     * Returns lblItemKet, the right label of the item display.
     */
    public com.galdenix.beepos.view.component.BPosLbl getLblPrice() {
        return lblItemKet;
    }

    public JLabel getLblProgresBar() {
        return lblProgresBar;
    }

    public JPanel getPnlProgresBar() {
        return pnlProgresBar;
    }

    public JPanel getPnlSideMenuContainer() {
        return pnlSideMenuContainer;
    }

    public JPanel getPnlUtama() {
        return pnlUtama;
    }

    public JScrollPane getScrollPaneSale() {
        return scrollPaneSale;
    }

    public com.galdenix.beepos.view.component.BPosTxtField getTxtItem() {
        return txtItem;
    }

    public void setAllowFocusTable(boolean allowFocusTable) {
        this.allowFocusTable = allowFocusTable;
    }

    public void setAllowLostFocus(boolean allowLostFocus) {
        this.allowLostFocus = allowLostFocus;
    }

    public void setDefaultColumnFocus(String defaultColumnFocus) {
        this.defaultColumnFocus = defaultColumnFocus;
    }

    // ---- Members shared by the transaction screens built on init/initTable/initListener ----

    private BTrans trans;
    /**
     * Side menu panel given to addPnlSideMenu; null until then.
     */
    private JPanel pnlSideMenu;
    /**
     * Object id passed to the access validator and to the supervisor dialogs in isAuth.
     */
    private String OBJID;
    /**
     * Logger for errors in this class's transaction work; setLOGGER replaces it, while the static
     * LOGGER stays as it is.
     */
    private Logger childLogger = LOGGER;
    /**
     * Gates unit changes, both by key and through setUnit; on at first.
     */
    private boolean isEditUnit = true;
    /**
     * Master column that the note dialog edits and that showDlgNote checks for the draft marker.
     */
    private String columnNote = "note";
    /**
     * When true, opening the cash drawer needs supervisor approval of type DRAWER.
     */
    private boolean useDrowPrevilage = true;
    /**
     * Turns draft saving and the draft list on or off.
     */
    private boolean useDraft = true;
    /**
     * When true, saving a draft requires the edit-draft access check.
     */
    private boolean useDraftPrevilage = true;
    /**
     * When true, doSave checks save access first and stops without saving when it is denied.
     */
    private boolean checkSavePrevilageOnClickBtnSave = false;
    /**
     * Price source passed to the price check dialog; PRICELVL unless setSourcePrice changes it.
     */
    private String sourcePrice = "PRICELVL";
    /**
     * Result of the last doSave; reset to false at its start.
     */
    private boolean isSuccessSaved = false;
    /**
     * Whether the loaded transaction came from the draft list. openTrx sets it, doNew_Checked
     * clears it, and the edit-draft access check receives it.
     */
    private boolean previousDraft = false;
    /**
     * Set on every detail row deletion (event id 2) by the listener added in setTrans, before the
     * subclass listeners run. A subclass clears it in the work it queues, so that work runs once.
     */
    protected boolean deleteInvokeLater = false;

    /**
     * Builds the screen in order: init (trans and sub-panels), initTable (columns), initListener.
     */
    public void initAll() {
        init();
        initTable();
        // The table shows the columns initTable left visible, with their widths.
        bPosTbl1.updateModel();
        initListener();
    }

    /**
     * Hook for building the trans and the sub-panels; empty here.
     */
    public void init() {
    }

    /**
     * Hook for attaching listeners after initTable has set up the columns; empty here.
     */
    public void initListener() {
    }

    /**
     * Runs in initialize after access was granted, before the new transaction is made.
     */
    public void initInitialize() {
    }

    /**
     * Runs on the event queue after the new transaction is made. By default it offers to reopen
     * the last unsaved activity of this mode.
     */
    public void endInitialize() {
        if (openLastTrx_Check()) {
            OpenLastTrx();
        }
    }

    /**
     * True when this mode's last-activity file holds an unsaved transaction of the active posses
     * and the user agrees to reopen it.
     */
    public boolean openLastTrx_Check() {
        // The mode is set first so both checks read this mode's last activity.
        JSonSale.setMode(getPosMode());
        // Offered only when a last sale exists and it belongs to the posses that is currently
        // active.
        if (JSonSale.checkLastSale() && JSonSale.checkSamePosses(ActivePossesMgr.getInstance().getCurrentActivePosses())) {
            final DlgConfirm dlg = new DlgConfirm("Buka aktivitas terakhir?");
            if (dlg.isConfirmation()) {
                // The reopening is logged only when the user accepts.
                LogHelper.setLog(this.getClass(), l.getMessageUI(null, "log.openlasttrx"), getPosMode());
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the last activity of this mode. Errors are logged and never reach the caller.
     */
    public void exportLastActivity() {
        try {
            // The mode is set before each export so the data is written for this mode.
            JSonSale.setMode(getPosMode());
            doExportLastActivity();
        } catch (Exception ex) {
            childLogger.error("export last activity", ex);
        }
    }

    /**
     * Hook that writes the data; it is empty here, so exportLastActivity writes nothing until a
     * subclass overrides it.
     */
    public void doExportLastActivity() throws Exception {
    }

    /**
     * Deletes this mode's stored last activity.
     */
    public void resetLastActivity() {
        JSonSale.setMode(getPosMode());
        JSonSale.reset();
    }

    /**
     * New transaction with the new-transaction log. resetLastActivity also deletes the saved last
     * activity of this mode.
     */
    public void doNew_Checked(boolean resetLastActivity) {
        if (resetLastActivity) {
            resetLastActivity();
        }
        // The draft origin is cleared before the new transaction begins.
        previousDraft = false;
        doNew();
        LogHelper.setLog(this.getClass(), l.getMessageUI(null, "log.newtrx"), getPosMode());
        // Empties the remembered item and the item labels.
        clearItemDisplay();
    }

    /**
     * Keeps the trans used by the detail and master methods below and adds a listener to its
     * detail; each call adds one more listener.
     */
    public void setTrans(BTrans trans) {
        this.trans = trans;
        trans.getDataSetDetail().addDataChangeListener(new DataChangeListener() {
            @Override
            public void postRow(DataChangeEvent dce) throws Exception {
            }

            @Override
            public void dataChanged(DataChangeEvent dce) throws Exception {
                if (dce.getID() == 2) {
                    deleteInvokeLater = true;
                }
            }
        });
    }

    @Override
    public BTrans getTrans() {
        return trans;
    }

    public AccessValidator getAccess() {
        return access;
    }

    public String getOBJID() {
        return OBJID;
    }

    public void setLOGGER(Logger logger) {
        this.childLogger = logger;
    }

    public void setIsEditUnit(boolean isEditUnit) {
        this.isEditUnit = isEditUnit;
    }

    public void setIsEditQty(boolean isEditQty) {
        this.isEditQty = isEditQty;
    }

    public void setColumnNote(String columnNote) {
        this.columnNote = columnNote;
    }

    public void setUseDrowPrevilage(boolean useDrowPrevilage) {
        this.useDrowPrevilage = useDrowPrevilage;
    }

    public void setUseDraft(boolean useDraft) {
        this.useDraft = useDraft;
    }

    public void setUseDraftPrevilage(boolean useDraftPrevilage) {
        this.useDraftPrevilage = useDraftPrevilage;
    }

    public void setCheckSavePrevilageOnClickBtnSave(boolean checkSavePrevilageOnClickBtnSave) {
        this.checkSavePrevilageOnClickBtnSave = checkSavePrevilageOnClickBtnSave;
    }

    public void setSourcePrice(String sourcePrice) {
        this.sourcePrice = sourcePrice;
    }

    public String getSourcePrice() {
        return sourcePrice;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public boolean isIsSuccessSaved() {
        return isSuccessSaved;
    }

    public boolean isSaved() {
        return isSuccessSaved;
    }

    public boolean isPreviousDraft() {
        return previousDraft;
    }

    public boolean isAccessEditDraftAllowed(boolean previousDraft) {
        return this.access.isEditDraftAllowed(previousDraft);
    }

    /**
     * Saves through doSaveData. null means the save was stopped before it started. After a
     * successful save the last activity is deleted and a new transaction begins.
     */
    @Override
    public void doSave() {
        // Cleared first, so a stopped or failed save reads as unsaved.
        isSuccessSaved = false;
        // With the check on, a denied save returns before doSaveData and does not refocus.
        if (checkSavePrevilageOnClickBtnSave && !isAccessSaveAllowed()) {
            return;
        }
        // null and false both keep the current transaction for correction; only true starts a new
        // one with the last activity deleted.
        Boolean saved = doSaveData();
        if (saved != null && saved) {
            isSuccessSaved = true;
            doNew_Checked(true);
        }
        // Focus returns to item entry after every attempt that got past the access check.
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Hook that performs the save; it returns null here, so doSave saves nothing until a subclass
     * overrides it.
     */
    public Boolean doSaveData() {
        return null;
    }

    /**
     * Saves the transaction as a draft after asking. Returns true when it was saved; a new
     * transaction then begins.
     */
    public boolean doSaveDraft() {
        // The checks run in order: drafts enabled and detail not empty, then the draft access
        // check, then the user's confirmation. Any failure returns false without saving.
        if (!useDraft || isEmptyDetail()) {
            return false;
        }
        if (useDraftPrevilage && !isAccessEditDraftAllowed(previousDraft)) {
            return false;
        }
        if (!new DlgConfirm("Simpan sebagai draft?").isConfirmation()) {
            return false;
        }
        DataSet dsMaster = getTrans().getDataSetMaster();
        try {
            showLoading();
            // The flag is set before Save, so the stored transaction is a draft.
            dsMaster.setBoolean("isdraft", true);
            logBeforeSave();
            getTrans().Save();
            logAfterSaveSuccess();
        } catch (Exception ex) {
            // On failure the flag goes back to false, so a later normal save is not stored as a
            // draft.
            dsMaster.setBoolean("isdraft", false);
            showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.savedraft"), ex, childLogger);
            return false;
        } finally {
            // The loading cursor is restored whether the save worked or not.
            hideLoading();
        }
        // A successful draft clears the last activity and starts a new transaction.
        doNew_Checked(true);
        SwingUtilities.invokeLater(this::requestFocusDefault);
        return true;
    }

    /**
     * 0 rows is empty, 1 row is empty when the current row has no item, and 2 or more rows never
     * count as empty even if every row is blank.
     */
    private boolean isEmptyDetail() {
        DataSet ds = getTrans().getDataSetDetail();
        return ds.getRowCount() == 0 || (ds.getRowCount() == 1 && BHelp.isNullOrZeroLong(ds, "item_id"));
    }

    /**
     * Lists this mode's saved (isDraft false) or draft transactions and returns the chosen id.
     */
    public Long showDlgListTrx(boolean isDraft) {
        // Hook for the list dialog; it returns null here, so opening finds nothing to load.
        return null;
    }

    /**
     * Loads the transaction by id into the trans, then logs the load and a view of master and
     * detail.
     */
    public void doEditData(Long id) throws Exception {
        getTrans().LoadID(id);
        logLoadTrx();
    }

    @Override
    public void doOpen() {
        openTrx(false);
    }

    public void doOpenDraft() {
        if (useDraft) {
            openTrx(true);
        }
    }

    /**
     * Opens a saved or draft transaction. It refreshes and checks open access, asks before
     * discarding unsaved items, logs the opening and closing of the list dialog, and loads the
     * chosen id.
     */
    private void openTrx(boolean isDraft) {
        if (!isAccessOpenAllowed()) {
            return;
        }
        // Declining keeps the current transaction and returns to item entry.
        if (!isEmptyDetail() && !new DlgConfirm("Data belum disimpan, buka transaksi lain ?", 14).isConfirmation()) {
            requestFocusDefault();
            return;
        }
        setLogOpenDialogTrans(isDraft);
        Long id = showDlgListTrx(isDraft);
        setLogCloseDialogTrans(isDraft);
        // A null or zero id from the list keeps the current transaction.
        if (!BHelp.isNullOrZero(id)) {
            doEdit(id);
            // Recorded after doEdit, so the edit-draft check knows where the loaded transaction
            // came from.
            previousDraft = isDraft;
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    @Override
    public void doEdit() {
        doOpen();
    }

    /**
     * Loads a transaction under the loading cursor and records it as the last activity.
     */
    @Override
    public void doEdit(Long id) {
        try {
            showLoading();
            doEditData(id);
            // Exported right after loading, so the loaded transaction becomes this mode's last
            // activity.
            exportLastActivity();
        } catch (Exception ex) {
            showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.open"), ex, childLogger);
            // A failed load shows the error and starts a new transaction, keeping the stored last
            // activity.
            doNew_Checked(false);
        } finally {
            hideLoading();
        }
    }

    @Override
    public void doCancel() {
        doValidateNew();
    }

    /**
     * Deletes the current detail row when delete access is granted and at least one row exists.
     */
    @Override
    public void doDelete() {
        DataSet ds = getTrans().getDataSetDetail();
        if (isAccessDeleteAllowed() && ds.getRowCount() > 0) {
            ds.deleteRow();
        }
    }

    /**
     * Voids only after the access check and a confirmation; a failure shows the error and keeps
     * the transaction.
     */
    @Override
    public void doVoid() {
        if (isAccessVoidAllowed() && new DlgConfirm("Batalkan transaksi ini?").isConfirmation()) {
            try {
                getTrans().Void();
                doNew_Checked(true);
            } catch (Exception ex) {
                showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.void"), ex, childLogger);
            }
        }
    }

    @Override
    public void doRefresh() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        // Reloads only a stored transaction: the master id must be set and trxno must not be the
        // literal AUTO.
        if (!BHelp.isNullOrZeroLong(dsMaster, "id") && !"AUTO".equals(dsMaster.getString("trxno"))) {
            doEdit(dsMaster.getLong("id"));
        }
    }

    @Override
    public void setTransState(int transState) {
        setState(transState);
    }

    /**
     * No internal frame backs this panel.
     */
    @Override
    public javax.swing.JInternalFrame getFormComponent() {
        return null;
    }

    @Override
    public void Load() {
        doRefresh();
    }

    /**
     * Hook for printing; empty here.
     */
    public void doPrint(BTrans trans, boolean reprint) throws Exception {
    }

    // ---- logging ----

    public void logLoadTrx() {
        // Logs the load with the master's trxno, then views of master and detail.
        DataSet dsMaster = getTrans().getDataSetMaster();
        setLogLoad(dsMaster.getString("trxno"));
        logViewTrx();
    }

    public void logViewTrx() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        LogHelper.setLogViewMaster(this.getClass(), l.getMessageUI(null, "log.detail.nota"), getPosMode(), getTrans(), dsMaster);
        LogHelper.setLogViewDetail(this.getClass(), l.getMessageUI(null, "log.detail.loaditem"), getPosMode(), getTrans(), getTrans().getDataSetDetail());
    }

    public void logBeforeSave() {
        LogHelper.setLogViewTransactionSummary(this.getClass(), l.getMessageUI(null, "log.detail.savemaster"), getPosMode(), getTrans(),
                getTrans().getDataSetMaster(), getTrans().getDataSetDetail());
    }

    public void logAfterSaveSuccess() {
        LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.detail.ok.save"), getPosMode(),
                getTrans().getDataSetMaster().getString("trxno"));
    }

    /**
     * The current detail row is copied into a DataRow, so the log gets the row as it is at this
     * call. A non-null oldPrice adds a second entry for listprice with the current value as the
     * new price.
     */
    public void logEditItem(String column, Object oldValue, Object newValue, BigDecimal oldPrice) {
        DataSet dsDetail = getTrans().getDataSetDetail();
        DataRow drRow = new DataRow(dsDetail);
        dsDetail.copyTo(drRow);
        LogHelper.setLogEditItem(this.getClass(), l.getMessageUI(null, "log.detail.edititem"), getPosMode(), column, oldValue, newValue, drRow);
        if (oldPrice != null) {
            LogHelper.setLogEditItem(this.getClass(), l.getMessageUI(null, "log.detail.edititem"), getPosMode(), "listprice",
                    oldPrice, dsDetail.getBigDecimal("listprice"), drRow);
        }
    }

    /**
     * A null oldValue logs an added item, otherwise an item change; in that case oldValue must be
     * a Long item id for the cast.
     */
    public void logChangeItem(Object oldValue, Object newValue) {
        DataSet dsDetail = getTrans().getDataSetDetail();
        DataRow drRow = new DataRow(dsDetail);
        dsDetail.copyTo(drRow);
        if (oldValue == null) {
            LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.additem"), getPosMode(), drRow);
        } else {
            LogHelper.setLogChangeItem(this.getClass(), l.getMessageUI(null, "log.detail.changeitem"), getPosMode(), (Long) oldValue, drRow);
        }
    }

    public void logViewDetailItem() {
        DataSet dsDetail = getTrans().getDataSetDetail();
        DataRow drRow = new DataRow(dsDetail);
        dsDetail.copyTo(drRow);
        LogHelper.setLogDetailItem(this.getClass(), l.getMessageUI(null, "log.detail.saveitem"), getPosMode(), drRow);
    }

    /**
     * Logs a change of the master's discount expression.
     */
    public void logChangeDiscExpMaster(Object oldValue, Object newValue) {
        LogHelper.setLogEditMaster(this.getClass(), l.getMessageUI(null, "log.edit.nota.input"), getPosMode(), "discexp", oldValue, newValue);
    }

    // ---- item entry ----

    /**
     * Text typed in the item field: a barcode (or an item code when useBarcode is off), with an
     * optional "qty*" prefix such as "3*8991234567890".
     */
    public void addToTableStringDefault(String text) {
        BigDecimal qty = null;
        Long itemId = null;
        Long unit = null;
        if (text != null && text.trim().length() > 0) {
            String code = text.trim();
            // Only a star after the first character marks a quantity: "3*8991234567890" gives qty
            // 3 and code "8991234567890", while "*123" is looked up as "*123".
            int star = code.indexOf('*');
            if (star > 0) {
                try {
                    // A comma decimal is accepted, so "2,5*ABC" gives qty 2.5.
                    qty = new BigDecimal(code.substring(0, star).trim().replace(',', '.'));
                    code = code.substring(star + 1).trim();
                } catch (NumberFormatException ex) {
                    // A prefix that is not a number, as in "x*ABC", leaves qty null and keeps the
                    // whole text as the code, because code changes only after the parse succeeds.
                    qty = null;
                }
            }
            ItemList itemList = ItemList.getInstance();
            // The second lookup uses the other kind of code, so an item code works with useBarcode
            // on and a barcode works with it off.
            itemId = useBarcode ? itemList.getItemIDByBarCode(code) : itemList.getItemID(code);
            if (BHelp.isNullOrZero(itemId)) {
                itemId = useBarcode ? itemList.getItemID(code) : itemList.getItemIDByBarCode(code);
            }
            // When nothing is found the message names the code, and addToTable is still called
            // with a null id.
            if (BHelp.isNullOrZero(itemId)) {
                showMessage(l.getMessageUI(null, "ex.itemnotfound") + " : " + code);
            } else {
                // The unit comes from the same text read as a barcode.
                unit = itemList.getUnitByBarCode(code);
            }
        }
        // Empty or blank text also reaches addToTable, with all three values null.
        addToTable(itemId, null, qty, unit);
    }

    /**
     * Puts the item on the current (empty entry) row. A PID item without a PID goes through the
     * PID list first, once its stock in wh_id is downloaded (as DlgItem does). The trans listeners
     * fill name, unit and price from item_id.
     */
    public void addToTableDefault(Long itemId, String pid, BigDecimal qty, Long unit) {
        // No item: nothing is added, the next focus loss of the item field is undone, and focus
        // returns to item entry later.
        if (BHelp.isNullOrZero(itemId)) {
            allowLostFocus = false;
            SwingUtilities.invokeLater(() -> {
                setActiveHints(false);
                requestFocusDefault();
            });
            return;
        }
        DataSet dsDetail = getTrans().getDataSetDetail();
        ItemList itemList = ItemList.getInstance();
        // A PID item without a PID is deferred. The STOCK download for this item and warehouse
        // runs first, and its completion action calls actionLoadBC, so nothing is added before
        // then.
        if (pid == null && itemList.usePID(itemId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("item_id", itemId);
            map.put("wh_id", wh_id);
            // The action and the map are set before dlData starts the download.
            DataUtil.setAction(() -> {
                hideLoading();
                actionLoadBC(itemId, dsDetail, itemList.isPIDUnique(itemId), qty, unit);
            });
            DataUtil.setMap(map);
            DataUtil.setSaveSyncAt(false);
            showLoading();
            DataUtil.dlData("STOCK");
            return;
        }
        // The item goes onto the blank entry row, which is added at the end when needed.
        goToEntryRow(dsDetail);
        LogHelper.setLogInputItem(this.getClass(), l.getMessageUI(null, "log.detail.additem.input"), getPosMode(), itemId, pid, qty);
        if (dsDetail.hasColumn("totaldisc2amt") != null && dsDetail.isNull("totaldisc2amt")) {
            // a new line's share of the master discount starts at zero: a taxed line's tax subtracts it when
            // the item is set, before the totals spread the discount (calcDetailDisc2)
            dsDetail.setBigDecimal("totaldisc2amt", BigDecimal.ZERO);
        }
        dsDetail.setLong("item_id", itemId);
        // An empty PID string is not stored.
        if (pid != null && pid.length() > 0) {
            dsDetail.setString("pid", pid);
        }
        // The unit is set after item_id, so a unit taken from the barcode overrides the unit
        // filled in for the item.
        if (!BHelp.isNullOrZero(unit)) {
            dsDetail.setLong("unit", unit);
        }
        // Only a quantity above zero is stored, so "0*ABC" keeps the row's own quantity.
        if (qty != null && qty.compareTo(BigDecimal.ZERO) > 0) {
            dsDetail.setBigDecimal("qty", qty);
        }
        // The row is posted before the display, the pole display and the export read its values.
        dsDetail.post();
        doBeforeSetItemDisplay();
        setItemDisplay(lastItem, lastItemKet);
        showPoleDisplay_Item();
        exportLastActivity();
        SwingUtilities.invokeLater(() -> {
            setActiveHints(false);
            requestFocusDefault();
        });
    }

    /** Goes to the empty entry row at the end of the detail, adding it when the last row holds an item. */
    public void goToEntryRow(DataSet dsDetail) {
        // A current row with no item is used as it is, even in the middle of the detail; otherwise
        // the cursor goes to the last row.
        if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
            while (!dsDetail.atLast()) {
                dsDetail.next();
            }
            // A new row is inserted only when the last row also holds an item.
            if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                dsDetail.insertRow(false);
            }
        }
    }

    /**
     * When the current row's item (and PID) is already on another row, its qty is added there and
     * the current row is deleted. Returns true when rows were merged.
     */
    public boolean mergeQty_Default() {
        DataSet ds = getTrans().getDataSetDetail();
        Long itemId = ds.getLong("item_id");
        if (BHelp.isNullOrZero(itemId)) {
            return false;
        }
        // A null PID matches only another null PID.
        String pid = ds.isNull("pid") ? null : ds.getString("pid");
        Long unit = ds.getLong("unit");
        // The current index is kept because goToRow moves the cursor while scanning.
        int current = ds.getRow();
        BigDecimal qty = ds.getBigDecimal("qty");
        for (int i = 0; i < ds.getRowCount(); i++) {
            if (i == current) {
                continue;
            }
            ds.goToRow(i);
            String rowPid = ds.isNull("pid") ? null : ds.getString("pid");
            // A match needs the same item, unit and PID, and the first match wins.
            if (BHelp.compare(itemId, ds.getLong("item_id")) && BHelp.compare(unit, ds.getLong("unit"))
                    && java.util.Objects.equals(pid, rowPid)) {
                // For example, row 0 holds item 7, unit 1, qty 2, and the current row 3 holds the
                // same item and unit with qty 3: row 0 becomes 5 and row 3 is deleted.
                ds.setBigDecimal("qty", ds.getBigDecimal("qty").add(qty));
                ds.post();
                ds.goToRow(current);
                ds.deleteRow();
                return true;
            }
        }
        // No match: the cursor goes back to the current row and nothing changes.
        ds.goToRow(current);
        return false;
    }

    public String getLastItem() {
        return lastItem;
    }

    public String getLastItemKet() {
        return lastItemKet;
    }

    /**
     * Fills lastItem and lastItemKet from the current detail row: item name and "qty x price".
     */
    public void doBeforeSetItemDisplay() {
        DataSet ds = getTrans().getDataSetDetail();
        setLastItem(ds.getString("itemname"));
        // The detail text is formatDecimal of qty, then " x ", then formatCurrency of listprice.
        setLastItemKet(formatDecimal(String.valueOf(ds.getBigDecimal("qty"))) + " x " + formatCurrency(ds.getBigDecimal("listprice")));
    }

    /**
     * Hook run by setUnit before the unit changes, while the row still has the old unit; empty
     * here.
     */
    public void doBeforeChangeUnit() {
    }

    public void showPoleDisplay_Item() {
        showPoleDisplay_Item_Default(false);
    }

    /**
     * Line 1 shows the item name, line 2 "qty x price" for a qty change or the row subtotal.
     */
    public void showPoleDisplay_Item_Default(boolean isQtyChange) {
        try {
            DataSet ds = getTrans().getDataSetDetail();
            // A row without an item shows nothing.
            if (BHelp.isNullOrZeroLong(ds, "item_id")) {
                return;
            }
            // A quantity change shows "qty x price"; otherwise subtotaltax is shown.
            String line2 = isQtyChange
                    ? formatDecimal(String.valueOf(ds.getBigDecimal("qty"))) + " x " + formatCurrency(ds.getBigDecimal("listprice"))
                    : formatCurrency(ds.getBigDecimal("subtotaltax"));
            // The name is cut to 20 characters plus "...", so a 25-character name shows its first
            // 20 characters and "...".
            PoleDisplayProvider.getDefault().print(1, true, trimText(ds.getString("itemname"), 20));
            PoleDisplayProvider.getDefault().print(2, true, line2);
        } catch (Exception ex) {
            // Display errors are logged and do not stop item entry.
            childLogger.error("pole display", ex);
        }
    }

    public void clearItemDisplay() {
        clearLastItem();
    }

    /**
     * A null URL leaves the icon unchanged.
     */
    public void setIconBtnBayar(java.net.URL url) {
        if (url != null) {
            btnBayar.setIcon(new javax.swing.ImageIcon(url));
        }
    }

    /**
     * Units change only while isEditUnit; the row keeps its price rules through the trans.
     */
    public void setUnit(Long itemId, Long unitId) {
        // doBeforeChangeUnit runs first, and the last activity is exported afterwards; with unit
        // editing off nothing happens.
        if (isEditUnit) {
            doBeforeChangeUnit();
            getTrans().getDataSetDetail().setLong("unit", unitId);
            exportLastActivity();
        }
    }

    public void showDlgItemDefault() {
        showDlgItem();
    }

    // ---- edits under supervisor access ----

    private boolean isAuth(boolean usePrevilage, String acsType) {
        return !usePrevilage || BAuthMgr.getDefault().getAuthDlg(OBJID, acsType);
    }

    /**
     * Returns whether there is an item row to edit. When the cursor sits on a blank row after the
     * first, it first steps one row up, so from the entry row at the end the last item is edited;
     * with 4 rows and the cursor on blank row 3, it moves to row 2.
     */
    private boolean hasItemRow() {
        DataSet ds = getTrans().getDataSetDetail();
        if (ds.getRowCount() > 0 && BHelp.isNullOrZeroLong(ds, "item_id") && ds.getRow() > 0) {
            ds.goToRow(ds.getRow() - 1);
        }
        return !BHelp.isNullOrZeroLong(ds, "item_id");
    }

    /**
     * Sets the price of the selected item row.
     */
    public void showDlgPriceEdit(boolean usePrevilage) {
        // hasItemRow runs before the supervisor dialog, so no approval is asked for when there is
        // nothing to edit.
        if (hasItemRow() && isAuth(usePrevilage, "PRICE")) {
            DataSet ds = getTrans().getDataSetDetail();
            DlgInput dlg = new DlgInput(trimText(ds.getString("itemname"), 30) + " - Harga", true);
            String input = dlg.getInput();
            // Cancel or blank input changes nothing.
            if (!dlg.isCancel() && input != null && input.trim().length() > 0) {
                try {
                    // A comma decimal is accepted, so "12500,5" becomes 12500.5; text that is not
                    // a number is shown as a price error.
                    ds.setBigDecimal("listprice", new BigDecimal(input.trim().replace(",", ".")));
                    ds.post();
                    exportLastActivity();
                } catch (Exception ex) {
                    showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.price"), ex, childLogger);
                }
            }
        }
        // Focus returns to item entry in every case.
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Sets the discount expression (e.g. "10%+5000") of the selected item row.
     */
    public void showDlgDiscItemEdit(boolean usePrevilage) {
        if (hasItemRow() && isAuth(usePrevilage, "DISC")) {
            DataSet ds = getTrans().getDataSetDetail();
            DlgInput dlg = new DlgInput(trimText(ds.getString("itemname"), 30) + " - Diskon");
            String input = dlg.getInput();
            if (!dlg.isCancel() && input != null) {
                try {
                    // Blank input clears the discount expression to null.
                    ds.setString("discexp", input.trim().length() == 0 ? null : input.trim());
                    ds.post();
                    exportLastActivity();
                } catch (Exception ex) {
                    showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.disc"), ex, childLogger);
                }
            }
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Sets the discount expression of the whole transaction.
     */
    public void showDlgDiscMaster(boolean usePrevilage) {
        // The detail must hold at least one item before the supervisor dialog is shown.
        if (!isEmptyDetail() && isAuth(usePrevilage, "DISCM")) {
            DlgInput dlg = new DlgInput("Diskon Nota");
            String input = dlg.getInput();
            if (!dlg.isCancel() && input != null) {
                try {
                    getTrans().getDataSetMaster().setString("discexp", input.trim().length() == 0 ? null : input.trim());
                    getTrans().getDataSetMaster().post();
                } catch (Exception ex) {
                    showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.disc"), ex, childLogger);
                }
            }
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    public void showDlgCheckPrice() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        DlgCheckPrice dlg = new DlgCheckPrice(ScreenManager.getParent(), "Cek Harga");
        // The channel is passed as null when the master has none.
        dlg.setDefaultValue(dsMaster.getLong("crc_id"), dsMaster.getLong("bp_id"),
                dsMaster.isNull("channel_id") ? null : dsMaster.getLong("channel_id"), sourcePrice);
        dlg.setVisible(true);
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Cash in or out of this cashier's cash account in the active posses.
     */
    public void showDlgCadj(DlgCAdj.CadjMode mode) {
        // Stops with a message when no posses is active.
        Long posses_id = ActivePossesMgr.getInstance().getCurrentActivePosses();
        if (BHelp.isNullOrZero(posses_id)) {
            showMessage(l.getMessageUI(null, "msg.ex.possesnotactive"));
            return;
        }
        DlgCAdj dlg = new DlgCAdj(ScreenManager.getParent(), getPosMode());
        dlg.setMode(mode);
        // The cash account comes from the cashier's POS setting, and the default comes from the
        // PKKAS value.
        dlg.setNewCADJ(Pos.getInstance().getCashID(POSBLUtil.getCashierProp()), Defa.getInstance().getValue("PKKAS"), posses_id);
        dlg.setVisible(true);
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    public void showDlgChannel() {
        DlgChannel dlg = DlgChannel.getInstance();
        dlg.setVisible(true);
        // A null or zero choice keeps the current channel.
        if (!BHelp.isNullOrZero(dlg.getSelectedID())) {
            getTrans().getDataSetMaster().setLong("channel_id", dlg.getSelectedID());
            exportLastActivity();
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Clears the channel and saves the last activity.
     */
    public void resetChannel() {
        getTrans().getDataSetMaster().setAssignedNull("channel_id");
        exportLastActivity();
    }

    public void resetSales() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        // The old salesperson, or null, is logged against the new null value.
        Long old = dsMaster.isNull("srep_id") ? null : dsMaster.getLong("srep_id");
        dsMaster.setAssignedNull("srep_id");
        setLogChangeSrep(old, null);
        exportLastActivity();
    }

    /**
     * Chooses the salesperson of the transaction.
     */
    public void openDlgSales() {
        DataSet dsMaster = getTrans().getDataSetMaster();
        DlgSrep dlg = DlgSrep.getInstance();
        dlg.setPnlPos(this instanceof PnlPOSStandard ? (PnlPOSStandard) this : null);
        Long old = dsMaster.isNull("srep_id") ? null : dsMaster.getLong("srep_id");
        // The current salesperson is preset in the dialog; a null or zero choice keeps it and logs
        // nothing.
        dlg.setSrepIDDefault(old);
        dlg.setVisible(true);
        Long srep_id = dlg.getSelectedID();
        if (!BHelp.isNullOrZero(srep_id)) {
            dsMaster.setLong("srep_id", srep_id);
            setLogChangeSrep(old, srep_id);
            exportLastActivity();
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Picks a member. With applyToTrans the member (and its currency, through the trans) is put
     * on the transaction. Returns the chosen id, or null.
     */
    public Long openDlgMember(boolean applyToTrans) {
        // The factory picks the member dialog for this screen class; without one, nothing is shown
        // and null is returned.
        AbstractBPDialog dlg = (AbstractBPDialog) AbstractDialogFactoryMgr.getFactory(DialogFactoryType.BP_DIALOG)
                .getDialog(this.getClass(), SwingUtilities.windowForComponent(this));
        if (dlg == null) {
            return null;
        }
        dlg.setPnlPos(this instanceof PnlPOSStandard ? (PnlPOSStandard) this : null);
        dlg.setVisible(true);
        Long bp_id = dlg.getSelectedID();
        // changeBP ignores a null or zero id, so a cancelled pick leaves the member unchanged; the
        // id is returned even when it is not applied.
        if (applyToTrans) {
            changeBP(bp_id);
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
        return bp_id;
    }

    /**
     * Registers a new member. It becomes the transaction's member when applyToTrans and
     * allowChange are both true.
     */
    public Long openDlgAddMember(boolean applyToTrans, boolean allowChange) {
        DlgAddBP dlg = DlgAddBP.getInstance();
        dlg.setPnlPos(this instanceof PnlPOSStandard ? (PnlPOSStandard) this : null);
        dlg.setVisible(true);
        Long bp_id = dlg.getSelectedID();
        // Both flags must be true for the new member to be put on the transaction.
        if (applyToTrans && allowChange) {
            changeBP(bp_id);
        }
        SwingUtilities.invokeLater(this::requestFocusDefault);
        return bp_id;
    }

    /**
     * Sets the member and logs the change. The currency is read before and after setting bp_id, so
     * a currency that changed with the member is logged: 1 to 1 logs no currency, and 1 to 2 logs
     * it.
     */
    private void changeBP(Long bp_id) {
        if (!BHelp.isNullOrZero(bp_id)) {
            DataSet dsMaster = getTrans().getDataSetMaster();
            Long oldBP = dsMaster.getLong("bp_id");
            Long oldCrc = dsMaster.getLong("crc_id");
            dsMaster.setLong("bp_id", bp_id);
            Long newCrc = dsMaster.getLong("crc_id");
            setLogChangeBP(oldBP, oldCrc, bp_id, BHelp.compare(oldCrc, newCrc) ? null : newCrc);
        }
    }

    /**
     * Kicks the drawer on the receipt printer (ESC p 0 25 250).
     */
    public void openCashDrawer() {
        if (!isAuth(useDrowPrevilage, "DRAWER")) {
            return;
        }
        // The printer is chosen by the PRINTER config value, matched by name ignoring case; when
        // none matches, the default print service is used.
        String printer = ConfMgr.getConfig().getValByTag("PRINTER");
        try {
            javax.print.PrintService service = null;
            // When several services share the name, the last one listed is used.
            for (javax.print.PrintService ps : javax.print.PrintServiceLookup.lookupPrintServices(null, null)) {
                if (ps.getName().equalsIgnoreCase(printer)) {
                    service = ps;
                }
            }
            if (service == null) {
                service = javax.print.PrintServiceLookup.lookupDefaultPrintService();
            }
            // With no printer at all, a setup message is shown and nothing is sent.
            if (service == null) {
                showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
                return;
            }
            byte[] kick = {27, 112, 0, 25, (byte) 250};
            // The bytes go out as a raw document with an auto-sensed flavor and no attributes.
            service.createPrintJob().print(new javax.print.SimpleDoc(kick,
                    javax.print.DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
            LogHelper.setLog(this.getClass(), l.getMessageUI(null, "log.opendrawer"), getPosMode());
        } catch (Exception ex) {
            // Print failures show the error and leave the screen running.
            showAutoErrorMessage(l.getMessageUI(null, "msg.header.ex.opendrawer"), ex, childLogger);
        }
    }

    /**
     * Hooks for Ctrl+M, Ctrl+Shift+L and Ctrl+Shift+F8; empty here.
     */
    public void actCtrlM() {
    }

    public void actCtrlShiftL() {
    }

    public void actCtrlShiftF8() {
    }
}
