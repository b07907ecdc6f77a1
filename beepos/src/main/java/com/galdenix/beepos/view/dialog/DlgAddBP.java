/*
 * Collects a new member's code, phone, name, price level, group, email, city and address in one
 * reused dialog, checks them, inserts the record through spBpAdd and then uploads it. Each opening
 * resets the fields, reads registry flags that decide whether the code panel is shown and whether
 * the phone mirrors the code, and applies an optional prefill map. Saving runs field checks, then
 * a duplicate check that can hand off to the member picker, then insert, refresh, logging and a
 * sync callback that may make the new member this dialog's result. Function keys and Tab or arrow
 * handlers move focus in a fixed order.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Reg_Regencies;
import com.galdenix.beepos.bl.procedure.spBpAdd;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.util.BPConstant;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.util.TransactionValidation;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtArea;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JCboBPGrp;
import com.galdenix.beepos.view.component.JCboPrcLvl;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as both the member form and the receiver for the city picker, which calls filter, accept,
 * showLoading and hideLoading on it. Callers read the outcome through the selected ID and object
 * set via setSelectedID and setSelectedObject, plus getCrcID and getBpidSearch.
 */
public class DlgAddBP extends JBDialogLong implements IntelliHintAccept, ResourceGetter, AppView, BPConstant {

    /**
     * Passed to showErrorMessage when a save fails, so the failure is written to this class's log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgAddBP.class);
    /**
     * Shared locale lookup behind the three getResources methods and the generic ex.save failure
     * text.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Holds the instance handed out by getInstance; closing disposes the window but leaves this
     * reference set, so later calls reuse the same dialog and its widgets.
     */
    private static DlgAddBP singleton = null;
    /**
     * City picker bound to txtBpCity; it stays null when the cached-list setting is off, which is
     * why every use checks for null first.
     */
    private PickerIntelliHints hints;
    /**
     * Read once per instance from the CACHEDLIST registry key; initHintComponent builds the city
     * picker only when it is true.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");

    /**
     * Stored by setPnlPos only to derive isAktifKasir; no other code in the dialog reads it.
     */
    private PnlPOSStandard pnlPos;
    /**
     * Copy of the POS_AUTONO registry flag, refreshed on every opening by checkPosautono; when
     * true the code panel is hidden and the code is taken from the phone.
     */
    private boolean isPosAutono = false;
    /**
     * Records a NEW entry with the inserted member's ID after a successful save.
     */
    private LogQuery logQuery = new LogQuery();
    /**
     * Decides in syncBp whether the user is offered to set the new member as the result; false
     * until setPnlPos is called, true after it is called with null.
     */
    private boolean isAktifKasir;
    /**
     * ID of an existing member whose code matched the typed one, filled by getBP; cleared on every
     * opening so a previous search does not leak through.
     */
    private Long bpidSearch = null;

    /**
     * Currency ID of the chosen member, taken from DlgBP or from BPAccList; cleared on every
     * opening.
     */
    private Long selectedCrcID = null;
    /**
     * Optional prefill keyed "Kode Member", "Nama Member" and "No. Telephone"; read while opening
     * and dropped on hiding, so it applies to one showing only.
     */
    private Map MapDataAwal;

    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JCheckBox chkSaleTaxInc;
    private JCheckBox chkSaleTaxed;
    private JCboBPGrp jCboBPGrp1;
    private JCboPrcLvl jCboPrcLvl1;
    /**
     * When selected, the phone field is read-only and mirrors the code; it can be toggled by mouse
     * or F5, and checkBoxValidate applies its state to the phone field.
     */
    private JCheckBox jCheckBox1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel lblOpsional;
    /**
     * Holds the code label, code field and mirror checkbox; hidden as a whole when POS_AUTONO is
     * on.
     */
    private JPanel pnlKode;
    private BPosTxtArea txtBpAddress;
    private BPosTxtField txtBpCity;
    private BPosTxtField txtBpID;
    private BPosTxtField txtBpMail;
    private BPosTxtField txtBpMobile;
    private BPosTxtField txtBpName;
    private JLabel txtId;
    private JLabel txtId1;
    private JLabel txtId2;
    private JLabel txtId3;
    private JLabel txtId4;
    private JLabel txtId5;
    private JLabel txtId6;
    private JLabel txtId7;

    /**
     * Must be called before setVisible(true) to take effect, because the map is read during
     * opening and set back to null on hiding.
     */
    public void setMapDataAwal(Map MapDataAwal) {
        this.MapDataAwal = MapDataAwal;
    }

    public Map getMapDataAwal() {
        return MapDataAwal;
    }

    /**
     * Builds widgets, label texts, key bindings and the city picker once; per-showing state is
     * reset later in setVisible. Callers normally reach it through getInstance.
     */
    public DlgAddBP() {
        super(ScreenManager.getParent(), "New Member");
        init();
    }
    
    /**
     * Copies non-empty map values into the fields, turning each field's hint off first so it does
     * not cover the text. When codes are auto-numbered or the phone mirrors the code, code and
     * phone are each written into both fields, and the phone block runs second so its value wins.
     * Example: POS_AUTONO on, code "A1" and phone "0812" leave both fields holding "0812".
     */
    public void setDataAwal(Map map) {
        // Each key is checked for null and emptiness before use; an absent or empty entry leaves
        // the reset field and its hint as they were.
        if (map.get("Kode Member") != null && map.get("Kode Member").toString().length() > 0) {
            txtBpID.showHints(false);
            txtBpID.setText(map.get("Kode Member").toString());

            // Phone follows the code only in these two modes; otherwise the two fields stay
            // independent.
            if (this.isPosAutono || jCheckBox1.isSelected()) {
                txtBpMobile.showHints(false);
                if (jCheckBox1.isSelected()) {
                    // Gray italic 14pt matches the read-only mirrored look from checkBoxValidate,
                    // so prefilled text appears in the same style as typed mirroring.
                    txtBpMobile.setForeground(Color.GRAY);
                    txtBpMobile.setFont(new Font("Dialog", 2, 14));
                }
                txtBpMobile.setText(map.get("Kode Member").toString());
            }
        }
        if (map.get("Nama Member") != null && map.get("Nama Member").toString().length() > 0) {
            txtBpName.showHints(false);
            txtBpName.setText(map.get("Nama Member").toString());
        }
        // With the mirror checkbox on, the phone is styled as read-only before its text is set,
        // the same as in the code block above.
        if (map.get("No. Telephone") != null && map.get("No. Telephone").toString().length() > 0) {
            txtBpMobile.showHints(false);
            if (jCheckBox1.isSelected()) {
                txtBpMobile.setForeground(Color.GRAY);
                txtBpMobile.setFont(new Font("Dialog", 2, 14));
            }
            txtBpMobile.setText(map.get("No. Telephone").toString());

            // Here the phone overwrites the code, so in both linked modes the telephone value ends
            // up in both fields.
            if (this.isPosAutono || jCheckBox1.isSelected()) {
                txtBpID.showHints(false);
                txtBpID.setText(map.get("No. Telephone").toString());
            }
        }

    }

