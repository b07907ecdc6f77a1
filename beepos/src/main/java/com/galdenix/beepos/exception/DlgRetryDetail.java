/*
 * Shows an error dialog that asks the user to retry or give up. A collapsible lower panel holds
 * the converted error text. Each constructor builds the components, swaps their texts for HTML
 * labels, binds the keyboard shortcuts and centres the window. display() then fills in the message
 * and logs the error with the current user's id and name when logging is active. It also stores
 * the message, exception and text for the email action and shows the dialog. Retry (button, F12 or
 * Enter) sets the confirmation flag, Exit clears it, and both dispose the dialog; callers read the
 * choice through isConfirmation().
 */
package com.galdenix.beepos.exception;

import com.galdenix.bee.bl.exception.ErrorMessageHandler;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.view.dialog.DlgSendEmail;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JBDialog and overrides its f1Action hook, which here collapses and expands the detail
 * panel.
 */
public class DlgRetryDetail extends JBDialog {

    /**
     * Starts false. Only two places write it: the Retry handler sets it true and the Exit handler
     * sets it false. Any other way of closing leaves it false unless Retry was used first.
     */
    private boolean confirmation = false;

    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * Message font size used by the two constructors that take no size argument.
     */
    int size = 22;
    /**
     * Collapsed state of the detail panel; only f1Action reads and flips it.
     */
    boolean show = false;

    /**
     * Wraps the text in a new Exception so display() and the logger always receive an exception
     * object; its stack trace points at this constructor, not at the failure itself.
     */
    public DlgRetryDetail(String message, String errormsg) {
        // Each constructor gives the dialog a fresh Frame as owner and an empty title. init() must
        // come before display(), because display() writes into the components that init() creates.
        super(new Frame(), "");
        init();
        display(message, size, new Exception(errormsg), null, null);
    }

    /**
     * The size parameter shadows the field, so the caller's value reaches display() instead of 22.
     */
    public DlgRetryDetail(String message, int size, String errormsg) {
        super(new Frame(), "");
        init();
        display(message, size, new Exception(errormsg), null, null);
    }

    /**
     * Passes the caller's exception through unchanged, so its own stack trace is logged and
     * printed.
     */
    public DlgRetryDetail(String message, int size, Exception ex) {
        super(new Frame(), "");
        init();
        display(message, size, ex, null, null);
    }

    /**
     * Only constructor that passes a logger and log text on to display(). The font size falls back
     * to the field's 22.
     */
    public DlgRetryDetail(String message, Exception errormsg, Logger logger, String logMsg) {
        super(new Frame(), "");
        init();
        display(message, size, errormsg, logger, logMsg);
    }

