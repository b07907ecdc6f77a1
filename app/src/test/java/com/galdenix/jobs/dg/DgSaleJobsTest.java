/*
 * Runs one whole sale from the POS screen on the till database. F9 opens the digital-goods dialog,
 * an electricity token is inquired and confirmed, and two phone credits are added the same way.
 * F12 then saves the sale while a watcher thread answers the payment and confirm dialogs. The test
 * then waits for the dg_sale row and for the printed receipt and slip. tearDown disposes every
 * window and drops the till database, so later classes find neither.
 */
package com.galdenix.jobs.dg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.beepos.util.DigitalGoodsConstants;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.dialog.DlgDGUploadProgress;
import com.galdenix.beepos.view.dialog.DlgDigitalGoods;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgViewInqTagihan;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.till.TillDb;
import com.galdenix.jobs.shift.FilePrinter;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Digital goods sold from the sale screen (on the till database with an open shift, the digital goods from the
 * download): F9 opens them, an electricity token is inquired at the cloud stand-in and goes on the sale with the
 * customer number, phone credit beside it; the cash sale's save uploads both (DlgDGUploadProgress), so dg_sale holds
 * the rows with what the stand-in's pay gave, and the receipt is followed by the digital-goods slip.
 */
@Timeout(120)
class DgSaleJobsTest implements DigitalGoodsConstants {

    @AfterAll
    static void tearDown() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        TillDb.drop();
    }

    @Test
    void digitalGoodsSoldFromTheSaleScreenAreUploadedAndPrinted() throws Exception {
        TillDb.open();
        PnlPOSStandard pos = SwingProbe.onEdt(() -> {
            // The screen manager gets a fresh frame as parent before the POS screen is opened in
            // it.
            ScreenManager.setParent(new JFrame());
            FrmMainMenu.getInstance().openPOS("CASH");
            return FrmMainMenu.getInstance().getPnlPos();
        });
        // F9 is looked up in the POS window's root-pane bindings and queued, since the dialog it
        // opens is modal.
        SwingUtilities.invokeLater(() -> SwingProbe.key(SwingUtilities.getWindowAncestor(pos), KeyEvent.VK_F9));
        DlgDigitalGoods dlg = DgEnv.await(() -> SwingProbe.showing(DlgDigitalGoods.class));
        SwingUtilities.invokeLater(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnListrik").doClick();
            // typed as a cashier types it, over the field's hint
            JTextComponent idPel = SwingProbe.field(pnlListrik, "txtIDPel");
            for (char c : "512345678901".toCharArray()) {
                // Each KEY_TYPED event is dispatched straight to the field on the event thread, in
                // order.
                idPel.dispatchEvent(new KeyEvent(idPel, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
            // The first nominal button on the electricity panel is clicked; item 111 is the only
            // electricity item.
            SwingProbe.find(pnlListrik, BPosToggleBtn.class).doClick();
            SwingProbe.<AbstractButton>field(pnlListrik, "btnSave").doClick();
        });
        DlgViewInqTagihan bill = DgEnv.await(() -> SwingProbe.showing(DlgViewInqTagihan.class));
        SwingProbe.edt(() -> SwingProbe.<AbstractButton>field(bill, "btnConfirm").doClick());
        // The dialog hides once the bill is confirmed and the token is on the sale.
        DgEnv.await(() -> dlg.isShowing() ? null : true);
        // and phone credit on the same sale, for a number the stand-in lists and for one whose payment it refuses
        for (String no : new String[]{"0812-3456-7890", "0812-9876-5432"}) {
            SwingUtilities.invokeLater(() -> SwingProbe.key(SwingUtilities.getWindowAncestor(pos), KeyEvent.VK_F9));
            // F9 shows the same singleton dialog again, so the reference from the first round is
            // reused.
            DgEnv.await(() -> dlg.isShowing() ? true : null);
            SwingProbe.edt(() -> {
                SwingProbe.<AbstractButton>field(dlg, "btnPulsa").doClick();
                SwingProbe.<JTextComponent>field(pnlPulsa, "txtMobile").setText(no);
                SwingProbe.<AbstractButton>field(pnlPulsa, "rButtonPulsa").doClick();
                SwingProbe.find(pnlPulsa, BPosToggleBtn.class).doClick();
                SwingProbe.<AbstractButton>field(pnlPulsa, "btnSave").doClick();
            });
        }
        // Cleared so only this sale's printouts are counted.
        FilePrinter.install().docs.clear();
        ConfMgr.getConfig().setString("PRINTER", FilePrinter.NAME);
        // The log is a throwaway list and the line is empty; only the answers matter here.
        Thread watcher = SwingProbe.watch(new ArrayList<>(), d -> "", DgSaleJobsTest::answer);
        try {
            // Saving opens the payment dialog, which the watcher answers.
            SwingProbe.edt(pos::actF12);
            // the meter and the customer number, the bill's admin fee
            String token = (String) TillDb.await("SELECT dg_serial_number FROM dg_sale WHERE dg_cust_code1 = '14123456789' "
                    + "AND dg_cust_code2 = '512345678901' AND nometer = '14123456789' AND dgadmfree = 2500 AND dg_status = 'SUCCESS'");
            assertEquals(111L, TillDb.value("SELECT dg_item_id FROM dg_sale d JOIN saled s ON s.sale_id = d.sale_id AND s.dno = d.saled_no WHERE s.dno = 1"));
            // the receipt, then the digital-goods slip with the customer, the kWh, the token and the paid phone number only
            String slip = DgEnv.await(() -> FilePrinter.INSTANCE.docs.size() < 2 ? null : String.join("", FilePrinter.INSTANCE.docs));
            assertTrue(slip.contains("STRUK PRODUK DIGITAL") && slip.contains("NAMA     : DEWI LESTARI") && slip.contains("JML KWH  : 13.84")
                    && slip.contains("ID PEL   : 512345678901") && slip.contains("NO METER : 14123456789") && !slip.contains("0812-9876")
                    && slip.contains(token.replaceFirst("(\\d{4})(\\d{4})(\\d{4})(\\d{4})(\\d{4})", "$1-$2-$3-$4-$5"))
                    && slip.contains("NO HP    : 0812-3456-7890"), slip);
        } finally {
            // Stops the watcher even if an assertion failed.
            watcher.interrupt();
        }
    }

    /** Cash for the sale, the receipt printed, the change closed; the upload is left to run. */
    private static void answer(Dialog d) {
        // The upload progress dialog is left to finish by itself; dialogs already closed are
        // skipped.
        if (d instanceof DlgDGUploadProgress || !d.isShowing()) {
            return;
        }
        if (d instanceof DlgPOSPaymentMulti) {
            // Cash of 50000 is typed, F9 adds it as a payment and F12 saves, both through the
            // dialog's key bindings.
            SwingProbe.<JTextComponent>field(d, "txtPayment").setText("50000");
            SwingProbe.key(d, KeyEvent.VK_F9);
            SwingProbe.key(d, KeyEvent.VK_F12);
        } else if (d instanceof DlgConfirm) {
            SwingProbe.<AbstractButton>field(d, "btnYes").doClick();
        } else if (d.isShowing()) {
            // Any other dialog, such as the change shown after payment, is disposed.
            d.dispose();
        }
    }
}
