/*
 * Turns a raw sync error message into an exception for the caller. A null or empty message hands
 * back the given cause unchanged. A message about an undefined saleds index becomes a
 * BITSException carrying a localized text tagged with SYNC_SALED_EMPTY. A foreign-key insert or
 * update message is passed to FKSyncExceptionFactory. Anything else is wrapped in a plain
 * Exception that carries the message but not the cause. Localized texts come from the
 * LocaleInstance captured at construction.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

@SuppressWarnings({"rawtypes","unchecked"})
public class SyncExceptionFactory extends ExceptionFactory {
   
    
    // Shared instance; the public constructor still allows separate ones, each holding its own
    // LocaleInstance reference.
    public static SyncExceptionFactory INSTANCE = new SyncExceptionFactory();
    private final LocaleInstance l;

    public SyncExceptionFactory() {
        l = LocaleInstance.getInstance();
    }
    
    @Override
    public Exception createException(String pkMessage, Exception cause) {
        
        if (pkMessage == null || pkMessage.length() == 0) {
            return cause;
        }
        
        Throwable e = new Exception(pkMessage);
        
        String key = null;
        Class clazz = null;
        String correctMessage = null;
        
        e = new Exception(pkMessage);
        if (pkMessage.indexOf("Undefined index: saleds") >= 0) {
            key = "ex.syncsaledempty";
            
            // clazz is still null here, so the lookup is made without a class.
            correctMessage = String.format(getResourcesBL(clazz, key));
            
            correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.SYNC_SALED_EMPTY);

            e = new BITSException("0", correctMessage, cause);
        
        }else {
                    
            if (pkMessage.indexOf("insert or update on table") >= 0) {
                //foreign key error 
                
                e = FKSyncExceptionFactory.INSTANCE.createException(pkMessage,cause);            
            }
            
        }
        
        return (Exception) e;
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
