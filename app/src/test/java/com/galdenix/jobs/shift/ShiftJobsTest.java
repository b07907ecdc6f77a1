/*
 * Drives the cashier-shift jobs end to end on the real Kasir screen. start seeds the database,
 * installs the capture printer, opens Kasir on a throwaway parent frame and starts a 100 ms Swing
 * timer that answers every modal dialog. Each test fires screen actions through the root pane's
 * action map with press, on the event thread, while the timer types the static amount into the
 * balance dialogs. Assertions then read rows through ShiftDb, the dialog texts recorded in seen,
 * or the captured print documents. clean truncates the transaction tables before each test and
 * closeLeftOver closes any open session afterwards, so each test begins with the shift closed.
 */
package com.galdenix.jobs.shift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlKasir;
import com.galdenix.beepos.view.impl.PnlPenjualan;
import com.galdenix.beepos.view.impl.PnlPenjualanRekapFaktur;
import com.galdenix.beepos.view.impl.PnlPenjualanRekapItem;
import com.galdenix.beepos.view.impl.PnlSORekapFaktur;
import com.galdenix.beepos.view.impl.PnlSORekapItem;
import com.galdenix.beepos.view.impl.PnlSalesOrderDetail;
import com.galdenix.beepos.view.impl.PnlSetoran;
import com.galdenix.beepos.view.impl.PnlStok;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.jasper.BJasperViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The cashier-shift jobs from the Kasir screen (F12 open/close, Ctrl+M cash in, recap choices) and
 * the Laporan report panels (F9 preview, F10 reprint of a cash deposit), on a prepared database
 * behind the licence gate. Modal dialogs are answered by a Swing timer as a cashier would.
 */
class ShiftJobsTest {

    /**
     * The class name and visible text of every dialog the timer handled, in order. It is a
     * CopyOnWriteArrayList because the timer appends on the event thread while test threads stream
     * and print it.
     */
    static final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Dialogs whose answer is queued but has not run yet, so a dialog still showing at the next
     * 100 ms tick is not queued twice. It is touched only on the event thread.
     */
    static final Set<Window> answered = new HashSet<>();
    /**
     * The amount the timer types into the opening-balance and counted-cash dialogs; it is set
     * before pressing T.
     */
    static String amount;
    static Timer driver;
    static PnlKasir kasir;

    @BeforeAll
    static void start() throws Exception {
        ShiftDb.start();
        FilePrinter.install();
        // Slips go to the capture printer, found by its lookup name.
        ConfMgr.getConfig().setString("PRINTER", FilePrinter.NAME);
        SwingUtilities.invokeAndWait(() -> {
            // The parent frame, Kasir screen and timer are all created on the event thread, as
            // every Swing call in this class is.
            ScreenManager.setParent(new JFrame("setup"));
            FrmMainMenu.getInstance().openKasir();
            kasir = PnlKasir.getInstance();
            // Timer actions run on the event thread, so answers interleave with the screen's own
            // events rather than racing them.
            driver = new Timer(100, e -> answerDialogs());
            driver.start();
        });
    }

