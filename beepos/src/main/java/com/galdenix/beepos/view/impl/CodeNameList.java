/*
 * Panel for a pick dialog: a read-only table over one fixed SQL query whose first two columns are
 * a code and a name. load re-runs the query and labels those two columns. Enter or a double click
 * calls choose, which puts the current row's code into the owning dialog's selected id and its
 * name into the selected object, then hides the dialog. The table is empty until the owner calls
 * load.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Code/name pick list used by the master-data pickers (DlgDept, DlgPrj, DlgEmpList): a table over
 * a fixed query; Enter or a double click takes the code of the current row as the dialog's
 * selected id and closes the dialog.
 */
class CodeNameList extends JPanel {

    private final QueryDataSet qds = new QueryDataSet();
    private final DataSetView dsv = new DataSetView();
    private final BPosTbl tbl = new BPosTbl();
    private final JBDialog dialog;
    private final String sql;
    /**
     * Captions for columns 0 and 1 in that order, so the query must return the code first and the
     * name second.
     */
    private final String[] captions;

    CodeNameList(JBDialog dialog, String sql, String codeCaption, String nameCaption) {
        super(new BorderLayout());
        this.dialog = dialog;
        this.sql = sql;
        this.captions = new String[]{codeCaption, nameCaption};
        setBackground(Color.WHITE);
        tbl.setDataSet(dsv);
        tbl.setEditable(false);
        tbl.setFont(new Font("Dialog", Font.BOLD, 16));
        tbl.setHeaderBackground(new Color(192, 0, 15));
        tbl.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
        tbl.setHeaderFontColor(Color.WHITE);
        tbl.setHeightHeader(30);
        tbl.setRowHeaderVisible(false);
        tbl.setRowHeight(25);
        tbl.setSelectionBackground(new Color(214, 214, 214));
        tbl.setSelectionForeground(new Color(192, 0, 15));
        tbl.customHeader();
        tbl.setFillsViewportHeight(true);
        tbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double click chooses; a single click just moves the current row.
                if (evt.getClickCount() == 2) {
                    choose();
                }
            }
        });
        tbl.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so that the table does not also handle Enter itself, which would
                    // move the selection to the next row.
                    evt.consume();
                    choose();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(tbl);
        scroll.setPreferredSize(new Dimension(520, 320));
        add(scroll, BorderLayout.CENTER);
    }

    /** Re-runs the query, so the list shows the current master data. */
    void load() {
        // The view is closed first because it reads from the data set's storage; both are closed
        // before a new query is set.
        if (dsv.isOpen()) {
            dsv.close();
        }
        if (qds.isOpen()) {
            qds.close();
        }
        // A new query descriptor on each load, run against the current default database.
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        // Columns after the first two keep their default captions.
        for (int i = 0; i < captions.length; i++) {
            qds.getColumn(i).setCaption(captions[i]);
            qds.getColumn(i).setEditable(false);
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
        // Focus goes to the table so that Enter works without a click first.
        tbl.requestFocusInWindow();
    }

    @SuppressWarnings("unchecked")
    private void choose() {
        // With no rows, or before load has run, nothing is chosen and the dialog stays open.
        if (dsv.isOpen() && dsv.getRowCount() > 0) {
            dialog.setSelectedID(dsv.getString(0));
            dialog.setSelectedObject(dsv.getString(1));
            // The dialog is hidden rather than disposed, so it can be shown again.
            dialog.setVisible(false);
        }
    }
}
