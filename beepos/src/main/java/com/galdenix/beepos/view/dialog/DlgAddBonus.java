/*
 * Lets the cashier spread a promo's bonus quantity over a set of bonus items, then collects one
 * PID per unit for items that use PIDs. A caller sets the promo id, the exact total and the item
 * ids, and may pass earlier quantities, before calling setVisible(true). The items are queried
 * into a dataset, and the table shows them through a view with an editable qty column. OK passes
 * only when the entered total equals the limit. It then stores the promo id and an item-to-qty map
 * as the selection, and walks a working copy one unit at a time. For each PID item it downloads
 * stock and opens the PID picker, filling mapItemPID, and calls OK() once every unit is handled.
 * Hiding the dialog clears the inputs.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.promo.Promo;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Stock;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BCellEditorNumeric;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.DlgPIDList;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance is shared through getInstance, so every field below carries over between showings
 * unless setVisible(false) or OK resets it; callers read the outcome through the selected ID, the
 * selected object and getMapItemPID.
 */
public class DlgAddBonus extends JBDialogLong implements ResourceGetter, LoadingView {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgAddBonus.class);
    /**
     * Built on first use by getInstance; the public constructor can still create separate
     * instances that do not share this one.
     */
    private static DlgAddBonus singleton = null;
    /**
     * Holds the rows of the item query run in refresh; its storage is shared with dsv, so
     * quantities typed into the table land in this same storage.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds's storage that the table is bound to; getMapItem and setQtyItemBonus move its
     * cursor row by row.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Set by setPromoid, cleared when the dialog is hidden, and used as the selected ID when OK
     * passes.
     */
    private Long promoid;
    /**
     * The exact total the bonus quantities must reach; only its integer part is shown and checked.
     */
    private BigDecimal maxQty;
    /**
     * Carries the digit key pressed on the table until the quantity editor gains focus; emptied
     * once used.
     */
    private String newQty;
    /**
     * Earlier quantities keyed by item id, copied into matching rows on each load; hiding does not
     * clear it, so the last map given stays in effect.
     */
    private Map<Long, BigDecimal> mapQtyOldItemBonus = new HashMap<>();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Filled during the OK chain with, for each PID item, one chosen PID string per unit; replaced
     * by an empty map on each OK.
     */
    private Map<Long, List<String>> mapItemPID = new HashMap<>();
    /**
     * Item ids to list; must be set before each showing because hiding clears it.
     */
    private List<Long> listItemBonus;
    /**
     * Working copy of item id to qty that getItem consumes one unit at a time during the OK chain;
     * it is empty once every unit has been handed out.
     */
    Map<Long, BigDecimal> result;

    public DlgAddBonus() {
        super(ScreenManager.getParent(), "Pilih Bonus");
        init();
    }

    /**
     * Creates the shared instance on first call; synchronized so two threads cannot both create
     * one.
     */
    public synchronized static DlgAddBonus getInstance() {
        if (singleton == null) {
            singleton = new DlgAddBonus();
        }
        return singleton;
    }

    /**
     * Components must exist before the texts and key bindings reach them, so initComponents runs
     * first.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        ScreenManager.setCenter(this);
        setEscapeEnabled(false);
    }

    /**
     * Replaces the designer's placeholder captions with localized texts; each button caption pairs
     * the word with its shortcut key label.
     */
    private void initTextComponents() {
        setTitle(getResourcesUI("title"));
        lblTitle.setText(getResourcesUI("text.choosebonus"));
        btnOK.setText(CustomColor.getCustomTextColor2(l.
                getMessageUI(null, "ok"), "(F12)"));
        btnCancel.setText(CustomColor.getCustomTextColor(l.
                getMessageUI(null, "cancel"), "(ESC)"));
    }

    /**
     * The bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so F12 and ESC fire wherever
     * focus is inside the dialog, including the table and its cell editor.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnOK.doClick();
            }
        };
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // setVisible(true) hides Cancel on every showing, so ESC does nothing at that
                // time.
                if (btnCancel.isVisible()) {
                    btnCancel.doClick();
                }
            }
        };
        InputMap inputMap = this.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actCancel);
    }

    /**
     * Order matters: refresh must create the rows before setQtyItemBonus writes old quantities
     * into them, and lblQty is zeroed first so it reads 0 when there is no earlier pick. Any
     * exception is printed, shown in a detail dialog and logged, and setVisible still checks the
     * row count afterwards.
     */
    private void load() {
        try {
            refresh();
            lblQty.setText("0");
            setQtyItemBonus();
            // intValue drops any fraction, so 3.00 shows as "3"; isQtyPass parses this label back,
            // so the label is the limit actually enforced.
            lblMaxQty.setText(String.valueOf(maxQty.intValue()));
            lblPromo.setText(String.format("<html><font color = \"rgb(192,0,15)\">(%s)</font></html>", Promo.getInstance().getName(promoid)));
            txtQty.setText("0");
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            showMessage(l.getMessageUI(null, "ex.load"), ex, LOGGER, getResourcesUI("log.ex.load"));
        }
    }

    /**
     * The raw Map is read by setQtyItemBonus as Long item id to BigDecimal qty, so entries must
     * have those types.
     */
    public void setMapOldQtyItemBonus(Map mapQtyOldItemBonus) {
        this.mapQtyOldItemBonus = mapQtyOldItemBonus;
    }

    /**
     * For each earlier entry, locate moves dsv's cursor to the row whose hidden value column
     * equals the item id, and setInt writes qty on that row. Ids not in the current list are
     * skipped. Example: {15=2} with rows 12, 15 and 20 sets row 15 to 2, and lblQty becomes "2". A
     * null or empty map leaves every row at 0.
     */
    private void setQtyItemBonus() {
        if (mapQtyOldItemBonus != null) {
            if (!mapQtyOldItemBonus.isEmpty()) {
                // The lookup row holds only the value column, so locate matches on item id alone.
                DataRow lookupRow = new DataRow(dsv, new String[]{"value"});
                for (Map.Entry<Long, BigDecimal> entry : mapQtyOldItemBonus.entrySet()) {
                    Long itemid = entry.getKey();
                    BigDecimal qtyTotal = entry.getValue();
                    lookupRow.setLong("value", itemid);
                    if (dsv.locate(lookupRow, Locate.FIRST)) {
                        dsv.setInt("qty", qtyTotal.intValue());
                    }
                }
                // Runs once after all rows are written, to refresh the running total label.
                calculateSubQty();
            }
        }
    }

    /**
     * Joins the ids with commas, so [12, 15, 20] gives "12,15,20" and the query reads id IN
     * (12,15,20), with every row starting at qty 0 from the query itself. An empty list leaves the
     * filter null, so the query reads IN (null), matches no rows, and setVisible shows nothing.
     */
    private void refresh() {
        String FilterItemIDIn = null;
        for (Long item_id : listItemBonus) {
            if (FilterItemIDIn == null || FilterItemIDIn.length() == 0) {
                FilterItemIDIn = String.valueOf(item_id);
            } else {
                FilterItemIDIn = FilterItemIDIn + "," + item_id;
            }
        }
        String query = "SELECT  i.id AS value, i.code AS itemcode, i.name1 AS itemdesc, 0 as qty"
                + " FROM item i WHERE id IN (" + FilterItemIDIn + ")";

        // The same dataset is reused on every showing, so the previous result is closed before the
        // new query is set.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
        qds.open();
        // Marks value as the row identifier column.
        qds.setRowId("value", true);
        // initTable runs after open so that the query's columns exist to be configured.
        initTable();

        // dsv is closed and rebound to the new storage each time, so the table shows the rows of
        // the query just opened.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Only qty is editable. Code and name are read-only, and value is hidden but kept for the id
     * lookups in getMapItem and setQtyItemBonus.
     */
    private void initTable() {
        Column column = qds.getColumn("itemcode");
        column.setCaption(getResourcesUI("col.itemid"));
        column.setWidth(30);
        column.setEditable(false);

        column = qds.getColumn("itemdesc");
        column.setCaption(getResourcesUI("col.itemdesc"));
        column.setWidth(100);
        column.setEditable(false);

        column = qds.getColumn("qty");
        column.setCaption(getResourcesUI("col.qty"));
        column.setWidth(10);
        column.setEditable(true);
        // The editor depends on the locale's decimal separator: a comma selects
        // BCellEditorNumeric, anything else BCellEditor. Both wrap txtQty, so its key and focus
        // listeners apply while a quantity is edited.
        String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
        if (decimalSeparator.equals(",")) {
            column.setItemEditor(new BCellEditorNumeric(txtQty));
        } else {
            column.setItemEditor(new BCellEditor(txtQty));
        }

        column = qds.getColumn("value");
        column.setVisible(0);
    }

    /**
     * Visits every row of dsv through goToRow and keeps item id to qty only for positive
     * quantities. Example: rows (12,1), (15,0), (20,2) give {12=1, 20=2}. Each call builds a new
     * map, so btnOK's two calls return independent maps.
     */
    private Map<Long, BigDecimal> getMapItem() {
        Map<Long, BigDecimal> result = new HashMap<>();
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            BigDecimal qty = BigDecimal.valueOf(dsv.getInt("qty"));
            if (qty.compareTo(BigDecimal.ZERO) > 0) {
                result.put(dsv.getLong("value"), qty);
            }
        }
        return result;
    }

    /**
     * Sums the qty column from the table rather than from dsv. The sum runs only when row 0 holds
     * non-empty text, and otherwise stays 0. Example: quantities 1, 0 and 2 give "3". Each cell is
     * parsed with new BigDecimal, so non-numeric cell text throws NumberFormatException.
     */
    private void calculateSubQty() {
        BigDecimal qty = BigDecimal.ZERO;
        if (tblItem.getValueAt(0, tblItem.getColumnIndex("qty")) != null
                && tblItem.getValueAt(0, tblItem.getColumnIndex("qty")).
                toString().length() > 0) {
            for (int i = 0; i < tblItem.getRowCount(); i++) {
                qty = qty.add(new BigDecimal(tblItem.getValueAt(i, tblItem.getColumnIndex("qty")).toString()));
            }
        }
        lblQty.setText(String.valueOf(qty.intValue()));
    }

    /**
     * Returns true for characters to drop from the quantity editor. Digits, backspace, delete,
     * newline, tab and , . + - % ( ) pass, so txtQtyKeyTyped swallows letters and other symbols.
     */
    private boolean isNotNumeric(char c) {
        boolean b = false;
        if ((c < '0' || c > '9') && c != '\b' && c != '\u007F' && c != '\n'
                && c != '\t' && c != ',' && c != '.' && c != '+' && c != '-'
                && c != '%' && c != ')' && c != '(') {
            b = true;
        }
        return b;
    }

    /**
     * Passes only on an exact match. A shortfall reports how many units are missing: limit 3 and
     * total 1 puts 2 into ex.lessqty. An excess reports the limit. Both numbers come from the
     * labels, so calculateSubQty must have run just before.
     */
    private boolean isQtyPass() {
        int qty = Integer.parseInt(lblQty.getText());
        int maxqty = Integer.parseInt(lblMaxQty.getText());
        if (qty == maxqty) {
            return true;
        } else if (qty < maxqty) {
            new DlgError(String.format(getResourcesUI("ex.lessqty"), (maxqty - qty)));
        } else if (qty > maxqty) {
            new DlgError(String.format(getResourcesUI("ex.moreqty"), maxqty), 16);
        }
        return false;
    }

    /**
     * Digits from either key row, the decimal key and the period start a quantity entry. The typed
     * character is kept in newQty, then focusQty moves to the qty cell, and txtQtyFocusGained puts
     * the character into the editor so the first keystroke is not lost. Other keys are left
     * untouched.
     */
    private void processTableKeyEvent(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_1) || (evt.getKeyCode() == KeyEvent.VK_2)
                || (evt.getKeyCode() == KeyEvent.VK_3) || (evt.getKeyCode() == KeyEvent.VK_4)
                || (evt.getKeyCode() == KeyEvent.VK_5) || (evt.getKeyCode() == KeyEvent.VK_6)
                || (evt.getKeyCode() == KeyEvent.VK_7) || (evt.getKeyCode() == KeyEvent.VK_8)
                || (evt.getKeyCode() == KeyEvent.VK_9) || (evt.getKeyCode() == KeyEvent.VK_0)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD1)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD2)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD3)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD4)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD5)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD6)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD7)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD8)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD9)
                || (evt.getKeyCode() == KeyEvent.VK_NUMPAD0)
                || (evt.getKeyCode() == KeyEvent.VK_DECIMAL)
                || (evt.getKeyCode() == KeyEvent.VK_PERIOD)) {
            newQty = Character.toString(evt.getKeyChar());
            focusQty();
        }
    }

    /**
     * Moves the selection to the qty column of the selected row. When that row's first column is
     * empty text, it steps one row up instead, and row 0 wraps to the last row. Nothing happens
     * when no row is selected, since getSelectedRow then gives -1.
     */
    private void focusQty() {
        int row = tblItem.getSelectedRow();
        String columnName = "qty";
        tblItem.requestFocus();
        if (row >= 0) {
            if (tblItem.getValueAt(row, 0).toString().isEmpty()) {
                if (row == 0) {
                    tblItem.
                            changeSelectionAll(tblItem.getRowCount() - 1, tblItem.getColumnIndex(columnName), false, false);
                    setFocusLastRow(tblItem.getRowCount() - 1);
                    tblItem.setRowSelectionInterval(tblItem.getRowCount() - 1, tblItem.getRowCount() - 1);
                } else {
                    tblItem.
                            changeSelectionAll(tblItem.getSelectedRow() - 1, tblItem.getColumnIndex(columnName), false, false);
                    setFocusLastRow(tblItem.getSelectedRow() - 1);
                    tblItem.setRowSelectionInterval(row - 1, row - 1);
                }
            } else {
                tblItem.
                        changeSelectionAll(tblItem.getSelectedRow(), tblItem.getColumnIndex(columnName), false, false);
                setFocusLastRow(tblItem.getSelectedRow());
                tblItem.setRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Lowers the first entry of result by one, removes it once it reaches zero, and returns its
     * item id, or null when result is empty. Example: {7=2} gives 7 (leaving {7=1}), then 7
     * (leaving {}), then null. HashMap iteration order is unspecified, so the order of items is
     * not fixed.
     */
    private Long getItem() {
        Long itemid = null;
        // The break makes the loop run at most once; it only serves to fetch the first entry.
        for (Iterator<Map.Entry<Long, BigDecimal>> iterator = result.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Long, BigDecimal> entry = iterator.next();
            itemid = entry.getKey();
            BigDecimal qty = entry.getValue();
            // The conditional replace succeeds because qty was just read from this same entry.
            result.replace(itemid, qty, qty.subtract(BigDecimal.ONE));
            if (result.get(itemid).compareTo(BigDecimal.ZERO) <= 0) {
                result.remove(itemid);
            }
            break;
        }
        return itemid;
    }

    /**
     * Handles one step of the chain started by OK. A null id means result is used up, so OK()
     * finishes. A PID item starts a stock download for that item and this terminal's wh.id
     * warehouse, and the chain continues in actionLoadBC through the callback. An item without
     * PIDs recurses at once with the next unit, so {9=2} recurses twice before OK(). The depth is
     * at most the total units, which isQtyPass pins to the limit.
     */
    private void cekIsItemPID(Long itemid) {
        ItemList itemList = ItemList.getInstance();
        if (itemid != null) {
            if (itemList.usePID(itemid)) {
                Long wh_id = Long.valueOf(SystemProperties.getDefault().
                        getSystemProperty("wh.id"));
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", itemid);
                map.put("wh_id", wh_id);
                // Registered before dlData starts the download; it clears the busy cursor set by
                // showLoading and passes the item to actionLoadBC.
                DataUtil.setAction(() -> {
                    hideLoading();
                    actionLoadBC(itemid, itemList.isPIDUnique(itemid));
                });
                DataUtil.setMap(map);
                DataUtil.setSaveSyncAt(false);
                showLoading();
                DataUtil.dlData("STOCK");
            } else {
                cekIsItemPID(getItem());
            }
        } else {
            OK();
        }
    }

    /**
     * Loads the item's stock for the warehouse before the picker opens; a load failure is only
     * printed and the picker still opens. A chosen PID is appended to the item's list and the
     * chain moves to the next unit. With no selection the chain stops here and OK() is not
     * reached. The item's stock is deleted last, after the nested steps have run or been started.
     */
    private void actionLoadBC(Long retval, boolean isPIDUnique) {
        try {
            Long wh_id = Long.valueOf(SystemProperties.getDefault().
                    getSystemProperty("wh.id"));
            Stock.getInstance().LoadID(retval, null, wh_id);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        DlgPIDList dlg = DlgPIDList.getInstance();
        dlg.setItemID(retval);
        dlg.setVisible(true);
        if (dlg.getSelectedObject() != null) {
            // The first PID for an item creates its list and later units append to it, so qty 2
            // ends with two strings.
            if (!mapItemPID.containsKey(retval)) {
                mapItemPID.put(retval, new ArrayList<>());
            }
            List listItemPID = mapItemPID.get(retval);
            listItemPID.add(dlg.getSelectedObject().toString());
            cekIsItemPID(getItem());
        }
        Stock.getInstance().deleteStock(retval);
    }

    /**
     * Meaningful once the OK chain has finished; returns the field itself, which the next OK
     * replaces.
     */
    public Map<Long, List<String>> getMapItemPID() {
        return mapItemPID;
    }

    /**
     * Selects the row and scrolls so its first cell is in view.
     */
    private void setFocusLastRow(int row) {
        tblItem.getSelectionModel().setSelectionInterval(row, row);
        tblItem.
                scrollRectToVisible(new Rectangle(tblItem.getCellRect(row, 0, true)));
    }

    /**
     * Showing needs promoid, maxQty and listItemBonus all set; otherwise an error dialog appears
     * instead. The dialog only appears when the query returned rows. Hiding clears the three
     * inputs, so callers must set them again before each showing of the shared instance.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (promoid != null && maxQty != null && listItemBonus != null) {
                load();
                if (dsv.getRowCount() > 0) {
                    ScreenManager.setCenter(this);
                    // Cancel is hidden, so the ESC binding, which checks its visibility, does
                    // nothing while the dialog is shown.
                    btnCancel.setVisible(false);
                    tblItem.requestFocus();
                    super.setVisible(visible);
                }
            } else {
                new DlgError(getResourcesUI("ex.null"));
            }
        } else {
            promoid = null;
            maxQty = null;
            listItemBonus = null;
            super.setVisible(visible);
        }
    }

    /**
     * This setter and the two below must be called before setVisible(true); hiding resets their
     * fields to null.
     */
    public void setPromoid(Long promoid) {
        this.promoid = promoid;
    }

    public void setMaxQty(BigDecimal maxQty) {
        this.maxQty = maxQty;
    }

    public void setListItemBonus(List<Long> listItemBonus) {
        this.listItemBonus = listItemBonus;
    }

    /**
     * Busy cursor while the stock download runs; hideLoading in the download callback restores it.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Same detail dialog as above, also handing over the logger and the log message.
     */
    public void showMessage(String message, Exception exception, Logger logger,
            String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * Resource keys are resolved against this class.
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

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Designer-built layout. tblItem is bound to dsv, so its rows and columns come from the
     * dataset. txtQty is added to no panel and serves only as the qty cell editor set up in
     * initTable.
     */
    private void initComponents() {

        txtQty = new JTextField();
        pnlSelection = new JPanel();
        pnlTitle = new JPanel();
        jSeparator2 = new JSeparator();
        lblTitle = new BPosLbl();
        lblQty = new BPosLbl();
        lblStrip = new BPosLbl();
        lblMaxQty = new BPosLbl();
        lblPromo = new BPosLbl();
        btnCancel = new BPosBtn();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItem = new BPosTbl();
        btnOK = new BPosBtn();

        // Placeholder text; load sets it to "0".
        txtQty.setText("jTextField1");
        txtQty.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtQtyFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                txtQtyFocusLost(evt);
            }
        });
        txtQty.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtQtyKeyTyped(evt);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                txtQtyKeyPressed(evt);
            }
        });

        // Closing the window from its frame does nothing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        pnlSelection.setBackground(new java.awt.Color(255, 255, 255));

        pnlTitle.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("PILIH BONUS");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14));

        lblQty.setHorizontalAlignment(SwingConstants.RIGHT);
        lblQty.setText("0");
        lblQty.setFont(new java.awt.Font("Dialog", 1, 14));

        lblStrip.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStrip.setText("/");
        lblStrip.setFont(new java.awt.Font("Dialog", 1, 14));

        lblMaxQty.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder; load replaces it with maxQty.
        lblMaxQty.setText("3");
        lblMaxQty.setFont(new java.awt.Font("Dialog", 1, 14));

        lblPromo.setText("BUY X GET Y");
        lblPromo.setFont(new java.awt.Font("Dialog", 1, 14));

        javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
                pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jSeparator2)
                                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                                .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblPromo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblStrip, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblMaxQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        pnlTitleLayout.setVerticalGroup(
                pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblStrip, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMaxQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblPromo, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 16, Short.MAX_VALUE)));
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        // The empty model is replaced once setDataSet binds the table to dsv.
        tblItem.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        tblItem.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblItem.setDataSet(dsv);
        // Rows can be neither deleted nor appended, so the table holds exactly the queried items.
        tblItem.setEnableDeleteAction(false);
        tblItem.setEnabledAppendRow(false);
        tblItem.setFont(new java.awt.Font("Dialog", 1, 16));
        tblItem.setHeaderBackground(new java.awt.Color(192, 0, 15));
        tblItem.setHeaderFont(new java.awt.Font("Dialog", 1, 14));
        tblItem.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        tblItem.setHeightHeader(30);
        tblItem.setRowHeaderVisible(false);
        tblItem.setRowHeight(25);
        tblItem.setSelectionBackground(new java.awt.Color(214, 214, 214));
        tblItem.setSelectionForeground(new java.awt.Color(192, 0, 15));
        tblItem.setShowHorizontalLines(false);
        tblItem.customHeader();
        tblItem.setFillsViewportHeight(true);
        // Digit keys on the table are routed to processTableKeyEvent.
        tblItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblItemKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblItem);
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                .addGap(0, 0, 0))
        );
        btnOK.setBackground(new java.awt.Color(192, 0, 15));
        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK.setFont(new java.awt.Font("Dialog", 1, 14));
        btnOK.setPreferredSize(new java.awt.Dimension(34, 35));
        btnOK.setPressedColor(new java.awt.Color(51, 51, 51));
        btnOK.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnOK.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorClicked(java.awt.Color.white);
        btnOK.setTxtColorStart(java.awt.Color.white);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlSelectionLayout = new javax.swing.GroupLayout(pnlSelection);
        pnlSelection.setLayout(pnlSelectionLayout);
        pnlSelectionLayout.setHorizontalGroup(
                pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlSelectionLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(pnlSelectionLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jPanel4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlTitle, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(20, 20, 20))
        );

        // Gives Cancel and OK the same width.
        pnlSelectionLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{btnCancel, btnOK});

        pnlSelectionLayout.setVerticalGroup(
                pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlSelectionLayout.createSequentialGroup()
                                .addGap(15, 15, 15)
                                .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(13, 13, 13))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 561, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(pnlSelection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 368, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(pnlSelection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void tblItemKeyPressed(KeyEvent evt) {
        processTableKeyEvent(evt);
    }

    /**
     * Order matters: stopping the edit puts the typed qty into the table, the total is recounted,
     * then checked. result and the selected object come from separate getMapItem calls, so getItem
     * consuming result leaves the selected object whole. mapItemPID is replaced so PIDs from an
     * earlier OK do not carry over.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        if (tblItem.isEditing()) {
            tblItem.getCellEditor().stopCellEditing();
        }
        calculateSubQty();
        if (isQtyPass()) {
            result = getMapItem();
            mapItemPID = new HashMap<>();
            setSelectedID(promoid);
            setSelectedObject(getMapItem());
            cekIsItemPID(getItem());
        }
    }

    /**
     * Puts the digit kept by processTableKeyEvent into the editor in place of its text, so "0"
     * becomes "5" after pressing 5. newQty is then emptied so a later focus keeps the typed text.
     */
    private void txtQtyFocusGained(FocusEvent evt) {
        if (newQty != null && !newQty.isEmpty() && newQty.length() > 0) {
            txtQty.requestFocus();
            txtQty.setText(newQty);
            newQty = "";
        }
    }

    /**
     * Keeps the running total current whenever the editor loses focus.
     */
    private void txtQtyFocusLost(FocusEvent evt) {
        calculateSubQty();
    }

    /**
     * Enter selects the last row of the table.
     */
    private void txtQtyKeyPressed(KeyEvent evt) {
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            tblItem.setRowSelectionInterval(tblItem.getRowCount() - 1, tblItem.getRowCount() - 1);
        }
    }

    /**
     * Consuming the event keeps a rejected character out of the editor.
     */
    private void txtQtyKeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    /**
     * Clears the selected ID before the dialog is disposed.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        setSelectedID(null);
        dispose();
    }

    private BPosBtn btnCancel;
    private BPosBtn btnOK;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblMaxQty;
    private BPosLbl lblPromo;
    private BPosLbl lblQty;
    private BPosLbl lblStrip;
    private BPosLbl lblTitle;
    private JPanel pnlSelection;
    private JPanel pnlTitle;
    private BPosTbl tblItem;
    private JTextField txtQty;
}
