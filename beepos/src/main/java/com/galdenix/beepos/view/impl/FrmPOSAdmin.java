/*
 * Runs an administration screen for a point-of-sale client, split into four cards. Local settings
 * are saved to ConfMgr and SystemProperties, and a receipt-design editor is bound to the master
 * and detail datasets of rpttrans. Sync scheduling is saved to SystemProperties, and a license
 * card offers release and reset actions. The constructor builds and wires every component;
 * display() then loads stored values into the controls and shows the panel maximised in frame f.
 * Receipt pickers in ListPikRpt are paired by index with ConfMgr.ListRpt, and toggle labels keep
 * their state in their component name, ON or OFF, which the save handlers read.
 */
package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.Lisensi;
import com.galdenix.bee.bl.Posses;
import com.galdenix.beepos.bl.Reg;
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
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.openide.util.Exceptions;
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import java.awt.Event;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLayeredPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.beepos.util.ImageResizer;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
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
import java.text.SimpleDateFormat;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgImportDesainNota;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSendDB;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.dataset.DataRow;
import java.awt.Cursor;
import org.apache.commons.io.FileUtils;

/**
 * Administration screen built as a BDesktopPane holding a top row of four section buttons, a
 * central area and a back button. The four section panels (design, local settings, sync, license)
 * are all constructed here, each with its own nested GroupLayout. Only the desktop pane is placed
 * directly on this panel.
 */
public class FrmPOSAdmin extends AbstractPOSPanel implements SyncKeyStatus, AppView {

