/*
 * Shows a single-button error message that closes when OK is clicked or F12 or Enter is pressed.
 * Each instance gets a new Frame as its owner, builds the generated form, replaces the OK caption
 * with an HTML version, binds the keys and centres itself; display then sets the message, repacks
 * and shows the dialog. isConfirmation reports true only after OK, and closing the window any
 * other way leaves it false.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DlgError extends JBDialog {

    /**
     * Stays false until OK is pressed; a window close with DISPOSE_ON_CLOSE leaves it false.
     */
    private boolean confirmation = false;
    /**
     * Default point size for the one-argument constructor, equal to the generated 24-point font.
     */
    int size = 24;

    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * A fresh Frame is created as owner for every dialog, so no shared parent window is needed.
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

    /**
     * Centering happens here, after pack() but before display() sets the real message. Position
     * comes from the "Message" placeholder; display() repacks but does not re-center.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2);
    }

    /**
     * Message text and font change after layout, then the dialog is repacked so the text fits.
     */
    private void display(String message, int size) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        pack();
        setVisible(true);
        setAlwaysOnTop(true);
    }

    @Override
    public void setVisible(boolean visible) {
        // Asks for focus on OK before every show or hide.
        btnSave.requestFocus();
        super.setVisible(visible);
    }

    /**
     * Italicises text2 after a space, e.g. ("OK", "(F12)") gives <html>OK<i> (F12)</i></html>.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Replaces the plain "OK (F12)" caption set in initComponents.
     */
    private void initComponentText() {
        btnSave.setText(getCustomTextColor2("OK", "(F12)"));
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes F12 and Enter work whatever holds focus; doClick fires the same
     * listener as a mouse press.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        //** Register action on Save Button
        // F12
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);

        // Enter
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblMessage = new javax.swing.JLabel();
        btnSave = new com.galdenix.lib.dataswing.BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        // The message is drawn in the same dark red as the OK button's background.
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
        // The button sits between two gaps that can grow without limit and prefer 208 and 207
        // pixels, so extra width is shared and the 123-pixel button stays near the centre, while
        // the label spans the full width between the container gaps.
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
        // Vertical: a 20-pixel top gap, the label at its preferred height (which follows the font
        // display sets), an unrelated-style gap, then the button.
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

        // Sizes the dialog for the 24-point placeholder text; init uses this size for centring.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The only path that sets the flag to true; the keyboard shortcuts reach it through doClick.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        confirmation = true;
        dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.lib.dataswing.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMessage;
    // End of variables declaration//GEN-END:variables
}
