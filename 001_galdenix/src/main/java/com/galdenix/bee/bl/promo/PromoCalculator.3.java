package com.galdenix.bee.bl.promo;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PromoCalculator implements PromoConstants, ResourceGetter {

    private Map<Long, Long> mapBrandAllItem = new HashMap<>();
    private Map<Long, Long> mapItemGrp1AllItem = new HashMap<>();
    private SaleTrans trans;
    /**
     * Static, so one message is shared by every instance and holds the last message set by any
     * check.
     */
    private static String msg;
    private List<Long> listPromoAutoCalc;
    private BigDecimal subtotal_normal;

    private void resetInvalidPromoApplied() {
        boolean isReset = false;
        List<Long> listPromoApplied = getAppliedPromo();
        List<Long> listPromoAppliedTmp = new ArrayList<Long>();
        // Removals go to a copy, so the lists being iterated are never modified during the loops.
        for (Long promo_id : listPromoApplied) {
            listPromoAppliedTmp.add(promo_id);
        }
        // Pass 1 drops promos no longer in the auto-calc list. Pass 2 validates the rest without
        // conflict checks against other promos, and pass 3 validates them with those checks. A
        // promo reset in one pass is skipped by the later ones.
        for (Long promo_id : listPromoApplied) {
            if (!listPromoAutoCalc.contains(promo_id)) {
                reset(promo_id, true, false, true);
                listPromoAppliedTmp.remove(promo_id);
                isReset = true;
            }
        }
        for (Long promo_id : listPromoApplied) {
            if (listPromoAppliedTmp.contains(promo_id)) {
                // The qty maps are rebuilt for every promo because validation trims and clears
                // them.
                initMapQtyPerItem();
                Map<Long, BigDecimal> mapQtySyaratItem = initMapQtySyaratItem();
                Map<Long, BigDecimal> mapQtyDealItem = initMapQtyDealItem();
                BigDecimal total = subtotal_normal;
                boolean isApply = doValidatePromo(promo_id, total, mapQtySyaratItem, mapQtyDealItem, false);
                if (!isApply) {
                    reset(promo_id, true, false, true);
                    listPromoAppliedTmp.remove(promo_id);
                    isReset = true;
                }
            }
        }
        for (Long promo_id : listPromoApplied) {
            if (listPromoAppliedTmp.contains(promo_id)) {
                initMapQtyPerItem();
                Map<Long, BigDecimal> mapQtySyaratItem = initMapQtySyaratItem();
                Map<Long, BigDecimal> mapQtyDealItem = initMapQtyDealItem();
                BigDecimal total = subtotal_normal;
                boolean isApply = doValidatePromo(promo_id, total, mapQtySyaratItem, mapQtyDealItem, true);
                if (!isApply) {
                    reset(promo_id, true, false, true);
                    listPromoAppliedTmp.remove(promo_id);
                    isReset = true;
                }
            }
        }
    }

    /**
     * Resets every applied promo whose minimal spend is no longer met by subtotal_normal.
     */
    private void doCheckSubtotalPromoApplied() {
        List<Long> listPromoApplied = getAppliedPromo();
        for (Long promo_id : listPromoApplied) {
            BigDecimal total = subtotal_normal;
            boolean checkMinimalBelanja = checkMinimalBelanja(promo_id, total);
            if (!checkMinimalBelanja) {
                reset(promo_id, true, false, true);
            }
        }
    }

    /**
     * Fresh maps are built so the check does not depend on any earlier validation.
     */
    private boolean doCheckPromo(Long promo_id) {
        initMapQtyPerItem();
        Map<Long, BigDecimal> mapQtySyaratItem = initMapQtySyaratItem();
        Map<Long, BigDecimal> mapQtyDealItem = initMapQtyDealItem();
        return doCheckPromo(promo_id, mapQtySyaratItem, mapQtyDealItem);
    }

    private boolean doCheckPromo(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        BigDecimal total = subtotal_normal;
        boolean isApply = doValidatePromo(promo_id, total, mapQtySyaratItem, mapQtyDealItem, true);
        // Apply runs only after full validation with conflict checks. A failure at either step
        // resets the promo.
        if (isApply) {
            isApply = apply(promo_id, mapQtySyaratItem, mapQtyDealItem);
        }
        if (!isApply) {
            reset(promo_id, true, false, true);
        }
        return isApply;
    }

    /**
     * Checks run in order: target, condition, reward, then condition against reward. The first
     * failure stops the rest.
     */
    private boolean doValidatePromo(Long promo_id, BigDecimal total, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem, boolean checkItemAppliedByOtherPromo) {
        boolean checkTarget = checkTarget(promo_id);
        if (checkTarget) {
            boolean checkSyarat = checkSyarat(promo_id, total, mapQtySyaratItem, checkItemAppliedByOtherPromo);
            if (checkSyarat) {
                boolean checkReward = checkReward(promo_id, mapQtyDealItem, checkItemAppliedByOtherPromo);
                if (checkReward) {
                    boolean checkSyaratAndReward = checkSyaratWithReward(promo_id, mapQtySyaratItem, mapQtyDealItem, checkItemAppliedByOtherPromo);
                    if (checkSyaratAndReward) {
                        return true;
                    }
                }
            }
        } else {
            // Only a target failure clears both maps here. Later failures leave whatever the
            // individual checks trimmed.
            mapQtySyaratItem.clear();
            mapQtyDealItem.clear();
        }
        return false;
    }

    private boolean checkTarget(Long promo_id) {
        boolean isPmtd = PromoList.getInstance().isPmtd(promo_id);
        // A promo with a payment target is always rejected here with a version message, even when
        // it is in the auto-calc list.
        if (isPmtd) {
            String versi = ConfMgr.getInstance().getValByTag("VERSION");
            msg = String.format("Promo dengan target pembayaran tertentu pada keranjang belum support pada versi %s. Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!", versi);
            return false;
        }
        if (!listPromoAutoCalc.contains(promo_id)) { // cek target promo auto calc
            msg = "Promo tidak memenuhi target!!";
            return false;
        }
        return true;
    }

    private boolean checkSyarat(Long promo_id, BigDecimal total, Map<Long, BigDecimal> mapQtySyaratItem, boolean checkItemAppliedByOtherPromo) {
        boolean initCheckSyaratNota = initCheckSyaratNota(promo_id, mapQtySyaratItem, total);
        if (!initCheckSyaratNota) {
            return false;
        }
        // untuk init syarat item in promo_list.
        boolean initCheckSyaratItem = initCheckSyaratItem(promo_id, mapQtySyaratItem);
        if (!initCheckSyaratItem) {
            return false;
        }
        // cek item per promo di promo_list
        if (checkItemAppliedByOtherPromo) {
            // The checked list is shared by the priority pass and the level or minimal-amount pass
            // that follows. It must be emptied per promo so that items settled for an earlier
            // promo are not skipped.
            listItemSyarat_AppliedByOtherPromo_Checked.clear(); // init list syarat item yang telah dicheck
            boolean checkSyaratItemPriority = checkSyaratItemPriority(promo_id, mapQtySyaratItem);
            if (!checkSyaratItemPriority) {
                return false;
            }
            // cek item per level reward di promo_list
            if (doNextCheckItemAppliedByOtherPromo) {
                if (PromoList.getInstance().isUse_product_condition(promo_id)) { // sebelum cek level, cek dulu promo menggunakan level reward atau tidak
                    boolean checkSyaratItemLevel = checkSyaratItemLevel(promo_id, mapQtySyaratItem);
                    if (!checkSyaratItemLevel) {
                        return false;
                    }
                } else {
                    boolean checkSyaratMinAmtValue = checkSyaratMinAmtValue(promo_id, mapQtySyaratItem);
                    if (!checkSyaratMinAmtValue) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean checkMinimalBelanja(Long promo_id, BigDecimal total) {
        return PromoHelper.getInstance().validateTotal(promo_id, total);
    }

    private boolean initCheckSyaratNota(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, BigDecimal total) {
        boolean validateTotal = false;
        // The null key carries the receipt-total condition. Without it the promo fails here before
        // any item is looked at, and the map is cleared.
        if (mapQtySyaratItem.containsKey(null)) {
            validateTotal = checkMinimalBelanja(promo_id, total);
        }
        if (!validateTotal) {
            mapQtySyaratItem.clear();
            msg = "Promo tidak memenuhi syarat!!";
        }
        return validateTotal;
    }

    private boolean initCheckSyaratItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        BigDecimal qty;
        Set<Long> listItemNotEligible = new HashSet<>();
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        // A null deal mode throws NullPointerException on this String switch. An unknown mode
        // removes nothing and goes straight to the qty check.
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "TEBUSMURAH":
            case "BUYXGETY":
                // Tebus murah that applies after the minimal limit is rejected outright with a
                // version message.
                if (dealMode.equals("TEBUSMURAH")) {
                    boolean isApply_after_minlimit = PromoList.getInstance().isApply_after_minlimit(promo_id);
                    if (isApply_after_minlimit) {
                        String versi = ConfMgr.getInstance().getValByTag("VERSION");
                        msg = String.format("Promo tebus murah dengan syarat berlaku ke semua setelah batasan minimal pada keranjang belum support pada versi %s. Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!", versi);
                        return false;
                    }
                }
                DataRow resultRow = PromoHelper.getInstance().getDataRowPromoList(promo_id);
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    Long brand_id = mapBrandAllItem.get(item_id);
                    Long itemgrp1_id = mapItemGrp1AllItem.get(item_id);
                    // Brand and group are looked up before this check, but the null entry is kept
                    // untouched as the receipt-total condition.
                    if (item_id == null) {
                        continue;
                    }
                    // Without a promo list row, every concrete item counts as not eligible.
                    if (resultRow == null || !PromoHelper.getInstance().validateSyaratItem(resultRow, item_id, brand_id, itemgrp1_id)) {
                        listItemNotEligible.add(item_id); // item tidak termasuk dalam syarat
                    }
                }
                break;

            case "DISKONMASTER":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
                // Receipt-level modes take no item conditions, so every concrete item is dropped
                // and only the null key can remain.
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    if (item_id != null) {
                        listItemNotEligible.add(item_id);
                    }
                }
                break;
        }

        mapQtySyaratItem.keySet().removeAll(listItemNotEligible);
        return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
    }

    private boolean checkSyaratItemMinQty(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        BigDecimal qty;
        BigDecimal countSyaratQty;
        Set<Long> listItemNotEligible;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
                // mapQtySyaratItem sudah mulai periksa qty nya dengan disyaratkan di promo list
                listItemNotEligible = new HashSet<>();
                DataRow resultRow = PromoHelper.getInstance().getDataRowPromoList(promo_id);
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    if (item_id == null) {
                        continue;
                    }
                    if (resultRow == null || !PromoHelper.getInstance().validateSyaratQty(resultRow, qty)) {
                        listItemNotEligible.add(item_id); // item tidak termasuk dalam syarat
                    }
                }
                mapQtySyaratItem.keySet().removeAll(listItemNotEligible);
                // If only the null key is left, no qualifying item remains, so the map is cleared
                // and DISKONITEM/BUYXGETX fail. A receipt total alone never satisfies these modes.
                if (mapQtySyaratItem.size() == 1 && mapQtySyaratItem.containsKey(null)) {
                    mapQtySyaratItem.clear();
                }
                break;

            case "TEBUSMURAH":
            case "BUYXGETY":
                // untuk dealMode tersebut tidak periksa qty in setiap item nya nota melainkan seluruh qty item nota
                countSyaratQty = BigDecimal.ZERO;
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    if (item_id == null) {
                        continue;
                    }
                    countSyaratQty = countSyaratQty.add(qty);
                }
                if (!PromoHelper.getInstance().validateSyaratQty(promo_id, countSyaratQty)) {
                    mapQtySyaratItem.clear();
                }
                break;

            case "DISKONMASTER":
            // No per-item qty check for these modes. The result depends only on whether anything
            // is left in the map.
            default:
        }

        if (mapQtySyaratItem.isEmpty()) {
            // A "Batalkan promo" message set by the conflict checks is kept, so the user still
            // sees which promo blocks this one rather than the generic message.
            if (msg == null || !msg.contains("Batalkan promo")) {
                msg = "Promo tidak memenuhi syarat!!";
            }
            return false;
        }
        return true;
    }

    private boolean doNextCheckItemAppliedByOtherPromo = false;
    private List<Long> listItemSyarat_AppliedByOtherPromo_Checked = new ArrayList<>();

    private boolean checkSyaratItemPriority(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        String promo_cat = PromoList.getInstance().getPromoCat(promo_id);
        boolean checkPriorityNota = false;
        String fieldValue = null;
        String checkField = null;
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
                checkPriorityNota = false;
                checkField = "promo_cat";
                fieldValue = promo_cat;
                break;

            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
                // equalkan dgn tebus murah dan bonus item...
            case "DISKONMASTER":
                checkPriorityNota = true;
                checkField = "deal_mode";
                fieldValue = dealMode;
                break;

        }
        Short priority = PromoList.getInstance().getPriority(promo_id);
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", checkField});
        lookupRow.setString("promo_role", "S");
        lookupRow.setString(checkField, fieldValue);
        List<Long> listItemNotEligible = new ArrayList<>();
        boolean prioritySama = false;
        for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
            item_id = entry.getKey();
            // For item-based modes the null key stands for the receipt-total condition and holds
            // no item, so it is only marked as checked and never looked up. For the receipt-level
            // modes the null key itself is the entry compared against promos already applied.
            if (!checkPriorityNota && item_id == null) {
                if (!listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                    listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                }
                continue; // item is null ... syarat ditentukan dengan total nota
            } else {
                if (listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                    continue;
                }
            }
            boolean isItemChecked = true;
            BHelp.setLong2(lookupRow, "item_id", item_id);
            if (dsSalePromo.locate(lookupRow, 32)) {
                Long promo_id_apply = dsSalePromo.getLong("promo_id");
                Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
                // A promo with a higher priority number gives way when another promo already holds
                // this item in the "S" role. For example, priority 3 against an applied priority 1
                // removes the item and leaves a "Batalkan promo" message naming the other promo.
                if (priority != null && priority_apply != null && !Objects.equals(promo_id, promo_id_apply) && priority > priority_apply) {
                    if (!listItemNotEligible.contains(item_id)) {
                        listItemNotEligible.add(item_id);
                    }
                    msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                } else if ((priority == null || priority_apply == null || Objects.equals(promo_id, promo_id_apply) || priority >= priority_apply)) {
                    // equality ...
                    if (priority != null && priority_apply != null && !Objects.equals(promo_id, promo_id_apply) && Objects.equals(priority, priority_apply)) {
                        prioritySama = true;
                        isItemChecked = false;
                    }
                }
            }
            if (isItemChecked && !listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
            }
        }
        for (Long item_id2 : listItemNotEligible) {
            mapQtySyaratItem.remove(item_id2); // item tidak termasuk dalam syarat
        }
        if (prioritySama) {
            doNextCheckItemAppliedByOtherPromo = true;
        }
        // Removing items can drop the remaining qty below the minimum, so the qty rules are
        // checked again.
        if (!listItemNotEligible.isEmpty()) {
            return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
        }
        return true;
    }

    private boolean checkSyaratMinAmtValue(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
            case "DISKONMASTER":
                BigDecimal minamt = PromoList.getInstance().getMinimalAmount(promo_id);
                DataSet dsSalePromo = trans.getDataSetDetail(3);
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "deal_mode"});
                lookupRow.setString("promo_role", "S");
                lookupRow.setString("deal_mode", dealMode);
                List<Long> listItemNotEligible = new ArrayList<>();
                boolean minAmtSama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    // The reverse of the priority and level passes: concrete items are marked as
                    // checked and skipped, and only the receipt-total (null) entry is compared by
                    // minimal amount.
                    if (item_id != null) {
                        if (!listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                            listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                        }
                        continue; // item not null... syarat masih ditentukan dengan total nota
                    } else {
                        if (listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                            continue;
                        }
                    }
                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);
                    if (dsSalePromo.locate(lookupRow, 32)) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        BigDecimal minamt_apply = PromoList.getInstance().getMinimalAmount(promo_id_apply);
                        // Only a strictly larger minimal amount keeps the total condition. A
                        // smaller amount or an equal one removes it: for example, 100000 against
                        // an applied 100000 or 150000. For these modes the map holds only the null
                        // key by now, so removing it leaves the map empty, and the min-qty recheck
                        // then fails.
                        if (minamt != null && minamt_apply != null && !Objects.equals(promo_id, promo_id_apply) && minamt.compareTo(minamt_apply) < 0) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }
                            msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                        } else if ((minamt == null || minamt_apply == null || Objects.equals(promo_id, promo_id_apply) || minamt.compareTo(minamt_apply) <= 0)) {
                            // equality ...
                            if (minamt != null && minamt_apply != null && !Objects.equals(promo_id, promo_id_apply) && minamt.compareTo(minamt_apply) == 0) {
                                minAmtSama = true;
                                if (!listItemNotEligible.contains(item_id)) {
                                    listItemNotEligible.add(item_id);
                                }
                                msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            }
                        }
                    }
                    if (isItemChecked && !listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                        listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                    }
                }
                for (Long item_id2 : listItemNotEligible) {
                    mapQtySyaratItem.remove(item_id2); // item tidak termasuk dalam syarat
                }
                if (!listItemNotEligible.isEmpty()) {
                    return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean checkSyaratItemLevel(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
                Short level = PromoList.getInstance().getLevel(promo_id);
                String promo_cat = PromoList.getInstance().getPromoCat(promo_id);
                DataSet dsSalePromo = trans.getDataSetDetail(3);
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                lookupRow.setString("promo_role", "S");
                lookupRow.setString("promo_cat", promo_cat);
                List<Long> listItemNotEligible = new ArrayList<>();
                boolean levelSama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    if (item_id == null) {
                        if (!listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                            listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                        }
                        continue; // item is null ... syarat ditentukan dengan total nota
                    } else {
                        if (listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                            continue;
                        }
                    }
                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);
                    if (dsSalePromo.locate(lookupRow, 32)) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        Short level_apply = PromoList.getInstance().getLevel(promo_id_apply);
                        // As with minimal amount, only a strictly lower level keeps the item. An
                        // equal level drops it just as a higher one does.
                        if (level != null && level_apply != null && !Objects.equals(promo_id, promo_id_apply) && level > level_apply) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }
                            msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                        } else if ((level == null || level_apply == null || Objects.equals(promo_id, promo_id_apply) || level >= level_apply)) {
                            // equality ...
                            if (level != null && level_apply != null && !Objects.equals(promo_id, promo_id_apply) && Objects.equals(level, level_apply)) {
                                levelSama = true;
                                if (!listItemNotEligible.contains(item_id)) {
                                    listItemNotEligible.add(item_id);
                                }
                                msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            }
                        }
                    }
                    if (isItemChecked && !listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                        listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                    }
                }
                for (Long item_id2 : listItemNotEligible) {
                    mapQtySyaratItem.remove(item_id2); // item tidak termasuk dalam syarat
                }
                if (!listItemNotEligible.isEmpty()) {
                    return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                }
                return true;
            default:
                return true;
        }
    }
}
