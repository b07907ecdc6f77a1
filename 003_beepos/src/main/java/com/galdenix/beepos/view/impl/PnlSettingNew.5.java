package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgBackupLog;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.component.JCboTimeCleanup;
import com.galdenix.beepos.view.component.JCboTimeResetLog;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;

/**
 * Settings panel for DNS, sync schedule, system log and license actions. The switch-like labels
 * keep their state in the component name, "ON" or "OFF", and the save logic reads that name rather
 * than the icon.
 */
public class PnlSettingNew extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter{
    ListDatabase ld = ListDatabase.getInstance();
    DataSet db = ld.getDataSet();
    DataSet crd = creds.getDataSet();
    private Long usrid;
    private String usrname;
    PanelView pnlView;

    /**
     * Keys are the combo item labels and values are the addresses given to the resolver.
     * saveDnsSetting stores the label and initCmbDns matches it back against these keys, so stored
     * values and keys must stay in step.
     */
    private Map<String, String> dnsMap = new LinkedHashMap<>();

    private SettingDNS dns = new SettingDNS();
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosBtn btnCancel;
    private BPosLbl btnCleanLog;
    private BPosBtn btnOpenLaporan1;
    private BPosLbl btnSistemLog;
    private BPosLbl btnSwitchDNS;
    private BPosBtn btnTestConnection;
    private JCbo cboOptionDNS;
    private BPosLbl expdatelabel;
    private JCboMinUpData jCboMinUpData;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JPanel jPanel10;
    private BPosLbl lblChooseDNS;
    private JPanel pnlCustomDNS;
    private JCboMode syncMode;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private BPosTxtField txtCustomDNS;
    private BPosTxtField txtRptId;

