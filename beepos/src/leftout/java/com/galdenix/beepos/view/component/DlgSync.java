/*
 * Runs a data download behind a dialog with two cards: a confirmation card ("utama") and a
 * progress card ("progress"). The static currentPnl records which card is showing, so the key
 * bindings and the card switches can act on it. The OK button fixes the sync key, flips to the
 * progress card and calls DataUtil.dlData. autoUpdate skips the question and uses a key supplied
 * by the caller. Both paths register success and failure callbacks with DataUtil and subscribe the
 * dialog to ProgresBarMgr, and doUpdate copies DataUtil's progress list into the bar. Success,
 * failure and cancel each open a follow-up message that decides whether to retry, refresh or
 * dispose, and dispose clears the key and ends the subscription.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.DlgRetryDetail;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;
import com.galdenix.lib.dataswing.JBDialog;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DlgSync
        extends JBDialog
        implements SyncKeyConstants, InstanceObserver {

    private final int size = 24;
    private final JBCardLayout cardLayout = new JBCardLayout();

    /**
     * Lazily created by getInstance. dispose does not clear it, so later calls return this same
     * dialog, which can be shown again.
     */
    private static DlgSync singleton;
    /**
     * Static name of the visible card, read by the Enter/F12 and Esc actions and by switchPanel.
     * It must be "utama" or "progress" to match the names the cards are added under, and because
     * it is static it is shared by every instance.
     */
    private static String currentPnl = "utama";

    /**
     * Sync key handed to DataUtil.dlData. It is set by setFlow or autoUpdate, reused unchanged by
     * both retry paths, and reset to null in dispose.
     */
    private static String mode;
    /**
     * Formats the bar text with at most two decimals, so 42.567 becomes "42.57" and 50.0 becomes
     * "50".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BPosBtn btnCancel;
    private BPosBtn btnCancelProgress;
    private BPosBtn btnOK;
    private JPanel jPanel1;
    private JPanel jPanelButton;
    private JPanel jPanelCbPb;
    private JPanel jPanelProgress;
    private JPanel jPanelUtama;
    private JProgressBar jProgressUpdate;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JPanel panelCardLayout;


    public DlgSync() {
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both build a dialog. The
     * first call constructs the dialog and all its components.
     */
    public static synchronized DlgSync getInstance() {
        if (singleton == null) {
            singleton = new DlgSync();
        }
        return singleton;
    }

    private void init() {
        // Order matters here. The components must exist before the card layout adopts two of them,
        // and initComponentText then overwrites the button texts set in initComponents.
        initComponents();
        initCardLayout();
        initComponentText();
        initKeyStroke();

    }

    private void initCardLayout() {
        // Replaces the placeholder GroupLayout that initComponents installs on this panel. The
        // card names added below are the only values switchPanel, setPanel and the key actions
        // recognise.
        panelCardLayout.setLayout(cardLayout);
        panelCardLayout.add(jPanelUtama, "utama");
        panelCardLayout.add(jPanelProgress, "progress");
    }

    public void display() {
        // Always reopens on the confirmation card, so a dialog last closed from the progress card
        // starts fresh. Focus is requested before setVisible so that OK already holds it when the
        // dialog appears.
        setPanel("utama");
        ScreenManager.setCenter(this);
        btnOK.requestFocus();
        setVisible(true);
    }

    /**
     * Builds an HTML label with text2 in red italics. For example, ("CANCEL","(ESC)") gives
     * <html>CANCEL<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>".concat(text1).concat("<i><font color = \"rgb(192,0,15)\"> ").concat(text2).concat("</font></i></html>");
    }
    /**
     * Same shape as getCustomTextColor, but the hint is only italic and takes the label's own
     * colour, which suits the white text on the red OK button.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>".concat(text1).concat("<i> ").concat(text2).concat("</i></html>");
    }

    private void initComponentText() {
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        // These replace the "NO (ESC)" and "YES (F12)" texts assigned in initComponents, so the
        // visible captions come from here.
        btnCancel.setText(getCustomTextColor("CANCEL","(ESC)"));
        btnCancelProgress.setText(getCustomTextColor("CANCEL","(ESC)"));
        btnOK.setText(getCustomTextColor2("OK","(F12)"));

    }

    /**
     * The bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever child
     * has focus. Enter and F12 share one action, which acts only on the confirmation card.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPnl.equalsIgnoreCase("utama")) {
                    btnOK.doClick();
                }
            }
        };
        // Esc also depends on the card. On the progress card it cancels
        // the sync; otherwise it closes the dialog.
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPnl.equalsIgnoreCase("progress")) {
                    btnCancelProgress.doClick();
                } else {
                    btnCancel.doClick();
                }
            }
        };

        // The strings "F12", "E" and "ESC" only link each input-map entry to its action-map entry.
        // F12 and Enter both resolve to actOK.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actCancel);

    }

    /**
     * Toggles between the two cards and keeps currentPnl and the escape flag in step: showing
     * progress sets the flag true, and showing the confirmation card sets it false. A currentPnl
     * value other than the two card names matches no case and changes nothing.
     */
    private void switchPanel() {
        switch (currentPnl) {
            case "utama":
                this.cardLayout.show(this.panelCardLayout, "progress");
                setEscapeEnabled(true);
                currentPnl = "progress";
                break;
            case "progress":
                this.cardLayout.show(this.panelCardLayout, "utama");
                setEscapeEnabled(false);
                currentPnl = "utama";
                break;
        }
    }

    /**
     * Shows the named card directly. Unlike switchPanel, it always sets the escape flag to false,
     * including for the progress card that autoUpdate opens. Callers must pass one of the two card
     * names for the card and currentPnl to agree.
     */
    private void setPanel(String panel) {
        this.cardLayout.show(this.panelCardLayout, panel);
        setEscapeEnabled(false);
        currentPnl = panel;
    }

    /**
     * Fixes the key for the OK-button path. autoUpdate stores its own key in the same field
     * instead.
     */
    private void setFlow() {
        mode = "SYNCPAKETITEM";
    }

    /**
     * Starts a download for SYNC_KEY without the confirmation step. It resets the bar, shows the
     * progress card, wires the callbacks and the observer, queues the download and then shows the
     * dialog.
     */
    public void autoUpdate(String SYNC_KEY) {
        bPosLbl1.setText("UPDATE DATA");
        mode = SYNC_KEY;
        jProgressUpdate.setValue(0);
        setPanel("progress");
        btnCancelProgress.setEnabled(true);

        // The failure callback retries by calling autoUpdate again with the stored key, which
        // re-registers the callbacks and the observer and shows the dialog again, rather than
        // going through ErrorFlow.
        DataUtil.setAction(() -> {
            SuccessFlow();
        }, () -> {
            // Element 2 of DataUtil's progress list supplies the error detail shown in the retry
            // prompt.
            DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", DataUtil.getProgress().get(2).toString());
            if (dlg.isConfirmation()) {
                autoUpdate(mode);
            } else {
                dispose();
            }
        });
        // The dialog subscribes before the download is queued, so it is already observing when
        // dlData runs.
        ProgresBarMgr.getInstance().addObserver(DlgSync.this);
        // invokeLater places the download on the event dispatch thread behind the events already
        // queued, instead of running it inside this call.
        SwingUtilities.invokeLater(() -> {
            DataUtil.dlData(mode);
        });
        ScreenManager.setCenter(this);
        this.btnCancelProgress.requestFocus();
        super.setVisible(true);
    }

    /**
     * Registers the callbacks and the observer, then calls dlData directly on the calling thread
     * with the key in mode. Any Throwable raised while doing so flips the card; after the OK path
     * that returns the user to the confirmation card.
     */
    private void runFlow() {
        btnCancelProgress.setEnabled(true);
        try {
            DataUtil.setAction(() -> {
                SuccessFlow();
            }, () -> {
                ErrorFlow();
            });
            ProgresBarMgr.getInstance().addObserver(DlgSync.this);
            DataUtil.dlData(mode);
        } catch (Throwable e) {
            switchPanel();
        }
    }

    /**
     * Shows a success message. Only on confirmation does it refresh SystemProperties and close the
     * dialog; otherwise the dialog stays on the progress card.
     */
    private void SuccessFlow() {
        DlgError dlg = new DlgError("Sukses");

        if (dlg.isConfirmation()) {
            SystemProperties.getDefault().doUpdate();
            SystemProperties.getDefault();
            dispose();
        }
    }

    /**
     * Offers a retry showing the error detail from element 2 of the progress list. Retrying zeroes
     * the bar and reruns runFlow with the same mode, which registers the callbacks and the
     * observer again. Declining closes the dialog.
     */
    private void ErrorFlow() {
        DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", DataUtil.getProgress().get(2).toString());
        if (dlg.isConfirmation()) {
            jProgressUpdate.setValue(0);
            runFlow();
        } else {
            dispose();
        }
    }

    /**
     * Stops the sync before asking anything, so the download is cancelled whatever the answer. The
     * dialog closes only if the message is confirmed.
     */
    private void cancelFlow() {

        DataUtil.cancelSync();

        DlgError dlg = new DlgError("Update Canceled");
        if (dlg.isConfirmation()) {
            dispose();
        }

    }


    /**
     * Clears the key and ends the ProgresBarMgr subscription before the window is released. The
     * static currentPnl is left as it is, and display and autoUpdate set it again on the next
     * opening.
     */
    @Override
    public void dispose() {
        mode = null;
        ProgresBarMgr.getInstance().removeObserver(this);
        super.dispose();
    }

    /**
     * Builds the widget tree. A header holds the title and the Esc label above a separator, and
     * below it panelCardLayout holds the two cards: the question with NO/YES buttons, and the
     * progress bar with its cancel button. Sizes come from the GroupLayout groups and the final
     * pack.
     */
    private void initComponents() {

        jPanelUtama = new JPanel();
        jPanelCbPb = new JPanel();
        bPosLbl2 = new BPosLbl();
        jPanelButton = new JPanel();
        btnCancel = new BPosBtn();
        btnOK = new BPosBtn();
        jPanelProgress = new JPanel();
        jProgressUpdate = new JProgressBar();
        btnCancelProgress = new BPosBtn();
        jPanel1 = new JPanel();
        panelCardLayout = new JPanel();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();

        jPanelUtama.setBackground(new Color(255, 255, 255));

        jPanelCbPb.setBackground(new Color(255, 255, 255));

        bPosLbl2.setHorizontalAlignment(SwingConstants.CENTER);
        bPosLbl2.setText("Update Data Sekarang ?");
        bPosLbl2.setFont(new Font("Dialog", Font.BOLD, 18)); // NOI18N

        GroupLayout jPanelCbPbLayout = new GroupLayout(jPanelCbPb);
        jPanelCbPb.setLayout(jPanelCbPbLayout);
        jPanelCbPbLayout.setHorizontalGroup(
            jPanelCbPbLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 346, Short.MAX_VALUE)
            .addGroup(jPanelCbPbLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(bPosLbl2, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))
        );
        jPanelCbPbLayout.setVerticalGroup(
            jPanelCbPbLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 61, Short.MAX_VALUE)
            .addGroup(jPanelCbPbLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(bPosLbl2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
        );

        jPanelButton.setBackground(new Color(255, 255, 255));

        btnCancel.setText("NO (ESC)");
        btnCancel.setPreferredSize(new Dimension(120, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setText("YES (F12)");
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setPreferredSize(new Dimension(120, 35));
        btnOK.setPressedColor(new Color(51, 51, 51));
        btnOK.setRollOverColor(new Color(102, 102, 102));
        btnOK.setRoundBorderColor(new Color(138, 138, 138));
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(Color.white);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
        jPanelButton.setLayout(jPanelButtonLayout);
        jPanelButtonLayout.setHorizontalGroup(
            jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelButtonLayout.createSequentialGroup()
            .addGap(40, 40, 40)
            .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(40, Short.MAX_VALUE))
        );
        jPanelButtonLayout.setVerticalGroup(
            jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelButtonLayout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
        );

        GroupLayout jPanelUtamaLayout = new GroupLayout(jPanelUtama);
        jPanelUtama.setLayout(jPanelUtamaLayout);
        jPanelUtamaLayout.setHorizontalGroup(
            jPanelUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCbPb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelUtamaLayout.setVerticalGroup(
            jPanelUtamaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelUtamaLayout.createSequentialGroup()
            .addComponent(jPanelCbPb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0)
            .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0))
        );

        jPanelProgress.setBackground(new Color(255, 255, 255));
        jPanelProgress.setPreferredSize(new Dimension(348, 131));

        jProgressUpdate.setBackground(new Color(255, 255, 255));
        // A JProgressBar defaults to the range 0 to 100, which fits the integer percentage that
        // doUpdate writes.
        jProgressUpdate.setForeground(new Color(192, 0, 15));
        jProgressUpdate.setFocusable(false);
        // This text stays until the first doUpdate replaces it.
        jProgressUpdate.setString("Downloading ... 0%");
        jProgressUpdate.setStringPainted(true);

        btnCancelProgress.setText("NO (ESC)");
        btnCancelProgress.setPreferredSize(new Dimension(120, 35));
        btnCancelProgress.setPressedColor(new Color(51, 51, 51));
        btnCancelProgress.setRollOverColor(new Color(102, 102, 102));
        btnCancelProgress.setRoundBorderColor(new Color(138, 138, 138));
        btnCancelProgress.setRoundedCorner(true);
        btnCancelProgress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelProgressActionPerformed(evt);
            }
        });

        GroupLayout jPanelProgressLayout = new GroupLayout(jPanelProgress);
        jPanelProgress.setLayout(jPanelProgressLayout);
        jPanelProgressLayout.setHorizontalGroup(
            jPanelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProgressLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jProgressUpdate, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
            .addContainerGap())
            .addGroup(jPanelProgressLayout.createSequentialGroup()
            .addGap(108, 108, 108)
            .addComponent(btnCancelProgress, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelProgressLayout.setVerticalGroup(
            jPanelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProgressLayout.createSequentialGroup()
            .addGap(32, 32, 32)
            .addComponent(jProgressUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
            .addComponent(btnCancelProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );

        // The window's close button does nothing. The dialog therefore closes only through
        // dispose, reached from the cancel buttons, Esc, or the follow-up messages.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new Color(255, 255, 255));

        jPanel1.setBackground(new Color(255, 255, 255));

        // The preferred height of 92 is overridden: jPanel1's vertical group fixes this panel at
        // 131 high.
        panelCardLayout.setPreferredSize(new Dimension(348, 92));

        GroupLayout panelCardLayoutLayout = new GroupLayout(panelCardLayout);
        panelCardLayout.setLayout(panelCardLayoutLayout);
        // This GroupLayout holds only empty gaps and is replaced by the card layout in
        // initCardLayout.
        panelCardLayoutLayout.setHorizontalGroup(
            panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 348, Short.MAX_VALUE)
        );
        panelCardLayoutLayout.setVerticalGroup(
            panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 131, Short.MAX_VALUE)
        );

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("UPDATE DATA");
        bPosLbl1.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        // The icon must be on the classpath, because ImageIcon fails on the null URL that
        // getResource returns for a missing resource.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        lblEsc.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblEscMouseClicked(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
            .addComponent(panelCardLayout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
            .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(panelCardLayout, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the dialog from the preferred sizes above, before display or autoUpdate centres
        // it.
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        // The key is set before runFlow reads it, and the card switches first so the bar is
        // visible while the download starts. switchPanel assumes the confirmation card is showing,
        // which display ensures.
        setFlow();
        switchPanel();
        runFlow();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        // Closes without starting anything. It is reached by the NO button and by Esc on the
        // confirmation card.
        dispose();
    }

    private void btnCancelProgressActionPerformed(ActionEvent evt) {
        // Reached by the progress card's button and by Esc while that card is showing.
        cancelFlow();
    }

    private void lblEscMouseClicked(MouseEvent evt) {

    }

    @Override
    public void doUpdate() {
        List<Object> data = DataUtil.getProgress();
        this.jProgressUpdate.setValue(((Double) data.get(0)).intValue());
        this.jProgressUpdate.setString(data.get(1).toString().concat(df.format(data.get(0))).concat("%"));
    }

}
