package com.galdenix.bee.bl.promo;

import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleD;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoCalculator implements PromoConstants, ResourceGetter {

    private static PromoCalculator singleton;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PromoCalculator getInstance() {
        if (singleton == null) {
            singleton = new PromoCalculator();
        }

        return singleton;
    }

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoCalculator.class);
    /**
     * Read from the registry once per instance; setMERGE_QTY replaces it.
     */
    private Boolean MERGE_QTY = Reg.getInstance().getValueBoolean("MERGE_QTY_POS");

    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();

    private static boolean isactive = false;
    private static boolean allowChangeActive = true;

    public static boolean isActive() {
        return isactive;
    }

    public static void setActive(boolean isactive) {
        // While allowChangeActive is false, setActive calls are ignored.
        if (allowChangeActive) {
            PromoCalculator.isactive = isactive;
        }
    }

    public void setMERGE_QTY(Boolean MERGE_QTY) {
        this.MERGE_QTY = MERGE_QTY;
    }

    public static void setAllowChangeActive(boolean allowChangeActive) {
        PromoCalculator.allowChangeActive = allowChangeActive;
    }

    public void setTrans(SaleTrans trans) {
        this.trans = trans;
    }
    private static String trxType;

    public static void setTrxType(String trxType) {
        PromoCalculator.trxType = trxType;
    }

    public static String getMessage() {
        return msg;
    }
    private static String msg;
    private PromoListener promoListener;

    public void setPromoListener(PromoListener promoListener) {
        this.promoListener = promoListener;
    }

    private boolean isStarted = false;

    /**
     * Runs at the start of every checkPromo so that results of an earlier check do not carry over.
     * The bonus fields and msg are static, so this also clears them for every other user of the
     * class.
     */
    private void resetValue() {
        isApplyBonus = false;
        isResetBonus = false;
        applyBonusPromoId = null;
        resetBonusPromoId = null;
        bonusQty = null;
        updateSaleDnoRelation = false;
        msg = null;
        item_id_cheapest = null;
        listAvailableItemBonus = null;
        mapQtyAllItem.clear();
        initMapQtyAllItem = true;
        isReset = false;
        isCalcSubtotalNormal = false;
        subtotal_normal = null;
    }

    /**
     * Static bonus results, read through the static getters after checkPromo.
     */
    private static Boolean isApplyBonus = false;
    private static Boolean isResetBonus = false;
    private static Long applyBonusPromoId;
    private static Long resetBonusPromoId;
    private static BigDecimal bonusQty;
    private static List<Long> listAvailableItemBonus;

    public static Boolean isApplyBonus() {
        return isApplyBonus;
    }

    public static Boolean isResetBonus() {
        return isResetBonus;
    }

    public static Long getApplyBonusPromoid() {
        return applyBonusPromoId;
    }

    public static Long getResetBonusPromoid() {
        return resetBonusPromoId;
    }

    public static BigDecimal getBonusQty() {
        return bonusQty;
    }

    public static List<Long> getListAvailableItemBonus() {
        return listAvailableItemBonus;
    }

    private Long item_id_cheapest;
    private SaleTrans trans;
    private boolean doNextCheckItemAppliedByOtherPromo = false;

    private List<Long> listPromoAutoCalc;
    private List<Long> listItemSyarat_AppliedByOtherPromo_Checked = new ArrayList();
    private List<Long> listItemReward_AppliedByOtherPromo_Checked = new ArrayList();

    public void resetListPromoAutoCalc() {
        listPromoAutoCalc = null;
    }

    // qty, brand dan itemgrp1 per item dalam transaksi, untuk mencari cheapest item (min price) yg available.
    // di-init sekali saja per perhitungan (lihat initMapQtyAllItem)
    private Map<Long, BigDecimal> mapQtyAllItem = new HashMap<>();
    private Map<Long, Long> mapBrandAllItem = new HashMap<>();
    private Map<Long, Long> mapItemGrp1AllItem = new HashMap<>();

    private boolean initMapQtyAllItem = true;
    private void initMapQtyPerItem() {
        // The maps are rebuilt only once per check. resetValue sets the flag back to true, so a
        // new checkPromo reads the detail rows again.
        if (initMapQtyAllItem == true) {
            initMapQtyAllItem = false;

            DataSet dsDetail = trans.getDataSetDetail();

            if (!mapQtyAllItem.isEmpty()) {
                mapQtyAllItem.clear();
            }

            if (!mapBrandAllItem.isEmpty()) {
                mapBrandAllItem.clear();
            }

            if (!mapItemGrp1AllItem.isEmpty()) {
                mapItemGrp1AllItem.clear();
            }

            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                Long item_id = dsDetail.getLong("item_id");
                BigDecimal qty = dsDetail.getBigDecimal("qty");
                BigDecimal conv = dsDetail.getBigDecimal("conv");
                Long brand_id = dsDetail.getLong("brand_id");
                Long itemgrp1_id = dsDetail.getLong("itemgrp1_id");
                // hanya item dengan conv = 1 yang dihitung jml pcs-nya

                if (conv.compareTo(BigDecimal.ONE) == 0) {
                    if (!mapQtyAllItem.containsKey(item_id)) {
                        mapQtyAllItem.put(item_id, qty);

                        // brand/itemgrp1 kosong tidak dicantumkan di map-nya
                        if (!BHelp.isNullOrZero(brand_id)) {
                            // Brand and item group come only from the first conv = 1 row of an
                            // item; later rows of the same item only add their qty. An id that is
                            // null or zero leaves the item out of these maps.
                            mapBrandAllItem.put(item_id, brand_id);
                        }

                        if (!BHelp.isNullOrZero(itemgrp1_id)) {
                            mapItemGrp1AllItem.put(item_id, itemgrp1_id);
                        }
                    } else {
                        mapQtyAllItem.put(item_id, mapQtyAllItem.get(item_id).add(qty));
                    }
                }
            }
        }
    }

    // untuk item null  selalu booster utk qty syarat, selain null  selalu qty acuannya
    private Map<Long, BigDecimal> initMapQtySyaratItem() {
        return initMapQtySyaratItem(null);
    }

    private Map<Long, BigDecimal> initMapQtySyaratItem(List<Long> listItemNotEligible) {
        Map<Long, BigDecimal> mapQtySyaratItem = new HashMap<>();

        for (Map.Entry<Long, BigDecimal> entry : mapQtyAllItem.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();
            if (listItemNotEligible != null && listItemNotEligible.contains(item_id)) {
                continue;
            }

            mapQtySyaratItem.put(item_id, qty);
        }

        // A list that holds null leaves out the booster entry under the null key. HashMap accepts
        // a null key, so callers must look up null themselves.
        if (listItemNotEligible == null || !listItemNotEligible.contains(null)) {
            mapQtySyaratItem.put(null, BigDecimal.ONE); // boster qty pertama selalu sekali
        }

        return mapQtySyaratItem;
    }

    // untuk item null  selalu booster utk qty syarat, selain null  selalu qty acuannya
    private Map<Long, BigDecimal> initMapQtyDealItem() {
        return initMapQtyDealItem(null);
    }

    private Map<Long, BigDecimal> initMapQtyDealItem(List<Long> listItemNotEligible) {
        Map<Long, BigDecimal> mapQtyDealItem = new HashMap<>();

        for (Map.Entry<Long, BigDecimal> entry : mapQtyAllItem.entrySet()) {
            Long item_id = entry.getKey();
            BigDecimal qty = entry.getValue();
            if (listItemNotEligible != null && listItemNotEligible.contains(item_id)) {
                continue;
            }

            mapQtyDealItem.put(item_id, qty);
        }

        if (listItemNotEligible == null || !listItemNotEligible.contains(null)) {
            mapQtyDealItem.put(null, BigDecimal.ONE); // boster qty pertama selalu sekali
        }

        return mapQtyDealItem;
    }

    private void renumberDno() {
        if (updateSaleDnoRelation) {
            trans.updateSaleDnoRelation();
            // Clearing the flag makes the relation update run once per pending change.
            updateSaleDnoRelation = false;
        }
    }

    private void startCalc() {
        isStarted = true;
        // Bypass and disabled dataset events stay in force until finishCalc. Every startCalc needs
        // a matching finishCalc.
        trans.setBypass(true);
        trans.enableDataSetEvents(false);
    }

    private void finishCalc() {
        // isStarted must be false before calcTrans so that it takes the final branch.
        isStarted = false;
        calcTrans();
    }

    private void calcTrans() {
        calcTrans(null);
    }

    private void calcTrans(List<Integer> listRow) {
        // During a promo calculation only subtotals and taxes are recalculated; bypass and dataset
        // events stay off. A null listRow resets the taxes of all rows.
        if (isStarted) {
            // calc trans + disable dataset event + bypass
            if (listRow == null) {
                ((SaleD) trans.getDetail()).resetAllTax(false);
            } else {
                ((SaleD) trans.getDetail()).recalcSubtotal(listRow);
            }
            if (!trans.isBypass()) {
                trans.setBypass(true);
            }
            trans.enableDataSetEvents(false);
        } else {
            // calc trans + enable dataset event + bypass false
            ((SaleD) trans.getDetail()).resetAllTax(false);
            trans.enableDataSetEvents(true);
            trans.setBypass(false);
            trans.totalCalc();
        }
    }

    private boolean updateSaleDnoRelation;
    private boolean isReset = false;
    private BigDecimal subtotal_normal;
    private static boolean isCalcSubtotalNormal = false;

    public void initPromo(Long bpid, List<Long> listPmtd) {
        PromoList.getInstance().initPromo(bpid, listPmtd);
    }

    public boolean checkPromo(Long promo_id, boolean onlyChangePmtd) {
        resetValue();

        Long bpid = trans.getDataSetMaster().getLong("bp_id");
        boolean initPromo = false;

        // The list is reloaded when the transaction bp differs from the loaded one, or when no bp
        // has been loaded yet. A transaction without a bp does not, by itself, reload a list
        // loaded for a bp.
        if (!BHelp.isNullOrZero(bpid) && !BHelp.isNullOrZero(PromoList.getInstance().getBpID())) {
            if (!BHelp.compareNotNullOrZero(bpid, PromoList.getInstance().getBpID())) {
                initPromo = true;
            }
        } else {
            if (BHelp.isNullOrZero(PromoList.getInstance().getBpID())) {
                initPromo = true;
            }
        }

        List<Long> listPmtd = trans.getListPmtd();
        // With the same bp, a change in the pmtd list still forces a reload.
        if (!initPromo) {

            boolean compareListPmtd = compareList(listPmtd, PromoList.getInstance().getListPmtd());

            if (!compareListPmtd) {
                initPromo = true;
            }
        }

        // The old auto-calc promo list is copied before initPromo and the reload on the next lines
        // replace listPromoAutoCalc. isDoCheckPromo compares the two. It is filled only when
        // onlyChangePmtd is true.
        List<Long> listPromoAutoCalcOld = new ArrayList<>();

        if (onlyChangePmtd && listPromoAutoCalc != null && !listPromoAutoCalc.isEmpty()) {
            for (Long promo_id_autocalc : listPromoAutoCalc) {
                if (!listPromoAutoCalcOld.contains(promo_id_autocalc)) {
                    listPromoAutoCalcOld.add(promo_id_autocalc);
                }
            }
        }

        if (initPromo) {
            initPromo(bpid, listPmtd);
        }

        listPromoAutoCalc = PromoHelper.getInstance().getPromoAutoCalc();

        if (!isDoCheckPromo(promo_id, onlyChangePmtd, listPromoAutoCalcOld)) {
            return false;
        }

        boolean isPromoOwner = false;
        int bookmark = trans.getDataSetDetail().getRow();
        try {

            // Only the call that started the calculation finishes it. A nested call made while
            // isStarted is true leaves the final recalculation, the event re-enabling and the row
            // restore to the outer caller.
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }

            trans.setMaxSaledNo();


            setSubtotalNormal(false);

            if (!BHelp.isNullOrZero(promo_id)) {
                doCheckPromoManual(promo_id);
            } else { // autocalc
                doCheckPromoAuto();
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

        renumberDno();

        return true;
    }

    private boolean isDoCheckPromo(Long promo_id, boolean onlyChangePmtd, List<Long> listPromoAutoCalcOld) {
        // Only auto-calc is filtered here. A manual promo id always goes on to be checked.
        if (BHelp.isNullOrZero(promo_id)) {

            DataSet dsSalePromo = trans.getDataSetDetail(3);
            DataSet dsDetail = trans.getDataSetDetail();

            // Existing promo rows are still checked when no auto-calc promo applies any more.
            if ((listPromoAutoCalc == null || listPromoAutoCalc.isEmpty()) && dsSalePromo.getRowCount() > 0) {
                return true;
            } else if (!trans.isAutoCalculatePromo() && dsSalePromo.getRowCount() == 0 || (listPromoAutoCalc == null || listPromoAutoCalc.isEmpty()) && dsSalePromo.getRowCount() == 0 || (dsSalePromo.getRowCount() == 0 && dsDetail.getRowCount() == 0)) {
                return false;
            } else if (onlyChangePmtd) {
                boolean compareListPromo = compareList(listPromoAutoCalcOld, listPromoAutoCalc);
                if (compareListPromo) {
                    return false;
                }
            }
        }

        return true;
    }

    private void calcQtyPrice(Long item_id, Long unit) {
        if (MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                BigDecimal qtyTotal = getQtyTotalPrice(item_id, unit, null);

                setItemPrice(item_id, unit, qtyTotal);
            }
        }
    }

    private BigDecimal getQtyTotalPrice(Long item_id, Long unit, BigDecimal qtyDefault) {
        // Unless MERGE_QTY is set and SRC_PRICE is QTY, qtyDefault is returned unchanged, and that
        // may be null.
        BigDecimal qtyTotal = qtyDefault;
        if (MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                DataSet dsDetail = trans.getDataSetDetail();
                qtyTotal = BigDecimal.ZERO;
                int bookmark = dsDetail.getRow();
                DataRow lookupRowSaled = new DataRow(dsDetail, new String[]{"item_id", "unit"});
                lookupRowSaled.setLong("item_id", item_id);
                lookupRowSaled.setLong("unit", unit);

                if (dsDetail.locate(lookupRowSaled, 32)) {
                    BigDecimal qty = dsDetail.getBigDecimal("qty");
                    boolean isBonus = dsDetail.getBoolean("isbonus");
                    // Bonus rows do not count toward the price quantity. Example: rows of one item
                    // and unit with qty 2, 3 and a bonus 1 give 5.
                    if (!isBonus) {
                        qtyTotal = qtyTotal.add(qty);
                    }

                    while (dsDetail.locate(lookupRowSaled, 2)) {
                        qty = dsDetail.getBigDecimal("qty");
                        isBonus = dsDetail.getBoolean("isbonus");
                        if (!isBonus) {
                            qtyTotal = qtyTotal.add(qty);
                        }
                    }
                }
                // The caller's current detail row is restored after scanning.
                dsDetail.goToRow(bookmark);
            }
        }

        return qtyTotal;
    }

    private void setItemPrice(Long item_id, Long unit, BigDecimal qtyTotal) {

        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(3);

        // The price is looked up once, for the combined quantity, and applied to every matching
        // row.
        Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id, unit, dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), qtyTotal);

        BigDecimal listpriceNew = price.getListPrice();

        int bookmark = dsDetail.getRow();

        DataRow lookupRowSaled = new DataRow(dsDetail, new String[]{"item_id", "unit"});
        DataRow lookupRowSalePromo = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});

        lookupRowSaled.setLong("item_id", item_id);
        lookupRowSaled.setLong("unit", unit);

        if (dsDetail.locate(lookupRowSaled, 32)) {
            Short dno = dsDetail.getShort("dno");
            BigDecimal listPrice = dsDetail.getBigDecimal("listprice");
            boolean isBonus = dsDetail.getBoolean("isbonus");
            boolean isPriceOveride = false;

            lookupRowSalePromo.setShort("saledno", dno);
            // Only the first promo row with role D for this line decides whether the price is
            // overridden.
            lookupRowSalePromo.setString("promo_role", "D");

            if (dsSalePromo.locate(lookupRowSalePromo, 32)) {
                Long promo_id = dsSalePromo.getLong("promo_id");

                isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
            }

            // Bonus lines and lines whose deal promo overrides the price keep their list price.
            // Other lines get the new price, written only when it differs.
            if (!isBonus && !isPriceOveride) {
                if (listPrice.compareTo(listpriceNew) != 0) {

                    dsDetail.setBigDecimal("listprice", listpriceNew);
                }
            }

            while (dsDetail.locate(lookupRowSaled, 2)) {
                dno = dsDetail.getShort("dno");
                listPrice = dsDetail.getBigDecimal("listprice");
                isBonus = dsDetail.getBoolean("isbonus");
                isPriceOveride = false;

                lookupRowSalePromo.setShort("saledno", dno);
                lookupRowSalePromo.setString("promo_role", "D");

                if (dsSalePromo.locate(lookupRowSalePromo, 32)) {
                    Long promo_id = dsSalePromo.getLong("promo_id");
                    isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
                }

                if (!isBonus && !isPriceOveride) {
                    if (listPrice.compareTo(listpriceNew) != 0) {
                        dsDetail.setBigDecimal("listprice", listpriceNew);
                    }
                }
            }
        }
        dsDetail.goToRow(bookmark);
    }
}
