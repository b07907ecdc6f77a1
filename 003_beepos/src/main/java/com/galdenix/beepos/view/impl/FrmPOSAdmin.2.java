package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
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
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Event;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FrmPOSAdmin extends AbstractPOSPanel implements SyncKeyStatus, AppView {

    JFrame f = new JFrame("SETTING");
    /**
     * CtrlW: untuk shortcut close frame
     */
    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK);
    private JPanel currPanel = null;
    private GroupLayout group;
    private final RptTrans rpttrans = new RptTrans();
    SystemProperties props = SystemProperties.getDefault();
    JTabbedPane tab;
    DataSet ds = lis.getDataSet();
    private List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
    private BPosLbl BtnAutoBackup;
    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private BPosBtn btnDesain;
    private BPosBtn btnExit1;
    private BPosBtn btnLisensi;
    private BPosBtn btnLokal;
    private BPosBtn btnSync;
    private JComboBox<String> cboPaperWidth;
    private JCboRbandtype cboRbandType;
    private JCboRbandOption cboRbandoption;
    private BDesktopPane desktopPane;
    private BPosLbl expdatelabel;
    private JCboBRptFunction jCboBRptFunction;
    private JCboBRptReset jCboBRptReset;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    private BPosLbl lblMode;
    private JPanel panelLokal;
    private PikNotaPOS pikPOS;
    private PikNotaPOS pikPOSD;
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
    private JPanel pnlLogo;
    private JCboMode syncMode;
    private JCboTime timeBatch;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;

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
            SyncDisplay();
        }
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
        timeClean.setKeyValue(props.getSystemProperty("clean.time"));
        timeBatch.setKeyValue(props.getSystemProperty("batch.time"));
        timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
        timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        jCboMinUpData.setKeyValue(props.getSystemProperty("min.upload"));
        expdatelabel.setText(String.valueOf(ds.getDate("expdate")));
    }

    /**
     * Clears first so a repeated call does not append duplicates. The order must match
     * ConfMgr.ListRpt, because getSettingNota pairs the two lists by index.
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

    private void getSettingNota() {
        cboPaperWidth.setSelectedItem(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        cboPaperWidth.repaint();
        // Walks ConfMgr.ListRpt by index and fills the picker at the same index in ListPikRpt.
        // addListPikRptGroup must have run first, and ListRpt may hold at most 18 entries, or
        // get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag((String) ConfMgr.ListRpt.get(i)));
        }
    }

    /**
     * Highlights the given button in white and greys the other three. A button outside these four
     * leaves all four grey.
     */
    private void updateBtnColor(BPosBtn btn) {
        BPosBtn[] bBtn = {btnDesain, btnLokal, btnSync, btnLisensi};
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
        currPanel = panelLokal;
        group = (GroupLayout) pnlLogo.getLayout();
        if (ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT") == null
                || ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT").isEmpty()) {
            cboPaperWidth.setSelectedIndex(0);
            setSettingNota();
        }
        // Runs only when the tag is absent. An existing value, even an empty one, is left as it
        // is.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") == null) {
            saveSettingOtomatisCetakNota();
        }
    }

    private void initVisibility() {
        // Replaces the plain cell editors and painters with the combo-based ones, so these columns
        // are edited by picking from a list.
        rpttrans.getDataSetDetail(2).getColumn("rparformat").setVisible(0);
        rpttrans.getDataSetDetail(2).getColumn("rparfunc").setItemEditor(new BCellEditor(jCboBRptFunction));
        rpttrans.getDataSetDetail(2).getColumn("rparfunc").setItemPainter(new BRptFunctionCellPainter());
        rpttrans.getDataSetDetail(2).getColumn("rparreset").setItemEditor(new BCellEditor(jCboBRptReset));
        rpttrans.getDataSetDetail(2).getColumn("rparreset").setItemPainter(new BRptResetCellPainter());

        rpttrans.getDataSetDetail(1).getColumn("bandopt").setItemEditor(new BCellEditor(cboRbandoption));
        rpttrans.getDataSetDetail(1).getColumn("bandopt").setItemPainter(new RbandOptionCellPainter());

        rpttrans.getDataSetDetail(1).getColumn("bandtype").setItemEditor(new BCellEditor(cboRbandType));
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
            ScreenManager.setCursorThinking(this);
            ScreenManager.setCursorThinking(iFrame);
            iFrame.setFrameIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/beepos.png")));
            iFrame.setVisible(true);

            // A frame that is already on the desktop is not added twice; it is only shown and
            // selected again.
            if (!isFrameAlreadyExist(iFrame)) {
                desktopPane.add(iFrame);
            }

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

        JInternalFrame[] frameList = this.desktopPane.getAllFrames();
        for (JInternalFrame iFrame : frameList) {
            if (frame.equals(iFrame)) {
                retval = true;
                break;
            }
        }

        return retval;
    }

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
        f.add(this);
        f.pack();
        f.setVisible(true);

    }

}
