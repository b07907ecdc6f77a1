/*
 * Shows a yes/no question and records the answer in a flag that the caller reads through
 * isConfirmation. Each constructor builds the generated form, replaces the button captions with
 * HTML versions, binds F12 and Enter to YES, then sets the message and font size, centres the
 * dialog on the screen and shows it. YES sets the flag to true and NO sets it to false, and both
 * dispose the window. Closing the window any other way also disposes it and leaves the flag false,
 * so that counts as NO.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class DlgConfirm extends JBDialog {

    /**
     * Shared owner passed to the super constructor of every instance.
     */
    private static JFrame parent;
    /**
     * Screen size is read once when the class loads and reused by setCenter for every dialog.
     */
    private static final Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Starts false and becomes true only in the YES handler.
     */
    private boolean confirmation = false;
    /**
     * Default point size for the one-argument constructor; it matches the 24-point font set in
     * initComponents.
     */
    int size = 24;

    public boolean isConfirmation() {
        return confirmation;
    }

    public DlgConfirm(String message) {
        super(parent, "");
        init();
        display(message, size);
    }

    /**
     * size is the point size of the message font; the dialog is not repacked afterwards, so its
     * outer dimensions stay those computed for the placeholder text.
     */
    public DlgConfirm(String message, int size) {
        super(parent, "");
        init();
        display(message, size);
    }

    /**
     * Order matters: initComponents creates the buttons that initComponentText and initKeyStroke
     * reference, and calling either of them first would hit null fields.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    /**
     * Centres using the size that pack() gave in initComponents; nothing is repacked here, so a
     * longer message is laid out inside that existing size.
     */
    private void display(String message, int size) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        setCenter(this);
        setVisible(true);
        setAlwaysOnTop(true);
    }

    /**
     * Puts the component's centre at the screen centre, e.g. an 860x150 dialog on a 1920x1080
     * screen goes to x = 960 - 430 = 530 and y = 540 - 75 = 465; it reads the current size, so
     * call it after sizing.
     */
    public static void setCenter(Component component) {
        int x = SCREEN.width / 2 - component.getWidth() / 2;
        int y = SCREEN.height / 2 - component.getHeight() / 2;
        component.setLocation(x, y);
    }

    /**
     * Asks for focus on YES before every show or hide.
     */
    @Override
    public void setVisible(boolean visible) {
        btnSave.requestFocus();
        super.setVisible(visible);
    }
    
    /**
     * Puts text2, after a space, in italic dark red, e.g. ("NO", "(ESC)") gives <html>NO<i><font
     * color = "rgb(192,0,15)"> (ESC)</font></i></html>.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same HTML shape without a colour, so the hint keeps the button's own text colour, which
     * initComponents sets to white for YES.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Overrides the plain captions set in initComponents, so caption changes belong here rather
     * than in the generated form.
     */
    private void initComponentText() {
        btnCancel.setText(getCustomTextColor("NO", "(ESC)"));
        btnSave.setText(getCustomTextColor2("YES", "(F12)"));
    }

    /**
     * Both keys are registered WHEN_IN_FOCUSED_WINDOW, so they fire whichever child has focus;
     * doClick runs btnSave's listener just as a mouse press would.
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
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnCancel.setText("NO (ESC)");
        btnCancel.setToolTipText("");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51,51,51));
        btnCancel.setRollOverColor(new Color(102,102,102));
        btnCancel.setRoundBorderColor(java.awt.Color.gray);
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText("YES (F12)");
        btnSave.setToolTipText("");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setFocusTraversalPolicyProvider(true);
        btnSave.setIconTextGap(10);
        btnSave.setPreferredSize(new java.awt.Dimension(130, 35));
        btnSave.setPressedColor(new Color(0,0,0));
        btnSave.setRollOverColor(new Color(51,51,51));
        btnSave.setRoundBorderColor(java.awt.Color.gray);
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(java.awt.Color.white);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal: 25-pixel margins around a column whose label prefers 812 pixels, so the
        // panel prefers about 862; the two buttons sit side by side, 7 pixels apart and centred
        // under the label.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 812, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(7, 7, 7)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))
        );
        // Vertical: 20-pixel margins at the top and bottom, the label at a fixed 32 pixels high,
        // an unrelated-style gap, then both buttons on a shared baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Fixes the dialog size from these preferred sizes; display later centres the dialog using
        // it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sets the flag to false explicitly and then disposes; the flag stays readable after dispose
     * because it is a plain field.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        confirmation = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * The only place the flag becomes true; Enter and F12 also arrive here through doClick.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        confirmation = true;
        dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMessage;
    // End of variables declaration//GEN-END:variables
}