        /**
         * Frame that initKeyStroke configures. Its window close and Shift+Esc both lead to the
         * exit button.
         */
        JFrame f = new JFrame("SETTING");
        /**
         * Supplies the localized text for the save success and failure dialogs in doSaveLokal and
         * doSave, looked up by the keys ok.save and ex.save. It is fetched once when the field is
         * initialised and reused for every later save.
         */
        private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * CtrlW: untuk shortcut close frame
     */
        private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
        /**
         * Ctrl+Q and Ctrl+W are both registered in addInternalFrame under the same action key, so
         * either shortcut closes the internal frame that has focus. Because both are final and
         * built once, every internal frame receives the same two KeyStroke instances.
         */
        private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);
        /**
         * Replaced with a new dialog on every showDlgLokset call, so it only ever refers to the
         * most recently opened local-settings dialog.
         */
        private DlgLokSet dlgLokSet;
        private DlgReportDesigner dlgRpt;
        /**
         * Assigned a new DlgSettings each time showSysSetting runs, titled Pengaturan Sistem, and
         * shown against ScreenManager's parent window.
         */
        private DlgSettings dlgSysSetting;
        /**
         * Assigned a new DlgSetTimeJob on every showSinkronisasi call, so each opening starts from
         * a freshly built dialog rather than reusing the previous one.
         */
        private DlgSetTimeJob dlgTime;
        /**
         * initialize sets this to the local settings panel on each call. The card-switching
         * methods update currentPanel, not this field, so the two can differ once another card is
         * shown.
         */
        private JPanel currPanel = null;
        /**
         * Holds pnlLogo's layout, cast in initialize. The cast succeeds because initComponents
         * gives pnlLogo a GroupLayout; installing any other layout on pnlLogo would make
         * initialize throw ClassCastException.
         */
        private GroupLayout group;
        private final QueryDataSet qds = new QueryDataSet();

    /**
     * Created when the field is initialised, so it already exists when initComponents binds dozens
     * of fields to its master and detail datasets. Being final, those bindings cannot end up
     * pointing at a replaced instance.
     */
    private final RptTrans rpttrans = new RptTrans();
        /**
         * Installed on pnlMainGroup by initCardLayout. Its swipe calls switch the visible card by
         * name in the given direction. The names are lokal, desain, sync and lisensi.
         */
        private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Holds cashier sessions. lepasLisensi loads it with the open-session filter, and
     * checkTutupKasir works on its current row.
     */
    private final Posses pos = BTableProvider.createTable(Posses.class);
        /**
         * Tracks which settings card is showing. initCardLayout and each show method set it
         * immediately after swiping, together with the highlighted top button, so all three stay
         * in step.
         */
        JPanel currentPanel;
        /**
         * Default property store. myInitComponents, SyncDisplay and showSyncComponent read the
         * toggles and sync times from it. btnSaveSyncActionPerformed writes it, and renameFile
         * resets it. doSaveLokal fetches getDefault() again into a local variable of the same name
         * instead of using this field.
         */
        SystemProperties props = SystemProperties.getDefault();
        /**
         * Dark red (192, 0, 15) used for every TabbedPane colour key that the constructor puts
         * into UIManager.
         */
        private Color pressedColor = new Color(192, 0, 15);
        /**
         * Shared by the three change listeners built in initVisibility. Each listener overwrites
         * it with the tabbed pane that fired the event before using it, so its value only means
         * something inside a running listener.
         */
        JTabbedPane tab;

        /**
         * Shared per-user preference node for BTextReport's package, so values stored here are
         * visible to any code that uses that same node.
         */
        private static final Preferences prefs = Preferences.userNodeForPackage(
                BTextReport.class);
        private boolean detachSuccess = false;
	
    /**
     * Shared instance. The license labels bind to its dataset, so they show whatever row that
     * shared dataset currently holds.
     */
    Lisensi lis = Lisensi.getInstance();    
        /**
         * Taken from lis once at construction. btnLisensiActionPerformed and myInitComponents read
         * expdate and deviceinfo from its current row. print passes it as the dataset of both
         * test-print reports.
         */
        DataSet ds = lis.getDataSet();
        Reg reg = Reg.getInstance();
        /**
         * Rebuilt on every print call as the master test report. btrd is attached to it as a
         * subreport, and the two are then processed together.
         */
        private BTextReport btrp;
        private BTextReport btrd;
        /**
         * Holds the instance returned by getInstance. It stays null until the first getInstance
         * call, however many instances have been built directly with new.
         */
        private static FrmPOSAdmin singleton;
        private final String urlSharePrinter = "https://www.pos-vendor.example/kb/share-printer-windows-untuk-cetak-logo/";
    /**
     * Order must match ConfMgr.ListRpt, since processNota and setSettingNota pair them by index.
     */
    private List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
        /**
         * Shared favourite-member panel. initVisibility appends it to jTabbedPane1 after the five
         * tabs built in initComponents, which puts it at index 5. doSaveLokal calls its
         * saveMemberFav as one step of the local save.
         */
        private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
        /**
         * These exact strings are the paper-width choices. Code that reads the selection gets back
         * the same String, so renaming one changes what is stored or compared elsewhere.
         */
        private static final String WIDTH_58 = "58";
        private static final String WIDTH_76 = "76";
        private static final String WIDTH_80 = "80";
        /**
         * setSettingNota switches on the literals "58", "76", "80", "CONTINUOUS" and "WARTEL", not
         * on these constants. Changing a value here without changing the matching case sends that
         * width to the default branch, where only PAPER_WIDTH_RPT is stored.
         */
        private static final String COUNTINUOUS = "CONTINUOUS";
        private static final String WARTEL = "WARTEL";
    /**
     * Set by setPanelViewListener. backAction calls methods on it directly, so the back button,
     * the window close and Shift+Esc all require the listener to be registered before they are
     * used.
     */
    PanelView pnlView = null;
        private BPosLbl BtnAutoBackup;
        /**
         * Toggle label for automatic receipt printing. saveSettingOtomatisCetakNota reads its
         * component name, ON or OFF, and writes TRUE or FALSE to AUTO_PRINT. The icon is display
         * only.
         */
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
        /**
         * Its selected String drives setSettingNota. A value that differs from the stored
         * PAPER_WIDTH_RPT triggers a report-id lookup for that width; an equal value just writes
         * the current picker keys back.
         */
        private JComboBox<String> cboPaperWidth;
        private JCboRbandtype cboRbandType;
        private JCboRbandOption cboRbandoption;
        private JdbCheckBox chkPrintLogo;
        private BPosLbl computernamelabel;
        private BPosLbl computernamelabel1;
        private DataSetView dataSetView;
        /**
         * The only child placed directly on this panel by the outer layout. addInternalFrame adds
         * internal frames to it as well, on top of the section buttons and the card area.
         */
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
        /**
         * Each PikNotaPOS picker selects the report id for one receipt type. Eighteen of them are
         * collected into ListPikRpt. pikPOSDG, pikPOSDGPulsa, pikPOSDGPlnPra, pikSReq and pikSReqD
         * are not in that list, so processNota and getSettingNota never set them.
         */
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
        /**
         * Card container for the four settings panels. initComponents first gives it an empty
         * GroupLayout sized only by gaps. initCardLayout then replaces that layout with cardLayout
         * and adds the panels as named cards.
         */
        private JPanel pnlMainGroup;
        private JCboMode syncMode;
        private JCboTime timeBatch;
        private JCboTimeCleanup timeClean;
        private JCboTime timeDownload;
        private JCboTime timeUpload;
        /**
         * Holds the printer name used for the receipt logo. initLogo fills it from the
         * printer.logonota property, and doSaveLokal writes its text back there verbatim.
         */
        private JdbTextField txtLogoNotaPrinter;
        /**
         * Bound to rptid on the master row. doSave refuses any text containing a space and resets
         * the field to the rptid of the loaded master row.
         */
        private BPosTxtField txtRptId;

        /**
         * Lazily creates one shared instance on first call. The constructor is public, so a direct
         * new FrmPOSAdmin() gives a separate instance that this method does not track.
         */
        public static synchronized FrmPOSAdmin getInstance() {
                // The method is synchronized on the class, so two threads calling it at the same
                // moment cannot both see null and build two separate instances.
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
                // Registers the tab background painters in the look-and-feel defaults. Like the
                // UIManager keys above, they need to be present when initComponents creates the
                // tabbed panes.
                initLang();
                // Creates every component and binds the design fields and tables to rpttrans.
                // Every init step after this reads fields it assigns, so none of them can move
                // above it.
                initComponents();
                // Uses pnlMainGroup and the four settings panels, so it must run after
                // initComponents. While those fields are still null it would throw a
                // NullPointerException.
                initCardLayout();
                // Runs after initComponents gave cboPaperWidth a three-item model with nothing
                // selected. It empties that model and refills it with five entries, so CONTINUOUS
                // and WARTEL appear only because of this call.
                initComboBoxPaper();
                // Installs combo editors and painters on rpttrans detail columns, styles the three
                // design tables and adds the tab-colour listeners. It needs the tables and tabbed
                // panes from initComponents and the favourite panel field.
                initVisibility();
                initTextComponent();
                // Configures the separate frame f, not this panel.
                initKeyStroke();
                // Has to follow initComponents, because it adds the picker fields to ListPikRpt;
                // run any earlier and the list would hold eighteen nulls.
                addListPikRptGroup();
                // Applies first-use defaults for paper width and auto print. display() calls
                // initialize again before loading values, so these checks run once at construction
                // and again each time the screen is shown.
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
                // Offered as a width although processNota is never called with it. setSettingNota
                // starts from the 58 report set and then overrides six sale and order report ids
                // with continuous variants.
                this.cboPaperWidth.addItem(COUNTINUOUS);
                // Also mapped to the 58 report set in setSettingNota, where four master and detail
                // report ids are then replaced and both paid reports keep their 58 values.
                this.cboPaperWidth.addItem(WARTEL);
        }

        /**
         * Runs after initComponents and overwrites texts set there: the exit button label and the
         * two license action labels, whose placeholder texts RESET DATA and LEPAS LISENSI are
         * replaced with the longer HTML descriptions.
         */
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
                        // getLogoNotaFile gives the same logo path that changeLogoNotaImage
                        // resizes into and btnDownloadLogoActionPerformed reads back, so all three
                        // show or change one file.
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

        /**
         * Loads the printer, the paper width, every picker's report id and the version label from
         * the configuration. display() calls it, and doSaveLokal calls it again after saving, so
         * the form shows what was just stored.
         */
        private void initValue() {
                // Adds the printer name from the PRINTER config tag as an item of the printer
                // combo.
                jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
                // getSettingNota reads ListPikRpt by index. The constructor has already filled
                // that list through addListPikRptGroup, so it is complete before display can reach
                // this call.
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

        /**
         * Overrides the AppView method and is called from the constructor, before display() has
         * added this panel to f. The bindings go on f's root pane, so they take effect once f is
         * shown.
         */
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

    /**
     * Sets each toggle label and combo from stored configuration. display() calls it last, after
     * initialize, initValue and initLogo. It therefore overrides the initial ON or OFF states that
     * initComponents gave the switches.
     */
    private void myInitComponents() {
        // Any non-null value switches this toggle on, even "false". The other toggles below need
        // an explicit true value.
        if (props.getSystemProperty("login.autosync") != null) {
            // The label's name records the toggle state as ON or OFF, and is always set together
            // with the matching icon.
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        }

        // With no sync mode stored, the sync controls are hidden. Otherwise they are shown and
        // preset to the stored mode.
        if (props.getSystemProperty("sync.mode") == null) {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
            // Re-reads sync.mode and shows the download group, the upload group or both, then
            // loads the stored times into the visible combos.
            SyncDisplay();
        }
        // getBooleanProperty returns the given default, false, when active.billto is absent, so a
        // configuration that never stored it shows the customer switch as OFF.
        if (props.getBooleanProperty("active.billto", false)) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        }
        // The null check must come first, because equalsIgnoreCase is called on the property value
        // itself.
        if (null != props.getSystemProperty("backup.auto") && props.getSystemProperty("backup.auto").equalsIgnoreCase("true")) {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoBackup.setName("ON");
        } else {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoBackup.setName("OFF");
        }

        // Only the text TRUE, in any case, turns auto print on. A missing tag or any other text
        // shows OFF.
        if (null != ConfMgr.getConfig().getValByTag("AUTO_PRINT") && ConfMgr.getConfig().getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        }
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));
        // Each combo receives its stored key. An absent property passes null to setKeyValue, and
        // how the combo treats null is decided in its own class.
        timeClean.setKeyValue(props.getSystemProperty("clean.time"));
        timeBatch.setKeyValue(props.getSystemProperty("batch.time"));
        timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
        timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        // String.valueOf turns a null expdate into the literal text null.
        // btnLisensiActionPerformed later replaces this text with a formatted date when the
        // license card is opened.
        expdatelabel.setText(String.valueOf(ds.getDate("expdate")));
    }

    /**
     * Clears first so a repeated call does not append duplicates. The order must match
     * ConfMgr.ListRpt, because getSettingNota pairs the two lists by index.
     */
    private void addListPikRptGroup() {
        ListPikRpt.clear();
        // processNota and getSettingNota pair this list with ConfMgr.ListRpt purely by index. The
        // CONTINUOUS and WARTEL branches of setSettingNota instead find entries by indexOf on each
        // list separately, so only the index-based loops depend on this order.
        ListPikRpt.add(pikPOS);
        ListPikRpt.add(pikPOSD);
        ListPikRpt.add(pikPOSDuplikat);
        ListPikRpt.add(pikSO);
        ListPikRpt.add(pikSOD);
        ListPikRpt.add(pikSOPaid);
        ListPikRpt.add(pikPOSPaid);
        ListPikRpt.add(pikPosses);
        ListPikRpt.add(pikPossesDbt);
        ListPikRpt.add(pikPossesCrt);
        ListPikRpt.add(pikPossesVou);
        ListPikRpt.add(pikPossesDP);
        ListPikRpt.add(pikPossesCadj);
        ListPikRpt.add(pikPossesPaid);
        ListPikRpt.add(pikPossesPayment);
        ListPikRpt.add(pikPossesCust);
        ListPikRpt.add(pikPossesItem);
        ListPikRpt.add(pikPossesFaktur);
    }

    /**
     * Copies the stored paper width and every report id from the configuration into the form, and
     * writes nothing back.
     */
    private void getSettingNota() {
        // For a non-editable combo, setSelectedItem with a value not in the list, or with null,
        // leaves the current selection unchanged. An unknown stored width therefore keeps whatever
        // was selected before.
        cboPaperWidth.setSelectedItem(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        cboPaperWidth.repaint();
        // Walks ConfMgr.ListRpt by index and fills the picker at the same index in ListPikRpt.
        // addListPikRptGroup must have run first, and ListRpt may hold at most 18 entries, or
        // get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));
        }
    }

    /**
     * Highlights the given button in white and greys the other three. A button outside these four
     * leaves all four grey.
     */
    private void updateBtnColor(BPosBtn btn) {
        BPosBtn[] bBtn = {btnDesain, btnLokal, btnSync, btnLisensi};
        // Compares each button with == against the one passed in, so only that exact instance is
        // highlighted. A different button with the same text would not be.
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

    /**
     * display() runs this before myInitComponents, so the defaults written here are in place
     * before the toggles read them. A missing or empty paper width falls back to the first combo
     * entry.
     */
    private void initialize() {
        // Points currPanel at the local panel on each call, regardless of which card is showing at
        // that moment.
        currPanel = panelLokal;
        group = (GroupLayout) pnlLogo.getLayout();
        // With PAPER_WIDTH_RPT null or empty, index 0, "58", is selected and setSettingNota runs.
        // Since "58" differs from the stored value, it looks up the 58 report ids through
        // processNota and then stores PAPER_WIDTH_RPT as "58".
        if (ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT") == null
                || ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT").isEmpty()) {
            cboPaperWidth.setSelectedIndex(0);
            setSettingNota();
        }
        // Runs only when the tag is absent. An existing value, even an empty one, is left as it
        // is.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") == null) {
            // Writes TRUE or FALSE from BtnAutoPrint's name. During construction that name is
            // still the ON set in initComponents, so a configuration without AUTO_PRINT ends up
            // with TRUE.
            saveSettingOtomatisCetakNota();
        }
    }

    /**
     * Customises the design tables and tabbed panes after they are built. The combos used as cell
     * editors are fields created in initComponents, so it must run after that method.
     */
    private void initVisibility() {
        // Replaces the plain cell editors and painters with the combo-based ones, so these columns
        // are edited by picking from a list.
        rpttrans.getDataSetDetail(2).getColumn("rparformat").setVisible(0);
        rpttrans.getDataSetDetail(2).getColumn("rparfunc").setItemEditor(new BCellEditor(jCboBRptFunction));
        rpttrans.getDataSetDetail(2).getColumn("rparfunc").setItemPainter(new BRptFunctionCellPainter());
        rpttrans.getDataSetDetail(2).getColumn("rparreset").setItemEditor(new BCellEditor(jCboBRptReset));
        rpttrans.getDataSetDetail(2).getColumn("rparreset").setItemPainter(new BRptResetCellPainter());

        // Detail 1 is the band list shown in the Design Layout table. bandopt and bandtype both
        // get combo editors, but only bandopt also gets a custom painter; bandtype cells keep the
        // default rendering.
        rpttrans.getDataSetDetail(1).getColumn("bandopt").setItemEditor(new BCellEditor(cboRbandoption));
        rpttrans.getDataSetDetail(1).getColumn("bandopt").setItemPainter(new RbandOptionCellPainter());

        rpttrans.getDataSetDetail(1).getColumn("bandtype").setItemEditor(new BCellEditor(cboRbandType));
        // Applied to the three design tables after initComponents has bound their datasets and set
        // their header colours and heights.
        bPosTbl11.customHeader();
        bPosTbl2.customHeader();
        bPosTbl3.customHeader();

        // The first tab must exist before setForegroundAt(0) is called. The white matches the
        // colour the listeners give the selected tab.
        jTabbedPane1.addTab("Favorit Member", pnlBPFavorit);
        jTabbedPane1.setForegroundAt(0, Color.WHITE);
        jTabbedPane2.setForegroundAt(0, Color.WHITE);
        jTabbedPane3.setForegroundAt(0, Color.WHITE);
        jTabbedPane1.addChangeListener(new ChangeListener() {
            int lastSelectedIndex = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                // Every tab is reset to black, then only the selected one is painted white. If no
                // tab is selected the index is -1, and setForegroundAt throws.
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
        // Same recolouring for jTabbedPane2, the design tabs. The three listeners are separate
        // copies of the same logic, so changing one leaves the other two panes behaving as before.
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
        // Same recolouring for jTabbedPane3, the sync tabs Sinkronisasi and Data Lokal.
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

    /**
     * Writes nine backgroundPainter entries keyed by tab state. These keys follow the Nimbus
     * naming scheme, so they only take effect under a look and feel that reads such keys.
     */
    private void initLang() {
        // These are look-and-feel defaults, so every tabbed pane that uses them is affected, not
        // only this panel's. Only the Focused+Selected state gets grey; every other state is
        // white.
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Enabled].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Enabled+Pressed].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Focused+Pressed+Selected].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter", new BackgroundPainter(Color.GRAY));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Pressed+Selected].backgroundPainter", new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Selected].backgroundPainter", new BackgroundPainter(Color.white));
    }

    /**
     * add internal frame to the desktop and set selected and maximum
     *
     * @param iFrame
     */
    public void addInternalFrame(JInternalFrame iFrame) {
        // Delegates without maximizing.
        addInternalFrame(iFrame, false);
    }

    /**
     * add internal frame to the desktop and set selected and maximum
     *
     * @param iFrame
     * @param maximize if true this frame will be maximized
     */
    public void addInternalFrame(final JInternalFrame iFrame, boolean maximize) {
        // The busy cursor is set on both components and is restored in finally, even when adding
        // or selecting the frame throws.
        try {
            // The busy cursor is set on both this panel and the new frame, so it shows over either
            // one while the frame is added and selected.
            ScreenManager.setCursorThinking(this);
            ScreenManager.setCursorThinking(iFrame);
            // Every frame passed in gets the same application icon, replacing any frame icon it
            // already had.
            iFrame.setFrameIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/beepos.png")));
            // Made visible before it is added, so the desktop shows it as soon as add returns and
            // the selection calls below act on a visible frame.
            iFrame.setVisible(true);

            // A frame that is already on the desktop is not added twice; it is only shown and
            // selected again.
            if (!isFrameAlreadyExist(iFrame)) {
                desktopPane.add(iFrame);
            }

            // The action captures this particular iFrame, so the shortcut closes the frame whose
            // root pane received the key, not whichever frame the desktop has selected.
            Action actionClose = new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    iFrame.doDefaultCloseAction();
                }
            };
            JRootPane iRootPane = iFrame.getRootPane();
            // Ctrl+W and Ctrl+Q both close the frame while it has focus. They go through
            // doDefaultCloseAction, so the frame's own close setting and listeners still apply.
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_W, "CLOSE_FRAME");
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_Q, "CLOSE_FRAME");
            iRootPane.getActionMap().put("CLOSE_FRAME", actionClose);

            try {

                // The previous frame is deselected before the new one is selected.
                if (desktopPane.getSelectedFrame() != null) {
                    desktopPane.getSelectedFrame().setSelected(false);
                }

                // setSelected and setMaximum may be vetoed by a listener on the frame. The veto
                // exception is caught here, and the frame then stays unselected or unmaximised
                // while the cursors are still restored in finally.
                iFrame.setSelected(true);
                iFrame.setMaximum(maximize);
            } catch (java.beans.PropertyVetoException e) {
            }
        } finally {
            ScreenManager.setCursorDefault(this);
            ScreenManager.setCursorDefault(iFrame);
        }
    }

    /**
     * Uses equals, which for internal frames compares identity, so only the same instance counts
     * as already present.
     */
    private boolean isFrameAlreadyExist(JInternalFrame frame) {
        boolean retval = false;

        // getAllFrames returns the internal frames in every layer, including iconified ones, so a
        // frame moved to another layer is still found and not added a second time.
        JInternalFrame[] frameList = this.desktopPane.getAllFrames();
        for (JInternalFrame iFrame : frameList) {
            if (frame.equals(iFrame)) {
                retval = true;
                break;
            }
        }

        return retval;
    }

    /**
     * Call order matters: initialize writes defaults, initValue and initLogo load configuration
     * and the logo, and myInitComponents sets the toggles. Only after that are frame f configured,
     * filled with this panel and shown.
     */
    public void display() {
        initialize();
        initValue();
        initLogo();
        myInitComponents();
        final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice screen = env.getDefaultScreenDevice();

        // The window's close button is routed through the exit button, so both paths take the same
        // exit handling.
        f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        f.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnExit1.doClick();
            }
        });
        // The maximized state is set before pack and setVisible, so the window opens maximized.
        f.setExtendedState(JFrame.MAXIMIZED_BOTH);
        ScreenManager.setImage(f);
        // JFrame.add puts this panel in f's content pane, whose default BorderLayout places it in
        // the centre, where it fills the frame.
        f.add(this);
        // pack sizes f from this panel's preferred size, 1368×695 as set in initComponents, plus
        // the frame's decorations. The maximised state set above still governs the visible size.
        f.pack();
        f.setVisible(true);

    }


    /**
     * Builds the whole screen in fixed phases. First every component is instantiated, then
     * properties, dataset bindings and listeners are set. Last, layouts are nested from the
     * innermost panels outwards, ending with this panel. Each listener forwards to a private
     * handler, so the behaviour lives in those handlers and not in this wiring.
     */
    private void initComponents() {

        // Every component is created before any is configured. Later layout code can then refer to
        // components from any panel without null checks; moving a constructor below its first use
        // would cause a NullPointerException.
        pikPOSDGPlnPra = new PikNotaPOS();
        pikPOSDGPulsa = new PikNotaPOS();
        pikPOSDG = new PikNotaPOS();
        bPosLbl42 = new BPosLbl();
        bPosLbl41 = new BPosLbl();
        bPosLbl30 = new BPosLbl();
        cboRbandoption = new JCboRbandOption();
        panelDesain = new JPanel();
        jSeparator2 = new JSeparator();
        jPanel1 = new JPanel();
        bPosLbl4 = new BPosLbl();
        bPosLbl5 = new BPosLbl();
        jTabbedPane2 = new JTabbedPane();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        bPosTxtField19 = new BPosTxtField();
        bPosLbl21 = new BPosLbl();
        bPosLbl14 = new BPosLbl();
        bPosTxtField12 = new BPosTxtField();
        bPosLbl15 = new BPosLbl();
        bPosTxtField13 = new BPosTxtField();
        bPosLbl16 = new BPosLbl();
        bPosTxtField14 = new BPosTxtField();
        bPosLbl17 = new BPosLbl();
        bPosTxtField15 = new BPosTxtField();
        bPosTxtField16 = new BPosTxtField();
        bPosLbl18 = new BPosLbl();
        jdbCheckBox1 = new JdbCheckBox();
        bPosTxtField17 = new BPosTxtField();
        bPosLbl20 = new BPosLbl();
        bPosTxtField18 = new BPosTxtField();
        jPanel9 = new JPanel();
        bPosLbl6 = new BPosLbl();
        bPosTxtField3 = new BPosTxtField();
        bPosLbl10 = new BPosLbl();
        bPosTxtField4 = new BPosTxtField();
        bPosTxtField5 = new BPosTxtField();
        bPosTxtField6 = new BPosTxtField();
        bPosTxtField7 = new BPosTxtField();
        bPosLbl11 = new BPosLbl();
        bPosLbl12 = new BPosLbl();
        bPosLbl13 = new BPosLbl();
        bPosLbl19 = new BPosLbl();
        bPosTxtField10 = new BPosTxtField();
        bPosTxtField9 = new BPosTxtField();
        bPosLbl22 = new BPosLbl();
        bPosLbl23 = new BPosLbl();
        bPosTxtField8 = new BPosTxtField();
        bPosTxtField11 = new BPosTxtField();
        bPosLbl24 = new BPosLbl();
        jPanel10 = new JPanel();
        jdbCheckBox2 = new JdbCheckBox();
        jdbCheckBox3 = new JdbCheckBox();
        jdbCheckBox4 = new JdbCheckBox();
        jdbCheckBox5 = new JdbCheckBox();
        chkPrintLogo = new JdbCheckBox();
        jPanel11 = new JPanel();
        jScrollPane111 = new JScrollPane();
        bPosTbl11 = new BPosTbl();
        jPanel12 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jdbTextArea1 = new JdbTextArea();
        jScrollPane2 = new JScrollPane();
        bPosTbl2 = new BPosTbl();
        jPanel13 = new JPanel();
        jScrollPane3 = new JScrollPane();
        bPosTbl3 = new BPosTbl();
        txtRptId = new BPosTxtField();
        bPosTxtField2 = new BPosTxtField();
        btnCopyRpt = new BPosBtn();
        jPanelButton = new JPanel();
        btnOpenLaporan1 = new BPosBtn();
        btnOpenLaporan = new BPosBtn();
        btnCancel = new BPosBtn();
        btnImportDesain = new BPosBtn();
        btnExportDesain = new BPosBtn();
        panelLokal = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        bPosLbl7 = new BPosLbl();
        jCboPrinter1 = new JCboPrinter();
        btnLepas1 = new BPosBtn();
        cboPaperWidth = new JComboBox<>();
        bPosLbl28 = new BPosLbl();
        BtnAutoPrint = new BPosLbl();
        bPosLbl58 = new BPosLbl();
        jPanel2 = new JPanel();
        bPosLbl8 = new BPosLbl();
        pikPOS = new PikNotaPOS();
        pikPOSD = new PikNotaPOS();
        bPosLbl9 = new BPosLbl();
        pikPOSDuplikat = new PikNotaPOS();
        bPosLbl29 = new BPosLbl();
        bPosLbl43 = new BPosLbl();
        pikSO = new PikNotaPOS();
        pikSOD = new PikNotaPOS();
        pikSOPaid = new PikNotaPOS();
        bPosLbl44 = new BPosLbl();
        bPosLbl45 = new BPosLbl();
        pikPosses = new PikNotaPOS();
        pikPossesDbt = new PikNotaPOS();
        pikPossesCrt = new PikNotaPOS();
        pikPossesVou = new PikNotaPOS();
        pikPossesDP = new PikNotaPOS();
        pikPossesCadj = new PikNotaPOS();
        bPosLbl46 = new BPosLbl();
        bPosLbl47 = new BPosLbl();
        bPosLbl48 = new BPosLbl();
        bPosLbl49 = new BPosLbl();
        bPosLbl50 = new BPosLbl();
        bPosLbl51 = new BPosLbl();
        pikPOSPaid = new PikNotaPOS();
        bPosLbl55 = new BPosLbl();
        pikPossesPaid = new PikNotaPOS();
        bPosLbl52 = new BPosLbl();
        pikPossesCust = new PikNotaPOS();
        bPosLbl53 = new BPosLbl();
        bPosLbl54 = new BPosLbl();
        pikPossesItem = new PikNotaPOS();
        bPosLbl56 = new BPosLbl();
        pikPossesFaktur = new PikNotaPOS();
        pikPossesPayment = new PikNotaPOS();
        bPosLbl57 = new BPosLbl();
        jPanel3 = new JPanel();
        jdbLabel21 = new JdbLabel();
        logoNota = new JLabel();
        btnChangeLogo = new BPosBtn();
        pnlLogo = new JPanel();
        pnlLogoWin = new JPanel();
        jdbLabel23 = new JdbLabel();
        jdbLabel24 = new JdbLabel();
        jdbLabel25 = new JdbLabel();
        pnlLogoLnx = new JPanel();
        txtLogoNotaPrinter = new JdbTextField();
        jdbLabel22 = new JdbLabel();
        btnDownloadLogo = new BPosBtn();
        jPanel16 = new JPanel();
        lbLoginAutoSink1 = new BPosLbl();
        bPosLblActiveCust = new BPosLbl();
        lbLoginAutoSink2 = new BPosLbl();
        cboFormatDigitalTimbangan = new JComboBox<>();
        jPanel4 = new JPanel();
        bPosLbl25 = new BPosLbl();
        jLabel2 = new JLabel();
        timeClean = new JCboTimeCleanup();
        jLabel3 = new JLabel();
        btnSaveLokSet = new BPosBtn();
        jSeparator3 = new JSeparator();
        btnDesignNota = new BPosBtn();
        btnLokSet = new BPosBtn();
        btnSinkronisasi = new BPosBtn();
        panelSinkronisasi = new JPanel();
        jTabbedPane3 = new JTabbedPane();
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
        lblAutoSink1 = new BPosLbl();
        btnSendDB = new BPosBtn();
        btnSaveSync = new BPosBtn();
        jSeparator4 = new JSeparator();
        bPosLbl27 = new BPosLbl();
        timeBatch = new JCboTime();
        panelLisensi = new JPanel();
        jPanel14 = new JPanel();
        bPosLbl26 = new BPosLbl();
        bPosLbl31 = new BPosLbl();
        bPosLbl33 = new BPosLbl();
        bPosLbl34 = new BPosLbl();
        expdatelabel = new BPosLbl();
        computernamelabel = new BPosLbl();
        bPosLbl35 = new BPosLbl();
        bPosLbl37 = new BPosLbl();
        bPosLbl38 = new BPosLbl();
        bPosLbl39 = new BPosLbl();
        computernamelabel1 = new BPosLbl();
        jSeparator5 = new JSeparator();
        jSeparator6 = new JSeparator();
        jPanel15 = new JPanel();
        lblResetData = new JLabel();
        lblLepasLisensi = new JLabel();
        btnLepas = new BPosBtn();
        btnReset = new BPosBtn();
        lblVersion = new BPosLbl();
        bPosLbl59 = new BPosLbl();
        lblVersion1 = new BPosLbl();
        bPosLbl60 = new BPosLbl();
        bPosLbl61 = new BPosLbl();
        bPosLbl62 = new BPosLbl();
        bPosLbl63 = new BPosLbl();
        bPosLbl64 = new BPosLbl();
        dataSetView = new DataSetView();
        jCboBRptFunction = new JCboBRptFunction();
        jCboBRptReset = new JCboBRptReset();
        cboRbandType = new JCboRbandtype();
        BtnAutoBackup = new BPosLbl();
        lblAutoBackup = new BPosLbl();
        jLabel4 = new JLabel();
        pikSReqD = new PikNotaPOS();
        pikSReq = new PikNotaPOS();
        bPosLbl65 = new BPosLbl();
        bPosLbl66 = new BPosLbl();
        // The desktop pane, the section buttons and pnlMainGroup are created last, and their
        // layouts are also built last, since those layouts are the outermost ones.
        desktopPane = new BDesktopPane();
        btnSync = new BPosBtn();
        btnLokal = new BPosBtn();
        pnlMainGroup = new JPanel();
        btnLisensi = new BPosBtn();
        btnExit1 = new BPosBtn();
        btnDesain = new BPosBtn();

        // Non-opaque so the white background of whatever panel holds the picker shows through.
        pikPOSDGPlnPra.setOpaque(false);

        pikPOSDGPulsa.setOpaque(false);

        pikPOSDG.setOpaque(false);

        bPosLbl42.setText("Nota POS Digital Goods:");
        // Style 1 is Font.BOLD and 0 is Font.PLAIN. "Dialog" is a logical font that Java maps to a
        // platform font, so exact glyph widths differ between operating systems.
        bPosLbl42.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl41.setText("Nota POS Digital Goods Pulsa :");
        bPosLbl41.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl30.setText("Nota POS Digital Goods PLN Pra:");
        bPosLbl30.setFont(new java.awt.Font("Dialog", 1, 14));

        // Same 1019×580 preferred size as panelLisensi.
        panelDesain.setBackground(new java.awt.Color(255, 255, 255));
        panelDesain.setPreferredSize(new java.awt.Dimension(1019, 580));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl4.setText("Kode");
        bPosLbl4.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl5.setText("Keterangan");
        bPosLbl5.setFont(new java.awt.Font("Dialog", 1, 14));

        jTabbedPane2.setBackground(new java.awt.Color(255, 255, 255));
        // Design tab titles are bold 14 pt Dialog. The change listener added in initVisibility
        // later switches their foreground colours between black and white.
        jTabbedPane2.setFont(new java.awt.Font("Dialog", 1, 14));

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));

        // Every field bound to rpttrans.getDataSetMaster() edits the named column of that
        // dataset's current row. The column names must match the dataset's columns exactly, or the
        // binding fails.
        bPosTxtField19.setColumnName("initcodes");
        bPosTxtField19.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl21.setText("Init Codes:");
        bPosLbl21.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl14.setText("Char per Inch:");
        bPosLbl14.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField12.setColumnName("cpi");
        bPosTxtField12.setDataSet(rpttrans.getDataSetMaster());
        // Only the page-setup fields for cpi, lpi, dtlrowcount, detailmin, detailmax, paperwidth,
        // paperheight, pagecols, pagerows and the four margins get a keyTyped handler. The font,
        // init-code, empty-detail text and continuation text fields have none, so any per-key
        // filtering reaches only these columns.
        bPosTxtField12.addKeyListener(new KeyAdapter() {
            // A plain method without @Override. Its name and signature match KeyAdapter.keyTyped
            // exactly, so it replaces the empty default; a misspelled name would quietly add an
            // unrelated method instead.
            public void keyTyped(KeyEvent evt) {
                // The handler may call consume on the event. Swing then skips inserting the typed
                // character, which is how the numeric filter keeps other characters out of the
                // field.
                bPosTxtField12KeyTyped(evt);
            }
        });

        bPosLbl15.setText("Line Spacing:");
        bPosLbl15.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField13.setColumnName("lpi");
        bPosTxtField13.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField13.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField13KeyTyped(evt);
            }
        });

        bPosLbl16.setText("Baris per Detail:");
        bPosLbl16.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField14.setColumnName("dtlrowcount");
        bPosTxtField14.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField14.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField14KeyTyped(evt);
            }
        });

        bPosLbl17.setText("Min Detail:");
        bPosLbl17.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField15.setColumnName("detailmin");
        bPosTxtField15.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField15.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField15KeyTyped(evt);
            }
        });

        bPosTxtField16.setColumnName("detailmax");
        bPosTxtField16.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField16.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField16KeyTyped(evt);
            }
        });

        bPosLbl18.setText("Max Detail:");
        bPosLbl18.setFont(new java.awt.Font("Dialog", 1, 14));

        jdbCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox1.setText("Isi Detail Kosong:");
        // The check box edits the nulldtlfill flag. The text field beside it edits nulldtltxt on
        // the same master row.
        jdbCheckBox1.setColumnName("nulldtlfill");
        jdbCheckBox1.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox1.setFont(new java.awt.Font("Dialog", 1, 14));
        jdbCheckBox1.setOpaque(false);

        bPosTxtField17.setColumnName("nulldtltxt");
        bPosTxtField17.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl20.setText("Bersambung:");
        bPosLbl20.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField18.setColumnName("tbctxt");
        // Bound to tbctxt with no key filter, so any characters, including letters and spaces, can
        // be entered.
        bPosTxtField18.setDataSet(rpttrans.getDataSetMaster());

        // Two columns: labels trailing-aligned in the first, fields stretching in the second. A
        // size argument of -1 equals GroupLayout.DEFAULT_SIZE, so the component's own minimum or
        // preferred size is used there.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosLbl14, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl15, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl16, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl17, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl18, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbCheckBox1, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl20, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl21, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosTxtField12, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                        .addComponent(bPosTxtField13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Each field row is a fixed 26 px high. UNRELATED gaps set the empty-detail and
        // continuation rows apart from the count rows. The flexible gap before the init-codes row
        // pushes that row down to the bottom, 24 px above the edge.
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl14, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField12, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl15, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField13, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl16, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField14, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl17, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField15, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl18, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField16, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jdbCheckBox1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField17, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl20, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField18, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl21, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField19, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addGap(24))
        );

        // Paper-size and margin fields. They share the master row with jPanel8, so both panels
        // edit the same record.
        jPanel9.setBackground(new java.awt.Color(255, 255, 255));

        // Labels here are created in an order unrelated to their rows. The vertical group below
        // fixes the order: width, height, Jumlah Kertas, Jumlah Baris, left, right, top and bottom
        // margin, then font.
        bPosLbl6.setText("Lebar Kertas:");
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField3.setColumnName("paperwidth");
        bPosTxtField3.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField3.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField3KeyTyped(evt);
            }
        });

        bPosLbl10.setText("Tinggi Kertas:");
        bPosLbl10.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField4.setColumnName("paperheight");
        bPosTxtField4.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField4.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField4KeyTyped(evt);
            }
        });

        bPosTxtField5.setColumnName("pagecols");
        bPosTxtField5.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField5.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField5KeyTyped(evt);
            }
        });

        bPosTxtField6.setColumnName("pagerows");
        bPosTxtField6.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField6.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField6KeyTyped(evt);
            }
        });

        bPosTxtField7.setColumnName("marginleft");
        bPosTxtField7.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField7.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField7KeyTyped(evt);
            }
        });

        bPosLbl11.setText("Margin Kiri:");
        bPosLbl11.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl12.setText("Jumlah Baris:");
        bPosLbl12.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl13.setText("Jumlah Kertas:");
        bPosLbl13.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl19.setText("Margin Bawah:");
        bPosLbl19.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField10.setColumnName("marginbottom");
        bPosTxtField10.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField10.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField10KeyTyped(evt);
            }
        });

        bPosTxtField9.setColumnName("margintop");
        bPosTxtField9.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField9.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField9KeyTyped(evt);
            }
        });

        bPosLbl22.setText("Margin Atas:");
        bPosLbl22.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl23.setText("Margin Kanan:");
        bPosLbl23.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosTxtField8.setColumnName("marginright");
        bPosTxtField8.setDataSet(rpttrans.getDataSetMaster());
        bPosTxtField8.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bPosTxtField8KeyTyped(evt);
            }
        });

        bPosTxtField11.setColumnName("font");
        // The font name field has no key filter, so letters and spaces typed into it reach the
        // font column unchanged.
        bPosTxtField11.setDataSet(rpttrans.getDataSetMaster());

        bPosLbl24.setText("Font Name:");
        bPosLbl24.setFont(new java.awt.Font("Dialog", 1, 14));

        // Same two-column pattern as jPanel8. The font field sets the second column's preferred
        // width to 151.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosLbl6, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl10, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl13, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl12, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl11, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl23, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl22, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl19, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl24, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosTxtField4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosTxtField11, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The paper-height row is offset by a 32 px gap inside a parallel group, not by a
        // sequential step. That is 26 px for the width field plus about 6 px of related gap, so
        // the row lands just below the paper-width row.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel9Layout.createSequentialGroup()
                            .addGap(32)
                            .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(bPosLbl10, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosTxtField4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosTxtField3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl13, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl12, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl11, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField7, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl23, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField8, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl22, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField9, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(bPosLbl19, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField10, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosTxtField11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(-1, Short.MAX_VALUE))
        );

        jPanel10.setBackground(new java.awt.Color(255, 255, 255));

        // Empty border and non-opaque so the check boxes line up with the labels and take the
        // white panel background.
        jdbCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox2.setText("Garis Bawahi Baris Terakhir");
        jdbCheckBox2.setColumnName("ullastdet");
        // Each of the five check boxes writes its boolean column on the master dataset's current
        // row, the same row the page-setup text fields edit.
        jdbCheckBox2.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox2.setFont(new java.awt.Font("Dialog", 1, 14));
        jdbCheckBox2.setOpaque(false);

        jdbCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox3.setText("Send LineFeed (LF)");
        jdbCheckBox3.setColumnName("sendlf");
        jdbCheckBox3.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox3.setFont(new java.awt.Font("Dialog", 1, 14));
        jdbCheckBox3.setOpaque(false);

        jdbCheckBox4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox4.setText("Send FormFeed (FF)");
        jdbCheckBox4.setColumnName("sendff");
        jdbCheckBox4.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox4.setFont(new java.awt.Font("Dialog", 1, 14));
        jdbCheckBox4.setOpaque(false);

        jdbCheckBox5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox5.setText("Baris Terbatas (bukan Roll)");
        jdbCheckBox5.setColumnName("limitpage");
        jdbCheckBox5.setDataSet(rpttrans.getDataSetMaster());
        jdbCheckBox5.setFont(new java.awt.Font("Dialog", 1, 14));
        jdbCheckBox5.setOpaque(false);

        chkPrintLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPrintLogo.setText("Cetak Logo");
        chkPrintLogo.setColumnName("printlogo");
        // printlogo is a column of the report master. It is separate from the printer.logonota
        // property, which names the printer used for the logo.
        chkPrintLogo.setDataSet(rpttrans.getDataSetMaster());
        chkPrintLogo.setFont(new java.awt.Font("Dialog", 1, 14));
        chkPrintLogo.setOpaque(false);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // Check boxes share one leading edge. The trailing container gap absorbs all extra width,
        // so they stay at the left.
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel10Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbCheckBox4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbCheckBox5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(chkPrintLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(-1, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel10Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jdbCheckBox4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jdbCheckBox5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(chkPrintLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Page Setup tab: paper panel, row/detail panel, then the check-box panel 38 px to the
        // right.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGap(38)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        // The non-resizable parallel group sizes to its preferred height, and both sub-panels may
        // grow to Short.MAX_VALUE inside it. As a result jPanel8 and jPanel9 always end up the
        // same height.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // Tabs are added in the order Page Setup, Variabel, Parameter, Design Layout, giving
        // indexes 0 to 3. Code that selects a tab by index relies on this order.
        jTabbedPane2.addTab("Page Setup", jPanel7);

        jPanel11.setBackground(new java.awt.Color(255, 255, 255));

        // All columns share any change in table width, and no horizontal scroll bar appears.
        bPosTbl11.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Variabel tab shows detail 0. Parameter uses detail 2 and Design Layout detail 1, so tab
        // order and detail index do not match.
        bPosTbl11.setDataSet(rpttrans.getDetail(0).getDataSet());
        // Table text is bold 18 pt with 30 px rows and a 40 px red header. bPosTbl2 and bPosTbl3
        // repeat exactly the same settings.
        bPosTbl11.setFont(new java.awt.Font("Dialog", 1, 18));
        // Header red (192, 0, 15) is the same colour as pressedColor, which the constructor writes
        // into the TabbedPane UI keys.
        bPosTbl11.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl11.setHeaderFont(new java.awt.Font("Dialog", 1, 16));
        bPosTbl11.setHeaderFontColor(Color.white);
        bPosTbl11.setHeaderHeight(40);
        bPosTbl11.setHeightHeader(40);
        bPosTbl11.setRowHeaderVisible(false);
        bPosTbl11.setRowHeight(30);
        bPosTbl11.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl11.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl11.setShowHorizontalLines(false);
        // Placing the table in a scroll pane's viewport is what lets JTable install its header as
        // the scroll pane's column header.
        jScrollPane111.setViewportView(bPosTbl11);

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel11Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane111, GroupLayout.DEFAULT_SIZE, 964, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel11Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane111, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // Second design tab, index 1.
        jTabbedPane2.addTab("Variabel", jPanel11);

        jPanel12.setBackground(new java.awt.Color(255, 255, 255));

        // The text area and bPosTbl2 are bound to the same detail-2 dataset. The area therefore
        // edits the rparexp column of whichever row is selected in the table.
        jdbTextArea1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)), "Expression"));
        jdbTextArea1.setColumns(20);
        jdbTextArea1.setRows(5);
        jdbTextArea1.setColumnName("rparexp");
        jdbTextArea1.setDataSet(rpttrans.getDataSetDetail(2));
        jScrollPane4.setViewportView(jdbTextArea1);

        bPosTbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Shares getDataSetDetail(2) with the expression area. initVisibility gives this dataset's
        // rparfunc and rparreset columns combo editors and painters.
        bPosTbl2.setDataSet(rpttrans.getDataSetDetail(2));
        bPosTbl2.setFont(new java.awt.Font("Dialog", 1, 18));
        bPosTbl2.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl2.setHeaderFont(new java.awt.Font("Dialog", 1, 16));
        bPosTbl2.setHeaderFontColor(Color.white);
        bPosTbl2.setHeaderHeight(40);
        bPosTbl2.setHeightHeader(40);
        bPosTbl2.setRowHeaderVisible(false);
        bPosTbl2.setRowHeight(30);
        bPosTbl2.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl2.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl2.setShowHorizontalLines(false);
        jScrollPane2.setViewportView(bPosTbl2);

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        // Parameter table: preferred width 581 and free to grow. The expression area beside it
        // stays fixed at 377 px.
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel12Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel12Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane4, Alignment.TRAILING)
                        .addComponent(jScrollPane2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE))
                    .addContainerGap())
        );

        // Third design tab, index 2.
        jTabbedPane2.addTab("Parameter", jPanel12);

        jPanel13.setBackground(new java.awt.Color(255, 255, 255));

        bPosTbl3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Design Layout tab edits detail 1 of rpttrans.
        bPosTbl3.setDataSet(rpttrans.getDetail(1).getDataSet());
        bPosTbl3.setFont(new java.awt.Font("Dialog", 1, 18));
        bPosTbl3.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl3.setHeaderFont(new java.awt.Font("Dialog", 1, 16));
        bPosTbl3.setHeaderFontColor(Color.white);
        bPosTbl3.setHeaderHeight(40);
        bPosTbl3.setHeightHeader(40);
        bPosTbl3.setRowHeaderVisible(false);
        bPosTbl3.setRowHeight(30);
        bPosTbl3.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl3.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl3.setShowHorizontalLines(false);
        jScrollPane3.setViewportView(bPosTbl3);

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel13Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 964, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel13Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // Fourth and last design tab, index 3.
        jTabbedPane2.addTab("Design Layout", jPanel13);

        // Code and description edit rptid and rptdesc of the same master row as the page-setup
        // fields.
        txtRptId.setColumnName("rptid");
        txtRptId.setDataSet(rpttrans.getDataSetMaster());

        bPosTxtField2.setColumnName("rptdesc");
        bPosTxtField2.setDataSet(rpttrans.getDataSetMaster());

        btnCopyRpt.setBorder(null);
        btnCopyRpt.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/copy.png")));
        btnCopyRpt.setText("SALIN DESAIN");
        // Starts disabled; nothing in this method enables it.
        btnCopyRpt.setEnabled(false);
        btnCopyRpt.setFont(new java.awt.Font("Dialog", 1, 14));
        btnCopyRpt.setMargin(new Insets(2, 1, 2, 1));
        // The 225×34 preferred size applies only where a layout passes -1. jPanel1's layout
        // overrides the width to 140 and the height to 40.
        btnCopyRpt.setPreferredSize(new Dimension(225, 34));
        btnCopyRpt.setPressedColor(new java.awt.Color(0, 0, 0));
        btnCopyRpt.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnCopyRpt.setRoundBorderColor(Color.white);
        btnCopyRpt.setRoundedCorner(false);
        btnCopyRpt.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnCopyRpt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the shared copy dialog for the report id currently shown in txtRptId.
                btnCopyRptActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Code and description fields are both 199 px wide. The code row ends with a fixed 170 px
        // gap. On the description row a flexible gap pushes the copy button to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jTabbedPane2)
                    .addContainerGap())
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosLbl4, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl5, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(bPosTxtField2, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnCopyRpt, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(txtRptId, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                            .addGap(170))))
        );
        // The description field may grow from its preferred 67 px. The tabbed pane below is held
        // at exactly 366 px.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRptId, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(bPosTxtField2, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                            .addComponent(btnCopyRpt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTabbedPane2, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        jPanelButton.setBackground(new java.awt.Color(255, 255, 255));
        // Null layout: each child appears only with an explicit setBounds. A child added without
        // bounds stays 0×0 and invisible.
        jPanelButton.setLayout(null);

        btnOpenLaporan1.setBorder(null);
        btnOpenLaporan1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/open.png")));
        btnOpenLaporan1.setText("OPEN DESAIN");
        btnOpenLaporan1.setFont(new java.awt.Font("Dialog", 1, 14));
        btnOpenLaporan1.setMargin(new Insets(2, 1, 2, 1));
        btnOpenLaporan1.setPreferredSize(new Dimension(225, 34));
        btnOpenLaporan1.setPressedColor(new java.awt.Color(0, 0, 0));
        btnOpenLaporan1.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnOpenLaporan1.setRoundBorderColor(Color.white);
        btnOpenLaporan1.setRoundedCorner(false);
        btnOpenLaporan1.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnOpenLaporan1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOpenLaporan1ActionPerformed(evt);
            }
        });
        // With a null layout the order of add and setBounds does not matter; what matters is that
        // setBounds is called at all.
        jPanelButton.add(btnOpenLaporan1);
        // Occupies x 180–350, with a 10 px gap after SAVE DESAIN at x 0–170. Both fit inside the
        // 360 px width the parent layout gives this bar.
        btnOpenLaporan1.setBounds(180, 0, 170, 42);

        btnOpenLaporan.setBorder(null);
        btnOpenLaporan.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/new.png")));
        btnOpenLaporan.setText("SAVE DESAIN");
        btnOpenLaporan.setFont(new java.awt.Font("Dialog", 1, 14));
        btnOpenLaporan.setMargin(new Insets(2, 1, 2, 1));
        btnOpenLaporan.setPreferredSize(new Dimension(225, 34));
        btnOpenLaporan.setPressedColor(new java.awt.Color(0, 0, 0));
        btnOpenLaporan.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnOpenLaporan.setRoundBorderColor(Color.white);
        btnOpenLaporan.setRoundedCorner(false);
        btnOpenLaporan.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnOpenLaporan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOpenLaporanActionPerformed(evt);
            }
        });
        jPanelButton.add(btnOpenLaporan);
        // This button is labelled SAVE DESAIN, and its handler calls doSave, which saves the
        // design currently held in rpttrans.
        btnOpenLaporan.setBounds(0, 0, 170, 42);

        btnCancel.setBorder(null);
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconCancel.png")));
        btnCancel.setText("CANCEL");
        btnCancel.setFont(new java.awt.Font("Dialog", 1, 14));
        btnCancel.setMargin(new Insets(2, 1, 2, 1));
        btnCancel.setPreferredSize(new Dimension(225, 34));
        btnCancel.setPressedColor(new java.awt.Color(0, 0, 0));
        btnCancel.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRoundBorderColor(Color.white);
        btnCancel.setRoundedCorner(false);
        btnCancel.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        // Cancel and OPEN DESAIN share one slot. doOpen hides the open button and shows cancel
        // after a design loads, and btnCancelActionPerformed does the reverse.
        jPanelButton.add(btnCancel);
        // Same x position as OPEN DESAIN, 168 px wide instead of 170, so the two occupy one slot
        // in the bar.
        btnCancel.setBounds(180, 0, 168, 42);

        btnImportDesain.setBorder(null);
        // Resource paths are matched exactly, including spaces and case. ImageIcon(URL) throws a
        // NullPointerException when getResource returns null, which stops initComponents for the
        // whole screen.
        btnImportDesain.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/file-import 20x20.png")));
        btnImportDesain.setText("IMPORT DESAIN");
        btnImportDesain.setFont(new java.awt.Font("Dialog", 1, 14));
        btnImportDesain.setMargin(new Insets(2, 1, 2, 1));
        btnImportDesain.setPreferredSize(new Dimension(225, 34));
        btnImportDesain.setPressedColor(new java.awt.Color(0, 0, 0));
        btnImportDesain.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnImportDesain.setRoundBorderColor(Color.white);
        btnImportDesain.setRoundedCorner(false);
        btnImportDesain.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnImportDesain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Import and export each show a singleton dialog. These two buttons sit in
                // panelDesain's layout, not inside jPanelButton.
                btnImportDesainActionPerformed(evt);
            }
        });

        btnExportDesain.setBorder(null);
        btnExportDesain.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/file-export 20x20.png")));
        btnExportDesain.setText("EKSPORT DESAIN");
        btnExportDesain.setFont(new java.awt.Font("Dialog", 1, 14));
        btnExportDesain.setMargin(new Insets(2, 1, 2, 1));
        btnExportDesain.setPreferredSize(new Dimension(225, 34));
        btnExportDesain.setPressedColor(new java.awt.Color(0, 0, 0));
        btnExportDesain.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnExportDesain.setRoundBorderColor(Color.white);
        btnExportDesain.setRoundedCorner(false);
        btnExportDesain.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnExportDesain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportDesainActionPerformed(evt);
            }
        });

        GroupLayout panelDesainLayout = new GroupLayout(panelDesain);
        panelDesain.setLayout(panelDesainLayout);
        // Button bar is 360 px at the left. Export and import are each 170 px, 10 px apart, with
        // 22 px after import. The flexible gap between the bar and export pushes both to the right
        // edge.
        panelDesainLayout.setHorizontalGroup(
            panelDesainLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelDesainLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(panelDesainLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(panelDesainLayout.createSequentialGroup()
                            .addComponent(jSeparator2)
                            .addContainerGap())
                        .addGroup(panelDesainLayout.createSequentialGroup()
                            .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnExportDesain, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                            .addGap(10)
                            .addComponent(btnImportDesain, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                            .addGap(22))))
        );
        // Button row, a 7 px gap, a 2 px separator, then the form at its preferred height.
        panelDesainLayout.setVerticalGroup(
            panelDesainLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelDesainLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(panelDesainLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                        .addGroup(panelDesainLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(btnExportDesain, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnImportDesain, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)))
                    .addGap(7)
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );

        panelLokal.setBackground(new java.awt.Color(255, 255, 255));

        jTabbedPane1.setBackground(new java.awt.Color(255, 255, 255));
        jTabbedPane1.setFont(new java.awt.Font("Dialog", 1, 14));
        // JTabbedPane paints its background colour only when opaque, so the white fill needs this.
        jTabbedPane1.setOpaque(true);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl7.setText("Text Printer :");
        bPosLbl7.setFont(new java.awt.Font("Dialog", 1, 14));

        // Listener attached before any selection is made. Any later programmatic selection on this
        // combo calls jCboPrinter1ActionPerformed as well.
        jCboPrinter1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Selecting a printer here does not write anything by itself. The choice reaches
                // the PRINTER config tag only through doSaveLokal or the test print.
                jCboPrinter1ActionPerformed(evt);
            }
        });

        btnLepas1.setBorder(null);
        btnLepas1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Tes Print.png")));
        btnLepas1.setText("TEST PRINT");
        btnLepas1.setFont(new java.awt.Font("Dialog", 1, 14));
        btnLepas1.setMargin(new Insets(2, 1, 2, 1));
        // The 125×34 preferred size gives the height, 34 px. jPanel5's horizontal group sets the
        // width to 145 px.
        btnLepas1.setPreferredSize(new Dimension(125, 34));
        btnLepas1.setPressedColor(new java.awt.Color(0, 0, 0));
        btnLepas1.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnLepas1.setRoundBorderColor(Color.white);
        btnLepas1.setRoundedCorner(false);
        btnLepas1.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnLepas1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs print(), which first stores the selected printer in the configuration and
                // then renders the test receipt.
                btnLepas1ActionPerformed(evt);
            }
        });

        // Tahoma is requested by name. Java substitutes a default logical font where that family
        // is not installed, so text metrics can vary.
        cboPaperWidth.setFont(new java.awt.Font("Tahoma", 0, 14));
        // Items are Strings, so readers of the selection get "58", "76" or "80" as text, not as
        // numbers.
        cboPaperWidth.setModel(new DefaultComboBoxModel<>(new String[] { "58", "76", "80" }));
        // setModel selects the first item. Clearing it to index -1 means getSelectedItem returns
        // null until the user picks one. This runs before the listener is attached, so neither
        // change calls cboPaperWidthActionPerformed.
        cboPaperWidth.setSelectedIndex(-1);
        cboPaperWidth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPaperWidthActionPerformed(evt);
            }
        });

        bPosLbl28.setText("Ukuran Kertas :");
        bPosLbl28.setFont(new java.awt.Font("Dialog", 1, 14));

        // Initial state is the switch-on icon together with name "ON". If the starting state
        // changes, keep the icon and name in step.
        BtnAutoPrint.setHorizontalAlignment(SwingConstants.RIGHT);
        BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
        BtnAutoPrint.setText(" ");
        BtnAutoPrint.setFont(new java.awt.Font("Dialog", 1, 16));
        BtnAutoPrint.setName("ON");
        BtnAutoPrint.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                BtnAutoPrintMouseClicked(evt);
            }
        });

        bPosLbl58.setText("Otomatis Cetak Nota :");
        bPosLbl58.setFont(new java.awt.Font("Dialog", 1, 14));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // A 52 px indent right-aligns the paper and printer labels. The 873 px trailing container
        // gap keeps every control at the left of the wide tab. The test-print button is
        // trailing-aligned to the end of the combo column.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(btnLepas1, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                            .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addGap(52)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(bPosLbl28, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bPosLbl7, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(bPosLbl58, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(cboPaperWidth, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
                                .addComponent(BtnAutoPrint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jCboPrinter1, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(873, Short.MAX_VALUE))
        );
        // Auto-print row, then 30 px paper and printer rows, each separated by 18 px. A fixed 275
        // px bottom gap keeps the rows near the top of the tab.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(BtnAutoPrint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl58, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(cboPaperWidth, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(bPosLbl28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(18)
                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jCboPrinter1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(18)
                    .addComponent(btnLepas1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGap(275))
        );

        // Local-settings tabs in index order: Printer, Setting Nota, Logo Nota, POS, Sistem.
        jTabbedPane1.addTab("Printer", jPanel5);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl8.setText("Nota POS:");
        bPosLbl8.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPOS.setOpaque(false);

        pikPOSD.setOpaque(false);

        bPosLbl9.setText("Nota POS Detail:");
        bPosLbl9.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPOSDuplikat.setOpaque(false);

        bPosLbl29.setText("Nota POS Duplikat:");
        bPosLbl29.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl43.setText("Nota SO :");
        bPosLbl43.setFont(new java.awt.Font("Dialog", 1, 14));

        pikSO.setOpaque(false);

        pikSOD.setOpaque(false);

        pikSOPaid.setOpaque(false);

        bPosLbl44.setText("Nota Pelunasan SO:");
        bPosLbl44.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl45.setText("Nota SO Detail :");
        bPosLbl45.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPosses.setOpaque(false);

        pikPossesDbt.setOpaque(false);

        pikPossesCrt.setOpaque(false);

        pikPossesVou.setOpaque(false);

        pikPossesDP.setOpaque(false);

        pikPossesCadj.setOpaque(false);

        bPosLbl46.setText("Nota Setoran Kas Keluar:");
        bPosLbl46.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl47.setText("Nota Setoran Uang Muka:");
        bPosLbl47.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl48.setText("Nota Setoran Voucher:");
        bPosLbl48.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl49.setText("Nota Setoran Kredit:");
        bPosLbl49.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl50.setText("Nota Setoran Debet:");
        bPosLbl50.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl51.setText("Nota Setoran:");
        bPosLbl51.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPOSPaid.setOpaque(false);

        bPosLbl55.setText("Nota Pelunasan Sale:");
        bPosLbl55.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPossesPaid.setOpaque(false);

        bPosLbl52.setText("Nota Setoran Pelunasan:");
        bPosLbl52.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPossesCust.setOpaque(false);

        bPosLbl53.setText("Nota Setoran Rekap Payment :");
        bPosLbl53.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl54.setText("Nota Setoran Rekap Customer :");
        bPosLbl54.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPossesItem.setOpaque(false);

        bPosLbl56.setText("Nota Setoran Rekap Item :");
        bPosLbl56.setFont(new java.awt.Font("Dialog", 1, 14));

        pikPossesFaktur.setOpaque(false);

        pikPossesPayment.setOpaque(false);

        bPosLbl57.setText("Nota Setoran Faktur :");
        bPosLbl57.setFont(new java.awt.Font("Dialog", 1, 14));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Three columns of label-plus-picker pairs, each picker fixed at 190 px. Rows inside a
        // column are trailing-aligned, so labels of different lengths end at the same x.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(20)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl51, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPosses, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl55, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPOSPaid, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl44, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikSOPaid, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl45, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikSOD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl43, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikSO, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl29, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPOSDuplikat, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl9, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPOSD, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPOS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(19)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(bPosLbl48, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(pikPossesVou, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(bPosLbl49, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(pikPossesCrt, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(bPosLbl50, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(pikPossesDbt, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(bPosLbl52, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(pikPossesPaid, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(bPosLbl46, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(pikPossesCadj, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGap(67)
                            .addComponent(bPosLbl57, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPossesFaktur, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(bPosLbl47, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(pikPossesDP, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(bPosLbl56, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(pikPossesItem, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))))
                    .addGap(33)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl53, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPossesPayment, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(bPosLbl54, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pikPossesCust, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(41, Short.MAX_VALUE))
        );
        // Every picker is 30 px high. Non-resizable groups let each label stretch to the height of
        // its picker so the text centres against it.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(pikPOS, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikPOSD, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikPOSDuplikat, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikSO, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl43, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikSOD, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl45, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikSOPaid, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl44, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikPOSPaid, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl55, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(pikPossesDbt, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl50, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pikPossesPayment, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl53, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(pikPossesCrt, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl49, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(bPosLbl54, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(pikPossesCust, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(pikPossesVou, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl48, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(pikPossesCadj, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl46, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(pikPossesDP, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl47, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(pikPossesPaid, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bPosLbl52, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(pikPossesItem, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(bPosLbl56, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pikPossesFaktur, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                            .addComponent(pikPosses, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl51, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl57, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)))
                    .addGap(99))
        );

        // Second local-settings tab, index 1; Printer is index 0.
        jTabbedPane1.addTab("Setting Nota", jPanel2);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        jdbLabel21.setText("Setting Printer:");
        jdbLabel21.setFont(new java.awt.Font("Dialog", 1, 14));

        // Centred inside the 347×211 area the layout gives it.
        logoNota.setHorizontalAlignment(SwingConstants.CENTER);

        btnChangeLogo.setBorder(null);
        btnChangeLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Preview.png")));
        btnChangeLogo.setText("GANTI LOGO");
        btnChangeLogo.setFont(new java.awt.Font("Dialog", 1, 14));
        btnChangeLogo.setMargin(new Insets(2, 1, 2, 1));
        btnChangeLogo.setPreferredSize(new Dimension(125, 34));
        btnChangeLogo.setPressedColor(new java.awt.Color(0, 0, 0));
        btnChangeLogo.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnChangeLogo.setRoundBorderColor(Color.white);
        btnChangeLogo.setRoundedCorner(false);
        btnChangeLogo.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        // The chosen file is resized into the logo path, previewed and written into the company
        // record; see changeLogoNotaImage.
        btnChangeLogo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnChangeLogoActionPerformed(evt);
            }
        });

        pnlLogo.setBackground(new java.awt.Color(255, 255, 255));

        pnlLogoWin.setBackground(new java.awt.Color(255, 255, 255));

        jdbLabel23.setText("* Untuk windows silahkan share printer anda dengan nama printer itu sendiri,");

        jdbLabel24.setText("info selengkapnya klik");

        jdbLabel25.setForeground(new java.awt.Color(192, 0, 15));
        // Only the short caption is shown. The link it opens is set in jdbLabel25MouseClicked.
        jdbLabel25.setText("vendor.example/share-printer");
        // Click, enter and exit each go to their own handler.
        jdbLabel25.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jdbLabel25MouseClicked(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jdbLabel25MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jdbLabel25MouseEntered(evt);
            }
        });

        GroupLayout pnlLogoWinLayout = new GroupLayout(pnlLogoWin);
        pnlLogoWin.setLayout(pnlLogoWinLayout);
        pnlLogoWinLayout.setHorizontalGroup(
            pnlLogoWinLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlLogoWinLayout.createSequentialGroup()
                    .addGroup(pnlLogoWinLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jdbLabel23, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGroup(pnlLogoWinLayout.createSequentialGroup()
                            .addComponent(jdbLabel24, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jdbLabel25, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                    .addGap(0, 0, Short.MAX_VALUE))
        );
        pnlLogoWinLayout.setVerticalGroup(
            pnlLogoWinLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, pnlLogoWinLayout.createSequentialGroup()
                    .addComponent(jdbLabel23, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGap(3)
                    .addGroup(pnlLogoWinLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jdbLabel25, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdbLabel24, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
        );

        pnlLogoLnx.setBackground(new java.awt.Color(255, 255, 255));

        // No DataSet is set here, unlike the page-setup fields, so its value is not saved to
        // rpttrans by binding.
        txtLogoNotaPrinter.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));

        jdbLabel22.setText("* Khusus linux, berlaku lokal di komputer ini (ex: /dev/usb/lp1)");

        GroupLayout pnlLogoLnxLayout = new GroupLayout(pnlLogoLnx);
        pnlLogoLnx.setLayout(pnlLogoLnxLayout);
        pnlLogoLnxLayout.setHorizontalGroup(
            pnlLogoLnxLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(txtLogoNotaPrinter, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                .addComponent(jdbLabel22, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        );
        pnlLogoLnxLayout.setVerticalGroup(
            pnlLogoLnxLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlLogoLnxLayout.createSequentialGroup()
                    .addComponent(txtLogoNotaPrinter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jdbLabel22, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );

        // Linux field above the Windows note, with no outer padding: both gaps are 0.
        GroupLayout pnlLogoLayout = new GroupLayout(pnlLogo);
        pnlLogo.setLayout(pnlLogoLayout);
        pnlLogoLayout.setHorizontalGroup(
            pnlLogoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, pnlLogoLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(pnlLogoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pnlLogoLnx, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pnlLogoWin, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
        );
        pnlLogoLayout.setVerticalGroup(
            pnlLogoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, pnlLogoLayout.createSequentialGroup()
                    .addComponent(pnlLogoLnx, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pnlLogoWin, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        btnDownloadLogo.setBorder(null);
        // Labelled PULIHKAN LOGO. Its handler fetches the logo for the branch.id property and
        // reloads the preview.
        btnDownloadLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/reset.png")));
        btnDownloadLogo.setText("PULIHKAN LOGO");
        btnDownloadLogo.setFont(new java.awt.Font("Dialog", 1, 14));
        btnDownloadLogo.setMargin(new Insets(2, 1, 2, 1));
        btnDownloadLogo.setPreferredSize(new Dimension(125, 34));
        btnDownloadLogo.setPressedColor(new java.awt.Color(0, 0, 0));
        btnDownloadLogo.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnDownloadLogo.setRoundBorderColor(Color.white);
        btnDownloadLogo.setRoundedCorner(false);
        btnDownloadLogo.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnDownloadLogo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDownloadLogoActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Restore button is 190 px, followed by a fixed 200 px gap before the change button. The
        // 732 px trailing container gap keeps the block at the left.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jdbLabel21, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(logoNota, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pnlLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(btnDownloadLogo, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addGap(200)
                            .addComponent(btnChangeLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(732, Short.MAX_VALUE))
        );
        // The logo preview keeps a fixed 211 px height regardless of the image's size.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jdbLabel21, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pnlLogo, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(logoNota, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnChangeLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnDownloadLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // Third local-settings tab, index 2.
        jTabbedPane1.addTab("Logo Nota", jPanel3);

        jPanel16.setBackground(new java.awt.Color(255, 255, 255));

        lbLoginAutoSink1.setText("Aktifkan Konfirmasi Customer");
        lbLoginAutoSink1.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLblActiveCust.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
        bPosLblActiveCust.setText(" ");
        bPosLblActiveCust.setFont(new java.awt.Font("Dialog", 1, 16));
        // Name is "ON" while the icon is the switch-off image. The two start out of step, unlike
        // the other switches.
        bPosLblActiveCust.setName("ON");
        bPosLblActiveCust.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblActiveCustMouseClicked(evt);
            }
        });

        lbLoginAutoSink2.setText("Format Timbangan Digital");
        lbLoginAutoSink2.setFont(new java.awt.Font("Dialog", 1, 14));

        cboFormatDigitalTimbangan.setFont(new java.awt.Font("Tahoma", 0, 14));
        // setModel selects "Qty" (index 0). The listener is added after, so that initial selection
        // does not call cboFormatDigitalTimbanganActionPerformed.
        cboFormatDigitalTimbangan.setModel(new DefaultComboBoxModel<>(new String[] { "Qty", "Total Harga" }));
        cboFormatDigitalTimbangan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboFormatDigitalTimbanganActionPerformed(evt);
            }
        });

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel16Layout.createSequentialGroup()
                            .addComponent(lbLoginAutoSink1, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(bPosLblActiveCust, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel16Layout.createSequentialGroup()
                            .addComponent(lbLoginAutoSink2, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cboFormatDigitalTimbangan, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)))
                    .addGap(0, 853, Short.MAX_VALUE))
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel16Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lbLoginAutoSink1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLblActiveCust, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(jPanel16Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lbLoginAutoSink2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cboFormatDigitalTimbangan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(368, Short.MAX_VALUE))
        );

        // Fourth local-settings tab, index 3, holding the customer-confirmation switch and the
        // scale-format combo.
        jTabbedPane1.addTab("POS", jPanel16);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        // A zero minimum size lets the tabbed pane shrink without this tab holding it open.
        jPanel4.setMinimumSize(new Dimension(0, 0));

        bPosLbl25.setText("Sistem Penyimpanan:");
        bPosLbl25.setFont(new java.awt.Font("Dialog", 1, 14));

        jLabel2.setText("* Data penjualan akan disimpan dalam rentang waktu tersebut");

        // Right-click handling is turned off here as it is on timeUpload, timeDownload, timeBatch
        // and syncMode.
        timeClean.setEnableRightClickEvent(false);

        jLabel3.setText("* Pengecualian untuk data yang belum tersinkron dengan Beecloud akan tetap disimpan");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(bPosLbl25, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                            .addComponent(timeClean, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap(-1, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bPosLbl25, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(timeClean, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel2)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel3)
                    .addContainerGap(379, Short.MAX_VALUE))
        );

        // Fifth local-settings tab, index 4. initVisibility later appends the favourite-member tab
        // after it at index 5.
        jTabbedPane1.addTab("Sistem", jPanel4);

        btnSaveLokSet.setBorder(null);
        btnSaveLokSet.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/draft.png")));
        btnSaveLokSet.setText("SAVE PENGATURAN LOKAL");
        btnSaveLokSet.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSaveLokSet.setMargin(new Insets(2, 1, 2, 1));
        btnSaveLokSet.setPreferredSize(new Dimension(225, 34));
        btnSaveLokSet.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSaveLokSet.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSaveLokSet.setRoundBorderColor(Color.white);
        btnSaveLokSet.setRoundedCorner(false);
        btnSaveLokSet.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSaveLokSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Saves every local setting in one step, including the report ids picked on the
                // Setting Nota tab.
                btnSaveLokSetActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(190, 190, 190));

        GroupLayout panelLokalLayout = new GroupLayout(panelLokal);
        panelLokal.setLayout(panelLokalLayout);
        // The separator sits in its own parallel group, overlapping the main column, so it spans
        // the full width independently of the tab pane.
        panelLokalLayout.setHorizontalGroup(
            panelLokalLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelLokalLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(panelLokalLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jTabbedPane1)
                        .addComponent(btnSaveLokSet, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
                .addGroup(panelLokalLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelLokalLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 1250, Short.MAX_VALUE)
                        .addGap(22)))
        );
        // Save button is 40 px, then a 20 px gap before the 464 px tab pane. The separator is
        // placed 57 px from the top, inside that gap, in its own overlapping group.
        panelLokalLayout.setVerticalGroup(
            panelLokalLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelLokalLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(btnSaveLokSet, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addGap(20)
                    .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 464, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(45, Short.MAX_VALUE))
                .addGroup(panelLokalLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelLokalLayout.createSequentialGroup()
                        .addGap(57)
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(521, Short.MAX_VALUE)))
        );

        btnDesignNota.setText("DESAIN NOTA");
        btnDesignNota.setFont(new java.awt.Font("Dialog", 1, 14));
        btnDesignNota.setIconTextGap(10);
        btnDesignNota.setPreferredSize(new Dimension(150, 35));
        btnDesignNota.setPressedColor(new java.awt.Color(51, 51, 51));
        btnDesignNota.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnDesignNota.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnDesignNota.setRoundedCorner(true);
        btnDesignNota.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesignNotaActionPerformed(evt);
            }
        });

        btnLokSet.setText("PENGATURAN LOKAL");
        btnLokSet.setFont(new java.awt.Font("Dialog", 1, 14));
        btnLokSet.setIconTextGap(10);
        btnLokSet.setPreferredSize(new Dimension(150, 35));
        btnLokSet.setPressedColor(new java.awt.Color(51, 51, 51));
        btnLokSet.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnLokSet.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnLokSet.setRoundedCorner(true);
        btnLokSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLokSetActionPerformed(evt);
            }
        });

        btnSinkronisasi.setText("PENGATURAN SINKRONISASI");
        btnSinkronisasi.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSinkronisasi.setIconTextGap(10);
        btnSinkronisasi.setPreferredSize(new Dimension(150, 35));
        btnSinkronisasi.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSinkronisasi.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSinkronisasi.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSinkronisasi.setRoundedCorner(true);
        btnSinkronisasi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSinkronisasiActionPerformed(evt);
            }
        });

        panelSinkronisasi.setBackground(new java.awt.Color(255, 255, 255));

        jTabbedPane3.setBackground(new java.awt.Color(255, 255, 255));
        jTabbedPane3.setFont(new java.awt.Font("Dialog", 1, 14));
        jTabbedPane3.setOpaque(true);

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));

        lblUp.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUp.setText("Upload");
        lblUp.setFont(new java.awt.Font("Dialog", 1, 16));

        // The column names "upload.time" and "update.time" identify these combos; no DataSet is
        // set on them in this method.
        timeUpload.setColumnName("upload.time");
        timeUpload.setEnableRightClickEvent(false);

        lblDown.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDown.setText("Download");
        lblDown.setFont(new java.awt.Font("Dialog", 1, 16));

        timeDownload.setColumnName("update.time");
        timeDownload.setEnableRightClickEvent(false);

        lblMode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMode.setText("Mode Sinkronisasi");
        lblMode.setFont(new java.awt.Font("Dialog", 1, 16));

        lblAutoSink.setText("Auto Sinkronisasi");
        lblAutoSink.setFont(new java.awt.Font("Dialog", 1, 16));

        lbLoginAutoSink.setText("Login Auto Sinkron");
        lbLoginAutoSink.setFont(new java.awt.Font("Dialog", 1, 16));

        bPosLblLoginAutoSync.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts in the "ON" state, with the name and switch-on icon set together.
        bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
        bPosLblLoginAutoSync.setText(" ");
        bPosLblLoginAutoSync.setFont(new java.awt.Font("Dialog", 1, 16));
        bPosLblLoginAutoSync.setName("ON");
        bPosLblLoginAutoSync.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblLoginAutoSyncMouseClicked(evt);
            }
        });

        jLabel1.setText("*Sukses login kasir otomatis akan melakukan proses download dan upload");

        bPosLblAutoSync.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
        bPosLblAutoSync.setText(" ");
        bPosLblAutoSync.setFont(new java.awt.Font("Dialog", 1, 16));
        // Starts ON here. myInitComponents switches it to OFF and hides the sync controls when no
        // sync.mode property is stored.
        bPosLblAutoSync.setName("ON");
        bPosLblAutoSync.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosLblAutoSyncMouseClicked(evt);
            }
        });

        syncMode.setEnableRightClickEvent(false);
        // Listener added before any selection is set, so any later programmatic selection also
        // calls syncModeActionPerformed.
        syncMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                syncModeActionPerformed(evt);
            }
        });

        lblInfoUploadData.setText("*Upload data hanya jika minimal jumlah transaksi terpenuhi");

        bPosLbl32.setText("Setting periode waktu sinkron data anda");
        bPosLbl32.setFont(new java.awt.Font("Dialog", 1, 18));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Upload combo (306 px), an unrelated gap and the minimum-data combo form a
        // trailing-aligned row. That row sits in a non-resizable group with the 458 px download
        // combo, so its right edge lines up with the download combo's right edge.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bPosLbl32, GroupLayout.DEFAULT_SIZE, 1641, Short.MAX_VALUE)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                            .addGap(12)
                            .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(lblAutoSink, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbLoginAutoSink, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                                    .addGap(12)
                                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(bPosLblLoginAutoSync, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bPosLblAutoSync, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addGap(12)
                                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel6Layout.createParallelGroup(Alignment.TRAILING)
                                    .addGroup(jPanel6Layout.createSequentialGroup()
                                        .addComponent(lblMode, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                                        .addGap(12)
                                        .addComponent(syncMode, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel6Layout.createSequentialGroup()
                                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(lblDown, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(lblUp, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                                        .addGap(12)
                                        .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(lblInfoUploadData, GroupLayout.PREFERRED_SIZE, 446, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(timeDownload, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                                                    .addComponent(timeUpload, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                    .addComponent(jCboMinUpData, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))))))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Every control row is 32 px. The upload row uses baseline alignment so the minimum-data
        // combo lines up with the upload time.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(bPosLbl32, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGap(24)
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lbLoginAutoSink, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLblLoginAutoSync, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGap(12)
                    .addComponent(jLabel1)
                    .addGap(14)
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblAutoSink, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLblAutoSync, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGap(12)
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(syncMode, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblMode, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(timeDownload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDown, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblUp, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(timeUpload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCboMinUpData, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(lblInfoUploadData)
                    .addContainerGap(116, Short.MAX_VALUE))
        );

        // Sync tabs in index order: Sinkronisasi, then Data Lokal.
        jTabbedPane3.addTab("Sinkronisasi", jPanel6);

        jPanel20.setBackground(new java.awt.Color(255, 255, 255));

        lblAutoSink1.setText("Kirim Data Lokal");
        lblAutoSink1.setFont(new java.awt.Font("Dialog", 1, 16));

        btnSendDB.setText("KIRIM");
        btnSendDB.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSendDB.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSendDB.setIconTextGap(10);
        btnSendDB.setPreferredSize(new Dimension(186, 42));
        btnSendDB.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSendDB.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSendDB.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSendDB.setRoundedCorner(true);
        btnSendDB.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSendDB.setTxtColorStart(new java.awt.Color(255, 255, 255));
        btnSendDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Shows the shared DlgSendDB instance. Nothing in this panel reads a result back
                // from it afterwards.
                btnSendDBActionPerformed(evt);
            }
        });

        GroupLayout jPanel20Layout = new GroupLayout(jPanel20);
        jPanel20.setLayout(jPanel20Layout);
        // The 1314 px trailing container gap keeps the label and the 120 px send button at the
        // left.
        jPanel20Layout.setHorizontalGroup(
            jPanel20Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel20Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblAutoSink1, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                    .addGap(49)
                    .addComponent(btnSendDB, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(1314, Short.MAX_VALUE))
        );
        jPanel20Layout.setVerticalGroup(
            jPanel20Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel20Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel20Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblAutoSink1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSendDB, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(387, Short.MAX_VALUE))
        );

        // Second sync tab, index 1.
        jTabbedPane3.addTab("Data Lokal", jPanel20);

        btnSaveSync.setBorder(null);
        btnSaveSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/draft.png")));
        btnSaveSync.setText("SAVE PENGATURAN SINKRONISASI");
        btnSaveSync.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSaveSync.setMargin(new Insets(2, 1, 2, 1));
        btnSaveSync.setPreferredSize(new Dimension(225, 34));
        btnSaveSync.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSaveSync.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSaveSync.setRoundBorderColor(Color.white);
        btnSaveSync.setRoundedCorner(false);
        btnSaveSync.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSaveSync.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Reads the sync switches and combos directly when clicked; see
                // btnSaveSyncActionPerformed for which combinations are refused.
                btnSaveSyncActionPerformed(evt);
            }
        });

        jSeparator4.setForeground(new java.awt.Color(190, 190, 190));

        GroupLayout panelSinkronisasiLayout = new GroupLayout(panelSinkronisasi);
        panelSinkronisasi.setLayout(panelSinkronisasiLayout);
        panelSinkronisasiLayout.setHorizontalGroup(
            panelSinkronisasiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(panelSinkronisasiLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jTabbedPane3)
                        .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                            .addComponent(btnSaveSync, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
                .addGroup(panelSinkronisasiLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSeparator4, GroupLayout.DEFAULT_SIZE, 1666, Short.MAX_VALUE)
                        .addContainerGap()))
        );
        // Save button is 40 px, then a 29 px gap before the tab pane. The separator, in its own
        // overlapping group, sits 67 px from the top inside that gap.
        panelSinkronisasiLayout.setVerticalGroup(
            panelSinkronisasiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(btnSaveSync, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addGap(29)
                    .addComponent(jTabbedPane3, GroupLayout.PREFERRED_SIZE, 464, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(55, Short.MAX_VALUE))
                .addGroup(panelSinkronisasiLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelSinkronisasiLayout.createSequentialGroup()
                        .addGap(67)
                        .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(531, Short.MAX_VALUE)))
        );

        bPosLbl27.setText("Batch");
        bPosLbl27.setFont(new java.awt.Font("Dialog", 1, 16));

        // Column name "batch.time", same pattern as the upload and download combos.
        timeBatch.setColumnName("batch.time");
        timeBatch.setEnableRightClickEvent(false);

        panelLisensi.setBackground(new java.awt.Color(255, 255, 255));
        panelLisensi.setPreferredSize(new Dimension(1019, 580));

        jPanel14.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl26.setText("Nomor Lisensi");
        bPosLbl26.setFont(new java.awt.Font("Dialog", 0, 18));

        bPosLbl31.setText("Lisensi Berakhir Sampai:");
        bPosLbl31.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl33.setText("Nama Device");
        bPosLbl33.setFont(new java.awt.Font("Dialog", 0, 18));

        bPosLbl34.setText("Serial Number");
        bPosLbl34.setColumnName("serial_number");
        // Labels bound to lis.getDataSet() show the named column (serial_number, item, deviceinfo,
        // cmpname) of that dataset's current row.
        bPosLbl34.setDataSet(lis.getDataSet());
        bPosLbl34.setFont(new java.awt.Font("Dialog", 1, 18));

        expdatelabel.setHorizontalAlignment(SwingConstants.CENTER);
        expdatelabel.setText("expdate");
        // Empty column name and no DataSet, unlike the neighbouring license labels.
        expdatelabel.setColumnName("");
        expdatelabel.setFont(new java.awt.Font("Dialog", 1, 18));

        computernamelabel.setText("computername");
        // Starts as placeholder text. btnLisensiActionPerformed replaces it with the part of
        // deviceinfo between the first and last dash.
        computernamelabel.setColumnName("");
        computernamelabel.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl35.setText("Nama Database Perusahaan");
        bPosLbl35.setFont(new java.awt.Font("Dialog", 0, 18));

        bPosLbl37.setText("Nama Paket Lisensi");
        bPosLbl37.setFont(new java.awt.Font("Dialog", 0, 18));

        bPosLbl38.setText("Device Info");
        bPosLbl38.setFont(new java.awt.Font("Dialog", 0, 18));

        bPosLbl39.setText("Item");
        bPosLbl39.setColumnName("item");
        bPosLbl39.setDataSet(lis.getDataSet());
        bPosLbl39.setFont(new java.awt.Font("Dialog", 1, 18));

        computernamelabel1.setText("deviceinfo");
        computernamelabel1.setColumnName("deviceinfo");
        // Shows the full deviceinfo column. computernamelabel shows only the part cut out of it.
        computernamelabel1.setDataSet(lis.getDataSet());
        computernamelabel1.setFont(new java.awt.Font("Dialog", 1, 18));

        jSeparator5.setForeground(new java.awt.Color(190, 190, 190));

        jSeparator6.setForeground(new java.awt.Color(190, 190, 190));

        jPanel15.setBackground(new java.awt.Color(255, 255, 255));

        // Placeholder text. initTextComponent replaces both this label and lblLepasLisensi with
        // the HTML descriptions.
        lblResetData.setText("RESET DATA");

        lblLepasLisensi.setText("LEPAS LISENSI");

        btnLepas.setBorder(null);
        btnLepas.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/void.png")));
        btnLepas.setText("LEPAS LISENSI");
        btnLepas.setFont(new java.awt.Font("Dialog", 1, 14));
        btnLepas.setMargin(new Insets(2, 1, 2, 1));
        // The 125 px preferred width is overridden to 145 px by jPanel15's layout, which also
        // gives this button at least 56 px of height.
        btnLepas.setPreferredSize(new Dimension(125, 34));
        btnLepas.setPressedColor(new java.awt.Color(0, 0, 0));
        btnLepas.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnLepas.setRoundBorderColor(Color.white);
        btnLepas.setRoundedCorner(false);
        btnLepas.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnLepas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Asks for confirmation, then starts the release flow with resetDb false.
                btnLepasActionPerformed(evt);
            }
        });

        btnReset.setBorder(null);
        btnReset.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/delete-sweep.png")));
        btnReset.setText("RESET DATA");
        btnReset.setFont(new java.awt.Font("Dialog", 1, 14));
        btnReset.setMargin(new Insets(2, 1, 2, 1));
        btnReset.setPreferredSize(new Dimension(125, 34));
        btnReset.setPressedColor(new java.awt.Color(0, 0, 0));
        btnReset.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnReset.setRoundBorderColor(Color.white);
        btnReset.setRoundedCorner(false);
        btnReset.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs the same release flow with resetDb true, after a separate confirmation
                // prompt.
                btnResetActionPerformed(evt);
            }
        });

        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        // The reset label stretches to the 701 px width of the release label. Both buttons are 145
        // px and right-aligned after a gap of at least 52 px.
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel15Layout.createSequentialGroup()
                    .addGroup(jPanel15Layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(lblResetData, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblLepasLisensi, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 701, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
                    .addGroup(jPanel15Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(btnLepas, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnReset, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)))
        );
        // Release row is at least 56 px high; the reset row is 62 px high, with 2 px below it.
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel15Layout.createSequentialGroup()
                    .addGroup(jPanel15Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(lblLepasLisensi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnLepas, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE))
                    .addGap(18)
                    .addGroup(jPanel15Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(lblResetData, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel15Layout.createSequentialGroup()
                            .addComponent(btnReset, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                            .addGap(2)))
                    .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Placeholder version text. initValue replaces it whenever the VERSION config tag is
        // present.
        lblVersion.setText("v18.0601-01");
        lblVersion.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl59.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/home.png")));
        bPosLbl59.setFont(new java.awt.Font("Dialog", 1, 18));

        lblVersion1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/logo_bee64.png")));
        lblVersion1.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl60.setText("cmpname");
        bPosLbl60.setColumnName("cmpname");
        // Shows cmpname from the license dataset. The layout places it on the row captioned Nama
        // Database Perusahaan.
        bPosLbl60.setDataSet(lis.getDataSet());
        bPosLbl60.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl61.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/webpack.png")));
        bPosLbl61.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl62.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/shield-key.png")));
        bPosLbl62.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl63.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/key-variant.png")));
        bPosLbl63.setFont(new java.awt.Font("Dialog", 1, 18));

        bPosLbl64.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/desktop-classic.png")));
        bPosLbl64.setFont(new java.awt.Font("Dialog", 1, 18));

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        // Version block at the top, with expiry text pushed to the right. Below it are three
        // columns: icons indented 89 px, captions, then values after a 79 px gap. The action panel
        // is indented 91 px.
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel14Layout.createSequentialGroup()
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSeparator6, Alignment.TRAILING)
                        .addGroup(Alignment.TRAILING, jPanel14Layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(lblVersion1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addGap(18)
                            .addComponent(lblVersion, GroupLayout.PREFERRED_SIZE, 371, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(expdatelabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(bPosLbl31, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel14Layout.createSequentialGroup()
                            .addGap(89)
                            .addGroup(jPanel14Layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(bPosLbl59, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                    .addComponent(bPosLbl61, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                    .addComponent(bPosLbl62, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(bPosLbl64, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(bPosLbl63, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(bPosLbl35, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl37, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl26, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl38, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl33, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                            .addGap(79)
                            .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(bPosLbl34, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl39, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(bPosLbl60, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(computernamelabel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addComponent(computernamelabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
                        .addGroup(jPanel14Layout.createSequentialGroup()
                            .addGap(91)
                            .addComponent(jPanel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addContainerGap())
                .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel14Layout.createSequentialGroup()
                        .addComponent(jSeparator5, GroupLayout.DEFAULT_SIZE, 995, Short.MAX_VALUE)
                        .addContainerGap()))
        );
        // Info rows are about 35–36 px. jSeparator5 is overlaid 77 px from the top in its own
        // group, so it does not move the rows.
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel14Layout.createSequentialGroup()
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(jPanel14Layout.createSequentialGroup()
                            .addComponent(bPosLbl31, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(expdatelabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                        .addComponent(lblVersion1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(lblVersion, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addGap(25)
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(bPosLbl59, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(bPosLbl35, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl60, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(bPosLbl61, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl37, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                        .addComponent(bPosLbl39, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(bPosLbl26, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosLbl34, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(bPosLbl62, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(bPosLbl63, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bPosLbl38, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(computernamelabel1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(bPosLbl64, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(computernamelabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(bPosLbl33, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addGap(18)
                    .addComponent(jSeparator6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jPanel15, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel14Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel14Layout.createSequentialGroup()
                        .addGap(77)
                        .addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(418, Short.MAX_VALUE)))
        );

        GroupLayout panelLisensiLayout = new GroupLayout(panelLisensi);
        panelLisensi.setLayout(panelLisensiLayout);
        panelLisensiLayout.setHorizontalGroup(
            panelLisensiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, panelLisensiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        panelLisensiLayout.setVerticalGroup(
            panelLisensiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(panelLisensiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(-1, Short.MAX_VALUE))
        );

        BtnAutoBackup.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts "ON", with name and icon set together like the other switches.
        BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
        BtnAutoBackup.setText(" ");
        BtnAutoBackup.setFont(new java.awt.Font("Dialog", 1, 16));
        BtnAutoBackup.setName("ON");
        BtnAutoBackup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                BtnAutoBackupMouseClicked(evt);
            }
        });

        lblAutoBackup.setText("Auto Backup Database");
        lblAutoBackup.setFont(new java.awt.Font("Dialog", 1, 16));

        jLabel4.setText("*Keluar program otomatis akan melakukan proses backup database");

        pikSReqD.setOpaque(false);

        pikSReq.setOpaque(false);

        bPosLbl65.setText("Nota Permintaan Barang:");
        bPosLbl65.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl66.setText("Nota Permintaan Barang Detail:");
        bPosLbl66.setFont(new java.awt.Font("Dialog", 1, 14));

        // Width 1368 equals the preferred widths of the top button row: 362 + 320 + 342 + 344.
        setPreferredSize(new Dimension(1368, 695));

        btnSync.setBorder(null);
        btnSync.setText("SINKRONISASI");
        btnSync.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSync.setMargin(new Insets(2, 1, 2, 1));
        // Layout overrides the 125×34 preferred size. The button is 342 px wide by preference, may
        // grow, and is 44 px high.
        btnSync.setPreferredSize(new Dimension(125, 34));
        btnSync.setPressedColor(new java.awt.Color(192, 0, 15));
        btnSync.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnSync.setRoundBorderColor(Color.white);
        btnSync.setRoundedCorner(false);
        btnSync.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSync.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The four section handlers each swipe to their card and recolour the top row
                // through updateBtnColor.
                btnSyncActionPerformed(evt);
            }
        });

        btnLokal.setBorder(null);
        btnLokal.setText("PENGATURAN LOKAL");
        btnLokal.setFont(new java.awt.Font("Dialog", 1, 14));
        btnLokal.setMargin(new Insets(2, 1, 2, 1));
        btnLokal.setPreferredSize(new Dimension(125, 34));
        btnLokal.setPressedColor(new java.awt.Color(192, 0, 15));
        btnLokal.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnLokal.setRoundBorderColor(Color.white);
        btnLokal.setRoundedCorner(false);
        btnLokal.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnLokal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLokalActionPerformed(evt);
            }
        });

        // The desktop layout passes 568 as this panel's preferred height and 1348 as its preferred
        // width. This 0×565 value only applies where the component's own preferred size is asked
        // for.
        pnlMainGroup.setPreferredSize(new Dimension(0, 565));

        GroupLayout pnlMainGroupLayout = new GroupLayout(pnlMainGroup);
        pnlMainGroup.setLayout(pnlMainGroupLayout);
        // No children in this layout, only gaps. Its size comes solely from these gaps and from
        // the desktop layout around it.
        pnlMainGroupLayout.setHorizontalGroup(
            pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 1344, Short.MAX_VALUE)
        );
        pnlMainGroupLayout.setVerticalGroup(
            pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 567, Short.MAX_VALUE)
        );

        btnLisensi.setBorder(null);
        btnLisensi.setText("LISENSI");
        btnLisensi.setFont(new java.awt.Font("Dialog", 1, 14));
        btnLisensi.setMargin(new Insets(2, 1, 2, 1));
        btnLisensi.setPreferredSize(new Dimension(125, 34));
        btnLisensi.setPressedColor(new java.awt.Color(192, 0, 15));
        btnLisensi.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnLisensi.setRoundBorderColor(Color.white);
        btnLisensi.setRoundedCorner(false);
        btnLisensi.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnLisensi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Refreshes the expiry date and computer name from the license row before swiping,
                // so the license card shows current values.
                btnLisensiActionPerformed(evt);
            }
        });

        btnExit1.setBorder(null);
        btnExit1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconLogout45.png")));
        // The "<html>" prefix makes the button render the markup, so <br> splits the text into two
        // centred lines. The shortcut named in the text is not bound anywhere in this method.
        btnExit1.setText("<html><center>BACK TO MAIN MENU<br> (SHIFT+ESC)</center></html>");
        btnExit1.setFont(new java.awt.Font("Dialog", 1, 14));
        btnExit1.setIconTextGap(10);
        // The layout makes it 250×60 instead of the 186×42 preferred size.
        btnExit1.setPreferredSize(new Dimension(186, 42));
        btnExit1.setPressedColor(new java.awt.Color(0, 0, 0));
        btnExit1.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnExit1.setRoundBorderColor(new java.awt.Color(255, 255, 255));
        btnExit1.setRoundedCorner(true);
        btnExit1.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnExit1.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btnExit1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Goes to backAction. The window close and Shift+Esc paths registered on f reach
                // the same handler through doClick.
                btnExit1ActionPerformed(evt);
            }
        });

        btnDesain.setBorder(null);
        btnDesain.setText("DESAIN NOTA");
        btnDesain.setFont(new java.awt.Font("Dialog", 1, 14));
        btnDesain.setMargin(new Insets(2, 1, 2, 1));
        btnDesain.setPreferredSize(new Dimension(125, 34));
        btnDesain.setPressedColor(new java.awt.Color(192, 0, 15));
        btnDesain.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnDesain.setRoundBorderColor(Color.white);
        btnDesain.setRoundedCorner(false);
        btnDesain.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnDesain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesainActionPerformed(evt);
            }
        });

        // All six children share DEFAULT_LAYER. Within one layer, their stacking follows only
        // their order in the pane.
        desktopPane.setLayer(btnSync, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnLokal, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(pnlMainGroup, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnLisensi, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnExit1, JLayeredPane.DEFAULT_LAYER);
        desktopPane.setLayer(btnDesain, JLayeredPane.DEFAULT_LAYER);
        GroupLayout desktopPaneLayout = new GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        // The four section buttons touch, with gaps of 0. The design button is fixed at 320 px and
        // the other three share any extra width. Below, the main area and the 250 px back button
        // are inset by container gaps.
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(desktopPaneLayout.createSequentialGroup()
                    .addComponent(btnLokal, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                    .addGap(0)
                    .addComponent(btnDesain, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                    .addGap(0)
                    .addComponent(btnSync, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                    .addGap(0)
                    .addComponent(btnLisensi, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE))
                .addGroup(desktopPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(desktopPaneLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pnlMainGroup, GroupLayout.DEFAULT_SIZE, 1348, Short.MAX_VALUE)
                        .addGroup(desktopPaneLayout.createSequentialGroup()
                            .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Button row is 44 px, main area 568 px, back button 60 px: 672 px in all. That leaves
        // about 23 px of the 695 px preferred height for the gaps.
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(desktopPaneLayout.createSequentialGroup()
                    .addGroup(desktopPaneLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(desktopPaneLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnLokal, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnLisensi, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
                        .addComponent(btnDesain, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pnlMainGroup, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        // The desktop pane fills this panel on both axes, so the panel's size is the desktop
        // layout's size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }                        

    private void btnSinkronisasiActionPerformed(ActionEvent evt) {
        showSinkronisasi();
    }

    private void btnDesignNotaActionPerformed(ActionEvent evt) {
        showDesignNota();
    }

    private void btnLokSetActionPerformed(ActionEvent evt) {
        showDlgLokset();
    }

    private void btnDesainActionPerformed(ActionEvent evt) {
        showDesignNota();
    }

    private void btnSyncActionPerformed(ActionEvent evt) {
        showSync();
    }

    private void btnLokalActionPerformed(ActionEvent evt) {
        showLokSet();
    }

    private void btnOpenLaporan1ActionPerformed(ActionEvent evt) {
        doOpen();
    }

    private void btnSaveLokSetActionPerformed(ActionEvent evt) {
        doSaveLokal();
    }

    /**
     * Lets the user pick an image, resizes it into the logo file, previews it and then stores it
     * in the company record.
     */
    private void changeLogoNotaImage() {
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("BMP, JPG, JPEG, PNG",
                new String[]{"BMP", "JPG", "JPEG", "PNG"});
        jfc.setFileFilter(filter1);
        // Removing the accept-all filter leaves the image filter as the only choice offered in the
        // chooser.
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);
        // showOpenDialog blocks until the chooser closes. The code that follows runs only when the
        // user approves a file.
        int rv = jfc.showOpenDialog(ScreenManager.getParent());

        if (rv == JFileChooser.APPROVE_OPTION) {
            try {
                // The logo path is also the resize destination, so the logo on disk is replaced
                // before the database write.
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();
                // The chosen file is resized into the logo path. If resizing reports false,
                // nothing else happens.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(), pathlogoSource)) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    // The preview is shown before the database write, so it appears even if saving
                    // fails.
                    previewLogoNota(new File(pathlogoSource));
                    // Reads the resized file back, re-encodes it and stores it in the company
                    // dataset's logonota column.
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                // Any exception in this block, whatever its cause, shows the same path-not-found
                // dialog before the stack trace is printed.
                new DlgError("Path Logonota tidak ditemukan");
                Exceptions.printStackTrace(ex);
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * A null file is ignored. If reading throws IOException, the trace is printed and the label
     * keeps its previous icon.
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

    private void changeLogoNota(String src) {
        try {
            // Re-encodes the file at src as BMP and saves it into the company record.
            writeImageBodyToTable(src);
            // The new logo takes effect only after a restart.
            new DlgError("Logo berhasil diubah. Silakan Restart Beepos Anda untuk menggunakannya.", 16);
        } catch (Exception ex) {
            new DlgError("Logo gagal " + ex.getMessage());
            System.out.println(ex);
        }
    }

    /**
     * Copies the file byte for byte, in 127-byte chunks, to the logo path. Any I/O failure gives
     * false. Both streams are closed in finally.
     */
    private boolean writeImageBodyToDisk(String src) {
        try {
            OutputStream outputStream = null;
            InputStream inputStream = new FileInputStream(new File(src));
            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();
            try {
                // The buffer size only sets how many reads happen. For example, a 1000-byte file
                // is copied in eight chunks: seven of 127 bytes and a last one of 111.
                byte[] fileReader = new byte[127];
                outputStream = new FileOutputStream(new File(logoNotaFile));
                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at end of stream. A short read simply writes fewer
                    // bytes on that pass.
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
                // outputStream can still be null here if creating the destination stream threw,
                // which is why it is checked before closing.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception ex) {
            // Catches failures from opening the source, from resolving the logo path and from the
            // close calls in finally.
            return false;
        }
    }

    private static void copyfile(String srFile) throws Exception {
        // The logo path is resolved before the try, so a failure there is the one case that leaves
        // this method as a thrown exception.
        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();
        try {
            // Converting a file onto itself is refused. Despite the throws clause, every failure
            // here is only printed.
            if (logoSource.equals(srFile)) {
                throw new IllegalArgumentException("Gagal");
            }
            File f1 = new File(srFile);
            File f2 = new File(logoSource);
            // The source is converted to BMP at the logo path.
            imageMgr.getInstance().convertImage(f1, "bmp", f2);
        } catch (Exception e) { // Catch exception if any
            System.out.println(e.getMessage());
        }
    }

    /**
     * The image is re-encoded as BMP, then stored in the "logonota" column of Cmp and saved. If
     * reading or encoding fails, fis stays null and is still passed to setInputStream.
     */
    private static void writeImageBodyToTable(String urlLogonota) {
        try {
            InputStream fis = null;
            try {
                // ImageIO.read returns null for a format no reader handles. ImageIO.write then
                // throws for the null image, which lands in the catch below.
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Re-encoding happens in memory, so the source file on disk is not changed.
                ImageIO.write(image, "bmp", os);
                fis = new ByteArrayInputStream(os.toByteArray());
            } catch (Exception ex) {
                // Read failures are only printed here, so the column update below still runs.
                Exceptions.printStackTrace(ex);
            }
            Cmp.getInstance().getDataSet().setInputStream("logonota", fis);
            // Persists the Cmp dataset, including the new logonota stream.
            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private boolean validateImage(String filePath) {
        // Limits are a file under 768000 bytes (750 KiB) and width and height under 1360 px.
        // Checks run in this order, and only the first failure is shown.
        if (BUtil.getFileSize(filePath) >= 768000) {
            new DlgError("image size");
            return false;
        } else if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            new DlgError("image width");
            return false;
        } else if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            new DlgError("image height");
            return false;
        }
        return true;
    }

    private void switchOtomatisCetakNotaAction() {
        // The switch state lives in the label's name, "ON" or "OFF", and the icon is swapped to
        // match.
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(getClass().
                    getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(getClass().
                    getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }
    }

    /**
     * Nothing in this method calls Save. doSaveLokal saves the configuration afterwards; the call
     * from initialize is followed by no save in this method.
     */
    private void saveSettingOtomatisCetakNota() {
        // A name other than "ON" or "OFF" leaves AUTO_PRINT as it was.
        String mode = BtnAutoPrint.getName();
        // Only the names ON and OFF are ever assigned to this label in this class, by
        // initComponents, myInitComponents and the click handler, so the name is never null here.
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
        }

    }

    /**
     * For each report key, asks Rpt for the report id designed for the given width. When one
     * exists it goes into both the picker and the configuration.
     */
    private void processNota(String width) {
        Rpt rptdb = Rpt.getInstance();
        String rptid;
        // Entry i of ListPikRpt must belong to key i of ConfMgr.ListRpt, and ListPikRpt needs at
        // least as many entries. When no report exists for this width, the picker falls back to
        // the stored config value for that key.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            rptid = rptdb.getRptId(ConfMgr.ListRpt.get(i), width);
            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                // The value stored is read back from the picker, so the configuration and the form
                // agree afterwards.
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            } else {
                // The fallback updates only the picker and leaves that configuration key as it
                // was.
                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));

            }
        }

    }

    /**
     * Called from doSaveLokal and from initialize when no paper width is stored yet.
     */
    private void setSettingNota() {
        // Needs a selected item. initialize selects index 0 before calling, and doSaveLokal relies
        // on whatever the user has selected.
        String paper = cboPaperWidth.getSelectedItem().toString();
        // Report ids are looked up again only when the paper width changed. Otherwise the current
        // picker values are written back unchanged.
        if (!paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"))) {
            // The String switch uses equals, so case matters. For example, continuous in lower
            // case reaches default, and only PAPER_WIDTH_RPT is stored.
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
                case "CONTINUOUS":
                    // Starts from the 58 mm ids, then replaces the six sale and order reports with
                    // continuous ones. processNota must run first, or it would overwrite these
                    // values.
                    processNota("58");
                    //update jika pake continuous
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    // ListRpt.get(ListRpt.indexOf("POS_MASTER")) gives POS_MASTER itself when
                    // present. If that key were missing, indexOf returns -1 and get throws
                    // IndexOutOfBoundsException.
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
                    // Like CONTINUOUS, but only the four master and detail reports are replaced.
                    // Both paid reports keep their 58 mm ids.
                    processNota("58");
                    //update jika wartel
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());
                    break;
                default:
                    break;
            }
            // Stored after the switch, so a later save with the same width takes the write-back
            // branch.
            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        } else {
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                // Writes every picker's current key back under its ListRpt key, so picker changes
                // are saved even when the width is unchanged.
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }
        try {
            // A failed save is only printed. The caller still continues.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Saves the whole local-settings card, split between ConfMgr and SystemProperties. That covers
     * report ids, favourite members, auto print, printer, scale format, cleanup time, customer
     * confirmation and logo printer.
     */
    private void doSaveLokal() {
        // This local variable shadows the props field for the rest of the method.
        SystemProperties props = SystemProperties.getDefault();
        try {
            //conf rpt pos
            setSettingNota();
            //conf favorit
            pnlBPFavorit.saveMemberFav();
            //conf otomatis cetak nota
            saveSettingOtomatisCetakNota();
            // Compared against the stored PRINTER before it is replaced below. The share command
            // runs only on Windows and only when the printer changed. The process is started and
            // not waited for, and its exit status is not read.
            if (jCboPrinter1.getSelectedItem() != null && !jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))) {
                if (OSInfo.isWindows()) {
                    // Calls the Windows prncnfg.vbs script through cscript to mark the selected
                    // printer as shared under its own name.
                    Runtime.getRuntime().exec("cscript "
                            + "C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs -t -p "
                            + "\"" + jCboPrinter1.getSelectedItem().toString() + "\""
                            + " +shared -h "
                            + "\"" + jCboPrinter1.getSelectedItem().toString() + "\"");
                }
            }
            //conf printer
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
            //conf cbo format digital timbangan
            ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", cboFormatDigitalTimbangan.getSelectedItem().toString());
            //conf time clean
            if (timeClean.getSelectedItem() != null) {
                // The cleanup time is saved only when one is selected.
                props.putSystemProperty("clean.time", timeClean.getKeyValue());
            }

            //conf billto
            props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON") ? "true" : "false");

            // Saved exactly as typed, including an empty string.
            props.putSystemProperty("printer.logonota", txtLogoNotaPrinter.getText());
            props.persistProperties();
            // Both stores are saved here, after setSettingNota already saved ConfMgr once.
            ConfMgr.getInstance().Save();
            // Reloads the form from what was just saved.
            initValue();
            new DlgError(l.getMessageUI(null, "ok.save"));
        } catch (Exception ex) {
            // Any exception jumps here, so settings written by the steps before the failure stay
            // written.
            new DlgError(l.getMessageUI(null, "ex.save"));
            System.out.println(ex);
        }
    }

    /**
     * Validates and saves the sync switches and times. The login auto-sync change made first is
     * persisted only when one of the later persistProperties calls runs.
     */
    private void btnSaveSyncActionPerformed(ActionEvent evt) {
        String upload;
        String update;
        String minimupload;
        String syncmode;
        
        // Login auto-sync is saved independently of the auto-sync switch below. It is removed
        // rather than set to false.
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            props.putSystemProperty("login.autosync", "true");
        } else {
            props.removeProperties("login.autosync");
        }
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            // All four combos are read, even when the chosen mode needs only some of them.
            upload = timeUpload.getKeyValue();
            minimupload = jCboMinUpData.getKeyValue();
            update = timeDownload.getKeyValue();
            syncmode = syncMode.getKeyValue();
            if (syncmode != null) {
                // "up" needs an upload time and "down" a download time. "updown" is refused only
                // when both are missing.
                if (syncmode.equalsIgnoreCase("up") && upload == null) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else if (syncmode.equalsIgnoreCase("down") && update == null) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else if (syncmode.equalsIgnoreCase("updown") && (update == null && upload == null)) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else {
                    props.putSystemProperty("sync.mode", syncmode);
                    // update.time is stored whenever a download time is set, even in up mode,
                    // where its combo is hidden but keeps its last value.
                    if (update != null) {
                        props.putSystemProperty("update.time", update);
                    }
                    // Upload time and minimum upload are stored only as a pair. A missing minimum
                    // also drops the upload time.
                    if (upload != null && minimupload != null) {
                        props.putSystemProperty("upload.time", upload);
                        props.putSystemProperty("min.upload", minimupload);
                    }
                    // Properties are persisted only after validation passes. On an error dialog
                    // nothing from this branch is written.
                    props.persistProperties();
                    new DlgError("Settings saved, OK !");
                }
            } else {
                // Reached when auto sync is ON but no mode is selected.
                new DlgError("Tidak boleh ada yang kosong !");
            }
        } else {
            // Turning auto-sync off clears all four sync keys, so none of them survive from an
            // earlier setup.
            props.removeProperties("sync.mode");
            props.removeProperties("upload.time");
            props.removeProperties("update.time");
            props.removeProperties("min.upload");
            props.persistProperties();
            new DlgError("Settings saved, OK !");
        }
    }

    private void btnLisensiActionPerformed(ActionEvent evt) {
        // The pattern gives day, abbreviated month and four-digit year. The month name comes from
        // the default locale.
        String date = new SimpleDateFormat("dd MMM yyyy").format(ds.getDate("expdate"));
        // The computer name is the text between the first and the last "-" of deviceinfo, e.g.
        // "X-KASIR01-Y" gives "KASIR01". The value needs at least two dashes, or substring throws.
        String computername = ds.getString("deviceinfo").substring(ds.getString("deviceinfo").indexOf("-") + 1, ds.getString("deviceinfo").lastIndexOf("-"));
        expdatelabel.setText(date);
        computernamelabel.setText(computername);

        showLisensi();
    }

    /**
     * dipanggil ketika button lepas lisensi ditekan
     *
     * @param evt
     */
    private void btnLepasActionPerformed(ActionEvent evt) {
        // The license is released only after the user confirms.
        DlgConfirm dlg = new DlgConfirm("Anda yakin melakukan proses lepas lisensi?", 13);
        if (dlg.isConfirmation()) {
            lepasLisensi(false);
        }
    }

    private void btnCopyRptActionPerformed(ActionEvent evt) {
        // The shared copy dialog receives the current report id before it is shown.
        DlgCopyRpt dlg = DlgCopyRpt.getInstance();
        dlg.setRpt(txtRptId.getText());
        dlg.setVisible(true);
    }

    private void btnExit1ActionPerformed(ActionEvent evt) {
        backAction();
    }

    private void backAction() {
        // The object is set before switching, so the main menu panel receives it on display.
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
        // doBack receives f, the frame that display() shows this panel in.
        new logout().doBack(f);
    }

    /**
     * Cancelling resets the form and shows the open button again in place of cancel.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        doNew();
        btnCancel.setVisible(false);
        btnOpenLaporan1.setVisible(true);
    }

    private void bPosTxtField3KeyTyped(KeyEvent evt) {
        // The key is dropped whenever isNotNumeric returns true for it. The handlers below do the
        // same.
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
        
    }//GEN-LAST:event_bPosTxtField14KeyTyped

    private void bPosTxtField15KeyTyped(KeyEvent evt) { 
        
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        
    }//GEN-LAST:event_bPosTxtField15KeyTyped

    private void bPosTxtField16KeyTyped(KeyEvent evt) {    
        
        if (isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        
    }//GEN-LAST:event_bPosTxtField16KeyTyped

    private void btnResetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnResetActionPerformed

        // Resetting always goes through the same open-session check and upload as detaching the
        // license, with resetDb set to true.
        DlgConfirm dlg = new DlgConfirm("Aplikasi akan ditutup, lakukan reset data?", 14);
        if (dlg.isConfirmation()) {
            lepasLisensi(true);
        }
        
        
    }//GEN-LAST:event_btnResetActionPerformed

    private void SyncDisplay() {
        // A stored sync.mode takes precedence over the combo's current selection. Only "up",
        // "down" and "updown" (any case) change which controls are visible; any other value leaves
        // them as they are.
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
                // updown uses the one-argument form, which also makes the mode selector visible.
                showSyncComponent(true);
            }
        } else {
            lblMode.setVisible(true);
            syncMode.setVisible(true);
            // With no stored mode, the combo's current key is used. A null key changes nothing.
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

    /**
     * Also hides or shows the mode selector itself, unlike the two-argument form.
     */
    private void showSyncComponent(boolean mode) {
        lblMode.setVisible(mode);
        syncMode.setVisible(mode);
        showSyncComponent(mode, mode);
    }

    /**
     * Stored times and the minimum upload value are loaded only into the parts being shown. Hidden
     * parts keep their last value.
     */
    private void showSyncComponent(boolean isDown, boolean isUp) {
        lblDown.setVisible(isDown);
        timeDownload.setVisible(isDown);
        if (isDown) {
            // Only visible parts are refreshed. A hidden combo's old value can still be read and
            // saved by btnSaveSyncActionPerformed.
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

    private void btnOpenLaporanActionPerformed(ActionEvent evt) { 
        doSave();
    }

    private void btnExportDesainActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExportDesainActionPerformed
        DlgEksportDesainNota dlgexport = DlgEksportDesainNota.getInstance();
        dlgexport.setVisible(true);
    }//GEN-LAST:event_btnExportDesainActionPerformed

    private void btnImportDesainActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportDesainActionPerformed
        DlgImportDesainNota dlgimport = DlgImportDesainNota.getInstance();
        dlgimport.setVisible(true);
    }//GEN-LAST:event_btnImportDesainActionPerformed

    private void bPosLblLoginAutoSyncMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblLoginAutoSyncMouseClicked
        // The switch state is kept in the component name. Any name other than "ON" counts as off,
        // so a click turns it on.
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblLoginAutoSync.setName("OFF");
        } else {
            bPosLblLoginAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblLoginAutoSync.setName("ON");
        }
    }//GEN-LAST:event_bPosLblLoginAutoSyncMouseClicked

    private void bPosLblAutoSyncMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblAutoSyncMouseClicked
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblAutoSync.setName("OFF");
            // Turning auto sync off hides every sync control, including the mode selector. Turning
            // it on rebuilds them from the stored settings.
            showSyncComponent(false);
        } else {
            bPosLblAutoSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblAutoSync.setName("ON");
            // When no sync.mode is stored yet, SyncDisplay falls back to the combo's own key.
            SyncDisplay();
        }
    }//GEN-LAST:event_bPosLblAutoSyncMouseClicked

    private void syncModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_syncModeActionPerformed
        // up shows only the upload group, down only the download group, and updown both plus the
        // selector; any other key leaves visibility unchanged.
        if (syncMode.getKeyValue().equalsIgnoreCase("up")) {
            showSyncComponent(false, true);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("down")) {
            showSyncComponent(true, false);
        } else if (syncMode.getKeyValue().equalsIgnoreCase("updown")) {
            showSyncComponent(true);
        }
    }//GEN-LAST:event_syncModeActionPerformed

    private void bPosLblActiveCustMouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosLblActiveCustMouseClicked
        // Only flips the switch. The value reaches active.billto when doSaveLokal runs.
        if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            bPosLblActiveCust.setName("OFF");
        } else {
            bPosLblActiveCust.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            bPosLblActiveCust.setName("ON");
        }
    }//GEN-LAST:event_bPosLblActiveCustMouseClicked

    private void jdbLabel25MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseEntered
        // The cursor change applies to the whole panel, not just the label, and
        // jdbLabel25MouseExited resets it.
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jdbLabel25MouseEntered

    private void jdbLabel25MouseExited(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseExited
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jdbLabel25MouseExited

    private void jdbLabel25MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jdbLabel25MouseClicked
        // Opens the printer-sharing help page through UHelp.goToLink.
        UHelp.goToLink("https://kb.example/share-printer-windows-untuk-cetak-logo-desktop/");
    }//GEN-LAST:event_jdbLabel25MouseClicked

    private void btnChangeLogoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnChangeLogoActionPerformed
        changeLogoNotaImage();
    }//GEN-LAST:event_btnChangeLogoActionPerformed

    private void cboPaperWidthActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPaperWidthActionPerformed

    }//GEN-LAST:event_cboPaperWidthActionPerformed

    private void btnLepas1ActionPerformed(ActionEvent evt) {
        print();
    }

    private void jCboPrinter1ActionPerformed(ActionEvent evt) {

    }

    private void btnSendDBActionPerformed(ActionEvent evt) {
        
        DlgSendDB dlg = DlgSendDB.getInstance();
        dlg.setVisible(true);
        
    }

    private void btnDownloadLogoActionPerformed(ActionEvent evt) {
        try {
            ScreenManager.setCursorThinking(this);
            // The logo is fetched for the branch in branch.id, then read back from the logo file
            // for the preview.
            LogoUtil.getLogo(props.getSystemProperty("branch.id"));
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
            ScreenManager.setCursorDefault(this);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void BtnAutoPrintMouseClicked(MouseEvent evt) {
        switchOtomatisCetakNotaAction();
    }

    private void BtnAutoBackupMouseClicked(MouseEvent evt) {
        if (BtnAutoBackup.getName().equalsIgnoreCase("ON")) {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoBackup.setName("OFF");
        } else {
            BtnAutoBackup.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoBackup.setName("ON");
        }
    }

    private void cboFormatDigitalTimbanganActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboFormatDigitalTimbanganActionPerformed
        
    }//GEN-LAST:event_cboFormatDigitalTimbanganActionPerformed

    /**
     * Stores the chosen printer, then renders the TESPRINT report against the license dataset.
     */
    private void print() {
        
        // The chosen printer is stored in the configuration before the test print. With no
        // selection, the key is set to null.
        if (jCboPrinter1.getSelectedItem() != null) {
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem().toString());
        } else {
            ConfMgr.getInstance().setString("PRINTER", null);
        }
        try {
            // A failed save only shows an error. The test print still runs.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            new DlgError(ex.getMessage());
        }
                 
        // TESPRINT is the report name passed to both BTextReport instances.
        String rptPOS="TESPRINT";
            
            // The master and detail reports use the same report name and the same dataset. The
            // detail is attached as a subreport before process is called.
            btrp = new BTextReport(BDM.getDefault(), "POS_RPT", rptPOS, ds);
            btrd = new BTextReport(BDM.getDefault(), "POSD_RPT", rptPOS, ds);        

            btrp.addSubReport(btrd);        
            // process runs after the subreport is attached, so the detail report is included when
            // the master is processed.
            btrp.process();
            // When the print dialog setting is off, plain text printing is used. With autoprint
            // on, it prints to the name in text1 without a dialog.
            if (!Reg.getInstance().getValueBoolean("PRNTDLG_ENABLED")) {  
                // Wraps the processed master report for plain-text printing.
                TextPrinting p = new TextPrinting(btrp);
                // Boolean.valueOf is true only for the text true in any case. A missing autoprint
                // tag counts as false, so the print dialog setting stays as it is.
                if (Boolean.valueOf(ConfMgr.getConfig().getValByTag("autoprint"))) {
                    String textPrint1 = ConfMgr.getConfig().getValByTag("text1");
                    // An empty text1 shows an error, but setPrint and print still run with that
                    // value.
                    if (textPrint1 == null || textPrint1.length() <= 0) {
                        new DlgError("Kesalahan setting printer!");                   
                    }
                    p.setPrint(textPrint1);
                    // With autoprint on, the print dialog is suppressed after the printer name is
                    // set.
                    p.setshowPrintDialog(false);
                }
                
                p.print();
            } else {            
                // When the print dialog setting is on, the report's own Print call handles output.
                btrp.Print();
            }
    }

    /**
     * Shared entry point for both license release and data reset; resetDb selects which one.
     */
    private void lepasLisensi(boolean resetDb) {
        try {
            // Selects the cashier sessions that were started but never ended. Zero such rows goes
            // straight to upload, exactly one is closed first, and two or more stop the whole
            // process with an error.
            pos.Load("starttime IS NOT NULL AND endtime IS NULL");
            switch (pos.getRowCount()) {
                case 0:
                    checkUploadData(resetDb);
                    break;
                case 1:
                    checkTutupKasir(resetDb);
                    break;
                default:
                    // With two or more open sessions, nothing is closed and nothing is uploaded.
                    new DlgError("Kesalahan 2 sesi kasir terbuka!");
                    break;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void checkTutupKasir(boolean resetDb) {
        try {
            // An empty session number skips closing, batching and upload entirely, so nothing
            // further happens on this path.
            if (!pos.getString("possesno").equalsIgnoreCase("")) {
                // tutupKasir acts on the single open session, which Load left as the current row.
                pos.tutupKasir();
                try {
                    // The batch is created only after the session is closed, and the upload runs
                    // only if both succeed. A failure here shows the error and the upload is not
                    // started.
                    H2Factory.getProcedure("spcreate_batch").execute(null);
                    checkUploadData(resetDb);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    new DlgError(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            new DlgError(ex.getMessage(), 14);
        }
    }

    private void checkUploadData(final boolean resetDb) {
        ScreenManager.setCursorThinking(this);
        // getInstance returns a shared dialog, which the callback disposes when it finishes.
        final DlgSync dlg = DlgSync.getInstance();
        // The callback runs once the sale upload finishes. On an upload error, detaching happens
        // only if the user confirms. The sync dialog is disposed on both branches.
        dlg.autoUpload("UPLOADSALE", () -> {
            // The error flag is read inside the callback, after autoUpload has run the upload.
            if (UploadUtil_V2.isError()) {
                DlgConfirm confirmDlg;
                // resetDb only changes the prompt text. Both prompts lead to the same
                // detachLisensi call with the same flag.
                if (resetDb) {
                    ScreenManager.setCursorDefault(this);
                    confirmDlg = new DlgConfirm("Kesalahan Sinkronisasi, Paksa Reset Data?", 14);
                } else {
                    ScreenManager.setCursorDefault(this);
                    confirmDlg = new DlgConfirm("Kesalahan Sinkronisasi, Paksa Lepas Lisensi?", 14);
                }
                
                if (confirmDlg.isConfirmation()) {
                    detachLisensi(resetDb);
                }
                dlg.dispose();
            } else {
                detachLisensi(resetDb);
                dlg.dispose();                
            }                
        });
    }

    /**
     * Returns true only for characters outside the accepted set: digits, backspace, delete, enter,
     * tab, comma, dot, plus and percent. The key handlers consume the event when this is true, so
     * only the accepted set reaches the field.
     */
    private boolean isNotNumeric(char c) {        
        // VK_BACK_SPACE, VK_TAB and VK_ENTER equal the chars \b, \t and \n, and VK_DELETE equals
        // 127, so comparing them with a typed char works. For example, typing a returns true and
        // the key is consumed; typing 5 or . returns false.
        boolean b = false;
        if (((c < '0' || c > '9'))
                && (c != KeyEvent.VK_BACK_SPACE)
                && (c != KeyEvent.VK_DELETE)
                && (c != KeyEvent.VK_ENTER)
                && (c != KeyEvent.VK_TAB)
                && (c != ',')
                && (c != '.')
                && (c != '+')
                && (c != '%')) {
            b = true;
        }

        return b;
    }

    private void detachLisensi(boolean resetDb) {
    }

    /**
     * Clears the isused flag on the POS row that belongs to the configured cashier id.
     */
    private void UpdateIsUsedCashier() {
        Pos dbPos = Pos.getInstance();
        // The cashier id property must parse as a long, or Long.valueOf throws before the lookup
        // runs.
        String posid = dbPos.getColIdById(Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id")), "posid");
        DataSet dsPos = Pos.getInstance().getDataSet();
        // A DataRow holding only the posid column serves as the search key for locate.
        DataRow lookuprow = new DataRow(dsPos, new String[]{"posid"});
        lookuprow.setString("posid", posid);

        // The flag is cleared and saved only when a row with that posid is found. Otherwise
        // nothing changes.
        if (dsPos.locate(lookuprow, Locate.FIRST)) {
            // locate moves the dataset's current row to the match, so setBoolean writes into that
            // row.
            dsPos.setBoolean("isused", false);
            dsPos.saveChanges();
        }

    }

    /**
     * Moves the database directory aside under a timestamped name, then resets local.xml and the
     * properties.
     */
    private void renameFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        String urlPath = FileInfo.getInstance().getDBPath();

        File dir = new File(urlPath);
        // The connection is reset before the database directory is moved or copied.
        BDM.resetConnection();
        if (dir.isDirectory()) {

            // The backup path is urlPath with "dbpos." and the timestamp appended directly, with
            // no separator added. With the pattern yyyy-MM-dd HH.mm.ss, the suffix looks like
            // "dbpos.YYYY-MM-DD HH.mm.ss".
            StringBuilder fileTo = new StringBuilder("dbpos");
            fileTo.append(".");
            fileTo.append(sdf.format(BHelp.getCurrentDateTime()));
            System.out.println(fileTo);
            
            // A rename is tried first. Only if it returns false is the directory copied and the
            // source removed.
            if (!dir.renameTo(new File(urlPath + fileTo.toString()))) {
                try {
                    // copyDirectory copies the whole tree, with its subdirectories, into the new
                    // path and creates that path if needed.
                    FileUtils.copyDirectory(dir, new File(urlPath+ fileTo.toString()));
                    if(dir.exists()) {
                        System.out.println("Folder dbpos Lama : " + dir.getPath());
                        deleteDir(dir);  
                    }
                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }                
            }
        }

        // Each reset formats the clock again, so its timestamp can differ by a second from the
        // directory backup name. A failed reset only shows an error; the remaining steps still
        // run.
        if (!ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()))) {
            new DlgError("Kesalahan reset local.xml");
        }

        if (!props.resetProperties(sdf.format(BHelp.getCurrentDateTime()))) {
            new DlgError("Kesalahan reset properties");
        }
    }
    
    private void deleteDir(File file) {
    // Deletes the files directly inside the directory, then the directory itself.
    File[] files = file.listFiles();
    if (files != null) {        
        for (File f : files) {
            f.delete();
        }       
    }
    file.delete();
}

    private void setCursorDefault() {
        ScreenManager.setCursorDefault(this);
    }

    private void showSync() {
        // The card name must match the name the sync panel was added under. currentPanel and the
        // highlighted button are kept in step with the card shown.
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelSinkronisasi;
        updateBtnColor(btnSync);
    }

    private void showLisensi() {
        // Same card-switch pattern as showSync, for the license card.
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelLisensi;
        updateBtnColor(btnLisensi);
    }
    
    private void doNew() {
        try {
            // A new design disables copying, since there is no saved design yet to copy from.
            rpttrans.New();
            btnCopyRpt.setEnabled(false);
        } catch (Exception e) {            
            new DlgError("Error new desain, " + e.getMessage());
        }
    }
    /**
     * Saves the design being edited in rpttrans. It is public, unlike the other do methods in this
     * class.
     */
    public void doSave() {
        try {
            // Report ids must not contain spaces. The field is reset to the loaded master's rptid
            // and nothing is saved.
            if (txtRptId.getText().contains(" ")) {
                new DlgError("Kode tidak boleh menggunakan spasi");
                txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));
                txtRptId.requestFocus();
                txtRptId.requestFocus();
                if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
                    txtRptId.selectAll();
                }
                return;
            }
            // Reached only when the id contains no spaces.
            rpttrans.Save();
            new DlgError(l.getMessageUI(null, "ok.save"));
            // The copy button stays disabled until another design is opened.
            btnCopyRpt.setEnabled(false);
        } catch (Exception ex) {
            new DlgError(l.getMessageUI(null, "ex.save"));            
            System.out.println(ex);
        }
    }
    private void doOpen() {
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();
        dlgRptDsg.setVisible(true);
        // The selection is read after setVisible returns. Null leaves the current design loaded
        // and the buttons unchanged.
        String retval = dlgRptDsg.getSelectedID();
        if (retval != null) {
            try {
                // LoadID replaces the master and detail rows that every bound field and table
                // shows.
                rpttrans.LoadID(retval);
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);   
            } catch (Exception e) {}
        }
        jTabbedPane1.requestFocus();
    }
    private void showLokSet() {
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);
    }

    private void showSinkronisasi() {
        // Each call creates a new dialog. This panel is made non-focusable once setVisible
        // returns.
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(), "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {            
        });
        currentPanel = panelDesain;
        updateBtnColor(btnDesain);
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
        // AppView's loading state maps to the thinking cursor here and to the default cursor in
        // hideLoading.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        // Messages appear in a DlgError, the same dialog used for the other notices in this class.
        new DlgError(message);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        // Stores the panel switcher that backAction uses to return to the main menu.
        this.pnlView = panelView;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showMessage(String message, Exception exception) {
        // Shows the exception alongside the message in DlgErrorDetail.
        new DlgErrorDetail(message, exception);
    }  
}
