/*
 * Shows a Swing panel where the user picks a transaction period and an optional shift, then
 * previews or prints a Jasper report of sales totals per cashier and item. init builds the
 * widgets, localises the labels, binds function keys, applies the default period, and only then
 * creates an anonymous PosReport. That object's prepareReport hook reads the current widget
 * values, builds the SQL, compiles the report template and fills it over the shared JDBC
 * connection. The Preview and Print handlers first validate the dates. They then call the report
 * between showLoading and hideLoading, which disable the controls and switch the cursor.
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
import javax.swing.GroupLayout;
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
 * Implements LoadingView through showLoading, hideLoading and the two showMessage overloads, and
 * ResourceGetter through three lookups keyed by this class.
 */
public class PnlPenjualanRekapItem extends javax.swing.JPanel implements LoadingView, ResourceGetter{

    /**
     * Assigned at the end of init, after the components exist, because its prepareReport
     * dereferences jBOSPeriode1 and txtShift.
     */
    private PosReport report;    
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlPenjualanRekapItem.class);
    /**
     * One locale helper serves every localised text on this panel, both the shared message keys
     * and the class-scoped resource keys.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    
    public PnlPenjualanRekapItem() {
        init();
    }
    
    /**
     * Order matters: initComponents must run first because every later step dereferences the
     * fields it creates.
     */
    private void init() {
        initComponents();
        initTextComponent();
        initKeyStroke();
        initPeriode();
        
        // prepareReport reads the period picker and shift field each time it runs, so every
        // preview or print reflects the input at that moment. It sets the inherited jasperDesign
        // and jasperPrint fields.
        report = new PosReport(){
            @Override
            protected void prepareReport() throws Exception {
                JRDesignQuery jrQuery = new JRDesignQuery();
                StringBuffer querryBuff = new StringBuffer();
                StringBuffer filter = new StringBuffer();
                
                // The template is loaded from the classpath root, and its own query is replaced by
                // the one built below.
                jasperDesign = JRXmlLoader.load(this.getClass().getResourceAsStream("/RptPenjualanRekapItem.jrxml"));
                // The base query joins sale to cashier and sale lines, and left-joins session and
                // item so a line is kept even without a match there. Quantity is multiplied by the
                // conv column before summing, and both sums are cast to NUMERIC(19,4), with
                // COALESCE turning a null sum into 0.
                querryBuff.append("SELECT p.name AS posdesc, sd.item_id, i.code AS itemid, sd.itemname AS itemdesc, " + 
                        "CAST(COALESCE(sum(sd.qty*conv), 0) as NUMERIC(19,4)) as qty, " + 
                        "CAST(COALESCE(sum(sd.subtotal), 0) as NUMERIC(19,4)) as subtotal " + 
                        "FROM sale s " +
                        "JOIN cashier p ON p.id = s.cashier_id " +
                        "JOIN saled sd ON sd.sale_id = s.id " +
                        "LEFT JOIN posses ps ON s.posses_id = ps.id "
                        + "LEFT JOIN item i ON i.id=sd.item_id");
                                
                                
                // Dates are added only when the period check is on. Casting trxdate to DATE makes
                // the end date inclusive for the whole day. For example, a range of 01/03 to 05/03
                // still includes a sale at 05/03 23:59.
                if (jBOSPeriode1.isPeriodCheck()) {
                    filter.append("CAST(s.trxdate AS DATE) >= ").append(BHelp.QuoteDate(jBOSPeriode1.getStartDate())).append(" AND CAST(s.trxdate AS DATE) <= ").append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
                }
                
                // An empty shift field adds no filter and turns the variable into null, so the
                // PSHIFT report parameter is null rather than an empty string.
                String shift = txtShift.getText();
                if (shift != null && shift.length() > 0) {
                    // ANDFilter joins this condition to any date condition already present.
                    // Because ps is left-joined, this WHERE clause also drops sales that have no
                    // session row once a shift is given.
                    JBSQL.ANDFilter(filter, "ps.shift = " + BHelp.QuoteSingle(shift));
                } else shift = null;
                
                // Voided and draft sales are always excluded, whatever else the user selected.
                JBSQL.ANDFilter(filter, "s.isvoid = false AND s.isdraft = false");

                if (filter.toString().length() > 0) {
                    JBSQL.setWHERE(querryBuff, filter);
                }

                // The GROUP BY must list every non-aggregated column of the SELECT. Ordering by
                // qty descending puts the largest quantities first across all cashiers, not within
                // each cashier.
                JBSQL.setGROUPBY(querryBuff, " p.name, sd.item_id, i.code, sd.itemname");
                JBSQL.setORDERBY(querryBuff, " qty DESC");
                jrQuery.setText(querryBuff.toString());
                jasperDesign.setQuery(jrQuery);
                
                // The template is compiled on every run because its query text changes with the
                // filters.
                JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
                Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
                // STARTDATE and ENDDATE are passed even when the period check is off. The map then
                // goes through the inherited modifiedParameterMap before the fill.
                HashMap parameter = new HashMap();
                parameter.put("PSHIFT", shift);
                parameter.put("STARTDATE", jBOSPeriode1.getStartDate());
                parameter.put("ENDDATE", jBOSPeriode1.getEndDate());
                modifiedParameterMap(parameter);
                // The fill runs the SQL over the connection taken from BDM's default database. The
                // result is stored in the inherited jasperPrint field.
                jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
            }
        };
    }
    
    private void initTextComponent(){
        // The button and shift labels carry their shortcut keys as text, which must stay in step
        // with the bindings in initKeyStroke.
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        bPosLbl2.setText(getResourcesUI("text.date"));
        lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));
    }
    
    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so the keys work whichever child of the window has
     * focus. Each action just clicks the matching button, so it runs the same validation and
     * loading steps as a mouse click.
     */
    private void initKeyStroke() {
        Action actOk = (new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPrint.doClick();                
            }
        });
        
        Action actPreview = (new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPreview.doClick();                
            }
        });
        
        Action actFocShift = (new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus requests are issued on the shift field so that F1 moves the caret
                // there.
                txtShift.requestFocus();
                txtShift.requestFocusInWindow();
            }
        });
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getActionMap().put("F10", actOk);
        
        // Enter is bound to the same action as F10, so pressing Enter prints.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getActionMap().put("E", actOk);
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getActionMap().put("F9", actPreview);
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getActionMap().put("F1", actFocShift);
    }

    /**
     * Applies UIMgr's PERIODE_TRANS setting to the picker before the user sees it.
     */
    private void initPeriode() {
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
    }
    
    /**
     * Returns true right away when the period check is off. Otherwise it formats both dates as
     * dd/MM/yyyy and checks them. It shows one message when both fail, a different one when only
     * the start fails, and a third when only the end fails. For example, a start in 1850 formats
     * as "15/06/1850", fails the year group, and stops the report.
     */
    private boolean cekDateInterval() {
        if (jBOSPeriode1.isPeriodCheck()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String startDate = sdf.format(jBOSPeriode1.getStartDate());
            String endDate = sdf.format(jBOSPeriode1.getEndDate());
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
     * The pattern accepts day 1 to 31 and month 1 to 12, each with an optional leading zero, and
     * years 1900 to 2099. matches() requires the whole string to fit, so "15/06/2105" is rejected.
     */
    private boolean isDatePatternValid(String date) {
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlRekap = new JPanel();
        jBOSPeriode1 = new JBOSPeriode();
        bPosLbl2 = new BPosLbl();
        btnPreview = new BPosBtn();
        btnPrint = new BPosBtn();
        lblShift = new BPosLbl();
        txtShift = new BPosTxtField();

        pnlRekap.setBackground(new Color(255, 255, 255));

        jBOSPeriode1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl2.setText("Tanggal :");

        btnPreview.setText("PREVIEW (F9)");
        btnPreview.setPreferredSize(new Dimension(140, 35));
        btnPreview.setPressedColor(new Color(51, 51, 51));
        btnPreview.setRollOverColor(new Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);
        btnPreview.addActionListener(new ActionListener() {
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
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        lblShift.setText("Shift (F1)");

        txtShift.setColumns(10);
        txtShift.setDisabledTextColor(new Color(255, 255, 255));
        txtShift.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtShift.setHints("Masukkan Nama Member");

        GroupLayout pnlRekapLayout = new GroupLayout(pnlRekap);
        pnlRekap.setLayout(pnlRekapLayout);
        pnlRekapLayout.setHorizontalGroup(
            pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblShift, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jBOSPeriode1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        pnlRekapLayout.setVerticalGroup(
            pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addGap(114, 114, 114)
                .addGroup(pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(pnlRekapLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlRekap, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlRekap, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs only when the dates pass validation. The controls stay disabled while viewReport runs
     * and are re-enabled afterwards.
     */
    private void btnPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        if (cekDateInterval()) {
            showLoading();
            report.viewReport();
            hideLoading();
        }
    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * Runs the same steps as preview, but sends the report to printReport instead.
     */
    private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        if (cekDateInterval()) {
            showLoading();
            report.printReport();
            hideLoading();
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    /**
     * Disables the period picker and both buttons, which blocks a second request from a click or
     * shortcut while one is running. The shift field stays editable.
     */
    @Override
    public void showLoading() {
        jBOSPeriode1.setEnabled(false);
        btnPreview.setEnabled(false);
        btnPrint.setEnabled(false);
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        // Only constructing the dialog is needed here to show the message.
        new DlgError(message);
    }
    
    @Override
    public void showMessage(String message, Exception exception) {
        // This overload passes the exception to a detail dialog along with the message.
        new DlgErrorDetail(message, exception);
    }
    
    @Override
    public void hideLoading() {
        // Re-enables exactly the controls that showLoading disabled and restores the default
        // cursor.
        jBOSPeriode1.setEnabled(true);
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl2;
    private BPosBtn btnPreview;
    private BPosBtn btnPrint;
    private JBOSPeriode jBOSPeriode1;
    private BPosLbl lblShift;
    private JPanel pnlRekap;
    private BPosTxtField txtShift;
    // End of variables declaration//GEN-END:variables

    @Override
    public String getResourcesUI(String key) {
        // Looks up the key in this class's UI resources, which supply the date and shift labels
        // set in initTextComponent.
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
