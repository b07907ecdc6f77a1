package com.galdenix.bee.bl.promo;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Reg;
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

/**
 * Decides whether a promo applies to the current sale by trimming quantity maps keyed by item id.
 * The checks change the passed maps in place and fail the promo once the deal map is empty. The
 * list and flag fields carry state from one step to the next, so all checks for one promo must
 * finish before checks for another promo start.
 */
public class PromoCalculator implements PromoConstants, ResourceGetter {

    private Map<Long, Long> mapBrandAllItem = new HashMap<Long, Long>();
    private Map<Long, Long> mapItemGrp1AllItem = new HashMap<Long, Long>();
    private SaleTrans trans;

    private boolean doNextCheckItemAppliedByOtherPromo = false;
    /**
     * This is static, so it is shared by all instances, and whichever check writes last decides
     * the message.
     */
    private static String msg;
    private List<Long> listItemReward_AppliedByOtherPromo_Checked = new ArrayList<Long>();

    /*
    Harus berurutan
     */
    private boolean checkReward(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem,
            boolean checkItemAppliedByOtherPromo) {
        //remove item yang tidak memenuhi syarat minimal
        boolean initCheckTergetReward = initCheckReward(promo_id, mapQtyDealItem);
        if (!initCheckTergetReward) {
            return false;
        }

        // The order matters. checkRewardAppliedReward marks items held by a promo of another
        // category, and checkRewardPriority skips marked items. The list is cleared first so that
        // marks from a previous promo do not carry into this one.
        if (checkItemAppliedByOtherPromo) {
            listItemReward_AppliedByOtherPromo_Checked.clear();

            boolean checkRewardAppliedReward = checkRewardAppliedReward(promo_id, mapQtyDealItem);
            if (!checkRewardAppliedReward) {
                return false;
            }

            boolean checkRewardPriority = checkRewardPriority(promo_id, mapQtyDealItem);
            if (!checkRewardPriority) {
                return false;
            }
        }

        return true;
    }

    private boolean initCheckReward(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
        // A null deal mode throws NullPointerException in the switch. A mode not listed skips
        // filtering and goes straight to the quantity check.
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX": {
                Set<Long> listItemNotEligible = new HashSet<Long>();

                DataRow resultRow = PromoHelper.getInstance().getDataRowPromoList(promo_id);

                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();

                    Long brand_id = mapBrandAllItem.get(item_id);
                    Long itemgrp1_id = mapItemGrp1AllItem.get(item_id);

                    //validasi item
                    if (item_id == null || resultRow == null
                            || !PromoHelper.getInstance().validateSyaratItem(resultRow, item_id, brand_id, itemgrp1_id)) {
                        listItemNotEligible.add(item_id);
                        continue;
                    }
                }

