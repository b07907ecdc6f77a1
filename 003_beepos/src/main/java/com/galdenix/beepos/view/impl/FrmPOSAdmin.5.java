package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSendDB;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

public class FrmPOSAdmin extends AbstractPOSPanel implements  SyncKeyStatus, AppView {

    JFrame f = new JFrame("SETTING");

    private final LocaleInstance l = LocaleInstance.getInstance();
    private DlgLokSet dlgLokSet;
    private DlgSettings dlgSysSetting;
    private DlgSetTimeJob dlgTime;
    private final RptTrans rpttrans = new RptTrans();

    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Holds cashier sessions. lepasLisensi loads it with the open-session filter, and
     * checkTutupKasir works on its current row.
     */
    private final Posses pos = (Posses) BTableProvider.createTable(Posses.class);

    JPanel currentPanel;
    SystemProperties props = SystemProperties.getDefault();

    DataSet ds = lis.getDataSet();
    private BTextReport btrp;
    private BTextReport btrd;

    PanelView pnlView;
    private BPosLbl BtnAutoBackup;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosBtn btnCancel;
    private BPosBtn btnCopyRpt;
    private BPosBtn btnDesain;
    private BPosBtn btnLisensi;
    private BPosBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BPosBtn btnSync;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private JTabbedPane jTabbedPane1;
    private BPosLbl lblDown;
    private JLabel lblInfoUploadData;
    private BPosLbl lblMode;
    private BPosLbl lblUp;
    private JLabel logoNota;
    private JPanel panelDesain;
    private JPanel panelLisensi;
    private JPanel panelLokal;
    private JPanel panelSinkronisasi;
    private JPanel pnlMainGroup;
    private JCboMode syncMode;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private BPosTxtField txtRptId;

    private void bPosTxtField14KeyTyped(KeyEvent evt) { 
        
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        
    }//GEN-LAST:event_bPosTxtField14KeyTyped

    private void bPosTxtField15KeyTyped(KeyEvent evt) { 
        
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        
    }//GEN-LAST:event_bPosTxtField15KeyTyped

    private void bPosTxtField16KeyTyped(KeyEvent evt) {    
        
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        
    }//GEN-LAST:event_bPosTxtField16KeyTyped

    private void btnResetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnResetActionPerformed

