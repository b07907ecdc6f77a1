/*
 * Drives the POS screen end to end on the till database. Two items are rung up, then the main
 * frame is disposed and rebuilt to mimic a restart. A Swing timer answers every dialog that
 * appears, so the reopened sale can be paid and then read back from the sale tables. The static
 * latch links the timer's answers to the test thread, which waits on it before polling the sale
 * detail. The saletmp.json file in the database folder is deleted before and after the class, so
 * no kept sale from another run is offered.
 */
package com.galdenix.jobs.lastactivity;

import static com.galdenix.jobs.SwingProbe.key;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.dialog.DlgPOSChange;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.LocalTables;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sale in progress kept as the screen's last activity: a new POS screen offers to reopen it, and the reopened
 * sale is paid and saved with its lines (behind the licence gate, on the till database: TillDb).
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LastActivityTest {

    /**
     * Parent frame handed to ScreenManager; it is created on the event thread inside the test and
     * disposed together with the main menu in close.
     */
    private static JFrame setup;
    /**
     * Stays null until the test starts it, so close can tell whether any screen was built before
     * it disposes anything.
     */
    private static Timer answers;
    /**
     * Counted down once per confirm dialog answered; while its count is still 1, the dialog being
     * answered is the first one, the offer to reopen.
     */
    private static final CountDownLatch reopened = new CountDownLatch(1);

    @BeforeAll
    static void openDb() throws Exception {
        // The connection is reset before TillDb.open, so the next BDM connection is made afresh
        // for the till database.
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        // Removing saletmp.json first is what leaves the first POS screen with nothing to offer,
        // as the test notes.
        new File(FileInfo.getInstance().getDBPath(), "saletmp.json").delete();
    }

    @AfterAll
    static void close() throws Exception {
        // Disposal runs on the event thread, and is skipped when the test never got as far as
        // creating the timer.
        SwingUtilities.invokeAndWait(() -> {
            if (answers != null) {
                answers.stop();
                FrmMainMenu.getInstance().dispose();
                setup.dispose();
            }
        });
        new File(FileInfo.getInstance().getDBPath(), "saletmp.json").delete();
        // The till database is dropped, then the connection is reset so a later class connects to
        // its own database.
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    /**
     * Two items rung up are kept as the last activity; a new screen reopens them (answered yes), and the sale is
     * paid exactly in cash and saved with both lines.
     */
    @Test
    void reopenLastActivityAndSave() throws Exception {
        // A one-element array lets the event-thread lambdas replace the panel reference when the
        // second screen is opened.
        PnlPOSStandard[] pos = new PnlPOSStandard[1];
        // Each window is answered once: add returns false for a window already seen, so a dialog
        // still showing on the next tick is not answered again.
        Set<Window> done = ConcurrentHashMap.newKeySet();
        SwingUtilities.invokeAndWait(() -> {
            // Partner, account and price lists are loaded before the POS screen opens, on the
            // event thread like the rest of the Swing work.
            BPList.getInstance().Load();
            BPAccList.getInstance().Load();
            PrcList.getInstance().Load();
            setup = new JFrame();
            ScreenManager.setParent(setup);
            FrmMainMenu.getInstance().openPOS("CASH");
            pos[0] = FrmMainMenu.getInstance().getPnlPos();
        });
        // (its offer of a last activity, queued on opening, finds none)
        SwingUtilities.invokeAndWait(() -> {
            // The "2*" prefix rings the code up with quantity 2, as the expected line "000002 2
            // 10000" shows.
            pos[0].addToTableString("8991002101234");
            pos[0].addToTableString("2*8991002105678");
            // the program restarted: a new main frame and sale screen
            FrmMainMenu.getInstance().dispose();
            FrmMainMenu.getInstance().doUpdate();
            // The timer is started before openPOS, so it is already polling when the reopen
            // question shows. Each answer runs in a later event through invokeLater, so the tick
            // itself returns before key presses that may open further modal dialogs.
            answers = new Timer(100, e -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && done.add(w)) {
                        SwingUtilities.invokeLater(() -> answer(w, pos[0]));
                    }
                }
            });
            answers.start();
            FrmMainMenu.getInstance().openPOS("CASH");
            // The panel is read again because the second openPOS built a new screen; the polling
            // and actF12 below use this one.
            pos[0] = FrmMainMenu.getInstance().getPnlPos();
        });
        // Fails if no confirm dialog appeared within 20 s.
        assertTrue(reopened.await(20, TimeUnit.SECONDS));
        // the reopened sale is loaded on the event thread once the question is answered
        for (int i = 0; i < 100 && pos[0].getSaletrans().getDataSetDetail().getRowCount() < 2; i++) {
            Thread.sleep(100);
        }
        // An empty invokeAndWait returns only after the events already queued on the event thread
        // have run.
        SwingUtilities.invokeAndWait(() -> {
        });
        // F12 starts payment; the timer then pays the exact total, declines the later question and
        // closes the change screen.
        SwingUtilities.invokeAndWait(() -> pos[0].actF12());
        List<String> lines = new ArrayList<>();
        Object total = null;
        // Only saved (non-draft) sales are read, one row per detail line in dno order; the total
        // repeats on every row, so the last one read is kept.
        try (Connection con = LocalTables.open(); PreparedStatement ps = con.prepareStatement(
                "SELECT i.code, d.qty, d.subtotal, s.total FROM sale s JOIN saled d ON d.sale_id = s.id JOIN item i ON i.id = d.item_id "
                + "WHERE NOT s.isdraft ORDER BY d.dno"); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                lines.add(rs.getString(1) + " " + num(rs.getObject(2)) + " " + num(rs.getObject(3)));
                total = rs.getObject(4);
            }
        }
        assertEquals(List.of("000001 1 3500", "000002 2 10000"), lines);
        // 3500 + 10000 = 13500, the sum of the two lines.
        assertEquals("13500", num(total));
    }

    /**
     * The cashier's answers: yes to reopening the last activity, the exact total in cash, no receipt, the change screen closed.
     */
    private static void answer(Window w, PnlPOSStandard pos) {
        if (w instanceof DlgConfirm) {
            // the first question is the offer to reopen the last activity; later ones (print?) are declined
            key(w, reopened.getCount() > 0 ? KeyEvent.VK_F12 : KeyEvent.VK_ESCAPE);
            reopened.countDown();
        } else if (w instanceof DlgPOSPaymentMulti) {
            // The screen's own total is typed as cash, so the payment leaves no change.
            SwingProbe.<JTextComponent>field(w, "txtPayment").setText(num(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")));
            key(w, KeyEvent.VK_F9);
            key(w, KeyEvent.VK_F12);
        } else if (w instanceof DlgPOSChange) {
            key(w, KeyEvent.VK_ESCAPE);
        }
    }

    /**
     * stripTrailingZeros makes 3500.00 print as "3500"; a non-BigDecimal value throws
     * ClassCastException.
     */
    private static String num(Object n) {
        return ((BigDecimal) n).stripTrailingZeros().toPlainString();
    }
}
