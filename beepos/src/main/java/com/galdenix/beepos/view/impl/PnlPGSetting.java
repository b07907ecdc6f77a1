/*
 * Runs the PostgreSQL step of a setup flow: it chooses the PostgreSQL location and port, checks
 * the connection, then saves the settings. When flowStarted runs, the shared static doNext flag
 * decides the path. If it is true, the step hands straight on. Otherwise the stored values are
 * loaded into the fields and the location field gets focus. BROWSE fills both fields from the
 * chosen install. SAVE disables the controls, validates, writes system properties, checks the
 * connection, fills a default database name when none is stored, persists the settings and
 * finishes the flow. Function keys F1, F3 and F12 act from anywhere in the focused window.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.PostgreSQLUtil;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlPGSetting extends javax.swing.JPanel implements SetupFlow, LoadingView {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlPGSetting.class);
    /**
     * Static, so one value is shared by every instance of the panel. When true, flowStarted skips
     * the form, and flowFinished sets it back to true. It starts true, so the form is shown only
     * if the flag is false by the time flowStarted runs.
     */
    public static boolean doNext = true;

    public PnlPGSetting() {
        // Components must exist before texts, bindings and focus are applied, so initComponents
        // runs first inside init.
        init();
    }

    private void init() {
        initComponents();
        // The user cannot type a location, so it only comes from doSetInitData or from the BROWSE
        // chooser.
        txtPGLoc.setEditable(false);
        // Replaces the label and button texts that initComponents set. The location label gets no
        // key hint here, while the port label and both buttons show the key bound to them in
        // initKeyStroke.
        initComponentsText();
        initKeyStroke();
        setFocusDefaultPgLoc();
    }

    private void initComponentsText() {
        jLabel1.setText(CustomColor.getCustomTextColor("Lokasi PostgreSQL", ""));
        jLabel2.setText(CustomColor.getCustomTextColor("Port", "(F3)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE SETTINGS", "(F12)"));
        btnBrowse.setText(CustomColor.getCustomTextColor("BROWSE", "(F1)"));
    }

    private void initKeyStroke() {
        // Calls doClick rather than doBrowse directly. The click goes through the button model, so
        // no action fires while showLoading has the button disabled.
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnBrowse.doClick();
            }
        };

        // F2 action is created but not bound to any key
        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setFocusDefaultPgLoc();
            }
        };

        Action actF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setFocusDefaultPort();
            }
        };

        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets these keys fire while focus is in any component of the
        // window, not only in this panel.
        final InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actionMap = this.getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        // F3 only moves focus to the port field, selecting its text if there is any.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
        // F12 goes through btnSave.doClick, so a save cannot be triggered again while the button
        // is disabled during doSave.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
    }

    public void setFocusDefaultPgLoc() {
        // Selects existing text so that typing replaces it. An empty field just receives focus.
        if (!(txtPGLoc.getText() == null || txtPGLoc.getText().length() <= 0)) {
            txtPGLoc.selectAll();
        }
        txtPGLoc.requestFocus();
        txtPGLoc.requestFocusInWindow();
    }

    public void setFocusDefaultPort() {
        if (!(txtPort.getText() == null || txtPort.getText().length() <= 0)) {
            txtPort.selectAll();
        }
        txtPort.requestFocus();
        txtPort.requestFocusInWindow();
    }

    /**
     * Reads the stored location and port. A null value from either property becomes an empty
     * string, so the fields show blank instead of failing on setText.
     */
    private void doSetInitData() {
        String locationPG = POSBLUtil.getPGLocationProp();
        String portPG = POSBLUtil.getPGPortProp();

        if (locationPG == null) {
            locationPG = "";
        }

        if (portPG == null) {
            portPG = "";
        }

        txtPGLoc.setText(locationPG);
        txtPort.setText(portPG);
    }

    /**
     * Fields change only when the chooser returns a non-empty path. Example: a returned install
     * path is placed in txtPGLoc, and PostgreSQLUtil.getPGPort derives the port from it for
     * txtPort. If the chooser is cancelled and returns null or "", both fields stay as they were.
     * An exception from either call is shown with a browse-failure message. If getPGPort throws,
     * the location has already been updated but the port has not.
     */
    private void doBrowse() {
        try {
            String pgLoc = PostgreSQLUtil.browsePsql();
            if (pgLoc != null && pgLoc.length() > 0) {
                txtPGLoc.setText(pgLoc);
                String portPg = PostgreSQLUtil.getPGPort(pgLoc);
                txtPort.setText(portPg);
            }
        } catch (Exception ex) {
            showErrorMessage("Gagal browse lokasi PostgreSQL !", ex, LOGGER);
        }

    }

    /**
     * Checks the location first, then the port, and moves focus to the first empty field before
     * throwing. Both tests in each condition check the same thing, emptiness, so whitespace-only
     * text passes. Nothing is written before this method returns normally.
     */
    private void validateSave() throws Exception {
        if (txtPGLoc.getText().isEmpty() || (txtPGLoc.getText().length() <= 0)) {
            setFocusDefaultPgLoc();
            throw BeeposExceptionHandler.getException("Lokasi PostgreSQL tidak boleh kosong!");
        }

        if (txtPort.getText().isEmpty() || (txtPort.getText().length() <= 0)) {
            setFocusDefaultPort();
            throw BeeposExceptionHandler.getException("Port tidak boleh kosong!");
        }

    }

    /**
     * msgErr is reassigned before each stage, so the error shown names the step that failed. A
     * validation or property-write error shows the save message, a connection failure shows the
     * connection message, and a persist failure shows the save message again.
     */
    private void doSave() {
        String msgErr = "";
        try {
            showLoading();
            msgErr = "Gagal Simpan Setting PostgreSQL !";
            // Throws before any property is touched if either field is empty, and the catch below
            // then reports it.
            validateSave();
            
            PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
            // Location and port are written before DBUtil.cekConnectionPG, which takes no
            // arguments.
            pgProp.putSystemProperty(PostgreSQLProperties.PSQL_LOC, txtPGLoc.getText());
            pgProp.putSystemProperty(PostgreSQLProperties.PORT, txtPort.getText());
            
            msgErr = "Error Koneksi PostgreSQL !";
            // The stored database name is read before the connection check, but the default is
            // applied only after the check succeeds.
            String dbname = POSBLUtil.getPGDbNameProp(); 
            DBUtil.cekConnectionPG();
            
            // A stored non-empty database name is kept; only a null or empty one is replaced with
            // DataDM's name.
            if (dbname == null || dbname.length() <= 0) {
                pgProp.putSystemProperty(PostgreSQLProperties.DB_NAME, DataDM.getDefault().getDbName());
            }
            msgErr = "Gagal Simpan Setting PostgreSQL !";
            // persistProperties and flowFinished are reached only when validation, the property
            // writes and the connection check all succeed. On any failure the step stays open.
            pgProp.persistProperties();
            flowFinished();
        }catch (Exception ex) {
            showErrorMessage(msgErr, ex, LOGGER);
        }finally{
            // In finally, so the controls come back and the cursor resets whether the save
            // succeeded or threw.
            hideLoading();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        txtPGLoc = new com.galdenix.beepos.view.component.BPosTxtField();
        btnBrowse = new com.galdenix.beepos.view.component.BPosBtn();
        txtPort = new com.galdenix.beepos.view.component.BPosTxtField();

        jLabel4.setText("Klik Disini");

        // Overwritten by initComponentsText right after initComponents returns.
        jLabel1.setText("Lokasi PostgreSQLl (F2)");

        jLabel2.setText("Port (F3)");

        btnSave.setText("SAVE SETTINGS (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnSave.setIconTextGap(10);
        btnSave.setPreferredSize(new java.awt.Dimension(186, 42));
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSave.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSave.setTxtColorStart(new java.awt.Color(255, 255, 255));
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        txtPGLoc.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtPGLoc.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        txtPGLoc.setHints("");
        // The focus-lost handler clears the selection that setFocusDefaultPgLoc may have made with
        // selectAll.
        txtPGLoc.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPGLocFocusLost(evt);
            }
        });
        txtPGLoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPGLocActionPerformed(evt);
            }
        });
        // keyPressed handles Down-arrow navigation to the port field; keyTyped has an empty body.
        txtPGLoc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPGLocKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPGLocKeyTyped(evt);
            }
        });

        btnBrowse.setText("BROWSE (F1)");
        btnBrowse.setPreferredSize(new java.awt.Dimension(130, 35));
        btnBrowse.setPressedColor(new java.awt.Color(51, 51, 51));
        btnBrowse.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnBrowse.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnBrowse.setRoundedCorner(true);
        btnBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        txtPort.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtPort.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        txtPort.setHints("");
        txtPort.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPortFocusLost(evt);
            }
        });
        txtPort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPortActionPerformed(evt);
            }
        });
        txtPort.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPortKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPortKeyTyped(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels share a column with a 317 px stretchable gap after them. The
        // port field and save button stretch to the full width, and the save button needs at least
        // 420 px. The location field stretches while BROWSE stays at its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(317, 317, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtPort, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnSave, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(txtPGLoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBrowse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())))
        );
        // Vertically, the location field and BROWSE share a baseline, both text fields are fixed
        // at 32 px high, and an 18 px gap that can grow pushes SAVE to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPGLoc, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBrowse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPort, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs doSave inside the button's action event, so showLoading, the save steps and hideLoading
     * all happen within that one event.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        doSave();
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Enter in the location field moves focus to the port field.
     */
    private void txtPGLocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPGLocActionPerformed
        txtPort.requestFocus();
    }//GEN-LAST:event_txtPGLocActionPerformed

    private void txtPGLocFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPGLocFocusLost
        // Setting the selection end to 0 also pulls the start to 0, which leaves no text selected
        // once focus moves away.
        txtPGLoc.setSelectionEnd(0);
    }//GEN-LAST:event_txtPGLocFocusLost

    private void txtPGLocKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPGLocKeyTyped

    }//GEN-LAST:event_txtPGLocKeyTyped

    private void txtPGLocKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPGLocKeyPressed
        // Only the Down arrow is handled; every other key falls through with no effect.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                txtPort.requestFocus();
                break;
        }
    }//GEN-LAST:event_txtPGLocKeyPressed

    private void btnBrowseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowseActionPerformed
        doBrowse();
    }//GEN-LAST:event_btnBrowseActionPerformed

    private void txtPortFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPortFocusLost
    }//GEN-LAST:event_txtPortFocusLost

    private void txtPortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPortActionPerformed
    }//GEN-LAST:event_txtPortActionPerformed

    private void txtPortKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPortKeyPressed

    }//GEN-LAST:event_txtPortKeyPressed

    private void txtPortKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPortKeyTyped
    }//GEN-LAST:event_txtPortKeyTyped


    @Override
    public void setVisible(boolean visible) {
        // Focus is requested through invokeLater, so it runs after super.setVisible below has
        // shown the panel. A focus request on a component that is not yet showing would not take
        // effect. Hiding the panel queues nothing.
        if (visible) {
            SwingUtilities.invokeLater(() -> {
                setFocusDefaultPgLoc();
            });
        }
        super.setVisible(visible);
    }


    @Override
    public void showLoading() {
        // Sets the busy cursor and disables all four interactive controls. doSave calls
        // hideLoading in finally to undo this.
        ScreenManager.setCursorThinking(this);
        txtPGLoc.setEnabled(false);
        txtPort.setEnabled(false);
        btnSave.setEnabled(false);
        btnBrowse.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        // Restores every control disabled by showLoading, including BROWSE.
        ScreenManager.setCursorDefault(this);
        txtPGLoc.setEnabled(true);
        txtPort.setEnabled(true);
        btnSave.setEnabled(true);
        btnBrowse.setEnabled(true);
    }

    @Override
    public void flowStarted() {
        // With doNext true, the form is bypassed and nothing is loaded or validated; the flow
        // moves on immediately.
        if (doNext) {
            flowFinished();
        } else {
            // The stored values are loaded before focus is set, so setFocusDefaultPgLoc selects
            // the loaded location text.
            doSetInitData();
            setFocusDefaultPgLoc();
        }
    }

    @Override
    public void flowFinished() {
        // Sets doNext to true before handing off to the interface's default flowFinished. This
        // runs both after a successful save and when flowStarted skips the step, so later
        // flowStarted calls on any instance skip the form too.
        doNext = true;
        SetupFlow.super.flowFinished();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnBrowse;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    /**
     * Not editable after init, so its text changes only through setText calls in this class.
     */
    private com.galdenix.beepos.view.component.BPosTxtField txtPGLoc;
    private com.galdenix.beepos.view.component.BPosTxtField txtPort;
    // End of variables declaration//GEN-END:variables


}
