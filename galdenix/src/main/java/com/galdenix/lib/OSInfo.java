/*
 * Classifies the running OS by substrings of the os.name property, lower-cased once at class load.
 * An absent property becomes an empty string, so then every test returns false.
 */
package com.galdenix.lib;

import java.util.Locale;

/**
 * Operating system tests based on the os.name system property.
 */
public final class OSInfo {

    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private OSInfo() {
    }

    public static boolean isWindows() {
        return OS.contains("win");
    }

    public static boolean isLinux() {
        return OS.contains("nux") || OS.contains("nix") || OS.contains("aix");
    }

    public static boolean isMac() {
        return OS.contains("mac");
    }
}
