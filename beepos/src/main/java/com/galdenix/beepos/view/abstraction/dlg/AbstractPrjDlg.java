/*
 * Bare JBDialog base whose only constructor forwards a Frame owner and title. It adds no abstract
 * methods, so subclasses define all behaviour.
 */
package com.galdenix.beepos.view.abstraction.dlg;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Frame;

public abstract class AbstractPrjDlg extends JBDialog {

    /**
     * Overloaded constructor.
     *
     * @param frame
     * @param title
     */
    public AbstractPrjDlg(Frame frame, String title) {
        super(frame, title);
    }
}
