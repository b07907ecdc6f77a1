/*
 * Shows a list of sales that are neither void nor draft and have term type 'C'. The user can
 * narrow the list by part of a sale number and by a customer picker, and the dialog returns the id
 * of the chosen row. Calling setVisible(true) queues a filter reset and a Load. Load wraps
 * refreshSALE, which builds SQL from the current filters, opens a fresh QueryDataSet, sets up its
 * columns and points the shared DataSetView that the table displays at the new data. F12, a
 * double-click, Enter in the table, or Enter where no focused component takes it first, all end in
 * btnOK, which hands the current row's id to the inherited OK(). Esc and the window's close button
 * both go through btnCancel, which disposes the dialog.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Sale;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.PikCustPOS;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgSaleList  extends JBDialogLong implements AppView, ResourceGetter{

    /**
     * Per-instance logger, passed to showAutoErrorMessage so load and selection errors are logged
     * as well as shown.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(DlgSaleList.class);
    /**
     * Lazily created by getInstance, so callers that use it share one dialog whose filters and
     * list persist between showings.
     */
    private static DlgSaleList singleton;
    /**
     * Replaced by a new QueryDataSet on every refreshSALE, so never cache this reference across a
     * reload.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * Static, so every instance of the dialog shares this view. The table is bound to it once in
     * initComponents, and each refresh only re-points it at the new query's storage, which keeps
     * that binding valid.
     */
    private static final DataSetView dsv = new DataSetView();
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Set through setParent; nothing else in this class reads it.
     */
    private PnlTransAbstract parent;

    private BPosBtn btnCancel;
    private BPosBtn btnOK;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    private JLabel lblCust;
    private BPosLbl lblRefresh;
    private BPosLbl lblResetFilter;
    private JLabel lblSeacrhNo;
    private BPosLbl lblTitle;
    private PikCustPOS pikCustPOS1;
    private BPosTbl tblList;
    private BPosTxtField txtSaleNo;

    /**
     * Synchronized so that two threads asking at the same time cannot each build a dialog. The
     * first call pays for construction, including building the whole component tree.
     */
    public static synchronized DlgSaleList getInstance() {
        if (singleton == null) {
            singleton = new DlgSaleList();
        }
        return singleton;
    }

    /**
     * The order matters: initComponents creates the widgets, initTextComponents replaces their
     * designer texts with localized ones, and initKeystroke binds keys on those widgets. Swapping
     * the order would hit null fields or lose the localized texts.
     */
    public DlgSaleList() {
        super(ScreenManager.getParent(), "Daftar Penjualan");
        initComponents();
        initTextComponents();
        initKeystroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Each label and button text comes from this class's UI bundle. CustomColor adds the shortcut
     * hint, such as (F6), to each key-driven label so the screen stays in step with the bindings
     * made in initKeystroke.
     */
    private void initTextComponents() {
        this.setTitle(getResourcesUI("title"));
        this.lblTitle.setText(getResourcesUI("lblTitle.text"));
        this.lblCust.setText(CustomColor.getCustomTextColor(getResourcesUI("lblCust.text"), "(F6)"));
        this.lblSeacrhNo.setText(CustomColor.getCustomTextColor(getResourcesUI("lblSeacrhNo.text"), "(F8)"));
        this.btnCancel.setText(CustomColor.getCustomTextColor(getResourcesUI("btnCancel.text"), "(ESC)"));
        this.btnOK.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnOK.text"), "(F12)"));
        // The red italic HTML wrapper is rebuilt here around the localized text, matching the
        // style given to the designer's fixed English text in initComponents.
        this.lblRefresh.setText("<html><i><font color = rgb(192,0,15)>( " + getResourcesUI("lblRefresh.text") + " )</font></i></html>");
        this.lblResetFilter.setText("<html><i><font color = rgb(192,0,15)>( " + getResourcesUI("lblResetFilter.text") + " )</font></i></html>");        
    }

    /**
     * The close button does nothing on its own. The listener below sends it through btnCancel, so
     * closing the window and pressing Esc follow the same path.
     */
    private void initKeystroke() {
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnCancel.doClick();
            }
        });
        Action actFocusCust = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pikCustPOS1.requestFocus();
            }
        };
        // Focus is asked for in two ways, and the existing text is selected only when there is
        // some, so typing after F8 replaces the old search instead of adding to it.
        Action actFocusTrxno = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtSaleNo.requestFocus();
                txtSaleNo.requestFocusInWindow();
                if (txtSaleNo.getText() != null && txtSaleNo.getText().length() > 0) {
                    txtSaleNo.selectAll();
                }
            }
        };

        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };
        
        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        };        
        
        Action actRefresh = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Load();
            }
        };        
        
        Action actBack = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };        

        // All shortcuts live on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work wherever
        // focus is inside the dialog. A focused component's own bindings are still checked first.
        // For example, Enter in txtSaleNo fires that field's action, which reloads, rather than
        // reaching actSave.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actFocusCust);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        actionMap.put("F8", actFocusTrxno);
       
        // Ctrl+F5 and plain F5 are separate keystrokes because the modifier mask differs, so the
        // reset and the refresh never collide.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_DOWN_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actRefresh);  
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esc");
        actionMap.put("Esc", actBack);
        
        // Enter is bound to the same action as F12, so it confirms the current row unless the
        // focused component handles Enter itself.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        actionMap.put("Enter", actSave);
        
        // Maps F8 to a key that has no action at the table's ancestor level. As a result, F8
        // pressed inside the table is not used by the table's own binding and can reach the
        // dialog-wide F8 action, which jumps to the sale-number field.
        tblList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F8"), "none");
    }

    public void setParent(PnlTransAbstract parent) {
        this.parent = parent;
    }

    /**
     * Clears both filters but does not reload. Ctrl+F5 therefore needs a later F5, Enter in the
     * search field or a picker action to show the unfiltered list, whereas setVisible pairs it
     * with Load.
     */
    private void doReset() {
        pikCustPOS1.setKeyValue(null);
        txtSaleNo.setText("");
    }

    /**
     * The cursor shows the busy state while the query runs. Any exception is printed, logged and
     * shown to the user, and the finally block still restores the cursor and returns focus to the
     * search field. The early return inside catch does not skip that cleanup.
     */
    private void Load() {
        try {
            ScreenManager.setCursorThinking(this);
            refreshSALE();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            showAutoErrorMessage(getResourcesUI("msg.header.ex.load"), e, LOGGER);
            return;
        } finally {
            ScreenManager.setCursorDefault(this);
            txtSaleNo.requestFocus();
            txtSaleNo.requestFocusInWindow();
        }
    }

    /**
     * Must run after qds is opened, because the columns come from the query's result. Every column
     * is first made read-only and hidden, and then only the five listed are shown. As a result,
     * the id column and any new column added to the SELECT stay hidden unless they are added here.
     */
    private void initTableSALE() {
        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
            qds.getColumn(i).setVisible(0);
        }

        Column col = qds.getColumn("trxno");
        // Captions come from the Sale class's business bundle rather than this dialog's own
        // bundle, so column headings are shared with other sale screens that use the same keys.
        col.setCaption(l.getMessageBL(Sale.class, "col.trxno"));
        // Widths are relative weights passed to the dataset column. With AUTO_RESIZE_ALL_COLUMNS
        // on the table, the customer name (11) and the sale number (10) take most of the row.
        col.setWidth(10);
        col.setVisible(1);
        
        col = qds.getColumn("trxdate");
        col.setCaption(l.getMessageBL(Sale.class, "col.trxdate"));
        col.setWidth(4); 
        col.setVisible(1);
        
        col = qds.getColumn("total");
        col.setCaption(l.getMessageBL(Sale.class, "col.total"));
        col.setWidth(5);     
        col.setVisible(1);
        // The total is displayed through the rounding format from BLUtil. This changes only how
        // the value looks; the stored value stays the same.
        col.setDisplayMask(BLUtil.getFormatRound());  
        
        col = qds.getColumn("srepname");
        col.setCaption(l.getMessageBL(Sale.class, "col.srep_name"));
        col.setWidth(5);     
        col.setVisible(1);
        col.setDisplayMask(BLUtil.getFormatRound());
        
        col = qds.getColumn("bpname");
        col.setCaption(l.getMessageBL(Sale.class, "col.bp_name"));
        col.setWidth(11);       
        col.setVisible(1);        
    }

    /**
     * Builds the query from the current filters, opens it, and then swaps the shared view onto the
     * result. For example, typing ab'1 gives trxno AB'1, and the filter becomes AND s.trxno like
     * '%AB''1%', which matches any sale number that contains AB'1.
     */
    private void refreshSALE() {
        // The search text is upper-cased before matching. An empty field adds no sale-number
        // condition, so every sale that passes the fixed conditions is listed.
        String trxno = txtSaleNo.getText().toUpperCase();
        StringBuffer sql = new StringBuffer();
        qds = new QueryDataSet();
        // The inner join to bp drops sales that have no matching business partner, while the left
        // join keeps sales that have no sales rep, whose srepname is then null. The date is cast
        // so the list shows the day only.
        sql.append("SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, srep.name AS srepname, s.total FROM sale s JOIN bp b ON s.bp_id = b.id LEFT JOIN srep ON s.srep_id = srep.id ");
        sql.append("WHERE s.isvoid = false AND s.isdraft = false AND s.termtype='C'");

        if (trxno != null && trxno.length() > 0) {
            // quotes are doubled so the typed text cannot break out of the literal
            sql.append("AND s.trxno like '%").append(trxno.replace("'", "''")).append("%' ");
        }    
        // The builder, the s.bp_id column and the customer picker are passed to JBSQL, which can
        // extend the condition from the picker's state before ordering is added.
        JBSQL.ANDFilterPicker(sql, "s.bp_id", pikCustPOS1);
        // Newest day first; within the same day, higher sale numbers come first.
        JBSQL.setORDERBY(sql, "s.trxdate desc, s.trxno desc");

        if (qds.isOpen()) {
            qds.close();
        }

        // With MetaDataUpdate.NONE, the dataset takes the query's columns as they are, without
        // looking up extra table metadata when it opens.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        // The id column is marked as the row identifier. initTableSALE hides it, but btnOK reads
        // it from the view to return the selection.
        qds.setRowId("id", true);

        initTableSALE();
        // The view is closed before it is re-pointed. It stays open from the previous refresh, and
        // changing its storage while it is open would keep it tied to the old data.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            SwingUtilities.invokeLater(() -> {
                doReset();
                Load();
            });
        }
        super.setVisible(visible);
    }


    /**
     * Builds and lays out the widgets. The table is bound to the static view here, and the mouse,
     * key and action listeners send events to the handler methods further down.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane5 = new JScrollPane();
        tblList = new BPosTbl();
        btnOK = new BPosBtn();
        btnCancel = new BPosBtn();
        jPanel5 = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        jPanel2 = new JPanel();
        txtSaleNo = new BPosTxtField();
        lblSeacrhNo = new JLabel();
        lblCust = new JLabel();
        pikCustPOS1 = new PikCustPOS();
        jPanel7 = new JPanel();
        lblResetFilter = new BPosLbl();
        lblRefresh = new BPosLbl();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Daftar Sales Order");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // The designer's one-cell model is set before setDataSet binds the table to dsv, and the
        // rows shown afterwards come from the view.
        tblList.setModel(new DefaultTableModel(
            new Object [][] {
                {""}
            },
            new String [] {
                "A"
            }
        ));
        tblList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblList.setDataSet(dsv);
        tblList.setEditable(false);
        tblList.setEnabledAppendRow(false);
        // Style 1 is Font.BOLD. Rows are 25 pixels high, and the header is 30 pixels high, white
        // on the same red used for the OK button and the hint labels.
        tblList.setFont(new Font("Dialog", 1, 16));
        tblList.setHeaderBackground(new Color(192, 0, 15));
        tblList.setHeaderFont(new Font("Dialog", 1, 14));
        tblList.setHeaderFontColor(Color.white);
        tblList.setHeightHeader(30);
        tblList.setRowHeaderVisible(false);
        tblList.setRowHeight(25);
        tblList.setSelectionBackground(new Color(214, 214, 214));
        tblList.setSelectionForeground(new Color(192, 0, 15));
        tblList.setShowHorizontalLines(false);
        tblList.customHeader();
        // A double-click confirms the row. The click count check is in tblListMouseClicked, so
        // single clicks only move the selection.
        tblList.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblListMouseClicked(evt);
            }
        });
        // Key listeners run before key bindings, so Enter in the table goes through
        // tblListKeyPressed to btnOK before the table's own Enter handling.
        tblList.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblListKeyPressed(evt);
            }
        });
        jScrollPane5.setViewportView(tblList);

        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK.setPreferredSize(new java.awt.Dimension(120, 35));
        btnOK.setPressedColor(new java.awt.Color(51, 51, 51));
        btnOK.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnOK.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(new java.awt.Color(255, 255, 255));
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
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

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("DAFTAR PENJUALAN");
        lblTitle.setFont(new Font("Dialog", 1, 14));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        txtSaleNo.setColumns(10);
        txtSaleNo.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSaleNo.setFont(new Font("Dialog", 1, 14));
        txtSaleNo.setHints("Masukkan Kode Mitra Bisnis");
        txtSaleNo.setPreferredSize(new java.awt.Dimension(148, 32));
        // The field's action fires on Enter and reloads the list. Because this binding belongs to
        // the focused field, it takes Enter before the dialog-wide Enter-to-OK binding.
        txtSaleNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSaleNoActionPerformed(evt);
            }
        });
        txtSaleNo.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSaleNoKeyPressed(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSaleNoKeyTyped(evt);
            }
        });

        lblSeacrhNo.setFont(new Font("Dialog", 1, 14));
        lblSeacrhNo.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSeacrhNo.setText("No. Penjualan (F1):");
        lblCust.setFont(new Font("Dialog", 1, 14));
        lblCust.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust.setText("Customer (F6):");
        pikCustPOS1.setToolTipText("Pilih Customer");
        pikCustPOS1.setFont(new Font("Dialog", 1, 14));
        pikCustPOS1.setOpaque(false);
        // Any action from the picker, such as choosing a customer, reloads the list so that the
        // filter applies at once.
        pikCustPOS1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pikCustPOS1ActionPerformed(evt);
            }
        });
        pikCustPOS1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                pikCustPOS1KeyPressed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lblSeacrhNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtSaleNo, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikCustPOS1, GroupLayout.PREFERRED_SIZE, 397, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The sale-number row and the customer row are stacked, each label sharing a line with its
        // input, so the down-arrow handlers move focus from the top input to the bottom one and
        // then into the table.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(lblSeacrhNo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtSaleNo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(pikCustPOS1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
        );

        jPanel7.setBackground(new Color(255, 255, 255));

        lblResetFilter.setText("<html><i><font color = rgb(192,0,15)>( CTRL+F5 TO RESET FILTER )</font></i></html>");
        lblResetFilter.setFont(new Font("Dialog", 1, 14));

        lblRefresh.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        lblRefresh.setFont(new Font("Dialog", 1, 14));
        lblRefresh.setPreferredSize(new java.awt.Dimension(104, 17));

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addComponent(lblRefresh, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblResetFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblResetFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRefresh, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(431, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jScrollPane5, Alignment.TRAILING))
                        .addGap(25, 25, 25))))
        );

        // Forces Cancel and OK to the same width, so the wider of the two sets both.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancel, btnOK});

        // The table's scroll pane is the only part that grows vertically, from a preferred height
        // of 351 up to Short.MAX_VALUE. The title, filter panel and button row keep their
        // preferred heights when the dialog is resized.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(30, 30, 30))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void pikCustPOS1ActionPerformed(ActionEvent evt) {
        Load();
    }

    /**
     * Only the current row of the shared view is read, and the id is checked through BHelp first.
     * If the check passes, the id is handed to the inherited setSelectedID and the dialog finishes
     * through OK(); otherwise the localized empty-selection message is shown and the dialog stays
     * open.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        if (!BHelp.isNullOrZeroLong(dsv, "id")) {
            setSelectedID(dsv.getLong("id"));
            super.OK();
        } else {
            showAutoErrorMessage(getResourcesUI("msg.ex.empty"), LOGGER);
        }
    }

    /**
     * Disposes without recording a selection. Esc, the window's close button and the button itself
     * all end here.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Enter in the table confirms the highlighted row, in step with the double-click handling.
     */
    private void tblListKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnOK.doClick();
        }
    }

    private void txtSaleNoActionPerformed(ActionEvent evt) {
        Load();
    }

    private void tblListMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            btnOK.doClick();
        }
    }

    private void txtSaleNoKeyTyped(KeyEvent evt) {
    }

    /**
     * Down arrow moves focus from the sale-number field to the customer picker; other keys fall
     * through to the field.
     */
    private void txtSaleNoKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                pikCustPOS1.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Down arrow moves focus from the picker into the table, completing the top-to-bottom keyboard
     * path for choosing a row without the mouse.
     */
    private void pikCustPOS1KeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                tblList.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Switches only the cursor, the same way Load does; no components are disabled while loading.
     */
    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * UI texts are looked up by this dialog's class, so keys such as title or btnOK.text belong to
     * its own bundle. The column captions in initTableSALE instead use the Sale class.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
