/*
 * Drives the point-of-sale screens on the Swing event thread to save sales orders, settle them
 * from the order list, and settle or void credit sales, then checks each outcome with SQL through
 * TillDb. A watcher thread started in setUp records every modal dialog as "SimpleName:title" in
 * seen and answers it from the answers map. Each test fills that map before the step that opens a
 * dialog and removes entries after it. The FrmSOList answer records every row into listed, then
 * presses F12 on the row named by pick, or disposes the list. setUp must run first, because it
 * opens the database, logs in and loads the customer, account and price lists that the screens
 * read.
 */
package com.galdenix.jobs.solist;

import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.till.TillDb.ringCreditSale;
import static com.galdenix.jobs.till.TillDb.settlement;
import static com.galdenix.jobs.till.TillDb.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.beepos.view.dialog.DlgBP;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgSOPengambilan;
import com.galdenix.beepos.view.dialog.DlgValidateSO;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.FrmSOList;
import com.galdenix.beepos.view.impl.FrmSOPelunasan;
import com.galdenix.beepos.view.impl.FrmSalePelunasan;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;
import com.galdenix.jobs.updater.CloudStand;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Settling a sales order from the running program, behind the licence gate on the till database (TillDb) with the
 * cloud stand-in in-process. SwingProbe.watch answers modal dialogs (by class, else their OK button, else closes
 * them); the SO list picks the order in {@link #pick}, else it is cancelled.
 */
class SolistJobsTest {

    /**
     * The watcher thread appends to this list while tests run; the wait at the end of
     * creditSaleListed locks on it while it reads a sublist, and otherwise the tests only print it
     * in failure messages.
     */
    static final List<String> seen = new ArrayList<>();
    /**
     * Concurrent because the watcher reads it while the test thread puts and removes answers.
     * There is one answer per dialog class, so a later put replaces the earlier one, which pay
     * relies on.
     */
    static final Map<Class<?>, Consumer<Dialog>> answers = new ConcurrentHashMap<>();
    /**
     * Holds a row key "jenis id", for example "SO " followed by the order id. getAndSet(null) in
     * the list answer makes each pick good for one opening only, so a list shown again without a
     * new pick is disposed.
     */
    static final AtomicReference<String> pick = new AtomicReference<>();
    /**
     * Cleared and refilled each time the list is answered, with entries such as "KREDIT <id> lunas
     * false"; read after the call that showed the list returns.
     */
    static final List<String> listed = new ArrayList<>();
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        CloudStand.start();
        CloudStand.session();
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        // The pole display output goes to this temp file, which the first test reads back to check
        // the change line it showed.
        System.setProperty("customerdisplay.out", Files.createTempFile("solist-pole", ".txt").toString());
        com.galdenix.beepos.config.PoleDisplayUtil.subscribe();
        // Logs in by PIN before the lists load and before any screen opens.
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        // the order is member 2's, who buys on account, so its down payment is booked as a receipt
        answers.put(DlgBP.class, d -> {
            ((DlgBP) d).loadBpID(2L);
            SwingProbe.button(d).doClick();
        });
        // FrmSOList is handled here like a modal dialog: the watcher passes it in and the answer
        // either opens a row or closes the list.
        answers.put(FrmSOList.class, d -> {
            String id = pick.getAndSet(null);
            DataSet ds = (DataSet) field(d, "dsv");
            listed.clear();
            // Every row is recorded before any matching, so listed shows the whole list even when
            // a pick is found.
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                listed.add(ds.getString("jenis") + " " + ds.getLong("id") + " lunas " + ds.getBoolean("lunas"));
            }
            // A null id skips the search and falls through to dispose. A match compares the "jenis
            // id" text, and F12 acts on the row that goToRow left current.
            for (int i = 0; id != null && i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if (id.equals(ds.getString("jenis") + " " + ds.getLong("id"))) {
                    key(d, KeyEvent.VK_F12);
                    return;
                }
            }
            // Reached with no pick or no matching row; closing the list lets the call that showed
            // it return.
            d.dispose();
        });
        // The label form "SimpleName:title" is what the void wait in creditSaleListed searches
        // for.
        watcher = SwingProbe.watch(seen, d -> d.getClass().getSimpleName() + ":" + d.getTitle(), d -> SwingProbe.answer(d, answers));
    }

    @AfterAll
    static void tearDown() throws Exception {
        watcher.interrupt();
        answers.clear();
        // Disposes every remaining window, so no frame or dialog from these tests outlives the
        // class.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    /** Answers the payment dialog with a cash amount (F9 add, F12 save), or cancels it when the amount is null. */
    private static void pay(String amount) {
        // Replaces any earlier payment answer; the captured amount applies to every payment dialog
        // until the next pay call or a remove.
        answers.put(DlgPOSPaymentMulti.class, d -> {
            if (amount == null) {
                ((AbstractButton) field(d, "btnCancel")).doClick();
            } else {
                ((JTextComponent) field(d, "txtPayment")).setText(amount);
                key(d, KeyEvent.VK_F9);
                key(d, KeyEvent.VK_F12);
            }
            // Hides the dialog if it is still up after a cancel or a refused amount, for example
            // 1,000 against a 5,000 remainder. This lets the modal call that opened it return.
            if (d.isShowing()) {
                d.setVisible(false);
            }
        });
    }

    /**
     * Main menu SALES ORDER (F2): member 2's order of 4 × 3,500 is saved with 5,000 down (F12). Ctrl+P there lists the orders
     * to settle; the order picked opens its settlement form, where F12 records who picks it up and asks the remaining
     * 9,000. Cancelling that payment leaves the order open and unsold; paying it closes the order ('F') into a sale.
     */
    @Test
    void settleSalesOrderFromList() throws Exception {
        // A one-element array lets the event-thread lambdas hand the menu back to the test thread.
        FrmMainMenu[] frm = new FrmMainMenu[1];
        answers.put(DlgValidateSO.class, d -> {
            ((JTextComponent) field(d, "txtOrderName")).setText("Budi");
            ((JTextComponent) field(d, "txtOrderMobile")).setText("0812345678");
            key(d, KeyEvent.VK_F12);
        });
        // A 5,000 down payment on 4 × 3,500 = 14,000 leaves the 9,000 settled later.
        pay("5000");
        // invokeAndWait returns only after the dialogs opened inside it have been answered and
        // closed, so the queries below see the saved order.
        SwingUtilities.invokeAndWait(() -> {
            // the login window is the screens' parent when the menu is built
            com.galdenix.beepos.view.impl.ScreenManager.setParent(new JFrame());
            frm[0] = FrmMainMenu.getInstance();
            frm[0].checkActiveSession();
            frm[0].switchToPanel("mainmenu");
            key(frm[0], KeyEvent.VK_F2);
            // Item 1 at quantity 4 gives the 14,000 total that the sale check expects later.
            frm[0].getPanel().addToTable(1L, null, new BigDecimal("4"), null);
            frm[0].getPanel().actF5();
            // F12 saves the order, which brings up DlgValidateSO and then DlgPOSPaymentMulti, both
            // answered from answers.
            key(frm[0], KeyEvent.VK_F12);
        });
        // The largest non-draft id is taken as the order just saved.
        Long so = (Long) value("SELECT MAX(id) FROM so WHERE isdraft = false");
        assertNotNull(so, String.valueOf(seen));
        // The name and phone typed into DlgValidateSO are stored in shipaddr, joined by one space.
        assertNotNull(value("SELECT reqdtime FROM so WHERE id = ? AND shipaddr = 'Budi 0812345678'", so), String.valueOf(seen));
        // the down payment has its receipt; the pole display shows no change (not the 9,000 still owed)
        assertEquals(0, new BigDecimal("5000").compareTo((BigDecimal) value("SELECT totrcvamt FROM rcv WHERE trxtype = 'DP' AND reftype = 'SO' AND refid = ?", so)));
        String pole = Files.readString(Path.of(System.getProperty("customerdisplay.out")));
        // Requires a zero change line and no negative change at all.
        assertTrue(pole.contains("[KEMBALI] [0]") && !pole.contains("[KEMBALI] [-"), pole);
        answers.put(DlgSOPengambilan.class, d -> {
            ((JTextComponent) field(d, "txtOrderName")).setText("Budi");
            ((JTextComponent) field(d, "txtOrderMobile")).setText("0812345678");
            key(d, KeyEvent.VK_F12);
        });
        pay(null);
        // Sets the pick so the Ctrl+P list opens this order's settlement form.
        pick.set("SO " + so);
        boolean[] open = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            key(frm[0], KeyEvent.VK_P, InputEvent.CTRL_MASK);
            // F12 on the settlement form brings up DlgSOPengambilan and then the payment dialog,
            // which pay(null) cancels.
            key(FrmSOPelunasan.getInstance(), KeyEvent.VK_F12);
            open[0] = FrmSOPelunasan.getInstance().isShowing();
        });
        // After the cancel, the form still shows and the status stays "N"; the next line checks
        // that no saled row links a sale yet.
        assertEquals(List.of(true, "N"), List.of(open[0], value("SELECT status FROM so WHERE id = ?", so)), String.valueOf(seen));
        assertNull(value("SELECT sale_id FROM saled WHERE so_id = ?", so), String.valueOf(seen));
        // The remainder: 14,000 − 5,000 = 9,000.
        pay("9000");
        SwingUtilities.invokeAndWait(() -> key(FrmSOPelunasan.getInstance(), KeyEvent.VK_F12));
        // Removed so later dialogs of these classes get the watcher's default handling.
        answers.remove(DlgPOSPaymentMulti.class);
        answers.remove(DlgSOPengambilan.class);
        assertEquals("F", value("SELECT status FROM so WHERE id = ?", so), String.valueOf(seen));
        Long sale = (Long) value("SELECT sale_id FROM saled WHERE so_id = ?", so);
        assertNotNull(sale, String.valueOf(seen));
        // the sale holds the whole order, paid once: the 5,000 down (its receipt linked) and the 9,000 now
        assertEquals(List.of("14000", "14000", "-5000"), List.of(value("SELECT total FROM sale WHERE id = ?", sale).toString(),
                value("SELECT paidamt FROM sale WHERE id = ?", sale).toString(),
                value("SELECT p.amount FROM spaid p JOIN rcv r ON r.id = p.rcv_id WHERE r.trxtype = 'RCV' AND p.reftype = 'DP' "
                        + "AND p.refid = (SELECT id FROM rcv WHERE trxtype = 'DP' AND reftype = 'SO' AND refid = ?)", so).toString()));
        // that sale opens from the list; then, from the same list, a credit sale of 7,000 with 2,000 down refuses 1,000 as
        // short and is settled by 5,000
        pick.set("KREDIT " + sale);
        // Shows the list; its answer records both rows and opens FrmSalePelunasan for the picked
        // sale before setVisible returns.
        SwingUtilities.invokeAndWait(() -> FrmSOList.getInstance().setVisible(true));
        assertTrue(listed.containsAll(List.of("SO " + so + " lunas true", "KREDIT " + sale + " lunas true")), String.valueOf(listed));
        // The settlement form has to show the trxno of the sale made from the order.
        assertEquals(value("SELECT trxno FROM sale WHERE id = ?", sale), ((JTextComponent) field(FrmSalePelunasan.getInstance(), "txtSaleno")).getText());
        pay("2000");
        // ringCreditSale's payment dialog takes the 2,000 down set just above.
        ringCreditSale();
        Long credit = (Long) TillDb.await("SELECT MAX(id) FROM sale WHERE termtype = 'R' AND dpamt = 2000");
        // The order count before settling, to show that settling a credit sale adds no order.
        Object orders = value("SELECT COUNT(*) FROM so");
        // The credit total is 7,000 with 2,000 down. The 1,000 payment is refused and paidamt
        // stays 2,000; the 5,000 payment then brings paidamt to 2,000 + 5,000 = 7,000.
        for (String amount : new String[]{"1000", "5000"}) {
            pay(amount);
            // Set again on each pass, because the list answer consumes the pick.
            pick.set("KREDIT " + credit);
            SwingUtilities.invokeAndWait(() -> {
                FrmSOList.getInstance().setVisible(true);
                ((AbstractButton) field(FrmSalePelunasan.getInstance(), "btnPembayaran")).doClick();
            });
            assertEquals(List.of("1000".equals(amount) ? "2000" : "7000", orders), List.of(
                    value("SELECT paidamt FROM sale WHERE id = ?", credit).toString(), value("SELECT COUNT(*) FROM so")), String.valueOf(seen));
        }
    }

    /**
     * A walk-in customer's order (customer 1, cash term: saved with no down payment) of 2 × 3,500, settled from the list
     * (Ctrl+P) with 10,000 cash: its sale is saved, paid, its receipt gives 3,000 change, and the order is closed ('F').
     */
    @Test
    void settleWalkInOrderFromList() throws Exception {
        answers.put(DlgValidateSO.class, d -> {
            ((JTextComponent) field(d, "txtOrderName")).setText("Rina");
            ((JTextComponent) field(d, "txtOrderMobile")).setText("0813");
            key(d, KeyEvent.VK_F12);
        });
        // F12 with nothing typed: the cash-term order is saved with no down payment.
        answers.put(DlgPOSPaymentMulti.class, d -> key(d, KeyEvent.VK_F12));
        FrmMainMenu[] frm = new FrmMainMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            com.galdenix.beepos.view.impl.ScreenManager.setParent(new JFrame());
            frm[0] = FrmMainMenu.getInstance();
            frm[0].checkActiveSession();
            frm[0].setObject("mainmenu");
            frm[0].switchToPanel("mainmenu");
            key(frm[0], KeyEvent.VK_F2);
            // 2 × 3,500 = 7,000, the paidamt checked below.
            frm[0].getPanel().addToTable(1L, null, new BigDecimal("2"), null);
            key(frm[0], KeyEvent.VK_F12);
        });
        // Narrowed by customer 1 and the shipaddr prefix, so an order saved by another test is not
        // taken.
        Long so = (Long) value("SELECT MAX(id) FROM so WHERE isdraft = false AND bp_id = 1 AND shipaddr LIKE 'Rina%'");
        assertNotNull(so, String.valueOf(seen));
        answers.put(DlgSOPengambilan.class, d -> key(d, KeyEvent.VK_F12));
        // Paying 10,000 against 7,000 leaves the 3,000 change checked in the receipt.
        pay("10000");
        pick.set("SO " + so);
        SwingUtilities.invokeAndWait(() -> {
            key(frm[0], KeyEvent.VK_P, InputEvent.CTRL_MASK);
            key(FrmSOPelunasan.getInstance(), KeyEvent.VK_F12);
        });
        answers.remove(DlgPOSPaymentMulti.class);
        answers.remove(DlgSOPengambilan.class);
        assertEquals("F", value("SELECT status FROM so WHERE id = ?", so), String.valueOf(seen));
        Long sale = (Long) value("SELECT sale_id FROM saled WHERE so_id = ?", so);
        // its settlement receipt holds the 10,000 received and the 3,000 change
        assertEquals(List.of("7000", "10000 3000"), List.of(String.valueOf(value("SELECT paidamt FROM sale WHERE id = ?", sale)),
                String.valueOf(value("SELECT r.rcvamt || ' ' || r.chgamt FROM rcv r JOIN spaid p ON p.rcv_id = r.id "
                        + "WHERE r.trxtype = 'RCV' AND p.reftype = 'SALE' AND p.refid = ?", sale))), String.valueOf(seen));
    }

    /**
     * The list (Ctrl+P on the sales-order screen) holds the credit sales too: one of 2 × 3,500 with 2,000 down is
     * listed as not yet settled. Voided from its settlement screen, its note is the reason alone (no "null").
     */
    @Test
    void creditSaleListed() throws Exception {
        // Left in place for ringCreditSale's payment dialog, which books 2,000 down, and removed
        // right after.
        pay("2000");
        ringCreditSale();
        answers.remove(DlgPOSPaymentMulti.class);
        Long sale = (Long) TillDb.await("SELECT MAX(id) FROM sale WHERE termtype = 'R' AND dpamt = 2000");
        assertNotNull(sale, String.valueOf(seen));
        // No pick is set, so the list answer only records the rows and then disposes the list.
        SwingUtilities.invokeAndWait(() -> FrmSOList.getInstance().setVisible(true));
        assertTrue(listed.contains("KREDIT " + sale + " lunas false"), listed + " " + seen);
        // The reason is typed, and Enter in the field submits it.
        answers.put(com.galdenix.beepos.view.dialog.DlgVoidNote.class, d -> {
            ((javax.swing.JTextField) field(d, "txtReason")).setText("salah input");
            ((javax.swing.JTextField) field(d, "txtReason")).postActionEvent();
        });
        answers.put(com.galdenix.beepos.view.component.DlgConfirm.class, d -> ((AbstractButton) field(d, "btnYes")).doClick());
        settlement(sale, "btnVoid");
        answers.remove(com.galdenix.beepos.view.component.DlgConfirm.class);
        // The stored note must equal the typed reason exactly.
        assertEquals("salah input", TillDb.await("SELECT note FROM sale WHERE id = ? AND isvoid", sale), String.valueOf(seen));
        // after its point upload the void shows "Data berhasil dihapus" and opens the list again (closed by the watcher):
        // wait for that, so it does not open in the middle of the next test
        for (int i = 0; i < 75; i++) {
            // Locked so the watcher cannot append while the sublist is read.
            synchronized (seen) {
                List<String> afterVoid = seen.subList(seen.lastIndexOf("DlgVoidNote:Alasan Void"), seen.size());
                if (afterVoid.stream().anyMatch(s -> s.startsWith("FrmSOList")) && !FrmSOList.getInstance().isShowing()) {
                    break;
                }
            }
            Thread.sleep(200);
        }
    }
}
