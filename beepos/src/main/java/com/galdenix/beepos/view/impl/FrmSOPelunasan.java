/*
 * Shows one sales order, picked by its id, and lets the cashier settle, reprint, edit or void it.
 * When the frame is shown, Load reads the order header into qds and its lines into qdsDetail. When
 * the order is marked as picked up, it also reads the linked local sale into qdsPelunasan;
 * DataSetViews over those stores feed the bound fields and the table, and setDisplay formats the
 * money fields. Payment, edit and void first run doValidate, which weighs the local status against
 * a remote transaction check and may rewrite the order's status and reload the form. The caller
 * must set the order id, the POS panel and the settled and picked-up flags before showing the
 * frame.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.bee.bl.log.sql.LogQuerySO;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Rcv;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.SO;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.bl.procedure.spPoinCard_New;
import com.galdenix.beepos.bl.procedure.spRcv_Void;
import com.galdenix.beepos.bl.procedure.spSO_Void;
import com.galdenix.beepos.bl.procedure.spSale_New_POS;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.TransactionValidation;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgSOPengambilan;
import com.galdenix.beepos.view.dialog.DlgVoidNote;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.model.TransactionValidationReturn;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Form for Sales Order settlement (pelunasan)
 */
public class FrmSOPelunasan extends javax.swing.JFrame implements ResourceGetter, LoadingView {
    /**
     * Logger handed to showMessage when loading fails. The other error paths pass a category
     * logger taken from LogUtil instead.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FrmSOPelunasan.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private JFrame f = new JFrame("POS");
    /**
     * Instance returned by getInstance. The constructor is public too, so more frames can be
     * built, but all of them share the static views declared below.
     */
    private static FrmSOPelunasan singleton;
    /**
     * Id of the order to show. LoadMaster, LoadDetail, LoadPelunasan and UpdateStatusSO read it;
     * setSoID sets it and doVoid clears it to null after a void.
     */
    private Long so_id;
    /**
     * True when the order counts as fully paid. With it set, setDisplay shows zero still owed and
     * doReprint offers a choice between the order and the settlement slip. updateStatus recomputes
     * it after every status write.
     */
    private boolean sdhLunas = false;
    /**
     * True when the order has been picked up. It makes jPanel4 and the linked sale visible. While
     * it is set and bcstatus is empty, doValidate refuses payment, edit and void with a
     * reprint-only message.
     */
    private boolean sdhAmbil = false;
    /**
     * Query sets for the order header, its lines and the local sale linked to it. Each one is
     * closed and given a fresh query on every load.
     */
    private final QueryDataSet qds = new QueryDataSet();
    private final QueryDataSet qdsDetail = new QueryDataSet();
    private final QueryDataSet qdsPelunasan = new QueryDataSet();
    /**
     * Views over the storage of the three query sets. They are static and are bound to text fields
     * and the table in initComponents, so the components keep the same view objects across loads.
     * Only the storage behind each view changes when the order is reloaded.
     */
    private static final DataSetView dsv = new DataSetView();
    private static final DataSetView dsvDetail = new DataSetView();
    private static final DataSetView dsvPelunasan = new DataSetView();
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * POS panel supplied by setPnlPos. Payment imports the order into its sale, edit opens the
     * order in it, and reprint asks it whether reprinting is allowed.
     */
    private PnlPOSStandard pnlPos;
    /**
     * Pickup dialog shared as a singleton. The payment button fills it from the displayed fields,
     * and doPayment reads the ship name and mobile back from it to build shipaddr.
     */
    DlgSOPengambilan dlgsoAmbil = DlgSOPengambilan.getInstance();
    /**
     * Read from NumberFormats at construction and again on every show, so later number-format
     * settings are picked up.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Action names that doValidate compares with equals to decide which checks run for payment,
     * edit and void.
     */
    private String EDIT = "EDIT";
    private String VOID = "VOID";
    private String PAY = "PAY";

    /**
     * singleton instantiation
     *
     * @return FrmSOPelunasan
     */
    public static synchronized FrmSOPelunasan getInstance() {
        // Synchronized so two threads asking at once do not both build the frame. The first call
        // runs the full component setup, but no data is read until setVisible(true).
        if (singleton == null) {
            singleton = new FrmSOPelunasan();
        }
        return singleton;
    }

    /**
     * Creates new form FrmSOPelunasan
     */
    public FrmSOPelunasan() {
        init();
    }

    /**
     * init method
     */
    private void init() {
        // initComponents must come first, since every call below uses the generated components.
        initComponents();
        bPosTbl1.setShowHorizontalLines(false);
        initTextComponents();
        initKeystroke();

        // The frame is maximized and centred here and again after every show in setVisible.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        ScreenManager.setCenter(this);
        ScreenManager.setImage(this);
    }

    /**
     * Button texts with colored hotkey hints
     */
    private void initTextComponents() {
        // Each caption gets its hotkey hint through CustomColor. Both btnCloseSO and btnVoid show
        // Ctrl+Delete, and initKeystroke binds that key to btnVoid.
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnPembayaran.setText(CustomColor.getCustomTextColor2("PEMBAYARAN", "(F12)"));
        btnReprint.setText(CustomColor.getCustomTextColor("REPRINT", "(F10)"));
        btnCloseSO.setText(CustomColor.getCustomTextColor("TUTUP/VOID", "(CTRL+DEL)"));
        btnEdit.setText(CustomColor.getCustomTextColor("EDIT", "(F3)"));
        btnVoid.setText(CustomColor.getCustomTextColor("VOID", "(CTRL+DEL)"));
    }

