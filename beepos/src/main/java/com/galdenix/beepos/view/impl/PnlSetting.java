package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.LisensiExpiry;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BCard;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.component.PosMetric;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.beepos.view.dualdisplay.PnlSliderSettings;
import com.galdenix.beepos.view.res.HardwareProperties;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.PoleDisplayLibUtil;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BTabbedPane;
import com.galdenix.lib.OSInfo;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import org.openide.util.Exceptions;
import com.galdenix.beepos.bl.Cmp;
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
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import com.galdenix.lib.swing.BDesktopPane;
import java.awt.Component;
import java.beans.PropertyVetoException;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import com.galdenix.beepos.view.component.BDivider;
import com.galdenix.beepos.view.component.BIconLabel;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BScrollPanel;
import com.galdenix.beepos.view.component.PosIcon;
import com.borland.dx.dataset.DataSetView;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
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
import com.galdenix.beepos.util.SettingDNS;
import com.galdenix.beepos.view.component.DlgBackupLog;
import java.net.UnknownHostException;
import org.apache.commons.lang.StringUtils;
import com.galdenix.bee.bl.exception.BeePosException;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import java.net.ProtocolException;
import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.model.DetachReturn;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.dataset.DataRow;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedWriter;
import java.io.FileWriter;
import javax.swing.filechooser.FileFilter;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import rx.schedulers.SwingScheduler;
import com.galdenix.beepos.view.dialog.DlgRptDsg;

/**
 * Settings screen holding the local, customer display, design, sync and license cards. It also
 * hosts the nota panels for PnlSettingNota through NotaPanelHost.
 *
 * InputEvent.CTRL_MASK is deprecated, and this class-level suppression covers its use.
 *
 *
 * PnlSetting store configuration point of sale
 *
 * Settings panel. The save handlers here write into the shared SystemProperties.getDefault()
 * instance and persist it only after their own checks pass.
 *
 * Settings panel. Switches between the settings cards, opens the dialogs for
 * sync, local and system settings, handles opening a report design, shows
 * the loading cursor and looks up localized resources.
 */
