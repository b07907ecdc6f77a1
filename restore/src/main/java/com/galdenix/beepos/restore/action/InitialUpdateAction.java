/*
 * Second restore step: downloads all cloud data into the new database with
 * DataUtil.dlData("SYNCALL") on a SwingWorker. Before the download starts, it registers a success
 * action that ends the flow and a failure action that sorts the error message into three cases. A
 * wrong email or password offers a new login and then a retry; a missing selected database shows
 * the log path and cancels; any other error offers a retry. When a retry is declined, the restore
 * is undone with FileDBUtil.cancelRestore and the JVM exits.
 */
package com.galdenix.beepos.restore.action;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.restore.dlg.DlgConfirmCustom;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.restore.listener.RestoreFlow;
import com.galdenix.beepos.restore.ui.DlgRetryUserPass;
import com.galdenix.cloud.syncengine.client.app.DataUtil;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Class untuk initial update data dari apicloud kedalam database baru
 */
public class InitialUpdateAction implements RestoreFlow, InstanceObserver {

    /**
     * Formats the progress percentage to at most two decimals, for example 42.456 gives "42.46".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    @Override
    public void doUpdate(boolean indetermninate, int value, String text) {
        RestoreFlow.super.doUpdate(indetermninate, value, text);
    }

    @Override
    public void flowStarted() {
        // Registered with ProgresBarMgr for the length of the download; flowFinished unregisters
        // it.
        ProgresBarMgr.getInstance().addObserver(InitialUpdateAction.this);
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                doUpdate(true, 0, "2/3 Update Data ... " + 0 + "%");
                // Both actions are set before dlData starts, so even an early end of the download
                // finds them in place.
                DataUtil.setAction(() -> {
                    flowFinished();
                }, () -> {
                    // The error case is chosen by substring of the message text. A message with
                    // different wording falls through to the generic retry branch.
                    String getErrMessage = BeeposExceptionHandler.
                            getErrMessage(DataUtil.getThrowable());
                    if (getErrMessage != null && getErrMessage.length() > 0
                            && getErrMessage.contains("Email atau Password di database anda salah")) {
                        DlgConfirmCustom dlg = new DlgConfirmCustom();
                        dlg.setButtonText("INPUT DATA LOGIN BARU", "TUTUP");
                        dlg.setButtonWidth(200);
                        dlg.display("Email atau Password di database anda salah. "
                                + "Silakan masukkan email dan kata sandi yang benar "
                                + "untuk melanjutkan", 16, 950, 146);

                        if (dlg.isConfirmation()) {
                            DlgRetryUserPass dlgRetry = new DlgRetryUserPass();
                            dlgRetry.setVisible(true);
                            if (dlgRetry.isStatus()) {
                                // A retry reruns the whole step: a new worker, a new registration
                                // and new actions.
                                flowStarted();
                            } else {
                                new DlgErrorDetail("Gagal update data",
                                        new Exception("Email atau Password di database anda salah"));
                                cancelRestore();
                            }
                        } else {
                            cancelRestore();
                        }
                    } else if (getErrMessage != null && getErrMessage.length() > 0
                            && getErrMessage.contains("Database yang dipilih tidak ditemukan")) {
                        String msg = "Database yang dipilih tidak ditemukan !\n"
                                + "Silahkan cek database pada file log, "
                                + "pada file logs/sql/script.log";
                        new DlgErrorDetail("Gagal update data",
                                new Exception(msg));
                        cancelRestore();
                    } else {
                        DlgRetryDetail dlg = new DlgRetryDetail("Terjadi kesalahan, "
                                + "ulangi proses download!",
                                DataUtil.getProgress().get(2).toString());
                        if (dlg.isConfirmation()) {
                            flowStarted();
                        } else {
                            cancelRestore();
                        }
                    }
                });
                DataUtil.dlData("SYNCALL");
                return null;
            }

            @Override
            protected void done() {
            }
        };
        worker.execute();
    }

    /**
     * Undoes the restore and then ends the JVM with status 0.
     */
    private void cancelRestore() {
        FileDBUtil.cancelRestore();
        System.exit(0);
    }

    @Override
    public void flowFinished() {
        ProgresBarMgr.getInstance().removeObserver(InitialUpdateAction.this);
        RestoreFlow.super.flowFinished();
    }

    /**
     * Refreshes the step text from the current percentage, for example 12.5 gives "2/3 Update Data
     * ... 12.5%". The bar stays indeterminate with value 0.
     */
    public void doUpdate() {
        List<Object> data = DataUtil.getProgress();
        doUpdate(true, 0, "2/3 Update Data ... " + df.format(data.get(0)) + "%");
    }
}
