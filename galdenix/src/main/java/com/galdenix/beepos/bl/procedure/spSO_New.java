/*
 * Wraps spSO_New with no declared inputs. Only p_soid is named, through the extra base-class
 * argument, and initParams is still called.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSO_New extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spSO_New.class);

    public spSO_New() {
        super(BDM.getDefault(), "spSO_New", "p_soid");
        initParams();
    }
}
