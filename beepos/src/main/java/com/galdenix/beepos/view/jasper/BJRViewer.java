/*
 * Subclasses the JasperReports viewer to put in a toolbar that exposes its reload button and to
 * keep a reference to the viewer panel, so callers can attach hyperlink listeners after
 * construction.
 */
package com.galdenix.beepos.view.jasper;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRHyperlinkListener;

import javax.swing.JButton;

/**
 * JasperReports viewer panel that lets the caller hook the toolbar's reload button and listen to
 * hyperlink clicks in the report.
 */
public class BJRViewer extends JRViewer {

    /** Set from createViewerPanel, which the JRViewer constructor calls. */
    private JRViewerPanel viewerPanel;

    public BJRViewer(JasperPrint jasperPrint) {
        super(jasperPrint);
    }

    @Override
    protected JRViewerToolbar createToolbar() {
        // The Toolbar built here is what getBtnReload later casts tlbToolBar to.
        return new Toolbar(viewerContext);
    }

    @Override
    protected JRViewerPanel createViewerPanel() {
        // The field has no initializer, so this value, set while the super constructor runs, is
        // not reset afterwards; giving it an initializer would leave viewerPanel null.
        viewerPanel = super.createViewerPanel();
        return viewerPanel;
    }

    /** The toolbar's reload button; disabled unless the caller enables it. */
    public JButton getBtnReload() {
        // The cast holds because createToolbar always returns a Toolbar.
        return ((Toolbar) tlbToolBar).btnReload();
    }

    public void addHyperlinkListener(JRHyperlinkListener listener) {
        // Depends on viewerPanel having been set by createViewerPanel during construction.
        viewerPanel.addHyperlinkListener(listener);
    }

    private static class Toolbar extends JRViewerToolbar {

        Toolbar(JRViewerController viewerContext) {
            super(viewerContext);
        }

        JButton btnReload() {
            // Makes the inherited btnReload reachable from outside the JasperReports package.
            return btnReload;
        }
    }
}
