/*
 * Swing panel for editing the local PostgreSQL location and port. initData fills the fields from
 * stored properties. Browse sets the location from a picker and looks up the port for it. Save
 * validates the fields, puts the values into PostgreSQLProperties, checks the connection, then
 * persists and closes the dialog; on failure it puts the previous values back. The host has to
 * call setDlg before Save or Cancel is used, call initKeyStroke to bind the function keys, and
 * call initData before each showing; isSuccess then tells whether a save went through.
 */
package com.galdenix.beepos.updater.ui;

import com.galdenix.beepos.updater.bl.conf.PostgreSQLProperties;
import com.galdenix.beepos.updater.bl.exception.DlgErrorDetail;
import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.lib.data.DBUtil;
import com.galdenix.beepos.updater.lib.data.DataDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.updater.ui.util.PostgreSQLUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel setting local PostgreSQL
 */
public class PnlPGSetting extends JPanel {

    /**
     * Handed to showErrorMessage by doBrowse and doSave, so their failures are logged under this
     * class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlPGSetting.class);

    /**
     * Starts true, is reset to false by initData, and is set back to true by doSave only after the
     * properties have been persisted.
     */
    private boolean success = Boolean.TRUE;
    /**
     * Owning dialog, set by setDlg. Save and Cancel both dispose it, so it must be set before
     * either button is used.
     */
    private JBDialog dlg;

    public PnlPGSetting() {
        init();
    }

    /**
     * Order matters: initComponents creates every field before it is touched. The path field is
     * then made read-only, so the location only comes from Browse or the stored properties.
     * Finally the generated captions are replaced and focus goes to the path field.
     */
    private void init() {
        initComponents();
        txtPGLoc.setEditable(Boolean.FALSE);
        initComponentsText();
        setFocusDefaultPgLoc();
    }

