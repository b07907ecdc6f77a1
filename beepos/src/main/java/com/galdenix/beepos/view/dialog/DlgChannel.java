/*
 * Shows a picker of active POS channels loaded from the database, filtered by the code and name
 * fields, and confirms the highlighted row's id through setSelectedID and OK. One shared instance
 * is built by getInstance and registered with InstanceMgr; doUpdate drops it so the next call
 * builds a fresh dialog. Showing the dialog runs the query and hiding it clears the filters. Enter
 * in either field goes through f5Action to load and refresh, which rebuilds the SQL, reopens qds
 * and rebinds dsv to the table; a single match is confirmed at once. Double-click, Enter on the
 * table and F12 confirm through btnSave.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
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

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog untuk channel...
 */
public class DlgChannel extends JBDialogLong implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(DlgChannel.class);
    /**
     * Shared instance, created lazily by getInstance and set back to null by doUpdate.
     */
    private static DlgChannel singleton = null;
    /**
     * Read by txtCodeFocusLost: when false, focus is pulled back to the code field on its next
     * focus loss. That handler always sets it to true again, so each false value holds for one
     * focus loss only.
     */
    private boolean allowLostFocus = true;
    /**
     * View that the table is bound to in initComponents. Each refresh points it at qds's new
     * storage, and btnSave reads the selected id from its current row.
     */
    private DataSetView dsv = new DataSetView();
    /**
     * Holds the channel query result. Each refresh closes it and reopens it with newly built SQL.
     */
    private QueryDataSet qds = new QueryDataSet();

    /**
     * Parent window comes from ScreenManager. Everything else is built by init, so a new instance
     * is fully laid out and keyed before it is returned.
     */
    public DlgChannel() {
        super(ScreenManager.getParent(), "Daftar Channel");
        init();
    }

    /**
     * Synchronized so two callers cannot each see null and build two dialogs. The InstanceMgr
     * registration happens only when a new instance is made, which lets doUpdate clear the
     * singleton later.
     */
    public static synchronized DlgChannel getInstance() {
        if (singleton == null) {
            singleton = new DlgChannel();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    /**
     * Order matters: initComponents creates every field the later steps touch. Centering runs
     * after pack, so it uses the packed size. The key bindings need the root pane that the dialog
     * already has.
     */
    private void init() {
        initComponents();
        initComponentText();
        initTextField();
        initForm();
        ScreenManager.setCenter(this);
        reset();
        initKeyStroke();
        requestFocusDefault();
    }

    /**
     * Runs after initComponents, so these CustomColor texts replace the plain captions set there
     * for the labels and both buttons.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        txtId.setText(CustomColor.getCustomTextColor("Kode ", "(F4)"));
        txtNama.setText(CustomColor.getCustomTextColor("Nama ", "(F6)"));
    }

    /**
     * With traversal keys disabled, Tab is no longer consumed by focus traversal. It reaches the
     * keyTyped handlers, which move focus in this dialog's own order: code, then name, then table.
     */
    private void initTextField() {
        txtCode.setFocusTraversalKeysEnabled(false);
        txtName.setFocusTraversalKeysEnabled(false);
    }

    /**
     * Table rows cannot be edited in place. The name field starts with its hint shown, as it has
     * no focus at open time.
     */
    private void initForm() {
        TableUtilCustom.setReadOnlyTable(bPosTbl, true);
        txtName.showHints(true);
    }

    /**
     * Binds the shortcuts on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
     * child has focus. Ctrl+F5 only clears the fields; the table keeps its rows until the next
     * search.
     */
    private void initKeyStroke() {
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtCode.requestFocus();
                txtCode.requestFocusInWindow();
                // Selecting the existing text lets the next keystroke replace the old filter
                // instead of appending to it.
                if ((txtCode.getText() != null) && (txtCode.getText().length() > 0)) {
                    txtCode.selectAll();
                }
            }
        };

        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtName.requestFocus();
                txtName.requestFocusInWindow();
                if ((txtName.getText() != null) && (txtName.getText().length() > 0)) {
                    txtName.selectAll();
                }
            }
        };

        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        };

        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through btnSave's listener, so F12 follows exactly the same confirm path as
                // clicking OK.
                btnSave.doClick();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }

    /**
     * The wait cursor is restored in finally, even when the query fails. Failures are printed, not
     * rethrown, so callers such as f5Action continue with whatever rows dsv then holds.
     */
    private void load() {
        try {
            ScreenManager.setCursorThinking(this);
            refresh();
            bPosTbl.requestFocus();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    private void requestFocusDefault() {
        txtCode.requestFocus();
        txtCode.requestFocusInWindow();
    }

    /**
     * Builds the SELECT from the non-empty filter fields plus two fixed conditions, all joined
     * with AND. Example: code "ab" and an empty name give an upper-like filter on code plus
     * ispos=true and active=true. The column order code, name, id is what initTable's indexes 0, 1
     * and 2 rely on.
     */
    private void refresh() {
        StringBuffer sql = new StringBuffer("SELECT code, name, id FROM channel");
        StringBuffer filter = new StringBuffer();

        if (!txtCode.getText().isEmpty() || txtCode.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("code", txtCode.getText()));
        }
        if (!txtName.getText().isEmpty() || txtName.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("name", txtName.getText()));
        }

        JBSQL.ANDFilter(filter, "ispos=true");
        JBSQL.ANDFilter(filter, "active=true");
        // The WHERE clause always exists, because the two fixed conditions are added whatever the
        // fields hold.
        JBSQL.setWHERE(sql, filter);
        // The query can only be replaced on a closed dataset, so any previous result is closed
        // first.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        // Marks id as the row identifier column.
        qds.setRowId("id", true);
        // Column captions and widths can only be set after open, once the columns exist.
        initTable();

        // qds was reopened, so dsv is closed and rebound to its new storage. The table stays bound
        // to dsv and needs no rebinding.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    private void reset() {
        txtCode.setText("");
        txtName.setText("");
    }

    /**
     * Columns are addressed by position, matching the SELECT in refresh. Reordering that query
     * without changing these indexes would mislabel the columns. Widths 8 and 17 give the name
     * column roughly twice the code column's share.
     */
    public void initTable() {
        BUtil.setEnabledAllColumnDataSet(qds, false);
        qds.getColumn(0).setCaption("Kode");
        qds.getColumn(0).setWidth(8);
        qds.getColumn(1).setCaption("Nama");
        qds.getColumn(1).setWidth(17);

        // hide the id column
        qds.getColumn(2).setVisible(0);
    }

    /**
     * Moves focus to the given field and selects any existing text, so typing replaces it.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if ((txtField.getText() != null) && (txtField.getText().length() > 0)) {
            txtField.selectAll();
        }
    }

    /**
     * True only for exactly one row; zero rows and several rows both give false.
     */
    private boolean checkDataisOne() {
        if (dsv.getRowCount() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Triggered by Enter in either filter field. After load: exactly one row is confirmed at once
     * through btnSave, more than one row moves focus to the table for a choice, and zero rows does
     * nothing further. Example: a code filter matching a single channel closes the search with
     * that channel and no extra key.
     */
    protected void f5Action() {
        load();

        if (checkDataisOne()) {
            btnSave.doClick();
        } else if (dsv.getRowCount() > 1) {
            bPosTbl.requestFocus();
            bPosTbl.requestFocusInWindow();
        }
    }

    @Override
    public void setVisible(boolean visible) {

        // On show, the rows are loaded before super.setVisible, so the table is filled when the
        // dialog appears. On hide, the filters are cleared so the next show starts unfiltered.
        if (visible) {
            load();
            requestFocusDefault();
        } else {
            reset();
        }

        super.setVisible(visible);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel3 = new JPanel();
        bPosLbl6 = new BPosLbl();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        txtId = new JLabel();
        txtNama = new JLabel();
        txtCode = new BPosTxtField();
        txtName = new BPosTxtField();
        bPosLbl8 = new BPosLbl();
        jScrollPane1 = new JScrollPane();
        bPosTbl = new BPosTbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        // Closing the window disposes it, but singleton still refers to this instance afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel3.setBackground(new Color(255, 255, 255));

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH)</font></i></html>");
        bPosLbl6.setFont(new Font("Dialog", 1, 14));
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        bPosLbl1.setText("CHANNEL");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
        lblEsc.setText("(ESC)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        jSeparator2.setForeground(new Color(190, 190, 190));

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText("KODE (F4)");

        txtNama.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtNama.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNama.setText("NAMA (F6)");

        txtCode.setColumns(10);
        txtCode.setDisabledTextColor(new Color(255, 255, 255));
        txtCode.setFont(new Font("Dialog", 1, 14));
        txtCode.setHints("Masukkan Kode Channel");
        txtCode.setPreferredSize(new Dimension(148, 32));
        // Hints are hidden while the field has focus and shown again when it loses focus.
        txtCode.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCodeFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodeFocusLost(evt);
            }
        });
        txtCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtCodeKeyTyped(evt);
            }
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodeKeyPressed(evt);
            }
        });

        txtName.setColumns(10);
        txtName.setFont(new Font("Dialog", 1, 14));
        txtName.setHints("Masukkan Nama Channel");
        txtName.setPreferredSize(new Dimension(148, 32));
        txtName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtNameFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtNameFocusLost(evt);
            }
        });
        txtName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtNameActionPerformed(evt);
            }
        });
        txtName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNameKeyTyped(evt);
            }
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNameKeyPressed(evt);
            }
        });

        // Captions sit right-aligned in one column and both fields stretch in the next; rows are
        // centred vertically on their caption.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtId, GroupLayout.Alignment.TRAILING)
                    .addComponent(txtNama, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCode, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                    .addComponent(txtName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtNama)
                    .addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        bPosLbl8.setText("<html><i><font color = rgb(192,0,15)>(CTRL+F5 TO RESET FILTER)</font></i></html>");
        bPosLbl8.setFont(new Font("Dialog", 1, 14));
        bPosLbl8.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The columns share the width of the table.
        bPosTbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table is bound to dsv only here; refresh changes what dsv views, not the binding.
        bPosTbl.setDataSet(dsv);
        bPosTbl.setFont(new Font("Dialog", 1, 16));
        bPosTbl.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl.setHeaderFont(new Font("Dialog", 1, 14));
        bPosTbl.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl.setHeightHeader(30);
        bPosTbl.setRowHeaderVisible(false);
        bPosTbl.setRowHeight(25);
        bPosTbl.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl.setShowHorizontalLines(false);
        bPosTbl.customHeader();
        bPosTbl.setFillsViewportHeight(true);
        // Double-click and Enter on the table both confirm through btnSave, the same path as F12.
        bPosTbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bPosTblMouseClicked(evt);
            }
        });
        bPosTbl.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                bPosTblKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl);

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // Replaced by initComponentText after this method returns.
        btnCancel.setText("CANCEL (ESC)\n");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        // Also replaced by initComponentText after this method returns.
        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1))
                .addGap(25, 25, 25))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Must run before init calls ScreenManager.setCenter, which then centres the packed size.
        pack();
    }

    private void txtCodeFocusGained(FocusEvent evt) {
        txtCode.showHints(false);
    }

    /**
     * A focus loss while allowLostFocus is false sends focus back to the code field. The flag is
     * then set to true so this happens once. The selection is collapsed, so the text is not left
     * highlighted.
     */
    private void txtCodeFocusLost(FocusEvent evt) {
        if (!allowLostFocus) {
            requestFocusDefault();
        }

        allowLostFocus = true;
        txtCode.showHints(true);
        txtCode.setSelectionEnd(0);
    }

    /**
     * Tab arrives here only because initTextField disabled focus traversal keys. VK_TAB equals the
     * tab character, so comparing the key char works.
     */
    private void txtCodeKeyTyped(KeyEvent evt) {

        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                requestFocusTxtField(txtName);
                break;
        }
    }

    /**
     * Enter runs the search. The code field has no action listener, so Enter is handled only here.
     */
    private void txtCodeKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                f5Action();
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtName);
                break;
        }
    }

    private void txtNameFocusGained(FocusEvent evt) {
        txtName.showHints(false);
    }

    /**
     * Restores the hint and collapses the selection, as the code field does.
     */
    private void txtNameFocusLost(FocusEvent evt) {
        txtName.showHints(true);
        txtName.setSelectionEnd(0);
    }

    /**
     * Enter on a text field fires its action event, so Enter in the name field searches too.
     * txtNameKeyPressed has no Enter case, so the search runs once per Enter.
     */
    private void txtNameActionPerformed(ActionEvent evt) {
        f5Action();
    }

    /**
     * Up and Down step between the fields and the table, mirroring the Down case in the code
     * field.
     */
    private void txtNameKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtCode);
                break;
            case KeyEvent.VK_DOWN:
                bPosTbl.requestFocus();
                bPosTbl.requestFocusInWindow();
                break;
        }
    }

    /**
     * Tab from the name field goes to the table, completing the order that starts in
     * txtCodeKeyTyped.
     */
    private void txtNameKeyTyped(KeyEvent evt) {
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                bPosTbl.requestFocus();
                bPosTbl.requestFocusInWindow();
                break;
        }
    }

    /**
     * Only a click count of exactly 2 confirms; a third quick click (count 3) does not.
     */
    private void bPosTblMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            btnSave.doClick();
        }
    }

    private void bPosTblKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnSave.doClick();
        }
    }

    /**
     * Cancel is inherited; the filters are cleared by setVisible(false) if the dialog is hidden.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        Cancel();
    }

    /**
     * Confirms only while dsv is open and its current row has an id that is neither null nor zero.
     * Otherwise nothing happens and the dialog stays open.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {

        if (dsv.isOpen()) {
            Long channel_id = dsv.getLong("id");
            if (!BHelp.isNullOrZero(channel_id)) {
                setSelectedID(channel_id);
                OK();
            }
        }

    }

    /**
     * Only drops the shared reference: the next getInstance builds and registers a new dialog.
     * This instance is not disposed here.
     */
    public void doUpdate() {
        singleton = null;
    }
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl8;
    private BPosTbl bPosTbl;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private BPosTxtField txtCode;
    /**
     * txtId and txtNama are the caption labels; txtCode and txtName are the filter inputs read by
     * refresh.
     */
    private JLabel txtId;
    private JLabel txtNama;
    private BPosTxtField txtName;
    // End of variables declaration
}
