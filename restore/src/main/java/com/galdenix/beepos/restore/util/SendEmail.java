/*
 * Emails an error report through an API call and records each sent message on a per-day record.
 * sendError joins the message parts and runs validate, which loads today's record into the shared
 * sendEmailTrans and rejects the send once five entries exist or when the same text was already
 * logged. It then gathers company, version and cashier details for the report. The send's callback
 * either offers a retry, which reruns the whole sequence, or calls saveMsg to append the text to
 * the record validate loaded, so saveMsg depends on validate having run first.
 */
package com.galdenix.beepos.restore.util;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterUtil;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.SendEmailD;
import com.galdenix.beepos.bl.SendEmailTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.restore.conf.FileInfo;
import com.galdenix.beepos.restore.dlg.message.MessageUtil;
import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.ui.ScreenManager;
import com.galdenix.cloud.syncengine.client.util.SendEmailSMTP;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.Component;
import java.io.File;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendEmail {

    private static final LocaleInstanceRestore localeInstance = LocaleInstanceRestore.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(SendEmail.class);
    /**
     * Set by validate and reused by saveMsg; because it is static, all calls share it.
     */
    private static SendEmailTrans sendEmailTrans;

    private static void validate(String msg) throws Exception {
        Date date = BHelp.getCurrentDate_SQL();

        try {
            sendEmailTrans = new SendEmailTrans();
            com.galdenix.beepos.bl.SendEmail sendEmail = new com.galdenix.beepos.bl.SendEmail();
            // Loads the header dated today, and its id then loads the matching master and detail
            // rows.
            sendEmail.Load("sendemaildate = " + BHelp.QuoteDate(date));
            sendEmailTrans.LoadID(sendEmail.getDataSet().getLong("id"));
        } catch (Exception ex) {
            LogHelper.setLogErrorAuto(LOGGER, SendEmail.class, getResourcesRestore("log.ex.loadsendemail"), ex);
            // A load failure is only logged, and the send still goes ahead without the limit and
            // duplicate checks.
            return;
        }

        DataSet dsDetail = sendEmailTrans.getDataSetDetail();
        // When there is no record for today, a new master is started, so the first send of the day
        // skips both checks.
        if (sendEmailTrans.getDataSetMaster().getRowCount() == 0) {
            sendEmailTrans.New();
        } else {
            // At most five messages can be recorded per record, and a further attempt throws
            // before any email goes out.
            if (dsDetail.getRowCount() >= 5) {
                throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.limit"));
            } else {
                SendEmailD sendEmailD = new SendEmailD();
                sendEmailD.Load();
                DataRow lookupRow = new DataRow(sendEmailD.getDataSet(), "msg");
                lookupRow.setString("msg", msg);
                // Searches the loaded rows for one whose msg equals the full joined text, so an
                // identical report is refused.
                if (sendEmailD.getDataSet().locate(lookupRow, Locate.FIRST)) {
                    throw BeeposExceptionHandler.getException(getResourcesRestore("msg.ex.msgexist"));
                }
            }
        }
    }

    private static void saveMsg(String msg) throws Exception {
        DataSet dsDetail = sendEmailTrans.getDataSetDetail();
        // Moves to the end so the new row goes after the existing entries; the false argument
        // inserts it after the current row.
        dsDetail.last();
        dsDetail.insertRow(false);
        dsDetail.setString("msg", msg);
        Long id_usr = BAuthMgr.getDefault().getUserID();
        // created_by is left unset when the user id is null or zero.
        if (!BHelp.isNullOrZero(id_usr)) {
            dsDetail.setLong("created_by", id_usr);
        }
        dsDetail.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsDetail.last();

        try {
            sendEmailTrans.Save();
        } catch (Exception ex) {
            LogHelper.setLogErrorAuto(LOGGER, SendEmail.class, getResourcesRestore("log.ex.savesendemail"), ex);
        }
    }

    public static void sendError(Throwable t, final String messageHeader, final String messageBody, final String messageDetail, Component comp, final String name, final String noHp, final String keluhan) {        
        try {
            if (comp != null) {
                ScreenManager.setCursorThinking(comp);
            }

            // Parts are joined with no separator, and null or empty parts are skipped. The joined
            // text is both the duplicate key and the text saveMsg stores.
            String errMessageTmp = "";
            if (messageHeader != null && messageHeader.length() > 0) {
                errMessageTmp = errMessageTmp + messageHeader;
            }
            if (messageBody != null && messageBody.length() > 0) {
                errMessageTmp = errMessageTmp + messageBody;
            }
            if (messageDetail != null && messageDetail.length() > 0) {
                errMessageTmp = errMessageTmp + messageDetail;
            }
            final String errMessageSave = errMessageTmp;
            validate(errMessageSave);

            // The subject becomes "#BPD" followed by a space and the company name when the lookup
            // succeeds with a non-empty name; otherwise it stays "#BPD".
            String SUBJECT_ERROR_MSG = "#BPD";
            String cmpname = null;
            try {
                cmpname = Cmp.getInstance().getCmpName();
            } catch (Exception e) { 
                LogHelper.setLogErrorAuto(LOGGER, SendEmail.class, getResourcesRestore("log.ex.getcmpname"), e);
            }
            if (cmpname != null && cmpname.length() > 0) {
                SUBJECT_ERROR_MSG = SUBJECT_ERROR_MSG + " " + cmpname;
            }            
            String version;
            SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
            // When checkLocalSetting returns false the version comes from the checker; otherwise
            // it comes from the VERSION tag of the config.
            if (!checker.checkLocalSetting()) {
                version = checker.getVersion();
            } else {
                version = ConfMgr.getConfig().getValByTag("VERSION");
            }
            String pos = null;
            String beepropspath = FileInfo.getInstance().getPath() + File.separator + "bee.properties";
            File beeprops = new File(beepropspath);
            // The cashier name is looked up only when bee.properties exists in the FileInfo path
            // and a non-zero cashier id is set; otherwise pos stays null.
            if (beeprops.exists()) {
                Long pos_id = POSBLUtil.getCashierProp();
                if (!BHelp.isNullOrZero(pos_id)) {
                    try {
                        pos = Pos.getInstance().getName(pos_id);
                    } catch (Exception e) {
                        LogHelper.setLogErrorAuto(LOGGER, SendEmail.class, getResourcesRestore("log.ex.getcashiername"), e);
                    }
                }
            }

            String textErr = ErrorMessageConverterUtil.getDetailErrorMessage(true, t, messageHeader, messageBody, messageDetail, version, pos, name, noHp, keluhan);

            // The callback runs after the API send finishes. On failure the user may retry, and a
            // retry calls sendError again, repeating validation and the whole send.
            SendEmailSMTP.sendEmailViaApi(SUBJECT_ERROR_MSG, textErr, () -> {
                if (SendEmailSMTP.isIsError()) {
                    boolean option1 = MessageUtil.showAutoRetryErrorMessage(getResourcesRestore("msg.ex.sendemail"), SendEmailSMTP.getThrowable(), LOGGER);
                    if (option1) {
                        sendError(t, messageHeader, messageBody, messageDetail, comp, name, noHp, keluhan);
                    } else {
                        if (comp != null) {
                            ScreenManager.setCursorDefault(comp);
                        }
                    }
                } else {
                    // The message is recorded only after a successful send, so failed sends count
                    // toward neither the five-message limit nor the duplicate check.
                    saveMsg(errMessageSave);
                    LogHelper.setLogInfoAuto(LOGGER, SendEmail.class, getResourcesRestore("log.ok.sendemail"));
                    MessageUtil.showMessage(getResourcesRestore("msg.ok.sendemail"));
                    if (comp != null) {
                        ScreenManager.setCursorDefault(comp);
                    }
                }
            });
        } catch (Exception ex) {
            // Exceptions without a cause only show an error, while exceptions with a cause offer a
            // retry.
            if (ex != null && ex.getCause() == null) {
                MessageUtil.showAutoErrorMessage(getResourcesRestore("msg.ex.sendemail"), ex, LOGGER);
                if (comp != null) {
                    ScreenManager.setCursorDefault(comp);
                }
            } else {
                boolean option = MessageUtil.showAutoRetryErrorMessage(getResourcesRestore("msg.ex.sendemail"), ex, LOGGER);
                if (option) {
                    sendError(t, messageHeader, messageBody, messageDetail, comp, name, noHp, keluhan);
                } else {
                    if (comp != null) {
                        ScreenManager.setCursorDefault(comp);
                    }
                }
            }
        }
    }

    /**
     * Keys are looked up with the SendEmail prefix, so msg.ex.limit reads SendEmail.msg.ex.limit.
     */
    public static String getResourcesRestore(String key) {
        return localeInstance.getMessageRestore(SendEmail.class, key);
    }
}
