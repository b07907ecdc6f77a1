/*
 * A static pass-through to BLConst.getPRODUK, with no state or caching of its own.
 */
package com.galdenix.bee.version;

import com.galdenix.lib.util.BLConst;

/**
 * Edition of the installed product, e.g. containing "UKM", "PLUS" or "PLAT".
 */
public class BeeVersion {

    public static String getPRODUK() {
        return BLConst.getPRODUK();
    }
}
