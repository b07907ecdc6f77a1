/*
 * Lets the user pick one stock row with a non-empty PID for a single item, and hands back that
 * row's item id, PID and warehouse id. A caller sets the item with setItemID and then shows the
 * dialog. Showing it refreshes the item label and warehouse combo, clears the search, runs loadDb
 * and puts focus on the table. loadDb builds SQL from the "wh.id" system property, the item id,
 * the search text and the stock checkbox, then reopens qds and reattaches dsv, which the table
 * shows. Confirming a row with OK, Enter, F12 or a double-click stores its values through
 * setSelectedID, setSelectedObject and setSelectedWhID, then calls OK().
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Wh;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboWh;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Selection dialog listing the PIDs of one item's stock rows. It is reused through getInstance(),
 * so itemid and the Stok > 0 box carry over from one showing to the next.
 */
public class DlgPIDList extends JBDialogLong {

    /**
     * Created lazily by getInstance and then shared, so field and component state lives on between
     * showings.
     */
    private static DlgPIDList singleton;
    /**
     * Holds the stock rows of the latest loadDb; its query is replaced on each load, and initTable
     * sets its column captions and visibility.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over the storage of qds that the table is bound to; btnOKActionPerformed reads the
     * selected values from its current row.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Item whose PIDs are listed. loadDb filters on it every time, and it keeps its value until
     * setItemID is called again.
     */
    private Long itemid;
    /**
     * Warehouse id of the last confirmed row, returned to callers by getSelectedWhID.
     */
    private Long selectedWh;

