/*
 * Drives the cashier shift screen: it shows this terminal's open session, opens a new one and
 * closes the current one. State is shared through poss and its dataset dsPosses. Load reloads them
 * by calling refresh, which queries the open session and sets the buttons, and then setDisplay,
 * which fills the fields. Opening checks the shift number made by generateShiftNo, takes a
 * starting balance, opens the session and creates a batch. Closing saves and closes the session,
 * creates batches, uploads sales, may print the deposit report and backs up the log. F12 acts on
 * whichever button pnlBukaTutup currently holds.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.BTimeStampFormatter;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.BTSDetail;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.exception.DlgRetryDetailDraft;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgActualCash;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.DlgSaldoAwalKasir;
import com.galdenix.beepos.view.dialog.DlgViewCadj;
import com.galdenix.beepos.view.dialog.DlgViewPaid;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LoadingView is met by switching the cursor through ScreenManager. The two-argument showMessage
 * hands errors to showErrorMessage with this class's logger. ResourceGetter is met by the three
 * getResources methods, which look up texts keyed by this class.
 */
public class PnlKasir extends AbstractPOSPanel implements ResourceGetter, SyncKeyStatus, LoadingView {
    
    /**
     * Taken from Posses.getInstance() on every refresh. After Load it holds this terminal's open
     * session, if there is one. checkBukaKasir writes the shift into its dataset, and doOpenKasir,
     * doCloseCashier and the print calls all act on it.
     */
    private Posses poss;
    /**
     * Dataset of poss after the last load inside refresh. It stays null until refresh reaches a
     * non-zero cashier id, and setDisplay does nothing while it is null.
     */
    DataSet dsPosses;
    
    private static PnlKasir singleton;
    
    private final NumberFormat numformat = NumberFormat.getInstance();
    /**
     * Attached to the starttime column in refresh, so the dataset formats that column with it.
     */
    private final BTimeStampFormatter formatter = new BTimeStampFormatter();
    
    /**
     * Parsed in init from the "cashier.id" system property. Long.valueOf throws
     * NumberFormatException when that text is null or not numeric, so init stops before any
     * component is built. refresh treats a null or zero id as no terminal.
     */
    private Long cashier_id;
    /**
     * Id of the open session last found by refresh, passed to PrintUtil when the deposit report is
     * printed on close. refresh only overwrites it when a session row exists, so otherwise it
     * keeps the previous id.
     */
    private Long lastPossesID;
    /**
     * Texts for jLabel2, indexed by AKTIF (0) for an open session and by NON_AKTIF (1) for none.
     */
    private static final String[] STATUS = {"[ AKTIF ] ", "[ NON AKTIF ]"};
    private static final int AKTIF = 0;
    private static final int NON_AKTIF = 1;
    
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    /**
     * Host view injected through setPanelViewListener. backAction and the CTRL+K, CTRL+M and
     * CTRL+P actions dereference it, so it must be set before any of them runs.
     */
    private PanelView pnlView;
    
    /**
     * Label texts for the select-all toggle on lblAutoCheck. UNCHECK contains CHECK as a
     * substring, which is why actCheck must test for UNCHECK first; testing CHECK first would
     * match both states.
     */
    private String CHECK = "Centang Semua";
    private String UNCHECK = "Jangan Centang Semua";
    
    /**
     * Logger passed to showErrorMessage by both showMessage overloads that take an exception.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlKasir.class);
    
    /**
     * Both separators are read again in setDisplay each time a session row is shown, so they
     * follow the current NumberFormats settings.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Shift and NamaKasir hold the open session's shift text and terminal name. They are set in
     * refresh and again after opening, and they fill the message shown once a session is open.
     */
    private String Shift;
    private String NamaKasir;
    /**
     * Date text recorded at the start of each generateShiftNo call. checkBukaKasir compares it
     * with today and recomputes the shift number when the day has changed since then.
     */
    private String dateNow;
    
    /**
     * Creates the panel on the first call. The method is synchronized, so two threads calling at
     * the same moment still get one instance.
     */
    public static synchronized PnlKasir getInstance() {
        if (singleton == null) {
            singleton = new PnlKasir();
        }
        return singleton;
    }
    
    /**
     * Builds the screen only when the Pos master has at least one row. Otherwise it just shows the
     * ex.terminal message and builds no components.
     */
    public PnlKasir() {
        if (cekMasterKasir()) {
            init();
        } else {
            showMessage(getResourcesUI("ex.terminal"));
        }
    }
    
    /**
     * The order matters. cashier_id must be set before Load because refresh filters on it. The
     * components must exist before initTextComponents, doCekAutoSetting and Load touch them.
     */
    private void init() {
        cashier_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id"));
        initComponents();
        initTextComponents();
        doCekAutoSetting();
        // Replaces the layout that initComponents gave pnlBukaTutup with a BorderLayout that holds
        // one button. btnBuka is added first, and Load may then swap it for btnTutup through
        // replaceButton.
        pnlBukaTutup.setLayout(new BorderLayout());
        pnlBukaTutup.add(btnBuka);
        Load();
        // Set after Load, so the terminal name shows even when no session is open and setDisplay
        // left this field as it was.
        txtPosID.setText(Pos.getInstance().getName(cashier_id));
        // The deposit report box is disabled in initComponents and chkEnabled never touches it, so
        // ticking it here keeps it ticked for every close.
        jCheckBox1.setSelected(true);
        
    }
    
    /**
     * Replaces the plain texts from initComponents with CustomColor-styled text that carries each
     * shortcut hint. The F9 label starts in the CHECK state, and setVisible later corrects it from
     * the saved choices.
     */
    private void initTextComponents() {
        btnKasKeluar.setText(CustomColor.getCustomTextColor("LIHAT KAS KELUAR", "(CTRL+K)"));
        btnKasKeluar1.setText(CustomColor.getCustomTextColor("LIHAT KAS MASUK", "(CTRL+M)"));
        btnRekapKas.setText(CustomColor.getCustomTextColor("LIHAT REKAP KAS", "(CTRL+P)"));
        btnExit1.setText(CustomColor.getCustomTextColorExit("BACK TO MAIN MENU", "(SHIFT+ESC)"));
        btnBuka.setText(CustomColor.getCustomTextColor2("BUKA KASIR", "(F12)"));
        btnTutup.setText(CustomColor.getCustomTextColor2("TUTUP KASIR", "(F12)"));
        jCheckBox1.setText(CustomColor.getCustomTextColor("Setoran Kasir", ""));
        chkPayment.setText(CustomColor.getCustomTextColor("Rekap Non Tunai", "(F5)"));
        chkCustomer.setText(CustomColor.getCustomTextColor("Rekap Per Customer", "(F6)"));
        chkItem.setText(CustomColor.getCustomTextColor("Rekap Per Item", "(F7)"));
        chkFaktur.setText(CustomColor.getCustomTextColor("Rekap Per Faktur", "(F8)"));
        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
    }
    
