/*
 * Table preset matching BPosTblCP except for a dark grey header with 14-point bold header text.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class BPosTblCPGrey extends BPosTbl{
    public BPosTblCPGrey() {
        this.init();
    }

    private void init() {
        this.setShowGrid(false);
        this.setRowHeaderVisible(false);
        this.setFillsViewportHeight(true);
        this.setRowHeight(30);
        this.setHeightHeader(30);
        this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        this.setGridColor(Color.WHITE);
        this.setBackground(Color.WHITE);
        this.setForeground(Color.BLACK);
        this.setSelectionBackground(new Color(214,214,214));
        this.setSelectionForeground(new Color(192, 0, 15));
        this.setHeaderFontColor(Color.WHITE);
        this.setHeaderBackground(new Color(102, 102, 102));
        this.setFont(new Font("Dialog", Font.BOLD, 14));
        this.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
        this.setIntercellSpacing(new Dimension(0, 0));
        // Runs last so the header picks up the colours and font set above.
        this.customHeader();
    }
}
