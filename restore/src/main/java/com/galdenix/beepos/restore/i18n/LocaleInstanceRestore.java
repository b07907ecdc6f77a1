/*
 * Looks up restore-module UI text. A lazily created shared instance loads one message bundle for
 * the current locale. Callers fetch strings by class-scoped keys, and runtime entries put into an
 * override map take precedence over the bundle.
 */
package com.galdenix.beepos.restore.i18n;

import com.galdenix.lib.i18n.LocaleInstance;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleInstanceRestore extends LocaleInstance {

    private static LocaleInstanceRestore singleton;
    private ResourceBundle messagesRestore;

    private final HashMap<String, String> restoreAdditionalMap = new HashMap<>();
    
    public LocaleInstanceRestore() {
        initResources(); 
    }

    /**
     * Synchronized so that concurrent first calls create one shared instance, though the public
     * constructor can still make others.
     */
    public static synchronized LocaleInstanceRestore getInstance() {
        if (singleton == null) {
            singleton = new LocaleInstanceRestore();
        }
        return singleton;
    }
    

    public ResourceBundle getMessagesRestore() {
        return messagesRestore;
    }

    private void initResources() {
        // The locale is read only once here, so a later locale change is not reflected in this
        // bundle.
        messagesRestore = ResourceBundle.getBundle("com/galdenix/lang/restore/MessageBundle", getCurrentLocale());
    }

    public String getMessageRestore(Class clazz, String messageKey, String defaultValue) {
        try {
            // For example, SendEmail.class with key msg.ok.sendemail gives
            // SendEmail.msg.ok.sendemail, and a null class gives Global.msg.ok.sendemail.
            String key = clazz == null ? String.format("Global.%s", messageKey) : String.format("%s.%s", clazz.getSimpleName(), messageKey);

            // Entries added through putAdditionalRestoreResource must use the full prefixed key,
            // and they win over the bundle.
            String bundleValue = restoreAdditionalMap.get(key);
            if(null != bundleValue){
                return bundleValue;
            }

            return messagesRestore.getString(key);
        } catch (MissingResourceException ex) {
            return defaultValue;
        }
    }
    
    public String getMessageRestore(Class clazz, String messageKey) {
        return getMessageRestore(clazz, messageKey, messageKey + " = <null>");
    }
    
    public void putAdditionalRestoreResource(String key, String value){
        restoreAdditionalMap.put(key, value);
    }
}
