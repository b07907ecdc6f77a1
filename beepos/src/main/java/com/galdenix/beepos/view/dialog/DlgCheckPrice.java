/*
 * A price-check dialog: the user enters an item code or picks an item from a hint list, and the
 * dialog shows that item's price, or a list of matching items when no single item is found. The
 * search flow finds an item id, using a barcode lookup while useBarcode is set. If the cached item
 * list knows a name for that id, the single-result card shows the name, the unit-1 list price for
 * the currency, partner and channel from setDefaultValue, and a detail table of either quantity
 * tiers or all price levels. Otherwise the multi-result card lists items by name from SQL. The
 * registry value SRC_PRICE picks between the quantity-tier queries and the price-level queries.
 * Each search ends by refreshing the last-sync label and returning focus to the input field.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTbl2;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.intellihint.IntelliHintAcceptLong;
import com.galdenix.beepos.view.intellihint.PickerIntelliHintsLong;
import com.galdenix.cloud.syncengine.client.bl.SyncStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.intellij.ui.JBCardLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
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
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;

/**
 * Serves as the acceptor for the item hint picker built in initHintComponent, which is given this
 * dialog, so a picked item comes back through accept. It also carries window-focus callbacks that
 * toggle always-on-top.
 */
public class DlgCheckPrice extends JBDialogLong implements IntelliHintAcceptLong, WindowFocusListener {

    /**
     * The price lookup service, fetched once per dialog; search asks it for the single-item list
     * price.
     */
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    /**
     * The currency, partner and channel stay null until setDefaultValue runs. search passes them
     * to the price lookup and uses crcid for the currency symbol; bpid is also written as text
     * into the price-level subquery.
     */
    private Long crcid;
    private Long bpid;
    private Long channelid;
    /**
     * search overwrites this from the registry key SRC_PRICE (default "PRICE") on every run, so
     * the value given to setDefaultValue only lasts until the next search.
     */
    private String sourcePrice;
    /**
     * Uses the default-locale number format, so grouping and decimal marks follow the machine's
     * locale.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Stays null unless the cached item list is enabled; initHintComponent creates it at most
     * once.
     */
    private PickerIntelliHintsLong hints;
    /**
     * Read once when the dialog is built; a later registry change does not take effect until a new
     * dialog is created.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    /**
     * The view and dataset behind the multi-result table. The same qds is closed, re-queried and
     * reopened on each list search.
     */
    private final DataSetView dsv = new DataSetView();
    private final QueryDataSet qds = new QueryDataSet();
    private static final String MULTI = "multi";
    private static final String SINGLE = "single";
    private final CardLayout cardLayout = new CardLayout();
    /**
     * search sets this to false so the next focus loss on txtItem pulls focus back. The focus-lost
     * handler then sets it back to true, so only one loss is blocked per search.
     */
    private boolean allowLostFocus = true;
    /**
     * When false, the typed text is never resolved to an id; search receives null and goes by
     * whether the item list has a name for that id.
     */
    public boolean useBarcode = true;
    /**
     * The sync-status singleton and its dataset. updateLastSyncLabel reloads it and moves the
     * dataset cursor with a locate before reading SYNC_AT.
     */
    final SyncStatus dbSync = SyncStatus.getInstance();
    final DataSet dsSync = dbSync.getDataSet();
    /**
     * Switches the detail area under the price between three cards: the F4 prompt, the price table
     * and a blank panel.
     */
    private final JBCardLayout cardLayoutAllLvlPrc = new JBCardLayout();
    /**
     * Replaced by a new instance on every detail load. dsvPrcAll is then re-pointed at the new
     * instance's storage through refreshView.
     */
    private QueryDataSet qdsPrcAll = new QueryDataSet();
    private final DataSetView dsvPrcAll = new DataSetView();
    private static final String TAB_ALLLVLPRC = "TAB_ALLLVLPRC";
    private static final String VIEW_ALLLVLPRC = "VIEW_ALLLVLPRC";
    private static final String VIEW_BLANK = "VIEW_BLANK";

    /**
     * Must run before a search. Otherwise search passes null currency, partner and channel to the
     * price lookup, and the price-level subquery receives bpid as null text.
     */
    public void setDefaultValue(Long crcid, Long bpid, Long channelid, String sourcePrice) {
        this.crcid = crcid;
        this.bpid = bpid;
        this.channelid = channelid;
        this.sourcePrice = sourcePrice;
    }

