package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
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

import org.openide.util.Exceptions;

/**
 * Applies and undoes promotions on a SaleTrans. Detail lines are addressed by dno. SalePromo rows
 * in detail dataset 3 link a dno, a promo id and a role, and role S and role D are reset
 * differently. Entry points start and finish a calculation themselves only when none is already
 * running.
 */
public class PromoCalculator implements PromoConstants, ResourceGetter {

    /**
     * Read once when the instance is created, so a later change to MERGE_QTY_POS is not seen by
     * this instance.
     */
    private Boolean MERGE_QTY = Reg.getInstance().getValueBoolean("MERGE_QTY_POS");
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    /**
     * trxType, msg, isCalcSubtotalNormal, isResetBonus and resetBonusPromoId are static, so every
     * PromoCalculator instance shares them.
     */
    private static String trxType;
    private Long item_id_cheapest;
    /**
     * transaction dataset.
     */
    private SaleTrans trans;
    /**
     * Status of calculation.
     */
    private boolean isStarted = false;
    /**
     * Message calculation.
     */
    private static String msg;
    private PromoListener promoListener;
    /**
     * inisial proses hitung all item
     */
    private boolean initMapQtyAllItem = true;
    private boolean updateSaleDnoRelation = false;
    private boolean isReset = false;
    private static boolean isCalcSubtotalNormal = false;
    /**
     * flag apabila harus reset bonus dari promoid
     */
    private static Boolean isResetBonus = false;
    /**
     * promoid yang akan direset bonus
     */
    private static Long resetBonusPromoId;

    /**
     * Spreads qtyFinal over the items in mapQtyItem for one promo and role, rewrites mapQtyItem in
     * place and returns what is left. Each item first takes up to its getPromoQty share, capped at
     * its own qty. Any leftover then tops items up toward their full qty. Items reached after
     * qtyFinal runs out are removed, and null keys are left untouched. Example: {A:5, B:3}, share
     * A=2, B=0, qtyFinal=4: A takes 2, leaving 2. If A is visited next it grows to 4, B is removed
     * and 0 is returned. If B comes first, B becomes 2 and A stays 2. Which item gets the leftover
     * first follows HashMap iteration order.
     */
    private BigDecimal setFinalMapQty(Long promo_id, String promo_role, Map<Long, BigDecimal> mapQtyItem, BigDecimal qtyFinal) {
        Map<Long, BigDecimal> mapQtyItemTmp = new HashMap<>();
        Map<Long, BigDecimal> mapQtyItemApplied = new HashMap<>();
        List<Long> itemidTmp = new ArrayList<>();
        List<Long> itemidQtyZeroTmp = new ArrayList<>();

        // Work from a copy because the loop further down puts into and removes from mapQtyItem
        // while iterating. Removing from the map being iterated would throw
        // ConcurrentModificationException.
        for (Map.Entry<Long, BigDecimal> entry : mapQtyItem.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();
            mapQtyItemTmp.put(item_id, qty);
        }

        for (Map.Entry<Long, BigDecimal> entry : mapQtyItemTmp.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();

            if (item_id != null) {
                BigDecimal qtySyaratApplied = getPromoQty(item_id, promo_id, promo_role);

                // Only items with a positive share and a positive qty enter the first pass.
                // Zero-qty items are settled at the end.
                if ((qtySyaratApplied.compareTo(BigDecimal.ZERO) > 0) && (qty.compareTo(BigDecimal.ZERO) > 0)) {
                    BigDecimal qtyFix = qtySyaratApplied;

                    if (qtySyaratApplied.compareTo(qty) > 0) { // qtySyaratApplied > qty
                        qtyFix = qty;
                    }
                    mapQtyItemApplied.put(item_id, qtyFix);
                }
            }
        }

        for (Map.Entry<Long, BigDecimal> entry : mapQtyItemApplied.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();

            if (qtyFinal.compareTo(BigDecimal.ZERO) > 0) {
                if (qtyFinal.compareTo(qty) >= 0) {
                    qtyFinal = qtyFinal.subtract(qty);
                } else {
                    // Putting an existing key does not change the map's structure, so overwriting
                    // here during iteration is allowed.
                    mapQtyItemApplied.put(item_id, qtyFinal);
                    qtyFinal = BigDecimal.ZERO;
                }
            } else {
                // Items reached after qtyFinal is used up are dropped after this loop, not inside
                // it, so the map is not shrunk while it is being iterated.
                if (!itemidTmp.contains(item_id)) {
                    itemidTmp.add(item_id);
                }
            }
        }

        for (Long itemid : itemidTmp) {
            mapQtyItemApplied.remove(itemid);
        }

        for (Map.Entry<Long, BigDecimal> entry : mapQtyItemTmp.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();

            if (item_id != null) {
                if (mapQtyItemApplied.containsKey(item_id)) {

                    BigDecimal qtyFix = mapQtyItemApplied.get(item_id);
                    // qtyDiff is the part of the line above its promo share, and leftover fills
                    // it. Example: qty 5, qtyFix 2, qtyFinal 2 gives qtyFix 4 and qtyFinal 0.
                    BigDecimal qtyDiff = qty.subtract(qtyFix);

                    if ((qtyFinal.compareTo(BigDecimal.ZERO) > 0) && (qtyDiff.compareTo(BigDecimal.ZERO) > 0)) {
                        if (qtyFinal.compareTo(qtyDiff) >= 0) {
                            qtyFinal = qtyFinal.subtract(qtyDiff);
                            qtyFix = qtyFix.add(qtyDiff);
                        } else {
                            qtyFix = qtyFix.add(qtyFinal);
                            qtyFinal = BigDecimal.ZERO;
                        }
                    }
                    mapQtyItem.put(item_id, qtyFix);
                } else {
                    // An item with no share keeps its whole qty while the leftover covers it. It
                    // is cut to the leftover when that is smaller, and removed once the leftover
                    // is zero.
                    if (qtyFinal.compareTo(BigDecimal.ZERO) > 0) {
                        if (qtyFinal.compareTo(qty) >= 0) {
                            qtyFinal = qtyFinal.subtract(qty);
                        } else {
                            mapQtyItem.put(item_id, qtyFinal);
                            qtyFinal = BigDecimal.ZERO;
                        }
                    } else {
                        mapQtyItem.remove(item_id);
                    }
                }
                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                    if (!itemidQtyZeroTmp.contains(item_id)) {
                        itemidQtyZeroTmp.add(item_id);
                    }
                }
            }
        }