    @AfterAll
    static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            driver.stop();
            // Disposes every window, including the setup frame and any dialog still open, before
            // the folder is dropped.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ShiftDb.drop();
    }

    @BeforeEach
    void clean() throws Exception {
        // RESTART IDENTITY resets the ids, so each test's first session is id 1 and its first sale
        // is id 1. The inserts (posses_id 1, refid 1) and the "id = 1" queries rely on this.
        ShiftDb.exec("TRUNCATE posses, cstr, sale, saled, salecrcv, cadj, so, sod, batch, batch_line RESTART IDENTITY");
        seen.clear();
        FilePrinter.INSTANCE.docs.clear();
        // All four recap choices start off, so only the toggles a test makes are in effect, and
        // the assertion on PRINT_REKAPITEM shows that F7 switched it on.
        for (String tag : new String[]{"PRINT_REKAPPAYMENT", "PRINT_REKAPCUST", "PRINT_REKAPITEM", "PRINT_REKAPFAKTUR"}) {
            ConfMgr.getConfig().setString(tag, "false");
        }
        // Shows Kasir again in case the previous test's actions replaced or hid it.
        SwingUtilities.invokeAndWait(() -> kasir.setVisible(true));
    }

    /** A session a test left open is closed through the screen, so the next test starts at BUKA KASIR. */
    @AfterEach
    void closeLeftOver() throws Exception {
        // Sales and orders are cleared first, so a leftover draft cannot block the close, the
        // refusal closeRefusedWhileDraftExists shows.
        ShiftDb.exec("TRUNCATE sale, saled, salecrcv, so, sod RESTART IDENTITY");
        if ((Long) ShiftDb.value("SELECT count(*) FROM posses WHERE endtime IS NULL") > 0) {
            // Any counted cash answers DlgActualCash here; the value is not checked.
            amount = "1";
            press("T");
        }
        // The wait runs even when no session was open, so the screen is back at its inactive label
        // before the next test.
        waitClosed();
    }

    private static void waitClosed() throws Exception {
        // Polls Kasir's label texts until "NON AKTIF" appears; waitFor needs a non-null result, so
        // the empty string means done.
        waitFor(() -> texts(kasir, new StringBuilder()).contains("NON AKTIF") ? "" : null);
        // An empty invokeAndWait returns only after the events queued before it have run, such as
        // pending dialog answers.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Opening balance typed in DlgSaldoAwalKasir; spPoS_Start books it from the branch cash. */
    @Test
    void openShiftWithOpeningBalance() throws Exception {
        openShift("150000");
        // The 150,000 typed in the dialog lands both as the session's opening balance and as a
        // cash transfer row between cash ids 2 and 1.
        assertEquals(new BigDecimal("150000"), ShiftDb.value("SELECT startbal FROM posses WHERE shift = '1' AND endtime IS NULL"));
        assertEquals(new BigDecimal("150000"), ShiftDb.value("SELECT amount1 FROM cstr WHERE reftype = 'POSSES' AND cash_id1 = 2 AND cash_id2 = 1"));
        // Proves the balance came through the dialog the timer answered.
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("DlgSaldoAwalKasir")));
    }

    /** Close with the counted cash: expected cash, difference, deposit and the recap sections printed (one line a customer). */
    @Test
    void closeShiftPrintsDepositWithChosenRecaps() throws Exception {
        openShift("100000");
        addCashSale("SL/001", false);
        addCashSale("SL/002", false);
        ShiftDb.exec("INSERT INTO cadj (trxno, trxdate, branch_id, reftype, refid, trxtype, isdraft, isvoid, note, amount, cash_id, created_by) "
                + "VALUES ('CA/001', localtimestamp, 1, 'POSSES', 1, 'CADJ', false, false, 'Recehan', 10000, 1, 1)");
        SwingUtilities.invokeAndWait(() -> {
            kasir.getRootPane().getActionMap().get("F7").actionPerformed(null); // Rekap Per Item on
            kasir.getRootPane().getActionMap().get("F6").actionPerformed(null); // Rekap Per Customer on
        });
        amount = "205000";
        press("T");
        // The slip arrives after press returns, so the test polls until a document is captured.
        waitFor(() -> FilePrinter.INSTANCE.docs.isEmpty() ? null : "");
        // Expected cash is 100,000 opening + 2 × 50,000 sales + 10,000 cash in = 210,000, and that
        // whole amount is deposited.
        assertEquals(new BigDecimal("210000"), ShiftDb.value("SELECT endcash FROM posses WHERE id = 1 AND iscollected AND endtime IS NOT NULL"));
        // The difference is counted minus expected: 205,000 − 210,000 = −5,000.
        assertEquals(new BigDecimal("-5000"), ShiftDb.value("SELECT totdiffcash FROM posses WHERE id = 1"));
        assertEquals(new BigDecimal("210000"), ShiftDb.value("SELECT amount1 FROM cstr WHERE note LIKE 'Setoran kasir%'"));
        String doc = FilePrinter.INSTANCE.docs.get(0);
        assertTrue(doc.contains("AWAL 100000 SETOR 210000 FISIK 205000"), doc);
        // Both sales are for customer 1, so the customer recap has a single CUST line of 2 ×
        // 50,000 = 100,000; indexOf equal to lastIndexOf proves there is only one. ITEM 4 is the
        // two lines of 2.
        assertTrue(doc.contains("ITEM Gula Pasir 4") && doc.contains("CUST Pelanggan umum 100000")
                && doc.indexOf("CUST ") == doc.lastIndexOf("CUST "), doc);
        // The faktur recap stays off from clean, so no FAKTUR line is printed.
        assertTrue(doc.contains("KAS Recehan 10000") && doc.contains("BAYAR CASH") && !doc.contains("FAKTUR 001"), doc);
        // The F7 toggle is kept in the config, not only on the screen.
        assertEquals("true", ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM"));
    }

    /** spPoS_End refuses while a draft sale is open; the session stays active. */
    @Test
    void closeRefusedWhileDraftExists() throws Exception {
        openShift("0");
        addCashSale("SL/DRAFT", true);
        amount = "1";
        // press rethrows the cause of InvocationTargetException, so the refusal thrown on the
        // event thread reaches assertThrows.
        assertThrows(Exception.class, () -> press("T"));
        assertNull(ShiftDb.value("SELECT endtime FROM posses WHERE id = 1"));
        // No deposit row was booked either.
        assertEquals(0L, ShiftDb.value("SELECT count(*) FROM cstr WHERE note LIKE 'Setoran kasir%'"));
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("DlgRetryDetailDraft")), seen.toString());
    }

    /** Ctrl+M lists the session's cash in (the dialog's columns) with its count and total; Ctrl+P shows the cash recap; amounts through their mask. */
    @Test
    void viewCashInAndRecap() throws Exception {
        openShift("0");
        ShiftDb.exec("INSERT INTO cadj (trxno, trxdate, branch_id, reftype, refid, trxtype, isdraft, isvoid, note, amount, cash_id, created_by) "
                + "VALUES ('CA/001', localtimestamp, 1, 'POSSES', 1, 'CADJ', false, false, 'Modal tambahan', 25000, 1, 1)");
        // Clears the opening-balance dialog's entry, so findFirst below sees only what this action
        // raised.
        seen.clear();
        press("CTRL+M");
        String shown = seen.stream().filter(s -> s.startsWith("DlgViewCadj")).findFirst().orElse("");
        // texts records a table as rows=N, then its column names, then each cell as rendered, so
        // this string pins the column order and the count of 1.
        assertTrue(shown.contains("Rp. 25,000") && shown.contains("rows=1 | Tanggal | Keterangan | Operator | Shift | Nominal | "), shown);
        press("CTRL+P");
        String recap = seen.stream().filter(s -> s.startsWith("DlgViewPaid")).findFirst().orElse("");
        assertTrue(recap.contains("Rp. 25,000") && recap.contains("rows=1"), recap);
        // Cells show the formatted amount (25,000) without the "Rp." prefix that the total label
        // carries.
        assertTrue(shown.contains("| Modal tambahan | Ani | 1 | 25,000 | ") && recap.contains("| CASH | 25,000 | "), shown + recap);
    }

    /** F9 previews each report; the filled pages carry the sale, the sales order and the stock. */
    @Test
    void reportsPreview() throws Exception {
        openShift("0");
        addCashSale("SL/001", false);
        ShiftDb.exec("INSERT INTO so (trxno, trxdate, branch_id, bp_id, reftype, refid, isdraft, isvoid, status, subtotal, discamt, total, dpamt) "
                + "VALUES ('SO/001', localtimestamp, 1, 1, 'POSSES', 1, false, false, 'F', 30000, 0, 30000, 0)");
        ShiftDb.exec("INSERT INTO sod (so_id, dno, item_id, itemname, qty, unit, conv, listprice, discamt, subtotal) VALUES (1, 1, 1, 'Gula Pasir', 3, 1, 1, 10000, 0, 30000)");
        // Panels are paired by index with the text each filled report must contain.
        List<Supplier<JPanel>> panels = List.of(PnlPenjualan::new, PnlPenjualanRekapFaktur::new, PnlPenjualanRekapItem::new,
                PnlSalesOrderDetail::new, PnlSORekapFaktur::new, PnlSORekapItem::new, PnlStok::new);
        String[] expected = {"SL/001", "SL/001", "Gula Pasir", "SO/001", "SO/001", "Gula Pasir", "Sabun"};
        for (int i = 0; i < panels.size(); i++) {
            // Each preview leaves no viewer open, so the next poll finds only its own viewer.
            JasperPrint print = preview(panels.get(i));
            assertTrue(print.getPages().size() > 0, print.getName());
            assertTrue(text(print).contains(expected[i]), print.getName() + ": " + text(print));
        }
    }

    /** The cash-deposit list shows the closed session and F10 reprints it with the duplicate mark. */
    @Test
    void depositListReprint() throws Exception {
        // Opening balance and counted cash are both 50,000; the close prints a deposit, which is
        // then cleared so only the reprint is read.
        openShift("50000");
        amount = "50000";
        press("T");
        waitClosed();
        FilePrinter.INSTANCE.docs.clear();
        // A one-slot array lets the lambda hand back the frame it creates.
        JFrame[] f = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            f[0] = new JFrame();
            PnlSetoran pnl = new PnlSetoran();
            f[0].add(pnl);
            // The reprint option dialog this raises is answered with F10 by the timer.
            pnl.getActionMap().get("F10").actionPerformed(null);
            f[0].dispose();
        });
        String doc = waitFor(() -> FilePrinter.INSTANCE.docs.isEmpty() ? null : FilePrinter.INSTANCE.docs.get(0));
        // Only the reprint carries the DUPLIKAT title, from the POS_DUPLICATE_58mm layout.
        assertTrue(doc.contains("AWAL 50000") && doc.contains("DUPLIKAT"), doc);
    }

    // ---- helpers ----

    private static void openShift(String balance) throws Exception {
        amount = balance;
        press("T");
        // Exactly one open session proves the timer answered the balance dialog and the press
        // completed.
        assertEquals(1L, ShiftDb.value("SELECT count(*) FROM posses WHERE endtime IS NULL"));
        // A marker in seen that separates dialogs raised before and after the shift opened when
        // seen is printed on failure.
        seen.add("opened");
    }

    private static void addCashSale(String no, boolean draft) throws Exception {
        // Each sale belongs to session 1, is on cash terms and fully paid, with a 50,000 total
        // made of one line of 2 × 25,000 and one 50,000 receipt on payment method 1. max(id) ties
        // the line and the receipt to the sale just inserted.
        ShiftDb.exec("INSERT INTO sale (trxno, trxdate, branch_id, bp_id, isdraft, isvoid, subtotal, discamt, total, posses_id, cashier_id, termtype, paystatus, rounding) "
                + "VALUES (?, localtimestamp, 1, 1, ?, false, 50000, 0, 50000, 1, 1, 'C', 'F', 0)", no, draft);
        ShiftDb.exec("INSERT INTO saled (sale_id, dno, item_id, itemname, qty, unit, conv, listprice, discamt, subtotal) "
                + "VALUES ((SELECT max(id) FROM sale), 1, 1, 'Gula Pasir', 2, 1, 1, 25000, 0, 50000)");
        ShiftDb.exec("INSERT INTO salecrcv (sale_id, pmtd_id, rcvamt) VALUES ((SELECT max(id) FROM sale), 1, 50000)");
    }

    /** A key of the Kasir screen (bound on the main window's root pane). */
    private static void press(String key) throws Exception {
        // Runs the key's action on the event thread and waits. An exception from the action
        // arrives wrapped in InvocationTargetException and is rethrown as its cause, so tests can
        // assert on it directly.
        try {
            SwingUtilities.invokeAndWait(() -> kasir.getRootPane().getActionMap().get(key).actionPerformed(null));
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw (Exception) ex.getCause();
        }
    }

    /**
     * The panel lives in a throwaway frame only long enough to fire F9; the viewer it opens is
     * then found by polling the open frames.
     */
    private static JasperPrint preview(Supplier<JPanel> panel) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame f = new JFrame();
            JPanel p = panel.get();
            f.add(p);
            p.getActionMap().get("F9").actionPerformed(null);
            f.dispose();
        });
        BJasperViewer viewer = waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                // Only a displayable viewer counts, so viewers already disposed by earlier
                // previews are skipped.
                if (f instanceof BJasperViewer v && v.isDisplayable()) {
                    return v;
                }
            }
            return null;
        });
        // The filled report is taken from JRViewer's private viewerContext field by reflection.
        Field ctx = JRViewer.class.getDeclaredField("viewerContext");
        ctx.setAccessible(true);
        JasperPrint print = ((JRViewerController) ctx.get(viewer.getViewer())).getJasperPrint();
        SwingUtilities.invokeAndWait(viewer::dispose);
        return print;
    }

    /**
     * Joins the full text of every text element on every page, each followed by '|'; other element
     * kinds add nothing.
     */
    private static String text(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        print.getPages().forEach(p -> {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText t) {
                    sb.append(t.getFullText()).append('|');
                }
            }
        });
        return sb.toString();
    }

    /**
     * Polls every 100 ms, up to 200 times (about 20 seconds), until probe gives a non-null value.
     * On timeout it fails with the dialogs seen, showing where the flow stopped.
     */
    private static <T> T waitFor(Supplier<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            T v = probe.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out; dialogs seen: " + seen);
    }

    /** Answers the modal dialogs: amounts are typed and confirmed with F12, the reprint options with F10, the rest closed. */
    private static void answerDialogs() {
        // Runs on every timer tick and looks at every window the JVM holds.
        for (Window w : Window.getWindows()) {
            // answered.add returns false for a dialog whose answer is already queued, so such a
            // dialog is skipped on this tick.
            if (!(w instanceof JDialog d) || !d.isShowing() || !answered.add(d)) {
                continue;
            }
            String name = d.getClass().getSimpleName();
            // The text is recorded now, while the dialog still shows its content, before the
            // answer changes or closes it.
            seen.add(name + ": " + texts(d, new StringBuilder()));
            // answered later, so a dialog the answer opens does not run inside this timer event
            SwingUtilities.invokeLater(() -> {
                // Removed before answering, so a dialog that stays open after its answer can be
                // handled again on a later tick.
                answered.remove(d);
                switch (name) {
                    case "DlgSaldoAwalKasir", "DlgActualCash" -> {
                        // find returns the first text field in depth-first order, which is where
                        // the amount is typed.
                        find(d, JTextField.class).setText(amount);
                        d.getRootPane().getActionMap().get("F12").actionPerformed(null);
                    }
                    case "DlgOptionReprintSetoranKasir" -> d.getRootPane().getActionMap().get("F10").actionPerformed(null);
                    // Every other dialog, such as a message or a draft list, is simply closed.
                    default -> d.dispose();
                }
            });
        }
    }

    /**
     * Walks the component tree depth first. Each label's text is added with HTML tags removed, and
     * each table adds rows=N, its column names, then every cell as the renderer's JLabel text,
     * each followed by " | ".
     */
    private static String texts(Container c, StringBuilder sb) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel l && l.getText() != null) {
                // For example, "<html><b>NON AKTIF</b></html>" is recorded as "NON AKTIF | ".
                sb.append(l.getText().replaceAll("<[^>]*>", "")).append(" | ");
            } else if (k instanceof JTable t) {
                sb.append("rows=").append(t.getRowCount()).append(" | ");
                for (int i = 0; i < t.getColumnCount(); i++) {
                    sb.append(t.getColumnName(i)).append(" | ");
                }
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int i = 0; i < t.getColumnCount(); i++) {
                        sb.append(((JLabel) t.prepareRenderer(t.getCellRenderer(r, i), r, i)).getText()).append(" | ");
                    }
                }
            }
            // Every Swing component is a Container, so children of labels and tables are walked as
            // well.
            if (k instanceof Container cc) {
                texts(cc, sb);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first component of the type found depth first, or null when there is none.
     */
    private static <T extends JComponent> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container cc && find(cc, type) != null) {
                return find(cc, type);
            }
        }
        return null;
    }
}
