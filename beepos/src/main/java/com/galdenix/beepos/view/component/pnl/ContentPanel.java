/*
 * Builds one vertical stack of labels and buttons from the current row of a DataSet, one cell per
 * column. The constructor records the DataSet and its column count. Callers must then supply the
 * per-cell property lists through the setters before calling init, which reads them by position.
 * The key column is skipped unless showKey is set, and its value is captured once so every button
 * action receives it.
 */
package com.galdenix.beepos.view.component.pnl;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.abstraction.ContentAction;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ContentPanel extends JPanel {

    /**
     * Holds the DataSet's column count, not a row count; setDataSet keeps it in step and sets 0
     * for a null DataSet.
     */
    private int row = 0;
    private DataSet dataSet;
    private Dimension size;
    private List<Double> listHeightContent;
    private List<Color> listBGColorContent;
    private List<Color> listTextColorContent;
    private List<Font> listFontContent;
    private List<Integer> listMaxRow;
    private static final Insets insets = new Insets(0, 0, 0, 0);
    private List<Class> listComponentContent;
    private List<ContentAction> listActionContent;
    private String columnKeyName = "id";
    private boolean showKey = false;
    /**
     * Key of the DataSet's current row at the moment init ran; later cursor moves do not update
     * it.
     */
    private Long key;

    public ContentPanel(DataSet dataset) {
        size = new Dimension(300, 200);
        setPreferredSize(size);
        setDataSet(dataset);
    }

    public void init() {
        final JPanel jpanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        jpanel.setLayout(layout);

        // A single-cell grid makes the inner GridBag panel fill this panel.
        setLayout(new GridLayout(1, 1, 0, 1));

        // j counts only the columns actually shown and indexes every property list, while i walks
        // all DataSet columns. With columns id, promodesc, periodenote, periode, btn and showKey
        // false, i 1..4 map to j 0..3, so each list needs at least four entries.
        int j = 0;
        // Skipped for a DataSet with no columns, so getLong is not called then; otherwise the
        // DataSet must contain a column named columnKeyName.
        if (row > 0) {
            key = dataSet.getLong(columnKeyName);
        }
        for (int i = 0; i < row; i++) {
            if (!showKey && dataSet.getColumn(i).getColumnName().equals(columnKeyName)) {
                continue;
            }

            Color bg = listBGColorContent.get(j);
            Color txt = listTextColorContent.get(j);
            double weighty = listHeightContent.get(j);
            // Every column is read as a string from the DataSet's current row.
            final String content = dataSet.getString(i);
            Font font = listFontContent.get(j);
            final ContentAction contentAction = listActionContent.get(j);
            Class classComponent = listComponentContent.get(j);
            final int rowMax = listMaxRow.get(j);

            if (classComponent.equals(BPosLbl.class)) {
                final BPosLbl lbl = new BPosLbl();
                // The text stays empty until the label's first resize event, when the listener
                // sets the trimmed HTML.
                lbl.setText("");
                lbl.setBackground(bg);
                lbl.setForeground(txt);
                lbl.setFont(font);
                lbl.setOpaque(true);
                lbl.setHorizontalAlignment(SwingConstants.CENTER);
                lbl.setVerticalAlignment(SwingConstants.CENTER);

                // re-trim the text to the label's new size
                lbl.addComponentListener(new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        lbl.setText("<html><center>" + UHelp.trimText(lbl, content, rowMax, 0, 0)
                                + "</center></html>");
                    }
                });

                addComponent(jpanel, lbl, 0, j, 1, 1, 1.0, weighty, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH);

            } else if (classComponent.equals(BPosBtn.class)) {
                BPosBtn btn = new BPosBtn();
                btn.setText(content);
                btn.setDefaultColor(bg);
                // A background equal to (192, 0, 15) selects a black pressed colour and a border
                // of that same red; any other background gets grey pressed, rollover and border
                // colours.
                if (bg.equals(new Color(192, 0, 15))) {
                    btn.setPressedColor(new Color(0, 0, 0));
                    btn.setRollOverColor(new Color(51, 51, 51));
                    btn.setRoundBorderColor(new Color(192, 0, 15));
                    btn.setTxtColorClicked(Color.white);
                    btn.setTxtColorStart(txt);
                } else {
                    btn.setPressedColor(new Color(51, 51, 51));
                    btn.setRollOverColor(new Color(102, 102, 102));
                    btn.setRoundBorderColor(new Color(138, 138, 138));
                    btn.setTxtColorClicked(Color.white);
                    btn.setTxtColorStart(txt);
                }
                btn.setRoundedCorner(false);
                btn.setFont(font);
                btn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Cells without an action ignore clicks; the key passed is the one
                        // captured when init ran.
                        if (contentAction != null) {
                            contentAction.doAction(key);
                        }
                    }

                });
                btn.setHorizontalAlignment(SwingConstants.CENTER);
                btn.setVerticalAlignment(SwingConstants.CENTER);

                addComponent(jpanel, btn, 0, j, 1, 1, 1.0, weighty, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH);
            }
            // Incremented even when the class matches neither BPosLbl nor BPosBtn, so such an
            // entry uses up its list slot and grid row without adding a component.
            j++;
        }
        add(jpanel);
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            this.row = dataSet.columnCount();
        } else {
            this.row = 0;
        }
    }

    private void addComponent(Container container, Component component, int gridx, int gridy,
            int gridwidth, int gridheight, double weightx, double weighty,
            int anchor, int fill) {
        GridBagConstraints gbc = new GridBagConstraints(
                gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
                0, 0);
        container.add(component, gbc);
    }

    public void setListHeightContent(List<Double> listHeightContent) {
        this.listHeightContent = listHeightContent;
    }

    /**
     * Only stores the dimension in the field; the superclass setSize is not called, and the
     * preferred size set in the constructor stays unchanged.
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    public void setListBGColorContent(List<Color> listBGColorContent) {
        this.listBGColorContent = listBGColorContent;
    }

    public void setListTextColorContent(List<Color> listTextColorContent) {
        this.listTextColorContent = listTextColorContent;
    }

    public void setListFontContent(List<Font> listFontContent) {
        this.listFontContent = listFontContent;
    }

    public void setListComponentContent(List<Class> listComponentContent) {
        this.listComponentContent = listComponentContent;
    }

    public void setListActionContent(List<ContentAction> listActionContent) {
        this.listActionContent = listActionContent;
    }

    public void setColumnKeyName(String columnKeyName) {
        this.columnKeyName = columnKeyName;
    }

    public void setShowKey(boolean showKey) {
        this.showKey = showKey;
    }

    public void setListMaxRow(List<Integer> listMaxRow) {
        this.listMaxRow = listMaxRow;
    }
}
