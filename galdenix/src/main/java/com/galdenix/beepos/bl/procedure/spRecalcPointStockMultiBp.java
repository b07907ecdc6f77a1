/*
 * Wraps the database procedure spRecalcPointStockMultiBp on the default BDM with two inputs, the
 * string _bp_id_sumcoma and the boolean _validateminus; setParameter fills both, and the caller
 * runs the procedure afterwards.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spRecalcPointStockMultiBp extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(spRecalcPointStockMultiBp.class);

    public spRecalcPointStockMultiBp(){
        super(BDM.getDefault(), "spRecalcPointStockMultiBp");
        paramAdd("_bp_id_sumcoma", Variant.STRING, PARAM_IN);
        paramAdd("_validateminus", Variant.BOOLEAN, PARAM_IN);
        // Runs after both paramAdd calls, as in the other procedure classes here, before any value
        // is set.
        initParams();
    }
    
    /**
     * Takes _bp_id_sumcoma as one string and passes it through unchanged. This class neither
     * splits nor checks it.
     */
    public void setParameter(String _bp_id_sumcoma, boolean _validateminus)
            throws Exception {
        paramSetString("_bp_id_sumcoma", _bp_id_sumcoma );
        // _validateminus is a primitive, so it is always sent as true or false, never null.
        paramSetBoolean("_validateminus", _validateminus );
    }
}
