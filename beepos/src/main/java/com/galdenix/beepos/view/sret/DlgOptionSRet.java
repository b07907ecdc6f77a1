/*
 * Asks the user to pick among two or three choices, with a header, a body message and button
 * labels chosen by the mode string given to the constructor. Building runs in a fixed order:
 * components are created, then texts are filled in, then keys are bound, because each later step
 * works on the buttons made in the first. Each call to setVisible(true) sets the choice back to 0,
 * decides whether the third button shows, resizes and centres the dialog, and then moves focus to
 * the middle button. A button click stores 0, 1 or 2 in option and disposes the dialog, and the
 * caller then reads that value through getOption.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgOptionSRet extends JBDialog implements ResourceGetter {

    private static Logger LOGGER = LoggerFactory.getLogger(DlgOptionSRet.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * The chosen option: 0 for btn1, 1 for btn2 and 2 for btn3. It starts at 0, which is the same
     * value btn1 gives, so a caller that reads it without any click sees the btn1 choice.
     */
    private int option = 0;
    /**
     * Used only in setVisible, and only in MODE_NEW_OPTION, as the object id for the "ITEM_INPUT"
     * authorisation check. While it is null, btn3 stays hidden.
     */
    private String OBJID;
    public static String MODE_NEW_OPTION = "MODE_NEW_OPTION";
    public static String MODE_SAVE_OPTION = "MODE_SAVE_OPTION";
    public static String MODE_SAVE_VALIDATE = "MODE_SAVE_VALIDATE";
    /**
     * Compared with equals against the three MODE_ constants, so it must be non-null. A null mode
     * throws a NullPointerException during construction.
     */
    private String mode;
    /**
     * Whether btn3 may show. It is set to false for each known mode, and only the BAuthMgr check
     * in setVisible can turn it true.
     */
    private boolean showButton;
    private BPosBtn btn1;
    private BPosBtn btn2;
    private BPosBtn btn3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblMessage;
    private JLabel lblMessageBody;

    /**
     * The mode must be set before init runs, because both initTextComponents and initKeyStroke
     * branch on it.
     */
    public DlgOptionSRet(String mode) {
        super(ScreenManager.getParent(), "");
        this.mode = mode;
        init();
    }

    /**
     * initComponents has to run first, since the other two steps call setText and getRootPane on
     * the components it creates. Centring comes last so that it uses the packed size.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the placeholder texts from initComponents with localised strings. CustomColor joins
     * each label with its shortcut, and the shortcut shown matches the key bound for that button
     * in initKeyStroke, for example "(F12)" for btn2.
     */
    private void initTextComponents() {
        lblMessage.setText(getResourcesUI("msg.header.entrysale"));
        String msgBody = null;
        String btn1Text = null;
        String btn2Text = null;
        String btn3Text = null;
        // A mode that matches none of the three branches leaves the body and all button texts
        // null, so those labels end up empty.
        if (mode.equals(MODE_NEW_OPTION)) {
            msgBody = getResourcesUI("msg.body.newsret");
            btn1Text = CustomColor.getCustomTextColor(getResourcesUI("dlgnewsret.option1.text"), "(F1)");
            btn2Text = CustomColor.getCustomTextColor2(getResourcesUI("dlgnewsret.option2.text"), "(F12)");
            btn3Text = CustomColor.getCustomTextColor(getResourcesUI("dlgnewsret.option3.text"), "(F9)");
            showButton = false;
        } else if (mode.equals(MODE_SAVE_OPTION)) {
            msgBody = getResourcesUI("msg.body.entrysaleonsave");
            btn1Text = CustomColor.getCustomTextColor(getResourcesUI("dlgentrysaleonsave.option1.text"), "(ESC)");
            btn2Text = CustomColor.getCustomTextColor2(getResourcesUI("dlgentrysaleonsave.option2.text"), "(F12)");
            showButton = false;
        } else if (mode.equals(MODE_SAVE_VALIDATE)) {
            msgBody = getResourcesUI("msg.ex.itemnotfoundonsale");
            btn1Text = CustomColor.getCustomTextColor(getResourcesUI("dlgitemnotfoundonsale.option1.text"), "(ESC)");
            btn2Text = CustomColor.getCustomTextColor2(getResourcesUI("dlgitemnotfoundonsale.option2.text"), "(F12)");
            showButton = false;
        }
        lblMessageBody.setText(msgBody);
        btn1.setText(btn1Text);
        btn2.setText(btn2Text);
        // Only MODE_NEW_OPTION gives btn3 a label; in the other two modes this sets it to null. In
        // those modes showButton stays false, so the button is hidden anyway.
        btn3.setText(btn3Text);
    }

    public void setOBJID(String OBJID) {
        this.OBJID = OBJID;
    }

    public int getOption() {
        return option;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Clears any choice left over from an earlier showing, so a reused dialog does not
            // report a stale option.
            option = 0;
            // The authorisation result replaces showButton only in MODE_NEW_OPTION with a known
            // object id. In every other case the false value set in initTextComponents stays.
            if (mode.equals(MODE_NEW_OPTION) && OBJID != null) {
                showButton = BAuthMgr.getDefault().getAuth(OBJID, "ITEM_INPUT");
            }
            // btn3 is only ever hidden here and never made visible again, so once it is hidden it
            // stays hidden for the life of this instance.
            if (!showButton) {
                btn3.setVisible(false);

            }
            // Packing again after btn3 may have been hidden lets the layout work out a new size.
            // Centring then uses that new size.
            pack();
            ScreenManager.setCenter(this);
            setAlwaysOnTop(true);
            // The focus request runs 100 ms later on a java.util.Timer. By then super.setVisible
            // below has shown the window, so btn2 is showing when it asks for focus.
            SwingUtilities.invokeLater(() -> new java.util.Timer().schedule(
                    new java.util.TimerTask() {
                @Override
                public void run() {
                    btn2.requestFocus();
                }
            }, 100
            ));
        }
        super.setVisible(visible);
    }

    private void initKeyStroke() {
        this.setEscapeEnabled(false);
        // F12 and Enter both call btn2.doClick, so the keyboard goes through the same
        // btn2ActionPerformed as a mouse click and gives option 1.
        Action actEntrySale = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btn2.doClick();
            }
        };
        Action actEntryManual = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick fires even on a hidden button, so this check keeps F9 from returning
                // option 2 when the third choice is not offered.
                if (btn3.isVisible()) {
                    btn3.doClick();
                }
            }
        };
        Action actEntryProduk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btn1.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes these keys work whichever component inside the dialog has
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actEntrySale);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actEntrySale);

        // F1 and F9 are bound only in MODE_NEW_OPTION, which is the only mode whose labels show
        // them. The save modes bind Escape to btn1 instead, to match their "(ESC)" label.
        if (mode.equals(MODE_NEW_OPTION)) {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
            getRootPane().getActionMap().put("F1", actEntryProduk);

            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
            getRootPane().getActionMap().put("F9", actEntryManual);
        } else {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
            getRootPane().getActionMap().put("ESCAPE", actEntryProduk);
        }

    }

    /**
     * Looks up strings under this class's key space in the UI bundle, using the shared
     * LocaleInstance. The two methods below do the same for the BL and Lib bundles.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DlgOptionSRet.class,
                key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgOptionSRet.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgOptionSRet.class, key);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        btn2 = new BPosBtn();
        btn1 = new BPosBtn();
        lblMessage = new JLabel();
        lblMessageBody = new JLabel();
        jPanel2 = new JPanel();
        btn3 = new BPosBtn();

        // The window's close button does nothing, so the only way out is one of the buttons or
        // their keys, and each of them sets option before the dialog is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        btn2.setText("LANJUTKAN (F12)");
        btn2.setDefaultColor(new java.awt.Color(192, 0, 15));
        btn2.setPreferredSize(new java.awt.Dimension(120, 35));
        btn2.setPressedColor(new java.awt.Color(51, 51, 51));
        btn2.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn2.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btn2.setRoundedCorner(true);
        btn2.setTxtColorStart(java.awt.Color.white);
        btn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn2ActionPerformed(evt);
            }
        });

        btn1.setText("NANTI (ESC)");
        btn1.setPreferredSize(new java.awt.Dimension(120, 35));
        btn1.setPressedColor(new java.awt.Color(51, 51, 51));
        btn1.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn1.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btn1.setRoundedCorner(true);
        btn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn1ActionPerformed(evt);
            }
        });

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24));
        lblMessage.setForeground(new java.awt.Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Entri No Penjualan");

        lblMessageBody.setFont(new java.awt.Font("Dialog", 0, 14));
        lblMessageBody.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblMessageBody.setText("Untuk buat retur penjualan diperlukan no penjualan");

        jPanel2.setOpaque(false);

        btn3.setBackground(new java.awt.Color(255, 255, 255));
        btn3.setBorder(null);
        btn3.setText("TANPA ENTRI NO PENJUALAN (F9)");
        btn3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn3.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btn3.setOpaque(true);
        btn3.setPreferredSize(new java.awt.Dimension(100, 34));
        btn3.setPressedColor(new java.awt.Color(0, 0, 0));
        btn3.setRollOverColor(new java.awt.Color(51, 51, 51));
        btn3.setRoundBorderColor(new java.awt.Color(255, 255, 255));
        btn3.setRoundedCorner(false);
        btn3.setTxtColorClicked(new java.awt.Color(192, 0, 15));
        btn3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn3ActionPerformed(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(67, Short.MAX_VALUE)
                        .addComponent(btn3, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                        .addGap(68, 68, 68))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(btn3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 11, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(25, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblMessageBody, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(btn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(btn2, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(25, Short.MAX_VALUE))
        );
        // Linking the sizes makes btn1 and btn2 the same width. btn2 is fixed at 189 and btn1
        // prefers 120, so both come out 189 wide.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[]{btn1, btn2});
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblMessage)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblMessageBody, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btn2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // </editor-fold>

        pack();
    }

    /**
     * Stores 1, reached by a click, F12 or Enter, and disposes the dialog.
     */
    private void btn2ActionPerformed(ActionEvent evt) {
        option = 1;
        dispose();
    }

    /**
     * Stores 0, reached by a click, F1 in MODE_NEW_OPTION or Escape in the other modes.
     */
    private void btn1ActionPerformed(ActionEvent evt) {
        option = 0;
        dispose();
    }

    /**
     * Stores 2. This handler can only run while btn3 is visible, either by a click or by F9 in
     * MODE_NEW_OPTION.
     */
    private void btn3ActionPerformed(ActionEvent evt) {
        option = 2;
        dispose();
    }
}
