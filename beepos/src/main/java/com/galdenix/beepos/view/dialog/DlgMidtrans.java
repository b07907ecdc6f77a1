/*
 * Runs a QRIS payment attempt through Midtrans for a SaleTrans or SOTrans document, in a dialog
 * whose cards switch among loading, QR, expired and success. Opening the dialog starts a
 * background worker that either reuses a live stored QR or requests a new charge, then draws the
 * scaled QR. When that worker finishes with an attempt ready, a second worker polls the status
 * every five seconds. The master row's midtrans_* columns are the shared state that the charge,
 * poll, cancel and new-QR paths read, write, clear and persist, while savePaymentLog keeps one log
 * row per order id. Timers and the customer display mirror each state.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.MidtransPaymentLog;
import com.galdenix.beepos.bl.MidtransRecoverable;
import com.galdenix.beepos.bl.PmtdIntg;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.util.MidtransOrderId;
import com.galdenix.beepos.util.CustomerChangeDisplayPolicy;
import com.galdenix.beepos.util.LicenseHandler;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;
import com.galdenix.beepos.view.dualdisplay.DlgCustomerChange;
import com.galdenix.beepos.view.dualdisplay.FrmCustomerDisplay;
import com.galdenix.beepos.view.dualdisplay.PnlCustomerDisplay;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.util.MidtransCloudManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbLabel;
import com.borland.dx.dataset.DataSet;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import okhttp3.ResponseBody;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one payment attempt at a time. trans is the document whose master row carries the
 * midtrans_* columns, and cartTrans is the sale whose totals feed the customer display. The
 * instance is reused through getInstance, so callers set the transaction, cart, amount, type and
 * display kind before each setVisible(true). ispay and paymentAttemptReady are reset on every
 * opening, while values passed to the setters stay from the previous opening until they are
 * overwritten.
 */
