/*
 * Shows a dialog that lists stock rows (item code, item name and, in one mode, warehouse) matching
 * a PID string, and hands back the picked row's item id, PID and warehouse id. A caller gets the
 * shared instance from getInstance, passes the PID through setPID, then calls setVisible(true),
 * which fills the header labels, clears the name search, runs loadDb and moves focus to the table.
 * loadDb chooses one of two SQL queries from the wh.id system property, reopens qds and the view
 * dsv bound to the table, and formats the columns through initTable. Double-click, Enter on the
 * table and F12 all go through btnOK, which stores the row's values and calls OK(); resetSelection
 * clears them again. Because the instance is reused, pid, the datasets and the last selection
 * carry over between showings until they are replaced or reset.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Wh;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboWh;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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

/**
 * Dialog built on JBDialogLong; the inherited selected id and object carry the item id and PID,
 * and this class adds the warehouse id.
 */
public class DlgItemListPID extends JBDialogLong {

    /**
     * Shared instance created on first use by getInstance; the constructor is public as well, so
     * callers may also build separate instances.
     */
    private static DlgItemListPID singleton;
    /**
     * Holds the result of the latest query from loadDb; its columns change with the query shape,
     * so initTable must run after each open.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds's storage, bound to bPosTbl1 in initComponents, so the table always shows
     * whatever qds last loaded.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * PID filter and header text; set through setPID before showing, and kept across showings of
     * the shared instance.
     */
    private String pid;
    /**
     * Warehouse id of the row confirmed with OK; null before any confirmation and after
     * resetSelection.
     */
    private Long selectedWh;
    private BPosTxtField TxtSearchName;
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BPosLbl bPosLbl3;
    private BPosLbl bPosLbl6;
    private BPosTbl bPosTbl1;
    private BPosBtn btnOK;
    private JCboWh jCboWh1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JLabel lblSearch;

    public DlgItemListPID() {
        super(ScreenManager.getParent(), "Daftar Item PID");
        init();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized DlgItemListPID getInstance() {
                if (singleton == null) {
                    singleton = new DlgItemListPID();
                }
        return singleton;
    }

    private void init() {
        initComponents();
        initKeyStroke();
        initComponentText();
        ScreenManager.setCenter(this);
    }

    /**
     * Both keys are bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work whichever
     * child has focus, including while typing in the search field.
     */
    private void initKeyStroke() {
        Action actF12 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // F12 reuses the OK button's click, so keyboard, mouse and button all share the
                // one selection path in btnOKActionPerformed.
                btnOK.doClick();
            }
        };

        Action actF1 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                TxtSearchName.requestFocus();
                TxtSearchName.requestFocusInWindow();

