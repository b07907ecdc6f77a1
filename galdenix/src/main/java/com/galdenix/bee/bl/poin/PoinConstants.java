/*
 * Shared string codes for the points module: rule and redeem kinds, point and reward types, module
 * and event names, and the failure messages shown for a redeem.
 */
package com.galdenix.bee.bl.poin;

public interface PoinConstants {

    public String POINRULE = "POINRULE";
    public String REDEEM = "REDEEM";

    public String AMOUNT_PT = "AMOUNT";
    public String ITEM_PT = "ITEM";

    public String BP_PT = "BP";
    public String ITEMGRP_PT = "ITEMGRP";

    /**
     * Code for a rule that combines the item, item group and amount types.
     */
    public String ITEM_PT_ITEMGRP_PT_AMOUNT_PT = "ITEM_ITEMGRP_AMOUNT";

    public String DISCINV_RT = "DISCINV"; //Discount invoice
    /**
     * Has the same value as ITEM_PT and M_ITEM, so a check by value alone cannot tell these three
     * apart.
     */
    public String ITEM_RT = "ITEM";

    //Module
    public String M_BRANCH = "BRANCH";
    public String M_BRAND = "BRAND";
    public String M_ITGRP = "ITEMGRP1";
    public String M_ITEM = "ITEM";
    public String M_BPGRP = "BPGRP1";

    //Event
    public String NEWSALE = "NEWSALE";
    public String BPCHANGED = "BPCHANGED";

    //Message
    public String failSubtotalRedeem = "Subtotal tidak memenuhi syarat!!";
    public String failPoinRedeem = "Poin tidak cukup!!";
    public String failItemRedeem = "Item tidak ditemukan!!";
    public String failISyaratRedeem = "Tidak memenuhi syarat!!";

}
