/*
 * A dialog that runs data downloads ("UPDATE DATA") and uploads through the sync engine and shows
 * their progress on one of two cards. On the "utama" card the user ticks what to download and
 * presses OK; the "progress" card shows a bar and a cancel button. A manual run goes from OK
 * through checkFlow, which picks a mode, to runFlow, which starts DataUtil.dlData. The public
 * autoUpdate, autoUpload and autoUploadDB methods skip the choice and open the progress card
 * directly. Each run stores its key in the static mode, registers with ProgresBarMgr so doUpdate
 * can repaint the bar, and passes success and error callbacks to DataUtil or UploadUtil_V2. Errors
 * are routed by substrings of their message, and dispose clears mode and unregisters the dialog.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.exception.action.DuplicateBPAction;
import com.galdenix.beepos.exception.action.DuplicateSRepAction;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.dialog.DlgLogoutAndReset;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.bl.SyncStatus;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.intellij.ui.JBCardLayout;

import io.reactivex.functions.Action;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Progress reaches this dialog through doUpdate while it is registered with ProgresBarMgr; the
 * LoadingView and LoginView hooks at the end are empty.
 */
public class DlgSync extends JBDialog implements SyncKeyConstants, InstanceObserver, LoadingView, LoginView {

    private final int size = 24;
    /**
     * Holds the two cards; the names "utama" and "progress" registered in initCardLayout must
     * match the strings used by setPanel, switchPanel and currentPnl.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    private static DlgSync singleton;
    /**
     * Static name of the visible card, shared by all instances; the ESC binding and the OK handler
     * read it to decide what to do.
     */
    private static String currentPnl = "utama";
    /**
     * Static sync key of the current run, exposed through getMode. Its value decides which utility
     * doUpdate reads and whether checkData resets anything; dispose sets it back to null.
     */
    private static String mode;
    /**
     * Formats a percentage with at most two decimals, e.g. 42.567 gives "42.57" and 50.0 gives
     * "50".
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Becomes true only when the user confirms the success message in SuccessFlow, and is cleared
     * each time the dialog is shown, so callers read it after the dialog closes.
     */
    private boolean issuccessUpdate = false;
    private static Logger logger = LoggerFactory.getLogger(DlgSync.class);
    /**
     * Static callback run when an error message reports an expired license; it is set from outside
     * through setActionCheckLisensi.
     */
    private static Action actionCheckLisensi;
    /**
     * Used to renew a session or look up credentials before an automatic retry of a download or
     * upload.
     */
    private DlgView dlg = DlgView.getInstance();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Exception details already shown during the current autoUpload run, so a repeated upload
     * error appears only once; the list is cleared at the start of autoUpload.
     */
    private List<String> listErrorUpdateData = new ArrayList<>();

    /**
     * Creates the shared dialog on the first call; the method is synchronized so concurrent first
     * callers get the same instance.
     */
    public static synchronized DlgSync getInstance() {
        if (singleton == null) {
            singleton = new DlgSync();
        }
        return singleton;
    }

