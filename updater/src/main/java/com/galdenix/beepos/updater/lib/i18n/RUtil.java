/*
 * Returns currentResource, or defaultValue when it is null; an empty string is returned unchanged.
 */
package com.galdenix.beepos.updater.lib.i18n;

public class RUtil {
    
    public static String defaultResource(String currentResource, String defaultValue){
        
        if (null==currentResource) {
            return defaultValue;
        }
        return currentResource;
    }
    
}