        // Resetting always goes through the same open-session check and upload as detaching the
        // license, with resetDb set to true.
        DlgConfirm dlg = new DlgConfirm("Aplikasi akan ditutup, lakukan reset data?", 14);
        if (dlg.isConfirmation()) {
            lepasLisensi(true);
        }
        
        
    }//GEN-LAST:event_btnResetActionPerformed

    private void SyncDisplay() {
        // A stored sync.mode takes precedence over the combo's current selection. Only "up",
        // "down" and "updown" (any case) change which controls are visible; any other value leaves
        // them as they are.
        if (props.getSystemProperty("sync.mode") != null) {
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
                showSyncComponent(false, true);
                timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
            } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
                showSyncComponent(true, false);
            } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
                showSyncComponent(true);
            }
        } else {
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            // With no stored mode, the combo's current key is used. A null key changes nothing.
            if (syncMode.getKeyValue() != null) {
                if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
                    showSyncComponent(false, true);
                } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
                    showSyncComponent(true, false);
                } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
                    showSyncComponent(true);
                }
            }
        }
    }

    /**
     * Also hides or shows the mode selector itself, unlike the two-argument form.
     */
    private void showSyncComponent(boolean mode) {
        lblMode.setVisible(mode);
        syncMode.setVisible(mode);
        showSyncComponent(mode, mode);
    }

    /**
     * Stored times and the minimum upload value are loaded only into the parts being shown. Hidden
     * parts keep their last value.
     */
    private void showSyncComponent(boolean isDown, boolean isUp) {
        lblDown.setVisible(isDown);
        timeDownload.setVisible(isDown);
        if (isDown) {
            timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        }
        lblUp.setVisible(isUp);
        timeUpload.setVisible(isUp);
        jCboMinUpData.setVisible(isUp);
        lblInfoUploadData.setVisible(isUp);

        if (isUp) {
            timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
            jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        }
    }

    private void btnOpenLaporanActionPerformed(ActionEvent evt) { 
        doSave();
    }

    private void btnExportDesainActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExportDesainActionPerformed
        DlgEksportDesainNota dlgexport = DlgEksportDesainNota.getInstance();
        dlgexport.setVisible(true);
    }//GEN-LAST:event_btnExportDesainActionPerformed

    private void btnImportDesainActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportDesainActionPerformed
        DlgImportDesainNota dlgimport = DlgImportDesainNota.getInstance();
        dlgimport.setVisible(true);
    }//GEN-LAST:event_btnImportDesainActionPerformed

    private void bPosLblLoginAutoSyncMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblLoginAutoSyncMouseClicked
        // The switch state is kept in the component name. Any name other than "ON" counts as off,
        // so a click turns it on.
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        }
    }//GEN-LAST:event_bPosLblLoginAutoSyncMouseClicked

    private void bPosLblAutoSyncMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblAutoSyncMouseClicked
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            // Turning auto sync off hides every sync control, including the mode selector. Turning
            // it on rebuilds them from the stored settings.
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            SyncDisplay();
        }
    }//GEN-LAST:event_bPosLblAutoSyncMouseClicked

    private void syncModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_syncModeActionPerformed
        if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
            showSyncComponent(false, true);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
            showSyncComponent(true, false);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
            showSyncComponent(true);
        }
    }//GEN-LAST:event_syncModeActionPerformed

    private void bPosLblActiveCustMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblActiveCustMouseClicked
        if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        }
    }//GEN-LAST:event_bPosLblActiveCustMouseClicked

    private void jdbLabel25MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseEntered
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jdbLabel25MouseEntered

    private void jdbLabel25MouseExited(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseExited
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jdbLabel25MouseExited

    private void jdbLabel25MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseClicked
        UHelp.goToLink("https://kb.example/share-printer-windows-untuk-cetak-logo-desktop/");
    }//GEN-LAST:event_jdbLabel25MouseClicked

    private void btnChangeLogoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnChangeLogoActionPerformed
        changeLogoNotaImage();
    }//GEN-LAST:event_btnChangeLogoActionPerformed

    private void cboPaperWidthActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPaperWidthActionPerformed

    }//GEN-LAST:event_cboPaperWidthActionPerformed

    private void btnLepas1ActionPerformed(ActionEvent evt) {
        print();
    }

    private void jCboPrinter1ActionPerformed(ActionEvent evt) {

    }

    private void btnSendDBActionPerformed(ActionEvent evt) {
        
        DlgSendDB dlg = DlgSendDB.getInstance();
        dlg.setVisible(true);
        
    }

    private void btnDownloadLogoActionPerformed(ActionEvent evt) {
        try {
            ScreenManager.setCursorThinking(this);
            // The logo is fetched for the branch in branch.id, then read back from the logo file
            // for the preview.
            LogoUtil.getLogo(props.getSystemProperty("branch.id"));
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
            ScreenManager.setCursorDefault(this);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void BtnAutoPrintMouseClicked(MouseEvent evt) {
        switchOtomatisCetakNotaAction();
    }

    private void BtnAutoBackupMouseClicked(MouseEvent evt) {
        if (BtnAutoBackup.getName().equalsIgnoreCase("ON")) {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoBackup.setName("OFF");
        } else {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoBackup.setName("ON");
        }
    }

    private void cboFormatDigitalTimbanganActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboFormatDigitalTimbanganActionPerformed
        
    }//GEN-LAST:event_cboFormatDigitalTimbanganActionPerformed

    private void print() {
        
        // The chosen printer is stored in the configuration before the test print. With no
        // selection, the key is set to null.
        if (jCboPrinter1.getSelectedItem() != null) {
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem().toString());
        } else {
            ConfMgr.getInstance().setString("PRINTER", null);
        }
        try {
            // A failed save only shows an error. The test print still runs.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            new DlgError(ex.getMessage());
        }
                 
        String rptPOS="TESPRINT";
            
            // The master and detail reports use the same report name and the same dataset. The
            // detail is attached as a subreport before process is called.
            btrp = new BTextReport(BDM.getDefault(), "POS_RPT", rptPOS, ds);
            btrd = new BTextReport(BDM.getDefault(), "POSD_RPT", rptPOS, ds);        

            btrp.addSubReport(btrd);        
            btrp.process();
            // When the print dialog setting is off, plain text printing is used. With autoprint
            // on, it prints to the name in text1 without a dialog.
            if (!Reg.getInstance().getValueBoolean("PRNTDLG_ENABLED")) {  
                TextPrinting p = new TextPrinting(btrp);
                if (Boolean.valueOf(ConfMgr.getConfig().getValByTag("autoprint"))) {
                    String textPrint1 = ConfMgr.getConfig().getValByTag("text1");
                    // An empty text1 shows an error, but setPrint and print still run with that
                    // value.
                    if (textPrint1 == null || textPrint1.length() <= 0) {
                        new DlgError("Kesalahan setting printer!");                   
                    }
                    p.setPrint(textPrint1);
                    p.setshowPrintDialog(false);
                }
                
                p.print();
            } else {            
                // When the print dialog setting is on, the report's own Print call handles output.
                btrp.Print();
            }
    }

    private void lepasLisensi(boolean resetDb) {
        try {
            // Selects the cashier sessions that were started but never ended. Zero such rows goes
            // straight to upload, exactly one is closed first, and two or more stop the whole
            // process with an error.
            pos.Load("starttime IS NOT NULL AND endtime IS NULL");
            switch (pos.getRowCount()) {
                case 0:
                    checkUploadData(resetDb);
                    break;
                case 1:
                    checkTutupKasir(resetDb);
                    break;
                default:
                    new DlgError("Kesalahan 2 sesi kasir terbuka!");
                    break;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void checkTutupKasir(boolean resetDb) {
        try {
            // An empty session number skips closing, batching and upload entirely, so nothing
            // further happens on this path.
            if (!pos.getString("possesno").equalsIgnoreCase("")) {
                pos.tutupKasir();
                try {
                    // The batch is created only after the session is closed, and the upload runs
                    // only if both succeed. A failure here shows the error and the upload is not
                    // started.
                    H2Factory.getProcedure("spcreate_batch").execute(null);
                    checkUploadData(resetDb);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    new DlgError(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            new DlgError(ex.getMessage(), 14);
        }
    }

    private void checkUploadData(final boolean resetDb) {
        ScreenManager.setCursorThinking(this);
        final DlgSync dlg = DlgSync.getInstance();
        // The callback runs once the sale upload finishes. On an upload error, detaching happens
        // only if the user confirms. The sync dialog is disposed on both branches.
        dlg.autoUpload("UPLOADSALE", () -> {
            if (UploadUtil_V2.isError()) {
                DlgConfirm confirmDlg;
                // resetDb only changes the prompt text. Both prompts lead to the same
                // detachLisensi call with the same flag.
                if (resetDb) {
                    ScreenManager.setCursorDefault(this);
                    confirmDlg = new DlgConfirm("Kesalahan Sinkronisasi, Paksa Reset Data?", 14);
                } else {
                    ScreenManager.setCursorDefault(this);
                    confirmDlg = new DlgConfirm("Kesalahan Sinkronisasi, Paksa Lepas Lisensi?", 14);
                }
                
                if (confirmDlg.isConfirmation()) {
                    detachLisensi(resetDb);
                }
                dlg.dispose();
            } else {
                detachLisensi(resetDb);
                dlg.dispose();                
            }                
        });
    }

    /**
     * Returns true only for characters outside the accepted set: digits, backspace, delete, enter,
     * tab, comma, dot, plus and percent. The key handlers consume the event when this is true, so
     * only the accepted set reaches the field.
     */
    private boolean isNumeric(char c) {        
        boolean b = false;
        if (((c < '0' || c > '9'))
                && (c != KeyEvent.VK_BACK_SPACE)
                && (c != KeyEvent.VK_DELETE)
                && (c != KeyEvent.VK_ENTER)
                && (c != KeyEvent.VK_TAB)
                && (c != ',')
                && (c != '.')
                && (c != '+')
                && (c != '%')) {
            b = true;
        }

        return b;
    }

    private void detachLisensi(boolean resetDb) {
    }

    private void UpdateIsUsedCashier() {
        Pos dbPos = Pos.getInstance();
        // The cashier id property must parse as a long, or Long.valueOf throws before the lookup
        // runs.
        String posid = dbPos.getColIdById(Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id")), "posid");
        DataSet dsPos = Pos.getInstance().getDataSet();
        DataRow lookuprow = new DataRow(dsPos, new String[]{"posid"});
        lookuprow.setString("posid", posid);

        // The flag is cleared and saved only when a row with that posid is found. Otherwise
        // nothing changes.
        if (dsPos.locate(lookuprow, 32)) {
            dsPos.setBoolean("isused", false);
            dsPos.saveChanges();
        }

    }

    private void renameFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        String urlPath = FileInfo.getInstance().getDBPath();

        File dir = new File(urlPath);
        // The connection is reset before the database directory is moved or copied.
        BDM.resetConnection();
        if (dir.isDirectory()) {

            // The backup path is urlPath with "dbpos." and the timestamp appended directly, with
            // no separator added. With the pattern yyyy-MM-dd HH.mm.ss, the suffix looks like
            // "dbpos.YYYY-MM-DD HH.mm.ss".
            StringBuilder fileTo = new StringBuilder("dbpos");
            fileTo.append(".");
            fileTo.append(sdf.format(BHelp.getCurrentDateTime()));
            System.out.println(fileTo);
            
            // A rename is tried first. Only if it returns false is the directory copied and the
            // source removed.
            if (!dir.renameTo(new File(urlPath + fileTo.toString()))) {
                try {
                    FileUtils.copyDirectory(dir, new File(urlPath+ fileTo.toString()));
                    if(dir.exists()) {
                        System.out.println("Folder dbpos Lama : " + dir.getPath());
                        deleteDir(dir);  
                    }
                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }                
            }
        }

        // Each reset formats the clock again, so its timestamp can differ by a second from the
        // directory backup name. A failed reset only shows an error; the remaining steps still
        // run.
        if (!ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()))) {
            new DlgError("Kesalahan reset local.xml");
        }

        if (!props.resetProperties(sdf.format(BHelp.getCurrentDateTime()))) {
            new DlgError("Kesalahan reset properties");
        }
    }
    
    private void deleteDir(File file) {
    // Deletes the files directly inside the directory, then the directory itself.
    File[] files = file.listFiles();
    if (files != null) {        
        for (File f : files) {
            f.delete();
        }       
    }
    file.delete();
}

    private void setCursorDefault() {
        ScreenManager.setCursorDefault(this);
    }

    private void showSync() {
        // The card name must match the name the sync panel was added under. currentPanel and the
        // highlighted button are kept in step with the card shown.
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelSinkronisasi;
        updateBtnColor(btnSync);
    }

    private void showLisensi() {
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelLisensi;
        updateBtnColor(btnLisensi);
    }
    
    private void doNew() {
        try {
            // A new design disables copying, since there is no saved design yet to copy from.
            rpttrans.New();
            btnCopyRpt.setEnabled(false);
        } catch (Exception e) {            
            new DlgError("Error new desain, " + e.getMessage());
        }
    }
    public void doSave() {
        try {
            // Report ids must not contain spaces. The field is reset to the loaded master's rptid
            // and nothing is saved.
            if (txtRptId.getText().contains(" ")) {
                new DlgError("Kode tidak boleh menggunakan spasi");
                txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));
                txtRptId.requestFocus();
                txtRptId.requestFocus();
                if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
                    txtRptId.selectAll();
                }
                return;
            }
            rpttrans.Save();
            new DlgError(l.getMessageUI(null, "ok.save"));
            // The copy button stays disabled until another design is opened.
            btnCopyRpt.setEnabled(false);
        } catch (Exception ex) {
            new DlgError(l.getMessageUI(null, "ex.save"));            
            System.out.println(ex);
        }
    }
    private void doOpen() {
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();
        dlgRptDsg.setVisible(true);
        // The selection is read after setVisible returns. Null leaves the current design loaded
        // and the buttons unchanged.
        String retval = dlgRptDsg.getSelectedID();
        if (retval != null) {
            try {
                rpttrans.LoadID(retval);
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);   
            } catch (Exception e) {}
        }
        jTabbedPane1.requestFocus();
    }
    private void showLokSet() {
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);
    }

    private void showSinkronisasi() {
        // Each call creates a new dialog. This panel is made non-focusable once setVisible
        // returns.
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(), "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelDesain;
        updateBtnColor(btnDesain);
    }

    private void showDlgLokset() {
        dlgLokSet = new DlgLokSet(ScreenManager.getParent(), "Pengaturan Lokal");
        dlgLokSet.setVisible(true);
        this.setFocusable(false);
    }


    private void showSysSetting() {
        dlgSysSetting = new DlgSettings(ScreenManager.getParent(), "Pengaturan Sistem");
        dlgSysSetting.setVisible(true);
        this.setFocusable(false);
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        this.pnlView = panelView;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }  
}
