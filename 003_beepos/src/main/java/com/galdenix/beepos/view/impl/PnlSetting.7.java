package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.exception.BeePosException;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dualdisplay.PnlSliderSettings;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus,AppView, ResourceGetter, NotaPanelHost{
    ListDatabase ld =ListDatabase.getInstance();
    DataSet db = ld.getDataSet();
    DataSet crd = creds.getDataSet();
    private static final Logger LOGGER= LoggerFactory.getLogger(PnlSetting.class);
    PanelView pnlView;
    private PnlSliderSettings pnlSliderSettings =new PnlSliderSettings();
    /**
     * LinkedHashMap keeps insertion order. Its keys decide whether a stored DNS address is treated
     * as a preset or as "Custom".
     */
    private Map<String, String> dnsMap = new LinkedHashMap<String, String>();
    private SettingDNS dns =new SettingDNS();
    private BPosLbl BtnAutoBackup;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosBtn btnCancel;
    private BPosLbl btnCleanLog;
    private BPosBtn btnOpenLaporan1;
    private BPosLbl btnSistemLog;
    private BPosLbl btnSwitchDNS;
    private BPosBtn btnTestConnection;
    private JCbo cboOptionDNS;
    private BText expdatelabel;
    private JCboMinUpData jCboMinUpData;
    private JPanel jPanel10;
    private BPosLbl lblChooseDNS;
    private BPosLbl lblDown;
    private JLabel lblInfoUploadData;
    private BPosLbl lblMode;
    private BPosLbl lblUp;
    private JLabel logoNota;
    private JPanel pnlCustomDNS;
    private JCboMode syncMode;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private BPosTxtField txtCustomDNS;
    private BPosTxtField txtRptId;

    /**
     * Applies the DNS setting and then reloads the switch, combo and custom field from the stored
     * properties. Returns false only when the address cannot be resolved. In that case the error
     * is shown here, so callers only need to stop.
     */
    private boolean configDns(boolean onlyLoad){
        try {
            setDnsToResolver(onlyLoad);
            initDnsSettingFromProperties();
            return true;
        } catch (UnknownHostException ex) {
            BeePosException e = BeeposExceptionHandler.getException(getResourcesUI("msg.ex.dnsaddressinvalid"), ex);
            showAutoErrorMessage(getResourcesUI("msg.header.ex.dns"), e, LOGGER);
            return false;
        } 
    }

    /**
     * Reads the state from the switch name, not from the stored properties. The custom text is
     * stored only when "Custom" is chosen and the text is not blank. Otherwise the selected combo
     * text is stored as is. Turning off clears the address and resets the resolver. Properties are
     * persisted once, after either branch.
     */
    private void saveDnsSetting(){
        SystemProperties props = SystemProperties.getDefault();
        if (btnSwitchDNS.getName().equalsIgnoreCase("ON")) {
            props.putSystemProperty("dns.status", "on");
            if(selectedText(cboOptionDNS).equalsIgnoreCase("Custom") && !StringUtils.isBlank(txtCustomDNS.getText())){
                props.putSystemProperty("dns.ip", txtCustomDNS.getText());
            } else {
                props.putSystemProperty("dns.ip", selectedText(cboOptionDNS));
            }
        } else {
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
     * The setting is applied with onlyLoad false before testing, so a failed test leaves the
     * resolver in its tested state until showFailMessage resets it. A false result from testDns
     * shows no message at all.
     */
    private void dnsConnectionTest() {
        try {
            if (configDns(false)) {
                if (dns.testDns()) {
                    showMessage(getResourcesUI("msg.header.ok.testconndns"));
                }
            }
        } catch (ProtocolException ex) {
            dns.resetDnsToDefault();
            showFailMessage(ex);
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            showFailMessage(ex);
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * The resolver is reset to default before the user is asked. If the user confirms, testAction
     * runs again with full validation, and each further failure asks again.
     */
    private void showFailMessage(Throwable ex) {
        dns.resetDnsToDefault();
        boolean isConfirmation = showAutoRetryErrorMessage( 
                                        getResourcesUI("msg.header.ex.testconndns"), 
                                        getResourcesUI("msg.body.ex.testconndns"), 
                                        ex, LOGGER);
        if (isConfirmation) {
            testAction();
        }
    }

    /**
     * The switch name is set to the opposite of the stored status because swithDnsComponentState
     * flips it. With status "on", the name goes "OFF" and then back to "ON", with the DNS controls
     * shown. A missing status counts as off.
     */
    private void initDnsSettingFromProperties() {
        SystemProperties props = SystemProperties.getDefault();
        String status = props.getSystemProperty("dns.status");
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
     * The label's name is the only record of the switch state, and every branch here flips it.
     * Calling this twice restores the original state. Turning off also clears the combo selection,
     * which fires the combo listeners with a null item.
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
     * A stored address that is a key of dnsMap is selected directly. Any other value, including an
     * empty or missing one, is shown as "Custom" with the raw value in the text field.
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

    /**
     * validate is called only after hiding the custom panel, so the layout closes the gap it
     * leaves.
     */
    private void cmbDnsAction() {
        if (selectedText(cboOptionDNS).equalsIgnoreCase("Custom")) {
            pnlCustomDNS.setVisible(true);
            txtCustomDNS.requestFocus();
        }else{
            pnlCustomDNS.setVisible(false);
            jPanel10.validate();
        }
    }

    /**
     * Validation order: an empty selection is rejected first. Then "Custom" with empty text is
     * rejected and focus is moved to the text field. Only then is the connection tested.
     */
    private void testAction() {
       if (cboOptionDNS.getSelectedItem() == null || cboOptionDNS.getSelectedItem().toString().isEmpty()) {
           showAutoErrorMessage(getResourcesUI("msg.ex.emptydns"), LOGGER);
        } else {
            if(cboOptionDNS.getSelectedItem().toString().equals("Custom") && StringUtils.isEmpty(txtCustomDNS.getText())){
               showAutoErrorMessage(getResourcesUI("msg.ex.emptydnsaddress"), LOGGER);
               txtCustomDNS.requestFocus();
            } else {
                dnsConnectionTest();
            }
        }
    }

     private void btnSaveSyncActionPerformed(ActionEvent evt) {
        doSaveSinkronisasi();
    }

    private void btnLisensiActionPerformed(ActionEvent evt) {

        // Formats the expiry as day, abbreviated month and four-digit year, using the default
        // locale's month names.
        String date = new SimpleDateFormat("dd MMM yyyy").format(crd.getTimestamp("license_expired"));
        expdatelabel.setText(date);
        // A do-while checks the row at the cursor before advancing, so the current row is tested
        // even if next() returns false straight away.
        do {
           if (db.getBoolean("ischoose")==true){
                db=ld.getDataSet();
            }
        } while (db.next());
        showLisensi();
    }

    private void btnLepasActionPerformed(ActionEvent evt) {
    }

    /**
     * The report id text is passed as typed, even when it is empty.
     */
    private void btnCopyRptActionPerformed(ActionEvent evt) {
       DlgCopyRpt dlg = DlgCopyRpt.getInstance();
        dlg.setRpt(txtRptId.getText());
        dlg.setVisible(true);
    }

    /**
     * The slider settings are reset before leaving. setObject is called before switchToPanel, so
     * the target is set when the switch happens.
     */
    private void btnExit1ActionPerformed(ActionEvent evt) {
        pnlSliderSettings.resetState();
        String LOGMENUINFO = "";
        LOGMENUINFO = getResourcesUI("log.closemenu");
        LogHelper.setLogInfoAuto(getClass(),String.format(LOGMENUINFO));
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
    }

    /**
     * After doNew, Cancel is hidden and btnOpenLaporan1 is shown again.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        doNew();
        btnCancel.setVisible(false);
        btnOpenLaporan1.setVisible(true);
    }

    /**
     * This handler and the matching ones below drop the key when isNumeric returns true for it.
     * Any other key reaches the field.
     */
    private void bPosTxtField3KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField4KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField5KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField6KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField7KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField8KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField9KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField10KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField12KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField13KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField14KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField15KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField16KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    /**
     * Only a return value of 2 releases the license, with lepasLisensi(true). Any other result,
     * including closing the dialog, does nothing.
     */
    private void btnResetActionPerformed(ActionEvent evt) {
        int option = MessageUtil.showOptionMessage(getResourcesUI("msg.header.logout"), 
            getResourcesUI("msg.body.logout"), 
            getResourcesUI("dlglogout.option1.text"), 
            getResourcesUI("dlglogout.option2.text"));
        if (option == 2) {
            lepasLisensi(true);
        }
    }

    /**
     * A stored sync.mode takes precedence and is pushed into the combo. Without one, the combo's
     * current value decides. Values other than up, down and updown leave the sync controls
     * unchanged.
     */
    private void SyncDisplay(){
        SystemProperties props = SystemProperties.getDefault();
        if (props.getSystemProperty("sync.mode")!=null) {
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
                showSyncComponent(false, true);
                timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
            } else if (syncMode.getKeyValue().equalsIgnoreCase("down")){
                showSyncComponent(true, false);
            } else if(syncMode.getKeyValue().equalsIgnoreCase("updown")){
                showSyncComponent(true);
            }
        }else{
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            if (syncMode.getKeyValue()!=null) {
                if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
                    showSyncComponent(false, true);
                } else if (syncMode.getKeyValue().equalsIgnoreCase("down")){
                    showSyncComponent(true, false);
                } else if(syncMode.getKeyValue().equalsIgnoreCase("updown")){
                    showSyncComponent(true);
                }
            }
        }
    }

    /**
     * Shows or hides the mode label and combo together with both time groups. Used for updown
     * (true) and for turning auto sync off (false).
     */
    private void showSyncComponent(boolean mode) {
        lblMode.setVisible(mode);
        syncMode.setVisible(mode);
        showSyncComponent(mode, mode);
    }

    /**
     * Stored times and the minimum upload value are loaded only for the groups being shown. Hidden
     * groups keep whatever value they last had.
     */
    private void showSyncComponent(boolean isDown, boolean isUp) {
        SystemProperties props = SystemProperties.getDefault();
        lblDown.setVisible(isDown);
        timeDownload.setVisible(isDown);
        if(isDown){
            timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        }
        lblUp.setVisible(isUp);
        timeUpload.setVisible(isUp);
        jCboMinUpData.setVisible(isUp);
        lblInfoUploadData.setVisible(isUp);
        if(isUp){
            timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
            jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        }
    }

     private void btnOpenLaporanActionPerformed(ActionEvent evt) {
        doSave();
    }

     private void btnExportDesainActionPerformed(ActionEvent evt) {
        DlgEksportDesainNota dlgexport = DlgEksportDesainNota.getInstance();
        dlgexport.setVisible(true);
    }

    /**
     * Checked after setVisible returns. Automatic logo printing is switched on only when the
     * dialog reports an import.
     */
    private void btnImportDesainActionPerformed(ActionEvent evt) {
        DlgImportDesainNota dlgimport = DlgImportDesainNota.getInstance();
        dlgimport.setVisible(true);
        if(dlgimport.isIsImport()){
            saveSettingOtomatisCetakLogo(true);
        }
    }

    /**
     * These toggle labels store their state in the component name as "ON" or "OFF". The icon is
     * swapped to match, and the name is what later code reads.
     */
    private void bPosLblActiveCustMouseClicked(MouseEvent evt) {
        if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        }
    }

    private void btnChangeLogoActionPerformed(ActionEvent evt) {
        changeLogoNotaImage();
    }

     private void btnLepas1ActionPerformed(ActionEvent evt) {
        print();
    }

    private void jCboPrinter1ActionPerformed(ActionEvent evt) {
    }

    /**
     * The logo is fetched for the stored branch.id and then read back from the file imageMgr
     * points to. The busy cursor is restored on both the success and the failure path. Any
     * exception, including a failed image read, ends in the error message.
     */
    private void btnDownloadLogoActionPerformed(ActionEvent evt) {
        SystemProperties props = SystemProperties.getDefault();
        try {
            ScreenManager.setCursorThinking(this);
            LogoUtil.getLogo(props.getSystemProperty("branch.id"));
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
            MessageUtil.showMessage(getResourcesUI("msg.header.ok.recoverylogonota"), getResourcesUI("msg.body.ok.recoverylogonota"));
            String LOGREFRESHLOGONOTA="";
            LOGREFRESHLOGONOTA = getResourcesUI("log.ok.refreshlogo");
            LogHelper.setLogInfoAuto(getClass(),String.format(LOGREFRESHLOGONOTA));
            ScreenManager.setCursorDefault(this);
        } catch (Exception ex) {
            ScreenManager.setCursorDefault(this);
            showAutoErrorMessage(getResourcesUI("msg.header.ex.recoverylogonota"), ex, LOGGER);
        }
    }

    private void BtnAutoPrintMouseClicked(MouseEvent evt) {
        switchOtomatisCetakNotaAction();
    }


    private void BtnAutoBackupMouseClicked(MouseEvent evt) {
        if (BtnAutoBackup.getName().equalsIgnoreCase("ON")){
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoBackup.setName("OFF");
        }
        else{
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoBackup.setName("ON");        
        }
    }


    private void cboFormatDigitalTimbanganActionPerformed(ActionEvent evt) {
    }

     private void btnAutoLogoMouseClicked(MouseEvent evt) {
       switchOtomatisCetakLogoAction();
    }

     private void pikChgItemActionPerformed(ActionEvent evt) {
    }

    private void cboSerialActionPerformed(ActionEvent evt) {
    }

    private void cboDriverActionPerformed(ActionEvent evt) {
    }

    private void pikPossesCadjActionPerformed(ActionEvent evt) {
    }

    private void pikPossesItemActionPerformed(ActionEvent evt) {
    }

    private void pikPossesActionPerformed(ActionEvent evt) {
    }

    private void pikPossesDpSaleActionPerformed(ActionEvent evt) {
    }

    private void pikPossesPelunasanSOActionPerformed(ActionEvent evt) {
    }

    private void pikPossesPelunasanSaleActionPerformed(ActionEvent evt) {
    }

    private void pikPossesCustActionPerformed(ActionEvent evt) {
    }

    /**
     * Turning clean-log off calls showLogComponent(true, false), and turning it on calls (true,
     * true).
     */
    private void btnCleanLogMouseClicked(MouseEvent evt) {
       if (btnCleanLog.getName().equalsIgnoreCase("ON")){
            btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnCleanLog.setName("OFF");
            showLogComponent(true, false);
        }else {
            btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnCleanLog.setName("ON");
            showLogComponent(true, true);
        }
    }
    
    /**
     * Unlike the clean-log switch, turning the system log on passes null as the second argument to
     * showLogComponent.
     */
    private void btnSistemLogMouseClicked(MouseEvent evt) {
        if (btnSistemLog.getName().equalsIgnoreCase("ON")){
            btnSistemLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnSistemLog.setName("OFF");
            showLogComponent(false, false);
        }else {
            btnSistemLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnSistemLog.setName("ON");
            showLogComponent(true, null);
        }
    }

    private void btnSendDBActionPerformed(ActionEvent evt) {
        backupData();

    }

    private void syncModeActionPerformed(ActionEvent evt) {
        if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
            showSyncComponent(false, true);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("down")){
            showSyncComponent(true, false);
        } else if(syncMode.getKeyValue().equalsIgnoreCase("updown")){
            showSyncComponent(true);
        }
    }

    private void bPosLblAutoSyncMouseClicked(MouseEvent evt) {
        if(bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            SyncDisplay();
        }
    }
    
    private void bPosLblLoginAutoSyncMouseClicked(MouseEvent evt) {
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");        
        }
    }

    private void btnSwitchDNSMouseClicked(MouseEvent evt) {
            swithDnsComponentState();
    }

    private void btnTestConnectionActionPerformed(ActionEvent evt) {
        testAction();
    }

    /**
     * The action and item listeners share the same guard. They skip the null selection produced
     * when the DNS switch turns off.
     */
    private void cboOptionDNSActionPerformed(ActionEvent evt) {
        if(cboOptionDNS.getSelectedItem() != null && !cboOptionDNS.getSelectedItem().toString().isEmpty())
            cmbDnsAction();
    }

    private void cboOptionDNSItemStateChanged(ItemEvent evt) {
        if(cboOptionDNS.getSelectedItem() != null && !cboOptionDNS.getSelectedItem().toString().isEmpty())
            cmbDnsAction();
    }
}
