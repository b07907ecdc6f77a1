/*
 * Shows the updater window that offers an update, runs it and reports progress, in one of three
 * modes fixed when the frame is built. The main card shows release notes, with the text from the
 * first https link made clickable, and two buttons. The progress card shows a bar and a cancel
 * button. The static currentPnl records which card is up, so the F12, Enter and Esc bindings pick
 * the right button. In default mode, confirming moves to the progress card and starts
 * VersionUtil.doDownload with SuccessFlow and ErrorFlow registered as VersionDownloader callbacks;
 * success unzips, copies files, rewrites the local XML, then calls gotoBeeposUI or exits. In
 * manual mode, setVisible schedules runFlowManualUpdate one second later, which runs the same
 * steps from a locally copied patch and always ends the process, while ProgresBarMgr pushes
 * progress into doUpdate after init registers the frame.
 */
package com.galdenix.beepos.updater.ui;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.bl.conf.ProgresBarMgr;
import com.galdenix.beepos.updater.bl.exception.DlgConfirm;
import com.galdenix.beepos.updater.bl.exception.DlgError;
import com.galdenix.beepos.updater.bl.exception.DlgRetryDetail;
import com.galdenix.beepos.updater.client.util.VersionDownloader;
import com.galdenix.beepos.updater.client.util.VersionSet;
import com.galdenix.beepos.updater.client.util.VersionUtil;
import com.galdenix.beepos.updater.launcher.UpdaterLauncher;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;

import java.awt.CardLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.openide.util.Exceptions;

public class FrmUpdater extends JFrame implements InstanceObserver {

    /**
     * Formats the percentage in doUpdate with at most two decimal places and no trailing zeros, so
     * 45.678 becomes 45.68 and 50.0 becomes 50.
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Switches panelCardLayout between the two cards registered in initCardLayout, replacing the
     * GroupLayout that initComponents set on that panel.
     */
    private final CardLayout cardLayout = new CardLayout();
    /**
     * Name of the card currently showing, kept in step by switchPanel and setPanel and read by the
     * Esc and F12/Enter actions. It is static, so every FrmUpdater instance shares it, and it
     * starts as the main card before any frame is built.
     */
    private static String currentPnl = "utama";

    /**
     * Mode names are compared with equals in init, the button handlers and setVisible. A mode
     * matching none of them leaves the note empty and makes btnOK2 and btnCancel2 do nothing.
     */
    public static String MODE_DEFAULT = "MODE_DEFAULT";
    public static String MODE_ACTIVELICENSE = "MODE_ACTIVELICENSE";
    public static String MODE_MANUALUPDATE = "MODE_MANUALUPDATE";

    private String mode;

    private static FrmUpdater singleton = null;

    /**
     * Lazily creates the shared frame in default mode. Once a frame exists, this and the overload
     * below return it unchanged, so the mode is fixed by whichever call came first. Synchronized
     * so two threads cannot both build a frame.
     */
    public static synchronized FrmUpdater getInstance() {
        if (singleton == null) {
            singleton = new FrmUpdater();
        }
        return singleton;
    }

    /**
     * Same as above but with a chosen mode; the argument has no effect when the frame already
     * exists.
     */
    public static synchronized FrmUpdater getInstance(String mode) {
        if (singleton == null) {
            singleton = new FrmUpdater(mode);
        }
        return singleton;
    }

    /**
     * The public constructors skip the singleton check and build a separate frame, which still
     * shares the static currentPnl.
     */
    public FrmUpdater() {
        init(MODE_DEFAULT);
    }

    public FrmUpdater(String mode) {
        init(mode);
    }

    /**
     * Order matters. mode must be stored first because initComponentText and initDescription
     * branch on it, and initComponents must create every widget before the caption, card, key,
     * description and icon steps touch them. Registering with ProgresBarMgr last means doUpdate is
     * only reached once the progress bar exists.
     */
    private void init(String mode) {
        this.mode = mode;
        initComponents();
        initComponentText();
        initCardLayout();
        initKeyStroke();
        initDescription();
        initIcon();
        ScreenManager.setParent(this);

        ProgresBarMgr.getInstance().addObserver(this);
    }