@SuppressWarnings("deprecation")
public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus,
                                                            AppView,
                                                            ResourceGetter,
                                                            NotaPanelHost {
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private JComboBox<String> cboDriver;
    private JCbo cboPaperWidth; //Paper Width
    private JComboBox<String> cboSerial;
    private JdbCheckBox chkPrintLogo;
    private BText expdatelabel;
    private JdbCheckBox jdbCheckBox1;
    private JdbCheckBox jdbCheckBox2;
    private JdbCheckBox jdbCheckBox3;
    private JdbCheckBox jdbCheckBox4;
    private JdbCheckBox jdbCheckBox5;
    private BText lblExpiredCap;
    private BCard pillLisensi;
    private JdbTextField txtWelcomeLine1;
    private JdbTextField txtWelcomeLine2;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Key code 81 is VK_Q and modifier 2 is the Ctrl mask, so this is Ctrl+Q. The next line uses
     * the same mask with VK_W.
     */
    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);

    private DlgLokSet dlgLokSet;
    private DlgReportDesigner dlgRpt;
    private DlgSettings dlgSysSetting;
    private DlgSetTimeJob dlgTime;
    private static final String HOTKEY_SIMPAN = "(F12)";
    private static final String MENU_LOKAL = "menu.lokal";
    private static final String MENU_DISPLAY_CUSTOMER = "menu.displaycustomer";
    private static final String MENU_SINKRONISASI = "menu.sinkronisasi";
    private static final String MENU_DESAIN_NOTA = "menu.desainnota";
    private JPanel currPanel = null;
    /**
     * A LinkedHashMap keeps insertion order, so iterating over the footer actions visits them in
     * the order they were registered.
     *
     * LinkedHashMap keeps registration order, which decides which button doFooterAction picks when
     * more than one is visible.
     */
    private final Map<BNavBtn, BPosBtn> footerActions =
            new LinkedHashMap<>();

    private GroupLayout group;

    private final QueryDataSet qds = new QueryDataSet();
    /**
     * This is the one RptTrans that every design-page control binds to. It is created in a field
     * initializer so it exists before initComponents hands out its master and detail DataSets.
     * Edits from any of those fields land in rows of this same object.
     */
    private final RptTrans rpttrans = new RptTrans();
    private boolean desainTerbuka = false;

    /** Card layout yang menangani transisi animated per panel. */
    private final JBCardLayout cardLayout = new JBCardLayout();

    private Posses pos;

    /** Panel konten aktif saat ini. */
    JPanel currentPanel;
    private Color pressedColor = new Color(192, 0, 15);

    JTabbedPane tab;

    /**
     * This node is keyed by BTextReport's package, so any code using that package node shares
     * these preferences.
     */
    private static final Preferences prefs = Preferences.userNodeForPackage(
            BTextReport.class);

    private boolean detachSuccess = false;
    CredsInfo lis = CredsInfo.getInstance();
    DataSet ds = lis.getDataSet();

    ListDatabase ld = ListDatabase.getInstance();
    DataSet db = ld.getDataSet();

    CredsInfo creds = CredsInfo.getInstance();
    /**
     * The DataSet is read from creds once, when the field initializers run. The labels bound to
     * crd below keep this same DataSet even if creds later returns a different one. Field
     * initializers run after the superclass constructor, so creds must already be non-null by
     * then.
     *
     * Evaluated once when the panel is built. License and company name reads use this snapshot.
     */
    DataSet crd = creds.getDataSet();

    Reg reg = Reg.getInstance();

    private BTextReport btrp;
    private BTextReport btrd;

    private static PnlSetting singleton;
    private final String urlSharePrinter = "https://help.example/kb/share-printer-windows-untuk-cetak-logo-desktop/";

    /**
     * Position i must hold the picker for ConfMgr.ListRpt.get(i). processNota and setSettingNota
     * index both lists with the same i, and the list must be at least as long as ConfMgr.ListRpt.
     */
    private List<PikNotaPOS> ListPikRpt = new ArrayList<>();

    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();

    private static final String WIDTH_58 = "58";
    private static final String WIDTH_76 = "76";
    private static final String WIDTH_80 = "80";
    private static final String COUNTINUOUS = "CONTINUOUS";
    private static final String WARTEL = "WARTEL";
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSetting.class);
    PanelView pnlView;
    private PnlChangePassword pnlChangePassword = PnlChangePassword.getInstance();

    private final JBCardLayout cardLayout_SettingNota = new JBCardLayout();
    private PnlSettingNota pnlSettingNota;

    private JFrame f;

    private PnlSliderSettings pnlSliderSettings = new PnlSliderSettings();

    private String PROMO_DIR = FileInfo.getInstance().getSlidesImagesPath();

    /**
     * Creates the shared panel on first call and returns the same one afterwards. It is
     * synchronized so that two first calls at the same time cannot each build a panel.
     */
    public static synchronized PnlSetting getInstance() {
        if (singleton == null) {
            singleton = new PnlSetting();
        }
        return singleton;
    }

    /**
     * Every UIManager.put here changes application-wide defaults, so every tabbed pane created
     * afterwards gets these colours and insets, not just this panel's. They must run before
     * initComponents because a tabbed pane reads these defaults when it is created.
     */
    public PnlSetting() {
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

        initLang();

        // Every later step uses fields that initComponents creates, so nothing that touches a
        // component may move above this call.
        initComponents();
        PosMetric.rapatkan(this);

        jdbCheckBox1.setOpaque(false);
        jdbCheckBox2.setOpaque(false);
        jdbCheckBox3.setOpaque(false);
        jdbCheckBox4.setOpaque(false);
        jdbCheckBox5.setOpaque(false);
        chkPrintLogo.setOpaque(false);

        bPosTbl11.setShowHorizontalLines(false);
        bPosTbl2.setShowHorizontalLines(false);
        bPosTbl3.setShowHorizontalLines(false);

        initFooterActions();
        initCardLayout();
        initComboBoxPaper();
        initCustomerDisplay();
        initVisibility();
        initTextComponent();
        addListPikRptGroup();
        initialize();
    }

    private void initComboBoxPaper() {
        // Clearing first means a second call rebuilds the list instead of appending duplicates.
        // The add order also sets each entry's index.
        cboPaperWidth.removeAllItems();

        cboPaperWidth.addItem(WIDTH_58);
        cboPaperWidth.addItem(WIDTH_76);
        cboPaperWidth.addItem(WIDTH_80);
        cboPaperWidth.addItem(COUNTINUOUS);
        cboPaperWidth.addItem(WARTEL);
    }

    private void initCustomerDisplay() {
        // Refreshes the hardware properties before the combo boxes and welcome lines read from
        // them. Otherwise they would show stale values.
        HardwareProperties.getDefault().doUpdate();

        initComboBoxDriver();
        initComboBoxSerial();

        initDefaultWelcomeLine();
    }

    private void initComboBoxDriver() {
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String driver = hardprops.getSystemProperty("poledisplay.driver");

        cboDriver.removeAllItems();

        cboDriver.addItem("epson");
        cboDriver.addItem("pos7300");
        cboDriver.addItem("cd5220");
        cboDriver.addItem("minipos");

        // A null or empty property clears the selection, so an unset driver shows no choice
        // instead of the first listed driver.
        if (driver != null && !driver.equalsIgnoreCase("")) {
            cboDriver.setSelectedItem(driver);
        } else {
            cboDriver.setSelectedIndex(-1);
        }
    }

    private void initComboBoxSerial() {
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

        // Works the same as the driver box: an unset port leaves nothing selected.
        if (port != null && !port.equalsIgnoreCase("")) {
            cboSerial.setSelectedItem(port);
        } else {
            cboSerial.setSelectedIndex(-1);
        }
    }

    private void initDefaultWelcomeLine() {
        HardwareProperties hardprops = HardwareProperties.getDefault();

        String line1 = hardprops.getSystemProperty("welcome.line1");
        String line2 = hardprops.getSystemProperty("welcome.line2");

        // Each line falls back to the localized default text when the stored value is null or
        // empty. The two lines are checked independently.
        if (line1 == null || line1.equalsIgnoreCase("")) {
            txtWelcomeLine1.setText(getResourcesUI("welcomeline1"));
        } else {
            txtWelcomeLine1.setText(line1);
        }

        if (line2 == null || line2.equalsIgnoreCase("")) {
            txtWelcomeLine2.setText(getResourcesUI("welcomeline2"));
        } else {
            txtWelcomeLine2.setText(line2);
        }
    }

    private static final Color PILL_LISENSI_BORDER = new Color(0xD9E4FD);

    /**
     * Shows the licence expiry date and switches the pill to warning colours when LisensiExpiry
     * reports it as near expiry. The fill, border and both labels always change together.
     */
    private void showMasaBerlakuLisensi(Date expired) {
        if (expired == null) {
            // A null date returns early and leaves the previous text and colours as they were.
            return;
        }
        expdatelabel.setText(new SimpleDateFormat("dd MMM yyyy").format(expired));
        boolean warn = LisensiExpiry.isNearExpired(expired);
        pillLisensi.setFill(warn ? PosTheme.WARNING_SOFT : PosTheme.INFO_SOFT);
        pillLisensi.setLineColor(warn ? PosTheme.WARNING_BORDER : PILL_LISENSI_BORDER);
        Color teks = warn ? PosTheme.WARNING_STRONG : PosTheme.INFO;
        lblExpiredCap.setForeground(teks);
        expdatelabel.setForeground(teks);
    }
    private BPosLbl bPosLbl10;
    private BPosLbl bPosLbl12;
    private BPosLbl bPosLbl15;
    private BPosLbl bPosLbl16;
    private BPosLbl bPosLbl17;
    private BPosLbl bPosLbl18;
    private BPosLbl bPosLbl24;
    private BPosLbl bPosLbl25;
    private BPosLbl bPosLbl28;
    private BPosLbl bPosLbl29;
    private BPosLbl bPosLbl32;
    private BPosLbl bPosLbl4;
    private BPosLbl bPosLbl43;
    private BPosLbl bPosLbl44;
    private BPosLbl bPosLbl45;
    private BPosLbl bPosLbl46;
    private BPosLbl bPosLbl47;
    private BPosLbl bPosLbl5;
    private BPosLbl bPosLbl51;
    private BPosLbl bPosLbl52;
    private BPosLbl bPosLbl53;
    private BPosLbl bPosLbl54;
    private BPosLbl bPosLbl55;
    private BPosLbl bPosLbl56;
    private BPosLbl bPosLbl57;
    private BPosLbl bPosLbl58;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl67;
    private BPosLbl bPosLbl68;
    private BPosLbl bPosLbl69;
    private BPosLbl bPosLbl7;
    private BPosLbl bPosLbl70;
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
    private BPosBtn btnCancel;
    private BPosBtn btnChangeLogo;

    private com.galdenix.beepos.view.component.BPosBtn btnCopyRpt;
    private BNavBtn btnDesain;
    private BNavBtn btnDisplayCustomer;
    private BPosBtn btnDownloadLogo;
    private BFlatBtn btnExit1;
    private BPosBtn btnExportDesain;
    private BPosBtn btnImportDesain;
    private BPosBtn btnLepas1;
    private com.galdenix.beepos.view.component.BNavBtn btnLisensi;
    private BNavBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BFlatBtn btnReset;
    private com.galdenix.beepos.view.component.BNavBtn btnSync;
    private BPosBtn btnTestConnection;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private BTabbedPane jTabbedPane;
    private BTabbedPane jTabbedPane2;
    private BTabbedPane jTabbedPane3;
    private BTabbedPane jTabbedPaneDisplayCustomer;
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
    private BPosLbl lblAutoSink;
    private BText lblCapDatabase;
    private BText lblCapDevice;
    private BText lblCapNomor;
    private BText lblCapPaket;
    private BPosLbl lblChooseDNS;
    private BText lblDesainDesc;
    private BText lblDesainTitle;
    private BText lblDisplayCustomerDesc;
    private BText lblDisplayCustomerTitle;
    private BPosLbl lblDown;
    private JLabel lblInfoUploadData;
    private JLabel lblLepasLisensi;
    private BText lblLisensiDesc;
    private BText lblLogoutTitle;
    private BText lblLokalDesc;
    private BText lblLokalTitle;
    private BPosLbl lblMode;
    private BText lblResetData;
    private BPosLbl lblSetDNS;
    private BText lblSyncDesc;
    private BText lblSyncTitle;
    private BPosLbl lblUp;
    private JLabel logoNota;
    private JPanel panelDesain;
    private JPanel pnlLogoLnx;
    private JdbTextField txtLogoNotaPrinter;

    /**
     * Tab titles are set by index, so each index must follow the order the tabs were added to that
     * pane. A missing tab makes setTitleAt fail at startup.
     */
    private void initTextComponent() {
        lblLepasLisensi.setText("<html><b><font color=\"red\">Lepas Lisensi</font><br>Jika ingin mengganti kasir atau sekadar lepas lisensi dan database yang digunakan masih akan sama.<br>Pastikan semua data sudah terupload sebelum melakukan \"Lepas Lisensi\". (Proses dilakukan secara online)</b></html>");
        cboDriver.setBackground(new Color(255, 255, 255));
        cboSerial.setBackground(new Color(255, 255, 255));
        cboFormatDigitalTimbangan.setBackground(new Color(255, 255, 255));

        //lisensi
        btnExit1.setText(getResourcesUI("btnExit1.text"));
        btnLisensi.setText(getResourcesUI("btnLisensi.text"));
        lblLisensiDesc.setText(getResourcesUI("lblLisensiDesc.text"));
        lblExpiredCap.setText(getResourcesUI("lblExpiredCap.text"));
        lblCapDatabase.setText(getResourcesUI("lblCapDatabase.text"));
        lblCapPaket.setText(getResourcesUI("lblCapPaket.text"));
        lblCapNomor.setText(getResourcesUI("lblCapNomor.text"));
        lblCapDevice.setText(getResourcesUI("lblCapDevice.text"));
        lblLogoutTitle.setText(getResourcesUI("lblLogoutTitle.text"));
        lblResetData.setText(getResourcesUI("lblResetData.text"));
        btnReset.setText(getResourcesUI("btnReset.text"));
        btnSync.setText(getResourcesUI("btnSync.text"));
        lblSyncTitle.setText(getResourcesUI("lblSyncTitle.text"));
        lblSyncDesc.setText(getResourcesUI("lblSyncDesc.text"));
        //sinkronisasi
        jTabbedPane3.setTitleAt(0, getResourcesUI("jTabbedPane3.title1"));
        bPosLbl32.setText(getResourcesUI("bPosLbl32.text"));
        lbLoginAutoSink.setText(getResourcesUI("lbLoginAutoSink.text"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        lblAutoSink.setText(getResourcesUI("lblAutoSink.text"));
        lblMode.setText(getResourcesUI("lblMode.text"));
        lblDown.setText(getResourcesUI("lblDown.text"));
        lblUp.setText(getResourcesUI("lblUp.text"));
        lblInfoUploadData.setText(getResourcesUI("lblInfoUploadData.text"));
        jTabbedPane3.setTitleAt(1, getResourcesUI("jTabbedPane3.title2"));
        lbLSistemLog.setText(getResourcesUI("lbLSistemLog.text"));
        lbLCleanLog.setText(getResourcesUI("lbLCleanLog.text"));
        lbLPeriodeLog.setText(getResourcesUI("lbLPeriodeLog.text"));
        jLabel5.setText(getResourcesUI("jLabel5.text"));
        bPosLbl25.setText(getResourcesUI("bPosLbl25.text"));
        jLabel2.setText(getResourcesUI("jLabel2.text"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jTabbedPane3.setTitleAt(2, getResourcesUI("jTabbedPane3.title3"));
        lblSetDNS.setText(getResourcesUI("lblSetDNS.text"));
        lblChooseDNS.setText(getResourcesUI("lblChooseDNS.text"));
        btnTestConnection.setText(getResourcesUI("btnTestConnection.text"));
        //desain
        btnDesain.setText(getResourcesUI("btnDesain.text"));
        lblDesainTitle.setText(getResourcesUI("lblDesainTitle.text"));
        lblDesainDesc.setText(getResourcesUI("lblDesainDesc.text"));
        btnOpenLaporan1.setText(getResourcesUI("btnOpenLaporan1.text"));
        btnExportDesain.setText(getResourcesUI("btnExportDesain.text"));
        btnImportDesain.setText(getResourcesUI("btnImportDesain.text"));
        btnCancel.setText(getResourcesUI("btnCancel.text"));
        bPosLbl4.setText(getResourcesUI("bPosLbl4.text"));
        bPosLbl5.setText(getResourcesUI("bPosLbl5.text"));
        btnCopyRpt.setText(getResourcesUI("btnCopyRpt.text"));
        jTabbedPane2.setTitleAt(0, getResourcesUI("jTabbedPane2.title1"));
        bPosLbl6.setText(getResourcesUI("bPosLbl6.text"));
        bPosLbl10.setText(getResourcesUI("bPosLbl10.text"));
        bPosLbl12.setText(getResourcesUI("bPosLbl12.text"));
        bPosLbl15.setText(getResourcesUI("bPosLbl15.text"));
        bPosLbl16.setText(getResourcesUI("bPosLbl16.text"));
        bPosLbl24.setText(getResourcesUI("bPosLbl24.text"));
        bPosLbl17.setText(getResourcesUI("bPosLbl17.text"));
        bPosLbl18.setText(getResourcesUI("bPosLbl18.text"));
        jdbCheckBox1.setText(getResourcesUI("jdbCheckBox1.text"));
        jdbCheckBox2.setText(getResourcesUI("jdbCheckBox2.text"));
        jdbCheckBox3.setText(getResourcesUI("jdbCheckBox3.text"));
        jdbCheckBox4.setText(getResourcesUI("jdbCheckBox4.text"));
        jdbCheckBox5.setText(getResourcesUI("jdbCheckBox5.text"));
        chkPrintLogo.setText(getResourcesUI("chkPrintLogo.text"));
        jTabbedPane2.setTitleAt(1, getResourcesUI("jTabbedPane2.title2"));
        jTabbedPane2.setTitleAt(2, getResourcesUI("jTabbedPane2.title3"));
        ((TitledBorder) jdbTextArea1.getBorder()).setTitle(getResourcesUI("textAreaExpressionRpt.border.title"));
        jTabbedPane2.setTitleAt(3, getResourcesUI("jTabbedPane2.title4"));
        //display customer
        btnDisplayCustomer.setText(getResourcesUI("btnDisplayCustomer.text"));
        lblDisplayCustomerTitle.setText(getResourcesUI("lblDisplayCustomerTitle.text"));
        lblDisplayCustomerDesc.setText(getResourcesUI("lblDisplayCustomerDesc.text"));
        jTabbedPaneDisplayCustomer.setTitleAt(0, getResourcesUI("jTabbedPaneDisplayCustomer.title1"));
        jTabbedPaneDisplayCustomer.setTitleAt(1, getResourcesUI("jTabbedPaneDisplayCustomer.title2"));
        jdbLabel23.setText(getResourcesUI("jdbLabel23.text"));
        jdbLabel24.setText(getResourcesUI("jdbLabel24.text"));
        jdbLabel25.setText(getResourcesUI("jdbLabel25.text"));
        jdbLabel26.setText(getResourcesUI("jdbLabel26.text"));
        //lainnya
        btnLokal.setText(getResourcesUI("btnLokal.text"));
        lblLokalTitle.setText(getResourcesUI("lblLokalTitle.text"));
        lblLokalDesc.setText(getResourcesUI("lblLokalDesc.text"));
        jTabbedPane.setTitleAt(0, getResourcesUI("jTabbedPane.title1"));
        bPosLbl58.setText(getResourcesUI("bPosLbl58.text"));
        bPosLbl69.setText(getResourcesUI("bPosLbl69.text"));
        bPosLbl28.setText(getResourcesUI("bPosLbl28.text"));
        bPosLbl7.setText(getResourcesUI("bPosLbl7.text"));
        btnLepas1.setText(getResourcesUI("btnLepas1.text"));
        jTabbedPane.setTitleAt(1, getResourcesUI("jTabbedPane.title2"));
        bPosLbl8.setText(getResourcesUI("bPosLbl8.text"));
        bPosLbl9.setText(getResourcesUI("bPosLbl9.text"));
        bPosLbl29.setText(getResourcesUI("bPosLbl29.text"));
        bPosLbl43.setText(getResourcesUI("bPosLbl43.text"));
        bPosLbl45.setText(getResourcesUI("bPosLbl45.text"));
        bPosLbl44.setText(getResourcesUI("bPosLbl44.text"));
        bPosLbl55.setText(getResourcesUI("bPosLbl55.text"));
        bPosLbl67.setText(getResourcesUI("bPosLbl67.text"));
        bPosLbl68.setText(getResourcesUI("bPosLbl68.text"));
        bPosLbl70.setText(getResourcesUI("bPosLbl70.text"));
        bPosLbl72.setText(getResourcesUI("bPosLbl72.text"));
        bPosLbl51.setText(getResourcesUI("bPosLbl51.text"));
        bPosLbl74.setText(getResourcesUI("bPosLbl74.text"));
        bPosLbl73.setText(getResourcesUI("bPosLbl73.text"));
        bPosLbl46.setText(getResourcesUI("bPosLbl46.text"));
        bPosLbl47.setText(getResourcesUI("bPosLbl47.text"));
        bPosLbl52.setText(getResourcesUI("bPosLbl52.text"));
        bPosLbl57.setText(getResourcesUI("bPosLbl57.text"));
        bPosLbl80.setText(getResourcesUI("bPosLbl80.text"));
        bPosLbl56.setText(getResourcesUI("bPosLbl56.text"));
        bPosLbl53.setText(getResourcesUI("bPosLbl53.text"));
        bPosLbl75.setText(getResourcesUI("bPosLbl75.text"));
        bPosLbl76.setText(getResourcesUI("bPosLbl76.text"));
        bPosLbl77.setText(getResourcesUI("bPosLbl77.text"));
        bPosLbl78.setText(getResourcesUI("bPosLbl78.text"));
        bPosLbl79.setText(getResourcesUI("bPosLbl79.text"));
        bPosLbl54.setText(getResourcesUI("bPosLbl54.text"));
        jTabbedPane.setTitleAt(2, getResourcesUI("jTabbedPane.title3"));
        jdbLabel21.setText(getResourcesUI("jdbLabel21.text"));
        jdbLabel22.setText(getResourcesUI("jdbLabel22.text"));
        btnDownloadLogo.setText(getResourcesUI("btnDownloadLogo.text"));
        btnChangeLogo.setText(getResourcesUI("btnChangeLogo.text"));
        jTabbedPane.setTitleAt(3, getResourcesUI("jTabbedPane.title4"));
        lbLoginAutoSink1.setText(getResourcesUI("lbLoginAutoSink1.text"));
        lbLoginAutoSink2.setText(getResourcesUI("lbLoginAutoSink2.text"));
        jTabbedPane.setTitleAt(4, getResourcesUI("jTabbedPane.title5"));
        jTabbedPane.setTitleAt(5, getResourcesUI("jTabbedPane.title6"));
    }

    /**
     * The Linux logo panel is shown on every OS that is not Windows.
     */
    private void initLogo() {
        SystemProperties props = SystemProperties.getDefault();

        if (OSInfo.isWindows()) {
            pnlLogoLnx.setVisible(false);
        } else {
            pnlLogoLnx.setVisible(true);
        }

        // A logo file that cannot be read or decoded is only printed. The icon stays as it was,
        // and the printer logo setting below is still loaded.
        try {
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        String logoNotaPrinter = props.getSystemProperty("printer.logonota");
        txtLogoNotaPrinter.setText(logoNotaPrinter);
    }

    /**
     * The layout must be set before the cards are added. The card names here are the keys used to
     * switch cards elsewhere. currentPanel and the active nav button must match the card swiped to
     * first, which is "lokal".
     */
    private void initCardLayout() {
        pnlMainGroup.setLayout(cardLayout);
        pnlMainGroup.add("lokal", panelLokal);
        pnlMainGroup.add("displaycustomer", panelDisplayCustomer);
        pnlMainGroup.add("desain", panelDesain);
        pnlMainGroup.add("sync", panelSinkronisasi);
        pnlMainGroup.add("lisensi", panelLisensi);
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelLokal;
        setActiveNav(btnLokal);

        // A new PnlSettingNota is built on every call. It gets its back-reference to this panel
        // before its own card layout is built.
        pnlSettingNota = new PnlSettingNota();
        pnlSettingNota.setPnlSetting(this);
        pnlSettingNota.initCardLayoutNota();

        // The nota container has its own card layout with a single card, so it is shown directly.
        pnlSettingNotaContainer.setLayout(cardLayout_SettingNota);
        pnlSettingNotaContainer.add("setting_nota", pnlSettingNota);
        cardLayout_SettingNota.swipe(pnlSettingNotaContainer, "setting_nota", JBCardLayout.SwipeDirection.FORWARD);
    }

    /**
     * The header resource is a format string whose placeholder receives the translated menu name.
     * keyMenu is a resource key, not display text.
     */
    private void showOkSimpan(String keyMenu) {
        showMessage(String.format(getResourcesUI("msg.header.ok.savemenu"), getResourcesUI(keyMenu)));
    }

    /**
     * Saves the slider settings first; if they throw, the pole display is not saved and the error
     * message is shown instead. hideLoading is reached on success and after a caught exception.
     */
    private void doSaveDisplayCustomer() {
        showLoading();
        try {
            pnlSliderSettings.saveChanges();
            boolean perluRestart = savePoleDisplay();

            // The success message always comes first, and the restart notice is added only when a
            // pole display value actually changed.
            showOkSimpan("menu.displaycustomer");

            if (perluRestart) {
                showMessage(getResourcesUI("msg.header.changecustdisplay"),
                        getResourcesUI("msg.body.changecustdisplay"));
            }
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
        }
        hideLoading();
    }

    private boolean savePoleDisplay() {
        HardwareProperties hardprops = HardwareProperties.getDefault();

        // Bandingkan nilai lama vs baru sebelum disimpan; key tiap komponen
        // ditulis eksplisit.
        boolean ischange = isPoleDisplayChanged(hardprops);

        // Writes happen only after isPoleDisplayChanged has read the stored values; moving them
        // above it would compare the new values with themselves and never report a change. A null
        // combo selection leaves the stored port or driver as it was.
        if (cboSerial.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.serialport", cboSerial.getSelectedItem().toString());
        }
        if (cboDriver.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.driver", cboDriver.getSelectedItem().toString());
        }
        // The welcome lines are written unconditionally, unlike the combos above, so whatever the
        // text fields hold replaces the stored text.
        hardprops.putSystemProperty("welcome.line1", txtWelcomeLine1.getText());
        hardprops.putSystemProperty("welcome.line2", txtWelcomeLine2.getText());

        // Persist before copying the library files, so runCopyFile runs only once the new port and
        // driver are on disk.
        hardprops.persistProperties();

        // The copy runs only on a detected change. Saving the same values again, or saving for the
        // first time with no stored keys, skips it.
        if (ischange) {
            PoleDisplayLibUtil.runCopyFile();
        }

        // The caller uses this result to decide whether to show the restart notice.
        return ischange;
    }

    /**
     * True jika ada salah satu setting pole display (serial port, driver,
     * atau welcome line 1/2) yang berubah nilainya dibanding tersimpan.
     */
    private boolean isPoleDisplayChanged(HardwareProperties hardprops) {
        // The || chain stops at the first differing key, so later keys are not read once one
        // change is found.
        return isPropChanged(hardprops, "poledisplay.serialport", selectedOrNull(cboSerial))
                || isPropChanged(hardprops, "poledisplay.driver", selectedOrNull(cboDriver))
                || isPropChanged(hardprops, "welcome.line1", txtWelcomeLine1.getText())
                || isPropChanged(hardprops, "welcome.line2", txtWelcomeLine2.getText());
    }

    /**
     * Counts as a change only when both the stored and the new value exist and differ ignoring
     * case. A key never saved before is not a change, and neither is a cleared combo. For example,
     * stored "COM3" against new "com3" gives false, and stored "COM3" against new "COM4" gives
     * true.
     */
    private boolean isPropChanged(HardwareProperties hardprops, String key, String nilaiBaru) {
        String nilaiLama = hardprops.getSystemProperty(key);
        return nilaiLama != null && nilaiBaru != null && !nilaiLama.equalsIgnoreCase(nilaiBaru);
    }

    /**
     * Returns null for an empty selection, which isPropChanged treats as "no change".
     */
    private String selectedOrNull(JComboBox combo) {
        Object item = combo.getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * NotaPanelHost accessors return the panels held by this screen, so the nota settings render
     * into these containers.
     */
    @Override
    public JPanel getPnlNota() {
        return pnlNota;
    }

    @Override
    public JPanel getPnlNotaSetoran() {
        return pnlNotaSetoran;
    }

    @Override
    public JPanel getPnlNotaDigitalGoods() {
        return pnlNotaDG;
    }

    /**
     * The configured printer is added as an item, so calling this again adds a duplicate entry.
     */
    private void initValue() {
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));

        getSettingNota();

        // set version
        String version = ConfMgr.getConfig().getValByTag("VERSION");
        // Without a VERSION tag the version label keeps whatever text it had.
        if (version != null) {
            lblVersion.setText(getResourcesUI("lblVersion.text").concat(version));
        }
    }

    public void setJFrame(JFrame frame) {
        this.f = frame;
    }


    /**
     * Needs setJFrame to have been called first, because f is dereferenced right away. Call it
     * once per frame, or each window close will click exit once for every listener added.
     */
    @Override
    public void initKeyStroke() {
        // Closing the window, Shift+Esc and the exit button all go through btnExit1.doClick, so
        // exit handling lives in one place.
        f.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                btnExit1.doClick();
            }
        });
        Action actClose = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit1.doClick();
            }
        };

        Action actSave = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doFooterAction();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the bindings fire whichever child component has focus. The
        // string keys only link each InputMap entry to its ActionMap entry and must match.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK),
                        "SHIFT-ESC");
        getRootPane().getActionMap().put("SHIFT-ESC", actClose);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                        "F12");
        getRootPane().getActionMap().put("F12", actSave);
    }
    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLbl60;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosLbl btnAutoLogo;
    private BPosLbl btnCleanLog;
    private BPosBtn btnOpenLaporan;
    private BPosBtn btnSaveDisplayCustomer;
    private BPosBtn btnSaveLokSet;
    private BPosBtn btnSaveSync;
    private BPosLbl btnSistemLog;
    private BDesktopPane desktopPane;
    private JCboMinUpData jCboMinUpData;
    private com.galdenix.beepos.view.component.JCboPrinter jCboPrinter1;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JPanel panelLokal;
    private PikNotaPOS pikChgItem;
    private PikNotaPOS pikChgItemD;
    private PikNotaPOS pikPOS;
    private PikNotaPOS pikPOSD;
    private PikNotaPOS pikPOSDuplikat;
    private PikNotaPOS pikPOSPaid;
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
    private PikNotaPOS pikSO;
    private PikNotaPOS pikSOD;
    private PikNotaPOS pikSOPaid;
    private PikNotaPOS pikSreq;
    private PikNotaPOS pikSreqD;
    private JPanel pnlLogo;
    private JCboMode syncMode;
    private JCboTime timeBatch;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;

    private void myInitComponents() {
        SystemProperties props = SystemProperties.getDefault();

        // Any value of "login.autosync" counts as ON; only its absence means OFF. The label name
        // "ON"/"OFF" carries the toggle state, and the icon must match it.
        if (props.getSystemProperty("login.autosync") != null) {
            bPosLblLoginAutoSync.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        } else {
            bPosLblLoginAutoSync.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        }

        // The presence of "sync.mode" is what turns auto-sync on. Its value is loaded as the
        // selected mode before SyncDisplay runs.
        if (props.getSystemProperty("sync.mode") == null) {
            bPosLblAutoSync.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            SyncDisplay();
        }

        if (props.getBooleanProperty("active.billto", false)) {
            bPosLblActiveCust.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        } else {
            bPosLblActiveCust.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        }

        // Only a case-insensitive "TRUE" counts as ON. A missing tag or any other text shows OFF.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null
                && ConfMgr.getConfig().getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        } else {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        }

        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO") != null
                && ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO").equalsIgnoreCase("TRUE")) {
            btnAutoLogo.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        } else {
            btnAutoLogo.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        }
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));

        timeClean.setKeyValue(props.getSystemProperty("clean.time"));
        timeBatch.setKeyValue(props.getSystemProperty("batch.time"));
        timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
        timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        showMasaBerlakuLisensi(crd.getTimestamp("license_expired"));

        // An empty or missing format leaves the combo's current selection unchanged.
        if (ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL") != null
                && ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL").length() > 0) {
            cboFormatDigitalTimbangan.setSelectedItem(ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL"));
        }
        pnlBPFavorit.Load();

        // A missing or empty PRINTER tag clears the printer selection instead of keeping a stale
        // one.
        if (ConfMgr.getInstance().getValByTag("PRINTER") != null
                && ConfMgr.getInstance().getValByTag("PRINTER").length() > 0) {
            jCboPrinter1.setKeyValue(ConfMgr.getInstance().getValByTag("PRINTER"));
        } else {
            jCboPrinter1.setKeyValue(null);
        }

        pnlChangePassword.setEmpty();
        pnlChangePassword.setParentPnl(this);

        if (props.getSystemProperty("log.system") == null) {
            btnSistemLog.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnSistemLog.setName("OFF");
            showLogComponent(false, false);
        } else {
            btnSistemLog.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnSistemLog.setName("ON");
            showLogComponent(true, null);
        }
        doNew();
        btnCancel.setVisible(false);
        // The cancel button starts hidden and the second report button starts visible on every
        // display.
        btnOpenLaporan1.setVisible(true);
    }

    /**
     * bylog shows or hides the clean-log toggle. bytime shows or hides the log period controls. A
     * null bytime is taken from whether "log.clean" is set. For example, (true, null) with
     * log.clean present shows the period combo, loads "cleanlog.time" and draws the toggle ON.
     */
    private void showLogComponent(boolean bylog, Boolean bytime) {
        SystemProperties props = SystemProperties.getDefault();
        btnCleanLog.setVisible(bylog);
        lbLCleanLog.setVisible(bylog);
        if (bytime == null) {
            if (props.getSystemProperty("log.clean") == null) {
                bytime = false;
            } else {
                bytime = true;
            }
        }
        jCboTimeResetLog1.setVisible(bytime);
        lbLPeriodeLog.setVisible(bytime);
        jLabel5.setVisible(bytime);
        if (bytime) {
            if (props.getSystemProperty("cleanlog.time") == null) {
                jCboTimeResetLog1.setKeyValue(null);
            } else {
                jCboTimeResetLog1.setKeyValue(props.getSystemProperty("cleanlog.time"));
            }
        }
        // The clean-log icon and name are only updated while logging is on. With bylog false they
        // keep their previous state but stay hidden.
        if (bylog) {
            if (!bytime) {
                btnCleanLog.setIcon(new javax.swing.ImageIcon(
                        getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
                btnCleanLog.setName("OFF");
            } else {
                btnCleanLog.setIcon(new javax.swing.ImageIcon(
                        getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
                btnCleanLog.setName("ON");
            }
        }
    }

    /**
     * The order here is the index contract used by getSettingNota. Picker i is paired with
     * ConfMgr.ListRpt entry i, so inserting or reordering a picker shifts every later pairing.
     * Clearing first keeps repeated calls from growing the list.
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
        cboPaperWidth.setSelectedItem(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        cboPaperWidth.repaint();
        // ListPikRpt must already be filled by addListPikRptGroup and hold at least as many
        // pickers as ConfMgr.ListRpt has tags. The i-th picker gets the value of the i-th tag, so
        // both lists must keep the same order.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));
        }
    }

    /**
     * Buttons are compared by identity, so exactly the given button becomes active. Passing null
     * deactivates every tab and hides every footer action.
     */
    private void setActiveNav(BNavBtn btn) {
        BNavBtn[] navButtons = new BNavBtn[]{
            btnDesain, btnLokal, btnSync, btnLisensi, btnDisplayCustomer
        };
        for (BNavBtn navButton : navButtons) {
            navButton.setActive(navButton == btn);
        }

        showFooterAction(btn);
    }

    private void initFooterActions() {
        daftarAksi(btnLokal, btnSaveLokSet, getResourcesUI("btnSaveLokSet.text"));
        daftarAksi(btnDisplayCustomer, btnSaveDisplayCustomer, getResourcesUI("btnSaveDisplayCustomer.text"));
        daftarAksi(btnDesain, btnOpenLaporan, getResourcesUI("btnOpenLaporan.text"));
        daftarAksi(btnSync, btnSaveSync, getResourcesUI("btnSaveSync.text"));
    }

    /**
     * Registering the same nav button again replaces its earlier action. Button text gets the
     * "(F12)" hint appended.
     */
    private void daftarAksi(BNavBtn nav, BPosBtn aksi, String teks) {
        aksi.setText(CustomColor.getCustomTextColor2NoWrap(teks, "(F12)"));
        footerActions.put(nav, aksi);
    }

    private void showFooterAction(BNavBtn aktif) {
        footerActions.forEach((nav, aksi) -> aksi.setVisible(nav == aktif));
    }

    /**
     * Clicks the first visible footer button, in registration order. showFooterAction leaves at
     * most one of them visible, so this is the active tab's save or open action. When the active
     * tab has no registered action, as with btnLisensi, nothing happens.
     */
    private void doFooterAction() {
        footerActions.values().stream()
                .filter(Component::isVisible)
                .findFirst()
                .ifPresent(AbstractButton::doClick);
    }

    private void initialize() {
        currPanel = panelLokal;
        group = (GroupLayout) pnlLogo.getLayout();

        // A missing or empty paper width falls back to the first entry, and setSettingNota writes
        // it back so later reads find a value.
        if (ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT") == null
                || ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT").isEmpty()) {
            cboPaperWidth.setSelectedIndex(0);
            setSettingNota();
        }

        // Seeds the AUTO_PRINT tag once and saves the config right away. A save failure is only
        // logged, so the default may exist in memory without being on disk.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") == null) {
            saveSettingOtomatisCetakNota();
            try {
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO") == null) {
            saveSettingOtomatisCetakLogo(true);
        }

        // The isNull check must come first so getString is never called on a null cmpname. A null
        // or empty name falls back to the company record's name.
        if (crd.isNull("cmpname") || crd.getString("cmpname").isEmpty()) {
            bPosLbl60.setText(Cmp.getInstance().getCmpName());
        }

        initDnsConfig();
    }

    private void initVisibility() {
        DataSet dspar = rpttrans.getDataSetDetail(2);

        dspar.getColumn("rparfunc").setItemEditor(new BCellEditor(new JCboBRptFunction()));
        dspar.getColumn("rparfunc").setItemPainter(new BRptFunctionCellPainter());
        dspar.getColumn("rparreset").setItemEditor(new BCellEditor(new JCboBRptReset()));
        dspar.getColumn("rparreset").setItemPainter(new BRptResetCellPainter());
        // Passing 0 hides the rparformat column in the parameter grid.
        dspar.getColumn("rparformat").setVisible(0);

        DataSet dsband = rpttrans.getDataSetDetail(1);
        dsband.getColumn("bandopt").setItemEditor(new BCellEditor(new JCboRbandOption()));
        dsband.getColumn("bandopt").setItemPainter(new RbandOptionCellPainter());
        dsband.getColumn("bandopt").setWidth(20);
        dsband.getColumn("bandtype").setItemEditor(new BCellEditor(new JCboRbandtype()));
        dsband.getColumn("bandtype").setWidth(17);

        bPosTbl11.customHeader();
        bPosTbl2.customHeader();
        bPosTbl3.customHeader();
        jTabbedPane.addTab("Favorit Member", pnlBPFavorit);
        jTabbedPane.addTab("Kata Sandi", pnlChangePassword);

        // Dual display settings go first in the customer display tabs
        jTabbedPaneDisplayCustomer.insertTab("Dual Screen", null, pnlSliderSettings, null, 0);
        jTabbedPaneDisplayCustomer.setSelectedIndex(0);
    }

    /**
     * These are global look-and-feel defaults, so they change every tabbed pane that uses these
     * painter keys, not only this panel. Only the Focused+Selected state is painted gray; every
     * other state is white.
     */
    private void initLang() {
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Enabled].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Enabled+Pressed].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Focused+Pressed+Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.GRAY));

        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Pressed+Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
        UIManager.getLookAndFeelDefaults().put(
                "TabbedPane:TabbedPaneTab[Selected].backgroundPainter",
                new BackgroundPainter(java.awt.Color.white));
    }

    public void addInternalFrame(JInternalFrame iFrame) {
        addInternalFrame(iFrame, false);
    }

    public void addInternalFrame(final JInternalFrame iFrame, boolean maximize) {
        try {
            ScreenManager.setCursorThinking(this);
            ScreenManager.setCursorThinking(iFrame);
            iFrame.setFrameIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/beepos.png")));
            iFrame.setVisible(true);
            // The frame is shown and rebound every time, but it is added to the desktop only once.
            if (!isFrameAlreadyExist(iFrame)) {
                desktopPane.add(iFrame);
            }

            final Action actionClose = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    iFrame.doDefaultCloseAction();
                }
            };

            final JRootPane iRootPane = iFrame.getRootPane();
            // Ctrl+W and Ctrl+Q both close the frame. They work while focus is anywhere in the
            // frame's window, not only on the root pane. Rebinding an existing frame just replaces
            // the same action.
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_W, "CLOSE_FRAME");
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_Q, "CLOSE_FRAME");
            iRootPane.getActionMap().put("CLOSE_FRAME", actionClose);

            try {
                // The current frame is deselected before the new one is selected, so only one
                // frame stays selected.
                if (desktopPane.getSelectedFrame() != null) {
                    desktopPane.getSelectedFrame().setSelected(false);
                }
                iFrame.setSelected(true);
                iFrame.setMaximum(maximize);
            } catch (PropertyVetoException e1) {
            }

        } finally {
            ScreenManager.setCursorDefault(this);
            ScreenManager.setCursorDefault(iFrame);
        }
    }

    private boolean isFrameAlreadyExist(JInternalFrame frame) {
        boolean retval = false;

        JInternalFrame[] frameList = desktopPane.getAllFrames();
        for (JInternalFrame iFrame : frameList) {
            // The check relies on JInternalFrame.equals, which by default compares identity, so an
            // equal but separate instance would be added again.
            if (frame.equals(iFrame)) {
                retval = true;
                break;
            }
        }

        return retval;
    }

    /**
     * initialize runs first because it writes default AUTO_PRINT, AUTO_PRINT_LOGO and paper width
     * tags when they are missing. myInitComponents then reads those tags, so on a first run the
     * toggles show the seeded defaults instead of OFF.
     */
    public void display() {
        initialize();
        initValue();
        initLogo();
        myInitComponents();
        pnlSliderSettings.resetState();
    }
    private BPosLbl BtnAutoBackup;
    private BPosLbl bPosLbl11;
    private BPosLbl bPosLbl13;
    private BPosLbl bPosLbl14;
    private BPosLbl bPosLbl19;
    private BPosLbl bPosLbl22;
    private BPosLbl bPosLbl23;
    private BPosLbl bPosLbl27;
    private BPosLbl bPosLbl30;
    private BPosLbl bPosLbl34;
    private BPosLbl bPosLbl36;
    private BPosLbl bPosLbl39;
    private BPosLbl bPosLbl41;
    private BPosLbl bPosLbl42;
    private BPosLbl bPosLbl48;
    private BPosLbl bPosLbl49;
    private BPosLbl bPosLbl50;
    private BPosLbl bPosLbl65;
    private BPosLbl bPosLbl66;
    private BPosLbl bPosLbl71;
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
    private BPosBtn btnDesignNota;
    private BPosBtn btnLepas;
    private BPosBtn btnLokSet;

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

        // All columns are scaled to fit the viewport width, so the table never scrolls horizontally.
        bPosTbl11.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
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

        bPosTbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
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

        bPosTbl3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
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

    

    private void btnSinkronisasiActionPerformed(java.awt.event.ActionEvent evt) {
        showSinkronisasi();
    }

    private void btnDesignNotaActionPerformed(java.awt.event.ActionEvent evt) {
        showDesignNota();
    }

    private void btnLokSetActionPerformed(java.awt.event.ActionEvent evt) {
        showDlgLokset();
    }

    private void btnDesainActionPerformed(java.awt.event.ActionEvent evt) {
        showDesignNota();
    }

    private void btnSyncActionPerformed(java.awt.event.ActionEvent evt) {
        showSync();
    }

    private void btnLokalActionPerformed(java.awt.event.ActionEvent evt) {
        showLokSet();
    }

    private void btnDisplayCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        showDisplayCustomer();
    }

    private void btnOpenLaporan1ActionPerformed(java.awt.event.ActionEvent evt) {
        doOpen();
    }

    private void btnSaveLokSetActionPerformed(java.awt.event.ActionEvent evt) {
        doSaveLokal();
    }

    private void btnSaveDisplayCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        doSaveDisplayCustomer();
    }

    private void changeLogoNotaImage() {

        final JFileChooser jfc = new JFileChooser();

        javax.swing.filechooser.FileFilter filter1 = new ExtensionFileFilter("BMP, JPG, JPEG, PNG", new String[]{"BMP", "JPG", "JPEG", "PNG"});

        jfc.setFileFilter(filter1);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);

        int rv = jfc.showOpenDialog(ScreenManager.getParent());

        if (rv == JFileChooser.APPROVE_OPTION) {

            InputStream is;

            try {
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();

                // The resized image replaces the file at the logo nota path, and that file is both
                // previewed and stored. A false result leaves the preview and the stored logo
                // unchanged.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(), pathlogoSource)) {
                    is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    previewLogoNota(new File(pathlogoSource));
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                showAutoErrorMessage(null, BeeposExceptionHandler.getException(getResourcesUI("msg.ex.pathlogonota"), ex), LOGGER);
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * A null file leaves the current icon in place, and an unreadable file only prints a stack
     * trace.
     */
    private void previewLogoNota(File file) {
        if (file != null) {
            try {
                logoNota.setIcon(new javax.swing.ImageIcon(javax.imageio.ImageIO.read(file)));

            } catch (IOException ex) {
               Exceptions.printStackTrace(ex);

            }
        }
    }

    /**
     * The success log and message come only after the image is written to the table, so a thrown
     * error shows the error message instead.
     */
    private void changeLogoNota(String src) {

        try {

            writeImageBodyToTable(src);
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.changelogonota")));
            MessageUtil.showMessage(getResourcesUI("msg.header.ok.changelogonota"), getResourcesUI("msg.body.ok.changelogonota"));
        } catch (Exception ex) {
            MessageUtil.showAutoErrorMessage(getResourcesUI("msg.header.ex.changelogonota"), ex, LOGGER);
            System.out.println(ex);
        }

    }

    /**
     * Copies src over the logo nota file in 127-byte chunks. Returns false on any failure, which
     * can leave the target partly written. Both streams are closed in every case.
     */
    private boolean writeImageBodyToDisk(String src) {

        try {

            InputStream inputStream = null;

            OutputStream outputStream = null;

            inputStream = new FileInputStream(new File(src));

            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();

            try {

                int read = 0;

                byte[] buffer = new byte[127];

                outputStream = new FileOutputStream(new File(logoNotaFile));

                while ((read = inputStream.read(buffer)) != -1) {

                    outputStream.write(buffer, 0, read);

                }

                outputStream.flush();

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

        return true;

    }

    /**
     * Converts the source to BMP at the logo nota path. A source equal to that path is rejected.
     * Every failure, including that one, is caught and only printed, so callers never receive an
     * exception.
     */
    private static void copyfile(String srFile) throws Exception {

        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();

        try {

            if (logoSource.equals(srFile)) {

                throw new IllegalArgumentException("Gagal");
            } else {

                File f1 = new File(srFile);
                File f2 = new File(logoSource);
                imageMgr.getInstance().convertImage(f1, "bmp", f2);

            }
        } catch (Exception e) {

            System.out.println(e.getMessage());
        }

    }

    /**
     * Re-encodes the image as BMP and stores it in the "logonota" column of Cmp, then saves. If
     * reading or encoding fails, the column is set from a null stream.
     */
    private static void writeImageBodyToTable(String urlLogonota) {

        try {
            InputStream fis = null;
            try {
                // ImageIO.read returns null for a format it cannot decode. ImageIO.write then
                // throws, and that is caught below.
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ImageIO.write(image, "bmp", os);
                fis = new ByteArrayInputStream(os.toByteArray());
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            Cmp.getInstance().getDataSet().setInputStream("logonota", fis);

            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private boolean validateImage(String filePath) {

        // Accepts files under 750 * 1024 = 768,000 bytes and images whose width and height are
        // each below 1360 pixels. For example, 1360 x 800 is rejected.
        if (BUtil.getFileSize(filePath) >= 750 * 1024) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgsize"));
            return false;
        }

        if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgwidth"));
            return false;
        }

        if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgheight"));
            return false;
        }

        return true;
    }

    private void switchOtomatisCetakNotaAction() {

        // The button's name holds the switch state. Any name other than "ON" (ignoring case)
        // switches to ON.
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }

    }

    private void switchOtomatisCetakLogoAction() {

        if (btnAutoLogo.getName().equalsIgnoreCase("ON")) {

            btnAutoLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        } else {
            btnAutoLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        }

    }

    /**
     * The old state counts as ON only when AUTO_PRINT is "TRUE" in any case; a missing or other
     * value counts as OFF.
     */
    private void saveSettingOtomatisCetakNota() {

        String autoPrintOld;

        autoPrintOld = "OFF";

        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null && ConfMgr.getConfig().getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            autoPrintOld = "ON";
        }

        String mode = BtnAutoPrint.getName();
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.autoprintnota"), autoPrintOld, "ON"));
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.autoprintnota"), autoPrintOld, "OFF"));

        }
    }

    /**
     * A button name other than exactly "ON" or "OFF" changes nothing. With isSave false, the
     * caller is responsible for saving Rpt and ConfMgr; doSaveLokal does this after all settings
     * are set.
     */
    private void saveSettingOtomatisCetakLogo(boolean isSave) {

        String mode = btnAutoLogo.getName();
        if (mode.equals("ON")) {
            ProcessOtomatisCetakLogo(true);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "TRUE");
        } else if (mode.equals("OFF")) {
            ProcessOtomatisCetakLogo(false);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "FALSE");
        }
        if (isSave) {
            //save to dataset and Db
            try {
                DataSet dsMaster = Rpt.getInstance().getDataSet();
                dsMaster.saveChanges();

                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

    }

    //khusus otomatis cetak ke printnota Parm
    private void ProcessOtomatisCetakLogo(boolean print) {

        // Loads the report table first if it is empty, so a first use still has rows to mark. The
        // flags are only set in the dataset; a caller must save it with saveChanges().
        Rpt rpt = Rpt.getInstance();
        DataSet dsMaster = rpt.getDataSet();

        if (dsMaster.getRowCount() < 1) {
            try {
                rpt.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // With print on, every report gets the logo except the SREQ_MASTER, SREQ_DETAIL and POSSES
        // groups and any rptid containing CONTINUOUS. With print off, every row is cleared.
        for (int i = 0; i < dsMaster.getRowCount(); i++) {
            dsMaster.goToRow(i);
            //List Exception  SREQ_DETAIL, SREQ_MASTER, POSSES, CONTINUOUS
            if (print && (!dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_MASTER")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_DETAIL")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("POSSES")
                    && !dsMaster.getString("rptid").contains("CONTINUOUS"))) {

                dsMaster.setBoolean("printlogo", true);
            } else {
                dsMaster.setBoolean("printlogo", false);
            }

        }

    }

    /*Proses pemilihan nota berdasarkan lebar kertas*/
    private void processNota(String width) {

        // For each report tag, looks up the report for this paper width. If there is none, or it
        // is empty, the picker falls back to the configured value and the config entry for that
        // tag is left unchanged.
        String rptid;
        Rpt rptdb = Rpt.getInstance();

        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {

            rptid = rptdb.getRptId(ConfMgr.ListRpt.get(i), width);
            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            } else {

                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));
            }
        }
    }

    /**
     * Both combos must have a selection before anything is saved.
     */
    private boolean isLokalSettingValid() {
        if (cboPaperWidth.getSelectedItem() == null) {
            showAutoErrorMessage(getResourcesUI("msg.ex.paperwidth"),
                    LOGGER);
            return false;
        }

        if (cboFormatDigitalTimbangan.getSelectedItem() == null) {
            showAutoErrorMessage(getResourcesUI("msg.ex.formatdigital"),
                    LOGGER);
            return false;
        }

        return true;
    }
    
    /**
     * Returns "" for no selection, so the paper switch and the config values never see null.
     */
    private String selectedText(javax.swing.JComboBox combo) {
        Object item = combo.getSelectedItem();
        return item == null ? "" : item.toString();
    }
    
    /**
     * Re-picks every nota only when the selected width differs from the stored PAPER_WIDTH_RPT;
     * otherwise the pickers' current values are written back as they are. Ends by saving ConfMgr
     * itself, so doSaveLokal's later Save writes that state again.
     */
    private void setSettingNota() {
        String paper = selectedText(cboPaperWidth);
        /*PRoses Pemilihan Nota Berdasarkan Paper
        Nota Berdasarkan Paperwidth
         */
        if (!paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"))) {

            switch (paper) {
                case "58":
                    processNota(paper);

                    break;
                case "76":
                    processNota(paper);

                    break;
                case "80":
                    processNota(paper);
                    break;
                case "CONTINUOUS":
                    // CONTINUOUS and WARTEL first take the full 58 set and then override single
                    // entries. Each picker is paired with its ConfMgr.ListRpt tag by name, so
                    // pikPOS must keep matching "POS_MASTER", and so on.
                    processNota("58");

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("SALED_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SO_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOD_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).setKeyValue("SOPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).setKeyValue("SALEPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).getKeyValue());

                    break;
                case "WARTEL":

                    processNota("58");

                    // WARTEL overrides only the four master and detail notas, so POS_PAID and
                    // SO_PAID keep their 58 reports.
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());

                    break;
            }
            // Logged before PAPER_WIDTH_RPT is overwritten, so the message shows the old width
            // next to the new one.
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.sizepaper"),
                    ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"), paper));

            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        } else {
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }

        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    private void doSaveLokal() {
        if (!isLokalSettingValid()) {
            return;
        }
        showLoading();
        
        // The old values are read before any setting is written, so the log lines below can show
        // old against new.
        String tagTextOld,
                digitalBalanceOld,
                printerlogonotaOld,
                activebilltoold;
        SystemProperties props = SystemProperties.getDefault();

        try {

            tagTextOld = ConfMgr.getConfig().getValByTag("PRINTER");

            digitalBalanceOld = ConfMgr.getConfig().getValByTag("FORMAT_TIMBANGAN_DIGITAL");

            printerlogonotaOld = props.getSystemProperty("printer.logonota");

            activebilltoold = "OFF";
            if (props.getSystemProperty("active.billto") != null && props.getSystemProperty("active.billto").equalsIgnoreCase("true")) {
                activebilltoold = "ON";
            }

            //<editor-fold defaultstate="collapsed" desc=" Setting Nota Kertas ">
            setSettingNota();
            //</editor-fold>


            //<editor-fold defaultstate="collapsed" desc=" Setting Member Favorit ">
            pnlBPFavorit.saveMemberFav();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Otomatis Cetak Nota ">
            saveSettingOtomatisCetakNota();
            //</editor-fold>


            //<editor-fold defaultstate="collapsed" desc=" Setting Otomatis Cetak Logo Nota ">
            saveSettingOtomatisCetakLogo(false);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Default Printer ">
            if (jCboPrinter1.getSelectedItem() != null && (!jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))
                    && OSInfo.isWindows())) {

                // printer name passed as separate arguments, not spliced into a command line
                String printerName = jCboPrinter1.getSelectedItem().toString();
                Runtime.getRuntime().exec(new String[]{"cscript",
                        "C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs",
                        "-t", "-p", printerName, "+shared", "-h", printerName});

            }

            // PRINTER is overwritten only after the comparison above, so the Windows printer
            // command runs only when the selection has changed.
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Digital Balance ">
            ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", selectedText(cboFormatDigitalTimbangan));
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Active Bill To Customer ">
            props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON") ? "true" : "false");
            //</editor-fold>

            props.putSystemProperty("printer.logonota", txtLogoNotaPrinter.getText());

            // The system properties, the report dataset (printlogo flags) and ConfMgr are each
            // persisted separately. A failure here jumps to the error message, and the steps
            // already done stay saved.
            props.persistProperties();

            DataSet dsMaster = Rpt.getInstance().getDataSet();
            dsMaster.saveChanges();

            ConfMgr.getInstance().Save();

            // Reloads the panel from what was just saved.
            initValue();

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.textprint"),
                    tagTextOld, jCboPrinter1.getSelectedItem()));

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.timbangandigital"),
                    digitalBalanceOld, cboFormatDigitalTimbangan.getSelectedItem()));

            //nilai ON lbl Active Billto 
            if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.confirmcust"), activebilltoold, "ON"));
            } else {
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.confirmcust"), activebilltoold, "OFF"));
            }

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.printerlogonota"),
                    printerlogonotaOld, props.getSystemProperty("printer.logonota")));

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savelocal")));

            showOkSimpan("menu.lokal");

        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
            System.out.println(ex);
        }

        // Reached after both success and a caught exception. The validation return happens before
        // showLoading, so nothing is left shown in that case.
        hideLoading();
    }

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
     * LinkedHashMap keeps insertion order. Its keys decide whether a stored DNS address is treated
     * as a preset or as "Custom".
     *
     * Maps the combo label to a resolver address. The LinkedHashMap keeps insertion order, so the
     * combo lists Custom first. The Custom entry holds an empty string because its address comes
     * from txtCustomDNS.
     */
    private Map<String, String> dnsMap = new LinkedHashMap<String, String>();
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
    private BPosLbl btnSwitchDNS;
    private BPosBtn btnSendDB;
    private BPosBtn btnSinkronisasi;
    private BCard cardLisensiHeader;
    private BCard cardLisensiInfo;
    private BCard cardLisensiLogout;
    private JCboRbandtype cboRbandType;
    private JCboRbandOption cboRbandoption;
    private BPosLbl computernamelabel1;
    private DataSetView dataSetView;
    private BIconLabel icoDatabase;
    private BIconLabel icoDevice;
    private BIconLabel icoLogout;
    private BIconLabel icoNomor;
    private BIconLabel icoPaket;
    private JCboBRptFunction jCboBRptFunction;
    private JCboBRptReset jCboBRptReset;
    private JLabel jLabel4;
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
    private BPosLbl lblAutoBackup;
    private BPosLbl lblAutoSink1;
    private BText lblVersion;
    private JPanel panelDisplayCustomer;
    private javax.swing.JPanel panelLisensi;
    private javax.swing.JPanel panelSinkronisasi;
    private PikNotaPOS pikPOSDG;
    private PikNotaPOS pikPOSDGPlnPra;
    private PikNotaPOS pikPOSDGPulsa;
    private PikNotaPOS pikPossesCrt;
    private PikNotaPOS pikPossesDbt;
    private PikNotaPOS pikPossesVou;
    private JPanel pnlCustDisplay;
    private JPanel pnlExitWrapper;
    private BScrollPanel pnlIsiLisensi;
    private JPanel pnlLisensiFiller;
    private javax.swing.JPanel pnlMainGroup;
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
    private com.galdenix.beepos.view.component.BPosTxtField txtRptId;
    // End of variables declaration//GEN-END:variables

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
     * This handler and the matching ones below drop the key when isNotNumeric returns true for it.
     * Any other key reaches the field.
     */
    private void bPosTxtField3KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField4KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField5KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField6KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField7KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField8KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField9KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField10KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField12KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField13KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField14KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField15KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField16KeyTyped(KeyEvent evt) {
        if (isNotNumeric(evt.getKeyChar())) {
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
    
    /**
     * The selected printer, or null when nothing is selected, is stored and saved first. The
     * printer name used for the test page is then read back from the configuration.
     */
    private void print()
    {
        if(jCboPrinter1.getSelectedItem()!=null)
            ConfMgr.getInstance().setString("PRINTER",
                    jCboPrinter1.getSelectedItem().toString());
        else
            ConfMgr.getInstance().setString("PRINTER", null);
        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.saveprinter"), ex, LOGGER);
        }
        String rptPOS = "TESPRINT";        
        // The header and detail text reports share the "TESPRINT" layout and the same dataset. The
        // detail is attached as a sub-report of the header.
        btrp = new BTextReport(BDM.getDefault(),"POS_RPT",rptPOS,ds);
        btrd = new BTextReport(BDM.getDefault(),"POSD_RPT",rptPOS,ds);
        btrp.addSubReport(btrd);
        btrp.process();
        TextPrinting p = new TextPrinting(btrp);
        
        String textPrint = ConfMgr.getConfig().getValByTag("PRINTER");
        if(textPrint == null || textPrint.length() <= 0)
        {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.settingprinter"), getResourcesUI("msg.ex.settingprinter"), LOGGER);
        }
        
        p.setPrint(textPrint);
        p.setshowPrintDialog(false);
        
        p.print();
    }
    
    private void lepasLisensi(boolean resetDb) {
        ScreenManager.setCursorThinking(this);
        try {
            pos = Posses.getInstance();
            pos.Load("starttime IS NOT NULL AND endtime IS NULL");
            // Counts the cashier sessions that are open (started, not ended). With none, pending
            // sales are uploaded and then the license is detached. With one, the user is sent to
            // close the cashier first. With several, the operation is refused.
            switch (pos.getRowCount()) {
                case 0:
                    checkUploadData(resetDb);
                    break;
                case 1:
                    checkTutupKasir(resetDb);
                    break;
                default:
                    String msgHeader="";
                    if(resetDb)
                        msgHeader = getResourcesUI("msg.header.ex.logout");
                    else
                        msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                    showAutoErrorMessage(msgHeader, getResourcesUI("msg.ex.multiactiveposses"), LOGGER);
                    break;
            }
        } catch (Exception ex) {
            String msgHeader = "";
            if(resetDb)
                msgHeader = getResourcesUI("msg.header.ex.logout");
            else
                msgHeader = getResourcesUI("msg.header.ex.releaselicense");
            showAutoErrorMessage(msgHeader, ex, LOGGER);
        }
        ScreenManager.setCursorDefault(this);
    }
    private void checkTutupKasir(boolean resetDb) {
        String msgHeader="";
        if(resetDb)
            msgHeader = getResourcesUI("msg.header.ex.logout");
        else
            msgHeader = getResourcesUI("msg.header.ex.releaselicense");
        int tutupKasir = MessageUtil.showAutoOptionErrorMessage(msgHeader, getResourcesUI("msg.ex.activeposses"), LOGGER, getResourcesUI("dlgactiveposses.option1.text"), getResourcesUI("dlgactiveposses.option2.text"));
        // Only the second option leads anywhere: it switches to the cashier panel. Any other
        // choice leaves the license attached.
        if (tutupKasir == 2)
        {
            pnlView.switchToPanel("kasir");
        }
    }
    private void checkUploadData(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DlgSync dlg = DlgSync.getInstance();
        // The callback runs when the upload finishes. If the upload failed, the user may still
        // confirm to detach, and that discards what was not uploaded. Either way the sync dialog
        // is disposed.
        dlg.autoUpload("UPLOADSALE", () -> {
            if (UploadUtil_V2.isError()) {
                ScreenManager.setCursorDefault(this);
                boolean isConfirmation = false;
                Throwable t = (Throwable) UploadUtil_V2.getProgress().get(3);
                String msgHeader="";
                String msgBody="";
                if(resetDb)
                {
                    msgHeader = getResourcesUI("msg.header.ex.logout");
                    msgBody = getResourcesUI("msg.body.ex.synclogout");
                }
                else
                {
                    msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                    msgBody = getResourcesUI("msg.body.ex.syncreleaselicense");
                }
                isConfirmation = MessageUtil.showAutoConfirmErrorMessage(msgHeader, msgBody, t, LOGGER);
                if (isConfirmation) {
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

        boolean b = false;

        if (!(c >= '0' && c <= '9')
                && !(c == '\b')
                && !(c == '\u007f')
                && !(c == '\n')
                && !(c == '\t')
                && !(c == ',')
                && !(c == '.')
                && !(c == '+')
                && !(c == '%')) {
            b = true;
        }

        return b;
    }

    /**
     * Asks the server to detach this device. The request runs on the io scheduler and its
     * callbacks are delivered on the Swing thread, so they may update the UI directly.
     */
    private void detachLisensi(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DetachDeviceService service = ApiProvider.getInstance().createService(DetachDeviceService.class);

        DetachPost detach = new DetachPost();
        detach.setClientId(crd.getString("client_id"));
        detach.setClientSecret(crd.getString("client_secret"));

        service.detachLic(detach.DetachPost())
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<DetachReturn>() {
                    @Override
                    public void onSubscribe(Disposable dspsbl) {
                        System.out.println("onSubscribe");
                        setCursorDefault();
                    }

                    @Override
                    public void onNext(DetachReturn d) {
                        System.out.println(d.getMessage());
                        // Success is only recorded here. onComplete acts on it after the stream
                        // ends, and a false status leads to no logout.
                        if (d.getStatus()) {
                            detachSuccess = true;
                        }
                    }

                    @Override
                    public void onError(Throwable thrwbl) {
                        setCursorDefault();
                        System.out.println(thrwbl);
                        Throwable t = null;
                        boolean showError = true;
                        try {
                            // This one server message is handled by refreshing the login token and
                            // sending the detach request again. No error is shown while the retry
                            // is pending.
                            if(thrwbl.getMessage().contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                                JSONObject response = TokenUtil.getInstance().ReloadRefreshTokenLoginDevice();
                                if(response.getBoolean("status")) {
                                    showError = false;
                                    detachLisensi(resetDb);
                                } else {
                                    // If the refresh fails, the raw JSON response is chained under
                                    // a session-expired error. When the response carries a
                                    // "message", that message becomes the outermost text.
                                    Throwable ex = BeeposExceptionHandler.getException(getResourcesUI("msg.ex.sessionexpired"), thrwbl);
                                    Throwable ex2 = new Exception(response.toString(), ex);
                                    if (!response.isNull("message")) {
                                        String message = response.getString("message");
                                        Throwable ex3 = BeeposExceptionHandler.getException(message, ex2);
                                        ex2 = ex3;
                                    }
                                    Throwable ex4 = BeeposExceptionHandler.getException(ex2, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                                    t = ex4;
                                }
                            } else {
                                t = BeeposExceptionHandler.getException(thrwbl, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                            }
                        } catch (Exception ex) {
                            Throwable e =BeeposExceptionHandler.getException(thrwbl, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                            t = new Exception(BeeposExceptionHandler.getExceptionDetail(ex), e);
                        }
                        if(showError) {
                            String msgHeader="";
                            if(resetDb)
                                msgHeader = getResourcesUI("msg.header.ex.logout");
                            else
                                msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                            showAutoErrorMessage(msgHeader, getResourcesUI("msg.body.ex.releaselicense"), t, LOGGER);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After a successful detach the local session is cleared and the JVM
                        // exits. Nothing after this line runs.
                        if (detachSuccess) {
                            setCursorThinking();
                            doLogout(resetDb);
                            setCursorDefault();
                            System.exit(0);
                        }
                    }
                });
    }
    
    /**
     * Keeps the current tokens under ".old" keys before clearing the account properties. Then it
     * nulls every license field of the credential row and saves it, before writing the log entry
     * that uses the same row's id.
     */
    public void doLogout(boolean resetDb){
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("access_token.old",props.getSystemProperty("access_token"));
        props.putSystemProperty("refresh_token.old",props.getSystemProperty("refresh_token"));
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
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.releaselicence")));
        if(resetDb) {
            try {
                resetDB();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.logout")));
            showMessage(getResourcesUI("msg.header.ok.logout"), getResourcesUI("msg.body.ok.logout"));
        } else showMessage(getResourcesUI("msg.header.ok.releaselicense"), getResourcesUI("msg.body.ok.releaselicense"));
    }

    private void UpdateIsUsedCashier() {
        // Long.valueOf throws NumberFormatException when "cashier.id" is absent or not numeric.
        Long cashier_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id"));
        DataSet dsPos = Pos.getInstance().getDataSet();
        DataRow lookuprow = new DataRow(dsPos, new String[]{"id"});

        lookuprow.setLong("id", cashier_id);
        // 32: locate the first matching row
        if(dsPos.locate(lookuprow, Locate.FIRST)){
            dsPos.setBoolean("is_used", false);
            dsPos.saveChanges();
        }
    }
    
    /**
     * Each step has its own try block, so one failing step shows its message and the rest still
     * run.
     */
    public void resetDB() throws IOException
    {
        SystemProperties props = SystemProperties.getDefault();
        try {
            //export desain nota sebelum hapus ---------------------------------
            try {
                // Receipt designs are exported first, because the database they live in is about
                // to be reset.
                DlgEksportDesainNota.getInstance().eksportDesainNotaAll();
            } catch (Exception e) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.exportrpt"), e, LOGGER);
            }
            //------------------------------------------------------------------
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String backuplogpath = null;

            String dbpath = FileInfo.getInstance().getDBPath();
            File dir = new File(dbpath);
            // The backup folder sits next to the database folder, named with a timestamp. For
            // example, "dbpos" becomes "dbpos.yyyy-MM-dd HH.mm.ss". The time uses dots because
            // colons are not valid in Windows file names.
            StringBuilder backupdbpath =new StringBuilder(dbpath);
            backupdbpath.append(".");
            backupdbpath.append(sdf.format(BHelp.getCurrentDateTime()));
            File dirBackup = new File(backupdbpath.toString());

            try{
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }catch(Exception e){
                Exceptions.printStackTrace(e);
            }

            if (dir.exists()) {
                try{
                    // A rename is tried first. If it fails, for example across file systems, the
                    // folder is copied and then deleted.
                    if(!dir.renameTo(dirBackup)){
                        FileUtils.copyDirectory(dir, dirBackup);
                        deleteDir(dir);
                    }
                }catch(Exception e){
                    Exceptions.printStackTrace(e);
                }
            }

            //cek backup dbpos
            try {
                if (!dirBackup.exists()) {
                    dirBackup.mkdirs();
                }
                // If the backup folder still cannot be created, the exception skips the database
                // reset. backuplogpath then stays null, so the log is only checked instead of
                // backed up.
                if(!dirBackup.exists()) {
                    throw BeeposExceptionHandler.getException(getResourcesUI("msg.ex.createfolderbackup"));
                }

                //drop and recreate database pg
                backuplogpath = backupdbpath.toString();
                System.out.println("Path Folder dbpos : "+ dir.getPath());
                System.out.println("Path Folder Backup dbpos : "+ backupdbpath.toString());

                //Try release connection
                BDM.resetConnection();
                DBUtil.resetDatabase(DataDM.getDefault().getDbName(),
                        backupdbpath.toString());
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.backupdb"), ex, LOGGER);
            }

            //Remove database name from pg prop
            try {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetpgprop"), ex, LOGGER);
            }
            if(backuplogpath != null) {
                LogQueryBackup.backupLog(backuplogpath, true);
            } else {
                LogQueryBackup.cekBackupLog(false);
            }

            //reset local xml
            try {
                // Local.xml is archived under the timestamp and then truncated to empty. After
                // that, default local settings are written in its place.
                ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()));

                File fileLocal = new File(FileInfo.getInstance().getPath()+FileInfo.getInstance().getFileSeparator()+"Local.xml");
                if(fileLocal.exists())
                {
                    try {
                        BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocal.getPath()));
                        bw.write("");
                        bw.flush();bw.close();
                    } catch (Exception e){}

                }

                SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()+ System.getProperty("file.separator"));
                checker.createDefaultLocalSetting();

            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetlocal"), ex, LOGGER);
            }

            //reset beepos.prop
            try {
                // A false result means beepos.prop could not be reset. It is reported without
                // stopping the remaining steps.
                if(!props.resetProperties(sdf.format(BHelp.getCurrentDateTime())))
                {
                    showAutoErrorMessage(getResourcesUI("msg.ex.resetbeeprop"), LOGGER);
                }
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetbeeprop"), ex, LOGGER);
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    public void backupData()
    {
        backupData(null);
    }

    /**
     * defaultNameZip is the name to preselect. A null or empty value falls back to
     * "BPD_<company>_<cashier>_<datetime>", with colons removed so it is a valid file name.
     */
    private void backupData(String defaultNameZip)
    {
        String dbpath =FileInfo.getInstance().getDBPath();
        String cmpName = Cmp.getInstance().getCmpName();
        String cashier = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        String dbBackupName = cmpName+"_"+cashier;
        String pathDBBackup = dbpath+FileInfo.getInstance().
                getFileSeparator() + dbBackupName +".bee";
        
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", 
                new String[] {"ZIP"});
        jfc.setFileFilter(filter1);

        String defaultNameZipTmp = defaultNameZip;
        if(defaultNameZipTmp == null || defaultNameZipTmp.length() <= 0) {
            defaultNameZipTmp = "BPD_"+ dbBackupName +"_"+BHelp.getCurrentDateTime();
            defaultNameZipTmp = defaultNameZipTmp.replaceAll(":","");
        }
        jfc.setSelectedFile(new File(defaultNameZipTmp));
        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String selectedFile = jfc.getSelectedFile().getAbsolutePath();
            if (selectedFile != null && selectedFile.length() > 0) {

                String nameZip = selectedFile;
                // ".zip" is appended only when the chosen path does not already end with it.
                if(!selectedFile.endsWith(".zip"))
                nameZip = nameZip + ".zip";   
                
                File file = new File(nameZip);
                if(file.exists())
                {
                    boolean result = MessageUtil.showConfirmMessage(getResourcesUI("msg.header.fileexist"), 
                            getResourcesUI("msg.body.fileexist"));
                    // If the user declines to overwrite, the save dialog opens again with the same
                    // name. Returning here avoids running the backup twice.
                    if(!result) {
                        backupData(nameZip);
                        return;
                    }
                }
                ScreenManager.setCursorThinking(this);
                try {
                    // The ".bee" file in the database folder is deleted before the backup and
                    // again in finally, so no copy of it stays behind whether the backup succeeds
                    // or fails.
                    FileUtil.deleteFile(pathDBBackup);
                    DBUtil.backupDatabasePG(DataDM.getDefault().getDbName(),
                            dbpath, dbBackupName);
                    
                    ZipMgr zip = new ZipMgr();
                    zip.doCopy(nameZip);
                    showMessage(getResourcesUI("ok.backupdata"));
                } catch (Exception ex) {
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.backupdata"), ex, LOGGER);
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
    
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. Failed deletions
     * are ignored.
     */
    private void deleteDir(File file) {
        File[] files = file.listFiles();
        if(files!=null) { //null when the file is not a directory
            for(File f: files) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    private void setCursorDefault() {
        ScreenManager.setCursorDefault(this);
    }

    private void setCursorThinking() {
        ScreenManager.setCursorThinking(this);
    }
    
    /**
     * Swipes to the sync card with no completion action, then records it as the current panel and
     * highlights its nav button.
     */
    private void showSync() {
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {
            
        });
        currentPanel = panelSinkronisasi;
        setActiveNav(btnSync);
    }

    private void showLisensi() {
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {
            
        });
        currentPanel = panelLisensi;
        setActiveNav(btnLisensi);
    }
    /**
     * Starts a blank design with line feed and page limit off. It disables copying and marks no
     * design as open, so doSave refuses until one is opened.
     */
    private void doNew()
    {
        try {
            rpttrans.New();
            rpttrans.getDataSetMaster().setBoolean("sendlf",false);
            rpttrans.getDataSetMaster().setBoolean("limitpage",false);
            btnCopyRpt.setEnabled(false);
            desainTerbuka = false;
        } catch (Exception e) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.newdesain"), e, LOGGER);
        }
    }
    
    /**
     * The checks run in order: a design must be open, the code must not be blank, and it must not
     * contain a space character. Only ' ' is rejected; other whitespace passes.
     */
    public void doSave()
    {
       if(!desainTerbuka)
       {
           showAutoErrorMessage(getResourcesUI("msg.header.ex.desainbelumdibuka"), getResourcesUI("msg.ex.desainbelumdibuka"), LOGGER);
           return;
       }
       String kode = txtRptId.getText();
       if (kode == null || kode.trim().isEmpty()) {
            showAutoErrorMessage(getResourcesUI("msg.ex.kodedesainkosong"), LOGGER);
            txtRptId.requestFocus(); //kembalikan ke kode
            return;
       }
       
       if (kode.contains(" ")) {
            showAutoErrorMessage(getResourcesUI("msg.ex.space"), LOGGER);
            kembalikanKodeDesain();
            return;
       }
        try {
            rpttrans.Save();
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savedesain"), txtRptId.getText()));
            showOkSimpan("menu.desainnota");
            btnCopyRpt.setEnabled(false);
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.savedesain"), ex, LOGGER);
        }
    }

    private void kembalikanKodeDesain() {
        // Refills the field with the rptid of the current master row and focuses it.
        txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));

        txtRptId.requestFocus();
        // Selects the text only when there is some, so typing replaces the existing code.
        if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
            txtRptId.selectAll();
        }
    }

    /**
     * Opens the report design picker and loads the chosen design; the selected ID is read as soon
     * as setVisible returns.
     */
    private void doOpen() {
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();

        dlgRptDsg.setVisible(true);

        String retval = dlgRptDsg.getSelectedID();
        // A null ID leaves the loaded design, the flag and the buttons as they were.
        if (retval != null) {
            try {
                rpttrans.LoadID(retval);
                // The flag and button states change only after LoadID succeeds; if it throws, they
                // keep their previous values.
                desainTerbuka = true;
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);
            } catch (Exception e) {
            }
        }
        // Focus goes to the tab pane whether or not a design was loaded.
        jTabbedPane.requestFocus();
    }

    private void showLokSet() {
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {});
        // currentPanel and the active nav button follow the card named in the swipe call; keep the
        // three in step when adding cards.
        currentPanel = panelLokal;
        setActiveNav(btnLokal);
    }

    private void showDisplayCustomer() {
        cardLayout.swipe(pnlMainGroup, "displaycustomer", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelDisplayCustomer;
        setActiveNav(btnDisplayCustomer);
    }

    private void showSinkronisasi() {
        // Each call builds a new dialog; the field only holds the most recent one.
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(), "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {});
        currentPanel = panelDesain;
        setActiveNav(btnDesain);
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

    /**
     * Message lookups are keyed by this class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
