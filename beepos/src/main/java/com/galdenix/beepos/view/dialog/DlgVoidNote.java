/*
 * Asks the cashier for a void reason and returns it through the JBDialog selection. Enter in the
 * field and the OK button both go to ok, which refuses an empty reason and otherwise stores it and
 * closes. Every show clears the field and the previous answer first.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the reason of a void. isNextflow tells whether one was given; getSelectedID holds it,
 * without ';' because callers join it with the old note by ';'.
 */
public class DlgVoidNote extends JBDialog<String> {

    private final BPosTxtField txtReason = new BPosTxtField();
    /**
     * True only after ok has accepted a reason; it is reset on each show, so a cancel or a close
     * leaves it false.
     */
    private boolean nextflow;

    public DlgVoidNote() {
        super(ScreenManager.getParent(), "Alasan Void");
        txtReason.setFont(new Font("Dialog", Font.PLAIN, 16));
        // Enter in the text field accepts the reason, the same as the OK button.
        txtReason.addActionListener(e -> ok());
        BPosBtn btnOK = new BPosBtn();
        btnOK.setText("OK (ENTER)");
        btnOK.addActionListener(e -> ok());
        BPosBtn btnCancel = new BPosBtn();
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.addActionListener(e -> Cancel());
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnCancel);
        pnlBtn.add(btnOK);
        getContentPane().setLayout(new BorderLayout(8, 8));
        getContentPane().add(new JLabel("Alasan void :"), BorderLayout.NORTH);
        getContentPane().add(txtReason, BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(460, 160));
        setTopFocusComponent(txtReason);
        pack();
    }

    public boolean isNextflow() {
        return nextflow;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            nextflow = false;
            // Together with the emptied field, this makes each show start without the previous
            // void's answer.
            resetSelection();
            txtReason.setText("");
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    private void ok() {
        // Semicolons become commas before trimming, so "rusak; retur" is stored as "rusak, retur";
        // text made only of spaces trims to empty and is refused.
        String reason = txtReason.getText().replace(";", ",").trim();
        if (reason.isEmpty()) {
            new DlgError("Alasan void harus diisi");
            // The dialog stays open so the cashier can still type a reason.
            return;
        }
        // The reason is stored before OK closes the dialog, so it is ready when the caller reads
        // it.
        setSelectedID(reason);
        nextflow = true;
        OK();
    }
}
