/*
 * Resolves a form's help file in the help folder under the working directory and hands its URI to
 * the desktop browser, falling back to help/index.html. A single shared instance is created lazily
 * by getInstance.
 */
package com.galdenix.lib;

import java.awt.Desktop;
import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the help page of a form: help/&lt;FormClassName&gt;.html under the working directory, or
 * help/index.html when the form has no page of its own.
 */
public class HelpMgr {

    private static final Logger LOGGER = LoggerFactory.getLogger(HelpMgr.class);
    private static HelpMgr singleton;

    public static synchronized HelpMgr getInstance() {
        if (singleton == null) {
            singleton = new HelpMgr();
        }
        return singleton;
    }

    public void showHelpWindow(String className) {
        File page = new File("help", className + ".html");
        if (!page.isFile()) {
            page = new File("help", "index.html");
        }
        try {
            // isFile is checked again because index.html may be missing too; in that case, or when
            // Desktop is unsupported, only a warning is logged and nothing opens.
            if (page.isFile() && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(page.toURI());
            } else {
                LOGGER.warn("No help page for {}", className);
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }
}
