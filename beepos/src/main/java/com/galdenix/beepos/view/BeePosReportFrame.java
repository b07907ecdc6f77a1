/*
 * Provides an abstract report dialog whose subclasses fill jasperPrint in prepareReport.
 * viewReport and printReport run the same steps: busy cursor, SAX factory property, the
 * beforePreparing hook and then prepareReport. viewReport then opens a BJasperViewer, and
 * printReport sends the print to BJasperPrintManager. The viewer's reload button disposes it and
 * runs viewReport again. Hyperlink clicks in the viewer are published on the EventBus, and showing
 * the dialog hides the use-period checkbox of nested JBPeriode components unless that check is
 * switched off.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.jasper.BJRViewer;
import com.galdenix.beepos.view.jasper.BJasperHyperlinkEvent;
import com.galdenix.beepos.view.jasper.BJasperPrintManager;
import com.galdenix.beepos.view.jasper.BJasperViewer;
import com.galdenix.beepos.view.myreport.ReportConstants;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPeriode;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.bushe.swing.event.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * generic viewer for beepos report
 */
abstract public class BeePosReportFrame extends JBDialog<Object>
        implements ReportConstants, JRHyperlinkListener {

    protected static Logger logger = LoggerFactory.getLogger(BeePosReportFrame.class);

    /**
     * Must be set by prepareReport before createViewer or the print manager reads it.
     */
    protected JasperPrint jasperPrint;
    protected JasperDesign jasperDesign;
    protected BJasperViewer jasperViewer;
    /**
     * Defaults to true, so the period checkbox is hidden unless a subclass turns this off.
     */
    private boolean checkUsePeriod = true;
    
    public BeePosReportFrame(Frame parent, String title) {
        super(parent, title);
    }

    abstract protected void prepareReport() throws Exception;

    protected void beforePreparing() {
    }

    protected void viewReport() {

        try {
            com.galdenix.beepos.view.impl.ScreenManager.setCursorThinking(this);
            // Sets a JVM-wide property before prepareReport, so every later SAX parser factory
            // lookup in the process uses this implementation.
            System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            beforePreparing();
            prepareReport();

            jasperViewer = createViewer();
            // Registers this dialog so that gotoHyperlink receives the viewer's link clicks.
            jasperViewer.getViewer().addHyperlinkListener(this);
            jasperViewer.toFront();
            jasperViewer.setVisible(true);

        } catch (Exception ex) {
            // Errors from the hook, prepareReport or viewer creation all end here, and finally
            // restores the cursor in every case.
            UIMgr.showErrorDialog("Gagal load report!", ex);
        } finally {
            com.galdenix.beepos.view.impl.ScreenManager.setCursorDefault(this);
        }
    }

    protected void printReport() {
        try {
            com.galdenix.beepos.view.impl.ScreenManager.setCursorThinking(this);
            System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            beforePreparing();
            prepareReport();

            BJasperPrintManager.printReport(jasperPrint, true);
        } catch (Exception ex) {
            // A report with zero pages fails with this exact message, and matching the text
            // separates "no data" from other print failures.
            if(ex.toString().contains("Invalid page index range: 0 - -1 of 0"))
                new DlgError("Gagal print laporan, tidak ada data!");
            else {
                new DlgError("Gagal print laporan!");
                System.out.println(ex);
            }
        } finally {
            com.galdenix.beepos.view.impl.ScreenManager.setCursorDefault(this);
        }
    }

    private BJasperViewer createViewer() {
        BJasperViewer localViewer = new BJasperViewer(jasperPrint, false);
        localViewer.setTitle(getTitle());

        BJRViewer jrViewer = localViewer.getViewer();
        JButton btnReload = jrViewer.getBtnReload();
        btnReload.setEnabled(true);
        // Reload disposes the current viewer and calls viewReport, which reruns prepareReport, so
        // the replacement viewer shows freshly prepared data.
        btnReload.addActionListener((ActionEvent evt) -> {
            localViewer.dispose();
            viewReport();
        });

        return localViewer;
    }

    /**
     * Recurses only into JPanel containers; JBPeriode components inside other container types are
     * not visited.
     */
    private void checkJBPeriode(Component[] comps) {
        for (Component comp : comps) {
            if (comp instanceof JBPeriode) {
                ((JBPeriode) comp).setShowUsePeriodCheck(false);
            } else if (comp instanceof JPanel) {
                checkJBPeriode(((JPanel) comp).getComponents());
            }
        }
    }

    @Override
    public void setVisible(boolean b) {
        // Runs on every setVisible call, including hiding, before the superclass shows or hides
        // the dialog.
        if (isCheckUsePeriod()) {
            checkJBPeriode(this.getContentPane().getComponents());
        }
        super.setVisible(b);
    }

    public boolean isCheckUsePeriod() {
        return checkUsePeriod;
    }

    public void setCheckUsePeriod(boolean checkUsePeriod) {
        this.checkUsePeriod = checkUsePeriod;
    }
    
    @Override
    public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
        // Only wraps the hyperlink in an event; what the link does is left to EventBus
        // subscribers.
        EventBus.publish(new BJasperHyperlinkEvent(jrph));
    }

}
