/*
 * Dialog that asks for a new email and password, then writes them into the ListDatabase data set
 * row whose ischoose flag is true and saves. The password is stored as the result of
 * Hash.encryptPassword, not as typed. Callers read isStatus after the dialog closes, and it
 * returns true only when that row was found and saved. Enter and the arrow keys move between the
 * two fields, and Enter in the password field runs the same login path as the button.
 */
package com.galdenix.beepos.restore.ui;

import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

public class DlgRetryUserPass extends JBDialog {
    /**
     * Only set after a successful save in btnLoginActionPerformed. Closing the window any other
     * way leaves it false.
     */
    private boolean status = false;

    /**
     * initComponentText must follow initComponents because it relabels the components created
     * there, and centering comes last, after pack() has sized the dialog.
     */
    public DlgRetryUserPass() {
        super(ScreenManager.getParent(), "Input Data Login Baru");
        initComponents();
        initComponentText();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the plain labels set in initComponents with HTML versions that show the key hint in
     * red italic, e.g. "EMAIL" plus "(F1)".
     */
    private void initComponentText(){
    	lblEsc.setText(CustomColor.getCustomTextColor("","(Esc)"));
		emalLbl.setText(CustomColor.getCustomTextColor("EMAIL","(F1)"));
		passwordLbl.setText(CustomColor.getCustomTextColor("PASSWORD", "(F2)"));
		btnLogin.setText(CustomColor.getCustomTextColor2("LOGIN","(F12)"));
    }
    
    /**
     * Meant to be read after the dialog is disposed, to learn whether the new login was stored.
     */
    public boolean isStatus() {
        return status;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

    	jPanel1 = new JPanel();
    	bPosLbl1 = new com.galdenix.beepos.view.component.BPosLbl();
    	lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
    	jSeparator2 = new JSeparator();
    	txtUsername = new JTextField();
    	emalLbl = new JLabel();
    	passwordLbl = new JLabel();
    	txtPassword = new JPasswordField();
    	btnLogin = new com.galdenix.beepos.view.component.BPosBtn();

    	// Closing from the window frame disposes the dialog without touching status, so the caller
    	// sees false.
    	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    	jPanel1.setBackground(new Color(255, 255, 255));

    	bPosLbl1.setText("INPUT DATA LOGIN BARU");
    	bPosLbl1.setFont(new Font("Dialog", 1, 14));

    	// The icon path is resolved on the classpath relative to the root.
    	lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/restore/image/close1.png"))); 
    	lblEsc.setText("(Esc)");
    	lblEsc.setFont(new Font("Dialog", 1, 14));

    	jSeparator2.setForeground(new Color(190, 190, 190));

    	txtUsername.setFont(new Font("Dialog", 1, 14));
    	txtUsername.setHorizontalAlignment(JTextField.CENTER);
    	// Enter in the email field only moves focus on and does not submit.
    	txtUsername.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			txtUsernameActionPerformed(evt);
    		}
    	});
    	// Lets the Down arrow jump to the password field.
    	txtUsername.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			txtUsernameKeyPressed(evt);
    		}
    	});

    	emalLbl.setText("Email (F1)");

    	passwordLbl.setText("Password (F2)");

    	txtPassword.setHorizontalAlignment(JTextField.CENTER);
    	// Enter in the password field clicks the button, so keyboard and mouse submit through the
    	// same handler.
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

    	btnLogin.setText("LOGIN (F12)");
    	btnLogin.setDefaultColor(new Color(192, 0, 15));
    	btnLogin.setFont(new Font("Dialog", 1, 14));
    	btnLogin.setIconTextGap(10);
    	btnLogin.setPreferredSize(new Dimension(186, 42));
    	btnLogin.setPressedColor(new Color(0, 0, 0));
    	btnLogin.setRollOverColor(new Color(51, 51, 51));
    	btnLogin.setRoundBorderColor(new Color(192, 0, 15));
    	btnLogin.setRoundedCorner(true);
    	btnLogin.setTxtColorClicked(new Color(255, 255, 255));
    	btnLogin.setTxtColorStart(new Color(255, 255, 255));
    	btnLogin.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			btnLoginActionPerformed(evt);
    		}
    	});

    	// Every row stretches between the container gaps. The title and Esc label share one row,
    	// with a stretchable gap pushing Esc to the right, and the two field labels stay
    	// left-aligned because of a trailing gap that can grow.
    	GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    	jPanel1.setLayout(jPanel1Layout);
    	jPanel1Layout.setHorizontalGroup(
    			jPanel1Layout.createParallelGroup(Alignment.LEADING)
    			.addGroup(jPanel1Layout.createSequentialGroup()
    					.addContainerGap()
    					.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
    							.addGroup(jPanel1Layout.createSequentialGroup()
    									.addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    									.addPreferredGap(ComponentPlacement.RELATED, 149, Short.MAX_VALUE)
    									.addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    									.addComponent(jSeparator2)
    									.addComponent(txtPassword)
    									.addComponent(btnLogin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    									.addComponent(txtUsername)
    									.addGroup(jPanel1Layout.createSequentialGroup()
    											.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
    													.addComponent(passwordLbl)
    													.addComponent(emalLbl))
    													.addGap(0, 0, Short.MAX_VALUE)))
    													.addContainerGap())
    													);
    	// From the top: a 15 px margin, the title row aligned on baseline, the separator, then
    	// each label above its field with the fields fixed at 32 px high, 18 px before the button
    	// and 23 px below it.
    	jPanel1Layout.setVerticalGroup(
    			jPanel1Layout.createParallelGroup(Alignment.LEADING)
    			.addGroup(jPanel1Layout.createSequentialGroup()
    					.addGap(15, 15, 15)
    					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
    							.addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    							.addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    							.addPreferredGap(ComponentPlacement.UNRELATED)
    							.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    							.addPreferredGap(ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
    							.addComponent(emalLbl)
    							.addPreferredGap(ComponentPlacement.RELATED)
    							.addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
    							.addPreferredGap(ComponentPlacement.RELATED)
    							.addComponent(passwordLbl)
    							.addPreferredGap(ComponentPlacement.RELATED)
    							.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
    							.addGap(18, 18, 18)
    							.addComponent(btnLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    							.addGap(23, 23, 23))
    							);

    	// The content pane holds only jPanel1, stretched in both directions.
    	GroupLayout layout = new GroupLayout(getContentPane());
    	getContentPane().setLayout(layout);
    	layout.setHorizontalGroup(
    			layout.createParallelGroup(Alignment.LEADING)
    			.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    			);
    	layout.setVerticalGroup(
    			layout.createParallelGroup(Alignment.LEADING)
    			.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    			);

    	// Sizes the dialog to its preferred layout, which the constructor's centering relies on.
    	pack();
    }// </editor-fold>

    private void txtUsernameActionPerformed(ActionEvent evt) {
        txtPassword.requestFocus();
    }

    /**
     * Only the Down arrow is handled, and other keys fall through to normal editing.
     */
    private void txtUsernameKeyPressed(KeyEvent evt) {
        switch(evt.getKeyCode()){
            case KeyEvent.VK_DOWN:
                txtPassword.requestFocus();
                break;
        }
    }

    private void txtPasswordActionPerformed(ActionEvent evt) {
        btnLogin.doClick();
    }

    /**
     * Only the Up arrow is handled, and it moves focus back to the email field.
     */
    private void txtPasswordKeyPressed(KeyEvent evt) {
        switch(evt.getKeyCode()){
            case KeyEvent.VK_UP:
                txtUsername.requestFocus();
                break;
        }
    }

    /**
     * Finds the chosen database entry, overwrites its email and password, and saves. Empty text in
     * either field is not rejected and is written as is. On failure the dialog stays open with
     * status false, so the user can retry or close it.
     */
    private void btnLoginActionPerformed(ActionEvent evt) {
        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();
        // getPassword returns a char array, so it is turned into a String before hashing, and only
        // the hash is written to the data set.
        String hashPassword = Hash.encryptPassword(new String(txtPassword.getPassword()));

        // A search key over just the ischoose column, set to true, matching the entry marked as
        // the selected database.
        DataRow lookupRow = new DataRow(dslistdb, new String[] {"ischoose"});
        lookupRow.setBoolean("ischoose", true);

        // Locate.FIRST searches from the first row, so if several rows are flagged only the first
        // one is updated. A successful locate moves the cursor there, which is why the setString
        // calls that follow write to that row.
        if (dslistdb.locate(lookupRow, Locate.FIRST)) {
            dslistdb.setString("email", txtUsername.getText());
            dslistdb.setString("password", hashPassword);
            
            // Persists the edited row. status is set only after this returns, so a thrown
            // exception leaves it false.
            dslistdb.saveChanges();
            this.status = true;
            // Setting status before dispose ensures the caller sees true once the dialog is gone.
            this.dispose();
        } else {
            // Points the user to the SQL script log for the reason the selected row is missing.
            String msg = "Database yang dipilih tidak ditemukan !"+"\n"+
                         "Silahkan cek database pada file log, pada file logs/sql/script.log";
            new DlgErrorDetail("Gagal update data", new Exception(msg) );
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Variables Declaration">
    private BPosLbl bPosLbl1;
    private BPosBtn btnLogin;
    private JLabel emalLbl;
    private JPanel jPanel1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel passwordLbl;
    private JPasswordField txtPassword;
    /**
     * txtUsername holds the email, labelled by emalLbl, and is written to the "email" column.
     */
    private JTextField txtUsername;
    // End of variables declaration
    // </editor-fold>
}
