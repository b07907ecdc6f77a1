/*
 * Table preset with a red header and white bold 12-point header text, 30-pixel rows, no grid, and
 * a grey selection with red text.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class BPosTblCP extends BPosTbl{
    public BPosTblCP() {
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
        this.setHeaderBackground(new Color(192, 0, 15));
        this.setFont(new Font("Dialog", Font.BOLD, 14));
        this.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
        this.setIntercellSpacing(new Dimension(0, 0));
        // Runs last because customHeader reads the header font and colours set just above.
        this.customHeader();
    }
}
