/*
 * Builds a two-field form for the receipt printer and the report paper width, and fills it from
 * the current local configuration. SIMPAN writes both values back and saves the configuration,
 * then closes. CANCEL only disposes and writes nothing. The layout and buttons come from the
 * static helpers of DlgSetTimeJob, so both dialogs look and behave alike.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.component.JCboPaperWidth;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Local settings of this workstation: the receipt printer (config tag PRINTER) and the report paper
 * width (PAPER_WIDTH_RPT), saved to the local configuration.
 */
public class DlgLokSet extends JBDialog {

    private final JCboPrinter cboPrinter = new JCboPrinter();
    private final JCboPaperWidth cboPaper = new JCboPaperWidth();

    public DlgLokSet(Frame frame, String title) {
        super(frame, title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel pnlForm = new JPanel(new GridLayout(0, 2, 8, 8));
        pnlForm.setBackground(Color.WHITE);
        pnlForm.setBorder(BorderFactory.createEmptyBorder(20, 25, 10, 25));
        DlgSetTimeJob.addRow(pnlForm, "Printer", cboPrinter);
        DlgSetTimeJob.addRow(pnlForm, "Ukuran Kertas", cboPaper);
        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButton.setBackground(Color.WHITE);
        pnlButton.add(DlgSetTimeJob.button("CANCEL", "(ESC)", false, () -> dispose()));
        pnlButton.add(DlgSetTimeJob.button("SIMPAN", "(F12)", true, this::save));
        getContentPane().add(pnlForm, BorderLayout.CENTER);
        getContentPane().add(pnlButton, BorderLayout.SOUTH);
        pack();

        String printer = ConfMgr.getConfig().getValByTag("PRINTER");
        // A missing or empty PRINTER tag leaves the combo on its own default instead of selecting
        // a blank key.
        if (printer != null && !printer.isEmpty()) {
            cboPrinter.setKeyValue(printer);
        }
        // Unlike the printer, the paper width is passed on with no null or empty check.
        cboPaper.setKeyValue(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        ScreenManager.setCenter(this);
    }

    private void save() {
        try {
            // The printer is always written, even when nothing is selected. The paper width is
            // written only when one is chosen, so a blank choice keeps the stored width.
            ConfMgr.getInstance().setString("PRINTER", cboPrinter.getKeyValue());
            if (cboPaper.getKeyValue() != null) {
                ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", cboPaper.getKeyValue());
            }
            // dispose runs only after Save returns normally. If anything throws, the dialog stays
            // open with the user's choices and the error detail is shown.
            ConfMgr.getInstance().Save();
            dispose();
        } catch (Exception ex) {
            new DlgErrorDetail("Gagal menyimpan pengaturan lokal", ex);
        }
    }
}
