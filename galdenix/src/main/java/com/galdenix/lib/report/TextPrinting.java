/*
 * Sends a report's print bytes, unconverted, to a print service chosen by name, by the system
 * default or through a dialog. setPrint and setshowPrintDialog must be called before print, which
 * resolves the service and submits one job.
 */
package com.galdenix.lib.report;

import java.awt.GraphicsEnvironment;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Sends a processed BTextReport as raw text to a printer (by name, else the default one),
 * optionally letting the user pick the printer first.
 */
public class TextPrinting {

    private final BTextReport report;
    private String printerName;
    private boolean showPrintDialog;

    public TextPrinting(BTextReport report) {
        this.report = report;
    }

    public void setPrint(String printerName) {
        this.printerName = printerName;
    }

    public void setshowPrintDialog(boolean showPrintDialog) {
        this.showPrintDialog = showPrintDialog;
    }

    public void print() {
        DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
        // Only services that accept auto-sensed byte arrays are offered, both for name matching
        // and in the dialog.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
        PrintService service = null;
        // Names match case-insensitively and the last match wins; a null name never matches.
        for (PrintService s : services) {
            if (s.getName().equalsIgnoreCase(printerName)) {
                service = s;
            }
        }
        // The default printer is used only when no name was given; a name that matches nothing
        // leaves no service.
        if (service == null && (printerName == null || printerName.isEmpty())) {
            service = PrintServiceLookup.lookupDefaultPrintService();
        }
        if (showPrintDialog && !GraphicsEnvironment.isHeadless()) {
            // The dialog preselects the resolved service; cancelling returns null and printing
            // stops silently.
            service = ServiceUI.printDialog(null, 50, 50, services, service, flavor, new HashPrintRequestAttributeSet());
            if (service == null) {
                return;
            }
        }
        if (service == null) {
            // Without a dialog, an unresolved printer is an error naming the requested printer.
            throw new IllegalStateException("Printer not found: " + printerName);
        }
        DocPrintJob job = service.createPrintJob();
        try {
            // The bytes go as an auto-sensed document, so the printer interprets the init codes
            // and text itself.
            job.print(new SimpleDoc(report.getPrintBytes(), flavor, null), null);
        } catch (PrintException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
