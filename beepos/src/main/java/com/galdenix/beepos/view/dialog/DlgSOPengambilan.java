/*
 * Collects the pickup details of a sales order (the collector's name, phone number and a note)
 * plus a pickup time read from a clock label, and hands them back to the caller through getters. A
 * caller can prefill the inputs with the setters and pick the confirm button's label with
 * setLngsungLunas before showing the dialog; setVisible copies those stored values into the inputs
 * on each showing. Confirming checks that name and phone are non-empty, stores the values and
 * raises nextflow, while the Cancel button or closing the window clears nextflow. getInstance
 * hands out one shared instance, so stored values and the flag carry over from one showing to the
 * next unless the caller resets them.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DlgSOPengambilan extends JBDialog {

    /**
     * Outcome flag the caller reads through isNextflow after the dialog closes: set true only in
     * btnSaveActionPerformed after getOrderData succeeds, set false in Cancel.
     */
    private boolean nextflow = false;

    /**
     * Each field serves both ways: setters fill them before showing so setVisible can prefill the
     * inputs, and getOrderData overwrites them with the entered values on confirm.
     */
    private String ShipName,
            ShipMobile,
            Keterangan;            

    /**
     * Stays null until the first successful confirm, since only getOrderData assigns it.
     */
    private Timestamp Shiptime;

    /**
     * Created lazily by getInstance; the constructor is still public, so other code can also build
     * separate instances.
     */
    private static DlgSOPengambilan singleton;
    
    /**
     * In the shown code this only selects the confirm button's label in setVisible.
     */
    private boolean LngsungLunas = false;

    /**
     * Return singleton dari dialog ini.
     *
     * @return singleton dari dialog ini.
     */
    public static synchronized DlgSOPengambilan getInstance() {
        // The method is synchronized so two threads calling this at once cannot both see null and
        // build two shared instances.
        if (singleton == null) {
            singleton = new DlgSOPengambilan();
        }

        return singleton;
    }

    /**
     * Creates new form DlgSOPengambilan
     */
    public DlgSOPengambilan() {
        super(ScreenManager.getParent(), "PENGAMBILAN SALES ORDER");
        init();
    }
   
    /**
     * Order matters: the text and key setup below touch components that initComponents creates,
     * and the centering call comes last, after pack inside initComponents has sized the dialog.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        initDate();
        ScreenManager.setCenter(this);
    }

    private void initDate() {
        // Starts the clock label whose text getOrderData later parses with the pattern yyyy-MM-dd
        // HH:mm:ss, so that label's text must keep that form or confirming fails with a
        // ParseException.
        lblTime.start();
    }   

    /**
     * Replaces the plain texts set in initComponents with styled ones carrying the shortcut key
     * hints, so it has to run after initComponents.
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("PEMBAYARAN", "(F12)"));
        lblMobile.setText(CustomColor.getCustomTextColor("No. Telp/HP Pengambil","(F2)"));
        lblNama.setText(CustomColor.getCustomTextColor("Nama Pengambil", "(F1)"));
        lblKeterangan.setText(CustomColor.getCustomTextColor("Keterangan", "(F3)"));
    }

    private void initKeyStroke() {
        // Overrides the DISPOSE_ON_CLOSE set in initComponents; without this the window would be
        // disposed directly and the Cancel path, which clears nextflow, would be skipped.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Routing the close box through the Cancel button gives it exactly the same effect
                // as pressing Cancel.
                btnCancel.doClick();
            }
        });

        Action actName = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus calls are made; when the field already holds text it is then fully
                // selected so the next keystroke replaces it rather than appending.
                txtOrderName.requestFocus();
                txtOrderName.requestFocusInWindow();
                if (txtOrderName.getText() != null && txtOrderName.getText().length() > 0) {
                    txtOrderName.selectAll();
                }
            }
        };
        
        // Same focus-and-select steps as the name action, applied to the phone field.
        Action actMobile = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtOrderMobile.requestFocus();
                txtOrderMobile.requestFocusInWindow();
                if (txtOrderMobile.getText() != null && txtOrderMobile.getText().length() > 0) {
                    txtOrderMobile.selectAll();
                }
            }
        };
        
        // Same focus-and-select steps, applied to the notes area.
        Action actKet = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtKeterangan.requestFocus();
                txtKeterangan.requestFocusInWindow();
                if (txtKeterangan.getText() != null && txtKeterangan.getText().length() > 0) {
                    txtKeterangan.selectAll();
                }
            }
        };

        // Clicking the button instead of calling the handler directly keeps the shortcut on
        // exactly the same validation path as a mouse click.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes these keys work from whichever component inside the dialog
        // holds focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actName);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actMobile);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actKet);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);

        // Enter is bound to the same action as F12, so it also triggers the confirm path.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        actionMap.put("Enter", actOK);
    }

    @Override
    protected void Cancel() {
        // Cleared before delegating so a cancelled showing never reports success, even if an
        // earlier showing set the flag.
        nextflow = false;
        super.Cancel();
    }

    @Override
    public void setVisible(boolean visible) {
        // Setup runs only when showing; hiding goes straight to the superclass.
        if (visible) {
            ScreenManager.setCenter(this);
            // true gives the label AMBIL BARANG, false gives PEMBAYARAN; this replaces the label
            // from initComponents on every showing.
            if (LngsungLunas) {
                btnSave.setText(CustomColor.getCustomTextColor2("AMBIL BARANG", "(F12)"));
            } else {
                btnSave.setText(CustomColor.getCustomTextColor2("PEMBAYARAN", "(F12)"));
            }
            // Values are copied in each time, so whatever a previous confirm stored reappears
            // unless the caller first resets it through the setters.
            txtOrderName.setText(ShipName);
            txtOrderMobile.setText(ShipMobile);
            txtKeterangan.setText(Keterangan);
        }
        super.setVisible(visible);
    }

    /**
     * Parsing is the first step, so when it throws none of the four stored values change; the
     * confirm handler then does not raise nextflow.
     */
    private void getOrderData() throws ParseException {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dates = sdf.parse(lblTime.getText());
        Timestamp ts = new Timestamp(dates.getTime());
        Shiptime = ts;
        ShipName = txtOrderName.getText();
        // Keeps digits only, e.g. an input of "+62 81-23" is stored as "628123"; the value
        // returned by getShipMobile after a confirm therefore contains no separators.
        ShipMobile = txtOrderMobile.getText().replaceAll("[^0-9]", "");
        Keterangan = txtKeterangan.getText();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    lblTime = new com.galdenix.beepos.view.component.BPosLblTime();
    pnlTitle = new javax.swing.JPanel();
    jSeparator1 = new javax.swing.JSeparator();
    lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
    lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
    lblTanggal = new javax.swing.JLabel();
    txtOrderName = new com.galdenix.beepos.view.component.BPosTxtField();
    lblNama = new javax.swing.JLabel();
    lblMobile = new javax.swing.JLabel();
    txtOrderMobile = new com.galdenix.beepos.view.component.BPosTxtField();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtKeterangan = new javax.swing.JTextArea();
    lblKeterangan = new javax.swing.JLabel();
    btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
    btnSave = new com.galdenix.beepos.view.component.BPosBtn();

    // This close mode is later replaced by DO_NOTHING_ON_CLOSE in initKeyStroke.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setBackground(new java.awt.Color(255, 255, 255));

    jPanel1.setBackground(new java.awt.Color(255, 255, 255));

    lblTime.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

    pnlTitle.setBackground(new java.awt.Color(255, 255, 255));

    jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

    lblTitle.setText("Pengambilan Sales Order");
    lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

    lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
    lblEsc.setText("(Esc)");
    lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    lblEsc.setPreferredSize(new java.awt.Dimension(63, 17));

    javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
    pnlTitle.setLayout(pnlTitleLayout);
    pnlTitleLayout.setHorizontalGroup(
      pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pnlTitleLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jSeparator1)
          .addGroup(pnlTitleLayout.createSequentialGroup()
            .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
            .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    pnlTitleLayout.setVerticalGroup(
      pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pnlTitleLayout.createSequentialGroup()
        .addContainerGap(13, Short.MAX_VALUE)
        .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    lblTanggal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    lblTanggal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblTanggal.setText("Tanggal Pengambilan:");

    txtOrderName.setColumns(10);
    txtOrderName.setDisabledTextColor(new java.awt.Color(255, 255, 255));
    txtOrderName.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    // Hint text is shown by the custom field; it does not affect what getText returns for
    // validation.
    txtOrderName.setHints("Masukkan Kode Mitra Bisnis");
    txtOrderName.setPreferredSize(new java.awt.Dimension(148, 32));

    lblNama.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    lblNama.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblNama.setText("Nama Pengambil: (F1)");

    lblMobile.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    lblMobile.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblMobile.setText("No Telp/HP Pengambil: (F2)");

    txtOrderMobile.setColumns(10);
    txtOrderMobile.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    txtOrderMobile.setHints("Masukkan Nama Mitra Bisnis");
    txtOrderMobile.setPreferredSize(new java.awt.Dimension(148, 32));
    // The phone field gets its own key handling on top of the window-level shortcuts: arrow
    // navigation, character filtering and a post-release step.
    txtOrderMobile.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtOrderMobileKeyPressed(evt);
      }
      public void keyReleased(java.awt.event.KeyEvent evt) {
        txtOrderMobileKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        txtOrderMobileKeyTyped(evt);
      }
    });

    txtKeterangan.setColumns(20);
    txtKeterangan.setRows(5);
    jScrollPane1.setViewportView(txtKeterangan);

    lblKeterangan.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    lblKeterangan.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblKeterangan.setText("Keterangan: (F3)");

    btnCancel.setText("CANCEL (ESC)");
    btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
    btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
    btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
    btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
    btnCancel.setRoundedCorner(true);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });

    // Placeholder label only; setVisible always replaces it based on LngsungLunas before the
    // dialog appears.
    btnSave.setText("AMBIL BARANG (F12)");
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

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Horizontal layout: title panel across the full width, buttons pushed to the right by a
    // stretching gap, and a label column aligned right beside a column of inputs that grow with
    // the dialog.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(pnlTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(lblMobile)
                .addComponent(lblKeterangan))
              .addComponent(lblNama, javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(lblTanggal, javax.swing.GroupLayout.Alignment.TRAILING))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(txtOrderName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtOrderMobile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
              .addComponent(lblTime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Vertical order is title, clock row, name, phone, notes area at a fixed 169 pixels, a
    // 37-pixel gap, then the button row.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(lblTime, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblTanggal, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(txtOrderName, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblNama))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
          .addComponent(lblMobile)
          .addComponent(txtOrderMobile, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(lblKeterangan)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 169, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(37, 37, 37)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // Sizes the dialog to the preferred sizes set above; init relies on this happening before it
    // centers the dialog.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void txtOrderMobileKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOrderMobileKeyPressed
          // Up and Down move focus to the neighbouring inputs above and below the phone field;
          // other keys fall through unchanged.
          switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP :
                txtOrderName.requestFocus();
                break;
                
            case KeyEvent.VK_DOWN :
                txtKeterangan.requestFocus();
                break;
                
        }
    }//GEN-LAST:event_txtOrderMobileKeyPressed

    private void txtOrderMobileKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOrderMobileKeyReleased
          // The helper call is skipped when the released key is F3, the shortcut that moves focus
          // to the notes area.
          if (evt.getKeyCode() != KeyEvent.VK_F3) {
            UHelp.addStripText(evt, txtOrderMobile);
        }
    }//GEN-LAST:event_txtOrderMobileKeyReleased

    /**
     * Characters for which UHelp.isNotNumeric returns true are consumed, so they do not reach the
     * field.
     */
    private void txtOrderMobileKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOrderMobileKeyTyped
       if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        } else {
            // The key char is compared with VK_TAB's value 9, which equals the tab character, so a
            // typed tab that passes the numeric check sends focus to the notes area.
            if (evt.getKeyChar() == KeyEvent.VK_TAB) {
                txtKeterangan.requestFocus();
            }
        }
    }//GEN-LAST:event_txtOrderMobileKeyTyped

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
          // Runs the overridden Cancel, which clears nextflow before the superclass handling.
          Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // An empty name or phone only shows an error and returns without disposing, so the user
        // stays in the dialog to correct it; the name is checked first, so with both empty only
        // the name message appears.
        if (txtOrderName.getText().equals("") || txtOrderName.getText() == null) {
            new DlgError("Masukkan Nama Pengambil terlebih dahulu", 18);
        } else if (txtOrderMobile.getText().equals("") || txtOrderMobile.getText() == null) {
            new DlgError("Masukkan No. Hp terlebih dahulu", 18);
        } else {
            try {
                // getOrderData runs before the flag is set, so nextflow becomes true only once all
                // four values have been stored.
                getOrderData();
                nextflow = true;
            } catch (ParseException e) {
                new DlgError(e.toString());
            }
            // Reached after both a successful save and a parse failure, so the dialog closes in
            // either case and the caller tells them apart through isNextflow.
            dispose();
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    public Timestamp getShiptime() {
        return Shiptime;
    }

    public String getShipName() {
        return ShipName;
    }

    /**
     * Digits only after a confirm, but returns exactly what was passed to setShipMobile if no
     * confirm has happened since.
     */
    public String getShipMobile() {
        return ShipMobile;
    }  

    public String getKeterangan() {
        return Keterangan;
    }

    public boolean isNextflow() {
        return nextflow;
    }

    public void setShipName(String ShipName) {
        this.ShipName = ShipName;
    }   

    public void setShipMobile(String ShipMobile) {
        this.ShipMobile = ShipMobile;
    }

    public void setKeterangan(String Keterangan) {
        this.Keterangan = Keterangan;
    }  

    /**
     * Must be called before setVisible(true) to take effect, since the button label is chosen only
     * when the dialog is shown.
     */
    public void setLngsungLunas(boolean LngsungLunas) {
        this.LngsungLunas = LngsungLunas;
    }
    
    public boolean isLngsungLunas() {
        return LngsungLunas;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
  private com.galdenix.beepos.view.component.BPosBtn btnCancel;
  private com.galdenix.beepos.view.component.BPosBtn btnSave;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSeparator jSeparator1;
  private com.galdenix.beepos.view.component.BPosLbl lblEsc;
  private javax.swing.JLabel lblKeterangan;
  private javax.swing.JLabel lblMobile;
  private javax.swing.JLabel lblNama;
  private javax.swing.JLabel lblTanggal;
  private com.galdenix.beepos.view.component.BPosLblTime lblTime;
  private com.galdenix.beepos.view.component.BPosLbl lblTitle;
  private javax.swing.JPanel pnlTitle;
  private javax.swing.JTextArea txtKeterangan;
  private com.galdenix.beepos.view.component.BPosTxtField txtOrderMobile;
  private com.galdenix.beepos.view.component.BPosTxtField txtOrderName;
  // End of variables declaration//GEN-END:variables

}
