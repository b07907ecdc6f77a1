package com.galdenix.lib.data;

/**
 * Database function fCopyRpt: copies report rptidasal (with its variables, bands and
 * parameters) to rptidtujuan with description rptketerangan.
 */
public class fCopyRpt extends BFuncSimple {

    public fCopyRpt() {
        super(BDM.getDefault(), "fCopyRpt");
        paramAdd("rptidasal", 16, PARAM_IN);
        paramAdd("rptidtujuan", 16, PARAM_IN);
        paramAdd("rptketerangan", 16, PARAM_IN);
        initParams();
    }
}
