/*
 * Looks up a localized text by key; LogUtil implements it through LocaleInstance.
 */
package com.galdenix.beepos.updater.lib.i18n;

public interface ResourceGetter {

    String getResourcesUpdater( final String key );

}
