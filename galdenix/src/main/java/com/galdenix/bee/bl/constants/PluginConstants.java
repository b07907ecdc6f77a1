/*
 * Two string tags, each value equal to its constant name.
 */
package com.galdenix.bee.bl.constants;

public interface PluginConstants {

    public static final String POINT = "POINT";
    public static final String ITEMBRANCH = "ITEMBRANCH";
}
