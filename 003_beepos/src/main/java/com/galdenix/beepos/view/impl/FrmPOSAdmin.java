package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.Lisensi;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCboBRptFunction;
import com.galdenix.beepos.view.component.JCboBRptReset;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboRbandOption;
import com.galdenix.beepos.view.component.JCboRbandtype;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.component.JCboTimeCleanup;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.openide.util.Exceptions;

public class FrmPOSAdmin extends AbstractPOSPanel implements SyncKeyStatus, AppView {

        /**
         * Frame that initKeyStroke configures. Its window close and Shift+Esc both lead to the
         * exit button.
         */
        JFrame f = new JFrame("SETTING");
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
        private final Posses pos = BTableProvider.createTable(Posses.class);
        JPanel currentPanel;
        SystemProperties props = SystemProperties.getDefault();
        /**
         * Dark red (192, 0, 15) used for every TabbedPane colour key that the constructor puts
         * into UIManager.
         */
        private Color pressedColor = new Color(192, 0, 15);
        JTabbedPane tab;

        /**
         * Shared per-user preference node for BTextReport's package, so values stored here are
         * visible to any code that uses that same node.
         */
        private static final Preferences prefs = Preferences.userNodeForPackage(
                BTextReport.class);
        private boolean detachSuccess = false;
        Lisensi lis = Lisensi.getInstance();
        DataSet ds = lis.getDataSet();
        Reg reg = Reg.getInstance();
        private BTextReport btrp;
        private BTextReport btrd;
        private static FrmPOSAdmin singleton;
        private final String urlSharePrinter = "https://www.pos-vendor.example/kb/share-printer-windows-untuk-cetak-logo/";
        private List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
        private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
        /**
         * These exact strings are the paper-width choices. Code that reads the selection gets back
         * the same String, so renaming one changes what is stored or compared elsewhere.
         */
        private static final String WIDTH_58 = "58";
        private static final String WIDTH_76 = "76";
        private static final String WIDTH_80 = "80";
        private static final String COUNTINUOUS = "CONTINUOUS";
        private static final String WARTEL = "WARTEL";

