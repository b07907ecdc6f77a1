/*
 * Replaces raw connection-failure text with a short user message, chosen by the exact name of the
 * calling presenter class and by substrings of the exception detail. The base class's convert runs
 * first, then this method writes six result keys into the map from getMap. When nothing matches,
 * the raw detail is stored with cryptic true and convert false, which tells a reader that no
 * friendly message was chosen.
 */
package com.galdenix.beepos.exception.converter;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverter;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;

import java.util.Map;

public class ConnectionExceptionMessageConverter extends ErrorMessageConverter{
   
    @Override
    public void convert(String exdetail, Class clazz) {
        // Base conversion runs before the writes below, so any of these six keys it set is
        // replaced here.
        super.convert(exdetail, clazz);
        String key = null;
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        // Only exact fully qualified names match, so subclasses fall through to the default.
        // exdetail must be non-null once a class matches, because contains is called on it.
        if(clazz != null && clazz.getName().equals("com.galdenix.beepos.presenter.EmailLoginPresenter")){
            if(exdetail.contains("apibc.bee.id")){
                resultMessage = "Koneksi internet putus atau lambat.\n"
                                    + "Silakan cek koneksi anda dan coba beberapa saat lagi.\n"
                                    + "Atau silakan coba tutup program dan ulangi login.";
                convert = true;
                cryptic = false;
            }
        }else if(clazz != null && (clazz.getName().equals("com.galdenix.beepos.presenter.DatabasePresenter") || 
                    clazz.getName().equals("com.galdenix.beepos.presenter.CredsPresenter"))){
                // Any one of the four substrings selects the short message. Matching is
                // case-sensitive, so text holding only "Timeout" would keep the raw detail.
                if(exdetail.contains("No route to host: connect") ||
                    exdetail.contains("timeout") ||
                    exdetail.contains("apibc.bee.id") ||
                    exdetail.contains("connect timed out")){
                    resultMessage = "Koneksi Terputus atau Lambat, Silakan Cek Koneksi Anda!";
                    convert = true;
                    cryptic = false;
                }
           }
        
        Map<String, Object> map = super.getMap();
        map.put(ErrorMessageConverterConstant.ERRORCODE, errorCode);
        map.put(ErrorMessageConverterConstant.RESULTMESSAGE, resultMessage);
        map.put(ErrorMessageConverterConstant.CRYPTIC, cryptic);
        map.put(ErrorMessageConverterConstant.LINK, link);
        map.put(ErrorMessageConverterConstant.GUIDE, guide);
        map.put(ErrorMessageConverterConstant.CONVERT, convert);
    }
    
}
