package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Applies and merges promotions on a sale transaction. trxType, msg and the bonus fields are
 * static, so they are shared by all instances. trans, subtotal_normal and updateSaleDnoRelation
 * belong to each instance.
 */
public class PromoCalculator implements PromoConstants, ResourceGetter {
    private static String trxType;
    private SaleTrans trans;
    private static String msg;

    /**
     * Set whenever a merge deletes a detail line, since dno values then change for anything that
     * refers to them.
     */
    private boolean updateSaleDnoRelation = false;

    private BigDecimal subtotal_normal;

    private static Boolean isApplyBonus = false;

    private static Long applyBonusPromoId;
    private static BigDecimal bonusQty;
    private static List<Long> listAvailableItemBonus;

    /**
     * Folds duplicate detail lines of one item into one. Within each unit, all lines with the same
     * pid are added onto the first such line, which also takes the discexp of each line merged
     * into it. Merged lines are deleted and logged, and their sale-promo rows follow them to the
     * kept line. When the item has no lines at all, only par_unit is tried.
     */
    private void mergeItemPID(Long item_id, Long promo_id, Long par_unit) {
        DataSet dsDetail = trans.getDataSetDetail();
        List<Long> listUnit = new ArrayList<Long>();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id"});
        lookupRow.setLong("item_id", item_id);
        // Here mode 32 starts at the first match and mode 2 continues from the current row; every
        // search in this class pairs them that way.
        if (dsDetail.locate(lookupRow, 32)) {
            Long unit = dsDetail.getLong("unit");
            if (!listUnit.contains(unit)) {
                listUnit.add(unit);
            }

            while (dsDetail.locate(lookupRow, 2)) {
                unit = dsDetail.getLong("unit");
                if (!listUnit.contains(unit)) {
                    listUnit.add(unit);
                }
            }
        } else {
            listUnit.add(par_unit);
        }

        for (int i = 0; i < listUnit.size(); i++) {
            Long unit = listUnit.get(i);
            // This list is reset for each unit, so a dno is only remembered while its own unit is
            // being merged.
            List<Short> listSaleDChecked = new ArrayList<Short>();
            lookupRow = new DataRow(dsDetail, new String[]{"item_id", "unit"});
            lookupRow.setLong("item_id", item_id);
            lookupRow.setLong("unit", unit);
            DataRow lookupRowPID = new DataRow(dsDetail, new String[]{"item_id", "pid", "unit"});
            lookupRowPID.setLong("item_id", item_id);
            lookupRowPID.setLong("unit", unit);

            if (dsDetail.locate(lookupRow, 32)) {
                String pid = dsDetail.getString("pid");

                lookupRowPID.setString("pid", pid);
                if (dsDetail.locate(lookupRowPID, 32)) {
                    short saledno_dst = dsDetail.getShort("dno");
                    if (!listSaleDChecked.contains(saledno_dst)) {
                        short saledno_src;

                        listSaleDChecked.add(saledno_dst);
                        while (dsDetail.locate(lookupRowPID, 2)) {
                            if (!listSaleDChecked.contains(dsDetail.getShort("dno"))) {
                                saledno_src = dsDetail.getShort("dno");

                                DataRow drOldValue = new DataRow(dsDetail);
                                dsDetail.copyTo(drOldValue);

                                BigDecimal qty = dsDetail.getBigDecimal("qty");
                                String discexp = dsDetail.getString("discexp");
                                // qty and discexp are read before deleteRow, because the cursor
                                // leaves the row once it is deleted.
                                dsDetail.deleteRow();

                                LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.merge"), promo_id),
                                        trxType, drOldValue);

                                this.updateSaleDnoRelation = true;

                                // The cursor is returned to the kept line by its dno, so the
                                // following search with mode 2 continues from there.
                                DataRow tmp = new DataRow(dsDetail, new String[]{"dno"});
                                tmp.setShort("dno", saledno_dst);
                                if (dsDetail.locate(tmp, 32)) {
                                    drOldValue = new DataRow(dsDetail);
                                    dsDetail.copyTo(drOldValue);

                                    dsDetail.setBigDecimal("qty", dsDetail.getBigDecimal("qty").add(qty));
                                    dsDetail.setString("discexp", discexp);

                                    DataRow drNewValue = new DataRow(dsDetail);
                                    dsDetail.copyTo(drNewValue);

                                    LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.resetpromo.merge"), promo_id),
                                            trxType, drOldValue, drNewValue);
                                }

                                // This runs after the line is deleted, so no sale-promo row is
                                // left pointing at the dno of the deleted line.
                                mergeSalePromo(saledno_dst, saledno_src);
                            }
                        }
                    }
                }

                // This repeats the same merge for the remaining pid values of this item and unit.
                while (dsDetail.locate(lookupRow, 2)) {
                    pid = dsDetail.getString("pid");
                    lookupRowPID.setString("pid", pid);
                    if (dsDetail.locate(lookupRowPID, 32)) {
                        short saledno_dst = dsDetail.getShort("dno");

                        if (!listSaleDChecked.contains(saledno_dst)) {
                            short saledno_src;

                            listSaleDChecked.add(saledno_dst);
                            while (dsDetail.locate(lookupRowPID, 2)) {
                                if (!listSaleDChecked.contains(dsDetail.getShort("dno"))) {
                                    saledno_src = dsDetail.getShort("dno");

                                    DataRow drOldValue = new DataRow(dsDetail);
                                    dsDetail.copyTo(drOldValue);

                                    BigDecimal qty = dsDetail.getBigDecimal("qty");
                                    String discexp = dsDetail.getString("discexp");
                                    dsDetail.deleteRow();

                                    LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.merge"), promo_id),
                                            trxType, drOldValue);

                                    this.updateSaleDnoRelation = true;

                                    DataRow tmp = new DataRow(dsDetail, new String[]{"dno"});
                                    tmp.setShort("dno", saledno_dst);
                                    if (dsDetail.locate(tmp, 32)) {
                                        drOldValue = new DataRow(dsDetail);
                                        dsDetail.copyTo(drOldValue);

                                        dsDetail.setBigDecimal("qty", dsDetail.getBigDecimal("qty").add(qty));
                                        dsDetail.setString("discexp", discexp);

                                        DataRow drNewValue = new DataRow(dsDetail);
                                        dsDetail.copyTo(drNewValue);

                                        LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.resetpromo.merge"), promo_id),
                                                trxType, drOldValue, drNewValue);
                                    }

                                    mergeSalePromo(saledno_dst, saledno_src);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void mergeItemNonPID(Long item_id, Long promo_id) {
        mergeItemNonPID(item_id, promo_id, null);
    }

    /**
     * This works like mergeItemPID but ignores pid: all lines of the item in the same unit are
     * added onto the first one found. A non-null par_unit restricts the merge to that unit; null
     * merges every unit the item has.
     */
    private void mergeItemNonPID(Long item_id, Long promo_id, Long par_unit) {
        DataSet dsDetail = trans.getDataSetDetail();
        List<Long> listUnit = new ArrayList<Long>();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id"});
        lookupRow.setLong("item_id", item_id);
        if (par_unit == null) {
            if (dsDetail.locate(lookupRow, 32)) {
                Long unit = dsDetail.getLong("unit");
                if (!listUnit.contains(unit)) {
                    listUnit.add(unit);
                }

                while (dsDetail.locate(lookupRow, 2)) {
                    unit = dsDetail.getLong("unit");
                    if (!listUnit.contains(unit)) {
                        listUnit.add(unit);
                    }
                }
            }
        } else {
            listUnit.add(par_unit);
        }

        for (int i = 0; i < listUnit.size(); i++) {
            Long unit = listUnit.get(i);
            lookupRow = new DataRow(dsDetail, new String[]{"item_id", "unit"});
            lookupRow.setLong("item_id", item_id);
            lookupRow.setLong("unit", unit);
            if (dsDetail.locate(lookupRow, 32)) {
                Short saledno_src;
                Short saledno_dst = dsDetail.getShort("dno");
                while (dsDetail.locate(lookupRow, 2)) {
                    // saledno_dst is boxed and getShort returns a primitive, so != unboxes and
                    // compares values, not references.
                    if (saledno_dst != dsDetail.getShort("dno")) {
                        saledno_src = dsDetail.getShort("dno");

                        DataRow drOldValue = new DataRow(dsDetail);
                        dsDetail.copyTo(drOldValue);

                        BigDecimal qty = dsDetail.getBigDecimal("qty");
                        String discexp = dsDetail.getString("discexp");
                        dsDetail.deleteRow();

                        LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.merge"), promo_id),
                                trxType, drOldValue);

                        this.updateSaleDnoRelation = true;

                        DataRow tmp = new DataRow(dsDetail, new String[]{"dno"});
                        tmp.setShort("dno", saledno_dst);
                        if (dsDetail.locate(tmp, 32)) {
                            drOldValue = new DataRow(dsDetail);
                            dsDetail.copyTo(drOldValue);

                            dsDetail.setBigDecimal("qty", dsDetail.getBigDecimal("qty").add(qty));
                            dsDetail.setString("discexp", discexp);

                            DataRow drNewValue = new DataRow(dsDetail);
                            dsDetail.copyTo(drNewValue);

                            LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.resetpromo.merge"), promo_id),
                                    trxType, drOldValue, drNewValue);
                        }

                        mergeSalePromo(saledno_dst, saledno_src);
                    }
                }
            }
        }
    }

    /**
     * Moves every sale-promo row of detail line saledno_src onto saledno_dst. If dst already has a
     * row for the same promo and role, the quantities are added and the source row is deleted.
     * Otherwise the source row is renumbered to dst. Each call removes one source row, so the
     * recursion ends once no row points at saledno_src.
     */
    private void mergeSalePromo(Short saledno_dst, Short saledno_src) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        lookupRow.setShort("saledno", saledno_src);
        if (dsSalePromo.locate(lookupRow, 32)) {
            Long promo_id_src = dsSalePromo.getLong("promo_id");
            String promo_role_src = dsSalePromo.getString("promo_role");
            BigDecimal promo_qty_src = dsSalePromo.getBigDecimal("promo_qty");
            DataRow lookupRow2 = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
            lookupRow2.setLong("promo_id", promo_id_src);
            lookupRow2.setString("promo_role", promo_role_src);
            lookupRow2.setShort("saledno", saledno_dst);

            if (dsSalePromo.locate(lookupRow2, 32)) {
                dsSalePromo.setBigDecimal("promo_qty",
                        dsSalePromo.getBigDecimal("promo_qty")
                                .add(promo_qty_src));
                // The lookup by promo and role moved the cursor to the destination row, so the
                // source row has to be found again before it is deleted.
                if (dsSalePromo.locate(lookupRow, 32)) {
                    dsSalePromo.deleteRow();
                }
            } else {
                dsSalePromo.setShort("saledno", saledno_dst);
            }

            mergeSalePromo(saledno_dst, saledno_src);
        }
    }

    private void resetFlagApplyBonus() {
        setFlagApplyBonus(null, null, null);
    }

    /**
     * A null promo_id clears the flag. The list and quantity are stored as given, including null.
     */
    private void setFlagApplyBonus(Long promo_id,
            List<Long> listAvailableItemBonus, BigDecimal qty) {
        if (promo_id != null) {
            isApplyBonus = true;
        } else {
            isApplyBonus = false;
        }

        PromoCalculator.listAvailableItemBonus = listAvailableItemBonus;
        bonusQty = qty;
        applyBonusPromoId = promo_id;
    }

    /**
     * Tries to apply promo_id with the given condition and deal quantities and returns whether it
     * applied; the outcome text is left in the shared msg field. When no other applied promo
     * shares these items, the current state is saved, the promo is reset and applied again, and on
     * failure the saved state is restored.
     */
    private boolean apply(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        List<Long> ListOtherPromo = checkOtherPromoApplied(promo_id, mapQtySyaratItem, mapQtyDealItem);
        if (ListOtherPromo == null || ListOtherPromo.isEmpty()) {
            // The snapshot is taken before reset so that reApplyPromo can bring back the earlier
            // quantities and subtotal when the new ones do not qualify.
            Map<Long, BigDecimal> mapQtySyaratItemOld = getMapQtySyaratItem(promo_id);
            Map<Long, BigDecimal> mapQtyDealItemOld = getMapQtyDealItem(promo_id);
            BigDecimal subtotalOld = subtotal_normal;

            String dealMode = PromoList.getInstance().getDealMode(promo_id);

            if (dealMode.equals("BUYXGETX")) {
                removeBonus(promo_id, true);
            }

            reset(promo_id);

            applySyarat(promo_id, mapQtySyaratItem);

            boolean isApply = applyReward(promo_id, mapQtySyaratItem, mapQtyDealItem, true);

            if (isApply) {
                // A changed normal subtotal can change whether subtotal-based promos still
                // qualify, so they are checked again.
                if (subtotalOld.compareTo(subtotal_normal) != 0) {
                    doCheckSubtotalPromoApplied();
                }

                msg = "Promo memenuhi syarat!!";
            } else {
                reApplyPromo(promo_id, mapQtySyaratItemOld, mapQtyDealItemOld, subtotalOld);
                msg = "Promo tidak memenuhi syarat!!";
            }

            return isApply;
        } else {
            // Overlapping promos were already rechecked on the shared items inside
            // checkOtherPromoApplied. If this promo still fails, they are checked once more.
            boolean isApply = doCheckPromo(promo_id);

            if (!isApply) {
                doCheckPromoApplied(ListOtherPromo);
            }

            return isApply;
        }
    }

    /**
     * Restores promo_id to earlier quantities. The promo is applied again only when both old maps
     * are non-empty, and a reward failure here is not reported. The subtotal is restored in every
     * case.
     */
    private void reApplyPromo(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem, BigDecimal subtotal) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        if (dealMode.equals("BUYXGETX")) {
            removeBonus(promo_id, true);
        }

        reset(promo_id);

        if (mapQtySyaratItem != null && !mapQtySyaratItem.isEmpty()
                && mapQtyDealItem != null && !mapQtyDealItem.isEmpty()) {
            applySyarat(promo_id, mapQtySyaratItem);

            applyReward(promo_id, mapQtySyaratItem, mapQtyDealItem, false);
        }

        this.subtotal_normal = subtotal;
    }

