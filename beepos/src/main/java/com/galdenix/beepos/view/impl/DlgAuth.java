/*
 * Singleton PIN authorization dialog that guards an access code on an object. showAuth stores the
 * object id, access type and date, then asks BAuthMgr whether the current session already holds
 * that right. It shows the dialog only when the right is not already held. A PIN of digits, up to
 * six characters, is checked through BAuthMgr.AuthUsrObj, while the approval button hands the
 * request to DlgApprovalBcd instead. A passing PIN check, or any answer from the approval dialog,
 * sets a selected ID, stores the user ID from BAuthMgr, publishes AuthEvent and AuthorizationEvent
 * on the EventBus, clears the PIN and calls OK(). The shared instance is dropped when InstanceMgr
 * calls doUpdate, so the next getInstance builds a fresh dialog.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.abstraction.AuthEvent;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BtnCancel;
import com.galdenix.beepos.view.component.BtnHelp;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgApprovalBcd;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.AuthorizationEvent;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.bushe.swing.event.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements InstanceObserver so the shared instance can be discarded on demand, and
 * ResourceGetter so its texts come from the locale bundles tied to this class.
 */
public class DlgAuth extends JBDialog implements InstanceObserver,
        ResourceGetter {

    private final static Logger LOGGER = LoggerFactory.getLogger(DlgAuth.class);
    /**
     * Shared instance, created lazily by getInstance and set back to null by doUpdate.
     */
    private static DlgAuth me = null;
    /**
     * Request context written by showAuth and read later by goAuth and ActApproval; it keeps the
     * last values until the next showAuth call.
     */
    private String objid = null;
    private String acstype = null;
    private Date date = null;
    /**
     * User ID read from BAuthMgr after a passing PIN check or an approval answer; a failed PIN
     * check leaves the previous value in place.
     */
    Long usrid;
    /**
     * Locale source behind the three getResources lookups.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Component that gets focus back after a passing PIN check; null when the caller passes none.
     */
    private JComponent targetFocus;

    private BPosBtn btnApproval;
    private BtnCancel btnCancel2;
    private BtnHelp btnHelp2;
    private BPosBtn btnOK;
    private BtnOK btnOK2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JSeparator jSeparator2;
    private JLabel lblAccessText;
    private BPosLbl lblEsc;
    private JLabel lblMsgText;
    private JPanel pnlPin;
    private JPasswordField txtPassword;
    private JPasswordField txtPassword1;
    private JPasswordField txtPin;
    private JTextField txtUsrID1;


    public DlgAuth() {
        // The title given here is replaced first by initComponents and then by the localized title
        // in initLang.
        super(ScreenManager.getParent(), "Otorisasi");
        init();
    }

    /**
     * Synchronized so that two first calls at once still build a single dialog; the new instance
     * registers with InstanceMgr so that doUpdate can later drop it.
     */
    public synchronized static DlgAuth getInstance() {
        if (me == null) {
            me = new DlgAuth();
            InstanceMgr.getInstance().addObserver(me);
        }
        return me;
    }

    public static DlgAuth getDlgAuth() {
        return getInstance();
    }

    private void clear() {
        // Setting null text empties the PIN field.
        txtPin.setText(null);
    }

    /**
     * Resets the selected ID to null first, so no result from an earlier request carries over. If
     * BAuthMgr reports the right as already granted for objid, acstype and date, the dialog never
     * opens and the selected ID becomes the current user ID as text. Otherwise the dialog is
     * shown, and goAuth or ActApproval sets the result.
     */
    public void showAuth(String message, String objid, String acstype, Date date, JComponent targetFocus) {
        setSelectedID(null);
        this.targetFocus = targetFocus;
        lblMsgText.setText(message);
        // Uses the acstype argument directly, so it does not depend on the field assignment below.
        reformatMessage(acstype);
        this.objid = objid;
        this.acstype = acstype;
        this.date = date;
        if (!BAuthMgr.getDefault().getAuth(objid, acstype, date)) {
            setVisible(true);
        } else {
            setSelectedID(String.valueOf(BAuthMgr.getDefault().getUserID()));
        }
    }

    public void showAuth(String message, String objid, String acstype, Date date) {
        showAuth(message, objid, acstype, date, null);
    }

    /**
     * Passes no message and no date, so the message label gets null text.
     */
    public void showAuth(String objid, String acstype) {
        showAuth(null, objid, acstype, null);
    }

    public Long getUsr() {
        return usrid;
    }

    /**
     * Any exception from AuthUsrObj counts as a failed PIN. The success steps are then skipped, an
     * error dialog is shown and the PIN is cleared, and the selected ID stays as showAuth left it.
     */
    private void goAuth() {
        boolean valid = false;
        try {
            BAuthMgr.getDefault().AuthUsrObj(new String(txtPin.getPassword()), objid, acstype, date); //untuk pin
            // On this path the selected ID is the object id, unlike the user-ID text set for a
            // pre-granted right in showAuth.
            setSelectedID(objid);
            usrid = BAuthMgr.getDefault().getUserID();
            // Both events carry the user ID read just after the check passed.
            EventBus.publish(new AuthEvent(usrid));
            EventBus.publish(new AuthorizationEvent(usrid));
            clear();
            OK();
            // Only when showAuth was given a target component; this is the last step of a passing
            // check, after OK().
            if (null != targetFocus) {
                targetFocus.requestFocus();
            }
        } catch (Exception e) {
           
            // The error text comes from the ex.auth key of this class's UI bundle.
            DlgError dlg = new DlgError(getResourcesUI("ex.auth"));
            dlg.setAlwaysOnTop(true);
            System.out.println(e);
            clear();


        }

    }

    @Override
    public void setVisible(boolean visible) {
        // Centers and packs before every show, so size and position follow the current labels, for
        // example after a longer message.
        if (visible) {
            ScreenManager.setCenter(this);
            pack();
        }
        super.setVisible(visible);
    }

    /**
     * Opens the approval dialog for the stored objid and acstype and reads its answer once
     * setVisible returns. A null or empty approving user means no answer was given, and nothing
     * here changes. Otherwise an approval sets the selected ID to the text true and a rejection
     * sets it to null. Both outcomes then publish the events, clear the PIN and call OK().
     */
    private void ActApproval() {
        DlgApprovalBcd dlgbcd = new DlgApprovalBcd();
        dlgbcd.setObj(objid, acstype);
        dlgbcd.setVisible(true);
        if (dlgbcd.getUserapprove() != null && dlgbcd.getUserapprove().length() > 0) {
            if (dlgbcd.isIsapprove()) {
                DlgError dlg = new DlgError("Telah disetujui oleh user " + dlgbcd.getUserapprove(), 14);
                dlg.setAlwaysOnTop(true);
                setSelectedID("true");
            } else {
                DlgError dlg = new DlgError("Telah ditolak oleh user " + dlgbcd.getUserapprove(), 14);
                dlg.setAlwaysOnTop(true);
                setSelectedID(null);
            }

            // A rejection also reaches this point, so listeners are notified whichever way the
            // approver decided.
            usrid = BAuthMgr.getDefault().getUserID();
            EventBus.publish(new AuthEvent(usrid));
            EventBus.publish(new AuthorizationEvent(usrid));
            clear();
            OK();
        }

    }

    /**
     * Builds and lays out the widgets. Only jPanel6 and jPanel5 are added to the content pane.
     * jPanel6 holds the Esc label, then jPanel4 (message and access labels, separator, PIN panel),
     * then the approval and OK buttons in one row.
     */
    private void initComponents() {

        jLabel3 = new JLabel();
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();
        txtUsrID1 = new JTextField();
        jLabel5 = new JLabel();
        txtPassword1 = new JPasswordField();
        txtPassword = new JPasswordField();
        jLabel2 = new JLabel();
        btnCancel2 = new BtnCancel();
        btnHelp2 = new BtnHelp();
        btnOK2 = new BtnOK();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        lblMsgText = new JLabel();
        lblAccessText = new JLabel();
        jSeparator2 = new JSeparator();
        pnlPin = new JPanel();
        txtPin = new JPasswordField();
        jLabel6 = new JLabel();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        btnOK = new com.galdenix.beepos.view.component.BPosBtn();
        btnApproval = new com.galdenix.beepos.view.component.BPosBtn();

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Access:");

        jPanel7.setOpaque(false);

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("User ID:");

        txtUsrID1.setFont(new java.awt.Font("Dialog", 1, 14));
        txtUsrID1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUsrID1ActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Password:");

        txtPassword1.setFont(new java.awt.Font("Dialog", 1, 14));
        txtPassword1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPassword1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtPassword1, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE).addComponent(txtUsrID1)).addContainerGap()));

        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addComponent(jLabel4).addGap(10, 10, 10).addComponent(jLabel5).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtUsrID1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtPassword1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        txtPassword.setFont(new java.awt.Font("Dialog", 1, 14));
        txtPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPasswordActionPerformed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Password:");

        btnCancel2.setFont(new java.awt.Font("Dialog", 1, 12));
        btnCancel2.setPreferredSize(new java.awt.Dimension(120, 35));
        btnCancel2.setRoundBorderColor(Color.gray);
        btnCancel2.setRoundedCorner(true);
        btnCancel2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancel2ActionPerformed(evt);
            }
        });

        btnHelp2.setFont(new java.awt.Font("Dialog", 1, 12));
        btnHelp2.setPreferredSize(new java.awt.Dimension(120, 35));
        btnHelp2.setRoundBorderColor(Color.gray);
        btnHelp2.setRoundedCorner(true);

        btnOK2.setDefaultColor(new Color(192, 0, 15));
        btnOK2.setFont(new java.awt.Font("Dialog", 1, 12));
        btnOK2.setMaximumSize(new java.awt.Dimension(97, 25));
        btnOK2.setMinimumSize(new java.awt.Dimension(97, 25));
        btnOK2.setPreferredSize(new java.awt.Dimension(120, 35));
        btnOK2.setRoundBorderColor(Color.gray);
        btnOK2.setRoundedCorner(true);
        btnOK2.setTxtColorStart(Color.white);
        btnOK2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOK2ActionPerformed(evt);
            }
        });

        // Closing the window disposes it, and always-on-top keeps it above the application's other
        // windows.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Authorization");
        setAlwaysOnTop(true);
        setBackground(new Color(255, 255, 255));
        setResizable(false);
        // Every activation puts the cursor in the PIN field.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel5.setLayout(new BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jPanel5.add(jPanel2, BorderLayout.EAST);

        jPanel6.setBackground(new Color(255, 255, 255));

        jPanel4.setBackground(new Color(255, 255, 255));

        jPanel3.setOpaque(false);

        lblMsgText.setFont(new java.awt.Font("Dialog", 1, 14));
        lblMsgText.setText("...");

        lblAccessText.setFont(new java.awt.Font("Dialog", 1, 14));
        lblAccessText.setText("...");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblAccessText, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addComponent(lblMsgText, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))));
        // Both labels share one parallel group. The message label sits at the top and the access
        // text at the bottom, each 30 pixels high, and the 35-pixel gap beside each can grow. This
        // gives a preferred panel height of 65.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addGap(0, 35, Short.MAX_VALUE).addComponent(lblAccessText, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addComponent(lblMsgText, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(0, 35, Short.MAX_VALUE))));

        jSeparator2.setForeground(new Color(190, 190, 190));

        pnlPin.setBackground(new Color(255, 255, 255));

        txtPin.setHorizontalAlignment(JTextField.CENTER);
        // Enter in the PIN field goes through btnOK, so the empty-PIN check in
        // btnOKActionPerformed runs first.
        txtPin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPinActionPerformed(evt);
            }
        });
        // Filters keystrokes so that only digits, up to the length cap, reach the field.
        txtPin.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtPinKeyTyped(evt);
            }
        });

        jLabel6.setText("PIN:");

        GroupLayout pnlPinLayout = new GroupLayout(pnlPin);
        pnlPin.setLayout(pnlPinLayout);
        pnlPinLayout.setHorizontalGroup(
                pnlPinLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlPinLayout.createSequentialGroup().addComponent(jLabel6).addGap(0, 398, Short.MAX_VALUE)).addComponent(txtPin));
        pnlPinLayout.setVerticalGroup(
                pnlPinLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlPinLayout.createSequentialGroup().addGap(0, 0, 0).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtPin, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator2).addComponent(pnlPin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 426, Short.MAX_VALUE))));
        // Stacks the message panel, a 2-pixel separator and the PIN panel, with a trailing gap
        // that can absorb extra height.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(pnlPin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setPreferredSize(new java.awt.Dimension(120, 35));
        btnOK.setPressedColor(new Color(51, 51, 51));
        btnOK.setRollOverColor(new Color(102, 102, 102));
        btnOK.setRoundBorderColor(new Color(138, 138, 138));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(Color.white);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnApproval.setText("MINTA PERSETUJUAN (F1)");
        btnApproval.setPreferredSize(new java.awt.Dimension(120, 35));
        btnApproval.setPressedColor(new Color(51, 51, 51));
        btnApproval.setRollOverColor(new Color(102, 102, 102));
        btnApproval.setRoundBorderColor(new Color(138, 138, 138));
        btnApproval.setRoundedCorner(true);
        btnApproval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApprovalActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Button row: the approval button is fixed at 191 pixels on the left, OK keeps its
        // preferred size on the right, and a stretchable gap sits between them.
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(btnApproval, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblEsc, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Baseline alignment keeps the two button captions level even though their texts differ.
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE).addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnApproval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)));
        // Packing here sizes the dialog once the layout is complete; setVisible packs again before
        // every show.
        pack();
    }

    private void txtPasswordActionPerformed(ActionEvent evt) {
        goAuth();
    }

    /**
     * Focus goes to the PIN field each time the window becomes active, for example when it is
     * shown again for a new request.
     */
    private void formWindowActivated(WindowEvent evt) {
        txtPin.requestFocus();

    }

    private void btnCancel2ActionPerformed(ActionEvent evt) {
        super.Cancel();
        clear();
    }

    private void btnOK2ActionPerformed(ActionEvent evt) {
        goAuth();
    }

    private void txtUsrID1ActionPerformed(ActionEvent evt) {
    }

    private void txtPassword1ActionPerformed(ActionEvent evt) {
    }

    private void txtPinActionPerformed(ActionEvent evt) {
        // Routes through btnOK rather than calling goAuth directly, so an empty PIN is rejected
        // before BAuthMgr is asked.
        btnOK.doClick();
    }

    /**
     * An empty PIN shows the ex.auth error and clears the field without calling BAuthMgr; any
     * other text goes to goAuth.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
       if(txtPin.getText()== null || txtPin.getText().length() < 1){
            DlgError dlg = new DlgError(getResourcesUI("ex.auth"));
            clear();
       }else{
            goAuth();
       }
    }

    private void btnApprovalActionPerformed(ActionEvent evt) {
        ActApproval();
    }

    /**
     * keyTyped fires before the character is inserted, so consuming the event drops it.
     */
    private void txtPinKeyTyped(KeyEvent evt) {
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        // The length test sees the text before this key. With five digits a sixth is still
        // accepted; with six, any further typed key is dropped, which caps the PIN at six
        // characters.
        if (txtPin.getText().length() > 5) {
            evt.consume();
        }
    }

    @Override
    public void doUpdate() {
        me = null;
    }

    /**
     * Replaces the title with the localized title resource and styles the Esc hint through
     * CustomColor.
     */
    private void initLang() {
        this.setTitle(getResourcesUI("title"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    }

    /**
     * Binds keys on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work whichever child has
     * focus. F12 and Enter both click OK, and F1 asks for approval. F1 does nothing while
     * btnApproval is disabled.
     */
    private void initKeyStroke() {
        Action actOk = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };
        Action actApproval = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (btnApproval.isEnabled()) {
                    btnApproval.doClick();
                }
            }
        };
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOk);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        actionMap.put("E", actOk);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actApproval);
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * The order matters: each step after initComponents touches widgets that it creates, and
     * initTextComponents overwrites the plain button texts set there.
     */
    private void init() {
        // Centering here happens before any content exists; setVisible centers again after
        // packing.
        ScreenManager.setCenter(this);
            initComponents();
            initLang();
            initKeyStroke();
            initTextComponents();
    }

    private void initTextComponents() {
        // Styles the key hints through CustomColor, replacing the plain OK (F12) and approval
        // captions.
        btnOK.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        btnApproval.setText(CustomColor.getCustomTextColor("MINTA PERSETUJUAN", "(F1)"));
    }

    /**
     * Wraps the access code in HTML so the label shows it in green. For example, X01 gives
     * <html>Kode Hak Akses: <font color="green">X01</font></html>, and a null code appears as the
     * word null.
     */
    private void reformatMessage(String acsType) {
        lblAccessText.getText();
        StringBuilder builder = new StringBuilder();
        builder.append("<html>")
                .append("Kode Hak Akses: ")
                .append("<font color=\"green\">")
                .append(acsType)
                .append("</font>")
                .append("</html>");
        lblAccessText.setText(builder.toString());
    }
}
