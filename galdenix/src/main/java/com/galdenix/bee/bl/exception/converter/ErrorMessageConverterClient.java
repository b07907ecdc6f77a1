/*
 * Holds a chain built by the subclass's setChain, which runs from this constructor, and answers
 * each request by starting at the first link.
 */
package com.galdenix.bee.bl.exception.converter;

import java.util.Map;

public abstract class ErrorMessageConverterClient extends ErrorMessageConverter{
    
    private ErrorMessageConverter firstErrorMessageConverter;
    private ErrorMessageConverter lastErrorMessageConverter;

    public ErrorMessageConverterClient() {
        // Runs before subclass field initializers, so setChain cannot rely on subclass instance
        // fields.
        setChain();
    }
    
    public abstract void setChain();
    
    public void setErrorMessageConverter(ErrorMessageConverter nextErrorMessageConverter){
        // Appends at the tail: the first call sets both ends, and each later call links the old
        // tail to the new one.
        if (lastErrorMessageConverter != null) {
            lastErrorMessageConverter.setNextErrorMessageConverter(nextErrorMessageConverter);
            lastErrorMessageConverter = nextErrorMessageConverter;
        }else{
            firstErrorMessageConverter = nextErrorMessageConverter;
            lastErrorMessageConverter = nextErrorMessageConverter;
        }
    }

    public ErrorMessageConverter getFirstErrorMessageConverter() {
        return firstErrorMessageConverter;
    }

    public ErrorMessageConverter getLastErrorMessageConverter() {
        return lastErrorMessageConverter;
    }

    @Override
    public Map<String, Object> convertErrorMessage(String exdetail, Class clazz) {
        // Needs setChain to have registered at least one converter, since first is otherwise null.
        return firstErrorMessageConverter.convertErrorMessage(exdetail, clazz);
    }
}
