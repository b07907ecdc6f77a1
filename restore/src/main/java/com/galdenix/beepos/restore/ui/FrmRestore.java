/*
 * Runs the restore in a single window that RestoreFlowMgr reports to through ProgressListener.
 * doUpdate shows the current step and progress, and doFinish reports success and ends the program.
 * The cancel button, Esc and the close box all go to doCancel. doCancel asks the user only when it
 * can take FileDBUtil.LOCK, so no step runs while the question or the rollback is in progress.
 */
package com.galdenix.beepos.restore.ui;

import com.galdenix.beepos.restore.action.FileDBUtil;
import com.galdenix.beepos.restore.action.RestoreFlowMgr;
import com.galdenix.beepos.restore.dlg.message.MessageUtil;
import com.galdenix.beepos.restore.listener.ProgressListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Main window of the restore tool. It shows the step RestoreFlowMgr is running (migrate, initial
 * update, restore) with its progress, starts the first step when first shown, and on Esc or window
 * close asks before rolling the restore back.
 */
public class FrmRestore extends JFrame implements ProgressListener {

    /**
     * The single window, created lazily by getInstance. getInstance is synchronized, so concurrent
     * first calls still build only one frame.
     */
    private static FrmRestore me;
    private final JLabel lblStep = new JLabel(" ", SwingConstants.CENTER);
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton btnCancel = new JButton(CustomColor.getCustomTextColor("BATAL", "(ESC)"));
    /**
     * The flow is started only once, on the first setVisible(true).
     */
    private boolean started = false;

    public synchronized static FrmRestore getInstance() {
        if (me == null) {
            me = new FrmRestore();
        }
        return me;
    }

    private FrmRestore() {
        super("Restore Database");
        initComponents();
        ScreenManager.setParent(this);
        ScreenManager.setImage(this);
        ScreenManager.setCenter(this);
        // Registering here means the window is already the flow's listener before setVisible
        // starts the first step.
        RestoreFlowMgr.getInstance().setProgressListener(this);
    }

    private void initComponents() {
        // The close box does nothing by itself. windowClosing sends it to doCancel, which closes
        // the program only when the user confirms.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });

        JLabel lblTitle = new JLabel("RESTORE DATABASE", SwingConstants.CENTER);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 20));
        lblTitle.setForeground(new Color(192, 0, 15));
        lblStep.setFont(new Font("Dialog", Font.BOLD, 14));
        progressBar.setPreferredSize(new Dimension(500, 24));
        btnCancel.setFont(new Font("Dialog", Font.BOLD, 14));
        btnCancel.addActionListener(e -> doCancel());

        JPanel pnlCenter = new JPanel(new BorderLayout(0, 10));
        pnlCenter.setOpaque(false);
        pnlCenter.add(lblStep, BorderLayout.NORTH);
        pnlCenter.add(progressBar, BorderLayout.CENTER);
        JPanel pnlBtn = new JPanel();
        pnlBtn.setOpaque(false);
        pnlBtn.add(btnCancel);

        JPanel pnlMain = new JPanel(new BorderLayout(0, 15));
        pnlMain.setBackground(Color.white);
        pnlMain.setBorder(BorderFactory.createEmptyBorder(20, 30, 15, 30));
        pnlMain.add(lblTitle, BorderLayout.NORTH);
        pnlMain.add(pnlCenter, BorderLayout.CENTER);
        pnlMain.add(pnlBtn, BorderLayout.SOUTH);
        getContentPane().add(pnlMain);

        // Esc anywhere in the focused window clicks the cancel button. So it runs the same
        // doCancel, and it does nothing once doFinish has disabled the button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        });
        // pack sizes the frame from the preferred sizes, such as the 500 × 24 bar, so it is sized
        // before the constructor centres it.
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        // The window is shown before the flow starts, so progress from the first step has a
        // visible frame to update.
        super.setVisible(visible);
        // started ensures that hiding and showing the window again does not start the flow a
        // second time.
        if (visible && !started) {
            started = true;
            RestoreFlowMgr.getInstance().showFirst();
        }
    }

    /**
     * Rolls back the new database and settings, then ends the application, as the steps do when
     * the user refuses a retry. While the question is open the steps wait at FileDBUtil's lock, so
     * the restore neither finishes nor rolls back under it; no question while a step holds it.
     */
    private void doCancel() {
        // tryLock does not wait. While a step holds the lock, the cancel request is dropped
        // without asking, and the user has to press it again.
        if (FileDBUtil.LOCK.tryLock()) {
            try {
                if (MessageUtil.showConfirmMessage("Batalkan proses restore database?")) {
                    // The rollback runs while the lock is still held, so no step can continue
                    // during it, and the program exits right after.
                    FileDBUtil.cancelRestore();
                    System.exit(0);
                }
            } finally {
                // Reached when the user declines. This releases any step waiting on the lock.
                FileDBUtil.LOCK.unlock();
            }
        }
    }

    /**
     * Called from the steps' worker threads, so the components are changed on the event thread.
     */
    @Override
    public void doUpdate(boolean indeterminate, int progress, String cmd) {
        // Updates are queued in order on the event thread, so the last call's values are the ones
        // left showing.
        SwingUtilities.invokeLater(() -> {
            progressBar.setIndeterminate(indeterminate);
            progressBar.setValue(progress);
            lblStep.setText(cmd);
        });
    }

    /**
     * Runs after the last step, when the new database has already been renamed.
     */
    @Override
    public void doFinish() {
        SwingUtilities.invokeLater(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setValue(100);
            lblStep.setText("Restore database selesai");
            // Disabling the button also disables Esc, because Esc goes through doClick.
            btnCancel.setEnabled(false);
            MessageUtil.showMessage("Restore database berhasil");
            dispose();
            // The process ends only after the message call returns, with the window already
            // disposed.
            System.exit(0);
        });
    }
}
