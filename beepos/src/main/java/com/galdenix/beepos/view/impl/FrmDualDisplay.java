/*
 * Builds a full-screen, two-part display window. The left half is a white column of stacked
 * panels: a logo, a red message strip, a header with three caption/value pairs, a scrollable table
 * and a bottom row with two large labels under a red bar. The right half shows a single image
 * label. Every text comes from the package's NbBundle messages. main installs the Nimbus look and
 * feel when it is present, then creates and shows the frame on the event dispatch thread. The
 * constructor builds all components before it maximizes the window.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.openide.util.NbBundle;

public class FrmDualDisplay extends JFrame {

    // Creates new form FrmDualDisplay
    public FrmDualDisplay() {
        // Must run first: it creates every component, adds both halves to the content pane and
        // packs the frame, so that the maximize call below has a finished window to resize.
        initComponents();
        // Runs after pack() in initComponents, so the packed preferred size is replaced by the
        // full screen width and height.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any layout is built, because each GroupLayout group
        // below refers to these instances.
        pnlMain = new JPanel();
        pnlLogo = new JPanel();
        jLabel1 = new JLabel();
        pnlThanks = new JPanel();
        jLabel2 = new JLabel();
        pnlHeader = new JPanel();
        jPanel7 = new JPanel();
        bPosLbl11 = new BPosLbl();
        bPosLblSales2 = new BPosLbl();
        jPanel8 = new JPanel();
        bPosLbl12 = new BPosLbl();
        bPosLblSales3 = new BPosLbl();
        jPanel10 = new JPanel();
        bPosLbl14 = new BPosLbl();
        bPosLblSales5 = new BPosLbl();
        pnlTabel = new JPanel();
        scrollPaneSale = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel5 = new JPanel();
        bPosLblSales6 = new BPosLbl();
        bPosLblSales7 = new BPosLbl();
        jPanel12 = new JPanel();
        PnlSlide = new JPanel();
        jLabel3 = new JLabel();

        // EXIT_ON_CLOSE ends the whole JVM when this window closes, including any other windows
        // running in the same process.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // A no-argument GridLayout has one row and one column per child, so the two panels added
        // later (pnlMain, then PnlSlide) sit side by side at equal widths. The order of those add
        // calls decides which one is on the left.
        getContentPane().setLayout(new GridLayout());

        pnlMain.setBackground(new Color(255, 255, 255));

        // With a null background the panel uses its parent's colour, so the logo area shows
        // pnlMain's white.
        pnlLogo.setBackground(null);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The image is loaded through the class's resource lookup, so it must be packaged at this
        // classpath location.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/Beepos200-v2.png"))); // NOI18N
        // NbBundle looks the key up in the package's bundle and throws MissingResourceException if
        // the key is absent. Every setText call in this method therefore needs its key present.
        jLabel1.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.jLabel1.text")); // NOI18N

        GroupLayout pnlLogoLayout = new GroupLayout(pnlLogo);
        pnlLogo.setLayout(pnlLogoLayout);
        // The logo label is held at a fixed 690 pixels wide, and the trailing gap takes up the
        // rest of the width, so the logo stays left-aligned however wide the panel gets.
        pnlLogoLayout.setHorizontalGroup(pnlLogoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogoLayout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 690, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        pnlLogoLayout.setVerticalGroup(pnlLogoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogoLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        pnlThanks.setBackground(new Color(255, 102, 102));

        // In these Font constructors the style 0 is PLAIN and 1 is BOLD. Here it is plain text at
        // 14 points.
        jLabel2.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.jLabel2.text")); // NOI18N
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout pnlThanksLayout = new GroupLayout(pnlThanks);
        pnlThanks.setLayout(pnlThanksLayout);
        // The label stretches across the whole strip, and its centre alignment keeps the text in
        // the middle of the window half.
        pnlThanksLayout.setHorizontalGroup(pnlThanksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // There is a container gap above the label, and the gap below may grow, so any extra
        // height in the strip appears under the text.
        pnlThanksLayout.setVerticalGroup(pnlThanksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlThanksLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlHeader.setBackground(new Color(255, 255, 255));

        jPanel7.setBackground(new Color(255, 255, 255));

        // Each header column pairs an 11-point plain caption (bPosLbl11, 12, 14) with a 26-point
        // bold value label (bPosLblSales2, 3, 5) directly beneath it.
        bPosLbl11.setBackground(new Color(255, 255, 255));
        bPosLbl11.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLbl11.text")); // NOI18N
        bPosLbl11.setFont(new Font("Dialog", 0, 11)); // NOI18N

        bPosLblSales2.setBackground(new Color(255, 255, 255));
        bPosLblSales2.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLblSales2.text")); // NOI18N
        bPosLblSales2.setFont(new Font("Dialog", 1, 26)); // NOI18N
        // The preferred height of 27 is overridden vertically, because the layout below fixes this
        // label at 39 pixels.
        bPosLblSales2.setPreferredSize(new Dimension(67, 27));
        // Clicks are forwarded to bPosLblSales2MouseClicked. The same pattern repeats for the
        // other value labels.
        bPosLblSales2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblSales2MouseClicked(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // Only a trailing container gap is added here. This column ends up rightmost in pnlHeader,
        // so the gap insets it from the right edge.
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(bPosLbl11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bPosLblSales2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // There is no top gap, the caption keeps its preferred height, then comes a
        // related-component gap, then the value label at exactly 39 pixels. The same column height
        // is used in jPanel8 and jPanel10.
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(bPosLbl11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosLblSales2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
        );

        jPanel8.setBackground(new Color(255, 255, 255));

        bPosLbl12.setBackground(new Color(255, 255, 255));
        bPosLbl12.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLbl12.text")); // NOI18N
        bPosLbl12.setFont(new Font("Dialog", 0, 11)); // NOI18N

        bPosLblSales3.setBackground(new Color(255, 255, 255));
        bPosLblSales3.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLblSales3.text")); // NOI18N
        bPosLblSales3.setFont(new Font("Dialog", 1, 26)); // NOI18N
        bPosLblSales3.setPreferredSize(new Dimension(67, 27));
        bPosLblSales3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblSales3MouseClicked(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // Only a leading container gap is added, which insets this column from the left edge,
        // because it is placed first in pnlHeader.
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLblSales3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bPosLbl12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(bPosLbl12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosLblSales3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
        );

        jPanel10.setBackground(new Color(255, 255, 255));

        bPosLbl14.setBackground(new Color(255, 255, 255));
        bPosLbl14.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLbl14.text")); // NOI18N
        bPosLbl14.setFont(new Font("Dialog", 0, 11)); // NOI18N

        bPosLblSales5.setBackground(new Color(255, 255, 255));
        bPosLblSales5.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLblSales5.text")); // NOI18N
        bPosLblSales5.setFont(new Font("Dialog", 1, 26)); // NOI18N
        bPosLblSales5.setPreferredSize(new Dimension(67, 27));
        bPosLblSales5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblSales5MouseClicked(evt);
            }
        });

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // This column has no container gaps, since it sits between the other two and related gaps
        // already separate it from them.
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(bPosLblSales5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(bPosLbl14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(bPosLbl14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosLblSales5, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout pnlHeaderLayout = new GroupLayout(pnlHeader);
        pnlHeader.setLayout(pnlHeaderLayout);
        // Left to right the order is jPanel8, jPanel10, jPanel7, separated by related gaps. All
        // three have an unbounded maximum width, so they share the header width as the window
        // grows.
        pnlHeaderLayout.setHorizontalGroup(pnlHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlHeaderLayout.createSequentialGroup()
                .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        // The header height is the tallest of the three columns. The trailing gap of 0 to
        // unbounded takes any extra height below them.
        pnlHeaderLayout.setVerticalGroup(pnlHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlHeaderLayout.createSequentialGroup()
                .addGroup(pnlHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // A null background inherits pnlMain's white around the scroll pane.
        pnlTabel.setBackground(null);

        // AUTO_RESIZE_ALL_COLUMNS spreads width changes across every column, so the table always
        // fills the viewport width and never scrolls sideways.
        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setFont(new Font("Dialog", 1, 18)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl1.setHeaderHeight(40);
        bPosTbl1.setHeightHeader(40);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(30);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        // customHeader() runs after every header colour, font and height above has been assigned.
        // If it were moved earlier, it would run before those values are set.
        bPosTbl1.customHeader();
        // A JTable shows its column header only inside a JScrollPane viewport, and rows past the
        // visible height scroll.
        scrollPaneSale.setViewportView(bPosTbl1);

        GroupLayout pnlTabelLayout = new GroupLayout(pnlTabel);
        pnlTabel.setLayout(pnlTabelLayout);
        pnlTabelLayout.setHorizontalGroup(pnlTabelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTabelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPaneSale)
                .addContainerGap())
        );
        // The scroll pane prefers 702 pixels of height and may grow without limit. There is no
        // bottom gap, so jPanel5 sits directly under it.
        pnlTabelLayout.setVerticalGroup(pnlTabelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTabelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPaneSale, GroupLayout.DEFAULT_SIZE, 702, Short.MAX_VALUE))
        );

        // Inherits pnlMain's white background.
        jPanel5.setBackground(null);

        bPosLblSales6.setBackground(new Color(255, 255, 255));
        bPosLblSales6.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLblSales6.text")); // NOI18N
        bPosLblSales6.setFont(new Font("Dialog", 1, 26)); // NOI18N
        bPosLblSales6.setPreferredSize(new Dimension(67, 27));
        bPosLblSales6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblSales6MouseClicked(evt);
            }
        });

        bPosLblSales7.setBackground(new Color(255, 255, 255));
        // Of the two bottom labels, only bPosLblSales7 is drawn in red.
        bPosLblSales7.setForeground(new Color(255, 51, 51));
        bPosLblSales7.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.bPosLblSales7.text")); // NOI18N
        bPosLblSales7.setFont(new Font("Dialog", 1, 26)); // NOI18N
        bPosLblSales7.setPreferredSize(new Dimension(67, 27));
        bPosLblSales7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblSales7MouseClicked(evt);
            }
        });

        // jPanel12 has no children. It is a solid red bar that separates the table from the bottom
        // labels.
        jPanel12.setBackground(new Color(255, 0, 51));

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // The gap has a minimum of 0 and a preferred size of 10, so the bar is normally 10 pixels
        // tall.
        jPanel12Layout.setVerticalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The red bar spans the full width between container gaps. Under it, bPosLblSales6 and
        // bPosLblSales7 are kept exactly 278 pixels apart, and both grow to fill what remains.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(bPosLblSales6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(278, 278, 278)
                        .addComponent(bPosLblSales7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The flexible top container gap pushes the bar and the labels to the bottom of jPanel5.
        // The two labels are aligned on their text baseline and fixed at 39 pixels tall.
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLblSales6, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLblSales7, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        // Every section stretches to the full width of the left half.
        pnlMainLayout.setHorizontalGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlLogo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlThanks, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlTabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Order from top to bottom: logo, message strip, header, table, bottom row, then a 4-pixel
        // margin. Only pnlTabel has an unbounded maximum height, so it absorbs all vertical space
        // that the fixed-height sections leave.
        pnlMainLayout.setVerticalGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addComponent(pnlLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pnlThanks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlTabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4))
        );

        // This is the first add, so pnlMain takes the left grid cell.
        getContentPane().add(pnlMain);

        // A null background inherits the content pane's colour rather than white.
        PnlSlide.setBackground(null);

        // The icon is read from a file-system path rather than the classpath, so what this half
        // shows depends on that file being present on the machine running the display.
        jLabel3.setIcon(new ImageIcon("C:\\Users\\posuser\\OneDrive\\Documents\\slide.jpg")); // NOI18N
        jLabel3.setText(NbBundle.getMessage(FrmDualDisplay.class, "FrmDualDisplay.jLabel3.text")); // NOI18N

        GroupLayout PnlSlideLayout = new GroupLayout(PnlSlide);
        PnlSlide.setLayout(PnlSlideLayout);
        // The image label fills the whole panel in both directions.
        PnlSlideLayout.setHorizontalGroup(PnlSlideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        PnlSlideLayout.setVerticalGroup(PnlSlideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // This is the second add, so the slide panel takes the right grid cell.
        getContentPane().add(PnlSlide);

        // pack() sizes the frame to its preferred layout sizes. The constructor then maximizes it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Invoked by the MouseAdapter registered on bPosLblSales2 in initComponents. It reads nothing
     * from evt.
     */
    private void bPosLblSales2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblSales2MouseClicked
    }//GEN-LAST:event_bPosLblSales2MouseClicked

    /**
     * Invoked on each click of bPosLblSales3 through its MouseAdapter.
     */
    private void bPosLblSales3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblSales3MouseClicked
    }//GEN-LAST:event_bPosLblSales3MouseClicked

    /**
     * Invoked on each click of bPosLblSales5 through its MouseAdapter.
     */
    private void bPosLblSales5MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblSales5MouseClicked
    }//GEN-LAST:event_bPosLblSales5MouseClicked

    /**
     * Invoked on each click of bPosLblSales6, the left bottom-row label.
     */
    private void bPosLblSales6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblSales6MouseClicked
    }//GEN-LAST:event_bPosLblSales6MouseClicked

    /**
     * Invoked on each click of bPosLblSales7, the red right bottom-row label.
     */
    private void bPosLblSales7MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblSales7MouseClicked
    }//GEN-LAST:event_bPosLblSales7MouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // The installed look and feels are matched by display name. The first one named Nimbus
            // is installed and the loop stops. If none matches, the current look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four catch blocks logs the failure at SEVERE and lets startup continue
            // with whatever look and feel is already active.
            Logger.getLogger(FrmDualDisplay.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(FrmDualDisplay.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(FrmDualDisplay.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(FrmDualDisplay.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            // Swing components must be created and shown on the event dispatch thread, so
            // construction is queued there instead of running on the main thread.
            public void run() {
                // The constructor maximizes the frame before setVisible, so it first appears full
                // screen.
                new FrmDualDisplay().setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel PnlSlide;
    /**
     * Small caption label in the left header column, shown above bPosLblSales3.
     */
    private BPosLbl bPosLbl11;
    private BPosLbl bPosLbl12;
    private BPosLbl bPosLbl13;
    private BPosLbl bPosLbl14;
    /**
     * Large value label in the rightmost header column (jPanel7), under bPosLbl11.
     */
    private BPosLbl bPosLblSales2;
    /**
     * Large value label in the leftmost header column (jPanel8), under bPosLbl12.
     */
    private BPosLbl bPosLblSales3;
    private BPosLbl bPosLblSales4;
    /**
     * Large value label in the middle header column (jPanel10), under bPosLbl14.
     */
    private BPosLbl bPosLblSales5;
    /**
     * Left label of the bottom row in jPanel5.
     */
    private BPosLbl bPosLblSales6;
    /**
     * Right label of the bottom row, in red, kept 278 pixels to the right of bPosLblSales6.
     */
    private BPosLbl bPosLblSales7;
    /**
     * The only table on the display. It is shown inside scrollPaneSale in the left half.
     */
    private BPosTbl bPosTbl1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * Image label that fills PnlSlide, the right half of the window.
     */
    private JLabel jLabel3;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * Holds the three caption/value columns between the message strip and the table.
     */
    private JPanel pnlHeader;
    private JPanel pnlLogo;
    /**
     * Left half of the frame. It stacks the logo, message strip, header, table and bottom row.
     */
    private JPanel pnlMain;
    private JPanel pnlTabel;
    private JPanel pnlThanks;
    private JScrollPane scrollPaneSale;
    // End of variables declaration//GEN-END:variables
}
