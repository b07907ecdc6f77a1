/*
 * Static pass-through to JasperPrintManager.printReport, so screens print through one place; it
 * adds no behaviour of its own.
 */
package com.galdenix.beepos.view.jasper;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Prints filled reports through JasperReports' print manager.
 */
public class BJasperPrintManager {

    /**
     * Prints all pages, first asking for the printer when withPrintDialog is set. Returns false
     * when the user cancelled the print dialog.
     */
    public static boolean printReport(JasperPrint jasperPrint, boolean withPrintDialog) throws JRException {
        // Printing failures reach the caller as JRException and are not caught here.
        return JasperPrintManager.printReport(jasperPrint, withPrintDialog);
    }
}
