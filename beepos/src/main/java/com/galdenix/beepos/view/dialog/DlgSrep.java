/*
 * A Swing dialog that lists active sales representatives from the srep table and lets the user
 * pick one, or, in edit mode, change the code, name and phone of the listed rows and save them.
 * Each constructor runs init, which builds the widgets, sets key bindings and, in edit mode,
 * applies initModeEdit. Showing the dialog resets the filters and runs f5Action, Load and then
 * refresh, which rebuilds the SQL, reopens qds, formats its columns through initTable and rebinds
 * dataSetView, the view the grid reads. The OK button is the hub for both modes: in selection mode
 * it stores the current row's id and name and closes through OK(), and in edit mode it calls save,
 * which copies the grid rows into the shared SRep dataset and writes them.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.bl.util.DatabaseUtil;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.TransactionValidation;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.DlgAuth;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.abstraction.Paginable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.slf4j.Logger;

public class DlgSrep extends JBDialogLong implements InstanceObserver, Paginable,
        ResourceGetter, LoadingView {

    /**
     * Passed to the error-detail dialogs so that failures in Load and save are logged under this
     * class.
     */
    private static org.slf4j.Logger logger = org.slf4j.LoggerFactory
            .getLogger(DlgSrep.class);
    /**
     * Shared instance created lazily by getInstance and dropped by doUpdate; the edit-mode
     * constructor does not go through it.
     */
    private static DlgSrep singleton = null;
    /**
     * Holds the current query result; refresh closes and reopens it each time, and dataSetView is
     * rebound to its storage afterwards.
     */
    private final QueryDataSet qds = new QueryDataSet();
    private final KeyStroke kF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
    /**
     * True gives an upper-case LIKE match on the code filter; initModeEdit sets it to false, which
     * makes the code filter an exact equality test.
     */
    private boolean loadByLIKE = true;
    private boolean refreshOnVisible = true;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * When false, the next focus loss of the code field pulls focus back to it; txtSrepIDFocusLost
     * then sets it to true again, so only one focus loss is blocked each time.
     */
    private boolean allowLostFocus = true;

	private Map<String,Object> map;
	private Map<String,Object> map1;
	/**
	 * Passed on to DlgAddSrep when F1 opens the new-salesman dialog.
	 */
	private PnlPOSStandard pnlPos;
	
    /**
     * Static, so it is shared by every instance; setVisible(true) sets it, and isIsvisible reads
     * it.
     */
    private static boolean isvisible = false;
    /**
     * Set only by the boolean constructor, before init runs, so init and initTable already see the
     * final value.
     */
    private boolean editMode = false;
    private boolean enableHotKeyF1 = true;
    private boolean enableHotCtrlF5 = true;
    /**
     * Maximum number of rows fetched by refresh; null leaves out the LIMIT clause.
     */
    private Integer limit = 50;
    /**
     * Optional id filter for refresh; null or zero means no id restriction.
     */
    private Long srep_id;

    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl7;
    private BPosLbl bPosLbl8;
    private BPosTbl bPosTbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private DataSetView dataSetView;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel txtId;
    private JLabel txtNama;
    private BPosTxtField txtSrepID;
    private BPosTxtField txtSrepName;

    public DlgSrep() {
        super(ScreenManager.getParent(), "Daftar Salesman");
        init();
    }

    public DlgSrep(Frame parent) {
        super(parent, "Daftar Salesman");
        init();
    }

    public DlgSrep(Dialog parent) {
        super(parent, "Daftar Salesman");
        init();
    }
    
    /**
     * editMode has to be assigned before init(), because init calls initModeEdit only when the
     * flag is already true.
     */
    public DlgSrep(boolean editMode) {
        super(ScreenManager.getParent(), "Daftar Salesman");
        this.editMode = editMode;
        init();
    }

    /**
     * Synchronized lazy creation, so concurrent callers get the same dialog; the new instance is
     * registered as an observer with InstanceMgr.
     */
    public synchronized static DlgSrep getInstance() {
        if (singleton == null) {
            singleton = new DlgSrep();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Makes the grid read-only at table level and shows the hint text in the name field.
     */
    private void initForm() {
        TableUtilCustom.setReadOnlyTable(bPosTbl1, true);
        txtSrepName.showHints(true);
    }

    /**
     * Bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so F4, F6, F12 and Ctrl+F5 work
     * whichever child has focus. F4 and F6 jump to the code and name fields and select existing
     * text, so typing replaces it.
     */
    private void initKeyStroke() {
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtSrepID.requestFocus();
                txtSrepID.requestFocusInWindow();
                if (txtSrepID.getText() != null && txtSrepID.getText().length() > 0) {
                    txtSrepID.selectAll();
                }
            }
        };
        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtSrepName.requestFocus();
                txtSrepName.requestFocusInWindow();
                if (txtSrepName.getText() != null && txtSrepName.getText().length() > 0) {
                    txtSrepName.selectAll();
                }
            }
        };
        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actReset();
            }
        };
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the button runs btnSaveActionPerformed, so F12 picks a row in selection
                // mode and saves in edit mode, the same as pressing OK.
                btnSave.doClick();
            }
        };

        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(kF4, "F4");
        actionMap.put("F4", actF4);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }

    /**
     * Ctrl+F5 does nothing in edit mode, because initModeEdit clears enableHotCtrlF5.
     */
    private void actReset() {
        if (!enableHotCtrlF5) {
            return;
        }
        doReset();
    }

    /**
     * Clears both filters and returns focus to the code field without reloading; callers such as
     * setVisible run f5Action afterwards when they want fresh rows.
     */
    private void doReset() {
        txtSrepID.setText("");
        txtSrepName.setText("");
        txtSrepName.showHints(true);
        
        txtSrepID.requestFocus();
        txtSrepID.requestFocusInWindow();
    }

    /**
     * Addresses columns by index, so it depends on the SELECT order in refresh: 0 code, 1 name, 2
     * phone, 3 id. It runs after qds.open, once those columns exist.
     */
    public void initTable() {
        BUtil.setEnabledAllColumnDataSet(qds, false);
        qds.getColumn(0).setCaption(l.getMessageBL(SRep.class, "col.code"));
        qds.getColumn(0).setEditable(false);
        qds.getColumn(0).setWidth(8);

        qds.getColumn(1).setCaption(l.getMessageBL(SRep.class, "col.name"));
        qds.getColumn(1).setEditable(false);
        qds.getColumn(1).setWidth(17);

        qds.getColumn(2).setCaption(l.getMessageBL(SRep.class, "col.phone"));
        qds.getColumn(2).setEditable(false);
        qds.getColumn(2).setWidth(10);

        // The id column is hidden but stays in the dataset, because the OK button and save both
        // read "id".
        qds.getColumn(3).setVisible(0);

        // Only in edit mode do code, name and phone become editable, so the grid can change the
        // values that save later copies into the SRep dataset.
        if(isEditMode()){
        	this.qds.getColumn(2).setEditable(true);
        	this.qds.getColumn(1).setEditable(true);
        	this.qds.getColumn(0).setEditable(true);
        }
    }

    /**
     * Builds the query by AND-ing one condition per non-empty filter, plus the active flag and the
     * optional id. For example, code "123" and name "ANI" with loadByLIKE true give upper-case
     * LIKE conditions on code and name, the active condition, ORDER BY code, name and LIMIT 50.
     * Exceptions propagate to Load, which reports them.
     */
    public void refresh() throws Exception {
        StringBuffer sql = new StringBuffer("SELECT code AS srepid, name AS srepname, phone, id FROM srep");
        StringBuffer filter = new StringBuffer();

        if (!txtSrepID.getText().isEmpty() || txtSrepID.getText().length() > 0) {
            if (loadByLIKE) {
                JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("code", txtSrepID.getText()));
            } else {
                // Exact-match branch used in edit mode; the typed text is quoted with
                // BHelp.QuoteSingle before it goes into the SQL.
                JBSQL.ANDFilter(filter, String.format("code=%s", BHelp.QuoteSingle(txtSrepID.getText())));
            }
        }
        if (!txtSrepName.getText().isEmpty() || txtSrepName.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("name", txtSrepName.getText()));
        }
        
        
        // Added on every refresh, so inactive representatives never appear in the list.
        JBSQL.ANDFilter(filter, JBSQL.filterStandar("active", "true"));

        // With setSrepIDDefault(7), the filter gains "id = 7", so at most that one row is
        // returned.
        if (!BHelp.isNullOrZero(srep_id)) {
            JBSQL.ANDFilter(filter, "id = " + srep_id);
        }

        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "code, name");
        if (limit != null) {
            JBSQL.setLIMIT(sql, String.valueOf(limit));
        }
        // The open dataset is closed first so that a new query descriptor can be set and opened.
        if (qds.isOpen()) {
            qds.close();
        }

		// Edit mode turns off metadata updating and then marks "id" as the row id after opening;
		// selection mode opens the query without these settings.
		if(isEditMode()){
			qds.setMetaDataUpdate(MetaDataUpdate.NONE);
			qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),sql.toString()));
	        qds.open();
	        qds.setRowId("id", true);
        }else{
	        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
	                sql.toString()));
	        qds.open();
        }

        initTable();
        // The grid is bound to dataSetView, not to qds, so the view has to be closed, pointed at
        // the new storage and reopened before the new rows appear.
        dataSetView.close();
        dataSetView.setStorageDataSet(qds.getStorageDataSet());
        dataSetView.open();

        // When the CACHEDLIST registry flag is off and exactly one row matches, the row's name
        // (column 1) becomes the selected object at once. The selected ID is not set here.
        if (!Reg.getInstance().getValueBoolean("CACHEDLIST") && dataSetView.getRowCount() == 1) {
            setSelectedObject(dataSetView.getString(1));
        }
    }

    /**
     * Rejects a filter that is non-empty but shorter than three characters, and shows one message.
     * The code field is checked first. For example, code "12" fails, while "" and "123" both pass.
     */
    private boolean is3digit() {
        if (!txtSrepID.getText().isEmpty() && txtSrepID.getText().length() < 3) {
            showMessage(getResourcesUI("validate.srepid"));
            return false;
        } else if (!txtSrepName.getText().isEmpty() && txtSrepName.getText().length() < 3) {
            showMessage(getResourcesUI("validate.srepname"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing in edit mode. Otherwise it asks DlgAuth for authorisation with "CSRD-701"/"NEW"
     * and stops when no ID comes back. If DlgAddSrep returns a non-null, non-zero selected ID, the
     * list is reloaded, that salesman is selected and the dialog closes through OK().
     */
    protected void f1Action() {
        if (!enableHotKeyF1) {
            return;
        }
        
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("CSRD-701", "NEW");
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
		DlgAddSrep dlg = DlgAddSrep.getInstance();
		dlg.setPnlPos(pnlPos);
		dlg.setVisible(true);
		if(!BHelp.isNullOrZero(dlg.getSelectedID())){
            Load();
            setSelectedID(dlg.getSelectedID());
			setSelectedObject(dlg.getSelectedObject());
			OK();
		}

    }

    /**
     * Stored only; it takes effect on the next refresh. Passing null or zero removes the id
     * filter.
     */
    public void setSrepIDDefault(Long srep_id) {
        this.srep_id = srep_id;
    }

    /**
     * Selection mode enforces the three-character minimum before loading. Edit mode loads at once,
     * because its filter fields are read-only.
     */
    protected void f5Action() {
    	if (!isEditMode()) {
            if (is3digit()) {
                Load();
            }
        }else{
        	Load();
        }
    }
    
    public void setPnlPos(PnlPOSStandard pnlPos) {
		this.pnlPos = pnlPos;
	}

    /**
     * Runs before the superclass shows the window, so the filters are cleared and the rows
     * reloaded before the dialog appears. A previous search is not kept, but a srep_id set through
     * setSrepIDDefault still applies.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            isvisible = true;
            ScreenManager.setCenter(this);
            if (dataSetView.isOpen()) {
                dataSetView.close();
            }
            doReset();
            f5Action();
        }
        super.setVisible(visible);
    }

    /**
     * Shows the busy cursor, refreshes and moves focus to the grid. Any exception goes to the
     * error-detail dialog and the logger, and the finally block restores the cursor whether or not
     * refresh failed.
     */
    @Override
    public void Load() {
        try {
            ScreenManager.setCursorThinking(this);
            refresh();
            bPosTbl1.requestFocus();
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex.load"), ex, logger, getResourcesUI("log.ex.load"));
            return;
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * True only when the view holds exactly one row; Enter in the code field and the OK button use
     * it to confirm a unique match automatically.
     */
    private boolean checkSrepisOne() {
        if (dataSetView.getRowCount() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        dataSetView = new DataSetView();
        jPanel3 = new JPanel();
        bPosLbl6 = new BPosLbl();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        txtId = new JLabel();
        txtNama = new JLabel();
        txtSrepID = new BPosTxtField();
        txtSrepName = new BPosTxtField();
        bPosLbl8 = new BPosLbl();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();
        bPosLbl7 = new BPosLbl();

        // Closing the window disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(884, 475));

        jPanel3.setBackground(new Color(255, 255, 255));

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH)</font></i></html>");
        bPosLbl6.setFont(new Font("Dialog", 1, 14));
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        bPosLbl1.setText("SALES");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        // getResource returns null if the icon is missing from the classpath, and ImageIcon then
        // fails while the dialog is being built.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(ESC)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        jSeparator2.setForeground(new Color(190, 190, 190));

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new Font("Dialog", 1, 14));
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText("KODE (F4)");

        txtNama.setFont(new Font("Dialog", 1, 14));
        txtNama.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNama.setText("NAMA (F6)");

        txtSrepID.setColumns(10);
        txtSrepID.setDisabledTextColor(new Color(255, 255, 255));
        txtSrepID.setFont(new Font("Dialog", 1, 14));
        txtSrepID.setHints("Masukkan Kode Sales");
        txtSrepID.setPreferredSize(new Dimension(148, 32));
        txtSrepID.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtSrepIDFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSrepIDFocusLost(evt);
            }
        });
        txtSrepID.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSrepIDKeyTyped(evt);
            }
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSrepIDKeyPressed(evt);
            }
        });

        txtSrepName.setColumns(10);
        txtSrepName.setFont(new Font("Dialog", 1, 14));
        txtSrepName.setHints("Masukkan Nama Sales");
        txtSrepName.setPreferredSize(new Dimension(148, 32));
        txtSrepName.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtSrepNameFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSrepNameFocusLost(evt);
            }
        });
        txtSrepName.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSrepNameActionPerformed(evt);
            }
        });
        txtSrepName.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSrepNameKeyPressed(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSrepNameKeyTyped(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtId, Alignment.TRAILING)
                    .addComponent(txtNama, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtSrepName, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .addComponent(txtSrepID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtSrepID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtNama)
                    .addComponent(txtSrepName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        bPosLbl8.setText("<html><i><font color = rgb(192,0,15)>(CTRL+F5 TO RESET FILTER)</font></i></html>");
        bPosLbl8.setFont(new Font("Dialog", 1, 14));
        bPosLbl8.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 281, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table reads dataSetView; refresh swaps the view's storage instead of rebinding the
        // table.
        bPosTbl1.setDataSet(dataSetView);
        bPosTbl1.setFont(new Font("Dialog", 1, 16));
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14));
        bPosTbl1.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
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
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // The builder text is replaced by initComponentText, which init calls right after
        // initComponents.
        btnCancel.setText("CANCEL (ESC)\n");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        bPosLbl7.setText("<html><i><font color = rgb(192,0,15)>( F1 TO NEW SALES )</font></i></html>");
        bPosLbl7.setFont(new Font("Dialog", 1, 14));
        bPosLbl7.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl7, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1))
                .addGap(25, 25, 25))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl7, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the window from the preferred sizes set above, including the 884x475 dialog size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the hint while the user types in the code field.
     */
    private void txtSrepIDFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtSrepIDFocusGained
        txtSrepID.showHints(false);
    }//GEN-LAST:event_txtSrepIDFocusGained

    /**
     * Restores the hint and clears the selection whenever focus leaves. When allowLostFocus is
     * false, focus is first sent back to the code field.
     */
    private void txtSrepIDFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSrepIDFocusLost
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;
        txtSrepID.showHints(true);
        txtSrepID.setSelectionEnd(0);
    }//GEN-LAST:event_txtSrepIDFocusLost

    /**
     * In selection mode, Enter loads only when is3digit passes; in edit mode it always loads. If
     * exactly one row comes back, OK is clicked, which picks that row in selection mode but saves
     * in edit mode.
     */
    private void txtSrepIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSrepIDKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (isEditMode() || is3digit()) {
                    Load();
                    if(checkSrepisOne()) {
                        btnSave.doClick();
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtSrepName);
                break;
            default:
                break;
        }

    }//GEN-LAST:event_txtSrepIDKeyPressed

    /**
     * Returns true for any character other than digits, backspace, delete, enter, tab, comma,
     * period, '+' and '%'. For example, 'a' gives true and '5' gives false.
     */
    private boolean isNotNumeric(char c) {
        boolean b = false;
        if (!((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER)
                || c == KeyEvent.VK_TAB || c == KeyEvent.VK_COMMA
                || c == KeyEvent.VK_PERIOD || c == '+'
                || c == '%')) {
            b = true;
        }
        return b;
    }
    
    /**
     * Tab reaches this listener only because initTextField turns off focus traversal keys; it
     * moves focus to the name field with its text selected.
     */
    private void txtSrepIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtSrepIDKeyTyped
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                requestFocusTxtField(txtSrepName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtSrepIDKeyTyped

    private void txtSrepNameFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtSrepNameFocusGained
        txtSrepName.showHints(false);
    }//GEN-LAST:event_txtSrepNameFocusGained

    /**
     * Restores the hint and clears the selection when the name field loses focus.
     */
    private void txtSrepNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSrepNameFocusLost
        txtSrepName.showHints(true);
        txtSrepName.setSelectionEnd(0);
    }//GEN-LAST:event_txtSrepNameFocusLost

    /**
     * Tab from the name field moves focus to the grid, completing the code, name, table order.
     */
    private void txtSrepNameKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtSrepNameKeyTyped
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtSrepNameKeyTyped

    /**
     * Up goes back to the code field and Down goes to the grid.
     */
    private void txtSrepNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSrepNameKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtSrepID);
                break;
            case KeyEvent.VK_DOWN:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
            default:
                break;
        }
    }//GEN-LAST:event_txtSrepNameKeyPressed

    /**
     * A double click picks the row only in selection mode; in edit mode the click is ignored.
     */
    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if(!isEditMode()){
	        if (evt.getClickCount() == 2) {
	            btnSave.doClick();
	        }
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Enter on the grid confirms the current row in selection mode only.
     */
    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
    	if(!isEditMode()){
	        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	            btnSave.doClick();
	        }
    	}
    }//GEN-LAST:event_bPosTbl1KeyPressed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * When the view is open, the current row is taken only if its id is not null. When the view is
     * closed, the list is loaded first; a single result re-clicks OK, which now sees an open view,
     * and several results move focus to the grid for a choice.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        if (!isEditMode()) {
            if (dataSetView.isOpen()) {
                if (!BHelp.isNullLong(dataSetView, "id")) {
                    setSelectedID(dataSetView.getLong("id"));
                    setSelectedObject(dataSetView.getString(1));
                    OK();
                }
            } else {
                f5Action();
                if (checkSrepisOne()) {
                    btnSave.doClick();
                } else {
                    if (dataSetView.getRowCount() > 1) {
                        bPosTbl1.requestFocus();
                        bPosTbl1.requestFocusInWindow();
                    }
                }
            }
        } else {
        	save();
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Enter in the name field reloads the list but, unlike the code field, does not confirm a
     * single match.
     */
    private void txtSrepNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtSrepNameActionPerformed
        f5Action();
    }//GEN-LAST:event_txtSrepNameActionPerformed

    /**
     * Selects existing text only when there is some, so the next keystroke replaces the old
     * filter.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    private void requestFocusDefault() {
        txtSrepID.requestFocus();
        txtSrepID.requestFocusInWindow();
    }

    /**
     * Order matters: widgets must exist before their texts, hints and key bindings are set.
     * initModeEdit runs last, so its flags and hidden labels override the defaults set earlier.
     */
    private void init() {
        initComponents();
        initComponentText();
        initTextField();
        initForm();
        ScreenManager.setCenter(this);
        doReset();
        requestFocusDefault();
        initKeyStroke();
        this.setBackground(ComponentResources.DIALOG_BACKGROUND);
        if(isEditMode())
        	initModeEdit();
    }

    /**
     * Replaces the builder texts with HTML labels that show the hot key in italics.
     */
    private void initComponentText() {
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(getCustomTextColor2("OK", "(F12)"));
        txtId.setText(getCustomTextColor("Kode ", "(F4)"));
        txtNama.setText(getCustomTextColor("Nama ", "(F6)"));
    }
    
    /**
     * With traversal keys off, Tab is delivered to the key listeners, which move focus in the
     * order code, name, grid.
     */
    private void initTextField() {
        txtSrepID.setFocusTraversalKeysEnabled(false);
        txtSrepName.setFocusTraversalKeysEnabled(false);
    }

    /**
     * For example, ("Kode ", "(F4)") gives "<html>Kode <i><font color = \"rgb(192,0,15)\">
     * (F4)</font></i></html>", a plain label followed by a red italic key hint.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 +"<i><font color = \"rgb(192,0,15)\"> " + text2
                + "</font></i></html>";
    }
    
    /**
     * Same shape without the red font, used for the OK button, whose text colour is set to white.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2
                + "</i></html>";
    }

    public static boolean isIsvisible() {
        return isvisible;
    }

    /**
     * Drops the shared reference so the next getInstance builds a new dialog; it does nothing to
     * this instance's window.
     */
    public void doUpdate() {
        singleton = null;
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

    /**
     * Overload used by Load and save to show the error with its exception and to log it through
     * the given logger.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * Looks up UI text keyed by this class, for example "validate.srepid" for the minimum-length
     * message.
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
     * Locks the filter fields, hides the F1 and Ctrl+F5 hints and turns off those keys and the
     * grid popup. It also switches the code filter to an exact match.
     */
    private void initModeEdit(){
    	this.txtSrepID.setEditable(false);
    	this.txtSrepName.setEditable(false);
    	bPosLbl8.setVisible(false);
    	bPosLbl7.setVisible(false);
    	this.enableHotKeyF1 = false;
    	this.enableHotCtrlF5 = false;
    	bPosTbl1.setPopupMenuEnabled(false);
    	this.loadByLIKE = false;
    	
    }
    
    private boolean isEditMode(){
    	return editMode;
    }

    /**
     * Checks every row in view order and throws on the first failure, so only one message is
     * shown. Code, name and phone must be non-empty, phone and code must pass
     * UHelp.isContainsNonDigit, and each code then goes through validateSrepID. The loop moves the
     * view cursor, so it ends on the last row.
     */
    private void validateSave() throws Exception{
        //validasi
        if (dataSetView.getRowCount() == 0) {
            throw BeeposExceptionHandler.getException("Tidak ada salesman yang diinputkan !");
        }
            for (int i = 0; i < dataSetView.getRowCount(); i++) {
                dataSetView.goToRow(i);
                String srepid = dataSetView.getString("srepid");
                String srepname = dataSetView.getString("srepname");
                String phone = dataSetView.getString("phone");
                
                if (srepid == null || srepid.length() == 0) {
                    throw BeeposExceptionHandler.getException("Kode salesman tidak boleh kosong!");
                }

                if (srepname == null || srepname.length() == 0) {
                    throw BeeposExceptionHandler.getException("Nama salesman tidak boleh kosong!");
                }
                
                if (phone == null || phone.length() == 0) {
                    throw BeeposExceptionHandler.getException("Telepon salesman tidak boleh kosong!");
                }
                
                if (phone != null && phone.length() > 0 && UHelp.isContainsNonDigit(phone)) {
                    throw BeeposExceptionHandler.getException("Telepon salesman harus angka!");
                }
                
                if (srepid != null && srepid.length() > 0 && UHelp.isContainsNonDigit(srepid)) {
                    throw BeeposExceptionHandler.getException("Kode salesman harus angka!");
                }

                validateSrepID(srepid);
            }
    }

    /**
     * Fails when SRep.find returns a code for this value; otherwise it fails when
     * TransactionValidation.doCheckSrep reports true.
     */
    private void validateSrepID(String code) throws Exception {
        SRep srep = SRep.getInstance();
        String vbpcode = srep.find("code", code, "code");
            if (vbpcode != null) {
                throw BeeposExceptionHandler.getException("Kode salesman " + code + " sudah ada! ");
            } else {
                if (TransactionValidation.doCheckSrep(code)) {
                    throw BeeposExceptionHandler.getException("Kode salesman " + code + " sudah pernah dibuat! ");
                }
            }
        
    }

    /**
     * Validates, copies each grid row into the shared SRep dataset row with the same id, writes
     * that dataset through DatabaseUtil.saveChanges, then reloads the shared srep data and closes
     * with OK(). Grid rows whose id is not found are skipped.
     */
    private void save() {
        DataSet[] ds;
        boolean doLoadSrepInstance = false;
        try {
            validateSave();

            //basis data
            SRep dbSrep = SRep.getInstance();
            DataSet dsSrep = dbSrep.getDataSet();

            // Lookup row keyed only on "id"; it is reused for every grid row by setting the id
            // before each locate.
            DataRow lookuprowSrep = new DataRow(dsSrep, new String[]{"id"});
            // Set before the copy loop starts changing dsSrep, so a failure from here on triggers
            // a reload in the catch block.
            doLoadSrepInstance = true;

            //modify dataset
            for (int i = 0; i < dataSetView.getRowCount(); i++) {
                dataSetView.goToRow(i);

                String srepid = dataSetView.getString("srepid");
                String srepname = dataSetView.getString("srepname");
                String phone = dataSetView.getString("phone");
                Long srep_id = dataSetView.getLong("id");
                
                lookuprowSrep.setLong("id", srep_id);
                if(dsSrep.locate(lookuprowSrep, Locate.FIRST)) {
                	dsSrep.setString("name", srepname);
                	dsSrep.setString("code", srepid);
                	dsSrep.setString("phone", phone);
				}
            }

            //proses simpan
            ArrayList<DataSet> dsList = new ArrayList<>();
            dsList.add(dsSrep);
            ds = new DataSet[dsList.size()];

            dsList.toArray(ds);
            DatabaseUtil.saveChanges(ds);
            
            reloadSrepInstance();

            LogQueryBackup.resetLog();
            showMessage(l.getMessageUI(null, "ok.save"));
            // The copy loop leaves the view cursor on the last row, so this is that row's id.
            setSelectedID(dataSetView.getLong("id"));
			OK();
        } catch (Exception ex) {
            // A failed save leaves the dialog open. If the shared SRep dataset may already have
            // been changed, it is reloaded, and a failure of that reload gets its own message.
            showErrorMessage("Gagal Simpan Salesman !", ex, logger);
            try {
            	if(doLoadSrepInstance)
            		reloadSrepInstance();
            } catch (Exception ex1) {
                showErrorMessage("Gagal Load Data Salesman !", ex1, logger);
            }
        }
    }
    
    /**
     * Both the success and failure paths of save refresh the shared srep data through
     * GlobalRefresh.
     */
    private void reloadSrepInstance() throws Exception {
    	GlobalRefresh.doRefreshAllSrep();
    }
}
