/*
 * Shows a yes/no confirmation dialog with a large bold message and two buttons, and records which
 * button closed it in a flag read through isConfirmation. Every constructor builds the components,
 * sets the HTML button labels and binds F12 and Enter to the YES button. The constructors that
 * take a message also display the dialog at once, while the no-argument one leaves showing to the
 * caller through display. YES, F12 and Enter set the flag true and dispose the dialog. NO sets it
 * false, and closing the window disposes the dialog with the flag unchanged.
 */
package com.galdenix.beepos.restore.dlg;

import com.galdenix.beepos.restore.ui.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DlgConfirmCustom extends JBDialog{
    
       /**
     * @return the confirmation
     */
    public boolean isConfirmation() {
        // True only after the YES button was clicked, either directly or through F12 or Enter.
        // Read it after the dialog has closed.
        return confirmation;
    }
    
    public DlgConfirmCustom(){
        super(ScreenManager.getParent(), "");
        init();
    }
    
    private boolean confirmation = false;
    /**
     * Message font size in points that the one-argument constructor passes to display.
     */
    int size = 24;
    
    public DlgConfirmCustom(String message){
        super(ScreenManager.getParent(), "");
        init();
        display(message, size);
    }
    
    public DlgConfirmCustom(String message, int size){
        super(ScreenManager.getParent(), "");
        init();
        display(message,size);
    }
    
    public DlgConfirmCustom(String message, int size, int width, int height){
        super(ScreenManager.getParent(), "");
        init();
        display(message, size, width, height);
    }
    
    private void init(){
        // initComponents must run first, because it creates the buttons that the next two steps
        // relabel and bind.
        initComponents();
        initComponentText("YES","NO");
        initKeyStroke();
    }
    
       public void setButtonText(String yes, String no){
        initComponentText(yes, no);
    }
    
    /**
     * Sets both the current and the preferred width of the two buttons, keeping each button's
     * current height.
     */
    public void setButtonWidth(int width){
        btnCancel.setSize(width, btnCancel.getHeight());
        btnSave.setSize(width, btnSave.getHeight());
        btnCancel.setPreferredSize(new Dimension(width, btnCancel.getHeight()));
        btnSave.setPreferredSize(new Dimension(width, btnSave.getHeight()));
    }
    
    /**
     * Unlike the public display, this keeps the size chosen by pack and sets always-on-top only
     * after the dialog is made visible.
     */
    private void display(String message, int size) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        ScreenManager.setCenter(this);
        setVisible(true);
        super.setAlwaysOnTop(true);
    }

    public void display(String message, int fontsize, int width, int height) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, fontsize));
        // Replaces the size that pack chose, so the message label gets the given room before the
        // dialog is centered.
        setSize(new Dimension(width, height));
        ScreenManager.setCenter(this);
        super.setAlwaysOnTop(true);
        setVisible(true);
    }
    
    @Override
    public void setVisible(boolean visible){
        // The focus request on YES is made on every call, including when the dialog is hidden.
        btnSave.requestFocus();
        super.setVisible(visible);
    }
    
     /**
      * Builds an HTML label: the main text, then a space and the key hint in italic red. Example:
      * "NO" and "(ESC)" give "NO" followed by an italic red " (ESC)". The red is the same as
      * btnSave's default color.
      */
     private String getCustomTextColor(String text1, String text2) {
        return "<html>"
                + text1
                + "<i><font color = \"rgb(192,0,15)\"> "
                + text2
                + "</font></i></html>";
    }
    
    /**
     * Same layout as getCustomTextColor, but the hint is italic with no color of its own.
     */
    private String getCustomTextColor2(String text1, String text2){
        return "<html>"
                + text1
                + "<i> "
                + text2
                + "</i></html>";
    }
    
      private void initComponentText(String yes, String no) {
        // Replaces the plain labels set in initComponents with the HTML versions.
        btnCancel.setText(getCustomTextColor(no, "(ESC)"));
        btnSave.setText(getCustomTextColor2(yes, "(F12)"));
    }
      
          /**
     * method untuk inisialisasi key stroke pada modul ini
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the keys work whichever component inside the dialog has
        // focus. Both keys share one action that calls doClick on YES, which runs its listener
        // just as a mouse click would.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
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
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();

        // Closing through the window frame disposes the dialog without touching confirmation, so
        // its value stays as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnSave.setText("YES(F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("NO (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(120, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // linkSize gives both buttons the same width, which is that of the wider button.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnCancel, btnSave});

        // The message sits 20 pixels below the top edge, and the button row sits 18 pixels below
        // the message.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to its preferred layout; the four-argument display later overrides
        // this with an explicit size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // Set before dispose, so a caller reading isConfirmation after the dialog closes sees the
        // choice.
        confirmation = true;
        dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Reset explicitly, so a dialog that was confirmed earlier and is shown again reports the
        // latest choice.
        confirmation = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMessage;
    // End of variables declaration//GEN-END:variables
}