    /**
     * Creates new form DlgCheckPrice
     */
    public DlgCheckPrice(Frame frame, String title) {
        // The superclass is built first, then initialize wires the components, which must exist
        // before any other method touches them.
        super(frame, title);
        initialize();
    }

    /**
     * The order matters. initComponents creates every widget. initHintComponent needs txtItem.
     * clearAll wipes the designer placeholder texts. The two card-layout setups replace the
     * GroupLayouts that initComponents put on mainPnl and pnlTblPriceContainer. initComponentText
     * then replaces designer label texts with HTML versions.
     */
    private void initialize() {
        initComponents();
        initHintComponent();
        clearAll();
        initKeyStroke();
        initCardLayout();
        initCardLayoutAllLvlPrc();
        initComponentText();
        // Removes the header from the multi-result table, so only item rows show.
        bPosTbl1.setTableHeader(null);
        bPosTbl1.setFillsViewportHeight(true);
        ScreenManager.setCenter(this);
        // Esc is bound in the field's own WHEN_FOCUSED map, so pressing it while typing calls the
        // inherited Cancel.
        KeyStroke keyEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        txtItem.getInputMap(JComponent.WHEN_FOCUSED).put(keyEsc, "IESC");
        txtItem.getActionMap().put("IESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DlgCheckPrice.this.Cancel();
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Hides the unit line each time the dialog opens. Only a switchToPanel to the price-table
        // card shows it again.
        if (visible) {
            ScreenManager.setCenter(this);
            lblSatuanDesc.setVisible(false);
        }
        super.setVisible(visible);
    }

    private void initComponentText() {
        // Each label gets an HTML string whose key hint is italic and red; btnSearch uses the
        // variant without colour.
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        lblCari.setText(getCustomTextColor("CARI PRODUK", "(F1)"));
        btnSearch.setText(getCustomTextColor2("CARI", "(Enter)"));
        // A placeholder until the first search; updateLastSyncLabel replaces it with a "last
        // update:" text.
        lblLastUpdate.setText("-");
        lblKlikPanel.setText(getCustomTextColor("Lihat level harga lainnya", "(F4)"));
    }

    /**
     * Cuts text longer than size and adds "...". For example, a 26-letter name with size 21 keeps
     * the first 21 letters and becomes 24 characters long. Text at or under size is returned as
     * is, and null gives an empty string.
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

    /**
     * Makes mainPnl a card container holding the single and multi result panels, starting on the
     * single card.
     */
    private void initCardLayout() {
        mainPnl.setLayout(cardLayout);
        mainPnl.add(pnlSingleResult, SINGLE);
        mainPnl.add(pnlMultiResult, MULTI);
        cardLayout.show(mainPnl, SINGLE);
    }

    /**
     * Fills the detail container with the F4 prompt, the price table and the blank panel, and
     * starts on the blank card, so nothing shows before a search.
     */
    private void initCardLayoutAllLvlPrc() {
        pnlTblPriceContainer.setLayout(cardLayoutAllLvlPrc);
        pnlTblPriceContainer.add(pnlTabDetail, TAB_ALLLVLPRC);
        pnlTblPriceContainer.add(pnlTblPrice, VIEW_ALLLVLPRC);
        pnlTblPriceContainer.add(pnlBlank, VIEW_BLANK);
        switchToPanel(VIEW_BLANK);
    }

    /**
     * The unit line is visible only for the price-table card, matched without regard to case. The
     * swipe animates the change with an automatic direction.
     */
    public void switchToPanel(String panelName) {
        lblSatuanDesc.setVisible(panelName.equalsIgnoreCase(VIEW_ALLLVLPRC));
        cardLayoutAllLvlPrc.swipe(pnlTblPriceContainer, panelName, JBCardLayout.SwipeDirection.AUTO);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // The panels created here become cards later. initCardLayout and initCardLayoutAllLvlPrc
        // add them into mainPnl and pnlTblPriceContainer.
        pnlSingleResult = new JPanel();
        lblPrice = new JLabel();
        lblItemDesc = new JLabel();
        pnlTblPriceContainer = new JPanel();
        lblSatuanDesc = new JLabel();
        pnlMultiResult = new JPanel();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        pnlTabDetail = new JPanel();
        lblKlikPanel = new BPosLbl();
        pnlTblPrice = new JPanel();
        jScrollPane2 = new JScrollPane();
        bPosTbl21 = new BPosTbl2();
        pnlBlank = new JPanel();
        jPanel2 = new JPanel();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblCari = new BPosLbl();
        txtItem = new BPosTxtField();
        btnSearch = new BPosBtn();
        mainPnl = new JPanel();
        lblEsc = new BPosLbl();
        lblLastUpdate = new JLabel();

        pnlSingleResult.setBackground(new Color(255, 255, 255));
        pnlSingleResult.setPreferredSize(new Dimension(365, 239));

        lblPrice.setFont(new Font("Dialog", 1, 36)); // NOI18N
        lblPrice.setForeground(new Color(192, 0, 15));
        lblPrice.setHorizontalAlignment(SwingConstants.CENTER);
        // A designer sample value; clearAll clears it before the dialog is first shown.
        lblPrice.setText("Rp. 99,999,999");

        lblItemDesc.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblItemDesc.setHorizontalAlignment(SwingConstants.LEFT);
        lblItemDesc.setText("Item");

        pnlTblPriceContainer.setBackground(new Color(255, 255, 255));

        GroupLayout pnlTblPriceContainerLayout = new GroupLayout(pnlTblPriceContainer);
        pnlTblPriceContainer.setLayout(pnlTblPriceContainerLayout);
        pnlTblPriceContainerLayout.setHorizontalGroup(pnlTblPriceContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 341, Short.MAX_VALUE)
        );
        pnlTblPriceContainerLayout.setVerticalGroup(pnlTblPriceContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 94, Short.MAX_VALUE)
        );

