/*
 * Shows a message in a dialog with EXIT and RETRY buttons and records which one the user pressed.
 * Every constructor builds the components, swaps the message area to a card layout, binds the keys
 * and then calls display, so the dialog is already visible when the constructor returns. The card
 * layout switches the message area between the message card and an indeterminate progress bar.
 * When loading is on, RETRY shows the progress card and runs the supplied action on a SwingWorker
 * thread, and the dialog disposes itself once the action ends. Otherwise RETRY and EXIT close at
 * once, and isConfirmation reports the choice.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.intellij.ui.JBCardLayout;

import io.reactivex.functions.Action;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;

/**
 * The JBDialog constructor gets a newly created Frame as owner and an empty title, so the dialog
 * is not tied to any window the caller has.
 */
public class DlgRetry extends JBDialog {

    /**
     * Only RETRY sets this to true and EXIT sets it to false; closing the window any other way
     * leaves it as it was, so it stays false unless RETRY was pressed.
     */
    private boolean confirmation = false;
    /**
     * When true, RETRY runs action in the background before closing; the constructors that take no
     * action leave it false, so there RETRY only closes.
     */
    private boolean loading = false;
    /**
     * Default message font size, used by the two constructors without a size argument; the others
     * pass their own size straight to display and leave this field at 24.
     */
    private int size = 24;
    /**
     * An io.reactivex Action, whose run may throw a checked Exception, which is why the worker
     * catches Exception; it stays null in the constructors that take no action.
     */
    private Action action;
    /**
     * Installed on panelCardLayout by initCardLayout, replacing the GroupLayout that
     * initComponents sets on that panel.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Name of the card on screen, kept in step with cardLayout so switchPanel knows which card to
     * show next; being static it is shared by every DlgRetry, and display resets it to "utama"
     * whenever a dialog opens.
     */
    private static String currentPnl = "utama";

    /**
     * Shows the message at the default size; RETRY then only closes, with confirmation true.
     */
    public DlgRetry(String message) {
        super(new Frame(), "");
        init();
        display(message, size);
    }

    /**
     * loading and action are assigned after init but before display makes the dialog visible, so
     * both are in place before RETRY can be clicked.
     */
    public DlgRetry(String message, boolean loading, Action action) {
        super(new Frame(), "");
        init();
        this.loading = loading;
        this.action = action;
        display(message, size);
    }

    /**
     * Same as the message-only constructor, but with a custom font size for the message.
     */
    public DlgRetry(String message, int size) {
        super(new Frame(), "");
        init();
        display(message, size);
    }

    public DlgRetry(String message, int size, boolean loading, Action action) {
        super(new Frame(), "");
        init();
        this.loading = loading;
        this.action = action;
        display(message, size);
    }

    /**
     * Order matters: initCardLayout needs the panels that initComponents creates, and
     * initComponentText overwrites the plain button labels from initComponents with HTML text.
     */
    private void init() {
        initComponents();
        initCardLayout();
        initComponentText();
        initKeyStroke();
    }

    @Override
    public void setVisible(boolean visible) {
        // Focus goes to RETRY on every call, including setVisible(false), before the visibility
        // change is passed on.
        btnRetry.requestFocus();
        super.setVisible(visible);
    }

    private void initComponentText() {
        // EXIT gets its key hint in red italics and RETRY gets a plain italic hint; the two
        // builders below show the HTML they produce.
        btnExit.setText(getCustomTextColor("EXIT", "(ESC)"));
        btnRetry.setText(getCustomTextColor2("RETRY", "(F12)"));
    }

    private void initKeyStroke() {
        // One action serves two keys: F12 and Enter both call btnRetry.doClick, which fires the
        // same listener as a mouse click.
        javax.swing.Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnRetry.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes these bindings work whichever component in the dialog has
        // focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getRootPane().getActionMap().put("F12", actOK);
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        this.getRootPane().getActionMap().put("E", actOK);
    }

    /**
     * Always starts on the message card, whatever card an earlier dialog left in the static
     * currentPnl. The font is rebuilt from size, so the size argument of the constructors
     * overrides the 24 set in initComponents, and a null location centres the dialog on the
     * screen.
     */
    private void display(String message, int size) {
        cardLayout.show(panelCardLayout, "utama");
        currentPnl = "utama";
        this.lblMessage.setText(message);
        this.lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        this.setAlwaysOnTop(true);
    }

    /**
     * The card names added here must match the ones that display and switchPanel pass to show, or
     * show changes nothing.
     */
    private void initCardLayout() {
        panelCardLayout.setLayout(cardLayout);
        panelCardLayout.add(panelMessage, "utama");
        panelCardLayout.add(panelLoading, "progress");
    }

    /**
     * Toggles between the two cards and records the new one; any other value of currentPnl leaves
     * the card unchanged. A loading RETRY calls it once, moving from "utama" to "progress".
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
     * Only affects the next RETRY click; the action itself can be set only through a constructor.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * True only when RETRY was the last button pressed; read before the user acts, it gives false.
     */
    public boolean isConfirmation() {
        return confirmation;
    }

