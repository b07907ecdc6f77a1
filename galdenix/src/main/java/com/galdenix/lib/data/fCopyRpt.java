/*
 * Wraps the database function fCopyRpt with the default data manager and three string IN
 * parameters, declared in the order they are passed.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.Variant;

/**
 * Database function fCopyRpt: copies report rptidasal (with its variables, bands and
 * parameters) to rptidtujuan with description rptketerangan.
 */
public class fCopyRpt extends BFuncSimple {

    public fCopyRpt() {
        super(BDM.getDefault(), "fCopyRpt");
        paramAdd("rptidasal", Variant.STRING, PARAM_IN);
        paramAdd("rptidtujuan", Variant.STRING, PARAM_IN);
        paramAdd("rptketerangan", Variant.STRING, PARAM_IN);
        // Runs only after all three paramAdd calls, so it sees the complete parameter list.
        initParams();
    }
}
