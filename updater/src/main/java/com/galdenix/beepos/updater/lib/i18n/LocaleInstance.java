/*
 * Holds the updater's locale and bundles and resolves texts by "ClassName.key". Entries put at
 * runtime override the bundle, and a default is returned when neither has the key. It also keeps
 * LocaleUpdater listeners, which notifyUpdater calls in the order they were added; getInstance
 * lazily creates one shared instance.
 */
package com.galdenix.beepos.updater.lib.i18n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleInstance implements LocaleManager {

    private static LocaleInstance singleton;
    private Locale currentLocale;
    private ResourceBundle messagesUpdater;
    private MultiplePropertiesResourceBundle multipleBundle;

    private final ArrayList<LocaleUpdater> updaterList = new ArrayList<>();

    private final HashMap<String, String> updaterAdditionalMap = new HashMap<>();

    /**
     * The locale is fixed to Indonesian. getBundle throws MissingResourceException if the updater
     * bundle cannot be found, so construction fails.
     */
    public LocaleInstance() {
        initResources( "in", "ID" );
    }

    public static synchronized LocaleInstance getInstance() {
        if ( singleton == null ) {
            singleton = new LocaleInstance();
        }
        return singleton;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public ResourceBundle getMessagesUpdater() {
        return messagesUpdater;
    }

    // <editor-fold defaultstate="collupsed" desc="init">
    private void initResources( String language, String country ) {
        currentLocale = new Locale( language, country );

        messagesUpdater = ResourceBundle.getBundle( "com/galdenix/lang/updater/MessageBundle", currentLocale );

        // The anonymous subclass reports currentLocale, so this bundle follows the same locale
        // field as messagesUpdater.
        multipleBundle = new MultiplePropertiesResourceBundle( "Bundle" ) {

            @Override
            public Locale getLocale() {
                return currentLocale;
            }
        };
    }
    // </editor-fold>

    public String getMessageUpdater( Class clazz, String messageKey, String defaultValue ) {

        try {
            // For example, clazz LogUtil and key "log.ex.loginfo" give "LogUtil.log.ex.loginfo",
            // and a null clazz gives "Global.log.ex.loginfo".
            String key = String.format( "%s.%s", clazz == null ? "Global" : clazz.getSimpleName(), messageKey );

            String bundleValue = updaterAdditionalMap.get( key );

            if ( null != bundleValue ) {
                return bundleValue;
            }
            return messagesUpdater.getString( key );
        } catch ( MissingResourceException ex ) {
            return defaultValue;
        }
    }

    public String getMessageUpdater( Class clazz, String messageKey ) {
        // When nothing matches, the caller gets the key followed by " = <null>" instead of an
        // exception.
        return getMessageUpdater( clazz, messageKey, messageKey + " = <null>" );
    }

    public String getBundleMessage(String key ) {
        // The cast throws ClassCastException if the stored value is not a String.
        return (String) multipleBundle.handleGetObject( key );
    }

    @Override
    public void addLocaleUpdater( LocaleUpdater updater ) {
        // Nulls are ignored but duplicates are kept, so an updater added twice is notified twice.
        if ( updater != null ) {
            updaterList.add( updater );
        }
    }

    @Override
    public void removeLocaleUpdater( LocaleUpdater updater ) {
        // indexOf matches by equals, and only the first match is removed.
        int index = updaterList.indexOf( updater );
        if ( index >= 0 ) {
            updaterList.remove( index );
        }
    }

    @Override
    public void notifyUpdater() {
        updaterList.stream().forEach( (updater) -> {
            updater.updateLocale();
        } );
    }

    public void putAdditionalUpdaterResource( String key, String value ) {
        updaterAdditionalMap.put( key, value );
    }
}
