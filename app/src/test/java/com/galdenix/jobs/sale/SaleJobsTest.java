package com.galdenix.jobs.sale;

import static com.galdenix.jobs.SwingProbe.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.dialog.DlgItem;
import com.galdenix.beepos.view.dialog.DlgPOSChange;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgSale;
import com.galdenix.beepos.view.dialog.DlgSalenote;
import com.galdenix.beepos.view.dialog.impl.DlgSaveDraft;
import com.galdenix.beepos.view.dialog.message.AbstractMessageDialog;
import com.galdenix.beepos.view.impl.DlgAuth;
import com.galdenix.beepos.view.impl.DlgPIDList;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.cloud.syncengine.client.app.LocalTables;
import com.galdenix.jobs.SwingProbe;

import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sale jobs of the POS screen (mode CASH, opened as FrmMainMenu.openPOS does), behind the licence gate on a
 * database the test prepares (SaleDb). Modal dialogs are answered by Ui as the cashier would.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SaleJobsTest {

    private static PnlPOSStandard pos;
    private static JFrame setup;

    @BeforeAll
    static void openPos() throws Exception {
        SaleDb.open();
        File[] drafts = new File(FileInfo.getInstance().getPath(), "dbpos").listFiles((d, n) -> n.endsWith("tmp.json"));
        for (File f : drafts == null ? new File[0] : drafts) {
            f.delete();
        }
        edt(() -> {
            BPList.getInstance().Load();
            BPAccList.getInstance().Load();
            PrcList.getInstance().Load();
            setup = new JFrame();
            ScreenManager.setParent(setup);
            FrmMainMenu frm = FrmMainMenu.getInstance();
            frm.openPOS("CASH");
            pos = frm.getPnlPos();
        });
    }

    @AfterAll
    static void close() throws Exception {
        edt(() -> {
            FrmMainMenu.getInstance().dispose();
            setup.dispose();
        });
        SaleDb.drop();
    }

    @BeforeEach
    void newSale() throws Exception {
        Ui.reset();
        Ui.answer(DlgPOSChange.class, w -> Ui.key(w, KeyEvent.VK_ESCAPE, 0));
        edt(() -> pos.doNew_Checked(false));
    }

    /**
     * Items rung up by scanned barcode, by name in the item search (F1) and with a quantity typed before the barcode; a
     * quantity edited in the table; an unknown barcode is refused and adds nothing.
     */
    @Test
    void ringUpSale() throws Exception {
        Ui.answer(DlgError.class, w -> Ui.key(w, KeyEvent.VK_F12, 0));
        Ui.answer(DlgItem.class, w -> {
            SwingProbe.<JTextComponent>field(w, "txtItemName").setText("roti");
            Ui.key(w, KeyEvent.VK_F5, 0);
            SwingProbe.<AbstractButton>field(w, "btnOK").doClick();
        });
        ring("8991002101234");
        edt(() -> pos.actF1());
        ring("2*8991002105678", "8999999999999");
        DataSet ds = pos.getSaletrans().getDataSetDetail();
        edt(() -> {
            ds.goToRow(0);
            ds.setBigDecimal("qty", new BigDecimal(3));
            ds.post();
        });
        assertEquals(List.of("000001 3 3500", "000003 1 16000", "000002 2 5000"), lines());
        assertEquals(0, new BigDecimal("36500").compareTo(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")));
        assertTrue(Ui.seen.stream().anyMatch(s -> s.startsWith("DlgError") && s.contains("8999999999999")), Ui.seen.toString());
    }

    /**
     * F12 opens the payment; 10,000 cash for 8,500 is saved with 1,500 change (shown to the customer and on the
     * change screen), without printing.
     */
    @Test
    void payCashWithChange() throws Exception {
        ring("8991002101234", "8991002105678");
        List<BigDecimal> change = new ArrayList<>();
        EventSubscriber<POSChangeEvent> onChange = e -> change.add(e.getChange());
        EventBus.subscribeStrongly(POSChangeEvent.class, onChange);
        Ui.answer(DlgConfirm.class, w -> Ui.key(w, KeyEvent.VK_ESCAPE, 0));
        Ui.answer(DlgPOSPaymentMulti.class, w -> {
            JTextComponent cash = SwingProbe.field(w, "txtPayment");
            cash.setText("10000");
            Ui.key(w, KeyEvent.VK_F9, 0);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF12());
        EventBus.unsubscribe(POSChangeEvent.class, onChange);
        Object[] sale = SaleDb.rows("SELECT id, total, isdraft, posses_id FROM sale ORDER BY id DESC LIMIT 1").get(0);
        assertEquals("8500 false 1", num(sale[1]) + " " + sale[2] + " " + sale[3], Ui.seen.toString());
        Object[] pay = SaleDb.rows("SELECT sum(rcvamt), count(*) FROM salecrcv WHERE sale_id=?", sale[0]).get(0);
        assertEquals("8500 1", num(pay[0]) + " " + pay[1]);
        assertEquals(2, SaleDb.rows("SELECT 1 FROM saled WHERE sale_id=?", sale[0]).size());
        assertEquals("1500", num(change.get(0)));
        assertTrue(Ui.seen.stream().anyMatch(s -> s.startsWith("DlgPOSChange: KEMBALIAN") && s.endsWith("Rp. 1,500")), Ui.seen.toString());
    }

    /**
     * Split payment: 5,000 cash (F1 panel, F9, shown as paid at once), the rest by debit card (F2 panel, F9), saved
     * with F12; the receipt reads both as paid.
     */
    @Test
    void paySplitCashAndCard() throws Exception {
        ring("8991002101234", "8991002105678");
        Ui.answer(DlgConfirm.class, w -> Ui.key(w, KeyEvent.VK_ESCAPE, 0));
        Ui.answer(DlgPOSPaymentMulti.class, w -> {
            JTextComponent cash = SwingProbe.field(w, "txtPayment");
            cash.setText("5000");
            Ui.key(w, KeyEvent.VK_F9, 0);
            Ui.seen.add("PEMBAYARAN " + SwingProbe.<JLabel>field(w, "lblTunai").getText());
            Ui.key(w, KeyEvent.VK_F2, 0);
            JTextComponent track = SwingProbe.field(w, "txtTrackNo");
            track.setText("TRK-77");
            Ui.key(w, KeyEvent.VK_F9, 0);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF12());
        Object id = SaleDb.rows("SELECT id FROM sale ORDER BY id DESC LIMIT 1").get(0)[0];
        List<String> pay = new ArrayList<>();
        for (Object[] r : SaleDb.rows("SELECT p.code, c.rcvamt, c.track_no FROM salecrcv c JOIN pmtd p ON p.id = c.pmtd_id "
                + "WHERE c.sale_id=? ORDER BY c.id", id)) {
            pay.add(r[0] + " " + num(r[1]) + (r[2] == null ? "" : " " + r[2]));
        }
        assertEquals(List.of("TUNAI 5000", "DEBIT 3500 TRK-77"), pay, Ui.seen.toString());
        assertTrue(Ui.seen.contains("PEMBAYARAN 5,000"), Ui.seen.toString());
        Ui.answer(JDialog.class, w -> {
            Ui.seen.add(SwingProbe.<JTextArea>find(w, JTextArea.class).getText());
            w.dispose();
        });
        edt(() -> {
            pos.Open((Long) id, "CASH");
            pos.setPreviewNota(true);
            pos.Print(false);
        });
        assertTrue(Ui.seen.stream().anyMatch(t -> t.contains("BAYAR   : 8500")), Ui.seen.toString());
    }

    /**
     * Two card tenders of one name (a copy of "Kartu Debit" coded DEBIT2): paying by the first one listed (F2 panel)
     * stores that tender, DEBIT, not the last one of the name.
     */
    @Test
    void payByFirstOfTwoTendersOfOneName() throws Exception {
        try (Connection con = LocalTables.open()) {
            SaleDb.exec(con, "INSERT INTO pmtd (id, idx, code, name, cash_id, mdrexp, surcexp, branch_id, settledays, mdrchrg, active) "
                    + "SELECT 90, idx, 'DEBIT2', name, cash_id, mdrexp, surcexp, branch_id, settledays, mdrchrg, active FROM pmtd WHERE code = 'DEBIT'");
        }
        try {
            Pmtd.getInstance().Load();
            PmtdList.getInstance().Load();
            ring("8991002101234");
            Ui.answer(DlgConfirm.class, w -> Ui.key(w, KeyEvent.VK_ESCAPE, 0));
            Ui.answer(DlgPOSPaymentMulti.class, w -> {
                Ui.key(w, KeyEvent.VK_F2, 0);
                SwingProbe.<JTextComponent>field(w, "txtTrackNo").setText("TRK-90");
                Ui.key(w, KeyEvent.VK_F9, 0);
                Ui.key(w, KeyEvent.VK_F12, 0);
            });
            edt(() -> pos.actF12());
            Object id = SaleDb.rows("SELECT id FROM sale ORDER BY id DESC LIMIT 1").get(0)[0];
            assertEquals("DEBIT", SaleDb.rows("SELECT p.code FROM salecrcv c JOIN pmtd p ON p.id = c.pmtd_id WHERE c.sale_id=?",
                    id).get(0)[0], Ui.seen.toString());
        } finally {
            try (Connection con = LocalTables.open()) {
                SaleDb.exec(con, "DELETE FROM salecrcv WHERE pmtd_id = 90");
                SaleDb.exec(con, "DELETE FROM pmtd WHERE id = 90");
            }
            Pmtd.getInstance().Load();
            PmtdList.getInstance().Load();
        }
    }

    /**
     * F6 on a new sale opens the note; what is typed is kept on the sale.
     */
    @Test
    void noteOnNewSale() throws Exception {
        Ui.answer(DlgSalenote.class, w -> {
            Ui.text(w).setText("Antar sore");
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF6());
        assertEquals("Antar sore", pos.getSaletrans().getDataSetMaster().getString("note"), Ui.seen.toString());
    }

    /**
     * A Qty edit left open on the empty first row while two items are scanned ends, when another line is clicked,
     * with their quantities kept and no error.
     */
    @Test
    void qtyEditLeftOpenWhileScanning() throws Exception {
        Ui.answer(JDialog.class, w -> w.dispose());
        BPosTbl tbl = pos.getbPosTbl();
        edt(() -> tbl.editCellAt(0, tbl.getColumnIndex("Qty")));
        ring("8991002101234", "8991002105678");
        edt(() -> tbl.getCellEditor().stopCellEditing());
        assertEquals(List.of("000001 1 3500", "000002 1 5000"), lines(), Ui.seen.toString());
        assertEquals(List.of(), Ui.seen);
    }

    /**
     * The PID list of an item, searched for one PID and closed, lists all the item's PIDs when it opens again with its
     * search box empty.
     */
    @Test
    void pidListAfterSearch() throws Exception {
        try (Connection con = LocalTables.open()) {
            for (String pid : List.of("A-1", "B-2")) {
                SaleDb.exec(con, "INSERT INTO stock (item_id, wh_id, pid, qty) VALUES (1, 1, ?, 5)", pid);
            }
        }
        try {
            Ui.answer(DlgPIDList.class, w -> {
                JTextField search = SwingProbe.field(w, "txtSearchPID");
                search.setText("A-1");
                search.postActionEvent();
                Ui.key(w, KeyEvent.VK_ESCAPE, 0);
            });
            edt(() -> pos.actionLoadBC(1L, null, false, BigDecimal.ONE, null));
            List<String> listed = new ArrayList<>();
            Ui.answer(DlgPIDList.class, w -> {
                DataSet dsv = SwingProbe.field(w, "dsv");
                for (int i = 0; i < dsv.getRowCount(); i++) {
                    dsv.goToRow(i);
                    listed.add(dsv.getString("pid"));
                }
                listed.add("[" + SwingProbe.<JTextField>field(w, "txtSearchPID").getText() + "]");
                Ui.key(w, KeyEvent.VK_ESCAPE, 0);
            });
            edt(() -> pos.actionLoadBC(1L, null, false, BigDecimal.ONE, null));
            assertEquals(List.of("A-1", "B-2", "[]"), listed);
        } finally {
            try (Connection con = LocalTables.open()) {
                SaleDb.exec(con, "DELETE FROM stock WHERE item_id = 1 AND pid IN ('A-1', 'B-2')");
            }
        }
    }

    /**
     * A saved sale opened again (as from the Ctrl+F11 list) is reprinted in the preview with the duplicate mark, with
     * graphic receipt printing on and off.
     */
    @Test
    void reprintSale() throws Exception {
        Long id = cashSale("8992003300011");
        String trxno = (String) SaleDb.rows("SELECT trxno FROM sale WHERE id=?", id).get(0)[0];
        List<String> receipts = new ArrayList<>();
        for (String graphics : List.of("true", "false")) {
            ConfMgr.getConfig().setString("ISPOS_GRAPHICS", graphics);
            Ui.seen.clear();
            previewReceipt(id, true);
            receipts.add(Ui.seen.stream().filter(t -> t.contains(trxno)).findFirst().orElse(String.valueOf(Ui.seen)));
        }
        for (String receipt : receipts) {
            assertTrue(receipt.contains("Roti Tawar") && receipt.contains("16000") && receipt.contains("DUPLIKAT"), receipt);
        }
    }

    /**
     * F7 saves the rung-up sale as a draft with a note; Ctrl+F7 lists the drafts and opens it again with its lines.
     */
    @Test
    void saveAndOpenDraft() throws Exception {
        ring("8991002101234", "8993004400022");
        Ui.answer(AbstractMessageDialog.class, w -> w.setVisible(false));
        Ui.answer(DlgSaveDraft.class, w -> {
            Ui.text(w).setText("Meja 5");
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF7());
        Object[] draft = SaleDb.rows("SELECT id, isdraft, note, total FROM sale ORDER BY id DESC LIMIT 1").get(0);
        assertEquals("true [DRAFT :Meja 5] 21000", draft[1] + " " + draft[2] + " " + num(draft[3]), Ui.seen.toString());
        assertEquals(List.of(), lines());
        Ui.answer(DlgSale.class, w -> Ui.key(w, KeyEvent.VK_F12, 0));
        edt(() -> pos.actCtrlF7());
        assertEquals(draft[0], pos.getSaletrans().getDataSetMaster().getLong("id"));
        assertEquals(List.of("000001 1 3500", "000004 1 17500"), lines());
    }

    /**
     * Line discount (F3), whole-sale discount (Ctrl+F3) and price override (F2) by a cashier without those
     * rights: each needs a supervisor's PIN; a wrong PIN is refused and changes nothing.
     */
    @Test
    void discountsAndPriceUnderSupervisorPin() throws Exception {
        ring("8993004400022", "8991002105678");
        String[] pin = {"000000"};
        String[] input = {"10%"};
        Ui.answer(DlgError.class, w -> Ui.key(w, KeyEvent.VK_F12, 0));
        Ui.answer(DlgAuth.class, w -> {
            JTextComponent txt = SwingProbe.field(w, "txtPin");
            txt.setText(pin[0]);
            Ui.key(w, KeyEvent.VK_F12, 0);
            if (w.isShowing()) {
                w.setVisible(false);
            }
        });
        Ui.answer(DlgInput.class, w -> {
            Ui.text(w).setText(input[0]);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF3());
        assertTrue(Ui.seen.stream().anyMatch(t -> t.startsWith("DlgError")), Ui.seen.toString());
        assertEquals("22500", num(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")));
        pin[0] = SaleDb.OWNER_PIN;
        edt(() -> pos.actF3());
        input[0] = "4000";
        edt(() -> pos.actF2());
        input[0] = "1000";
        edt(() -> pos.actCtrlF3());
        DataSet ds = pos.getSaletrans().getDataSetDetail();
        edt(() -> ds.goToRow(1));
        assertEquals("10% 4000", ds.getString("discexp") + " " + num(ds.getBigDecimal("listprice")), Ui.seen.toString());
        // the last line rung up (5,000 tea) is now 4,000 less 10%: 17,500 + 3,600, less 1,000 for the whole sale
        assertEquals("20100", num(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")), Ui.seen.toString());
    }

    /**
     * The receipt prints a line's discount (F3, 10% on two loaves) under that line, so that it adds up; the plain line
     * and the total print as before.
     */
    @Test
    void receiptShowsLineDiscount() throws Exception {
        ring("8991002101234", "2*8992003300011");
        String receipt = discountedReceipt("10%", () -> pos.actF3());
        assertTrue(receipt.contains(" 1 PCS x 3500 = 3500\nRoti Tawar\n 2 PCS x 16000 = 28800\n DISKON 10% -3200\nTOTAL   : 32300"),
                receipt);
    }

    /**
     * The receipt prints the whole-sale discount (Ctrl+F3, 1,000) before the total, so that it adds up.
     */
    @Test
    void receiptShowsSaleDiscount() throws Exception {
        ring("8991002101234", "8991002105678");
        String receipt = discountedReceipt("1000", () -> pos.actCtrlF3());
        assertTrue(receipt.contains(" 1 PCS x 3500 = 3500\nTeh Botol 350 ml\n 1 PCS x 5000 = 5000\nDISKON  : -1000\nTOTAL   : 7500"),
                receipt);
    }

    /**
     * Gives the rung-up sale a discount (the action's input, under the owner's PIN), saves it as a cash sale and
     * returns its receipt's text.
     */
    private static String discountedReceipt(String discount, SwingProbe.ThrowingRunnable action) throws Exception {
        Ui.answer(DlgAuth.class, w -> {
            SwingProbe.<JTextComponent>field(w, "txtPin").setText(SaleDb.OWNER_PIN);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        Ui.answer(DlgInput.class, w -> {
            Ui.text(w).setText(discount);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(action);
        previewReceipt(cashSale(), false);
        return Ui.seen.stream().filter(t -> t.contains("TOTAL")).findFirst().orElse(String.valueOf(Ui.seen));
    }

    /**
     * Opens the saved sale again and prints its receipt (a reprint when duplicate) to the preview, whose text goes into
     * Ui.seen.
     */
    private static void previewReceipt(Long id, boolean duplicate) throws Exception {
        Ui.answer(JDialog.class, w -> {
            Ui.seen.add(SwingProbe.<JTextArea>find(w, JTextArea.class).getText());
            w.dispose();
        });
        edt(() -> {
            pos.Open(id, "CASH");
            pos.setPreviewNota(true);
            pos.Print(duplicate);
        });
    }

    /**
     * A cash sale of the scanned items, paid exactly and not printed; returns its id.
     */
    private static Long cashSale(String... barcodes) throws Exception {
        ring(barcodes);
        Ui.answer(DlgConfirm.class, w -> Ui.key(w, KeyEvent.VK_ESCAPE, 0));
        Ui.answer(DlgPOSPaymentMulti.class, w -> {
            JTextComponent cash = SwingProbe.field(w, "txtPayment");
            cash.setText(num(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")));
            Ui.key(w, KeyEvent.VK_F9, 0);
            Ui.key(w, KeyEvent.VK_F12, 0);
        });
        edt(() -> pos.actF12());
        Ui.reset();
        return (Long) SaleDb.rows("SELECT max(id) FROM sale").get(0)[0];
    }

    private static String num(Object n) {
        return ((BigDecimal) n).stripTrailingZeros().toPlainString();
    }

    private static void ring(String... inputs) throws Exception {
        for (String in : inputs) {
            edt(() -> pos.addToTableString(in));
        }
        edt(() -> {
        });
    }

    /**
     * "code qty price" of each rung-up row.
     */
    private static List<String> lines() throws Exception {
        List<String> out = new ArrayList<>();
        edt(() -> {
            DataSet ds = pos.getSaletrans().getDataSetDetail();
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if (!ds.isNull("item_id") && ds.getLong("item_id") != 0) {
                    out.add(ds.getString("item_code") + " " + ds.getBigDecimal("qty").stripTrailingZeros().toPlainString()
                            + " " + ds.getBigDecimal("listprice").stripTrailingZeros().toPlainString());
                }
            }
        });
        return out;
    }

}
