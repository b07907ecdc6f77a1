package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.RptTrans;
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
import com.galdenix.beepos.view.component.PosIcon;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {
    /**
     * This is the one RptTrans that every design-page control binds to. It is created in a field
     * initializer so it exists before initComponents hands out its master and detail DataSets.
     * Edits from any of those fields land in rows of this same object.
     */
    private final RptTrans rpttrans = new RptTrans();
    /**
     * The DataSet is read from creds once, when the field initializers run. The labels bound to
     * crd below keep this same DataSet even if creds later returns a different one. Field
     * initializers run after the superclass constructor, so creds must already be non-null by
     * then.
     */
    DataSet crd = creds.getDataSet();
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

    // Builds every settings page (design, local, customer display, sync, license) and wires their listeners.
    private void initComponents() {
        // Every component is instantiated before any is configured. The layout and listener code
        // below refers to components configured later in the method, so none of those references
        // can hit a null field.
        cboRbandoption = new JCboRbandOption();
        panelDesain = new JPanel();
        lblDesainTitle = new BText();
        lblDesainDesc = new BText();
        sepDesain = new BDivider();
        jPanel1 = new JPanel();
        bPosLbl4 = new BPosLbl();
        bPosLbl5 = new BPosLbl();
        jTabbedPane2 = new BTabbedPane();
        jPanel7 = new JPanel();
        jPanel9 = new JPanel();
        bPosLbl6 = new BPosLbl();
        bPosTxtField3 = new BPosTxtField();
        bPosLbl10 = new BPosLbl();
        bPosTxtField4 = new BPosTxtField();
        bPosTxtField6 = new BPosTxtField();
        bPosLbl12 = new BPosLbl();
        bPosLbl15 = new BPosLbl();
        bPosTxtField13 = new BPosTxtField();
        bPosTxtField14 = new BPosTxtField();
        bPosLbl16 = new BPosLbl();
        bPosLbl24 = new BPosLbl();
        bPosTxtField11 = new BPosTxtField();
        jPanel10 = new JPanel();
        jdbCheckBox2 = new JdbCheckBox();
        jdbCheckBox3 = new JdbCheckBox();
        jdbCheckBox4 = new JdbCheckBox();
        jdbCheckBox5 = new JdbCheckBox();
        chkPrintLogo = new JdbCheckBox();
        jPanel8 = new JPanel();
        bPosTxtField16 = new BPosTxtField();
        bPosLbl18 = new BPosLbl();
        jdbCheckBox1 = new JdbCheckBox();
        bPosTxtField17 = new BPosTxtField();
        bPosLbl17 = new BPosLbl();
        bPosTxtField15 = new BPosTxtField();
        jPanel11 = new JPanel();
        jScrollPane111 = new JScrollPane();
        bPosTbl11 = new BPosTbl();
        jPanel12 = new JPanel();
        jScrollPane2 = new JScrollPane();
        bPosTbl2 = new BPosTbl();
        jScrollPane4 = new JScrollPane();
        jdbTextArea1 = new JdbTextArea();
        jPanel13 = new JPanel();
        jScrollPane3 = new JScrollPane();
        bPosTbl3 = new BPosTbl();
        txtRptId = new BPosTxtField();
        bPosTxtField2 = new BPosTxtField();
        btnCopyRpt = new BPosBtn();
        jPanelButton = new JPanel();
        btnOpenLaporan1 = new BPosBtn();
        btnCancel = new BPosBtn();
        btnImportDesain = new BPosBtn();
        btnExportDesain = new BPosBtn();
        panelLokal = new JPanel();
        lblLokalTitle = new BText();
        lblLokalDesc = new BText();
        jTabbedPane = new BTabbedPane();
        jPanel5 = new JPanel();
        bPosLbl7 = new BPosLbl();
        jCboPrinter1 = new JCboPrinter();
        btnLepas1 = new BPosBtn();
        bPosLbl28 = new BPosLbl();
        BtnAutoPrint = new BPosLbl();
        bPosLbl58 = new BPosLbl();
        bPosLbl69 = new BPosLbl();
        btnAutoLogo = new BPosLbl();
        cboPaperWidth = new JCbo();
        jPanel2 = new JPanel();
        pnlSettingNotaContainer = new JPanel();
        jPanel3 = new JPanel();
        jdbLabel21 = new JdbLabel();
        btnChangeLogo = new BPosBtn();
        pnlLogo = new JPanel();
        pnlLogoLnx = new JPanel();
        txtLogoNotaPrinter = new JdbTextField();
        jdbLabel22 = new JdbLabel();
        logoNota = new JLabel();
        btnDownloadLogo = new BPosBtn();
        jPanel16 = new JPanel();
        lbLoginAutoSink1 = new BPosLbl();
        bPosLblActiveCust = new BPosLbl();
        lbLoginAutoSink2 = new BPosLbl();
        cboFormatDigitalTimbangan = new JComboBox<>();
        btnLokSet = new BPosBtn();
        btnSinkronisasi = new BPosBtn();
        btnDesignNota = new BPosBtn();
        jPanel17 = new JPanel();
        lblAutoBackup = new BPosLbl();
        BtnAutoBackup = new BPosLbl();
        jLabel4 = new JLabel();
        panelDisplayCustomer = new JPanel();
        lblDisplayCustomerTitle = new BText();
        lblDisplayCustomerDesc = new BText();
        jTabbedPaneDisplayCustomer = new BTabbedPane();
        pnlCustDisplay = new JPanel();
        jdbLabel23 = new JdbLabel();
        cboSerial = new JComboBox<>();
        jdbLabel24 = new JdbLabel();
        cboDriver = new JComboBox<>();
        jdbLabel25 = new JdbLabel();
        txtWelcomeLine1 = new JdbTextField();
        jdbLabel26 = new JdbLabel();
        txtWelcomeLine2 = new JdbTextField();
        panelSinkronisasi = new JPanel();
        lblSyncTitle = new BText();
        lblSyncDesc = new BText();
        jTabbedPane3 = new BTabbedPane();
        jPanel6 = new JPanel();
        lblUp = new BPosLbl();
        timeUpload = new JCboTime();
        lblDown = new BPosLbl();
        timeDownload = new JCboTime();
        lblMode = new BPosLbl();
        lblAutoSink = new BPosLbl();
        lbLoginAutoSink = new BPosLbl();
        bPosLblLoginAutoSync = new BPosLbl();
        jLabel1 = new JLabel();
        bPosLblAutoSync = new BPosLbl();
        syncMode = new JCboMode();
        jCboMinUpData = new JCboMinUpData();
        lblInfoUploadData = new JLabel();
        bPosLbl32 = new BPosLbl();
        jPanel20 = new JPanel();
        bPosLbl27 = new BPosLbl();
        lbLPeriodeLog = new BPosLbl();
        jCboTimeResetLog1 = new JCboTimeResetLog();
        jLabel5 = new JLabel();
        lbLSistemLog = new BPosLbl();
        btnSistemLog = new BPosLbl();
        lbLCleanLog = new BPosLbl();
        btnCleanLog = new BPosLbl();
        bPosLbl25 = new BPosLbl();
        timeClean = new JCboTimeCleanup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jPanel18 = new JPanel();
        lblSetDNS = new BPosLbl();
        btnSwitchDNS = new BPosLbl();
        lblChooseDNS = new BPosLbl();
        btnTestConnection = new BPosBtn();
        cboOptionDNS = new JCbo();
        pnlCustomDNS = new JPanel();
        txtCustomDNS = new BPosTxtField();
        timeBatch = new JCboTime();
        panelLisensi = new JPanel();
        scrollLisensi = new JScrollPane();
        pnlIsiLisensi = new BScrollPanel();
        cardLisensiHeader = new BCard();
        lblVersion = new BText();
        lblLisensiDesc = new BText();
        pillLisensi = new BCard();
        lblExpiredCap = new BText();
        expdatelabel = new BText();
        cardLisensiInfo = new BCard();
        icoDatabase = new BIconLabel();
        lblCapDatabase = new BText();
        bPosLbl60 = new BPosLbl();
        sepLisensi1 = new BDivider();
        icoPaket = new BIconLabel();
        lblCapPaket = new BText();
        bPosLbl39 = new BPosLbl();
        sepLisensi2 = new BDivider();
        icoNomor = new BIconLabel();
        lblCapNomor = new BText();
        bPosLbl34 = new BPosLbl();
        sepLisensi3 = new BDivider();
        icoDevice = new BIconLabel();
        lblCapDevice = new BText();
        computernamelabel1 = new BPosLbl();
        cardLisensiLogout = new BCard();
        icoLogout = new BIconLabel();
        lblLogoutTitle = new BText();
        lblResetData = new BText();
        btnReset = new BFlatBtn();
        pnlLisensiFiller = new JPanel();
        dataSetView = new DataSetView();
        jCboBRptFunction = new JCboBRptFunction();
        jCboBRptReset = new JCboBRptReset();
        cboRbandType = new JCboRbandtype();
        bPosLbl65 = new BPosLbl();
        bPosLbl66 = new BPosLbl();
        pnlPageSetupOld = new JPanel();
        bPosLbl11 = new BPosLbl();
        bPosTxtField5 = new BPosTxtField();
        bPosLbl13 = new BPosLbl();
        bPosTxtField7 = new BPosTxtField();
        bPosLbl22 = new BPosLbl();
        bPosTxtField8 = new BPosTxtField();
        bPosLbl23 = new BPosLbl();
        bPosTxtField9 = new BPosTxtField();
        bPosLbl19 = new BPosLbl();
        bPosTxtField10 = new BPosTxtField();
        bPosLbl36 = new BPosLbl();
        bPosTxtField20 = new BPosTxtField();
        bPosLbl71 = new BPosLbl();
        bPosTxtField27 = new BPosTxtField();
        bPosLbl14 = new BPosLbl();
        bPosTxtField12 = new BPosTxtField();
        pnlNotaSetoran = new JPanel();
        bPosLbl56 = new BPosLbl();
        pikPossesItem = new PikNotaPOS();
        pikPossesFaktur = new PikNotaPOS();
        bPosLbl57 = new BPosLbl();
        bPosLbl52 = new BPosLbl();
        pikPossesPaid = new PikNotaPOS();
        bPosLbl47 = new BPosLbl();
        pikPossesDP = new PikNotaPOS();
        pikPossesCadj = new PikNotaPOS();
        bPosLbl46 = new BPosLbl();
        bPosLbl53 = new BPosLbl();
        pikPossesPayment = new PikNotaPOS();
        bPosLbl54 = new BPosLbl();
        pikPossesCust = new PikNotaPOS();
        bPosLbl51 = new BPosLbl();
        pikPosses = new PikNotaPOS();
        bPosLbl73 = new BPosLbl();
        pikPossesNonTunai = new PikNotaPOS();
        bPosLbl74 = new BPosLbl();
        pikPossesRincinaNonTunai = new PikNotaPOS();
        pikPossesRekapSoLunas = new PikNotaPOS();
        bPosLbl75 = new BPosLbl();
        pikPossesDpSale = new PikNotaPOS();
        bPosLbl76 = new BPosLbl();
        pikPossesDpSO = new PikNotaPOS();
        bPosLbl77 = new BPosLbl();
        bPosLbl78 = new BPosLbl();
        bPosLbl79 = new BPosLbl();
        pikPossesPelunasanSO = new PikNotaPOS();
        pikPossesPelunasanSale = new PikNotaPOS();
        pikPossesPmtd = new PikNotaPOS();
        bPosLbl80 = new BPosLbl();
        pnlNota = new JPanel();
        pikPOS = new PikNotaPOS();
        bPosLbl8 = new BPosLbl();
        bPosLbl9 = new BPosLbl();
        pikPOSD = new PikNotaPOS();
        pikPOSDuplikat = new PikNotaPOS();
        bPosLbl29 = new BPosLbl();
        pikSO = new PikNotaPOS();
        bPosLbl43 = new BPosLbl();
        pikSOD = new PikNotaPOS();
        bPosLbl45 = new BPosLbl();
        pikSOPaid = new PikNotaPOS();
        bPosLbl44 = new BPosLbl();
        bPosLbl55 = new BPosLbl();
        pikPOSPaid = new PikNotaPOS();
        bPosLbl67 = new BPosLbl();
        bPosLbl68 = new BPosLbl();
        pikSreq = new PikNotaPOS();
        pikSreqD = new PikNotaPOS();
        bPosLbl70 = new BPosLbl();
        bPosLbl72 = new BPosLbl();
        pikChgItem = new PikNotaPOS();
        pikChgItemD = new PikNotaPOS();
        pnlNotaDG = new JPanel();
        pikPOSDGPlnPra = new PikNotaPOS();
        pikPOSDGPulsa = new PikNotaPOS();
        bPosLbl42 = new BPosLbl();
        pikPOSDG = new PikNotaPOS();
        bPosLbl41 = new BPosLbl();
        bPosLbl30 = new BPosLbl();
        bPosLbl50 = new BPosLbl();
        pikPossesDbt = new PikNotaPOS();
        pikPossesCrt = new PikNotaPOS();
        bPosLbl49 = new BPosLbl();
        bPosLbl48 = new BPosLbl();
        pikPossesVou = new PikNotaPOS();
        lblLepasLisensi = new JLabel();
        btnLepas = new BPosBtn();
        btnSendDB = new BPosBtn();
        lblAutoSink1 = new BPosLbl();
        desktopPane = new BDesktopPane();
        pnlExitWrapper = new JPanel();
        btnExit1 = new BFlatBtn();
        btnSaveLokSet = new BPosBtn();
        btnSaveDisplayCustomer = new BPosBtn();
        btnSaveSync = new BPosBtn();
        btnOpenLaporan = new BPosBtn();
        btnDesain = new BNavBtn();
        btnLokal = new BNavBtn();
        btnSync = new BNavBtn();
        btnLisensi = new BNavBtn();
        btnDisplayCustomer = new BNavBtn();
        pnlMainGroup = new JPanel();

        panelDesain.setBackground(new Color(255, 255, 255));
        // An explicit preferred size replaces the one the page's GroupLayout would compute. The
        // same applies to the other pages below.
        panelDesain.setPreferredSize(new Dimension(1019, 555));

        lblDesainTitle.setText("DESAIN NOTA");
        lblDesainTitle.setVariant("cardTitle");

        lblDesainDesc.setText("Rancang tata letak, variabel, dan parameter nota yang dicetak");
        lblDesainDesc.setVariant("pageDesc");

        sepDesain.setBackground(new Color(213, 217, 223));
        sepDesain.setThickness(2);

        jPanel1.setBackground(new Color(255, 255, 255));

        bPosLbl4.setText("Kode");
        // Style 1 is Font.BOLD. Every Font("Dialog", 1, n) in this method is bold Dialog.
        bPosLbl4.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl5.setText("Keterangan");
        bPosLbl5.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jTabbedPane2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel7.setBackground(new Color(255, 255, 255));

        jPanel9.setBackground(new Color(255, 255, 255));

        bPosLbl6.setText("Lebar Kertas:");
        bPosLbl6.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField3.setColumnName("paperwidth");
        // Data-aware controls write into the current row of the bound DataSet, here the master row
        // of rpttrans. Every page-setup field and check box in this section edits that same row.
        bPosTxtField3.setDataSet(rpttrans.getDataSetMaster());
        // keyTyped arrives before the character is inserted, so the handler can inspect it, or
        // consume it to block it. The same pattern is repeated for each numeric page-setup column
        // below.
        bPosTxtField3.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField3KeyTyped(evt);
            }
        });

        bPosLbl10.setText("Tinggi Kertas:");
        bPosLbl10.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField4.setColumnName("paperheight");
        bPosTxtField4.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField4.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField4KeyTyped(evt);
            }
        });

        bPosTxtField6.setColumnName("pagerows");
        bPosTxtField6.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField6.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField6KeyTyped(evt);
            }
        });

        bPosLbl12.setText("Jumlah Baris:");
        bPosLbl12.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl15.setText("Line Spacing:");
        bPosLbl15.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField13.setColumnName("lpi");
        bPosTxtField13.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField13.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField13KeyTyped(evt);
            }
        });

        bPosTxtField14.setColumnName("dtlrowcount");
        bPosTxtField14.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField14.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField14KeyTyped(evt);
            }
        });

        bPosLbl16.setText("Baris per Detail:");
        bPosLbl16.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl24.setText("Font Name:");
        bPosLbl24.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // Unlike the size fields above, the font field has no keyTyped handler, so every typed
        // character reaches the font column. The same holds for nulldtltxt, rptid, rptdesc,
        // initcodes and tbctxt.
        bPosTxtField11.setColumnName("font");
        bPosTxtField11.setDataSet(rpttrans.getDataSetMaster());

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bPosTxtField11, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosTxtField14, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                            .addComponent(bPosTxtField13, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                            .addComponent(bPosTxtField6, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                            .addComponent(bPosTxtField4, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                            .addComponent(bPosTxtField3, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))))
                .addContainerGap(25, Short.MAX_VALUE))
        );
        // linkSize gives every listed field the largest preferred width in the set. The 95 and 105
        // given to bPosTxtField6 and bPosTxtField13 above therefore become 111. bPosTxtField11 is
        // not listed and keeps its fixed 112.
        jPanel9Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{bPosTxtField13, bPosTxtField14, bPosTxtField3, bPosTxtField4, bPosTxtField6});

        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosTxtField6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField13, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField14, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bPosTxtField11, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .addComponent(bPosLbl24, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All five numeric fields already request 26; linking keeps them equal even if one field's
        // preferred height changes.
        jPanel9Layout.linkSize(SwingConstants.VERTICAL, new Component[]{bPosTxtField13, bPosTxtField14, bPosTxtField3, bPosTxtField4, bPosTxtField6});

        // The labels are linked separately from the fields, so their height follows the tallest
        // label, not the 26 of the fields.
        jPanel9Layout.linkSize(SwingConstants.VERTICAL, new Component[]{bPosLbl10, bPosLbl12, bPosLbl15, bPosLbl16, bPosLbl6});

        jPanel10.setBackground(new Color(255, 255, 255));

        // The empty border strips the check box's default padding so its box lines up with the
        // left edge of the other rows.
        jdbCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox2.setText("Garis Bawahi Baris Terakhir");
        jdbCheckBox2.setColumnName("ullastdet");
        jdbCheckBox2.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox3.setText("Send LineFeed (LF)");
        jdbCheckBox3.setColumnName("sendlf");
        jdbCheckBox3.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox3.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbCheckBox4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox4.setText("Send FormFeed (FF)");
        jdbCheckBox4.setColumnName("sendff");
        jdbCheckBox4.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox4.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbCheckBox5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox5.setText("Baris Terbatas (bukan Roll)");
        jdbCheckBox5.setColumnName("limitpage");
        jdbCheckBox5.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox5.setFont(new Font("Dialog", 1, 14)); // NOI18N

        chkPrintLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPrintLogo.setText("Cetak Logo");
        chkPrintLogo.setColumnName("printlogo");
        chkPrintLogo.setDataSet(rpttrans.getDataSetMaster());
        chkPrintLogo.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jdbCheckBox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jdbCheckBox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPrintLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jdbCheckBox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jdbCheckBox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkPrintLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBackground(new Color(255, 255, 255));

        bPosTxtField16.setColumnName("detailmax");
        bPosTxtField16.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField16.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField16KeyTyped(evt);
            }
        });

        bPosLbl18.setText("Max Detail:");
        bPosLbl18.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox1.setText("Isi Detail Kosong:");
        jdbCheckBox1.setColumnName("nulldtlfill");
        jdbCheckBox1.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField17.setColumnName("nulldtltxt");
        bPosTxtField17.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl17.setText("Min Detail:");
        bPosLbl17.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField15.setColumnName("detailmin");
        bPosTxtField15.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField15.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField15KeyTyped(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(bPosLbl18, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbCheckBox1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(bPosLbl17, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(bPosTxtField17, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bPosTxtField16, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                    .addComponent(bPosTxtField15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(25, 25, 25))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosTxtField15, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField16, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jdbCheckBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField17, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tab indexes here are Page Setup 0, Variabel 1, Parameter 2, Design Layout 3.
        jTabbedPane2.addTab("Page Setup", jPanel7);

        jPanel11.setBackground(new Color(255, 255, 255));

        // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS. All columns are scaled to fit the viewport width,
        // so the table never scrolls horizontally.
        bPosTbl11.setAutoResizeMode(4);
        // The Variabel grid uses detail 0, Design Layout (below) uses detail 1, and Parameter uses
        // detail 2. Tab order and detail index do not match, so renumbering the details in
        // RptTrans moves data onto the wrong tab.
        bPosTbl11.setDataSet(rpttrans.getDetail(0).getDataSet());
        bPosTbl11.setFont(new Font("Dialog", 1, 18)); // NOI18N
        bPosTbl11.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl11.setHeaderFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl11.setHeaderFontColor(Color.white);
        bPosTbl11.setHeaderHeight(40);
        bPosTbl11.setHeightHeader(40);
        bPosTbl11.setRowHeaderVisible(false);
        bPosTbl11.setRowHeight(30);
        bPosTbl11.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl11.setSelectionForeground(new Color(192, 0, 15));
        jScrollPane111.setViewportView(bPosTbl11);

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane111, GroupLayout.DEFAULT_SIZE, 964, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane111, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane2.addTab("Variabel", jPanel11);

        jPanel12.setBackground(new Color(255, 255, 255));

        // The line border is white on a white panel, so only the "Expression" title is visible.
        jdbTextArea1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Expression"));
        jdbTextArea1.setColumns(20);
        jdbTextArea1.setRows(5);
        jdbTextArea1.setColumnName("rparexp");
        // The expression area and bPosTbl2 share detail DataSet 2. Data-aware controls on one
        // DataSet share its current row, so this area always shows and edits rparexp of the row
        // selected in the Parameter table.
        jdbTextArea1.setDataSet(rpttrans.getDataSetDetail(2));
        jScrollPane4.setViewportView(jdbTextArea1);

        bPosTbl2.setAutoResizeMode(4);
        // This is the same DataSet as jdbTextArea1; see the note on the area above.
        bPosTbl2.setDataSet(rpttrans.getDataSetDetail(2));
        bPosTbl2.setFont(new Font("Dialog", 1, 18)); // NOI18N
        bPosTbl2.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl2.setHeaderFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl2.setHeaderFontColor(Color.white);
        bPosTbl2.setHeaderHeight(40);
        bPosTbl2.setHeightHeader(40);
        bPosTbl2.setRowHeaderVisible(false);
        bPosTbl2.setRowHeight(30);
        bPosTbl2.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl2.setSelectionForeground(new Color(192, 0, 15));
        jScrollPane2.setViewportView(bPosTbl2);

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTabbedPane2.addTab("Parameter", jPanel12);

        jPanel13.setBackground(new Color(255, 255, 255));

        bPosTbl3.setAutoResizeMode(4);
        // Detail 1 feeds the Design Layout tab, the fourth tab, not the second.
        bPosTbl3.setDataSet(rpttrans.getDetail(1).getDataSet());
        bPosTbl3.setFont(new Font("Dialog", 1, 18)); // NOI18N
        bPosTbl3.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl3.setHeaderFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl3.setHeaderFontColor(Color.white);
        bPosTbl3.setHeaderHeight(40);
        bPosTbl3.setHeightHeader(40);
        bPosTbl3.setRowHeaderVisible(false);
        bPosTbl3.setRowHeight(30);
        bPosTbl3.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl3.setSelectionForeground(new Color(192, 0, 15));
        jScrollPane3.setViewportView(bPosTbl3);

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 964, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane2.addTab("Design Layout", jPanel13);

        txtRptId.setColumnName("rptid");
        txtRptId.setDataSet(rpttrans.getDataSetMaster());

        bPosTxtField2.setColumnName("rptdesc");
        bPosTxtField2.setDataSet(rpttrans.getDataSetMaster());

        btnCopyRpt.setBorder(null);
        // getResource returns null when the path is not on the classpath, and new ImageIcon(null
        // URL) throws NullPointerException. A renamed or missing icon file therefore aborts
        // construction of the whole panel. Paths are case-sensitive inside a jar and must include
        // the spaces exactly as written.
        btnCopyRpt.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/copy.png"))); // NOI18N
        btnCopyRpt.setText("SALIN DESAIN");
        // The copy button starts disabled; this method never enables it.
        btnCopyRpt.setEnabled(false);
        btnCopyRpt.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnCopyRpt.setMargin(new Insets(2, 1, 2, 1));
        btnCopyRpt.setPreferredSize(new Dimension(225, 34));
        btnCopyRpt.setPressedColor(new Color(0, 0, 0));
        btnCopyRpt.setRollOverColor(new Color(51, 51, 51));
        btnCopyRpt.setRoundBorderColor(Color.white);
        btnCopyRpt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCopyRptActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl5, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosTxtField2, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnCopyRpt, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtRptId, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                        .addGap(170, 170, 170))))
        );
        // The tab pane's minimum height is 0, so on a short page it shrinks first while the code
        // and description rows keep their size.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtRptId, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(bPosTxtField2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnCopyRpt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane2, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jPanelButton.setBackground(new Color(255, 255, 255));
        // With a null layout, only setBounds places children, so the preferred sizes set on the
        // buttons below have no effect in here. The panel is given a fixed 180 x 39 in
        // panelDesain, so children wider or taller than that are clipped.
        jPanelButton.setLayout(null);

        btnOpenLaporan1.setBorder(null);
        btnOpenLaporan1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/open.png"))); // NOI18N
        btnOpenLaporan1.setText("OPEN DESAIN");
        btnOpenLaporan1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnOpenLaporan1.setMargin(new Insets(2, 1, 2, 1));
        btnOpenLaporan1.setPreferredSize(new Dimension(225, 34));
        btnOpenLaporan1.setPressedColor(new Color(0, 0, 0));
        btnOpenLaporan1.setRollOverColor(new Color(51, 51, 51));
        btnOpenLaporan1.setRoundBorderColor(Color.white);
        btnOpenLaporan1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOpenLaporan1ActionPerformed(evt);
            }
        });
        jPanelButton.add(btnOpenLaporan1);
        btnOpenLaporan1.setBounds(0, 0, 170, 42);

        btnCancel.setBorder(null);
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconCancel.png"))); // NOI18N
        btnCancel.setText("CANCEL");
        btnCancel.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnCancel.setMargin(new Insets(2, 1, 2, 1));
        btnCancel.setPreferredSize(new Dimension(225, 34));
        btnCancel.setPressedColor(new Color(0, 0, 0));
        btnCancel.setRollOverColor(new Color(51, 51, 51));
        btnCancel.setRoundBorderColor(Color.white);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanelButton.add(btnCancel);
        // btnCancel gets the same 0,0 origin as btnOpenLaporan1, so the two occupy the same spot.
        // Whichever is visible, or on top when both are, is the one the user sees and clicks.
        btnCancel.setBounds(0, 0, 168, 42);

        btnImportDesain.setBorder(null);
        btnImportDesain.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/file-import 20x20.png"))); // NOI18N
        btnImportDesain.setText("IMPORT DESAIN");
        btnImportDesain.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnImportDesain.setMargin(new Insets(2, 1, 2, 1));
        btnImportDesain.setPreferredSize(new Dimension(225, 34));
        btnImportDesain.setPressedColor(new Color(0, 0, 0));
        btnImportDesain.setRollOverColor(new Color(51, 51, 51));
        btnImportDesain.setRoundBorderColor(Color.white);
        btnImportDesain.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImportDesainActionPerformed(evt);
            }
        });

        btnExportDesain.setBorder(null);
        btnExportDesain.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/file-export 20x20.png"))); // NOI18N
        btnExportDesain.setText("EKSPORT DESAIN");
        btnExportDesain.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnExportDesain.setMargin(new Insets(2, 1, 2, 1));
        btnExportDesain.setPreferredSize(new Dimension(225, 34));
        btnExportDesain.setPressedColor(new Color(0, 0, 0));
        btnExportDesain.setRollOverColor(new Color(51, 51, 51));
        btnExportDesain.setRoundBorderColor(Color.white);
        btnExportDesain.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExportDesainActionPerformed(evt);
            }
        });

        // The right-hand block needs 180 + 10 + 170 + 10 + 170 + 22 = 562 px. The stretchable gap
        // before it pushes it to the right edge and takes up any slack.
        GroupLayout panelDesainLayout = new GroupLayout(panelDesain);
        panelDesain.setLayout(panelDesainLayout);
        panelDesainLayout.setHorizontalGroup(
            panelDesainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDesainLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(panelDesainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(sepDesain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(panelDesainLayout.createSequentialGroup()
                        .addGroup(panelDesainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDesainTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDesainDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(btnExportDesain, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(btnImportDesain, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addGap(22, 22, 22))))
        );
        // CENTER alignment puts the 39 to 42 px buttons on the vertical midline of the
        // title-plus-description block.
        panelDesainLayout.setVerticalGroup(
            panelDesainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDesainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelDesainLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addGroup(panelDesainLayout.createSequentialGroup()
                        .addComponent(lblDesainTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addComponent(lblDesainDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnExportDesain, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnImportDesain, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(sepDesain, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        panelLokal.setBackground(new Color(255, 255, 255));
        // At 1473 px, the local page prefers more width than the 1316 of pnlMainGroup. The large
        // trailing container gaps inside its tabs account for much of that.
        panelLokal.setPreferredSize(new Dimension(1473, 550));

        lblLokalTitle.setText("PENGATURAN LOKAL");
        lblLokalTitle.setVariant("cardTitle");

        lblLokalDesc.setText("Sesuaikan pengaturan lokal untuk mendukung operasional");
        lblLokalDesc.setVariant("pageDesc");

        jTabbedPane.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel5.setBackground(new Color(255, 255, 255));

        bPosLbl7.setText("Printer :");
        bPosLbl7.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jCboPrinter1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCboPrinter1ActionPerformed(evt);
            }
        });

        btnLepas1.setBorder(null);
        btnLepas1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Tes Print.png"))); // NOI18N
        btnLepas1.setText("TEST PRINT");
        btnLepas1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnLepas1.setMargin(new Insets(2, 1, 2, 1));
        btnLepas1.setPreferredSize(new Dimension(125, 34));
        btnLepas1.setPressedColor(new Color(0, 0, 0));
        btnLepas1.setRollOverColor(new Color(51, 51, 51));
        btnLepas1.setRoundBorderColor(Color.white);
        btnLepas1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLepas1ActionPerformed(evt);
            }
        });

        bPosLbl28.setText("Ukuran Kertas :");
        bPosLbl28.setFont(new Font("Dialog", 1, 14)); // NOI18N

        BtnAutoPrint.setHorizontalAlignment(SwingConstants.RIGHT);
        BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        BtnAutoPrint.setText(" ");
        BtnAutoPrint.setFont(new Font("Dialog", 1, 16)); // NOI18N
        // Each toggle starts with the name "ON" and the on-switch icon. The state is carried only
        // by these component properties; no DataSet column is bound to it.
        BtnAutoPrint.setName("ON");
        // The toggle is a label with a mouse listener, not a button. It has no keyboard activation
        // and fires no action events. mouseClicked only fires when press and release land on the
        // same point, so a drag does not flip it.
        BtnAutoPrint.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                BtnAutoPrintMouseClicked(evt);
            }
        });

        bPosLbl58.setText("Otomatis Cetak Nota :");
        bPosLbl58.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl69.setText("Otomatis Cetak Logo :");
        bPosLbl69.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnAutoLogo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAutoLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        btnAutoLogo.setText(" ");
        btnAutoLogo.setFont(new Font("Dialog", 1, 16)); // NOI18N
        btnAutoLogo.setName("ON");
        btnAutoLogo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnAutoLogoMouseClicked(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(btnLepas1, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(bPosLbl28, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(bPosLbl7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(bPosLbl58, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(BtnAutoPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jCboPrinter1, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(bPosLbl69, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnAutoLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cboPaperWidth, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(1064, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(BtnAutoPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl58, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(btnAutoLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl69, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bPosLbl28, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(cboPaperWidth, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCboPrinter1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(btnLepas1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(268, Short.MAX_VALUE))
        );

        // Tabs take indexes in addTab order: Printer 0, Atur Nota 1, Logo Nota 2, POS 3.
        jTabbedPane.addTab("Printer", jPanel5);

        jPanel2.setBackground(new Color(255, 255, 255));

        pnlSettingNotaContainer.setBackground(new Color(255, 255, 255));

        // The container has no children here; its 1428 x 470 preferred size comes only from the
        // gaps.
        GroupLayout pnlSettingNotaContainerLayout = new GroupLayout(pnlSettingNotaContainer);
        pnlSettingNotaContainer.setLayout(pnlSettingNotaContainerLayout);
        pnlSettingNotaContainerLayout.setHorizontalGroup(
            pnlSettingNotaContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1428, Short.MAX_VALUE)
        );
        pnlSettingNotaContainerLayout.setVerticalGroup(
            pnlSettingNotaContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 470, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlSettingNotaContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlSettingNotaContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(21, 21, 21))
        );

        jTabbedPane.addTab("Atur Nota", jPanel2);

        jPanel3.setBackground(new Color(255, 255, 255));

        jdbLabel21.setText("Atur Logo Nota :");
        jdbLabel21.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnChangeLogo.setBorder(null);
        btnChangeLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Preview.png"))); // NOI18N
        btnChangeLogo.setText("GANTI LOGO");
        btnChangeLogo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnChangeLogo.setMargin(new Insets(2, 1, 2, 1));
        btnChangeLogo.setPreferredSize(new Dimension(125, 34));
        btnChangeLogo.setPressedColor(new Color(0, 0, 0));
        btnChangeLogo.setRollOverColor(new Color(51, 51, 51));
        btnChangeLogo.setRoundBorderColor(Color.white);
        btnChangeLogo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChangeLogoActionPerformed(evt);
            }
        });

        pnlLogo.setBackground(new Color(255, 255, 255));

        pnlLogoLnx.setBackground(new Color(255, 255, 255));

        txtLogoNotaPrinter.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N

        jdbLabel22.setText("* Khusus linux, berlaku lokal di komputer ini (ex: /dev/usb/lp1)");

        GroupLayout pnlLogoLnxLayout = new GroupLayout(pnlLogoLnx);
        pnlLogoLnx.setLayout(pnlLogoLnxLayout);
        pnlLogoLnxLayout.setHorizontalGroup(
            pnlLogoLnxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(txtLogoNotaPrinter, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
            .addComponent(jdbLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        pnlLogoLnxLayout.setVerticalGroup(
            pnlLogoLnxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogoLnxLayout.createSequentialGroup()
                .addComponent(txtLogoNotaPrinter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jdbLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Centering keeps a logo narrower than the panel in the middle; its height is fixed at 155
        // by the layout below.
        logoNota.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout pnlLogoLayout = new GroupLayout(pnlLogo);
        pnlLogo.setLayout(pnlLogoLayout);
        pnlLogoLayout.setHorizontalGroup(
            pnlLogoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogoLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlLogoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(logoNota, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlLogoLnx, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(78, Short.MAX_VALUE))
        );
        pnlLogoLayout.setVerticalGroup(
            pnlLogoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlLogoLayout.createSequentialGroup()
                .addComponent(pnlLogoLnx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(logoNota, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnDownloadLogo.setBorder(null);
        btnDownloadLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/reset.png"))); // NOI18N
        btnDownloadLogo.setText("PULIHKAN LOGO");
        btnDownloadLogo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnDownloadLogo.setMargin(new Insets(2, 1, 2, 1));
        btnDownloadLogo.setPreferredSize(new Dimension(125, 34));
        btnDownloadLogo.setPressedColor(new Color(0, 0, 0));
        btnDownloadLogo.setRollOverColor(new Color(51, 51, 51));
        btnDownloadLogo.setRoundBorderColor(Color.white);
        btnDownloadLogo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDownloadLogoActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jdbLabel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pnlLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(110, 110, 110)
                        .addComponent(btnDownloadLogo, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnChangeLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(940, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pnlLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jdbLabel21, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnDownloadLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnChangeLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(229, Short.MAX_VALUE))
        );

        jTabbedPane.addTab("Logo Nota", jPanel3);

        jPanel16.setBackground(new Color(255, 255, 255));

        lbLoginAutoSink1.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLoginAutoSink1.setText("Aktifkan Konfirmasi Member :");
        lbLoginAutoSink1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLblActiveCust.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png"))); // NOI18N
        bPosLblActiveCust.setText(" ");
        bPosLblActiveCust.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosLblActiveCust.setName("ON");
        bPosLblActiveCust.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bPosLblActiveCustMouseClicked(evt);
            }
        });

        lbLoginAutoSink2.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLoginAutoSink2.setText("Format Timbangan Digital :");
        lbLoginAutoSink2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        cboFormatDigitalTimbangan.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        // The model is set before the listener is added, so the automatic selection of "Qty" at
        // index 0 does not reach the handler. Index 0 is "Qty" and index 1 is "Total Harga";
        // reordering the array changes what each index means.
        cboFormatDigitalTimbangan.setModel(new DefaultComboBoxModel<>(new String[] { "Qty", "Total Harga" }));
        cboFormatDigitalTimbangan.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboFormatDigitalTimbanganActionPerformed(evt);
            }
        });

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(lbLoginAutoSink1, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(bPosLblActiveCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(lbLoginAutoSink2, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cboFormatDigitalTimbangan, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 1075, Short.MAX_VALUE))
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLoginAutoSink1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLblActiveCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLoginAutoSink2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboFormatDigitalTimbangan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(409, Short.MAX_VALUE))
        );

        jTabbedPane.addTab("POS", jPanel16);

        GroupLayout panelLokalLayout = new GroupLayout(panelLokal);
        panelLokal.setLayout(panelLokalLayout);
        panelLokalLayout.setHorizontalGroup(
            panelLokalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLokalLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(panelLokalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblLokalTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblLokalDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        // Title and description keep their preferred heights; the tab pane (min 0) absorbs any
        // shortfall.
        panelLokalLayout.setVerticalGroup(
            panelLokalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLokalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblLokalTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(lblLokalDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTabbedPane, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        btnLokSet.setText("PENGATURAN LOKAL");
        btnLokSet.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnLokSet.setIconTextGap(10);
        btnLokSet.setPreferredSize(new Dimension(150, 35));
        btnLokSet.setPressedColor(new Color(51, 51, 51));
        btnLokSet.setRollOverColor(new Color(102, 102, 102));
        btnLokSet.setRoundBorderColor(new Color(138, 138, 138));
        btnLokSet.setRoundedCorner(true);
        btnLokSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLokSetActionPerformed(evt);
            }
        });

        btnSinkronisasi.setText("PENGATURAN SINKRONISASI");
        btnSinkronisasi.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSinkronisasi.setIconTextGap(10);
        btnSinkronisasi.setPreferredSize(new Dimension(150, 35));
        btnSinkronisasi.setPressedColor(new Color(51, 51, 51));
        btnSinkronisasi.setRollOverColor(new Color(102, 102, 102));
        btnSinkronisasi.setRoundBorderColor(new Color(138, 138, 138));
        btnSinkronisasi.setRoundedCorner(true);
        btnSinkronisasi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSinkronisasiActionPerformed(evt);
            }
        });

        btnDesignNota.setText("DESAIN NOTA");
        btnDesignNota.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnDesignNota.setIconTextGap(10);
        btnDesignNota.setPreferredSize(new Dimension(150, 35));
        btnDesignNota.setPressedColor(new Color(51, 51, 51));
        btnDesignNota.setRollOverColor(new Color(102, 102, 102));
        btnDesignNota.setRoundBorderColor(new Color(138, 138, 138));
        btnDesignNota.setRoundedCorner(true);
        btnDesignNota.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDesignNotaActionPerformed(evt);
            }
        });

        lblAutoBackup.setText("Auto Backup Database");
        lblAutoBackup.setFont(new Font("Dialog", 1, 16)); // NOI18N

        BtnAutoBackup.setHorizontalAlignment(SwingConstants.RIGHT);
        BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        BtnAutoBackup.setText(" ");
        BtnAutoBackup.setFont(new Font("Dialog", 1, 16)); // NOI18N
        BtnAutoBackup.setName("ON");
        BtnAutoBackup.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                BtnAutoBackupMouseClicked(evt);
            }
        });

        jLabel4.setText("*Keluar program otomatis akan melakukan proses backup database");

        GroupLayout jPanel17Layout = new GroupLayout(jPanel17);
        jPanel17.setLayout(jPanel17Layout);
        jPanel17Layout.setHorizontalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addGroup(jPanel17Layout.createSequentialGroup()
                        .addComponent(lblAutoBackup, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(BtnAutoBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(77, Short.MAX_VALUE))
        );
        jPanel17Layout.setVerticalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(jPanel17Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(BtnAutoBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblAutoBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        panelDisplayCustomer.setBackground(new Color(255, 255, 255));
        panelDisplayCustomer.setPreferredSize(new Dimension(1019, 555));

        lblDisplayCustomerTitle.setText("DISPLAY CUSTOMER");
        lblDisplayCustomerTitle.setVariant("cardTitle");

        lblDisplayCustomerDesc.setText("Atur perangkat dan tampilan informasi transaksi yang dapat dilihat langsung oleh customer");
        lblDisplayCustomerDesc.setVariant("pageDesc");

        jTabbedPaneDisplayCustomer.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pnlCustDisplay.setBackground(new Color(255, 255, 255));

        jdbLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel23.setText("Serial Port :");
        jdbLabel23.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtWelcomeLine2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel24.setText("Driver :");
        jdbLabel24.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel25.setText("Welcome Line 1 :");
        jdbLabel25.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtWelcomeLine1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jdbLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel26.setText("Welcome Line 2 :");
        jdbLabel26.setFont(new Font("Dialog", 1, 14)); // NOI18N

        cboSerial.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        // A JComboBox fires actionPerformed for programmatic setSelectedItem/setSelectedIndex
        // calls too, not just user picks. Loading a saved port into this combo after construction
        // therefore runs cboSerialActionPerformed.
        cboSerial.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboSerialActionPerformed(evt);
            }
        });

        cboDriver.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        cboDriver.setModel(new DefaultComboBoxModel<>(new String[] { "58", "76", "80" }));
        // setModel selects "58" as a side effect. Clearing the selection here makes the combo
        // start empty until a value is loaded or picked. It runs before the listener is attached,
        // so cboDriverActionPerformed does not fire for it.
        cboDriver.setSelectedIndex(-1);
        cboDriver.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboDriverActionPerformed(evt);
            }
        });

        GroupLayout pnlCustDisplayLayout = new GroupLayout(pnlCustDisplay);
        pnlCustDisplay.setLayout(pnlCustDisplayLayout);
        pnlCustDisplayLayout.setHorizontalGroup(
            pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCustDisplayLayout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlCustDisplayLayout.createSequentialGroup()
                        .addComponent(jdbLabel26, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtWelcomeLine2, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlCustDisplayLayout.createSequentialGroup()
                        .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jdbLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jdbLabel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jdbLabel24, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtWelcomeLine1, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cboSerial, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cboDriver, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(976, Short.MAX_VALUE))
        );
        pnlCustDisplayLayout.setVerticalGroup(
            pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCustDisplayLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jdbLabel23, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboSerial, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jdbLabel24, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboDriver, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jdbLabel25, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtWelcomeLine1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlCustDisplayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtWelcomeLine2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jdbLabel26, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(336, Short.MAX_VALUE))
        );

        jTabbedPaneDisplayCustomer.addTab("Pole Display", pnlCustDisplay);

        GroupLayout panelDisplayCustomerLayout = new GroupLayout(panelDisplayCustomer);
        panelDisplayCustomer.setLayout(panelDisplayCustomerLayout);
        panelDisplayCustomerLayout.setHorizontalGroup(
            panelDisplayCustomerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDisplayCustomerLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(panelDisplayCustomerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblDisplayCustomerTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDisplayCustomerDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTabbedPaneDisplayCustomer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        panelDisplayCustomerLayout.setVerticalGroup(
            panelDisplayCustomerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDisplayCustomerLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblDisplayCustomerTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(lblDisplayCustomerDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTabbedPaneDisplayCustomer, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        panelSinkronisasi.setBackground(new Color(255, 255, 255));
        panelSinkronisasi.setPreferredSize(new Dimension(1686, 555));

        lblSyncTitle.setText("SINKRONISASI");
        lblSyncTitle.setVariant("cardTitle");

        lblSyncDesc.setText("Atur jadwal pertukaran data, data lokal, dan koneksi DNS");
        lblSyncDesc.setVariant("pageDesc");

        jTabbedPane3.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel6.setBackground(new Color(255, 255, 255));

        lblUp.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUp.setText("Upload :");
        lblUp.setFont(new Font("Dialog", 1, 14)); // NOI18N

        timeUpload.setColumnName("upload.time");
        timeUpload.setEnableRightClickEvent(false);

        lblDown.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDown.setText("Download :");
        lblDown.setFont(new Font("Dialog", 1, 14)); // NOI18N

        timeDownload.setColumnName("update.time");
        timeDownload.setEnableRightClickEvent(false);

        lblMode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMode.setText("Mode Sinkronisasi :");
        lblMode.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblAutoSink.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAutoSink.setText("Auto Sinkronisasi :");
        lblAutoSink.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lbLoginAutoSink.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLoginAutoSink.setText("Auto Sinkron saat Masuk :");
        lbLoginAutoSink.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLblLoginAutoSync.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        bPosLblLoginAutoSync.setText(" ");
        bPosLblLoginAutoSync.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosLblLoginAutoSync.setName("ON");
        bPosLblLoginAutoSync.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bPosLblLoginAutoSyncMouseClicked(evt);
            }
        });

        jLabel1.setText("*Sukses masuk kasir otomatis akan melakukan perbaru dan upload data");

        bPosLblAutoSync.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        bPosLblAutoSync.setText(" ");
        bPosLblAutoSync.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosLblAutoSync.setName("ON");
        bPosLblAutoSync.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bPosLblAutoSyncMouseClicked(evt);
            }
        });

        syncMode.setEnableRightClickEvent(false);
        syncMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                syncModeActionPerformed(evt);
            }
        });

        lblInfoUploadData.setText("*Upload data hanya jika minimal jumlah transaksi terpenuhi");

        bPosLbl32.setText("Atur periode waktu sinkron data Anda");
        bPosLbl32.setFont(new Font("Dialog", 1, 18)); // NOI18N

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl32, GroupLayout.DEFAULT_SIZE, 1660, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lbLoginAutoSink, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblAutoSink, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(bPosLblLoginAutoSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(bPosLblAutoSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(lblUp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDown, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblMode, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))
                                .addGap(11, 11, 11)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                                        .addComponent(timeUpload, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jCboMinUpData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(syncMode, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(timeDownload, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(194, 194, 194)
                                .addComponent(lblInfoUploadData, GroupLayout.PREFERRED_SIZE, 446, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bPosLbl32, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLoginAutoSink, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLblLoginAutoSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addGap(15, 15, 15)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblAutoSink, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLblAutoSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(syncMode, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblMode, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(timeDownload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDown, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(timeUpload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCboMinUpData, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblUp, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblInfoUploadData)
                .addContainerGap(109, Short.MAX_VALUE))
        );

        jTabbedPane3.addTab("Sinkronisasi", jPanel6);

        jPanel20.setBackground(new Color(255, 255, 255));

        bPosLbl27.setText("Batch");
        bPosLbl27.setFont(new Font("Dialog", 1, 16)); // NOI18N

        timeBatch.setColumnName("batch.time");
        timeBatch.setEnableRightClickEvent(false);

        lbLPeriodeLog.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLPeriodeLog.setText("Periode Log :");
        lbLPeriodeLog.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jLabel5.setText("* Data log akan dihapus dalam rentang waktu tersebut");

        jCboTimeResetLog1.setEnableRightClickEvent(false);

        lbLSistemLog.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLSistemLog.setText("Sistem Log :");
        lbLSistemLog.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnSistemLog.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSistemLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        btnSistemLog.setText(" ");
        btnSistemLog.setFont(new Font("Dialog", 1, 16)); // NOI18N
        btnSistemLog.setName("ON");
        btnSistemLog.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnSistemLogMouseClicked(evt);
            }
        });

        lbLCleanLog.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLCleanLog.setText("Clean Log :");
        lbLCleanLog.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnCleanLog.setHorizontalAlignment(SwingConstants.RIGHT);
        btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        btnCleanLog.setText(" ");
        btnCleanLog.setFont(new Font("Dialog", 1, 16)); // NOI18N
        btnCleanLog.setName("ON");
        btnCleanLog.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnCleanLogMouseClicked(evt);
            }
        });

        bPosLbl25.setText("Sistem Penyimpanan :");
        bPosLbl25.setFont(new Font("Dialog", 1, 14)); // NOI18N

        timeClean.setEnableRightClickEvent(false);

        jLabel2.setText("* Data penjualan akan disimpan dalam rentang waktu tersebut");

        jLabel3.setText("* Pengecualian untuk data yang belum tersinkron dengan Beecloud akan tetap disimpan");

        GroupLayout jPanel20Layout = new GroupLayout(jPanel20);
        jPanel20.setLayout(jPanel20Layout);
        jPanel20Layout.setHorizontalGroup(
            jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel20Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lbLSistemLog, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbLCleanLog, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbLPeriodeLog, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl25, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 1493, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel20Layout.createSequentialGroup()
                        .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnSistemLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnCleanLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCboTimeResetLog1, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5)
                            .addComponent(timeClean, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // btnSistemLog carries a trailing 46 px gap inside a trailing-aligned group with
        // btnCleanLog. Its bottom therefore sits 46 px above btnCleanLog's bottom, which stacks
        // the two switches in line with the 32 px labels on the left.
        jPanel20Layout.setVerticalGroup(
            jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel20Layout.createSequentialGroup()
                .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel20Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel20Layout.createSequentialGroup()
                                .addComponent(btnSistemLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(46, 46, 46))
                            .addComponent(btnCleanLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCboTimeResetLog1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel20Layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(lbLSistemLog, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lbLCleanLog, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lbLPeriodeLog, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl25, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(timeClean, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addContainerGap(209, Short.MAX_VALUE))
        );

        jTabbedPane3.addTab("Data Lokal", jPanel20);

        jPanel18.setBackground(new Color(255, 255, 255));

        lblSetDNS.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSetDNS.setText("Atur DNS Manual");
        lblSetDNS.setFont(new Font("Dialog", 1, 16)); // NOI18N
        lblSetDNS.setHorizontalTextPosition(SwingConstants.RIGHT);

        btnSwitchDNS.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSwitchDNS.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        btnSwitchDNS.setText(" ");
        btnSwitchDNS.setFont(new Font("Dialog", 1, 16)); // NOI18N
        btnSwitchDNS.setName("ON");
        btnSwitchDNS.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnSwitchDNSMouseClicked(evt);
            }
        });

        lblChooseDNS.setHorizontalAlignment(SwingConstants.RIGHT);
        lblChooseDNS.setText("Pilih DNS");
        lblChooseDNS.setFont(new Font("Dialog", 1, 16)); // NOI18N

        btnTestConnection.setBorder(null);
        btnTestConnection.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Tes Print.png"))); // NOI18N
        btnTestConnection.setText("TEST KONEKSI");
        btnTestConnection.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnTestConnection.setMargin(new Insets(2, 1, 2, 1));
        btnTestConnection.setPreferredSize(new Dimension(125, 34));
        btnTestConnection.setPressedColor(new Color(0, 0, 0));
        btnTestConnection.setRollOverColor(new Color(51, 51, 51));
        btnTestConnection.setRoundBorderColor(Color.white);
        btnTestConnection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTestConnectionActionPerformed(evt);
            }
        });

        // For a single selection change, the item listener fires twice: DESELECTED for the old
        // item, then SELECTED for the new one. The action listener below then fires once more.
        // Code in cboOptionDNSItemStateChanged sees both item events unless it checks the state.
        cboOptionDNS.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cboOptionDNSItemStateChanged(evt);
            }
        });
        cboOptionDNS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboOptionDNSActionPerformed(evt);
            }
        });

        txtCustomDNS.setColumnName("");
        txtCustomDNS.setFont(new Font("Dialog", 0, 12)); // NOI18N

        GroupLayout pnlCustomDNSLayout = new GroupLayout(pnlCustomDNS);
        pnlCustomDNS.setLayout(pnlCustomDNSLayout);
        pnlCustomDNSLayout.setHorizontalGroup(
            pnlCustomDNSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(txtCustomDNS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCustomDNSLayout.setVerticalGroup(
            pnlCustomDNSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCustomDNSLayout.createSequentialGroup()
                .addComponent(txtCustomDNS, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                .addGap(2, 2, 2))
        );

        GroupLayout jPanel18Layout = new GroupLayout(jPanel18);
        jPanel18.setLayout(jPanel18Layout);
        jPanel18Layout.setHorizontalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel18Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(btnTestConnection, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel18Layout.createSequentialGroup()
                            .addComponent(lblChooseDNS, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(pnlCustomDNS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cboOptionDNS, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE))))
                    .addGroup(jPanel18Layout.createSequentialGroup()
                        .addComponent(lblSetDNS, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSwitchDNS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(1254, Short.MAX_VALUE))
        );
        jPanel18Layout.setVerticalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel18Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSetDNS, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSwitchDNS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblChooseDNS, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(cboOptionDNS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(pnlCustomDNS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnTestConnection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );

        jTabbedPane3.addTab("Atur DNS", jPanel18);

        GroupLayout panelSinkronisasiLayout = new GroupLayout(panelSinkronisasi);
        panelSinkronisasi.setLayout(panelSinkronisasiLayout);
        panelSinkronisasiLayout.setHorizontalGroup(
            panelSinkronisasiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(panelSinkronisasiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblSyncTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSyncDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTabbedPane3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        panelSinkronisasiLayout.setVerticalGroup(
            panelSinkronisasiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblSyncTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(lblSyncDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTabbedPane3, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        panelLisensi.setBackground(new Color(255, 255, 255));
        panelLisensi.setPreferredSize(new Dimension(1019, 580));
        // BorderLayout CENTER lets the scroll pane fill the whole license page at any size.
        panelLisensi.setLayout(new BorderLayout());

        scrollLisensi.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Horizontal scrolling is disabled, so the license cards must fit the viewport width; only
        // vertical scrolling is possible.
        scrollLisensi.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollLisensi.setOpaque(false);

        pnlIsiLisensi.setBackground(new Color(255, 255, 255));
        pnlIsiLisensi.setLayout(new GridBagLayout());

        cardLisensiHeader.setLayout(new GridBagLayout());

        lblVersion.setText("Beepos 3.0 Build Version");
        lblVersion.setVariant("cardTitle");
        // A fresh GridBagConstraints is built for every add, so no field such as gridheight or
        // weightx leaks from one component into the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(16, 20, 0, 0);
        cardLisensiHeader.add(lblVersion, gridBagConstraints);

        lblLisensiDesc.setText("Informasi lisensi dan perangkat Beepos Desktop");
        lblLisensiDesc.setVariant("pageDesc");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 20, 16, 0);
        cardLisensiHeader.add(lblLisensiDesc, gridBagConstraints);

        pillLisensi.setArc(24);
        pillLisensi.setFill(new Color(233, 240, 254));
        pillLisensi.setLineColor(new Color(217, 228, 253));
        pillLisensi.setLayout(new GridBagLayout());

        lblExpiredCap.setText("Lisensi Berakhir Pada:");
        lblExpiredCap.setVariant("status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(7, 14, 7, 0);
        pillLisensi.add(lblExpiredCap, gridBagConstraints);

        expdatelabel.setText("expdate");
        expdatelabel.setVariant("status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(7, 5, 7, 14);
        pillLisensi.add(expdatelabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(16, 20, 16, 20);
        // The pill spans both header rows (gridheight 2) and takes all spare width (weightx 1.0).
        // With EAST anchoring, it sits against the card's right edge while the title and
        // description stay left.
        cardLisensiHeader.add(pillLisensi, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 0, 0, 0);
        pnlIsiLisensi.add(cardLisensiHeader, gridBagConstraints);

        cardLisensiInfo.setLayout(new GridBagLayout());

        icoDatabase.setBadgeCircle(true);
        icoDatabase.setBadgeColor(new Color(253, 235, 237));
        icoDatabase.setBadgeSize(40);
        icoDatabase.setIconColor(new Color(192, 0, 15));
        icoDatabase.setIconSize(20);
        icoDatabase.setIconType("DATABASE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Each icon row has weighty 1.0 and the separator rows have 0, so extra card height is
        // split evenly between the four item rows and never goes to the dividers.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(12, 20, 12, 0);
        cardLisensiInfo.add(icoDatabase, gridBagConstraints);

        lblCapDatabase.setText("Nama Database Perusahaan");
        lblCapDatabase.setVariant("label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The right inset of 60 is the minimum gap between a caption and its value column.
        gridBagConstraints.insets = new Insets(12, 16, 12, 60);
        cardLisensiInfo.add(lblCapDatabase, gridBagConstraints);

        bPosLbl60.setText("cmpname");
        bPosLbl60.setColumnName("cmpname");
        bPosLbl60.setDataSet(crd);
        bPosLbl60.setVariant("detail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only column 2 has weightx, so all extra width goes to the value labels, and with
        // HORIZONTAL fill they stretch to the card's right inset.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 12, 20);
        cardLisensiInfo.add(bPosLbl60, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 3 spans icon, caption and value columns, so the divider runs the full card
        // width minus the 20 px side insets.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        cardLisensiInfo.add(sepLisensi1, gridBagConstraints);

        icoPaket.setBadgeCircle(true);
        icoPaket.setBadgeColor(new Color(253, 235, 237));
        icoPaket.setBadgeSize(40);
        icoPaket.setIconColor(new Color(192, 0, 15));
        icoPaket.setIconSize(20);
        icoPaket.setIconType("BOX");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(12, 20, 12, 0);
        cardLisensiInfo.add(icoPaket, gridBagConstraints);

        lblCapPaket.setText("Nama Paket Lisensi");
        lblCapPaket.setVariant("label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 16, 12, 60);
        cardLisensiInfo.add(lblCapPaket, gridBagConstraints);

        bPosLbl39.setText("Produk");
        bPosLbl39.setColumnName("plan");
        bPosLbl39.setDataSet(crd);
        bPosLbl39.setVariant("detail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 12, 20);
        cardLisensiInfo.add(bPosLbl39, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        cardLisensiInfo.add(sepLisensi2, gridBagConstraints);

        icoNomor.setBadgeCircle(true);
        icoNomor.setBadgeColor(new Color(253, 235, 237));
        icoNomor.setBadgeSize(40);
        icoNomor.setIconColor(new Color(192, 0, 15));
        icoNomor.setIconSize(20);
        icoNomor.setIconType("SHIELD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(12, 20, 12, 0);
        cardLisensiInfo.add(icoNomor, gridBagConstraints);

        lblCapNomor.setText("Nomor Lisensi");
        lblCapNomor.setVariant("label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 16, 12, 60);
        cardLisensiInfo.add(lblCapNomor, gridBagConstraints);

        bPosLbl34.setText("device license");
        bPosLbl34.setColumnName("device_license");
        bPosLbl34.setDataSet(crd);
        bPosLbl34.setVariant("detail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 12, 20);
        cardLisensiInfo.add(bPosLbl34, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        cardLisensiInfo.add(sepLisensi3, gridBagConstraints);

        icoDevice.setBadgeCircle(true);
        icoDevice.setBadgeColor(new Color(253, 235, 237));
        icoDevice.setBadgeSize(40);
        icoDevice.setIconColor(new Color(192, 0, 15));
        icoDevice.setIconSize(20);
        icoDevice.setIconType("INFO");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(12, 20, 12, 0);
        cardLisensiInfo.add(icoDevice, gridBagConstraints);

        lblCapDevice.setText("Device Info");
        lblCapDevice.setVariant("label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 16, 12, 60);
        cardLisensiInfo.add(lblCapDevice, gridBagConstraints);

        computernamelabel1.setText("device info");
        computernamelabel1.setColumnName("serial_number");
        computernamelabel1.setDataSet(crd);
        computernamelabel1.setVariant("detail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 12, 20);
        cardLisensiInfo.add(computernamelabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Extra page height is shared by weighty: info card 4, filler 3, header and logout 0. For
        // 70 px spare, the info card gets 40 and the filler 30, while the other two cards keep
        // their preferred heights.
        gridBagConstraints.weighty = 4.0;
        gridBagConstraints.insets = new Insets(12, 0, 0, 0);
        pnlIsiLisensi.add(cardLisensiInfo, gridBagConstraints);

        cardLisensiLogout.setLayout(new GridBagLayout());

        icoLogout.setBadgeCircle(true);
        icoLogout.setBadgeColor(new Color(255, 247, 230));
        icoLogout.setBadgeSize(36);
        icoLogout.setIconColor(new Color(180, 83, 9));
        icoLogout.setIconSize(19);
        icoLogout.setIconType("WARNING");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        // NORTH with gridheight 2 keeps the warning icon level with the title row instead of
        // centered across title and description.
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(16, 20, 16, 0);
        cardLisensiLogout.add(icoLogout, gridBagConstraints);

        lblLogoutTitle.setText("Keluar Akun");
        lblLogoutTitle.setVariant("cardTitle");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(16, 14, 0, 0);
        cardLisensiLogout.add(lblLogoutTitle, gridBagConstraints);

        lblResetData.setText("Data dan pengaturan lokal akan dihapus.");
        lblResetData.setVariant("pageDesc");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx on the description pushes btnReset to the right edge of the card.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 14, 16, 20);
        cardLisensiLogout.add(lblResetData, gridBagConstraints);

        btnReset.setIcon(new PosIcon(PosIcon.Type.LOGOUT, 17, new Color(31, 34, 41)));
        btnReset.setText("KELUAR AKUN");
        btnReset.setPreferredSize(new Dimension(186, 46));
        btnReset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnResetActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        // The button spans both text rows and is centered vertically across them.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(16, 20, 16, 20);
        cardLisensiLogout.add(btnReset, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 14, 0);
        pnlIsiLisensi.add(cardLisensiLogout, gridBagConstraints);

        // Pengisi ruang kosong di baris terbawah
        pnlLisensiFiller.setOpaque(false);
        pnlLisensiFiller.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // weighty 3 against the info card's 4 fixes the 4:3 split of leftover height described
        // above.
        gridBagConstraints.weighty = 3.0;
        pnlIsiLisensi.add(pnlLisensiFiller, gridBagConstraints);

        scrollLisensi.setViewportView(pnlIsiLisensi);

        panelLisensi.add(scrollLisensi, BorderLayout.CENTER);

        bPosLbl65.setText("Nota Permintaan Barang:");
        bPosLbl65.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl66.setText("Nota Permintaan Barang Detail:");
        bPosLbl66.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // In the layout below, each label is paired with a field by row, not by declaration order.
        // The rows are: bPosLbl13 with pagecols, bPosLbl11 with marginleft, bPosLbl23 with
        // marginright, bPosLbl22 with margintop, and bPosLbl19 with marginbottom. Moving a
        // component to another vertical group changes which caption it sits beside.
        pnlPageSetupOld.setBackground(new Color(255, 255, 255));

        bPosLbl11.setText("Margin Kiri:");
        bPosLbl11.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField5.setColumnName("pagecols");
        bPosTxtField5.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField5.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField5KeyTyped(evt);
            }
        });

        bPosLbl13.setText("Jumlah Kertas:");
        bPosLbl13.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField7.setColumnName("marginleft");
        bPosTxtField7.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField7.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField7KeyTyped(evt);
            }
        });

        bPosLbl22.setText("Margin Atas:");
        bPosLbl22.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField8.setColumnName("marginright");
        bPosTxtField8.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField8.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField8KeyTyped(evt);
            }
        });

        bPosLbl23.setText("Margin Kanan:");
        bPosLbl23.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField9.setColumnName("margintop");
        bPosTxtField9.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField9.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField9KeyTyped(evt);
            }
        });

        bPosLbl19.setText("Margin Bawah:");
        bPosLbl19.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField10.setColumnName("marginbottom");
        bPosTxtField10.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField10.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField10KeyTyped(evt);
            }
        });

        bPosLbl36.setText("Init Codes:");
        bPosLbl36.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField20.setColumnName("initcodes");
        bPosTxtField20.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl71.setText("Bersambung:");
        bPosLbl71.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField27.setColumnName("tbctxt");
        bPosTxtField27.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl14.setText("Char per Inch:");
        bPosLbl14.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosTxtField12.setColumnName("cpi");
        bPosTxtField12.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField12.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                bPosTxtField12KeyTyped(evt);
            }
        });

        GroupLayout pnlPageSetupOldLayout = new GroupLayout(pnlPageSetupOld);
        pnlPageSetupOld.setLayout(pnlPageSetupOldLayout);
        pnlPageSetupOldLayout.setHorizontalGroup(
            pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPageSetupOldLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl71, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl36, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl13, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl11, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl23, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl22, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl19, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosTxtField27, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField20, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField5, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField7, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField8, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField9, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField10, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, pnlPageSetupOldLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bPosLbl14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosTxtField12, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The fields set to 123 take 128, the largest preferred width in the linked set.
        // bPosTxtField12 is outside the set and keeps 129.
        pnlPageSetupOldLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{bPosTxtField10, bPosTxtField20, bPosTxtField27, bPosTxtField5, bPosTxtField7, bPosTxtField8, bPosTxtField9});

        pnlPageSetupOldLayout.setVerticalGroup(
            pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlPageSetupOldLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosTxtField27, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl71, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl36, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField20, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField7, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl23, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField8, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField9, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bPosLbl19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField10, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPageSetupOldLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosTxtField12, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addGap(19, 19, 19))
        );

        pnlNotaSetoran.setBackground(new Color(255, 255, 255));

        bPosLbl56.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl56.setText("Nota Setoran Rekap Produk :");
        bPosLbl56.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesItem.setOpaque(false);
        pikPossesItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesItemActionPerformed(evt);
            }
        });

        pikPossesFaktur.setOpaque(false);

        bPosLbl57.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl57.setText("Nota Setoran Faktur :");
        bPosLbl57.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl52.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl52.setText("Nota Setoran Pelunasan:");
        bPosLbl52.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesPaid.setOpaque(false);

        bPosLbl47.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl47.setText("Nota Setoran Uang Muka:");
        bPosLbl47.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesDP.setOpaque(false);

        pikPossesCadj.setOpaque(false);
        pikPossesCadj.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesCadjActionPerformed(evt);
            }
        });

        bPosLbl46.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl46.setText("Nota Setoran Kas Keluar:");
        bPosLbl46.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl53.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl53.setText("Nota Setoran Rekap Payment :");
        bPosLbl53.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesPayment.setOpaque(false);

        bPosLbl54.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl54.setText("Nota Setoran Pelunasan Sale :");
        bPosLbl54.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesCust.setOpaque(false);
        pikPossesCust.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesCustActionPerformed(evt);
            }
        });

        bPosLbl51.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl51.setText("Nota Setoran:");
        bPosLbl51.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPosses.setOpaque(false);
        pikPosses.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesActionPerformed(evt);
            }
        });

        bPosLbl73.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl73.setText("Nota Setoran Non tunai:");
        bPosLbl73.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesNonTunai.setOpaque(false);

        bPosLbl74.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl74.setText("Nota Setoran Rincian Non tunai:");
        bPosLbl74.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesRincinaNonTunai.setOpaque(false);

        pikPossesRekapSoLunas.setOpaque(false);

        bPosLbl75.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl75.setText("Nota Setoran Rekap Member :");
        bPosLbl75.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesDpSale.setOpaque(false);
        pikPossesDpSale.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesDpSaleActionPerformed(evt);
            }
        });

        bPosLbl76.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl76.setText("Nota Setoran Rekap SO Lunas :");
        bPosLbl76.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesDpSO.setOpaque(false);

        bPosLbl77.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl77.setText("Nota Setoran Uang Muka SO :");
        bPosLbl77.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl78.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl78.setText("Nota Setoran Uang Muka Sale :");
        bPosLbl78.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl79.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl79.setText("Nota Setoran Pelunasan SO :");
        bPosLbl79.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesPelunasanSO.setOpaque(false);
        pikPossesPelunasanSO.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesPelunasanSOActionPerformed(evt);
            }
        });

        pikPossesPelunasanSale.setOpaque(false);
        pikPossesPelunasanSale.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikPossesPelunasanSaleActionPerformed(evt);
            }
        });

        pikPossesPmtd.setOpaque(false);

        bPosLbl80.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl80.setText("Nota Setoran Cara Bayar :");
        bPosLbl80.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout pnlNotaSetoranLayout = new GroupLayout(pnlNotaSetoran);
        pnlNotaSetoran.setLayout(pnlNotaSetoranLayout);
        pnlNotaSetoranLayout.setHorizontalGroup(
            pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(bPosLbl51, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl74, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl73, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl46, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl47, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl52, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl57, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                    .addComponent(bPosLbl80, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pikPossesFaktur, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(pikPossesDP, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikPossesPaid, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addComponent(pikPossesPmtd, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                    .addComponent(pikPossesCadj, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPosses, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesNonTunai, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesRincinaNonTunai, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(bPosLbl56, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl53, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                    .addGroup(GroupLayout.Alignment.TRAILING, pnlNotaSetoranLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl76, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl77, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl54, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl78, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl79, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl75, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    )
                )
                .addGap(6, 6, 6)
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pikPossesCust, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesItem, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesPayment, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesDpSO, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesRekapSoLunas, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesDpSale, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesPelunasanSO, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPossesPelunasanSale, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        pnlNotaSetoranLayout.setVerticalGroup(
            pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(pikPosses, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pikPossesItem, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl56, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(bPosLbl51, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl74, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikPossesRincinaNonTunai, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl73, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikPossesNonTunai, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pikPossesCadj, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl46, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pikPossesDP, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl47, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                                .addComponent(pikPossesPaid, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikPossesFaktur, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                                .addComponent(bPosLbl52, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(bPosLbl57, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl80, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikPossesPmtd, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                    .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pikPossesPayment, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl53, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pikPossesCust, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl75, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                                .addComponent(pikPossesRekapSoLunas, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikPossesDpSO, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaSetoranLayout.createSequentialGroup()
                                .addComponent(bPosLbl76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(bPosLbl77, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pikPossesDpSale, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl78, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pikPossesPelunasanSO, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl79, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNotaSetoranLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl54, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikPossesPelunasanSale, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                )
            )
        );

        // Linking makes these seven pickers share the tallest preferred height, 34 here.
        pnlNotaSetoranLayout.linkSize(SwingConstants.VERTICAL, new Component[]{pikPosses, pikPossesCadj, pikPossesCust, pikPossesDP, pikPossesFaktur, pikPossesPaid, pikPossesPayment});

        // The linked labels take the tallest preferred height among them. Labels declared with
        // DEFAULT_SIZE otherwise follow their font metrics, not the 30 given elsewhere.
        pnlNotaSetoranLayout.linkSize(SwingConstants.VERTICAL, new Component[]{bPosLbl46, bPosLbl47, bPosLbl51, bPosLbl52, bPosLbl53, bPosLbl54, bPosLbl56, bPosLbl57});

        pnlNota.setBackground(new Color(255, 255, 255));

        pikPOS.setOpaque(false);

        bPosLbl8.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl8.setText("Nota POS:");
        bPosLbl8.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl9.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl9.setText("Nota POS Detail:");
        bPosLbl9.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPOSD.setOpaque(false);

        pikPOSDuplikat.setOpaque(false);

        bPosLbl29.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl29.setText("Nota POS Duplikat:");
        bPosLbl29.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikSO.setOpaque(false);

        bPosLbl43.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl43.setText("Nota SO :");
        bPosLbl43.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikSOD.setOpaque(false);

        bPosLbl45.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl45.setText("Nota SO Detail :");
        bPosLbl45.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikSOPaid.setOpaque(false);

        bPosLbl44.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl44.setText("Nota Pelunasan SO:");
        bPosLbl44.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl55.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl55.setText("Nota Pelunasan Sale:");
        bPosLbl55.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPOSPaid.setOpaque(false);

        bPosLbl67.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl67.setText("Nota Permintaan Barang :");
        bPosLbl67.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl68.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl68.setText("Nota Permintaan Barang Detail :");
        bPosLbl68.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikSreq.setOpaque(false);

        pikSreqD.setOpaque(false);

        bPosLbl70.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl70.setText("Nota Tukar Poin :");
        bPosLbl70.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl72.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl72.setText("Nota Tukar Poin Detail :");
        bPosLbl72.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikChgItem.setOpaque(false);
        pikChgItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pikChgItemActionPerformed(evt);
            }
        });

        pikChgItemD.setOpaque(false);

        GroupLayout pnlNotaLayout = new GroupLayout(pnlNota);
        pnlNota.setLayout(pnlNotaLayout);
        pnlNotaLayout.setHorizontalGroup(
            pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl29, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikPOSDuplikat, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl43, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikSO, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                        .addGap(99, 99, 99)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl70, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikChgItem, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl72, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikChgItemD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl9, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikPOSD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikPOS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                        .addGap(40, 40, 40)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl67, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikSreq, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlNotaLayout.createSequentialGroup()
                                .addComponent(bPosLbl68, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pikSreqD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addComponent(bPosLbl44, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pikSOPaid, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addComponent(bPosLbl55, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pikPOSPaid, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addComponent(bPosLbl45, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pikSOD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // All nine pickers already request 190; linking keeps them equal if one is later sized
        // differently.
        pnlNotaLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{pikPOS, pikPOSD, pikPOSDuplikat, pikPOSPaid, pikSO, pikSOD, pikSOPaid, pikSreq, pikSreqD});

        pnlNotaLayout.setVerticalGroup(
            pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pikPOS, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(pikPOSD, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                            .addComponent(bPosLbl9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(pikSreq, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl67, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(bPosLbl68, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pikSreqD, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(pikPOSDuplikat, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                            .addComponent(bPosLbl29, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl43, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pikSO, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pnlNotaLayout.createSequentialGroup()
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(pikChgItem, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl70, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(bPosLbl72, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pikChgItemD, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikSOD, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                    .addComponent(bPosLbl45, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikSOPaid, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                    .addComponent(bPosLbl44, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikPOSPaid, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                    .addComponent(bPosLbl55, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pikSO and pikChgItem/pikChgItemD are not in this vertical set and keep their own heights
        // (34 and 30). The listed pickers take the tallest preferred height among them, 34 from
        // the rows that ask for it.
        pnlNotaLayout.linkSize(SwingConstants.VERTICAL, new Component[]{pikPOS, pikPOSD, pikPOSDuplikat, pikPOSPaid, pikSOD, pikSOPaid, pikSreq, pikSreqD});

        pnlNotaDG.setBackground(new Color(255, 255, 255));
        pnlNotaDG.setOpaque(false);

        pikPOSDGPlnPra.setOpaque(false);

        pikPOSDGPulsa.setOpaque(false);

        bPosLbl42.setText("Nota POS Digital Goods:");
        bPosLbl42.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPOSDG.setOpaque(false);

        bPosLbl41.setText("Nota POS Digital Goods Pulsa :");
        bPosLbl41.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl30.setText("Nota POS Digital Goods PLN Pra:");
        bPosLbl30.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout pnlNotaDGLayout = new GroupLayout(pnlNotaDG);
        pnlNotaDG.setLayout(pnlNotaDGLayout);
        pnlNotaDGLayout.setHorizontalGroup(
            pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaDGLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl42, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl41, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl30, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pikPOSDGPulsa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPOSDGPlnPra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pikPOSDG, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(47, Short.MAX_VALUE))
        );

        // All three pickers take the largest preferred width in the set, so the Pulsa and PLN Pra
        // pickers are at least the 189 given to pikPOSDG.
        pnlNotaDGLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{pikPOSDG, pikPOSDGPlnPra, pikPOSDGPulsa});

        pnlNotaDGLayout.setVerticalGroup(
            pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNotaDGLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikPOSDG, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(bPosLbl42, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikPOSDGPulsa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bPosLbl41, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlNotaDGLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(pikPOSDGPlnPra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bPosLbl30, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(104, Short.MAX_VALUE))
        );

        // The DG pickers are linked vertically as well, so the 32 px preferred height set on
        // pikPOSDG carries over to the other two unless one of them prefers taller.
        pnlNotaDGLayout.linkSize(SwingConstants.VERTICAL, new Component[]{pikPOSDG, pikPOSDGPlnPra, pikPOSDGPulsa});

        bPosLbl50.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl50.setText("Nota Setoran Debet:");
        bPosLbl50.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesDbt.setOpaque(false);

        pikPossesCrt.setOpaque(false);

        bPosLbl49.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl49.setText("Nota Setoran Kredit:");
        bPosLbl49.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl48.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl48.setText("Nota Setoran Voucher:");
        bPosLbl48.setFont(new Font("Dialog", 1, 14)); // NOI18N

        pikPossesVou.setOpaque(false);

        lblLepasLisensi.setText("LEPAS LISENSI");

        btnLepas.setBorder(null);
        btnLepas.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/void.png"))); // NOI18N
        btnLepas.setText("LEPAS LISENSI");
        btnLepas.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnLepas.setMargin(new Insets(2, 1, 2, 1));
        btnLepas.setPreferredSize(new Dimension(125, 34));
        btnLepas.setPressedColor(new Color(0, 0, 0));
        btnLepas.setRollOverColor(new Color(51, 51, 51));
        btnLepas.setRoundBorderColor(Color.white);
        btnLepas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLepasActionPerformed(evt);
            }
        });

        btnSendDB.setText("BACKUP");
        btnSendDB.setDefaultColor(new Color(192, 0, 15));
        btnSendDB.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSendDB.setIconTextGap(10);
        btnSendDB.setPreferredSize(new Dimension(186, 42));
        btnSendDB.setPressedColor(new Color(0, 0, 0));
        btnSendDB.setRollOverColor(new Color(51, 51, 51));
        btnSendDB.setRoundBorderColor(new Color(192, 0, 15));
        btnSendDB.setRoundedCorner(true);
        btnSendDB.setTxtColorStart(new Color(255, 255, 255));
        btnSendDB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSendDBActionPerformed(evt);
            }
        });

        lblAutoSink1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAutoSink1.setText("Backup Data :");
        lblAutoSink1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        setBackground(new Color(255, 255, 255));
        // An explicit preferred size replaces what the root GroupLayout would compute. 1368
        // matches the horizontal sum in desktopPaneLayout. Vertically, 560 + 12 + 60 + 8 leaves 55
        // for the nav row and its gap.
        setPreferredSize(new Dimension(1368, 695));

        desktopPane.setBackground(new Color(255, 255, 255));

        btnSync.setText("SINKRONISASI");
        btnSync.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSyncActionPerformed(evt);
            }
        });

        btnLokal.setText("PENGATURAN LOKAL");
        // Only the local-settings nav button starts active; the others keep their default state.
        btnLokal.setActive(true);
        btnLokal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLokalActionPerformed(evt);
            }
        });

        btnDisplayCustomer.setText("DISPLAY CUSTOMER");
        btnDisplayCustomer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDisplayCustomerActionPerformed(evt);
            }
        });

        // The desktop layout passes explicit sizes for this panel (pref width 1316, pref height
        // 560, min height 0). Neither this 0 x 565 nor the 1344 x 568 gaps below decide its size
        // there. It has no children in this method; the gaps only make its own layout stretchable.
        pnlMainGroup.setPreferredSize(new Dimension(0, 565));

        GroupLayout pnlMainGroupLayout = new GroupLayout(pnlMainGroup);
        pnlMainGroup.setLayout(pnlMainGroupLayout);
        pnlMainGroupLayout.setHorizontalGroup(
            pnlMainGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1344, Short.MAX_VALUE)
        );
        pnlMainGroupLayout.setVerticalGroup(
            pnlMainGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 568, Short.MAX_VALUE)
        );

        btnLisensi.setText("LISENSI");
        btnLisensi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLisensiActionPerformed(evt);
            }
        });

        btnDesain.setText("DESAIN NOTA");
        btnDesain.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDesainActionPerformed(evt);
            }
        });

        pnlExitWrapper.setOpaque(false);

        btnExit1.setIcon(new PosIcon(PosIcon.Type.ARROW_LEFT, 19, new Color(31, 34, 41)));
        btnExit1.setText("MENU UTAMA");
        btnExit1.setHotkey("(SHIFT+ESC)");
        btnExit1.setPreferredSize(new Dimension(260, 60));
        btnExit1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExit1ActionPerformed(evt);
            }
        });

        btnSaveLokSet.setText("SAVE PENGATURAN LOKAL (F12)");
        btnSaveLokSet.setDefaultColor(new Color(192, 0, 15));
        btnSaveLokSet.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSaveLokSet.setPreferredSize(new Dimension(316, 42));
        btnSaveLokSet.setPressedColor(new Color(0, 0, 0));
        btnSaveLokSet.setRollOverColor(new Color(51, 51, 51));
        btnSaveLokSet.setRoundBorderColor(new Color(192, 0, 15));
        btnSaveLokSet.setRoundedCorner(true);
        btnSaveLokSet.setTxtColorStart(new Color(255, 255, 255));
        btnSaveLokSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveLokSetActionPerformed(evt);
            }
        });

        btnSaveDisplayCustomer.setText("SAVE DISPLAY CUSTOMER (F12)");
        btnSaveDisplayCustomer.setDefaultColor(new Color(192, 0, 15));
        btnSaveDisplayCustomer.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSaveDisplayCustomer.setPreferredSize(new Dimension(316, 42));
        btnSaveDisplayCustomer.setPressedColor(new Color(0, 0, 0));
        btnSaveDisplayCustomer.setRollOverColor(new Color(51, 51, 51));
        btnSaveDisplayCustomer.setRoundBorderColor(new Color(192, 0, 15));
        btnSaveDisplayCustomer.setRoundedCorner(true);
        btnSaveDisplayCustomer.setTxtColorStart(new Color(255, 255, 255));
        btnSaveDisplayCustomer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveDisplayCustomerActionPerformed(evt);
            }
        });

        btnOpenLaporan.setText("SAVE DESAIN NOTA (F12)");
        btnOpenLaporan.setDefaultColor(new Color(192, 0, 15));
        btnOpenLaporan.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnOpenLaporan.setPreferredSize(new Dimension(316, 42));
        btnOpenLaporan.setPressedColor(new Color(0, 0, 0));
        btnOpenLaporan.setRollOverColor(new Color(51, 51, 51));
        btnOpenLaporan.setRoundBorderColor(new Color(192, 0, 15));
        btnOpenLaporan.setRoundedCorner(true);
        btnOpenLaporan.setTxtColorStart(new Color(255, 255, 255));
        btnOpenLaporan.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOpenLaporanActionPerformed(evt);
            }
        });

        btnSaveSync.setText("SAVE PENGATURAN SINKRONISASI (F12)");
        btnSaveSync.setDefaultColor(new Color(192, 0, 15));
        btnSaveSync.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSaveSync.setPreferredSize(new Dimension(316, 42));
        btnSaveSync.setPressedColor(new Color(0, 0, 0));
        btnSaveSync.setRollOverColor(new Color(51, 51, 51));
        btnSaveSync.setRoundBorderColor(new Color(192, 0, 15));
        btnSaveSync.setRoundedCorner(true);
        btnSaveSync.setTxtColorStart(new Color(255, 255, 255));
        btnSaveSync.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveSyncActionPerformed(evt);
            }
        });

        // The four save buttons sit in one parallel group with identical trailing alignment and
        // width, so they overlap at the right edge. GroupLayout honors visibility by default, so a
        // hidden button takes no space and the visible one shows alone.
        GroupLayout pnlExitWrapperLayout = new GroupLayout(pnlExitWrapper);
        pnlExitWrapper.setLayout(pnlExitWrapperLayout);
        pnlExitWrapperLayout.setHorizontalGroup(
            pnlExitWrapperLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlExitWrapperLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(pnlExitWrapperLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(btnSaveLokSet, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSaveDisplayCustomer, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSaveSync, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnOpenLaporan, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );
        // The explicit 60 overrides the 316 x 42 preferred size set on each save button. They lay
        // out 60 high, centered on btnExit1's row.
        pnlExitWrapperLayout.setVerticalGroup(
            pnlExitWrapperLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnSaveLokSet, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnSaveDisplayCustomer, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnSaveSync, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnOpenLaporan, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
        );

        // setLayer must run before the component is added to the layered pane, and GroupLayout
        // adds components only when the groups are set below. Moving these calls after
        // setHorizontalGroup would leave the layer unapplied.
        desktopPane.setLayer(btnSync, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnLokal, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnDisplayCustomer, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(pnlMainGroup, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnLisensi, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnDesain, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(pnlExitWrapper, JLayeredPane.DEFAULT_LAYER);

        GroupLayout desktopPaneLayout = new GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        // Preferred widths add up exactly: nav row 270+280+258+253+255 = 1316, which equals
        // pnlMainGroup's preferred 1316. Adding 26 on each side gives 1368, the panel's own
        // preferred width set above.
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(desktopPaneLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(desktopPaneLayout.createSequentialGroup()
                        .addComponent(btnLokal, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(btnDisplayCustomer, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(btnDesain, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(btnSync, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(btnLisensi, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE))
                    .addComponent(pnlMainGroup, GroupLayout.DEFAULT_SIZE, 1316, Short.MAX_VALUE)
                    .addComponent(pnlExitWrapper, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(26, 26, 26))
        );
        // pnlMainGroup has min height 0, so when the window is short, the content area gives up
        // height first while the nav row and exit bar keep their preferred heights.
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(desktopPaneLayout.createSequentialGroup()
                .addGroup(desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnLokal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnLisensi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnDisplayCustomer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(btnDesain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlMainGroup, 0, 560, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addComponent(pnlExitWrapper, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }
}
