/*
 * Wraps spPoinCard_New with one declared input, preftype, and passes prefid to the base class as
 * an extra name. No setters exist here, so values are set by name through inherited methods.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPoinCard_New extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spPoinCard_New.class);

    public spPoinCard_New() {
        super(BDM.getDefault(), "spPoinCard_New", "prefid");
        paramAdd("preftype", Variant.STRING, PARAM_IN);
        initParams();
    }
}
