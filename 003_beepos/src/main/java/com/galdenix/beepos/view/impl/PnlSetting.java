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
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus,
                                                            AppView,
                                                            ResourceGetter,
                                                            NotaPanelHost {
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private JComboBox<String> cboDriver;
    private JCbo cboPaperWidth;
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
    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(81, 2);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(87, 2);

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
     */
    private final Map<BNavBtn, BPosBtn> footerActions =
            new LinkedHashMap<>();

    private GroupLayout group;

    private final QueryDataSet qds = new QueryDataSet();
    private final RptTrans rpttrans = new RptTrans();
    private boolean desainTerbuka = false;
    private final JBCardLayout cardLayout = new JBCardLayout();

    private Posses pos;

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
    DataSet crd = creds.getDataSet();

    Reg reg = Reg.getInstance();

    private BTextReport btrp;
    private BTextReport btrd;

    private static PnlSetting singleton;
    private final String urlSharePrinter = "https://help.example/kb/share-printer-windows-untuk-cetak-logo-desktop/";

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

}