        lblSatuanDesc.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblSatuanDesc.setHorizontalAlignment(SwingConstants.LEFT);
        lblSatuanDesc.setText("Satuan: PCS, DUS/12, KRTN/24");

        GroupLayout pnlSingleResultLayout = new GroupLayout(pnlSingleResult);
        pnlSingleResult.setLayout(pnlSingleResultLayout);
        pnlSingleResultLayout.setHorizontalGroup(pnlSingleResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSingleResultLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSingleResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblItemDesc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlSingleResultLayout.createSequentialGroup()
                        .addComponent(lblPrice)
                        .addGap(0, 93, Short.MAX_VALUE))
                    .addComponent(pnlTblPriceContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblSatuanDesc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlSingleResultLayout.setVerticalGroup(pnlSingleResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlSingleResultLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(lblItemDesc)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblPrice, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlTblPriceContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblSatuanDesc)
                .addContainerGap())
        );

        pnlMultiResult.setBackground(new Color(255, 255, 255));

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setColumnHeaderVisible(false);
        // Binds the multi-result table to dsv; refreshView later points dsv at whatever qds has
        // loaded.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setEditable(false);
        bPosTbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(30);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.setShowVerticalLines(false);
        jScrollPane1.setViewportView(bPosTbl1);

        GroupLayout pnlMultiResultLayout = new GroupLayout(pnlMultiResult);
        pnlMultiResult.setLayout(pnlMultiResultLayout);
        pnlMultiResultLayout.setHorizontalGroup(pnlMultiResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 470, Short.MAX_VALUE)
            .addGroup(pnlMultiResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE))
        );
        pnlMultiResultLayout.setVerticalGroup(pnlMultiResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 241, Short.MAX_VALUE)
            .addGroup(pnlMultiResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE))
        );

        lblKlikPanel.setHorizontalAlignment(SwingConstants.CENTER);
        lblKlikPanel.setText("Lihat level harga lainnya (F4)");
        lblKlikPanel.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lblKlikPanel.setHorizontalTextPosition(SwingConstants.CENTER);
        lblKlikPanel.setPreferredSize(new Dimension(69, 27));

        GroupLayout pnlTabDetailLayout = new GroupLayout(pnlTabDetail);
        pnlTabDetail.setLayout(pnlTabDetailLayout);
        pnlTabDetailLayout.setHorizontalGroup(pnlTabDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 393, Short.MAX_VALUE)
            .addGroup(pnlTabDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTabDetailLayout.createSequentialGroup()
                    .addComponent(lblKlikPanel, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        pnlTabDetailLayout.setVerticalGroup(pnlTabDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 75, Short.MAX_VALUE)
            .addGroup(pnlTabDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblKlikPanel, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
        );

        pnlTblPrice.setBackground(new Color(255, 255, 255));

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Binds the detail table to dsvPrcAll, so it shows whichever dataset loadPriceLevelByItem
        // or loadQtyPriceByItem built last.
        bPosTbl21.setDataSet(dsvPrcAll);
        bPosTbl21.setEnableDeleteAction(false);
        bPosTbl21.setEnabledAppendRow(false);
        bPosTbl21.setFont(new Font("Dialog", 1, 12)); // NOI18N
        jScrollPane2.setViewportView(bPosTbl21);

        GroupLayout pnlTblPriceLayout = new GroupLayout(pnlTblPrice);
        pnlTblPrice.setLayout(pnlTblPriceLayout);
        pnlTblPriceLayout.setHorizontalGroup(pnlTblPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
        );
        pnlTblPriceLayout.setVerticalGroup(pnlTblPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
        );

        pnlBlank.setBackground(new Color(255, 255, 255));

        GroupLayout pnlBlankLayout = new GroupLayout(pnlBlank);
        pnlBlank.setLayout(pnlBlankLayout);
        pnlBlankLayout.setHorizontalGroup(pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 345, Short.MAX_VALUE)
        );
        pnlBlankLayout.setVerticalGroup(pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 126, Short.MAX_VALUE)
        );

        // Closing the window disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel2.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("CEK HARGA");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblCari.setText("CARI PRODUK (F1)");
        lblCari.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtItem.setBackground(new Color(238, 238, 238));
        txtItem.setColumns(10);
        txtItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtItem.setHints("Masukkan Kode Item");
        txtItem.setPreferredSize(new Dimension(148, 32));
        // Focus, Enter and key events on the field are routed to the private handlers below.
        txtItem.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtItemFocusGained(evt);
            }
            @Override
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
            @Override
            public void keyPressed(KeyEvent evt) {
                txtItemKeyPressed(evt);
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
        // The button click is the single entry point for typed searches; Enter, F12 and txtItem's
        // action all call doClick.
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSearchActionPerformed(evt);
            }
        });

        mainPnl.setBackground(new Color(255, 255, 255));

        GroupLayout mainPnlLayout = new GroupLayout(mainPnl);
        mainPnl.setLayout(mainPnlLayout);
        // This GroupLayout is only a placeholder; initCardLayout replaces it with the card layout.
        mainPnlLayout.setHorizontalGroup(mainPnlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        mainPnlLayout.setVerticalGroup(mainPnlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 284, Short.MAX_VALUE)
        );

        // The close icon is loaded from the classpath; ImageIcon's URL constructor fails if the
        // resource is absent.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblLastUpdate.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblLastUpdate.setHorizontalAlignment(SwingConstants.RIGHT);
        // A designer sample; initComponentText sets the label to "-" before the dialog opens.
        lblLastUpdate.setText("Last update: 2018-08-24 10:32:24");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap(248, Short.MAX_VALUE)
                        .addComponent(lblLastUpdate))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(mainPnl, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator1)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblCari, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(8, 8, 8)))))
                .addGap(25, 25, 25))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblCari, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(mainPnl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblLastUpdate)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred sizes laid out above; ScreenManager then centres it.
        pack();
    }// </editor-fold>                        

    /**
     * Loads the item cache first, so the picker is built over a filled dataset using its id, code
     * and name1 columns. The null check stops a second picker from being attached to txtItem.
     */
    private void initHintComponent() {
        if (null == hints && isCached) {
            //load item to cache list before search
            ItemList.getInstance().LoadItemShowing();
            hints = new PickerIntelliHintsLong(txtItem, ItemList.getInstance().getDataSet(),
                    "id", "code", "name1", "code", null, this);
        }
    }

    /**
     * Reads the typed text and, with useBarcode on, asks the item list for an id by barcode.
     * Otherwise it passes null, and search takes whichever branch the item name lookup leads to.
     */
    private void btnSearchActionPerformed(ActionEvent evt) {
        ItemList itemList = ItemList.getInstance();
        String item = txtItem.getText();
        Long item_id = null;

        if (useBarcode) {
            item_id = itemList.getItemIDByBarCode(item);
        }
        search(item_id);
    }

    private void txtItemKeyPressed(KeyEvent evt) {

    }

    /**
     * Enter in the field reuses the button's handler, so typed searches follow a single path.
     */
    private void txtItemActionPerformed(ActionEvent evt) {
        btnSearch.doClick();
    }

    /**
     * Right after a search, allowLostFocus is false and focus is pulled back to the field. The
     * flag is reset at once, so later focus changes are allowed.
     */
    private void txtItemFocusLost(FocusEvent evt) {
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;
        txtItem.showHints(true);
    }

    /**
     * Turns the field's hint display off while it has focus; focus loss turns it back on.
     */
    private void txtItemFocusGained(FocusEvent evt) {
        txtItem.showHints(false);
    }

    /**
     * Reads the price source fresh each time; "QTY", in any case, selects the quantity-tier
     * queries and any other value selects price levels.
     */
    private void search(Long itemId) {
        sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
        boolean isQtyPriceMode = "QTY".equalsIgnoreCase(sourcePrice);

        ItemList itemList = ItemList.getInstance();
        // The branch below depends on this name: a known item shows its single price, while a null
        // name falls through to the multi-result item list.
        String itemDesc = itemList.getItemName(itemId);

        if (itemDesc != null) {
            // Asks for the price of one unit of the item's first unit, in the currency, partner
            // and channel stored by setDefaultValue.
            Price price = iPriceList.getPrice(crcid, itemId, itemList.getUnit1(itemId), bpid, channelid, BigDecimal.ONE);
            lblItemDesc.setText(trimText(itemDesc, 21));
            // Builds "symbol. amount". For example, symbol "Rp" and a list price of 15000 give
            // "Rp. 15,000" in a locale that groups with commas.
            lblPrice.setText(String.format("%s. %s", Crc.getInstance().getSymbol(crcid), formatCurrency(price.getListPrice())));
            cardLayout.show(mainPnl, SINGLE);

            if (isQtyPriceMode) {
                // In quantity mode the tier table is shown at once. In price-level mode only the
                // F4 prompt shows, and F4 reveals the level table loaded here.
                switchToPanel(VIEW_ALLLVLPRC);
                loadQtyPriceByItem(itemId);
            } else {
                switchToPanel(TAB_ALLLVLPRC);
                loadPriceLevelByItem(itemId);
            }
        } else {
            // The list loaders read txtItem's text as a name keyword, so they must run before the
            // field is cleared below.
            if (isQtyPriceMode) {
                loadItemQtyPrice();
            } else {
                loadItemPriceLevel();
            }
            cardLayout.show(mainPnl, MULTI);
        }

        updateLastSyncLabel();

        // Clears the field and returns focus to it after the current event is done. The blocked
        // focus loss covers a search started from the button or a hint pick.
        allowLostFocus = false;
        txtItem.setText(null);
        SwingUtilities.invokeLater(this::requestFocusDefault);
    }

    /**
     * Reloads sync status and finds the row whose SYNC_KEY is PRICE. SYNC_AT's text loses
     * everything from its last dot, which drops Timestamp's fractional seconds. A missing row, a
     * null time or any exception leaves "-", and an exception's stack trace is printed.
     */
    private void updateLastSyncLabel() {
        String text = "-";
        try {
            dbSync.Load();
            if (dbSync.locateByStringColumn("SYNC_KEY", "PRICE")) {
                Timestamp ts = dsSync.getTimestamp("SYNC_AT");
                if (ts != null) {
                    String raw = ts.toString();
                    int dotIndex = raw.lastIndexOf(".");
                    text = dotIndex > 0 ? raw.substring(0, dotIndex) : raw;
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        lblLastUpdate.setText("last update: " + text);
    }

    /**
     * Formats with the shared default-locale formatter; NumberFormat.format rejects a null
     * argument.
     */
    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * Wipes the designer sample texts so the dialog opens with an empty field, name and price.
     */
    private void clearAll() {
        txtItem.setText(null);
        lblItemDesc.setText(null);
        lblPrice.setText(null);
    }

    /**
     * Adds conditions to filter that use the aliases i and ip, so the calling query must define
     * both. Because ip comes from a LEFT JOIN, the ip.ispos = true test also drops items with no
     * itempos row.
     */
    private void applyItemSearchFilter(StringBuffer filter) {
        JBSQL.ANDFilter(filter, "i.active = true");
        JBSQL.ANDFilter(filter, "i.issale = true");
        JBSQL.ANDFilter(filter, "ip.ispos = true");

        // Unless PID_ENABLED is set in the registry, items with usepid are left out of the list.
        if (!Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            JBSQL.ANDFilter(filter, "i.usepid = false");
        }

        String keyword = txtItem.getText();
        // A non-blank keyword filters name1 with filterUpperLike; a blank or null keyword passes
        // null to the same helper.
        if (keyword != null && !keyword.trim().isEmpty()) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("i.name1", keyword));
        } else {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("i.name1", null));
        }
    }

    /**
     * Closes the dataset before swapping its query, then reopens it so the new SQL runs against
     * the default database.
     */
    private void openDataSet(QueryDataSet ds, String sql) {
        if (ds.isOpen()) ds.close();
        ds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        ds.open();
    }

    /**
     * Re-points the view at the dataset's storage and reopens it, so the bound table shows the
     * freshly loaded rows.
     */
    private void refreshView(QueryDataSet ds, DataSetView view) {
        if (view.isOpen()) view.close();
        view.setStorageDataSet(ds.getStorageDataSet());
        view.open();
    }

    /**
     * Lists matching items with their price1 at the price level of the partner in bpid, which is
     * placed into the subquery as text.
     */
    private void loadItemPriceLevel() {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("SELECT i.name1 AS itemdesc, price1 FROM item i " +
                   "JOIN price prc ON i.id = prc.item_id " +
                   "LEFT JOIN itempos ip ON ip.item_id = i.id");

        applyItemSearchFilter(filter);
        JBSQL.ANDFilter(filter, "prc.pricelvl_id = (SELECT pricelvl_id FROM bp WHERE id = " + bpid + ")");
        JBSQL.setWHERE(sql, filter);

        openDataSet(qds, sql.toString());
        // Column captions can only be set once the query has opened and its columns exist, and
        // must be set before the view is refreshed.
        initTable();
        refreshView(qds, dsv);
    }

    /**
     * Lists matching items with one tier price each. DISTINCT ON keeps, per item, the row with the
     * lowest idx, then the lowest qty. The price is aliased price1 so initTable can treat both
     * list queries alike.
     */
    private void loadItemQtyPrice() {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("SELECT i.name1 AS itemdesc, qp.price AS price1 FROM item i " +
                   "JOIN (" +
                   "    SELECT DISTINCT ON (item_id) item_id, idx, qty, unit, price " +
                   "    FROM qtyprice " +
                   "    ORDER BY item_id, idx ASC, qty ASC " +
                   ") qp ON qp.item_id = i.id " +
                   "LEFT JOIN itempos ip ON ip.item_id = i.id ");

        applyItemSearchFilter(filter);
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "i.name1");

        openDataSet(qds, sql.toString());
        initTable();
        refreshView(qds, dsv);
    }

    /**
     * Works for both list queries because each returns exactly the columns itemdesc and price1.
     */
    private void initTable() {
        qds.getColumn("itemdesc").setCaption("Nama Item");
        qds.getColumn("itemdesc").setWidth(20);
        qds.getColumn("price1").setCaption("Harga");
        qds.getColumn("price1").setWidth(10);
    }

    /**
     * Builds a new dataset holding one row per price level of the item, numbered by row_number in
     * level-id order, with its currency code and three prices.
     */
    private void loadPriceLevelByItem(Long itemid) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        qdsPrcAll = new QueryDataSet();

        sql.append("SELECT row_number() OVER (ORDER BY pl.id) As no, pl.name, crc.code AS crc_code, price1, price2, price3 FROM price p LEFT JOIN pricelvl pl ON p.pricelvl_id=pl.id LEFT JOIN crc ON crc.id=p.crc_id");

        JBSQL.ANDFilter(filter, "item_id = " + itemid);
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "pl.id");

        openDataSet(qdsPrcAll, sql.toString());
        initTableAllLvlPrc(itemid);
        refreshView(qdsPrcAll, dsvPrcAll);
    }

    /**
     * Scans every row to find whether any level has a positive price2 or price3, then moves the
     * cursor back to the saved row. Each price column is shown only when at least one level has a
     * positive price in it.
     */
    private void initTableAllLvlPrc(Long itemid) {
        int showPrice2 = 0;
        int showPrice3 = 0;
        int bookmark = qdsPrcAll.getRow();

        // For example, two levels with price2 of 0 and 5000 set showPrice2 to 1; if all are 0 the
        // Harga 2 column stays hidden.
        for (int i = 0; i < qdsPrcAll.getRowCount(); i++) {
            qdsPrcAll.goToRow(i);
            if (qdsPrcAll.getBigDecimal("price2").compareTo(BigDecimal.ZERO) > 0) showPrice2 = 1;
            if (qdsPrcAll.getBigDecimal("price3").compareTo(BigDecimal.ZERO) > 0) showPrice3 = 1;
        }
        qdsPrcAll.goToRow(bookmark);

        Unit unit = Unit.getInstance();
        Column col;

        col = qdsPrcAll.getColumn("name");
        col.setCaption("Level Harga");
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qdsPrcAll.getColumn("crc_code");
        col.setCaption("MU");
        col.setWidth(5);
        col.setVisible(1);
        col.setEditable(false);

        col = qdsPrcAll.getColumn("price1");
        String unit1 = unit.getUnit1Desc(itemid);
        // String concatenation renders a null unit1 as the text "null" here, though the Harga 1
        // caption falls back to plain text.
        StringBuilder satuandesc = new StringBuilder("Satuan: "+unit1);
        if(unit1!=null)
            col.setCaption("Harga 1 ("+unit1+")");
        else col.setCaption("Harga 1");
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qdsPrcAll.getColumn("price2");
        String unit2 = unit.getUnit2Desc(itemid);
        if(unit2!=null && unit2.length()>0){
            col.setCaption("Harga 2 ("+unit2+")");
            // Adds "unit/conversion" for the second unit; for example, unit2 DUS with a conversion
            // of 12 adds ", DUS/12", shown as UHelp.formatCurrency renders the number.
            satuandesc.append(", ").append(unit2).append("/").append(UHelp.formatCurrency(unit.getUnit2Conv(itemid)));
        }
        else col.setCaption("Harga 2");
        col.setWidth(20);
        // The visibility flag is 1 only when the scan above found a positive price2, and 0
        // otherwise.
        col.setVisible(showPrice2);
        col.setEditable(false);

        col = qdsPrcAll.getColumn("price3");
        String unit3 = unit.getUnit3Desc(itemid);
        if(unit3!=null && unit3.length()>0){
            col.setCaption("Harga 3 ("+unit3+")");
            satuandesc.append(", ").append(unit3).append("/").append(UHelp.formatCurrency(unit.getUnit3Conv(itemid)));
        }
        else col.setCaption("Harga 3");
        col.setWidth(20);
        col.setVisible(showPrice3);
        col.setEditable(false);

        col = qdsPrcAll.getColumn("no");
        col.setCaption("No");
        col.setWidth(3);
        col.setVisible(1);
        col.setEditable(false);

        // The unit line is set here, but it only becomes visible when switchToPanel selects the
        // price-table card.
        lblSatuanDesc.setText(satuandesc.toString());
    }

    /**
     * Builds a new dataset holding one row per quantity tier, ordered by unit and then quantity.
     * Each row gets a display string from a leading symbol, the quantity cast to an integer and
     * the unit name. In PostgreSQL that string becomes NULL when the unit join finds no row.
     */
    private void loadQtyPriceByItem(Long itemid) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        qdsPrcAll = new QueryDataSet();

        sql.append("SELECT row_number() OVER (ORDER BY qp.unit, qp.qty) As no, " +
                   "'\u2265 ' || CAST(qp.qty AS INTEGER) || ' ' || u.unit AS qty_display, " +
                   "crc.code AS crc_code, qp.price " +
                   "FROM qtyprice qp " +
                   "LEFT JOIN unit u ON u.id=qp.unit " +
                   "LEFT JOIN crc ON crc.id=qp.crc_id");

        JBSQL.ANDFilter(filter, "qp.item_id = " + itemid);
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "qp.unit ASC, qp.qty ASC");

        openDataSet(qdsPrcAll, sql.toString());
        initTableQtyprice(itemid);
        refreshView(qdsPrcAll, dsvPrcAll);
    }

    /**
     * Sets captions, widths and alignments for the tier table, then builds the same "Satuan:" unit
     * line as the price-level path, without changing any captions.
     */
    private void initTableQtyprice(Long itemid) {
        qdsPrcAll.getColumn("no").setCaption("No");
        qdsPrcAll.getColumn("qty_display").setCaption("Qty");
        qdsPrcAll.getColumn("crc_code").setCaption("MU");
        qdsPrcAll.getColumn("price").setCaption("Harga");

        qdsPrcAll.getColumn("no").setWidth(1);
        qdsPrcAll.getColumn("qty_display").setWidth(12);
        qdsPrcAll.getColumn("crc_code").setWidth(1);
        qdsPrcAll.getColumn("price").setWidth(10);

        qdsPrcAll.getColumn("no").setAlignment(2);
        qdsPrcAll.getColumn("qty_display").setAlignment(1);

        Unit unit = Unit.getInstance();
        String unit1 = unit.getUnit1Desc(itemid);
        StringBuilder satuandesc = new StringBuilder("Satuan: " + unit1);

        String unit2 = unit.getUnit2Desc(itemid);
        if (unit2 != null && unit2.length() > 0) {
            satuandesc.append(", ").append(unit2).append("/").append(UHelp.formatCurrency(unit.getUnit2Conv(itemid)));
        }

        String unit3 = unit.getUnit3Desc(itemid);
        if (unit3 != null && unit3.length() > 0) {
            satuandesc.append(", ").append(unit3).append("/").append(UHelp.formatCurrency(unit.getUnit3Conv(itemid)));
        }

        lblSatuanDesc.setText(satuandesc.toString());
    }

    /**
     * Asks for focus in both ways, so the field is targeted even if the window is not the active
     * one.
     */
    private void requestFocusDefault() {
        txtItem.requestFocus();
        txtItem.requestFocusInWindow();
    }

    /**
     * The bindings use the root pane's WHEN_IN_FOCUSED_WINDOW map, so F1, F12 and F4 work
     * whichever component has focus.
     */
    private void initKeyStroke() {
        Action actFocusDefault = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                requestFocusDefault();
            }
        };//end actFocusDefault

        Action actSearch = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSearch.doClick();
            }
        };//end actSearch

        // F4 only changes the card. It shows whatever detail table the last search loaded, or an
        // empty table before any search.
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                switchToPanel(VIEW_ALLLVLPRC);
            }
        };//end actF4

        //f1 for focus search default
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actFocusDefault);

        //f12 to run search
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actSearch);

        //f4 to show price table
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getRootPane().getActionMap().put("F4", actF4);
    }

    /**
     * Wraps text2 in italic red after text1. For example, ("CARI PRODUK", "(F1)") becomes an HTML
     * string with "CARI PRODUK" followed by a red italic " (F1)". Neither text is escaped.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    @Override
    public boolean filter(ReadRow row) {
        if (row.getBoolean("active")) {
            Long id = row.getLong("id");

            long unusedIdOne = -1;
            long unusedIdTwo = -2;

            return !BHelp.compare(id, unusedIdOne) && !BHelp.compare(id, unusedIdTwo);
        } else {
            return false;
        }
    }

    @Override
    public void accept(Long value, String value2) {
        txtItem.setText(value2);
        search(value);
    }

    // Variables declaration - do not modify                     
    private BPosLbl bPosLbl1;
    private BPosTbl bPosTbl1;
    private BPosTbl2 bPosTbl21;
    private BPosBtn btnSearch;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private BPosLbl lblCari;
    private BPosLbl lblEsc;
    private JLabel lblItemDesc;
    private BPosLbl lblKlikPanel;
    private JLabel lblLastUpdate;
    private JLabel lblPrice;
    private JLabel lblSatuanDesc;
    /**
     * Hosts the SINGLE and MULTI cards set up by initCardLayout.
     */
    private JPanel mainPnl;
    private JPanel pnlBlank;
    private JPanel pnlMultiResult;
    private JPanel pnlSingleResult;
    private JPanel pnlTabDetail;
    private JPanel pnlTblPrice;
    /**
     * Hosts the three detail cards named by the TAB_, VIEW_ALLLVLPRC and VIEW_BLANK constants.
     */
    private JPanel pnlTblPriceContainer;
    private BPosTxtField txtItem;
    // End of variables declaration                   

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // For any state other than WINDOW_ACTIVATED, the dialog is made always-on-top and
        // focusable.
        if (e.getNewState() != WindowEvent.WINDOW_ACTIVATED) {
            setAlwaysOnTop(true);
            setFocusable(true);
            System.out.println("focus lost");

        }
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // Drops always-on-top on focus loss unless the event's new state is WINDOW_CLOSED.
        if (e.getNewState() != WindowEvent.WINDOW_CLOSED) {
            setAlwaysOnTop(false);
        }
    }

}
