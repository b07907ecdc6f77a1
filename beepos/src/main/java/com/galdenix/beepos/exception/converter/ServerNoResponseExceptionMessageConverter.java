/*
 * Maps a no-response-from-server failure to a fixed message chosen by the calling class. The creds
 * presenter gets a message that also asks the user to retry later, and the database presenter gets
 * a shorter one. Any other class, or null, leaves the raw detail with cryptic true and convert
 * false. All six keys are written after the base conversion.
 */
package com.galdenix.beepos.exception.converter;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverter;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;

import java.util.Map;

public class ServerNoResponseExceptionMessageConverter  extends ErrorMessageConverter{

    @Override
    public void convert(String exdetail, Class clazz) {
         super.convert(exdetail, clazz);
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        // The class name must match exactly; a subclass of either presenter gets the default
        // result.
        if(clazz != null && clazz.getName().equals("com.galdenix.beepos.presenter.CredsPresenter")){
                resultMessage =  "Tidak ada respon dari server. Silakan coba beberapa saat lagi.";
                convert = true;
                cryptic = false;
           }else if(clazz != null && clazz.getName().equals("com.galdenix.beepos.presenter.DatabasePresenter")){
                resultMessage =  "Tidak ada respon dari server";
                convert = true;
                cryptic = false;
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