                // Removal happens after the loop because removing keys while iterating entrySet
                // would throw ConcurrentModificationException. A null key is always removed, and
                // every key is removed when the promo row is missing.
                mapQtyDealItem.keySet().removeAll(listItemNotEligible);
            }
            break;
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
            case "BUYXGETY":
            case "MINTOTALBONUSITEM": {
                String target_reward = PromoList.getInstance().getTargetReward(promo_id);
                // CHEAPEST is never applied. The message is set only for a manual calculation, so
                // automatic runs fail quietly. A target reward other than CHEAPEST or SPECIFIC
                // leaves the map unchanged.
                if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")) {
                    String versi = ConfMgr.getInstance().getValByTag("VERSION");
                    //promo harga termurah belum didukung, pesan hanya diset jika tidak dihitung otomatis
                    if (!trans.isAutoCalculatePromo()) {
                        msg = String.format("Promo harga termurah pada keranjang belum support pada versi %s. Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!", versi);
                    }
                    return false;
                } else if (target_reward != null && target_reward.equalsIgnoreCase("SPECIFIC")) {
                    Set<Long> listItemNotEligible = new HashSet<Long>();

                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qty = entry.getValue();

                        //validasi item
                        if (item_id == null || !PromoHelper.getInstance().validateDealItem(promo_id, item_id)) {
                            listItemNotEligible.add(item_id);
                            continue;
                        }
                    }

                    //remove all
                    mapQtyDealItem.keySet().removeAll(listItemNotEligible);

                    boolean isBonus = PromoList.getInstance().isBonus(promo_id);
                    // For bonus promos, every active deal item missing from the map is added with
                    // quantity zero so it can still be given as a reward. When PID_ENABLED is off,
                    // items that use PID are not added.
                    if (isBonus) {
                        List<Long> listItemDeal = PromoDList.getInstance().getItemDeal(promo_id);
                        ItemList itemList = ItemList.getInstance();
                        for (Long item_id : listItemDeal) {
                            if (!mapQtyDealItem.containsKey(item_id)) {
                                boolean isActive = itemList.isActive(item_id);
                                boolean usePID = isUsePID(item_id);
                                if (isActive) {
                                    if (!Reg.getInstance().getValueBoolean("PID_ENABLED")) {//jika PID telah dimatikan, item baranga UsePID harus disembunyikan
                                        if (!usePID) {
                                            mapQtyDealItem.put(item_id, BigDecimal.ZERO);
                                        }
                                    } else {
                                        mapQtyDealItem.put(item_id, BigDecimal.ZERO);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case "DISKONMASTER": {
                Set<Long> listItemNotEligible = new HashSet<Long>();

                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();

                    if (item_id != null) {
                        listItemNotEligible.add(item_id);
                    }
                }

                // For DISKONMASTER every entry with a non-null item id is removed, so only an
                // entry under a null key can survive. Without such an entry the map ends up empty
                // and checkRewardMinQty fails the promo.
                mapQtyDealItem.keySet().removeAll(listItemNotEligible);
            }
            break;
        }

        return checkRewardMinQty(promo_id, mapQtyDealItem);
    }

    private boolean checkRewardMinQty(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM": {
                Set<Long> listItemNotEligible = new HashSet<Long>();

                DataRow resultRow = PromoHelper.getInstance().getDataRowPromoList(promo_id);

                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();

                    //validasi qty item
                    if (item_id != null
                            && (resultRow == null
                            || !PromoHelper.getInstance().validateSyaratQty(resultRow, qty))) {
                        listItemNotEligible.add(item_id);
                        continue;
                    }
                }

                mapQtyDealItem.keySet().removeAll(listItemNotEligible);
            }
            break;
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH": {
                BigDecimal countDealQty = BigDecimal.ZERO;

                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();

                    if (item_id == null) {
                        continue;
                    }

                    countDealQty = countDealQty.add(qty);
                }

                //cek deal qty total
                //kosongkan agar promo tidak masuk
                if (!PromoHelper.getInstance().validateDealQty(promo_id, countDealQty)) {
                    mapQtyDealItem.clear();
                }
            }
            break;
            case "BUYXGETY": {
                //do nothing
            }
            break;
            case "BUYXGETX": {
                //do nothing
            }
            break;
            case "MINTOTALBONUSITEM": {
                //do nothing
            }
            break;
            case "DISKONMASTER": {
                //do nothing
            }
            break;
        }

        if (mapQtyDealItem.isEmpty()) {
            // Keeps a "Batalkan promo" message set by an earlier conflict check, so the user sees
            // which promo to cancel instead of the generic text. Because msg is static, such a
            // message left by an earlier promo also stays.
            if (msg == null || !msg.contains("Batalkan promo")) {
                msg = "Promo tidak memenuhi syarat!!";
            }
            return false;
        }

        return true;
    }

    private boolean checkRewardAppliedReward(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
            case "DISKONMASTER": {
                String promo_cat = PromoList.getInstance().getPromoCat(promo_id);

                DataSet dsSalePromo = trans.getDataSetDetail(3);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
                lookupRow.setString("promo_role", "D");
                List<Long> listItemNotEligible = new ArrayList<Long>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    boolean isItemChecked = false;
                    BHelp.setLong2(lookupRow, "item_id", item_id);
                    boolean isItemExist = dsSalePromo.locate(lookupRow, 32);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        String promocat_apply = dsSalePromo.getString("promo_cat");
                        // An item already held as a deal item by another promo blocks this promo
                        // only when the categories differ. Same-category clashes are left to
                        // checkRewardPriority. Only the row that locate lands on is examined.
                        if (!Objects.equals(promo_id, promo_id_apply)
                                && !promo_cat.equals(promocat_apply)) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }
                            msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            isItemChecked = true;
                        }
                    }

                    if (isItemChecked) {
                        if (!listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                            listItemReward_AppliedByOtherPromo_Checked.add(item_id);
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }

                // Removing items can drop a total below its minimum or empty the map, so the
                // quantity rule is checked again.
                if (!listItemNotEligible.isEmpty()) {
                    return checkRewardMinQty(promo_id, mapQtyDealItem);
                }

                return true;
            }
            default: {
                return true;
            }
        }
    }

    private boolean checkRewardPriority(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
        // Reset on every call so a same-priority result from an earlier promo does not carry over.
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
            case "DISKONMASTER": {
                String promo_cat = PromoList.getInstance().getPromoCat(promo_id);
                Short priority = PromoList.getInstance().getPriority(promo_id);

                DataSet dsSalePromo = trans.getDataSetDetail(3);

                // Unlike the earlier check, the lookup is limited to rows of this promo's own
                // category.
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", promo_cat);

                List<Long> listItemNotEligible = new ArrayList<Long>();
                boolean prioritySama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    // Items already decided by checkRewardAppliedReward are skipped.
                    if (listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                        continue;
                    }

                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);

                    boolean isItemExist = dsSalePromo.locate(lookupRow, 32);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
                        // A larger priority number loses. When this promo's priority is greater
                        // than the priority of the promo already holding the item, the item is
                        // dropped, so priority 1 beats priority 2. If either priority is null,
                        // nothing is decided and the item is only marked as checked.
                        if (priority != null && priority_apply != null
                                && !Objects.equals(promo_id, promo_id_apply)
                                && priority > priority_apply) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }

                            msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                        } else if (priority != null && priority_apply != null
                                && !Objects.equals(promo_id, promo_id_apply)
                                && Objects.equals(priority, priority_apply)) {
                            // An equal priority against a different promo is not settled here. The
                            // item is left unmarked so that checkRewardSamePriority, called later
                            // from checkSyaratWithReward, examines it.
                            prioritySama = true;
                            isItemChecked = false;
                        }
                    }

                    if (isItemChecked) {
                        if (!listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                            listItemReward_AppliedByOtherPromo_Checked.add(item_id);
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }

                if (prioritySama) {
                    //item deal dengan priority sama akan dicek kembali
                    doNextCheckItemAppliedByOtherPromo = true;
                }

                if (!listItemNotEligible.isEmpty()) {
                    return checkRewardMinQty(promo_id, mapQtyDealItem);
                }

                return true;
            }
            default: {
                return true;
            }
        }
    }

    private boolean checkSyaratWithReward(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem, boolean checkItemAppliedByOtherPromo) {
        if (checkItemAppliedByOtherPromo) {
            // This flag is set by the last checkRewardPriority call. checkReward must therefore
            // have run for the same promo with checking enabled, or a stale value from another
            // promo is used.
            if (doNextCheckItemAppliedByOtherPromo) {
                boolean checkRewardSamePriority = checkRewardSamePriority(promo_id, mapQtySyaratItem, mapQtyDealItem);
                if (!checkRewardSamePriority) {
                    return false;
                }
            }

            boolean checkSyaratItemAppliedReward = checkSyaratItemAppliedReward(promo_id, mapQtySyaratItem, mapQtyDealItem);
            if (!checkSyaratItemAppliedReward) {
                return false;
            }

            boolean checkRewardAppliedSyarat = checkRewardAppliedSyarat(promo_id, mapQtySyaratItem, mapQtyDealItem);
            if (!checkRewardAppliedSyarat) {
                return false;
            }
        }

        //cek syarat beli
        boolean checkSyaratRewardItemSama = checkSyaratAndRewardSameItem(promo_id, mapQtySyaratItem, mapQtyDealItem);
        if (!checkSyaratRewardItemSama) {
            return false;
        }

        // setFinalQtyDealItem receives mapQtySyaratItem after setFinalQtySyaratItem has already
        // changed it, so swapping these calls changes its input.
        setFinalQtySyaratItem(promo_id, mapQtySyaratItem, mapQtyDealItem);
        setFinalQtyDealItem(promo_id, mapQtySyaratItem, mapQtyDealItem);

        return true;
    }

    private boolean checkRewardSamePriority(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
            case "DISKONMASTER": {
                String promo_cat = PromoList.getInstance().getPromoCat(promo_id);

                DataSet dsSalePromo = trans.getDataSetDetail(3);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", promo_cat);

                List<Long> listItemNotEligible = new ArrayList<Long>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    if (listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                        continue;
                    }

                    // Every examined item is marked, whatever the outcome, so later checks do not
                    // look at it again.
                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);

                    boolean isItemEligible = true;
                    boolean isItemExist = dsSalePromo.locate(lookupRow, 32);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        String dealMode_apply = PromoList.getInstance().getDealMode(promo_id_apply);
                        if (!Objects.equals(promo_id, promo_id_apply)) {
                            // A minimum-total promo may share a deal item only with a promo of the
                            // same deal mode.
                            if ((dealMode.equals("MINTOTALTEBUSMURAH")
                                    && !dealMode_apply.equals("MINTOTALTEBUSMURAH"))
                                    || (dealMode.equals("MINTOTALBONUSITEM")
                                    && !dealMode_apply.equals("MINTOTALBONUSITEM"))) {
                                //promo minimal total hanya boleh bersanding dengan dealmode yang sama
                                isItemEligible = false;
                            } else if (dealMode.equals("DISKONITEM")
                                    || dealMode.equals("BUYXGETX")) {
                                //cek itemdetail
                                if (!mapQtySyaratItem.containsKey(item_id)) {
                                    // For DISKONITEM and BUYXGETX, the shared deal item must also
                                    // be one of this promo's syarat items.
                                    isItemEligible = false;
                                }
                            } else {
                                // In the cross-mode case, the two promos may share the deal item
                                // only when their syarat items overlap. For the nota-level modes a
                                // null-key syarat entry also counts, so two such promos that both
                                // hold one are treated as overlapping.
                                boolean cekNota = false;
                                switch (dealMode) {
                                    case "BUYXGETY":
                                    case "TEBUSMURAH": {
                                        cekNota = false;
                                    }
                                    break;
                                    case "MINTOTALTEBUSMURAH":
                                    case "MINTOTALBONUSITEM":
                                    case "DISKONMASTER": {
                                        cekNota = true;
                                    }
                                    break;
                                }

                                //dealmode lintas
                                Map<Long, BigDecimal> mapQtySyaratItem_Apply = getMapQtySyaratItem(promo_id_apply);
                                //cek item syarat
                                boolean isItemSyaratBeririsan = false;
                                for (Map.Entry<Long, BigDecimal> entrySyarat : mapQtySyaratItem.entrySet()) {
                                    Long item_id_syarat = entrySyarat.getKey();
                                    if (cekNota == false && item_id_syarat == null) {
                                        continue;
                                    }

                                    if (mapQtySyaratItem_Apply.containsKey(item_id_syarat)) {
                                        isItemSyaratBeririsan = true;
                                    }
                                }

                                if (!isItemSyaratBeririsan) {
                                    isItemEligible = false;
                                }
                            }
                        }

                        if (!isItemEligible) {
                            if (!listItemNotEligible.contains(item_id)) {
                                listItemNotEligible.add(item_id);
                            }

                            msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));

                        }
                    }

                    if (isItemChecked) {
                        if (!listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                            listItemReward_AppliedByOtherPromo_Checked.add(item_id);
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }

                if (!listItemNotEligible.isEmpty()) {
                    return checkRewardMinQty(promo_id, mapQtyDealItem);
                }

                return true;
            }
            default: {
                return true;
            }
        }
    }

    private boolean checkSyaratItemAppliedReward(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH": {
                DataSet dsSalePromo = trans.getDataSetDetail(3);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});

                List<Long> listItemNotEligible = new ArrayList<Long>();

                boolean promo_id_is_bonus = PromoList.getInstance().isBonus(promo_id);

                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", "BONUS");
                listItemNotEligible.clear();

                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();

                    boolean itemNotEligible = false;

                    // Null-key syarat entries are never looked up, so they always stay.
                    if (item_id != null) {
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        boolean isItemExist = dsSalePromo.locate(lookupRow, 32);
                        if (isItemExist) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            // A promo that is not a bonus promo may not use, as a syarat item,
                            // anything already given as a bonus deal item by any promo, its own
                            // included. A bonus promo loses the item only when it belongs to
                            // another promo, is not one of its own deal items, and isSyarat
                            // returns false.
                            if (!promo_id_is_bonus) {
                                itemNotEligible = true;
                            } else {
                                if (!Objects.equals(promo_id, promo_id_apply)
                                        && !mapQtyDealItem.containsKey(item_id)) {
                                    boolean isSyarat = isSyarat(item_id, promo_id);
                                    if (!isSyarat) {
                                        itemNotEligible = true;
                                    }
                                }
                            }

                            if (itemNotEligible) {
                                if (!listItemNotEligible.contains(item_id)) {
                                    listItemNotEligible.add(item_id);
                                }

                                msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            }
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtySyaratItem.remove(item_id);
                }

                if (!listItemNotEligible.isEmpty()) {
                    // Removing syarat items can break the minimum syarat quantity, so it is
                    // checked again.
                    return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                }

                return true;

            }
            // Other deal modes do not take part in this check.
            default: {
                return true;
            }
        }
    }

}
