/*
 * Stateless singleton: each call asks BPList for the customer's sale row and reads its crcid
 * column, so nothing is cached here.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.DataRow;

/**
 * Default currency of a customer: the currency of its account flagged isdefault, from the cached
 * customer list.
 */
public class BPDefaultList {

    private static BPDefaultList singleton;

    public static synchronized BPDefaultList getInstance() {
        if (singleton == null) {
            singleton = new BPDefaultList();
        }
        return singleton;
    }

    /** The crcid of the customer's default account, or null when unknown. */
    public String getDefaultCrcID(String bpid) {
        if (bpid == null) {
            return null;
        }
        // The second argument is passed as null; a null row from BPList, like a null bpid, yields
        // null instead of an exception.
        DataRow row = BPList.getInstance().getSale_BPIDChanged(bpid, null);
        return row == null ? null : row.getString("crcid");
    }
}
