/*
 * Dialog in which a second user authorises an action by PIN or scanned barcode. setObj must be
 * called first with the object id and access type that BAuthMgr checks. Approve and reject both
 * need a successful check. On success the approver's name and the decision are stored and the
 * dialog closes with OK. A failed check clears the PIN, shows an error and keeps the dialog open.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Approval by a second user: the approver enters (or scans) a PIN that holds the access right and
 * approves or rejects. getUserapprove is the approver's name, empty until someone answered.
 */
public class DlgApprovalBcd extends JBDialog<String> {

    private final JPasswordField txtPin = new JPasswordField();
    private String objid;
    private String acstype;
    private String userapprove;
    private boolean isapprove;

    public DlgApprovalBcd() {
        super(ScreenManager.getParent(), "Persetujuan");
        // Enter in the PIN field approves, the same as the approve button.
        txtPin.addActionListener(e -> answer(true));
        BPosBtn btnApprove = new BPosBtn();
        btnApprove.setText("SETUJU (ENTER)");
        btnApprove.addActionListener(e -> answer(true));
        BPosBtn btnReject = new BPosBtn();
        btnReject.setText("TOLAK");
        btnReject.addActionListener(e -> answer(false));
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnReject);
        pnlBtn.add(btnApprove);
        getContentPane().setLayout(new BorderLayout(8, 8));
        getContentPane().add(new JLabel("PIN / barcode penyetuju :"), BorderLayout.NORTH);
        getContentPane().add(txtPin, BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(420, 160));
        setTopFocusComponent(txtPin);
        pack();
    }

    public void setObj(String objid, String acstype) {
        this.objid = objid;
        this.acstype = acstype;
    }

    public String getUserapprove() {
        return userapprove;
    }

    public boolean isIsapprove() {
        return isapprove;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Each showing starts with no approver and no approval, so a closed dialog never
            // reports an earlier answer.
            userapprove = null;
            isapprove = false;
            txtPin.setText("");
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    /**
     * Only a PIN that holds the access right may answer, approving or rejecting alike.
     */
    private void answer(boolean approve) {
        try {
            BAuthMgr auth = BAuthMgr.getDefault();
            // The check uses the current date. If it throws, the approver and decision fields stay
            // at their reset values.
            auth.AuthUsrObj(new String(txtPin.getPassword()), objid, acstype, BHelp.getCurrentDate_SQL());
            // The approver's id comes from BAuthMgr after the PIN was accepted, and its name comes
            // from Usr.
            userapprove = Usr.getInstance().getUserName(auth.getUserID());
            isapprove = approve;
            OK();
        } catch (Exception ex) {
            txtPin.setText("");
            new DlgError("PIN tidak berhak menyetujui!");
        }
    }
}
