/*
 * Builds a frame around a BJRViewer and exposes it through getViewer, so callers can wire the
 * reload button and hyperlink listeners before showing the window.
 */
package com.galdenix.beepos.view.jasper;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Window showing a filled report in a {@link BJRViewer}, sized to 90% of the screen. Closing it
 * ends the program only when exitOnClose is set.
 */
public class BJasperViewer extends JFrame {

    private final BJRViewer viewer;

    public BJasperViewer(JasperPrint jasperPrint, boolean exitOnClose) {
        super("Report");
        setDefaultCloseOperation(exitOnClose ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
        viewer = new BJRViewer(jasperPrint);
        getContentPane().add(viewer);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The casts truncate: a 1366x768 screen gives 1229x691.
        setSize((int) (screen.width * 0.9), (int) (screen.height * 0.9));
        // A null argument centres the frame on the screen; this must follow setSize so the
        // centring uses the final size.
        setLocationRelativeTo(null);
    }

    public BJRViewer getViewer() {
        return viewer;
    }
}
