/*
 * Tests the QR payment dialog against the local cloud service that CloudStand starts, on a test
 * database from PosTestDb. DB_NAME points at that database for the class and is restored
 * afterwards. sale builds a two-unit POS sale, save settles and stores it, and openQr shows
 * DlgMidtrans and waits until the QR is up. The tests then check the sale row, the payment log and
 * the service's payments.json. await polls a callable on the test thread, because the dialog works
 * on its own while it is shown.
 */
package com.galdenix.jobs.qris;

import static com.galdenix.jobs.SwingProbe.edt;
import static com.galdenix.jobs.SwingProbe.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.bl.util.MidtransOrderId;
import com.galdenix.beepos.view.dialog.DlgMidtrans;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.data.BDM;

import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * QRIS payment of the program's POS sale through DlgMidtrans against the cloud stand-in, whose QR payments stay
 * unpaid until the test's own POST /_stub/paid. Nothing in the program opens the dialog yet, so the test sets it up
 * as a caller would.
 */
class QrisJobsTest {

    /**
     * concat_ws skips NULL arguments, so a row with no QR attempt gives an empty result, as the
     * cancel test asserts.
     */
    static final String MIDTRANS = "SELECT concat_ws(' ', midtrans_transaction_status, midtrans_transaction_id, midtrans_order_id) "
            + "FROM sale WHERE id = ?";
    /**
     * tearDown puts this value back; when it was null, the property keeps the test catalog.
     */
    static String dbBefore;

    @BeforeAll
    static void setUp() throws Exception {
        dbBefore = System.getProperty("DB_NAME");
        CloudStand.start();
        CloudStand.session();
        PosTestDb.init();
        try (var con = PosTestDb.connect()) {
            // DB_NAME is set to the catalog the test connection uses, before resetConnection, so
            // BDM reconnects to that database.
            System.setProperty("DB_NAME", con.getCatalog());
        }
        BDM.resetConnection();
        PosTestDb.ensureShift();
    }

    @AfterEach
    void close() throws Exception {
        // getInstance hands back one shared dialog, so it is disposed after each test to give the
        // next test a closed dialog.
        edt(() -> DlgMidtrans.getInstance().dispose());
    }

    @AfterAll
    static void tearDown() {
        if (dbBefore != null) {
            System.setProperty("DB_NAME", dbBefore);
        }
        BDM.resetConnection();
    }

    /** A POS sale of 2 x item 1, as the sale screen gets it. */
    static SaleTrans sale() {
        // New starts the master; setPOS marks the sale as POS for the test cashier; one detail row
        // for the item, qty 2, is posted.
        SaleTrans sale = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
        sale.New();
        sale.setPOS(true, PosTestDb.CASHIER);
        DataSet d = sale.getDataSetDetail();
        d.setLong("item_id", PosTestDb.ITEM);
        d.setBigDecimal("qty", new BigDecimal("2"));
        d.post();
        return sale;
    }

    /** Settles the sale's total and saves it; returns its id. */
    static long save(SaleTrans sale) throws Exception {
        DataSet m = sale.getDataSetMaster();
        // Received equals total and change is zero, an exact payment.
        m.setBigDecimal("totrcvamt", m.getBigDecimal("total"));
        m.setBigDecimal("totchgamt", BigDecimal.ZERO);
        m.setBoolean("isdraft", false);
        // The receipt rows are generated from the total before validatePOS checks the sale and
        // Save writes it; getLastID then gives the new row's id.
        sale.generateSaleCRcv(sale.getDataSetDetail(SaleTrans.SALECRCV), m.getBigDecimal("total"), BigDecimal.ZERO, BigDecimal.ZERO);
        sale.validatePOS();
        sale.Save();
        return sale.getLastID();
    }

