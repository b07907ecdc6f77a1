/*
 * Shows one item's prices at every price level in a read-only table. The panel registers with
 * PnlMgr, and doUpdate loads only when ItemList knows a description for the broadcast string,
 * treating that string as an item id. load stores the id and runs a query joining the item to its
 * prices and price levels. It then captions the columns, adding unit names from ItemList, and
 * points the view the table is bound to at the new rows.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.bl.util.POSBLUtil;
import com.galdenix.beepos.view.component.BPosTblCPGrey;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PnlPriceLevelItem extends JPanel implements ResourceGetter, PnlObserver {

    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Reused from one load to the next, which is why load closes it before giving it a new query.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * Bound to the table once in initComponents; after that only its storage changes.
     */
    private final DataSetView dsv = new DataSetView();

    /**
     * load sets this before initTable runs, because initTable reads the unit names for this id.
     */
    private String itemid;

    private BPosTblCPGrey bTblLvlPrc;
    private JScrollPane scrollPane;

    public PnlPriceLevelItem() {
        initComponents();
        PnlMgr.getInstance().addObserver(this);
    }

    /**
     * Flattens the same way as the list panel: direct children first, then the scroll pane's
     * children, then the table in the final slot reserved by the + 1.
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

        cAll[i] = bTblLvlPrc;
        return cAll;
    }

    private void load(String itemid) {

        // Must be stored first, because initTable, called below, looks up the units through this
        // field.
        this.itemid = itemid;

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // The LEFT JOINs keep the item even when it has no price rows; it then gets one row whose
        // level and price columns are null. Otherwise there is one row per price row, ordered by
        // the level's id.
        sql.append("SELECT barcode, itemdesc, pl.prclvldesc, p.crcid, price1, price2, price3 ");
        sql.append("FROM item i ");
        sql.append("LEFT JOIN prc p ON i.itemid=p.itemid ");
        sql.append("LEFT JOIN prclvl pl ON p.prclvlid=pl.prclvlid");

        // Restricts the query to the single item id, quoted through POSBLUtil.QuoteSingle.
        JBSQL.ANDFilter(filter, "i.itemid = " + POSBLUtil.QuoteSingle(itemid));
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "pl.id");

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        // Runs after open, once the selected columns exist.
        initTable();

        if (dsv.isOpen()) {
            dsv.close();
        }
        // Pointing the view at the new storage updates the table in place.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();

    }

    /**
     * Captions use getResourcesUI keys of the form bTblLvlPrc.col.<column>. Every configured
     * column is visible and read-only.
     */
    private void initTable() {
        ItemList itemList = ItemList.getInstance();
        Column col;

        col = qds.getColumn("itemdesc");
        col.setCaption(getResourcesUI("bTblLvlPrc.col.itemdesc"));
        col.setWidth(50);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("barcode");
        col.setCaption(getResourcesUI("bTblLvlPrc.col.barcode"));
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("prclvldesc");
        col.setCaption(getResourcesUI("bTblLvlPrc.col.prclvldesc"));
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("crcid");
        col.setCaption(getResourcesUI("bTblLvlPrc.col.crcid"));
        col.setWidth(5);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price1");
        // The price caption gets the item's unit in parentheses when ItemList has one: a caption X
        // and a unit box give "X (box)". A null unit leaves the plain caption. price2 and price3
        // follow the same rule with their own units.
        String unit1 = itemList.getUnit1(itemid);
        if (unit1 != null) {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price1") + " (" + unit1 + ")");
        } else {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price1"));
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price2");
        String unit2 = itemList.getUnit2(itemid);
        if (unit2 != null) {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price2") + " (" + unit2 + ")");
        } else {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price2"));
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);

        col = qds.getColumn("price3");
        String unit3 = itemList.getUnit3(itemid);
        if (unit3 != null) {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price3") + " (" + unit3 + ")");
        } else {
            col.setCaption(getResourcesUI("bTblLvlPrc.col.price3"));
        }
        col.setWidth(20);
        col.setVisible(1);
        col.setEditable(false);
    }

    private void initComponents() {

        scrollPane = new JScrollPane();
        bTblLvlPrc = new BPosTblCPGrey();

        setBackground(new Color(255, 255, 255));

        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Bound to the final dsv, so each load only has to change the view's storage.
        bTblLvlPrc.setDataSet(dsv);
        bTblLvlPrc.setEditable(false);
        bTblLvlPrc.setEnableDeleteAction(false);
        bTblLvlPrc.setEnabledAppendRow(false);
        scrollPane.setViewportView(bTblLvlPrc);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
    }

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
        ItemList itemList = ItemList.getInstance();
        String itemdesc = itemList.getItemDesc(itemid);

        // With a null description nothing is loaded, and the previous item's prices stay on
        // screen.
        if (itemdesc != null) {
            load(itemid);
        }
    }
}
