package com.galdenix.beepos.view.component;

import java.awt.Color;

/**
 * Modal yes/no question, shown by the constructor. isConfirmation() is true only after YES, F12
 * or Enter; NO, ESC or closing the window answer no.
 */
public class DlgConfirm extends BMessageDlg {

    public DlgConfirm(String message) {
        this(message, 24);
    }

    public DlgConfirm(String message, int size) {
        this(message, size, 0, 0);
    }

    public DlgConfirm(String message, int size, int width, int height) {
        BPosBtn btnNo = createButton(Color.WHITE, Color.BLACK);
        btnNo.setText(com.galdenix.beepos.view.impl.CustomColor.getCustomTextColor("NO", "(ESC)"));
        btnNo.addActionListener(e -> dispose());
        btnYes.setText("YES");
        pnlButton.add(btnNo);
        pnlButton.add(btnYes);
        display(message, size, width, height);
    }
}
