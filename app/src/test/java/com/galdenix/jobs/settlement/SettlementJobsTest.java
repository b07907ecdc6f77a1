/*
 * Drives the till's settlement, return, stock-lookup and serial-entry screens against a real till
 * database and an in-process CloudStand, then checks the rows each screen leaves. setUp must run
 * first: it starts CloudStand and its session, resets the shared connection, opens TillDb, logs in
 * by PIN and loads the partner, account and price lists the screens read. All tests share two
 * static collections. The watcher thread consults answers to respond to each modal dialog by
 * class, and it records each dialog in closed, which tests poll and append to failure messages.
 * Each test installs its handlers before driving a screen and clears them afterwards, so later
 * tests see no stale handlers.
 */
package com.galdenix.jobs.settlement;

import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.till.TillDb.await;
import static com.galdenix.jobs.till.TillDb.ringCreditSale;
import static com.galdenix.jobs.till.TillDb.settlement;
import static com.galdenix.jobs.till.TillDb.value;
import static com.galdenix.jobs.SwingProbe.texts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;
import com.galdenix.jobs.updater.CloudStand;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Settlements, the return screen from the main menu, the stock lookup and serial entry, behind the licence gate on the till
 * database (TillDb) with the cloud stand-in in-process and a session of its example company.
 * A watcher thread answers modal dialogs (by class, else their OK button, else closes them) and keeps their texts.
 */
class SettlementJobsTest {

