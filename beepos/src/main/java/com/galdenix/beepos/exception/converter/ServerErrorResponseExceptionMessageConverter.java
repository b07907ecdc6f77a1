/*
 * Replaces the detail of a server error-response failure with a fixed message, but only when the
 * calling class is exactly the database presenter. For any other class, or a null class, the raw
 * detail passes through with cryptic true and convert false. All six result keys go into the map
 * from getMap after the base conversion.
 */
package com.galdenix.beepos.exception.converter;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverter;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;

import java.util.Map;

public class ServerErrorResponseExceptionMessageConverter extends ErrorMessageConverter{

    @Override
    public void convert(String exdetail, Class clazz) {
        super.convert(exdetail, clazz);
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        if(clazz != null && clazz.getName().equals("com.galdenix.beepos.presenter.DatabasePresenter")){
                resultMessage =  "Kesalahan respon dari server";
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
