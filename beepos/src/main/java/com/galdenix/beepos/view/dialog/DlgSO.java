/*
 * Shows a list of sales orders from the so table next to the selected order's header, amounts and
 * line items. The list is filtered by the draft flag, the customer, the sales rep and an optional
 * transaction number. Each reload runs refreshMaster, which rebuilds the master query and rebinds
 * the shared static view dsv, and then refreshDetail, which re-queries that order's sod lines into
 * dsvDetail; moving to another row in dsv triggers the same refresh through SOAdapter. Confirming
 * a row stores its id with setSelectedID and closes through OK, while voiding first checks the
 * cashier's active session, the host panel's delete permission and the order's edit state. setForm
 * and setIsDraft set static state that saving, voiding, the title and the query all read, so both
 * belong before the dialog is shown.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.spSO_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.component.PikCustPOS;
import com.galdenix.beepos.view.component.PikSrep;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;
import org.slf4j.Logger;

/**
 * Serves as its own LoadingView and ResourceGetter, so the busy cursor, error dialogs and message
 * lookups for this screen all go through its own methods.
 */
public class DlgSO extends JBDialogLong implements ResourceGetter, LoadingView {

    /**
     * Set only by getInstance; constructing the dialog directly does not fill it.
     */
    private static DlgSO singleton;

    /**
     * Replaced by a new QueryDataSet on every refreshMaster; the table and text fields never read
     * it directly, only through dsv, which is rebound to its storage each time.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * Kept for the dialog's whole life and closed and reopened with a new query on each
     * refreshDetail.
     */
    private final QueryDataSet qdsDetail = new QueryDataSet();
    /**
     * Static, so every DlgSO instance shares this view and its navigation listeners; bPosTbl1,
     * txtKode, txtCust and txtSales are bound to it and follow whatever storage refreshMaster
     * attaches.
     */
    private static final DataSetView dsv = new DataSetView();
    /**
     * Static view over qdsDetail's storage that bPosTbl2 is bound to.
     */
    private static final DataSetView dsvDetail = new DataSetView();
    /**
     * Registered on dsv in initForm so that any row change redraws the header fields and reloads
     * the line items.
     */
    private final SOAdapter soAdapter = new SOAdapter();
    /**
     * Static search text read by refreshMaster; f1Action sets it for a single Load and clears it
     * right after, so later reloads are not narrowed by it.
     */
    private static String trxno;
    /**
     * Static flag that decides which orders the query lists (s.isdraft equal to this value), and
     * also the title and reprint state that setVisible applies.
     */
    private static boolean isDraft = false;
    /**
     * Default-locale number format, read only by formatCurrency.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Static host panel set by setForm; btnSaveActionPerformed and doVoid dereference it, so it
     * has to be set before either of them runs.
     */
    private static PnlPOSStandard parent;
    /**
     * Both separators are read again from NumberFormats on each Load, so a changed setting is
     * picked up the next time the list loads.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Supplies the localized messages for error dialogs, log entries and the getResources methods.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Creates the shared dialog on the first call and runs Load once at that point; later calls
     * return the same object, and fresh data comes from setVisible(true), which queues another
     * Load. The method is synchronized, so two threads cannot both see null and build two dialogs.
     */
    public static synchronized DlgSO getInstance() {
        if (singleton == null) {
            singleton = new DlgSO();
            singleton.Load();
        }
        return singleton;
    }

    /**
     * Uses ScreenManager's parent window; all three constructors pass the same title and run the
     * same init.
     */
    public DlgSO() {
        super(ScreenManager.getParent(), "Daftar Sales Order");
        init();
    }

    public DlgSO(Frame parent) {
        super(parent, "Daftar Sales Order");
        init();
    }

    public DlgSO(Dialog parent) {
        super(parent, "Daftar Sales Order");
        init();
    }

    /**
     * Order matters here. initComponents must run first because the later steps use the buttons,
     * labels and pickers it creates, and centering comes last so it works with the size that
     * pack() gave the window.
     */
    private void init() {
        initComponents();
        initForm();
        initKeystroke();
        initTextComponents();
        ScreenManager.setCenter(this);
    }

