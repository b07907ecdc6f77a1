/*
 * Finds a hardware address by walking the machine's network interfaces in the order the platform
 * lists them. It skips loopback and virtual interfaces, and returns the first address it finds
 * formatted as text.
 */
package com.galdenix.lib.security;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Hardware address of the first non-loopback, non-virtual network interface that has one.
 */
public final class NetworkInfo {

    private NetworkInfo() {
    }

    /**
     * Returns the address as upper-case hex pairs joined by '-', or null when none is found.
     */
    public static String getMACAddress() throws Exception {
        // Which interface counts as first depends on the platform's enumeration order, so on a
        // multi-adapter machine the result can change when adapters are added or removed.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (ni.isLoopback() || ni.isVirtual()) {
                continue;
            }
            byte[] mac = ni.getHardwareAddress();
            // Interfaces that report no hardware address (null or zero length) are passed over,
            // not returned as empty text.
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two upper-case hex digits, and a dash follows every byte
                    // except the last: bytes 0x0A, 0x1B, -1 give "0A-1B-FF".
                    sb.append(String.format("%02X%s", mac[i], i < mac.length - 1 ? "-" : ""));
                }
                return sb.toString();
            }
        }
        return null;
    }
}
