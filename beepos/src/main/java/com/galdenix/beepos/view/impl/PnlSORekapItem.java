/*
 * Shows a form for a date period, a shift and a payment status, then builds a report that sums
 * sales order lines per item and fills a Jasper report from it. init builds the widgets,
 * overwrites their texts with localized ones, binds function keys and sets up the period, then
 * creates one PosReport whose prepareReport reads the widgets each time it runs. The Preview and
 * Print buttons, or F9, F10 and Enter, check the dates with cekDateInterval before they call
 * viewReport or printReport. showLoading and hideLoading lock and unlock the filter controls and
 * switch the cursor.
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
 * Implements LoadingView through showLoading, hideLoading and two showMessage variants. Implements
 * ResourceGetter with lookups keyed by this class, so the panel reads its own message bundle.
 */
@SuppressWarnings("serial")
public class PnlSORekapItem extends JPanel implements  LoadingView , ResourceGetter {

    /**
     * Built once in init and reused for every preview and print. Filters are read inside
     * prepareReport, so each run uses what the widgets show at that moment, not what they showed
     * at construction.
     */
    private PosReport report;
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSORekapItem.class);
    /**
     * Shared locale instance behind every localized string and error message on this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private BPosLbl bPosLbl2;
    private BPosBtn btnPreview;
    private BPosBtn btnPrint;
    private JComboBox<String> cboStatus;
    /**
     * Supplies the start and end dates and a check flag. The SQL date filter is applied only when
     * the flag is set, but both dates are always passed as report parameters.
     */
    private JBOSPeriode jBOSPeriode1;
    private BPosLbl lblShift;
    private BPosLbl lblStatus;
    private JPanel pnlSORekapItem;
    /**
     * Free-text shift value; an empty field means no shift filter.
     */
    private BPosTxtField txtShift;

    public PnlSORekapItem() {
        init();
    }

    /**
     * Order matters here: initComponents must create the widgets before the text, key and period
     * setup touch them. The report is created last because its code refers to those widgets.
     */
    private void init()
    {
        initComponents();
        initTextComponent();
        initKeyStroke();
        initPeriode();

        report = new PosReport() {
            @Override
            protected void prepareReport() throws Exception {
                JRDesignQuery jrQuery = new JRDesignQuery();
                StringBuffer querryBuff = new StringBuffer();
                StringBuffer filter = new StringBuffer();

                // jasperDesign is a field inherited from PosReport. The template is reloaded from
                // the classpath root on every run, and the query below replaces the one it
                // carries.
                jasperDesign = JRXmlLoader.load(getClass().getResourceAsStream("/RptSORekapItem.jrxml"));

                 // Joins orders to their lines. It left-joins the session row only when reftype is
                 // 'POSSES', and left-joins item for its code. Quantity is qty times conv summed
                 // per item: lines of 2 at conv 12 and 1 at conv 1 give 25. COALESCE turns an
                 // all-null sum into 0.
                 querryBuff.append(
                            "SELECT sd.item_id, i.code AS itemid, "
			  + "sd.itemname AS itemdesc, "
			  + "CAST(COALESCE(sum(sd.qty*conv), 0) as NUMERIC(19,4)) as qty, "
			  + "CAST(COALESCE(sum(sd.subtotal), 0) as NUMERIC(19,4)) as subtotal "

			  + "FROM so s "
			  + "JOIN sod sd ON sd.so_id= s.id "
			  + "LEFT JOIN posses ps ON ps.id = s.refid AND s.reftype='POSSES' "
			  + "LEFT JOIN item i ON i.id=sd.item_id");

                // Compares only the date part of trxdate, and both ends are inclusive, so an order
                // late on the end date is still counted.
                if (jBOSPeriode1.isPeriodCheck()) {
                    filter.append("CAST(s.trxdate AS DATE) >= ")
                            .append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()))
                            .append(" AND CAST(s.trxdate AS DATE) <= ")
                            .append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
                }

                String shift = txtShift.getText();
                // Because ps comes from a LEFT JOIN, orders without a matching session have a null
                // ps.shift and drop out once this filter is added.
                if (shift != null && shift.length() > 0) {
                    JBSQL.ANDFilter(filter, "ps.shift = " + BHelp.QuoteSingle(shift));
                } else {
                    // Sets an empty text to null, so PSHIFT reaches the report as null rather than
                    // "".
                    shift = null;
                }

                if (getFilterStatus()!= null && getFilterStatus().length() >0) 
		{
                    // The value is spliced into the SQL as is. It can only be "F" or "N", because
                    // getFilterStatus returns null for every other index.
                    JBSQL.ANDFilter(filter, "s.status = '"+getFilterStatus()+"'");
                   }

                    // Voided and draft orders are excluded on every run, whatever the other
                    // filters are.
                    JBSQL.ANDFilter(filter, "s.isvoid = false AND s.isdraft = false");

                    if(filter.toString().length()>0)
                    {
                        JBSQL.setWHERE(querryBuff,filter);
                    }

                    // Lists exactly the non-aggregated select columns (sd.item_id, i.code,
                    // sd.itemname). A new plain column added to the SELECT must be added here too.
                    JBSQL.setGROUPBY(querryBuff," sd.item_id, i.code, sd.itemname ");
                    // Sorts on the summed qty alias, so the best-selling item by converted
                    // quantity comes first.
                    JBSQL.setORDERBY(querryBuff," qty DESC");

                    jrQuery.setText(querryBuff.toString());
                    jasperDesign.setQuery(jrQuery);

                    // Compiled on every run, because the query text changes with the filters.
                    JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);

                    Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
                    // The key names must match the parameters declared in the jrxml template, or
                    // the values are not seen.
                    HashMap parameter = new HashMap();

                    parameter.put("PSHIFT", shift);
                    parameter.put("STARTDATE", jBOSPeriode1.getStartDate());
                    parameter.put("ENDDATE", jBOSPeriode1.getEndDate());


                    // Called after the three standard parameters are put, and before the fill, so
                    // any change it makes to the map reaches fillReport.
                    modifiedParameterMap(parameter);

                    // The filled result goes into the inherited jasperPrint field, which the base
                    // class's view and print paths can then use.
                    this.jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
            }
        };
    }

    // Maps the combo selection to an SO status code; null means no status filter
    private String getFilterStatus() {
        String status = null;
        // Follows the combo order "ALL", "LUNAS", "BELUM LUNAS": 0 gives null, 1 gives "F", 2
        // gives "N". With no selection the index is -1 and falls to default, which also gives
        // null.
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
                break;
        }
        return status;
    }

    private void initTextComponent()
    {
        // Each label joins its localized text with its key hint. The Print button uses the
        // getCustomTextColor2 variant; the other labels use getCustomTextColor. These replace the
        // hard-coded texts set in initComponents.
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        lblStatus.setText(CustomColor.getCustomTextColor(getResourcesUI("text.status"), "(F2)"));
        bPosLbl2.setText(getResourcesUI("text.date"));
        cboStatus.setBackground(Color.WHITE);
        lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));

    }

    /**
     * The bindings use WHEN_IN_FOCUSED_WINDOW, so they fire while any component in this panel's
     * window has focus, not only the panel itself.
     */
    private void initKeyStroke()
    {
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

        getInputMap(PnlSORekapItem.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getActionMap().put("F10", actOk);

        // Enter is mapped to the same action as F10, so it prints through the button and passes
        // the same date check.
        getInputMap(PnlSORekapItem.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getActionMap().put("E", actOk);

        getInputMap(PnlSORekapItem.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getActionMap().put("F9", actPreview);

        getInputMap(PnlSORekapItem.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getActionMap().put("F2", actFocStatus);

        getInputMap(PnlSORekapItem.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getActionMap().put("F1", actFocShift);
    }

    private void initPeriode()
    {
        // Sets up the period widget with the PERIODE_TRANS type before the first report run reads
        // its dates.
        UIMgr.setPeriode(jBOSPeriode1,UIMgr.PERIODE_TRANS);
    }

    /**
     * Returns true at once when the period check is off. Otherwise it formats both dates as
     * dd/MM/yyyy and checks them. When both fail it shows one combined message; when one fails it
     * shows a message naming that date. It returns false in every failing case, which stops the
     * caller from running the report.
     */
    private boolean cekDateInterval()
    {
        if(jBOSPeriode1.isPeriodCheck())
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String startDate = sdf.format(jBOSPeriode1.getStartDate());
            String endDate = sdf.format(jBOSPeriode1.getEndDate());

            if(!this.isDatePatternValid(startDate) && !this.isDatePatternValid(endDate))
            {
                this.showMessage(l.getMessageUI(null, "ex.date"));
                return false;
            }
            else if(!this.isDatePatternValid(startDate))
            {
                this.showMessage(l.getMessageUI(null, "ex.datefirst"));
                return false;
            }
            else if(!this.isDatePatternValid(endDate))
            {
                this.showMessage(l.getMessageUI(null, "ex.datelast"));
                return false;
            }
        }

        return true;
    }

    private boolean isDatePatternValid(String date)
    {
        // Accepts day 1 to 31 and month 1 to 12, each with an optional leading zero, and a year
        // from 1900 to 2099. "05/03/2024" matches; "05/03/2124" fails on the year. Day and month
        // are checked apart, so "31/02/2024" still matches.
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        if (matcher.matches()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Creates every widget and lays them out with GroupLayout. The literal texts set here are
     * placeholders that initTextComponent overwrites.
     */
    private void initComponents()
    {
        pnlSORekapItem = new JPanel();

        jBOSPeriode1 = new JBOSPeriode();
        bPosLbl2 = new BPosLbl();
        btnPreview = new BPosBtn();
        btnPrint = new BPosBtn();
        lblStatus = new BPosLbl();
        cboStatus = new JComboBox<>();
        lblShift = new BPosLbl();
        txtShift = new BPosTxtField();

        pnlSORekapItem.setBackground(new Color(255, 255, 255));

        jBOSPeriode1.setFont(new Font("Dialog", 1, 14));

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

        cboStatus.setFont(new Font("Dialog", 0, 12));
        // The entry order is tied to the index switch in getFilterStatus; reordering here changes
        // which status code is sent.
        cboStatus.setModel(new DefaultComboBoxModel<>(new String[] { "ALL", "LUNAS", "BELUM LUNAS" }));

        lblShift.setText("Shift (F1)");

        txtShift.setColumns(10);
        txtShift.setDisabledTextColor(new Color(255, 255, 255));
        txtShift.setFont(new Font("Dialog", 0, 11));
        txtShift.setHints("Masukkan Nama Member");
        txtShift.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtShiftActionPerformed(evt);
            }
        });

        GroupLayout pnlSORekapItemLayout = new GroupLayout(pnlSORekapItem);
        pnlSORekapItem.setLayout(pnlSORekapItemLayout);
        // Lays out a column of right-aligned labels, a column of inputs beside it, and a centered
        // row with Preview and Print. Flexible gaps on both sides keep the block centered
        // horizontally.
        pnlSORekapItemLayout.setHorizontalGroup(
            pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSORekapItemLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlSORekapItemLayout.createSequentialGroup()
                        .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblShift, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblStatus, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jBOSPeriode1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.CENTER, pnlSORekapItemLayout.createSequentialGroup()
                        .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Stacks the date, shift, status and button rows below a fixed 78-pixel top gap, with 18
        // pixels between rows and flexible space at the bottom.
        pnlSORekapItemLayout.setVerticalGroup(
            pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSORekapItemLayout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboStatus, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSORekapItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout stretches the inner panel to fill this panel in both directions.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlSORekapItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlSORekapItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void btnPreviewActionPerformed(ActionEvent evt) {
        // A failed date check shows its message and skips the report.
        if(cekDateInterval())
        {
            report.viewReport();
        }

    }

    private void btnPrintActionPerformed(ActionEvent evt) {
        if(cekDateInterval())
        {
            report.printReport();
        }
    }

    private void txtShiftActionPerformed(ActionEvent evt) {

    }


    /**
     * Disables the period, status and both buttons and shows a busy cursor. txtShift is not
     * disabled here.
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
        // Plain errors go to DlgError; the variant that takes an exception uses DlgErrorDetail.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    @Override
    public void hideLoading() {
        // Re-enables the same four controls that showLoading disabled and restores the default
        // cursor.
        jBOSPeriode1.setEnabled(true);
        cboStatus.setEnabled(true);
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public String getResourcesUI(String key) {
        // Passes getClass(), so a subclass of this panel would look up its own class's keys.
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