                // Existing text is selected so the next keystrokes replace it; an empty field has
                // nothing to select.
                if (TxtSearchName.getText() != null && TxtSearchName.getText().length() > 0) {
                    TxtSearchName.selectAll();
                }
            }
        };

        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
    }

    /**
     * Runs after initComponents in init, so the texts set here replace those the generated code
     * gave lblEsc, bPosLbl3 and lblSearch.
     */
    private void initComponentText() {
        lblEsc.setText(this.getCustomTextColor("" , "(Esc)"));
        bPosLbl3.setText(this.getCustomTextColor("Gudang", ""));
        lblSearch.setText(this.getCustomTextColor("Cari Nama Item", "(F1)"));
        // The warehouse is taken only from wh.id in setItemName, so the combo is shown but cannot
        // be changed by the user.
        jCboWh1.setEnabled(false);
    }

    /**
     * Builds an HTML label with text2 in red italics after text1; for example ("Cari Nama Item",
     * "(F1)") gives the plain name followed by an italic red " (F1)". With an empty text1, as for
     * lblEsc, only the red part shows next to the icon.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same HTML shape as getCustomTextColor but with text2 only italic, without a colour.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * The flag is true only for the all-warehouse query, the only one that selects wh_name, so
     * WH_NAME is looked up only when that column exists.
     */
    private void initTable(boolean whid) {
        // All columns get the same setting first; the per-column calls below then adjust captions,
        // widths and visibility.
        BUtil.setEnabledAllColumnDataSet(qds, false);
        if(whid){
            qds.getColumn("WH_NAME").setCaption("Gudang");
            qds.getColumn("WH_NAME").setEditable(false);
        }
  // The id columns and PID are hidden, leaving item code, item name and, in all-warehouse mode,
  // the warehouse name visible; the widths 30 and 70 give the name most of the space.
  qds.getColumn("ITEM_ID").setVisible(0);
  qds.getColumn("WH_ID").setVisible(0);
  qds.getColumn("PID").setVisible(0);
  qds.getColumn("ITEM_CODE").setCaption("Kode Item"); 
  qds.getColumn("ITEM_CODE").setWidth(30);
  qds.getColumn("ITEM_CODE").setEditable(false);
  qds.getColumn("ITEM_NAME").setCaption("Nama Item");
  qds.getColumn("ITEM_NAME").setWidth(70);
  qds.getColumn("ITEM_NAME").setEditable(false);
    }

    /**
     * Must be called before setVisible(true), which reads pid for both the header label and the
     * query filter.
     */
    public void setPID(String pid) {
        this.pid = pid;
    }

    /**
     * Returns the text unchanged when it fits, otherwise its first size characters plus "...";
     * with size 21 a 25-character text gives 21 characters plus "..." (24 in all), a 21-character
     * text is kept whole, and null gives an empty string.
     */
    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);

                sb.append(replace);
                sb.append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Fills the header from pid and, when wh.id is set, selects that warehouse's name in the
     * combo.
     */
    private void setItemName() { 
        bPosLbl2.setText(trimText(pid, 21));
        String key= SystemProperties.getDefault().getSystemProperty("wh.id");
        if(key!=null && key.length()>0){
           // Long.parseLong throws NumberFormatException when wh.id is not a plain number, so the
           // property must hold a numeric id.
           String whname = Wh.getInstance().getWhName(Long.parseLong(key));
           jCboWh1.setSelectedItem(whname);
        }else{
            // Reached when wh.id is null or empty; the value is only printed to standard output
            // and the combo is left as it is.
            System.out.println(key);
        }
    }

    /**
     * The combo is made unfocusable so focus lands on the table, where Enter is handled by
     * bPosTbl1KeyPressed.
     */
    private void requestFocusDefault() {
        jCboWh1.setFocusable(false);
        bPosTbl1.requestFocus();
        bPosTbl1.requestFocusInWindow();
    }

    /**
     * invoke on f5 feature
     */
    protected void f5Action() {
         // Unlike setVisible, this reload keeps the current search text, so it reruns the same
         // name filter.
         loadDb();
    }

    /**
     * Builds the SQL, reopens qds with it, formats the columns, then re-points dsv and refreshes
     * the table; it is called on showing, on F5 and on Enter in the search field.
     */
    private void loadDb() {

        boolean visibleWhID;
 
        StringBuffer sql = null;
        StringBuffer where = new StringBuffer();
        // wh.id holds the numeric warehouse id. When it is unset or empty, every warehouse is
        // listed, as in setItemName.
        String whid = SystemProperties.getDefault().getSystemProperty("wh.id");
    
            // For example, wh.id "3" takes the first branch, filtered to that warehouse with no
            // warehouse-name column, so visibleWhID is false; an unset or empty wh.id takes the
            // second branch with the name column.
            if (whid != null && whid.length() > 0) {
                sql = new StringBuffer("SELECT s.wh_id, s.item_id, i.code AS item_code, i.name1 AS item_name, s.pid FROM stock s JOIN ITEM i on s.item_id=i.id");
                // The warehouse filter is joined to the later filters with AND, so the result is
                // limited to one warehouse and the PID and name conditions together.
                JBSQL.ANDFilter(where, JBSQL.filterStandar("s.wh_id", whid));
                visibleWhID=false;
            } else {
                // The LEFT JOIN keeps stock rows whose wh_id matches no wh row; for those rows
                // wh_name and wh_id come back null.
                sql = new StringBuffer("SELECT s.item_id, i.code AS item_code, i.name1 AS item_name, w.name AS wh_name, w.id AS wh_id, s.pid FROM stock s LEFT JOIN wh w ON w.id=s.wh_id JOIN ITEM i on s.item_id=i.id");
                visibleWhID=true;
            }
            
        // The PID filter is added in both branches; the item-name filter below is added only when
        // the search field holds text.
        JBSQL.ANDFilter(where, JBSQL.filterUpperLike("pid", pid));
        if (TxtSearchName.getText() != null && TxtSearchName.getText().length() > 0) {
            JBSQL.ANDFilter(where, JBSQL.filterUpperLike("i.name1", TxtSearchName.getText()));
        }
        // Attaches the combined AND filters to the chosen SELECT; with no name text, only the
        // warehouse and PID conditions apply.
        JBSQL.setWHERE(sql, where);
        //open dataset and set the query
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        //init table
        initTable(visibleWhID);
        //set view
        if (dsv.isOpen()) {
            dsv.close();
        }
        // dsv is re-pointed to qds's storage after every reopen, and updateModel then makes
        // bPosTbl1 pick up the new rows and columns.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
        bPosTbl1.updateModel();
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding skips all of this and leaves the stored selection for the caller to read.
        if (visible) {
            ScreenManager.setCenter(this);
            setItemName();
            // The search box is cleared before loadDb, so the first query on showing ignores any
            // name text left from the previous showing. setItemName runs first so the PID
            // label and the warehouse combo are filled before the query.
            TxtSearchName.setText(null);
            loadDb();
            requestFocusDefault();
        }

        // Called last in both cases, so on showing the data and focus are ready before the dialog
        // appears.
        super.setVisible(visible);
    }

    /**
     * Written only from btnOKActionPerformed and resetSelection.
     */
    private void setSelectedWhID(Long wh_id) {
        selectedWh = wh_id;
    }

    /**
     * Returns the warehouse id of the row confirmed with OK, or null before any confirmation and
     * after resetSelection.
     */
    public Long getSelectedWhID() {
        return selectedWh;
    }

    /**
     * Clears all three selection values together, the inherited id and object and this class's
     * warehouse id, so a later read cannot mix an old warehouse with a new item.
     */
    @Override
    public void resetSelection() {
        super.resetSelection();
        setSelectedID(null);
        setSelectedObject(null);
        setSelectedWhID(null);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        TxtSearchName = new BPosTxtField();
        lblSearch = new JLabel();
        bPosLbl6 = new BPosLbl();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl1.setText("PILIH ITEM");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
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
        btnOK.setTxtColorClicked(Color.white);
        btnOK.setTxtColorStart(Color.white);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table is bound to dsv rather than qds; loadDb re-points dsv after each query, so
        // this binding never needs to change.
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
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // Double-click and Enter, below, both reach the same OK path through btnOK.doClick.
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl2.setText("pid");
        bPosLbl2.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N

        // Replaced by initComponentText during init, as are the texts of lblEsc and lblSearch.
        bPosLbl3.setText("Gudang (F4)");
        bPosLbl3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        // Goes to an empty handler, so a combo selection change triggers no reload.
        jCboWh1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCboWh1ActionPerformed(evt);
            }
        });

        TxtSearchName.setColumns(10);
        TxtSearchName.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        TxtSearchName.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        TxtSearchName.setHints("Masukkan Kode Mitra Bisnis");
        TxtSearchName.setPreferredSize(new java.awt.Dimension(148, 32));
        // Enter in the search field fires this action and runs loadDb, so the name search runs on
        // request rather than on each keystroke.
        TxtSearchName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TxtSearchNameActionPerformed(evt);
            }
        });
        TxtSearchName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                TxtSearchNameKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                TxtSearchNameKeyTyped(evt);
            }
        });

        lblSearch.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblSearch.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSearch.setText("Cari Nama Item (F1)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bPosLbl2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap(70, Short.MAX_VALUE)
                        .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jCboWh1, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                    .addComponent(TxtSearchName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(21, 21, 21))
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
                    .addComponent(TxtSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(lblSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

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
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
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
                .addGap(18, 18, 18)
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
     * Confirms the current row of dsv, which is the row selected in the bound table.
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        // When BHelp.isNullOrZeroLong reports the current item_id as null or zero, nothing is
        // stored and an error dialog is shown instead.
        if (BHelp.isNullOrZeroLong(dsv, "item_id") == false) {
            setSelectedID(dsv.getLong("item_id"));
            // The selected object is the PID string of the chosen row, taken from the data rather
            // than from the pid filter.
            setSelectedObject(dsv.getString("pid"));
            // Both query shapes return a wh_id column (s.wh_id in one, w.id in the other), so this
            // read works in either mode.
            setSelectedWhID(dsv.getLong("wh_id"));
            // All three values are stored before OK() is called, so they are in place by the time
            // OK() runs.
            OK();
        } else {
            // The stored selection is left as it was when no row qualifies.
            new DlgError("Tidak ada data yang dipilih");
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Only a click count of exactly two confirms; single clicks just change the current row.
     */
    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if (evt.getClickCount() == 2) {
            btnOK.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Enter on the table confirms through btnOK, matching the "OK (Enter)" button text.
     */
    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnOK.doClick();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    /**
     * Empty, so the combo's selection events have no effect on the list.
     */
    private void jCboWh1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCboWh1ActionPerformed
    }//GEN-LAST:event_jCboWh1ActionPerformed

    /**
     * Runs loadDb with the field's current text as the item-name filter.
     */
    private void TxtSearchNameActionPerformed(ActionEvent evt) {
        loadDb();
    }

    /**
     * Empty; key presses in the search field do not reload the list.
     */
    private void TxtSearchNameKeyPressed(KeyEvent evt) {
        
    }

    /**
     * Empty; typed characters only edit the field until Enter or F5 reloads.
     */
    private void TxtSearchNameKeyTyped(KeyEvent evt) {
        
    }
}
