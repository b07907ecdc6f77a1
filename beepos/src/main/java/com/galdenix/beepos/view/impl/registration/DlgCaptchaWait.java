/*
 * Shows a modal wait dialog with an indeterminate progress bar and two buttons, and lets a caller
 * block on it until finish() is called or the operator cancels. The caller builds it with a reopen
 * action, calls waitHere() to block, then reads isCancelled() to tell a cancel from a finish. ESC
 * and F12 are routed to clicks on the cancel and reopen buttons, so keys and mouse share the same
 * listeners. The finished and cancelled flags are shared between finish(), the listeners and
 * waitHere(), and decide whether the dialog opens at all and what the caller sees afterwards.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Modal waiting dialog shown while a captcha is being handled. The operator
 * can cancel the attempt (ESC) or run the reopen action (F12).
 */
public class DlgCaptchaWait extends JDialog implements ResourceGetter {
    /**
     * Locale singleton behind the three resource getters at the end of the class.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Runs each time the reopen button or F12 fires; the dialog stays open afterwards, so it can
     * run any number of times.
     */
    private final Runnable reopen;
    private final BPosBtn btnCancel = new BPosBtn();
    private final BPosBtn btnReopen = new BPosBtn();

    /**
     * Set only by the cancel listener; finish() leaves it false, which is how callers tell a
     * cancel apart from normal completion.
     */
    private boolean cancelled;
    /**
     * Set by finish() before its dispose is queued, so a later waitHere() can see it and skip
     * opening.
     */
    private boolean finished;

    public DlgCaptchaWait(Runnable reopen) {
        // The true flag makes the dialog modal, so setVisible in waitHere() blocks the calling
        // code until dispose().
        super(ScreenManager.getParent(), true);
        this.reopen = reopen;
        setTitle("");
        // The window close box does nothing, so the cancel button, ESC or finish() are the only
        // ways to close.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        buildLayout();
        initKeyStroke();
        initListener();
        pack();
        setResizable(false);
        ScreenManager.setCenter(this);
    }

    private void buildLayout() {
        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.WHITE);

        BText lblTitle = new BText();
        lblTitle.setVariant("heading");
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        content.add(lblTitle, gbc(0, 0, 2, new Insets(22, 28, 0, 28), GridBagConstraints.NONE));

        BText lblHint = new BText();
        lblHint.setVariant("caption");
        lblHint.setText(getResourcesUI("lblHint.text"));
        content.add(lblHint, gbc(0, 1, 2, new Insets(6, 28, 0, 28), GridBagConstraints.NONE));

        JProgressBar progress = new JProgressBar();
        progress.setIndeterminate(true);
        progress.setBackground(new Color(240, 241, 244));
        progress.setForeground(new Color(192, 0, 15));
        progress.setBorderPainted(false);
        Dimension barSize = new Dimension(360, 26);
        progress.setPreferredSize(barSize);
        progress.setMinimumSize(barSize);
        content.add(progress, gbc(0, 2, 2, new Insets(20, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        ProductButtons.style(btnCancel, false);
        ProductButtons.style(btnReopen, true);
        btnCancel.setText(CustomColor.getCustomTextColorNoWrap(
                getResourcesUI("btnCancel.text"), "(ESC)"));
        btnReopen.setText(CustomColor.getCustomTextColor2NoWrap(
                getResourcesUI("btnReopen.text"), "(F12)"));

        // Both buttons get weightx 1.0 so spare width is split evenly between the two columns;
        // title, hint and bar span both columns with width 2.
        GridBagConstraints cancel = gbc(0, 3, 1, new Insets(22, 28, 22, 6), GridBagConstraints.HORIZONTAL);
        cancel.weightx = 1.0;
        content.add(btnCancel, cancel);

        GridBagConstraints again = gbc(1, 3, 1, new Insets(22, 6, 22, 28), GridBagConstraints.HORIZONTAL);
        again.weightx = 1.0;
        content.add(btnReopen, again);

        setContentPane(content);
    }

    private GridBagConstraints gbc(int x, int y, int width, Insets insets, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.insets = insets;
        c.fill = fill;
        return c;
    }

    private void initKeyStroke() {
        JComponent root = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever child component has focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        root.getActionMap().put("ESC", new AbstractAction() {
            // doClick sends the key through the button's own listener, so ESC sets cancelled and
            // disposes exactly as a mouse click does.
            @Override public void actionPerformed(ActionEvent e) { btnCancel.doClick(); }
        });
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        root.getActionMap().put("F12", new AbstractAction() {
            @Override public void actionPerformed(ActionEvent e) { btnReopen.doClick(); }
        });
    }

    private void initListener() {
        btnCancel.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                cancelled = true;
                dispose();
            }
        });
        btnReopen.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // No dispose here: the dialog keeps waiting after the reopen action runs.
                reopen.run();
            }
        });
    }

    /** Block modally until finish() or cancel. */
    public void waitHere() {
        // If finish() already fired before we got here the dialog must never
        // open - otherwise it would wait for a finish() that already happened.
        if (finished) return;
        setVisible(true);   // closing rule: dispose() is the only way out of here
    }

    /** Close the dialog; can be called whether or not waitHere() has started. */
    public void finish() {
        // Set before anything else so a waitHere() that runs after this call returns at once
        // instead of opening a dialog nothing will close.
        finished = true;
        // dispose is queued on the EDT, so finish() can be called from a background thread; if the
        // dialog is showing, that dispose ends the blocking setVisible in waitHere().
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { dispose(); }
        });
    }

    public boolean isCancelled() {
        // Meaningful once waitHere() has returned.
        return cancelled;
    }

    @Override
    public String getResourcesUI(String key) {
        // Keyed on DlgCaptchaWait.class rather than getClass(), so a subclass still resolves these
        // same keys.
        return l.getMessageUI(DlgCaptchaWait.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgCaptchaWait.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgCaptchaWait.class, key);
    }
}
