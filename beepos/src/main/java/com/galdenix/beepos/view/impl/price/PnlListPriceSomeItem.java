/*
 * Shows a searchable list of prices for active, saleable POS items, and switches between a table
 * card and an empty-message card. When PnlMgr broadcasts a string for which ItemList has no item
 * description, doUpdate treats that string as search text. refresh then queries the items whose
 * description contains it, priced at the default customer's price level, configures the columns
 * and points the shared DataSetView at the new rows. doUpdate shows the table card if any row came
 * back, otherwise the empty card, and then queues a focus request. The constructor must run
 * initComponents before initCardLayout and initPnl, because the card layout replaces the layout
 * that initComponents gives the container.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.bl.util.POSBLUtil;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTblCPGrey;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class PnlListPriceSomeItem extends JPanel implements ResourceGetter, PnlObserver {

    /**
     * Locale source that the three ResourceGetter methods use to look up texts by this class and a
     * key.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * The table is bound to this view once, in initComponents. refresh later points the view at
     * each new query's storage, so the table never has to be rebound.
     */
    private DataSetView dsv = new DataSetView();
    /**
     * Replaced by a new dataset on every refresh. requestFocusDefault and doUpdate read the row
     * count of whichever dataset is current.
     */
    private QueryDataSet qds = new QueryDataSet();

    /**
     * Card names under which initPnl registers the empty panel and the list panel. switchPanel
     * expects one of these.
     */
    public final String PNL_EMPTY = "PNL_EMPTY";
    public final String PNL_NOTEMPTY = "PNL_NOTEMPTY";
    /**
     * initCardLayout installs this on pnlContainer, replacing the GroupLayout set in
     * initComponents.
     */
    private final JBCardLayout jbCardLayout = new JBCardLayout();

    private BPosTblCPGrey bTblListPrc;
    private BPosLbl lblEmptyContent;
    private JPanel pnlContainer;
    private JPanel pnlEmptyList;
    private JPanel pnlListItem;
    private JScrollPane scrollPane;

    /**
     * Creates new form PnlListPriceSomeItem
     */
    public PnlListPriceSomeItem() {
        // Order matters here: the components must exist before the card layout is installed, and
        // the cards can only be added after it is installed.
        initComponents();
        initCardLayout();
        initPnl();
        initListener();

        // Registering with the shared PnlMgr means every notifyObserver call reaches doUpdate.
        PnlMgr.getInstance().addObserver(this);
    }

    private void initCardLayout() {
        pnlContainer.setLayout(jbCardLayout);
    }

    private void initPnl() {
        pnlContainer.add(pnlEmptyList, PNL_EMPTY);
        pnlContainer.add(pnlListItem, PNL_NOTEMPTY);
    }

    /**
     * Always swipes in the backward direction, whichever card is showing at the time.
     */
    public void switchPanel(String panelName) {
        jbCardLayout.swipe(pnlContainer, panelName, JBCardLayout.SwipeDirection.BACKWARD);
    }

    private void refresh(String itemid) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // Because each call creates a new dataset, the table keeps showing the previous rows until
        // dsv is pointed at the new storage at the end of this method.
        qds = new QueryDataSet();

        // ROW_NUMBER numbers the rows in description order, the same order as the final ORDER BY,
        // so the no column reads 1, 2, 3 down the table.
        sql.append("SELECT ROW_NUMBER() OVER (ORDER BY itemdesc) As no, ");
        sql.append("i.itemid, itemdesc, barcode, price1, unit1, price2, unit2, price3, unit3 ");
        sql.append("FROM item i JOIN prc ON i.itemid = prc.itemid");

        // Only items flagged as active, for sale and for POS are listed.
        JBSQL.ANDFilter(filter, "i.active = true");
        JBSQL.ANDFilter(filter, "i.issale = true");
        JBSQL.ANDFilter(filter, "i.ispos = true");

        String bpid = POSBLUtil.getDefaultCustomerId();
        // Non-empty text becomes a case-insensitive "contains" match on the description. For
        // example, "kop" gives UPPER(itemdesc) LIKE UPPER('%kop%'), with the pattern quoted
        // through POSBLUtil.QuoteSingle.
        if (itemid != null && !itemid.equalsIgnoreCase("") && itemid.length() > 0) {
            JBSQL.ANDFilter(filter, String.format("UPPER(%s) LIKE UPPER(%s)", "itemdesc", POSBLUtil.QuoteSingle("%" + itemid + "%")));
            // In both branches only prices at the default customer's price level are joined; the
            // level comes from a subquery on bp.
            JBSQL.ANDFilter(filter, "prc.prclvlid =  (SELECT prclvlid FROM bp WHERE bpid = " + POSBLUtil.QuoteSingle(bpid) + ")");

        } else {
            // For null or empty text, the description filter is built by JBSQL.filterUpperLike
            // with a null value.
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("itemdesc", null));
            JBSQL.ANDFilter(filter, "prc.prclvlid =  (SELECT prclvlid FROM bp WHERE bpid = " + POSBLUtil.QuoteSingle(bpid) + ")");
        }

        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "itemdesc");

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();

        qds.setRowId("itemid", true);
        boolean showPrice2 = false, showPrice3 = false;
        // A single pass over all rows pads the unit texts and also checks price2 and price3. One
        // non-zero value anywhere shows that price column and its unit. For example, if price2 is
        // 0 on every row, price2 and unit2 are hidden.
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            // Two leading spaces are prepended to every unit value in the loaded rows, which adds
            // a gap before the unit text in the table.
            qds.setString("unit1", "  " + qds.getString("unit1"));
            qds.setString("unit2", "  " + qds.getString("unit2"));
            qds.setString("unit3", "  " + qds.getString("unit3"));

            if (qds.getBigDecimal("price2").compareTo(BigDecimal.ZERO) != 0) {
                showPrice2 = true;
            }
            if (qds.getBigDecimal("price3").compareTo(BigDecimal.ZERO) != 0) {
                showPrice3 = true;
            }
        }

        // Must come after open, because the columns it configures exist only once the query has
        // run.
        initTable(showPrice2, showPrice3);

        if (dsv.isOpen()) {
            dsv.close();
        }
        // Pointing the already-bound view at the new storage is what makes the table show the new
        // results.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();

    }

    /**
     * Sets the caption, width, visibility and read-only state of every selected column. Captions
     * come from getResourcesUI keys of the form bTblListPrc.col.<column>. price2/unit2 and
     * price3/unit3 get visibility 0 when their flag is false and 1 otherwise; every other column
     * always gets 1.
     */
    private void initTable(boolean showPrice2, boolean showPrice3) {
        int visiblePrice2 = 1;
        if (!showPrice2) {
            visiblePrice2 = 0;
        }
        int visiblePrice3 = 1;
        if (!showPrice3) {
            visiblePrice3 = 0;
        }

        Column col;
        col = qds.getColumn("itemid");
        col.setCaption(getResourcesUI("bTblListPrc.col.itemid"));
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("itemdesc");
        col.setCaption(getResourcesUI("bTblListPrc.col.itemdesc"));
        col.setWidth(50);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("barcode");
        col.setCaption(getResourcesUI("bTblListPrc.col.barcode"));
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price1");
        col.setCaption(getResourcesUI("bTblListPrc.col.price1"));
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price2");
        col.setCaption(getResourcesUI("bTblListPrc.col.price2"));
        col.setWidth(20);
        col.setVisible(visiblePrice2);
        col.setEditable(false);

        col = qds.getColumn("price3");
        col.setCaption(getResourcesUI("bTblListPrc.col.price3"));
        col.setWidth(20);
        col.setVisible(visiblePrice3);
        col.setEditable(false);

        col = qds.getColumn("unit1");
        col.setCaption(getResourcesUI("bTblListPrc.col.unit1"));
        col.setWidth(10);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("unit2");
        col.setCaption(getResourcesUI("bTblListPrc.col.unit2"));
        col.setWidth(10);
        col.setVisible(visiblePrice2);
        col.setEditable(false);

        col = qds.getColumn("unit3");
        col.setCaption(getResourcesUI("bTblListPrc.col.unit3"));
        col.setWidth(10);
        col.setVisible(visiblePrice3);
        col.setEditable(false);

        // The row-number column is configured last, and it is the only column given an explicit
        // alignment.
        col = qds.getColumn("no");
        col.setCaption(getResourcesUI("bTblListPrc.col.no"));
        col.setWidth(5);
        col.setVisible(1);
        col.setEditable(false);
        col.setAlignment(2);
    }

    /**
     * Moves focus to the table only when the current dataset is open, has rows and has an itemid
     * on its current row. An empty result leaves focus where it was.
     */
    public void requestFocusDefault() {
        if (qds.isOpen() && qds.getRowCount() > 0 && !qds.isNull("itemid")) {
            bTblListPrc.requestFocus();
        }
    }

    /**
     * Gathers this panel's direct children, the scroll pane's direct children and the table into
     * one array. The extra slot from the + 1 holds the table at the last index.
     */
    public Component[] getAllComponents() {
        Component[] components = this.getComponents();
        Component[] cscrollPane = scrollPane.getComponents();

        Component[] cAll = new Component[components.length + cscrollPane.length + 1];
        int i = 0;
        for (Component c : components) {
            cAll[i] = c;
            i++;
        }

        for (Component c : cscrollPane) {
            cAll[i] = c;
            i++;
        }

        cAll[i] = bTblListPrc;
        return cAll;

    }

    private void initComponents() {

        pnlListItem = new JPanel();
        scrollPane = new JScrollPane();
        bTblListPrc = new BPosTblCPGrey();
        pnlEmptyList = new JPanel();
        lblEmptyContent = new BPosLbl();
        pnlContainer = new JPanel();

        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The table is bound to dsv only here. refresh swaps dsv's storage instead of rebinding
        // the table.
        bTblListPrc.setDataSet(dsv);
        bTblListPrc.setEditable(false);
        bTblListPrc.setEnableDeleteAction(false);
        bTblListPrc.setEnabledAppendRow(false);
        scrollPane.setViewportView(bTblListPrc);

        // The scroll pane fills the list card with no gaps on either axis.
        GroupLayout pnlListItemLayout = new GroupLayout(pnlListItem);
        pnlListItem.setLayout(pnlListItemLayout);
        pnlListItemLayout.setHorizontalGroup(
                pnlListItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlListItemLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
        pnlListItemLayout.setVerticalGroup(
                pnlListItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
        );

        pnlEmptyList.setBackground(new Color(255, 255, 255));

        lblEmptyContent.setBackground(new Color(255, 255, 255));
        lblEmptyContent.setForeground(new Color(153, 153, 153));
        lblEmptyContent.setHorizontalAlignment(SwingConstants.CENTER);
        // The empty-state text and column name come from this class's NetBeans message bundle,
        // whereas the column captions go through LocaleInstance.
        lblEmptyContent.setText(NbBundle.getMessage(PnlListPriceSomeItem.class, "PnlListPriceSomeItem.lblEmptyContent.text")); // NOI18N
        lblEmptyContent.setColumnName(NbBundle.getMessage(PnlListPriceSomeItem.class, "PnlListPriceSomeItem.lblEmptyContent.columnName")); // NOI18N
        lblEmptyContent.setFont(new Font("Dialog", 1, 24));
        lblEmptyContent.setHorizontalTextPosition(SwingConstants.CENTER);
        lblEmptyContent.setPreferredSize(new Dimension(69, 27));

        GroupLayout pnlEmptyListLayout = new GroupLayout(pnlEmptyList);
        pnlEmptyList.setLayout(pnlEmptyListLayout);
        pnlEmptyListLayout.setHorizontalGroup(
                pnlEmptyListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 241, Short.MAX_VALUE)
                .addGroup(pnlEmptyListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblEmptyContent, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE))
        );
        pnlEmptyListLayout.setVerticalGroup(
                pnlEmptyListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
                .addGroup(pnlEmptyListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlEmptyListLayout.createSequentialGroup()
                                .addComponent(lblEmptyContent, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addGap(0, 0, 0)))
        );

        setBackground(new Color(255, 255, 255));

        // This GroupLayout holds only gaps; initCardLayout replaces it with jbCardLayout.
        GroupLayout pnlContainerLayout = new GroupLayout(pnlContainer);
        pnlContainer.setLayout(pnlContainerLayout);
        pnlContainerLayout.setHorizontalGroup(
                pnlContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 392, Short.MAX_VALUE)
        );
        pnlContainerLayout.setVerticalGroup(
                pnlContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 267, Short.MAX_VALUE)
        );

        // The outer layout keeps a fixed 20-pixel margin on every side of the card container,
        // which grows to fill the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(pnlContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(20, 20, 20))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(pnlContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(20, 20, 20))
        );
    }

    /**
     * Looks up a UI message for this class through LocaleInstance. Every column caption is read
     * this way.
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

    @Override
    public void doUpdate(String itemid) {
        // Acts only when ItemList has no description for the broadcast string, and treats that
        // string as search text. PnlPriceLevelItem reacts to the opposite case.
        ItemList itemList = ItemList.getInstance();
        String itemdesc = itemList.getItemDesc(itemid);

        if (itemdesc == null) {
            this.refresh(itemid);

            // The list card needs at least one row with a non-null itemid on the current row;
            // otherwise the empty-message card is shown.
            if (qds.getRowCount() > 0 && !qds.isNull("itemid")) {
                this.switchPanel(PNL_NOTEMPTY);
            } else {
                this.switchPanel(PNL_EMPTY);
            }

            // The focus request is placed on the event queue, so it runs after this update and the
            // card switch have been handled.
            SwingUtilities.invokeLater(this::requestFocusDefault);
        }
    }

    private void initListener() {
        // Each time the list card is shown, the table is offered focus again under the same
        // conditions.
        pnlListItem.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                requestFocusDefault();
            }
        });
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        // Becoming visible runs the focus check again; hiding does nothing extra.
        if (aFlag) {
            this.requestFocusDefault();
        }
    }

}
