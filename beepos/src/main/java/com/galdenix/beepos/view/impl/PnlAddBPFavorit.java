/*
 * Lets the user keep a short list of favourite customers: Load reads business partners flagged
 * isfavorit and matching the CUST type filter into qds, and tblItem shows them through the view
 * dsv. Typing in txtItem drives a picker over BPList, whose accept callback appends a row built
 * from BPList and BPAddressList lookups. Ctrl+Delete removes a row and records its id in listDel,
 * and saveMemberFav writes both kinds of change onto BP's dataset and saves it. The allowLostFocus
 * flag is set by several key handlers and read by the focus-lost handler, which pulls focus back
 * to txtItem when it is false.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPAddressList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.intellihint.IntelliHintAcceptLong;
import com.galdenix.beepos.view.intellihint.PickerIntelliHintsLong;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements IntelliHintAcceptLong so the picker can call filter and accept, and ResourceGetter
 * for localized text keyed by this class.
 */
public class PnlAddBPFavorit extends JPanel implements IntelliHintAcceptLong, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.
            getLogger(PnlAddBPFavorit.class);
    
    /**
     * Created once in initHintComponent; the key handlers and accept assume it is non-null, so
     * init must have run first.
     */
    private PickerIntelliHintsLong hints;
    /**
     * Holds the rows read by Load; dsv shares its storage, so rows added or deleted through dsv
     * change this data.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * The dataset tblItem is bound to; each Load reopens it over qds's storage so the table shows
     * the fresh query.
     */
    private final DataSetView dsv = new DataSetView();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * When false, the next focus loss on txtItem is undone and the flag is reset to true, so only
     * one loss is reclaimed each time it is cleared.
     */
    private boolean allowLostFocus = true;
    /**
     * Ids removed with Ctrl+Delete; saveMemberFav clears their isfavorit flag before applying the
     * rows still listed.
     */
    private final List<Long> listDel = new ArrayList<>();
    
    private static PnlAddBPFavorit singleton;

    /**
     * Lazily creates one shared panel; synchronized so two threads asking at once do not each
     * build one. The constructor stays public, so other instances can still be made directly.
     */
    public synchronized static PnlAddBPFavorit getInstance() {
        if (singleton == null) {
            singleton = new PnlAddBPFavorit();
        }
        return singleton;
    }

    public PnlAddBPFavorit() {
        init();
    }

    /**
     * initComponents must run first because every later step uses the components it creates.
     */
    private void init() {
        initComponents();
        initHintComponent();
        initComponentText();
        initKeyStroke();
        txtItem.requestFocus();
    }

    private void initComponentText() {
        // Replaces the plain label text set in initComponents, since this runs afterwards.
        lblItem.setText(CustomColor.getCustomTextColor("Cari Member", "(F1)"));
        // With the table's own delete and append turned off, Ctrl+Delete in tblItemKeyPressed and
        // accept are the only ways to change rows, so each removal is recorded in listDel.
        tblItem.setEnableDeleteAction(false);
        tblItem.setEnabledAppendRow(false);
    }

    private void initHintComponent() {
        if (null == hints) {
            // The list is loaded before the picker is built, since the picker reads its dataset.
            BPList.getInstance().Load();
            hints = new PickerIntelliHintsLong(txtItem, 
                BPList.getInstance().getDataSet(), "bp_id", "code", "name", "code", null, this);
        }
    }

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
        // WHEN_IN_FOCUSED_WINDOW lets F1 reach this action from any component in the window, not
        // only when the panel itself has focus.
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
    }   
    
    private void initTable() {
        // Indices 0 to 3 follow the SELECT order in Load: code, name, address, phone; the id
        // column stays in the data for lookups but is hidden.
        BUtil.setEnabledAllColumnDataSet(qds, false);

        qds.getColumn(0).setCaption(l.getMessageBL(BP.class, "col.bpid"));
        qds.getColumn(0).setEditable(false);
        qds.getColumn(0).setWidth(8);
        qds.getColumn(1).setCaption(l.getMessageBL(BP.class, "col.bpname"));
        qds.getColumn(1).setEditable(false);
        qds.getColumn(1).setWidth(17);
        qds.getColumn(2).setCaption(l.getMessageBL(BPAddress.class, "col.addr"));
        qds.getColumn(2).setEditable(false);
        qds.getColumn(2).setWidth(19);
        qds.getColumn(3).setCaption(l.getMessageBL(BPAddress.class, "col.phone"));
        qds.getColumn(3).setEditable(false);
        qds.getColumn(3).setWidth(10);
        qds.getColumn("id").setVisible(0);
    }

    /**
     * Rebuilds both datasets from the database on each call, so rows added or removed since the
     * last save are replaced by what is stored.
     */
    public void Load() {
        txtItem.setText(null);
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        sql.append("SELECT DISTINCT bp.code, bp.name, a.address, a.phone, bp.id "
            + "FROM bp LEFT JOIN bpaddr a ON bp.id=a.bp_id LEFT JOIN bpbptype t ON bp.id=t.bp_id");
        // Both conditions are joined with AND into the WHERE clause; the type condition is built
        // by JBSQL.filterUpperLike on t.bptype_code.
        JBSQL.ANDFilter(filter, "isfavorit = true");
        JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("t.bptype_code", "CUST"));
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "bp.code asc");
        
        // A dataset left open by a previous call is closed before its query is replaced and
        // reopened.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("id", true);
        
        initTable();

        if (dsv.isOpen()) {
            dsv.close();
        }
        // The view is bound to qds's storage only after the query has opened, so it sees the new
        // columns and rows.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Looks up the default customer in order: local setting, then the branch's customer, then the
     * CUST_DEFAULT registry value, moving to the next source only when the previous one is null or
     * zero. The match itself is left to BHelp.compareNotNullOrZero.
     */
    private boolean isDefaultCustomer(Long bp_id) {
        boolean retval = false;

        Long defaultCustomer = POSBLUtil.getCustIDLocal();

        if (BHelp.isNullOrZero(defaultCustomer)) {
            defaultCustomer = Branch.getInstance().getCustID(POSBLUtil.getBranchProp());
            if (BHelp.isNullOrZero(defaultCustomer)) {
                defaultCustomer = Reg.getInstance().getValueLong("CUST_DEFAULT");
            }
        }

        if (BHelp.compareNotNullOrZero(bp_id, defaultCustomer)) {
            retval = true;
        }

        return retval;
    }

    @Override
    public void setVisible(boolean visible) {
        // Reloading on every show makes the table reflect the stored favourites each time the
        // panel appears; hiding does not reload.
        if (visible) {
            Load();
        }

        super.setVisible(visible);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItem = new BPosTbl();
        txtItem = new BPosTxtField();
        lblItem = new BPosLbl();
        bPosLbl6 = new BPosLbl();

        jPanel1.setBackground(new Color(255, 255, 255));

        tblItem.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblItem.setDataSet(dsv);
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
        tblItem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tblItemKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblItem);

        txtItem.setBackground(new Color(238, 238, 238));
        txtItem.setFont(new Font("Dialog", 1, 18)); // NOI18N
        txtItem.setHints("Masukkan Kode Item...");
        txtItem.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItemFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItemFocusLost(evt);
            }
        });
        txtItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });
        txtItem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtItemKeyPressed(evt);
            }
        });

        lblItem.setText("Cari Member (F1)");
        lblItem.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>*CTRL + DEL untuk hapus member favorit</font></i></html>");
        bPosLbl6.setFocusable(false);
        bPosLbl6.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 908, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(260, 260, 260)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblItem, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtItem, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosLbl6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                .addGap(8, 8, 8))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void tblItemKeyPressed(KeyEvent evt) {
        // Ctrl+Delete acts on the selected table row: dsv is moved to it so getLong and deleteRow
        // apply to that row.
        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int selectedRow = tblItem.getSelectedRow();
            dsv.goToRow(selectedRow);
            // The default customer cannot be removed; an error dialog is shown instead and nothing
            // is recorded in listDel.
            if (!isDefaultCustomer(dsv.getLong("id"))) {
                listDel.add(dsv.getLong("id"));
                dsv.deleteRow();
            } else {
                new DlgError("Default customer tidak bisa dihapus dari member favorit", 14);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtItem.requestFocus();
            txtItem.requestFocusInWindow();
            if (txtItem.getText() != null && txtItem.getText().length() > 0) {
                txtItem.selectAll();
            }
            allowLostFocus = false;
        }
    }

    private void txtItemFocusGained(FocusEvent evt) {

    }

    private void txtItemFocusLost(FocusEvent evt) {
        // Pulls focus back only when a handler has asked for it; the flag is then reset so the
        // next loss is allowed.
        if (!allowLostFocus) {
            txtItem.requestFocus();
            txtItem.requestFocusInWindow();
            if (txtItem.getText() != null && txtItem.getText().length() > 0) {
                txtItem.selectAll();
            }
        }
        allowLostFocus = true;   
    }

    private void txtItemActionPerformed(ActionEvent evt) {
    }

    /**
     * keyPress pada txtItem
     *
     * @param evt
     */
    private void txtItemKeyPressed(KeyEvent evt) {
        // Enter has no break: it turns the hints off and then also runs the Backspace check below.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                hints.setActiveHints(false);
            case KeyEvent.VK_BACK_SPACE:
                // A Backspace on a single character empties the field, so the hint list is closed
                // with it.
                if (txtItem.getText().length() == 1) {
                    hints.setActiveHints(false);
                }
                break;
            case KeyEvent.VK_F1:
                // Lets focus leave the field after F1 without being pulled back.
                allowLostFocus = true;
                break;
            case KeyEvent.VK_ESCAPE:
                if (hints.isActiveHints()) {
                    hints.setActiveHints(false);
                }
                break;
            case KeyEvent.VK_DOWN:
                // Down arrow moves into the table only when no hint list is showing; otherwise the
                // key stays with the picker. allowLostFocus is set first so the field does not
                // reclaim focus.
                if (!hints.isActiveHints()) {
                    allowLostFocus = true;
                    tblItem.requestFocus();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean filter(ReadRow row) {
        return true;
    }

    @Override
    public void accept(Long bpId, String code) {
        txtItem.setText(code);
        addToTable(bpId);
        hints.setActiveHints(false);
    }

    /**
     * A null or zero id adds nothing and schedules no refocus, but allowLostFocus is still cleared
     * at the end.
     */
    private void addToTable(Long bpId) {
        if (!BHelp.isNullOrZero(bpId)) {
            // With five rows listed the add is refused; for example, a sixth pick shows the limit
            // dialog and the table stays at five rows.
            if (dsv.getRowCount() == 5) {
                new DlgError("Member Favorit maksimal 5");
            } else {
                DataRow lookuprow = new DataRow(dsv, new String[]{"id"});
                lookuprow.setLong("id", bpId);
                // A partner already listed is not added twice; locate searches dsv by id.
                if (dsv.locate(lookuprow, Locate.FIRST)) {
                    new DlgError("Member sudah ada");
                } else {
                    DataRow datarow = new DataRow(dsv);
                    datarow.setLong("id", bpId);
                    datarow.setString("code", BPList.getInstance().getCode(bpId));
                    datarow.setString("name", BPList.getInstance().getBPName(bpId));
                    // Address and phone come from BPAddressList, code and name from BPList; the
                    // new row goes into the shared storage, not the database, until saveMemberFav
                    // runs.
                    datarow.setString("address", BPAddressList.getInstance().getAddrOnly(bpId, true));
                    datarow.setString("phone", BPAddressList.getInstance().getPhone(bpId));
                    dsv.addRow(datarow);
                } 
            }
            
            // Deferred to the event queue so the field is cleared and refocused after accept and
            // the current event finish, rather than before they run.
            SwingUtilities.invokeLater(() -> {
                txtItem.requestFocus();
                txtItem.requestFocusInWindow();
                txtItem.setText(null);
            });
        }
        allowLostFocus = false;
    }
    
    /**
     * Edits are made on BP's own dataset, not on qds; locate moves its cursor to the found row so
     * setBoolean changes that row. Deleted ids are cleared first and then every listed row is set,
     * so an id deleted and added again ends up true. Ids not found in BP's dataset are skipped.
     */
    public void saveMemberFav() {
        BP bpdb = BP.getInstance();
        DataSet dsbp = bpdb.getDataSet();
        for (int j = 0; j < listDel.size(); j++) {
            DataRow lookuprow = new DataRow(dsbp, new String[]{"id"});
            lookuprow.setLong("id", listDel.get(j));
            if (dsbp.locate(lookuprow, Locate.FIRST)) {
                dsbp.setBoolean("isfavorit", false);
            } 
        }
        // Rows are read through dsv by index, using the table's row count as the bound.
        for (int i = 0; i < tblItem.getRowCount(); i++) {
            dsv.goToRow(i);
            DataRow lookuprow = new DataRow(dsbp, new String[]{"id"});
            lookuprow.setLong("id", dsv.getLong("id"));
            if (dsbp.locate(lookuprow, Locate.FIRST)) {
                // Writes one log entry for each favourite that is set, filling the user's id and
                // name and the partner id into the log.addfavcust message.
                LogHelper.
                    setLogApp(getClass(), String.format(getResourcesUI("log.addfavcust"),
                    BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName(), dsv.getLong("id")));
                dsbp.setBoolean("isfavorit", true);
            }
        }
        // A single save writes both the cleared and the set flags.
        dsbp.saveChanges();
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    private BPosLbl bPosLbl6;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private BPosLbl lblItem;
    private BPosTbl tblItem;
    private BPosTxtField txtItem;

}
