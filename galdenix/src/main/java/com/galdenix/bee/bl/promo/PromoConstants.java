/*
 * Shared string constants for promo handling, available to any class that implements the
 * interface, as Promo does. They include upper-case keys such as NEWSALE and TIMECHANGED, promo
 * kinds, the single-letter S and D codes, the HEADER and DETAIL levels, promo categories, PROMOD_
 * kinds, target values and Indonesian user messages.
 */
package com.galdenix.bee.bl.promo;

public interface PromoConstants {
    public final static String NEWSALE = "NEWSALE";
    public final static String BPCHANGED = "BPCHANGED";
    public final static String PMTDCHANGED = "PMTDCHANGED";
    public final static String TIMECHANGED = "TIMECHANGED";
    public final static String TEBUSMURAH = "TEBUSMURAH";
    public final static String DISKONITEM = "DISKONITEM";
    public final static String BUYXGETX = "BUYXGETX";
    public final static String BUYXGETY = "BUYXGETY";
    public final static String DISKONMASTER = "DISKONMASTER";
    public final static String MINTOTALTEBUSMURAH = "MINTOTALTEBUSMURAH";
    public final static String MINTOTALBONUSITEM = "MINTOTALBONUSITEM";
    public static final String SYARAT = "S";
    public static final String DEAL = "D";
    public static final String DETAIL = "DETAIL";
    public static final String HEADER = "HEADER";
    public final static String PROMO_CAT_BONUS = "BONUS";
    public final static String PROMO_CAT_XX = "XX";
    public final static String PROMO_CAT_DISCMASTER = "DISCMASTER";
    public final static String PROMO_CAT_XY = "XY";
    /**
     * Each PROMOD_ value echoes a Promo column stem: item_id, deal_item_id, branch_id, brand_id,
     * itemgrp1_id, bpgrp1_id, pmtd_id and dowexp.
     */
    public final static String PROMOD_ITEM = "ITEM";
    public final static String PROMOD_DEALITEM = "DEAL_ITEM";
    public final static String PROMOD_BRANCH = "BRANCH";
    public final static String PROMOD_BRAND = "BRAND";
    public final static String PROMOD_ITEMGRP1 = "ITEMGRP1";
    public final static String PROMOD_BPGRP1 = "BPGRP1";
    public final static String PROMOD_PMTD = "PMTD";
    public final static String PROMOD_DOWEXP = "DOWEXP";
    /**
     * PART and ALL share their naming with Promo's string column target_bpgrp1, as SPECIFIC and
     * CHEAPEST do with target_reward.
     */
    public final static String TARGET_BPGRP1_PART = "PART";
    public final static String TARGET_BPGRP1_ALL = "ALL";
    public final static String TARGET_REWARD_SPECIFIC = "SPECIFIC";
    public final static String TARGET_REWARD_CHEAPEST = "CHEAPEST";
   
    /**
     * These messages are used as they stand, except lessPrioritas, whose single %s names the promo
     * that has to be cancelled first.
     */
    public final static String applyPromo="Promo memenuhi syarat!!";
    public final static String cancelPromo="Promo dibatalkan!!";
    public final static String failPromo="Promo tidak memenuhi syarat!!";
    public final static String lessPrioritas="Batalkan promo %s terlebih dulu!!";
    public final static String failPromoTarget="Promo tidak memenuhi target!!";
    
    /**
     * Each of these three messages joins two literals at compile time and takes one %s for a
     * version string.
     */
    public final static String PromoCheapestNotSupport = "Promo harga termurah pada keranjang belum support pada versi %s."
            + " Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!";
    public final static String PromoXYApplyAfterMinlLmitNotSupport = "Promo tebus murah dengan syarat berlaku ke semua setelah batasan minimal pada keranjang belum support pada versi %s."
            + " Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!";
    public final static String PromoPmtdNotSupport = "Promo dengan target pembayaran tertentu pada keranjang belum support pada versi %s."
            + " Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!";
}
