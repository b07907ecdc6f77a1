/*
 * Base dialog for picking a transaction from a list. A subclass supplies only the SQL. On each
 * showing or F5, the query is run into a new QueryDataSet, its columns get captions, the id is
 * hidden and amounts are masked, and the storage is swapped into the DataSetView that the table
 * shows. Choosing by button, F12, Enter or double click needs an open list with a current row
 * whose id is neither null nor zero. It then sets the selected id, and the transaction number if
 * that column exists, and closes with OK.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picker of transactions: shows the rows of getQuery (columns id, trxno, trxdate, bpname, total
 * as far as present, newest first) and returns the chosen id through getSelectedID. F5 reloads,
 * F12 or Enter chooses, Esc cancels.
 */
public abstract class DlgTrxList extends JBDialogLong {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgTrxList.class);
    /**
     * The table is bound to this view once. Each load only replaces its storage.
     */
    private final DataSetView dsv = new DataSetView();
    private final BPosTbl tbl = new BPosTbl();
    /**
     * Columns missing from this map keep their own name as caption. Map.of accepts at most ten
     * pairs, and all ten are used here, so more captions need Map.ofEntries.
     */
    private static final Map<String, String> CAPTIONS = Map.of("jenis", "Jenis", "trxno", "No. Transaksi", "trxdate", "Tanggal",
            "bpname", "Pelanggan", "total", "Total", "totalpoin", "Total Poin", "note", "Catatan", "bayar", "Bayar",
            "lunas", "Lunas", "ambil", "Diambil");

    protected DlgTrxList(String title) {
        this(ScreenManager.getParent(), title);
    }

    protected DlgTrxList(Frame owner, String title) {
        super(owner, title);
        init();
    }

    protected DlgTrxList(Dialog owner, String title) {
        super(owner, title);
        init();
    }

    private void init() {
        tbl.setDataSet(dsv);
        tbl.setEditable(false);
        tbl.setEnabledAppendRow(false);
        tbl.setFont(new Font("Dialog", Font.BOLD, 16));
        tbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    choose();
                }
            }
        });
        BPosBtn btnOK = new BPosBtn();
        btnOK.setText("OK (F12)");
        btnOK.addActionListener(e -> choose());
        BPosBtn btnCancel = new BPosBtn();
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.addActionListener(e -> Cancel());
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnCancel);
        pnlBtn.add(btnOK);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tbl), BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(820, 480));
        for (String key : new String[]{"F12", "ENTER"}) {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), "choose");
        }
        // The table gets its own Enter binding so that Enter pressed inside the table chooses
        // instead of being taken by the table's own key handling.
        tbl.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
        tbl.getActionMap().put("choose", action());
        // Both maps need an action under "choose"; the two instances do the same thing.
        getRootPane().getActionMap().put("choose", action());
        pack();
    }

    private AbstractAction action() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        };
    }

    /**
     * The query of the rows to list. Values in it come from the program, never from typed text.
     */
    protected abstract String getQuery();

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Without this, a cancelled showing would still report the last chosen id.
            resetSelection();
            load();
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    @Override
    protected void f5Action() {
        load();
    }

    private void load() {
        try {
            // The busy cursor is reset in finally, so it also comes back when the query fails.
            ScreenManager.setCursorThinking(this);
            QueryDataSet qds = new QueryDataSet();
            // With no metadata update, the query data set is opened for reading only.
            qds.setMetaDataUpdate(MetaDataUpdate.NONE);
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), getQuery()));
            qds.open();
            for (int i = 0; i < qds.getColumnCount(); i++) {
                Column col = qds.getColumn(i);
                col.setEditable(false);
                col.setCaption(CAPTIONS.getOrDefault(col.getColumnName(), col.getColumnName()));
                // The id column is hidden but kept, because choose reads it.
                col.setVisible("id".equalsIgnoreCase(col.getColumnName()) ? 0 : 1);
                // Only total and bayar get the rounded number mask.
                if ("total".equalsIgnoreCase(col.getColumnName()) || "bayar".equalsIgnoreCase(col.getColumnName())) {
                    col.setDisplayMask(BLUtil.getFormatRound());
                }
            }
            // The view is closed before its storage is replaced and opened again afterwards. If
            // the query fails, the code never gets here, so the previous rows stay listed.
            if (dsv.isOpen()) {
                dsv.close();
            }
            dsv.setStorageDataSet(qds.getStorageDataSet());
            dsv.open();
        } catch (Exception ex) {
            MessageUtil.showAutoErrorMessage(getTitle(), ex, LOGGER);
        } finally {
            ScreenManager.setCursorDefault(this);
            // Focus goes back to the table so that the arrow keys and Enter work at once.
            tbl.requestFocusInWindow();
        }
    }

    /**
     * The listed rows; the current row is the chosen one after OK.
     */
    protected DataSet getListDataSet() {
        return dsv;
    }

    private void choose() {
        // If any condition fails, nothing happens and the dialog stays open. Example: an empty
        // result list ignores F12.
        if (dsv.isOpen() && dsv.getRowCount() > 0 && !BHelp.isNullOrZeroLong(dsv, "id")) {
            setSelectedID(dsv.getLong("id"));
            // hasColumn returns the column or null, so lists without trxno, such as custom
            // queries, still set the id.
            if (dsv.hasColumn("trxno") != null) {
                setSelectedObject(dsv.getString("trxno"));
            }
            OK();
        }
    }
}
