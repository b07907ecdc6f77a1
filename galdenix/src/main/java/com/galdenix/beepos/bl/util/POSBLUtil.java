/*
 * Resolves branch, warehouse, cashier and customer IDs from JVM system properties, the local
 * configuration read through ConfMgr and registry values read through Reg, and reads the DB_NAME,
 * PSQL_LOC and PORT properties as plain strings. The ID readers return null instead of throwing
 * when a value is missing, empty or not a whole number. getFormatPhone adds dashes to a business
 * partner's mobile number.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.BPContact;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.WhList;
import com.galdenix.lib.BHelp;

public class POSBLUtil {

    public static String getPGDbNameProp() {
        return System.getProperty("DB_NAME");
    }

    public static String getPGLocationProp() {
        return System.getProperty("PSQL_LOC");
    }

    public static String getPGPortProp() {
        return System.getProperty("PORT");
    }

    public static Long getBranchProp() {
        // Example: branch.id set to 12 gives 12, while an empty value or "12a" gives null.
        String branch_id = System.getProperty("branch.id");
        if (branch_id != null && branch_id.length() > 0) {
            try {
                return Long.valueOf(branch_id);
            } catch (NumberFormatException ignore) {

            }
        }
        return null;
    }

    public static Long getWhProp() {
        String wh_id = System.getProperty("wh.id");
        if (wh_id != null && wh_id.length() > 0) {
            try {
                return Long.valueOf(wh_id);
            } catch (NumberFormatException ignore) {

            }
        }
        return null;
    }

    public static Long getCashierProp() {
        String cashier_id = System.getProperty("cashier.id");
        if (cashier_id != null && cashier_id.length() > 0) {
            try {
                return Long.valueOf(cashier_id);
            } catch (NumberFormatException ignore) {

            }
        }
        return null;
    }

    /**
     * Starts from the registry value WHSALE, and a non-zero wh.id property overrides it. Otherwise
     * WHSALE is kept only when isMatchLastResult accepts it, using the warehouse list for usr_id
     * or, when usr_id is null or zero, the unfiltered list; the empty branches leave it in place,
     * and any other case gives null. A NumberFormatException while reading WHSALE also gives null.
     */
    public static Long getDefaultWh(Long usr_id) {
        Long defaultWh;
        try {
            defaultWh = Reg.getInstance().getValueLong("WHSALE");
            Long whProp = getWhProp();
            if (!BHelp.isNullOrZero(whProp)) {
                defaultWh = whProp;
            } else if (!BHelp.isNullOrZero(usr_id) && WhList.getInstance(usr_id).isMatchLastResult(defaultWh)) {
            } else if (BHelp.isNullOrZero(usr_id) && WhList.getInstance().isMatchLastResult(defaultWh)) {
            } else {
                defaultWh = null;
            }
        } catch (NumberFormatException e) {
            defaultWh = null;
        }
        return defaultWh;
    }

    /**
     * Without a non-zero branch.id property the result is null even if CUST_DEFAULT is set. The
     * branch's own customer from Branch.getCustID wins, and only a null or zero value falls back
     * to CUST_DEFAULT.
     */
    public static Long getDefaultCust() {
        Long defaultCustomer;
        try {
            Long defaultBranch = getBranchProp();
            if (BHelp.isNullOrZero(defaultBranch)) {
                return null;
            }
            Long branchDefaultCust = Branch.getInstance().getCustID(defaultBranch);
            if (!BHelp.isNullOrZero(branchDefaultCust)) {
                defaultCustomer = branchDefaultCust;
            } else {
                defaultCustomer = Reg.getInstance().getValueLong("CUST_DEFAULT");
            }

        } catch (NumberFormatException e) {
            defaultCustomer = null;
        }
        return defaultCustomer;
    }

    /**
     * Reads the BPID tag of the local configuration rather than a system property, with the same
     * rule of null for blank or non-numeric values.
     */
    public static Long getCustIDLocal() {
        String bp_id = ConfMgr.getInstance().getValByTag("BPID");
        if (bp_id != null && bp_id.length() > 0) {
            try {
                return Long.valueOf(bp_id);
            } catch (NumberFormatException ignore) {

            }
        }
        return null;
    }

    public static Long getCahsierIDLocal() {
        String cashier_id = ConfMgr.getInstance().getValByTag("CASHIER_ID");
        if (cashier_id != null && cashier_id.length() > 0) {
            try {
                return Long.valueOf(cashier_id);
            } catch (NumberFormatException ignore) {

            }
        }
        return null;
    }


    /**
     * Only two shapes are reformatted: 12 characters get a dash before indexes 3, 6 and 9, so
     * "081234567890" becomes "081-234-567-890", and 14 characters containing "+62" turn
     * "+6281234567890" into "+6281-234-567-890". Any other non-empty number yields an empty
     * string, and a null or empty mobile is returned unchanged.
     */
    public static String getFormatPhone(Long bp_id) {
        String mobile = BPContact.getInstance().getMobilebyBP(bp_id);
        if (mobile != null && mobile.length() > 0) {
            String mobile2 = "";
            int mobileSize = mobile.length();

            if (mobileSize == 12) {
                for (int i = 0; i < mobileSize; i++) {
                    // The i != 0 test keeps a dash off the front of the number.
                    if (i != 0 && i != mobileSize - 1 && i % 3 == 0) {
                        mobile2 += "-";
                    }
                    mobile2 += mobile.charAt(i);
                }
            } else if (mobile.contains("+62")) {
                if (mobileSize == 14) {
                    // +62 prefix: dashes after the country/area part, then every three digits
                    for (int i = 0; i < mobileSize; i++) {
                        if (i == 5 || i == 8 || i == 11) {
                            mobile2 += "-";
                        }
                        mobile2 += mobile.charAt(i);
                    }

                }

            }

            mobile = mobile2;
        }
        return mobile;
    }
    
    public static String addCodeMassage(String correctMsg, String code) {
        return correctMsg + "\n";
    }
}
