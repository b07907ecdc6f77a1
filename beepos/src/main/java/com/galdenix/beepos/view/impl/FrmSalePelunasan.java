/*
 * Shows one credit sale, with its header and item lines read from the sale and saled tables, and
 * lets the cashier settle the remaining balance, reprint it, reopen it for editing or void it.
 * Callers set the sale with setSaleID and the POS panel with setPnlPos, then call
 * setVisible(true), which runs Load: LoadMaster fills qds and dsv, LoadDetail fills qdsDetail and
 * dsvDetail, and setDisplay copies the current dsv row into the fields. Payment, edit and void
 * first pass doValidate, which checks the local status, the cashier session and a remote
 * transaction check, and may write a corrected status back through updateStatus. Payment and edit
 * hand the sale to the shared PnlPOSStandard, while void runs the sale void procedure, voids
 * linked receipts and then uploads point stock through asynchronous callbacks.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.log.sql.LogQuerySale;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Rcv;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.Sale;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.bl.procedure.spRcv_Void;
import com.galdenix.beepos.bl.procedure.spSale_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.TransactionValidation;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.GlassPane;
import com.galdenix.beepos.view.dialog.DlgVoidNote;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.model.TransactionValidationReturn;
import com.galdenix.cloud.syncengine.client.util.SyncDataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmSalePelunasan extends javax.swing.JFrame implements ResourceGetter, LoadingView{

    /**
     * Logger passed to the error dialog when Load fails; the action paths use LogUtil.getLogger
     * with the "CREDIT" category instead.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(FrmSalePelunasan.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private JFrame f = new JFrame("POS");
    /**
     * Instance created lazily by getInstance; the public constructor still lets other code build
     * separate instances.
     */
    private static FrmSalePelunasan singleton;
    /**
     * Key of the sale that Load queries; it is read at load time, and voidSuccess sets it to null
     * after a completed void.
     */
    private Long sale_id;
    /**
     * When true, setDisplay shows zero as the outstanding amount and doReprint offers a choice
     * between the sale print and the settlement print. updateStatus sets it from the pay status it
     * writes: "F" gives true, any other non-empty value gives false.
     */
    private boolean sdhLunas = false;
    /**
     * Header query result for the loaded sale; LoadMaster closes, re-queries and reopens it on
     * every load.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Item-line query result; LoadDetail closes, re-queries and reopens it on every load.
     */
    private final QueryDataSet qdsDetail = new QueryDataSet();
    /**
     * The two views are static, so they are shared by every instance, while the query data sets
     * they wrap belong to each instance; they show the storage of whichever instance loaded last.
     * txtSaleno and the item table are bound to them in initComponents.
     */
    private final static DataSetView dsv = new DataSetView();
    private final static DataSetView dsvDetail = new DataSetView();
    /**
     * Default-locale number format used only by formatCurrency.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    private PnlPOSStandard pnlPos;
    /**
     * Separators are read again from NumberFormats each time the window is shown, in setVisible.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Action keys passed to doValidate: EDIT and VOID add the download and session checks, and PAY
     * adds the internet check.
     */
    private String EDIT = "EDIT";
    private String VOID = "VOID";
    private String PAY = "PAY";
    private String CHECK = "CHECK";
    /**
     * Installed as this frame's glass pane in init; the loading overlay during the void upload
     * goes through ScreenManager.showGlasPaneParent instead.
     */
    private GlassPane glassPane = new GlassPane();
    /**
     * True while the point-stock upload after a void is running; the window-closing listener
     * ignores close requests while it is set.
     */
    private boolean isDisableAction = false;

    /**
     * Synchronized, so two threads asking at the same time still get a single shared instance.
     */
    public static synchronized FrmSalePelunasan getInstance() {
        if (singleton == null) {
            singleton = new FrmSalePelunasan();
        }
        return singleton;
    }

    /**
     * Creates new form FrmSalePelunasan
     */
    public FrmSalePelunasan() {
        init();
    }

    /**
     * initComponents must run first because every later step uses the buttons, panels and table it
     * creates. The window ends maximised and centred.
     */
    private void init() {
        initComponents();
        // Hides the row separators of the item table that initComponents built.
        bPosTbl1.setShowHorizontalLines(false);
        setGlassPane(glassPane);
        initTextComponents();
        initKeystroke();
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        ScreenManager.setCenter(this);
        ScreenManager.setImage(this);
    }
    
    /**
     * Replaces the plain captions set in initComponents with caption and hotkey pairs rendered by
     * CustomColor; the hotkeys shown match the bindings made in initKeystroke, and payment uses
     * the second style.
     */
    private void initTextComponents(){
        btnCancel.setText(CustomColor.getCustomTextColor(
                "CANCEL", "(ESC)"));
        btnPembayaran.setText(CustomColor.getCustomTextColor2(
                "PEMBAYARAN", "(F12)"));
        btnReprint.setText(CustomColor.getCustomTextColor(
                "REPRINT", "(F10)"));
        btnEdit.setText(CustomColor.getCustomTextColor(
                "EDIT", "(F3)"));
        btnVoid.setText(CustomColor.getCustomTextColor(
                "VOID", "(CTRL+DEL)"));
    }

    /**
     * Binds the window hotkeys. Each hotkey clicks its button instead of calling the handler
     * directly, so the keyboard and the mouse run the same validation and flow.
     */
    private void initKeystroke() {
        // The close listener is registered on f, the separate frame created when the fields are
        // initialised. This form's own close button is set to DO_NOTHING_ON_CLOSE in
        // initComponents.
        f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        f.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // While the point upload after a void is running, a close request does not cancel
                // the form.
                if (!isDisableAction) {
                    btnCancel.doClick();
                }
            }
        });
        // F12 and Enter both map to this action, so either key starts payment through
        // btnPembayaran.
        Action actSave
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnPembayaran.doClick();
                    }
                };
        Action actBack
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancel.doClick();
                    }
                };
        Action actReprint
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnReprint.doClick();
                    }
                };
        Action actEdit
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnEdit.doClick();
                    }
                };
        Action actVoid
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnVoid.doClick();
                    }
                };
        
        Action actSearchSO
                = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                    }
                };
        
        // WHEN_IN_FOCUSED_WINDOW makes these bindings fire whichever component inside this window
        // has focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esc");
        actionMap.put("Esc", actBack);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actSearchSO);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10,0),"F10");
        actionMap.put("F10",actReprint);
        
        // Enter shares the F12 action, so pressing Enter anywhere in the window starts the payment
        // flow, including its authorisation prompt.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"Enter");
        actionMap.put("Enter",actSave);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),"F3");
        actionMap.put("F3",actEdit);
        
        // CTRL_MASK with VK_DELETE means the binding fires only for Ctrl+Delete; plain Delete is
        // not bound here.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK),"CTRL+DEL");
        actionMap.put("CTRL+DEL",actVoid);
        
        // Each direct child of the header panel also clicks void on Ctrl+Delete through its own
        // key listener, in addition to the root-pane binding above.
        for(Component c : jPanel2.getComponents()){
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_DELETE && e.isControlDown()) {
                        btnVoid.doClick();
                    }
                }
            });
        }
        
    }

    /**
     * Loads header then lines and redraws. If LoadMaster throws, the error dialog is shown and the
     * return in the catch takes effect only after the finally block, so the detail query,
     * setDisplay, cursor reset and focus change still run.
     */
    private void Load() {
        try {
            ScreenManager.setCursorThinking(this);
            LoadMaster(sale_id);
        } catch (Exception e) {
            // The localized "ex.load" message and the "log.ex.load" log text go to the detail
            // dialog along with the exception and LOGGER.
            showMessage(l.getMessageUI(null, "ex.load"), e, LOGGER, getResourcesUI("log.ex.load"));
            return;
        } finally {
            // Runs on both success and failure of the header load; sale_id is the same key
            // LoadMaster used.
            LoadDetail(sale_id);
            setDisplay();
            ScreenManager.setCursorDefault(this);
            // Focus moves to the item table after every load.
            bPosTbl1.requestFocus();
            bPosTbl1.requestFocusInWindow();
        }
    }

    /**
     * Resets the item columns after each detail query: every column is made read-only and hidden,
     * then eight are shown again with captions, relative widths and display masks. Any column not
     * named here, such as item_id, stays hidden.
     */
    private void initTableDetail() {
        // dsDetail and qdsDetail are the same object, so the loop and the named lookups act on the
        // same columns.
        DataSet dsDetail = qdsDetail;
        for (int i = 0; i < dsDetail.getColumnCount(); i++) {
            qdsDetail.getColumn(i).setEditable(false);
            qdsDetail.getColumn(i).setVisible(0);
        }
        Column col = dsDetail.getColumn("dno");
        col.setCaption("No.");
        col.setAlignment(2);
        col.setWidth(1);
        col.setVisible(1);

        col = dsDetail.getColumn("item_code");
        col.setCaption("Kode");
        col.setWidth(5);
        col.setVisible(1);

        col = dsDetail.getColumn("itemname");
        col.setCaption("Nama");
        col.setWidth(12);
        col.setVisible(1);

        col = dsDetail.getColumn("pid");
        col.setCaption("PID");
        col.setWidth(4);
        col.setVisible(1);

        col = dsDetail.getColumn("qty");
        col.setCaption("Qty");
        col.setWidth(1);
        col.setVisible(1);
        // Quantity uses the decimal mask from UHelp, while the three money columns below use the
        // rounded format from BLUtil.
        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qty");

        col = dsDetail.getColumn("listprice");
        col.setCaption("Harga");
        col.setWidth(6);
        col.setVisible(1);
        col.setDisplayMask(BLUtil.getFormatRound());

        col = dsDetail.getColumn("discamt");
        col.setCaption("Diskon");
        col.setWidth(3);
        col.setVisible(1);
        col.setDisplayMask(BLUtil.getFormatRound());

        col = dsDetail.getColumn("subtotal");
        col.setCaption("Subtotal");
        col.setWidth(7);
        col.setVisible(1);
        col.setDisplayMask(BLUtil.getFormatRound());
    }

    /**
     * Rebuilds the header query for one sale id with JBSQL filters, replaces the query on qds and
     * rebinds dsv to the new storage. A voided sale returns no row, which makes setDisplay clear
     * the fields.
     */
    private void LoadMaster(Long sale_id) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // Two columns are derived in SQL. jatuhtempo is the sale date plus duedays days, so
        // duedays 30 gives a due date 30 days after the sale date. kurangbayar is total minus
        // dpamt as NUMERIC(19,4), so total 1,000,000 with dpamt 250,000 gives 750,000.
        sql.append("SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, s.total, s.dpamt, s.bp_id, " + " CAST((CAST(s.trxdate AS DATE)+s.duedays*INTERVAL '1 day') AS DATE) as jatuhtempo, s.note, s.subtotal, "
                + "s.discamt, s.taxamt, s.paidamt, s.paystatus, s.crc_id, b.name AS bpname, s.posses_id, "
                + "CAST(s.total-s.dpamt AS NUMERIC(19,4)) AS kurangbayar, s.isdownload, s.bcstatus, s.rounding FROM sale s " + "JOIN bp b ON b.id = s.bp_id");

        JBSQL.ANDFilter(filter, "s.id = " + sale_id + "");
        // Voided sales are filtered out, so once a void has gone through the same id no longer
        // loads.
        JBSQL.ANDFilter(filter, "s.isvoid = false");
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "s.trxdate desc, s.id desc");
        // The query must be closed before setQuery replaces it; it is opened again two lines
        // below.
        if (qds.isOpen()) {
            qds.close();
        }
        // Turns off automatic metadata updates for this query.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("id", true);

        // dsv is closed and pointed at the new storage so the components bound to it see the rows
        // just loaded.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }
    
    /**
     * Writes a corrected status to the stored sale and reloads the screen. The sale is loaded
     * through the Sale business object. paystatus is written only when non-empty, while bcstatus
     * is always written, null included. After the save, the update is logged, sdhLunas follows
     * paystatus, and Load re-queries both data sets. Nothing happens when the sale row is missing.
     * Exceptions are only printed, so doValidate carries on with its own decision.
     */
    private void updateStatus(Long id,String paystatus,String bcstatus){
        try {
            Sale dbSale = new Sale();
            dbSale.LoadID(id);
            DataSet dsSale = dbSale.getDataSet();
            if (dsSale.getRowCount() > 0) {
                if(paystatus != null && paystatus.length() > 0){
                    // A null or empty paystatus leaves the stored pay status unchanged; for
                    // example, updateStatus(id, null, x) changes only bcstatus.
                    dsSale.setString("paystatus", paystatus);
                }
                
                // Written even when null, so updateStatus(id, "N", null) clears any stored
                // back-office status.
                dsSale.setString("bcstatus", bcstatus);
                dsSale.saveChanges();
                // The log entry uses the id read back from the saved row.
                new LogQuerySale().logUpdate(dsSale.getLong("id"));
                if(paystatus != null && paystatus.length() > 0){
                    // Only "F" marks the sale as settled; "N" or any other non-empty value clears
                    // the flag.
                    if("F".equals(paystatus)){
                        setSdhLunas(true);
                    }else{
                        setSdhLunas(false);
                    }
                }
                // Reloads header, lines and fields. doValidate has already copied the values it
                // needs into locals, so this refresh does not change the decision it is making.
                Load();
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Rebuilds the item-line query for the sale. The LEFT JOIN to item keeps lines whose item row
     * is missing, with a null code. Lines are ordered by dno, and the column layout is applied
     * again after each open.
     */
    private void LoadDetail(Long sale_id) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("SELECT dno, item_id, i.code AS item_code, itemname, pid, qty, listprice, discamt, "
                + "subtotal FROM saled s LeFT JOIN item i ON i.id=s.item_id ");

        JBSQL.ANDFilter(filter, "sale_id = " + sale_id + "");
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "dno asc");
        if (qdsDetail.isOpen()) {
            qdsDetail.close();
        }
        qdsDetail.setMetaDataUpdate(MetaDataUpdate.NONE);
        qdsDetail.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsDetail.open();
        qdsDetail.setRowId("dno", true);
        // Must run after open because it looks up the columns the query produced.
        initTableDetail();

        // dsvDetail is rebound to the new storage so the table bound to it in initComponents shows
        // the fresh lines.
        if (dsvDetail.isOpen()) {
            dsvDetail.close();
        }
        dsvDetail.setStorageDataSet(qdsDetail.getStorageDataSet());
        dsvDetail.open();
    }

    /**
     * Copies the current dsv row into the header fields and the totals panel. When there is no
     * row, the listed fields are set to null.
     */
    private void setDisplay() {

        if (dsv.getRowCount() > 0) {
            txtSaleno.setText(dsv.getString("trxno"));
            // Dates are shown as their toString form of the date value cast in SQL.
            txtSaledate.setText(dsv.getDate("trxdate").toString());
            txtJatuhTempo.setText(dsv.getDate("jatuhtempo").toString());
            txtCust.setText(dsv.getString("bpname"));
            // The note is cut to 50 characters by trimText, and a missing note shows as "-".
            txtKeterangan.setText(trimText(dsv.getString("note"), 50));
            // The outstanding amount starts at zero and takes kurangbayar only while sdhLunas is
            // false; for example, total 1,000,000 with dpamt 250,000 shows 750,000 until the sale
            // is marked settled.
            BigDecimal krgbyrMath = new BigDecimal(0);
            if (!sdhLunas) {
                krgbyrMath = dsv.getBigDecimal("kurangbayar");                
            }
            String krgbyr = UHelp.formatCurrencyRound(krgbyrMath);
            
            String total = UHelp.formatCurrencyRound(dsv.getBigDecimal("total"));

            String dpamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("dpamt"));
            String subtotal = UHelp.formatCurrencyRound(dsv.getBigDecimal("subtotal"));
            String discamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("discamt"));
            String taxamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("taxamt"));
            String rounding = UHelp.formatCurrencyRound(dsv.getBigDecimal("rounding"));
            // Each amount is shown as the currency symbol of crc_id, a period, a space and the
            // rounded amount; a symbol "Rp" gives "Rp. " followed by the formatted number.
            txtUangMuka.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), dpamt));

            txtTotal.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), total));
            txtKurangBayar.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), krgbyr));

            txtSubtotal.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), subtotal));
            txtDiskon.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), discamt));
            txtTax.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), taxamt));

            // txtTotal2 in the totals panel shows the same total as txtTotal in the header.
            txtTotal2.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), total));
            
            // Rounding is displayed from the stored rounding column, not worked out here.
            txtRounding.setText(String.format("%s. %s",
                    Crc.getInstance().getSymbol(dsv.getLong("crc_id")), rounding));
        } else {
            txtSaleno.setText(null);
            txtSaledate.setText(null);
            txtJatuhTempo.setText(null);
            txtCust.setText(null);
            txtKeterangan.setText(null);
            txtTotal.setText(null);
            txtKurangBayar.setText(null);
            txtSubtotal.setText(null);
            txtDiskon.setText(null);
            txtTax.setText(null);
            txtTotal2.setText(null);
            txtRounding.setText(null);
        }
    }

    /**
     * Shortens text for display. Null or empty text gives "-". Text longer than size keeps its
     * first size characters plus "...", so a 60-character note with size 50 becomes 53 characters.
     * Text of exactly size characters is returned unchanged.
     */
    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else if (text.length() == 0) {
                sb.append("-");
            } else {
                sb.append(text);
            }
        } else {
            sb.append("-");
        }
        return sb.toString();
    }

    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * On show, separators are refreshed and Load runs before super.setVisible, so the window
     * appears with the data already loaded. After showing, it is centred, maximised and registered
     * with ScreenManager as the parent. Hiding only calls super.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());

            Load();

        }

        super.setVisible(visible);
        if (visible) {
            ScreenManager.setCenter(this);
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            ScreenManager.setImage(this);
            ScreenManager.setParent(this);
        }

    }

    /**
     * Reprints without going through doValidate. The sale number must be present and pnlPos must
     * allow reprint. An unsettled sale prints the sale directly. A settled one asks which print to
     * make: 1 prints the sale, 2 prints the settlement unless the back-office status is
     * BCSTATUS_LUNAS, in which case only a message is shown. Any other choice prints nothing.
     */
    private void doReprint() {

        String saleNo = txtSaleno.getText();
        // An empty or blank sale number field means nothing is loaded, so an error dialog is shown
        // instead of printing.
        if(saleNo != null && !saleNo.trim().isEmpty()){
            if(!pnlPos.isReprintAllowed()){
                return;
            }
        }else{
            new DlgError("Kesalahan data kosong!");
            return;
        }
        
        try {
            LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.reprinttrx"),
                    "CREDIT", dsv.getString("trxno"));
            // A fresh POS transaction object is loaded from the sale id so the print uses stored
            // data rather than the screen fields.
            SaleTrans trans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
            trans.LoadID(dsv.getLong("id"));
            
            if(!sdhLunas){
                PrintUtil.PrintSale(trans ,true);
            }else{
                int option = OptionReprint();
                if(option==1){
                    PrintUtil.PrintSale(trans ,true);
                } else if(option==2){
                    String bcstatus = dsv.getString("bcstatus");
                    // A settlement recorded as BCSTATUS_LUNAS cannot be reprinted here, and the
                    // message sends the user to the back office.
                    if(Sale.BCSTATUS_LUNAS.equals(bcstatus)){
                        showMessage("Print ulang untuk transaksi ini hanya bisa dilakukan dari Beecloud! "
                            + "Silahkan buka Beecloud dan lakukan print ulang pelunasan dari Beecloud");
                    }else{
                        // The print mode is set to "CREDIT" just before the settlement print.
                        PrintUtil.setMode("CREDIT");
                        PrintUtil.PrintPelunasan(trans, true);
                    }                                       
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            showMessage(l.getMessageUI(null, "ex.print"),
                    ex, LogUtil.getLogger(getClass(), "CREDIT"),
                    l.getMessageUI(null, "log.ex.reprint"));
        }
    }

    /**
     * Runs the settlement through the POS panel. A DlgAuth check with "CSRD-402" and "NEW" must
     * return a selected id, or nothing happens. The saved promo and point flags are switched off
     * and locked while the payment dialog runs, then restored. If the panel's transaction was
     * saved, the POS frame comes back with a new transaction and this form closes; otherwise the
     * panel switches to "CREDIT" mode and is reset.
     */
    private void doPayment() {
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("CSRD-402", "NEW");
        // A null selected id means authorisation was not given, and the method returns before
        // touching promo or point state.
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
        // The current flags are read before they are changed so both the success path and the
        // catch block can restore them.
        boolean isPromoActive = PromoCalculator.isActive();
        boolean isPoinActive = PoinCalculator.isActive();
        try {
            LogHelper.setLogInputTrx(getClass(), getResourcesUI("log.pembayaran"),
                    "CREDIT", dsv.getString("trxno"));
            // Both calculators are switched off and locked (allow-change false), so the settlement
            // does not apply promotions or points.
            setActivePromoAndPoin(false, false, false);
            pnlPos.New_Checked();
            // The sale is loaded into the panel's own transaction, which the payment dialog then
            // works on.
            pnlPos.getSaletrans().LoadID(dsv.getLong("id"), true, false);
            DataSet dsMaster = pnlPos.getSaletrans().getDataSetMaster();
            if(dsMaster.getBoolean("isdownload")){
                // For a downloaded sale the cashier is replaced with the current cashier property.
                dsMaster.setLong("cashier_id", POSBLUtil.getCashierProp());
            }
            dsMaster.setString("paystatus", "F");
            // The transaction total becomes the remaining balance, for example 1,000,000 minus a
            // dpamt of 250,000 gives 750,000, so the dialog collects only what is still owed.
            dsMaster.setBigDecimal("total", dsMaster.getBigDecimal("total").subtract(dsMaster.getBigDecimal("dpamt")));
            // Received and other amounts start at zero so the dialog's entries are the only
            // amounts for this settlement.
            dsMaster.setBigDecimal("totrcvamt", new BigDecimal(BigInteger.ZERO));
            dsMaster.setBigDecimal("tototheramt", new BigDecimal(BigInteger.ZERO));
            pnlPos.getDlgBayar().setForm(pnlPos);
            pnlPos.getDlgBayar().setTypeTrxLog("CREDIT");
            pnlPos.getDlgBayar().setVisible(true);

            // Restores the saved flags and unlocks them once setVisible(true) on the payment
            // dialog has returned.
            setActivePromoAndPoin(isPromoActive, isPoinActive, true);
            // isSaved tells whether the dialog completed the payment; only then does this form
            // close.
            if (pnlPos.getSaletrans().isSaved()) {
                pnlPos.setVisibleFrame(true);
                pnlPos.doNew();
                dispose();
            } else {
                pnlPos.setPosMode("CREDIT");
                pnlPos.New_Checked();
            }

        } catch (Exception ex) {
            // The flags are restored on failure too, so an exception does not leave promotions and
            // points switched off.
            setActivePromoAndPoin(isPromoActive, isPoinActive, true);
            Exceptions.printStackTrace(ex);
            showMessage("Pelunasan gagal!", ex, LogUtil.getLogger(getClass(), "CREDIT"), null);
        }
    }
    
    /**
     * Sets both calculators' active flags and then their lock. Change permission is opened first
     * so setActive is not blocked by a lock left by an earlier call, and the third argument
     * decides the final lock. For example, (false, false, false) switches both off and locks them,
     * while (saved, saved, true) restores and unlocks them.
     */
    private void setActivePromoAndPoin(boolean isPromoActive, boolean isPoinActive, boolean allowChangeActiveAll){
        PromoCalculator.setAllowChangeActive(true);
        PoinCalculator.setAllowChangeActive(true);
        PromoCalculator.setActive(isPromoActive);
        PoinCalculator.setActive(isPoinActive);
        PromoCalculator.setAllowChangeActive(allowChangeActiveAll);
        PoinCalculator.setAllowChangeActive(allowChangeActiveAll);
    }

    /**
     * Opens the sale for editing in the POS panel. getAccessOpenAllowed is asked only after
     * doValidate(EDIT) succeeds, because the && short-circuits. On success the panel frame is
     * shown and this form closes.
     */
    private void doEdit() {
        if (doValidate(EDIT) && pnlPos.getAccessOpenAllowed()) {
            // The sale id comes from the current dsv row, and the panel receives "CASH" and true.
            pnlPos.Open(dsv.getLong("id"), "CASH", true);
            pnlPos.setVisibleFrame(true);
            dispose();
        }
    }

    /**
     * Voids the sale. The steps are: validation for VOID, the panel's delete permission, loading
     * the transaction and checking isEdit, a reason dialog, and a confirmation naming the
     * transaction number. The void then runs through actSuccess. When the POINT plugin is
     * installed and the sale redeemed points, point stock is updated remotely first, and only its
     * callbacks continue the void.
     */
    private void doVoid() {

        if(!doValidate(VOID)){
            return;
        }

        if(!pnlPos.isDeleteAllowed()){return;}
        try {
            SaleTrans trans
                    = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
            trans.LoadID(dsv.getLong("id"));

            // A transaction that is not editable stops the void silently.
            if (!trans.isEdit()){return;}

            DlgVoidNote dlgvn = new DlgVoidNote();
            dlgvn.setVisible(true);

            // isNextflow false means the reason dialog was left without choosing, so nothing is
            // voided.
            if (!dlgvn.isNextflow()){return;}

            // The stored note is the chosen reason, a semicolon, then the old note. For example,
            // reason "A" and note "titip" give "A;titip", and no old note gives "A".
            String note = dlgvn.getSelectedID()+(trans.getDataSetMaster().isNull("note") || trans.getDataSetMaster().getString("note").isEmpty() ? "" : ";"+trans.getDataSetMaster().getString("note"));

            DlgConfirm dlga = new DlgConfirm("Yakin hapus #" + dsv.getString("trxno") + "?",
                    16);
            // Declining the confirmation leaves the sale untouched.
            if (!dlga.isConfirmation()) return;

            // The customer id is captured before the callbacks because they may run after dsv has
            // moved.
            Long bpid = dsv.getLong("bp_id");
            // Any exception from the void is routed to catchErrorVoid inside the callback, so it
            // is reported even when the callback runs from the sync layer.
            final io.reactivex.functions.Action actSuccess = () -> {
                try {
                    executeVoidProcess(trans, note, bpid);
                } catch (Exception e) {
                    catchErrorVoid(e);
                }
            };
            
            // If the remote point update fails, the cashier is asked whether to continue offline,
            // and actSuccess runs only on confirmation.
            final io.reactivex.functions.Action actError = () -> {
                handlePoinErrorAndConfirmVoid(actSuccess);
            };

            if(Plugin.getInstance().isInstalled("POINT")
                    && trans.isRedeem()){
                SyncDataUtil.updatePoinStock(bpid, actSuccess, actError);
            } else {
                // Without the POINT plugin, or without a redeem, the void runs at once on the
                // current thread.
                actSuccess.run();
            }            
        } catch (Exception ex) {
            catchErrorVoid(ex);
        }
    }    
    
    /**
     * Performs the void once confirmed. A spSale_Void carrying the note and pdovoid true is
     * attached to the transaction, the note change and start are logged, and Void runs. Linked
     * receipts are then voided and the point stock is uploaded. An exception from Void stops the
     * method before any receipt is touched.
     */
    private void executeVoidProcess(SaleTrans trans, String note, Long bpid) throws Exception{
        spSale_Void spsale_void = new spSale_Void();
        spsale_void.paramSetString("psalenote", note);
        spsale_void.paramSetBoolean("pdovoid", true);
        trans.setspVoid(spsale_void);
        LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx"),"CREDIT",dsv.getString("trxno"));
        // Logs the old note from the transaction next to the new reason-prefixed note.
        LogHelper.setLogEditMaster(getClass(), l.getMessageUI(null, "log.edit.nota.input"),"CREDIT", "note", trans.getDataSetMaster().getString("note") ,note);
        trans.Void();
        LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx.ok"),"CREDIT",dsv.getString("trxno"));
        
        // Receipts are looked up by the sale id in dsv at this moment, so dsv must still point at
        // the voided sale.
        voidAssociatedRcv(note);
        // The upload's callbacks finish the flow with voidSuccess whether or not the upload
        // succeeds.
        uploadPoinStockAfterVoid(dsv.getLong("id"), bpid);
    }
    
    /**
     * Voids the receipts tied to the sale. The down-payment receipt is found by sale id, and with
     * none found the method returns. Otherwise that receipt is voided, then the receipt from
     * getRcvNoPelunasanDPSale and the one from getRcvIdMdrSurc, both looked up by the first
     * receipt's trxno. A null or zero id is skipped by voidSingleRcv.
     */
    private void voidAssociatedRcv(String note) throws Exception{
        DataSet rcv = Rcv.getInstance().getRcvNoSaleDP(dsv.getLong("id"));
        if(rcv == null || rcv.getRowCount() == 0){return;}
        // trxno is read before the first receipt is voided, and the two later lookups use it.
        String trxno = rcv.getString("trxno");
        voidSingleRcv(rcv.getLong("id"), note);
        
        Long rcvidpelunasan = Rcv.getInstance().getRcvNoPelunasanDPSale(trxno).getLong("id");
        voidSingleRcv(rcvidpelunasan, note);
        
        Long rcvidmdrsurc = Rcv.getInstance().getRcvIdMdrSurc(trxno).getLong("id");
        voidSingleRcv(rcvidmdrsurc, note);
    }
    
    /**
     * Voids one receipt by id. A null or zero id returns at once. The receipt is loaded, given a
     * spRcv_Void carrying the note, logged before and after, and voided. An exception leaves later
     * receipts in voidAssociatedRcv unvoided, since the caller does not catch it.
     */
    private void voidSingleRcv(Long rcvId, String note) throws Exception{
        if (BHelp.isNullOrZero(rcvId)) {return;}
        RcvTrans rcvtrans = new RcvTrans();
        rcvtrans.LoadID(rcvId);
        spRcv_Void sprcv_void = new spRcv_Void();
        sprcv_void.paramSetString("p_rcvnote", note);
        rcvtrans.setspVoid(sprcv_void);

        LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx"), "CREDIT",
                rcvtrans.getDataSetMaster().getString("trxno"));
        LogHelper.setLogEditMaster(getClass(), l.getMessageUI(null, "log.edit.nota.input"), 
                "CREDIT", "note", rcvtrans.getDataSetMaster().getString("note") ,note);
        rcvtrans.Void();
        LogHelper.setLogInputTrx(getClass(), l.getMessageUI(null, "log.voidtrx.ok"), "CREDIT",
                rcvtrans.getDataSetMaster().getString("trxno"));
    }
    
    /**
     * Shown when the remote point update fails. The loading state is cleared first so the dialog
     * can be used, then two buttons are offered: 1 cancels on ESC, 2 continues on F12 and is the
     * main button. Only a result of 2 runs the void. The error detail wraps the throwable
     * SyncDataUtil recorded.
     */
    private void handlePoinErrorAndConfirmVoid(final io.reactivex.functions.Action actSuccess){
        hideLoadingAndDisableAction();
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put(PnlMessage.TEXT, "Cancel / Batal");
        map1.put(PnlMessage.STYLE, 2);
        map1.put(PnlMessage.HOTKEY, "ESC");
        map1.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        map1.put(PnlMessage.MAIN, false);
        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "Ya, Lanjutkan");
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);
        mapBtnProperties.put(1, map1);
        mapBtnProperties.put(2, map2);
        String message = "Yakin tetap melanjutkan void poin saat internet offline ?";
        String msgDetail = "Void poin saat offline dapat memungkinkan terjadinya selisih nilai saldo poin pada backoffice Beecloud.\nJika terjadi selisih saldo poin anda dapat menyesuikan saldo poin melalui Beecloud.";
        int option = MessageUtil.showErrorMessage(message,
                BeeposExceptionHandler.getException(msgDetail, (Exception) SyncDataUtil.getThrowable()),
                LogUtil.getLogger(getClass(), "CREDIT"), mapBtnProperties);
        // Any result other than 2 leaves the sale unvoided.
        if (option == 2) {
            try {
                actSuccess.run();
            } catch (Exception e) {
                catchErrorVoid(e);
            }
        }
    }
    
    /**
     * Common error report for every void path: the stack trace is printed, then the detail dialog
     * shows the localized void messages with the "CREDIT" logger.
     */
    private void catchErrorVoid(Exception ex){
            Exceptions.printStackTrace(ex);
            showMessage(l.getMessageUI(null, "ex.voidtrx"),
                    ex, LogUtil.getLogger(getClass(), "CREDIT"),
                    l.getMessageUI(null, "log.ex.void"));
    }
    
    /**
     * Ends a completed void. A message dialog is shown, sale_id is cleared, and Cancel closes this
     * form and reopens the list.
     */
    private void voidSuccess(){
            new DlgError("Data berhasil dihapus");
            sale_id = null;
            Cancel();
    }
    
    /**
     * Uploads the sale's point stock after the void with the loading overlay shown and close
     * requests blocked. The success and error callbacks do the same thing, hiding the overlay and
     * calling voidSuccess, so an upload failure does not block completing the void.
     */
    private void uploadPoinStockAfterVoid(Long sale_id, Long bpid){
        final io.reactivex.functions.Action actUpSuccess = () -> {
            try {
                hideLoadingAndDisableAction();
                voidSuccess();
            } catch (Exception ex) {
                catchErrorVoid(ex);
            }
        };

        final io.reactivex.functions.Action actUpError = () -> {
            // The error callback reuses the success callback, so the user sees the same completion
            // in both cases.
            actUpSuccess.run();
        };
        showLoadingAndDisableAction();
        SyncDataUtil.uploadPoinStock("SALE", sale_id, bpid, actUpSuccess, actUpError);

    }
    
    /**
     * Shows the parent's glass pane and sets isDisableAction so the close listener ignores closing
     * until the upload callbacks run.
     */
    private void showLoadingAndDisableAction(){
        ScreenManager.showGlasPaneParent();
        isDisableAction = true;
    }
    
    /**
     * Clears both the overlay and the isDisableAction flag set by showLoadingAndDisableAction.
     */
    private void hideLoadingAndDisableAction(){
        ScreenManager.hideGlasPaneParent();
        isDisableAction = false;
    }

    /**
     * Checks that the sale belongs to the session currently open for this cashier. The active
     * session is looked up from the cashier property, and the result is true only when
     * BHelp.compare matches it with the sale's session id. doValidate treats false as "already
     * deposited".
     */
    private boolean validateTrans(Long posses_id) {
        Long cashier_id = POSBLUtil.getCashierProp();
        Long posses_id_active = Posses.getActivePosses(cashier_id).getDataSet().getLong("id");
        if (!BHelp.compare(posses_id_active, posses_id)) {
            return false;
        }

        return true;
    }

    /**
     * Decides whether an action may proceed. In order: an id must be present; a sale paid locally
     * with no back-office status is refused; edit and void also need a non-downloaded sale in the
     * active session; payment needs a reachable URL. Then the remote check runs. Success allows
     * the action and resets a stale local status; refusal syncs the local status from its message
     * and blocks. With no result or an exception, the local status alone decides.
     */
    private boolean doValidate(String type) {
        // Values are copied to locals here, because the updateStatus calls below reload dsv.
        Long id = dsv.getLong("id");
        String bcstatus = dsv.getString("bcstatus");
        String paystatus = dsv.getString("paystatus");
        if(BHelp.isNullOrZero(id)){
            new DlgError("Kesalahan data kosong!");
            return false;
        }

        // A null or blank back-office status counts as empty.
        boolean isBcStatusEmpty = bcstatus == null || bcstatus.trim().isEmpty();
        // Paid locally ("F") with no back-office status means only reprint is allowed, as
        // showMessagePay tells the user.
        if("F".equals(paystatus) && isBcStatusEmpty){
            showMessagePay();
            return false;
        }
        
        if (VOID.equals(type) || EDIT.equals(type)) {
            // Downloaded sales can only be edited or voided remotely; the message word switches
            // between edit and void.
            if (dsv.getBoolean("isdownload")) {
                String action = EDIT.equals(type) ? "diedit" : "divoid";
                new DlgError("Penjualan Kredit hanya bisa " + action + " lewat Beecloud!", 24, 700, 150);
                return false;
            }
            // Sales from a session other than the cashier's current one are refused.
            if (!validateTrans(dsv.getLong("posses_id"))) {
                new DlgError("Penjualan sudah disetor!");
                return false;
            }            
        }

        // Only payment needs the connectivity check, and it runs after the local checks have
        // passed.
        if (PAY.equals(type) && !UHelp.pingURL()) {
            new DlgError("Pelunasan harus menggunakan Koneksi Internet!", 24, 650, 150);
            return false;
        }

        try {
            TransactionValidationReturn data = TransactionValidation.doCheckSale(dsv.getString("trxno"));
            // A null result skips straight to the local fallback below.
            if (data != null) {
                if (data.getStatus()) {
                    // Accepted remotely and already "N" with no back-office status, so nothing is
                    // written.
                    if("N".equals(paystatus) && isBcStatusEmpty){
                        return true;
                    }
                    // Accepted remotely while the local status differs, so the sale is reset to
                    // "N" with no back-office status; for example, a sale stored as PROSES becomes
                    // N and null.
                    updateStatus(id, "N", null);
                    return true;
                } else {
                    // A null message is treated as empty, so the contains checks below cannot fail
                    // on null.
                    String msg = data.getMessage() != null ? data.getMessage() : "";
                    // The message text decides the new local status: a settlement message gives
                    // "F" and LUNAS, a sales-return message gives "N" and RETUR, and any other
                    // gives "N" and PROSES. Each write happens only when the stored pair differs.
                    if (msg.contains("sudah dilakukan pelunasan")) {
                        if(!"F".equals(paystatus) || !Sale.BCSTATUS_LUNAS.equals(bcstatus)){
                            updateStatus(id, "F", Sale.BCSTATUS_LUNAS);
                        }
                    } else if (msg.contains("sudah dilakukan Retur Penjualan")){
                        if(!"N".equals(paystatus) || !Sale.BCSTATUS_RETUR.equals(bcstatus)){
                            updateStatus(id, "N", Sale.BCSTATUS_RETUR);
                        }
                    } else if(!"N".equals(paystatus) || !Sale.BCSTATUS_PROSES.equals(bcstatus)){
                        updateStatus(id, "N", Sale.BCSTATUS_PROSES);
                    }
                    // A non-empty message is shown as exception detail in the error dialog, and an
                    // empty one gives a plain dialog.
                    if(!msg.isEmpty()){
                        showMessage("Penjualan sudah diproses di Beecloud!", new Exception(msg), 
                                LogUtil.getLogger(getClass(), "CREDIT"), null);
                    }else{
                        new DlgError("Penjualan sudah diproses di Beecloud!", 24, 650, 150);
                    }
                    
                    return false;
                }
            }
        } catch (Exception ex) {
            // A failed remote check is only printed, and the local status below decides.
            Exceptions.printStackTrace(ex);
        }
        // Fallback on local status: paid or LUNAS, RETUR, and any other non-empty status each
        // block with their own message, and only an unpaid sale with no back-office status returns
        // true.
        if("F".equals(paystatus) || Sale.BCSTATUS_LUNAS.equals(bcstatus)){
            new DlgError("Penjualan sudah dilakukan pelunasan di Beecloud!", 24, 700, 150);
                    return false;
        }else if(Sale.BCSTATUS_RETUR.equals(bcstatus)){
            new DlgError("Penjualan sudah dilakukan Retur Penjualan di Beecloud!", 24, 750, 150);
            return false;
        } else if(!isBcStatusEmpty){
            new DlgError("Penjualan sudah diproses di Beecloud!", 24, 650, 150);
            return false;
        }
        return true;
    }
    
    
    /**
     * Tells the user the credit sale is already paid and only reprint is allowed.
     */
    private void showMessagePay(){
        MessageUtil.showMessage("Penjualan kredit sudah lunas. Hanya reprint yang diperbolehkan.");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The texts set on the fields below are sample values; setDisplay replaces them on each
        // load.
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        txtSaleno = new BPosTxtField();
        lblCust2 = new JLabel();
        lblCust3 = new JLabel();
        txtSaledate = new BPosTxtField();
        txtTotal = new BPosTxtField();
        lblCust4 = new JLabel();
        lblCust8 = new JLabel();
        txtCust = new BPosTxtField();
        lblCust11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtKeterangan = new JTextArea();
        lblCust7 = new JLabel();
        txtJatuhTempo = new BPosTxtField();
        lblCust6 = new JLabel();
        txtKurangBayar = new BPosTxtField();
        lblCust5 = new JLabel();
        txtUangMuka = new BPosTxtField();
        jPanel3 = new JPanel();
        jScrollPane5 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel6 = new JPanel();
        lblCust12 = new JLabel();
        txtSubtotal = new BPosLbl();
        txtDiskon = new BPosLbl();
        lblCust13 = new JLabel();
        lblCust14 = new JLabel();
        txtTotal2 = new BPosLbl();
        txtTax = new BPosLbl();
        lblCust15 = new JLabel();
        lblRounding = new JLabel();
        txtRounding = new BPosLbl();
        jPanel5 = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnPembayaran = new BPosBtn();
        btnReprint = new BPosBtn();
        btnEdit = new BPosBtn();
        btnVoid = new BPosBtn();
        jSeparator2 = new JSeparator();

        // The window's own close button does nothing; leaving the form goes through Cancel via the
        // button or ESC.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Pelunasan Penjualan Kredit");

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setBackground(new Color(255, 255, 255));

        txtSaleno.setEditable(false);
        txtSaleno.setColumns(10);
        txtSaleno.setText("JL/SBY11181205/0001");
        txtSaleno.setColumnName("trxno");
        // Only the sale number field is bound to dsv, on column trxno; the other fields are filled
        // by setDisplay.
        txtSaleno.setDataSet(dsv);
        txtSaleno.setDisabledTextColor(new Color(255, 255, 255));
        txtSaleno.setFont(new Font("Dialog", 1, 14));
        txtSaleno.setHints("Masukkan Kode Mitra Bisnis");
        txtSaleno.setPreferredSize(new Dimension(148, 32));

        lblCust2.setBackground(new Color(255, 255, 255));
        lblCust2.setFont(new Font("Dialog", 1, 14));
        lblCust2.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust2.setText("No. Penjualan :");

        lblCust3.setBackground(new Color(255, 255, 255));
        lblCust3.setFont(new Font("Dialog", 1, 14));
        lblCust3.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust3.setText("Tanggal Transaksi :");

        txtSaledate.setEditable(false);
        txtSaledate.setColumns(10);
        txtSaledate.setText("2018-12-05");
        txtSaledate.setDisabledTextColor(new Color(255, 255, 255));
        txtSaledate.setFont(new Font("Dialog", 1, 14));
        txtSaledate.setHints("Masukkan Kode Mitra Bisnis");
        txtSaledate.setPreferredSize(new Dimension(148, 32));

        txtTotal.setEditable(false);
        txtTotal.setColumns(10);
        txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal.setText("Rp. 1.000.000,00");
        txtTotal.setDisabledTextColor(new Color(255, 255, 255));
        txtTotal.setFont(new Font("Dialog", 1, 14));
        txtTotal.setHints("Masukkan Kode Mitra Bisnis");
        txtTotal.setPreferredSize(new Dimension(148, 32));

        lblCust4.setBackground(new Color(255, 255, 255));
        lblCust4.setFont(new Font("Dialog", 1, 14));
        lblCust4.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust4.setText("Total Transaksi :");

        lblCust8.setBackground(new Color(255, 255, 255));
        lblCust8.setFont(new Font("Dialog", 1, 14));
        lblCust8.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust8.setText("Customer :");

        txtCust.setEditable(false);
        txtCust.setColumns(10);
        txtCust.setText("Contoh Pelanggan");
        txtCust.setDisabledTextColor(new Color(255, 255, 255));
        txtCust.setFont(new Font("Dialog", 1, 14));
        txtCust.setHints("Masukkan Kode Mitra Bisnis");
        txtCust.setPreferredSize(new Dimension(148, 32));

        lblCust11.setBackground(new Color(255, 255, 255));
        lblCust11.setFont(new Font("Dialog", 1, 14));
        lblCust11.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust11.setText("Keterangan :");

        txtKeterangan.setEditable(false);
        txtKeterangan.setColumns(20);
        txtKeterangan.setRows(5);
        jScrollPane1.setViewportView(txtKeterangan);

        lblCust7.setBackground(new Color(255, 255, 255));
        lblCust7.setFont(new Font("Dialog", 1, 14));
        lblCust7.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust7.setText("Tanggal Jatuh Tempo :");

        txtJatuhTempo.setEditable(false);
        txtJatuhTempo.setColumns(10);
        txtJatuhTempo.setText("2018-12-05");
        txtJatuhTempo.setDisabledTextColor(new Color(255, 255, 255));
        txtJatuhTempo.setFont(new Font("Dialog", 1, 14));
        txtJatuhTempo.setHints("Masukkan Kode Mitra Bisnis");
        txtJatuhTempo.setPreferredSize(new Dimension(148, 32));

        lblCust6.setBackground(new Color(255, 255, 255));
        lblCust6.setFont(new Font("Dialog", 1, 14));
        lblCust6.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust6.setText("Kurang Bayar :");

        txtKurangBayar.setEditable(false);
        txtKurangBayar.setColumns(10);
        txtKurangBayar.setForeground(new Color(192, 0, 15));
        txtKurangBayar.setHorizontalAlignment(SwingConstants.RIGHT);
        txtKurangBayar.setText("Rp. 1.000.000,00");
        txtKurangBayar.setDisabledTextColor(new Color(255, 255, 255));
        txtKurangBayar.setFont(new Font("Dialog", 1, 14));
        txtKurangBayar.setHints("Masukkan Kode Mitra Bisnis");
        txtKurangBayar.setPreferredSize(new Dimension(148, 32));
        txtKurangBayar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtKurangBayarActionPerformed(evt);
            }
        });

        lblCust5.setBackground(new Color(255, 255, 255));
        lblCust5.setFont(new Font("Dialog", 1, 14));
        lblCust5.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust5.setText("Uang Muka :");

        txtUangMuka.setEditable(false);
        txtUangMuka.setColumns(10);
        txtUangMuka.setHorizontalAlignment(SwingConstants.RIGHT);
        txtUangMuka.setText("Rp. 1.000.000,00");
        txtUangMuka.setDisabledTextColor(new Color(255, 255, 255));
        txtUangMuka.setFont(new Font("Dialog", 1, 14));
        txtUangMuka.setHints("Masukkan Kode Mitra Bisnis");
        txtUangMuka.setPreferredSize(new Dimension(148, 32));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lblCust2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lblCust8, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblCust4, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addComponent(lblCust3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lblCust7, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                        .addGap(3, 3, 3))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(lblCust11, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addComponent(lblCust6, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addComponent(lblCust5, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)))
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtUangMuka, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtSaleno, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtSaledate, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtJatuhTempo, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtCust, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtTotal, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtKurangBayar, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtSaleno, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust2, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtSaledate, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust3, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblCust7, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtJatuhTempo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblCust8, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCust, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(23, 23, 23)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust4, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtUangMuka, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust5, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtKurangBayar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust6, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblCust11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        // The one-column placeholder model is replaced when setDataSet binds the table to
        // dsvDetail.
        bPosTbl1.setModel(new DefaultTableModel(
            new Object[][] {
                {""}
            },
            new String[] {
                "A"
            }
        ));
        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table shows the lines of dsvDetail, cannot be edited and is disabled, so rows cannot
        // be selected or appended.
        bPosTbl1.setDataSet(dsvDetail);
        bPosTbl1.setEditable(false);
        bPosTbl1.setEnabled(false);
        bPosTbl1.setEnabledAppendRow(false);
        bPosTbl1.setFont(new Font("Dialog", 1, 16));
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14));
        bPosTbl1.setHeaderFontColor(Color.white);
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.customHeader();
        jScrollPane5.setViewportView(bPosTbl1);

        jPanel6.setBackground(new Color(255, 255, 255));

        lblCust12.setBackground(new Color(255, 255, 255));
        lblCust12.setFont(new Font("Dialog", 1, 14));
        lblCust12.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust12.setText("Subtotal :");

        txtSubtotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSubtotal.setText("Rp. 1.000.000,00");
        txtSubtotal.setFont(new Font("Dialog", 1, 14));
        txtSubtotal.setPreferredSize(new Dimension(148, 19));

        txtDiskon.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDiskon.setText("Rp. 100.000,00");
        txtDiskon.setFont(new Font("Dialog", 1, 14));
        txtDiskon.setPreferredSize(new Dimension(148, 19));

        lblCust13.setBackground(new Color(255, 255, 255));
        lblCust13.setFont(new Font("Dialog", 1, 14));
        lblCust13.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust13.setText("Diskon :");

        lblCust14.setBackground(new Color(255, 255, 255));
        lblCust14.setFont(new Font("Dialog", 1, 14));
        lblCust14.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust14.setText("Pajak :");

        txtTotal2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal2.setText("Rp. 100.000,00");
        txtTotal2.setFont(new Font("Dialog", 1, 14));
        txtTotal2.setPreferredSize(new Dimension(148, 19));

        txtTax.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTax.setText("Rp. 100.000,00");
        txtTax.setFont(new Font("Dialog", 1, 14));
        txtTax.setPreferredSize(new Dimension(148, 19));

        lblCust15.setBackground(new Color(255, 255, 255));
        lblCust15.setFont(new Font("Dialog", 1, 14));
        lblCust15.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust15.setText("Total :");

        lblRounding.setBackground(new Color(255, 255, 255));
        lblRounding.setFont(new Font("Dialog", 1, 14));
        lblRounding.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRounding.setText("Pembulatan :");

        txtRounding.setHorizontalAlignment(SwingConstants.RIGHT);
        txtRounding.setText("Rp. 100.000,00");
        txtRounding.setFont(new Font("Dialog", 1, 14));
        txtRounding.setPreferredSize(new Dimension(148, 19));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap(276, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(lblRounding, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtRounding, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                            .addComponent(lblCust14, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtTax, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                            .addComponent(lblCust15, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtTotal2, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                            .addComponent(lblCust12, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtSubtotal, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                            .addComponent(lblCust13, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtDiskon, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))))
                )
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lblCust12, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(txtSubtotal, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtDiskon, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(lblCust13, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtTax, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(lblCust14, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtRounding, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(lblRounding, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtTotal2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(lblCust15, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane5)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel5.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("PELUNASAN PENJUALAN KREDIT");
        lblTitle.setFont(new Font("Dialog", 1, 14));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jPanel8.setBackground(new Color(255, 255, 255));

        // These captions are replaced by the colored caption and hotkey text in
        // initTextComponents.
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnPembayaran.setText("PEMBAYARAN (F12)");
        btnPembayaran.setDefaultColor(new Color(192, 0, 15));
        btnPembayaran.setPreferredSize(new Dimension(120, 35));
        btnPembayaran.setPressedColor(new Color(51, 51, 51));
        btnPembayaran.setRollOverColor(new Color(102, 102, 102));
        btnPembayaran.setRoundBorderColor(new Color(138, 138, 138));
        btnPembayaran.setRoundedCorner(true);
        btnPembayaran.setTxtColorStart(Color.white);
        btnPembayaran.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPembayaranActionPerformed(evt);
            }
        });

        btnReprint.setText("REPRINT (F10)");
        btnReprint.setPreferredSize(new Dimension(130, 35));
        btnReprint.setPressedColor(new Color(51, 51, 51));
        btnReprint.setRollOverColor(new Color(102, 102, 102));
        btnReprint.setRoundBorderColor(new Color(138, 138, 138));
        btnReprint.setRoundedCorner(true);
        btnReprint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnReprintActionPerformed(evt);
            }
        });

        btnEdit.setText("EDIT (F3)");
        btnEdit.setPreferredSize(new Dimension(130, 35));
        btnEdit.setPressedColor(new Color(51, 51, 51));
        btnEdit.setRollOverColor(new Color(102, 102, 102));
        btnEdit.setRoundBorderColor(new Color(138, 138, 138));
        btnEdit.setRoundedCorner(true);
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        btnVoid.setText("VOID (CTRL+DEL)");
        btnVoid.setPreferredSize(new Dimension(130, 35));
        btnVoid.setPressedColor(new Color(51, 51, 51));
        btnVoid.setRollOverColor(new Color(102, 102, 102));
        btnVoid.setRoundBorderColor(new Color(138, 138, 138));
        btnVoid.setRoundedCorner(true);
        btnVoid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVoidActionPerformed(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // The buttons run left to right as edit, void, reprint, then a stretchable gap, cancel and
        // payment.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(btnEdit, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnVoid, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnReprint, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnPembayaran, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPembayaran, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnVoid, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                )
        );

        jSeparator2.setForeground(new Color(190, 190, 190));
        jSeparator2.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(10, 10, 10))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(9, 9, 9))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jSeparator2)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 217, Short.MAX_VALUE)))
                        .addContainerGap()))
            )
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Payment needs dsv open, which it is only after a load; then doValidate(PAY) must pass before
     * doPayment runs.
     */
    private void btnPembayaranActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPembayaranActionPerformed
        if (dsv.isOpen()) {
            if(doValidate(PAY))
                doPayment();
        } else {
            new DlgError("Silakan Pilih Penjualan terlebih dahulu");
        }
    }//GEN-LAST:event_btnPembayaranActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Cancel closes this form and reopens the list.
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnReprintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReprintActionPerformed
        // Reprint goes to doReprint without doValidate, so paid and remotely processed sales can
        // still be reprinted.
        doReprint();
        }//GEN-LAST:event_btnReprintActionPerformed

    private void txtKurangBayarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtKurangBayarActionPerformed
    }//GEN-LAST:event_txtKurangBayarActionPerformed

    private void btnVoidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVoidActionPerformed
        doVoid();
    }//GEN-LAST:event_btnVoidActionPerformed

    private void btnEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        doEdit();
    }//GEN-LAST:event_btnEditActionPerformed

    private javax.swing.JLabel lblCust4;
    private BPosBtn btnCancel;
    private BPosBtn btnEdit;
    private BPosBtn btnPembayaran;
    private BPosBtn btnVoid;
    private BPosTbl bPosTbl1;
    private BPosTxtField txtTotal;
    private BPosTxtField txtUangMuka;
    private BPosBtn btnReprint;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JLabel lblCust11;
    private JLabel lblCust12;
    private JLabel lblCust13;
    private JLabel lblCust14;
    private JLabel lblCust15;
    private JLabel lblCust2;
    private JLabel lblCust3;
    private JLabel lblCust5;
    private JLabel lblCust6;
    private JLabel lblCust7;
    private JLabel lblCust8;
    private JLabel lblRounding;
    private BPosLbl lblTitle;
    private BPosTxtField txtCust;
    private BPosLbl txtDiskon;
    private BPosTxtField txtJatuhTempo;
    private JTextArea txtKeterangan;
    private BPosTxtField txtKurangBayar;
    private BPosLbl txtRounding;
    private BPosTxtField txtSaledate;
    private BPosTxtField txtSaleno;
    private BPosLbl txtSubtotal;
    private BPosLbl txtTax;
    private BPosLbl txtTotal2;
    // End of variables declaration//GEN-END:variables

    private void Cancel() {
        // Logs the cancel, disposes this form and shows the list singleton; voidSuccess reuses it
        // to return to the list after a void.
        LogHelper.setLog(getClass(), getResourcesUI("log.cancel"), "CREDIT");
        dispose();
        FrmSOList dlg = FrmSOList.getInstance();
        dlg.setVisible(true);
    }

    public void setPnlPos(PnlPOSStandard pnlPos) {
        // Required before payment, edit, void or reprint, which all call into this panel.
        this.pnlPos = pnlPos;
    }

    public void setSaleID(Long sale_id) {
        // Read by the next Load, which setVisible(true) triggers.
        this.sale_id = sale_id;
    }

    public void setSdhLunas(boolean sdhLunas) {
        // Callers set this before showing the form so setDisplay and doReprint treat the sale as
        // settled.
        this.sdhLunas = sdhLunas;
    }
    
    @Override
    public void showLoading() {
        // Loading is shown only as the busy cursor.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        MessageUtil.showMessage(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    public void showMessage(String message, Exception exception,
            Logger logger, String logMsg) {
        // The logger and log message go to the detail dialog along with the exception.
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    public String getResourcesUI(String key) {
        // Looks up UI text under this class as the resource key.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }
    
    /**
     * Asks which print to repeat. Button 1 is the sale print on F1 and button 2 the settlement
     * print on F4. doReprint treats a result of 1 as the sale and 2 as the settlement, matching
     * these map keys.
     */
    private int OptionReprint(){
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "PENJUALAN");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "F1");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F1);
        map.put(PnlMessage.MAIN, false);
        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "PELUNASAN");
        map2.put(PnlMessage.STYLE, 2);
        map2.put(PnlMessage.HOTKEY, "F4");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F4);
        map2.put(PnlMessage.MAIN, false);
        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);
        String message = "Print Ulang Transaksi!";
        return MessageUtil.showOptionMessage(message, mapBtnProperties);
    }
}
