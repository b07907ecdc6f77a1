/*
 * An empty dialog: the constructor only passes the owner frame and title on to JBDialog and adds
 * no content or behaviour of its own.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Frame;

/**
 * Report design dialog of the settings screens. Those screens only declare a field of this type;
 * the receipt design itself is edited in their own design tab (DlgRptDsg picks the design).
 */
public class DlgReportDesigner extends JBDialog<String> {

    public DlgReportDesigner(Frame frame, String title) {
        super(frame, title);
    }
}
