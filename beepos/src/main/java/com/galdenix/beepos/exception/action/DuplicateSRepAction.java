/*
 * Handles a duplicate-salesman error raised during a backoffice upload or download. It parses the
 * salesman code from the exception text, records the local salesman's status, and fetches the
 * backoffice salesman through an SREP download with SrepDeserializer. The fetch callbacks open an
 * error dialog, from which the user can skip, pick another salesman, or update the local salesman
 * from the backoffice copy; each choice is a further call into this class. Codes, ids and statuses
 * sit in parallel arrays that share the same index, and listCode passes the codes to
 * SrepDeserializer before each SREP download.
 */
package com.galdenix.beepos.exception.action;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgSrep;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.MessageView;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.cloud.syncengine.client.api.converter.SrepDeserializer;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateSRepAction implements MessageView {

    private static Logger logger = LoggerFactory.getLogger(DuplicateSRepAction.class);

    private SRep srep_beepos;
    /**
     * Local status per code, at the same index as code and id; an entry stays null when its row is
     * missing or the column is empty.
     */
    private String[] status;

    private SRep srep_backoffice;

    /**
     * setSRepID replaces code and id with one-element arrays, so after init both always have
     * length 1, holding null when the exception text did not match.
     */
    private String[] code = new String[]{};
    private Long[] id;
    /**
     * Codes passed to SrepDeserializer for both the lookup and the update; setSRepID appends to it
     * and nothing in this class removes entries, so each rerun of execute adds the parsed code
     * again.
     */
    private List<String> listCode = new ArrayList<>();

    /**
     * null means only the plain message is shown, FALSE means the backoffice salesman was fetched
     * and compared, TRUE means the fetch failed.
     */
    private Boolean isError;
    private String message;
    private Throwable exDuplicate;
    private Throwable exFinal;
    private String mode;

    public static String UPLOAD = "UPLOAD";
    public static String DOWNLOAD = "DOWNLOAD";

    public DuplicateSRepAction(String mode, String message, Throwable exDuplicate) {
        this.mode = mode;
        this.message = message;
        this.exDuplicate = exDuplicate;
    }

    /**
     * reset must run before parsing so a retry starts from the original error, and the arrays must
     * exist before initSRepBeepos sizes its status array from id.
     */
    private void init() {
        reset();
        setSRepID();
        initSRepBeepos();
        initSRepBackOffice();
    }

    private void reset() {
        exFinal = exDuplicate;
        isError = null;
    }

    private void setSRepID() {
        String exdetail = BHelp.getExceptionDetail(exDuplicate);
        String prefix = "Kode salesman ";
        String sufix = " sudah terdaftar di backoffice.";

        String[] codeLoop = new String[1];
        Long[] idLoop = new Long[1];
        if (exdetail.contains(prefix) && exdetail.contains(sufix)) {
            // Example: "Kode salesman S07 sudah terdaftar di backoffice." gives "S07", which is
            // also looked up locally for its id and added to listCode.
            codeLoop[0] = exdetail.substring(exdetail.indexOf(prefix) + prefix.length(), exdetail.indexOf(sufix));
            idLoop[0] = SRep.getInstance().getID(codeLoop[0]);
            listCode.add(codeLoop[0]);
        }

        code = codeLoop;
        id = idLoop;
    }

    private void initSRepBeepos() {
        srep_beepos = SRep.getInstance();
        status = null;
        // Sized from id, so it has one slot after setSRepID.
        String[] statusLoop = new String[id.length];

        for (int i = 0; i < id.length; i++) {
            if (srep_beepos.locateByLongColumn("id", id[i])) {
                if (!srep_beepos.getDataSet().isNull("status") && srep_beepos.getDataSet().getString("status").length() > 0) {
                    statusLoop[i] = srep_beepos.getDataSet().getString("status");
                }
            }
        }

        status = statusLoop;
    }

    private void initSRepBackOffice() {
        // Because setSRepID always leaves code with one element, this test also passes when
        // nothing was parsed, and the lookup then runs with listCode as it stands.
        if (code.length > 0) {
            // Both callbacks are registered before dlData starts the download and each ends by
            // opening the error dialog, so the dialog follows the fetch result.
            DataUtil.setAction(() -> {
                srep_backoffice = SrepDeserializer.getSrep();
                setInfo();
                showDlgError();
            }, () -> {
                // Fetching the backoffice salesman failed
                setExFinal(DataUtil.getThrowable(), Boolean.TRUE);
                showDlgError();
            });

            DataUtil.setSaveSyncAt(false);
            if (mode.equals(DOWNLOAD)) {
                DataUtil.setNotifProgress(false);
            }
            // The GET mode and the code list are set on the deserializer before dlData starts the
            // SREP download; in download mode the progress notification is turned off as well.
            DataUtil.setDlMode("SREP", SrepDeserializer.MODE_GET);
            SrepDeserializer.setListCode(listCode);
            DataUtil.dlData("SREP");
        } else {
            showDlgError();
        }
    }

    private void setInfo() {
        StringBuilder infosb = new StringBuilder();
        infosb.append("Indikasi Duplicat Salesman !\n").append("Salesman ");

        // One text block per index, each compared against the single backoffice record in
        // srep_backoffice.
        for (int i = 0; i < id.length; i++) {
            String srepname_beepos = SRepList.getInstance().getSRepName(id[i]);
            String srepphone_beepos = SRepList.getInstance().getPhone(id[i]);

            String srepname_bc = srep_backoffice.getDataSet().getString("name");
            String srepphone_bc = srep_backoffice.getDataSet().getString("phone");

            infosb.append(code[i]).append(" - ").append(srepname_beepos);
            if (srepphone_beepos != null && srepphone_beepos.length() > 0) {
                // A run of at least nine digits is grouped 4-4-rest, for example 0811223344
                // becomes 0811-2233-44.
                infosb.append(" (").append(srepphone_beepos.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3")).append(") ");
            }
            infosb.append("\nditemukan sudah terdaftar dengan kode ");
            infosb.append(code[i]).append(" - ").append(srepname_bc);
            if (srepphone_bc != null && srepphone_bc.length() > 0) {
                infosb.append(" (").append(srepphone_bc.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3")).append(") ");
            }
        }

        // Marks the result as not an error, so showDlgError offers UPDATE SALESMAN alongside
        // LEWATI.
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
        // FALSE offers LEWATI or the update; TRUE offers a retry of the whole execute chain; null
        // shows the message and goes straight to doLewati.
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
                map2.put(PnlMessage.TEXT, "UPDATE SALESMAN");
                map2.put(PnlMessage.STYLE, 1);
                map2.put(PnlMessage.HOTKEY, "F12");
                map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
                map2.put(PnlMessage.MAIN, Boolean.TRUE);

                mapBtnProperties.put(1, map);
                mapBtnProperties.put(2, map2);

                // A result of 2 is treated as the button stored under key 2; anything else counts
                // as LEWATI.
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
        String msg = "Lanjutkan update salesman dengan yang sudah tercatat di backoffice ?";
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "GANTI SALESMAN");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "F11");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F11);
        map.put(PnlMessage.MAIN, Boolean.FALSE);

        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "LANJUT UPDATE SALESMAN");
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
                doGantiSalesman();
                break;
            case 2:
                doLanjutUpdate();
                break;
        }
    }

    private void doGantiSalesman() {
        // A new salesman dialog is preselected on id[0], and its selection is read straight after
        // setVisible.
        DlgSrep dlg = new DlgSrep(true);
        dlg.setSrepIDDefault(id[0]);
        dlg.setVisible(true);

        // No selection, null or zero, returns to the option dialog; otherwise upload mode retries
        // the upload and download mode reruns the sync.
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
        // This runs in MODE_UPDATE_BY_SREPID with the same code list; unlike the member version, a
        // failure has no session check and always restores the saved statuses before offering a
        // retry.
        DataUtil.setAction(() -> {
            showMessage("Update Salesman Berhasil !");

            if (mode.equals(UPLOAD)) {
                // On success, upload mode closes the current upload with ERROR_SUCCESS and
                // download mode reruns the sync.
                UploadUtil_V2.doOnError(UploadUtil_V2.getCurrentUpload(), UploadUtil_V2.ERROR_SUCCESS, exFinal);
            } else if (mode.equals(DOWNLOAD)) {
                retryDownload();
            }
        }, () -> {
            reloadSRep();
            showDlgRetryLanjutUpdate(DataUtil.getThrowable());
        });

        DataUtil.setDlMode("SREP", SrepDeserializer.MODE_UPDATE_BY_SREPID);
        SrepDeserializer.setListCode(listCode);
        DataUtil.setSaveSyncAt(false);
        if (mode.equals(DOWNLOAD)) {
            DataUtil.setNotifProgress(false);
        }
        DataUtil.dlData("SREP");
    }

    private void retryDownload() {
        // Reruns the sync dialog's auto update in its current mode.
        DlgSync dlgSync = DlgSync.getInstance();
        dlgSync.autoUpdate(DlgSync.getMode(), Boolean.FALSE);
    }

    private void showDlgRetryLanjutUpdate(Throwable ex) {
        // Retry repeats the update; any other answer goes back to the option dialog.
        int option = MessageUtil.showRetryMessage("Gagal Update Salesman !", ex, logger);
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

    private void reloadSRep() {
        try {
            // Reloads the local table, then for each code restores the status saved in
            // initSRepBeepos only when the row's status now differs, saving only then.
            srep_beepos.Load();
            for (int i = 0; i < code.length; i++) {
                if (srep_beepos.locateByStringColumn("code", code[i])) {
                    if (status[i] != null && status[i].length() > 0 && !srep_beepos.getDataSet().getString("status").equals(status[i])) {
                        srep_beepos.getDataSet().setString("status", status[i]);
                        srep_beepos.saveChanges();
                    }
                }
            }
            // Refreshes all salesman views whether or not anything changed; exceptions are printed
            // and swallowed, so the retry dialog still appears.
            GlobalRefresh.doRefreshAllSrep();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

}
