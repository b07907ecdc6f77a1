package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.AppView;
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

/**
 * Settings screen with four cards (local, design, sync and license), shared through getInstance.
 */
public class PnlSettingNew extends AbstractPOSPanel
        implements SyncKeyStatus, AppView, ResourceGetter {

    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private BPosLbl btnAutoLogo;
    private BPosBtn btnCancel;
    private BPosBtn btnExit1;
    private BPosBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BPosLbl btnSistemLog;
    private JComboBox<String> cboDriver;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JCbo cboPaperWidth;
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
    private JLabel logoNota;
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
    private JCboMode syncMode;
    private JCboTime timeBatch;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private JdbTextField txtLogoNotaPrinter;
    private JdbTextField txtWelcomeLine1;
    private JdbTextField txtWelcomeLine2;

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);

    private DlgLokSet dlgLokSet;
    private DlgReportDesigner dlgRpt;
    private DlgSettings dlgSysSetting;
    private DlgSetTimeJob dlgTime;
    private JPanel currPanel = null;
    private GroupLayout group;

    private final QueryDataSet qds = new QueryDataSet();
    private final RptTrans rpttrans = new RptTrans();
    private final JBCardLayout cardLayout = new JBCardLayout();
    private Posses pos;

    JPanel currentPanel;
    private Color pressedColor = new Color(192, 0, 15);
    JTabbedPane tab;
    /**
     * This is the preferences node of BTextReport's package, so it is shared with any code that
     * uses that node.
     */
    private static final Preferences prefs = Preferences.userNodeForPackage(BTextReport.class);
    private boolean detachSuccess = false;

    CredsInfo lis = CredsInfo.getInstance();
    DataSet ds = lis.getDataSet();
    ListDatabase ld = ListDatabase.getInstance();
    DataSet db = ld.getDataSet();
    CredsInfo creds = CredsInfo.getInstance();
    DataSet crd = creds.getDataSet();
    Reg reg = Reg.getInstance();
    private BTextReport btrp;
    private BTextReport btrd;

    private static PnlSettingNew singleton;
    private final String urlSharePrinter = "https://help.example/kb/share-printer-windows-untuk-cetak-logo/";
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();


    /**
     * The first call builds the whole panel, including the hardware and configuration reads in the
     * constructor. Later calls return that same instance.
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
        // These UIManager defaults are global, so every JTabbedPane built later in the application
        // picks up the red scheme. They must run before initComponents, because a component reads
        // UI defaults when it is created.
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
        initComponents();

        // Everything from here on dereferences component fields that have no initializer, so it
        // has to stay after initComponents.
        jdbCheckBox1.setOpaque(false);
        jdbCheckBox2.setOpaque(false);
        jdbCheckBox3.setOpaque(false);
        jdbCheckBox4.setOpaque(false);
        jdbCheckBox5.setOpaque(false);
        chkPrintLogo.setOpaque(false);

        bPosTbl11.setShowHorizontalLines(false);
        bPosTbl2.setShowHorizontalLines(false);
        bPosTbl3.setShowHorizontalLines(false);

        initCardLayout();

        initComboBoxPaper();

        initCustomerDisplay();

        initVisibility();
        initTextComponent();
        addListPikRptGroup();
        initialize();
    }

    private void initComboBoxPaper() {
        // Clearing first keeps a repeated call from duplicating entries. The order of the addItem
        // calls is the order shown in the list.
        cboPaperWidth.removeAllItems();
        cboPaperWidth.addItem(WIDTH_58);
        cboPaperWidth.addItem(WIDTH_76);
        cboPaperWidth.addItem(WIDTH_80);
        cboPaperWidth.addItem(COUNTINUOUS);
        cboPaperWidth.addItem(WARTEL);
    }

    private void initCustomerDisplay() {
        // This refresh runs before the three readers below, so all of them see the same state.
        HardwareProperties.getDefault().doUpdate();
        initComboBoxDriver();
        initComboBoxSerial();
        initDefaultWelcomeLine();
    }

    private void initComboBoxDriver(){
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String driver = hardprops.getSystemProperty("poledisplay.driver");

        cboDriver.removeAllItems();
        cboDriver.addItem("epson");
        cboDriver.addItem("pos7300");
        cboDriver.addItem("cd5220");
        cboDriver.addItem("minipos");
        if (driver != null && !driver.equalsIgnoreCase("")) {
            // When the stored value is not one of the four drivers, setSelectedItem on this
            // non-editable combo changes nothing, so the first added item stays selected. For
            // example, "abc" leaves "epson" selected. A missing or empty value clears the
            // selection instead.
            cboDriver.setSelectedItem(driver);
        } else {
            cboDriver.setSelectedIndex(-1);
        }
    }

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
            // Same rule as the driver list: a stored "COM8" leaves "COM1" selected, and a missing
            // or empty port leaves nothing selected.
            cboSerial.setSelectedItem(port);
        } else {
            cboSerial.setSelectedIndex(-1);
        }
    }

    private void initDefaultWelcomeLine() {
        HardwareProperties hardprops = HardwareProperties.getDefault();
        String line1 = hardprops.getSystemProperty("welcome.line1");
        String line2 = hardprops.getSystemProperty("welcome.line2");

        // A missing or empty stored line falls back to the default greeting. Each line is checked
        // separately.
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

    private void initTextComponent() {
        btnExit1.setText(CustomColor.getCustomTextColorExit("BACK TO MAIN MENU", "(SHIFT+ESC)"));
        lblLepasLisensi.setText("<html><b><font color=\"red\">Lepas Lisensi</font><br>Jika ingin mengganti kasir atau sekadar lepas lisensi dan database yang digunakan masih akan sama.<br>Pastikan semua data sudah terupload sebelum melakukan \"Lepas Lisensi\". (Proses dilakukan secara online)</b></html>");
        lblResetData.setText("<html><b><font color=\"red\">Logout Akun</font><br>Semua data dan pengaturan lokal akan dihapus, serta akan dilakukan lepas lisensi pada komputer ini.<br>Pastikan semua data sudah terupload sebelum melakukan \"Logout Akun\". (Proses dilakukan secara online)</b></html>");

        cboDriver.setBackground(new java.awt.Color(255, 255, 255));
        cboSerial.setBackground(new java.awt.Color(255, 255, 255));
        cboFormatDigitalTimbangan.setBackground(new java.awt.Color(255, 255, 255));
    }

    private void initLogo() {
        SystemProperties props = SystemProperties.getDefault();

        // The logo printer panel is shown only outside Windows.
        if (OSInfo.isWindows()) {
            pnlLogoLnx.setVisible(false);
        } else {
            pnlLogoLnx.setVisible(true);
        }

        // If the logo file cannot be read, the error is only printed and the icon keeps its
        // previous value. Setup continues.
        try {
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        // The text is set even when the property is absent.
        final String logoNotaPrinter = props.getSystemProperty("printer.logonota");
        txtLogoNotaPrinter.setText(logoNotaPrinter);

    }

    ///form card layout setting
    private void initCardLayout() {
        // The card names are the keys used by swipe. The first card shown, currentPanel and the
        // highlighted button must all point to "lokal".
        pnlMainGroup.setLayout(cardLayout);
        pnlMainGroup.add("lokal", panelLokal);
        pnlMainGroup.add("desain", panelDesain);
        pnlMainGroup.add("sync", panelSinkronisasi);
        pnlMainGroup.add("lisensi", panelLisensi);

        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);

        // A new note panel is built on every call. It gets its back reference before its own cards
        // are set up.
        pnlSettingNota = new PnlSettingNota();
        pnlSettingNota.setPnlSetting(this);
        pnlSettingNota.initCardLayoutNota();

        pnlSettingNotaContainer.setLayout(cardLayout_SettingNota);
        pnlSettingNotaContainer.add("setting_nota", pnlSettingNota);
        cardLayout_SettingNota.swipe(pnlSettingNotaContainer, "setting_nota", JBCardLayout.SwipeDirection.FORWARD);

    }

    public JPanel getPnlNota() {
        return pnlNota;
    }

    public JPanel getPnlNotaSetoran() {
        return pnlNotaSetoran;
    }

    public JPanel getPnlNotaDigitalGoods() {
        return pnlNotaDG;
    }

    private void initValue() {
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
        getSettingNota();

        final String version = ConfMgr.getConfig().getValByTag("VERSION");
        // Without a VERSION tag, the label keeps whatever text it already had.
        if (version != null) {
            lblVersion.setText("<html><b>Beepos 3.0</b> Build Version <b> ".concat(version) + "</b></html>");
        }
    }

    /**
     * This must be called before initKeyStroke, which dereferences f.
     */
    public void setJFrame(JFrame frame) {
        this.f = frame;
    }

    @Override
    public void initKeyStroke() {
        // Closing the window goes through the exit button, so it behaves the same as Back. Every
        // call adds another listener and another root-pane binding, so call this only once per
        // frame.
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

        // Shift+Esc works while any component in the window has focus. It matches the
        // "(SHIFT+ESC)" hint on the exit button.
        getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
                getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC");

        getRootPane().getActionMap().put("SHIFT-ESC", actClose);
    }

    private List<PikNotaPOS> ListPikRpt = new ArrayList<>();
    private void myInitComponents() {

        SystemProperties props = SystemProperties.getDefault();

        // Any stored value counts as ON, even "false"; only a missing property shows OFF. Each
        // switch keeps its state in the component name as "ON" or "OFF", besides its icon.
        if (props.getSystemProperty("login.autosync") != null) {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        }

        // When no sync mode is stored, the switch is OFF and the sync controls are hidden.
        // Otherwise the stored mode is selected in the combo.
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

        // This is a real boolean with a default of false, unlike the presence checks above.
        if (props.getBooleanProperty("active.billto", false)) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass()
                    .getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        }

        // ON only when the value equals "TRUE" ignoring case. For example, "true" is ON, while
        // "yes" or a missing value is OFF.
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
        // The date pattern gives a two-digit day, an abbreviated month name in the default locale
        // and a four-digit year.
        expdatelabel.setText(new SimpleDateFormat("dd MMM yyyy").format(crd.getTimestamp("license_expired")));

        // A missing or empty format leaves the combo's current selection unchanged.
        if (ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL") != null && ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL").length() > 0) {
            cboFormatDigitalTimbangan.setSelectedItem(ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL"));
        }

        pnlBPFavorit.Load();

        // A missing or empty printer clears the selection through a null key.
        if (ConfMgr.getInstance().getValByTag("PRINTER") != null && ConfMgr.getInstance().getValByTag("PRINTER").length() > 0) {
            jCboPrinter1.setKeyValue(ConfMgr.getInstance().getValByTag("PRINTER"));
        } else {
            jCboPrinter1.setKeyValue(null);
        }

        pnlChangePassword.setEmpty();
        pnlChangePassword.setParentPnl(this);

        // When the property is absent, logging is OFF and its controls are hidden. Any stored
        // value shows them.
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

        // The Cancel and Open buttons are set after doNew, so these visibility states are the ones
        // that stay in effect.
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
    private Long usrid;
    private String usrname;
    PanelView pnlView;
    /**
     * Instance field initializers run before the constructor body, so this layout already exists
     * when initCardLayout uses it, even though it is declared at the end of the class.
     */
    private final JBCardLayout cardLayout_SettingNota = new JBCardLayout();
    private PnlSettingNota pnlSettingNota;
    private JFrame f;

}
