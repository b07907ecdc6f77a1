/*
 * Holds KEY, which ConfigXMLReader passes to Encrypt when encrypting a manifest key.
 */
package com.galdenix.beepos.updater.bl.conf;

public interface ConfigConstants {

    String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

}
