/*
 * Shows the price of an item looked up by barcode: a large price label with the currency symbol,
 * the barcode with the item description, a card area below them, and a promo panel at the bottom.
 * The constructor builds the components, installs a card layout on the middle container and opens
 * it on its prompt card. Clicking that prompt swipes to a table of every price level for the item.
 * loadPrice drives each lookup: it resolves the item and a default customer, fills the labels,
 * re-queries the price levels into qds and rebinds dsv to the result. It then passes the item id
 * and price to the promo panel.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.BPDefault;
import com.galdenix.bee.bl.BPDefaultList;
import com.galdenix.bee.bl.Branch_meta;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.bl.Prc;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.bl.list.factory.IPriceListFactory;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTblCP;
import com.galdenix.beepos.view.component.pnl.ListPromoPanel;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.util.NbBundle;

public class PnlPrice extends JPanel {

    /**
     * Switches the middle container between the prompt card and the price-level table;
     * initCardLayout installs it in place of the GroupLayout that initComponents gives that
     * container.
     */
    private final JBCardLayout jbCardLayout = new JBCardLayout();
    private final Prc prc = BTableProvider.createTable(Prc.class);
    /**
     * Holds the price-level query for the current item and is reused on every loadPrice, which
     * closes it, swaps its query and reopens it.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * The price table is bound to this view in initComponents; each load re-points it at the
     * storage of qds so the table shows the new rows.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Set by loadPrice and read afterwards by initTable and the promo panel, so both of those run
     * only after a lookup has set it.
     */
    private String itemid;
    private ItemList itemList;
    private final IPriceList iPriceList = IPriceListFactory.getInstance()
            .getIPriceList();
    /**
     * Formatted list price from the last priced lookup; it is handed to the promo panel.
     */
    private String price;
    private BPosTblCP bTblDetailPrc;
    private BPosLbl lblItemDesc;
    private BPosLbl lblKlikPanel;
    private BPosLbl lblPrc;
    private JPanel pnlListPriceContainer;
    private JPanel pnlListPriceContainer1;
    private JPanel pnlShowPrice;
    private JPanel pnlTabDetail;
    private JPanel pnlTblPrice;
    private JPanel pnlTblPriceContainer;
    private ListPromoPanel promoPanel1;
    private JScrollPane scrollPane;

    /**
     * initForm must run first because the card layout and mouse listeners use components it
     * creates; the final swipe opens the card area on the prompt card.
     */
    public PnlPrice() {
        initForm();
        initCardLayout();
        initMouseListener();
        switchToPanelMain("pnl_tablistprc");
    }

    private void initForm() {
        initComponents();
        // Runs after initComponents, so this 16-point bold font replaces the 13-point font set
        // there.
        bTblDetailPrc.setFocusable(false);
        bTblDetailPrc.setFont(new Font("Dialog", Font.BOLD, 16));
        bTblDetailPrc.setHeaderBackground(new Color(102, 102, 102));
        bTblDetailPrc.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
        bTblDetailPrc.customHeader();
    }

    /**
     * Clicking the prompt card opens the price table and calls resetBackImageSliderJob; clicking
     * the table itself only calls resetBackImageSliderJob.
     */
    private void initMouseListener() {
        MouseListener mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                panelActionHandler();
            }
        };
        MouseListener mouseListener2 = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JobMgr.resetBackImageSliderJob();
            }
        };
        bTblDetailPrc.addMouseListener(mouseListener2);
        pnlTabDetail.addMouseListener(mouseListener);
    }

    private void panelActionHandler() {
        switchToPanelMain("pnl_listprice");
        JobMgr.resetBackImageSliderJob();
    }

    /**
     * Resets the card area to the prompt, so each new barcode starts on the prompt card rather
     * than on the previous item's table. The barcode goes through getItemIDByBarCode and then
     * getCode to give the itemid that every lookup below uses.
     */
    public void loadPrice(String barcode) {
        switchToPanelMain("pnl_tablistprc");
        itemList = ItemList.getInstance();
        itemid = itemList.getCode(itemList.getItemIDByBarCode(barcode));
        String itemdesc = itemList.getItemDesc(itemid);
        // The default customer is chosen in this order: the CustID config value, else the customer
        // of the branch named by the branch.id system property, else the CUST_DEFAULT registry
        // value. For example, an empty CustID and a branch customer of "15" give getBPId(15).
        // Non-numeric text in either string makes Long.valueOf throw NumberFormatException.
        String defaultCustomer = null;
        String cust = ConfMgr.getConfig().getValByTag("CustID");
        if (cust != null && cust.length() > 0) {
            defaultCustomer = BPDefault.getInstance().getBPId(Long.valueOf(cust));
        } else {
            String branchDefaultCust = Branch_meta.getInstance().getCustID(System.getProperty("branch.id"));
            if (branchDefaultCust != null && branchDefaultCust.length() > 0) {
                defaultCustomer = BPDefault.getInstance().getBPId(Long.valueOf(branchDefaultCust));
            } else {
                defaultCustomer = BPDefault.getInstance().getBPId(Reg.getInstance().getValueLong("CUST_DEFAULT"));
            }
        }

        // The currency comes from the chosen customer, and its symbol prefixes the price label in
        // both branches below.
        String crcid = BPDefaultList.getInstance().getDefaultCrcID(defaultCustomer);
        // Only an item with a non-empty id and a non-null description is priced; otherwise the
        // label shows the symbol followed by "-", and the barcode is shown with an empty
        // description.
        if (itemid != null && itemid.length() > 0 && itemdesc != null) {
            // The list price is requested in the item's first unit, with the last two arguments
            // passed as null.
            Price prc = iPriceList.getPrice(crcid, itemid, itemList.getUnit1(itemid), defaultCustomer, null, null);
            price = UHelp.formatCurrency(prc.getListPrice());
            // With symbol "$" and a formatted price of "10.00", this label reads "$. 10.00".
            lblPrc.setText(String.format("%s. %s", Crc.getInstance().getCrcSymbol(crcid), price));
            lblItemDesc.setText(barcode + " - " + itemdesc);
        } else {
            lblPrc.setText(String.format("%s. %s", Crc.getInstance().getCrcSymbol(crcid), "-"));
            lblItemDesc.setText(barcode + " - ");
        }

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        // rownum() numbers the rows for the No column; the LEFT JOIN keeps price rows that have no
        // matching level, and those rows get a null level description.
        sql.append("SELECT rownum() As no, "
                + "pl.prclvldesc, p.crcid, price1, price2, price3 "
                + "FROM PRC p LEFT JOIN prclvl pl ON p.prclvlid=pl.prclvlid");
        // The item id is single-quoted by BHelp.QuoteSingle before it goes into the WHERE clause,
        // and the rows are then ordered by level id.
        JBSQL.ANDFilter(filter, "itemid = " + BHelp.QuoteSingle(itemid));
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "pl.id");
        // qds is reused across loads, so it is closed before its query is replaced and then
        // reopened.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();
        // init table and UI
        initTable();
        // The table reads dsv, not qds. Closing dsv and pointing it at the new storage dataset of
        // qds makes the table show this item's rows, with the captions initTable set just before.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();

        // Runs last so the promo panel receives the itemid and price that this call set.
        generateContentPromo();
    }

    private void generateContentPromo() {
        // initPromo comes before generateContent so the content is built for the current item and
        // price.
        promoPanel1.initPromo(itemid, price);
        promoPanel1.generateContent();
    }

    private void initContextComponent() {
        lblKlikPanel.setText("Klik Disini Lihat Lebih Lanjut Harga Member dsb");
    }

    /**
     * Replaces the GroupLayout set in initComponents, so it must run after that method. The two
     * names registered here are the card names switchToPanelMain is called with.
     */
    private void initCardLayout() {
        pnlTblPriceContainer.setLayout(jbCardLayout);
        pnlTblPriceContainer.add(pnlTblPrice, "pnl_listprice");
        pnlTblPriceContainer.add(pnlTabDetail, "pnl_tablistprc");
    }

    /**
     * Takes a card name registered in initCardLayout: pnl_listprice for the price table or
     * pnl_tablistprc for the prompt.
     */
    public void switchToPanelMain(String panelName) {
        jbCardLayout.swipe(pnlTblPriceContainer, panelName,
                JBCardLayout.SwipeDirection.AUTO);
    }

    /**
     * Sets captions, widths and read-only state on the columns of the query just opened, so it
     * needs qds open and itemid set.
     */
    private void initTable() {
        Column col;

        col = qds.getColumn("prclvldesc");
        col.setCaption("Level Harga");
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("crcid");
        col.setCaption("MU");
        col.setWidth(5);
        col.setVisible(1);
        col.setEditable(false);

        // Price captions name the unit when the item has one: a first unit of "PCS" gives "Harga 1
        // (PCS)", while a null unit leaves just "Harga 1".
        col = qds.getColumn("price1");
        String unit1 = itemList.getUnit1(itemid);
        if (unit1 != null) {
            col.setCaption("Harga 1 (" + unit1 + ")");
        } else {
            col.setCaption("Harga 1");
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price2");
        String unit2 = itemList.getUnit2(itemid);
        if (unit2 != null) {
            col.setCaption("Harga 2 (" + unit2 + ")");
        } else {
            col.setCaption("Harga 2");
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price3");
        String unit3 = itemList.getUnit3(itemid);
        if (unit3 != null) {
            col.setCaption("Harga 3 (" + unit3 + ")");
        } else {
            col.setCaption("Harga 3");
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        // The rownum() alias column gets the narrowest width of all the columns.
        col = qds.getColumn("no");
        col.setCaption("No");
        col.setWidth(3);
        col.setVisible(1);
        col.setEditable(false);
    }

    /**
     * Builds every child component and its GroupLayout. The fixed numbers are default or preferred
     * sizes, and Short.MAX_VALUE lets a component stretch to fill space.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlTabDetail = new JPanel();
        lblKlikPanel = new BPosLbl();
        pnlTblPrice = new JPanel();
        scrollPane = new JScrollPane();
        bTblDetailPrc = new BPosTblCP();
        pnlShowPrice = new JPanel();
        lblPrc = new BPosLbl();
        lblItemDesc = new BPosLbl();
        pnlListPriceContainer1 = new JPanel();
        promoPanel1 = new ListPromoPanel();
        pnlListPriceContainer = new JPanel();
        pnlTblPriceContainer = new JPanel();

        lblKlikPanel.setForeground(new Color(192, 0, 15));
        lblKlikPanel.setHorizontalAlignment(SwingConstants.CENTER);
        // The prompt text and the column name come from the class's resource bundle.
        lblKlikPanel.setText(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblKlikPanel.text")); // NOI18N
        lblKlikPanel.setColumnName(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblKlikPanel.columnName")); // NOI18N
        lblKlikPanel.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        lblKlikPanel.setHorizontalTextPosition(SwingConstants.CENTER);
        lblKlikPanel.setPreferredSize(new Dimension(69, 27));

        GroupLayout pnlTabDetailLayout = new GroupLayout(pnlTabDetail);
        pnlTabDetail.setLayout(pnlTabDetailLayout);
        pnlTabDetailLayout.setHorizontalGroup(pnlTabDetailLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 683, Short.MAX_VALUE)
                .addGroup(
                        pnlTabDetailLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addComponent(lblKlikPanel,
                                GroupLayout.DEFAULT_SIZE,
                                683, Short.MAX_VALUE)));
        pnlTabDetailLayout.setVerticalGroup(pnlTabDetailLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 75, Short.MAX_VALUE)
                .addGroup(
                        pnlTabDetailLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                pnlTabDetailLayout
                                .createSequentialGroup()
                                .addComponent(lblKlikPanel,
                                        GroupLayout.DEFAULT_SIZE,
                                        75, Short.MAX_VALUE)
                                .addGap(0, 0, 0))));

        pnlTblPrice.setBackground(new Color(255, 255, 255));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                0));

        // The table is bound to dsv once here; later loads change only what dsv points at.
        bTblDetailPrc.setDataSet(dsv);
        bTblDetailPrc.setFont(new Font("Dialog", Font.BOLD, 13)); // NOI18N
        scrollPane.setViewportView(bTblDetailPrc);

        GroupLayout pnlTblPriceLayout = new GroupLayout(pnlTblPrice);
        pnlTblPrice.setLayout(pnlTblPriceLayout);
        pnlTblPriceLayout.setHorizontalGroup(pnlTblPriceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE,
                        495, Short.MAX_VALUE));
        pnlTblPriceLayout.setVerticalGroup(pnlTblPriceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE,
                        100, Short.MAX_VALUE));

        pnlShowPrice.setBackground(new Color(255, 255, 255));

        lblPrc.setForeground(new Color(192, 0, 15));
        lblPrc.setHorizontalAlignment(SwingConstants.CENTER);
        lblPrc.setText(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblPrc.text")); // NOI18N
        lblPrc.setColumnName(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblPrc.columnName")); // NOI18N
        // A 65-point bold font is used here, and the vertical group below holds this label at a
        // height of 89 pixels.
        lblPrc.setFont(new Font("Dialog", Font.BOLD, 65)); // NOI18N
        lblPrc.setPreferredSize(new Dimension(69, 27));

        lblItemDesc.setHorizontalAlignment(SwingConstants.CENTER);
        lblItemDesc.setText(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblItemDesc.text")); // NOI18N
        lblItemDesc.setColumnName(NbBundle.getMessage(PnlPrice.class,
                "PnlPrice.lblItemDesc.columnName")); // NOI18N
        lblItemDesc.setFont(new Font("Dialog", Font.BOLD, 24));
        lblItemDesc.setPreferredSize(new Dimension(69, 27));

        GroupLayout pnlShowPriceLayout = new GroupLayout(pnlShowPrice);
        pnlShowPrice.setLayout(pnlShowPriceLayout);
        pnlShowPriceLayout.setHorizontalGroup(pnlShowPriceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        pnlShowPriceLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                pnlShowPriceLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addComponent(lblPrc,
                                        GroupLayout.DEFAULT_SIZE,
                                        627, Short.MAX_VALUE)
                                .addComponent(lblItemDesc,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                        .addContainerGap()));
        // From top to bottom: a 24-pixel gap, the price label fixed at 89 pixels, an
        // unrelated-size gap, the description fixed at 48 pixels, then the remaining free space.
        pnlShowPriceLayout.setVerticalGroup(pnlShowPriceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        pnlShowPriceLayout
                        .createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(lblPrc,
                                GroupLayout.PREFERRED_SIZE, 89,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblItemDesc,
                                GroupLayout.PREFERRED_SIZE, 48,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)));

        pnlListPriceContainer1.setBackground(new Color(255, 255, 255));

        GroupLayout pnlListPriceContainer1Layout = new GroupLayout(
                pnlListPriceContainer1);
        pnlListPriceContainer1.setLayout(pnlListPriceContainer1Layout);
        // The promo panel is inset by container gaps on both sides and stretches to fill the
        // width.
        pnlListPriceContainer1Layout
                .setHorizontalGroup(pnlListPriceContainer1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 651, Short.MAX_VALUE)
                        .addGroup(
                                pnlListPriceContainer1Layout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addGroup(
                                        pnlListPriceContainer1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(promoPanel1,
                                                GroupLayout.DEFAULT_SIZE,
                                                631,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));
        pnlListPriceContainer1Layout
                .setVerticalGroup(pnlListPriceContainer1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 140, Short.MAX_VALUE)
                        .addGroup(
                                pnlListPriceContainer1Layout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addGroup(
                                        GroupLayout.Alignment.TRAILING,
                                        pnlListPriceContainer1Layout
                                        .createSequentialGroup()
                                        .addComponent(promoPanel1,
                                                GroupLayout.DEFAULT_SIZE,
                                                129,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));

        pnlListPriceContainer.setBackground(new Color(255, 255, 255));

        pnlTblPriceContainer.setBackground(new Color(0, 0, 0));

        // This GroupLayout only gives a 627 by 60 default size; initCardLayout later replaces it
        // with the card layout.
        GroupLayout pnlTblPriceContainerLayout = new GroupLayout(pnlTblPriceContainer);
        pnlTblPriceContainer.setLayout(pnlTblPriceContainerLayout);
        pnlTblPriceContainerLayout.setHorizontalGroup(pnlTblPriceContainerLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 627, Short.MAX_VALUE));
        pnlTblPriceContainerLayout.setVerticalGroup(pnlTblPriceContainerLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 60, Short.MAX_VALUE));

        GroupLayout pnlListPriceContainerLayout = new GroupLayout(pnlListPriceContainer);
        pnlListPriceContainer.setLayout(pnlListPriceContainerLayout);
        pnlListPriceContainerLayout
                .setHorizontalGroup(pnlListPriceContainerLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                pnlListPriceContainerLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(pnlTblPriceContainer,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addContainerGap()));
        pnlListPriceContainerLayout
                .setVerticalGroup(pnlListPriceContainerLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                pnlListPriceContainerLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(pnlTblPriceContainer,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addContainerGap()));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All three sections span the full width of the panel.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlShowPrice, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pnlListPriceContainer, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pnlListPriceContainer1, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The price block keeps its preferred height, while the card area and the promo area below
        // it share any extra height, with no gap between them.
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                        .addComponent(pnlShowPrice,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pnlListPriceContainer,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addGap(0, 0, 0)
                        .addComponent(pnlListPriceContainer1,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                        .addGap(0, 0, 0)));
    }
}
