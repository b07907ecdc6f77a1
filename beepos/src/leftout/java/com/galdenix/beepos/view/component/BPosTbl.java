/*
 * JBdbTable subclass that draws text with LCD antialiasing and can replace its header with one of
 * a configurable height, font and colours. The setters only store values. customHeader applies the
 * font and colours once, at the moment it is called, so they must be set before it runs. The
 * header height, by contrast, is read on every preferred-size query.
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

public class BPosTbl extends JBdbTable {

    private int heightHeader = 30;
    private Font headerFont = new Font("Dialog", Font.PLAIN, 16);
    private Color headerFontColor = Color.BLACK;
    private Color headerBackground = new Color(240, 240, 240);

    @Override
    public void paint(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        // The hint is set on the incoming Graphics before the superclass paints, so every cell and
        // child drawn with it uses LCD text antialiasing.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        super.paint(g);
    }

    public void customHeader() {
        this.setTableHeader(new JTableHeader(getColumnModel()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                // Reads heightHeader on each layout pass, so a later setHeightHeader still changes
                // the header height.
                d.height = heightHeader;
                return d;
            }
        });
        JTableHeader header = this.getTableHeader();
        header.setFont(headerFont);
        header.setForeground(headerFontColor);
        header.setBackground(headerBackground);
        // This changes the look-and-feel default that every table header renderer reads, not only
        // this table's.
        UIManager.getDefaults().put("TableHeader.cellBorder", BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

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
}