    private void initCardLayout() {
        // These card names are the same strings used by switchPanel, setPanel, display and the key
        // actions. CardLayout.show does nothing for an unknown name, so a mismatch would leave the
        // wrong card on screen.
        panelCardLayout.setLayout(cardLayout);
        panelCardLayout.add(jPanelUtama, "utama");
        panelCardLayout.add(jPanelProgress, "progress");
    }

    private void initIcon() {

        BufferedImage image = null;
        try {
            // An IOException while reading only prints a message and leaves image null, which is
            // then passed to setIconImage.
            image = ImageIO.read(this.getClass().getResource("/com/galdenix/beepos/updater/image/logo_bee.png"));
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        setIconImage(image);

    }

    private void initDescription() {
        // MODE_MANUALUPDATE and any unknown mode keep this empty note, so the pane shows nothing
        // and no link is found.
        String note = "";
        if (mode.equals(MODE_ACTIVELICENSE)) {
            String version = VersionSet.getInstance().getVersion();
            // In license mode the note is built here around the version held by VersionSet instead
            // of the fetched note. The br tags rely on the pane being switched to HTML below.
            note = "Tersedia update Beepos terbaru versi " + version + "!<br>"
                    + "Tetapi sayangnya versi Beepos anda tidak memenuhi syarat untuk melakukan update secara langsung.<br><br>"
                    + "Silahkan lakukan logout akun dan login ulang untuk dapat melakukan update aplikasi";
        } else if (mode.equals(MODE_DEFAULT)) {
            note = VersionSet.getInstance().getNote();
        }
        
        // link detect
        int begin = note.indexOf("https");
        String link = null;
        if (begin>=0){
            link = note.substring(begin);            
        }
        String text = "";
        // The HTML kit and a fresh HTMLDocument are installed before setText so the note is parsed
        // as HTML. Being not editable matters too, because a JEditorPane fires hyperlink events
        // only while it is not editable.
        jTextPane1.setContentType("text/html");
        jTextPane1.setEditable(false);
        HTMLEditorKit kit = new HTMLEditorKit();
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        jTextPane1.setEditorKit(kit);
        jTextPane1.setDocument(doc);

        jTextPane1.setContentType("text/html");

        if(link!=null && link.length()>0){
            // The anchor gets its own html and body tags and is spliced into the note in place of
            // the link text, so "See https-x" becomes "See " followed by that anchor markup.
            String htmlContent = "<html><body><a href=\"" + link + "\">" + link + "</a></body></html>";
            text = note.replace(link, htmlContent);
        }else{
            text = note;
        }

        jTextPane1.setText(text);

        // Only ACTIVATED, a click, opens the browser; hover ENTERED and EXITED events are ignored.
        // The listener is added once, since initDescription is called only from init.
        jTextPane1.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // Membuka URL ketika hyperlink diklik
                openWebPage(e.getURL().toString());
            }
        });
    }

    /**
     * Any failure, such as a malformed URI, no desktop browse support or an I/O error, only prints
     * a stack trace and the window stays as it was.
     */
    private void openWebPage(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Captions with styled shortcut hints
    private void initComponentText() {
        // These HTML captions replace the plain texts set in initComponents, so this must run
        // after it. The close label gets only the hint, beside its icon.
        bPosLbl6.setText(getCustomTextColor("", "(Esc)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
        btnCancel2.setText(getCustomTextColor("BATAL", "(ESC)"));
        btnCancel3.setText(getCustomTextColor("NANTI", "(ESC)"));
        btnOK.setText(getCustomTextColor2("OK", "(F12)"));
        // In license mode the confirm button becomes a logout action, which btnOK2ActionPerformed
        // carries out by calling gotoBeeposUI instead of downloading.
        if (mode.equals(MODE_ACTIVELICENSE)) {
            btnOK2.setText(getCustomTextColor2("LOGOUT AKUN", "(F12)"));
        } else {
            btnOK2.setText(getCustomTextColor2("PERBARUI", "(F12)"));
        }
    }

    // Custom input keyboard
    private void initKeyStroke() {
        // F12 and Enter both click btnOK2 unless the progress card is showing. doClick fires
        // nothing while the button is disabled.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!currentPnl.equalsIgnoreCase("progress")) {
                    btnOK2.doClick();
                }
            }
        };

        // Esc cancels the running update on the progress card. On the main card it postpones, and
        // btnCancel3 only asks while btnOK is still enabled.
        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPnl.equalsIgnoreCase("progress")) {
                    btnCancel2.doClick();
                } else {
                    btnCancel3.doClick();
                }
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the keys work whichever child has focus. The keys "F12",
        // "E" and "ESC" only link each keystroke to its action and must match between the input
        // map and the action map.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getRootPane().getActionMap().put("F12", actOK);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        this.getRootPane().getActionMap().put("E", actOK);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        this.getRootPane().getActionMap().put("ESC", actEsc);
    }

    /**
     * Toggles between the two cards and updates currentPnl. Callers rely on knowing which card is
     * up, because a second call returns to the first card. Any other currentPnl value matches no
     * case, so nothing changes.
     */
    private void switchPanel() {
        switch (currentPnl) {
            case "utama":
                cardLayout.show(panelCardLayout, "progress");
                currentPnl = "progress";
                break;
            case "progress":
                cardLayout.show(panelCardLayout, "utama");
                currentPnl = "utama";
                break;
        }
    }

    /**
     * Shows a card by name without toggling. The name is stored even if no card has it, in which
     * case CardLayout leaves the display as it was.
     */
    private void setPanel(String panel) {
        cardLayout.show(panelCardLayout, panel);
        currentPnl = panel;
    }

    /**
     * *Display frm di awal
     */
    private void display() {
        // Manual update has no confirm step, so it opens straight on the progress card; every
        // other mode starts on the main card.
        if (mode.equals(MODE_MANUALUPDATE)) {
            setPanel("progress");
        } else {
            setPanel("utama");
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the widgets and nested GroupLayouts. The content pane holds jPanel2, which stacks
        // the title row, a separator and panelCardLayout; the two cards are attached to that panel
        // later by initCardLayout.
        jDesktopPane1 = new JDesktopPane();
        jPanel1 = new JPanel();
        jProgressDownload = new JProgressBar();
        btnCancel = new BPosBtn();
        btnOK = new BPosBtn();
        bPosLbl1 = new BPosLbl();
        bPosLbl2 = new BPosLbl();
        bPosLbl3 = new BPosLbl();
        jPanelUtama = new JPanel();
        jPanelInfo = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jPanelButton = new JPanel();
        btnOK2 = new BPosBtn();
        btnCancel3 = new BPosBtn();
        jPanelProgress = new JPanel();
        jProgressUpdate = new JProgressBar();
        btnCancel2 = new BPosBtn();
        jPanel2 = new JPanel();
        panelCardLayout = new JPanel();
        jSeparator1 = new JSeparator();
        bPosLbl5 = new BPosLbl();
        bPosLbl6 = new BPosLbl();

        jDesktopPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jProgressDownload.setBackground(new java.awt.Color(255, 255, 255));
        jProgressDownload.setForeground(new java.awt.Color(192, 0, 15));
        jProgressDownload.setFocusable(false);
        // Initial text only; once setString(null) is called, the bar paints its own percentage
        // instead.
        jProgressDownload.setString("Updating ... 0%");
        jProgressDownload.setStringPainted(true);

        btnCancel.setText("NO (ESC)");
        btnCancel.setHideActionText(true);
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(java.awt.Color.gray);
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setText("YES (F12)");
        btnOK.setToolTipText("");
        btnOK.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK.setFocusTraversalPolicyProvider(true);
        btnOK.setIconTextGap(10);
        btnOK.setPreferredSize(new java.awt.Dimension(130, 35));
        btnOK.setPressedColor(new java.awt.Color(0, 0, 0));
        btnOK.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnOK.setRoundBorderColor(java.awt.Color.gray);
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorClicked(java.awt.Color.white);
        btnOK.setTxtColorStart(java.awt.Color.white);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        bPosLbl1.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl1.setText("Untuk meningkatkan performa Beepos Anda,");
        // Font style 1 is Font.BOLD.
        bPosLbl1.setFont(new Font("Dialog", 1, 16)); // NOI18N

        bPosLbl2.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl2.setText("Update versi terbaru Beepos");
        bPosLbl2.setFont(new Font("Dialog", 1, 16)); // NOI18N

        bPosLbl3.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl3.setText("Update sekarang?");
        bPosLbl3.setFont(new Font("Dialog", 1, 16));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(95, 95, 95)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap(116, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.TRAILING,
                                                jPanel1Layout.createSequentialGroup()
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(jProgressDownload, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(bPosLbl3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(bPosLbl1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(bPosLbl2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .addGap(25, 25, 25))))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jProgressDownload, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(20, 20, 20))
        );

        jDesktopPane1.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);

        GroupLayout jDesktopPane1Layout = new GroupLayout(jDesktopPane1);
        jDesktopPane1.setLayout(jDesktopPane1Layout);
        jDesktopPane1Layout.setHorizontalGroup(
                jDesktopPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jDesktopPane1Layout.setVerticalGroup(
                jDesktopPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanelUtama.setBackground(new java.awt.Color(255, 255, 255));

        jPanelInfo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Perbarui aplikasi sekarang dan nikmati performa yang lebih stabil.");

        jTextPane1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jScrollPane2.setViewportView(jTextPane1);

        GroupLayout jPanelInfoLayout = new GroupLayout(jPanelInfo);
        jPanelInfo.setLayout(jPanelInfoLayout);
        jPanelInfoLayout.setHorizontalGroup(
                jPanelInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelInfoLayout.createSequentialGroup()
                                .addGroup(jPanelInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanelInfoLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
                                        .addGroup(jPanelInfoLayout.createSequentialGroup()
                                                .addGap(12, 12, 12)
                                                .addComponent(jScrollPane2)))
                                .addContainerGap())
        );
        jPanelInfoLayout.setVerticalGroup(
                jPanelInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelInfoLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jPanelButton.setBackground(new java.awt.Color(255, 255, 255));

        btnOK2.setText("YES (F12)");
        btnOK2.setToolTipText("");
        btnOK2.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnOK2.setFocusTraversalPolicyProvider(true);
        btnOK2.setIconTextGap(10);
        btnOK2.setPreferredSize(new java.awt.Dimension(130, 35));
        btnOK2.setPressedColor(new java.awt.Color(0, 0, 0));
        btnOK2.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnOK2.setRoundBorderColor(java.awt.Color.gray);
        btnOK2.setRoundedCorner(true);
        btnOK2.setTxtColorClicked(java.awt.Color.white);
        btnOK2.setTxtColorStart(java.awt.Color.white);
        btnOK2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOK2ActionPerformed(evt);
            }
        });

        btnCancel3.setText("LATER (ESC)");
        btnCancel3.setHideActionText(true);
        btnCancel3.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel3.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel3.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel3.setRoundBorderColor(java.awt.Color.gray);
        btnCancel3.setRoundedCorner(true);
        btnCancel3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancel3ActionPerformed(evt);
            }
        });

        GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
        jPanelButton.setLayout(jPanelButtonLayout);
        jPanelButtonLayout.setHorizontalGroup(
                jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelButtonLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel3, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnOK2, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelButtonLayout.setVerticalGroup(
                jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelButtonLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnOK2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0))
        );

        GroupLayout jPanelUtamaLayout = new GroupLayout(jPanelUtama);
        jPanelUtama.setLayout(jPanelUtamaLayout);
        jPanelUtamaLayout.setHorizontalGroup(
                jPanelUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelUtamaLayout.setVerticalGroup(
                jPanelUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelUtamaLayout.createSequentialGroup()
                                .addComponent(jPanelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanelProgress.setBackground(new java.awt.Color(255, 255, 255));
        jPanelProgress.setPreferredSize(new java.awt.Dimension(348, 131));

        jProgressUpdate.setBackground(new java.awt.Color(255, 255, 255));
        jProgressUpdate.setForeground(new java.awt.Color(192, 0, 15));
        jProgressUpdate.setFocusable(false);
        // Replaced by setVisible, which sets the string to null so the bar shows its own
        // percentage, and afterwards by each doUpdate.
        jProgressUpdate.setString("Downloading ... 0%");
        jProgressUpdate.setStringPainted(true);

        btnCancel2.setText("NO (ESC)");
        btnCancel2.setHideActionText(true);
        btnCancel2.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel2.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel2.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel2.setRoundBorderColor(java.awt.Color.gray);
        btnCancel2.setRoundedCorner(true);
        btnCancel2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancel2ActionPerformed(evt);
            }
        });

        GroupLayout jPanelProgressLayout = new GroupLayout(jPanelProgress);
        jPanelProgress.setLayout(jPanelProgressLayout);
        jPanelProgressLayout.setHorizontalGroup(
                jPanelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelProgressLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jProgressUpdate, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelProgressLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCancel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanelProgressLayout.setVerticalGroup(
                jPanelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelProgressLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jProgressUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // On close, the window listener's formWindowClosing runs first and then the JVM exits.
        // runFlowManualUpdate swaps this to DO_NOTHING_ON_CLOSE while it works, but the listener
        // still runs then.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("BEEPOS UPDATER");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        panelCardLayout.setPreferredSize(new java.awt.Dimension(348, 92));

        GroupLayout panelCardLayoutLayout = new GroupLayout(panelCardLayout);
        panelCardLayout.setLayout(panelCardLayoutLayout);
        panelCardLayoutLayout.setHorizontalGroup(
                panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 607, Short.MAX_VALUE)
        );
        panelCardLayoutLayout.setVerticalGroup(
                panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 285, Short.MAX_VALUE)
        );

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        bPosLbl5.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl5.setText("UPDATE APLIKASI");
        bPosLbl5.setFont(new java.awt.Font("Dialog", 1, 14));

        bPosLbl6.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/ui/close1.png")));
        bPosLbl6.setText("(ESC)");
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // panelCardLayout is given a preferred size of 607 wide and 285 high here, overriding its
        // own setPreferredSize. Because pack() runs before initCardLayout adds the cards, these
        // numbers fix the card area's first size.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jSeparator1)
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                        .addComponent(panelCardLayout, GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE))
                                .addGap(11, 11, 11))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(panelCardLayout, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
                                .addGap(11, 11, 11))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0))
        );

        pack();
    }

    /**
     * *OK to Download version
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        try {
            // btnOK is disabled first because CancelFlow and btnCancel3 read its enabled state to
            // tell whether a download has started. The cancel flag is reset to false before
            // runFlow. Exceptions are only printed, and btnOK then stays disabled.
            btnOK.setEnabled(false);
            VersionUtil.getInstance();
            VersionUtil.setIsCancel(false);
            runFlow();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * *Batal update*
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        CancelFlow();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * *OK to Download version
     */
    private void btnOK2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOK2ActionPerformed
        try {
            // Default mode moves to the progress card before checking write permission. When the
            // check fails, the card is switched back after the error dialog so the main card
            // reappears. MODE_MANUALUPDATE does nothing here.
            if (mode.equals(MODE_ACTIVELICENSE)) {
                UpdaterLauncher.gotoBeeposUI();
            } else if (mode.equals(MODE_DEFAULT)) {
                switchPanel();
                if (VersionUtil.getInstance().isAllowPermission()) {
                    VersionUtil.getInstance();
                    VersionUtil.setIsCancel(false);
                    runFlow();
                } else {
                    new DlgError("Direktori installer tidak bisa ditulis/diedit. Silakan periksa hak akses Anda !", 12);
                    switchPanel();
                }
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }//GEN-LAST:event_btnOK2ActionPerformed

    /**
     * *Tunda update, buka Beepos*
     */
    private void btnCancel3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancel3ActionPerformed
        // Postponing is offered only while btnOK is enabled. Once btnOK has started a download,
        // this button does nothing.
        if (btnOK.isEnabled()) {
            DlgConfirm dlg = new DlgConfirm("Tunda update dan lanjutkan buka aplikasi beepos?", 16);
            if (dlg.isConfirmation()) {
                UpdaterLauncher.gotoBeeposUI();
            } else {
                dlg.dispose();
            }
        }
    }//GEN-LAST:event_btnCancel3ActionPerformed

    private void btnCancel2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancel2ActionPerformed
        // In default mode the download is cancelled and the shared progress set to 0 before
        // observers are told, so doUpdate repaints the bar at 0 before the card switches back.
        // Manual mode shows the message and then exits through exitManualUpdate; license mode does
        // nothing.
        if (mode.equals(MODE_DEFAULT)) {
            VersionDownloader.CancelDl();
            VersionUtil.getInstance().setProgres(0);
            ProgresBarMgr.getInstance().notifyObserver();
            new DlgError("Update Batal!");
            // A null string lets the bar paint its own percentage again instead of the last label
            // from doUpdate.
            jProgressUpdate.setString(null);
            switchPanel();
        } else if (mode.equals(MODE_MANUALUPDATE)) {
            new DlgError("Update Batal!");
            exitManualUpdate();
        }
    }//GEN-LAST:event_btnCancel2ActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Only manual mode deletes its patch and update folder here, and exitManualUpdate then
        // exits itself. Since this listener also runs under DO_NOTHING_ON_CLOSE, closing during
        // runFlowManualUpdate ends the process through this path.
        if (mode.equals(MODE_MANUALUPDATE)) {
            exitManualUpdate();
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * *Run flow download*
     */
    private void runFlow() {
        try {
            // Callbacks are registered before doDownload starts, so the download's outcome is
            // routed to SuccessFlow or ErrorFlow. SuccessFlow declares Exception, so the callback
            // type setAction accepts must allow a checked exception. The third callback is passed
            // as null.
            VersionDownloader.setAction(() -> {
                SuccessFlow();
            }, () -> {
                ErrorFlow();
            }, null);

            VersionUtil.getInstance().doDownload();
        } catch (Throwable e) {
            // Anything thrown while starting, including Errors, is shown in a DlgError, and the
            // frame is disposed only if that dialog reports confirmation.
            DlgError dlg = new DlgError(e.toString());
            if (dlg.isConfirmation()) {
                dispose();
            }

        }
    }

    /**
     * *Untuk prosess unzip, copy file dsb*
     */
    private void SuccessFlow() throws Exception {
        // Each step runs only if VersionUtil.isError() is still false after the one before: unzip
        // the archive at getDstZip, copy over the installed files, then rewrite the local XML. A
        // failure at unzip or copy goes to ErrorFlow, whose retry restarts from the download.
        VersionUtil.getInstance().doUnzip(VersionUtil.getInstance().getDstZip());
        VersionUtil.getInstance();
        if (!VersionUtil.isError()) {
            VersionUtil.getInstance().doCopyReplace();
            if (VersionUtil.isError() == false) {
                VersionUtil.getInstance().doUpdateLocalXml();
                DlgConfirm dlg = new DlgConfirm("Buka Beepos versi terbaru sekarang?", 16);
                if (dlg.isConfirmation()) {
                    // The update folder is deleted on either answer, before control passes to
                    // gotoBeeposUI or the process ends with exit code 0.
                    VersionUtil.getInstance().deleteDir(new File(VersionUtil.getInstance().getUpdatePath()));
                    UpdaterLauncher.gotoBeeposUI();
                } else {
                    VersionUtil.getInstance().deleteDir(new File(VersionUtil.getInstance().getUpdatePath()));
                    System.exit(0);
                }
            } else {
                ErrorFlow();
            }
        } else {
            ErrorFlow();
        }
    }

    /**
     * *Extend pesan error*
     */
    private void ErrorFlow() {
        // Index 2 of the shared progress list holds the error detail shown here; indices 0 and 1
        // feed doUpdate.
        DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", VersionUtil.getProgress().get(2).toString());
        
        // Retry zeroes the bar, tells observers and restarts the whole download through runFlow.
        // Declining toggles the card, which returns to the main card when the failure came while
        // the progress card was showing.
        if (dlg.isConfirmation()) {
            jProgressUpdate.setValue(0);
            ProgresBarMgr.getInstance().notifyObserver();
            runFlow();
        } else {
            switchPanel();
        }
    }

    /**
     * *Batal download*
     */
    private void CancelFlow() {
        // An enabled btnOK means no download was started from it, so cancelling means leaving, and
        // after confirmation the process exits with 0. Otherwise the download is cancelled,
        // progress reset and observers notified, and btnOK is re-enabled so a new download can
        // begin.
        if (btnOK.isEnabled()) {
            DlgConfirm dlg = new DlgConfirm("Yakin batal pembaruan Beepos versi terbaru?", 16);
            if (dlg.isConfirmation()) {
                System.exit(0);
            } else {
                dlg.dispose();
            }
        } else {
            VersionDownloader.CancelDl();
            VersionUtil.getInstance().setProgres(0);
            ProgresBarMgr.getInstance().notifyObserver();
            new DlgError("Update Batal!");
            jProgressDownload.setString(null);
            btnOK.setEnabled(true);
        }
    }

    /**
     * *Run flow manual unpdate*
     */
    private void runFlowManualUpdate() {
        // Runs on the java.util.Timer thread created in setVisible, not on the Swing event thread.
        // The close operation is set to DO_NOTHING_ON_CLOSE and btnCancel2 is disabled while files
        // change.
        try {
            this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            btnCancel2.setEnabled(false);
            // Passes the literal "MODE_MANUAL" to VersionUtil, which is a different string from
            // this class's MODE_MANUALUPDATE.
            VersionUtil.setMode("MODE_MANUAL");
            // Steps run in order and stop at the first one that leaves VersionUtil.isError() true:
            // copy the manual patch into place, unzip it, copy over the installed files, delete
            // the patch and rewrite the local XML. A null message makes ErrorFlowManualUpdate show
            // the detail at index 2 of the progress list; only the permission failure passes its
            // own text.
            if (VersionUtil.getInstance().isAllowPermission()) {
                VersionUtil.getInstance().doCopyFileManualUpdate();
                VersionUtil.getInstance();
                if (!VersionUtil.isError()) {
                    VersionUtil.getInstance().doUnzip(VersionUtil.getInstance().getDstZip());
                    VersionUtil.getInstance();
                    if (!VersionUtil.isError()) {
                        VersionUtil.getInstance().doCopyReplace();
                        if (VersionUtil.isError() == false) {
                            VersionUtil.deleteFileManualPatch();
                            VersionUtil.getInstance().doUpdateLocalXml();
                            DlgConfirm dlg = new DlgConfirm("Update berhasil, Buka Beepos sekarang?", 16);
                            if (dlg.isConfirmation()) {
                                // The update folder is removed whichever answer is given.
                                VersionUtil.getInstance().deleteDir(new File(VersionUtil.getInstance().getUpdatePath()));
                                UpdaterLauncher.gotoBeeposUI();
                            } else {
                                VersionUtil.getInstance().deleteDir(new File(VersionUtil.getInstance().getUpdatePath()));
                                System.exit(0);
                            }
                        } else {
                            ErrorFlowManualUpdate(null);
                        }

                    } else {
                        ErrorFlowManualUpdate(null);
                    }

                } else {
                    ErrorFlowManualUpdate(null);
                }

            } else {
                ErrorFlowManualUpdate("Direktori installer tidak bisa ditulis/diedit. Silakan periksa hak akses Anda !");
            }

            // Restores the cancel button and normal closing, although the finally block below
            // still ends the process right after.
            btnCancel2.setEnabled(true);
            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } catch (Exception ex) {
            // An exception from any step is shown with its own toString text as the detail.
            ErrorFlowManualUpdate(ex.toString());
        } finally {
            // Every path ends the process here, even if gotoBeeposUI returns. A retry from
            // ErrorFlowManualUpdate calls this method again, and that inner call's finally exits
            // before the outer call resumes.
            System.exit(0);
        }
    }

    /**
     * *Extend pesan error Manual update*
     */
    private void ErrorFlowManualUpdate(String msg) {
        // Cancel and normal closing are re-enabled before the dialog opens, so the user can still
        // leave.
        btnCancel2.setEnabled(true);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        String err = msg;
        // Callers pass null after a VersionUtil step has failed, which leaves its detail at index
        // 2 of the progress list.
        if (msg == null) {
            err = VersionUtil.getProgress().get(2).toString();
        }
        DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", err);

        // Retry zeroes the bar, notifies observers and reruns the whole manual flow from the patch
        // copy; declining deletes the files and exits.
        if (dlg.isConfirmation()) {

            jProgressUpdate.setValue(0);
            ProgresBarMgr.getInstance().notifyObserver();
            runFlowManualUpdate();

        } else {
            exitManualUpdate();
        }
    }

    /**
     * *Close-proses manual update*
     */
    private void exitManualUpdate() {
        try {
            // Removes the manual patch, then the update folder only when VersionUtil has a path
            // for it. A failure in either is logged, and the finally block exits with 0
            // regardless, so callers never get control back.
            VersionUtil.deleteFileManualPatch();
            if (VersionUtil.getInstance().getUpdatePath() != null) {
                VersionUtil.getInstance().deleteDir(new File(VersionUtil.getInstance().getUpdatePath()));
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            System.exit(0);
        }
    }

    /**
     * *Dipose*
     */
    @Override
    public void dispose() {
        // Only delegates to JFrame.dispose; the static singleton field still refers to this frame
        // afterwards.
        super.dispose();
    }

    /**
     * *Termasuk memanggil dispay()*
     */
    @Override
    public void setVisible(boolean visible) {
        // display() picks the starting card at once. The rest is queued with invokeLater, so when
        // this is called on the event thread it runs after super.setVisible has shown the frame.
        if (visible) {
            display();
            SwingUtilities.invokeLater(() -> {
                // Focus goes to btnOK2 even when the progress card is showing. The bar is zeroed
                // with a null string so it paints its own 0%, and setLocationRelativeTo(null)
                // centres the window on screen.
                btnOK2.requestFocus();
                jProgressUpdate.setValue(0);
                jProgressUpdate.setString(null);
                setLocationRelativeTo(null);
                if (mode.equals(MODE_MANUALUPDATE)) {
                    // Manual update starts on its own after 1000 ms on a new java.util.Timer
                    // thread, so the flow runs off the Swing event thread once the frame is up.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runFlowManualUpdate();
                        }
                    }, 1000);
                }

            });
        }
        // Hiding skips all of the above and only hides the frame.
        super.setVisible(visible);
    }

    @Override
    public void doUpdate() {
        // Called by ProgresBarMgr on each progress notice. Index 0 must be a Double percentage and
        // index 1 the text shown before it. For 45.678 and "Downloading ... ", the bar value is
        // 45, because intValue truncates, and the text is "Downloading ... 45.68%". Only
        // jProgressUpdate is updated.
        List<Object> data = VersionUtil.getProgress();
        int value = ((Double) data.get(0)).intValue();
        jProgressUpdate.setValue(value);
        jProgressUpdate.setString(data.get(1).toString().concat(df.format(data.get(0))).concat("%"));

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BPosLbl bPosLbl3;
    private BPosLbl bPosLbl5;
    private BPosLbl bPosLbl6;
    private BPosBtn btnCancel;
    private BPosBtn btnCancel2;
    private BPosBtn btnCancel3;
    private BPosBtn btnOK;
    private BPosBtn btnOK2;
    private JDesktopPane jDesktopPane1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelButton;
    private JPanel jPanelInfo;
    private JPanel jPanelProgress;
    private JPanel jPanelUtama;
    /**
     * Bar on jPanel1; CancelFlow resets its string, and doUpdate never writes to it.
     */
    private JProgressBar jProgressDownload;
    /**
     * Bar on the progress card. doUpdate drives it, and setVisible, btnCancel2, ErrorFlow and
     * ErrorFlowManualUpdate reset it.
     */
    private JProgressBar jProgressUpdate;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JTextPane jTextPane1;
    /**
     * Holds the two cards; initCardLayout replaces its GroupLayout from initComponents with
     * cardLayout.
     */
    private JPanel panelCardLayout;

    // End of variables declaration//GEN-END:variables

    private String getCustomTextColor(String text1, String text2) {
        // For ("BATAL", "(ESC)") this gives <html>BATAL<i><font color = "rgb(192,0,15)">
        // (ESC)</font></i></html>, an italic hint after a space, in the same red as the confirm
        // buttons. With an empty text1 only the hint shows.
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    private String getCustomTextColor2(String text1, String text2) {
        // Same markup without the colour, used on the confirm buttons, which already draw white
        // text on a red background.
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }
}
