/*
 * Converts exceptions to display text through AllExceptionFactory and assembles a labelled error
 * report, turned into HTML at the end.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.security.BAuthMgr;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.openide.util.Exceptions;

public class ErrorMessageHandler {
    
     public static String ConvertErrorMessage(String errormsg){
       return ConvertErrorMessage(new Exception(errormsg));
    }
    
    /**
     * Passes the exception's detail text through AllExceptionFactory and returns the detail text
     * of the result. The String overload first wraps its text in a new Exception.
     */
    public static String ConvertErrorMessage(Exception ex){
        String errormsg = BHelp.getExceptionDetail(ex);
        return BHelp.getExceptionDetail(AllExceptionFactory.INSTANCE.createException(errormsg, ex));
    }
    
     public static String ConvertEmailErrorMessage(Exception ex,String err,String message,String version,String pos ,String nama,String noHp,String keluhan){
        StringBuffer textErr = new StringBuffer();
        String usrid = "User : ";  
        String textCmpdbname = "Nama database perusahaan : "; 
        String textVersion="Versi : ";
        // nama, noHp and keluhan are added without a missing-value check, so a null argument
        // appears as the text "null".
        String textNama="Nama : "+nama;
        String textNoHp="No Handphone : "+noHp; 
        String textKeluhan = "Keluhan : "+keluhan;
        String errD = "Detail error : ";
        String textPos="Terminal Kasir : ";
        String cmpdbname = null;
        // A failed company-name lookup is only logged, leaving the name null so the report shows
        // "-".
        try {
            cmpdbname = CredsInfo.getInstance().getDataSet().getString("cmpname");
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        Long id_usr = BAuthMgr.getDefault().getUserID();

        if (cmpdbname != null && cmpdbname.length() > 0) {
            textCmpdbname = textCmpdbname + cmpdbname;
        } else {
            textCmpdbname = textCmpdbname + "-";
        }        
        // The login name is looked up only when isNullOrZero rejects the user id; otherwise "-" is
        // shown.
        if(!BHelp.isNullOrZero(id_usr)) {
          usrid = usrid + Usr.getInstance().getLogin(id_usr);
        } else {
            usrid=usrid + "-";
        }
        if (version != null && version.length() > 0){
             textVersion = textVersion + version;
         }else {
            textVersion = textVersion + "-";
        }
        if (pos != null && pos.length() > 0){
             textPos = textPos + pos;
         }else {
            textPos = textPos + "-";
        }      
        message = "Pesan error : " + message;
        errD = errD + "\n"+err ;
        if (ex != null) {
            errD = errD + "\n" + ExceptionUtils.getStackTrace(ex);
        }
        // Lines come in a fixed order: company, terminal, user, version, name, phone, complaint,
        // message, then the error detail with err and, when ex is present, its stack trace.
        textErr.append(textCmpdbname).append("\n").append(textPos).append("\n").append(usrid).append("\n").append(textVersion).append("\n").append(textNama).append("\n").append(textNoHp).append("\n").append(textKeluhan).append("\n").append(message).append("\n").append(errD);
        String textErrStr = textErr.toString();
        // Every newline, including those inside the stack trace, becomes <br>, and the whole text
        // is wrapped in html tags.
        textErrStr = "<html>" + textErrStr.replace("\n", "<br>") + "</html>";
        return textErrStr;
    }
}
