package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BFuncSimple;

import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps database function fTransNoGet, which returns the next transaction number for a number id,
 * date, branch and cashier.
 */
public class fTransNoGet extends BFuncSimple {
    private static final Logger logger =
    LoggerFactory.getLogger(fTransNoGet.class);

    public fTransNoGet() {
        super(BDM.getDefault(), "fTransNoGet");
        paramAdd("pnoid", Variant.STRING, PARAM_IN);
        paramAdd("pdate", Variant.DATE, PARAM_IN);
        paramAdd("pbranchid", Variant.LONG, PARAM_IN);
        paramAdd("pcashierid", Variant.LONG, PARAM_IN);
        initParams();
    }

    /**
     * Get new Transaction No
     * @param pnoid id from No table
     * @param pdate date running
     * @param pbranchid branch id
     * @param pcashierid cashier id
     * @return transaction no
     * @throws Exception
     */
    public String getNewNo(String pnoid, Date pdate, Long pbranchid, Long pcashierid) throws Exception {
        paramSetString("pnoid", pnoid);
        paramSetLong("pcashierid", pcashierid);
        paramSetLong("pbranchid", pbranchid);
        paramSetDate("pdate", pdate);
        execute();
        // Returns the first column of the first row, or null when the function returns no rows.
        if (getRowCount()>0)
            return getString(0);
        return null;
    }
}
