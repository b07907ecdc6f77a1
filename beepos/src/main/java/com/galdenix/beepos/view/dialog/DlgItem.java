/*
 * Shows a searchable list of active items read from the database and returns the one the user
 * picks to whoever opened the dialog. Each refresh rebuilds the SQL from the base select in QUERY
 * plus a WHERE clause made from the code and name fields, the type and brand combos, a one-off
 * barcode or alias term and the flags set through the setters. It reopens qds and re-attaches the
 * table's view dsv to qds's storage. Enter, double-click or OK lead to SelectActiveRow, which does
 * one of three things: hands over dsv in import mode, fetches stock and opens the PID list for
 * items that use PID, or records the item id and closes. A shared instance comes from getInstance
 * and is dropped by doUpdate, and the filter setters only take effect at the next refresh.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Item;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Stock;
import com.galdenix.beepos.functional.ProcsRunner;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.component.JCboBrand;
import com.galdenix.beepos.view.component.JCboItemType;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.DlgPIDList;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.RefreshAdapter;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgItem extends AbstractItemDialog implements InstanceObserver, RefreshAdapter, ResourceGetter, LoadingView
{
    /**
     * Passed to UIMgr.showErrorDialog so a failed alias search is logged through this class's
     * logger.
     */
    private static Logger logger = LoggerFactory.getLogger(DlgItem.class);
    /**
     * Shared instance made lazily by getInstance and cleared by doUpdate; the public constructors
     * never set it, so a dialog built with new is a separate instance.
     */
    private static DlgItem singleton = null;

    /**
     * Result of the last refresh; it is closed and reopened with a new QueryDescriptor on every
     * refresh, and getListDataSet hands this set out rather than the view.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Rebuilt from QUERY on each refresh, so the WHERE, GROUP BY, ORDER BY and LIMIT parts never
     * pile up across calls.
     */
    private StringBuffer sql = new StringBuffer();
    private final Long whid = null;
    /**
     * Base select, and its column order matters: refresh sets captions on columns 0 to 3 by
     * position (code, barcode, itemdesc, Unit), and SelectActiveRow reads code, itemdesc and id by
     * name. Barcodes are joined per item with string_agg, so an item with barcodes 111 and 222
     * shows "111, 222" in one row. init swaps this for a select without the item_branch join when
     * the ITEMBRANCH plugin is absent, and setQuery can replace it.
     */
    private String QUERY = "SELECT  i.code, ibc.barcode, i.name1 as itemdesc, i.unitdesc as Unit, i.id "
            + "FROM item i "
            + "LEFT OUTER JOIN item_branch ib ON ib.item_id = i.id "
            + "LEFT JOIN (SELECT item_id, string_agg(barcode, ', ') AS barcode FROM itembarcode group by item_id) ibc ON i.id=ibc.item_id "
            + "LEFT JOIN itempos ip ON ip.item_id=i.id ";

    /**
     * Holds the AND-joined conditions of the current refresh and is emptied at its start, because
     * the same buffer is reused on every call.
     */
    private final StringBuffer filter = new StringBuffer();
    private final String orderby = "i.code, i.name1";
    /**
     * When the registry value is false and the user has set no condition, refresh appends LIMIT 0,
     * so the list stays empty until something is typed or chosen.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    /**
     * When false, refresh leaves out the rows with id -1 and -2.
     */
    private final boolean showHiddenItem = Reg.getInstance().getValueBooleanDefaultTrue("SHOW_HIDDENITEM");
    /**
     * View the table is bound to in initComponents; refresh points it at qds's storage after every
     * query, and SelectActiveRow reads the chosen row's columns from it.
     */
    private final DataSetView dsv = new DataSetView();

    /**
     * itemdesc and itemid are copied from the text fields by refresh; itemdesc2 is set only while
     * findByAlias runs and barcode only while findByBarcode runs, so each adds its condition to
     * one refresh and is then nulled.
     */
    private String itemdesc = null;
    private String itemdesc2 = null;
    private String itemid = null;
    private String barcode = null;
    /**
     * When non-empty, refresh clears the filter inputs and searches by this value as the item code
     * instead of reading the code and name fields.
     */
    private String pid = null;

    /**
     * Control shortcuts; initKeyStroke binds B to the barcode prompt, F5 to doReset and F to an
     * action with no body.
     */
    private final KeyStroke CTRL_B = KeyStroke.getKeyStroke(KeyEvent.VK_B, java.awt.event.InputEvent.CTRL_MASK);
    private final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK);
    private final KeyStroke CTRL_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, java.awt.event.InputEvent.CTRL_MASK);

    /**
     * Plain function keys bound on press (false = not on release); F1 to F4 move focus to the
     * code, name, type and brand inputs.
     */
    private final KeyStroke kF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
    private final KeyStroke kF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
    private final KeyStroke kF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
    private final KeyStroke kF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
    private final KeyStroke kF6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false);
    private final KeyStroke kF7 = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false);

    /**
     * Gates only the window-wide F2 binding; the table's own key handler calls f2Action without
     * checking it.
     */
    private boolean doF2Event = true;
    private final boolean doCtrlFEvent = true;
    /**
     * When true, SelectActiveRow passes the whole view to setSelectedObject instead of one id;
     * setVisible(false) always turns it back off.
     */
    private boolean doImport = false;
    /**
     * Cleared by refresh(int, String) so the next setVisible(true) does not reset and reload over
     * the list that call just loaded; setVisible sets it back to true, so it skips one reload
     * only.
     */
    private boolean refreshOnVisible = true;

    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * These four flags each add a TRUE test on one column at the next refresh; ispos is read from
     * the itempos join.
     */
    private boolean filterIsPurc = false;
    private boolean filterIsSale = false;
    private boolean filterIsStock = false;
    private boolean filterIsPos = false;
    /**
     * Only stored and returned through isForBegBal and setForBegBal; nothing in this class reads
     * it otherwise.
     */
    private boolean forBegBal = false;
    /**
     * Read once from the wh.id system property when the dialog is built; Long.valueOf throws
     * NumberFormatException if the property is missing or not a whole number. It is sent to the
     * stock download and to Stock.LoadID.
     */
    private final Long wh_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("wh.id"));
    
    /**
     * Parameters for the STOCK download; a fresh map holding item_id and wh_id is made for each
     * PID selection.
     */
    private Map<String, Object> map;
    
    /**
     * Only effective when the ITEMBRANCH plugin is installed, because only then does QUERY keep
     * the item_branch alias ib that the added condition uses.
     */
    private boolean filterItemBranch = false;

    private BPosLbl bPosLbl1;
    private BPosTbl bPosTbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnOK;
    private JCboItemType cboItemType;
    private JCboBrand jCboBrand1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel lblJenis;
    private JLabel lblKode;
    private JLabel lblMerk;
    private JLabel lblNama;
    private BPosLbl lblPID;
    private BPosLbl lblRefresh;
    private BPosLbl lblReset;
    private BPosTxtField txtItemID;
    private BPosTxtField txtItemName;

    /**
     * Owner comes from ScreenManager.getParent; like the other two constructors it does all setup
     * through init.
     */
    public DlgItem() {
        super(ScreenManager.getParent(), "Daftar Item");
        init();
    }

    public DlgItem(Frame parent) {
        super(parent, "Daftar Produk");
        init();
    }

    public DlgItem(Dialog parent) {
        super(parent, "Daftar Produk");
        init();
    }

    /**
     * Synchronized so two threads calling at once cannot each build a dialog; the new instance is
     * registered with InstanceMgr as an observer right after it is made.
     */
    public static synchronized DlgItem getInstance() {

        if (singleton == null) {

            singleton = new DlgItem();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    private void initForm() {
        bPosTbl1.setEnableDeleteAction(true);
        bPosTbl1.setEnabledAppendRow(true);
    }

    /**
     * Binds the shortcuts on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
     * child of the dialog has focus; each KeyStroke maps to a string key in the InputMap, and that
     * key maps to its Action in the ActionMap.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f1Action();
            }
        };
        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (doF2Event) {
                    f2Action();
                }
            }
        };

        Action actF3 = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
                f3Action();
            }
        };

        Action actF4 = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
                f4Action();
            }
        };

        Action actF6 = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
                f6Action();
            }
        };

        Action actF7 = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
                f7Action();
            }
        };

        Action ctrlB = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
                findByBarcode();
            }
        };

        Action ctrlF = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
            }
        };
        
        Action actReset = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
               doReset();
            }
        };

        // The two maps pair by key name, so the string given in inputMap.put must match the one
        // given in actionMap.put exactly.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(kF1, "F1");
        actionMap.put("F1", actF1);

        inputMap.put(kF2, "F2");
        actionMap.put("F2", actF2);

        inputMap.put(kF3, "F3");
        actionMap.put("F3", actF3);

        inputMap.put(kF4, "F4");
        actionMap.put("F4", actF4);

        inputMap.put(kF6, "F6");
        actionMap.put("F6", actF6);

        inputMap.put(kF7, "F7");
        actionMap.put("F7", actF7);

        inputMap.put(CTRL_B, "CTRL-B");
        actionMap.put("CTRL-B", ctrlB);

        inputMap.put(CTRL_F, "CTRL+F");
        actionMap.put("CTRL+F", ctrlF);
        
        inputMap.put(CTRL_F5, "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }
    
    /**
     * Empties the code and name fields and both combos, then shows the hint text again; it does
     * not query by itself, so setVisible calls Load right after it.
     */
    private void doReset() {
        txtItemID.setText(null);
        txtItemName.setText(null);
        cboItemType.setKeyValue(null);
        jCboBrand1.setKeyValue(null);
        txtItemID.showHints(true);
        txtItemName.showHints(true);
    }

    /**
     * Asks for a barcode and, if one was entered, reloads with it as a one-off condition; barcode
     * is nulled after Load so later refreshes no longer filter by it. An empty or cancelled entry
     * leaves the list as it is.
     */
    private void findByBarcode()
    {
        DlgInput dlgInput = new DlgInput("Cari Produk Barcode");

        barcode = dlgInput.getInput();

        if (barcode != null && barcode.length() > 0)
        {
            Load();
            barcode = null;
        }
    }

    /**
     * Asks for a second name and, unless cancelled, runs refresh through ProcsRunner with an error
     * dialog as the failure handler; itemdesc2 is nulled after runProcess returns so the i.name2
     * condition is not kept for later searches.
     */
    private void findByAlias()
    {
        DlgInput dlg = new DlgInput("Masukkan nama lain!");
        itemdesc2 = dlg.getInput();
        if (!dlg.isCancel())
        {
            ProcsRunner.runProcess(this, this::refresh, e -> UIMgr.showErrorDialog(l.getMessageUI(null, "ex.refresh"), e, logger));
        }
        itemdesc2 = null;
    }

    /**
     * Replaces the base select used by refresh; a replacement must still yield the columns code,
     * barcode, itemdesc, Unit and id in that order, and the aliases i and ibc, because refresh
     * groups by them and styles columns by position.
     */
    @Override
    public void setQuery(String Query) 
    {
         QUERY = Query;
    }

    /**
     * Gathers the search terms, builds the SQL, reopens qds, styles its columns and re-attaches
     * dsv. Example: with code "A1" typed, an uncached list, the PID option on and the branch
     * filter off, the filter is the code LIKE test AND i.active=true, grouped by the five select
     * columns and ordered by code then name. Errors from the query go to the caller; Load only
     * prints them.
     */
    public void refresh() throws Exception
    {
        // A non-empty pid takes priority; since doReset empties the fields, the other inputs
        // cannot narrow this search, although itemdesc keeps the value read on an earlier call.
        if (pid != null && pid.length()>0) {
            doReset();
            itemid = pid;
        } else {
            itemid = txtItemID.getText();
            itemdesc = txtItemName.getText();
        }
        
        // -1 means no LIMIT clause; it only becomes 0 in the uncached case with no conditions.
        int limitrow = -1;
        
        sql = new StringBuffer(QUERY);
        
        if (filter.length() > 0)
            filter.delete(0, filter.length());

        // Each non-empty term adds one condition joined with AND; JBSQL.filterUpperLike builds the
        // LIKE test for the given column.
        if (itemdesc != null && itemdesc.length() > 0)
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("i.name1", itemdesc));

        if (itemdesc2 != null && itemdesc2.length() > 0)
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("i.name2", itemdesc2));
        
        if (itemid != null && itemid.length() > 0)
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("i.code", itemid));

        // Matches items through a subquery on itembarcode, so an item with several barcodes is
        // found when any one of them matches, while the shown barcode column still lists them all.
        if (barcode != null && barcode.length() > 0)
        {
            JBSQL.ANDFilter(filter, "i.id IN (SELECT item_id FROM itembarcode ibd WHERE "
                    + JBSQL.filterUpperLike("ibd.barcode", barcode) + " GROUP BY item_id) ");
        }

        // A null or zero brand key means no brand is chosen, so no brand condition is added.
        if (!BHelp.isNullOrZero(jCboBrand1.getKeyValue()))
        {
            JBSQL.ANDFilter(filter, JBSQL.filterLong("i.brand_id", jCboBrand1.getKeyValue()));
        }
        
        JBSQL.ANDFilterCombo(filter, "i.itemtype_code", cboItemType);

        if (filterIsPurc)
            JBSQL.ANDFilter(filter, "i.ispurc=TRUE");
        if (filterIsSale)
            JBSQL.ANDFilter(filter, "i.issale=TRUE");
        if (filterIsStock)
            JBSQL.ANDFilter(filter, "i.isstock=TRUE");
        if (filterIsPos)
            JBSQL.ANDFilter(filter, "ip.ispos=TRUE");
        if (!showHiddenItem)
            JBSQL.ANDFilter(filter, "(i.id<>-1 AND i.id<>-2)");
        // Checked before the active, PID and branch conditions are added, so it only looks at the
        // search terms, combos and flags above; with all of those empty and caching off, the query
        // ends in LIMIT 0 and returns no rows.
        if (!isCached && (filter==null || filter.length()<=0))
            limitrow = 0;
        // Added on every refresh, so inactive items never appear whatever other filters are set.
        JBSQL.ANDFilter(filter, "i.active=true");
        // With PID turned off in the registry, items flagged usepid are left out, so
        // SelectActiveRow's PID branch is only reached when the option is on.
        if (!Reg.getInstance().getValueBoolean("PID_ENABLED"))
            JBSQL.ANDFilter(filter, "i.usepid='false'");
        // Keeps items with no item_branch row at all, or with a row for this branch. Example:
        // branch.id 3 keeps an item linked only to branch 3, or one with no branch rows, and drops
        // one linked only to branch 5.
        if (filterItemBranch && Plugin.getInstance().isInstalled("ITEMBRANCH")) {
            Long branchid = Long.valueOf(SystemProperties.getDefault().getSystemProperty("branch.id"));
            JBSQL.ANDFilter(filter, "(ib.item_id IS NULL OR ib.branch_id = " + branchid + ")");
        }

        // WHERE, GROUP BY and ORDER BY are set on the buffer in that order, and LIMIT is appended
        // last because SQL expects LIMIT after ORDER BY.
        JBSQL.setWHERE(sql, filter);
        // Grouping collapses the extra rows the item_branch and itempos joins can produce; an item
        // linked to two branches would otherwise be listed twice.
        JBSQL.setGROUPBY(sql, "i.id, i.code, i.name1, i.unitdesc, ibc.barcode");
        JBSQL.setORDERBY(sql, orderby);
        
        if (limitrow>-1) {
            sql.append(String.format(" LIMIT %d", limitrow));
        }

        // The set is closed before a new QueryDescriptor is given, so each refresh starts from a
        // fresh query rather than the previous one.
        if (qds.isOpen())
            qds.close();

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                          sql.toString()));

        qds.open();

        // Columns are styled by index, so this part depends on QUERY's column order; widths are
        // 10, 12, 27 and 13 and every column is made read-only.
        qds.getColumn(0).setCaption(l.getMessageBL(Item.class, "col.itemid"));
        qds.getColumn(0).setWidth(10);
        qds.getColumn(0).setEditable(false);

        qds.getColumn(1).setVisible(1);
        qds.getColumn(1).setCaption("Barcode");
        qds.getColumn(1).setWidth(12);
        qds.getColumn(1).setEditable(false);

        qds.getColumn(2).setCaption("Nama Produk");
        qds.getColumn(2).setWidth(27);
        qds.getColumn(2).setEditable(false);

        qds.getColumn(3).setCaption(l.getMessageBL(Item.class, "col.unitdesc"));
        qds.getColumn(3).setWidth(13);
        qds.getColumn(3).setEditable(false);

        // The id column stays in the data so SelectActiveRow can read it, but it is hidden in the
        // table.
        qds.getColumn("id").setVisible(0);

        qds.setEditable(false);

        // The view is closed and given qds's new storage; without this the table would keep
        // showing the rows from before the query was reopened.
        if (dsv.isOpen()) {
            dsv.close();
        }

        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Clears both combos by index; used by refresh(int, String) so that a preset code or name
     * search is not narrowed by an earlier type or brand choice.
     */
    private void resetFilter()
    {
        jCboBrand1.setSelectedIndex(-1);
        cboItemType.setSelectedIndex(-1);
    }

    /**
     * Runs refresh and moves focus to the table; any exception is printed and swallowed, so
     * callers cannot tell whether the reload worked.
     */
    public void Load()
    {
        try {
            refresh();
            bPosTbl1.requestFocus();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Unlike Load, it lets exceptions through and clears the code and name terms after the query.
     */
    private void doLoad() throws Exception
    {
        refresh();
        itemdesc = null;
        itemdesc2 = null;
        itemid = null;
        bPosTbl1.requestFocus();
    }

    /**
     * Enter in the code or name field lands here. After reloading, if exactly one row matched and
     * the user typed a code or a name, the OK button is clicked; for example, code "A1" matching
     * one item selects it at once.
     */
    protected void f5Action()
    {
        Load();
        if (checkItemisOne()) {
            btnOK.doClick();
        }
    }

    /**
     * Finishes a selection. With no table row selected, qds is moved to row 0 first. Then: import
     * mode hands over the view, a valid row either starts the PID lookup or records its id, and
     * anything else shows an error dialog.
     */
    private void SelectActiveRow()
    {
        if (bPosTbl1.getSelectedRow() == -1) {
            qds.goToRow(0);
        }
        
        if (doImport) {
            setSelectedObject(dsv);
            // A row is valid when its id is non-null and non-zero and both its code and its name
            // are non-empty.
            OK();
        } else if (!BHelp.isNullOrZeroLong(dsv, "id") && !dsv.getString("code").equalsIgnoreCase("") && !dsv.getString("itemdesc").equalsIgnoreCase("")) {
            
            final Long retval; 
                    
                    retval = dsv.getLong("id");
                    
            ItemList itemList = ItemList.getInstance();
            // For items that use PID, stock for this item and warehouse is downloaded first; the
            // map and the callback are registered before dlData starts the download, and the
            // callback hides the loading state before opening the PID list.
            if (itemList.usePID(retval)) {                
                map = new HashMap<>();
                Long item_id = dsv.getLong("id");
                map.put("item_id", item_id);
                map.put("wh_id", wh_id);
                DataUtil.setAction(() -> {
                    hideLoading();
                    actionLoadBC(retval);
                });
                DataUtil.setMap(map);
                // Passes false so this lookup asks the download not to save a sync time.
                DataUtil.setSaveSyncAt(false);
                // Disables both text fields and shows the busy cursor until hideLoading runs in
                // the download callback.
                showLoading();
                DataUtil.dlData("STOCK");
            } else {
                setSelectedID(retval);
                OK();
            }
        } else {
            new DlgError("Kesalahan pilih item!");
        }
    }

    /**
     * Hiding always leaves import mode. Showing resets the inputs and reloads when
     * refreshOnVisible is set and the REFRESHDLG_MST registry value is true or unset. The focus
     * request is queued on the event thread, so it runs after the current event rather than before
     * the dialog is shown.
     */
    @Override
    public void setVisible(boolean visible) 
    {
        if (!visible) {
            setDoImport(false);
        }
        
        if (visible && refreshOnVisible)
        { 
            if (Reg.getInstance().getValueBooleanDefaultTrue("REFRESHDLG_MST"))
            {
                doReset();
                Load();
            }
        }
        
        // Sets the skip flag back after any call, so a skip from refresh(int, String) applies to
        // one show only.
        if (!refreshOnVisible)
            refreshOnVisible = true;

        SwingUtilities.invokeLater(() -> requestFocusDefault());        
        super.setVisible(visible);
    }

    @Override
    public void setDoImport(boolean doImport)
    {
        this.doImport = doImport;
    }
    
    /**
     * Runs after the STOCK download: loads stock for the item and warehouse (errors are printed
     * and the flow goes on), then opens the PID list for that item. If a PID is chosen, both the
     * item id and its string form are stored as the selection; otherwise focus returns to the code
     * field. OK is called in both cases.
     */
    private void actionLoadBC(Long retval){
        try {
            Stock.getInstance().LoadID(retval, null, wh_id);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        DlgPIDList dlg = DlgPIDList.getInstance();
        dlg.setItemID(retval);
        dlg.setVisible(true);
        if (dlg.getSelectedObject() != null) {
            setSelectedID(retval);
            setSelectedObject(dlg.getSelectedObject().toString());
        } else {
            requestFocusDefault();
        }
        OK();
    }
    
    /**
     * Selecting any existing text lets the next keystroke replace the previous code instead of
     * adding to it.
     */
    private void requestFocusDefault() {
        txtItemID.requestFocus();
        if (txtItemID.getText()!=null && txtItemID.getText().length()>0)
            txtItemID.selectAll();
    }
    
    /**
     * True only when the list has exactly one row and the code or name field holds text; a single
     * row reached with both fields empty does not count.
     */
    private boolean checkItemisOne() {
        if (dsv.getRowCount()==1 && (!txtItemID.getText().isEmpty() || !txtItemName.getText().isEmpty())) {
            return true;
        }
        return false;
    }

    protected void f1Action()
    {
        requestFocusDefault();
    }

    /**
     * Uses requestFocusTxtField, so any name already typed is selected when the field gains focus.
     */
    protected void f2Action() {
        requestFocusTxtField(txtItemName);
    }

    private void f3Action()
    {
        cboItemType.requestFocus();
    }

    private void f4Action()
    {
        jCboBrand1.requestFocus();
    }

    private void f6Action()
    {
    }

    private void f7Action()
    {
    }

    /**
     * Puts focus in the field and selects its text when there is any, so typing overwrites it.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText()!=null && txtField.getText().length()>0)
            txtField.selectAll();
    }

    /**
     * Sets the item type combo by its key value.
     */
    @Override
    public void setDefaultItemType(String itemType)
    {
        cboItemType.setKeyValue(itemType);
    }

    /**
     * Builds the layout: a title row with the Esc hint, a separator, a filter panel with code and
     * name on the left and type and brand on the right, the reset hint, the scrolling table, and a
     * bottom row of shortcut hints beside the Cancel and OK buttons.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {// <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel2 = new JPanel();
        jSeparator2 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel6 = new JPanel();
        lblPID = new BPosLbl();
        lblRefresh = new BPosLbl();
        jPanel3 = new JPanel();
        btnCancel = new BPosBtn();
        btnOK = new BPosBtn();
        lblEsc = new BPosLbl();
        bPosLbl1 = new BPosLbl();
        lblReset = new BPosLbl();
        jPanel8 = new JPanel();
        jPanel7 = new JPanel();
        lblKode = new JLabel();
        lblNama = new JLabel();
        txtItemID = new BPosTxtField();
        txtItemName = new BPosTxtField();
        jPanel1 = new JPanel();
        lblJenis = new JLabel();
        cboItemType = new JCboItemType();
        jCboBrand1 = new JCboBrand();
        lblMerk = new JLabel();

        // DISPOSE_ON_CLOSE releases the window when it is closed through its frame, while the
        // object itself can still be kept as the shared instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        bPosTbl1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Binding the table to dsv here once is why refresh only has to re-attach dsv's storage
        // instead of touching the table.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(bPosTbl1);

        jPanel6.setOpaque(false);

        lblPID.setText("<html><i><font color = rgb(192,0,15)>( CTRL+B TO SEARCH BY BARCODE)</font></i></html>");
        lblPID.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblPID.setPreferredSize(new java.awt.Dimension(214, 17));

        lblRefresh.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH)</font></i></html>");
        lblRefresh.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblRefresh.setPreferredSize(new java.awt.Dimension(104, 17));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(lblPID, GroupLayout.PREFERRED_SIZE, 285, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblRefresh, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(47, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblPID, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(lblRefresh, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
        );

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.setVerticalTextPosition(SwingConstants.TOP);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel3.add(btnCancel);

        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK.setPreferredSize(new java.awt.Dimension(120, 35));
        btnOK.setPressedColor(new java.awt.Color(51, 51, 51));
        btnOK.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnOK.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(java.awt.Color.white);
        btnOK.setVerticalTextPosition(SwingConstants.TOP);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        jPanel3.add(btnOK);

        // The icon is loaded from the classpath; getResource returns null if the image is not
        // found.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        bPosLbl1.setText("PRODUK");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblReset.setText("<html><i><font color = rgb(192,0,15)>(CTRL+F5 TO RESET FILTER)</font></i></html>");
        lblReset.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblReset.setPreferredSize(new java.awt.Dimension(104, 17));

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));

        jPanel7.setOpaque(false);

        lblKode.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblKode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKode.setText("Kode: (F1)");

        lblNama.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblNama.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNama.setText("Nama: (F2)");

        txtItemID.setColumns(10);
        txtItemID.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtItemID.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtItemID.setHints("Masukkan Kode Produk");
        txtItemID.setPreferredSize(new java.awt.Dimension(148, 32));
        txtItemID.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtItemIDFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtItemIDFocusLost(evt);
            }
        });
        txtItemID.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtItemIDKeyPressed(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtItemIDKeyTyped(evt);
            }
        });

        txtItemName.setColumns(10);
        txtItemName.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtItemName.setHints("Masukkan Nama Produk");
        txtItemName.setPreferredSize(new java.awt.Dimension(148, 32));
        txtItemName.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtItemNameFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtItemNameFocusLost(evt);
            }
        });
        txtItemName.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtItemNameKeyPressed(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtItemNameKeyTyped(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, lblKode)
                    .add(GroupLayout.TRAILING, lblNama))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtItemName, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .add(txtItemID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 0, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.CENTER)
                    .add(txtItemID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblKode))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.CENTER)
                    .add(lblNama)
                    .add(txtItemName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblJenis.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblJenis.setHorizontalAlignment(SwingConstants.RIGHT);
        lblJenis.setText("Jenis: (F3)");

        cboItemType.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        cboItemType.setPreferredSize(new java.awt.Dimension(160, 25));
        cboItemType.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboItemTypeActionPerformed(evt);
            }
        });
        cboItemType.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                cboItemTypeKeyTyped(evt);
            }
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cboItemTypeKeyPressed(evt);
            }
        });

        jCboBrand1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        jCboBrand1.setPreferredSize(new java.awt.Dimension(160, 25));
        jCboBrand1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCboBrand1ActionPerformed(evt);
            }
        });

        lblMerk.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblMerk.setText("Merk: (F4)");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, lblMerk)
                    .add(GroupLayout.TRAILING, lblJenis))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboBrand1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cboItemType, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cboItemType, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                    .add(lblJenis, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboBrand1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .add(lblMerk)))
        );

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jScrollPane2)
                            .add(jSeparator2)
                            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(GroupLayout.TRAILING, lblReset, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                    .add(GroupLayout.TRAILING, lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                                .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .add(25, 25, 25))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblReset, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void doEdit() {

    }


    /**
     * Enter typed while the dialog window itself has focus selects the active row, just as OK
     * does.
     */
    private void formKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.getKeyChar() == '\n')
        {
            SelectActiveRow();
        }
    }//GEN-LAST:event_formKeyPressed

    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        SelectActiveRow();
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * A double-click goes through btnOK.doClick, so it takes the same route as pressing OK,
     * including the PID and import branches.
     */
    private void bPosTbl1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if (evt.getClickCount() == 2) {
            btnOK.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Enter confirms the highlighted row through the OK button; F2 to F4 move focus to the name,
     * type and brand inputs from inside the table.
     */
    private void bPosTbl1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        switch (evt.getKeyCode())
        {
            case KeyEvent.VK_ENTER:
                btnOK.doClick();
                break;
            case KeyEvent.VK_F2:
                f2Action();
                break;
            case KeyEvent.VK_F3:
                f3Action();
                break;
            case KeyEvent.VK_F4:
                f4Action();
                break;
            default:
                break;
         }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    /**
     * Enter runs a search and may auto-select a single match; the down arrow moves to the name
     * field.
     */
    private void txtItemIDKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItemIDKeyPressed
        switch(evt.getKeyCode()){
            case KeyEvent.VK_ENTER :
                f5Action();
                break;
            case KeyEvent.VK_DOWN :
                f2Action();
                break;
        }
    }//GEN-LAST:event_txtItemIDKeyPressed

    private void txtItemIDKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItemIDKeyTyped
        switch(evt.getKeyChar()){
            case KeyEvent.VK_TAB:
                f2Action();
                break;
        }
    }//GEN-LAST:event_txtItemIDKeyTyped

    /**
     * Same as the code field, except the down arrow moves on to the type combo.
     */
    private void txtItemNameKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItemNameKeyPressed
        switch(evt.getKeyCode()){
            case KeyEvent.VK_ENTER :
                f5Action();
                break;
            case KeyEvent.VK_DOWN:
                f3Action();
                break;
        }
    }//GEN-LAST:event_txtItemNameKeyPressed

    private void txtItemNameKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItemNameKeyTyped
        switch(evt.getKeyChar()){
            case KeyEvent.VK_TAB:
                f3Action();
                break;
        }
    }//GEN-LAST:event_txtItemNameKeyTyped

    /**
     * Any change in the type combo reloads the list at once, with the current text fields as well.
     */
    private void cboItemTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboItemTypeActionPerformed
        Load();
    }//GEN-LAST:event_cboItemTypeActionPerformed

    /**
     * Any change in the brand combo reloads the list at once too, so choosing a brand needs no
     * Enter.
     */
    private void jCboBrand1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCboBrand1ActionPerformed
        Load();
    }//GEN-LAST:event_jCboBrand1ActionPerformed

    private void cboItemTypeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cboItemTypeKeyPressed
        switch (evt.getKeyChar()){
            case KeyEvent.VK_TAB:
                f4Action();
                break;
        }
    }//GEN-LAST:event_cboItemTypeKeyPressed

    private void cboItemTypeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cboItemTypeKeyTyped
        switch (evt.getKeyChar()){
            case KeyEvent.VK_TAB:
                f1Action();
                break;
        }
    }//GEN-LAST:event_cboItemTypeKeyTyped

    /**
     * The hint is hidden while the field has focus and shown again when focus leaves, and
     * setSelectionEnd(0) drops any selection left by selectAll.
     */
    private void txtItemIDFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemIDFocusGained
        txtItemID.showHints(false);
    }//GEN-LAST:event_txtItemIDFocusGained

    private void txtItemIDFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemIDFocusLost
        txtItemID.showHints(true);
        txtItemID.setSelectionEnd(0);
    }//GEN-LAST:event_txtItemIDFocusLost

    private void txtItemNameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemNameFocusGained
        txtItemName.showHints(false);
    }//GEN-LAST:event_txtItemNameFocusGained

    private void txtItemNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemNameFocusLost
        txtItemName.showHints(true);
        txtItemName.setSelectionEnd(0);
    }//GEN-LAST:event_txtItemNameFocusLost

    /**
     * Drops the shared reference so the next getInstance builds a new dialog; code still holding
     * this instance can keep using it.
     */
    public void doUpdate()
    {
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * Returns the query set itself rather than the view bound to the table.
     */
    public DataSet getListDataSet()
    {
        return qds;
    }

    /**
     * Matches the id alias in QUERY, which SelectActiveRow also reads.
     */
    public String getIDFieldName()
    {
        return "id";
    }

    /**
     * Presets a search before the dialog is shown: type 1 fills the name field, type 0 fills the
     * code field, and either one clears the other field and both combos before loading. For
     * example, refresh(0, "A1") lists items whose code matches A1. Any other type loads nothing
     * but still sets refreshOnVisible to false, so the next show skips its reset and reload.
     */
    public void refresh(int type, String value) {
        if (type == 1)
        {
            txtItemName.setText(value);
            txtItemID.setText(null);
            resetFilter();
            Load();
        } else if (type == 0)
        {
            txtItemID.setText(value);
            txtItemName.setText(null);
            resetFilter();
            Load();
        }
        refreshOnVisible = false;
    }

    private void initLang() {
    }

    @Override
    public void setItGrpID(Long ItGrpID) {
    }

    /**
     * Looks up UI, BL and Lib strings keyed on this class through the shared LocaleInstance.
     */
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
     * Only stored; the condition is applied the next time refresh runs, for example through Load
     * or setVisible(true).
     */
    @Override
    public void setFilterIsPurc(boolean filterIsPurc)
    {
        this.filterIsPurc = filterIsPurc;
    }

    @Override
    public void setFilterIsSale(boolean filterIsSale)
    {
        this.filterIsSale = filterIsSale;
    }

    @Override
    public void setFilterIsStock(boolean filterIsStock) {
        this.filterIsStock = filterIsStock;
    }

    @Override
    public void setFilterIsPos(boolean filterIsPos)
    {
        this.filterIsPos = filterIsPos;
    }

    @Override
    public boolean isForBegBal()
    {
        return forBegBal;
    }

    @Override
    public void setForBegBal(boolean forBegBal)
    {
        this.forBegBal = forBegBal;
    }

    /**
     * Takes effect at the next refresh, and only while the ITEMBRANCH plugin is installed.
     */
    @Override
    public void setFilterItemBranch(boolean filterItemBranch)
    {
        this.filterItemBranch = filterItemBranch;
    }

    /**
     * Builds the components first, since everything after this touches them; initComponentText
     * then replaces the plain button and label texts, the dialog is centred, the key bindings are
     * added, and the table is set as the top focus component.
     */
    private void init()
    {
        initComponents();
        initComponentText();
        initLang();
        ScreenManager.setCenter(this);
        bPosTbl1.requestFocus();
        initKeyStroke();
        setBackground(ComponentResources.DIALOG_BACKGROUND);
        setTopFocusComponent(bPosTbl1);

        // Without the item branch plugin the item_branch join is left out
        if (!Plugin.getInstance().isInstalled("ITEMBRANCH")) {
            QUERY = "SELECT  i.code, ibc.barcode, i.name1 as itemdesc, i.unitdesc as Unit, i.id "
                    + "FROM item i "
                    + "LEFT JOIN (SELECT item_id, string_agg(barcode, ', ') AS barcode FROM itembarcode group by item_id) ibc ON i.id=ibc.item_id "
                    + "LEFT JOIN itempos ip ON ip.item_id=i.id ";
        }
    }
            
    /**
     * Replaces the plain texts set in initComponents with the forms returned by CustomColor; the
     * name and shortcut parts are passed separately.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("","(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL","(ESC)"));
        btnOK.setText(CustomColor.getCustomTextColor2("OK","(F12)"));
        lblKode.setText(CustomColor.getCustomTextColor("Kode ","(F1)"));
        lblNama.setText(CustomColor.getCustomTextColor("Nama ","(F2)"));
        lblJenis.setText(CustomColor.getCustomTextColor("Jenis ","(F3)"));
        lblMerk.setText(CustomColor.getCustomTextColor("Merek ","(F4)"));
    }

    /**
     * Blocks input in both search fields and shows the busy cursor while the stock download runs;
     * hideLoading undoes both.
     */
    @Override
    public void showLoading() {
        // Disable Textfield
        txtItemID.setEnabled(false);
        txtItemName.setEnabled(false);
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void hideLoading() {
        // Enable Textfield
        txtItemID.setEnabled(true);
        txtItemName.setEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        throw new UnsupportedOperationException("Not supported yet.");
    }



}
