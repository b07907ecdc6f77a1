/*
 * Takes payment for the current sale through GopayCloud. When shown, the dialog displays the sale
 * total and gets a QR code URL, either by charging or by reusing the URL already stored on the
 * sale's master dataset. It renders that code as an image and then polls the payment status in the
 * background until the status is no longer pending. One shared instance comes from getInstance,
 * and setSaletrans must be called before setVisible(true), because showing the dialog reads the
 * master dataset and starts the charge worker. The charge worker's done() starts the polling
 * worker, which sets ispay on settlement or capture. Cancel stops both workers, closes the dialog
 * and asks GopayCloud to cancel the charge.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.util.GopayCloud;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dbswing.JdbLabel;
import com.borland.dx.dataset.DataSet;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.intellij.ui.JBCardLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutionException;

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
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;

public class DlgGopay extends JBDialog {

    /**
     * Created lazily by getInstance. The charge worker's failure path and Cancel dispose this
     * shared instance, not necessarily the object they run in.
     */
    private static DlgGopay singleton;

    /**
     * Sale being paid. setVisible, both workers, the cancel worker and getQRCodeImage all read its
     * master dataset, so it must be set before the dialog is shown.
     */
    private SaleTrans saletrans;
    /**
     * Two card layouts: this one switches the main content area (mainPanel) and the next one
     * switches the button row (pnlButton).
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    private final JBCardLayout cardLayoutBtn = new JBCardLayout();

    /**
     * Card keys used both to register cards and to select them in switchPanel. BTNBATAL and BTNOK
     * are also compared against currentPanel by the key actions.
     */
    private final String LOADING = "Loading";
    private final String BARCODE = "Barcode";
    private final String STATUS = "Status";
    private final String BTNBATAL = "Batal";
    private final String BTNOK = "Ok";

    
    /**
     * Last key passed to switchPanel, whether for the content card or the button card. setVisible
     * switches the content to BARCODE and then the buttons to BTNBATAL, so it ends holding
     * BTNBATAL, which is what the Escape action checks.
     */
    private String currentPanel;
    /**
     * Results returned by GopayCloud for charge, status and cancel. Each is cleared to null every
     * time the dialog is shown.
     */
    private Map mapcharge;
    private Map mapstatus;
    private Map mapcancel;
    /**
     * Background workers. workercheckpay stays null until the first charge worker completes, so
     * Cancel checks it for null.
     */
    private SwingWorker workercharge;
    private SwingWorker workercheckpay;
    
    /**
     * Becomes true only when polling sees a settlement or capture status. It is reset to false on
     * every showing and exposed through isIspay.
     */
    private boolean ispay = false;

    public boolean isIspay() {
        return ispay;
    }    
    
    public void setSaletrans(SaleTrans saletrans) {
        this.saletrans = saletrans;
    }
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances through this method.
     */
    public static synchronized DlgGopay getInstance() {
        if (singleton == null) {
            singleton = new DlgGopay();
        }
        return singleton;
    }
    
    /**
     * Builds the components, wires the cards and key bindings, then centers the dialog on the
     * ScreenManager parent.
     */
    public DlgGopay(){
        super(ScreenManager.getParent(), "Pembayaran Gopay");
        init();
        ScreenManager.setCenter(this);
    }
    
    /**
     * Order matters: the components must exist before their texts, card layouts and key bindings
     * are set.
     */
    private void init(){
        initComponents();
        initTextComponent();
        initCardLayout();
        initCardLayoutBtn();
        initKeyStroke();
    }
    
    private void initTextComponent(){
        // Replaces the plain button texts set in initComponents with strings produced by
        // CustomColor.
        btnCancel.setText(CustomColor.getCustomTextColor("BATALKAN PEMBAYARAN & KEMBALI", "(ESC)"));
        btnOk.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
    }
    
    /**
     * Replaces the placeholder GroupLayout that initComponents gave mainPanel with the card
     * layout, and registers the three content cards.
     */
    private void initCardLayout() {
        mainPanel.setLayout(cardLayout);
        mainPanel.add(BARCODE, PnlBarcode);
        mainPanel.add(LOADING, pnlLoading);
        mainPanel.add(STATUS, pnlStatus);
    }

    /**
     * Does the same for the button row, registering the cancel and OK button cards.
     */
    private void initCardLayoutBtn() {
        pnlButton.setLayout(cardLayoutBtn);
        pnlButton.add(BTNBATAL, pnlBtnBatal);
        pnlButton.add(BTNOK, pnlBtnOk);
    }
    
    /**
     * Bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so F12 and Escape fire wherever
     * focus is inside the dialog. Each action clicks its button only while that button's card is
     * current: Escape does nothing once the OK card shows, and F12 does nothing before it.
     */
    private void initKeyStroke(){
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPanel.equals(BTNOK)) {
                    btnOk.doClick();
                }
            }
        };
        
        Action actBatal = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPanel.equals(BTNBATAL)) {
                    btnCancel.doClick();
                }
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOk);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actBatal);
    }
    
    /**
     * isBtn selects which layout to swipe. The key is recorded before the swipe, whichever layout
     * it belongs to.
     */
    private void switchPanel(boolean isBtn, String key){
        currentPanel = key; 
        if(isBtn)cardLayoutBtn.swipe(pnlButton, key, JBCardLayout.SwipeDirection.AUTO);
        else cardLayout.swipe(mainPanel, key, JBCardLayout.SwipeDirection.AUTO);
    }

    @Override
    public void setVisible(boolean visible) {
        // The instance is reused, so each showing recenters the dialog, resets the QR label and
        // flags, and starts a new charge request.
        if(visible == true){
            ScreenManager.setCenter(DlgGopay.this);
            lblBarcode.setText("Mohon Tunggu...");
            lblBarcode.setIcon(null);
            // Shows totchgamt negated. For example, a totchgamt of -50000 displays
            // formatCurrency(50000).
            lblTotal.setText(UHelp.formatCurrency( saletrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new java.math.BigDecimal(-1))));
            switchPanel(false, BARCODE);
            switchPanel(true,BTNBATAL);
            
            ispay = false;
            mapcharge = null;
            mapstatus = null;
            mapcancel = null;
            // The charge worker is started before super.setVisible(true) is called.
            GopayRequest();
        }
        // Hiding the dialog only passes through; it neither cancels the workers nor touches the
        // dataset.
        super.setVisible(visible);
    }

    
    /**
     * Runs the charge step off the event thread, then hands over to paymentChecked from done().
     */
    private void GopayRequest(){
        workercharge = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                DataSet dsMaster = saletrans.getDataSetMaster();

                // A non-empty stored URL means an earlier charge already exists for this sale. In
                // that case GopayCharge is skipped and only the QR image is rendered.
                String url_qrcode = dsMaster.getString("gopay_url_qrcode");

                if (url_qrcode.isEmpty()) {
                    // Hands the sale to GopayCloud before charging. The later GopayStatus and
                    // GopayCancel calls take no sale argument.
                    GopayCloud.setSaletrans(saletrans);
                    //method Gopay Charge
                    mapcharge = GopayCloud.GopayCharge();
                    
                    //kondisi jika map charge berisi dan semua value tidak sama dengan null
                    if (mapcharge.size() > 0 && !mapcharge.containsValue(null)) {
                        // ambil dari mapcharge kemudian di set ke data dataSetMaster
                        dsMaster.setString("gopay_transaction_id", mapcharge.get("transaction_id").toString());
                        // The URL must be in the dataset before generateBarcode, because
                        // getQRCodeImage reads it from there.
                        dsMaster.setString("gopay_url_qrcode", mapcharge.get("url_qrcode").toString());
                        // invokeAndWait runs the label update on the event thread and blocks this
                        // worker until it finishes. A runtime exception thrown inside comes back
                        // wrapped in InvocationTargetException, which fails doInBackground, so
                        // done() shows the error dialog.
                        SwingUtilities.invokeAndWait(() -> {
                            generateBarcode();
                        });
                    } else {
                        // Reached when the charge map is empty or holds any null value.
                        new DlgError("Pembayaran gopay gagal, silakan coba kembali!");
                        DlgGopay.getInstance().dispose();
                    }
                } else {
                    SwingUtilities.invokeAndWait(() -> {
                        generateBarcode();
                    });
                }
                return null;
            }
            
            @Override
            protected void done() {
                // Polling starts only if Cancel() has not cancelled the charge worker and the
                // charge request threw no exception.
                if (!workercharge.isCancelled()) {
                    // The result is always null; get() is called only to rethrow an exception from
                    // doInBackground, such as a failing GopayCharge call, wrapped in
                    // ExecutionException.
                    try {
                        get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        new DlgError("Pembayaran gopay gagal, silakan coba kembali!");
                        dispose();
                        return;
                    }
                    paymentChecked();
                }
            }
        };
        workercharge.execute();
    }
    
    /**
     * Polls GopayCloud for the charge status until it leaves pending, or until the worker is
     * cancelled.
     */
    private void paymentChecked(){
        workercheckpay = new SwingWorker() {
            
            @Override
            protected Object doInBackground() throws Exception {
                DataSet dsMaster = saletrans.getDataSetMaster();
                // Cleared so that every polling run calls GopayStatus at least once instead of
                // ending on a previous result.
                mapstatus = null;
                
                //selama mapstatus null atau transaction status masih pending maka melakukan method Gopay Status
                while (mapstatus == null || mapstatus.get("transaction_status") == null || mapstatus.get("transaction_status").equals("pending")) {
                    try {
                        // Each status request waits 5 seconds first, so the first check happens
                        // about 5 seconds after polling starts. The loop continues while the map
                        // is null, the status is missing, or the status is "pending". Cancel's
                        // cancel(true) interrupts this sleep, which ends the worker through the
                        // catch below.
                        Thread.sleep(5000);
                        //method Gopay Status
                        mapstatus = GopayCloud.GopayStatus();
                    } catch (InterruptedException ex) {
                        Exceptions.printStackTrace(ex);
                        // worker dibatalkan, hentikan pengecekan
                        return null;
                    }  
                } //jika map status mengandung value dan tidak mengandung value null
                // Only a non-empty paid status (settlement or capture) with no null value marks the
                // sale paid. Otherwise the worker ends with ispay still false and the panels unchanged.
                if(mapstatus.size() > 0 && !mapstatus.containsValue(null)
                        && ("settlement".equals(mapstatus.get("transaction_status")) || "capture".equals(mapstatus.get("transaction_status")))){
                    switchPanel(false, "Status");
                    switchPanel(true,BTNOK);
                    // Stores the paid status on the sale's master dataset before ispay is raised.
                    dsMaster.setString("gopay_transaction_status", mapstatus.get("transaction_status").toString());
                    ispay =  true;
                    System.out.println("Pembayaran dengan gopay berhasil");
                }    
                return null;
            }
            
            @Override
            protected void done() {
              // Only logs. get() is not called, so an exception from GopayStatus ends polling
              // without showing any message.
              System.out.println("Method Check Payment Done"); 
            }
        };
        workercheckpay.execute();
    }

    @Override
    public void Cancel(){
    
        // Cancels only if at least one worker is still uncancelled. cancel(true) interrupts a
        // running worker thread, which is what breaks the polling worker out of its sleep.
        if(!workercharge.isCancelled()|| (workercheckpay != null && !workercheckpay.isCancelled())){
            Thread.currentThread().interrupt();
            workercharge.cancel(true);
            if (workercheckpay != null) {
                workercheckpay.cancel(true);
            }
        }
        // Closes the shared dialog before the remote cancel is sent, so the window does not wait
        // on the network call.
        getInstance().dispose();  
        
        // The cancel request runs in its own worker. It counts as successful when the map is
        // non-empty and holds a transaction_id. Clearing the stored id and URL then makes the next
        // setVisible issue a new charge instead of reusing the old QR code.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                DataSet dsMaster = saletrans.getDataSetMaster();
                
                //method cancel
                mapcancel = GopayCloud.GopayCancel();
                
                if(mapcancel.size() > 0 && mapcancel.get("transaction_id") != null){
                    dsMaster.setString("gopay_transaction_status", "cancel");
                    dsMaster.setString("gopay_transaction_id", "");
                    dsMaster.setString("gopay_url_qrcode", "");
                    System.out.println("Success Canceled Gopay");
                }else{
                    System.out.println("Failed Canceled Gopay");
                }
                return null;
            }
            @Override
            protected void done() {
                System.out.println("Method Cancel DONE");
            }
        };
        worker.execute();
    }

    @Override
    public void dispose(){
        super.dispose();
    }
    
    /**
     * Builds the fixed layout; the numeric arguments are pixel sizes and gaps. mainPanel and
     * pnlButton get placeholder GroupLayouts here, which initCardLayout and initCardLayoutBtn
     * replace with card layouts.
     */
    private void initComponents() {

        pnlLoading = new JPanel();
        progressbar = new JProgressBar();
        PnlBarcode = new JPanel();
        lblBarcode = new JLabel();
        jLabel2 = new JLabel();
        pnlStatus = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        pnlBtnBatal = new JPanel();
        btnCancel = new BPosBtn();
        pnlBtnOk = new JPanel();
        btnOk = new BPosBtn();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblTotal = new JdbLabel();
        mainPanel = new JPanel();
        pnlButton = new JPanel();

        pnlLoading.setBackground(new Color(255, 255, 255));

        progressbar.setForeground(new Color(192, 0, 15));
        // Indeterminate mode animates continuously with no progress value, showing the fixed
        // string "Request QrCode".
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

        PnlBarcode.setBackground(new Color(255, 255, 255));

        lblBarcode.setFont(new Font("Dialog", Font.PLAIN, 18));
        lblBarcode.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text: setVisible replaces it with a wait message, and generateBarcode clears
        // it when the image is set.
        lblBarcode.setText("SEDANG GENERATE QR CODE");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Buka aplikasi gojek dan scan QR-Code dibawah");

        GroupLayout PnlBarcodeLayout = new GroupLayout(PnlBarcode);
        PnlBarcode.setLayout(PnlBarcodeLayout);
        PnlBarcodeLayout.setHorizontalGroup(
            PnlBarcodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(PnlBarcodeLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblBarcode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20, 20, 20))
            .addGroup(PnlBarcodeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        PnlBarcodeLayout.setVerticalGroup(
            PnlBarcodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(PnlBarcodeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addGap(13, 13, 13)
                .addComponent(lblBarcode, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        pnlStatus.setBackground(new Color(255, 255, 255));

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        // Check-mark image loaded from the classpath for the success card, which paymentChecked
        // shows after a paid status.
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle (2).png"))); // NOI18N

        jLabel4.setFont(new Font("Segoe UI", 2, 24));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Pembayaran Berhasil");

        jLabel5.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Press \"OK\" untuk melanjutkan");

        GroupLayout pnlStatusLayout = new GroupLayout(pnlStatus);
        pnlStatus.setLayout(pnlStatusLayout);
        pnlStatusLayout.setHorizontalGroup(
            pnlStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlStatusLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(pnlStatusLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 240, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(30, 30, 30))
            .addGroup(pnlStatusLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlStatusLayout.setVerticalGroup(
            pnlStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlStatusLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        pnlBtnBatal.setBackground(new Color(255, 255, 255));

        // Overwritten by initTextComponent right after initComponents returns.
        btnCancel.setText("BATALKAN PEMBAYARAN DAN KEMBALI (ESC)");
        btnCancel.setFont(new Font("Dialog", Font.BOLD, 14));
        btnCancel.setPreferredSize(new Dimension(34, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(178, 178, 178));
        btnCancel.setRoundedCorner(true);
        // The button and the Escape binding both end in Cancel.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout pnlBtnBatalLayout = new GroupLayout(pnlBtnBatal);
        pnlBtnBatal.setLayout(pnlBtnBatalLayout);
        pnlBtnBatalLayout.setHorizontalGroup(
            pnlBtnBatalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlBtnBatalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        pnlBtnBatalLayout.setVerticalGroup(
            pnlBtnBatalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlBtnBatalLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlBtnOk.setBackground(new Color(255, 255, 255));

        // Overwritten by initTextComponent. Both the button and the F12 binding end in dispose.
        btnOk.setText("OK (F12)");
        btnOk.setDefaultColor(new Color(192, 0, 15));
        btnOk.setFont(new Font("Dialog", Font.BOLD, 14));
        btnOk.setPreferredSize(new Dimension(34, 35));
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

        GroupLayout pnlBtnOkLayout = new GroupLayout(pnlBtnOk);
        pnlBtnOk.setLayout(pnlBtnOkLayout);
        pnlBtnOkLayout.setHorizontalGroup(
            pnlBtnOkLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlBtnOkLayout.createSequentialGroup()
                .addGap(129, 129, 129)
                .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(130, Short.MAX_VALUE))
        );
        pnlBtnOkLayout.setVerticalGroup(
            pnlBtnOkLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlBtnOkLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Closing from the window frame disposes the dialog directly, without going through
        // Cancel, so the workers and the remote charge are left as they are.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel1.setForeground(new Color(192, 0, 15));
        jLabel1.setText("TOTAL BAYAR");

        lblTotal.setForeground(new Color(192, 0, 15));
        lblTotal.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder amount; setVisible sets the real total before every showing.
        lblTotal.setText("9,999,999");
        lblTotal.setVerticalAlignment(SwingConstants.BOTTOM);
        lblTotal.setFont(new Font("Dialog", Font.BOLD, 60));

        mainPanel.setBackground(new Color(255, 255, 255));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Placeholder layout for the content area; initCardLayout replaces it.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        pnlButton.setBackground(new Color(255, 255, 255));

        GroupLayout pnlButtonLayout = new GroupLayout(pnlButton);
        pnlButton.setLayout(pnlButtonLayout);
        // Placeholder layout for the button row; initCardLayoutBtn replaces it.
        pnlButtonLayout.setHorizontalGroup(
            pnlButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 401, Short.MAX_VALUE)
        );
        pnlButtonLayout.setVerticalGroup(
            pnlButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 57, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Fixed side gaps of 327 and 326 pixels center a column holding the title, total, content
        // card and button row.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(327, 327, 327)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lblTotal, GroupLayout.PREFERRED_SIZE, 409, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(326, 326, 326))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblTotal, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 46, Short.MAX_VALUE)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(78, 78, 78))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog from these preferred sizes; the constructor then centers it.
        pack();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        // Same path as the Escape key: cancels the workers, closes the dialog and requests a
        // remote cancel.
        Cancel();
    }

    private void btnOkActionPerformed(ActionEvent evt) {
        // Only closes the dialog. The payment outcome stays readable through isIspay.
        dispose();
    }
    
    /**
     * Downloads the image at the stored URL and decodes it with ZXing to get the encoded text. It
     * then re-encodes that text as a 360 by 360 QR code and draws the Gopay logo over its center.
     * A NotFoundException means no barcode was found in the downloaded image.
     */
    private BufferedImage getQRCodeImage() throws MalformedURLException, IOException, NotFoundException, WriterException{
        System.out.println("Url Barcode saletranss : " + saletrans.getDataSetMaster().getString("gopay_url_qrcode"));
        URL url = new URL(saletrans.getDataSetMaster().getString("gopay_url_qrcode"));
        BufferedImage bufferedImage = ImageIO.read(url);
        
        LuminanceSource source = new BufferedImageLuminanceSource(bufferedImage);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = new MultiFormatReader().decode(bitmap);
        System.out.println("QrCode : " + result.toString());
        
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // Re-encoding gives a fixed size regardless of the downloaded image's size.
        BitMatrix bitMatrix = qrCodeWriter.encode(result.toString(), BarcodeFormat.QR_CODE, 360, 360);
        // Dark modules are opaque black and light modules opaque white.
        MatrixToImageConfig config = new MatrixToImageConfig(0xFF000000, 0xFFFFFFFF);
        BufferedImage qrImage = MatrixToImageWriter.toBufferedImage(bitMatrix,config);
        BufferedImage logoImage = ImageIO.read(getClass().getResource("/com/galdenix/beepos/view/gopayicon.png"));
        // Offsets for centering the logo. For example, an 80 by 80 logo gives a delta of 280 and
        // is drawn at (140, 140). An odd delta such as 281 also gives 140, because the integer
        // division happens before Math.round.
        int deltaHeight = qrImage.getHeight() - logoImage.getHeight();
        int deltaWidth = qrImage.getWidth() - logoImage.getWidth();
        // The QR matrix is square, so passing height and width in this order still gives 360 by
        // 360.
        BufferedImage combined = new BufferedImage(qrImage.getHeight(), qrImage.getWidth(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) combined.getGraphics();
        g.drawImage(qrImage, 0, 0, null);
        // SRC_OVER at full alpha draws the logo over the QR code while keeping the logo's own
        // transparent pixels.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        g.drawImage(logoImage, Math.round(deltaWidth / 2), Math.round(deltaHeight / 2), null); 
        
    return combined;
    }
    
    /**
     * Must run on the event thread, which both charge paths ensure with invokeAndWait. The caught
     * checked exceptions are only logged, leaving the label with no text and no icon while polling
     * still starts.
     */
    private void generateBarcode(){
        try {
            // Clears the wait message before the icon is set, so only the image shows.
            lblBarcode.setText("");
            lblBarcode.setIcon(new ImageIcon( getQRCodeImage()));
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (WriterException ex) {
            Exceptions.printStackTrace(ex);
        }
    } 
    
    /**
     * Component fields created in initComponents; the card and key-binding code refers to them by
     * these names.
     */
    private BPosBtn btnCancel;
    private BPosBtn btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JLabel lblBarcode;
    private JdbLabel lblTotal;
    private JPanel mainPanel;
    private JPanel pnlBtnBatal;
    private JPanel pnlBtnOk;
    private JPanel pnlButton;
    private JPanel pnlLoading;
    private JPanel pnlStatus;
    private JPanel PnlBarcode;
    private JProgressBar progressbar; 
    
}
