package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.PoleDisplayLibUtil;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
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
import com.galdenix.beepos.view.res.HardwareProperties;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings screen. The local tab saves into three stores: ConfMgr (printer and scale format),
 * SystemProperties (bill-to and logo) and HardwareProperties (customer display). Each store is
 * saved separately, so a failure partway leaves the earlier stores already written.
 */
public class PnlSettingNew extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter {

   private final LocaleInstance l = LocaleInstance.getInstance();

   private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();

   private static final Logger LOGGER
           = LoggerFactory.getLogger(PnlSettingNew.class);

   /**
    * Used only to identify the user in the log messages written on save.
    */
   private Long usrid;
   private String usrname;

   /**
    * Saves the local tab: nota settings, favourite members and auto-print/logo options, then the
    * printer, scale, bill-to and display settings. It logs each old and new value and shows a
    * success or error message.
    */
   private void doSaveLokal() {
      showLoading();
      SystemProperties props = SystemProperties.getDefault();
      HardwareProperties hardprops = HardwareProperties.getDefault();
      try {
         String tagTextOld;
         String digitalBalanceOld;
         String printerlogonotaOld;
         // Defaults to "OFF" when active.billto is missing or is anything other than "true",
         // ignoring case.
         String activebilltoold = "OFF";
         // Old values are read before any setter runs so the log lines below can record old and
         // new values side by side.
         tagTextOld = ConfMgr.getConfig().getValByTag("PRINTER");
         digitalBalanceOld = ConfMgr.getConfig().getValByTag("FORMAT_TIMBANGAN_DIGITAL");
         printerlogonotaOld = props.getSystemProperty("printer.logonota");
         if (props.getSystemProperty("active.billto") != null) {
            if (props.getSystemProperty("active.billto").equalsIgnoreCase("true")) {
               activebilltoold = "ON";
            }
         }
         setSettingNota();
         pnlBPFavorit.saveMemberFav();
         saveSettingOtomatisCetakNota();
         saveSettingOtomatisCetakLogo(false);
         // This must run before PRINTER is overwritten below, because the test compares the
         // selection against the value still in the config. The share command runs only when the
         // printer actually changes, and only on Windows.
         if (jCboPrinter1.getSelectedItem() != null && !jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))) {
            if (OSInfo.isWindows()) {
               // Runs the Windows prncnfg.vbs script to set the selected printer as shared, using
               // its own name as the share name. Runtime.exec returns without waiting for the
               // script, and the script's exit status is not checked.
               Runtime.getRuntime().exec("cscript C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs -t -p \""
                       + jCboPrinter1.getSelectedItem().toString()
                       + "\" +shared -h \"" + jCboPrinter1.getSelectedItem().toString() + "\""
               );
            }
         }

         // With no printer selected, PRINTER is stored as null.
         ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
         // A null scale-format selection throws here. The catch block then reports it, and nothing
         // after this line is saved.
         ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", cboFormatDigitalTimbangan.getSelectedItem().toString());

