/*
 * Loads three message bundles once for a fixed locale and resolves keys in them by class-qualified
 * names. getMessage builds the "<class>.<key>" name, and each public pair of methods only picks a
 * bundle. A two-argument call adds a visible default.
 */
package com.galdenix.lib.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message lookup in the UI, BL and Lib bundles (com/galdenix/lang/{ui,bl,lib}/MessageBundle).
 * Keys take the form "&lt;simple class name&gt;.&lt;key&gt;", or "Global.&lt;key&gt;" for a null
 * class. A missing bundle or key yields the default value.
 */
public class LocaleInstance {

    private static LocaleInstance singleton;
    private Locale currentLocale;
    private ResourceBundle messagesUI;
    private ResourceBundle messagesBL;
    private ResourceBundle messagesLib;

    public LocaleInstance() {
        // The locale is fixed to Indonesian.
        currentLocale = new Locale("in", "ID");
        // A bundle that cannot be found is stored as null, and every later lookup in it returns
        // the default instead of throwing.
        messagesUI = bundle("com/galdenix/lang/ui/MessageBundle");
        messagesBL = bundle("com/galdenix/lang/bl/MessageBundle");
        messagesLib = bundle("com/galdenix/lang/lib/MessageBundle");
    }

    /**
     * Lazily created shared instance. The public constructor still allows separate instances, and
     * each of those loads its bundles again.
     */
    public static synchronized LocaleInstance getInstance() {
        if (singleton == null) {
            singleton = new LocaleInstance();
        }
        return singleton;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    private ResourceBundle bundle(String name) {
        try {
            return ResourceBundle.getBundle(name, currentLocale);
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    private static String getMessage(ResourceBundle bundle, Class clazz, String messageKey, String defaultValue) {
        // For example, Foo.class and "title" give "Foo.title", and a null class gives
        // "Global.title". getSimpleName drops outer class names, so nested classes with the same
        // simple name share keys.
        String key = String.format("%s.%s", clazz == null ? "Global" : clazz.getSimpleName(), messageKey);
        try {
            // getString throws MissingResourceException for an absent key, which is caught below
            // so the caller gets the default.
            return bundle == null ? defaultValue : bundle.getString(key);
        } catch (MissingResourceException ex) {
            return defaultValue;
        }
    }

    public String getMessageUI(Class clazz, String messageKey, String defaultValue) {
        return getMessage(messagesUI, clazz, messageKey, defaultValue);
    }

    public String getMessageUI(Class clazz, String messageKey) {
        // The default "<key> = <null>" makes a missing entry visible on screen rather than blank.
        return getMessageUI(clazz, messageKey, messageKey + " = <null>");
    }

    public String getMessageBL(Class clazz, String messageKey, String defaultValue) {
        return getMessage(messagesBL, clazz, messageKey, defaultValue);
    }

    public String getMessageBL(Class clazz, String messageKey) {
        return getMessageBL(clazz, messageKey, messageKey + " = <null>");
    }

    public String getMessageLib(Class clazz, String messageKey, String defaultValue) {
        return getMessage(messagesLib, clazz, messageKey, defaultValue);
    }

    public String getMessageLib(Class clazz, String messageKey) {
        return getMessageLib(clazz, messageKey, messageKey + " = <null>");
    }
}
