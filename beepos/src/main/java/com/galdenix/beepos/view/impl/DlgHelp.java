/*
 * Shows one shared, always-on-top dialog with a hotkey image, an "(Esc)" label above it and an "OK
 * (F12)" button below it. getInstance builds the dialog once and registers it with InstanceMgr,
 * and doUpdate clears the shared reference so the next getInstance call builds a new dialog. The
 * constructor runs init: the form is built first, then initLang overwrites the title and captions,
 * then F12 and Enter are bound to the OK button, then the window is centred. Clicking OK, F12 and
 * Enter all end in dispose(), and setVisible(true) re-centres and re-packs the dialog on every
 * show.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BtnCancel;
import com.galdenix.beepos.view.component.BtnHelp;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements InstanceObserver so InstanceMgr can reset the shared instance, and ResourceGetter so
 * localized text is looked up against this class.
 */
public class DlgHelp extends JBDialog implements InstanceObserver,
        ResourceGetter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DlgHelp.class);
    /**
     * Shared instance handed out by getInstance; null until the first call and again after
     * doUpdate.
     */
    private static DlgHelp me = null;
    private Date date = null;
    String usrid;
    /**
     * Locale lookup used by the three getResources methods.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    private JComponent targetFocus;
    private BtnCancel btnCancel2;
    private BtnHelp btnHelp2;
    private BPosBtn btnOK;
    private BtnOK btnOK2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private BPosLbl lblEsc;
    private JPasswordField txtPassword;
    private JPasswordField txtPassword1;
    private JTextField txtUsrID1;

    /**
     * The constructor itself does not register with InstanceMgr; only getInstance does, so a
     * dialog built directly is not reset by doUpdate.
     */
    public DlgHelp() {
        super(ScreenManager.getParent(),"Help");
        init();
    }

    /**
     * Creates the dialog lazily on the first call and registers it as an observer; synchronized so
     * two threads racing on that first call cannot build two dialogs or register twice.
     */
    public static synchronized DlgHelp getInstance() {
        if (me == null) {
            me = new DlgHelp();
            InstanceMgr.getInstance().addObserver(me);
        }
        return me;
    }

    @Override
    public void setVisible(boolean visible){
        // Only showing gets extra work: the dialog is centred through ScreenManager, packed to its
        // preferred size and pinned above other windows each time; hiding passes straight to the
        // superclass.
        if (visible){
            ScreenManager.setCenter(this);
            pack();
            setAlwaysOnTop(true);
        }
        super.setVisible(visible);
    }

    /**
     * Builds a Swing HTML caption with text2 in italic red after text1; for ("", "(Esc)") it gives
     * <html><i><font color = "rgb(192,0,15)"> (Esc)</font></i></html>, the same red as the OK
     * button's default colour.
     */
    private String getCustomTextColor(String text1,String text2){
        return "<html>"+text1+"<i>"+
                "<font color = \"rgb(192,0,15)\"> "+
                        text2+"</font></i></html>";
    }

    /**
     * Same wrapping without the colour; initLang calls it with ("OK", "(F12)") to get <html>OK<i>
     * (F12)</i></html>, and the space before "(F12)" comes from the template, not the arguments.
     */
    private String getCustomTextColor2(String text1,String text2){
        return "<html>"+text1+"<i> "+
                        text2+"</i></html>";
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel3 = new JLabel();
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();
        txtUsrID1 = new JTextField();
        jLabel5 = new JLabel();
        txtPassword1 = new JPasswordField();
        txtPassword = new JPasswordField();
        jLabel2 = new JLabel();
        btnCancel2 = new BtnCancel();
        btnHelp2 = new BtnHelp();
        btnOK2 = new BtnOK();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        lblEsc = new BPosLbl();
        btnOK = new BPosBtn();

        // Style 1 is Font.BOLD, as in every other Font call in this form.
        jLabel3.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Access:");

        jPanel7.setOpaque(false);

        jLabel4.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("User ID:");

        txtUsrID1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtUsrID1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtUsrID1ActionPerformed(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Password:");

        txtPassword1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtPassword1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPassword1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtPassword1, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                    .addComponent(txtUsrID1))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addGap(10, 10, 10)
                .addComponent(jLabel5)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtUsrID1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtPassword1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        txtPassword.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtPassword.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPasswordActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Password:");

        btnCancel2.setFont(new Font("Dialog", 1, 12)); // NOI18N
        btnCancel2.setPreferredSize(new Dimension(120, 35));
        btnCancel2.setRoundBorderColor(Color.gray);
        btnCancel2.setRoundedCorner(true);
        btnCancel2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancel2ActionPerformed(evt);
            }
        });

        btnHelp2.setFont(new Font("Dialog", 1, 12)); // NOI18N
        btnHelp2.setPreferredSize(new Dimension(120, 35));
        btnHelp2.setRoundBorderColor(Color.gray);
        btnHelp2.setRoundedCorner(true);

        btnOK2.setDefaultColor(new Color(192, 0, 15));
        btnOK2.setFont(new Font("Dialog", 1, 12)); // NOI18N
        btnOK2.setMaximumSize(new Dimension(97, 25));
        btnOK2.setMinimumSize(new Dimension(97, 25));
        btnOK2.setPreferredSize(new Dimension(120, 35));
        btnOK2.setRoundBorderColor(Color.gray);
        btnOK2.setRoundedCorner(true);
        btnOK2.setTxtColorStart(Color.white);
        btnOK2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOK2ActionPerformed(evt);
            }
        });

        // Closing disposes the window, but the object stays in me, so a later getInstance returns
        // the same dialog and showing it again re-creates its native window.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // initLang replaces this with "Help", because init runs it right after this method.
        setTitle("Authorization");
        setAlwaysOnTop(true);
        // White, matching the background of jPanel6 and jPanel4.
        setBackground(new Color(255, 255, 255));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel5.setLayout(new BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        jPanel5.add(jPanel2, BorderLayout.EAST);

        jPanel6.setBackground(new Color(255, 255, 255));

        jPanel4.setBackground(new Color(255, 255, 255));

        // The leading slash makes getResource search from the classpath root, so the image must
        // sit in that folder under exactly this name, space included; setIcon can replace it
        // later.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Hotkey BPD.png"))); // NOI18N

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel1, Alignment.TRAILING)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel1, Alignment.TRAILING)
        );

        // The plain "(Esc)" text set here is replaced in initLang by the output of
        // CustomColor.getCustomTextColor.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        // initLang later replaces this caption with HTML that sets "(F12)" in italics.
        btnOK.setText("OK (F12)");
        // Red when idle, dark grey while pressed and a lighter grey under the mouse; text starts
        // white.
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setPreferredSize(new Dimension(120, 35));
        btnOK.setPressedColor(new Color(51, 51, 51));
        btnOK.setRollOverColor(new Color(102, 102, 102));
        btnOK.setRoundBorderColor(new Color(138, 138, 138));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(Color.white);
        // Mouse clicks and the F12 and Enter bindings from initKeyStroke both arrive here, because
        // those bindings call btnOK.doClick().
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Horizontally the image panel sits on the left with a stretchable gap after it, while a
        // stretchable gap before the Esc label and the OK button pushes both to the right edge.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblEsc, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnOK, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the order is Esc label, image, then OK; the stretchable gap before OK keeps
        // the button at the bottom when the panel is taller than its content.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jPanel6 keeps its preferred width; jPanel5 is indented by a container gap and stretches
        // to fill the rest.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // jPanel6 sits directly on jPanel5 with a zero gap and takes any extra height, while
        // jPanel5 keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the window to the layout's preferred size; setVisible packs again on each show.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtPasswordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPasswordActionPerformed

    }//GEN-LAST:event_txtPasswordActionPerformed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated

    }//GEN-LAST:event_formWindowActivated

    private void btnCancel2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancel2ActionPerformed

    }//GEN-LAST:event_btnCancel2ActionPerformed

    private void btnOK2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOK2ActionPerformed
        dispose();
    }//GEN-LAST:event_btnOK2ActionPerformed

    private void txtUsrID1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtUsrID1ActionPerformed

    }//GEN-LAST:event_txtUsrID1ActionPerformed

    private void txtPassword1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPassword1ActionPerformed

    }//GEN-LAST:event_txtPassword1ActionPerformed

    /**
     * Disposes rather than hides, releasing the native window; the shared reference is untouched,
     * so getInstance still returns this object.
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        dispose();
    }//GEN-LAST:event_btnOKActionPerformed




    @Override
    public void doUpdate() {
        // Observer callback: it only drops the shared reference and leaves any open dialog as it
        // is, so the next getInstance builds a fresh dialog.
        me = null;
    }
    
    /**
     * Runs after initComponents, so the title and captions set here replace the ones set there.
     */
    private void initLang() {            
        setTitle("Help");
        // An empty first part means only "(Esc)" is passed to CustomColor for styling.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnOK.setText(getCustomTextColor2("OK", "(F12)"));
    }        
        
        /**
         * Binds on the root pane with WHEN_IN_FOCUSED_WINDOW so the keys work whichever component
         * in the dialog has focus.
         */
        private void initKeyStroke() {
        // One action serves both keys; doClick goes through the button, so a key press fires the
        // same listener as a mouse click and briefly shows the button as pressed.
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };
        InputMap inputMap = this.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0), "F12");
        actionMap.put("F12", actOk);
                // Enter reuses the same action under its own key "E", so Enter and F12 both close
                // the dialog; a focused component that binds Enter itself handles it first, as
                // Swing checks focused bindings before window bindings.
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "E");
                actionMap.put("E", actOk);
    }

    /**
     * Each lookup passes this class so LocaleInstance can resolve messages for this dialog; the
     * UI, BL and Lib variants differ only in which getMessage method they call.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Order matters: the components must exist before initLang sets their text and initKeyStroke
     * uses btnOK, and centring comes last, after pack inside initComponents has sized the window.
     */
    private void init() {
        initComponents();
        initLang();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the hotkey image; path goes to Class.getResource, so a leading slash marks a
     * classpath-root path like the default one.
     */
    public void setIcon(String path){
        jLabel1.setIcon(new ImageIcon(getClass().getResource(path)));
    }    
}
