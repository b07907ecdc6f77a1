package com.galdenix.bee.bl.h2proc;

import com.galdenix.beepos.bl.util.QueryUtil;

/**
 * The name the procedure bodies use for QueryUtil: getData, getLastID and getNextID run on the
 * default BDM.
 */
public class H2Util extends QueryUtil {
}
