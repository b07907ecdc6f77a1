/*
 * Shows an error dialog with a headline message and a collapsible panel holding the converted
 * exception text, and logs the error. Each constructor builds the form through init, then calls
 * display, which fills the labels, writes a log entry when LogUtil is active, stores the message,
 * exception and converted text, and makes the dialog visible. F12 and Enter close it, Ctrl+P
 * copies the detail text to the system clipboard, Alt+S opens DlgSendEmail with the stored values,
 * and a click on the detail label runs f1Action to collapse or expand the panel.
 */
package com.galdenix.beepos.exception;

import com.galdenix.bee.bl.exception.ErrorMessageHandler;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.view.dialog.DlgSendEmail;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgErrorDetail extends JBDialog {

    /**
     * Font size for the message label when a constructor is given no size.
     */
    int fontsize = 22;
    /**
     * false while the detail panel is shown, which is the state after initComponents; true after
     * f1Action has hidden it.
     */
    boolean show = false;

    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Used for the log entry when no logger is passed to display.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(DlgErrorDetail.class);

    /**
     * These three are set near the end of display's try block and read by the send-email button;
     * if an earlier step throws, they stay null.
     */
    private String message;
    private Exception ex;
    private String err;
    
    /**
     * Creates new form ErrorDetail
     *
     * @param message String
     * @param errormsg String
     */
    public DlgErrorDetail(String message, String errormsg) {
        // Each constructor gives the dialog a new Frame as owner and an empty title, then builds
        // and shows it in that order.
        super(new java.awt.Frame(), "");
        init();
        // The text is wrapped in a new Exception so it goes through the same conversion and
        // logging as a real exception.
        display(message, fontsize, new Exception(errormsg));
    }

    /**
     *
     * @param message
     * @param ex
     */
    public DlgErrorDetail(String message, Exception ex) {
        super(new java.awt.Frame(), "");
        init();
        display(message, fontsize, ex);
    }

    /**
     * Lets the caller choose the logger and log text; see display for how logMsg is used.
     */
    public DlgErrorDetail(String message,
            Exception ex, Logger logger, String logMsg) {
        super(new java.awt.Frame(), "");
        init();
        display(message, fontsize, ex, logger, logMsg);
    }

    /**
     * Creates new form ErrorDetail
     *
     * @param message String
     * @param size int
     * @param errormsg Exception
     */
    public DlgErrorDetail(String message, int size, Exception errormsg) {
        super(new java.awt.Frame(), "");
        init();
        display(message, size, errormsg);
    }

    /**
     * Creates new form ErrorDetail
     *
     * @param message String
     * @param size int
     * @param errormsg String
     */
    public DlgErrorDetail(String message, int size, String errormsg) {
        super(new java.awt.Frame(), "");
        init();
        // Same as the String variant above, with the message font size chosen by the caller.
        display(message, size, new Exception(errormsg));
    }

    /**
     * initComponents must run first because the later steps use its components; centering comes
     * after its pack so the dialog size is known.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the bundle texts set in initComponents with labels that show each shortcut key.
     */
    private void initComponentText() {
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        lblDetail.setText(CustomColor.getCustomTextColor("Detail", "(F1)"));
        btnCopy.setText(CustomColor.getCustomTextColor("COPY TO CLIPBOARD", "(CTRL+P)"));
        btnSendEmail.setText(CustomColor.getCustomTextColor("SEND EMAIL", "(ALT+S)"));
    }

    /**
     * Passes no logger, so the entry goes to this class's LOGGER.
     */
    private void display(String message, int size, Exception ex) {
        display(message, size, ex, null, null);
    }

    /**
     * Fills the form, logs, stores state and shows the dialog; the log text depends on which of
     * logger and logMsg are given.
     */
    private void display(String message, int size,
            Exception ex, Logger logger, String logMsg) {
        try {
            lblMessage.setText(message);
            lblMessage.setFont(new java.awt.Font("Dialog", 1, size));
            
            // The converted text is both shown in the detail area and appended to the log entry.
            String err = ErrorMessageHandler.ConvertErrorMessage(ex);
            jTADetailMessage.setText(err);

            Long usrid = null;
            String usrname = null;
            // If the user lookup fails, both values stay null and the log reads "User null-null".
            try {
                usrid = BAuthMgr.getDefault().getUserID();
                usrname = BAuthMgr.getDefault().getUserName();
            } catch (Exception e) {
                
            }

            if (LogUtil.isActive()) {
                if (logger != null) {
                    if (logMsg != null) {
                        // A logMsg containing "%s-%s" is a format with user id, user name and
                        // error text as arguments: "User %s-%s: %s" with id 7 and name admin gives
                        // "User 7-admin: " followed by the error.
                        if (logMsg.contains("%s-%s")) {
                            logger.error(String.format(logMsg, usrid, usrname, err), ex);
                        } else {
                            // Otherwise the entry is "User id-name, " plus logMsg, with the error
                            // text on the next line.
                            String msg = "User " + usrid
                                    + "-" + usrname + ", "
                                    + logMsg + "\n" + err;
                            logger.error(msg, ex);
                        }
                    } else {
                        // With no logMsg, the on-screen message takes its place in the same
                        // layout.
                        String msg = "User " + usrid
                                + "-" + usrname + ", "
                                + message + "\n" + err;
                        logger.error(msg, ex);
                    }
                } else {
                    // Without a logger, the same text built from the message goes to the class
                    // LOGGER.
                    String msg = "User " + usrid
                            + "-" + usrname + ", "
                            + message + "\n" + err;
                    LOGGER.error(msg, ex);
                }
            }

            this.message = message;
            this.ex = ex;
            this.err = err;
            
            // The exception is also passed to NetBeans Exceptions.printStackTrace, whether or not
            // LogUtil is active.
            if (ex != null) {
                Exceptions.printStackTrace(ex);
            }
            
        } catch (Exception e) {
            // Any failure while filling the form is reported the same way, and the dialog is still
            // shown below because these calls sit outside the try.
            Exceptions.printStackTrace(e);
        }
        setVisible(true);
        setAlwaysOnTop(true);
    }

    @Override
    public void setVisible(boolean b) {
        // Focus is requested on OK just before showing, so it is the button a keyboard user lands
        // on.
        btnSave.requestFocus();
        super.setVisible(b);
    }
    
    private void initKeyStroke() {
        // Escape is turned off, so the dialog closes only through OK, Enter, F12 or the window's
        // close control.
        setEscapeEnabled(false);

        // Each action calls doClick on its button, so a key and a mouse click run the same
        // handler.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        Action actCopy = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCopy.doClick();
            }
        };

        Action actSendEmail = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSendEmail.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the binding work whichever child, such as the text area,
        // has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);

        // Enter is bound to the same action as F12 and closes the dialog.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        InputEvent.CTRL_DOWN_MASK), "CTRL+P");
        getRootPane().getActionMap().put("CTRL+P", actCopy);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                        InputEvent.ALT_DOWN_MASK), "ALT+S");
        getRootPane().getActionMap().put("ALT+S", actSendEmail);

    }

    /**
     * Toggles the detail panel and changes the height by the panel's height. The panel is hidden
     * rather than removed, so it keeps its place in the layout, and its preferred height is added
     * back. pack then applies the new preferred size.
     */
    @Override
    protected void f1Action() {
        // show being true means the panel is hidden now, so this branch brings it back.
        if (show) {

            jPanel2.setVisible(true);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_down.png")));
            // Grows by the panel's preferred height: a 300-pixel-high dialog with a panel
            // preferring 200 becomes 500.
            setPreferredSize(new Dimension(getWidth(), getHeight() + jPanel2.getPreferredSize().height));

            pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            lblDetail.setIcon((new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png"))));
            // Shrinks by the panel's current on-screen height, which is its full share of the
            // dialog.
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));

            pack();
            show = true;
        }
        super.f1Action();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblMessage = new javax.swing.JLabel();
        lblDetail = new javax.swing.JLabel();
        btnSave = new com.galdenix.lib.dataswing.BPosBtn();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTADetailMessage = new javax.swing.JTextArea();
        btnCopy = new com.galdenix.lib.dataswing.BPosBtn();
        btnSendEmail = new com.galdenix.lib.dataswing.BPosBtn();

        // Closing the window disposes the dialog, which is also what OK does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new java.awt.Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Bundle text for the design view; display replaces it with the real message.
        lblMessage.setText(org.openide.util.NbBundle.getMessage(DlgErrorDetail.class, "DlgErrorDetail.lblMessage.text")); // NOI18N

        lblDetail.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The detail label starts with the up icon while the panel is visible; f1Action sets the
        // icon on each toggle.
        lblDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png"))); // NOI18N
        lblDetail.setText(org.openide.util.NbBundle.getMessage(DlgErrorDetail.class, "DlgErrorDetail.lblDetail.text")); // NOI18N
        lblDetail.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lblDetail.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        btnSave.setText(org.openide.util.NbBundle.getMessage(DlgErrorDetail.class, "DlgErrorDetail.btnSave.text")); // NOI18N
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundBorderColor(java.awt.Color.gray);
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The 123-pixel OK button sits between two stretchable gaps (218 and 227 preferred), which
        // keeps it near the middle as the width changes.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 218, Short.MAX_VALUE)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(227, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDetail, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        // Top to bottom: a fixed 20-pixel gap, the message, the 30-pixel OK button, a stretchable
        // gap, and the detail label at the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblDetail))
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        // The detail text is read-only; 20 columns by 5 rows set its preferred size inside the
        // scroll pane.
        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        btnCopy.setText(org.openide.util.NbBundle.getMessage(DlgErrorDetail.class, "DlgErrorDetail.btnCopy.text")); // NOI18N
        btnCopy.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCopy.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCopy.setRoundBorderColor(java.awt.Color.gray);
        btnCopy.setRoundedCorner(true);
        btnCopy.setTxtColorStart(java.awt.Color.black);
        btnCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });

        btnSendEmail.setText(org.openide.util.NbBundle.getMessage(DlgErrorDetail.class, "DlgErrorDetail.btnSendEmail.text")); // NOI18N
        btnSendEmail.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSendEmail.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSendEmail.setRoundBorderColor(java.awt.Color.gray);
        btnSendEmail.setRoundedCorner(true);
        btnSendEmail.setTxtColorStart(java.awt.Color.black);
        btnSendEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendEmailActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The stretchable leading gap pushes the send-email and copy buttons to the right edge
        // under the text area.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnSendEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCopy, javax.swing.GroupLayout.PREFERRED_SIZE, 231, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The scroll pane prefers 144 pixels and takes any extra height, with the 34-pixel buttons
        // below it.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCopy, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSendEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // jPanel1 keeps its preferred height and jPanel2 fills the rest with no gap between them,
        // so when jPanel2 is hidden it takes no space and the dialog can shrink to jPanel1.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes above; init centers it only after this.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void lblDetailMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblDetailMouseClicked
        // Clicking the label toggles the panel the same way as f1Action.
        f1Action();
    }//GEN-LAST:event_lblDetailMouseClicked

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // The OK button only disposes the dialog; nothing is saved.
        dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCopyActionPerformed
        // Copies the converted text shown in the area, not the raw exception; no owner is given,
        // so there is no notice when the clipboard changes.
        String str = jTADetailMessage.getText();
        java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
        java.awt.datatransfer.Clipboard clipboard = toolkit.getSystemClipboard();
        java.awt.datatransfer.StringSelection strSel = new java.awt.datatransfer.StringSelection(str);
        clipboard.setContents(strSel, null);
    }//GEN-LAST:event_btnCopyActionPerformed

    private void btnSendEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSendEmailActionPerformed
        // Passes the values stored by display and this dialog as parent; if display failed before
        // storing them, they are null here.
        new DlgSendEmail(ex, err, message, this);
    }//GEN-LAST:event_btnSendEmailActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.lib.dataswing.BPosBtn btnCopy;
    private com.galdenix.lib.dataswing.BPosBtn btnSave;
    private com.galdenix.lib.dataswing.BPosBtn btnSendEmail;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTADetailMessage;
    private javax.swing.JLabel lblDetail;
    private javax.swing.JLabel lblMessage;
    // End of variables declaration//GEN-END:variables
}
