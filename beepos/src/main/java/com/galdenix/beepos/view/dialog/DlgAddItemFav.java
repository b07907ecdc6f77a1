/*
 * A singleton dialog for viewing and rearranging the current branch's favourite items, each placed
 * in a page and number slot. Opening it reloads the non-void favourites for the configured branch
 * into a query dataset, which a view and the table share. Items are added by choosing them in a
 * hint picker on the search field or by typing a code and pressing Enter, and each new item takes
 * the next free slot. Ctrl+Del removes a row and records its item_id for deletion. On save, the
 * dialog checks that no slot is used twice and copies deletions, moved slots and new rows into the
 * ItemFavorit dataset, where saveChanges persists them.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQueryItemfavorit;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.ItemFavorit;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.intellihint.IntelliHintAcceptLong;
import com.galdenix.beepos.view.intellihint.PickerIntelliHintsLong;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.bl.SyncStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements IntelliHintAcceptLong so the picker built in initHintComponent can call back into
 * filter, to choose which items to offer, and into accept, to hand over the chosen id.
 */
public class DlgAddItemFav extends JBDialogLong implements IntelliHintAcceptLong, ResourceGetter, AppView {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgAddItemFav.class);
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Holds the favourites loaded by Load; the view and the table read the same storage, but
     * nothing here saves this dataset itself.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * The view bound to tblItem in initComponents; all adds, deletes and lookups in this class go
     * through it.
     */
    private final DataSetView dsv = new DataSetView();
    private PickerIntelliHintsLong hints;
    private static DlgAddItemFav singleton;
    /**
     * item_ids added since the dialog was last opened; setVisible(true) and UpdateItemFavorit
     * clear it.
     */
    private final List<Long> list = new ArrayList<Long>();
    /**
     * item_ids removed with Ctrl+Del since opening; UpdateItemFavorit deletes the matching stored
     * favourites for this branch.
     */
    private final List<Long> listDel = new ArrayList<Long>();
    private final List<Long> listDelID = new ArrayList<Long>();
    /**
     * The slot given to the next added item, worked out in addToTable from the view's last row;
     * UpdatePageNum resets both to 0.
     */
    private Short page = 0, number = 0;
    /**
     * When false, the next focus loss from txtItem pulls focus back to it; txtItemFocusLost sets
     * it back to true, so each false covers a single focus loss.
     */
    private boolean allowLostFocus = true;
    /**
     * Read for branch.id, which scopes the query in Load and every lookup and new row in
     * UpdateItemFavorit.
     */
    private SystemProperties props = SystemProperties.getDefault();
    private static final SyncStatus syncStatus = new SyncStatus();

    /**
     * Synchronized, so concurrent first calls share one instance; the constructor stays public, so
     * other instances can still be created directly.
     */
    public static synchronized DlgAddItemFav getInstance() {
        if (singleton == null) {
            singleton = new DlgAddItemFav();
        }
        return singleton;
    }

    public DlgAddItemFav() {
        super(ScreenManager.getParent(), "Atur Item Favorit");
        init();
    }

    /**
     * Order matters: jcboNumber must exist before initTable gives it to the favnumber column as an
     * editor, and initTable first runs from Load when the dialog is shown.
     */
    private void init() {
        initComponents();
        // Typed as Short so the values it edits match the short favnumber column; the generated
        // cboNumber holds strings and is separate.
        jcboNumber = new JComboBox<Short>();
        jcboNumber.setModel(new DefaultComboBoxModel<Short>(new Short[]{
            (short) 1,
            (short) 2,
            (short) 3,
            (short) 4,
            (short) 5,
            (short) 6,
            (short) 7,
            (short) 8,
            (short) 9}));
        initHintComponent();
        initComponentText();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    //****************************************************************************//
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblItem.setText(CustomColor.getCustomTextColor("Cari Item", "(F1)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE", "(F12)"));
        tblItem.setEnableDeleteAction(false);
        tblItem.setEnabledAppendRow(false);
    }

    /**
     * Builds the picker once, after making ItemList load the items it shows. The picker matches on
     * id, code and name1 and passes this dialog as the target of its filter and accept callbacks.
     */
    private void initHintComponent() {
        if (null == hints) {
            ItemList.getInstance().LoadItemShowing();
            hints = new PickerIntelliHintsLong(txtItem, ItemList.getInstance().getDataSet(),
                    "id", "code", "name1", "code", null, this);
        }
    }

    /**
     * The bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so F1, F12 and Esc work
     * whichever child has focus. Esc disposes without saving, so unsaved changes are lost.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtItem.requestFocus();
                txtItem.requestFocusInWindow();
                if (txtItem.getText() != null && txtItem.getText().length() > 0) {
                    txtItem.selectAll();
                }
            }
        };

        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the button rather than calling UpdateItemFavorit, so F12 and a
                // click take the same path.
                btnSave.doClick();
            }
        };

        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        actionMap.put("ESCAPE", actEsc);
    }
    //****************************************************************************//

    @Override
    public void setVisible(boolean visible) {
        // Each showing starts fresh: it reloads from the database, resets the slot counters,
        // empties the search field and clears the add and delete lists. Changes from an earlier
        // unsaved session are therefore dropped.
        if (visible) {
            ScreenManager.setCenter(DlgAddItemFav.this);
            Load();
            UpdatePageNum();
            txtItem.setText(null);
            list.clear();
            listDel.clear();
            listDelID.clear();
        }

        super.setVisible(visible);
    }

    /**
     * Puts both slot counters back to 0; Load calls it, and setVisible calls it again right after
     * Load.
     */
    private void UpdatePageNum() {
        try {
            page = 0;
            number = 0;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Has to run after qds.open, since the columns exist only once the query has run. Only favpage
     * and favnumber stay editable, and favnumber is edited with the 1 to 9 combo box. id,
     * updated_at and item_id are hidden but kept, because the Ctrl+Del handler and the save
     * lookups read item_id.
     */
    private void initTable() {
        Column col = qds.getColumn("item_code");
        col.setCaption("Kode Item");
        col.setWidth(2);
        col.setVisible(1);
        col.setEditable(false);
        col = qds.getColumn("barcode");
        col.setCaption("Barcode");
        col.setWidth(2);
        col.setVisible(1);
        col.setEditable(false);
        col = qds.getColumn("itemname");
        col.setCaption("Nama Item");
        col.setWidth(18);
        col.setVisible(1);
        col.setEditable(false);
        col = qds.getColumn("itemgrp1name");
        col.setWidth(4);
        col.setCaption("Grup Item");
        col.setVisible(1);
        col.setEditable(false);
        col = qds.getColumn("favpage");
        col.setWidth(1);
        col.setAlignment(2);
        col.setCaption("Page");
        col.setVisible(1);
        col = qds.getColumn("favnumber");
        col.setWidth(1);
        col.setAlignment(2);
        col.setCaption("Number");
        col.setVisible(1);
        col.setItemEditor(new BCellEditor(jcboNumber));
        col = qds.getColumn("id");
        col.setVisible(0);
        col = qds.getColumn("updated_at");
        col.setVisible(0);
        col = qds.getColumn("item_id");
        col.setVisible(0);
    }

    private void Load() {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        // The inner join on item_favorite keeps only items with a favourite for this branch. The
        // left joins keep items that have no group or no first-index barcode, and those cells come
        // back null.
        sql.append("select i.id AS item_id, i.code AS item_code, ib.barcode, i.name1 AS itemname, g.name AS itemgrp1name, f.favpage, f.favnumber, f.id, f.updated_at FROM item i LEFT JOIN itemgrp1 g ON i.itemgrp1_id = g.id LEFT JOIN itembarcode ib ON ib.item_id = i.id AND ib.idx=1 JOIN item_favorite f ON i.id = f.item_id AND f.branch_id = ").append(props.getSystemProperty("branch.id"));

        // Voided favourites are filtered out, so they never show and never count toward the next
        // slot.
        JBSQL.ANDFilter(filter, "f.isvoid = false");

        JBSQL.setWHERE(sql, filter);
        // Ordered by page then number, so for loaded rows the view's last row holds the highest
        // slot, which addToTable builds on.
        JBSQL.setORDERBY(sql, "favpage asc, favnumber asc");

        // The dataset is closed before its query is replaced, so repeated showings can reload it.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();
        // Marks id as the row identifier of the loaded rows.
        qds.setRowId("id", true);
        initTable();
        if (dsv.isOpen()) {
            dsv.close();
        }
        // The view is reopened over qds's storage so the table bound to dsv shows the newly loaded
        // rows.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();

        UpdatePageNum();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        cboNumber = new javax.swing.JComboBox<String>();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblItem = new com.galdenix.beepos.view.component.BPosTbl();
        jPanel2 = new javax.swing.JPanel();
        bPosLbl1 = new com.galdenix.beepos.view.component.BPosLbl();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator2 = new javax.swing.JSeparator();
        txtItem = new com.galdenix.beepos.view.component.BPosTxtField();
        lblItem = new com.galdenix.beepos.view.component.BPosLbl();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        bPosLbl6 = new com.galdenix.beepos.view.component.BPosLbl();

        cboNumber.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" }));
        cboNumber.setAutoscrolls(true);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        tblItem.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblItem.setDataSet(dsv);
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

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl1.setText("ATUR ITEM FAVORIT");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2, javax.swing.GroupLayout.Alignment.LEADING))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        txtItem.setBackground(new java.awt.Color(238, 238, 238));
        txtItem.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        txtItem.setHints("Masukkan Kode Item...");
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

        lblItem.setText("Cari Item (F1)");
        lblItem.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSave.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(java.awt.Color.white);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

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

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>*CTRL + DEL untuk hapus Item favorit</font></i></html>");
        bPosLbl6.setFocusable(false);
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosLbl6.setPreferredSize(new java.awt.Dimension(104, 17));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtItem, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblItem, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtItem, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 311, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(bPosLbl6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtItemActionPerformed(java.awt.event.ActionEvent evt) {
        addToTableString(txtItem.getText());
    }

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        UpdateItemFavorit();
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Cancel();
    }

    /**
     * Ctrl+Del records the selected row's item_id in listDel, once and only when it is non-null
     * and non-zero, then deletes the row from the view. Enter sends focus back to the search field
     * and sets allowLostFocus to false, so the next focus loss is undone.
     */
    private void tblItemKeyPressed(java.awt.event.KeyEvent evt) {
        if ((evt.isControlDown()) && (evt.getKeyCode() == KeyEvent.VK_DELETE)) {
            int a = tblItem.getSelectedRow();
            // Moves the view's cursor to the selected table row so that the item_id read and
            // deleteRow act on the row the user sees.
            dsv.goToRow(a);
            if (BHelp.isNullOrZero(dsv.getLong("item_id")) == false && (listDel.contains(dsv.getLong("item_id")) == false)) {
                listDel.add(dsv.getLong("item_id")); //save item_id in list
            }
            dsv.deleteRow();
        } else if ((evt.getKeyCode() == KeyEvent.VK_ENTER)) {
            txtItem.requestFocus();
            txtItem.requestFocusInWindow();
            if (txtItem.getText() != null && txtItem.getText().length() > 0) {
                txtItem.selectAll();
            }
            allowLostFocus = false;
        }
    }

    private void txtItemKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter has no break: after turning the hints off it also runs the Backspace check.
        // Backspace with one character left turns the hints off, because the field is about to
        // become empty. Down moves to the table only while no hint list is active.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                hints.setActiveHints(false);
            case KeyEvent.VK_BACK_SPACE:
                if (txtItem.getText().length() == 1) {
                    hints.setActiveHints(false);
                }
                break;
            case KeyEvent.VK_ESCAPE:
                if (hints.isActiveHints()) {
                    hints.setActiveHints(false);
                }
                break;
            case KeyEvent.VK_DOWN:
                if (!hints.isActiveHints()) {
                    allowLostFocus = true;
                    tblItem.requestFocus();
                }
                break;
            case KeyEvent.VK_F1:
                allowLostFocus = true;
                break;
            default:
                break;
        }
    }

    private void txtItemFocusGained(java.awt.event.FocusEvent evt) {
    }

    /**
     * Works with allowLostFocus: if it is false, focus is requested back and any text is selected
     * so the next scan or typing replaces it. The flag is then set to true either way.
     */
    private void txtItemFocusLost(java.awt.event.FocusEvent evt) {
        if (!allowLostFocus) {
            txtItem.requestFocus();
            txtItem.requestFocusInWindow();
            if (txtItem.getText() != null && txtItem.getText().length() > 0) {
                txtItem.selectAll();
            }
        }
        allowLostFocus = true;
    }

    /**
     * <code>filter</code> : filter active item
     *
     * @param row DataSet Item
     * @return true if the item is active and its id is neither -1 nor -2
     */
    @Override
    public boolean filter(ReadRow row) {
        if (row.getBoolean("active")) {
            Long id = row.getLong("id");
            long a = -1L;
            long b = -2L;
            return !(BHelp.compare(id, a) || BHelp.compare(id, b));
        }
        return false;
    }

    @Override
    public void accept(Long value, String value2) {
        txtItem.setText(value2);
        addToTable(value);
        hints.setActiveHints(false);
    }

    /**
     * Turns typed text into an id through the local ItemList. Blank or null text leaves the id
     * null, and addToTable then does nothing but set allowLostFocus to false.
     */
    private void addToTableString(String retval) {
        Long item_id = null;
        if (retval != null && retval.length() > 0) {
            ItemList itemList = ItemList.getInstance(); // ini ngambil item list local
            item_id = itemList.getItemID(retval);
        }
        addToTable(item_id);
    }

    /**
     * Null or zero ids are ignored. Otherwise the id must exist in the local item dataset and must
     * not already be in the view, or a message is shown. A new row then gets the next slot and its
     * display fields from ItemList and ItGrp.
     */
    private void addToTable(Long retval) {
        if (!BHelp.isNullOrZero(retval)) {
            // cek ke dataset Item
            DataSet dsItem = ItemList.getInstance().getDataSet();
            DataRow lookupRowss = new DataRow(dsItem, new String[]{"id"});
            lookupRowss.setLong("id", retval);

            if (dsItem.locate(lookupRowss, Locate.FIRST)) {
                // cek dulu, item_id udah ada blm di item_favorit pas add item
                try {
                    DataRow lookuprow = new DataRow(dsv, new String[]{"item_id"});
                    lookuprow.setLong("item_id", retval);
                    if (dsv.locate(lookuprow, Locate.FIRST)) {
                        showMessage(getResourcesUI("ex.duplicateitem"));
                    } else {
                        // The next slot is worked out from the last row: page 1, number 4 gives
                        // page 1, number 5, and page 2, number 9 gives page 3, number 1. A page of
                        // 0 is raised to 1 before the number is stepped.
                        dsv.last();
                        page = dsv.getShort("favpage");
                        number = dsv.getShort("favnumber");
                        if (page == 0) {
                            page = 1;
                        }
                        number = dsv.getShort("favnumber");
                        if (number < 9) {
                            number++;
                        } else if (number == 9) {
                            page = dsv.getShort("favpage");
                            page++;
                            number = 1;
                        }

                        ItemList itemList = ItemList.getInstance(); // ini ngambil item list local
                        DataRow datarow = new DataRow(dsv);
                        Long ItemGrp = itemList.getItGrp(retval);
                        datarow.setLong("item_id", retval);
                        datarow.setString("item_code", itemList.getCode(retval));
                        datarow.setString("barcode", itemList.getBarcode(retval));
                        datarow.setString("itemname", itemList.getItemName(retval));
                        datarow.setString("itemgrp1name", ItGrp.getInstance().getName(ItemGrp));
                        datarow.setShort("favpage", page);
                        datarow.setShort("favnumber", number);
                        dsv.addRow(datarow);
                        list.add(retval); //save item_id in list
                        // retval is a Long, so remove(Object) is chosen over remove(int) and the
                        // item_id is removed by value. An item that was deleted and then added
                        // back is not deleted on save, and the save loop updates its stored row
                        // instead.
                        if (listDel.contains(retval)) {
                            listDel.remove(retval);
                        }
                    }

                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else {

                showMessage(getResourcesUI("ex.itemnotfound"));
            }

            // Deferred with invokeLater so the field is emptied and refocused after the current
            // event, including the picker's own handling, has finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    txtItem.requestFocus();
                    txtItem.requestFocusInWindow();
                    txtItem.setText(null);
                }
            });
        }
        // Set even when the input was null, zero or rejected, so the search field keeps focus for
        // the next entry.
        allowLostFocus = false;
    }

    /**
     * Returns false, after showing a message, when a page and number pair appears on more than one
     * row. For each row, the first locate finds a row with the same pair, and a further match with
     * Locate.NEXT counts as a duplicate. goToRow is called on every pass because locate moves the
     * cursor. An empty table passes.
     */
    private boolean cekFavPageNumber() {
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            // Example: with rows at (1,3), (1,5) and (1,3), the pass for row 0 finds row 0 with
            // FIRST and row 2 with NEXT, so the method returns false.
            DataRow lookuprownum = new DataRow(dsv, new String[]{"favpage", "favnumber"});
            lookuprownum.setShort("favpage", dsv.getShort("favpage"));
            lookuprownum.setShort("favnumber", dsv.getShort("favnumber"));
            if (dsv.locate(lookuprownum, Locate.FIRST)) {
                if (dsv.locate(lookuprownum, Locate.NEXT)) {
                    showMessage(getResourcesUI("ex.duplicateno"));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Update Item Favorit -> Table item_favorite
     */
    private void UpdateItemFavorit() {
        if (cekFavPageNumber() == false) {
            return;
        }
        ItemFavorit favdb = ItemFavorit.getInstance();
        DataSet dsFav = favdb.getDataSet();
        // hapus item yang ada di listDel dari dataset item favorit
        for (int j = 0; j < listDel.size(); j++) {
            DataRow lookuprow = new DataRow(dsFav, new String[]{"item_id", "branch_id"});
            lookuprow.setLong("item_id", listDel.get(j));
            // A branch.id that is not numeric makes Long.valueOf throw here, outside the try,
            // before anything is saved.
            lookuprow.setLong("branch_id", Long.valueOf(props.getSystemProperty("branch.id")));
            if (dsFav.locate(lookuprow, Locate.FIRST)) {
                dsFav.deleteRow();
            }
        }
        // Null until the first new row needs an id. That row fetches the next id from
        // item_favorite, and each later new row adds one: 57, then 58, then 59.
        Long id = null;
        // Buat row baru buat add ke dalam favorit, tapi ngecek dari dataset yang ada dari dialog yang aktif
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            DataRow lookuprows = new DataRow(dsFav, new String[]{"item_id", "branch_id", "favpage", "favnumber"});
            lookuprows.setLong("item_id", dsv.getLong("item_id"));
            lookuprows.setLong("branch_id", Long.valueOf(props.getSystemProperty("branch.id")));
            lookuprows.setShort("favpage", dsv.getShort("favpage"));
            lookuprows.setShort("favnumber", dsv.getShort("favnumber"));
            // A stored row already matching this item, branch and slot needs no change. If not, a
            // stored row for the same item and branch is moved to the new slot; otherwise a new
            // row is added.
            if (!dsFav.locate(lookuprows, Locate.FIRST)) { // jika disini ga ada kecocokan, di dataset item fav
                DataRow lookuprow = new DataRow(dsFav, new String[]{"item_id", "branch_id"});
                lookuprow.setLong("branch_id", Long.valueOf(props.getSystemProperty("branch.id")));
                lookuprow.setLong("item_id", dsv.getLong("item_id"));
                if (dsFav.locate(lookuprow, Locate.FIRST)) { // jika dalam dataset item fav ada kecocokan, sama dgn datasetview, update
                    // locate has left dsFav's cursor on the matched row, so these setters change
                    // that stored favourite in place.
                    dsFav.setShort("favpage", dsv.getShort("favpage"));
                    dsFav.setShort("favnumber", dsv.getShort("favnumber"));
                    dsFav.setTimestamp("updated_at", BHelp.getCurrentDateTime());
                    // Like new rows, a moved row gets isupload set to false and a fresh
                    // updated_at.
                    dsFav.setBoolean("isupload", false); //update buat sync
                } else { // jika tidak ada, add row baru
                    DataRow dr = new DataRow(dsFav);
                    if (id == null) {
                        id = QueryUtil.getNextID("item_favorite");
                    } else {
                        id++;
                    }
                    dr.setLong("id", id);
                    dr.setLong("item_id", dsv.getLong("item_id")); // item_id
                    dr.setShort("favpage", dsv.getShort("favpage"));
                    dr.setShort("favnumber", dsv.getShort("favnumber"));
                    dr.setTimestamp("updated_at", BHelp.getCurrentDateTime()); // updated at
                    dr.setLong("branch_id", Long.valueOf(props.getSystemProperty("branch.id")));
                    dr.setBoolean("isupload", false);
                    dsFav.addRow(dr);
                }
            }
        }

        try {
            // On success the app log records the user's id and name through a format string from
            // the resources, a success message is shown and the dialog closes. A failure is shown
            // with details and logged through LOGGER, and the dialog stays open.
            dsFav.saveChanges();
            LogQueryItemfavorit logQueryItemfavorit = new LogQueryItemfavorit();
            logQueryItemfavorit.logReInsertAll();
            LogHelper.setLogApp(this.getClass(), String.format(
                            getResourcesUI("log.ok.save"),
                    BAuthMgr.getDefault().getUserID(),
                    BAuthMgr.getDefault().getUserName()));
            showMessage(getResourcesUI("ok.save"));
            dispose();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // Unlike getResourcesUI, this lookup passes a null class.
            showMessage(l.getMessageUI(null, "ex.save"),
                    ex, LOGGER,
                    getResourcesUI("log.ex.save"));
        }
        // These run whether saveChanges succeeded or threw.
        list.clear();
        listDel.clear();
        listDelID.clear();
    }

    /**
     * Starts an automatic upload under the key UPLOADITEMFAV. Its callback reloads ItemFavorit and
     * reads UploadUtil_V2's error code. A code longer than two characters opens a retry dialog,
     * and confirming it calls this method again. Otherwise, or when the retry is declined, this
     * dialog and the sync dialog are closed, with a success message first when there was no error
     * code.
     */
    private void syncItemFav() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADITEMFAV", () -> {
            ItemFavorit.getInstance().Load();
            dlg.setAlwaysOnTop(false);
            String code = UploadUtil_V2.getCodeError();
            if (code.length() > 2) {
                DlgRetryDetail dlga = new DlgRetryDetail("Berhasil, sync kode" + code + " ditunda",
                        20,
                        UploadUtil_V2.getProgress().get(2).toString());

                if (dlga.isConfirmation()) {
                    syncItemFav();
                } else {
                    dispose();
                    dlg.dispose();
                }
            } else {
                showMessage(getResourcesUI("ok.save"));
                dispose();
                dlg.dispose();
            }
        });
    }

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

    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * Looks up UI text by this class and key through the shared LocaleInstance; the BL and Lib
     * variants below work the same way on their own message sets.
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
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl1;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl6;
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JComboBox<String> cboNumber;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator2;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private com.galdenix.beepos.view.component.BPosLbl lblItem;
    private com.galdenix.beepos.view.component.BPosTbl tblItem;
    private com.galdenix.beepos.view.component.BPosTxtField txtItem;
    // End of variables declaration//GEN-END:variables
    private JComboBox<Short> jcboNumber;
}