        PanelView pnlView;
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
        private BPosLbl bPosLbl20;
        private BPosLbl bPosLbl21;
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
        private BPosLbl bPosLbl33;
        private BPosLbl bPosLbl34;
        private BPosLbl bPosLbl35;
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
        private BPosLbl bPosLbl64;
        private BPosLbl bPosLbl65;
        private BPosLbl bPosLbl66;
        private BPosLbl bPosLbl7;
        private BPosLbl bPosLbl8;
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
        private BPosTxtField bPosTxtField18;
        private BPosTxtField bPosTxtField19;
        private BPosTxtField bPosTxtField2;
        private BPosTxtField bPosTxtField3;
        private BPosTxtField bPosTxtField4;
        private BPosTxtField bPosTxtField5;
        private BPosTxtField bPosTxtField6;
        private BPosTxtField bPosTxtField7;
        private BPosTxtField bPosTxtField8;
        private BPosTxtField bPosTxtField9;
        private BPosBtn btnCancel;
        private BPosBtn btnChangeLogo;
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
        private BPosBtn btnSync;
        private JComboBox<String> cboFormatDigitalTimbangan;
        private JComboBox<String> cboPaperWidth;
        private JCboRbandtype cboRbandType;
        private JCboRbandOption cboRbandoption;
        private JdbCheckBox chkPrintLogo;
        private BPosLbl computernamelabel;
        private BPosLbl computernamelabel1;
        private DataSetView dataSetView;
        private BDesktopPane desktopPane;
        private BPosLbl expdatelabel;
        private JCboBRptFunction jCboBRptFunction;
        private JCboBRptReset jCboBRptReset;
        private JCboMinUpData jCboMinUpData;
        private JCboPrinter jCboPrinter1;
        private JLabel jLabel1;
        private JLabel jLabel2;
        private JLabel jLabel3;
        private JLabel jLabel4;
        private JPanel jPanel1;
        private JPanel jPanel10;
        private JPanel jPanel11;
        private JPanel jPanel12;
        private JPanel jPanel13;
        private JPanel jPanel14;
        private JPanel jPanel15;
        private JPanel jPanel16;
        private JPanel jPanel2;
        private JPanel jPanel20;
        private JPanel jPanel3;
        private JPanel jPanel4;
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
        private JSeparator jSeparator2;
        private JSeparator jSeparator3;
        private JSeparator jSeparator4;
        private JSeparator jSeparator5;
        private JSeparator jSeparator6;
        private JTabbedPane jTabbedPane1;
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
        private JdbTextArea jdbTextArea1;
        private BPosLbl lbLoginAutoSink;
        private BPosLbl lbLoginAutoSink1;
        private BPosLbl lbLoginAutoSink2;
        private BPosLbl lblAutoBackup;
        private BPosLbl lblAutoSink;
        private BPosLbl lblAutoSink1;
        private BPosLbl lblDown;
        private JLabel lblInfoUploadData;
        private JLabel lblLepasLisensi;
        private BPosLbl lblMode;
        private JLabel lblResetData;
        private BPosLbl lblUp;
        private BPosLbl lblVersion;
        private BPosLbl lblVersion1;
        private JLabel logoNota;
        private JPanel panelDesain;
        private JPanel panelLisensi;
        private JPanel panelLokal;
        private JPanel panelSinkronisasi;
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
        private PikNotaPOS pikPossesFaktur;
        private PikNotaPOS pikPossesItem;
        private PikNotaPOS pikPossesPaid;
        private PikNotaPOS pikPossesPayment;
        private PikNotaPOS pikPossesVou;
        private PikNotaPOS pikSO;
        private PikNotaPOS pikSOD;
        private PikNotaPOS pikSOPaid;
        private PikNotaPOS pikSReq;
        private PikNotaPOS pikSReqD;
        private JPanel pnlLogo;
        private JPanel pnlLogoLnx;
        private JPanel pnlLogoWin;
        private JPanel pnlMainGroup;
        private JCboMode syncMode;
        private JCboTime timeBatch;
        private JCboTimeCleanup timeClean;
        private JCboTime timeDownload;
        private JCboTime timeUpload;
        private JdbTextField txtLogoNotaPrinter;
        private BPosTxtField txtRptId;

        /**
         * Lazily creates one shared instance on first call. The constructor is public, so a direct
         * new FrmPOSAdmin() gives a separate instance that this method does not track.
         */
        public static synchronized FrmPOSAdmin getInstance() {
                if (singleton == null) {
                        singleton = new FrmPOSAdmin();
                }

                return singleton;
        }

        public FrmPOSAdmin() {
                // UIManager.put changes application-wide defaults. Every JTabbedPane whose UI is
                // built after this point, not only the ones in this panel, picks up these insets
                // and colours. They have to be set before initComponents so the tabs built there
                // see them.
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
                // Uses pnlMainGroup and the four settings panels, so it must run after
                // initComponents. While those fields are still null it would throw a
                // NullPointerException.
                initCardLayout();
                initComboBoxPaper();
                initVisibility();
                initTextComponent();
                // Configures the separate frame f, not this panel.
                initKeyStroke();
                addListPikRptGroup();
                initialize();
        }

        /**
         * Fills the paper-width combobox with the supported paper widths.
         */
        private void initComboBoxPaper() {
                // Clears the model first so the list holds exactly these five entries in this
                // order. The first item added to an empty model, WIDTH_58, becomes the initial
                // selection.
                this.cboPaperWidth.removeAllItems();
                this.cboPaperWidth.addItem(WIDTH_58);
                this.cboPaperWidth.addItem(WIDTH_76);
                this.cboPaperWidth.addItem(WIDTH_80);
                this.cboPaperWidth.addItem(COUNTINUOUS);
                this.cboPaperWidth.addItem(WARTEL);
        }

