/*
 * Base for point-of-sale JasperReports reports. A subclass fills jasperPrint in prepareReport,
 * after the optional beforePreparing hook. This class then shows the report in a BJasperViewer,
 * sends it to the printer, or first exports it to a PDF or XLS file. Every entry point sets the
 * SAX parser factory system property to Xerces before preparing, and reports failures in a
 * DlgError instead of throwing. Hyperlink clicks in the viewer are forwarded as
 * BJasperHyperlinkEvent on EventBus.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.jasper.BJRViewer;
import com.galdenix.beepos.view.jasper.BJasperHyperlinkEvent;
import com.galdenix.beepos.view.jasper.BJasperPrintManager;
import com.galdenix.beepos.view.jasper.BJasperViewer;
import com.galdenix.beepos.view.myreport.ReportConstants;
import com.galdenix.lib.dataswing.JBPeriode;

import java.awt.Component;
import java.util.Map;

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

public abstract class PosReport implements ReportConstants,JRHyperlinkListener {
    protected static Logger logger = LoggerFactory.getLogger(BeePosReportFrame.class);
    protected JasperPrint jasperPrint;
    protected JasperDesign jasperDesign;
    protected BJasperViewer jasperViewer;
    private boolean checkUsePeriod = true;
    private BJasperViewer localViewer;

    /**
     * Must set jasperPrint, because the viewer, the printer and both exporters read that field.
     */
    protected abstract void prepareReport() throws Exception;

    /**
     * Adds the rounding format under "FORMAT" to the caller's map and returns that same map.
     */
    protected Map modifiedParameterMap(Map parameterMap) {
        parameterMap.put("FORMAT", BLUtil.getFormatRound());
        return parameterMap;
    }

    protected void beforePreparing() {

    }


    /**
     * Runs hook, prepare, viewer creation and hyperlink registration in that order. Any failure
     * shows an error dialog and is printed to standard output.
     */
    public void viewReport() {
        try {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            beforePreparing();

            prepareReport();

            jasperViewer = createViewer();

            // Registering this object lets gotoHyperlink receive clicks from the viewer.
            jasperViewer.getViewer().addHyperlinkListener(this);


            jasperViewer.toFront();
            jasperViewer.setVisible(true);
        } catch (Exception ex) {
            new DlgError("Gagal load report! "+ex.getMessage());
            System.out.println(ex);
        }
    }

    public void printReport(){
        try {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            beforePreparing();
            prepareReport();
            BJasperPrintManager.printReport(jasperPrint,true);
        } catch (Exception ex) {
            // An exception whose text contains this empty page range is treated as a report
            // without data and gets its own message.
            if (ex.toString().contains("Invalid page index range: 0 - -1 of 0")) {
                new DlgError("Gagal print laporan, tidak ada data!");
            }else{
                new DlgError("Gagal print laporan! "+ex.getMessage());
                System.out.println(ex);
            }
        }
    }

    /**
     * Builds the report, saves it to file ("PDF" or "XLS") and then shows it as viewReport does.
     */
    public void viewReport(java.io.File file, String format) {
        // The viewer opens only when the export succeeded, and it shows the same jasperPrint that
        // was saved, without preparing it again.
        if (exportReport(file, format)) {
            jasperViewer = createViewer();
            jasperViewer.getViewer().addHyperlinkListener(this);
            jasperViewer.toFront();
            jasperViewer.setVisible(true);
        }
    }

    /**
     * Builds the report, saves it to file ("PDF" or "XLS") and then prints it as printReport does.
     */
    public void printReport(java.io.File file, String format) {
        // Printing happens only after a successful save, from the jasperPrint already prepared.
        if (exportReport(file, format)) {
            try {
                BJasperPrintManager.printReport(jasperPrint, true);
            } catch (Exception ex) {
                new DlgError("Gagal print laporan! " + ex.getMessage());
            }
        }
    }

    /**
     * Any format other than XLS, in any case and including null, is written as PDF. It returns
     * false after showing the error, so callers skip viewing or printing.
     */
    private boolean exportReport(java.io.File file, String format) {
        try {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            beforePreparing();
            prepareReport();
            if ("XLS".equalsIgnoreCase(format)) {
                net.sf.jasperreports.engine.export.JRXlsExporter exporter = new net.sf.jasperreports.engine.export.JRXlsExporter();
                exporter.setExporterInput(new net.sf.jasperreports.export.SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new net.sf.jasperreports.export.SimpleOutputStreamExporterOutput(file));
                exporter.exportReport();
            } else {
                net.sf.jasperreports.engine.JasperExportManager.exportReportToPdfFile(jasperPrint, file.getAbsolutePath());
            }
            return true;
        } catch (Exception ex) {
            new DlgError("Gagal simpan laporan! " + ex.getMessage());
            return false;
        }
    }

    /**
     * Enables the viewer's reload button, which disposes localViewer and calls viewReport(),
     * rebuilding the report through beforePreparing and prepareReport. A reload never exports to a
     * file again.
     */
    private BJasperViewer createViewer() {
        localViewer = new BJasperViewer(jasperPrint, false);

        //add the button reload
        BJRViewer jrViewer = localViewer.getViewer();

        JButton btnReload = jrViewer.getBtnReload();
        btnReload.setEnabled(true);

        btnReload.addActionListener(e -> {

            localViewer.dispose();
            viewReport();

        });
        return localViewer;
    }

    /**
     * Walks nested JPanels recursively and hides the use-period check on every JBPeriode it finds.
     * Other kinds of container are not searched.
     */
    private void checkJBPeriode(Component[] comps){
        for (Component comp : comps) {
            if (comp instanceof JBPeriode){
                ((JBPeriode)comp).setShowUsePeriodCheck(false);
            } else if (comp instanceof JPanel) {
                checkJBPeriode(((JPanel) comp).getComponents());
            }
        }
    }

    public boolean isCheckUsePeriod() {
        return checkUsePeriod;
    }

    public void setCheckUsePeriod(boolean checkUsePeriod) {
        this.checkUsePeriod = checkUsePeriod;
    }

    @Override
    public void gotoHyperlink(JRPrintHyperlink hyperlink)
            throws JRException
    {
        EventBus.publish(new BJasperHyperlinkEvent(hyperlink));
    }
}