    /**
     * Creates the shared dialog on first call; synchronized so two threads cannot each build one.
     * The constructor is public, so other code can still create separate instances.
     */
    public static synchronized DlgAddBP getInstance() {
        if (singleton == null) {
            singleton = new DlgAddBP();
        }
        return singleton;
    }

    @Override
    public void setVisible(boolean val) {
        // Opening runs in a set order: clear results, reset fields, read POS_AUTONO and set the
        // checkbox, then apply the prefill. setDataAwal branches on the flag and checkbox that
        // checkPosautono has just set, and doReset would wipe prefilled text if it ran afterwards.
        if (val) {
            this.setSelectedCrcID(null);
            bpidSearch = null;

            ScreenManager.setCenter(this);
            // Tax flags are re-read from the registry on every opening; both boxes are disabled,
            // so this is their only source.
            initFlagTax();
            doReset();
            checkPosautono();
            if (MapDataAwal != null) {
                setDataAwal(getMapDataAwal());
            }

            // Only a non-null, non-zero PRCLVL_DEFAULT preselects a price level; otherwise the
            // combo keeps whatever it held from the last showing, because doReset does not touch
            // it.
            Long prclvlid_default = Reg.getInstance().getValueLong("PRCLVL_DEFAULT");
            if (!BHelp.isNullOrZero(prclvlid_default)) {
                jCboPrcLvl1.setKeyValue(prclvlid_default);
            }

            // Logs the opening with the current user's ID and name formatted into the log.view
            // resource text.
            LogHelper.setLogApp(this.getClass(), String.format(this.getResourcesUI("log.view"),
                    BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
        } else {
            // Dropping the prefill on hide means the next opening starts empty unless a caller
            // sets a new map first.
            setMapDataAwal(null);
        }
        // The parent call comes last so every field is already prepared when the dialog is
        // displayed.
        super.setVisible(val);
    }
    
    /**
     * Chooses the checkbox state for this opening, then calls checkBoxValidate so the phone
     * field's editability matches it. With POS_AUTONO on, the checkbox is cleared so the phone is
     * typed directly and copied into the hidden code. Otherwise the phone mirrors the code unless
     * the prefill supplies both a non-empty code and a non-empty phone, in which case they are
     * kept separate.
     */
    private void checkPosautono() {
        isPosAutono = Reg.getInstance().getValueBoolean("POS_AUTONO");
        if (isPosAutono) {
            pnlKode.setVisible(false);
            jCheckBox1.setSelected(false);
            // Applies the unchecked look: the phone becomes editable in black plain text with its
            // hint shown.
            checkBoxValidate();
        } else {
            pnlKode.setVisible(true);
            if (MapDataAwal != null) {
                // check jika kode member dan no. telephone ada dan tidak kosong
                if (MapDataAwal.get("Kode Member") != null && !MapDataAwal.get("Kode Member").toString().isEmpty()
                        && (MapDataAwal.get("No. Telephone") != null) && !MapDataAwal.get("No. Telephone").toString().isEmpty()) {
                    // Both values were given, so each field keeps its own value instead of
                    // mirroring.
                    jCheckBox1.setSelected(false);
                } else {
                    jCheckBox1.setSelected(true);
                }
            } else {
                // No prefill at all: the default is to mirror the code into the phone.
                jCheckBox1.setSelected(true);
            }
            checkBoxValidate();
        }
    }

    
    /**
     * Creates every widget, wires each listener to its handler method, nests three GroupLayouts
     * (code row, left panel, right panel) inside an outer white panel and packs the dialog.
     * Several label texts set here are replaced later by initComponentText.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jSeparator2 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jPanel2 = new JPanel();
        txtId1 = new JLabel();
        txtBpName = new BPosTxtField();
        txtId2 = new JLabel();
        txtBpMobile = new BPosTxtField();
        txtId3 = new JLabel();
        jCboPrcLvl1 = new JCboPrcLvl();
        chkSaleTaxed = new JCheckBox();
        chkSaleTaxInc = new JCheckBox();
        pnlKode = new JPanel();
        txtBpID = new BPosTxtField();
        jCheckBox1 = new JCheckBox();
        txtId = new JLabel();
        txtId7 = new JLabel();
        jCboBPGrp1 = new JCboBPGrp();
        lblOpsional = new JLabel();
        jPanel3 = new JPanel();
        txtId4 = new JLabel();
        txtBpMail = new BPosTxtField();
        txtId5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtBpAddress = new BPosTxtArea();
        txtId6 = new JLabel();
        txtBpCity = new BPosTxtField();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        // Closing from the window frame disposes the dialog; the singleton still holds it, and
        // Swing allows a disposed window to be shown again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jSeparator2.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("NEW MEMBER");
        // Font style 1 is bold; elsewhere in this file 2 is italic and 0 is plain.
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel2.setBackground(new Color(255, 255, 255));

        txtId1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId1.setText("Nama Member (F3)");

        txtBpName.setColumns(10);
        // White disabled text on the white panel makes a disabled field's text invisible; the same
        // setting is used on the other text fields.
        txtBpName.setDisabledTextColor(new Color(255, 255, 255));
        txtBpName.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBpName.setHints("Masukkan Nama Member");
        txtBpName.setPreferredSize(new Dimension(148, 32));
        // Hint text is hidden while the field has focus and restored on focus loss, so the
        // placeholder never mixes with typed text.
        txtBpName.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBpNameFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBpNameFocusLost(evt);
            }
        });
        txtBpName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBpNameKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBpNameKeyTyped(evt);
            }
        });

        txtId2.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId2.setText("No. Telephone (F2)");

        txtBpMobile.setColumns(10);
        txtBpMobile.setDisabledTextColor(new Color(255, 255, 255));
        txtBpMobile.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBpMobile.setHints("Masukkan No. Telp Member");
        txtBpMobile.setPreferredSize(new Dimension(148, 32));
        txtBpMobile.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBpMobileFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBpMobileFocusLost(evt);
            }
        });
        // Three handlers split the work: keyPressed does arrow navigation, keyTyped filters
        // non-digits and handles Tab, keyReleased copies the phone into the code under POS_AUTONO.
        txtBpMobile.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBpMobileKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBpMobileKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBpMobileKeyTyped(evt);
            }
        });

        txtId3.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId3.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId3.setText("Level Harga (F4)");

        // Starts on the first price level; setVisible may replace it with PRCLVL_DEFAULT.
        jCboPrcLvl1.setSelectedIndex(0);
        jCboPrcLvl1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jCboPrcLvl1KeyTyped(evt);
            }
        });

        chkSaleTaxed.setBackground(new Color(255, 255, 255));
        chkSaleTaxed.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkSaleTaxed.setText("Penjualan Termasuk Pajak");
        // Both tax boxes only display the registry flags set by initFlagTax; the user cannot
        // change them.
        chkSaleTaxed.setEnabled(false);

        chkSaleTaxInc.setBackground(new Color(255, 255, 255));
        chkSaleTaxInc.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkSaleTaxInc.setText("Harga Termasuk Pajak");
        chkSaleTaxInc.setEnabled(false);

        pnlKode.setBackground(new Color(255, 255, 255));

        txtBpID.setColumns(10);
        txtBpID.setDisabledTextColor(new Color(255, 255, 255));
        txtBpID.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBpID.setHints("Masukkan Kode Member");
        txtBpID.setPreferredSize(new Dimension(148, 32));
        txtBpID.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBpIDFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBpIDFocusLost(evt);
            }
        });
        // Key listeners see keyTyped before the character is inserted, which is why consuming it
        // there blocks non-digits, while keyReleased sees the updated text and so is used for
        // mirroring.
        txtBpID.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBpIDKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBpIDKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBpIDKeyTyped(evt);
            }
        });

        jCheckBox1.setBackground(new Color(255, 255, 255));
        jCheckBox1.setFont(new Font("Dialog", 1, 8)); // NOI18N
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("No. Hp (F5)");
        // Not focusable, so Tab and arrows never land on it; F5 clicks it instead.
        jCheckBox1.setFocusable(false);
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        txtId.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText("Kode Member (F1)");

        // One row: code label at 142 wide, code field at 231 wide, then the checkbox, with the
        // remaining width as a trailing gap.
        GroupLayout pnlKodeLayout = new GroupLayout(pnlKode);
        pnlKode.setLayout(pnlKodeLayout);
        pnlKodeLayout.setHorizontalGroup(
            pnlKodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlKodeLayout.createSequentialGroup()
                .addComponent(txtId, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtBpID, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlKodeLayout.setVerticalGroup(
            pnlKodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlKodeLayout.createSequentialGroup()
                .addGroup(pnlKodeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addGroup(pnlKodeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtId, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtBpID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, 0))
        );

        txtId7.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId7.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId7.setText("Grup Member (F6)");

        jCboBPGrp1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jCboBPGrp1KeyTyped(evt);
            }
        });

        lblOpsional.setHorizontalAlignment(SwingConstants.LEFT);
        lblOpsional.setText("*Opsional");

        // The label column of 142 matches the code row so labels line up when pnlKode is visible;
        // inputs are 231 wide and the two tax boxes sit below them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlKode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtId2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtId1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtId3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtId7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblOpsional, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtBpName, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                            .addComponent(jCboPrcLvl1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                            .addComponent(jCboBPGrp1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                            .addComponent(txtBpMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(104, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(chkSaleTaxed, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkSaleTaxInc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(181, 181, 181))))
        );
        // Vertical order is code row, phone, name, price level, group, then the tax boxes beside
        // the optional-fields legend.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlKode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtId2)
                    .addComponent(txtBpMobile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtId1)
                    .addComponent(txtBpName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtId3)
                    .addComponent(jCboPrcLvl1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtId7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(68, 68, 68)
                        .addComponent(lblOpsional))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkSaleTaxed, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkSaleTaxInc)))
                .addContainerGap())
        );

        jPanel3.setBackground(new Color(255, 255, 255));
        // Fixed preferred size for the right-hand panel holding email, city, address and the
        // buttons.
        jPanel3.setPreferredSize(new Dimension(416, 285));

        txtId4.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId4.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId4.setText("Email (F6)");

        txtBpMail.setColumns(10);
        txtBpMail.setDisabledTextColor(new Color(255, 255, 255));
        txtBpMail.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBpMail.setHints("Masukkan Email Member");
        txtBpMail.setPreferredSize(new Dimension(148, 32));
        txtBpMail.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBpMailFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBpMailFocusLost(evt);
            }
        });
        txtBpMail.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBpMailKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBpMailKeyTyped(evt);
            }
        });

        txtId5.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId5.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId5.setText("Kota (F7)");

        txtBpAddress.setColumns(20);
        txtBpAddress.setRows(5);
        txtBpAddress.setFont(new Font("Dialog", 1, 14)); // NOI18N
        // Only focus loss is handled for the address; it has no hints and its keyTyped handler is
        // empty.
        txtBpAddress.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtBpAddressFocusLost(evt);
            }
        });
        txtBpAddress.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtBpAddressKeyTyped(evt);
            }
        });
        // The address area of five rows by twenty columns scrolls inside this pane.
        jScrollPane1.setViewportView(txtBpAddress);

        txtId6.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId6.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId6.setText("Alamat(F8)");

        txtBpCity.setColumns(10);
        txtBpCity.setDisabledTextColor(new Color(255, 255, 255));
        txtBpCity.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBpCity.setHints("Masukkan Nama Kota Member");
        txtBpCity.setPreferredSize(new Dimension(148, 32));
        txtBpCity.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBpCityFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBpCityFocusLost(evt);
            }
        });
        txtBpCity.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBpCityKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBpCityKeyTyped(evt);
            }
        });

        jPanel8.setOpaque(false);
        // Buttons are right-aligned with 5px horizontal gaps and no vertical padding.
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        // The F12 binding clicks this button, so keyboard and mouse saves share
        // btnSaveActionPerformed.
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Labels of about 96 wide sit left of 266-wide inputs for email, city and address, with
        // the button row aligned to the right edge.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtId5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtId4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtId6, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtBpCity, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtBpMail, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel8, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtBpMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtBpCity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId5))
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(txtId6))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12))
        );

        // The title row and separator span the width; below them the required-fields panel and the
        // optional-fields panel sit side by side.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)))
                .addContainerGap())
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout lets the white panel fill the whole content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        pack();
    }

    /**
     * One-time setup: widgets must exist before texts, traversal keys, bindings and the picker are
     * applied to them. doReset and checkBoxValidate give the first state a consistent start;
     * setVisible repeats the reset on every opening.
     */
    private void init() {
        initComponents();
        initComponentText();
        initTextField();
        initKeyStroke();
        initHintComponent();
        doReset();
        checkBoxValidate();
        requestFocusDefault();
        ScreenManager.setCenter(this);
    }
    
    /**
     * Turning off focus traversal keys makes Tab arrive as an ordinary key event, which the
     * keyTyped handlers catch to move focus in the dialog's own order instead of the layout order.
     */
    private void initTextField() {
        txtBpID.setFocusTraversalKeysEnabled(false);
        txtBpName.setFocusTraversalKeysEnabled(false);
        txtBpMobile.setFocusTraversalKeysEnabled(false);
        jCboPrcLvl1.setFocusTraversalKeysEnabled(false);
        txtBpMail.setFocusTraversalKeysEnabled(false);
        txtBpCity.setFocusTraversalKeysEnabled(false);
        txtBpAddress.setFocusTraversalKeysEnabled(false);
    }
    
    /**
     * Replaces the plain texts from initComponents with HTML built by CustomColor; the shortcut
     * shown in each label matches the key bound in initKeyStroke. The four labels marked with a
     * leading asterisk are the fields isValidate requires: code, phone, name and price level.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        txtId.setText(CustomColor.getCustomTextColor3("*", "Kode Member", "(F1)"));
        txtId2.setText(CustomColor.getCustomTextColor3("*", "No. Telephone", "(F2)"));
        txtId1.setText(CustomColor.getCustomTextColor3("*", "Nama Member", "(F3)"));
        txtId3.setText(CustomColor.getCustomTextColor3("*", "Level Harga", "(F4)"));
        txtId7.setText(CustomColor.getCustomTextColor("Grup Member", "(F6)"));
        txtId4.setText(CustomColor.getCustomTextColor("Email", "(F7)"));
        txtId5.setText(CustomColor.getCustomTextColor("Kota", "(F8)"));
        txtId6.setText(CustomColor.getCustomTextColor("Alamat", "(F9)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL","(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE","(F12)"));
        jCheckBox1.setText(CustomColor.getCustomTextColor("No. Hp","(F5)"));
        // Legend for the asterisk marks, shown beneath the labels.
        lblOpsional.setText(CustomColor.getCustomTextColor3("*","Wajib diisi",""));
    }

    /**
     * Builds the city picker over the regency dataset from Reg_Regencies, using its code and name
     * columns, with this dialog receiving the chosen value through accept. The null check keeps a
     * repeat call from creating a second picker.
     */
    private void initHintComponent() {
        if (null == hints && isCached) {
            this.hints = new PickerIntelliHints(txtBpCity,
                Reg_Regencies.getInstance().getDataSet(),
                "code", "name", null, this,
                1);
        }
    }

    /**
     * Binds F1 to F9 and F12 on the root pane with WHEN_IN_FOCUSED_WINDOW, so each key works
     * whichever child has focus. Text-field actions also select existing text so the next
     * keystroke replaces it.
     */
    private void initKeyStroke() {
        Action actSave = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick runs the button's own listener, so the key and the button take the same
                // save path.
                btnSave.doClick();
            }
        };

        // With POS_AUTONO on, the code row is hidden, so this action does nothing.
        Action actFocusID = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //do nothing if pos autono is active
                if (!isPosAutono) {
                    txtBpID.requestFocus();
                    txtBpID.requestFocusInWindow();
                    if (txtBpID.getText() != null && txtBpID.getText().length() > 0) {
                        txtBpID.selectAll();
                    }
                }
            }
        };

        // Focus actions call both requestFocus and requestFocusInWindow, then select any text
        // present.
        Action actFocusName = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtBpName.requestFocus();
                txtBpName.requestFocusInWindow();
                if (txtBpName.getText() != null && txtBpName.getText().length() > 0) {
                    txtBpName.selectAll();
                }
            }
        };

        Action actFocusMobile = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtBpMobile.requestFocus();
                txtBpMobile.requestFocusInWindow();
                if (txtBpMobile.getText() != null && txtBpMobile.getText().length() > 0) {
                    txtBpMobile.selectAll();
                }
            }
        };

        // Combo boxes only receive focus; there is no text to select.
        Action actFocusPrclvl = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jCboPrcLvl1.requestFocus();
                jCboPrcLvl1.requestFocusInWindow();
            }
        };

        // doClick fires the checkbox's action listener, so checkBoxValidate runs just as with a
        // mouse click; ignored under POS_AUTONO, where the checkbox is hidden.
        Action actFocusCheckBox = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //do nothing if pos autono is active
                if (!isPosAutono) {
                    jCheckBox1.doClick();
                }
            }
        };

        Action actFocusGrupBP = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jCboBPGrp1.requestFocus();
                jCboBPGrp1.requestFocusInWindow();
            }
        };
 
        Action actFocusMail = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtBpMail.requestFocus();
                txtBpMail.requestFocusInWindow();
                if (txtBpMail.getText() != null && txtBpMail.getText().length() > 0) {
                    txtBpMail.selectAll();
                }
            }
        };

        Action actFocusCity = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtBpCity.requestFocus();
                txtBpCity.requestFocusInWindow();
                if (txtBpCity.getText() != null && txtBpCity.getText().length() > 0) {
                    txtBpCity.selectAll();
                }
            }
        };

        Action actFocusAddress = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtBpAddress.requestFocus();
                txtBpAddress.requestFocusInWindow();
                if (txtBpAddress.getText() != null && txtBpAddress.getText().length() > 0) {
                    txtBpAddress.selectAll();
                }
            }
        };

        // Each key string here is used both in the input map and as the action-map key, so the two
        // must match.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actSave);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actFocusID);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getRootPane().getActionMap().put("F2", actFocusMobile);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getRootPane().getActionMap().put("F3", actFocusName);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getRootPane().getActionMap().put("F4", actFocusPrclvl);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getRootPane().getActionMap().put("F5", actFocusCheckBox);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getRootPane().getActionMap().put("F6", actFocusGrupBP);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        getRootPane().getActionMap().put("F7", actFocusMail);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        getRootPane().getActionMap().put("F8", actFocusCity);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getRootPane().getActionMap().put("F9", actFocusAddress);
    }

    /**
     * getValueBoolean returns a Boolean that may be null; the checks avoid unboxing null, and an
     * unset key leaves the checkbox as it was.
     */
    private void initFlagTax() {
        if (Reg.getInstance().getValueBoolean("SALE_TAXED") != null) {
            chkSaleTaxed.setSelected(Reg.getInstance().getValueBoolean("SALE_TAXED"));
        }

        if (Reg.getInstance().getValueBoolean("SALE_TAXINC") != null) {
            chkSaleTaxInc.setSelected(Reg.getInstance().getValueBoolean("SALE_TAXINC"));
        }
    }

    /**
     * Clears the text fields and the group choice; price level and tax boxes are handled
     * separately in setVisible. Hints are switched back on so empty fields show their
     * placeholders.
     */
    private void doReset() {
        txtBpID.setText("");
        txtBpName.setText("");
        txtBpMobile.setText("");
        txtBpMail.setText("");
        txtBpCity.setText("");
        txtBpAddress.setText("");
        // Index -1 leaves the member group with no selection.
        jCboBPGrp1.setSelectedIndex(-1);

        this.txtBpID.showHints(true);
        this.txtBpName.showHints(true);
        // A read-only phone mirrors the code, so its hint is left off.
        if (txtBpMobile.isEditable()) {
            this.txtBpMobile.showHints(true);
        }

        this.txtBpMail.showHints(true);
        this.txtBpCity.showHints(true);
    }

    /**
     * Puts the cursor in the code field, used on first setup and after a failed sync in
     * UpdateDataAndFind.
     */
    private void requestFocusDefault() {
        txtBpID.requestFocus();
        txtBpID.requestFocusInWindow();
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing its message and returning
     * false: phone present, code present, code at most 25 characters, name present, price level
     * chosen, phone all digits, code all digits. Example: a 26-digit code with a phone filled
     * passes the first two checks and fails the length check.
     */
    private boolean isValidate() {
        
        // When the phone mirrors the code, an empty code also empties the phone, so the phone
        // message appears before the code message.
        if (!txtBpMobile.getText().isEmpty() && txtBpMobile.getText().length() > 0) {
            //do nothings
        } else {
            String txtError = getResourcesUI("ex.validate.phone");
            showMessage(txtError);
            txtBpMobile.setFocusable(true);
            return false;
        }

        if (!txtBpID.getText().isEmpty() && txtBpID.getText().length() > 0) {
            //do nothings
        } else {
            String txtError = getResourcesUI("ex.validate.code");
            showMessage(txtError);
            txtBpID.setFocusable(true);
            return false;
        }
        
        // Length is counted in characters: 25 passes, 26 fails.
        if (txtBpID.getText().length() > 25) {
            String txtError = getResourcesUI("ex.validate.code.toolong");
            showMessage(txtError);
            txtBpID.setFocusable(true);
            return false;
        }

        if (!txtBpName.getText().isEmpty() && txtBpName.getText().length() > 0) {
            //do nothings
        } else {
            String txtError = getResourcesUI("ex.validate.name");
            showMessage(txtError);
            txtBpName.setFocusable(true);
            return false;
        }

        // -1 means nothing is selected in the price-level combo.
        if (jCboPrcLvl1.getSelectedIndex() == -1) {
            String txtError = getResourcesUI("ex.validate.lvlprc");
            showMessage(txtError);
            return false;
        }

        if (!txtBpMobile.getText().isEmpty() && txtBpMobile.getText().length() > 0) {
            // keyTyped filtering only stops typed characters; pasted or prefilled text reaches the
            // field unchecked, so digits are checked again here.
            if (UHelp.isContainsNonDigit(txtBpMobile.getText())) {
                String txtError = "No HP member harus angka!";
                showMessage(txtError);
                txtBpMobile.setFocusable(true);
                return false;
            }
        }

        // Under POS_AUTONO the code was copied from the phone just before validation, so this
        // rejects the same text as the phone check.
        if (!txtBpID.getText().isEmpty() && txtBpID.getText().length() > 0) {
            if (UHelp.isContainsNonDigit(txtBpID.getText())) {
                String txtError = "Kode member harus angka!";
                showMessage(txtError);
                txtBpID.setFocusable(true);
                return false;
            }
        }

        return true;
    }

    /**
     * Two modes. Checked: the phone shows the code's current text in gray italic 14pt and cannot
     * be focused or edited, and keyReleased on the code keeps it in step. Unchecked: black plain
     * 18pt, hints on, editable. Unchecking does not clear the mirrored text, so the code value
     * stays in the phone until edited.
     */
    private void checkBoxValidate() {
        if (jCheckBox1.isSelected()) {
            
            txtBpMobile.showHints(false);
            txtBpMobile.setText(txtBpID.getText());
            txtBpMobile.setForeground(Color.GRAY);
            txtBpMobile.setFont(new Font("Dialog", 2, 14));
            txtBpMobile.setText(txtBpID.getText());
            
            // Not focusable as well as not editable; the Tab and arrow handlers test isEditable to
            // skip it.
            txtBpMobile.setFocusable(false);
            txtBpMobile.setEditable(false);

        } else {
            txtBpMobile.setForeground(Color.BLACK);
            txtBpMobile.setFont(new Font("Dialog", 0, 18));
            txtBpMobile.showHints(true);
            txtBpMobile.setFocusable(true);
            txtBpMobile.setEditable(true);
        }
    }

    // checks whether the member code is already in use, locally or on the server
    private boolean validateData() throws Exception {
        // Returns true only when the code matches no local member and
        // TransactionValidation.doCheckBp returns false; every other path returns false, so the
        // caller skips the insert.
        DataSet ds = BP.getInstance().getDataSet();
        // A one-column lookup row on code is what DataSet.locate matches against.
        DataRow lookupRow = new DataRow(ds, "code");
        lookupRow.setString("code", txtBpID.getText());

        // Attempt first find
        if (ds.locate(lookupRow, Locate.FIRST) && !ds.isNull("name")) {
            // If the user opts to use the existing member, getBP opens the picker on it; either
            // answer still stops the save.
            if (OptionMemberisExsist(ds.getString("code"), ds.getString("name"))) {
                getBP(ds.getString("code"));
                return false;
            } else {
                return false;
            }
        } else {
            String bpid = txtBpID.getText();
            // Reached when no usable local row matches; a true result shows a message and, on
            // request, syncs and searches again.
            if (TransactionValidation.doCheckBp(bpid)) {
                String msg = "Member sudah pernah dibuat.\n Silahkan update data dibeepos dan coba cari ulang member!";
                boolean val = MessageUtil.showOptionMessage(msg, null, "TUTUP", "UPDATE DATA DAN CARI");
                if (val) {
                    UpdateDataAndFind();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Runs a full SYNCALL update and, if DlgSync reports success, looks the typed code up again
     * through getBP; on failure focus returns to the code field.
     */
    private void UpdateDataAndFind() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpdate("SYNCALL", false);
        if (!dlg.isIssuccessUpdate()) {
            requestFocusDefault();
        } else {
            getBP(txtBpID.getText());
        }
    }

    /**
     * Stores the matched member's ID in bpidSearch, then shows DlgBP preset to that ID, or closes
     * this dialog with OK at once if DlgBP is already showing. When DlgBP returns with a choice,
     * its ID, object and currency ID become this dialog's result before OK.
     */
    private void getBP(String code) {

        // findLong looks up the id column of the row whose code equals the given code.
        bpidSearch = BP.getInstance().findLong("code", code, "id");

        if (!DlgBP.isIsvisible()) {
            DlgBP dlgbp = DlgBP.getInstance();
            // The picker is fixed to the CUST type with its type and active filters disabled, and
            // its default ID is reset when it closes so the preset does not carry into later uses.
            dlgbp.setBPType("CUST");
            dlgbp.setEnabledBPType(false);
            dlgbp.setEnabledActive(false);
            dlgbp.setResetOnClose(false);
            dlgbp.setPnlPos(null);
            dlgbp.setBpIDDefault(bpidSearch);
            dlgbp.setResetBpIDDefaultOnClose(true);
            dlgbp.setVisible(true);

            // A null selection means the picker closed without a choice; this dialog then stays
            // open.
            if (dlgbp.getSelectedID() != null) {
                setSelectedID(dlgbp.getSelectedID());
                setSelectedObject(dlgbp.getSelectedObject());
                setSelectedCrcID(dlgbp.getCrcID());
                OK();
            }
        } else {
            // With DlgBP already visible, this dialog closes without copying any selection from
            // it.
            OK();
        }
    }
    
    private void setSelectedCrcID(Long crcid) {
        selectedCrcID = crcid;
    }

    /**
     * Currency ID of the member this dialog returned, or null if none was set during this showing.
     */
    public Long getCrcID() {
        return selectedCrcID;
    }

    /**
     * ID of the member found by getBP during this showing, or null.
     */
    public Long getBpidSearch() {
        return bpidSearch;
    }

    /**
     * Needs a selection to exist; with no selected object the toString call throws.
     */
    public String getBPName() {
        return getSelectedObject().toString();
    }

    /**
     * Accepts digits 0-9 plus backspace, delete, enter and tab, whose characters share values with
     * those KeyEvent codes, so editing and Tab navigation keep working. Example: 'a' returns false
     * and the caller consumes it; '\t' returns true and reaches the Tab branch.
     */
    private boolean isNumeric(char c) {
        boolean b = true;
        if ((c < '0' || c > '9') && c != KeyEvent.VK_BACK_SPACE
                && c != KeyEvent.VK_DELETE && c != KeyEvent.VK_ENTER && c != KeyEvent.VK_TAB) {
            b = false;
        }
        return b;
    }

    /**
     * Builds an HTML string with text2 in red italics after text1.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></" + "html>";
    }

    /**
     * Same HTML form with text2 in italics and no color.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></" + "html>";
    }
    
    /**
     * A null panel counts as an active cashier, so the set-member offer in syncBp still appears.
     */
    public void setPnlPos(PnlPOSStandard pnlPos) {
        this.pnlPos = pnlPos;
        if (pnlPos != null) {
            isAktifKasir = pnlPos.isAktifKasir();
        } else {
            isAktifKasir = true;
        }
    }

    /**
     * Uploads members through DlgSync under UPLOADBP; the callback reloads the four member lists,
     * backs up the log and finds the new member's ID by code. The rest depends on the upload
     * result and isAktifKasir: offer to set the member, offer a retry, or report success. Every
     * path except a retry disposes both this dialog and the sync dialog.
     */
    private void syncBp() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADBP", () -> {
            // Lists are reloaded before the lookup below so it reads current data.
            BPList.getInstance().Load();
            BPAccList.getInstance().Load();
            BP.getInstance().Load();
            BPAcc.getInstance().Load();
            BackupDbUtil.doBackupLog();

            Long id = BP.getInstance().findLong("code", txtBpID.getText(), "id");
            // Turned off before any message is shown, so the messages are not held under the sync
            // dialog.
            dlg.setAlwaysOnTop(false);
            String code = UploadUtil_V2.getCodeError();
            // Upload error with an active cashier: the member becomes the result only when the
            // confirm returns 2, and both dialogs close either way.
            if (UploadUtil_V2.isError() && isAktifKasir) {
                int option = MessageUtil.showConfirmMessage("Berhasil, sync kode" + code + " ditunda! Set member sekarang?", 20);
                if (option == 2) {
                    // The result is the looked-up ID, the typed name and the currency ID BPAccList
                    // holds for that ID.
                    setSelectedID(id);
                    setSelectedObject(txtBpName.getText());
                    setSelectedCrcID(BPAccList.getInstance().getCrcID(getSelectedID()));
                    OK();
                }
                dispose();
                dlg.dispose();
            } else {
                // No error, or an error without an active cashier: an error code longer than two
                // characters brings up a retry dialog showing item 2 of the upload progress list;
                // confirming starts the whole upload again through a new syncBp call.
                if (code.length() > 2) {
                    DlgRetryDetail dlga = new DlgRetryDetail("Berhasil, sync kode" + code + " ditunda", 
                            20, UploadUtil_V2.getProgress().get(2).toString());
                    if (dlga.isConfirmation()) {
                        syncBp();
                    } else {
                        dispose();
                        dlg.dispose();
                    }
                } else {
                    // No pending code: an active cashier is asked whether to set the member,
                    // otherwise the ok.save message is shown.
                    if (isAktifKasir) {
                        DlgConfirm dlga = new DlgConfirm("Berhasil, set member sekarang?", 20);
                        if (dlga.isConfirmation()) {
                            setSelectedID(id);
                            setSelectedObject(txtBpName.getText());
                            setSelectedCrcID(BPAccList.getInstance().getCrcID(getSelectedID()));
                            OK();
                        }
                        dispose();
                        dlg.dispose();
                    } else {
                        showMessage(getResourcesUI("ok.save"));
                        dispose();
                        dlg.dispose();
                    }
                }
            }
        });
    }

    /**
     * Only an editable phone gets its hint back; the read-only mirror keeps showing the code.
     */
    private void txtBpMobileFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpMobileFocusLost
        if (txtBpMobile.isEditable()) {
            txtBpMobile.showHints(true);
            // Collapsing the selection removes the highlight left by selectAll from the F-key and
            // Tab actions.
            txtBpMobile.setSelectionEnd(0);
        }
    }//GEN-LAST:event_txtBpMobileFocusLost

    private void txtBpMobileFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBpMobileFocusGained
        txtBpMobile.showHints(false);
    }//GEN-LAST:event_txtBpMobileFocusGained

    /**
     * Same hint and selection handling as the other text fields.
     */
    private void txtBpNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpNameFocusLost
        txtBpName.showHints(true);
        txtBpName.setSelectionEnd(0);
    }//GEN-LAST:event_txtBpNameFocusLost

    private void txtBpNameFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBpNameFocusGained
        txtBpName.showHints(false);
    }//GEN-LAST:event_txtBpNameFocusGained

    private void txtBpIDFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpIDFocusLost
        txtBpID.showHints(true);
        txtBpID.setSelectionEnd(0);
    }//GEN-LAST:event_txtBpIDFocusLost

    private void txtBpIDFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBpIDFocusGained
        txtBpID.showHints(false);
    }//GEN-LAST:event_txtBpIDFocusGained

    /**
     * Cancel closes the dialog, then the close is logged with the user's ID and name.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
        LogHelper.setLogApp(this.getClass(), String.format(this.getResourcesUI("log.close"),
                BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Full save path: copy phone into code under POS_AUTONO, run isValidate, choose the phone
     * value, run validateData, then insert with spBpAdd, refresh the member lists, log, and upload
     * through syncBp. Any exception is shown as the ex.save error, using the cause's detail when
     * it has one.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed     

        // Done before validation, so the code checks in isValidate apply to the phone number.
        if (this.isPosAutono) {
            txtBpID.showHints(false);
            txtBpID.setText(txtBpMobile.getText());
        }

        if (isValidate()) {
            try {
                String noHp;
                // In mirror mode the code itself is stored as the phone number.
                if (jCheckBox1.isSelected()) {
                    noHp = txtBpID.getText();
                } else {
                    noHp = txtBpMobile.getText();
                }

                if (validateData()) {
                    spBpAdd sp = new spBpAdd();
                    // Besides the form values, the user ID and the cashier and branch properties
                    // from POSBLUtil are passed.
                    sp.setParameter(txtBpID.getText(), txtBpName.getText(), noHp, jCboPrcLvl1.getKeyValue(),
                            jCboBPGrp1.getKeyValue(), txtBpMail.getText(), txtBpCity.getText(),
                            txtBpAddress.getText(), BAuthMgr.getDefault().getUserID(), POSBLUtil.getCashierProp(),
                            POSBLUtil.getBranchProp());
                    sp.execute();
                    
                    // The refresh comes before the lookup so the just-inserted row can be found by
                    // its code.
                    GlobalRefresh.doRefreshAllBP();
                    
                    Long id = BP.getInstance().findLong("code", txtBpID.getText(), "id");
                    // The new member's ID is recorded as a NEW entry for the BP type.
                    logQuery.createLog(LogQuery.NEW, LogQuery.BP, id);
                    
                    LogHelper.setLogApp(this.getClass(),
                            String.format(this.getResourcesUI("log.ok.save"),
                                    BAuthMgr.getDefault().getUserID(),
                                    BAuthMgr.getDefault().getUserName(),
                                    txtBpID.getText(), txtBpName.getText(), noHp,
                                    jCboPrcLvl1.getSelectedItem().toString(),
                                    jCboBPGrp1.getKeyValue(), txtBpMail.getText(),
                                    txtBpCity.getText(), txtBpAddress.getText()));
                    // This handler never disposes the dialog itself; closing is left to syncBp's
                    // callback or its retry dialog.
                    syncBp();
                    
                    LogHelper.setLogApp(this.getClass(), String.format(this.getResourcesUI("log.close"),
                            BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
                }
            } catch (Exception e) {
                // Prefers the cause's detail when it is non-empty, since the thrown exception may
                // wrap the underlying failure; otherwise the exception itself is shown.
                if (e.getCause() != null && BHelp.getExceptionDetail(e.getCause()).toString().length() > 0) {
                    this.showErrorMessage(l.getMessageUI(null, "ex.save"), new Exception(
                            BHelp.getExceptionDetail(e.getCause())), LOGGER);
                } else {
                    this.showErrorMessage(l.getMessageUI(null, "ex.save"), e, LOGGER);
                }
                // Also reports the stack trace through org.openide's Exceptions.
                Exceptions.printStackTrace(e);
            }
        }

    }//GEN-LAST:event_btnSaveActionPerformed

    private void txtBpMailFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBpMailFocusGained
        txtBpMail.showHints(false);
    }//GEN-LAST:event_txtBpMailFocusGained

    private void txtBpMailFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpMailFocusLost
        txtBpMail.showHints(true);
        txtBpMail.setSelectionEnd(0);
    }//GEN-LAST:event_txtBpMailFocusLost

    private void txtBpCityFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBpCityFocusGained
        txtBpCity.showHints(false);
    }//GEN-LAST:event_txtBpCityFocusGained

    /**
     * Also deactivates the picker popup so it does not stay open after leaving the field.
     */
    private void txtBpCityFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpCityFocusLost
        txtBpCity.showHints(true);
        txtBpCity.setSelectionEnd(0);
        // hints only exist when the cached list is enabled
        if (this.hints != null) {
            this.hints.setActiveHints(false);
        }
    }//GEN-LAST:event_txtBpCityFocusLost

    /**
     * Non-digit characters are consumed before reaching the field; Tab, which isNumeric lets
     * through, moves to the name.
     */
    private void txtBpMobileKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpMobileKeyTyped
        if (!isNumeric(evt.getKeyChar())) {
            evt.consume();
        } else if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            requestFocusTxtField(txtBpName);
        }
    }//GEN-LAST:event_txtBpMobileKeyTyped

    /**
     * Tab goes to the phone when it is editable, otherwise straight to the name, matching the
     * Down-arrow order.
     */
    private void txtBpIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpIDKeyTyped
        if (!isNumeric(evt.getKeyChar())) {
            evt.consume();
        } else if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            if (txtBpMobile.isEditable()) {
                requestFocusTxtField(txtBpMobile);
            } else {
                requestFocusTxtField(txtBpName);
            }
        }
    }//GEN-LAST:event_txtBpIDKeyTyped
    
    /**
     * Keeps the read-only phone equal to the code after each key release while mirroring is on.
     */
    private void txtBpIDKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBpIDKeyReleased
        if (jCheckBox1.isSelected()) {
            txtBpMobile.setText(txtBpID.getText());
        }
    }//GEN-LAST:event_txtBpIDKeyReleased

    /**
     * Applies the new checkbox state to the phone field each time it is toggled by mouse or F5.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
        checkBoxValidate();
    }//GEN-LAST:event_jCheckBox1ActionPerformed

    /**
     * Does nothing; with traversal keys off, the address area handles Tab on its own.
     */
    private void txtBpAddressKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpAddressKeyTyped
    }//GEN-LAST:event_txtBpAddressKeyTyped

    /**
     * Tab from the name moves to the price level.
     */
    private void txtBpNameKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpNameKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            jCboPrcLvl1.requestFocus();
        }
    }//GEN-LAST:event_txtBpNameKeyTyped

    /**
     * Tab or Enter on the price level moves to the member group.
     */
    private void jCboPrcLvl1KeyTyped(KeyEvent evt) {//GEN-FIRST:event_jCboPrcLvl1KeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB || evt.getKeyChar() == KeyEvent.VK_ENTER) {
            jCboBPGrp1.requestFocus();
        }
    }//GEN-LAST:event_jCboPrcLvl1KeyTyped

    /**
     * Tab from the city moves to the address.
     */
    private void txtBpCityKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpCityKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            txtBpAddress.requestFocus();
        }
    }//GEN-LAST:event_txtBpCityKeyTyped

    /**
     * Clears the highlight left by the F9 action's selectAll.
     */
    private void txtBpAddressFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBpAddressFocusLost
        txtBpAddress.setSelectionEnd(0);
    }//GEN-LAST:event_txtBpAddressFocusLost

    /**
     * Tab from the email moves to the city.
     */
    private void txtBpMailKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBpMailKeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            requestFocusTxtField(txtBpCity);
        }
    }//GEN-LAST:event_txtBpMailKeyTyped

    /**
     * Down from the code skips the phone when it is a read-only mirror.
     */
    private void txtBpIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBpIDKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                if (txtBpMobile.isEditable()) {
                    requestFocusTxtField(txtBpMobile);
                } else {
                    requestFocusTxtField(txtBpName);
                }
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBpIDKeyPressed

    /**
     * Up goes to the phone if editable, else to the code; Down goes to the price level.
     */
    private void txtBpNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBpNameKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                if (txtBpMobile.isEditable()) {
                    requestFocusTxtField(txtBpMobile);
                } else {
                    requestFocusTxtField(txtBpID);
                }
                break;
            case KeyEvent.VK_DOWN:
                jCboPrcLvl1.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBpNameKeyPressed

    /**
     * Reachable only while the phone is editable, since the mirrored phone cannot take focus.
     */
    private void txtBpMobileKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBpMobileKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtBpID);
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtBpName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBpMobileKeyPressed

    /**
     * Up goes back to the member group, Down on to the city.
     */
    private void txtBpMailKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBpMailKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                jCboBPGrp1.requestFocus();
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtBpCity);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBpMailKeyPressed

    /**
     * Arrows move between fields only when the picker popup is not active, leaving them free to
     * move through the hint list.
     */
    private void txtBpCityKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBpCityKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                if (hints == null || !hints.isActiveHints()) {
                    requestFocusTxtField(txtBpMail);
                }
                break;
            case KeyEvent.VK_DOWN:
                if (hints == null || !hints.isActiveHints()) {
                    txtBpAddress.requestFocus();
                }
                break;            
            default:
                break;
        }
    }//GEN-LAST:event_txtBpCityKeyPressed

    /**
     * Under POS_AUTONO the hidden code field follows the phone as it is typed.
     */
    private void txtBpMobileKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBpMobileKeyReleased
        if (this.isPosAutono) {
            txtBpID.setText(txtBpMobile.getText());
        }
    }//GEN-LAST:event_txtBpMobileKeyReleased

    /**
     * Tab or Enter on the member group moves to the email.
     */
    private void jCboBPGrp1KeyTyped(KeyEvent evt) {//GEN-FIRST:event_jCboBPGrp1KeyTyped
        if (evt.getKeyChar() == KeyEvent.VK_TAB || evt.getKeyChar() == KeyEvent.VK_ENTER) {
            requestFocusTxtField(txtBpMail);
        }
    }//GEN-LAST:event_jCboBPGrp1KeyTyped

    /**
     * Moves focus and selects any existing text so the next keystroke replaces it; an empty field
     * only gets focus.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    /**
     * Shows the duplicate-code message with the existing member's code and name and two buttons;
     * validateData treats a true result as using that member.
     */
    private boolean OptionMemberisExsist(String bpid, String bpname) {

        String message = String.format("Gagal simpan member! Kode member %s sudah digunakan oleh %s.\nGunakan member %s sekarang", bpid, bpname, bpname);

        return MessageUtil.showOptionMessage(message, null, "BUAT ULANG", "GUNAKAN SEKARANG");
    }

    /**
     * Accepts every row of the regency dataset, so the picker applies no extra filtering.
     */
    @Override
    public boolean filter(ReadRow rr) {
        return true;
    }

    /**
     * Receives the value chosen in the city picker.
     */
    @Override
    public void accept(String value) {
        txtBpCity.setText(value);
    }

    /**
     * Shows the busy cursor while the picker loads.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * Looks up UI text for this class through the shared locale instance; used for validation, log
     * and save messages.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Business-layer text for this class from the same locale instance.
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Library text for this class from the same locale instance.
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Restores the normal cursor after the picker finishes loading.
     */
    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

}
