package com.galdenix.lib.data;

import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;

/**
 * Next document number of one number series (e.g. "SALE", "TAXSALENO") from the database
 * function fTransNoGet, for today and this workstation's branch and cashier.
 */
public class FTransNoGet extends fTransNoGet {

    private final String transCode;

    public FTransNoGet(BDM bdm, String transCode) {
        this.transCode = transCode;
    }

    public String getNewNo() throws Exception {
        return getNewNo(transCode, BHelp.getCurrentDate_SQL(), POSBLUtil.getBranchProp(), POSBLUtil.getCashierProp());
    }
}
