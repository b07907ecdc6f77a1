package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//<editor-fold defaultstate="collapsed" desc="PnlSetting">
public class PnlSettingNew extends AbstractPOSPanel implements
  SyncKeyStatus,AppView, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private Posses pos;
    DataSet ds = lis.getDataSet();
    private BTextReport btrp;
    private BTextReport btrd;
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSettingNew.class);
    private Long usrid;
    private String usrname;
    PanelView pnlView;
    private BPosLbl BtnAutoBackup;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosLbl btnCleanLog;
    private BPosLbl btnSistemLog;
    private JCbo cboOptionDNS;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private BPosLbl lblDown;
    private JLabel lblInfoUploadData;
    private BPosLbl lblMode;
    private BPosLbl lblUp;
    private JLabel logoNota;
    private JCboMode syncMode;
    private JCboTime timeDownload;
    private JCboTime timeUpload;

//<editor-fold defaultstate="collapsed" desc="SYNCMODE">
    private void SyncDisplay() {

        SystemProperties props = SystemProperties.getDefault();
        if (props.getSystemProperty("sync.mode") != null) {
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            // Only "up", "down" and "updown" change visibility. Any other value leaves the time
            // controls as they were.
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
            // This guard keeps a combo with no value from throwing here.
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
     * Hides or shows the mode label and combo together with both time sections. Auto-sync off
     * passes false, which hides everything.
     */
    private void showSyncComponent(boolean mode) {
        lblMode.setVisible(mode);
        syncMode.setVisible(mode);
        showSyncComponent(mode, mode);
    }
    
    /**
     * Each time a section is shown, its combos are reloaded from system properties: update.time
     * for download, upload.time and min.upload for upload. Anything shown but not yet saved is
     * overwritten.
     */
    private void showSyncComponent(boolean isDown, boolean isUp) {
        SystemProperties props = SystemProperties.getDefault();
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
//</editor-fold>
   
    
//<editor-fold defaultstate="collapsed" desc="LPR">
    private void btnOpenLaporanActionPerformed(ActionEvent evt) {
        doSave();
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SETTING PRINTER">
    private void btnExportDesainActionPerformed(ActionEvent evt) {
        DlgEksportDesainNota dlgexport = DlgEksportDesainNota.getInstance();
        dlgexport.setVisible(true);
    }

    /**
     * The import result is read after setVisible returns. Automatic logo printing is switched on
     * only when the dialog reports that an import happened.
     */
    private void btnImportDesainActionPerformed(ActionEvent evt) {
        DlgImportDesainNota dlgimport = DlgImportDesainNota.getInstance();
        dlgimport.setVisible(true);
        if (dlgimport.isIsImport()) {
            saveSettingOtomatisCetakLogo(true);
        }
    }
    
    /**
     * Every ON/OFF switch keeps its state in the component name, not in a field. The name is read,
     * then the icon and name are flipped together, so both must always be updated as a pair.
     */
    private void bPosLblActiveCustMouseClicked(MouseEvent evt) {
        if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
            bPosLblActiveCust.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        } else {
            bPosLblActiveCust.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        }
    }
   
    private void btnChangeLogoActionPerformed(java.awt.event.ActionEvent evt) {
        changeLogoNotaImage();
    }
    
    private void btnLepas1ActionPerformed(ActionEvent evt) {
        print();
    }
    private void jCboPrinter1ActionPerformed(ActionEvent evt) {}
    
    /**
     * The logo is fetched for the stored branch.id, and the label is then refreshed from the logo
     * file. The default cursor is restored on both the success and the failure path.
     */
    private void btnDownloadLogoActionPerformed(java.awt.event.ActionEvent evt) {
        SystemProperties props = SystemProperties.getDefault();
        try {
            ScreenManager.setCursorThinking(this);
            LogoUtil.getLogo(props.getSystemProperty("branch.id"));
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
            MessageUtil.showMessage(getResourcesUI("ok.recoverylogonota"));
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.ok.refreshlogo"), usrid, usrname));
            ScreenManager.setCursorDefault(this);
        } catch (Exception ex) {
            ScreenManager.setCursorDefault(this);
            showMessage(l.getMessageUI(null, "ex"), ex, LOGGER, getResourcesUI("log.ex.refreshlogo"));
        }

    }
    
    private void BtnAutoPrintMouseClicked(MouseEvent evt) {
        switchOtomatisCetakNotaAction();
    }
    
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="BTNAUTOBACKUP">
    private void BtnAutoBackupMouseClicked(MouseEvent evt) {
        if (BtnAutoBackup.getName().equalsIgnoreCase("ON")) {
            BtnAutoBackup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoBackup.setName("OFF");
        } else {
            BtnAutoBackup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoBackup.setName("ON");
        }
    }  
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SETTINGTIMBANGAN">
    private void cboFormatDigitalTimbanganActionPerformed(java.awt.event.ActionEvent evt) {}
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SETTING logo">
    private void btnAutoLogoMouseClicked(MouseEvent evt) {
        switchOtomatisCetakLogoAction();
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SETTING">
    private void pikChgItemActionPerformed(java.awt.event.ActionEvent evt) {}
    private void cboSerialActionPerformed(java.awt.event.ActionEvent evt) {}
    private void cboDriverActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesCadjActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesItemActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesDpSaleActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesPelunasanSOActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesPelunasanSaleActionPerformed(java.awt.event.ActionEvent evt) {}
    private void pikPossesCustActionPerformed(java.awt.event.ActionEvent evt) {}
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="FITUR SETTINGLOG">
    private void btnCleanLogMouseClicked(MouseEvent evt) {
        // The name is checked before it flips. Turning this off keeps the first log flag true and
        // sets the second to false.
        if (btnCleanLog.getName().equalsIgnoreCase("ON")) {
            btnCleanLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnCleanLog.setName("OFF");
            showLogComponent(true, false);
        } else {
            btnCleanLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnCleanLog.setName("ON");
            showLogComponent(true, true);
        }
    }
    
    private void btnSistemLogMouseClicked(MouseEvent evt) {
        // Turning the system log on passes null as the second flag, not true.
        if (btnSistemLog.getName().equalsIgnoreCase("ON")) {
            btnSistemLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnSistemLog.setName("OFF");
            showLogComponent(false, false);
        } else {
            btnSistemLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnSistemLog.setName("ON");
            showLogComponent(true, null);
        }
    }
    
    private void btnSendDBActionPerformed(java.awt.event.ActionEvent evt) {
        backupData();
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SWITCHDAN VISIBLE SETTING SYNC">
    private void syncModeActionPerformed(ActionEvent evt) {
        if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
            showSyncComponent(false, true);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
            showSyncComponent(true, false);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
            showSyncComponent(true);
        }
    }
    
    /**
     * Turning auto-sync on calls SyncDisplay rather than showing both sections, so the stored sync
     * mode picks which time controls appear.
     */
    private void bPosLblAutoSyncMouseClicked(MouseEvent evt) {
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblAutoSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            SyncDisplay();
        }
    }
    
    private void bPosLblLoginAutoSyncMouseClicked(MouseEvent evt) {
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblLoginAutoSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        } else {
            bPosLblLoginAutoSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
            
        }
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SETTING DNS">
    private void btnSwitchDNSMouseClicked(MouseEvent evt) {
        swithDnsComponentState();
    }
    
    private void btnTestConnectionActionPerformed(ActionEvent evt) {
        testAction();
    }
    
    /**
     * Empty or null selections are skipped here and in the item listener below, so cmbDnsAction
     * only sees a non-empty choice.
     */
    private void cboOptionDNSActionPerformed(ActionEvent evt) {
        if (cboOptionDNS.getSelectedItem() != null && !cboOptionDNS.getSelectedItem().toString().isEmpty()) {
            cmbDnsAction();
        }
    }
    
    private void cboOptionDNSItemStateChanged(ItemEvent evt) {
        if (cboOptionDNS.getSelectedItem() != null && !cboOptionDNS.getSelectedItem().toString().isEmpty()) {
            cmbDnsAction();
        }
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="METHODNOTASETTING">
    private void print() {
        // The printer name is stored under PRINTER before the test report is built. When no
        // printer is selected, the stored value is cleared with null.
        if (jCboPrinter1.getSelectedItem() != null) {
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem().toString());
        } else {
            ConfMgr.getInstance().setString("PRINTER", null);
        }
        // A failed save only shows a message. The test print below still runs.
        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex"), ex);
        }
        String rptPOS = "TESPRINT";
        // The header report and the detail report share the TESPRINT layout and the same dataset.
        // The detail report is attached as a sub-report before processing.
        btrp = new BTextReport(BDM.getDefault(), "POS_RPT", rptPOS, ds);
        btrd = new BTextReport(BDM.getDefault(), "POSD_RPT", rptPOS, ds);
        btrp.addSubReport(btrd);
        btrp.process();
        TextPrinting p = new TextPrinting(btrp);
        String textPrint1 = ConfMgr.getConfig().getValByTag("PRINTER");
        if (textPrint1 == null || textPrint1.length() <= 0) {
            showMessage(getResourcesUI("ex.settingprinter"));
        }
        p.setPrint(textPrint1);
        p.setshowPrintDialog(false);
        p.print();
    }
    
    /**
     * Branches on how many cashier sessions are still open: none goes straight to the upload check
     * and release, exactly one asks the user to close it, and more than one is refused with a
     * message.
     */
    private void lepasLisensi(boolean resetDb) {
        ScreenManager.setCursorThinking(this);
        try {
            pos = Posses.getInstance();
            // A session counts as open when it has a start time but no end time.
            pos.Load("starttime IS NOT NULL AND endtime IS NULL");
            switch (pos.getRowCount()) {
                case 0:
                    checkUploadData(resetDb);
                    
                    break;
                case 1:
                    checkTutupKasir();
                    break;
                default:
                    showMessage(getResourcesUI("ex.releaselicensse"));
                    break;
            }
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex"), ex);
        }
        // Placed after the try/catch so the busy cursor is cleared on both the normal and the
        // exception path.
        ScreenManager.setCursorDefault(this);
    }
    
    private void checkTutupKasir() {
        String msg =
                "Gagal tutup kasir, masih terdapat sesi kasir aktif!\n" +
                "Tutup sesi kasir aktif terlebih dahulu untuk melanjutkan logout.";
        // Only the "TUTUP KASIR" choice logs the action and switches to the kasir panel.
        // Cancelling leaves everything as it is.
        boolean tutupKasir = MessageUtil.showOptionMessage(msg, "BATAL", "TUTUP KASIR");
        if (tutupKasir) {
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.close"), usrid, usrname));
            pnlView.switchToPanel("kasir");
        }
    }
    
    /**
     * The order matters here: the session is closed first, then the batch procedure runs, and only
     * then are sales uploaded and the license detached. A failure in the procedure stops the
     * upload.
     */
    private void checkTutupKasir(boolean resetDb) {
        try {
            // A null or zero id means there is no loaded session to close, so nothing runs.
            if (!BHelp.isNullOrZero(pos.getLong("id"))) {
                pos.tutupKasir();
                try {
                    spCreate_Batch sp = new spCreate_Batch();
                    sp.setParameter(null);
                    SPMgr.getInstance().runSP(sp);
                    checkUploadData(resetDb);
                } catch (Exception ex) {
                    showMessage(l.getMessageUI(null, "ex"), ex);
                }
            }
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex"), 14, ex);
        }
    }
    
    /**
     * Uploads sales first. The license is detached only from the completion callback, so it is
     * never released before the upload attempt has finished.
     */
    private void checkUploadData(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        final DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADSALE", () -> {
                // If the upload failed, the user must confirm before detaching. The prompt text
                // depends on whether this is a database reset or a license release.
                if (UploadUtil_V2.isError()) {
                    DlgConfirm dlga;
                    if (resetDb) {
                        // The busy cursor is cleared before the confirm dialog, so the user does
                        // not see a waiting cursor while deciding.
                        ScreenManager.setCursorDefault(PnlSettingNew.this);
                        dlga = new DlgConfirm(getResourcesUI("ex.sync.resetdb"), 14);
                    } else {
                        ScreenManager.setCursorDefault(PnlSettingNew.this);
                        dlga = new DlgConfirm(getResourcesUI("ex.sync.releaselicensse"), 14);
                    }
                    if (dlga.isConfirmation()) {
                        detachLisensi(resetDb);
                    }
                    // The sync dialog is disposed whether or not the user confirmed.
                    dlg.dispose();
                } else {
                    detachLisensi(resetDb);
                    dlg.dispose();
                }
            });
        ScreenManager.setCursorDefault(this);

    }
    
    private boolean isNumeric(char c) {
        boolean b = false;
        if (((c < '0') || (c > '9')) && ((c != 0x8) && (c != 0x7F))
                && (c != '\n') && (c != '\t') && (c != ',') && (c != '.') && (c != '+') && (c != '%')) {
            b = true;
        }
        return b;
    }
    
//</editor-fold>
}
//</editor-fold>
