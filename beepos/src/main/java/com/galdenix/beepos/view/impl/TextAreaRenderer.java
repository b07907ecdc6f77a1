/*
 * Renders a table cell as a panel with the cell text, wrapped across lines, beside a row-number
 * label such as (3). Non-empty, unselected cells are shaded white or grey depending on whether the
 * cell's promo is active. getInstance hands out one shared renderer whose text area and label are
 * reused for every cell, while a new panel is built on each call. setListActivePromo supplies the
 * active promo ids that each render reads.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.promo.Promo;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class TextAreaRenderer
        implements TableCellRenderer {

    /**
     * Ids of the active promos. While this is null, every non-empty unselected cell is grey.
     */
    private List<Long> listActivePromo;

    private JTextArea textArea = new JTextArea();

    private JLabel jLabel = new JLabel();
    private static TextAreaRenderer singleton;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized TextAreaRenderer getInstance() {
        if (singleton == null) {
            singleton = new TextAreaRenderer();
        }
        return singleton;
    }

    public void setListActivePromo(List<Long> listActivePromo) {
        this.listActivePromo = listActivePromo;
    }

    public TextAreaRenderer() {
        // Word wrapping lets long cell text raise the panel's preferred height, which the
        // row-height step below depends on.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        jLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {

        // Background rules: null or empty text takes the table background, and a selected cell
        // takes the selection colour. Otherwise the cell is white when the promo id looked up from
        // its text under the promodisp column is in the active list, and grey when it is not.
        Color foreground = table.getForeground();
        Color background;
        if (value != null && value.toString().length() > 0) {
            if (isSelected) {
                background = table.getSelectionBackground();
            } else {
                if (listActivePromo != null) {
                    Long promoid = Promo.getInstance().getIdByColumn("promodisp", value.toString());
                    if (listActivePromo.contains(promoid)) {
                        background = new Color(255, 255, 255);
                    } else {
                        background = new Color(214, 214, 214);
                    }
                } else {
                    background = new Color(214, 214, 214);
                }
            }
        } else {
            background = table.getBackground();
        }

        textArea.setForeground(foreground);
        textArea.setBackground(background);

        textArea.setFont(table.getFont());
        textArea.setText((value == null) ? "" : value.toString());

        // The label shows the 1-based row number, so row 0 shows (1). Empty cells get no label
        // text.
        int no = row + 1;
        jLabel.setForeground(foreground);
        jLabel.setBackground(background);
        jLabel.setFont(table.getFont());
        jLabel.setText((value != null && value.toString().length() > 0)
                ? CustomColor.getCustomTextColor(
                        "", "(" + no + ")")
                : "");
        jLabel.setOpaque(true);
        jLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel.setVerticalTextPosition(SwingConstants.CENTER);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        // Spare width is split 0.8 to 0.2, so the text area gets four times as much extra space as
        // the label.
        c.weightx = 0.8;
        c.gridx = 0;
        c.gridy = 0;
        contentPane.add(textArea, c);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.2;
        c.gridx = 1;
        c.gridy = 0;
        contentPane.add(jLabel, c);
        // A render resizes the row to the panel's preferred height, when it differs, so the wrapped text fits.
        int height = contentPane.getPreferredSize().height;
        if (table.getRowHeight(row) != height) {
            table.setRowHeight(row, height);
        }
        return contentPane;
    }
}
