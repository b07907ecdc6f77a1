/*
 * Shows an error message in red with a single OK button; SystemProperties.resetProperties uses it
 * when a copy fails. Construction builds the components, relabels the button with HTML and binds
 * F12 and Enter to OK. It then centres the dialog from its packed size, sets the message font and
 * shows it. OK sets the confirmation flag and disposes the dialog; closing the window leaves the
 * flag false.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DlgError extends JBDialog {

    private boolean confirmation = false;
    int size = 24;

    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * Each instance gets a new, not yet shown Frame as its owner rather than a shared parent.
     */
    public DlgError(String message) {

        super(new Frame(), "");

        init();

        display(message, size);
    }

    public DlgError(String message, int size) {

        super(new Frame(), "");

        init();

        display(message, size);
    }

    private void init(){
        initComponents();
        initComponentText();
        initKeyStroke();
        // Position is computed here from the packed size, before display sets the message and
        // font; display neither packs nor moves the dialog again.
        this.setLocation(
                Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.getWidth() / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.getHeight() / 2
        );
    }

    /**
     * The caller's font size replaces the 24-point default, and setVisible goes through the
     * override below.
     */
    private void display(String message, int size){
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        setVisible(true);
        setAlwaysOnTop(true);
    }
    
    /**
     * Requests focus for OK before each show, including the one in display.
     */
    @Override
    public void setVisible(boolean b){
        this.btnSave.requestFocus();
        super.setVisible(b);
    }

    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }
    /**
     * OK is the only button, so only its label is replaced; the HTML text overrides the plain text
     * from initComponents.
     */
    private void initComponentText() {
        btnSave.setText(getCustomTextColor2("OK","(F12)"));
    }
    
    /**
     * F12 and Enter both click OK from anywhere in the window, running the same handler as a mouse
     * click.
     */
    private void initKeyStroke(){
        Action actOK = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnSave = new com.galdenix.lib.dataswing.BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        // The message is drawn in the same red as the OK button's default colour.
        lblMessage.setForeground(new java.awt.Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnSave.setText("OK (F12)");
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
        // Flexible gaps with preferred widths of 208 and 207 pixels flank the 123-pixel button,
        // giving a preferred row of 538 pixels and keeping the button near the centre as the width
        // changes.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 208, Short.MAX_VALUE)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 207, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Packing here fixes the size that init uses for centring.
        pack();
    }

    /**
     * The flag becomes true only here; dispose follows, so the caller reads the result after the
     * dialog has closed.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        confirmation = true;
        dispose();
    }

    private com.galdenix.lib.dataswing.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMessage;
}