    private void setEnableButton(boolean bln) {
        btnExit.setEnabled(bln);
        btnRetry.setEnabled(bln);
    }

    /**
     * Wraps the two parts as HTML with text2 in red italics after a space, for example ("EXIT",
     * "(ESC)") gives <html>EXIT<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><" + "font " + "color = \"rgb(192,0,15)\"> " + text2 + "" + "</font></i>" + "</html>";
    }

    /**
     * Same shape without a color, so the hint keeps the button's own text color, for example
     * ("RETRY", "(F12)") gives <html>RETRY<i> (F12)</i></html>.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "" + "</i>" + "</html>";
    }

    /**
     * Builds the panels, the label, the progress bar and both buttons, lays them out with
     * GroupLayout and packs the dialog. panelCardLayout gets an empty GroupLayout here, and
     * initCardLayout replaces it right after this returns.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panelMessage = new JPanel();
        lblMessage = new JLabel();
        panelLoading = new JPanel();
        jProgressBar1 = new JProgressBar();
        jPanel1 = new JPanel();
        btnRetry = new BPosBtn();
        btnExit = new BPosBtn();
        panelCardLayout = new JPanel();

        panelMessage.setBackground(new Color(255, 255, 255));

        lblMessage.setBackground(new Color(255, 255, 255));
        lblMessage.setFont(new Font("Dialog", Font.BOLD, 24));
        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("TEXT");

        GroupLayout panelMessageLayout = new GroupLayout(panelMessage);
        panelMessage.setLayout(panelMessageLayout);
        panelMessageLayout.setHorizontalGroup(
                panelMessageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblMessage, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                );
        panelMessageLayout.setVerticalGroup(
                panelMessageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
                );

        panelLoading.setBackground(new Color(255, 255, 255));

        jProgressBar1.setForeground(new Color(255, 0, 0));
        // Indeterminate, so the bar animates without progress values for as long as the action
        // runs.
        jProgressBar1.setIndeterminate(true);

        GroupLayout panelLoadingLayout = new GroupLayout(panelLoading);
        panelLoading.setLayout(panelLoadingLayout);
        panelLoadingLayout.setHorizontalGroup(
                panelLoadingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLoadingLayout.createSequentialGroup()
                .addGap(66, 66, 66)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 397, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(66, Short.MAX_VALUE))
                );
        panelLoadingLayout.setVerticalGroup(
                panelLoadingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLoadingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
                .addContainerGap())
                );

        // Closing the window disposes it and leaves confirmation unchanged; a loading RETRY
        // switches this to DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        btnRetry.setText("RETRY (F12)");
        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setRoundBorderColor(Color.gray);
        btnRetry.setRoundedCorner(true);
        btnRetry.setTxtColorStart(Color.white);
        btnRetry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });

        btnExit.setText("EXIT (ESC)");
        btnExit.setRoundBorderColor(Color.gray);
        btnExit.setRoundedCorner(true);
        btnExit.setTxtColorStart(new Color(0, 0, 0));
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });

        panelCardLayout.setBackground(new Color(255, 255, 255));

        GroupLayout panelCardLayoutLayout = new GroupLayout(panelCardLayout);
        panelCardLayout.setLayout(panelCardLayoutLayout);
        panelCardLayoutLayout.setHorizontalGroup(
                panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
                );
        panelCardLayoutLayout.setVerticalGroup(
                panelCardLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 46, Short.MAX_VALUE)
                );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(148, 148, 148)
                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(148, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelCardLayout, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelCardLayout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                );

        pack();
    }//GEN-END:initComponents

    private void btnRetryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRetryActionPerformed
        // Set first, so it stays true even if the action later throws.
        confirmation = true;
        if (loading) {
            // While the worker runs, the close box does nothing and both buttons are disabled, so
            // the user cannot click EXIT or RETRY again before done() disposes the dialog.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            switchPanel();
            setEnableButton(false);
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        // Runs on a background thread. The dialog is disposed only after it
                        // returns. A null action throws a NullPointerException here, which the
                        // catch below logs.
                        action.run();
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // done() runs on the event thread after doInBackground returns, so the dialog
                    // closes whether the action succeeded or threw.
                    dispose();
                }
            }.execute();
        } else {
            // Without loading, RETRY closes at once and nothing is run here.
            dispose();
        }
    }//GEN-LAST:event_btnRetryActionPerformed

    private void btnExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        // Records the refusal before closing.
        confirmation = false;
        dispose();
    }//GEN-LAST:event_btnExitActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnExit;
    private BPosBtn btnRetry;
    private JPanel jPanel1;
    private JProgressBar jProgressBar1;
    private JLabel lblMessage;
    /**
     * Holds the two cards; after init its layout is cardLayout.
     */
    private JPanel panelCardLayout;
    private JPanel panelLoading;
    private JPanel panelMessage;
    // End of variables declaration//GEN-END:variables
}
