/*
 * Overlays previous/next buttons and a page label on a table's scroll area, and rewrites SQL
 * queries with LIMIT/OFFSET so the caller loads one page at a time. The caller passes a
 * placeholder scroll pane, the real scroll pane and the GroupLayout that holds the placeholder. On
 * first display, handleVisibility swaps the placeholder for a layered panel that stacks the
 * controls over the real scroll pane, or for the bare real scroll pane when pagination is off.
 * Around each load the caller runs handlePrePagination on its query and handlePostPagination on
 * the result. Button clicks move the page counter and queue Paginable.Load, which is expected to
 * repeat that cycle.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.lib.abstraction.Paginable;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelPaging extends javax.swing.JPanel {
  
    /**
     * Zero-based page index; the offset sent to SQL is mLimit * mCounter.
     */
    private int mCounter;
    /**
     * Set on the first visible call so the layout swap in handleVisibility happens once only.
     */
    private boolean mVisibleFirst = false;
    private Paginable mPaginable;
    private JScrollPane mFakeScroll;
    private JScrollPane mRealScroll;
    private GroupLayout mSwingGroupLayout;
    private org.jdesktop.layout.GroupLayout mJDesktopGroupLayout;
    private boolean mEnablePagination = true;
    /**
     * Base query captured on reset; later pages and the next-page probe rebuild their SQL from it.
     */
    private String mOldQuery = null;
    /**
     * Rows per page, default 30, replaced by the system property in init or by setLimit.
     */
    private int mLimit = 30;
    /**
     * Created only in handleVisibility; getOverlayComponentBounds reads its size, so the overlay
     * bounds depend on it existing.
     */
    private JPanel pnl;
    /**
     * Reused by isNextDataExist for its one-row probe; closed before each reuse.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * When true, the next handlePrePagination treats the caller's query as new and returns to page
     * 0.
     */
    private boolean mReset = false;

    /**
     * Sets only the Swing layout field, which picks the replace call used in handleVisibility.
     */
    public PanelPaging(
            Paginable paginable,
            JScrollPane fakeScroll,
            JScrollPane realScroll,
            GroupLayout overlayGroup) {

        initForm(paginable, fakeScroll, realScroll);
        mSwingGroupLayout = overlayGroup;
        init();
    }

    /**
     * Sets only the jdesktop layout field; the Swing field stays null, so handleVisibility uses
     * this layout.
     */
    public PanelPaging(
            Paginable paginable,
            JScrollPane fakeScroll,
            JScrollPane realScroll,
            org.jdesktop.layout.GroupLayout overlayGroup) {

        initForm(paginable, fakeScroll, realScroll);
        mJDesktopGroupLayout = overlayGroup;
        init();
    }

    /**
     * Builds the child controls first so the stored references and later init see them created.
     */
    private void initForm(
            Paginable paginable,
            JScrollPane fakeScroll,
            JScrollPane realScroll) {

        initComponents();

        mPaginable = paginable;
        mFakeScroll = fakeScroll;
        mRealScroll = realScroll;
       
    }

    /**
     * Absent or blank properties keep the defaults. Boolean.valueOf gives false for any text other
     * than "true" in any case, and Integer.valueOf throws NumberFormatException on non-numeric
     * text; for example pagination.limit.perpage=50 gives 50-row pages.
     */
    private void init() {
        String sEnable = System.getProperty("pagination.enable");

        if (null != sEnable && sEnable.trim().length() > 0) {
            mEnablePagination = Boolean.valueOf(sEnable);
        }

        String sLimit = System.getProperty("pagination.limit.perpage");

        if (null != sLimit && sLimit.trim().length() > 0) {
            mLimit = Integer.valueOf(sLimit);
        }
    }
    
    /**
     * Takes effect on the next offset computed; a call after construction overrides the system
     * property.
     */
    public void setLimit(int limit){
        mLimit = limit;
    }
    
    /**
     * Location codes are 0 for center, then 1 to 8 clockwise from top; any other value fills the
     * area. Bounds are taken from pnl's size at the origin, whatever pnl's position, as the
     * components sit in the layered pane that fills pnl. The insets are zero, so overlayBounds
     * equals bounds. Example: pnl sized 400x300 with a 23x22 component and location 4 gives
     * (377, 278, 23, 22).
     */
    private Rectangle getOverlayComponentBounds(JComponent component, int location) {  
        Component relativeComponent=pnl;
        Rectangle bounds = new Rectangle(relativeComponent.getSize());
        Rectangle overlayBounds = new Rectangle(bounds);
        Insets insets = new Insets(0, 0, 0, 0);
        overlayBounds.x -= insets.left;
        overlayBounds.y -= insets.top;
        overlayBounds.width += insets.left + insets.right;
        overlayBounds.height += insets.top + insets.bottom;

        int cx = 0;
        int cy = 0;
        Dimension size = component.getPreferredSize();
        int cw = size.width;
        int ch = size.height;
        switch (location) {
            case 0:        // Center
                // Integer division puts an odd spare pixel on the right or bottom; with a 400-wide
                // area and the 154-wide label, cx is 123.
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;
            case 1:        // Top
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = overlayBounds.y;
                break;
            case 2:        // Top Right
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = overlayBounds.y;
                break;
            case 3:        // Right
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;
            case 4:        // Bottom Right
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;
            case 5:        // Bottom
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;
            case 6:        // Bottom Left
                cx = overlayBounds.x;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;
            case 7:        // Left
                cx = overlayBounds.x;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;
            case 8:        // Top Left
                cx = overlayBounds.x;
                cy = overlayBounds.y;
                break;
            default: // Fill the whole area
                // Used with location -1 so the real scroll pane covers all of pnl beneath the
                // controls.
                cx = 0;
                cy = 0;
                cw = overlayBounds.width;
                ch = overlayBounds.height;
                break;
        }
        return new Rectangle(cx, cy, cw, ch);
    }

    /**
     * Runs on every pnl component event so the controls stay anchored as pnl changes size: scroll
     * pane filling, label bottom centre, Prev bottom left, Next bottom right.
     */
    private void updateLocation() {
        mRealScroll.setBounds(getOverlayComponentBounds(mRealScroll, -1));
        jPanelText.setBounds(getOverlayComponentBounds(jPanelText, 5));
        jPanelPrev.setBounds(getOverlayComponentBounds(jPanelPrev, 6));
        jPanelNext.setBounds(getOverlayComponentBounds(jPanelNext, 4));
    }

    /**
     * Only the first call with visible true acts; every later call, and any call with false, does
     * nothing.
     */
    public void handleVisibility(boolean visible) {
       
        if (visible && !mVisibleFirst) {
            mVisibleFirst = true;
            if (mEnablePagination) {
                // Replaces the plain placeholder label text with the coloured version from
                // CustomColor.
                txtPage.setText(CustomColor.getCustomTextColor("OTHER", "(PAGE U/D)"));
                pnl = new JPanel();
                // JLayeredPane lays out nothing itself, so each resize or move of pnl has to reset
                // the children's bounds by hand.
                pnl.addComponentListener(new ComponentAdapter() {

                            @Override
                            public void componentShown(ComponentEvent e) {
                                super.componentShown(e);
                                updateLocation();
                            }

                            @Override
                            public void componentHidden(ComponentEvent e) {
                                super.componentHidden(e);
                                updateLocation();
                            }

                            @Override
                            public void componentResized(ComponentEvent e) {
                                updateLocation();
                            }

                            @Override
                            public void componentMoved(ComponentEvent e) {
                                updateLocation();
                            }
                        });
                // Stack the paging controls over the real scroll pane
                JLayeredPane layeredPane = new JLayeredPane();

                // pnl is still 0x0 here, so these first bounds are provisional (Next lands at -23,
                // -22); the resize listener corrects them once pnl is laid out.
                mRealScroll.setBounds(getOverlayComponentBounds(mRealScroll, -1));
                jPanelText.setBounds(getOverlayComponentBounds(jPanelText, 5));
                jPanelPrev.setBounds(getOverlayComponentBounds(jPanelPrev, 6));
                jPanelNext.setBounds(getOverlayComponentBounds(jPanelNext, 4));
               
                // Higher layer numbers paint above lower ones, keeping the buttons and label over
                // the table.
                layeredPane.add(mRealScroll, new Integer(1));
                layeredPane.add(jPanelPrev, new Integer(2));
                layeredPane.add(jPanelText, new Integer(3));

                layeredPane.add(jPanelNext, new Integer(4));

                pnl.add(layeredPane);
                // A default GridLayout has one cell, so the layered pane fills pnl and tracks its
                // size.
                pnl.setLayout(new GridLayout());

                // If neither layout was supplied, the placeholder stays and the overlay is never
                // shown.
                if (null != mSwingGroupLayout) {
                    mSwingGroupLayout.replace(mFakeScroll, pnl);                   
                } else if (null != mJDesktopGroupLayout) {
                    mJDesktopGroupLayout.replace(mFakeScroll, pnl);
                }    
            } else {
                // With pagination off, the real scroll pane replaces the placeholder directly,
                // with no controls over it.
                if (null != mSwingGroupLayout){
                    mSwingGroupLayout.replace(mFakeScroll, mRealScroll);
                    
                } else if (null != mJDesktopGroupLayout) {
                    mJDesktopGroupLayout.replace(mFakeScroll, mRealScroll);
                    
                }
                
            }
        }
    }
   
    /**
     * On reset the caller's query becomes the stored base, the page returns to 0 and Prev is
     * disabled; otherwise the buffer is overwritten with the stored base. Either way one page
     * clause is appended: limit 30 on page 2 gives " LIMIT 30 OFFSET 60". With pagination off the
     * query is left as passed.
     */
    public void handlePrePagination(StringBuffer query) {
        if (!mEnablePagination) {
            return;
        }

        if (mReset) {
            mOldQuery = query.toString();
            mCounter = 0;
            btnPrev.setEnabled(false);
        } else {
            query.setLength(0);
            query.append(mOldQuery);
        }

        query.append(" LIMIT ").append(mLimit).append(" OFFSET ").append(mLimit * mCounter);
    }

    /**
     * Same steps as the StringBuffer overload, for callers that build queries with StringBuilder.
     */
    public void handlePrePagination(StringBuilder query) {
        if (!mEnablePagination) {
            return;
        }

        if (mReset) {
            mOldQuery = query.toString();
            mCounter = 0;
            btnPrev.setEnabled(false);
        } else {
            query.setLength(0);
            query.append(mOldQuery);
        }

        query.append(" LIMIT ").append(mLimit).append(" OFFSET ").append(mLimit * mCounter);
    }

    /**
     * Asks for one row at the start of the next page: limit 30 on page 0 probes OFFSET 30. Any row
     * found means another page exists.
     */
    private boolean isNextDataExist() {

        StringBuffer sb = new StringBuffer();
        sb.append(mOldQuery);
        sb.append(" LIMIT ").append(1).append(" OFFSET ").append(mLimit * (mCounter + 1));

       
        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sb.toString()));
        qds.open();

        if (qds.getRowCount() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Next is enabled first, then disabled if the page came back short or was exactly full with an
     * empty probe. With limit 30, 12 rows disables Next; 30 rows disables it only when the probe
     * at the next offset finds nothing. The parameter hides the qds field, and only the full-page
     * case runs the probe.
     */
    public void handlePostPagination(QueryDataSet qds) {
        btnNext.setEnabled(true);

        if (qds.getRowCount() < mLimit) {
            if (btnNext.isEnabled()) {
                btnNext.setEnabled(false);
            }
        } else if (qds.getRowCount() == mLimit && !isNextDataExist()) {
            if (btnNext.isEnabled()) {
                btnNext.setEnabled(false);
            }
        }

    }


    /**
     * Created in initComponents and placed into the layered pane by handleVisibility, not into
     * this panel.
     */
    private com.galdenix.lib.dataswing.BPosBtn btnNext;
    private com.galdenix.lib.dataswing.BPosBtn btnPrev;
    private javax.swing.JPanel jPanelNext;
    private javax.swing.JPanel jPanelPrev;
    private javax.swing.JPanel jPanelText;
    private BPosLbl txtPage;

    /**
     * Each control sits alone in a transparent panel at a fixed size, 23x22 for the buttons and
     * 154 wide for the label. These preferred sizes are what getOverlayComponentBounds places.
     * This panel's own layout holds only an empty 163x25 gap.
     */
    private void initComponents() {

        jPanelPrev = new javax.swing.JPanel();
        btnPrev = new com.galdenix.lib.dataswing.BPosBtn();
        jPanelNext = new javax.swing.JPanel();
        btnNext = new com.galdenix.lib.dataswing.BPosBtn();
        jPanelText = new javax.swing.JPanel();
        txtPage = new BPosLbl();

        jPanelPrev.setOpaque(false);

        btnPrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-left-bold-circle.png"))); // NOI18N
        // Starts disabled because paging begins on page 0.
        btnPrev.setEnabled(false);
        btnPrev.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPrev.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPrev.setRoundBorderColor(null);
        btnPrev.setRoundedCorner(true);
        btnPrev.setSelected(true);
        btnPrev.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrevActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelPrevLayout = new javax.swing.GroupLayout(jPanelPrev);
        jPanelPrev.setLayout(jPanelPrevLayout);
        jPanelPrevLayout.setHorizontalGroup(
                jPanelPrevLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnPrev, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE));
        jPanelPrevLayout.setVerticalGroup(
                jPanelPrevLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnPrev, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE));

        jPanelNext.setOpaque(false);

        btnNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-right-bold-circle.png"))); // NOI18N
        btnNext.setPressedColor(new java.awt.Color(51, 51, 51));
        btnNext.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnNext.setRoundBorderColor(null);
        btnNext.setRoundedCorner(true);
        btnNext.setSelected(true);
        btnNext.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelNextLayout = new javax.swing.GroupLayout(jPanelNext);
        jPanelNext.setLayout(jPanelNextLayout);
        jPanelNextLayout.setHorizontalGroup(
                jPanelNextLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnNext, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE));
        jPanelNextLayout.setVerticalGroup(
                jPanelNextLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnNext, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE));

        jPanelText.setBackground(new java.awt.Color(204, 204, 204));
        jPanelText.setOpaque(false);

        txtPage.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; handleVisibility replaces it with the coloured version when pagination
        // is on.
        txtPage.setText("OTHER (PAGE U/D)");
        txtPage.setFont(new java.awt.Font("Dialog", 1, 12));

        javax.swing.GroupLayout jPanelTextLayout = new javax.swing.GroupLayout(jPanelText);
        jPanelText.setLayout(jPanelTextLayout);
        jPanelTextLayout.setHorizontalGroup(
                jPanelTextLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(txtPage, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE));
        jPanelTextLayout.setVerticalGroup(
                jPanelTextLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(txtPage, javax.swing.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE));

        javax.swing.GroupLayout layout1 = new javax.swing.GroupLayout(this);
        this.setLayout(layout1);
        layout1.setHorizontalGroup(
                layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 163, Short.MAX_VALUE));
        layout1.setVerticalGroup(
                layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));
    }

    /**
     * Moves forward one page and enables Prev. The queued load must run with reset off, or
     * handlePrePagination would return to page 0.
     */
    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {
        mCounter++;
        if (!btnPrev.isEnabled()) {
            btnPrev.setEnabled(true);
        }        
        runLoadOnBackground();
        
    }

    /**
     * The decrement is clamped at 0, and reaching page 0 disables Prev again.
     */
    private void btnPrevActionPerformed(java.awt.event.ActionEvent evt) {
        mCounter--;


        if (mCounter < 0) {
            mCounter = 0;
        }

        if (mCounter == 0) {
            btnPrev.setEnabled(false);        
        }
        runLoadOnBackground();
    }

    /**
     * invokeLater queues Paginable.Load on the Swing event thread, so it runs after the click
     * handler returns.
     */
    private void runLoadOnBackground() {
        SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        mPaginable.Load();
                    }
                });
    }

    /**
     * Clicks only when enabled, so keyboard paging respects the same limits as the buttons;
     * doClick fires the action listener.
     */
    public void doNext() {
        if (btnNext.isEnabled()) {
            btnNext.doClick();
        }
    }

    public void doPrev() {
        if (btnPrev.isEnabled()) {
            btnPrev.doClick();
        }
    }

    /**
     * Callers set this true before a new search and false before page loads triggered by the
     * buttons.
     */
    public void setReset(boolean reset) {
        mReset = reset;
    }
}
