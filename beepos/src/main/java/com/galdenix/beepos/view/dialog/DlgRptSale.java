/*
 * Shows a sales report dialog where the user picks a date period, then closes it and either prints
 * or previews the report. The constructor builds the widgets, replaces their texts, binds shortcut
 * keys and sets up the period picker, in that order. Both buttons run the period check before
 * dispose and the inherited printReport or viewReport. prepareReport overrides the parent's hook:
 * it loads the report template, builds a SQL query over sales, sale lines and customers, compiles
 * it, and fills it into the inherited jasperDesign and jasperPrint fields.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.BeePosReportFrame;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JBOSPeriode;
import com.galdenix.beepos.view.component.JFormBackgroundPanel;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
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
 * A frame with a title row, a date row and a button row; report generation uses the hooks of
 * BeePosReportFrame.
 */
public class DlgRptSale extends BeePosReportFrame {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgRptSale.class);
    
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BPosBtn btnPreview;
    private BPosBtn btnPrint;
    /**
     * Period picker read by both cekDateInterval and prepareReport, so its dates and check state
     * drive both validation and the query.
     */
    private JBOSPeriode jBOSPeriode1;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JFormBackgroundPanel mainPanel;
    
    /**
     * initComponents must run first because every later step uses the fields it creates;
     * initComponentText then overwrites the button and Esc texts set there.
     */
    public DlgRptSale() {
        // Uses ScreenManager's parent as owner and passes an empty title.
        super(ScreenManager.getParent(), "");
        
        initComponents();
        initComponentText();
        initKeyStroke();
        initPeriode();
    }
    
    /**
     * Lets UIMgr configure the picker in its PERIODE_TRANS mode.
     */
    private void initPeriode() {
        UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
    }
    
    /**
     * Formats both period dates as dd/MM/yyyy and tests each against isDatePatternValid, showing a
     * DlgError and returning false on the first failing case. Because the strings come from
     * formatting real dates, day and month always fit the pattern, so a failure comes from the
     * year; for example a start of 05/03/2150 fails the 19xx/20xx year group.
     */
    private boolean cekDateInterval() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String startDate = sdf.format(jBOSPeriode1.getStartDate());
        String endDate = sdf.format(jBOSPeriode1.getEndDate());
        Date start = null;
        Date end = null;
        // The both-invalid case is tested first so the user gets one combined message instead of
        // only the start-date one.
        if (!isDatePatternValid(startDate) && !isDatePatternValid(endDate)) {
            new DlgError("Format tanggal awal dan akhir salah");
            return false;
        } else if (!isDatePatternValid(startDate)) {
            new DlgError("Format tanggal awal salah");
            return false;
        } else if (!isDatePatternValid(endDate)) {
            new DlgError("Format tanggal akhir salah");
            return false;
        }
        return true;
    }
    
    /**
     * The regex accepts day 1 to 31 and month 1 to 12, each with an optional leading zero, and a
     * four-digit year from 1900 to 2099. matches() requires the whole string to fit, so
     * "31/12/2024" passes while "15/01/1899" or "1/1/2024x" fail. It checks shape only, not the
     * calendar, so 31/02/2020 also passes.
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
    
    /**
     * Creates the widgets, styles them, wires each button to its handler and lays them out with
     * GroupLayout before pack() sizes the frame.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new JFormBackgroundPanel();
        jPanel1 = new JPanel();
        btnPreview = new BPosBtn();
        btnPrint = new BPosBtn();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        bPosLbl2 = new BPosLbl();
        jBOSPeriode1 = new JBOSPeriode();

        // Closing the window disposes it rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setBorder(null);

        jPanel1.setOpaque(false);
        // Centres the buttons with a 5 pixel horizontal gap and no vertical gap.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        btnPreview.setText("PREVIEW (F1)");
        btnPreview.setPreferredSize(new java.awt.Dimension(140, 35));
        btnPreview.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPreview.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        jPanel1.add(btnPreview);

        btnPrint.setText("PRINT (F12)");
        btnPrint.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnPrint.setPreferredSize(new java.awt.Dimension(120, 35));
        btnPrint.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPrint.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.setTxtColorStart(java.awt.Color.white);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        jPanel1.add(btnPrint);

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        bPosLbl1.setText("LAPORAN PENJUALAN");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        bPosLbl2.setText("Tanggal :");

        jBOSPeriode1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        // Horizontally, the title and Esc label share a row with a flexible gap that pushes Esc to
        // the right, the separator is fixed at 452 pixels, the button panel is indented 92 pixels,
        // and the date label sits next to the picker.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 452, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGap(92, 92, 92)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically: 20 pixels top margin, title row on a shared baseline, separator, 34 pixels,
        // date row, a gap that can stretch from 61 pixels, buttons, then 33 pixels bottom margin.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(34, 34, 34)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bPosLbl2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 61, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(33, 33, 33))
        );

        // The content pane holds only mainPanel at its preferred size, so the frame's size follows
        // that panel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    /**
     * On a valid period the dialog is disposed first and then the report is printed; on an invalid
     * one the dialog stays open behind the error.
     */
    private void btnPrintActionPerformed(ActionEvent evt) {
        if (cekDateInterval()) {
            dispose();
            printReport();
        }
    }

    /**
     * Same flow as printing, but ends in viewReport to show a preview.
     */
    private void btnPreviewActionPerformed(ActionEvent evt) {
        if (cekDateInterval()) {
            dispose();
            viewReport();
        }
    }

    /**
     * Replaces the plain texts from initComponents with coloured two-part texts from CustomColor;
     * print uses the second variant, and the Esc label becomes "ESC" with an empty first part.
     */
    private void initComponentText() {
        btnPrint.setText(CustomColor.getCustomTextColor2("PRINT", "(F12)"));
        btnPreview.setText(CustomColor.getCustomTextColor("PREVIEW", "(F1)"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "ESC"));
    }

    /**
     * Bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever child has
     * focus. The actions call doClick, so keys take the same validated path as mouse clicks.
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
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOk);
        // Enter shares the print action with F12, so pressing Enter prints.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOk);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actPreview);
    }

    /**
     * Rebuilds the whole report on each call: loads the template, sets its query, compiles it and
     * fills it from the database.
     */
    @Override
    public void prepareReport() throws Exception {
        JRDesignQuery jrQuery = new JRDesignQuery();
        StringBuffer querryBuff = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        // The template is read from the classpath root.
        jasperDesign = JRXmlLoader.load(this.getClass().getResourceAsStream("/RptSaleDetail.jrxml"));
        // Inner joins mean a sale appears only if it has detail lines and its customer id matches
        // a business partner. The aliases give distinct names to the header and line columns that
        // share the names discamt and subtotal.
        querryBuff.append("SELECT s.saleno, b.bpname, s.saledate, s.discamt AS disctot, s.subtotal, s.total, d.saledno, d.itemid, d.itemdesc, d.qty, d.unit, d.discamt AS discdet, d.listprice, d.subtotal AS subtotald FROM sale s JOIN saled d ON (s.saleno = d.saleno) JOIN bp b ON (b.bpid = s.custid)");
        // The date filter is added only when the period check is on; both bounds are inclusive and
        // quoted with BHelp.QuoteDate.
        if (jBOSPeriode1.isPeriodCheck()) {
            filter.append("s.saledate >= ").append(BHelp.QuoteDate(jBOSPeriode1.getStartDate())).append(" AND s.saledate <= ").append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
        }
        // Voided sales are excluded, joined by AND to any date filter already present.
        JBSQL.ANDFilter(filter, "s.isvoid=false");
        // The length check keeps setWHERE from being called with an empty condition.
        if (filter.toString().length() > 0) {
            JBSQL.setWHERE(querryBuff, filter);
        }
        // Orders newest sales first, then by sale number descending, with lines of one sale in
        // ascending line-number order.
        JBSQL.setORDERBY(querryBuff, " s.saledate DESC, saleno DESC, saledno ASC");
        jrQuery.setText(querryBuff.toString());

        jasperDesign.setQuery(jrQuery);
        // Compiled on each run because the query is set on the design just before.
        JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
        Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
        // No report parameters are passed; all filtering sits in the query text.
        HashMap parameter = new HashMap();
        jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
    }

    /**
     * Centres the frame only when it is being shown; hiding skips the repositioning.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            ScreenManager.setCenter(this);
        }
        super.setVisible(b);
    }

    
}
