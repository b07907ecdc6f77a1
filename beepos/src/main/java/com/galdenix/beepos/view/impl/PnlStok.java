/*
 * Builds a Swing panel whose checkbox and two buttons drive one reusable PosReport. Clicks and the
 * F1, F9 and F10 keys all end in runReport, which locks the buttons, asks the report to view or
 * print, then unlocks them. The report's prepareReport loads the template, swaps in SQL built from
 * the checkbox state, compiles it and fills it over the shared database connection. The checkbox
 * is the only state the UI and the query share, so its value at fill time decides which rows
 * appear.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PosReport;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Stock report: the quantity on hand per warehouse and item from the local stock table, shown
 * (F9) or printed (F10) through RptStok. F1 toggles "stock above zero only".
 */
public class PnlStok extends JPanel implements LoadingView {

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Read inside prepareReport on every build, so toggling it between runs changes the next
     * report without rebuilding anything.
     */
    private final JCheckBox chkPositive = new JCheckBox(CustomColor.getCustomTextColor("Hanya stok > 0", "(F1)"));
    private final BPosBtn btnPreview = new BPosBtn();
    private final BPosBtn btnPrint = new BPosBtn();
    private final PosReport report;

    public PnlStok() {
        initComponents();
        initKeyStroke();
        // Created after initComponents so the anonymous subclass can read the already initialised
        // chkPositive field.
        report = new PosReport() {
            @Override
            protected void prepareReport() throws Exception {
                // The template is reloaded on each build, so the query set below never leaks into
                // a later run.
                jasperDesign = JRXmlLoader.load(this.getClass().getResourceAsStream("/RptStok.jrxml"));
                // Pids and locations of one item in one warehouse are summed into one row.
                String sql = "SELECT w.name AS whdesc, i.code AS itemid, i.name1 AS itemdesc, i.unitdesc AS unit, "
                        + "CAST(COALESCE(SUM(s.qty), 0) AS NUMERIC(19,4)) AS qty "
                        + "FROM stock s JOIN item i ON i.id = s.item_id LEFT JOIN wh w ON w.id = s.wh_id "
                        + "WHERE COALESCE(s.active, true) "
                        + "GROUP BY w.name, i.code, i.name1, i.unitdesc "
                        + (chkPositive.isSelected() ? "HAVING COALESCE(SUM(s.qty), 0) > 0 " : "")
                        + "ORDER BY w.name, i.code";
                // The query's aliases whdesc, itemid, itemdesc, unit and qty must match the
                // template's fields. The LEFT JOIN keeps stock rows without a warehouse under a
                // null name, and a null active flag counts as active. With the checkbox set, an
                // item with rows of 5 and -5 sums to 0 and is dropped by the HAVING clause.
                JRDesignQuery jrQuery = new JRDesignQuery();
                jrQuery.setText(sql);
                jasperDesign.setQuery(jrQuery);
                // Compiling happens on every preview or print because the SQL text can differ
                // between runs.
                JasperReport jrReport = JasperCompileManager.compileReport(jasperDesign);
                Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
                // PRINTDATE is put before modifiedParameterMap runs, so that call receives the map
                // with the date already in it.
                HashMap parameter = new HashMap();
                parameter.put("PRINTDATE", BHelp.getCurrentDateTime());
                modifiedParameterMap(parameter);
                // Stores the filled result in the inherited jasperPrint field for the base report
                // to show or print.
                jasperPrint = JasperFillManager.fillReport(jrReport, parameter, con);
            }
        };
    }

    private void initComponents() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());
        JPanel pnlRekap = new JPanel();
        pnlRekap.setOpaque(false);
        pnlRekap.setLayout(new BoxLayout(pnlRekap, BoxLayout.Y_AXIS));
        chkPositive.setOpaque(false);
        chkPositive.setFont(new Font("Dialog", Font.BOLD, 12));
        chkPositive.setAlignmentX(CENTER_ALIGNMENT);
        JPanel pnlButton = new JPanel();
        pnlButton.setOpaque(false);
        btnPreview.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "preview"), "(F9)"));
        btnPreview.setPreferredSize(new Dimension(140, 35));
        btnPreview.setPressedColor(new Color(51, 51, 51));
        btnPreview.setRollOverColor(new Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);
        // Both buttons share runReport, and the flag picks viewing over printing.
        btnPreview.addActionListener(e -> runReport(true));
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "print"), "(F10)"));
        btnPrint.setDefaultColor(new Color(192, 0, 15));
        btnPrint.setPreferredSize(new Dimension(140, 35));
        btnPrint.setPressedColor(new Color(51, 51, 51));
        btnPrint.setRollOverColor(new Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.setTxtColorStart(Color.white);
        btnPrint.addActionListener(e -> runReport(false));
        pnlButton.add(btnPreview);
        pnlButton.add(btnPrint);
        pnlRekap.add(chkPositive);
        pnlRekap.add(Box.createVerticalStrut(18));
        pnlRekap.add(pnlButton);
        add(pnlRekap);
    }

    private void initKeyStroke() {
        // The keys go through doClick, so while showLoading has the buttons disabled, F9 and F10
        // fire nothing.
        bind(KeyEvent.VK_F9, "F9", btnPreview::doClick);
        bind(KeyEvent.VK_F10, "F10", btnPrint::doClick);
        // F1 flips the checkbox directly and is not blocked during loading.
        bind(KeyEvent.VK_F1, "F1", () -> chkPositive.setSelected(!chkPositive.isSelected()));
    }

    /**
     * Registers the key in the window-wide input map and the action under the same name, so
     * reusing a name would replace the earlier action.
     */
    private void bind(int key, String name, Runnable r) {
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, so hideLoading only happens after the view or
     * print call returns.
     */
    private void runReport(boolean preview) {
        showLoading();
        if (preview) {
            report.viewReport();
        } else {
            report.printReport();
        }
        hideLoading();
    }

    @Override
    public void showLoading() {
        btnPreview.setEnabled(false);
        btnPrint.setEnabled(false);
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        btnPreview.setEnabled(true);
        btnPrint.setEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void showMessage(String message) {
        // The dialog is built only for its side effect of showing itself, and the reference is
        // discarded.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }
}
