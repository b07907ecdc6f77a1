/*
 * Emails an error report for the point of sale and keeps a per-day record of what was sent. It
 * allows at most five reports a day and refuses a message already stored. `sendError` first runs
 * `validate`, which loads today's record into the shared `sendEmailTrans` or starts a new one. It
 * then builds a subject from the company and device names, gathers the version and cashier name,
 * and formats the body. It sends through `SendEmailSMTP` with a callback. On success the callback
 * appends the message through `saveMsg`. On failure the user is offered a retry, which re-enters
 * `sendError`.
 */
package com.galdenix.beepos.restore.ui;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.exception.ErrorMessageHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Lisensi;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.SendEmailD;
import com.galdenix.beepos.bl.SendEmailTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.restore.conf.FileInfo;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.cloud.syncengine.client.util.SendEmailSMTP;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.Component;
import java.io.File;
import java.sql.Date;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendEmail {

    private static final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(SendEmail.class);
    /**
     * Shared between `validate` and `saveMsg`. `saveMsg` relies on the object that the most recent
     * `validate` loaded.
     */
    private static SendEmailTrans sendEmailTrans;

    private static void validate(String msg) throws Exception {

        Date date = BHelp.getCurrentDate_SQL();
        try {
            // If loading today's record fails, the error is logged and `validate` returns
            // normally, so the send proceeds without the limit or duplicate checks.
            sendEmailTrans = new SendEmailTrans();
            com.galdenix.beepos.bl.SendEmail sendEmail = new com.galdenix.beepos.bl.SendEmail();
            sendEmail.Load("sendemaildate = " + BHelp.QuoteDate(date));
            sendEmailTrans.LoadID(sendEmail.getDataSet().getLong("id"));
        } catch (Exception ex) {
            LogHelper.setLogError(SendEmail.class, ex.getMessage(), ex);
            Exceptions.printStackTrace(ex);
            return;
        }
        DataSet dsDetail = sendEmailTrans.getDataSetDetail();
        // No header for today means this is the first report of the day, so a new master row is
        // started.
        if (sendEmailTrans.getDataSetMaster().getRowCount() == 0) {
            sendEmailTrans.New();
        } else {
            // Five detail rows already saved today block the send. The thrown exception reaches
            // the retry dialog in `sendError`, and retrying throws again.
            if (dsDetail.getRowCount() >= 5) {
                throw new Exception(getResourcesUI("Pengiriman pesan error melebihi batas maksimal harian. Pengiriman maksimal 5 kali sehari."));
            } else {
                SendEmailD sendEmailD = new SendEmailD();
                sendEmailD.Load();
                // A lookup row holding only the "msg" column finds an earlier stored message with
                // identical text, and that duplicate is rejected.
                DataRow lookupRow = new DataRow(sendEmailD.getDataSet(), "msg");
                lookupRow.setString("msg", msg);
                if (sendEmailD.getDataSet().locate(lookupRow, Locate.FIRST)) {
                    throw new Exception(getResourcesUI("Pesan error sudah pernah terkirim."));
                }
            }
        }
    }

    private static void saveMsg(String msg) throws Exception {
        DataSet dsDetail = sendEmailTrans.getDataSetDetail();
        dsDetail.last();
        // Passing false inserts after the current row, which `last()` made the final one, so the
        // message is appended.
        dsDetail.insertRow(false);
        dsDetail.setString("msg", msg);
        Long id_usr = BAuthMgr.getDefault().getUserID();
        // `created_by` is left unset when no user is logged in (a null or zero ID).
        if (!BHelp.isNullOrZero(id_usr)) {
            dsDetail.setLong("created_by", id_usr);
        }
        dsDetail.setTimestamp("created_at", BHelp.getCurrentDateTime());

        dsDetail.last();

        // A failed save is only logged, because the email has already gone out by this point.
        try {
            sendEmailTrans.Save();
        } catch (Exception ex) {
            LogHelper.setLogError(SendEmail.class, ex.getMessage(), ex);
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Sends without the reporter's name, phone number or complaint.
     */
    public static void sendError(Exception ex, String err, String message, Component comp) {
        sendError(ex, err, message, comp, null, null, null);
    }

    public static void sendError(Exception ex, String err, String message, Component comp, String nama, String noHp, String keluhan) {
        try {
            if (comp != null) {
                ScreenManager.setCursorThinking(comp);
            }
            // Throws when the daily limit or the duplicate rule blocks the send, which jumps to
            // the retry dialog below.
            validate(err);

            final String BPD = "#BPD";
            String SUBJECT_ERROR_MSG = BPD;
            String cmpname = null;
            String deviceName = null;
            try {
                cmpname = Cmp.getInstance().getCmpName();
                Lisensi lis = Lisensi.getInstance();
                DataSet dsLisensi = lis.getDataSet();
                if (dsLisensi != null && dsLisensi.getRowCount() > 0) {
                    // Keeps the text between the first and last dash of `deviceinfo`, so "x-y-z"
                    // becomes "y". Any failure here only leaves the name out of the subject.
                    if (dsLisensi.getString("deviceinfo").contains("-")) {
                        deviceName = dsLisensi.getString("deviceinfo").substring(dsLisensi.getString("deviceinfo").indexOf("-") + 1, dsLisensi.getString("deviceinfo").lastIndexOf("-"));
                    } else {
                        deviceName = dsLisensi.getString("deviceinfo");
                    }
                }
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }
            // For example, company "Toko" and device "y" give the subject "#BPD Toko - y". Empty
            // parts are skipped.
            if (cmpname != null && cmpname.length() > 0) {
                SUBJECT_ERROR_MSG += " " + cmpname;
            }
            if (deviceName != null && deviceName.length() > 0) {
                SUBJECT_ERROR_MSG += " - " + deviceName;
            }

            SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
            String version;
            // The version comes from the checker when the local setting check fails, and otherwise
            // from the `VERSION` tag of the loaded config.
            if (!checker.checkLocalSetting()) {
                version = checker.getVersion();
            } else {
                version = ConfMgr.getConfig().getValByTag("VERSION");
            }

            String pos = null;
            String beepropspath = FileInfo.getInstance().getPath() + File.separator + "bee.properties";
            File beeprops = new File(beepropspath);

            // The cashier name is included only when `bee.properties` exists beside the app and a
            // nonzero cashier ID is set. A failed name lookup leaves it null.
            if (beeprops.exists()) {
                Long pos_id = POSBLUtil.getCashierProp();
                if (!BHelp.isNullOrZero(pos_id)) {
                    try {
                        pos = Pos.getInstance().getName(pos_id);
                    } catch (Exception e) {
                        Exceptions.printStackTrace(e);
                    }
                }
            }

            String textErr = ErrorMessageHandler.ConvertEmailErrorMessage(ex, err, message, version, pos, nama, noHp, keluhan);

            // The result is handled in the callback, so the cursor is reset there rather than
            // after this call returns.
            SendEmailSMTP.sendEmailViaApi(SUBJECT_ERROR_MSG, textErr, () -> {
                // A retry calls `sendError` again, which sets the wait cursor and re-runs
                // `validate`. The cursor returns to default only when the user declines or the
                // send succeeds.
                if (SendEmailSMTP.isIsError()) {
                    DlgRetryDetail dlg1 = new DlgRetryDetail("Gagal kirim email !", 22, (Exception) SendEmailSMTP.getThrowable());
                    if (dlg1.isConfirmation()) {
                        sendError(ex, err, message, comp, nama, noHp, keluhan);
                    } else {
                        if (comp != null) {
                            ScreenManager.setCursorDefault(comp);
                        }
                    }
                } else {
                    // The message is recorded only after a successful send, so it counts toward
                    // the daily limit and the duplicate check from then on.
                    saveMsg(err);
                    // send to log
                    LogHelper.setLogApp(SendEmail.class, String.format("User %s-%s, Kirim error ke email berhasil!", BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
                    showMessage(SendEmailSMTP.getMsg());
                    if (comp != null) {
                        ScreenManager.setCursorDefault(comp);
                    }
                }
            });
        } catch (Exception ex1) {
            // Covers failures in validation, the settings lookup or message building, and offers
            // the same retry-or-cancel choice as a failed send.
            DlgRetryDetail dlg = new DlgRetryDetail("Gagal kirim email !", 22, ex1);
            if (dlg.isConfirmation()) {
                sendError(ex, err, message, comp, nama, noHp, keluhan);
            } else {
                if (comp != null) {
                    ScreenManager.setCursorDefault(comp);
                }
            }
        }
    }

    public static void showMessage(String message) {
        new DlgError(message);
    }

    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    public static void showMessage(String message, Exception exception, org.slf4j.Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    //i18n
    public static String getResourcesUI(String key) {
        // The text passed in is used as the lookup key for the localized UI message belonging to
        // this class.
        return l.getMessageUI(SendEmail.class, key);
    }

    public static String getResourcesBL(String key) {
        return l.getMessageBL(SendEmail.class, key);
    }

    public static String getResourcesLib(String key) {
        return l.getMessageLib(SendEmail.class, key);
    }
}
