/*
 * Base link of a chain of message converters. Each link fills its own result map from an error
 * text, and convertErrorMessage passes the text on until one link marks its map converted. It
 * returns the map of the link where the chain stopped. The defaults set by convert mean an
 * unrecognised text comes back unchanged, flagged cryptic and unconverted.
 */
package com.galdenix.bee.bl.exception.converter;

import com.galdenix.lib.i18n.LocaleInstance;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorMessageConverter implements ErrorMessageConverterInterface {

    private ErrorMessageConverter nextErrorMessageConverter;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Reused across calls and returned directly, so a map a caller holds is cleared and refilled
     * by the next conversion through this link.
     */
    private Map<String, Object> mapResult = new HashMap<>();
    
    public ErrorMessageConverter setNextErrorMessageConverter(ErrorMessageConverter nextErrorMessageConverter){
        this.nextErrorMessageConverter = nextErrorMessageConverter;
        // Returns the argument rather than this, so links can be strung together as
        // a.setNextErrorMessageConverter(b).setNextErrorMessageConverter(c).
        return nextErrorMessageConverter;
    } 
    
    @Override
    public Map<String, Object> convertErrorMessage(String exdetail, Class clazz){
        
        convert(exdetail, clazz);
        
        // The unboxing cast needs CONVERT to be present in the map, which convert guarantees as
        // long as overrides call super.convert first.
        if (nextErrorMessageConverter != null && !(boolean)getMap().get(ErrorMessageConverterConstant.CONVERT)) {
            
            return nextErrorMessageConverter.convertErrorMessage(exdetail, clazz);
            
        }else{
            return getMap();
        }
        
    }
    
    public void convert(String exdetail, Class clazz) {
        clearMapResult();
        Map<String, Object> map = getMap();
        map.put(ErrorMessageConverterConstant.INITIALMESSAGE, exdetail); 
        map.put(ErrorMessageConverterConstant.ERRORCODE, null);
        map.put(ErrorMessageConverterConstant.RESULTMESSAGE, exdetail);
        map.put(ErrorMessageConverterConstant.CRYPTIC, true);
        map.put(ErrorMessageConverterConstant.LINK, null);
        map.put(ErrorMessageConverterConstant.GUIDE, null);
        map.put(ErrorMessageConverterConstant.CONVERT, false);
    }
    
    public Map<String, Object> getMap() {
        return mapResult;
    }
    
    public void clearMapResult(){
        getMap().clear();
    }
    
    public String getResourcesUI(Class clazz, String key) {
        return l.getMessageUI(clazz, key);
    }

    public String getResourcesBL(Class clazz, String key) {
        return l.getMessageBL(clazz, key);
    }

    public String getResourcesLib(Class clazz, String key) {
        return l.getMessageLib(clazz, key);
    }
 
   
}