    /** Opens the dialog for the sale's total; returns once the stand-in's QR is on screen. */
    static DlgMidtrans openQr(SaleTrans sale) throws Exception {
        DlgMidtrans dlg = DlgMidtrans.getInstance();
        dlg.setTrans(sale);
        dlg.setCartTrans(sale);
        dlg.setTransactionType("sale");
        dlg.setChargeAmount(sale.getDataSetMaster().getBigDecimal("total"));
        // setVisible runs in a later event, so the test thread is not held while the dialog is
        // showing.
        javax.swing.SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        AbstractButton cancel = field(dlg, "btnCancel");
        // Ready once the dialog is showing and btnCancel is enabled; null keeps the poll going.
        await(() -> dlg.isShowing() && cancel.isEnabled() ? true : null);
        assertNotNull(((JLabel) field(dlg, "lblBarcode")).getIcon());
        assertTrue(((JPanel) field(dlg, "pnlQrActive")).isVisible());
        return dlg;
    }

    static String payment(String id) throws Exception {
        // The status the cloud service stored for a transaction id, read straight from its
        // payments.json.
        return new JSONObject(Files.readString(CloudStand.data.resolve("payments.json"))).getJSONObject(id).getString("transaction_status");
    }

    static Object log(String column, String orderId) throws Exception {
        // One column of the payment log row for an order id; the callers pass only literal column
        // names.
        return PosTestDb.value("SELECT " + column + " FROM midtrans_payment_log WHERE order_id = ?", orderId);
    }

    /**
     * A saved sale's QR attempt is stored on its row at once; polling gets the stand-in's unpaid answer; cancelling
     * cancels it at the stand-in, logs it and clears the row's attempt.
     */
    @Test
    void unpaidQrStaysPendingAndCancelIsLogged() throws Exception {
        SaleTrans sale = sale();
        long id = save(sale);
        DlgMidtrans dlg = openQr(sale);
        DataSet m = sale.getDataSetMaster();
        String tx = m.getString("midtrans_transaction_id");
        String order = m.getString("midtrans_order_id");
        // The order id is the sanitized trxno followed by "-" and a suffix.
        assertTrue(order.startsWith(MidtransOrderId.sanitize(m.getString("trxno")) + "-"), order);
        assertEquals("pending " + tx + " " + order, PosTestDb.value(MIDTRANS, id));
        assertEquals("pending", payment(tx));
        assertEquals(id, ((Number) log("sale_id", order)).longValue());
        PosTestDb.assertAmount(m.getBigDecimal("total").toPlainString(), (BigDecimal) log("amount", order));

        // During the 6.5 s wait the QR stays unpaid, so the QR panel stays up and isIspay stays
        // false.
        Thread.sleep(6500);
        assertTrue(dlg.isShowing() && ((JPanel) field(dlg, "pnlQrActive")).isVisible());
        assertFalse(dlg.isIspay());

        edt(() -> ((AbstractButton) field(dlg, "btnCancel")).doClick());
        await(() -> dlg.isShowing() ? null : true);
        assertEquals("cancel", payment(tx));
        assertEquals("cancel", log("transaction_status", order));
        // After the cancel, all three columns are NULL, which concat_ws turns into an empty
        // string.
        assertEquals("", PosTestDb.value(MIDTRANS, id));
        // The in-memory master loses the order id as well.
        assertNull(m.getString("midtrans_order_id"));
    }

    /** A QR paid at the stand-in settles at the next poll; the unsaved sale keeps the attempt and its save stores it. */
    @Test
    void paidQrIsSettled() throws Exception {
        SaleTrans sale = sale();
        DlgMidtrans dlg = openQr(sale);
        DataSet m = sale.getDataSetMaster();
        String tx = m.getString("midtrans_transaction_id");
        // The test marks the QR paid at the service by transaction id, which the dialog's next
        // poll picks up.
        ApiProvider.getInstance().postJson("_stub/paid", new JSONObject().put("transaction_id", tx));
        await(() -> dlg.isIspay() ? true : null);
        String order = m.getString("midtrans_order_id");
        assertEquals("settlement", log("transaction_status", order));
        // No sale_id is logged, because the sale has not been saved yet.
        assertNull(log("sale_id", order));
        await(() -> dlg.isShowing() ? null : true);
        // The save runs only after the dialog has closed, and it writes the settlement status,
        // transaction id and order id to the new row.
        assertEquals("settlement " + tx + " " + order, PosTestDb.value(MIDTRANS, save(sale)));
    }

    /** Polls until the value is non-null (20 s at most). */
    static <T> T await(Callable<T> value) throws Exception {
        // At most 200 × 100 ms = 20 s.
        for (int i = 0; i < 200; i++) {
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
