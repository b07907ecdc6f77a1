/*
 * Collects sales for a chosen date range and optional shift into a compiled JasperReports report
 * that can be previewed or printed. The Preview and Print buttons can also be reached through F9,
 * F10 and Enter. Each first validates the period, then disables the controls while the PosReport
 * subclass created in init runs. That subclass's prepareReport builds an SQL query from the
 * current period and shift text, compiles the report design with it and fills it from the default
 * database connection. Loading state, error dialogs and localized label texts come from the
 * LoadingView and ResourceGetter methods.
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
 * Implements LoadingView so report runs can toggle the input controls, and ResourceGetter so
 * message lookups are keyed by this class.
 */
public class PnlPenjualanRekapFaktur extends JPanel implements LoadingView, ResourceGetter {

	/**
	 * Created once in init. Its prepareReport reads the period and shift controls at call time, so
	 * each run uses the values shown then rather than those present at construction.
	 */
	private PosReport report;

	private static final Logger	LOGGER	= LoggerFactory.getLogger(PnlPenjualanRekapFaktur.class);
	/**
	 * Shared locale lookup for every message key resolved in this panel, both with a null class
	 * and with this class.
	 */
	private final LocaleInstance l = LocaleInstance.getInstance();
	
	public PnlPenjualanRekapFaktur() {
		init();
	}