    /**
     * Shortcut keys binder
     */
    private void initKeystroke() {
        // With DO_NOTHING_ON_CLOSE, the window's close control goes through btnCancel. Closing
        // therefore logs the cancel, disposes the frame and reopens the order list instead of only
        // hiding this frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                btnCancel.doClick();
            }
        });
       
        // Each action only clicks a button. Keys and mouse therefore share one handler, including
        // its validation and auth steps.
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPembayaran.doClick();
            }
        };

        Action actBack = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };

        Action actReprint = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnReprint.doClick();
            }
        };

        Action actSearchSO = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };

        Action actEdit = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEdit.doClick();
            }
        };

        Action actVoid = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnVoid.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes these keys fire whichever child component has focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esc");
        actionMap.put("Esc", actBack);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actSearchSO);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        actionMap.put("F10", actReprint);

        // Enter is mapped to the same action as F12, so pressing Enter anywhere in the window
        // starts the payment flow.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        actionMap.put("Enter", actSave);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actEdit);

        // Ctrl+Delete starts the void flow through btnVoid. CTRL_MASK requires the Control key to
        // be held with Delete.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "CTRL+DEL");
        actionMap.put("CTRL+DEL", actVoid);
        
        // A key listener on each direct child of jPanel2 also sends Ctrl+Delete to btnVoid.
        for (Component c : jPanel2.getComponents()) {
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
     * Load SO and SOD
     */
    private void Load() {
        try {
            // LoadDetail, setDisplay, the cursor reset and the focus calls sit in finally, so they
            // run even when LoadMaster throws. In that case setDisplay works with whatever dsv
            // holds at that point.
            ScreenManager.setCursorThinking(this);
            LoadMaster(so_id);            
        } catch (Exception e) {
            showMessage(l.getMessageUI(null, "ex.load"), e, LOGGER, getResourcesUI("log.ex.load"));
        } finally {
            LoadDetail(so_id);
            setDisplay();
            ScreenManager.setCursorDefault(this);
            // Focus goes to the detail table here. setVisible then moves it on to btnPembayaran.
            bPosTbl1.requestFocus();
            bPosTbl1.requestFocusInWindow();
        }
    }

    /**
     *initialize table sales order detail table component
     */
    private void initTableDetail() {
        // Must run after qdsDetail.open, because the columns exist only once the query is open.
        // Every column is first made read-only and hidden. Only the eight set below are shown
        // again, using the column names from the LoadDetail select, so renaming a selected column
        // means changing it here too.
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
        // qty gets its decimal mask from UHelp, while the three money columns use the rounded
        // format from BLUtil.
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
     * Load Master SO from Database
     * @param so_id 
     */
    private void LoadMaster(Long so_id) {
        // rcv is joined only for non-void receipts of reftype SO whose refid is this order, which
        // gives totrcvamt. The saled and sale joins give sale_id. All three are left joins, so an
        // order with no receipt or sale still loads, with totrcvamt and sale_id null.
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        sql.append("SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, s.total, f.totrcvamt, s.bp_id, s.reqdtime, s.shipaddr, s.note, s.subtotal, s.discamt, s.taxamt, s.total, s.dpamt, s.refid, s.crc_id, b.name AS bpname, sl.id AS sale_id, s.isdownload, s.active, s.status, s.bcstatus FROM so s "
                 + "JOIN bp b ON b.id = s.bp_id "
                 + "LEFT JOIN rcv f ON s.id = f.refid AND f.reftype='SO' AND f.isvoid=false "
                 + "LEFT JOIN saled sd ON  sd.so_id = s.id "
                 + "LEFT JOIN sale sl on sd.sale_id = sl.id");
        // The id is concatenated into the filter text. A null so_id yields s.id = null, which in
        // SQL matches no row, so the views come back empty.
        JBSQL.ANDFilter(filter, "s.id = " + so_id + "");
        JBSQL.setWHERE(sql, filter);
        // If the joins give several rows for one order, the cursor starts on the first row in this
        // order, and every dsv read uses that row.
        JBSQL.setORDERBY(sql, "s.trxdate desc, s.id desc");

        if (qds.isOpen()) {
            qds.close();
        }
        // With MetaDataUpdate.NONE the set does not fetch table metadata. This form never writes
        // through qds; status changes go through SO instead.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("id", true);

        if (dsv.isOpen()) {
            dsv.close();
        }
        // dsv is a view over the storage of qds. After qds is reopened, the view has to be closed,
        // pointed at the new storage and opened again, as done here.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Load SO Detail from Database
     * @param so_id 
     */
    private void LoadDetail(Long so_id) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // item is left joined only for its code, so a line whose item_id has no item row still
        // shows, with an empty code.
        sql.append("SELECT dno , item_id, i.code AS item_code, itemname, pid, qty, listprice, discamt, subtotal FROM sod LEFT JOIN item i ON i.id=sod.item_id");
        JBSQL.ANDFilter(filter, "so_id = " + so_id + "");
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "dno asc");

        if (qdsDetail.isOpen()) {
            qdsDetail.close();
        }
        qdsDetail.setMetaDataUpdate(MetaDataUpdate.NONE);
        qdsDetail.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsDetail.open();
        // dno is both the row id and the sort key, so the table lists lines in their order within
        // the document.
        qdsDetail.setRowId("dno", true);

        // Called between opening the query and reopening dsvDetail, so the captions and masks are
        // in place when the table sees the view.
        initTableDetail();

        if (dsvDetail.isOpen()) {
            dsvDetail.close();
        }
        dsvDetail.setStorageDataSet(qdsDetail.getStorageDataSet());
        dsvDetail.open();
    }
    
    private void LoadPelunasan(Long so_id) {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // Finds local sales with a line that points at this order. It returns the sale number, the
        // date as YYYY-MM-DD text and the name of the creating user. These are inner joins, so a
        // sale whose creator has no usr row is left out.
        sql.append("SELECT s.trxno, TO_CHAR(s.trxdate::date, 'YYYY-MM-DD') AS trxdate, usr.name FROM sale s "
                + "JOIN usr ON usr.id = s.created_by "
                + "JOIN saled sd ON s.id=sd.sale_id ");
        JBSQL.ANDFilter(filter, "sd.so_id = " + so_id + "");
        JBSQL.setWHERE(sql, filter);

        if (qdsPelunasan.isOpen()) {
            qdsPelunasan.close();
        }
        qdsPelunasan.setMetaDataUpdate(MetaDataUpdate.NONE);
        qdsPelunasan.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsPelunasan.open();
        // The fields below read the current row of the view, which is the first row once it is
        // opened.
        qdsPelunasan.setRowId("trxno", true);

        if (dsvPelunasan.isOpen()) {
            dsvPelunasan.close();
        }
        dsvPelunasan.setStorageDataSet(qdsPelunasan.getStorageDataSet());
        dsvPelunasan.open();
        // With a linked sale, the sale number, date and employee are shown and the two notice
        // labels are hidden. With none, the reverse happens: the fields are hidden and the notice
        // labels are shown.
        if (dsvPelunasan.getRowCount() > 0){
            VisibleProcessedBC(false, true);
            txtSaleNo.setText(dsvPelunasan.getString("trxno"));
            // A null trxdate leaves the date field blank rather than showing a stale value.
            if (!dsvPelunasan.isNull("trxdate"))txtDateSale.setText(dsvPelunasan.getString("trxdate"));
            else txtDateSale.setText("");
            txtPegawai.setText(dsvPelunasan.getString("name"));
        }else{
            VisibleProcessedBC(true, false);
        }
    }
    
    /**
     * noticeVisible shows the two notice labels and saleVisible shows the sale number, date and
     * employee fields. Callers always pass opposite values.
     */
    private void VisibleProcessedBC(boolean noticeVisible, boolean saleVisible){
        // lblCust16 to lblCust18 are the captions of the three sale fields, so they follow
        // saleVisible with those fields.
        lblCust16.setVisible(saleVisible);
        lblCust17.setVisible(saleVisible);
        lblCust18.setVisible(saleVisible);
        txtSaleNo.setVisible(saleVisible);
        txtDateSale.setVisible(saleVisible);
        txtPegawai.setVisible(saleVisible);
        lblCust20.setVisible(noticeVisible);
        lblCust19.setVisible(noticeVisible);
    }
    
    private void VisibleDetailPelunasan(){
        // jPanel4 follows sdhAmbil. The sale lookup runs only when the panel is shown, so an order
        // that has not been picked up costs no extra query.
        jPanel4.setVisible(sdhAmbil);
        if (sdhAmbil){
            LoadPelunasan(so_id);
        }
    }

    /**
     * Display to TextField
     */
    private void setDisplay() {
        // qds and dsv share storage, so reads from either return the same current row. Without a
        // row, every field is cleared instead.
        if (dsv.getRowCount() > 0) {
            // shipaddr holds a name and a mobile separated by the last space, the shape that
            // doPayment writes. For "Toko A 081234567890" the mobile is "081234567890" and the
            // name is "Toko A " with a trailing space; replace removes every occurrence of the
            // mobile text. With no space, the whole text is taken as the mobile and the name is
            // empty.
            String shipold = qds.isNull("shipaddr") ? "" : qds.getString("shipaddr");
            txtSOdate.setText(dsv.getDate("trxdate").toString());
            if (!qds.isNull("reqdtime"))txtReqdtime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(qds.getTimestamp("reqdtime").getTime()));
            else txtReqdtime.setText("");
            txtCust.setText(dsv.getString("bpname"));
            txtShipto.setText(shipold.replace(shipold.substring(shipold.lastIndexOf(" ") + 1), ""));
            // The pattern needs nine or more digits in a row: four digits, a dash, four more, a
            // dash, then the rest. So 081234567890 becomes 0812-3456-7890, and shorter digit runs
            // are shown unchanged.
            txtShipmobile.setText(shipold.substring(shipold.lastIndexOf(" ") + 1).replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
            // The note is cut at 50 characters with "..." added, or shown as "-" when it is null
            // or empty.
            txtKeterangan.setText(trimText(dsv.getString("note"), 50));
            
            // Amount still owed: total minus down payment, for example 1,000,000 - 100,000 =
            // 900,000. When sdhLunas is set it stays zero whatever the amounts are, and a down
            // payment larger than the total gives a negative figure.
            BigDecimal krgbyrMath = new BigDecimal(0);
            if (!sdhLunas){
                krgbyrMath = dsv.getBigDecimal("total").subtract(dsv.getBigDecimal("dpamt"));
            }
            
            String dp = UHelp.formatCurrencyRound(dsv.getBigDecimal("dpamt"));
            String total = UHelp.formatCurrencyRound(dsv.getBigDecimal("total"));
            String subtotal = UHelp.formatCurrencyRound(dsv.getBigDecimal("subtotal"));
            String discamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("discamt"));
            String taxamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("taxamt"));
            String krgbyr ="";
            krgbyr= UHelp.formatCurrencyRound(krgbyrMath);
            
            // Each money field is built as the currency symbol for the order's crc_id, a dot, a
            // space, then the amount from formatCurrencyRound.
            txtTotal.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),total));
            txtDP.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),dp));
            txtKurangBayar.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),krgbyr));
            txtSubtotal.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),subtotal));
            txtDiskon.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),discamt));
            txtTax.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),taxamt));
            txtTotal2.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")),total));
        } else {
            // No row: every field is cleared, including txtSOno, whose text otherwise comes from
            // its binding to dsv.
            txtSOno.setText(null);
            txtSOdate.setText(null);
            txtKeterangan.setText(null);
            txtTotal.setText(null);
            txtDP.setText(null);
            txtKurangBayar.setText(null);
            txtSubtotal.setText(null);
            txtDiskon.setText(null);
            txtTax.setText(null);
            txtTotal2.setText(null);
            txtReqdtime.setText(null);
            txtShipto.setText(null);
            txtShipmobile.setText(null);
            txtCust.setText(null);
        }
    }
    
    /**
     * Trim String and append "..."
     * @param text, input text
     * @param size, desired String length
     * @return trimmed text, or "-" when empty
     */
    private String trimText(String text, int size) {
        // With size 50, a 60-character note becomes its first 50 characters plus "...", 53 in all.
        // A note of exactly 50 characters is kept whole.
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

    /**
     * Convert input to Currency format.
     *
     * @param input , BigDecimal
     * @return formatted string
     */
    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * on visible
     *
     * @param visible
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // The separators are refreshed before loading, so they follow the current number
            // format on every show.
            decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
         
            // Data is loaded before super.setVisible, so the frame appears already filled. Hiding
            // skips all of this and only calls super.
            Load();
            // Runs after Load. It uses the same so_id and the sdhAmbil flag the caller set, unless
            // updateStatus has since changed it.
            VisibleDetailPelunasan();
            btnPembayaran.requestFocus();
            btnPembayaran.requestFocusInWindow();            
        }
        super.setVisible(visible);
        if (visible) {
            // Centring, maximizing, the icon and setParent are repeated after every show, not only
            // the first one.
            ScreenManager.setCenter(this);
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            ScreenManager.setImage(this);
            ScreenManager.setParent(this);
        }
    }
    
    /**
     * Check validate posses
     */
    private boolean validateTrans(Long posses_id) {
        // Looks up the active session of the cashier from POSBLUtil and compares its id with the
        // one given, using BHelp.compare. doValidate passes the order's refid and treats false as
        // already deposited.
        Long cashier_id = POSBLUtil.getCashierProp();
        Long posses_id_active = Posses.getActivePosses(cashier_id).getDataSet().getLong("id");
        return BHelp.compare(posses_id_active, posses_id);
    }

    private boolean doValidate(String type) {
        // Returns true only when the remote check passes, or when it gives no answer and the local
        // bcstatus is empty with sdhAmbil unset. The values are read from dsv up front;
        // updateStatus may reload dsv part way through, so callers then read the reloaded order.
        Long id = dsv.getLong("id");
        String bcstatus = dsv.getString("bcstatus");
        String sostatus = dsv.getString("status");

        // A null or zero id means no order is loaded.
        if (BHelp.isNullOrZero(id)) {
            new DlgError("Kesalahan data kosong!");
            return false;
        }

        // Null, empty and blank bcstatus all count as empty here.
        boolean isBcStatusEmpty = bcstatus == null || bcstatus.trim().isEmpty();
        
        // Picked up with no bcstatus: only reprint is allowed, so every action that is validated
        // stops here.
        if (sdhAmbil && isBcStatusEmpty) {
            showMessagePay();
            return false;
        }

        // 1. Check sudah disetor atau belum bila mau diedit/void
        if (type.equals(VOID) || type.equals(EDIT)) {
            // Edit and void stop for a downloaded order. Otherwise they need the order's refid to
            // match the cashier's active session.
            if (dsv.getBoolean("isdownload")) {
                String action = type.equals(EDIT) ? "diedit" : "divoid";
                new DlgError("Sales order hanya bisa " + action + " lewat Beecloud!", 24, 650, 150);
                return false;
            } else if (!validateTrans(dsv.getLong("refid"))) {
                new DlgError("Sales order sudah disetor!");
                return false;
            }
        }

        // 2. Check koneksi Internet untuk pelunasan
        if (type.equals(PAY)) {
            // Only payment needs UHelp.pingURL to succeed. Edit and void go on to the remote check
            // without it.
            if (!UHelp.pingURL()) {
                new DlgError("Pelunasan harus menggunakan Koneksi Internet!", 24, 650, 150);
                return false;
            }
        }

        // 3. Check status di Beecloud
        try {
            // The remote check runs for every type, keyed by the order number. A null result or an
            // exception skips to the local checks below, and the exception is only printed.
            TransactionValidationReturn data = TransactionValidation.doCheckSO(dsv.getString("trxno"));
            if (data != null) {
                // A false status means the order was already handled remotely, and the local row
                // is brought in line by matching the message text. A settlement message writes F
                // and the settled bcstatus, a void message writes N and the void bcstatus, and
                // anything else writes N and the in-process bcstatus. Each write happens only when
                // the row differs.
                if (!data.getStatus()) {
                    String msg = data.getMessage() != null ? data.getMessage() : "";
                    if (msg.contains("sudah dilakukan pelunasan")) {
                        // Auto update: Beecloud sudah LUNAS → update lokal ke FINAL
                        if (!"F".equals(sostatus) || !SO.BCSTATUS_LUNAS.equals(bcstatus)) {
                            updateStatus(id, "F", SO.BCSTATUS_LUNAS);
                        }
                    } else if (msg.contains("sudah ter-void")) {
                        // Auto update: Beecloud sudah VOID → update lokal ke VOID
                        if (!"N".equals(sostatus) || !SO.BCSTATUS_VOID.equals(bcstatus)) {
                            updateStatus(id, "N", SO.BCSTATUS_VOID);
                        }
                    } else {
                        // Proses lain
                        if (!"N".equals(sostatus) || !SO.BCSTATUS_PROSES.equals(bcstatus)) {
                            updateStatus(id, "N", SO.BCSTATUS_PROSES);
                        }
                    }
                    // A non-empty remote message is shown through the error-detail path, otherwise
                    // a plain error dialog appears. Either way the action is refused.
                    if (!msg.isEmpty()) {
                        showMessage("Sales order sudah diproses di Beecloud!", new Exception(msg), LogUtil.getLogger(this.getClass(), "CREDIT"), null);
                    } else {
                        new DlgError("Sales order sudah diproses di Beecloud!", 24, 650, 150);
                    }
                    return false;
                }
                // Already status N without bcstatus, nothing to update
                if ("N".equals(sostatus) && isBcStatusEmpty) {
                    return true;
                }
                // Safe to process. Set status N and clear bcstatus.
                updateStatus(id, "N", null);
                return true;
            }
        } catch (Exception ex) {
            org.openide.util.Exceptions.printStackTrace(ex);
        }
        
        // 4. Check status lokal
        if (!sdhAmbil && !SO.BCSTATUS_LUNAS.equals(bcstatus)) {
            if (SO.BCSTATUS_VOID.equals(bcstatus)) {
                new DlgError("Sales order sudah divoid di Beecloud!", 24, 650, 150);
                return false;
            } else if (!isBcStatusEmpty) {
                new DlgError("Sales order sudah diproses di Beecloud!", 24, 650, 150);
                return false;
            }
            return true; // Status BC kosong → bisa diproses
        } else {
            // Sudah diambil atau sudah lunas di Beecloud => Tidak boleh lewat
            new DlgError("Sales order sudah dilakukan pelunasan di Beecloud!", 24, 750, 150);            
            return false;
        }
    }
    
    private void updateStatus(Long id, String status, String bcstatus) {
        // Writes status and bcstatus to the SO row with this id and saves. F clears active and any
        // other non-empty status sets it. A missing row changes nothing, and exceptions are
        // printed only.
        try {
            SO  dbSO = new SO();
            dbSO.LoadID(id);
            DataSet dsSO = dbSO.getDataSet();
            if (dsSO.getRowCount() > 0) {
                if (status != null && status.length() > 0) {
                    dsSO.setString("status", status);
                    if ("F".equals(status)) {
                        dsSO.setBoolean("active", false);
                    } else {
                        dsSO.setBoolean("active", true);
                    }
                }
                // bcstatus is written even when status is null or empty, and a null value is
                // written as null.
                dsSO.setString("bcstatus", bcstatus);
                dsSO.saveChanges();

                new LogQuerySO().logUpdate(dsSO.getLong("id"));
                
                // The flags follow the new status: F means settled and picked up. Any other status
                // clears picked up and sets settled only when the down payment covers the total.
                // For example, total 500,000 with dpamt 500,000 leaves 0, so it counts as settled;
                // dpamt 400,000 leaves 100,000, so it does not.
                if (status != null && status.length() > 0) {
                    if ("F".equals(status)) {
                        this.setSdhLunas(true);
                        this.setSdhAmbil(true);
                    } else {
                        // Lunas when the down payment already covers the total
                        if (dsv.getBigDecimal("total").subtract(dsv.getBigDecimal("dpamt")).compareTo(BigDecimal.ZERO) <= 0) {
                            this.setSdhLunas(true);
                        } else {
                            this.setSdhLunas(false);
                        }
                        this.setSdhAmbil(false);
                    }
                }
                
                // Reload so the fields, the sale panel and dsv reflect the saved row and the new
                // flags.
                Load();
                VisibleDetailPelunasan();
            }
        } catch (Exception ex) {
            org.openide.util.Exceptions.printStackTrace(ex);
        }
    }

    private void doReprint() {
        // The order counts as loaded when txtSOno, filled from the trxno of dsv, has text.
        // pnlPos.isReprintAllowed can end the reprint without a message.
        String soNo = txtSOno.getText();
        if (soNo != null && !soNo.trim().isEmpty()) {
            if (!pnlPos.isReprintAllowed()) {
                return;
            }
            try {
                LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.reprinttrx"), "SALES ORDER", dsv.getString("trxno"));

                // Not settled: the order is printed through SOTrans straight away. Settled: the
                // cashier chooses between the order and the settlement slip.
                if (sdhLunas == false) { //Belum lunas langsung print SO
                    SOTrans trans = new SOTrans();
                    trans.LoadID(dsv.getLong("id"));
                    PrintUtil.PrintSO(trans, true);
                } else { //Lunas maka muncul dialog pilih print SO atau Slip Pelunasan
                    int option = OptionReprint();
                    // Option 1 prints the order and option 2 the settlement. Any other returned
                    // value prints nothing.
                    if (option == 1) {
                        SOTrans trans = new SOTrans();
                        trans.LoadID(dsv.getLong("id"));
                        PrintUtil.PrintSO(trans, true);
                    } else if (option == 2) {
                        // bcstatus 'LUNAS' berarti pelunasan dilakukan di Beecloud
                        // → tidak bisa reprint di sini.
                        String bcstatus = dsv.getString("bcstatus");
                        // A LUNAS bcstatus means the settlement was recorded remotely, so only a
                        // message is shown. Otherwise the local sale from sale_id is loaded
                        // without digit rounding and printed in SALES ORDER mode.
                        if ("LUNAS".equals(bcstatus)) {
                            showMessage("Print ulang untuk transaksi ini hanya bisa dilakukan dari Beecloud! "
                                    + "Silahkan buka Beecloud dan lakukan print ulang pelunasan dari Beecloud");
                        } else {
                            SaleTrans trans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
                            trans.setIsActiveRoundDigit(false);
                            trans.LoadID(dsv.getLong("sale_id"));
                            PrintUtil.setMode("SALES ORDER");
                            PrintUtil.PrintPelunasan(trans, true);
                        }
                    }
                }
            } catch (Exception ex) {
                // Print errors are printed and shown through the error-detail path; the frame
                // stays open.
                org.openide.util.Exceptions.printStackTrace(ex);
                showMessage(l.getMessageUI(null, "ex.print"), ex, LogUtil.getLogger(FrmSOPelunasan.this.getClass(), "SALES ORDER"), l.getMessageUI(null, "log.ex.reprint"));
            }
        } else {
            new DlgError("Kesalahan data kosong!");
        }
    }

    private void doPayment() {
        // Nothing changes unless DlgAuth returns a selected id.
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("CSRD-402", "NEW");
        if (dlgAuth.getSelectedID() == null) {
            return;
        }

        // The current promo and points switches are saved here, so they can be put back both on
        // success and on error.
        boolean isPromoActive = PromoCalculator.isActive();
        boolean isPoinActive = PoinCalculator.isActive();

        try {
            LogHelper.setLogInputTrx(this.getClass(), getResourcesUI("log.pembayaran"), "SALES ORDER", dsv.getString("trxno"));

            // The sale's new-procedure is swapped for a points-card one with preftype SALE.
            // finally puts back spSale_New_POS whatever happens.
            spPoinCard_New sppoinCard_New = new spPoinCard_New();
            sppoinCard_New.paramSetString("preftype", "SALE");
            pnlPos.getSaletrans().setspNew(sppoinCard_New);

            // During the import, promo is off and points are on, with allow-change left false, so
            // doCheckRulePoin finds points active for the imported sale.
            setActivePromoAndPoin(false, true, false);

            // The panel is switched to CASH and cleared before the order is imported as the sale,
            // with digit rounding turned off.
            pnlPos.setPosMode("CASH");
            pnlPos.New_Checked();
            pnlPos.getSaletrans().setIsActiveRoundDigit(false);
            pnlPos.getSaletrans().ImportSOtoSale(dsv.getLong("id"));

            // Passes true as cekPoinNewMember. This does nothing unless points are active, which
            // the call above ensured.
            doCheckRulePoin(true);

            // Both switches stay off while the payment dialog runs.
            setActivePromoAndPoin(false, false, false);

            DataSet dsMaster = pnlPos.getSaletrans().getDataSetMaster();
            // The sale total becomes total minus paidamt, so only the remainder is collected. For
            // example, 1,000,000 with paidamt 100,000 leaves 900,000.
            dsMaster.setBigDecimal("total", dsMaster.getBigDecimal("total").subtract(dsMaster.getBigDecimal("paidamt")));
            // Stored as name, a space, then mobile: the shape that setDisplay splits on the last
            // space.
            dsMaster.setString("shipaddr", dlgsoAmbil.getShipName() + " " + dlgsoAmbil.getShipMobile());

            pnlPos.getDlgBayar().setForm(pnlPos);
            pnlPos.getDlgBayar().setTypeTrxLog("SALES ORDER");

            // When the down payment equals the total, nothing is left to collect, so the
            // settlement is saved without showing the dialog. BigDecimal.equals also compares
            // scale, so 100.00 and 100.0 count as different here.
            if (dsv.getBigDecimal("dpamt").equals(dsv.getBigDecimal("total"))) {
                pnlPos.getDlgBayar().SavePelunasan("SALES ORDER");
            } else {
                pnlPos.getDlgBayar().setVisible(true);
            }

            // The saved switches are restored and unlocked before the outcome is checked, on this
            // path and in the catch.
            setActivePromoAndPoin(isPromoActive, isPoinActive, true);

            // Saved: the order is closed as final, the panel returns to SALES ORDER mode and is
            // shown, and this frame is disposed. Not saved: the panel is reset to SALES ORDER mode
            // and this frame stays open.
            if (pnlPos.getSaletrans().isSaved()) {
                UpdateStatusSO();
                pnlPos.setPosMode("SALES ORDER");
                pnlPos.New_Checked();

                pnlPos.setVisibleFrame(true);
                this.dispose();
            } else {
                pnlPos.setPosMode("SALES ORDER");
                pnlPos.New_Checked();
            }

        } catch (Exception ex) {
            // On error the saved switches are restored as well, the cashier is told, and the
            // panel returns to SO mode.
            setActivePromoAndPoin(isPromoActive, isPoinActive, true);
            org.openide.util.Exceptions.printStackTrace(ex);
            showMessage("Pelunasan gagal!", ex, LogUtil.getLogger(this.getClass(), "SALES ORDER"), null);
            // The panel reset has its own try, so a failure there is only printed and does not
            // hide the first error.
            try {
                pnlPos.setPosMode("SALES ORDER");
                pnlPos.New_Checked();
            } catch (Exception e) {
                org.openide.util.Exceptions.printStackTrace(e);
            }
        } finally {
            // Restores the standard new-sale procedure on every path, so later sales on the panel
            // do not use the points-card one.
            pnlPos.getSaletrans().setspNew(new spSale_New_POS());
        }
    }

    /**
     * Check if rule poin active
     *
     * @param cekPoinNewMember
     */
    private void doCheckRulePoin(boolean cekPoinNewMember) {
        if (PoinCalculator.isActive()) {                        //Check rule poin hanya jika sistem poin ditoggle aktif        
            // Reads PoinCalculator.isActive at call time; doPayment has just turned points on
            // before this call.
            PoinCalculator.getInstance().setTrans(pnlPos.getSaletrans());
            PoinCalculator.getInstance().doCheckRulePoin(cekPoinNewMember);
        }
    }

    private void setActivePromoAndPoin(boolean isPromoActive, boolean isPoinActive, boolean allowChangeActiveAll) {
        // Both allow-change switches are opened before setActive and then left at
        // allowChangeActiveAll. The flags end as requested and the lock ends in the requested
        // state. doPayment passes false while it works and true when it restores.
        PromoCalculator.setAllowChangeActive(true);
        PoinCalculator.setAllowChangeActive(true);

        PromoCalculator.setActive(isPromoActive);
        PoinCalculator.setActive(isPoinActive);

        PromoCalculator.setAllowChangeActive(allowChangeActiveAll);
        PoinCalculator.setAllowChangeActive(allowChangeActiveAll);
    }
    
    private void doEdit() {
        // Needs doValidate(EDIT), then auth in UPD mode. pnlPos.getAccessOpenAllowed can refuse
        // without a message. Otherwise the order opens in the panel in SALES ORDER mode and this
        // frame is disposed. Errors are printed only.
        if (doValidate(EDIT)) {
            DlgAuth dlgAuth = DlgAuth.getInstance();
            dlgAuth.showAuth("CSRD-201", "UPD");
            if (dlgAuth.getSelectedID() == null) {
                return;
            }

            try {
                if (pnlPos.getAccessOpenAllowed()) {
                    pnlPos.Open(dsv.getLong("id"), "SALES ORDER");
                    pnlPos.setVisibleFrame(true);
                    this.dispose();
                }
            } catch (Exception ex) {
                org.openide.util.Exceptions.printStackTrace(ex);
            }
        }
    }
    
    private void doVoid() {
        // Five steps can end the flow: validation, auth in DEL mode, trans.isEdit, the void-note
        // dialog and the confirmation. Nothing is written until all five pass.
        if (!doValidate(VOID)) {
            return;
        }
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("CSRD-201", "DEL");
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
        try {
            // 1. Load Trans
            SOTrans trans = new SOTrans();
            trans.LoadID(dsv.getLong("id"));
            // When isEdit is false the flow ends without a message.
            if (!trans.isEdit()) {
                return;
            }
            
            // 2. Get Void Reason
            DlgVoidNote dlgvn = new DlgVoidNote();
            dlgvn.setVisible(true);
            // Leaving the reason dialog returns focus to btnPembayaran.
            if (!dlgvn.isNextflow()) {
                btnPembayaran.requestFocus();
                return;
            }
            
            // The void note is "<reason id>;<old note>" ("<reason id>" without one), and the same
            // text is passed to the receipt void.
            String note = dlgvn.getSelectedID() + (trans.getDataSetMaster().isNull("note") || trans.getDataSetMaster().getString("note").isEmpty() ? "" : ";" + trans.getDataSetMaster().getString("note"));

            // 3. Confirmation 
            DlgConfirm dlga = new DlgConfirm("Yakin hapus #" + dsv.getString("trxno") + "?", 18);
            if (!dlga.isConfirmation()) {
                return;
            }
            
            // 4. Do Void
            spSO_Void spso_void = new spSO_Void();
            // The note goes to the void procedure as p_sonote, and the old and new notes are
            // logged before Void runs.
            spso_void.paramSetString("p_sonote", note);
            trans.setspVoid(spso_void);            
            LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx"), "SALES ORDER", dsv.getString("trxno"));
            LogHelper.setLogEditMaster(this.getClass(), l.getMessageUI(null, "log.edit.nota.input"), "SALES ORDER", "note", trans.getDataSetMaster().getString("note"), note);

            trans.Void();

            LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx.ok"), "SALES ORDER", dsv.getString("trxno"));
            
            // 5. Void associated rcv if any
            voidAssociatedRcv(note);
            
            new DlgError("Data berhasil dihapus");
            // so_id is cleared, and Cancel disposes this frame and shows the order list.
            so_id = null;
            this.Cancel();
        } catch (Exception ex) {
            org.openide.util.Exceptions.printStackTrace(ex);
            showMessage(l.getMessageUI(null, "ex.voidtrx"), ex, LogUtil.getLogger(this.getClass(), "SALES ORDER"), l.getMessageUI(null, "log.ex.void"));
        }
    }
    
    private void voidAssociatedRcv(String note) throws Exception {
        // totrcvamt is null when LoadMaster found no non-void receipt for the order, so there is
        // nothing to void.
        if (dsv.isNull("totrcvamt")) {
            return;
        }
        
        // getRcvNo is called here for the id and again below for the trxno. A null or zero id also
        // ends the method.
        Long rcv_id = Rcv.getInstance().getRcvNo(dsv.getLong("id")).getLong("id");
        if (BHelp.isNullOrZero(rcv_id)) {
            return;
        }
        
        RcvTrans rcvtrans = new RcvTrans();
        rcvtrans.LoadID(rcv_id);
        DataSet rcv = Rcv.getInstance().getRcvNo(dsv.getLong("id"));
        String trxno = rcv.getString("trxno");
        spRcv_Void sprcv_void = new spRcv_Void();
        sprcv_void.paramSetString("p_rcvnote", note);
        rcvtrans.setspVoid(sprcv_void);
        
        LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx"), "SALES ORDER", rcvtrans.getDataSetMaster().getString("trxno"));
        LogHelper.setLogEditMaster(this.getClass(), l.getMessageUI(null, "log.edit.nota.input"), "SALES ORDER", "note", rcvtrans.getDataSetMaster().getString("note"), note);
        
        rcvtrans.Void();
        
        LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx.ok"), "SALES ORDER", rcvtrans.getDataSetMaster().getString("trxno"));
        
        // A second receipt is looked up by the first receipt's trxno through getRcvIdMdrSurc. When
        // one exists it is voided with the same note, reusing rcvtrans, and no log lines are
        // written for it.
        Long rcvidmdrsurc = Rcv.getInstance().getRcvIdMdrSurc(trxno).getLong("id");
        if (!BHelp.isNullOrZero(rcvidmdrsurc)) {
            rcvtrans.LoadID(rcvidmdrsurc);
            
            spRcv_Void sprcv_voidmdr = new spRcv_Void();
            sprcv_voidmdr.paramSetString("p_rcvnote", note);
            rcvtrans.setspVoid(sprcv_voidmdr);
            
            rcvtrans.Void();
        }
    }
    
    private void showMessagePay(){
        // Shown by doValidate when the order is picked up but has no bcstatus.
        MessageUtil.showMessage("Sales order sudah lunas dan diambil. Hanya reprint yang diperbolehkan.");
    }
    
    /**
     * Builds the components and their GroupLayouts. The bindings set here tie txtSOno to dsv, the
     * table to dsvDetail, and the three sale fields to dsvPelunasan. The views are static, so they
     * exist before any instance and the bindings are in place before the first load.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btnCloseSO = new com.galdenix.beepos.view.component.BPosBtn();
        jPanel1 = new javax.swing.JPanel();
        jSeparator3 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        txtSOno = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust2 = new javax.swing.JLabel();
        lblCust3 = new javax.swing.JLabel();
        txtSOdate = new com.galdenix.beepos.view.component.BPosTxtField();
        txtTotal = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust4 = new javax.swing.JLabel();
        txtReqdtime = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust7 = new javax.swing.JLabel();
        txtShipto = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust9 = new javax.swing.JLabel();
        txtShipmobile = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust10 = new javax.swing.JLabel();
        lblCust11 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtKeterangan = new javax.swing.JTextArea();
        txtCust = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust8 = new javax.swing.JLabel();
        txtDP = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust5 = new javax.swing.JLabel();
        txtKurangBayar = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust6 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane5 = new javax.swing.JScrollPane();
        bPosTbl1 = new com.galdenix.beepos.view.component.BPosTbl();
        jPanel6 = new javax.swing.JPanel();
        lblCust12 = new javax.swing.JLabel();
        txtSubtotal = new com.galdenix.beepos.view.component.BPosTxtField();
        txtDiskon = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust13 = new javax.swing.JLabel();
        lblCust14 = new javax.swing.JLabel();
        txtTax = new com.galdenix.beepos.view.component.BPosTxtField();
        txtTotal2 = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust15 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
        jPanel8 = new javax.swing.JPanel();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        btnPembayaran = new com.galdenix.beepos.view.component.BPosBtn();
        btnReprint = new com.galdenix.beepos.view.component.BPosBtn();
        btnEdit = new com.galdenix.beepos.view.component.BPosBtn();
        btnVoid = new com.galdenix.beepos.view.component.BPosBtn();
        jPanel4 = new javax.swing.JPanel();
        jSeparator2 = new javax.swing.JSeparator();
        txtSaleNo = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust16 = new javax.swing.JLabel();
        lblCust17 = new javax.swing.JLabel();
        txtDateSale = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust18 = new javax.swing.JLabel();
        txtPegawai = new com.galdenix.beepos.view.component.BPosTxtField();
        lblCust20 = new javax.swing.JLabel();
        lblCust19 = new javax.swing.JLabel();

        btnCloseSO.setText("TUTUP / VOID (CTRL+DEL)");
        btnCloseSO.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCloseSO.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCloseSO.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCloseSO.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCloseSO.setRoundedCorner(true);
        // Clicks go to btnCloseSOActionPerformed, which marks the order final after a
        // confirmation.
        btnCloseSO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseSOActionPerformed(evt);
            }
        });

        // initKeystroke sets the same close operation again and adds the listener that routes
        // closing to btnCancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Pelunasan Sales Order");
        setBackground(new java.awt.Color(255, 255, 255));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        // Its text comes from the trxno column of dsv through setColumnName and setDataSet;
        // setDisplay only clears it when no row is loaded.
        txtSOno.setEditable(false);
        txtSOno.setColumns(10);
        txtSOno.setText("SO/SBY11181205/0001");
        txtSOno.setColumnName("trxno");
        txtSOno.setDataSet(dsv);
        txtSOno.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSOno.setFont(new java.awt.Font("Dialog", 1, 14));
        txtSOno.setHints("Masukkan Kode Mitra Bisnis");
        txtSOno.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust2.setBackground(new java.awt.Color(255, 255, 255));
        lblCust2.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust2.setText("No. SO :");

        lblCust3.setBackground(new java.awt.Color(255, 255, 255));
        lblCust3.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust3.setText("Tanggal Transaksi :");

        txtSOdate.setEditable(false);
        txtSOdate.setColumns(10);
        txtSOdate.setText("2018-12-05");
        txtSOdate.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSOdate.setFont(new java.awt.Font("Dialog", 1, 14));
        txtSOdate.setHints("Masukkan Kode Mitra Bisnis");
        txtSOdate.setPreferredSize(new java.awt.Dimension(148, 32));

        txtTotal.setEditable(false);
        txtTotal.setColumns(10);
        txtTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTotal.setText("Rp. 1.000.000,00");
        txtTotal.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 14));
        txtTotal.setHints("Masukkan Kode Mitra Bisnis");
        txtTotal.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust4.setBackground(new java.awt.Color(255, 255, 255));
        lblCust4.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust4.setText("Total Transaksi :");

        txtReqdtime.setEditable(false);
        txtReqdtime.setColumns(10);
        txtReqdtime.setText("2018-12-05 08:00:00");
        txtReqdtime.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtReqdtime.setFont(new java.awt.Font("Dialog", 1, 14));
        txtReqdtime.setHints("Masukkan Kode Mitra Bisnis");
        txtReqdtime.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust7.setBackground(new java.awt.Color(255, 255, 255));
        lblCust7.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust7.setText("Rencana Diambil :");

        txtShipto.setEditable(false);
        txtShipto.setColumns(10);
        txtShipto.setText("Budi");
        txtShipto.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtShipto.setFont(new java.awt.Font("Dialog", 1, 14));
        txtShipto.setHints("Masukkan Kode Mitra Bisnis");
        txtShipto.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust9.setBackground(new java.awt.Color(255, 255, 255));
        lblCust9.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust9.setText("Nama Pemesan :");

        txtShipmobile.setEditable(false);
        txtShipmobile.setColumns(10);
        txtShipmobile.setText("0800-0000-0000");
        txtShipmobile.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtShipmobile.setFont(new java.awt.Font("Dialog", 1, 14));
        txtShipmobile.setHints("Masukkan Kode Mitra Bisnis");
        txtShipmobile.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust10.setBackground(new java.awt.Color(255, 255, 255));
        lblCust10.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust10.setText("No.Telp Pemesan :");

        lblCust11.setBackground(new java.awt.Color(255, 255, 255));
        lblCust11.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust11.setText("Keterangan :");

        // setDisplay writes the trimmed note here, and the payment button passes this trimmed
        // text, with any "..." or "-", to the pickup dialog.
        txtKeterangan.setEditable(false);
        txtKeterangan.setColumns(20);
        txtKeterangan.setRows(5);
        txtKeterangan.setEnabled(false);
        jScrollPane1.setViewportView(txtKeterangan);

        txtCust.setEditable(false);
        txtCust.setColumns(10);
        txtCust.setText("Budi");
        txtCust.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtCust.setFont(new java.awt.Font("Dialog", 1, 14));
        txtCust.setHints("Masukkan Kode Mitra Bisnis");
        txtCust.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust8.setBackground(new java.awt.Color(255, 255, 255));
        lblCust8.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust8.setText("Customer :");

        txtDP.setEditable(false);
        txtDP.setColumns(10);
        txtDP.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtDP.setText("Rp. 100.000,00");
        txtDP.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtDP.setFont(new java.awt.Font("Dialog", 1, 14));
        txtDP.setHints("Masukkan Kode Mitra Bisnis");
        txtDP.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust5.setBackground(new java.awt.Color(255, 255, 255));
        lblCust5.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust5.setText("Uang Muka :");

        txtKurangBayar.setEditable(false);
        txtKurangBayar.setColumns(10);
        // Red text marks the amount still owed.
        txtKurangBayar.setForeground(new java.awt.Color(192, 0, 15));
        txtKurangBayar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtKurangBayar.setText("Rp. 900.000,00");
        txtKurangBayar.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtKurangBayar.setFont(new java.awt.Font("Dialog", 1, 14));
        txtKurangBayar.setHints("Masukkan Kode Mitra Bisnis");
        txtKurangBayar.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust6.setBackground(new java.awt.Color(255, 255, 255));
        lblCust6.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust6.setText("Kurang Bayar :");

        // Two columns: captions on the left and value fields on the right, ending with the note
        // area at a preferred height of 115.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust3, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblCust8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblCust9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblCust5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(lblCust10, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtSOno, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtSOdate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCust, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtShipto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtShipmobile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtReqdtime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTotal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtDP, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtKurangBayar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtSOno, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust2, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtSOdate, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust3, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCust, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust8, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtShipto, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust9, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtShipmobile, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust10, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust7, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtReqdtime, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust4, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDP, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust5, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtKurangBayar, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust6, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust11, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE))
            )
        );

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        // The one-cell model is replaced through the binding to dsvDetail. The table is disabled
        // and not editable, and no rows can be appended.
        bPosTbl1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {""}
            },
            new String [] {
                "A"
            }
        ));
        bPosTbl1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setDataSet(dsvDetail);
        bPosTbl1.setEditable(false);
        bPosTbl1.setEnabled(false);
        bPosTbl1.setEnabledAppendRow(false);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16));
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14));
        bPosTbl1.setHeaderFontColor(java.awt.Color.white);
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.customHeader();
        jScrollPane5.setViewportView(bPosTbl1);

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));

        lblCust12.setBackground(new java.awt.Color(255, 255, 255));
        lblCust12.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust12.setText("Subtotal :");

        txtSubtotal.setEditable(false);
        txtSubtotal.setColumns(10);
        txtSubtotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtSubtotal.setText("Rp. 1.000.000,00");
        txtSubtotal.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSubtotal.setFont(new java.awt.Font("Dialog", 1, 14));
        txtSubtotal.setHints("Masukkan Kode Mitra Bisnis");
        txtSubtotal.setPreferredSize(new java.awt.Dimension(148, 32));

        txtDiskon.setEditable(false);
        txtDiskon.setColumns(10);
        txtDiskon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtDiskon.setText("Rp. 100.000,00");
        txtDiskon.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtDiskon.setFont(new java.awt.Font("Dialog", 1, 14));
        txtDiskon.setHints("Masukkan Kode Mitra Bisnis");
        txtDiskon.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust13.setBackground(new java.awt.Color(255, 255, 255));
        lblCust13.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust13.setText("Diskon :");

        lblCust14.setBackground(new java.awt.Color(255, 255, 255));
        lblCust14.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust14.setText("Pajak :");

        txtTax.setEditable(false);
        txtTax.setColumns(10);
        txtTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTax.setText("Rp. 100.000,00");
        txtTax.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtTax.setFont(new java.awt.Font("Dialog", 1, 14));
        txtTax.setHints("Masukkan Kode Mitra Bisnis");
        txtTax.setPreferredSize(new java.awt.Dimension(148, 32));

        txtTotal2.setEditable(false);
        txtTotal2.setColumns(10);
        txtTotal2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTotal2.setText("Rp. 100.000,00");
        txtTotal2.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtTotal2.setFont(new java.awt.Font("Dialog", 1, 14));
        txtTotal2.setHints("Masukkan Kode Mitra Bisnis");
        txtTotal2.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust15.setBackground(new java.awt.Color(255, 255, 255));
        lblCust15.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust15.setText("Total :");

        // Right-aligned block of subtotal, discount, tax and total beneath the line table, each
        // caption 161 wide and each field 191 wide.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap(289, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(lblCust12, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSubtotal, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(lblCust15, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtTotal2, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(lblCust13, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDiskon, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(lblCust14, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtTax, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(1, 1, 1))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust12, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtSubtotal, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust13, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDiskon, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust14, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTax, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCust15, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTotal2, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane5)
                    .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(15, 15, 15))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("PELUNASAN SALES ORDER");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14));

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnPembayaran.setText("PEMBAYARAN (F12)");
        btnPembayaran.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnPembayaran.setPreferredSize(new java.awt.Dimension(120, 35));
        btnPembayaran.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPembayaran.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPembayaran.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPembayaran.setRoundedCorner(true);
        btnPembayaran.setTxtColorStart(java.awt.Color.white);
        btnPembayaran.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPembayaranActionPerformed(evt);
            }
        });

        btnReprint.setText("REPRINT (F10)");
        btnReprint.setPreferredSize(new java.awt.Dimension(130, 35));
        btnReprint.setPressedColor(new java.awt.Color(51, 51, 51));
        btnReprint.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnReprint.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnReprint.setRoundedCorner(true);
        btnReprint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReprintActionPerformed(evt);
            }
        });

        btnEdit.setText("EDIT (F3)");
        btnEdit.setPreferredSize(new java.awt.Dimension(130, 35));
        btnEdit.setPressedColor(new java.awt.Color(51, 51, 51));
        btnEdit.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnEdit.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnEdit.setRoundedCorner(true);
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        btnVoid.setText("VOID (CTRL+DEL)");
        btnVoid.setPreferredSize(new java.awt.Dimension(130, 35));
        btnVoid.setPressedColor(new java.awt.Color(51, 51, 51));
        btnVoid.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnVoid.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnVoid.setRoundedCorner(true);
        btnVoid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVoidActionPerformed(evt);
            }
        });

        // Buttons from left to right: edit, void, reprint, then a stretchable gap, then cancel and
        // payment at the right edge.
        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(btnEdit, javax.swing.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnVoid, javax.swing.GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnReprint, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPembayaran, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPembayaran, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnReprint, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnEdit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnVoid, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // Holds the linked sale fields and the two notice labels. VisibleDetailPelunasan shows it
        // only for picked-up orders.
        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        // Bound to the trxno of dsvPelunasan. LoadPelunasan also sets the text directly from the
        // same row.
        txtSaleNo.setEditable(false);
        txtSaleNo.setColumns(10);
        txtSaleNo.setText("JL/SBY11181205/0001");
        txtSaleNo.setColumnName("trxno");
        txtSaleNo.setDataSet(dsvPelunasan);
        txtSaleNo.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSaleNo.setFont(new java.awt.Font("Dialog", 1, 14));
        txtSaleNo.setHints("Masukkan Kode Mitra Bisnis");
        txtSaleNo.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust16.setBackground(new java.awt.Color(255, 255, 255));
        lblCust16.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust16.setText("No Penjualan :");

        lblCust17.setBackground(new java.awt.Color(255, 255, 255));
        lblCust17.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust17.setText("Tgl Penjualan :");

        txtDateSale.setEditable(false);
        txtDateSale.setColumns(10);
        txtDateSale.setText("2025-05-29");
        txtDateSale.setColumnName("trxdate");
        txtDateSale.setDataSet(dsvPelunasan);
        txtDateSale.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtDateSale.setFont(new java.awt.Font("Dialog", 1, 14));
        txtDateSale.setHints("Masukkan Kode Mitra Bisnis");
        txtDateSale.setPreferredSize(new java.awt.Dimension(148, 32));

        lblCust18.setBackground(new java.awt.Color(255, 255, 255));
        lblCust18.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCust18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCust18.setText("Pegawai :");

        txtPegawai.setEditable(false);
        txtPegawai.setColumns(10);
        txtPegawai.setText("Budi Santoso");
        txtPegawai.setColumnName("name");
        txtPegawai.setDataSet(dsvPelunasan);
        txtPegawai.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtPegawai.setFont(new java.awt.Font("Dialog", 1, 14));
        txtPegawai.setHints("Masukkan Kode Mitra Bisnis");
        txtPegawai.setPreferredSize(new java.awt.Dimension(148, 32));

        // The two notice labels are one message split over two lines; VisibleProcessedBC shows
        // them when no local sale is linked to the order.
        lblCust20.setBackground(new java.awt.Color(255, 255, 255));
        lblCust20.setFont(new java.awt.Font("Dialog", 1, 16));
        lblCust20.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCust20.setText("Sales Order ini telah dilakukan pelunasan");

        lblCust19.setBackground(new java.awt.Color(255, 255, 255));
        lblCust19.setFont(new java.awt.Font("Dialog", 1, 16));
        lblCust19.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCust19.setText("pada Beecloud");

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator2)
                    .addComponent(lblCust20, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust19, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(lblCust16, javax.swing.GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSaleNo, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblCust18, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                                    .addComponent(lblCust17, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtPegawai, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                                    .addComponent(txtDateSale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(9, 9, 9)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtSaleNo, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDateSale, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust17, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPegawai, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCust18, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCust20, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(lblCust19, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The title sits on top. Below it, jPanel2 and jPanel4 are stacked on the left, then comes
        // a vertical separator, then the table block and button row on the right.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 576, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE)
                            .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack gives the preferred size; init then maximizes and centres the frame.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPembayaranActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPembayaranActionPerformed
        // Without an open dsv no order has been loaded, so the cashier is told to pick one first.
        if(dsv.isOpen()){      
            if (doValidate(PAY)) {
                // lngsungLunas is set when the received amount equals the total. A null totrcvamt,
                // from an order with no receipt, compares unequal, and equals also compares scale.
                if (dsv.getBigDecimal("total").equals(dsv.getBigDecimal("totrcvamt"))) {
                    dlgsoAmbil.setLngsungLunas(true);
                } else {
                    dlgsoAmbil.setLngsungLunas(false);
                }

                // The dialog gets the displayed texts: the name may keep the trailing space from
                // setDisplay's split, the mobile carries dashes, and the note is the trimmed one.
                dlgsoAmbil.setShipName(txtShipto.getText());
                dlgsoAmbil.setShipMobile(txtShipmobile.getText());
                dlgsoAmbil.setKeterangan(txtKeterangan.getText());    
                dlgsoAmbil.setVisible(true);
                // Payment starts only when isNextflow is true; otherwise focus returns to the
                // button.
                if(dlgsoAmbil.isNextflow()){       
                    doPayment();
                }else{
                    btnPembayaran.requestFocus();
                }
            }
        }else{
            new DlgError("Silakan Pilih Sales Order terlebih dahulu");
        }
    }//GEN-LAST:event_btnPembayaranActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnCloseSOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseSOActionPerformed
        // After confirmation the order is marked final through UpdateStatusSO, without any
        // doValidate call. An exception leaves the frame open, with the trace printed.
        DlgConfirm dlg = new DlgConfirm("Apakah Anda yakin akan menutup Sales Order ini?", 16, 500, 146);
        if(dlg.isConfirmation()){
            try{
                UpdateStatusSO();
                new DlgError("Sales Order berhasil ditutup");
                Cancel();
            }catch(Exception ex){
                org.openide.util.Exceptions.printStackTrace(ex);
            }
        }
    }//GEN-LAST:event_btnCloseSOActionPerformed

    private void btnReprintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReprintActionPerformed
        doReprint();
    }//GEN-LAST:event_btnReprintActionPerformed

    private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        doEdit();
    }//GEN-LAST:event_btnEditActionPerformed

    private void btnVoidActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVoidActionPerformed
        doVoid();
    }//GEN-LAST:event_btnVoidActionPerformed

    /**
     * after complete sales, so status will be final
     */
    private void UpdateStatusSO() throws Exception {
        // Uses the so_id field, not dsv. locate finds the row whose id is so_id in the loaded set,
        // and nothing is saved if it is absent. The order becomes inactive with status F and the
        // update is logged; exceptions go to the caller.
        SO sodb = new SO();
        sodb.LoadID(so_id);
        DataSet dsSo = sodb.getDataSet();
        DataRow lookuprow = new DataRow(dsSo, new String[]{"id"});
        lookuprow.setLong("id", so_id);
        if (dsSo.locate(lookuprow, Locate.FIRST)) {
            dsSo.setBoolean("active", false);
            dsSo.setString("status", "F");
            dsSo.saveChanges();
            new LogQuerySO().logUpdate(so_id);
        }
    }

    /**
     * on cancel form
     */
    private void Cancel() {
        // Logs the cancel, disposes this frame and shows the order-list singleton. The close
        // button, Esc, void and close-order flows all end here.
        LogHelper.setLog(this.getClass(), getResourcesUI("log.cancel"), "SALES ORDER");
                
        this.dispose();
        FrmSOList dlg = FrmSOList.getInstance();
        dlg.setVisible(true);
    }

    /**
     * getter SO ID
     *
     * @return SO ID
     */
    public Long getSoID() {
        return so_id;
    }
    
    /**
     * setter SO ID
     *
     * @param so_id
     */
    public void setSoID(Long so_id) {
        // Must be set before setVisible(true), since Load reads it. A null id loads no rows, and
        // setDisplay then clears the fields.
        this.so_id = so_id;
    }
    
    /**
     * setter POS Panel
     *
     * @param pnlPos
     */
    public void setPnlPos(PnlPOSStandard pnlPos) {
        // doReprint, doPayment and doEdit call into this panel, so it must be set before those
        // actions run.
        this.pnlPos = pnlPos;
    }
    
    /**
     * setter SdhLunas
     *
     * @param sdhLunas
     */
    public void setSdhLunas(boolean sdhLunas) {
        // Read by setDisplay and doReprint. updateStatus overwrites it whenever it writes a
        // non-empty status.
        this.sdhLunas = sdhLunas;
    }
    
    /**
     * setter SdhAmbil
     *
     * @param sdhAmbil
     */
    public void setSdhAmbil(boolean sdhAmbil) {
        // Decides whether jPanel4 shows on the next show, and makes doValidate refuse actions
        // while bcstatus is empty. updateStatus overwrites it.
        this.sdhAmbil = sdhAmbil;
    }
    
    @Override
    public void showLoading() {
        // Shows the busy cursor on this frame; hideLoading puts the default back.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        MessageUtil.showMessage(message);
    }
            
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        // Sends the error to MessageUtil.showErrorMessageDetail with the logger, and also builds a
        // DlgErrorDetail with the same message, exception and logger plus logMsg, which may be
        // null.
        MessageUtil.showErrorMessageDetail(message, exception, logger);
        new DlgErrorDetail(message, exception, logger, logMsg);
    }
            
    public String getResourcesUI(String key) {
        // Looks up a UI text by key for this class; the BL and Lib variants below use the other
        // two bundles.
        return l.getMessageUI(this.getClass(), key);
    }
        
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }
        
    public String getResourcesLib(String key){
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }
    
    private int OptionReprint() {
        // Builds two buttons keyed 1 and 2, for the order and the settlement slip, with hotkeys F1
        // and F4. doReprint branches on these same numbers, and neither button is marked as the
        // main one.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "ORDER PENJUALAN");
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosTbl bPosTbl1;
    /**
     * All assigned in initComponents, which runs before any other setup in init.
     */
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnCloseSO;
    private com.galdenix.beepos.view.component.BPosBtn btnEdit;
    private com.galdenix.beepos.view.component.BPosBtn btnPembayaran;
    private com.galdenix.beepos.view.component.BPosBtn btnReprint;
    private com.galdenix.beepos.view.component.BPosBtn btnVoid;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblCust10;
    private javax.swing.JLabel lblCust11;
    private javax.swing.JLabel lblCust12;
    private javax.swing.JLabel lblCust13;
    private javax.swing.JLabel lblCust14;
    private javax.swing.JLabel lblCust15;
    private javax.swing.JLabel lblCust16;
    private javax.swing.JLabel lblCust17;
    private javax.swing.JLabel lblCust18;
    private javax.swing.JLabel lblCust19;
    private javax.swing.JLabel lblCust2;
    private javax.swing.JLabel lblCust20;
    private javax.swing.JLabel lblCust3;
    private javax.swing.JLabel lblCust4;
    private javax.swing.JLabel lblCust5;
    private javax.swing.JLabel lblCust6;
    private javax.swing.JLabel lblCust7;
    private javax.swing.JLabel lblCust8;
    private javax.swing.JLabel lblCust9;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle;
    private com.galdenix.beepos.view.component.BPosTxtField txtCust;
    private com.galdenix.beepos.view.component.BPosTxtField txtDP;
    private com.galdenix.beepos.view.component.BPosTxtField txtDateSale;
    private com.galdenix.beepos.view.component.BPosTxtField txtDiskon;
    private javax.swing.JTextArea txtKeterangan;
    private com.galdenix.beepos.view.component.BPosTxtField txtKurangBayar;
    private com.galdenix.beepos.view.component.BPosTxtField txtPegawai;
    private com.galdenix.beepos.view.component.BPosTxtField txtReqdtime;
    private com.galdenix.beepos.view.component.BPosTxtField txtSOdate;
    private com.galdenix.beepos.view.component.BPosTxtField txtSOno;
    private com.galdenix.beepos.view.component.BPosTxtField txtSaleNo;
    private com.galdenix.beepos.view.component.BPosTxtField txtShipmobile;
    private com.galdenix.beepos.view.component.BPosTxtField txtShipto;
    private com.galdenix.beepos.view.component.BPosTxtField txtSubtotal;
    private com.galdenix.beepos.view.component.BPosTxtField txtTax;
    private com.galdenix.beepos.view.component.BPosTxtField txtTotal;
    private com.galdenix.beepos.view.component.BPosTxtField txtTotal2;
    // End of variables declaration//GEN-END:variables

}
