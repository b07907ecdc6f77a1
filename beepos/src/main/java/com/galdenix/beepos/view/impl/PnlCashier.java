/*
 * Runs the cashier open/close screen for one terminal: it finds the session row for the configured
 * cashier that has a start time and no end time, shows its balances and shift details, and lets
 * the cashier open a new shift or close the current one. Load feeds the shared Posses instance
 * (poss) and its dataset (dsPosses), and rendering, opening and closing all read them, so Load
 * must run before either action. Opening validates the shift number held in lblShift, writes it
 * into the session row, calls bukaKasir and then runs the batch procedure. Closing confirms the
 * cash count, warns about QRIS payments that are not final, saves, runs tutupKasir between two
 * batch runs, uploads sales when a subscription is active, prints the deposit report and then
 * resets the screen. Only one of the open and close buttons sits in the footer holder at a time,
 * and F12 clicks whichever one is there.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.BTimeStampFormatter;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BCard;
import com.galdenix.beepos.view.component.BCheckPos;
import com.galdenix.beepos.view.component.BDivider;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BIconLabel;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.PosDateFormat;
import com.galdenix.beepos.view.component.PosIcon;
import com.galdenix.beepos.view.component.PosMetric;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.DlgActualCash;
import com.galdenix.beepos.view.dialog.DlgCAdj;
import com.galdenix.beepos.view.dialog.DlgSaldoAwalKasir;
import com.galdenix.beepos.view.dialog.DlgViewCadj;
import com.galdenix.beepos.view.dialog.DlgViewPaid;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.sret.PnlSret;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Full-screen Swing panel reached as a lazy singleton. ResourceGetter supplies the UI, BL and
 * library text looked up by this class, and AppView receives the PanelView used for switching
 * panels and for the hotkey guards. The loading cursor is also shown and hidden through AppView.
 */