    /**
     * Gets one entry per dialog from the watcher, made by the formatter passed in setUp (simple
     * class name, colon, title, then the dialog's texts); tests search it for dialog class names.
     */
    static final List<String> closed = new ArrayList<>();
    /**
     * Concurrent because tests put, remove and clear handlers on the test thread while the watcher
     * thread reads them.
     */
    static final Map<Class<?>, Consumer<Dialog>> answers = new ConcurrentHashMap<>();
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        CloudStand.start();
        CloudStand.session();
        // another class may have dropped a database this JVM was connected to
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        // The first lambda formats the entry kept in closed and the second hands the dialog to
        // SwingProbe.answer with the live map, so handlers put after setUp still apply to dialogs
        // that appear later.
        watcher = SwingProbe.watch(closed, d -> d.getClass().getSimpleName() + ":" + d.getTitle() + texts(d), d -> SwingProbe.answer(d, answers));
    }

    @AfterAll
    static void tearDown() throws Exception {
        // Every window still open is disposed before the database is dropped, including the menu's
        // parent frame and any dialogs a test left behind.
        watcher.interrupt();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    /** Answers the payment dialog with a cash amount (F9 add, F12 save). */
    private static void payCash(String amount) {
        // Replaces any earlier payment handler. If the dialog is still showing after F12, it is
        // hidden so the modal call returns instead of blocking the test.
        answers.put(DlgPOSPaymentMulti.class, d -> {
            ((JTextComponent) field(d, "txtPayment")).setText(amount);
            key(d, java.awt.event.KeyEvent.VK_F9);
            key(d, java.awt.event.KeyEvent.VK_F12);
            if (d.isShowing()) {
                d.setVisible(false);
            }
        });
    }

    /** The cash the shift close expects in the drawer (PnlKasir's close reckons it so). */
    private static BigDecimal expectedCash() {
        // Recalculates the detail of active shift 1 so that endcash includes payments taken since
        // the last read; calling it before and after the settlement isolates what the settlement
        // added.
        com.galdenix.beepos.bl.Posses poss = com.galdenix.beepos.bl.Posses.getActivePosses(1L);
        poss.calcDetail();
        return poss.getDataSet().getBigDecimal("endcash");
    }

    /**
     * Settlement of a credit sale to member 2 (credit terms; 2 × 3,500, 2,000 down): after the stand-in's check the
     * remaining 5,000 is paid with 6,000 in cash. The sale is paid once (paidamt 7,000), the shift takes in 5,000 (and
     * expects 5,000 more at its close), and its settlement slip prints the down payment, the amount due and what was paid.
     */
    @Test
    void settleCreditSale() throws Exception {
        // Clears the captured documents and routes printing to the file printer, so the slip check
        // at the end sees only this test's prints.
        com.galdenix.jobs.shift.FilePrinter.install().docs.clear();
        com.galdenix.bee.conf.ConfMgr.getConfig().setString("PRINTER", com.galdenix.jobs.shift.FilePrinter.NAME);
        // The first payment dialog, raised by the credit sale, takes the 2,000 down payment.
        payCash("2000");
        // Confirm dialogs are answered Yes only when their text contains "Cetak nota"; every other
        // confirm is just disposed.
        answers.put(com.galdenix.beepos.view.component.DlgConfirm.class, d -> {
            if (texts(d).contains("Cetak nota")) {
                ((AbstractButton) field(d, "btnYes")).doClick();
            }
            if (d.isShowing()) {
                d.dispose();
            }
        });
        // The partner dialog loads member 2 and presses its button, so the credit sale is rung to
        // that member.
        answers.put(com.galdenix.beepos.view.dialog.DlgBP.class, d -> {
            ((com.galdenix.beepos.view.dialog.DlgBP) d).loadBpID(2L);
            SwingProbe.button(d).doClick();
        });
        ringCreditSale();
        Long sale = (Long) await("SELECT MAX(id) FROM sale WHERE termtype = 'R' AND bp_id = 2");
        assertNotNull(sale, String.valueOf(closed));
        // saved as the cash save leaves a sale, so the sales reports (isdraft = false) list it
        assertEquals(false, value("SELECT isdraft FROM sale WHERE id = ?", sale));
        // Swaps in the 6,000 settlement handler, and reads the shift's totin and expected cash now
        // so the settlement's effect can be checked as a difference. Worked example: 2 × 3,500 =
        // 7,000, less 2,000 down, leaves 5,000; 6,000 tendered gives 1,000 change, so rcvamt is
        // 6000 and totrcvamt is 5000.
        answers.remove(DlgPOSPaymentMulti.class);
        payCash("6000");
        BigDecimal totin = (BigDecimal) value("SELECT COALESCE(totin, 0) FROM posses WHERE id = (SELECT posses_id FROM sale WHERE id = ?)", sale);
        BigDecimal endcash = expectedCash();
        settlement(sale, "btnPembayaran");
        answers.clear();
        // The query only matches once paystatus is 'F', so awaiting it waits for the sale to be
        // fully paid.
        assertEquals("F", await("SELECT paystatus FROM sale WHERE id = ? AND paystatus = 'F'", sale), String.valueOf(closed));
        assertEquals(0, new BigDecimal("5000").compareTo((BigDecimal) await(
                "SELECT r.totrcvamt FROM rcv r JOIN spaid p ON p.rcv_id = r.id WHERE r.trxtype = 'RCV' AND p.reftype = 'SALE' AND p.refid = ? "
                + "AND r.rcvamt = 6000", sale)));
        assertEquals(0, new BigDecimal("7000").compareTo((BigDecimal) value("SELECT paidamt FROM sale WHERE id = ?", sale)));
        // the shift takes in the 5,000 kept, not the 6,000 handed over less the 1,000 change twice
        assertEquals(0, totin.add(new BigDecimal("5000")).compareTo((BigDecimal) value(
                "SELECT totin FROM posses WHERE id = (SELECT posses_id FROM sale WHERE id = ?)", sale)));
        // and so does the shift close's expected cash
        assertEquals(0, endcash.add(new BigDecimal("5000")).compareTo(expectedCash()));
        // The captured print documents are joined, and the result must hold both the sale's trxno
        // and the amount due of 5000.
        String slip = String.join("", com.galdenix.jobs.shift.FilePrinter.INSTANCE.docs);
        assertTrue(slip.contains("FAKTUR : " + value("SELECT trxno FROM sale WHERE id = ?", sale)) && slip.contains("KURANG : 5000"), slip + closed);
    }

    /**
     * Return from the main menu: the cashier screen's switch to "sret" opens the menu's return card (entry choice
     * manual, F9); an item returned on credit there is saved as a sales return.
     */
    @Test
    void returnFromMainMenu() throws Exception {
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        answers.put(com.galdenix.beepos.view.sret.DlgOptionSRet.class, d -> key(d, java.awt.event.KeyEvent.VK_F9));
        // One-element arrays carry values out of the EDT lambdas, which can capture only
        // effectively final locals.
        com.galdenix.beepos.view.impl.FrmMainMenu[] frm = new com.galdenix.beepos.view.impl.FrmMainMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            // the login window is the screens' parent when the menu is built
            com.galdenix.beepos.view.impl.ScreenManager.setParent(new javax.swing.JFrame());
            frm[0] = com.galdenix.beepos.view.impl.FrmMainMenu.getInstance();
            frm[0].switchToPanel("sret");
        });
        // Waits up to 50 × 200 ms = 10 s for the watcher to record the option dialog, so the
        // return card is set up before its panel is used.
        for (int i = 0; i < 50 && !String.valueOf(closed).contains("DlgOptionSRet"); i++) {
            Thread.sleep(200);
        }
        Boolean[] saved = new Boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            com.galdenix.beepos.view.sret.PnlSret pnl = frm[0].getPnlSret();
            // Holds whether the menu reports the switch as done; the assertion needs both this and
            // the save to be true.
            saved[0] = frm[0].isStatusSwitch();
            // switchCaraBayar is called only when the mode is not yet SRET_CREDIT, so a panel
            // already in credit mode is left as it is.
            if (!"SRET_CREDIT".equals(pnl.getPosMode())) {
                pnl.switchCaraBayar();
            }
            // Item 1 with quantity 3; the final check looks for a sretd row of item 1 with no
            // sale_id holding that 3.
            pnl.addToTable(1L, null, new BigDecimal("3"), null);
            saved[1] = pnl.doSaveData();
        });
        answers.clear();
        assertEquals(List.of(true, true), List.of(saved), String.valueOf(closed));
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) value("SELECT qty FROM sretd WHERE item_id = 1 AND sale_id IS NULL")));
    }

    /**
     * Ctrl+S stock lookup offline: the failed download goes to the message view set at start (retry declined), and
     * the local stock of the item is listed.
     */
    @Test
    void stockLookup() throws Exception {
        // Upserts give item 1 a known stock of 12 at RAK-1 and mark it as a POS item, whatever
        // rows earlier runs left.
        TillDb.exec("INSERT INTO stock (item_id, wh_id, location, qty, lastupdate) VALUES (1, 1, 'RAK-1', 12, localtimestamp) "
                + "ON CONFLICT (item_id, wh_id, pid) DO UPDATE SET location = 'RAK-1', qty = 12, lastupdate = localtimestamp");
        TillDb.exec("INSERT INTO itempos (item_id, ispos) VALUES (1, true) ON CONFLICT (item_id) DO UPDATE SET ispos = true");
        // Instantiated before the dialog so that the message view the failed download reports to
        // already exists.
        com.galdenix.beepos.view.LibView.getInstance();
        // Points the cloud where the download fails. It is restored to CloudStand.url after the
        // wait and before the assertions, so a failing check cannot leave later tests offline.
        CloudStand.cloudAt("http://127.0.0.1:1/");
        com.borland.dx.sql.dataset.QueryDataSet[] qds = new com.borland.dx.sql.dataset.QueryDataSet[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                com.galdenix.beepos.view.dialog.DlgStock dlg = new com.galdenix.beepos.view.dialog.DlgStock();
                ((JTextComponent) field(dlg, "txtItemID")).setText("000001");
                // f5Action is not public, so it is invoked by reflection; reflective failures are
                // rethrown unchecked because the Runnable cannot throw checked exceptions.
                Method f5 = com.galdenix.beepos.view.dialog.DlgStock.class.getDeclaredMethod("f5Action");
                f5.setAccessible(true);
                f5.invoke(dlg);
                qds[0] = (com.borland.dx.sql.dataset.QueryDataSet) field(dlg, "qds");
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        });
        // Polls up to 75 × 200 ms = 15 s until the lookup's dataset is open and has a row.
        for (int i = 0; i < 75 && !(qds[0].isOpen() && qds[0].getRowCount() > 0); i++) {
            Thread.sleep(200);
        }
        CloudStand.cloudAt(CloudStand.url);
        assertEquals(1, qds[0].getRowCount(), String.valueOf(closed));
        assertTrue(String.valueOf(closed).contains("DlgErrorMessageDetail"), String.valueOf(closed));
        assertEquals(0, new BigDecimal("12").compareTo(qds[0].getBigDecimal("qty")));
    }

    /** Shift+F1 serial entry on the sale screen: a serial in the stand-in's stock adds its item to the sale with that serial. */
    @Test
    void serialEntry() throws Exception {
        // The serial dialog is answered by typing SN-0001 and pressing Search.
        answers.put(com.galdenix.beepos.view.impl.DlgPID.class, d -> {
            ((JTextComponent) field(d, "txtPID")).setText("SN-0001");
            ((AbstractButton) field(d, "btnSearch")).doClick();
        });
        Object[] row = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            // Prepares the panel with CASH access and a new sale before Shift+F1, and reads the
            // detail's current row in the same EDT task; the expected result is item 6 with pid
            // SN-0001.
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("CASH");
            pnl.doNew();
            pnl.actShiftF1();
            com.borland.dx.dataset.DataSet d = pnl.getSaletrans().getDataSetDetail();
            row[0] = d.getLong("item_id");
            row[1] = d.getString("pid");
        });
        answers.clear();
        assertEquals(List.of(6L, "SN-0001"), List.of(row), String.valueOf(closed));
    }

    /**
     * The serial-numbered item typed on the sale's entry line: its serials are downloaded and the one picked (OK) sells.
     * Once that sale is paid and uploaded (a batch, as the sync sends it), the next sale's list no longer offers it.
     */
    @Test
    void serialItemTypedOnLine() throws Exception {
        TillDb.exec("DELETE FROM stock WHERE item_id = 6"); // as on a new till: Shift+F1 leaves the serials it downloads
        PnlPOSStandard[] pnl = new PnlPOSStandard[1];
        // On success this holds the line as item id, space, serial (for example "6 SN-0001"); only
        // the prefix is checked.
        String sold = serialTyped(pnl);
        assertTrue(sold.startsWith("6 SN-"), sold + closed);
        payCash("500000");
        SwingUtilities.invokeAndWait(() -> assertTrue(pnl[0].doSaveData(), String.valueOf(closed)));
        answers.clear();
        // spCreate_Batch builds the batch that the UPLOADSALE upload sends. The action set on
        // UploadUtil_V2 completes the future, and get waits at most 60 s, throwing
        // TimeoutException if the upload never reports back.
        com.galdenix.lib.SPMgr.getInstance().runSP(new com.galdenix.beepos.bl.procedure.spCreate_Batch());
        java.util.concurrent.CompletableFuture<Boolean> up = new java.util.concurrent.CompletableFuture<>();
        com.galdenix.cloud.syncengine.client.app.UploadUtil_V2.setAction(() -> up.complete(true));
        com.galdenix.cloud.syncengine.client.app.UploadUtil_V2.upload("UPLOADSALE");
        up.get(60, java.util.concurrent.TimeUnit.SECONDS);
        // Reuses the holder array for a second, new sale, whose picked serial must differ from the
        // one just sold and uploaded.
        String next = serialTyped(pnl);
        assertTrue(next.startsWith("6 SN-") && !next.equals(sold), sold + " / " + next + closed);
    }

    /** 000006 typed on a new sale's line: "item_id pid" of its line once the serial list (answered OK) has filled it. */
    private static String serialTyped(PnlPOSStandard[] pnl) throws Exception {
        // onEdt runs the setup on the event thread and returns the panel it built.
        pnl[0] = SwingProbe.onEdt(() -> {
            PnlPOSStandard p = new PnlPOSStandard();
            p.setHakAkses("CASH");
            p.doNew();
            p.addToTableString("000006");
            return p;
        });
        String[] line = {""};
        // Polls up to 75 × 200 ms = 15 s, reading the first detail row on the EDT. If no serial
        // arrives it returns the last line read, for example "6 null", and the caller's prefix
        // check fails.
        for (int i = 0; i < 75 && !line[0].startsWith("6 SN-"); i++) {
            Thread.sleep(200);
            com.borland.dx.dataset.DataSet d = pnl[0].getSaletrans().getDataSetDetail();
            SwingUtilities.invokeAndWait(() -> {
                d.first();
                line[0] = d.getLong("item_id") + " " + d.getString("pid");
            });
        }
        return line[0];
    }
}
