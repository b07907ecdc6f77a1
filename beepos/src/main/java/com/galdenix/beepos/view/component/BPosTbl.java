/*
 * JBdbTable with a configurable header: height, font, text colour and background are fields
 * applied when customHeader installs a new JTableHeader. Every paint also hides horizontal grid
 * lines and turns on LCD text antialiasing. Set the header fields before calling customHeader,
 * since only the height is read again later.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.JBdbTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class BPosTbl extends JBdbTable{
    
    /**
     * Read on every header layout through the overridden getPreferredSize, so a change after
     * customHeader still applies at the next layout.
     */
    private int heightHeader = 30;
    private Font headerFont = new Font("Dialog", Font.PLAIN, 16);
    private Color headerFontColor = Color.BLACK;
    private Color headerBackground = new Color(240,240,240);

    public void setHeaderFont(Font headerFont) {
        this.headerFont = headerFont;
    }

    public void setHeightHeader(int heightHeader) {
        this.heightHeader = heightHeader;
    }
    public void setHeaderFontColor(Color headerFontColor) {
        this.headerFontColor = headerFontColor;
    }
    
    public void setHeaderBackground(Color headerBackground) {
        this.headerBackground = headerBackground;
    }

    public BPosTbl() {
    }
    
    
    
    public void paint(Graphics g) {
        // Forces horizontal lines off on every paint, so setShowHorizontalLines(true) from
        // elsewhere is undone at the next repaint.
        this.setShowHorizontalLines(false);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        super.paint(g);

    }


    public void customHeader(){ 
        // The header keeps its computed width, but its height is replaced by heightHeader, e.g. 30
        // pixels whatever the font size.
        this.setTableHeader(new JTableHeader(this.getColumnModel()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.height = heightHeader;
                return d;
            }
        });
        JTableHeader header = this.getTableHeader();
        // Font and colours are copied into the header now, so changing the fields afterwards needs
        // another customHeader call.
        header.setFont(headerFont);
        header.setForeground(headerFontColor);
        header.setBackground(headerBackground);
        
        // Changes a shared UIManager default, so any header renderer that later reads
        // TableHeader.cellBorder gets an empty border, not only this table's.
        UIManager.getDefaults().put("TableHeader.cellBorder", BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }
    
}