    /**
     * initComponentText overwrites texts set in initComponents, and the key bindings call doClick
     * on buttons created there. Centring runs after the pack at the end of initComponents, so the
     * window already has its packed size.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * setVisible sits outside the try. Any exception while filling the label, logging or storing
     * fields is printed, and the dialog is still shown so the user can still choose Retry or Exit.
     */
    public void display(String message, int size, Exception errormsg, Logger logger, String logMsg) {
        try {
            lblMessage.setText(message);
            // Replaces the bold 24-point Dialog font set in initComponents with the requested
            // size, keeping it bold.
            lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
            // This converted text is shown in the detail area, appended to every log line, and
            // stored for the email action.
            String err = ErrorMessageHandler.ConvertErrorMessage(errormsg);
            jTADetailMessage.setText(err);
            Long usrid = null;
            String usrname = null;
            // If the lookup throws, id and name stay null, and the log text then reads "User
            // null-null".
            try {
                usrid = BAuthMgr.getDefault().getUserID();
                usrname = BAuthMgr.getDefault().getUserName();
            } catch (Exception e) {
            }

            // Logging is skipped entirely when LogUtil reports it inactive; the dialog behaves the
            // same either way.
            if (LogUtil.isActive()) {
                if (logger != null) {
                    if (logMsg != null) {
                        // The format arguments are id, name, then error text, in that order. For
                        // example, "User %s-%s: %s" with id 7 and name cashier becomes "User
                        // 7-cashier: " followed by the error text.
                        if (logMsg.contains("%s-%s")) {
                            logger.error(String.format(logMsg, usrid, usrname, err), errormsg);
                        } else {
                            // Without the placeholder, the log text is wrapped in a fixed prefix.
                            // For example, logMsg "saving sale" gives "User 7-cashier, saving
                            // sale", a newline, then the error text.
                            String msg = "User " + usrid + "-" + usrname + ", " + logMsg + "\n" + err;
                            logger.error(msg, errormsg);
                        }
                    } else {
                        // With no logMsg, the on-screen message takes its place in the same prefix
                        // form.
                        String msg = "User " + usrid + "-" + usrname + ", " + message + "\n" + err;
                        logger.error(msg, errormsg);
                    }
                } else {
                    // With no logger supplied, the class's own LOGGER writes the same line.
                    String msg = "User " + usrid + "-" + usrname + ", " + message + "\n" + err;
                    LOGGER.error(msg, errormsg);
                }
            }
            // These three fields feed the Send Email button. If an earlier step in this try
            // throws, they keep their previous values, which are null on a fresh dialog.
            this.message = message;
            this.ex = errormsg;
            this.err = err;
            // ex is the field just assigned, so this prints the exception passed in, separately
            // from the logging above.
            if (ex != null) {
                Exceptions.printStackTrace(ex);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        // Reached even after a failure in the try block.
        setVisible(true);
        setAlwaysOnTop(true);
    }

    @Override
    public void setVisible(boolean visible) {
        // Focus goes to Exit each time the dialog is shown. Retry stays reachable through F12 and
        // Enter, which are bound on the root pane.
        if (visible) {
            btnExit.requestFocus();
        }
        super.setVisible(visible);
    }

    /**
     * Builds an HTML label: the first text plain, then a space and the second text in italic red
     * (192,0,15). "EXIT" and "(ESC)" give "<html>EXIT<i><font color = ...>
     * (ESC)</font></i></html>".
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same HTML without the colour. Retry uses it because its button is filled with the same red
     * the other variant would give the hint.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Replaces the plain and bundle texts from initComponents, so it must run after them.
     */
    private void initComponentText() {
        btnExit.setText(getCustomTextColor("EXIT", "(ESC)"));
        btnRetry.setText(getCustomTextColor2("RETRY", "(F12)"));
        lblDetail.setText(getCustomTextColor("Detail", "(F1)"));
        btnCopy.setText(CustomColor.getCustomTextColor("COPY TO CLIPBOARD", "(CTRL+P)"));
        btnSendEmail.setText(CustomColor.getCustomTextColor("SEND EMAIL", "(ALT+S)"));
    }

    private void initKeyStroke() {
        // Each Action only calls doClick, so a shortcut runs the same listener as a mouse click on
        // that button.
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                btnRetry.doClick();
            }
        };
        Action actCopy = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                btnCopy.doClick();
            }
        };
        Action actSendEmail = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                btnSendEmail.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW fires wherever focus sits inside the dialog. The string links the
        // InputMap entry to its ActionMap entry, so reusing a name would silently rebind it.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        // Enter shares actOK with F12, so both confirm Retry.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        java.awt.event.InputEvent.CTRL_DOWN_MASK),
                "CTRL+P");
        getRootPane().getActionMap().put("CTRL+P", actCopy);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_S,
                        java.awt.event.InputEvent.ALT_DOWN_MASK),
                "ALT+S");
        getRootPane().getActionMap().put("ALT+S", actSendEmail);
    }

    @Override
    protected void f1Action() {
        // show == false means the detail panel is visible, which is the initial state. The first
        // F1 hides it and flips show to true.
        if (show) {
            jPanel2.setVisible(true);
            this.lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_down.png")));
            // The dialog shrinks by the panel's current height and grows back by its preferred
            // height. With a 260 px dialog and a 167 px panel, collapsing gives 93 and expanding
            // restores 260.
            this.setPreferredSize(new java.awt.Dimension(this.getWidth(), this.getHeight() + jPanel2.getPreferredSize().height));
            // pack sizes the dialog from the preferred size set just above.
            this.pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            this.lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png")));
            this.setPreferredSize(new java.awt.Dimension(this.getWidth(), this.getHeight() - jPanel2.getHeight()));
            this.pack();
            show = true;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnRetry = new BPosBtn();
        btnExit = new BPosBtn();
        lblDetail = new JLabel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();
        btnSendEmail = new BPosBtn();
        btnCopy = new BPosBtn();

        // The window's close button does not dispose the dialog by itself.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Replaced by the pack at the end of this method, which sizes the dialog from its layouts.
        setSize(new Dimension(558, 228));

        jPanel1.setBackground(new Color(255, 255, 255));

        lblMessage.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnRetry.setText("RETRY (F12)");
        // Filled with the same red as the message text.
        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setRoundBorderColor(java.awt.Color.gray);
        btnRetry.setRoundedCorner(true);
        btnRetry.setTxtColorStart(java.awt.Color.white);
        btnRetry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });

        btnExit.setText("EXIT (ESC)");
        btnExit.setPressedColor(new Color(51, 51, 51));
        btnExit.setRollOverColor(new Color(102, 102, 102));
        btnExit.setRoundBorderColor(java.awt.Color.gray);
        btnExit.setRoundedCorner(true);
        btnExit.setTxtColorStart(java.awt.Color.black);
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });

        lblDetail.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png"))); // NOI18N
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        // A mouse click on the label runs the same toggle as F1.
        lblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        // jPanel3 and jPanel4 are empty, transparent fillers on either side of the buttons. Both
        // stretch up to Short.MAX_VALUE, so the two 123 px buttons stay centred as the width
        // changes.
        jPanel3.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel4.setOpaque(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 33, Short.MAX_VALUE)
        );

        // The top panel stacks the message, the centred Exit and Retry row, and the right-aligned
        // detail label, with a 20 px gap above the message.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblDetail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDetail))
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        // Read-only. The copy button reads this text, so the clipboard gets exactly what display()
        // put here.
        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        // This bundle text is later replaced by initComponentText.
        btnSendEmail.setText(NbBundle.getMessage(DlgRetryDetail.class, "DlgErrorDetail.btnSendEmail.text")); // NOI18N
        btnSendEmail.setPressedColor(new Color(51, 51, 51));
        btnSendEmail.setRollOverColor(new Color(102, 102, 102));
        btnSendEmail.setRoundBorderColor(java.awt.Color.gray);
        btnSendEmail.setRoundedCorner(true);
        btnSendEmail.setTxtColorStart(java.awt.Color.black);
        btnSendEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSendEmailActionPerformed(evt);
            }
        });

        btnCopy.setText(NbBundle.getMessage(DlgRetryDetail.class, "DlgErrorDetail.btnCopy.text")); // NOI18N
        btnCopy.setPressedColor(new Color(51, 51, 51));
        btnCopy.setRollOverColor(new Color(102, 102, 102));
        btnCopy.setRoundBorderColor(java.awt.Color.gray);
        btnCopy.setRoundedCorner(true);
        btnCopy.setTxtColorStart(java.awt.Color.black);
        btnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });

        // The scroll pane takes the width. Send Email (187 px) and Copy (231 px) are pushed to the
        // right edge by a stretching gap before them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnSendEmail, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSendEmail, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The top panel is held at its preferred height and only the detail panel takes extra
        // height. Hiding it in f1Action therefore leaves the message and buttons unchanged.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Marks the choice before disposing, so a caller that reads isConfirmation() after the dialog
     * closes sees true.
     */
    private void btnRetryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRetryActionPerformed
        confirmation = true;
        this.dispose();
    }//GEN-LAST:event_btnRetryActionPerformed

    private void lblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblDetailMouseClicked
        f1Action();
    }//GEN-LAST:event_lblDetailMouseClicked

    /**
     * Clears the flag explicitly, so Exit wins even if confirmation had been set earlier.
     */
    private void btnExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        confirmation = false;
        this.dispose();
    }//GEN-LAST:event_btnExitActionPerformed

    /**
     * Passes the stored exception, converted text and message along with this dialog; all three
     * come from the last display() call.
     */
    private void btnSendEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSendEmailActionPerformed
        new DlgSendEmail(ex, err, message, this);
    }//GEN-LAST:event_btnSendEmailActionPerformed

    /**
     * Copies the whole detail text to the system clipboard, even while the detail panel is
     * collapsed.
     */
    private void btnCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCopyActionPerformed
        String str = jTADetailMessage.getText();
        java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();

        java.awt.datatransfer.Clipboard clipboard = toolkit.getSystemClipboard();
        java.awt.datatransfer.StringSelection strSel
                = new java.awt.datatransfer.StringSelection(str);
        // A null owner means no callback when another program later replaces the clipboard
        // contents.
        clipboard.setContents(strSel, null);
    }//GEN-LAST:event_btnCopyActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnCopy;
    private BPosBtn btnExit;
    private BPosBtn btnRetry;
    private BPosBtn btnSendEmail;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private JLabel lblMessage;
    // End of variables declaration//GEN-END:variables

    private String message;
    /**
     * Set by display(). The email action reads it, and display() also prints its stack trace.
     */
    private Exception ex;
    /**
     * Converted error text from display(), kept for the email action.
     */
    private String err;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Used for the error line when display() receives no logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgRetryDetail.class);
}
