/*
 * Builds a reports screen with a side column of eight report buttons and a content card that swaps
 * between report panels under a title and subtitle header. A click or its Ctrl hotkey runs a
 * handler. The handler asks for authorisation through DlgAuth and, if granted, calls switchPanel,
 * which highlights the nav button, fills the header from infoMap and swipes the card layout. The
 * string constants are the shared keys tying together the card names, navMap and infoMap. The
 * widgets must exist before texts and cards are set up, and initKeyStroke needs the panel inside a
 * root pane.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BCard;
import com.galdenix.beepos.view.component.BCardHost;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BSideNavBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosIcon;
import com.galdenix.beepos.view.component.PosMetric;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.intellij.ui.JBCardLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Also acts as a ResourceGetter, so every label and log text is looked up through this class's own
 * resource bundle.
 */
public class PnlLaporan extends AbstractPOSPanel implements ResourceGetter {

    /**
     * Set by a field initializer, so it is ready before the constructor body calls init and
     * putInfo reads resources through it.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Each of these strings is used three ways: as the card name in secondPanel, as the navMap key
     * and as the infoMap key. Renaming one in one place only would break the link between button,
     * header and card.
     */
    private static final String PENJUALAN = "Detail Penjualan";
    private static final String PERFAKTUR = "Rekap Perfaktur";
    private static final String PERITEM = "Rekap Peritem";
    private static final String SALESORDER = "Detail Order Penjualan";
    private static final String SOPERFAKTUR = "Rekap Per Faktur SO";
    private static final String SOPERITEM = "Rekap Per Item SO";
    private static final String STOK = "Stok";
    private static final String SETORAN = "Setoran Kasir";
    /**
     * Names the empty card shown when startup access is refused. It has no entry in navMap or
     * infoMap, so switching to it clears every highlight and blanks the header.
     */
    private static final String BLANK = "Blank";
    /**
     * Filled lazily by getInstance. The public constructor can still create further instances that
     * do not share this one.
     */
    private static PnlLaporan singleton;

    /**
     * Hosts all report cards inside secondPanel. It is created in the constructor before init so
     * initCardLayoutReport can install it.
     */
    private final JBCardLayout cardLayoutReport;
    /**
     * LinkedHashMap keeps the insertion order from initReportInfo, so renderNav visits the buttons
     * in menu order.
     */
    private final Map<String, BSideNavBtn> navMap;
    /**
     * Header texts per card key. A lookup for a key that is not present returns null, and
     * renderHeader handles that.
     */
    private final Map<String, ReportInfo> infoMap;

    private PanelView pnlView;
    private BSideNavBtn btnPenjualan;
    private BSideNavBtn btnPerfaktur;
    private BSideNavBtn btnPeritem;
    private BFlatBtn btnExit;
    private BSideNavBtn btnSO;
    private BSideNavBtn btnSOPerfaktur;
    private BSideNavBtn btnSOPerItem;
    private BSideNavBtn btnStok;
    private BSideNavBtn btnSetoran;
    private JPanel navFiller;
    private JPanel pnlBlank;
    private JPanel pnlBody;
    private BCard pnlNav;
    private JPanel pnlHeader;
    private JPanel pnlFooter;
    private JScrollPane scrollContent;
    private BCardHost secondPanel;
    private BText lblTitle;
    private BText lblSubtitle;
    private BCard pnlContent;

