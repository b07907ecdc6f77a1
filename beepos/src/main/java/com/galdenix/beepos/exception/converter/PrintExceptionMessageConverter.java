/*
 * Turns an exception detail string into the shared error-message map. Text containing "Not
 * supported yet" is replaced by a localized message and flagged as converted and not cryptic; any
 * other text passes through unchanged, with cryptic set and convert unset.
 */
package com.galdenix.beepos.exception.converter;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverter;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;

import java.util.Map;

public class PrintExceptionMessageConverter extends ErrorMessageConverter {

    @Override
    public void convert(String exdetail, Class clazz) {
        super.convert(exdetail, clazz);
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        if (exdetail != null && exdetail.contains("Not supported yet")) {
            resultMessage = getResourcesUI(PrintExceptionMessageConverter.class, "msg.ex.notsupportedyet");
            convert = true;
            cryptic = false;
        }
        
        // All six keys are put on every call, so a null error code, link and guide replace
        // whatever those keys held before.
        Map<String, Object> m = getMap();
        m.put(ErrorMessageConverterConstant.ERRORCODE, errorCode);
        m.put(ErrorMessageConverterConstant.RESULTMESSAGE, resultMessage);
        m.put(ErrorMessageConverterConstant.CRYPTIC, cryptic);
        m.put(ErrorMessageConverterConstant.LINK, link);
        m.put(ErrorMessageConverterConstant.GUIDE, guide);
        m.put(ErrorMessageConverterConstant.CONVERT, convert);
    }
    
}
