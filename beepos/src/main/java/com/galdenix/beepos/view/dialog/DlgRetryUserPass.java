/*
 * Asks for a new email and password and writes them into the ListDatabase data set row whose
 * ischoose column is true. The constructor builds the form, replaces the two field labels and the
 * Esc hint with colored HTML text from CustomColor, and centres the dialog through ScreenManager.
 * Enter and the arrow keys move focus between the two fields, and Enter in the password field
 * presses the button. The button handler hashes the password with Hash.encryptPassword, stores
 * both values, saves the data set and then closes the dialog, whether or not a row was found.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.presenter.DatabasePresenter;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

public class DlgRetryUserPass extends JBDialog {

    private DatabasePresenter presenter;

    public DlgRetryUserPass() {
        // The owner comes from ScreenManager.getParent(), and the title is passed to JBDialog as a
        // fixed string.
        super(ScreenManager.getParent(), "Input Data Login Baru");
        initComponents();
        // Must follow initComponents, because it overwrites the bundle texts that initComponents
        // sets on the same three labels.
        initComponentText();
        ScreenManager.setCenter(this);
    }

    private void initComponentText() {
        // lblEsc gets only the red hint beside its close icon, while the email and password labels
        // get their key hints, (F1) and (F2), in the same style.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        emalLbl.setText(CustomColor.getCustomTextColor("EMAIL", "(F1)"));
        passwordLbl.setText(CustomColor.getCustomTextColor("PASSWORD", "(F2)"));
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        txtUsername = new JTextField();
        emalLbl = new JLabel();
        passwordLbl = new JLabel();
        txtPassword = new JPasswordField();
        btnRetry = new BPosBtn();

        // Closing the window disposes it without writing anything; only the button saves.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        // Texts are read from this class's bundle under the keys shown; three of them are replaced
        // later in initComponentText.
        bPosLbl1.setText(NbBundle.getMessage(DlgRetryUserPass.class, "DlgRetryUserPass.bPosLbl1.text")); // NOI18N
        bPosLbl1.setFont(new Font("Dialog", Font.BOLD, 14));

        // The icon must be on the classpath, because a null URL from getResource makes the
        // ImageIcon constructor throw and the dialog is never built.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(NbBundle.getMessage(DlgRetryUserPass.class, "DlgRetryUserPass.lblEsc.text")); // NOI18N
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));

        jSeparator2.setForeground(new Color(190, 190, 190));

        // Only the email field gets the bold 14-point font; the password field keeps its default
        // font.
        txtUsername.setFont(new Font("Dialog", Font.BOLD, 14));
        txtUsername.setHorizontalAlignment(SwingConstants.CENTER);
        // Enter here moves focus to the password field instead of submitting.
        txtUsername.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUsernameActionPerformed(evt);
            }
        });
        txtUsername.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtUsernameKeyPressed(evt);
            }
        });

        emalLbl.setText(NbBundle.getMessage(DlgRetryUserPass.class, "DlgRetryUserPass.emalLbl.text")); // NOI18N

        passwordLbl.setText(NbBundle.getMessage(DlgRetryUserPass.class, "DlgRetryUserPass.passwordLbl.text")); // NOI18N

        txtPassword.setHorizontalAlignment(SwingConstants.CENTER);
        // Enter in the password field submits through btnRetry.doClick, the same path as a mouse
        // click.
        txtPassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPasswordActionPerformed(evt);
            }
        });
        txtPassword.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPasswordKeyPressed(evt);
            }
        });

        btnRetry.setText(NbBundle.getMessage(DlgRetryUserPass.class, "DlgRetryUserPass.btnRetry.text")); // NOI18N
        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setFont(new Font("Dialog", Font.BOLD, 14));
        btnRetry.setIconTextGap(10);
        // 186 by 42 is only the preferred size; the horizontal group stretches the button to the
        // panel width.
        btnRetry.setPreferredSize(new Dimension(186, 42));
        btnRetry.setPressedColor(new Color(0, 0, 0));
        btnRetry.setRollOverColor(new Color(51, 51, 51));
        btnRetry.setRoundBorderColor(new Color(192, 0, 15));
        btnRetry.setRoundedCorner(true);
        btnRetry.setTxtColorClicked(new Color(255, 255, 255));
        btnRetry.setTxtColorStart(new Color(255, 255, 255));
        btnRetry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Every form row sits in one column between container gaps, with the title and Esc hint
        // side by side and a growable gap between them.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 149, Short.MAX_VALUE)
                                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jSeparator2)
                                        .addComponent(txtPassword)
                                        .addComponent(btnRetry, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                        .addComponent(txtUsername)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(passwordLbl)
                                                        .addComponent(emalLbl))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // The rows are stacked top to bottom and both fields are fixed at 32 pixels high; the gap
        // above the email label is the only one that can grow, so any extra height goes there.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(15, 15, 15)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                                .addComponent(emalLbl)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(passwordLbl)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );

        pack();
    }//GEN-END:initComponents

    /**
     * Enter in the email field moves on to the password.
     */
    private void txtUsernameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtUsernameActionPerformed
        txtPassword.requestFocus();
    }//GEN-LAST:event_txtUsernameActionPerformed

    /**
     * Down arrow also moves to the password; every other key keeps its normal effect.
     */
    private void txtUsernameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtUsernameKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                txtPassword.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtUsernameKeyPressed

    private void txtPasswordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPasswordActionPerformed
        btnRetry.doClick();
    }//GEN-LAST:event_txtPasswordActionPerformed

    /**
     * Up arrow goes back to the email field; other keys pass through.
     */
    private void txtPasswordKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPasswordKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                txtUsername.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtPasswordKeyPressed

    /**
     * Works on the data set returned by ListDatabase.getInstance().getDataSet() and edits
     * whichever row the lookup below finds.
     */
    private void btnRetryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRetryActionPerformed
        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();
        
        // getPassword returns a char array, which is turned into a String and hashed; only the
        // hash goes into the password column.
        String hashPassword = Hash.encryptPassword(new String(txtPassword.getPassword()));
        
        // A lookup row that holds just the ischoose column set to true; locate with Locate.FIRST
        // moves the data set's cursor to the first row whose ischoose is true and returns false if
        // no row matches.
        DataRow lookupRow = new DataRow(dslistdb, new String[]{"ischoose"});
        lookupRow.setBoolean("ischoose", true);

        if (dslistdb.locate(lookupRow, Locate.FIRST)) {
            // setString writes to the row the cursor now sits on, which is why the writes happen
            // only after a successful locate; saveChanges is then called to save the edits.
            dslistdb.setString("email", txtUsername.getText());
            dslistdb.setString("password", hashPassword);
            dslistdb.saveChanges();
        }
        // Reached whether or not a matching row was found, so with no ischoose row the input is
        // dropped and the dialog still closes.
        dispose();
    }//GEN-LAST:event_btnRetryActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosBtn btnRetry;
    private JLabel emalLbl;
    private JPanel jPanel1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel passwordLbl;
    private JPasswordField txtPassword;
    private JTextField txtUsername;
    // End of variables declaration//GEN-END:variables

}
