package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.Unit;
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

public class PromoCalculator implements PromoConstants, ResourceGetter {

    /**
     * Read once per instance from the registry. It decides whether bonus quantities merge into one
     * row.
     */
    private Boolean MERGE_QTY = Reg.getInstance().getValueBoolean(
            "MERGE_QTY_POS");
    /**
     * Static fields are shared by every instance of this calculator.
     */
    private static String trxType;
    private Map<Long, BigDecimal> mapQtyAllItem = new HashMap<>();
    private SaleTrans trans;
    private boolean isStarted = false;
    private static String msg;
    private PromoListener promoListener;
    private boolean initMapQtyAllItem = true;
    private BigDecimal subtotal_normal;
    private static Boolean isApplyBonus = false;

    private boolean applyReward(Long promo_id,
            Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem,
            boolean checkSubtotal) {
        
        // Per-item quantities that still have to be added as new bonus rows, used in the BUYXGETX
        // case.
        Map<Long, BigDecimal> mapQtyDealItemKurang = new HashMap();
        BigDecimal qtyDealKurangTotal = BigDecimal.ZERO;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONMASTER":
                applyRewardNota(promo_id);
                break;
            case "DISKONITEM":
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtyDeal = entry.getValue();
                    applyRewardDetail(promo_id, item_id, qtyDeal, false);
                }
                break;
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtyDeal = entry.getValue();
                    applyRewardDetail(promo_id, item_id, qtyDeal, true);
                }
                break;
            case "BUYXGETX":
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtyDeal = entry.getValue();
                    mapQtyDealItemKurang.put(item_id, qtyDeal);
                }
                break;
            case "BUYXGETY":
            case "MINTOTALBONUSITEM":
                boolean use_product_condition = PromoList.getInstance().isUse_product_condition(promo_id);
                BigDecimal maxDealQty = BigDecimal.ZERO;
                if (use_product_condition) {
                    BigDecimal qtySyarat = BigDecimal.ZERO;
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                        Long item_id = entry.getKey();
                        // Entries with a null item id are not counted toward the condition
                        // quantity.
                        if(item_id != null) {
                            qtySyarat = qtySyarat.add(entry.getValue());
                        }
                    }
                    maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyarat);
                } else {
                    maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id);
                }
                // Starts at the promo's maximum deal quantity. Each deal item takes away its
                // requested quantity and adds back the part applyRewardDetail could not place on
                // existing rows. Example: max 3 with one item asking 2 and fully placed gives 3 -
                // 2 + 0 = 1 unit still to add as a bonus.
                qtyDealKurangTotal = maxDealQty;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtyDeal = entry.getValue();
                    if (qtyDeal.compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal qtyDealKurang = applyRewardDetail(promo_id, item_id, qtyDeal, use_product_condition);
                        qtyDealKurangTotal = qtyDealKurangTotal.subtract(qtyDeal).add(qtyDealKurang);
                    }
                }
                // A change from maxDealQty means existing rows were rewarded, so the normal
                // subtotal is refreshed before the receipt condition is rechecked. If the check
                // fails, the method returns false before any bonus is added, but rows rewarded
                // above keep their reward.
                if (checkSubtotal) {
                    if (qtyDealKurangTotal.compareTo(maxDealQty) != 0) {
                        setSubtotalNormal(true);
                    }
                    BigDecimal total = subtotal_normal;
                    boolean initCheckSyaratNota = initCheckSyaratNota(promo_id, mapQtySyaratItem, total);
                    if (!initCheckSyaratNota) {
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        
        // This second pass runs after every deal row has been rewarded, so bonus rows are added
        // only for the quantity that existing rows could not cover.
        switch (dealMode) {
            case "BUYXGETX":
                // BUYXGETX never rewards existing rows here, so each item's full deal quantity
                // becomes a bonus. Items that use a PID go through the dialog instead of being
                // added automatically.
                if (!mapQtyDealItemKurang.isEmpty()) {
                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItemKurang.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qtyDealKurang = entry.getValue();
                        if (qtyDealKurang.compareTo(BigDecimal.ZERO) > 0) {
                            List<Long> listAvailableItemid = new ArrayList<>();
                            listAvailableItemid.add(item_id);
                            boolean addBonusAuto = true;
                            if (isUsePID(item_id)) {
                                addBonusAuto = false;
                            }
                            addBonus(promo_id, listAvailableItemid, qtyDealKurang, addBonusAuto);
                        }
                    }
                }
                break;
            case "BUYXGETY":
            case "MINTOTALBONUSITEM":
                if (qtyDealKurangTotal.compareTo(BigDecimal.ZERO) > 0) {
                    List<Long> listAvailableItemid = new ArrayList<>();
                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                        Long item_id = entry.getKey();
                        listAvailableItemid.add(item_id);
                    }
                    addBonus(promo_id, listAvailableItemid, qtyDealKurangTotal, false);
                }
                break;
            default:
                break;
        }
        return true;

    }

    private void applyRewardNota(Long promo_id) {
        applyValueReward(promo_id);
    }

    /**
     * Rewards detail rows of this item held at conversion 1, up to qtyDeal units, and returns the
     * part that could not be placed. If qtyDeal is zero or less, or no row matches, qtyDeal comes
     * back unchanged, and the caller treats it as a shortfall.
     */
    private BigDecimal applyRewardDetail(Long promo_id, Long item_id,
            BigDecimal qtyDeal, boolean splitSyaratDeal) {
        DataSet dsDetail = trans.getDataSetDetail();

        // Keeps each row from being processed twice while the scan moves from one match to the
        // next.
        List<Short> listSaleDChecked = new ArrayList();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id", "conv"});
        lookupRow.setLong("item_id", item_id);
        lookupRow.setBigDecimal("conv", BigDecimal.ONE);
        int bookmark = 0;
        if (qtyDeal.compareTo(BigDecimal.ZERO) > 0) {
            if (dsDetail.locate(lookupRow, 32)) {
                BigDecimal qtyTotal = mapQtyAllItem.get(item_id);
                BigDecimal qtySyaratTotal = BigDecimal.ZERO;
                Short saledno = dsDetail.getShort("dno");
                listSaleDChecked.add(saledno);
                bookmark = dsDetail.getRow();
                boolean isSyarat = isSyarat(saledno, promo_id);
                boolean isDeal = isDeal(saledno, promo_id);
                BigDecimal qtyDetail = dsDetail.getBigDecimal("qty");
                boolean applyValueReward = true;
                if (isSyarat && splitSyaratDeal) {
                    applyValueReward = false;
                    BigDecimal qtySyarat = getQtySyarat(saledno, promo_id);
                    if (qtyDetail.compareTo(qtySyarat) > 0) {
                        // The units of this item that lie outside the earlier condition rows and
                        // outside this row. The row is split only when the deal needs more than
                        // those units can supply, so the deal part comes out of this row's excess
                        // over its condition quantity.
                        BigDecimal qtyTmp = qtyTotal.subtract(qtySyaratTotal).subtract(qtyDetail);
                        if (qtyDeal.compareTo(qtyTmp) > 0) {
                            BigDecimal qtyDealKurang = qtyDeal.subtract(qtyTmp);
                            BigDecimal qtySplit = qtyDetail.subtract(qtyDealKurang);
                            splitItem(bookmark, qtySplit, promo_id);
                        }
                    } else {
                        qtySyaratTotal = qtySyaratTotal.add(qtySyarat);
                    }
                }
                // A row already used as a deal row for this promo is never rewarded again and does
                // not use up qtyDeal.
                if (isDeal) {
                    applyValueReward = false;
                }
                // A row is rewarded only while it fits inside the remaining deal quantity. A row
                // that overshoots is split after the loop.
                if (applyValueReward) {
                    qtyDeal = qtyDeal.subtract(qtyDetail);
                    if (qtyDeal.compareTo(BigDecimal.ZERO) >= 0) {
                        applyValueReward(promo_id);
                    }
                }
                while (qtyDeal.compareTo(BigDecimal.ZERO) > 0
                        && dsDetail.locate(lookupRow, 2)) {
                    if (!listSaleDChecked.contains(dsDetail.getShort("dno"))) {
                        saledno = dsDetail.getShort("dno");
                        listSaleDChecked.add(saledno);
                        bookmark = dsDetail.getRow();

                        isSyarat = isSyarat(saledno, promo_id);
                        isDeal = isDeal(saledno, promo_id);
                        qtyDetail = dsDetail.getBigDecimal("qty");
                        applyValueReward = true;
                        if (isSyarat && splitSyaratDeal) {
                            applyValueReward = false;
                            BigDecimal qtySyarat = getQtySyarat(saledno, promo_id);
                            if (qtyDetail.compareTo(qtySyarat) > 0) {
                                BigDecimal qtyTmp = qtyTotal.subtract(qtySyaratTotal).subtract(qtyDetail);
                                if (qtyDeal.compareTo(qtyTmp) > 0) {
                                    BigDecimal qtyDealKurang = qtyDeal.subtract(qtyTmp);
                                    BigDecimal qtySplit = qtyDetail.subtract(qtyDealKurang);
                                    splitItem(bookmark, qtySplit, promo_id);
                                }
                            } else {
                                qtySyaratTotal = qtySyaratTotal.add(qtySyarat);
                            }
                        }
                        if (isDeal) {
                            applyValueReward = false;
                        }
                        if (applyValueReward) {
                            qtyDeal = qtyDeal.subtract(qtyDetail);
                            if (qtyDeal.compareTo(BigDecimal.ZERO) >= 0) {
                                applyValueReward(promo_id);
                            }
                        }
                    }

                }
                // A negative remainder means the last row visited held more than the deal needed.
                // The loop stops as soon as qtyDeal is no longer positive, so bookmark still
                // points at that row. Example: deal 2 against a row of 5 gives -3, so 5 + (-3) = 2
                // units of the row still belong to the deal.
                if (qtyDeal.compareTo(BigDecimal.ZERO) < 0) {
                    dsDetail.goToRow(bookmark);
                    BigDecimal qty = dsDetail.getBigDecimal("qty").add(qtyDeal);
                    splitItem(bookmark, qty, promo_id);
                    applyValueReward(promo_id);
                    qtyDeal = BigDecimal.ZERO;
                }
            }
        }
        return qtyDeal;

    }

    /**
     * Acts on the current master row, or on the current detail row, so callers must position the
     * detail cursor before calling. Old and new values are logged for the edit.
     */
    private void applyValueReward(Long promo_id) {
        DataSet dsMaster = trans.getDataSetMaster();
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        if (dealMode.equals("DISKONMASTER")) {
            String oldDisc = dsMaster.getString("discexp");
            String newDisc = PromoList.getInstance().getDiskon(promo_id);
            //add diskon tambahan dari redeem voucher
            if (newDisc != null && newDisc.length() > 0) {
                if (PoinCalculator.isActive()) {
                    Long redeemid = PoinCalculator.getInstance().getRedeemIDDiskonNota();
                    if (redeemid != null) {
                        newDisc = newDisc + "+" + PoinCalculator.getInstance().getDiscExpRedeem(redeemid);
                    }
                }
            }
            dsMaster.setString("discexp", newDisc);
            LogHelper.setLogEditMaster(this.getClass(), String.format(getResourcesBL("log.editnota.applypromo"), promo_id), PromoCalculator.trxType,
                    "discexp", oldDisc, dsMaster.getString("discexp"));

            // Receipt-level reward, so the promo record has no detail number and a quantity of 1.
            addSalePromo(null, null, BigDecimal.ONE, promo_id, "D");
        } else {
            DataSet dsDetail = trans.getDataSetDetail();
            DataRow drOldValue = new DataRow(dsDetail);
            dsDetail.copyTo(drOldValue);
            Long item_id = dsDetail.getLong("item_id");
            BigDecimal qty = dsDetail.getBigDecimal("qty");

            switch (dealMode) {
                case "DISKONITEM":
                case "TEBUSMURAH":
                case "MINTOTALTEBUSMURAH":
                    if (PromoList.getInstance().isDiskon(promo_id)) {
                        dsDetail.setString("discexp", PromoList.getInstance().getDiskon(promo_id));
                    } else if (PromoList.getInstance().isPriceOveride(promo_id)) {
                        dsDetail.setBigDecimal("listprice", PromoList.getInstance().getPriceOveride(promo_id));
                    }
                    dsDetail.setBoolean("isautogen", true);
                    addSalePromo(dsDetail.getShort("dno"), item_id, qty, promo_id, "D");
                    break;
                case "BUYXGETX":
                case "BUYXGETY":
                case "MINTOTALBONUSITEM":
                    // Bonus rows are free: price zero, no discount, and flagged so they are known
                    // as generated bonus rows.
                    dsDetail.setBigDecimal("listprice", BigDecimal.ZERO);
                    dsDetail.setString("discexp", null);
                    dsDetail.setBoolean("isautogen", true);
                    dsDetail.setBoolean("isbonus", true);
                    addSalePromo(dsDetail.getShort("dno"), item_id, qty, promo_id, "D");
                    calcQtyPrice(item_id, dsDetail.getLong("unit"));
                    break;
                default:
                    break;
            }
            DataRow drNewValue = new DataRow(dsDetail);
            dsDetail.copyTo(drNewValue);
            LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.applypromo"), promo_id), PromoCalculator.trxType,
                    drOldValue, drNewValue);
        }

    }

    /**
     * With isAuto false, the distinct items are handed to the listener dialog to choose from. The
     * flag is reset only if this promo was the one flagged. With isAuto true, each distinct item
     * gets the full qty, not a share of it.
     */
    private void addBonus(Long promo_id,
            List<Long> listAvailableItemid, BigDecimal qty, boolean isAuto) {
        if (qty.compareTo(BigDecimal.ZERO) > 0) {
            if (!isAuto) {
                List<Long> listItemBonus = new ArrayList();
                for (Long item_id : listAvailableItemid) {
                    if (!listItemBonus.contains(item_id)) {
                        listItemBonus.add(item_id);
                    }
                }
                setFlagApplyBonus(promo_id, listItemBonus, qty);
                if (isApplyBonus() && Objects.equals(getApplyBonusPromoid(), promo_id)) {
                    promoListener.showDialogPromo();
                    resetFlagApplyBonus();
                }
            } else {
                Map<Long, BigDecimal> mapItem = new HashMap();
                for (Long item_id : listAvailableItemid) {
                    if (!mapItem.containsKey(item_id)) {
                        mapItem.put(item_id, qty);
                    }
                }
                addBonus(promo_id, mapItem);
            }
        }

    }

    public void addBonus(Long promo_id, Map<Long, BigDecimal> mapItem) {
        addBonus(promo_id, mapItem, null);
    }

    /**
     * Only the call that started the calculation finishes it. Nested calls made during a running
     * calculation leave it open.
     */
    public void addBonus(Long promo_id, Map<Long, BigDecimal> mapItem, Map<Long, List<String>> mapItemPID) {
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        boolean isPromoOwner = false;
        DataRow lookupRowSp = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "item_id"});
        lookupRowSp.setLong("promo_id", promo_id);
        lookupRowSp.setString("promo_role", "D");
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            // New bonus rows are copied from the row at this position, so at least one detail row
            // must exist. Any field not overwritten later is taken over from that row.
            dsDetail.goToRow(0);
            for (Map.Entry<Long, BigDecimal> entry : mapItem.entrySet()) {
                // Detail rows change below, so the per-item quantity map is marked to be rebuilt.
                initMapQtyAllItem = true;
                Long item_id = entry.getKey();
                BigDecimal qty = entry.getValue();
                // With merged quantities, a bonus goes onto the row already linked to this promo
                // and item when there is one. Otherwise one single-unit row is added per unit.
                if (MERGE_QTY) {
                    if (mapItemPID != null && !mapItemPID.isEmpty() && mapItemPID.containsKey(item_id)) {
                        // each PID goes onto the existing bonus row with the same PID, or onto a new row
                        for (String entryPID : mapItemPID.get(item_id)) {
                            boolean alreadyAdded = false;

                            lookupRowSp.setLong("item_id", item_id);
                            // Existing bonus rows are found through their sale-promo records,
                            // which hold the detail number.
                            if (dsSalePromo.locate(lookupRowSp, 32)) {
                                Short saledno = dsSalePromo.getShort("saledno");

                                DataRow lookupRow = new DataRow(dsDetail, "dno");
                                lookupRow.setShort("dno", saledno);
                                if (dsDetail.locate(lookupRow, 32)) {
                                    String pid = dsDetail.getString("pid");
                                    if (pid != null && pid.equals(entryPID)) {
                                        addBonus(promo_id, dsDetail.getRow(), item_id, pid, BigDecimal.ONE, false);
                                        alreadyAdded = true;
                                    }
                                }

                                while (!alreadyAdded && dsSalePromo.locate(lookupRowSp, 2)) {
                                    saledno = dsSalePromo.getShort("saledno");
                                    lookupRow.setShort("dno", saledno);
                                    if (dsDetail.locate(lookupRow, 32)) {

                                        String pid = dsDetail.getString("pid");
                                        if (pid != null && pid.equals(entryPID)) {
                                            addBonus(promo_id, dsDetail.getRow(), item_id, pid, BigDecimal.ONE, false);
                                            alreadyAdded = true;
                                        }
                                    }
                                }
                            }
                            if (!alreadyAdded) {
                                addBonus(promo_id, 0, item_id, entryPID, BigDecimal.ONE, true);
                                alreadyAdded = true;
                            }
                        }

                    } else {

                        boolean alreadyAdded = false;

                        lookupRowSp.setLong("item_id", item_id);
                        if (dsSalePromo.locate(lookupRowSp, 32)) {
                            Short saledno = dsSalePromo.getShort("saledno");

                            DataRow lookupRow = new DataRow(dsDetail, "dno");
                            lookupRow.setShort("dno", saledno);
                            if (dsDetail.locate(lookupRow, 32)) {
                                addBonus(promo_id, dsDetail.getRow(), item_id, null, qty, false);
                                alreadyAdded = true;
                            }
                        }

                        if (!alreadyAdded) {
                            addBonus(promo_id, 0, item_id, null, qty, true);
                            alreadyAdded = true;
                        }

                    }
                } else {

                    // intValue drops any fraction of qty. A PID list shorter than qty throws
                    // inside this loop, and the catch stops processing the remaining items. Rows
                    // added before that point stay.
                    for (int i = 0; i < qty.intValue(); i++) {
                        String pid = null;
                        if (mapItemPID != null && !mapItemPID.isEmpty() && mapItemPID.containsKey(item_id)) {
                            List listPID = mapItemPID.get(item_id);
                            pid = String.valueOf(listPID.get(i));
                        }
                        addBonus(promo_id, 0, item_id, pid, BigDecimal.ONE, true);

                    }
                }

            }
        } catch (Exception e) {
            // A failure ends processing here. msg is left set for later display, and finally still
            // closes the calculation when this call opened it.
            msg = "Promo tidak memenuhi syarat!!";
            LogHelper.setLogError(this.getClass(), String.format(getResourcesBL("log.ex.applypromo.addbonus"), promo_id), PromoCalculator.trxType, e);
            Exceptions.printStackTrace(e);
            return;
        } finally {
            if (isPromoOwner) {
                finishCalc();
            }
        }
    }

    /**
     * With addNewRow false, qty is added to the row at bookmark. Otherwise a new row is built from
     * the bookmarked row. Either way the reward is applied, and the cursor goes back to bookmark.
     */
    private void addBonus(Long promo_id, int bookmark, Long item_id, String pid, BigDecimal qty, boolean addNewRow) {
        DataSet dsDetail = trans.getDataSetDetail();
        dsDetail.goToRow(bookmark);
        if (!addNewRow) {
            BigDecimal qtyFinal = dsDetail.getBigDecimal("qty").add(qty);
            DataRow drOldValue = new DataRow(dsDetail);
            dsDetail.copyTo(drOldValue);
            dsDetail.setBigDecimal("qty", qtyFinal);
            DataRow drNewValue = new DataRow(dsDetail);
            dsDetail.copyTo(drNewValue);
            LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.applypromo.addbonus"), promo_id), PromoCalculator.trxType,
                    drOldValue, drNewValue);
        } else {
            DataRow resultRow = new DataRow(dsDetail);
            dsDetail.copyTo(resultRow);
            Short saledno = trans.getNextSaledno().shortValue();
            resultRow.setShort("dno", saledno);
            resultRow.setBigDecimal("qty", qty);
            resultRow.setLong("item_id", item_id);
            resultRow.setString("item_code",
                    ItemList.getInstance().getCode(item_id));
            resultRow.setString("itemname",
                    ItemList.getInstance().getItemName(item_id));
            BHelp.setLong(resultRow, "brand_id",
                    ItemList.getInstance().getBrand(item_id));
            BHelp.setLong(resultRow, "itemgrp1_id",
                    ItemList.getInstance().getItGrp(item_id));
            Long unit = ItemList.getInstance().getUnit1(item_id);
            resultRow.setLong("unit", unit);
            resultRow.setString("unit_desc",
                    Unit.getInstance().getUnitDesc(unit));
            resultRow.setBigDecimal("conv", BigDecimal.ONE);
            resultRow.setBigDecimal("listprice", BigDecimal.ZERO);
            resultRow.setString("discexp", null);
            resultRow.setBoolean("isbonus", true);
            resultRow.setBoolean("isautogen", true);
            resultRow.setString("pid", pid);
            DataSet dsMaster = trans.getDataSetMaster();
            // The tax code is set only on a taxed sale, so a bonus row matches the tax state of
            // the master row.
            if (dsMaster.getBoolean("taxed")) {
                resultRow.setString("tax_code",
                        ItemList.getInstance().getSaleTaxCode(item_id));
            } else {
                resultRow.setString("tax_code", null);
            }
            dsDetail.addRow(resultRow);
            // The new row must be current, because applyValueReward works on the current detail
            // row.
            dsDetail.last();
            LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.additem.applypromo.addbonus"), promo_id), PromoCalculator.trxType,
                    resultRow);

        }
        applyValueReward(promo_id);
        dsDetail.goToRow(bookmark);

    }

    /**
     * Upserts the sale-promo record keyed by detail number, role and promo. A null detail number
     * stands for a receipt-level promo. An existing record only has its promo_qty overwritten, not
     * summed, and its bp_id refreshed.
     */
    private void addSalePromo(Short saledno, Long item_id, BigDecimal qty, Long promo_id, String promo_role) {
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        List<String> listLookup = new ArrayList();
        listLookup.add("saledno");
        listLookup.add("promo_role");
        listLookup.add("promo_id");

        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        BHelp.setShort2(lookupRow, "saledno", saledno);
        lookupRow.setString("promo_role", promo_role);
        BHelp.setLong(lookupRow, "promo_id", promo_id);
        if (!dsSalePromo.locate(lookupRow, 32)) {
            dsSalePromo.insertRow(false);
            BHelp.setLong(dsSalePromo, "promo_id", promo_id);
            BHelp.setLong2(dsSalePromo, "sale_id", dsMaster, "id");
            if (saledno != null) {
                dsSalePromo.setShort("saledno", saledno);
            } else {
                dsSalePromo.setAssignedNull("saledno");
            }
            BHelp.setLong(dsSalePromo, "item_id", item_id);
            dsSalePromo.setString("promo_role", promo_role);
            PromoList pl = PromoList.getInstance();
            dsSalePromo.setString("promo_cat", pl.getPromoCat(promo_id));
            dsSalePromo.setString("deal_mode", pl.getDealMode(promo_id));
        }
        dsSalePromo.setBigDecimal("promo_qty", qty);
        BHelp.setLong2(dsSalePromo, "bp_id", dsMaster, "bp_id");
    }

}
