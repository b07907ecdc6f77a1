/*
 * Shows a yes/no question and records the answer for the caller to read through isConfirmation.
 * The constructors build the components, replace the button labels with HTML text and bind F12 and
 * Enter to the YES button. They then set the message font, centre the dialog on the screen and
 * show it, all before returning. YES sets the flag to true and NO sets it to false; both dispose
 * the dialog, and closing the window leaves the flag false.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.beepos.updater.ui.component.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DlgConfirm extends JBDialog{

    /**
     * Never assigned in this class, so both constructors pass a null owner to JBDialog.
     */
    private static JFrame parent = null;
    /**
     * Screen size is read once when the class loads, and setCenter keeps using that value.
     */
    private static final Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Starts false and becomes true only through the YES button, so closing the window reads as
     * NO.
     */
    private boolean confirmation = false;
    /**
     * Font size used by the one-argument constructor.
     */
    int size = 24;

    public boolean isConfirmation() {
        return confirmation;
    }

    public DlgConfirm(String message) {
        
        super(parent, "");

        // init must run before display, because display writes to lblMessage and centres using the
        // size that pack gave the dialog.
        init();

        display(message,size);

    }

    public DlgConfirm(String message, int size) {

        super(parent, "");

        init();

        display(message,size);

    }

    private void init(){
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    /**
     * The given size replaces the 24-point font from initComponents; centring happens before
     * setVisible, so the dialog appears already in place.
     */
    private void display(String message, int size){
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));

        setCenter(this);
        setVisible(true);
        
        setAlwaysOnTop(true);
    }

    /**
     * Centres any component on the cached screen size; for example, a dialog 862 pixels wide on a
     * 1920-pixel screen gets x = 960 - 431 = 529.
     */
    public static void setCenter (Component component) {

        int x = SCREEN.width / 2 - component.getWidth() / 2;
        int y = SCREEN.height / 2 - component.getHeight() / 2;
        component.setLocation(x, y);
    }
    
    /**
     * Runs for every show, including the one in display, so focus is requested for YES each time
     * the dialog appears.
     */
    @Override
    public void setVisible(boolean b){
        this.btnSave.requestFocus();
        super.setVisible(b);
    }

    /**
     * Builds HTML with text1 plain and text2 in italic, in the same red as the YES button's
     * default colour; for example, NO followed by a red italic (ESC).
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same markup without the colour, used for the YES label.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }
    /**
     * Overrides the plain labels set in initComponents, so it must run after that method has
     * created the buttons.
     */
    private void initComponentText() {
        btnCancel.setText(getCustomTextColor("NO","(ESC)"));
        btnSave.setText(getCustomTextColor2("YES","(F12)"));
    }
    
    /**
     * Bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so F12 or Enter work whichever
     * child has focus; both click YES, which runs its listener and sets confirmation.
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
    
    /**
     * Builds a white panel with the message above the NO and YES buttons; pack sizes the dialog
     * from the preferred sizes, which setCenter relies on.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnCancel = new com.galdenix.beepos.updater.ui.component.BPosBtn();
        btnSave = new com.galdenix.beepos.updater.ui.component.BPosBtn();

        // Closing through the window frame disposes the dialog without running either button
        // handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnCancel.setText("NO (ESC)");
        btnCancel.setToolTipText("");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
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
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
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
        // Horizontal layout: 25-pixel margins around a centred column whose label prefers 812
        // pixels and may grow, so the content prefers 25 + 812 + 25 = 862 pixels.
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
        // Vertical layout: 20-pixel margins, a label fixed at 32 pixels high, then both buttons
        // aligned on a shared baseline.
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

        pack();
    }

    /**
     * NO sets the flag to false explicitly, so the result is false even if it was true before.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        confirmation = false;
        dispose();
    }

    /**
     * The flag is set before dispose, so the caller can read the answer once the dialog has
     * closed.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        
        confirmation = true;
        
        dispose();
    }

    private com.galdenix.beepos.updater.ui.component.BPosBtn btnCancel;
    private com.galdenix.beepos.updater.ui.component.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMessage;
}
