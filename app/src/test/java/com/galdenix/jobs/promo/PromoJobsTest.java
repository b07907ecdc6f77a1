/*
 * Runs the promotion flows on one POS panel, opened once for the class and cleared before each
 * test. Each test arms answer for the dialogs it expects before the action that shows them. It
 * then blocks in await on the returned latch and reads the sale through lines, deals or rows.
 * Timers made by answer are kept in a shared list and stopped before every test and at the end, so
 * an answerer from one test cannot act in the next. The seen list records the bonus choices the
 * dialog offered.
 */
package com.galdenix.jobs.promo;

import static com.galdenix.jobs.SwingProbe.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.promo.PromoDList;
import com.galdenix.bee.bl.promo.PromoList;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgAddBonus;
import com.galdenix.beepos.view.dialog.DlgPOSChange;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgRemoveBonus;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.LocalTables;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Promotions while ringing up on the POS screen (mode CASH, opened as FrmMainMenu.openPOS does), behind the licence
 * gate on the till database (TillDb), with the stand-in's promotion: buy 2 "Mi Goreng" and get 1 bonus, "Teh Botol"
 * or "Gula Pasir".
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PromoJobsTest {

    /**
     * Shared by all tests; assigned on the event thread in openPos.
     */
    private static PnlPOSStandard pos;
    private static JFrame setup;
    /**
     * Item descriptions listed by DlgAddBonus during ringWithBonus; cleared before each test.
     */
    private static final List<String> seen = new ArrayList<>();
    private static final List<Timer> timers = new ArrayList<>();

    @BeforeAll
    static void openPos() throws Exception {
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        // an earlier test class may have loaded the promotions of its own database
        PromoList.getInstance().doUpdate();
        PromoDList.getInstance().doUpdate();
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
        timers.forEach(Timer::stop);
        edt(() -> {
            FrmMainMenu.getInstance().dispose();
            setup.dispose();
        });
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    @BeforeEach
    void newSale() throws Exception {
        seen.clear();
        timers.forEach(Timer::stop);
        timers.clear();
        // Every test starts from an empty sale on the same panel.
        edt(() -> pos.doNew_Checked(false));
    }

    /**
     * Two "Mi Goreng" rung up: the cashier picks the bonus "Teh Botol" out of the promo's two (DlgAddBonus); it
     * joins the sale free and is saved with the paid sale as its bonus.
     */
    @Test
    void bonusChosenWhileRingingUp() throws Exception {
        ringWithBonus();
        // The list is sorted, because the order in which the dialog lists its rows isn't asserted.
        assertEquals(List.of("Gula Pasir 1 kg", "Teh Botol 350 ml"), seen.stream().sorted().toList());
        // Each line reads "code qty subtotal isbonus": two at 3500 make 7000, and the bonus line
        // costs 0.
        assertEquals(List.of("000005 2 7000 false", "000002 1 0 true"), lines());
        assertEquals(List.of("D 2 2 1"), deals());
        // Any confirmation during payment is declined with Escape.
        answer(DlgConfirm.class, w -> SwingProbe.key(w, KeyEvent.VK_ESCAPE));
        // Only the payment answerer's latch is awaited; the other answerers keep polling until the
        // next test stops them.
        CountDownLatch paid = answer(DlgPOSPaymentMulti.class, w -> {
            JTextComponent cash = SwingProbe.field(w, "txtPayment");
            // 7000 is the sale total shown by lines(), so the cash is exact.
            cash.setText("7000");
            SwingProbe.key(w, KeyEvent.VK_F9);
            SwingProbe.key(w, KeyEvent.VK_F12);
        });
        answer(DlgPOSChange.class, w -> SwingProbe.key(w, KeyEvent.VK_ESCAPE));
        edt(() -> pos.actF12());
        await(paid);
        // Joins the saved bonus row to the sale's D promo row; the expected row reads total 7000,
        // promo 1, bonus item 2, bonus qty 1, promo qty 1.
        assertEquals(List.of("7000 1 2 1 1"), rows("SELECT s.total, b.promo_id, b.item_id, b.qty, p.promo_qty FROM sale s "
                + "JOIN salebns b ON b.sale_id = s.id JOIN salepromo p ON p.sale_id = s.id AND p.promo_role = 'D'"));
    }

    /**
     * The bonus's 1 typed in its qty cell and F12 pressed while the cell is still being edited: the typed quantity
     * is taken and "Teh Botol" joins the sale free.
     */
    @Test
    void bonusTypedInItsCellTakenWithF12() throws Exception {
        // Any error dialog is just closed, so it cannot hold up the flow.
        answer(DlgError.class, Window::dispose);
        CountDownLatch bonus = answer(DlgAddBonus.class, w -> {
            DataSet items = SwingProbe.field(w, "dsv");
            BPosTbl table = SwingProbe.field(w, "tblItem");
            for (int i = 0; i < items.getRowCount(); i++) {
                items.goToRow(i);
                if (items.getLong("value") == 2L) {
                    table.changeSelectionAll(i, table.getColumnIndex("qty"), false, false);
                }
            }
            // The 1 is typed into txtQty and F12 follows at once, so the cell's edit has not been
            // committed when F12 arrives.
            SwingProbe.<JTextComponent>field(w, "txtQty").setText("1");
            SwingProbe.key(w, KeyEvent.VK_F12);
            // If F12 left the dialog open, Escape closes it, so the test reaches its assertion
            // instead of waiting on a modal dialog.
            if (w.isShowing()) {
                SwingProbe.key(w, KeyEvent.VK_ESCAPE);
            }
        });
        // Quantity 2 of the barcode, rung up with the "2*" prefix, is what brings up the bonus
        // dialog.
        edt(() -> pos.addToTableString("2*8996001600016"));
        await(bonus);
        assertEquals(List.of("000005 2 7000 false", "000002 1 0 true"), lines());
    }

    /**
     * One of the two taken off again: the promo lapses and its bonus line goes on confirmation (DlgRemoveBonus).
     */
    @Test
    void bonusDroppedWhenPromoLapses() throws Exception {
        lapse("btnOK");
        // Only the first line is left: qty 1 at 3500.
        assertEquals(List.of("000005 1 3500 false"), lines());
        assertEquals(List.of(), deals());
        // The total drops to 1 × 3500.
        assertEquals("3500", num(pos.getSaletrans().getDataSetMaster().getBigDecimal("total")));
    }

    /**
     * Declined, the lapsed promo's bonus line stays as a charged line.
     */
    @Test
    void bonusChargedWhenKeptAfterPromoLapses() throws Exception {
        lapse("btnNO");
        // The kept bonus line is now charged at 5000, and no deal row remains.
        assertEquals(List.of("000005 1 3500 false", "000002 1 5000 false"), lines());
        assertEquals(List.of(), deals());
    }

    /**
     * A stock request (LAINNYA, PERMINTAAN BARANG) is no sale: two "Mi Goreng" ask for no bonus.
     */
    @Test
    void stockRequestWithoutPromo() throws Exception {
        // The answerer hides any DlgAddBonus; the latch staying closed for 3 s shows that none
        // appeared.
        CountDownLatch bonus = answer(DlgAddBonus.class, w -> w.setVisible(false));
        edt(() -> {
            // The SREQ screen is opened on the same main menu, and the item is added to its panel
            // through getPanel, not through the shared pos.
            FrmMainMenu.getInstance().openPOS("SREQ");
            FrmMainMenu.getInstance().getPanel().addToTableString("2*8996001600016");
        });
        assertFalse(bonus.await(3, TimeUnit.SECONDS));
        // The CASH screen is reopened before the next test runs.
        edt(() -> FrmMainMenu.getInstance().openPOS("CASH"));
    }

    /**
     * A sale with the bonus; the first line's quantity then falls to 1 and DlgRemoveBonus is answered with the button.
     */
    private static void lapse(String button) throws Exception {
        ringWithBonus();
        CountDownLatch remove = answer(DlgRemoveBonus.class, w -> SwingProbe.<AbstractButton>field(w, button).doClick());
        // The dataset reference is taken here but edited only on the event thread.
        DataSet ds = pos.getSaletrans().getDataSetDetail();
        edt(() -> {
            // Row 0 is the line rung up with quantity 2; setting it to 1 takes it below what the
            // promotion asks for.
            ds.goToRow(0);
            ds.setBigDecimal("qty", BigDecimal.ONE);
            // post commits the change, and the remove-bonus dialog is expected after it.
            ds.post();
        });
        await(remove);
    }

    private static void ringWithBonus() throws Exception {
        CountDownLatch bonus = answer(DlgAddBonus.class, w -> {
            DataSet items = SwingProbe.field(w, "dsv");
            for (int i = 0; i < items.getRowCount(); i++) {
                items.goToRow(i);
                seen.add(items.getString("itemdesc"));
                // The row whose value is 2 gets qty 1 and every other row gets 0, so exactly one
                // bonus is chosen.
                items.setInt("qty", items.getLong("value") == 2L ? 1 : 0);
            }
            items.post();
            // calculateSubQty runs through reflection after the posted quantities and before F12.
            call(w, "calculateSubQty");
            SwingProbe.key(w, KeyEvent.VK_F12);
        });
        edt(() -> pos.addToTableString("2*8996001600016"));
        await(bonus);
    }

    /**
     * Each BigDecimal column goes through num, so 7000.00 reads "7000"; other values use
     * String.valueOf, and null becomes "null".
     */
    private static List<String> rows(String sql) throws Exception {
        List<String> out = new ArrayList<>();
        try (Connection con = LocalTables.open(); java.sql.ResultSet rs = con.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    row.add(v instanceof BigDecimal n ? num(n) : String.valueOf(v));
                }
                out.add(String.join(" ", row));
            }
        }
        return out;
    }

    /**
     * "role line item qty" of the sale's promo rows that give a deal.
     */
    private static List<String> deals() throws Exception {
        List<String> out = new ArrayList<>();
        edt(() -> {
            // Reads the SALEPROMO detail and reports only rows whose role is D, as "D saledno
            // item_id promo_qty".
            DataSet ds = pos.getSaletrans().getDataSetDetail(SaleTrans.SALEPROMO);
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if ("D".equals(ds.getString("promo_role"))) {
                    out.add("D " + ds.getShort("saledno") + " " + ds.getLong("item_id") + " " + num(ds.getBigDecimal("promo_qty")));
                }
            }
        });
        return out;
    }

    private static List<String> lines() throws Exception {
        List<String> out = new ArrayList<>();
        // Reads on the event thread; each detail row gives "code qty subtotal isbonus", in dataset
        // order.
        edt(() -> {
            DataSet ds = pos.getSaletrans().getDataSetDetail();
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                out.add(ds.getString("item_code") + " " + num(ds.getBigDecimal("qty")) + " " + num(ds.getBigDecimal("subtotal"))
                        + " " + ds.getBoolean("isbonus"));
            }
        });
        return out;
    }

    /**
     * Answers each showing dialog of the type, from a Swing timer, as the cashier would; the latch opens after the
     * first answer.
     */
    private static CountDownLatch answer(Class<? extends Window> type, Consumer<Window> answer) {
        // The set keeps a window from being queued twice while its answer is pending. Removing the
        // window once it is answered lets the same dialog be answered again if it shows later.
        CountDownLatch done = new CountDownLatch(1);
        Set<Window> answered = new HashSet<>();
        Timer t = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && answered.add(w)) {
                    // The answer runs in a later event, so a modal dialog it opens does not stall
                    // the timer tick.
                    SwingUtilities.invokeLater(() -> {
                        answered.remove(w);
                        answer.accept(w);
                        // Later answers count down again, which leaves the count at 0.
                        done.countDown();
                    });
                }
            }
        });
        timers.add(t);
        t.start();
        return done;
    }

    /**
     * Waits for the dialog's answer (the modal dialog lets other events run meanwhile), then for the screen.
     */
    private static void await(CountDownLatch answered) throws Exception {
        assertTrue(answered.await(20, TimeUnit.SECONDS), "the dialog did not show");
        // The empty event flushes whatever the answered dialog queued before the test reads the
        // screen.
        edt(() -> {
        });
    }

    /**
     * Takes only no-argument methods declared on the object's own class; reflection failures are
     * rethrown unchecked.
     */
    private static void call(Object o, String method) {
        try {
            java.lang.reflect.Method m = o.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(o);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Trailing zeros are dropped so amounts compare as plain strings, e.g. 3500.00 as "3500".
     */
    private static String num(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }
}
