package com.galdenix.lib.util;

/**
 * Library view of the business constants; HUNDRED and getPRODUK come from the beepos BLConst.
 */
public class BLConst extends com.galdenix.beepos.bl.BLConst {
}
