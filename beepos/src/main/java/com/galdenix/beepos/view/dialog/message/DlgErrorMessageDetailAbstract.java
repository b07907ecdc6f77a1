/*
 * Builds an error dialog that shows a message panel above a collapsible detail area holding the
 * exception text, with buttons to copy that text or pass it to an e-mail dialog. The constructor
 * lays out the components, configures the panel, sets button labels and shortcuts, and then
 * centers the window. Callers set the message fields and the throwable, then call display. display
 * fills the detail text, reports and logs the error, and lets the panel render. Buttons described
 * through setMapBtnProperties record their map key as the option, which getOption returns and
 * setVisible(true) resets to 0.
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.beepos.view.dialog.DlgSendEmail;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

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

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DlgErrorMessageDetailAbstract extends AbstractErrorDialog {
    
    /**
     * True while the detail panel is hidden. It starts false because the panel is laid out
     * visible, so the first F1 press hides it.
     */
    boolean show = false;
    /**
     * Defaults to a logger named after the runtime subclass. setLogger can replace it before
     * display is called, since doLog reads it at that point.
     */
    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Set through setThrowable before display and may be null. In that case display skips the
     * stack-trace report, and the log line shows "null" where the exception would be.
     */
    private Throwable throwable;
    /**
     * Detail text built in display and put into the text area. Copy and send-email read the text
     * back from the text area, not from this field.
     */
    private String errMsgDetail;
    /**
     * Key of the last button pressed, or 0 when no button has been pressed since the dialog was
     * last shown.
     */
    private int option = 0;
    
    /**
     * The owner is a fresh Frame and the title is empty. All component setup happens in init
     * during construction.
     */
    public DlgErrorMessageDetailAbstract() {
        super(new Frame(), "");
        init();
    }
    
    /**
     * initComponents must run first because the other steps use the fields it creates. Centering
     * comes last, once pack has given the dialog its size.
     */
    private void init() {
        initComponents();
        initPnlMessage();
        initComponentText();
        initKeyStroke();
        
        ScreenManager.setCenter(this);
    }
    
    /**
     * Links the panel back to this dialog and gives it a default width of 570 and a message font
     * size of 22. setDialogWidth and setMessageFontSize can override these later.
     */
    private void initPnlMessage() {
        pnlMessage.setDlg(this);
        pnlMessage.setPnl_width_default(570);
        pnlMessage.setMessage_font_size(22);
    }
    
    /**
     * Runs after initComponents, so these colored labels replace the plain texts set there. The
     * shortcut hints match the key bindings made in initKeyStroke.
     */
    private void initComponentText() {
        lblDetail.setText(CustomColor.getCustomTextColor("Detail", "(F1)"));
        btnCopy.setText(CustomColor.getCustomTextColor("COPY TO CLIPBOARD", "(CTRL+P)"));
        btnSendEmail.setText(CustomColor.getCustomTextColor("SEND EMAIL", "(ALT+S)"));
    }
    
    /**
     * Binds Ctrl+P and Alt+S on the root pane with WHEN_IN_FOCUSED_WINDOW, so the shortcuts work
     * whichever component inside the dialog has focus.
     */
    private void initKeyStroke() {
        setEscapeEnabled(false);
        Action actCopy = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick runs the button's listeners, so the shortcut behaves like a mouse click
                // on the button.
                btnCopy.doClick();
            }
        };
        Action actSendEmail = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSendEmail.doClick();
            }
        };
        
        getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK), "CTRL+P");
        // The string "CTRL+P" only links the input-map entry to this action-map entry, so both
        // maps must use the same key.
        getRootPane().getActionMap().put("CTRL+P", actCopy);
        
        getRootPane().
                getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_DOWN_MASK), "ALT+S");
        getRootPane().getActionMap().put("ALT+S", actSendEmail);
    }
    
    // Toggles the detail panel and resizes the dialog accordingly
    @Override
    protected void f1Action() {
        // When show is true the panel is hidden, so it is shown again and the dialog grows by the
        // panel's preferred height. Otherwise it is hidden, keeping its place in the layout, and
        // the dialog shrinks by its current height.
        if (show) {
            jPanel2.setVisible(true);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_down.png")));
            // Example: a 300-pixel-high dialog whose detail panel prefers 190 pixels gets a
            // preferred height of 490, which pack then applies.
            setPreferredSize(new Dimension(getWidth(), getHeight() + jPanel2.getPreferredSize().height));
            pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png")));
            // Example: a 490-pixel-high dialog with a 190-pixel detail panel is reduced to 300.
            // The panel's current height is read here because it is still laid out at that size.
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));
            pack();
            show = true;
            
        }
        
        super.f1Action();
    }
    
    /**
     * Each setter from here down to setMessageBody only forwards its value to pnlMessage. Nothing
     * is drawn until display calls pnlMessage.display.
     */
    @Override
    public void setDialogWidth(int dialogWidth) {
        pnlMessage.setPnl_width(dialogWidth);
    }
    
    @Override
    public void setMessageFontSize(int messageFontSize) {
        pnlMessage.setMessage_font_size(messageFontSize);
    }
    
    @Override
    public void setMessageColor(Color messageColor) {
        pnlMessage.setMessage_color(messageColor);
    }
    
    @Override
    public void setMessage(String message) {
        pnlMessage.setMessage(message);
    }
    
    @Override
    public void setShowMessageBody(Boolean showMessageBody) {
        pnlMessage.setShow_message_body(showMessageBody);
    }
    
    @Override
    public void setMessageBodyFontSize(int messageBodyFontSize) {
        pnlMessage.setMessage_body_font_size(messageBodyFontSize);
    }
    
    @Override
    public void setMessageBodyColor(Color messageBodyColor) {
        pnlMessage.setMessage_body_color(messageBodyColor);
    }
    
    @Override
    public void setMessageBody(String messageBody) {
        pnlMessage.setMessage_body(messageBody);
    }
    
    public Throwable getThrowable() {
        return throwable;
    }
    
    @Override
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
    
    @Override
    public void display() {
        // Any failure while building the detail text is reported and swallowed, so the logging and
        // panel rendering below still run.
        try {
            errMsgDetail = BeeposExceptionHandler.getErrMessage(throwable);
            jTADetailMessage.setText(errMsgDetail);
            
            // For errors the handler classes as cryptic, the send-email button is shown. When the
            // handler also marks the error for conversion, the initial message is appended after a
            // blank line. For example, detail "Save failed" with initial message "SQL error 42"
            // becomes "Save failed\n\nSQL error 42".
            if (BeeposExceptionHandler.isErrMsgCryptic(throwable)) {
                btnSendEmail.setVisible(true);
                String initalMessage = BeeposExceptionHandler.getInitialMessage(throwable);
                boolean convert = BeeposExceptionHandler.isErrMsgConvert(throwable);
                // Both texts must be non-null; otherwise the detail keeps the handler's text
                // alone.
                if (convert && initalMessage != null && errMsgDetail != null) {
                    errMsgDetail += "\n\n" + initalMessage;
                    jTADetailMessage.setText(errMsgDetail);
                }
            }
            
            if (throwable != null) {
                // Reported through the NetBeans Exceptions utility, in addition to the log entry
                // written by doLog.
                Exceptions.printStackTrace(throwable);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        // Runs after the try block, so a failure above does not stop the error from being logged
        // or the panel from being shown.
        doLog();
        pnlMessage.display();
    }
    
    /**
     * Writes one error entry only when logging is active. The entry holds the user's id and name,
     * the panel message, and the throwable with its stack trace. Any failure here is swallowed so
     * the dialog still appears.
     */
    private void doLog() {
        try {
            if (LogUtil.isActive()) {
                Long usrid = null;
                String usrname = null;
                // If the user cannot be read, both values stay null and the entry starts with
                // "User null-null".
                try {
                    usrid = BAuthMgr.getDefault().getUserID();
                    usrname = BAuthMgr.getDefault().getUserName();
                } catch (Exception ignore) {
                }
                
                // Example: user 7 named admin, message "Save failed" and a RuntimeException give
                // "User 7-admin, Save failed", followed by a new line and the exception's toString
                // text.
                String msg = "User " + usrid
                        + "-" + usrname + ", " + pnlMessage.getMessage() + "\n"
                        + throwable;
                
                LOGGER.error(msg, throwable);
            }
        } catch (Exception ignored) {
            
        }
    }
    
    public PnlMessage getPnlMessage() {
        return pnlMessage;
    }
    
    /**
     * Rewrites each button's properties before handing the map to the panel. Any ACTION already
     * present is replaced by one that stores the entry's key as the option. The caller's inner
     * maps are changed in place.
     */
    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            Integer key = entry.getKey();
            Map<String, Object> value = entry.getValue();
            value.remove(PnlMessage.ACTION);
            AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Example: pressing the button stored under key 2 makes getOption return 2
                    // until the dialog is shown again.
                    setOption(key);
                }
            };
            value.put(PnlMessage.ACTION, action);
        }
        getPnlMessage().setMapBtnProperties(mapBtnProperties);
    }
    
    private void setOption(int option) {
        this.option = option;
    }
    
    @Override
    public int getOption() {
        return option;
    }
    
    /**
     * Showing the dialog clears the previous choice first, so getOption returns 0 if the dialog
     * closes without a button press.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            option = 0;
        }
        super.setVisible(visible);
    }
    
    /**
     * Replaces the logger used by doLog. Call it before display for the new logger to take effect.
     */
    @Override
    public void setLogger(Logger LOGGER) {
        this.LOGGER = LOGGER;
    }
    
    /**
     * jPanel1 holds the message panel with the Detail label beneath it, and jPanel2 below holds
     * the scrolling detail text and the two buttons. Only jPanel2 can stretch vertically, so the
     * height changes made in f1Action affect just the detail area.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        
        jPanel1 = new JPanel();
        lblDetail = new JLabel();
        pnlMessage = new PnlMessage();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();
        btnCopy = new BPosBtn();
        btnSendEmail = new BPosBtn();
        
        // Closing disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        
        jPanel1.setBackground(new Color(255, 255, 255));
        
        lblDetail.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png")));
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(2);
        // A click on the label toggles the detail panel the same way F1 does.
        lblDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblDetail, GroupLayout.DEFAULT_SIZE, 558, 32767)
                                .addContainerGap())
                        .addComponent(pnlMessage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(pnlMessage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(lblDetail))
        );
        
        jPanel2.setBackground(new Color(255, 255, 255));
        
        // The text area is read-only, so the copied and e-mailed text is what display put there.
        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);
        
        // These texts are replaced by initComponentText once the constructor continues.
        btnCopy.setText("COPY TO CLIPBOARD (CTRL+C)");
        btnCopy.setPressedColor(new Color(51, 51, 51));
        btnCopy.setRollOverColor(new Color(102, 102, 102));
        btnCopy.setRoundBorderColor(Color.gray);
        btnCopy.setRoundedCorner(true);
        btnCopy.setTxtColorStart(Color.black);
        btnCopy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });
        
        btnSendEmail.setText("SEND EMAIL (ALT+S)");
        btnSendEmail.setPressedColor(new Color(51, 51, 51));
        btnSendEmail.setRollOverColor(new Color(102, 102, 102));
        btnSendEmail.setRoundBorderColor(Color.gray);
        btnSendEmail.setRoundedCorner(true);
        btnSendEmail.setTxtColorStart(Color.black);
        btnSendEmail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSendEmailActionPerformed(evt);
            }
        });
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The stretchable gap before the buttons pushes them to the right edge, with send-email
        // placed left of copy. The text area spans the full width above them.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(0, 0, 32767)
                                                .addComponent(btnSendEmail, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // The text area prefers 144 pixels of height and may stretch, while both buttons stay
        // fixed at 34 pixels.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 144, 32767)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnSendEmail, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );
        // jPanel1 stays at its preferred height, and jPanel2 takes any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
        );
        
        pack();
    }
    
    private void lblDetailMouseClicked(MouseEvent evt) {
        f1Action();
    }
    
    /**
     * Copies the whole text-area content, including any appended initial message, to the system
     * clipboard. Passing null as owner means no notice is sent when another program replaces the
     * content.
     */
    private void btnCopyActionPerformed(ActionEvent evt) {
        String str = jTADetailMessage.getText();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        StringSelection strSel = new StringSelection(str);
        clipboard.setContents(strSel, null);
    }
    
    /**
     * Passes the throwable, the detail text, the main message and this dialog to DlgSendEmail.
     * With no throwable, the exception argument is null.
     */
    private void btnSendEmailActionPerformed(ActionEvent evt) {
        Exception ex = null;
        if (throwable != null) {
            ex = (Exception) throwable;
        }
        new DlgSendEmail(ex, jTADetailMessage.getText(), pnlMessage.getMessage(), this);
    }
    
    private void formWindowClosed(WindowEvent evt) {
        
    }
    
    /**
     * Component fields are created in initComponents and are null before it runs.
     */
    private BPosBtn btnCopy;
    private BPosBtn btnSendEmail;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private PnlMessage pnlMessage;
    
}
