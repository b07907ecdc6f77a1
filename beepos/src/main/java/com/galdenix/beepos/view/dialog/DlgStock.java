/*
 * Shows a stock lookup dialog for the point-of-sale screen. The user fills filters (barcode, item
 * code, name, item group, brand, location) and a positive-stock checkbox, then presses F5 or
 * Enter. The dialog asks DataUtil to download fresh stock data for the configured warehouse, then
 * queries the local database and binds the result to the table. If the download fails, the
 * registered MessageView either retries it or lets the dialog fall back to local data after the
 * user confirms. Query results live in qds, and dsv is a view over the same storage that feeds the
 * table and, through StockAdapter, the last-update label; the positive-stock choice is kept in the
 * AVAILABE_STOCK config entry.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.view.MessageView;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgStockShowData;
import com.galdenix.beepos.view.component.JCboBrand;
import com.galdenix.beepos.view.component.JCboItemGrp;
import com.galdenix.beepos.view.component.StockRenderer;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.api.converter.StockDeserializer_V2;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.bl.SyncStatus;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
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
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;

/**
 * Implements LoadingView so that showLoading and hideLoading bracket each download started by
 * f5Action, disabling the text filters and switching the cursor meanwhile.
 */
public class DlgStock extends JBDialogLong implements
        SyncKeyConstants, SyncKeyStatus, LoadingView {

    /**
     * Holds the raw result of loadDbWithoutPID. It is closed and reopened with a new query on
     * every load, and initTable is applied after each open.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Table-facing view over the storage of qds. It is reopened only when loadTable is true, so a
     * declined offline prompt leaves it closed and the table empty.
     */
    private final DataSetView dsv = new DataSetView();
    private final StockRenderer sr = new StockRenderer();
    private Map<String, Object> map;
    final SyncStatus dbSync = SyncStatus.getInstance();
    final DataSet dsSync = dbSync.getDataSet();
    /**
     * Decides whether loadDbWithoutPID binds its result to the table. The success callback sets it
     * true, and the offline path sets it to the user's answer in the confirmation dialog.
     */
    private boolean loadTable = true;
    /**
     * Set only by the download failure callback. It tells the next loadDbWithoutPID call to ask
     * before showing local data, and that call clears it again.
     */
    private boolean isOffline = false;
    /**
     * Adds the HAVING SUM(s.qty) > 0 clause when true. It is refreshed from the AVAILABE_STOCK
     * config entry in setVisible and f5Action, not read from the checkbox at query time.
     */
    private boolean isAvailabeStock = true;
    private final StockAdapter sAdapter = new StockAdapter();
    /**
     * Formats last-update timestamps for the label and for the offline prompt as day, short month
     * name, year and 24-hour time.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    /**
     * Shared instance created lazily by getInstance. The constructor is public as well, so callers
     * using new get a separate dialog with its own data sets.
     */
    private static DlgStock singleton;
    /**
     * Static, so one MessageView serves every instance. The failure callback in f5Action calls it,
     * so setMessageView must have run before a download can fail.
     */
    private static MessageView view;

    /**
     * Synchronized, so two threads making the first call at the same moment still end up with one
     * dialog.
     */
    public synchronized static DlgStock getInstance() {
        if (singleton == null) {
            singleton = new DlgStock();
        }
        return singleton;
    }

    /**
     * Parents the dialog on the window ScreenManager supplies and gives it an empty title.
     */
    public DlgStock() {
        super(ScreenManager.getParent(), "");
        initialize();
    }

    /**
     * initComponents must run first because every later step uses the fields it creates.
     * initComponentText then replaces the designer captions with the combined label-and-shortcut
     * text.
     */
    private void initialize() {
        initComponents();
        initKeyStroke();
        initComponentText();
        initTextField();
        initForm();
        // Fields start in hint mode; the focus listeners switch the hints off when a field gains
        // focus and back on when it loses it.
        txtItemID.showHints(true);
        txtItemDesc.showHints(true);
        ScreenManager.setCenter(this);
    }

    /**
     * When the dialog is shown, it recentres and syncs the checkbox with the stored AVAILABE_STOCK
     * value. Hiding it skips all of this and only calls super.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);

            // On the first show with no stored entry, this writes the current isAvailabeStock
            // (true at start) so the read below finds a value. A failed save is only printed, and
            // the read still runs.
            if (ConfMgr.getConfig().getValByTag("AVAILABE_STOCK") == null) {
                try {
                    ConfMgr.getInstance().setString("AVAILABE_STOCK", String.valueOf(isAvailabeStock));
                    ConfMgr.getInstance().Save();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            // Boolean.valueOf returns true only for the text "true", ignoring case, so any other
            // stored text or null unticks the box.
            isAvailabeStock = Boolean.valueOf(ConfMgr.getConfig().getValByTag("AVAILABE_STOCK"));
            chkStok0.setSelected(isAvailabeStock);
        }

        super.setVisible(visible);
    }

    /**
     * StockAdapter follows row moves in dsv, keeping the last-update label in step with the
     * selected row.
     */
    private void initForm() {
        dsv.addNavigationListener(sAdapter);
    }

    /**
     * With focus traversal keys off, Tab reaches the key listeners as a typed tab character. The
     * KeyTyped handlers can then impose their own order: barcode, item code, name, item group.
     */
    private void initTextField() {
        txtItemID.setFocusTraversalKeysEnabled(false);
        txtItemDesc.setFocusTraversalKeysEnabled(false);
        txtBarcode.setFocusTraversalKeysEnabled(false);
    }

    /**
     * Clears every filter, restores the hints and puts focus on the barcode field. It does not
     * requery, so the table keeps its rows until the next F5, and the checkbox keeps its state.
     */
    private void doResetFilter() {
        txtItemID.setText(null);
        txtItemID.showHints(true);
        txtItemDesc.setText(null);
        txtItemDesc.showHints(true);
        txtBarcode.setText(null);
        txtBarcode.requestFocus();
        jCboBrand1.setKeyValue(null);
        jCboItemGrp1.setKeyValue(null);
        txtLocation.setText(null);
        txtLocation.showHints(true);
    }

    /**
     * Designer-generated layout. The table is bound to dsv here, so it shows whatever storage dsv
     * is later opened on; several captions set here are replaced by initComponentText.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jSeparator2 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jPanel2 = new JPanel();
        lblNama = new JLabel();
        txtItemDesc = new BPosTxtField();
        lblBarcode = new JLabel();
        txtBarcode = new BPosTxtField();
        txtItemID = new BPosTxtField();
        lblKode = new JLabel();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        bPosLbl2 = new BPosLbl();
        jCboItemGrp1 = new JCboItemGrp();
        lblitemGrp = new JLabel();
        lblMerk = new JLabel();
        jCboBrand1 = new JCboBrand();
        bPosLbl4 = new BPosLbl();
        lblLastUpdate1 = new JLabel();
        lblLastUpdate = new BPosLbl();
        chkStok0 = new JCheckBox();
        txtLocation = new BPosTxtField();
        lblLokasi = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(854, 576));

        jSeparator2.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("STOCK");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel2.setOpaque(false);

        lblNama.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblNama.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNama.setText("Nama (F2)");

        txtItemDesc.setFont(new Font("Dialog", 1, 12)); // NOI18N
        txtItemDesc.setHints("Masukkan Nama Item");
        txtItemDesc.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItemDescFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItemDescFocusLost(evt);
            }
        });
        txtItemDesc.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtItemDescKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtItemDescKeyPressed(evt);
            }
        });

        lblBarcode.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblBarcode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblBarcode.setText("Barcode (CTRL+B)");

        txtBarcode.setFont(new Font("Dialog", 1, 12)); // NOI18N
        txtBarcode.setHints("Masukkan Kode Barcode");
        txtBarcode.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBarcodeFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBarcodeFocusLost(evt);
            }
        });
        txtBarcode.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtBarcodeKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtBarcodeKeyPressed(evt);
            }
        });

        txtItemID.setFont(new Font("Dialog", 1, 12)); // NOI18N
        txtItemID.setHints("Masukkan Kode Item");
        txtItemID.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItemIDFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItemIDFocusLost(evt);
            }
        });
        txtItemID.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtItemIDKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtItemIDKeyPressed(evt);
            }
        });

        lblKode.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblKode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKode.setText("Kode (F1)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblBarcode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblKode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNama, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(txtBarcode, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtItemDesc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                    .addComponent(txtItemID, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(lblBarcode, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtItemID, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(lblKode, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtItemDesc, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(lblNama, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Read-only table over dsv. Because dsv is reopened on each load, loadDbWithoutPID calls
        // updateModel afterwards so the table picks up the new columns and rows.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setEditable(false);
        bPosTbl1.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        bPosLbl2.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        bPosLbl2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jCboItemGrp1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jCboItemGrp1KeyTyped(evt);
            }
        });

        lblitemGrp.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblitemGrp.setHorizontalAlignment(SwingConstants.RIGHT);
        lblitemGrp.setText("Item Grup (F6)");

        lblMerk.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblMerk.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMerk.setText("Merk (F7)");

        jCboBrand1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jCboBrand1KeyTyped(evt);
            }
        });

        bPosLbl4.setText("<html><i><font color = rgb(192,0,15)>( CTRL+F5 TO RESET FILTER )</font></i></html>");
        bPosLbl4.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblLastUpdate1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblLastUpdate1.setText("Last update: ");

        lblLastUpdate.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder only; initComponentText sets it to a dash, and each load or row move sets it
        // again.
        lblLastUpdate.setText("2020-Nov-26 15:30:22");
        lblLastUpdate.setColumnName("");
        lblLastUpdate.setFont(new Font("Ubuntu", 1, 15)); 

        chkStok0.setBackground(new Color(255, 255, 255));
        chkStok0.setFont(new Font("Dialog", 0, 14));
        // Default tick; setVisible overwrites it from the AVAILABE_STOCK config entry every time
        // the dialog is shown.
        chkStok0.setSelected(true);
        chkStok0.setText("Stok > 0");

        txtLocation.setFont(new Font("Dialog", 1, 12)); 
        txtLocation.setHints("Masukkan Lokasi Item");
        txtLocation.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtLocationFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtLocationFocusLost(evt);
            }
        });
        txtLocation.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtLocationKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtLocationKeyTyped(evt);
            }
        });

        lblLokasi.setFont(new Font("Dialog", 1, 14)); 
        lblLokasi.setHorizontalAlignment(SwingConstants.RIGHT);
        lblLokasi.setText("Lokasi Item (F8)");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lblMerk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblitemGrp, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lblLokasi, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCboBrand1, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
                            .addComponent(jCboItemGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtLocation, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkStok0, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblLastUpdate1)
                    .addGap(2, 2, 2)
                    .addComponent(lblLastUpdate, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane1))
            .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jCboItemGrp1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblitemGrp, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblMerk, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCboBrand1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(lblLokasi, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                            .addComponent(txtLocation, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkStok0, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblLastUpdate1)
                    .addComponent(lblLastUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(25, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 521, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * F1 and F2 are also handled directly on the table, so those keys send focus back to the code
     * and name filters while the table has focus.
     */
    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            f1Action();
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            f2Action();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    private void txtBarcodeFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBarcodeFocusGained
        txtBarcode.showHints(false);
    }//GEN-LAST:event_txtBarcodeFocusGained

    /**
     * Restores the hint and collapses any selection left by selectAll, so the field does not keep
     * highlighted text after focus leaves. The other text fields repeat this pattern.
     */
    private void txtBarcodeFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBarcodeFocusLost
        txtBarcode.showHints(true);
        txtBarcode.setSelectionEnd(0);      
    }//GEN-LAST:event_txtBarcodeFocusLost

    private void txtItemIDFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtItemIDFocusGained
        txtItemID.showHints(false);
    }//GEN-LAST:event_txtItemIDFocusGained

    private void txtItemIDFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtItemIDFocusLost
        txtItemID.showHints(true);
        txtItemID.setSelectionEnd(0);
    }//GEN-LAST:event_txtItemIDFocusLost

    private void txtItemDescFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtItemDescFocusGained
        txtItemDesc.showHints(false);
    }//GEN-LAST:event_txtItemDescFocusGained

    private void txtItemDescFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtItemDescFocusLost
        txtItemDesc.showHints(true);
        txtItemDesc.setSelectionEnd(0);
    }//GEN-LAST:event_txtItemDescFocusLost

    /**
     * Tab arrives here as a typed character because traversal keys are off. KeyEvent.VK_TAB equals
     * the tab character code 9, which is why comparing it with getKeyChar works. Focus moves to
     * the item code, with its text selected so typing replaces it.
     */
    private void txtBarcodeKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBarcodeKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            txtItemID.requestFocus();
            if (txtItemID.getText() != null && txtItemID.getText().length() > 0) {
                txtItemID.selectAll();
            }
        }
    }//GEN-LAST:event_txtBarcodeKeyTyped

    /**
     * After the item code, Tab moves to the name field, again selecting any existing text.
     */
    private void txtItemIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtItemIDKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            requestFocusTxtField(txtItemDesc);
        }
    }//GEN-LAST:event_txtItemIDKeyTyped

    /**
     * From the name field, Tab moves to the item group combo; the combos handle Tab and Enter in
     * their own KeyTyped listeners.
     */
    private void txtItemDescKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtItemDescKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            jCboItemGrp1.requestFocus();
        }
    }//GEN-LAST:event_txtItemDescKeyTyped

    /**
     * Enter in any of the three text filters starts a search through f5Action. These checks use
     * key codes from keyPressed, unlike the typed-character checks above, and Down steps to the
     * next filter.
     */
    private void txtBarcodeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBarcodeKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                f5Action();
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtItemID);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBarcodeKeyPressed

    /**
     * Up and Down walk through barcode, item code and name in that order, selecting the target
     * field's text.
     */
    private void txtItemIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtItemIDKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                f5Action();
                break;
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtBarcode);
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtItemDesc);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItemIDKeyPressed

    /**
     * Down leaves the text fields for the item group combo, matching the Tab order.
     */
    private void txtItemDescKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtItemDescKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                f5Action();
                break;
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtItemID);
                break;
            case KeyEvent.VK_DOWN:
                jCboItemGrp1.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItemDescKeyPressed

    /**
     * VK_ENTER equals the newline character code 10, which is the typed character for Enter. Enter
     * in the combo therefore advances focus to the brand combo, just like Tab.
     */
    private void jCboItemGrp1KeyTyped(KeyEvent evt) {//GEN-FIRST:event_jCboItemGrp1KeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB || evt.getKeyChar() == KeyEvent.VK_ENTER) {
            jCboBrand1.requestFocus();
        }
    }//GEN-LAST:event_jCboItemGrp1KeyTyped

    /**
     * From the brand combo, focus moves to the location field with its text selected.
     */
    private void jCboBrand1KeyTyped(KeyEvent evt) {//GEN-FIRST:event_jCboBrand1KeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB || evt.getKeyChar() == KeyEvent.VK_ENTER) {
            requestFocusTxtField(txtLocation);
        }
    }//GEN-LAST:event_jCboBrand1KeyTyped

    private void txtLocationFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtLocationFocusGained
        txtLocation.showHints(false);
    }//GEN-LAST:event_txtLocationFocusGained

    private void txtLocationFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtLocationFocusLost
        txtLocation.showHints(true);
        txtLocation.setSelectionEnd(0);
    }//GEN-LAST:event_txtLocationFocusLost

    private void txtLocationKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtLocationKeyPressed
    }//GEN-LAST:event_txtLocationKeyPressed

    /**
     * Tab or Enter in the location field hands focus to the table. Unlike Enter in the other text
     * fields, it does not start a search.
     */
    private void txtLocationKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtLocationKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB || evt.getKeyChar() == KeyEvent.VK_ENTER) {
            bPosTbl1.requestFocus();
            bPosTbl1.requestFocusInWindow();
        }
    }//GEN-LAST:event_txtLocationKeyTyped

    /**
     * Moves focus and selects any existing text, so the next keystroke replaces the old filter
     * value. An empty or null text is left without a selection.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    /**
     * The bindings live in the root pane's WHEN_IN_FOCUSED_WINDOW map, so each shortcut fires
     * whichever child holds focus. CTRL+F5 is a separate keystroke from plain F5, so reset and
     * refresh have distinct entries.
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
                f2Action();
            }
        };

        Action actF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f5Action();
            }
        };

        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f6Action();
            }
        };

        Action actF7 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f7Action();
            }
        };

        Action actF8 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f8Action();
            }
        };

        Action actF9 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                f9Action();
            }
        };

        // Like the F-key actions, this also calls requestFocusInWindow before selecting the
        // existing barcode text.
        Action actCTRL_B = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtBarcode.requestFocus();
                txtBarcode.requestFocusInWindow();
                if (txtBarcode.getText() != null
                        && txtBarcode.getText().length() > 0) {
                    txtBarcode.selectAll();
                }
            }
        };

        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doResetFilter();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);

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


        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK), "CTRL-B");
        actionMap.put("CTRL-B", actCTRL_B);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }

    /**
     * Protected like f5Action, unlike the other key actions, so a subclass can replace what F1
     * does.
     */
    protected void f1Action() {
        txtItemID.requestFocus();
        txtItemID.requestFocusInWindow();
        if (txtItemID.getText() != null && txtItemID.getText().length() > 0) {
            txtItemID.selectAll();
        }
    }

    private void f2Action() {
        txtItemDesc.requestFocus();
        txtItemDesc.requestFocusInWindow();
        if (txtItemDesc.getText() != null && txtItemDesc.getText().length() > 0) {
            txtItemDesc.selectAll();
        }
    }

    /**
     * The combos get no selection step, so F6 and F7 only move focus.
     */
    private void f6Action() {
        jCboItemGrp1.requestFocus();
        jCboItemGrp1.requestFocusInWindow();
    }

    private void f7Action() {
        jCboBrand1.requestFocus();
        jCboBrand1.requestFocusInWindow();
    }

    private void f8Action() {
        txtLocation.requestFocus();
        txtLocation.requestFocusInWindow();
        if (txtLocation.getText() != null && txtLocation.getText().length() > 0) {
            txtLocation.selectAll();
        }
    }

    /**
     * F9 only flips the checkbox; the choice reaches the query and the config entry when F5 next
     * runs.
     */
    private void f9Action() {
        if (chkStok0.isSelected()) {
            chkStok0.setSelected(false);
        } else {
            chkStok0.setSelected(true);
        }
    }


    /**
     * Builds and runs the local stock query for warehouse wh_id from the current filter fields,
     * then binds the result to the table. Rows are grouped per item and stock location, so an item
     * stored in two locations shows twice. For example, stock rows of 3 and -1 at location A give
     * one row with qty 2.
     */
    private void loadDbWithoutPID(Long wh_id) {        
        // The SUM is cast to NUMERIC(19,4) for the qty column, and MAX(s.lastupdate) gives each
        // group the newest update among its stock rows.
        StringBuffer sql = new StringBuffer("SELECT i.id, i.code AS itemid, i.name1 AS itemdesc, s.location, "
                + "CAST(SUM(s.qty) AS NUMERIC(19,4)) as qty, fqty1desc(i.id, SUM(s.qty)) AS qtydesc, MAX(s.lastupdate) as lastupdate "
                + "FROM item i "
                + "JOIN stock s ON i.id = s.item_id AND s.wh_id = " + wh_id + " ");

        // Branch filtering applies only when a non-zero branch is configured and the ITEMBRANCH
        // plugin is installed. The LEFT JOIN keeps items without any item_branch row, and the
        // condition accepts those or rows for this branch.
        String filterBranch = null;
        if (!BHelp.isNullOrZero(POSBLUtil.getBranchProp())
                && Plugin.getInstance().isInstalled("ITEMBRANCH")) {
            sql.append("LEFT JOIN item_branch ib ON i.id = ib.item_id ");
            Long branchid = POSBLUtil.getBranchProp();
            filterBranch = "AND (ib.item_id IS NULL OR ib.branch_id = " + branchid + ")";
        }

        // Base conditions applied on every load: code not matching the %-DEL pattern, active and
        // sale items, item type other than PKGASSORT, and at least one itempos row with ispos
        // true.
        StringBuffer condition = new StringBuffer("i.code NOT LIKE " + BHelp.QuoteSingle("%-DEL") + " "
                + "AND i.active = true "
                + "AND i.issale = true "
                + "AND i.itemtype_code != 'PKGASSORT' "
                + "AND EXISTS (SELECT 1 FROM itempos ip WHERE ip.item_id = i.id AND ip.ispos = true) ");

        if (filterBranch != null) {
            condition.append(filterBranch);
        }

        // When the PID_ENABLED registry flag is off, only items with usepid false are listed.
        if (!Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            condition.append(" AND i.usepid = false");
        }

        // A barcode match goes through a subquery on itembarcode, so an item with several matching
        // barcodes still appears only once per location.
        if (!txtBarcode.getText().isEmpty() || txtBarcode.getText().length() > 0) {
            condition.append(" AND i.id IN (SELECT item_id FROM itembarcode ibd WHERE "
                    + JBSQL.filterUpperLike("ibd.barcode", txtBarcode.getText())).append(" GROUP BY item_id)").append(" ");
        }

        // Each non-empty text filter adds one more AND clause built by JBSQL. The item group and
        // brand filters below apply only for keys that are neither null nor zero.
        if (!txtItemID.getText().isEmpty() || txtItemID.getText().length() > 0) {
            JBSQL.ANDFilter(condition, JBSQL.filterUpperLike("i.code", txtItemID.getText()));
        }

        if (!txtItemDesc.getText().isEmpty() || txtItemDesc.getText().length() > 0) {
            JBSQL.ANDFilter(condition, JBSQL.filterUpperLike("i.name1", txtItemDesc.getText()));
        }

        if (!BHelp.isNullOrZero(jCboItemGrp1.getKeyValue())) {
            JBSQL.ANDFilter(condition, JBSQL.filterLong("i.itemgrp1_id", jCboItemGrp1.getKeyValue()));
        }

        if (!BHelp.isNullOrZero(jCboBrand1.getKeyValue())) {
            JBSQL.ANDFilter(condition, JBSQL.filterLong("i.brand_id", jCboBrand1.getKeyValue()));
        }

        // The location filter acts on the stock rows, so it narrows which location groups appear
        // rather than which items.
        if (!txtLocation.getText().isEmpty() || txtLocation.getText().length() > 0) {
            JBSQL.ANDFilter(condition, JBSQL.filterUpperLike("s.location", txtLocation.getText()));
        }

        // The HAVING text is appended between setGROUPBY and setORDERBY, so these calls must keep
        // this order.
        JBSQL.setWHERE(sql, condition);
        JBSQL.setGROUPBY(sql, "i.id, i.code, i.name1, s.location");
        // The test is on the summed quantity of each group, so a location whose rows net to zero
        // or below is dropped; with 3 and -3 the group disappears.
        if (isAvailabeStock) {
            sql.append(" HAVING SUM(s.qty) > 0 ");
        }
        JBSQL.setORDERBY(sql, "lastupdate desc, i.code");

        // The previous result is closed before the new query is installed and opened.
        if (qds.isOpen()) {
            qds.close();
        }

        // With metadata updates off, columns are taken as the query returns them. setRowId after
        // open then marks id as the row key explicitly.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(
                BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        qds.setRowId("id", true);

        // Captions, widths and visibility are set on the columns of the just-opened result.
        initTable();

        // Offline path: when local rows exist, the user is asked whether to show the stored data,
        // quoting the current row's timestamp or a dash. The answer decides loadTable.
        if (isOffline && qds.getRowCount() > 0) {
            String lastupdate = qds.isNull("lastupdate") ? "-" : sdf.format(qds.getTimestamp("lastupdate"));
            DlgStockShowData dlgshow = new DlgStockShowData("Tampilkan Data Terakhir " + lastupdate + " ?");
            loadTable = dlgshow.isConfirmation();

            isOffline = false;
        } else if (!isOffline && qds.getRowCount() > 0) {
            // Online path: the fill value comes from the current row's lastupdate, or the current
            // time when that is null.
            Timestamp latsupdate = null;
            if (qds.isNull("lastupdate")) {
                latsupdate = BHelp.getCurrentDateTime();
            } else {
                latsupdate = qds.getTimestamp("lastupdate");
            }

            // rows without a last update get the newest timestamp
            DataRow lookuprow = new DataRow(qds, "lastupdate");
            lookuprow.setTimestamp("lastupdate", null);

            // locate starts at the first match and each NEXT continues after the current row.
            // rowList records rows already stamped so none is written twice, and first() returns
            // the cursor to the top afterwards.
            if (qds.locate(lookuprow, Locate.FIRST)) {
                List<Integer> rowList = new ArrayList<>();
                rowList.add(qds.getRow());
                qds.setTimestamp("lastupdate", latsupdate);
                while (qds.locate(lookuprow, Locate.NEXT)) {
                    int row = qds.getRow();
                    if (!rowList.contains(row)) {
                        rowList.add(row);
                        qds.setTimestamp("lastupdate", latsupdate);
                    }
                }
                qds.first();
            }

        }

        // Cleared on every path, including when no local rows matched, so the offline prompt is
        // never carried over to a later load.
        isOffline = false;

        if (dsv.isOpen()) {
            dsv.close();
        }

        // When loadTable is false, dsv stays closed, so the table shows nothing; otherwise
        // updateModel rebuilds the table model for the reopened view.
        if (loadTable) {
            dsv.setStorageDataSet(qds.getStorageDataSet());
            dsv.open();
            bPosTbl1.updateModel();
        }
        bPosTbl1.requestFocus();

        // After a load, the label shows the timestamp of the row the view sits on, or a dash when
        // nothing is shown. Later row moves are handled by StockAdapter.
        if (dsv.isOpen() && dsv.getRowCount() > 0 && !qds.isNull("lastupdate")) {
            String lastupdate = sdf.format(dsv.getTimestamp("lastupdate"));
            lblLastUpdate.setText(lastupdate);
        } else {
            lblLastUpdate.setText("-");
        }

    }

    /**
     * Guard for every search: shows an error and returns false unless at least one of the six
     * filters is set. The checkbox alone does not count.
     */
    private boolean isAvailabeFilter() {
        if (txtBarcode.getText().isEmpty() && txtItemID.getText().isEmpty() && txtItemDesc.getText().isEmpty()
                && jCboBrand1.getKeyValue() == null && jCboItemGrp1.getKeyValue() == null
                && txtLocation.getText().isEmpty()) {
            new DlgError("Filter tidak boleh kosong!");
            return false;
        }

        return true;
    }

    private boolean is3digit() {
        if (!txtBarcode.getText().isEmpty() && txtBarcode.getText().length() > 2) {
            return true;
        }
        if (!txtItemID.getText().isEmpty() && txtItemID.getText().length() > 2) {
            return true;
        }
        if (!txtItemDesc.getText().isEmpty() && txtItemDesc.getText().length() > 2) {
            return true;
        }
        new DlgError("Masukkan minimal 3 digit huruf!");
        return false;
    }

    /**
     * Starts a refresh. It stores the checkbox in AVAILABE_STOCK and reads it back, then builds a
     * request map from the filled filters plus wh_id and a gzip response flag. It hands DataUtil
     * the success and failure callbacks and the map, and only then starts the STOCK download.
     */
    protected void f5Action() {
        if (isAvailabeFilter()) {
            try {
                ConfMgr.getInstance().setString("AVAILABE_STOCK", String.valueOf(chkStok0.isSelected()));
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            isAvailabeStock = Boolean.valueOf(ConfMgr.getConfig().getValByTag("AVAILABE_STOCK"));

            map = new HashMap<>();
            // The wh.id property must hold a number; Long.valueOf throws NumberFormatException for
            // other text or null.
            final Long wh_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("wh.id"));
            // The map keys mirror the checks in isAvailabeFilter, so once that guard passes the
            // map holds at least one filter.
            if (!txtBarcode.getText().isEmpty()) {
                map.put("barcode", txtBarcode.getText());
            }
            if (!txtItemID.getText().isEmpty()) {
                map.put("itemcode", txtItemID.getText());
            }
            if (!txtItemDesc.getText().isEmpty()) {
                map.put("itemname", txtItemDesc.getText());
            }
            if (jCboItemGrp1.getKeyValue() != null) {
                map.put("itemgrp1_id", jCboItemGrp1.getKeyValue());
            }
            if (jCboBrand1.getKeyValue() != null) {
                map.put("brand_id", jCboBrand1.getKeyValue());
            }
            if (!txtLocation.getText().isEmpty()) {
                map.put("location", txtLocation.getText());
            }

            if (!map.isEmpty()) {
                map.put("wh_id", wh_id);
                map.put("resp", "gzip");

                // Success callback: re-enables the fields, forces loadTable on, and queries the
                // freshly downloaded local data in online mode.
                DataUtil.setAction(() -> {
                    hideLoading();
                    loadTable = true;
                    loadDbWithoutPID(wh_id);

                    Timestamp tmp = StockDeserializer_V2.getTimestamp();
                    String text;
                    if (tmp != null) {
                        text = StockDeserializer_V2.getTimestamp().toString();
                        text = text.substring(0, text.lastIndexOf(".") - 1);
                    } else {
                        text = "-";
                    }

                }, () -> {
                    // Failure callback: when the MessageView handler returns true, the whole
                    // refresh runs again. Otherwise the fields are re-enabled and local data is
                    // loaded in offline mode, which prompts before showing it.
                    if (view.ErrorMessageHandler(DataUtil.getThrowable())) {
                        f5Action();
                    } else {
                        hideLoading();
                        isOffline = true;
                        loadDbWithoutPID(wh_id);
                    }
                });
                DataUtil.setMap(map);
                DataUtil.setSaveSyncAt(false);
                // showLoading runs just before the download starts, so the callbacks can undo it
                // with hideLoading.
                showLoading();
                DataUtil.dlData("STOCK");
            }
        }
    }

    /**
     * Runs after every open of qds. The column names here must match the aliases in the SELECT
     * built by loadDbWithoutPID.
     */
    private void initTable() {
        qds.getColumn("itemid").setCaption("Kode Produk");
        qds.getColumn("itemdesc").setCaption("Nama Produk");
        qds.getColumn("location").setCaption("Lokasi Produk");
        qds.getColumn("location").setWidth(5);
        qds.getColumn("qtydesc").setCaption("Qty");

        qds.getColumn("itemid").setWidth(8);
        qds.getColumn("itemdesc").setWidth(25);

        qds.getColumn("qtydesc").setWidth(10);

        qds.getColumn("lastupdate").setCaption("Last Update");

        qds.getColumn("lastupdate").setVisible(0);
        qds.getColumn("id").setVisible(0);
        qds.getColumn("qty").setVisible(0);
    }

    /**
     * CustomColor combines each caption with its shortcut key. The checkbox text names F9 here,
     * and the last-update label starts as a dash.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblBarcode.setText(CustomColor.getCustomTextColor("Barcode", "(CTRL+B)"));
        lblKode.setText(CustomColor.getCustomTextColor("Kode", "(F1)"));
        lblNama.setText(CustomColor.getCustomTextColor("Nama", "(F2)"));

        lblitemGrp.setText(CustomColor.getCustomTextColor("Item Grup", "(F6)"));
        lblMerk.setText(CustomColor.getCustomTextColor("Merk", "(F7)"));
        lblLokasi.setText(CustomColor.getCustomTextColor("Lokasi", "(F8)"));

        chkStok0.setText(CustomColor.getCustomTextColor("Stock > 0", "(F9)"));
        lblLastUpdate.setText("-");
    }

    /**
     * Only the three text filters are toggled, so the location field and both combos stay usable
     * while a download runs.
     */
    private void txtFieldSetEnabled(boolean b) {
        txtBarcode.setEnabled(b);
        txtItemID.setEnabled(b);
        txtItemDesc.setEnabled(b);
    }

    @Override
    public void showLoading() {
        this.txtFieldSetEnabled(false);
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Registers the handler used by the failure callback in f5Action; call this before the first
     * refresh that can fail.
     */
    public static void setMessageView(MessageView view) {
        DlgStock.view = view;
    }

    @Override
    public void hideLoading() {
        this.txtFieldSetEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Keeps lblLastUpdate in step with the row selected in dsv, showing a dash for rows whose
     * timestamp is null. It runs on each navigation event dsv raises, including moves made through
     * the table.
     */
    class StockAdapter implements NavigationListener {

        @Override
        public void navigated(NavigationEvent ne) {
            if (!dsv.isNull("lastupdate")) {
                String lastupdate = sdf.format(dsv.getTimestamp("lastupdate"));
                lblLastUpdate.setText(lastupdate);
            } else {
                lblLastUpdate.setText("-");
            }
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BPosLbl bPosLbl4;
    private BPosTbl bPosTbl1;
    /**
     * Its state reaches the query only through the AVAILABE_STOCK entry, which f5Action writes and
     * setVisible reads back into isAvailabeStock.
     */
    private JCheckBox chkStok0;
    private JCboBrand jCboBrand1;
    private JCboItemGrp jCboItemGrp1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private JLabel lblBarcode;
    private BPosLbl lblEsc;
    private JLabel lblKode;
    private BPosLbl lblLastUpdate;
    private JLabel lblLastUpdate1;
    private JLabel lblLokasi;
    private JLabel lblMerk;
    private JLabel lblNama;
    private JLabel lblitemGrp;
    private BPosTxtField txtBarcode;
    private BPosTxtField txtItemDesc;
    private BPosTxtField txtItemID;
    private BPosTxtField txtLocation;
    // End of variables declaration//GEN-END:variables
}