        private void initTextComponent() {
                // The "(SHIFT+ESC)" hint matches the key binding registered in initKeyStroke. Keep
                // the two in step if either changes.
                btnExit1.setText(CustomColor.getCustomTextColorExit("BACK TO MAIN MENU",
                        "(SHIFT+ESC)"));
                // The <html> wrapper lets the JLabel render bold text, colour and line breaks.
                // Plain text would show the tags literally.
                lblLepasLisensi.setText(
                        "<html><b><font color=\"red\">Lepas Lisensi</font><br>Jika ingin mengganti kasir atau "
                        + "sekadar lepas lisensi dan database yang digunakan masih akan sama.<br>"
                        + "Pastikan semua data sudah terupload sebelum melakukan \"Lepas Lisensi\". "
                        + "(Proses dilakukan secara online)</b></html>");
                lblResetData.setText(
                        "<html><b><font color=\"red\">Reset Data</font><br>Semua data dan pengaturan lokal akan "
                        + "dihapus, serta akan dilakukan lepas lisensi pada komputer ini.<br>"
                        + "Pastikan semua data sudah terupload sebelum melakukan \"Reset Data\". "
                        + "(Proses dilakukan secara online)</b></html>");
                // Sets an explicit white background on both combos.
                cboPaperWidth.setBackground(new Color(255, 255, 255));
                cboFormatDigitalTimbangan.setBackground(new Color(255, 255, 255));
        }

        /**
         * Shows the Linux or Windows logo panel depending on the operating
         * system, then loads the receipt logo and its printer name.
         */
        private void initLogo() {
                // Exactly one of the two logo panels is visible at any time. Every non-Windows
                // system gets the Linux panel.
                if (OSInfo.isWindows()) {
                        pnlLogoLnx.setVisible(false);
                        pnlLogoWin.setVisible(true);
                } else {
                        pnlLogoLnx.setVisible(true);
                        pnlLogoWin.setVisible(false);
                }
                // ImageIO.read returns null when no installed reader can decode the file. Any
                // exception from reading the file or building the icon is only logged. The label
                // then keeps its previous icon and the method goes on to load the printer name.
                try {
                        logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().
                                getLogoNotaFile())));
                } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                }
                // An unset property gives whatever getSystemProperty returns for a missing key,
                // and that value is passed to setText unchanged.
                String logoNotaPrinter = props.getSystemProperty("printer.logonota");
                this.txtLogoNotaPrinter.setText(logoNotaPrinter);
        }

        /**
         * Registers the settings panels as cards and shows the local settings
         * panel first.
         */
        private void initCardLayout() {
                // The card names "lokal", "desain", "sync" and "lisensi" are the keys used to
                // switch panels. Any code that shows a card by name must use these exact strings.
                pnlMainGroup.setLayout(cardLayout);
                pnlMainGroup.add("lokal", panelLokal);
                pnlMainGroup.add("desain", panelDesain);
                pnlMainGroup.add("sync", this.panelSinkronisasi);
                pnlMainGroup.add("lisensi", this.panelLisensi);
                // Shows the local settings card first.
                cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD);
                // currentPanel must match the visible card. updateBtnColor highlights the button
                // for that same card.
                currentPanel = panelLokal;
                updateBtnColor(btnLokal);
        }

        private void initValue() {
                // Adds the printer name from the PRINTER config tag as an item of the printer
                // combo.
                jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
                this.getSettingNota();
                String version = ConfMgr.getConfig().getValByTag("VERSION");
                // With no VERSION tag the label keeps its existing text. For example, a version of
                // "123" gives "<html><b>Beepos 2.9.0</b> Build Version <b> 123</b></html>".
                if (version != null) {
                        lblVersion.setText(
                                "<html><b>Beepos 2.9.0</b> Build Version <b> ".concat(version)
                                + "</b></html>");
                }
        }

        @Override
        public void initKeyStroke() {
                // The window's close button does not hide or dispose f by itself. The listener
                // below sends it through btnExit1, so closing the window follows the same path as
                // the exit button.
                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                f.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                                btnExit1.doClick();
                        }
                });
                // A single action shared by the Shift+Esc binding, so the shortcut behaves exactly
                // like clicking btnExit1.
                Action actClose = new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                                btnExit1.doClick();
                        }
                };
                // WHEN_IN_FOCUSED_WINDOW makes Shift+Esc fire whichever component inside f has
                // focus. The key "SHIFT-ESC" must match the ActionMap entry below, or the binding
                // does nothing.
                f.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                        put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK),
                                "SHIFT-ESC");
                f.getRootPane().getActionMap().put("SHIFT-ESC", actClose);
        }
}