    /**
     * The custom address is used only when "Custom" is selected and the field has non-blank text.
     * Any other selection is looked up in dnsMap by its label. With no selection nothing is
     * resolved. A true onlyLoad skips writing the properties.
     */
    private void setDnsToResolver(Boolean onlyLoad) throws UnknownHostException {
        if (cboOptionDNS.getSelectedItem() != null) {
            if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom")
                    && !StringUtils.isBlank(txtCustomDNS.getText())) {
                dns.setNewDns(txtCustomDNS.getText());
                dns.resolveDns();
            } else {
                dns.setNewDns(dnsMap.get(cboOptionDNS.getSelectedItem()));
                dns.resolveDns();
            }
        }
        if (!onlyLoad) {
            saveDnsSetting();
        }
    }

    /**
     * After applying the resolver, the UI is rebuilt from the stored properties. With onlyLoad
     * true, nothing was saved, so the panel shows the stored state again. Returns false only when
     * the address cannot be resolved.
     */
    private boolean configDns(boolean onlyLoad) {
        try {
            this.setDnsToResolver(onlyLoad);
            initDnsSettingFromProperties();
            return true;
        } catch (UnknownHostException ex) {
            Exceptions.printStackTrace(ex);
            MessageUtil.showMessage("Alamat DNS tidak valid. Silakan periksa kembali alamat DNS Anda!");
            return false;
        }
    }

    /**
     * Presets are stored by combo label and custom entries by their raw text. On reload, a stored
     * value that is not a dnsMap key is shown as "Custom" with that text.
     */
    private void saveDnsSetting() {
        SystemProperties props = SystemProperties.getDefault();
        if (btnSwitchDNS.getName().equalsIgnoreCase("ON")) {
            props.putSystemProperty("dns.status", "on");
            if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom")
                    && !StringUtils.isBlank(txtCustomDNS.getText())) {
                props.putSystemProperty("dns.ip", txtCustomDNS.getText());
            } else {
                props.putSystemProperty("dns.ip", cboOptionDNS.getSelectedItem().toString());
            }
        } else {
            // Turning the switch off clears the stored address, puts the resolver back to default
            // and blanks the custom field.
            props.putSystemProperty("dns.status", "off");
            props.putSystemProperty("dns.ip", "");
            dns.resetDnsToDefault();
            clearComponent();
        }
        props.persistProperties();
    }

    private void clearComponent() {
        txtCustomDNS.setText("");
    }

    /**
     * The setting is saved before the test runs, and the test runs only if configDns succeeded.
     * ProtocolException is a subclass of IOException, so it must be caught first to be handled
     * apart.
     */
    private void dnsConnectionTest() {
        try {
            if (this.configDns(false) && dns.testDns()) {
                new DlgError("Test Koneksi Berhasil");
            }
        } catch (ProtocolException ex) {
            dns.resetDnsToDefault();
            showFailMessage(ex.getMessage());
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            showFailMessage(ex.getMessage());
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Every failure puts the resolver back to default before the dialog. A confirmed retry runs
     * testAction again, so repeated failures can nest retries.
     */
    private void showFailMessage(String errorLog) {
        dns.resetDnsToDefault();
        DlgRetryDetail dlg = new DlgRetryDetail("Gagal test koneksi! Ulangi beberapa saat atau ganti DNS anda", 16, errorLog);
        if (dlg.isConfirmation()) {
            testAction();
        }
    }

    private void initDnsSettingFromProperties() {
        SystemProperties props = SystemProperties.getDefault();
        String status = props.getSystemProperty("dns.status");
        // The switch state is set to the opposite first, then toggled into place
        if (status != null && status.equalsIgnoreCase("on")) {
            btnSwitchDNS.setName("OFF");
            swithDnsComponentState();
            initCmbDns();
        } else {
            btnSwitchDNS.setName("ON");
            swithDnsComponentState();
        }
    }

    /**
     * This toggles relative to the current name, so the caller must set the opposite name first.
     * Turning off sets selection index -1, which makes setDnsToResolver skip resolving.
     */
    private void swithDnsComponentState() {
        if (btnSwitchDNS.getName().equalsIgnoreCase("ON")) {
            btnSwitchDNS.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnSwitchDNS.setName("OFF");
            cboOptionDNS.setSelectedIndex(-1);
            cboOptionDNS.setVisible(false);
            btnTestConnection.setVisible(false);
            lblChooseDNS.setVisible(false);
            pnlCustomDNS.setVisible(false);
        } else {
            btnSwitchDNS.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnSwitchDNS.setName("ON");
            lblChooseDNS.setVisible(true);
            btnTestConnection.setVisible(true);
            cboOptionDNS.setVisible(true);
        }
    }

    /**
     * A missing or empty dns.ip also ends up in the "Custom" branch, and the field is given that
     * value.
     */
    private void initCmbDns() {
        SystemProperties props = SystemProperties.getDefault();
        String dnsAddress = props.getSystemProperty("dns.ip");
        if (!StringUtils.isEmpty(dnsAddress) && dnsMap.containsKey(dnsAddress)) {
            cboOptionDNS.setSelectedItem(dnsAddress);
            pnlCustomDNS.setVisible(false);
        } else {
            cboOptionDNS.setSelectedItem("Custom");
            pnlCustomDNS.setVisible(true);
            txtCustomDNS.setText(dnsAddress);
        }
    }

    private void cmbDnsAction() {
        if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom")) {
            pnlCustomDNS.setVisible(true);
            txtCustomDNS.requestFocus();
        } else {
            pnlCustomDNS.setVisible(false);
            // The panel is revalidated after the custom field is hidden so the layout closes the
            // gap.
            jPanel10.validate();
        }
    }

    private void testAction() {
        if (cboOptionDNS.getSelectedItem() == null || cboOptionDNS.getSelectedItem().toString().isEmpty()) {
            new DlgError("Silakan pilih DNS terlebih dahulu");
        } else {
            // Only a confirmed dialog stops here. Otherwise the connection test still runs.
            if (cboOptionDNS.getSelectedItem().toString().equals("Custom") && StringUtils.isEmpty(txtCustomDNS.getText())) {
                DlgError dlgError = new DlgError("Alamat DNS masih kosong");
                if (dlgError.isConfirmation()) {
                    txtCustomDNS.requestFocus();
                    return;
                }
            }
            dnsConnectionTest();
        }
    }

    /**
     * The DNS setting is saved first and persisted on its own, whatever the later validation
     * finds. The clean.time and login.autosync values are set before validation as well.
     */
    private void btnSaveSyncActionPerformed(java.awt.event.ActionEvent evt) {
        SystemProperties props = SystemProperties.getDefault();
        configDns(false);
        boolean isErr = false;
        String oldLoginSync = "OFF";
        
        String oldMode = props.getSystemProperty("sync.mode");
        String oldDown = props.getSystemProperty("update.time");
        String oldUp = props.getSystemProperty("upload.time");
        String oldMinUp = props.getSystemProperty("min.upload");
        String cleanTimeOld = props.getSystemProperty("clean.time");
        if (timeClean.getSelectedItem() != null) {
            props.putSystemProperty("clean.time", timeClean.getKeyValue());
        }

        // The old login-sync state comes only from whether the key exists, not from its value.
        if (props.getSystemProperty("login.autosync") != null) {
            oldLoginSync = "ON";
        }

        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.loginautosync"), this.usrid, this.usrname, oldLoginSync, "ON"));
            props.putSystemProperty("login.autosync", "true");
        } else {
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.loginautosync"), this.usrid, this.usrname, oldLoginSync, "OFF"));
            props.removeProperties("login.autosync");
        }

        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            String upload = timeUpload.getKeyValue();
            String minimupload = jCboMinUpData.getKeyValue();
            String update = timeDownload.getKeyValue();
            String syncmode = syncMode.getKeyValue();
            // Required values per mode: "up" needs upload time and minimum upload, "down" needs
            // update time, and "updown" needs all three. Any other non-null mode needs none of
            // them.
            if (syncmode != null) {
                if (syncmode.equalsIgnoreCase("up") && (upload == null || minimupload == null)) {
                    isErr = true;
                    showMessage(getResourcesUI("ex.empty"));

                } else if (syncmode.equalsIgnoreCase("down") && update == null) {
                    isErr = true;
                    showMessage(getResourcesUI("ex.empty"));
                } else if (syncmode.equalsIgnoreCase("updown")
                        && (update == null || upload == null || minimupload == null)) {
                    isErr = true;
                    showMessage(getResourcesUI("ex.empty"));
                } else {
                    props.putSystemProperty("sync.mode", syncmode);
                    if (update != null) {
                        props.putSystemProperty("update.time", update);
                    }
                    // Upload time and minimum upload are written only as a pair.
                    if (upload != null && minimupload != null) {
                        props.putSystemProperty("upload.time", upload);
                        props.putSystemProperty("min.upload", minimupload);
                    }
                    LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.modesync"), this.usrid, this.usrname, oldMode, syncmode));
                    LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.downsync"), this.usrid, this.usrname, oldDown, update));
                    LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.upsync"), this.usrid, this.usrname, oldUp, upload));
                    LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.minupsync"), this.usrid, this.usrname, oldMinUp, minimupload));
                    LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.ok.savesync"), this.usrid, this.usrname));
                }
            } else {
                isErr = true;
                showMessage(getResourcesUI("ex.empty"));
            }
        } else {
            // With auto-sync off, all four sync keys are removed and the logs record null as the
            // new value.
            props.removeProperties("sync.mode");
            props.removeProperties("upload.time");
            props.removeProperties("update.time");
            props.removeProperties("min.upload");
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.modesync"), this.usrid, this.usrname, oldMode, null));
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.downsync"), this.usrid, this.usrname, oldDown, null));
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.upsync"), this.usrid, this.usrname, oldUp, null));
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.minupsync"), this.usrid, this.usrname, oldMinUp, null));
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.ok.savesync"), this.usrid, this.usrname));
        }
        // persistProperties is reached only when validation passed. A failed sync check leaves the
        // in-memory changes unpersisted.
        if (!isErr) {
            if (btnSistemLog.getName().equalsIgnoreCase("ON")) {
                if (btnCleanLog.getName().equalsIgnoreCase("ON")) {
                    String periodeLog = jCboTimeResetLog1.getKeyValue();
                    if (periodeLog == null) {
                        showMessage(getResourcesUI("ex.empty"));
                        // A missing clean-log period returns here, skipping the persist and the
                        // final log.savesys entry.
                        return;
                    }
                    props.putSystemProperty("cleanlog.time", periodeLog);
                    props.putSystemProperty("log.clean", "true");
                } else {
                    props.removeProperties("log.clean");
                    props.removeProperties("cleanlog.time");
                }
                props.putSystemProperty("log.system", "true");
                props.persistProperties();
                showMessage(getResourcesUI("ok.save"));
                String cleanlogLast = props.getSystemProperty("cleanlog.last");
                // With no record of a previous log cleanup, the backup dialog opens once after
                // saving.
                if (cleanlogLast == null || cleanlogLast.length() == 0) {
                   DlgBackupLog.getInstance().setVisible(true);
                }
            } else {
                props.removeProperties("log.system");
                props.removeProperties("log.clean");
                props.removeProperties("cleanlog.time");
                props.removeProperties("cleanlog.last");
                props.persistProperties();
                showMessage(getResourcesUI("ok.save"));
            }
            // The log.system flag is mirrored into the JVM system properties. It is removed first
            // so that turning logging off leaves no stale value.
            String systemlog = props.getSystemProperty("log.system");
            System.getProperties().remove("log.system");
            if (systemlog != null && systemlog.length() > 0) {
                System.getProperties().put("log.system", systemlog);
            }
        }
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.savesys"), this.usrid, this.usrname, cleanTimeOld, props.getSystemProperty("clean.time")));

    }

    private void btnLisensiActionPerformed(java.awt.event.ActionEvent evt) {
        String date = new SimpleDateFormat("dd MMM yyyy").format(crd.getTimestamp("license_expired"));
        expdatelabel.setText(date);

        // The dataset cursor must already be on a row, because the body runs once before next() is
        // checked.
        do {
            if (db.getBoolean("ischoose")) {
                db = ld.getDataSet();
            }
        } while (db.next());
        showLisensi();
    }

    private void btnLepasActionPerformed(java.awt.event.ActionEvent evt) {
        DlgConfirm dlg = new DlgConfirm(getResourcesUI("confirm.releaselicensse"), 13);
        if (dlg.isConfirmation()) {
            lepasLisensi(false);
        }
    }

    private void btnCopyRptActionPerformed(java.awt.event.ActionEvent evt) {
        DlgCopyRpt dlg = DlgCopyRpt.getInstance();
        dlg.setRpt(txtRptId.getText());
        dlg.setVisible(true);
    }

    /**
     * The object is set before switching, so the main menu panel receives it when it is shown.
     */
    private void btnExit1ActionPerformed(java.awt.event.ActionEvent evt) {
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.close"), this.usrid, this.usrname));
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
    }

    /**
     * Cancel resets the form, then hides itself and shows the report button again.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        doNew();
        btnCancel.setVisible(false);
        btnOpenLaporan1.setVisible(true);
    }

    /**
     * Key events for which isNumeric returns true are consumed, so those characters never reach
     * the field.
     */
    private void bPosTxtField3KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField4KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField5KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField6KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField7KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField8KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField9KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField10KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField12KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField13KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField14KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField15KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField16KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void btnResetActionPerformed(java.awt.event.ActionEvent evt) {
        String header = "Yakin Ingin Logout Akun?";
        String body = "Logout akan menghapus seluruh pengaturan dan data transaksi.\n"
                + "Pastikan sesi kasir sudah ditutup dan seluruh data sudah terupload, "
                + "untuk tetap melanjutkan aksi!";

        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "BATAL");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "ESC");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        map.put(PnlMessage.MAIN, false);

        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "LANJUTKAN, LOGOUT AKUN");
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);

        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);

        int option = MessageUtil.showOptionMessage(header, Integer.valueOf(24), Color.BLACK,
                body, Integer.valueOf(14), Color.BLACK, mapBtnProperties);
        // The returned option is the key of the pressed button in mapBtnProperties. Key 2 is the
        // logout button, which passes true to lepasLisensi, while the plain release button passes
        // false.
        if (option == 2) {
            lepasLisensi(true);
        }
    }

}
