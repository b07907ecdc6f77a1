/*
 * Extends ResourceGetter with a lookup for restore-module text by key.
 */
package com.galdenix.beepos.restore.i18n;

import com.galdenix.lib.i18n.ResourceGetter;

public interface ResourceGetterRestore extends ResourceGetter {
    public String getResourcesRestore(String key);
}