    /**
     * The maps are created before init because putInfo writes into them during initReportInfo.
     */
    public PnlLaporan() {
        this.cardLayoutReport = new JBCardLayout();
        this.navMap = new LinkedHashMap<>();
        this.infoMap = new LinkedHashMap<>();

        init();
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two screens. Once it is
     * created, the same object is returned every time.
     */
    public synchronized static PnlLaporan getInstance() {
        if (singleton == null) {
            singleton = new PnlLaporan();
        }
        return singleton;
    }

    /**
     * The order matters: putInfo, initTextComponent and initCardLayoutReport all dereference
     * widgets that initComponents creates. The card setup comes last because its startup branch
     * calls switchPanel, which needs navMap and infoMap already filled.
     */
    private void init() {
        initComponents();
        PosMetric.rapatkan(this);

        initReportInfo();
        initTextComponent();
        initCardLayoutReport();
    }

    /**
     * The hotkey labels shown here are plain text and must be kept in step by hand with the
     * bindings in initKeyStroke. For example, "(CTRL+D)" for PENJUALAN matches the VK_D binding to
     * btnPenjualan.
     */
    private void initReportInfo() {
        putInfo(PENJUALAN, btnPenjualan, "saledetail",
                "(CTRL+D)");
        putInfo(PERFAKTUR, btnPerfaktur, "salefaktur",
                "(CTRL+J)");
        putInfo(PERITEM, btnPeritem, "saleitem",
                "(CTRL+I)");
        putInfo(SALESORDER, btnSO, "so",
                "(CTRL+E)");
        putInfo(SOPERFAKTUR, btnSOPerfaktur, "sofaktur",
                "(CTRL+O)");
        putInfo(SOPERITEM, btnSOPerItem, "soitem",
                "(CTRL+P)");
        putInfo(STOK, btnStok, "stock",
                "(CTRL+Q)");
        putInfo(SETORAN, btnSetoran, "setoran",
                "(CTRL+K)");
    }

    /**
     * Looks up the title under resourceKey and the subtitle under "desc." plus resourceKey. For
     * example, "saledetail" reads keys "saledetail" and "desc.saledetail". The title also
     * overwrites the button's placeholder text, so the nav button and the header always show the
     * same title.
     */
    private void putInfo(String key, BSideNavBtn button, String resourceKey, String hotkey) {
        String title = getResourcesUI(resourceKey);
        infoMap.put(key, new ReportInfo(title, getResourcesUI("desc." + resourceKey)));
        button.setText(title);
        button.setHotkey(hotkey);
        button.setChevron(false);
        navMap.put(key, button);
    }

    /**
     * Replaces the placeholder text on the exit button with the localized "back" text.
     */
    private void initTextComponent() {
        btnExit.setText(getResourcesUI("back"));
        btnExit.setHotkey("(SHIFT+ESC)");
    }

    /**
     * The transparent viewport lets the content card's background show behind the reports. The
     * unit increment of 16 makes each scroll-arrow or wheel step move 16 pixels instead of the
     * default.
     */
    private void initCardLayoutReport() {
        scrollContent.getViewport().setOpaque(false);
        scrollContent.getVerticalScrollBar().setUnitIncrement(16);

        // Installing the card layout discards the GroupLayout that initComponents gave
        // secondPanel. From here on, its children are addressed only by card name.
        secondPanel.setLayout(cardLayoutReport);
        secondPanel.add(PENJUALAN, new PnlPenjualan());
        secondPanel.add(PERFAKTUR, new PnlPenjualanRekapFaktur());
        secondPanel.add(PERITEM, new PnlPenjualanRekapItem());
        secondPanel.add(SALESORDER, new PnlSalesOrderDetail());
        secondPanel.add(SOPERFAKTUR, new PnlSORekapFaktur());
        secondPanel.add(SOPERITEM, new PnlSORekapItem());
        secondPanel.add(STOK, new PnlStok());
        secondPanel.add(SETORAN, new PnlSetoran());
        secondPanel.add(BLANK, pnlBlank);

        // Checks the sales-detail permission silently, without a dialog. If it is granted, doClick
        // goes through btnPenjualanActionPerformed, so checkAccess still shows the auth dialog
        // before the card appears. If it is refused, the blank card is shown with no highlight and
        // an empty header.
        if (autoAccess("CSRD-503")) {
            btnPenjualan.doClick();
        } else {
            switchPanel(BLANK);
        }
    }

    /**
     * Bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire wherever focus is in
     * the window. Before the panel is added to a window, getRootPane returns null and this call
     * would fail, so it must run afterwards. Each key triggers the same handler as a click, access
     * check included.
     */
    @Override
    public void initKeyStroke() {
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        putKeyStroke(inputMap, actionMap, KeyEvent.VK_ESCAPE, KeyEvent.SHIFT_MASK, "SHIFT-ESC", btnExit);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_D, KeyEvent.CTRL_MASK, "CTRL-D", btnPenjualan);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_J, KeyEvent.CTRL_MASK, "CTRL-J", btnPerfaktur);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_I, KeyEvent.CTRL_MASK, "CTRL-I", btnPeritem);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_E, KeyEvent.CTRL_MASK, "CTRL-E", btnSO);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_O, KeyEvent.CTRL_MASK, "CTRL-O", btnSOPerfaktur);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_P, KeyEvent.CTRL_MASK, "CTRL-P", btnSOPerItem);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_Q, KeyEvent.CTRL_MASK, "CTRL-Q", btnStok);
        putKeyStroke(inputMap, actionMap, KeyEvent.VK_K, KeyEvent.CTRL_MASK, "CTRL-K", btnSetoran);
    }

    /**
     * Binds the keystroke to an action name and that name to an action that clicks the target.
     * Routing through doClick means a hotkey behaves exactly like a mouse click. Reusing a name in
     * the same ActionMap replaces the earlier action.
     */
    private void putKeyStroke(InputMap inputMap, ActionMap actionMap, int keyCode, int modifier, String name,
            AbstractButton target) {
        inputMap.put(KeyStroke.getKeyStroke(keyCode, modifier), name);
        actionMap.put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                target.doClick();
            }
        });
    }

    /**
     * Updates the nav highlight and header before swiping, so the labels already match the
     * incoming card. The swipe always runs in the FORWARD direction, whichever button was chosen.
     */
    private void switchPanel(String key) {
        renderNav(key);
        renderHeader(key);
        cardLayoutReport.swipe(secondPanel, key, JBCardLayout.SwipeDirection.FORWARD);
    }

    /**
     * Exactly one button is active when key is in navMap. For BLANK, or any other unknown key,
     * every button is set inactive.
     */
    private void renderNav(String key) {
        for (Map.Entry<String, BSideNavBtn> entry : navMap.entrySet()) {
            entry.getValue().setActive(entry.getKey().equals(key));
        }
    }

    /**
     * A missing entry, as for BLANK, yields empty strings instead of null text on the labels.
     */
    private void renderHeader(String key) {
        ReportInfo info = infoMap.get(key);
        lblTitle.setText(info == null ? "" : info.title);
        lblSubtitle.setText(info == null ? "" : info.subtitle);
    }

    /**
     * Opens the shared auth dialog for the given object id and reads getSelectedID after showAuth
     * returns. A non-null id means granted. When it is null, the caller skips switchPanel, so the
     * current card and highlight stay unchanged.
     */
    private boolean checkAccess(String objid) {
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth(objid, "ENB");

        if (dlgAuth.getSelectedID() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the default auth manager directly, with no dialog. It is used only for the startup
     * choice between the sales detail card and the blank card.
     */
    private boolean autoAccess(String objid) {
        return BAuthMgr.getDefault().getAuth(objid, "ENB", null);
    }

    /**
     * Builds the widget tree: a body with the nav column at grid column 0 and the content card at
     * column 1, plus a footer holding the exit button. Texts set here are placeholders that
     * putInfo and initTextComponent replace.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        pnlBlank = new javax.swing.JPanel();
        pnlBody = new javax.swing.JPanel();
        pnlNav = new BCard();
        btnPenjualan = new BSideNavBtn();
        btnPerfaktur = new BSideNavBtn();
        btnPeritem = new BSideNavBtn();
        btnSO = new BSideNavBtn();
        btnSOPerfaktur = new BSideNavBtn();
        btnSOPerItem = new BSideNavBtn();
        btnStok = new BSideNavBtn();
        btnSetoran = new BSideNavBtn();
        navFiller = new javax.swing.JPanel();
        pnlContent = new BCard();
        pnlHeader = new javax.swing.JPanel();
        lblTitle = new BText();
        lblSubtitle = new BText();
        scrollContent = new javax.swing.JScrollPane();
        secondPanel = new BCardHost();
        pnlFooter = new javax.swing.JPanel();
        btnExit = new BFlatBtn();

        pnlBlank.setOpaque(false);

        javax.swing.GroupLayout pnlBlankLayout = new javax.swing.GroupLayout(pnlBlank);
        pnlBlank.setLayout(pnlBlankLayout);
        pnlBlankLayout.setHorizontalGroup(
            pnlBlankLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 502, Short.MAX_VALUE)
        );
        pnlBlankLayout.setVerticalGroup(
            pnlBlankLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 362, Short.MAX_VALUE)
        );

        setBackground(new java.awt.Color(244, 245, 247));
        setLayout(new java.awt.BorderLayout());

        pnlBody.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 20, 10, 20));
        pnlBody.setOpaque(false);
        pnlBody.setLayout(new java.awt.GridBagLayout());

        // A minimum and preferred width of 420 keep the nav column fixed. The content card at
        // column 1 has weightx 1 and takes all extra width.
        pnlNav.setBorder(javax.swing.BorderFactory.createEmptyBorder(14, 14, 14, 14));
        pnlNav.setMinimumSize(new java.awt.Dimension(420, 0));
        pnlNav.setPreferredSize(new java.awt.Dimension(420, 0));
        pnlNav.setLayout(new java.awt.GridBagLayout());

        // Each nav button sits in its own row of column 0, with an 8-pixel gap below it, and fills
        // the column width. The last button, at row 7, has no gap.
        btnPenjualan.setText("DETAIL PENJUALAN");
        btnPenjualan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPenjualanActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnPenjualan, gridBagConstraints);

        btnPerfaktur.setText("REKAP PENJUALAN PERFAKTUR");
        btnPerfaktur.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPerfakturActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnPerfaktur, gridBagConstraints);

        btnPeritem.setText("REKAP PENJUALAN PERPRODUK");
        btnPeritem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPeritemActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnPeritem, gridBagConstraints);

        btnSO.setText("DETAIL ORDER PENJUALAN");
        btnSO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSOActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnSO, gridBagConstraints);

        btnSOPerfaktur.setText("REKAP ORDER PENJUALAN PERFAKTUR");
        btnSOPerfaktur.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSOPerfakturActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnSOPerfaktur, gridBagConstraints);

        btnSOPerItem.setText("REKAP ORDER PENJUALAN PERPRODUK");
        btnSOPerItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSOPerItemActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnSOPerItem, gridBagConstraints);

        btnStok.setText("STOK");
        btnStok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStokActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        pnlNav.add(btnStok, gridBagConstraints);

        btnSetoran.setText("SETORAN KASIR");
        btnSetoran.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetoranActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pnlNav.add(btnSetoran, gridBagConstraints);

        navFiller.setOpaque(false);

        javax.swing.GroupLayout navFillerLayout = new javax.swing.GroupLayout(navFiller);
        navFiller.setLayout(navFillerLayout);
        navFillerLayout.setHorizontalGroup(
            navFillerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        navFillerLayout.setVerticalGroup(
            navFillerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // The filler at row 8 has weighty 1, so it absorbs the spare height and keeps the eight
        // buttons packed at the top.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        pnlNav.add(navFiller, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 12);
        pnlBody.add(pnlNav, gridBagConstraints);

        // The header sits at NORTH above the scrolling report area at CENTER, so the title stays
        // visible while the report scrolls.
        pnlContent.setBorder(javax.swing.BorderFactory.createEmptyBorder(22, 26, 22, 26));
        pnlContent.setLayout(new java.awt.BorderLayout());

        pnlHeader.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 18, 0));
        pnlHeader.setOpaque(false);
        pnlHeader.setLayout(new java.awt.GridBagLayout());

        lblTitle.setText("DETAIL PENJUALAN");
        lblTitle.setVariant("title");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        pnlHeader.add(lblTitle, gridBagConstraints);

        // This subtitle is a placeholder. renderHeader overwrites it on the first switchPanel call
        // in initCardLayoutReport.
        lblSubtitle.setText("Tentukan periode dan shift untuk menampilkan detail transaksi penjualan");
        lblSubtitle.setVariant("pageDesc");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        pnlHeader.add(lblSubtitle, gridBagConstraints);

        pnlContent.add(pnlHeader, BorderLayout.NORTH);

        scrollContent.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // With horizontal scrolling disabled, report panels get only the viewport's width and must
        // fit it. Only vertical scrolling is available.
        scrollContent.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollContent.setOpaque(false);

        secondPanel.setOpaque(false);

        // This GroupLayout only gives a preferred size of 482 by 362 that can grow.
        // initCardLayoutReport replaces it with the card layout.
        javax.swing.GroupLayout secondPanelLayout = new javax.swing.GroupLayout(secondPanel);
        secondPanel.setLayout(secondPanelLayout);
        secondPanelLayout.setHorizontalGroup(
            secondPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 482, Short.MAX_VALUE)
        );
        secondPanelLayout.setVerticalGroup(
            secondPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 362, Short.MAX_VALUE)
        );

        scrollContent.setViewportView(secondPanel);

        pnlContent.add(scrollContent, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlBody.add(pnlContent, gridBagConstraints);

        add(pnlBody, java.awt.BorderLayout.CENTER);

        // A white strip at SOUTH holds the exit button, left-aligned with no gaps.
        pnlFooter.setBackground(new java.awt.Color(255, 255, 255));
        pnlFooter.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 20, 12, 20));
        pnlFooter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        btnExit.setIcon(new PosIcon(PosIcon.Type.ARROW_LEFT, 19, new java.awt.Color(31, 34, 41)));
        btnExit.setText("MENU UTAMA");
        btnExit.setHotkey("(SHIFT+ESC)");
        btnExit.setPreferredSize(new java.awt.Dimension(260, 60));
        btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        pnlFooter.add(btnExit);

        add(pnlFooter, java.awt.BorderLayout.SOUTH);
    }//GEN-END:initComponents

    /**
     * Each handler pairs one access id with one card key. As an example, Ctrl+J clicks
     * btnPerfaktur, which calls checkAccess("CSRD-501") and, if that is granted,
     * switchPanel(PERFAKTUR).
     */
    private void btnPenjualanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPenjualanActionPerformed
        if (checkAccess("CSRD-503")) {
            switchPanel(PENJUALAN);
        }
    }//GEN-LAST:event_btnPenjualanActionPerformed

    private void btnPerfakturActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPerfakturActionPerformed
        if (checkAccess("CSRD-501")) {
            switchPanel(PERFAKTUR);
        }
    }//GEN-LAST:event_btnPerfakturActionPerformed

    private void btnPeritemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPeritemActionPerformed
        if (checkAccess("CSRD-502")) {
            switchPanel(PERITEM);
        }
    }//GEN-LAST:event_btnPeritemActionPerformed

    private void btnSOActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOActionPerformed
        if (checkAccess("CSRD-506")) {
            switchPanel(SALESORDER);
        }
    }//GEN-LAST:event_btnSOActionPerformed

    private void btnSOPerfakturActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOPerfakturActionPerformed
        if (checkAccess("CSRD-504")) {
            switchPanel(SOPERFAKTUR);
        }
    }//GEN-LAST:event_btnSOPerfakturActionPerformed

    private void btnSOPerItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOPerItemActionPerformed
        if (checkAccess("CSRD-505")) {
            switchPanel(SOPERITEM);
        }
    }//GEN-LAST:event_btnSOPerItemActionPerformed

    private void btnStokActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnStokActionPerformed
        if (checkAccess("CSRD-508")) {
            switchPanel(STOK);
        }
    }//GEN-LAST:event_btnStokActionPerformed

    private void btnSetoranActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSetoranActionPerformed
        if (checkAccess("CSRD-507")) {
            switchPanel(SETORAN);
        }
    }//GEN-LAST:event_btnSetoranActionPerformed

    /**
     * Logs the close, then hands "mainother" to the PanelView as both object and target panel.
     * pnlView must be set through setPanelViewListener first, or this throws a
     * NullPointerException.
     */
    private void btnExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        LogHelper.setLogInfoAuto(this.getClass(), getResourcesUI("log.closemenu"));
        pnlView.setObject("mainother");
        pnlView.switchToPanel("mainother");
    }//GEN-LAST:event_btnExitActionPerformed

    /**
     * Stores the navigation host that btnExitActionPerformed uses to leave this screen.
     */
    @Override
    public void setPanelViewListener(PanelView pnlList) {
        pnlView = pnlList;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * All three lookups pass this class as the context, so keys resolve against this screen's own
     * bundles.
     */
    @Override
    public String getResourcesUI(String key) {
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

    /**
     * Holds the localized title and subtitle for one report card. It is built once per card in
     * putInfo and read only by renderHeader.
     */
    private static final class ReportInfo {

        private final String title;
        private final String subtitle;

        private ReportInfo(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

}
