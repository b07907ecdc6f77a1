/*
 * Collects a user's name, phone number and complaint in a dialog and hands them to
 * SendEmail.sendError, along with a Throwable and three message strings received at construction.
 * The constructor builds the Swing widgets and swaps their literal captions for localized resource
 * texts. It then binds F1 to F4 and F12 on the root pane, centers the window and shows it.
 * Pressing Send or F12 runs btnSendActionPerformed, which checks the fields in a fixed order. It
 * either reports the first problem through showAutoErrorMessage, leaving the dialog open, or sends
 * and disposes the dialog. Typed phone characters are filtered by UHelp.isNotNumeric, and the send
 * path keeps only digits again.
 */
package com.galdenix.beepos.restore.dlg;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.restore.dlg.message.MessageUtil;
import com.galdenix.beepos.restore.dlg.message.MessageView;
import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.i18n.ResourceGetterRestore;
import com.galdenix.beepos.restore.ui.CustomColor;
import com.galdenix.beepos.restore.ui.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.restore.util.SendEmail;
import com.galdenix.beepos.restore.util.UHelp;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements MessageView and ResourceGetterRestore; getResourcesRestore is the override that
 * supplies every caption and validation message below.
 */
public class DlgSendEmail extends JBDialog implements MessageView, ResourceGetterRestore{

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgSendEmail.class);
    /**
     * Shared locale singleton; all four getResources methods delegate to it and pass this class,
     * so lookups are scoped to DlgSendEmail.
     */
    private final LocaleInstanceRestore l = LocaleInstanceRestore.getInstance();
    /**
     * The error being reported and the three message parts are not changed in this class and go as
     * they are to SendEmail.sendError when the user sends.
     */
    private Throwable t;
    private String messageHeader;
    private String messageBody;
    private String messageDetail;
    private Component comp;

    /** Creates new form DlgSendEmail */
    public DlgSendEmail(Throwable t, String messageHeader,String messageBody,String messageDetail,Component comp) {
        // The owner is a fresh Frame that is never shown, so the dialog is not attached to any
        // application window; initComponentsText replaces the literal title.
        super(new Frame(""), "Laporkan Kendala");
        this.t = t;
        this.messageHeader = messageHeader;
        this.messageBody = messageBody;
        this.messageDetail = messageDetail;
        this.comp = comp;
        // Order matters: initComponents creates every widget, and initComponentsText and
        // initKeyStroke dereference them, so calling either one first would throw
        // NullPointerException.
        initComponents();
        initComponentsText();
        initKeyStroke();
        // Runs after initComponents has called pack(), so the dialog already has its final size
        // when it is centered.
        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        // Goes through the overridden setVisible below, which first requests focus for the Send
        // button.
        setVisible(true);
    }

    /**
     * Builds all widgets with literal captions and fonts, wires their listeners to the handler
     * methods further down, lays them out with GroupLayout and ends with pack() to size the
     * window.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel1 = new JPanel();
        jSeparator2 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        nama = new JLabel();
        nameSendEmail = new BPosTxtField();
        noHp = new JLabel();
        noHpSendEmail = new BPosTxtField();
        btnCancel = new BPosBtn();
        btnSend = new BPosBtn();
        jScrollPane1 = new JScrollPane();
        keluhanSendEmail = new JTextArea();
        keluhan = new JLabel();
        syaratKetentuan = new JCheckBox();
        lblSyaratKetentuan = new JLabel();
        lblTitle = new JLabel();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane2.setViewportView(jTextArea1);

        // Closing the window disposes the dialog without running btnSendActionPerformed, so
        // nothing is sent.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14));

        // The icon is loaded from the classpath; if the image is missing, getResource returns null
        // and building the dialog fails here.
        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/restore/ui/close1.png")));
        // Placeholder caption; initComponentsText replaces it with only the (ESC) hint.
        lblEsc.setText("Esc");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        nama.setFont(new java.awt.Font("Dialog", 1, 14));
        nama.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nama.setText("Nama");

        nameSendEmail.setColumns(10);
        nameSendEmail.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        nameSendEmail.setFont(new java.awt.Font("Dialog", 1, 12));
        nameSendEmail.setHints("");
        // Focus gained hides the hint; focus lost shows it again and clears the selection that
        // F1's selectAll may have left.
        nameSendEmail.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                nameSendEmailFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                nameSendEmailFocusLost(evt);
            }
        });
        // All three key handlers for the name field are empty, so any character can be typed into
        // it.
        nameSendEmail.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                nameSendEmailKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                nameSendEmailKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                nameSendEmailKeyTyped(evt);
            }
        });

        noHp.setFont(new java.awt.Font("Dialog", 1, 14));
        noHp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        noHp.setText("No Telepon/HP");

        noHpSendEmail.setColumns(10);
        noHpSendEmail.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        noHpSendEmail.setFont(new java.awt.Font("Dialog", 1, 12));
        noHpSendEmail.setHints("null");
        // Both focus handlers of the phone field are empty; unlike the name field, its hint is
        // never toggled.
        noHpSendEmail.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                noHpSendEmailFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                noHpSendEmailFocusLost(evt);
            }
        });
        // keyTyped filters characters and keyReleased calls UHelp.addStripText; keyPressed does
        // nothing.
        noHpSendEmail.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                noHpSendEmailKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                noHpSendEmailKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                noHpSendEmailKeyTyped(evt);
            }
        });

        btnCancel.setText("Cancel");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        // Cancel goes through btnCancelActionPerformed to the inherited Cancel() rather than
        // calling dispose() directly.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSend.setText("kirim");
        btnSend.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSend.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSend.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSend.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSend.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSend.setRoundedCorner(true);
        btnSend.setTxtColorStart(java.awt.Color.white);
        // F12 reaches the same handler through actSendEmail in initKeyStroke.
        btnSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });

        keluhanSendEmail.setColumns(20);
        keluhanSendEmail.setFont(new java.awt.Font("Dialog", 1, 12));
        keluhanSendEmail.setRows(5);
        // The complaint is a plain JTextArea with no key filtering; Enter inserts a newline there
        // rather than sending.
        jScrollPane1.setViewportView(keluhanSendEmail);

        keluhan.setFont(new java.awt.Font("Dialog", 1, 14));
        keluhan.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        keluhan.setText("Keluhan");

        syaratKetentuan.setBackground(new java.awt.Color(255, 255, 255));

        lblSyaratKetentuan.setBackground(new java.awt.Color(255, 255, 255));
        lblSyaratKetentuan.setFont(new java.awt.Font("Dialog", 1, 12));
        lblSyaratKetentuan.setText("Saya setuju dengan syarat & ketentuan yang berlaku");
        // Clicking the label only opens the terms text and does not tick the checkbox; the
        // checkbox itself or F4 changes its state.
        lblSyaratKetentuan.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSyaratKetentuanMouseClicked(evt);
            }
        });

        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblTitle.setText("LAPORKAN KENDALA");

        // Inner layout: 20 px margins on each side, with every field stretching to the panel
        // width. The button row is a separate horizontal group starting 67 px from the left, with
        // Cancel 140 px and Send 142 px wide.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jSeparator2)
                        .addComponent(jScrollPane1)
                        .addComponent(noHpSendEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nameSendEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nama, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(noHp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(keluhan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(syaratKetentuan)
                            .addGap(3, 3, 3)
                            .addComponent(lblSyaratKetentuan)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addGap(20, 20, 20))
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(67, 67, 67)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(76, Short.MAX_VALUE))
        );
        // Rows run top to bottom: title line, 2 px separator, name label and field, phone label
        // and field, complaint label and 99 px text area, checkbox row, then the buttons. The two
        // text fields may grow taller than 30 and 31 px.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(nama, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(nameSendEmail, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(noHp, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(noHpSendEmail, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(keluhan, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(lblSyaratKetentuan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(syaratKetentuan))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(20, 20, 20))
        );

        // The white panel fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Replaces each literal caption with localized text from getResourcesRestore. The CustomColor
     * helpers combine a marker, the caption and a shortcut hint. The three fields checked as
     * required therefore get a "*" marker and their F1 to F3 key, and the buttons show (ESC) and
     * (F12).
     */
    private void initComponentsText() {

        this.setTitle(getResourcesRestore("title"));
        lblTitle.setText(getResourcesRestore("lblTitle.text"));
        nama.setText(CustomColor.getCustomTextColor3("*",getResourcesRestore("nama.text"),"(F1)"));
        noHp.setText(CustomColor.getCustomTextColor3("*",getResourcesRestore("noHp.text"), "(F2)"));
        keluhan.setText(CustomColor.getCustomTextColor3("*",getResourcesRestore("keluhan.text"), "(F3)"));
        btnCancel.setText(CustomColor.getCustomTextColor3("",getResourcesRestore("btnCancel.text"),"(ESC)"));
        btnSend.setText(CustomColor.getCustomTextColor2(getResourcesRestore("btnSend.text"),"(F12)"));
        // lblEsc gets only the (ESC) hint, with an empty marker and caption.
        lblEsc.setText(CustomColor.getCustomTextColor3("","","(ESC)"));
        lblSyaratKetentuan.setText(CustomColor.getCustomTextColor3("",getResourcesRestore("lblSyaratKetentuan.text"), ""));

    }

    /**
     * Checks run in the order name, phone, complaint, terms checkbox. The first failing check
     * throws the exception built by BeeposExceptionHandler, so only one message appears even if
     * several fields are empty. The emptiness test does not trim, so a field holding only spaces
     * passes.
     */
    private void btnSendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSendActionPerformed
        try {
            if (nameSendEmail.getText().isEmpty() && nameSendEmail.getText().length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.emptyname"));
            } else if (noHpSendEmail.getText().isEmpty() && noHpSendEmail.getText().length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.emptyphone"));
            } else if (keluhanSendEmail.getText().isEmpty() && keluhanSendEmail.getText().length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.emptycomplaint"));
            } 
            else if (!syaratKetentuan.isSelected()){
                throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.termandcondition"));
            }
        } catch (Exception ex) {
            // Any failure is shown under the send-error header and the method returns, keeping the
            // dialog open with the user's input intact.
            showAutoErrorMessage(getResourcesRestore("msg.header.ex.send"), ex, LOGGER);
            return;
        }

        // The busy cursor is set on this dialog only for the duration of the sendError call.
        ScreenManager.setCursorThinking(this);
        // The phone number is reduced to digits: for input "0812-3456 789" the regex drops the
        // hyphen and the space and passes "08123456789". The name and complaint go as typed, and
        // the dialog itself is passed as a parameter.
        SendEmail.sendError(t, messageHeader, messageBody, messageDetail, this,nameSendEmail.getText(),noHpSendEmail.getText().replaceAll("[^0-9]", ""),keluhanSendEmail.getText());
        ScreenManager.setCursorDefault(this);

        // Reached only when every check passed and sendError has returned.
        dispose();
    }

    /**
     * Requests focus for the Send button on every visibility change, including setVisible(false),
     * before delegating to the dialog.
     */
    @Override
    public void setVisible(boolean visible) {
        btnSend.requestFocus();
        super.setVisible(visible);
    }
    
    /**
     * Binds function keys on the root pane with WHEN_IN_FOCUSED_WINDOW, so each one works
     * whichever component inside the dialog has focus. F1 to F3 jump to a field, F4 toggles the
     * terms checkbox and F12 sends.
     */
    private void initKeyStroke() {
        Action actFocusName = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                nameSendEmail.requestFocus();
                nameSendEmail.requestFocusInWindow();
                 // Selecting existing text lets the next keystroke replace it; an empty field is
                 // only focused.
                 if (nameSendEmail.getText()!=null && nameSendEmail.getText().length()>0) {
                    nameSendEmail.selectAll();
                }

            }
        };
        Action actFocusMobile = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                noHpSendEmail.requestFocus();
                noHpSendEmail.requestFocusInWindow();
                if (noHpSendEmail.getText()!=null && noHpSendEmail.getText().length()>0) {
                    noHpSendEmail.selectAll();
                }
            }
        };
        Action actFocusKeluhan = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                keluhanSendEmail.requestFocus();
                keluhanSendEmail.requestFocusInWindow();
                if (keluhanSendEmail.getText()!=null && keluhanSendEmail.getText().length()>0) {
                    keluhanSendEmail.selectAll();
                }
            }
        };
        
        Action actCheckbox = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                syaratKetentuan.requestFocus();
                syaratKetentuan.requestFocusInWindow();
                  // Each F4 press flips the state, so pressing it twice leaves the box as it was.
                  syaratKetentuan.setSelected(!syaratKetentuan.isSelected());
            }
        };
        Action actSendEmail = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Passes the key's ActionEvent through; the handler ignores its argument, so F12
                // runs exactly the same checks and send as clicking the button.
                btnSendActionPerformed(e);
            }
        };


        InputMap inputMap = getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Each keystroke maps to a string key that the ActionMap resolves to its Action, so both
        // maps must use the same key string.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1",actFocusName);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getRootPane().getActionMap().put("F2",actFocusMobile);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getRootPane().getActionMap().put("F3",actFocusKeluhan);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getRootPane().getActionMap().put("F4",actCheckbox);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12",actSendEmail);
        

    }

    
    /**
     * Each lookup helper asks the locale singleton for a message from a different bundle, scoped
     * to this class; only getResourcesRestore is used within this file.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(DlgSendEmail.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgSendEmail.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgSendEmail.class, key);
    }
    
    @Override
    public String getResourcesRestore(String key) {
        return l.getMessageRestore(DlgSendEmail.class, key);
    }
    
    /**
     * Delegates closing to the inherited Cancel(); no email is sent on this path.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        Cancel();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSend;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator2;
    private JTextArea jTextArea1;
    private JLabel keluhan;
    private JTextArea keluhanSendEmail;
    private BPosLbl lblEsc;
    private JLabel lblSyaratKetentuan;
    private JLabel lblTitle;
    private JLabel nama;
    private BPosTxtField nameSendEmail;
    private JLabel noHp;
    private BPosTxtField noHpSendEmail;
    private JCheckBox syaratKetentuan;
    // End of variables declaration//GEN-END:variables

    private void noHpSendEmailKeyTyped(KeyEvent evt) {//GEN-FIRST:event_noHpSendEmailKeyTyped
        // Typed characters that UHelp.isNotNumeric rejects are consumed and never reach the field.
        // Pasted text does not pass through keyTyped, and the send path strips non-digits in any
        // case.
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }//GEN-LAST:event_noHpSendEmailKeyTyped

    private void noHpSendEmailKeyReleased(KeyEvent evt) {//GEN-FIRST:event_noHpSendEmailKeyReleased
       // Skipped for the F2 release, so jumping into the field with F2 does not trigger
       // addStripText; every other released key, including arrows and Backspace, does.
       if (evt.getKeyCode() != KeyEvent.VK_F2) {
                UHelp.addStripText(evt, noHpSendEmail);
            }

    }//GEN-LAST:event_noHpSendEmailKeyReleased

    private void noHpSendEmailKeyPressed(KeyEvent evt) {//GEN-FIRST:event_noHpSendEmailKeyPressed
    }//GEN-LAST:event_noHpSendEmailKeyPressed

    private void noHpSendEmailFocusLost(FocusEvent evt) {//GEN-FIRST:event_noHpSendEmailFocusLost
    }//GEN-LAST:event_noHpSendEmailFocusLost

    private void noHpSendEmailFocusGained(FocusEvent evt) {//GEN-FIRST:event_noHpSendEmailFocusGained
    }//GEN-LAST:event_noHpSendEmailFocusGained

    private void nameSendEmailKeyTyped(KeyEvent evt) {//GEN-FIRST:event_nameSendEmailKeyTyped
    }//GEN-LAST:event_nameSendEmailKeyTyped

    private void nameSendEmailKeyReleased(KeyEvent evt) {//GEN-FIRST:event_nameSendEmailKeyReleased
    }//GEN-LAST:event_nameSendEmailKeyReleased

    private void nameSendEmailKeyPressed(KeyEvent evt) {//GEN-FIRST:event_nameSendEmailKeyPressed
    }//GEN-LAST:event_nameSendEmailKeyPressed

    private void nameSendEmailFocusLost(FocusEvent evt) {//GEN-FIRST:event_nameSendEmailFocusLost
        // Restores the hint and collapses any selection, so the text is not left highlighted after
        // leaving the field.
        nameSendEmail.showHints(true);
        nameSendEmail.setSelectionEnd(0);
    }//GEN-LAST:event_nameSendEmailFocusLost

    private void nameSendEmailFocusGained(FocusEvent evt) {//GEN-FIRST:event_nameSendEmailFocusGained
        nameSendEmail.showHints(false);
    }//GEN-LAST:event_nameSendEmailFocusGained

    private void lblSyaratKetentuanMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSyaratKetentuanMouseClicked
        // Shows the terms title and body with a single option label; the checkbox state is left
        // unchanged.
        MessageUtil.showMessage(getResourcesRestore("msg.header.termandcondition"),
                                getResourcesRestore("msg.body.termandcondition"),
                                getResourcesRestore("dlgtermandcondition.option1.text"));
    }//GEN-LAST:event_lblSyaratKetentuanMouseClicked
}
