/*
 * Callback that LocaleInstance.notifyUpdater invokes on each registered listener.
 */
package com.galdenix.beepos.updater.lib.i18n;

public interface LocaleUpdater {
    
    void updateLocale();
            
}