    /**
     * The parent window comes from ScreenManager; init then builds, wires and centers the
     * components.
     */
    public DlgPIDList() {
        super(ScreenManager.getParent(), "Daftar PID");
        init();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DlgPIDList getInstance() {
        if (singleton == null) {
            singleton = new DlgPIDList();
        }
        return singleton;
    }

    /**
     * initComponents must run first, because the key bindings and label texts use the components
     * it creates; centering comes after pack has sized the dialog.
     */
    private void init() {
        initComponents();
        initKeyStroke();
        initComponentText();
        ScreenManager.setCenter(this);
    }

    /**
     * Keys are put in the root pane's WHEN_IN_FOCUSED_WINDOW map, so F12 and F1 work whichever
     * child has focus.
     */
    private void initKeyStroke() {
        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick goes through btnOK's listener, so F12 takes exactly the same path as
                // clicking OK.
                btnOK.doClick();
            }
        };

        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Moves focus to the search box and selects any existing text, so a new search
                // replaces the old one; an empty box is not selected.
                txtSearchPID.requestFocus();
                txtSearchPID.requestFocusInWindow();
                if (txtSearchPID.getText() != null && txtSearchPID.getText().length() > 0) {
                    txtSearchPID.selectAll();
                }
            }
        };
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
    }

    private void initComponentText() {
        // Replaces the plain label texts from initComponents with HTML versions that show the key
        // hint in red italics.
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        bPosLbl3.setText(getCustomTextColor("Gudang", ""));
        lblSearch.setText(getCustomTextColor("Cari PID", "(F1)"));
        // The combo is disabled, so the warehouse shown always comes from the "wh.id" property in
        // setItemName.
        jCboWh1.setEnabled(false);
    }

    /**
     * Puts text1 in plain text and text2 in red italics after a space; ("Cari PID", "(F1)") gives
     * "<html>Cari PID<i><font color = \"rgb(192,0,15)\"> (F1)</font></i></html>".
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same HTML shape as getCustomTextColor, but text2 is italic only, with no color.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Runs after qds.open in loadDb, once the query's columns exist. whid is true only for the
     * joined query, which is the only one with a WHNAME column.
     */
    private void initTable(boolean whid) {
        BUtil.setEnabledAllColumnDataSet(qds, false);
        if (whid) {
            qds.getColumn("WHNAME").setCaption("Gudang");
            qds.getColumn("WHNAME").setEditable(false);
        }
        // ITEM_ID and WH_ID are hidden from view but stay in the rows, where btnOKActionPerformed
        // reads them.
        qds.getColumn("ITEM_ID").setVisible(0);
        qds.getColumn("WH_ID").setVisible(0);
        qds.getColumn("PID").setCaption("PID");
        qds.getColumn("PID").setWidth(100);
        qds.getColumn("PID").setEditable(false);

    }

    /**
     * Call this before showing the dialog, because setVisible(true) reads itemid for both the
     * label and the query.
     */
    public void setItemID(Long itemid) {
        this.itemid = itemid;
    }

    /**
     * Text longer than size keeps its first size characters plus "..."; with size 21, a
     * 25-character name becomes 24 characters. Text of size characters or fewer is kept whole, and
     * null gives "".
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

    private void setItemName() {
        // The item name is cut to 21 characters so it fits the large label.
        bPosLbl2.setText(trimText(ItemList.getInstance().getItemName(itemid), 21));
        // The warehouse shown comes from the "wh.id" property, not from the user. Its id is turned
        // into a name through Wh, and the combo item is selected by that name. A value that is not
        // a number makes Long.parseLong throw NumberFormatException.
        String key = SystemProperties.getDefault().getSystemProperty("wh.id");
        if (key != null && key.length() > 0) {
            String whname = Wh.getInstance().getWhName(Long.parseLong(key));
            jCboWh1.setSelectedItem(whname);
        } else {
            // With no property value, the key (null or empty here) is only printed to standard
            // output, and the combo keeps whatever it last showed.
            System.out.println(key);
        }
    }

    /**
     * The combo is made unfocusable and the table takes focus, so Enter and the arrow keys act on
     * the rows straight away.
     */
    private void requestFocusDefault() {
        jCboWh1.setFocusable(false);
        bPosTbl1.requestFocus();
        bPosTbl1.requestFocusInWindow();
    }

    /**
     * Reloads with the current search text and checkbox state, without clearing anything.
     */
    protected void f5Action() {
        loadDb();
    }

    /**
     * Picks one of two queries by the "wh.id" property, then adds filters. For example, with wh.id
     * "3", a search of "ab" and the box ticked, it queries stock only, filtered on wh_id 3, the
     * item, and the pid search, then appends the quantity and PID conditions.
     */
    private void loadDb() {
        StringBuffer sql = null;
        StringBuffer where = new StringBuffer();
        boolean visibleWhID;
        String whKey = SystemProperties.getDefault().getSystemProperty("wh.id");
        // no configured warehouse means all warehouses are listed
        Long whid = whKey != null && whKey.length() > 0 ? Long.parseLong(whKey) : null;
        if (!BHelp.isNullOrZero(whid)) {
            // Single-warehouse query: it has no WHNAME column, so visibleWhID false tells
            // initTable to skip that column.
            sql = new StringBuffer("SELECT wh_id, item_id, pid FROM stock");
            JBSQL.ANDFilter(where, JBSQL.filterLong("wh_id", whid));
            visibleWhID = false;
        } else {
            // With the LEFT JOIN, a stock row whose wh_id matches no wh row is still listed, but
            // its whname and wh_id come back null, because wh_id is read from w.id.
            sql = new StringBuffer("SELECT s.item_id, w.name AS whname, w.id AS wh_id, s.pid FROM stock s LEFT JOIN wh w ON w.id=s.wh_id");
            visibleWhID = true;
        }
        JBSQL.ANDFilter(where, JBSQL.filterLong("item_id", itemid));
        // An empty or null search box adds no PID filter, so every PID of the item is listed.
        if (txtSearchPID.getText() != null && txtSearchPID.getText().length() > 0) {
            JBSQL.ANDFilter(where, JBSQL.filterUpperLike("pid", txtSearchPID.getText()));
        }
        JBSQL.setWHERE(sql, where);
        // These conditions begin with AND and are appended after setWHERE, so they extend the
        // WHERE clause built above.
        if (chkStok0.isSelected()) {
            sql.append(" AND QTY > 0");
        }
        // Rows with an empty or null PID are always excluded, so every listed row has a PID to
        // return.
        sql.append(" AND pid <> '' AND pid IS NOT NULL");
        
        // qds is closed before setQuery so that the new SQL takes effect when it is opened again.
        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();
        // Column settings are applied again after each open, against the columns of this query.
        initTable(visibleWhID);

        // dsv is reattached to the new storage of qds after every reopen, and updateModel makes
        // the table pick up the new rows.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
        bPosTbl1.updateModel();
    }

    /**
     * Showing runs its steps in order: center the dialog, refresh the label and combo, clear the
     * search so the last showing's text does not filter, load, then focus the table. Hiding goes
     * straight to super.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            setItemName();
            // The search is cleared before loadDb, so each showing starts with the full list for
            // the item.
            txtSearchPID.setText(null);
            loadDb();
            requestFocusDefault();
        }
        super.setVisible(visible);
    }

    /**
     * Only btnOKActionPerformed calls this, just before OK().
     */
    private void setSelectedWhID(Long whid) {
        selectedWh = whid;
    }

    /**
     * Holds the wh_id of the last confirmed row, which can be null in the all-warehouse query; it
     * is null if no row has ever been confirmed.
     */
    public Long getSelectedWhID() {
        return selectedWh;
    }

    /**
     * Builds the view from top to bottom: title and Esc label, separator, a panel with item name,
     * warehouse, search and checkbox, the table in a scroll pane, then the F5 hint and OK button.
     * pack() sizes the dialog to fit.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        bPosLbl1 = new BPosLbl();
        jSeparator1 = new JSeparator();
        lblEsc = new BPosLbl();
        btnOK = new BPosBtn();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel2 = new JPanel();
        bPosLbl2 = new BPosLbl();
        bPosLbl3 = new BPosLbl();
        jCboWh1 = new JCboWh();
        txtSearchPID = new BPosTxtField();
        lblSearch = new JLabel();
        chkStok0 = new JCheckBox();
        bPosLbl6 = new BPosLbl();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl1.setText("PILIH PID");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        btnOK.setBackground(new java.awt.Color(192, 0, 15));
        btnOK.setText("OK (Enter)");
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

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table is bound to dsv once, here; loadDb only swaps dsv's storage, so this binding
        // stays valid.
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
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // Double-clicks reach bPosTbl1MouseClicked, which confirms through btnOK.
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        // Enter on the table confirms the current row through bPosTbl1KeyPressed.
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl2.setText("NAMA ITEM");
        bPosLbl2.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N

        bPosLbl3.setText("Gudang (F4)");
        bPosLbl3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jCboWh1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCboWh1ActionPerformed(evt);
            }
        });

        txtSearchPID.setColumns(10);
        txtSearchPID.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSearchPID.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtSearchPID.setHints("Masukkan Kode Mitra Bisnis");
        txtSearchPID.setPreferredSize(new java.awt.Dimension(148, 32));
        // The action event fires when Enter is pressed in the search box, and runs a new query
        // with the typed text.
        txtSearchPID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSearchPIDActionPerformed(evt);
            }
        });
        txtSearchPID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchPIDKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSearchPIDKeyTyped(evt);
            }
        });

        lblSearch.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblSearch.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSearch.setText("Cari PID (F1)");

        chkStok0.setBackground(new java.awt.Color(255, 255, 255));
        chkStok0.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        // Ticked at construction, so by default only rows with a quantity above zero are listed.
        chkStok0.setSelected(true);
        chkStok0.setText("Stok > 0");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lblSearch, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkStok0, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jCboWh1, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                                .addComponent(txtSearchPID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jCboWh1, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(bPosLbl3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtSearchPID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(lblSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkStok0, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Only a hint label; the label itself does no loading.
        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosLbl6.setPreferredSize(new java.awt.Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the item_id, pid and wh_id of dsv's current row before calling OK(), so callers can
     * read them afterwards. If item_id is null or zero, for example when the list is empty, an
     * error dialog is shown and the earlier selection stays as it was.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        //GEN-FIRST:event_btnOKActionPerformed
        if (!BHelp.isNullOrZero(dsv.getLong("item_id"))) {
            setSelectedID(dsv.getLong("item_id"));
            setSelectedObject(dsv.getString("pid"));
            setSelectedWhID(dsv.getLong("wh_id"));
            OK();
        } else {
            new DlgError("Tidak ada data yang dipilih");
        }
    }//GEN-LAST:event_btnOKActionPerformed

    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        // Only a double-click confirms; a single click just moves the selected row.
        if (evt.getClickCount() == 2) {
            btnOK.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        // Enter confirms the highlighted row, the same as clicking OK.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnOK.doClick();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    /**
     * The handler is empty, and the combo is disabled in initComponentText.
     */
    private void jCboWh1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCboWh1ActionPerformed
    }//GEN-LAST:event_jCboWh1ActionPerformed

    private void txtSearchPIDActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtSearchPIDActionPerformed
        // Reloads using the text just typed and the current checkbox state.
        loadDb();
    }//GEN-LAST:event_txtSearchPIDActionPerformed

    private void txtSearchPIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSearchPIDKeyPressed
    }//GEN-LAST:event_txtSearchPIDKeyPressed

    private void txtSearchPIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtSearchPIDKeyTyped
    }//GEN-LAST:event_txtSearchPIDKeyTyped
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    /**
     * Large label that setItemName fills with the cut-down item name.
     */
    private BPosLbl bPosLbl2;
    /**
     * Warehouse caption, rewritten as HTML in initComponentText.
     */
    private BPosLbl bPosLbl3;
    private BPosLbl bPosLbl6;
    private BPosTbl bPosTbl1;
    private BPosBtn btnOK;
    /**
     * Adds the QTY > 0 condition in loadDb when ticked.
     */
    private JCheckBox chkStok0;
    /**
     * Shows the warehouse named by "wh.id"; it stays disabled, so the user cannot change it.
     */
    private JCboWh jCboWh1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JLabel lblSearch;
    /**
     * Its text is the PID search used by loadDb; it is cleared each time the dialog is shown.
     */
    private BPosTxtField txtSearchPID;
    // End of variables declaration//GEN-END:variables
}
