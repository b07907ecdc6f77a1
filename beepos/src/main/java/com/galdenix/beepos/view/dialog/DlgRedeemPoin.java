/*
 * Shows a lazily created, shared dialog in which the user picks which items of one redeem id to
 * keep, each as a table row with a Pilih tick box. Before showing it, callers set the redeem id,
 * the item map and the bpid through setters. setVisible will not show the window without a redeem
 * id, and it clears the id and the map when hiding. refresh turns the map's keys into an IN-list,
 * queries redeemitem joined with item into qds, and copies each row into a new StorageDataSet that
 * the table sees through dsv; every row starts ticked. checkListItem reads the ticks back into
 * listItemActive.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class DlgRedeemPoin extends JBDialog {

    /**
     * Created on the first getInstance call and then returned to every later caller, so one dialog
     * object serves every opening and its fields carry over between openings unless something
     * resets them.
     */
    private static DlgRedeemPoin singleton = null;
    /**
     * Keys are item ids; refresh reads only the keys, to build its IN-list. setItemMap replaces
     * the map and hiding sets it to null, so a new map has to be set before each refresh.
     */
    private Map<String, BigDecimal> mapItem = new HashMap<>();
    /**
     * Ids of the ticked rows, cleared and rebuilt by each checkListItem call in table row order.
     */
    private List<String> listItemActive = new ArrayList<>();
    /**
     * Holds the raw query result. It is reused by closing it, giving it new query text and opening
     * it again.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * The table is bound to this view once in initComponents. refresh points it at each new
     * StorageDataSet, so the table does not need binding again.
     */
    private final DataSetView dsv = new DataSetView();
    private Long redeemid;
    private String bpid;
    /**
     * In-memory copy of the query rows with an editable pilih column, built anew by every refresh.
     */
    private StorageDataSet sds;
    private BPosBtn btnCancel;
    private BPosBtn btnOK;
    private JCheckBox jCheckBox1;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblPoin;
    private BPosLbl lblText;
    private BPosLbl lblTitle;
    private BPosLbl lblTotal;
    private JPanel pnlTitle;
    private JPanel pnlUtama;
    private BPosTbl tblItem;
    private JTextField txtQty;

    /**
     * Parents the dialog to ScreenManager's window and builds it. getInstance is the shared way
     * in, although this constructor is public.
     */
    public DlgRedeemPoin() {
        super(ScreenManager.getParent(), "Pilih Redeem");
        init();
    }

    /**
     * Synchronized so that two threads racing on first use cannot each create a dialog.
     */
    public static synchronized DlgRedeemPoin getInstance() {
        if (singleton == null) {
            singleton = new DlgRedeemPoin();
        }
        return singleton;
    }

    /**
     * Order matters: the components must exist before btnOK's text is replaced and before F12 is
     * bound to it, and centering comes last, after pack() in initComponents has fixed the size.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    private void initTextComponents() {
        // Replaces the plain "OK (F12)" text set in initComponents with the text built by
        // CustomColor.
        btnOK.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
    }

    /**
     * F12 has no handler of its own; its action calls btnOK.doClick(), so the key and the button
     * run the same listener.
     */
    private void initKeyStroke() {
        Action F12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW on the root pane makes F12 work whichever child has focus,
        // including the table.
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", F12);
    }

    private void load() {
    }

    private void refresh() {
        // Builds the IN-list from the map keys: for example, keys A1 and O'X give ('A1', 'O''X').
        // The order follows the HashMap, and an empty map yields just ().
        StringJoiner itemJoiner = new StringJoiner(", ", "(", ")");
        for (Map.Entry<String, BigDecimal> item : mapItem.entrySet()) {
            // escape quotes so item ids cannot break out of the SQL literal
            itemJoiner.add(String.format("'%s'", String.valueOf(item.getKey()).replace("'", "''")));
        }
        // qty is computed as qty*conv and cast to NUMERIC(24,4); for example, qty 2 with conv 12
        // gives 24.0000. pilih comes back as a constant true, and redeemid is inserted through %s.
        String query = String.format("SELECT CAST(1 AS BOOLEAN) AS pilih, i.itemid, i.itemdesc, CAST((qty*conv) AS NUMERIC(24,4)) AS qty, discexp, qtypoin FROM redeemitem r "
                + "JOIN item i ON i.itemid = r.itemid "
                + "WHERE redeem_id = %s AND r.itemid IN %s", redeemid, itemJoiner.toString());
        // The dataset is closed before its query is swapped, so the open below runs the new text.
        if (qds.isOpen()) {
            qds.close();
        }
        // NONE stops the dataset from asking the server for extra column metadata when it opens.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
        qds.open();
        // Marks itemid as the column that identifies each row of the query result.
        qds.setRowId("itemid", true);

        // A new storage set on each call throws away the previous rows and any untick the user
        // made. The column names match the SELECT aliases so the copy loop can use the same name
        // on both sides.
        sds = new StorageDataSet();
        sds.addColumn("pilih", Variant.BOOLEAN);
        sds.addColumn("itemid", Variant.STRING);
        sds.addColumn("itemdesc", Variant.STRING);
        sds.addColumn("qty", Variant.BIGDECIMAL);
        sds.addColumn("discexp", Variant.STRING);
        sds.addColumn("qtypoin", Variant.BIGDECIMAL);
        // initTable looks the columns up in sds, so it has to run after the addColumn calls above.
        initTable();

        // The view is closed before its storage set changes, then reopened on the new sds.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(sds);
        dsv.open();

        // Copies rows in order by position. pilih is set to true directly instead of being copied,
        // and insertRow(false) adds each row after the current one.
        for (int i = 0; i < qds.getRowCount(); i++) {

            qds.goToRow(i);
            dsv.insertRow(false);
            dsv.setBoolean("pilih", true);
            dsv.setString("itemid", qds.getString("itemid"));
            dsv.setString("itemdesc", qds.getString("itemdesc"));
            dsv.setBigDecimal("qty", qds.getBigDecimal("qty"));
            dsv.setString("discexp", qds.getString("discexp"));
            dsv.setBigDecimal("qtypoin", qds.getBigDecimal("qtypoin"));
        }
    }

    /**
     * Only pilih is editable, so in the grid the user can change a row's tick but not its item
     * text, quantity or points. itemid and discexp get visibility 0 while staying in the data, and
     * itemid is what checkListItem reads.
     */
    private void initTable() {
        Column column = sds.getColumn("discexp");
        column.setVisible(0);
        column = sds.getColumn("itemid");
        column.setVisible(0);

        column = sds.getColumn("pilih");
        column.setCaption("Pilih");
        column.setWidth(10);
        column.setEditable(true);

        column = sds.getColumn("itemdesc");
        column.setCaption("Item");
        column.setWidth(100);
        column.setEditable(false);

        column = sds.getColumn("qty");
        column.setCaption("Qty");
        column.setWidth(10);
        column.setEditable(false);
        
        column = sds.getColumn("qtypoin");
        column.setCaption("Poin");
        column.setWidth(10);
        column.setEditable(false);

    }

    /**
     * Showing needs redeemid; without it an error dialog is raised and the window stays hidden.
     * Hiding nulls redeemid and mapItem so one opening's choices do not reach the next, while bpid
     * keeps its value.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (redeemid != null) {
                load();
                tblItem.requestFocus();
                super.setVisible(visible);
            } else {
                // The DlgError is created only for its effect; no reference to it is kept.
                new DlgError("id poin null!!");
            }
        } else {
            redeemid = null;
            mapItem = null;
            super.setVisible(visible);
        }
    }

    /**
     * Visits every row of dsv, adds the itemid of each ticked row to listItemActive and returns
     * true if at least one row is ticked. An empty table returns false and leaves the list empty.
     * goToRow moves the view's cursor, so afterwards the last row is current.
     */
    private Boolean checkListItem() {
        boolean result = false;
        listItemActive.clear();
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            if (dsv.getBoolean("pilih") == true) {
                listItemActive.add(dsv.getString("itemid"));
                result = true;
            }
        }
        return result;
    }

    /**
     * Keeps a reference to the caller's map, not a copy, so changes the caller makes later show up
     * in the next refresh. The raw Map type lets any map through without a compile-time check.
     */
    public void setItemMap(Map map) {
        mapItem = map;
    }

    /**
     * A null id here makes the next setVisible(true) show an error instead of the dialog.
     */
    public void setRedeemID(Long redeemid) {
        this.redeemid = redeemid;
    }

    /**
     * Not reset when the dialog is hidden, so the last value stays for the next opening.
     */
    public void setBpID(String bpid) {
        this.bpid = bpid;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        txtQty = new JTextField();
        jCheckBox1 = new JCheckBox();
        pnlUtama = new JPanel();
        pnlTitle = new JPanel();
        jSeparator2 = new JSeparator();
        lblText = new BPosLbl();
        lblPoin = new BPosLbl();
        lblTotal = new BPosLbl();
        lblTitle = new BPosLbl();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItem = new BPosTbl();
        btnOK = new BPosBtn();
        btnCancel = new BPosBtn();

        txtQty.setText("jTextField1");

        jCheckBox1.setText("jCheckBox1");

        // DISPOSE_ON_CLOSE releases the native window on close, but the singleton object survives
        // and getInstance hands back the same one.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        pnlUtama.setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(255, 255, 255));

        jSeparator2.setForeground(new Color(190, 190, 190));

        lblText.setText("PILIH REDEEM");
        lblText.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblPoin.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPoin.setText("200");
        lblPoin.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTotal.setText("Total Poin:");
        lblTotal.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblTitle.setText("ITEM A 20 POIN");
        lblTitle.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlTitleLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING).addComponent(jSeparator2).addGroup(pnlTitleLayout.createSequentialGroup().addComponent(lblText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))));
        pnlTitleLayout.setVerticalGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlTitleLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(pnlTitleLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblText, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(lblTotal, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addGap(0, 16, Short.MAX_VALUE)));

        jPanel4.setBackground(new Color(255, 255, 255));

        // The empty model only gives the table something to start with; the setDataSet call below
        // attaches dsv, which at this point has no storage set until refresh gives it one.
        tblItem.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        tblItem.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblItem.setDataSet(dsv);
        tblItem.setEnabledAppendRow(false);
        tblItem.setFont(new Font("Dialog", 1, 16)); // NOI18N
        tblItem.setHeaderBackground(new Color(192, 0, 15));
        tblItem.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        tblItem.setHeaderFontColor(new Color(255, 255, 255));
        tblItem.setHeightHeader(30);
        tblItem.setRowHeaderVisible(false);
        tblItem.setRowHeight(25);
        tblItem.setSelectionBackground(new Color(214, 214, 214));
        tblItem.setSelectionForeground(new Color(192, 0, 15));
        tblItem.setShowHorizontalLines(false);
        tblItem.customHeader();
        tblItem.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(tblItem);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addComponent(jScrollPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE).addGap(0, 0, 0)));

        btnOK.setBackground(new Color(192, 0, 15));
        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnOK.setPreferredSize(new Dimension(120, 35));
        btnOK.setPressedColor(new Color(51, 51, 51));
        btnOK.setRollOverColor(new Color(102, 102, 102));
        btnOK.setRoundBorderColor(new Color(178, 178, 178));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorClicked(Color.white);
        btnOK.setTxtColorStart(Color.white);
        // Both buttons call private handlers, and F12 reaches btnOK's handler through doClick.
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(120, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout pnlUtamaLayout = new GroupLayout(pnlUtama);
        pnlUtama.setLayout(pnlUtamaLayout);
        pnlUtamaLayout.setHorizontalGroup(pnlUtamaLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, pnlUtamaLayout.createSequentialGroup().addGap(20, 20, 20).addGroup(pnlUtamaLayout.createParallelGroup(Alignment.TRAILING).addGroup(pnlUtamaLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)).addComponent(jPanel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pnlTitle, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(20, 20, 20)));
        pnlUtamaLayout.setVerticalGroup(pnlUtamaLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlUtamaLayout.createSequentialGroup().addGap(15, 15, 15).addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlUtamaLayout.createParallelGroup(Alignment.BASELINE).addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(15, 15, 15)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGap(0, 554, Short.MAX_VALUE).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(pnlUtama, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGap(0, 335, Short.MAX_VALUE).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(pnlUtama, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // pack gives the dialog its final size here, which ScreenManager.setCenter in init then
        // uses.
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        // Cancel only disposes the window; the shared instance stays alive for the next
        // getInstance call.
        dispose();
    }
}