    /**
     * Uses ScreenManager's window as the parent with an empty title, then builds the components
     * before any text or key binding touches them.
     */
    public DlgSync() {
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * The order matters: initComponents creates the panels and buttons that the later steps use,
     * initCardLayout replaces panelCardLayout's designer layout with the card layout, and
     * initComponentText overwrites the designer's plain texts with HTML versions.
     */
    private void init() {
        initComponents();
        initCardLayout();
        initComponentText();
        initKeyStroke();
    }

    private void initCardLayout() {
        panelCardLayout.setLayout(cardLayout);
        panelCardLayout.add(jPanelUtama, "utama");
        panelCardLayout.add(jPanelProgress, "progress");
    }

    /**
     * Manual opening: shows the main card with the default selection, then centers the dialog.
     */
    private void display() {
        setPanel("utama");
        defaultSync();
        ScreenManager.setCenter(this);
    }

    /**
     * A plain show or hide goes through the manual path, which resets the dialog to the main card.
     */
    @Override
    public void setVisible(boolean visible) {
        setVisible(visible, false);
    }

    /**
     * With auto true the card and state just prepared by an auto* method are kept, and focus goes
     * to the progress cancel button. With auto false, display resets to the main card and focus
     * goes to OK. Hiding skips both branches and only calls super.
     */
    public void setVisible(boolean visible, boolean auto) {
        if (visible) {
            issuccessUpdate = false;
        }
        if (visible && auto) {
            ScreenManager.setCenter(this);
            btnCancelProgress.requestFocus();
        } else if (visible) {
            display();
            btnOK.requestFocus();
        }
        super.setVisible(visible);
    }

    public boolean isIssuccessUpdate() {
        return issuccessUpdate;
    }

    /**
     * Default choice: items and other master data ticked, members not ticked, which checkFlow maps
     * to "SYNCPAKETTANPABP".
     */
    private void defaultSync() {
        jCBInitial.setSelected(true);
        jCBbp.setSelected(false);
    }

    /**
     * Puts text2 in dark-red italics after text1, e.g. ("CANCEL", "(ESC)") gives
     * "<html>CANCEL<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>". The HTML wrapper
     * lets a Swing label render both styles, and the red matches the OK button and the progress
     * bar.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = " + "\"rgb(192,0,15)\"" + "> " + text2 + "</font></i></html>";
    }

    /**
     * Same layout as getCustomTextColor, with the hint in italics but no color; used for the OK
     * button, whose text is white on red.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * These texts replace the plain ones set in initComponents, so this must run after it.
     */
    private void initComponentText() {
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
        btnCancelProgress.setText(getCustomTextColor("CANCEL", "(ESC)"));
        jCBInitial.setText(getCustomTextColor("Item dan Master Lainnya ", "(F1)"));
        jCBbp.setText(getCustomTextColor("Member ", "(F2)"));
        btnOK.setText(getCustomTextColor2("OK", "(F12)"));
    }

    /**
     * The bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
     * component has focus. Each key clicks a button, so keyboard and mouse share one handler.
     */
    private void initKeyStroke() {
        javax.swing.Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jCBInitial.doClick();
            }
        };
        javax.swing.Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jCBbp.doClick();
            }
        };
        javax.swing.Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK.doClick();
            }
        };
        // ESC follows the visible card: on the progress card it cancels the run, on the main card
        // it closes the dialog.
        javax.swing.Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentPnl.equalsIgnoreCase("progress")) {
                    btnCancelProgress.doClick();
                } else {
                    btnCancel.doClick();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actF1);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getRootPane().getActionMap().put("F2", actF2);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        // Enter and F12 share actOK; btnOKActionPerformed ignores them unless the main card is
        // showing.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actCancel);
    }

    /**
     * Static read of the current run's key; it is null before any run and after dispose.
     */
    public static String getMode() {
        return mode;
    }

    public static void setActionCheckLisensi(Action actionCheckLisensi) {
        DlgSync.actionCheckLisensi = actionCheckLisensi;
    }

    /**
     * Routes a failed run by substrings of the handled error text; the checks run in order and the
     * first match wins. modeSync, "DOWNLOAD" or "UPLOAD", picks the retry path, and msg is the
     * title shown in error dialogs.
     */
    private void errorMessageHandler(String msg, Throwable ex, String modeSync) {
        String getErrMessage = BeeposExceptionHandler.getErrMessage(ex);
        // Falls back from the handler's text to the exception message to an empty string, so the
        // reset check below never sees null even when ex is null.
        String errorMessage = getErrMessage != null ? getErrMessage : ex != null && ex.getMessage() != null ? ex.getMessage() : "";
        if (errorMessage.contains("ForceLogoutReset")) {
            System.out.println("Instruksi log reset diterima. Membuka dialog reset...");
            // Closes this dialog first and opens the reset dialog on a later turn of the event
            // queue; the return skips every other branch.
            this.dispose();
            SwingUtilities.invokeLater(() -> {
                DlgLogoutAndReset.getInstance().setVisible(true);
            });
            return;
        }
        // The remaining checks read only getErrMessage, so a null or empty handler text goes
        // straight to the plain DOWNLOAD or UPLOAD branch.
        if (getErrMessage != null && getErrMessage.length() > 0 && getErrMessage.contains("Indikasi Duplicat Member !")) {
            DuplicateBPAction duplicateBPAction = new DuplicateBPAction(modeSync, msg, ex);
            duplicateBPAction.execute();
        } else if (modeSync.equals("DOWNLOAD") && getErrMessage != null && getErrMessage.length() > 0
                && (getErrMessage.contains("User sedang dipakai, konfirmasi untuk memaksa login")
                || getErrMessage.contains("Email atau Password di database anda salah"))) {
            // For a download, a session already in use or a wrong password triggers session
            // renewal. If renewal succeeds, the same mode is downloaded again through autoUpdate
            // without the follow-up sale upload; otherwise the dialog closes.
            if (dlg.isUpdateSession()) {
                autoUpdate(mode);
            } else {
                dispose();
            }
        } else if (modeSync.equals("DOWNLOAD") && getErrMessage != null && getErrMessage.length() > 0
                && getErrMessage.contains("Credential tidak ditemukan")) {
            // Same pattern for missing credentials: retry the download if checkCreds succeeds,
            // otherwise close.
            if (dlg.checkCreds()) {
                autoUpdate(mode);
            } else {
                dispose();
            }
        } else if (getErrMessage != null && getErrMessage.length() > 0
                && getErrMessage.contains("Indikasi Duplicat Salesman !")) {
            DuplicateSRepAction duplicateSRepAction = new DuplicateSRepAction(modeSync, msg, ex);
            duplicateSRepAction.execute();
        } else if (getErrMessage != null && getErrMessage.length() > 0
                && getErrMessage.contains("Maaf Lisensi Beepos Anda Telah Berakhir")) {
            try {
                // A failure inside the license callback is only printed, and the dialog stays as
                // it is.
                actionCheckLisensi.run();
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }
        } else if (modeSync.equals("DOWNLOAD")) {
            // Index 2 of DataUtil's progress list holds the error text for the retry dialog. Known
            // server failures and network failures are replaced by readable messages, and anything
            // else is shown as it is.
            String errorMsg = DataUtil.getProgress().get(2).toString();

            if (errorMsg.contains("No content to map due to end-of-input") || errorMsg.contains("HTTP 403 Forbidden")) {
                errorMsg = "Tidak dapat terhubung ke server.\n Silakan coba beberapa saat lagi.\n Atau silakan coba tutup program dan ulangi update data.";
            } else if (errorMsg.contains("api.sync.example") || errorMsg.contains("No route to host: connect")
                    || errorMsg.contains("connect timed out") || errorMsg.contains("timeout")) {
                errorMsg = "Koneksi internet putus atau lambat.\n Silakan cek koneksi anda dan coba beberapa saat lagi.\n Atau silakan coba tutup program dan ulangi update data.";
            }

            // This local dlg shadows the DlgView field inside this branch; confirming retries the
            // same mode, and declining closes the dialog.
            DlgRetryDetail dlg = new DlgRetryDetail(msg, errorMsg);
            if (dlg.isConfirmation()) {
                autoUpdate(mode);
            } else {
                dispose();
            }
        } else if (modeSync.equals("UPLOAD")) {
            // The full exception detail is the deduplication key. The first occurrence in this
            // autoUpload run is shown, unless it carries the localized internet-connection
            // message, and every new occurrence is recorded.
            String err = BHelp.getExceptionDetail(ex);

            if (!listErrorUpdateData.contains(err)) {
                if ((getErrMessage == null || !getErrMessage.contains(l.getMessageBL(null, "ex.conn.inet")))) {
                    MessageUtil.showErrorMessageDetail(msg, (Exception) ex, logger);
                }
                listErrorUpdateData.add(err);
            }

            // Runs for every upload error, repeated ones included, so UploadUtil_V2 handles the
            // error even when no message is shown.
            UploadUtil_V2.doOnError(UploadUtil_V2.getCurrentUpload(), null, ex);
        }
    }

    /**
     * Before a full item download ("SYNCPAKETTANPABP" or "SYNCALL"), looks for an item whose code
     * starts with "BPD-" and ends with "-TMP". If one is found, it deletes the sync status rows
     * for ITEM, ITEMPOS, ITEMUNIT, ITEMSALETAX and ITEMBARCODE and sets the PRICE row's SYNC_AT to
     * epoch zero. A null mode or any other mode does nothing.
     */
    private void checkData(String mode) {
        if (mode != null && (mode.equals("SYNCPAKETTANPABP") || mode.equals("SYNCALL"))) {
            QueryDataSet qds = new QueryDataSet();
            // LIMIT 1 is enough because only the existence of such a row matters.
            String sql = "SELECT code FROM ITEM WHERE code LIKE 'BPD-%' AND code LIKE '%-TMP' LIMIT 1";
            qds.close();
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
            qds.open();
            if (qds.getRowCount() > 0) {
                SyncStatus syncStatus = new SyncStatus();
                try {
                    syncStatus.Load("SYNC_KEY IN (" + BHelp.QuoteSingle("ITEM")
                            + ", " + BHelp.QuoteSingle("ITEMPOS") + ", " + BHelp.QuoteSingle("ITEMUNIT")
                            + ", " + BHelp.QuoteSingle("ITEMSALETAX") + ", " + BHelp.QuoteSingle("ITEMBARCODE")
                            + ", " + BHelp.QuoteSingle("PRICE") + ")");
                    DataSet ds = syncStatus.getDataSet();
                    int count = ds.getRowCount();
                    // Deleting a row moves the next one into index i, so i steps back and count is
                    // refreshed. For rows ITEM, PRICE, ITEMPOS: ITEM is deleted at 0, PRICE moves
                    // to 0 and gets the zero timestamp, ITEMPOS is deleted at 1, and count drops
                    // to 1, which ends the loop.
                    for (int i = 0; i < count; i++) {
                        ds.goToRow(i);
                        if (ds.getString("SYNC_KEY").equals("PRICE")) {
                            Timestamp tsdefault = new Timestamp(0l);
                            ds.setTimestamp("SYNC_AT", tsdefault);
                        } else {
                            ds.deleteRow();
                            i--;
                            count = ds.getRowCount();
                        }
                    }
                    // Saves the deletions and the timestamp together. A failure is only printed,
                    // and the download queued after checkData still starts.
                    ds.saveChanges();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Upload with automatic retry after a session or credential error.
     */
    public void autoUpload(String SYNC_KEY, Action action) {
        autoUpload(SYNC_KEY, action, true);
    }

    /**
     * When checkErrorOnFinish is true and the upload ended in a session or credential error, it
     * disposes and restarts the same upload. isFinish then stays false, so the action runs only
     * after the restarted upload. If the session or the credential cannot be renewed, the action
     * runs anyway.
     */
    public void autoUpload(String SYNC_KEY, Action action, boolean checkErrorOnFinish) {
        // Starts a fresh deduplication list for this run's error messages.
        listErrorUpdateData.clear();

        bPosLbl1.setText("UPLOAD DATA");
        mode = SYNC_KEY;
        jProgressUpdate.setValue(0);
        setPanel("progress");
        // Uploads started here cannot be cancelled from the progress card.
        btnCancelProgress.setEnabled(false);

        // UploadUtil_V2 gets two callbacks: the first checks the outcome and runs action, the
        // second sends the error to errorMessageHandler as "UPLOAD".
        UploadUtil_V2.setAction(() -> {
            boolean isFinish = true;

            try {
                if (checkErrorOnFinish) {
                    if (UploadUtil_V2.isError()) {
                        // Index 3 of UploadUtil_V2's progress list holds the throwable whose
                        // handled text is checked here.
                        String errMsg = BeeposExceptionHandler.getErrMessage((Throwable) UploadUtil_V2.getProgress().get(3));

                        if (errMsg != null && errMsg.length() > 0
                                && (errMsg.contains("User sedang dipakai, konfirmasi untuk memaksa login")
                                || errMsg.contains("Email atau Password di database anda salah"))) {

                            if (dlg.isUpdateSession()) {
                                // The restarted run calls the two-argument overload, so retry
                                // stays on and repeats while renewal keeps succeeding. isFinish
                                // false holds back action until the final run.
                                isFinish = false;
                                dispose();
                                autoUpload(SYNC_KEY, action);
                            }

                        } else if (errMsg != null && errMsg.length() > 0 && errMsg.contains("Credential tidak ditemukan")) {
                            if (dlg.checkCreds()) {
                                isFinish = false;
                                dispose();
                                autoUpload(SYNC_KEY, action);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            // Reached when no restart happened: no error, checkErrorOnFinish false, an error of
            // another kind, renewal failed, or an exception in the check.
            if (isFinish) {
                action.run();
            }
        }, () -> {
            errorMessageHandler("Kesalahan Sinkronisasi!", UploadUtil_V2.getThrowable(), "UPLOAD");
        });
        // Registration makes ProgresBarMgr deliver progress to doUpdate until dispose removes it.
        ProgresBarMgr.getInstance().addObserver(this);
        // Queued on the event thread, so the upload starts only after this method has gone on to
        // show the dialog below.
        SwingUtilities.invokeLater(() -> {
            UploadUtil_V2.upload(mode);
        });

        setVisible(true, true);
    }

    /**
     * Uploads a database under mode "UPLOADDATABASE". hash, problem and fileName go to
     * UploadUtil_V2 before the upload starts. action is passed as it is, so there is no session
     * retry, no error callback set here, and listErrorUpdateData is not cleared.
     */
    public void autoUploadDB(String hash, String problem, String fileName, Action action) {
        bPosLbl1.setText("UPLOAD DATA");
        mode = "UPLOADDATABASE";
        jProgressUpdate.setValue(0);
        setPanel("progress");
        btnCancelProgress.setEnabled(false);
        UploadUtil_V2.setAction(action);
        UploadUtil_V2.setDataUpload(hash, problem, fileName);
        ProgresBarMgr.getInstance().addObserver(this);
        SwingUtilities.invokeLater(() -> {
            UploadUtil_V2.upload(mode);
        });

        setVisible(true, true);
    }

    /**
     * Download without a follow-up upload; the run can be cancelled.
     */
    public void autoUpdate(String SYNC_KEY) {
        autoUpdate(SYNC_KEY, false, true);
    }

    /**
     * Passes true for both flags, so the download is followed by an "UPLOADSALE" upload and can be
     * cancelled.
     */
    public void autoUpdate(String SYNC_KEY, Boolean isUpload) {
        autoUpdate(SYNC_KEY, true, true);
    }

    /**
     * Starts a download of SYNC_KEY directly on the progress card. setupDownloadEnvironment gets
     * isAutoUpdate true, so errors go through errorMessageHandler, and cancelable decides whether
     * the progress cancel button works.
     */
    public void autoUpdate(String SYNC_KEY, Boolean isUpload, Boolean cancelable) {
        bPosLbl1.setText("UPDATE DATA");
        mode = SYNC_KEY;
        jProgressUpdate.setValue(0);
        setPanel("progress");
        btnCancelProgress.setEnabled(cancelable);
        setupDownloadEnvironment(isUpload, true);
        // checkData runs before dlData in the same queued task, so any sync status reset is saved
        // before the download begins.
        SwingUtilities.invokeLater(() -> {
            checkData(mode);
            DataUtil.dlData(mode);
        });

        setVisible(true, true);
    }

    /**
     * Flips to the other card and keeps currentPnl in step with it; a value other than the two
     * card names leaves everything unchanged.
     */
    private void switchPanel() {
        switch (currentPnl) {
            case "utama":
                cardLayout.show(panelCardLayout, "progress");
                setEscapeEnabled(false);
                currentPnl = "progress";
                break;
            case "progress":
                cardLayout.show(panelCardLayout, "utama");
                setEscapeEnabled(false);
                currentPnl = "utama";
                break;
        }
    }

    /**
     * panel must be "utama" or "progress", the names registered in initCardLayout, or currentPnl
     * and the shown card drift apart.
     */
    private void setPanel(String panel) {
        this.cardLayout.show(this.panelCardLayout, panel);
        setEscapeEnabled(false);
        currentPnl = panel;
    }

    /**
     * Maps the checkboxes to a download mode and stores it in mode. Both ticked gives "SYNCALL",
     * items only gives "SYNCPAKETTANPABP", and members only gives "SYNCPAKETINITIALANDBP". With
     * none ticked, mode is left unchanged and the method returns false.
     */
    private boolean checkFlow() {
        if (jCBInitial.isSelected() && jCBbp.isSelected()) {
            mode = "SYNCALL";
            return true;
        } else if (jCBInitial.isSelected()) {
            mode = "SYNCPAKETTANPABP";
            return true;
        } else if (jCBbp.isSelected()) {
            mode = "SYNCPAKETINITIALANDBP";
            return true;
        } else {
            return false;
        }
    }

    /**
     * Manual download: enables cancel, installs callbacks with no follow-up upload and the
     * ErrorFlow error path, then downloads mode. Unlike autoUpdate, it does not run checkData. A
     * throwable while starting flips the card back; since the caller has already switched to
     * progress, this returns to the main card.
     */
    private void runFlow() {
        btnCancelProgress.setEnabled(true);
        try {
            setupDownloadEnvironment(false, false);
            DataUtil.dlData(mode);
        } catch (Throwable e) {
            switchPanel();
        }
    }

    /**
     * Writes the backup log, then sets the result flag and closes only if the success message is
     * confirmed.
     */
    private void SuccessFlow() {
        BackupDbUtil.doBackupLog();
        DlgError dlg = new DlgError("Update Data Sukses");
        if (dlg.isConfirmation()) {
            issuccessUpdate = true;
            dispose();
        }
    }

    /**
     * Manual-path error: shows DataUtil's error text from index 2 with a retry choice. Retrying
     * resets the bar to zero and calls runFlow with the mode still set; declining closes the
     * dialog.
     */
    private void ErrorFlow() {
        String errorMsg = DataUtil.getProgress().get(2).toString();
        if (errorMsg.contains("No content to map due to end-of-input")) {
            errorMsg = "Tidak dapat terhubung ke server. Silakan coba beberapa saat lagi. Atau silakan coba tutup program dan ulangi update data.";
        }
        DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", errorMsg);
        if (dlg.isConfirmation()) {
            jProgressUpdate.setValue(0);
            runFlow();
        } else {
            dispose();
        }
    }

    /**
     * Cancels the running download first, then closes only if the cancellation message is
     * confirmed.
     */
    private void cancelFlow() {
        DataUtil.cancelSync();
        DlgError dlg = new DlgError("Update Data Batal");
        if (dlg.isConfirmation()) {
            dispose();
        }
    }

    /**
     * Cancels the download and closes without asking, for callers outside this dialog.
     */
    public void cancelSync() {
        DataUtil.cancelSync();
        dispose();
    }

    /**
     * Clearing mode and leaving ProgresBarMgr stop doUpdate for this dialog; each start method
     * sets both again.
     */
    @Override
    public void dispose() {
        mode = null;
        ProgresBarMgr.getInstance().removeObserver(this);
        super.dispose();
    }

    /**
     * Installs DataUtil's callbacks for the next download. isUploadAction adds an "UPLOADSALE"
     * upload ahead of SuccessFlow. isAutoUpdate true sends errors to errorMessageHandler; false
     * handles only the force-reset marker and otherwise calls ErrorFlow.
     */
    private void setupDownloadEnvironment(boolean isUploadAction, boolean isAutoUpdate) {
        DataUtil.setAction(() -> {
            if (isUploadAction) {
                UploadUtil_V2.upload("UPLOADSALE");
            }
            SuccessFlow();
        }, () -> {
            if (isAutoUpdate) {
                errorMessageHandler("Kesalahan Update!", DataUtil.getThrowable(), "DOWNLOAD");
            } else {
                String errMsg = BeeposExceptionHandler.getErrMessage(DataUtil.getThrowable());
                // A null handler text skips the reset check and goes to ErrorFlow.
                if (errMsg != null && errMsg.contains("ForceLogoutReset_PAYLOAD_")) {
                    this.dispose();
                    SwingUtilities.invokeLater(() -> {
                        DlgLogoutAndReset.getInstance().setVisible(true);
                    });
                } else {
                    ErrorFlow();
                }
            }
        });
        ProgresBarMgr.getInstance().addObserver(this);
    }

    /**
     * Builds both cards and the header. panelCardLayout's layout set here is replaced in
     * initCardLayout, and several texts are overwritten in initComponentText.
     */
    private void initComponents() {

        jPanelUtama = new JPanel();
        jPanelCbPb = new JPanel();
        jCBInitial = new JCheckBox();
        jCBbp = new JCheckBox();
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

        jCBInitial.setBackground(new Color(255, 255, 255));
        jCBInitial.setText("Item dan Master Lainnya (F1)");
        jCBInitial.setFocusPainted(false);

        jCBbp.setBackground(new Color(255, 255, 255));
        jCBbp.setText("Member (F2)");
        jCBbp.setFocusPainted(false);

        GroupLayout jPanelCbPbLayout = new GroupLayout(jPanelCbPb);
        jPanelCbPb.setLayout(jPanelCbPbLayout);
        jPanelCbPbLayout.setHorizontalGroup(
                jPanelCbPbLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelCbPbLayout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addGroup(jPanelCbPbLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jCBbp)
                                        .addComponent(jCBInitial))
                                .addContainerGap(90, Short.MAX_VALUE))
        );
        jPanelCbPbLayout.setVerticalGroup(
                jPanelCbPbLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanelCbPbLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jCBInitial)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jCBbp)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelButton.setBackground(new Color(255, 255, 255));

        btnCancel.setText("NO (ESC)");
        btnCancel.setPreferredSize(new Dimension(120, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
        jPanelButton.setLayout(jPanelButtonLayout);
        jPanelButtonLayout.setHorizontalGroup(
                jPanelButtonLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelButtonLayout.createSequentialGroup()
                                .addGap(40, 40, 40)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(40, Short.MAX_VALUE))
        );
        jPanelButtonLayout.setVerticalGroup(
                jPanelButtonLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanelButtonLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanelButtonLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        GroupLayout jPanelUtamaLayout = new GroupLayout(jPanelUtama);
        jPanelUtama.setLayout(jPanelUtamaLayout);
        jPanelUtamaLayout.setHorizontalGroup(
                jPanelUtamaLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanelCbPb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelUtamaLayout.setVerticalGroup(
                jPanelUtamaLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelUtamaLayout.createSequentialGroup()
                                .addComponent(jPanelCbPb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0))
        );

        jPanelProgress.setBackground(new Color(255, 255, 255));
        jPanelProgress.setPreferredSize(new Dimension(348, 131));

        jProgressUpdate.setBackground(new Color(255, 255, 255));
        jProgressUpdate.setForeground(new Color(192, 0, 15));
        jProgressUpdate.setFocusable(false);
        jProgressUpdate.setString("Downloading ... 0%");
        jProgressUpdate.setStringPainted(true);

        btnCancelProgress.setText("NO (ESC)");
        btnCancelProgress.setPreferredSize(new Dimension(120, 35));
        btnCancelProgress.setPressedColor(new Color(51, 51, 51));
        btnCancelProgress.setRollOverColor(new Color(102, 102, 102));
        btnCancelProgress.setRoundBorderColor(new Color(138, 138, 138));
        btnCancelProgress.setRoundedCorner(true);
        btnCancelProgress.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelProgressActionPerformed(evt);
            }
        });

        GroupLayout jPanelProgressLayout = new GroupLayout(jPanelProgress);
        jPanelProgress.setLayout(jPanelProgressLayout);
        jPanelProgressLayout.setHorizontalGroup(
                jPanelProgressLayout.createParallelGroup(Alignment.LEADING)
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
                jPanelProgressLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelProgressLayout.createSequentialGroup()
                                .addGap(32, 32, 32)
                                .addComponent(jProgressUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                                .addComponent(btnCancelProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The window's close button does nothing; the dialog closes only through the cancel
        // buttons, ESC or the dispose paths.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new Color(255, 255, 255));

        jPanel1.setBackground(new Color(255, 255, 255));

        // This GroupLayout only sizes the empty panel until initCardLayout installs the card
        // layout on it.
        panelCardLayout.setPreferredSize(new Dimension(348, 92));
        GroupLayout panelCardLayoutLayout = new GroupLayout(panelCardLayout);
        panelCardLayout.setLayout(panelCardLayoutLayout);
        panelCardLayoutLayout.setHorizontalGroup(
                panelCardLayoutLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 348, Short.MAX_VALUE)
        );
        panelCardLayoutLayout.setVerticalGroup(
                panelCardLayoutLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 131, Short.MAX_VALUE)
        );

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("UPDATE DATA");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(panelCardLayout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jSeparator1)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // The card area gets a fixed height of 131 under the title and separator, so both cards
        // share the same space.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(panelCardLayout, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the dialog once from these preferred sizes; later card switches do not re-pack.
        pack();
    }

    /**
     * Acts only on the main card and needs at least one ticked box. It shows the progress card
     * before runFlow so that a start failure can switch back.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        if (currentPnl.equalsIgnoreCase("utama")) {
            if (checkFlow()) {
                switchPanel();
                runFlow();
            } else {
                DlgError dlg = new DlgError("Data Sinkronisasi Tidak Boleh Kosong");
            }
        }
    }

    /**
     * Closing from the main card needs no confirmation because no run has started.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Asks for confirmation through cancelFlow before closing.
     */
    private void btnCancelProgressActionPerformed(ActionEvent evt) {
        cancelFlow();
    }

    /**
     * Refreshes the bar from the running utility's progress list: the listed upload modes read
     * UploadUtil_V2, and any other mode, including null, reads DataUtil. Index 0 is the percentage
     * as a Double and index 1 the label prefix. For example, [42.567, "Downloading ... "] gives
     * bar value 42 (truncated) and the text "Downloading ... 42.57%".
     */
    public void doUpdate() {
        if (mode != null && (mode.equals("UPLOADBP") || mode.equals("UPLOADSALE") || mode.equals("UPLOADITEMFAV")
                || mode.equals("UPLOADDATABASE") || mode.equals("UPLOASREP"))) {
            List<Object> data = UploadUtil_V2.getProgress();
            jProgressUpdate.setValue(((Double) data.get(0)).intValue());
            jProgressUpdate.setString(data.get(1).toString().concat(df.format(data.get(0))).concat("%"));
        } else {
            List<Object> data = DataUtil.getProgress();
            jProgressUpdate.setValue(((Double) data.get(0)).intValue());
            jProgressUpdate.setString(data.get(1).toString().concat(df.format(data.get(0))).concat("%"));
        }
    }

    /**
     * Empty; progress is shown through doUpdate and the progress card instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String message, Exception exception) {
    }

    @Override
    public void hideLoading() {
    }

    // Variables declaration - do not modify
    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnCancelProgress;
    private BPosBtn btnOK;
    private JCheckBox jCBInitial;
    private JCheckBox jCBbp;
    private JPanel jPanel1;
    private JPanel jPanelButton;
    private JPanel jPanelCbPb;
    private JPanel jPanelProgress;
    private JPanel jPanelUtama;
    /**
     * Holds a whole-number percentage from doUpdate, while its painted text carries the label and
     * the two-decimal value.
     */
    private JProgressBar jProgressUpdate;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JPanel panelCardLayout;
    // End of variables declaration
}
