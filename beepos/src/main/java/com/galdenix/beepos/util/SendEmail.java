/*
 * Sends a user's error report through SendEmailSMTP.sendEmailViaApi and records each sent message
 * in today's send-email transaction. sendError first runs validate, which loads that transaction
 * into the static sendEmailTrans and rejects the report when today already has five detail rows or
 * the text is already stored. The send result arrives in a callback that either offers a retry or
 * calls saveMsg, which appends to the same sendEmailTrans. validate must therefore run before
 * saveMsg in each attempt.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.exception.ErrorMessageHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.SendEmailD;
import com.galdenix.beepos.bl.SendEmailTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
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
    private static SendEmailTrans sendEmailTrans;

    /**
     * Loads the SendEmail row whose sendemaildate equals today, then the transaction with that
     * row's id. If loading fails, the error is logged and the method returns without throwing, so
     * the send goes ahead with whatever sendEmailTrans holds at that point.
     */
    private static void validate(String msg) throws Exception {
        Date date = BHelp.getCurrentDate_SQL();

        try {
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
        // With no master row for today a new one is started and neither check applies; otherwise
        // five or more detail rows block the report.
        if (sendEmailTrans.getDataSetMaster().getRowCount() == 0) {
            sendEmailTrans.New();
        } else {
            if (dsDetail.getRowCount() >= 5) {
                throw BeeposExceptionHandler.getException("validate.limit");
            } else {
                SendEmailD sendEmailD = new SendEmailD();
                sendEmailD.Load();

                // The duplicate check looks in the msg column of the loaded SendEmailD data set
                // for the first exact match of the new text.
                DataRow lookupRow = new DataRow(sendEmailD.getDataSet(), "msg");
                lookupRow.setString("msg", msg);
                if (sendEmailD.getDataSet().locate(lookupRow, Locate.FIRST)) {
                    throw BeeposExceptionHandler.getException(getResourcesUI("validate.msgexist"));
                }
            }
        }
    }

    private static void saveMsg(String msg) throws Exception {
        DataSet dsDetail = sendEmailTrans.getDataSetDetail();

        // The new detail row goes after the last one, and created_by is set only when a non-zero
        // user id is known. Save errors are logged, not rethrown, so the callback still reports
        // the email as sent.
        dsDetail.last();
        dsDetail.insertRow(false);
        dsDetail.setString("msg", msg);
        Long id_usr = BAuthMgr.getDefault().getUserID();
        if (!BHelp.isNullOrZero(id_usr)) {
            dsDetail.setLong("created_by", id_usr);
        }
        dsDetail.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsDetail.last();
        try {
            sendEmailTrans.Save();
        } catch (Exception ex) {
            LogHelper.setLogError(SendEmail.class, ex.getMessage(), ex);
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * The thinking cursor set here goes back to default when an attempt ends without a retry.
     * Choosing option 2 in a retry dialog calls sendError again from the start, including
     * validate.
     */
    public static void sendError(Exception ex, String err, String message, Component comp, String name, String noHp, String keluhan) {
        try {
            if (comp != null) {
                ScreenManager.setCursorThinking(comp);
            }
            validate(err);

            // The subject is #BPD, with the company name appended when it can be read, for example
            // #BPD Shop.
            String SUBJECT_ERROR_MSG = "#BPD";

            String cmpname = null;
            try {
                cmpname = Cmp.getInstance().getCmpName();
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }
            if (cmpname != null && cmpname.length() > 0) {
                SUBJECT_ERROR_MSG += (" " + cmpname);
            }
            String version = null;
            SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
            // When checkLocalSetting returns false, the version comes from the checker itself;
            // otherwise it comes from the VERSION tag of the global config.
            if (!checker.checkLocalSetting()) {
                version = checker.getVersion();
            } else {
                version = ConfMgr.getConfig().getValByTag("VERSION");
            }

            String pos = null;
            String beepropspath = FileInfo.getInstance().getPath() + File.separator + "bee.properties";
            File beeprops = new File(beepropspath);
            // The cashier name is looked up only when bee.properties exists in the FileInfo path
            // and a non-zero cashier id is stored; otherwise pos stays null.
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

            String textErr = ErrorMessageHandler.ConvertEmailErrorMessage(ex, err, message, version, pos, name, noHp, keluhan);
            SendEmailSMTP.sendEmailViaApi(SUBJECT_ERROR_MSG, textErr, () -> {
                if (SendEmailSMTP.isIsError()) {
                    int option = MessageUtil.showRetryMessage(getResourcesUI("ex.sendemail"),
                            SendEmailSMTP.getThrowable(), 22, LOGGER);
                    if (option == 2) {
                        sendError(ex, err, message, comp, name, noHp, keluhan);
                    } else {
                        if (comp != null) {
                            ScreenManager.setCursorDefault(comp);
                        }
                    }
                } else {
                    saveMsg(err);
                    LogHelper.setLogApp(SendEmail.class, String.format(getResourcesUI("log.ok.sendemail"),
                            BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
                    MessageUtil.showMessage("Email Terkirim");
                    if (comp != null) {
                        ScreenManager.setCursorDefault(comp);
                    }
                }
            });
        } catch (Exception ex1) {
            // Failures before the send, such as the daily limit or a duplicate message, land here.
            // If the original exception has no cause, the failure is shown once with the report's
            // message text. When ex is null or has a cause, the user is offered a retry instead.
            if (ex != null && ex.getCause() == null) {
                MessageUtil.showErrorMessage(message, ex1, LOGGER);
                if (comp != null) {
                    ScreenManager.setCursorDefault(comp);
                }
            } else {
                int option = MessageUtil.showRetryMessage(getResourcesUI("ex.sendemail"), 
                        ex1, 22, LOGGER);
                if (option == 2) {
                    sendError(ex, err, message, comp, name, noHp, keluhan);
                } else {
                    if (comp != null) {
                        ScreenManager.setCursorDefault(comp);
                    }
                }
            }
        }
    }

    /**
     * Message keys are resolved against this class through the shared locale instance, one method
     * each for UI, business-layer and library texts.
     */
    public static String getResourcesUI(String key) {
        return l.getMessageUI(SendEmail.class, key);
    }

    public static String getResourcesBL(String key) {
        return l.getMessageBL(SendEmail.class, key);
    }

    public static String getResourcesLib(String key) {
        return l.getMessageLib(SendEmail.class, key);
    }
}