        // Zero-qty items survive only when some leftover remains after every item is served.
        if (!(qtyFinal.compareTo(BigDecimal.ZERO) > 0)) {
            for (Long itemid : itemidQtyZeroTmp) {
                mapQtyItem.remove(itemid);
            }
        }

        return qtyFinal;
    }

    private void resetFlagResetBonus() {
        setFlagResetBonus(null);
    }

    /* set flag untuk ke detail promo mana akan direset */
    private void setFlagResetBonus(Long promo_id) {
        if (promo_id != null) {
            isResetBonus = true;
        } else {
            isResetBonus = false;
        }
        resetBonusPromoId = promo_id;
    }

    /**
     * Set reset SalePromo dan reward.
     * <p/>
     * Reset seluruh promo
     */
    public boolean reset() {
        // With no SalePromo rows there is nothing to undo. It returns false without starting a
        // calculation or renumbering.
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        if (dsSalePromo.getRowCount() <= 0) {
            return false;
        }

        boolean reset = false;
        resetValue();
        boolean isPromoOwner = false;
        // The detail cursor is restored only when this call started the calculation.
        int bookmark = trans.getDataSetDetail().getRow();
        try {
            // Only the call that found no calculation running starts one and finishes it in
            // finally, so the per-promo resets below do not finish it early.
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            List<Long> listPromoApplied = getAppliedPromo();
            for (Long promo_id : listPromoApplied) {
                // Becomes true as soon as one applied promo exists, even if its reset then fails
                // into the catch.
                reset = true;
                reset(promo_id, true, false, false);
            }
        } catch (Exception e) {
            msg = "Promo tidak memenuhi syarat!!";
            Exceptions.printStackTrace(e);
        } finally {
            if (isPromoOwner) {
                finishCalc();
                trans.getDataSetDetail().goToRow(bookmark);
            }
        }
        // Runs outside the try, so it also runs after a caught exception. Bonus lines may have
        // been deleted along the way.
        renumberDno();
        return reset;
    }

    /**
     * Reset nilai promo
     */
    private void reset(Long promo_id) {
        reset(promo_id, false, false, false);
    }

    /**
     * Reset nilai promo
     */
    private void reset(Long promo_id, boolean isDeleteBonus, boolean recheckAppliedPromo, boolean recalcSubtotalNormal) {
        boolean isPromoOwner = false;
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            Map<Short, List<String>> mapSaleDRole = getMapSaledRole(promo_id, null);
            // With an empty map nothing changes and msg is not updated.
            if (!mapSaleDRole.isEmpty()) {
                if (isDeleteBonus) {
                    isReset = true;
                }
                DataSet dsDetail = trans.getDataSetDetail();
                int bookmark = dsDetail.getRow();
                String dealMode = PromoList.getInstance().getDealMode(promo_id);
                // A null deal mode throws NullPointerException in the switch, and the catch sets
                // the failure message. An unlisted mode changes nothing yet still sets "Promo
                // dibatalkan!!".
                switch (dealMode) {
                    case "DISKONITEM":
                    case "TEBUSMURAH":
                    case "MINTOTALTEBUSMURAH":
                    case "DISKONMASTER":
                        resetValueReward(promo_id, mapSaleDRole);
                        break;
                    case "BUYXGETX":
                    case "BUYXGETY":
                    case "MINTOTALBONUSITEM":
                        item_id_cheapest = null;
                        if (isDeleteBonus) {
                            // With bonus deletion, role S lines are reset first, then role D lines
                            // go to removeBonusAuto. Bonus lines are removed without asking only
                            // for BUYXGETX with automatic promo calculation. Otherwise the
                            // listener's dialog is shown.
                            mapSaleDRole = getMapSaledRole(promo_id, "S");
                            resetValueReward(promo_id, mapSaleDRole);
                            boolean autoremoveBonus = false;
                            if (dealMode.equals("BUYXGETX") && trans.isAutoCalculatePromo()) {
                                autoremoveBonus = true;
                            }
                            mapSaleDRole = getMapSaledRole(promo_id, "D");
                            if (!mapSaleDRole.isEmpty()) {
                                // The static flag is cleared right after the call, so it only
                                // affects removals started from here.
                                if (recalcSubtotalNormal) {
                                    isCalcSubtotalNormal = true;
                                }
                                removeBonusAuto(promo_id, autoremoveBonus);
                                isCalcSubtotalNormal = false;
                            }
                        } else {
                            resetValueReward(promo_id, mapSaleDRole);
                        }
                        break;
                }
                // Puts back the cursor moved by the lookups before the optional recheck.
                dsDetail.goToRow(bookmark);
                if (recheckAppliedPromo) {
                    doCheckPromoApplied(false, false);
                }
                msg = "Promo dibatalkan!!";
            }
        } catch (Exception e) {
            msg = "Promo tidak memenuhi syarat!!";
            LogHelper.setLogError(this.getClass(), String.format(getResourcesBL("log.ex.resetpromo"), promo_id), trxType, e);
            Exceptions.printStackTrace(e);
        } finally {
            if (isPromoOwner) {
                finishCalc();
            }
        }
    }

    /**
     * Undoes one promo on the lines and master listed in mapSaleDRole (dno to roles), then deletes
     * the matching SalePromo rows. Every listed deal mode takes this same path.
     */
    private void resetValueReward(Long promo_id, Map<Short, List<String>> mapSaleDRole) {
        if (!mapSaleDRole.isEmpty()) {
            DataSet dsMaster = trans.getDataSetMaster();
            DataSet dsDetail = trans.getDataSetDetail();
            String dealMode = PromoList.getInstance().getDealMode(promo_id);
            switch (dealMode) {
                case "DISKONITEM":
                case "TEBUSMURAH":
                case "MINTOTALTEBUSMURAH":
                case "DISKONMASTER":
                case "BUYXGETX":
                case "BUYXGETY":
                case "MINTOTALBONUSITEM":
                    Map<Long, List<Long>> mapItemReset = new HashMap<>();
                    Map<Long, List<Long>> mapItemRecalcQtyPrice = new HashMap<>();
                    for (Map.Entry<Short, List<String>> entry : mapSaleDRole.entrySet()) {
                        Short saledno = entry.getKey();
                        for (String promo_role : entry.getValue()) {

                            /* reset barang dan diskon hanya untuk promo yang saledno relation valid,
                             sementara, untuk reset data promo (SalePromo) dan Reward dilakukan di bawah */
                            DataRow lookupRow = new DataRow(dsDetail, "dno");
                            if (saledno != null) {
                                lookupRow.setShort("dno", saledno);
                                // If the dno is not found the line is left as it is, but its
                                // SalePromo rows below are still deleted.
                                if (dsDetail.locate(lookupRow, 32)) {
                                    boolean isAutogen = isAutogen(saledno, promo_id);
                                    if (promo_role.equals("S")) {
                                        // isautogen is cleared only on lines not generated by this
                                        // promo.
                                        if (!isAutogen) {
                                            dsDetail.setBoolean("isautogen", false);
                                        }
                                    } else if (promo_role.equals("D")) {

                                        /* simpa unit jg, agar qty price bs dicalc ulang */
                                        Long item_id = dsDetail.getLong("item_id");
                                        Long unit = dsDetail.getLong("unit");
                                        if (!mapItemReset.containsKey(dsDetail.getLong("item_id"))) {
                                            List<Long> listUnit = new ArrayList<>();
                                            listUnit.add(unit);
                                            mapItemReset.put(dsDetail.getLong("item_id"), listUnit);
                                        } else {
                                            List<Long> listUnit = mapItemReset.get(item_id);
                                            if (!listUnit.contains(unit)) {
                                                listUnit.add(unit);
                                            }
                                        }

                                        // Snapshot taken before any edit so the log gets both old
                                        // and new values.
                                        DataRow drOldValue = new DataRow(dsDetail);
                                        dsDetail.copyTo(drOldValue);

                                        if (!isAutogen) {
                                            dsDetail.setBoolean("isautogen", false);
                                        }
                                        boolean isBonus = PromoList.getInstance().isBonus(promo_id);
                                        if (isBonus) {

                                            // A bonus line is queued for qty-price recalculation
                                            // only when merging is on and SRC_PRICE, which
                                            // defaults to PRICE, equals QTY ignoring case.
                                            if (MERGE_QTY) {
                                                String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
                                                if (sourcePrice != null) {
                                                    if ("QTY".equalsIgnoreCase(sourcePrice)) {
                                                        if (!mapItemRecalcQtyPrice.containsKey(dsDetail.getLong("item_id"))) {
                                                            List<Long> listUnit = new ArrayList<>();
                                                            listUnit.add(unit);
                                                            mapItemRecalcQtyPrice.put(dsDetail.getLong("item_id"), listUnit);
                                                        } else {
                                                            List<Long> listUnit = mapItemRecalcQtyPrice.get(item_id);
                                                            if (!listUnit.contains(unit)) {
                                                                listUnit.add(unit);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The former bonus line is repriced at its own qty,
                                            // and its discount and bonus mark are cleared.
                                            Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id, unit,
                                                    dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), dsDetail.getBigDecimal("qty"));
                                            dsDetail.setString("discexp", null);
                                            dsDetail.setBigDecimal("listprice", price.getListPrice());
                                            dsDetail.setBoolean("isbonus", false);
                                        } else if (PromoList.getInstance().isDiskon(promo_id)) {
                                            dsDetail.setString("discexp", null);
                                        } else if (PromoList.getInstance().isPriceOveride(promo_id)) {
                                            BigDecimal qty = dsDetail.getBigDecimal("qty");
                                            /* Get total pembelian item */
                                            BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
                                            // Price override reprices with the total qty for this
                                            // item and unit from getQtyTotalPrice, not this line's
                                            // qty alone.
                                            Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id, dsDetail.getLong("unit"),
                                                    dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), qtyTotal);
                                            dsDetail.setBigDecimal("listprice", price.getListPrice());
                                        }

                                        DataRow drNewValue = new DataRow(dsDetail);
                                        dsDetail.copyTo(drNewValue);

                                        /* tambahkan log set null karena promo direset */
                                        LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.resetpromo"), promo_id),
                                                trxType, drOldValue, drNewValue);
                                    }
                                }
                            } else {
                                if (promo_role.equals("D")) {
                                    /* ini hanya untuk diskon nota */
                                    String oldDisc = dsMaster.getString("discexp");

                                    /* reset diskon ke diskon asal sebelum poin*/
                                    String newDisc = null;
                                    // When points are active and a note-discount redemption
                                    // exists, its discount expression is restored. Otherwise
                                    // discexp becomes null.
                                    if (PoinCalculator.isActive()) {
                                        Long redeemid = PoinCalculator.getInstance().getRedeemIDDiskonNota();
                                        if (redeemid != null) {
                                            newDisc = PoinCalculator.getInstance().getDiscExpRedeem(redeemid);
                                        }
                                    }
                                    dsMaster.setString("discexp", newDisc);

                                    LogHelper.setLogEditMaster(this.getClass(), String.format(getResourcesBL("log.editnota.resetpromo"), promo_id), trxType,
                                            "discexp", oldDisc, newDisc);
                                }
                            }

                            /* reset SalePromo dan Reward Promo */
                            deleteSalePromo(saledno, promo_id, promo_role);
                        }
                    }

                    /* hitung ulang qty price untuk barang2 bonus */
                    for (Map.Entry<Long, List<Long>> entry : mapItemRecalcQtyPrice.entrySet()) {
                        Long item_id = entry.getKey();
                        List<Long> listUnit = entry.getValue();
                        for (Long unit : listUnit) {
                            calcQtyPrice(item_id, unit);
                        }
                    }

                    /* merge bonus */
                    if (MERGE_QTY) {
                        // Merging runs after the qty-price recalculation above, once per item and
                        // unit collected from role D lines.
                        for (Map.Entry<Long, List<Long>> entry : mapItemReset.entrySet()) {
                            Long item_id = entry.getKey();
                            List<Long> listUnit = entry.getValue();
                            for (Long unit : listUnit) {
                                mergeItem(item_id, promo_id, unit);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void removeBonusAuto(Long promo_id, boolean isAuto) {
        // Without auto removal the flag names this promo only while showDialogPromo runs and is
        // cleared when it returns. With auto removal the bonus lines are deleted directly.
        if (!isAuto) {
            setFlagResetBonus(promo_id);
            if (isResetBonus() && Objects.equals(getResetBonusPromoid(), promo_id)) {
                promoListener.showDialogPromo();
                resetFlagResetBonus();
            }
        } else {
            removeBonus(promo_id, true);
        }
    }

    /***
     * Tag - Remove Bonus
     */
    public void removeBonus(Long promo_id, Boolean isDeleted) {
        DataSet dsDetail = trans.getDataSetDetail();
        boolean isPromoOwner = false;
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            // Starts from the first row. Each bonus line is then located by its dno.
            dsDetail.goToRow(0);
            Map<Short, List<String>> mapSaleDRole = getMapSaledRole(promo_id, "D");
            // Deleting a line also deletes every SalePromo row for that dno, whatever the promo or
            // role.
            if (isDeleted) {
                for (Map.Entry<Short, List<String>> entry : mapSaleDRole.entrySet()) {
                    Short saledno = entry.getKey();
                    DataRow lookupRow = new DataRow(dsDetail, "dno");
                    lookupRow.setShort("dno", saledno);
                    if (dsDetail.locate(lookupRow, 32)) {
                        initMapQtyAllItem = true;

                        DataRow drOldValue = new DataRow(dsDetail);
                        dsDetail.copyTo(drOldValue);
                        dsDetail.deleteRow();
                        LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.removepromo"), promo_id),
                                trxType, drOldValue);

                        updateSaleDnoRelation = true;

                        deleteSalePromo(saledno);
                    }
                }
            } else {
                // Without deletion the lines stay and only their promo values are reset.
                resetValueReward(promo_id, mapSaleDRole);
                if (isCalcSubtotalNormal) {
                    setSubtotalNormal(true);
                }
            }
        } catch (Exception e) {
            LogHelper.setLogError(this.getClass(), String.format(getResourcesBL("log.ex.resetpromo.removebonus"), promo_id), trxType, e);
            msg = "Promo tidak memenuhi syarat!!";
            Exceptions.printStackTrace(e);
        } finally {
            if (isPromoOwner) {
                finishCalc();
            }
        }
    }

    /**
     * Removes every SalePromo row with this dno. locate is repeated after each delete until no
     * match remains.
     */
    private void deleteSalePromo(Short saledno) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("saledno");
        DataRow lookupRow = new DataRow(dsSalePromo, listLookup.toArray(new String[listLookup.size()]));
        BHelp.setShort2(lookupRow, "saledno", saledno);
        if (dsSalePromo.locate(lookupRow, 32)) {
            dsSalePromo.deleteRow();
            while (dsSalePromo.locate(lookupRow, 32)) {
                dsSalePromo.deleteRow();
            }
        }
    }

    /**
     * Matches dno, role and promo id together, so other promos on the same line keep their rows.
     */
    private void deleteSalePromo(Short saledno, Long promo_id, String promo_role) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("saledno");
        listLookup.add("promo_role");
        listLookup.add("promo_id");
        DataRow lookupRow = new DataRow(dsSalePromo, listLookup.toArray(new String[listLookup.size()]));
        BHelp.setShort2(lookupRow, "saledno", saledno);
        lookupRow.setString("promo_role", promo_role);
        BHelp.setLong(lookupRow, "promo_id", promo_id);
        if (dsSalePromo.locate(lookupRow, 32)) {
            dsSalePromo.deleteRow();
            while (dsSalePromo.locate(lookupRow, 32)) {
                dsSalePromo.deleteRow();
            }
        }
    }

    /****
     * merge bonus item antar detail
     */
    private void mergeItem(Long item_id, Long promo_id, Long unit) {
        if (isUsePID(item_id)) {
            mergeItemPID(item_id, promo_id, unit);
        } else {
            mergeItemNonPID(item_id, promo_id, unit);
        }
    }

    /* merge bonus item PID */
    private void mergeItemPID(Long item_id, Long promo_id) {
        mergeItemPID(item_id, promo_id, null);
    }

}