	/**
	 * Order matters: components must exist before texts, key bindings and the period are set on
	 * them, and the report object refers to those same fields.
	 */
	private void init() {

		initComponents();
		initTextComponent();
		initKeyStroke();
		initPeriode();

		// Anonymous PosReport whose prepareReport fills the inherited jasperDesign and jasperPrint
		// fields for this panel's report.
		report = new PosReport() {
			@Override
			protected void prepareReport() throws Exception {
				
				JRDesignQuery jrQuery=new JRDesignQuery();
				StringBuffer querryBuff=new StringBuffer();
				StringBuffer filter=new StringBuffer();				
				
				// The design is reloaded from the classpath and compiled again on every call, so
				// its query can be replaced per run.
				jasperDesign=JRXmlLoader.load(this.getClass().getResourceAsStream("/RptPenjualanRekapFaktur.jrxml"));		
				// Yields one row per sale. qty sums detail quantity times conv, falling back to 0
				// and cast to NUMERIC(19,4). paid is paidamt when termtype is 'R' and total
				// otherwise. The inner join to saled drops sales with no detail lines, while the
				// left join to posses keeps sales without a session, with a null shift.
				querryBuff.append("SELECT s.id, s.trxdate AS saledate, p.name AS posdesc, s.trxno AS saleno, b.name AS bpname, CAST(COALESCE(sum(sd.qty*conv), 0) as NUMERIC(19,4)) as qty, s.total, (CASE WHEN s.termtype = 'R' THEN s.paidamt ELSE s.total END) as paid, ps.shift FROM sale s JOIN cashier p ON p.id = s.cashier_id JOIN bp b ON b.id = s.bp_id JOIN saled sd ON sd.sale_id = s.id LEFT JOIN posses ps ON s.posses_id = ps.id");
				
				// Dates are cast to DATE, so both ends are inclusive whole days: a range of 01/03
				// to 01/03 also keeps a sale at 23:59 that day. With the period unchecked, no date
				// condition is added.
				if(jBOSPeriode1.isPeriodCheck()){
					filter.append("CAST(s.trxdate AS DATE) >= ").append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()));
					filter.append(" AND CAST(s.trxdate AS DATE) <= ").append(BHelp.QuoteDate(jBOSPeriode1.getEndDate()));
				}
				// An empty shift adds no condition and becomes null, so PSHIFT reaches the report
				// as null rather than an empty string. A given shift also excludes sales with no
				// session row, since ps.shift is then null.
				String shift=txtShift.getText();
				if(shift!=null && shift.length()>0)
					JBSQL.ANDFilter(filter, "ps.shift = "+BHelp.QuoteSingle(shift));
				else
					shift=null;
				// Voided and draft sales are excluded in every run, whatever the period and shift.
				JBSQL.ANDFilter(filter, "s.isvoid = false AND s.isdraft = false");
				if(filter.toString().length()>0)
					JBSQL.setWHERE(querryBuff, filter);
				// Groups by the sale id and every selected column outside the aggregate, so sum
				// yields one quantity per sale.
				JBSQL.setGROUPBY(querryBuff, "s.id, s.trxdate, p.name, s.trxno, b.name, ps.shift");
		
				jrQuery.setText(querryBuff.toString());
				jasperDesign.setQuery(jrQuery);
				// Compiling after setQuery makes the filled report use the query just built
				// instead of the one stored in the design file.
				JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
				
				Connection con=BDM.getDefault().getDatabase().getJdbcConnection();
				// STARTDATE and ENDDATE are passed even when the period is unchecked, in which
				// case they do not filter the query.
				HashMap<String, Object> parameter=new HashMap<String, Object>();
				parameter.put("PSHIFT", shift);
				parameter.put("STARTDATE", jBOSPeriode1.getStartDate());
				parameter.put("ENDDATE", jBOSPeriode1.getEndDate());
				modifiedParameterMap(parameter);
				// Fills with the parameters after the inherited modifiedParameterMap has received
				// the map, using the database's JDBC connection.
				jasperPrint = JasperFillManager.fillReport(jrReport,parameter,con);
				
			}
		};
	}
	
	/**
	 * Replaces the placeholder texts set in initComponents with localized ones, adding the
	 * shortcut hints for print, preview and shift.
	 */
	private void initTextComponent() {
		// PRINT adalah default button
		btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null,"print"), "(F10)"));
		btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null,"preview"), "(F9)"));
		bPosLbl2.setText(getResourcesUI("text.date"));
		lblShift.setText(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"));
	}
	
	/**
	 * Binds shortcuts with WHEN_IN_FOCUSED_WINDOW so they fire while any component in the window
	 * holds focus, including the shift field.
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

		Action actFocShift = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both focus requests are made; requestFocusInWindow only asks for focus within
				// the window that is already active.
				txtShift.requestFocus();
				txtShift.requestFocusInWindow();
			}
		};

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
		getActionMap().put("F10", actOk);
		// Enter triggers the same action as F10, so pressing Enter, for example in the shift
		// field, prints rather than previews.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
		getActionMap().put("E", actOk);

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
		getActionMap().put("F9", actPreview);

		// F1 only moves focus to the shift field; it does not clear or change its text.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
		getActionMap().put("F1", actFocShift);
	}

	/**
	 * Applies the PERIODE_TRANS setting to the period component through UIMgr after it has been
	 * created.
	 */
	private void initPeriode() {
		UIMgr.setPeriode(jBOSPeriode1, UIMgr.PERIODE_TRANS);
	}

	/**
	 * Returns true without checks when the period is unchecked. Otherwise it formats both dates as
	 * dd/MM/yyyy and reports a failure through one message: ex.date when both fail, ex.datefirst
	 * when only the start fails, ex.datelast when only the end fails.
	 */
	private boolean cekDateInterval() {
		if(jBOSPeriode1.isPeriodCheck()) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			String startDate = sdf.format(jBOSPeriode1.getStartDate());
			String endDate = sdf.format(jBOSPeriode1.getEndDate());
			
			// The both-invalid case is tested first, so the two single-date messages are shown
			// only when exactly one date fails.
			if (!isDatePatternValid(startDate) && !isDatePatternValid(endDate)) {
				showMessage(l.getMessageUI(null,"ex.date"));
				return false;
			} else {
				if (!isDatePatternValid(startDate)) {
					showMessage(l.getMessageUI(null,"ex.datefirst"));
					return false;
				} else if (!isDatePatternValid(endDate)) {
					showMessage(l.getMessageUI(null,"ex.datelast"));
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Matches day 1 to 31 and month 1 to 12, each with an optional leading zero, then a four-digit
	 * year from 1900 to 2099. Since callers pass text formatted from a Date, the year decides the
	 * result in practice: 05/11/2023 passes while 05/11/2150 fails.
	 */
	private boolean isDatePatternValid(String date){
		String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(date);
		
		if(matcher.matches()){
			return true;
		}else
		
		return false;
	}

	/** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates the period selector, labels, shift field and two buttons; the texts set below
        // are replaced in initTextComponent.
        pnlRekap = new javax.swing.JPanel();
        jBOSPeriode1 = new com.galdenix.beepos.view.component.JBOSPeriode();
        bPosLbl2 = new com.galdenix.beepos.view.component.BPosLbl();
        btnPreview = new com.galdenix.beepos.view.component.BPosBtn();
        btnPrint = new com.galdenix.beepos.view.component.BPosBtn();
        lblShift = new com.galdenix.beepos.view.component.BPosLbl();
        txtShift = new com.galdenix.beepos.view.component.BPosTxtField();

        pnlRekap.setBackground(new java.awt.Color(255, 255, 255));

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
        // Print uses its own default colour and white text, unlike Preview.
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
        txtShift.setFont(new java.awt.Font("Dialog", 0, 11));
        txtShift.setHints("Masukkan Nama Member");

        javax.swing.GroupLayout pnlRekapLayout = new javax.swing.GroupLayout(pnlRekap);
        pnlRekap.setLayout(pnlRekapLayout);
        // Horizontally, labels are right-aligned in one column beside a column holding the period
        // selector and an 81-pixel shift field, centred by flexible gaps. Preview and the
        // 140-pixel-wide Print sit below.
        pnlRekapLayout.setHorizontalGroup(
            pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblShift, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jBOSPeriode1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically, a fixed 114-pixel top gap precedes the date row, the shift row and the
        // button row, each separated by 18 pixels.
        pnlRekapLayout.setVerticalGroup(
            pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlRekapLayout.createSequentialGroup()
                .addGap(114, 114, 114)
                .addGroup(pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBOSPeriode1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShift, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtShift, javax.swing.GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(pnlRekapLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The white pnlRekap fills the whole panel in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlRekap, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlRekap, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Runs only after cekDateInterval passes. The report call happens on the event thread between
	 * showLoading and hideLoading, so the controls stay disabled until viewReport returns.
	 */
	private void btnPreviewActionPerformed(ActionEvent evt) {
		if(cekDateInterval()) {
			showLoading();
			report.viewReport();
			hideLoading();
		}
	}

	/**
	 * Same flow as preview, ending in printReport; this is the action bound to F10 and Enter.
	 */
	private void btnPrintActionPerformed(ActionEvent evt) {
		if(cekDateInterval()) {
			showLoading();
			report.printReport();
			hideLoading();
		}
	}

	/**
	 * Disables the period selector and both buttons but leaves the shift field editable.
	 */
	@Override
	public void showLoading() {
		jBOSPeriode1.setEnabled(false);
		btnPreview.setEnabled(false);
		btnPrint.setEnabled(false);
		ScreenManager.setCursorThinking(this);
	}

	/**
	 * Both showMessage forms just construct the dialog; the detailed form also receives the
	 * exception.
	 */
	@Override
	public void showMessage(String message) {
		new DlgError(message);
	}

	@Override
	public void showMessage(String message, Exception exception) {
		new DlgErrorDetail(message, exception);
	}

	/**
	 * Re-enables exactly the controls that showLoading disabled.
	 */
	@Override
	public void hideLoading() {
		jBOSPeriode1.setEnabled(true);
		btnPreview.setEnabled(true);
		btnPrint.setEnabled(true);
		ScreenManager.setCursorDefault(this);
	}
	
	/**
	 * The three getters resolve keys against this class, for the UI, BL and Lib message groups
	 * respectively.
	 */
	public String getResourcesUI(String key) {
		return l.getMessageUI(this.getClass(), key);
	}

	public String getResourcesBL(String key) {
		return l.getMessageBL(this.getClass(), key);
	}

	public String getResourcesLib(String key) {
		return l.getMessageLib(this.getClass(), key);
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl2;
    private com.galdenix.beepos.view.component.BPosBtn btnPreview;
    private com.galdenix.beepos.view.component.BPosBtn btnPrint;
    private com.galdenix.beepos.view.component.JBOSPeriode jBOSPeriode1;
    private com.galdenix.beepos.view.component.BPosLbl lblShift;
    private javax.swing.JPanel pnlRekap;
    private com.galdenix.beepos.view.component.BPosTxtField txtShift;
    // End of variables declaration//GEN-END:variables
}
