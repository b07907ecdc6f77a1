/*
 * BPosTbl preset as a white table with no grid, 30-pixel rows and header, a red header with white
 * bold text, and red text for selected rows.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;

public class BPosTbl2 extends BPosTbl {

    public BPosTbl2() {
        init();
    }
    
    private void init(){
        this.setShowGrid(false);
        this.setRowHeaderVisible(false);
        this.setFillsViewportHeight(true);
        this.setRowHeight(30);
        this.setHeightHeader(30);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.setGridColor(Color.WHITE);
        this.setBackground(Color.WHITE);
        this.setForeground(Color.BLACK);
        // The selection background stays white, so selected rows differ only by their red
        // foreground.
        this.setSelectionBackground(Color.WHITE);
        this.setSelectionForeground(new Color(192,0,15));
        this.setHeaderFontColor(Color.WHITE);
        this.setHeaderBackground(new Color(192,0,15));
        this.setFont(new Font("Dialog", Font.BOLD, 14));
        this.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
        this.setIntercellSpacing(new Dimension(0,0));
        // Runs last because it copies the header font and colours set just above; calling it
        // earlier would install the parent defaults.
        this.customHeader();
    }
}
