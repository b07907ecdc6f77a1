/*
 * Shows error text in a read-only text area with an always-visible vertical scroll bar, plus a
 * button that copies all of it to the clipboard and a label that confirms the copy. Callers put
 * the text in through getTextArea. UI resource lookups go through the shared LocaleInstance for
 * this class, while BL and Lib lookups return null.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class PanelErrorDetail extends JPanel implements ResourceGetter {

   /**
    * Shared locale instance, used only by getResourcesUI.
    */
   private LocaleInstance locale = LocaleInstance.getInstance(); 

   public PanelErrorDetail() {
      initComponents();
   }
   
   private void initLang(){
      btnCopy.setText("Copy");
   }
   
   /**
    * Selects everything first because JTextArea.copy transfers only the current selection; the
    * text stays selected afterwards.
    */
   private void copyToClipboard(){
      txtError.selectAll();
      txtError.copy();
      lblMsg.setText("Ok Copy");
   }

   public JTextArea getTextArea(){
      return txtError;
   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {//GEN-BEGIN:initComponents
      jScrollPane1 = new JScrollPane();
      txtError = new JTextArea();
      jPanel1 = new JPanel();
      btnCopy = new JButton();
      lblMsg = new JLabel();

      jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

      txtError.setColumns(20);
      // Read-only still allows selecting and copying, which copyToClipboard needs.
      txtError.setEditable(false);
      txtError.setRows(5);
      jScrollPane1.setViewportView(txtError);

      // Right-aligned flow with no vertical gap keeps the button at the right edge of its row.
      jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

      btnCopy.setFont(new Font("Bitstream Vera Sans", 0, 11));
      btnCopy.setMnemonic('C');
      btnCopy.setText("Copy To Clipboard");
      btnCopy.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnCopyActionPerformed(evt);
         }
      });

      jPanel1.add(btnCopy);

      // Starts empty; copyToClipboard sets its text after a copy, and nothing here clears it
      // again.
      lblMsg.setFont(new Font("Bitstream Vera Sans", 0, 11));
      lblMsg.setForeground(new Color(102, 102, 255));

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The scroll pane spans the full width; beneath it the message label stretches while the
      // button panel keeps its preferred width on the right.
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(lblMsg, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
            .addGap(0, 0, 0)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      );
      // Extra height goes to the scroll pane; the label and button row share one height below it.
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
               .addComponent(lblMsg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
      );
   }//GEN-END:initComponents

   private void btnCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCopyActionPerformed
      copyToClipboard();
   }//GEN-LAST:event_btnCopyActionPerformed


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton btnCopy;
   private JPanel jPanel1;
   private JScrollPane jScrollPane1;
   private JLabel lblMsg;
   private JTextArea txtError;
   // End of variables declaration//GEN-END:variables

   public String getResourcesUI(String key) {
      return locale.getMessageUI(this.getClass(), key);
   }

   /**
    * BL and Lib lookups return null for every key, so only UI keys resolve.
    */
   public String getResourcesBL(String key) {
      return null;
   }

   public String getResourcesLib(String key) {
      return null;
   }
}
