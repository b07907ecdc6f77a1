package com.galdenix.jobs.qris;

import static com.galdenix.jobs.SwingProbe.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;
import com.galdenix.beepos.bl.MidtransRecoverable;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.spSale_New_POS;
import com.galdenix.beepos.view.dialog.DlgMidtrans;
import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.data.BDM;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * QRIS payment of a sale through DlgMidtrans against the cloud stand-in, whose QR payments stay unpaid until the
 * test's own POST /_stub/paid. Nothing in the program opens the dialog yet, so the test sets it up as a caller would.
 */
class QrisJobsTest {

    /**
     * The program's POS sale, carrying the QR state DlgMidtrans keeps on its transaction (no class of the program
     * implements MidtransRecoverable and the sale has no midtrans_* columns); persisted states are recorded.
     */
    static final class QrisSale extends SaleTrans implements MidtransRecoverable {
        final List<String> persisted = new ArrayList<>();

        QrisSale() {
            setspNew(new spSale_New_POS());
            for (String c : List.of("midtrans_order_id", "midtrans_transaction_id", "midtrans_url_qrcode", "midtrans_transaction_status")) {
                ((StorageDataSet) getDataSetMaster()).addColumn(c, Variant.STRING);
            }
        }

        @Override
        public void persistMidtransState() {
            persisted.add(getDataSetMaster().getString("midtrans_transaction_status"));
        }

        @Override
        public void releaseCloneMidtransOrderId() {
        }

        @Override
        public String getTrxNo_PaymentQris() {
            return getDataSetMaster().getString("trxno");
        }
    }

    static String dbBefore;

    @BeforeAll
    static void setUp() throws Exception {
        dbBefore = System.getProperty("DB_NAME");
        System.setProperty(ApiProvider.PROP_URL, CloudStand.start());
        java.lang.reflect.Field single = ApiProvider.class.getDeclaredField("singleton");
        single.setAccessible(true);
        single.set(null, null);
        ApiInterceptor.getInstance().setApikey(ApiProvider.getInstance().postJson("auth/choosedb/device", new JSONObject()
                .put("username", "owner@tokocontoh.test").put("password", "contoh123").put("dbname", "toko_contoh"))
                .getJSONObject("data").getString("access_token"));
        PosTestDb.init();
        try (var con = PosTestDb.connect()) {
            System.setProperty("DB_NAME", con.getCatalog());
        }
        BDM.resetConnection();
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> DlgMidtrans.getInstance().dispose());
    }

    @AfterAll
    static void tearDown() {
        if (dbBefore != null) {
            System.setProperty("DB_NAME", dbBefore);
        }
        BDM.resetConnection();
    }

    /** Opens the dialog for a 20,000 sale; returns once the stand-in's QR is on screen. */
    static QrisSale openQr(DlgMidtrans dlg) throws Exception {
        QrisSale sale = new QrisSale();
        sale.New();
        sale.setPOS(true, PosTestDb.CASHIER);
        DataSet d = sale.getDataSetDetail();
        d.setLong("item_id", PosTestDb.ITEM);
        d.setBigDecimal("qty", new BigDecimal("2"));
        d.post();
        PosTestDb.assertAmount("20000", sale.getDataSetMaster().getBigDecimal("total"));
        dlg.setTrans(sale);
        dlg.setCartTrans(sale);
        dlg.setTransactionType("sale");
        dlg.setChargeAmount(sale.getDataSetMaster().getBigDecimal("total"));
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        AbstractButton cancel = (AbstractButton) field(dlg, "btnCancel");
        await(() -> dlg.isShowing() && cancel.isEnabled() ? true : null);
        assertNotNull(((JLabel) field(dlg, "lblBarcode")).getIcon());
        assertTrue(((JPanel) field(dlg, "pnlQrActive")).isVisible());
        return sale;
    }

    static String payment(String id) throws Exception {
        return new JSONObject(Files.readString(CloudStand.data.resolve("payments.json"))).getJSONObject(id).getString("transaction_status");
    }

    static Object log(String column, String orderId) throws Exception {
        return PosTestDb.value("SELECT " + column + " FROM midtrans_payment_log WHERE order_id = ?", orderId);
    }

    /** The QR is requested, polling gets the stand-in's unpaid answer, cancelling clears the attempt and logs it. */
    @Test
    void unpaidQrStaysPendingAndCancelIsLogged() throws Exception {
        DlgMidtrans dlg = DlgMidtrans.getInstance();
        QrisSale sale = openQr(dlg);
        DataSet m = sale.getDataSetMaster();
        String id = m.getString("midtrans_transaction_id");
        String order = m.getString("midtrans_order_id");
        assertTrue(order.startsWith(m.getString("trxno")), order);
        assertEquals("pending", payment(id));
        assertEquals("pending", log("transaction_status", order));
        PosTestDb.assertAmount("20000", (BigDecimal) log("amount", order));
        assertEquals(List.of("pending"), sale.persisted);

        Thread.sleep(6500);
        assertTrue(dlg.isShowing());
        assertTrue(((JPanel) field(dlg, "pnlQrActive")).isVisible());
        assertFalse(dlg.isIspay());
        assertEquals("pending", m.getString("midtrans_transaction_status"));

        SwingUtilities.invokeAndWait(() -> ((AbstractButton) fieldOf(dlg, "btnCancel")).doClick());
        await(() -> dlg.isShowing() ? null : true);
        assertEquals("cancel", payment(id));
        assertEquals("cancel", log("transaction_status", order));
        assertNull(m.getString("midtrans_transaction_id"));
        assertNull(m.getString("midtrans_order_id"));
        assertEquals(2, sale.persisted.size());
        assertFalse(dlg.isIspay());
    }

    /** Once the stand-in is told the QR was paid, the next poll shows success and logs the settlement. */
    @Test
    void paidQrIsSettled() throws Exception {
        DlgMidtrans dlg = DlgMidtrans.getInstance();
        QrisSale sale = openQr(dlg);
        DataSet m = sale.getDataSetMaster();
        String id = m.getString("midtrans_transaction_id");
        ApiProvider.getInstance().postJson("_stub/paid", new JSONObject().put("transaction_id", id));
        await(() -> dlg.isIspay() ? true : null);
        assertEquals("settlement", m.getString("midtrans_transaction_status"));
        assertEquals(List.of("pending", "settlement"), sale.persisted);
        assertEquals("settlement", log("transaction_status", m.getString("midtrans_order_id")));
        await(() -> dlg.isShowing() ? null : true);
    }

    static Object fieldOf(Object o, String name) {
        try {
            return field(o, name);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Polls until the value is non-null (20 s at most). */
    static <T> T await(Callable<T> value) throws Exception {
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
