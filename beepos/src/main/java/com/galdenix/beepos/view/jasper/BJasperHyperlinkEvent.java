/*
 * Carries the clicked JRPrintHyperlink unchanged from the publisher to subscribers, which read its
 * target through getHyperlink.
 */
package com.galdenix.beepos.view.jasper;

import net.sf.jasperreports.engine.JRPrintHyperlink;

/**
 * Published on the event bus when a hyperlink in a report viewer is clicked; subscribers decide
 * what to open.
 */
public class BJasperHyperlinkEvent {

    private final JRPrintHyperlink hyperlink;

    public BJasperHyperlinkEvent(JRPrintHyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public JRPrintHyperlink getHyperlink() {
        return hyperlink;
    }
}
