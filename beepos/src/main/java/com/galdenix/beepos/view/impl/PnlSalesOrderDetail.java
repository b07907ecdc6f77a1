/*
 * Builds a Swing panel where the user picks a transaction period, a shift and a payment status,
 * then previews or prints a sales-order detail report with JasperReports. The preview and print
 * buttons (also F9, F10 and Enter) first run a date check, then call an anonymous PosReport. Its
 * prepareReport loads the RptSalesOrderDetail.jrxml design, builds SQL from the current control
 * values, compiles the design and fills it over the default BDM JDBC connection. As a LoadingView,
 * the panel can lock its controls, show a busy cursor and show errors in dialogs.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PosReport;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JBOSPeriode;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LoadingView lets report code toggle the busy state and show errors; ResourceGetter supplies the
 * localized text lookups at the bottom of the class.
 */
public class PnlSalesOrderDetail extends javax.swing.JPanel implements LoadingView, ResourceGetter {

    /**
     * Created once in init and reused by both buttons, so each preview or print rebuilds the query
     * from whatever the controls hold at that moment.
     */
    private PosReport report;
    private final static Logger LOGGER = LoggerFactory.getLogger(PnlSalesOrderDetail.class);
    /**
     * Shared locale singleton behind every localized caption and message in this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    public PnlSalesOrderDetail() {
        init();
    }

    /**
     * Order matters: the components must exist before text, key bindings and period defaults are
     * applied to them, and the report reads those same components later.
     */
    private void init() {

        initComponents();

        // Runs after initComponents so the localized captions replace the fixed designer text set
        // there.
        initTextComponent();

        initKeyStroke();

        initPeriode();

        report = new PosReport() {

            // Hook of PosReport that must leave the inherited jasperDesign and jasperPrint fields
            // set; any exception it throws is left for PosReport to handle.
            @Override
            protected void prepareReport() throws Exception {

                JRDesignQuery jrQuery = new JRDesignQuery();
                StringBuffer querryBuff = new StringBuffer();
                StringBuffer filter = new StringBuffer();

                jasperDesign = JRXmlLoader.load(getClass().getResourceAsStream("/RptSalesOrderDetail.jrxml"));

                // Inner joins to sod and bp drop orders with no detail lines or no business
                // partner. The LEFT JOIN on posses keeps orders not tied to a POS session, with a
                // null shift. Each result row is one detail line carrying its order header values.
                querryBuff.append("SELECT s.id, s.trxno AS sono, b.name as bpname, s.trxdate AS sodate, s.discamt AS disctot, s.subtotal, s.total, d.dno AS sodno, d.item_id, i.code AS itemid, d.itemname AS itemdesc, d.qty, u.unit, d.discamt AS discdet, d.listprice, d.subtotal AS subtotald, p.shift FROM so s "
                        + "JOIN sod d ON (s.id = d.so_id) "
                        + "JOIN bp b ON (b.id = s.bp_id) "
                        + "LEFT JOIN posses p ON p.id = s.refid AND s.reftype = 'POSSES'"
                        + "LEFT JOIN item i ON i.id=d.item_id "
                        + "LEFT JOIN unit u ON u.id=d.unit");

                // The period filter is written first, straight into the still-empty buffer, so it
                // needs no leading AND. Casting trxdate to DATE drops the time part, and both
                // bounds are inclusive, so a one-day period keeps every order on that day.
                if (jBOSPeriode1.isPeriodCheck()) {
                    filter.append("CAST(s.trxdate AS DATE) >= ").append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()));
                    filter.append(" AND CAST(s.trxdate AS DATE) <= ").append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));

                }

                String shift = txtShift.getText();
                // An empty shift box adds no condition. A typed shift keeps only rows whose joined
                // session has that shift, which also removes orders with no POS session, since
                // their p.shift is null.
                if (shift != null && shift.length() > 0) {
                    JBSQL.ANDFilter(filter, "p.shift = " + BHelp.QuoteSingle(shift));
                }

                // The value comes only from the fixed "F" or "N" codes of getFilterStatus, which
                // is why it is quoted inline here rather than through BHelp.
                if (getFilterStatus() != null && getFilterStatus().length() > 0) {
                    JBSQL.ANDFilter(filter, "s.status = '" + getFilterStatus() + "'");
                }

                // Added on every run, whatever the other choices, so voided and draft orders never
                // reach the report.
                JBSQL.ANDFilter(filter, "s.isvoid = false AND s.isdraft = false");

                if (filter.toString().length() > 0) {
                    JBSQL.setWHERE(querryBuff, filter);
                }

                // Newest orders come first; s.id breaks ties between orders with the same
                // timestamp, and dno keeps each order's detail lines in ascending order.
                JBSQL.setORDERBY(querryBuff, " s.trxdate DESC, s.id DESC, dno ASC");

                jrQuery.setText(querryBuff.toString());
                jasperDesign.setQuery(jrQuery);

                // The design is compiled on every call because its query text changes with each
                // set of filter values.
                JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
                Connection con = BDM.getDefault().getDatabase().getJdbcConnection();

                HashMap parameter = new HashMap();
                // Lets the PosReport base class add its own report parameters before the fill.
                modifiedParameterMap(parameter);

                jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);

            }

        };
    }

    /**
     * Maps the combo index to a status code: 0 ("ALL") gives null, so no status filter is added; 1
     * gives "F"; 2 gives "N". Any other index, including -1 when nothing is selected, also gives
     * null.
     */
    private String getFilterStatus() {
        String status = null;

        switch (cboStatus.getSelectedIndex()) {
            case 0:
                status = null;
                break;
            case 1:
                status = "F";
                break;
            case 2:
                status = "N";
                break;
            default:
                status = null;
        }

        return status;
    }

    private void initTextComponent() {
        // Each caption pairs the localized word with its shortcut key, matching the bindings made
        // in initKeyStroke.
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        lblStatus.setText(CustomColor.getCustomTextColor(getResourcesUI("text.status"), "(F2)"));

        bPosLbl2.setText(getResourcesUI("text.date"));
        cboStatus.setBackground(Color.WHITE);
        lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so the keys work while any child control, such as the
     * shift box, has focus.
     */
    private void initKeyStroke() {
        Action actOk = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnPrint.doClick();
            }
        };

        Action actPreview = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnPreview.doClick();
            }
        };

        Action actFocStatus = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus calls are made; requestFocusInWindow alone does not move focus when
                // the window is not active.
                cboStatus.requestFocus();
                cboStatus.requestFocusInWindow();
            }
        };

        Action actFocShift = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtShift.requestFocus();
                txtShift.requestFocusInWindow();
            }
        };

        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        this.getActionMap().put("F10", actOk);
        // Enter is bound to the same print action as F10, so pressing Enter in the window prints
        // after the date check.
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        this.getActionMap().put("E", actOk);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        this.getActionMap().put("F9", actPreview);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        this.getActionMap().put("F2", actFocStatus);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        this.getActionMap().put("F1", actFocShift);
    }

    private void initPeriode() {
        // Sets the period control up with the shared transaction-period settings from UIMgr.
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
    }

    /**
     * Returns true without checks when the period checkbox is off, since no date filter is used
     * then. Otherwise it shows one message and returns false: a general one when both dates fail,
     * else one naming the start or the end date.
     */
    private boolean cekDateInterval() {
        if (jBOSPeriode1.isPeriodCheck()) {
            // The formatter always writes two-digit day and month and a zero-padded year, so the
            // pattern test fails only on the year. A year of 1899 formats as 1899 and fails
            // (19|20)\d\d, and a five-digit year fails the \d\d length.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            String startDate = sdf.format(jBOSPeriode1.getStartDate());
            String endDate = sdf.format(jBOSPeriode1.getEndDate());

            //pattern matching
            if (!isDatePatternValid(startDate) && !isDatePatternValid(endDate)) {
                showMessage(l.getMessageUI(null, "ex.date"));
                return false;
            } else if (!isDatePatternValid(startDate)) {
                showMessage(l.getMessageUI(null, "ex.datefirst"));
                return false;
            } else if (!isDatePatternValid(endDate)) {
                showMessage(l.getMessageUI(null, "ex.datelast"));
                return false;
            }

        }

        return true;
    }

    /**
     * The whole string must match; day 1-31 and month 1-12 may omit the leading zero, and the year
     * must lie from 1900 through 2099. Day and month are not checked against each other, so 31/02
     * would pass.
     */
    private boolean isDatePatternValid(String date1) {
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";

        Pattern pattern;
        Matcher matcher1;

        // The pattern is compiled again on every call; each date check makes up to four calls.
        pattern = Pattern.compile(regex);

        matcher1 = pattern.matcher(date1);

        if (matcher1.matches()) {
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlSO = new JPanel();
        jBOSPeriode1 = new JBOSPeriode();
        bPosLbl2 = new BPosLbl();
        btnPreview = new BPosBtn();
        btnPrint = new BPosBtn();
        lblStatus = new BPosLbl();
        cboStatus = new JComboBox<>();
        txtShift = new BPosTxtField();
        lblShift = new BPosLbl();

        pnlSO.setBackground(new Color(255, 255, 255));

        jBOSPeriode1.setFont(new Font("Dialog", Font.BOLD, 14));

        bPosLbl2.setText("Tanggal :");

        btnPreview.setText("PREVIEW (F9)");
        btnPreview.setPreferredSize(new Dimension(140, 35));
        btnPreview.setPressedColor(new Color(51, 51, 51));
        btnPreview.setRollOverColor(new Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);
        btnPreview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });

        btnPrint.setText("PRINT (F10)");
        btnPrint.setDefaultColor(new Color(192, 0, 15));
        btnPrint.setPreferredSize(new Dimension(120, 35));
        btnPrint.setPressedColor(new Color(51, 51, 51));
        btnPrint.setRollOverColor(new Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.setTxtColorStart(Color.white);
        btnPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        lblStatus.setText("Status (F2)");

        cboStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The index order here is what getFilterStatus relies on; reordering these entries changes
        // which status is filtered.
        cboStatus.setModel(new DefaultComboBoxModel<>(new String[] { "ALL", "LUNAS", "BELUM LUNAS" }));

        txtShift.setColumns(10);
        txtShift.setDisabledTextColor(new Color(255, 255, 255));
        txtShift.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtShift.setHints("Masukkan Nama Member");
        txtShift.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtShiftActionPerformed(evt);
            }
        });

        lblShift.setText("Shift (F1)");

        GroupLayout pnlSOLayout = new GroupLayout(pnlSO);
        pnlSO.setLayout(pnlSOLayout);
        pnlSOLayout.setHorizontalGroup(
            pnlSOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlSOLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(pnlSOLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblShift, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblStatus, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlSOLayout.setVerticalGroup(
            pnlSOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSOLayout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlSO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlSO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        // A failed date check has already shown its message, so nothing else happens here.
        if (cekDateInterval()) {
            report.viewReport();
        }
    }//GEN-LAST:event_btnPreviewActionPerformed

    private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        if (cekDateInterval()) {
            report.printReport();
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    private void txtShiftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtShiftActionPerformed

    }//GEN-LAST:event_txtShiftActionPerformed

    /**
     * Turns off the period, status and both buttons, so a second preview or print cannot start
     * while one is running. hideLoading must be called to restore them.
     */
    @Override
    public void showLoading() {

        jBOSPeriode1.setEnabled(false);
        cboStatus.setEnabled(false);
        btnPreview.setEnabled(false);
        btnPrint.setEnabled(false);

        ScreenManager.setCursorThinking(this);

    }

    @Override
    public void showMessage(String message) {
        // Each call creates a new dialog; showing it is left to DlgError.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        // Same as above, but the dialog also receives the exception for its details.
        new DlgErrorDetail(message, exception);
    }

    /**
     * Undoes showLoading: enables the same four controls and restores the normal cursor.
     */
    @Override
    public void hideLoading() {
        jBOSPeriode1.setEnabled(true);
        cboStatus.setEnabled(true);
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);

        ScreenManager.setCursorDefault(this);
    }

    // <editor-fold defaultstate="collapsed" desc="UI Variable">
    private BPosLbl bPosLbl2;
    private BPosBtn btnPreview;
    private BPosBtn btnPrint;
    private JComboBox<String> cboStatus;
    private JBOSPeriode jBOSPeriode1;
    private BPosLbl lblShift;
    private BPosLbl lblStatus;
    private JPanel pnlSO;
    private BPosTxtField txtShift;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    public String getResourcesUI(String key) {
        // Passing this.getClass() keys the lookup to this panel's own resources, as used for the
        // status, date and shift labels.
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Same lookup style, for the business-logic message set.
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Same lookup style, for the library message set.
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