public class DlgMidtrans extends JBDialog implements ResourceGetter, AppView {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgMidtrans.class);
    private static DlgMidtrans singleton;
    private MidtransRecoverable trans;
    private SaleTrans cartTrans;

    /**
     * cardLayout swaps the content cards inside mainPanel and cardLayoutBtn swaps the button row
     * inside pnlButton. Both are installed in init, where they replace the GroupLayouts that
     * initComponents set on those panels.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    private final JBCardLayout cardLayoutBtn = new JBCardLayout();
    /**
     * Card keys. The first group names the content panels registered in initCardLayout, and
     * BTNBATAL and BTNOK name the two button rows. The string values must match between
     * registration and switchPanel.
     */
    private final String LOADING = "Loading";
    private final String BARCODE = "Barcode";
    private final String STATUS = "Status";
    private final String BTNBATAL = "Batal";
    private final String BTNOK = "Ok";
    private final String EXPIRED = "Expired";
    /**
     * Last button card shown. The hotkey actions compare against it. It stays null until the first
     * switchPanel(true, ...), which prepareUIForDisplay performs on every opening.
     */
    private String currentPanelBtn;

    /**
     * workercharge prepares or requests the QR and workercheckpay polls its status. Each is
     * replaced on every request and cancelled with interruption by cancelPayment, newQr and
     * dispose.
     */
    private SwingWorker workercharge;
    private SwingWorker workercheckpay;

    // Volatile: ditulis oleh workercharge (background thread), dibaca di done() (EDT)
    private volatile boolean paymentAttemptReady;

    /**
     * countdownTimer ticks the QR expiry and timeLeftSeconds is its remaining time.
     * orderExpiredStr holds the expiry text from the last charge response; empty means the
     * 15-minute default. remainingSeconds belongs to the separate auto-close countdown on the
     * success card.
     */
    private Timer countdownTimer;
    private int timeLeftSeconds;
    private String orderExpiredStr = "";
    private int remainingSeconds;

    /**
     * Read only by savePaymentLog. "so" casts trans to SOTrans and any other value casts it to
     * SaleTrans. Only "sale" or "so" writes an owning id column into the log row.
     */
    private String transactionType = "sale";

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Passed unchanged to the customer display's amount summary after a successful payment.
     */
    private CustomerChangeDisplayPolicy.Kind changeDisplayKind = CustomerChangeDisplayPolicy.Kind.CASH;

    public void setChangeDisplayKind(CustomerChangeDisplayPolicy.Kind changeDisplayKind) {
        this.changeDisplayKind = changeDisplayKind;
    }

    /**
     * Amount of this QR payment. It is sent with the charge, shown as the dialog total when
     * non-null, stored in a new log row, and added to the cart totals for the customer display.
     * When it is null, the displayed total falls back to the master row's total column.
     */
    private BigDecimal chargeAmount;

    public void setChargeAmount(BigDecimal chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    /**
     * Set true only when polling sees settlement or capture, on the EDT. dispose reads it to keep
     * the success screen on the customer display, and callers can read it after the dialog closes
     * to learn whether the payment went through.
     */
    private boolean ispay = false;

    public boolean isIspay() {
        return ispay;
    }

    /**
     * Routes the base dialog's cancel action into cancelPayment, which ignores the call while the
     * cancel button is disabled.
     */
    @Override
    protected void Cancel() {
        cancelPayment();
    }

    public void setTrans(MidtransRecoverable trans) {
        this.trans = trans;
    }

    public void setCartTrans(SaleTrans cartTrans) {
        this.cartTrans = cartTrans;
    }

    /**
     * Lazily creates the shared dialog. synchronized means two first calls build only one
     * instance. The public constructor can still create separate instances.
     */
    public static synchronized DlgMidtrans getInstance() {
        if (singleton == null) {
            singleton = new DlgMidtrans();
        }
        return singleton;
    }

    public DlgMidtrans() {
        super(ScreenManager.getParent(), "Pembayaran QRIS");
        init();
        ScreenManager.setCenter(this);
    }

    /**
     * Order matters. initComponents sets DISPOSE_ON_CLOSE and the later DO_NOTHING_ON_CLOSE
     * overrides it, so the close box never disposes directly. Closing goes through the listener
     * instead, which cancels only while the cancel button is enabled, that is while a QR is on
     * screen. It is ignored while loading, while a cancel is running, and after success.
     */
    private void init() {
        initComponents();
        setEscapeEnabled(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (btnCancel.isEnabled()) {
                    cancelPayment();
                }
            }
        });

        initTextComponent();
        initCardLayout();
        initCardLayoutBtn();
        initKeyStroke();
    }

    /**
     * Replaces the placeholder texts with localized resources. The hotkey hint is appended to each
     * button label through CustomColor.
     */
    private void initTextComponent() {
        setTitle(getResourcesUI("title"));
        btnCancel.setText(CustomColor.getCustomTextColor(getResourcesUI("btnCancel.text"), "(ESC)"));
        btnOk.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnOk.text"), "(F12)"));
        btnNewQr.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnNewQr.text"), "(F5)"));
        btnRefund.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnRefund.text"), "(F8)"));
        jLabel2.setText(getResourcesUI("jLabel2.text"));
        lblBarcodeExpired.setText(getResourcesUI("lblBarcodeExpired.text"));
    }

    /**
     * Registers the four content cards under the keys that switchPanel later receives.
     */
    private void initCardLayout() {
        mainPanel.setLayout(cardLayout);
        mainPanel.add(BARCODE, pnlQrActive);
        mainPanel.add(EXPIRED, PnlQrExpired);
        mainPanel.add(LOADING, pnlLoading);
        mainPanel.add(STATUS, pnlSuccess);
    }

    private void initCardLayoutBtn() {
        pnlButton.setLayout(cardLayoutBtn);
        pnlButton.add(BTNBATAL, pnlBtnBatal);
        pnlButton.add(BTNOK, pnlBtnOk);
    }

    /**
     * Binds F12, F5 and ESC on the root pane for WHEN_IN_FOCUSED_WINDOW, so they work whichever
     * child has focus. Each action checks state before clicking: F12 only on the OK row, ESC only
     * on the cancel row with the button enabled, and F5 only on the cancel row while the expired
     * card is actually showing. Going through doClick keeps each button's handler as the only path
     * for its action.
     */
    private void initKeyStroke() {
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPanelBtn.equals(BTNOK)) {
                    btnOk.doClick();
                }
            }
        };
        Action actBatal = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (BTNBATAL.equals(currentPanelBtn) && btnCancel.isEnabled()) {
                    btnCancel.doClick();
                }
            }
        };
        Action actGenerateQR = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPanelBtn.equals(BTNBATAL) && PnlQrExpired.isShowing()) {
                    btnNewQr.doClick();
                }
            }
        };
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOk);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actGenerateQR);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actBatal);
    }

    /**
     * Only button-row swaps update currentPanelBtn, which the hotkey actions test. Content swaps
     * leave it unchanged.
     */
    private void switchPanel(boolean isBtn, String key) {
        if (isBtn) {
            currentPanelBtn = key;
            cardLayoutBtn.swipe(pnlButton, key, JBCardLayout.SwipeDirection.AUTO);
        } else {
            cardLayout.swipe(mainPanel, key, JBCardLayout.SwipeDirection.AUTO);
        }
    }

    /**
     * Opening resets the UI and starts the charge worker before the window is shown, so the reset
     * state is what first appears. Hiding skips both steps and only delegates.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            prepareUIForDisplay();
            requestPaymentQRIS();
        }
        super.setVisible(visible);
    }

    /**
     * Resets per-opening state because the instance is reused. ispay and paymentAttemptReady go
     * back to false, and the cancel button stays disabled until a QR is ready. The label shows the
     * waiting text with no icon, and the QR and cancel cards are selected. The total is
     * chargeAmount, else the master row's total, else the label keeps its previous text. Example:
     * chargeAmount null and total 75,000 shows 75,000 formatted.
     */
    private void prepareUIForDisplay() {
        ScreenManager.setCenter(this);
        ispay = false;
        paymentAttemptReady = false;
        btnCancel.setEnabled(false);
        lblBarcode.setText(getResourcesUI("lblBarcode.waiting.text"));
        lblBarcode.setIcon(null);
        switchPanel(false, BARCODE);
        switchPanel(true, BTNBATAL);

        BigDecimal amountToShow = chargeAmount != null ? chargeAmount : (trans != null && trans.getDataSetMaster() != null ? trans.getDataSetMaster().getBigDecimal("total") : null);
        if (amountToShow != null && lblTotal != null) {
            lblTotal.setText(UHelp.formatCurrency(amountToShow));
        }
    }

    /**
     * Classifies a charge failure by its message text only. Both "402" and, ignoring case,
     * "payment channel is not activated" must appear. A null throwable, a null message, or a
     * message holding only one of the two parts gives false.
     */
    private boolean isChannelNotActivatedError(Throwable e) {
        String msg = e != null ? e.getMessage() : null;
        if (msg == null) {
            return false;
        }
        return msg.contains("402") && msg.toLowerCase().contains("payment channel is not activated");
    }

    /**
     * Prepares the attempt in a background worker and hands over to polling from done() on the
     * EDT. A stored attempt is reused only when order id, transaction id and QR URL all have text
     * and the status is not terminal; the stored QR is then drawn without calling the charge API.
     * Otherwise any partial or finished attempt is cleared, a new order id is built if needed, and
     * the charge endpoint is called. Charge failures are reported inside the worker and close the
     * dialog.
     */
    private void requestPaymentQRIS() {
        workercharge = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Snapshot of the stored attempt. Together these four values decide between reuse
                // and a new charge.
                DataSet dsMaster = trans.getDataSetMaster();
                String trxno = trans.getTrxNo_PaymentQris();

                String currentTransactionId = dsMaster.getString("midtrans_transaction_id");
                String currentQrUrl = dsMaster.getString("midtrans_url_qrcode");
                String currentStatus = dsMaster.getString("midtrans_transaction_status");
                String currentOrderId = dsMaster.getString("midtrans_order_id");

                // Statuses after which the stored QR can no longer be paid or is already paid. A
                // null or "pending" status is not terminal.
                boolean terminalStatus = "cancel".equalsIgnoreCase(currentStatus)
                        || "expire".equalsIgnoreCase(currentStatus)
                        || "deny".equalsIgnoreCase(currentStatus)
                        || "settlement".equalsIgnoreCase(currentStatus)
                        || "capture".equalsIgnoreCase(currentStatus)
                        || "refund".equalsIgnoreCase(currentStatus);

                // Example: order id, transaction id and URL all present with status "pending" is
                // complete and reused. The same data with status "expire", or with the URL
                // missing, is incomplete and falls into the clear below.
                boolean completeAttempt = hasText(currentOrderId)
                        && hasText(currentTransactionId)
                        && hasText(currentQrUrl)
                        && !terminalStatus;

                String logmessage = MessageFormat.format(getResourcesUI("log.midtransattempt"),
                        trxno, completeAttempt, hasText(currentOrderId), hasText(currentTransactionId), hasText(currentQrUrl), currentStatus);
                LogHelper.setLogInfoAuto(LOGGER, DlgMidtrans.class, logmessage);

                // Clears only when something was stored. Example: an order id without a
                // transaction id, from a charge that never answered, drops the old order id so a
                // new one is built. The cleared values are not persisted here; the successful
                // charge path persists the new state.
                if (!completeAttempt && (hasText(currentOrderId) || hasText(currentTransactionId) || hasText(currentQrUrl))) {
                    clearMidtransData();
                    currentOrderId = "";
                    currentTransactionId = "";
                    currentQrUrl = "";
                }

                // The order id is written to the master row before the charge, so it is present
                // when the charge runs and is the key savePaymentLog uses.
                if (currentOrderId == null || currentOrderId.isEmpty()) {
                    currentOrderId = MidtransOrderId.build(trxno, new Date());
                    dsMaster.setString("midtrans_order_id", currentOrderId);
                }

                // Reuse path. The QR is drawn on the EDT and the worker waits with invokeAndWait,
                // so paymentAttemptReady is set only after the QR and the enabled cancel button
                // are in place. No order_expired is read here, so the countdown uses
                // orderExpiredStr as it stands, which is empty after clearMidtransData and then
                // means 15 minutes.
                if (currentQrUrl != null && !currentQrUrl.isEmpty()) {
                    SwingUtilities.invokeAndWait(() -> {
                        txtReference.setText(trxno);
                        generateBarcode();
                        btnCancel.setEnabled(true);
                    });
                    paymentAttemptReady = true;
                } else {
                    MidtransCloudManager apiManager = new MidtransCloudManager();
                    try {
                        // Blocks this worker thread for at most 60 seconds waiting for the first
                        // response. A timeout surfaces as an exception and is handled by the catch
                        // below.
                        ResponseBody result = apiManager.charge(trans, cartTrans, chargeAmount)
                                .timeout(60, TimeUnit.SECONDS)
                                .blockingFirst();
                        String jsonString = result.string();
                        System.out.println("Response charge: " + jsonString);

                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode node = mapper.readTree(jsonString);

                        // Success means a JSON boolean status of true, and the data object must
                        // then carry transaction_id and url_qrcode. Any other body, including
                        // status false, becomes an exception carrying the server's message, or a
                        // localized fallback, plus the raw JSON.
                        if (node != null && node.has("status") && node.get("status").booleanValue()) {
                            JsonNode data = node.get("data");
                            String transId = data.get("transaction_id").textValue();
                            String urlQr = data.get("url_qrcode").textValue();

                            // The new ids and status pending are written and persisted before the
                            // QR is drawn, so a later opening can find and reuse this attempt.
                            dsMaster.setString("midtrans_transaction_id", transId);
                            dsMaster.setString("midtrans_url_qrcode", urlQr);
                            dsMaster.setString("midtrans_transaction_status", "pending");
                            trans.persistMidtransState();

                            txtReference.setText(trxno);
                            // order_expired is optional. When it is absent, the field keeps its
                            // current value.
                            if (data.has("order_expired")) {
                                orderExpiredStr = data.get("order_expired").textValue();
                            }

                            // The log row is written on this worker thread, keyed by the order id
                            // built or reused above.
                            savePaymentLog(currentOrderId, transId, urlQr, "pending");
                            switchPanel(false, BARCODE);

                            SwingUtilities.invokeAndWait(() -> {
                                generateBarcode();
                                btnCancel.setEnabled(true);
                            });
                            paymentAttemptReady = true;
                        } else {
                            String errorMsg = (node != null && node.has("message"))
                                    ? node.get("message").asText()
                                    : getResourcesUI("msg.ex.response.requestpaymentqris");
                            throw BeeposExceptionHandler.getException(errorMsg, jsonString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Every charge failure ends here, including the thrown non-success
                        // response. The worker then returns normally, so done() sees no exception
                        // from these failures.
                        LogHelper.setLogErrorAuto(LOGGER, DlgMidtrans.class, getResourcesUI("log.midtransrequestbarcodefailed"), e);

                        String exceptionDetail = BeeposExceptionHandler.getExceptionDetail(e);
                        // A session conflict is recognized by that exact text in the exception
                        // detail. LicenseHandler.handleLicense decides on this worker thread. A
                        // true result restarts the whole request on the EDT; anything else closes
                        // the dialog, and no error message is shown.
                        if (exceptionDetail != null && exceptionDetail.contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                            boolean relogin = LicenseHandler.handleLicense(e, null);
                            SwingUtilities.invokeLater(() -> {
                                if (relogin) {
                                    requestPaymentQRIS();
                                } else {
                                    dispose();
                                }
                            });
                            return null;
                        }

                        // Other failures are reported on the EDT and then close the dialog. The
                        // inactive-channel case gets an error with one extra main option button
                        // bound to F12. Every other error uses the standard message.
                        SwingUtilities.invokeLater(() -> {
                            // Check if Midtrans payment channel is not activated
                            if (isChannelNotActivatedError(e)) {
                                // Show error dialog with a custom option button
                                Map mapBtnProperties = new HashMap<>();
                                Map<String, Object> map = new HashMap<>();
                                map.put(PnlDetailMessage.TEXT, getResourcesUI("dlggopaymidtransinactive.option1.text"));
                                map.put(PnlDetailMessage.STYLE, 1);
                                map.put(PnlDetailMessage.HOTKEY, "F12");
                                map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
                                map.put(PnlDetailMessage.MAIN, true);
                                mapBtnProperties.put(1, map);

                                MessageUtil.showAutoOptionErrorMessage(
                                        null,
                                        getResourcesUI("msg.header.ex.requestpaymentqris"),
                                        null, null, null, null, null,
                                        mapBtnProperties,
                                        600, null, null, null, null, null, null, null,
                                        BeeposExceptionHandler.getException(getResourcesUI("msg.ex.gopaymidtransinactive"), e),
                                        LOGGER
                                );
                            } else {
                                showAutoErrorMessage(getResourcesUI("msg.header.ex.requestpaymentqris"), e, LOGGER);
                            }
                            dispose();
                        });
                    }
                }
                return null;
            }

            // Runs on the EDT. A cancelled worker returns at once, so cancelling before the QR is
            // ready never starts polling. get() rethrows only what escaped doInBackground, for
            // example a failure in the reuse path or before the charge's try block. That failure
            // is logged and shown, and the dialog closes.
            @Override
            protected void done() {
                if (isCancelled()) {
                    return;
                }
                try {
                    get();
                } catch (Exception ex) {
                    LogHelper.setLogErrorAuto(LOGGER, DlgMidtrans.class, getResourcesUI("log.midtranspreparefailed"), ex);
                    SwingUtilities.invokeLater(() -> {
                        showAutoErrorMessage(getResourcesUI("msg.header.ex.requestpaymentqris"), ex, LOGGER);
                        dispose();
                    });
                    return;
                }
                // Polling starts here once the QR is on screen and the cancel button is enabled.
                if (paymentAttemptReady) {
                    pollPaymentStatus();
                }
            }
        };
        workercharge.execute();
    }

    /**
     * Polls the status endpoint every five seconds until a final status arrives, the worker is
     * cancelled, or errors pile up. The order id and transaction id are read once at the start, so
     * a poller keeps checking the attempt it was started for. A response whose status flag is
     * false counts as neither success nor error, and the loop simply continues.
     */
    private void pollPaymentStatus() {
        workercheckpay = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                MidtransCloudManager apiManager = new MidtransCloudManager();
                DataSet dsMaster = trans.getDataSetMaster();
                String localOrderId = dsMaster.getString("midtrans_order_id");
                String midtransTransId = dsMaster.getString("midtrans_transaction_id");

                boolean isPending = true;
                String lastKnownStatus = "pending";

                // Batas error beruntun agar polling tidak berjalan tanpa akhir
                int maxErrorRetries = 20;  // Max 20 error (100 detik)
                // Consecutive-failure counter. It resets on every successful response, and the
                // loop stops on the 21st failure in a row: about 105 seconds of five-second sleeps
                // plus request time. The dialog is left as it is.
                int errorCount = 0;

                // Testing isCancelled here also ends the loop when a cancel interrupts the request
                // itself and surfaces as an ordinary exception rather than InterruptedException.
                // cancel(true) interrupting the sleep leaves the loop through the
                // InterruptedException catch without counting an error.
                while (!isCancelled() && isPending) {
                    try {
                        // The sleep comes first, so the first check happens five seconds after the
                        // QR appears.
                        Thread.sleep(5000);

                        //  Panggil API Check Status
                        ResponseBody result = apiManager.checkStatus(midtransTransId).blockingFirst();
                        String jsonString = result.string();

                        //  Parsing JSON
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode node = mapper.readTree(jsonString);

                        if (node != null && node.has("status") && node.get("status").booleanValue()) {
                            // Reset error counter jika API sukses
                            errorCount = 0;

                            // data.transaction_status is required once status is true. A missing
                            // field throws and is counted by the error handler below.
                            String currentStatus = node.get("data").get("transaction_status").textValue();
                            // Each status change is logged once. Example: pending, pending,
                            // settlement writes one log update, for settlement. The initial
                            // lastKnownStatus of pending suppresses a write for the first pending.
                            if (!currentStatus.equals(lastKnownStatus)) {
                                savePaymentLog(localOrderId, midtransTransId, null, currentStatus);
                                lastKnownStatus = currentStatus;
                            }

                            switch (currentStatus) {
                                // Paid. The status is persisted from this worker thread. The EDT
                                // then switches to the success and OK cards, sets ispay, and
                                // schedules closing after three seconds.
                                case "settlement":
                                case "capture":
                                    isPending = false;

                                    dsMaster.setString("midtrans_transaction_status", currentStatus);
                                    trans.persistMidtransState();

                                    SwingUtilities.invokeLater(() -> {
                                        btnCancel.setEnabled(false);
                                        switchPanel(false, STATUS);
                                        switchPanel(true, BTNOK);
                                        ispay = true;

                                        PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
                                        if (custDisplay != null) {
                                            custDisplay.displayPaymentSuccess();
                                            // The customer display summary needs the cart, a
                                            // charge amount and all three cart totals. Otherwise
                                            // the display shows only the success screen.
                                            if (cartTrans != null && chargeAmount != null) {
                                                DataSet dsCart = cartTrans.getDataSetMaster();
                                                BigDecimal totalBelanja = dsCart.getBigDecimal("total");
                                                BigDecimal totchgamtBefore = dsCart.getBigDecimal("totchgamt"); // Kembalian sebelum
                                                BigDecimal totpayamtBefore = dsCart.getBigDecimal("totpayamt");

                                                if (totalBelanja != null && totchgamtBefore != null && totpayamtBefore != null) {
                                                    // The QR amount is added to the cart's paid total
                                                    // and change total. Example: totpayamt 20,000,
                                                    // totchgamt -30,000 and a 30,000 charge give a
                                                    // payment of 50,000 and a change of 0, shown next to
                                                    // the cart total.
                                                    BigDecimal kembalianAfter = totchgamtBefore.add(chargeAmount);
                                                    BigDecimal pembayaran = totpayamtBefore.add(chargeAmount);
                                                    // rincian pembayaran diambil dari detail index 2 milik cartTrans
                                                    DlgCustomerChange.PaymentBreakdown rincian =
                                                            DlgCustomerChange.PaymentBreakdown.fromSaleCRcv(cartTrans.getDataSetDetail(SaleTrans.SALECRCV), getQrisPmtdIds(), chargeAmount);
                                                    custDisplay.displayPaymentAmountSummary(pembayaran, totalBelanja,
                                                            kembalianAfter, changeDisplayKind, true, rincian);
                                                }
                                            }
                                        }
                                        // Mulai hitung mundur auto-close 3 detik setelah status menjadi Pembayaran Berhasil/Selesai
                                        startAutoCloseCountdown(3);
                                    });
                                    break;

                                // Expired or denied. The status is persisted and the expired card
                                // with its new-QR button appears, while the cancel button stays
                                // enabled. Cancelling from there clears locally with no API call,
                                // because the status is terminal.
                                case "expire":
                                case "deny":
                                    isPending = false;
                                    dsMaster.setString("midtrans_transaction_status", currentStatus);
                                    trans.persistMidtransState();
                                    SwingUtilities.invokeLater(() -> {
                                        showExpiredState();
                                        PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
                                        if (custDisplay != null) {
                                            custDisplay.clearQRIS();
                                        }
                                    });
                                    break;

                                // Cancelled on the gateway side. The attempt is logged, cleared
                                // and persisted so the next opening builds a fresh order id, and
                                // the dialog closes without a payment.
                                case "cancel":
                                    // Payment cancelled - tutup dialog dan reset status
                                    isPending = false;
                                    savePaymentLog(localOrderId, midtransTransId, null, "cancel");

                                    // Clear data Midtrans untuk reset
                                    clearMidtransData();
                                    trans.persistMidtransState();

                                    SwingUtilities.invokeLater(() -> {
                                        PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
                                        if (custDisplay != null) {
                                            custDisplay.clearQRIS();
                                        }
                                        dispose(); // Tutup dialog Midtrans
                                    });
                                    break;

                                default:
                                    // Status lain (mis. pending), lanjut polling
                                    break;
                            }
                        }
                    } catch (InterruptedException ie) {
                        // Thread di-interrupt, hentikan polling
                        break;
                    } catch (Exception ex) {
                        errorCount++;
                        System.err.println("Gagal cek status (Coba ke-" + errorCount + "): " + ex.getMessage());

                        // Jika error terus menerus lebih dari threshold, stop polling
                        if (errorCount > maxErrorRetries) {
                            break;
                        }
                    }
                }
                return null;
            }
        };
        workercheckpay.execute();
    }

    /**
     * The cancel button is enabled only while a QR is shown and no cancel is running, so repeated
     * ESC presses, clicks or window-close calls do nothing. Timers and both workers are stopped
     * first, so neither a status poll nor the countdown can change the screen while the cancel
     * runs.
     */
    public void cancelPayment() {

        if (!btnCancel.isEnabled()) {
            return;
        }

        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        // cancel(true) interrupts a running worker. For workercharge, done() then returns early,
        // so polling never starts.
        if (workercharge != null && !workercharge.isDone()) {
            workercharge.cancel(true);
        }
        if (workercheckpay != null && !workercheckpay.isDone()) {
            workercheckpay.cancel(true);
        }

        progressbar.setString(getResourcesUI("progressbar.cancelpaymentqris.text"));
        switchPanel(false, LOADING);
        btnCancel.setEnabled(false);

        // Cancels at the gateway in the background, then clears and persists the local attempt. If
        // the gateway cannot be reached, the cancel still completes locally and a warning is
        // logged. If the gateway answers with a failure, the exception reaches done() before
        // anything is cleared.
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                DataSet dsMaster = trans.getDataSetMaster();
                String transactionId = dsMaster.getString("midtrans_transaction_id");
                String localOrderId = dsMaster.getString("midtrans_order_id");
                String currentStatus = dsMaster.getString("midtrans_transaction_status");

                String logmessage = MessageFormat.format(getResourcesUI("log.midtranscancel"), localOrderId, transactionId);
                LogHelper.setLogInfoAuto(LOGGER, DlgMidtrans.class, logmessage);

                // Statuses that need no gateway cancel. Settlement and capture are not listed. A
                // row without a transaction id, from a charge that never answered, is also cleared
                // with no call.
                boolean terminalFailure = "expire".equalsIgnoreCase(currentStatus)
                        || "deny".equalsIgnoreCase(currentStatus)
                        || "cancel".equalsIgnoreCase(currentStatus);

                if (!terminalFailure && transactionId != null && !transactionId.isEmpty()) {
                    if (!confirmCancelWithMidtrans(transactionId)) {
                        String logmessageOffline = MessageFormat.format(getResourcesUI("log.midtranscanceloffline"), localOrderId, transactionId);
                        LogHelper.setLogWarnAuto(LOGGER, DlgMidtrans.class, logmessageOffline, null);
                    }
                    savePaymentLog(localOrderId, transactionId, null, "cancel");
                }
                clearMidtransData();
                trans.persistMidtransState();
                String logmessage2 = MessageFormat.format(getResourcesUI("log.midtranscancelcleared"), localOrderId);
                LogHelper.setLogInfoAuto(LOGGER, DlgMidtrans.class, logmessage2);
                return null;
            }

            // On success, the customer display's QR is cleared and the dialog closes. On failure,
            // such as a gateway refusal thrown before the local clear, the QR card and the cancel
            // button come back. Polling then restarts for the same attempt, because the poller was
            // cancelled above.
            @Override
            protected void done() {
                try {
                    get();
                    PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
                    if (custDisplay != null) {
                        custDisplay.clearQRIS();
                    }
                    dispose();
                } catch (Exception ex) {
                    LogHelper.setLogErrorAuto(LOGGER, DlgMidtrans.class, getResourcesUI("log.midtranscancelfailed"), ex);
                    btnCancel.setEnabled(true);
                    progressbar.setString(getResourcesUI("progressbar.requestqrcode.text"));
                    switchPanel(false, BARCODE);
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.cancelqris"), ex, LOGGER);
                    pollPaymentStatus();
                }
            }
        };
        worker.execute();
    }

    /**
     * Three outcomes. It returns false when the request itself fails or exceeds 60 seconds, and
     * true when the JSON status is true. It throws when the gateway answers with anything else or
     * the body cannot be read or parsed. The caller treats false as an offline cancel and still
     * clears locally.
     */
    private boolean confirmCancelWithMidtrans(String transactionId) throws Exception {
        MidtransCloudManager apiManager = new MidtransCloudManager();

        ResponseBody result;
        try {
            result = apiManager.cancelPayment(transactionId)
                    .timeout(60, TimeUnit.SECONDS)
                    .blockingFirst();
        } catch (Exception connectivityEx) {
            LogHelper.setLogWarnAuto(LOGGER, DlgMidtrans.class, getResourcesUI("log.midtranscancelconnectfailed"), connectivityEx);
            return false;
        }

        String jsonString = result.string();
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = mapper.readTree(jsonString);

        boolean success = node != null && node.has("status") && node.get("status").booleanValue();
        if (!success) {
            String message = node != null && node.has("message")
                    ? node.get("message").asText()
                    : getResourcesUI("msg.ex.response.confirmcancelwithmidtrans");
            throw BeeposExceptionHandler.getException(message, jsonString);
        }
        return true;
    }

    /**
     * Requests a refund for cartTrans on a background worker, passing null as the second argument.
     * Success and failure are both reported inside the worker through invokeLater, so done() only
     * restores the cursor that was set to busy at the start. No local state or payment log is
     * changed here.
     */
    public void refundPayment() {
        ScreenManager.setCursorThinking(this);

        SwingWorker<Void, Void> refundWorker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                MidtransCloudManager apiManager = new MidtransCloudManager();
                try {
                    ResponseBody result = apiManager.refundPayment(cartTrans, null).blockingFirst();
                    String jsonString = result.string();
                    System.out.println("Response refund: " + jsonString);

                    // Parsing JSON
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode node = mapper.readTree(jsonString);

                    if (node != null && node.has("status") && node.get("status").booleanValue()) {
                        // Response sukses
                        System.out.println("Refund Sukses: " + node.toString());
                        SwingUtilities.invokeLater(() -> showMessage(getResourcesUI("msg.header.ok.refund"), getResourcesUI("msg.body.ok.refund")));
                    } else {
                        String errorMsg = node != null && node.has("message")
                                ? node.get("message").asText()
                                : getResourcesUI("msg.ex.response.refund");
                        throw BeeposExceptionHandler.getException(errorMsg, jsonString);
                    }
                } catch (Exception e) {
                    System.out.println("Error Executing Refund: " + e.getMessage());
                    SwingUtilities.invokeLater(() -> showAutoErrorMessage(getResourcesUI("msg.header.ex.refund"), e, LOGGER));
                }
                return null;
            }

            @Override
            protected void done() {
                ScreenManager.setCursorDefault(DlgMidtrans.this);
            }
        };
        refundWorker.execute();
    }

    /**
     * Draws the image at the stored QR URL into the QR label, shows the same icon and the charge
     * amount on the customer display, then starts the expiry countdown. A failed or undecodable
     * download leaves an error text with no icon and starts no countdown. The charge worker still
     * marks the attempt ready, so polling begins anyway.
     */
    private void generateBarcode() {
        try {
            lblBarcode.setText("");
            ImageIcon qrIcon = new ImageIcon(fetchQRCodeImage());
            lblBarcode.setIcon(qrIcon);

            // Tampilkan QRIS di customer display, dengan nominal yang akan dibayarkan pelanggan
            PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
            if (custDisplay != null) {
                custDisplay.displayQRIS(qrIcon, chargeAmount);
            }

            startCountdownTimer();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            lblBarcode.setText(getResourcesUI("lblBarcode.exqrcode.text"));
            lblBarcode.setIcon(null);
        }
    }

    /**
     * Downloads the image at midtrans_url_qrcode and scales it to fit a 300 by 300 box, keeping
     * the aspect ratio and scaling up or down. Example: 600x600 gives scale 0.5 and 300x300;
     * 200x400 gives min(1.5, 0.75) = 0.75 and 150x300; 150x150 grows to 300x300. A null or empty
     * URL, or data that ImageIO cannot decode (read returns null), becomes an IOException.
     */
    private BufferedImage fetchQRCodeImage() throws IOException {
        String urlString = trans.getDataSetMaster().getString("midtrans_url_qrcode");

        if (urlString != null && !urlString.isEmpty()) {
            URL url = new URL(urlString);
            BufferedImage rawImage = ImageIO.read(url);

            if (rawImage == null) {
                throw new IOException(BeeposExceptionHandler.getException(getResourcesUI("msg.ex.fetchqrcodeimage.load")));
            }

            // Skala QR agar muat maksimal 300x300 dalam layout
            int maxSize = 300;
            int originalWidth = rawImage.getWidth();
            int originalHeight = rawImage.getHeight();

            double scale = Math.min((double) maxSize / originalWidth, (double) maxSize / originalHeight);

            int targetWidth = (int) (originalWidth * scale);
            int targetHeight = (int) (originalHeight * scale);

            // The ARGB target keeps any transparency, and bilinear interpolation smooths the
            // resize.
            BufferedImage scaledImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = scaledImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.drawImage(rawImage, 0, 0, targetWidth, targetHeight, null);
            g2d.dispose();

            return scaledImage;
        } else {
            throw new IOException(BeeposExceptionHandler.getException(getResourcesUI("msg.ex.fetchqrcodeimage.urlinvalid")));
        }
    }

    /**
     * The data is cleared and persisted before the request, so requestPaymentQRIS sees no stored
     * attempt and builds a new order id and charge. If persisting fails, the expired panel stays
     * and no request is made. The old attempt's poller is stopped first, so it cannot write its
     * status over the new attempt.
     */
    private void newQr() {
        if (workercheckpay != null) {
            workercheckpay.cancel(true);
        }
        clearMidtransData();

        try {
            trans.persistMidtransState();
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.newqr"), ex, LOGGER);
            return;
        }

        // The cancel button stays disabled while the new request runs, so ESC and window close are
        // ignored until the new QR is drawn.
        btnCancel.setEnabled(false);
        switchPanel(false, LOADING);
        requestPaymentQRIS();
    }

    /**
     * Nulls the four midtrans_* columns in memory and forgets the expiry text. Nothing is saved
     * until the caller runs persistMidtransState; requestPaymentQRIS does so only once a new
     * charge succeeds.
     */
    private void clearMidtransData() {
        DataSet dsMaster = trans.getDataSetMaster();
        dsMaster.setAssignedNull("midtrans_transaction_status");
        dsMaster.setAssignedNull("midtrans_transaction_id");
        dsMaster.setAssignedNull("midtrans_url_qrcode");
        dsMaster.setAssignedNull("midtrans_order_id");
        orderExpiredStr = "";
    }

    /**
     * Whitespace-only counts as empty, so a value of "  " makes a stored attempt incomplete.
     */
    private boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Stops the countdown and shows the expired card. The button row stays on cancel, which the F5
     * hotkey requires.
     */
    private void showExpiredState() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        switchPanel(false, EXPIRED);
    }

    // Ambil daftar PmtdID QRIS (Midtrans) untuk rincian pembayaran di customer display
    private List<Long> getQrisPmtdIds() {
        try {
            return PmtdIntg.getInstance().getMidtransPmtdIds();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return new ArrayList<>();
        }
    }

    /**
     * Keeps one log row per order id: loadByOrderId selects it, a new row is inserted when none
     * exists, and otherwise the existing row is updated. On insert, a null transaction id or URL
     * is stored as empty. On update, a null or empty transaction id keeps the stored one and the
     * URL is not touched, so polling calls with nulls change only the status and updated_at. Any
     * failure is printed and swallowed so the payment flow continues.
     */
    private void savePaymentLog(String orderId, String transactionId,
            String urlQr, String status) {
        try {
            trans.getDataSetMaster();
            // Any transactionType other than "so" casts trans to SaleTrans.
            Long primaryId = "so".equals(transactionType)
                    ? ((SOTrans) trans).getPaymentQrisRecordId()
                    : ((SaleTrans) trans).getPaymentQrisRecordId();
            String trxno = trans.getTrxNo_PaymentQris();
            MidtransPaymentLog dbLog = MidtransPaymentLog.getInstance();

            dbLog.loadByOrderId(orderId);
            DataSet dsLog = dbLog.getDataSet();

            if (dsLog.getRowCount() == 0) {
                dsLog.insertRow(false);
                if ("sale".equals(transactionType) && primaryId != null) {
                    dsLog.setLong("sale_id", primaryId);
                } else if ("so".equals(transactionType) && primaryId != null) {
                    dsLog.setLong("so_id", primaryId);
                }
                dsLog.setString("trxno", trxno);
                dsLog.setString("order_id", orderId);
                dsLog.setString("transaction_id", transactionId != null ? transactionId : "");
                dsLog.setString("url_qrcode", urlQr != null ? urlQr : "");
                dsLog.setString("transaction_status", status);
                if (chargeAmount != null) {
                    dsLog.setBigDecimal("amount", chargeAmount);
                }
                dsLog.setTimestamp("created_at", new Timestamp(System.currentTimeMillis()));
                dsLog.setTimestamp("updated_at", new Timestamp(System.currentTimeMillis()));
            } else {
                // Update log yang sudah ada
                if ("sale".equals(transactionType) && primaryId != null) {
                    // Writes the owning id and nulls the other column, so a row reached again by
                    // the same order id ends up pointing at the current document type.
                    dsLog.setLong("sale_id", primaryId);
                    dsLog.setAssignedNull("so_id");
                } else if ("so".equals(transactionType) && primaryId != null) {
                    dsLog.setLong("so_id", primaryId);
                    dsLog.setAssignedNull("sale_id");
                }
                dsLog.setString("transaction_status", status);
                if (transactionId != null && !transactionId.isEmpty()) {
                    dsLog.setString("transaction_id", transactionId);
                }
                dsLog.setTimestamp("updated_at", new Timestamp(System.currentTimeMillis()));
            }

            dbLog.saveChanges();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Sets the seconds left from order_expired, read as "yyyy-MM-dd HH:mm:ss" in the Asia/Jakarta
     * zone. The 15-minute default stays when that text is empty or cannot be parsed. Example:
     * expiry 10:15:00 and now 10:00:30 give 870 seconds, so the first tick shows 14 minutes 29
     * seconds. An expiry already past shows the expired card at once and starts no timer. A
     * running countdown is stopped first so two countdowns do not tick at once.
     */
    private void startCountdownTimer() {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.stop();
        }

        // Default 15 menit jika order_expired tidak ada atau gagal diparse
        timeLeftSeconds = 15 * 60;

        if (orderExpiredStr != null && !orderExpiredStr.isEmpty()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));

                Date expiredDate = sdf.parse(orderExpiredStr);
                Date now = new Date();

                // Hitung durasi dalam milidetik lalu konversi ke detik
                long diffMillis = expiredDate.getTime() - now.getTime();

                // Integer division drops the partial second, so 870,999 ms becomes 870 seconds.
                if (diffMillis > 0) {
                    // Jika masih ada waktu, set countdown sesuai durasi asli Midtrans
                    timeLeftSeconds = (int) (diffMillis / 1000);
                } else {
                    // Jika waktu sudah lewat, set 0 agar langsung trigger expired
                    timeLeftSeconds = 0;
                }
            } catch (Exception e) {
                System.out.println("Gagal parsing order_expired: " + e.getMessage());
            }
        }

        // Resets the red or orange colour that a previous countdown may have left.
        lblTimer.setForeground(Color.BLACK);
        if (timeLeftSeconds <= 0) {
            showExpiredState();
            return;
        }

        // Membuat Timer (berulang setiap 1000 ms / 1 detik)
        countdownTimer = new Timer(1000, e -> {
            // A Swing Timer fires on the EDT, so the labels are touched directly. The label first
            // changes one second after start, already one second below the computed value.
            timeLeftSeconds--;

            // The clamp keeps minutes and seconds from going negative in the displayed text.
            if (timeLeftSeconds < 0) {
                timeLeftSeconds = 0;
            }

            int minutes = timeLeftSeconds / 60;
            int seconds = timeLeftSeconds % 60;

            // Update UI Timer
            lblTimer.setText(String.format(getResourcesUI("lblTimer.remaining.text"), minutes, seconds));

            // Ubah warna menjadi merah khusus di menit terakhir (60 detik terakhir)
            if (timeLeftSeconds <= 60) {
                lblTimer.setForeground(new Color(192, 0, 15));
            }

            // Jika waktu habis
            if (timeLeftSeconds <= 0) {
                // Stopped here, so the timeout texts are set once. The field timer runs again only
                // when the next generateBarcode starts a new countdown.
                countdownTimer.stop();
                // Waktu habis: panel tidak dipindah ke EXPIRED, polling status tetap berjalan
                lblBarcode.setIcon(null);

                lblBarcode.setText(getResourcesUI("lblBarcode.verify.text"));
                lblTimer.setForeground(new Color(204, 102, 0)); // Ganti warna jadi oranye
                lblTimer.setText(getResourcesUI("lblTimer.timeout.text"));
            }

            // Sinkronkan countdown timer ke customer display
            PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
            // Mirrors the label's text and colour to the customer display on every tick, including
            // the final timeout text.
            if (custDisplay != null) {
                custDisplay.updateTimerQRIS(lblTimer.getText(), lblTimer.getForeground());
            }
        });

        // Mulai Timer
        countdownTimer.start();
    }

    /**
     * Shows the seconds left on the success card and closes the dialog when they run out. With 3
     * it shows 3, then 2 and 1 at one-second ticks, and disposes on the third tick. The timer is a
     * local variable separate from the countdownTimer field, so stopping the field does not stop
     * it; it stops itself before disposing.
     */
    private void startAutoCloseCountdown(int seconds) {
        remainingSeconds = seconds;
        jLabel5.setText(String.format(getResourcesUI("jLabel5.text"), remainingSeconds));

        Timer countdownTimer = new Timer(1000, e -> {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                jLabel5.setText(String.format(getResourcesUI("jLabel5.text"), remainingSeconds));
            } else {
                ((Timer) e.getSource()).stop();
                dispose();
            }
        });

        countdownTimer.setRepeats(true);
        countdownTimer.start();
    }

    /**
     * Each close path in this class ends here. The expiry timer and both workers are cancelled so
     * nothing keeps polling or redrawing a closed dialog. The customer display's QR is cleared
     * only when the payment did not complete, so a successful payment's summary stays visible
     * there.
     */
    @Override
    public void dispose() {
        // Pastikan countdown timer berhenti saat dialog ditutup
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        if (workercheckpay != null) {
            workercheckpay.cancel(true);
        }
        if (workercharge != null) {
            workercharge.cancel(true);
        }
        // Clear QRIS dari customer display hanya jika transaksi belum terbayar
        PnlCustomerDisplay custDisplay = FrmCustomerDisplay.getCustomerDisplay();
        if (custDisplay != null && !ispay) {
            custDisplay.clearQRIS();
        }
        super.dispose();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Message keys are looked up per runtime class through the shared LocaleInstance, with one
     * getter each for the UI, business-logic and library bundles.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * Builds the component tree. Texts set here are placeholders that initTextComponent or the
     * runtime code replaces. The GroupLayouts given to mainPanel and pnlButton are replaced by the
     * card layouts in init.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlLoading = new JPanel();
        progressbar = new JProgressBar();
        pnlQrActive = new JPanel();
        lblBarcode = new JLabel();
        jLabel2 = new JLabel();
        lblTimer = new JLabel();
        txtReference = new JLabel();
        pnlSuccess = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        pnlBtnBatal = new JPanel();
        btnCancel = new BPosBtn();
        pnlBtnOk = new JPanel();
        btnOk = new BPosBtn();
        PnlQrExpired = new JPanel();
        lblBarcodeExpired = new JLabel();
        jLabel6 = new JLabel();
        btnNewQr = new BPosBtn();
        txtNoRef = new JLabel();
        pnlSuccess1 = new JPanel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        btnRefund = new BPosBtn();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblTotal = new JdbLabel();
        mainPanel = new JPanel();
        pnlButton = new JPanel();

        pnlLoading.setBackground(new Color(255, 255, 255));

        progressbar.setForeground(new Color(192, 0, 15));
        // An indeterminate bar with painted text. cancelPayment sets the string before it shows
        // the loading card.
        progressbar.setIndeterminate(true);
        progressbar.setString("Request QrCode");
        progressbar.setStringPainted(true);

        GroupLayout pnlLoadingLayout = new GroupLayout(pnlLoading);
        pnlLoading.setLayout(pnlLoadingLayout);
        pnlLoadingLayout.setHorizontalGroup(
                pnlLoadingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlLoadingLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(progressbar, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                .addGap(3, 3, 3))
        );
        pnlLoadingLayout.setVerticalGroup(
                pnlLoadingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlLoadingLayout.createSequentialGroup()
                                .addGap(157, 157, 157)
                                .addComponent(progressbar, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(162, Short.MAX_VALUE))
        );

        pnlQrActive.setBackground(new Color(255, 255, 255));

        lblBarcode.setFont(new Font("Dialog", Font.PLAIN, 18)); // NOI18N
        lblBarcode.setHorizontalAlignment(SwingConstants.CENTER);
        lblBarcode.setText("SEDANG GENERATE QR CODE");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Buka aplikasi gojek dan scan QR-Code dibawah");

        lblTimer.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        lblTimer.setHorizontalAlignment(SwingConstants.CENTER);
        lblTimer.setText("Menunggu Pembayaran");

        txtReference.setFont(new Font("Dialog", Font.PLAIN, 10)); // NOI18N
        txtReference.setForeground(new Color(153, 153, 153));
        txtReference.setHorizontalAlignment(SwingConstants.CENTER);
        txtReference.setText("JL/142606261600/008-160058");

        GroupLayout pnlQrActiveLayout = new GroupLayout(pnlQrActive);
        pnlQrActive.setLayout(pnlQrActiveLayout);
        pnlQrActiveLayout.setHorizontalGroup(
                pnlQrActiveLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlQrActiveLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(lblBarcode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(20, 20, 20))
                        .addGroup(pnlQrActiveLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addGroup(pnlQrActiveLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTimer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlQrActiveLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(txtReference, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pnlQrActiveLayout.setVerticalGroup(
                pnlQrActiveLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlQrActiveLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblBarcode, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(txtReference)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lblTimer)
                                .addContainerGap())
        );

        pnlSuccess.setBackground(new Color(255, 255, 255));

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Check.png"))); // NOI18N

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 18)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Pembayaran Berhasil");

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Menutup otomatis dalam 100 detik");

        GroupLayout pnlSuccessLayout = new GroupLayout(pnlSuccess);
        pnlSuccess.setLayout(pnlSuccessLayout);
        pnlSuccessLayout.setHorizontalGroup(
                pnlSuccessLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlSuccessLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(pnlSuccessLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlSuccessLayout.setVerticalGroup(
                pnlSuccessLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlSuccessLayout.createSequentialGroup()
                                .addContainerGap(31, Short.MAX_VALUE)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5)
                                .addContainerGap(21, Short.MAX_VALUE))
        );

        pnlBtnBatal.setBackground(new Color(255, 255, 255));
        pnlBtnBatal.setLayout(new GridBagLayout());

        btnCancel.setText("BATALKAN PEMBAYARAN (ESC)");
        btnCancel.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        btnCancel.setPreferredSize(new Dimension(300, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(178, 178, 178));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlBtnBatal.add(btnCancel, gridBagConstraints);

        pnlBtnOk.setBackground(new Color(255, 255, 255));
        pnlBtnOk.setLayout(new GridBagLayout());

        btnOk.setText("OK (F12)");
        btnOk.setDefaultColor(new Color(192, 0, 15));
        btnOk.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        btnOk.setPreferredSize(new Dimension(300, 35));
        btnOk.setPressedColor(new Color(51, 51, 51));
        btnOk.setRollOverColor(new Color(102, 102, 102));
        btnOk.setRoundBorderColor(new Color(178, 178, 178));
        btnOk.setRoundedCorner(true);
        btnOk.setTxtColorClicked(Color.white);
        btnOk.setTxtColorStart(Color.white);
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlBtnOk.add(btnOk, gridBagConstraints);

        PnlQrExpired.setBackground(new Color(255, 255, 255));

        lblBarcodeExpired.setFont(new Font("Dialog", Font.PLAIN, 16)); // NOI18N
        lblBarcodeExpired.setHorizontalAlignment(SwingConstants.CENTER);
        lblBarcodeExpired.setText("<html><center><b>QR Code Kedaluwarsa</b>. <br>QR Code sudah tidak dapat digunakan lagi.<br>Silakan buat QR Code baru untuk melanjutkan pembayaran.</center></html>");

        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Warning.png"))); // NOI18N

        btnNewQr.setText("BUAT QR BARU (F5)");
        btnNewQr.setDefaultColor(new Color(192, 0, 15));
        btnNewQr.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        btnNewQr.setPreferredSize(new Dimension(34, 35));
        btnNewQr.setPressedColor(new Color(51, 51, 51));
        btnNewQr.setRollOverColor(new Color(102, 102, 102));
        btnNewQr.setRoundBorderColor(new Color(178, 178, 178));
        btnNewQr.setRoundedCorner(true);
        btnNewQr.setTxtColorClicked(Color.white);
        btnNewQr.setTxtColorStart(Color.white);
        btnNewQr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewQrActionPerformed(evt);
            }
        });

        GroupLayout PnlQrExpiredLayout = new GroupLayout(PnlQrExpired);
        PnlQrExpired.setLayout(PnlQrExpiredLayout);
        PnlQrExpiredLayout.setHorizontalGroup(
                PnlQrExpiredLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, PnlQrExpiredLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(PnlQrExpiredLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(btnNewQr, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblBarcodeExpired, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        PnlQrExpiredLayout.setVerticalGroup(
                PnlQrExpiredLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(PnlQrExpiredLayout.createSequentialGroup()
                                .addGap(31, 31, 31)
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblBarcodeExpired, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, Short.MAX_VALUE)
                                .addComponent(btnNewQr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6))
        );

        txtNoRef.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtNoRef.setText("<html>No Referensi:<br><b> JL/142606261600/008-160058</html>");

        pnlSuccess1.setBackground(new Color(255, 255, 255));

        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Check.png"))); // NOI18N

        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 18)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("Pembayaran Berhasil");

        btnRefund.setText("ReFUND");
        btnRefund.setDefaultColor(new Color(192, 0, 15));
        btnRefund.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        btnRefund.setPreferredSize(new Dimension(34, 35));
        btnRefund.setPressedColor(new Color(51, 51, 51));
        btnRefund.setRollOverColor(new Color(102, 102, 102));
        btnRefund.setRoundBorderColor(new Color(178, 178, 178));
        btnRefund.setRoundedCorner(true);
        btnRefund.setTxtColorClicked(Color.white);
        btnRefund.setTxtColorStart(Color.white);
        btnRefund.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefundActionPerformed(evt);
            }
        });

        GroupLayout pnlSuccess1Layout = new GroupLayout(pnlSuccess1);
        pnlSuccess1.setLayout(pnlSuccess1Layout);
        pnlSuccess1Layout.setHorizontalGroup(
                pnlSuccess1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlSuccess1Layout.createSequentialGroup()
                                .addContainerGap(23, Short.MAX_VALUE)
                                .addGroup(pnlSuccess1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel8)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnRefund, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(23, Short.MAX_VALUE))
        );
        pnlSuccess1Layout.setVerticalGroup(
                pnlSuccess1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlSuccess1Layout.createSequentialGroup()
                                .addContainerGap(25, Short.MAX_VALUE)
                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnRefund, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Overridden by DO_NOTHING_ON_CLOSE in init, which runs after this method.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 18)); // NOI18N
        jLabel1.setForeground(new Color(192, 0, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("TOTAL BAYAR");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 0, 5, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        lblTotal.setForeground(new Color(192, 0, 15));
        lblTotal.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder total, replaced in prepareUIForDisplay when an amount is known.
        lblTotal.setText("Rp. 9,999,999,999");
        lblTotal.setVerticalAlignment(3);
        lblTotal.setFont(new Font("Dialog", Font.BOLD, 60)); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 15, 0);
        jPanel1.add(lblTotal, gridBagConstraints);

        mainPanel.setBackground(new Color(255, 255, 255));
        // Fixed preferred sizes keep the card area and the button row from resizing as the cards
        // swap inside the GridBag panel.
        mainPanel.setPreferredSize(new Dimension(450, 350));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 20, 0);
        jPanel1.add(mainPanel, gridBagConstraints);

        pnlButton.setBackground(new Color(255, 255, 255));
        pnlButton.setPreferredSize(new Dimension(450, 60));

        GroupLayout pnlButtonLayout = new GroupLayout(pnlButton);
        pnlButton.setLayout(pnlButtonLayout);
        pnlButtonLayout.setHorizontalGroup(
                pnlButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlButtonLayout.setVerticalGroup(
                pnlButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(10, 0, 20, 0);
        jPanel1.add(pnlButton, gridBagConstraints);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 854, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    private void btnCancelActionPerformed(ActionEvent evt) {
        cancelPayment();
    }

    /**
     * The OK row appears only after success. Because ispay is then true, disposing keeps the
     * success screen on the customer display.
     */
    private void btnOkActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnNewQrActionPerformed(ActionEvent evt) {
        newQr();
    }

    private void btnRefundActionPerformed(ActionEvent evt) {
        refundPayment();
    }

    private void paymentDummy() {
        DataSet dsMaster = trans.getDataSetMaster();
        String trxno = trans.getTrxNo_PaymentQris();

        // Generate order id sesuai pola yang sama
        String currentOrderId = dsMaster.getString("midtrans_order_id");
        if (currentOrderId == null || currentOrderId.isEmpty()) {
            dsMaster.setString("midtrans_order_id", MidtransOrderId.build(trxno, new java.util.Date()));
        }

        String transId = "123123123";
        String urlQr = "asdasdasda";

        dsMaster.setString("midtrans_transaction_id", transId);
        dsMaster.setString("midtrans_url_qrcode", urlQr);

        txtReference.setText(dsMaster.getString("midtrans_order_id"));

        savePaymentLog(currentOrderId, transId, urlQr, "pending");

        switchPanel(false, STATUS);
        switchPanel(true, BTNOK);

        startAutoCloseCountdown(5);

        // Simulasi pembayaran berstatus settlement
        dsMaster.setString("midtrans_transaction_status", "settlement");
        savePaymentLog(currentOrderId, null, null, "settlement");
        ispay = true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel PnlQrExpired;
    private BPosBtn btnCancel;
    private BPosBtn btnNewQr;
    private BPosBtn btnOk;
    private BPosBtn btnRefund;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JLabel lblBarcode;
    private JLabel lblBarcodeExpired;
    private JLabel lblTimer;
    private JdbLabel lblTotal;
    private JPanel mainPanel;
    private JPanel pnlBtnBatal;
    private JPanel pnlBtnOk;
    private JPanel pnlButton;
    private JPanel pnlLoading;
    private JPanel pnlQrActive;
    private JPanel pnlSuccess;
    private JPanel pnlSuccess1;
    private JProgressBar progressbar;
    private JLabel txtNoRef;
    private JLabel txtReference;
    // End of variables declaration//GEN-END:variables
}
