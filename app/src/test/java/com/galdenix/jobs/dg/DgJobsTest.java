/*
 * Drives the singleton digital-goods dialog one kind of good at a time. open shows the dialog, and
 * each test works its panels through private field names read by SwingProbe. Panel names such as
 * pnlPulsa come from the implemented DigitalGoodsConstants. Results are read back from
 * getSelectedID and getCustId1. Bill kinds pass through the inquiry dialog DlgViewInqTagihan,
 * which payBill checks and confirms. closeDialog disposes both singletons after each test so the
 * next open starts hidden, and the connection test points the configured cloud away and back.
 */
package com.galdenix.jobs.dg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.beepos.util.DigitalGoodsConstants;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.component.BConnectionDot;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.dialog.DlgDigitalGoods;
import com.galdenix.beepos.view.dialog.DlgViewInqTagihan;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Digital goods from the dialog the POS opens (DlgDigitalGoods), one test per kind with its own
 * path: phone credit (operator by prefix), electricity token and Telkom/instalment bills (inquiry
 * at the cloud stand-in, bill shown, confirmed), e-money and game vouchers (nominal lists); and
 * the connection checks, which ask the configured cloud address.
 */
@Timeout(90)
class DgJobsTest implements DigitalGoodsConstants {

    @BeforeAll
    static void setUp() throws Exception {
        // DgEnv.init is guarded, so other classes calling it do not insert the rows again.
        DgEnv.init();
    }

    @AfterEach
    void closeDialog() throws Exception {
        // Waited for, so both dialogs are gone before the next test opens them.
        SwingUtilities.invokeAndWait(() -> {
            DlgViewInqTagihan.getInstance().dispose();
            DlgDigitalGoods.getInstance().dispose();
        });
    }

    /** Phone credit: the number's prefix picks the operator's nominals (by value, with price); OK hands on item and number. */
    @Test
    void phoneCreditPicksTheOperatorsNominalForTheNumber() throws Exception {
        DlgDigitalGoods dlg = open();
        // Typing the number and clicking the credit option in one event-thread task means the
        // buttons are read after the panel has rebuilt them.
        List<BPosToggleBtn> btns = SwingProbe.onEdt(() -> {
            SwingProbe.<JTextComponent>field(pnlPulsa, "txtMobile").setText("0812-3456-7890");
            SwingProbe.<AbstractButton>field(pnlPulsa, "rButtonPulsa").doClick();
            return buttons(pnlPulsa);
        });
        // Items 102 and 101 have values 5000 and 10000, so the codes are the value in thousands,
        // lowest first.
        assertEquals(List.of("5", "10"), btns.stream().map(BPosToggleBtn::getCode).toList());
        String price = SwingProbe.onEdt(() -> {
            btns.get(1).doClick();
            return SwingProbe.<JLabel>field(pnlPulsa, "lblPrice").getText();
        });
        // 11500 is item 101's price row, formatted with the JVM's default locale, so the expected
        // text follows the same grouping separator.
        assertEquals("Rp. " + NumberFormat.getInstance().format(11500), price);
        // Waited for, so the dialog is already closed when isShowing is checked.
        SwingUtilities.invokeAndWait(() -> SwingProbe.<AbstractButton>field(pnlPulsa, "btnSave").doClick());
        assertFalse(dlg.isShowing());
        assertEquals("101", dlg.getSelectedID());
        // The dashes typed in the number are stripped.
        assertEquals("081234567890", dlg.getCustId1());
    }

