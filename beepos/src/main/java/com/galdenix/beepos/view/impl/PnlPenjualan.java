/*
 * Builds a Swing panel that previews or prints a sales detail report, filtered by an optional date
 * period and an optional shift. The constructor lays out the form, replaces the generated captions
 * with localized ones, binds function keys and sets up the period picker. It then creates a
 * PosReport whose prepareReport reads the current field values, builds the SQL, loads and compiles
 * the report template and fills it from the database. The preview and print buttons, or the keys
 * bound to them, first check the period with cekDateInterval and only then call the report. The
 * LoadingView hooks disable the controls and switch the cursor while work runs.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PosReport;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlPenjualan extends javax.swing.JPanel implements LoadingView, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlPenjualan.class);

    /**
     * Created once in init; the two button handlers call viewReport or printReport on it.
     */
    private PosReport report;
    /**
     * Shared locale singleton used for every caption and message lookup in this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Creates new form PnlPenjualan
     */
    public PnlPenjualan() {
        init();
    }

    private void init() {
        // The order matters: initTextComponent must run after initComponents, because it
        // overwrites the generated hard-coded captions with localized text.
        initComponents();
        initTextComponent();
        initKeyStroke();
        initPeriode();

        // The anonymous subclass supplies only prepareReport, which assigns the inherited
        // jasperDesign and jasperPrint fields. Filter values are read when prepareReport runs, not
        // when the panel is built, so later edits to the period or shift take effect.
        report = new PosReport() {
            @Override
            protected void prepareReport() throws Exception {
                JRDesignQuery jrQuery = new JRDesignQuery();
                StringBuffer querryBuff = new StringBuffer();
                StringBuffer filter = new StringBuffer();

                // The leading slash resolves the template from the classpath root. The template is
                // reloaded and recompiled on every run.
                jasperDesign = JRXmlLoader.load(this.getClass().getResourceAsStream("/RptSaleDetail.jrxml"));

                // One row is produced per sale line, with header columns repeated on each row.
                // Inner joins drop sales that have no lines or no business partner. The left joins
                // keep lines that lack a session, item or unit, with nulls in those columns.
                querryBuff.append("SELECT s.id, s.trxno AS saleno, b.name AS bpname, s.trxdate AS saledate, "
                        + "s.discamt AS disctot, s.subtotal, s.total, "
                        + "d.dno AS saledno, d.item_id, i.code AS itemid, d.itemname AS itemdesc, d.qty, u.unit, d.discamt AS discdet, "
                        + "d.listprice, d.subtotal AS subtotald "
                        + ",p.shift "
                        + "FROM sale s "
                        + "JOIN saled d ON (s.id = d.sale_id) "
                        + "JOIN bp b ON (b.id = s.bp_id) "
                        + "LEFT JOIN posses p ON p.id = s.posses_id "
                        + "LEFT JOIN item i ON i.id=d.item_id "
                        + "LEFT JOIN unit u ON u.id=d.unit");

                // The dates are compared after casting trxdate to DATE, so both bounds are
                // inclusive whole days whatever the time of sale.
                if (jBOSPeriode1.isPeriodCheck()) {
                    filter.append("CAST(s.trxdate AS DATE) >= ")
                            .append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()))
                            .append(" AND CAST(s.trxdate AS DATE) <= ")
                            .append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
                }

                // An empty or null shift adds no condition. A value such as 2 adds p.shift = '2'
                // (quoted by BHelp.QuoteSingle). Because the shift comes from the left-joined
                // session, sales with no session drop out whenever a shift is entered.
                String shift = txtShift.getText();

                if (shift != null && shift.length() > 0) {
                    JBSQL.ANDFilter(filter, "p.shift = " + BHelp.QuoteSingle(shift));
                }

                // This condition is added on every run. It excludes void and draft sales and keeps
                // termtype 'C' rows, plus termtype 'R' rows only when paystatus is 'F'.
                JBSQL.ANDFilter(filter, "s.isvoid = false AND s.isdraft = false AND (s.termtype = 'C' OR (s.termtype = 'R' AND paystatus = 'F'))");

                // With the period checked and shift 2, the WHERE clause reads: the date range,
                // then the shift test, then the fixed status test, joined by JBSQL.ANDFilter.
                if (filter.toString().length() > 0) {
                    JBSQL.setWHERE(querryBuff, filter);
                }

                // Newest sales come first, and the lines within each sale follow in ascending dno
                // order.
                JBSQL.setORDERBY(querryBuff, " s.trxdate DESC, sale_id DESC, dno ASC");

                jrQuery.setText(querryBuff.toString());

                jasperDesign.setQuery(jrQuery);
                // Compiling here lets the query built above replace the one stored in the
                // template.
                JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);

                // The connection goes straight to JasperFillManager, which runs the query set on
                // the design against it.
                Connection con = BDM.getDefault().getDatabase().getJdbcConnection();

                //parameters
                java.util.HashMap parameter = new java.util.HashMap();
                // The map starts empty and is passed to the inherited modifiedParameterMap before
                // filling, so any report parameters come from there.
                modifiedParameterMap(parameter);

                jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
            }
        };
    }

    private void initTextComponent() {
        // Print and preview look up their captions with a null class, while the date and shift
        // labels go through getResourcesUI, keyed by this class. Each caption is combined with its
        // shortcut hint.
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        bPosLbl2.setText(getResourcesUI("text.date"));
        lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so they fire from any component in the same window, not
     * only when this panel has focus.
     */
    private void initKeyStroke() {
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Going through doClick runs the same handler as a mouse click, so the period
                // check also applies to keyboard use.
                btnPrint.doClick();
            }
        };        
        
        Action actPreview = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPreview.doClick();
            }
        };
        
        Action actFocShift = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtShift.requestFocus();
                // Focus is requested twice on the shift field, once with requestFocus and once
                // with requestFocusInWindow.
                txtShift.requestFocusInWindow();
            }
        };
        
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        this.getActionMap().put("F10", actOk);
        // Enter is mapped to the same print action as F10. Pressing Enter anywhere in the window
        // therefore prints.
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        this.getActionMap().put("E", actOk);
        
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        this.getActionMap().put("F9", actPreview);
        
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        this.getActionMap().put("F1", actFocShift);
    }

    private void initPeriode() {
        // Sets up the period picker from the UIMgr PERIODE_TRANS setting before any report can
        // run.
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
    }

    /**
     * Returns true without any check when the period is unchecked. Otherwise it shows at most one
     * message and returns false on the first failing case.
     */
    private boolean cekDateInterval() {
        // FITUR UNTUK MENGECEK PERIODE TANGGAL AGAR FORMAT PERIODENYA BENAR
        if (jBOSPeriode1.isPeriodCheck()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Both dates are formatted with two-digit day and month and a four-digit year, so the
            // regex mainly tests the year. For example, 2024-03-05 becomes 05/03/2024 and passes,
            // while a year of 2124 fails.
            String startDate = sdf.format(jBOSPeriode1.getStartDate());
            String endDate = sdf.format(jBOSPeriode1.getEndDate());

            // The case where both dates fail is tested first, so the single-date messages appear
            // only when exactly one date fails.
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

    private boolean isDatePatternValid(String date) {
        // The regex accepts a day of 1 to 31 and a month of 1 to 12 (each with an optional leading
        // zero) and a year from 1900 to 2099. It does not check the day against the month, so
        // 31/02/2024 matches.
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";

        // The pattern is compiled on every call. matches() requires the whole string to fit the
        // pattern, not just a part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);

        return matcher.matches();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlPenjualan = new javax.swing.JPanel();
        jBOSPeriode1 = new com.galdenix.beepos.view.component.JBOSPeriode();
        bPosLbl2 = new com.galdenix.beepos.view.component.BPosLbl();
        btnPreview = new com.galdenix.beepos.view.component.BPosBtn();
        btnPrint = new com.galdenix.beepos.view.component.BPosBtn();
        lblShift = new com.galdenix.beepos.view.component.BPosLbl();
        txtShift = new com.galdenix.beepos.view.component.BPosTxtField();

        // A white inner panel fills the whole outer panel through the outer GroupLayout set at the
        // end of this method.
        pnlPenjualan.setBackground(new java.awt.Color(255, 255, 255));

        jBOSPeriode1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        bPosLbl2.setText("Tanggal :");

        btnPreview.setText("PREVIEW (F9)");
        btnPreview.setPreferredSize(new java.awt.Dimension(140, 35));
        btnPreview.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPreview.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });

        btnPrint.setText("PRINT (F10)");
        btnPrint.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnPrint.setPreferredSize(new java.awt.Dimension(120, 35));
        btnPrint.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPrint.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.setTxtColorStart(java.awt.Color.white);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        lblShift.setText("Shift (F1)");

        txtShift.setColumns(10);
        txtShift.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtShift.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Sets the placeholder hint shown in the shift field.
        txtShift.setHints("Masukkan Nama Member");

        javax.swing.GroupLayout pnlPenjualanLayout = new javax.swing.GroupLayout(pnlPenjualan);
        pnlPenjualan.setLayout(pnlPenjualanLayout);
        // Labels line up on the right in one column and their inputs in the next. The preview and
        // print buttons sit in a row aligned to the trailing edge.
        pnlPenjualanLayout.setHorizontalGroup(
            pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlPenjualanLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblShift, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jBOSPeriode1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlPenjualanLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically there is a fixed 114-pixel top gap, then the date row, the shift row and the
        // button row, separated by 18-pixel gaps.
        pnlPenjualanLayout.setVerticalGroup(
            pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlPenjualanLayout.createSequentialGroup()
                .addGap(114, 114, 114)
                .addGroup(pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, javax.swing.GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(pnlPenjualanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlPenjualan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlPenjualan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        // When validation fails, the report is not prepared and the message dialog from
        // cekDateInterval is the only result.
        if (cekDateInterval()) {
            report.viewReport();
        }
    }//GEN-LAST:event_btnPreviewActionPerformed

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        // Same gate as preview. Only the output action differs.
        if (cekDateInterval()) {
            report.printReport();
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnPreview;
    private com.galdenix.beepos.view.component.BPosBtn btnPrint;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl2;
    private com.galdenix.beepos.view.component.JBOSPeriode jBOSPeriode1;
    private com.galdenix.beepos.view.component.BPosLbl lblShift;
    private javax.swing.JPanel pnlPenjualan;
    private com.galdenix.beepos.view.component.BPosTxtField txtShift;
    // End of variables declaration//GEN-END:variables

    @Override
    public void showLoading() {
        // Disables the period picker and both buttons so no second report can start during
        // loading. The shift field stays enabled.
        jBOSPeriode1.setEnabled(false);
        btnPreview.setEnabled(false);
        btnPrint.setEnabled(false);

        // Switches the panel's cursor to the busy cursor. hideLoading restores it.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        // Constructing DlgError is the whole display step here, and no reference to it is kept.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        // Passes the exception along with the message so the detail dialog can show both.
        new DlgErrorDetail(message, exception);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading for the same three controls and restores the default cursor.
        jBOSPeriode1.setEnabled(true);
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);
        
        ScreenManager.setCursorDefault(this);
    }

    public String getResourcesUI(String key) {
        // Looks up the UI message for the key, scoped to this panel's class.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        // Same as getResourcesUI but reads from the getMessageBL resources.
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        // Same lookup against the getMessageLib resources.
        return l.getMessageLib(this.getClass(), key);
    }
}
