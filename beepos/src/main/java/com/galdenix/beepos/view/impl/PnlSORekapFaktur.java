/*
 * Builds a sales-order summary report from the chosen period, shift text and payment status, then
 * hands it to a PosReport for preview or printing. init creates the Swing controls first, then
 * sets localized texts, keyboard shortcuts and the default period, and last creates the report
 * object whose prepareReport override reads those controls. That override assembles SQL over the
 * so, bp, sod and posses tables, swaps it into the JRXML template's design, compiles it and fills
 * it from the default database's JDBC connection. Preview and print first check the period dates,
 * and showLoading/hideLoading lock and unlock the inputs through the LoadingView contract.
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

public class PnlSORekapFaktur extends JPanel implements LoadingView, ResourceGetter {

    /**
     * Anonymous PosReport built in init; the preview and print handlers call it, and its
     * prepareReport sets the inherited jasperDesign and jasperPrint fields.
     */
    private PosReport report;

    private final static Logger LOGGER = LoggerFactory.getLogger(PnlSORekapFaktur.class);
    /**
     * Shared locale lookup behind every localized text and error message on this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private BPosLbl bPosLbl2;
    private BPosBtn btnPreview;
    private BPosBtn btnPrint;
    private JComboBox<String> cboStatus;
    private JBOSPeriode jBOSPeriode1;
    private BPosLbl lblShift;
    private BPosLbl lblStatus;
    private JPanel pnlSORekapFaktur;
    private BPosTxtField txtShift;

    public PnlSORekapFaktur() {
        init();
    }

    /**
     * initComponents must run first, because every later step dereferences the fields it creates;
     * the report is created last, but it only reads the controls when a report is prepared, so it
     * always sees their current values.
     */
    private void init() {
        initComponents();
        initTextComponent();
        initKeyStroke();
        initPeriode();
        report = new PosReport() {

            @Override
            protected void prepareReport() throws Exception 
            {
                JRDesignQuery jrQuery = new JRDesignQuery();
                StringBuffer querryBuff = new StringBuffer();
                StringBuffer filter = new StringBuffer();
                
                // The template is loaded from the classpath root on every run, and its query is
                // replaced below by the one built here.
                jasperDesign = JRXmlLoader.load(getClass().getResourceAsStream("/RptSORekapFaktur.jrxml"));
                // Quantity is the sum of sd.qty*conv, with 0 when no rows add up, cast to
                // NUMERIC(19,4); paid is the full total when status is 'F', otherwise dpamt. The
                // LEFT JOIN keeps orders that have no matching posses row, with a null shift.
                querryBuff.append("SELECT s.trxdate AS sodate, s.id, s.trxno AS sono, b.name AS bpname, CAST(COALESCE(sum(sd.qty*conv), 0) as NUMERIC(19,4)) as qty, s.total, (CASE WHEN s.status = 'F' THEN s.total ELSE s.dpamt END) as paid, ps.shift FROM so s JOIN bp b ON b.id = s.bp_id JOIN sod sd ON sd.so_id = s.id LEFT JOIN posses ps ON s.refid = ps.id AND s.reftype='POSSES'");
                
                // Filter
                if(jBOSPeriode1.isPeriodCheck())
                {
                   // Both bounds compare only the date part and are inclusive, so a start and end
                   // date on the same day keep every order from that day whatever its time.
                   filter.append("CAST(s.trxdate AS DATE) >= ");
                   filter.append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()));
                   filter.append(" AND CAST(s.trxdate AS DATE) <= ");
                   filter.append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
                }
                
                String shift = txtShift.getText();
                if(shift != null && shift.length() > 0)
                {
                    JBSQL.ANDFilter(filter, "ps.shift = " + BHelp.QuoteSingle(shift));
                }
                else
                {
                    // An empty shift field becomes null, so the PSHIFT report parameter gets null
                    // instead of an empty string.
                    shift = null;
                }
                
                // getFilterStatus returns null for ALL, so in that case no status condition is
                // added.
                if(getFilterStatus()!= null && getFilterStatus().length() > 0)
                {                              
                    JBSQL.ANDFilter(filter,"s.status = '" + getFilterStatus() + "'");
                }
                // Voided and draft orders are excluded on every run, whatever the other filters
                // are.
                JBSQL.ANDFilter(filter,"s.isvoid = false AND s.isdraft = false");
                if(filter.toString().length()>0)
                {
                    JBSQL.setWHERE(querryBuff, filter);
                }    
                // Rows are grouped per order, so each row's qty is the summed quantity over that
                // order's sod lines.
                JBSQL.setGROUPBY(querryBuff, "  s.trxdate, s.id, s.trxno, b.name, s.total, ps.shift");
                jrQuery.setText(querryBuff.toString());
                
                jasperDesign.setQuery(jrQuery);

                // The design is compiled again on each preview or print, because its query text
                // changes with the filters.
                JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
                Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
                
                // STARTDATE and ENDDATE are passed even when the period box is unchecked, so the
                // template gets dates that were not used to filter the query.
                HashMap parameter = new HashMap();
                parameter.put("PSHIFT", shift);
                parameter.put("STARTDATE", jBOSPeriode1.getStartDate());
                parameter.put("ENDDATE", jBOSPeriode1.getEndDate());
                
                // The parameter map passes through the inherited modifiedParameterMap hook before
                // the report is filled.
                modifiedParameterMap(parameter);
                jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
            }
        };
    }
    
    /**
     * Maps the combo index to a status code: 0 (ALL) gives null, 1 (LUNAS) gives "F", 2 (BELUM
     * LUNAS) gives "N". An index of -1, meaning no selection, falls to default and gives null. The
     * order of the items set in initComponents must match these cases.
     */
    private String getFilterStatus()
    {
        String status = null;
        switch(cboStatus.getSelectedIndex())
        {
            case 0: status = null;break;
            case 1: status = "F";break;
            case 2: status = "N";break;
            default: status = null;break;
        }
        return status;
    }

    /**
     * Replaces the designer's fixed texts with localized ones and appends each shortcut hint
     * through CustomColor. The shift field's hint set in initComponents is not replaced here.
     */
    private void initTextComponent() {
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        lblStatus.setText(CustomColor.getCustomTextColor(getResourcesUI("text.status"), "(F2)"));
        bPosLbl2.setText(getResourcesUI("text.date"));
        cboStatus.setBackground(Color.WHITE);
        lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so they fire while any component in this panel's window
     * has focus. F10 and Enter both click Print, F9 clicks Preview, F2 focuses the status combo
     * and F1 focuses the shift field.
     */
    private void initKeyStroke() {
        javax.swing.Action actOk = new javax.swing.AbstractAction() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // doClick runs the button's listener, so keyboard printing goes through the same
                // date check as a mouse click.
                btnPrint.doClick();
            }
        };
        
        javax.swing.Action actPreview = new javax.swing.AbstractAction() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPreview.doClick();
            }
        };
       
        javax.swing.Action actFocStatus = new javax.swing.AbstractAction() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Both focus requests are issued, so the combo is asked for focus both in general
                // and within its window.
                cboStatus.requestFocus();
                cboStatus.requestFocusInWindow();
            }
        };
        
        javax.swing.Action actFocShift = new javax.swing.AbstractAction() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                txtShift.requestFocus();
                txtShift.requestFocusInWindow();
            }
        };
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getActionMap().put("F10", actOk);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getActionMap().put("E", actOk);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getActionMap().put("F9", actPreview);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getActionMap().put("F2", actFocStatus);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getActionMap().put("F1", actFocShift);
    }

    private void initPeriode() {
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
    }

    /**
     * Returns true straight away when the period box is unchecked. Otherwise it formats both dates
     * as dd/MM/yyyy and checks them against the pattern, reporting both, only the first or only
     * the last as invalid. For example, an end date in 2105 formats to "01/01/2105", the year
     * group rejects it, and ex.datelast is shown.
     */
    private boolean cekDateInterval()
    {       
        if (jBOSPeriode1.isPeriodCheck()) 
        {
            
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String startDate = sdf.format(jBOSPeriode1.getStartDate());
            String endDate = sdf.format(jBOSPeriode1.getEndDate());

            // The both-invalid case must be tested before the single cases; otherwise it would be
            // reported as a first-date error only.
            if (!isDatePatternValid(startDate)&&!isDatePatternValid(endDate)) 
            {
                showMessage(l.getMessageUI(null, "ex.date"));
                return false;
            } 
            else if (!isDatePatternValid(startDate)) 
            {
                showMessage(l.getMessageUI(null, "ex.datefirst"));
                return false;
            } 
            else if (!isDatePatternValid(endDate)) 
            {
                showMessage(l.getMessageUI(null, "ex.datelast"));
                return false;
            }
        }                    
        return true;
    }
    
    private boolean isDatePatternValid(String date) 
    {
        // Day is 1 to 31 and month is 1 to 12, each with an optional leading zero; year is 1900 to
        // 2099. The pattern does not check day and month against each other, but its input always
        // comes from formatting a real date.
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";

        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not only a part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        if (matcher.matches()) 
        {
            return true;

        }
        return false;
    }

    /**
     * Designer-generated setup; several of the texts set here are overwritten afterwards by
     * initTextComponent.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlSORekapFaktur = new JPanel();
        jBOSPeriode1 = new JBOSPeriode();
        bPosLbl2 = new BPosLbl();
        btnPreview = new BPosBtn();
        btnPrint = new BPosBtn();
        lblStatus = new BPosLbl();
        cboStatus = new JComboBox<>();
        lblShift = new BPosLbl();
        txtShift = new BPosTxtField();

        pnlSORekapFaktur.setBackground(new Color(255, 255, 255));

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

        lblStatus.setText("Status (F2)");

        cboStatus.setFont(new Font("Dialog", 0, 12));
        // The position of each item is the index that getFilterStatus translates into a status
        // code.
        cboStatus.setModel(new DefaultComboBoxModel<>(new String[] { "ALL", "LUNAS", "BELUM LUNAS" }));

        lblShift.setText("Shift (F1)");

        txtShift.setColumns(10);
        txtShift.setDisabledTextColor(new Color(255, 255, 255));
        txtShift.setFont(new Font("Dialog", 0, 11));
        txtShift.setHints("Masukkan Nama Member");
        // Registering even an empty listener keeps JTextField's own Enter action enabled. While
        // the shift field has focus, Enter is handled there and does not reach the panel-level
        // Enter-to-print binding.
        txtShift.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtShiftActionPerformed(evt);
            }
        });

        GroupLayout pnlSORekapFakturLayout = new GroupLayout(pnlSORekapFaktur);
        pnlSORekapFaktur.setLayout(pnlSORekapFakturLayout);
        // Horizontally, the labels form one right-aligned column and the inputs a second column,
        // centered by flexible gaps; the buttons sit in a trailing row.
        pnlSORekapFakturLayout.setHorizontalGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSORekapFakturLayout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, -1, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblShift, GroupLayout.Alignment.TRAILING, -1, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblStatus, GroupLayout.Alignment.TRAILING, -1, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, -1, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, 32767))
            .addGroup(GroupLayout.Alignment.TRAILING, pnlSORekapFakturLayout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 32767))
        );
        // Vertically, a 78-pixel top gap is followed by the date, shift, status and button rows,
        // each separated by 18 pixels.
        pnlSORekapFakturLayout.setVerticalGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSORekapFakturLayout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, GroupLayout.DEFAULT_SIZE, 26, 32767))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapFakturLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, 32767))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlSORekapFaktur, -1, -1, 32767)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlSORekapFaktur, -1, -1, 32767)
        );
    }//GEN-END:initComponents

    /**
     * The report is shown only when the period dates pass cekDateInterval; otherwise the error
     * dialog has already been raised.
     */
    private void btnPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        if(cekDateInterval())
        {
            report.viewReport();
        }
    }//GEN-LAST:event_btnPreviewActionPerformed

    private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        if(cekDateInterval())
        {
            report.printReport();
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    /**
     * Left empty on purpose; its only effect is the Enter handling described where the listener is
     * registered.
     */
    private void txtShiftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtShiftActionPerformed
    }//GEN-LAST:event_txtShiftActionPerformed



    /**
     * Disables the period, status and button controls while a report runs. The shift field stays
     * enabled, and hideLoading re-enables the same four controls.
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
        // Each call constructs a new error dialog with the message.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        // Same as the other showMessage, but the dialog also receives the exception for its
        // details.
        new DlgErrorDetail(message, exception);
    }

    @Override
    public void hideLoading() {
        jBOSPeriode1.setEnabled(true);
        cboStatus.setEnabled(true);
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public String getResourcesUI(String key) {
        // Each resource lookup is keyed by this class, so UI, business and library texts resolve
        // from this panel's own resource bundles.
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

}
