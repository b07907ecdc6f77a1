/*
 * Builds a dialog around PnlPGSetting, gives the panel a reference back to this dialog, then sizes
 * the dialog and centers it on the screen parent.
 */
package com.galdenix.beepos.updater.ui;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.BorderLayout;

/**
 * Modal dialog around PnlPGSetting: PostgreSQL location and port, checked and saved by the panel.
 * isSuccess() tells after the dialog closes whether the settings were saved.
 */
public class DlgPGSetting extends JBDialog {

    private final PnlPGSetting pnlPGSetting = new PnlPGSetting();

    public DlgPGSetting() {
        super(ScreenManager.getParent(), "Setting PostgreSQL");
        // Esc and window close go through the panel's CANCEL, which leaves success false.
        setEscapeEnabled(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlPGSetting, BorderLayout.CENTER);
        // The panel gets its dialog reference before its key strokes and data are set up.
        pnlPGSetting.setDlg(this);
        pnlPGSetting.initKeyStroke();
        pnlPGSetting.initData();
        // Packing after initData sizes the dialog to the loaded field contents.
        pack();
        ScreenManager.setCenter(this);
    }

    public boolean isSuccess() {
        return pnlPGSetting.isSuccess();
    }
}
