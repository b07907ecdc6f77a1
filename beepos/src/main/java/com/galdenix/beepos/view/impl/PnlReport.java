/*
 * Builds the reports screen of the point-of-sale UI: a right-hand column of buttons, each opening
 * one report view inside a card-layout area, and a button that leaves for another screen. Button
 * clicks, and the keyboard shortcuts bound in initKeyStroke that simply click those buttons, go
 * through an access check that shows the authorization dialog, and only on success call
 * switchPanel with the report's key. switchPanel keeps three things in step: currentPanelReport,
 * the highlight on the matching button (found through the parallel keyList and btnList), and the
 * card shown by the single JBCardLayout instance installed on both firstPanel and secondPanel.
 * Construction must run initComponents, then initTextComponent, then initCardLayoutReport, because
 * the later steps use the components the first one creates.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing panel that also implements ResourceGetter, so its localized labels come from
 * LocaleInstance lookups keyed by this class.
 */
public class PnlReport extends AbstractPOSPanel implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlReport.class);
    /**
     * Shared locale service; getResourcesUI and the other lookups pass this class to it along with
     * the message key.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Card name for firstPanel's only card, pnlLaporan; unlike the keys below it is not an entry
     * in keyList.
     */
    private final String LAPORAN = "Laporan";
    private final String SYNC = "Sinkronisasi";
    /**
     * Each of these keys is both a card name registered on secondPanel and an entry in keyList, so
     * the same string selects the card and, by its index, the button to highlight.
     */
    private final String PENJUALAN = "Detail Penjualan";
    private final String PERFAKTUR = "Rekap Perfaktur";
    private final String PERITEM = "Rekap Peritem";
    private final String SALESORDER = "Detail Sales Order";
    private final String SOPERFAKTUR = "Rekap Per Faktur SO";
    private final String SOPERITEM = "Rekap Per Item SO";
    private final String STOK = "Stok";
    private final String SETORAN = "Setoran Kasir";
    /**
     * Key of the empty placeholder card pnlBlank, shown at startup when automatic access to the
     * sales-detail report is not granted.
     */
    private final String BLANK = "Blank";

    /**
     * Card keys in button order; index i here corresponds to index i in btnList and btnSecondList.
     */
    private List<String> keyList;
    /**
     * Buttons used by switchPanel's highlight lookup, filled from btnSecondList in the same order.
     */
    private List<BPosBtn> btnList;
    private List<BPosBtn> btnFirstList;
    /**
     * The buttons that updateBtnColor recolors when the second panel is the target.
     */
    private List<BPosBtn> btnSecondList;
    /**
     * Holder for getInstance, created on the first call.
     */
    private static PnlReport singleton;
    /**
     * One layout instance, installed on both firstPanel and secondPanel; its swipe call animates
     * each change of card.
     */
    private final JBCardLayout cardLayoutReport = new JBCardLayout();
    /**
     * Key most recently passed to switchPanel, stored before its button is looked up.
     */
    private String currentPanelReport;
    /**
     * Navigation callback set through setPanelViewListener and used by the exit button.
     */
    private PanelView pnlView;

    public PnlReport() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, which every later call
     * returns; the public constructor still allows separate instances to be built.
     */
    public static synchronized PnlReport getInstance() {
        if (singleton == null) {
            singleton = new PnlReport();
        }
        return singleton;
    }

    /**
     * Order matters: initTextComponent and initCardLayoutReport dereference buttons and panels
     * that initComponents creates, and initCardLayoutReport may click a button whose handler
     * switches cards.
     */
    private void init() {
        initComponents();
        initTextComponent();
        initCardLayoutReport();
    }

    /**
     * Binds Shift+Esc and the Ctrl shortcuts shown in the button labels. Each action calls
     * doClick, so a keystroke runs the same listener as a mouse click, access check included.
     */
    @Override
    public void initKeyStroke() {
        Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit.doClick();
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

        // WHEN_IN_FOCUSED_WINDOW makes the keys fire wherever focus sits in the window.
        // getRootPane() is null until this panel has been added to a window, so this method has to
        // run after that.
        InputMap inputMap = getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        ActionMap actionMap = getRootPane().getActionMap();
        // Each binding pairs an InputMap entry with an ActionMap entry under the same string name;
        // renaming one without the other leaves the key doing nothing.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                KeyEvent.SHIFT_MASK), "SHIFT-ESC");
        actionMap.put("SHIFT-ESC", actClose);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                KeyEvent.CTRL_MASK), "CTRL-D");
        actionMap.put("CTRL-D", ctrlD);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_J,
                KeyEvent.CTRL_MASK), "CTRL-J");
        actionMap.put("CTRL-J", ctrlJ);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                KeyEvent.CTRL_MASK), "CTRL-I");
        actionMap.put("CTRL-I", ctrlI);

        // Ctrl+E opens the sales-order detail through btnSO, matching the hint set in
        // initTextComponent.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                KeyEvent.CTRL_MASK), "CTRL-E");
        actionMap.put("CTRL-E", ctrlE);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                KeyEvent.CTRL_MASK), "CTRL-O");
        actionMap.put("CTRL-O", ctrlO);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                KeyEvent.CTRL_MASK), "CTRL-P");
        actionMap.put("CTRL-P", ctrlP);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                KeyEvent.CTRL_MASK), "CTRL-Q");
        actionMap.put("CTRL-Q", ctrlQ);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K,
                KeyEvent.CTRL_MASK), "CTRL-K");
        actionMap.put("CTRL-K", ctrlK);
    }

    /**
     * Connects the card keys to the panels that display them and picks the first report to show.
     */
    private void initCardLayoutReport() {
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // adds the entries.
        keyList = new ArrayList<String>() {
            {
                add(PENJUALAN);
                add(PERFAKTUR);
                add(PERITEM);
                add(SALESORDER);
                add(SOPERFAKTUR);
                add(SOPERITEM);
                add(STOK);
                add(SETORAN);
                add(BLANK);
            }
        };

        // Same order as keyList so a key's index selects its button
        btnSecondList = new ArrayList<BPosBtn>() {
            {
                add(btnPenjualan);
                add(btnPerfaktur);
                add(btnPeritem);
                add(btnSO);
                add(btnSOPerfaktur);
                add(btnSOPerItem);
                add(btnStok);
                add(btnSetoran);

                // The placeholder button is here only so that BLANK, the ninth key (index 8), has
                // a button at index 8. It is not added to any layout in initComponents.
                add(btnBlank);
            }
        };

        // A separate list holding the same buttons in the same order as btnSecondList; switchPanel
        // reads this one.
        btnList = new ArrayList<BPosBtn>() {
            {
                btnSecondList.stream().forEach((c) -> {
                    add(c);
                });
            }
        };

        // Replaces the GroupLayout that initComponents put on firstPanel; from here on the panel
        // shows one card at a time.
        firstPanel.setLayout(cardLayoutReport);
        firstPanel.add(LAPORAN, pnlLaporan);

        // secondPanel gets the same layout object, and each add below registers a new report panel
        // under its key.
        secondPanel.setLayout(cardLayoutReport);
        // Each report panel is constructed here, once, when this screen is built.
        secondPanel.add(PENJUALAN, new PnlPenjualan());
        secondPanel.add(PERFAKTUR, new PnlPenjualanRekapFaktur());
        secondPanel.add(PERITEM, new PnlPenjualanRekapItem());
        secondPanel.add(SALESORDER, new PnlSalesOrderDetail());
        secondPanel.add(SOPERFAKTUR, new PnlSORekapFaktur());
        secondPanel.add(SOPERITEM, new PnlSORekapItem());
        secondPanel.add(STOK, new PnlStok());
        secondPanel.add(SETORAN, new PnlSetoran());
        secondPanel.add(BLANK, pnlBlank);

        // autoAccess asks the authorization manager without a prompt. If the sales-detail
        // permission is granted, clicking btnPenjualan runs its handler, which still calls
        // checkAccess and so shows the dialog. Otherwise the blank card is shown with btnBlank
        // highlighted.
        if (autoAccess("CSRD-503")) {
            btnPenjualan.doClick();
        } else {
            switchPanel(BLANK);
        }

    }

    /**
     * Localized captions replace the fixed texts set by initComponents, and each shortcut hint
     * must match the key bound in initKeyStroke. The exit caption is looked up with a null class;
     * the report captions are looked up with this class through getResourcesUI.
     */
    private void initTextComponent() {
        // Back Main
        btnExit.setText(CustomColor.getCustomTextColorExit(l.getMessageUI(null, "backmain"), "(SHIFT+ESC)"));

        btnPenjualan.setText(CustomColor.getCustomTextColor(getResourcesUI("saledetail"), "(CTRL+D)"));
        btnPerfaktur.setText(CustomColor.getCustomTextColor(getResourcesUI("salefaktur"), "(CTRL+J)"));
        btnPeritem.setText(CustomColor.getCustomTextColor(getResourcesUI("saleitem"), "(CTRL+I)"));
        btnStok.setText(CustomColor.getCustomTextColor(getResourcesUI("stock"), "(CTRL+Q)"));
        btnSetoran.setText(CustomColor.getCustomTextColor(getResourcesUI("setoran"), "(CTRL+K)"));
        btnSO.setText(CustomColor.getCustomTextColor(getResourcesUI("so"), "(CTRL+E)"));
        btnSOPerfaktur.setText(CustomColor.getCustomTextColor(getResourcesUI("sofaktur"), "(CTRL+O)"));
        btnSOPerItem.setText(CustomColor.getCustomTextColor(getResourcesUI("soitem"), "(CTRL+P)"));
    }

    /**
     * Gives the chosen button the selected look and every other button in the list the normal
     * look, repainting each so the change shows at once. For the second panel, selected means a
     * dark grey fill and border (102,102,102) with white text; the others get a white fill, a
     * lighter grey border (138,138,138) and black text.
     */
    private void updateBtnColor(boolean isFirstPanel, BPosBtn btn) {
        List<BPosBtn> list = isFirstPanel ? btnFirstList : btnSecondList;
        for (BPosBtn bBtn : list) {
            // Identity comparison: the caller passes one of the exact button objects held in the
            // list.
            if (bBtn == btn) {
                bBtn.setDefaultColor(isFirstPanel ? Color.WHITE : new Color(102, 102, 102));
                bBtn.setRoundBorderColor(isFirstPanel ? Color.WHITE : new Color(102, 102, 102));
                bBtn.setTxtColorStart(isFirstPanel ? Color.BLACK : Color.WHITE);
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
     * Shorthand for switching a report card on secondPanel.
     */
    private void switchPanel(String key) {
        switchPanel(false, key);
    }

    /**
     * Precondition: key must be an entry in keyList, because indexOf returns -1 for anything else
     * and btnList.get(-1) throws. Example: switchPanel(STOK) finds index 6, highlights btnStok and
     * swipes secondPanel forward to the PnlStok card.
     */
    private void switchPanel(boolean isFirstPanel, String key) {
        currentPanelReport = key;
        updateBtnColor(isFirstPanel, btnList.get(keyList.indexOf(currentPanelReport)));
        // The last argument is a callback passed to swipe. It is built only when the key is
        // LAPORAN, and then it repeats the startup choice between the sales-detail report and the
        // blank card; otherwise null is passed.
        cardLayoutReport.swipe(isFirstPanel ? firstPanel : secondPanel, currentPanelReport,
                JBCardLayout.SwipeDirection.FORWARD,
                currentPanelReport.equals(LAPORAN)
                        ? () -> {
                            if (autoAccess("CSRD-503")) {

                                btnPenjualan.doClick();
                            } else {
                                switchPanel(BLANK);
                            }
                        }
                        : null);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Shows the authorization dialog for the object id with the "ENB" code and treats a non-null
     * selected id as permission; a null id means denied.
     */
    private boolean checkAccess(String objid) {
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth(objid, "ENB");
        return dlgAuth.getSelectedID() == null ? false : true;
    }

    /**
     * Asks the same permission question as checkAccess, but of BAuthMgr directly, with no dialog
     * and a null third argument.
     */
    private boolean autoAccess(String objid) {
        return BAuthMgr.getDefault().getAuth(objid, "ENB", null);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // pnlBlank is built here but positioned only by initCardLayoutReport, which adds it to
        // secondPanel as the BLANK card.
        btnBlank = new BPosBtn();
        btnPreview = new BPosBtn();
        pnlBlank = new JPanel();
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
        pnlMain = new JPanel();
        btnExit = new BPosBtn();
        firstPanel = new JPanel();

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

        btnPreview.setText("PREVIEW (F9)");
        btnPreview.setPreferredSize(new Dimension(140, 35));
        btnPreview.setPressedColor(new Color(51, 51, 51));
        btnPreview.setRollOverColor(new Color(102, 102, 102));
        btnPreview.setRoundBorderColor(new Color(138, 138, 138));
        btnPreview.setRoundedCorner(true);

        pnlBlank.setBackground(new Color(255, 255, 255));

        // Empty preferred area of 502 by 362 that can grow to fill the card.
        GroupLayout pnlBlankLayout = new GroupLayout(pnlBlank);
        pnlBlank.setLayout(pnlBlankLayout);
        pnlBlankLayout.setHorizontalGroup(pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 502, Short.MAX_VALUE));
        pnlBlankLayout.setVerticalGroup(pnlBlankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 362, Short.MAX_VALUE));

        pnlLaporan.setBackground(new Color(255, 255, 255));

        secondPanel.setBackground(new Color(255, 255, 255));

        // Temporary layout: initCardLayoutReport replaces it with the card layout, so its 482 by
        // 362 gap matters only until then.
        GroupLayout secondPanelLayout = new GroupLayout(secondPanel);
        secondPanel.setLayout(secondPanelLayout);
        secondPanelLayout.setHorizontalGroup(secondPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 482, Short.MAX_VALUE));
        secondPanelLayout.setVerticalGroup(secondPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 362, Short.MAX_VALUE));

        jPanel1.setBackground(new Color(255, 255, 255));

        // The texts set here are replaced by localized ones in initTextComponent.
        btnPenjualan.setText("DETAIL PENJUALAN (CTRL+D)");
        btnPenjualan.setPreferredSize(new Dimension(140, 35));
        btnPenjualan.setPressedColor(new Color(51, 51, 51));
        btnPenjualan.setRollOverColor(new Color(102, 102, 102));
        btnPenjualan.setRoundBorderColor(new Color(138, 138, 138));
        btnPenjualan.setRoundedCorner(true);
        // Every report button's listener forwards to its handler method below, which is also what
        // doClick from the keyboard actions reaches.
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

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In the horizontal group all buttons share the column's width and stretch with it; the
        // first sets a 348 px preferred width, which sizes the column.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(btnPenjualan, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
            .addComponent(btnPerfaktur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnPeritem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnStok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnSetoran, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnSO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnSOPerfaktur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnSOPerItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Top-to-bottom order follows keyList, from sales detail to cashier deposit, with
        // related-size gaps; the trailing elastic gap keeps the buttons packed at the top.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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

        GroupLayout pnlLaporanLayout = new GroupLayout(pnlLaporan);
        pnlLaporan.setLayout(pnlLaporanLayout);
        // The report area on the left takes the spare width, while the button column on the right
        // keeps its preferred width after an unrelated-size gap.
        pnlLaporanLayout.setHorizontalGroup(pnlLaporanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlLaporanLayout.createSequentialGroup()
                .addComponent(secondPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically the report area fills the height, while the button column leaves a container
        // gap at the bottom.
        pnlLaporanLayout.setVerticalGroup(pnlLaporanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(secondPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(pnlLaporanLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        setBackground(new Color(255, 255, 255));

        pnlMain.setBackground(new Color(255, 255, 255));

        btnExit.setBorder(null);
        // Loaded by absolute resource path, so the image must be on the class path at that
        // location.
        btnExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconLogout45.png"))); // NOI18N
        btnExit.setText("<html><center>BACK TO MAIN MENU<br> (SHIFT+ESC)</center></html>");
        btnExit.setFont(new Font("Dialog", 1, 14));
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

        firstPanel.setBackground(new Color(255, 255, 255));

        // Like secondPanel, firstPanel has its GroupLayout swapped for the card layout in
        // initCardLayoutReport.
        GroupLayout firstPanelLayout = new GroupLayout(firstPanel);
        firstPanel.setLayout(firstPanelLayout);
        firstPanelLayout.setHorizontalGroup(firstPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        firstPanelLayout.setVerticalGroup(firstPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 421, Short.MAX_VALUE)
        );

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        // The exit button keeps a fixed 250 px width under firstPanel, and an elastic gap to its
        // right takes the remaining width.
        pnlMainLayout.setHorizontalGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(firstPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlMainLayout.createSequentialGroup()
                        .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 1087, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // A 20 px top gap, then firstPanel takes all spare height above the 60 px high exit
        // button.
        pnlMainLayout.setVerticalGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(firstPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // This panel holds only pnlMain, stretched both ways; the 1357 by 518 gaps set its
        // preferred size.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1357, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 518, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnBlankActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBlankActionPerformed

    }//GEN-LAST:event_btnBlankActionPerformed

    /**
     * Each handler calls checkAccess with its own object id and switches only when allowed. On
     * refusal, the current card and highlight stay as they were.
     */
    private void btnPenjualanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPenjualanActionPerformed
        // Same id as the automatic check in initCardLayoutReport and in the LAPORAN swipe
        // callback.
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

    private void btnSOPerItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOPerItemActionPerformed
        if (checkAccess("CSRD-505")) {
            switchPanel(SOPERITEM);
        }
    }//GEN-LAST:event_btnSOPerItemActionPerformed

    private void btnSOPerfakturActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOPerfakturActionPerformed
        if (checkAccess("CSRD-504")) {
            switchPanel(SOPERFAKTUR);
        }
    }//GEN-LAST:event_btnSOPerfakturActionPerformed

    private void btnSOActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSOActionPerformed
        if (checkAccess("CSRD-506")) {
            switchPanel(SALESORDER);
        }
    }//GEN-LAST:event_btnSOActionPerformed

    /**
     * Hands control back through the PanelView set by setPanelViewListener, which must have been
     * called first because pnlView starts null. The same name goes to setObject before
     * switchToPanel.
     */
    private void btnExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        pnlView.setObject("mainother");
        pnlView.switchToPanel("mainother");
    }//GEN-LAST:event_btnExitActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnBlank;
    private BPosBtn btnExit;
    private BPosBtn btnPenjualan;
    private BPosBtn btnPerfaktur;
    private BPosBtn btnPeritem;
    private BPosBtn btnPreview;
    private BPosBtn btnSO;
    private BPosBtn btnSOPerItem;
    private BPosBtn btnSOPerfaktur;
    private BPosBtn btnSetoran;
    private BPosBtn btnStok;
    private JPanel firstPanel;
    private JPanel jPanel1;
    private JPanel pnlBlank;
    private JPanel pnlLaporan;
    private JPanel pnlMain;
    private JPanel secondPanel;
    // End of variables declaration//GEN-END:variables
    @Override
    public void setPanelViewListener(PanelView panelView) {
        // Stores the callback the exit button uses; nothing else in this class reads it.
        pnlView = panelView;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * UI message for key, looked up against this class; initTextComponent uses it for the report
     * button captions.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Same lookup against this class, but from the LocaleInstance's BL message set.
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Same lookup against this class, from the Lib message set.
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
