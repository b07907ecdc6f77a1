package com.galdenix.bee.bl.util;

import com.galdenix.bee.bl.BPDefault;
import com.galdenix.bee.bl.Branch_meta;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.BHelp;

/**
 * Helpers for the price checker working on partner codes (bpid).
 */
public class POSBLUtil {

    /** The text in single quotes for SQL, quotes inside doubled. */
    public static String QuoteSingle(String s) {
        return BHelp.QuoteSingle(s);
    }

    /**
     * The bpid of the default customer, from the first source set: the CustID config tag, the
     * customer of the branch named by the branch.id property, then the CUST_DEFAULT registry.
     */
    public static String getDefaultCustomerId() {
        String cust = ConfMgr.getConfig().getValByTag("CustID");
        if (cust == null || cust.isEmpty()) {
            cust = Branch_meta.getInstance().getCustID(System.getProperty("branch.id"));
        }
        Long id = (cust != null && !cust.isEmpty()) ? Long.valueOf(cust) : Reg.getInstance().getValueLong("CUST_DEFAULT");
        return BPDefault.getInstance().getBPId(id);
    }
}
