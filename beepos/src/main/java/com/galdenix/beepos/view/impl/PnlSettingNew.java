/*
 * A Swing settings screen built as one shared panel. It has four cards (local, receipt design,
 * sync and licence), and a button bar swaps between them through a JBCardLayout. The constructor
 * builds every component and sets defaults. display() must run each time the screen is shown: it
 * reloads values from ConfMgr, SystemProperties, HardwareProperties and the credentials dataset
 * into the widgets. Each save handler reads the widgets and writes them back to those stores. The
 * ON/OFF switch labels keep their state in the component name, and the save code reads that name.
 * Licence release first uploads sales, then calls a remote detach service; on success it clears
 * the credentials, can reset the local database, and exits the JVM.
 */
package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.component.JCboTimeCleanup;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.beepos.view.res.HardwareProperties;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BTextReport;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.view.component.JCboBRptFunction;
import com.galdenix.beepos.view.component.JCboBRptReset;
import com.galdenix.beepos.view.component.JCboRbandOption;
import com.galdenix.beepos.view.component.JCboRbandtype;
import com.galdenix.beepos.view.component.JCboTimeResetLog;
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.swing.BDesktopPane;
import java.beans.PropertyVetoException;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.beepos.util.ImageResizer;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.swing.ExtensionFileFilter;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import com.galdenix.beepos.util.PoleDisplayLibUtil;
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dx.dataset.DataSetView;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.view.component.DlgBackupLog;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.HashMap;
import org.apache.commons.lang.StringUtils;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.report.TextPrinting;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSendDB;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.model.DetachReturn;
import com.borland.dx.dataset.DataRow;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedWriter;
import java.io.FileWriter;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import rx.schedulers.SwingScheduler;

/**
 * Settings screen with four cards (local, design, sync and license), shared through getInstance.
 *
 * Settings panel for receipt printing: paper width, report selection per receipt type, automatic
 * printing, and the receipt logo.
 *
 * Settings screen. The local tab saves into three stores: ConfMgr (printer and scale format),
 * SystemProperties (bill-to and logo) and HardwareProperties (customer display). Each store is
 * saved separately, so a failure partway leaves the earlier stores already written.
 *
 * Settings panel for DNS, sync schedule, system log and license actions. The switch-like labels
 * keep their state in the component name, "ON" or "OFF", and the save logic reads that name rather
 * than the icon.
 */
