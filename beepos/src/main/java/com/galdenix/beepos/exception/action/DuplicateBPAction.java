/*
 * Handles a duplicate-member error raised during a backoffice upload or download. execute runs
 * init, which parses the member code from the exception text and remembers the local member's
 * status. It then starts an asynchronous SYNCPAKETBP2 fetch of the backoffice member, and both the
 * success and the failure callback open an error dialog. Each dialog choice is a further call into
 * this class: skip hands the error back to the upload or download flow, swap opens the member
 * picker, and update starts a second fetch in update mode. The code, id, saved status and final
 * exception are kept in fields between these steps.
 */
package com.galdenix.beepos.exception.action;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.MessageView;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.factory.DialogFactoryType;
import com.galdenix.cloud.syncengine.client.api.converter.BpAddrDeserializer_V2;
import com.galdenix.cloud.syncengine.client.api.converter.BpDeserializer_V2;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateBPAction implements MessageView {

    private static Logger logger = LoggerFactory.getLogger(DuplicateBPAction.class);

    /**
     * Local member table, located by id here and reloaded by code in reloadBP.
     */
    private BP bp_beepos;
    /**
     * Status of the local member captured before any update, so reloadBP can write it back if the
     * backoffice update changed it; null when the row was not found or the column was empty.
     */
    private String bpstatusid;

    /**
     * The backoffice member and address records are filled by the success callback of the fetch in
     * initBPBackOffice and read only by setInfo.
     */
    private BP bp_backoffice;
    private BPAddress bpaddr_backoffice;

    /**
     * Member code parsed from the exception text; empty string when the text does not contain both
     * the prefix and the suffix.
     */
    private String bpid;
    /**
     * Local numeric id for bpid; assigned only when the code is parsed, so otherwise it keeps
     * whatever value it had before.
     */
    private Long bp_id;

    /**
     * Three-state result read by showDlgError: null means no backoffice lookup ran, FALSE means
     * the lookup succeeded and exFinal holds the comparison text, TRUE means the lookup failed and
     * exFinal holds its error.
     */
    private Boolean isError;
    private String message;
    /**
     * exDuplicate is the error passed in and never changes; exFinal is what the dialogs show, and
     * it is reset to exDuplicate on every init.
     */
    private Throwable exDuplicate;
    private Throwable exFinal;
    /**
     * Compared with UPLOAD and DOWNLOAD by equals; any other value makes the skip, swap and update
     * paths end without handing control back to a sync flow.
     */
    private String mode;

    public static String UPLOAD = "UPLOAD";
    public static String DOWNLOAD = "DOWNLOAD";

    public DuplicateBPAction(String mode, String message, Throwable exDuplicate) {
        this.mode = mode;
        this.message = message;
        this.exDuplicate = exDuplicate;
    }

    /**
     * Order matters: reset must run first so a retry does not reuse the previous result, and the
     * code must be parsed before the local row and the backoffice lookup can use it.
     */
    private void init() {
        reset();
        setBpID();
        iniBPBeepos();
        initBPBackOffice();
    }

    private void reset() {
        exFinal = exDuplicate;
        isError = null;
    }

    private void setBpID() {
        String exdetail = BHelp.getExceptionDetail(exDuplicate);
        String prefix = "Kode member ";
        String sufix = " sudah terdaftar di backoffice.";
        bpid = "";

        if (exdetail.contains(prefix) && exdetail.contains(sufix)) {
            // Example: a detail containing "Kode member M01 sudah terdaftar di backoffice." gives
            // bpid "M01", the text between the end of the prefix and the start of the suffix.
            bpid = exdetail.substring(exdetail.indexOf(prefix) + prefix.length(), exdetail.indexOf(sufix));
            bp_id = BP.getInstance().getID(bpid);
        }
    }

    public void iniBPBeepos() {
        bp_beepos = BP.getInstance();
        bpstatusid = null;

        // If no row matches bp_id, bpstatusid stays null and reloadBP will leave the status alone.
        if (bp_beepos.locateByLongColumn("id", bp_id)) {
            if (!bp_beepos.getDataSet().isNull("bpstatusid") && bp_beepos.getDataSet().getString("bpstatusid").length() > 0) {
                bpstatusid = bp_beepos.getDataSet().getString("bpstatusid");
            }
        }
    }

    private void initBPBackOffice() {
        // Without a parsed code no lookup can run, so isError stays null and showDlgError takes
        // its plain-message path.
        if (bpid != null && bpid.length() > 0) {
            Map map = new HashMap();
            map.put("code", bpid);

            // Both callbacks are registered before dlData starts the fetch, and each one ends by
            // opening the error dialog, so the dialog appears only after the fetch completes.
            DataUtil.setAction(() -> {
                bp_backoffice = BpDeserializer_V2.getBP();
                bpaddr_backoffice = BpAddrDeserializer_V2.getBPAddress();

                setInfo();

                showDlgError();
            }, () -> {
                // Fetching the backoffice member failed
                setExFinal(DataUtil.getThrowable(), Boolean.TRUE);

                showDlgError();
            });

            // The code is the fetch filter; saving the sync time is turned off for this lookup,
            // and in download mode the progress notification is turned off as well.
            DataUtil.setMap(map);
            DataUtil.setSaveSyncAt(false);
            if (mode.equals(DOWNLOAD)) {
                DataUtil.setNotifProgress(false);
            }
            DataUtil.setDlMode("SYNCPAKETBP2", BpDeserializer_V2.MODE_GET);
            DataUtil.dlData("SYNCPAKETBP2");
        } else {
            showDlgError();
        }
    }

    private void setInfo() {
        // Names and phones come from the local lists by id and from the backoffice records just
        // fetched.
        String bpname_beepos = BPList.getInstance().getBPName(bp_id);
        String phone_beepos = BPAddress.getInstance().getPhone(bp_id);

        String bpname_bc = bp_backoffice.getDataSet().getString("name");
        String phone_bc = bpaddr_backoffice.getDataSet().getString("phone");

        StringBuilder infosb = new StringBuilder();
        infosb.append("Indikasi Duplicat Member !\n").append("Member ");
        infosb.append(bpid).append(" - ").append(bpname_beepos);
        if (phone_beepos != null && phone_beepos.length() > 0) {
            // A run of at least nine digits is grouped 4-4-rest, for example 081234567890 becomes
            // 0812-3456-7890; shorter numbers are left as they are.
            infosb.append(" (").append(phone_beepos.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3")).append(") ");
        }
        infosb.append("\nditemukan sudah terdaftar dengan kode ");
        infosb.append(bpid).append(" - ").append(bpname_bc);
        if (phone_bc != null && phone_bc.length() > 0) {
            infosb.append(" (").append(phone_bc.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3")).append(") ");
        }

        // Wraps the comparison text around the original error and marks the result as not an
        // error, which makes showDlgError offer the update button.
        setExFinal(BeeposExceptionHandler.getException(infosb.toString(), exDuplicate), Boolean.FALSE);
    }

    private void setExFinal(Throwable ex, Boolean isError) {
        this.isError = isError;
        exFinal = ex;
    }

    public void execute() {
        init();
    }

    private void showDlgError() {
        // FALSE offers LEWATI or UPDATE MEMBER; TRUE offers a retry that reruns the whole execute
        // chain; null shows the message and goes straight to doLewati.
        if (isError != null) {
            if (!isError) {
                Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
                Map<String, Object> map = new HashMap<>();
                map.put(PnlMessage.TEXT, "LEWATI");
                map.put(PnlMessage.STYLE, 2);
                map.put(PnlMessage.HOTKEY, "ESC");
                map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
                map.put(PnlMessage.MAIN, Boolean.FALSE);

                Map<String, Object> map2 = new HashMap<>();
                map2.put(PnlMessage.TEXT, "UPDATE MEMBER");
                map2.put(PnlMessage.STYLE, 1);
                map2.put(PnlMessage.HOTKEY, "F12");
                map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
                map2.put(PnlMessage.MAIN, Boolean.TRUE);

                mapBtnProperties.put(1, map);
                mapBtnProperties.put(2, map2);

                // The code treats a result of 2 as the button stored under key 2; every other
                // result, including closing the dialog, counts as LEWATI.
                int option = MessageUtil.showErrorMessage(message, exFinal, logger, mapBtnProperties);

                if (option == 2) {
                    doUpdate();
                } else {
                    doLewati();
                }
            } else {
                int option = MessageUtil.showRetryMessage(message, exFinal, logger);
                if (option == 2) {
                    doRetryExcute();
                } else {
                    doLewati();
                }
            }
        } else {
            showErrorMessage(message, exFinal, logger);
            doLewati();
        }
    }

    private void doUpdate() {
        showDlgOption();
    }

    private void doRetryExcute() {
        execute();
    }

    private void doLewati() {
        // Upload mode reports the error to the current upload with a null error type; download
        // mode asks whether to rerun the sync and closes the sync dialog if not.
        if (mode.equals(UPLOAD)) {
            UploadUtil_V2.doOnError(UploadUtil_V2.getCurrentUpload(), null, exFinal);
        } else if (mode.equals(DOWNLOAD)) {
            int option = MessageUtil.showRetryMessage(message, exFinal, logger);
            if (option == 2) {
                retryDownload();
            } else {
                DlgSync dlgSync = DlgSync.getInstance();
                dlgSync.dispose();
            }
        }
    }

    private void showDlgOption() {
        String msg = "Lanjutkan update member dengan yang sudah tercatat di backoffice ?";
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "GANTI MEMBER");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "F11");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F11);
        map.put(PnlMessage.MAIN, Boolean.FALSE);

        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "LANJUT UPDATE MEMBER");
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, Boolean.TRUE);

        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);

        // A result of 0 goes back to the error dialog; 1 and 2 match the keys of the two buttons.
        int option = MessageUtil.showOptionMessage(msg, mapBtnProperties);

        switch (option) {
            case 0:
                showDlgError();
                break;
            case 1:
                doGantiMember();
                break;
            case 2:
                doLanjutUpdate();
                break;
        }
    }

    private void doGantiMember() {
        // The picker is preselected on the local member, and its selection is read straight after
        // setVisible.
        AbstractBPDialog dlg = (AbstractBPDialog) AbstractDialogFactoryMgr.getFactory(DialogFactoryType.BP_DIALOG).getDialog(getClass());

        dlg.setBpIDDefault(bp_id);

        dlg.setVisible(true);

        // No selection, null or zero, returns to the option dialog; a selection makes the upload
        // retry or the download rerun.
        if (BHelp.isNullOrZero(dlg.getSelectedID())) {
            showDlgOption();
        } else {
            if (mode.equals(UPLOAD)) {
                UploadUtil_V2.doOnError(UploadUtil_V2.getCurrentUpload(), UploadUtil_V2.ERROR_RETRY, exFinal);
            } else if (mode.equals(DOWNLOAD)) {
                retryDownload();
            }
        }
    }

    private void doLanjutUpdate() {
        // Same fetch setup as initBPBackOffice, keyed by the same code, but in
        // MODE_UPDATE_BY_BPID.
        Map map = new HashMap();
        map.put("code", bpid);

        DataUtil.setAction(() -> {
            showMessage("Update Member Berhasil !");

            if (mode.equals(UPLOAD)) {
                // On success, upload mode closes the current upload with ERROR_SUCCESS and
                // download mode reruns the sync.
                UploadUtil_V2.doOnError(UploadUtil_V2.getCurrentUpload(), UploadUtil_V2.ERROR_SUCCESS, exFinal);
            } else if (mode.equals(DOWNLOAD)) {
                retryDownload();
            }
        }, () -> {
            String getErrMessage = BeeposExceptionHandler.getErrMessage(DataUtil.getThrowable());
            // A failure whose message reports the user session in use is retried only if DlgView
            // confirms a session update, and otherwise nothing further happens; any other failure
            // restores the local status and then offers a retry.
            if (getErrMessage != null && getErrMessage.length() > 0 && getErrMessage.contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                if (DlgView.getInstance().isUpdateSession()) {
                    doLanjutUpdate();
                }
            } else {
                reloadBP();
                showDlgRetryLanjutUpdate(DataUtil.getThrowable());
            }
        });

        DataUtil.setMap(map);
        DataUtil.setSaveSyncAt(false);
        if (mode.equals(DOWNLOAD)) {
            DataUtil.setNotifProgress(false);
        }
        DataUtil.setDlMode("SYNCPAKETBP2", BpDeserializer_V2.MODE_UPDATE_BY_BPID);
        DataUtil.dlData("SYNCPAKETBP2");
    }

    private void retryDownload() {
        DlgSync dlgSync = DlgSync.getInstance();
        // Reruns the sync dialog's auto update in its current mode.
        dlgSync.autoUpdate(DlgSync.getMode(), Boolean.FALSE);
    }

    private void showDlgRetryLanjutUpdate(Throwable ex) {
        // Retry repeats the update; any other answer goes back to the option dialog.
        int option = MessageUtil.showRetryMessage("Gagal Update Member !", ex, logger);
        if (option == 2) {
            doRetryLanjutUpdate();
        } else {
            doExitRetryLanjutUpdate();
        }
    }

    private void doRetryLanjutUpdate() {
        doLanjutUpdate();
    }

    private void doExitRetryLanjutUpdate() {
        showDlgOption();
    }

    private void reloadBP() {
        try {
            // Reloads the local table, then restores the status saved in iniBPBeepos only when the
            // row's status now differs, saving just in that case.
            bp_beepos.Load();
            if (bp_beepos.locateByStringColumn("code", bpid)) {
                if (bpstatusid != null && bpstatusid.length() > 0 && !bp_beepos.getDataSet().getString("bpstatusid").equals(bpstatusid)) {
                    bp_beepos.getDataSet().setString("bpstatusid", bpstatusid);
                    bp_beepos.saveChanges();
                }
            }

            // Refreshes all member views whether or not a change was saved; any exception is
            // printed and swallowed, so the retry dialog still appears.
            GlobalRefresh.doRefreshAllBP();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

}