    /**
     * Electricity token: the chosen nominal is inquired at the cloud by the meter number, the bill shows the meter and the
     * customer number under their labels, paying hands on the item.
     */
    @Test
    void electricityTokenInquiryShowsTheCustomerThenHandsOnTheItem() throws Exception {
        DlgDigitalGoods dlg = open();
        List<BPosToggleBtn> btns = SwingProbe.onEdt(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnListrik").doClick();
            SwingProbe.<JTextComponent>field(pnlListrik, "txtIDPel").setText("1412-3456-789");
            return buttons(pnlListrik);
        });
        assertEquals(1, btns.size());
        // Queued with invokeLater because saving leads to the modal bill dialog; waiting on the
        // task would block until that dialog closed.
        SwingUtilities.invokeLater(() -> {
            btns.get(0).doClick();
            SwingProbe.<AbstractButton>field(pnlListrik, "btnSave").doClick();
        });
        DlgViewInqTagihan bill = DgEnv.await(() -> SwingProbe.showing(DlgViewInqTagihan.class));
        assertEquals("1412-3456-789 5123-4567-8901", SwingProbe.onEdt(() -> SwingProbe.<JLabel>field(bill, "lblNoMeter").getText()
                + " " + SwingProbe.<JLabel>field(bill, "lblIDPel").getText()));
        // 14123456789 is the typed meter number with its dashes removed.
        payBill(dlg, "111", "14123456789");
        assertTrue(new JSONObject(Files.readString(CloudStand.data.resolve("ppob/inquiries.json"))).toString().contains("\"item_code\":\"PLN20\""));
    }

    /** Telkom (and instalment, the same panel): the number is inquired for the TELKOM product, paying hands it on. */
    @Test
    void telkomBillInquiryThenPaymentHandsOnTheItem() throws Exception {
        DlgDigitalGoods dlg = open();
        SwingUtilities.invokeLater(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnTelkom").doClick();
            SwingProbe.<JTextComponent>field(pnlTelkom, "txtNomor").setText("512345678901");
            SwingProbe.<AbstractButton>field(pnlTelkom, "btnSave").doClick();
        });
        payBill(dlg, "141", "512345678901");
    }

    /** A bill paid, then the next one closed from its window frame: that one is not paid, the dialog stays open. */
    @Test
    void billClosedFromTheFrameAfterAPaidOneIsNotPaid() throws Exception {
        // Two rounds on the same singleton: the first bill is paid, the second is closed from its
        // frame.
        for (int i = 0; i < 2; i++) {
            DlgDigitalGoods dlg = open();
            SwingUtilities.invokeLater(() -> {
                SwingProbe.<AbstractButton>field(dlg, "btnTelkom").doClick();
                SwingProbe.<JTextComponent>field(pnlTelkom, "txtNomor").setText("512345678901");
                SwingProbe.<AbstractButton>field(pnlTelkom, "btnSave").doClick();
            });
            if (i == 0) {
                payBill(dlg, "141", "512345678901");
            } else {
                DlgViewInqTagihan bill = DgEnv.await(() -> SwingProbe.showing(DlgViewInqTagihan.class));
                // A WINDOW_CLOSING event acts like the frame's close button; the digital-goods
                // dialog staying open shows the bill was not taken as paid.
                SwingUtilities.invokeAndWait(() -> bill.dispatchEvent(new java.awt.event.WindowEvent(bill, java.awt.event.WindowEvent.WINDOW_CLOSING)));
                assertTrue(SwingProbe.onEdt(dlg::isShowing));
            }
        }
    }

    /** An unknown customer number: the stand-in's refusal is shown and nothing is handed on. */
    @Test
    void unknownCustomerNumberIsRefused() throws Exception {
        DlgDigitalGoods dlg = open();
        SwingUtilities.invokeLater(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnTelkom").doClick();
            SwingProbe.<JTextComponent>field(pnlTelkom, "txtNomor").setText("999000111");
            SwingProbe.<AbstractButton>field(pnlTelkom, "btnSave").doClick();
        });
        DlgErrorDetail err = DgEnv.await(() -> SwingProbe.showing(DlgErrorDetail.class));
        String detail = SwingProbe.onEdt(() -> SwingProbe.<JTextComponent>field(err, "jTADetailMessage").getText());
        SwingUtilities.invokeAndWait(err::dispose);
        assertTrue(detail.contains("999000111 tidak ditemukan"), detail);
        assertTrue(dlg.isShowing());
        assertNull(dlg.getCustId1());
    }

    /** E-money: the top-up nominals are the items of the E-Money brand and group. */
    @Test
    void eMoneyListsTheTopUpNominals() throws Exception {
        DlgDigitalGoods dlg = open();
        List<String> labels = SwingProbe.onEdt(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnEmoney").doClick();
            return buttons(pnlEmoney).stream().map(BPosToggleBtn::getCode).toList();
        });
        // Only item 121 is in brand 13 and group 12; its value 50000 gives code "50".
        assertEquals(List.of("50"), labels);
    }

    /** Game voucher: choosing a game lists its vouchers with their price; a game without items lists none. */
    @Test
    void gameVoucherListsTheChosenGamesVouchers() throws Exception {
        DlgDigitalGoods dlg = open();
        // Only the reference is read here; selection changes happen on the event thread below.
        JComboBox<?> cbo = SwingProbe.field(pnlGame, "cboVoucherGame");
        List<BPosToggleBtn> none = SwingProbe.onEdt(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnGameCash").doClick();
            // No brand row matches this name, so its list stays empty.
            cbo.setSelectedItem("Gemscool");
            return buttons(pnlGame);
        });
        List<BPosToggleBtn> btns = SwingProbe.onEdt(() -> {
            cbo.setSelectedItem("Megaxus");
            return buttons(pnlGame);
        });
        assertEquals(0, none.size());
        assertEquals(1, btns.size());
        // The button shows item 131's name2 label.
        assertTrue(btns.get(0).getText().contains("Megaxus 10.000"));
        // 10500 is item 131's price row.
        assertEquals("Rp. " + NumberFormat.getInstance().format(10500), btns.get(0).getNominal());
    }

    /** The connection dot and the DNS test ask the configured cloud: online while the stand-in runs, offline where none listens. */
    @Test
    void connectionChecksAskTheConfiguredCloud() throws Exception {
        BConnectionDot up = new BConnectionDot();
        up.start();
        // The dot checks in the background, so this polls until it reports online.
        assertTrue(DgEnv.await(() -> up.isOnline() ? true : null));
        up.stop();
        assertTrue(new SettingDNS().testDns());
        try {
            // A free port has nothing listening, so every check there fails.
            CloudStand.cloudAt("http://127.0.0.1:" + CloudStand.freePort() + "/");
            BConnectionDot down = new BConnectionDot();
            // The short timeout lets at least one failed check finish within the 1.5 s wait.
            down.setTimeoutMs(500);
            down.start();
            Thread.sleep(1500);
            down.stop();
            assertFalse(down.isOnline());
        } finally {
            CloudStand.cloudAt(CloudStand.url);
        }
    }

    private static DlgDigitalGoods open() throws Exception {
        // Queued because showing the modal dialog blocks the task that shows it.
        SwingUtilities.invokeLater(() -> DlgDigitalGoods.getInstance().setVisible(true));
        return DgEnv.await(() -> SwingProbe.showing(DlgDigitalGoods.class));
    }

    /** The bill of the stand-in's customer is shown; paying closes both dialogs with the item and number handed on. */
    private static void payBill(DlgDigitalGoods dlg, String item, String no) throws Exception {
        DlgViewInqTagihan bill = DgEnv.await(() -> SwingProbe.showing(DlgViewInqTagihan.class));
        assertEquals("DEWI LESTARI", SwingProbe.onEdt(() -> SwingProbe.<JLabel>field(bill, "lblCustName").getText()));
        // the admin fee: the product's price less its value (22,500 - 20,000; Telkom 2,500 - 0)
        assertEquals("Rp. " + com.galdenix.beepos.util.UHelp.formatCurrency(new java.math.BigDecimal(2500)), SwingProbe.onEdt(() -> SwingProbe.<JLabel>field(bill, "lblAdmFee").getText()));
        SwingUtilities.invokeLater(() -> SwingProbe.<AbstractButton>field(bill, "btnConfirm").doClick());
        // Polls until confirming has also hidden the digital-goods dialog.
        DgEnv.await(() -> dlg.isShowing() ? null : true);
        assertEquals(item, dlg.getSelectedID());
        assertEquals(no, dlg.getCustId1());
    }

    /** The nominal buttons on the panel's showing card. */
    private static List<BPosToggleBtn> buttons(Container c) {
        // Invisible containers are skipped, so only buttons on the card being shown are listed;
        // the buttons themselves are added whatever their own visibility.
        List<BPosToggleBtn> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof BPosToggleBtn b) {
                out.add(b);
            } else if (k instanceof Container cc && k.isVisible()) {
                out.addAll(buttons(cc));
            }
        }
        return out;
    }
}
