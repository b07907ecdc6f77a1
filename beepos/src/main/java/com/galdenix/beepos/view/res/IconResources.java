/*
 * Holds the classpath resource paths of the on and off switch icons.
 */
package com.galdenix.beepos.view.res;

public abstract class IconResources {
    public static final String ICON_SWITCH_ON = "/com/galdenix/beepos/view/iconpos/Swith On Beepos.png";
    public static final String ICON_SWITCH_OFF = "/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png";
}
