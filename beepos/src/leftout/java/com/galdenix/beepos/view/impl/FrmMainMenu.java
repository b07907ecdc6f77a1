/*
 * Builds and runs the price checker's full-screen main window. It stacks three cards in one
 * container: the button menu, the price check panel and the settings panel. It uses either an
 * animated JBCardLayout or a plain CardLayout, chosen once from the "enable.slider" property. The
 * card name last shown is stored in currentPanelName, and every keyboard shortcut and close
 * handler checks it, so they only act while the "mainmenu" card is up. switchToPanel is the one
 * path that changes cards, and it also re-arms the window-close handler. Start-up ends on the
 * price check card rather than the menu.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.res.SliderStatus;
import com.galdenix.beepos.view.res.SystemProperties;
import com.intellij.ui.JBCardLayout;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Acts as its own slider settings holder, application view and panel-switch target; PnlSetting and
 * PnlCheckPrice receive this frame as their PanelView listener, so they switch cards through
 * switchToPanel(String).
 */
public class FrmMainMenu extends JFrame implements SliderStatus,AppView, PanelView{
    
         private SystemProperties props;
         /**
          * Boxed flag that stays null until initEnableSlider runs; isSliderEnable is unboxed in
          * if-tests, so it must be set before initCardLayout or switchToPanel.
          */
         private Boolean enableSlider;
    
         /**
          * Only one of these two layouts is installed on pnlMainContainer, and switchToPanel must
          * drive that same instance, so the slider flag has to stay unchanged after
          * initCardLayout.
          */
         private final JBCardLayout jbCardLayout = new JBCardLayout();
         private CardLayout nativeCardLayout = new CardLayout();
         
         /**
          * Card name currently shown ("mainmenu", "checkprice" or "setting"); the shortcut actions
          * and the close handler call equals on it, so it must be non-null before they can fire.
          */
         private String currentPanelName;
         /**
          * Shared instance handed out by getInstance; the public constructor can still create
          * further frames that bypass it.
          */
         private static FrmMainMenu singleton;
         
        /**
         * Lazily creates the frame on first call; synchronized so two threads racing on the first
         * call cannot build two frames.
         */
        public static synchronized FrmMainMenu getInstance() {
            if (singleton == null) {
            singleton = new FrmMainMenu();
            }
        return singleton;
        }
        
    /**
     * Only clears the cached reference so the next getInstance builds a fresh frame; the existing
     * frame object is left as it is.
     */
    public void doUpdate() {
            singleton = null;
    }
    
    /**
     * Loads the default properties, then runs the full build in init, which also maximizes the
     * frame and opens the price check card.
     */
    public FrmMainMenu() {
            this.props = SystemProperties.getDefault();
        init();
        
    }

