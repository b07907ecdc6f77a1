/*
 * Shows a message dialog that offers two answers: show the last stored data or cancel. Each
 * constructor builds the components, sets HTML captions, binds F12 and Enter to the show-data
 * button, and then displays the dialog with the given message right away, so constructing it is
 * enough to show it. The show-data handler sets confirmation to true and the cancel handler sets
 * it to false; each then disposes the window. A caller reads isConfirmation afterwards, and it
 * stays false if the window is closed without pressing a button.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class DlgStockShowData extends JBDialog{
    /**
     * Starts false, so closing the window through its title bar reads as a refusal.
     */
    private boolean confirmation = false;
        
    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * Default size passed by the one-argument constructor. Field initializers run before the
     * constructor body, so the value is already 24 when display is called.
     */
    int size =24;
    public DlgStockShowData(String message) {
        super(ScreenManager.getParent(), "");
        init();
        display(message, size);
    }

    public DlgStockShowData(String message, int size) {
        super(ScreenManager.getParent(), "");
        init();
        display(message, size);
    }
    
    /**
     * Variant that forces the dialog to width by height pixels instead of keeping the packed size.
     */
    public DlgStockShowData(String message, int size,int width,int height) {
        super(ScreenManager.getParent(), "");
        init();
        display(message, size,width,height);
    }
    
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    /**
     * The label is filled before setVisible, so the message is already in place when the dialog
     * appears.
     */
    private void display(String message, int size) {
        lblNewMessage.setText(message);
        ScreenManager.setCenter(this);
        setVisible(true);
        setAlwaysOnTop(true);
    }
    
    private void display(String message, int fontsize, int width, int height) {
        lblNewMessage.setText(message);
        // pack already ran in initComponents, and this setSize replaces that size. It comes before
        // setCenter so the dialog is centered using the new dimensions; for example, 600 and 200
        // give a 600×200 window whatever the layout preferred.
        setSize(new Dimension(width,height));
        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        setVisible(true);
    }

    @Override
    public void setVisible(boolean visible) {
        
        // Focus goes to the show-data button on every call, before the window's visibility
        // changes.
        btnSave.requestFocus();
        super.setVisible(visible);
    }
                  
    /**
     * Builds HTML with text2 in italics and coloured rgb(192,0,15). For example, ("Batal","(ESC)")
     * gives <html>Batal<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>, and the space
     * inside the tag separates the two parts.
     */
    private String getCustomTextColor(String text1,String text2){
         return  "<html>" + text1+"<i><font color = \"rgb(192,0,15)\"> "+
                 text2+"</font></i></html>";
    }
    
    /**
     * Same structure without the colour, so text2 is only italic.
     */
    private String getCustomTextColor2(String text1,String text2){
         return  "<html>" + text1+"<i> "+
                 text2+"</i></html>";
    }
     
    private void initComponentText() {
        // Replaces the plain captions from initComponents, which must therefore run first.
        btnCancel.setText(getCustomTextColor("Batal","(ESC)"));
        btnSave.setText(getCustomTextColor2("Tampilkan Data Terakhir","(F12)"));
    }
            
    private void initKeyStroke() {
        // One action serves both keys and clicks the show-data button exactly as a mouse click
        // would.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btnSave.doClick();
            }
        };
                
        // Bound with WHEN_IN_FOCUSED_WINDOW so the keys work from any focused child component.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "E");
        getRootPane().getActionMap().put("E", actOK);
    }

    private void initComponents() {
        
         jPanel1 = new JPanel();
         lblMessage = new JLabel();
         btnSave=new BPosBtn();
         btnCancel=new BPosBtn();
         lblNewMessage = new JLabel();
                  
         // Disposing on close leaves confirmation at its current value, which is false unless the
         // show-data button was pressed.
         setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         
         
         jPanel1.setBackground(new java.awt.Color(255, 255, 255));
         
                  
         lblMessage.setFont(new Font("Dialog", Font.PLAIN, 18)); 
         lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
         lblMessage.setText("Anda saat ini tidak terhubung Internet");
         
                           
         btnSave.setText("Tampilkan Data Terakhir (F12)");
         // The show-data button is filled with rgb(192,0,15) and gets white text below; the cancel
         // button sets no fill colour here.
         btnSave.setDefaultColor(new Color(192, 0, 15));
         // The layout below fixes this button at 245 pixels wide, so only the 35-pixel height of
         // this preferred size takes effect.
         btnSave.setPreferredSize(new Dimension(120, 35));                 
         btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
         btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
         btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
         btnSave.setRoundedCorner(true);
         
         btnSave.setTxtColorStart(Color.white);         
         btnSave.addActionListener(new ActionListener() {
             @Override
             public void actionPerformed(ActionEvent evt) {
                 btnSaveActionPerformed(evt);
             }
         });
         
         btnCancel.setText("Batal (ESC)");
         btnCancel.setPreferredSize(new Dimension(120, 35));
         btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
         btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
         btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
         btnCancel.setRoundedCorner(true);
          
         btnCancel.addActionListener(new ActionListener() {
             @Override
             public void actionPerformed(ActionEvent evt) {
                 btnCancelActionPerformed(evt);
             }
         });
         
         lblNewMessage.setFont(new Font("Dialog", Font.PLAIN, 18)); // NOI18N                  
         lblNewMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
         // display replaces this text with the constructor's message before the dialog is shown.
         lblNewMessage.setText("Tampilkan data terakhir 2020-11-24 16:40");
         
         GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
         jPanel1.setLayout(jPanel1Layout);
    
         // Horizontally, elastic outer gaps of at least 92 and 94 pixels surround a center-aligned
         // column. The column holds the button row (cancel at its preferred width, a related gap,
         // then show-data at 245), the message label (preferred 538) and the title label, so
         // narrower items are centered on the widest one.
         jPanel1Layout.setHorizontalGroup(
                 jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                  .addGroup(jPanel1Layout.createSequentialGroup()
                                                                      .addContainerGap(92, Short.MAX_VALUE)
                                                                      .addGroup(
                                                                               jPanel1Layout.createParallelGroup(Alignment.
                                                                                                                         CENTER)
                                                                                                .addGroup(
                                                                                     jPanel1Layout.createSequentialGroup().
                                                                                                           addComponent(
                                                                                           btnCancel, GroupLayout.PREFERRED_SIZE,
                                                                                           GroupLayout.DEFAULT_SIZE,
                                                                                           GroupLayout.PREFERRED_SIZE)
                                                                                           .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                           .addComponent(
                                                                                          btnSave, GroupLayout.PREFERRED_SIZE, 245,
                                                                                          GroupLayout.PREFERRED_SIZE))
                                                             .addComponent(lblNewMessage, GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)                                                     
                                                             .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                                                                      
                                                                      .addContainerGap(94, Short.MAX_VALUE)));
         // Vertically: 20 pixels, the title, a related gap, the message, 18 pixels, then the two
         // buttons aligned at their tops. Any extra height goes to the bottom gap.
         jPanel1Layout.setVerticalGroup(
                  jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
                  jPanel1Layout.createSequentialGroup().addGap(20, 20, 20).addComponent(lblMessage)
                                                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(lblNewMessage)
                                                                      .addGap(18, 18, 18)
                                                                      .addGroup(
                                                                   jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                                    .addComponent(
                                                             btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.
                                                                                DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                               btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.
                                                                               DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.
                                                                                                                MAX_VALUE)));

         GroupLayout layout = new GroupLayout(getContentPane());
         getContentPane().setLayout(layout);
         layout.setHorizontalGroup(
                 layout.createParallelGroup(Alignment.LEADING)
                       .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                               .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Packs to the preferred size; the four-argument constructor later resizes over this.
        pack();
    }

 /**
  * Reached by clicking the show-data button, F12 or Enter. It sets the answer before disposing.
  */
 private void btnSaveActionPerformed(ActionEvent evt) {
     confirmation = true;
     dispose();
 }

 /**
  * Cancel path: records false and closes the window.
  */
 private void btnCancelActionPerformed(ActionEvent evt) {
     confirmation = false;
     dispose();
 }
     /**
      * Assigned in initComponents, which every constructor reaches through init before any other
      * method uses these fields.
      */
     private BPosBtn btnCancel;
     private BPosBtn btnSave;
     private JPanel jPanel1;
     private JLabel lblMessage;
     private JLabel lblNewMessage;
     // End of variables declaration                   
}
