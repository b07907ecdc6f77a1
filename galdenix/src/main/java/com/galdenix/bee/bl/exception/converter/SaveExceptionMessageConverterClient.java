/*
 * Provides one lazily created converter chain for save errors. It tries the primary-key,
 * foreign-key and field converters in turn and returns the first map marked converted, or the
 * field converter's unconverted map.
 */
package com.galdenix.bee.bl.exception.converter;

public class SaveExceptionMessageConverterClient extends ErrorMessageConverterClient{
    
    public static SaveExceptionMessageConverterClient singleton;
    
    /**
     * Synchronized so that concurrent first calls build only one chain; later callers all share it
     * and its result maps.
     */
    public static synchronized SaveExceptionMessageConverterClient getInstance(){
        
        if(singleton == null){
            singleton = new SaveExceptionMessageConverterClient();
        }
        return singleton;
        
    }

    @Override
    public void setChain() {
        
        FKExceptionMessageConverter fKSyncExceptionMessageConverter = new FKExceptionMessageConverter();
        PKExceptionMessageConverter pKExceptionMessageConverter = new PKExceptionMessageConverter();
        FieldExceptionMessageConverter fieldExceptionMessageConverter = new FieldExceptionMessageConverter();
        
        //chain order: primary key, foreign key, then field converter last
        setErrorMessageConverter(pKExceptionMessageConverter);
        setErrorMessageConverter(fKSyncExceptionMessageConverter);
        setErrorMessageConverter(fieldExceptionMessageConverter);
        
    }
        
}