    /**
     * The order matters: initKeyStroke binds keys on pnlBackground, which initComponents creates;
     * initCardLayout adds the panels that initClass fetches and reads the flag that
     * initEnableSlider sets; openCekHarga needs the cards to be in place.
     */
    private void init() {
       
        initComponents();
        initTextComponents();
        initEnableSlider();
        initKeyStroke();
        initClass();      
        initCardLayout();
        
        // Re-fit the panels' images whenever anything is repainted
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
        @Override
        public void eventDispatched(AWTEvent event) {
            
            // Runs for every paint event anywhere in the application, not just this frame, so both
            // panels recompute their sizes on each repaint; both panels must already exist, which
            // is why this listener is added after initClass.
            pnlCheckPrice.setSizePanel();
            pnlSetting.initSizeImagePnl();
            
        }
    }, AWTEvent.PAINT_EVENT_MASK);
      
        // With closing disabled, the window can only close through the listener installed by
        // initListener, which routes it through the Exit button's confirmation.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        ScreenManager.setImage(this);
        ScreenManager.setParent(this);
        // The frame starts on the price check card, so the menu is reached only when a panel
        // switches back to "mainmenu".
        openCekHarga();
      
    }    
    
    /**
     * Installs the close handler that presses btnExit, so the window's close box shows the same
     * confirmation as the Exit button; switchToPanel removes it and only re-adds it while the menu
     * is shown.
     */
    private void initListener(){
        addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // When a different card is on screen, a close request is silently ignored.
                    if (getObject().equals("mainmenu")) {
                        btnExit.doClick();
                    }
                }
            });
    }
    
   /**
    * Replaces the plain captions set in initComponents with text that
    * CustomColor.getCustomTextColor builds from each caption and its shortcut hint; it must run
    * after initComponents, or that method's setText calls would win.
    */
   private void initTextComponents() {
        btnCekHarga.setText(CustomColor.getCustomTextColor("CEK HARGA", "(F1)"));
       
        btnSetting.setText(CustomColor.getCustomTextColor("SETTING", "(F6)"));
        btnUpdData.setText(CustomColor.getCustomTextColor("UPDATE DATA", "(F5)"));
        btnExit.setText(CustomColor.getCustomTextColor("EXIT", "(SHIFT+ESC)"));
    }
   
    /**
     * Both panels come from their own getInstance methods and are wired back to this frame as
     * listener and parent before their key bindings are set up.
     */
    private void initClass() {
        pnlSetting = PnlSetting.getInstance();
        pnlSetting.setPanelViewListener(this);
        pnlSetting.setParentFrame(this);
        pnlSetting.initKeyStroke();
        
        pnlCheckPrice = PnlCheckPrice.getInstance();
        pnlCheckPrice.setPanelViewListener(this);
        pnlCheckPrice.setParentFrame(this);
        pnlCheckPrice.initKeyStroke();
        
    }
    
    
    /**
     * Opens the sync dialog without switching cards, so currentPanelName stays "mainmenu".
     */
    private void openUpdateData() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.display();
    }

   
    public void display() {
        setVisible(true);
    }
    
    /**
     * Each action presses its menu button only while "mainmenu" is the current card. doClick on a
     * disabled button fires nothing, so the shortcuts are also blocked while showLoading has
     * disabled the buttons.
     */
    private void initKeyStroke(){
            Action actF1 = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (getObject().equals("mainmenu")) {
                        btnCekHarga.doClick();
                     
                    }   
                    
                }
            };
            
            Action actF5 = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (getObject().equals("mainmenu")) {
                        btnUpdData.doClick();
                    }   
                    
                }
            };
            
            Action actF6 = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (getObject().equals("mainmenu")) {
                        btnSetting.doClick();
                    }   
                    
                }
            };
      
      
            Action actLogout = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                   if (getObject().equals("mainmenu")) {
                         btnExit.doClick();
                   }
                }
            };
            
           // WHEN_IN_FOCUSED_WINDOW makes these keys reach pnlBackground's bindings even when
           // another component in the window holds the focus.
           InputMap inputMap = pnlBackground.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
           ActionMap actionMap = pnlBackground.getActionMap();
           
            // Each input-map entry maps a keystroke to an action key, and the matching action-map
            // entry with the same key supplies the action, so both strings must match.
            inputMap.put(KeyStroke.getKeyStroke("F1"), "F1");
            actionMap.put("F1", actF1);
            
            inputMap.put(KeyStroke.getKeyStroke("F5"), "F5");
            actionMap.put("F5", actF5);
            
            inputMap.put(KeyStroke.getKeyStroke("F6"), "F6");
            actionMap.put("F6", actF6);

            // Exit needs Shift held with Escape; a plain Escape is not bound here.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, KeyEvent.SHIFT_MASK),"SHIFT+ESC");
            actionMap.put("SHIFT+ESC", actLogout);


      }
    
    /**
     * Replaces the GroupLayout that initComponents gave pnlMainContainer, so its 1024 by 768 gap
     * sizing no longer applies.
     */
    private void initCardLayout(){
        if (isSliderEnable()) {
            pnlMainContainer.setLayout(jbCardLayout);
        } else {
            pnlMainContainer.setLayout(nativeCardLayout);
        }
        // These card names are the strings passed to switchToPanel and stored in currentPanelName,
        // so the shortcut checks depend on them matching exactly.
        pnlMainContainer.add(pnlBackground, "mainmenu");
        pnlMainContainer.add(pnlCheckPrice, "checkprice");
        pnlMainContainer.add(pnlSetting, "setting");  
    }
    
    /**
     * The only place that changes the visible card; every call, whatever the target, resets the
     * frame's window and key listeners.
     */
    private void switchToPanel(JPanel parentPanel, String panelName) {
        
        // With the slider enabled, every switch animates in the BACKWARD direction, for entering a
        // panel and for returning to the menu alike.
        if (isSliderEnable()) {
            jbCardLayout.swipe(parentPanel, panelName, JBCardLayout.SwipeDirection.BACKWARD);
        } else {
            nativeCardLayout.show(parentPanel, panelName);            
        }
        // Records the name only after the layout switch, so the guards below see the card just
        // shown.
        setObject(panelName);
        
        // Removes every window and key listener on the frame, including the close handler, so
        // repeated returns to the menu never stack duplicate handlers.
        for(WindowListener l :getWindowListeners()) removeWindowListener(l);
        for(KeyListener l:getKeyListeners()) removeKeyListener(l);
       
        // Only the menu card gets the close handler and the title back; for example, a switch to
        // "setting" leaves the frame with no window listener, so the close box does nothing there.
        if (getObject().equals("mainmenu")) {
            initListener();
            setTitle("BEEPOS PRICE CHECKER");
        }   
        
    }
    
    /**
     * Shows the card first, then calls logout.doLogOut, then has pnlCheckPrice load its data; this
     * runs both at start-up and from the button.
     */
    private void openCekHarga(){
       switchToPanel("checkprice");
       logout.doLogOut();
       pnlCheckPrice.Load();
    }
    
     /**
      * Shows the settings card before asking pnlSetting to load its data.
      */
     private void openSetting(){
       switchToPanel("setting");
       pnlSetting.Load();
    }
     
    
  
    /**
     * Builds the menu card (pnlBackground) and the empty card container; the menu nests as
     * pnlBackground, then pnlTitle above pnlUtama, then pnlRoot, then pnlMainMenu, then the button
     * grid.
     */
    private void initComponents() {

        pnlBackground = new JPanel();
        pnlTitle = new JPanel();
        jLabel1 = new JLabel();
        pnlUtama = new JPanel();
        pnlRoot = new JPanel();
        pnlMainMenu = new JPanel();
        pnlBtnMainMenu = new JPanel();
        btnCekHarga = new BPosBtn();
        btnUpdData = new BPosBtn();
        btnSetting = new BPosBtn();
        btnExit = new BPosBtn();
        btnother2 = new BPosBtn();
        btnother3 = new BPosBtn();
        pnlMainContainer = new JPanel();

        pnlBackground.setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(0, 0, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The logo is loaded from the classpath; getResource returns null if the image is missing,
        // which makes this ImageIcon constructor throw.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Beepos200-v2.png"))); // NOI18N
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        pnlUtama.setBackground(new Color(0, 204, 102));

        pnlMainMenu.setBackground(new Color(255, 255, 255));
        pnlMainMenu.setPreferredSize(new Dimension(1024, 499));

        pnlBtnMainMenu.setBackground(new Color(255, 255, 255));
        // A grid of 2 rows by 3 columns with 10-pixel gaps holds six buttons, filled row by row:
        // price check, update, setting on top, then exit and the two captionless buttons.
        pnlBtnMainMenu.setLayout(new GridLayout(2, 3, 10, 10));

        btnCekHarga.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_pos.png"))); // NOI18N
        // The action command and label give this button its caption here, unlike the others, which
        // use setText; initTextComponents later replaces the visible text.
        btnCekHarga.setActionCommand("CEK HARGA");
        btnCekHarga.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnCekHarga.setHorizontalTextPosition(SwingConstants.CENTER);
        btnCekHarga.setIconTextGap(10);
        btnCekHarga.setLabel("CEK HARGA");
        btnCekHarga.setMargin(new Insets(2, 9, 2, 5));
        btnCekHarga.setPreferredSize(new Dimension(186, 30));
        btnCekHarga.setPressedColor(new Color(51, 51, 51));
        btnCekHarga.setRollOverColor(new Color(102, 102, 102));
        btnCekHarga.setRoundBorderColor(new Color(178, 178, 178));
        btnCekHarga.setRoundedCorner(true);
        btnCekHarga.setTxtColorClicked(new Color(255, 255, 255));
        btnCekHarga.setTxtColorStart(new Color(0, 0, 0));
        btnCekHarga.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnCekHarga.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCekHargaActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnCekHarga);

        btnUpdData.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpd_cloud-sync.png"))); // NOI18N
        btnUpdData.setText("UPDATE DATA");
        btnUpdData.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnUpdData.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUpdData.setIconTextGap(10);
        btnUpdData.setMargin(new Insets(2, 9, 2, 5));
        btnUpdData.setPreferredSize(new Dimension(186, 30));
        btnUpdData.setPressedColor(new Color(51, 51, 51));
        btnUpdData.setRollOverColor(new Color(102, 102, 102));
        btnUpdData.setRoundBorderColor(new Color(178, 178, 178));
        btnUpdData.setRoundedCorner(true);
        btnUpdData.setTxtColorClicked(new Color(255, 255, 255));
        btnUpdData.setTxtColorStart(new Color(0, 0, 0));
        btnUpdData.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnUpdData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUpdDataActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnUpdData);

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

        btnExit.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/ic_bpm_logout.png"))); // NOI18N
        btnExit.setText("EXIT");
        btnExit.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnExit.setHorizontalTextPosition(SwingConstants.CENTER);
        btnExit.setIconTextGap(10);
        btnExit.setMargin(new Insets(2, 9, 2, 5));
        btnExit.setPreferredSize(new Dimension(186, 30));
        btnExit.setPressedColor(new Color(51, 51, 51));
        btnExit.setRollOverColor(new Color(102, 102, 102));
        btnExit.setRoundBorderColor(new Color(178, 178, 178));
        btnExit.setRoundedCorner(true);
        btnExit.setTxtColorClicked(new Color(255, 255, 255));
        btnExit.setTxtColorStart(new Color(0, 0, 0));
        btnExit.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        pnlBtnMainMenu.add(btnExit);

        // The two remaining buttons get no caption, icon or action listener, so clicking them does
        // nothing; they only take part in the enable/disable toggling in showLoading and
        // hideLoading.
        btnother2.setToolTipText("");
        btnother2.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnother2.setHorizontalTextPosition(SwingConstants.CENTER);
        btnother2.setIconTextGap(10);
        btnother2.setMargin(new Insets(2, 9, 2, 5));
        btnother2.setPreferredSize(new Dimension(186, 30));
        btnother2.setPressedColor(new Color(51, 51, 51));
        btnother2.setRollOverColor(new Color(102, 102, 102));
        btnother2.setRoundBorderColor(new Color(178, 178, 178));
        btnother2.setRoundedCorner(true);
        btnother2.setTxtColorClicked(new Color(255, 255, 255));
        btnother2.setTxtColorStart(new Color(0, 0, 0));
        btnother2.setVerticalTextPosition(SwingConstants.BOTTOM);
        pnlBtnMainMenu.add(btnother2);

        btnother3.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnother3.setHorizontalTextPosition(SwingConstants.CENTER);
        btnother3.setIconTextGap(10);
        btnother3.setMargin(new Insets(2, 9, 2, 5));
        btnother3.setPreferredSize(new Dimension(186, 30));
        btnother3.setPressedColor(new Color(51, 51, 51));
        btnother3.setRollOverColor(new Color(102, 102, 102));
        btnother3.setRoundBorderColor(new Color(178, 178, 178));
        btnother3.setRoundedCorner(true);
        btnother3.setTxtColorClicked(new Color(255, 255, 255));
        btnother3.setTxtColorStart(new Color(0, 0, 0));
        btnother3.setVerticalTextPosition(SwingConstants.BOTTOM);
        pnlBtnMainMenu.add(btnother3);

        GroupLayout pnlMainMenuLayout = new GroupLayout(pnlMainMenu);
        pnlMainMenu.setLayout(pnlMainMenuLayout);
        pnlMainMenuLayout.setHorizontalGroup(
            pnlMainMenuLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainMenuLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlBtnMainMenu, GroupLayout.DEFAULT_SIZE, 1002, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlMainMenuLayout.setVerticalGroup(
            pnlMainMenuLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainMenuLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlBtnMainMenu, GroupLayout.DEFAULT_SIZE, 681, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout pnlRootLayout = new GroupLayout(pnlRoot);
        pnlRoot.setLayout(pnlRootLayout);
        pnlRootLayout.setHorizontalGroup(
            pnlRootLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMainMenu, GroupLayout.DEFAULT_SIZE, 1022, Short.MAX_VALUE)
        );
        pnlRootLayout.setVerticalGroup(
            pnlRootLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMainMenu, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
        );

        GroupLayout pnlUtamaLayout = new GroupLayout(pnlUtama);
        pnlUtama.setLayout(pnlUtamaLayout);
        pnlUtamaLayout.setHorizontalGroup(
            pnlUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlUtamaLayout.setVerticalGroup(
            pnlUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The title bar keeps its preferred height at the top, and pnlUtama takes all the
        // remaining height; a 1-pixel gap sits after pnlUtama on the horizontal axis.
        GroupLayout pnlBackgroundLayout = new GroupLayout(pnlBackground);
        pnlBackground.setLayout(pnlBackgroundLayout);
        pnlBackgroundLayout.setHorizontalGroup(
            pnlBackgroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlBackgroundLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlBackgroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pnlTitle, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlBackgroundLayout.createSequentialGroup()
                        .addComponent(pnlUtama, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(1, 1, 1)))
                .addGap(0, 0, 0))
        );
        pnlBackgroundLayout.setVerticalGroup(
            pnlBackgroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlBackgroundLayout.createSequentialGroup()
                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pnlUtama, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BEEPOS PRICE CHECKER");

        pnlMainContainer.setBackground(new Color(255, 255, 255));

        // This GroupLayout only serves the initial pack(); initCardLayout swaps it for a card
        // layout.
        GroupLayout pnlMainContainerLayout = new GroupLayout(pnlMainContainer);
        pnlMainContainer.setLayout(pnlMainContainerLayout);
        pnlMainContainerLayout.setHorizontalGroup(
            pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1024, Short.MAX_VALUE)
        );
        pnlMainContainerLayout.setVerticalGroup(
            pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 768, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the frame to its preferred layout; init then maximizes it with setExtendedState.
        pack();
    }

    private void btnSettingActionPerformed(ActionEvent evt) {                                           
        openSetting();
    }                                          

    private void btnCekHargaActionPerformed(ActionEvent evt) {                                            
        openCekHarga();
    }                                           

    private void btnUpdDataActionPerformed(ActionEvent evt) {                                           
        openUpdateData();
    }                                          

    /**
     * Reached from the Exit button, Shift+Escape and the window's close box alike.
     */
    private void btnExitActionPerformed(ActionEvent evt) {                                        
        DlgConfirm dlg = new DlgConfirm("Yakin akan exit?");
        // logout.doExit is called only when the confirmation dialog reports true; otherwise the
        // frame stays as it is.
        if(dlg.isConfirmation()){
            logout.doExit();
        }
    }                                       

   
    private BPosBtn btnCekHarga;
    private BPosBtn btnExit;
    private BPosBtn btnSetting;
    private BPosBtn btnUpdData;
    private BPosBtn btnother2;
    private BPosBtn btnother3;
    private JLabel jLabel1;
    private JPanel pnlBackground;
    private JPanel pnlBtnMainMenu;
    private JPanel pnlMainContainer;
    private JPanel pnlMainMenu;
    private JPanel pnlRoot;
    private JPanel pnlTitle;
    private JPanel pnlUtama;

  
    /**
     * Both panels are filled in by initClass, so they are null during initComponents and must not
     * be used there.
     */
    private PnlSetting pnlSetting;
    private PnlCheckPrice pnlCheckPrice;
    
  

    @Override
    public void setEnableSlider(Boolean enable) {
        enableSlider = enable;
    }

    @Override
    public Boolean isSliderEnable() {
        return enableSlider;
    }

    /**
     * Reads "enable.slider" with true passed alongside the key, then stores the result through
     * setEnableSlider. It runs once in init, so changing the property later has no effect on the
     * layout already installed.
     */
    @Override
    public void initEnableSlider() {
        props = SystemProperties.getDefault();
        Boolean status = props.getBooleanProperty("enable.slider", true);
        setEnableSlider(status);
    }

    /**
     * Shows the busy cursor and disables all six menu buttons, which also stops the keyboard
     * shortcuts because they work through doClick; hideLoading undoes each step.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        btnCekHarga.setEnabled(false);
        btnUpdData.setEnabled(false);
        btnSetting.setEnabled(false);
        btnother3.setEnabled(false);
        btnother2.setEnabled(false);
        btnExit.setEnabled(false);
    }
    
    /**
     * Relies on the DlgError constructor to present the message; the instance is not kept.
     */
    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    /**
     * Restores the normal cursor and re-enables all six buttons, so any button disabled for
     * another reason becomes enabled again here.
     */
    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        btnCekHarga.setEnabled(true);
        btnUpdData.setEnabled(true);
        btnSetting.setEnabled(true);
        btnother3.setEnabled(true);
        btnother2.setEnabled(true);
        btnExit.setEnabled(true); 
    }

    /**
     * Entry point used by the child panels through the PanelView listener; always targets
     * pnlMainContainer.
     */
    @Override
    public void switchToPanel(String panelName) {
        switchToPanel(pnlMainContainer, panelName);
    }

    /**
     * Casts to String, so any other object type throws ClassCastException; a null argument is
     * accepted but makes the later equals checks throw.
     */
    @Override
    public void setObject(Object obj) {
        currentPanelName = (String) obj;
    }

    @Override
    public Object getObject() {
        return currentPanelName;
    }
}