         // The toggle state is kept in the label's name. Only "ON" (any case) stores "true"; every
         // other name stores "false".
         props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON")
                 ? "true" : "false");
         props.putSystemProperty("printer.logonota", this.txtLogoNotaPrinter.getText());

         // System properties are written to disk here, before the hardware properties. A later
         // exception does not undo this write.
         props.persistProperties();

         boolean ischange = false;
         // && binds tighter than ||, so this is four separate tests, and any one of them marks a
         // change. A test only counts when the stored key exists. On a first save, when nothing is
         // stored yet, ischange stays false and no copy or restart notice happens.
         if (hardprops.getSystemProperty("poledisplay.serialport") != null
                 && cboSerial.getSelectedItem() != null
                 && !hardprops.getSystemProperty("poledisplay.serialport").equalsIgnoreCase(cboSerial.getSelectedItem().toString())
                 || hardprops.getSystemProperty("poledisplay.driver") != null
                 && cboDriver.getSelectedItem() != null
                 && !hardprops.getSystemProperty("poledisplay.driver").equalsIgnoreCase(cboDriver.getSelectedItem().toString())
                 || hardprops.getSystemProperty("welcome.line1") != null
                 && !hardprops.getSystemProperty("welcome.line1").equalsIgnoreCase(txtWelcomeLine1.getText())
                 || hardprops.getSystemProperty("welcome.line2") != null
                 && !hardprops.getSystemProperty("welcome.line2").equalsIgnoreCase(txtWelcomeLine2.getText())) {
            ischange = true;
         }

         // A null selection keeps the previously stored port instead of clearing it. The same
         // applies to the driver below.
         if (cboSerial.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.serialport", cboSerial.getSelectedItem().toString());
         }
         if (cboDriver.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.driver", cboDriver.getSelectedItem().toString());
         }

         hardprops.putSystemProperty("welcome.line1", txtWelcomeLine1.getText());
         hardprops.putSystemProperty("welcome.line2", txtWelcomeLine2.getText());

         hardprops.persistProperties();

         // The display library files are copied only when a display setting changed. The new
         // display still appears only after the program restarts, which the dialog below tells the
         // user.
         if (ischange) {
            PoleDisplayLibUtil.runCopyFile();
         }

         if (ischange) {
            new DlgError("Untuk merubah tampilan Customer Display, silakan restart program Beepos Anda", 16, 700, 150);
         }

         // The report dataset changes are saved first, then ConfMgr writes the PRINTER and scale
         // values set above.
         DataSet dsMaster = Rpt.getInstance().getDataSet();
         dsMaster.saveChanges();
         ConfMgr.getInstance().Save();
         // Reloads the screen from the saved stores before the log lines run.
         initValue();
         LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.textprint"),
                 usrid, usrname, tagTextOld, jCboPrinter1.getSelectedItem()));
         LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.timbangandigital"),
                 usrid, usrname, digitalBalanceOld, cboFormatDigitalTimbangan.getSelectedItem()));
         if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.confirmcust"),
                    usrid, usrname, activebilltoold, "ON"));
         } else {
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.confirmcust"),
                    usrid, usrname, activebilltoold, "OFF"));
         }
         LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.printerlogonota"),
                 usrid, usrname, printerlogonotaOld, props.getSystemProperty("printer.logonota")));
         LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.savelocal"),
                 usrid, usrname));
         showMessage(l.getMessageUI(null, "ok.save"));
      } catch (Exception ex) {
         // Any failure in the steps above ends up here. Settings already persisted stay saved.
         showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.savelocal"));
         System.out.println(ex);
      }
      // Outside the try block, so the loading indicator is cleared after both success and a caught
      // exception.
      hideLoading();
   }

   /**
    * LinkedHashMap keeps insertion order, so the DNS combo lists the options in the order they are
    * put below, with Custom first.
    */
   private Map<String, String> dnsMap = new LinkedHashMap<>();

   /**
    * Fills the DNS options first, then loads the stored DNS setting, then applies it with
    * configDns(true).
    */
   private void initDnsConfig() {
      initCmbDnsOption();
      initDnsSettingFromProperties();
      configDns(true);
   }

   private void initCmbDnsOption() {
      // The isEmpty guard makes repeated calls add no duplicate combo items. The map is only ever
      // filled once per panel.
      if (dnsMap.isEmpty()) {
         // Custom has no preset address. The user supplies it in txtCustomDNS.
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

   private SettingDNS dns = new SettingDNS();

   // Variables declaration - do not modify//GEN-BEGIN:variables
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
   private BPosLbl bPosLbl26;
   private BPosLbl bPosLbl27;
   private BPosLbl bPosLbl28;
   private BPosLbl bPosLbl29;
   private BPosLbl bPosLbl30;
   private BPosLbl bPosLbl31;
   private BPosLbl bPosLbl32;
   private BPosLbl bPosLbl34;
   private BPosLbl bPosLbl35;
   private BPosLbl bPosLbl36;
   private BPosLbl bPosLbl37;
   private BPosLbl bPosLbl38;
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
   private BPosLbl bPosLbl59;
   private BPosLbl bPosLbl6;
   private BPosLbl bPosLbl60;
   private BPosLbl bPosLbl61;
   private BPosLbl bPosLbl62;
   private BPosLbl bPosLbl63;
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
   private BPosBtn btnDesain;
   private BPosBtn btnDesignNota;
   private BPosBtn btnDownloadLogo;
   private BPosBtn btnExit1;
   private BPosBtn btnExportDesain;
   private BPosBtn btnImportDesain;
   private BPosBtn btnLepas;
   private BPosBtn btnLepas1;
   private BPosBtn btnLisensi;
   private BPosBtn btnLokSet;
   private BPosBtn btnLokal;
   private BPosBtn btnOpenLaporan;
   private BPosBtn btnOpenLaporan1;
   private BPosBtn btnReset;
   private BPosBtn btnSaveLokSet;
   private BPosBtn btnSaveSync;
   private BPosBtn btnSendDB;
   private BPosBtn btnSinkronisasi;
   private BPosLbl btnSistemLog;
   private BPosLbl btnSwitchDNS;
   private BPosBtn btnSync;
   private BPosBtn btnTestConnection;
   private JComboBox<String> cboDriver;
   private JComboBox<String> cboFormatDigitalTimbangan;
   private JCbo cboOptionDNS;
   private JCbo cboPaperWidth;
   private JCboRbandtype cboRbandType;
   private JCboRbandOption cboRbandoption;
   private JComboBox<String> cboSerial;
   private JdbCheckBox chkPrintLogo;
   private BPosLbl computernamelabel1;
   private DataSetView dataSetView;
   private BDesktopPane desktopPane;
   private BPosLbl expdatelabel;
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
   private javax.swing.JPanel jPanel10;
   private JPanel jPanel11;
   private javax.swing.JPanel jPanel12;
   private javax.swing.JPanel jPanel13;
   private javax.swing.JPanel jPanel14;
   private javax.swing.JPanel jPanel15;
   private javax.swing.JPanel jPanel16;
   private JPanel jPanel17;
   private JPanel jPanel18;
   private JPanel jPanel2;
   private JPanel jPanel20;
   private JPanel jPanel3;
   private javax.swing.JPanel jPanel5;
   private javax.swing.JPanel jPanel6;
   private javax.swing.JPanel jPanel7;
   private javax.swing.JPanel jPanel8;
   private javax.swing.JPanel jPanel9;
   private JPanel jPanelButton;
   private JScrollPane jScrollPane111;
   private JScrollPane jScrollPane2;
   private JScrollPane jScrollPane3;
   private JScrollPane jScrollPane4;
   private JSeparator jSeparator2;
   private JSeparator jSeparator3;
   private JSeparator jSeparator4;
   private JSeparator jSeparator5;
   private JSeparator jSeparator6;
   private JTabbedPane jTabbedPane;
   private JTabbedPane jTabbedPane2;
   private JTabbedPane jTabbedPane3;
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
   private BPosLbl lblChooseDNS;
   private BPosLbl lblDown;
   private JLabel lblInfoUploadData;
   private JLabel lblLepasLisensi;
   private BPosLbl lblMode;
   private JLabel lblResetData;
   private BPosLbl lblSetDNS;
   private BPosLbl lblUp;
   private BPosLbl lblVersion;
   private BPosLbl lblVersion1;
   private JLabel logoNota;
   private JPanel panelDesain;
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
   private JPanel pnlCustDisplay;
   private JPanel pnlCustomDNS;
   private JPanel pnlLogo;
   private JPanel pnlLogoLnx;
   private JPanel pnlMainGroup;
   private JPanel pnlNota;
   private JPanel pnlNotaDG;
   private JPanel pnlNotaSetoran;
   private javax.swing.JPanel pnlPageSetupOld;
   private JPanel pnlSettingNotaContainer;
   private JCboMode syncMode;
   private JCboTime timeBatch;
   private JCboTimeCleanup timeClean;
   private JCboTime timeDownload;
   private JCboTime timeUpload;
   private BPosTxtField txtCustomDNS;
   private JdbTextField txtLogoNotaPrinter;
   private BPosTxtField txtRptId;
   private JdbTextField txtWelcomeLine1;
   private JdbTextField txtWelcomeLine2;
   // End of variables declaration//GEN-END:variables
}