public class PnlCashier extends AbstractPOSPanel implements ResourceGetter, SyncKeyStatus, AppView {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlCashier.class);

    /**
     * Status badge text, indexed by BUKA and TUTUP. The literals here only remain if
     * initTextComponents never runs, because that method replaces them with the localized strings.
     */
    private String[] STATUS = {"BUKA", "TUTUP"};
    /**
     * The state words shown after a caption in the automatic-mode pills. Like STATUS, they are
     * overwritten with localized text in initTextComponents.
     */
    private String AUTO_ON = "AKTIF";
    private String AUTO_OFF = "NONAKTIF";

    /**
     * Indexes into STATUS. renderStatus picks index 0 for an open session and index 1 for a closed
     * one.
     */
    private static final int BUKA = 0;
    private static final int TUTUP = 1;
    /**
     * Shown in place of the income and end-balance amounts while the POSSES_ACTUAL_ENDCASH
     * registry flag is on. Start balance and cash out are never masked.
     */
    private static final String MASKED_AMOUNT = "************";

    /** Maksimum digit nomor shift. */
    private static final int MAX_SHIFT_DIGIT = 2;

    /**
     * Holds the single shared panel once getInstance has created it. The synchronized getter
     * guards the null check so that concurrent first calls still construct only one panel.
     */
    private static PnlCashier singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final BTimeStampFormatter formatter = new BTimeStampFormatter();

    /**
     * Posses instance that is re-fetched at the start of every loadActiveSession. It stays null
     * until the first Load runs, and every open or close step reads and writes its current row.
     */
    private Posses poss;
    /**
     * Dataset of poss, taken after the open-session query. It stays null when cashierId is null or
     * zero, and renderSession treats null as "leave the labels unchanged".
     */
    private DataSet dsPosses;
    /**
     * Terminal's cashier id, parsed from the cashier.id system property during init. Long.valueOf
     * throws NumberFormatException if the property value is null or not a whole number, so init
     * cannot finish without it.
     */
    private Long cashierId;
    /**
     * Id of the last open session that was loaded; it is also pushed to ActivePossesMgr. It is not
     * reset when no open row is found. Because closeCashier calls Load first, this field still
     * holds the id of the session being closed when finishCloseCashier prints its deposit report.
     */
    private Long lastPossesId;

    /**
     * Navigation target supplied through setPanelViewListener. The F12 and Ctrl hotkeys act only
     * while its object equals "kasir", so they go silent once backToMainMenu sets the object to
     * "mainmenu".
     */
    private PanelView pnlView;
    /**
     * Date string (java.sql.Date toString) at the time of the last shift-number generation.
     * validateShiftBeforeOpen compares it with today's date and generates the number again when
     * the day has changed.
     */
    private String lastShiftDate;
    /**
     * Mirror of the "check all" state. toggleAllReportOptions flips this flag rather than reading
     * chkAll, and refreshCheckAllState resyncs it from the four option boxes.
     */
    private boolean allReportChecked;

    public static synchronized PnlCashier getInstance() {
        if (singleton == null) {
            singleton = new PnlCashier();
        }
        return singleton;
    }

    public PnlCashier() {
        // The panel is built only when the Pos master has at least one row. Otherwise it shows the
        // terminal error and init is skipped, so every component field stays null.
        if (hasCashierMaster()) {
            init();
        } else {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.terminal"), getResourcesUI("msg.ex.terminal"), LOGGER);
        }
    }

    // ===================================================================
    // == Initializer ==
    // ===================================================================

    private void init() {
        // Read first, because Load and the lblPosID lookup below both need the id.
        cashierId = Long.valueOf(
                SystemProperties.getDefault().getSystemProperty("cashier.id"));

        // initComponents creates the components with built-in default captions. PosMetric.rapatkan
        // then runs on the finished tree, and initTextComponents replaces the captions with
        // resource text. initTextComponents must come after initComponents because the labels are
        // null until then.
        initComponents();
        PosMetric.rapatkan(this);
        initTextComponents();

        // The open button goes into the footer holder first. From then on, swapActionButton keeps
        // exactly one of btnBuka and btnTutup in the holder's centre.
        pnlBukaTutup.add(btnBuka, BorderLayout.CENTER);

        renderAutoSettings();
        // Start with the closed badge so the header is consistent before Load decides the real
        // state.
        renderStatus(false); // awal: belum ada sesi aktif

        // Load may replace the closed state with the open state and fill in the session labels.
        Load();

        // Set after Load from the configured cashierId, so the terminal name also shows when there
        // is no open session. renderSession only fills it from an existing row.
        lblPosID.setText(Pos.getInstance()
                .getName(cashierId));
    }

    private void initTextComponents() {
        // Header
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        lblSubtitle.setText(getResourcesUI("lblSubtitle.text"));

        // Caption kartu ringkasan
        lblCapStartBal.setText(getResourcesUI("lblCapStartBal.text"));
        lblCapTotIn.setText(getResourcesUI("lblCapTotIn.text"));
        lblCapTotOut.setText(getResourcesUI("lblCapTotOut.text"));
        lblCapEndBal.setText(getResourcesUI("lblCapEndBal.text"));

        // Informasi shift
        lblShiftHeader.setText(getResourcesUI("lblShiftHeader.text"));
        lblCapKasirNo.setText(getResourcesUI("lblCapKasirNo.text"));
        lblCapSesi.setText(getResourcesUI("lblCapSesi.text"));
        lblCapKasir.setText(getResourcesUI("lblCapKasir.text"));
        lblCapShift.setText(getResourcesUI("lblCapShift.text"));
        lblCapStart.setText(getResourcesUI("lblCapStart.text"));
        lblCapAuto.setText(getResourcesUI("lblCapAuto.text"));

        // Cetak laporan
        lblReportHeader.setText(getResourcesUI("lblReportHeader.text"));
        chkSetoran.setText(getResourcesUI("chkSetoran.text"));
        lblHkSetoran.setText(getResourcesUI("lblHkSetoran.text"));
        chkPayment.setText(getResourcesUI("chkPayment.text"));
        chkCustomer.setText(getResourcesUI("chkCustomer.text"));
        chkItem.setText(getResourcesUI("chkItem.text"));
        chkFaktur.setText(getResourcesUI("chkFaktur.text"));
        chkAll.setText(getResourcesUI("chkAll.text"));
        btnKasKeluar.setText(getResourcesUI("btnKasKeluar.text"));
        btnKasMasuk.setText(getResourcesUI("btnKasMasuk.text"));
        btnRekapKas.setText(getResourcesUI("btnRekapKas.text"));

        // Footer & tombol utama
        btnExit.setText(getResourcesUI("btnExit.text"));
        btnBuka.setText(getResourcesUI("btnBuka.text"));
        btnTutup.setText(getResourcesUI("btnTutup.text"));

        // Nilai dinamis
        STATUS = new String[]{getResourcesUI("status.open.text"), getResourcesUI("status.closed.text")};
        AUTO_ON = getResourcesUI("auto.on.text");
        AUTO_OFF = getResourcesUI("auto.off.text");
    }

    // ===================================================================
    // == HotKeys ==
    // ===================================================================

    @Override
    public void initKeyStroke() {
        // Clicks component 0 of pnlBukaTutup, which holds whichever of the open or close buttons
        // is current. One F12 binding therefore opens or closes depending on the session state. It
        // does nothing unless pnlView is set and its object is "kasir".
        final Action actBukaTutup = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pnlView == null || !"kasir".equals(pnlView.getObject())) {
                    return;
                }
                JButton btn = (JButton) pnlBukaTutup.getComponent(0);
                btn.doClick();
            }
        };

        // Shift+Esc has no panel guard and clicks btnExit directly.
        Action actMainMenu = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit.doClick();
            }
        };

        // F9 flips all four report options through toggleAllReportOptions, which returns early
        // while chkAll is disabled, that is, while no session is open.
        Action actCheckAll = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toggleAllReportOptions();
            }
        };

        // The bindings are stored on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire
        // wherever focus is inside the window. getRootPane returns null until the panel sits
        // inside a window, so initKeyStroke must be called after the panel has been added.
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12", actBukaTutup);
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC", actMainMenu);
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5", toggleAction(chkPayment));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6", toggleAction(chkCustomer));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7", toggleAction(chkItem));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8", toggleAction(chkFaktur));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9", actCheckAll);
        // The three cash buttons go through clickAction, which applies the same "kasir" guard as
        // F12.
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "CTRL+K", clickAction(btnKasKeluar));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK), "CTRL+M", clickAction(btnKasMasuk));
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "CTRL+P", clickAction(btnRekapKas));
    }

    /**
     * Registers the stroke under a name in the input map and the action under the same name in the
     * action map. Registering the same name again replaces the earlier action.
     */
    private void registerKey(KeyStroke keyStroke, String name, Action action) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, name);
        getRootPane().getActionMap().put(name, action);
    }

    /**
     * Hotkey toggle for a single report check box. A disabled box is skipped. setSelected does not
     * fire the box's ActionListener, so refreshCheckAllState is called explicitly to keep chkAll
     * in step.
     */
    private Action toggleAction(final JCheckBox chk) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chk.isEnabled()) {
                    chk.setSelected(!chk.isSelected());
                    refreshCheckAllState();
                }
            }
        };
    }

    /**
     * Wraps a button click behind the "kasir" panel guard, so the shortcut does nothing while
     * another panel is showing.
     */
    private Action clickAction(final JButton btn) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pnlView != null && "kasir".equals(pnlView.getObject())) {
                    btn.doClick();
                }
            }
        };
    }

    // ===================================================================
    // == Loading & Rendering Sesi ==
    // ===================================================================

    @Override
    public void Load() {
        // loadActiveSession handles its own query errors, so this catch only sees failures outside
        // its inner try. The finally block runs renderSession even after the catch returns, so the
        // labels always reflect whatever dsPosses holds.
        try {
            loadActiveSession();
        } catch (Exception e) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.load"), e, LOGGER);
            return;
        } finally {
            renderSession();
        }
    }

    /**
     * Muat sesi kasir aktif (belum ditutup) lalu perbarui tampilan status.
     * Berdasarkan keberadaan sesi terbuka, tombol aksi & opsi laporan diatur.
     */
    private void loadActiveSession() {
        // Re-fetched on every call. Later steps such as validateShiftBeforeOpen and
        // commitOpenCashier read the instance taken here.
        poss = Posses.getInstance();
        // Without a cashier id there is nothing to query. trxno is cleared, the badge shows
        // closed, and both action buttons are disabled. dsPosses keeps its old value, which is
        // null on the first call.
        if (BHelp.isNullOrZero(cashierId)) {
            resetSession();
            btnBuka.setEnabled(false);
            btnTutup.setEnabled(false);
            return;
        }

        try {
            // Selects this cashier's open sessions: those with a start time and no end time.
            // cashierId is a Long, so it is formatted as plain digits. For example, id 3 gives
            // "cashier_id = 3 and starttime is not null and endtime is null".
            poss.Load(String.format(
                    "cashier_id = %s "
                    + "and starttime is not null "
                    + "and endtime is null",
                    cashierId));
            dsPosses = poss.getDataSet();

            // Both buttons are enabled first; the open or closed state methods below then disable
            // the one that does not apply.
            btnBuka.setEnabled(true);
            btnTutup.setEnabled(true);

            // The start-time column gets the shared timestamp formatter before any row values are
            // read.
            dsPosses.getColumn("starttime").setFormatter(formatter);

            // No open row, or id zero: the method returns here, leaving both buttons enabled, the
            // badge and the holder's button as they were, and lastPossesId unchanged.
            if (BHelp.isNullOrZeroLong(dsPosses, "id")) {
                return;
            }

            // Remembered for printing after the close, and published to ActivePossesMgr so that
            // other code can find the current session.
            lastPossesId = dsPosses.getLong("id");
            ActivePossesMgr.getInstance()
                    .setCurrentActivePosses(lastPossesId);

            // Branches on whether the current row's endtime is null, as checked by hasOpenSession.
            if (hasOpenSession()) {
                applyOpenSessionState();
            } else {
                applyClosedSessionState();
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed, so Load's own catch does not fire for query
            // failures, and renderSession still runs with whatever dsPosses holds.
            Exceptions.printStackTrace(ex);
        }
    }

    /** State sesi dibuka: nyalakan opsi laporan, ganti ke tombol TUTUP. */
    private void applyOpenSessionState() {
        // Shows the green badge, disables the open button, enables the report options and cash
        // buttons, and puts the close button in the footer so that F12 closes.
        renderStatus(true);
        btnBuka.setEnabled(false);
        setReportOptionsEnabled(true);
        swapActionButton(btnBuka, btnTutup);
    }

    /** State sesi ditutup: matikan opsi laporan, ganti ke tombol BUKA. */
    private void applyClosedSessionState() {
        // Mirror of the open state: red badge, close button disabled, options off, open button
        // placed in the footer.
        renderStatus(false);
        btnTutup.setEnabled(false);
        setReportOptionsEnabled(false);
        swapActionButton(btnTutup, btnBuka);
    }

    /** Render isi dataset sesi ke seluruh label di panel. */
    private void renderSession() {
        // Null means Load never got a dataset, for example because cashierId is zero. In that case
        // the labels keep their current text.
        if (dsPosses == null) {
            return;
        }

        // Without an open row, clearSessionDisplay leaves lblPosID and lblShift untouched, so the
        // terminal name and the generated next shift number stay visible.
        if (BHelp.isNullOrZeroLong(dsPosses, "id")) {
            clearSessionDisplay();
            return;
        }

        // With an open session, the terminal name comes from the row's cashier_id rather than from
        // the configured cashierId field.
        lblPosID.setText(Pos.getInstance()
                .getName(dsPosses.getLong("cashier_id")));
        lblPossesNo.setText(dsPosses.getString("trxno"));
        lblUser.setText(Usr.getInstance()
                .getUserName(dsPosses.getLong("usr_id")));
        lblStartTime.setText(PosDateFormat.formatDateTime(dsPosses.getTimestamp("starttime")));
        // Overwrites the generated next shift number with the open session's own shift. setVisible
        // relies on this by calling generateNextShiftNo before Load.
        lblShift.setText(dsPosses.getString("shift"));

        renderBalances();
    }

    /** Render empat angka ringkasan (saldo awal/masuk/keluar/akhir). */
    private void renderBalances() {
        // Each amount is rounded and formatted by UHelp, then given the currency prefix by
        // formatAmount.
        String startbal = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("startbal"));
        String totin = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("totin"));
        String totout = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("totout"));
        String endbal = UHelp.formatCurrencyRound(dsPosses.getBigDecimal("endbal"));

        // Uses the same registry flag that makes closeCashier ask for the physical cash count.
        // While it is on, income and end balance show MASKED_AMOUNT instead of figures.
        boolean maskEndCash = Reg.getInstance()
                .getValueBoolean("POSSES_ACTUAL_ENDCASH");

        lblStartBal.setText(formatAmount(startbal));
        lblTotOut.setText(formatAmount(totout));

        lblTotIn.setText(maskEndCash ? MASKED_AMOUNT : formatAmount(totin));
        lblEndBal.setText(maskEndCash ? MASKED_AMOUNT : formatAmount(endbal));
    }

    /** Bersihkan tampilan bila belum ada sesi terbuka. */
    private void clearSessionDisplay() {
        // Setting the labels to null clears their text. lblPosID and lblShift are deliberately not
        // in this list.
        lblPossesNo.setText(null);
        lblUser.setText(null);
        lblStartTime.setText(null);
        lblStartBal.setText(null);
        lblTotIn.setText(null);
        lblTotOut.setText(null);
        lblEndBal.setText(null);
    }

    /**
     * Prefixes the default currency's symbol with a dot and a space. Example: if the symbol is
     * "Rp" and the amount is "150.000", the label reads "Rp. 150.000". The symbol is looked up
     * again on every call.
     */
    private static String formatAmount(String amount) {
        return String.format("%s. %s", Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), amount);
    }

    // ===================================================================
    // == Status Badge ==
    // ===================================================================

    /**
     * Atur warna & teks badge status pada header dan baris informasi shift
     * sesuai status buka/tutup kasir.
     *
     * @param open {@code true} bila sesi kasir masih terbuka.
     */
    private void renderStatus(boolean open) {
        // The header pill and the pill on the shift card get the same text and colours, so the two
        // status badges never disagree.
        String teks = STATUS[open ? BUKA : TUTUP];
        Color aksen = open ? PosTheme.SUCCESS : PosTheme.DANGER;
        Color isian = open ? PosTheme.SUCCESS_SOFT : PosTheme.DANGER_SOFT;

        applyBadge(pnlStatus, lblStatus, teks, aksen, isian);
        applyBadge(pnlRowStatus, lblRowStatus, teks, aksen, isian);
    }

    /**
     * The pill's fill and its outline are both set to the soft colour, so no separate border
     * shows. The label text uses the strong accent colour.
     */
    private void applyBadge(BCard pill, BText label, String teks, Color aksen, Color isian) {
        label.setText(teks);
        label.setForeground(aksen);
        pill.setFill(isian);
        pill.setLineColor(isian);
    }

    // ===================================================================
    // == Auto Settings ==
    // ===================================================================

    /**
     * Render pill status mode otomatis (AUTO MODAL / AUTO SETOR). Auto modal
     * mencerminkan parameter {@code POS_AUTOMODAL}; auto setor selalu aktif.
     */
    private void renderAutoSettings() {
        // The modal pill reads POS_AUTOMODAL as a boolean that defaults to false. openCashier
        // instead decides through isAutoModalActive, which compares the same key's string value
        // with "1". The deposit pill is always passed true.
        renderAutoPill(pnlPillModal, lblAutoModal, getResourcesUI("lblAutoModal.caption.text"),
                Reg.getInstance()
                        .getValueBooleanDefaultFalse("POS_AUTOMODAL"),
                getResourcesUI("pnlPillModal.tooltip"));
        renderAutoPill(pnlPillSetor, lblAutoSetor, getResourcesUI("lblAutoSetor.caption.text"), true,
                getResourcesUI("pnlPillSetor.tooltip"));
    }

    /**
     * Builds the pill text as "caption: state". For example, a caption "AUTO MODAL" with active
     * true reads "AUTO MODAL: " followed by AUTO_ON. The pill is coloured green when active and
     * neutral when not, and the hint is set as the tooltip on both pill and label.
     */
    private void renderAutoPill(BCard pill, BText label, String caption, boolean active, String hint) {
        String state = active ? AUTO_ON : AUTO_OFF;
        label.setText(String.format("%s: %s", caption, state));
        label.setForeground(active ? PosTheme.SUCCESS : PosTheme.TEXT_MUTED);
        pill.setFill(active ? PosTheme.SUCCESS_SOFT : PosTheme.NEUTRAL_SOFT);
        pill.setLineColor(active ? PosTheme.SUCCESS_SOFT : PosTheme.NEUTRAL_SOFT);
        pill.setToolTipText(hint);
        label.setToolTipText(hint);
    }

    // ===================================================================
    // == Report Options ==
    // ===================================================================

    /**
     * Aktifkan/nonaktifkan opsi laporan (cetak rekap) beserta tombol aksi kas.
     * Opsi & kas hanya bisa dipakai bila sesi kasir sedang dibuka.
     */
    private void setReportOptionsEnabled(boolean enable) {
        // chkSetoran is left out because it is read-only and always selected. The hotkey hint
        // labels are recoloured to match, so a disabled option also looks inactive.
        chkPayment.setEnabled(enable);
        chkCustomer.setEnabled(enable);
        chkItem.setEnabled(enable);
        chkFaktur.setEnabled(enable);
        chkAll.setEnabled(enable);

        lblHkPayment.setForeground(enable ? PosTheme.BRAND : PosTheme.TEXT_DISABLED);
        lblHkCustomer.setForeground(enable ? PosTheme.BRAND : PosTheme.TEXT_DISABLED);
        lblHkItem.setForeground(enable ? PosTheme.BRAND : PosTheme.TEXT_DISABLED);
        lblHkFaktur.setForeground(enable ? PosTheme.BRAND : PosTheme.TEXT_DISABLED);
        lblHkAll.setForeground(enable ? PosTheme.BRAND : PosTheme.TEXT_DISABLED);

        btnKasKeluar.setEnabled(enable);
        btnKasMasuk.setEnabled(enable);
        btnRekapKas.setEnabled(enable);
    }

    /** Ganti tombol aksi (Buka ↔ Tutup) pada panel tombol di footer. */
    private void swapActionButton(JButton from, JButton to) {
        // Removing a component that is not a child does nothing, and re-adding an existing child
        // moves it, so the holder always ends up with exactly the "to" button. revalidate and
        // repaint are needed because the component tree changed after layout.
        Container holder = pnlBukaTutup;
        holder.remove(from);
        holder.add(to, BorderLayout.CENTER);
        holder.revalidate();
        holder.repaint();
    }

    // ===================================================================
    // == Panel Actions ==
    // ===================================================================

    @Override
    public void setVisible(boolean visible) {
        // Every time the panel is shown, the state is rebuilt from the registry and the database.
        // The shift number is generated before Load so an open session's own shift overwrites it.
        // Report options are loaded before refreshCheckAllState so chkAll reflects the saved
        // choices.
        if (visible) {
            renderAutoSettings();
            generateNextShiftNo();
            Load();
            loadReportOptions();
            refreshCheckAllState();
        }
        super.setVisible(visible);
    }

    /**
     * Flips the stored flag and applies it to all four options. Example: with all four boxes
     * ticked the flag is true, so one press clears all four and unticks chkAll; the next press
     * ticks all four again. The press is ignored while chkAll is disabled.
     */
    private void toggleAllReportOptions() {
        if (!chkAll.isEnabled()) {
            return;
        }

        allReportChecked = !allReportChecked;
        setReportOptionsSelected(allReportChecked);
        chkAll.setSelected(allReportChecked);
    }

    /**
     * Called after any single option changes, so chkAll is ticked only when all four options are
     * ticked.
     */
    private void refreshCheckAllState() {
        allReportChecked = isAllReportOptionsSelected();
        chkAll.setSelected(allReportChecked);
    }

    private boolean isAllReportOptionsSelected() {
        // chkSetoran is not part of this check because it is always selected.
        return chkPayment.isSelected()
                && chkCustomer.isSelected()
                && chkItem.isSelected()
                && chkFaktur.isSelected();
    }

    /**
     * Does not touch chkAll; toggleAllReportOptions sets that box itself from the flag.
     */
    private void setReportOptionsSelected(boolean selected) {
        chkPayment.setSelected(selected);
        chkCustomer.setSelected(selected);
        chkItem.setSelected(selected);
        chkFaktur.setSelected(selected);
    }

    /**
     * Each option is stored as the string "true" or "false" under its own tag, then the
     * configuration is saved once. A failure only prints the stack trace, so closing carries on.
     */
    private void saveReportOptions() {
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
     * Boolean.valueOf returns true only for "true" in any letter case, so a tag that is missing
     * (null) or holds any other value leaves the box unticked.
     */
    private void loadReportOptions() {
        chkPayment.setSelected(
                Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPPAYMENT")));
        chkCustomer.setSelected(
                Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPCUST")));
        chkItem.setSelected(
                Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM")));
        chkFaktur.setSelected(
                Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPFAKTUR")));
    }

    private void openCashier() {
        // Validation runs before the try block. An invalid shift only shows its message, and the
        // cursor reset in finally is not reached.
        if (!validateShiftBeforeOpen()) {
            return;
        }

        try {
            // POS_MODAL is the starting balance when automatic modal is on. Otherwise the dialog
            // replaces both the amount and the confirmation.
            BigDecimal saldoAwal = Reg.getInstance()
                    .getValueBigDecimal("POS_MODAL");
            boolean confirmed = true;

            if (!isAutoModalActive()) {
                DlgSaldoAwalKasir dlg = new DlgSaldoAwalKasir();
                dlg.setVisible(true);
                saldoAwal = dlg.getSaldoAwal();
                // If the cashier cancels the dialog, confirmed comes back false and nothing is
                // written, so the session stays closed.
                confirmed = dlg.isConfirmation();
            }

            if (confirmed) {
                commitOpenCashier(saldoAwal);
            }
        } catch (Exception e) {
            // Covers failures from bukaKasir, from the batch procedure (rethrown as
            // IllegalStateException by createBatch) and from the follow-up steps. The finally
            // block still restores the cursor after this return.
            showOpenCashierError(e);
            return;
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    private boolean isAutoModalActive() {
        // Only the exact string "1" counts as on; any other value, including null, means the
        // start-balance dialog is shown.
        return "1".equals(Reg.getInstance()
                .getValueString("POS_AUTOMODAL"));
    }

    private void commitOpenCashier(BigDecimal saldoAwal) throws Exception {
        // Reads the shift that validateShiftBeforeOpen wrote into the current row, so this method
        // must only run after a successful validation.
        poss.bukaKasir(poss.getString("shift"), saldoAwal);
        createBatch();
        // Reloads so that dsPosses holds the newly opened row. The cashier name for the success
        // message comes from that row.
        Load();

        String namaKasir = Pos.getInstance()
                .getName(dsPosses.getLong("cashier_id"));
        String shift = poss.getString("shift");

        showMessage(getResourcesUI("msg.header.ok.opencashier"), String.format(getResourcesUI("msg.body.opencashier"), namaKasir, shift));
        LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.ok.opencashier"));

        // The main menu re-checks its session state before POS opens. The explicit option and
        // button calls repeat what Load has already applied, so the open state holds before the
        // screen switches.
        FrmMainMenu.getInstance()
                .checkActiveSession();
        setReportOptionsEnabled(true);
        swapActionButton(btnBuka, btnTutup);
        FrmMainMenu.getInstance()
                .openPOS();
    }

    private void showOpenCashierError(Exception e) {
        // One error path for every failure during opening, with its own header text.
        showAutoErrorMessage(getResourcesUI("msg.header.ex.opencashier"), e, LOGGER);
    }

    /**
     * Validasi nomor shift sebelum membuka kasir: harus ada, lebih dari nol,
     * dan tidak melebihi jumlah digit maksimum.
     *
     * @return {@code true} bila shift valid.
     */
    private boolean validateShiftBeforeOpen() {
        // Regenerates the number when the date has changed since the last generation, for example
        // when the panel stayed open past midnight, so today's count is used.
        if (!BHelp.getCurrentDate_SQL()
                .toString()
                .equals(lastShiftDate)) {
            generateNextShiftNo();
        }

        // Examples: "07" becomes "7" and passes. "0" becomes "" and gets the empty message. "00"
        // becomes "0" and fails the greater-than-zero check. "100" stays three digits and exceeds
        // MAX_SHIFT_DIGIT.
        String shift = normalizeShift(lblShift.getText());

        if (shift.length() == 0) {
            showAutoErrorMessage(getResourcesUI("msg.ex.shiftempty"), LOGGER);
            return false;
        }

        if (Integer.parseInt(shift) <= 0) {
            showAutoErrorMessage(getResourcesUI("msg.ex.shiftnonempty"), LOGGER);
            return false;
        }

        if (shift.length() > MAX_SHIFT_DIGIT) {
            showAutoErrorMessage(getResourcesUI("msg.ex.shiftmax"), LOGGER);
            return false;
        }

        // The accepted value is stored in the session row, where commitOpenCashier reads it back
        // with getString("shift").
        poss.getDataSet()
                .setString("shift", shift);
        return true;
    }

    /** Buang satu angka nol di depan, mis. "01" → "1". */
    private static String normalizeShift(String shift) {
        // Strips only the first character, so "007" becomes "07". A null label yields the empty
        // string, which the caller reports as a missing shift.
        if (shift == null) {
            return "";
        }

        if (shift.length() > 0 && shift.charAt(0) == '0') {
            return shift.substring(1);
        }

        return shift;
    }

    private void generateNextShiftNo() {
        // lastShiftDate is set before the query runs, so a failed query still marks today as
        // generated, and the label then keeps its previous number.
        try {
            lastShiftDate = BHelp.getCurrentDate_SQL()
                    .toString();
            StringBuffer sql = new StringBuffer();
            // Takes the highest shift already used today by this terminal, casting both the text
            // shift and the date column. The terminal id comes from POSBLUtil.getCashierProp
            // rather than from the cashierId field.
            sql.append("select max(CAST(shift AS integer)) as lasshift from posses where CAST (trxdate AS DATE) = ");
            sql.append("CURRENT_DATE and cashier_id=")
                    .append(POSBLUtil.getCashierProp());

            QueryDataSet qds = new QueryDataSet();
            qds.setQuery(new QueryDescriptor(BDM.getDefault()
                    .getDatabase(), sql.toString()));
            if (qds.isOpen()) {
                qds.close();
            }
            qds.open();
            // With no shift today (null) or a non-positive maximum, the next shift is 1. Otherwise
            // it is the maximum plus one; for example, shifts 1 and 2 today give "3".
            if (qds.isNull("lasshift") || qds.getInt("lasshift") <= 0) {
                lblShift.setText("1");
            } else {
                int tempShift = qds.getInt("lasshift") + 1;
                lblShift.setText(String.valueOf(tempShift));

            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void closeCashier() {
        // Reloads first so poss points at the open session and lastPossesId holds its id, then
        // calcDetail recomputes the session details before any confirmation.
        Load();
        poss.calcDetail();
        boolean needActualCash = Reg.getInstance()
                .getValueBoolean("POSSES_ACTUAL_ENDCASH");

        // If the actual cash count is required and the cashier cancels that dialog, the whole
        // close is abandoned with nothing saved. Otherwise the QRIS warning, the save and the
        // close sequence run in that order.
        if (!needActualCash || confirmActualCash()) {
            warnPaidPendingQris();
            savePossesChanges();
            runCloseSequence();
        }
    }

    /**
     * @return {@code true} bila kasir sudah mengonfirmasi nominal kas fisik.
     */
    private boolean confirmActualCash() {
        // The dialog receives the live poss so it works on the same session row that
        // savePossesChanges saves next.
        DlgActualCash dlg = new DlgActualCash();
        dlg.setPosses(poss);
        dlg.setVisible(true);
        return dlg.isConfirmation();
    }

    /**
     * Cek transaksi dengan pembayaran QRIS yang belum final (masih ada marker
     * pending finalization) lalu tampilkan peringatan berisi rinciannya.
     */
    private void warnPaidPendingQris() {
        // Only warns: after the message the close continues. The query covers non-void rows in
        // both sale and so whose note contains the pending-finalization marker, with COALESCE
        // turning a null note into an empty string so it simply does not match.
        try {
            String sql = "SELECT trxno, total FROM sale "
                    + "WHERE isvoid = FALSE "
                    + "AND COALESCE(note, '') LIKE '%[PAID_PENDING_FINALIZATION]%' "
                    + "UNION ALL "
                    + "SELECT trxno, total FROM so "
                    + "WHERE isvoid = FALSE "
                    + "AND COALESCE(note, '') LIKE '%[PAID_PENDING_FINALIZATION]%'";

            QueryDataSet qds = new QueryDataSet();
            qds.setQuery(new QueryDescriptor(
                    BDM.getDefault()
                            .getDatabase(), sql));
            qds.open();

            // With no matching rows there is neither a log entry nor a message.
            if (qds.getRowCount() == 0) return;

            // One line per transaction, in the form "- trxno  amount". The log copy replaces the
            // line breaks with semicolons so it stays on one log line.
            StringBuilder rincian = new StringBuilder();
            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                rincian.append("- ")
                        .append(qds.getString("trxno"))
                        .append("  ")
                        .append(UHelp.formatCurrency(qds.getBigDecimal("total")))
                        .append('\n');
            }

            LogHelper.setLogInfoAuto(getClass(),
                    String.format(getResourcesUI("log.closecasir.qrisnotfinal"),
                            rincian.toString()
                                    .replace('\n', ';')));

            showAutoErrorMessage(getResourcesUI("msg.header.trxqris"), getResourcesUI("msg.body.trxqris"), String.format(getResourcesUI("msg.ex.trxqris"), rincian), LOGGER);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void savePossesChanges() {
        // A failed save is reported, then rethrown as IllegalStateException. That stops
        // closeCashier before runCloseSequence, and the exception leaves the button's action
        // handler.
        try {
            poss.saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            showAutoErrorMessage(getResourcesUI("msg.header.ex.closecashier"), ex, LOGGER);
            throw new IllegalStateException(ex);
        }
    }

    private void runCloseSequence() {
        // The batch procedure runs before the close and again inside commitCloseCashier after it.
        // If commitCloseCashier throws, the upload and the log backup are skipped.
        createBatch();
        ScreenManager.setCursorThinking(this);
        commitCloseCashier();
        uploadSaleThenFinish();
        BackupDbUtil.doBackupLog();
    }

    private void commitCloseCashier() {

        try {
            // The next shift number is generated right after the close, so the label is ready for
            // the next opening.
            poss.tutupKasir();
            generateNextShiftNo();
            LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.ok.closecashier"));
        } catch (Exception ex) {
            // The cursor is reset here because the IllegalStateException skips the rest of
            // runCloseSequence, including uploadSaleThenFinish, which would otherwise reset it.
            showCloseCashierError(ex);
            ScreenManager.setCursorDefault(this);
            throw new IllegalStateException(ex);
        }
        // Second batch run, reached only after tutupKasir has succeeded.
        createBatch();
    }

    private void showCloseCashierError(Exception ex) {
        // The error's message text decides the path: a message containing "Masih ada" means
        // outstanding draft transactions and opens the draft choice. Any other message, including
        // a null one, gets the generic close error.
        if (ex.getMessage() != null && ex.getMessage()
                .contains("Masih ada")) {
            openPendingDraft(ex);
        } else {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.closecashier"), ex, LOGGER);
        }
    }

    private void openPendingDraft(Exception ex) {
        // Only the returned option value 2 goes on to open a draft; any other value just closes
        // the message.
        int option = MessageUtil.showAutoOptionErrorMessage(
                getResourcesUI("msg.header.ex.containtrxdraft"), ex, LOGGER,
                getResourcesUI("dlgcontaintrxdraft.option1.text"),
                getResourcesUI("dlgcontaintrxdraft.option2.text"));

        if (option != 2) {
            return;
        }

        // "Masih ada penjualan kredit" also contains "Masih ada penjualan", so credit sales take
        // this branch too. A sales-order message opens POS in "SALES ORDER" mode, and the others
        // open it in "CASH" mode.
        if (ex.getMessage()
                .contains("Masih ada Seles Order")
                || ex.getMessage()
                        .contains("Masih ada penjualan")) {
            if (ex.getMessage()
                    .contains("Masih ada Seles Order")) {
                FrmMainMenu.getInstance()
                        .openPOS("SALES ORDER");
            } else {
                FrmMainMenu.getInstance()
                        .openPOS("CASH");
            }
            PnlPOSStandard pnl = FrmMainMenu.getInstance()
                    .getPanel();
            // The draft is opened only when the main menu reports isStatusSwitch. For credit
            // messages the payment method is switched before doOpenDraft.
            if (FrmMainMenu.getInstance()
                    .isStatusSwitch()) {
                if (ex.getMessage()
                        .contains("Masih ada penjualan kredit")) {
                    pnl.switchCaraBayar();
                }
                pnl.doOpenDraft();
            }

        } else if (ex.getMessage()
                .contains("Masih ada retur penjualan")) {
            
            // Return messages ("Masih ada retur penjualan") do not contain "Masih ada penjualan",
            // because "retur " sits between the words, so they never reach the sales branch above.
            // If the return panel is not available, only an error is shown.
            PnlSret pnlSret = FrmMainMenu.getInstance()
                        .getPnlSret();
            
            if (pnlSret == null) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.closecashier"), getResourcesUI("msg.body.ex.sretunavailable"), ex, LOGGER);                
            } else {
                // The return panel's initial dialog is suppressed while switching, so only the
                // draft opens. It is set back to true afterwards, whatever it was before.
                pnlSret.setShowInitialDlgOnVisible(false);
                
                pnlView.switchToPanel("sret");
                if (FrmMainMenu.getInstance()
                        .isStatusSwitch()) {

                    if (ex.getMessage()
                            .contains("Masih ada retur penjualan kredit")) {
                        pnlSret.switchCaraBayar();
                    }
                    pnlSret.doOpenDraft();
                }
            
                pnlSret.setShowInitialDlgOnVisible(true);
            }
            
        }
    }

    private void uploadSaleThenFinish() {
        // With an active subscription, the upload runs in DlgSync and the RxJava Action callback
        // finishes the close afterwards. Otherwise the close finishes at once and a message says
        // sync is already running.
        if (UploadUtil_V2.checkStatusSubscriber()) {
            DlgSync dlg = DlgSync.getInstance();
            dlg.autoUpload(
                    "UPLOADSALE",
                    new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            // The close is finished before the upload result is examined, so
                            // printing and the UI reset happen whether or not the upload failed.
                            finishCloseCashier();
                            AbstractDialogFactoryMgr.resetFactory();
                            if (UploadUtil_V2.isError()) {
                                // When the upload reports an error, the fourth element of the
                                // progress list is cast to Throwable and shown with the sync error
                                // message.
                                Throwable ex = (Throwable) UploadUtil_V2.getProgress()
                                        .get(3);
                                showAutoErrorMessage(getResourcesUI("msg.header.ex.closecashiersync"), getResourcesUI("msg.body.ex.sync"), ex, LOGGER);
                                dlg.dispose();
                            } else {
                                showMessage(getResourcesUI("msg.header.ok.closecashier"), getResourcesUI("msg.body.ok.sync"));
                                dlg.dispose();
                            }
                            dlg.dispose();
                        }
                    });
        } else {
            // The same finish and factory reset as the callback path, without waiting for any
            // upload.
            finishCloseCashier();
            AbstractDialogFactoryMgr.resetFactory();
            showAutoErrorMessage(getResourcesUI("msg.header.ex.syncrunning"), getResourcesUI("msg.body.ex.syncrunning"), LOGGER);
        }
        ScreenManager.setCursorDefault(this);
    }

    private void finishCloseCashier() {
        // Report options are saved before printing. If POSSES_AUTOPRN is on, the deposit report
        // prints automatically. Then the cashier is asked about a duplicate, which prints with the
        // extra true flag.
        try {
            saveReportOptions();
            if (Reg.getInstance()
                    .getValueBoolean("POSSES_AUTOPRN")) {
                PrintUtil.printSetoranKasir(poss, lastPossesId);
            }
            boolean isConfirmation = MessageUtil.showConfirmMessage(getResourcesUI("msg.header.duplicatenota"));
            if (isConfirmation) {
                PrintUtil.printSetoranKasir(poss, lastPossesId, true);
            }
        } catch (Exception e) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.closecashier"), e, LOGGER);
            return;
        } finally {
            // Runs even after a print error. Load now finds no open row and clears the labels,
            // then the closed state is applied by hand. Load's early return leaves the button
            // states as they were, so the footer is explicitly switched back to the open button.
            Load();
            setReportOptionsEnabled(false);
            renderStatus(false);
            // Regenerated again so lblShift shows the next number after the session's own shift
            // was displayed.
            generateNextShiftNo();
            FrmMainMenu.getInstance()
                    .checkActiveSession();
            swapActionButton(btnTutup, btnBuka);
        }
    }

    /**
     * Jalankan stored procedure pembuatan batch.
     */
    private void createBatch() {
        try {
            // The procedure takes a null parameter. A failure is shown to the user, then rethrown
            // as IllegalStateException so opening and closing stop at this step.
            spCreate_Batch sp = new spCreate_Batch();
            sp.setParameter(null);
            SPMgr.getInstance()
                    .runSP(sp);
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.createbatch"), ex, LOGGER);
            throw new IllegalStateException(ex);
        }
    }

    private void backToMainMenu() {
        // The object is changed to "mainmenu" before switching, which turns the "kasir"-guarded
        // hotkeys off once the panel is left.
        LogHelper.setLogInfoAuto(getClass(), getResourcesUI("log.closemenu"));
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
    }

    // ===================================================================
    // == Cash Dialogs ==
    // ===================================================================

    /**
     * Buka dialog kas masuk / kas keluar (cash adjustment) sesuai mode.
     *
     * @param mode arah kas yang diinginkan.
     */
    private void openCadjDialog(DlgCAdj.CadjMode mode) {
        // The shared dialog instance is reconfigured with the terminal id and the cash direction
        // each time it opens, so a previous mode never carries over.
        DlgViewCadj dlg = DlgViewCadj.getInstance();
        dlg.setPosid(cashierId);
        dlg.setMode(mode);
        dlg.setVisible(true);
    }

    private void openRekapKasDialog() {
        // Same reuse pattern as the cash-adjustment dialog: the shared instance gets the terminal
        // id before it is shown.
        DlgViewPaid dlg = DlgViewPaid.getInstance();
        dlg.setPosid(cashierId);
        dlg.setVisible(true);
    }

    // ===================================================================
    // == Validation & State Helpers ==
    // ===================================================================

    private boolean hasCashierMaster() {
        // Any error while reading the Pos master is logged and counts as "no master", which makes
        // the constructor show the terminal error instead of building the panel.
        try {
            return Pos.getInstance()
                    .getDataSet()
                    .getRowCount() != 0;
        } catch (Exception ex) {
            LogHelper.setLogErrorAuto(LOGGER, getClass(), getResourcesUI("log.ex.posread"), ex);
            return false;
        }
    }

    /**
     * Cek apakah masih ada sesi kasir terbuka (endtime belum terisi).
     */
    private boolean hasOpenSession() {
        // Reads endtime on poss's current row; a null value means the session is still open.
        return poss.getDataSet()
                .isNull("endtime");
    }

    private void resetSession() {
        // Clears trxno only on the in-memory row; nothing is saved here.
        poss.setString("trxno", null);
        renderStatus(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created before any is configured, because later blocks add components
        // to containers built earlier.
        btnBuka = new BFlatBtn();
        btnTutup = new BFlatBtn();
        pnlHeader = new JPanel();
        lblTitle = new BText();
        lblSubtitle = new BText();
        pnlStatus = new BCard();
        lblStatus = new BText();
        pnlContent = new JPanel();
        pnlLeft = new JPanel();
        cardSummary = new BCard();
        icoStartBal = new BIconLabel();
        lblCapStartBal = new BText();
        lblStartBal = new BText();
        sepSum1 = new BDivider();
        icoTotIn = new BIconLabel();
        lblCapTotIn = new BText();
        lblTotIn = new BText();
        sepSum2 = new BDivider();
        icoTotOut = new BIconLabel();
        lblCapTotOut = new BText();
        lblTotOut = new BText();
        sepSum3 = new BDivider();
        icoEndBal = new BIconLabel();
        lblCapEndBal = new BText();
        lblEndBal = new BText();
        cardShift = new BCard();
        icoShiftHeader = new BIconLabel();
        lblShiftHeader = new BText();
        sepShiftHeader = new BDivider();
        icoRowKasirNo = new BIconLabel();
        lblCapKasirNo = new BText();
        lblColon1 = new BText();
        lblPosID = new BText();
        pnlRowStatus = new BCard();
        lblRowStatus = new BText();
        sepRow1 = new BDivider();
        icoRowSesi = new BIconLabel();
        lblCapSesi = new BText();
        lblColon2 = new BText();
        lblPossesNo = new BText();
        sepRow2 = new BDivider();
        icoRowKasir = new BIconLabel();
        lblCapKasir = new BText();
        lblColon3 = new BText();
        lblUser = new BText();
        sepRow3 = new BDivider();
        icoRowShift = new BIconLabel();
        lblCapShift = new BText();
        lblColon4 = new BText();
        lblShift = new BText();
        sepRow4 = new BDivider();
        icoRowStart = new BIconLabel();
        lblCapStart = new BText();
        lblColon5 = new BText();
        lblStartTime = new BText();
        sepRow5 = new BDivider();
        icoRowAuto = new BIconLabel();
        lblCapAuto = new BText();
        lblColon6 = new BText();
        pnlAutoRow = new JPanel();
        pnlPillModal = new BCard();
        lblAutoModal = new BText();
        pnlPillSetor = new BCard();
        lblAutoSetor = new BText();
        cardReport = new BCard();
        pnlReportHeader = new JPanel();
        icoReportHeader = new BIconLabel();
        lblReportHeader = new BText();
        sepReportHeader = new BDivider();
        chkSetoran = new BCheckPos();
        lblHkSetoran = new BText();
        chkPayment = new BCheckPos();
        lblHkPayment = new BText();
        chkCustomer = new BCheckPos();
        lblHkCustomer = new BText();
        chkItem = new BCheckPos();
        lblHkItem = new BText();
        chkFaktur = new BCheckPos();
        lblHkFaktur = new BText();
        chkAll = new BCheckPos();
        lblHkAll = new BText();
        sepReport = new BDivider();
        btnKasKeluar = new BFlatBtn();
        btnKasMasuk = new BFlatBtn();
        btnRekapKas = new BFlatBtn();
        pnlFooter = new JPanel();
        btnExit = new BFlatBtn();
        pnlBukaTutup = new JPanel();

        // btnBuka and btnTutup are configured here but never added to a container in this method.
        // init places btnBuka in pnlBukaTutup, and btnTutup appears only through swapActionButton.
        btnBuka.setIcon(new PosIcon(PosIcon.Type.LOCK_OPEN, 20, Color.white));
        btnBuka.setText("BUKA KASIR (F12)");
        btnBuka.setArc(14);
        btnBuka.setFont(new Font("Segoe UI", Font.BOLD, 15)); // NOI18N
        btnBuka.setVariant("primary");
        btnBuka.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBukaActionPerformed(evt);
            }
        });

        btnTutup.setIcon(new PosIcon(PosIcon.Type.LOCK, 20, Color.white));
        btnTutup.setText("TUTUP KASIR (F12)");
        btnTutup.setArc(14);
        btnTutup.setFont(new Font("Segoe UI", Font.BOLD, 15)); // NOI18N
        btnTutup.setVariant("primary");
        btnTutup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTutupActionPerformed(evt);
            }
        });

        setBackground(new Color(255, 255, 255));
        // Three regions: the header in NORTH, the two-column content in CENTER and the footer with
        // exit and open/close buttons in SOUTH.
        setLayout(new BorderLayout());

        // =====================  HEADER  =====================
        pnlHeader.setOpaque(false);
        // Title and subtitle stack in column 0. The status pill spans both rows in column 1, and
        // its weightx pushes it to the right edge.
        pnlHeader.setLayout(new GridBagLayout());

        lblTitle.setText("BUKA / TUTUP KASIR");
        lblTitle.setVariant("title");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(16, 26, 0, 0);
        pnlHeader.add(lblTitle, gridBagConstraints);

        lblSubtitle.setText("Kelola proses buka dan tutup kasir dengan aman dan akurat.");
        lblSubtitle.setVariant("subtitle");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 26, 14, 0);
        pnlHeader.add(lblSubtitle, gridBagConstraints);

        pnlStatus.setArc(24);
        // The pale red starting colours match the closed state. renderStatus replaces them on the
        // first render.
        pnlStatus.setFill(new Color(253, 236, 236));  // merah pucat
        pnlStatus.setLineColor(new Color(253, 236, 236));
        pnlStatus.setLayout(new GridBagLayout());

        lblStatus.setText("TUTUP");
        lblStatus.setVariant("badge");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(7, 16, 7, 16);
        pnlStatus.add(lblStatus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(16, 0, 14, 26);
        pnlHeader.add(pnlStatus, gridBagConstraints);

        add(pnlHeader, BorderLayout.NORTH);

        // =====================  CONTENT  =====================
        pnlContent.setOpaque(false);
        pnlContent.setLayout(new GridBagLayout());

        // --- Kolom kiri: kartu ringkasan + kartu informasi shift ---
        pnlLeft.setOpaque(false);
        // pnlLeft stacks the summary card in row 0, which takes only its preferred height, above
        // the shift card in row 1, which takes the remaining height.
        pnlLeft.setLayout(new GridBagLayout());

        // Card ringkasan saldo
        cardSummary.setLayout(new GridBagLayout());

        // The summary card has eleven columns: four groups of icon, caption and amount, with
        // vertical dividers in columns 2, 5 and 8. Each icon spans both rows, with the caption in
        // row 0 and the amount in row 1. getResource must find the PNG, because a null URL makes
        // the ImageIcon constructor throw.
        icoStartBal.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon-startbal-cashier.png"))); // NOI18N
        icoStartBal.setBadgeColor(new Color(233, 240, 254));  // biru pucat
        icoStartBal.setBadgeSize(42);
        icoStartBal.setIconColor(new Color(37, 99, 235));
        icoStartBal.setIconSize(21);
        icoStartBal.setIconType("CARD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(14, 14, 14, 0);
        cardSummary.add(icoStartBal, gridBagConstraints);

        lblCapStartBal.setText("Saldo Awal");
        lblCapStartBal.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 0, 12);
        cardSummary.add(lblCapStartBal, gridBagConstraints);

        // The amount labels start empty; renderBalances fills them once a session row is loaded.
        lblStartBal.setVariant("amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 12, 14, 12);
        cardSummary.add(lblStartBal, gridBagConstraints);

        sepSum1.setLength(44);
        sepSum1.setVertical(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        cardSummary.add(sepSum1, gridBagConstraints);

        icoTotIn.setBadgeColor(new Color(231, 246, 237));    // hijau pucat
        icoTotIn.setBadgeSize(42);
        icoTotIn.setIconColor(new Color(22, 163, 74));
        icoTotIn.setIconSize(21);
        icoTotIn.setIconType("TREND_UP");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(14, 14, 14, 0);
        cardSummary.add(icoTotIn, gridBagConstraints);

        lblCapTotIn.setText("Pemasukan");
        lblCapTotIn.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 0, 12);
        cardSummary.add(lblCapTotIn, gridBagConstraints);

        lblTotIn.setVariant("amountIn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 12, 14, 12);
        cardSummary.add(lblTotIn, gridBagConstraints);

        sepSum2.setLength(44);
        sepSum2.setVertical(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        cardSummary.add(sepSum2, gridBagConstraints);

        icoTotOut.setBadgeColor(new Color(253, 236, 236));   // merah pucat
        icoTotOut.setBadgeSize(42);
        icoTotOut.setIconColor(new Color(220, 38, 38));
        icoTotOut.setIconSize(21);
        icoTotOut.setIconType("TREND_DOWN");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(14, 14, 14, 0);
        cardSummary.add(icoTotOut, gridBagConstraints);

        lblCapTotOut.setText("Pengeluaran");
        lblCapTotOut.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 0, 12);
        cardSummary.add(lblCapTotOut, gridBagConstraints);

        lblTotOut.setVariant("amountOut");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 12, 14, 12);
        cardSummary.add(lblTotOut, gridBagConstraints);

        sepSum3.setLength(44);
        sepSum3.setVertical(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        cardSummary.add(sepSum3, gridBagConstraints);

        // The last group uses a right inset of 14 instead of 12, so the end-balance text keeps the
        // card's outer margin.
        icoEndBal.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon-enbal-cashier.png"))); // NOI18N
        icoEndBal.setBadgeColor(new Color(241, 234, 254));   // ungu pucat
        icoEndBal.setBadgeSize(42);
        icoEndBal.setIconColor(new Color(124, 58, 237));
        icoEndBal.setIconSize(21);
        icoEndBal.setIconType("CARD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(14, 14, 14, 0);
        cardSummary.add(icoEndBal, gridBagConstraints);

        lblCapEndBal.setText("Saldo Akhir");
        lblCapEndBal.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 0, 14);
        cardSummary.add(lblCapEndBal, gridBagConstraints);

        lblEndBal.setVariant("amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 12, 14, 14);
        cardSummary.add(lblEndBal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Horizontal fill only, so the summary card keeps its natural height and cardShift absorbs
        // the extra space.
        pnlLeft.add(cardSummary, gridBagConstraints);

        // Card informasi shift
        cardShift.setLayout(new GridBagLayout());

        // The shift card has five columns: icon, caption, colon, value and an extra column that
        // holds the status pill on the first row. Content rows use even grid rows and dividers use
        // odd rows spanning all five columns.
        icoShiftHeader.setBadgeSize(34);
        icoShiftHeader.setIconType("USER");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(14, 18, 14, 0);
        cardShift.add(icoShiftHeader, gridBagConstraints);

        lblShiftHeader.setText("INFORMASI SHIFT");
        lblShiftHeader.setVariant("heading");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 14, 18);
        cardShift.add(lblShiftHeader, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cardShift.add(sepShiftHeader, gridBagConstraints);

        // baris 1: Kasir No. + badge status (Buka/Tutup)
        icoRowKasirNo.setIconSize(16);
        icoRowKasirNo.setIconType("USER");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowKasirNo, gridBagConstraints);

        lblCapKasirNo.setText("Kasir No");
        lblCapKasirNo.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapKasirNo, gridBagConstraints);

        lblColon1.setText(":");
        lblColon1.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon1, gridBagConstraints);

        // lblPosID takes only column 3 on this row, because column 4 holds the row status pill.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 10);
        cardShift.add(lblPosID, gridBagConstraints);

        pnlRowStatus.setArc(16);
        // Grey until renderStatus recolours it to match the header badge.
        pnlRowStatus.setFill(new Color(242, 243, 245));
        pnlRowStatus.setLineColor(new Color(242, 243, 245));
        pnlRowStatus.setLayout(new GridBagLayout());

        lblRowStatus.setText("TUTUP");
        lblRowStatus.setVariant("badge");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 11, 4, 11);
        pnlRowStatus.add(lblRowStatus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(6, 0, 6, 18);
        cardShift.add(pnlRowStatus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        cardShift.add(sepRow1, gridBagConstraints);

        // baris 2: No. Sesi Shift Kasir
        icoRowSesi.setIconSize(16);
        icoRowSesi.setIconType("TAG");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowSesi, gridBagConstraints);

        lblCapSesi.setText("No. Sesi Shift Kasir");
        lblCapSesi.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapSesi, gridBagConstraints);

        lblColon2.setText(":");
        lblColon2.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon2, gridBagConstraints);

        // This value and the ones on the rows below span columns 3 and 4, since those rows have no
        // pill.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 18);
        cardShift.add(lblPossesNo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        cardShift.add(sepRow2, gridBagConstraints);

        // baris 3: Kasir + nama user
        icoRowKasir.setIconSize(16);
        icoRowKasir.setIconType("ID_CARD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowKasir, gridBagConstraints);

        lblCapKasir.setText("Kasir");
        lblCapKasir.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapKasir, gridBagConstraints);

        lblColon3.setText(":");
        lblColon3.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 18);
        cardShift.add(lblUser, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        cardShift.add(sepRow3, gridBagConstraints);

        // baris 4: Shift + nomor shift
        icoRowShift.setIconSize(16);
        icoRowShift.setIconType("CALENDAR");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowShift, gridBagConstraints);

        lblCapShift.setText("Shift");
        lblCapShift.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapShift, gridBagConstraints);

        lblColon4.setText(":");
        lblColon4.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 18);
        // lblShift also stores state: validateShiftBeforeOpen reads the shift number to open with
        // from its text.
        cardShift.add(lblShift, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        cardShift.add(sepRow4, gridBagConstraints);

        // baris 5: Start Kasir + waktu
        icoRowStart.setIconSize(16);
        icoRowStart.setIconType("CLOCK");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowStart, gridBagConstraints);

        lblCapStart.setText("Start Kasir");
        lblCapStart.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapStart, gridBagConstraints);

        lblColon5.setText(":");
        lblColon5.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 18);
        cardShift.add(lblStartTime, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        cardShift.add(sepRow5, gridBagConstraints);

        // baris 6: Mode Otomatis + pill AUTO MODAL + AUTO SETOR
        icoRowAuto.setIconSize(16);
        icoRowAuto.setIconType("SETTINGS");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 18, 9, 0);
        cardShift.add(icoRowAuto, gridBagConstraints);

        lblCapAuto.setText("Mode Otomatis");
        lblCapAuto.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 10, 9, 0);
        cardShift.add(lblCapAuto, gridBagConstraints);

        lblColon6.setText(":");
        lblColon6.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(9, 20, 9, 20);
        cardShift.add(lblColon6, gridBagConstraints);

        pnlAutoRow.setOpaque(false);
        // Holds the modal and deposit pills side by side. The row is anchored west without fill,
        // so both pills keep their preferred size.
        pnlAutoRow.setLayout(new GridBagLayout());

        pnlPillModal.setArc(16);
        pnlPillModal.setFill(new Color(242, 243, 245));
        pnlPillModal.setLineColor(new Color(242, 243, 245));
        pnlPillModal.setLayout(new GridBagLayout());

        lblAutoModal.setText("AUTO MODAL");
        lblAutoModal.setVariant("badge");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 11, 4, 11);
        pnlPillModal.add(lblAutoModal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 8);
        pnlAutoRow.add(pnlPillModal, gridBagConstraints);

        pnlPillSetor.setArc(16);
        pnlPillSetor.setFill(new Color(242, 243, 245));
        pnlPillSetor.setLineColor(new Color(242, 243, 245));
        pnlPillSetor.setLayout(new GridBagLayout());

        lblAutoSetor.setText("AUTO SETOR");
        lblAutoSetor.setVariant("badge");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 11, 4, 11);
        pnlPillSetor.add(lblAutoSetor, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        pnlAutoRow.add(pnlPillSetor, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(9, 0, 9, 18);
        cardShift.add(pnlAutoRow, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 0, 0);
        pnlLeft.add(cardShift, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 26, 0, 0);
        // The left column takes all extra width. The report card to its right keeps a fixed
        // preferred width.
        pnlContent.add(pnlLeft, gridBagConstraints);

        // --- Kolom kanan: kartu cetak laporan ---
        cardReport.setPreferredSize(new Dimension(316, 0));
        // Preferred width 316 with height 0; its height comes from the BOTH fill and weighty of
        // its cell in pnlContent.
        cardReport.setLayout(new GridBagLayout());

        pnlReportHeader.setOpaque(false);
        pnlReportHeader.setLayout(new GridBagLayout());

        icoReportHeader.setBadgeColor(new Color(253, 235, 237));
        icoReportHeader.setBadgeSize(34);
        icoReportHeader.setIconColor(new Color(192, 0, 15));
        icoReportHeader.setIconType("PRINTER");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 18, 14, 0);
        pnlReportHeader.add(icoReportHeader, gridBagConstraints);

        lblReportHeader.setText("CETAK LAPORAN");
        lblReportHeader.setVariant("heading");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 12, 14, 18);
        pnlReportHeader.add(lblReportHeader, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cardReport.add(pnlReportHeader, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cardReport.add(sepReportHeader, gridBagConstraints);

        // opsi laporan: Setoran Kasir (selalu tercentang & terkunci, otomatis)
        chkSetoran.setAccentColor(new Color(139, 145, 156));
        // The deposit option is greyed, ticked and read-only. No code path enables, clears or
        // saves it, and the check-all logic ignores it.
        chkSetoran.setForeground(new Color(139, 145, 156));
        chkSetoran.setSelected(true);
        chkSetoran.setText("Setoran Kasir");
        chkSetoran.setReadOnly(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 0, 0);
        cardReport.add(chkSetoran, gridBagConstraints);

        lblHkSetoran.setText("(otomatis)");
        lblHkSetoran.setVariant("caption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkSetoran, gridBagConstraints);

        // opsi laporan: Rekap Non Tunai
        chkPayment.setText("Rekap Non Tunai");
        // Each of the four report boxes calls refreshCheckAllState on a user click, so chkAll
        // follows manual changes as well as hotkey toggles.
        chkPayment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkPaymentActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 20, 0, 0);
        cardReport.add(chkPayment, gridBagConstraints);

        lblHkPayment.setText("(F5)");
        lblHkPayment.setVariant("hotkey");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkPayment, gridBagConstraints);

        // opsi laporan: Rekap Per Member
        chkCustomer.setText("Rekap Per Member");
        chkCustomer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCustomerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 0, 0);
        cardReport.add(chkCustomer, gridBagConstraints);

        lblHkCustomer.setText("(F6)");
        lblHkCustomer.setVariant("hotkey");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkCustomer, gridBagConstraints);

        // opsi laporan: Rekap Per Produk
        chkItem.setText("Rekap Per Produk");
        chkItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkItemActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 0, 0);
        cardReport.add(chkItem, gridBagConstraints);

        lblHkItem.setText("(F7)");
        lblHkItem.setVariant("hotkey");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkItem, gridBagConstraints);

        // opsi laporan: Rekap Per Faktur
        chkFaktur.setText("Rekap Per Faktur");
        chkFaktur.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkFakturActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 0, 0);
        cardReport.add(chkFaktur, gridBagConstraints);

        lblHkFaktur.setText("(F8)");
        lblHkFaktur.setVariant("hotkey");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkFaktur, gridBagConstraints);

        // opsi laporan: Centang Semua
        chkAll.setText("Centang Semua");
        chkAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 0, 0);
        cardReport.add(chkAll, gridBagConstraints);

        lblHkAll.setText("(F9)");
        lblHkAll.setVariant("hotkey");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 10, 0, 20);
        cardReport.add(lblHkAll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // weighty 1.0 on the separator's row takes the spare height, which pushes the three cash
        // buttons to the bottom of the card.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(18, 20, 0, 20);
        cardReport.add(sepReport, gridBagConstraints);

        // tombol aksi kas
        btnKasKeluar.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon-Kas-Keluar-Kasir.png"))); // NOI18N
        // Width 0 in the preferred size lets the horizontal fill set the width, while 42 fixes the
        // button height.
        btnKasKeluar.setText("LIHAT KAS KELUAR");
        btnKasKeluar.setHorizontalAlignment(SwingConstants.LEFT);
        btnKasKeluar.setHotkey("(CTRL+K)");
        btnKasKeluar.setPadLeft(16);
        btnKasKeluar.setPadRight(16);
        btnKasKeluar.setPreferredSize(new Dimension(0, 42));
        btnKasKeluar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnKasKeluarActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(14, 20, 0, 20);
        cardReport.add(btnKasKeluar, gridBagConstraints);

        btnKasMasuk.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon-Kas-Masuk-Kasir.png"))); // NOI18N
        btnKasMasuk.setText("LIHAT KAS MASUK");
        btnKasMasuk.setHorizontalAlignment(SwingConstants.LEFT);
        btnKasMasuk.setHotkey("(CTRL+M)");
        btnKasMasuk.setPadLeft(16);
        btnKasMasuk.setPadRight(16);
        btnKasMasuk.setPreferredSize(new Dimension(0, 42));
        btnKasMasuk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnKasMasukActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 20, 0, 20);
        cardReport.add(btnKasMasuk, gridBagConstraints);

        btnRekapKas.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon-Rekap-Kas-Kasir.png"))); // NOI18N
        btnRekapKas.setText("LIHAT REKAP KAS");
        btnRekapKas.setHorizontalAlignment(SwingConstants.LEFT);
        btnRekapKas.setHotkey("(CTRL+P)");
        btnRekapKas.setPadLeft(16);
        btnRekapKas.setPadRight(16);
        btnRekapKas.setPreferredSize(new Dimension(0, 42));
        btnRekapKas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRekapKasActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 20, 18, 20);
        cardReport.add(btnRekapKas, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 14, 0, 26);
        pnlContent.add(cardReport, gridBagConstraints);

        add(pnlContent, BorderLayout.CENTER);

        // =====================  FOOTER  =====================
        pnlFooter.setOpaque(false);
        // Exit sits on the left. pnlBukaTutup is anchored east with weightx so it sits at the
        // right edge.
        pnlFooter.setLayout(new GridBagLayout());

        btnExit.setIcon(new PosIcon(PosIcon.Type.ARROW_LEFT, 19, new Color(31, 34, 41)));
        btnExit.setText("MENU UTAMA");
        btnExit.setHotkey("(SHIFT+ESC)");
        btnExit.setPreferredSize(new Dimension(260, 60));
        btnExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 26, 8, 0);
        pnlFooter.add(btnExit, gridBagConstraints);

        pnlBukaTutup.setOpaque(false);
        // Same width as cardReport, with the same right inset of 26, so the open/close button
        // lines up with the report column above.
        pnlBukaTutup.setPreferredSize(new Dimension(316, 60));
        pnlBukaTutup.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 8, 26);
        pnlFooter.add(pnlBukaTutup, gridBagConstraints);

        add(pnlFooter, BorderLayout.SOUTH);
    }

    private void btnBukaActionPerformed(ActionEvent evt) {
        // The open and close buttons are also reached through F12, which clicks whichever of them
        // is in the footer holder.
        openCashier();
    }

    private void btnTutupActionPerformed(ActionEvent evt) {
        closeCashier();
    }

    private void btnExitActionPerformed(ActionEvent evt) {
        backToMainMenu();
    }

    private void btnKasKeluarActionPerformed(ActionEvent evt) {
        // Both cash buttons share openCadjDialog and differ only in the mode: CASH_OUT here,
        // CASH_IN for the in button.
        openCadjDialog(DlgCAdj.CadjMode.CASH_OUT);
    }

    private void btnKasMasukActionPerformed(ActionEvent evt) {
        openCadjDialog(DlgCAdj.CadjMode.CASH_IN);
    }

    private void btnRekapKasActionPerformed(ActionEvent evt) {
        openRekapKasDialog();
    }

    private void chkPaymentActionPerformed(ActionEvent evt) {
        // Swing has already flipped the box before this handler runs, so only chkAll needs
        // recomputing.
        refreshCheckAllState();
    }

    private void chkCustomerActionPerformed(ActionEvent evt) {
        refreshCheckAllState();
    }

    private void chkItemActionPerformed(ActionEvent evt) {
        refreshCheckAllState();
    }

    private void chkFakturActionPerformed(ActionEvent evt) {
        refreshCheckAllState();
    }

    private void chkAllActionPerformed(ActionEvent evt) {
        // Swing has already flipped chkAll by the time this runs. toggleAllReportOptions then
        // flips the mirrored flag and sets chkAll from it, which lands on the same value while the
        // flag and the box are in step.
        toggleAllReportOptions();
    }

    // Variables declaration - do not modify
    private BFlatBtn btnBuka;
    private BFlatBtn btnExit;
    private BFlatBtn btnKasKeluar;
    private BFlatBtn btnKasMasuk;
    private BFlatBtn btnRekapKas;
    /**
     * Not in any container until swapActionButton moves it into pnlBukaTutup.
     */
    private BFlatBtn btnTutup;
    private BCard cardReport;
    private BCard cardShift;
    private BCard cardSummary;
    private BCheckPos chkAll;
    private BCheckPos chkCustomer;
    private BCheckPos chkFaktur;
    private BCheckPos chkItem;
    private BCheckPos chkPayment;
    private BCheckPos chkSetoran;
    private BText lblHkSetoran;
    private BIconLabel icoEndBal;
    private BIconLabel icoReportHeader;
    private BIconLabel icoRowAuto;
    private BIconLabel icoRowKasir;
    private BIconLabel icoRowKasirNo;
    private BIconLabel icoRowSesi;
    private BIconLabel icoRowShift;
    private BIconLabel icoRowStart;
    private BIconLabel icoShiftHeader;
    private BIconLabel icoStartBal;
    private BIconLabel icoTotIn;
    private BIconLabel icoTotOut;
    private BText lblAutoModal;
    private BText lblAutoSetor;
    private BText lblCapAuto;
    private BText lblCapEndBal;
    private BText lblCapKasir;
    private BText lblCapKasirNo;
    private BText lblCapSesi;
    private BText lblCapShift;
    private BText lblCapStart;
    private BText lblCapStartBal;
    private BText lblCapTotIn;
    private BText lblCapTotOut;
    private BText lblColon1;
    private BText lblColon2;
    private BText lblColon3;
    private BText lblColon4;
    private BText lblColon5;
    private BText lblColon6;
    private BText lblEndBal;
    private BText lblHkAll;
    private BText lblHkCustomer;
    private BText lblHkFaktur;
    private BText lblHkItem;
    private BText lblHkPayment;
    private BText lblPosID;
    private BText lblPossesNo;
    private BText lblReportHeader;
    private BText lblRowStatus;
    private BText lblShift;
    private BText lblShiftHeader;
    private BText lblStartBal;
    private BText lblStartTime;
    private BText lblStatus;
    private BText lblSubtitle;
    private BText lblTitle;
    private BText lblTotIn;
    private BText lblTotOut;
    private BText lblUser;
    private JPanel pnlAutoRow;
    /**
     * Holds exactly one of btnBuka and btnTutup; component 0 is what the F12 action clicks.
     */
    private JPanel pnlBukaTutup;
    private JPanel pnlContent;
    private JPanel pnlFooter;
    private JPanel pnlHeader;
    private JPanel pnlLeft;
    private JPanel pnlReportHeader;
    private BCard pnlPillModal;
    private BCard pnlPillSetor;
    private BCard pnlRowStatus;
    private BCard pnlStatus;
    private BDivider sepReport;
    private BDivider sepReportHeader;
    private BDivider sepRow1;
    private BDivider sepRow2;
    private BDivider sepRow3;
    private BDivider sepRow4;
    private BDivider sepRow5;
    private BDivider sepShiftHeader;
    private BDivider sepSum1;
    private BDivider sepSum2;
    private BDivider sepSum3;
    // End of variables declaration

    // ===================================================================
    // == ResourceGetter ==
    // ===================================================================

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up by this panel's class, so all keys used in this file resolve in
        // the UI message set for this class.
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    // ===================================================================
    // == AppView ==
    // ===================================================================

    @Override
    public void setPanelViewListener(PanelView panelView) {
        // Stores the navigator used by backToMainMenu and the draft-return path, and checked by
        // the hotkey guards.
        pnlView = panelView;
    }

    @Override
    public void showLoading() {
        // The same cursor helpers the open and close flows use directly.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }
}
