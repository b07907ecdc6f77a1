/*
 * Builds the main desktop window: a grid of large buttons that leads into the POS, sales order,
 * request, point, return, kasir, report, sync and setting panels, all held as cards in three
 * nested containers. pnlContainer1 is the content pane's only child and holds pnlMain next to the
 * POS-style cards; pnlMain wraps pnlContainer2, which holds pnlUtama next to the kasir, laporan,
 * sinkronisasi and setting cards; pnlUtama wraps pnlContainer3 with the "mainmenu" and "mainother"
 * button grids. Cards change through the two switchToPanel methods; the one taking a parent panel
 * clears the frame's listeners and bindings and lets the incoming panel or the menu rebind them.
 * currentPanelName names the card last chosen and decides what each function key and setVisible
 * do. The steps in init depend on their order.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgCheckPlugin;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.GlassPane;
import com.galdenix.beepos.view.component.MarqueeLabel;
import com.galdenix.beepos.view.poin.PnlChgItem;
import com.galdenix.beepos.view.res.SliderStatus;
import com.galdenix.beepos.view.sret.PnlSret;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmMainMenu extends JFrame implements SliderStatus, AppView, PanelView, ResourceGetter {

    /**
     * Read for "cashier.id" in checkActiveSession and for "enable.slider" in initEnableSlider.
     */
    private SystemProperties props = SystemProperties.getDefault();
    /**
     * Boxed and null until initEnableSlider runs. isSliderEnable is unboxed inside if tests, so
     * initEnableSlider must come before initCardLayout and before any switch.
     */
    private Boolean enableSlider;
    /**
     * One instance serves all three containers when sliding is on, and the card names added in
     * initCardLayout are all distinct.
     */
    private final JBCardLayout jbCardLayout = new JBCardLayout();
    /**
     * Used instead of jbCardLayout when "enable.slider" is false; it is likewise shared by all
     * three containers.
     */
    private CardLayout nativeCardLayout = new CardLayout();
    /**
     * Never shown by this class; it is handed to the logout helper in doLogout.
     */
    private JFrame desktopFrame = new JFrame("BEEPOS DESKTOP");
    /**
     * Written by both setCurrentPanel and setObject, so it names whichever card was chosen last.
     * The function-key actions and setVisible compare it with "mainmenu" and "mainother".
     */
    private String currentPanelName;
    /**
     * Snapshot taken by showLoading and restored by hideLoading, so loading does not lose the
     * enabled state that checkActiveSession gave this button.
     */
    private boolean btnSOEnabled;
    /**
     * Same snapshot role as btnSOEnabled, for the POS button.
     */
    private boolean btnPOSEnabled;
    /**
     * Cached by checkActiveSession from ActivePossesMgr; null or zero means no open session, which
     * showLoading uses to enable or disable the sales order and POS buttons.
     */
    private Long posses_id;
    /**
     * Lazily filled by getInstance and cleared by doUpdate.
     */
    private static FrmMainMenu singleton;
    private boolean isfirstLogin = true;
    /**
     * The three PnlPOSStandard fields are separate instances set in initClass to "CASH", "SALES
     * ORDER" and "SREQ" modes, each with its own card.
     */
    private PnlPOSStandard pnlPos;
    private PnlPOSStandard pnlSo;
    private PnlPOSStandard pnlSreq;
    private PnlKasir pnlKasir;
    private PnlReport pnlReport;
    private PnlSettingNew pnlSettingNew;
    private PnlSinkronisasi pnlSinkronisasi;
    private PnlChgItem pnlChgItem;
    private PnlSret pnlSret;
    /**
     * Mirrors the visibility that display gives the running text bar.
     */
    private boolean isVisiblePnlRunningText;
    private final String title = "BEEPOS DESKTOP";
    /**
     * Keys equal the card names used in initCardLayout, so switchToPanel can find the incoming
     * panel by name and call its initKeyStroke, and openPOS can fetch its panel by card name.
     */
    private Map<String, AbstractPOSPanel> mapPanel = new HashMap<>();
    /**
     * Set to false at the start of openPOS and openSret and to true only after the card has been
     * switched, so callers can read through isStatusSwitch whether the last open succeeded.
     */
    private boolean StatusSwitch = false;
    /**
     * The POS panel chosen by the last openPOS call, assigned before the access check, so it is
     * set even when access is denied.
     */
    private PnlPOSStandard Panel;
    /**
     * Installed as the frame's glass pane in init right after the generated components.
     */
    private GlassPane glassPane = new GlassPane();

    private static final Logger logger = LoggerFactory
            .getLogger(FrmMainMenu.class);
    private final LocaleInstance locale = LocaleInstance
            .getInstance();

    /**
     * Creates the frame on first call and returns the same one afterwards; synchronized so two
     * threads cannot both build one. The constructor is public, so frames made with new are not
     * tracked here.
     */
    public static synchronized FrmMainMenu getInstance() {
        if (singleton == null) {
            singleton = new FrmMainMenu();
        }
        return singleton;
    }

    /**
     * Only drops the reference: the next getInstance builds a new frame, while the old frame is
     * neither hidden nor disposed here.
     */
    public void doUpdate() {
        singleton = null;
    }

    /**
     * True when the last openPOS or openSret call reached its card.
     */
    public boolean isStatusSwitch() {
        return StatusSwitch;
    }

    /**
     * The panel chosen by the last openPOS call, or null before any call.
     */
    public PnlPOSStandard getPanel() {
        return Panel;
    }

    /**
     * All setup happens in init, so a new frame opens already on the "mainmenu" card.
     */
    public FrmMainMenu() {
        init();
    }

    /**
     * Returns true, and loads the running text, when the licence expiry in the current row of the
     * CredsInfo data set is at most seven days away. Dates already past give a negative count and
     * also qualify. With no rows it returns false and leaves the label untouched.
     */
    private boolean isLisensiExpDate() {
        boolean retval = false;
        // Formatting the date to "yyyy-MM-dd" and parsing it back drops the time of day, so the
        // later subtraction counts whole days between two midnights.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Used only to show the expiry in the message: day, full month name, year.
        SimpleDateFormat sdfexp = new SimpleDateFormat("dd MMMMM yyyy");
        DataSet dslisensi = CredsInfo.getInstance().getDataSet();
        if (dslisensi.getRowCount() > 0) {
            try {
                String date1 = sdf.format(new Date());
                String date2 = sdf.format(dslisensi.getTimestamp("license_expired"));
                Date datenow = sdf.parse(date1);
                Date dateexp = sdf.parse(date2);
                // Milliseconds divided by 86,400,000 per day. For example, an expiry three days
                // after today gives 259,200,000 / 86,400,000 = 3, which passes the <= 7 test;
                // eight days gives 8 and does not.
                int diffInDays = (int) ((dateexp.getTime() - datenow.getTime()) / (1000 * 60 * 60 * 24));
                if (diffInDays<=7) {
                    String expdate = sdfexp.format(dateexp);
                    // The day count is computed here but not placed in the text below.
                    String sDiff = String.valueOf(diffInDays);
                    lblRunningText.setText("<html>Masa aktif lisensi device Anda akan berakhir pada <b>" + expdate + "</b>. Silahkan kontak ke admin Anda untuk melakukan perpanjangan lisensi device ini :)</html>");
                    // The text scrolls as a marquee; display only makes the bar visible when this
                    // method returns true.
                    lblRunningText.StartMarquee(true);
                    retval = true;
                }
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return retval;
    }

    /**
     * The order matters: the generated components must exist before anything touches buttons;
     * initEnableSlider must precede initCardLayout; initClass must create the panels that
     * initCardLayout adds; and checkActiveSession must follow initTextComponents because it
     * rewrites the kasir button's text.
     */
    private void init() {
        initComponents();
        setGlassPane(glassPane);
        initTextComponents();
        initEnableSlider();
        initKeyStroke();
        initClass();
        initCardLayout();
        checkActiveSession();
        // The name must be set before switchToPanel, since setVisible and the key actions read it.
        setCurrentPanel("mainmenu");
        ScreenManager.setImage(this);
        // Shows the "mainmenu" grid in all three containers; with sliding on, this runs as chained
        // swipe animations.
        switchToPanel("mainmenu");

    }

    /**
     * Replaces the generated plain labels with text that carries the shortcut, built by
     * CustomColor. The keys match the bindings in initKeyStroke: F1, F2, F4, F5 and F6 on
     * "mainmenu", and F1, F2, F4 and F5 on "mainother".
     */
    private void initTextComponents() {
        btnKasir.setText(CustomColor.getCustomTextColor("KASIR", "(F1)"));
        btnSalesOrder.setText(CustomColor.getCustomTextColor("SALES ORDER", "(F2)"));
        btnPos.setText(CustomColor.getCustomTextColor("POS", "(F4)"));
        btnOther.setText(CustomColor.getCustomTextColor("LAINNYA", "(F5)"));
        btnSetting.setText(CustomColor.getCustomTextColor("SETTING", "(F6)"));
        btnLogout.setText(CustomColor.getCustomTextColor("LOGOUT", "(SHIFT+ESC)"));
        btnSreqNew.setText(CustomColor.getCustomTextColor("PERMINTAAN BARANG", "(F1)"));
        btnReport.setText(CustomColor.getCustomTextColor("LAPORAN", "(F2)"));
        btnDaftarSync.setText(CustomColor.getCustomTextColor("DAFTAR SINKRONISASI", "(F4)"));
        btnBack.setText(CustomColor.getCustomTextColor("KEMBALI", "(SHIFT+ESC)"));
        btnChgItem.setText(CustomColor.getCustomTextColor("TUKAR POIN", "(F5)"));

    }

    /**
     * Kasir, report, sync and setting panels come from their getInstance methods, while the
     * POS-style, point and return panels are created new per frame. Each gets this frame as its
     * listener. The back constant tells a panel which grid to return to: "mainother" for the
     * request panel and "mainmenu" for the others set here. All nine panels are registered in
     * mapPanel under their card names.
     */
    private void initClass() {
        pnlKasir = PnlKasir.getInstance();
        pnlKasir.setPanelViewListener(this);
        pnlReport = PnlReport.getInstance();
        pnlReport.setPanelViewListener(this);
        pnlSinkronisasi = PnlSinkronisasi.getInstance();
        pnlSinkronisasi.setPanelViewListener(this);
        pnlSettingNew = PnlSettingNew.getInstance();
        pnlSettingNew.setPanelViewListener(this);
        pnlSettingNew.setJFrame(this);
        pnlChgItem = new PnlChgItem();
        pnlChgItem.setPanelViewListener(this);
        pnlChgItem.setJFrame(this);
        pnlPos = new PnlPOSStandard();
        pnlPos.setPanelViewListener(this);
        pnlPos.setJFrame(this);
        pnlPos.setUI("CASH");
        pnlPos.setPnlBackConstant("mainmenu");
        pnlSo = new PnlPOSStandard();
        pnlSo.setPanelViewListener(this);
        pnlSo.setJFrame(this);
        pnlSo.setUI("SALES ORDER");
        pnlSo.setPnlBackConstant("mainmenu");
        // Unlike the cash and request panels, the sales order panel starts with its visible flag
        // set to false.
        pnlSo.setVisibleFlag(false);
        pnlSreq = new PnlPOSStandard();
        pnlSreq.setPanelViewListener(this);
        pnlSreq.setJFrame(this);
        pnlSreq.setUI("SREQ");
        pnlSreq.setPnlBackConstant("mainother");
        pnlSret = new PnlSret();
        pnlSret.setPanelViewListener(this);
        pnlSret.setJFrame(this);
        pnlSret.setPnlBackConstant("mainmenu");
        mapPanel.put("kasir", pnlKasir);
        mapPanel.put("laporan", pnlReport);
        mapPanel.put("sinkronisasi", pnlSinkronisasi);
        mapPanel.put("setting", pnlSettingNew);
        mapPanel.put("pos", pnlPos);
        mapPanel.put("salesorder", pnlSo);
        mapPanel.put("permintaanbarang", pnlSreq);
        mapPanel.put("tukarpoinitem", pnlChgItem);
        mapPanel.put("sret", pnlSret);
    }

    /**
     * Each time the frame is shown it is centred, maximised and registered with ScreenManager. The
     * remaining checks run only when the current card is "mainmenu".
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            ScreenManager.setCenter(this);
            this.setExtendedState(this.MAXIMIZED_BOTH);
            ScreenManager.setImage(this);
            ScreenManager.setParent(this);
            if (getCurrenPnlName().equals("mainmenu")) {
                LogHelper.setLogApp(this.getClass(), String.format("User %s-%s Membuka menu main", BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
                // When the config has no cashier code, the "cashier.id" system property is copied
                // into CASHIER_ID and saved; a save failure is printed and does not stop the rest.
                if (ConfMgr.getConfig().getKodeKasir() == null) {
                    ConfMgr.getConfig().setString("CASHIER_ID", SystemProperties.getDefault().getSystemProperty("cashier.id"));
                    try {
                        ConfMgr.getConfig().Save();
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }

                }
                // Auto sync is triggered when the "login.autosync" property exists at all,
                // whatever its value.
                boolean loginsync = SystemProperties.getDefault().getSystemProperty("login.autosync") != null;
                if (loginsync) {
                    DlgSync dlg = DlgSync.getInstance();
                    dlg.autoUpdate("SYNCALL", true);
                }
                if (isfirstLogin) {
                    isfirstLogin = false;
                }
                String textPrint = ConfMgr.getConfig().getValByTag("PRINTER");
                // A null or empty PRINTER tag asks the user whether to open the setting panel now;
                // the dialog arguments give font size, width and height.
                if (textPrint == null || textPrint.length() <= 0) {
                    DlgConfirm dlg = new DlgConfirm("Printer belum diatur, atur printer sekarang?", 18, 600, 146);
                    if (dlg.isConfirmation()) {
                        // The busy cursor and disabled buttons cover the opening of the settings,
                        // and hideLoading restores them even when the auth dialog ends without a
                        // selection.
                        this.showLoading();
                        openSetting();
                        this.hideLoading();
                    }
                }
            }
        }
    }

    /**
     * The settings card opens only after DlgAuth returns a selected ID for the given code; with no
     * selection the method returns and the card stays as it was.
     */
    private void openSetting() {
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("CSRD-101", "ENB");
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
        pnlSettingNew.initKeyStroke();
        pnlSettingNew.display();
        setObject("setting");
        // Settings live in pnlContainer2, so the inner container switches while the outer ones
        // keep their cards.
        switchToPanel(pnlContainer2, "setting");
    }

    /**
     * Runs the licence check and shows the orange bar only while it applies. GroupLayout skips
     * invisible components by default, so the hidden bar gives its height to pnlContainer3.
     */
    public void display() {
        if (this.isLisensiExpDate()) {
            this.pnlRunningText.setVisible(true);
            isVisiblePnlRunningText = true;
        } else {
            this.pnlRunningText.setVisible(false);
            isVisiblePnlRunningText = false;
        }
    }

    /**
     * The actions test currentPanelName when a key is pressed, so one set of bindings serves both
     * grids; on any other card they do nothing. doClick on a disabled button fires no action, so
     * F2 and F4 on "mainmenu" do nothing while checkActiveSession keeps those buttons disabled.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnKasir.doClick();
                } else if (getCurrenPnlName().equals("mainother")) {
                    btnSreqNew.doClick();
                }
            }
        };

        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnSalesOrder.doClick();
                } else if (getCurrenPnlName().equals("mainother")) {
                    btnReport.doClick();
                }
            }
        };

        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnPos.doClick();
                } else if (getCurrenPnlName().equals("mainother")) {
                    btnDaftarSync.doClick();
                }

            }
        };

        Action actF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnOther.doClick();
                } else if (getCurrenPnlName().equals("mainother")) {
                    btnChgItem.doClick();
                }

            }
        };
        // F6 has no counterpart on "mainother".
        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnSetting.doClick();
                }
            }
        };
        // SHIFT+ESC logs out from "mainmenu" and goes back from "mainother".
        Action actLogout = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getCurrenPnlName().equals("mainmenu")) {
                    btnLogout.doClick();
                } else if (getCurrenPnlName().equals("mainother")) {
                    btnBack.doClick();
                }

            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets the keys fire whichever component inside the frame has
        // focus.
        InputMap inputMap
                = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap
                = this.getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actF5);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, KeyEvent.SHIFT_MASK), "SHIFT+ESC");
        actionMap.put("SHIFT+ESC", actLogout);
        // The close button does nothing by itself; the listener below turns it into a click on the
        // logout button, which asks for confirmation first. switchToPanel removes this listener,
        // and it is added again only when a menu grid is shown.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnLogout.doClick();
            }
        });
    }

    /**
     * Replaces the GroupLayouts that initComponents gave the three containers with a card layout,
     * sliding or native according to enableSlider. The outer container holds "main" (pnlMain,
     * which wraps the other two) plus the POS-style cards; the middle holds "main2" plus the tool
     * cards; the inner holds the two button grids.
     */
    private void initCardLayout() {
        if (isSliderEnable()) {
            pnlContainer1.setLayout(jbCardLayout);
            pnlContainer2.setLayout(jbCardLayout);
            pnlContainer3.setLayout(jbCardLayout);
        } else {
            pnlContainer1.setLayout(nativeCardLayout);
            pnlContainer2.setLayout(nativeCardLayout);
            pnlContainer3.setLayout(nativeCardLayout);
        }
        pnlContainer1.add(pnlMain, "main");
        pnlContainer1.add(pnlPos, "pos");
        pnlContainer1.add(pnlSo, "salesorder");
        pnlContainer1.add(pnlSreq, "permintaanbarang");
        pnlContainer1.add(pnlChgItem, "tukarpoinitem");
        pnlContainer1.add(pnlSret, "sret");
        pnlContainer2.add(pnlUtama, "main2");
        pnlContainer2.add(pnlKasir, "kasir");
        pnlContainer2.add(pnlReport, "laporan");
        pnlContainer2.add(pnlSinkronisasi, "sinkronisasi");
        pnlContainer2.add(pnlSettingNew, "setting");
        pnlContainer3.add(pnlMainMenu, "mainmenu");
        pnlContainer3.add(pnlOther, "mainother");
    }

    /**
     * Clears every window, key and component listener of the frame and both root-pane maps before
     * the switch, so bindings of the card being left cannot fire on the new one. The incoming
     * panel, when mapPanel has it, gets initKeyStroke after the clear. Only for the two grid names
     * does the frame rebind its own keys and the close listener and restore the title.
     */
    private void switchToPanel(JPanel parentPanel, String panelName) {
        WindowListener[] listeners = this.getWindowListeners();
        for (WindowListener l : listeners) {
            this.removeWindowListener(l);
        }
        KeyListener[] keyListeners = this.getKeyListeners();
        for (KeyListener keyListener : keyListeners) {
            this.removeKeyListener(keyListener);
        }
        // The action map is cleared here and again after the input map.
        this.getRootPane().getActionMap().clear();
        ComponentListener[] compListeners = this.getComponentListeners();
        for (ComponentListener compListener : compListeners) {
            this.removeComponentListener(compListener);
        }
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
        this.getRootPane().getActionMap().clear();
        if (mapPanel.get(panelName) != null) {
            mapPanel.get(panelName).initKeyStroke();
        }
        // Sliding animates the change with a backward swipe; otherwise the card is shown at once.
        if (isSliderEnable()) {
            jbCardLayout.swipe(parentPanel, panelName,
                    JBCardLayout.SwipeDirection.BACKWARD);
        } else {
            nativeCardLayout.show(parentPanel, panelName);
        }
        if (panelName.equals("mainmenu") || panelName.equals("mainother")) {
            initKeyStroke();
            this.setTitle(title);
        }
    }
    /**
     * Holds the requested grid name for the nested slideIn runnable, which runs after the outer
     * swipes have finished.
     */
    String panelNameSwitch;

    /**
     * For a grid name the outer container goes back to "main", then the middle to "main2", then
     * the inner shows the grid; with sliding, each swipe starts in the completion callback of the
     * previous one. The names "tukarpoinitem", "kasir" and "sret" open their panels; any other
     * name is ignored. For example, "mainother" with sliding off shows "main", then "main2", then
     * "mainother" right away.
     */
    @Override
    public void switchToPanel(String panelName) {
        if (panelName.equalsIgnoreCase("mainmenu") || panelName.equalsIgnoreCase("mainother")) {
            // Rebinds the menu keys at once, before the possibly animated swipes finish; the final
            // inner switch clears and binds them again.
            initKeyStroke();
            panelNameSwitch = panelName;

            if (isSliderEnable()) {
                Runnable slideOut = new Runnable() {
                    @Override
                    public void run() {
                        Runnable slideIn = new Runnable() {
                            @Override
                            public void run() {
                                switchToPanel(pnlContainer3, panelNameSwitch);
                            }
                        };

                        jbCardLayout.swipe(pnlContainer2, "main2",
                                JBCardLayout.SwipeDirection.BACKWARD, slideIn);
                    }
                };
                jbCardLayout.swipe(pnlContainer1, "main",
                        JBCardLayout.SwipeDirection.BACKWARD, slideOut);
            } else {
                nativeCardLayout.show(pnlContainer1, "main");
                nativeCardLayout.show(pnlContainer2, "main2");
                switchToPanel(pnlContainer3, panelNameSwitch);
            }
        } else if (panelName.equalsIgnoreCase("tukarpoinitem")) {
            openChgItem();
        } else if (panelName.equalsIgnoreCase("kasir")) {
            openKasir();
        } else if (panelName.equalsIgnoreCase("sret")) {
            openSret();
        }
    }

    /**
     * Opens the sales-return card as openPOS opens its cards; StatusSwitch tells whether it opened.
     */
    private void openSret() {
        // Cleared first so a denied access leaves the flag false.
        StatusSwitch = false;
        if (pnlSret.isAccessEnableAllowed()) {
            pnlSret.initialize();
            // The title comes from the return panel's mode text.
            this.setTitle(pnlSret.getPosModeText());
            setObject("sret");
            switchToPanel(pnlContainer1, "sret");
            StatusSwitch = true;
        } else {
            // A denied access is logged through the panel and the current card stays.
            pnlSret.setLogAccessNewDeny();
        }
    }

    /**
     * Looks up the open session for the cashier in the "cashier.id" property, which must parse as
     * a long. A null or zero id counts as no session, and the id is stored in ActivePossesMgr and
     * read back into posses_id. The kasir button then shows the open or close icon and text, and
     * sales order, POS and point exchange are enabled only while a session exists.
     */
    public void checkActiveSession() {
        DataSet dsPosses = Posses.getActivePosses(Long.valueOf(props.getSystemProperty("cashier.id"))).getDataSet();
        Long id = null;
        if (!BHelp.isNullOrZeroLong(dsPosses, "id")) {
            id = dsPosses.getLong("id");
        }
        ActivePossesMgr.getInstance().setCurrentActivePosses(id);
        posses_id = ActivePossesMgr.getInstance().getCurrentActivePosses();

        // Because this runs after initTextComponents, the label set here replaces the one set
        // there.
        if (BHelp.isNullOrZero(posses_id)) {
            btnKasir.setIcon(new ImageIcon(getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/ic_bpm_open.png")));
            btnKasir.setText(CustomColor.getCustomTextColor("BUKA KASIR", "(F1)"));

            btnSalesOrder.setEnabled(false);
            btnPos.setEnabled(false);
            btnChgItem.setEnabled(false);
        } else {
            btnKasir.setIcon(new ImageIcon(getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/ic_bpm_close.png")));
            btnKasir.setText(CustomColor.getCustomTextColor("TUTUP KASIR", "(F1)"));

            btnSalesOrder.setEnabled(true);
            btnPos.setEnabled(true);
            btnChgItem.setEnabled(true);
        }
    }

    /**
     * Reads ActivePossesMgr directly, not the cached posses_id field, which the local variable
     * shadows.
     */
    private Boolean isSessionActive() {
        Long posses_id = ActivePossesMgr.getInstance().getCurrentActivePosses();
        return !BHelp.isNullOrZero(posses_id);
    }

    /**
     * Opens the point exchange card when access allows; a denied access does nothing further. The
     * back target defaults to "mainother"; only when the current card is "pos" does the POS
     * panel's mode choose it. For example, a call while the "pos" card shows in CASH mode sends
     * the panel back to "mainmenu".
     */
    private void openChgItem() {
        if (pnlChgItem.isAccessEnableAllowed()) {
            pnlChgItem.initialize();
            this.setTitle("TUKAR POIN");
            String pnlBackConstant = "mainother";
            // getObject returns currentPanelName, so this reads the card in use before the switch
            // below changes it.
            if (getObject().toString().equals("pos")) {
                if (pnlPos != null) {
                    if (pnlPos.getPosMode().equals("SREQ")) {
                        pnlBackConstant = "mainother";
                    } else {
                        pnlBackConstant = "mainmenu";
                    }
                }
            }

            pnlChgItem.setPnlBackConstant(pnlBackConstant);
            setObject("tukarpoinitem");
            switchToPanel(pnlContainer1, "tukarpoinitem");
        }
    }
    
    public void OpenPOSDraft() {
    }

    /**
     * The frame is disposed before the logout helper runs with the hidden desktop frame. The name
     * and card are then reset to "mainmenu", so a later show starts on the menu grid.
     */
    public void doLogout() {
        dispose();
        logout out = new logout();
        out.doLogout(desktopFrame);   
        setCurrentPanel("mainmenu");
        switchToPanel("mainmenu");
        
    }

    /**
     * The cash mode maps to the "pos" card.
     */
    public void openPOS() {
        openPOS("CASH");
    }

    /**
     * The mode must be "CASH", "SREQ" or "SALES ORDER": any other value leaves panelName empty,
     * mapPanel returns null, and setUI throws. For example, "SREQ" selects the "permintaanbarang"
     * card and pnlSreq. The UI, the open log and the access rights are set before the access
     * check, and the panel is initialised and shown only when access allows. showLoading and
     * hideLoading bracket the work.
     */
    public void openPOS(String mode) {
        StatusSwitch = false;
        showLoading();
        String panelName = "";
        switch (mode) {
            case "CASH":
                panelName = "pos";
                break;
            case "SREQ":
                panelName = "permintaanbarang";
                break;
            case "SALES ORDER":
                panelName = "salesorder";
                break;
        }
        PnlPOSStandard pnl = (PnlPOSStandard) mapPanel.get(panelName);
        // Assigned before the access test, so getPanel returns this panel even when access is
        // denied.
        Panel = pnl;
        pnl.setUI(mode);
        pnl.setLogOpenPnl();
        pnl.setHakAkses(mode);
        if (pnl.getAccess().isEnableAllowed()) {
            pnl.initialize();
            this.setTitle(pnl.getTitle());
            setObject(panelName);
            switchToPanel(pnlContainer1, panelName);
            StatusSwitch = true;
        } else {
            pnl.setLogAccessNewDeny();
        }

        hideLoading();
    }

    /**
     * No access or session test happens here; the kasir card opens in pnlContainer2, and the log
     * line is formatted from the "log.viewkasir" resource with the user ID and name.
     */
    public void openKasir() {
        pnlKasir.initKeyStroke();
        setObject("kasir");
        switchToPanel(pnlContainer2, "kasir");
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.viewkasir"),BAuthMgr.getDefault().getUserID(),BAuthMgr.getDefault().getUserName()));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Component construction and layout from the form editor; initCardLayout later replaces
        // the GroupLayouts set on the three containers.
        pnlOther = new JPanel();
        pnlBtnOher = new JPanel();
        btnSreqNew = new BPosBtn();
        btnReport = new BPosBtn();
        btnDaftarSync = new BPosBtn();
        btnChgItem = new BPosBtn();
        btnBack = new BPosBtn();
        btnBuatSO4 = new BPosBtn();
        pnlUtama = new JPanel();
        pnlContainer3 = new JPanel();
        pnlMainMenu = new JPanel();
        pnlBtnMainMenu = new JPanel();
        btnKasir = new BPosBtn();
        btnSalesOrder = new BPosBtn();
        btnPos = new BPosBtn();
        btnOther = new BPosBtn();
        btnSetting = new BPosBtn();
        btnLogout = new BPosBtn();
        pnlRunningText = new JPanel();
        lblRunningText = new MarqueeLabel();
        pnlMain = new JPanel();
        pnlTitle = new JPanel();
        jLabel1 = new JLabel();
        pnlContainer2 = new JPanel();
        pnlContainer1 = new JPanel();

        pnlOther.setBackground(new Color(255, 255, 255));

        pnlBtnOher.setBackground(new Color(255, 255, 255));
        // Two rows with as many columns as needed: the six buttons added below fill a 2 by 3 grid.
        pnlBtnOher.setLayout(new GridLayout(2, 0, 10, 10));

        btnSreqNew.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/contact_chatv2.png"))); // NOI18N
        btnSreqNew.setText("PERMINTAAN BARANG");
        btnSreqNew.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSreqNew.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSreqNew.setIconTextGap(10);
        btnSreqNew.setMargin(new Insets(2, 9, 2, 5));
        btnSreqNew.setPreferredSize(new Dimension(186, 30));
        btnSreqNew.setPressedColor(new Color(51, 51, 51));
        btnSreqNew.setRollOverColor(new Color(102, 102, 102));
        btnSreqNew.setRoundBorderColor(new Color(178, 178, 178));
        btnSreqNew.setRoundedCorner(true);
        btnSreqNew.setTxtColorClicked(new Color(255, 255, 255));
        btnSreqNew.setTxtColorStart(new Color(0, 0, 0));
        btnSreqNew.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSreqNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSreqNewActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnSreqNew);

        btnReport.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/pelunasan-128x128.png"))); // NOI18N
        btnReport.setText("LAPORAN");
        btnReport.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnReport.setHorizontalTextPosition(SwingConstants.CENTER);
        btnReport.setIconTextGap(10);
        btnReport.setMargin(new Insets(2, 9, 2, 5));
        btnReport.setPreferredSize(new Dimension(186, 30));
        btnReport.setPressedColor(new Color(51, 51, 51));
        btnReport.setRollOverColor(new Color(102, 102, 102));
        btnReport.setRoundBorderColor(new Color(178, 178, 178));
        btnReport.setRoundedCorner(true);
        btnReport.setTxtColorClicked(new Color(255, 255, 255));
        btnReport.setTxtColorStart(new Color(0, 0, 0));
        btnReport.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnReport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReportActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnReport);

        btnDaftarSync.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpd_cloud-sync.png"))); // NOI18N
        btnDaftarSync.setText("DAFTAR SINKRONISASI");
        btnDaftarSync.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnDaftarSync.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDaftarSync.setIconTextGap(10);
        btnDaftarSync.setMargin(new Insets(2, 9, 2, 5));
        btnDaftarSync.setPreferredSize(new Dimension(186, 30));
        btnDaftarSync.setPressedColor(new Color(51, 51, 51));
        btnDaftarSync.setRollOverColor(new Color(102, 102, 102));
        btnDaftarSync.setRoundBorderColor(new Color(178, 178, 178));
        btnDaftarSync.setRoundedCorner(true);
        btnDaftarSync.setTxtColorClicked(new Color(255, 255, 255));
        btnDaftarSync.setTxtColorStart(new Color(0, 0, 0));
        btnDaftarSync.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDaftarSync.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDaftarSyncActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnDaftarSync);

        btnChgItem.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/seal 128x128.png"))); // NOI18N
        btnChgItem.setText("TUKAR POIN ITEM");
        btnChgItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnChgItem.setHorizontalTextPosition(SwingConstants.CENTER);
        btnChgItem.setIconTextGap(10);
        btnChgItem.setMargin(new Insets(2, 9, 2, 5));
        btnChgItem.setPreferredSize(new Dimension(186, 30));
        btnChgItem.setPressedColor(new Color(51, 51, 51));
        btnChgItem.setRollOverColor(new Color(102, 102, 102));
        btnChgItem.setRoundBorderColor(new Color(178, 178, 178));
        btnChgItem.setRoundedCorner(true);
        btnChgItem.setTxtColorClicked(new Color(255, 255, 255));
        btnChgItem.setTxtColorStart(new Color(0, 0, 0));
        btnChgItem.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnChgItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnChgItemActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnChgItem);

        btnBack.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/left-arrow-red-128x128.png"))); // NOI18N
        btnBack.setText("KEMBALI");
        btnBack.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnBack.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBack.setIconTextGap(10);
        btnBack.setMargin(new Insets(2, 9, 2, 5));
        btnBack.setPreferredSize(new Dimension(186, 30));
        btnBack.setPressedColor(new Color(51, 51, 51));
        btnBack.setRollOverColor(new Color(102, 102, 102));
        btnBack.setRoundBorderColor(new Color(178, 178, 178));
        btnBack.setRoundedCorner(true);
        btnBack.setTxtColorClicked(new Color(255, 255, 255));
        btnBack.setTxtColorStart(new Color(0, 0, 0));
        btnBack.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnBack);

        // Disabled, with no text or icon, it takes the sixth cell of the "mainother" grid.
        btnBuatSO4.setEnabled(false);
        btnBuatSO4.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnBuatSO4.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBuatSO4.setIconTextGap(10);
        btnBuatSO4.setMargin(new Insets(2, 9, 2, 5));
        btnBuatSO4.setPreferredSize(new Dimension(186, 30));
        btnBuatSO4.setPressedColor(new Color(51, 51, 51));
        btnBuatSO4.setRollOverColor(new Color(102, 102, 102));
        btnBuatSO4.setRoundBorderColor(new Color(178, 178, 178));
        btnBuatSO4.setRoundedCorner(true);
        btnBuatSO4.setTxtColorClicked(new Color(255, 255, 255));
        btnBuatSO4.setTxtColorStart(new Color(0, 0, 0));
        btnBuatSO4.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBuatSO4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuatSO4ActionPerformed(evt);
            }
        });
        pnlBtnOher.add(btnBuatSO4);

        // The button grid fills pnlOther with container gaps around it.
        GroupLayout pnlOtherLayout = new GroupLayout(pnlOther);
        pnlOther.setLayout(pnlOtherLayout);
        pnlOtherLayout.setHorizontalGroup(
            pnlOtherLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 924, Short.MAX_VALUE)
            .addGroup(pnlOtherLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlOtherLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlBtnOher, GroupLayout.DEFAULT_SIZE, 904, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        pnlOtherLayout.setVerticalGroup(
            pnlOtherLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 624, Short.MAX_VALUE)
            .addGroup(pnlOtherLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlOtherLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlBtnOher, GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        pnlUtama.setBackground(new Color(0, 204, 102));

        pnlMainMenu.setBackground(new Color(255, 255, 255));

        pnlBtnMainMenu.setBackground(new Color(255, 255, 255));
        // Two rows of three, filled in the order of the add calls: kasir, sales order and POS on
        // top; other, setting and logout below.
        pnlBtnMainMenu.setLayout(new GridLayout(2, 3, 10, 10));

        btnKasir.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_open.png"))); // NOI18N
        btnKasir.setText("BUKA KASIR");
        btnKasir.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnKasir.setHorizontalTextPosition(SwingConstants.CENTER);
        btnKasir.setIconTextGap(10);
        btnKasir.setMargin(new Insets(2, 9, 2, 5));
        btnKasir.setPreferredSize(new Dimension(186, 30));
        btnKasir.setPressedColor(new Color(51, 51, 51));
        btnKasir.setRollOverColor(new Color(102, 102, 102));
        btnKasir.setRoundBorderColor(new Color(178, 178, 178));
        btnKasir.setRoundedCorner(true);
        btnKasir.setTxtColorClicked(new Color(255, 255, 255));
        btnKasir.setTxtColorStart(new Color(0, 0, 0));
        btnKasir.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnKasir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnKasirActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnKasir);

        btnSalesOrder.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_order.png"))); // NOI18N
        btnSalesOrder.setText("SALES ORDER");
        btnSalesOrder.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSalesOrder.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSalesOrder.setIconTextGap(10);
        btnSalesOrder.setMargin(new Insets(2, 9, 2, 5));
        btnSalesOrder.setPreferredSize(new Dimension(186, 30));
        btnSalesOrder.setPressedColor(new Color(51, 51, 51));
        btnSalesOrder.setRollOverColor(new Color(102, 102, 102));
        btnSalesOrder.setRoundBorderColor(new Color(178, 178, 178));
        btnSalesOrder.setRoundedCorner(true);
        btnSalesOrder.setTxtColorClicked(new Color(255, 255, 255));
        btnSalesOrder.setTxtColorStart(new Color(0, 0, 0));
        btnSalesOrder.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSalesOrder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalesOrderActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnSalesOrder);

        btnPos.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_pos.png"))); // NOI18N
        btnPos.setText("POS");
        btnPos.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnPos.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPos.setIconTextGap(10);
        btnPos.setMargin(new Insets(2, 9, 2, 5));
        btnPos.setPreferredSize(new Dimension(186, 30));
        btnPos.setPressedColor(new Color(51, 51, 51));
        btnPos.setRollOverColor(new Color(102, 102, 102));
        btnPos.setRoundBorderColor(new Color(178, 178, 178));
        btnPos.setRoundedCorner(true);
        btnPos.setTxtColorClicked(new Color(255, 255, 255));
        btnPos.setTxtColorStart(new Color(0, 0, 0));
        btnPos.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPosActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnPos);

        btnOther.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpd_lainnya.png"))); // NOI18N
        btnOther.setText("LAINNYA");
        btnOther.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnOther.setHorizontalTextPosition(SwingConstants.CENTER);
        btnOther.setIconTextGap(10);
        btnOther.setMargin(new Insets(2, 9, 2, 5));
        btnOther.setPreferredSize(new Dimension(186, 30));
        btnOther.setPressedColor(new Color(51, 51, 51));
        btnOther.setRollOverColor(new Color(102, 102, 102));
        btnOther.setRoundBorderColor(new Color(178, 178, 178));
        btnOther.setRoundedCorner(true);
        btnOther.setTxtColorClicked(new Color(255, 255, 255));
        btnOther.setTxtColorStart(new Color(0, 0, 0));
        btnOther.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnOther.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOtherActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnOther);

        btnSetting.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_setting.png"))); // NOI18N
        btnSetting.setText("SETTING");
        btnSetting.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnSetting.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSetting.setIconTextGap(10);
        btnSetting.setMargin(new Insets(2, 9, 2, 5));
        btnSetting.setPreferredSize(new Dimension(186, 30));
        btnSetting.setPressedColor(new Color(51, 51, 51));
        btnSetting.setRollOverColor(new Color(102, 102, 102));
        btnSetting.setRoundBorderColor(new Color(178, 178, 178));
        btnSetting.setRoundedCorner(true);
        btnSetting.setTxtColorClicked(new Color(255, 255, 255));
        btnSetting.setTxtColorStart(new Color(0, 0, 0));
        btnSetting.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSetting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSettingActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnSetting);

        btnLogout.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_logout.png"))); // NOI18N
        btnLogout.setText("LOGOUT");
        btnLogout.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnLogout.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLogout.setIconTextGap(10);
        btnLogout.setMargin(new Insets(2, 9, 2, 5));
        btnLogout.setPreferredSize(new Dimension(186, 30));
        btnLogout.setPressedColor(new Color(51, 51, 51));
        btnLogout.setRollOverColor(new Color(102, 102, 102));
        btnLogout.setRoundBorderColor(new Color(178, 178, 178));
        btnLogout.setRoundedCorner(true);
        btnLogout.setTxtColorClicked(new Color(255, 255, 255));
        btnLogout.setTxtColorStart(new Color(0, 0, 0));
        btnLogout.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnLogout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLogoutActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnLogout);

        GroupLayout pnlMainMenuLayout = new GroupLayout(pnlMainMenu);
        pnlMainMenu.setLayout(pnlMainMenuLayout);
        pnlMainMenuLayout.setHorizontalGroup(
            pnlMainMenuLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMainMenuLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlBtnMainMenu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlMainMenuLayout.setVerticalGroup(
            pnlMainMenuLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMainMenuLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlBtnMainMenu, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
                .addContainerGap())
        );

        // initCardLayout swaps this layout for a card layout and adds pnlMainMenu again under
        // "mainmenu".
        GroupLayout pnlContainer3Layout = new GroupLayout(pnlContainer3);
        pnlContainer3.setLayout(pnlContainer3Layout);
        pnlContainer3Layout.setHorizontalGroup(
            pnlContainer3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlMainMenu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlContainer3Layout.setVerticalGroup(
            pnlContainer3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlMainMenu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pnlRunningText.setBackground(new Color(255, 145, 0));

        lblRunningText.setText("RunningText");
        lblRunningText.setFont(new Font("Dialog", 0, 16)); // NOI18N

        GroupLayout pnlRunningTextLayout = new GroupLayout(pnlRunningText);
        pnlRunningText.setLayout(pnlRunningTextLayout);
        pnlRunningTextLayout.setHorizontalGroup(
            pnlRunningTextLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lblRunningText, GroupLayout.DEFAULT_SIZE, 1357, Short.MAX_VALUE)
        );
        pnlRunningTextLayout.setVerticalGroup(
            pnlRunningTextLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lblRunningText, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout pnlUtamaLayout = new GroupLayout(pnlUtama);
        pnlUtama.setLayout(pnlUtamaLayout);
        pnlUtamaLayout.setHorizontalGroup(
            pnlUtamaLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlContainer3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlRunningText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The container stretches and the running text bar keeps its preferred height under it,
        // with no gap between.
        pnlUtamaLayout.setVerticalGroup(
            pnlUtamaLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlUtamaLayout.createSequentialGroup()
                .addComponent(pnlContainer3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(pnlRunningText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pnlMain.setBackground(new Color(255, 255, 51));

        pnlTitle.setBackground(new Color(0, 0, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Beepos200-v2.png"))); // NOI18N
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        GroupLayout pnlContainer2Layout = new GroupLayout(pnlContainer2);
        pnlContainer2.setLayout(pnlContainer2Layout);
        pnlContainer2Layout.setHorizontalGroup(
            pnlContainer2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlContainer2Layout.setVerticalGroup(
            pnlContainer2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 352, Short.MAX_VALUE)
        );

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlContainer2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The title band keeps its preferred height and pnlContainer2 takes the rest of pnlMain.
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pnlContainer2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // initKeyStroke sets the same close operation again and adds the listener that routes
        // closing to logout.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(title);

        GroupLayout pnlContainer1Layout = new GroupLayout(pnlContainer1);
        pnlContainer1.setLayout(pnlContainer1Layout);
        pnlContainer1Layout.setHorizontalGroup(
            pnlContainer1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 1357, Short.MAX_VALUE)
        );
        pnlContainer1Layout.setVerticalGroup(
            pnlContainer1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 599, Short.MAX_VALUE)
        );

        // pnlContainer1 is the only child of the content pane; every other panel reaches the
        // screen through the cards nested inside it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlContainer1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlContainer1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The kasir card opens whatever the session state; the button's label shows whether a session
     * is open or closed.
     */
    private void btnKasirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnKasirActionPerformed
        openKasir();
    }//GEN-LAST:event_btnKasirActionPerformed

    private void btnSalesOrderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalesOrderActionPerformed
        openPOS("SALES ORDER");
    }//GEN-LAST:event_btnSalesOrderActionPerformed

    private void btnPosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPosActionPerformed
        openPOS();
    }//GEN-LAST:event_btnPosActionPerformed

    /**
     * Acts only from the "mainmenu" grid, setting the name before switching so the key actions
     * follow the new grid.
     */
    private void btnOtherActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOtherActionPerformed
        if (getCurrenPnlName().equals("mainmenu")) {
            setCurrentPanel("mainother");
            switchToPanel("mainother");
        }
    }//GEN-LAST:event_btnOtherActionPerformed

    private void btnSettingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSettingActionPerformed
        openSetting();
    }//GEN-LAST:event_btnSettingActionPerformed

    /**
     * Logout runs only when the confirmation dialog reports a yes.
     */
    private void btnLogoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLogoutActionPerformed
        DlgConfirm dlg = new DlgConfirm("Yakin akan logout?");
        if (dlg.isConfirmation()) {
            doLogout();
        }
    }//GEN-LAST:event_btnLogoutActionPerformed

    private void btnSreqNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSreqNewActionPerformed
        openPOS("SREQ");
    }//GEN-LAST:event_btnSreqNewActionPerformed

    /**
     * switchToPanel calls the report panel's initKeyStroke again after clearing the frame's maps.
     */
    private void btnReportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReportActionPerformed
        pnlReport.initKeyStroke();
        setObject("laporan");
        switchToPanel(pnlContainer2, "laporan");
    }//GEN-LAST:event_btnReportActionPerformed

    private void btnDaftarSyncActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDaftarSyncActionPerformed
        pnlSinkronisasi.initKeyStroke();
        // The sync list is loaded before its card appears.
        pnlSinkronisasi.Load();
        setObject("sinkronisasi");
        switchToPanel(pnlContainer2, "sinkronisasi");
    }//GEN-LAST:event_btnDaftarSyncActionPerformed

    /**
     * The point exchange card opens only when the "POINT" plugin check passes.
     */
    private void btnChgItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnChgItemActionPerformed
        DlgCheckPlugin dlgCheckPlugin = new DlgCheckPlugin();
        if (dlgCheckPlugin.checkPlugin("POINT")) {
            openChgItem();
        }
    }//GEN-LAST:event_btnChgItemActionPerformed

    /**
     * Acts only from the "mainother" grid.
     */
    private void btnBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBackActionPerformed
        if (getCurrenPnlName().equals("mainother")) {
            setCurrentPanel("mainmenu");
            switchToPanel("mainmenu");
        }
    }//GEN-LAST:event_btnBackActionPerformed

    private void btnBuatSO4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBuatSO4ActionPerformed
    }//GEN-LAST:event_btnBuatSO4ActionPerformed

    public PnlPOSStandard getPnlPos() {
        return pnlPos;
    }

    /**
     * The sales-return panel registered under "sret", or null when this frame has none.
     */
    public PnlSret getPnlSret() {
        // The cast holds because initClass registers a PnlSret under this key.
        return (PnlSret) mapPanel.get("sret");
    }

    /**
     * Exposed so other code can reach the kasir button that checkActiveSession relabels.
     */
    public BPosBtn getBtnKasir() {
        return btnKasir;
    }

    @Override
    public void setEnableSlider(Boolean enable) {
        enableSlider = enable;
    }

    @Override
    public Boolean isSliderEnable() {
        // Returns null until initEnableSlider or setEnableSlider has run.
        return enableSlider;
    }

    @Override
    public void initEnableSlider() {
        // Sliding is on unless the "enable.slider" property turns it off.
        Boolean status = props.getBooleanProperty("enable.slider", true);
        setEnableSlider(status);
    }

    /**
     * Writes the same field as setObject, so either call moves the key actions and setVisible to
     * the given name.
     */
    public void setCurrentPanel(String pnlName) {
        currentPanelName = pnlName;
    }

    public String getCurrenPnlName() {
        return currentPanelName;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnBack;
    private BPosBtn btnBuatSO4;
    private BPosBtn btnChgItem;
    private BPosBtn btnDaftarSync;
    private BPosBtn btnKasir;
    private BPosBtn btnLogout;
    private BPosBtn btnOther;
    private BPosBtn btnPos;
    private BPosBtn btnReport;
    private BPosBtn btnSalesOrder;
    private BPosBtn btnSetting;
    private BPosBtn btnSreqNew;
    private JLabel jLabel1;
    private MarqueeLabel lblRunningText;
    private JPanel pnlBtnMainMenu;
    private JPanel pnlBtnOher;
    private JPanel pnlContainer1;
    private JPanel pnlContainer2;
    private JPanel pnlContainer3;
    private JPanel pnlMain;
    private JPanel pnlMainMenu;
    private JPanel pnlOther;
    private JPanel pnlRunningText;
    private JPanel pnlTitle;
    private JPanel pnlUtama;
    // End of variables declaration//GEN-END:variables

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        this.btnSOEnabled = btnSalesOrder.isEnabled();
        this.btnPOSEnabled = btnPos.isEnabled();
        btnKasir.setEnabled(false);
        if (BHelp.isNullOrZero(posses_id)) {
            btnSalesOrder.setEnabled(false);
            btnPos.setEnabled(false);
        } else {
            btnSalesOrder.setEnabled(true);
            btnPos.setEnabled(true);
        }
        btnLogout.setEnabled(false);
        btnSetting.setEnabled(false);
        btnOther.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        // The error dialog is built with the message and no reference to it is kept.
        DlgError dlgError = new DlgError(message);
    }

    @Override
    public void hideLoading() {
        // Kasir, logout, setting and other come back enabled whatever their state before
        // showLoading; only sales order and POS return to the saved values.
        ScreenManager.setCursorDefault(this);
        btnKasir.setEnabled(true);
        btnSalesOrder.setEnabled(btnSOEnabled);
        btnPos.setEnabled(btnPOSEnabled);
        btnLogout.setEnabled(true);
        btnSetting.setEnabled(true);
        btnOther.setEnabled(true);
    }

    @Override
    public void setObject(Object obj) {
        // The cast requires a String; any other type throws ClassCastException.
        currentPanelName = (String) obj;
    }

    @Override
    public Object getObject() {
        // Returns currentPanelName, the same value getCurrenPnlName gives.
        return currentPanelName;
    }

    /**
     * Sets the flag that setVisible resets to false on its first "mainmenu" show.
     */
    public void setIsfirstLogin(boolean isfirstLogin) {
        this.isfirstLogin = isfirstLogin;
    }
    
    /**
     * The three lookups pass this class to the shared locale, one for each message group.
     */
    public String getResourcesUI(String key) {
        return locale.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(this.getClass(), key);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