public class PnlSettingNew extends AbstractPOSPanel
        implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {
    /**
     * Switch for automatic receipt printing; saveSettingOtomatisCetakNota turns its name into
     * AUTO_PRINT "TRUE" or "FALSE".
     */
    private com.galdenix.beepos.view.component.BPosLbl BtnAutoPrint;
    /**
     * Switch for showing the bill-to customer; doSaveLokal stores its name as active.billto "true"
     * or "false".
     */
    private BPosLbl bPosLblActiveCust;
    /**
     * Auto-sync switch: ON makes the sync save write sync.mode and the schedule keys, OFF makes it
     * remove them.
     */
    private BPosLbl bPosLblAutoSync;
    /**
     * Sync-on-login switch; the sync save writes login.autosync when this is ON and removes the
     * key when it is OFF, so the key's presence alone means ON.
     */
    private BPosLbl bPosLblLoginAutoSync;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    /**
     * Switch for automatic logo printing; it drives both AUTO_PRINT_LOGO and the printlogo flag on
     * the report master rows.
     */
    private com.galdenix.beepos.view.component.BPosLbl btnAutoLogo;
    private BPosBtn btnCancel;
    private BPosBtn btnExit1;
    private BPosBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BPosLbl btnSistemLog;
    private JComboBox<String> cboDriver;
    private JComboBox<String> cboFormatDigitalTimbangan;
    /**
     * Paper width choice; setSettingNota compares its text with PAPER_WIDTH_RPT to decide whether
     * the per-receipt report ids must be derived again.
     */
    private com.galdenix.beepos.view.component.JCbo cboPaperWidth;
    private JComboBox<String> cboSerial;
    private JdbCheckBox chkPrintLogo;
    private BPosLbl expdatelabel;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private JdbCheckBox jdbCheckBox1;
    private JdbCheckBox jdbCheckBox2;
    private JdbCheckBox jdbCheckBox3;
    private JdbCheckBox jdbCheckBox4;
    private JdbCheckBox jdbCheckBox5;
    private JLabel lblLepasLisensi;
    private BPosLbl lblMode;
    private JLabel lblResetData;
    private BPosLbl lblVersion;
    /**
     * Preview of the receipt logo, loaded from the file imageMgr reports as the logo file.
     */
    private javax.swing.JLabel logoNota;
    private JPanel panelDesain;
    private JPanel panelLisensi;
    private JPanel panelLokal;
    private JPanel panelSinkronisasi;
    private JPanel pnlLogoLnx;
    private JPanel pnlMainGroup;
    private JPanel pnlNota;
    private JPanel pnlNotaDG;
    private JPanel pnlNotaSetoran;
    private JPanel pnlSettingNotaContainer;
    /**
     * Sync mode; its key value "up", "down" or "updown" decides which schedule combos are shown
     * and which ones the save requires.
     */
    private JCboMode syncMode;
    private JCboTime timeBatch;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    /**
     * Name of the printer used for the logo; stored as printer.logonota and only shown when not on
     * Windows.
     */
    private JdbTextField txtLogoNotaPrinter;
    private JdbTextField txtWelcomeLine1;
    private JdbTextField txtWelcomeLine2;

    /**
     * Locale lookup used for every user message and log text in this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Ctrl+Q and Ctrl+W are bound in addInternalFrame so that either key closes the focused
     * internal frame.
     */
    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK);

    private DlgLokSet dlgLokSet;
    private DlgReportDesigner dlgRpt;
    private DlgSettings dlgSysSetting;
    private DlgSetTimeJob dlgTime;
    /**
     * Set to the local card by initialize; the card switching methods track the shown card in
     * currentPanel instead.
     */
    private JPanel currPanel = null;
    private GroupLayout group;

    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Holds the report being designed: its master dataset is bound to the design form fields, and
     * detail datasets 0, 1 and 2 back the variable, band and parameter tables.
     */
    private final RptTrans rpttrans = new RptTrans();
    /**
     * Main card layout; its cards are registered under "lokal", "desain", "sync" and "lisensi",
     * and the show* methods swipe to them by those names.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Cashier sessions, loaded by lepasLisensi with the filter for sessions that have started but
     * not ended.
     */
    private Posses pos;

    JPanel currentPanel;
    /**
     * Dark red used for the tab pane look-and-feel keys and for the primary buttons.
     */
    private Color pressedColor = new Color(192, 0, 15);
    JTabbedPane tab;
    private static final Preferences prefs = Preferences.userNodeForPackage(BTextReport.class);
    /**
     * Written in the detach observer's onNext when the server reports success, and read in
     * onComplete to decide whether to log out and exit.
     */
    private boolean detachSuccess = false;

    /**
     * lis and creds both come from CredsInfo.getInstance(); crd holds the licence row (client id
     * and secret, company name, expiry), and ds is the dataset passed to the test print report.
     */
    CredsInfo lis = CredsInfo.getInstance();
    DataSet ds = lis.getDataSet();
    /**
     * Database list dataset, walked by btnLisensiActionPerformed.
     */
    ListDatabase ld = ListDatabase.getInstance();
    DataSet db = ld.getDataSet();
    CredsInfo creds = CredsInfo.getInstance();
    DataSet crd = creds.getDataSet();
    Reg reg = Reg.getInstance();
    private BTextReport btrp;
    private BTextReport btrd;

    /**
     * Instance handed out by getInstance, built on the first call.
     */
    private static PnlSettingNew singleton;
    private final String urlSharePrinter = "https://help.example/kb/share-printer-windows-untuk-cetak-logo/";
    /**
     * Favourite members tab: it is loaded on every display and saved by doSaveLokal.
     */
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();


    /**
     * Synchronized lazy creation: the first caller builds the whole UI in the constructor, and
     * every later caller gets the same object.
     */
    public static synchronized PnlSettingNew getInstance() {
        if (singleton == null) {
            singleton = new PnlSettingNew();
        }

        return singleton;
    }

    /**
     * Creates new form PnlSettingNew
     */
    public PnlSettingNew() {
        // These UIManager entries are global defaults, so they colour every JTabbedPane created
        // from now on, not only the ones here; they are set before initComponents creates this
        // panel's tab panes.
        UIManager.put("TabbedPane.contentBorderInsets", new Insets(1, 1, 1, 1));
        UIManager.put("TabbedPane.selected", pressedColor);
        UIManager.put("TabbedPane.borderHightlightColor", pressedColor);
        UIManager.put("TabbedPane.shadow", pressedColor);
        UIManager.put("TabbedPane.borderColor", pressedColor);
        UIManager.put("TabbedPane.darkShadow", pressedColor);
        UIManager.put("TabbedPane.light", pressedColor);
        UIManager.put("TabbedPane.highlight", pressedColor);
        UIManager.put("TabbedPane.focus", pressedColor);
        UIManager.put("TabbedPane.unselectedBackground", pressedColor);
        UIManager.put("TabbedPane.selectHighlight", pressedColor);
        UIManager.put("TabbedPane.tabAreaBackground", pressedColor);
        UIManager.put("TabbedPane.borderHightlightColor", pressedColor);

        // initLang puts the tab background painters into the look-and-feel defaults, and it must
        // do this before initComponents creates the tab panes that read them.
        initLang();
        initComponents();

        // The checkboxes and tables exist only after initComponents, so their styling has to
        // follow it.
        jdbCheckBox1.setOpaque(false);
        jdbCheckBox2.setOpaque(false);
        jdbCheckBox3.setOpaque(false);
        jdbCheckBox4.setOpaque(false);
        jdbCheckBox5.setOpaque(false);
        chkPrintLogo.setOpaque(false);

        bPosTbl11.setShowHorizontalLines(false);
        bPosTbl2.setShowHorizontalLines(false);
        bPosTbl3.setShowHorizontalLines(false);

        // initCardLayout registers the four card panels that initComponents has just built.
        initCardLayout();

        // The paper list must be filled before initialize, which may select index 0 and call
        // setSettingNota to read the selection.
        initComboBoxPaper();

        // Fills the pole display driver, port and welcome lines from HardwareProperties.
        initCustomerDisplay();

        // Sets up cell editors on the design datasets and adds the extra tabs to the local tab
        // pane.
        initVisibility();
        initTextComponent();
        // The picker list must be built before initialize, because setSettingNota and processNota
        // pair each picker with a config key by list position.
        addListPikRptGroup();
        // initialize runs once here and again on every display() call, so everything in it must be
        // safe to repeat.
        initialize();
    }

    /**
     * Builds the screen: a button bar (local, receipt design, sync, licence, back) over the card
     * container pnlMainGroup, whose cards initCardLayout registers. The handlers are the
     * *ActionPerformed / *MouseClicked methods of this class.
     */
    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
        setBackground(Color.WHITE);
        // Each nav button routes to its handler through a lambda; the exit button is also clicked
        // in code by the window-closing listener and by Shift+Esc.
        btnLokal = navButton("LOKAL", e -> btnLokalActionPerformed(e));
        btnDesain = navButton("DESAIN NOTA", e -> btnDesainActionPerformed(e));
        btnSync = navButton("SINKRONISASI", e -> btnSyncActionPerformed(e));
        btnLisensi = navButton("LISENSI", e -> btnLisensiActionPerformed(e));
        btnExit1 = navButton("BACK TO MAIN MENU (SHIFT+ESC)", e -> btnExit1ActionPerformed(e));
        JPanel pnlNav = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 8, 8));
        pnlNav.setBackground(new Color(190, 190, 190));
        for (BPosBtn b : new BPosBtn[]{btnLokal, btnDesain, btnSync, btnLisensi, btnExit1}) {
            pnlNav.add(b);
        }
        pnlMainGroup = new JPanel();
        add(pnlNav, java.awt.BorderLayout.NORTH);
        add(pnlMainGroup, java.awt.BorderLayout.CENTER);
        // Internal frames given to addInternalFrame are added to this desktop pane.
        desktopPane = new BDesktopPane();

        // --- local settings: printer, scale format, receipt switches, logo, pole display
        jCboPrinter1 = new JCboPrinter();
        // The two labels are stored verbatim as FORMAT_TIMBANGAN_DIGITAL and matched back by
        // string in myInitComponents; a JComboBox built from an array starts with the first item
        // selected, so the save never sees null here.
        cboFormatDigitalTimbangan = new JComboBox<>(new String[]{"Qty", "Total Harga"});
        // Each toggle starts OFF; myInitComponents sets the real state from the stored config
        // every time the screen is displayed.
        BtnAutoPrint = toggle(e -> BtnAutoPrintMouseClicked(e));
        btnAutoLogo = toggle(e -> btnAutoLogoMouseClicked(e));
        bPosLblActiveCust = toggle(e -> bPosLblActiveCustMouseClicked(e));
        cboDriver = new JComboBox<>();
        cboSerial = new JComboBox<>();
        txtWelcomeLine1 = new JdbTextField();
        txtWelcomeLine2 = new JdbTextField();
        txtLogoNotaPrinter = new JdbTextField();
        logoNota = new JLabel();
        // The main flag is false, so these keep the grey style; only the two save buttons use the
        // red primary style.
        btnChangeLogo = button("GANTI LOGO", false, e -> btnChangeLogoActionPerformed(e));
        btnDownloadLogo = button("PULIHKAN LOGO", false, e -> btnDownloadLogoActionPerformed(e));
        btnLepas1 = button("TEST PRINT", false, e -> btnLepas1ActionPerformed(e));
        btnSaveLokSet = button("SAVE PENGATURAN LOKAL (F12)", true, e -> btnSaveLokSetActionPerformed(e));
        // This sub-form holds only the logo printer field, and initLogo shows it only when the OS
        // is not Windows.
        pnlLogoLnx = formPanel();
        row(pnlLogoLnx, "Printer Logo", txtLogoNotaPrinter);
        pnlLogo = new JPanel();
        pnlLogo.setOpaque(false);
        // initialize later casts this panel's layout to GroupLayout and keeps it in the field
        // group, so the layout type must stay GroupLayout.
        GroupLayout logoLayout = new GroupLayout(pnlLogo);
        pnlLogo.setLayout(logoLayout);
        // The logo preview is fixed at 200 by 100 pixels, with the three logo buttons stacked in a
        // column to its right.
        logoLayout.setHorizontalGroup(logoLayout.createSequentialGroup().addComponent(logoNota, 200, 200, 200)
                .addGap(10).addGroup(logoLayout.createParallelGroup().addComponent(btnChangeLogo)
                        .addComponent(btnDownloadLogo).addComponent(btnLepas1)));
        logoLayout.setVerticalGroup(logoLayout.createParallelGroup().addComponent(logoNota, 100, 100, 100)
                .addGroup(logoLayout.createSequentialGroup().addComponent(btnChangeLogo)
                        .addComponent(btnDownloadLogo).addComponent(btnLepas1)));
        // Rows appear in the order they are added, because rowLabel takes each new row index from
        // the component count.
        JPanel pnlLokalForm = formPanel();
        row(pnlLokalForm, "Printer", jCboPrinter1);
        row(pnlLokalForm, "Format Timbangan Digital", cboFormatDigitalTimbangan);
        row(pnlLokalForm, "Cetak Nota Otomatis", BtnAutoPrint);
        row(pnlLokalForm, "Cetak Logo Otomatis", btnAutoLogo);
        row(pnlLokalForm, "Tampilkan Pelanggan (Bill To)", bPosLblActiveCust);
        row(pnlLokalForm, "Logo Nota", pnlLogo);
        row(pnlLokalForm, "", pnlLogoLnx);
        row(pnlLokalForm, "Pole Display Driver", cboDriver);
        row(pnlLokalForm, "Pole Display Port", cboSerial);
        row(pnlLokalForm, "Pesan Baris 1", txtWelcomeLine1);
        row(pnlLokalForm, "Pesan Baris 2", txtWelcomeLine2);
        row(pnlLokalForm, "", btnSaveLokSet);
        // The local form becomes tab 0; initVisibility later adds the favourite members tab and
        // the password tab as tabs 1 and 2.
        jTabbedPane = new JTabbedPane();
        jTabbedPane.addTab("Pengaturan Lokal", new JScrollPane(pnlLokalForm));
        panelLokal = new JPanel(new java.awt.BorderLayout());
        panelLokal.add(jTabbedPane);

        // --- receipt design: the report pickers per receipt kind, and the text report designer
        cboPaperWidth = new JCbo();
        // These three forms are exposed through the getters below; pnlNotaDG gets no rows in this
        // method.
        pnlNota = formPanel();
        pnlNotaSetoran = formPanel();
        pnlNotaDG = formPanel();
        row(pnlNota, "Ukuran Kertas", cboPaperWidth);
        // The order of the pickers on screen does not set their pairing with config keys;
        // addListPikRptGroup sets that pairing in a separate list.
        pikPOS = picker(pnlNota, "Nota Penjualan", null);
        pikPOSD = picker(pnlNota, "Detail Nota Penjualan", null);
        pikPOSDuplikat = picker(pnlNota, "Nota Duplikat", null);
        pikSO = picker(pnlNota, "Nota Sales Order", null);
        pikSOD = picker(pnlNota, "Detail Sales Order", null);
        pikSOPaid = picker(pnlNota, "Pelunasan Sales Order", null);
        pikPOSPaid = picker(pnlNota, "Pelunasan Penjualan", null);
        pikPosses = picker(pnlNotaSetoran, "Setoran Kasir", e -> pikPossesActionPerformed(e));
        pikPossesRincinaNonTunai = picker(pnlNotaSetoran, "Rincian Non Tunai", null);
        pikPossesNonTunai = picker(pnlNotaSetoran, "Non Tunai", null);
        pikPossesDP = picker(pnlNotaSetoran, "Uang Muka", null);
        pikPossesCadj = picker(pnlNotaSetoran, "Kas Masuk/Keluar", e -> pikPossesCadjActionPerformed(e));
        pikPossesPaid = picker(pnlNotaSetoran, "Pelunasan", null);
        pikPossesPayment = picker(pnlNotaSetoran, "Rekap Pembayaran", null);
        pikPossesCust = picker(pnlNotaSetoran, "Rekap per Pelanggan", e -> pikPossesCustActionPerformed(e));
        pikPossesItem = picker(pnlNotaSetoran, "Rekap per Barang", e -> pikPossesItemActionPerformed(e));
        pikPossesFaktur = picker(pnlNotaSetoran, "Rekap per Faktur", null);
        pikPossesPmtd = picker(pnlNotaSetoran, "Rekap per Cara Bayar", null);
        pikPossesRekapSoLunas = picker(pnlNotaSetoran, "Rekap SO Lunas", null);
        pikPossesDpSO = picker(pnlNotaSetoran, "Uang Muka SO", null);
        pikPossesDpSale = picker(pnlNotaSetoran, "Uang Muka Penjualan", e -> pikPossesDpSaleActionPerformed(e));
        pikPossesPelunasanSO = picker(pnlNotaSetoran, "Pelunasan SO", e -> pikPossesPelunasanSOActionPerformed(e));
        pikPossesPelunasanSale = picker(pnlNotaSetoran, "Pelunasan Penjualan", e -> pikPossesPelunasanSaleActionPerformed(e));
        pikSreq = picker(pnlNota, "Permintaan Barang", null);
        pikSreqD = picker(pnlNota, "Detail Permintaan Barang", null);
        pikChgItem = picker(pnlNota, "Tukar Poin", e -> pikChgItemActionPerformed(e));
        pikChgItemD = picker(pnlNota, "Detail Tukar Poin", null);
        // Filled in initCardLayout with PnlSettingNota under its own card layout.
        pnlSettingNotaContainer = new JPanel();

        // Bound to the master's rptid column; doSave refuses any value that contains a space.
        txtRptId = new BPosTxtField();
        txtRptId.setColumns(12);
        btnOpenLaporan1 = button("OPEN DESAIN", false, e -> btnOpenLaporan1ActionPerformed(e));
        btnCancel = button("CANCEL", false, e -> btnCancelActionPerformed(e));
        btnOpenLaporan = button("SAVE DESAIN NOTA", true, e -> btnOpenLaporanActionPerformed(e));
        btnCopyRpt = button("SALIN DESAIN", false, e -> btnCopyRptActionPerformed(e));
        btnExportDesain = button("EKSPORT DESAIN", false, e -> btnExportDesainActionPerformed(e));
        btnImportDesain = button("IMPORT DESAIN", false, e -> btnImportDesainActionPerformed(e));
        JPanel pnlDesignBar = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlDesignBar.setOpaque(false);
        pnlDesignBar.add(new JLabel("Kode Desain"));
        pnlDesignBar.add(txtRptId);
        for (BPosBtn b : new BPosBtn[]{btnOpenLaporan1, btnCancel, btnOpenLaporan, btnCopyRpt, btnExportDesain, btnImportDesain}) {
            pnlDesignBar.add(b);
        }
        // Every design field is bound to this master dataset, so edits go straight into rpttrans
        // and rpttrans.Save persists them together.
        DataSet dsRpt = rpttrans.getDataSetMaster();
        txtRptId.setDataSet(dsRpt);
        txtRptId.setColumnName("rptid");
        JPanel pnlRptMaster = formPanel();
        // Column names and captions alternate. The loop below steps by two, so i=0 binds "rptdesc"
        // under "Keterangan" and i=2 binds "paperwidth" under "Lebar Kertas", giving six fields.
        // The array length must stay even, or masterText[i + 1] runs past the end.
        String[] masterText = {"rptdesc", "Keterangan", "paperwidth", "Lebar Kertas", "pagecols", "Kolom",
            "pagerows", "Baris", "detailrow", "Baris Detail", "initcodes", "Kode Awal Printer"};
        for (int i = 0; i < masterText.length; i += 2) {
            JdbTextField txt = new JdbTextField();
            txt.setDataSet(dsRpt);
            txt.setColumnName(masterText[i]);
            row(pnlRptMaster, masterText[i + 1], txt);
        }
        // Each check binds a checkbox to a boolean master column, so ticking it edits that column
        // of the current design.
        jdbCheckBox1 = check(pnlRptMaster, dsRpt, "limitpage", "Batasi Halaman");
        jdbCheckBox2 = check(pnlRptMaster, dsRpt, "sendlf", "Kirim Line Feed");
        jdbCheckBox3 = check(pnlRptMaster, dsRpt, "sendff", "Kirim Form Feed");
        jdbCheckBox4 = check(pnlRptMaster, dsRpt, "ullastdet", "Garis Bawah Detail Terakhir");
        jdbCheckBox5 = check(pnlRptMaster, dsRpt, "nulldetfill", "Isi Detail Kosong");
        chkPrintLogo = check(pnlRptMaster, dsRpt, "printlogo", "Cetak Logo");
        bPosTbl11 = new BPosTbl();
        bPosTbl2 = new BPosTbl();
        bPosTbl3 = new BPosTbl();
        jTabbedPane2 = new JTabbedPane();
        jTabbedPane2.addTab("Desain", new JScrollPane(pnlRptMaster));
        // Index i names the detail dataset: 0 is variables, 1 is bands and 2 is parameters.
        // initVisibility relies on 1 and 2 holding the band and parameter columns.
        String[] detailTabs = {"Variabel", "Band", "Parameter"};
        BPosTbl[] detailTbls = {bPosTbl11, bPosTbl2, bPosTbl3};
        for (int i = 0; i < detailTbls.length; i++) {
            detailTbls[i].setDataSet(rpttrans.getDataSetDetail(i));
            jTabbedPane2.addTab(detailTabs[i], new JScrollPane(detailTbls[i]));
        }
        JPanel pnlDesigner = new JPanel(new java.awt.BorderLayout());
        pnlDesigner.add(pnlDesignBar, java.awt.BorderLayout.NORTH);
        pnlDesigner.add(jTabbedPane2);
        jTabbedPane3 = new JTabbedPane();
        jTabbedPane3.addTab("Pengaturan Nota", pnlSettingNotaContainer);
        jTabbedPane3.addTab("Desain Nota", pnlDesigner);
        panelDesain = new JPanel(new java.awt.BorderLayout());
        panelDesain.add(jTabbedPane3);

        // --- sync: auto sync, schedule, login sync, system log, DNS
        bPosLblAutoSync = toggle(e -> bPosLblAutoSyncMouseClicked(e));
        bPosLblLoginAutoSync = toggle(e -> bPosLblLoginAutoSyncMouseClicked(e));
        syncMode = new JCboMode();
        // The null guard matters because setKeyValue and a cleared selection can fire an action
        // with no key, and syncModeActionPerformed dereferences getKeyValue() with no check of its
        // own.
        syncMode.addActionListener(e -> {
            if (syncMode.getKeyValue() != null) {
                syncModeActionPerformed(e);
            }
        });
        timeDownload = new JCboTime();
        timeUpload = new JCboTime();
        timeBatch = new JCboTime();
        timeClean = new JCboTimeCleanup();
        jCboMinUpData = new JCboMinUpData();
        lblMode = new BPosLbl();
        lblDown = new BPosLbl();
        lblUp = new BPosLbl();
        lblInfoUploadData = new JLabel("*Upload data hanya jika minimal jumlah transaksi terpenuhi");
        btnSistemLog = toggle(e -> btnSistemLogMouseClicked(e));
        btnCleanLog = toggle(e -> btnCleanLogMouseClicked(e));
        lbLCleanLog = new BPosLbl();
        lbLPeriodeLog = new BPosLbl();
        jCboTimeResetLog1 = new JCboTimeResetLog();
        jLabel5 = new JLabel("* Data log akan dihapus dalam rentang waktu tersebut");
        btnSwitchDNS = toggle(e -> btnSwitchDNSMouseClicked(e));
        lblChooseDNS = new BPosLbl();
        cboOptionDNS = new JCbo();
        // One selection change fires both the action and the item listener, so cmbDnsAction can
        // run twice; it only sets visibility and focus, so the second run ends in the same state.
        cboOptionDNS.addActionListener(e -> cboOptionDNSActionPerformed(e));
        cboOptionDNS.addItemListener(e -> cboOptionDNSItemStateChanged(e));
        txtCustomDNS = new BPosTxtField();
        pnlCustomDNS = formPanel();
        row(pnlCustomDNS, "DNS Custom", txtCustomDNS);
        btnTestConnection = button("TEST KONEKSI", false, e -> btnTestConnectionActionPerformed(e));
        btnSaveSync = button("SAVE PENGATURAN SINKRONISASI", true, e -> btnSaveSyncActionPerformed(e));
        // DNS sub-form; cmbDnsAction revalidates it when the custom address panel is hidden.
        jPanel10 = formPanel();
        row(jPanel10, "Set DNS", btnSwitchDNS);
        rowLabel(jPanel10, lblChooseDNS, "Pilih DNS", cboOptionDNS);
        row(jPanel10, "", pnlCustomDNS);
        row(jPanel10, "", btnTestConnection);
        JPanel pnlSyncForm = formPanel();
        // Rows whose label is shown or hidden along with the field use rowLabel, so the label
        // component can be kept in a field.
        row(pnlSyncForm, "Auto Sinkronisasi :", bPosLblAutoSync);
        rowLabel(pnlSyncForm, lblMode, "Mode Sinkronisasi :", syncMode);
        rowLabel(pnlSyncForm, lblDown, "Download :", timeDownload);
        rowLabel(pnlSyncForm, lblUp, "Upload :", timeUpload);
        row(pnlSyncForm, "Minimal Upload", jCboMinUpData);
        row(pnlSyncForm, "", lblInfoUploadData);
        row(pnlSyncForm, "Auto Sinkron saat Masuk :", bPosLblLoginAutoSync);
        row(pnlSyncForm, "Sistem Penyimpanan :", timeClean);
        row(pnlSyncForm, "Sistem Log :", btnSistemLog);
        rowLabel(pnlSyncForm, lbLCleanLog, "Clean Log :", btnCleanLog);
        rowLabel(pnlSyncForm, lbLPeriodeLog, "Periode Log :", jCboTimeResetLog1);
        row(pnlSyncForm, "", jLabel5);
        row(pnlSyncForm, "", jPanel10);
        row(pnlSyncForm, "", btnSaveSync);
        panelSinkronisasi = new JPanel(new java.awt.BorderLayout());
        panelSinkronisasi.add(new JScrollPane(pnlSyncForm));

        // --- licence: version, company, expiry, release licence, log out account, send database
        lblVersion = new BPosLbl();
        // Company name label, filled from the credentials here and from Cmp by initialize when the
        // credentials have none.
        bPosLbl60 = new BPosLbl();
        expdatelabel = new BPosLbl();
        lblLepasLisensi = new JLabel();
        lblResetData = new JLabel();
        btnLepas = button("LEPAS LISENSI", false, e -> btnLepasActionPerformed(e));
        btnReset = button("KELUAR AKUN", false, e -> btnResetActionPerformed(e));
        btnSendDB = button("KIRIM DATABASE", false, e -> btnSendDBActionPerformed(e));
        JPanel pnlLisensiForm = formPanel();
        row(pnlLisensiForm, "Versi", lblVersion);
        row(pnlLisensiForm, "Perusahaan", bPosLbl60);
        row(pnlLisensiForm, "Lisensi berlaku sampai", expdatelabel);
        row(pnlLisensiForm, "", lblLepasLisensi);
        row(pnlLisensiForm, "", btnLepas);
        row(pnlLisensiForm, "", lblResetData);
        row(pnlLisensiForm, "", btnReset);
        row(pnlLisensiForm, "Kirim database ke support", btnSendDB);
        panelLisensi = new JPanel(new java.awt.BorderLayout());
        panelLisensi.add(new JScrollPane(pnlLisensiForm));
        for (JPanel p : new JPanel[]{panelLokal, panelDesain, panelSinkronisasi, panelLisensi, pnlMainGroup}) {
            p.setBackground(Color.WHITE);
        }
        // The company name is shown only when a credentials row exists and cmpname is not null, so
        // reading the column cannot fail on an empty dataset.
        if (crd.getRowCount() > 0 && !crd.isNull("cmpname")) {
            bPosLbl60.setText(crd.getString("cmpname"));
        }
    }

    /**
     * Grid-bag form with a white background and a 10/20 pixel padding; rows are added with row or
     * rowLabel.
     */
    private static JPanel formPanel() {
        JPanel p = new JPanel(new java.awt.GridBagLayout());
        p.setBackground(Color.WHITE);
        p.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 10, 20));
        return p;
    }

    /** Adds a caption (may be empty) and a component as the next row of a form panel. */
    private static void row(JPanel form, String caption, JComponent comp) {
        rowLabel(form, new JLabel(), caption, comp);
    }

    /**
     * Each row adds exactly two components, so the row index is the component count halved. After
     * three rows there are 6 components and the next row gets gridy 3. Adding any other component
     * to a form panel would shift every later row.
     */
    private static void rowLabel(JPanel form, JLabel lbl, String caption, JComponent comp) {
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.gridy = form.getComponentCount() / 2;
        c.anchor = java.awt.GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 12);
        lbl.setText(caption);
        form.add(lbl, c);
        c.gridx = 1;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(comp, c);
    }

    /**
     * Width is the larger of 130 and 9 pixels per character. "SAVE PENGATURAN LOKAL (F12)" has 27
     * characters, so it gets 243; "CANCEL" would get 54, so it gets the 130 minimum.
     */
    private static BPosBtn button(String text, boolean main, java.awt.event.ActionListener action) {
        BPosBtn b = new BPosBtn();
        b.setText(text);
        b.setPreferredSize(new java.awt.Dimension(Math.max(130, text.length() * 9), 35));
        b.setPressedColor(new Color(51, 51, 51));
        b.setRollOverColor(new Color(102, 102, 102));
        b.setRoundBorderColor(new Color(138, 138, 138));
        b.setRoundedCorner(true);
        if (main) {
            b.setDefaultColor(new Color(192, 0, 15));
            b.setTxtColorStart(Color.WHITE);
        }
        b.addActionListener(action);
        return b;
    }

    /**
     * Nav buttons share the plain style; updateBtnColor recolours the four card buttons later.
     */
    private static BPosBtn navButton(String text, java.awt.event.ActionListener action) {
        return button(text, false, action);
    }

    /** An ON/OFF switch label; its state is kept in the component name, as the handlers expect. */
    private BPosLbl toggle(java.util.function.Consumer<MouseEvent> onClick) {
        BPosLbl lbl = new BPosLbl();
        // The OFF icon and the name "OFF" set below must agree, since every handler flips the
        // state by reading the name.
        lbl.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
        lbl.setName("OFF");
        lbl.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The click only calls the handler; each handler flips its own icon and name.
                onClick.accept(e);
            }
        });
        return lbl;
    }

    /**
     * A null action leaves the picker with no listener; the picker is still added as a row and
     * returned.
     */
    private static PikNotaPOS picker(JPanel form, String caption, java.awt.event.ActionListener action) {
        PikNotaPOS pik = new PikNotaPOS();
        if (action != null) {
            pik.addActionListener(action);
        }
        row(form, caption, pik);
        return pik;
    }

    /**
     * Binds a new checkbox to a boolean column of the given dataset and adds it as a captioned
     * row.
     */
    private static JdbCheckBox check(JPanel form, DataSet ds, String column, String caption) {
        JdbCheckBox chk = new JdbCheckBox();
        chk.setDataSet(ds);
        chk.setColumnName(column);
        row(form, caption, chk);
        return chk;
    }

    /**
     * These strings must match the case labels in setSettingNota's switch and the values stored as
     * PAPER_WIDTH_RPT; a stored value outside this list cannot be selected.
     */
    private void initComboBoxPaper() {
        cboPaperWidth.removeAllItems();
        cboPaperWidth.addItem(WIDTH_58);
        cboPaperWidth.addItem(WIDTH_76);
        cboPaperWidth.addItem(WIDTH_80);
        cboPaperWidth.addItem(COUNTINUOUS);
        cboPaperWidth.addItem(WARTEL);
    }

    /**
     * doUpdate is called on the shared HardwareProperties before the three helpers read the pole
     * display and welcome keys from it.
     */
    private void initCustomerDisplay() {
        HardwareProperties.getDefault().doUpdate();
        initComboBoxDriver();
        initComboBoxSerial();
        initDefaultWelcomeLine();
    }

    /**
     * After removeAllItems, the first addItem selects "epson". setSelectedItem on a non-editable
     * JComboBox ignores a value that is not in the list, so an unknown stored driver leaves
     * "epson" selected. An empty or missing value clears the selection, and doSaveLokal then keeps
     * the stored driver unchanged.
     */
    private void initComboBoxDriver(){
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String driver = hardprops.getSystemProperty("poledisplay.driver");

        cboDriver.removeAllItems();
        cboDriver.addItem("epson");
        cboDriver.addItem("pos7300");
        cboDriver.addItem("cd5220");
        cboDriver.addItem("minipos");
        if (driver != null && !driver.equalsIgnoreCase("")) {
            cboDriver.setSelectedItem(driver);
        } else {
            cboDriver.setSelectedIndex(-1);
        }
    }

    /**
     * Same pattern as the driver list: an unknown stored port leaves "COM1" selected, and a
     * missing one clears the selection so the save does not overwrite it.
     */
    private void initComboBoxSerial(){
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String port = hardprops.getSystemProperty("poledisplay.serialport");

        cboSerial.removeAllItems();
        cboSerial.addItem("COM1");
        cboSerial.addItem("COM2");
        cboSerial.addItem("COM3");
        cboSerial.addItem("COM4");
        cboSerial.addItem("COM5");
        cboSerial.addItem("COM6");
        cboSerial.addItem("COM7");

        if (port != null && !port.equalsIgnoreCase("")) {
            cboSerial.setSelectedItem(port);
        } else {
            cboSerial.setSelectedIndex(-1);
        }
    }

    /**
     * A missing or empty line falls back to a fixed greeting, so both fields always hold text and
     * doSaveLokal always writes both keys.
     */
    private void initDefaultWelcomeLine() {
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String line1 = hardprops.getSystemProperty("welcome.line1");
        String line2 = hardprops.getSystemProperty("welcome.line2");

        if (line1 != null && !line1.equalsIgnoreCase("")) {
            txtWelcomeLine1.setText(line1);
        } else {
            txtWelcomeLine1.setText("Selamat Belanja");
        }

        if (line2 != null && !line2.equalsIgnoreCase("")) {
            txtWelcomeLine2.setText(line2);
        } else {
            txtWelcomeLine2.setText("Terima Kasih");
        }
    }

    /**
     * The exit button's plain caption is replaced with the two-colour text built by CustomColor.
     */
    private void initTextComponent() {
        btnExit1.setText(CustomColor.getCustomTextColorExit("BACK TO MAIN MENU", "(SHIFT+ESC)"));
        lblLepasLisensi.setText("<html><b><font color=\"red\">Lepas Lisensi</font><br>Jika ingin mengganti kasir atau sekadar lepas lisensi dan database yang digunakan masih akan sama.<br>Pastikan semua data sudah terupload sebelum melakukan \"Lepas Lisensi\". (Proses dilakukan secara online)</b></html>");
        lblResetData.setText("<html><b><font color=\"red\">Logout Akun</font><br>Semua data dan pengaturan lokal akan dihapus, serta akan dilakukan lepas lisensi pada komputer ini.<br>Pastikan semua data sudah terupload sebelum melakukan \"Logout Akun\". (Proses dilakukan secara online)</b></html>");

        cboDriver.setBackground(new java.awt.Color(255, 255, 255));
        cboSerial.setBackground(new java.awt.Color(255, 255, 255));
        cboFormatDigitalTimbangan.setBackground(new java.awt.Color(255, 255, 255));
    }

    /**
     * Runs on each display: shows the logo printer field only off Windows and reloads the preview
     * from the logo file. A failure to read the file is printed, and the previous icon stays.
     */
    private void initLogo() {
        SystemProperties props = SystemProperties.getDefault();

        if (OSInfo.isWindows()) {
            pnlLogoLnx.setVisible(false);
        } else {
            pnlLogoLnx.setVisible(true);
        }

        try {
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        // A missing printer.logonota gives null, and setText(null) leaves the field empty.
        final String logoNotaPrinter = props.getSystemProperty("printer.logonota");
        txtLogoNotaPrinter.setText(logoNotaPrinter);

    }

    ///form card layout setting
    private void initCardLayout() {
        // Card names registered here are the ones that showLokSet, showDesignNota, showSync and
        // showLisensi swipe to.
        pnlMainGroup.setLayout(cardLayout);
        pnlMainGroup.add("lokal", panelLokal);
        pnlMainGroup.add("desain", panelDesain);
        pnlMainGroup.add("sync", panelSinkronisasi);
        pnlMainGroup.add("lisensi", panelLisensi);

        // The screen opens on the local card with its button highlighted.
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);

        pnlSettingNota = new PnlSettingNota();
        pnlSettingNota.setPnlSetting(this);
        pnlSettingNota.initCardLayoutNota();

        // The receipt settings container uses its own card layout holding one card,
        // "setting_nota".
        pnlSettingNotaContainer.setLayout(cardLayout_SettingNota);
        pnlSettingNotaContainer.add("setting_nota", pnlSettingNota);
        cardLayout_SettingNota.swipe(pnlSettingNotaContainer, "setting_nota", JBCardLayout.SwipeDirection.FORWARD);

    }

    /**
     * Form of sale, sales order and request receipt pickers.
     */
    public JPanel getPnlNota() {
        return pnlNota;
    }

    /**
     * Form of the cashier deposit report pickers.
     */
    public JPanel getPnlNotaSetoran() {
        return pnlNotaSetoran;
    }

    /**
     * Form for the digital goods receipts; it gets no rows in initComponents.
     */
    public JPanel getPnlNotaDigitalGoods() {
        return pnlNotaDG;
    }

    /**
     * Adds the stored printer to the combo, loads the paper width and the picker values from
     * config, and shows the build version when VERSION is set.
     */
    private void initValue() {
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
        getSettingNota();

        final String version = ConfMgr.getConfig().getValByTag("VERSION");
        if (version != null) {
            lblVersion.setText("<html><b>Beepos 3.0</b> Build Version <b> ".concat(version) + "</b></html>");
        }
    }

    /**
     * Must be called before initKeyStroke, which adds its window listener to this frame.
     */
    public void setJFrame(JFrame frame) {
        this.f = frame;
    }

    @Override
    public void initKeyStroke() {
        f.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnExit1.doClick();
            }
        });

        final Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit1.doClick();
            }
        };

        getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
                getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC");

        getRootPane().getActionMap().put("SHIFT-ESC", actClose);
    }
    /**
     * Position i must hold the picker for ConfMgr.ListRpt.get(i). getSettingNota and processNota
     * loop over ListRpt.size() and index this list with the same i, so it needs at least as many
     * entries; it has 27.
     */
    private java.util.List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
    /**
     * Rebuilds every switch from the stores. login.autosync and sync.mode count as ON when present
     * with any value; active.billto is read as a boolean; AUTO_PRINT and AUTO_PRINT_LOGO count as
     * ON only for "TRUE", ignoring case.
     */
    private void myInitComponents() {

        SystemProperties props = SystemProperties.getDefault();

        if (props.getSystemProperty("login.autosync") != null) {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        }

        // With no stored mode, the mode combo and all schedule combos are hidden; otherwise
        // SyncDisplay shows the combos for the stored mode.
        if (props.getSystemProperty("sync.mode") == null) {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            this.showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            this.SyncDisplay();
        }

        if (props.getBooleanProperty("active.billto", false)) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        }

        if ((ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null) && ((ConfMgr.getConfig().getValByTag("AUTO_PRINT"))).equalsIgnoreCase("TRUE")) {
            BtnAutoPrint.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        }

        if ((ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO") != null) && ((ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO"))).equalsIgnoreCase("TRUE")) {
            btnAutoLogo.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        } else {
            btnAutoLogo.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        }

        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
        timeClean.setKeyValue(props.getSystemProperty("clean.time"));
        timeBatch.setKeyValue(props.getSystemProperty("batch.time"));
        timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
        timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        // Shows the licence expiry with a two-digit day, the month abbreviated in the default
        // locale, and a four-digit year.
        expdatelabel.setText(new SimpleDateFormat("dd MMM yyyy").format(crd.getTimestamp("license_expired")));

        // The scale format is selected only when it is set and not empty, so a first run keeps the
        // combo's first item, "Qty".
        if (ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL") != null && ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL").length() > 0) {
            cboFormatDigitalTimbangan.setSelectedItem(ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL"));
        }

        // Reloads the favourite members tab on each display.
        pnlBPFavorit.Load();

        if (ConfMgr.getInstance().getValByTag("PRINTER") != null && ConfMgr.getInstance().getValByTag("PRINTER").length() > 0) {
            jCboPrinter1.setKeyValue(ConfMgr.getInstance().getValByTag("PRINTER"));
        } else {
            jCboPrinter1.setKeyValue(null);
        }

        // Clears the password tab and gives it this panel as its parent.
        pnlChangePassword.setEmpty();
        pnlChangePassword.setParentPnl(this);

        // With log.system missing, both clean-log controls are hidden. Otherwise the null second
        // argument lets showLogComponent read log.clean itself.
        if (props.getSystemProperty("log.system") == null) {
            btnSistemLog.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnSistemLog.setName("OFF");
            this.showLogComponent(false, false);
        } else {
            btnSistemLog.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnSistemLog.setName("ON");
            this.showLogComponent(true, null);
        }

        // Opens a blank design, so the open button shows and cancel stays hidden.
        doNew();
        this.btnCancel.setVisible(false);
        this.btnOpenLaporan1.setVisible(true);

    }

    private static final String WIDTH_58 = "58";
    private static final String WIDTH_76 = "76";
    private static final String WIDTH_80 = "80";
    private static final String COUNTINUOUS = "CONTINUOUS";
    private static final String WARTEL = "WARTEL";
    private PnlChangePassword pnlChangePassword = PnlChangePassword.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSettingNew.class);

   /**
    * Read in display() and put into every audit log message.
    */
   private Long usrid;
    private String usrname;
    PanelView pnlView;
    /**
     * Card layout of the receipt settings container, kept apart from the main cardLayout.
     */
    private final JBCardLayout cardLayout_SettingNota = new JBCardLayout();
    private PnlSettingNota pnlSettingNota;
    private JFrame f;
    
    private BPosLbl bPosLbl60;
    private BPosLbl btnCleanLog;
    private BPosBtn btnDesain; 
    private BPosBtn btnLisensi;
    private BPosBtn btnSync;
    private BDesktopPane desktopPane;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JLabel jLabel5;
    private JTabbedPane jTabbedPane;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    private BPosLbl lbLCleanLog;
    private BPosLbl lbLPeriodeLog;
    private PikNotaPOS pikChgItem; 
    private PikNotaPOS pikChgItemD;
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOS;
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOSD;
    private PikNotaPOS pikPOSDuplikat; 
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOSPaid;
    private PikNotaPOS pikPosses; 
    private PikNotaPOS pikPossesCadj; 
    private PikNotaPOS pikPossesCust;
    private PikNotaPOS pikPossesDP;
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
    private com.galdenix.beepos.view.component.PikNotaPOS pikSO;
    private com.galdenix.beepos.view.component.PikNotaPOS pikSOD;
    private com.galdenix.beepos.view.component.PikNotaPOS pikSOPaid;
    private PikNotaPOS pikSreq; 
    private PikNotaPOS pikSreqD;
    private JPanel pnlLogo;

    /**
     * isClean null means "read log.clean": present gives true, absent gives false. For example,
     * showLogComponent(true, null) with log.clean set shows the period combo preselected with
     * cleanlog.time and turns the clean switch ON. The clean switch icon changes only when
     * isActive is true.
     */
    private void showLogComponent(boolean isActive, Boolean isClean){
        final SystemProperties props = SystemProperties.getDefault(); 
        btnCleanLog.setVisible(isActive);
        lbLCleanLog.setVisible(isActive);
        if(isClean==null){
            if(props.getSystemProperty("log.clean")==null)isClean = false;
            else isClean = true;
        }
        jCboTimeResetLog1.setVisible(isClean);
        lbLPeriodeLog.setVisible(isClean);
        jLabel5.setVisible(isClean);
        if(isClean){
            if(props.getSystemProperty("cleanlog.time")==null) jCboTimeResetLog1.setKeyValue(null);
            else jCboTimeResetLog1.setKeyValue(props.getSystemProperty("cleanlog.time"));
        }
        if(isActive){
            if (!isClean){
                btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
                btnCleanLog.setName("OFF");
            }
            else{
                btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
                btnCleanLog.setName("ON");
            }
        }
    }
    
    /**
     * Order matters: index i pairs with ConfMgr.ListRpt.get(i), for example index 0, the sale
     * receipt, with POS_MASTER. setSettingNota finds single pickers by identity with indexOf, so
     * only the positional loops depend on this order.
     */
    private void addListPikRptGroup() {
        ListPikRpt.clear();
        ListPikRpt.add(pikPOS);
        ListPikRpt.add(pikPOSD);
        ListPikRpt.add(pikPOSDuplikat);
        ListPikRpt.add(pikSO);
        ListPikRpt.add(pikSOD);
        ListPikRpt.add(pikSOPaid);
        ListPikRpt.add(pikPOSPaid);
        ListPikRpt.add(pikPosses);
        ListPikRpt.add(pikPossesRincinaNonTunai);
        ListPikRpt.add(pikPossesNonTunai);
        ListPikRpt.add(pikPossesDP);
        ListPikRpt.add(pikPossesCadj);
        ListPikRpt.add(pikPossesPaid);  
        ListPikRpt.add(pikPossesPayment); 
        ListPikRpt.add(pikPossesCust); 
        ListPikRpt.add(pikPossesItem); 
        ListPikRpt.add(pikPossesFaktur); 
        ListPikRpt.add(pikPossesPmtd); 
        ListPikRpt.add(pikPossesRekapSoLunas);
        ListPikRpt.add(pikPossesDpSO);
        ListPikRpt.add(pikPossesDpSale);
        ListPikRpt.add(pikPossesPelunasanSO);
        ListPikRpt.add(pikPossesPelunasanSale);
        ListPikRpt.add(pikSreq);
        ListPikRpt.add(pikSreqD);
        ListPikRpt.add(pikChgItem);
        ListPikRpt.add(pikChgItemD);
    }

    private void getSettingNota() {
        // A stored width outside the combo's list is ignored by the non-editable combo, which
        // keeps its previous selection.
        cboPaperWidth.setSelectedItem(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        cboPaperWidth.repaint();
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));
        }
    }

    /**
     * The active card button turns white to match the card background, and the others turn the
     * same grey as the nav bar. The exit button is not in the list, so it keeps its own colours.
     */
    private void updateBtnColor(BPosBtn btn) {
        BPosBtn[] bBtn = {btnDesain, btnLokal, btnSync, btnLisensi};
        for (BPosBtn bBtn1 : bBtn) {
            if (bBtn1 == btn) {
                bBtn1.setDefaultColor(Color.WHITE);
                bBtn1.setRoundBorderColor(Color.WHITE);
                bBtn1.repaint();
            } else {
                bBtn1.setDefaultColor(new Color(190, 190, 190));
                bBtn1.setRoundBorderColor(new Color(190, 190, 190));
                bBtn1.repaint();
            }
        }
    }

    private void initialize() {
        // Runs from the constructor and from every display(), so each step below applies only when
        // a value is missing.
        currPanel = panelLokal;
        group = (GroupLayout) pnlLogo.getLayout();

        // On a first run with no paper width, index 0 ("58") is selected. setSettingNota then
        // finds "58" different from the stored null, derives every report id for 58 mm and stores
        // PAPER_WIDTH_RPT.
        if (ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT") == null || ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT").isEmpty()) {
            cboPaperWidth.setSelectedIndex(0);
            setSettingNota();
        }
        // With AUTO_PRINT missing, the switch is still in its starting OFF state, so AUTO_PRINT is
        // written as "FALSE". saveSettingOtomatisCetakNota does not save by itself, hence the
        // explicit Save.
        if(ConfMgr.getConfig().getValByTag("AUTO_PRINT") == null){
            saveSettingOtomatisCetakNota();
            try {
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // With AUTO_PRINT_LOGO missing, logo printing defaults to ON. Setting the name first makes
        // saveSettingOtomatisCetakLogo mark the report rows and save both stores. The icon is left
        // alone here and myInitComponents sets it from the stored "TRUE".
        if(ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO")==null) {
            btnAutoLogo.setName("ON");
            saveSettingOtomatisCetakLogo(true);
        }

        // isNull is checked first, so getString is only reached on a non-null column.
        if (crd.isNull("cmpname") || crd.getString("cmpname").isEmpty()) {
            bPosLbl60.setText(Cmp.getInstance().getCmpName());
        }
        // Applies any stored DNS to the resolver and loads the switch state, without writing the
        // properties.
        initDnsConfig();
    }

    private void initVisibility() {
        //setting di dataset
        DataSet dspar = rpttrans.getDataSetDetail(2);
        // Parameter rows (detail dataset 2) edit their function and reset columns through combo
        // editors and show them with matching painters; rparformat is hidden.
        dspar.getColumn("rparfunc").setItemEditor(new BCellEditor(new JCboBRptFunction()));
        dspar.getColumn("rparfunc").setItemPainter(new BRptFunctionCellPainter());
        dspar.getColumn("rparreset").setItemEditor(new BCellEditor(new JCboBRptReset()));
        dspar.getColumn("rparreset").setItemPainter(new BRptResetCellPainter());
        dspar.getColumn("rparformat").setVisible(0);

        DataSet dsband = rpttrans.getDataSetDetail(1);
        // Band rows (detail dataset 1) get combo editors for option and type, with narrow fixed
        // widths.
        dsband.getColumn("bandopt").setItemEditor(new BCellEditor(new JCboRbandOption()));
        dsband.getColumn("bandopt").setItemPainter(new RbandOptionCellPainter());
        dsband.getColumn("bandopt").setWidth(20);
        dsband.getColumn("bandtype").setItemEditor(new BCellEditor(new JCboRbandtype()));
        dsband.getColumn("bandtype").setWidth(17);

        bPosTbl11.customHeader();
        bPosTbl2.customHeader();
        bPosTbl3.customHeader();
        
        // These become tabs 1 and 2 of the local tab pane, after the local form.
        jTabbedPane.addTab("Favorit Member", pnlBPFavorit);
        jTabbedPane.addTab("Kata Sandi", pnlChangePassword);

        // Tab 0 starts selected, so it starts white. The listeners below then paint every tab
        // black and only the selected tab white on each change.
        jTabbedPane.setForegroundAt(0, Color.WHITE);
        jTabbedPane2.setForegroundAt(0, Color.WHITE);
        jTabbedPane3.setForegroundAt(0, Color.WHITE);
        
        // The three listeners are identical; each writes its pane into the shared field tab before
        // using it.
        jTabbedPane.addChangeListener(new ChangeListener() {
            int lastSelectedIndex = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                tab = (JTabbedPane) e.getSource();
                int sIdx = tab.getSelectedIndex();
                Color fg = Color.WHITE;
                for (int i = 0; i < tab.getTabCount(); i++) {
                    tab.setForegroundAt(i, Color.BLACK);
                }
                tab.setForegroundAt(sIdx, fg);
                lastSelectedIndex = sIdx;
            }
        });
        
        jTabbedPane2.addChangeListener(new ChangeListener() {
            int lastSelectedIndex = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                tab = (JTabbedPane) e.getSource();
                int sIdx = tab.getSelectedIndex();
                Color fg = Color.WHITE;
                for (int i = 0; i < tab.getTabCount(); i++) {
                    tab.setForegroundAt(i, Color.BLACK);
                }
                tab.setForegroundAt(sIdx, fg);
                lastSelectedIndex = sIdx;
            }
        });
        
        jTabbedPane3.addChangeListener(new ChangeListener() {
            int lastSelectedIndex = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                tab = (JTabbedPane) e.getSource();
                int sIdx = tab.getSelectedIndex();
                Color fg = Color.WHITE;
                for (int i = 0; i < tab.getTabCount(); i++) {
                    tab.setForegroundAt(i, Color.BLACK);
                }
                tab.setForegroundAt(sIdx, fg);
                lastSelectedIndex = sIdx;
            }
        });
    }
    
    private void initLang() {
        // Override background painter
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled+Pressed].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+Pressed+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter",
                        new BackgroundPainter(Color.GRAY));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Pressed+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
    }

    /**
     * Adds the frame without maximizing it.
     */
    public void addInternalFrame(final JInternalFrame iFrame) {
        addInternalFrame(iFrame, false);
    }
    
    public void addInternalFrame(final JInternalFrame iFrame, boolean maximize) {        
        // Shows the busy cursor on both this panel and the frame; the finally block restores both
        // even if a step throws.
        try {
            ScreenManager.setCursorThinking(this);
            ScreenManager.setCursorThinking(iFrame);
            iFrame.setFrameIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/beepos.png")));
            iFrame.setVisible(true);
            // A frame is added only once, so showing it again just re-selects it and rebinds its
            // keys.
            if (!isFrameAlreadyExist(iFrame))   desktopPane.add(iFrame);
            
            final Action actionClose = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    iFrame.doDefaultCloseAction();
                }
            };
            
            final JRootPane iRootPane = iFrame.getRootPane();
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_W, "CLOSE_FRAME");
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_Q, "CLOSE_FRAME");
            iRootPane.getActionMap().put("CLOSE_FRAME", actionClose);
            
            // A veto from a frame listener is caught here, so the frame keeps its previous
            // selection or size without an error.
            try {
                if (desktopPane.getSelectedFrame() != null)   desktopPane.getSelectedFrame().setSelected(false);
                iFrame.setSelected(true);
                iFrame.setMaximum(maximize);
            } catch (PropertyVetoException e) { }           
        }
        finally{
            ScreenManager.setCursorDefault(this);
            ScreenManager.setCursorDefault(iFrame);
        }
    }
    
    /**
     * Linear scan of the desktop's frames, using equals.
     */
    private boolean isFrameAlreadyExist(JInternalFrame frame) {
        boolean retval = false;
        JInternalFrame[] frameList = desktopPane.getAllFrames();
        for (JInternalFrame iFrame : frameList) {
            if (frame.equals(iFrame)) {
                retval = true;
                break;
            }
        }
        return retval;
    }
    

    /**
     * Order matters: initialize applies defaults and DNS, initValue loads the printer and pickers,
     * initLogo loads the preview, and myInitComponents sets the switches and schedule. The user id
     * and name are read only afterwards, and the view entry is logged with them.
     */
    public void display() {
        initialize();
        initValue();
        initLogo();
        myInitComponents();
        
        usrid = BAuthMgr.getDefault().getUserID();
        usrname = BAuthMgr.getDefault().getUserName();
        
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.view"), usrid, usrname));
    }

    private void btnSinkronisasiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSinkronisasiActionPerformed

        showSinkronisasi();
    }//GEN-LAST:event_btnSinkronisasiActionPerformed

    private void btnDesignNotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesignNotaActionPerformed

        showDesignNota();
    }//GEN-LAST:event_btnDesignNotaActionPerformed

    private void btnLokSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLokSetActionPerformed

        showDlgLokset();
    }//GEN-LAST:event_btnLokSetActionPerformed

    /**
     * Design button: shows the receipt design card.
     */
    private void btnDesainActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesainActionPerformed

        showDesignNota();

    }//GEN-LAST:event_btnDesainActionPerformed

    /**
     * Sync button: shows the sync card.
     */
    private void btnSyncActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSyncActionPerformed

        showSync();
    }//GEN-LAST:event_btnSyncActionPerformed

    /**
     * Local button: shows the local card.
     */
    private void btnLokalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLokalActionPerformed

        showLokSet();
    }//GEN-LAST:event_btnLokalActionPerformed

    private void btnOpenLaporan1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOpenLaporan1ActionPerformed

        doOpen();
    }//GEN-LAST:event_btnOpenLaporan1ActionPerformed

    private void btnSaveLokSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveLokSetActionPerformed

        doSaveLokal();
    }//GEN-LAST:event_btnSaveLokSetActionPerformed

    /**
     * change LogoNota Image
     */
    private void changeLogoNotaImage() {
        // Only BMP, JPG, JPEG and PNG files are offered, and the all-files filter is turned off.
        JFileChooser jfc = new JFileChooser();
        FileFilter filter = new ExtensionFileFilter("BMP, JPG, JPEG, PNG",
                new String[]{"BMP", "JPG", "JPEG", "PNG"});

        jfc.setFileFilter(filter);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);

        int rv = jfc.showOpenDialog(ScreenManager.getParent());
        if (rv == JFileChooser.APPROVE_OPTION) {
            try {
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();
                // The chosen image is resized into the logo file path. Only when the resize
                // reports success does the preview reload from that path and the image get written
                // into the company record.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(),
                                             pathlogoSource)) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    previewLogoNota(new File(pathlogoSource));
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                // Any failure is logged with the user and shown as the logo path error; the
                // previous logo stays.
                LogHelper.setLogError(this.getClass(), String.format(getResourcesUI("log.ex.pathlogonota"),
                                                                     usrid, usrname, ex), ex);
                showMessage(getResourcesUI("ex.pathlogonota"));
                System.out.println(ex.toString());
            }

        }
    }

    /**
     * A null file is ignored, and a read error is printed, leaving the preview as it was.
     */
    private void previewLogoNota(File file) {
        if (file != null) {
            try {
                logoNota.setIcon(new ImageIcon(ImageIO.read(file)));
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * change LogoNota
     * @param src
     */
    private void changeLogoNota(String src) {
        // The image goes into the company record first; the success log and message follow that
        // call.
        try {
            writeImageBodyToTable(src);
            LogHelper.setLogApp(this.getClass(),
                                String.format(getResourcesUI("log.ok.chnagelogo"), usrid, usrname));
            MessageUtil.showMessage(getResourcesUI("ok.changelogonota"));
        } catch (Exception ex) {
            MessageUtil
                    .showErrorMessage((getResourcesUI("ex.changelogonota")), ex, LOGGER);
            System.out.println(ex);
        }
    }

    /**
     * Copies src onto the logo file in 127-byte reads. For example, a 300-byte file is copied as
     * 127, 127 and 46 bytes, and then read() returns -1. Any exception, including one opening src,
     * returns false.
     */
    private boolean writeImageBodyToDisk(String src) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            inputStream = new FileInputStream(new File(src));
            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();

            try {
                byte[] fileReader = new byte[127];
                outputStream = new FileOutputStream(new File(logoNotaFile));
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Mengcopy image source ke file logo nota
     * @param srFile String, path file sumber.
     */
    private static void copyfile(String srFile) throws Exception {
        // The logo file is both the destination and the path compared with the source below.
        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();
        try {
            // Reject if the source and destination are the same.
            if (logoSource.equals(srFile)) {
                throw new IllegalArgumentException(
                        "Gagal");
            }
            // Convert the source image to BMP at the logo file path.
            File srcFile = new File(srFile);
            File dstFile = new File(logoSource);
            imageMgr.getInstance().convertImage(srcFile, "bmp", dstFile);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Re-encodes the image as BMP in memory, puts the bytes into the company dataset's logonota
     * column, and saves the company record. Every exception is printed, so callers never see a
     * failure.
     */
    private static void writeImageBodyToTable(String urlLogonota) {
        try {
            InputStream is = null;
            try {
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(image, "bmp", baos);
                is = new ByteArrayInputStream(baos.toByteArray());
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            Cmp.getInstance().getDataSet().setInputStream("logonota", is);
            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * validate file Logo Nota
     * @param filePath String, request file path
     * @return boolean
     */
    private boolean validateImage(String filePath) {
        // Limits are checked in order and the first failure's message is shown. A file of 768000
        // bytes (750 KiB) or more fails; so does a width or height of 1360 pixels or more. A 1359
        // by 1000 image under the size limit passes.
        if (BUtil.getFileSize(filePath) >= 768000L) {
            showMessage(getResourcesUI("ex.image.size"));
            return false;
        } else if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            showMessage(getResourcesUI("ex.image.width"));
            return false;
        } else if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            showMessage(getResourcesUI("ex.image.height"));
            return false;
        }
        return true;
    }

    /**
     * Switch Otomatis Cetak Nota
     */
    private void switchOtomatisCetakNotaAction() {
        /*feature otomatis cetak*/
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            // Only the switch changes here; the value is written when the local settings are
            // saved.
            BtnAutoPrint.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }
    }

    /**
     * switch Otomatis Cetak Logo Action
     */
    private void switchOtomatisCetakLogoAction() {
        // Flips the logo switch on screen only; saveSettingOtomatisCetakLogo applies it.
        if (btnAutoLogo.getName().equalsIgnoreCase("ON")) {
            btnAutoLogo.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        } else {
            btnAutoLogo.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        }
    }

    /**
     * Save Setting Otomatis Cetak Nota
     */
    private void saveSettingOtomatisCetakNota() {
        /*feature otomatis cetak*/
        String autoPrintOld = "OFF";

        // The old state goes into the audit log. The new value comes from the switch name, and a
        // name other than "ON" or "OFF" changes nothing. The caller must save ConfMgr.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null && ConfMgr.getConfig().
                getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            autoPrintOld = "ON";
        }

        String mode = BtnAutoPrint.getName();
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.autoprintnota"), usrid, usrname, autoPrintOld,
                                                               "ON"));
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.autoprintnota"), usrid, usrname, autoPrintOld,
                                                               "OFF"));
        }

    }

    /**
     * save Setting Otomatis Cetak Logo
     * @param isSave boolean
     */
    private void saveSettingOtomatisCetakLogo(boolean isSave) {
        // Marks the report master rows and sets AUTO_PRINT_LOGO from the switch. With isSave
        // false, both the report dataset and ConfMgr are left for the caller to save, as
        // doSaveLokal does.
        String mode = btnAutoLogo.getName();
        if (mode.equals("ON")) {
            ProcessOtomatisCetakLogo(true);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "TRUE");
        } else if (mode.equals("OFF")) {
            ProcessOtomatisCetakLogo(false);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "FALSE");
        }

        if (isSave) {
            try {
                DataSet dsMaster = Rpt.getInstance().getDataSet();
                dsMaster.saveChanges();
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Process Otomatis Cetak Logo
     * @param print boolean
     */
    private void ProcessOtomatisCetakLogo(boolean print) {
        // The report master is loaded only when it is empty, so rows already loaded keep any edits
        // that are not yet saved.
        Rpt rpt = Rpt.getInstance();
        DataSet dsMaster = rpt.getDataSet();
        if (dsMaster.getRowCount() < 1) {
            try {
                rpt.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        for (int i = 0; i < dsMaster.getRowCount(); i++) {
            dsMaster.goToRow(i);
            // A row gets printlogo true only when printing is on, its group is neither request nor
            // cashier session, and its id does not contain "CONTINUOUS". For example,
            // "SALE_CONTINUOUS" is always false. Rows change in memory only.
            if (print && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_MASTER")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_DETAIL")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("POSSES")
                    && !dsMaster.getString("rptid").contains("CONTINUOUS")) {
                dsMaster.setBoolean("printlogo", true);
            } else {
                dsMaster.setBoolean("printlogo", false);
            }
        }
    }

    /**
     * Process Process Nota
     * @param width String
     */
    private void processNota(String width) {
        // For each config key, Rpt is asked for that key's report id at the given width. A
        // non-empty id goes to both the picker and config, for example POS_MASTER at "80". With no
        // id, the picker falls back to the stored config value and config is left as it was.
        Rpt rptdb = Rpt.getInstance();

        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {

            String rptid = rptdb.getRptId(ConfMgr.ListRpt.get(i), width);

            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).
                        getKeyValue());
            }
            else {
                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().
                        getValByTag(
                        ConfMgr.ListRpt.get(
                        i)));
            }
        }//END OF for 
    }

    /**
     * Set Setting Nota
     */
    private void setSettingNota() {
        // getSelectedItem() must not be null here; the list is always filled, and initialize
        // selects index 0 when nothing is stored.
        String paper = cboPaperWidth.getSelectedItem().toString();
        // Ids are derived again only when the width changes, so choosing a picker by hand and
        // saving at the same width keeps the manual choice.
        if (!(paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT")))) {

            switch (paper) {
                case "58":

                    processNota("58");
                    break;
                case "76":


                    processNota("76");
                    break;
                case "80":

                    processNota("80");
                    break;
                // Continuous paper starts from the 58 mm set, then replaces the six sale and sales
                // order pickers with the continuous designs and writes each one to config.
                case "CONTINUOUS":
                    processNota("58");
                    // indexOf finds the picker by identity in ListPikRpt, and the ListRpt lookup
                    // resolves to the key "POS_MASTER" itself, so this pairing does not depend on
                    // list positions.
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOS))
                            .getKeyValue());


                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("SALED_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOSD))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SO_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSO))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOD_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOD))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).setKeyValue("SOPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_PAID")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOPaid))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).setKeyValue("SALEPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_PAID")),
                            ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).getKeyValue());
                    break;
                // The phone-kiosk layout also starts from 58 mm, then replaces only the sale and
                // sales order master and detail pickers.
                case "WARTEL":
                    processNota("58");
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOS))
                            .getKeyValue());


                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOSD))
                            .getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSO))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOD))
                            .getKeyValue());

                    break;
                default:
                    break;
            }//end of switch 
            // Logged before PAPER_WIDTH_RPT is overwritten, so the entry shows the old width and
            // the new one.
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.sizepaper"), usrid,
                                                               usrname, ConfMgr.getConfig().getValByTag(
                    "PAPER_WIDTH_RPT"), paper));
            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        }//end of if(!(paper.equals))
        else {
            // Same width: the current picker values, including manual choices, are written to
            // their keys.
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }

        try {
            // Saves ConfMgr on both paths, so the picker values are stored even when the width did
            // not change.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

   private void doSaveLokal() {
      // The old values are read first for the audit log. setSettingNota saves ConfMgr on its own,
      // favourites and the switches follow, and the remaining stores are written later, each on
      // its own. Any exception stops the remaining steps and shows the error; hideLoading runs
      // after the catch, so the cursor is reset on both paths.
      showLoading();
      SystemProperties props = SystemProperties.getDefault();
      HardwareProperties hardprops = HardwareProperties.getDefault();
      try {
         String tagTextOld;
         String digitalBalanceOld;
         String printerlogonotaOld;
         String activebilltoold = "OFF";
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
         // Only when the printer changes on Windows, the system printer script is run to share
         // that printer under its own name. Runtime.exec starts the process and does not wait for
         // it to finish.
         if (jCboPrinter1.getSelectedItem() != null && !jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))) {
            if (OSInfo.isWindows()) {
               Runtime.getRuntime().exec("cscript C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs -t -p \""
                       + jCboPrinter1.getSelectedItem().toString()
                       + "\" +shared -h \"" + jCboPrinter1.getSelectedItem().toString() + "\""
               );
            }
         }

         ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
         // The scale combo was built from an array, so it always has a selection and toString
         // cannot meet null.
         ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", cboFormatDigitalTimbangan.getSelectedItem().toString());

         props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON")
                 ? "true" : "false");
         props.putSystemProperty("printer.logonota", this.txtLogoNotaPrinter.getText());

         props.persistProperties();

         boolean ischange = false;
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

         // A cleared combo keeps the stored port or driver instead of erasing it.
         if (cboSerial.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.serialport", cboSerial.getSelectedItem().toString());
         }
         if (cboDriver.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.driver", cboDriver.getSelectedItem().toString());
         }

         hardprops.putSystemProperty("welcome.line1", txtWelcomeLine1.getText());
         hardprops.putSystemProperty("welcome.line2", txtWelcomeLine2.getText());

         hardprops.persistProperties();

         // The pole display library is copied and the restart notice shown only when a stored
         // display setting really changed.
         if (ischange) {
            PoleDisplayLibUtil.runCopyFile();
         }

         if (ischange) {
            new DlgError("Untuk merubah tampilan Customer Display, silakan restart program Beepos Anda", 16, 700, 150);
         }

         // Saves the printlogo flags that saveSettingOtomatisCetakLogo(false) left unsaved, then
         // ConfMgr.
         DataSet dsMaster = Rpt.getInstance().getDataSet();
         dsMaster.saveChanges();
         ConfMgr.getInstance().Save();
         // Reloads the pickers and the version label from the saved config.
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
         showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.savelocal"));
         System.out.println(ex);
      }
      hideLoading();
   }

    /**
     * Keys are the combo item labels and values are the addresses given to the resolver.
     * saveDnsSetting stores the label and initCmbDns matches it back against these keys, so stored
     * values and keys must stay in step.
     *
    * LinkedHashMap keeps insertion order, so the DNS combo lists the options in the order they are
    * put below, with Custom first.
     */
    private Map<String, String> dnsMap = new LinkedHashMap<>();

   private void initDnsConfig() {
      // The combo must be filled before the stored selection is applied to it. configDns(true)
      // sets the resolver without writing properties, then reloads the switch from them.
      initCmbDnsOption();
      initDnsSettingFromProperties();
      configDns(true);
   }

   private void initCmbDnsOption() {
      // The guard stops repeated initialize calls (the constructor and every display) from adding
      // the labels again.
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
    * The resolver override: it is given an address, resolved and tested, and can be reset to the
    * system default.
    */
   private SettingDNS dns = new SettingDNS();

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private BPosLbl BtnAutoBackup;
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
   private BPosBtn btnChangeLogo;
   private BPosBtn btnCopyRpt;
   private BPosBtn btnDesignNota;
   private BPosBtn btnDownloadLogo;
   private BPosBtn btnExportDesain;
   private BPosBtn btnImportDesain;
   private BPosBtn btnLepas;
   private BPosBtn btnLepas1;
   private BPosBtn btnLokSet;
   private BPosBtn btnOpenLaporan;
   private BPosBtn btnReset;
   private BPosBtn btnSaveLokSet;
   private BPosBtn btnSaveSync;
   private BPosBtn btnSendDB;
   private BPosBtn btnSinkronisasi;
   private BPosLbl btnSwitchDNS;
   private BPosBtn btnTestConnection;
   private JCbo cboOptionDNS;
   private JCboRbandtype cboRbandType;
   private JCboRbandOption cboRbandoption;
   private BPosLbl computernamelabel1;
   private DataSetView dataSetView;
   private JCboBRptFunction jCboBRptFunction;
   private JCboBRptReset jCboBRptReset;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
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
   private JdbLabel jdbLabel21;
   private JdbLabel jdbLabel22;
   private JdbLabel jdbLabel23;
   private JdbLabel jdbLabel24;
   private JdbLabel jdbLabel25;
   private JdbLabel jdbLabel26;
   private JdbTextArea jdbTextArea1;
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
   private BPosLbl lblSetDNS;
   private BPosLbl lblUp;
   private BPosLbl lblVersion1;
   private PikNotaPOS pikPOSDG;
   private PikNotaPOS pikPOSDGPlnPra;
   private PikNotaPOS pikPOSDGPulsa;
   private PikNotaPOS pikPossesCrt;
   private PikNotaPOS pikPossesDbt;
   private PikNotaPOS pikPossesVou;
   private JPanel pnlCustDisplay;
   private JPanel pnlCustomDNS;
   private javax.swing.JPanel pnlPageSetupOld;
   private BPosTxtField txtCustomDNS;
   private BPosTxtField txtRptId;
   // End of variables declaration//GEN-END:variables

    private void setDnsToResolver(Boolean onlyLoad) throws UnknownHostException {
        // Custom with non-blank text uses the typed address; every other label uses its address
        // from dnsMap. With no selection the resolver is left unchanged. An invalid address throws
        // before saveDnsSetting, so it is never stored.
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

    private boolean configDns(boolean onlyLoad) {
        // Returns true once the resolver is set and the switch has been reloaded from properties.
        // An invalid address returns false after a message, leaving the properties as they were.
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

    private void saveDnsSetting() {
        SystemProperties props = SystemProperties.getDefault();
        // The switch name decides what is stored. ON stores the preset's label in dns.ip (or the
        // typed address for Custom), because initCmbDns matches labels. OFF clears dns.ip, resets
        // the resolver and empties the custom field.
        if (btnSwitchDNS.getName().equalsIgnoreCase("ON")) {
            props.putSystemProperty("dns.status", "on");
            if (cboOptionDNS.getSelectedItem() == null) {
                props.putSystemProperty("dns.ip", "");
            } else if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom")
                    && !StringUtils.isBlank(txtCustomDNS.getText())) {
                props.putSystemProperty("dns.ip", txtCustomDNS.getText());
            } else {
                props.putSystemProperty("dns.ip", cboOptionDNS.getSelectedItem().toString());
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
        // Only the custom address field is cleared; the combo keeps its selection.
        txtCustomDNS.setText("");
    }

    private void dnsConnectionTest() {
        // configDns(false) applies and saves the DNS before the test, so a failed test still
        // leaves the setting saved.
        try {
            if (this.configDns(false) && dns.testDns()) {
                new DlgError("Test Koneksi Berhasil");
            }
        } catch (ProtocolException ex) {
            // A protocol error resets the resolver here and again in showFailMessage; other IO
            // errors only go through showFailMessage.
            dns.resetDnsToDefault();
            showFailMessage(ex.getMessage());
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            showFailMessage(ex.getMessage());
            Exceptions.printStackTrace(ex);
        }
    }

    private void showFailMessage(String errorLog) {
        // After a failure the resolver goes back to default. Confirming the retry dialog runs
        // testAction again, so each further failure opens another retry from inside the previous
        // one.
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
            // Stored ON: after the switch is toggled ON, the combo is set from dns.ip.
            initCmbDns();
        } else {
            btnSwitchDNS.setName("ON");
            swithDnsComponentState();
        }
    }

    private void swithDnsComponentState() {
        // Turning OFF clears and hides the combo, test button, label and custom panel. The cleared
        // selection fires the combo listeners with null, which they skip. Turning ON shows the
        // label, combo and test button; the custom panel appears only when Custom is chosen.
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

    private void initCmbDns() {
        SystemProperties props = SystemProperties.getDefault();
        // dns.ip is matched against the preset labels. A label selects that preset. Anything else,
        // including an empty value, selects Custom and shows the stored text as the address, even
        // if that text equals a preset's address.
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
        // Callers check for a non-null selection first, so toString is safe here.
        if (cboOptionDNS.getSelectedItem().toString().equalsIgnoreCase("Custom")) {
            pnlCustomDNS.setVisible(true);
            txtCustomDNS.requestFocus();
        } else {
            pnlCustomDNS.setVisible(false);
            jPanel10.validate();
        }
    }

    private void testAction() {
        // Needs a selection. A Custom choice with an empty address shows an error, and confirming
        // it returns focus to the field and stops the test.
        if (cboOptionDNS.getSelectedItem() == null || cboOptionDNS.getSelectedItem().toString().isEmpty()) {
            new DlgError("Silakan pilih DNS terlebih dahulu");
        } else {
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

    private void btnSaveSyncActionPerformed(java.awt.event.ActionEvent evt) {
        SystemProperties props = SystemProperties.getDefault();
        // DNS is applied and saved first, on its own, so it is stored even when the checks below
        // fail.
        configDns(false);
        boolean isErr = false;
        String oldLoginSync = "OFF";
        
        String oldMode = props.getSystemProperty("sync.mode");
        String oldDown = props.getSystemProperty("update.time");
        String oldUp = props.getSystemProperty("upload.time");
        String oldMinUp = props.getSystemProperty("min.upload");
        String cleanTimeOld = props.getSystemProperty("clean.time");
        // clean.time and login.autosync are changed in memory before any check; only configDns
        // above and the !isErr branch below persist the properties to disk.
        if (timeClean.getSelectedItem() != null) {
            props.putSystemProperty("clean.time", timeClean.getKeyValue());
        }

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

        // Required fields depend on the mode: "up" needs upload time and minimum, "down" needs
        // download time, "updown" needs all three. Fields hidden for the mode can still hold
        // values. For example, in "down" mode a non-null upload time and minimum are written as
        // well.
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            String upload = timeUpload.getKeyValue();
            String minimupload = jCboMinUpData.getKeyValue();
            String update = timeDownload.getKeyValue();
            String syncmode = syncMode.getKeyValue();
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
            // Auto sync OFF removes the mode and the three schedule keys, and logs each old value
            // against null.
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
        if (!isErr) {
            if (btnSistemLog.getName().equalsIgnoreCase("ON")) {
                if (btnCleanLog.getName().equalsIgnoreCase("ON")) {
                    String periodeLog = jCboTimeResetLog1.getKeyValue();
                    // Clean log ON with no period shows an error and returns before anything is
                    // persisted.
                    if (periodeLog == null) {
                        showMessage(getResourcesUI("ex.empty"));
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
                // With no cleanlog.last recorded yet, the log backup dialog opens right after the
                // save.
                String cleanlogLast = props.getSystemProperty("cleanlog.last");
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
            // Mirrors log.system into the JVM system properties: it is removed, then put back only
            // when set, so code reading System.getProperty sees the new state.
            String systemlog = props.getSystemProperty("log.system");
            System.getProperties().remove("log.system");
            if (systemlog != null && systemlog.length() > 0) {
                System.getProperties().put("log.system", systemlog);
            }
        }
        // This clean-time log entry is written even when a check failed above.
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.savesys"), this.usrid, this.usrname, cleanTimeOld, props.getSystemProperty("clean.time")));

    }

    private void btnLisensiActionPerformed(java.awt.event.ActionEvent evt) {
        // Refreshes the expiry label from the credentials before showing the licence card.
        String date = new SimpleDateFormat("dd MMM yyyy").format(crd.getTimestamp("license_expired"));
        expdatelabel.setText(date);

        do {
            if (db.getBoolean("ischoose")) {
                db = ld.getDataSet();
            }
        } while (db.next());
        showLisensi();
    }

    private void btnLepasActionPerformed(java.awt.event.ActionEvent evt) {
        // Releases the licence only after confirmation; false keeps the local database.
        DlgConfirm dlg = new DlgConfirm(getResourcesUI("confirm.releaselicensse"), 13);
        if (dlg.isConfirmation()) {
            lepasLisensi(false);
        }
    }

    private void btnCopyRptActionPerformed(java.awt.event.ActionEvent evt) {
        // The copy dialog starts from the design id now in the form.
        DlgCopyRpt dlg = DlgCopyRpt.getInstance();
        dlg.setRpt(txtRptId.getText());
        dlg.setVisible(true);
    }

    private void btnExit1ActionPerformed(java.awt.event.ActionEvent evt) {
        // pnlView must have been set through setPanelViewListener, or leaving fails here.
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.close"), this.usrid, this.usrname));
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Discards the opened design for a blank one and restores the open button.
        doNew();
        btnCancel.setVisible(false);
        btnOpenLaporan1.setVisible(true);
    }

    /**
     * Key events for which isNotNumeric returns true are consumed, so those characters never reach
     * the field.
     */
    private void bPosTxtField3KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField4KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField5KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField6KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField7KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField8KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField9KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField10KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField12KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField13KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField14KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField15KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField16KeyTyped(java.awt.event.KeyEvent evt) {
        if(isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void btnResetActionPerformed(java.awt.event.ActionEvent evt) {
        // Two buttons: 1 cancels with Esc, 2 logs out with F12 as the main action. Only option 2
        // runs lepasLisensi(true), which also resets the database.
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
        if (option == 2) {
            lepasLisensi(true);
        }
    }

//<editor-fold defaultstate="collapsed" desc="SYNCMODE">
    private void SyncDisplay() {

        // A stored mode wins and its combos reload from properties. With no stored mode, as right
        // after turning auto sync ON, the mode in the combo, if any, picks the combos.
        SystemProperties props = SystemProperties.getDefault();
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
    
    private void showSyncComponent(boolean mode) {
        // Shows or hides the mode label and combo together with every schedule combo.
        lblMode.setVisible(mode);
        syncMode.setVisible(mode);
        showSyncComponent(mode, mode);
    }
    
    private void showSyncComponent(boolean isDown, boolean isUp) {
        // Visible combos reload from the stored properties, so picks not yet saved are dropped.
        // For example, switching from "up" to "updown" resets the upload time to upload.time.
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
        // Opens the shared export dialog.
        DlgEksportDesainNota dlgexport = DlgEksportDesainNota.getInstance();
        dlgexport.setVisible(true);
    }

    private void btnImportDesainActionPerformed(ActionEvent evt) {
        // isIsImport is read right after setVisible returns; after an import the printlogo flags
        // are set again from the current logo switch and saved.
        DlgImportDesainNota dlgimport = DlgImportDesainNota.getInstance();
        dlgimport.setVisible(true);
        if (dlgimport.isIsImport()) {
            saveSettingOtomatisCetakLogo(true);
        }
    }
    
    private void bPosLblActiveCustMouseClicked(MouseEvent evt) {
        // Only the switch changes; doSaveLokal stores it as active.billto.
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
    
    private void btnDownloadLogoActionPerformed(java.awt.event.ActionEvent evt) {
        // Fetches the logo for the stored branch.id and reloads the preview from the logo file.
        // The cursor is reset on both the success and the error path.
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
        // Turning clean log ON shows and fills the period combo from properties; OFF hides it.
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
        // System log OFF hides the clean-log switch and period; ON shows the switch and takes the
        // clean state from log.clean.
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
        DlgSendDB.getInstance().setVisible(true);
    }
//</editor-fold>
    
    
//<editor-fold defaultstate="collapsed" desc="SWITCHDAN VISIBLE SETTING SYNC">
    private void syncModeActionPerformed(ActionEvent evt) {
        // Reached only with a non-null key, because of the listener guard in initComponents.
        if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
            showSyncComponent(false, true);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
            showSyncComponent(true, false);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
            showSyncComponent(true);
        }
    }
    
    private void bPosLblAutoSyncMouseClicked(MouseEvent evt) {
        // OFF hides the mode combo and every schedule combo; ON lets SyncDisplay choose them.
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
        // Changes only the on-screen state; saveDnsSetting stores it when sync settings are saved.
        swithDnsComponentState();
    }
    
    private void btnTestConnectionActionPerformed(ActionEvent evt) {
        testAction();
    }
    
    private void cboOptionDNSActionPerformed(ActionEvent evt) {
        // Only a non-empty selection changes the custom panel, so the cleared selection from
        // turning DNS off is skipped.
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
        // The selected printer is written to config and saved before the test print, which reads
        // the printer back from config.
        if (jCboPrinter1.getSelectedItem() != null) {
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem().toString());
        } else {
            ConfMgr.getInstance().setString("PRINTER", null);
        }
        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex"), ex);
        }
        String rptPOS = "TESPRINT";
        // The TESPRINT design is built as a master report with the detail report attached, then
        // processed before it goes to the printer without a print dialog.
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
    
    private void lepasLisensi(boolean resetDb) {
        // The filter finds cashier sessions that started but have not ended. None: upload, then
        // detach. Exactly one: the user is offered the cashier screen to close it. More than one:
        // an error. The cursor is reset here even though the upload and detach finish later.
        ScreenManager.setCursorThinking(this);
        try {
            pos = Posses.getInstance();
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
        ScreenManager.setCursorDefault(this);
    }
    
    private void checkTutupKasir() {
        // Confirming switches to the cashier screen, where the open session can be closed.
        String msg =
                "Gagal tutup kasir, masih terdapat sesi kasir aktif!\n" +
                "Tutup sesi kasir aktif terlebih dahulu untuk melanjutkan logout.";
        boolean tutupKasir = MessageUtil.showOptionMessage(msg, "BATAL", "TUTUP KASIR");
        if (tutupKasir) {
            LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.close"), usrid, usrname));
            pnlView.switchToPanel("kasir");
        }
    }
    
    private void checkTutupKasir(boolean resetDb) {
        // Closes the loaded session, runs the batch procedure, then uploads and detaches; a
        // failure at any step shows an error and stops there.
        try {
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
    
    private void checkUploadData(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        // The callback runs after the sales upload. On upload error the user must confirm before
        // detaching, with a message chosen by resetDb; with no error, detach runs at once. The
        // sync dialog is disposed on every path.
        final DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADSALE", () -> {
                if (UploadUtil_V2.isError()) {
                    DlgConfirm dlga;
                    if (resetDb) {
                        ScreenManager.setCursorDefault(PnlSettingNew.this);
                        dlga = new DlgConfirm(getResourcesUI("ex.sync.resetdb"), 14);
                    } else {
                        ScreenManager.setCursorDefault(PnlSettingNew.this);
                        dlga = new DlgConfirm(getResourcesUI("ex.sync.releaselicensse"), 14);
                    }
                    if (dlga.isConfirmation()) {
                        detachLisensi(resetDb);
                    }
                    dlg.dispose();
                } else {
                    detachLisensi(resetDb);
                    dlg.dispose();
                }
            });
        ScreenManager.setCursorDefault(this);

    }
    
    private boolean isNotNumeric(char c) {
        // Allowed: digits 0 to 9, backspace (0x8), delete (0x7F), newline, tab, comma, dot, plus
        // and percent. For example, 'a' returns true and its key event is consumed, while '%'
        // returns false.
        boolean b = false;
        if (((c < '0') || (c > '9')) && ((c != 0x8) && (c != 0x7F))
                && (c != '\n') && (c != '\t') && (c != ',') && (c != '.') && (c != '+') && (c != '%')) {
            b = true;
        }
        return b;
    }
    
//</editor-fold>

    private void detachLisensi(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DetachDeviceService service;
        // The detach request carries the client id and secret from the credentials. It runs on an
        // IO thread, and its callbacks run on the Swing thread.
        service = (DetachDeviceService) ApiProvider.getInstance().createService(DetachDeviceService.class);
        DetachPost detach = new DetachPost();
        detach.setClientId(crd.getString("client_id"));
        detach.setClientSecret(crd.getString("client_secret"));

        service.detachLic(detach.DetachPost())
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<DetachReturn>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("onSubscribe");
                        setCursorDefault();
                    }

                    @Override
                    public void onNext(DetachReturn t) {
                        System.out.println(t.getMessage());
                        // Only a true status marks success. A false status shows the server's
                        // message, and onComplete then does nothing.
                        if (t.getStatus()) {
                            detachSuccess = true;
                        } else {
                            showMessage(t.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        setCursorDefault();
                        System.out.println(e);
                        try {
                            // A "user in use" error refreshes the device login token and, if that
                            // succeeds, calls detachLisensi again; otherwise the server's message
                            // is shown.
                            if (e.getMessage().contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                                JSONObject response = TokenUtil.getInstance().ReloadRefreshTokenLoginDevice();
                                if (response.getBoolean("status")) {
                                    detachLisensi(resetDb);
                                } else {
                                    showMessage(response.getString("message"));
                                }
                            } else {
                                if (resetDb) {
                                    showMessage(getResourcesUI("ex.resetdata"), new Exception(e), LOGGER, getResourcesUI("log.ex.resetdata"));
                                } else {
                                    showMessage(getResourcesUI("ex.releaselicense"), new Exception(e), LOGGER, getResourcesUI("log.ex.releaselicence"));
                                }
                            }
                        } catch (Exception ex) {
                            Exceptions.printStackTrace(ex);
                            showMessage(getResourcesUI("ex.releaselicense"), ex, LOGGER, getResourcesUI("log.ex.releaselicence"));
                        }
                    }

                    @Override
                    public void onComplete() {

                        // Only after a successful status does logout run, and then the JVM exits
                        // with status 0.
                        if (detachSuccess) {
                            setCursorThinking();

                            doLogout(resetDb);

                            setCursorDefault();

                            System.exit(0);
                        }

                    }
                });
    }

    public void doLogout(boolean resetDb) {
        // The old tokens are kept under ".old" keys before the account keys are removed, and the
        // licence columns are nulled and saved. Then the change is logged, the cashier is freed
        // and the jobs stop. resetDb also backs up and resets the database.
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("access_token.old", props.getSystemProperty("access_token"));
        props.putSystemProperty("refresh_token.old", props.getSystemProperty("refresh_token"));
        props.removeProperties("email");
        props.removeProperties("setup.config");
        props.persistProperties();
        crd.setAssignedNull("client_id");
        crd.setAssignedNull("client_secret");
        crd.setAssignedNull("cmpname");
        crd.setAssignedNull("device_license");
        crd.setAssignedNull("plan");
        crd.setAssignedNull("license_expired");
        crd.setAssignedNull("serial_number");
        crd.saveChanges();

        LogQuery logQuery = new LogQuery();
        logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, crd.getLong("id"));
        UpdateIsUsedCashier();
        JobMgr.destroyJob();
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.releaselicence"), usrid, usrname));
        if (resetDb) {
            try {
                resetDB();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.resetdata"), usrid, usrname));
            showMessage(getResourcesUI("ok.resetdata"), 14);
        } else {
            showMessage(getResourcesUI("ok.releaselicense"), 14);
        }

    }

    private void UpdateIsUsedCashier() {
        // cashier.id must hold a number; Long.valueOf throws NumberFormatException otherwise, and
        // the exception propagates out of doLogout.
        Long cashier_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id"));
        DataSet dsPos = Pos.getInstance().getDataSet();
        DataRow lookuprow = new DataRow(dsPos, new String[]{"id"});
        lookuprow.setLong("id", cashier_id);
        // Only a located cashier row is marked unused and saved; an unknown id changes nothing.
        if (dsPos.locate(lookuprow, Locate.FIRST)) {
            dsPos.setBoolean("is_used", false);
            dsPos.saveChanges();
        }
    }

    public void resetDB() throws IOException {
        SystemProperties props = SystemProperties.getDefault();
        // Each stage has its own try, so a failure is reported and the later stages still run:
        // export designs, move the database folder, reset the database, update the PostgreSQL
        // properties, back up logs, reset Local.xml, then reset the properties.
        try {
            try {
                DlgEksportDesainNota.getInstance().eksportDesainNotaAll();
            } catch (Exception e) {
                showErrorMessage("Kesalahan export desain nota !", e, LOGGER);
            }

            // backup folder
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String backuplogpath = null;
            String dbpath = FileInfo.getInstance().getDBPath();
            File dir = new File(dbpath);
            StringBuilder backupdbpath = new StringBuilder(dbpath);
            backupdbpath.append(".");
            backupdbpath.append(sdf.format(BHelp.getCurrentDateTime()));
            File dirBackup = new File(backupdbpath.toString());
            try {
                // A missing database folder is created first, so the move below always has a
                // folder.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }

            if (dir.exists()) {
                try {
                    // A rename is tried first; if it fails, the folder is copied and the original
                    // deleted.
                    if (!dir.renameTo(dirBackup)) {
                        FileUtils.copyDirectory(dir, dirBackup);
                        deleteDir(dir);
                    }
                } catch (Exception e) {
                    Exceptions.printStackTrace(e);
                }
            }

            try {
                if (!dirBackup.exists()) {
                    dirBackup.mkdirs();
                }
                if (!dirBackup.exists()) {
                    throw new Exception("Kesalahan membuat folder backup");
                }

                // The log backup path is set only after the backup folder exists and just before
                // the database reset runs.
                backuplogpath = backupdbpath.toString();
                System.out.println("Path Folder dbpos : " + dir.getPath());
                System.out.println("Path Folder Backup dbpos : " + backupdbpath.toString());
                BDM.resetConnection();
                DBUtil.resetDatabase(DataDM.getDefault().getDbName(), backupdbpath.toString());
            } catch (Exception ex) {
                showErrorMessage("Kesalahan backup database !", ex, LOGGER);
            }

            // update properties postgresql
            try {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                showErrorMessage("Kesalahan update postgresql.properties !", ex, LOGGER);
            }

            // backup bee_log
            if (backuplogpath != null) {
                // With a backup folder, logs are backed up into it; without one, only cekBackupLog
                // runs.
                LogQueryBackup.backupLog(backuplogpath, true);
            } else {
                LogQueryBackup.cekBackupLog(false);
            }

            // reset local xml
            try {
                // Config keeps a timestamped reset, Local.xml is emptied, and SettingChecker
                // writes the default local settings.
                ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()));
                File fileLocal = new File(FileInfo.getInstance().getPath() + FileInfo.getInstance().getFileSeparator() + "Local.xml");
                if (fileLocal.exists()) {
                    try {
                        BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocal.getPath()));
                        bw.write("");
                        bw.flush();
                        bw.close();
                    } catch (Exception e) {
                    }
                }

                //create default local setting
                SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
                checker.createDefaultLocalSetting();
            } catch (Exception ex) {
                showErrorMessage("Kesalahan reset local.xml !", ex, LOGGER);
            }

            // reset bee.properties
            try {
                if (!props.resetProperties(sdf.format(BHelp.getCurrentDateTime()))) {
                    showMessage(getResourcesUI("ex.resetprop"));
                }
            } catch (Exception ex) {
                showErrorMessage("Kesalahan reset bee.properties !", ex, LOGGER);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public void backupData() {
        // Uses the default backup file name.
        backupData(null);
    }

    private void backupData(String defaultNameZip) {
        final String dbpath = FileInfo.getInstance().getDBPath();
        final String cmpName = Cmp.getInstance().getCmpName();
        final String cashier = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        // The backup name is the company and cashier names joined by "_". The temporary ".bee"
        // dump in the database folder is deleted before the dump and again in finally.
        final String dbBackupName = cmpName + "_" + cashier;
        final String pathDBBackup = dbpath + FileInfo.getInstance().getFileSeparator() + dbBackupName + ".bee";
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", new String[]{"ZIP"});
        jfc.setFileFilter(filter1);
        String defaultNameZipTmp = defaultNameZip;
        // With no name given, the default is "BPD_", the backup name, "_" and the current
        // date-time, with every colon removed.
        if (defaultNameZipTmp == null || defaultNameZipTmp.length() <= 0) {
            defaultNameZipTmp = ("BPD_" + dbBackupName + "_" + BHelp.getCurrentDateTime()).replaceAll(":", "");
        }
        jfc.setSelectedFile(new File(defaultNameZipTmp));

        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String selectedFile = jfc.getSelectedFile().getAbsolutePath();
            if (selectedFile != null && selectedFile.length() > 0) {
                String nameZip = selectedFile;
                if (!selectedFile.endsWith(".zip")) {
                    nameZip = nameZip + ".zip";
                }

                // For an existing file, any answer but option 2 reopens the chooser with that
                // name, by calling this method again.
                if (new File(nameZip).exists()) {
                    int option = MessageUtil.showConfirmMessage("The file already exists. Do you want to replace it?", 14, Color.BLACK, null, null, null);
                    if (option != 2) {
                        backupData(nameZip);
                        return;
                    }
                }
                ScreenManager.setCursorThinking(this);
                try {
                    FileUtil.deleteFile(pathDBBackup);
                    DBUtil.backupDatabasePG(DataDM.getDefault().getDbName(), dbpath, dbBackupName);

                    ZipMgr zip = new ZipMgr();
                    zip.doCopy(nameZip);

                    showMessage("Backup Data Sukses !");
                } catch (Exception ex) {
                    showMessage("Gagal Backup Data !", ex);
                } finally {
                    try {
                        FileUtil.deleteFile(pathDBBackup);
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    ScreenManager.setCursorDefault(this);
                }
            }
        }
    }

    private void deleteDir(File file) {
        // Contents are deleted before the folder itself. listFiles gives null for a plain file,
        // which ends the recursion; delete results are not checked.
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    /**
     * Used from inside the detach observer, where this means the observer.
     */
    private void setCursorDefault() {
        ScreenManager.setCursorDefault(PnlSettingNew.this);
    }

    private void setCursorThinking() {
        ScreenManager.setCursorThinking(PnlSettingNew.this);
    }

    private void showSync() {
        // Swipes to the sync card, records it as current and highlights its button.
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelSinkronisasi;
        updateBtnColor(btnSync);
    }

    private void showLisensi() {
        // Swipes to the licence card, records it as current and highlights its button.
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelLisensi;
        updateBtnColor(btnLisensi);
    }

    private void doNew() {
        // A new master row starts with line feed and page limit off. Copy stays disabled until a
        // saved or opened design exists.
        try {
            rpttrans.New();
            rpttrans.getDataSetMaster().setBoolean("sendlf", false);
            rpttrans.getDataSetMaster().setBoolean("limitpage", false);
            btnCopyRpt.setEnabled(false);
        } catch (Exception e) {
            showMessage(getResourcesUI("ex.newdesain"), e);
        }
    }

    public void doSave() {
        try {
            // A space in the id is refused: the field goes back to the stored rptid and that text
            // is selected for editing.
            if (txtRptId.getText().contains(" ")) {
                showMessage(getResourcesUI("ex.space"));
                txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));
                txtRptId.requestFocus();
                txtRptId.requestFocus();
                if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
                    txtRptId.selectAll();
                }
            } else {
                // A successful save disables copy again.
                rpttrans.Save();
                LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.savedesain"), usrid, usrname, txtRptId.getText()));
                showMessage(l.getMessageUI(null, "ok.save"));
                btnCopyRpt.setEnabled(false);
            }
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.savedesain"));
            System.out.println(ex);
        }
    }

    private void doOpen() {
        // The buttons switch to cancel mode only when the chosen id loads.
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();
        dlgRptDsg.setVisible(true);
        String retval = dlgRptDsg.getSelectedID();
        if (retval != null) {
            try {
                rpttrans.LoadID(retval);
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);
            } catch (Exception e) {

            }
        }
        jTabbedPane.requestFocus();
    }

    private void showLokSet() {
        // Swipes to the local card, records it as current and highlights its button.
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);
    }

    private void showSinkronisasi() {
        // Opens the schedule dialog over the main window and turns off this panel's focusability.
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(),
                "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        // Swipes to the design card, records it as current and highlights its button.
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelDesain;
        updateBtnColor(btnDesain);
    }

    private void showDlgLokset() {
        // Opens the local settings dialog over the main window and turns off this panel's
        // focusability.
        dlgLokSet = new DlgLokSet(ScreenManager.getParent(),
                "Pengaturan Lokal");
        dlgLokSet.setVisible(true);
        this.setFocusable(false);
    }

    private void showSysSetting() {
        // Opens the system settings dialog over the main window and turns off this panel's
        // focusability.
        dlgSysSetting = new DlgSettings(ScreenManager.getParent(),
                "Pengaturan Sistem");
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

    public void showMessage(String message, int size) {
        new DlgError(message, size);
    }

    public void showMessage(String message, int size, int width, int height) {
        new DlgError(message, size, width, height);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * This variant also passes a logger and log text, so the error is written to the log as well
     * as shown.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    public void showMessage(String message, int size, Exception exception) {
        new DlgErrorDetail(message, size, exception);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        pnlView = panelView;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // <editor-fold defaultstate="collapsed" desc="Get Resources Methods">
    /**
     * Get resources ui
     */
    public String getResourcesUI(String key) {
        // Looks the key up under this class's UI message resources.
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Get resources bl
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Get resources lib
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    // </editor-fold>
}
