package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BTabbedPane;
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
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.beepos.view.dualdisplay.PnlSliderSettings;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dx.dataset.DataSet;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import org.openide.util.Exceptions;

/**
 * InputEvent.CTRL_MASK is deprecated, and this class-level suppression covers its use.
 */
@SuppressWarnings("deprecation")
public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {

    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);
    private JPanel currPanel = null;
    /**
     * LinkedHashMap keeps registration order, which decides which button doFooterAction picks when
     * more than one is visible.
     */
    private final Map<BNavBtn, BPosBtn> footerActions = new LinkedHashMap<>();
    private GroupLayout group;
    private final RptTrans rpttrans = new RptTrans();
    /**
     * Evaluated once when the panel is built. License and company name reads use this snapshot.
     */
    DataSet crd = creds.getDataSet();
    private List<PikNotaPOS> ListPikRpt = new ArrayList<>();
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
    private PnlChangePassword pnlChangePassword = PnlChangePassword.getInstance();

    private PnlSliderSettings pnlSliderSettings = new PnlSliderSettings();
    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLbl60;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private BPosLbl btnAutoLogo;
    private BPosBtn btnCancel;
    private BPosLbl btnCleanLog;
    private BNavBtn btnDesain;
    private BNavBtn btnDisplayCustomer;
    private BNavBtn btnLisensi;
    private BNavBtn btnLokal;
    private BPosBtn btnOpenLaporan;
    private BPosBtn btnOpenLaporan1;
    private BPosBtn btnSaveDisplayCustomer;
    private BPosBtn btnSaveLokSet;
    private BPosBtn btnSaveSync;
    private BPosLbl btnSistemLog;
    private BNavBtn btnSync;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JCbo cboPaperWidth;
    private BDesktopPane desktopPane;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JLabel jLabel5;
    private BTabbedPane jTabbedPane;
    private BTabbedPane jTabbedPaneDisplayCustomer;
    private BPosLbl lbLCleanLog;
    private BPosLbl lbLPeriodeLog;
    private BPosLbl lblMode;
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
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag((String) ConfMgr.ListRpt.get(i)));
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

    @Override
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
    @Override
    public void display() {
        initialize();
        initValue();
        initLogo();
        myInitComponents();
        pnlSliderSettings.resetState();
    }

}
