/*
 * Checks on the Swing event thread that a JBdbTable's row header keeps its height in step with
 * rows added to its dataset after the frame is packed.
 */
package com.galdenix.lib.dataswing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import java.awt.Dimension;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class JBdbTableTest {

    @Test
    void rowHeaderGrowsWithRowsAddedToTheDataSet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StorageDataSet ds = new StorageDataSet();
            ds.addColumn("name", Variant.STRING);
            ds.open();
            JBdbTable table = new JBdbTable();
            table.setDataSet(ds);
            JScrollPane sp = new JScrollPane(table);
            table.setRowHeaderVisible(true);
            JFrame frame = new JFrame();
            frame.add(sp);
            sp.setPreferredSize(new Dimension(200, 100));
            frame.pack();
            // The rows arrive only after pack, so the header has to grow from the dataset changes,
            // not from the initial layout.
            for (int i = 0; i < 20; i++) {
                ds.addRow(new DataRow(ds)); // loaded rows: the cursor stays on the first
            }
            // validate lays out the pane again. The header view must then be 20 row heights tall,
            // e.g. 320 px at 16 px rows.
            sp.validate();
            assertEquals(20 * table.getRowHeight(), sp.getRowHeader().getView().getHeight());
            frame.dispose();
        });
    }
}
