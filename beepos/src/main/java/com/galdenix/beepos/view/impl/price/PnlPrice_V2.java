/*
 * Builds the price screen as three stacked containers, each switched by its own JBCardLayout. The
 * top holds the search card, the middle flips between an item-detail card and a price-list card,
 * and the bottom holds an info card. The constructor creates the containers, installs the card
 * layouts, adds the child panels under the PNL_* keys, registers with PnlMgr as an observer and
 * starts on the list card. When doUpdate receives an item id, the middle card is chosen by whether
 * ItemList returns a description for it. loadPrice hands a value to the search panel and, for an
 * empty value, refreshes the list and info panels.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.intellij.ui.JBCardLayout;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PnlPrice_V2 extends javax.swing.JPanel implements ResourceGetter, PnlObserver {

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * One card layout per container, so the top, middle and bottom cards switch independently of
     * each other.
     */
    private final JBCardLayout jbCardLayoutTop = new JBCardLayout();
    private final JBCardLayout jbCardLayoutMiddle = new JBCardLayout();
    private final JBCardLayout jbCardLayoutBottom = new JBCardLayout();
    /**
     * The four child panels are built by field initializers, which run before the constructor
     * body, so initPnl can add them straight away.
     */
    private PnlSearchItem pnlSearchItem = new PnlSearchItem();
    private PnlDetailItem pnlDetailItem = new PnlDetailItem();
    private PnlListPriceSomeItem pnlListPriceSomeItem = new PnlListPriceSomeItem();
    private PnlInfoUpdate pnlInfoUpdate = new PnlInfoUpdate();
    /**
     * Card keys: the name passed to switchMiddlePanel has to match the one used when the panel was
     * added with addMiddlePnl.
     */
    public final String PNL_SEARCHITEM = "PNL_SEARCHITEM";
    public final String PNL_DETAILITEM = "PNL_DETAILITEM";
    public final String PNL_LISTPRICEITEM = "PNL_LISTPRICEITEM";
    public final String PNL_INFOUPDATE = "PNL_INFOUPDATE";

    public PnlPrice_V2() {
        // Order matters: initComponents creates the three containers, initCardLayout needs them to
        // exist, and initPnl needs the card layouts in place before adding cards under their keys.
        initComponents();
        initCardLayout();
        initPnl();

        PnlMgr.getInstance().addObserver(this);

        // Starts on the price-list card; the detail card only appears after doUpdate gets a
        // non-null description.
        switchMiddlePanel(PNL_LISTPRICEITEM);
    }

    private void initCardLayout() {
        // Replaces the GroupLayouts set in initComponents, so the gap sizes given there no longer
        // shape these containers.
        pnlTopContainer.setLayout(jbCardLayoutTop);
        pnlMiddleContainer.setLayout(jbCardLayoutMiddle);
        pnlBottomContainer.setLayout(jbCardLayoutBottom);
    }

    private void initPnl() {
        addTopPnl(pnlSearchItem, PNL_SEARCHITEM);
        addMiddlePnl(pnlDetailItem, PNL_DETAILITEM);
        addMiddlePnl(pnlListPriceSomeItem, PNL_LISTPRICEITEM);
        addBottomPnl(pnlInfoUpdate, PNL_INFOUPDATE);
    }

    /**
     * The constructor does not call this; the owner has to call it to install the search panel's
     * ESC binding.
     */
    public void initKeyStroke() {
        pnlSearchItem.initKeyStroke();
    }

    /**
     * Adding with a String constraint registers the panel as a card under that name in the
     * container's card layout.
     */
    public void addTopPnl(JPanel pnl, String constant) {
        pnlTopContainer.add(pnl, constant);
    }

    public void addMiddlePnl(JPanel pnl, String constant) {
        pnlMiddleContainer.add(pnl, constant);
    }

    public void addBottomPnl(JPanel pnl, String constant) {
        pnlBottomContainer.add(pnl, constant);
    }

    public void switchMiddlePanel(String panelName) {
        // Every switch uses the BACKWARD swipe direction, whichever card was shown before.
        jbCardLayoutMiddle.swipe(pnlMiddleContainer, panelName, JBCardLayout.SwipeDirection.BACKWARD);
    }

    public void loadPrice(String retval) {
        // The search panel gets the value first; for a non-empty value it resolves barcodes and
        // passes the result on through PnlMgr.
        pnlSearchItem.setItemId(retval);
        // Only a null or empty value enters this block, which puts the list card back and hands
        // that same value to the list and info panels.
        if (retval == null || retval.length() == 0) {
            switchMiddlePanel(PNL_LISTPRICEITEM);
            pnlListPriceSomeItem.doUpdate(retval);
            pnlInfoUpdate.doUpdate(retval);
        }

    }

    /**
     * Gathers components into one array in a fixed order: this panel's direct children (the three
     * containers), then the search panel's direct children, then everything the list panel returns
     * from getAllComponents, then the info panel's direct children, and last the detail panel's
     * getAllComponents.
     */
    public Component[] getAllComponents() {
        Component[] components = this.getComponents();
        Component[] cpnlSearchItem = pnlSearchItem.getComponents();
        Component[] cpnlListPriceSomeItem = pnlListPriceSomeItem.getAllComponents();
        Component[] cpnlInfoUpdate = pnlInfoUpdate.getComponents();
        Component[] cpnlDetailItem = pnlDetailItem.getAllComponents();

        // The array is sized to the sum of the five lengths and i advances once per copy, so it
        // ends exactly at cAll.length; for example 3 + 3 + 5 + 2 + 4 gives 17 slots filled at
        // indexes 0 to 16.
        Component[] cAll = new Component[components.length + cpnlSearchItem.length + cpnlListPriceSomeItem.length
                + cpnlInfoUpdate.length + cpnlDetailItem.length];
        int i = 0;
        for (Component c : components) {
            cAll[i] = c;
            i++;
        }
        for (Component c : cpnlSearchItem) {
            cAll[i] = c;
            i++;
        }
        for (Component c : cpnlListPriceSomeItem) {
            cAll[i] = c;
            i++;
        }
        for (Component c : cpnlInfoUpdate) {
            cAll[i] = c;
            i++;
        }
        for (Component c : cpnlDetailItem) {
            cAll[i] = c;
            i++;
        }

        return cAll;
    }

    private void initComponents() {

        pnlTopContainer = new javax.swing.JPanel();
        pnlBottomContainer = new javax.swing.JPanel();
        pnlMiddleContainer = new javax.swing.JPanel();

        pnlTopContainer.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout pnlTopContainerLayout = new GroupLayout(pnlTopContainer);
        pnlTopContainer.setLayout(pnlTopContainerLayout);
        pnlTopContainerLayout.setHorizontalGroup(
                pnlTopContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 692, Short.MAX_VALUE)
        );
        pnlTopContainerLayout.setVerticalGroup(
                pnlTopContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 106, Short.MAX_VALUE)
        );

        pnlBottomContainer.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout pnlBottomContainerLayout = new GroupLayout(pnlBottomContainer);
        pnlBottomContainer.setLayout(pnlBottomContainerLayout);
        pnlBottomContainerLayout.setHorizontalGroup(
                pnlBottomContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 692, Short.MAX_VALUE)
        );
        pnlBottomContainerLayout.setVerticalGroup(
                pnlBottomContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 54, Short.MAX_VALUE)
        );

        pnlMiddleContainer.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout pnlMiddleContainerLayout = new GroupLayout(pnlMiddleContainer);
        pnlMiddleContainer.setLayout(pnlMiddleContainerLayout);
        pnlMiddleContainerLayout.setHorizontalGroup(
                pnlMiddleContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 692, Short.MAX_VALUE)
        );
        pnlMiddleContainerLayout.setVerticalGroup(
                pnlMiddleContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 273, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlTopContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlMiddleContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlBottomContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically the top and bottom containers stay at their preferred height while the middle
        // one takes all extra space; horizontally all three stretch to the full width.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(pnlTopContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(pnlMiddleContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(pnlBottomContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0))
        );
    }

    public String getResourcesUI(String key) {
        // Passing getClass() means a subclass looks up its messages under its own runtime class.
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    private javax.swing.JPanel pnlBottomContainer;
    private javax.swing.JPanel pnlMiddleContainer;
    private javax.swing.JPanel pnlTopContainer;

    @Override
    public void doUpdate(String itemid) {
        // The description only serves as a presence test: a non-null value shows the detail card,
        // and any id for which ItemList returns null falls back to the price list.
        final ItemList itemList = ItemList.getInstance();
        String itemdesc = itemList.getItemDesc(itemid);
        if (itemdesc != null) {
            switchMiddlePanel(PNL_DETAILITEM);
        } else {
            switchMiddlePanel(PNL_LISTPRICEITEM);
        }
    }
}