    /**
     * Replaces the generated captions with text that CustomColor builds from a caption and its
     * shortcut hint; Save uses the second variant.
     */
    private void initComponentsText() {
        jLabel1.setText(CustomColor.getCustomTextColor("Lokasi PostgreSQL", ""));
        jLabel2.setText(CustomColor.getCustomTextColor("Port", "(F3)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE SETTINGS", "(F12)"));
        btnBrowse.setText(CustomColor.getCustomTextColor("BROWSE", "(F1)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
    }
    
    /**
     * Not called by the constructor, so the host must call it. Each action just clicks the
     * matching button, so a shortcut runs the same listener as a mouse click.
     */
    public void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                btnBrowse.doClick();
            }
        };
        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                setFocusDefaultPgLoc();
            }
        };
        Action actF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                setFocusDefaultPort();
            }
        };

        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                btnSave.doClick();
            }
        };
        
        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                btnCancel.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW bindings fire while any component in the window has focus, not
        // only this panel. The key name links each InputMap entry to its ActionMap entry for F1,
        // F3, F12 and Escape.
        InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actEsc);             
    }
    
    public void setDlg(JBDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * If there is text, it is selected first so it shows highlighted; both requestFocus and
     * requestFocusInWindow are tried. The selection is collapsed again in txtPGLocFocusLost.
     */
    public void setFocusDefaultPgLoc() {
        if (txtPGLoc.getText() != null && txtPGLoc.getText().length() > 0) {
            txtPGLoc.selectAll();
        }
        txtPGLoc.requestFocus();
        txtPGLoc.requestFocusInWindow();
    }

    /**
     * Same pattern as setFocusDefaultPgLoc, for the port field; called by F3 and by validateSave
     * when the port is empty.
     */
    public void setFocusDefaultPort() {
        if (txtPort.getText() != null && txtPort.getText().length() > 0) {
            txtPort.selectAll();
        }
        txtPort.requestFocus();
        txtPort.requestFocusInWindow();
    }

    /**
     * Reads the stored location and port through POSBLUtil. A null becomes "", so the fields never
     * hold null and an unset value counts as empty in validateSave.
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

    private void doBrowse() {
        try {
            // The fields change only when the result is non-empty, and the port is then looked up
            // from that location. The location is written first, so if getPGPort throws, the new
            // location stays, the port keeps its old text and the error dialog appears.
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
     * The location is checked first, so when both fields are empty only its message appears. Focus
     * moves to the failing field before the throw, so the user lands there after the error. Text
     * made only of spaces counts as filled. The exception message becomes the detail in doSave's
     * error dialog.
     */
    private void validateSave() throws Exception {
        if (txtPGLoc.getText().isEmpty() || txtPGLoc.getText().length() <= 0) {
            setFocusDefaultPgLoc();
            throw new Exception("Lokasi PostgreSQL tidak boleh kosong!");
        }
        if (txtPort.getText().isEmpty() || txtPort.getText().length() <= 0) {
            setFocusDefaultPort();
            throw new Exception("Port tidak boleh kosong!");
        }
    }

    /**
     * Works like a transaction: take a snapshot of the current properties, put the new values,
     * check the connection, then persist and close. Any failure puts the snapshot back.
     * persistProperties is only reached when both validation and the connection check pass.
     */
    private void doSave() {
        String msgErr = "";
        // The snapshot, with null turned into "", is what the catch block restores.
        PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
        String pgLocInit = pgProp.getSystemProperty(PostgreSQLProperties.PSQL_LOC);
        String pgPortInit = pgProp.getSystemProperty(PostgreSQLProperties.PORT);

        if (pgLocInit == null) {
            pgLocInit = "";
        }
        if (pgPortInit == null) {
            pgPortInit = "";
        }

        try {

            // Inputs are disabled before any work. The finally block enables them again on every
            // path, including after dispose on success.
            showLoading();
            // msgErr names the stage in progress and becomes the message of the error dialog. For
            // example, an empty port fails in validateSave while msgErr still reads "Gagal Simpan
            // Setting PostgreSQL !".
            msgErr = "Gagal Simpan Setting PostgreSQL !";

            validateSave();

            // The values are only put in memory here; nothing is stored until persistProperties
            // below.
            pgProp.putSystemProperty(PostgreSQLProperties.PSQL_LOC, txtPGLoc.getText());
            pgProp.putSystemProperty(PostgreSQLProperties.PORT, txtPort.getText());

            msgErr = "Error Koneksi PostgreSQL !";
            try {
                // An exception whose message says the database named by DataDM does not exist is
                // swallowed, so a server that answers without that database still saves. Any other
                // exception goes to the outer catch. So does a null message, because contains then
                // throws.
                DBUtil.cekConnectionPG(Boolean.TRUE, Boolean.FALSE);
            } catch (Exception ex) {
                String errMsg = ex.getMessage();
                if (!errMsg.contains("database \"" + DataDM.getDefault().getDbName() + "\" does not exist")) {
                    throw ex;
                }
            }

            // Reset because from here only persisting can fail.
            msgErr = "Gagal Simpan Setting PostgreSQL !";
            pgProp.persistProperties();

            // success is set only after persisting, and before the dialog is disposed.
            success = Boolean.TRUE;
            dlg.dispose();

        } catch (Exception ex) {
            // Restores the snapshot, so a failed save leaves the in-memory properties as they were
            // before the click.
            pgProp.putSystemProperty(PostgreSQLProperties.PSQL_LOC, pgLocInit);
            pgProp.putSystemProperty(PostgreSQLProperties.PORT, pgPortInit);

            showErrorMessage(msgErr, ex, LOGGER);
            return;
        } finally {
            hideLoading();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        btnSave = new BPosBtn();
        txtPGLoc = new BPosTxtField();
        btnBrowse = new BPosBtn();
        txtPort = new BPosTxtField();
        btnCancel = new BPosBtn();

        jLabel4.setText("Klik Disini"); // NOI18N

        jLabel1.setText("Lokasi PostgreSQLl (F2)");

        jLabel2.setText("Port (F3)");

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setIconTextGap(10);
        btnSave.setPreferredSize(new Dimension(186, 42));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(new Color(255, 255, 255));
        btnSave.setTxtColorStart(new Color(255, 255, 255));
        // The generated listeners only forward to the *ActionPerformed and related handlers
        // further down, which hold the actual behaviour.
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        txtPGLoc.setHorizontalAlignment(JTextField.LEFT);
        txtPGLoc.setFont(new Font("Dialog", 1, 12));
        txtPGLoc.setHints("");
        // The path field's focus, action and key listeners lead to working handlers. The matching
        // handlers of the port field have empty bodies.
        txtPGLoc.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPGLocFocusLost(evt);
            }
        });
        txtPGLoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPGLocActionPerformed(evt);
            }
        });
        txtPGLoc.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPGLocKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtPGLocKeyTyped(evt);
            }
        });

        btnBrowse.setText("BROWSE (F1)");
        btnBrowse.setPreferredSize(new Dimension(130, 35));
        btnBrowse.setPressedColor(new Color(51, 51, 51));
        btnBrowse.setRollOverColor(new Color(102, 102, 102));
        btnBrowse.setRoundBorderColor(new Color(138, 138, 138));
        btnBrowse.setRoundedCorner(true);
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        txtPort.setHorizontalAlignment(JTextField.CENTER);
        txtPort.setFont(new Font("Dialog", 1, 12));
        txtPort.setHints("");
        txtPort.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPortFocusLost(evt);
            }
        });
        txtPort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPortActionPerformed(evt);
            }
        });
        txtPort.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPortKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtPortKeyTyped(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // Horizontally, the path field stretches next to a Browse button kept at its preferred
        // width, and the port field spans the full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(317, 317, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txtPort, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(txtPGLoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );

        // Cancel and Save are forced to the same width, the larger of Save's 161 and Cancel's
        // preferred width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancel, btnSave});

        // Vertically, both text fields are fixed at 32 pixels, the path field and Browse share a
        // baseline, and an 18-pixel gap separates the port field from the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPGLoc, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPort, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Both buttons get the same height, the larger of Save's 35 pixels and Cancel's preferred
        // height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnCancel, btnSave});

    }// </editor-fold>//GEN-END:initComponents

    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        doSave();        
    }//GEN-LAST:event_btnSaveActionPerformed

    private void txtPGLocActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPGLocActionPerformed
        // Enter in the path field moves focus to the port field.
        txtPort.requestFocus();
    }//GEN-LAST:event_txtPGLocActionPerformed

    private void txtPGLocFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPGLocFocusLost
        // Setting the selection end to 0 collapses the select-all done by setFocusDefaultPgLoc and
        // puts the caret at the start.
        txtPGLoc.setSelectionEnd(0);
    }//GEN-LAST:event_txtPGLocFocusLost

    private void txtPGLocKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtPGLocKeyTyped

    }//GEN-LAST:event_txtPGLocKeyTyped

    private void txtPGLocKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPGLocKeyPressed
        // The Down arrow jumps to the port field; other keys do nothing here.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN -> {
                txtPort.requestFocus();
            }
        }
    }//GEN-LAST:event_txtPGLocKeyPressed

    private void btnBrowseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBrowseActionPerformed
        doBrowse();
    }//GEN-LAST:event_btnBrowseActionPerformed

    private void txtPortFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPortFocusLost

    }//GEN-LAST:event_txtPortFocusLost

    private void txtPortActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPortActionPerformed

    }//GEN-LAST:event_txtPortActionPerformed

    private void txtPortKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPortKeyPressed

    }//GEN-LAST:event_txtPortKeyPressed

    private void txtPortKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtPortKeyTyped

    }//GEN-LAST:event_txtPortKeyTyped

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Closes without touching the properties, so success keeps the false value set by
        // initData.
        dlg.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Run before each showing: it resets success to false, refills the fields and focuses the path
     * field. The focus request is repeated through invokeLater, after events already queued, for
     * when the panel is not yet showing at this point.
     */
    public void initData() {
        success = Boolean.FALSE;
        doSetInitData();
        setFocusDefaultPgLoc();
        SwingUtilities.invokeLater(() -> {
            setFocusDefaultPgLoc();
        });
    }

    /**
     * Shows the wait cursor and disables the inputs while doSave runs; Cancel stays enabled.
     * doSave calls hideLoading from its finally block to undo this.
     */
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        txtPGLoc.setEnabled(Boolean.FALSE);
        txtPort.setEnabled(Boolean.FALSE);
        btnSave.setEnabled(Boolean.FALSE);
        btnBrowse.setEnabled(Boolean.FALSE);
    }

    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        txtPGLoc.setEnabled(Boolean.TRUE);
        txtPort.setEnabled(Boolean.TRUE);
        btnSave.setEnabled(Boolean.TRUE);
        btnBrowse.setEnabled(Boolean.TRUE);
    }

    public void showErrorMessage(String message, Exception exception, Logger logger) {
        // The DlgErrorDetail instance is not kept, so whatever it does with the message, exception
        // and logger happens in its constructor.
        new DlgErrorDetail(message, exception, logger, null);
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        // True after a save has completed since the last initData. Before initData is first called
        // it is also true, from the field's initial value.
        return success;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnBrowse;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private BPosTxtField txtPGLoc;
    private BPosTxtField txtPort;
    // End of variables declaration//GEN-END:variables
}
