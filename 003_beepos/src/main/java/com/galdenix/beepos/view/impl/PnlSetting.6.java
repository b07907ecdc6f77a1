package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BCard;
import com.galdenix.beepos.view.component.BDivider;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BIconLabel;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BScrollPanel;
import com.galdenix.beepos.view.component.BTabbedPane;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.DlgBackupLog;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboBRptFunction;
import com.galdenix.beepos.view.component.JCboBRptReset;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboRbandOption;
import com.galdenix.beepos.view.component.JCboRbandtype;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.component.JCboTimeCleanup;
import com.galdenix.beepos.view.component.JCboTimeResetLog;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSetView;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings panel. The save handlers here write into the shared SystemProperties.getDefault()
 * instance and persist it only after their own checks pass.
 */
public class PnlSetting extends AbstractPOSPanel implements
        SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {

    private final static Logger LOGGER = LoggerFactory.getLogger(PnlSetting.class);

    /**
     * Saves the sync and system-log settings. The clean.time and login.autosync changes go into
     * props before the sync fields are validated. If validation fails, this method never calls
     * persistProperties, but those changes stay in the in-memory props.
     */
    private void  doSaveSinkronisasi(){
    SystemProperties props = SystemProperties.getDefault();
    // Called with false here, while initDnsConfig calls it with true.
    configDns(false);
    boolean isErr = false;
    // Defaults to OFF. It becomes ON when login.autosync exists at all, whatever its value.
    String oldLoginSync = "OFF";
    String oldMode = props.getSystemProperty("sync.mode");
    String oldDown = props.getSystemProperty("update.time");
    String oldUp = props.getSystemProperty("upload.time");
    String oldMinUp = props.getSystemProperty("min.upload");

    String cleanTimeOld = props.getSystemProperty("clean.time");
    // clean.time is only overwritten when an item is selected, so an empty selection keeps the
    // stored value.
    if (timeClean.getSelectedItem() != null) {
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.savesys"), cleanTimeOld, timeClean.getKeyValue()));
        props.putSystemProperty("clean.time", timeClean.getKeyValue());
    }

    if (props.getSystemProperty("login.autosync") != null) {
        oldLoginSync = "ON";
    }
    // The toggle state is read from the label's component name ("ON" or anything else), not from
    // its text. A null name would throw here.
    if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.loginautosync"), oldLoginSync, "ON"));
        props.putSystemProperty("login.autosync", "true");
    } else {
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.loginautosync"), oldLoginSync, "OFF"));
        props.removeProperties("login.autosync");
    }

    // Required fields depend on the mode: up needs upload and min upload, down needs update,
    // updown needs all three. Any other non-null mode is accepted with whatever fields are
    // present. A null mode is an error.
    if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
        String upload = timeUpload.getKeyValue();
        String minimupload = jCboMinUpData.getKeyValue();
        String update = timeDownload.getKeyValue();
        String syncmode = syncMode.getKeyValue();
        if (syncmode != null) {
            if (syncmode.equalsIgnoreCase("up") && ((upload == null) || (minimupload == null))) {
                isErr = true;
                showAutoErrorMessage(getResourcesUI("msg.header.ex.emptysavesync"), getResourcesUI("msg.ex.emptysavesync"), LOGGER);
            } else if (syncmode.equalsIgnoreCase("down") && (update == null)) {
                isErr = true;
                showAutoErrorMessage(getResourcesUI("msg.header.ex.emptysavesync"), getResourcesUI("msg.ex.emptysavesync"), LOGGER);
            } else if (syncmode.equalsIgnoreCase("updown") && ((update == null) || (upload == null) || (minimupload == null))) {
                isErr = true;
                showAutoErrorMessage(getResourcesUI("msg.header.ex.emptysavesync"), getResourcesUI("msg.ex.emptysavesync"), LOGGER);
            } else {
                // update.time is written on its own, but upload.time and min.upload are written
                // only as a pair. A field left empty keeps its previously stored value instead of
                // being cleared. For example, mode down with an upload time but no min upload
                // keeps the old upload.time.
                props.putSystemProperty("sync.mode", syncmode);
                if (update != null) {
                    props.putSystemProperty("update.time", update);
                }
                if (upload != null && minimupload != null) {
                    props.putSystemProperty("upload.time", upload);
                    props.putSystemProperty("min.upload", minimupload);
                }
                // These log the selected values, which may be null even though the stored property
                // was not changed.
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.modesync"), oldMode, syncmode));
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.downsync"), oldDown, update));
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.upsync"), oldUp, upload));
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.minupsync"), oldMinUp, minimupload));
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savesync")));
            }
        } else {
            isErr = true;
            showAutoErrorMessage(getResourcesUI("msg.header.ex.emptysavesync"), getResourcesUI("msg.ex.emptysavesync"), LOGGER);
        }

    } else {
        // Turning auto sync off drops all four schedule keys, so no stale mode or time survives.
        // The log shows null as the new value.
        props.removeProperties("sync.mode");
        props.removeProperties("upload.time");
        props.removeProperties("update.time");
        props.removeProperties("min.upload");
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.modesync"), oldMode, null));
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.downsync"), oldDown, null));
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.upsync"), oldUp, null));
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.minupsync"), oldMinUp, null));
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savesync")));
    }

    // Nothing is persisted on a sync error. The log-setting branch below can still abort with its
    // own error.
    if (!isErr) {
        if (btnSistemLog.getName().equalsIgnoreCase("ON")) {
            if (btnCleanLog.getName().equalsIgnoreCase("ON")) {
                // Log cleaning needs a period. Without one, the method returns before
                // persistProperties, although the sync values above are already in props.
                String periodeLog = jCboTimeResetLog1.getKeyValue();
                if (periodeLog != null) {
                    props.putSystemProperty("cleanlog.time", periodeLog);
                    props.putSystemProperty("log.clean", "true");
                } else {
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.emptysavesync"), getResourcesUI("msg.ex.emptysavesync"), LOGGER);
                    return;
                }
            } else {
                props.removeProperties("log.clean");
                props.removeProperties("cleanlog.time");
            }
            props.putSystemProperty("log.system", "true");

            // Persisted before the backup dialog check, so the dialog sees the saved state.
            props.persistProperties();
            showOkSimpan("menu.sinkronisasi");
            // The backup-log dialog opens only when cleanlog.last is missing or empty. Turning the
            // system log off removes cleanlog.last, so the next enable shows the dialog again.
            String cleanlogLast = props.getSystemProperty("cleanlog.last");
            if (cleanlogLast == null || cleanlogLast.length() == 0) {
                DlgBackupLog.getInstance().setVisible(true);
            }
        } else {
            props.removeProperties("log.system");
            props.removeProperties("log.clean");
            props.removeProperties("cleanlog.time");
            // Clearing cleanlog.last here is what makes the dialog reappear on the next enable.
            props.removeProperties("cleanlog.last");
            props.persistProperties();
            showOkSimpan("menu.sinkronisasi");
        }
        // Mirrors log.system into the JVM system properties. The key is removed first so that
        // turning it off clears it, and it is re-added only with a non-empty value. After the
        // branches above, that value is either "true" or null.
        String systemlog = props.getSystemProperty("log.system");
        System.getProperties().remove("log.system");
        if (systemlog != null && systemlog.length() > 0) {
            System.getProperties().put("log.system", systemlog);
        }
    }
    }

    /* ---------- DNS setting ---------- */

    private void initDnsConfig() {
        // The combo options are added before the stored DNS setting is read and before configDns
        // runs.
        initCmbDnsOption();
        initDnsSettingFromProperties();
        configDns(true);
    }

    /**
     * Maps the combo label to a resolver address. The LinkedHashMap keeps insertion order, so the
     * combo lists Custom first. The Custom entry holds an empty string because its address comes
     * from txtCustomDNS.
     */
    private Map<String, String> dnsMap = new LinkedHashMap<>();
    //SettingDNS obj
    private SettingDNS dns = new SettingDNS();

    private void initCmbDnsOption() {
        // The isEmpty guard means repeat calls add no duplicate combo items.
        if (dnsMap.isEmpty()) {
            dnsMap.put("Custom", "");
            dnsMap.put("Google", "8.8.8.8");
            dnsMap.put("OpenDNS", "208.67.222.222");
            dnsMap.put("CloudFlare", "1.1.1.1");
            dnsMap.put("CleanBrowsing", "185.228.168.9");
            dnsMap.keySet().forEach((String dnsKey) -> {
                cboOptionDNS.addItem(dnsKey);
            });
        }
    }

    /**
     * Applies the selected resolver, then saves the setting only when onlyLoad is false. onlyLoad
     * is unboxed, so passing null throws a NullPointerException. Nothing is applied when no combo
     * item is selected, but saving still runs.
     */
    private void setDnsToResolver(Boolean onlyLoad) throws UnknownHostException {
        if (cboOptionDNS.getSelectedItem() != null) {
            // Custom is matched case-insensitively here. A blank custom text falls through to the
            // else branch.
            if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom") && !StringUtils.isBlank(txtCustomDNS.getText())) {
                dns.setNewDns(txtCustomDNS.getText());
                dns.resolveDns();
            } else {
                // The map lookup is case-sensitive and uses the selected item as is. A label not
                // in dnsMap yields null, and Custom with blank text yields the map's Custom entry.
                dns.setNewDns(dnsMap.get(cboOptionDNS.getSelectedItem()));
                dns.resolveDns();
            }
        }
        if (!onlyLoad) {
            saveDnsSetting();
        }
    }
    private JCbo cboOptionDNS;
    private JPanel pnlCustomDNS;
    private BPosTxtField txtCustomDNS;
    private BPosLbl lblChooseDNS;
    private BPosLbl lblSetDNS;
    private BPosBtn btnTestConnection;
    private BPosLbl btnSwitchDNS;
    private BPosLbl BtnAutoBackup;
    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLbl10;
    private BPosLbl bPosLbl11;
    private BPosLbl bPosLbl12;
    private BPosLbl bPosLbl13;
    private BPosLbl bPosLbl14;
    private BPosLbl bPosLbl15;
    private BPosLbl bPosLbl16;
    private BPosLbl bPosLbl17;
    private BPosLbl bPosLbl18;
    private BPosLbl bPosLbl19;
    private BPosLbl bPosLbl22;
    private BPosLbl bPosLbl23;
    private BPosLbl bPosLbl24;
    private BPosLbl bPosLbl25;
    private BPosLbl bPosLbl27;
    private BPosLbl bPosLbl28;
    private BPosLbl bPosLbl29;
    private BPosLbl bPosLbl30;
    private BPosLbl bPosLbl32;
    private BPosLbl bPosLbl34;
    private BPosLbl bPosLbl36;
    private BPosLbl bPosLbl39;
    private BPosLbl bPosLbl4;
    private BPosLbl bPosLbl41;
    private BPosLbl bPosLbl42;
    private BPosLbl bPosLbl43;
    private BPosLbl bPosLbl44;
    private BPosLbl bPosLbl45;
    private BPosLbl bPosLbl46;
    private BPosLbl bPosLbl47;
    private BPosLbl bPosLbl48;
    private BPosLbl bPosLbl49;
    private BPosLbl bPosLbl5;
    private BPosLbl bPosLbl50;
    private BPosLbl bPosLbl51;
    private BPosLbl bPosLbl52;
    private BPosLbl bPosLbl53;
    private BPosLbl bPosLbl54;
    private BPosLbl bPosLbl55;
    private BPosLbl bPosLbl56;
    private BPosLbl bPosLbl57;
    private BPosLbl bPosLbl58;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl60;
    private BPosLbl bPosLbl65;
    private BPosLbl bPosLbl66;
    private BPosLbl bPosLbl67;
    private BPosLbl bPosLbl68;
    private BPosLbl bPosLbl69;
    private BPosLbl bPosLbl7;
    private BPosLbl bPosLbl70;
    private BPosLbl bPosLbl71;
    private BPosLbl bPosLbl72;
    private BPosLbl bPosLbl73;
    private BPosLbl bPosLbl74;
    private BPosLbl bPosLbl75;
    private BPosLbl bPosLbl76;
    private BPosLbl bPosLbl77;
    private BPosLbl bPosLbl78;
    private BPosLbl bPosLbl79;
    private BPosLbl bPosLbl8;
    private BPosLbl bPosLbl80;
    private BPosLbl bPosLbl9;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private BPosTxtField bPosTxtField10;
    private BPosTxtField bPosTxtField11;
    private BPosTxtField bPosTxtField12;
    private BPosTxtField bPosTxtField13;
    private BPosTxtField bPosTxtField14;
    private BPosTxtField bPosTxtField15;
    private BPosTxtField bPosTxtField16;
    private BPosTxtField bPosTxtField17;
    private BPosTxtField bPosTxtField2;
    private BPosTxtField bPosTxtField20;
    private BPosTxtField bPosTxtField27;
    private BPosTxtField bPosTxtField3;
    private BPosTxtField bPosTxtField4;
    private BPosTxtField bPosTxtField5;
    private BPosTxtField bPosTxtField6;
    private BPosTxtField bPosTxtField7;
    private BPosTxtField bPosTxtField8;
    private BPosTxtField bPosTxtField9;
    private BPosLbl btnAutoLogo;
    private BPosBtn btnCancel;
    private BPosBtn btnChangeLogo;
    private BPosLbl btnCleanLog;
    private BPosBtn btnCopyRpt;
    private BNavBtn btnDesain;
    private BPosBtn btnDesignNota;
    private BNavBtn btnDisplayCustomer;
    private BPosBtn btnDownloadLogo;
    private BFlatBtn btnExit1;
    private BPosBtn btnExportDesain;
    private BPosBtn btnImportDesain;
    private BPosBtn btnLepas;
    private BPosBtn btnLepas1;
    private BNavBtn btnLisensi;
    private BPosBtn btnLokSet;
    private BNavBtn btnLokal;
    private BPosBtn btnOpenLaporan;
    private BPosBtn btnOpenLaporan1;
    private BFlatBtn btnReset;
    private BPosBtn btnSaveDisplayCustomer;
    private BPosBtn btnSaveLokSet;
    private BPosBtn btnSaveSync;
    private BPosBtn btnSendDB;
    private BPosBtn btnSinkronisasi;
    private BPosLbl btnSistemLog;
    private BNavBtn btnSync;
    private BCard cardLisensiHeader;
    private BCard cardLisensiInfo;
    private BCard cardLisensiLogout;
    private JComboBox<String> cboDriver;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JCbo cboPaperWidth;
    private JCboRbandtype cboRbandType;
    private JCboRbandOption cboRbandoption;
    private JComboBox<String> cboSerial;
    private JdbCheckBox chkPrintLogo;
    private BPosLbl computernamelabel1;
    private DataSetView dataSetView;
    private BDesktopPane desktopPane;
    private BText expdatelabel;
    private BIconLabel icoDatabase;
    private BIconLabel icoDevice;
    private BIconLabel icoLogout;
    private BIconLabel icoNomor;
    private BIconLabel icoPaket;
    private JCboBRptFunction jCboBRptFunction;
    private JCboBRptReset jCboBRptReset;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelButton;
    private JScrollPane jScrollPane111;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private BTabbedPane jTabbedPane;
    private BTabbedPane jTabbedPane2;
    private BTabbedPane jTabbedPane3;
    private BTabbedPane jTabbedPaneDisplayCustomer;
    private JdbCheckBox jdbCheckBox1;
    private JdbCheckBox jdbCheckBox2;
    private JdbCheckBox jdbCheckBox3;
    private JdbCheckBox jdbCheckBox4;
    private JdbCheckBox jdbCheckBox5;
    private JdbLabel jdbLabel21;
    private JdbLabel jdbLabel22;
    private JdbLabel jdbLabel23;
    private JdbLabel jdbLabel24;
    private JdbLabel jdbLabel25;
    private JdbLabel jdbLabel26;
    private JdbTextArea jdbTextArea1;
    private BPosLbl lbLCleanLog;
    private BPosLbl lbLPeriodeLog;
    private BPosLbl lbLSistemLog;
    private BPosLbl lbLoginAutoSink;
    private BPosLbl lbLoginAutoSink1;
    private BPosLbl lbLoginAutoSink2;
    private BPosLbl lblAutoBackup;
    private BPosLbl lblAutoSink;
    private BPosLbl lblAutoSink1;
    private BText lblCapDatabase;
    private BText lblCapDevice;
    private BText lblCapNomor;
    private BText lblCapPaket;
    private BText lblDesainDesc;
    private BText lblDesainTitle;
    private BText lblDisplayCustomerDesc;
    private BText lblDisplayCustomerTitle;
    private BPosLbl lblDown;
    private BText lblExpiredCap;
    private JLabel lblInfoUploadData;
    private JLabel lblLepasLisensi;
    private BText lblLisensiDesc;
    private BText lblLogoutTitle;
    private BText lblLokalDesc;
    private BText lblLokalTitle;
    private BPosLbl lblMode;
    private BText lblResetData;
    private BText lblSyncDesc;
    private BText lblSyncTitle;
    private BPosLbl lblUp;
    private BText lblVersion;
    private JLabel logoNota;
    private JPanel panelDesain;
    private JPanel panelDisplayCustomer;
    private JPanel panelLisensi;
    private JPanel panelLokal;
    private JPanel panelSinkronisasi;
    private PikNotaPOS pikChgItem;
    private PikNotaPOS pikChgItemD;
    private PikNotaPOS pikPOS;
    private PikNotaPOS pikPOSD;
    private PikNotaPOS pikPOSDG;
    private PikNotaPOS pikPOSDGPlnPra;
    private PikNotaPOS pikPOSDGPulsa;
    private PikNotaPOS pikPOSDuplikat;
    private PikNotaPOS pikPOSPaid;
    private PikNotaPOS pikPosses;
    private PikNotaPOS pikPossesCadj;
    private PikNotaPOS pikPossesCrt;
    private PikNotaPOS pikPossesCust;
    private PikNotaPOS pikPossesDP;
    private PikNotaPOS pikPossesDbt;
    private PikNotaPOS pikPossesDpSO;
    private PikNotaPOS pikPossesDpSale;
    private PikNotaPOS pikPossesFaktur;
    private PikNotaPOS pikPossesItem;
    private PikNotaPOS pikPossesNonTunai;
    private PikNotaPOS pikPossesPaid;
    private PikNotaPOS pikPossesPayment;
    private PikNotaPOS pikPossesPelunasanSO;
    private PikNotaPOS pikPossesPelunasanSale;
    private PikNotaPOS pikPossesPmtd;
    private PikNotaPOS pikPossesRekapSoLunas;
    private PikNotaPOS pikPossesRincinaNonTunai;
    private PikNotaPOS pikPossesVou;
    private PikNotaPOS pikSO;
    private PikNotaPOS pikSOD;
    private PikNotaPOS pikSOPaid;
    private PikNotaPOS pikSreq;
    private PikNotaPOS pikSreqD;
    private BCard pillLisensi;
    private JPanel pnlCustDisplay;
    private JPanel pnlExitWrapper;
    private BScrollPanel pnlIsiLisensi;
    private JPanel pnlLisensiFiller;
    private JPanel pnlLogo;
    private JPanel pnlLogoLnx;
    private JPanel pnlMainGroup;
    private JPanel pnlNota;
    private JPanel pnlNotaDG;
    private JPanel pnlNotaSetoran;
    private JPanel pnlPageSetupOld;
    private JPanel pnlSettingNotaContainer;
    private JScrollPane scrollLisensi;
    private BDivider sepDesain;
    private BDivider sepLisensi1;
    private BDivider sepLisensi2;
    private BDivider sepLisensi3;
    private JCboMode syncMode;
    private JCboTime timeBatch;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private JdbTextField txtLogoNotaPrinter;
    private BPosTxtField txtRptId;
    private JdbTextField txtWelcomeLine1;
    private JdbTextField txtWelcomeLine2;
    // End of variables declaration//GEN-END:variables
}
