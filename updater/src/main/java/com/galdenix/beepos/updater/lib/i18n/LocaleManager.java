/*
 * Contract for registering, removing and notifying LocaleUpdater listeners.
 */
package com.galdenix.beepos.updater.lib.i18n;

public interface LocaleManager {

    void addLocaleUpdater( LocaleUpdater updater );

    void removeLocaleUpdater( LocaleUpdater updater );

    void notifyUpdater();
}