    /**
     * Binds the screen's shortcuts on the root pane. Each action reuses an existing button or
     * checkbox, so keyboard and mouse take the same path.
     */
    @Override
    public void initKeyStroke() {
        // Clicks the first child of pnlBukaTutup. replaceButton keeps exactly one of btnBuka or
        // btnTutup there, so the same key opens or closes depending on the session state.
        Action actOpen = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JButton btn = (JButton) pnlBukaTutup.getComponent(0);
                btn.doClick();
            }
        };
        
        // Behaves exactly like actOpen; the two exist for the two F12 entries bound below.
        Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JButton btn = (JButton) pnlBukaTutup.getComponent(0);
                btn.doClick();
            }
        };
        
        Action actMainMenu = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit1.doClick();
            }
        };
        
        // Flips the non-cash summary box, but only while chkEnabled has enabled it, which refresh
        // does when a session is open.
        Action actPayment = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chkPayment.isEnabled()) {
                    if (chkPayment.isSelected()) {
                        chkPayment.setSelected(false);
                    } else {
                        chkPayment.setSelected(true);
                    }
                }
            }
        };
        
        // Same toggle rule as actPayment, applied to the per-customer summary box; actItem and
        // actFaktur follow it for the other two boxes.
        Action actCustomer = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chkCustomer.isEnabled()) {
                    if (chkCustomer.isSelected()) {
                        chkCustomer.setSelected(false);
                    } else {
                        chkCustomer.setSelected(true);
                    }
                }
            }
        };
        
        Action actItem = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chkItem.isEnabled()) {
                    if (chkItem.isSelected()) {
                        chkItem.setSelected(false);
                    } else {
                        chkItem.setSelected(true);
                    }
                }
            }
        };
        
        // Select-all toggle whose direction depends on the current label text. With UNCHECK
        // showing, all four boxes are cleared and the label goes back to CHECK; with CHECK
        // showing, all four are ticked and the label shows UNCHECK. Nothing happens while the
        // label is disabled.
        Action actCheck = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (lblAutoCheck.isEnabled()) {
                    if (lblAutoCheck.getText().contains(UNCHECK)) {
                        setSettingChk(false);
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
                    } else if (lblAutoCheck.getText().contains(CHECK)) {
                        setSettingChk(true);
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(UNCHECK, "(F9)"));
                    }
                }
            }
        };
        
        Action actFaktur = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chkFaktur.isEnabled()) {
                    if (chkFaktur.isSelected()) {
                        chkFaktur.setSelected(false);
                    } else {
                        chkFaktur.setSelected(true);
                    }
                }
            }
        };
        
        // Runs only when pnlView's current object is the "kasir" string. After backAction sets it
        // to "mainmenu", this shortcut does nothing. The CTRL+M and CTRL+P actions below use the
        // same guard.
        Action actRkpCashOut = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pnlView.getObject() == "kasir") {
                    btnKasKeluar.doClick();
                }
            }
        };
        
        Action actRkpCashIn = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pnlView.getObject() == "kasir") {
                    btnKasKeluar1.doClick();
                }
            }
        };
        
        Action actRkpKas = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pnlView.getObject() == "kasir") {
                    btnRekapKas.doClick();
                }
            }
        };
        
        // Both entries bind the same F12 keystroke. InputMap.put replaces the earlier mapping for
        // that key, so F12 resolves to "T" and actClose, which behaves exactly like actOpen.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "B");
        getRootPane().getActionMap().put("B", actOpen);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "T");
        getRootPane().getActionMap().put("T", actClose);
        // The bindings live on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire from any
        // component in the window. getRootPane() must be non-null here, which means the panel must
        // already be inside a window.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC");
        getRootPane().getActionMap().put("SHIFT-ESC", actMainMenu);
        // F5 to F8 toggle the four summary boxes, and each action first checks that its box is
        // enabled.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getRootPane().getActionMap().put("F5", actPayment);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getRootPane().getActionMap().put("F6", actCustomer);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        getRootPane().getActionMap().put("F7", actItem);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        getRootPane().getActionMap().put("F8", actFaktur);
        // The CTRL shortcuts click the cash-out, cash-in and summary view buttons.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "CTRL+K");
        getRootPane().getActionMap().put("CTRL+K", actRkpCashOut);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK), "CTRL+M");
        getRootPane().getActionMap().put("CTRL+M", actRkpCashIn);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "CTRL+P");
        getRootPane().getActionMap().put("CTRL+P", actRkpKas);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getRootPane().getActionMap().put("F9", actCheck);
    }
    
    /**
     * Reloads and redraws the screen. setDisplay runs in finally, so the fields are redrawn from
     * whatever dsPosses holds even after a failure. refresh catches its own query errors, so this
     * catch mainly sees failures outside that inner try.
     */
    @Override
    public void Load() {
        try {
            refresh();
        } catch (Exception e) {
            showMessage(l.getMessageUI(null, "ex.load"), e);
            return;
        } finally {
            setDisplay();
        }
    }
    
    private void refresh() {
        // Fetched on every refresh, so poss always refers to what Posses.getInstance() currently
        // returns.
        poss = Posses.getInstance();
        
        // Without a terminal id nothing is queried: setNULL clears the session number and shows
        // NON AKTIF, and both buttons are disabled.
        if (!BHelp.isNullOrZero(cashier_id)) {
            try {
                // Loads only this terminal's sessions that have started and not ended. For
                // cashier_id 7 the filter reads "cashier_id = 7 and starttime is not null and
                // endtime is null".
                poss.Load(String.format("cashier_id = %s and starttime is not null and endtime is null", cashier_id));
                dsPosses = poss.getDataSet();
                
                // cek apakah sudah buka dan tutup kasir
                btnBuka.setEnabled(true);
                // Both buttons are enabled first, and the branch below disables the one that does
                // not fit. When no open row comes back, both stay enabled, and the status label
                // and pnlBukaTutup are left as they were.
                btnTutup.setEnabled(true);
                dsPosses.getColumn("starttime").setFormatter(formatter);
                if (!BHelp.isNullOrZeroLong(dsPosses, "id")) {
                    // Remembered for printing on close and registered with ActivePossesMgr as the
                    // current active session.
                    lastPossesID = dsPosses.getLong("id");
                    NamaKasir = Pos.getInstance().getName(dsPosses.getLong("cashier_id"));
                    Shift = poss.getString("shift");
                    ActivePossesMgr.getInstance().setCurrentActivePosses(lastPossesID);
                    
                    // With no endtime on the row, the status shows AKTIF, the open button is
                    // disabled, the session controls are enabled and btnTutup goes into
                    // pnlBukaTutup. The other branch does the reverse.
                    if (!isAktifKasir()) {
                        jLabel2.setText(STATUS[NON_AKTIF]);
                        btnTutup.setEnabled(false);
                        chkEnabled(false);
                        replaceButton(pnlBukaTutup, btnTutup, btnBuka);
                    } else {
                        jLabel2.setText(STATUS[AKTIF]);
                        btnBuka.setEnabled(false);
                        chkEnabled(true);
                        replaceButton(pnlBukaTutup, btnBuka, btnTutup);
                    }
                    
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        } else {
            setNULL();
            btnBuka.setEnabled(false);
            btnTutup.setEnabled(false);
        }
    }
    
    /**
     * Turns on or off every control that belongs to an open session: the four summary boxes, the
     * three view buttons and the F9 label. jCheckBox1 is not in the list, so it stays disabled and
     * ticked.
     */
    private void chkEnabled(boolean enable) {
        chkPayment.setEnabled(enable);
        chkCustomer.setEnabled(enable);
        chkItem.setEnabled(enable);
        chkFaktur.setEnabled(enable);
        btnKasKeluar.setEnabled(enable);
        btnKasKeluar1.setEnabled(enable);
        btnRekapKas.setEnabled(enable);
        lblAutoCheck.setEnabled(enable);
    }
    
    /**
     * Fills the fields from dsPosses. When an open row exists, every field is set. When the id is
     * null or zero, the session fields are cleared, but txtPosID and txtShift keep their text, so
     * the shift number from generateShiftNo stays visible.
     */
    private void setDisplay() {
        if (dsPosses != null) {
            if (!BHelp.isNullOrZeroLong(dsPosses, "id")) {
                txtPosID.setText(Pos.getInstance().getName(dsPosses.getLong("cashier_id")));
                txtPossesNo.setText(dsPosses.getString("trxno"));
                txtUser.setText(Usr.getInstance().getUserName(dsPosses.getLong("usr_id")));
                txtStartTime.setText(String.valueOf(dsPosses.getTimestamp("starttime")));
                txtShift.setText(dsPosses.getString("shift"));
                
                // Each amount is rounded and formatted by UHelp before the currency symbol is
                // added in front of it below.
                String startbal = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("startbal"));
                String totin = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("totin"));
                String totout = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("totout"));
                String endbal = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("endbal"));
                
                decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
                groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
                
                // With the POSSES_ACTUAL_ENDCASH flag on, income and end balance are masked with
                // asterisks; the same flag makes doCloseCashier ask for the actual cash through
                // DlgActualCash. Start balance and outflow are always shown.
                if (!Reg.getInstance().getValueBoolean("POSSES_ACTUAL_ENDCASH")) {
                    // The text is the default currency's symbol, a dot, a space and the amount:
                    // with symbol S and a formatted amount of 1,500, the field shows "S. 1,500".
                    txtTotIn.setText(String.format("%s. %s", Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), totin));
                    txtEndBal.setText(String.format("%s. %s", Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), endbal));
                } else {
                    txtTotIn.setText("************");
                    txtEndBal.setText("************");
                }
                
                txtStartBal.setText(String.format("%s. %s", Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), startbal));
                txtTotOut.setText(String.format("%s. %s", Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), totout));
            } else {
                txtPossesNo.setText(null);
                txtUser.setText(null);
                txtStartTime.setText(null);
                txtStartBal.setText(null);
                txtTotIn.setText(null);
                txtTotOut.setText(null);
                txtEndBal.setText(null);
            }
        }
    }
    
    /**
     * True only when all four summary boxes are ticked. setVisible uses it to choose the F9 label,
     * so a single unticked box leaves the label offering CHECK.
     */
    private boolean ValidateChecked() {
        return chkPayment.isSelected() && chkCustomer.isSelected() && chkItem.isSelected() && chkFaktur.isSelected();
    }
    
    /**
     * Each time the screen is shown, this refreshes the auto flags, computes the next shift,
     * reloads the session, restores the saved summary choices and matches the F9 label to them.
     * generateShiftNo runs before Load, so when a session is open, setDisplay overwrites txtShift
     * with that session's shift.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            doCekAutoSetting();
            generateShiftNo();
            Load();
            getSettingRekapSetoranfromLok();
            if (ValidateChecked()) {
                lblAutoCheck.setText(CustomColor.getCustomTextColor(UNCHECK, "(F9)"));
            } else {
                lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
            }
        }
        super.setVisible(visible);
    }
    
    /**
     * Finds the highest shift, cast to an integer, among this terminal's sessions whose trxdate
     * falls on the database's CURRENT_DATE, and shows that value plus one. No rows, a null maximum
     * or a non-positive maximum gives 1; a maximum of 2 gives 3. On any error the stack trace is
     * printed and txtShift keeps its old text.
     */
    private void generateShiftNo() {
        try {
            // Recorded before the query, so dateNow moves forward even if the query then fails.
            dateNow = BHelp.getCurrentDate_SQL().toString();
            StringBuffer sql = new StringBuffer();
            sql.append("select max(CAST(shift AS integer)) as lasshift from posses where CAST (trxdate AS DATE) = ");
            // The terminal id here comes from POSBLUtil.getCashierProp() rather than cashier_id,
            // and it is appended directly into the SQL text.
            sql.append("CURRENT_DATE and cashier_id=").append(POSBLUtil.getCashierProp());
            QueryDataSet qds = new QueryDataSet();
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                    sql.toString()));
            if (qds.isOpen()) {
                qds.close();
            }
            qds.open();
            if (qds.isNull("lasshift") || qds.getInt("lasshift") <= 0) {
                txtShift.setText(String.valueOf("1"));
            } else {
                int lasshift = qds.getInt("lasshift");
                txtShift.setText(String.valueOf(lasshift + 1));
            }
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * True when the Pos dataset has at least one row. Any exception is logged and counted as no
     * rows, which stops the constructor from building the screen.
     */
    private boolean cekMasterKasir() {
        try {
            return (Pos.getInstance().getDataSet().getRowCount() != 0);
        } catch (Exception ex) {
            BTSDetail.logger.error("", ex);
        }
        return false;
    }
    
    /**
     * Swaps btn1 for btn2 in cont. A fresh BorderLayout is set first so the layout knows only
     * btn2, and add places it in the center. If btn2 is already a child, Container.add removes it
     * and adds it again, so cont keeps a single button, which the F12 actions rely on. revalidate
     * and repaint show the swap at once.
     */
    private void replaceButton(Container cont, JButton btn1, JButton btn2) {
        cont.setLayout(new BorderLayout());
        cont.remove(btn1);
        cont.add(btn2);
        cont.revalidate();
        cont.repaint();
    }
    
    /**
     * Uploads sales once the session is closed, then runs changeTutupKasir. When the subscriber
     * check passes, DlgSync runs the "UPLOADSALE" upload. Its callback closes out the screen,
     * resets the dialog factory and reports the result from UploadUtil_V2.isError. Otherwise the
     * same close-out runs at once, followed by a message asking to retry shortly.
     */
    private void syncSale() {
        if (UploadUtil_V2.checkStatusSubscriber()) {
            DlgSync dlg = DlgSync.getInstance();
            dlg.autoUpload("UPLOADSALE", () -> {
                changeTutupKasir();
                AbstractDialogFactoryMgr.resetFactory();
                if (UploadUtil_V2.isError()) {
                    showMessage(getResourcesUI("ex.sync"));
                    dlg.dispose();
                } else {
                    showMessage(getResourcesUI("ok.sync"));
                    dlg.dispose();
                }
            });
        } else {
            changeTutupKasir();
            AbstractDialogFactoryMgr.resetFactory();
            showMessage("Kesalahan sinkronisasi. Masih ada proses sinkronisasi otomatis, coba lagi dalam 10 detik. Tutup, OK!");
        }
        // Puts back the default cursor after preCloseCashier set the thinking cursor.
        ScreenManager.setCursorDefault(this);
    }
    
    /**
     * Opens a session. checkBukaKasir first checks the shift and writes it into the session row.
     * The start balance comes from the POS_MODAL registry value when POS_AUTOMODAL is "1";
     * otherwise it comes from DlgSaldoAwalKasir, whose confirmation decides whether anything
     * happens. Any exception ends in the ex.open message, and finally resets the cursor.
     */
    private void doOpenKasir() {
        if (checkBukaKasir()) {
            try {
                String vautomodal = Reg.getInstance().getValueString("POS_AUTOMODAL");
                BigDecimal saldoAwal = Reg.getInstance().getValueBigDecimal("POS_MODAL");
                boolean confirm = true;
                // If POS_AUTOMODAL comes back null, this equals call throws and the catch below
                // reports it as an open failure.
                if (!vautomodal.equals("1")) {
                    DlgSaldoAwalKasir dlg = new DlgSaldoAwalKasir();
                    dlg.setVisible(true);
                    
                    saldoAwal = dlg.getSaldoAwal();
                    confirm = dlg.isConfirmation();
                }

                if (confirm) {
                    // Reads back the shift that checkBukaKasir just stored and opens the session.
                    // createBatch runs next and throws IllegalStateException on failure, which
                    // reaches the catch below after bukaKasir has already returned.
                    poss.bukaKasir(poss.getString("shift"), saldoAwal);
                    createBatch();
                    // Load must run before the name is read, because dsPosses only holds the new
                    // session after the reload.
                    Load();
                    NamaKasir = Pos.getInstance().getName(dsPosses.getLong("cashier_id"));
                    Shift = poss.getString("shift");

                    // Shows the message for the opened session, filled with the terminal name and
                    // shift; 18 goes to the showMessage overload that takes an int.
                    showMessage(String.format(getResourcesUI("openpos"), NamaKasir, Shift), 18);
                    // Then tells the main menu to check the session again, enables the session
                    // controls, swaps in btnTutup, opens the POS screen and logs the user id and
                    // name.
                    FrmMainMenu.getInstance().checkActiveSession();
                    chkEnabled(true);
                    replaceButton(pnlBukaTutup, btnBuka, btnTutup);
                    FrmMainMenu.getInstance().openPOS();
                    LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.openpos"), BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
                }
            } catch (Exception e) {
                // When the exception has a cause with non-empty detail, that detail is wrapped in
                // a new Exception so the message shows the underlying error rather than the outer
                // one.
                if (e.getCause() != null && BHelp.getExceptionDetail(e.getCause()).toString().length() > 0) {
                    showMessage(getResourcesUI("ex.open"),
                            new Exception(BHelp.getExceptionDetail(e.getCause())));
                } else {
                    showMessage(getResourcesUI("ex.open"), e);
                }
                System.out.println("Gagal buka/tutup kasir" + e);
            } finally {
                ScreenManager.setCursorDefault(this);
            }
        }
    }
    
    /**
     * Both boxes are disabled in initComponents, so they only display state. chkAutoModal follows
     * the POS_AUTOMODAL registry flag that doOpenKasir checks, and chkAutoSetor is always ticked.
     */
    private void doCekAutoSetting() {
        chkAutoModal.setSelected(Reg.getInstance().getValueBooleanDefaultFalse("POS_AUTOMODAL"));
        chkAutoSetor.setSelected(true);
        
    }
    
    /**
     * Sets the view object to "mainmenu" before switching, which also turns off the CTRL shortcuts
     * guarded on "kasir". It then logs the exit with the user id and name.
     */
    private void backAction() {
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.close"), BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
    }
    
    /**
     * DlgViewCadj is a shared instance, so the terminal id and mode are set again on every call
     * before it is shown. CASH_OUT comes from btnKasKeluar and CASH_IN from btnKasKeluar1.
     */
    private void showDlgViewCadj(DlgCAdj.CadjMode mode) {
        DlgViewCadj dlg = DlgViewCadj.getInstance();
        dlg.setPosid(cashier_id);
        dlg.setMode(mode);
        dlg.setVisible(true);
    }
    
    /**
     * Builds and lays out every widget. pnlBukaTutup gets no button here; init adds one after this
     * returns. Many texts set here are replaced later by initTextComponents, init, refresh,
     * generateShiftNo and setDisplay.
     */
    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        btnBuka = new BPosBtn();
        btnTutup = new BPosBtn();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        txtPosID = new BPosTxtField();
        txtPossesNo = new BPosTxtField();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        jLabel19 = new JLabel();
        txtUser = new BPosTxtField();
        txtStartTime = new BPosTxtField();
        txtStartBal = new BPosTxtField();
        txtTotIn = new BPosTxtField();
        txtTotOut = new BPosTxtField();
        txtEndBal = new BPosTxtField();
        chkAutoModal = new JCheckBox();
        chkAutoSetor = new JCheckBox();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel20 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel21 = new JLabel();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel9 = new JLabel();
        jLabel31 = new JLabel();
        txtShift = new BPosTxtField();
        jLabel8 = new JLabel();
        btnExit1 = new BPosBtn();
        pnlBukaTutup = new JPanel();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jCheckBox1 = new JCheckBox();
        chkPayment = new JCheckBox();
        chkCustomer = new JCheckBox();
        chkItem = new JCheckBox();
        chkFaktur = new JCheckBox();
        lblAutoCheck = new JLabel();
        btnKasKeluar = new BPosBtn();
        btnRekapKas = new BPosBtn();
        btnKasKeluar1 = new BPosBtn();
        
        // Both session buttons share one look. btnBuka's listener leads to doOpenKasir and
        // btnTutup's to doCloseCashier.
        btnBuka.setText("BUKA KASIR");
        btnBuka.setDefaultColor(new Color(192, 0, 15));
        btnBuka.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnBuka.setIconTextGap(10);
        btnBuka.setPreferredSize(new Dimension(150, 35));
        btnBuka.setPressedColor(new Color(51, 51, 51));
        btnBuka.setRollOverColor(new Color(102, 102, 102));
        btnBuka.setRoundBorderColor(new Color(138, 138, 138));
        btnBuka.setRoundedCorner(true);
        btnBuka.setTxtColorClicked(Color.white);
        btnBuka.setTxtColorStart(Color.white);
        btnBuka.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBukaActionPerformed(evt);
            }
        });
        
        btnTutup.setText("TUTUP KASIR");
        btnTutup.setDefaultColor(new Color(192, 0, 15));
        btnTutup.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnTutup.setIconTextGap(10);
        btnTutup.setPreferredSize(new Dimension(150, 35));
        btnTutup.setPressedColor(new Color(51, 51, 51));
        btnTutup.setRollOverColor(new Color(102, 102, 102));
        btnTutup.setRoundBorderColor(new Color(138, 138, 138));
        btnTutup.setRoundedCorner(true);
        btnTutup.setTxtColorClicked(Color.white);
        btnTutup.setTxtColorStart(Color.white);
        btnTutup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTutupActionPerformed(evt);
            }
        });
        
        setBackground(new Color(255, 255, 255));
        
        jPanel1.setBackground(new Color(255, 255, 255));
        // Left section holding the session details, laid out as rows of label, colon and read-only
        // field.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Shift Kasir", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 14))); // NOI18N
        
        jLabel4.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setText("Kasir No");
        
        // Every session field is read-only and only shows what setDisplay, generateShiftNo and
        // init write into it.
        txtPosID.setEditable(false);
        txtPosID.setColumns(8);
        txtPosID.setText("KASIR 1 JAKARTA");
        txtPosID.setColumnName("");
        txtPosID.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        txtPossesNo.setEditable(false);
        txtPossesNo.setColumns(8);
        txtPossesNo.setText("PS/T48341904261423/001");
        txtPossesNo.setColumnName("");
        txtPossesNo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtPossesNo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPossesNoActionPerformed(evt);
            }
        });
        
        jLabel2.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("[NON AKTIF]");
        
        jLabel5.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel5.setText("Kasir");
        
        jLabel19.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel19.setText(":");
        
        txtUser.setEditable(false);
        txtUser.setColumns(8);
        txtUser.setText("Kasir Contoh");
        txtUser.setColumnName("");
        txtUser.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        txtStartTime.setEditable(false);
        txtStartTime.setColumns(8);
        txtStartTime.setText("29/04/2019 14:40:20");
        txtStartTime.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        txtStartBal.setEditable(false);
        txtStartBal.setColumns(8);
        txtStartBal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtStartBal.setText("************");
        txtStartBal.setColumnName("");
        txtStartBal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        txtTotIn.setEditable(false);
        txtTotIn.setColumns(8);
        txtTotIn.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotIn.setText("************");
        txtTotIn.setColumnName("");
        txtTotIn.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtTotIn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTotInActionPerformed(evt);
            }
        });
        
        txtTotOut.setEditable(false);
        txtTotOut.setColumns(8);
        txtTotOut.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotOut.setText("************");
        txtTotOut.setColumnName("");
        txtTotOut.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        txtEndBal.setEditable(false);
        txtEndBal.setColumns(8);
        txtEndBal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtEndBal.setText("************");
        txtEndBal.setColumnName("");
        txtEndBal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        // Both auto flags are disabled so the user cannot change them; doCekAutoSetting sets their
        // state.
        chkAutoModal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkAutoModal.setText("BUKA - AUTO MODAL");
        chkAutoModal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAutoModal.setEnabled(false);
        chkAutoModal.setMargin(new Insets(0, 0, 0, 0));
        chkAutoModal.setOpaque(false);
        
        chkAutoSetor.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkAutoSetor.setText("TUTUP - AUTO SETOR");
        chkAutoSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAutoSetor.setEnabled(false);
        chkAutoSetor.setMargin(new Insets(0, 0, 0, 0));
        chkAutoSetor.setOpaque(false);
        chkAutoSetor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAutoSetorActionPerformed(evt);
            }
        });
        
        jLabel6.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel6.setText(":");
        
        jLabel7.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel7.setText("No. Sesi Shift Kasir");
        
        jLabel20.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel20.setText(":");
        
        jLabel22.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel22.setText(":");
        
        jLabel23.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel23.setText(":");
        
        jLabel24.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel24.setText("Saldo Awal");
        
        jLabel21.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel21.setText("Start Kasir");
        
        jLabel25.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel25.setText("Pemasukan");
        
        jLabel26.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel26.setText(":");
        
        jLabel27.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel27.setText("Pengeluaran");
        
        jLabel28.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel28.setText("Saldo Akhir");
        
        jLabel29.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel29.setText(":");
        
        jLabel30.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel30.setText(":");
        
        jLabel9.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel9.setText("Shift");
        
        jLabel31.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel31.setText(":");
        
        txtShift.setEditable(false);
        txtShift.setColumns(8);
        txtShift.setText("1");
        txtShift.setColumnName("");
        txtShift.setFont(new Font("Dialog", 1, 14)); // NOI18N
        
        // Horizontal layout of the details section: labels, colons and fields in aligned columns,
        // with the status label, the two short labels, txtUser and txtShift to their right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(chkAutoModal)
                                                .addGap(18, 18, 18)
                                                .addComponent(chkAutoSetor)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel30)
                                                                        .addComponent(jLabel29, GroupLayout.Alignment.TRAILING))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtTotOut, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtEndBal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(jLabel20)
                                                                                        .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)))
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                                        .addComponent(jLabel24, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(jLabel25, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE))
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                        .addComponent(jLabel22, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(jLabel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                                                .addGap(2, 2, 2)
                                                                                                .addComponent(jLabel26)))))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtTotIn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtStartTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtPosID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtPossesNo, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                                                                        .addComponent(txtStartBal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                                .addGap(2, 2, 2)
                                                .addComponent(jLabel2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(jLabel19)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtUser, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                                                                .addGap(4, 4, 4))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(jLabel31)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
        );
        // Vertical layout with one row per field at a fixed height of 31, and the two auto flags
        // below the amounts.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtPosID, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel5)
                                        .addComponent(jLabel19)
                                        .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                .addGap(6, 6, 6)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtPossesNo, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9)
                                        .addComponent(jLabel31)
                                        .addComponent(txtShift, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtStartTime, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtStartBal, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtTotIn, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(txtTotOut, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtEndBal, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(chkAutoSetor)
                                        .addComponent(chkAutoModal))
                                .addContainerGap(19, Short.MAX_VALUE))
        );
        
        jLabel8.setFont(new Font("Dialog", 1, 18)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("BUKA/TUTUP KASIR");
        
        btnExit1.setBorder(null);
        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws, so the panel cannot be built.
        btnExit1.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/beepos/view/iconpos/iconLogout45.png"))); // NOI18N
        btnExit1.setText("<html><center>BACK TO MAIN MENU<br> (SHIFT+ESC)</center></html>");
        btnExit1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnExit1.setIconTextGap(10);
        btnExit1.setPreferredSize(new Dimension(186, 42));
        btnExit1.setPressedColor(new Color(0, 0, 0));
        btnExit1.setRollOverColor(new Color(51, 51, 51));
        btnExit1.setRoundBorderColor(new Color(255, 255, 255));
        btnExit1.setRoundedCorner(true);
        btnExit1.setTxtColorClicked(new Color(255, 255, 255));
        btnExit1.setTxtColorStart(new Color(0, 0, 0));
        btnExit1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExit1ActionPerformed(evt);
            }
        });
        
        pnlBukaTutup.setBackground(new Color(255, 255, 255));
        pnlBukaTutup.setPreferredSize(new Dimension(150, 45));
        
        // This GroupLayout only sizes the empty panel; init replaces it with a BorderLayout before
        // adding a button.
        GroupLayout pnlBukaTutupLayout = new GroupLayout(pnlBukaTutup);
        pnlBukaTutup.setLayout(pnlBukaTutupLayout);
        pnlBukaTutupLayout.setHorizontalGroup(
                pnlBukaTutupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 268, Short.MAX_VALUE)
        );
        pnlBukaTutupLayout.setVerticalGroup(
                pnlBukaTutupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 45, Short.MAX_VALUE)
        );
        
        jPanel3.setBackground(new Color(255, 255, 255));
        
        jPanel2.setBackground(new Color(255, 255, 255));
        // Right section holding the report choices that are printed with the deposit report on
        // close.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Cetak Setoran Kasir", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 14))); // NOI18N
        
        jCheckBox1.setBackground(new Color(255, 255, 255));
        jCheckBox1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jCheckBox1.setText("1. Setoran Kasir");
        // Disabled here and ticked in init, so the deposit report itself can never be left out.
        jCheckBox1.setEnabled(false);
        
        chkPayment.setBackground(new Color(255, 255, 255));
        chkPayment.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkPayment.setText("2. Resume Payment");
        chkPayment.setEnabled(false);
        
        chkCustomer.setBackground(new Color(255, 255, 255));
        chkCustomer.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkCustomer.setText("3. Rekap Customer");
        chkCustomer.setEnabled(false);
        
        chkItem.setBackground(new Color(255, 255, 255));
        chkItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkItem.setText("4. Rekap Per Item");
        chkItem.setEnabled(false);
        
        chkFaktur.setBackground(new Color(255, 255, 255));
        chkFaktur.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkFaktur.setText("5. Rekap Per Faktur");
        chkFaktur.setEnabled(false);
        
        // A plain label with no listener; the F9 action is what toggles all the boxes and rewrites
        // this text.
        lblAutoCheck.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblAutoCheck.setHorizontalAlignment(SwingConstants.LEFT);
        lblAutoCheck.setText("Jangan Centang Semua (F9)");
        lblAutoCheck.setEnabled(false);
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblAutoCheck)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(chkFaktur, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                                .addComponent(chkItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(chkCustomer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(chkPayment, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                                .addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jCheckBox1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkPayment)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkCustomer)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkItem)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkFaktur)
                                .addGap(18, 18, Short.MAX_VALUE)
                                .addComponent(lblAutoCheck)
                                .addContainerGap())
        );
        
        // initTextComponents replaces the texts set on the three view buttons, giving them the
        // CTRL+K, CTRL+M and CTRL+P hints. btnKasKeluar shows cash out, btnKasKeluar1 shows cash
        // in, and btnRekapKas opens the summary.
        btnKasKeluar.setText("LIHAT KAS KELUAR (CTRL + K)");
        btnKasKeluar.setEnabled(false);
        btnKasKeluar.setPreferredSize(new Dimension(130, 35));
        btnKasKeluar.setPressedColor(new Color(51, 51, 51));
        btnKasKeluar.setRollOverColor(new Color(102, 102, 102));
        btnKasKeluar.setRoundBorderColor(new Color(138, 138, 138));
        btnKasKeluar.setRoundedCorner(true);
        btnKasKeluar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnKasKeluarActionPerformed(evt);
            }
        });
        
        btnRekapKas.setText("LIHAT REKAP KAS(CTRL + K)");
        btnRekapKas.setEnabled(false);
        btnRekapKas.setPreferredSize(new Dimension(130, 35));
        btnRekapKas.setPressedColor(new Color(51, 51, 51));
        btnRekapKas.setRollOverColor(new Color(102, 102, 102));
        btnRekapKas.setRoundBorderColor(new Color(138, 138, 138));
        btnRekapKas.setRoundedCorner(true);
        btnRekapKas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRekapKasActionPerformed(evt);
            }
        });
        
        btnKasKeluar1.setText("LIHAT KAS KELUAR (CTRL + K)");
        btnKasKeluar1.setEnabled(false);
        btnKasKeluar1.setPreferredSize(new Dimension(130, 35));
        btnKasKeluar1.setPressedColor(new Color(51, 51, 51));
        btnKasKeluar1.setRollOverColor(new Color(102, 102, 102));
        btnKasKeluar1.setRoundBorderColor(new Color(138, 138, 138));
        btnKasKeluar1.setRoundedCorner(true);
        btnKasKeluar1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnKasKeluar1ActionPerformed(evt);
            }
        });
        
        // Right column with the report choices on top, then the cash-out and cash-in buttons, and
        // the summary button pushed to the bottom.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnRekapKas, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnKasKeluar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(btnKasKeluar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnKasKeluar, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnKasKeluar1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnRekapKas, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        
        // Screen layout with the title on top, the details and report choices side by side, and
        // the back button and pnlBukaTutup along the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(pnlBukaTutup, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGap(20, 20, 20)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addComponent(jLabel8)
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pnlBukaTutup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(20, 20, 20))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    private void chkAutoSetorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkAutoSetorActionPerformed
    }//GEN-LAST:event_chkAutoSetorActionPerformed
    
    private void txtPossesNoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPossesNoActionPerformed
    }//GEN-LAST:event_txtPossesNoActionPerformed
    
    private void txtTotInActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTotInActionPerformed
    }//GEN-LAST:event_txtTotInActionPerformed
    
    /**
     * The back button and SHIFT+ESC both end here.
     */
    private void btnExit1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExit1ActionPerformed
        backAction();
    }//GEN-LAST:event_btnExit1ActionPerformed
    
    private void btnBukaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBukaActionPerformed
        doOpenKasir();
    }//GEN-LAST:event_btnBukaActionPerformed
    
    /**
     * Reached by a click on btnTutup or by F12 while btnTutup is in pnlBukaTutup.
     */
    private void btnTutupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTutupActionPerformed
        doCloseCashier();
    }//GEN-LAST:event_btnTutupActionPerformed
    
    private void btnKasKeluarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnKasKeluarActionPerformed
        showDlgViewCadj(DlgCAdj.CadjMode.CASH_OUT);
    }//GEN-LAST:event_btnKasKeluarActionPerformed
    
    /**
     * DlgViewPaid is also a shared instance, so the terminal id is set before each showing.
     */
    private void btnRekapKasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRekapKasActionPerformed
        DlgViewPaid dlg = DlgViewPaid.getInstance();
        dlg.setPosid(cashier_id);
        dlg.setVisible(true);
    }//GEN-LAST:event_btnRekapKasActionPerformed
    
    private void btnKasKeluar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnKasKeluar1ActionPerformed
        showDlgViewCadj(DlgCAdj.CadjMode.CASH_IN);
    }//GEN-LAST:event_btnKasKeluar1ActionPerformed
    
    /**
     * Checks the shift number before opening and stores it in the session row. If the date has
     * changed since the last generateShiftNo, the number is recomputed first. One leading zero is
     * dropped: "05" becomes "5" and passes; "0" becomes empty and fails with ex.shiftempty; "00"
     * becomes "0" and fails with ex.shiftnonempty; "123" fails with ex.shiftmax.
     */
    private boolean checkBukaKasir() {
        if (!BHelp.getCurrentDate_SQL().toString().equals(dateNow)) {
            generateShiftNo();
        }
        
        String shift = txtShift.getText();
        if (shift.length() > 0 && !shift.isEmpty() && shift.charAt(0) == '0') {
            shift = shift.substring(1);
        }
        if (shift.length() == 0) {
            showMessage(getResourcesUI("ex.shiftempty"));
            return false;
        }
        // txtShift is read-only, so its text comes only from generateShiftNo or setDisplay.
        if (Integer.parseInt(shift) <= 0) {
            showMessage(getResourcesUI("ex.shiftnonempty"));
            return false;
        }
        if (shift.length() > 2) {
            showMessage(getResourcesUI("ex.shiftmax"));
            return false;
        } else {
            // doOpenKasir reads this value back with poss.getString("shift") and passes it to
            // bukaKasir.
            poss.getDataSet().setString("shift", shift);
            return true;
        }
    }
    
    /**
     * True when the loaded session row has no endtime.
     */
    private boolean isAktifKasir() {
        if (poss.getDataSet().isNull("endtime")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Used when there is no terminal id: it clears the session number on poss and shows NON AKTIF.
     */
    private void setNULL() {
        poss.setString("trxno", null);
        jLabel2.setText(STATUS[NON_AKTIF]);
    }
    
    /**
     * Closes out the screen after the session is closed. The current summary choices are saved to
     * the local config first. The deposit report is printed when POSSES_AUTOPRN is set, and a
     * duplicate is printed when the user confirms.
     */
    private void changeTutupKasir() {
        try {
            setSettingRekapSetorantoLok();
            if (Reg.getInstance().getValueBoolean("POSSES_AUTOPRN")) {
                PrintUtil.printSetoranKasir(poss, lastPossesID);
            }
            
            DlgConfirm dlg = new DlgConfirm("Cetak duplikat setoran?");
            if (dlg.isConfirmation()) {
                PrintUtil.printSetoranKasir(poss, lastPossesID, true);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            if (e.getMessage() == null) {
                showMessage(l.getMessageUI(null, "ex"), e);
            } else if (e.getMessage().contains("Masih ada penjualan")) {
                showMessage(getResourcesUI("ex.saledraft"));
                
                DlgRetryDetail dlg = new DlgRetryDetail("Masih ada", getResourcesUI("ex.saledraft"));
                if (dlg.isConfirmation()) {
                    FrmMainMenu.getInstance().openPOS();
                }
            } else {
                showMessage(l.getMessageUI(null, "ex"), e);
            }
        } finally {
            // Runs even after an error: reloads, disables the session controls, shows NON AKTIF,
            // recomputes the shift, asks the main menu to check again and puts btnBuka back.
            Load();
            chkEnabled(false);
            jLabel2.setText(STATUS[NON_AKTIF]);
            generateShiftNo();
            FrmMainMenu.getInstance().checkActiveSession();
            replaceButton(pnlBukaTutup, btnTutup, btnBuka);
        }
    }
    
    /**
     * Close flow: reload the session and run calcDetail on it before the actual-cash dialog
     * receives poss. If the flag is on, DlgActualCash must be confirmed; a cancelled dialog leaves
     * the session as it was.
     */
    private void doCloseCashier() {
        Load();
        poss.calcDetail();
        // The same flag that masks income and end balance in setDisplay.
        boolean needActualCash = Reg.getInstance().getValueBoolean("POSSES_ACTUAL_ENDCASH");
        if (!needActualCash || showActualCashDialog()) {
            // A failed save shows a message and stops the close, so the session stays open.
            savePossesChanges();
            preCloseCashier();
        }
    }

    /**
     * Hands poss to DlgActualCash, shows the dialog and returns whether the user confirmed.
     */
    private boolean showActualCashDialog() {
        DlgActualCash dlg = new DlgActualCash();
        dlg.setPosses(poss);
        dlg.setVisible(true);
        return dlg.isConfirmation();
    }
    
    /**
     * Saves the edits to poss. On failure it prints the trace, shows ex.close and rethrows as
     * IllegalStateException, so doCloseCashier never reaches preCloseCashier.
     */
    private void savePossesChanges() {
        try {
            poss.saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            showMessage(getResourcesUI("ex.close"), ex);
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Close steps in order: createBatch, thinking cursor, CloseCashier, syncSale, then the log
     * backup. createBatch and CloseCashier throw IllegalStateException on failure, which skips
     * every later step. CloseCashier resets the cursor before it throws.
     */
    private void preCloseCashier() {
        createBatch();
        ScreenManager.setCursorThinking(this);
        CloseCashier();
        syncSale();
        BackupDbUtil.doBackupLog();
    }
    
    /**
     * Runs the spCreate_Batch stored procedure with a null parameter through SPMgr. A failure
     * shows the generic ex message and rethrows as IllegalStateException, so callers stop at this
     * point.
     */
    private void createBatch() {
        try {
            spCreate_Batch sp = new spCreate_Batch();
            sp.setParameter(null);
            SPMgr.getInstance().runSP(sp);
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex"), ex);
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Closes the session through poss.tutupKasir, recomputes the next shift and logs the close
     * with the user id and name.
     */
    private void CloseCashier() {
        try {
            poss.tutupKasir();
            generateShiftNo();
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.closepos"), BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
        } catch (Exception ex) {
            // Text containing "Masih ada" opens DlgRetryDetailDraft. On confirmation, the POS
            // screen opens in "SALES ORDER" mode for "Masih ada Seles Order" and in "CASH" mode
            // otherwise. If the main menu reports isStatusSwitch, "Masih ada penjualan kredit"
            // calls switchCaraBayar, and doOpenDraft follows. Routing depends on these exact
            // substrings.
            if (ex.getMessage() != null && ex.getMessage().contains("Masih ada")) {
                DlgRetryDetailDraft dlg = new DlgRetryDetailDraft("Masih ada Transaksi Draft!", new Exception(BHelp.getExceptionDetail(ex)).toString());
                if (dlg.isConfirmation()) {
                    if (ex.getMessage().contains("Masih ada Seles Order")) {
                        FrmMainMenu.getInstance().openPOS("SALES ORDER");
                    } else {
                        FrmMainMenu.getInstance().openPOS("CASH");
                    }
                    PnlPOSStandard pnl = FrmMainMenu.getInstance().getPanel();
                    if (FrmMainMenu.getInstance().isStatusSwitch()) {
                        if (ex.getMessage().contains("Masih ada penjualan kredit")) {
                            pnl.switchCaraBayar();
                        }
                        pnl.doOpenDraft();
                    }
                }
                
            } else if (ex.getCause() != null && BHelp.getExceptionDetail(ex.getCause()).length() > 0) {
                showMessage(getResourcesUI("ex.close"),
                        new Exception(BHelp.getExceptionDetail(ex.getCause())));
            } else {
                showMessage(getResourcesUI("ex.close"), ex);
            }
            // The cursor is reset here because the rethrow skips syncSale, which would otherwise
            // reset it.
            ScreenManager.setCursorDefault(this);
            throw new IllegalStateException(ex);
        }
                
        // Runs only after a successful tutupKasir, so a normal close runs createBatch twice: once
        // in preCloseCashier and once here.
        createBatch();
    }
    
    /**
     * Writes the four summary choices to the local config as "true" or "false" and saves them. A
     * failure is only printed, and the close goes on with the values saved before.
     */
    private void setSettingRekapSetorantoLok() {
        try {
            ConfMgr.getConfig().setString("PRINT_REKAPPAYMENT", String.valueOf(chkPayment.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPCUST", String.valueOf(chkCustomer.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPITEM", String.valueOf(chkItem.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPFAKTUR", String.valueOf(chkFaktur.isSelected()));
            
            ConfMgr.getConfig().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Ticks or clears all four summary boxes together, for the F9 action.
     */
    private void setSettingChk(boolean status) {
        chkPayment.setSelected(status);
        chkCustomer.setSelected(status);
        chkItem.setSelected(status);
        chkFaktur.setSelected(status);
    }
    
    /**
     * Restores the four choices written by setSettingRekapSetorantoLok. Boolean.valueOf returns
     * true only for "true", ignoring case, so a missing tag or any other text leaves the box
     * clear.
     */
    private void getSettingRekapSetoranfromLok() {
        chkPayment.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPPAYMENT")));
        chkCustomer.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPCUST")));
        chkItem.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM")));
        chkFaktur.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPFAKTUR")));
    }
    
    /**
     * UI text lookup keyed by this class; the BL and Lib variants below query their resource
     * groups the same way.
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
    
    /**
     * Receives the host view used for switching panels and for the CTRL shortcut guards.
     */
    @Override
    public void setPanelViewListener(PanelView panelView) {
        this.pnlView = panelView;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnBuka;
    private BPosBtn btnExit1;
    private BPosBtn btnKasKeluar;
    private BPosBtn btnKasKeluar1;
    private BPosBtn btnRekapKas;
    private BPosBtn btnTutup;
    private JCheckBox chkAutoModal;
    private JCheckBox chkAutoSetor;
    private JCheckBox chkCustomer;
    private JCheckBox chkFaktur;
    private JCheckBox chkItem;
    private JCheckBox chkPayment;
    private JCheckBox jCheckBox1;
    private JLabel jLabel19;
    /**
     * Status label that shows one of the STATUS entries.
     */
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblAutoCheck;
    /**
     * After init it always holds one of btnBuka or btnTutup, swapped by replaceButton.
     */
    private JPanel pnlBukaTutup;
    private BPosTxtField txtEndBal;
    private BPosTxtField txtPosID;
    private BPosTxtField txtPossesNo;
    /**
     * Shows the computed next shift, or the open session's shift once setDisplay runs;
     * checkBukaKasir reads it.
     */
    private BPosTxtField txtShift;
    private BPosTxtField txtStartBal;
    private BPosTxtField txtStartTime;
    private BPosTxtField txtTotIn;
    private BPosTxtField txtTotOut;
    private BPosTxtField txtUser;
    // End of variables declaration//GEN-END:variables
    @Override
    public void showLoading() {
        // Shows the thinking cursor while a LoadingView task runs; hideLoading puts the default
        // cursor back.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }
    
    @Override
    public void showMessage(String message, Exception exception) {
        showErrorMessage(message, exception, LOGGER);
    }
    
    /**
     * Same as the two-argument form, with a size passed on to showErrorMessage.
     */
    public void showMessage(String message, int size, Exception exception) {
        showErrorMessage(message, exception, size, LOGGER);
    }

}
