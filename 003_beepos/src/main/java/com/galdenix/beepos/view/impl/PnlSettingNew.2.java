package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboBRptFunction;
import com.galdenix.beepos.view.component.JCboBRptReset;
import com.galdenix.beepos.view.component.JCboRbandOption;
import com.galdenix.beepos.view.component.JCboRbandtype;
import com.galdenix.beepos.view.component.JCboTimeResetLog;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.component.RbandOptionCellPainter;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.BRptFunctionCellPainter;
import com.galdenix.lib.dataswing.BRptResetCellPainter;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.swing.BDesktopPane;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.openide.util.Exceptions;

public class PnlSettingNew extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter {

    private final KeyStroke CTRL_Q = KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK);
    private final KeyStroke CTRL_W = KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK);
    private JPanel currPanel = null;
    private GroupLayout group;
    private final RptTrans rpttrans = new RptTrans();
    JTabbedPane tab;
    DataSet crd = creds.getDataSet();
    private List<PikNotaPOS> ListPikRpt = new ArrayList<>();
        
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
    
    private Long usrid;
    private String usrname;

    private PnlChangePassword pnlChangePassword = PnlChangePassword.getInstance();    
    
    private BPosLbl bPosLbl60;
    private BPosTbl bPosTbl11;
    private BPosTbl bPosTbl2;
    private BPosTbl bPosTbl3;
    private BPosLbl btnCleanLog;
    private BPosBtn btnDesain; 
    private BPosBtn btnLisensi;
    private BPosBtn btnLokal; 
    private BPosBtn btnSync;
    private JCbo cboPaperWidth;
    private BDesktopPane desktopPane;
    private JCboTimeResetLog jCboTimeResetLog1;
    private JLabel jLabel5;
    private JTabbedPane jTabbedPane;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    private BPosLbl lbLCleanLog;
    private BPosLbl lbLPeriodeLog;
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

    /**
     * When isClean is null, the state comes from whether the "log.clean" property exists at all;
     * its value is never read. The switch icon and its "ON"/"OFF" name change only when isActive
     * is true.
     */
    private void showLogComponent(boolean isActive, Boolean isClean){
        final SystemProperties props = SystemProperties.getDefault(); 
        btnCleanLog.setVisible(isActive);
        lbLCleanLog.setVisible(isActive);
        if(isClean==null){
            if(props.getSystemProperty("log.clean")==null)isClean = false;
            else isClean = true;
        }
        jCboTimeResetLog1.setVisible(isClean);
        lbLPeriodeLog.setVisible(isClean);
        jLabel5.setVisible(isClean);
        if(isClean){
            // A missing "cleanlog.time" clears the combo selection rather than keeping an old one.
            if(props.getSystemProperty("cleanlog.time")==null) jCboTimeResetLog1.setKeyValue(null);
            else jCboTimeResetLog1.setKeyValue(props.getSystemProperty("cleanlog.time"));
        }
        if(isActive){
            if (!isClean){
                btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
                // The name records the switch state alongside the icon, so it is updated together
                // with it.
                btnCleanLog.setName("OFF");
            }
            else{
                btnCleanLog.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
                btnCleanLog.setName("ON");
            }
        }
    }
    
    private void addListPikRptGroup() {
        // Cleared first so a repeated call rebuilds the list instead of appending a second set.
        // The add order is positional and must follow ConfMgr.ListRpt.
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
        // Pairs each report key in ConfMgr.ListRpt with the picker at the same index in
        // ListPikRpt, so addListPikRptGroup must have filled the list first and in matching order.
        // If ListRpt has more keys than the 27 pickers, get(i) throws.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag((String) ConfMgr.ListRpt.get(i)));
        }
    }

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

    private void initialize() {
        currPanel = panelLokal;
        group = (GroupLayout) pnlLogo.getLayout();

        // The null check must stay before isEmpty so a missing tag does not throw. A missing or
        // blank paper width selects the first option and then calls setSettingNota.
        if (ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT") == null || ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT").isEmpty()) {
            cboPaperWidth.setSelectedIndex(0);
            setSettingNota();
        }
        // Only a missing AUTO_PRINT tag triggers the default; an existing empty value is left
        // alone. The config is written straight away, and a failed write is only printed, so setup
        // continues.
        if(ConfMgr.getConfig().getValByTag("AUTO_PRINT") == null){
            saveSettingOtomatisCetakNota();
            try {
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // A missing logo flag defaults to printing the logo.
        if(ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO")==null) saveSettingOtomatisCetakLogo(true);

        // Falls back to the company name from Cmp when the credentials carry a null or empty name.
        if (crd.isNull("cmpname") || crd.getString("cmpname").isEmpty()) {
            bPosLbl60.setText(Cmp.getInstance().getCmpName());
        }
        initDnsConfig();
    }

    private void initVisibility() {
        //setting di dataset
        DataSet dspar = rpttrans.getDataSetDetail(2);
        dspar.getColumn("rparfunc").setItemEditor(new BCellEditor(new JCboBRptFunction()));
        dspar.getColumn("rparfunc").setItemPainter(new BRptFunctionCellPainter());
        dspar.getColumn("rparreset").setItemEditor(new BCellEditor(new JCboBRptReset()));
        dspar.getColumn("rparreset").setItemPainter(new BRptResetCellPainter());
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

        // The change listeners below recolour only on a change. This marks the first tab of each
        // pane as the selected one at startup.
        jTabbedPane.setForegroundAt(0, Color.WHITE);
        jTabbedPane2.setForegroundAt(0, Color.WHITE);
        jTabbedPane3.setForegroundAt(0, Color.WHITE);
        
        jTabbedPane.addChangeListener(new ChangeListener() {
            int lastSelectedIndex = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                // Shared field. It ends up holding whichever pane changed last.
                tab = (JTabbedPane) e.getSource();
                int sIdx = tab.getSelectedIndex();
                Color fg = Color.WHITE;
                // Every tab is reset to black before the selected one is set to white, so only one
                // tab is white at a time.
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
    
    /**
     * These entries go into the shared look-and-feel defaults, so they affect every tabbed pane
     * the look-and-feel paints after this call, not just this panel. Focused+Selected is the only
     * state painted gray.
     */
    private void initLang() {
        // Override background painter
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Enabled+Pressed].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+Pressed+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter",
                        new BackgroundPainter(Color.GRAY));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Pressed+Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
        UIManager.getLookAndFeelDefaults()
                .put("TabbedPane:TabbedPaneTab[Selected].backgroundPainter",
                        new BackgroundPainter(Color.white));
    }

    /**
     * Opens the frame without maximizing it.
     */
    public void addInternalFrame(final JInternalFrame iFrame) {
        addInternalFrame(iFrame, false);
    }
    
    public void addInternalFrame(final JInternalFrame iFrame, boolean maximize) {        
        // The finally block restores the default cursor even if adding or selecting the frame
        // throws.
        try {
            ScreenManager.setCursorThinking(this);
            ScreenManager.setCursorThinking(iFrame);
            iFrame.setFrameIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/beepos.png")));
            iFrame.setVisible(true);
            // A frame already on the desktop is reused, not added a second time.
            if (!isFrameAlreadyExist(iFrame))   desktopPane.add(iFrame);
            
            final Action actionClose = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    iFrame.doDefaultCloseAction();
                }
            };
            
            final JRootPane iRootPane = iFrame.getRootPane();
            // Ctrl+W and Ctrl+Q both close the frame while any component in its window has focus.
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_W, "CLOSE_FRAME");
            iRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_Q, "CLOSE_FRAME");
            iRootPane.getActionMap().put("CLOSE_FRAME", actionClose);
            
            try {
                // The current frame is deselected before the new one is selected. A vetoed change
                // is ignored. If the selection is vetoed, the maximize call after it is skipped.
                if (desktopPane.getSelectedFrame() != null)   desktopPane.getSelectedFrame().setSelected(false);
                iFrame.setSelected(true);
                iFrame.setMaximum(maximize);
            } catch (PropertyVetoException e) { }           
        }
        finally{
            ScreenManager.setCursorDefault(this);
            ScreenManager.setCursorDefault(iFrame);
        }
    }
    
    private boolean isFrameAlreadyExist(JInternalFrame frame) {
        boolean retval = false;
        JInternalFrame[] frameList = desktopPane.getAllFrames();
        for (JInternalFrame iFrame : frameList) {
            // Matches by equals, so only a frame that equals one already on the desktop counts as
            // present.
            if (frame.equals(iFrame)) {
                retval = true;
                break;
            }
        }
        return retval;
    }
    

    /**
     * initialize runs first so missing config defaults are written before initValue and the other
     * setup steps. The user is read after setup, and the "log.view" message is formatted with the
     * id and then the name.
     */
    @Override
    public void display() {
        initialize();
        initValue();
        initLogo();
        myInitComponents();
        
        usrid = BAuthMgr.getDefault().getUserID();
        usrname = BAuthMgr.getDefault().getUserName();
        
        LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.view"), usrid, usrname));
    }
}
