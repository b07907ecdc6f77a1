/*
 * Implementers resolve a key in the UI, BL or Lib message bundle under their own class name.
 */
package com.galdenix.lib.i18n;

/**
 * Implementers look a key up in the UI, BL or Lib bundle, prefixed with their own class name.
 */
public interface ResourceGetter {

    String getResourcesUI(final String key);

    String getResourcesBL(final String key);

    String getResourcesLib(final String key);
}