    /**
     * dsv is static, so this attaches the adapter to the view that all instances share; its
     * navigated callback keeps the right-hand panel in step with the selected row.
     */
    private void initForm() {
        dsv.addNavigationListener(soAdapter);
    }

    /**
     * Binds function keys on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work wherever
     * focus sits inside the dialog, including inside the table and the pickers.
     */
    private void initKeystroke() {
        Action actFocusCust = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pikCustPOS1.requestFocus();
            }
        };

        Action actFocusSales = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pikSrep2.requestFocus();
            }
        };

        // Goes through doClick so the shortcut behaves exactly like pressing the button; Swing
        // does not fire a disabled button, so F10 does nothing while setVisible has reprint
        // disabled for drafts.
        Action actReprint = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnReprint.doClick();
            }
        };

        // F12 runs btnSaveActionPerformed with its empty-row and open-sale checks, the same path
        // that Enter or a double click in the list takes.
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        // Ctrl+F5 clears both pickers and reloads the list through doReset.
        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actFocusCust);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        actionMap.put("F7", actFocusSales);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        actionMap.put("F10", actReprint);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);

        // Ctrl+F5 is the only modifier binding made here; Ctrl+Delete for void is handled only by
        // bPosTbl1's key listener, so it works only while the order list has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);

    }

    /**
     * Replaces the plain captions set in initComponents with CustomColor text that pairs each
     * caption with its key hint; lblEsc gets an empty caption, so only its hint shows.
     */
    private void initTextComponents() {
        lblCust.setText(CustomColor.getCustomTextColor("Customer", "(F6)"));
        lblSales.setText(CustomColor.getCustomTextColor("Sales", "(F7)"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        btnReprint.setText(CustomColor.getCustomTextColor("REPRINT", "(F10)"));
        btnVoid.setText(CustomColor.getCustomTextColor("VOID", "(CTRL+DEL)"));
    }

    /**
     * Must run after qds.open(), because the columns exist only once the query result has been
     * read. Every column is locked and hidden, then only the transaction number and the customer
     * name are shown, so id, date, amounts and the other fields stay available in dsv for
     * setDisplay without appearing in the list.
     */
    private void initTable() {

        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
            qds.getColumn(i).setVisible(0);
        }
        Column col;
        col = qds.getColumn("trxno");
        col.setCaption("No. Sales Order");
        col.setWidth(170);
        col.setVisible(1);

        col = qds.getColumn("bpname");
        col.setCaption("Customer");
        col.setWidth(110);
        col.setVisible(1);

    }

    /**
     * Same pattern for the line items: every column is hidden and read-only, then dno, item_code,
     * itemname and qty are shown, qty gets UHelp's decimal display mask, and item_id stays hidden.
     */
    private void initTableDetail() {
        DataSet dsDetail = qdsDetail;
        for (int i = 0; i < dsDetail.getColumnCount(); i++) {
            dsDetail.getColumn(i).setEditable(false);
            dsDetail.getColumn(i).setVisible(0);
        }
        Column col;
        col = dsDetail.getColumn("dno");
        col.setCaption("No");
        col.setWidth(2);
        col.setVisible(1);

        col = dsDetail.getColumn("item_code");
        col.setCaption("Kode");
        col.setWidth(7);
        col.setVisible(1);

        col = dsDetail.getColumn("itemname");
        col.setCaption("Nama item");
        col.setWidth(27);
        col.setVisible(1);

        col = dsDetail.getColumn("qty");
        col.setCaption("Qty");
        col.setWidth(2);
        col.setVisible(1);

        UHelp.setDisplayMask_FormatDecimal(dsDetail, "qty");

    }

    /**
     * Reloads the list: refreshMaster re-queries with the current filters, then focus goes to the
     * order list. A failure is reported through showMessage with the "SALES ORDER" logger. The
     * finally block runs both on success and after the catch's return, so the header fields and
     * line items are always redrawn for the row dsv is on, and the busy cursor is always restored.
     */
    private void Load() {
        try {
            ScreenManager.setCursorThinking(this);
            decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
            refreshMaster();
            // With focus on the list, Enter and Ctrl+Delete reach bPosTbl1's key listener right
            // after a reload.
            bPosTbl1.requestFocus();
            bPosTbl1.requestFocusInWindow();
        } catch (Exception e) {
            showMessage(l.getMessageUI(null, "ex.load"), e, LogUtil.getLogger(this.getClass(), "SALES ORDER"), getResourcesUI("log.ex.load"));
            return;
        } finally {
            setDisplay();
            // Refreshes the detail for the row dsv sits on after the reload, in the same way
            // SOAdapter does when the row changes.
            refreshDetail(dsv.getLong("id"));
            ScreenManager.setCursorDefault(this);
        }

    }

    /**
     * Builds the master query from the current filters, opens it, and rebinds dsv to the result.
     */
    private void refreshMaster() {
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // The previous QueryDataSet is dropped rather than re-queried; dsv keeps pointing at its
        // storage until the rebind at the end of this method.
        qds = new QueryDataSet();

        // The inner join to bp leaves out orders with no matching customer row, while the left
        // join to srep keeps orders without a sales rep and gives them a null srepname for
        // txtSales. The CAST to DATE keeps only the day part in the date column that setDisplay
        // shows.
        sql.append("SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS date, s.total, s.note, s.discamt, s.taxamt, "
                + "b.name AS bpname, sr.name AS srepname, s.crc_id, s.refid "
                + "FROM so s "
                + "JOIN bp b ON b.id = s.bp_id "
                + "LEFT JOIN srep sr ON sr.id = s.srep_id");

        // The customer and sales-rep pickers feed their selected keys into the filter through
        // JBSQL, joined with AND.
        JBSQL.ANDFilterPicker(filter, "s.bp_id", pikCustPOS1);
        JBSQL.ANDFilterPicker(filter, "s.srep_id", pikSrep2);

        // Adds an upper-cased LIKE filter on s.trxno only when trxno is non-null and non-empty,
        // which in the shown code happens only inside f1Action.
        if (trxno != null && trxno.length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("s.trxno", trxno));
        }

        // isDraft is concatenated as a Java boolean, so the clause reads s.isdraft = true or
        // s.isdraft = false. Voided orders are always excluded, so a successful void drops the row
        // on the next Load.
        JBSQL.ANDFilter(filter, "s.isdraft = " + isDraft);
        JBSQL.ANDFilter(filter, "s.isvoid = false");

        JBSQL.setWHERE(sql, filter);
        // Newest orders come first; orders with the same trxdate are sorted by trxno descending.
        JBSQL.setORDERBY(sql, "s.trxdate desc, s.trxno desc");

        if (qds.isOpen()) {
            qds.close();

        }
        // With MetaDataUpdate.NONE, column metadata is left as the query returns it, so id is
        // marked as the row identifier explicitly after open.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("id", true);
        // initTable needs the opened dataset's columns, so it has to follow open().
        initTable();

        // Rebinding the shared static view, rather than the table or the fields, is what makes
        // bPosTbl1 and the dsv-bound text fields show the new result.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Loads the sod lines of one order, sorted by dno, into qdsDetail and rebinds dsvDetail to
     * them.
     */
    private void refreshDetail(Long so_id) {

        // When the list is empty, the id the caller read does not belong to any row, so the filter
        // is built from null instead.
        if (dsv.getRowCount() <= 0) {
            so_id = null;
        }

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        // The left join to item keeps lines whose item_id has no item row; for those lines
        // item_code is null.
        sql.append("SELECT dno, item_id, i.code AS item_code, itemname, qty FROM sod s LEFT JOIN item i ON s.item_id=i.id");

        JBSQL.ANDFilter(filter, JBSQL.filterLong("s.so_id", so_id));

        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "s.dno asc");

        // qdsDetail is reused, so it has to be closed before a new query can be set and opened.
        if (qdsDetail.isOpen()) {
            qdsDetail.close();
        }

        QueryDescriptor qd = new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString());
        qdsDetail.setQuery(qd);
        qdsDetail.open();
        // Captions, widths and visibility are applied again after every open, once the columns of
        // the new result exist.
        initTableDetail();

        if (dsvDetail.isOpen()) {
            dsvDetail.close();
        }
        dsvDetail.setStorageDataSet(qdsDetail.getStorageDataSet());
        dsvDetail.open();
    }

    /**
     * Fills the fields that are not bound to dsv from the current row: the date, the trimmed note
     * and three amounts. txtKode, txtCust and txtSales are bound columns and update themselves.
     */
    private void setDisplay() {
        if (dsv.getRowCount() > 0) {

            txtDate.setText(dsv.getDate("date").toString());
            // The note is shown with at most 50 characters plus "..."; trimText has the exact
            // rules.
            txtNote.setText(trimText(dsv.getString("note"), 50));
            String discamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("discamt"));
            String taxamt = UHelp.formatCurrencyRound(dsv.getBigDecimal("taxamt"));
            String total = UHelp.formatCurrencyRound(dsv.getBigDecimal("total"));
            // Each amount is rounded and formatted by UHelp and prefixed with the symbol Crc
            // returns for the row's crc_id, joined as "%s. %s". For example, a symbol of Rp and an
            // amount of 2.000.000,00 give "Rp. 2.000.000,00", the same shape as the placeholder
            // text set at construction.
            txtDisc.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")), discamt));
            txtPajak.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")), taxamt));
            txtTotal.setText(String.format("%s. %s", Crc.getInstance().getSymbol(dsv.getLong("crc_id")), total));

        } else {
            // With no rows, all five fields are blanked so that values from an earlier list do not
            // remain on screen.
            txtDate.setText(null);
            txtNote.setText(null);
            txtDisc.setText(null);
            txtPajak.setText(null);
            txtTotal.setText(null);
        }
    }

    /**
     * Formats with the JVM default locale's number format rather than UHelp's; in a US English
     * locale, 1234.5 becomes "1,234.5".
     */
    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * Returns "-" for null or empty text, returns the text unchanged when its length is at most
     * size, and otherwise returns the first size characters followed by "...". With size 50, a
     * 60-character note becomes 50 characters plus "..." (53 in all), while a note of exactly 50
     * characters is kept whole.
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

    /**
     * When showing, sets the title and reprint state from isDraft before the window appears and
     * queues Load with invokeLater, so the list is re-queried after the current event finishes;
     * hiding only passes through to the superclass.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            ScreenManager.setCenter(this);

            if (isDraft) {
                lblTitle.setText("DAFTAR SALES ORDER DRAFT");
                btnReprint.setEnabled(false);
            } else {
                lblTitle.setText("DAFTAR PENJUALAN");
                btnReprint.setEnabled(true);
            }

            // If the dialog is modal, super.setVisible below blocks until the dialog closes, but
            // Swing keeps dispatching events in the meantime, so the queued Load still runs while
            // the dialog is on screen.
            SwingUtilities.invokeLater(() -> {
                Load();
            });

        }
        super.setVisible(b);
    }

    /**
     * Listens on dsv; every row change in the list redraws the header fields and reloads the line
     * items for the new id.
     */
    class SOAdapter implements NavigationListener {

        @Override
        public void navigated(NavigationEvent ne) {
            setDisplay();
            refreshDetail(dsv.getLong("id"));
        }
    }

    /**
     * Clears both filter pickers and then reloads, leaving only the draft filter and the exclusion
     * of voided orders in the query.
     */
    private void doReset() {
        pikCustPOS1.setKeyValue(null);
        pikSrep2.setKeyValue(null);
        Load();
    }

    /**
     * Voids the selected order only after four checks pass, in this order: an id is present, the
     * row's refid matches the cashier's active session in validateTrans, the host panel allows
     * deletes, and SOTrans reports the loaded order as editable. Without an id nothing happens. A
     * failed session check or delete check shows its own DlgError text. If the order is not
     * editable, or the user declines the confirmation, nothing happens either.
     */
    private void doVoid() {
        if (!BHelp.isNullOrZeroLong(dsv, "id")) {
            if (validateTrans(dsv.getLong("refid"))) {

                if (parent.isDeleteAllowed()) {
                    try {
                        // LoadID reads the order by id, so isEdit and Void work on the stored
                        // transaction and not on the list row.
                        SOTrans trans = new SOTrans();

                        trans.LoadID(dsv.getLong("id"));
                        if (trans.isEdit()) {
                            DlgConfirm dlga = new DlgConfirm("Yakin hapus #" + dsv.getString("trxno") + "?", 18);
                            if (dlga.isConfirmation()) {
                                try {
                                    // The void procedure object is handed to the transaction
                                    // before Void runs.
                                    spSO_Void spso_void = new spSO_Void();
                                    trans.setspVoid(spso_void);
                                    // Logged before and after Void with the same trxno, so a
                                    // "log.voidtrx" entry without a matching "log.voidtrx.ok"
                                    // entry marks a void that threw an exception.
                                    LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx"), "SALES ORDER", dsv.getString("trxno"));
                                    trans.Void();
                                    // trxno is still read from the selected row here because Load
                                    // has not run yet; after Load the voided order is filtered out
                                    // and dsv moves to another row.
                                    LogHelper.setLogInputTrx(this.getClass(), l.getMessageUI(null, "log.voidtrx.ok"), "SALES ORDER", dsv.getString("trxno"));
                                    
                                    // Success is reported through DlgError, the same dialog used
                                    // for errors, and Load then re-queries so the voided order
                                    // disappears from the list.
                                    new DlgError("Data berhasil dihapus");
                                    Load();
                                } catch (Exception e) {
                                    Exceptions.printStackTrace(e);
                                    showMessage(l.getMessageUI(null, "ex.voidtrx"), e, LogUtil.getLogger(this.getClass(), "SALES ORDER"), l.getMessageUI(null, "log.ex.void"));
                                }
                            }
                        }

                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                        showMessage(l.getMessageUI(null, "ex.voidtrx"), ex, LogUtil.getLogger(this.getClass(), "SALES ORDER"), l.getMessageUI(null, "log.ex.void"));
                    }

                } else {
                    new DlgError("Sales Order sudah disetor!");
                }
            } else {
                new DlgError("Kesalahan data kosong!");
            }
        }
    }

    /**
     * Gets the cashier id from POSBLUtil, looks up that cashier's active Posses session id, and
     * returns BHelp.compare's result for that id and the one passed in; doVoid passes the row's
     * refid.
     */
    private boolean validateTrans(Long posses_id) {
        Long cashier_id = POSBLUtil.getCashierProp(), posses_id_active;
        posses_id_active = Posses.getActivePosses(cashier_id).getDataSet().getLong("id");

        return BHelp.compare(posses_id, posses_id_active);

    }

    /**
     * F1 search: the entered number goes into trxno for a single Load and is then cleared, so
     * later reloads are unfiltered again, although the list stays narrowed until the next Load. An
     * empty or cancelled input changes nothing.
     */
    protected void f1Action() {

        DlgInput dlgInput = new DlgInput("Masukkan nomor Sales Order");
        trxno = dlgInput.getInput();

        if (trxno != null && trxno.length() > 0) {
            Load();
            trxno = null;
            // A single match is opened at once through setSelectedID and OK, without the open-sale
            // confirmation that btnSaveActionPerformed applies; two or more matches stay in the
            // list for the user to pick from.
            if (dsv.getRowCount() == 1) {
                setSelectedID(dsv.getLong("id"));
                OK();
            }
        }
    }

    /**
     * showLoading and hideLoading switch the busy cursor on this dialog only.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * Shows a plain text error dialog.
     */
    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    /**
     * Shows an error dialog that also carries the exception.
     */
    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Adds a logger and log text, so the error is recorded as well as shown; Load and doVoid use
     * this form.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * All three lookups go through LocaleInstance keyed by this class, for the UI, BL and library
     * message sets respectively.
     */
    @Override
    public String getResourcesUI(String key
    ) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key
    ) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Builds and lays out every widget: a title bar; the filter pickers and order list on the
     * left; a vertical separator; the header fields, line-item table and totals on the right; then
     * the hint labels and the button row. It ends by packing the window.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jSeparator1 = new JSeparator();
        lblEsc = new BPosLbl();
        lblTitle = new BPosLbl();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        pikCustPOS1 = new PikCustPOS();
        lblCust = new JLabel();
        lblSales = new JLabel();
        pikSrep2 = new PikSrep();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        txtPeriode = new JLabel();
        txtPeriode1 = new JLabel();
        txtPeriode3 = new JLabel();
        txtNote = new BPosLbl();
        txtDate = new BPosTxtField();
        txtSales = new BPosTxtField();
        txtPeriode2 = new JLabel();
        txtKode = new BPosTxtField();
        txtPeriode7 = new JLabel();
        txtCust = new BPosTxtField();
        jScrollPane5 = new JScrollPane();
        bPosTbl2 = new BPosTbl();
        txtPeriode4 = new JLabel();
        txtDisc = new BPosTxtField();
        txtPajak = new BPosTxtField();
        txtPeriode5 = new JLabel();
        txtPeriode6 = new JLabel();
        txtTotal = new BPosTxtField();
        jPanel6 = new JPanel();
        bPosLbl3 = new BPosLbl();
        bPosLbl4 = new BPosLbl();
        jPanel7 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();
        btnReprint = new BPosBtn();
        btnVoid = new BPosBtn();
        jSeparator2 = new JSeparator();

        // Closing disposes the window; getInstance keeps returning the same object, which can be
        // shown again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel5.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        // Initial title only; setVisible replaces it according to isDraft every time the dialog is
        // shown.
        lblTitle.setText("DAFTAR SALES ORDER DRAFT");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        // The one-cell model is a placeholder; setDataSet(dsv) right after it binds the table to
        // the order view.
        bPosTbl1.setModel(new DefaultTableModel(
            new Object[][] {
                {null}
            },
            new String [] {
                "Title 1"
            }
        ));
        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setDataSet(dsv);
        // Non-editable and without an append row, so the list is for selection only and all
        // changes go through the buttons.
        bPosTbl1.setEditable(false);
        bPosTbl1.setEnabledAppendRow(false);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(Color.white);
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        // A double click opens the row through btnSave, the same as F12.
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        // Enter opens the row and Ctrl+Delete voids it, both by clicking the matching button so
        // that each button's own checks apply.
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane3.setViewportView(bPosTbl1);

        pikCustPOS1.setToolTipText("Pilih Customer");
        pikCustPOS1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        pikCustPOS1.setOpaque(false);
        // Choosing a customer reloads the list with the new filter; the sales-rep picker below
        // does the same.
        pikCustPOS1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pikCustPOS1ActionPerformed(evt);
            }
        });

        lblCust.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblCust.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCust.setText("Customer (F6):");

        lblSales.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblSales.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSales.setText("Sales (F7):");

        pikSrep2.setOpaque(false);
        pikSrep2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pikSrep2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lblCust, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblSales, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(pikCustPOS1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pikSrep2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addComponent(jScrollPane3)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(pikCustPOS1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCust, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lblSales, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .addComponent(pikSrep2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3))
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        jPanel4.setBackground(new Color(255, 255, 255));

        txtPeriode.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode.setText("Tanggal:");

        txtPeriode1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode1.setText("Keterangan:");

        txtPeriode3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode3.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode3.setText("Sales:");

        txtNote.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtDate.setEditable(false);
        txtDate.setHorizontalAlignment(SwingConstants.LEFT);
        txtDate.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtSales.setEditable(false);
        txtSales.setHorizontalAlignment(SwingConstants.LEFT);
        // Bound to dsv's srepname column, so it updates whenever the row changes without any help
        // from setDisplay; txtKode and txtCust are bound the same way to trxno and bpname.
        txtSales.setColumnName("srepname");
        txtSales.setDataSet(dsv);
        txtSales.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtPeriode2.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode2.setText("Kode:");

        txtKode.setEditable(false);
        txtKode.setHorizontalAlignment(SwingConstants.LEFT);
        txtKode.setColumnName("trxno");
        txtKode.setDataSet(dsv);
        txtKode.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtPeriode7.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode7.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode7.setText("Customer:");

        txtCust.setEditable(false);
        txtCust.setHorizontalAlignment(SwingConstants.LEFT);
        txtCust.setColumnName("bpname");
        txtCust.setDataSet(dsv);
        txtCust.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(txtPeriode2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(txtPeriode1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPeriode, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, 485, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addGap(179, 179, 179)
                                .addComponent(txtPeriode3))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(txtKode, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                .addGap(39, 39, 39)
                                .addComponent(txtPeriode7)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(txtCust, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtSales, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)))))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtCust, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode7)
                    .addComponent(txtKode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtSales, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode3)
                    .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtPeriode1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
        );

        // Placeholder model, replaced by the binding to dsvDetail.
        bPosTbl2.setModel(new DefaultTableModel(
            new Object[][] {
                {""}
            },
            new String [] {
                "A"
            }
        ));
        bPosTbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl2.setDataSet(dsvDetail);
        bPosTbl2.setEditable(false);
        // Disabled as well as read-only, so the line table shows its data but takes no clicks or
        // focus.
        bPosTbl2.setEnabled(false);
        bPosTbl2.setEnabledAppendRow(false);
        bPosTbl2.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        bPosTbl2.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl2.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosTbl2.setHeaderFontColor(Color.white);
        bPosTbl2.setHeightHeader(30);
        bPosTbl2.setRowHeaderVisible(false);
        bPosTbl2.setRowHeight(25);
        bPosTbl2.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl2.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl2.setShowHorizontalLines(false);
        bPosTbl2.customHeader();
        jScrollPane5.setViewportView(bPosTbl2);

        txtPeriode4.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode4.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode4.setText("Diskon:");

        txtDisc.setEditable(false);
        txtDisc.setHorizontalAlignment(SwingConstants.RIGHT);
        // Sample amounts shown until the first load; setDisplay overwrites or clears them on every
        // Load.
        txtDisc.setText("Rp. 2.000.000,00");
        txtDisc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtPajak.setEditable(false);
        txtPajak.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPajak.setText("Rp. 2.000.000.000,00");
        txtPajak.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtPeriode5.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode5.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode5.setText("Pajak:");

        txtPeriode6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPeriode6.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode6.setText("Total:");

        txtTotal.setEditable(false);
        txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal.setText("Rp. 2.000.000.000,00");
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane5, Alignment.TRAILING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(txtPeriode4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtDisc, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(txtPeriode5)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtPajak, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(txtPeriode6)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)))
            )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtDisc, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtPajak, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeriode6)))
        );

        jPanel6.setBackground(new Color(255, 255, 255));

        // HTML hints for the F1 search and the Ctrl+F5 filter reset.
        bPosLbl3.setText("<html><i><font color = rgb(192,0,15)>( F1 TO SEARCH )</font></i></html>");
        bPosLbl3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        bPosLbl4.setText("<html><i><font color = rgb(192,0,15)>( CTRL+F5 TO RESET FILTER )</font></i></html>");
        bPosLbl4.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        jPanel7.setBackground(new Color(255, 255, 255));

        // Button captions set here are replaced by initTextComponents once construction finishes.
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        // OK runs btnSaveActionPerformed, the same handler reached by F12, Enter and a double
        // click.
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnReprint.setText("REPRINT (F10)\n");
        btnReprint.setPreferredSize(new Dimension(130, 35));
        btnReprint.setPressedColor(new Color(51, 51, 51));
        btnReprint.setRollOverColor(new Color(102, 102, 102));
        btnReprint.setRoundBorderColor(new Color(138, 138, 138));
        btnReprint.setRoundedCorner(true);
        btnReprint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReprintActionPerformed(evt);
            }
        });

        btnVoid.setText("VOID (CTRL+DEL)");
        btnVoid.setPreferredSize(new Dimension(130, 35));
        btnVoid.setPressedColor(new Color(51, 51, 51));
        btnVoid.setRollOverColor(new Color(102, 102, 102));
        btnVoid.setRoundBorderColor(new Color(138, 138, 138));
        btnVoid.setRoundedCorner(true);
        // VOID leads to doVoid; Ctrl+Delete in the list reaches the same handler.
        btnVoid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVoidActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // The buttons sit in this order: VOID, REPRINT, a stretchable gap, then CANCEL and OK at
        // the right edge.
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(btnVoid, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnVoid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jSeparator2.setForeground(new Color(190, 190, 190));
        jSeparator2.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The left block (filters, list, hints) and the right block (details, buttons) sit side by
        // side with a vertical separator between them and 25-pixel margins on both outer sides.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(37, 37, 37)))))
                .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jSeparator2))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // pack() sizes the window to its preferred layout, which init relies on when it centers
        // the dialog afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only a click count of exactly two opens the row; a single click just selects it.
     */
    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if (evt.getClickCount() == 2) {
            this.btnSave.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Enter is checked first, so Ctrl+Enter also opens the row instead of voiding it.
     */
    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.btnSave.doClick();
        } else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_DELETE) {
            btnVoid.doClick();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    /**
     * Any change of customer re-queries the list and keeps the current sales-rep filter.
     */
    private void pikCustPOS1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pikCustPOS1ActionPerformed
        Load();
    }//GEN-LAST:event_pikCustPOS1ActionPerformed

    private void pikSrep2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pikSrep2ActionPerformed
        Load();
    }//GEN-LAST:event_pikSrep2ActionPerformed

    /**
     * Disposes the window without calling setSelectedID or OK.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Opens the selected order. With no selected id it shows an error. Otherwise it inspects the
     * host panel's current sale and goes straight to setSelectedID and OK only when that sale's
     * detail is empty, meaning the current detail row has no item and there is at most one row.
     * Any other state asks for confirmation first, and declining leaves the dialog open.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        if (!BHelp.isNullOrZeroLong(dsv, "id")) {
            SaleTrans trans = parent.getSaletrans();
            DataSet ds = trans.getDataSetDetail();
            // For example, a sale with a single blank row passes straight through, while a sale
            // with one scanned item, or any sale with two rows, brings up the confirmation.
            if (BHelp.isNullOrZeroLong(ds, "item_id") && ds.getRowCount() <= 1) {
                setSelectedID(dsv.getLong("id"));
                super.OK();
            } else {
                DlgConfirm dlg = new DlgConfirm("Masih ada data SO, buka transaksi ?", 14);
                if (dlg.isConfirmation()) {
                    setSelectedID(dsv.getLong("id"));
                    super.OK();
                }
            }
        } else {
            new DlgError("Kesalahan data kosong!");
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnReprintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReprintActionPerformed
    }//GEN-LAST:event_btnReprintActionPerformed

    /**
     * Ctrl+Delete in the order list also ends up here.
     */
    private void btnVoidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVoidActionPerformed
        doVoid();
    }//GEN-LAST:event_btnVoidActionPerformed

    /**
     * Writes the static parent through this, so every instance shares the same panel; it must be
     * called before OK or VOID can run.
     */
    public void setForm(PnlPOSStandard pos) {
        this.parent = pos;
    }

    /**
     * Also static. setVisible reads it at once for the title, and the deferred Load reads it later
     * for the query, so call this before setVisible(true).
     */
    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl3;
    private BPosLbl bPosLbl4;
    /**
     * Order list, bound to dsv.
     */
    private BPosTbl bPosTbl1;
    /**
     * Line-item table, bound to dsvDetail.
     */
    private BPosTbl bPosTbl2;
    private BPosBtn btnCancel;
    private BPosBtn btnReprint;
    private BPosBtn btnSave;
    private BPosBtn btnVoid;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JLabel lblCust;
    private BPosLbl lblEsc;
    private JLabel lblSales;
    private BPosLbl lblTitle;
    private PikCustPOS pikCustPOS1;
    private PikSrep pikSrep2;
    private BPosTxtField txtCust;
    private BPosTxtField txtDate;
    private BPosTxtField txtDisc;
    private BPosTxtField txtKode;
    /**
     * Unlike the other header fields, txtNote is a label; setDisplay fills it with trimText output
     * or with null.
     */
    private BPosLbl txtNote;
    private BPosTxtField txtPajak;
    private JLabel txtPeriode;
    private JLabel txtPeriode1;
    private JLabel txtPeriode2;
    private JLabel txtPeriode3;
    private JLabel txtPeriode4;
    private JLabel txtPeriode5;
    private JLabel txtPeriode6;
    private JLabel txtPeriode7;
    private BPosTxtField txtSales;
    private BPosTxtField txtTotal;
    // End of variables declaration//GEN-END:variables
}
