/*
 * Exercises member point redemption at payment on the till database, with CloudStand's cloud
 * service in the same JVM and the cashier logged in by PIN. One watcher thread from
 * SwingProbe.watch, started once, answers every modal dialog through answer and records each
 * dialog's class and title in closed, which the assertions print on failure. The static skip flag
 * tells that watcher whether to redeem or skip. Each test builds a fresh sale panel, starts
 * payment on the event thread, then polls the till database with TillDb.await for the rows the
 * payment writes.
 */
package com.galdenix.jobs.redeem;

import static com.galdenix.jobs.SwingProbe.button;
import static com.galdenix.jobs.SwingProbe.field;
import static com.galdenix.jobs.SwingProbe.key;
import static com.galdenix.jobs.till.TillDb.await;
import static com.galdenix.jobs.till.TillDb.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.poin.Redeem;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.dialog.DlgBP;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgRedeemPoint;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;
import com.galdenix.jobs.updater.CloudStand;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Redeeming member points on the way to payment, behind the licence gate on the till database (TillDb) with the
 * POINT plugin installed, a DISCINV reward of 5,000 for 50 points, member 2's 100 points (the stand-in's point stock)
 * and the cloud stand-in in-process. SwingProbe.watch answers the modal dialogs. By name, the skip runs after the redeem.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class RedeemJobsTest {

    /**
     * Filled by SwingProbe.watch with "SimpleName:title" labels, using the function given in
     * setUp.
     */
    static final List<String> closed = new ArrayList<>();
    /**
     * True only while the skip test's payment runs; the watcher thread reads it.
     */
    static boolean skip;
    /**
     * Kept so tearDown can interrupt it.
     */
    static Thread watcher;

    @BeforeAll
    static void setUp() throws Exception {
        CloudStand.start();
        CloudStand.session();
        com.galdenix.lib.data.BDM.resetConnection();
        TillDb.open();
        // The PIN login comes before plugins and reward lists are loaded.
        com.galdenix.lib.security.BAuthMgr.getDefault().loginByPIN("111111");
        Plugin.getInstance().doUpdate();
        Redeem.getInstance().Load();
        com.galdenix.beepos.bl.BPList.getInstance().Load();
        com.galdenix.beepos.bl.BPAccList.getInstance().Load();
        com.galdenix.beepos.bl.PrcList.getInstance().Load();
        watcher = SwingProbe.watch(closed, d -> d.getClass().getSimpleName() + ":" + d.getTitle(), RedeemJobsTest::answer);
    }

    @AfterAll
    static void tearDown() throws Exception {
        // The watcher is stopped first, then every window still open is disposed.
        watcher.interrupt();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
        com.galdenix.lib.data.BDM.resetConnection();
        // the stand-in's point stock as other classes of this JVM expect it
        Path stock = Path.of("db/toko_contoh/master/POINSTOCK.json");
        // The point stock file is overwritten from the stub data folder, and pointsdone.json is
        // removed, undoing what the uploads here changed.
        Files.copy(Path.of("../stubs/cloud/data").resolve(stock), CloudStand.data.resolve(stock), StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(CloudStand.data.resolve("db/toko_contoh/pointsdone.json"));
    }

    /**
     * Member 2 from the member list; on the redeem screen the listed reward is redeemed (F12, confirmed) and saved,
     * or skipped; the payment is 30,000 cash; any other dialog gets its OK button.
     */
    private static void answer(Dialog d) {
        // The dialog may already have closed before the watcher got to it.
        if (!d.isShowing()) {
            return;
        }
        if (d instanceof DlgBP bp) {
            // Member 2 is loaded into the member list dialog by id.
            bp.loadBpID(2L);
        } else if (d instanceof DlgRedeemPoint) {
            if (skip) {
                ((AbstractButton) field(d, "btnSkip")).doClick();
                return;
            }
            ((AbstractButton) field(d, "btnRedeem")).doClick();
            ((AbstractButton) field(d, "btnSave2")).doClick();
            return;
        } else if (d instanceof DlgConfirm) {
            key(d, KeyEvent.VK_F12);
            return;
        } else if (d instanceof DlgPOSPaymentMulti) {
            ((JTextComponent) field(d, "txtPayment")).setText("30000");
            key(d, KeyEvent.VK_F9);
            key(d, KeyEvent.VK_F12);
            return;
        }
        // Any other dialog gets the button SwingProbe.button finds, if there is one, and is hidden
        // if it is still showing.
        AbstractButton ok = button(d);
        if (ok != null) {
            ok.doClick();
        }
        if (d.isShowing()) {
            d.setVisible(false);
        }
    }

    /** A sale of qty × item 1 (3,500) to member 2, on a fresh cash sale screen. */
    private static PnlPOSStandard sale(String qty) {
        PnlPOSStandard pnl = new PnlPOSStandard();
        pnl.setHakAkses("CASH");
        pnl.doNew();
        // Item 1 at the given quantity; the nulls leave the other arguments unset.
        pnl.addToTable(1L, null, new BigDecimal(qty), null);
        pnl.actF5();
        return pnl;
    }

    /**
     * Payment of 4 × 3,500 for member 2: the redeem screen comes first, the 50-point reward takes 5,000 off the
     * invoice, and the sale is saved with that discount and a REDEEM point row of -50 for the reward.
     */
    @Test
    void redeemPointsForDiscountAtPayment() throws Exception {
        SwingUtilities.invokeAndWait(() -> sale("4").doPayment());
        // 21 is the reward's redeem id; await polls until the REDEEM row exists and returns its
        // sale_id.
        Object sale = await("SELECT sale_id FROM salepoint WHERE pointype = 'REDEEM' AND redeem_id = ?", 21L);
        assertNotNull(sale, String.valueOf(closed));
        assertTrue(closed.toString().contains("DlgRedeemPoint"), String.valueOf(closed));
        // compareTo ignores scale, so -50.00 matches -50.
        assertEquals(0, new BigDecimal("-50").compareTo((BigDecimal) value(
                "SELECT qty FROM salepoint WHERE sale_id = ? AND redeem_id = ?", sale, 21L)));
        // 4 × 3,500 = 14,000 before the 5,000 discount taken by the reward.
        assertEquals(0, new BigDecimal("5000").compareTo((BigDecimal) value(
                "SELECT discamt FROM sale WHERE id = ?", sale)), String.valueOf(closed));
        // uploaded with the sale and fetched again, the 50 points are counted once: 50 of 100 left
        await("SELECT id FROM pointcard WHERE refid = ? AND qty_upload <> 0", sale);
        CompletableFuture<Boolean> fetched = new CompletableFuture<>();
        // Completes true from the success callback and false from the failure one.
        SyncDataUtil.updatePoinStock(2L, () -> fetched.complete(true), () -> fetched.complete(false));
        assertTrue(fetched.get(20, TimeUnit.SECONDS));
        // 100 − 50 = 50.
        assertEquals(0, new BigDecimal("50").compareTo(PoinCalculator.getInstance().getPoin(2L)));
    }

    /** Redeeming 150 points (15,000 off a 35,000 sale) with a balance of 100 is refused when the payment checks it. */
    @Test
    void redeemBeyondBalanceRefused() throws Exception {
        SaleTrans[] t = new SaleTrans[1];
        SwingUtilities.invokeAndWait(() -> {
            // 10 × 3,500 = 35,000; 150 points are asked for against a balance of 100.
            t[0] = sale("10").getSaletrans();
            PoinCalculator.getInstance().setTrans(t[0]);
            PoinCalculator.getInstance().applyRedeem(21L, new BigDecimal("150"));
        });
        Exception ex = assertThrows(Exception.class, () -> t[0].validate_Poin(PoinCalculator.getInstance().getPoin(2L)));
        // The exception's message must contain this phrase.
        assertTrue(ex.getMessage().contains("melebihi saldo poin"), ex.getMessage());
    }

    /**
     * Payment of 8 × 3,500 for member 2, skipped at the redeem screen: the rule's 1 point for each 20,000 before tax is saved
     * with the sale and, uploaded and fetched again, adds 1 to the member's points.
     */
    @Test
    void skipRedeemEarnsRulePoints() throws Exception {
        // The balance read first, so the test adds 1 to whatever the earlier test left.
        BigDecimal before = PoinCalculator.getInstance().getPoin(2L);
        skip = true;
        SwingUtilities.invokeAndWait(() -> sale("8").doPayment());
        skip = false;
        // 8 × 3,500 = 28,000 holds one full 20,000, hence a POINRULE row with qty 1.
        Object sale = await("SELECT sale_id FROM salepoint WHERE pointype = 'POINRULE' AND qty = 1");
        assertNotNull(sale, String.valueOf(closed));
        await("SELECT id FROM pointcard WHERE refid = ? AND qty_upload <> 0", sale);
        CompletableFuture<Boolean> fetched = new CompletableFuture<>();
        SyncDataUtil.updatePoinStock(2L, () -> fetched.complete(true), () -> fetched.complete(false));
        assertTrue(fetched.get(20, TimeUnit.SECONDS));
        // The fetched balance must be the earlier one plus 1.
        assertEquals(0, before.add(BigDecimal.ONE).compareTo(PoinCalculator.getInstance().getPoin(2L)));
    }
}
