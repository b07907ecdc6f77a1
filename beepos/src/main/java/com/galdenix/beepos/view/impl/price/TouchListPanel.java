/*
 * Shows a list of JPanel pages one at a time between previous and next buttons, with a placeholder
 * card when there are no pages. setListPanel supplies the pages and picks the list or empty card.
 * gotoPage puts the requested page into panelContent and enables each button by position.
 * currentPage is 1-based and maximumPage equals the page count, with 0 meaning empty. The panel
 * registers with PnlMgr as an observer, and each doUpdate jumps back to page 1.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.pnl.ContentPanel;
import com.galdenix.beepos.view.component.pnl.TouchLittleButton;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class TouchListPanel extends javax.swing.JPanel implements ResourceGetter, PnlObserver {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private final JBCardLayout jbCardLayout = new JBCardLayout();
    private JPanel panelContent;
    private int currentPage = 1;
    private int maximumPage = 0;
    /**
     * Holds the caller's list itself, not a copy; page n is listPanel.get(n - 1).
     */
    private ArrayList<JPanel> listPanel = new ArrayList<>();

    public TouchListPanel() {
        initComponents();
        // initComponents does not create panelContent, so it is made here, before initCardLayout
        // adds it as a card.
        panelContent = new JPanel();
        // Non-opaque panels let the parent's background show through.
        setOpaque(false);
        panelContent.setOpaque(false);
        panelContainer.setOpaque(false);

        buttonPrev.setRoundBorderColor(null);
        buttonNext.setRoundBorderColor(null);
        buttonPrev.setBorderPainted(false);
        buttonNext.setBorderPainted(false);
        // The actions are field initializers, which run before this constructor body, so they
        // already exist here. setAction takes the button's icon from the action, which has none,
        // so the icons are set again below.
        buttonNext.setAction(gotoNextPageAction);
        buttonPrev.setAction(gotoPrevPageAction);
        buttonPrev.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/previous_32.png")));
        buttonNext.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/next_32.png")));

        initCardLayout();
        PnlMgr.getInstance().addObserver(this);
    }

    private void initCardLayout() {
        // Swaps out the GroupLayout that initComponents put on panelContainer; the two card names
        // are the ones setListPanel switches between.
        panelContainer.setLayout(jbCardLayout);
        panelContainer.add(panelContent, "pnl_listcontent");
        panelContainer.add(pnlEmptyContent, "pnl_emptycontent");
    }

    public void switchToPanelMain(String panelName) {
        jbCardLayout.swipe(panelContainer, panelName, JBCardLayout.SwipeDirection.AUTO);
    }

    public JPanel getPanelContent() {
        return panelContent;
    }

    public BPosLbl getLblEmptyContent() {
        // The placeholder label gets no text in this class; callers set it through this getter.
        return lblEmptyContent;
    }

    /**
     * For a non-empty list this shows the list card and sets maximumPage, but it changes neither
     * currentPage nor what is on screen; that happens in gotoPage. For null or empty it shows the
     * placeholder and disables both buttons.
     */
    public void setListPanel(ArrayList<JPanel> listPanel) {
        this.listPanel = listPanel;
        if (listPanel == null || listPanel.isEmpty()) {
            switchToPanelMain("pnl_emptycontent");
            maximumPage = 0;
            setEnabledbuttonPrev(false);
            setEnabledbuttonNext(false);
        } else {
            switchToPanelMain("pnl_listcontent");
            maximumPage = listPanel.size();
        }
    }

    private void setEnabledbuttonNext(boolean enable) {
        // Both the action and the button are toggled, since the button is bound to this action.
        gotoNextPageAction.setEnabled(enable);
        buttonNext.setEnabled(enable);
    }

    private void setEnabledbuttonPrev(boolean enable) {
        gotoPrevPageAction.setEnabled(enable);
        buttonPrev.setEnabled(enable);
    }

    //<editor-fold defaultstate="collapsed" desc="actions">
    Action gotoPrevPageAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            gotoPreviousPage();
        }
    };

    Action gotoNextPageAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            gotoNextPage();
        }
    };

    private void gotoNextPage() {
        gotoPage(currentPage + 1);
    }

    private void gotoPreviousPage() {
        gotoPage(currentPage - 1);
    }
    //</editor-fold>

    public ContentPanel createContentPanel(DataSet dataSet) {
        return new ContentPanel(dataSet);
    }

    private void gotoPage(int page) {
        // The content is cleared before the range check, so a page outside 1..maximumPage leaves
        // it empty and keeps currentPage unchanged.
        panelContent.removeAll();
        if (page > 0 && page <= maximumPage) {
            currentPage = page;
            // A single-cell GridLayout makes the one page fill the content panel.
            panelContent.setLayout(new GridLayout(1, 1, 20, 20));
            panelContent.add(listPanel.get(page - 1));
            // With 3 pages, page 1 enables only next, page 2 enables both, and page 3 enables only
            // previous; with a single page both buttons stay disabled.
            setEnabledbuttonNext(maximumPage > 1 && currentPage < maximumPage);
            setEnabledbuttonPrev(maximumPage > 1 && currentPage > 1);
            refreshpanel();
        }
    }

    public void refreshpanel() {
        // After removeAll and add, validate lays out the new child and repaint draws it;
        // invokeLater runs this on the event thread after pending events.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panelContent.validate();
                panelContent.repaint();
            }
        });
    }

    private JPanel pnlEmptyContent;
    private BPosLbl lblEmptyContent;
    private TouchLittleButton buttonPrev;
    private TouchLittleButton buttonNext;
    private JPanel panelContainer;

    private void initComponents() {
        pnlEmptyContent = new JPanel();
        lblEmptyContent = new BPosLbl();
        buttonPrev = new TouchLittleButton();
        buttonNext = new TouchLittleButton();
        panelContainer = new JPanel();

        lblEmptyContent.setForeground(new java.awt.Color(153, 153, 153));
        lblEmptyContent.setHorizontalAlignment(SwingConstants.CENTER);
        lblEmptyContent.setColumnName("");
        lblEmptyContent.setFont(new java.awt.Font("Dialog", 1, 14));
        lblEmptyContent.setHorizontalTextPosition(SwingConstants.CENTER);
        lblEmptyContent.setPreferredSize(new java.awt.Dimension(69, 27));

        GroupLayout pnlEmptyContentLayout = new GroupLayout(pnlEmptyContent);
        pnlEmptyContent.setLayout(pnlEmptyContentLayout);
        pnlEmptyContentLayout.setHorizontalGroup(
                pnlEmptyContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 373, Short.MAX_VALUE)
                        .addGroup(pnlEmptyContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblEmptyContent, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE))
        );
        pnlEmptyContentLayout.setVerticalGroup(
                pnlEmptyContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 53, Short.MAX_VALUE)
                        .addGroup(pnlEmptyContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlEmptyContentLayout.createSequentialGroup()
                                        .addComponent(lblEmptyContent, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                                        .addGap(0, 0, 0)))
        );

        buttonPrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/previous_32.png")));

        buttonNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/next_32.png")));

        GroupLayout panelContainerLayout = new GroupLayout(panelContainer);
        panelContainer.setLayout(panelContainerLayout);
        panelContainerLayout.setHorizontalGroup(
                panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 288, Short.MAX_VALUE)
        );
        panelContainerLayout.setVerticalGroup(
                panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The buttons keep their preferred width at either end while the container takes the
        // remaining width; all three stretch vertically.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(buttonPrev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonNext, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPrev, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonNext, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                        .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    public String getResourcesUI(String key) {
        // Passing getClass() resolves messages under the concrete subclass, since this class is
        // abstract.
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    @Override
    public void doUpdate(String itemid) {
        // The item id is ignored, so any notification returns to the first page. With an empty
        // list maximumPage is 0, so page 1 is rejected and the content is simply cleared.
        gotoPage(1);
    }
}
