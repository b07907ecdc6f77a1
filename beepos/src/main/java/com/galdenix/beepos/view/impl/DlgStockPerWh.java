/*
 * Shows one item's description, list price and per-warehouse stock, looked up by item code. The
 * user types a code, or picks one from the cached-item hint picker, and presses Enter or F12. The
 * search handler checks the code against ItemList, registers an action with DataUtil and requests
 * the "STOCK" download. That registered action calls doLoad, which fills the price labels, reruns
 * the stock query through refresh and switches the card panel to the result view. The query
 * datasets and the allowLostFocus flag persist across searches, and setDefaultValue should run
 * before any search because the price lookup reads its three fields.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DlgStockPerWh extends JBDialog implements IntelliHintAccept{
    
    /**
     * Obtained once per dialog from the factory; doLoad asks it for the item's list price.
     */
    private final IPriceList iPriceList =
        IPriceListFactory.getInstance().getIPriceList();
    /**
     * crcid, bpid and channelcode stay null until setDefaultValue sets them; doLoad passes them to
     * the price lookup and currency symbol.
     */
    private String crcid, bpid, channelcode, sourcePrice;
    /**
     * Stays null when isCached is false, in which case the field has no picker and the user must
     * type the code.
     */
    private PickerIntelliHints hints;
    /**
     * Read from the registry key CACHEDLIST once, when the dialog is built.
     */
    private final boolean isCached =
        Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    /**
     * Switches mainPnl between the "pnl" card (description, price and stock table) and the blank
     * "null" card.
     */
    private final CardLayout cardLayout = new CardLayout();
    /**
     * View bound to the table in initComponents; refresh repoints it at each new query result.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Holds the per-warehouse stock result; it is closed and reused on every search rather than
     * recreated.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Set to false after a successful load so that the next focus loss pulls focus back to txtItem
     * once; the focus-lost handler then resets it to true.
     */
    private boolean allowLostFocus = true;
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Parameters for the DataUtil download, rebuilt on every valid search.
     */
    private Map<String, Object> map;
    private ItemList itemList = ItemList.getInstance();
    private BPosLbl bPosLbl1;
    private BPosTbl bPosTbl1;
    private BPosBtn btnSearch;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private BPosLbl lblCari;
    private BPosLbl lblEsc;
    private JLabel lblItemDesc;
    private JLabel lblPrice;
    private JPanel mainPnl;
    private JPanel pnlNull;
    private JPanel pnlPriceStock;
    private BPosTxtField txtItem;

    /**
     * Creates new form DlgStockPerWh
     */
    public DlgStockPerWh() {
        super(ScreenManager.getParent(), "");
        initialize();
    }
    
    /**
     * Values are only stored here; they take effect on the next doLoad.
     */
    public void setDefaultValue(String crcid, String bpid, String channelcode)
    {
        this.crcid = crcid;
        this.bpid = bpid;
        this.channelcode = channelcode;
    }

    /**
     * initComponents must run first because every later step uses its components. initCardLayout
     * must precede clearText, because CardLayout.show throws IllegalArgumentException unless
     * mainPnl already uses this layout.
     */
    private void initialize() {
        initComponents();
        initHintComponent();
        initKeyStroke();
        initCardLayout();
        clearText();
        initComponentText();
        ScreenManager.setCenter(this);
    }
    
    private void initHintComponent()
    {
        // The null check keeps a second picker from being attached to the same field.
        if(null == hints && isCached){
            ItemList.getInstance().LoadItemShowing();
            // The picker lists the item dataset by itemid with itemdesc shown, and calls back into
            // this dialog through filter and accept.
            hints = new PickerIntelliHints(txtItem, ItemList.getInstance().getDataSet(),
                "itemid", "itemdesc", "itemid", null, this);
        }
    }
    
    private void initComponentText()
    {
        // The Esc label gets only the red suffix, because its text part is empty and its icon
        // carries the meaning.
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        lblCari.setText(getCustomTextColor("CARI PRODUK","(F1)"));
        btnSearch.setText(getCustomTextColor2("CARI","(Enter)"));
    }
    
    private void clearText()
    {
        // Also called after a failed search, so the blank card hides any earlier result.
        txtItem.setText(null);
        lblItemDesc.setText(null);
        lblPrice.setText("Rp. 0");
        cardLayout.show(mainPnl, "null");
    }
    
    private void requestFocusDefault()
    {
        // Asks for focus through both calls, so the request is made whether or not the window is
        // currently active.
        txtItem.requestFocus();
        txtItem.requestFocusInWindow();
    }
    
    private void initKeyStroke()
    {
        // Both actions are bound with WHEN_IN_FOCUSED_WINDOW, so F1 focuses the item field and F12
        // searches from any component in the dialog.
        Action actFocusDefault = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                requestFocusDefault();
            }
        };

        Action actSearch = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSearch.doClick();
            }
        };
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
            put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),"F1");
        getRootPane().getActionMap().put("F1", actFocusDefault);
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
            put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),"F12");
        getRootPane().getActionMap().put("F12", actSearch);
    }
    
    private String getCustomTextColor(String text1, String text2)
    {
        // For example ("CARI PRODUK", "(F1)") gives <html>CARI PRODUK<i><font color =
        // "rgb(192,0,15)"> (F1)</font></i></html>. The inputs are not escaped, so any HTML in them
        // is rendered.
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + 
                   "</font></i></html>";
    }
    
    private String getCustomTextColor2(String text1, String text2)
    {
        // Same pattern as getCustomTextColor, with the suffix in italics but without the red
        // colour.
        return "<html>" + text1 + "<i> " + text2 + 
                   "</i></html>";
    }
    
    /**
     * Cuts text longer than size and appends "...", so ("ABCDEFGHIJ", 4) gives "ABCD..." (size + 3
     * characters). Text of size or fewer characters is returned unchanged, and null gives an empty
     * string.
     */
    private String trimText(String text, int size)
    {
        StringBuilder sb = new StringBuilder();
        if(text != null){
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).
                    append("...");

            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }
    
    private void initCardLayout()
    {
        // Replaces the GroupLayout that initComponents gave mainPnl, so the two card panels become
        // its only children.
        mainPnl.setLayout(cardLayout);
        mainPnl.add(pnlPriceStock, "pnl");
        mainPnl.add(pnlNull, "null");
    }
    
    private String formatCurrency(BigDecimal input)
    {
        // Uses the default-locale number format; in a locale with comma grouping, 99999999 becomes
        // "99,999,999".
        return formatter.format(input);
    }
    
    private void refresh(String item) {
        // The query sums stock quantity per warehouse name and stock unit, joining warehouse and
        // item for their names and units.
        StringBuffer sql = new StringBuffer(
                "SELECT DISTINCT w.whname, sum(s.qty) as qty, i.stockunit FROM stock s JOIN wh w ON w.whid = s.whid "
                + "JOIN item i ON i.itemid = s.itemid ");
        StringBuffer where = new StringBuffer();

        // The test is true for any non-empty code. An empty code adds no WHERE clause, so stock
        // for all items would be summed per warehouse.
        if (!item.isEmpty() || item.length() > 0) {
            // Applies JBSQL's upper-case LIKE filter to s.itemid.
            JBSQL.ANDFilter(where, JBSQL.filterUpperLike("s.itemid", item));
        }

        JBSQL.setWHERE(sql, where);
        // Each result row is one warehouse-and-unit pair, with qty being the sum over the matching
        // stock rows.
        JBSQL.setGROUPBY(sql, "whname, stockunit");

        // The dataset is closed before the new query is set, so the reopen below runs the new SQL.
        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();
        // initTable must run after open, because the columns exist only once the query has
        // produced a result.
        initTable();
        // The view is closed and rebound to the fresh storage, and updateModel then makes the
        // table pick up the new rows and captions.
        if (dsv.isOpen()) {
            dsv.close();
        }

        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
        bPosTbl1.updateModel();
    }
    
    private void initTable(){
        // Captions and widths are reapplied on every refresh because each open builds new columns.
        qds.getColumn("whname").setCaption("Gudang");
        qds.getColumn("whname").setWidth(20);
        qds.getColumn("qty").setCaption("Qty");
        qds.getColumn("qty").setWidth(5);
        qds.getColumn("stockunit").setCaption("Unit");
        qds.getColumn("stockunit").setWidth(10);
    }

    private void doLoad(String item)
    {
        // The price is asked for the item's first unit from ItemList; the last argument is passed
        // as null.
        Price price = iPriceList.getPrice(crcid, item, ItemList.getInstance().getUnit1(item), 
                bpid, channelcode, null);

        // Descriptions longer than 21 characters are cut, so a 30-character name shows as its
        // first 21 characters plus "...".
        lblItemDesc.setText(trimText(itemList.getItemDesc(item), 21));
        // The label reads "<currency symbol>. <formatted list price>", for example "Rp. 15,000"
        // when the symbol is "Rp" and the price is 15000.
        lblPrice.setText(String.format("%s. %s", Crc.getInstance().getCrcSymbol(crcid), 
                 formatCurrency(price.getListPrice())));
        refresh(item);
        cardLayout.show(mainPnl, "pnl");
        // Set after the card switch so the next focus loss is answered by refocusing txtItem,
        // keeping it ready for the next code.
        allowLostFocus = false;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlPriceStock = new JPanel();
        lblPrice = new JLabel();
        lblItemDesc = new JLabel();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        pnlNull = new JPanel();
        jPanel2 = new JPanel();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblCari = new BPosLbl();
        txtItem = new BPosTxtField();
        btnSearch = new BPosBtn();
        mainPnl = new JPanel();
        lblEsc = new BPosLbl();

        pnlPriceStock.setBackground(new Color(255, 255, 255));
        pnlPriceStock.setPreferredSize(new Dimension(365, 239));

        lblPrice.setFont(new Font("Dialog", 1, 36)); // NOI18N
        lblPrice.setForeground(new Color(192, 0, 15));
        lblPrice.setHorizontalAlignment(SwingConstants.LEFT);
        // Design-time placeholder text; clearText replaces it with "Rp. 0" before the dialog is
        // shown.
        lblPrice.setText("Rp. 99,999,999");

        lblItemDesc.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblItemDesc.setForeground(new Color(0, 0, 0));
        lblItemDesc.setHorizontalAlignment(SwingConstants.LEFT);
        lblItemDesc.setText("Item");

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table reads from dsv, which is why refresh only has to rebind dsv to show new
        // results.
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
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(bPosTbl1);

        GroupLayout pnlPriceStockLayout = new GroupLayout(pnlPriceStock);
        pnlPriceStock.setLayout(pnlPriceStockLayout);
        // In these GroupLayout calls -2 is PREFERRED_SIZE, -1 is DEFAULT_SIZE and 32767 is
        // Short.MAX_VALUE, meaning the component may grow without limit.
        pnlPriceStockLayout.setHorizontalGroup(
            pnlPriceStockLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlPriceStockLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlPriceStockLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane1, -2, 365, -2)
                    .addGroup(pnlPriceStockLayout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(lblItemDesc, Alignment.LEADING, -1, -1, 32767)
                        .addComponent(lblPrice, Alignment.LEADING, -1, 365, 32767))))
        );
        pnlPriceStockLayout.setVerticalGroup(
            pnlPriceStockLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlPriceStockLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(lblItemDesc)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(lblPrice, -2, 48, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, -1, 138, 32767)
                .addGap(0, 0, 0))
        );

        pnlNull.setBackground(new Color(255, 255, 255));
        pnlNull.setPreferredSize(new Dimension(365, 239));

        GroupLayout pnlNullLayout = new GroupLayout(pnlNull);
        pnlNull.setLayout(pnlNullLayout);
        pnlNullLayout.setHorizontalGroup(
            pnlNullLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 365, 32767)
        );
        pnlNullLayout.setVerticalGroup(
            pnlNullLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, 32767)
        );

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel2.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("STOCK PER GUDANG");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblCari.setText("CARI PRODUK (F1)");
        lblCari.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtItem.setBackground(new Color(238, 238, 238));
        txtItem.setColumns(10);
        txtItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtItem.setHints("Masukkan Kode Item");
        txtItem.setPreferredSize(new Dimension(148, 32));
        // The focus handlers turn the field's hint display off while it is focused and back on
        // when it loses focus.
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

        btnSearch.setBackground(new Color(192, 0, 15));
        btnSearch.setText("CARI (Enter)");
        btnSearch.setDefaultColor(new Color(192, 0, 15));
        btnSearch.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSearch.setPreferredSize(new Dimension(34, 35));
        btnSearch.setPressedColor(new Color(51, 51, 51));
        btnSearch.setRollOverColor(new Color(102, 102, 102));
        btnSearch.setRoundBorderColor(new Color(178, 178, 178));
        btnSearch.setRoundedCorner(true);
        btnSearch.setTxtColorClicked(Color.white);
        btnSearch.setTxtColorStart(Color.white);
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSearchActionPerformed(evt);
            }
        });

        mainPnl.setBackground(new Color(255, 255, 255));
        // The 0x0 preferred size is overridden by the vertical group below, which gives mainPnl at
        // least 231 pixels of height.
        mainPnl.setPreferredSize(new Dimension(0, 0));

        GroupLayout mainPnlLayout = new GroupLayout(mainPnl);
        mainPnl.setLayout(mainPnlLayout);
        mainPnlLayout.setHorizontalGroup(
            mainPnlLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, 32767)
        );
        mainPnlLayout.setVerticalGroup(
            mainPnlLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 231, 32767)
        );

        // The close icon is loaded from the classpath; getResource returns null if it is missing,
        // and ImageIcon then fails.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(lblCari, -2, -1, -2)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, -2, -1, -2)
                        .addPreferredGap(ComponentPlacement.RELATED, -1, 32767)
                        .addComponent(lblEsc, -2, -1, -2))
                    .addComponent(txtItem, -1, 365, 32767)
                    .addComponent(mainPnl, -1, 365, 32767)
                    .addComponent(btnSearch, Alignment.TRAILING, -2, 139, -2))
                .addGap(25, 25, 25))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, -2, -1, -2)
                    .addComponent(lblEsc, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, -2, 2, -2)
                .addGap(18, 18, 18)
                .addComponent(lblCari, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(txtItem, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnSearch, -2, 45, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(mainPnl, -1, 231, 32767)
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel2, -2, -1, -2)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel2, -1, -1, 32767)
        );

        // Sizes the dialog to the preferred sizes computed above; ScreenManager.setCenter in
        // initialize relies on this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtItemActionPerformed
        // Enter in the field goes through the button, so typed and picked codes run the same
        // search path.
        btnSearch.doClick();
    }//GEN-LAST:event_txtItemActionPerformed

    private void btnSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSearchActionPerformed
        final String item = txtItem.getText();

        // The equalsIgnoreCase test and the length test both reject only an empty code; a null
        // text from the field is not handled here.
        if (!item.equalsIgnoreCase("") && item.length() > 0) {
            final String itemdesc = itemList.getItemDesc(item);
            // A null description means the code is not in ItemList, so no download is started and
            // an error dialog is shown.
            if (null != itemdesc) {
                ScreenManager.setCursorThinking(this);
                // The typed code is sent to the "STOCK" download under the key "itemcode".
                map = new HashMap<>();
                map.put("itemcode", item);
                // The price, labels and stock table are filled only when DataUtil runs this
                // action, which also restores the normal cursor.
                DataUtil.setAction(() -> {
                    doLoad(item);
                    ScreenManager.setCursorDefault(this);
                });
                DataUtil.setMap(map);
                // Passed to DataUtil together with the map before the "STOCK" download is
                // requested.
                DataUtil.setSaveSyncAt(false);
                DataUtil.dlData("STOCK");
            } else {
                new DlgError("Kesalahan Pilih Produk");
                clearText();
            }

        } else {
            // Also restores the cursor when the code is empty, before the error dialog opens.
            ScreenManager.setCursorDefault(this);
            new DlgError("Kesalahan Pilih Produk");
            clearText();
        }

        // On every path the field is emptied and focus is requested now and again after the
        // current event, so focus returns to the field after any dialog the handler opened.
        SwingUtilities.invokeLater(this::requestFocusDefault);
        txtItem.setText(null);
        requestFocusDefault();
    }//GEN-LAST:event_btnSearchActionPerformed

    private void txtItemFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtItemFocusLost
        // After a successful load this pulls focus back once; every other focus loss is allowed.
        if(!allowLostFocus)
            requestFocusDefault();
        allowLostFocus = true;
        txtItem.showHints(true);
    }//GEN-LAST:event_txtItemFocusLost

    private void txtItemFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtItemFocusGained
        txtItem.showHints(false);
    }//GEN-LAST:event_txtItemFocusGained

    @Override
    public boolean filter(ReadRow row) {
        // Picker rows whose itemid is "0" or "-1" are hidden, and all other rows are listed.
        String id = row.getString("itemid");
        return !"0".equals(id) && !"-1".equals(id);
    }

    @Override
    public void accept(String value) {
        // Picking an item from the hints runs the same search as pressing Enter with that code
        // typed in.
        txtItem.setText(value);
        btnSearch.doClick();
    }
}
