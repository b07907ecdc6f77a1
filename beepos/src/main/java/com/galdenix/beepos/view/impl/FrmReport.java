/*
 * Shows a maximized report window built from two card decks. The top deck is driven by two tab
 * buttons and flips between a report area and a sync panel. Inside the report area a second deck
 * shows one report panel at a time, picked from a column of buttons on the right. Mouse clicks,
 * keyboard shortcuts, the window close button and the first showing of the frame all end in a
 * button's doClick. That button's handler may ask for a permission code and then calls
 * switchPanel, which recolors that deck's buttons and swipes its card. Cards and buttons are
 * paired by position in keyList and btnList, and init must create the components before those
 * lists are built from them.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.lib.security.BAuthMgr;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class FrmReport extends JFrame {

    JFrame f = new JFrame("LAPORAN");
    /**
     * Card names, used both as keys in the two card containers and, through keyList, to find the
     * button that belongs to each card. BLANK names the empty card shown in the report deck when
     * the detail sales report is not granted without a dialog.
     */
    private final String LAPORAN = "Laporan", SYNC = "Sinkronisasi", PENJUALAN = "Detail Penjualan", PERFAKTUR = "Rekap Perfaktur",
            PERITEM = "Rekap Peritem", SALESORDER = "Detail Sales Order", SOPERFAKTUR = "Rekap Per Faktur SO",
            SOPERITEM = "Rekap Per Item SO", STOK = "Stok", SETORAN = "Setoran Kasir", BLANK = "Blank";
    /**
     * Card names in an order that matches btnList index for index, so keyList.indexOf(key) gives
     * the position of that key's button. A key missing here yields index -1, and btnList.get then
     * throws.
     */
    private List<String> keyList;
    /**
     * btnFirstList holds the two tabs over the top deck. btnSecondList holds the report buttons of
     * the inner deck plus btnBlank. btnList is the first list followed by the second, giving 2 + 9
     * = 11 entries to pair with the 11 keys.
     */
    private List<BPosBtn> btnList, btnFirstList, btnSecondList;
    /**
     * Created lazily by getInstance, so callers that go through it share one window and its
     * panels.
     */
    private static FrmReport singleton;
    /**
     * One layout instance is installed on both firstPanel and secondPanel, and each swipe call
     * names the container it changes.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Name of the card last requested through switchPanel, whichever deck it belongs to.
     */
    private String currentPanel;

    /**
     * All setup happens in init. The frame is not shown here; showing it goes through the
     * overridden setVisible, which also picks the start card.
     */
    public FrmReport() {
        init();
    }

    /**
     * Synchronized on the class so two threads asking at the same time cannot both see null and
     * build two frames.
     */
    public static synchronized FrmReport getInstance() {
        if (singleton == null)
            singleton = new FrmReport();
        return singleton;
    }

    /**
     * Order matters here. initComponents creates every button and panel, and initTextComponent,
     * the shortcut actions and initCardLayout all read those fields afterwards. Building the lists
     * before initComponents would fill them with nulls.
     */
    private void init() {
        initComponents();
        initTextComponent();
        initKeyStrokes();
        // Must come after initComponents, whose DISPOSE_ON_CLOSE it overrides. With it, the close
        // box no longer disposes the frame and instead runs the same exit path as the back button.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Going through doClick keeps a single exit path, btnExitActionPerformed, for the
                // close box, Shift+Escape and the button itself.
                btnExit.doClick();
            }
        });
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        // Runs after the GroupLayouts of initComponents and swaps the layouts of firstPanel and
        // secondPanel for the shared card layout, then fills both decks.
        initCardLayout();
        ScreenManager.setImage(this);
    }

    /**
     * Each shortcut action only clicks its button, so a key press takes exactly the path of a
     * mouse click, including the access check and the recoloring in switchPanel.
     */
    private void initKeyStrokes() {
        Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit.doClick();
            }
        };
        Action ctrlL = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnLaporan.doClick();
            }
        };
        Action ctrlB = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSinkron.doClick();
            }
        };
        Action ctrlD = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPenjualan.doClick();
            }
        };
        Action ctrlJ = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPerfaktur.doClick();
            }
        };
        Action ctrlI = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPeritem.doClick();
            }
        };
        Action ctrlE = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSO.doClick();
            }
        };
        Action ctrlO = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSOPerfaktur.doClick();
            }
        };
        Action ctrlP = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSOPerItem.doClick();
            }
        };
        Action ctrlQ = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnStok.doClick();
            }
        };
        Action ctrlK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetoran.doClick();
            }
        };
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW so the shortcuts fire whichever
        // component inside the frame holds focus, including a field inside a report panel.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        // Shift+Escape leaves through btnExit. Each following pair ties Ctrl plus a letter to the
        // button whose label, set in initTextComponent, names that letter; for example, Ctrl+Q
        // goes to btnStok and Ctrl+K to btnSetoran.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK), "SHIFT-ESC");
        actionMap.put("SHIFT-ESC", actClose);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "CTRL-L");
        actionMap.put("CTRL-L", ctrlL);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK), "CTRL-B");
        actionMap.put("CTRL-B", ctrlB);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "CTRL-D");
        actionMap.put("CTRL-D", ctrlD);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK), "CTRL-J");
        actionMap.put("CTRL-J", ctrlJ);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "CTRL-I");
        actionMap.put("CTRL-I", ctrlI);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), "CTRL-E");
        actionMap.put("CTRL-E", ctrlE);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), "CTRL-O");
        actionMap.put("CTRL-O", ctrlO);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "CTRL-P");
        actionMap.put("CTRL-P", ctrlP);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "CTRL-Q");
        actionMap.put("CTRL-Q", ctrlQ);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "CTRL-K");
        actionMap.put("CTRL-K", ctrlK);
    }

    /**
     * Builds the card-name and button lists and fills both decks. It must run after initComponents
     * because the lists capture the button fields as they are at this moment.
     */
    private void initCardLayout() {
        // This order is the contract with btnList below: position i names the card that the i-th
        // button there opens. Adding a card means adding its key and its button at the same index
        // in both lists.
        keyList = new ArrayList<String>() {{
            add(LAPORAN);
            add(SYNC);
            add(PENJUALAN);
            add(PERFAKTUR);
            add(PERITEM);
            add(SALESORDER);
            add(SOPERFAKTUR);
            add(SOPERITEM);
            add(STOK);
            add(SETORAN);
            add(BLANK);
        }};
        // Tabs over the top deck. updateBtnColor touches only these when isFirstPanel is true.
        btnFirstList = new ArrayList<BPosBtn>() {{
            add(btnLaporan);
            add(btnSinkron);
        }};
        // Includes btnBlank, which no layout places. Switching to BLANK therefore marks that
        // hidden button as selected and leaves every visible report button unselected.
        btnSecondList = new ArrayList<BPosBtn>() {{
            add(btnPenjualan);
            add(btnPerfaktur);
            add(btnPeritem);
            add(btnSO);
            add(btnSOPerfaktur);
            add(btnSOPerItem);
            add(btnStok);
            add(btnSetoran);
            add(btnBlank);
        }};
        // The initializer runs while this list is built and reads btnFirstList and btnSecondList,
        // so both must already be assigned above it.
        btnList = new ArrayList<BPosBtn>() {{
            btnFirstList.stream().forEach(c -> add(c));
            btnSecondList.stream().forEach(c -> add(c));
        }};
        // pnlLaporan, which holds secondPanel and the report button column, is the LAPORAN card.
        // The inner deck is therefore only visible while the top deck shows LAPORAN.
        firstPanel.setLayout(cardLayout);
        firstPanel.add(LAPORAN, pnlLaporan);
        firstPanel.add(SYNC, new PnlSinkronisasi());
        secondPanel.setLayout(cardLayout);
        // Each report card gets its own panel instance, added once here; switching cards only
        // swipes between these existing panels.
        secondPanel.add(PENJUALAN, new PnlPenjualan());
        secondPanel.add(PERFAKTUR, new PnlPenjualanRekapFaktur());
        secondPanel.add(PERITEM, new PnlPenjualanRekapItem());
        secondPanel.add(SALESORDER, new PnlSalesOrderDetail());
        secondPanel.add(SOPERFAKTUR, new PnlSORekapFaktur());
        secondPanel.add(SOPERITEM, new PnlSORekapItem());
        secondPanel.add(STOK, new PnlStok());
        secondPanel.add(SETORAN, new PnlSetoran());
        // pnlBlank is the empty card used when no report is opened automatically.
        secondPanel.add(BLANK, pnlBlank);
    }

    /**
     * Replaces the plain labels set in initComponents with CustomColor-formatted text that joins
     * each caption to its shortcut, so it must run after initComponents. btnLaporan's earlier
     * caption is replaced by LAPORAN here, while btnBlank and btnPreview keep the text given in
     * initComponents.
     */
    private void initTextComponent() {
        btnExit.setText(CustomColor.getCustomTextColorExit(
                "BACK TO MAIN MENU", "(SHIFT+ESC)"));
        btnLaporan.setText(CustomColor.getCustomTextColor(
                "LAPORAN", "(CTRL+L)"));
        btnSinkron.setText(CustomColor.getCustomTextColor(
                "SINKRONISASI", "(CTRL+B)"));
        btnPenjualan.setText(CustomColor.getCustomTextColor(
                "DETAIL PENJUALAN", "(CTRL+D)"));
        btnPerfaktur.setText(CustomColor.getCustomTextColor(
                "REKAP PENJUALAN PERFAKTUR", "(CTRL+J)"));
        btnPeritem.setText(CustomColor.getCustomTextColor(
                "REKAP PENJUALAN PERITEM", "(CTRL+I)"));
        btnStok.setText(CustomColor.getCustomTextColor(
                "STOK", "(CTRL+Q)"));
        btnSetoran.setText(CustomColor.getCustomTextColor(
                "SETORAN KASIR", "(CTRL+K)"));
        btnSO.setText(CustomColor.getCustomTextColor(
                "DETAIL SALES ORDER", "(CTRL+E)"));
        btnSOPerfaktur.setText(CustomColor.getCustomTextColor(
                "REKAP SALES ORDER PERFAKTUR", "(CTRL+O)"));
        btnSOPerItem.setText(CustomColor.getCustomTextColor(
                "REKAP SALES ORDER PERITEM", "(CTRL+P)"));
    }

    /**
     * Marks btn as selected among the buttons of one deck and resets the rest. In the top deck the
     * selected tab turns white with black text and the others gray 190. In the report column the
     * selected button turns gray 102 with white text and the others white with a gray 138 border.
     * For example, selecting btnStok recolors the nine second-list buttons and leaves both tabs
     * unchanged.
     */
    private void updateBtnColor(boolean isFirstPanel, BPosBtn btn) {
        // Only the chosen deck's list is walked, so the selected tab stays marked while a report
        // inside it is picked.
        List<BPosBtn> list = isFirstPanel ? btnFirstList : btnSecondList;
        for (BPosBtn bBtn : list) {
            // Compares by reference, which works because btnList holds the same instances as the
            // button fields.
            if (bBtn == btn) {
                bBtn.setDefaultColor(isFirstPanel ? Color.WHITE : new Color(102, 102, 102));
                bBtn.setRoundBorderColor(isFirstPanel ? Color.WHITE : new Color(102, 102, 102));
                bBtn.setTxtColorStart(isFirstPanel ? Color.BLACK : Color.WHITE);
                // The setters only store colors; repaint makes the change visible at once.
                bBtn.repaint();
            } else {
                bBtn.setDefaultColor(isFirstPanel ? new Color(190, 190, 190) : Color.WHITE);
                bBtn.setRoundBorderColor(isFirstPanel ? new Color(190, 190, 190) : new Color(138, 138, 138));
                bBtn.setTxtColorStart(Color.BLACK);
                bBtn.repaint();
            }
        }
    }

    /**
     * Shortcut for the inner report deck, used by the report handlers and the BLANK fallback.
     */
    private void switchPanel(String key) {
        switchPanel(false, key);
    }

    /**
     * Stores the key, recolors the matching deck's buttons, then swipes the card. The button
     * lookup goes by position: STOK sits at index 8 in keyList, and index 8 of btnList is btnStok,
     * so that button is highlighted among the second list.
     */
    private void switchPanel(boolean isFirstPanel, String key) {
        currentPanel = key;
        updateBtnColor(isFirstPanel, btnList.get(keyList.indexOf(currentPanel)));
        // Only the LAPORAN card gets a completion action passed to swipe; every other key passes
        // null.
        cardLayout.swipe(isFirstPanel ? firstPanel : secondPanel, currentPanel,
                JBCardLayout.SwipeDirection.FORWARD,
                currentPanel.equals(LAPORAN) ? () -> {
            // After the report tab is shown, the inner deck opens the detail sales report if
            // CSRD-503 is granted without a dialog, and that click then goes through checkAccess
            // with the same code. Otherwise the BLANK card is shown in the inner deck and no
            // visible report button is highlighted.
            if (autoAccess("CSRD-503"))
                btnPenjualan.doClick();
            else
                switchPanel(BLANK);
        } : null);
    }

    /**
     * On showing, the start card is chosen before the frame appears: the report tab if CSRD-500 is
     * granted without a dialog, otherwise the sync tab. Hiding skips this and only calls the
     * superclass.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            if (autoAccess("CSRD-500")) {
                btnLaporan.doClick();
            } else {
                btnSinkron.doClick();
            }
        }
        super.setVisible(b);
        if (b) {
            // Centering runs first and the frame is then maximized again, so it ends up filling
            // the screen. The image and the parent are then registered with ScreenManager on each
            // showing.
            ScreenManager.setCenter(this);
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            ScreenManager.setImage(this);
            ScreenManager.setParent(this);
        }
    }

    /**
     * Asks the shared DlgAuth for the ENB right on objid and counts a non-null selected ID, read
     * right after showAuth returns, as granted. A refusal makes the callers leave the current card
     * and colors unchanged.
     */
    private boolean checkAccess(String objid) {
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth(objid, "ENB");
        return dlgAuth.getSelectedID() != null;
    }

    /**
     * Checks the same ENB right directly through the default BAuthMgr without a dialog, passing
     * null as the third argument. It is used where a card is opened on the user's behalf rather
     * than by a click.
     */
    private boolean autoAccess(String objid){
        return BAuthMgr.getDefault().getAuth(objid, "ENB", null);
    }

    /**
     * Creates, styles and lays out every component with GroupLayout. The sizes here are preferred
     * sizes, and the GroupLayouts of firstPanel and secondPanel only last until initCardLayout
     * installs the card layout.
     */
    private void initComponents() {

        btnBlank = new BPosBtn();
        pnlLaporan = new JPanel();
        secondPanel = new JPanel();
        jPanel1 = new JPanel();
        btnPenjualan = new BPosBtn();
        btnPerfaktur = new BPosBtn();
        btnPeritem = new BPosBtn();
        btnStok = new BPosBtn();
        btnSetoran = new BPosBtn();
        btnSOPerItem = new BPosBtn();
        btnSOPerfaktur = new BPosBtn();
        btnSO = new BPosBtn();
        btnPreview = new BPosBtn();
        pnlBlank = new JPanel();
        pnlTitle = new JPanel();
        jLabel1 = new JLabel();
        pnlMain = new JPanel();
        btnExit = new BPosBtn();
        jSeparator2 = new JSeparator();
        btnSinkron = new BPosBtn();
        firstPanel = new JPanel();
        btnLaporan = new BPosBtn();

        // This caption and the styling below match btnPenjualan; the button is only kept in
        // btnSecondList to pair with the BLANK card.
        btnBlank.setText("DETAIL PENJUALAN (CTRL+D)");
        btnBlank.setPreferredSize(new Dimension(140, 35));
        btnBlank.setPressedColor(new Color(51, 51, 51));
        btnBlank.setRollOverColor(new Color(102, 102, 102));
        btnBlank.setRoundBorderColor(new Color(138, 138, 138));
        btnBlank.setRoundedCorner(true);
        btnBlank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBlankActionPerformed(evt);
            }
        });

        pnlLaporan.setBackground(new Color(255, 255, 255));

        secondPanel.setBackground(new Color(255, 255, 255));

        // Placeholder layout with fixed gaps. initCardLayout replaces it with the card layout.
        GroupLayout secondPanelLayout = new GroupLayout(secondPanel);
        secondPanel.setLayout(secondPanelLayout);
        secondPanelLayout.setHorizontalGroup(
                secondPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 482, Short.MAX_VALUE)
        );
        secondPanelLayout.setVerticalGroup(
                secondPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 362, Short.MAX_VALUE)
        );

        jPanel1.setBackground(new Color(255, 255, 255));

        // The captions set on the report buttons here are replaced by initTextComponent. The
        // press, rollover and border colors stay, while updateBtnColor later changes the default,
        // border and text colors.
        btnPenjualan.setText("DETAIL PENJUALAN (CTRL+D)");
        btnPenjualan.setPreferredSize(new Dimension(140, 35));
        btnPenjualan.setPressedColor(new Color(51, 51, 51));
        btnPenjualan.setRollOverColor(new Color(102, 102, 102));
        btnPenjualan.setRoundBorderColor(new Color(138, 138, 138));
        btnPenjualan.setRoundedCorner(true);
        btnPenjualan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPenjualanActionPerformed(evt);
            }
        });

        btnPerfaktur.setText("REKAP PENJUALAN PERFAKTUR (CTRL+J)");
        btnPerfaktur.setPreferredSize(new Dimension(140, 35));
        btnPerfaktur.setPressedColor(new Color(51, 51, 51));
        btnPerfaktur.setRollOverColor(new Color(102, 102, 102));
        btnPerfaktur.setRoundBorderColor(new Color(138, 138, 138));
        btnPerfaktur.setRoundedCorner(true);
        btnPerfaktur.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPerfakturActionPerformed(evt);
            }
        });

        btnPeritem.setText("REKAP PENJUALAN PERITEM (CTRL+I)");
        btnPeritem.setPreferredSize(new Dimension(140, 35));
        btnPeritem.setPressedColor(new Color(51, 51, 51));
        btnPeritem.setRollOverColor(new Color(102, 102, 102));
        btnPeritem.setRoundBorderColor(new Color(138, 138, 138));
        btnPeritem.setRoundedCorner(true);
        btnPeritem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPeritemActionPerformed(evt);
            }
        });

        btnStok.setText("STOK (CTRL+Q)");
        btnStok.setPreferredSize(new Dimension(140, 35));
        btnStok.setPressedColor(new Color(51, 51, 51));
        btnStok.setRollOverColor(new Color(102, 102, 102));
        btnStok.setRoundBorderColor(new Color(138, 138, 138));
        btnStok.setRoundedCorner(true);
        btnStok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnStokActionPerformed(evt);
            }
        });

        btnSetoran.setText("SETORAN KASIR (CTRL+K)");
        btnSetoran.setPreferredSize(new Dimension(140, 35));
        btnSetoran.setPressedColor(new Color(51, 51, 51));
        btnSetoran.setRollOverColor(new Color(102, 102, 102));
        btnSetoran.setRoundBorderColor(new Color(138, 138, 138));
        btnSetoran.setRoundedCorner(true);
        btnSetoran.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSetoranActionPerformed(evt);
            }
        });

        btnSOPerItem.setText("REKAP SALES ORDER PERITEM (CTRL+P)");
        btnSOPerItem.setPreferredSize(new Dimension(140, 35));
        btnSOPerItem.setPressedColor(new Color(51, 51, 51));
        btnSOPerItem.setRollOverColor(new Color(102, 102, 102));
        btnSOPerItem.setRoundBorderColor(new Color(138, 138, 138));
        btnSOPerItem.setRoundedCorner(true);
        btnSOPerItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSOPerItemActionPerformed(evt);
            }
        });

        btnSOPerfaktur.setText("REKAP SALES ORDER PERFAKTUR (CTRL+O)");
        btnSOPerfaktur.setPreferredSize(new Dimension(140, 35));
        btnSOPerfaktur.setPressedColor(new Color(51, 51, 51));
        btnSOPerfaktur.setRollOverColor(new Color(102, 102, 102));
        btnSOPerfaktur.setRoundBorderColor(new Color(138, 138, 138));
        btnSOPerfaktur.setRoundedCorner(true);
        btnSOPerfaktur.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSOPerfakturActionPerformed(evt);
            }
        });

        btnSO.setText("DETAIL SALES ORDER (CTRL+E)");
        btnSO.setPreferredSize(new Dimension(140, 35));
        btnSO.setPressedColor(new Color(51, 51, 51));
        btnSO.setRollOverColor(new Color(102, 102, 102));
        btnSO.setRoundBorderColor(new Color(138, 138, 138));
        btnSO.setRoundedCorner(true);
        btnSO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSOActionPerformed(evt);
            }
        });

        // Report button column. All buttons share one stretchable width with a 348 preferred width
        // on the first. Vertically they stack as detail sales, per invoice, per item, SO detail,
        // SO per invoice, SO per item, stock and cashier deposit, and a final stretchable gap
        // keeps them at the top.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(btnPenjualan, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                        .addComponent(btnPerfaktur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnPeritem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnStok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnSetoran, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnSO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnSOPerfaktur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnSOPerItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(btnPenjualan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnPerfaktur, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnPeritem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSO, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSOPerfaktur, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSOPerItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnStok, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSetoran, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        // secondPanel takes the free width on the left and the button column sits at its preferred
        // width on the right. Vertically both fill the height, with a container gap under the
        // column.
        GroupLayout pnlLaporanLayout = new GroupLayout(pnlLaporan);
        pnlLaporan.setLayout(pnlLaporanLayout);
        pnlLaporanLayout.setHorizontalGroup(
                pnlLaporanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlLaporanLayout.createSequentialGroup()
                                .addComponent(secondPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlLaporanLayout.setVerticalGroup(
                pnlLaporanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(secondPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(pnlLaporanLayout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        btnPreview.setText("PREVIEW (F9)");
        btnPreview.setPreferredSize(new Dimension(140, 35));
        btnPreview.setPressedColor(new Color(51, 51, 51));
        btnPreview.setRollOverColor(new Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);

        pnlBlank.setBackground(new Color(255, 255, 255));

        // Fixed-size empty layout, so the BLANK card shows nothing but its white background.
        GroupLayout pnlBlankLayout = new GroupLayout(pnlBlank);
        pnlBlank.setLayout(pnlBlankLayout);
        pnlBlankLayout.setHorizontalGroup(
                pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 502, Short.MAX_VALUE)
        );
        pnlBlankLayout.setVerticalGroup(
                pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 362, Short.MAX_VALUE)
        );

        // Replaced by DO_NOTHING_ON_CLOSE in init once this method returns.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LAPORAN");

        pnlTitle.setBackground(new Color(0, 0, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The image has to be on the classpath: getResource returns null for a missing file, and
        // building the ImageIcon from null then fails.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Beepos200-v2.png"))); // NOI18N
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
                pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pnlTitleLayout.setVerticalGroup(
                pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        pnlMain.setBackground(new Color(255, 255, 255));

        btnExit.setBorder(null);
        btnExit.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconLogout45.png"))); // NOI18N
        // Replaced by the CustomColor text in initTextComponent.
        btnExit.setText("<html><center>BACK TO MAIN MENU<br> (SHIFT+ESC)</center></html>");
        btnExit.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnExit.setIconTextGap(10);
        btnExit.setPreferredSize(new Dimension(186, 42));
        btnExit.setPressedColor(new Color(0, 0, 0));
        btnExit.setRollOverColor(new Color(51, 51, 51));
        btnExit.setRoundBorderColor(new Color(255, 255, 255));
        btnExit.setRoundedCorner(true);
        btnExit.setTxtColorClicked(new Color(255, 255, 255));
        btnExit.setTxtColorStart(new Color(0, 0, 0));
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });

        jSeparator2.setForeground(new Color(190, 190, 190));

        // Styled as a flat tab. updateBtnColor later overwrites its default color, border color
        // and start text color on each switch in the top deck.
        btnSinkron.setBackground(new Color(0, 204, 0));
        btnSinkron.setBorder(null);
        btnSinkron.setForeground(new Color(0, 255, 255));
        btnSinkron.setText("SINKRONISASI (CTRL+B)");
        btnSinkron.setDefaultColor(new Color(190, 190, 190));
        btnSinkron.setFont(new Font("Dialog", 1, 14));
        btnSinkron.setMargin(new Insets(2, 1, 2, 1));
        btnSinkron.setPreferredSize(new Dimension(125, 34));
        btnSinkron.setPressedColor(new Color(192, 0, 15));
        btnSinkron.setRequestFocusEnabled(false);
        btnSinkron.setRollOverColor(new Color(192, 0, 15));
        btnSinkron.setRoundBorderColor(Color.white);
        btnSinkron.setRoundedCorner(false);
        btnSinkron.setTxtColorClicked(new Color(255, 255, 255));
        btnSinkron.setTxtColorStart(new Color(0, 0, 0));
        btnSinkron.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSinkronActionPerformed(evt);
            }
        });

        firstPanel.setBackground(new Color(255, 255, 255));

        GroupLayout firstPanelLayout = new GroupLayout(firstPanel);
        firstPanel.setLayout(firstPanelLayout);
        firstPanelLayout.setHorizontalGroup(
                firstPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 923, Short.MAX_VALUE)
        );
        firstPanelLayout.setVerticalGroup(
                firstPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 366, Short.MAX_VALUE)
        );

        btnLaporan.setBorder(null);
        // Replaced by the LAPORAN caption in initTextComponent.
        btnLaporan.setText("PENGATURAN LOKAL");
        btnLaporan.setDefaultColor(new Color(190, 190, 190));
        btnLaporan.setFont(new Font("Dialog", 1, 14));
        btnLaporan.setMargin(new Insets(2, 1, 2, 1));
        btnLaporan.setPreferredSize(new Dimension(125, 34));
        btnLaporan.setPressedColor(new Color(192, 0, 15));
        btnLaporan.setRequestFocusEnabled(false);
        btnLaporan.setRollOverColor(new Color(192, 0, 15));
        btnLaporan.setRoundBorderColor(Color.white);
        btnLaporan.setRoundedCorner(false);
        btnLaporan.setTxtColorClicked(new Color(255, 255, 255));
        btnLaporan.setTxtColorStart(new Color(0, 0, 0));
        btnLaporan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLaporanActionPerformed(evt);
            }
        });

        // The top row places the two tabs side by side with no gap between them, each stretching
        // to share the width. Below them the top deck fills the remaining space, and btnExit sits
        // at the bottom left, 250 wide, with a stretchable gap to its right.
        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(firstPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(pnlMainLayout.createSequentialGroup()
                                                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 673, Short.MAX_VALUE)))
                                .addContainerGap())
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addComponent(btnLaporan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)
                                .addComponent(btnSinkron, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlMainLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 923, Short.MAX_VALUE)
                                        .addContainerGap()))
        );
        // The tabs are at most 40 tall, the top deck takes the free height, and btnExit is 60
        // tall. jSeparator2 sits in its own parallel group 58 pixels from the top, so it overlaps
        // the area under the tabs rather than taking a row of its own.
        pnlMainLayout.setVerticalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnSinkron, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnLaporan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(firstPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlMainLayout.createSequentialGroup()
                                        .addGap(58, 58, 58)
                                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(434, Short.MAX_VALUE)))
        );

        // The title strip keeps its preferred height on top, and the main panel fills the rest of
        // the frame with no gap between them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame to the preferred sizes above; init then maximizes it.
        pack();
    }

    /**
     * Hands this frame to logout.doBack. The close box and Shift+Escape both reach this handler
     * through btnExit.doClick.
     */
    private void btnExitActionPerformed(ActionEvent evt) {
        logout log = new logout();
        log.doBack(this);
    }

    /**
     * The sync tab needs no permission check and always swipes the top deck to SYNC.
     */
    private void btnSinkronActionPerformed(ActionEvent evt) {
        switchPanel(true, SYNC);
    }

    /**
     * Each report handler asks checkAccess for its own code and switches the inner deck only on
     * success. The codes run from CSRD-501 to CSRD-508, and this one uses CSRD-503, the same code
     * that switchPanel checks when the report tab opens.
     */
    private void btnPenjualanActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-503"))
            switchPanel(PENJUALAN);
    }

    private void btnPerfakturActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-501"))
            switchPanel(PERFAKTUR);
    }

    private void btnPeritemActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-502"))
            switchPanel(PERITEM);
    }

    private void btnStokActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-508"))
            switchPanel(STOK);
    }

    private void btnSetoranActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-507"))
            switchPanel(SETORAN);
    }

    /**
     * Opening the report tab triggers the completion action in switchPanel, which may go on into
     * btnPenjualan or the BLANK card.
     */
    private void btnLaporanActionPerformed(ActionEvent evt) {
        switchPanel(true, LAPORAN);
    }

    private void btnBlankActionPerformed(ActionEvent evt) {

    }

    /**
     * Sales order detail uses CSRD-506, and the two sales order summaries below use CSRD-504 and
     * CSRD-505.
     */
    private void btnSOActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-506"))
            switchPanel(SALESORDER);
    }

    private void btnSOPerfakturActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-504"))
            switchPanel(SOPERFAKTUR);
    }

    private void btnSOPerItemActionPerformed(ActionEvent evt) {
        if (checkAccess("CSRD-505"))
            switchPanel(SOPERITEM);
    }

    // variables
    private BPosBtn btnBlank;
    private BPosBtn btnExit;
    private BPosBtn btnLaporan;
    private BPosBtn btnPenjualan;
    private BPosBtn btnPerfaktur;
    private BPosBtn btnPeritem;
    private BPosBtn btnPreview;
    private BPosBtn btnSO;
    private BPosBtn btnSOPerItem;
    private BPosBtn btnSOPerfaktur;
    private BPosBtn btnSetoran;
    private BPosBtn btnSinkron;
    private BPosBtn btnStok;
    /**
     * Top deck holding the LAPORAN and SYNC cards once initCardLayout has run.
     */
    private JPanel firstPanel;
    private JLabel jLabel1;
    /**
     * Column of report buttons shown beside the inner deck inside pnlLaporan.
     */
    private JPanel jPanel1;
    private JSeparator jSeparator2;
    private JPanel pnlBlank;
    /**
     * Report area, itself the LAPORAN card of firstPanel, so showing it also shows the inner deck.
     */
    private JPanel pnlLaporan;
    private JPanel pnlMain;
    private JPanel pnlTitle;
    /**
     * Inner deck inside pnlLaporan holding the eight report cards and the blank card.
     */
    private JPanel secondPanel;
}
