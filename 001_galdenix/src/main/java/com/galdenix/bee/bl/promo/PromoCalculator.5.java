package com.galdenix.bee.bl.promo;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Works out, for one promo at a time, which cart items count as condition ("S") and which as
 * reward ("D"). It trims and rewrites the two per-promo quantity maps in place, so callers see the
 * changes.
 */
public class PromoCalculator implements PromoConstants, ResourceGetter {

    private SaleTrans trans;
    
    /**
     * This is static, so every instance and thread shares it. It keeps only the last blocking
     * message written by checkRewardAppliedSyarat.
     */
    private static String msg;

    /**
     * Drops reward items that another promo already uses as a condition, then re-checks the reward
     * minimum on what is left. It returns true without any check when nothing was dropped or the
     * deal mode is not listed.
     */
    private boolean checkRewardAppliedSyarat(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        // A null deal mode throws NullPointerException here, because a switch on a String requires
        // a non-null value.
        switch (dealMode) {
            case "BUYXGETX", "BUYXGETY", "MINTOTALBONUSITEM" -> {
                // Detail dataset 3 is looked up by item_id and promo_role. Only its promo_id and
                // promo_cat columns are read.
                DataSet dsSalePromo = trans.getDataSetDetail(3);
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
                List<Long> listItemNotEligible = new ArrayList<>();

                Short priority = PromoList.getInstance().getPriority(promo_id);

                boolean itemNotEligible;

                // The role stays "S" for every lookup. Only item_id changes inside the loop.
                lookupRow.setString("promo_role", "S");
                listItemNotEligible.clear();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    itemNotEligible = false;
                    if (item_id != null) {
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        // 32 = locate first match, 2 = locate next match
                        if (dsSalePromo.locate(lookupRow, 32)) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            String promo_cat_apply = dsSalePromo.getString("promo_cat");
                            Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
                            // Any condition use by a category other than "BONUS" blocks the item,
                            // even when it is this promo's own row.
                            if (!promo_cat_apply.equals("BONUS")) {
                                itemNotEligible = true;
                            } else if (!Objects.equals(promo_id, promo_id_apply) && !mapQtySyaratItem.containsKey(item_id)) {
                                boolean isDeal = isDeal(item_id, promo_id);
                                // The item is blocked only if this promo's priority value is
                                // greater than or equal to the other promo's. A null priority on
                                // either side never blocks.
                                if (!isDeal && priority != null && priority_apply != null) {
                                    if (priority.shortValue() >= priority_apply.shortValue()) {
                                        itemNotEligible = true;
                                    }

                                }
                            }
                            // This applies the same test to each further row for the item, and
                            // stops at the first one that blocks.
                            while (!itemNotEligible && dsSalePromo.locate(lookupRow, 2)) {
                                promo_id_apply = dsSalePromo.getLong("promo_id");
                                promo_cat_apply = dsSalePromo.getString("promo_cat");
                                priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
                                if (!promo_cat_apply.equals("BONUS")) {
                                    itemNotEligible = true;
                                } else if (!Objects.equals(promo_id, promo_id_apply) && !mapQtySyaratItem.containsKey(item_id)) {
                                    boolean isDeal = isDeal(item_id, promo_id);
                                    if (!isDeal && priority != null && priority_apply != null) {
                                        if (priority.shortValue() >= priority_apply.shortValue()) {
                                            itemNotEligible = true;
                                        }
                                    }

                                }
                            }
                            if (itemNotEligible) {
                                if (!listItemNotEligible.contains(item_id)) {
                                    listItemNotEligible.add(item_id);
                                }
                                // This names the promo from the row that caused the block, so the
                                // last blocked item decides the message.
                                msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            }
                        }
                    }
                }
                // Removal is done after the loop, because removing entries while iterating
                // entrySet would throw ConcurrentModificationException.
                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }
                if (!listItemNotEligible.isEmpty()) {
                    return checkRewardMinQty(promo_id, mapQtyDealItem);
                }
            }

        }
        return true;
    }

    /**
     * Settles items that are both condition and reward for the promo. It returns false when the
     * condition or reward minimum then fails, and true for modes that are not listed.
     */
    private boolean checkSyaratAndRewardSameItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            // DISKONITEM has no return of its own in this branch. It trims both maps to their
            // shared items and then reaches the final return true.
            case "DISKONITEM", "BUYXGETX" -> {
                List<Long> listItemNotEligible = new ArrayList<>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    // A null key is never removed from the condition map here.
                    if (item_id != null && !mapQtyDealItem.containsKey(item_id)) {
                        if (!listItemNotEligible.contains(item_id)) {
                            listItemNotEligible.add(item_id);
                        }

                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtySyaratItem.remove(item_id);
                }

                listItemNotEligible.clear();

                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    // The reward map's null key survives only if the condition map also has one.
                    if (!mapQtySyaratItem.containsKey(item_id)) {
                        if (!listItemNotEligible.contains(item_id)) {
                            listItemNotEligible.add(item_id);
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }

                if (dealMode.equals("BUYXGETX")) {
                    // This loops over a copy so the original map can be written while the loop
                    // runs.
                    Map<Long, BigDecimal> mapQtySyaratItemTmp = new HashMap<>();
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();
                        mapQtySyaratItemTmp.put(item_id, qty);
                    }

                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItemTmp.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();
                        if (item_id != null) {
                            // Reward quantity already recorded for this promo is taken off the
                            // item's condition quantity. For example, 5 in the cart with 2 already
                            // rewarded leaves 3 as the condition.
                            BigDecimal qtyBonus = getPromoQty(item_id, promo_id, "D");
                            mapQtySyaratItem.put(item_id, qty.subtract(qtyBonus));
                        }
                    }

                    boolean checkSyaratItemMinQty = checkSyaratItemMinQty(promo_id, mapQtySyaratItem);

                    listItemNotEligible.clear();
                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        Long item_id = entry.getKey();
                        if (!mapQtySyaratItem.containsKey(item_id)) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }
                        }
                    }

                    for (Long item_id : listItemNotEligible) {
                        mapQtyDealItem.remove(item_id);
                    }

                    return checkSyaratItemMinQty;
                }

            }
            // For these modes, a shared item's quantity is split so that the condition part comes
            // first and any remainder becomes reward.
            case "TEBUSMURAH", "BUYXGETY" -> {
                boolean isSyaratDealSama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long itemid = entry.getKey();
                    if (mapQtySyaratItem.containsKey(itemid)) {
                        isSyaratDealSama = true;
                        break;
                    }
                }

                // When no item is shared, both maps are left untouched.
                if (!isSyaratDealSama) {
                    return true;
                }

                BigDecimal qtySyaratAkhirTmp = BigDecimal.ZERO;
                if (dealMode.equals("TEBUSMURAH")) {
                    // This builds three totals: condition-only items, shared items, and
                    // reward-only items.
                    BigDecimal qtySyaratDeal = BigDecimal.ZERO;
                    BigDecimal qtySyaratFix = BigDecimal.ZERO;
                    BigDecimal qtyDealFix = BigDecimal.ZERO;
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();
                        if (item_id != null) {
                            if (!mapQtyDealItem.containsKey(item_id)) {
                                qtySyaratFix = qtySyaratFix.add(qty);
                            } else {
                                qtySyaratDeal = qtySyaratDeal.add(qty);
                            }
                        }
                    }

                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        if (!mapQtySyaratItem.containsKey(entry.getKey())) {
                            qtyDealFix = qtyDealFix.add(entry.getValue());
                        }
                    }
                    BigDecimal qtySyaratFixTmp;
                    BigDecimal qtyDealFixTmp;

                    BigDecimal qtyMaxDealTmp = BigDecimal.ZERO;
                    int maxIncrement = 0;
                    BigDecimal qtyMaxDealTertinggiTmp = BigDecimal.ZERO;
                    // This tries moving i units of the shared quantity from condition to reward.
                    // For example, with condition-only 1, shared 4 and reward-only 0, the
                    // (condition, reward) candidates are (4,1), (3,2), (2,3) and (1,4). intValue
                    // drops any fraction.
                    for (int i = 1; i <= qtySyaratDeal.intValue(); i++) {
                        qtyDealFixTmp = qtyDealFix.add(new BigDecimal(i));
                        qtySyaratFixTmp = qtySyaratFix.add(qtySyaratDeal.subtract(new BigDecimal(i)));
                        qtyMaxDealTmp = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyaratFixTmp, qtyDealFixTmp);
                        if (PromoHelper.getInstance().validateSyaratQty(promo_id, qtySyaratFixTmp)
                                && PromoHelper.getInstance().validateDealQty(promo_id, qtyDealFixTmp)) {
                            // Only valid splits count. A split must beat the best deal found so
                            // far, so a tie keeps the smaller i, and a split whose deal is zero is
                            // never chosen. If nothing qualifies, maxIncrement stays 0.
                            if (qtyMaxDealTertinggiTmp.compareTo(qtyMaxDealTmp) < 0) {
                                qtyMaxDealTertinggiTmp = qtyMaxDealTmp;
                                maxIncrement = i;
                            }
                        }

                    }

                    BigDecimal qtyDealTambahan = new BigDecimal(maxIncrement);
                    qtyDealFix = qtyDealFix.add(qtyDealTambahan);
                    qtySyaratFix = qtySyaratFix.add(qtySyaratDeal.subtract(qtyDealTambahan));
                    // This is the total condition quantity to hand out across items in the rebuild
                    // below.
                    qtySyaratAkhirTmp = qtySyaratFix;
                } else {
                    //cek item yang digunakan untuk promo lain. tetapi di use juga untuk promo BUY X GET Y ini
                    BigDecimal qtyBonusItemSD = BigDecimal.ZERO;
                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        Long item_id = entry.getKey();
                        if (mapQtySyaratItem.containsKey(item_id)) {
                            BigDecimal qtyBonus = getPromoQty(item_id, promo_id, "D");
                            if (qtyBonus.compareTo(BigDecimal.ZERO) > 0) {
                                qtyBonusItemSD = qtyBonusItemSD.add(qtyBonus);
                            }
                        }
                    }
                    //jumlah qtyBonusItemSD bisa beda dengan jumlah yang di perlukan. ini perlu di kalkulasi. 

                    if (qtyBonusItemSD.compareTo(BigDecimal.ZERO) == 0) {
                        for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                            Long item_id = entry.getKey();
                            BigDecimal qty = entry.getValue();
                            if (item_id != null) {
                                qtySyaratAkhirTmp = qtySyaratAkhirTmp.add(qty);
                            }
                        }
                    } else {
                        for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                            Long item_id = entry.getKey();
                            BigDecimal qty = entry.getValue();
                            if (item_id != null) {
                                qtySyaratAkhirTmp = qtySyaratAkhirTmp.add(qty);
                            }
                        }
                        // Example: condition total 10 and bonus 4 give 6. If the max deal for 6 is
                        // 3, the 1 unit of bonus beyond that goes back to the condition, giving 7.
                        qtySyaratAkhirTmp = qtySyaratAkhirTmp.subtract(qtyBonusItemSD);
                        BigDecimal maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyaratAkhirTmp);
                        if ((qtyBonusItemSD.compareTo(maxDealQty)) > 0) {
                            qtySyaratAkhirTmp = qtySyaratAkhirTmp.add(qtyBonusItemSD).subtract(maxDealQty);
                        }
                    }

                }

                Map<Long, BigDecimal> mapQtySyaratItemTmp = new HashMap<>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    mapQtySyaratItemTmp.put(item_id, qty);
                }

                // The null-key entry is carried over unchanged and is kept out of the rebuild.
                mapQtySyaratItem.clear();
                if (mapQtySyaratItemTmp.containsKey(null)) {
                    mapQtySyaratItem.put(null, mapQtySyaratItemTmp.get(null));
                }
                mapQtySyaratItemTmp.remove(null);
                // Pass 1 gives condition-only items their full quantity and takes it from the
                // budget. Pass 2 then shares what is left among the shared items. HashMap order
                // decides which shared item is served first.
                for (int i = 1; i <= 2; i++) {
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItemTmp.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qtyItem = entry.getValue();
                        if (mapQtyDealItem.containsKey(item_id)) {
                            if (i == 1) {
                                continue;
                            }
                            BigDecimal qtyTmp = BigDecimal.ZERO;
                            // If the budget is at or below zero, a shared item gets no condition
                            // quantity and all of it becomes reward.
                            if (qtySyaratAkhirTmp.compareTo(BigDecimal.ZERO) > 0) {
                                if (qtyItem.compareTo(qtySyaratAkhirTmp) > 0) {
                                    qtyTmp = qtySyaratAkhirTmp;
                                } else {
                                    qtyTmp = qtyItem;
                                }
                                qtySyaratAkhirTmp = qtySyaratAkhirTmp.subtract(qtyTmp);
                            }
                            if (qtyTmp.compareTo(BigDecimal.ZERO) > 0) {
                                mapQtySyaratItem.put(item_id, qtyTmp);
                            }
                            if (dealMode.equals("TEBUSMURAH")) {
                                mapQtyDealItem.remove(item_id);
                            } else {
                                //untuk buy x get Y              
                                mapQtyDealItem.put(item_id, BigDecimal.ZERO);
                            }
                            // Whatever this item did not use as condition replaces its reward
                            // quantity. For example, a budget of 4 against an item quantity of 6
                            // leaves a reward of 2.
                            if (qtyItem.subtract(qtyTmp).compareTo(BigDecimal.ZERO) > 0) {
                                mapQtyDealItem.put(item_id, qtyItem.subtract(qtyTmp));
                            }
                        } else {
                            if (i == 1) {
                                qtySyaratAkhirTmp = qtySyaratAkhirTmp.subtract(qtyItem);
                                mapQtySyaratItem.put(item_id, qtyItem);
                            }
                        }
                    }
                }

                boolean checkSyaratItemMinQty = checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                if (checkSyaratItemMinQty) {
                    boolean checkTergetRewardMinQty = checkRewardMinQty(promo_id, mapQtyDealItem);
                    return checkTergetRewardMinQty;

                } else {
                    return false;
                }

            }

        }

        return true;
    }

    /**
     * Caps the condition quantities at what the promo can use. Modes that are not listed leave the
     * map unchanged.
     */
    private void setFinalQtySyaratItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        switch (dealMode) {
            case "DISKONITEM", "BUYXGETX" -> {
                Map<Long, BigDecimal> mapQtySyaratItemTmp = new HashMap<>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    mapQtySyaratItemTmp.put(item_id, qty);
                }

                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItemTmp.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    if (item_id != null) {
                        // The cap is applied per item. The null key is neither capped nor removed.
                        BigDecimal finalSyaratQty = PromoHelper.getInstance().getMaxSyaratQty(promo_id, qty);
                        mapQtySyaratItem.put(item_id, finalSyaratQty);
                    }
                }
            }
            case "TEBUSMURAH", "BUYXGETY" -> {
                BigDecimal countSyaratQty = BigDecimal.ZERO;
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    if (item_id != null) {
                        countSyaratQty = countSyaratQty.add(qty);
                    }
                }
                BigDecimal qtySyaratFinal = BigDecimal.ZERO;
                // Promos that are not bonus promos also limit the condition quantity by the reward
                // quantity available.
                boolean isBonus = PromoList.getInstance().isBonus(promo_id);
                if (!isBonus) {
                    BigDecimal qtyDealAvailable = BigDecimal.ZERO;

                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();
                        if (item_id != null) {
                            qtyDealAvailable = qtyDealAvailable.add(qty);
                        }
                    }

                    qtySyaratFinal = PromoHelper.getInstance().getMaxSyaratQty(promo_id, countSyaratQty, qtyDealAvailable);
                } else {
                    qtySyaratFinal = PromoHelper.getInstance().getMaxSyaratQty(promo_id, countSyaratQty);
                }
                // One total is distributed back over the map under role "S".
                setFinalMapQty(promo_id, "S", mapQtySyaratItem, qtySyaratFinal);
            }

        }

    }

    /**
     * Sets the reward quantities from the condition quantities. Modes that are not listed leave
     * the map unchanged.
     */
    private void setFinalQtyDealItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        switch (dealMode) {
            case "DISKONITEM", "BUYXGETX" -> {
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtySyarat = entry.getValue();
                    if (item_id != null) {
                        // Every item in the condition map gets a reward entry here, which
                        // overwrites any earlier value. The reward is derived only from that
                        // item's own condition quantity.
                        BigDecimal maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyarat);

                        mapQtyDealItem.put(item_id, maxDealQty);
                    }
                }
            }
            case "TEBUSMURAH", "MINTOTALTEBUSMURAH", "BUYXGETY", "MINTOTALBONUSITEM" -> {
                BigDecimal qtyDealFinal = BigDecimal.ZERO;
                boolean use_product_condition = PromoList.getInstance().isUse_product_condition(promo_id);
                if (use_product_condition) {
                    BigDecimal qtySyarat = BigDecimal.ZERO;
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();
                        if (item_id != null) {
                            qtySyarat = qtySyarat.add(qty);
                        }
                    }
                    boolean isBonus = PromoList.getInstance().isBonus(promo_id);
                    if (!isBonus) {
                        BigDecimal qtyDealAvailable = BigDecimal.ZERO;
                        for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                            Long item_id = entry.getKey();
                            BigDecimal qty = entry.getValue();
                            if (item_id != null) {
                                qtyDealAvailable = qtyDealAvailable.add(qty);
                            }
                        }
                        qtyDealFinal = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyarat, qtyDealAvailable);
                    } else {
                        qtyDealFinal = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyarat);
                    }
                } else {
                    // Without a product condition, the reward quantity is independent of any
                    // condition quantity.
                    qtyDealFinal = PromoHelper.getInstance().getMaxDealQty(promo_id);
                }

                setFinalMapQty(promo_id, "D", mapQtyDealItem, qtyDealFinal);

            }

        }

    }

}
