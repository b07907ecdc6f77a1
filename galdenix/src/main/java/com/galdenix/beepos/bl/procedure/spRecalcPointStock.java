/*
 * Wraps spRecalcPointStock, which takes _bp_id and the _validateminus flag. setParameter stores
 * both but does not run the procedure, so the inherited execute must follow it.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spRecalcPointStock extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(spRecalcPointStock.class);

    public spRecalcPointStock(){
        super(BDM.getDefault(), "spRecalcPointStock");
        paramAdd("_bp_id", Variant.LONG, PARAM_IN);
        paramAdd("_validateminus", Variant.BOOLEAN, PARAM_IN);
        initParams();
    }
    
    /**
     * The flag is a primitive boolean and so always has a value, while _bp_id is a Long that may
     * be null.
     */
    public void setParameter(Long _bp_id, boolean _validateminus)
            throws Exception {
        paramSetLong("_bp_id", _bp_id );
        paramSetBoolean("_validateminus", _validateminus );
    }
}
