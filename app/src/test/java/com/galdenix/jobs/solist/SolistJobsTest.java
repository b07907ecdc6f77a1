package com.galdenix.jobs.solist;

import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.sale2.Sale2Db.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.borland.dx.dataset.DataSet;
import com.galdenix.beepos.view.dialog.DlgBP;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgSOPengambilan;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.FrmSOList;
import com.galdenix.beepos.view.impl.FrmSOPelunasan;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.sale2.Sale2Db;
import com.galdenix.jobs.updater.CloudStand;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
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
 * Settling a sales order from the running program, behind the licence gate on sale2's database (Sale2Db) with the
 * cloud stand-in in-process. SwingProbe.watch answers modal dialogs (by class, else their OK button, else closes
 * them); the SO list picks the order in {@link #pick}, else it is cancelled.
 */
class SolistJobsTest {

    static final List<String> seen = new ArrayList<>();
    static final Map<Class<?>, Consumer<Dialog>> answers = new ConcurrentHashMap<>();
    static final AtomicReference<Long> pick = new AtomicReference<>();
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        CloudStand.start();
        CloudStand.session();
        com.galdenix.lib.data.BDM.resetConnection();
        Sale2Db.open();
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        // the order is member 2's, who buys on account, so its down payment is booked as a receipt
        answers.put(DlgBP.class, d -> {
            ((DlgBP) d).loadBpID(2L);
            SwingProbe.button(d).doClick();
        });
        answers.put(FrmSOList.class, d -> {
            Long id = pick.getAndSet(null);
            DataSet ds = (DataSet) field(d, "dsv");
            for (int i = 0; id != null && i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if (id.equals(ds.getLong("id")) && "SO".equals(ds.getString("jenis"))) {
                    key(d, KeyEvent.VK_F12);
                    return;
                }
            }
            d.dispose();
        });
        watcher = SwingProbe.watch(seen, d -> d.getClass().getSimpleName() + ":" + d.getTitle(), d -> SwingProbe.answer(d, answers));
    }

    @AfterAll
    static void tearDown() throws Exception {
        watcher.interrupt();
        answers.clear();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        Sale2Db.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    /** Answers the payment dialog with a cash amount (F9 add, F12 save), or cancels it when the amount is null. */
    private static void pay(String amount) {
        answers.put(DlgPOSPaymentMulti.class, d -> {
            if (amount == null) {
                ((AbstractButton) field(d, "btnCancel")).doClick();
            } else {
                ((JTextComponent) field(d, "txtPayment")).setText(amount);
                key(d, KeyEvent.VK_F9);
                key(d, KeyEvent.VK_F12);
            }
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
        FrmMainMenu[] frm = new FrmMainMenu[1];
        pay("5000");
        SwingUtilities.invokeAndWait(() -> {
            // the login window is the screens' parent when the menu is built
            com.galdenix.beepos.view.impl.ScreenManager.setParent(new JFrame());
            frm[0] = FrmMainMenu.getInstance();
            frm[0].checkActiveSession();
            frm[0].switchToPanel("mainmenu");
            key(frm[0], KeyEvent.VK_F2);
            frm[0].getPanel().addToTable(1L, null, new BigDecimal("4"), null);
            frm[0].getPanel().actF5();
            key(frm[0], KeyEvent.VK_F12);
        });
        Long so = (Long) value("SELECT MAX(id) FROM so WHERE isdraft = false");
        assertNotNull(so, String.valueOf(seen));
        answers.put(DlgSOPengambilan.class, d -> {
            ((JTextComponent) field(d, "txtOrderName")).setText("Budi");
            ((JTextComponent) field(d, "txtOrderMobile")).setText("0812345678");
            key(d, KeyEvent.VK_F12);
        });
        pay(null);
        pick.set(so);
        boolean[] open = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            key(frm[0], KeyEvent.VK_P, InputEvent.CTRL_MASK);
            key(FrmSOPelunasan.getInstance(), KeyEvent.VK_F12);
            open[0] = FrmSOPelunasan.getInstance().isShowing();
        });
        assertEquals(List.of(true, "N"), List.of(open[0], value("SELECT status FROM so WHERE id = ?", so)), String.valueOf(seen));
        assertNull(value("SELECT sale_id FROM saled WHERE so_id = ?", so), String.valueOf(seen));
        pay("9000");
        SwingUtilities.invokeAndWait(() -> key(FrmSOPelunasan.getInstance(), KeyEvent.VK_F12));
        answers.remove(DlgPOSPaymentMulti.class);
        answers.remove(DlgSOPengambilan.class);
        assertEquals("F", value("SELECT status FROM so WHERE id = ?", so), String.valueOf(seen));
        assertNotNull(value("SELECT sale_id FROM saled WHERE so_id = ?", so), String.valueOf(seen));
    }
}
