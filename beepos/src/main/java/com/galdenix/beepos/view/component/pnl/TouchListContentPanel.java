/*
 * Shows the rows of a DataSet as pages of ContentPanel tiles, one grid of MAX_ROW by MAX_COLUMN
 * per page, between previous and next arrow buttons, and swaps to a label card when there is
 * nothing to show. setDataSet must come first: it picks the card and works out maximumPage from
 * MAX_COLUMN, so any setMAX_COLUMN call belongs before it. generateContent then builds one tile
 * per row, restores the cursor and shows page 1. gotoPage fills the grid from the built list and
 * enables each arrow by page position, and createContentPanel is where a subclass can supply its
 * own tiles.
 */
package com.galdenix.beepos.view.component.pnl;

import com.galdenix.beepos.view.component.BPosLbl;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

import org.openide.util.NbBundle;

public abstract class TouchListContentPanel extends JPanel {

    private final JBCardLayout jbCardLayout = new JBCardLayout();
    private JPanel panelContent;
    /**
     * 1-based index of the page on screen; only gotoPage changes it, and only for pages in range.
     */
    private int currentPage = 1;
    private int maximumPage = 1;
    /**
     * Rows per page. There is no setter, so it stays 1 and a page holds MAX_COLUMN tiles.
     */
    private int MAX_ROW = 1;
    private int MAX_COLUMN = 3;

    public void setMAX_COLUMN(int MAX_COLUMN) {
        this.MAX_COLUMN = MAX_COLUMN;
    }
    /**
     * One tile per data row, in row order. generateContent clears and refills it, and gotoPage
     * takes each page's slice from it.
     */
    private ArrayList<ContentPanel> contentPnlList = new ArrayList<ContentPanel>();
    private DataSet dataSet;

    public TouchListContentPanel() {
        // Must run first, since every later step uses the buttons and panels it creates.
        initComponents();

        panelContent = new JPanel();

        setOpaque(false);
        panelContent.setOpaque(false);
        panelContainer.setOpaque(false);

        // With a null colour TouchButton.paintBorder draws no outline, so the arrows show only
        // their icons.
        buttonPrev.setRoundBorderColor(null);
        buttonNext.setRoundBorderColor(null);
        buttonPrev.setBorderPainted(false);
        buttonNext.setBorderPainted(false);

        // setAction copies text and icon from the action, which carries neither, so the icons are
        // set again after this.
        buttonNext.setAction(gotoNextPageAction);
        buttonPrev.setAction(gotoPrevPageAction);

        buttonPrev.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/previous_32.png")));
        buttonNext.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/next_32.png")));

        // Replaces the GroupLayout that initComponents put on panelContainer with the card layout.
        initCardLayout();

    }

    public BPosLbl getLblEmptyContent() {
        return lblEmptyContent;
    }

    private void initCardLayout() {
        panelContainer.setLayout(jbCardLayout);

        panelContainer.add(panelContent, "pnl_listcontent");
        panelContainer.add(pnlEmptyContent, "pnl_emptycontent");

    }

    public void switchToPanelMain(String panelName) {
        // Animates the change to the named card, with the layout choosing the swipe direction.
        jbCardLayout.swipe(panelContainer, panelName, JBCardLayout.SwipeDirection.AUTO);
    }

    public JPanel getPanelContent() {
        return panelContent;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
        // Only picks the card and page count; no tiles are built until generateContent is called.
        if (dataSet != null && dataSet.getRowCount() > 0) {
            switchToPanelMain("pnl_listcontent");
            // Pages are the row count divided by MAX_COLUMN, rounded up: 7 rows with 3 columns
            // give 2.33, so maximumPage is 3.
            double a = Double.valueOf(String.valueOf(dataSet.getRowCount())) / Double.valueOf(String.valueOf(MAX_COLUMN));
            maximumPage = (int) Math.ceil(a);
        } else {
            switchToPanelMain("pnl_emptycontent");
            // With no rows both arrows are disabled, and maximumPage keeps its earlier value.
            setEnabledbuttonPrev(false);
            setEnabledbuttonNext(false);
        }

    }

    private void setEnabledbuttonNext(boolean enable) {
        gotoNextPageAction.setEnabled(enable);
        buttonNext.setEnabled(enable);
    }

    private void setEnabledbuttonPrev(boolean enable) {
        gotoPrevPageAction.setEnabled(enable);
        buttonPrev.setEnabled(enable);
    }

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

    /**
     * Called with the cursor on the row to show, and with null for the blank tiles that pad a
     * page.
     */
    public ContentPanel createContentPanel(DataSet dataSet) {
        return new ContentPanel(dataSet);
    }

