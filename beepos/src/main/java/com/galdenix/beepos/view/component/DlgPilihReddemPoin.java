/*
 * Shows a small always-on-top dialog that asks how points are redeemed: claim a product or take a
 * discount. init builds the layout, then replaces the button captions with HTML versions, then
 * binds F1 and F4 to the two buttons through the root pane. Showing the dialog clears the stored
 * choice. Pressing either button stores CLAIM or DISKON in the static confirmation field and
 * disposes the window, so a caller reads getConfirmation after the dialog closes and gets null if
 * the window was closed without pressing a button. getInstance lazily creates one shared instance
 * and reuses it.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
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
import javax.swing.WindowConstants;

public class DlgPilihReddemPoin extends JBDialog{
    /**
     * Value stored in confirmation when the discount button or F4 is used; getConfirmation then
     * returns this same string object.
     */
    public static String DISKON = "DISKON";
    /**
     * Value stored in confirmation when the claim button or F1 is used.
     */
    public static String CLAIM = "CLAIM";
    /**
     * Static, so every instance of the dialog shares the choice, not only the one from
     * getInstance. Null means no button has been pressed since the dialog was last shown.
     */
    private static String confirmation;
    /**
     * Created on the first getInstance call and reused afterwards; the constructor is also public,
     * so other instances can exist beside this one.
     */
    private static DlgPilihReddemPoin singleton = null;
    private com.galdenix.lib.dataswing.BPosBtn btnClaimItem;
    private com.galdenix.lib.dataswing.BPosBtn btnDiskon;
    private JPanel jPanel1;
    private JLabel lblMessage;

    /**
     * Reads the shared static field: CLAIM, DISKON, or null when the window was closed without a
     * button after setVisible(true) cleared it.
     */
    public String getConfirmation() {
        return confirmation;
    }

    public DlgPilihReddemPoin() {
        // The parent window comes from ScreenManager and the title is left empty.
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * Synchronized so that two threads calling this at once cannot both see null and each build a
     * dialog.
     */
    public static synchronized DlgPilihReddemPoin getInstance() {
        if (singleton == null) {
            singleton = new DlgPilihReddemPoin();
        }
        return singleton;

    }

    private void init() {
        // initComponents must run first because it creates the buttons that initComponentText and
        // the key actions refer to.
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    @Override
    public void setVisible(boolean visible) {

        // The focus request is made on every call, both when hiding and when showing.
        btnClaimItem.requestFocus();
        if (visible) {
            // Clearing the previous answer here means that closing through the window frame leaves
            // null rather than the choice from an earlier showing.
            confirmation = null;
            ScreenManager.setCenter(this);
            setAlwaysOnTop(true);
        }
        super.setVisible(visible);
    }
                  
    private String getCustomTextColor2(String text1,String text2){
         return  "<html>" + text1+"<i> "+
                 text2+"</i></html>";
    }
     
    private void initComponentText() {
        // Overwrites the plain captions set in initComponents with CustomColor's HTML formatting
        // of each label and its shortcut key.
        btnDiskon.setText(CustomColor.
                getCustomTextColor("DISKON","(F4)"));
        btnClaimItem.setText(CustomColor.
                getCustomTextColor("CLAIM PRODUK","(F1)"));
    }
            
    private void initKeyStroke() {
        // doClick runs the button's action listeners just as a mouse click would, so the keyboard
        // and mouse paths end in the same handler.
        Action actDiskon = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btnDiskon.doClick();
            }
        };
        Action actClaim = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btnClaimItem.doClick();
            }
        };
                
        // WHEN_IN_FOCUSED_WINDOW makes F1 and F4 work whichever component inside the dialog has
        // focus. The input map links the key to a name, and the action map links that name to the
        // action.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), "F1");
        getRootPane().getActionMap().put("F1", actClaim);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0), "F4");
        getRootPane().getActionMap().put("F4", actDiskon);
    }

    private void initComponents() {
        
         jPanel1 = new JPanel();
         lblMessage = new JLabel();
         btnClaimItem=new com.galdenix.lib.dataswing.BPosBtn();
         btnDiskon=new com.galdenix.lib.dataswing.BPosBtn();
                  
         // Closing from the title bar disposes the dialog without touching confirmation.
         setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         setResizable(false);
         
         
         jPanel1.setBackground(new java.awt.Color(255, 255, 255));
         
                  
         // Style 1 is Font.BOLD.
         lblMessage.setFont(new Font("Dialog", 1, 24)); // NOI18N
         lblMessage.setForeground(new java.awt.Color(192, 0, 15));
         lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
         lblMessage.setText("Redeem Poin");
         
                           
         btnClaimItem.setText("CLAIM ITEM (F1)");                
         btnClaimItem.setPressedColor(new java.awt.Color(51, 51, 51));
         btnClaimItem.setRollOverColor(new java.awt.Color(102, 102, 102));
         btnClaimItem.setRoundBorderColor(Color.gray);
         btnClaimItem.setRoundedCorner(true);
         
         btnClaimItem.setTxtColorStart(Color.black);         
         btnClaimItem.addActionListener(new ActionListener() {
             @Override
             public void actionPerformed(ActionEvent evt) {
                 btnClaimItemActionPerformed(evt);
             }
         });
         
         btnDiskon.setText("DISKON (F4)");
         btnDiskon.setPressedColor(new java.awt.Color(51, 51, 51));
         btnDiskon.setRollOverColor(new java.awt.Color(102, 102, 102));
         btnDiskon.setRoundBorderColor(Color.gray);
         btnDiskon.setRoundedCorner(true);
          
         btnDiskon.setTxtColorStart(Color.black);
         btnDiskon.addActionListener(new ActionListener() {
             @Override
             public void actionPerformed(ActionEvent evt) {
                 btnDiskonActionPerformed(evt);
             }

           });
                  
         GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
         jPanel1.setLayout(jPanel1Layout);
    
         // Horizontally, the title is given a preferred width of 409 pixels and can stretch. The
         // two 151-pixel buttons sit 30 pixels apart between two elastic gaps with a zero minimum,
         // which center the pair when the panel is wider.
         jPanel1Layout.setHorizontalGroup(
                   jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                      .addContainerGap()
                                                                      .addGroup(
                                                                   jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                                                    .addComponent(
                                                            lblMessage, Alignment.LEADING, GroupLayout.
                                                                              DEFAULT_SIZE, 409, Short.MAX_VALUE)
                                                                                     .addGroup(
                                                        jPanel1Layout.
                                                                                               createSequentialGroup()
                                                                                               .addGap(0,0,Short.MAX_VALUE)
                                                                                               .addComponent(
                                                                                   btnClaimItem, GroupLayout.PREFERRED_SIZE, 151,
                                                                                   GroupLayout.PREFERRED_SIZE)
                                                                                 .addGap(30, 30, 30)
                                                                                 .addComponent(
                                                                                btnDiskon, GroupLayout.PREFERRED_SIZE, 151,
                                                                                 GroupLayout.PREFERRED_SIZE).addGap(0,0,Short.MAX_VALUE)))
                                                                   .addContainerGap()));
         // Vertically: 20 pixels of top space, the title, 18 pixels, then both buttons on a shared
         // baseline at their preferred heights.
         jPanel1Layout.setVerticalGroup(
                  jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
                  jPanel1Layout.createSequentialGroup().addGap(20, 20, 20).addComponent(lblMessage).addGap(18, 18, 18)
                                                                      .addGroup(
                                                                   jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                                                    .addComponent(
                                                             btnClaimItem, GroupLayout.PREFERRED_SIZE, GroupLayout.
                                                                                DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                               btnDiskon, GroupLayout.PREFERRED_SIZE, GroupLayout.
                                                                               DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                      .addContainerGap()));

         // The white panel fills the whole content pane in both directions.
         GroupLayout layout = new GroupLayout(getContentPane());
         getContentPane().setLayout(layout);
         layout.setHorizontalGroup(
                 layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                               .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Sizes the dialog to the layout's preferred size. Because the dialog is not resizable,
        // this size stays.
        pack();
    }

     /**
      * Handler for the claim button and F1. It records the choice before dispose, so the value is
      * set by the time the window closes.
      */
     private void btnClaimItemActionPerformed(ActionEvent evt) {
         confirmation = CLAIM;
         dispose();
     }

     /**
      * Works like the claim handler but records DISKON; reached through the button or F4.
      */
     private void btnDiskonActionPerformed(ActionEvent evt) {
         confirmation = DISKON;
         dispose();
     }                                    
}
