/*
 * Exercises the sale screen's side jobs by building panels and dialogs directly and calling their
 * actions on the event thread. The jobs are cash in and out, stock requests, returns, sales orders
 * with down payments, member, salesperson and channel picks, the price check and the drawer kick.
 * setUp opens the TillDb database, loads the partner, account and price lists, and starts a
 * SwingProbe watcher that records each dialog's title and text in closed and answers it through
 * answer. A test that expects a particular dialog puts a handler in answers before acting and
 * clears it afterwards; printing tests call printer first so slips land in FilePrinter's docs.
 * Assertions read saved rows through TillDb and pass closed as the failure message.
 */
package com.galdenix.jobs.sidejobs;

import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.SwingProbe.texts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.beepos.view.dialog.DlgBP;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.sret.PnlSret;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.shift.FilePrinter;
import com.galdenix.jobs.till.TillDb;

import java.awt.Dialog;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sale screen's side jobs behind the licence gate, on a database TillDb prepares (shift of cashier 1 open
 * with 100,000). Message boxes the screens raise are closed by a watcher thread and their titles kept.
 */
class SideJobsTest {

    /**
     * Title and text of each dialog the watcher handled, shown when an assertion fails.
     */
    static final List<String> closed = new ArrayList<>();
    /** Answers by dialog class; other modal dialogs get their OK button pressed. */
    static final java.util.Map<Class<?>, java.util.function.Consumer<Dialog>> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The thread SwingProbe.watch started; tearDown interrupts it.
     */
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        TillDb.open();
        // The lists are loaded before the watcher starts and before any screen is built.
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        watcher = SwingProbe.watch(closed, d -> d.getTitle() + texts(d), SideJobsTest::answer);
    }

    /** Picks member 2 (M0001) in the member list as it opens, then presses the dialog's OK button (closes it when there is none). */
    private static void answer(Dialog d) {
        // Only while the member list shows and no test handler is set for it. The loop checks the
        // current row before each move, so it stops on M0001. For example, starting at row 0 with
        // M0001 at row 1, it visits rows 0 and 1 and stops at i = 2.
        if (d.isShowing() && d instanceof DlgBP && !answers.containsKey(DlgBP.class)) {
            com.borland.dx.dataset.DataSet list = field(d, "dataSetView");
            for (int i = 0; i < list.getRowCount() && !"M0001".equals(list.getString("bpid")); i++) {
                list.goToRow(i);
            }
        }
        // SwingProbe.answer then applies a handler registered for the class, or presses the OK
        // button.
        SwingProbe.answer(d, answers);
    }

    @AfterAll
    static void tearDown() {
        // Signals the watcher thread to stop before every window is disposed and the database
        // dropped.
        watcher.interrupt();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
    }

    /**
     * Saves one cash adjustment for session 1 in the given mode through the dialog's transaction,
     * without the dialog ever being made visible.
     */
    private static void cadj(DlgCAdj.CadjMode mode, String amount) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DlgCAdj dlg = new DlgCAdj(null, "CASH");
            dlg.setMode(mode);
            dlg.setNewCADJ(1L, null, 1L);
            dlg.getTrans().getDataSetMaster().setBigDecimal("amount", new BigDecimal(amount));
            dlg.doSave();
            dlg.dispose();
        });
    }

    /** Ctrl+I / Ctrl+K: cash in is kept positive, cash out negated, and a cash out beyond the drawer is refused. */
    @Test
    void cashInAndOut() throws Exception {
        cadj(DlgCAdj.CadjMode.CASH_IN, "50000");
        cadj(DlgCAdj.CadjMode.CASH_OUT, "20000");
        cadj(DlgCAdj.CadjMode.CASH_OUT, "10000000");
        // 50,000 in and 20,000 out (stored negated) sum to 50,000 − 20,000 = 30,000; the
        // 10,000,000 out is refused, leaving two rows.
        assertEquals(0, new BigDecimal("30000").compareTo((BigDecimal) TillDb.value(
                "SELECT SUM(amount) FROM cadj WHERE reftype = 'POSSES' AND refid = 1")));
        assertEquals(2L, TillDb.value("SELECT COUNT(*) FROM cadj WHERE reftype = 'POSSES'"));
    }

    /** Lainnya → PERMINTAAN BARANG: the rung-up items are saved as a stock request (F12) of the till's branch; its slip shows the whole number and each line's unit. */
    @Test
    void stockRequest() throws Exception {
        // Sets AUTO_PRINT so the slip prints without a prompt, and clears docs so get(0) below is
        // this request's slip.
        printer();
        Boolean[] saved = new Boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setUI("SREQ");
            pnl.setHakAkses("SREQ");
            pnl.doNew();
            pnl.addToTable(1L, null, new BigDecimal("3"), null);
            pnl.addToTable(5L, null, BigDecimal.ONE, 6L);
            // The save result comes back through a one-slot array because the lambda cannot assign
            // a local.
            saved[0] = pnl.doSaveData();
        });
        assertEquals(Boolean.TRUE, saved[0], String.valueOf(closed));
        Object qty = TillDb.value("SELECT d.qty FROM sreqd d JOIN sreq s ON s.id = d.sreq_id WHERE d.item_id = 1");
        assertNotNull(qty);
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) qty));
        // The request carries branch 1, the till's branch.
        assertEquals(1L, TillDb.value("SELECT s.branch_id FROM sreq s JOIN sreqd d ON d.sreq_id = s.id WHERE d.item_id = 1"));
        String doc = FilePrinter.INSTANCE.docs.get(0);
        // Slip lines end in CR LF. The expected number is read back from the saved request, so the
        // check does not depend on a fixed numbering.
        assertTrue(doc.contains("NO  : " + TillDb.value("SELECT MAX(trxno) FROM sreq") + "\r\n"), doc);
        assertTrue(doc.contains("Air Mineral 600 ml 3 PCS\r\n") && doc.contains("Mi Goreng 1 DUS\r\n"), doc);
    }

    /** Slips print by themselves on the job-test printer, with nothing printed yet. */
    private static void printer() {
        // install registers the service only once, so every printing test can call this.
        FilePrinter.install().docs.clear();
        com.galdenix.bee.conf.ConfMgr.getConfig().setString("PRINTER", FilePrinter.NAME);
        com.galdenix.bee.conf.ConfMgr.getConfig().setString("AUTO_PRINT", "true");
    }

    /** Shift+Esc leaves the POS (F4), sales-order (F2) and stock-request (Lainnya) screens for the menu that opened them. */
    @Test
    void backToMenu() throws Exception {
        List<String> back = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            com.galdenix.beepos.view.impl.ScreenManager.setParent(new javax.swing.JFrame());
            FrmMainMenu frm = FrmMainMenu.getInstance();
            // Each screen is opened and left again within one event-thread run; back records the
            // status-switch flag and the current panel name for each.
            for (String mode : List.of("CASH", "SALES ORDER", "SREQ")) {
                frm.openPOS(mode);
                key(frm, java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
                back.add(frm.isStatusSwitch() + " " + frm.getCurrenPnlName());
            }
        });
        // The stock-request screen returns to mainother, the POS and sales-order screens to
        // mainmenu.
        assertEquals(List.of("true mainmenu", "true mainmenu", "true mainother"), back, String.valueOf(closed));
    }

    /**
     * Return without the sale number (entry choice 2, manual), on credit (F10): the returned item is saved as a
     * sales return. The entry choice is set as the option dialog sets it, since the watcher closes that dialog.
     */
    @Test
    void returnWithoutSaleNumber() throws Exception {
        Boolean[] saved = new Boolean[1];
        // inputMode is private, so the manual-entry value is set by reflection.
        java.lang.reflect.Field inputMode = PnlSret.class.getDeclaredField("inputMode");
        inputMode.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            PnlSret pnl = new PnlSret();
            pnl.doNew();
            try {
                inputMode.set(pnl, "MODE_INPUT_MANUAL");
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            // switchCaraBayar is called only when the mode is not yet SRET_CREDIT, so the return
            // always ends on credit.
            if (!"SRET_CREDIT".equals(pnl.getPosMode())) {
                pnl.switchCaraBayar();
            }
            pnl.addToTable(1L, null, new BigDecimal("2"), null);
            saved[0] = pnl.doSaveData();
        });
        assertEquals(Boolean.TRUE, saved[0], String.valueOf(closed));
        // termtype R marks the credit return; its line has no sale_id because no sale number was
        // given.
        assertEquals("R", TillDb.value("SELECT s.termtype FROM sret s JOIN sretd d ON d.sret_id = s.id WHERE d.sale_id IS NULL"));
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) TillDb.value("SELECT qty FROM sretd WHERE item_id = 1 AND sale_id IS NULL")));
    }

    /**
     * F5 member, F8 salesperson, Ctrl+L channel: the picks land on the sale; Ctrl+Shift+L clears the channel. An
     * item rung up after them is taxed as the member's sales are (tax-inclusive, so taxed): 2 × 3,500 holds 694 PPN.
     */
    @Test
    void attachMemberSalespersonChannel() throws Exception {
        // The eight results are gathered on the event thread and compared as one list, so a
        // failure shows all of them at once.
        Object[] got = new Object[8];
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("CASH");
            pnl.doNew();
            pnl.actF5();
            pnl.actF8();
            pnl.actCtrlL();
            com.borland.dx.dataset.DataSet m = pnl.getSaletrans().getDataSetMaster();
            got[0] = m.getLong("bp_id");
            got[1] = m.getLong("srep_id");
            got[2] = m.getLong("channel_id");
            pnl.actCtrlShiftL();
            // Ctrl+Shift+L leaves channel_id null.
            got[3] = m.isNull("channel_id");
            pnl.addToTable(1L, null, new BigDecimal("2"), null);
            got[4] = m.getBoolean("taxed");
            // The line's subtotal excludes the tax: 6,306 + 694 PPN = 7,000 = 2 × 3,500.
            got[5] = pnl.getSaletrans().getDataSetDetail().getBigDecimal("subtotal").stripTrailingZeros().toPlainString();
            got[6] = pnl.getSaletrans().getDataSetDetail().getBigDecimal("totaltaxamt").stripTrailingZeros().toPlainString();
            got[7] = m.getBigDecimal("total").stripTrailingZeros().toPlainString();
        });
        assertEquals(List.of(2L, 1L, 7L, true, true, "6306", "694", "7000"), List.of(got), String.valueOf(closed));
    }

    /**
     * An item rung up, then F5 member: the member's tax reset moves over the empty entry row, which is dropped,
     * not posted, so the sale is saved with its one line only; its taxed line prints as much as the total.
     */
    @Test
    void memberAfterItemSavesNoEmptyLine() throws Exception {
        printer();
        // The payment handler is queued before saving; answers.clear afterwards keeps it from
        // answering a later test's dialogs.
        payCash("20000");
        PnlPOSStandard[] pnl = new PnlPOSStandard[1];
        Boolean[] saved = new Boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            pnl[0] = new PnlPOSStandard();
            pnl[0].setHakAkses("CASH");
            pnl[0].doNew();
            pnl[0].addToTable(1L, null, new BigDecimal("2"), null);
        });
        // Adding the item, F5 and the save run as three separate event-thread tasks, so events
        // queued by each step are processed before the next step.
        SwingUtilities.invokeAndWait(() -> pnl[0].actF5());
        SwingUtilities.invokeAndWait(() -> saved[0] = pnl[0].doSaveData());
        answers.clear();
        assertEquals(Boolean.TRUE, saved[0], String.valueOf(closed));
        // One line on the newest sale, and no line with a null item anywhere, so the empty entry
        // row was not posted.
        assertEquals(List.of(1L, 0L), List.of(TillDb.value("SELECT COUNT(*) FROM saled WHERE sale_id = (SELECT MAX(id) FROM sale)"),
                TillDb.value("SELECT COUNT(*) FROM saled WHERE item_id IS NULL")));
        String doc = FilePrinter.INSTANCE.docs.get(0);
        // The line shows 2 × 3,500 = 7,000 and the total is the same 7,000, although the line is
        // taxed.
        assertTrue(doc.contains(" x 3500 = 7000\r\n") && doc.contains("TOTAL   : 7000\r\n"), doc);
    }

    /** Answers the payment dialog with a cash amount (F9 add, F12 save). */
    private static void payCash(String amount) {
        // Types the amount, adds it with F9 and saves with F12. If the dialog still shows, hiding
        // it ends its modal loop so the save call waiting on it returns.
        answers.put(DlgPOSPaymentMulti.class, d -> {
            ((javax.swing.text.JTextComponent) field(d, "txtPayment")).setText(amount);
            key(d, java.awt.event.KeyEvent.VK_F9);
            key(d, java.awt.event.KeyEvent.VK_F12);
            if (d.isShowing()) {
                d.setVisible(false);
            }
        });
    }

    /** Member 2's sales order (taxed) of 4 × item 1 (14,000) and 1 of each further item, with a 5,000 cash down payment; returns its id. */
    private static Long saveSalesOrder(Long... more) throws Exception {
        // Name and mobile are filled into the order validation dialog before F12 confirms it.
        answers.put(com.galdenix.beepos.view.dialog.DlgValidateSO.class, d -> {
            ((javax.swing.text.JTextComponent) field(d, "txtOrderName")).setText("Budi");
            ((javax.swing.text.JTextComponent) field(d, "txtOrderMobile")).setText("0812345678");
            key(d, java.awt.event.KeyEvent.VK_F12);
        });
        payCash("5000");
        // The save is asserted here, with the dialog log as the failure message.
        assertEquals(Boolean.TRUE, ringSalesOrder(more), String.valueOf(closed));
        // MAX(id) is the order just saved.
        return (Long) TillDb.value("SELECT MAX(id) FROM so");
    }

    /** Rings member 2's sales order of 4 × item 1 and 1 of each further item on a new SALES ORDER screen and saves it through the answers given. */
    private static Boolean ringSalesOrder(Long... more) throws Exception {
        Boolean[] saved = new Boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setUI("SALES ORDER");
            pnl.setHakAkses("SALES ORDER");
            pnl.doNew();
            pnl.actF5();
            pnl.addToTable(1L, null, new BigDecimal("4"), null);
            for (Long item : more) {
                pnl.addToTable(item, null, BigDecimal.ONE, null);
            }
            saved[0] = pnl.doSaveData();
        });
        // Clears every handler after the save, including the caller's, so none of them answers a
        // later test's dialogs.
        answers.clear();
        return saved[0];
    }

    /** A sales order's down payment by debit card at 1% MDR, deleted and entered again: the order keeps the MDR of the one card row. */
    @Test
    void salesOrderCardPaymentDeletedKeepsOneMdr() throws Exception {
        // Setting mdrexp to 1 on DEBIT gives the card its 1% MDR. Pmtd and PmtdList are reloaded
        // to pick it up, and the finally block restores 0 and reloads so later tests see the
        // original rate.
        TillDb.exec("UPDATE pmtd SET mdrexp = 1 WHERE code = 'DEBIT'");
        try {
            com.galdenix.beepos.bl.Pmtd.getInstance().Load();
            com.galdenix.beepos.bl.PmtdList.getInstance().Load();
            answers.put(com.galdenix.beepos.view.dialog.DlgValidateSO.class, d -> key(d, java.awt.event.KeyEvent.VK_F12));
            answers.put(DlgPOSPaymentMulti.class, d -> {
                // Two rounds: the card row added in the first round is selected and deleted, and
                // the one added in the second round is kept.
                for (int i = 0; i < 2; i++) {
                    key(d, java.awt.event.KeyEvent.VK_F2);
                    ((javax.swing.text.JTextComponent) field(d, "txtTrackNo")).setText("TRK-1");
                    key(d, java.awt.event.KeyEvent.VK_F9);
                    if (i == 0) {
                        ((javax.swing.JTable) field(d, "jtblSaleD")).changeSelection(0, 0, false, false);
                        ((javax.swing.AbstractButton) field(d, "btnDelete")).doClick();
                    }
                }
                key(d, java.awt.event.KeyEvent.VK_F12);
                if (d.isShowing()) {
                    d.setVisible(false);
                }
            });
            ringSalesOrder();
            // 1% of the 14,000 paid by card, once
            assertEquals("140 14000", TillDb.value("SELECT totmdramt::int || ' ' || dpamt::int FROM so WHERE id = (SELECT MAX(id) FROM so)"),
                    String.valueOf(closed));
        } finally {
            TillDb.exec("UPDATE pmtd SET mdrexp = 0 WHERE code = 'DEBIT'");
            com.galdenix.beepos.bl.Pmtd.getInstance().Load();
            com.galdenix.beepos.bl.PmtdList.getInstance().Load();
        }
    }

    /** EDIT (F3) of an order from the list: a quantity changed and a line added, SAVE (F12) leaves the order with exactly its three lines; the DP entered at the edit (7,000) voids the first DP receipt (5,000) and makes the one valid receipt. */
    @Test
    void editSalesOrder() throws Exception {
        // The order holds 4 × item 1 and 1 × item 2, with a 5,000 cash down payment.
        Long id = saveSalesOrder(2L);
        answers.put(com.galdenix.beepos.view.dialog.DlgValidateSO.class, d -> key(d, java.awt.event.KeyEvent.VK_F12));
        payCash("7000");
        Boolean[] saved = new Boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("SALES ORDER");
            pnl.Open(id, "SALES ORDER");
            com.borland.dx.dataset.DataSet d = pnl.getSaletrans().getDataSetDetail();
            // Row 0 is item 1's line. Its quantity goes from 4 to 6, and post commits the edit to
            // the dataset before the save.
            d.goToRow(0);
            d.setBigDecimal("qty", new BigDecimal("6"));
            d.post();
            pnl.addToTable(3L, null, BigDecimal.ONE, null);
            saved[0] = pnl.doSaveData();
        });
        answers.clear();
        assertEquals(Boolean.TRUE, saved[0], String.valueOf(closed));
        // Ordered by item: 1:6 2:1 3:1 means no line was duplicated or lost by the edit.
        assertEquals("1:6 2:1 3:1", TillDb.value("SELECT string_agg(item_id || ':' || qty::int, ' ' ORDER BY item_id) FROM sod WHERE so_id = ?", id));
        // Receipts in id order: the first 5,000 is void and the 7,000 is the only valid one.
        assertEquals("5000:true 7000:false", TillDb.value("SELECT string_agg(totrcvamt::int || ':' || isvoid, ' ' ORDER BY id) FROM rcv WHERE trxtype = 'DP' AND reftype = 'SO' AND refid = ?", id));
    }

    /** Reprint (F10) of an order from the list: the loaded order's slip shows every line's unit. */
    @Test
    void reprintSalesOrder() throws Exception {
        // The order is saved before printer() clears docs, so only the reprint is read.
        Long id = saveSalesOrder(2L);
        printer();
        SwingUtilities.invokeAndWait(() -> {
            try {
                com.galdenix.beepos.bl.SOTrans trans = new com.galdenix.beepos.bl.SOTrans();
                trans.LoadID(id);
                // The checked exceptions of loading and printing are wrapped, because
                // invokeAndWait takes a Runnable.
                com.galdenix.beepos.util.PrintUtil.PrintSO(trans, true);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        String doc = FilePrinter.INSTANCE.docs.get(0);
        assertTrue(doc.contains(" 4 PCS x ") && doc.contains(" 1 PCS x "), doc);
    }

    /** SALES ORDER (F2): the order is saved at F12 with a 5,000 cash down payment, for the till's branch; its slip shows the whole number and lines (with their unit) and tax adding up to the total. */
    @Test
    void salesOrderWithDownPayment() throws Exception {
        printer();
        Long id = saveSalesOrder();
        String doc = FilePrinter.INSTANCE.docs.get(0);
        assertTrue(doc.contains("NO  : " + TillDb.value("SELECT trxno FROM so WHERE id = ?", id) + "\r\n"), doc);
        // 4 × 3,153.15 = 12,612.6, printed rounded as 12,613, and 12,613 + 1,387 tax = 14,000.
        assertTrue(doc.contains(" 4 PCS x 3153.15 = 12613\r\nPAJAK : 1387\r\nTOTAL : 14000\r\n"), doc);
        assertEquals(0, new BigDecimal("5000").compareTo((BigDecimal) TillDb.value("SELECT dpamt FROM so WHERE id = ?", id)));
        assertEquals(0, new BigDecimal("14000").compareTo((BigDecimal) TillDb.value("SELECT total FROM so WHERE id = ?", id)));
        assertEquals(1L, TillDb.value("SELECT branch_id FROM so WHERE id = ?", id));
    }

    /** Return with the sale number: a paid sale is imported into the return (entry choice 1) and returned on credit. */
    @Test
    void returnWithSaleNumber() throws Exception {
        // A paid cash sale of 2 × item 1 is saved first; its id is then read as the newest
        // non-draft sale.
        payCash("20000");
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pos = new PnlPOSStandard();
            pos.setHakAkses("CASH");
            pos.doNew();
            pos.addToTable(1L, null, new BigDecimal("2"), null);
            pos.doSaveData();
        });
        answers.clear();
        Long sale = (Long) TillDb.value("SELECT MAX(id) FROM sale WHERE isdraft = false");
        assertNotNull(sale, String.valueOf(closed));
        java.lang.reflect.Field inputMode = PnlSret.class.getDeclaredField("inputMode");
        inputMode.setAccessible(true);
        Boolean[] saved = new Boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                PnlSret pnl = new PnlSret();
                pnl.doNew();
                ((com.galdenix.beepos.bl.SRetTrans) pnl.getTrans()).import_Sale(sale, 1L);
                inputMode.set(pnl, "MODE_INPUT_NOTA");
                if (!"SRET_CREDIT".equals(pnl.getPosMode())) {
                    pnl.switchCaraBayar();
                }
                saved[0] = pnl.doSaveData();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(Boolean.TRUE, saved[0], String.valueOf(closed));
        // The returned quantity matches the 2 sold.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) TillDb.value("SELECT SUM(qty) FROM sretd WHERE sale_id = ?", sale)));
    }

    /**
     * Ctrl+F2 price check: the chosen item shows its name and the member's price, and Mi Goreng its quantity tiers
     * (SRC_PRICE QTY); on the sale 1 PCS sells at the level price, 10 PCS at the tier price, the DUS barcode at 130,000.
     */
    @Test
    void priceCheck() throws Exception {
        String[] shown = {"", "", ""};
        SwingUtilities.invokeAndWait(() -> {
            com.galdenix.beepos.view.dialog.DlgCheckPrice dlg = new com.galdenix.beepos.view.dialog.DlgCheckPrice(null, "Cek Harga");
            dlg.setDefaultValue(1L, 2L, null, "PRICE");
            dlg.accept(1L, "000001");
            shown[0] = ((javax.swing.JLabel) field(dlg, "lblItemDesc")).getText();
            shown[1] = ((javax.swing.JLabel) field(dlg, "lblPrice")).getText();
            dlg.accept(5L, "000005");
            // Each tier row appends "qty_display=price " to shown[2], followed by the list prices
            // read after each add below.
            com.borland.dx.dataset.DataSet tiers = field(dlg, "qdsPrcAll");
            for (int i = 0; i < tiers.getRowCount(); i++) {
                tiers.goToRow(i);
                shown[2] += tiers.getString("qty_display") + "=" + tiers.getBigDecimal("price").intValue() + " ";
            }
            dlg.dispose();
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("CASH");
            pnl.doNew();
            com.borland.dx.dataset.DataSet d = pnl.getSaletrans().getDataSetDetail();
            pnl.addToTable(5L, null, BigDecimal.ONE, null);
            // listprice is read right after each add: 1 PCS at 3,500, then 10 PCS at 3,300, then
            // the barcode at 130,000.
            shown[2] += d.getBigDecimal("listprice").intValue();
            pnl.addToTable(5L, null, BigDecimal.TEN, null);
            shown[2] += " " + d.getBigDecimal("listprice").intValue();
            pnl.addToTableString("8996001600023");
            shown[2] += " " + d.getBigDecimal("listprice").intValue();
        });
        assertEquals("Air Mineral 600 ml", shown[0]);
        assertTrue(shown[1].replaceAll("[^0-9]", "").equals("3500"), shown[1]);
        assertEquals("\u2265 1 PCS=3500 \u2265 10 PCS=3300 \u2265 1 DUS=130000 \u2265 2 DUS=125000 3500 3300 130000", shown[2]);
    }

    /** Alt+F12 kicks the drawer: ESC p 0 25 250 goes to the receipt printer named in the settings. */
    @Test
    void openCashDrawer() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        // A proxy job that keeps the byte array of each Doc passed to print; every method returns
        // null.
        javax.print.DocPrintJob job = (javax.print.DocPrintJob) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{javax.print.DocPrintJob.class}, (o, m, a) -> {
                    if (m.getName().equals("print")) {
                        sent.add((byte[]) ((javax.print.Doc) a[0]).getPrintData());
                    }
                    return null;
                });
        javax.print.PrintService printer = (javax.print.PrintService) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{javax.print.PrintService.class}, (o, m, a) -> switch (m.getName()) {
                    case "getName" -> "JSALE2-DRAWER";
                    case "createPrintJob" -> job;
                    case "equals" -> o == a[0];
                    case "hashCode" -> 7;
                    case "isDocFlavorSupported" -> true;
                    case "getSupportedDocFlavors" -> new javax.print.DocFlavor[]{javax.print.DocFlavor.BYTE_ARRAY.AUTOSENSE};
                    default -> m.getReturnType() == boolean.class ? false : null;
                });
        // Registered under the name the PRINTER setting is then given, so the drawer kick reaches
        // this proxy.
        javax.print.PrintServiceLookup.registerService(printer);
        com.galdenix.bee.conf.ConfMgr.getConfig().setString("PRINTER", "JSALE2-DRAWER");
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("CASH");
            pnl.actAltF12();
        });
        assertEquals(1, sent.size(), String.valueOf(closed));
        // 250 is written as (byte) 250 because Java bytes are signed.
        assertTrue(java.util.Arrays.equals(new byte[]{27, 112, 0, 25, (byte) 250}, sent.get(0)));
    }
}