    public void generateContent() {
        // With a null or empty DataSet nothing changes: the old tiles, list and page stay.
        if (dataSet != null && dataSet.getRowCount() > 0) {

            panelContent.removeAll();
            contentPnlList.clear();

            int rowCount = dataSet.getRowCount();
            // The current row is saved so the walk below does not move the caller's position;
            // finally puts it back even if building a tile throws.
            int bookmark = dataSet.getRow();

            try {

                for (int i = 0; i < rowCount; i++) {

                    // Each tile is built while the cursor stands on row i, so it sees that row's
                    // values.
                    dataSet.goToRow(i);
                    ContentPanel cp = createContentPanel(dataSet);

                    contentPnlList.add(cp);

                }

            } finally {

                dataSet.goToRow(bookmark);

            }

            gotoPage(1);

        }
    }

    private void gotoPage(int page) {

        // Tiles are removed before the range check, so a page outside 1..maximumPage leaves the
        // grid empty while currentPage and the arrows stay as they were.
        panelContent.removeAll();

        if (page > 0 && page <= maximumPage) {

            currentPage = page;

            // Index of the first tile on the page: page 3 with one row of 3 columns starts at (3 -
            // 1) * 3 = 6.
            int i = (page - 1) * (MAX_ROW * MAX_COLUMN);

            int size = contentPnlList.size();

            panelContent.setLayout(new GridLayout(MAX_ROW, MAX_COLUMN, 20, 20));

            for (int j = i; j < i + (MAX_ROW * MAX_COLUMN); j++) {

                if (j < size) {

                    panelContent.add(contentPnlList.get(j));

                } else {

                    // Blank tiles keep the grid full. With one row, GridLayout makes as many
                    // columns as there are components, so a lone last tile would stretch across
                    // the whole width. With 7 rows, page 3 holds row 6 and two blanks.
                    ContentPanel cp = createContentPanel(null);
                    cp.setEnabled(true);
                    panelContent.add(cp);

                }
            }

            // Next is on only before the last page and previous only after the first; a single
            // page disables both.
            setEnabledbuttonNext(maximumPage > 1 && currentPage < maximumPage);
            setEnabledbuttonPrev(maximumPage > 1 && currentPage > 1);

            refreshpanel();

        }
    }

    public void refreshpanel() {

        // Validation and repaint are queued on the event thread, after the current changes, so the
        // removed and added tiles are laid out together.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                panelContent.validate();
                panelContent.repaint();

            }
        });

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlEmptyContent = new JPanel();
        lblEmptyContent = new BPosLbl();
        buttonPrev = new TouchLittleButton();
        buttonNext = new TouchLittleButton();
        panelContainer = new JPanel();


        pnlEmptyContent.setBackground(new Color(255, 255, 255));

        lblEmptyContent.setBackground(new Color(255, 255, 255));
        lblEmptyContent.setForeground(new Color(153, 153, 153));
        lblEmptyContent.setHorizontalAlignment(SwingConstants.CENTER);
        lblEmptyContent.setText(NbBundle.getMessage(TouchListContentPanel.class, "TouchListContentPanel.lblEmptyContent.text")); // NOI18N
        lblEmptyContent.setColumnName(NbBundle.getMessage(TouchListContentPanel.class, "TouchListContentPanel.lblEmptyContent.columnName")); // NOI18N
        lblEmptyContent.setFont(new Font("Dialog", 1, 14));
        lblEmptyContent.setHorizontalTextPosition(SwingConstants.CENTER);
        lblEmptyContent.setPreferredSize(new Dimension(69, 27));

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

        buttonPrev.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/previous_32.png"))); // NOI18N
        buttonPrev.setText(NbBundle.getMessage(TouchListContentPanel.class, "TouchListContentPanel.buttonPrev.text")); // NOI18N

        buttonNext.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/next_32.png"))); // NOI18N
        buttonNext.setText(NbBundle.getMessage(TouchListContentPanel.class, "TouchListContentPanel.buttonNext.text")); // NOI18N

        GroupLayout panelContainerLayout = new GroupLayout(panelContainer);
        panelContainer.setLayout(panelContainerLayout);
        // This layout lasts only until initCardLayout swaps in the card layout.
        panelContainerLayout.setHorizontalGroup(
                panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 288, Short.MAX_VALUE)
                );
        panelContainerLayout.setVerticalGroup(
                panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
                );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Across: previous arrow, then the container taking all spare width, then next arrow, each
        // arrow at its preferred size.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(buttonPrev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonNext, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );
        // Down: all three share the full height, and the next arrow's preferred height is 300.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(buttonPrev, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonNext, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration//GEN-BEGIN:variables
    private TouchLittleButton buttonNext;
    private TouchLittleButton buttonPrev;
    private BPosLbl lblEmptyContent;
    private JPanel panelContainer;
    private JPanel pnlEmptyContent;
    // End of variables declaration//GEN-END:variables
}
