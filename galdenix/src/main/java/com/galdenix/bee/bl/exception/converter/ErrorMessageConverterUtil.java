/*
 * Builds a plain-text or HTML error report for the operator. It collects, in order, the company
 * name from the credentials dataset, the cashier, the login of the current user, the version, the
 * reporter's name, phone and complaint, the error message and the detail with any stack trace.
 * Each line starts with a label looked up by getMessageBL in the BL message bundle of this class.
 */
package com.galdenix.bee.bl.exception.converter;

import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.openide.util.Exceptions;

public class ErrorMessageConverterUtil {
    
    private static final LocaleInstance l = LocaleInstance.getInstance();
    
    /**
     * Missing company, cashier, user or version values become "-", but nama, noHp, keluhan and
     * messageHeader are concatenated directly, so a null there appears as the text "null".
     * messageBody goes on a new line under the header, and messageDetail goes on a new line under
     * the detail label.
     */
    public static String getDetailErrorMessage(boolean isHtmlFormat, Throwable t, String messageHeader, String messageBody, String messageDetail, String version, String pos, String nama, String noHp, String keluhan){
        StringBuffer textErr = new StringBuffer();
        
        String textCmpdbname = getMessageBL("detailmsg.cmpname");
        String textPos = getMessageBL("detailmsg.cashier");
        String textUsr = getMessageBL("detailmsg.user");
        String textVersion = getMessageBL("detailmsg.version");
        String textNama = getMessageBL("detailmsg.name") + nama;
        String textNoHp = getMessageBL("detailmsg.phone") + noHp;
        String textKeluhan = getMessageBL("detailmsg.complaint") + keluhan;
        String textMessage = getMessageBL("detailmsg.msgrror");
        String textMessageDetail = getMessageBL("detailmsg.detailmsgerror");
        
        
        String cmpdbname = null;
        // If reading cmpname fails, the stack trace is printed and the report is still built, with
        // "-" as the company.
        try {
            cmpdbname = CredsInfo.getInstance().getDataSet().getString("cmpname");
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        
        Long id_usr = BAuthMgr.getDefault().getUserID();
        
        if(cmpdbname != null && cmpdbname.length()>0)
        textCmpdbname += cmpdbname;
        else
        textCmpdbname += "-";
        
        // A user id that BHelp.isNullOrZero rejects skips the Usr login lookup and shows "-".
        if(!BHelp.isNullOrZero(id_usr))
        textUsr += Usr.getInstance().getLogin(id_usr);
        else
        textUsr += "-";
        
        if(version != null && version.length()>0)
        textVersion += version;
        else
        textVersion += "-";
        
        if(pos != null && pos.length()>0)
        textPos += pos;
        else
        textPos += "-";
        
        textMessage += messageHeader;
        if(messageBody != null && messageBody.length()>0)
        textMessage += "\n" + messageBody;
        if(messageDetail != null && messageDetail.length()>0)
        textMessageDetail += "\n" + messageDetail;
        
        // The full stack trace of t follows the detail text, so the last line of the report can
        // span many lines.
        if(t != null)
        textMessageDetail += "\n" + ExceptionUtils.getStackTrace(t);
        
        textErr.append(textCmpdbname).append("\n")
        .append(textPos).append("\n")
        .append(textUsr).append("\n")
        .append(textVersion).append("\n")
        .append(textNama).append("\n")
        .append(textNoHp).append("\n")
        .append(textKeluhan).append("\n")
        .append(textMessage).append("\n")
        .append(textMessageDetail);
        
        String textErrStr = textErr.toString();
        
        // For HTML every newline becomes <br>, including those inside the stack trace, and the
        // whole text is wrapped in one html element.
        if(isHtmlFormat) 
        textErrStr = "<html>"+ textErrStr.replace("\n", "<br>")+"</html>";
        
        return textErrStr;
    }
    
    /**
     * Resolves key against the BL bundle registered for this class through the shared
     * LocaleInstance.
     */
    public static String getMessageBL(String key){
        return l.getMessageBL(ErrorMessageConverterUtil.class, key);
    }
}