    /**
     * Finds other promos already recorded on the same items and rechecks each one on just those
     * items. A null key in the condition map stands for the whole receipt. It is kept only for
     * receipt-level deal modes; any deal mode not listed leaves checkNota false.
     */
    private List<Long> checkOtherPromoApplied(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String promocat = PromoList.getInstance().getPromoCat(promo_id);
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        boolean checkNota = false;

        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH":
                checkNota = false;
                break;
            case "DISKONMASTER":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
                checkNota = true;
                break;
        }

        List<Long> listItemSyaratNotEligible = new ArrayList<Long>(mapQtySyaratItem.keySet());
        if (!checkNota) { //jika nota tidak perlu dicheck maka remove null dari listItemSyaratNotEligible
            listItemSyaratNotEligible.remove(null);
        }
        List<Long> listItemDealNotEligible = new ArrayList<Long>(mapQtyDealItem.keySet());
        List<Long> ListOtherPromoApplied = getOtherPromoApplied(promo_id, listItemSyaratNotEligible, listItemDealNotEligible);
        for (Long promo_id_applied : ListOtherPromoApplied) {
            initMapQtyPerItem();
            Map<Long, BigDecimal> mapQtySyaratItemOtherPromo = initMapQtySyaratItem(listItemSyaratNotEligible);
            Map<Long, BigDecimal> mapQtyDealItemOtherPromo = initMapQtyDealItem(listItemDealNotEligible);

            String promocat_applied = PromoList.getInstance().getPromoCat(promo_id_applied);

            // Between two BONUS promos, the other promo is rechecked without this promo's deal
            // items as conditions and without its condition items as deals. This way one item is
            // not counted in opposite roles by both.
            if (promocat_applied.equals("BONUS") && promocat.equals("BONUS")) {
                for (Long item_id : listItemDealNotEligible) {
                    if (item_id != null) {
                        mapQtySyaratItemOtherPromo.remove(item_id);
                    }
                }

                for (Long item_id : listItemSyaratNotEligible) {
                    if (item_id != null) {
                        mapQtyDealItemOtherPromo.remove(item_id);
                    }
                }
            }
            doCheckPromo(promo_id_applied, mapQtySyaratItemOtherPromo, mapQtyDealItemOtherPromo);
        }

