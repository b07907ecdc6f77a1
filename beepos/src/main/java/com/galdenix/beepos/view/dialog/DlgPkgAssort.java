/*
 * Singleton Swing dialog where the user picks a package, enters how many packages to sell, and
 * then spreads item quantities over the package's selections before a final Result view. Showing
 * the dialog builds one button per active package. Clicking one asks for the package count, then
 * generateSelection builds a button per selection plus a trailing Result button and clicks the
 * first. Each selection button loads a dataset of that selection's items with a zero qty column,
 * cached in mapDataSet, and the Result button gathers the nonzero rows of the other cached
 * selections. btnOK, or F12, checks that the summed qty equals the shown maximum, then advances to
 * the next selection or, on Result, calls save.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.bl.PkgAssort;
import com.galdenix.beepos.bl.PkgAssortD;
import com.galdenix.beepos.bl.PkgAssortList;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.Selection;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.view.component.BPosBtnDG;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;

public class DlgPkgAssort extends JBDialog {

    /**
     * Created lazily by getInstance and then reused, so fields such as qtyPkg carry over from one
     * showing to the next unless setVisible(false) or resetUI clears them.
     */
    private static DlgPkgAssort singleton;
    /**
     * Sale transaction whose SALEPKGASSORT detail generateItem reads while isLoad is set; it must
     * be supplied through setTrans before a package button is clicked in that mode.
     */
    private SaleTrans trans;

    /**
     * One-slot array holding the package button grid; generatePkgAssort adds each slot to
     * pnlMenu's CardLayout under its index, so the single grid becomes card "0".
     */
    private final Container[] contPkgAssort = new Container[1];
    /**
     * Holds the current row of selection buttons; generateSelection replaces it each time a
     * package is clicked.
     */
    private Container contSelection = new Container();
    private Long branchid = POSBLUtil.getBranchProp();
    /**
     * First digit typed while the table has focus. txtQtyFocusGained copies it into the editor
     * field and empties it again, so typing a number on a row starts the cell edit with that
     * digit.
     */
    private String newQty = "";
    /**
     * Package count from the prompt. createBtnSelection casts it to int, so only whole packages
     * count toward the maximum: 2.5 gives the same maximum as 2. It is not reset between showings,
     * and edit mode reuses the last value.
     */
    private double qtyPkg;
    /**
     * Sentinel id 0 for the trailing Result button, also its key "0" in mapDataSet.
     * btnOKActionPerformed compares against it to choose between advancing and saving; as a
     * primitive long, comparisons with Long values unbox and compare numerically.
     */
    private long idResult = new Long(0);

    /**
     * Item views per selection, keyed by the selection id as a string. generateSelection replaces
     * the map with an empty one, so quantities survive switching between selections of one package
     * but are lost when another package is clicked. Only selections opened since then have an
     * entry.
     */
    private Map<String, DataSet> mapDataSet;
    /**
     * When true, package buttons skip the package-count prompt and setVisible(true) does not
     * rebuild the package list; setVisible(false) sets it back to false.
     */
    private boolean isEdit = false;
    /**
     * When true, generateItem copies quantities for the chosen package and selection from the
     * transaction's SALEPKGASSORT detail into the item view; only setPackage sets it.
     */
    private boolean isLoad = false;
    private boolean isResetDetail = false;
    /**
     * Creates new form DlgPkgAssort
     */

    public DlgPkgAssort() {
        // ScreenManager supplies the owner window; init then builds, resets and centres the
        // dialog.
        super(ScreenManager.getParent(), "Paket Assortment");
        init();
    }

    /**
     * Synchronized so two concurrent first calls cannot each create a dialog; every later call
     * returns the same instance, even after dispose.
     */
    public static synchronized DlgPkgAssort getInstance() {
        if (singleton == null) {
            singleton = new DlgPkgAssort();
        }
        return singleton;
    }

    public void setTrans(SaleTrans trans) {
        this.trans = trans;
    }

    /**
     * Edit mode with loading from the transaction, so opened selections show the quantities
     * already recorded in trans; setTrans must have been called first.
     */
    public void setPackage(Long itemid, BigDecimal qty) {
        isEdit = true;
        isLoad = true;
        isResetDetail = true;
        autoSet(itemid, qty);
    }

    /**
     * Edit mode like addPackage, also setting isResetDetail; isLoad stays false, so item
     * quantities are not copied from the transaction and start at zero.
     */
    public void subsPackage(Long itemid, BigDecimal qty) {
        isEdit = true;
        isResetDetail = true;
        autoSet(itemid, qty);
    }

    /**
     * Sets only isEdit, so the count prompt and the package-list rebuild are skipped and item
     * quantities start from the query's zero.
     */
    public void addPackage(Long itemid, BigDecimal qty) {
        isEdit = true;
        autoSet(itemid, qty);
    }

    private void autoSet(Long itemid,BigDecimal qty){

    }

    /**
     * initComponents must come first because the later steps use btnOK, the root pane and the
     * panels it creates; resetUI then hides the title panel and detaches the table so the dialog
     * opens empty.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();

        resetUI();

        ScreenManager.setCenter(this);
    }

    private void initTextComponents() {
        // Runtime label for btnOK, replacing the designer text; the selection listeners switch it
        // between this label and an OK label depending on whether Result is shown.
        btnOK.setText(CustomColor.getCustomTextColor2("Lanjut", "(F12)"));
    }

    private void initKeyStroke() {
        // Registered in the WHEN_IN_FOCUSED_WINDOW map, so plain F12 clicks btnOK from anywhere in
        // the dialog, not only when the button has focus.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
    }

    /**
     * Prepares a freshly opened item query for display. dno is hidden, itemid and itemdesc are
     * read-only, and qty is the column set editable here. Its editor is built on txtQty, so that
     * field's key filter and focus handlers govern quantity entry.
     */
    private void initTable(DataSet qds){
        BUtil.setEnabledAllColumnDataSet(qds,false);
        Column column = qds.getColumn("dno");
        column.setVisible(0);

        column = qds.getColumn("itemid");
        column.setCaption("Kode");
        column.setWidth(30);
        column.setEditable(false);

        column = qds.getColumn("itemdesc");
        column.setCaption("Item");
        column.setWidth(100);
        column.setEditable(false);

        column = qds.getColumn("qty");
        column.setCaption("Qty");
        column.setWidth(10);
        column.setEditable(true);
        column.setItemEditor(new BCellEditor(txtQty));

    }

    /**
     * Shows one selection's items in tblItem. The view is built on the first visit and reused
     * afterwards, which keeps quantities already entered.
     */
    private void generateItem(Long selectionid){

        // The query lists the selection's items with a qty column fixed at zero, cast to
        // NUMERIC(19,4), so entry always starts from zero for a new view.
        if(!mapDataSet.containsKey(selectionid.toString())){
            QueryDataSet qds = new QueryDataSet();
            DataSetView dsv = new DataSetView();
            StringBuffer where = new StringBuffer();
            StringBuffer sql = new StringBuffer("SELECT dno, s.itemid, i.itemdesc, CAST(0 AS NUMERIC(19,4)) as qty FROM selectiond s JOIN item i ON i.itemid = s.itemid");

            // Keeps only rows whose selection_id equals the requested id; for the Result button
            // that id is idResult, 0.
            JBSQL.ANDFilter(where, JBSQL.filterStandar("selection_id", selectionid.toString()));
            JBSQL.setWHERE(sql, where);

            if (qds.isOpen()) {
                qds.close();
            }
            qds.setMetaDataUpdate(MetaDataUpdate.NONE);
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
            qds.open();

            qds.setRowId("dno",true);

            initTable(qds);

            if (dsv.isOpen()) {
                dsv.close();
            }
            // The view shares the query's storage, so table edits land in the same rows that
            // generateResult later reads through the cached entry.
            dsv.setStorageDataSet(qds.getStorageDataSet());
            dsv.open();

            mapDataSet.put(selectionid.toString(),dsv);
        }

        DataSet dsMap = mapDataSet.get(selectionid.toString());

        // This runs on every visit while isLoad is set, so the cached view's quantities are
        // overwritten with the transaction's values each time the selection is opened.
        if(isLoad){
            DataSet dsPkgAssort = trans.getDataSetDetail(SaleTrans.SALEPKGASSORT);

            DataRow lookupRow = new DataRow(dsPkgAssort, new String[]{"pkgassort_id", "selection_id"});
            // The package id comes from the selected package button's action command, so a package
            // must already be selected when this runs.
            lookupRow.setLong("pkgassort_id",Long.valueOf(btnGroupMenu.getSelection().getActionCommand()));
            lookupRow.setLong("selection_id",selectionid);

            // The first locate positions on a matching detail row. The loop then repeats the
            // lookup with Locate.NEXT and copies each further match until none is found. Detail rows
            // whose item is not in this selection are skipped.
            if (dsPkgAssort.locate(lookupRow, Locate.FIRST)) {
                DataRow dr = new DataRow(dsMap,"itemid");

                dr.setString("itemid",dsPkgAssort.getString("itemid"));
                if (dsMap.locate(dr, Locate.FIRST)){
                    dsMap.setBigDecimal("qty", dsPkgAssort.getBigDecimal("qty"));
                }
                while (dsPkgAssort.locate(lookupRow, Locate.NEXT)) {
                    dr.setString("itemid",dsPkgAssort.getString("itemid"));
                    if (dsMap.locate(dr, Locate.FIRST)){
                        dsMap.setBigDecimal("qty", dsPkgAssort.getBigDecimal("qty"));
                    }
                }

            }

        }


        // Swapping the table's dataset is what shows the chosen selection; the previous
        // selection's view stays in the cache with its edits.
        tblItem.setDataSet(dsMap);
    }

    private List<Long> getListPkgAssort(){
        return getListPkgAssort(null);
    }

    /**
     * Returns the ids of active packages in the order of PkgAssortList's dataset, either all of
     * them or only the rows whose itemid matches.
     */
    private List<Long> getListPkgAssort(String itemid){
        try {
            // A failed load is only printed; the method then reads whatever the list's dataset
            // currently holds.
            PkgAssortList.getInstance().Load("active = true");
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        List<Long> list = new ArrayList<>();
        DataSet ds = PkgAssortList.getInstance().getDataSet();

        // With an itemid, locate FIRST followed by repeated NEXT visits just the matching rows;
        // without one, the else branch visits every row by index.
        if( itemid != null){
            DataRow lookupRow = new DataRow(ds, "itemid");
            lookupRow.setString("itemid", itemid);

            if (ds.locate(lookupRow, Locate.FIRST)) {
                Long id = ds.getLong("id");
                if (validateBranch(id)) {
                    list.add(id);
                }

                while (ds.locate(lookupRow, Locate.NEXT)) {
                    id = ds.getLong("id");
                    if (validateBranch(id)) {
                        list.add(id);
                    }
                }
            }
        }else{
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                Long id = ds.getLong("id");
                if (validateBranch(id)) {
                    list.add(id);
                }
            }
        }

        return list;
    }

    /**
     * Rebuilds the package menu: old buttons leave pnlMenu and a new grid is added as the only
     * card. The grid asks for 8 rows by 1 column, but GridLayout with a nonzero row count adds
     * columns as needed, so 9 packages give 2 columns.
     */
    private void generatePkgAssort(List<Long> listPkgAssort) {
        pnlMenu.removeAll();

        BPosBtnDG[] btnMenu = new BPosBtnDG[listPkgAssort.size()];

        contPkgAssort[0] = createBtnAssort(listPkgAssort, btnMenu, 8, 1);

        for (int i = 0; i < contPkgAssort.length; i++) {
            pnlMenu.add(String.valueOf(i), contPkgAssort[i]);
        }
    }

    private boolean validateBranch(Long id){
        return true;
    }

    /**
     * Creates one button per package id and adds each to btnGroupMenu in list order. setKeyStroke
     * relies on that order, which is why the n-th button's label shows CTRL+F n.
     */
    private Container createBtnAssort(List<Long> listPkg, BPosBtnDG[] btn, int rows, int columns) {
        JPanel p = new JPanel(new GridLayout(rows, columns, 4, 4));
        p.setBackground(Color.WHITE);

        for (int y = 0; y < listPkg.size(); y++) {
            final Long pkgassortid = listPkg.get(y);
            String itemdesc = PkgAssort.getInstance().getName(pkgassortid);
            JPanel p2 = new JPanel(new BorderLayout());

            btn[y] = new BPosBtnDG();
            // The action command carries the package id; generateItem, createBtnSelection and
            // btnOKActionPerformed read it back through btnGroupMenu.getSelection().
            btn[y].setActionCommand(String.valueOf(pkgassortid));
            btn[y].setText(CustomColor.getCustomTextColor(itemdesc, "(CTRL+F" + (y + 1) + ")"));
            btn[y].setHorizontalAlignment(SwingConstants.LEFT);

            btn[y].setPressedColor(new Color(51, 51, 51));
            btn[y].setRoundBorderColor(new Color(178, 178, 178));
            btn[y].setRollOverColor(new Color(102, 102, 102));
            btn[y].setRoundedCorner(true);

            btn[y].setTxtColorClicked(Color.white);
            btn[y].setTxtColorStart(Color.black);

            // Outside edit mode the count prompt comes first. Cancelling it (null input) returns
            // before anything changes, leaving the current package and selections as they were.
            // The text must parse as a double.
            btn[y].addActionListener(e -> {
                if(!isEdit){
                    DlgInput dlg = new DlgInput("Masukkan qty paket", true);
                    if (dlg.getInput() == null){
                        return;
                    }else{
                        qtyPkg = Double.parseDouble(dlg.getInput());
                    }
                }

                if(!pnlTitle.isVisible()){pnlTitle.setVisible(true);}

                BPosBtnDG c = (BPosBtnDG) e.getSource();
                // The package must be selected before generateSelection, because
                // createBtnSelection and generateItem read the selected package id.
                btnGroupMenu.setSelected(c.getModel(), true);
                generateSelection(pkgassortid);
            });

            btn[y].addChangeListener(e -> {
            });

            btn[y].setSelected(false);

            btn[y].setPreferredSize(new Dimension(186, 44));

            btnGroupMenu.add(btn[y]);

            p2.setPreferredSize(new Dimension(196, 54));
            p2.setBackground(Color.WHITE);
            p2.add(btn[y]);

            p.add(p2);
        }

        return p;
    }

    /**
     * Collects the package's selection ids from PkgAssortD in dataset order, then rebuilds the
     * selection row from scratch with a new button group, an empty cache and a cleared panel.
     */
    private void generateSelection(Long pkgassortid){
        List<Long> listSelection = new ArrayList<>();
        DataSet ds = PkgAssortD.getInstance().getDataSet();

        btnGroupSelection = new ButtonGroup();
        mapDataSet = new HashMap<>();
        pnlListSelection.removeAll();

        DataRow lookuprow = new DataRow(ds, new String[]{"pkgassort_id"});
        lookuprow.setLong("pkgassort_id", pkgassortid);

        if (ds.locate(lookuprow, Locate.FIRST)) {
            listSelection.add(ds.getLong("selection_id"));

            while (ds.locate(lookuprow, Locate.NEXT)) {
                listSelection.add(ds.getLong("selection_id"));
            }
        }

        // One extra slot holds the Result button, so the array has at least one element even when
        // the package has no selections.
        BPosBtnDG[] btnSelection = new BPosBtnDG[listSelection.size()+1];

        contSelection = createBtnSelection(listSelection, btnSelection, 1, listSelection.size()+1);
        pnlListSelection.add(contSelection);

        // Clicking the first button loads its items and sets the labels. For a package without
        // selections that first button is Result, so the dialog goes straight to the summary.
        btnSelection[0].doClick();
    }

    /**
     * Lays the buttons out in one row, with a column for each selection plus Result. Each button's
     * quantity and name are fetched once here and captured by its listener, so the listener uses
     * the values read when the row was built.
     */
    private Container createBtnSelection(List<Long> listSelection, BPosBtnDG[] btn, int rows, int columns) {
        JPanel p = new JPanel(new GridLayout(rows, columns, 0, 0));
        p.setBackground(Color.WHITE);

        for (int y = 0; y < listSelection.size()+1; y++) {
            final Long selectionid;
            final BigDecimal qty;
            final String selectionName;

            // The index equal to the list size is the trailing Result button: id idResult, the
            // package-wide quantity from the one-argument getQty, and the fixed name "Result".
            if(y != listSelection.size()){
                selectionid = listSelection.get(y);
                qty = PkgAssortD.getInstance().getQty(Long.valueOf(btnGroupMenu.getSelection().getActionCommand()), selectionid);
                selectionName = Selection.getInstance().getNameById(selectionid);
            }else{
                selectionid = idResult;
                qty = PkgAssortD.getInstance().getQty(Long.valueOf(btnGroupMenu.getSelection().getActionCommand()));
                selectionName = "Result";
            }

            JPanel p2 = new JPanel(new BorderLayout());

            btn[y] = new BPosBtnDG();
            btn[y].setActionCommand(selectionid.toString());
            btn[y].setText(CustomColor.getCustomTextColor(selectionName, ""));
            btn[y].setHorizontalAlignment(SwingConstants.CENTER);

            btn[y].setDefaultColor(new Color(190, 190, 190));
            btn[y].setPressedColor(new Color(51, 51, 51));
            btn[y].setSelectedColor(Color.white);
            btn[y].setRollOverColor(new Color(192, 0, 15));

            btn[y].setTxtColorClicked(Color.white);
            btn[y].setTxtColorSelected(Color.black);
            btn[y].setTxtColorStart(Color.black);

            // generateItem must run before generateResult so that the Result entry exists in
            // mapDataSet; calculateSubQty runs last so lblQty reflects the table now shown.
            btn[y].addActionListener(e -> {

                BPosBtnDG c = (BPosBtnDG) e.getSource();

                btnGroupSelection.setSelected(c.getModel(), true);

                generateItem(selectionid);

                if(selectionid != idResult){
                    lblTitle.setText("PILIH "+selectionName.toUpperCase());
                    // The maximum is the selection quantity times the package count, both
                    // truncated to int: a selection qty of 2 with 3 packages shows 6.
                    lblMaxQty.setText(String.valueOf(qty.intValue() * (int)qtyPkg));

                    btnOK.setText(CustomColor.getCustomTextColor2("Lanjut","(F12)"));

                    tblItem.setEditable(true);
                    // Selects the first row and scrolls to it, ready for entry.
                    setFocusLastRow(0);
                }else{
                    lblTitle.setText("");
                    lblMaxQty.setText(String.valueOf(qty.intValue() * (int)qtyPkg));

                    btnOK.setText(CustomColor.getCustomTextColor2("OK","(F12)"));

                    // The Result table is rebuilt from the other selections and then made
                    // read-only.
                    generateResult(selectionid);
                    tblItem.setEditable(false);
                }

                calculateSubQty();


            });


            btn[y].addChangeListener(e -> {
            });

            btn[y].setSelected(false);

            btn[y].setPreferredSize(new Dimension(186, 34));

            btnGroupSelection.add(btn[y]);

            p2.setPreferredSize(new Dimension(196, 44));
            p2.setBackground(Color.WHITE);
            p2.add(btn[y]);

            p.add(p2);
        }

        return p;
    }

    /**
     * Refills the Result view, the cached entry for idResult, with one row for each nonzero qty in
     * the other cached selections. The entry must already exist, which the Result listener ensures
     * by calling generateItem first.
     */
    private void generateResult(Long selectionid){
        DataSet dsResult = mapDataSet.get(selectionid.toString());
        DataRow dr = new DataRow(dsResult);

        // Old result rows are removed first, so repeated visits to Result do not pile up copies.
        if(!dsResult.isEmpty()){
            dsResult.deleteAllRows();
        }

        // HashMap order is unspecified, so rows from different selections may appear in any order.
        // An item chosen in two selections yields two rows, and selections not opened since the
        // package was chosen contribute nothing.
        for (Map.Entry<String, DataSet> entry : mapDataSet.entrySet()) {
            DataSet dsTmp = entry.getValue();

            if(dsResult != dsTmp){
                for (int i = 0; i < dsTmp.getRowCount(); i++) {
                    dsTmp.goToRow(i);

                    BigDecimal qty = dsTmp.getBigDecimal("qty");
                    // compareTo is used instead of equals because the column has scale 4, and
                    // equals would treat 0.0000 as different from BigDecimal.ZERO.
                    if(qty.compareTo(BigDecimal.ZERO)!= 0){
                        String itemid = dsTmp.getString("itemid");
                        String itemdesc = dsTmp.getString("itemdesc");

                        dr.setString("itemid", itemid);
                        dr.setString("itemdesc", itemdesc);
                        dr.setBigDecimal("qty", qty);
                        dsResult.addRow(dr);
                    }
                }
            }
        }
    }

    /**
     * Table key handler. Digits, numpad digits and the decimal point start quantity entry. Any
     * other key is checked for Ctrl+F1 to Ctrl+F12, which picks the package at that position.
     */
    private void processTableKeyEvent(KeyEvent evt) {
        if (evt.getKeyCode() != KeyEvent.VK_1 && evt.getKeyCode() != KeyEvent.VK_2 && evt.getKeyCode() != KeyEvent.VK_3 && evt.getKeyCode() != KeyEvent.VK_4 && evt.getKeyCode() != KeyEvent.VK_5 && evt.getKeyCode() != KeyEvent.VK_6 && evt.getKeyCode() != KeyEvent.VK_7 && evt.getKeyCode() != KeyEvent.VK_8 && evt.getKeyCode() != KeyEvent.VK_9 && evt.getKeyCode() != KeyEvent.VK_0 && evt.getKeyCode() != KeyEvent.VK_NUMPAD1 && evt.getKeyCode() != KeyEvent.VK_NUMPAD2 && evt.getKeyCode() != KeyEvent.VK_NUMPAD3 && evt.getKeyCode() != KeyEvent.VK_NUMPAD4 && evt.getKeyCode() != KeyEvent.VK_NUMPAD5 && evt.getKeyCode() != KeyEvent.VK_NUMPAD6 && evt.getKeyCode() != KeyEvent.VK_NUMPAD7 && evt.getKeyCode() != KeyEvent.VK_NUMPAD8 && evt.getKeyCode() != KeyEvent.VK_NUMPAD9 && evt.getKeyCode() != KeyEvent.VK_NUMPAD0 && evt.getKeyCode() != KeyEvent.VK_PERIOD  && evt.getKeyCode() != KeyEvent.VK_DECIMAL) {
            if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F1) {
                setKeyStroke(1);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F2) {
                setKeyStroke(2);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F3) {
                setKeyStroke(3);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F4) {
                setKeyStroke(4);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F5) {
                setKeyStroke(5);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F6) {
                setKeyStroke(6);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F7) {
                setKeyStroke(7);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F8) {
                setKeyStroke(8);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F9) {
                setKeyStroke(9);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F10) {
                setKeyStroke(10);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F11) {
                setKeyStroke(11);
            } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F12) {
                setKeyStroke(12);
            }
        } else {
            // The typed character is stored in newQty and focusQty moves to the qty cell;
            // txtQtyFocusGained then places the character in the editor.
            newQty = (Character.toString(evt.getKeyChar()));
            focusQty();
        }
    }

    /**
     * Clicks the key-th button of btnGroupMenu, counting from 1 in insertion order, which matches
     * the CTRL+F numbers on the labels. A key larger than the button count clicks nothing.
     */
    public void setKeyStroke(int key) {
        Enumeration elements = btnGroupMenu.getElements();
        int i = 1;
        AbstractButton button;

        while (elements.hasMoreElements()) {
            button = (AbstractButton) elements.nextElement();
            if (i == key) {
                button.doClick();
                break;
            }
            i++;
        }
    }


    private void setKeyStroke_V2(int key) {
        Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                Enumeration elements = btnGroupMenu.getElements();
                int i = 1;
                AbstractButton button;

                while (elements.hasMoreElements()) {
                    button = (AbstractButton) elements.nextElement();
                    if (i == key) {
                        button.setSelected(true);
                        break;
                    }
                    i++;
                }

            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        switch (key) {
            case 1:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK), "CTRL-F1");
                actionMap.put("CTRL-F1", action);
                break;
            case 2:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "CTRL-F2");
                actionMap.put("CTRL-F2", action);
                break;
            case 3:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_MASK), "CTRL-F3");
                actionMap.put("CTRL-F3", action);
                break;
            case 4:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "CTRL-F4");
                actionMap.put("CTRL-F4", action);
                break;
            case 5:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL-F5");
                actionMap.put("CTRL-F5", action);
                break;
            case 6:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK), "CTRL-F6");
                actionMap.put("CTRL-F6", action);
                break;
            case 7:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.CTRL_MASK), "CTRL-F7");
                actionMap.put("CTRL-F7", action);
                break;
            case 8:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.CTRL_MASK), "CTRL-F8");
                actionMap.put("CTRL-F8", action);
                break;
            case 9:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_MASK), "CTRL-F9");
                actionMap.put("CTRL-F9", action);
                break;
            case 10:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.CTRL_MASK), "CTRL-F10");
                actionMap.put("CTRL-F10", action);
                break;
            case 11:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_MASK), "CTRL-F11");
                actionMap.put("CTRL-F11", action);
                break;
            case 12:
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.CTRL_MASK), "CTRL-F12");
                actionMap.put("CTRL-F12", action);
                break;
        }
    }

    // Returns true when the character is not allowed in the quantity field.
    private boolean isNotNumeric(char c) {
        boolean b = false;
        if ((c < '0' || c > '9') && c != '\b' && c != KeyEvent.VK_DELETE && c != '\n' && c != '\t' && c != ',' && c != '.' && c != '+' && c != '-' && c != '%' && c != ')' && c != '(') {
            b = true;
        }
        return b;
    }

    /**
     * Returns focus to the table and re-selects a row at the qty column. This is normally the
     * selected row; when its first column holds an empty string it steps back one row, going from
     * row 0 to the last row. With no row selected only the focus request happens.
     */
    private void focusQty() {
        int row = tblItem.getSelectedRow();
        String columnName = "qty";

        tblItem.requestFocus();

        if (row >= 0) {
            if (tblItem.getValueAt(row, 0).toString().isEmpty()) {

                if (row == 0) {
                    tblItem.changeSelectionAll(tblItem.getRowCount() - 1, tblItem.getColumnIndex(columnName), false, false);
                    setFocusLastRow(tblItem.getRowCount() - 1);
                    tblItem.setRowSelectionInterval(tblItem.getRowCount() - 1, tblItem.getRowCount() - 1);
                } else {
                    tblItem.changeSelectionAll(tblItem.getSelectedRow() - 1, tblItem.getColumnIndex(columnName), false, false);
                    setFocusLastRow(tblItem.getSelectedRow()-1);
                    tblItem.setRowSelectionInterval(row - 1, row - 1);
                }
            } else {
                tblItem.changeSelectionAll(tblItem.getSelectedRow(), tblItem.getColumnIndex(columnName), false, false);
                setFocusLastRow(tblItem.getSelectedRow());
                tblItem.setRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Selects exactly one row and scrolls the table so that row's first cell is visible.
     */
    private void setFocusLastRow(int row) {
        tblItem.getSelectionModel().setSelectionInterval(row, row);
        tblItem.scrollRectToVisible(new Rectangle(tblItem.getCellRect(row, 0, true)));
    }

    /**
     * Sums the qty column of the table now shown and writes the integer part to lblQty: rows of
     * 1.5 and 2 give 3.5, shown as 3. When row 0's qty is null or blank the sum stays zero.
     */
    private void calculateSubQty(){
        BigDecimal qty = BigDecimal.ZERO;

        if(tblItem.getValueAt(0, tblItem.getColumnIndex("qty")) != null &&
                tblItem.getValueAt(0, tblItem.getColumnIndex("qty")).toString().length()>0){


            for (int i = 0; i < tblItem.getRowCount(); i++) {
                qty = qty.add(new BigDecimal(tblItem.getValueAt(i, tblItem.getColumnIndex("qty")).toString()));
            }
        }

        lblQty.setText(String.valueOf(qty.intValue()));
    }

    /**
     * Compares the two label texts as strings, so it passes only when the truncated sum and the
     * truncated maximum match exactly, such as "6" and "6". On a mismatch a DlgError is created
     * with the message and false is returned.
     */
    private boolean isQtyPass(){
         boolean result = Objects.equals(lblQty.getText(), lblMaxQty.getText());

         if(!result){
             new DlgError("Qty tidak sesuai!!");
         }

        return result;
    }

    /**
     * Clicks the button that follows the selected one in btnGroupSelection's order. It is only
     * called while a non-Result selection is selected, and Result was added last, so a following
     * button exists.
     */
    private void nextButton(){
        Enumeration elements = btnGroupSelection.getElements();

        while (elements.hasMoreElements()) {
            AbstractButton button = (AbstractButton) elements.nextElement();

            if(button.isSelected()){
                button = (AbstractButton) elements.nextElement();
                button.doClick();
                break;
            }
        }

    }

    private void save(){

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btnGroupMenu = new javax.swing.ButtonGroup();
        btnGroupSelection = new javax.swing.ButtonGroup();
        txtQty = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        pnlMenu = new javax.swing.JPanel();
        pnlSelection = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        pnlListSelection = new javax.swing.JPanel();
        pnlTitle = new javax.swing.JPanel();
        jSeparator2 = new javax.swing.JSeparator();
        lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
        lblQty = new com.galdenix.beepos.view.component.BPosLbl();
        lblStrip = new com.galdenix.beepos.view.component.BPosLbl();
        lblMaxQty = new com.galdenix.beepos.view.component.BPosLbl();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblItem = new com.galdenix.beepos.view.component.BPosTbl();
        btnOK = new com.galdenix.beepos.view.component.BPosBtn();

        // txtQty is the editor behind the qty column (see initTable); these handlers do the
        // typed-ahead first digit, the character filter and the subtotal refresh.
        txtQty.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtQtyFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtQtyFocusLost(evt);
            }
        });
        txtQty.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQtyKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQtyKeyPressed(evt);
            }
        });

        // Closing the window goes through dispose, which resets the UI, while the singleton
        // reference keeps the instance for the next getInstance call.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        pnlMenu.setBackground(new java.awt.Color(255, 255, 255));
        // CardLayout; generatePkgAssort adds the package grid here as card "0".
        pnlMenu.setLayout(new java.awt.CardLayout());

        pnlSelection.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));
        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 13, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 11, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        pnlListSelection.setBackground(new java.awt.Color(204, 204, 204));
        // Receives the selection button row from generateSelection; resetUI removes it again.
        pnlListSelection.setLayout(new java.awt.CardLayout());

        pnlTitle.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        // Designer placeholder text; the selection listeners replace lblTitle and lblMaxQty before
        // isQtyPass reads them.
        lblTitle.setText("PILIH MAKANAN");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblQty.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblQty.setText("0");
        lblQty.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblStrip.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblStrip.setText("/");
        lblStrip.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblMaxQty.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblMaxQty.setText("3");
        lblMaxQty.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator2)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblStrip, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblMaxQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))))
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblStrip, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblMaxQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblQty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        // Empty placeholder model; the shown content comes from setDataSet in generateItem and
        // resetUI.
        tblItem.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]{},
            new String []{}
        ));
        tblItem.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblItem.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        tblItem.setHeaderBackground(new java.awt.Color(192, 0, 15));
        tblItem.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        tblItem.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        tblItem.setHeightHeader(30);
        tblItem.setRowHeaderVisible(false);
        tblItem.setRowHeight(25);
        tblItem.setSelectionBackground(new java.awt.Color(214, 214, 214));
        tblItem.setSelectionForeground(new java.awt.Color(192, 0, 15));
        tblItem.setShowHorizontalLines(false);
        tblItem.customHeader();
        tblItem.setFillsViewportHeight(true);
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
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        btnOK.setBackground(new java.awt.Color(192, 0, 15));
        btnOK.setText("LANJUT (F12)");
        btnOK.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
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
            .addGroup(pnlSelectionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlSelectionLayout.createSequentialGroup()
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pnlTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlSelectionLayout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
                    .addComponent(pnlListSelection, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        pnlSelectionLayout.setVerticalGroup(
            pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSelectionLayout.createSequentialGroup()
                .addComponent(pnlListSelection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlSelectionLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlMenu, javax.swing.GroupLayout.PREFERRED_SIZE, 240, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlSelection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlMenu, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(pnlSelection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tblItemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblItemKeyPressed
        processTableKeyEvent(evt);
    }//GEN-LAST:event_tblItemKeyPressed

    /**
     * Acts only when a digit is pending from the table: it fills txtQty with that digit and
     * empties newQty so a later focus does not repeat it.
     */
    private void txtQtyFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusGained
        if (!newQty.isEmpty() && newQty.length() > 0) {
            txtQty.requestFocus();
            txtQty.setText(newQty);
            newQty = "";
        }
    }//GEN-LAST:event_txtQtyFocusGained

    private void txtQtyKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyTyped
        char c = evt.getKeyChar();
        // isNotNumeric returns true for rejected characters. Digits, backspace, delete (127),
        // newline, tab, comma, period, plus, minus, percent and parentheses pass through.
        if (isNotNumeric(c)) {
            evt.consume();
        }
    }//GEN-LAST:event_txtQtyKeyTyped

    private void txtQtyKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyPressed
        // Enter in the quantity editor makes the table's last row the selected row, whichever row
        // was being edited.
        if (evt.getKeyChar() == '\n') {
            tblItem.setRowSelectionInterval(tblItem.getRowCount() - 1, tblItem.getRowCount() - 1);
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {

        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
        }
    }//GEN-LAST:event_txtQtyKeyPressed

    /**
     * Leaving the editor refreshes lblQty, so the running total follows each entry.
     */
    private void txtQtyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusLost
        calculateSubQty();
    }//GEN-LAST:event_txtQtyFocusLost

    /**
     * A package must be selected. Any open cell edit is stopped first so the value being typed
     * counts in the sum. A passing check then advances to the next selection, or on Result calls
     * save.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        if(btnGroupMenu.getSelection() != null){
            if (tblItem.isEditing()) {
                tblItem.getCellEditor().stopCellEditing();
            }
            calculateSubQty();
            if (isQtyPass()){
                if (Long.valueOf(btnGroupSelection.getSelection().getActionCommand()) != idResult){
                    nextButton();
                }else{
                    save();
                }
            }
        }else{
            new DlgError("Pilih paket!!");
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Showing rebuilds the package buttons from the active list unless in edit mode, then focuses
     * the table. Hiding sets the three mode flags back to false and resets the UI before the
     * window goes away, so the next setPackage, subsPackage or addPackage call sets them again.
     */
    @Override
    public void setVisible(boolean visible) {
        if(visible){
            if(!isEdit){
                generatePkgAssort(getListPkgAssort());
            }
            tblItem.requestFocus();
        }else{
            isEdit = false;
            isLoad = false;
            isResetDetail = false;

            resetUI();
        }
        super.setVisible(visible);
    }

    /**
     * Resets the UI before the window is released, so the reused singleton does not show the
     * previous selection row or table data.
     */
    @Override
    public void dispose() {
        resetUI();
        super.dispose();
    }

    /**
     * Replaces both button groups with empty ones, so buttons built earlier no longer belong to a
     * group. It also empties the selection row, hides the title panel and detaches the table's
     * dataset. mapDataSet and qtyPkg keep their values.
     */
    private void resetUI(){
        btnGroupMenu = new ButtonGroup();
        btnGroupSelection = new ButtonGroup();
        pnlListSelection.removeAll();
        pnlTitle.setVisible(false);
        tblItem.setDataSet(null);
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup btnGroupMenu;
    /**
     * Replaced by generateSelection and resetUI; nextButton and btnOKActionPerformed read its
     * current selection.
     */
    private javax.swing.ButtonGroup btnGroupSelection;
    private com.galdenix.beepos.view.component.BPosBtn btnOK;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    /**
     * Allowed total for the open selection or for Result, compared as text with lblQty in
     * isQtyPass.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblMaxQty;
    /**
     * Running sum of the shown qty column, written by calculateSubQty.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblQty;
    private com.galdenix.beepos.view.component.BPosLbl lblStrip;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle;
    private javax.swing.JPanel pnlListSelection;
    private javax.swing.JPanel pnlMenu;
    private javax.swing.JPanel pnlSelection;
    private javax.swing.JPanel pnlTitle;
    private com.galdenix.beepos.view.component.BPosTbl tblItem;
    /**
     * Not placed in any panel layout; it serves only as the qty cell editor.
     */
    private javax.swing.JTextField txtQty;
    // End of variables declaration//GEN-END:variables
}
