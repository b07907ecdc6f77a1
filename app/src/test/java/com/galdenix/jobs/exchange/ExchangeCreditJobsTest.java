package com.galdenix.jobs.exchange;

import static com.galdenix.jobs.SwingProbe.button;
import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.till.TillDb.await;
import static com.galdenix.jobs.till.TillDb.ringCreditSale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.bl.poin.ChgItemTrans;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.bee.bl.poin.RedeemItemList;
import com.galdenix.beepos.view.dialog.DlgBP;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;
import com.galdenix.jobs.updater.CloudStand;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.Dialog;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Point exchange and a credit sale with a down payment, behind the licence gate on the till
 * database (TillDb) with the cloud stand-in in-process. A watcher thread answers modal dialogs: the
 * payment dialog with a cash amount (F9 add, F12 save), any other by its OK button or by closing it.
 */
class ExchangeCreditJobsTest {

    /**
     * Appended by the watcher under its lock and printed in assertion messages to show which
     * dialogs appeared.
     */
    static final List<String> closed = new ArrayList<>();
    /**
     * Written on the test thread and read in answer on the event thread, hence volatile; null
     * sends the payment dialog down the OK path.
     */
    static volatile String pay;
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        CloudStand.start();
        CloudStand.session();
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        watcher = SwingProbe.watch(closed, d -> d.getClass().getSimpleName() + ":" + d.getTitle(), ExchangeCreditJobsTest::answer);
    }

    @AfterAll
    static void tearDown() throws Exception {
        watcher.interrupt();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
    }

    private static void answer(Dialog d) {
        if (!d.isShowing()) {
            return;
        }
        if (d instanceof DlgBP bp) {
            // Member 2 is loaded into any partner dialog before it is confirmed below.
            bp.loadBpID(2L);
        }
        if (d instanceof DlgPOSPaymentMulti && pay != null) {
            ((JTextComponent) field(d, "txtPayment")).setText(pay);
            key(d, java.awt.event.KeyEvent.VK_F9);
            key(d, java.awt.event.KeyEvent.VK_F12);
        } else {
            AbstractButton ok = button(d);
            if (ok != null) {
                ok.doClick();
            }
        }
        if (d.isShowing()) {
            // Hidden rather than disposed when the answer did not close it, which also ends its
            // modal wait.
            d.setVisible(false);
        }
    }

    /** An exchange of item 1 for the given points by member 2, saved as PnlChgItem joins it. */
    private static void exchange(int points) throws Exception {
        // Sets redeem row 1's point cost, then reloads the list so the lookup below sees the new
        // value.
        TillDb.exec("UPDATE redeemitem SET qtypoin = ? WHERE redeem_id = 1", points);
        RedeemItemList.getInstance().loadDataSet(0, new String[]{"ITEM"}, true);
        ChgItemTrans t = new ChgItemTrans();
        t.New();
        t.getDataSetMaster().setLong("bp_id", 2L);
        DataSet items = RedeemItemList.getInstance().getDataSet();
        // A lookup row keyed on item_id; the first matching redeem row is copied into found.
        DataRow find = new DataRow(items, "item_id");
        find.setLong("item_id", 1L);
        DataRow found = new DataRow(items);
        assertTrue(items.lookup(find, found, Locate.FIRST));
        DataSet d = t.getDataSetDetail();
        // The detail line takes the redeem row's qty, unit, point cost and id.
        d.insertRow(false);
        d.setLong("item_id", 1L);
        d.setBigDecimal("qty", found.getBigDecimal("qty"));
        d.setLong("unit", found.getLong("unit"));
        d.setBigDecimal("qtypoin", new BigDecimal(found.getInt("qtypoin")));
        d.setLong("redeem_id", found.getLong("id"));
        d.post();
        // Save checks the member's points; a shortfall is thrown from here and nothing is
        // deducted.
        t.Save();
    }

    /**
     * Point exchange: after the member's point stock is fetched from the stand-in (100 available), 30 points buy
     * item 1 and the stock drops to 70; an exchange of 80 more is refused.
     */
    @Test
    void exchangePoints() throws Exception {
        CompletableFuture<Boolean> fetched = new CompletableFuture<>();
        // The callbacks complete the future with true on success and false on failure.
        SyncDataUtil.updatePoinStock(2L, () -> fetched.complete(true), () -> fetched.complete(false));
        assertTrue(fetched.get(20, TimeUnit.SECONDS));
        // compareTo ignores scale, so 100 and 100.00 compare equal.
        assertEquals(0, new BigDecimal("100").compareTo(PoinStock.getInstance().getPoin(2L)));
        exchange(30);
        assertEquals(0, new BigDecimal("70").compareTo(PoinStock.getInstance().getPoin(2L)));
        // 80 points against the 70 left fails.
        Exception ex = assertThrows(Exception.class, () -> exchange(80));
        assertTrue(String.valueOf(ex.getMessage()).contains("tidak mencukupi")
                || String.valueOf(ex.getCause()).contains("tidak mencukupi"), String.valueOf(ex));
        assertEquals(0, new BigDecimal("70").compareTo(PoinStock.getInstance().getPoin(2L)));
    }

    /**
     * Credit sale of 2 × 3,500 to member 2 (credit terms) with 2,000 paid down in the payment dialog: the sale is on account, the down payment is
     * a DP receipt, and the settlement receipt links the DP to the sale.
     */
    @Test
    void creditSaleWithDownPayment() throws Exception {
        // Set before ringing so the watcher types 2000 into the payment dialog.
        pay = "2000";
        ringCreditSale();
        // The newest credit sale, termtype R, for member 2.
        Long sale = (Long) await("SELECT MAX(id) FROM sale WHERE termtype = 'R' AND bp_id = 2");
        // Cleared so later payment dialogs take the OK path.
        pay = null;
        assertNotNull(sale, String.valueOf(closed));
        // The down payment is a DP receipt of 2000 referring to the sale.
        assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) await(
                "SELECT totrcvamt FROM rcv WHERE trxtype = 'DP' AND reftype = 'SALE' AND refid = ?", sale)), String.valueOf(closed));
        // The settlement receipt's paid line of 2000 points at the same sale.
        assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) await(
                "SELECT p.amount FROM spaid p JOIN rcv r ON r.id = p.rcv_id WHERE r.trxtype = 'RCV' AND p.reftype = 'SALE' AND p.refid = ?",
                sale)), String.valueOf(closed));
    }
}