        return ListOtherPromoApplied;
    }

    /**
     * Collects the ids of other promos in the sale-promo table that touch the given items. Ids
     * keep their order of first discovery, with no duplicates and never promo_id itself. Condition
     * items match other condition rows of the same promo_cat, or of the same deal_mode for
     * receipt-level modes.
     */
    private List<Long> getOtherPromoApplied(Long promo_id, List<Long> listSyaratItem, List<Long> listDealItem) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        List<Long> listPromo = new ArrayList<Long>();

        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        String promo_cat = PromoList.getInstance().getPromoCat(promo_id);
        if (listSyaratItem != null && !listSyaratItem.isEmpty()) {
            boolean checkNota = false;
            String fieldValue = null;
            String checkField = null;

            switch (dealMode) {
                case "DISKONITEM":
                case "BUYXGETX":
                case "BUYXGETY":
                case "TEBUSMURAH":
                    checkNota = false;
                    checkField = "promo_cat";
                    fieldValue = promo_cat;
                    break;
                case "MINTOTALTEBUSMURAH":
                case "MINTOTALBONUSITEM":
                case "DISKONMASTER":
                    checkNota = true;
                    checkField = "deal_mode";
                    fieldValue = dealMode;
                    break;

            }
            DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", checkField});
            lookupRow.setString("promo_role", "S");
            lookupRow.setString(checkField, fieldValue);

            for (Long item_id : listSyaratItem) {
                // A null item is looked up only for receipt-level modes.
                if (!checkNota && item_id == null) {
                    continue;
                }
                BHelp.setLong2(lookupRow, "item_id", item_id);
                if (dsSalePromo.locate(lookupRow, 32)) {
                    Long promo_id_apply = dsSalePromo.getLong("promo_id");

                    if (!Objects.equals(promo_id, promo_id_apply)
                            && !listPromo.contains(promo_id_apply)) {
                        listPromo.add(promo_id_apply);
                    }
                }
            }
        }

        // Deal rows clash with deal items regardless of category.
        if (listDealItem != null && !listDealItem.isEmpty()) {
            DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
            lookupRow.setString("promo_role", "D");
            for (Long item_id : listDealItem) {
                BHelp.setLong2(lookupRow, "item_id", item_id);
                if (dsSalePromo.locate(lookupRow, 32)) {
                    Long promo_id_apply = dsSalePromo.getLong("promo_id");
                    if (!Objects.equals(promo_id, promo_id_apply)
                            && !listPromo.contains(promo_id_apply)) {
                        listPromo.add(promo_id_apply);
                    }
                }
            }
        }

        // For bonus modes an item may be a deal here and a condition in another promo, or the
        // reverse. The reverse case counts only within the same promo_cat.
        switch (dealMode) {
            case "BUYXGETX":
            case "BUYXGETY":
            case "MINTOTALBONUSITEM":
                if (listDealItem != null && !listDealItem.isEmpty()) {
                    DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
                    lookupRow.setString("promo_role", "S");
                    for (Long item_id : listDealItem) {
                        if (item_id == null) {
                            continue;
                        }
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        if (dsSalePromo.locate(lookupRow, 32)) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            if (!Objects.equals(promo_id, promo_id_apply)
                                    && !listPromo.contains(promo_id_apply)) {
                                listPromo.add(promo_id_apply);
                            }
                        }
                    }
                }

                if (listSyaratItem != null && !listSyaratItem.isEmpty()) {
                    DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                    lookupRow.setString("promo_role", "D");
                    lookupRow.setString("promo_cat", promo_cat);
                    for (Long item_id : listSyaratItem) {
                        if (item_id == null) {
                            continue;
                        }
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        if (dsSalePromo.locate(lookupRow, 32)) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            if (!Objects.equals(promo_id, promo_id_apply)
                                    && !listPromo.contains(promo_id_apply)) {
                                listPromo.add(promo_id_apply);
                            }
                        }
                    }
                }
                break;
        }

        return listPromo;
    }

    /**
     * Records which detail lines cover each condition quantity. Only base-unit lines (conv 1)
     * count, taken in dataset order, and each line gives at most its own qty. Example: with 5
     * required and lines of 3 and 4, rows of 3 and 2 are recorded. A zero or negative requirement
     * records nothing, and a shortfall leaves the remainder unrecorded. Every line used is flagged
     * isautogen.
     */
    private void applySyarat(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        if (mapQtySyaratItem != null && !mapQtySyaratItem.isEmpty()) {
            DataSet dsDetail = trans.getDataSetDetail();
            for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                Long item_id = entry.getKey();
                BigDecimal qtySyarat = entry.getValue();

                if (item_id == null) { //jika item null, berarti nota match dengan syarat, dan tambahkan ke salpromo
                    addSalePromo(null, item_id, qtySyarat, promo_id, "S");
                } else {
                    List<Short> listSaleDChecked = new ArrayList<Short>();
                    DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id", "conv"});
                    lookupRow.setLong("item_id", item_id);
                    lookupRow.setBigDecimal("conv", BigDecimal.ONE);

                    if (qtySyarat.compareTo(BigDecimal.ZERO) > 0 && dsDetail.locate(lookupRow, 32)) {
                        listSaleDChecked.add(dsDetail.getShort("dno"));
                        BigDecimal qtyDetail = dsDetail.getBigDecimal("qty");
                        dsDetail.setBoolean("isautogen", true);

                        BigDecimal qtySyaratTmp = qtyDetail;
                        if (qtyDetail.compareTo(qtySyarat) > 0) {
                            qtySyaratTmp = qtySyarat;
                        }
                        addSalePromo(dsDetail.getShort("dno"), item_id, qtySyaratTmp, promo_id, "S"); //masukkan ke tabel salepromo
                        qtySyarat = qtySyarat.subtract(qtySyaratTmp);

                        while (qtySyarat.compareTo(BigDecimal.ZERO) > 0
                                && dsDetail.locate(lookupRow, 2)) {
                            // This keeps the same line from being counted twice.
                            if (!listSaleDChecked.contains(dsDetail.getShort("dno"))) {
                                listSaleDChecked.add(dsDetail.getShort("dno"));
                                qtyDetail = dsDetail.getBigDecimal("qty");
                                dsDetail.setBoolean("isautogen", true);

                                qtySyaratTmp = qtyDetail;
                                if (qtyDetail.compareTo(qtySyarat) > 0) {
                                    qtySyaratTmp = qtySyarat;
                                }
                                addSalePromo(dsDetail.getShort("dno"),
                                        item_id, qtySyaratTmp, promo_id, "S");
                                qtySyarat = qtySyarat.subtract(qtySyaratTmp);
                            }
                        }
                    }
                }
            }
        }
    }

}
